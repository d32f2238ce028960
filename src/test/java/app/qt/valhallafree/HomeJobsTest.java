/*
 * Robolectric tests that drive the first-run wizard and the home screen by clicking views and
 * reading the app's state afterwards. Each test seeds the shared preferences file through prefs()
 * and commits before AppHost starts or restarts an activity, so the start-up code reads the seeded
 * values. The tests then check stored preferences, the shadow's queue of started intents and the
 * dialogs ShadowDialog records. The click and rate helpers idle the main looper after each action,
 * so work posted to the main thread has run before any assertion. Each getNextStartedActivity call
 * takes the oldest queued intent, so the tests read intents in the order they were started.
 */
package app.qt.valhallafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Onboarding and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Every value the daily rune may hold; the tests only check membership, so the order of the
     * twenty-four entries does not matter.
     */
    private static final List<String> RUNES = Arrays.asList("Wunjō ᚹ", "Hagalaz ᚺ", "Naudiz ᚾ", "Īsaz ᛁ", "Jēra ᛃ",
            "Īhwaz ᛇ", "Perþ ᛈ", "Algiz ᛉ", "Sōwilō ᛊ", "Tīwaz ᛏ", "Berkanan ᛒ", "Ehwaz ᛖ", "Mannaz ᛗ", "Laguz ᛚ",
            "Ingwaz ᛜ", "Ōþala ᛟ", "Dagaz ᛞ", "Fehu ᚠ", "Ūruz ᚢ", "Þurisaz ᚦ", "Ansuz ᚨ", "Raidō ᚱ", "Kaunan ᚲ", "Gebō ᚷ");

    @Test
    public void wizardSavesTheChosenTraditionSectionsAndTheme() throws Exception {
        // A fresh install opens the wizard as a dialog over the first activity, and every click
        // below goes through the helper that idles the looper.
        Activity first = AppHost.launch();
        Dialog wizard = ShadowDialog.getLatestDialog();
        click(wizard, R.id.activity_startup_welcome_continue_appCompatButton);
        // Picking this tradition is what the restart below has to migrate to its current key.
        click(wizard, R.id.activity_startup_celtic_old_irish_later_switchCompat);
        // The notifications button is expected to start the system notification settings for this
        // package, not to change anything inside the wizard.
        click(wizard, R.id.activity_startup_religion_chooser_manage_notifications_appCompatButton);
        Intent settings = shadowOf(first).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(first.getPackageName(), settings.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE));
        // Next moves to the sections page, where one switch is turned off before the theme page.
        click(wizard, R.id.activity_startup_next);
        click(wizard, R.id.activity_startup_explore_old_english_switchCompat);
        click(wizard, R.id.activity_startup_next);
        click(wizard, R.id.activity_startup_theme_dark_switchCompat);
        click(wizard, R.id.activity_startup_next);
        click(wizard, R.id.activity_startup_finish_discord_appCompatButton);
        // The finish page's invite button starts a view intent for its link before the wizard
        // closes, so that intent is read here before Finish adds anything to the queue.
        assertEquals("https://chat.example/invite", shadowOf(first).getNextStartedActivity().getDataString());
        click(wizard, R.id.activity_startup_finish_finish_appCompatButton);

        // Restarting makes the start-up code run again over what the wizard saved.
        AppHost.restart(first);
        // "Old Irish (later)" is stored as chosen and moved to "celticOldIrish" when the app starts again.
        assertEquals("celticOldIrish", prefs().getString("preferredReligion", ""));
        // Sections left on are read with the default true, as SearchActivity reads them.
        assertTrue(prefs().getBoolean("isOldNorseMenuItemShown", true));
        // Clicking the Old English switch once turns it off. The other two sections are read with
        // default true, so they pass whether their keys were written as true or never written.
        assertFalse(prefs().getBoolean("isOldEnglishMenuItemShown", true));
        assertTrue(prefs().getBoolean("isCelticMenuItemShown", true));
        assertEquals("Dark", prefs().getString("backgroundColor", ""));
        // The dark choice sets the global AppCompat night mode. That value is static and outlives
        // this test, which is why the end of the test resets it.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Back to the light mode that every other start leaves (the app sets the night mode as it starts).
        prefs().edit().remove("backgroundColor").commit();
        // The preference is removed before the mode is reset, so a later start in the same process
        // does not read "Dark" again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void wizardLeftWithoutATraditionOrSectionFallsBackToOldNorse() throws Exception {
        // Leaving the wizard early with nothing selected must still store a working tradition and
        // section set.
        Activity first = AppHost.launch();
        Dialog wizard = ShadowDialog.getLatestDialog();
        click(wizard, R.id.activity_startup_welcome_continue_appCompatButton);
        // Two clicks on the Welsh switch leave it off, so no tradition is chosen when the wizard
        // is left.
        click(wizard, R.id.activity_startup_celtic_welsh_switchCompat);
        click(wizard, R.id.activity_startup_celtic_welsh_switchCompat);
        click(wizard, R.id.activity_startup_next);
        // All three section switches are clicked, which leaves no section selected before Skip.
        click(wizard, R.id.activity_startup_explore_old_norse_switchCompat);
        click(wizard, R.id.activity_startup_explore_old_english_switchCompat);
        click(wizard, R.id.activity_startup_explore_celtic_gaelic_switchCompat);
        click(wizard, R.id.activity_startup_skip);

        // Skip has to dismiss the wizard and finish the first activity.
        assertFalse(wizard.isShowing());
        assertTrue(first.isFinishing());
        // Without a choice, the tradition falls back to "norse".
        assertEquals("norse", prefs().getString("preferredReligion", ""));
        // The default false means this passes only if the Old Norse section flag was written as
        // true.
        assertTrue(prefs().getBoolean("isOldNorseMenuItemShown", false));
        assertFalse(prefs().getBoolean("isCelticMenuItemShown", true));
        // Skipping also records that notifications were handled, stored as the string "1".
        assertEquals("1", prefs().getString("isNotificationsSet", ""));
    }

    @Test
    public void runeOfTheDayCardOpensItsArticle() throws Exception {
        Activity home = AppHost.home();
        String rune = prefs().getString("dailyRune", "");
        // The rune serves as the assertion message, so a failure shows the unexpected value.
        assertTrue(rune, RUNES.contains(rune));
        assertEquals(today(), prefs().getString("dailyRuneDate", ""));

        // Tapping the rune card must open the reader on the article named after the drawn rune.
        home.findViewById(R.id.main_rotd_imageButton).performClick();
        assertReaderOpened(home, rune);
    }

    @Test
    public void newDayKeepsTheStreakAndGivesHeartRunestoneXpAndResetsDailyLimits() throws Exception {
        // "1/0/2000" never equals today(), so the start treats the day as new. A previous-day
        // label of dayLabel(1) marks yesterday as opened, so the streak carries on. The limit and
        // notification keys are seeded with used values so their reset can be seen.
        prefs().edit().putString("dailyRuneDate", "1/0/2000").putString("rotdPreviousDay", dayLabel(1))
                .putString("rotdStreak", "3").putString("quizHearts", "2").putString("quizRuneStones", "7")
                .putString("experiencePoints", "50").putString("usedThreeNorns", "true")
                .putString("usedBirthRunes", "true").putString("flashCardsLimit", "1")
                .putString("notificationDate", "5/5/2020").commit();
        Activity home = AppHost.home();

        // The streak goes from 3 to 4, and the bolt counter on screen shows the same number.
        assertEquals("4", prefs().getString("rotdStreak", ""));
        assertEquals("4", text(home, R.id.main_bolt_textView));
        assertEquals(dayLabel(0), prefs().getString("rotdPreviousDay", ""));
        // Hearts go from 2 to 3 and runestones from 7 to 8, one each for the new day.
        assertEquals("3", prefs().getString("quizHearts", ""));
        assertEquals("8", prefs().getString("quizRuneStones", ""));
        // 100 XP for the day, multiplied by the streak.
        assertEquals("450", prefs().getString("experiencePoints", ""));
        // 50 seeded plus 100 times the streak of 4 gives 450. The history line records only the
        // 400 just added.
        assertTrue(prefs().getString("XPHistory", "").startsWith("400 XP added for opening daily ("));
        assertEquals("false", prefs().getString("usedThreeNorns", ""));
        assertEquals("false", prefs().getString("usedBirthRunes", ""));
        // Daily task flags go back to "false" and the flash card limit back to "5".
        assertEquals("5", prefs().getString("flashCardsLimit", ""));
        // The default "x" makes this pass only when the key is kept with an empty value, not when
        // it is removed.
        assertEquals("", prefs().getString("notificationDate", "x"));
        assertEquals(today(), prefs().getString("dailyRuneDate", ""));
    }

    @Test
    public void missedDayResetsTheStreakHeartsStopAtFiveSameDayKeepsTheRuneAndResetOnlyRedraws() throws Exception {
        // A previous-day label of two days ago means yesterday was missed. Hearts start at 5 to
        // show the cap, and runestones at 0 to show the increment.
        prefs().edit().putString("dailyRuneDate", "1/0/2000").putString("rotdPreviousDay", dayLabel(2))
                .putString("rotdStreak", "3").putString("quizHearts", "5").putString("quizRuneStones", "0").commit();
        AppHost.home();
        // The streak resets to 0, hearts stay at 5, and runestones rise to 1.
        assertEquals("0", prefs().getString("rotdStreak", ""));
        assertEquals("5", prefs().getString("quizHearts", ""));
        assertEquals("1", prefs().getString("quizRuneStones", ""));
        // With no seeded XP and a streak of 0, the day gives exactly 100.
        assertEquals("100", prefs().getString("experiencePoints", ""));

        // Opened again the same day: same rune, no reward.
        String rune = prefs().getString("dailyRune", "");
        // A second launch on the same day must show the stored rune on the card and add no XP.
        Activity again = AppHost.launch();
        assertEquals(rune, text(again, R.id.main_rotd_imageButton));
        assertEquals("100", prefs().getString("experiencePoints", ""));

        // Settings' "reset rune of the day": a new draw for today without rewards or streak change.
        prefs().edit().putString("dailyRuneDate", "1/0/2000").putString("resettingROTD", "true")
                .putString("rotdStreak", "6").putString("quizHearts", "2").commit();
        // Because the reset flag is set, this start redraws the rune for today but leaves the
        // streak, hearts and XP as seeded.
        AppHost.launch();
        assertEquals(today(), prefs().getString("dailyRuneDate", ""));
        // The flag is stored back as "false", so the next start is an ordinary same-day start.
        assertEquals("false", prefs().getString("resettingROTD", ""));
        assertEquals("6", prefs().getString("rotdStreak", ""));
        assertEquals("2", prefs().getString("quizHearts", ""));
        assertEquals("100", prefs().getString("experiencePoints", ""));
    }

    @Test
    public void articleOfTheDayCardShowsAnEntryWithImageAndOpensIt() throws Exception {
        Activity home = AppHost.home();
        String article = prefs().getString("articleOfTheDay", "");
        // Entries in the with-images list carry a "(break)" prefix, while the stored article name
        // does not, so the prefix is added before the lookup.
        assertTrue(article, new ReaderPageData().getEntriesWithImages().contains("(break)" + article));
        assertEquals(today(), prefs().getString("articleOfTheDayDate", ""));
        // The card must be visible and titled with the stored article.
        assertEquals(View.VISIBLE, home.findViewById(R.id.aotd_cardView).getVisibility());
        assertEquals(article, text(home, R.id.aotd_textView));

        // Tapping the card opens the reader on that article.
        home.findViewById(R.id.aotd_cardView).performClick();
        assertReaderOpened(home, article);
    }

    @Test
    public void articleOfTheDayIsKeptForTheDayUnlessItRepeatsYesterdaysAndItsCreditOpensADialog() throws Exception {
        // An article already dated today is kept rather than redrawn.
        prefs().edit().putString("articleOfTheDay", "Thor").putString("articleOfTheDayDate", today()).commit();
        Activity home = AppHost.home();
        assertEquals("Thor", text(home, R.id.aotd_textView));
        // The image credit control opens a dialog titled with the article, whose body is the
        // entry's credit passed through the same HTML conversion.
        home.findViewById(R.id.aotd_generic_reader_imageView_textView).performClick();
        Dialog credit = ShadowDialog.getLatestDialog();
        assertEquals("Thor", text(credit, R.id.activity_custom_dialog_title_textView));
        assertEquals(Norse.fromHtml(new ReaderPageData().getEntryImageCredit("Thor")).toString(),
                text(credit, R.id.activity_custom_dialog_body_textView));

        // Setting yesterday's article to the one stored for today makes the next start draw a
        // different one, even though the date is still today.
        prefs().edit().putString("previousArticleOfTheDay", "Thor").commit();
        Activity next = AppHost.launch();
        assertNotEquals("Thor", prefs().getString("articleOfTheDay", ""));
        // The newly drawn article must be stored and shown on the card.
        assertEquals(prefs().getString("articleOfTheDay", ""), text(next, R.id.aotd_textView));
    }

    @Test
    public void havamalQuoteTapOpensHavamalMoreWithShuffleFirst() throws Exception {
        Activity home = AppHost.home();
        TextView quote = home.findViewById(R.id.activity_main_havamal_random_quote_textView);
        // Takes the digits after "(stanza " and drops the rest; (?s) lets the trailing .* span
        // line breaks. For "Hávamál X (stanza 12)\n…" the result is "12". If the text does not
        // match, the whole quote comes back and fails the digit check below.
        String stanza = quote.getText().toString().replaceAll("(?s)^Hávamál \\S+ \\(stanza (\\d+)\\).*", "$1");
        // The quote is the failure message; the stanza number must be below 80.
        assertTrue(quote.getText().toString(), stanza.matches("\\d+") && Integer.parseInt(stanza) < 80);
        // The stanza number must not also appear as a "12. " style prefix inside the quote text.
        assertFalse(quote.getText().toString().contains(stanza + ". "));

        quote.performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        View shuffle = more.findViewById(R.id.activity_custom_dialog_appCompatButton_havamal_shuffle);
        // The shuffle button must be the first child of its parent layout.
        assertEquals(0, ((ViewGroup) shuffle.getParent()).indexOfChild(shuffle));
        // Shuffling stanzas is gated, so the tap must bring up the premium dialog.
        shuffle.performClick();
        assertPremiumDialogShown();
    }

    @Test
    public void norseDayLineOpensMonthInformationAndLongPressCopiesIt() throws Exception {
        Activity home = AppHost.home();
        TextView line = home.findViewById(R.id.day_of_week_textView);
        String shown = line.getText().toString();

        line.performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(shown, text(info, R.id.activity_custom_dialog_title_textView));
        Calendar now = Calendar.getInstance();
        // NorseCalendar takes a one-based month, so Calendar's zero-based MONTH is shifted by one.
        // For March, 2 becomes 3.
        String month = new NorseCalendar().getMonthInformation(home, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        assertFalse(month.isEmpty());
        // Line breaks are turned into <br> before the HTML conversion, which would otherwise fold
        // them into spaces, so the expected text matches the dialog body.
        assertEquals(Norse.fromHtml(month.replace("\n", "<br>")).toString(), text(info, R.id.activity_custom_dialog_body_textView));
        // The full calendar is premium.
        assertEquals("Norse calendar", text(info, R.id.activity_custom_dialog_positive_textView_button));
        // The positive button leads to the full calendar, which is gated.
        info.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        assertPremiumDialogShown();

        // A long press copies the exact shown line and reports it in a toast built from a custom
        // layout.
        line.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textView)).getText().toString());
    }

    @Test
    public void shuffleOpensARandomEntry() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.main_norse_imageView_random_shuffle).performClick();
        // Shuffle starts the reader, and the chosen title is read from the preference the reader
        // uses.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ReaderPage.class.getName(), next.getComponent().getClassName());
        String title = prefs().getString("getReaderPageTitle", "");
        assertFalse(title.isEmpty());
        // The names list stores entries with a "(break)" prefix, so the prefix is added before the
        // lookup.
        assertTrue(title, ContentNames.allNames().contains("(break)" + title));
    }

    @Test
    public void shuffleWithTheInAppBrowserOpensLinkedEntriesInATabAndTheRestInTheReader() throws Exception {
        // With the in-app browser on, entries that have an author link open that link instead of
        // the reader.
        prefs().edit().putBoolean("isUsingInAppBrowser", true).commit();
        Activity home = AppHost.home();
        ReaderPageData data = new ReaderPageData();
        // The draw is random, so twenty draws are taken to reach both kinds of entry. Each pass
        // takes one started intent, which keeps the queue in step with the clicks.
        for (int i = 0; i < 20; i++) {
            home.findViewById(R.id.main_norse_imageView_random_shuffle).performClick();
            String title = prefs().getString("getReaderPageTitle", "");
            String link = data.getCreditInfo(title, "authorLink");
            Intent next = shadowOf(home).getNextStartedActivity();
            // An empty author link means the reader opens. Otherwise a view intent opens the link,
            // and the title is added to the item history.
            if (link.isEmpty()) {
                assertEquals(ReaderPage.class.getName(), next.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals(link, next.getDataString());
                assertTrue(prefs().getString("itemHistory", "").contains(title));
            }
        }
    }

    @Test
    public void continueReadingBannerReopensTheLastViewedEntry() throws Exception {
        prefs().edit().putString("lastViewedItem", "Thor").commit();
        Activity home = AppHost.home();
        // The banner quotes the last viewed entry by name.
        assertTrue(AppHost.screenText(home).contains("Continue reading \"Thor\""));

        // findText searches the whole window for the banner's button by its exact label.
        findText(home.getWindow().getDecorView(), "OPEN").performClick();
        assertReaderOpened(home, "Thor");
    }

    @Test
    public void continueReadingShowsTheOldNorseNameButOpensTheStoredEntryAndNothingWithoutOne() throws Exception {
        Activity plain = AppHost.home();
        // With no last viewed entry, the launch shows no "OPEN" button at all.
        assertNull(findText(plain.getWindow().getDecorView(), "OPEN"));

        prefs().edit().putString("lastViewedItem", "Thor").putString("useOldNorseNames", "true").commit();
        Activity home = AppHost.launch();
        // The converted name must differ from "Thor", or the next check could not tell the two
        // names apart.
        String oldNorse = new Norse().oldNorseNameConverter("Thor");
        assertNotEquals("Thor", oldNorse);
        assertTrue(AppHost.screenText(home).contains("Continue reading \"" + oldNorse + "\""));
        findText(home.getWindow().getDecorView(), "OPEN").performClick();
        // The banner shows the converted name, but the reader still opens the stored English
        // title.
        assertReaderOpened(home, "Thor");
    }

    @Test
    public void boltOpensStatisticsThatCanBeShared() throws Exception {
        prefs().edit().putString("lastViewedItem", "Thor").commit();
        Activity home = AppHost.home();
        home.findViewById(R.id.main_bolt_imageButton).performClick();
        Dialog stats = ShadowDialog.getLatestDialog();
        assertEquals("Statistics", text(stats, R.id.activity_custom_dialog_title_textView));
        String body = text(stats, R.id.activity_custom_dialog_body_textView);
        // A fresh start gives a streak of 0, one open, and the 100 XP of the first day.
        assertTrue(body, body.contains("Daily streak: 0"));
        assertTrue(body, body.contains("Valhalla Free since " + prefs().getString("dateJoined", "?")));
        assertTrue(body, body.contains("Times opened: 1"));
        assertTrue(body, body.contains("Total experience: 100"));
        assertTrue(body, body.contains("Last viewed: Thor"));

        // The share button wraps a send intent in a chooser. The shared text must equal the dialog
        // body exactly.
        stats.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(body, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void joinDateIsSetOnceWithAOneBasedMonthAndXpHistoryListsNewestFirst() throws Exception {
        Activity home = AppHost.home();
        Calendar now = Calendar.getInstance();
        // Built like today() but with a one-based month; for the 5th of March this starts "5/3/".
        String joined = now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR);
        assertEquals(joined, prefs().getString("dateJoined", ""));
        // A fresh start stores 4.0 as the rating bar's initial value.
        assertEquals(4.0f, prefs().getFloat("ratingBarStarsFloat", 0), 0);

        // Adding 10 XP here must show as the newest line of the history, ahead of the daily 100.
        new Messages().addExperiencePoints(home, 10, "a task");
        home.findViewById(R.id.main_bolt_imageButton).performClick();
        // Tapping the statistics body opens the XP history in a text-only dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_body_textView).performClick();
        String history = text(ShadowDialog.getLatestDialog(), R.id.text_only_textView);
        assertTrue(history, history.startsWith("Total experience: 110\n\n\u2022 10 XP added for a task"));
        // The new entry comes before the day's opening entry, so the list runs newest first.
        assertTrue(history, history.indexOf("a task") < history.indexOf("opening daily"));

        // A stored join date survives a later launch and is not overwritten.
        prefs().edit().putString("dateJoined", "1/1/2001").commit();
        AppHost.launch();
        assertEquals("1/1/2001", prefs().getString("dateJoined", ""));
    }

    @Test
    public void launchOnADayAlreadyStartedShowsTheTasksOnce() throws Exception {
        // Today's date and a rune are seeded so this start is a same-day start. The seeded open
        // count of 3 is the difference from the first-open test below.
        prefs().edit().putString("dailyRuneDate", today()).putString("dailyRune", "Fehu ᚠ").putInt("timesOpened", 3).commit();
        AppHost.home();
        // The latest dialog must be the tasks dialog, found by one of its task buttons.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_task_bindrune));
        assertTrue(prefs().getBoolean("hasShownTaskDialogOnStartup", false));
        // The open counter goes from 3 to 4 on this start.
        assertEquals(4, prefs().getInt("timesOpened", 0));
    }

    @Test
    public void launchPromptsFollowTheRollHuginnOnceAndNoneWhenDisabledOrOnFirstOpen() throws Exception {
        // First open of the app on a started day: no tasks dialog.
        prefs().edit().putString("dailyRuneDate", today()).putString("dailyRune", "Fehu ᚠ").commit();
        // No open count is seeded here, so this is the first open and no tasks dialog may appear.
        MainActivity home = (MainActivity) AppHost.home();
        assertFalse(prefs().getBoolean("hasShownTaskDialogOnStartup", false));

        // Marks the tasks dialog as already shown so the counter calls below are not taken by it.
        prefs().edit().putBoolean("hasShownTaskDialogOnStartup", true).commit();
        int shownBefore = ShadowDialog.getShownDialogs().size();
        // Sixty counter calls walk through the prompt roll. Idling two seconds afterwards lets
        // delayed dialogs appear before counting.
        for (int i = 0; i < 60; i++) {
            home.appOpenedCounter();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int premium = 0, feedback = 0, share = 0;
        // Only dialogs shown after the loop began are counted. Each one is sorted by its unlock
        // button or by its title; text() returns null for a dialog with no title view, so the
        // comparisons stay null-safe.
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shownBefore, ShadowDialog.getShownDialogs().size())) {
            if (dialog.findViewById(R.id.unlock_valhalla_button) != null) {
                premium++;
            } else if ("Feedback".equals(text(dialog, R.id.activity_custom_dialog_title_textView))) {
                feedback++;
            } else if ("Share".equals(text(dialog, R.id.activity_custom_dialog_title_textView))) {
                share++;
            }
        }
        // Over sixty calls, more than ten premium prompts and at least one feedback or share
        // prompt are expected.
        assertTrue(premium > 10);
        assertTrue(feedback + share > 0);
        int huginn = 0;
        // Drains every intent started during the loop. The one-off external link must appear
        // exactly once, and its preference flag must be set.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            if ("https://huginn.developer.example/".equals(started.getDataString())) {
                huginn++;
            }
        }
        assertEquals(1, huginn);
        assertTrue(prefs().getBoolean("hasShownValhallaOnline", false));

        // Settings "disable popups".
        prefs().edit().putBoolean("showAppOpenedCounterDialogs", false).commit();
        // The activity reads its preferences again after the change; the thirty following calls
        // must add no dialog at all.
        home.getPrefs();
        shownBefore = ShadowDialog.getShownDialogs().size();
        for (int i = 0; i < 30; i++) {
            home.appOpenedCounter();
        }
        assertEquals(shownBefore, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ratingAboveTwoStarsOpensTheStoreListing() throws Exception {
        Activity home = AppHost.home();
        RatingBar bar = home.findViewById(R.id.ratingBarMain);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Four stars is above two, so the rating opens this app's store listing.
        rate(bar, 4);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=app.qt.valhallafree", store.getDataString());
    }

    @Test
    public void ratingOfTwoOrLessOffersChatOptionsAndARememberedChoiceIsTakenAtOnce() throws Exception {
        Activity home = AppHost.home();
        RatingBar bar = home.findViewById(R.id.ratingBarMain);
        // Drops the intents the launch started, so the null check below sees only what the rating
        // did.
        clearStarted(home);
        // Setting the rating in code without the user-flagged listener call must start nothing.
        bar.setRating(1);
        assertNull(shadowOf(home).getNextStartedActivity());

        rate(bar, 2);
        Dialog chat = ShadowDialog.getLatestDialog();
        assertNotNull(chat.findViewById(R.id.chat_options_email_appCompatButton));
        // The remember switch is set before the email choice, so the choice is stored as "email".
        click(chat, R.id.chat_options_remember_switchCompat);
        click(chat, R.id.chat_options_email_appCompatButton);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals("email", prefs().getString("chatOptionRemember", ""));

        // With a remembered choice, a low rating sends the email intent at once. The latest dialog
        // is still the earlier chat dialog, so no new one was shown.
        rate(bar, 1);
        assertEquals(chat, ShadowDialog.getLatestDialog());
        assertEquals(Intent.ACTION_SENDTO, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void tasksButtonListsReadingTasksThatOpenTheirArticleAndGiveXpOncePerDay() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.main_tasks_imageButton).performClick();
        // The first reading task opens its article and adds 10 XP to the day's 100.
        click(ShadowDialog.getLatestDialog(), R.id.activity_custom_dialog_appCompatButton_task_elder_futhark);
        assertReaderOpened(home, "Elder Futhark");
        assertEquals("110", prefs().getString("experiencePoints", ""));

        home.findViewById(R.id.main_tasks_imageButton).performClick();
        Dialog tasks = ShadowDialog.getLatestDialog();
        // A task done today is dimmed to half alpha. Tapping it again still opens the article but
        // adds no XP.
        assertEquals(0.5f, tasks.findViewById(R.id.activity_custom_dialog_appCompatButton_task_elder_futhark).getAlpha(), 0);
        click(tasks, R.id.activity_custom_dialog_appCompatButton_task_elder_futhark);
        assertReaderOpened(home, "Elder Futhark");
        assertEquals("110", prefs().getString("experiencePoints", ""));
    }

    // Seasonal snow --------------------------------------------------------------------------------

    @Test
    public void snowFallsWhenItsSettingIsOnAndNeverWhenItAndSeasonalAnimationsAreOff() throws Exception {
        // The snow switch alone decides here, since seasonal animations are off. Turning snow off
        // and relaunching hides the view.
        prefs().edit().putString("showSnowAnimation", "true").putString("seasonalAnimations", "false").commit();
        assertEquals(View.VISIBLE, AppHost.home().findViewById(R.id.main_snowAnimationView).getVisibility());
        prefs().edit().putString("showSnowAnimation", "false").commit();
        assertEquals(View.GONE, AppHost.launch().findViewById(R.id.main_snowAnimationView).getVisibility());
    }

    @Test
    public void gatedControlShowsThePremiumDialogWhoseUnlockOpensTheStore() throws Exception {
        Activity home = AppHost.home();
        View openFile = home.findViewById(R.id.mainActivityOpenFileTextView);
        // A gated control is drawn at half alpha.
        assertEquals(0.5f, openFile.getAlpha(), 0);
        openFile.performClick();
        Dialog premium = assertPremiumDialogShown();
        // Unlock dismisses the premium dialog and opens the store listing of the paid package.
        premium.findViewById(R.id.unlock_valhalla_button).performClick();
        assertFalse(premium.isShowing());
        assertEquals("market://details?id=app.qt.valhalla", shadowOf(home).getNextStartedActivity().getDataString());

        // The home screen's own unlock button leads to the same listing.
        home.findViewById(R.id.unlock_premium_main_button).performClick();
        assertEquals("market://details?id=app.qt.valhalla", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void installedValhallaPlusIsOfferedOnceAndOpened() throws Exception {
        // Installs the paid package in the shadow package manager with a launcher activity, so a
        // launch intent for it can be resolved.
        PackageInfo plus = new PackageInfo();
        plus.packageName = "app.qt.valhalla";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plus);
        ComponentName launcher = new ComponentName("app.qt.valhalla", "app.qt.valhalla.MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);

        Activity home = AppHost.home();
        // At start the offer appears as an AlertDialog. Its positive button launches the installed
        // app, with an idle so the click's work finishes first.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(launcher, shadowOf(home).getNextStartedActivity().getComponent());

        int shown = ShadowDialog.getShownDialogs().size();
        // A later resume must not show the offer again, so the dialog count stays the same.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // helpers -------------------------------------------------------------------------------------

    private static SharedPreferences prefs() {
        // All tests share this one file by name, and it is where they seed and read the app's
        // state.
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** Today as the daily rune and article store it: day/zero-based month/year. */
    private static String today() {
        Calendar now = Calendar.getInstance();
        // For March the month part is 2, so the stored form never equals a date written with
        // one-based months.
        return now.get(Calendar.DAY_OF_MONTH) + "/" + now.get(Calendar.MONTH) + "/" + now.get(Calendar.YEAR);
    }

    /** The weekday label the daily rune stores for a day this many days ago (its labels run one day behind). */
    private static String dayLabel(int daysAgo) {
        // The extra day matches the stored labels running one day behind; dayLabel(0) gives
        // yesterday's upper-case enum name, such as "MONDAY".
        return LocalDate.now().minusDays(daysAgo + 1).getDayOfWeek().name();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idles so anything posted by the click has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Gives null when the dialog has no such view, so callers can test dialogs of unknown
        // kind.
        return view == null ? null : view.getText().toString();
    }

    private static void clearStarted(Activity activity) {
        // Each call removes one queued intent; the loop ends once the queue is empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops what the launch itself started
        }
    }

    private static void rate(RatingBar bar, float stars) {
        bar.setRating(stars);
        // setRating alone does not reach the listener with fromUser true, so the listener is
        // called directly as a user tap would.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertReaderOpened(Activity from, String title) {
        // Takes the next queued intent, so the check applies to the first activity started since
        // the last read.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ReaderPage.class.getName(), next.getComponent().getClassName());
        assertEquals(title, prefs().getString("getReaderPageTitle", ""));
    }

    private static Dialog assertPremiumDialogShown() {
        // Idles first so a dialog posted by the last action is already showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog premium = ShadowDialog.getLatestDialog();
        assertTrue(premium.isShowing());
        assertNotNull(premium.findViewById(R.id.unlock_valhalla_button));
        return premium;
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text matches
     * exactly, or null if none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
