/*
 * Renders a home-screen widget showing today's weekday under an Old Norse name, an Old Norse month
 * name and the Gregorian month and day, styled from stored preferences. onUpdate first pushes a
 * view holding only the click handler for each widget id, then passes the id to updateAppWidget.
 * That method picks the weekday name and finds the current month's new-moon day with a Julian-day
 * approximation. It takes the Norse month from a user-stored start day through getFixedMonthDate,
 * or else from fixed ranges anchored on that new-moon day. Every displayed name passes through
 * replaceMonthNames, which swaps in a user rename from the shared "prefs" file, so the prefs field
 * must be set before those calls. The same update also sets up notifications once per app version
 * and resets the alarms that onDisabled cancels.
 */
package app.qt.valhallafree;

import static android.content.ContentValues.TAG;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implementation of App Widget functionality.
 */
public class Widgets extends AppWidgetProvider {

    /**
     * Handle on the "prefs" preferences file, read by replaceMonthNames and through it by
     * getFixedMonthDate. It is null on a fresh instance until updateAppWidget assigns it, and
     * while it is null every rename lookup returns its input unchanged.
     */
    SharedPreferences prefs;

    /**
     * Builds the complete widget view for one id and pushes it: weekday name, Norse month,
     * localized Gregorian month and day, and colours, size and alignment from preferences,
     * followed by one-time notification setup and an alarm reset. It throws if a stored colour
     * string is not one Color.parseColor accepts.
     */
    void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        // A fresh RemoteViews replaces the whole widget content when pushed, so everything the
        // widget shows, the click handler included, is set again here.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_design);
        Intent clickIntent = new Intent(context, app.qt.valhallafree.MainActivity.class);
        int clickFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23 (M), so it is added only there; older releases
        // get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            clickFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // onUpdate uses the same request code 543687903 and the same MainActivity intent, so both
        // calls resolve to one PendingIntent, which FLAG_UPDATE_CURRENT refreshes.
        views.setOnClickPendingIntent(R.id.widget_relativeLayout, PendingIntent.getActivity(context, 543687903, clickIntent, clickFlags));

        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String reli = pref.getString("preferredReligion", "");

        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, which matches the seven cases below,
        // so day is never left empty.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        // MONTH is zero-based (January = 0). month holds the 1-to-12 number used by the range
        // checks and getFixedMonthDate, and monthIndex is kept for the January test in the moon
        // loop.
        int monthIndex = Calendar.getInstance().get(Calendar.MONTH);
        int month = monthIndex + 1;
        int dayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int year = Calendar.getInstance().get(Calendar.YEAR);

        String day = "";
        switch (dayOfWeek) {
            case 1:
                day = "Sunnudagr";
                break;

            case 2:
                day = "Mánadagr";
                break;

            case 3:
                day = "Tysdagr";
                break;

            case 4:
                //Wednesday
                day = "Óðinsdagr";
                break;

            case 5:
                day = "Þórsdagr";
                break;

            case 6:
                //Friday
                day = "Frjádagr";
                break;

            case 7:
                //Saturday
                day = "Laugardagr";
                break;
        }

        // This must run before the first replaceMonthNames call below. It opens the same file as
        // pref above, because mode 0 is MODE_PRIVATE.
        prefs = context.getSharedPreferences("prefs",0);

        // Weekday names can be renamed too. A non-empty value stored under "renamedMonth" plus the
        // name, such as "renamedMonthÞórsdagr", replaces the name.
        day = replaceMonthNames(day);

        // ======================================================MOON LOGIC START==================================

        Calendar moonCalendar = Calendar.getInstance();
        String emojiMoon = "";
        // Number of days in the current month, 28 to 31; the loop below scores each of them.
        int maxDayOfMoon = moonCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Sentinel meaning no new-moon day was found. It can stay 50, for example in a 28-day
        // February where no day's age drops below 1. Every range check then compares against 49 or
        // 57, so every May date lands in Harpa.
        int setMoonDay = 50;

        // Scores each day i of the current month. Month and year stay fixed and only i changes, so
        // jd rises by exactly 1 per pass and the age rises by 1 day, wrapping at the end of the
        // cycle.
        for (int i = 1; i < maxDayOfMoon + 1; i++) {
            int month_m = moonCalendar.get(Calendar.MONTH);
            month_m += 1;
            int year_m = year;
            // January and February count as months 13 and 14 of the previous year in this formula.
            if (month_m < 3) {
                month_m += 12;
                year_m -= 1;
            }
            // Gregorian century correction. For year_m 2024, c = 20 and e = 2 - 20 + 5 = -13.
            int c = year_m / 100;
            int e = 2 - c + (int) (c / 4);
            // Approximate moon age in days from a Julian day number
            double jd = 365.25 * (year_m + 4716) + 30.6001 * (month_m + 1) + (double) i + e - 1524.5 - 2451550.1;
            // 29.53058867 is the mean synodic month, so the remainder is the number of days since
            // the last new moon. Java's % keeps the sign of jd, which is why negative remainders
            // are shifted up below.
            double daysSinceNewMoon = jd % 29.53058867;
            if (daysSinceNewMoon < 0) {
                daysSinceNewMoon += 29.53058867;
            }
            // age lies in [0, 29.53), so in both hemisphere blocks the band below 33 closes the
            // cycle.
            double age = daysSinceNewMoon;

            // Check if south of the equator or north
            if (prefs.getString("isSouthernHemisphere", "").equals("true")) {
                // South hemisphere
                if (age < 1) emojiMoon = "\uD83C\uDF11"; // New Moon
                else if (age < 6) emojiMoon = "\uD83C\uDF12";
                else if (age < 7) emojiMoon = "\uD83C\uDF13";
                else if (age < 15) emojiMoon = "\uD83C\uDF14";
                else if (age < 16) emojiMoon = "\uD83C\uDF15"; // Full Moon
                else if (age < 21) emojiMoon = "\uD83C\uDF16";
                else if (age < 23) emojiMoon = "\uD83C\uDF17";
                else if (age < 33) emojiMoon = "\uD83C\uDF18";
                else emojiMoon = "\uD83C\uDF11"; // New Moon
            } else {
                // North hemisphere
                if (age < 1) emojiMoon = "\uD83C\uDF11"; // New Moon
                else if (age < 6) emojiMoon = "\uD83C\uDF18";
                else if (age < 7) emojiMoon = "\uD83C\uDF17";
                else if (age < 15) emojiMoon = "\uD83C\uDF16";
                else if (age < 16) emojiMoon = "\uD83C\uDF15"; // Full Moon
                else if (age < 21) emojiMoon = "\uD83C\uDF14";
                else if (age < 23) emojiMoon = "\uD83C\uDF13";
                else if (age < 33) emojiMoon = "\uD83C\uDF12";
                else emojiMoon = "\uD83C\uDF11"; // New Moon
            }
            // Only the new-moon emoji moves setMoonDay, and both hemisphere blocks give it only
            // for age below 1, so the hemisphere setting does not change setMoonDay. A later match
            // overwrites an earlier one: with new moons on days 1 and 30, setMoonDay ends as 30.
            if (emojiMoon.equals("\uD83C\uDF11")) {
                // In January only days after the 10th count, and they are moved back 7. A new moon
                // on day 18 gives setMoonDay 11, while a lone one on day 5 leaves it at 50.
                if (monthIndex == 0) {
                    if (i > 10) {
                        setMoonDay = i - 7;
                    }
                } else {
                    setMoonDay = i;
                }
                Log.d("FadeMove", "updateAppWidget: setNewMoonDay: " + setMoonDay + " | date: " +  dayDay + ":" + month + ":" + year + " | emoji:" +
                        emojiMoon);
            }
        }
        // ======================================================MOON LOGIC END==================================

        String fixedMonthDate = getFixedMonthDate(month,dayDay);

        // getFixedMonthDate answers only when the user stored a usable start day for the Norse
        // month that begins in this Gregorian month; otherwise its empty result sends control to
        // these moon-based ranges.
        if (fixedMonthDate.isEmpty()) {
            // Only clauses naming the current month can match, so each Norse month runs from the
            // new-moon day of one Gregorian month to the day before it in the next. With
            // setMoonDay 10 in March, day 5 gives Góa and day 12 gives Einmánuðr. Mǫrsugr and Ýlir
            // instead switch on a fixed 21 December.
            if ((month == 12 && dayDay >= 21) || (month == 1 && dayDay <= (setMoonDay - 1))) {
                fixedMonthDate = "Mǫrsugr";
            } else if ((month == 1 && dayDay >= setMoonDay) || month == 2 && dayDay <= (setMoonDay - 1)) {
                fixedMonthDate = "Þorri";
            } else if ((month == 2 && dayDay >= setMoonDay) || month == 3 && dayDay <= (setMoonDay - 1)) {
                fixedMonthDate = "Góa";
            } else if ((month == 3 && dayDay >= setMoonDay) || month == 4 && dayDay <= (setMoonDay - 1)) {
                fixedMonthDate = "Einmánuðr";
            } else if (month == 4 && dayDay >= setMoonDay || month == 5 && dayDay <= (setMoonDay - 1)) {
                fixedMonthDate = "Harpa";
            } else if ((month == 5 && dayDay >= setMoonDay) || month == 6 && dayDay <= (setMoonDay - 1)) {
                fixedMonthDate = "Skerpla";
            } else if ((month == 6 && dayDay >= setMoonDay) || month == 7 && dayDay <= (setMoonDay - 1)) {
                fixedMonthDate = "Sólmánuðr";
            } else if ((month == 7 && dayDay >= setMoonDay) || month == 8 && dayDay <= (setMoonDay - 1)) {
                fixedMonthDate = "Heyannir";
            } else if ((month == 8 && dayDay >= setMoonDay) || month == 9 && dayDay <= (setMoonDay - 1)) {
                fixedMonthDate = "Tvímánuðr";
            } else if ((month == 9 && dayDay >= setMoonDay) || month == 10 && dayDay <= (setMoonDay - 1)) {
                fixedMonthDate = "Haustmánuðr";
            } else if (((month == 10 && dayDay >= setMoonDay) || (month == 11 && dayDay <= (setMoonDay + 7)))) {
                fixedMonthDate = "Gormánuðr";
            } else if (month == 11 && dayDay >= (setMoonDay + 7) || (month == 12 && dayDay <= 20)) {
                fixedMonthDate = "Ýlir";
            }
        }

        // The Norse name from either source can be replaced by a user rename stored under
        // "renamedMonth" plus that name.
        String monthName = replaceMonthNames(fixedMonthDate);

        // Full month name in the device locale, "March" in English for example, which can also be
        // renamed, followed by the day. The three closing small tags pair with the three opened in
        // str below.
        String currentDate = replaceMonthNames(new SimpleDateFormat("MMMM", Locale.getDefault()).format(Calendar.getInstance().getTime())) + " " + dayDay + "</small></small></small>";

        String hexColor = "#000000";
        String widgetHexColor = pref.getString("widgetBackgroundColour","#000000");
        // The nine colour words are not hex, so any of them falls back to black here. Any other
        // stored value must be a string Color.parseColor accepts, such as "#1A2B3C", or the update
        // throws.
        if (widgetHexColor.equals("white") ||
                widgetHexColor.equals("black") ||
                widgetHexColor.equals("yellow") ||
                widgetHexColor.equals("red") ||
                widgetHexColor.equals("green") ||
                widgetHexColor.equals("blue") ||
                widgetHexColor.equals("pink") ||
                widgetHexColor.equals("orange") ||
                widgetHexColor.equals("rose")) {
            widgetHexColor = hexColor;
        }

        String textColor = "#FFFFFF";
        String widgetTextColor = pref.getString("widgetTextColour","#FFFFFF");
        // Same fallback for the text colour, which becomes white when a colour word is stored.
        if (widgetTextColor.equals("white") ||
                widgetTextColor.equals("black") ||
                widgetTextColor.equals("yellow") ||
                widgetTextColor.equals("red") ||
                widgetTextColor.equals("green") ||
                widgetTextColor.equals("blue") ||
                widgetTextColor.equals("pink") ||
                widgetTextColor.equals("orange") ||
                widgetTextColor.equals("rose")) {
            widgetTextColor = textColor;
        }
        // Used as the alpha channel, with a default of 150; 0 is fully transparent and 255 opaque.
        int widgetTransparency = pref.getInt("widgetBackgroundTransparency",100 + 50);
        // Passed to GradientDrawable.setCornerRadius in pixels of the background bitmap, not in
        // dp.
        int cornerRadius = pref.getInt("widgetBackgroundCornerRadius",5);
        int widgetTextSize = pref.getInt("widgetTextSize",30);
        // 1 selects widget_textViewL, 3 selects widget_textViewR, and 2 or any other value selects
        // widget_textView.
        int widgetTextGravity = pref.getInt("widgetTextGravity",2);

        int color = Color.parseColor(widgetHexColor);
        // Keeps the RGB of the parsed colour and swaps in the stored alpha, so #000000 with 150
        // gives a translucent black.
        int transparentColor = Color.argb(widgetTransparency, Color.red(color), Color.green(color), Color.blue(color));

        // All three text views are hidden first, so exactly one, the one widgetTextGravity picks,
        // is visible whatever the layout's defaults are.
        views.setViewVisibility(R.id.widget_textViewL,View.GONE);
        views.setViewVisibility(R.id.widget_textView,View.GONE);
        views.setViewVisibility(R.id.widget_textViewR,View.GONE);

        int whichTextView = R.id.widget_textView;

        switch (widgetTextGravity) {
            case 1:
                whichTextView = R.id.widget_textViewL;
                break;
            case 2:
            default:
                whichTextView = R.id.widget_textView;
                break;
            case 3:
                whichTextView = R.id.widget_textViewR;
                break;
        }
        views.setViewVisibility(whichTextView,View.VISIBLE);
        views.setTextColor(whichTextView, Color.parseColor(widgetTextColor));
        // The size is applied in sp, so it scales with the user's system font setting.
        views.setTextViewTextSize(whichTextView, TypedValue.COMPLEX_UNIT_SP, widgetTextSize);

        GradientDrawable roundedDrawable = new GradientDrawable();
        roundedDrawable.setColor(transparentColor);
        roundedDrawable.setCornerRadius(cornerRadius);
        // The background is drawn into a bitmap for an ImageView because RemoteViews has no setter
        // for an arbitrary Drawable.
        views.setImageViewBitmap(R.id.widget_backgroundImageView, getBitmapFromDrawable(roundedDrawable));

        // Builds HTML with a bold weekday and a line break, then opens three nested small tags
        // that close at the end of currentDate, for example
        // "<b>Þórsdagr</b><br><small><small><small>Góa, March 5</small></small></small>".
        String str = "<b>" + day + "</b><br><small><small><small>" + monthName + ", " + currentDate;
        views.setTextViewText(whichTextView, Norse.fromHtml(str));

        // Pushes the finished view, replacing the click-only view that onUpdate sent just before.
        appWidgetManager.updateAppWidget(appWidgetId, views);

        String prevNotificationsSet = pref.getString("isNotificationsSet","");
        String customEventsStr = pref.getString("customEventsString","");

        SharedPreferences.Editor editor = pref.edit();
        // Notification setup runs once per installed app version. The stored string is compared
        // with BuildConfig.VERSION_CODE and rewritten after the grabber runs, so moving to a new
        // version code triggers the setup again.
        if (!prevNotificationsSet.equals(String.valueOf(BuildConfig.VERSION_CODE))) {
            NotificationsGrabber notificationsGrabber = new NotificationsGrabber();
            notificationsGrabber.getNewDayOfWeekNotifications(context);
            // Custom events are passed as the raw string stored under customEventsString, which is
            // empty when none were saved.
            notificationsGrabber.getNorseCalendarCustomEventsNotifications(context,customEventsStr);
            String isNotificationsSet = String.valueOf(BuildConfig.VERSION_CODE);
            editor.putString("isNotificationsSet", isNotificationsSet);
            prevNotificationsSet = String.valueOf(BuildConfig.VERSION_CODE);
            editor.apply();
        }


        // This cancel-then-set pair runs on every widget update, regardless of the version check
        // above.
        AlarmHandler notificationHandler = new AlarmHandler(context);
        notificationHandler.cancelAlarmManager();
        notificationHandler.setAlarmManager();
        Log.d("FadeMove", "updateAppWidget: updated with value: " + str);
    }

    /**
     * For each id, pushes a view that carries only the click PendingIntent, then calls
     * updateAppWidget, which builds and pushes the complete view for the same id. An empty id
     * array does nothing.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            Intent mainIntent = new Intent(context, app.qt.valhallafree.MainActivity.class);

            PendingIntent pendingIntent;
            RemoteViews remoteViews;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(context, 543687903, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 543687903, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_design);
            remoteViews.setOnClickPendingIntent(R.id.widget_relativeLayout, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId,remoteViews);

            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * The system calls this when the last widget instance is removed. It cancels the alarm that
     * each updateAppWidget call sets and leaves the notification flag in preferences as it is.
     */
    @Override
    public void onDisabled(Context context) {
        AlarmHandler notificationHandler = new AlarmHandler(context);
        notificationHandler.cancelAlarmManager();
        Log.d("FadeMove", "updateAppWidget: removed.");
    }

    /**
     * Logs its arguments and returns a GradientDrawable filled with color and rounded by
     * cornerRadius pixels, the same shape updateAppWidget builds inline.
     */
    private GradientDrawable createRoundedDrawable(int color, int cornerRadius) {
        Log.d("FadeMove", "createRoundedDrawable: color="+color + ", cornerRadius="+cornerRadius);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    /**
     * Draws a drawable into a new ARGB_8888 bitmap at its intrinsic size. A GradientDrawable with
     * no size set reports -1, so the widget background falls back to 200x100 pixels.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            // define a reasonable default size if the drawable has no intrinsic size
            width = 200;
            height = 100;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    //--------------------------------------

    public String replaceMonthNames(String input) {
        // Looks up "renamedMonth" plus input and returns that value when it is non-empty,
        // otherwise input itself. Callers use it for weekday names, month names and the
        // "<Month>startDate" keys that getFixedMonthDate reads.
        String questionableReturnDate = input;

        if (prefs != null) {
            if (prefs.getString("renamedMonth" + input, "") != null
                    && !prefs.getString("renamedMonth" + input, "").isEmpty()) {
                questionableReturnDate = prefs.getString("renamedMonth" + input, "");
            }
        }

        return questionableReturnDate;
    }

    /**
     * For a Gregorian month from 1 to 12, reads the user's start day for the Norse month that
     * begins in it, such as "renamedMonthHarpastartDate" for April. A day on or after that start
     * gives that Norse month, and an earlier day gives the one before it. With no stored value, a
     * stored "0" or a value Integer.parseInt rejects, parsedStartDate stays 0 and the result is
     * empty; months outside 1 to 12 also return empty.
     */
    public String getFixedMonthDate(int dateMonth, int dateDay) {
        String mostLikelyReturn = "";

        int parsedStartDate = Integer.parseInt("0");

        if (dateMonth == 12) {


            // replaceMonthNames returns the key itself when nothing is stored, and removing the
            // key then leaves an empty string, so this test passes only when a value exists. For
            // example, a stored "22" gives Ýlir on 21 December and Mǫrsugr from the 22nd.
            if (!replaceMonthNames("MǫrsugrstartDate").replace("MǫrsugrstartDate","").isEmpty()) {
                try {
                    parsedStartDate = Integer.parseInt(replaceMonthNames("MǫrsugrstartDate"));
                }
                catch(NumberFormatException e){
                    // A non-numeric value is logged and parsedStartDate keeps 0, so the empty
                    // result lets updateAppWidget fall back to the moon ranges.
                    Log.e(TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("MǫrsugrstartDate"),e);
                }
            } else {
                parsedStartDate = Integer.parseInt("0");
            }

            if (parsedStartDate != 0 && dateDay >= parsedStartDate) {
                mostLikelyReturn = "Mǫrsugr";
            } else if (parsedStartDate != 0){
                mostLikelyReturn = "Ýlir";
            } else {parsedStartDate = Integer.parseInt("0"); mostLikelyReturn = "";}
        } else if (dateMonth == 1) {



            // January: ÞorristartDate splits the month, and days before it stay in Mǫrsugr.
            if (!replaceMonthNames("ÞorristartDate").replace("ÞorristartDate","").isEmpty()) {
                try {
                    parsedStartDate = Integer.parseInt(replaceMonthNames("ÞorristartDate"));
                }
                catch(NumberFormatException e){
                    Log.e(TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("ÞorristartDate"),e);
                }
            } else {
                parsedStartDate = Integer.parseInt("0");
            }

            if (parsedStartDate != 0 && dateDay >= parsedStartDate) {
                mostLikelyReturn = "Þorri";
            } else if (parsedStartDate != 0) {
                mostLikelyReturn = "Mǫrsugr";
            } else {parsedStartDate = Integer.parseInt("0"); mostLikelyReturn = "";}
        } else if (dateMonth == 2) {


            // February: days from GóastartDate are Góa, and earlier days remain Þorri.
            if (!replaceMonthNames("GóastartDate").replace("GóastartDate","").isEmpty()) {
                try {
                    parsedStartDate = Integer.parseInt(replaceMonthNames("GóastartDate"));
                }
                catch(NumberFormatException e){
                    Log.e(TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("GóastartDate"),e);
                }
            } else {
                parsedStartDate = Integer.parseInt("0");
            }

            if (dateMonth == 2 && dateDay >= parsedStartDate && parsedStartDate != 0) {
                mostLikelyReturn = "Góa";
            } else if (parsedStartDate != 0) {
                mostLikelyReturn = "Þorri";
            } else {parsedStartDate = Integer.parseInt("0"); mostLikelyReturn = "";}
        } else if (dateMonth == 3) {


            if (!replaceMonthNames("EinmánuðrstartDate").replace("EinmánuðrstartDate","").isEmpty()) {
                try {
                    parsedStartDate = Integer.parseInt(replaceMonthNames("EinmánuðrstartDate"));
                }
                catch(NumberFormatException e){
                    Log.e(TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("EinmánuðrstartDate"),e);
                }
            } else {
                parsedStartDate = Integer.parseInt("0");
            }

            if (parsedStartDate != 0 && dateDay >= parsedStartDate) {
                mostLikelyReturn = "Einmánuðr";
            } else if (parsedStartDate != 0) {
                mostLikelyReturn = "Góa";
            } else {parsedStartDate = Integer.parseInt("0"); mostLikelyReturn = "";}
        } else if (dateMonth == 4) {



            // April: HarpastartDate splits the month, and earlier days stay in Einmánuðr.
            if (!replaceMonthNames("HarpastartDate").replace("HarpastartDate","").isEmpty()) {
                try {
                    parsedStartDate = Integer.parseInt(replaceMonthNames("HarpastartDate"));
                }
                catch(NumberFormatException e){
                    Log.e(TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("HarpastartDate"),e);
                }
            } else {
                parsedStartDate = Integer.parseInt("0");
            }

            if (dateMonth == 4 && dateDay >= parsedStartDate && parsedStartDate != 0) {
                mostLikelyReturn = "Harpa";
            } else if (parsedStartDate != 0) {
                mostLikelyReturn = "Einmánuðr";
            } else {parsedStartDate = Integer.parseInt("0"); mostLikelyReturn = "";}
        } else if (dateMonth == 5) {


            if (!replaceMonthNames("SkerplastartDate").replace("SkerplastartDate","").isEmpty()) {
                try {
                    parsedStartDate = Integer.parseInt(replaceMonthNames("SkerplastartDate"));
                }
                catch(NumberFormatException e){
                    Log.e(TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("SkerplastartDate"),e);
                }
            } else {
                parsedStartDate = Integer.parseInt("0");
            }

            if (parsedStartDate != 0 && dateDay >= parsedStartDate) {
                mostLikelyReturn = "Skerpla";
            } else if (parsedStartDate != 0) {
                mostLikelyReturn = "Harpa";
            } else {parsedStartDate = Integer.parseInt("0"); mostLikelyReturn = "";}
        } else if (dateMonth == 6) {



            // June: days from SólmánuðrstartDate are Sólmánuðr, and earlier days remain Skerpla.
            if (!replaceMonthNames("SólmánuðrstartDate").replace("SólmánuðrstartDate","").isEmpty()) {
                try {
                    parsedStartDate = Integer.parseInt(replaceMonthNames("SólmánuðrstartDate"));
                }
                catch(NumberFormatException e){
                    Log.e(TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("SólmánuðrstartDate"),e);
                }
            } else {
                parsedStartDate = Integer.parseInt("0");
            }

            if (parsedStartDate != 0 && dateDay >= parsedStartDate) {
                mostLikelyReturn = "Sólmánuðr";
            } else if (parsedStartDate != 0) {
                mostLikelyReturn = "Skerpla";
            } else {parsedStartDate = Integer.parseInt("0"); mostLikelyReturn = "";
            }
        } else if (dateMonth == 7) {



            if (!replaceMonthNames("HeyannirstartDate").replace("HeyannirstartDate","").isEmpty()) {
                try {
                    parsedStartDate = Integer.parseInt(replaceMonthNames("HeyannirstartDate"));
                }
                catch(NumberFormatException e){
                    Log.e(TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("HeyannirstartDate"),e);
                }
            } else {
                parsedStartDate = Integer.parseInt("0");
            }

            if (parsedStartDate != 0 && dateDay >= parsedStartDate) {
                mostLikelyReturn = "Heyannir";
            } else if (parsedStartDate != 0) {
                mostLikelyReturn = "Sólmánuðr";
            } else {parsedStartDate = Integer.parseInt("0"); mostLikelyReturn = "";}
        } else if (dateMonth == 8) {



            // August: TvímánuðrstartDate splits the month, and earlier days stay in Heyannir.
            if (!replaceMonthNames("TvímánuðrstartDate").replace("TvímánuðrstartDate","").isEmpty()) {
                try {
                    parsedStartDate = Integer.parseInt(replaceMonthNames("TvímánuðrstartDate"));
                }
                catch(NumberFormatException e){
                    Log.e(TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("TvímánuðrstartDate"),e);
                }
            } else {
                parsedStartDate = Integer.parseInt("0");
            }

            if (parsedStartDate != 0 && dateDay >= parsedStartDate) {
                mostLikelyReturn = "Tvímánuðr";
            } else if (parsedStartDate != 0) {
                mostLikelyReturn = "Heyannir";
            } else {parsedStartDate = Integer.parseInt("0"); mostLikelyReturn = "";}
        } else if (dateMonth == 9) {



            if (!replaceMonthNames("HaustmánuðrstartDate").replace("HaustmánuðrstartDate","").isEmpty()) {
                try {
                    parsedStartDate = Integer.parseInt(replaceMonthNames("HaustmánuðrstartDate"));
                }
                catch(NumberFormatException e){
                    Log.e(TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("HaustmánuðrstartDate"),e);
                }
            } else {
                parsedStartDate = Integer.parseInt("0");
            }

            if (parsedStartDate != 0 && dateDay >= parsedStartDate) {
                mostLikelyReturn = "Haustmánuðr";
            } else if (parsedStartDate != 0) {
                mostLikelyReturn = "Tvímánuðr";
            } else {parsedStartDate = Integer.parseInt("0"); mostLikelyReturn = "";}
        } else if (dateMonth == 10) {



            // October: days from GormánuðrstartDate are Gormánuðr, and earlier days remain
            // Haustmánuðr.
            if (!replaceMonthNames("GormánuðrstartDate").replace("GormánuðrstartDate","").isEmpty()) {
                try {
                    parsedStartDate = Integer.parseInt(replaceMonthNames("GormánuðrstartDate"));
                }
                catch(NumberFormatException e){
                    Log.e(TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("GormánuðrstartDate"),e);
                }
            } else {
                parsedStartDate = Integer.parseInt("0");
            }

            if (parsedStartDate != 0 && dateDay >= parsedStartDate) {
                mostLikelyReturn = "Gormánuðr";
            } else if (parsedStartDate != 0) {
                mostLikelyReturn = "Haustmánuðr";
            } else {parsedStartDate = Integer.parseInt("0"); mostLikelyReturn = "";}
        } else if (dateMonth == 11) {



            // November: a stored ÝlirstartDate sets the split between Gormánuðr and Ýlir in place
            // of the setMoonDay + 7 rule in updateAppWidget.
            if (!replaceMonthNames("ÝlirstartDate").replace("ÝlirstartDate","").isEmpty()) {
                try {
                    parsedStartDate = Integer.parseInt(replaceMonthNames("ÝlirstartDate"));
                }
                catch(NumberFormatException e){
                    Log.e(TAG, "onTextChanged: Invalid number format for input: " + replaceMonthNames("ÝlirstartDate"),e);
                }
            } else {
                parsedStartDate = Integer.parseInt("0");
            }

            if (parsedStartDate != 0 && dateDay >= parsedStartDate) {
                mostLikelyReturn = "Ýlir";
            } else if (parsedStartDate != 0) {
                mostLikelyReturn = "Gormánuðr";
            } else {parsedStartDate = Integer.parseInt("0"); mostLikelyReturn = "";}
        }


        // Empty means no usable start day, which tells updateAppWidget to fall back on the
        // new-moon ranges.
        return mostLikelyReturn;
    }

}
