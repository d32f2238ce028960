package app.qt.valhallafree;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Builds the add/edit dialog for custom calendar events. Events are kept as one joined string of
 * tagged records in MainActivity.customEventsString. This class reads a field out of a record by
 * cutting the text between two tags.
 */
public class PaganCalendarGet {
    public static int calendarCurrentSelectedMonth;
    public static int calendarCurrentSelectedYear;
    String addNotificationPassedTitle = "";
    String addNotificationPassedDescription = "";
    Norse norse;
    String selectedFrequency;
    public static int calendarCurrentSelectedDay;

    /**
     * An empty eventData opens a blank event for the given day, with selectedMonth 0-based as in
     * Calendar. A non-empty eventData is an existing record, and the record's own date replaces
     * the passed one.
     */
    public void getCustomEventDialog(Context context, int selectedDay, int selectedMonth, int selectedYear, String eventData) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialog);
        // Hide the title bar of this dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Allow dialog to be dismissed
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_calendar_add_event_dailog);
        // Fill the screen with this dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity= Gravity.CENTER;
        //Set up main close button
        ImageButton saveAndCloseButton = dialog.findViewById(R.id.back_button_imageView);

        //Set up dialog values
        AtomicInteger passedDay = new AtomicInteger(selectedDay);
        AtomicInteger passedMonth = new AtomicInteger(selectedMonth);
        AtomicInteger passedYear = new AtomicInteger(selectedYear);
        EditText addEventTitle = dialog.findViewById(R.id.custom_calendar_add_event_title_editText);
        EditText addEventDescription = dialog.findViewById(R.id.custom_calendar_add_event_description_editText);
        TextView addEventButton = dialog.findViewById(R.id.custom_calendar_add_event_appCompatButton);
        // Notify state is tracked apart from the radio button because tapping a checked radio
        // button never unchecks it. The click listener below flips this flag and sets the button
        // to match.
        AtomicBoolean newNotify = new AtomicBoolean(false);
        AppCompatRadioButton notifySwitchCompat = dialog.findViewById(R.id.custom_calendar_add_event_notify_switchCompat);
        AppCompatRadioButton repeatSwitchCompat = dialog.findViewById(R.id.custom_calendar_add_event_notify_repeat_switchCompat);
        View repeatView = dialog.findViewById(R.id.custom_calendar_add_event_notify_repeat_view);
        ImageButton repeatImageButton = dialog.findViewById(R.id.custom_calendar_add_event_notify_repeat_imageButton);

        //Default hide repeat views
        selectedFrequency = "";
        repeatSwitchCompat.setVisibility(View.GONE);
        repeatView.setVisibility(View.GONE);
        repeatImageButton.setVisibility(View.GONE);

        //Add time/date views
        Calendar calendar = Calendar.getInstance();
        // Date and time values sit in AtomicInteger and array holders so the lambdas below can
        // capture them while the pickers change their contents.
        int[] hour = new int[1];
        AtomicInteger minute;
        //Check if editing or adding a new event
        if (!eventData.isEmpty()) {
            //Get event info
            int cClickedDateInt = Integer.parseInt(eventData.replaceAll("&eventTitle=.*&eventDay=", "").replaceAll("&eventMonth=.*&endEvent!", "").replace("&newEvent=", ""));
            int cClickedMonthInt = Integer.parseInt(eventData.replaceAll("&eventTitle=.*&eventMonth=", "").replaceAll("&eventYear=.*&endEvent!", "").replace("&newEvent=", ""));
            //Take care of old variable data
            int cClickedYearInt;
            // Records that contain &eventWeek= keep the year just before that tag. Records without
            // it keep the year just before &eventNotification=.
            String eventYearString = eventData.replaceAll("&eventTitle=.*&eventYear=", "");
            if (eventYearString.contains("&eventWeek=")) {
                cClickedYearInt = Integer.parseInt(eventYearString.replaceAll("&eventWeek=.*&endEvent!", "").replace("&newEvent=", ""));
            } else {
                cClickedYearInt =  Integer.parseInt(eventYearString.replaceAll("&eventNotification=.*&endEvent!", "").replace("&newEvent=", ""));
            }

            calendar.set(Calendar.YEAR, cClickedYearInt);
            // Stored months are 1-based and Calendar months are 0-based, so a stored 3 becomes 2,
            // which is March. The save call adds the 1 back.
            calendar.set(Calendar.MONTH, cClickedMonthInt - 1);
            calendar.set(Calendar.DAY_OF_MONTH, cClickedDateInt);
            passedDay = new AtomicInteger(cClickedDateInt);
            passedMonth = new AtomicInteger(cClickedMonthInt - 1);
            passedYear = new AtomicInteger(cClickedYearInt);
            //Setup time
            hour[0] = Integer.parseInt(eventData.replaceAll("&eventTitle=.*&eventHour=", "").replaceAll("&eventMinute=.*&endEvent!", "").replace("&newEvent=", ""));
            // The hour is the text up to &eventMinute=, and the minute is the text up to
            // &eventRequestCode=.
            String eventMinuteString = eventData.replaceAll("&eventTitle=.*&eventMinute=", "").replaceAll("&eventRequestCode=.*&endEvent!", "");
            minute = new AtomicInteger(Integer.parseInt(eventMinuteString.replace("&newEvent=", "")));
            //Check for notifications
            if (eventData.contains("&eventNotification=true")) {
                notifySwitchCompat.setChecked(true);
                newNotify.set(true);
                repeatSwitchCompat.setVisibility(View.VISIBLE);
                repeatView.setVisibility(View.VISIBLE);
                repeatImageButton.setVisibility(View.VISIBLE);
            }
            // Repeat is restored only when both repeat tags are present. The frequency is the text
            // between &eventRepeat= and &eventRepeatSavedCount=.
            if (eventData.contains("&eventRepeat=") && eventData.contains("&eventRepeatSavedDate=")) {
                String frequencyString = eventData.replaceAll("&newEvent=.*&eventRepeat=", "")
                        .replaceAll("&eventRepeatSavedCount=.*&endEvent!", "");
                repeatSwitchCompat.setChecked(true);
                repeatSwitchCompat.setVisibility(View.VISIBLE);
                repeatView.setVisibility(View.VISIBLE);
                repeatImageButton.setVisibility(View.VISIBLE);
                selectedFrequency = frequencyString;
            }
            //Set event title
            String eventTitleData = eventData.replaceAll("&newEvent=.*&eventTitle=", "")
                    .replaceAll("&eventDescription=.*&endEvent!", "");
            if (!eventTitleData.isEmpty()) {
                addEventTitle.setText(eventTitleData);
            }
            //Set event note
            String eventDescription = eventData.replaceAll("&newEvent=.*&eventDescription=", "")
                    .replaceAll("&eventDay=.*&endEvent!", "");
            if (!eventDescription.isEmpty()) {
                addEventDescription.setText(eventDescription);
            }
        } else {
            // A new event takes the passed date but the current hour and minute.
            calendar.set(Calendar.YEAR, passedYear.get());
            calendar.set(Calendar.MONTH, passedMonth.get());
            calendar.set(Calendar.DAY_OF_MONTH, passedDay.get());
            hour[0] = calendar.get(Calendar.HOUR_OF_DAY);
            minute = new AtomicInteger(calendar.get(Calendar.MINUTE));
            //Set passed title if not empty
            if (!addNotificationPassedTitle.isEmpty()) {
                // These fields are filled only when the duplicate button reopened this dialog.
                // Both are cleared again further down.
                addEventTitle.setText(addNotificationPassedTitle);
            }
            //Set passed description
            if (!addNotificationPassedDescription.isEmpty()) {
                addEventDescription.setText(addNotificationPassedDescription);
            }
        }
        saveAndCloseButton.setOnClickListener(v -> {
            //Close dialog
            dialog.dismiss();
        });
        //Set up delete note onclick
        TextView addEventDelete = dialog.findViewById(R.id.custom_calendar_event_add_delete_textView);
        Calendar finalCalendar = calendar;
        addEventDelete.setOnClickListener(v-> {
            if (!eventData.isEmpty()) {
                // String.replace removes every occurrence, so identical records are deleted
                // together. Preferences and the in-memory copy get the same result, which keeps
                // them in step.
                MainActivity.editor.putString("customEventsString", MainActivity.customEventsString.replace(eventData, ""));
                MainActivity.customEventsString = MainActivity.customEventsString.replace(eventData, "");
                MainActivity.editor.apply();
            }
            //Re-create calendar
            createCalendar(context, finalCalendar.get(Calendar.DAY_OF_MONTH), finalCalendar.get(Calendar.MONTH), finalCalendar.get(Calendar.YEAR));
            //Close dialog
            dialog.dismiss();
        });
        //Set up duplicate note onclick
        TextView addEventDuplicate = dialog.findViewById(R.id.custom_calendar_event_add_duplicate_textView);
        addEventDuplicate.setOnClickListener(v-> {
            try {
                // The copied text is passed through fields because the new dialog reads them in
                // its new-event branch. The copy opens on the currently selected calendar day, not
                // on this event's date.
                addNotificationPassedTitle = "Copy of " + addEventTitle.getText().toString();
                addNotificationPassedDescription = addEventDescription.getText().toString();
            } catch (Exception e) {
                Log.d("ContentValues", "getCustomEventDialog: " + e);
            }
            //Open a new event dialog with the copied text
            getCustomEventDialog(context, calendarCurrentSelectedDay, calendarCurrentSelectedMonth, calendarCurrentSelectedYear, "");
            //Close dialog
            dialog.dismiss();
        });
        //Check if adding new event and hide edit buttons
        if (eventData.isEmpty()) {
            // Only existing events can be duplicated.
            addEventDuplicate.setVisibility(View.GONE);
        }
        AppCompatRadioButton finalSwitchCompat = notifySwitchCompat;
        AtomicBoolean finaNnewNotify = newNotify;
        AtomicInteger finalPassedDay1 = passedDay;
        AtomicInteger finalPassedMonth1 = passedMonth;
        AtomicInteger finalPassedYear1 = passedYear;
        int[] finalHour = hour;
        AtomicInteger finalMinute = minute;
        //Setup notify checked listener
        View.OnClickListener notifyRadioListener = view -> {
            // The flag, not the button, decides the toggle. Turning notify off also clears the
            // chosen repeat frequency.
            if (!finaNnewNotify.get()) {
                finaNnewNotify.set(true);
                repeatSwitchCompat.setVisibility(View.VISIBLE);
                repeatView.setVisibility(View.VISIBLE);
                repeatImageButton.setVisibility(View.VISIBLE);

                repeatSwitchCompat.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                repeatView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                repeatImageButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

                finalSwitchCompat.setChecked(true);
            } else {
                finaNnewNotify.set(false);
                repeatSwitchCompat.setVisibility(View.GONE);
                repeatView.setVisibility(View.GONE);
                repeatImageButton.setVisibility(View.GONE);
                selectedFrequency = "";
                finalSwitchCompat.setChecked(false);
            }
        };
        AppCompatRadioButton finalSwitchCompat1 = repeatSwitchCompat;
        notifySwitchCompat.setOnClickListener(notifyRadioListener);
        //Setup repeat checklist listener
        repeatSwitchCompat.setOnClickListener(view -> {
            //Check if frequency has already been selected
            if (selectedFrequency.isEmpty()) {
                // With no frequency chosen yet, this opens the frequency chooser and marks repeat
                // on. A second tap clears the frequency and unchecks repeat.
                getCustomEventNotificationsFrequency(context, finalSwitchCompat1);
               finalSwitchCompat1.setChecked(true);
            } else {
                selectedFrequency = "";
                finalSwitchCompat1.setChecked(false);
            }
        });



        // A non-empty passed title means this dialog is a duplicate. The fields are cleared so
        // they don't carry into the next dialog. The click then turns notify on, because a new
        // dialog starts with it off.
        if (!addNotificationPassedTitle.isEmpty()) {
            addNotificationPassedTitle = "";
            notifySwitchCompat.performClick();
        }
        if (!addNotificationPassedDescription.isEmpty()) {
            addNotificationPassedDescription = "";
        }
        //Setup save button listener
        AtomicInteger finalPassedDay2 = passedDay;
        // Both title and description must be non-empty before saving. An empty field shows a toast
        // and turns its hint red.
        addEventButton.setOnClickListener(view -> {
            //Check if inputs are valid
            if (addEventTitle.getText().toString().isEmpty()) {
                Toast.makeText(context, context.getString(R.string.missing_title), Toast.LENGTH_SHORT).show();
                addEventTitle.setHintTextColor(ContextCompat.getColor(context, R.color.red_light));
            } else if (addEventDescription.getText().toString().isEmpty()) {
                Toast.makeText(context, context.getString(R.string.missing_description), Toast.LENGTH_SHORT).show();
                addEventDescription.setHintTextColor(ContextCompat.getColor(context, R.color.red_light));
            } else {
                //Save custom event
                saveCustomEvent(context, finaNnewNotify.get(), finalSwitchCompat1.isChecked(), selectedFrequency, eventData,
                addEventTitle.getText().toString(), addEventDescription.getText().toString(),
                        finalPassedDay1.get(), String.valueOf(finalPassedMonth1.get() + 1), finalPassedYear1.get(), finalHour[0], finalMinute.get());
                //Close dialog
                dialog.dismiss();
                // The calendar is redrawn at the saved month and year. New events keep the day the
                // dialog was opened for, while edits use the event day, which the pickers may have
                // changed.
                if (eventData.isEmpty()) {
                    createCalendar(context, selectedDay, finalPassedMonth1.get(), finalPassedYear1.get());
                } else {
                    createCalendar(context, finalPassedDay2.get(), finalPassedMonth1.get(), finalPassedYear1.get());
                }
            }
        });

        //Setup select date/time with calendar views
        RelativeLayout relativeLayout_time_date = dialog.findViewById(R.id.custom_calendar_add_event_relativeLayout_time_date);
        TextView addEventCalendarTextView = dialog.findViewById(R.id.custom_calendar_textView_date);
        TextView addEventTimeTextView = dialog.findViewById(R.id.custom_calendar_textView_time);
        switch (finalCalendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                context.getString(R.string.sunday);
                break;
            case 2:
                context.getString(R.string.monday);
                break;
            case 3:
                context.getString(R.string.tuesday);
                break;
            case 4:
                context.getString(R.string.wednesday);
                break;
            case 5:
                context.getString(R.string.thursday);
                break;
            case 6:
                context.getString(R.string.friday);
                break;
            case 7:
                context.getString(R.string.saturday);
                break;
        }
        //Set up day month year text view
        String calendarMonthName = new SimpleDateFormat("MMMM", PaganCalendar.locale).format(finalCalendar.getTime());
        calendarMonthName = replaceMonthNames(calendarMonthName);
        AtomicInteger finalPassedMonth2 = passedMonth;
        AtomicInteger finalPassedYear2 = passedYear;
        int[] finalHour2 = hour;
        AtomicInteger finalMinute1 = minute;
        //Check if events have exactly 1 character on their minute and add 0 extra if so
        String eventMinuteString = String.valueOf(finalMinute1.get());
        // Minutes are padded to two digits, so hour 9 and minute 7 read "9:07". Hours are not
        // padded.
        if (eventMinuteString.length() == 1) {
            eventMinuteString = "0" + eventMinuteString;
        }
        AtomicReference<String> timeMinuteData = new AtomicReference<>(finalHour2[0] + ":" + eventMinuteString);
        String finalCalendarMonthName = calendarMonthName;
        addEventCalendarTextView.setText(translateDay(context, finalPassedDay2.get(), finalPassedMonth2.get(), finalPassedYear2.get()) + ", " + finalPassedDay2.get() +
                " " + finalCalendarMonthName + " " + finalPassedYear2.get());
        addEventTimeTextView.setText(timeMinuteData.get());
        Calendar finalCalendar2 = calendar;
        AtomicInteger finalPassedDay4 = passedDay;
        AtomicInteger finalPassedMonth3 = passedMonth;
        AtomicInteger finalPassedYear3 = passedYear;
        relativeLayout_time_date.setOnClickListener(v -> {
            // API 26 and up use the app's own picker. Older versions chain the platform date
            // picker into a 12-hour time picker, and both start at the current date and time
            // rather than the event's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                customDialogDatePicker(context, finalCalendar2, addEventCalendarTextView, addEventTimeTextView, timeMinuteData, finalHour2, finalMinute1,
                        finalPassedYear3, finalPassedMonth3, finalPassedDay4);
            } else {
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        (view, year1, monthOfYear, dayOfMonth) -> {
                            setCustomDate(context, finalCalendar2, addEventCalendarTextView, addEventTimeTextView, timeMinuteData, finalHour2, finalMinute1,
                                    finalPassedYear3, finalPassedMonth3, finalPassedDay4, year1, monthOfYear, dayOfMonth);
                            TimePickerDialog timePickerDialog = new TimePickerDialog(context, (view1, hourOfDay, minute1) -> {
                                setCustomTime(context, finalCalendar2, addEventCalendarTextView, addEventTimeTextView, timeMinuteData, finalHour2, finalMinute1,
                                        finalPassedYear3, finalPassedMonth3, finalPassedDay4, hourOfDay, minute1);
                            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
                            timePickerDialog.show();
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        //Setup translate button
        TextView translateTextView = dialog.findViewById(R.id.add_event_translate_textView);
        translateTextView.setOnClickListener(v -> {
            if (addEventTitle.getText().toString().isEmpty()) {
                Toast.makeText(context, context.getString(R.string.missing_title), Toast.LENGTH_SHORT).show();
                addEventTitle.setHintTextColor(ContextCompat.getColor(context, R.color.red_light));
            } else if (addEventDescription.getText().toString().isEmpty()) {
                Toast.makeText(context, context.getString(R.string.missing_description), Toast.LENGTH_SHORT).show();
                addEventDescription.setHintTextColor(ContextCompat.getColor(context, R.color.red_light));
            } else {
                MainActivity.translateLanguage = "angloSaxon";
                // This calls the norse field, not the local instance created further down.
                addEventTitle.setText(this.norse.angloSaxonTranslation(addEventTitle.getText().toString(), true));
                addEventDescription.setText(this.norse.angloSaxonTranslation(addEventDescription.getText().toString(), true));
                addEventTitle.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                addEventDescription.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                addEventDescription.setSelection(addEventDescription.getText().toString().length());
            }
        });

        //Parse the week of old events
        if (!eventData.isEmpty()) {
            if (eventData.contains("&eventWeek=")
                    && eventData.contains("&eventYear=")) {
                String eventDataWeek = eventData.replaceAll("&eventTitle=.*&eventWeek=", "")
                        .replaceAll("&eventNotification=.*&endEvent!", "");
                if (!eventDataWeek.isEmpty()) {
                    Integer.parseInt(eventDataWeek.replace("&newEvent=", ""));
                }
            }
        }
        //Tint and show dialog
        ScrollView dialogScrollView = dialog.findViewById(R.id.custom_calendar_add_event_scrollView);
        // This is a new local instance, separate from the norse field the translate button uses.
        Norse norse = new Norse();
        norse.setWallpaperDialogTint(context, dialogScrollView, dialog);
        norse.setWallpaperWithStatusBarTint(context, dialogScrollView, dialog);
        //Vibrate on open
        norse.vibrate(context);
        dialog.show();
        // Size and gravity are applied after show(), once the window holds its content view, so
        // the dialog fills the screen.
        dialog.getWindow().setAttributes(lp);
    }
}
