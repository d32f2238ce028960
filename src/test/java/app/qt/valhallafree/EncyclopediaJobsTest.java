/*
 * End-to-end Robolectric tests that drive the app as a user would: they tap, type, long-press and
 * press back, then read the result from three places. The first is the SharedPreferences file
 * "prefs". The second is static fields on MainActivity and ReaderPageData. The third is
 * Robolectric's records of started intents, toasts and dialogs. Navigation always has two steps: a
 * tap records an intent, started() takes it, and AppHost.start launches it, so each screen is
 * reached the way the app reaches it. Because the statics outlive each activity, restoreStatics
 * resets them after every test, and most tests call AppHost.home() first so the home screen sets
 * up its state.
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
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The encyclopedia, SearchActivity and ReaderPage. */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediaJobsTest {

    /**
     * Statics on MainActivity and ReaderPageData live for the whole test JVM, not per activity, so
     * each test puts them back. isUsingValhallaFree returns to true, the free-user mode most tests
     * assume and the premium tests switch off.
     */
    @After
    public void restoreStatics() {
        MainActivity.isUsingValhallaFree = true;
        MainActivity.advancedSearchResults = "";
        MainActivity.passedSharedText = "";
        MainActivity.longClickSearch = false;
        MainActivity.continueClearHistory = "";
        MainActivity.useOldNorseNames = "false";
        MainActivity.useRunicText = "false";
        MainActivity.favouritesString = "";
        MainActivity.itemHistory = "";
        // Clearing tts and mediaPlayer stops a later test from seeing an engine or player made
        // earlier, which assertNull(MainActivity.tts) and assertNull(ReaderPageData.mediaPlayer)
        // rely on.
        MainActivity.tts = null;
        MainActivity.isVoiceActivated = false;
        ReaderPageData.mediaPlayer = null;
    }

    @Test
    public void searchFromTheHomeBarFindsAnEntryByItsOldNorseSpellingAndOpensIt() throws Exception {
        // Tapping the search bar only records an intent; started() takes it and AppHost.start
        // launches it, so the test gets the activity the app really asked for.
        Activity home = AppHost.home();
        home.findViewById(R.id.homePageSearchBarLinearLayout).performClick();
        Activity search = AppHost.start(started());
        assertTrue(search instanceof SearchActivity);

        // The Old Norse spelling, with ó and ð, narrows the list to exactly the one English entry
        // name.
        type(search, "Óðinn");
        assertEquals(List.of("Odin"), rows());
        clickRow(search, "Odin");

        // Opening an entry is checked through prefs: the row tap stores the title and the action
        // that led there, and ReaderPage is started to read them.
        assertEquals(ReaderPage.class.getName(), started().getComponent().getClassName());
        assertEquals("Odin", prefs().getString("getReaderPageTitle", ""));
        assertEquals("search", prefs().getString("getReaderPageAction", ""));
    }

    // Voice search
    @Test
    public void theMicOnTheHomeBarStartsVoiceSearchAndTheSpokenWordsFilterTheList() throws Exception {
        // RECORD_AUDIO is granted first so the mic tap goes straight to the recognizer; without it
        // the app asks for the permission with request code 444 instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity home = AppHost.home();
        home.findViewById(R.id.homePageSearchImageViewMic).performClick();
        Activity search = AppHost.start(started());

        // The recognizer is started for a result, so it appears in the for-result queue rather
        // than in started(). 55555 is the request code its reply is matched on, the same code the
        // reader test passes to onActivityResult.
        ShadowActivity.IntentForResult voice = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        assertEquals(55555, voice.requestCode);

        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("thor")));
        // An EXTRA_RESULTS list with one phrase plays the recognizer's reply. The phrase is
        // written into the search box, and idle lets the filter run on it.
        shadowOf(search).receiveResult(voice.intent, Activity.RESULT_OK, spoken);
        idle();
        assertEquals("thor", ((EditText) search.findViewById(R.id.search_editText)).getText().toString());
        assertTrue(rows().contains("Thor"));
    }

    @Test
    public void advancedSearchFromALongPressListsTheTextsContainingThePhrase() throws Exception {
        // The helper long-presses the home search bar, types the phrase into the dialog and
        // confirms, so the search runs on the home screen before any list opens.
        advancedSearch("about Bjorn Ironside");

        // The toast quotes the phrase, and the matching titles then open as a list whose heading
        // shows the hit count in brackets.
        assertEquals("Showing texts containing 'about Bjorn Ironside'", toast());
        Activity results = AppHost.start(started());
        assertEquals(List.of("Bjorn Ironside"), rows());
        assertEquals("Search (1)", text(results, R.id.generic_list_title_textView));
        clickRow(results, "Bjorn Ironside");
        assertEquals("Bjorn Ironside", prefs().getString("getReaderPageTitle", ""));
        assertEquals("search", prefs().getString("getReaderPageAction", ""));
    }

    @Test
    public void exploreWalksDownToACategoryAndBackUpTheMenuTree() throws Exception {
        // main_toolbar_more_linearLayout opens Explore. Each clickRow below goes down one level
        // inside the same activity, so the heading changes from Explore to Old Norse to the
        // category with its row count.
        Activity home = AppHost.home();
        home.findViewById(R.id.main_toolbar_more_linearLayout).performClick();
        Activity explore = AppHost.start(started());
        assertEquals("Explore", text(explore, R.id.generic_list_title_textView));
        assertTrue(rows().containsAll(List.of("Old Norse", "Old English", "Celtic", "Runes", "Vegvisir")));

        clickRow(explore, "Old Norse");
        clickRow(explore, "Æsir");
        assertEquals("Æsir (24)", text(explore, R.id.generic_list_title_textView));
        assertTrue(rows().contains("Odin"));

        // Each back press goes up exactly one level, in reverse order. At the top, a third press
        // finishes the activity instead of showing another menu.
        back(explore);
        assertEquals("Old Norse", text(explore, R.id.generic_list_title_textView));
        back(explore);
        assertEquals("Explore", text(explore, R.id.generic_list_title_textView));
        back(explore);
        assertTrue(explore.isFinishing());
    }

    @Test
    public void anEntryTappedInACategoryOpensItsArticleAndBackReturnsToTheCategory() throws Exception {
        AppHost.home();
        // list("aesir") opens SearchActivity straight in the Æsir category, as a menu tap would.
        Activity aesir = list("aesir");
        clickRow(aesir, "Odin");
        Activity reader = read(started());

        assertEquals("Odin", text(reader, R.id.title_reader_textView).trim());
        // The second title line names the category the article was opened from.
        assertEquals("Found in Æsir", text(reader, R.id.title_reader_textView2));
        assertTrue(text(reader, R.id.body_reader_textView).startsWith("Odin. Placeholder entry for the encyclopedia."));
        // genericReaderSectionsParent holds one container per section; the first child of the
        // first container is that section's heading.
        TextView section = (TextView) ((ViewGroup) ((ViewGroup) reader.findViewById(R.id.genericReaderSectionsParent)).getChildAt(0)).getChildAt(0);
        assertEquals("Overview", section.getText().toString());
        // Each opened entry is put at the front of the history string as its name followed by a
        // "{date:" tag.
        assertTrue(MainActivity.itemHistory.startsWith("Odin {date:"));

        // Back from an article reached from a category finishes the reader and starts
        // SearchActivity again, with getSearchAction still "aesir", so the same list reopens.
        back(reader);
        assertTrue(reader.isFinishing());
        assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("aesir", prefs().getString("getSearchAction", ""));
    }

    @Test
    public void sharingAnEntryNameIntoTheAppOpensItsArticle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        prefs().edit().putString("isStartUpDialogShown", "true").commit();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Þórr").setPackage(app.getPackageName());
        // The target is found through the package manager, the way the system routes a text/plain
        // ACTION_SEND, so the test uses the manifest's share filter instead of naming a class.
        ResolveInfo target = app.getPackageManager().resolveActivity(share, 0);
        AppHost.start(share.setClassName(app, target.activityInfo.name));

        assertEquals(ReaderPage.class.getName(), started().getComponent().getClassName());
        // The shared Old Norse spelling Þórr resolves to the entry stored as Thor.
        assertEquals("Thor", prefs().getString("getReaderPageTitle", ""));
    }

    @Test
    public void readAloudAndTitlePronunciationShowTheFreeUserThePremiumDialog() throws Exception {
        AppHost.home();
        Activity reader = readEntry("Odin", "search");

        reader.findViewById(R.id.generic_reader_bottom_bar_tts_imageView).performClick();
        // The engine is created on the tap. Calling its init listener with SUCCESS completes
        // start-up under Robolectric, and after that a free user gets the premium sheet while
        // nothing is spoken.
        shadowOf(MainActivity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(premiumShown());
        assertNull(shadowOf(MainActivity.tts).getLastSpokenText());

        ShadowDialog.getLatestDialog().dismiss();
        reader.findViewById(R.id.generic_reader_speak_title_imageView).performClick();
        assertTrue(premiumShown());
        // For a free user, title pronunciation never creates a MediaPlayer.
        assertNull(ReaderPageData.mediaPlayer);
    }

    @Test
    public void oldNorseNamesAndRunicTextSwitchesInSettingsArePremium() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.activity_main_settings_imageButton).performClick();
        Activity settings = AppHost.start(started());

        // After each premium sheet is dismissed, the next switch is tried. Neither switch changes
        // its saved value, which is the string "false", not a boolean.
        settings.findViewById(R.id.settings_switch_old_norse_names).performClick();
        assertTrue(premiumShown());
        ShadowDialog.getLatestDialog().dismiss();
        settings.findViewById(R.id.settings_switch_runes).performClick();
        assertTrue(premiumShown());
        assertEquals("false", prefs().getString("useOldNorseNames", "false"));
        assertEquals("false", prefs().getString("useRunicText", "false"));
    }

    @Test
    public void inAppBrowserModeOpensAnEntryWithALinkInACustomTab() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.activity_main_settings_imageButton).performClick();
        Activity settings = AppHost.start(started());
        // Browser mode is stored as a real boolean, unlike the string-valued name and rune
        // settings.
        settings.findViewById(R.id.settings_switch_browser_mode).performClick();
        assertTrue(prefs().getBoolean("isUsingInAppBrowser", false));

        Activity aesir = list("aesir");
        clickRow(aesir, "Thor");
        Intent tab = started();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // With browser mode on, a row whose credit info has an authorLink opens that link as
        // ACTION_VIEW. The category list stays open, and the entry still goes into history.
        assertEquals(new ReaderPageData().getCreditInfo("Thor", "authorLink"), tab.getDataString());
        assertFalse(aesir.isFinishing());
        assertTrue(MainActivity.itemHistory.startsWith("Thor {date:"));
    }

    @Test
    public void aBookmarkedEntryIsListedInFavouritesUntilCleared() throws Exception {
        Activity home = AppHost.home();
        Activity aesir = list("aesir");
        // item_imageView on a row toggles the bookmark. Favourites are kept as one string, with
        // the prefix "&favourite=" before each name.
        row(aesir, "Odin").findViewById(R.id.item_imageView).performClick();
        assertEquals("Odin added to favourites", toast());
        assertEquals("&favourite=Odin", prefs().getString("favouritesString", ""));

        // main_settings_new_imageButton opens a shortcut dialog; its favourites card starts the
        // favourites list.
        home.findViewById(R.id.main_settings_new_imageButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_small_favourites_shortcut_cardView_imageButton).performClick();
        Activity favourites = AppHost.start(started());
        assertEquals(List.of("Odin"), rows());
        assertEquals("Favourites (1)", text(favourites, R.id.generic_list_title_textView));

        // clear_favourites_button empties the pref and closes the list at once.
        favourites.findViewById(R.id.clear_favourites_button).performClick();
        assertEquals("", prefs().getString("favouritesString", "x"));
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void readingHistoryListsReadEntriesUnderTheirDateAndClearsAfterConfirming() throws Exception {
        // History is seeded newest first as a ", "-separated string. The list adds a header row
        // before each new date; its line1 is the "{date:" part without the closing brace. So two
        // entries on two dates give four rows.
        prefs().edit().putString("itemHistory", "Thor {date:2 May 2025}, Odin {date:1 May 2025}").commit();
        Activity home = AppHost.home();
        home.findViewById(R.id.main_settings_new_imageButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_small_history_shortcut_cardView_imageButton).performClick();
        Activity history = AppHost.start(started());
        assertEquals(List.of("{date:2 May 2025", "Thor {date:2 May 2025}", "{date:1 May 2025", "Odin {date:1 May 2025}"), rows());
        // The header row itself shows only the date.
        assertEquals("2 May 2025", ((TextView) row(history, "{date:2 May 2025").findViewById(R.id.textview_line1)).getText().toString());

        // History reuses the clear_favourites_button id. Here it closes the list without clearing;
        // the "Clear history" confirmation appears on the home screen, which is why home is
        // brought up again before confirming.
        history.findViewById(R.id.clear_favourites_button).performClick();
        assertTrue(history.isFinishing());
        AppHost.home();
        dialogTitled("Clear history").findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        assertEquals("", prefs().getString("itemHistory", "x"));
    }

    @Test
    public void theOldNorseNamesListIsPremium() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.main_toolbar_more_linearLayout).performClick();
        Activity explore = AppHost.start(started());
        clickRow(explore, "Old Norse");
        // A premium-only list keeps the user on the parent menu, with its heading unchanged.
        clickRow(explore, "Old Norse Names");
        assertTrue(premiumShown());
        assertEquals("Old Norse", text(explore, R.id.generic_list_title_textView));
    }

    // ----- Search -----

    @Test
    public void theSearchFilterFoldsCyrillicRunesAndCommonSpellingsToTheEntryNames() throws Exception {
        AppHost.home();
        Activity search = list("search");
        // Cyrillic, runic and alternative spellings all fold onto entry names. The Cyrillic and
        // Baldur queries expect exactly one row, while the rune query is only checked to include
        // Thor.
        type(search, "Один");
        assertEquals(List.of("Odin"), rows());
        type(search, "ᚦᛟᚱ");
        assertTrue(rows().contains("Thor"));
        type(search, "Baldur");
        assertEquals(List.of("Baldr"), rows());
    }

    @Test
    public void aTagChipSwitchesTheSearchToThatCategoryList() throws Exception {
        AppHost.home();
        Activity search = list("search");
        search.findViewById(R.id.activity_main_search_tags_textView_jotnar).performClick();
        idle();
        // The expected count comes from the same name source. Splitting on "(break)" gives one
        // piece before the first marker and one per name, so the count is the length minus one;
        // for example, "(break)A(break)B" splits into "", "A", "B", which gives 2.
        int giants = ContentNames.jotnarNames().split("\\(break\\)").length - 1;
        assertEquals("Jǫtnar (" + giants + ")", text(search, R.id.generic_list_title_textView));
        // In category mode the free-text search box is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_editText).getVisibility());
    }

    @Test
    public void theSearchOpensOnRecentHistoryWhoseEntriesOpenAndWhoseDateHeadersDoNot() throws Exception {
        prefs().edit().putString("itemHistory", "Thor {date:2 May 2025}, Odin {date:1 May 2025}").commit();
        AppHost.home();
        Activity search = list("search");
        // With an empty search box, the list opens on the reading history, date headers included.
        assertEquals(List.of("{date:2 May 2025", "Thor {date:2 May 2025}", "{date:1 May 2025", "Odin {date:1 May 2025}"), rows());

        // A date header row is not an entry, so tapping it starts nothing and started() returns
        // null.
        clickRow(search, "{date:2 May 2025");
        assertNull(started());
        clickRow(search, "Thor {date:2 May 2025}");
        assertEquals(ReaderPage.class.getName(), started().getComponent().getClassName());
        assertEquals("Thor", prefs().getString("getReaderPageTitle", ""));
    }

    @Test
    public void voiceSearchWithoutTheMicrophonePermissionAsksForItInsteadOfListening() throws Exception {
        AppHost.home();
        Activity search = list("search");
        search.findViewById(R.id.generic_list_voice_search_imageButton).performClick();
        // 444 is the request code of the audio permission request. The user gets a toast, and no
        // recognizer activity starts.
        assertEquals(444, shadowOf(search).getLastRequestedPermission().requestCode);
        assertEquals("Missing microphone/audio permission(s)", toast());
        assertNull(started());
    }

    // ----- Advanced search -----

    @Test
    public void advancedSearchKeepsWholeTitlesWhenOneEndsWithAnother() throws Exception {
        // The phrase is shared by many entries, so the hits include pairs where one key ends with
        // another, such as brunhild and hild or geiravor and vor. All six must appear as separate
        // titles.
        advancedSearch("placeholder paragraph for the overview");
        // The results are kept as one ", "-joined string of display titles.
        List<String> titles = List.of(MainActivity.advancedSearchResults.split(", "));
        assertTrue(titles.toString(), titles.containsAll(List.of("brokk", "brunhild", "hild", "gefion", "geiravor", "vor")));
        // anglo_saxon and anglo_saxon_runes, thing and thing_assembly: one title each, the one the reader knows.
        assertEquals(1, titles.stream().filter(title -> title.startsWith("Anglo-Saxon")).count());
        assertEquals(1, titles.stream().filter(title -> title.startsWith("Thing")).count());
        Activity results = AppHost.start(started());
        // The result row for the assembly opens that article, shown by the start of its body.
        clickRow(results, "Thing (assembly)");
        Activity reader = read(started());
        assertTrue(text(reader, R.id.body_reader_textView).startsWith("Thing (assembly). Placeholder entry"));
    }

    @Test
    public void advancedSearchLeavesOutHavamalAndEddaTextsAndSaysWhenNothingElseMatches() throws Exception {
        // This phrase occurs only in texts that advanced search leaves out, so the toast reports
        // no match, the result string stays empty and no list starts.
        advancedSearch("Placeholder stanza");
        assertEquals("No texts containing 'Placeholder stanza'", toast());
        assertEquals("", MainActivity.advancedSearchResults);
        assertNull(started());
    }

    @Test
    public void theAdvancedSearchLinkInTheSearchListOpensTheFullTextDialogOnTheHomeScreen() throws Exception {
        AppHost.home();
        Activity search = list("search");
        // The link finishes the search list, and the full-text dialog is found on the home screen
        // once that screen is back in front.
        search.findViewById(R.id.mainActivityAdvancedSearchTextView).performClick();
        assertTrue(search.isFinishing());
        AppHost.home();
        assertNotNull(dialogTitled("Advanced search").findViewById(R.id.activity_custom_dialog_body_editText));
    }

    // ----- Explore -----

    @Test
    public void lockedExploreItemsAreGreyedAndShowTheFreeUserThePremiumDialog() throws Exception {
        AppHost.home();
        // "showNorseMenu" is the getSearchAction value that opens Explore's top menu.
        Activity explore = list("showNorseMenu");
        View quizzes = row(explore, "Quizzes");
        // Locked rows draw line1 at alpha 0.5 and open rows at 1. A delta of 0 requires those
        // exact values.
        assertEquals(0.5f, quizzes.findViewById(R.id.textview_line1).getAlpha(), 0f);
        assertEquals(1f, row(explore, "Old Norse").findViewById(R.id.textview_line1).getAlpha(), 0f);
        quizzes.performClick();
        assertTrue(premiumShown());
        assertFalse(explore.isFinishing());
    }

    @Test
    public void theEditButtonOfExploreLetsTheUserHideASection() throws Exception {
        AppHost.home();
        Activity explore = list("showNorseMenu");
        // The edit button closes Explore and leaves a dialog on the home screen with one switch
        // per section.
        explore.findViewById(R.id.generic_list_edit_imageButton).performClick();
        assertTrue(explore.isFinishing());
        AppHost.home();
        // Turning the Celtic switch off and confirming hides that row the next time Explore opens,
        // while Old Norse stays.
        Dialog edit = dialogTitled("Hide show explore items");
        edit.findViewById(R.id.activity_custom_dialog_body_materialSwitch_celtic).performClick();
        edit.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        list("showNorseMenu");
        assertFalse(rows().contains("Celtic"));
        assertTrue(rows().contains("Old Norse"));
    }

    @Test
    public void backFromAGaelicListReturnsToTheCelticMenu() throws Exception {
        AppHost.home();
        Activity explore = list("showNorseMenu");
        clickRow(explore, "Celtic");
        clickRow(explore, "Gaelic");
        // A Gaelic list's heading carries its parent name and the row count in brackets.
        assertEquals("Celtic (Gaelic) (" + rows().size() + ")", text(explore, R.id.generic_list_title_textView));
        back(explore);
        // Back goes to the Celtic submenu with exactly its two rows, not to Explore's top menu.
        assertEquals(List.of("Gaelic", "Celtic Names"), rows());
    }

    @Test
    public void exploreLinksOutsideTheAppOpenInACustomTabAndKeepTheMenuOpen() throws Exception {
        AppHost.home();
        Activity explore = list("showNorseMenu");
        // Huginn's target lies outside the app, so it opens as ACTION_VIEW while Explore stays
        // open.
        clickRow(explore, "Huginn");
        Intent tab = started();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://assistant.example", tab.getDataString());
        assertFalse(explore.isFinishing());
    }

    // ----- Reader -----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy text layout maps every touch to offset 0
    public void tappingANameInAnArticleOpensItsMiniReaderWhichOpensTheFullPage() throws Exception {
        AppHost.home();
        Activity reader = readEntry("Odin", "search");
        // Tapping a name inside the body opens a mini reader dialog for that entry. Its Open
        // button starts the full ReaderPage through the same title pref.
        tapWord(reader.findViewById(R.id.body_reader_textView), "Thor");
        Dialog mini = ShadowDialog.getLatestDialog();
        assertEquals("Thor", ((TextView) mini.findViewById(R.id.title_reader_textView)).getText().toString());

        mini.findViewById(R.id.genericReaderSheetTextViewOpen).performClick();
        assertEquals(ReaderPage.class.getName(), started().getComponent().getClassName());
        assertEquals("Thor", prefs().getString("getReaderPageTitle", ""));
    }

    @Test
    public void aRuneArticleShowsItsWholeTextAndOffersTheGlyphToCopy() throws Exception {
        AppHost.home();
        // Rune articles use the "runes" action and a title with the glyph after the name. The copy
        // button is shown for them and puts only the glyph on the clipboard.
        Activity reader = readEntry("Fehu ᚠ", "runes");
        assertTrue(text(reader, R.id.body_reader_textView).contains("Meaning: placeholder meaning of Fehu"));
        TextView copy = reader.findViewById(R.id.runes_copy_rune_button);
        assertEquals(View.VISIBLE, copy.getVisibility());
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ᚠ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void monthPagesAreWrittenFromTheNorseCalendar() throws Exception {
        AppHost.home();
        Activity reader = readEntry("January", "search");
        // The month article's body is built from calendar text that names the months falling
        // within it.
        assertTrue(text(reader, R.id.body_reader_textView).contains("can be celebrated in January, which contains the months"));
    }

    @Test
    public void onlyCategoryArticlesReturnToTheirListAndOnlyWhileThatSettingIsOn() throws Exception {
        AppHost.home();
        // An article reached from search finishes on back and starts nothing.
        Activity searched = readEntry("Odin", "search");
        back(searched);
        assertTrue(searched.isFinishing());
        assertNull(started());

        // With isReturnToPreviousExploreMenu off, even a category article just finishes. Compare
        // the earlier test, where back from an Æsir article started SearchActivity again.
        prefs().edit().putBoolean("isReturnToPreviousExploreMenu", false).commit();
        Activity category = readEntry("Odin", "aesir");
        back(category);
        assertTrue(category.isFinishing());
        assertNull(started());
    }

    @Test
    public void searchingInsideAnArticleHighlightsTheMatchesAndOpensTheSectionsThatHoldThem() throws Exception {
        AppHost.home();
        Activity reader = readEntry("Odin", "search");
        ((EditText) reader.findViewById(R.id.search_editText)).setText("overview section");
        idle();
        ViewGroup section = (ViewGroup) ((ViewGroup) reader.findViewById(R.id.genericReaderSectionsParent)).getChildAt(0);
        // waitForLoad is called after the query too, before the section text and its spans are
        // read.
        waitForLoad(reader);
        TextView sectionText = (TextView) section.getChildAt(0);
        // The section's second child reports "true" in its contentDescription when the section
        // holding a match has been opened.
        assertEquals("true", section.getChildAt(1).getContentDescription().toString());
        assertTrue(sectionText.getText().toString().contains("overview section of Odin"));
        Spanned spanned = (Spanned) sectionText.getText();
        // One occurrence of the phrase gives exactly one BackgroundColorSpan.
        assertEquals(1, spanned.getSpans(0, spanned.length(), BackgroundColorSpan.class).length);
    }

    @Test
    public void theReaderTextSettingsSaveTheTextSizeAndKeepTheExtraFontsForPremium() throws Exception {
        AppHost.home();
        Activity reader = readEntry("Odin", "search");
        reader.findViewById(R.id.generic_reader_bottom_bar_menu_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_reader_text_settings).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        SeekBar size = settings.findViewById(R.id.generic_reader_text_settings_font_seekBar);
        // The size is saved from the stop-tracking callback, which a setProgress call from code
        // does not fire, so the test calls that callback itself. The value is stored as the string
        // "30".
        size.setProgress(30);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals("30", prefs().getString("readerTextSize", ""));

        settings.findViewById(R.id.generic_reader_text_settings_appCompatButton_font_old_london).performClick();
        assertTrue(premiumShown());
        // Choosing a premium font shows the sheet and leaves getPreferredFont empty.
        assertEquals("", prefs().getString("getPreferredFont", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy Paint keeps its alpha apart from its colour
    public void theReaderMenuHighlighterShowsThePenToolsAndHoldsThePageStill() throws Exception {
        AppHost.home();
        Activity reader = readEntry("Odin", "search");
        reader.findViewById(R.id.generic_reader_bottom_bar_menu_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_reader_highlighter).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.reader_page_highlight_tools_relativeLayout).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.reader_page_paintView).getVisibility());
        // The scroll view's touch listener returns true for a move while the highlighter is on.
        // This uses up the event, so the page does not scroll under the pen.
        MotionEvent drag = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0);
        View page = reader.findViewById(R.id.generic_reader_scrollView);
        assertTrue(shadowOf(page).getOnTouchListener().onTouch(page, drag));

        // A blue pen draws half transparent, and turning the eraser off brings back the chosen colour.
        reader.findViewById(R.id.reader_page_highlight_tools_colour_imageButton).performClick();
        Dialog colours = ShadowDialog.getLatestDialog();
        ((SeekBar) colours.findViewById(R.id.activity_custom_dialog_seekBar_red)).setProgress(0);
        ((SeekBar) colours.findViewById(R.id.activity_custom_dialog_seekBar_green)).setProgress(0);
        ((SeekBar) colours.findViewById(R.id.activity_custom_dialog_seekBar_blue)).setProgress(255);
        colours.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        View eraser = reader.findViewById(R.id.reader_page_highlight_tools_eraser_imageButton);
        eraser.performClick();
        // The first click turns the eraser on and the second turns it off, which must bring back
        // the colour chosen before.
        eraser.performClick();
        // The pen is the paint view's private "paint" field, read by reflection.
        Paint pen = ReflectionHelpers.getField(reader.findViewById(R.id.reader_page_paintView), "paint");
        // Pure blue from the three seek bars comes back with alpha 127, just under half of 255, so
        // highlights are half transparent.
        assertEquals(Color.argb(127, 0, 0, 255), pen.getColor());
    }

    @Test
    public void aSpokenPhraseReturnedToTheReaderOpensTheSearchWithIt() throws Exception {
        AppHost.home();
        ReaderPage reader = (ReaderPage) readEntry("Odin", "search");
        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("Freyja")));
        // The reader handles the recognizer reply itself under request code 55555 and passes the
        // phrase on to SearchActivity.
        reader.onActivityResult(55555, Activity.RESULT_OK, spoken);
        Activity search = AppHost.start(started());
        assertEquals("Freyja", ((EditText) search.findViewById(R.id.search_editText)).getText().toString());
        // The spoken spelling Freyja matches the entry spelled Freya.
        assertTrue(rows().contains("Freya"));
    }

    // ----- Sharing into the app -----

    @Test
    public void sharedTextThatNamesNoEntryOpensTheTranslatorWithIt() throws Exception {
        prefs().edit().putString("isStartUpDialogShown", "true").commit();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hail the guest")
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        AppHost.start(share);
        Intent next = started();
        // Shared text that names no entry is sent to the Translator, with the text in the
        // passedText extra.
        assertEquals(Translator.class.getName(), next.getComponent().getClassName());
        assertEquals("hail the guest", next.getStringExtra("passedText"));
    }

    // ----- Read aloud -----

    @Test
    public void premiumReadAloudSpeaksTheArticleAndASecondTapStopsIt() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        // Marks UK English as available in Robolectric's TTS shadow before the engine is created.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        AppHost.home();
        Activity reader = readEntry("Odin", "search");
        View button = reader.findViewById(R.id.generic_reader_bottom_bar_tts_imageView);

        button.performClick();
        TextToSpeech engine = MainActivity.tts;
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(MainActivity.isVoiceActivated);
        // Once init succeeds, the article body is spoken from its start and isVoiceActivated is
        // set.
        assertTrue(shadowOf(engine).getLastSpokenText().startsWith("Odin. Placeholder entry for the encyclopedia."));

        // A second tap shuts the same engine down and clears the flag, rather than speaking again.
        button.performClick();
        assertTrue(shadowOf(engine).isShutdown());
        assertFalse(MainActivity.isVoiceActivated);
    }

    @Test
    public void premiumTitlePronunciationPlaysTheEntrysAudioAndExplainsItOnlyOnce() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        // Every media source reports a 500 ms duration, so the shadow player can be prepared and
        // started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        AppHost.home();
        Activity reader = readEntry("Odin", "search");
        View speak = reader.findViewById(R.id.generic_reader_speak_title_imageView);

        speak.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ReaderPageData.mediaPlayer).getState());
        // The first playback shows a "Read aloud" notice. After it is dismissed, a second tap must
        // not show another one, which the loop checks against every dialog still showing.
        Dialog notice = dialogTitled("Read aloud");
        notice.dismiss();
        speak.performClick();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && dialog != notice && dialogTitle(dialog).equals("Read aloud"));
        }
    }

    @Test
    public void aNameWithoutPronunciationAudioSaysSoWithTheFoldedName() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        AppHost.home();
        // The missing-audio toast names the key looked up: lower case, with the hyphen and spaces
        // turned into underscores, so "Sister-wife of Njord" becomes sister_wife_of_njord.
        Activity reader = readEntry("Sister-wife of Njord", "search");
        reader.findViewById(R.id.generic_reader_speak_title_imageView).performClick();
        assertEquals("Audio not found for sister_wife_of_njord", toast());
    }

    @Test
    public void runicTextCannotBeReadAloud() throws Exception {
        // Runic mode is a string pref. Read aloud turns it down with a toast before any engine is
        // created, so tts stays null.
        prefs().edit().putString("useRunicText", "true").commit();
        AppHost.home();
        Activity reader = readEntry("Odin", "search");
        reader.findViewById(R.id.generic_reader_bottom_bar_tts_imageView).performClick();
        assertEquals("TTS is not compatible with Runic text", toast());
        assertNull(MainActivity.tts);
    }

    @Test
    public void theSpeakerOnAFreeCategoryRowShowsThePremiumDialog() throws Exception {
        AppHost.home();
        Activity aesir = list("aesir");
        // item_imageView_arrow is the speaker on a category row, which is also premium-only.
        row(aesir, "Odin").findViewById(R.id.item_imageView_arrow).performClick();
        assertTrue(premiumShown());
    }

    // ----- Old Norse names / runic text -----

    @Test
    public void theCategoryListSwitchSnapsBackForTheFreeUser() throws Exception {
        AppHost.home();
        Activity aesir = list("aesir");
        CompoundButton names = aesir.findViewById(R.id.generic_list_switch_old_norse_names);
        assertEquals(View.VISIBLE, names.getVisibility());
        names.performClick();
        // The switch is unchecked again after the click, and the static
        // MainActivity.useOldNorseNames stays "false".
        assertFalse(names.isChecked());
        assertTrue(premiumShown());
        assertEquals("false", MainActivity.useOldNorseNames);
    }

    @Test
    public void premiumOldNorseNamesRenameListRowsAndTheArticleTitle() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        AppHost.home();
        Activity aesir = list("aesir");
        // For premium users the list switch stores "true". rows() still holds the English key, so
        // row(aesir, "Odin") finds the row, while its line1 view shows the Old Norse name.
        aesir.findViewById(R.id.generic_list_switch_old_norse_names).performClick();
        idle();
        assertEquals("true", prefs().getString("useOldNorseNames", ""));
        assertEquals("Óðinn", ((TextView) row(aesir, "Odin").findViewById(R.id.textview_line1)).getText().toString());

        // A later article inherits the setting, so its body starts with the Old Norse name.
        Activity reader = readEntry("Odin", "aesir");
        assertTrue(text(reader, R.id.body_reader_textView).startsWith("Óðinn. Placeholder entry"));
    }

    @Test
    public void premiumRunicTextAndOldNorseNamesExcludeEachOtherInSettings() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        Activity home = AppHost.home();
        home.findViewById(R.id.activity_main_settings_imageButton).performClick();
        Activity settings = AppHost.start(started());
        CompoundButton names = settings.findViewById(R.id.settings_switch_old_norse_names);
        CompoundButton runes = settings.findViewById(R.id.settings_switch_runes);

        // Turning runes on after names turns names off, both in the prefs and in the checked state
        // of the switches.
        names.performClick();
        assertEquals("true", prefs().getString("useOldNorseNames", ""));
        runes.performClick();
        assertEquals("true", prefs().getString("useRunicText", ""));
        assertEquals("false", prefs().getString("useOldNorseNames", ""));
        assertFalse(names.isChecked());
        assertTrue(runes.isChecked());
    }

    @Test
    public void runicTextModeShowsTheArticleInElderFuthark() throws Exception {
        prefs().edit().putString("useRunicText", "true").commit();
        AppHost.home();
        Activity reader = readEntry("Odin", "search");
        String body = text(reader, R.id.body_reader_textView);
        // The expected start is computed through Norse itself rather than written out in runes,
        // and the body is the failure message.
        assertTrue(body, body.startsWith(Norse.fromHtml(new Norse().elderFutharkTranslation("Odin", true)).toString()));
    }

    // ----- In-app browser -----

    @Test
    public void theReaderBannerTurnsOnTheInAppBrowserAndClosesTheArticle() throws Exception {
        AppHost.home();
        Activity reader = readEntry("Odin", "search");
        // The banner shows only while browser mode is off. Tapping it turns the mode on and
        // finishes the reader, so the next article hides it.
        View banner = reader.findViewById(R.id.reader_page_try_browser_appCompatButton);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertTrue(prefs().getBoolean("isUsingInAppBrowser", false));
        assertTrue(reader.isFinishing());
        Activity next = readEntry("Odin", "search");
        assertEquals(View.GONE, next.findViewById(R.id.reader_page_try_browser_appCompatButton).getVisibility());
    }

    @Test
    public void inBrowserModeAnEntryWithoutALinkStillOpensInTheReader() throws Exception {
        prefs().edit().putBoolean("isUsingInAppBrowser", true).commit();
        AppHost.home();
        Activity search = list("search");
        type(search, "misconceptions");
        // This entry has an empty authorLink, so it still opens in ReaderPage with browser mode
        // on.
        assertEquals("", new ReaderPageData().getCreditInfo("Common misconceptions", "authorLink"));
        clickRow(search, "Common misconceptions");
        assertEquals(ReaderPage.class.getName(), started().getComponent().getClassName());
    }

    // ----- Favourites -----

    @Test
    public void theReaderMenuAddsTheArticleToFavouritesAndRemovesItAgain() throws Exception {
        AppHost.home();
        Activity reader = readEntry("Odin", "search");
        reader.findViewById(R.id.generic_reader_bottom_bar_menu_button).performClick();
        // The menu's favourite button is a toggle; when the menu opens a second time, it reads
        // "Remove from favourites".
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_reader_favourite).performClick();
        assertEquals("&favourite=Odin", prefs().getString("favouritesString", ""));

        reader.findViewById(R.id.generic_reader_bottom_bar_menu_button).performClick();
        TextView favourite = ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_reader_favourite);
        assertEquals("Remove from favourites", favourite.getText().toString());
        favourite.performClick();
        assertEquals("", prefs().getString("favouritesString", "x"));
    }

    @Test
    public void removingAFavouriteDropsItsRowAndUndoPutsItBack() throws Exception {
        prefs().edit().putString("favouritesString", "&favourite=Odin&favourite=Thor").commit();
        AppHost.home();
        Activity favourites = list("favourites");
        // A long press opens a row menu whose favourite button removes the name. The Snackbar's
        // undo adds it back at the end of the string, not in its old place.
        row(favourites, "Odin").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_favourite).performClick();
        idle();
        assertEquals("&favourite=Thor", prefs().getString("favouritesString", ""));
        assertEquals(List.of("Thor"), rows());

        View undo = favourites.findViewById(com.google.android.material.R.id.snackbar_action);
        undo.performClick();
        idle();
        assertEquals("&favourite=Thor&favourite=Odin", prefs().getString("favouritesString", ""));
        assertEquals(List.of("Thor", "Odin"), rows());
    }

    @Test
    public void freeFavouritesStopAtTenAndTheUnlockRowShowsThePremiumDialog() throws Exception {
        StringBuilder favourites = new StringBuilder();
        // subList(1, 12) skips the first split piece and takes 11 Æsir names, one more than the
        // free list shows.
        for (String name : Arrays.asList(ContentNames.aesirNames().split("\\(break\\)")).subList(1, 12)) {
            favourites.append("&favourite=").append(name);
        }
        prefs().edit().putString("favouritesString", favourites.toString()).commit();
        AppHost.home();
        Activity list = list("favourites");
        String unlock = list.getString(R.string.unlock_unlimited_favourites);
        // Ten favourites plus the unlock row make 11 rows, with the unlock row last; tapping it
        // only shows the premium sheet.
        assertEquals(11, rows().size());
        assertEquals(unlock, rows().get(10));
        clickRow(list, unlock);
        assertTrue(premiumShown());
        assertNull(started());
    }

    // ----- History -----

    @Test
    public void freeHistoryStopsAtTenAndTheUnlockRowShowsThePremiumDialog() throws Exception {
        StringBuilder history = new StringBuilder();
        // subList(1, 13) takes 12 names, all on one date. With one date header, 10 entries and the
        // unlock row, that comes to 12 rows.
        for (String name : Arrays.asList(ContentNames.aesirNames().split("\\(break\\)")).subList(1, 13)) {
            history.append(name).append(" {date:1 May 2025}, ");
        }
        prefs().edit().putString("itemHistory", history.toString()).commit();
        AppHost.home();
        Activity list = list("showHistory");
        String unlock = list.getString(R.string.unlock_full_history);
        assertEquals(12, rows().size());
        assertEquals(unlock, rows().get(11));
        clickRow(list, unlock);
        assertTrue(premiumShown());
        assertNull(started());
    }

    @Test
    public void readingAnEntryAgainMovesItToTheTopOfTheHistoryWithoutADuplicate() throws Exception {
        prefs().edit().putString("itemHistory", "Odin {date:1 May 2025}, Thor {date:1 May 2025}").commit();
        AppHost.home();
        // Reading Thor again puts it first with a new date and drops its old entry, so two entries
        // remain. Odin keeps its original date, and lastViewedItem records the plain title.
        readEntry("Thor", "search");
        String[] entries = MainActivity.itemHistory.split(", ");
        assertEquals(2, entries.length);
        assertTrue(entries[0].startsWith("Thor {date:"));
        assertEquals("Odin {date:1 May 2025}", entries[1]);
        assertEquals("Thor", prefs().getString("lastViewedItem", ""));
    }

    // ----- Name lists -----

    @Test
    public void premiumNameListsCopyTheTappedNameWithoutOpeningAnArticle() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        AppHost.home();
        // "showCelticMenu" opens Explore directly at the Celtic submenu.
        Activity explore = list("showCelticMenu");
        clickRow(explore, "Celtic Names");
        assertEquals("Celtic Names (" + rows().size() + ")", text(explore, R.id.generic_list_title_textView));
        // For premium users a name-list row copies the name to the clipboard instead of opening
        // anything.
        clickRow(explore, "Niamh");
        ClipboardManager clipboard = (ClipboardManager) explore.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Niamh", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(started());
        assertFalse(explore.isFinishing());
    }

    // ---------------------------------------------------------------------------------------

    private static SharedPreferences prefs() {
        // The app's "prefs" file, as the tests seed and read it. commit() is used throughout so
        // each value is written before the next activity reads it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Moves the paused main looper 600 ms forward so that posted and delayed UI work, such as
        // filtering, dialogs and Snackbars, has run before asserting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Opens SearchActivity in the given list mode, as showGenericListDialog does. */
    /** Long-presses the home search bar and searches the texts for the phrase. */
    private static void advancedSearch(String phrase) throws Exception {
        Activity home = AppHost.home();
        // A long press on the search bar, unlike a tap, opens the full-text dialog in place on the
        // home screen.
        home.findViewById(R.id.homePageSearchBarLinearLayout).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.activity_custom_dialog_body_editText)).setText(phrase);
        dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        idle();
    }

    private static Activity list(String action) throws Exception {
        // SearchActivity chooses its mode from getSearchAction: "search", a category such as
        // "aesir", "favourites", "showHistory" or a menu key such as "showNorseMenu".
        prefs().edit().putString("getSearchAction", action).commit();
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
    }

    /** Opens ReaderPage for an entry with the prefs that a list tap writes. */
    private static Activity readEntry(String title, String action) throws Exception {
        // Both prefs are written before the start, because ReaderPage reads the title and the
        // action when it opens.
        prefs().edit().putString("getReaderPageTitle", title).putString("getReaderPageAction", action).commit();
        return read(new Intent(RuntimeEnvironment.getApplication(), ReaderPage.class));
    }

    /** Starts ReaderPage and waits until LoadTextTask has streamed the body in. */
    private static Activity read(Intent intent) throws Exception {
        Activity reader = AppHost.start(intent);
        waitForLoad(reader);
        return reader;
    }

    /** LoadTextTask streams text from a worker thread; its progress bar hides when the last paragraph is in. */
    private static void waitForLoad(Activity reader) throws InterruptedException {
        View progress = reader.findViewById(R.id.spinningProgressBarGenericReader);
        // Polls at most 100 times at 20 ms, about two seconds. The sleep lets the worker thread
        // post, and idle() runs those posts. If time runs out, the helper returns quietly and the
        // test's own assertions then fail.
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final 600 ms idle runs any delayed work posted after the bar was hidden.
        idle();
    }

    /** The next activity the app started, past the runtime-permission prompts that Robolectric records as started too. */
    private static Intent started() {
        // Every permission prompt is passed over, so null means the app started nothing else.
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_editText)).setText(text);
        idle();
    }

    /** A finger tap on the first letters of a word in a text view. */
    private static void tapWord(TextView view, String word) {
        // Adding 1 aims at the word's second character so the tap lands inside the word, not on
        // its boundary.
        int at = view.getText().toString().indexOf(word) + 1;
        Layout layout = view.getLayout();
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
        // One pixel below the line's top edge keeps y inside that line.
        float y = view.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(at)) + 1;
        long now = SystemClock.uptimeMillis();
        // A DOWN followed by an UP 50 ms later at the same point makes a tap on the text under it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        // The list is MainActivity.mGenericList, a static shared by whichever list screen is
        // showing. Rows are identified by line1, which can differ from the text displayed.
        for (ExampleItem item : MainActivity.mGenericList) {
            rows.add(item.getLine1());
        }
        return rows;
    }

    /** The bound row view of a list entry, scrolled into place. */
    private static View row(Activity activity, String label) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_gods);
        // RecyclerView binds only rows on screen, so it scrolls to the position and idles before
        // asking for the holder; a null holder fails the assertion.
        int position = rows().indexOf(label);
        assertTrue(label + " not in " + rows(), position >= 0);
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + label + " not laid out", holder);
        return holder.itemView;
    }

    private static void clickRow(Activity activity, String label) {
        row(activity, label).performClick();
        idle();
    }

    private static void back(Activity activity) {
        ((AppCompatActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Toasts use a custom layout, so the text is read from its toast_textView.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textView)).getText().toString();
    }

    /** The latest showing custom dialog with this title. */
    private static Dialog dialogTitled(String title) {
        // The list is reversed to put the newest dialog first, so one opened later wins over an
        // older dialog with the same title that is still showing.
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(shown);
        for (Dialog dialog : shown) {
            if (dialog.isShowing() && title.equals(dialogTitle(dialog))) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog titled " + title);
    }

    private static String dialogTitle(Dialog dialog) {
        TextView title = dialog.findViewById(R.id.activity_custom_dialog_title_textView);
        // Dialogs without the custom title view count as untitled and never match.
        return title == null ? "" : title.getText().toString();
    }

    private static boolean premiumShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The premium offer is a BottomSheetDialog holding unlock_valhalla_button. Requiring it to
        // be the latest dialog and showing ties it to the action just taken.
        return dialog instanceof BottomSheetDialog && dialog.isShowing() && dialog.findViewById(R.id.unlock_valhalla_button) != null;
    }
}
