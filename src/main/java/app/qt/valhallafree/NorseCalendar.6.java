package app.qt.valhallafree;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;
import java.util.Calendar;

/**
 * Builds weekday greetings for the hosting activity's day-of-week view and month names for event
 * dates. The Celtic weekday table and every month table are chosen from
 * MainActivity.preferredReligion.
 */
public class NorseCalendar {

    /**
     * Sets the day-of-week view to the happy string, a space and the name of today's weekday.
     * Nothing is returned despite the get prefix. The context must be an Activity: any other
     * Context fails this cast. If that activity's layout lacks day_of_week_textView, findViewById
     * returns null and setText throws.
     */
    public void getNorseDayOfWeek(Context context) {
        Activity mainActivity = (Activity)context;
        TextView dayOfWeekTV = (TextView)mainActivity.findViewById(R.id.day_of_week_textView);

        String dayOfWeek = "";

        // Calendar.getInstance() uses the default time zone and locale, so today follows the
        // device clock and zone. DAY_OF_WEEK is always 1..7 with SUNDAY as 1, so one of the seven
        // cases always assigns and the empty initial value is never shown.
        int day = Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);
        switch (day) {
            case java.util.Calendar.SUNDAY:
                // Each case rebuilds the whole string from the happy resource. getString resolves
                // it against the context's current configuration, so the prefix follows the active
                // locale while the day name stays fixed.
                dayOfWeek = context.getString(R.string.happy) +  " Sunnudagr";
                break;
            case java.util.Calendar.MONDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Mánadagr";
                break;
            case java.util.Calendar.TUESDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Tysdagr";
                break;
            case java.util.Calendar.WEDNESDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Óðinsdagr";
                break;
            case java.util.Calendar.THURSDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Þórsdagr";
                break;
            case java.util.Calendar.FRIDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Frjádagr";
                break;
            case java.util.Calendar.SATURDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Laugardagr";
                break;
        }

        dayOfWeekTV.setText(Norse.fromHtml(dayOfWeek));
    }

    /**
     * Same contract and view requirements as getNorseDayOfWeek, with a different name table. A
     * change to the view lookup or the prefix in one weekday method has to be repeated in the
     * others.
     */
    public void getGermanicDayOfWeek(Context context) {
        Activity mainActivity = (Activity)context;
        TextView dayOfWeekTV = (TextView)mainActivity.findViewById(R.id.day_of_week_textView);

        String dayOfWeek = "";

        // Same seven-case coverage as the Norse method, so the empty initial value never reaches
        // the view.
        int day = Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);

        switch (day) {
            case java.util.Calendar.SUNDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Sunnandæg";
                break;
            case java.util.Calendar.MONDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Mōnandæg";
                break;
            case java.util.Calendar.TUESDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Tīwesdæg";
                break;
            case java.util.Calendar.WEDNESDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Wōdnesdæg";
                break;
            case java.util.Calendar.THURSDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Þunresdæg";
                break;
            case java.util.Calendar.FRIDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Frīgedæg";
                break;
            case java.util.Calendar.SATURDAY:
                dayOfWeek = context.getString(R.string.happy) +  " Sæternesdæg";
                break;

        }

        dayOfWeekTV.setText(Norse.fromHtml(dayOfWeek));
    }

    /**
     * Same cast and view requirements as the other weekday methods, but the name table is picked
     * from MainActivity.preferredReligion. That field must be non-null, because equals is called
     * on it directly.
     */
    public void getCelticDayOfWeek(Context context) {

        Activity mainActivity = (Activity) context;
        TextView DayOfWeekTV = (TextView) mainActivity.findViewById(R.id.day_of_week_textView);

        String dayOfWeek = "";

        int day = Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);

        // The prefix and separating space are set before any branch. A preference matching none of
        // the keys below, such as norse or germanic, still shows the happy string with a trailing
        // space and no day name.
        dayOfWeek = context.getString(R.string.happy) + " ";

        // Keys are compared case-sensitively and must match the stored preference exactly. A new
        // Celtic variant needs a branch here and another in getEventMonth, or the two will
        // disagree.
        if (MainActivity.preferredReligion.equals("celtic")) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "Didòmhnaich";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "Diluain";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "Dimàirt";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "Diciadain";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "Diardaoin";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "Dihaoine";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "Disathairne";
                    break;

            }
        } else if (MainActivity.preferredReligion.equals("celticOldIrish")) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "Dies scrol";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "Diu luna";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "Diu mart";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "Diu iath";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "Diu eathamon";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "Diu triach";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "Diu saturn";
                    break;

            }
        } else if (MainActivity.preferredReligion.equals(("celticOldIrishLater"))) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "Diu domnica";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "Diu luna";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "Diu mart";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "Diu cétaín";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "Diu eter dib aínib";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "Diu aíne";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "Diu saturn";
                    break;
            }
        } else if (MainActivity.preferredReligion.equals("celticIrish")) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "Dé Domhnaigh";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "Dé Luain";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "Dé Máirt";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "Dé Céadaoin";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "Déardaoin";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "Dé hAoine";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "Dé Sathairn";
                    break;

            }
        } else if (MainActivity.preferredReligion.equals("celticManx")) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "Jedoonee";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "Jelune";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "Jemayrt";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "Jecrean";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "Jerdein";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "Jeheiney";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "Jesarn";
                    break;

            }
        } else if (MainActivity.preferredReligion.equals("celticWelsh")) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "dydd Sul";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "dydd Llun";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "dydd Mawrth";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "dydd Mercher";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "dydd Iau";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "dydd Gwener";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "dydd Sadwrn";
                    break;

            }
        } else if (MainActivity.preferredReligion.equals("celticCornish")) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "Dy' Sul";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "Dy' Lun";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "Dy' Meurth";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "Dy' Mergher";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "Dy' Yow";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "Dy' Gwener";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "Dy' Sadorn";
                    break;

            }
        } else if (MainActivity.preferredReligion.equals("celticBreton")) {
            switch (day) {
                case java.util.Calendar.SUNDAY:
                    dayOfWeek = dayOfWeek + "Disul";
                    break;
                case java.util.Calendar.MONDAY:
                    dayOfWeek = dayOfWeek + "Dilun";
                    break;
                case java.util.Calendar.TUESDAY:
                    dayOfWeek = dayOfWeek + "Dimeurzh";
                    break;
                case java.util.Calendar.WEDNESDAY:
                    dayOfWeek = dayOfWeek + "Dimerc\u2019her";
                    break;
                case java.util.Calendar.THURSDAY:
                    dayOfWeek = dayOfWeek + "Diriaou";
                    break;
                case java.util.Calendar.FRIDAY:
                    dayOfWeek = dayOfWeek + "Digwener";
                    break;
                case java.util.Calendar.SATURDAY:
                    dayOfWeek = dayOfWeek + "Disadorn";
                    break;

            }
        }

        DayOfWeekTV.setText(Norse.fromHtml(dayOfWeek));
    }

    // monthOfYear is zero-based, as delivered by Calendar and date pickers
    public String getEventMonth(Context context, int dayOfMonth, int monthOfYear) {
        // An empty string is returned whenever no month test matches, which happens for a month
        // outside 1..12 after the shift below. The only exception is the angloSaxon/germanic
        // branch, whose final else catches every value.
        String eventMonth = "";
        // This shifts to 1..12 so the tests below read as calendar months; for example a picker's
        // 11 becomes 12 for December. A caller passing an already one-based month gets every name
        // one month late, and December falls off the end.
        monthOfYear = monthOfYear+1;

        // preferredReligion must be non-null here as well. Norse months straddle calendar months
        // at fixed day cut-offs between 12 and 15. For days 1..31 the conditions tile the year
        // with no gap and no overlap, so exactly one name is picked and the first match wins.
        // Example: zero-based month 0, day 13 becomes month 1; the first test needs day < 13 and
        // fails, and the second matches, giving Þorri. Day 12 would stay in the first branch.
        if (MainActivity.preferredReligion.equals("norse")) {

            // This is the only Norse month that spans the year boundary, December 14 through
            // January 12, so both halves are tested here. Moving a cut-off in any branch means
            // moving the matching bound in its neighbour, or days become doubly matched or
            // unmatched.
            if ((monthOfYear == 12 && dayOfMonth>13) || (monthOfYear == 1 && dayOfMonth <13)) {
                eventMonth = "M\u01ebrsugr";
            } else if ((monthOfYear == 1 && dayOfMonth>12) || (monthOfYear == 2 && dayOfMonth<12)) {
                eventMonth = "Þorri";
            } else if ((monthOfYear == 2 && dayOfMonth>11) || (monthOfYear == 3 && dayOfMonth<14)) {
                eventMonth = "Góa";
            } else if ((monthOfYear == 3 && dayOfMonth>13) || (monthOfYear == 4 && dayOfMonth<14)) {
                eventMonth = "Einmánuðr";
            } else if ((monthOfYear == 4 && dayOfMonth>13) || (monthOfYear == 5 && dayOfMonth<14)) {
                eventMonth = "Harpa";
            } else if ((monthOfYear == 5 && dayOfMonth>13) || (monthOfYear == 6 && dayOfMonth<13)) {
                eventMonth = "Skerpla";
            } else if ((monthOfYear == 6 && dayOfMonth>12) || (monthOfYear == 7 && dayOfMonth<13)) {
                eventMonth = "Sólmánuðr";
            } else if ((monthOfYear == 7 && dayOfMonth>12) || (monthOfYear == 8 && dayOfMonth<15)) {
                eventMonth = "Heyannir";
            } else if ((monthOfYear == 8 && dayOfMonth>14) || (monthOfYear == 9 && dayOfMonth<15)) {
                eventMonth = "Tvímánuðr";
            } else if ((monthOfYear == 9 && dayOfMonth>14) || (monthOfYear == 10 && dayOfMonth<14)) {
                eventMonth = "Haustmánuðr";
            } else if ((monthOfYear == 10 && dayOfMonth>13) || (monthOfYear == 11 && dayOfMonth<14)) {
                eventMonth = "Gormánuðr";
            } else if ((monthOfYear == 11 && dayOfMonth>13) || (monthOfYear == 12 && dayOfMonth<14)) {
                // The last Norse branch takes November 14 through December 13. December 14 onward
                // was already claimed by the first branch, so the order of these tests does not
                // change the result for valid days.
                eventMonth = "Ýlir";
            }

        } else if (MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic")) {
            // The angloSaxon and germanic keys share one table with no day cut-offs. The final
            // else catches December and also any out-of-range month, so this branch never returns
            // an empty string.
            if (monthOfYear == 1) {
                eventMonth = "Æftera Geola";
            } else if (monthOfYear == 2) {
                eventMonth = "Sōlmōnath";
            } else if (monthOfYear == 3) {
                eventMonth = "Hrēðmonath";
            } else if (monthOfYear == 4) {
                eventMonth = "Eostremonath";
            } else if (monthOfYear == 5) {
                eventMonth = "Thrimilce";
            } else if (monthOfYear == 6) {
                eventMonth = "Ærraliða";
            } else if (monthOfYear == 7) {
                eventMonth = "Æfteraliða";
            } else if (monthOfYear == 8) {
                eventMonth = "Weodmonath";
            } else if (monthOfYear == 9) {
                eventMonth = "H\u0101ligmonath";
            } else if (monthOfYear == 10) {
                eventMonth = "Winterfylleth";
            } else if (monthOfYear == 11) {
                eventMonth = "Blōtmonath";
            } else {
                eventMonth = "Ærra Geola";
            }
        } else if (MainActivity.preferredReligion.equals("celticOldIrish")) {
            // From here on each month maps one-to-one to a name with no day cut-offs, and
            // dayOfMonth is ignored. A month outside 1..12 leaves the result empty. The three
            // Irish keys carry identical tables, so an edit to one has to be copied to the others
            // to keep them in step.
            if (monthOfYear == 1) {
                eventMonth = "Eanáir";
            } else if (monthOfYear == 2) {
                eventMonth = "Feabhra";
            } else if (monthOfYear == 3) {
                eventMonth = "Márta";
            } else if (monthOfYear == 4) {
                eventMonth = "Aibreán";
            } else if (monthOfYear == 5) {
                eventMonth = "Bealtaine";
            } else if (monthOfYear == 6) {
                eventMonth = "Meitheamh";
            } else if (monthOfYear == 7) {
                eventMonth = "Iúil";
            } else if (monthOfYear == 8) {
                eventMonth = "Lúnasa";
            } else if (monthOfYear == 9) {
                eventMonth = "Meán Fómhair";
            } else if (monthOfYear == 10) {
                eventMonth = "Deireadh Fomhair";
            } else if (monthOfYear == 11) {
                eventMonth = "Samhain";
            } else if (monthOfYear == 12) {
                eventMonth = "Nollaig";
            }
        } else if (MainActivity.preferredReligion.equals("celticOldIrishLater")) {
            if (monthOfYear == 1) {
                eventMonth = "Eanáir";
            } else if (monthOfYear == 2) {
                eventMonth = "Feabhra";
            } else if (monthOfYear == 3) {
                eventMonth = "Márta";
            } else if (monthOfYear == 4) {
                eventMonth = "Aibreán";
            } else if (monthOfYear == 5) {
                eventMonth = "Bealtaine";
            } else if (monthOfYear == 6) {
                eventMonth = "Meitheamh";
            } else if (monthOfYear == 7) {
                eventMonth = "Iúil";
            } else if (monthOfYear == 8) {
                eventMonth = "Lúnasa";
            } else if (monthOfYear == 9) {
                eventMonth = "Meán Fómhair";
            } else if (monthOfYear == 10) {
                eventMonth = "Deireadh Fomhair";
            } else if (monthOfYear == 11) {
                eventMonth = "Samhain";
            } else if (monthOfYear == 12) {
                eventMonth = "Nollaig";
            }
        } else if (MainActivity.preferredReligion.equals("celticIrish")) {
            if (monthOfYear == 1) {
                eventMonth = "Eanáir";
            } else if (monthOfYear == 2) {
                eventMonth = "Feabhra";
            } else if (monthOfYear == 3) {
                eventMonth = "Márta";
            } else if (monthOfYear == 4) {
                eventMonth = "Aibreán";
            } else if (monthOfYear == 5) {
                eventMonth = "Bealtaine";
            } else if (monthOfYear == 6) {
                eventMonth = "Meitheamh";
            } else if (monthOfYear == 7) {
                eventMonth = "Iúil";
            } else if (monthOfYear == 8) {
                eventMonth = "Lúnasa";
            } else if (monthOfYear == 9) {
                eventMonth = "Meán Fómhair";
            } else if (monthOfYear == 10) {
                eventMonth = "Deireadh Fomhair";
            } else if (monthOfYear == 11) {
                eventMonth = "Samhain";
            } else if (monthOfYear == 12) {
                eventMonth = "Nollaig";
            }
        } else if (MainActivity.preferredReligion.equals("celticManx")) {
            // Only the month number matters in this table, the same as in the other fixed tables.
            if (monthOfYear == 1) {
                eventMonth = "Jerrey-geuree";
            } else if (monthOfYear == 2) {
                eventMonth = "Toshiaght-arree";
            } else if (monthOfYear == 3) {
                eventMonth = "Mean-Arree";
            } else if (monthOfYear == 4) {
                eventMonth = "Jerrey-Arree";
            } else if (monthOfYear == 5) {
                eventMonth = "Boaldyn";
            } else if (monthOfYear == 6) {
                eventMonth = "Mean-souree";
            } else if (monthOfYear == 7) {
                eventMonth = "Jerrey-souree";
            } else if (monthOfYear == 8) {
                eventMonth = "Luanistyn";
            } else if (monthOfYear == 9) {
                eventMonth = "Mean-fouyir";
            } else if (monthOfYear == 10) {
                eventMonth = "Jerrey-fouyir";
            } else if (monthOfYear == 11) {
                eventMonth = "Mee Houney";
            } else if (monthOfYear == 12) {
                eventMonth = "Mee ny Nollick";
            }
        } else if (MainActivity.preferredReligion.equals("celticWelsh")) {
            if (monthOfYear == 1) {
                eventMonth = "Ionawr";
            } else if (monthOfYear == 2) {
                eventMonth = "Chwefror";
            } else if (monthOfYear == 3) {
                eventMonth = "Mawrth";
            } else if (monthOfYear == 4) {
                eventMonth = "Ebrill";
            } else if (monthOfYear == 5) {
                eventMonth = "Mai";
            } else if (monthOfYear == 6) {
                eventMonth = "Mehefin";
            } else if (monthOfYear == 7) {
                eventMonth = "Gorffennaf";
            } else if (monthOfYear == 8) {
                eventMonth = "Awst";
            } else if (monthOfYear == 9) {
                eventMonth = "Medi";
            } else if (monthOfYear == 10) {
                eventMonth = "Hydref";
            } else if (monthOfYear == 11) {
                eventMonth = "Tachwedd";
            } else if (monthOfYear == 12) {
                eventMonth = "Rhagfyr";
            }
        } else if (MainActivity.preferredReligion.equals("celticCornish")) {
            if (monthOfYear == 1) {
                eventMonth = "Genver";
            } else if (monthOfYear == 2) {
                eventMonth = "Hwevrer";
            } else if (monthOfYear == 3) {
                eventMonth = "Merth";
            } else if (monthOfYear == 4) {
                eventMonth = "Ebrel";
            } else if (monthOfYear == 5) {
                eventMonth = "Me";
            } else if (monthOfYear == 6) {
                eventMonth = "Methevan";
            } else if (monthOfYear == 7) {
                eventMonth = "Gortheren";
            } else if (monthOfYear == 8) {
                eventMonth = "Est";
            } else if (monthOfYear == 9) {
                eventMonth = "Gwynngala";
            } else if (monthOfYear == 10) {
                eventMonth = "Hedra";
            } else if (monthOfYear == 11) {
                eventMonth = "Du";
            } else if (monthOfYear == 12) {
                eventMonth = "Kevardhu";
            }
        } else if (MainActivity.preferredReligion.equals("celticBreton")) {
            if (monthOfYear == 1) {
                eventMonth = "Genver";
            } else if (monthOfYear == 2) {
                eventMonth = "C'hwevrer";
            } else if (monthOfYear == 3) {
                eventMonth = "Meurzh";
            } else if (monthOfYear == 4) {
                eventMonth = "Ebrel";
            } else if (monthOfYear == 5) {
                eventMonth = "Mae";
            } else if (monthOfYear == 6) {
                eventMonth = "Mezheven";
            } else if (monthOfYear == 7) {
                eventMonth = "Gouere";
            } else if (monthOfYear == 8) {
                eventMonth = "Eost";
            } else if (monthOfYear == 9) {
                eventMonth = "Gwengolo";
            } else if (monthOfYear == 10) {
                eventMonth = "Here";
            } else if (monthOfYear == 11) {
                eventMonth = "Du";
            } else if (monthOfYear == 12) {
                eventMonth = "Kerzu";
            }
        } else {
            // This is the fallback for the celtic key and for any preference not named above.
            // Unlike the Celtic weekday method, which shows no day name for unknown keys, this
            // branch still returns a name for any month 1..12.
            if (monthOfYear == 1) {
                eventMonth = "Faoilleach";
            } else if (monthOfYear == 2) {
                eventMonth = "Gearran";
            } else if (monthOfYear == 3) {
                eventMonth = "Màrt";
            } else if (monthOfYear == 4) {
                eventMonth = "Giblean";
            } else if (monthOfYear == 5) {
                eventMonth = "Cèitean";
            } else if (monthOfYear == 6) {
                eventMonth = "Ògmhios";
            } else if (monthOfYear == 7) {
                eventMonth = "Iuchar";
            } else if (monthOfYear == 8) {
                eventMonth = "Lùnastal";
            } else if (monthOfYear == 9) {
                eventMonth = "Sultain";
            } else if (monthOfYear == 10) {
                eventMonth = "Dàmhair";
            } else if (monthOfYear == 11) {
                eventMonth = "Samhain";
            } else if (monthOfYear == 12) {
                eventMonth = "Dùbhlachd";
            }
        }
        // The result is a bare month name with no prefix or day. Combining it with the date is
        // left to the caller.
        return eventMonth;
    }
}
