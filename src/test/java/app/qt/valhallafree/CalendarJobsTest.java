/*
 * Robolectric tests that start the app through AppHost and check the pagan calendar screen, custom
 * events with reminders, tradition and calendar preferences, the daily notifications with their
 * history, and the home-screen widgets. Every expected value is read back from the "prefs" shared
 * preferences, from the shadow AlarmManager's scheduled alarms or from the shadow
 * NotificationManager's posted notifications. Alarms are not waited for: a test picks one with
 * alarmFor and fires it through the shadow, then idles the main looper so the posted work runs.
 * Static fields on MainActivity and PaganCalendar outlive a single test, so each test saves and
 * restores them. The helpers at the end reach screens (openCalendarFromTools, premiumCalendar,
 * drawer, shownCalendar), build stored data (event, seedEvents, date, noon) and find views or
 * alarms (cell, eventRow, eventRows, listItem, alarmFor).
 */
package app.qt.valhallafree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The pagan calendar, custom events with reminders, calendar and tradition preferences, daily notifications and
 * their history and the home-screen widgets.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    /**
     * Ordered Sunday first, so COLUMNS[DAY_OF_WEEK - 1] picks a weekday's column: Calendar.SUNDAY
     * is 1 and gives index 0, a Wednesday (4) gives index 3. The lookup goes by id, so it still
     * holds once the Monday-start setting reorders the columns on screen.
     */
    private static final int[] COLUMNS = {R.id.calendar_main_linearLayout_sunday, R.id.calendar_main_linearLayout_monday,
            R.id.calendar_main_linearLayout_tuesday, R.id.calendar_main_linearLayout_wednesday, R.id.calendar_main_linearLayout_thursday,
            R.id.calendar_main_linearLayout_friday, R.id.calendar_main_linearLayout_saturday};
    /**
     * Indexed by Calendar.MONTH, which is 0-based, so MONTHS[(month + 1) % 12] is the month after:
     * December (11) wraps to index 0, January.
     */
    private static final int[] MONTHS = {R.string.january, R.string.february, R.string.march, R.string.april, R.string.may,
            R.string.june, R.string.july, R.string.august, R.string.september, R.string.october, R.string.november, R.string.december};

    /**
     * JUnit builds a new instance for each test, so these fields, and today below, are set up
     * afresh for every test method.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow lists the scheduled alarms that alarmFor searches and fires alarms on demand.
     */
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    /**
     * Its shadow records each posted notification so tests can read titles, texts, channels and
     * content intents back.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The reference date for every expected day, month and year; tests that need the exact minute
     * read Calendar.getInstance() themselves.
     */
    private final Calendar today = Calendar.getInstance();
    /**
     * Holds MainActivity.preferredReligion as found before the test, so restoreStatics can put it
     * back after tests that change it.
     */
    private String religion;

    /**
     * Runs before each test, ahead of any launch, so the receivers that fire during the test see
     * the permissions granted.
     */
    @Before
    public void installPermissions() {
        // Android grants the manifest's install-time permissions, which every receiver checks before posting.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.SET_ALARM);
        // Saved here, before the test body can change the tradition, and restored in
        // restoreStatics.
        religion = MainActivity.preferredReligion;
    }

    /**
     * Runs after each test, including failed ones, so one test's statics never leak into the next.
     */
    @After
    public void restoreStatics() {
        // Tests that want the premium screens set this to false; putting it back to true keeps the
        // next test on the free tier unless it asks otherwise.
        MainActivity.isUsingValhallaFree = true;
        // Puts back the tradition saved by installPermissions, undoing choices such as "germanic"
        // or "celticWelsh" made in a test.
        MainActivity.preferredReligion = religion;
        // The day-view test leaves this as "dayEvents"; clearing it stops a later calendar from
        // opening in that view.
        PaganCalendar.lastViewLayoutAction = "";
    }

    // ---------------------------------------------------------------- pagan calendar

    @Test
    public void freeUserGetsThePremiumSheetForTheCalendar() throws Exception {
        // home() marks the first-run wizard done, so the launch lands on the home screen and not
        // in the wizard.
        Activity home = AppHost.home();
        // A free user's click on the calendar shortcut starts no activity, so
        // openCalendarFromTools returns null.
        assertNull(openCalendarFromTools(home));
        // Instead of the calendar the latest dialog is the premium sheet.
        Dialog premium = ShadowDialog.getLatestDialog();
        // Both checks are needed: the latest dialog could be an earlier one that has since been
        // dismissed.
        assertTrue(premium instanceof BottomSheetDialog && premium.isShowing());
        // The unlock button is what marks this sheet as the premium offer.
        assertNotNull(premium.findViewById(R.id.unlock_valhalla_button));
    }

    /**
     * Expected texts come from PaganCalendarGet's own methods for today, so the test holds on any
     * day it runs.
     */
    @Test
    public void calendarShowsTodaysMonthWithItsNorseMonthMoonAndSchedulesNotifications() throws Exception {
        // The home screen asked for the notification permission; it was granted later, before the calendar opens.
        Activity home = AppHost.home();
        // The home screen only asked for the permission, so no daily alarm exists yet.
        assertNull(alarmFor(NotificationReceiver.class));
        // Granted after the request, as a user who allows it later would.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Set before the calendar opens, so the shortcut starts the calendar and not the premium
        // sheet.
        MainActivity.isUsingValhallaFree = false;
        // The cast holds because the premium path starts PaganCalendar itself.
        PaganCalendar calendar = (PaganCalendar) openCalendarFromTools(home);
        // month is 0-based here, as Calendar gives it.
        int day = today.get(Calendar.DAY_OF_MONTH), month = today.get(Calendar.MONTH), year = today.get(Calendar.YEAR);
        // An instance is needed for getEventMonth and calculateLunarPhase; translateDay is called
        // statically.
        PaganCalendarGet get = new PaganCalendarGet();
        // The month title ends with the Norse month in brackets, e.g. "December (Ýlir)"; only the
        // bracketed part is compared here.
        assertTrue(text(calendar, R.id.calendar_main_month_textView).endsWith("(" + get.getEventMonth(calendar, day, month, year) + ")"));
        assertEquals(String.valueOf(year), text(calendar, R.id.calendar_main_year_textView));
        // calculateLunarPhase takes a 1-based month, so month + 1 is passed; getEventMonth above
        // takes the 0-based one.
        assertEquals(get.calculateLunarPhase(month + 1, day, year), text(calendar, R.id.moon_phase_textView));
        // The day heading starts with the translated weekday, then a space and the day number.
        assertTrue(text(calendar, R.id.calendar_events_day_textView).startsWith(PaganCalendarGet.translateDay(calendar, day, month, year) + " " + day));
        // Every day of the month stands once, in the column of its weekday.
        Calendar date = (Calendar) today.clone();
        // getActualMaximum gives the length of today's month, e.g. 28 for a non-leap February, so
        // no cell past the end is looked for.
        for (int d = 1; d <= today.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            // Only the day changes, so the month and year stay those of today.
            date.set(Calendar.DAY_OF_MONTH, d);
            // cell returns null when the day is missing from its weekday column, which fails here
            // with the day named in the message.
            assertNotNull("day " + d, cell(calendar.findViewById(COLUMNS[date.get(Calendar.DAY_OF_WEEK) - 1]), d));
        }
        // The one-time battery-optimisation advice and lunisolar info are marked as shown.
        assertEquals("true", MainActivity.prefs.getString("batteryOptimisationShown", ""));
        // This flag is a boolean preference, unlike the string flags around it.
        assertTrue(MainActivity.prefs.getBoolean("hasShownOldNorseCalendarInfoOnStart", false));
        // Opening the calendar schedules the daily notification and the custom-event check.
        assertEquals("241", MainActivity.prefs.getString("isNotificationsSet", ""));
        // The daily weekday greeting.
        assertNotNull(alarmFor(NotificationReceiver.class));
        // The custom-event reminder check is scheduled together with the daily greeting.
        assertNotNull(alarmFor(NorseCalendarNotificationReceiver.class));
    }

    /**
     * Moves the month by arrows, year chooser, today shortcut and flings, checking month and year
     * after each step.
     */
    @Test
    public void arrowsYearChooserAndTodayMoveTheMonthShown() throws Exception {
        // Committed before the calendar is built, since the arrow buttons are clicked below.
        prefs().putBoolean("showMonthButtons", true).commit();
        PaganCalendar calendar = premiumCalendar();
        int month = today.get(Calendar.MONTH), year = today.get(Calendar.YEAR);
        // One step forward from today's month.
        calendar.findViewById(R.id.calendar_main_next_imageButton).performClick();
        assertEquals(calendar.getString(MONTHS[(month + 1) % 12]), gregorianMonth(calendar));
        // Example: with today in December (11) the next month is January of year + 1; otherwise
        // the year stays.
        assertEquals(String.valueOf(month == 11 ? year + 1 : year), text(calendar, R.id.calendar_main_year_textView));
        // Eleven more clicks make twelve in all, a full year forward.
        for (int i = 1; i < 12; i++) {
            calendar.findViewById(R.id.calendar_main_next_imageButton).performClick();
        }
        // Twelve steps bring back the same month, one year later.
        assertEquals(calendar.getString(MONTHS[month]), gregorianMonth(calendar));
        assertEquals(String.valueOf(year + 1), text(calendar, R.id.calendar_main_year_textView));
        // Thirteen steps back from month m of year + 1: twelve reach month m of this year, one
        // more the month before.
        for (int i = 0; i < 13; i++) {
            calendar.findViewById(R.id.calendar_main_previous_imageButton).performClick();
        }
        // (month + 11) % 12 is the month before: January (0) gives 11, December.
        assertEquals(calendar.getString(MONTHS[(month + 11) % 12]), gregorianMonth(calendar));
        // Only in January does the step before cross into the previous year.
        assertEquals(String.valueOf(month == 0 ? year - 1 : year), text(calendar, R.id.calendar_main_year_textView));

        // The toolbar date jumps back to today's month.
        calendar.findViewById(R.id.calendar_current_date_toolbar_textView).performClick();
        assertEquals(calendar.getString(MONTHS[month]), gregorianMonth(calendar));
        // Tapping the year opens a chooser dialog whose list holds one text button per year.
        calendar.findViewById(R.id.calendar_main_year_textView).performClick();
        LinearLayout years = ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_years_linearLayout);
        for (int i = 0; i < years.getChildCount(); i++) {
            // Buttons are matched by their text, so the test does not depend on how many years the
            // chooser lists or in what order.
            if (((TextView) years.getChildAt(i)).getText().toString().equals(String.valueOf(year + 3))) {
                years.getChildAt(i).performClick();
            }
        }
        // Lets the work posted by the chooser finish before the title is read.
        idle();
        // Choosing a year keeps the month shown and only changes the year.
        assertEquals(calendar.getString(MONTHS[month]), gregorianMonth(calendar));
        assertEquals(String.valueOf(year + 3), text(calendar, R.id.calendar_main_year_textView));

        // The month card turns on a sideways fling: left to the next month, right back; an upward one does nothing.
        View card = calendar.findViewById(R.id.calendar_main_calendar_cardView);
        // A negative dx moves the finger leftwards; by the fling helper's timing 300 pixels take
        // 20 ms.
        fling(card, -300, 0);
        assertEquals(calendar.getString(MONTHS[(month + 1) % 12]), gregorianMonth(calendar));
        // Back by one month; the upward fling after it must leave the month as is, so today's
        // month is expected.
        fling(card, 300, 0);
        fling(card, 0, -300);
        assertEquals(calendar.getString(MONTHS[month]), gregorianMonth(calendar));
    }

    /**
     * Sends a down, a halfway move and an up at 0, 10 and 20 ms of event time, all starting at
     * (400, 400); 300 pixels over 20 ms is a speed of 15000 pixels a second.
     */
    private static void fling(View view, float dx, float dy) {
        // downTime and eventTime 0 with metaState 0; each event is dispatched straight to the
        // view, so no parent intercepts it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 400 + dx / 2, 400 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 400 + dx, 400 + dy, 0));
        // Runs anything the gesture posted, such as the month redraw.
        idle();
    }

    /**
     * Covers the drawer's feast, own-event and day views, the search filter and back navigation.
     */
    @Test
    public void drawerListsFeastsAndMyEventsTheSearchFiltersThemAndBackLeavesTheDayView() throws Exception {
        // A clone, so the shared today is left unchanged.
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DATE, 1);
        // Seeded before the launch, so the calendar reads the event when it is built.
        seedEvents(event("Mead night", "With friends", tomorrow, 18, 30, false, ""));
        PaganCalendar calendar = premiumCalendar();

        drawer(calendar, R.id.drawer_calendars_layout_events);
        List<String> feasts = eventRows(calendar);
        // With the tradition left as it stands, Thorrablót is listed and Samhain is not; the
        // tradition test below expects the reverse after choosing the Welsh calendar.
        assertTrue(feasts.toString(), feasts.contains("Thorrabl\u00f3t\nAnytime from 20 Jan. - 18 Feb."));
        assertFalse(feasts.toString(), feasts.contains("Samhain\nAnytime from 31 Oct. - 1 Nov."));
        // Opens the search card that holds the query field.
        calendar.findViewById(R.id.calendar_current_date_toolbar_imageView_search).performClick();
        ((EditText) calendar.findViewById(R.id.search_cardView_editText)).setText("BLÓT");
        // The filter runs as the text changes; nothing is submitted.
        List<String> found = eventRows(calendar);
        // More than one match but fewer than all rows shows that the filter really narrows the
        // list.
        assertTrue(found.size() > 1 && found.size() < feasts.size());
        for (String row : found) {
            // The query was upper case, so each match is checked in lower case: the search ignores
            // case.
            assertTrue(row, row.toLowerCase().contains("blót"));
        }
        ((EditText) calendar.findViewById(R.id.search_cardView_editText)).setText("");
        // An empty query brings back every feast.
        assertEquals(feasts.size(), eventRows(calendar).size());

        drawer(calendar, R.id.drawer_calendars_layout_my_events);
        // An own event lists as "Title (H:MM)" over its description: the 18:30 event shows "Mead
        // night (18:30)".
        assertTrue(eventRows(calendar).toString(), eventRows(calendar).contains("Mead night (18:30)\nWith friends"));

        drawer(calendar, R.id.drawer_calendars_layout_day);
        // The day view records itself here; restoreStatics clears it for later tests.
        assertEquals("dayEvents", PaganCalendar.lastViewLayoutAction);
        // The month grid is hidden while the day view is shown.
        assertEquals(View.GONE, calendar.findViewById(R.id.calendar_main_calendar_cardView).getVisibility());
        // The first back press only closes the day view.
        calendar.getOnBackPressedDispatcher().onBackPressed();
        // Back handling may post work, so the looper is idled before the activity is checked.
        idle();
        assertFalse(calendar.isFinishing());
        // The month grid is back after leaving the day view.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.calendar_main_calendar_cardView).getVisibility());
        // With no day view left, back finishes the calendar.
        calendar.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(calendar.isFinishing());
    }

    // ---------------------------------------------------------------- calendar and tradition preferences

    @Test
    public void settingsChangeReligionRestartsTheAppWithTheTraditionsNotifications() throws Exception {
        // Granted before the launch, so the home screen can schedule without asking.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity home = AppHost.home();
        // Empties the first start's own launches, so the next started activity is the one the
        // settings click opens.
        drainStarted(home);
        home.findViewById(R.id.activity_main_settings_imageButton).performClick();
        // The settings screen has to be started by hand from the recorded intent, as Robolectric
        // does not start it itself.
        Activity settings = AppHost.start(shadowOf(home).getNextStartedActivity());
        settings.findViewById(R.id.settings_change_religion_button).performClick();
        // The Old English choice is stored as "germanic".
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_oldEnglish).performClick();
        assertEquals("germanic", MainActivity.prefs.getString("preferredReligion", ""));
        // A tradition change leaves "1" here, which the restarted app replaces with "241".
        assertEquals("1", MainActivity.prefs.getString("isNotificationsSet", ""));
        // Nothing is scheduled for the new tradition until the app restarts.
        assertNull(alarmFor(NotificationReceiverAngloSaxon.class));

        settings.findViewById(R.id.back_button_imageView).performClick();
        // Leaving settings finishes it after a delay, so 200 ms of looper time are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(settings.isFinishing());
        // The activity the closing settings screen started is launched, as Android would.
        AppHost.start(shadowOf(settings).getNextStartedActivity());
        assertEquals("241", MainActivity.prefs.getString("isNotificationsSet", ""));
        // getTriggerAtMs is in milliseconds and nextNoon in seconds, so dividing by 1000 also
        // drops any difference below a second.
        assertEquals(nextNoon(), alarmFor(NotificationReceiverAngloSaxon.class).getTriggerAtMs() / 1000);
    }

    /**
     * Choosing a tradition inside the calendar updates the preference, the schedule and the feasts
     * listed.
     */
    @Test
    public void choosingATraditionInTheCalendarSwitchesItsFeastsAndSchedulesItsGreeting() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PaganCalendar calendar = premiumCalendar();
        // The tradition chooser is a drawer item that opens a dialog.
        drawer(calendar, R.id.drawer_more_change_calendar);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.activity_custom_dialog_appCompatButton_welsh).performClick();
        idle();
        // Choosing a tradition closes the chooser.
        assertFalse(chooser.isShowing());
        assertEquals("celticWelsh", MainActivity.prefs.getString("preferredReligion", ""));
        assertEquals("241", MainActivity.prefs.getString("isNotificationsSet", ""));
        // The Welsh choice arms the Celtic receiver, for today's noon or tomorrow's once it has
        // passed.
        assertEquals(nextNoon(), alarmFor(NotificationReceiverCeltic.class).getTriggerAtMs() / 1000);
        // The calendar screen is built anew for the chosen tradition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PaganCalendar rebuilt = shownCalendar();
        // A new instance shows that the screen was built again, not just redrawn.
        assertTrue(calendar != rebuilt);
        drawer(rebuilt, R.id.drawer_calendars_layout_events);
        List<String> feasts = eventRows(rebuilt);
        // The Welsh calendar lists Samhain and drops Thorrablót, the opposite of the default list
        // above.
        assertTrue(feasts.toString(), feasts.contains("Samhain\nAnytime from 31 Oct. - 1 Nov."));
        assertFalse(feasts.toString(), feasts.contains("Thorrabl\u00f3t\nAnytime from 20 Jan. - 18 Feb."));
    }

    /**
     * A public-holiday country chosen in the calendar adds its holidays to their days.
     */
    @Test
    public void aChosenCountrysPublicHolidaysAreListedOnTheirDay() throws Exception {
        // Arrows are needed, because tapJanuaryDay clicks them.
        prefs().putBoolean("showMonthButtons", true).commit();
        PaganCalendar calendar = premiumCalendar();
        drawer(calendar, R.id.drawer_more_change_calendar);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.activity_custom_dialog_appCompatButton_public_holiday_sweden).performClick();
        // The Sweden button sets its flag at once, before the chooser closes.
        assertTrue(MainActivity.prefs.getBoolean("isPublicHolidaySelectedSweden", false));
        // Cancel closes the chooser without another choice.
        chooser.cancel();
        idle();
        tapJanuaryDay(calendar, 1);
        // The row gives the holiday name over its source and date.
        assertTrue(eventRows(calendar).toString(), eventRows(calendar).contains("New Year's Day\nPublic holiday in Sweden: 1 Jan."));
    }

    /**
     * Changes three calendar settings and one month name, then checks the rebuilt calendar.
     */
    @Test
    public void calendarSettingsFromTheDrawerChangeTheRebuiltCalendar() throws Exception {
        PaganCalendar calendar = premiumCalendar();
        drawer(calendar, R.id.drawer_more_settings);
        Dialog settings = ShadowDialog.getLatestDialog();
        // This switch shows the month arrows, which tapJanuaryDay needs on the rebuilt screen.
        settings.findViewById(R.id.activity_custom_dialog_switchCompat_show_month_buttons).performClick();
        // Makes Monday the first column.
        settings.findViewById(R.id.activity_custom_dialog_switchCompat_monday_start).performClick();
        // The New Year button opens a second dialog with the choices.
        settings.findViewById(R.id.activity_custom_dialog_appCompatButton_new_year).performClick();
        // The latest dialog is now the New Year choice, not the settings dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_new_year_hogmanay).performClick();
        // Rename opens one more dialog, for the month being renamed.
        settings.findViewById(R.id.activity_custom_dialog_appCompatButton_rename_months).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        // Before any rename the info line shows the calendar's own name, starting from the new
        // moon.
        assertEquals("\u00deorri: \u00deorri, from the new moon", ((TextView) rename.findViewById(R.id.activity_custom_dialog_rename_months_infoTextView)).getText().toString());
        ((EditText) rename.findViewById(R.id.activity_custom_dialog_body_editText)).setText("Frost");
        ((EditText) rename.findViewById(R.id.activity_custom_dialog_start_day_editText)).setText("5");
        // The positive button saves the name "Frost" and start day 5.
        rename.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        // Closing settings is what rebuilds the calendar.
        settings.cancel();
        // The rebuild needs looper time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        PaganCalendar rebuilt = shownCalendar();
        assertTrue(calendar != rebuilt);
        // The switch turned on above made the arrows visible.
        assertEquals(View.VISIBLE, rebuilt.findViewById(R.id.calendar_main_next_imageButton).getVisibility());
        // Monday now leads the row of columns; COLUMNS still finds every column by id.
        assertEquals(R.id.calendar_main_linearLayout_monday, ((LinearLayout) rebuilt.findViewById(R.id.calendar_main_days_of_week)).getChildAt(0).getId());
        tapJanuaryDay(rebuilt, 2);
        // With the Hogmanay New Year chosen, the second of January lists the Old New Year.
        assertTrue(eventRows(rebuilt).toString(), eventRows(rebuilt).contains("Old New Year\nOld Norse Hogmanay theory"));
        // On the second the old Norse month name still shows, since the rename starts only on day
        // 5.
        assertEquals(rebuilt.getString(R.string.january) + " (M\u01ebrsugr)", text(rebuilt, R.id.calendar_main_month_textView));
        tapJanuaryDay(rebuilt, 5);
        // From the fifth the month shows under the new name.
        assertEquals(rebuilt.getString(R.string.january) + " (Frost)", text(rebuilt, R.id.calendar_main_month_textView));
    }

    /**
     * Clearing a renamed month's name goes back to the calendar's own name.
     */
    @Test
    public void anEmptiedMonthNameBringsTheCalendarsOwnNameBack() throws Exception {
        // Seeds a rename as the rename dialog stores it: "renamedMonth" plus the month name, and
        // the same key plus "startDate" for the first day.
        prefs().putBoolean("showMonthButtons", true).putString("renamedMonth\u00deorri", "Frost").putString("renamedMonth\u00deorristartDate", "5").commit();
        PaganCalendar calendar = premiumCalendar();
        // The calendar's own settings button opens the same settings dialog as the drawer.
        calendar.findViewById(R.id.calendar_settings_imageView).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.activity_custom_dialog_appCompatButton_rename_months).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        // With a rename stored, the info line gives the new name and its start day.
        assertEquals("\u00deorri: Frost, from day 5", ((TextView) rename.findViewById(R.id.activity_custom_dialog_rename_months_infoTextView)).getText().toString());
        EditText name = rename.findViewById(R.id.activity_custom_dialog_body_editText);
        // The name field is filled with the stored name.
        assertEquals("Frost", name.getText().toString());
        // An empty name is what removes the rename.
        name.setText("");
        rename.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        settings.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        PaganCalendar rebuilt = shownCalendar();
        tapJanuaryDay(rebuilt, 5);
        // The fifth, the old start day, shows the calendar's own name again.
        assertEquals(rebuilt.getString(R.string.january) + " (\u00deorri)", text(rebuilt, R.id.calendar_main_month_textView));
    }

    // ---------------------------------------------------------------- custom events

    @Test
    public void addedEventIsListedAndItsReminderFiresOnce() throws Exception {
        // Adds an event through the dialog, checks its stored form and row, then fires its
        // reminder twice.
        PaganCalendar calendar = premiumCalendar();
        // The floating add button opens the event dialog.
        calendar.findViewById(R.id.calendar_add_event_fab).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Saving with no title is refused with a toast, and the dialog stays open for the fields
        // below.
        dialog.findViewById(R.id.custom_calendar_add_event_appCompatButton).performClick();
        assertEquals(calendar.getString(R.string.missing_title), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.custom_calendar_add_event_title_editText)).setText("Feast");
        ((EditText) dialog.findViewById(R.id.custom_calendar_add_event_description_editText)).setText("Mead at noon");
        // Turns on the reminder, so the stored event carries eventNotification=true.
        dialog.findViewById(R.id.custom_calendar_add_event_notify_switchCompat).performClick();
        dialog.findViewById(R.id.custom_calendar_add_event_appCompatButton).performClick();
        idle();
        // A successful save closes the dialog.
        assertFalse(dialog.isShowing());

        String events = MainActivity.prefs.getString("customEventsString", "");
        // Without a chosen date the event takes today's; its month is stored 1-based.
        assertTrue(events, events.startsWith("&newEvent=&eventTitle=Feast&eventDescription=Mead at noon&eventDay=" + today.get(Calendar.DAY_OF_MONTH)
                + "&eventMonth=" + (today.get(Calendar.MONTH) + 1) + "&eventYear=" + today.get(Calendar.YEAR)));
        // The time fields sit between these two checks and are not pinned here.
        assertTrue(events, events.contains("&eventNotification=true") && events.endsWith("&endEvent!"));
        // The new event is the first row below the calendar.
        assertTrue(eventRows(calendar).get(0).startsWith("Feast ("));

        ScheduledAlarm reminder = alarmFor(NorseCalendarNotificationReceiver.class);
        // Fired straight away: the test does not wait for the alarm's trigger time.
        shadowOf(alarms).fireAlarm(reminder);
        idle();
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Exactly one notification, for the one event that asks for it.
        assertEquals(1, posted.size());
        assertEquals("Feast", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Mead at noon", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent carries this extra, which the opening screen reads.
        assertEquals("Custom Calendar Event", shadowOf(posted.get(0).contentIntent).getSavedIntent().getStringExtra("notificationIntent"));
        // A one-off reminder switches itself off; the check goes on every minute.
        assertTrue(MainActivity.prefs.getString("customEventsString", "").contains("&eventNotification=false"));
        // The check was armed again, and firing it again posts nothing new.
        shadowOf(alarms).fireAlarm(alarmFor(NorseCalendarNotificationReceiver.class));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    /**
     * A line break in a description survives both the list and the notification.
     */
    @Test
    public void anEventWhoseDescriptionHasALineBreakIsListedAndNotified() throws Exception {
        Calendar now = Calendar.getInstance();
        // An event at the current hour and minute, so the reminder check sees it as due.
        seedEvents(event("Feast", "Mead\nat noon", now, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true, ""));
        PaganCalendar calendar = premiumCalendar();
        assertTrue(eventRows(calendar).get(0).startsWith("Feast ("));
        // Arms the reminder check without opening any screen; the empty string is the second
        // argument as the tests always pass it.
        new NotificationsGrabber().getNorseCalendarCustomEventsNotifications(app, "");
        shadowOf(alarms).fireAlarm(alarmFor(NorseCalendarNotificationReceiver.class));
        idle();
        // The posted text keeps the line break.
        assertEquals("Mead\nat noon", shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * The repeat dialog will not confirm without a frequency.
     */
    @Test
    public void repeatChooserNeedsAFrequencyAndSavesTheChosenOne() throws Exception {
        PaganCalendar calendar = premiumCalendar();
        calendar.findViewById(R.id.calendar_add_event_fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.custom_calendar_add_event_title_editText)).setText("Moot");
        ((EditText) dialog.findViewById(R.id.custom_calendar_add_event_description_editText)).setText("Every day");
        dialog.findViewById(R.id.custom_calendar_add_event_notify_switchCompat).performClick();
        // Turning repeat on opens the frequency chooser as the latest dialog.
        dialog.findViewById(R.id.custom_calendar_add_event_notify_repeat_switchCompat).performClick();
        Dialog repeat = ShadowDialog.getLatestDialog();
        repeat.findViewById(R.id.custom_calendar_repeat_confirm_textView).performClick();
        // With no frequency chosen, confirm leaves the chooser open.
        assertTrue(repeat.isShowing());
        repeat.findViewById(R.id.custom_calendar_repeat_daily_switchCompat).performClick();
        // With daily chosen, confirm closes it.
        repeat.findViewById(R.id.custom_calendar_repeat_confirm_textView).performClick();
        assertFalse(repeat.isShowing());
        dialog.findViewById(R.id.custom_calendar_add_event_appCompatButton).performClick();
        // The repeat fields follow the other fields; eventRepeatSavedDate holds today's day of the
        // month.
        assertTrue(MainActivity.prefs.getString("customEventsString", "").endsWith("&eventRepeat=daily&eventRepeatSavedCount=0&eventRepeatSavedDate="
                + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "&endEvent!"));
    }

    /**
     * Four events: one due with a reminder, one due without, one for tomorrow and one daily.
     */
    @Test
    public void reminderCheckPostsOnlyDueEventsThatNotifyAndMovesADailyOneToTomorrow() throws Exception {
        // tomorrow is cloned from now, so both carry the same time of day.
        Calendar now = Calendar.getInstance(), tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DATE, 1);
        int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
        // The repeat fields appended to the daily event, in the stored order.
        String daily = "&eventRepeat=daily&eventRepeatSavedCount=0&eventRepeatSavedDate=" + now.get(Calendar.DAY_OF_MONTH);
        // Seeded without opening the calendar, so only the receiver works on these events.
        seedEvents(event("Due", "now", now, hour, minute, true, "") + event("Silent", "off", now, hour, minute, false, "")
                + event("Later", "tomorrow", tomorrow, hour, minute, true, "") + event("Daily", "every day", now, hour, minute, true, daily));
        // Arms the check; the fired alarm below runs the receiver.
        new NotificationsGrabber().getNorseCalendarCustomEventsNotifications(app, "");
        shadowOf(alarms).fireAlarm(alarmFor(NorseCalendarNotificationReceiver.class));
        idle();

        List<String> titles = new ArrayList<>();
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            titles.add(posted.extras.getString(Notification.EXTRA_TITLE));
        }
        // Sorted because the order of posting is not what the test checks.
        titles.sort(null);
        // "Silent" has its reminder off and "Later" is not due, so only these two post.
        assertEquals(List.of("Daily", "Due"), titles);
        String stored = app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("customEventsString", "");
        // The posted one-off event has its reminder switched off in storage.
        assertTrue(stored.contains(event("Due", "now", now, hour, minute, false, "")));
        // Events that were not posted are stored unchanged.
        assertTrue(stored.contains(event("Silent", "off", now, hour, minute, false, "")));
        assertTrue(stored.contains(event("Later", "tomorrow", tomorrow, hour, minute, true, "")));
        // The daily event moves to tomorrow's day, month and year with its reminder still on; its
        // week field keeps today's week.
        assertTrue(stored, stored.contains("&eventDay=" + tomorrow.get(Calendar.DAY_OF_MONTH) + "&eventMonth=" + (tomorrow.get(Calendar.MONTH) + 1)
                + "&eventYear=" + tomorrow.get(Calendar.YEAR) + "&eventWeek=" + now.get(Calendar.WEEK_OF_YEAR) + "&eventNotification=true"));
        // The next check is armed for the start of the next minute.
        Calendar next = (Calendar) now.clone();
        // Calendar is lenient: at minute 59, minute 60 rolls over to the next hour, so 14:59:30
        // gives 15:00:00.
        next.set(Calendar.MINUTE, minute + 1);
        // Milliseconds are left in, but dividing by 1000 drops them, so 15:00:00.437 compares as
        // 15:00:00.
        next.set(Calendar.SECOND, 0);
        assertEquals(next.getTimeInMillis() / 1000, alarmFor(NorseCalendarNotificationReceiver.class).getTriggerAtMs() / 1000);
    }

    /**
     * Edits an existing event from its row, then deletes it.
     */
    @Test
    public void tappingAnEventOpensItForEditingAndDeleteRemovesIt() throws Exception {
        // Seeded for today at 9:30, so it lists under today's day.
        seedEvents(event("Feast", "Mead", today, 9, 30, true, ""));
        PaganCalendar calendar = premiumCalendar();
        LinearLayout list = calendar.findViewById(R.id.calendarView_linearLayout_parent);
        // The hour is not zero-padded: the row reads "Feast (9:30)".
        eventRow(list, "Feast (9:30)").performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        EditText title = editor.findViewById(R.id.custom_calendar_add_event_title_editText);
        assertEquals("Feast", title.getText().toString());
        // The editor shows the stored time in the same unpadded form.
        assertEquals("9:30", ((TextView) editor.findViewById(R.id.custom_calendar_textView_time)).getText().toString());
        title.setText("Great feast");
        // Saving an edit rewrites the stored event instead of adding a second one.
        editor.findViewById(R.id.custom_calendar_add_event_appCompatButton).performClick();
        String stored = MainActivity.prefs.getString("customEventsString", "");
        assertTrue(stored, stored.startsWith("&newEvent=&eventTitle=Great feast&eventDescription=Mead&eventDay=" + today.get(Calendar.DAY_OF_MONTH)));
        // The old title is gone from storage, so the edit replaced the event.
        assertFalse(stored, stored.contains("&eventTitle=Feast&"));

        // The row is looked up again, under its new title.
        eventRow(list, "Great feast (9:30)").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_calendar_event_add_delete_textView).performClick();
        // Deleting the only event leaves an empty string.
        assertEquals("", MainActivity.prefs.getString("customEventsString", ""));
    }

    /**
     * Export, clearing of past events and the full reset.
     */
    @Test
    public void exportSharesTheEventsAsATableClearingDropsPastOneOffEventsAndResetDropsAll() throws Exception {
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DATE, -1);
        // A weekly repeat, so the event dated yesterday is not a one-off.
        String weekly = "&eventRepeat=weekly&eventRepeatSavedCount=0&eventRepeatSavedDate=1";
        seedEvents(event("Feast", "Mead", today, 9, 30, true, "") + event("Blot", "Offering", yesterday, 18, 0, false, "")
                + event("Moot", "Weekly talk", yesterday, 20, 15, false, weekly));
        PaganCalendar calendar = premiumCalendar();
        calendar.findViewById(R.id.calendar_export_imageButton).performClick();
        // Export starts a share activity rather than writing a file.
        Intent share = shadowOf(calendar).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // A header row, then one "|" separated row per event in stored order, minutes padded to
        // two digits (18:00), then a blank line and the app's signature.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title | Description | DD/MM/YYYY | HH/MM"
                + "\nFeast | Mead | " + date(today) + " | 9:30\nBlot | Offering | " + date(yesterday) + " | 18:00"
                + "\nMoot | Weekly talk | " + date(yesterday) + " | 20:15\n\nPagan Calendar | "));

        calendar.findViewById(R.id.calendar_clear_imageButton).performClick();
        // The clear button asks first; the positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        idle();
        // Only yesterday's one-off "Blot" is dropped; today's event and the weekly "Moot" remain,
        // unchanged and in order.
        assertEquals(event("Feast", "Mead", today, 9, 30, true, "") + event("Moot", "Weekly talk", yesterday, 20, 15, false, weekly),
                MainActivity.prefs.getString("customEventsString", ""));

        // The calendar settings sheet resets all events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shownCalendar().findViewById(R.id.calendar_settings_imageView).performClick();
        // The full reset sits behind a "more settings" dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_more_settings).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_calendar_events_button).performClick();
        // The reset empties all events, including repeating ones.
        assertEquals("", MainActivity.prefs.getString("customEventsString", ""));
    }

    // ---------------------------------------------------------------- daily notifications and history

    @Test
    public void dailyWeekdayNotificationIsPostedRecordedAndReArmedForTomorrowNoon() throws Exception {
        // Granted before home starts, so the launch schedules at once.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppHost.home();
        ScheduledAlarm daily = alarmFor(NotificationReceiver.class);
        // Armed for today's noon when the app starts.
        assertEquals(noon(0), daily.getTriggerAtMs() / 1000);
        // The Hávamál notification is scheduled at the same time.
        assertNotNull(alarmFor(NotificationReceiverHavamal.class));
        shadowOf(alarms).fireAlarm(daily);
        idle();

        // The weekday name the greeting uses, computed by the app's own method.
        String weekday = PaganCalendarGet.translateDay(app, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
        // Notification id 0 is the weekday greeting.
        Notification posted = shadowOf(notifications).getNotification(0);
        assertEquals("Blessed " + weekday + "!", posted.extras.getString(Notification.EXTRA_TITLE));
        // The greeting goes to channel "10001".
        assertEquals("10001", posted.getChannelId());
        assertEquals("Norse Calendar", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("notificationIntent"));
        // The history stores a differently worded text with today's date in front, as date()
        // writes it.
        assertTrue(MainActivity.prefs.getString("notificationHistoryString", "").endsWith("&newNotificationEntry=" + date(today)
                + " Happy " + weekday + "!\n\nCheck out the in-app Calendar to learn more."));
        // After firing, the alarm points at tomorrow's noon.
        assertEquals(noon(1), alarmFor(NotificationReceiver.class).getTriggerAtMs() / 1000);
    }

    @Test
    public void homeAsksForTheNotificationPermissionAndSchedulesOnceItIsGranted() throws Exception {
        // Without POST_NOTIFICATIONS the home screen asks for it.
        Activity home = AppHost.home();
        // The request code the app uses, which the test sends back below.
        assertEquals(420, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing is scheduled while the permission is missing.
        assertNull(alarmFor(NotificationReceiver.class));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The result is delivered by the test itself, after granting.
        home.onRequestPermissionsResult(420, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(alarmFor(NotificationReceiver.class));
        assertNotNull(alarmFor(NotificationReceiverHavamal.class));
        // Scheduling has run, so the flag reads "241".
        assertEquals("241", MainActivity.prefs.getString("isNotificationsSet", ""));
    }

    /**
     * Without SET_ALARM the greeting is not posted, but it is still recorded and armed again.
     */
    @Test
    public void withoutTheInstallTimePermissionsNothingIsPostedButTheEntryIsKept() {
        // installPermissions granted SET_ALARM; denying it here undoes that for this test.
        shadowOf(app).denyPermissions(Manifest.permission.SET_ALARM);
        // Schedules only the weekday greeting, without any activity.
        new NotificationsGrabber().getNewDayOfWeekNotifications(app);
        shadowOf(alarms).fireAlarm(alarmFor(NotificationReceiver.class));
        idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // The entry reaches history even though nothing was posted.
        assertTrue(app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("notificationHistoryString", "").contains(" Happy "));
        // The schedule goes on for tomorrow as usual.
        assertEquals(noon(1), alarmFor(NotificationReceiver.class).getTriggerAtMs() / 1000);
    }

    /**
     * One random stanza of an overriding text is posted and opens the Hávamál menu.
     */
    @Test
    public void havamalNotificationPostsOneStanzaOfThePreferredTextAndOpensTheHavamalMenu() throws Exception {
        // Builds 80 stanzas: "Stanza i<br>second line", joined by "<br><br>", so stanzas split on
        // the double break and lines on the single one.
        StringBuilder stanzas = new StringBuilder();
        for (int i = 1; i <= 80; i++) {
            stanzas.append(i == 1 ? "" : "<br><br>").append("Stanza ").append(i).append("<br>second line");
        }
        // The override text is used in place of the preferred Hávamál.
        prefs().putString("overridePreferredHavamal", stanzas.toString()).commit();
        new NotificationsGrabber().getHavamalNotifications(app);
        shadowOf(alarms).fireAlarm(alarmFor(NotificationReceiverHavamal.class));
        idle();
        String quote = app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("newDailyHavamalNotificationQuote", "");
        // The saved quote is one whole stanza, number 1 to 80, with its inner break kept.
        assertTrue(quote, quote.matches("Stanza ([1-9]|[1-7][0-9]|80)<br>second line"));
        // The Hávamál notification is posted with id 1.
        Notification posted = shadowOf(notifications).getNotification(1);
        // The notification shows "<br>" as line breaks.
        assertEquals(quote.replace("<br>", "\n"), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Opening MainActivity from the notification's intent passes it on to SearchActivity.
        Activity home = homeFrom(shadowOf(posted.contentIntent).getSavedIntent());
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The action SearchActivity reads to show the Hávamál menu.
        assertEquals("havamalMenu", MainActivity.prefs.getString("getSearchAction", ""));
    }

    /**
     * The Anglo-Saxon greeting posts while that tradition is chosen and stops once it changes.
     */
    @Test
    public void traditionGreetingPostsOnlyWhileItsTraditionIsChosen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Committed before launch, so the home screen schedules the Anglo-Saxon greeting.
        prefs().putString("preferredReligion", "germanic").commit();
        AppHost.home();
        // Only the chosen tradition's greeting is scheduled; Celtic is not.
        assertNull(alarmFor(NotificationReceiverCeltic.class));
        shadowOf(alarms).fireAlarm(alarmFor(NotificationReceiverAngloSaxon.class));
        idle();
        // The Anglo-Saxon greeting is posted with id 5.
        Notification posted = shadowOf(notifications).getNotification(5);
        // The title is "Happy", a weekday name ending in "dæg", and "!".
        assertTrue(posted.extras.getString(Notification.EXTRA_TITLE).matches("Happy \\S+dæg!"));
        assertEquals("Anglo-Saxon Calendar", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("notificationIntent"));
        ScheduledAlarm next = alarmFor(NotificationReceiverAngloSaxon.class);
        // Armed again for tomorrow's noon.
        assertEquals(noon(1), next.getTriggerAtMs() / 1000);

        prefs().putString("preferredReligion", "norse").commit();
        // Clears earlier notifications so the emptiness check below concerns only this firing.
        notifications.cancelAll();
        shadowOf(alarms).fireAlarm(next);
        idle();
        // With another tradition chosen, the fired greeting posts nothing.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // And it is not armed again, so it stops for good.
        assertNull(alarmFor(NotificationReceiverAngloSaxon.class));
    }

    /**
     * History lists newest first; a tapped entry is shown on the home screen, and clear empties
     * it.
     */
    @Test
    public void notificationHistoryListsEntriesNewestFirstAndATappedOneShowsOnHome() throws Exception {
        // Each entry starts with "&newNotificationEntry=" and begins with its date; the second
        // entry is the newer one.
        prefs().putString("notificationHistoryString", "&newNotificationEntry=1/12/2026 Happy Tysdagr!\n\nCheck out the in-app Calendar to learn more."
                + "&newNotificationEntry=2/12/2026 Hávamál Poem Of The Day\n\nStanza 4").commit();
        Activity home = AppHost.home();
        // Set after the launch, so the next SearchActivity opens in history mode.
        prefs().putString("getSearchAction", "showNotificationHistory").commit();
        Activity history = AppHost.start(new Intent(home, SearchActivity.class));
        RecyclerView list = history.findViewById(R.id.recyclerview_gods);
        // Rows are found by their first line; listItem only sees rows the list has laid out.
        View older = listItem(list, "1/12/2026 Happy Tysdagr!"), newer = listItem(list, "2/12/2026 Hávamál Poem Of The Day");
        // The newer entry sits higher, so it comes first.
        assertTrue(newer.getTop() < older.getTop());
        newer.performClick();
        idle();
        // Tapping an entry finishes the history screen.
        assertTrue(history.isFinishing());

        // The next launch shows the tapped entry in a dialog.
        AppHost.launch();
        String shown = "";
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.activity_custom_dialog_title_textView);
            // The wanted dialog's title is the "notification" string with the entry's date;
            // isShowing drops dialogs since dismissed.
            if (dialog.isShowing() && title != null && title.getText().toString().equals(app.getString(R.string.notification) + " 2/12/2026")) {
                shown = ((TextView) dialog.findViewById(R.id.activity_custom_dialog_body_textView)).getText().toString();
            }
        }
        // The body holds the entry's text.
        assertTrue(shown, shown.contains("Stanza 4"));

        prefs().putString("getSearchAction", "showNotificationHistory").commit();
        // A new history screen, opened the same way; its clear button empties the history.
        AppHost.start(new Intent(home, SearchActivity.class)).findViewById(R.id.clear_favourites_button).performClick();
        assertEquals("", MainActivity.prefs.getString("notificationHistoryString", ""));
    }

    // ---------------------------------------------------------------- widgets

    @Test
    public void norseDateWidgetShowsTodayOpensTheAppAndKeepsItselfFresh() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Robolectric creates the widget and runs the provider's update for it.
        int id = shadowOf(widgets).createWidget(Widgets.class, R.layout.widget_design);
        View widget = shadowOf(widgets).getViewFor(id);
        int day = today.get(Calendar.DAY_OF_MONTH), month = today.get(Calendar.MONTH), year = today.get(Calendar.YEAR);
        // Set so that getEventMonth below gives the Norse month.
        MainActivity.preferredReligion = "norse";
        String norseMonth = new PaganCalendarGet().getEventMonth(app, day, month, year);
        // The widget reads weekday, line break, Norse month, comma, the full Gregorian month name
        // in the default locale, a space and the day.
        assertEquals(PaganCalendarGet.translateDay(app, day, month, year) + "\n" + norseMonth + ", "
                        + new SimpleDateFormat("MMMM", Locale.getDefault()).format(today.getTime()) + " " + day,
                ((TextView) widget.findViewById(R.id.widget_textView)).getText().toString());
        widget.findViewById(R.id.widget_relativeLayout).performClick();
        // The widget tap starts MainActivity from the application context.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A widget update also schedules the daily notifications, once.
        assertEquals("241", app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("isNotificationsSet", ""));
        assertNotNull(alarmFor(NotificationReceiver.class));

        // Its refresh alarm wakes WidgetService, which asks the provider to update every placed widget.
        shadowOf(alarms).fireAlarm(alarmFor(WidgetService.class));
        idle();
        // The last broadcast sent is the update.
        Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(Widgets.class.getName(), update.getComponent().getClassName());
        // The broadcast lists the one widget placed above.
        assertArrayEquals(new int[]{id}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        // The service armed the refresh again.
        assertNotNull(alarmFor(WidgetService.class));
        // Removing the last widget ends the loop.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, Widgets.class));
        idle();
        // The refresh alarm is gone after the disable broadcast.
        assertNull(alarmFor(WidgetService.class));
    }

    /**
     * The widget follows the customiser's alignment, text colour and a renamed weekday.
     */
    @Test
    public void widgetFollowsTheCustomizersColoursAlignmentAndRenamedWeekday() {
        int day = today.get(Calendar.DAY_OF_MONTH), month = today.get(Calendar.MONTH), year = today.get(Calendar.YEAR);
        String weekday = PaganCalendarGet.translateDay(app, day, month, year);
        // Gravity 1 makes the left-aligned text show; the renamed weekday uses the same key prefix
        // as a renamed month.
        prefs().putInt("widgetTextGravity", 1).putString("widgetTextColour", "#FF0000").putString("widgetBackgroundColour", "rose")
                .putString("renamedMonth" + weekday, "Feastday").commit();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Created after the preferences, so the first update reads them.
        View widget = shadowOf(widgets).getViewFor(shadowOf(widgets).createWidget(Widgets.class, R.layout.widget_design));
        TextView left = widget.findViewById(R.id.widget_textViewL);
        assertEquals(View.VISIBLE, left.getVisibility());
        // Only one text view shows at a time; the centred one is hidden.
        assertEquals(View.GONE, widget.findViewById(R.id.widget_textView).getVisibility());
        // "#FF0000" reads as opaque red, 0xFFFF0000.
        assertEquals(0xFFFF0000, left.getCurrentTextColor());
        // The renamed weekday replaces the translated one on the first line.
        assertTrue(left.getText().toString().startsWith("Feastday\n"));
    }

    /**
     * Each icon widget opens MainActivity with its own extra; the calendar one leads to the
     * premium sheet.
     */
    @Test
    public void iconWidgetsOpenTheirPartOfTheAppAndTheCalendarOneIsPremium() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Each row: provider class, widget layout, clickable view id, expected notificationIntent
        // extra.
        Object[][] icons = {
                {SearchAppWidgetProvider.class, R.layout.search_widget, R.id.search_box_widget, "search"},
                {SearchAppWidgetProviderDark.class, R.layout.search_widget_dark, R.id.search_box_widget2, "search"},
                {TranslatorAppWidgetProvider.class, R.layout.translator_widget_app_icon, R.id.search_box_widget3, "translator"},
                {JournalAppWidgetProvider.class, R.layout.journal_widget_app_icon, R.id.search_box_widget_journal, "journal"},
                {CalendarAppWidgetProvider.class, R.layout.calendar_widget_app_icon, R.id.search_box_widget_calendar, "openpagancalendar"}};
        Intent opened = null;
        for (Object[] icon : icons) {
            @SuppressWarnings("unchecked")
            int id = shadowOf(widgets).createWidget((Class<? extends AppWidgetProvider>) icon[0], (int) icon[1]);
            shadowOf(widgets).getViewFor(id).findViewById((int) icon[2]).performClick();
            // The next started activity is the one this click launched.
            opened = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(icon[3], opened.getStringExtra("notificationIntent"));
        }
        // opened is the last row's intent, the calendar's; launched with the free tier in place,
        // it shows the premium sheet.
        homeFrom(opened);
        Dialog premium = ShadowDialog.getLatestDialog();
        assertTrue(premium instanceof BottomSheetDialog && premium.isShowing());
        assertNotNull(premium.findViewById(R.id.unlock_valhalla_button));
    }

    // ---------------------------------------------------------------- helpers

    private static void idle() {
        // Runs all tasks due now on the main looper; unlike idleFor, it does not move the clock
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home → Tools sheet → calendar shortcut; the calendar screen, or null when none was started. */
    private static Activity openCalendarFromTools(Activity home) throws Exception {
        // Clears earlier launches, so the shortcut's intent is the next one.
        drainStarted(home);
        // Opens the Tools sheet from the home screen.
        home.findViewById(R.id.main_settings_new_imageButton).performClick();
        idle();
        // Clicks the calendar shortcut inside the Tools sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.main_small_calendar_shortcut_cardView_imageButton).performClick();
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Null when no activity was started, as on the free tier.
        return next == null ? null : AppHost.start(next);
    }

    /** Forgets what an activity started by itself (e.g. a first-start prompt), before a click under test. */
    private static void drainStarted(Activity activity) {
        // Each call removes one intent; the loop stops when the queue is empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    private static PaganCalendar premiumCalendar() throws Exception {
        // Set before the launch, so the shortcut starts the calendar.
        MainActivity.isUsingValhallaFree = false;
        // The cast holds because the premium shortcut starts PaganCalendar.
        return (PaganCalendar) openCalendarFromTools(AppHost.home());
    }

    private SharedPreferences.Editor prefs() {
        // The caller must commit; commit is synchronous, so a launch right after sees the values.
        return app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
    }

    /** MainActivity started by a notification or widget, the first-run wizard done. */
    private Activity homeFrom(Intent intent) throws Exception {
        // Without this the launch would open the first-run wizard.
        prefs().putString("isStartUpDialogShown", "true").commit();
        // AppHost.start restarts the activity if it finishes and relaunches itself.
        return AppHost.start(intent);
    }

    /** Seconds since the epoch of noon, days from today. */
    /** Today's noon, or tomorrow's once today's has passed. */
    private long nextNoon() {
        // Before noon today gives today's noon, after it tomorrow's: at 10:00 today, at 13:00
        // tomorrow.
        return noon(System.currentTimeMillis() / 1000 < noon(0) ? 0 : 1);
    }

    /**
     * Seconds since the epoch of noon, days from today; Calendar.add rolls over month ends, so day
     * 31 of January plus 1 is day 1 of February.
     */
    private long noon(int days) {
        Calendar noon = (Calendar) today.clone();
        noon.add(Calendar.DATE, days);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        noon.set(Calendar.SECOND, 0);
        // today keeps its milliseconds, but dividing by 1000 drops them.
        return noon.getTimeInMillis() / 1000;
    }

    /** d/m/yyyy, as events and notification entries write a date. */
    private static String date(Calendar when) {
        // No zero padding, and the month moves from 0-based to 1-based.
        return when.get(Calendar.DAY_OF_MONTH) + "/" + (when.get(Calendar.MONTH) + 1) + "/" + when.get(Calendar.YEAR);
    }

    /** The text of the event row that starts with the given title line. */
    private static View eventRow(LinearLayout list, String titleLine) {
        // Direct children only; non-LinearLayout children such as headings are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof LinearLayout) {
                // The second child of a row is its text, title line and description.
                View text = ((LinearLayout) list.getChildAt(i)).getChildAt(1);
                // Adding "\n" makes the whole title line match, not just its start.
                if (((TextView) text).getText().toString().startsWith(titleLine + "\n")) {
                    return text;
                }
            }
        }
        // A missing row fails the test with the title line named.
        throw new AssertionError("no event row " + titleLine);
    }

    /** The list row whose text starts with the given line. */
    private static View listItem(RecyclerView list, String firstLine) {
        // Only rows the RecyclerView has laid out are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView line = list.getChildAt(i).findViewById(R.id.textview_line1);
            if (line != null && line.getText().toString().startsWith(firstLine)) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test with the line named.
        throw new AssertionError("no row " + firstLine);
    }

    /** Events kept from earlier use (the first start's one-time wipe of old events is behind them). */
    private void seedEvents(String events) {
        // The two keys are committed together, before the launch that reads them.
        prefs().putString("resetCustomEvents", "76").putString("customEventsString", events).commit();
    }

    /** A stored custom event in the form saveCustomEvent writes (month 1-based). */
    private static String event(String title, String description, Calendar when, int hour, int minute, boolean notify, String repeat) {
        // Fields in stored order, the month 1-based; the request code is always 500, and the
        // repeat fields go just before "&endEvent!".
        return "&newEvent=&eventTitle=" + title + "&eventDescription=" + description + "&eventDay=" + when.get(Calendar.DAY_OF_MONTH)
                + "&eventMonth=" + (when.get(Calendar.MONTH) + 1) + "&eventYear=" + when.get(Calendar.YEAR)
                + "&eventWeek=" + when.get(Calendar.WEEK_OF_YEAR) + "&eventNotification=" + notify + "&eventHour=" + hour
                + "&eventMinute=" + minute + "&eventRequestCode=" + 500 + repeat + "&endEvent!";
    }

    private static void drawer(PaganCalendar calendar, int item) {
        // navigationView is static, so it belongs to the calendar built last;
        // performIdentifierAction runs the item's click handler.
        PaganCalendar.navigationView.getMenu().performIdentifierAction(item, 0);
        // Lets the action's posted work run.
        idle();
    }

    /** The calendar screen on show: the one the drawer belongs to. */
    private static PaganCalendar shownCalendar() {
        // The drawer's context may be wrapped, for example for theming.
        Context context = PaganCalendar.navigationView.getContext();
        while (!(context instanceof PaganCalendar)) {
            // Unwraps one layer at a time until the activity is reached.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (PaganCalendar) context;
    }

    /** The Gregorian month of the calendar's title, "December (Ýlir)" → "December". */
    private static String gregorianMonth(PaganCalendar calendar) {
        String title = text(calendar, R.id.calendar_main_month_textView);
        // Throws StringIndexOutOfBoundsException when the title has no " (", which fails the test.
        return title.substring(0, title.indexOf(" ("));
    }

    /** Moves the calendar on to January with its arrows and taps the given day there. */
    private void tapJanuaryDay(PaganCalendar calendar, int day) {
        // Needs the month arrows shown; ends once January is on screen.
        while (!gregorianMonth(calendar).equals(calendar.getString(R.string.january))) {
            calendar.findViewById(R.id.calendar_main_next_imageButton).performClick();
        }
        Calendar date = (Calendar) today.clone();
        // January of the year shown, which may be next year.
        date.set(Integer.parseInt(text(calendar, R.id.calendar_main_year_textView)), Calendar.JANUARY, day);
        // The weekday of that January day picks the column: a day falling on a Sunday searches
        // column 0.
        cell(calendar.findViewById(COLUMNS[date.get(Calendar.DAY_OF_WEEK) - 1]), day).performClick();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The day cell (its hint is the day) in one weekday column. */
    private static CustomTextView cell(LinearLayout column, int day) {
        // Direct children only; empty cells and other views are skipped.
        for (int i = 0; i < column.getChildCount(); i++) {
            View child = column.getChildAt(i);
            // Compared as strings: a null hint becomes "null", which matches no day.
            if (child instanceof CustomTextView && String.valueOf(day).equals(String.valueOf(((CustomTextView) child).getHint()))) {
                return (CustomTextView) child;
            }
        }
        // Null when the day is not in this column.
        return null;
    }

    /** The texts of the event rows listed under the calendar (title line and description line). */
    private static List<String> eventRows(Activity calendar) {
        // The list below the month grid, the same one eventRow searches.
        LinearLayout list = calendar.findViewById(R.id.calendarView_linearLayout_parent);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof LinearLayout) {
                // The second child of each row holds its text.
                rows.add(((TextView) ((LinearLayout) list.getChildAt(i)).getChildAt(1)).getText().toString());
            }
        }
        return rows;
    }

    private ScheduledAlarm alarmFor(Class<?> receiver) {
        // Scheduled alarms in the shadow's order; the first match is returned.
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Listener alarms have no operation and are skipped; the match is by the receiver
            // class the saved intent targets.
            if (alarm.operation != null && receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        // Null when no alarm targets that receiver.
        return null;
    }
}
