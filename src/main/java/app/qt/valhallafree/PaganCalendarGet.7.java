package app.qt.valhallafree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import java.util.Calendar;

/**
 * Builds the day view under calendarView_linearLayout_parent: a day-of-week header row, one row
 * per hour, and the stored events of the chosen date placed in the row of their hour.
 */
@SuppressWarnings({"ConstantConditions", "deprecation"})
public class PaganCalendarGet {

    // Static, so every instance shares them; the notification button of a non-custom item opens
    // the dialog with this date.
    public static int calendarCurrentSelectedDay;
    public static int calendarCurrentSelectedMonth;
    public static int calendarCurrentSelectedYear;

    TextView textViewDayBackUp, textViewCurrentDayEvent;
    Typeface typeface;

    Norse norse;

    // Filled from the two text lines of a non-custom item just before its dialog opens. If the
    // split at 118 fails, the fields that were not reached keep their earlier values.
    String addNotificationPassedTitle = "", addNotificationPassedDescription = "";

    // Appends one item row to the parent and never clears it. The context must be an Activity that
    // contains calendarView_linearLayout_parent, and all three strings must be non-null, since
    // isEmpty and contains are called on them.
    public void addEventItem(Context context, String eventTitle, String eventDescription, String customEventData){

        LinearLayout parentLayout = ((Activity)context).findViewById(R.id.calendarView_linearLayout_parent);
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams newEventItem_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout newEventItem = new LinearLayout(context);

        LinearLayout.LayoutParams newEventItem_LinearLayout_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        newEventItem_LinearLayout_layoutParams.gravity = Gravity.CENTER_VERTICAL;

        // Margins and paddings set through these calls are raw pixels, not dp.
        newEventItem_LinearLayout_layoutParams.setMargins(25, 5, 25, 25);
        newEventItem.setLayoutParams(newEventItem_LinearLayout_layoutParams);
        newEventItem.setOrientation(LinearLayout.HORIZONTAL);
        newEventItem.setGravity(Gravity.CENTER_VERTICAL);
        newEventItem.setBackgroundResource(R.drawable.squircle_gray_select_background);
        newEventItem.setPadding(15, 0,0,0);

        TextView newEventItem_textView = new TextView(context);
        newEventItem_textView.setTypeface(typeface);
        newEventItem_textView.setBackgroundResource(R.drawable.squircle_select_background);
        // Text size here is in sp.
        newEventItem_textView.setTextSize(20f);
        newEventItem_textView.setGravity(Gravity.CENTER_VERTICAL);
        newEventItem_textView.setPadding(15,25,25,25);
        newEventItem_textView.setAllCaps(false);


        ImageView newEventItem_imageButton = new ImageButton(context);
        newEventItem_imageButton.setBackgroundResource(R.drawable.squircle_select_background);
        LinearLayout.LayoutParams newEventItem_ImageView_layoutParams = new LinearLayout.LayoutParams(125,125);

        newEventItem_imageButton.setLayoutParams(newEventItem_ImageView_layoutParams);

        // The icon only reflects whether the substring "&eventNotification=true" appears anywhere
        // in customEventData.
        if (customEventData.contains("&eventNotification=true")) {
            if (MainActivity.isDarkMode){
                newEventItem_imageButton.setImageResource(R.drawable.notifications_active_white_48dp);
            } else {
                newEventItem_imageButton.setImageResource(R.drawable.notifications_active_black_48dp);
            }
        } else {
            if (MainActivity.isDarkMode){
                newEventItem_imageButton.setImageResource(R.drawable.notification_add_white_48dp);
            } else {
                newEventItem_imageButton.setImageResource(R.drawable.notification_add_black_48dp);
            }
        }

        // fromHtml turns the <br> into a newline, which the split at 118 relies on. An empty
        // description is shown as "No description".
        newEventItem_textView.setText(Norse.fromHtml(eventTitle + "<br>" + "<small><small>" + (eventDescription.isEmpty() ? "No description" : eventDescription) + "</small></small>"));
        newEventItem_textView.setTypeface(typeface);
        if (MainActivity.isDarkMode) {
            newEventItem_textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            newEventItem_textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        newEventItem_textView.setOnClickListener(v -> {
            // Data that has both title and description keys is treated as a stored event. The
            // dialog gets a zero date and the record with its "&newEvent=" prefix restored.
            if (customEventData.contains("&eventDescription=") && customEventData.contains("&eventTitle=")) {

                getCustomEventDialog(
                        context,
                        0, 0, 0,
                        "&newEvent=" + customEventData);
            } else {
                // Created on the first click and reused on later clicks.
                if(norse == null){
                    norse = new Norse();
                }
                norse.loadCustomTab(context, customEventData, "");
            }
        });

        newEventItem_imageButton.setOnClickListener(v -> {
            if (customEventData.contains("&eventDescription=") && customEventData.contains("&eventTitle=")) {

                getCustomEventDialog(
                        context,
                        0, 0, 0,
                        "&newEvent=" + customEventData);
            } else {
                try {
                    String[] tempEventSplit = newEventItem_textView.getText().toString().split("\n");
                    addNotificationPassedTitle = tempEventSplit[0];
                    addNotificationPassedDescription = tempEventSplit[1];
                }catch (Exception E){
                    Log.d("ContentValues", "addEventItem: " + E);
                }


                // Passes the date held in the shared static fields, not a date taken from this
                // item.
                getCustomEventDialog(
                        context,
                        calendarCurrentSelectedDay,
                        calendarCurrentSelectedMonth,
                        calendarCurrentSelectedYear,
                        "");
            }
        });


        newEventItem_textView.setLayoutParams(newEventItem_layoutParams);

        newEventItem.addView(newEventItem_imageButton);
        // Index 1 keeps the image button at index 0, on the left.
        newEventItem.addView(newEventItem_textView, 1);

        parentLayout.addView(newEventItem);
    }

    // Rebuilds the parent layout for one date. The month is compared as 0-based, and the events
    // are reread from SharedPreferences on every call.
    public void getDayEventInfo(Context context, int day, int month, int year, boolean decorator, boolean onEventWidgetLoad){
        PaganCalendar.lastViewLayoutAction = "dayEvents";
        // Reloading here makes the view show the last saved events string, not an older copy held
        // in MainActivity.
        PaganCalendar.prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        MainActivity.editor = PaganCalendar.prefs.edit();
        MainActivity.customEventsString = PaganCalendar.prefs.getString("customEventsString", "");

        // textViewCurrentDayEvent and textViewDayBackUp are used below, so they must be non-null
        // by then.
        refreshEventInfo(context, day, month, year, decorator, onEventWidgetLoad, PaganCalendar.lastViewLayoutAction);

        ImageButton hideShow = ((Activity)context).findViewById(R.id.calendar_hide_show_calendar_imageButton);
        CardView calenderCardView = ((Activity)context).findViewById(R.id.calendar_main_calendar_cardView);

        // The label's visibility follows the hide/show button: it is hidden exactly when that
        // button is GONE.
        if(hideShow.getVisibility() == View.GONE){
            textViewCurrentDayEvent.setVisibility(View.GONE);
        }else{
            textViewCurrentDayEvent.setVisibility(View.VISIBLE);
        }

        LinearLayout layout = ((Activity)context).findViewById(R.id.calendarView_linearLayout_parent);

        // Must run before textViewDayBackUp is added. Android throws IllegalStateException when a
        // view that still has a parent is added again, so repeated calls depend on this.
        layout.removeAllViews();

        layout.addView(textViewDayBackUp);

        // linearLayoutHourN is the N-th row; the first row shows the day of week, row N holds hour N - 1
        LinearLayout linearLayoutHour2 = null, linearLayoutHour3 = null, linearLayoutHour4 = null,
                linearLayoutHour5 = null, linearLayoutHour6 = null, linearLayoutHour7 = null, linearLayoutHour8 = null,
                linearLayoutHour9 = null, linearLayoutHour10 = null, linearLayoutHour11 = null, linearLayoutHour12 = null,
                linearLayoutHour13 = null, linearLayoutHour14 = null, linearLayoutHour15 = null, linearLayoutHour16 = null,
                linearLayoutHour17 = null, linearLayoutHour18 = null, linearLayoutHour19 = null, linearLayoutHour20 = null,
                linearLayoutHour21 = null, linearLayoutHour22 = null, linearLayoutHour23 = null, linearLayoutHour24 = null;

        // One LayoutParams instance is shared by every event button, so each button has weight 1
        // and the same 5 px margins.
        LinearLayout.LayoutParams eventButton_linearLayout_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        eventButton_linearLayout_layoutParams.setMargins(5, 5, 5, 5);
        eventButton_linearLayout_layoutParams.weight = 1;

        // Builds 24 rows. Row i = 1 is the header, and rows 2 to 24 are labelled 01:00 to 23:00.
        for (int i = 1; i < 25; i++) {

            LinearLayout mainLinearLayout = new LinearLayout(context);
            mainLinearLayout.setBackgroundResource(R.drawable.squircle_gray_transparent);

            LinearLayout.LayoutParams linearLayout_layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 200);

            // Only the final row gets the 250 px bottom margin.
            if (i == 24) {

                linearLayout_layoutParams.setMargins(15, 5, 15, 250);
            } else {
                linearLayout_layoutParams.setMargins(15, 5, 15, 5);
            }

            mainLinearLayout.setLayoutParams(linearLayout_layoutParams);
            mainLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
            mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView hour = new TextView(context);
            hour.setBackgroundResource(R.drawable.squircle_gray_transparent);

            // Compares the row's hour i - 1 with the device's current hour. At hour 0 this colours
            // the header row at i = 1.
            if ( (i - 1) == Calendar.getInstance().get(Calendar.HOUR_OF_DAY) ) {
                hour.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                if (MainActivity.isDarkMode) {
                    hour.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    hour.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }

            hour.setTextSize(16f);
            hour.setPadding(15, 15, 15, 15);

            String calendarHourString = String.valueOf(i - 1);

            // i < 11 means the hour is below 10, so i = 10 gives "09:00" and i = 11 gives "10:00".
            if (i < 11) {
                calendarHourString = "0" + calendarHourString;
            }

            hour.setText(calendarHourString + ":00");

            LinearLayout.LayoutParams linearLayout_textViewLayout_layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            hour.setLayoutParams(linearLayout_textViewLayout_layoutParams);
            hour.setGravity(Gravity.CENTER_VERTICAL);

            switch (i) {
                case 1: {
                    // The label text is replaced by the day of week. This row is not kept in a
                    // variable, so no event can be placed in it.
                    getDayOfWeek(context, hour, day, month, year);
                    hour.setText(hour.getText().toString());
                    hour.setPadding(15, 15, 15, 15);

                    mainLinearLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

                    hour.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);
                    break;
                }
                case 2: {

                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour2 = mainLinearLayout;
                    break;
                }
                case 3: {
                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour3 = mainLinearLayout;
                    break;
                }
                case 4: {

                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour4 = mainLinearLayout;
                    break;
                }
                case 5: {

                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour5 = mainLinearLayout;
                    break;
                }
                case 6: {

                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour6 = mainLinearLayout;
                    break;
                }
                case 7: {

                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour7 = mainLinearLayout;
                    break;
                }
                case 8: {

                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour8 = mainLinearLayout;
                    break;
                }
                case 9: {

                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour9 = mainLinearLayout;
                    break;
                }
                case 10: {

                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour10 = mainLinearLayout;
                    break;
                }
                case 11: {

                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour11 = mainLinearLayout;
                    break;
                }
                case 12: {

                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour12 = mainLinearLayout;
                    break;
                }case 13: {
                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour13 = mainLinearLayout;
                    break;
                }
                case 14: {
                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour14 = mainLinearLayout;
                    break;
                }
                case 15: {
                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour15 = mainLinearLayout;
                    break;
                }
                case 16: {
                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour16 = mainLinearLayout;
                    break;
                }
                case 17: {
                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour17 = mainLinearLayout;
                    break;
                }
                case 18: {
                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour18 = mainLinearLayout;
                    break;
                }
                case 19: {
                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour19 = mainLinearLayout;
                    break;
                }
                case 20: {
                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour20 = mainLinearLayout;
                    break;
                }
                case 21: {
                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour21 = mainLinearLayout;
                    break;
                }
                case 22: {
                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour22 = mainLinearLayout;
                    break;
                }
                case 23: {
                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour23 = mainLinearLayout;
                    break;
                }
                case 24: {
                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);

                    linearLayoutHour24 = mainLinearLayout;
                    break;
                }
                default: {

                    break;
                }
            }
        }

        boolean foundEvent = false;

        // onEventWidgetLoad forces this branch even when the string is empty. Splitting "" gives
        // [""], which the isEmpty check skips, so the result is the same "no events" row as the
        // else branch.
        if (!MainActivity.customEventsString.isEmpty() || onEventWidgetLoad) {
            // In Java regex, "." does not match line terminators, so the .* patterns below could
            // not span a description with newlines. fromHtml also renders <br> as a line break.
            // Each piece between "&newEvent=" delimiters is one record.
            String[] eventSplit = MainActivity.customEventsString.replace("\n", "<br>").split("&newEvent=");

            for (String newEvents : eventSplit) {
                // An empty piece appears when the string starts with the delimiter, and it is
                // skipped.
                if (!newEvents.isEmpty()) {
                    int customEventDay;
                    int customEventMonth;
                    int customEventYear;
                    int calendarCurrentSelectedHour;

                    String calendarCurrentSelectedTitle;
                    String calendarCurrentSelectedDescription;

                    // Each value is cut out in two steps. The first deletes from "&eventTitle="
                    // greedily through its own key, and the second deletes from the next key
                    // through "&endEvent!". This requires the order title, description, day,
                    // month, year, hour, minute, request code, ending in "&endEvent!". For
                    // example, "...&eventDay=5&eventMonth=3..." yields day 5.
                    String customEventDayString = newEvents.replaceAll("&eventTitle=.*" + "&eventDay=", "");
                    customEventDayString = customEventDayString.replaceAll("&eventMonth=.*" + "&endEvent!", "");
                    // A non-numeric day, month, year, hour or minute throws NumberFormatException,
                    // which is not caught here. The hour rows are already added when that happens.
                    customEventDay = Integer.parseInt(customEventDayString);

                    String customEventMonthString = newEvents.replaceAll("&eventTitle=.*" + "&eventMonth=", "");
                    customEventMonthString = customEventMonthString.replaceAll("&eventYear=.*" + "&endEvent!", "");
                    customEventMonth = Integer.parseInt(customEventMonthString);

                    String customEventYearString = newEvents.replaceAll("&eventTitle=.*" + "&eventYear=", "");
                    // "&event.*" removes from whichever key follows the year. With the order
                    // above, that key is the hour.
                    customEventYearString = customEventYearString.replaceAll("&event.*" + "&endEvent!", "");
                    customEventYear = Integer.parseInt(customEventYearString);

                    String customEventHourString = newEvents.replaceAll("&eventTitle=.*" + "&eventHour=", "");
                    customEventHourString = customEventHourString.replaceAll("&eventMinute=.*" + "&endEvent!", "");
                    calendarCurrentSelectedHour = Integer.parseInt(customEventHourString);

                    // the minute is only parsed, so a malformed event fails here
                    String customEventMinuteString = newEvents.replaceAll("&eventTitle=.*" + "&eventMinute=", "");
                    customEventMinuteString = customEventMinuteString.replaceAll("&eventRequestCode=.*" + "&endEvent!", "");
                    Integer.parseInt(customEventMinuteString);

                    // A literal replace removes every "&eventTitle=" in the record. The title is
                    // then the text before "&eventDescription=".
                    calendarCurrentSelectedTitle = newEvents.replace("&eventTitle=", "");
                    calendarCurrentSelectedTitle = calendarCurrentSelectedTitle.replaceAll("&eventDescription=.*" + "&endEvent!", "");

                    calendarCurrentSelectedDescription = newEvents.replaceAll("&eventTitle=.*" + "&eventDescription=", "");
                    calendarCurrentSelectedDescription = calendarCurrentSelectedDescription.replaceAll("&eventDay=.*" + "&endEvent!", "");

                    // The caller's month is 0-based and the stored month is 1-based. For example,
                    // month 2 passed in matches a stored month of 3.
                    if (day == customEventDay && (month + 1) == customEventMonth && year == customEventYear) {

                        AppCompatButton event = new AppCompatButton(context);
                        event.setBackgroundResource(R.drawable.squircle_select_background);
                        event.setMinHeight(35);
                        event.setGravity(Gravity.CENTER_VERTICAL);
                        event.setAllCaps(false);
                        event.setMaxLines(2);
                        event.setPadding(15, 5, 5, 5);
                        event.setEllipsize(TextUtils.TruncateAt.END);

                        String eventDisplay = calendarCurrentSelectedTitle + "<br>" + "<small>" + calendarCurrentSelectedDescription + "</small>";
                        event.setText(Norse.fromHtml(eventDisplay));

                        event.setTypeface(typeface);


                        if (MainActivity.isDarkMode) {
                            event.setTextColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            event.setTextColor(ContextCompat.getColor(context, R.color.black));
                        }


                        event.setOnClickListener(v -> {

                            // The prefix puts back the delimiter that split removed. newEvents
                            // already has its newlines turned into <br>.
                            getCustomEventDialog(
                                    context,
                                    0, 0, 0,
                                    "&newEvent=" + newEvents);
                        });

                        event.setLayoutParams(eventButton_linearLayout_layoutParams);

                        foundEvent = true;

                        // Hour h goes into the row built at i = h + 1. For example, hour 13 lands
                        // in linearLayoutHour14, labelled 13:00. Only hours 1 to 23 have a case.
                        switch (calendarCurrentSelectedHour) {
                            case 1: {

                                linearLayoutHour2.addView(event);
                                // Child 0 is the unweighted hour label, so the weight sum equals
                                // the number of event buttons. For example, a label plus 3 events
                                // gives a sum of 3, and each button takes a third of the width.
                                linearLayoutHour2.setWeightSum(linearLayoutHour2.getChildCount() - 1);
                                break;
                            }
                            case 2: {

                                linearLayoutHour3.addView(event);
                                linearLayoutHour3.setWeightSum(linearLayoutHour3.getChildCount() - 1);
                                break;
                            }
                            case 3: {

                                linearLayoutHour4.addView(event);
                                linearLayoutHour4.setWeightSum(linearLayoutHour4.getChildCount() - 1);
                                break;
                            }
                            case 4: {

                                linearLayoutHour5.addView(event);
                                linearLayoutHour5.setWeightSum(linearLayoutHour5.getChildCount() - 1);
                                break;
                            }
                            case 5: {

                                linearLayoutHour6.addView(event);
                                linearLayoutHour6.setWeightSum(linearLayoutHour6.getChildCount() - 1);
                                break;
                            }
                            case 6: {

                                linearLayoutHour7.addView(event);
                                linearLayoutHour7.setWeightSum(linearLayoutHour7.getChildCount() - 1);
                                break;
                            }
                            case 7: {

                                linearLayoutHour8.addView(event);
                                linearLayoutHour8.setWeightSum(linearLayoutHour8.getChildCount() - 1);
                                break;
                            }
                            case 8: {

                                linearLayoutHour9.addView(event);
                                linearLayoutHour9.setWeightSum(linearLayoutHour9.getChildCount() - 1);
                                break;
                            }
                            case 9: {

                                linearLayoutHour10.addView(event);
                                linearLayoutHour10.setWeightSum(linearLayoutHour10.getChildCount() - 1);
                                break;
                            }
                            case 10: {

                                linearLayoutHour11.addView(event);
                                linearLayoutHour11.setWeightSum(linearLayoutHour11.getChildCount() - 1);
                                break;
                            }
                            case 11: {

                                linearLayoutHour12.addView(event);
                                linearLayoutHour12.setWeightSum(linearLayoutHour12.getChildCount() - 1);
                                break;
                            }
                            case 12: {

                                linearLayoutHour13.addView(event);
                                linearLayoutHour13.setWeightSum(linearLayoutHour13.getChildCount() - 1);
                                break;
                            }
                            case 13: {

                                linearLayoutHour14.addView(event);
                                linearLayoutHour14.setWeightSum(linearLayoutHour14.getChildCount() - 1);
                                break;
                            }
                            case 14: {

                                linearLayoutHour15.addView(event);
                                linearLayoutHour15.setWeightSum(linearLayoutHour15.getChildCount() - 1);
                                break;
                            }
                            case 15: {

                                linearLayoutHour16.addView(event);
                                linearLayoutHour16.setWeightSum(linearLayoutHour16.getChildCount() - 1);
                                break;
                            }
                            case 16: {

                                linearLayoutHour17.addView(event);
                                linearLayoutHour17.setWeightSum(linearLayoutHour17.getChildCount() - 1);
                                break;
                            }
                            case 17: {

                                linearLayoutHour18.addView(event);
                                linearLayoutHour18.setWeightSum(linearLayoutHour18.getChildCount() - 1);
                                break;
                            }
                            case 18: {

                                linearLayoutHour19.addView(event);
                                linearLayoutHour19.setWeightSum(linearLayoutHour19.getChildCount() - 1);
                                break;
                            }
                            case 19: {

                                linearLayoutHour20.addView(event);
                                linearLayoutHour20.setWeightSum(linearLayoutHour20.getChildCount() - 1);
                                break;
                            }
                            case 20: {

                                linearLayoutHour21.addView(event);
                                linearLayoutHour21.setWeightSum(linearLayoutHour21.getChildCount() - 1);
                                break;
                            }
                            case 21: {

                                linearLayoutHour22.addView(event);
                                linearLayoutHour22.setWeightSum(linearLayoutHour22.getChildCount() - 1);
                                break;
                            }
                            case 22: {

                                linearLayoutHour23.addView(event);
                                linearLayoutHour23.setWeightSum(linearLayoutHour23.getChildCount() - 1);
                                break;
                            }
                            case 23: {

                                linearLayoutHour24.addView(event);
                                linearLayoutHour24.setWeightSum(linearLayoutHour24.getChildCount() - 1);
                                break;
                            }
                        }
                    }
                }
            }

            // Reached only when no record in the string matched the chosen date.
            if (!foundEvent) {
                TextView noEvents = new TextView(context);
                noEvents.setGravity(Gravity.CENTER);
                noEvents.setMinHeight(35);
                noEvents.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                noEvents.setText(context.getString(R.string.no_events));
                noEvents.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                noEvents.setPadding(0, 0, 0, 0);

                if (MainActivity.isDarkMode) {
                    noEvents.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    noEvents.setTextColor(ContextCompat.getColor(context, R.color.black));
                }

                layout.addView(noEvents);
            }
        } else {

            TextView noEvents = new TextView(context);
            noEvents.setGravity(Gravity.CENTER);
            noEvents.setMinHeight(35);
            noEvents.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            noEvents.setText(context.getString(R.string.no_events));
            noEvents.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            noEvents.setPadding(0, 0, 0, 0);

            if (MainActivity.isDarkMode) {
                noEvents.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                noEvents.setTextColor(ContextCompat.getColor(context, R.color.black));
            }


            layout.addView(noEvents);
        }
    }
}
