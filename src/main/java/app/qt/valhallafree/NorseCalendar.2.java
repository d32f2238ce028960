package app.qt.valhallafree;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds a month view inside the given dialog. The dialog's layout supplies seven weekday columns,
 * Sunday first, plus a month header, previous and next buttons, an event panel and an add-event
 * button. The fields below keep state between calls, so one instance carries the selection across
 * rebuilds.
 */
public class NorseCalendar {

    Typeface typeface;
    /**
     * Must be assigned before createCalendar runs, because SimpleDateFormat throws
     * NullPointerException for a null locale. It also decides the language of the month and
     * weekday names.
     */
    Locale locale;

    /**
     * Assigned only once, from the first dialog built, and kept after that.
     */
    TextView textViewDayBackUp;
    /**
     * The day cell currently shown as selected. It outlives a single build and is the cell a tap
     * restores to its plain colours.
     */
    AppCompatButton appCompatButtonPreviousSelected;

    /**
     * month is zero-based, as Calendar.MONTH expects, and day is the cell selected when the grid
     * opens. Every call rebuilds the whole grid, and the previous and next buttons call this
     * method again with day 1.
     */
    public void createCalendar(Context context, Dialog dialog, int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // The fields are set first and resolved together on the next read, so a day past the
        // month's end rolls forward under the default lenient calendar. For example, day 31 with
        // month 1 in a non-leap year reads back as 3 March.
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);

        // Lambdas can only capture effectively final locals, so the selected day lives in a
        // mutable holder. Day taps write it and the add-event button reads it. It starts at the
        // day passed in.
        final AtomicInteger atomicInteger = new AtomicInteger(day);

        typeface = ResourcesCompat.getFont(context, R.font.comfortaa_regular);

        // Converts dp to pixels. At density 2.0, margin 5 becomes 10 px and height 50 becomes 100
        // px. The int casts truncate, so at density 1.5 the margin is 7, not 7.5.
        final float scale = context.getResources().getDisplayMetrics().density;
        int marginRaw = 5;
        int heightRaw = 50;

        int margin = (int) (marginRaw * scale);

        int height = (int) (heightRaw * scale);

        // This single LayoutParams instance is shared by every cell in all seven columns,
        // including headers and placeholders. A change to it after creation therefore affects the
        // whole grid.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height, 1);

        layoutParams.setMargins(margin, margin, margin, margin);

        @SuppressLint("CutPasteId") LinearLayout linearLayoutSunday = dialog.findViewById(R.id.calendar_main_linearLayout_sunday);
        // Columns are emptied first because this method runs again on every month change. Without
        // this, the new cells would stack under the old ones.
        linearLayoutSunday.removeAllViews();

        LinearLayout linearLayoutMonday = dialog.findViewById(R.id.calendar_main_linearLayout_monday);
        linearLayoutMonday.removeAllViews();

        LinearLayout linearLayoutTuesday = dialog.findViewById(R.id.calendar_main_linearLayout_tuesday);
        linearLayoutTuesday.removeAllViews();

        LinearLayout linearLayoutWednesday = dialog.findViewById(R.id.calendar_main_linearLayout_wednesday);
        linearLayoutWednesday.removeAllViews();

        LinearLayout linearLayoutThursday = dialog.findViewById(R.id.calendar_main_linearLayout_thursday);
        linearLayoutThursday.removeAllViews();

        LinearLayout linearLayoutFriday = dialog.findViewById(R.id.calendar_main_linearLayout_friday);
        linearLayoutFriday.removeAllViews();

        LinearLayout linearLayoutSaturday = dialog.findViewById(R.id.calendar_main_linearLayout_saturday);
        linearLayoutSaturday.removeAllViews();

        // Sunday
        AppCompatButton daySunday = new AppCompatButton(context);
        daySunday.setTypeface(typeface);
        daySunday.setPadding(0, 0, 0, 0);
        daySunday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        daySunday.setGravity(Gravity.CENTER);
        daySunday.setTextSize(12);
        daySunday.setLayoutParams(layoutParams);
        // LengthFilter(3) caps the header text at three characters.
        daySunday.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

        // Monday
        AppCompatButton dayMonday = new AppCompatButton(context);
        dayMonday.setTypeface(typeface);
        dayMonday.setPadding(0, 0, 0, 0);
        dayMonday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        dayMonday.setGravity(Gravity.CENTER);
        dayMonday.setTextSize(12);
        dayMonday.setLayoutParams(layoutParams);
        dayMonday.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

        // Tuesday
        AppCompatButton dayTuesday = new AppCompatButton(context);
        dayTuesday.setTypeface(typeface);
        dayTuesday.setPadding(0, 0, 0, 0);
        dayTuesday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        dayTuesday.setGravity(Gravity.CENTER);
        dayTuesday.setTextSize(12);
        dayTuesday.setLayoutParams(layoutParams);
        dayTuesday.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

        // Wednesday
        AppCompatButton dayWednesday = new AppCompatButton(context);
        dayWednesday.setTypeface(typeface);
        dayWednesday.setPadding(0, 0, 0, 0);
        dayWednesday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        dayWednesday.setGravity(Gravity.CENTER);
        dayWednesday.setTextSize(12);
        dayWednesday.setLayoutParams(layoutParams);
        dayWednesday.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

        // Thursday
        AppCompatButton dayThursday = new AppCompatButton(context);
        dayThursday.setTypeface(typeface);
        dayThursday.setPadding(0, 0, 0, 0);
        dayThursday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        dayThursday.setGravity(Gravity.CENTER);
        dayThursday.setTextSize(12);
        dayThursday.setLayoutParams(layoutParams);
        dayThursday.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

        // Friday
        AppCompatButton dayFriday = new AppCompatButton(context);
        dayFriday.setTypeface(typeface);
        dayFriday.setPadding(0, 0, 0, 0);
        dayFriday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        dayFriday.setGravity(Gravity.CENTER);
        dayFriday.setTextSize(12);
        dayFriday.setLayoutParams(layoutParams);
        dayFriday.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

        // Saturday
        AppCompatButton daySaturday = new AppCompatButton(context);
        daySaturday.setTypeface(typeface);
        daySaturday.setPadding(0, 0, 0, 0);
        daySaturday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        daySaturday.setGravity(Gravity.CENTER);
        daySaturday.setTextSize(12);
        daySaturday.setLayoutParams(layoutParams);
        daySaturday.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        // Set day abbreviation
        daySunday.setText("S");
        linearLayoutSunday.addView(daySunday);

        // Each column also gets a spare cell with text "3", added as GONE so it takes no space in
        // the column. The day-1 branches further down set these to GONE again.
        AppCompatButton appCompatButtonSunday = new AppCompatButton(context);
        appCompatButtonSunday.setTypeface(typeface);
        appCompatButtonSunday.setVisibility(View.GONE);
        appCompatButtonSunday.setText("3");
        appCompatButtonSunday.setPadding(0, 0, 0, 0);
        appCompatButtonSunday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        appCompatButtonSunday.setGravity(Gravity.CENTER);
        appCompatButtonSunday.setTextSize(16);
        appCompatButtonSunday.setLayoutParams(layoutParams);

        linearLayoutSunday.addView(appCompatButtonSunday);

        dayMonday.setText("M");
        linearLayoutMonday.addView(dayMonday);

        AppCompatButton appCompatButtonMonday = new AppCompatButton(context);
        appCompatButtonMonday.setTypeface(typeface);
        appCompatButtonMonday.setVisibility(View.GONE);
        appCompatButtonMonday.setText("3");
        appCompatButtonMonday.setPadding(0, 0, 0, 0);
        appCompatButtonMonday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        appCompatButtonMonday.setGravity(Gravity.CENTER);
        appCompatButtonMonday.setTextSize(16);
        appCompatButtonMonday.setLayoutParams(layoutParams);

        linearLayoutMonday.addView(appCompatButtonMonday);

        dayTuesday.setText("T");
        linearLayoutTuesday.addView(dayTuesday);

        AppCompatButton appCompatButtonTuesday = new AppCompatButton(context);
        appCompatButtonTuesday.setTypeface(typeface);
        appCompatButtonTuesday.setVisibility(View.GONE);
        appCompatButtonTuesday.setText("3");
        appCompatButtonTuesday.setPadding(0, 0, 0, 0);
        appCompatButtonTuesday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        appCompatButtonTuesday.setGravity(Gravity.CENTER);
        appCompatButtonTuesday.setTextSize(16);
        appCompatButtonTuesday.setLayoutParams(layoutParams);

        linearLayoutTuesday.addView(appCompatButtonTuesday);

        dayWednesday.setText("W");
        linearLayoutWednesday.addView(dayWednesday);

        AppCompatButton appCompatButtonWednesday = new AppCompatButton(context);
        appCompatButtonWednesday.setTypeface(typeface);
        appCompatButtonWednesday.setVisibility(View.GONE);
        appCompatButtonWednesday.setText("3");
        appCompatButtonWednesday.setPadding(0, 0, 0, 0);
        appCompatButtonWednesday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        appCompatButtonWednesday.setGravity(Gravity.CENTER);
        appCompatButtonWednesday.setTextSize(16);
        appCompatButtonWednesday.setLayoutParams(layoutParams);

        linearLayoutWednesday.addView(appCompatButtonWednesday);

        dayThursday.setText("T");
        linearLayoutThursday.addView(dayThursday);

        AppCompatButton appCompatButtonThursday = new AppCompatButton(context);
        appCompatButtonThursday.setTypeface(typeface);
        appCompatButtonThursday.setVisibility(View.GONE);
        appCompatButtonThursday.setText("3");
        appCompatButtonThursday.setPadding(0, 0, 0, 0);
        appCompatButtonThursday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        appCompatButtonThursday.setGravity(Gravity.CENTER);
        appCompatButtonThursday.setTextSize(16);
        appCompatButtonThursday.setLayoutParams(layoutParams);

        linearLayoutThursday.addView(appCompatButtonThursday);

        dayFriday.setText("F");
        linearLayoutFriday.addView(dayFriday);

        AppCompatButton appCompatButtonFriday = new AppCompatButton(context);
        appCompatButtonFriday.setTypeface(typeface);
        appCompatButtonFriday.setVisibility(View.GONE);
        appCompatButtonFriday.setText("3");
        appCompatButtonFriday.setPadding(0, 0, 0, 0);
        appCompatButtonFriday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        appCompatButtonFriday.setGravity(Gravity.CENTER);
        appCompatButtonFriday.setTextSize(16);
        appCompatButtonFriday.setLayoutParams(layoutParams);

        linearLayoutFriday.addView(appCompatButtonFriday);

        daySaturday.setText("S");
        linearLayoutSaturday.addView(daySaturday);

        AppCompatButton appCompatButtonSaturday = new AppCompatButton(context);
        appCompatButtonSaturday.setTypeface(typeface);
        appCompatButtonSaturday.setVisibility(View.GONE);
        appCompatButtonSaturday.setText("3");
        appCompatButtonSaturday.setPadding(0, 0, 0, 0);
        appCompatButtonSaturday.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        appCompatButtonSaturday.setGravity(Gravity.CENTER);
        appCompatButtonSaturday.setTextSize(16);
        appCompatButtonSaturday.setLayoutParams(layoutParams);

        linearLayoutSaturday.addView(appCompatButtonSaturday);

        TextView textViewMonthYear = dialog.findViewById(R.id.calendar_main_month_textView);

        TextView textViewToday = dialog.findViewById(R.id.calendar_textView);

        ImageButton imageButtonPrevious = dialog.findViewById(R.id.calendar_main_previous_imageButton);

        ImageButton imageButtonNext = dialog.findViewById(R.id.calendar_main_next_imageButton);

        LinearLayout linearLayoutEventInfo = dialog.findViewById(R.id.calendar_main_event_info_parent);

        // The field may still point at the highlighted cell of an earlier build. Its background is
        // cleared before the new grid is filled. On the very first call it is null and nothing
        // happens.
        if (appCompatButtonPreviousSelected != null) {
            appCompatButtonPreviousSelected.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        SimpleDateFormat normalDateFormat = new SimpleDateFormat("dd-MM-yyyy", locale);
        SimpleDateFormat normalDayFormat = new SimpleDateFormat("EEEE", locale);

        // Taken from the resolved date, so any roll-over of the day above is already reflected in
        // the month name.
        String monthName = new SimpleDateFormat("MMMM", locale).format(calendar.getTime());
        String year1 = String.valueOf(calendar.get(Calendar.YEAR));

        //get the events month
        final String eventMonth = getEventMonth(context, day, month);

        // The header shows the month name with the event month in brackets, then the year on a
        // smaller second line. Norse.fromHtml turns the markup into styled text.
        textViewMonthYear.setText(Norse.fromHtml(monthName + " (" + eventMonth + ")<br>" + "<small>" + year1 + "</small>"));

        final Calendar finalCalendar = calendar;
        // setOnClickListener replaces the previous listener, so after each rebuild this button
        // acts on the latest build's calendar. The free edition gets an upgrade prompt instead of
        // navigation.
        imageButtonPrevious.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                // Calendar.add carries into the year, so stepping back from January lands in
                // December of the year before. It also clamps the day to the new month's length,
                // for example 31 March to 28 February in a non-leap year. The rebuild always opens
                // on day 1 whatever day the calendar holds.
                finalCalendar.add(Calendar.MONTH, -1);
                if (finalCalendar.get(Calendar.YEAR) == 1) {
                    finalCalendar.add(Calendar.YEAR, -1);
                    createCalendar(context, dialog, 1, finalCalendar.get(Calendar.MONTH), finalCalendar.get(Calendar.YEAR));
                } else {
                    createCalendar(context, dialog, 1, finalCalendar.get(Calendar.MONTH), finalCalendar.get(Calendar.YEAR));
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
                builder.setTitle("Valhalla+");
                builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
                builder.setPositiveButton(context.getString(android.R.string.ok), (dialogInterface, i) -> {
                    try {
                        // The market scheme opens the store app. When no activity handles it, the
                        // ActivityNotFoundException branch opens the same details page over https.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.qt.valhalla")));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                    }
                });
                builder.setNegativeButton(context.getString(R.string.dismiss), (dialog1, which) -> dialog1.dismiss());
                AlertDialog dialog2 = builder.create();
                dialog2.getWindow().setGravity(Gravity.CENTER);
                dialog2.show();
            }
        });

        imageButtonNext.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                // Stepping forward from December likewise lands in January of the next year.
                finalCalendar.add(Calendar.MONTH, 1);
                if (finalCalendar.get(Calendar.YEAR) == 12) {
                    finalCalendar.add(Calendar.YEAR, 1);
                    createCalendar(context, dialog, 1, finalCalendar.get(Calendar.MONTH), finalCalendar.get(Calendar.YEAR));
                } else {
                    createCalendar(context, dialog, 1, finalCalendar.get(Calendar.MONTH), finalCalendar.get(Calendar.YEAR));
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
                builder.setTitle("Valhalla+");
                builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
                builder.setPositiveButton(context.getString(android.R.string.ok), (dialogInterface, i) -> {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.qt.valhalla")));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                    }
                });
                builder.setNegativeButton(context.getString(R.string.dismiss), (dialog1, which) -> dialog1.dismiss());
                AlertDialog dialog2 = builder.create();
                dialog2.getWindow().setGravity(Gravity.CENTER);
                dialog2.show();
            }
        });

        //get the maximum amount of days in the provided month
        int totalDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        Date dateFull = null;

        final TextView finalTextViewDay = dialog.findViewById(R.id.calendar_events_day_textView);

        if (textViewDayBackUp == null) {
            textViewDayBackUp = finalTextViewDay;
        }

        // True until the first day of the month has been placed
        boolean sunday_toggle = true;

        // For every day in the month
        for (int loop_days = 1; loop_days < totalDayOfMonth + 1; loop_days++) {

            try {
                dateFull = normalDateFormat.parse(loop_days + "-" + calendar.get(Calendar.MONTH) + 1 + "-" + calendar.get(Calendar.YEAR));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            @SuppressLint("DefaultLocale") final String dayOfWeekLongUpperCase = normalDayFormat.format(dateFull).toUpperCase();

            final AppCompatButton appCompatButton = new AppCompatButton(context);
            // INVISIBLE keeps the cell's space in its column, unlike GONE. The grid is therefore
            // laid out at once, and the delayed reveal below only animates cells in without
            // shifting rows.
            appCompatButton.setVisibility(View.INVISIBLE);
            appCompatButton.setText(String.valueOf(loop_days));
            appCompatButton.setPadding(0, 0, 0, 0);
            layoutParams.setMargins(margin, margin, margin, margin);
            appCompatButton.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

            //check if a event exist on provided day
            hasEvent(loop_days, calendar.get(Calendar.MONTH), appCompatButton);

            // Light and dark mode apply the same month colour. When night mode is undefined,
            // neither case runs and the cell keeps its default colour. The colouring steps run in
            // order: event marking, month colour, selected-day colour, then today's red. Each
            // later step can override what an earlier one set.
            switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    //set provided month days text colour
                    getMonthDayColour(context, dialog, loop_days, month, appCompatButton);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    //set provided month days text colour
                    getMonthDayColour(context, dialog, loop_days, month, appCompatButton);
                    break;
            }

            // The calendar's date is moved to the loop day at the end of every pass, so after the
            // first pass its DAY_OF_MONTH here is loop_days minus one. Only the first pass can
            // match on it, and then only when the date is 1. In practice, the cell whose number
            // equals day is the one highlighted and remembered.
            if (loop_days == calendar.get(Calendar.DAY_OF_MONTH) || loop_days == day) {
                //set current day colour/selected
                getCurrentDayColour(context, dialog, loop_days, month, appCompatButton);
                // White is set after getCurrentDayColour, so it wins over any text colour that
                // call chose.
                appCompatButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                // Remembered so the next tap can restore this cell's plain colours.
                appCompatButtonPreviousSelected = appCompatButton;
            }

            //checks if a event exist on provided day
            getEventInfo(context, dialog, linearLayoutEventInfo, day, calendar.get(Calendar.MONTH));

            // if is today
            if (loop_days == Calendar.getInstance().get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                // The selected day keeps its white text even when it is today. Only an unselected
                // today is marked red.
                if (loop_days != day) {
                    appCompatButton.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                }
            }

            appCompatButton.setGravity(Gravity.CENTER);
            appCompatButton.setTextSize(16);
            appCompatButton.setLayoutParams(layoutParams);
            final int finalLoopDays = loop_days;
            // A tap moves the selection without rebuilding the grid. It restores the old cell,
            // paints the new one, and refreshes the event panel, header and weekday label.
            appCompatButton.setOnClickListener(v -> {
                appCompatButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce_in_half));
                switch (context.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        //reset the previously selected day colour
                        getMonthDayColour(context, dialog, Integer.parseInt(appCompatButtonPreviousSelected.getText().toString()), month, appCompatButtonPreviousSelected);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        //reset the previously selected day colour
                        getMonthDayColour(context, dialog, Integer.parseInt(appCompatButtonPreviousSelected.getText().toString()), month, appCompatButtonPreviousSelected);
                        break;
                }

                appCompatButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                appCompatButtonPreviousSelected.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

                // hasEvent runs again on the old cell after its background was cleared just above,
                // so whatever event marking it applies comes back.
                hasEvent(Integer.parseInt(appCompatButtonPreviousSelected.getText().toString()), calendar.get(Calendar.MONTH), appCompatButtonPreviousSelected);
                // From here on, the panel shows events for the tapped day.
                getEventInfo(context, dialog, linearLayoutEventInfo, Integer.parseInt(appCompatButton.getText().toString()), calendar.get(Calendar.MONTH));

                // If the cell being released is today's and is not the one just tapped, it gets
                // today's red back instead of the plain month colour.
                if (Integer.parseInt(appCompatButtonPreviousSelected.getText().toString()) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                    if (Integer.parseInt(appCompatButtonPreviousSelected.getText().toString()) != finalLoopDays) {
                        appCompatButtonPreviousSelected.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                    }
                }
                // The selection moves only after the old cell has been fully restored. Swapping
                // these steps would restore the new cell instead.
                appCompatButtonPreviousSelected = appCompatButton;

                //set current day colour
                getCurrentDayColour(context, dialog, finalLoopDays, month, appCompatButton);

                //get selected day
                atomicInteger.set(finalLoopDays);

                //get the events month
                final String eventMonth1 = getEventMonth(context, finalLoopDays, month);

                // monthName and year1 were fixed when the grid was built, so only the event month
                // in brackets changes on a tap.
                textViewMonthYear.setText(Norse.fromHtml(monthName + " (" + eventMonth1 + ")<br>" + "<small>" + year1 + "</small>"));
                getDayOfWeek(context, finalTextViewDay, finalLoopDays, month, year);

            });
            // The calendar is moved to each day in turn so that DAY_OF_WEEK names this day's
            // column. It is the same object the previous and next buttons close over, so after a
            // full build its date sits on the shown month's last day. getTime forces the new date
            // to be resolved into the other fields.
            finalCalendar.set(Calendar.DATE, loop_days);
            finalCalendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", locale);

            // Each case drops the day into its weekday column. On day 1, the columns before it get
            // greyed tail days of the previous month. On the last day, the columns after it get
            // greyed days 1, 2 and so on of the next month. This fills the first and last rows in
            // all seven columns.
            switch (finalCalendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    linearLayoutSunday.addView(appCompatButton);
                    // A month starting on Sunday needs no leading placeholders, so the flag is
                    // cleared on that day. For any other start it stays true and the day-1 branch
                    // of that weekday runs.
                    sunday_toggle = sunday_toggle && loop_days != 1;
                    // When the last day falls on a Sunday, Monday to Saturday show next month's
                    // days 1 to 6.
                    if (loop_days == totalDayOfMonth) {
                        final AppCompatButton dayMondayPlaceholder = new AppCompatButton(context);
                        dayMondayPlaceholder.setPadding(0, 0, 0, 0);
                        dayMondayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayMondayPlaceholder.setText(String.valueOf(1));
                        dayMondayPlaceholder.setGravity(Gravity.CENTER);
                        dayMondayPlaceholder.setTextSize(16);
                        dayMondayPlaceholder.setLayoutParams(layoutParams);
                        dayMondayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayMondayPlaceholder.setAlpha(0.5f);
                        linearLayoutMonday.addView(dayMondayPlaceholder);

                        final AppCompatButton dayTuesdayPlaceholder = new AppCompatButton(context);
                        dayTuesdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayTuesdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayTuesdayPlaceholder.setText(String.valueOf(2));
                        dayTuesdayPlaceholder.setGravity(Gravity.CENTER);
                        dayTuesdayPlaceholder.setTextSize(16);
                        dayTuesdayPlaceholder.setLayoutParams(layoutParams);
                        dayTuesdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayTuesdayPlaceholder.setAlpha(0.5f);
                        linearLayoutTuesday.addView(dayTuesdayPlaceholder);

                        final AppCompatButton dayWednesdayPlaceholder = new AppCompatButton(context);
                        dayWednesdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayWednesdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayWednesdayPlaceholder.setText(String.valueOf(3));
                        dayWednesdayPlaceholder.setGravity(Gravity.CENTER);
                        dayWednesdayPlaceholder.setTextSize(16);
                        dayWednesdayPlaceholder.setLayoutParams(layoutParams);
                        dayWednesdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayWednesdayPlaceholder.setAlpha(0.5f);
                        linearLayoutWednesday.addView(dayWednesdayPlaceholder);

                        final AppCompatButton dayThursdayPlaceholder = new AppCompatButton(context);
                        dayThursdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayThursdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayThursdayPlaceholder.setText(String.valueOf(4));
                        dayThursdayPlaceholder.setGravity(Gravity.CENTER);
                        dayThursdayPlaceholder.setTextSize(16);
                        dayThursdayPlaceholder.setLayoutParams(layoutParams);
                        dayThursdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayThursdayPlaceholder.setAlpha(0.5f);
                        linearLayoutThursday.addView(dayThursdayPlaceholder);

                        final AppCompatButton dayFridayPlaceholder = new AppCompatButton(context);
                        dayFridayPlaceholder.setPadding(0, 0, 0, 0);
                        dayFridayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayFridayPlaceholder.setText(String.valueOf(5));
                        dayFridayPlaceholder.setGravity(Gravity.CENTER);
                        dayFridayPlaceholder.setTextSize(16);
                        dayFridayPlaceholder.setLayoutParams(layoutParams);
                        dayFridayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayFridayPlaceholder.setAlpha(0.5f);
                        linearLayoutFriday.addView(dayFridayPlaceholder);

                        final AppCompatButton daySaturdayPlaceholder = new AppCompatButton(context);
                        daySaturdayPlaceholder.setPadding(0, 0, 0, 0);
                        daySaturdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySaturdayPlaceholder.setText(String.valueOf(6));
                        daySaturdayPlaceholder.setGravity(Gravity.CENTER);
                        daySaturdayPlaceholder.setTextSize(16);
                        daySaturdayPlaceholder.setLayoutParams(layoutParams);
                        daySaturdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySaturdayPlaceholder.setAlpha(0.5f);
                        linearLayoutSaturday.addView(daySaturdayPlaceholder);

                        dayMondayPlaceholder.setTypeface(typeface);
                        dayTuesdayPlaceholder.setTypeface(typeface);
                        dayWednesdayPlaceholder.setTypeface(typeface);
                        dayThursdayPlaceholder.setTypeface(typeface);
                        dayFridayPlaceholder.setTypeface(typeface);
                        daySaturdayPlaceholder.setTypeface(typeface);

                    }
                    break;
                case Calendar.MONDAY:
                    linearLayoutMonday.addView(appCompatButton);
                    // When day 1 falls on a Monday, only the Sunday column needs a day from the
                    // previous month.
                    if (sunday_toggle && loop_days == 1) {
                        appCompatButtonSunday.setVisibility(View.GONE);

                        Calendar calendarPreviousMonth = Calendar.getInstance();
                        calendarPreviousMonth.set(Calendar.YEAR, year);
                        // For January, month - 1 is -1. The lenient calendar resolves that to
                        // December of the year before, so the tail days come from December.
                        calendarPreviousMonth.set(Calendar.MONTH, month - 1);
                        // One is taken off here and added back inside setText. The Sunday cell
                        // therefore shows the previous month's last day, for example 31 after a
                        // 31-day month.
                        int actualMaximum = calendarPreviousMonth.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;

                        final AppCompatButton daySundayPlaceHolder = new AppCompatButton(context);
                        daySundayPlaceHolder.setPadding(0, 0, 0, 0);
                        daySundayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySundayPlaceHolder.setText(String.valueOf(actualMaximum += 1));
                        daySundayPlaceHolder.setGravity(Gravity.CENTER);
                        daySundayPlaceHolder.setTextSize(16);
                        daySundayPlaceHolder.setLayoutParams(layoutParams);
                        daySundayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySundayPlaceHolder.setAlpha(0.5f);
                        linearLayoutSunday.addView(daySundayPlaceHolder);
                    }
                    // When the last day falls on a Monday, Tuesday to Saturday show days 1 to 5.
                    if (loop_days == totalDayOfMonth) {
                        final AppCompatButton dayTuesdayPlaceholder = new AppCompatButton(context);
                        dayTuesdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayTuesdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayTuesdayPlaceholder.setText(String.valueOf(1));
                        dayTuesdayPlaceholder.setGravity(Gravity.CENTER);
                        dayTuesdayPlaceholder.setTextSize(16);
                        dayTuesdayPlaceholder.setLayoutParams(layoutParams);
                        dayTuesdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayTuesdayPlaceholder.setAlpha(0.5f);
                        linearLayoutTuesday.addView(dayTuesdayPlaceholder);

                        final AppCompatButton dayWednesdayPlaceholder = new AppCompatButton(context);
                        dayWednesdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayWednesdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayWednesdayPlaceholder.setText(String.valueOf(2));
                        dayWednesdayPlaceholder.setGravity(Gravity.CENTER);
                        dayWednesdayPlaceholder.setTextSize(16);
                        dayWednesdayPlaceholder.setLayoutParams(layoutParams);
                        dayWednesdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayWednesdayPlaceholder.setAlpha(0.5f);
                        linearLayoutWednesday.addView(dayWednesdayPlaceholder);

                        final AppCompatButton dayThursdayPlaceholder = new AppCompatButton(context);
                        dayThursdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayThursdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayThursdayPlaceholder.setText(String.valueOf(3));
                        dayThursdayPlaceholder.setGravity(Gravity.CENTER);
                        dayThursdayPlaceholder.setTextSize(16);
                        dayThursdayPlaceholder.setLayoutParams(layoutParams);
                        dayThursdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayThursdayPlaceholder.setAlpha(0.5f);
                        linearLayoutThursday.addView(dayThursdayPlaceholder);

                        final AppCompatButton dayFridayPlaceholder = new AppCompatButton(context);
                        dayFridayPlaceholder.setPadding(0, 0, 0, 0);
                        dayFridayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayFridayPlaceholder.setText(String.valueOf(4));
                        dayFridayPlaceholder.setGravity(Gravity.CENTER);
                        dayFridayPlaceholder.setTextSize(16);
                        dayFridayPlaceholder.setLayoutParams(layoutParams);
                        dayFridayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayFridayPlaceholder.setAlpha(0.5f);
                        linearLayoutFriday.addView(dayFridayPlaceholder);

                        final AppCompatButton daySaturdayPlaceholder = new AppCompatButton(context);
                        daySaturdayPlaceholder.setPadding(0, 0, 0, 0);
                        daySaturdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySaturdayPlaceholder.setText(String.valueOf(5));
                        daySaturdayPlaceholder.setGravity(Gravity.CENTER);
                        daySaturdayPlaceholder.setTextSize(16);
                        daySaturdayPlaceholder.setLayoutParams(layoutParams);
                        daySaturdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySaturdayPlaceholder.setAlpha(0.5f);
                        linearLayoutSaturday.addView(daySaturdayPlaceholder);

                        dayTuesdayPlaceholder.setTypeface(typeface);
                        dayWednesdayPlaceholder.setTypeface(typeface);
                        dayThursdayPlaceholder.setTypeface(typeface);
                        dayFridayPlaceholder.setTypeface(typeface);
                        daySaturdayPlaceholder.setTypeface(typeface);

                    }
                    break;
                case Calendar.TUESDAY:
                    linearLayoutTuesday.addView(appCompatButton);
                    if (sunday_toggle && loop_days == 1) {
                        appCompatButtonSunday.setVisibility(View.GONE);
                        appCompatButtonMonday.setVisibility(View.GONE);

                        Calendar calendarPreviousMonth = Calendar.getInstance();
                        calendarPreviousMonth.set(Calendar.YEAR, year);
                        calendarPreviousMonth.set(Calendar.MONTH, month - 1);
                        // Counting back from Monday: Monday shows the previous month's last day
                        // and Sunday the day before, for example 30 and 29 after a 30-day month.
                        int actualMaximum = calendarPreviousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                        final int actualMaximumMinusOne = actualMaximum - 1;

                        final AppCompatButton dayMondayPlaceHolder = new AppCompatButton(context);
                        dayMondayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayMondayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayMondayPlaceHolder.setText(String.valueOf(actualMaximum));
                        dayMondayPlaceHolder.setGravity(Gravity.CENTER);
                        dayMondayPlaceHolder.setTextSize(16);
                        dayMondayPlaceHolder.setLayoutParams(layoutParams);
                        dayMondayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayMondayPlaceHolder.setAlpha(0.5f);
                        linearLayoutMonday.addView(dayMondayPlaceHolder);

                        final AppCompatButton daySundayPlaceHolder = new AppCompatButton(context);
                        daySundayPlaceHolder.setPadding(0, 0, 0, 0);
                        daySundayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySundayPlaceHolder.setText(String.valueOf(actualMaximumMinusOne));
                        daySundayPlaceHolder.setGravity(Gravity.CENTER);
                        daySundayPlaceHolder.setTextSize(16);
                        daySundayPlaceHolder.setLayoutParams(layoutParams);
                        daySundayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySundayPlaceHolder.setAlpha(0.5f);
                        linearLayoutSunday.addView(daySundayPlaceHolder);
                    }
                    // When the last day falls on a Tuesday, Wednesday to Saturday show days 1 to
                    // 4.
                    if (loop_days == totalDayOfMonth) {
                        final AppCompatButton dayWednesdayPlaceholder = new AppCompatButton(context);
                        dayWednesdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayWednesdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayWednesdayPlaceholder.setText(String.valueOf(1));
                        dayWednesdayPlaceholder.setGravity(Gravity.CENTER);
                        dayWednesdayPlaceholder.setTextSize(16);
                        dayWednesdayPlaceholder.setLayoutParams(layoutParams);
                        dayWednesdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayWednesdayPlaceholder.setAlpha(0.5f);
                        linearLayoutWednesday.addView(dayWednesdayPlaceholder);

                        final AppCompatButton dayThursdayPlaceholder = new AppCompatButton(context);
                        dayThursdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayThursdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayThursdayPlaceholder.setText(String.valueOf(2));
                        dayThursdayPlaceholder.setGravity(Gravity.CENTER);
                        dayThursdayPlaceholder.setTextSize(16);
                        dayThursdayPlaceholder.setLayoutParams(layoutParams);
                        dayThursdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayThursdayPlaceholder.setAlpha(0.5f);
                        linearLayoutThursday.addView(dayThursdayPlaceholder);

                        final AppCompatButton dayFridayPlaceholder = new AppCompatButton(context);
                        dayFridayPlaceholder.setPadding(0, 0, 0, 0);
                        dayFridayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayFridayPlaceholder.setText(String.valueOf(3));
                        dayFridayPlaceholder.setGravity(Gravity.CENTER);
                        dayFridayPlaceholder.setTextSize(16);
                        dayFridayPlaceholder.setLayoutParams(layoutParams);
                        dayFridayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayFridayPlaceholder.setAlpha(0.5f);
                        linearLayoutFriday.addView(dayFridayPlaceholder);

                        final AppCompatButton daySaturdayPlaceholder = new AppCompatButton(context);
                        daySaturdayPlaceholder.setPadding(0, 0, 0, 0);
                        daySaturdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySaturdayPlaceholder.setText(String.valueOf(4));
                        daySaturdayPlaceholder.setGravity(Gravity.CENTER);
                        daySaturdayPlaceholder.setTextSize(16);
                        daySaturdayPlaceholder.setLayoutParams(layoutParams);
                        daySaturdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySaturdayPlaceholder.setAlpha(0.5f);
                        linearLayoutSaturday.addView(daySaturdayPlaceholder);

                        dayWednesdayPlaceholder.setTypeface(typeface);
                        dayThursdayPlaceholder.setTypeface(typeface);
                        dayFridayPlaceholder.setTypeface(typeface);
                        daySaturdayPlaceholder.setTypeface(typeface);

                    }
                    break;
                case Calendar.WEDNESDAY:
                    linearLayoutWednesday.addView(appCompatButton);
                    if (sunday_toggle && loop_days == 1) {
                        appCompatButtonSunday.setVisibility(View.GONE);
                        appCompatButtonMonday.setVisibility(View.GONE);
                        appCompatButtonTuesday.setVisibility(View.GONE);

                        Calendar calendarPreviousMonth = Calendar.getInstance();
                        calendarPreviousMonth.set(Calendar.YEAR, year);
                        calendarPreviousMonth.set(Calendar.MONTH, month - 1);
                        // Counting back from Tuesday: after a 28-day February the cells read
                        // Sunday 26, Monday 27 and Tuesday 28.
                        int actualMaximum = calendarPreviousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                        final int actualMaximumMinusOne = actualMaximum - 1;
                        final int actualMaximumMinusTwo = actualMaximum - 2;

                        final AppCompatButton dayTuesdayPlaceHolder = new AppCompatButton(context);
                        dayTuesdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayTuesdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayTuesdayPlaceHolder.setText(String.valueOf(actualMaximum));
                        dayTuesdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayTuesdayPlaceHolder.setTextSize(16);
                        dayTuesdayPlaceHolder.setLayoutParams(layoutParams);
                        dayTuesdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayTuesdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutTuesday.addView(dayTuesdayPlaceHolder);

                        final AppCompatButton dayMondayPlaceHolder = new AppCompatButton(context);
                        dayMondayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayMondayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayMondayPlaceHolder.setText(String.valueOf(actualMaximumMinusOne));
                        dayMondayPlaceHolder.setGravity(Gravity.CENTER);
                        dayMondayPlaceHolder.setTextSize(16);
                        dayMondayPlaceHolder.setLayoutParams(layoutParams);
                        dayMondayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayMondayPlaceHolder.setAlpha(0.5f);
                        linearLayoutMonday.addView(dayMondayPlaceHolder);

                        final AppCompatButton daySundayPlaceHolder = new AppCompatButton(context);
                        daySundayPlaceHolder.setPadding(0, 0, 0, 0);
                        daySundayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySundayPlaceHolder.setText(String.valueOf(actualMaximumMinusTwo));
                        daySundayPlaceHolder.setGravity(Gravity.CENTER);
                        daySundayPlaceHolder.setTextSize(16);
                        daySundayPlaceHolder.setLayoutParams(layoutParams);
                        daySundayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySundayPlaceHolder.setAlpha(0.5f);
                        linearLayoutSunday.addView(daySundayPlaceHolder);
                    }
                    // When the last day falls on a Wednesday, Thursday to Saturday show days 1 to
                    // 3.
                    if (loop_days == totalDayOfMonth) {
                        final AppCompatButton dayThursdayPlaceholder = new AppCompatButton(context);
                        dayThursdayPlaceholder.setPadding(0, 0, 0, 0);
                        dayThursdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayThursdayPlaceholder.setText(String.valueOf(1));
                        dayThursdayPlaceholder.setGravity(Gravity.CENTER);
                        dayThursdayPlaceholder.setTextSize(16);
                        dayThursdayPlaceholder.setLayoutParams(layoutParams);
                        dayThursdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayThursdayPlaceholder.setAlpha(0.5f);
                        linearLayoutThursday.addView(dayThursdayPlaceholder);

                        final AppCompatButton dayFridayPlaceholder = new AppCompatButton(context);
                        dayFridayPlaceholder.setPadding(0, 0, 0, 0);
                        dayFridayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayFridayPlaceholder.setText(String.valueOf(2));
                        dayFridayPlaceholder.setGravity(Gravity.CENTER);
                        dayFridayPlaceholder.setTextSize(16);
                        dayFridayPlaceholder.setLayoutParams(layoutParams);
                        dayFridayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayFridayPlaceholder.setAlpha(0.5f);
                        linearLayoutFriday.addView(dayFridayPlaceholder);

                        final AppCompatButton daySaturdayPlaceholder = new AppCompatButton(context);
                        daySaturdayPlaceholder.setPadding(0, 0, 0, 0);
                        daySaturdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySaturdayPlaceholder.setText(String.valueOf(3));
                        daySaturdayPlaceholder.setGravity(Gravity.CENTER);
                        daySaturdayPlaceholder.setTextSize(16);
                        daySaturdayPlaceholder.setLayoutParams(layoutParams);
                        daySaturdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySaturdayPlaceholder.setAlpha(0.5f);
                        linearLayoutSaturday.addView(daySaturdayPlaceholder);

                        dayThursdayPlaceholder.setTypeface(typeface);
                        dayFridayPlaceholder.setTypeface(typeface);
                        daySaturdayPlaceholder.setTypeface(typeface);

                    }
                    break;
                case Calendar.THURSDAY:
                    linearLayoutThursday.addView(appCompatButton);
                    if (sunday_toggle && loop_days == 1) {
                        appCompatButtonSunday.setVisibility(View.GONE);
                        appCompatButtonMonday.setVisibility(View.GONE);
                        appCompatButtonTuesday.setVisibility(View.GONE);
                        appCompatButtonWednesday.setVisibility(View.GONE);

                        Calendar calendarPreviousMonth = Calendar.getInstance();
                        calendarPreviousMonth.set(Calendar.YEAR, year);
                        calendarPreviousMonth.set(Calendar.MONTH, month - 1);
                        // Counting back from Wednesday: after a 31-day month the cells read Sunday
                        // 28 through Wednesday 31.
                        int actualMaximum = calendarPreviousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                        final int actualMaximumMinusOne = actualMaximum - 1;
                        final int actualMaximumMinusTwo = actualMaximum - 2;
                        final int actualMaximumMinusTree = actualMaximum - 3;

                        final AppCompatButton dayWednesdayPlaceHolder = new AppCompatButton(context);
                        dayWednesdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayWednesdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayWednesdayPlaceHolder.setText(String.valueOf(actualMaximum));
                        dayWednesdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayWednesdayPlaceHolder.setTextSize(16);
                        dayWednesdayPlaceHolder.setLayoutParams(layoutParams);
                        dayWednesdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayWednesdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutWednesday.addView(dayWednesdayPlaceHolder);

                        final AppCompatButton dayTuesdayPlaceHolder = new AppCompatButton(context);
                        dayTuesdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayTuesdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayTuesdayPlaceHolder.setText(String.valueOf(actualMaximumMinusOne));
                        dayTuesdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayTuesdayPlaceHolder.setTextSize(16);
                        dayTuesdayPlaceHolder.setLayoutParams(layoutParams);
                        dayTuesdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayTuesdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutTuesday.addView(dayTuesdayPlaceHolder);

                        final AppCompatButton dayMondayPlaceHolder = new AppCompatButton(context);
                        dayMondayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayMondayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayMondayPlaceHolder.setText(String.valueOf(actualMaximumMinusTwo));
                        dayMondayPlaceHolder.setGravity(Gravity.CENTER);
                        dayMondayPlaceHolder.setTextSize(16);
                        dayMondayPlaceHolder.setLayoutParams(layoutParams);
                        dayMondayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayMondayPlaceHolder.setAlpha(0.5f);
                        linearLayoutMonday.addView(dayMondayPlaceHolder);

                        final AppCompatButton daySundayPlaceHolder = new AppCompatButton(context);
                        daySundayPlaceHolder.setPadding(0, 0, 0, 0);
                        daySundayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySundayPlaceHolder.setText(String.valueOf(actualMaximumMinusTree));
                        daySundayPlaceHolder.setGravity(Gravity.CENTER);
                        daySundayPlaceHolder.setTextSize(16);
                        daySundayPlaceHolder.setLayoutParams(layoutParams);
                        daySundayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySundayPlaceHolder.setAlpha(0.5f);
                        linearLayoutSunday.addView(daySundayPlaceHolder);
                    }
                    // When the last day falls on a Thursday, Friday and Saturday show days 1 and
                    // 2.
                    if (loop_days == totalDayOfMonth) {
                        final AppCompatButton dayFridayPlaceholder = new AppCompatButton(context);
                        dayFridayPlaceholder.setPadding(0, 0, 0, 0);
                        dayFridayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayFridayPlaceholder.setText(String.valueOf(1));
                        dayFridayPlaceholder.setGravity(Gravity.CENTER);
                        dayFridayPlaceholder.setTextSize(16);
                        dayFridayPlaceholder.setLayoutParams(layoutParams);
                        dayFridayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayFridayPlaceholder.setAlpha(0.5f);
                        linearLayoutFriday.addView(dayFridayPlaceholder);

                        final AppCompatButton daySaturdayPlaceholder = new AppCompatButton(context);
                        daySaturdayPlaceholder.setPadding(0, 0, 0, 0);
                        daySaturdayPlaceholder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySaturdayPlaceholder.setText(String.valueOf(2));
                        daySaturdayPlaceholder.setGravity(Gravity.CENTER);
                        daySaturdayPlaceholder.setTextSize(16);
                        daySaturdayPlaceholder.setLayoutParams(layoutParams);
                        daySaturdayPlaceholder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySaturdayPlaceholder.setAlpha(0.5f);
                        linearLayoutSaturday.addView(daySaturdayPlaceholder);

                        dayFridayPlaceholder.setTypeface(typeface);
                        daySaturdayPlaceholder.setTypeface(typeface);

                    }
                    break;
                case Calendar.FRIDAY:
                    linearLayoutFriday.addView(appCompatButton);
                    if (sunday_toggle && loop_days == 1) {
                        appCompatButtonSunday.setVisibility(View.GONE);
                        appCompatButtonMonday.setVisibility(View.GONE);
                        appCompatButtonTuesday.setVisibility(View.GONE);
                        appCompatButtonWednesday.setVisibility(View.GONE);
                        appCompatButtonThursday.setVisibility(View.GONE);

                        Calendar calendarPreviousMonth = Calendar.getInstance();
                        calendarPreviousMonth.set(Calendar.YEAR, year);
                        calendarPreviousMonth.set(Calendar.MONTH, month - 1);
                        // Counting back from Thursday: after a 30-day month the cells read Sunday
                        // 26 through Thursday 30.
                        int actualMaximum = calendarPreviousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                        final int actualMaximumMinusOne = actualMaximum - 1;
                        final int actualMaximumMinusTwo = actualMaximum - 2;
                        final int actualMaximumMinusTree = actualMaximum - 3;
                        final int actualMaximumMinusFour = actualMaximum - 4;

                        final AppCompatButton dayThursdayPlaceHolder = new AppCompatButton(context);
                        dayThursdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayThursdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayThursdayPlaceHolder.setText(String.valueOf(actualMaximum));
                        dayThursdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayThursdayPlaceHolder.setTextSize(16);
                        dayThursdayPlaceHolder.setLayoutParams(layoutParams);
                        dayThursdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayThursdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutThursday.addView(dayThursdayPlaceHolder);

                        final AppCompatButton dayWednesdayPlaceHolder = new AppCompatButton(context);
                        dayWednesdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayWednesdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayWednesdayPlaceHolder.setText(String.valueOf(actualMaximumMinusOne));
                        dayWednesdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayWednesdayPlaceHolder.setTextSize(16);
                        dayWednesdayPlaceHolder.setLayoutParams(layoutParams);
                        dayWednesdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayWednesdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutWednesday.addView(dayWednesdayPlaceHolder);

                        final AppCompatButton dayTuesdayPlaceHolder = new AppCompatButton(context);
                        dayTuesdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayTuesdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayTuesdayPlaceHolder.setText(String.valueOf(actualMaximumMinusTwo));
                        dayTuesdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayTuesdayPlaceHolder.setTextSize(16);
                        dayTuesdayPlaceHolder.setLayoutParams(layoutParams);
                        dayTuesdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayTuesdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutTuesday.addView(dayTuesdayPlaceHolder);

                        final AppCompatButton dayMondayPlaceHolder = new AppCompatButton(context);
                        dayMondayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayMondayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayMondayPlaceHolder.setText(String.valueOf(actualMaximumMinusTree));
                        dayMondayPlaceHolder.setGravity(Gravity.CENTER);
                        dayMondayPlaceHolder.setTextSize(16);
                        dayMondayPlaceHolder.setLayoutParams(layoutParams);
                        dayMondayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayMondayPlaceHolder.setAlpha(0.5f);
                        linearLayoutMonday.addView(dayMondayPlaceHolder);

                        final AppCompatButton daySundayPlaceHolder = new AppCompatButton(context);
                        daySundayPlaceHolder.setPadding(0, 0, 0, 0);
                        daySundayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySundayPlaceHolder.setText(String.valueOf(actualMaximumMinusFour));
                        daySundayPlaceHolder.setGravity(Gravity.CENTER);
                        daySundayPlaceHolder.setTextSize(16);
                        daySundayPlaceHolder.setLayoutParams(layoutParams);
                        daySundayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySundayPlaceHolder.setAlpha(0.5f);
                        linearLayoutSunday.addView(daySundayPlaceHolder);
                    }
                    // When the last day falls on a Friday, only Saturday shows day 1.
                    if (loop_days == totalDayOfMonth) {
                        final AppCompatButton daySaturdayPlaceHolder = new AppCompatButton(context);
                        daySaturdayPlaceHolder.setPadding(0, 0, 0, 0);
                        daySaturdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySaturdayPlaceHolder.setText(String.valueOf(1));
                        daySaturdayPlaceHolder.setGravity(Gravity.CENTER);
                        daySaturdayPlaceHolder.setTextSize(16);
                        daySaturdayPlaceHolder.setLayoutParams(layoutParams);
                        daySaturdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySaturdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutSaturday.addView(daySaturdayPlaceHolder);

                        daySaturdayPlaceHolder.setTypeface(typeface);
                    }
                    break;
                case Calendar.SATURDAY:
                    linearLayoutSaturday.addView(appCompatButton);
                    if (sunday_toggle && loop_days == 1) {
                        appCompatButtonSunday.setVisibility(View.GONE);
                        appCompatButtonMonday.setVisibility(View.GONE);
                        appCompatButtonTuesday.setVisibility(View.GONE);
                        appCompatButtonWednesday.setVisibility(View.GONE);
                        appCompatButtonThursday.setVisibility(View.GONE);
                        appCompatButtonFriday.setVisibility(View.GONE);

                        Calendar calendarPreviousMonth = Calendar.getInstance();
                        calendarPreviousMonth.set(Calendar.YEAR, year);
                        calendarPreviousMonth.set(Calendar.MONTH, month - 1);
                        // Day 1 on a Saturday fills all six earlier columns, for example Sunday 26
                        // through Friday 31 after a 31-day month.
                        int actualMaximum = calendarPreviousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                        final int actualMaximumMinusOne = actualMaximum - 1;
                        final int actualMaximumMinusTwo = actualMaximum - 2;
                        final int actualMaximumMinusTree = actualMaximum - 3;
                        final int actualMaximumMinusFour = actualMaximum - 4;
                        final int actualMaximumMinusFive = actualMaximum - 5;

                        final AppCompatButton dayFridayPlaceHolder = new AppCompatButton(context);
                        dayFridayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayFridayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayFridayPlaceHolder.setText(String.valueOf(actualMaximum));
                        dayFridayPlaceHolder.setGravity(Gravity.CENTER);
                        dayFridayPlaceHolder.setTextSize(16);
                        dayFridayPlaceHolder.setLayoutParams(layoutParams);
                        dayFridayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayFridayPlaceHolder.setAlpha(0.5f);
                        linearLayoutFriday.addView(dayFridayPlaceHolder);

                        final AppCompatButton dayThursdayPlaceHolder = new AppCompatButton(context);
                        dayThursdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayThursdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayThursdayPlaceHolder.setText(String.valueOf(actualMaximumMinusOne));
                        dayThursdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayThursdayPlaceHolder.setTextSize(16);
                        dayThursdayPlaceHolder.setLayoutParams(layoutParams);
                        dayThursdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayThursdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutThursday.addView(dayThursdayPlaceHolder);

                        final AppCompatButton dayWednesdayPlaceHolder = new AppCompatButton(context);
                        dayWednesdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayWednesdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayWednesdayPlaceHolder.setText(String.valueOf(actualMaximumMinusTwo));
                        dayWednesdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayWednesdayPlaceHolder.setTextSize(16);
                        dayWednesdayPlaceHolder.setLayoutParams(layoutParams);
                        dayWednesdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayWednesdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutWednesday.addView(dayWednesdayPlaceHolder);

                        final AppCompatButton dayTuesdayPlaceHolder = new AppCompatButton(context);
                        dayTuesdayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayTuesdayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayTuesdayPlaceHolder.setText(String.valueOf(actualMaximumMinusTree));
                        dayTuesdayPlaceHolder.setGravity(Gravity.CENTER);
                        dayTuesdayPlaceHolder.setTextSize(16);
                        dayTuesdayPlaceHolder.setLayoutParams(layoutParams);
                        dayTuesdayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayTuesdayPlaceHolder.setAlpha(0.5f);
                        linearLayoutTuesday.addView(dayTuesdayPlaceHolder);

                        final AppCompatButton dayMondayPlaceHolder = new AppCompatButton(context);
                        dayMondayPlaceHolder.setPadding(0, 0, 0, 0);
                        dayMondayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        dayMondayPlaceHolder.setText(String.valueOf(actualMaximumMinusFour));
                        dayMondayPlaceHolder.setGravity(Gravity.CENTER);
                        dayMondayPlaceHolder.setTextSize(16);
                        dayMondayPlaceHolder.setLayoutParams(layoutParams);
                        dayMondayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        dayMondayPlaceHolder.setAlpha(0.5f);
                        linearLayoutMonday.addView(dayMondayPlaceHolder);

                        final AppCompatButton daySundayPlaceHolder = new AppCompatButton(context);
                        daySundayPlaceHolder.setPadding(0, 0, 0, 0);
                        daySundayPlaceHolder.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        daySundayPlaceHolder.setText(String.valueOf(actualMaximumMinusFive));
                        daySundayPlaceHolder.setGravity(Gravity.CENTER);
                        daySundayPlaceHolder.setTextSize(16);
                        daySundayPlaceHolder.setLayoutParams(layoutParams);
                        daySundayPlaceHolder.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                        daySundayPlaceHolder.setAlpha(0.5f);
                        linearLayoutSunday.addView(daySundayPlaceHolder);

                        dayFridayPlaceHolder.setTypeface(typeface);
                        dayThursdayPlaceHolder.setTypeface(typeface);
                        dayWednesdayPlaceHolder.setTypeface(typeface);
                        dayTuesdayPlaceHolder.setTypeface(typeface);
                        dayMondayPlaceHolder.setTypeface(typeface);
                        daySundayPlaceHolder.setTypeface(typeface);
                    }
                    break;
            }

            // Each day cell is revealed on the main thread after loop_days times 10 ms, giving a
            // staggered bounce: day 1 after 10 ms, day 31 after 310 ms. Placeholders are added
            // visible and take no part in this.
            final Handler handler2 = new Handler(Looper.getMainLooper());
            handler2.postDelayed(() -> {
                appCompatButton.setVisibility(View.VISIBLE);
                appCompatButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce_in));
            }, loop_days * 10L);

        }
        // Sets the weekday label for the day passed in, once the grid is in place.
        getDayOfWeek(context, finalTextViewDay, day, month, year);
        final FloatingActionButton floatingActionButton = dialog.findViewById(R.id.calendar_add_event_fab);
        // Opens the event dialog for the day last tapped, or the day passed in if none was tapped,
        // in this build's month and year. The free edition gets the upgrade prompt instead.
        floatingActionButton.setOnClickListener(view1 -> {
            if (!MainActivity.isUsingValhallaFree) {
                getCustomEventDialog(context, dialog, atomicInteger.get(), month, year);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogWhatsNew);
                builder.setTitle("Valhalla+");
                builder.setMessage("Get Valhalla+ to unlock all features, support development, and lots more.");
                builder.setPositiveButton(context.getString(android.R.string.ok), (dialogInterface, i) -> {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.qt.valhalla")));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
                    }
                });
                builder.setNegativeButton(context.getString(R.string.dismiss), (dialog1, which) -> dialog1.dismiss());
                AlertDialog dialog2 = builder.create();
                dialog2.getWindow().setGravity(Gravity.CENTER);
                dialog2.show();
            }
        });
    }
}
