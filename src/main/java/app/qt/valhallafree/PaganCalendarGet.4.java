package app.qt.valhallafree;
import static android.content.ContentValues.TAG;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class PaganCalendarGet {

    Norse norse;
    String selectedFrequency;

    public void saveCustomEvent(Context context, boolean allActive, boolean singleActive, String frequency, String oldItem,
                                String eventTitle, String eventDescription, int eventDay, String eventMonthString, int eventYear, int eventHour, int eventMinute) {
        if (!oldItem.isEmpty()) {
            // Plain text replace removes every exact copy of the old record, so an edited event
            // drops its previous entry before the new one is appended. The preference and the
            // static copy get the same value so they stay in step.
            MainActivity.editor.putString("customEventsString", MainActivity.customEventsString.replace(oldItem, ""));
            MainActivity.customEventsString = MainActivity.customEventsString.replace(oldItem, "");
            MainActivity.editor.apply();
        }

        // nextInt(1001) yields 0..1000, so the request code falls in 100..1100 inclusive.
        int requestCode = (new Random()).nextInt(1001) + 100;
        // A record starts with "&newEvent=" and ends with "&endEvent!", with fields written as
        // "&key=value". The bracketed numbers give each field's position, and repeat fields follow
        // from [11]. Values are inserted as given, without escaping.
        String newItem = "&newEvent=" + // [0]
                "&eventTitle=" + eventTitle + // [1]
                "&eventDescription=" + eventDescription + // [2]
                "&eventDay=" + eventDay + // [3]
                "&eventMonth=" + eventMonthString + // [4]
                "&eventYear=" + eventYear + // [5]
                "&eventWeek=" + Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) + // [6]
                "&eventNotification=" + allActive + // [7]
                "&eventHour=" + eventHour + // [8]
                "&eventMinute=" + eventMinute + // [9]
                "&eventRequestCode=" + requestCode; // [10]

        // repeat
        if (singleActive && !frequency.isEmpty()) {
            // Branches on the field set by the frequency sheet. Any value other than the five
            // names, such as empty or "cancel", adds no repeat fields. The saved date is the
            // current calendar unit matching the frequency, e.g. the zero-based month for
            // "monthly", so March is stored as 2. The count always starts at 0.
            switch (selectedFrequency) {
                case "hourly":
                    newItem += "&eventRepeat=" + selectedFrequency +
                            "&eventRepeatSavedCount=" + 0 + // [11]
                            "&eventRepeatSavedDate=" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    break;
                case "daily":
                    newItem += "&eventRepeat=" + selectedFrequency +
                            "&eventRepeatSavedCount=" + 0 + // [11]
                            "&eventRepeatSavedDate=" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    break;
                case "weekly":
                    newItem += "&eventRepeat=" + selectedFrequency +
                            "&eventRepeatSavedCount=" + 0 + // [11]
                            "&eventRepeatSavedDate=" + Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
                    break;
                case "monthly":
                    newItem += "&eventRepeat=" + selectedFrequency +
                            "&eventRepeatSavedCount=" + 0 + // [11]
                            "&eventRepeatSavedDate=" + Calendar.getInstance().get(Calendar.MONTH);
                    break;
                case "yearly":
                    newItem += "&eventRepeat=" + selectedFrequency +
                            "&eventRepeatSavedCount=" + 0 + // [11]
                            "&eventRepeatSavedDate=" + Calendar.getInstance().get(Calendar.YEAR);
                    break;
            }
        }
        // The closing marker is appended whether or not repeat fields were added.
        newItem += "&endEvent!";
        Log.d(TAG, "getCustomEventDialog: " + newItem);
        // end repeat

        MainActivity.editor.putString("customEventsString", MainActivity.customEventsString + newItem.replace("\n", "<br>"));
        // Mirrors the value just put in the editor, with newlines turned into <br> in both places.
        MainActivity.customEventsString = MainActivity.customEventsString + newItem.replace("\n", "<br>");
        MainActivity.editor.apply();

        // Notifications are only rebuilt when allActive is set. Otherwise the record is stored
        // with eventNotification=false.
        if (allActive) {
            getCustomEventNotifications(context);
        }
    }

    /**
     * Passes the whole stored string, so every custom event is handed over, not only the newest
     * one.
     */
    public void getCustomEventNotifications(Context context) {
        NotificationsGrabber notificationsGrabber = new NotificationsGrabber();
        notificationsGrabber.getNorseCalendarCustomEventsNotifications(context, MainActivity.customEventsString);
    }

    /**
     * Bottom sheet for choosing a single repeat frequency. The given radio button is unchecked if
     * the sheet closes without a valid choice.
     */
    public void getCustomEventNotificationsFrequency(Context context, AppCompatRadioButton appCompatRadioButton) {
        NestedScrollView nestedScrollView;
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        nestedScrollView = dialog.findViewById(R.id.custom_calendar_repeat_event_scrollView);
        if (nestedScrollView != null) {
            BottomSheetBehavior behavior = dialog.getBehavior();
            behavior.setPeekHeight(nestedScrollView.getHeight());
        }
        dialog.setContentView(R.layout.custom_calendar_add_event_repeat_dialog);

        // Reset so a choice from an earlier sheet does not carry over.
        selectedFrequency = "";
        SwitchCompat hourlyTextView = dialog.findViewById(R.id.custom_calendar_repeat_hourly_switchCompat);
        SwitchCompat dailyTextView = dialog.findViewById(R.id.custom_calendar_repeat_daily_switchCompat);
        SwitchCompat weeklyTextView = dialog.findViewById(R.id.custom_calendar_repeat_week_switchCompat);
        SwitchCompat monthlyTextView = dialog.findViewById(R.id.custom_calendar_repeat_month_switchCompat);
        SwitchCompat yearlyTextView = dialog.findViewById(R.id.custom_calendar_repeat_year_switchCompat);

        // Turning one switch on turns the other four off, so at most one stays checked. Turning a
        // switch off leaves selectedFrequency unchanged, which is why the dismiss listener also
        // checks the switches.
        hourlyTextView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dailyTextView.setChecked(false);
                weeklyTextView.setChecked(false);
                monthlyTextView.setChecked(false);
                yearlyTextView.setChecked(false);
                selectedFrequency = "hourly";
            }
        });

        dailyTextView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                hourlyTextView.setChecked(false);
                weeklyTextView.setChecked(false);
                monthlyTextView.setChecked(false);
                yearlyTextView.setChecked(false);
                selectedFrequency = "daily";
            }
        });

        weeklyTextView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dailyTextView.setChecked(false);
                hourlyTextView.setChecked(false);
                monthlyTextView.setChecked(false);
                yearlyTextView.setChecked(false);
                selectedFrequency = "weekly";
            }
        });

        monthlyTextView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dailyTextView.setChecked(false);
                weeklyTextView.setChecked(false);
                hourlyTextView.setChecked(false);
                yearlyTextView.setChecked(false);
                selectedFrequency = "monthly";
            }
        });

        yearlyTextView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dailyTextView.setChecked(false);
                weeklyTextView.setChecked(false);
                monthlyTextView.setChecked(false);
                hourlyTextView.setChecked(false);
                selectedFrequency = "yearly";
            }
        });

        TextView confirmTextView = dialog.findViewById(R.id.custom_calendar_repeat_confirm_textView);
        confirmTextView.setOnClickListener(v -> {
            // Confirm closes the sheet only once a frequency has been chosen.
            if (!selectedFrequency.isEmpty()) {
                dialog.dismiss();
            } else {
                Messages.customToast(context, context.getString(R.string.missing_frequency), Toast.LENGTH_SHORT);
            }
        });
        TextView cancelTextView = dialog.findViewById(R.id.custom_calendar_repeat_cancel_textView);
        // "cancel" is a marker that the dismiss listener below reads.
        cancelTextView.setOnClickListener(v -> {selectedFrequency = "cancel";dialog.dismiss();});

        dialog.setOnDismissListener(dialog12 -> {
            // Runs on every way of closing: confirm, cancel, swipe or tap outside. The radio
            // button is unchecked and the choice cleared when cancelled, when nothing was picked,
            // or when every switch is off. For example, turning "daily" on then off leaves
            // selectedFrequency as "daily", but this check still clears it.
            if (selectedFrequency.equals("cancel") || selectedFrequency.isEmpty() || (!hourlyTextView.isChecked() && !dailyTextView.isChecked() && !weeklyTextView.isChecked() && !monthlyTextView.isChecked() && !yearlyTextView.isChecked())) {
                appCompatRadioButton.setChecked(false);
                selectedFrequency = "";
            }
        });

        NestedScrollView bottomSheetNestedScrollView = dialog.findViewById(R.id.custom_calendar_repeat_event_scrollView);
        new Norse().setWallpaperBottomSheetTint(context, bottomSheetNestedScrollView, dialog);
        dialog.show();
    }

    public void setCustomDate(Context context, Calendar calendar,
                              TextView textView,
                              TextView customTimeButton,
                              AtomicReference<String> formattedHour,
                              int[] eventHour,
                              AtomicInteger eventMinute,
                              AtomicInteger eventYearSelected,
                              AtomicInteger eventMonthSelected,
                              AtomicInteger eventDaySelected,
                              int eventYear, int eventMonth, int eventDay) {
        // Calendar months are zero-based (0 is January), matching what DatePicker reports. Only
        // the date fields change, and the time of day is kept.
        calendar.set(eventYear, eventMonth, eventDay);
        eventYearSelected.set(eventYear);
        eventMonthSelected.set(eventMonth);
        eventDaySelected.set(eventDay);

        String day = "";
        // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 7:
                day = context.getString(R.string.saturday);
                break;
            case 2:
                day = context.getString(R.string.monday);
                break;
            case 1:
                day = context.getString(R.string.sunday);
                break;
            case 5:
                day = context.getString(R.string.thursday);
                break;
            case 4:
                day = context.getString(R.string.wednesday);
                break;
            case 6:
                day = context.getString(R.string.friday);
                break;
            case 3:
                day = context.getString(R.string.tuesday);
                break;
        }

        String
                month = new SimpleDateFormat("MMMM", PaganCalendar.locale).format(calendar.getTime());
        month = replaceMonthNames(month);

        textView.setText(translateDay(context, eventDay, eventMonth, eventYear) + ", " + eventDay + " " + month + " " + eventYear);
    }

    public void setCustomTime(Context context, Calendar calendar,
                              TextView textView,
                              TextView customTimeButton,
                              AtomicReference<String> formattedHour,
                              int[] eventHour,
                              AtomicInteger eventMinute,
                              AtomicInteger eventYearSelected,
                              AtomicInteger eventMonthSelected,
                              AtomicInteger eventDaySelected,
                              int hourOfDay, int minute) {
        // Only hour and minute are set here; the date part comes from setCustomDate.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        eventHour[0] = hourOfDay;
        eventMinute.set(minute);

        String minuteString = String.valueOf(minute);
        // Pads only the minute to two digits, so 9 and 5 show as "9:05", while the hour stays
        // unpadded.
        if (minuteString.length() == 1) minuteString = "0" + minuteString;

        // Results go into the shared holders so the caller can read them after this dialog closes.
        formattedHour.set(hourOfDay + ":" + minuteString);

        customTimeButton.setText(formattedHour.get());
    }

    public void customDialogDatePicker(Context context, Calendar calendar,
                                       TextView textView,
                                       TextView customTimeButton,
                                       AtomicReference<String> formattedHour,
                                       int[] eventHour,
                                       AtomicInteger eventMinute,
                                       AtomicInteger eventYearSelected,
                                       AtomicInteger eventMonthSelected,
                                       AtomicInteger eventDaySelected) {
        Dialog dialog;
        dialog = new Dialog(context, R.style.AlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.activity_custom_dialog_date_picker);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setDimAmount(0.4f);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        // If either static is null, both are recreated from "prefs", so later writes go through an
        // editor bound to that file.
        if (MainActivity.prefs == null || MainActivity.editor == null) {
            MainActivity.prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            MainActivity.editor = MainActivity.prefs.edit();
        }
        if (norse == null) {
            norse = new Norse();
        }

        TextView negativeButtonTextView = dialog.findViewById(R.id.activity_custom_dialog_negative_textView_button);
        TextView positiveButtonTextView = dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button);
        final LinearLayout customDialogParentLinearLayout = dialog.findViewById(R.id.activity_custom_dialog_parent_linearLayout);

        final DatePicker datePicker = dialog.findViewById(R.id.customDatePicker);
        // Opens on the last selected date held in the shared counters.
        datePicker.updateDate(eventYearSelected.get(), eventMonthSelected.get(), eventDaySelected.get());
        // On API 26 and above, picking a date stores it, closes this dialog and opens the time
        // picker at once. Below that no date listener is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            datePicker.setOnDateChangedListener((datePicker1, year, monthOfYear, dayOfMonth) -> {
                setCustomDate(context, calendar, textView, customTimeButton, formattedHour, eventHour, eventMinute, eventYearSelected, eventMonthSelected, eventDaySelected, year, monthOfYear, dayOfMonth);
                dialog.dismiss();
                customDialogTimePicker(context, calendar, textView, customTimeButton, formattedHour, eventHour, eventMinute, eventYearSelected, eventMonthSelected, eventDaySelected);
            });

        final RelativeLayout alertDialogRelativeLayout = dialog.findViewById(R.id.activity_custom_dialog_relativeLayout);
        negativeButtonTextView.setOnClickListener(v -> dialog.dismiss());
        // Both buttons and a tap on the backdrop only close the dialog; any date was already
        // stored by the listener.
        positiveButtonTextView.setOnClickListener(v -> dialog.dismiss());
        customDialogParentLinearLayout.setOnClickListener(v -> dialog.dismiss());

        norse.setWallpaperDialogTint(context, alertDialogRelativeLayout, dialog);
        norse.setWallpaperWithStatusBarTint(context, alertDialogRelativeLayout, dialog);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, android.R.color.transparent));
            dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        dialog.show();
        // The full-screen, centred attributes are applied after show(), once the dialog window
        // exists.
        dialog.getWindow().setAttributes(layoutParams);

        norse.vibrate(context);
    }

    public void customDialogTimePicker(Context context, Calendar calendar,
                                       TextView textView,
                                       TextView customTimeButton,
                                       AtomicReference<String> formattedHour,
                                       int[] eventHour,
                                       AtomicInteger eventMinute,
                                       AtomicInteger eventYearSelected,
                                       AtomicInteger eventMonthSelected,
                                       AtomicInteger eventDaySelected) {
        Dialog dialog;
        dialog = new Dialog(context, R.style.AlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.activity_custom_dialog_time_picker);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setDimAmount(0.4f);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        if (MainActivity.prefs == null || MainActivity.editor == null) {
            MainActivity.prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            MainActivity.editor = MainActivity.prefs.edit();
        }
        if (norse == null) {
            norse = new Norse();
        }

        TextView negativeButtonTextView = dialog.findViewById(R.id.activity_custom_dialog_negative_textView_button);
        TextView positiveButtonTextView = dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button);
        final LinearLayout customDialogParentLinearLayout = dialog.findViewById(R.id.activity_custom_dialog_parent_linearLayout);

        final TimePicker timePicker = dialog.findViewById(R.id.customTimePicker);
        // setHour and setMinute need API 23. Below that the picker opens on its own default time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(eventHour[0]);
            timePicker.setMinute(eventMinute.get());
        }
        // Each wheel change is stored at once, so either button can simply close and the last time
        // shown is kept.
        timePicker.setOnTimeChangedListener((timePicker1, hourOfDay, minute) -> setCustomTime(context, calendar, textView, customTimeButton, formattedHour, eventHour, eventMinute, eventYearSelected, eventMonthSelected, eventDaySelected, hourOfDay, minute));

        final RelativeLayout alertDialogRelativeLayout = dialog.findViewById(R.id.activity_custom_dialog_relativeLayout);
        negativeButtonTextView.setOnClickListener(v -> dialog.dismiss());
        // Both buttons and a tap on the backdrop only close the dialog; the time was already
        // stored by the listener.
        positiveButtonTextView.setOnClickListener(v -> dialog.dismiss());
        customDialogParentLinearLayout.setOnClickListener(v -> dialog.dismiss());

        norse.setWallpaperDialogTint(context, alertDialogRelativeLayout, dialog);
        norse.setWallpaperWithStatusBarTint(context, alertDialogRelativeLayout, dialog);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, android.R.color.transparent));
            dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);

        norse.vibrate(context);
    }
}
