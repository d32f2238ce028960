package app.qt.valhallafree;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import java.util.Calendar;

/**
 * Builds the weekday label for a calendar cell and picks its colour from
 * MainActivity.preferredReligion. Both methods call equals on that field, so it must be non-null
 * before either is called.
 */
public class NorseCalendar {

    /**
     * month is zero-based, as in java.util.Calendar (0 = January). date is the day of the month
     * and year is the full year. The method sets the label text, padding and text colour on
     * textView and returns nothing.
     */
    public void getDayOfWeek(Context context, TextView textView, int date, int month, int year) {
        month = month+1;

        // Stays empty only if no case below matches. DAY_OF_WEEK is always 1..7 and all seven are
        // handled, so a name is always set.
        String dayOfWeek = "";

        // getInstance starts from the current moment in the default time zone. Only date, year and
        // month are overwritten; the time of day is kept but does not change DAY_OF_WEEK.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // A date past the end of the month is not rejected. The default lenient Calendar rolls it
        // forward, so 31 with February gives the weekday of an early March day, while the label
        // still shows 31.
        calendar.set(java.util.Calendar.DATE, date);
        calendar.set(java.util.Calendar.YEAR, year);
        calendar.set(java.util.Calendar.MONTH, month-1);
        // The switches compare against the named Calendar constants (SUNDAY = 1 ... SATURDAY = 7),
        // not a position, so the locale's first day of the week does not shift the names.
        int daysOfTheWeek = calendar.get(java.util.Calendar.DAY_OF_WEEK);
        // Localised fallback name. It is used unchanged when preferredReligion matches none of the
        // branches below.
        switch (daysOfTheWeek) {
            case java.util.Calendar.SUNDAY:
                // Current day is Sunday
                dayOfWeek = dayOfWeek + context.getString(R.string.sunday);
                break;

            case java.util.Calendar.MONDAY:
                // Current day is Monday
                dayOfWeek = dayOfWeek + context.getString(R.string.monday);
                break;
            case java.util.Calendar.TUESDAY:
                dayOfWeek = dayOfWeek + context.getString(R.string.tuesday);
                break;
            case java.util.Calendar.WEDNESDAY:
                dayOfWeek = dayOfWeek + context.getString(R.string.wednesday);
                break;
            case java.util.Calendar.THURSDAY:
                dayOfWeek = dayOfWeek + context.getString(R.string.thursday);
                break;
            case java.util.Calendar.FRIDAY:
                dayOfWeek = dayOfWeek + context.getString(R.string.friday);
                break;
            case java.util.Calendar.SATURDAY:
                dayOfWeek = dayOfWeek + context.getString(R.string.saturday);
                break;
        }

        // Each recognised preference replaces the localised name with a fixed spelling rather than
        // appending to it. Any other value keeps the string-resource name from the first switch.
        if(MainActivity.preferredReligion.equals("celtic")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Did\u00f2mhnaich";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Diluain";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Dimàirt";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Diciadain";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Diardaoin";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Dihaoine";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Disathairne";
                    break;
            }
        }
        else if (MainActivity.preferredReligion.equals("celticOldIrish")) {
            // "Diu luna", "Diu mart" and "Diu saturn" are shared with the later Old Irish list
            // below; only the other four days differ.
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Dies scrol";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Diu luna";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Diu mart";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Diu iath";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Diu eathamon";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Diu triach";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Diu saturn";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("celticOldIrishLater")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Diu domnica";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Diu luna";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Diu mart";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Diu cétaín";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Diu eter dib aínib";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Diu aíne";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Diu saturn";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("celticIrish")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Dé Domhnaigh";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Dé Luain";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Dé Máirt";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Dé Céadaoin";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Déardaoin";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Dé hAoine";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Dé Sathairn";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("celticManx")) {
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Jedoonee";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Jelune";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Jemayrt";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Jecrean";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Jerdein";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Jeheiney";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Jesarn";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("celticWelsh")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "dydd Sul";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "dydd Llun";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "dydd Mawrth";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "dydd Mercher";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "dydd Iau";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "dydd Gwener";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "dydd Sadwrn";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("celticCornish")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Dy' Sul";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Dy' Lun";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Dy' Meurth";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Dy' Mergher";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Dy' Yow";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Dy' Gwener";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Dy' Sadorn";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("celticBreton")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Disul";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Dilun";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Dimeurzh";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Dimerc’her";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Diriaou";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Digwener";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Disadorn";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("norse")){
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Sunnudagr";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Mánadagr";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Tysdagr";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Óðinsdagr";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Þórsdagr";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Frj\u00e1dagr";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Laugardagr";
                    break;
            }
        }
        else if(MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic")){
            // "angloSaxon" and "germanic" share one set of names here and one colour rule further
            // down. Splitting them means changing both places.
            switch (daysOfTheWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayOfWeek = "Sunnandæg";
                    break;

                case Calendar.MONDAY:
                    // Current day is Monday
                    dayOfWeek = "Mōnandæg";
                    break;

                case Calendar.TUESDAY:
                    dayOfWeek = "Tīwesdæg";
                    break;

                case Calendar.WEDNESDAY:
                    dayOfWeek = "Wōdnesdæg";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "Þunresdæg";
                    break;

                case Calendar.FRIDAY:
                    dayOfWeek = "Frīgedæg";
                    break;

                case Calendar.SATURDAY:
                    dayOfWeek = "Sæternesdæg";
                    break;
            }
        }

        // The day number is appended after a space, e.g. "Óðinsdagr 14". The calendar year is not
        // part of the label.
        dayOfWeek = dayOfWeek + " " + date;

        // setPadding takes pixels, not dp: left 50, top 0, right 5, bottom 5. The same inset
        // therefore looks different across screen densities.
        textView.setPadding(50, 0, 5, 5);
        textView.setText(dayOfWeek);

        // Alternate the text colour by the calendar period this date falls in
        if(MainActivity.preferredReligion.equals("norse")){
            // Twelve periods, each running from a day in one month to the day before a boundary in
            // the next, e.g. 13 Jan to 11 Feb. Within each month the two tests meet at Y and Y+1,
            // so every date in months 1..12 matches exactly one branch. There is no final else, so
            // a month outside 1..12 leaves the existing text colour untouched. Branch order
            // matters only for month 12, which appears in both the first and the last test.
            if ((month == 12 && date >= 14) || (month == 1 && date <= 12)) {
                // teal_700 and blue_light alternate. With an even number of periods the colours
                // stay alternating across the year end: 14 Nov to 13 Dec is blue and 14 Dec to 12
                // Jan is teal.
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 1 && date >= 13) || (month == 2 && date <= 11)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 2 && date >= 12) || (month == 3 && date <= 13)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 3 && date >= 14) || (month == 4 && date <= 13)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 4 && date >= 14) || (month == 5 && date <= 13)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 5 && date >= 14) || (month == 6 && date <= 12)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 6 && date >= 13) || (month == 7 && date <= 12)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 7 && date >= 13) || (month == 8 && date <= 14)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 8 && date >= 15) || (month == 9 && date <= 14)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 9 && date >= 15) || (month == 10 && date <= 13)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 10 && date >= 14) || (month == 11 && date <= 13)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 11 && date >= 14) || (month == 12 && date <= 13)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            }
        }
        else if (MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic")){
            // Plain calendar months: odd months are teal_700 and even months are blue_light. The
            // date is ignored.
            if (month == 1) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if (month == 2) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if (month == 3) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if (month == 4) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if (month == 5) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if (month == 6) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if (month == 7) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if (month == 8) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if (month == 9) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if (month == 10) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if (month == 11) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if (month == 12) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else {
                // Reached only when month is outside 1..12.
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            }
        }
        else{
            // Periods of mostly 28 days, e.g. 21 Jan to 17 Feb (11 days in January plus 17 in
            // February). The boundaries are fixed day numbers, so a 29 February falls in the
            // period that starts on 18 February. As above, each month's two tests meet at Y and
            // Y+1, so any date in months 1..12 is caught before the final else.
            if ((month == 12 && date >= 24) || (month == 1 && date <= 20)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 1 && date >= 21) || (month == 2 && date <= 17)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 2 && date >= 18) || (month == 3 && date <= 17)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 3 && date >= 18) || (month == 4 && date <= 14)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 4 && date >= 15) || (month == 5 && date <= 12)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 5 && date >= 13) || (month == 6 && date <= 9)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 6 && date >= 10) || (month == 7 && date <= 7)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 7 && date >= 8) || (month == 8 && date <= 4)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 8 && date >= 5) || (month == 9 && date <= 1)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 9 && date >= 2) || (month == 10 && date <= 29)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else if ((month == 10 && date >= 30) || (month == 11 && date <= 27)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            } else if ((month == 11 && date >= 28) || (month == 12 && date <= 23)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_light));
            } else {
                // Reached only when month is outside 1..12.
                textView.setTextColor(ContextCompat.getColor(context, R.color.teal_700));
            }
        }

    }

    /**
     * Same period boundaries as getDayOfWeek, applied to the background instead of the text
     * colour. calendar_main_current_date_background pairs with teal_700 and background2 with
     * blue_light. Changing a boundary in one method without the other makes the label and the
     * highlight disagree. month is zero-based here too.
     */
    public void getCurrentDayColour(Context context,Dialog dialog, int date, int month, TextView btnCurrentDay) {
        // Converted to 1-based for the comparisons below.
        month = month+1;

        // Alternate the background by the calendar period this date falls in
        if(MainActivity.preferredReligion.equals("norse")){
            // Every date in months 1..12 matches one branch. A month outside that range leaves the
            // current background resource in place, since there is no final else.
            if ((month == 12 && date >= 14) || (month == 1 && date <= 12)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            } else if ((month == 1 && date >= 13) || (month == 2 && date <= 11)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 2 && date >= 12) || (month == 3 && date <= 13)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);            }
            else if ((month == 3 && date >= 14) || (month == 4 && date <= 13)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 4 && date >= 14) || (month == 5 && date <= 13)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);            }
            else if ((month == 5 && date >= 14) || (month == 6 && date <= 12)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 6 && date >= 13) || (month == 7 && date <= 12)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            }
            else if ((month == 7 && date >= 13) || (month == 8 && date <= 14)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 8 && date >= 15) || (month == 9 && date <= 14)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            }
            else if ((month == 9 && date >= 15) || (month == 10 && date <= 13)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 10 && date >= 14) || (month == 11 && date <= 13)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            }
            else if ((month == 11 && date >= 14) || (month == 12 && date <= 13)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            }
        }
        else if (MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic")){
            // Every branch, including the fallback, sets calendar_main_current_date_background2,
            // so for these preferences the month has no effect on the background.
            if (month == 1) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 2) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 3) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 4) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 5) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 6) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 7) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 8) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 9) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 10) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 11) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if (month == 12) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            }
        }
        else{
            // The final else sets calendar_main_current_date_background and is reached only when
            // month is outside 1..12.
            if ((month == 12 && date >= 24) || (month == 1 && date <= 20)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            } else if ((month == 1 && date >= 21) || (month == 2 && date <= 17)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 2 && date >= 18) || (month == 3 && date <= 17)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            } else if ((month == 3 && date >= 18) || (month == 4 && date <= 14)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 4 && date >= 15) || (month == 5 && date <= 12)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            } else if ((month == 5 && date >= 13) || (month == 6 && date <= 9)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 6 && date >= 10) || (month == 7 && date <= 7)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            } else if ((month == 7 && date >= 8) || (month == 8 && date <= 4)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 8 && date >= 5) || (month == 9 && date <= 1)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            } else if ((month == 9 && date >= 2) || (month == 10 && date <= 29)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else if ((month == 10 && date >= 30) || (month == 11 && date <= 27)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            } else if ((month == 11 && date >= 28) || (month == 12 && date <= 23)) {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background2);
            } else {
                btnCurrentDay.setBackgroundResource(R.drawable.calendar_main_current_date_background);
            }

        }
    }
}
