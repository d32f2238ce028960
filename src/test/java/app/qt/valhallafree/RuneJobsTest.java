/*
 * Drives the app's rune tools end to end under Robolectric. Most tests start from the home
 * screen's Tools sheet or the runes menu, then tap views and feed in text, touches, sensor events
 * and activity results. They check the views, toasts, dialogs, clipboard and stored preferences
 * that follow. The private helpers at the bottom carry this path: fromTools and tool open a
 * shortcut and start whatever screen it launched, nextScreen narrows the started intents to this
 * app's own, and idle advances the main looper's clock so delayed work runs. Tests share static
 * state through MainActivity, such as the free-tier flag, the generic list and prefs, and many
 * checks depend on the free tier, where a limit or a premium-only feature brings up the unlock
 * dialog that premiumShowing detects.
 */
package app.qt.valhallafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Runes and divination, driven from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class RuneJobsTest {

    /**
     * Robolectric reports every Spinner.setSelection to the listener at once, so BindRunes' listener, which selects its
     * item again, would call itself without end; with this property set a spinner reports a changed selection after
     * layout, as a device does.
     */
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    /**
     * Runs after each test because several tests turn the static free-tier flag off or set the
     * real-spinner property; either one left set would carry premium mode or layout-time spinner
     * reporting into the next test.
     */
    @After
    public void restoreGates() {
        MainActivity.isUsingValhallaFree = true;
        System.clearProperty(REAL_SPINNER);
    }

    // ---- runic translator

    @Test
    public void translatorWritesRunesReadsPastedRunesBackAndCapsFreeInputAt30() throws Exception {
        // fromTools opens the Tools sheet on a fresh home screen and starts the activity from the
        // intent that the translator shortcut fires.
        Activity translator = fromTools(R.id.main_small_translator_shortcut_cardView_imageButton);
        EditText input = translator.findViewById(R.id.editText_english);
        TextView output = translator.findViewById(R.id.textview_ef);

        input.setText("odin");
        // Plain Latin input is already converted after idle(0), so writing runes needs no delayed
        // task.
        idle(0);
        assertEquals("ᛟᛞᛁᚾ", output.getText().toString());

        // Pasted rune characters lead to a suggestion of which script to read them in; the test
        // gives it 500 ms of looper time before reading the suggestion views.
        input.setText("ᚻᚩᛚᛞ᛬ᚦᛖ᛬ᚪᚳ");
        idle(500);
        View suggestion = translator.findViewById(R.id.activity_translator_recommended_language_parent);
        assertEquals(View.VISIBLE, suggestion.getVisibility());
        // The suggestion label ends with the detected script's name, here Futhorc, and tapping the
        // suggestion reads the runes back into Latin letters.
        assertTrue(text(translator, R.id.activity_translator_recommended_language_textView).endsWith(": Futhorc"));
        suggestion.performClick();
        idle(500);
        assertEquals("hold the ac", output.getText().toString());

        // In free mode the input is capped at 30 characters: this 42-character sentence is cut to
        // its first 30, ending in the lone 'h' of 'hills', and the unlock dialog opens.
        input.setText("the wolf runs far beyond the hills tonight");
        idle(0);
        assertEquals("the wolf runs far beyond the h", input.getText().toString());
        assertTrue(premiumShowing());
    }

    /**
     * Round-trips every script button in the chooser. Each Latin phrase must become output with no
     * lowercase ASCII letter, pasting that output back must suggest reading from the expected
     * script, and accepting the suggestion must give back the phrase. The swap press at the end of
     * each pass lets the next pass start by writing runes again.
     */
    @Test
    public void everyChosenScriptWritesRunesThatComeBackAsTheSameTextWhenPasted() throws Exception {
        Activity translator = fromTools(R.id.main_small_translator_shortcut_cardView_imageButton);
        EditText input = translator.findViewById(R.id.editText_english);
        // Each row holds a chooser button id, a Latin phrase and the script name the read-back
        // suggestion must show; the yf and yflb rows both expect the long-branch name.
        Object[][] scripts = {
                {R.id.activity_custom_dialog_appCompatButton_ef, "thing of wonder", "Elder Futhark"},
                {R.id.activity_custom_dialog_appCompatButton_yf, "a troll hunts", "Younger Futhark (long-branch)"},
                {R.id.activity_custom_dialog_appCompatButton_yfst, "a troll hunts", "Younger Futhark (short-twig)"},
                {R.id.activity_custom_dialog_appCompatButton_yflb, "a troll hunts", "Younger Futhark (long-branch)"},
                {R.id.activity_custom_dialog_appCompatButton_mr, "good day", "Medieval Runes"},
                {R.id.activity_custom_dialog_appCompatButton_asf, "hold the oak", "Futhorc"},
                {R.id.activity_custom_dialog_appCompatButton_ogham, "the red stone", "Ogham"},
        };
        for (Object[] script : scripts) {
            // Tapping the script label opens the chooser dialog, so the latest dialog is where the
            // button for this row is found.
            translator.findViewById(R.id.runic_translator_elder_futhark_textView).performClick();
            ShadowDialog.getLatestDialog().findViewById((int) script[0]).performClick();
            input.setText((String) script[1]);
            idle(500);
            String runes = text(translator, R.id.textview_ef);
            // The regex matches if any lowercase ASCII letter survives, which would mean a letter
            // had no rune in that script; the runes serve as the failure message.
            assertFalse(runes, runes.matches(".*[a-z].*"));

            input.setText(runes);
            idle(500);
            // The label is built from translate_from_the_following, so this also checks the
            // direction: pasted runes bring a read-from suggestion, while typed letters bring
            // translate_to_the_following.
            assertEquals(runes, translator.getString(R.string.translate_from_the_following) + ": " + script[2],
                    text(translator, R.id.activity_translator_recommended_language_textView));
            translator.findViewById(R.id.activity_translator_recommended_language_parent).performClick();
            idle(500);
            assertEquals(runes, script[1], text(translator, R.id.textview_ef));
            translator.findViewById(R.id.switch_languages_imageButton).performClick();
            idle(500);
        }
    }

    /**
     * The Shakespearean choice is hidden while the direction runs from a script into letters, and
     * is offered once the direction is back to letters first, where it rewrites modern English
     * into older forms.
     */
    @Test
    public void shakespeareanIsChosenForEnglishInputOnlyAndWritesTheOldForms() throws Exception {
        Activity translator = fromTools(R.id.main_small_translator_shortcut_cardView_imageButton);
        translator.findViewById(R.id.switch_languages_imageButton).performClick();
        translator.findViewById(R.id.runic_translator_elder_futhark_textView).performClick();
        Dialog fromScript = ShadowDialog.getLatestDialog();
        // With the direction swapped, the chooser lists source scripts, and the Shakespearean
        // button is GONE among them.
        assertEquals(View.GONE, fromScript.findViewById(R.id.activity_custom_dialog_appCompatButton_shake).getVisibility());
        // Elder Futhark is picked as the source, and the next swap turns the input back to English
        // before the chooser is opened again.
        fromScript.findViewById(R.id.activity_custom_dialog_appCompatButton_ef).performClick();
        translator.findViewById(R.id.switch_languages_imageButton).performClick();

        translator.findViewById(R.id.runic_translator_elder_futhark_textView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_shake).performClick();
        ((EditText) translator.findViewById(R.id.editText_english)).setText("you are my friend");
        idle(500);
        // The script label now reads Shakespearean, and 'you are' has been rewritten as 'thou
        // art'.
        assertEquals("Shakespearean", text(translator, R.id.runic_translator_elder_futhark_textView));
        assertEquals("thou art my friend", text(translator, R.id.textview_ef));
    }

    @Test
    public void sharedTextOpensTheTranslatorReadingRunesBackAndWritingLetters() throws Exception {
        // Opened twice before: the second start is the one-time restart that applies the adopted language.
        AppHost.home();
        AppHost.home();
        // share builds the ACTION_SEND intent another app would send, lets MainActivity forward
        // it, and starts the forwarded screen; shared runes are read back, so the output holds
        // Latin letters.
        assertEquals("the red stone", text(share("\u169b\u1688\u1686\u1693\u1680\u168f\u1693\u1687\u1680\u1684\u1688\u1691\u1685\u1693\u169c"), R.id.textview_ef));
        // The digits pass through unchanged while the runes after them are read back into letters.
        assertEquals("24 wulf", text(share("24 \u16b9\u16a2\u16da\u16a0"), R.id.textview_ef));
        // Latin text shared in is written into runes instead, so the direction follows the kind of
        // text that was shared.
        assertEquals("\u16ba\u16a8\u16c1\u16da", text(share("Hail"), R.id.textview_ef));

        // The launcher shortcut and the translator widget open the home screen with this extra.
        Activity shortcut = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(Intent.ACTION_VIEW).putExtra("notificationIntent", "translator"));
        // idle(200) gives the home screen time to forward the extra; only the class of the started
        // intent is checked, and the translator is not opened.
        idle(200);
        assertEquals(Translator.class.getName(), nextScreen(shortcut).getComponent().getClassName());
    }

    /**
     * Each case pairs typed text with the script the translator proposes for it. Tapping the
     * proposal sets the script label to that name and hides the proposal.
     */
    @Test
    public void typedLettersSuggestTheScriptOfTheirLanguageAndATapSwitchesToIt() throws Exception {
        Activity translator = fromTools(R.id.main_small_translator_shortcut_cardView_imageButton);
        EditText input = translator.findViewById(R.id.editText_english);
        View suggestion = translator.findViewById(R.id.activity_translator_recommended_language_parent);
        String[][] cases = {{"hello world", "Futhorc"}, {"jeg", "Medieval Runes"}, {"wulfaz", "Elder Futhark"}, {"mhath", "Ogham"}};
        for (String[] c : cases) {
            input.setText(c[0]);
            idle(500);
            assertEquals(c[0], View.VISIBLE, suggestion.getVisibility());
            // The label uses translate_to_the_following here because typed letters are turned into
            // runes, the opposite of the pasted-runes case.
            assertEquals(translator.getString(R.string.translate_to_the_following) + ": " + c[1],
                    text(translator, R.id.activity_translator_recommended_language_textView));
            suggestion.performClick();
            idle(500);
            assertEquals(c[1], text(translator, R.id.runic_translator_elder_futhark_textView));
            assertEquals(View.GONE, suggestion.getVisibility());
        }
        // Digits alone point to no language, so no script is proposed and the proposal stays
        // hidden.
        input.setText("12");
        idle(500);
        assertEquals(View.GONE, suggestion.getVisibility());
    }

    /**
     * An '@' stays in the copied runes but is stripped from the shared text. The copy-link button
     * puts on the clipboard a query that names the source and target scripts, with auto on the
     * Latin side, and carries the input URL-encoded, '@' as %40 and space as +.
     */
    @Test
    public void outputIsCopiedSharedWithoutAtSignsAndLinkedByItsScript() throws Exception {
        Activity translator = fromTools(R.id.main_small_translator_shortcut_cardView_imageButton);
        ((EditText) translator.findViewById(R.id.editText_english)).setText("hail @thor");
        idle(0);
        String runes = text(translator, R.id.textview_ef);
        translator.findViewById(R.id.copy_ef_button).performClick();
        assertEquals(runes, clipboard(translator));
        // A long press on the output shares it, and getNextStartedActivity gives that ACTION_SEND
        // intent.
        translator.findViewById(R.id.textview_ef).performLongClick();
        Intent send = shadowOf(translator).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(runes.replace("@", ""), send.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("https://runes.example/?sl=auto&tl=ef&text=hail+%40thor", copiedLink(translator));
        translator.findViewById(R.id.runic_translator_elder_futhark_textView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_yf).performClick();
        idle(0);
        // After Younger Futhark is chosen, only the target code in the link changes, from ef to
        // yf.
        assertEquals("https://runes.example/?sl=auto&tl=yf&text=hail+%40thor", copiedLink(translator));
        translator.findViewById(R.id.switch_languages_imageButton).performClick();
        idle(0);
        // After the swap, the script code moves to the source parameter and the target becomes
        // auto, while the text parameter keeps the same input.
        assertEquals("https://runes.example/?sl=yf&tl=auto&text=hail+%40thor", copiedLink(translator));
    }

    /**
     * Checking the cross box changes the word separator, which is also saved under spaceSeparator.
     * After the numbers switch is toggled, the 2 stays a digit. The expected text is two rune
     * characters and then the digit, and the second rune is the saved separator.
     */
    @Test
    public void settingsChangeTheWordSeparatorAndNumberSpellingOfTheShownRunes() throws Exception {
        Activity translator = fromTools(R.id.main_small_translator_shortcut_cardView_imageButton);
        ((EditText) translator.findViewById(R.id.editText_english)).setText("a 2");
        idle(0);
        translator.findViewById(R.id.settings_imageButton).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.translator_checkbox_cross).performClick();
        settings.findViewById(R.id.translator_settings_switch_numbers).performClick();
        // The test relies on the output being redrawn with the new settings once the dialog is
        // dismissed and the looper has run.
        settings.dismiss();
        idle(0);
        assertEquals("\u16a8\u16ed2", text(translator, R.id.textview_ef));
        assertEquals("\u16ed", MainActivity.prefs.getString("spaceSeparator", ""));
    }

    /**
     * The first opening shows a one-time recommendations info text. After Ogham is chosen and the
     * screen is left through the favourite button, a fresh translator leaves that text out, still
     * names Ogham, and writes new input in Ogham.
     */
    @Test
    public void theNextOpeningRemembersTheScriptAndSkipsTheFirstTimeInfo() throws Exception {
        Activity translator = fromTools(R.id.main_small_translator_shortcut_cardView_imageButton);
        String info = translator.getString(R.string.recommendations_translator_info);
        assertTrue(AppHost.screenText(translator).contains(info));
        translator.findViewById(R.id.runic_translator_elder_futhark_textView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_ogham).performClick();
        translator.findViewById(R.id.favourite_imageButton).performClick();
        assertTrue(translator.isFinishing());
        // The static translateLanguage still reads elderFuthark right after leaving, even though
        // Ogham was shown.
        assertEquals("elderFuthark", MainActivity.translateLanguage);

        Activity again = fromTools(R.id.main_small_translator_shortcut_cardView_imageButton);
        assertFalse(AppHost.screenText(again).contains(info));
        assertEquals("Ogham", text(again, R.id.runic_translator_elder_futhark_textView));
        ((EditText) again.findViewById(R.id.editText_english)).setText("ab");
        idle(0);
        assertEquals("\u1690\u1681", text(again, R.id.textview_ef));
    }

    /**
     * The toggle opens an on-screen rune keyboard. Row 1 holds nine letter keys, the last key of
     * row 3 deletes, and in row 4 the third key types a space and the first key closes the
     * keyboard.
     */
    @Test
    public void runeKeyboardTypesDeletesAndCloses() throws Exception {
        Activity translator = fromTools(R.id.main_small_translator_shortcut_cardView_imageButton);
        EditText input = translator.findViewById(R.id.editText_english);
        translator.findViewById(R.id.translator_toggle_keyboard_cardView_imageButton).performClick();
        // 600 ms of looper time lets the keyboard finish opening before its rows are read.
        idle(600);
        ViewGroup letters = translator.findViewById(R.id.translatorKeyboardLinearLayoutRow1);
        ViewGroup functions = translator.findViewById(R.id.translatorKeyboardLinearLayoutRow3);
        ViewGroup bottom = translator.findViewById(R.id.translatorKeyboardLinearLayoutRow4);
        assertEquals(9, letters.getChildCount());
        letters.getChildAt(0).performClick();
        bottom.getChildAt(2).performClick();
        letters.getChildAt(1).performClick();
        letters.getChildAt(2).performClick();
        functions.getChildAt(functions.getChildCount() - 1).performClick();
        // Traced: letter 0, space, letter 1, letter 2, then delete removes letter 2, leaving three
        // characters with the space in the middle.
        assertEquals("\u16b9 \u16d6", input.getText().toString());
        // The output view is hidden while the keyboard is open and comes back when it closes.
        assertEquals(View.GONE, translator.findViewById(R.id.textview_ef).getVisibility());
        bottom.getChildAt(0).performClick();
        idle(0);
        assertEquals(View.GONE, translator.findViewById(R.id.translatorKeyboardLinearLayoutParent).getVisibility());
        assertEquals(View.VISIBLE, translator.findViewById(R.id.textview_ef).getVisibility());
    }

    /**
     * For free users both premium inputs bring up the unlock dialog. With the flag off, the file
     * picker and the speech recognizer are started for a result, and the fake results fed back
     * fill the input as they are, newline included.
     */
    @Test
    public void speechAndTextFilesArePremiumAndTheirResultsFillTheInput() throws Exception {
        Activity translator = fromTools(R.id.main_small_translator_shortcut_cardView_imageButton);
        translator.findViewById(R.id.speech_to_text_linearLayout).performClick();
        assertTrue(premiumShowing());
        // The first unlock dialog is dismissed so that premiumShowing can only pass on a dialog
        // raised by the file button.
        ShadowDialog.getLatestDialog().dismiss();
        translator.findViewById(R.id.upload_text_file_linearLayout).performClick();
        assertTrue(premiumShowing());

        MainActivity.isUsingValhallaFree = false;
        EditText input = translator.findViewById(R.id.editText_english);
        translator.findViewById(R.id.upload_text_file_linearLayout).performClick();
        Intent picker = shadowOf(translator).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri file = Uri.parse("content://files/runes.txt");
        // The shadow content resolver serves these bytes for the URI, so the screen's read of the
        // picked file gets exactly this text.
        shadowOf(translator.getContentResolver()).registerInputStream(file, new ByteArrayInputStream("hail\nodin".getBytes()));
        shadowOf(translator).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        idle(0);
        assertEquals("hail\nodin", input.getText().toString());

        translator.findViewById(R.id.clear_english_text_imageButton).performClick();
        // The permission is granted up front, so the next intent started for a result is the
        // recognizer.
        shadowOf(translator.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        translator.findViewById(R.id.speech_to_text_linearLayout).performClick();
        Intent speech = shadowOf(translator).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        ArrayList<String> heard = new ArrayList<>(Collections.singletonList("hail freyja"));
        // The single recognized phrase in EXTRA_RESULTS becomes the input text.
        shadowOf(translator).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        idle(0);
        assertEquals("hail freyja", input.getText().toString());
    }

    // ---- runes menu

    @Test
    public void runesMenuOpensTheDivinationRunesAndTheirReaderPage() throws Exception {
        Activity menu = fromTools(R.id.main_small_runes_shortcut_cardView);
        // mGenericList is the static list behind SearchActivity's rows, so its size shows which
        // level of the runes menu is on screen: nine top entries here, then the 24 divination
        // runes.
        assertEquals(9, MainActivity.mGenericList.size());
        clickItem(menu, menu.getString(R.string.divination));
        assertEquals(24, MainActivity.mGenericList.size());
        // Tapping a rune stores its title under getReaderPageTitle and starts ReaderPage, which
        // then shows text for that title.
        clickItem(menu, "Fehu ᚠ");
        Intent reader = nextScreen(menu);
        assertEquals(ReaderPage.class.getName(), reader.getComponent().getClassName());
        assertEquals("Fehu ᚠ", MainActivity.prefs.getString("getReaderPageTitle", ""));
        assertTrue(shows(AppHost.start(reader), "placeholder meaning of Fehu"));
    }

    @Test
    public void runesMenuLeadsToItsListsArticlesAndScreens() throws Exception {
        // Opened twice before: the second start is the one-time restart that applies the adopted language.
        AppHost.home();
        Activity home = AppHost.home();
        // The runeoftheday extra makes the home screen forward to the runes menu, and idle(200)
        // lets that forward happen.
        Activity notified = AppHost.start(new Intent(home, MainActivity.class).putExtra("notificationIntent", "runeoftheday"));
        idle(200);
        Activity menu = AppHost.start(nextScreen(notified));
        assertEquals(9, MainActivity.mGenericList.size());
        clickItem(menu, menu.getString(R.string.browse_runes));
        // Browse runes lists five more entries above the 24 runes, 29 rows in all.
        assertEquals(5 + 24, MainActivity.mGenericList.size());
        // The back arrow brings back the nine top entries inside the same menu activity, which is
        // reused below.
        menu.findViewById(R.id.back_button_imageView).performClick();
        idle(0);
        assertEquals(9, MainActivity.mGenericList.size());
        clickItem(menu, menu.getString(R.string.browse_runes));
        clickItem(menu, "Elder Futhark");
        assertTrue(shows(AppHost.start(nextScreen(menu)), "article about Elder Futhark"));

        // Each entry names a menu row and the activity it must start. Each one finishes the menu,
        // so a fresh menu is opened from the same home for every entry.
        Object[][] entries = {{"About Bind Runes", ReaderPage.class}, {menu.getString(R.string.translator), Translator.class},
                {menu.getString(R.string.bind_runes), BindRunes.class}, {menu.getString(R.string.birth_rune_calculator), BirthRunes.class}};
        for (Object[] entry : entries) {
            Activity again = tool(home, R.id.main_small_runes_shortcut_cardView);
            clickItem(again, (String) entry[0]);
            assertTrue(again.isFinishing());
            assertEquals(((Class<?>) entry[1]).getName(), nextScreen(again).getComponent().getClassName());
        }

        // The divinations shortcut on the Tools sheet opens the menu straight at the 24-rune
        // level.
        tool(home, R.id.main_small_divinations_shortcut_cardView_imageButton);
        assertEquals(24, MainActivity.mGenericList.size());
    }

    // ---- flash cards

    @Test
    public void flashCardsShowFiveNamedCardsADayThenTheUpsell() throws Exception {
        Activity cards = flashCards();
        // tv2 holds the name and tv1 the glyph, and joined as name, space, glyph they must match
        // an entry in runeNames.
        assertTrue(ContentNames.runeNames().contains(text(cards, R.id.tv2) + " " + text(cards, R.id.tv1)));
        for (int card = 2; card <= 5; card++) {
            cards.findViewById(R.id.right_imageButton).performClick();
            // idle(700) lets the delayed card change finish before the next tap.
            idle(700);
            assertFalse(cards.isFinishing());
        }
        assertEquals("0", MainActivity.prefs.getString("flashCardsLimit", ""));
        cards.findViewById(R.id.right_imageButton).performClick();
        idle(700);
        assertTrue(cards.isFinishing());

        Activity menuAgain = fromTools(R.id.main_small_runes_shortcut_cardView);
        clickItem(menuAgain, menuAgain.getString(R.string.flashcards));
        assertNull(nextScreen(menuAgain));
        assertTrue(premiumShowing());
    }

    /**
     * For each of four drawer scripts, 400 deals may only show cards whose name and glyph share a
     * line of that script's help section, and together they must cover every glyph the section
     * lists.
     */
    @Test
    public void eachDrawerScriptDealsItsOwnRunesNamedAsTheHelpNamesThem() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        Activity cards = flashCards();
        Menu drawer = ((NavigationView) cards.findViewById(R.id.navigation_view)).getMenu();
        drawer.performIdentifierAction(R.id.drawer_runes_help, 0);
        // The help body holds one section per script, separated by blank lines, in the same order
        // as the scripts array.
        String[] help = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_body_textView))
                .getText().toString().split("\n\n");
        int[] scripts = {R.id.drawer_runes_elder_futhark, R.id.drawer_runes_younger_futhark, R.id.drawer_runes_anglo_saxon_futhorc, R.id.drawer_runes_ogham};
        TextView glyph = cards.findViewById(R.id.tv1);
        TextView name = cards.findViewById(R.id.tv2);
        for (int s = 0; s < scripts.length; s++) {
            Set<String> listed = new HashSet<>();
            // Every character in U+1680 to U+16FF, which spans the Ogham and Runic Unicode blocks,
            // counts as a glyph the section lists.
            for (char c : help[s].toCharArray()) if (c >= '\u1680' && c <= '\u16ff') listed.add(String.valueOf(c));
            Set<String> dealt = new HashSet<>();
            // 400 draws make it very likely that every glyph of the script is dealt, so the set
            // equality below checks that all glyphs are covered as well as that each dealt glyph
            // is listed.
            for (int draw = 0; draw < 400; draw++) {
                drawer.performIdentifierAction(scripts[s], 0);
                boolean named = false;
                for (String line : help[s].split("\n")) {
                    // A help line matches when it starts with the dealt name followed by ' - ' and
                    // also contains the dealt glyph.
                    named |= line.startsWith(name.getText() + " - ") && line.contains(glyph.getText());
                }
                assertTrue(name.getText() + " - " + glyph.getText(), named);
                dealt.add(glyph.getText().toString());
            }
            assertEquals(help[s], listed, dealt);
        }
        // The name starts blurred by a mask filter and a tap clears it. tv3 stays hidden, and
        // after all these deals in premium mode the static limit still reads 5.
        assertNotNull(name.getPaint().getMaskFilter());
        name.performClick();
        assertNull(name.getPaint().getMaskFilter());
        assertEquals(View.GONE, cards.findViewById(R.id.tv3).getVisibility());
        assertEquals("5", MainActivity.flashCardsLimit);
    }

    /**
     * A long press on the timer opens the pace chooser, where the 3000 ms choice labels the timer
     * '3s'. A tap starts turning the cards, so 3.7 s of looper time turns at least one, and a
     * second tap stops it, after which ten more seconds leave the card as it was.
     */
    @Test
    public void timerTurnsTheCardsAtTheChosenPaceUntilStopped() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        Activity cards = flashCards();
        TextView timer = cards.findViewById(R.id.timer);
        timer.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_3000ms).performClick();
        assertEquals("3s", timer.getText().toString());
        String first = text(cards, R.id.tv1);
        timer.performClick();
        idle(3700);
        String second = text(cards, R.id.tv1);
        assertFalse(first.equals(second));
        timer.performClick();
        assertEquals("3s", timer.getText().toString());
        idle(10000);
        assertEquals(second, text(cards, R.id.tv1));
    }

    @Test
    public void onlyAWideEnoughSidewaysSwipeTurnsTheCard() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        Activity cards = flashCards();
        View card = cards.findViewById(R.id.cardView1);
        String first = text(cards, R.id.tv1);
        // swipe sends only a down and an up. A 200 px horizontal or a 400 px vertical travel
        // leaves the card as it is, a 350 px move to the right turns it, and a 350 px move back to
        // the left turns it too.
        swipe(card, 100, 100, 300, 100);
        swipe(card, 100, 100, 100, 500);
        assertEquals(first, text(cards, R.id.tv1));
        swipe(card, 100, 100, 450, 100);
        String second = text(cards, R.id.tv1);
        assertFalse(first.equals(second));
        swipe(card, 450, 100, 100, 100);
        assertFalse(second.equals(text(cards, R.id.tv1)));
    }

    // ---- birth rune calculator

    @Test
    public void birthRuneIsCalculatedOncePerDayWithTheDetailsBlurredForFree() throws Exception {
        Activity runes = fromTools(R.id.main_small_birthRuneConverter_shortcut_cardView_imageButton);
        idle(600);
        choose(runes, R.id.birth_rune_editText_month, runes.getString(R.string.december));
        choose(runes, R.id.birth_rune_editText_day, "25");
        choose(runes, R.id.birth_rune_editText_year, "2000");
        runes.findViewById(R.id.calculate_birth_rune_button).performClick();
        idle(0);
        // 25 December 2000 gives Īsaz, and the details name the date and the month Mǫrsugr.
        assertEquals("Birth rune: Īsaz ᛁ", text(runes, R.id.calculate_birth_rune_textView));
        String details = text(runes, R.id.calculate_birth_year_textView);
        assertTrue(details, details.contains("December 25 2000:") && details.contains("Mǫrsugr"));
        // A mask filter on the details paint is what blurs them for the free tier.
        assertNotNull(((TextView) runes.findViewById(R.id.calculate_birth_year_textView)).getPaint().getMaskFilter());

        runes.findViewById(R.id.calculate_birth_rune_button).performClick();
        idle(0);
        assertTrue(premiumShowing());
        assertEquals("true", MainActivity.prefs.getString("usedBirthRunes", ""));
    }

    /**
     * Checked in this order: no month toasts missing_month, a month without a day toasts
     * missing_day, and neither attempt marks usedBirthRunes. Changing the month cuts a day that is
     * too large down to the month's length: 31 becomes 29 for February while no year is chosen, 30
     * for April, and 28 for February once 2001 is chosen.
     */
    @Test
    public void birthRuneAsksForMonthAndDayAndKeepsTheDayInsideTheMonth() throws Exception {
        Activity runes = fromTools(R.id.main_small_birthRuneConverter_shortcut_cardView_imageButton);
        idle(600);
        View calculate = runes.findViewById(R.id.calculate_birth_rune_button);
        calculate.performClick();
        assertEquals(runes.getString(R.string.missing_month), lastToast());
        choose(runes, R.id.birth_rune_editText_month, runes.getString(R.string.january));
        calculate.performClick();
        assertEquals(runes.getString(R.string.missing_day), lastToast());
        assertEquals("false", MainActivity.prefs.getString("usedBirthRunes", ""));

        choose(runes, R.id.birth_rune_editText_day, "31");
        choose(runes, R.id.birth_rune_editText_month, runes.getString(R.string.february));
        assertEquals("29", text(runes, R.id.birth_rune_editText_day));
        choose(runes, R.id.birth_rune_editText_day, "31");
        choose(runes, R.id.birth_rune_editText_month, runes.getString(R.string.april));
        assertEquals("30", text(runes, R.id.birth_rune_editText_day));

        choose(runes, R.id.birth_rune_editText_month, runes.getString(R.string.december));
        choose(runes, R.id.birth_rune_editText_day, "10");
        calculate.performClick();
        assertEquals("Birth rune: Īhwaz ᛇ", text(runes, R.id.calculate_birth_rune_textView));
        // With no year picked, the calculation fills the year field with the current year and
        // leaves the winters_old age out of the details.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), text(runes, R.id.birth_rune_editText_year));
        assertFalse(text(runes, R.id.calculate_birth_year_textView).contains(runes.getString(R.string.winters_old)));

        // A chosen year that is not a leap year cuts February to 28.
        choose(runes, R.id.birth_rune_editText_year, "2001");
        choose(runes, R.id.birth_rune_editText_day, "31");
        choose(runes, R.id.birth_rune_editText_month, runes.getString(R.string.february));
        assertEquals("28", text(runes, R.id.birth_rune_editText_day));
    }

    /**
     * Scans June 2000 for the last day whose lunar phase is the new-moon symbol. The birth rune
     * must differ between the day before it and that day, since for premium users the month
     * changes on the new moon.
     */
    @Test
    public void premiumBirthRunesChangeMonthOnTheNewMoonAndCopyTheDetails() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        int newMoon = 0;
        for (int day = 1; day <= 30; day++) {
            if (new PaganCalendarGet().calculateLunarPhase(6, day, 2000).equals("🌑")) newMoon = day;
        }
        // A new moon after the 1st guarantees that the day before it is still in June.
        assertTrue(newMoon > 1);
        Activity runes = fromTools(R.id.main_small_birthRuneConverter_shortcut_cardView_imageButton);
        idle(600);
        choose(runes, R.id.birth_rune_editText_year, "2000");
        choose(runes, R.id.birth_rune_editText_month, runes.getString(R.string.june));
        choose(runes, R.id.birth_rune_editText_day, String.valueOf(newMoon - 1));
        runes.findViewById(R.id.calculate_birth_rune_button).performClick();
        assertEquals("Birth rune: Berkanan ᛒ", text(runes, R.id.calculate_birth_rune_textView));
        choose(runes, R.id.birth_rune_editText_day, String.valueOf(newMoon));
        runes.findViewById(R.id.calculate_birth_rune_button).performClick();
        assertEquals("Birth rune: Tīwaz ᛏ", text(runes, R.id.calculate_birth_rune_textView));

        TextView details = runes.findViewById(R.id.calculate_birth_year_textView);
        // Premium details carry no mask filter, and a tap copies them, month name included,
        // without marking usedBirthRunes.
        assertNull(details.getPaint().getMaskFilter());
        details.performClick();
        assertTrue(clipboard(runes).contains("Sólmánuðr"));
        assertEquals("false", MainActivity.prefs.getString("usedBirthRunes", ""));

        // Tapping the rune line starts SearchActivity as a search, handing it the rune's name and
        // glyph through the static passedSharedText.
        runes.findViewById(R.id.calculate_birth_rune_textView).performClick();
        assertEquals(SearchActivity.class.getName(), nextScreen(runes).getComponent().getClassName());
        assertEquals("search", MainActivity.prefs.getString("getSearchAction", ""));
        assertEquals("Tīwaz ᛏ", MainActivity.passedSharedText);
    }

    // ---- bind runes

    @Test
    public void bindRunesPlacesRunesWithTheirTagsUpToFiveForFree() throws Exception {
        // Set before the bind-runes screen opens, so that its spinner reports a selection the way
        // REAL_SPINNER describes.
        System.setProperty(REAL_SPINNER, "true");
        Activity bind = fromTools(R.id.main_small_bind_runes_shortcut_cardView_imageButton);
        ViewGroup canvas = bind.findViewById(R.id.bind_runes_parent_vertical);
        // The canvas already holds other children, so the counts below are taken relative to this
        // starting size.
        int empty = canvas.getChildCount();
        String[] runes = {"ᛉ", "ᚨ", "ᛒ", "ᛞ", "ᛖ"};
        for (String rune : runes) {
            pickRune(bind, rune);
        }
        assertEquals(empty + 5, canvas.getChildCount());
        assertFalse(premiumShowing());
        assertTrue(AppHost.screenText(bind).contains(bind.getString(R.string.tags_algiz).toUpperCase()));
        pickRune(bind, "ᚠ");
        assertEquals(empty + 5, canvas.getChildCount());
        assertTrue(premiumShowing());
    }

    @Test
    public void aRuneFollowsTheFingerAndAHeldMoveButtonKeepsMovingIt() throws Exception {
        System.setProperty(REAL_SPINNER, "true");
        Activity bind = fromTools(R.id.main_small_bind_runes_shortcut_cardView_imageButton);
        ViewGroup canvas = bind.findViewById(R.id.bind_runes_parent_vertical);
        pickRune(bind, "ᚨ");
        View rune = null;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (canvas.getChildAt(i) instanceof TextView && "ᚨ".equals(((TextView) canvas.getChildAt(i)).getText().toString())) {
                rune = canvas.getChildAt(i);
            }
        }
        float x = rune.getX(), y = rune.getY();
        rune.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        rune.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 160, 130, 0));
        rune.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 160, 130, 0));
        assertEquals(x + 60, rune.getX(), 0.01);
        assertEquals(y + 30, rune.getY(), 0.01);

        // A press on the left button moves the rune 1 px at once, holding it repeats the step, and releasing it stops.
        stackRow(bind, "ᚨ").getChildAt(2).performClick();
        View left = ShadowDialog.getLatestDialog().findViewById(R.id.bind_runes_left_imageView);
        // Pending work is run before the baseline is read, so that only the button's own steps are
        // measured.
        idle(0);
        float moved = rune.getTranslationX();
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(moved - 1, rune.getTranslationX(), 0.01);
        idle(110);
        // After 110 ms of holding, the repeats have moved the rune at least two more pixels, three
        // or more in all.
        assertTrue(rune.getTranslationX() <= moved - 3);
        left.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, 1, 1, 0));
        float released = rune.getTranslationX();
        // Once the button is released, 200 more ms bring no further movement.
        idle(200);
        assertEquals(released, rune.getTranslationX(), 0.01);
    }

    @Test
    public void removingARuneDropsItsTagAndFreesTheSlotThatADuplicateTakes() throws Exception {
        System.setProperty(REAL_SPINNER, "true");
        Activity bind = fromTools(R.id.main_small_bind_runes_shortcut_cardView_imageButton);
        ViewGroup canvas = bind.findViewById(R.id.bind_runes_parent_vertical);
        ViewGroup tags = bind.findViewById(R.id.generic_reader_tags_parent);
        int empty = canvas.getChildCount();
        for (String rune : new String[]{"ᛉ", "ᚨ", "ᛒ", "ᛞ", "ᛖ"}) {
            pickRune(bind, rune);
        }
        tags.getChildAt(0).performClick();
        assertEquals("ALGIZ", clipboard(bind));

        // Child 1 of a stack row removes that rune.
        stackRow(bind, "ᛉ").getChildAt(1).performClick();
        assertEquals(empty + 4, canvas.getChildCount());
        for (int i = 0; i < tags.getChildCount(); i++) {
            assertFalse("ALGIZ".equals(((TextView) tags.getChildAt(i)).getText().toString()));
        }
        stackRow(bind, "ᚨ").getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bind_runes_duplicate_button).performClick();
        idle(0);
        assertEquals(empty + 5, canvas.getChildCount());
        assertFalse(premiumShowing());
        stackRow(bind, "ᚨ").getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bind_runes_duplicate_button).performClick();
        idle(0);
        assertEquals(empty + 5, canvas.getChildCount());
        assertTrue(premiumShowing());
    }

    @Test
    public void eachRuneKeepsItsOwnStackRowAndTagThroughTouchesDuplicatesGlyphChangesAndRemovals() throws Exception {
        System.setProperty(REAL_SPINNER, "true");
        Activity bind = fromTools(R.id.main_small_bind_runes_shortcut_cardView_imageButton);
        ViewGroup canvas = bind.findViewById(R.id.bind_runes_parent_vertical);
        for (String rune : new String[]{"ᛉ", "ᛉ", "ᚨ"}) {
            pickRune(bind, rune);
        }
        // Touching the first rune selects it with its own row, so opening the stack leaves the newest row as it was.
        View first = null;
        // Scanning from the end and overwriting on each match keeps the Algiz view with the lowest
        // index.
        for (int i = canvas.getChildCount() - 1; i >= 0; i--) {
            if (canvas.getChildAt(i) instanceof TextView && "ᛉ".equals(((TextView) canvas.getChildAt(i)).getText().toString())) {
                first = canvas.getChildAt(i);
            }
        }
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        // stackRow throws when no row shows the glyph, so this checks that the Ansuz row is still
        // there.
        stackRow(bind, "ᚨ");

        // Removing one of two Algiz runes keeps the other's tag.
        stackRow(bind, "ᛉ").getChildAt(1).performClick();
        // tagLabels lists the tags in display order, and one ALGIZ remains for the remaining Algiz
        // rune.
        assertEquals(List.of("ALGIZ", "ANSUZ"), tagLabels(bind));
        // A duplicate adds its tag, and removing it (its row stands first) leaves the original's.
        stackRow(bind, "ᚨ").getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bind_runes_duplicate_button).performClick();
        idle(0);
        assertEquals(List.of("ALGIZ", "ANSUZ", "ANSUZ"), tagLabels(bind));
        stackRow(bind, "ᚨ").getChildAt(1).performClick();
        assertEquals(List.of("ALGIZ", "ANSUZ"), tagLabels(bind));
        // A new glyph brings its own tag, and removing the rune then takes that tag away.
        stackRow(bind, "ᚨ").getChildAt(2).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // textView_18 in the edit sheet swaps the glyph, and the Ansuz tag gives way to DAGAZ.
        sheet.findViewById(R.id.bind_runes_textView_18).performClick();
        assertEquals(List.of("ALGIZ", "DAGAZ"), tagLabels(bind));
        sheet.findViewById(R.id.bind_runes_remove_button).performClick();
        assertEquals(List.of("ALGIZ"), tagLabels(bind));
    }

    // ---- Three Norns

    @Test
    public void threeNornsDrawsRunesWithMeaningsOnceADayForFree() throws Exception {
        Activity norns = fromTools(R.id.main_small_theThreeNorns_shortcut_cardView_imageButton);
        norns.findViewById(R.id.three_norns_relativeLayout1).performClick();
        idle(300);
        String rune = text(norns, R.id.three_norns_textView1);
        // The dealt face must be a single character that appears right after a space in runeNames,
        // as a glyph does after its name.
        assertTrue(rune, rune.length() == 1 && ContentNames.runeNames().contains(" " + rune));
        norns.findViewById(R.id.three_norns_relativeLayout1).performClick();
        idle(0);
        String meaning = AppHost.screenText(norns);
        // The screen text must hold the dialog marker followed directly by the glyph, together
        // with the placeholder meaning text.
        assertTrue(meaning, meaning.contains("== dialog\n" + rune) && meaning.contains("Placeholder rune entry"));
        norns.findViewById(R.id.three_norns_reset_imageButton).performClick();
        idle(0);
        assertTrue(premiumShowing());

        Activity home = fromTools(R.id.main_small_theThreeNorns_shortcut_cardView_imageButton);
        assertEquals(MainActivity.class, home.getClass());
        assertTrue(premiumShowing());
    }

    /**
     * The runes menu and the Tools shortcut share one free reading a day. Picking Three Norns in
     * the menu finishes it, and ThreeNorns is started from home only after home has been paused
     * and resumed. After that, both routes show the unlock dialog.
     */
    @Test
    public void runesMenuAndToolsShareTheOneFreeReadingOfTheDay() throws Exception {
        Activity home = AppHost.home();
        Activity menu = tool(home, R.id.main_small_runes_shortcut_cardView);
        clickItem(menu, menu.getString(R.string.the_three_norns));
        assertTrue(menu.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        idle(0);
        assertEquals(ThreeNorns.class.getName(), nextScreen(home).getComponent().getClassName());

        // tool returns home itself when the shortcut started no screen.
        assertEquals(home, tool(home, R.id.main_small_theThreeNorns_shortcut_cardView_imageButton));
        assertTrue(premiumShowing());
        Activity menuAgain = tool(home, R.id.main_small_runes_shortcut_cardView);
        clickItem(menuAgain, menuAgain.getString(R.string.the_three_norns));
        // This time the menu stays open, because the free reading is already spent.
        assertFalse(menuAgain.isFinishing());
        assertTrue(premiumShowing());
    }

    @Test
    public void premiumResetDealsAgainReversedRunesShowRedAndEveryRuneHasItsMeaning() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        Activity norns = fromTools(R.id.main_small_theThreeNorns_shortcut_cardView_imageButton);
        int[] cards = {R.id.three_norns_relativeLayout1, R.id.three_norns_relativeLayout2, R.id.three_norns_relativeLayout3};
        int[] faces = {R.id.three_norns_textView1, R.id.three_norns_textView2, R.id.three_norns_textView3};
        int[] faceCards = {R.id.three_norns_cardView1, R.id.three_norns_cardView2, R.id.three_norns_cardView3};
        int[] adds = {R.id.three_norns_add_card1, R.id.three_norns_add_card2, R.id.three_norns_add_card3};
        int red = norns.getColor(R.color.red);
        Set<String> read = new HashSet<>();
        Set<String> meanings = new HashSet<>();
        Set<Boolean> reversed = new HashSet<>();
        for (int deal = 0; deal < 150 && read.size() < 24; deal++) {
            for (int card : cards) norns.findViewById(card).performClick();
            idle(300);
            for (int i = 0; i < 3; i++) {
                TextView face = norns.findViewById(faces[i]);
                reversed.add(face.getRotation() == 180);
                // Comparing the two booleans checks both directions at once: red exactly when
                // reversed.
                assertEquals(face.getRotation() == 180, face.getCurrentTextColor() == red);
                norns.findViewById(cards[i]).performClick();
                Dialog meaning = ShadowDialog.getLatestDialog();
                String body = ((TextView) meaning.findViewById(R.id.activity_custom_dialog_body_textView)).getText().toString();
                assertTrue(face.getText() + ": " + body, body.contains("Placeholder rune entry"));
                read.add(face.getText().toString());
                meanings.add(body);
                meaning.dismiss();
            }
            norns.findViewById(R.id.three_norns_reset_imageButton).performClick();
            idle(500);
            for (int i = 0; i < 3; i++) {
                assertEquals(View.GONE, norns.findViewById(faceCards[i]).getVisibility());
                assertEquals(View.VISIBLE, norns.findViewById(adds[i]).getVisibility());
                norns.findViewById(adds[i]).performClick();
                assertEquals("", text(norns, faces[i]));
            }
        }
        assertEquals(24, read.size());
        assertEquals(24, meanings.size());
        assertEquals(2, reversed.size());
    }

    // ---- runic compass

    @Test
    public void runicCompassIsPremiumAndSpinsToARune() throws Exception {
        Activity menu = fromTools(R.id.main_small_runes_shortcut_cardView);
        clickItem(menu, menu.getString(R.string.runic_compass));
        // nextScreen is null because no screen was started for the free user.
        assertNull(nextScreen(menu));
        assertTrue(premiumShowing());

        MainActivity.isUsingValhallaFree = false;
        clickItem(menu, menu.getString(R.string.runic_compass));
        Activity compass = AppHost.start(nextScreen(menu));
        compass.findViewById(R.id.compass_fork).performClick();
        idle(4100);
        String rune = text(compass, R.id.compass_textView);
        assertTrue(rune, ContentNames.runeNames().contains("(break)" + rune));
        assertTrue(MainActivity.prefs.getString("itemHistory", "").startsWith("compassUsed=true"));
    }

    @Test
    public void compassShowsTheRuneNearestTheForkAndGivesItsXpOnce() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        Activity menu = fromTools(R.id.main_small_runes_shortcut_cardView);
        clickItem(menu, menu.getString(R.string.runic_compass));
        Activity compass = AppHost.start(nextScreen(menu));
        View fork = compass.findViewById(R.id.compass_fork);
        for (int spin = 0; spin < 2; spin++) {
            fork.performClick();
            assertFalse(fork.isEnabled());
            idle(4100);
            assertTrue(fork.isEnabled());
        }
        String history = MainActivity.prefs.getString("XPHistory", "");
        // The first and last index agree only when the message occurs once, or not at all, which
        // the next check rules out.
        assertEquals(history, history.indexOf("XP added for trying the compass"), history.lastIndexOf("XP added for trying the compass"));
        assertTrue(history.startsWith("100 XP added for trying the compass"));

        TextView shown = compass.findViewById(R.id.compass_textView);
        Norse norse = new Norse();
        // 360 and 12 both give Gebō while 13 gives Wunjō, so the Gebō sector ends between 12 and
        // 13 degrees; 137 and 343 probe two other sectors.
        String[][] angles = {{"360", "Gebō ᚷ"}, {"12", "Gebō ᚷ"}, {"13", "Wunjō ᚹ"}, {"137", "Sōwilō ᛊ"}, {"343", "Kaunan ᚲ"}};
        for (String[] angle : angles) {
            norse.runeChecker(angle[0], shown, false);
            assertEquals(angle[0], angle[1], shown.getText().toString());
        }
        norse.runeChecker("40", shown, true);
        assertEquals(compass.getString(R.string.your_rotd_is) + " Hagalaz ᚺ", shown.getText().toString());
    }

    // ---- Vegvisir

    @Test
    public void vegvisirIsPremiumAndTellsItsLore() throws Exception {
        fromTools(R.id.main_small_vegvisir_shortcut_cardView_imageButton);
        assertTrue(premiumShowing());

        MainActivity.isUsingValhallaFree = false;
        Activity vegvisir = fromTools(R.id.main_small_vegvisir_shortcut_cardView_imageButton);
        assertEquals(VegvisirClass.class, vegvisir.getClass());
        vegvisir.findViewById(R.id.norse_compass_vegvisir_button).performClick();
        idle(0);
        assertTrue(AppHost.screenText(vegvisir).contains("way-finder"));
    }

    @Test
    public void vegvisirRoseTurnsAgainstTheHeadingOfTheDevice() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor field = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(gravity);
        shadowOf(sensors).addSensor(field);
        Activity vegvisir = fromTools(R.id.main_small_vegvisir_shortcut_cardView_imageButton);
        // Lying flat, its top pointing east: magnetic north lies to its left and below.
        for (int i = 0; i < 50; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{0, 0, 9.81f}).build());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(field, new float[]{-20, 0, -40}).build());
        }
        Animation turn = vegvisir.findViewById(R.id.compass_fork).getAnimation();
        // The rose's rotation must end at minus the heading, -90 degrees within 1, read by
        // reflection from the animation's mToDegrees field.
        assertEquals(-90f, (float) ReflectionHelpers.getField(turn, "mToDegrees"), 1f);
    }

    // ---- helpers

    private static void idle(long millis) {
        // Advances the main looper's fake clock by millis and runs each task that falls due, so
        // posted and delayed UI work happens inside the test; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        // Any view the id names is cast to TextView, so this also reads EditText contents and
        // button labels.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the Tools sheet on the home screen and taps a shortcut; gives the screen it started, or home. */
    private static Activity fromTools(int shortcut) throws Exception {
        // Each call builds a fresh home screen through AppHost.home, so state carried between
        // openings lives in statics and preferences, not in an activity.
        return tool(AppHost.home(), shortcut);
    }

    private static Activity tool(Activity home, int shortcut) throws Exception {
        // This image button on the home screen opens the Tools sheet, which is the latest dialog
        // when the shortcut is looked up.
        home.findViewById(R.id.main_settings_new_imageButton).performClick();
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(shortcut).performClick();
        idle(0);
        Intent next = nextScreen(home);
        // When the shortcut started no screen of this app, for example because it showed the
        // unlock dialog, home is returned so callers can check the dialog.
        return next == null ? home : AppHost.start(next);
    }

    /** The next screen of this app that activity started (permission requests and the like skipped), or null. */
    private static Intent nextScreen(Activity from) {
        // Drains the shadow's queue of started intents: intents before the one returned are
        // consumed, so later calls only see newer ones.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Intents with no component, or aimed at another package, are skipped.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(from.getPackageName())) return next;
        }
        return null;
    }

    /** Shares text from another app into Valhalla, as Android's share sheet does; gives the screen that opens. */
    private static Activity share(String text) throws Exception {
        // The intent names MainActivity by class, and the screen MainActivity forwards it to is
        // started in turn.
        Intent send = new Intent(Intent.ACTION_SEND).setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName())
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        return AppHost.start(nextScreen(AppHost.start(send)));
    }

    private static String copiedLink(Activity translator) {
        // Tapping the copy-link text replaces the clipboard, so the clipboard text is then the
        // link.
        translator.findViewById(R.id.translator_copy_link_textView).performClick();
        return clipboard(translator);
    }

    private static String clipboard(Activity activity) {
        // Reads the first item of the primary clip, which assumes something was copied before.
        return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Taps the row of SearchActivity's list that shows label. */
    private static void clickItem(Activity list, String label) {
        // The last row whose first line equals label wins, and the assertion fails early when none
        // matches.
        int position = -1;
        for (int i = 0; i < MainActivity.mGenericList.size(); i++) {
            if (label.equals(MainActivity.mGenericList.get(i).getLine1())) position = i;
        }
        assertTrue(label + " not listed", position >= 0);
        RecyclerView rows = list.findViewById(R.id.recyclerview_gods);
        // Scrolling first makes a view holder exist for the position, since RecyclerView only
        // binds rows that are laid out.
        rows.scrollToPosition(position);
        idle(0);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    /** Opens the birth rune chooser of one field and taps the row that shows value. */
    private static void choose(Activity runes, int field, String value) {
        // Every row equal to value is tapped, and the field must then show value, so the test
        // fails when no row matched.
        runes.findViewById(field).performClick();
        idle(0);
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.birth_rune_chooser_parent);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(value)) rows.getChildAt(i).performClick();
        }
        idle(0);
        assertEquals(value, text(runes, field));
    }

    /** The add button opens the rune spinner; the user picks rune from it. */
    private static void pickRune(Activity bind, String rune) {
        // The add button reveals the spinner, and selecting the matching item is what places the
        // rune; with REAL_SPINNER set the selection is reported after layout, which idle(0) runs.
        bind.findViewById(R.id.new_bound_rune_fab).performClick();
        idle(0);
        Spinner spinner = bind.findViewById(R.id.bind_rune_spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared with equals, so the spinner's items are the glyph strings
            // themselves.
            if (rune.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        idle(0);
    }

    private static Activity flashCards() throws Exception {
        Activity menu = fromTools(R.id.main_small_runes_shortcut_cardView);
        clickItem(menu, menu.getString(R.string.flashcards));
        // Goes through the runes menu's flashcards row and starts the screen that row launched.
        return AppHost.start(nextScreen(menu));
    }

    private static void swipe(View card, float fromX, float fromY, float toX, float toY) {
        // Only a down and an up are sent, 10 ms apart, so the card sees the whole travel in one
        // step; idle(700) then lets any card change finish.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, toY, 0));
        idle(700);
    }

    /** Opens the bind-rune stack and gives the row of rune. */
    private static List<String> tagLabels(Activity bind) {
        // Collects the tag texts in their on-screen order, so tests can compare exact tag
        // sequences, duplicates included.
        ViewGroup tags = bind.findViewById(R.id.generic_reader_tags_parent);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            labels.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    /**
     * Taps the stack button, then returns the first row whose leading TextView shows rune; in
     * these tests child 1 of a row removes that rune and child 2 opens its edit sheet, and an
     * AssertionError is thrown when no row matches.
     */
    private static ViewGroup stackRow(Activity bind, String rune) {
        bind.findViewById(R.id.stack_imageButton).performClick();
        ViewGroup stack = bind.findViewById(R.id.bind_runes_view_container_linearLayout);
        for (int i = 0; i < stack.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) stack.getChildAt(i);
            if (row.getChildAt(0) instanceof TextView && rune.equals(((TextView) row.getChildAt(0)).getText().toString())) return row;
        }
        throw new AssertionError(rune + " not stacked");
    }

    /** The reader loads its text on a background thread: waits up to 5 s for the screen to show it. */
    private static boolean shows(Activity reader, String text) throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep and a looper idle, so background work can post its
        // result and the main thread can apply it.
        for (int wait = 0; wait < 100 && !AppHost.screenText(reader).contains(text); wait++) {
            Thread.sleep(50);
            idle(0);
        }
        return AppHost.screenText(reader).contains(text);
    }

    private static String lastToast() {
        // Toasts here use a custom view, whose toast_textView holds the message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textView)).getText().toString();
    }

    private static boolean premiumShowing() {
        // True only when the latest dialog is still showing and contains the unlock button, so a
        // dismissed unlock dialog, or any other dialog, does not count.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.unlock_valhalla_button) != null;
    }

}
