package app.qt.valhallafree;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.core.content.ContextCompat;

/**
 * Builds pagan calendar day cells and maps a Gregorian month and day to a pagan month name using
 * saved preferences.
 */
public class PaganCalendarGet {
    Typeface typeface;

    /**
     * Builds one day-number cell at half opacity, styled after prototypeView. Tapping it clicks
     * signFallIconButton when showSignMoonIcon is true and moonPhaseIconButton otherwise, so the
     * cell behaves like tapping that icon.
     */
    public CustomTextView createCalendarDayView(Context context, boolean showSignMoonIcon, int day, int gravity, int textsize, LinearLayout.LayoutParams layoutParams, CustomTextView prototypeView, final ImageButton signFallIconButton, final ImageButton moonPhaseIconButton) {
        CustomTextView textView = new CustomTextView(context);
        textView.setPadding(0, 0, 0, 0);
        textView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        textView.setText(String.valueOf(day));
        textView.setGravity(gravity);
        textView.setTextSize(textsize);
        // Zero minimums and zero padding leave the cell size to layoutParams alone.
        textView.setMinHeight(0);
        textView.setMinimumWidth(0);
        textView.setLayoutParams(layoutParams);
        // Copies the prototype's text color as it is right now; later color changes on the
        // prototype do not reach this cell.
        textView.setTextColor(prototypeView.getCurrentTextColor());
        textView.setAlpha(0.5f);
        // The field is read when the cell is built, so a typeface assigned later affects only
        // cells built after that.
        textView.setTypeface(this.typeface);
        // showSignMoonIcon is captured when the cell is built, so each cell keeps the target it
        // was created with.
        textView.setOnClickListener(view -> {
            if (showSignMoonIcon) {
                signFallIconButton.performClick();
            } else {
                moonPhaseIconButton.performClick();
            }
        });

        return textView;
    }

    /**
     * Returns the saved name stored under "renamedMonth" + monthName, or monthName itself when
     * prefs is null or the saved value is empty. getFixedMonthDate also reads start days through
     * this method by passing keys of the form name + "startDate".
     */
    public static String replaceMonthNames(String monthName) {

        // Look up a renamed month name in the SharedPreferences
        if (PaganCalendar.prefs == null || PaganCalendar.prefs.getString("renamedMonth" + monthName, "") == null || PaganCalendar.prefs.getString("renamedMonth" + monthName, "").isEmpty()) {
            return monthName; // Return the original name if none is saved
        }

        return PaganCalendar.prefs.getString("renamedMonth" + monthName, ""); // Return the renamed month name
    }

    /**
     * Returns the pagan month's name from its saved start day on, the previous month's name
     * before that day, and an empty string when no usable start day is saved.
     */
    public static String getFixedMonthDate(int month, int day) {
        int day_startdate = 0; // Start date for the month

        // Cases follow Gregorian month numbers 1 to 12. Each case names the pagan month that
        // begins in that Gregorian month, and its else branch names the pagan month that began in
        // the month before. The branches form one cycle, so changing a month's name means editing
        // its own case and the case for the following month. Any other month number returns "".
        switch (month) {
            case 12:
                // replaceMonthNames returns its argument when nothing is saved under
                // "renamedMonth" plus this key, so removing the key leaves an empty string exactly
                // when no start day is stored. Every case below repeats this check with its own
                // key.
                if (replaceMonthNames("MǫrsugrstartDate").replace("MǫrsugrstartDate", "").isEmpty()) {
                    return "";
                }
                // A value that is not a whole number is only logged. day_startdate then stays 0,
                // and the case falls through to return "".
                try {
                    day_startdate = Integer.parseInt((replaceMonthNames("MǫrsugrstartDate")));
                } catch (NumberFormatException e) {
                    Log.e(ContentValues.TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("MǫrsugrstartDate"), e);
                }
                // A saved start day of 0 counts as unset, the same as a failed parse. For example,
                // with "21" stored for Mǫrsugr, December 25 gives "Mǫrsugr" and December 10 gives
                // "Ýlir".
                if (day_startdate != 0 && day >= day_startdate) {
                    // This is the fixed name; a user's rename from replaceMonthNames is not
                    // applied to the result.
                    return "Mǫrsugr";
                } else if (day_startdate != 0) {
                    return "Ýlir"; // Before the start date the previous month still runs
                }
                return "";

            case 1:
                if (replaceMonthNames("ÞorristartDate").replace("ÞorristartDate", "").isEmpty()) {
                    return "";
                }
                try {
                    day_startdate = Integer.parseInt((replaceMonthNames("ÞorristartDate")));
                } catch (NumberFormatException e) {
                    Log.e(ContentValues.TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("ÞorristartDate"), e);
                }
                if (day_startdate != 0 && day >= day_startdate) {
                    return "Þorri";
                } else if (day_startdate != 0) {
                    return "Mǫrsugr"; // Before the start date the previous month still runs
                }
                return "";

            case 2:
                if (replaceMonthNames("GóastartDate").replace("GóastartDate", "").isEmpty()) {
                    return "";
                }
                try {
                    day_startdate = Integer.parseInt((replaceMonthNames("GóastartDate")));
                } catch (NumberFormatException e) {
                    Log.e(ContentValues.TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("GóastartDate"), e);
                }
                if (day_startdate != 0 && day >= day_startdate) {
                    return "Góa";
                } else if (day_startdate != 0) {
                    return "Þorri"; // Before the start date the previous month still runs
                }
                return "";

            case 3:
                if (replaceMonthNames("EinmánuðrstartDate").replace("EinmánuðrstartDate", "").isEmpty()) {
                    return "";
                }
                try {
                    day_startdate = Integer.parseInt((replaceMonthNames("EinmánuðrstartDate")));
                } catch (NumberFormatException e) {
                    Log.e(ContentValues.TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("EinmánuðrstartDate"), e);
                }
                if (day_startdate != 0 && day >= day_startdate) {
                    return "Einmánuðr";
                } else if (day_startdate != 0) {
                    return "Góa"; // Before the start date the previous month still runs
                }
                return "";

            case 4:
                if (replaceMonthNames("HarpastartDate").replace("HarpastartDate", "").isEmpty()) {
                    return "";
                }
                try {
                    day_startdate = Integer.parseInt((replaceMonthNames("HarpastartDate")));
                } catch (NumberFormatException e) {
                    Log.e(ContentValues.TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("HarpastartDate"), e);
                }
                if (day_startdate != 0 && day >= day_startdate) {
                    return "Harpa";
                } else if (day_startdate != 0) {
                    return "Einmánuðr"; // Before the start date the previous month still runs
                }
                return "";

            case 5:
                if (replaceMonthNames("SkerplastartDate").replace("SkerplastartDate", "").isEmpty()) {
                    return "";
                }
                try {
                    day_startdate = Integer.parseInt((replaceMonthNames("SkerplastartDate")));
                } catch (NumberFormatException e) {
                    Log.e(ContentValues.TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("SkerplastartDate"), e);
                }
                if (day_startdate != 0 && day >= day_startdate) {
                    return "Skerpla";
                } else if (day_startdate != 0) {
                    return "Harpa"; // Before the start date the previous month still runs
                }
                return "";

            case 6:
                if (replaceMonthNames("SólmánuðrstartDate").replace("SólmánuðrstartDate", "").isEmpty()) {
                    return "";
                }
                try {
                    day_startdate = Integer.parseInt((replaceMonthNames("SólmánuðrstartDate")));
                } catch (NumberFormatException e) {
                    Log.e(ContentValues.TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("SólmánuðrstartDate"), e);
                }
                if (day_startdate != 0 && day >= day_startdate) {
                    return "Sólmánuðr";
                } else if (day_startdate != 0) {
                    return "Skerpla"; // Before the start date the previous month still runs
                }
                return "";

            case 7:
                if (replaceMonthNames("HeyannirstartDate").replace("HeyannirstartDate", "").isEmpty()) {
                    return "";
                }
                try {
                    day_startdate = Integer.parseInt((replaceMonthNames("HeyannirstartDate")));
                } catch (NumberFormatException e) {
                    Log.e(ContentValues.TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("HeyannirstartDate"), e);
                }
                if (day_startdate != 0 && day >= day_startdate) {
                    return "Heyannir";
                } else if (day_startdate != 0) {
                    return "Sólmánuðr"; // Before the start date the previous month still runs
                }
                return "";

            case 8:
                if (replaceMonthNames("TvímánuðrstartDate").replace("TvímánuðrstartDate", "").isEmpty()) {
                    return "";
                }
                try {
                    day_startdate = Integer.parseInt((replaceMonthNames("TvímánuðrstartDate")));
                } catch (NumberFormatException e) {
                    Log.e(ContentValues.TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("TvímánuðrstartDate"), e);
                }
                if (day_startdate != 0 && day >= day_startdate) {
                    return "Tvímánuðr";
                } else if (day_startdate != 0) {
                    return "Heyannir"; // Before the start date the previous month still runs
                }
                return "";

            case 9:
                if (replaceMonthNames("HaustmánuðrstartDate").replace("HaustmánuðrstartDate", "").isEmpty()) {
                    return "";
                }
                try {
                    day_startdate = Integer.parseInt((replaceMonthNames("HaustmánuðrstartDate")));
                } catch (NumberFormatException e) {
                    Log.e(ContentValues.TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("HaustmánuðrstartDate"), e);
                }
                if (day_startdate != 0 && day >= day_startdate) {
                    return "Haustmánuðr";
                } else if (day_startdate != 0) {
                    return "Tvímánuðr"; // Before the start date the previous month still runs
                }
                return "";

            case 10:
                if (replaceMonthNames("GormánuðrstartDate").replace("GormánuðrstartDate", "").isEmpty()) {
                    return "";
                }
                try {
                    day_startdate = Integer.parseInt((replaceMonthNames("GormánuðrstartDate")));
                } catch (NumberFormatException e) {
                    Log.e(ContentValues.TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("GormánuðrstartDate"), e);
                }
                if (day_startdate != 0 && day >= day_startdate) {
                    return "Gormánuðr";
                } else if (day_startdate != 0) {
                    return "Haustmánuðr"; // Before the start date the previous month still runs
                }
                return "";

            case 11:
                if (replaceMonthNames("ÝlirstartDate").replace("ÝlirstartDate", "").isEmpty()) {
                    return "";
                }
                try {
                    day_startdate = Integer.parseInt((replaceMonthNames("ÝlirstartDate")));
                } catch (NumberFormatException e) {
                    Log.e(ContentValues.TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("ÝlirstartDate"), e);
                }
                if (day_startdate != 0 && day >= day_startdate) {
                    return "Ýlir";
                } else if (day_startdate != 0) {
                    return "Gormánuðr"; // Before the start date the previous month still runs
                }
                return "";
            default:
        }
        return "";
    }
}
