package app.qt.valhallafree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.Calendar;

// This file holds one section of a larger class that manages the pagan calendar. This section covers
// refreshing and showing event details, formatting the weekday header, and calculating moon age and phase.
public class PaganCalendarGet {

    public static int calendarCurrentSelectedDay;
    public static Handler refreshEventsHandler;
    Typeface typeface;
    int newMoonMonthDay = 50; // 50 matches no day of the month unless changed
    int fullMoonMonthDay = 50; // 50 matches no day of the month unless changed

    public void refreshEventInfo(Context context, int day, int month, int year, boolean showCompleted, boolean showPersonal, String allTheEventInfo) {
        // drop any pending refresh before scheduling a new one
        refreshEventsHandler.removeCallbacksAndMessages(null);
        // Earlier pending posts are removed, so a burst of calls yields one refresh 2 seconds
        // after the last call, using that call's arguments.
        refreshEventsHandler.postDelayed(() -> {
            // if is on events page refresh
            if (((ImageButton) ((Activity) context).findViewById(R.id.calendar_hide_show_calendar_imageButton)).getVisibility() == View.VISIBLE ||
                    PaganCalendar.lastViewLayoutAction.equals("dayEvents")) {
                // refresh the day events page or the events page, whichever is shown
                if (PaganCalendar.lastViewLayoutAction.equals("dayEvents")) {
                    // When lastViewLayoutAction is "dayEvents", the day view is refreshed even if
                    // the events page button is also visible.
                    getDayEventInfo(context, day, month, year, showCompleted, showPersonal);
                }
                else {
                    getEventInfo(context, day, month, year, showCompleted, showPersonal);
                }
            }
            Log.d("ContentValues", "refreshEventInfo: refreshed " + PaganCalendar.lastViewLayoutAction);
        }, 2000); // refresh the page 2 seconds later
    }

    // event
    public void getEventInfoDescription(Context context, String eventInfoDescription, String wikiLink, String wikiAuthorsLink, String wikiTitle, String eventInfoString) {

        // the event information dialog is only shown outside the free version and when there is a description
        if (MainActivity.isUsingValhallaFree || eventInfoDescription.isEmpty()) return;

        BottomSheetDialog innerBottomSheetDialog = new BottomSheetDialog(context);
        NestedScrollView scrollView = innerBottomSheetDialog.findViewById(R.id.text_only_scrollView);
        if (scrollView != null) {
            innerBottomSheetDialog.getBehavior().setPeekHeight(scrollView.getHeight());
        }
        innerBottomSheetDialog.setContentView(R.layout.activity_text_only);
        LinearLayout textOnlyLinearLayout = innerBottomSheetDialog.findViewById(R.id.activity_text_only_linearLayout_parent);
        TextView textView = new TextView(context);
        // Only the explicit no and yes night modes are handled. Any other mode leaves the text
        // colour and bar colours at their defaults.
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                // Light mode
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    innerBottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    innerBottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    innerBottomSheetDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // Dark mode
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    innerBottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    innerBottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    innerBottomSheetDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                break;
        }

        String authorsData = "Information on this page is checked and based on a collection of sources, this page also uses content from <a href='https://en.wikipedia.org/wiki/Main_Page'>Wikipedia</a>, article: <a href='" + wikiLink + "'>" + wikiTitle + "</a>, authors: <a href='" + wikiAuthorsLink + "'>view authors</a>. As with the text on this page, the text of Wikipedia is available under the <a href='https://creativecommons.org/licenses/by-sa/4.0/'>Creative Commons Attribution-ShareAlike License 4.0</a>. For more information feel free to contact us via email.";
        // An empty wikiLink switches to the short attribution with no links.
        if (wikiLink.isEmpty()) {
            authorsData = "Information found on this page is based on a collection of sources. For more information feel free to contact us via email.";
        }

        // The description starts with the bold title. Attribution is appended unless either link
        // is the marker "customEvent".
        String description = "<b>" + wikiTitle + "</b><br><br>" + eventInfoDescription + "<br><br>";

        // if is custom event string dont show wiki data
        if (wikiLink.equals("customEvent") || wikiAuthorsLink.equals("customEvent")) {
            description += "";
        }
        else {
            description += authorsData;
        }
        textView.setText(Norse.fromHtml(description));
        textView.setLinksClickable(true); // make sure links are clickable
        textView.setLinkTextColor(ContextCompat.getColor(context, R.color.discord_orange));
        textView.setMovementMethod(LinkMovementMethod.getInstance()); // make sure links are clickable
        textView.setPadding(50, 25, 50, 25);

        TextView oldTextView = innerBottomSheetDialog.findViewById(R.id.text_only_textView);
        textOnlyLinearLayout.removeView(oldTextView); // remove original textView
        textView.setTextSize(18); // set content text size
        textView.setTypeface(typeface); // set content text font
        textOnlyLinearLayout.addView(textView); // add new textView
        AppCompatButton deleteEventButton = innerBottomSheetDialog.findViewById(R.id.text_only_appCompatButton);
        AppCompatButton editEventButton = innerBottomSheetDialog.findViewById(R.id.text_only_edit_appCompatButton);
        deleteEventButton.setVisibility(View.GONE); // hide delete event button by default
        editEventButton.setVisibility(View.GONE); // hide edit event button by default
        // if is viewing a users custom event, show delete and edit event buttons
        LinearLayout add_edit_delete_linearLayout = innerBottomSheetDialog.findViewById(R.id.text_only_add_delete_edit_linearLayout);
        // A non-empty event string marks a user's own event. It enables edit and delete, and the
        // text is rebuilt below with a date line in place of the attribution.
        if (!eventInfoString.isEmpty()) {
            editEventButton.setVisibility(View.VISIBLE);
            editEventButton.setOnClickListener(view -> {
                getCustomEventDialog(context, 0, 0, 0, eventInfoString);
                innerBottomSheetDialog.dismiss(); // dismiss this info dialog as the "edit" dialog is now open
            }); // edit event button listener

            // Each field is cut out by deleting everything from &eventTitle= through its own key,
            // then everything from the next key to &endEvent!, so only digits remain. The .* is
            // greedy, so it runs to the last copy of a key. Parsing depends on a fixed key order:
            // day, month, year, optional week, notification, with hour before minute before
            // request code. Any other text left over makes parseInt throw NumberFormatException.
            int eventDay = Integer.parseInt(eventInfoString.replaceAll("&eventTitle=.*&eventDay=", "").replaceAll("&eventMonth=.*&endEvent!", "").replace("&newEvent=", ""));
            int eventMonth = Integer.parseInt(eventInfoString.replaceAll("&eventTitle=.*&eventMonth=", "").replaceAll("&eventYear=.*&endEvent!", "").replace("&newEvent=", ""));
            int eventYear;
            if (eventInfoString.replaceAll("&eventTitle=.*&eventYear=", "").contains("&eventWeek=")) {
                eventYear = Integer.parseInt(eventInfoString.replaceAll("&eventTitle=.*&eventYear=", "").replaceAll("&eventWeek=.*&endEvent!", "").replace("&newEvent=", ""));
            }
            else {
                eventYear = Integer.parseInt(eventInfoString.replaceAll("&eventTitle=.*&eventYear=", "").replaceAll("&eventNotification=.*&endEvent!", "").replace("&newEvent=", ""));
            }
            int eventWeek = 0;
            // The week is read only when both keys are present. An empty value keeps 0.
            if (eventInfoString.contains("&eventWeek=") && eventInfoString.contains("&eventYear=")) {
                String eventWeekString = eventInfoString.replaceAll("&eventTitle=.*&eventWeek=", "").replaceAll("&eventNotification=.*&endEvent!", "");
                if (!eventWeekString.isEmpty()) eventWeek = Integer.parseInt(eventWeekString.replace("&newEvent=", ""));
            }

            int eventHour = Integer.parseInt(eventInfoString.replaceAll("&eventTitle=.*&eventHour=", "").replaceAll("&eventMinute=.*&endEvent!", "").replace("&newEvent=", ""));
            int eventMinute = Integer.parseInt(eventInfoString.replaceAll("&eventTitle=.*&eventMinute=", "").replaceAll("&eventRequestCode=.*&endEvent!", "").replace("&newEvent=", ""));

            // replace event info string with presentable info text
            String date = "<small>" + eventDay + "/" + eventMonth + "/" + eventYear + " | " + eventHour + ":" + eventMinute;

            String repeat = "";
            if (eventInfoString.contains("&eventRepeat=") && eventInfoString.contains("&eventRepeatSavedDate=")) {
                // The repeat text is whatever sits between &eventRepeat= and
                // &eventRepeatSavedCount=.
                repeat = " | Repeating " + eventInfoString.replaceAll("&newEvent=.*&eventRepeat=", "").replaceAll("&eventRepeatSavedCount=.*&endEvent!", "");
            }

            String eventInfoDate = date + repeat + "</small>";

            textView.setText(Norse.fromHtml("<b>" + wikiTitle + "</b><br><br>" + eventInfoDescription + "<br><br>" + eventInfoDate));

            // The button row is removed and re-added so it ends up after the new text view.
            textOnlyLinearLayout.removeView(add_edit_delete_linearLayout);
            deleteEventButton.setVisibility(View.VISIBLE); // show delete event button
            deleteEventButton.setText(context.getString(R.string.delete));
            // delete event listener
            deleteEventButton.setOnClickListener(view -> {
                // The stored string and the in-memory copy get the same newline-to-<br>
                // conversion, so the event string can match in both. String.replace removes every
                // identical copy, so duplicate events are deleted together. Persisting uses the
                // old in-memory value, so it must run before the reassignment below.
                MainActivity.editor.putString("customEventsString", MainActivity.customEventsString.replace("\n", "<br>").replace(eventInfoString, "")).apply();
                MainActivity.customEventsString = MainActivity.customEventsString.replace("\n", "<br>").replace(eventInfoString, "");
                innerBottomSheetDialog.dismiss(); // dismiss this info dialog as the event is deleted

                // if the deleted event had a notification, reschedule the custom event notifications
                if (eventInfoString.contains("&eventNotification=true")) {
                    getCustomEventNotifications(context);
                }

                // Only the checked drawer view is refreshed. The month view is rebuilt at today's
                // date, not the date that was being viewed.
                if (PaganCalendar.navigationView.getMenu().findItem(R.id.drawer_calendars_layout_month).isChecked()) {
                    createCalendar(context, Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.YEAR)); // refresh month view
                } else if (PaganCalendar.navigationView.getMenu().findItem(R.id.drawer_calendars_layout_events).isChecked()){
                    getEventInfo(context, 0, 0, 0, true, false); // refresh events list view
                } else if (PaganCalendar.navigationView.getMenu().findItem(R.id.drawer_calendars_layout_my_events).isChecked()) {
                    getEventInfo(context, 0, 0, 0, false, true); // refresh my events list view
                }
            });
            textOnlyLinearLayout.addView(add_edit_delete_linearLayout);
        }
        innerBottomSheetDialog.show();
    }

    // header day start
    public void getDayOfWeek(Context context, TextView textView, int day, int month, int year) {
        // The month arrives 0-based as in Calendar. The lunar phase and the dialog take the
        // 1-based value.
        int calendarMonth = month + 1;

        String dayOfWeek = translateDay(context, day, month, year);

        String dayOfMonth = " " + day;
        textView.setPadding(50, 50, 5, 5);
        textView.setText(dayOfWeek + dayOfMonth);

        if (MainActivity.isDarkMode) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // nothing extra is shown in the header for these religions yet
        if (MainActivity.preferredReligion.equals("norse") || MainActivity.preferredReligion.equals("angloSaxon")) {
        }
        if (MainActivity.preferredReligion.equals("germanic")) {
        }

        String lunarPhase = calculateLunarPhase(calendarMonth, day, year); // Call the method to get the lunar phase
        textView.setText(textView.getText() + " " + lunarPhase);

        textView.setOnClickListener(view -> {
            lunisolarInfoDialog(context, false, day, calendarMonth, year);
        });
    }

    // take and translate day of week names to current chosen language and alphabet
    public static String translateDay(Context context, int day, int month, int year) {
        String dayOfWeek = "";
        Calendar cal = Calendar.getInstance();
        // Calendar recomputes fields only on get, so the set order does not matter. A day beyond
        // the month's length rolls over: day 31 with February gives a March weekday.
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        int dayOfWeekNumber = cal.get(Calendar.DAY_OF_WEEK);

        // localised translation day part
        switch (dayOfWeekNumber) {
            case 1:
                dayOfWeek += context.getString(R.string.sunday);
                break;
            case 2:
                dayOfWeek += context.getString(R.string.monday);
                break;
            case 3:
                dayOfWeek += context.getString(R.string.tuesday);
                break;
            case 4:
                dayOfWeek += context.getString(R.string.wednesday);
                break;
            case 5:
                dayOfWeek += context.getString(R.string.thursday);
                break;
            case 6:
                dayOfWeek += context.getString(R.string.friday);
                break;
            case 7:
                dayOfWeek += context.getString(R.string.saturday);
                break;
        }
        // Old Norse day part
        switch (dayOfWeekNumber) {
            case 1:
                dayOfWeek = "Sunnudagr";
                break;
            case 2:
                dayOfWeek = "Mánadagr";
                break;
            case 3:
                dayOfWeek = "Tysdagr";
                break;
            case 4:
                dayOfWeek = "Óðinsdagr";
                break;
            case 5:
                dayOfWeek = "Þórsdagr";
                break;
            case 6:
                dayOfWeek = "Frjádagr";
                break;
            case 7:
                dayOfWeek = "Laugardagr";
                break;
        }

        dayOfWeek = replaceMonthNames(dayOfWeek);
        SharedPreferences prefs = context.getSharedPreferences(
                "prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Norse norse = new Norse();
        // Runes are used only when the preference is set. A missing preference counts as false.
        if (prefs.getBoolean("isAutoTranslateRunesCalendar", false)) {
            dayOfWeek = norse.youngerFutharkShortTwigTranslationCalendar(dayOfWeek, true);
        }
        return dayOfWeek;

    }

    public void getCurrentDayColour(Context context, int calendarDay, int calendarMonth, int calendarYear, TextView textView) {
        // Stored events use 1-based months, so the cell's 0-based month is shifted before
        // comparing.
        int calendarMonthPlusOne = calendarMonth + 1; // use real calendar month

        // sets the current day background to a highlight background
        textView.setBackgroundResource(R.drawable.square_select_background);

        // custom event?
        if (!MainActivity.customEventsString.isEmpty()) {
            // Newlines become <br> first because '.' in the patterns below does not match line
            // terminators, so a newline in a title or description would stop a pattern from
            // spanning it. Splitting on &newEvent= leaves an empty first element, which the check
            // below skips.
            String[] splitCustomEventsString = MainActivity.customEventsString.replace("\n", "<br>").split("&newEvent=");

            for (String splitCustomEventsStringSingle : splitCustomEventsString) {
                if (!splitCustomEventsStringSingle.isEmpty()) {

                    int eventDay = Integer.parseInt(splitCustomEventsStringSingle.replaceAll("&eventTitle=.*&eventDay=", "").replaceAll("&eventMonth=.*&endEvent!", ""));
                    int eventMonth = Integer.parseInt(splitCustomEventsStringSingle.replaceAll("&eventTitle=.*&eventMonth=", "").replaceAll("&eventYear=.*&endEvent!", ""));
                    // After the year only "&event..." keys follow, so deleting from the first
                    // remaining &event through &endEvent! leaves just the year digits, with or
                    // without a week field.
                    int eventYear = Integer.parseInt(splitCustomEventsStringSingle.replaceAll("&eventTitle=.*&eventYear=", "").replaceAll("&event.*&endEvent!", ""));

                    // if current cell day matches a custom event date, show the has event background for that date
                    if (calendarDay == eventDay && calendarMonthPlusOne == eventMonth && calendarYear == eventYear) {
                        textView.setBackgroundResource(R.drawable.square_select_background);
                    }
                }
            }
        }
    }

    /**
     * The month is 1-based (1 = January), unlike Calendar.MONTH. Ages are days since new moon, in
     * the range 0 up to 29.53.
     */
    public double determineMoonAge(int year, int month, int day) {
        // January and February count as months 13 and 14 of the previous year
        if (month < 3) {
            month += 12;
            year--;
        }
        int century = year / 100;
        int gregorianCorrection = 2 - century + century / 4;
        // The year and month are shifted into Julian day form. For 6 January 2000 this gives month
        // 13 of 1999 and correction 2 - 19 + 4 = -13, then 6715 * 365.25 + 14 * 30.6001 + 6 - 13 -
        // 1524.5 - 2451550.1, about 0.55 days.
        year += 4716;
        month++;

        // days since a reference new moon, reduced to the synodic month
        double moonAge = (year * 365.25 + month * 30.6001 + day + gregorianCorrection - 1524.5 - 2451550.1) % 29.53058867;
        // Java's % keeps the sign of the dividend, so dates before the reference give a negative
        // remainder. Adding one period maps every result into 0 up to 29.53.
        return moonAge < 0.0 ? moonAge + 29.53058867 : moonAge; // return current day moon phase age
    }

    /**
     * Illumination goes from 0% at age 0 to 100% at half the synodic month (14.765 days, cos 180°
     * = -1) and back. It uses 29.53 rather than the longer constant in determineMoonAge.
     */
    public double determineMoonIllumination(int year, int month, int day) {
        // Get the moon age
        double moonAge = determineMoonAge(year, month, day);

        // synodic month (average time between two consecutive new moons)
        double synodicMonth = 29.53;

        // Calculate the illumination as a percentage
        double illumination = (1 - Math.cos(Math.toRadians(moonAge * 360 / synodicMonth))) / 2 * 100.0;

        return illumination;
    }

    public String getMoonAgeString(int year, int month, int day) {
        String dayCountDisplay;
        // String.valueOf on a double always contains a decimal point and a digit after it. The
        // first four characters are kept, which truncates rather than rounds: 0.5514 gives "0.55
        // days" and 12.3456 gives "12.3 days".
        if (String.valueOf(determineMoonAge(year, month, day)).length() >= 4) {
            dayCountDisplay = String.valueOf(determineMoonAge(year, month, day)).substring(0, 4) + " days";
        }
        else {
            dayCountDisplay = String.valueOf(determineMoonAge(year, month, day))  + " days";
        }
        return dayCountDisplay;
    }

    public String determineMoon(double moonAgeResult) {
        Log.d("ContentValues", "determineMoon: " + moonAgeResult);
        // With the sentinel 50 these overrides never fire. Once newMoonMonthDay or
        // fullMoonMonthDay holds a real day, they take precedence over the computed age.
        if (calendarCurrentSelectedDay == newMoonMonthDay) return "New Moon"; // is viewing new moon today
        else if (calendarCurrentSelectedDay == fullMoonMonthDay) return "Full Moon"; // is viewing full moon today

        // southern hemisphere
        else if (MainActivity.isSouthernHemisphere.equals("true")) {
            // Ages stay below 29.53, so the < 33 branch covers the end of the cycle and the final
            // else is reached only for out-of-range input. The southern names mirror the northern
            // ones because the lit side appears reversed there.
            if (moonAgeResult < 1) {
                return "New Moon";
            } else if (moonAgeResult < 6) {
                return "Waning Crescent";
            } else if (moonAgeResult < 7) {
                return "Last Quarter";
            } else if (moonAgeResult < 15) {
                return "Waning Gibbous";
            } else if (moonAgeResult < 16) {
                return "Full Moon";
            } else if (moonAgeResult < 21) {
                return "Waxing Gibbous";
            } else if (moonAgeResult < 23) {
                return "First Quarter";
            } else if (moonAgeResult < 33) {
                return "Waxing Crescent";
            } else {
                return "New Moon";
            }
        }

        // northern hemisphere
        else {
            if (moonAgeResult < 1) {
                return "New Moon";
            } else if (moonAgeResult < 6) {
                return "Waxing Crescent";
            } else if (moonAgeResult < 7) {
                return "First Quarter";
            } else if (moonAgeResult < 15) {
                return "Waxing Gibbous";
            } else if (moonAgeResult < 16) {
                return "Full Moon";
            } else if (moonAgeResult < 21) {
                return "Waning Gibbous";
            } else if (moonAgeResult < 23) {
                return "Last Quarter";
            } else if (moonAgeResult < 33) {
                return "Waning Crescent";
            } else {
                return "New Moon";
            }
        }
    }

    public String determineMoonEmoji(double moonAgeResult) {
        if (calendarCurrentSelectedDay == newMoonMonthDay) return "\uD83C\uDF11"; // is viewing new moon today
        else if (calendarCurrentSelectedDay == fullMoonMonthDay) return "\uD83C\uDF15"; // is viewing full moon today

            // southern hemisphere
        else if (MainActivity.isSouthernHemisphere.equals("true")) {
            // These thresholds must stay in step with determineMoon so the emoji agrees with the
            // phase name.
            if (moonAgeResult < 1) {
                return "\uD83C\uDF11"; // New Moon 🌑
            } else if (moonAgeResult < 6) {
                return "\uD83C\uDF18"; // Waning Crescent 🌘
            } else if (moonAgeResult < 7) {
                return "\uD83C\uDF17"; // Last Quarter 🌗
            } else if (moonAgeResult < 15) {
                return "\uD83C\uDF16"; // Waning Gibbous 🌖
            } else if (moonAgeResult < 16) {
                return "\uD83C\uDF15"; // Full Moon 🌕
            } else if (moonAgeResult < 21) {
                return "\uD83C\uDF14"; // Waxing Gibbous 🌔
            } else if (moonAgeResult < 23) {
                return "\uD83C\uDF13"; // First Quarter 🌓
            } else if (moonAgeResult < 33) {
                return "\uD83C\uDF12"; // Waxing Crescent 🌒
            } else {
                return "\uD83C\uDF11"; // New Moon 🌑
            }
        }

        // northern hemisphere
        else {
            if (moonAgeResult < 1) {
                return "\uD83C\uDF11"; // New Moon 🌑
            } else if (moonAgeResult < 6) {
                return "\uD83C\uDF12"; // Waxing Crescent 🌒
            } else if (moonAgeResult < 7) {
                return "\uD83C\uDF13"; // First Quarter 🌓
            } else if (moonAgeResult < 15) {
                return "\uD83C\uDF14"; // Waxing Gibbous 🌔
            } else if (moonAgeResult < 16) {
                return "\uD83C\uDF15"; // Full Moon 🌕
            } else if (moonAgeResult < 21) {
                return "\uD83C\uDF16"; // Waning Gibbous 🌖
            } else if (moonAgeResult < 23) {
                return "\uD83C\uDF17"; // Last Quarter 🌗
            } else if (moonAgeResult < 33) {
                return "\uD83C\uDF18"; // Waning Crescent 🌘
            } else {
                return "\uD83C\uDF11"; // New Moon 🌑
            }
        }
    }

}
