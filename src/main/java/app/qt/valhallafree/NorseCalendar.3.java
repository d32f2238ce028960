package app.qt.valhallafree;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds the add-event sheet, marks calendar buttons that fall on fixed holidays or saved custom
 * events, and lists a day's custom events. Saved events live in MainActivity.customEventsString as
 * back-to-back records, each starting with "&newEvent=" and ending with "&endEvent!".
 */
public class NorseCalendar {

    /**
     * These hold the currently highlighted picker views and are shared across calls, so each
     * picker resets its own field before building views.
     */
    TextView previousDayTextView, previousMonthTextView, previousHourTextView, previousMinuteTextView, textViewDayBackUp;
    Typeface typeface;

    /**
     * selectedMonth is zero-based, as Calendar uses it. The stored month is one-based, and the
     * calendar is rebuilt with the zero-based form again.
     */
    public void getCustomEventDialog(Context context, Dialog dialogAct, int selectedDay, int selectedMonth, int selectedYear) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);

        NestedScrollView scrollView = dialog.findViewById(R.id.custom_calendar_add_event_scrollView);
        if(scrollView != null) {
            dialog.getBehavior().setPeekHeight(scrollView.getHeight());
        }

        dialog.setContentView(R.layout.custom_calendar_add_event_dailog);

        AtomicInteger finalDay = new AtomicInteger(selectedDay);
        // Convert to one-based for the stored record, e.g. selectedMonth 0 becomes month 1.
        AtomicInteger finalMonth = new AtomicInteger(selectedMonth + 1);

        EditText customCalendarAddEventTitle = dialog.findViewById(R.id.custom_calendar_add_event_title_editText);
        EditText customCalendarAddEventDescription = dialog.findViewById(R.id.custom_calendar_add_event_description_editText);
        TextView appCompatButton = dialog.findViewById(R.id.custom_calendar_add_event_appCompatButton);

        // Cleared so a click never recolors a view left over from an earlier dialog.
        previousDayTextView = null;
        previousMonthTextView = null;

        for(int day = 1; day <= 31; day++) {
            int finalDay1 = day;
            TextView textView = new TextView(context);
            textView.setTextSize(18f);
            textView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(25, 25, 25, 25);
            if(finalDay.get() == finalDay1) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                previousDayTextView = textView;
            } else {
                if(MainActivity.isDarkMode) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }
            textView.setText(String.valueOf(finalDay1));
            // Only one day stays red: the previous pick returns to the normal text color for the
            // current theme before the new one is marked and stored.
            textView.setOnClickListener(view -> {
                if(previousDayTextView != null) {
                    if(MainActivity.isDarkMode) {
                        previousDayTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        previousDayTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                }
                textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                previousDayTextView = textView;
                finalDay.set(finalDay1);
            });
        }

        for(int month = 1; month <= 12; month++) {
            int finalMonth1 = month;
            TextView textView = new TextView(context);
            textView.setTextSize(18f);
            textView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(25, 25, 25, 25);
            if(finalMonth.get() == finalMonth1) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                previousMonthTextView = textView;
            } else {
                if(MainActivity.isDarkMode) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }
            textView.setText(String.valueOf(finalMonth1));
            textView.setOnClickListener(view -> {
                if(previousMonthTextView != null) {
                    if(MainActivity.isDarkMode) {
                        previousMonthTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        previousMonthTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                }
                textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                previousMonthTextView = textView;
                finalMonth.set(finalMonth1);
            });
        }

        // The flag sits in a final array so the switch listener and the save listener share one
        // flag.
        final AtomicBoolean[] finalAddNotification = {new AtomicBoolean(false)};

        final SwitchCompat notificationSwitch = dialog.findViewById(R.id.custom_calendar_add_event_notify_switchCompat);

        // A one-element array lets the click lambdas write the hour. It starts at the current hour
        // of day, 0 to 23.
        final int[] finalHour = new int[1];
        Calendar calendar = Calendar.getInstance();
        finalHour[0] = calendar.get(Calendar.HOUR_OF_DAY);

        AtomicInteger finalMinute = new AtomicInteger(calendar.get(Calendar.MINUTE));

        // Turning the switch on rebuilds the hour and minute views each time. Turning it off only
        // clears the flag, so the last picked hour and minute are still written into the record.
        notificationSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b) {
                finalAddNotification[0].set(true);
                previousHourTextView = null;
                previousMinuteTextView = null;
                // Hours run 1 to 23, so when the current hour is 0 no hour view starts
                // highlighted.
                for(int hours = 1; hours <= 23; hours++) {
                    int finalHour1 = hours;
                    TextView textView = new TextView(context);
                    textView.setTextSize(18f);
                    textView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(25, 25, 25, 25);
                    if(finalHour[0] == finalHour1) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                        previousHourTextView = textView;
                    } else {
                        if(MainActivity.isDarkMode) {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        }
                    }
                    textView.setText(String.valueOf(finalHour1));
                    textView.setOnClickListener(view -> {
                        finalHour[0] = finalHour1;
                        if(previousHourTextView != null) {
                            if(MainActivity.isDarkMode) {
                                previousHourTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                            } else {
                                previousHourTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            }
                        }
                        textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                        previousHourTextView = textView;
                    });
                }

                // Minutes run 1 to 59, so a current minute of 0 leaves no minute view highlighted.
                for(int minutes = 1; minutes <= 59; minutes++) {
                    int finalMinutes = minutes;
                    int finalMinutes1 = minutes;
                    TextView textView = new TextView(context);
                    textView.setTextSize(18f);
                    textView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(25, 25, 25, 25);
                    if(finalMinute.get() == finalMinutes1) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                        previousMinuteTextView = textView;
                    } else {
                        if(MainActivity.isDarkMode) {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        }
                    }
                    textView.setText(String.valueOf(finalMinutes));
                    textView.setOnClickListener(view -> {
                        finalMinute.set(finalMinutes1);
                        if(previousMinuteTextView != null) {
                            if(MainActivity.isDarkMode) {
                                previousMinuteTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                            } else {
                                previousMinuteTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            }
                        }
                        textView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                        previousMinuteTextView = textView;
                    });
                }
            } else {
                finalAddNotification[0].set(false);
            }
        });

        appCompatButton.setOnClickListener(view -> {
            // The title is checked first, so each tap shows at most one message and marks one hint
            // red.
            if(customCalendarAddEventTitle.getText().toString().isEmpty()) {
                new Messages().customToast(context, context.getString(R.string.missing_title));
                customCalendarAddEventTitle.setHintTextColor(ContextCompat.getColor(context, R.color.red_light));
            } else if(customCalendarAddEventDescription.getText().toString().isEmpty()) {
                new Messages().customToast(context, context.getString(R.string.missing_description));
                customCalendarAddEventDescription.setHintTextColor(ContextCompat.getColor(context, R.color.red_light));
            } else {
                Random random = new Random();
                // nextInt(1001) yields 0 to 1000, so the request code is 100 to 1100 inclusive.
                int requestCode = random.nextInt(1001) + 100;
                // The key order here is what the parsers rely on. Each field is read by stripping
                // from one key to the next, so reordering or renaming keys breaks hasEvent and
                // getEventInfo.
                String newCustomEvent = "&newEvent=&eventTitle=" + customCalendarAddEventTitle.getText().toString() +
                        "&eventDescription=" + customCalendarAddEventDescription.getText().toString() +
                        "&eventDay=" + finalDay.get() +
                        "&eventMonth=" + finalMonth.get() +
                        "&eventYear=" + selectedYear +
                        "&eventNotification=" + finalAddNotification[0].get() +
                        "&eventHour=" + finalHour[0] +
                        "&eventMinute=" + finalMinute.get() +
                        "&eventRequestCode=" + requestCode +
                        "&endEvent!";

                // The stored preference and the in-memory string get the same concatenation, so
                // both stay equal.
                MainActivity.editor.putString("customEventsString", MainActivity.customEventsString + newCustomEvent);
                MainActivity.customEventsString = MainActivity.customEventsString + newCustomEvent;
                MainActivity.editor.apply();
                // Notifications are built from the whole in-memory string, so this must run after
                // the new record has been appended.
                if(finalAddNotification[0].get()) {
                    getCustomEventNotifications(context);
                }
                dialog.dismiss();
                // The month goes back in zero-based form, so the calendar reopens on the event's
                // month while the day stays selectedDay.
                createCalendar(context, dialogAct, selectedDay, finalMonth.get() - 1, selectedYear);
            }
        });

        // Only the night bits are compared. An undefined night mode matches neither case and
        // leaves the bar colors unchanged.
        final int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_YES: {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                break;
            }

            case Configuration.UI_MODE_NIGHT_NO: {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                }

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            }
        }

        dialog.show();
    }

    public void getCustomEventNotifications(Context context) {
        new NotificationsGrabber().getNorseCalendarCustomEventsNotifications(context, MainActivity.customEventsString);
    }

    /**
     * month arrives zero-based and is made one-based before the checks. Matches only add styling:
     * the flags are OR-ed in, so overlapping rules are harmless, and nothing here removes earlier
     * styling.
     */
    public void hasEvent(int day, int month, AppCompatButton appCompatButton) {
        month = month + 1;

        // && binds tighter than ||, so this covers 20 to 31 January or 1 to 18 February.
        if(day >= 20 && month == 1 || day <= 18 && month == 2) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 1 && month == 2 || day == 2 && month == 2) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 1 && month == 11 || day == 31 && month == 10) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day >= 21 && month == 12 && day <= 31) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 22 && month == 1) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 23 && month == 4) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 21 && month == 3) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day <= 2 && month == 2 || day == 31 && month == 1) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 20 && month == 3) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 7 && month == 11) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day >= 30 && month == 4 || day == 1 && month == 5) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 21 && month == 6) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 31 && month == 7 || day == 1 && month == 8) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 23 && month == 9) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(day == 14 && month == 4) {
            appCompatButton.setPaintFlags(appCompatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            appCompatButton.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // The string starts with the separator, so the first split element is empty and is skipped
        // below.
        if(!MainActivity.customEventsString.isEmpty()) {
            String[] savedEvents = MainActivity.customEventsString.split("&newEvent=");
            for(String savedEvent : savedEvents) {
                if(!savedEvent.isEmpty()) {
                    // Greedy removal around the day key. From
                    // "&eventTitle=A&eventDescription=B&eventDay=5&eventMonth=3&eventYear=..." the
                    // first replace leaves "5&eventMonth=3...", and the second leaves "5".
                    String eventDayString = savedEvent.replaceAll("&eventTitle=.*&eventDay=", "").replaceAll("&eventMonth=.*&endEvent!", "");
                    String eventMonthString = savedEvent.replaceAll("&eventTitle=.*&eventMonth=", "").replaceAll("&eventYear=.*&endEvent!", "");

                    int eventDay;
                    int eventMonth;

                    // A record that does not reduce to digits throws NumberFormatException, which
                    // is not caught here.
                    eventDay = Integer.parseInt(eventDayString);
                    eventMonth = Integer.parseInt(eventMonthString);

                    if(day == eventDay && month == eventMonth) {
                        appCompatButton.setBackgroundResource(R.drawable.calendar_event_stroke3);
                    }
                }
            }
        }
    }

    /**
     * month arrives zero-based, as in hasEvent. The list is rebuilt from scratch on every call.
     */
    public void getEventInfo(Context context, Dialog dialog, LinearLayout linearLayout, int day, int month) {
        month = month + 1;

        LinearLayout calendarViewParent = dialog.findViewById(R.id.calendarView_linearLayout_parent);
        calendarViewParent.removeAllViews();

        // The day header is added back first so it always sits above the event entries.
        calendarViewParent.addView(textViewDayBackUp);

        boolean hasEventBool = false;

        // One params object is shared by every entry added below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        params.setMargins(50, 5, 25, 25);

        if(!MainActivity.customEventsString.isEmpty()) {
            String[] savedEvents = MainActivity.customEventsString.split("&newEvent=");
            for(String savedEvent : savedEvents) {
                if(!savedEvent.isEmpty()) {
                    String eventDayString = savedEvent.replaceAll("&eventTitle=.*&eventDay=", "").replaceAll("&eventMonth=.*&endEvent!", "");
                    String eventMonthString = savedEvent.replaceAll("&eventTitle=.*&eventMonth=", "").replaceAll("&eventYear=.*&endEvent!", "");
                    int eventDay;
                    int eventMonth;
                    String eventTitle;
                    String eventDescription;

                    eventDay = Integer.parseInt(eventDayString);
                    eventMonth = Integer.parseInt(eventMonthString);
                    // Dropping the leading key and everything from the description onward leaves
                    // just the title text.
                    eventTitle = savedEvent.replace("&eventTitle=", "").replaceAll("&eventDescription=.*&endEvent!", "");
                    // This keeps the text between the description key and the day key.
                    eventDescription = savedEvent.replaceAll("&eventTitle=.*&eventDescription=", "").replaceAll("&eventDay=.*&endEvent!", "");

                    if(day == eventDay && month == eventMonth) {
                        hasEventBool = true;
                        String finalEventTitle = eventTitle;
                        String finalEventDescription = eventDescription;

                        AppCompatButton appCompatButton = new AppCompatButton(context);
                        appCompatButton.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        appCompatButton.setMinHeight(35);
                        appCompatButton.setGravity(Gravity.CENTER_VERTICAL);
                        appCompatButton.setAllCaps(false);
                        appCompatButton.setText(Norse.fromHtml(finalEventTitle));
                        appCompatButton.setTypeface(typeface);
                        if(MainActivity.isDarkMode) {
                            appCompatButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            appCompatButton.setTextColor(ContextCompat.getColor(context, R.color.black));
                        }
                        // The "&newEvent=" prefix that split removed is restored, so the passed
                        // text matches the stored record.
                        appCompatButton.setOnClickListener(view -> getEventInfoDescription(context, dialog,  finalEventDescription, "customEvent", "customEvent" , finalEventTitle, "&newEvent=" + savedEvent));
                        appCompatButton.setLayoutParams(params);

                        calendarViewParent.addView(appCompatButton);

                        Animation animationFade = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                        appCompatButton.startAnimation(animationFade);
                    }
                }
            }
        }

        // The placeholder appears only when no saved record matched this day and month.
        if(!hasEventBool) {
            TextView noTitle = new TextView(context);
            noTitle.setTypeface(typeface);
            noTitle.setGravity(Gravity.CENTER);
            noTitle.setMinHeight(35);
            noTitle.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            noTitle.setText(context.getString(R.string.no_events));

            if(MainActivity.isDarkMode) {
                noTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                noTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            noTitle.setLayoutParams(params);

            calendarViewParent.addView(noTitle);
        }
    }

}
