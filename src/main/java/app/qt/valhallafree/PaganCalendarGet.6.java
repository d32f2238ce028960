package app.qt.valhallafree;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds the list of events shown under the calendar for one chosen day. It clears the list
 * container, puts the day header back at the top, then adds one item for each match from several
 * sources in turn: the seasonal observances of the preferred tradition, moon and equinox/solstice
 * entries, the user's saved custom events, public holidays of each country switched on in
 * preferences, and the chosen "Old New Year" rule. If nothing matched, it adds a single "no
 * events" line.
 */
public class PaganCalendarGet
{
    /**
     * No month has a day 50, so every equality test against these fields fails until real day
     * numbers are stored in them.
     */
    int newMoonMonthDay = 50; //Default values to ensure no events show up if none were provided.
    int fullMoonMonthDay = 50; //Default values to ensure no events show up if none were provided.
    /**
     * textViewDayBackUp is re-attached as the first child of the list on every call.
     * textViewCurrentDayEvent only has its visibility switched here.
     */
    TextView textViewDayBackUp, textViewCurrentDayEvent;

    /*
        2024 / 2025
        Equinox (Spring):       March 19 / March 20
        Solstice (Summer):      June 20 / June 21
        Equinox (Autumn):       September 22 / September 23
     */

    public void getEventInfo(Context context, int dayChosen, int monthChosen, int yearChosen, boolean valhallaFreeNeedsNewEvents,
                             boolean valhallaFreeNeedsCustomEvents) {
        //Populate the events listed under the calendar
        PaganCalendar.prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Preferences and the custom-event string are read again on every call, so events saved
        // since the last refresh are included in the parse below. The "" default keeps the later
        // isEmpty() check meaningful when nothing was ever saved.
        MainActivity.editor = PaganCalendar.prefs.edit();
        MainActivity.customEventsString = PaganCalendar.prefs.getString("customEventsString", "");

        refreshEventInfo(context, dayChosen, monthChosen, yearChosen, valhallaFreeNeedsNewEvents,
                valhallaFreeNeedsCustomEvents, PaganCalendar.lastViewLayoutAction);
        ImageButton hideShowCalendarImageButton = (ImageButton) ((Activity) context).findViewById(R.id.calendar_hide_show_calendar_imageButton);
        CardView calendar_main_calendar_cardView = (CardView) ((Activity)context).findViewById(R.id.calendar_main_calendar_cardView);
        // The current-day text follows the hide/show button: when the button is gone, the text is
        // hidden as well.
        if (hideShowCalendarImageButton.getVisibility() == View.GONE) {
                textViewCurrentDayEvent.setVisibility(View.GONE);
        } else {
                textViewCurrentDayEvent.setVisibility(View.VISIBLE);
        }
        int checkEventsCounter = 0;
        // monthChosen is zero-based, as in Calendar.MONTH; it is set into that field further down.
        // Every date test in this method uses the one-based value instead, e.g. monthChosen 0
        // gives 1 for January and 11 gives 12 for December.
        int monthChosenPlus1 = monthChosen + 1;
        LinearLayout layout = (LinearLayout) ((Activity)context).findViewById(R.id.calendarView_linearLayout_parent);
        // The list is rebuilt from scratch on every call. Without this, the items of the
        // previously shown day would stay above the new ones.
        layout.removeAllViews();
        // A view that still has a parent cannot be added to another ViewGroup; Android throws
        // IllegalStateException. So the header is detached from wherever it sits before it is
        // added again.
        if (textViewDayBackUp != null) {
            //Do the same thing for the textViewDayBackUp
            ViewGroup parent = (ViewGroup) textViewDayBackUp.getParent();
            // Check if the parent is not null
            if (parent != null) {
                // Remove the TextView from its parent
                parent.removeView(textViewDayBackUp);
                Log.d("ContentValues", "getEventInfo: textViewDayBackUp removed/added");
            }
        }
        // The header is added before any event item, so it always stays at the top of the list.
        layout.addView(textViewDayBackUp);
        // This is applied only to the "no events" text at the end, where it replaces the layout
        // params that view was given just before.
        LinearLayout.LayoutParams strDateParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        strDateParams.setMargins(50, 5, 25, 25);
        // Any value that begins with "celtic" selects the Celtic list. "norse", "angloSaxon" and
        // "germanic" must match exactly. The latter three share one list, and any other value gets
        // none of the tradition-based entries. Custom events and public holidays are still checked
        // for every value.
        boolean celticHolidaysTrue = MainActivity.preferredReligion.startsWith("celtic");
        boolean norseHolidaysTrue = MainActivity.preferredReligion.equals("norse");
        boolean germanicHolidaysTrue = MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic");
        if (celticHolidaysTrue) {
            // A span that crosses a month boundary is written as one day/month pair per day. When
            // valhallaFreeNeedsNewEvents is true, each tradition entry is added whatever the date,
            // so the whole list for the tradition is shown at once.
            if ((dayChosen == 1 && monthChosenPlus1 == 11) || (dayChosen == 31 && monthChosenPlus1 == 10) || valhallaFreeNeedsNewEvents) {
                //Samhain
                addEventItem(context, "Samhain", "Anytime from 31 Oct. - 1 Nov.", "https://en.wikipedia.org/wiki/Samhain");
                checkEventsCounter = 1;
            }
            if ((dayChosen == 2 && monthChosenPlus1 == 2) || (dayChosen == 1 && monthChosenPlus1 == 2) || valhallaFreeNeedsNewEvents) {
                //Imbolc
                addEventItem(context, "Imbolc", "Anytime from 1 Feb. - 2 Feb.", "https://en.wikipedia.org/wiki/Imbolc");
                checkEventsCounter = 1;
            }
            if ((dayChosen == 1 && monthChosenPlus1 == 5) || valhallaFreeNeedsNewEvents) {
                //Beltane
                addEventItem(context, "Beltane", "Anytime from 1 May.", "https://en.wikipedia.org/wiki/Beltane");
                checkEventsCounter = 1;
            }
            // Only the exact string "true" means southern; any other value, including "false",
            // falls to the northern dates.
            if (!MainActivity.isSouthernHemisphere.equals("true")) {
                //Northern Hemisphere
                if ((dayChosen == 1 && monthChosenPlus1 == 8) || valhallaFreeNeedsNewEvents) {
                    //Lughnasadh
                    addEventItem(context, "Lughnasadh", "Anytime from 1 Aug.", "https://en.wikipedia.org/wiki/Lughnasadh");
                    checkEventsCounter = 1;
                }
            } else {
                //Southern Hemisphere
                if ((dayChosen == 1 && monthChosenPlus1 == 2) || valhallaFreeNeedsNewEvents) {
                    //Lughnasadh
                    addEventItem(context, "Lughnasadh", "Anytime from 1 Feb.", "https://en.wikipedia.org/wiki/Lughnasadh");
                    checkEventsCounter = 1;
                }
            }
        }
        // In the southern branches each seasonal date is moved six months, e.g. Thorrablót covers
        // months 1–2 in the north and months 7–8 in the south. Walpurgis Night, Leif Erikson Day
        // and Ostara are not split by hemisphere.
        if (germanicHolidaysTrue || norseHolidaysTrue) {
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                //Southern Hemisphere
                if ((dayChosen >= 20 && monthChosenPlus1 == 7) || (dayChosen <= 18 && monthChosenPlus1 == 8) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Thorrabl\u00f3t", "Anytime from 20 Jul. - 18 Aug.", "https://en.wikipedia.org/wiki/%C3%9Eorrabl%C3%B3t");
                    checkEventsCounter = 1;
                }
            } else {
                //Northern Hemisphere
                if ((dayChosen >= 20 && monthChosenPlus1 == 1) || (dayChosen <= 18 && monthChosenPlus1 == 2) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Thorrabl\u00f3t", "Anytime from 20 Jan. - 18 Feb.", "https://en.wikipedia.org/wiki/%C3%9Eorrabl%C3%B3t");
                    checkEventsCounter = 1;
                }
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if ((dayChosen <= 2 && monthChosenPlus1 == 8) || (dayChosen == 31 && monthChosenPlus1 == 7) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "D\u00edsabl\u00f3t", "Anytime from 31 Jul. - 2 Aug.", "https://en.wikipedia.org/wiki/D%C3%ADsabl%C3%B3t");
                    checkEventsCounter = 1;
                }
            } else {
                if ((dayChosen <= 2 && monthChosenPlus1 == 2) || (dayChosen == 31 && monthChosenPlus1 == 1) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "D\u00edsabl\u00f3t", "Anytime from 31 Jan. - 2 Feb.", "https://en.wikipedia.org/wiki/D%C3%ADsabl%C3%B3t");
                    checkEventsCounter = 1;
                }
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if ((dayChosen == 21 && monthChosenPlus1 == 9) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "V\u00e1rbl\u00f3t", "Anytime from 21 Sep.", "https://en.wikipedia.org/wiki/Heathen_holidays#Samfundet_Forn_Sed_Sverige_(Sweden)");
                    checkEventsCounter = 1;
                }
            } else {
                if ((dayChosen == 21 && monthChosenPlus1 == 3) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "V\u00e1rbl\u00f3t", "Anytime from 21 Mar.", "https://en.wikipedia.org/wiki/Heathen_holidays#Samfundet_Forn_Sed_Sverige_(Sweden)");
                    checkEventsCounter = 1;
                }
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                // The day comes from newMoonMonthDay, and the label text is built from the same
                // value, so the label shows whatever day that field holds.
                if ((dayChosen == newMoonMonthDay && monthChosenPlus1 == 10) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "S\u00edgrbl\u00f3t", "Anytime from " + newMoonMonthDay + " Oct.",
                            "https://en.wikipedia.org/wiki/Heathen_holidays#Pre-Christian_Germanic_holidays_and_their_modern_observance");
                    checkEventsCounter = 1;
                }
            } else {
                if ((dayChosen == newMoonMonthDay && monthChosenPlus1 == 4) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "S\u00edgrbl\u00f3t", "Anytime from " + newMoonMonthDay + " Apr.",
                            "https://en.wikipedia.org/wiki/Heathen_holidays#Pre-Christian_Germanic_holidays_and_their_modern_observance");
                    checkEventsCounter = 1;
                }
            }
            // && binds tighter than ||, so this reads as (day ≥ 30 in month 4) or (day 1 in month
            // 5) or the flag, without extra brackets.
            if (dayChosen >= 30 && monthChosenPlus1 == 4 || (dayChosen == 1 &&
                    monthChosenPlus1 == 5) || valhallaFreeNeedsNewEvents) {
                addEventItem(context, "Walpurgis Night", "Anytime from 30 Apr. - 1 May.", "https://en.wikipedia.org/wiki/Walpurgis_Night");
                checkEventsCounter = 1;
            }
            if (dayChosen == 9 && monthChosenPlus1 == 10 || valhallaFreeNeedsNewEvents) {
                // https://en.wikipedia.org/wiki/Leif_Erikson_Day
                addEventItem(context, "Leif Erikson Day", "Anytime from 9 Oct.", "https://en.wikipedia.org/wiki/Leif_Erikson_Day");
                checkEventsCounter = 1;
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if ((dayChosen == 21 && monthChosenPlus1 == 12) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Midsommarbl\u00f3t", "Anytime from 21 Dec.", "https://en.wikipedia.org/wiki/Midsummer");
                    checkEventsCounter = 1;
                }
            } else {
                if ((dayChosen == 21 && monthChosenPlus1 == 6) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Midsommarbl\u00f3t", "Anytime from 21 Jun.", "https://en.wikipedia.org/wiki/Midsummer");
                    checkEventsCounter = 1;
                }
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if ((dayChosen == 31 && monthChosenPlus1 == 1) || (dayChosen == 1 && monthChosenPlus1 == 2) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Sensommarbl\u00f3t", "Anytime from 31 Jan. - 1 Feb.", "https://en.wikipedia.org/wiki/Heathen_holidays#Samfundet_Forn_Sed_Sverige_(Sweden)");
                    checkEventsCounter = 1;
                }
            } else {
                if ((dayChosen == 31 && monthChosenPlus1 == 7) || (dayChosen == 1 && monthChosenPlus1 == 8) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Sensommarbl\u00f3t", "Anytime from 31 Jul. - 1 Aug.", "https://en.wikipedia.org/wiki/Heathen_holidays#Samfundet_Forn_Sed_Sverige_(Sweden)");
                    checkEventsCounter = 1;
                }
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if ((dayChosen == 23 && monthChosenPlus1 == 3) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Haustbl\u00f3t", "Anytime from 23 Mar.", "https://en.wikipedia.org/wiki/Bl%C3%B3t#Beginning_of_winter");
                    checkEventsCounter = 1;
                }
            } else {
                if ((dayChosen == 23 && monthChosenPlus1 == 9) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Haustbl\u00f3t", "Anytime from 23 Sep.", "https://en.wikipedia.org/wiki/Bl%C3%B3t#Beginning_of_winter");
                    checkEventsCounter = 1;
                }
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if ((dayChosen == 7 && monthChosenPlus1 == 5) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "\u00c1lfabl\u00f3t", "Anytime from 7 May.", "https://en.wikipedia.org/wiki/%C3%81lfabl%C3%B3t");
                    checkEventsCounter = 1;
                }
            } else {
                if ((dayChosen == 7 && monthChosenPlus1 == 11) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "\u00c1lfabl\u00f3t", "Anytime from 7 Nov.", "https://en.wikipedia.org/wiki/%C3%81lfabl%C3%B3t");
                    checkEventsCounter = 1;
                }
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                // Same precedence as above: the first three terms group together before the ||.
                // The range runs from day 21 to the end of the month and into day 3 of the next
                // month.
                if (dayChosen >= 21 && monthChosenPlus1 == 6 && dayChosen <= 31 || (dayChosen <= 3 && monthChosenPlus1 == 7) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Yule", "Anytime from 21 Jun. - 3 Jul.", "https://en.wikipedia.org/wiki/Yule");
                    checkEventsCounter = 1;
                }
            } else {
                if (dayChosen >= 21 && monthChosenPlus1 == 12 && dayChosen <= 31 || (dayChosen <= 3 && monthChosenPlus1 == 1) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Yule", "Anytime from 21 Dec. - 3 Jan.", "https://en.wikipedia.org/wiki/Yule");
                    checkEventsCounter = 1;
                }
            }
            if ((dayChosen == 20 && monthChosenPlus1 == 3) || valhallaFreeNeedsNewEvents) {
                //Ostara
                addEventItem(context, "Ostara", "Anytime from 20 Mar.", "https://en.wikipedia.org/wiki/%C4%92ostre");
                checkEventsCounter = 1;
            }
        }
        // These entries are shared by all three traditions.
        if (celticHolidaysTrue || germanicHolidaysTrue || norseHolidaysTrue) {
            if ((dayChosen == 22 && monthChosenPlus1 == 1) || valhallaFreeNeedsNewEvents) {
                //Lunar New Year
                addEventItem(context, "Lunar New Year", "~22 Jan.", "https://en.wikipedia.org/wiki/Lunar_New_Year");
                checkEventsCounter = 1;
            }
            // Only the day is compared, not the month, so a match holds for whatever month is on
            // screen. Unlike the entries above, the moon entries do not respond to
            // valhallaFreeNeedsNewEvents.
            if (dayChosen == newMoonMonthDay) {
                //New Moon
                addEventItem(context, "New Moon", "Estimated New Moon date", "https://en.wikipedia.org/wiki/Lunar_phase");
                checkEventsCounter = 1;
            }
            if (dayChosen == fullMoonMonthDay) {
                //Full Moon
                addEventItem(context, "Full Moon", "Estimated Full Moon date", "https://en.wikipedia.org/wiki/Lunar_phase");
                checkEventsCounter = 1;
            }
            // Equinox and solstice days are listed per year. A year with no branch here shows
            // neither, and these entries also ignore valhallaFreeNeedsNewEvents.
            if (yearChosen == 2024) {
                if ((monthChosenPlus1 == 3 && dayChosen == 19) || (monthChosenPlus1 == 9 && dayChosen == 22)) {
                    //Equinox
                    addEventItem(context, "Equinox", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            } else if (yearChosen == 2025) {
                if ((monthChosenPlus1 == 3 && dayChosen == 20) || (monthChosenPlus1 == 9 && dayChosen == 23)) {
                    addEventItem(context, "Equinox", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            } else if (yearChosen == 2026) {
                if ((monthChosenPlus1 == 3 && dayChosen == 20) || (monthChosenPlus1 == 9 && dayChosen == 22)) {
                    addEventItem(context, "Equinox", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            } else if (yearChosen == 2027) {
                if ((monthChosenPlus1 == 3 && dayChosen == 20) || (monthChosenPlus1 == 9 && dayChosen == 23)) {
                    addEventItem(context, "Equinox", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            }
            if (yearChosen == 2024) {
                if ((monthChosenPlus1 == 6 && dayChosen == 20) || (monthChosenPlus1 == 12 && dayChosen == 21)) {
                    //Solstice
                    addEventItem(context, "Solstice", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            } else if (yearChosen == 2025) {
                if ((monthChosenPlus1 == 6 && dayChosen == 21) || (monthChosenPlus1 == 12 && dayChosen == 21)) {
                    addEventItem(context, "Solstice", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            } else if (yearChosen == 2026) {
                if ((monthChosenPlus1 == 6 && dayChosen == 21) || (monthChosenPlus1 == 12 && dayChosen == 21)) {
                    addEventItem(context, "Solstice", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            } else if (yearChosen == 2027) {
                if ((monthChosenPlus1 == 6 && dayChosen == 21) || (monthChosenPlus1 == 12 && dayChosen == 22)) {
                    addEventItem(context, "Solstice", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            }
        }
        //Get any custom events if there are any
        if (!MainActivity.customEventsString.isEmpty() || valhallaFreeNeedsCustomEvents) {
            //Replace return key (\n) with "<br>" so the string can be parsed into an array by using this parsing string
            String[] parts = MainActivity.customEventsString.replace("\n", "<br>").split("&newEvent=");
            // Before the split, newlines are turned into "<br>" because "." in a Java regex does
            // not match a line terminator. Without that, the ".*" patterns below would stop at a
            // newline inside a title or description and leave text behind. A string that starts
            // with the separator splits into a leading "" element, e.g. "&newEvent=A&newEvent=B"
            // gives ["", "A", "B"]. The empty entry is skipped below. If the string is empty but
            // valhallaFreeNeedsCustomEvents is true, the split yields [""], so no item is added.
            for (int i = 0; i < parts.length; i++) {
                if (!parts[i].isEmpty()) {
                    // Each number is taken out of the record by deleting everything before its
                    // marker and then everything from the next marker through "&endEvent!". For
                    // example,
                    // "&eventTitle=Feast&eventDescription=x&eventDay=5&eventMonth=3&…&endEvent!"
                    // becomes "5&eventMonth=3&…&endEvent!" and then "5". So a record must hold its
                    // markers in the order title, description, day, month, year, hour, minute,
                    // request code, followed by "&endEvent!". A leftover that is not a plain
                    // integer makes Integer.parseInt throw NumberFormatException. Nothing here
                    // catches it, so the rest of the list is not built.
                    int eventDayAnnual = Integer.parseInt(parts[i].replaceAll("&eventTitle=.*&eventDay=", "")
                            .replaceAll("&eventMonth=.*&endEvent!", ""));
                    int eventMonthAnnual = Integer.parseInt(parts[i].replaceAll("&eventTitle=.*&eventMonth=", "")
                            .replaceAll("&eventYear=.*&endEvent!", ""));
                    // Anything after the year that begins with "&event" is cut off here. That
                    // relies on the hour marker following the year directly.
                    int eventYearAnnual = Integer.parseInt(parts[i].replaceAll("&eventTitle=.*&eventYear=", "")
                            .replaceAll("&event.*&endEvent!", ""));
                    int eventHourAnnual = Integer.parseInt(parts[i].replaceAll("&eventTitle=.*&eventHour=", "")
                            .replaceAll("&eventMinute=.*&endEvent!", "").replace("&newEvent=", ""));
                    AtomicInteger eventMinuteAnnual = new AtomicInteger(Integer.parseInt(parts[i].replaceAll("&eventTitle=.*&eventMinute=", "")
                            .replaceAll("&eventRequestCode=.*&endEvent!", "").replace("&newEvent=", "")));
                    // The title is the text between "&eventTitle=" and "&eventDescription=". The
                    // description is the text between "&eventDescription=" and "&eventDay=".
                    String eventTitleAnnual = parts[i].replace("&eventTitle=", "").replaceAll("&eventDescription=.*&endEvent!", "");
                    String eventDesc = parts[i].replaceAll("&eventTitle=.*&eventDescription=", "").replaceAll("&eventDay=.*&endEvent!", "");
                    // The stored month is one-based, since it is compared with monthChosenPlus1.
                    // Day, month and year must all match, so a saved entry appears on one date
                    // only. valhallaFreeNeedsCustomEvents lists every saved entry regardless of
                    // date.
                    if ((dayChosen == eventDayAnnual && monthChosenPlus1 == eventMonthAnnual && yearChosen == eventYearAnnual) || valhallaFreeNeedsCustomEvents) {
                        String alarmMinutes = String.valueOf(eventMinuteAnnual.get());
                        // The minutes get a leading zero and the hour does not. For example, hour
                        // 9 and minute 5 give the label "Feast (9:05)".
                        if (alarmMinutes.length() == 1) {
                            alarmMinutes = "0" + alarmMinutes;
                        }
                        // The whole raw record is passed as the third argument, where the built-in
                        // entries pass an article link.
                        addEventItem(context, eventTitleAnnual + " (" + eventHourAnnual + ":" + alarmMinutes + ")", eventDesc,
                                parts[i]);
                        checkEventsCounter = 1;
                    }
                }
            }
        }
        // This Calendar exists only to find the weekday of the chosen date for the weekday-based
        // holidays below. It starts from the current instant, so the time of day carries over,
        // which does not change the weekday.
        Calendar calendarCheck = Calendar.getInstance();
        calendarCheck.set(Calendar.DAY_OF_MONTH, dayChosen);
        calendarCheck.set(Calendar.MONTH, monthChosenPlus1);
        calendarCheck.set(Calendar.YEAR, yearChosen);
        // Locale.ENGLISH fixes the weekday names to English. The equalsIgnoreCase("MONDAY") style
        // checks below depend on that and would never match on a device set to another language.
        SimpleDateFormat df = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // Calendar.set only records field values, and the date is computed at getTime(). This last
        // MONTH assignment is therefore the one in effect, and the one-based value set just above
        // does not take part. The result is the zero-based month, matching Calendar.MONTH.
        // monthName therefore holds the English weekday name of dayChosen/monthChosen/yearChosen,
        // not a month name.
        calendarCheck.set(Calendar.MONTH, monthChosen);
        String monthName = df.format(calendarCheck.getTime());
        //Add holidays that are not lunar dependant
        if (!PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedScotland", false)) {
            //Country not selected, do not check for its holidays
        } else {
            //Public Holidays - Scotland
            //https://en.wikipedia.org/wiki/Public_and_bank_holidays_in_Scotland
            if (monthChosenPlus1 == 1 && dayChosen == 1) { //Check New Year's Day
                // Each Scotland check is a separate if, so a day can show more than one Scotland
                // entry.
                addEventItem(context, "New Year's Day", "Public holiday in Scotland: 1 Jan.", "https://en.wikipedia.org/wiki/New_Year%27s_Day");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 1 && dayChosen == 2) { //Check 2 January, Hogmanay
                addEventItem(context, "Hogmanay", "Public holiday in Scotland: 1-2 Jan.", "https://en.wikipedia.org/wiki/Hogmanay");
                checkEventsCounter = 1;
            }

            // Days 1–7 of any month contain exactly one Monday, so this range plus the weekday
            // test finds the first Monday.
            if (monthChosenPlus1 == 5 && dayChosen <= 7 && monthName.equalsIgnoreCase("MONDAY")) { //Check first Monday of May
                addEventItem(context, "Early May bank holiday", "Public holiday in Scotland: First Monday in May",
                        "https://en.wikipedia.org/wiki/Public_and_bank_holidays_in_Scotland");
                checkEventsCounter = 1;
            }
            // May has 31 days, so days 25–31 contain exactly one Monday, which is the last Monday
            // of the month.
            if (monthChosenPlus1 == 5 && dayChosen >= 25 && monthName.equalsIgnoreCase("MONDAY")) { //Check last Monday of May
                addEventItem(context, "Spring bank holiday", "Public holiday in Scotland: Last Monday in May",
                        "https://en.wikipedia.org/wiki/Public_and_bank_holidays_in_Scotland");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 8 && dayChosen <= 7 && monthName.equalsIgnoreCase("MONDAY")) { //First Monday of August Bank Holiday
                addEventItem(context, "Summer bank holiday", "Public holiday in Scotland: First Monday in August",
                        "https://en.wikipedia.org/wiki/Public_and_bank_holidays_in_Scotland");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 11 && dayChosen == 30) {
                //Saint Andrew's Day
                //https://en.wikipedia.org/wiki/Saint_Andrew%27s_Day
                //is a national holiday in Scotland
                addEventItem(context, "St. Andrew's Day", "Public holiday in Scotland: 30 Nov.", "https://en.wikipedia.org/wiki/Saint_Andrew%27s_Day");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 12 && dayChosen == 25) { //Check Christmas Day
                //https://en.wikipedia.org/wiki/Christmas
                addEventItem(context, "Christmas Day", "Public holiday in Scotland: 25 Dec.", "https://en.wikipedia.org/wiki/Christmas");
                checkEventsCounter = 1;

            }
            if (monthChosenPlus1 == 12 && dayChosen == 26) { //Check Boxing Day
                //Boxing Day
                //https://en.wikipedia.org/wiki/Boxing_Day
                addEventItem(context, "Boxing Day", "Public holiday in Scotland: 26 Dec.", "https://en.wikipedia.org/wiki/Boxing_Day");
                checkEventsCounter = 1;
            }
        }
        // Each country block runs only when its preference is stored as true; a missing key counts
        // as off. Iceland uses separate ifs like Scotland. Easter-based holidays are written out
        // per year, so years without an entry show none of them.
        if (!PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedIceland", false)) {
            //Country not selected, do not check for its holidays
        } else {
            //Public Holidays - Iceland
            if (monthChosenPlus1 == 1 && dayChosen == 1) { //Check New Year's Day
                addEventItem(context, "New Year's Day", "Public holiday in Iceland: 1 Jan.", "https://en.wikipedia.org/wiki/New_Year%27s_Day");
                checkEventsCounter = 1;
            }
            //Additional Holidays
            if (monthChosenPlus1 == 4 && dayChosen == 17 && yearChosen == 2025 || (monthChosenPlus1 == 4 && dayChosen ==
                    2 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 25 && yearChosen == 2027)) {
                //Maundy Thursday - Public holiday in Iceland - Thursday before Easter Sunday
                addEventItem(context, "Maundy Thursday", "Public holiday in Iceland: Thursday before Easter Sunday",
                        "https://en.wikipedia.org/wiki/Maundy_Thursday");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 4 && dayChosen == 18 && yearChosen == 2025 || (monthChosenPlus1 == 4 && dayChosen ==
                    3 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 26 && yearChosen == 2027)) {
                //Good Friday - Public holiday in Iceland - Observed during Holy Week as part of the Paschal Triduum
                addEventItem(context, "Good Friday", "Public holiday in Iceland: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Good_Friday");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 4 && dayChosen == 20 && yearChosen == 2025 || (monthChosenPlus1 == 4 && dayChosen ==
                    5 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 28 && yearChosen == 2027)) {
                //Easter Sunday - Public holiday in Iceland - Observed during Holy Week as part of the Paschal Triduum
                addEventItem(context, "Easter Sunday", "Public holiday in Iceland: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter");
                checkEventsCounter = 1;

            }
            if (monthChosenPlus1 == 4 && dayChosen == 21 && yearChosen == 2025 || (monthChosenPlus1 == 4 && dayChosen ==
                    6 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 29 && yearChosen == 2027)) {
                //Easter Monday - Public holiday in Iceland - Observed during Holy Week as part of the Paschal Triduum
                addEventItem(context, "Easter Monday", "Public holiday in Iceland: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter_Monday");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 4 && dayChosen >= 18 && dayChosen <= 28 && monthName.equalsIgnoreCase("THURSDAY")) {
                //First Thursday After April 18 - Summer Break
                addEventItem(context, "Summer Break", "Public holiday in Iceland: First Thursday after 18 Apr.", "https://en.wikipedia.org/wiki/First_day_of_summer_(Iceland)");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 5 && dayChosen == 1) { //Check May Day
                //https://en.wikipedia.org/wiki/May_Day
                addEventItem(context, "May Day", "Public holiday in Iceland: 1 May.", "https://en.wikipedia.org/wiki/May_Day");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 5 && dayChosen == 29 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    14 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 6 && yearChosen == 2027)) {
                //Ascension Day
                //https://en.wikipedia.org/wiki/Feast_of_the_Ascension
                addEventItem(context, "Ascension Day", "Public holiday in Iceland: After Easter", "https://en.wikipedia.org/wiki/Feast_of_the_Ascension");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 6 && dayChosen == 8 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    24 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 16 && yearChosen == 2027)) { //Check Whit Sunday
                //Whit Sunday
                //https://en.wikipedia.org/wiki/Pentecost
                addEventItem(context, "Whit Sunday", "Public holiday in Iceland: After Easter", "https://en.wikipedia.org/wiki/Pentecost");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 6 && dayChosen == 9 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    25 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 17 && yearChosen == 2027)) { //Check Whit Monday
                //Whit Monday - the day after Whit Sunday
                //https://en.wikipedia.org/wiki/Whit_Monday
                addEventItem(context, "Whit Monday", "Public holiday in Iceland: After Easter", "https://en.wikipedia.org/wiki/Whit_Monday");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 6 && dayChosen == 17) { //National Day
                //https://en.wikipedia.org/wiki/Icelandic_National_Day
                addEventItem(context, "National Day", "Public holiday in Iceland: 17 Jun.", "https://en.wikipedia.org/wiki/Icelandic_National_Day");
                checkEventsCounter = 1;
            }
            // Same seven-day window as the first Monday of May: days 1–7 of August hold exactly
            // one Monday.
            if (monthChosenPlus1 == 8 && dayChosen <= 7 && monthName.equalsIgnoreCase("MONDAY")) { //First Monday of August Bank Holiday
                //https://en.wikipedia.org/wiki/Commerce_Day
                addEventItem(context, "Commerce Day", "Public holiday in Iceland: First Monday in August", "https://en.wikipedia.org/wiki/Commerce_Day");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 12 && dayChosen == 24) { //Check Christmas Eve
                //https://en.wikipedia.org/wiki/Christmas_Eve
                addEventItem(context, "Christmas Eve", "Public holiday in Iceland: 24 Dec.", "https://en.wikipedia.org/wiki/Christmas_Eve");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 12 && dayChosen == 25) { //Check Christmas Day
                //https://en.wikipedia.org/wiki/Christmas_Day
                addEventItem(context, "Christmas Day", "Public holiday in Iceland: 25 Dec.", "https://en.wikipedia.org/wiki/Christmas_Day");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 12 && dayChosen == 26) { //Check Boxing Day
                //Boxing Day observed on December 26th
                //https://en.wikipedia.org/wiki/Second_Day_of_Christmas
                addEventItem(context, "Boxing Day", "Public holiday in Iceland: 26 Dec.", "https://en.wikipedia.org/wiki/Second_Day_of_Christmas");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 12 && dayChosen == 31) {
                //New Year's Eve
                //https://en.wikipedia.org/wiki/New_Year%27s_Eve
                addEventItem(context, "New Year's Eve", "Public holiday in Iceland: 31 Dec.", "https://en.wikipedia.org/wiki/New_Year%27s_Eve");
                checkEventsCounter = 1;
            }
        }
        // From Sweden on, each country uses an else-if chain, so the first matching branch wins
        // and at most one entry per country appears on a day. A new holiday on a date that an
        // earlier branch already matches would never be shown. Weekday holidays use a seven-day
        // window that holds exactly one matching weekday, e.g. Saturday within 20–26 June, or
        // within 31 October–6 November.
        if (!PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedSweden", false)) {
            //Country not selected, do not check for its holidays
        } else {
            //Public Holidays - Sweden
            if (monthChosenPlus1 == 1 && dayChosen == 1) { //Check New Year's Day
                addEventItem(context, "New Year's Day", "Public holiday in Sweden: 1 Jan.", "https://en.wikipedia.org/wiki/New_Year%27s_Day");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 1 && dayChosen == 6) {
                //Epiphany
                //https://en.wikipedia.org/wiki/Epiphany_(holiday)
                addEventItem(context, "Epiphany", "Public holiday in Sweden: 6 Jan.", "https://en.wikipedia.org/wiki/Epiphany_(holiday)");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 18 && yearChosen == 2025 || (monthChosenPlus1 ==
                    4 && dayChosen == 3 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 26 &&
                    yearChosen == 2027)) {
                //Good Friday
                //https://en.wikipedia.org/wiki/Good_Friday
                addEventItem(context, "Good Friday", "Public holiday in Sweden: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Good_Friday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 21 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 6 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 29 && yearChosen == 2027)) {
                //Easter Monday
                //https://en.wikipedia.org/wiki/Easter_Monday
                addEventItem(context, "Easter Monday", "Public holiday in Sweden: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter_Monday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 1) {
                //May Day/International Workers' Day
                //https://en.wikipedia.org/wiki/International_Workers%27_Day
                addEventItem(context, "International Workers' Day", "Public holiday in Sweden: 1 May.", "https://en.wikipedia.org/wiki/International_Workers%27_Day");
                checkEventsCounter = 1;
            } else if ((monthChosenPlus1 == 5 && dayChosen == 29 && yearChosen == 2025) || (monthChosenPlus1 == 5 &&
                    dayChosen == 14 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 6 && yearChosen == 2027)) {
                //Ascension Day
                //https://en.wikipedia.org/wiki/Feast_of_the_Ascension
                addEventItem(context, "Ascension Day", "Public holiday in Sweden: After Easter",
                        "https://en.wikipedia.org/wiki/Feast_of_the_Ascension");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 6) {
                //National Day of Sweden
                //https://en.wikipedia.org/wiki/National_Day_of_Sweden
                addEventItem(context, "National Day of Sweden", "Public holiday in Sweden: 6 Jun.", "https://en.wikipedia.org/wiki/National_Day_of_Sweden");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen >= 20 && dayChosen <= 26 && monthName.equalsIgnoreCase("SATURDAY")) {
                //Midsummer
                //https://en.wikipedia.org/wiki/Midsummer
                addEventItem(context, "Midsummer's Day", "Public holiday in Sweden: Saturday between 20\u201326 Jun.", "https://en.wikipedia.org/wiki/Midsummer");
                checkEventsCounter = 1;
            } else if ((monthChosenPlus1 == 10 && dayChosen >= 31 && monthName.equalsIgnoreCase("SATURDAY")) ||
                    (monthChosenPlus1 == 11 && dayChosen <= 6 && monthName.equalsIgnoreCase("SATURDAY"))) {
                //All Saints' Day
                //https://en.wikipedia.org/wiki/All_Saints%27_Day
                addEventItem(context, "All Saints' Day", "Public holiday in Sweden: Saturday between 31 Oct. - 6 Nov.", "https://en.wikipedia.org/wiki/All_Saints%27_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 25) { //Check Christmas Day
                //Christmas Day
                //https://en.wikipedia.org/wiki/Christmas_Day
                addEventItem(context, "Christmas Day", "Public holiday in Sweden: 25 Dec.", "https://en.wikipedia.org/wiki/Christmas_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 26) { //Check Saint Stephen's Day
                //Saint Stephen's Day
                //https://en.wikipedia.org/wiki/Saint_Stephen%27s_Day
                addEventItem(context, "Saint Stephen's Day", "Public holiday in Sweden: 26 Dec.", "https://en.wikipedia.org/wiki/Saint_Stephen%27s_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 20 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 5 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 28 && yearChosen == 2027)) {
                //Easter Sunday
                //https://en.wikipedia.org/wiki/Easter
                addEventItem(context, "Easter Sunday", "Public holiday in Sweden: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 8 && yearChosen == 2025 || (monthChosenPlus1 == 5 &&
                    dayChosen == 24 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 16 && yearChosen == 2027)) { //Check Pentecost Sunday
                //Pentecost Sunday
                //https://en.wikipedia.org/wiki/Pentecost
                addEventItem(context, "Pentecost Sunday", "Public holiday in Sweden: After Easter",
                        "https://en.wikipedia.org/wiki/Pentecost");
                checkEventsCounter = 1;
            }
        }
        // Else-if chain as for Sweden. Easter-based dates are listed per year.
        if (!PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedNorway", false)) {
            //Country not selected, do not check for its holidays
        } else {
            //Public Holidays - Norway
            if (monthChosenPlus1 == 1 && dayChosen == 1) { //Check New Year's Day
                addEventItem(context, "New Year's Day", "Public holiday in Norway: 1 Jan.", "https://en.wikipedia.org/wiki/New_Year%27s_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 17 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 2 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 25 && yearChosen == 2027)) {
                //Maundy Thursday - Thursday before Easter Sunday
                addEventItem(context, "Maundy Thursday", "Public holiday in Norway: Thursday before Easter Sunday",
                        "https://en.wikipedia.org/wiki/Maundy_Thursday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 18 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 3 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 26 && yearChosen == 2027)) {
                //Good Friday
                //https://en.wikipedia.org/wiki/Good_Friday
                addEventItem(context, "Good Friday", "Public holiday in Norway: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Good_Friday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 20 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 5 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 28 && yearChosen == 2027)) { //Check Easter Sunday
                //Easter Sunday
                //https://en.wikipedia.org/wiki/Easter
                addEventItem(context, "Easter Sunday", "Public holiday in Norway: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 21 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 6 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 29 && yearChosen == 2027)) { //Check Easter Monday
                //Easter Monday
                //https://en.wikipedia.org/wiki/Easter_Monday
                addEventItem(context, "Easter Monday", "Public holiday in Norway: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter_Monday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 1) { //Check May Day
                //https://en.wikipedia.org/wiki/May_Day
                addEventItem(context, "May Day", "Public holiday in Norway: 1 May.", "https://en.wikipedia.org/wiki/May_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 17) { //Check Constitution Day
                //https://en.wikipedia.org/wiki/Constitution_Day_(Norway)
                addEventItem(context, "Constitution Day", "Public holiday in Norway: 17 May.", "https://en.wikipedia.org/wiki/Constitution_Day_(Norway)");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 29 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    14 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 6 && yearChosen == 2027)) { //Check Ascension Day
                //Ascension Day
                //https://en.wikipedia.org/wiki/Feast_of_the_Ascension
                addEventItem(context, "Ascension Day", "Public holiday in Norway: After Easter", "https://en.wikipedia.org/wiki/Feast_of_the_Ascension");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 8 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    24 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 16 && yearChosen == 2027)) { //Check Pentecost Sunday
                //Pentecost Sunday
                //https://en.wikipedia.org/wiki/Pentecost
                addEventItem(context, "Pentecost Sunday", "Public holiday in Norway: After Easter", "https://en.wikipedia.org/wiki/Pentecost");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 9 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    25 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 17 && yearChosen == 2027)) { //Check Whit Monday
                //Whit Monday - the day after Whit Sunday
                //https://en.wikipedia.org/wiki/Whit_Monday
                addEventItem(context, "Whit Monday", "Public holiday in Norway: After Easter", "https://en.wikipedia.org/wiki/Whit_Monday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 25) { //Check Christmas Day
                //Christmas Day
                //https://en.wikipedia.org/wiki/Christmas_Day
                addEventItem(context, "Christmas Day", "Public holiday in Norway: 25 Dec.", "https://en.wikipedia.org/wiki/Christmas_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 26) { //Check Saint Stephen's Day
                //Boxing Day observed on December 26th
                //https://en.wikipedia.org/wiki/Second_Day_of_Christmas
                addEventItem(context, "Boxing Day", "Public holiday in Norway: 26 Dec.", "https://en.wikipedia.org/wiki/Second_Day_of_Christmas");
                checkEventsCounter = 1;
            }
        }
        // Else-if chain as for Sweden. Easter-based dates are listed per year.
        if (!PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedGermany", false)) {
            //Country not selected, do not check for its holidays
        } else {
            if (monthChosenPlus1 == 1 && dayChosen == 1) { //Check New Year's Day
                addEventItem(context, "New Year's Day", "Public holiday in Germany: 1 Jan.", "https://en.wikipedia.org/wiki/New_Year%27s_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 18 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 3 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 26 && yearChosen == 2027)) {
                //Good Friday
                //https://en.wikipedia.org/wiki/Good_Friday
                addEventItem(context, "Good Friday", "Public holiday in Germany: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Good_Friday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 21 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 6 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 29 && yearChosen == 2027)) {
                //Easter Monday
                //https://en.wikipedia.org/wiki/Easter_Monday
                addEventItem(context, "Easter Monday", "Public holiday in Germany: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter_Monday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 1) { //Check May Day
                //https://en.wikipedia.org/wiki/May_Day
                addEventItem(context, "May Day", "Public holiday in Germany: 1 May.", "https://en.wikipedia.org/wiki/May_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 29 && yearChosen == 2025 || (monthChosenPlus1 == 5 &&
                    dayChosen == 14 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 6 && yearChosen == 2027)) {
                //Ascension Day
                //https://en.wikipedia.org/wiki/Feast_of_the_Ascension
                addEventItem(context, "Ascension Day", "Public holiday in Germany: After Easter",
                        "https://en.wikipedia.org/wiki/Feast_of_the_Ascension");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 9 && yearChosen == 2025 || (monthChosenPlus1 == 5 &&
                    dayChosen == 25 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 17 && yearChosen == 2027)) { //Check Whit Monday
                //Whit Monday - the day after Whit Sunday
                //https://en.wikipedia.org/wiki/Whit_Monday
                addEventItem(context, "Whit Monday", "Public holiday in Germany: After Easter", "https://en.wikipedia.org/wiki/Whit_Monday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 10 && dayChosen == 3) {
                //German Unity Day
                //https://en.wikipedia.org/wiki/German_Unity_Day
                addEventItem(context, "German Unity Day", "Public holiday in Germany: 3 Oct.", "https://en.wikipedia.org/wiki/German_Unity_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 25) { //Check Christmas Day
                //Christmas Day
                //https://en.wikipedia.org/wiki/Christmas_Day
                addEventItem(context, "Christmas Day", "Public holiday in Germany: 25 Dec.", "https://en.wikipedia.org/wiki/Christmas_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 26) { //Check Saint Stephen's Day
                //Boxing Day observed on December 26th
                //https://en.wikipedia.org/wiki/Second_Day_of_Christmas
                addEventItem(context, "Boxing Day", "Public holiday in Germany: 26 Dec.", "https://en.wikipedia.org/wiki/Second_Day_of_Christmas");
                checkEventsCounter = 1;
            }
        }
        // Else-if chain as for Sweden. Easter-based dates are listed per year.
        if (!PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedDenmark", false)) {
            //Country not selected, do not check for its holidays
        } else {
            if (monthChosenPlus1 == 1 && dayChosen == 1) { //Check New Year's Day
                addEventItem(context, "New Year's Day", "Public holiday in Denmark: 1 Jan.", "https://en.wikipedia.org/wiki/New_Year%27s_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 17 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 2 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 25 && yearChosen == 2027)) {
                //Maundy Thursday - Thursday before Easter Sunday
                addEventItem(context, "Maundy Thursday", "Public holiday in Denmark: Thursday before Easter Sunday",
                        "https://en.wikipedia.org/wiki/Maundy_Thursday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 18 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 3 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 26 && yearChosen == 2027)) {
                //Good Friday
                //https://en.wikipedia.org/wiki/Good_Friday
                addEventItem(context, "Good Friday", "Public holiday in Denmark: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Good_Friday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 20 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 5 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 28 && yearChosen == 2027)) { //Check Easter Sunday
                //Easter Sunday
                //https://en.wikipedia.org/wiki/Easter
                addEventItem(context, "Easter Sunday", "Public holiday in Denmark: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 21 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 6 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 29 && yearChosen == 2027)) { //Check Easter Monday
                //Easter Monday
                //https://en.wikipedia.org/wiki/Easter_Monday
                addEventItem(context, "Easter Monday", "Public holiday in Denmark: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter_Monday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 29 && yearChosen == 2025 || (monthChosenPlus1 == 5 &&
                    dayChosen == 14 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 6 && yearChosen == 2027)) { //Check Ascension Day
                //Ascension Day
                //https://en.wikipedia.org/wiki/Feast_of_the_Ascension
                addEventItem(context, "Ascension Day", "Public holiday in Denmark: After Easter", "https://en.wikipedia.org/wiki/Feast_of_the_Ascension");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 8 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    24 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 16 && yearChosen == 2027)) { //Check Whit Sunday
                //Whit Sunday
                //https://en.wikipedia.org/wiki/Pentecost
                addEventItem(context, "Whit Sunday", "Public holiday in Denmark: After Easter", "https://en.wikipedia.org/wiki/Pentecost");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 9 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    25 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 17 && yearChosen == 2027)) { //Check Whit Monday
                //Whit Monday - the day after Whit Sunday
                //https://en.wikipedia.org/wiki/Whit_Monday
                addEventItem(context, "Whit Monday", "Public holiday in Denmark: After Easter", "https://en.wikipedia.org/wiki/Whit_Monday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 5) { //Check Constitution Day
                //https://en.wikipedia.org/wiki/Constitution_Day_(Denmark)
                addEventItem(context, "Constitution Day", "Public holiday in Denmark: 5 Jun.", "https://en.wikipedia.org/wiki/Constitution_Day_(Denmark)");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 25) { //Check Christmas Day
                //Christmas Day
                //https://en.wikipedia.org/wiki/Christmas_Day
                addEventItem(context, "Christmas Day", "Public holiday in Denmark: 25 Dec.", "https://en.wikipedia.org/wiki/Christmas_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 26) { //Check Saint Stephen's Day
                //Boxing Day observed on December 26th
                //https://en.wikipedia.org/wiki/Second_Day_of_Christmas
                addEventItem(context, "Boxing Day", "Public holiday in Denmark: 26 Dec.", "https://en.wikipedia.org/wiki/Second_Day_of_Christmas");
                checkEventsCounter = 1;
            }
        }
        // Else-if chain as for Sweden. Floating Monday and Thursday holidays are written out per
        // year, except Labor Day. Labor Day uses the days 1–7 window with the weekday test, so it
        // works in any year.
        if (!PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedUnitedStates", false)) {
            //Country not selected, do not check for its holidays
        } else {
            if (monthChosenPlus1 == 1 && dayChosen == 1) { //Check New Year's Day
                addEventItem(context, "New Year's Day", "Public holiday in the US: 1 Jan.", "https://en.wikipedia.org/wiki/New_Year%27s_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 1 && dayChosen == 17 && yearChosen == 2025 || (monthChosenPlus1 == 1 &&
                    dayChosen == 16 && yearChosen == 2026) || (monthChosenPlus1 == 1 && dayChosen == 15 && yearChosen == 2027)) {
                //This need to occur on the third Monday of January
                //https://en.wikipedia.org/wiki/Martin_Luther_King_Jr._Day
                addEventItem(context, "Martin Luther King, Jr. Day", "Public holiday in the US: Third Monday of Jan.",
                        "https://en.wikipedia.org/wiki/Martin_Luther_King_Jr._Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 2 && dayChosen == 17 && yearChosen == 2025 || (monthChosenPlus1 == 2 &&
                    dayChosen == 16 && yearChosen == 2026) || (monthChosenPlus1 == 2 && dayChosen == 15 && yearChosen == 2027)) {
                //Washington's Birthday falls on the third Monday of February in the United States
                //https://en.wikipedia.org/wiki/Presidents%27_Day
                addEventItem(context, "Washington's Birthday", "Public holiday in the US: Third Monday of Feb.",
                        "https://en.wikipedia.org/wiki/Presidents%27_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 26 && yearChosen == 2025 || (monthChosenPlus1 == 5 &&
                    dayChosen == 25 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 31 && yearChosen == 2027)) {
                //This needs to occur on the last Monday of May
                //https://en.wikipedia.org/wiki/Memorial_Day
                addEventItem(context, "Memorial Day", "Public holiday in the US: Last Monday of May.", "https://en.wikipedia.org/wiki/Memorial_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 19) {
                //https://en.wikipedia.org/wiki/Juneteenth
                addEventItem(context, "Juneteenth National Independence Day", "Public holiday in the US: 19 Jun.", "https://en.wikipedia.org/wiki/Juneteenth");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 7 && dayChosen == 4) {
                //https://en.wikipedia.org/wiki/Independence_Day_(United_States)
                addEventItem(context, "Independence Day", "Public holiday in the US: 4 Jul.", "https://en.wikipedia.org/wiki/Independence_Day_(United_States)");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 9 && (dayChosen >= 1 && dayChosen <= 7) && monthName.equalsIgnoreCase("MONDAY")) {
                //The first Monday of September
                //https://en.wikipedia.org/wiki/Labor_Day
                addEventItem(context, "Labor Day", "Public holiday in the US: First Monday of September.", "https://en.wikipedia.org/wiki/Labor_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 10 && dayChosen == 13 && yearChosen == 2025 || (monthChosenPlus1 == 10 &&
                    dayChosen == 12 && yearChosen == 2026) || (monthChosenPlus1 == 10 && dayChosen == 11 && yearChosen == 2027)) {
                //Columbus Day occurs on the second Monday of October
                //https://en.wikipedia.org/wiki/Columbus_Day
                addEventItem(context, "Columbus Day", "Public holiday in the US: Second Monday of October.", "https://en.wikipedia.org/wiki/Columbus_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 11 && dayChosen == 11) {
                //https://en.wikipedia.org/wiki/Veterans_Day
                addEventItem(context, "Veterans Day", "Public holiday in the US: 11 Nov.", "https://en.wikipedia.org/wiki/Veterans_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 11 && dayChosen == 25 && yearChosen == 2025 || (monthChosenPlus1 == 11 &&
                    dayChosen == 24 && yearChosen == 2026) || (monthChosenPlus1 == 11 && dayChosen == 23 && yearChosen == 2027)) {
                //Thanksgiving Day needs to be the fourth Thursday of November
                //https://en.wikipedia.org/wiki/Thanksgiving
                addEventItem(context, "Thanksgiving Day", "Public holiday in the US: Fourth Thursday of November.",
                        "https://en.wikipedia.org/wiki/Thanksgiving");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 25) { //Check Christmas Day
                //https://en.wikipedia.org/wiki/Christmas_Day
                addEventItem(context, "Christmas Day", "Public holiday in the US: 25 Dec.", "https://en.wikipedia.org/wiki/Christmas_Day");
                checkEventsCounter = 1;
            }
        }
        // A missing preference counts as "FirstDayOfSumarr", and the stored value is compared
        // without regard to case. A value matching none of the four options adds no "Old New Year"
        // entry.
        if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("FirstDayOfSumarr")) {
            // The match uses newMoonMonthDay, so it only fires in month 4 once that field holds a
            // real day; with the default of 50 it never matches.
            if (monthChosenPlus1 == 4 && dayChosen == newMoonMonthDay) { //Check first day of Summer
                addEventItem(context, "Old New Year", "First Day Of Sumarr", "https://en.wikipedia.org/wiki/New_Year");
                checkEventsCounter = 1;
            }
        } else if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("FirstDayOfVetr")) {
            if (monthChosenPlus1 == 10 && dayChosen == newMoonMonthDay) { //Check first day of Vetr
                addEventItem(context, "Old New Year", "First Day Of Vetr", "https://en.wikipedia.org/wiki/New_Year");
                checkEventsCounter = 1;
            }
        } else if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("FirstThursdayAfterApril18")) {
            // Only days 19–31 in month 4 count, so day 18 itself is excluded even when it is a
            // Thursday.
            if (monthChosenPlus1 == 4 && (dayChosen > 18 && dayChosen <= 31) && monthName.equalsIgnoreCase("THURSDAY")) {
                addEventItem(context, "Old New Year", "First Thursday After April 18", "https://en.wikipedia.org/wiki/New_Year");
                checkEventsCounter = 1;
            }
        } else if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("Hogmanay")) {
            if (monthChosenPlus1 == 1 && dayChosen == 2) {
                //Old Norse theory
                addEventItem(context, "Old New Year", "Old Norse Hogmanay theory", "https://en.wikipedia.org/wiki/Hogmanay#Possible_Norse_etymologies");
                checkEventsCounter = 1;
            }
        }

        // checkEventsCounter is only ever set to 1 and is used as a flag. Any match above
        // suppresses this line, including custom events and public holidays.
        if (checkEventsCounter == 0) {
            //There are no events for today, tell users there are no events.
            TextView textViewNoEvents = new TextView(context);
            textViewNoEvents.setGravity(Gravity.CENTER);
            textViewNoEvents.setMinHeight(35);
            textViewNoEvents.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            textViewNoEvents.setText(context.getString(R.string.no_events));
            textViewNoEvents.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textViewNoEvents.setPadding(0, 0, 0, 0);
            // The text colour follows MainActivity.isDarkMode, so the line stays readable on a
            // transparent background in either theme.
            if (MainActivity.isDarkMode) {
                textViewNoEvents.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                textViewNoEvents.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
            // This replaces the MATCH_PARENT/WRAP_CONTENT params set above with strDateParams,
            // which adds the margins.
            textViewNoEvents.setLayoutParams(strDateParams);
            layout.addView(textViewNoEvents);
        }
    }

}
