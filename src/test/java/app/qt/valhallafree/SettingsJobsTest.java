/*
 * Robolectric tests that drive the Settings screen the way a user would: they open it from the
 * main screen's settings button, click views by id, run the main looper, and then check stored
 * preferences, MainActivity statics, dialogs, toasts and started intents. Each test reaches
 * dialogs through ShadowDialog.getLatestDialog, so the order of clicks decides which dialog a
 * check reads. keepStatics and restoreStatics take a copy of shared static state before each test
 * and put it back after, and the free flag is always set back to true. The helpers at the end hold
 * the shared steps: open Settings, click then idle, press keypad digits, pick a language, rate,
 * and read the latest toast.
 */
package app.qt.valhallafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Copies of static values taken before each test, so restoreStatics can put back what a test
     * changed and the next test starts from the same values.
     */
    private Locale locale;
    private int nightMode;
    private boolean darkMode;
    private String history;
    private String favourites;

    /**
     * Runs before every test, before any test code can change these statics.
     */
    @Before
    public void keepStatics() {
        locale = Locale.getDefault();
        nightMode = AppCompatDelegate.getDefaultNightMode();
        darkMode = MainActivity.isDarkMode;
        history = MainActivity.itemHistory;
        favourites = MainActivity.favouritesString;
    }

    @After
    public void restoreStatics() throws Exception {
        // The free flag is set to true rather than restored from a copy, so tests that set it to
        // false to reach gated settings leave the free state behind for the tests that depend on
        // it.
        MainActivity.isUsingValhallaFree = true;
        Locale.setDefault(locale);
        MainActivity.isDarkMode = darkMode;
        // Only when a test changed the night mode; forgetEarlierActivities must run before
        // setDefaultNightMode, not after.
        if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
            AppHost.forgetEarlierActivities();
            AppCompatDelegate.setDefaultNightMode(nightMode);
        }
        MainActivity.itemHistory = history;
        MainActivity.favouritesString = favourites;
    }

    // Settings: opened from the home button; a switch whose change needs a restart restarts the app on close.
    @Test
    public void settingsOpensFromHomeAndRestartsTheAppOnCloseAfterAChange() throws Exception {
        Activity settings = settings();
        // The rendered screen text holds the hemisphere label, which shows that Settings built its
        // content.
        assertTrue(AppHost.screenText(settings).contains("Southern Hemisphere"));
        click(settings, R.id.settings_switch_southern_hemisphere);
        // This switch stores the string "true", not a boolean, so each key must be read with the
        // same getter type that the app writes it with.
        assertEquals("true", MainActivity.prefs.getString("isSouthernHemisphere", ""));

        click(settings, R.id.back_button_imageView);
        // idleFor moves the looper clock ahead by 200 ms, so work posted with a delay on close
        // also runs; idle() alone runs only the tasks that are due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // settings() emptied the started-activity queue, so this intent can only come from the
        // close click; the restart must clear the task.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void switchesThatNeedNoRestartOnlyFinishSettingsOnBack() throws Exception {
        Activity settings = settings();
        click(settings, R.id.settings_switch_browser_mode);
        assertTrue(MainActivity.prefs.getBoolean("isUsingInAppBrowser", false));
        // Return to the previous Explore menu is on while unset.
        click(settings, R.id.settings_switch_return_previous_menu);
        // The default true means this passes only if false was really written; a missing key would
        // return true and fail.
        assertFalse(MainActivity.prefs.getBoolean("isReturnToPreviousExploreMenu", true));

        ((Settings) settings).getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(settings.isFinishing());
        // A null here shows that closing after switches that need no restart started no activity
        // at all.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void performanceModeTurnsFeaturesOffAndLeavingItRestoresImagesHapticsAndAnimations() throws Exception {
        Activity settings = settings();
        click(settings, R.id.settings_switch_performance_mode);
        assertTrue(MainActivity.prefs.getBoolean("isPerformanceMode", false));
        // Turning performance mode on writes "false" to the image, haptic and animation keys and
        // unchecks their switches straight away.
        assertEquals("false", MainActivity.prefs.getString("showImages", ""));
        assertEquals("false", MainActivity.prefs.getString("hapticFeedback", ""));
        assertEquals("false", MainActivity.prefs.getString("seasonalAnimations", ""));
        assertFalse(checked(settings, R.id.settings_switch_show_images));
        assertFalse(checked(settings, R.id.settings_switch_haptic_feedback));

        click(settings, R.id.settings_switch_performance_mode);
        assertFalse(MainActivity.prefs.getBoolean("isPerformanceMode", true));
        // The default "x" tells a stored empty string from a missing key, because getString
        // returns "x" only when the key is absent; leaving performance mode stores "" for
        // showImages.
        assertEquals("", MainActivity.prefs.getString("showImages", "x"));
        assertEquals("true", MainActivity.prefs.getString("hapticFeedback", ""));
        assertEquals("true", MainActivity.prefs.getString("seasonalAnimations", ""));
        assertEquals("false", MainActivity.prefs.getString("useRunicText", ""));
        // The images switch shows checked even though the stored value is "", so an empty value
        // counts as on here.
        assertTrue(checked(settings, R.id.settings_switch_show_images));
        assertTrue(checked(settings, R.id.settings_switch_snow_animation));
    }

    @Test
    public void theFreeUserGetsThePremiumDialogFromEveryGatedSetting() throws Exception {
        Activity settings = settings();
        // Taken before the clicks, so the check at the end can show that the gated reset left the
        // rune date as it was.
        String rune = MainActivity.prefs.getString("dailyRuneDate", "");
        // Eight gated controls: five switches and three buttons.
        int[] gated = {R.id.settings_switch_disable_popups, R.id.settings_switch_old_norse_animation,
                R.id.settings_switch_runes, R.id.settings_switch_old_norse_names, R.id.settings_switch_app_lock,
                R.id.reset_rotd_button, R.id.settings_reset_aotd_appCompatButton,
                R.id.change_notifications_settings_translation_appCompatButton};
        for (int id : gated) {
            // Each gated control is drawn at an alpha below 1 as its visible mark before it is
            // clicked.
            assertTrue(settings.findViewById(id).getAlpha() < 1f);
            click(settings, id);
            assertPremiumDialog();
            // Each sheet is dismissed before the next click, so the sheets don't pile up over the
            // eight clicks.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // None of the gated clicks may change a stored value; the article of the day must stay
        // non-empty, so its reset did not run.
        assertTrue(MainActivity.prefs.getBoolean("showAppOpenedCounterDialogs", true));
        assertEquals("false", MainActivity.prefs.getString("oldNorseAnim", ""));
        assertEquals("false", MainActivity.prefs.getString("useRunicText", "false"));
        assertEquals("false", MainActivity.prefs.getString("useOldNorseNames", ""));
        assertEquals("", MainActivity.prefs.getString("appLockCode", ""));
        assertEquals(rune, MainActivity.prefs.getString("dailyRuneDate", ""));
        assertFalse(MainActivity.prefs.getString("articleOfTheDay", "").isEmpty());
    }

    @Test
    public void runicTextAndOldNorseNamesExcludeEachOther() throws Exception {
        // Both switches are gated, so the test sets the paid state before it opens Settings.
        MainActivity.isUsingValhallaFree = false;
        Activity settings = settings();
        click(settings, R.id.settings_switch_old_norse_names);
        assertEquals("true", MainActivity.prefs.getString("useOldNorseNames", ""));

        click(settings, R.id.settings_switch_runes);
        assertEquals("true", MainActivity.prefs.getString("useRunicText", ""));
        // Turning runic text on turns Old Norse names off, both in prefs and on its switch; the
        // next click shows the reverse.
        assertEquals("false", MainActivity.prefs.getString("useOldNorseNames", ""));
        assertFalse(checked(settings, R.id.settings_switch_old_norse_names));

        click(settings, R.id.settings_switch_old_norse_names);
        assertEquals("false", MainActivity.prefs.getString("useRunicText", ""));
        assertFalse(checked(settings, R.id.settings_switch_runes));
    }

    @Test
    public void theTraditionButtonNamesTheChosenTraditionAndCelticDialectsKeepTheirNames() throws Exception {
        Activity settings = settings();
        // Pairs of a stored preferredReligion value and the tradition name expected on the last
        // line of the button label.
        String[][] traditions = {{"germanic", "OLD ENGLISH"}, {"celticCornish", "CORNISH"}, {"celtic", "SCOTTISH GAELIC"}};
        for (String[] tradition : traditions) {
            MainActivity.prefs.edit().putString("preferredReligion", tradition[0]).commit();
            // A new Settings is started for each value, so the label is built from the pref as it
            // stands when that screen is created.
            Activity again = AppHost.start(new Intent(settings, Settings.class));
            String label = ((TextView) again.findViewById(R.id.settings_change_religion_button)).getText().toString();
            // The label is passed as the failure message, so a mismatch shows the whole text.
            assertTrue(label, label.endsWith("\n" + tradition[1]));
        }
    }

    @Test
    public void clearHistoryAsksFirstAndResetCalendarEventsClearsAtOnce() throws Exception {
        // Seeded through prefs() before the app starts, so the value is already stored when
        // Settings opens.
        prefs().edit().putString("itemHistory", "Odin {date:1 May 2024}").commit();
        Activity settings = settings();
        click(settings, R.id.settings_clear_history_button);
        // The negative button must leave the history untouched; the positive one below clears the
        // stored value and the in-memory static copy.
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_negative_textView_button).performClick();
        idle();
        assertEquals("Odin {date:1 May 2024}", MainActivity.prefs.getString("itemHistory", ""));
        click(settings, R.id.settings_clear_history_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        idle();
        assertEquals("", MainActivity.prefs.getString("itemHistory", "x"));
        assertEquals("", MainActivity.itemHistory);

        MainActivity.prefs.edit().putString("customEventsString", "&newEvent=&eventTitle=Blót&endEvent!").commit();
        // Unlike clearing history, resetting calendar events asks nothing: the key is emptied at
        // once and a toast confirms it.
        click(settings, R.id.reset_calendar_events_button);
        assertEquals("", MainActivity.prefs.getString("customEventsString", "x"));
        assertEquals(settings.getString(R.string.events_cleared), toast());
    }

    // Theme: Customize theme offers the wallpapers; the chosen one tints Settings when it opens again.
    @Test
    public void aChosenWallpaperTintsTheScreens() throws Exception {
        Activity settings = settings();
        click(settings, R.id.settings_customize_theme_button);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The theme chooser is a bottom sheet and the wallpaper tiles are inside it.
        assertTrue(sheet instanceof BottomSheetDialog);
        sheet.findViewById(R.id.wallpaper_classic_mint).performClick();
        idle();
        assertEquals("classic_mint", MainActivity.prefs.getString("currentWallpaper", ""));

        Activity again = AppHost.start(new Intent(settings, Settings.class));
        // The colour is read from resources so the check doesn't depend on its value; the newly
        // started Settings applies it to the status bar and the toolbar card.
        int mint = settings.getColor(R.color.mint);
        assertEquals(mint, again.getWindow().getStatusBarColor());
        assertEquals(mint, ((CardView) again.findViewById(R.id.toolbar)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void aCustomColourIsStoredAsHexAndAWallpaperChosenLaterReplacesIt() throws Exception {
        Activity settings = settings();
        click(settings, R.id.settings_customize_theme_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.wallpaper_custom).performClick();
        idle();
        // Picking the custom tile opens a second dialog, which is now the latest one.
        Dialog custom = ShadowDialog.getLatestDialog();
        ((SeekBar) custom.findViewById(R.id.activity_custom_dialog_seekBar_red)).setProgress(200);
        ((SeekBar) custom.findViewById(R.id.activity_custom_dialog_seekBar_green)).setProgress(100);
        ((SeekBar) custom.findViewById(R.id.activity_custom_dialog_seekBar_blue)).setProgress(50);
        custom.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        idle();
        // Each seek bar gives one two-digit hex channel: 200 is C8, 100 is 64, 50 is 32, which
        // gives "#C86432".
        assertEquals("#C86432", MainActivity.prefs.getString("customThemeColourHex", ""));
        // A custom colour and a wallpaper exclude each other: storing the colour empties the
        // wallpaper, and choosing the dusk wallpaper later empties the colour.
        assertEquals("", MainActivity.prefs.getString("currentWallpaper", "x"));
        Activity again = AppHost.start(new Intent(settings, Settings.class));
        assertEquals(Color.rgb(200, 100, 50), again.getWindow().getStatusBarColor());

        click(again, R.id.settings_customize_theme_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.wallpaper_dusk).performClick();
        idle();
        assertEquals("dusk", MainActivity.prefs.getString("currentWallpaper", ""));
        assertEquals("", MainActivity.prefs.getString("customThemeColourHex", "x"));
    }

    @Test
    public void theThemeSwitchTurnsOnDarkModeClearsTheWallpaperAndReopensSettings() throws Exception {
        // A wallpaper is seeded so the test can show that the theme switch clears it.
        prefs().edit().putString("currentWallpaper", "sky1").commit();
        Activity settings = settings();
        assertFalse(checked(settings, R.id.settings_switch_theme));
        click(settings, R.id.settings_switch_theme);
        assertEquals("Dark", MainActivity.prefs.getString("backgroundColor", ""));
        assertEquals("", MainActivity.prefs.getString("currentWallpaper", ""));
        // The default night mode is global, so restoreStatics sets it back after this test.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(settings.isFinishing());
        // The switch finishes this Settings and starts a new one; startedSettings searches the
        // whole queue because other intents may come first.
        assertTrue(startedSettings(settings));
    }

    @Test
    public void theThemeSwitchTurnsDarkModeOffAgain() throws Exception {
        prefs().edit().putString("backgroundColor", "Dark").commit();
        Activity settings = settings();
        assertTrue(checked(settings, R.id.settings_switch_theme));
        click(settings, R.id.settings_switch_theme);
        assertEquals("Light", MainActivity.prefs.getString("backgroundColor", ""));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(startedSettings(settings));
    }

    // Language: the chooser stores the language and restarts the app, which opens in that language.
    @Test
    public void aChosenLanguageRestartsTheAppInThatLanguage() throws Exception {
        Activity settings = settings();
        click(settings, R.id.change_language_button);
        // The language is found by its visible name in the chooser that the click just opened.
        languageButton("Deutsch").performClick();
        idle();
        assertEquals("de", MainActivity.prefs.getString("language", ""));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // Starting the restart intent stands in for the app coming back, so its locale setup runs.
        Activity home = AppHost.start(restart);
        assertFalse(home.isFinishing());
        assertEquals("de", Locale.getDefault().getLanguage());
        // One restart from a fresh test counts as 1.
        assertEquals(1, MainActivity.prefs.getInt("restartCount", 0));
        String quote = ((TextView) home.findViewById(R.id.activity_main_havamal_random_quote_textView)).getText().toString();
        // The random quote comes from the German resources; only its fixed prefix is checked,
        // because the rest varies.
        assertTrue(quote, quote.startsWith("Hávamál NGV"));
    }

    // Widget customizer: a Custom card stores the colour picked in the colour dialog.
    @Test
    public void theWidgetCustomizersCustomCardStoresThePickedColour() throws Exception {
        Activity settings = settings();
        click(settings, R.id.settings_widgets_appCompatButton);
        // Clicking the Custom card opens the colour dialog, which becomes the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.widgetTextCustomCardView).performClick();
        Dialog colours = ShadowDialog.getLatestDialog();
        ((SeekBar) colours.findViewById(R.id.activity_custom_dialog_seekBar_red)).setProgress(0x12);
        ((SeekBar) colours.findViewById(R.id.activity_custom_dialog_seekBar_green)).setProgress(0x34);
        ((SeekBar) colours.findViewById(R.id.activity_custom_dialog_seekBar_blue)).setProgress(0xAB);
        colours.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        // 0x12, 0x34 and 0xAB become "#1234AB"; the value is stored by the positive click without
        // any looper idle.
        assertEquals("#1234AB", MainActivity.prefs.getString("widgetTextColour", ""));
    }

    @Test
    public void theCurrentLanguageIsMarkedAndChoosingItAgainRestartsNothing() throws Exception {
        Activity settings = settings();
        assertEquals("en", MainActivity.prefs.getString("language", ""));
        // The count is read before the click, so the check can show that it did not change.
        int restarts = MainActivity.prefs.getInt("restartCount", 0);
        click(settings, R.id.change_language_button);
        Dialog chooser = ShadowDialog.getLatestDialog();
        TextView english = languageButton("English");
        // The current language is marked by its red_light text colour.
        assertEquals(settings.getColor(R.color.red_light), english.getCurrentTextColor());
        english.performClick();
        idle();
        // Choosing the current language closes the chooser, starts no activity and leaves the
        // restart count as it was.
        assertFalse(chooser.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(restarts, MainActivity.prefs.getInt("restartCount", 0));
    }

    // App lock: set from Settings (premium); the next start asks for the code and opens on it.
    @Test
    public void aPinSetInSettingsIsAskedOnTheNextStart() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        Activity settings = settings();
        click(settings, R.id.settings_switch_app_lock);
        Dialog lock = ShadowDialog.getLatestDialog();
        // When a code is being set, the done button is shown.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.activity_app_lock_done_imageButton).getVisibility());
        type(lock, "1234");
        EditText pin = lock.findViewById(R.id.activity_app_lock_pin_textView);
        // The field's transformation masks every typed digit except the last: "1234" shows three
        // identical mask characters and then "4".
        assertEquals("\u2022\u2022\u20224", new StringBuilder(pin.getTransformationMethod().getTransformation(pin.getText(), pin)).toString());
        lock.findViewById(R.id.activity_app_lock_done_imageButton).performClick();
        idle();
        assertEquals("1234", MainActivity.prefs.getString("appLockCode", ""));

        // On the next start the lock dialog is kept in the AppLocker static; its done button is
        // hidden, and the right code alone closes it.
        Activity home = AppHost.home();
        Dialog ask = AppLocker.appLockDialog;
        assertTrue(ask.isShowing());
        assertEquals(View.GONE, ask.findViewById(R.id.activity_app_lock_done_imageButton).getVisibility());
        type(ask, "1234");
        assertFalse(ask.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void closingTheStartLockWithoutThePinFinishesTheApp() throws Exception {
        prefs().edit().putString("appLockCode", "1234").commit();
        Activity home = AppHost.home();
        Dialog ask = AppLocker.appLockDialog;
        // A wrong code keeps the dialog open; backing out of it finishes the home activity.
        type(ask, "9999");
        assertTrue(ask.isShowing());
        ask.onBackPressed();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theKeypadEditsTheCodeAnEmptyCodeIsNotStoredAndSwitchingOffClearsIt() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        Activity settings = settings();
        click(settings, R.id.settings_switch_app_lock);
        Dialog lock = ShadowDialog.getLatestDialog();
        EditText pin = lock.findViewById(R.id.activity_app_lock_pin_textView);
        type(lock, "56");
        // Backspace removes the last digit, so "56", then backspace, then "7" gives "57"; clear
        // then empties the field.
        lock.findViewById(R.id.activity_app_lock_key_backspace).performClick();
        type(lock, "7");
        assertEquals("57", pin.getText().toString());
        lock.findViewById(R.id.activity_app_lock_key_clear).performClick();
        assertEquals("", pin.getText().toString());
        assertTrue(lock.isShowing());
        // Done with an empty code closes the dialog but stores no code.
        lock.findViewById(R.id.activity_app_lock_done_imageButton).performClick();
        idle();
        assertFalse(lock.isShowing());
        assertEquals("", MainActivity.prefs.getString("appLockCode", ""));

        click(settings, R.id.settings_switch_app_lock);
        click(settings, R.id.settings_switch_app_lock);
        // The latest dialog after these two clicks is the keypad opened by the second one.
        Dialog again = ShadowDialog.getLatestDialog();
        type(again, "12");
        again.findViewById(R.id.activity_app_lock_done_imageButton).performClick();
        idle();
        assertEquals("12", MainActivity.prefs.getString("appLockCode", ""));
        click(settings, R.id.settings_switch_app_lock);
        // Switching the lock off removes the code: the "x" default returns "" only because an
        // empty string is stored.
        assertEquals("", MainActivity.prefs.getString("appLockCode", "x"));
        assertFalse(checked(settings, R.id.settings_switch_app_lock));

        // A code typed into the field with the keyboard, as in landscape where the keypad is hidden, is stored too.
        click(settings, R.id.settings_switch_app_lock);
        Dialog typed = ShadowDialog.getLatestDialog();
        ((EditText) typed.findViewById(R.id.activity_app_lock_pin_textView)).setText("4321");
        // Done reads the field text itself, so text set directly is stored just as keypad input
        // is.
        typed.findViewById(R.id.activity_app_lock_done_imageButton).performClick();
        idle();
        assertEquals("4321", MainActivity.prefs.getString("appLockCode", ""));
    }

    // Export / import: the export text copied and pasted into Import brings history and favourites back.
    @Test
    public void exportedDataImportsBack() throws Exception {
        // The compassUsed entry sits between the items and must not appear in the export; only
        // Odin and Thor are exported from the history.
        prefs().edit().putString("itemHistory", "Odin {date:1 May 2024}, compassUsed=true, Thor {date:2 May 2024}")
                .putString("favouritesString", "&favourite=Freya&favourite=Loki").commit();
        Activity settings = settings();
        click(settings, R.id.settings_export_button);
        Dialog export = ShadowDialog.getLatestDialog();
        String body = ((TextView) export.findViewById(R.id.activity_custom_dialog_body_textView)).getText().toString();
        // The dialog body lists the exported names in quotes.
        assertTrue(body, body.contains("\"Odin\",") && body.contains("\"Thor\"") && body.contains("\"Loki\""));
        export.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Each list is a block that opens with its key, has one quoted name per line indented by
        // two copies of the same padding character, puts commas between names, and ends with a
        // brace and a blank line.
        assertEquals("{\"history\":\n\u3164\u3164\"Odin\",\n\u3164\u3164\"Thor\"\n}\n\n"
                + "{\"favourites\":\n\u3164\u3164\"Freya\",\n\u3164\u3164\"Loki\"\n}\n\n", copied);

        // Both the static and the stored value are reset, and Freya is kept, so the import must
        // merge and must not duplicate: the result holds Freya once and then Loki.
        MainActivity.itemHistory = "";
        MainActivity.favouritesString = "&favourite=Freya";
        MainActivity.prefs.edit().putString("itemHistory", "").putString("favouritesString", "&favourite=Freya").commit();
        click(settings, R.id.settings_import_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.activity_custom_dialog_body_editText)).setText(copied);
        dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        idle();
        assertFalse(dialog.isShowing());
        String history = MainActivity.prefs.getString("itemHistory", "");
        // Import writes new dates, so only the date shape is matched, and the compassUsed entry is
        // not brought back.
        assertTrue(history, history.matches("Odin \\{date:[^}]*\\}, Thor \\{date:[^}]*\\}"));
        assertEquals("&favourite=Freya&favourite=Loki", MainActivity.prefs.getString("favouritesString", ""));
    }

    @Test
    public void nothingToExportAndUnreadableImportTextAreReported() throws Exception {
        Activity settings = settings();
        click(settings, R.id.settings_export_button);
        // A fresh test has no history and no favourites, so export shows a toast and opens no
        // dialog.
        assertEquals(settings.getString(R.string.nothing_to_export), toast());

        click(settings, R.id.settings_import_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.activity_custom_dialog_body_editText)).setText("{\"history\":\n}\nOdin");
        dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(settings.getString(R.string.failed_to_import_history), toast());
        assertEquals("", MainActivity.prefs.getString("itemHistory", ""));
    }

    // Feedback and community: feedback offers community chat or e-mail; share, rating and the links start
    // their intents.
    @Test
    public void feedbackShareRatingAndCommunityLinksReachOtherApps() throws Exception {
        Activity settings = settings();
        click(settings, R.id.settings_feedback_imageButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.chat_options_email_appCompatButton).performClick();
        idle();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The e-mail option sends a SENDTO intent with a mailto address.
        assertEquals("mailto:feedback@developer.example", mail.getDataString());

        click(settings, R.id.settings_share_imageButton);
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store details query for this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + settings.getPackageName()));

        int[] links = {R.id.settings_telegram_button, R.id.settings_github_button, R.id.settings_follow_us_button,
                R.id.settings_faq_imageButton, R.id.settings_update_button};
        String[] uris = {"https://t.me/example_channel", "https://github.com/example-dev?tab=repositories",
                "https://maker.example", "https://github.com/example-dev/", "market://details?id=" + settings.getPackageName()};
        // links and uris are parallel arrays, matched by index; startsWith allows extra text after
        // each expected prefix.
        for (int i = 0; i < links.length; i++) {
            click(settings, links[i]);
            Intent view = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString(), view.getDataString().startsWith(uris[i]));
        }

        click(settings, R.id.activity_settings_ty_open_appCompatButton);
        // The rating button opens a dialog with a rating bar, which rate() uses.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rate_dialog_ratingBar));
    }

    @Test
    public void learnOldNorseInTheOldNorseMenuOpensItsStorePage() throws Exception {
        // Home is started first; the getSearchAction value is stored before SearchActivity starts,
        // so it opens the Old Norse menu.
        AppHost.home();
        prefs().edit().putString("getSearchAction", "oldNorseMenu").commit();
        Activity menu = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        // Intents started while the menu opened are cleared, so only the one from the click is
        // seen.
        shadowOf(menu).clearNextStartedActivities();
        RecyclerView list = menu.findViewById(R.id.recyclerview_gods);
        // The store entry is expected as the last item of the shared generic list.
        int position = MainActivity.mGenericList.size() - 1;
        assertEquals("Learn Old Norse", MainActivity.mGenericList.get(position).getLine1());
        // The row is scrolled into view and the looper run, because
        // findViewHolderForAdapterPosition returns null for a position with no bound view.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        assertEquals("market://details?id=com.vplus.learnoldnorsefree", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void highRatingsOpenTheStoreAndLowOnesTheFeedbackChoice() throws Exception {
        Activity settings = settings();
        click(settings, R.id.activity_settings_ty_open_appCompatButton);
        // Five stars store 5 as a float and open this app's store page.
        rate(5);
        assertEquals(5f, MainActivity.prefs.getFloat("ratingBarStarsFloat", 0), 0);
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());

        click(settings, R.id.activity_settings_ty_open_appCompatButton);
        // Two stars start no intent; instead they show the feedback choice dialog with its e-mail
        // option.
        rate(2);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.chat_options_email_appCompatButton));
    }

    @Test
    public void aRememberedChatChoiceStillOffersTheChoiceInSettingsAndCanBeChangedOrForgotten() throws Exception {
        // Seeding a remembered choice shows that Settings still offers the choice and does not act
        // on the remembered one.
        prefs().edit().putString("chatOptionRemember", "email").commit();
        Activity settings = settings();
        click(settings, R.id.settings_feedback_imageButton);
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(((CompoundButton) options.findViewById(R.id.chat_options_remember_switchCompat)).isChecked());
        options.findViewById(R.id.chat_options_discord_appCompatButton).performClick();
        idle();
        assertEquals("https://chat.example/invite", shadowOf(settings).getNextStartedActivity().getDataString());
        // Picking the community chat opens its link and replaces the remembered choice with
        // "community".
        assertEquals("community", MainActivity.prefs.getString("chatOptionRemember", ""));

        click(settings, R.id.settings_feedback_imageButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.chat_options_remember_switchCompat).performClick();
        // Turning the remember switch off removes the remembered choice, leaving an empty string.
        assertEquals("", MainActivity.prefs.getString("chatOptionRemember", "x"));

        // A long click on the feedback button opens the unlock dialog instead.
        settings.findViewById(R.id.settings_feedback_imageButton).performLongClick();
        idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.unlock_valhalla_button));
    }

    // Redeem / what's new: the button shows the version's news; nothing in it opens the premium gate.
    @Test
    public void redeemShowsWhatsNewAndLeavesThePremiumGateClosed() throws Exception {
        Activity settings = settings();
        click(settings, R.id.redeem_button);
        Dialog news = ShadowDialog.getLatestDialog();
        String body = ((TextView) news.findViewById(R.id.activity_custom_dialog_body_textView)).getText().toString();
        // The body starts with a header built from BuildConfig's version name and code.
        assertTrue(body, body.startsWith("Version " + BuildConfig.VERSION_NAME + " (update " + BuildConfig.VERSION_CODE + ")"));
        // The dialog has only one button: the negative button is hidden.
        assertEquals(View.GONE, news.findViewById(R.id.activity_custom_dialog_negative_textView_button).getVisibility());
        news.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        idle();
        assertFalse(news.isShowing());

        // Seeing the news neither unlocks premium nor records a redeemed code, and a gated control
        // still opens the premium dialog.
        assertTrue(MainActivity.isUsingValhallaFree);
        assertEquals("", MainActivity.prefs.getString("usedRedeemCodes", ""));
        click(settings, R.id.reset_rotd_button);
        assertPremiumDialog();
    }

    /**
     * Opens Settings the way a user does, checks that the started intent targets Settings, and
     * clears its queue so tests see only intents from their own clicks.
     */
    private static Activity settings() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.activity_main_settings_imageButton).performClick();
        idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        Activity settings = AppHost.start(intent);
        shadowOf(settings).clearNextStartedActivities();
        return settings;
    }

    /**
     * AppCompat keeps every activity it has seen in a static set, and Robolectric destroys none of them between
     * tests, so a night-mode change would also recreate the activities of earlier tests. Forget them.
     */
    private static boolean startedSettings(Activity activity) {
        // Pops started intents until one targets Settings; intents before it are used up, and the
        // result is false once the queue is empty.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Settings.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the "prefs" file through the application, which needs no activity; tests seed values
     * here before the app starts and read them back through MainActivity.prefs.
     */
    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * Runs the looper after the click, so work that the click handler posts runs before the next
     * check.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs only the tasks that are due now; delayed tasks need idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The id must belong to a CompoundButton, or the cast throws.
     */
    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /**
     * Presses one keypad key per character and runs the looper once at the end.
     */
    private static void type(Dialog lock, String digits) {
        int[] keys = {R.id.activity_app_lock_key0, R.id.activity_app_lock_key1, R.id.activity_app_lock_key2,
                R.id.activity_app_lock_key3, R.id.activity_app_lock_key4, R.id.activity_app_lock_key5,
                R.id.activity_app_lock_key6, R.id.activity_app_lock_key7, R.id.activity_app_lock_key8,
                R.id.activity_app_lock_key9};
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns a character into its key index, so '7' gives 7; any character
            // other than 0 to 9 falls outside the array and throws.
            lock.findViewById(keys[digit - '0']).performClick();
        }
        idle();
    }

    /**
     * Looks in the latest dialog's language list for a child whose text equals the name exactly;
     * if none matches it throws, which fails the test.
     */
    private static TextView languageButton(String name) {
        LinearLayout list = ShadowDialog.getLatestDialog().findViewById(R.id.settings_language_select_linearLayout);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView button = (TextView) list.getChildAt(i);
            if (button.getText().toString().equals(name)) {
                return button;
            }
        }
        throw new AssertionError("no language " + name);
    }

    private static void rate(int stars) {
        // The bar is read from the latest dialog, so the rate dialog must be the last one shown.
        RatingBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.rate_dialog_ratingBar);
        // A user's touch: the listener hears the new rating with fromUser set.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
        // The listener's follow-up work, such as starting the store page or showing the feedback
        // dialog, runs before the caller's checks.
        idle();
    }

    /**
     * The premium dialog is recognised by three checks: the latest dialog is a bottom sheet, it is
     * showing, and it holds the unlock button.
     */
    private static void assertPremiumDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BottomSheetDialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.unlock_valhalla_button));
    }

    private static String toast() {
        // Reads the text of the latest toast's custom view, so it works only for toasts that use
        // the layout with toast_textView.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textView)).getText().toString();
    }
}
