package app.qt.valhallafree;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

// Builds the month calendar screen: weekday headers, day cells and their click and swipe handling.
public class PaganCalendarGet {
    /**
     * The selected date is static, so every instance and any other reader see the last built or
     * clicked date.
     */
    public static int calendarCurrentSelectedDay;
    public static int calendarCurrentSelectedMonth;
    public static int calendarCurrentSelectedYear;
    /**
     * The handler is static and shared. It is replaced on each build after its queue has been
     * cleared.
     */
    public static Handler refreshEventsHandler;
    /**
     * Holds the selected cell between clicks. Its hint is parsed to restore its colour and event
     * marker when another cell is clicked.
     */
    CustomTextView appCompatButtonPreviousSelected;
    Norse norse;
    TextView previousHourTextView;
    TextView previousMinuteTextView;
    String selectedFrequency;
    TextView textViewCurrentDayEvent;
    TextView textViewDayBackUp;
    Typeface typeface;
    /**
     * 50 is the "not found yet" marker. No day of a month reaches it, so the first qualifying day
     * in the loop wins, and the marker is reset before each build.
     */
    int newMoonMonthDay = 50;
    int fullMoonMonthDay = 50;
    /**
     * The cell size is measured once and then reused. It stays 0 and is measured again on the next
     * build while both values are still 0, for example before the parent has been laid out.
     */
    int dayWidth = 0;
    int dayHeight = 0;
    String addNotificationPassedTitle = "";
    String addNotificationPassedDescription = "";

    /**
     * Rebuilds the whole month view for a 0-based month, with January = 0 and December = 11. The
     * columns are emptied and all listeners are replaced on every call, so navigation calls this
     * method again. The context must be an Activity, since it is cast below.
     */
    public void createCalendar(Context context, int day, int month, int year) {

        // The instance keeps the current time of day. The fields are applied together when the
        // calendar is next read.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // A mutable holder is used because lambdas can only capture effectively final locals. The
        // click handler updates it, and the add-event listener reads the latest selection.
        AtomicInteger currentSelectedDay = new AtomicInteger(day);
        calendarCurrentSelectedDay = day;
        calendarCurrentSelectedMonth = month;
        calendarCurrentSelectedYear = year;

        // Clears callbacks and messages still queued on the previous handler before the static
        // field is given a new one.
        if (refreshEventsHandler != null) {
            refreshEventsHandler.removeCallbacksAndMessages(null);
        }
        refreshEventsHandler = new Handler(Looper.getMainLooper());
        norse = new Norse();

        // Throws ClassCastException if the context is not an Activity.
        Activity activity = (Activity) context;

        /*
         * Calendar elements
         * */
        final TextView monthTextView = activity.findViewById(R.id.calendar_main_month_textView);
        final TextView yearTextView = activity.findViewById(R.id.calendar_main_year_textView);
        // The dialog receives the day, month and year of this build, not any later selection.
        yearTextView.setOnClickListener(v -> norse.customDialogYearChooser(context, day, month, year));

        // getting the font
        final TextView calendarFont = activity.findViewById(R.id.calendar_textView);
        // The typeface is read once from a text view in the layout and cached for all headers and
        // cells.
        if (typeface == null && calendarFont != null) {
            typeface = calendarFont.getTypeface();
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        final LinearLayout calendarViewParent = activity.findViewById(R.id.calendar_view_parent_linearLayout);

        // Example: a 700 × 1400 px parent gives width 100. The height is (700 + 233) / 7 = 133,
        // then 133 + 44 = 177.
        if (dayWidth == 0 && dayHeight == 0) {
            dayWidth = calendarViewParent.getWidth() / 7;
            dayHeight = (calendarViewParent.getHeight() / 2 + calendarViewParent.getHeight() / 6) / 7;
            dayHeight += dayHeight / 3;
        }

        // One LayoutParams instance is shared by every day cell, padding cell and dummy. A margin
        // change on it applies to all of them at once. Weight 1.0 splits the column width evenly.
        LinearLayout.LayoutParams daysParams = new LinearLayout.LayoutParams(dayWidth, dayHeight, 1.0f);
        daysParams.setMargins(0, 0, 0, 0);

        final ImageButton calendarSettingsImageButton = activity.findViewById(R.id.calendar_settings_imageView);
        calendarSettingsImageButton.setOnClickListener(view -> {
            Norse norse = new Norse();
            norse.getCalendarSettingsDialog(context);
        });

        // Each column is emptied so repeated builds do not stack old headers and cells.
        final LinearLayout sundayLayout = activity.findViewById(R.id.calendar_main_linearLayout_sunday);
        sundayLayout.removeAllViews();
        final LinearLayout mondayLayout = activity.findViewById(R.id.calendar_main_linearLayout_monday);
        mondayLayout.removeAllViews();
        final LinearLayout tuesdayLayout = activity.findViewById(R.id.calendar_main_linearLayout_tuesday);
        tuesdayLayout.removeAllViews();
        final LinearLayout wednesdayLayout = activity.findViewById(R.id.calendar_main_linearLayout_wednesday);
        wednesdayLayout.removeAllViews();
        final LinearLayout thursdayLayout = activity.findViewById(R.id.calendar_main_linearLayout_thursday);
        thursdayLayout.removeAllViews();
        final LinearLayout fridayLayout = activity.findViewById(R.id.calendar_main_linearLayout_friday);
        fridayLayout.removeAllViews();
        final LinearLayout saturdayLayout = activity.findViewById(R.id.calendar_main_linearLayout_saturday);
        saturdayLayout.removeAllViews();

        String startDayOfTheWeek = "Sunday";
        // Only the stored value 1 selects a Monday start; any other value keeps Sunday.
        if (PaganCalendar.prefs.getInt("startDayOfTheWeekInt", 0) == 1) {
            startDayOfTheWeek = "Monday";
        }

        final LinearLayout calendarMainDaysOfWeek = activity.findViewById(R.id.calendar_main_days_of_week);
        // Each column is removed before it is re-added, because a view with a parent cannot be
        // added again. Moving them to indexes 0–6 in turn gives Monday…Sunday. Nothing here
        // reorders them back for a Sunday start.
        if (startDayOfTheWeek.equalsIgnoreCase("Monday")) {
            calendarMainDaysOfWeek.removeView(mondayLayout);
            calendarMainDaysOfWeek.addView(mondayLayout, 0);
            calendarMainDaysOfWeek.removeView(tuesdayLayout);
            calendarMainDaysOfWeek.addView(tuesdayLayout, 1);
            calendarMainDaysOfWeek.removeView(wednesdayLayout);
            calendarMainDaysOfWeek.addView(wednesdayLayout, 2);
            calendarMainDaysOfWeek.removeView(thursdayLayout);
            calendarMainDaysOfWeek.addView(thursdayLayout, 3);
            calendarMainDaysOfWeek.removeView(fridayLayout);
            calendarMainDaysOfWeek.addView(fridayLayout, 4);
            calendarMainDaysOfWeek.removeView(saturdayLayout);
            calendarMainDaysOfWeek.addView(saturdayLayout, 5);
            calendarMainDaysOfWeek.removeView(sundayLayout);
            calendarMainDaysOfWeek.addView(sundayLayout, 6);
        }

        // The weekday titles are cut to this many characters, so the default of 1 shows a single
        // letter.
        int startDOWLength = PaganCalendar.prefs.getInt("calendarDayOfTheWeekMaxLength", 1);
        // The header row is half a day cell high, for example 177 px gives 88 px.
        LinearLayout.LayoutParams daysOfWeekParams = new LinearLayout.LayoutParams(dayWidth, daysParams.height / 2, 1.0f);
        final AppCompatButton sundayTitle = new AppCompatButton(context);
        sundayTitle.setTypeface(typeface);
        sundayTitle.setPadding(0, 0, 0, 0);
        sundayTitle.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        sundayTitle.setGravity(Gravity.CENTER);
        sundayTitle.setTextSize((int) 12);
        sundayTitle.setLines(1);
        sundayTitle.setAllCaps(false);
        sundayTitle.setLayoutParams(daysOfWeekParams);
        // The LengthFilter also applies to text set with setText, including the bold HTML and the
        // rune text.
        sundayTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(startDOWLength)});

        final AppCompatButton mondayTitle = new AppCompatButton(context);
        mondayTitle.setTypeface(typeface);
        mondayTitle.setPadding(0, 0, 0, 0);
        mondayTitle.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        mondayTitle.setGravity(Gravity.CENTER);
        mondayTitle.setTextSize((int) 12);
        mondayTitle.setLines(1);
        mondayTitle.setAllCaps(false);
        mondayTitle.setLayoutParams(daysOfWeekParams);
        mondayTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(startDOWLength)});

        final AppCompatButton tuesdayTitle = new AppCompatButton(context);
        tuesdayTitle.setTypeface(typeface);
        tuesdayTitle.setPadding(0, 0, 0, 0);
        tuesdayTitle.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        tuesdayTitle.setGravity(Gravity.CENTER);
        tuesdayTitle.setTextSize((int) 12);
        tuesdayTitle.setLines(1);
        tuesdayTitle.setAllCaps(false);
        tuesdayTitle.setLayoutParams(daysOfWeekParams);
        tuesdayTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(startDOWLength)});

        final AppCompatButton wednesdayTitle = new AppCompatButton(context);
        wednesdayTitle.setTypeface(typeface);
        wednesdayTitle.setPadding(0, 0, 0, 0);
        wednesdayTitle.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        wednesdayTitle.setGravity(Gravity.CENTER);
        wednesdayTitle.setTextSize((int) 12);
        wednesdayTitle.setLines(1);
        wednesdayTitle.setAllCaps(false);
        wednesdayTitle.setLayoutParams(daysOfWeekParams);
        wednesdayTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(startDOWLength)});

        final AppCompatButton thursdayTitle = new AppCompatButton(context);
        thursdayTitle.setTypeface(typeface);
        thursdayTitle.setPadding(0, 0, 0, 0);
        thursdayTitle.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        thursdayTitle.setGravity(Gravity.CENTER);
        thursdayTitle.setTextSize((int) 12);
        thursdayTitle.setLines(1);
        thursdayTitle.setAllCaps(false);
        thursdayTitle.setLayoutParams(daysOfWeekParams);
        thursdayTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(startDOWLength)});

        final AppCompatButton fridayTitle = new AppCompatButton(context);
        fridayTitle.setTypeface(typeface);
        fridayTitle.setPadding(0, 0, 0, 0);
        fridayTitle.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        fridayTitle.setGravity(Gravity.CENTER);
        fridayTitle.setTextSize((int) 12);
        fridayTitle.setLines(1);
        fridayTitle.setAllCaps(false);
        fridayTitle.setLayoutParams(daysOfWeekParams);
        fridayTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(startDOWLength)});

        final AppCompatButton saturdayTitle = new AppCompatButton(context);
        saturdayTitle.setTypeface(typeface);
        saturdayTitle.setPadding(0, 0, 0, 0);
        saturdayTitle.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        saturdayTitle.setGravity(Gravity.CENTER);
        saturdayTitle.setTextSize((int) 12);
        saturdayTitle.setLines(1);
        saturdayTitle.setAllCaps(false);
        saturdayTitle.setLayoutParams(daysOfWeekParams);
        saturdayTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(startDOWLength)});

        // The dummy cells are added under each title but set to GONE below, so they take no space
        // in the column.
        final AppCompatButton sundayDummy = new AppCompatButton(context);
        String sunday = "Sunnudagr";
        sunday = replaceMonthNames(sunday);
        sundayTitle.setText(Norse.fromHtml("<b>" + sunday + "</b>"));
        // When the preference is on, the translated text replaces the bold title set just above.
        if (PaganCalendar.prefs.getBoolean("isAutoTranslateRunesCalendar", false)) {
            sundayTitle.setText(norse.youngerFutharkShortTwigTranslationCalendar(sunday, true));
        }
        sundayLayout.addView(sundayTitle);
        sundayDummy.setTypeface(typeface);
        sundayDummy.setText("3");
        sundayDummy.setPadding(0, 0, 0, 0);
        sundayDummy.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        sundayDummy.setGravity(Gravity.CENTER);
        sundayDummy.setTextSize((int) 16);
        sundayDummy.setLayoutParams(daysParams);
        sundayLayout.addView(sundayDummy);
        sundayLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        final AppCompatButton mondayDummy = new AppCompatButton(context);
        String monday = "Mánadagr";
        monday = replaceMonthNames(monday);
        mondayTitle.setText(Norse.fromHtml("<b>" + monday + "</b>"));
        if (PaganCalendar.prefs.getBoolean("isAutoTranslateRunesCalendar", false)) {
            mondayTitle.setText(norse.youngerFutharkShortTwigTranslationCalendar(monday, true));
        }
        mondayLayout.addView(mondayTitle);
        mondayDummy.setTypeface(typeface);
        mondayDummy.setText("3");
        mondayDummy.setPadding(0, 0, 0, 0);
        mondayDummy.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        mondayDummy.setGravity(Gravity.CENTER);
        mondayDummy.setTextSize((int) 16);
        mondayDummy.setLayoutParams(daysParams);
        mondayLayout.addView(mondayDummy);
        mondayLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        final AppCompatButton tuesdayDummy = new AppCompatButton(context);
        String tuesday = "Tysdagr";
        tuesday = replaceMonthNames(tuesday);
        tuesdayTitle.setText(Norse.fromHtml("<b>" + tuesday + "</b>"));
        if (PaganCalendar.prefs.getBoolean("isAutoTranslateRunesCalendar", false)) {
            tuesdayTitle.setText(norse.youngerFutharkShortTwigTranslationCalendar(tuesday, true));
        }
        tuesdayLayout.addView(tuesdayTitle);
        tuesdayDummy.setTypeface(typeface);
        tuesdayDummy.setText("3");
        tuesdayDummy.setPadding(0, 0, 0, 0);
        tuesdayDummy.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        tuesdayDummy.setGravity(Gravity.CENTER);
        tuesdayDummy.setTextSize((int) 16);
        tuesdayDummy.setLayoutParams(daysParams);
        tuesdayLayout.addView(tuesdayDummy);
        tuesdayLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        final AppCompatButton wednesdayDummy = new AppCompatButton(context);
        String wednesday = "Óðinsdagr";
        wednesday = replaceMonthNames(wednesday);
        wednesdayTitle.setText(Norse.fromHtml("<b>" + wednesday + "</b>"));
        if (PaganCalendar.prefs.getBoolean("isAutoTranslateRunesCalendar", false)) {
            wednesdayTitle.setText(norse.youngerFutharkShortTwigTranslationCalendar(wednesday, true));
        }
        wednesdayLayout.addView(wednesdayTitle);
        wednesdayDummy.setTypeface(typeface);
        wednesdayDummy.setText("3");
        wednesdayDummy.setPadding(0, 0, 0, 0);
        wednesdayDummy.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        wednesdayDummy.setGravity(Gravity.CENTER);
        wednesdayDummy.setTextSize((int) 16);
        wednesdayDummy.setLayoutParams(daysParams);
        wednesdayLayout.addView(wednesdayDummy);
        wednesdayLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        final AppCompatButton thursdayDummy = new AppCompatButton(context);
        String thursday = "Þórsdagr";
        thursday = replaceMonthNames(thursday);
        thursdayTitle.setText(Norse.fromHtml("<b>" + thursday + "</b>"));
        if (PaganCalendar.prefs.getBoolean("isAutoTranslateRunesCalendar", false)) {
            thursdayTitle.setText(norse.youngerFutharkShortTwigTranslationCalendar(thursday, true));
        }
        thursdayLayout.addView(thursdayTitle);
        thursdayDummy.setTypeface(typeface);
        thursdayDummy.setText("3");
        thursdayDummy.setPadding(0, 0, 0, 0);
        thursdayDummy.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        thursdayDummy.setGravity(Gravity.CENTER);
        thursdayDummy.setTextSize((int) 16);
        thursdayDummy.setLayoutParams(daysParams);
        thursdayLayout.addView(thursdayDummy);
        thursdayLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        final AppCompatButton fridayDummy = new AppCompatButton(context);
        String friday = "Frjádagr";
        friday = replaceMonthNames(friday);
        fridayTitle.setText(Norse.fromHtml("<b>" + friday + "</b>"));
        if (PaganCalendar.prefs.getBoolean("isAutoTranslateRunesCalendar", false)) {
            fridayTitle.setText(norse.youngerFutharkShortTwigTranslationCalendar(friday, true));
        }
        fridayLayout.addView(fridayTitle);
        fridayDummy.setTypeface(typeface);
        fridayDummy.setText("3");
        fridayDummy.setPadding(0, 0, 0, 0);
        fridayDummy.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        fridayDummy.setGravity(Gravity.CENTER);
        fridayDummy.setTextSize((int) 16);
        fridayDummy.setLayoutParams(daysParams);
        fridayLayout.addView(fridayDummy);
        fridayLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        final AppCompatButton saturdayDummy = new AppCompatButton(context);
        String saturday = "Laugardagr";
        saturday = replaceMonthNames(saturday);
        saturdayTitle.setText(Norse.fromHtml("<b>" + saturday + "</b>"));
        if (PaganCalendar.prefs.getBoolean("isAutoTranslateRunesCalendar", false)) {
            saturdayTitle.setText(norse.youngerFutharkShortTwigTranslationCalendar(saturday, true));
        }
        saturdayLayout.addView(saturdayTitle);
        saturdayDummy.setTypeface(typeface);
        saturdayDummy.setText("3");
        saturdayDummy.setPadding(0, 0, 0, 0);
        saturdayDummy.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        saturdayDummy.setGravity(Gravity.CENTER);
        saturdayDummy.setTextSize((int) 16);
        saturdayDummy.setLayoutParams(daysParams);
        saturdayLayout.addView(saturdayDummy);
        saturdayLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        // The GONE calls in the weekday switch repeat this and leave the dummies hidden.
        sundayDummy.setVisibility(View.GONE); // force hidden
        mondayDummy.setVisibility(View.GONE); // force hidden
        tuesdayDummy.setVisibility(View.GONE); // force hidden
        wednesdayDummy.setVisibility(View.GONE); // force hidden
        thursdayDummy.setVisibility(View.GONE); // force hidden
        fridayDummy.setVisibility(View.GONE); // force hidden
        saturdayDummy.setVisibility(View.GONE); // force hidden

        /* apply the default colours */
        sundayTitle.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        mondayTitle.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        tuesdayTitle.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        wednesdayTitle.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        thursdayTitle.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        fridayTitle.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        saturdayTitle.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));

        /* highlight today's weekday header when showing the current month */
        int todaysDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Today's weekday header is marked only when the shown month and year are the current
        // ones. DAY_OF_WEEK runs from 1 = Sunday to 7 = Saturday.
        if (calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)
                && calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            switch (todaysDayOfWeek) {
                case 1:
                    sundayTitle.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                    sundayLayout.setBackgroundResource(R.drawable.squircle_light_gray_transparent);
                    break;
                case 2:
                    mondayTitle.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                    mondayLayout.setBackgroundResource(R.drawable.squircle_light_gray_transparent);
                    break;
                case 3:
                    tuesdayTitle.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                    tuesdayLayout.setBackgroundResource(R.drawable.squircle_light_gray_transparent);
                    break;
                case 4:
                    wednesdayTitle.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                    wednesdayLayout.setBackgroundResource(R.drawable.squircle_light_gray_transparent);
                    break;
                case 5:
                    thursdayTitle.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                    thursdayLayout.setBackgroundResource(R.drawable.squircle_light_gray_transparent);
                    break;
                case 6:
                    fridayTitle.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                    fridayLayout.setBackgroundResource(R.drawable.squircle_light_gray_transparent);
                    break;
                case 7:
                    saturdayTitle.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                    saturdayLayout.setBackgroundResource(R.drawable.squircle_light_gray_transparent);
                    break;
            }
        }

        final ImageButton nextImageButton = activity.findViewById(R.id.calendar_main_next_imageButton);
        final ImageButton previousImageButton = activity.findViewById(R.id.calendar_main_previous_imageButton);

        /* hide or show the next/previous month buttons */
        if (PaganCalendar.prefs.getBoolean("showMonthButtons", false)) {
            // The buttons are only hidden when the preference is off. Swipes still call
            // performClick on them, which runs their listeners whatever the visibility.
            previousImageButton.setVisibility(View.VISIBLE);
            nextImageButton.setVisibility(View.VISIBLE);
        } else {
            previousImageButton.setVisibility(View.GONE);
            nextImageButton.setVisibility(View.GONE);
        }

        /* event parent linear layout, bottom area */
        final LinearLayout calendarEventInfoParent = activity.findViewById(R.id.calendar_main_event_info_parent);

        // The previously selected cell comes from the last build. Its background is cleared before
        // the new cells are created.
        if (appCompatButtonPreviousSelected != null) {
            appCompatButtonPreviousSelected.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        SimpleDateFormat sdfDay;
        sdfDay = new SimpleDateFormat("dd-MM-yyyy", PaganCalendar.locale);
        SimpleDateFormat weekDayFormat = new SimpleDateFormat("EEEE", PaganCalendar.locale);

        Date date = null;

        SimpleDateFormat sdfMonth = new SimpleDateFormat("MMMM", PaganCalendar.locale);
        // The English names are matched only after lower-casing. If PaganCalendar.locale formats
        // another language, the name stays in lower case and is not replaced.
        final String month_name = sdfMonth.format(calendar.getTime())
                .toLowerCase()
                .replace("january", context.getString(R.string.january))
                .replace("february", context.getString(R.string.february))
                .replace("march", context.getString(R.string.march))
                .replace("april", context.getString(R.string.april))
                .replace("may", context.getString(R.string.may))
                .replace("june", context.getString(R.string.june))
                .replace("july", context.getString(R.string.july))
                .replace("august", context.getString(R.string.august))
                .replace("september", context.getString(R.string.september))
                .replace("october", context.getString(R.string.october))
                .replace("november", context.getString(R.string.november))
                .replace("december", context.getString(R.string.december));
        final String yearString = String.valueOf(calendar.get(Calendar.YEAR));

        // The three religions open the month circle when the circle preference is on, which it is
        // by default. All other cases open the month list.
        monthTextView.setOnClickListener(v -> {
            Norse norse = new Norse();
            if (MainActivity.preferredReligion.equals("norse") && PaganCalendar.prefs.getBoolean("isUsingNorseCalendarCircle", true)) {
                norse.customMonthCircle(context);
            } else if (MainActivity.preferredReligion.equals("angloSaxon") && PaganCalendar.prefs.getBoolean("isUsingNorseCalendarCircle", true)) {
                norse.customMonthCircle(context);
            } else if (MainActivity.preferredReligion.equals("germanic") && PaganCalendar.prefs.getBoolean("isUsingNorseCalendarCircle", true)) {
                norse.customMonthCircle(context);
            } else {
                norse.customDialogListMonths(context, year);
            }
        });
        // A long press always opens the month list, whatever the religion or preference.
        monthTextView.setOnLongClickListener(v -> {
            norse.customDialogListMonths(context, year);
            return true;
        });

        /* calendar main parent card view */
        final CardView calendarMainCardView = activity.findViewById(R.id.calendar_main_calendar_cardView);

        final ScrollView calendarScrollView = activity.findViewById(R.id.calendar_scrollView);

        /* set the card, parent etc with transparent background */
        final RelativeLayout calendarMainCardViewParent = activity.findViewById(R.id.calendar_main_calendar_cardView_relativeLayout);
        // The tint option removes the background, elevation and corner radius of the card.
        if (PaganCalendar.prefs.getBoolean("hideCalendarBackgroundTint", false)) {
            calendarMainCardViewParent.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            calendarMainCardView.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            calendarMainCardView.setCardElevation((float) 0);
            calendarMainCardView.setRadius((float) 0);
        }

        // Each build installs new listeners that capture this build's month and year. Month
        // changes are blocked while isUsingValhallaFree is true.
        previousImageButton.setOnClickListener(v -> {
            if (!MainActivity.isUsingValhallaFree) {
                int newDay = 1;
                // January (0) wraps to December (11) of the previous year. The next-month handler
                // wraps December to January the same way.
                int newMonth = month == 0 ? 11 : month - 1;
                int newYear = month == 0 ? year - 1 : year;
                // Lands on today's day when the new month is the current one, and on day 1
                // otherwise.
                if (newMonth == Calendar.getInstance().get(Calendar.MONTH) && newYear == Calendar.getInstance().get(Calendar.YEAR)) {
                    newDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                }
                createCalendar(context, newDay, newMonth, newYear);
                calendarMainCardView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_left));
            }
        });
        nextImageButton.setOnClickListener(v -> {
            if (!MainActivity.isUsingValhallaFree) {
                int newDay = 1;
                int newMonth = month == 11 ? 0 : month + 1;
                int newYear = month == 11 ? year + 1 : year;
                if (newMonth == Calendar.getInstance().get(Calendar.MONTH) && newYear == Calendar.getInstance().get(Calendar.YEAR)) {
                    newDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                }
                createCalendar(context, newDay, newMonth, newYear);
                calendarMainCardView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_right));
            }
        });

        /* swipe gesture listener */
        calendarMainCardView.setOnTouchListener(new SwipeTouchListener(context) {
            @Override
            public void onSwipeTop() {
            }
            @Override
            public void onSwipeRight() {
                // A right swipe goes to the previous month and a left swipe to the next; vertical
                // swipes do nothing.
                previousImageButton.performClick();
            }
            @Override
            public void onSwipeLeft() {
                nextImageButton.performClick();
            }
            @Override
            public void onSwipeBottom() {
            }
        });

        // Gives 28 to 31 and drives the day loop, which runs inclusively from 1 to this value.
        int maxDaysInMonthCount = calendar.getActualMaximum(Calendar.DATE);

        TextView getDOW = activity.findViewById(R.id.calendar_events_day_textView);
        textViewCurrentDayEvent = getDOW;
        // The backup view is taken from the first build only.
        if (textViewDayBackUp == null) {
            textViewDayBackUp = getDOW;
        }

        /* add day item margins */
        daysParams.setMargins(
                (int) 0, // left
                (int) 15, // top
                (int) 0, // right
                (int) 15 // bottom
        );

        // reset for the new calendar load in
        newMoonMonthDay = 50;
        fullMoonMonthDay = 50;

        /* create a day cell for each day of the month and add it to the column of its weekday */
        int firstWeek = 1;

        for (int dayCounter = 1; dayCounter < maxDaysInMonthCount + 1; dayCounter++) {
            try {
                date = sdfDay.parse(dayCounter + "-" + calendar.get(Calendar.MONTH) + "1" + "-" + calendar.get(Calendar.YEAR));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            weekDayFormat.format(date).toUpperCase();

            final int finalDayCounter = dayCounter;
            final CustomTextView customTextView = new CustomTextView(context); // the day itself, square etc

            // Each cell uses its own detector so horizontal swipes on a day change the month and
            // vertical drags still scroll.
            customTextView.setOnTouchListener(new View.OnTouchListener() {
                private final GestureDetector gestureDetector;

                {
                    GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
                        private static final int SWIPE_THRESHOLD = 100;
                        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

                        // Returning true on down keeps the detector receiving the rest of the
                        // gesture.
                        @Override
                        public boolean onDown(MotionEvent e) {
                            return true;
                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            // Handle the click action here
                            calendarScrollView.requestDisallowInterceptTouchEvent(false);
                            // Taps and long presses are routed back to the cell's own listeners
                            // below.
                            customTextView.performClick();
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            // Handle long press action here
                            calendarScrollView.requestDisallowInterceptTouchEvent(false);
                            // add event dialog
                            customTextView.performLongClick();
                            super.onLongPress(e);
                        }

                        @Override
                        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                            // custom: determine the swipe direction
                            float diffX = e2.getX() - e1.getX();
                            float diffY = e2.getY() - e1.getY();

                            // custom: keep the parent from intercepting a left/right swipe
                            if (Math.abs(diffX) > Math.abs(diffY)) {
                                // After 50 px of mostly horizontal movement, the ScrollView is
                                // stopped from taking over the gesture.
                                if (Math.abs(diffX) > 50) {
                                    calendarScrollView.requestDisallowInterceptTouchEvent(true);
                                    return true; // custom: left/right swipe detected
                                }
                            }
                            // custom: allow ScrollView to handle up/down scrolling
                            calendarScrollView.requestDisallowInterceptTouchEvent(false);
                            return false;
                        }

                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            boolean result = false;
                            // If this throws, for example on a null first event, the fling returns
                            // false without changing the month. The finally block still gives
                            // touch handling back to the ScrollView.
                            try {
                                float diffY = e2.getY() - e1.getY();
                                float diffX = e2.getX() - e1.getX();
                                if (Math.abs(diffX) > Math.abs(diffY)) {
                                    // Both the distance and the horizontal speed must exceed 100
                                    // for the month to change.
                                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                                        if (diffX > 0) {
                                            previousImageButton.performClick(); // swipe right detected
                                        } else {
                                            nextImageButton.performClick(); // swipe left detected
                                        }
                                        result = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            } finally {
                                calendarScrollView.requestDisallowInterceptTouchEvent(false);
                            }
                            return result;
                        }
                    };
                    gestureDetector = new GestureDetector(context, listener);
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result = gestureDetector.onTouchEvent(event);
                    // On up or cancel, interception is allowed again so the ScrollView is not left
                    // blocked.
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        calendarScrollView.requestDisallowInterceptTouchEvent(false);
                    }
                    return result;
                }
            });

            String monthName = month_name;
            customTextView.setTypeface(typeface);

            /* moon phase setting */
            if (PaganCalendar.prefs.getBoolean("isMoonPhaseDaysOfWeek", false)) {
                // There are three display modes: moon phase text, moon age, and the plain day
                // number. The phase mode takes priority.
                customTextView.setText(calculateLunarPhase(calendar.get(Calendar.MONTH) + 1, dayCounter, calendar.get(Calendar.YEAR)));
            } else if (PaganCalendar.prefs.getBoolean("isMoonAgeMonthDaysCalendar", false)) {
                // show the moon age as the day number
                double moonAge = determineMoonAge(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, dayCounter);

                // The moon age is truncated and shifted to count from 1. For example, ages
                // 0.0–0.99 show 1, and 14.7 shows 15.
                int lunisolarDay = (int) moonAge;
                lunisolarDay++;
                customTextView.setText(String.valueOf(lunisolarDay));
                Log.d(TAG, "createCalendar lunisolarDayMonths: " + "lunisolarDay: " + moonAge + " | month: " + (calendar.get(Calendar.MONTH) + 1));
            } else {
                customTextView.setText(String.valueOf(dayCounter));
            }
            // Neighbour values are requested for day 0 and for the last day + 1 when the loop is
            // at either end of the month.
            double currentDayIllumination = determineMoonIllumination(calendarCurrentSelectedYear, calendar.get(Calendar.MONTH)+1, dayCounter);
            double previousDayIllumination = determineMoonIllumination(calendarCurrentSelectedYear, calendar.get(Calendar.MONTH)+1, dayCounter - 1);
            double nextDayIllumination = determineMoonIllumination(calendarCurrentSelectedYear, calendar.get(Calendar.MONTH)+1, dayCounter + 1);
            // take the day with the lowest illumination as the new moon and the highest as the full moon
            if (currentDayIllumination < 1 && newMoonMonthDay == 50) {
                // The neighbour with the lowest illumination of day-1, day and day+1 becomes the
                // new moon day. Example: previous 2.1, current 0.6, next 0.2 gives day+1. At the
                // month's edges the result can be 0 or the last day + 1.
                if (nextDayIllumination < currentDayIllumination) {
                    newMoonMonthDay = dayCounter + 1;
                } else if (currentDayIllumination < previousDayIllumination) {
                    newMoonMonthDay = dayCounter;
                } else {
                    newMoonMonthDay = dayCounter - 1;
                }
            }
            // The full moon is picked the same way, using the highest of the three. Example:
            // previous 98.7, current 99.6, next 99.9 gives day+1. Only the first day above 99 in
            // the month sets it.
            if (currentDayIllumination > 99 && fullMoonMonthDay == 50) {
                if (nextDayIllumination > currentDayIllumination) {
                    fullMoonMonthDay = dayCounter + 1;
                } else if (currentDayIllumination > previousDayIllumination) {
                    fullMoonMonthDay = dayCounter;
                } else {
                    fullMoonMonthDay = dayCounter - 1;
                }
            }
            Log.d(TAG, "createCalendar: setNewMoonMonthDay: " + newMoonMonthDay + " | selectedMonth=" + calendarCurrentSelectedMonth + " | selectedYear=" + calendarCurrentSelectedYear);

            // The hint always holds the plain day number, because the visible text may be a moon
            // phase or a moon age. The click handlers read it back with Integer.parseInt, so it
            // must stay a bare integer.
            customTextView.setHint(String.valueOf(dayCounter));
            customTextView.setPadding(0, 5, 0, 0);
            // 0 * scale + 0.5f truncates to 0 px, so each pass sets the shared margins back to
            // zero and replaces the 15 px top and bottom margins set before the loop.
            daysParams.setMargins((int)(0 * scale + 0.5f), (int)(0 * scale + 0.5f), (int)(0 * scale + 0.5f), (int)(0 * scale + 0.5f));
            customTextView.setBackgroundResource(R.drawable.squircle_select_background);

            hasEvent(dayCounter, calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), customTextView);

            /*
            * If the day is the calendar's current day or the selected day
            * */
            if (dayCounter == calendar.get(Calendar.DAY_OF_MONTH) || dayCounter == calendarCurrentSelectedDay) {
                // At this point calendar's day of month is the passed-in day on the first pass and
                // the previous loop day after that, because of the set near the end of the loop.
                // The selected cell is also matched through calendarCurrentSelectedDay, and the
                // last matching cell becomes appCompatButtonPreviousSelected.
                getCurrentDayColour(context, dayCounter, calendarCurrentSelectedMonth, calendarCurrentSelectedYear, customTextView);
                if (MainActivity.isDarkMode) {
                    customTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    customTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
                appCompatButtonPreviousSelected = customTextView;
            }

            // The event panel filled here depends on lastViewLayoutAction, and it always uses the
            // selected day.
            if (PaganCalendar.lastViewLayoutAction.equals("dayEvents")) {
                getDayEventInfo(context, calendarCurrentSelectedDay, calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), false, false);
            } else {
                getEventInfo(context, calendarCurrentSelectedDay, calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), false, false);
            }

            /*
            * Apply todays date day number red colour, if today is the same
            * */
            if (dayCounter == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                // Today's number is red only when the shown month and year are the current ones.
                if (calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)
                        && calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                    customTextView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                }
            }

            customTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            customTextView.setTextSize((int) 16);
            customTextView.setMinHeight(0);
            customTextView.setMinimumWidth(0);
            customTextView.setLayoutParams(daysParams);

            String gregorianMonth = replaceMonthNames(monthName);

            customTextView.setOnClickListener(v -> {

                // reset the colour of the previously selected day
                if (!PaganCalendar.prefs.getBoolean("isMoonPhaseDaysOfWeek", false)) {
                    // The previous cell's colour is restored in both night modes. Nothing happens
                    // when the mode is undefined or moon phase text is shown. This step needs
                    // appCompatButtonPreviousSelected to have been set during the build.
                    switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            getMonthDayColour(context, Integer.parseInt(appCompatButtonPreviousSelected.getHint().toString()), month, appCompatButtonPreviousSelected);
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            getMonthDayColour(context, Integer.parseInt(appCompatButtonPreviousSelected.getHint().toString()), month, appCompatButtonPreviousSelected);
                            break;
                    }
                }

                // The clicked cell turns red only if it is today in the current month. Otherwise
                // it uses white or black to match dark mode.
                if (finalDayCounter == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                    if (calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)
                            && calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                        customTextView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                    } else {
                        if (MainActivity.isDarkMode) {
                            customTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            customTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        }
                    }
                } else {
                    if (MainActivity.isDarkMode) {
                        customTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        customTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                }

                // The previous cell gets its plain background back, and then its event marker is
                // applied again.
                appCompatButtonPreviousSelected.setBackgroundResource(R.drawable.squircle_select_background);

                hasEvent(Integer.parseInt(appCompatButtonPreviousSelected.getHint().toString()), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), appCompatButtonPreviousSelected);

                // Pending work on the shared handler is cancelled before the new day's events are
                // loaded.
                refreshEventsHandler.removeCallbacksAndMessages(null);
                getEventInfo(context, Integer.parseInt(customTextView.getHint().toString()), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), false, false);

                // If the cell being deselected is today, its red colour is restored.
                if (Integer.parseInt(appCompatButtonPreviousSelected.getHint().toString()) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                    if (calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)
                            && calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                        appCompatButtonPreviousSelected.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                    }
                }

                // The reference moves to the clicked cell only after the old cell has been
                // restored.
                appCompatButtonPreviousSelected = customTextView;
                getCurrentDayColour(context, finalDayCounter, month, year, customTextView);

                // The holder and the static field must stay equal; the add-event button reads the
                // holder.
                currentSelectedDay.set(finalDayCounter);
                calendarCurrentSelectedDay = currentSelectedDay.get();

                // The title reads "Gregorian (corresponding month)" for the clicked day.
                monthTextView.setText(Norse.fromHtml(gregorianMonth + " (" +
                        getEventMonth(context, finalDayCounter, month, year) +
                        ")"));
                yearTextView.setText(yearString);

                // This option strips the brackets and the Gregorian name.
                if (PaganCalendar.prefs.getBoolean("isHideGregorianMonthsCalendar", false)) {
                    monthTextView.setText(Norse.fromHtml(monthTextView.getText().toString()
                            .replace("(", "")
                            .replace(")", "")
                            .replace(gregorianMonth, "")));
                }

                // This runs last, so when both hide options are on, only the Gregorian name is
                // left.
                if (PaganCalendar.prefs.getBoolean("isHideCorrespondingMonthsCalendar", false)) {
                    monthTextView.setText(Norse.fromHtml(gregorianMonth));
                }

                getDayOfWeek(context, textViewCurrentDayEvent, finalDayCounter, month, year);
            });

            // long click on a day
            customTextView.setOnLongClickListener(v -> {
                // The click runs first so the long-pressed day becomes the selection before the
                // add-event button is used.
                customTextView.performClick();
                CardView addEventTextView = activity.findViewById(R.id.calendar_add_event_fab);

                Handler handler = new Handler(Looper.getMainLooper());
                // The add-event click is posted 50 ms later, so it runs in a later main-thread
                // message after this handler has returned.
                handler.postDelayed(addEventTextView::performClick, 50);
                // Returning false reports the long click as not handled.
                return false;
            });

            // Moves calendar to the loop day so DAY_OF_WEEK below gives that day's weekday. From
            // here on calendar's DAY_OF_MONTH is the last loop day, not the day passed in. MONTH
            // and YEAR are unchanged, and those are what the handlers read from calendar.
            calendar.set(Calendar.DATE, dayCounter);
            calendar.getTime();
            new SimpleDateFormat("EEEE", PaganCalendar.locale);

            /*
            * add the day to the column of its weekday and pad the first and last weeks
            * with days of the previous and next month
            * */
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                // Each weekday column is a separate vertical layout. Leading and trailing cells
                // from the neighbouring months keep the seven columns in step row by row.
                case Calendar.SUNDAY:
                    sundayLayout.addView(customTextView);
                    // This check runs once, when day 1 is reached. With a Monday start, Sunday is
                    // the last column, so a month starting on Sunday needs six cells of the
                    // previous month in Monday to Saturday.
                    if (firstWeek != 0 && dayCounter == 1) { // first day of the month
                        if (startDayOfTheWeek.equalsIgnoreCase("Monday")) {
                            // Month values are 0-based. For January, calendarCurrentSelectedMonth
                            // - 1 is -1, and the lenient default Calendar reads that as December
                            // of the previous year, so the previous month's length is still
                            // correct.
                            Calendar lastDayCal = Calendar.getInstance();
                            int yearInt = Integer.parseInt(String.valueOf(calendarCurrentSelectedYear));
                            // The day is pinned to 1 before the month is changed. This stops a
                            // short target month from rolling into the next one, as it would with
                            // today's date of the 31st and a February target.
                            lastDayCal.set(Calendar.DAY_OF_MONTH, 1);
                            lastDayCal.set(Calendar.YEAR, yearInt);
                            lastDayCal.set(Calendar.MONTH, calendarCurrentSelectedMonth - 1);
                            int lastDayOfMonth = lastDayCal.getActualMaximum(Calendar.DAY_OF_MONTH); // find the last day of previous month
                            // Counts back from the previous month's last day, from Saturday
                            // towards Monday. Example: a 31-day previous month gives Mon 26, Tue
                            // 27, …, Sat 31.
                            for (int i = 0; i < 6; i++) {
                                int startOfPreviousMonth = lastDayOfMonth - i;
                                int dayOfWeekInt = 1;

                                // createCalendarDayView is called with false for previous-month
                                // cells and true for next-month cells. Both share daysParams and
                                // the two month buttons.
                                CustomTextView ctv = createCalendarDayView(context, false, startOfPreviousMonth, dayOfWeekInt, 16, daysParams, customTextView, nextImageButton, previousImageButton);
                                if (i == 0) {
                                    saturdayLayout.addView(ctv);
                                } else if (i == 1) {
                                    fridayLayout.addView(ctv);
                                } else if (i == 2) {
                                    thursdayLayout.addView(ctv);
                                } else if (i == 3) {
                                    wednesdayLayout.addView(ctv);
                                } else if (i == 4) {
                                    tuesdayLayout.addView(ctv);
                                } else if (i == 5) {
                                    mondayLayout.addView(ctv);
                                }
                            }
                        }
                        firstWeek = 0; // the first week is done for this month
                    }

                    // fill the rest of the last week with days of the next month
                    if (dayCounter == maxDaysInMonthCount) {
                        // When the last day falls on Sunday, Monday to Saturday of the same row
                        // get the next month's days 1 to 6.
                        for (int i = 1; i < 7; i++) {
                            int dayOfWeekInt = 1;
                            CustomTextView ctv = createCalendarDayView(context, true, i, dayOfWeekInt, 16, daysParams, customTextView, nextImageButton, previousImageButton);
                            if (i == 1) {
                                mondayLayout.addView(ctv);
                            } else if (i == 2) {
                                tuesdayLayout.addView(ctv);
                            } else if (i == 3) {
                                wednesdayLayout.addView(ctv);
                            } else if (i == 4) {
                                thursdayLayout.addView(ctv);
                            } else if (i == 5) {
                                fridayLayout.addView(ctv);
                            } else if (i == 6) {
                                saturdayLayout.addView(ctv);
                            }
                        }
                    }
                    break;
                case Calendar.MONDAY:
                    mondayLayout.addView(customTextView);
                    // A month starting on Monday needs a previous-month cell only under a Sunday
                    // start. With a Monday start, Monday is already the first column.
                    if (firstWeek != 0 && dayCounter == 1) { // first day of the month
                        sundayDummy.setVisibility(View.GONE);
                        Calendar lastDayCal = Calendar.getInstance();
                        int yearInt = Integer.parseInt(String.valueOf(calendarCurrentSelectedYear));
                        lastDayCal.set(Calendar.DAY_OF_MONTH, 1);
                        lastDayCal.set(Calendar.YEAR, yearInt);
                        lastDayCal.set(Calendar.MONTH, calendarCurrentSelectedMonth - 1);
                        int dayOfMonth = lastDayCal.getActualMaximum(Calendar.DAY_OF_MONTH); // find the last day of previous month
                        int startOfPreviousMonth = dayOfMonth;
                        int dayOfWeekInt = 1;
                        CustomTextView ctv = createCalendarDayView(context, false, startOfPreviousMonth, dayOfWeekInt, 16, daysParams, customTextView, nextImageButton, previousImageButton);
                        if (startDayOfTheWeek.equalsIgnoreCase("Sunday")) {
                            sundayLayout.addView(ctv);
                        }
                    }
                    // fill the rest of the last week with days of the next month
                    if (dayCounter == maxDaysInMonthCount) {
                        // After a Monday last day, Tuesday to Saturday get next-month days 1 to 5.
                        // The count shrinks by one for each later weekday.
                        for (int i = 1; i < 6; i++) {
                            int dayOfWeekInt = 1;
                            CustomTextView ctv = createCalendarDayView(context, true, i, dayOfWeekInt, 16, daysParams, customTextView, nextImageButton, previousImageButton);
                            if (i == 1) {
                                tuesdayLayout.addView(ctv);
                            } else if (i == 2) {
                                wednesdayLayout.addView(ctv);
                            } else if (i == 3) {
                                thursdayLayout.addView(ctv);
                            } else if (i == 4) {
                                fridayLayout.addView(ctv);
                            } else if (i == 5) {
                                saturdayLayout.addView(ctv);
                            }
                        }
                    }
                    break;
                case Calendar.TUESDAY:
                    tuesdayLayout.addView(customTextView);
                    if (firstWeek != 0 && dayCounter == 1) {
                        sundayDummy.setVisibility(View.GONE);
                        mondayDummy.setVisibility(View.GONE);

                        Calendar lastDayCal = Calendar.getInstance();
                        int yearInt = Integer.parseInt(String.valueOf(calendarCurrentSelectedYear));
                        lastDayCal.set(Calendar.DAY_OF_MONTH, 1);
                        lastDayCal.set(Calendar.YEAR, yearInt);
                        lastDayCal.set(Calendar.MONTH, calendarCurrentSelectedMonth - 1);
                        int lastDayOfMonth = lastDayCal.getActualMaximum(Calendar.DAY_OF_MONTH); // find the last day of previous month
                        // i = 0 is the previous month's last day in the column just before day 1.
                        // The Sunday cell is added only when Sunday is the first column.
                        for (int i = 0; i < 2; i++) {
                            int startOfPreviousMonth = lastDayOfMonth - i;
                            int dayOfWeekInt = 1;
                            CustomTextView ctv = createCalendarDayView(context, false, startOfPreviousMonth, dayOfWeekInt, 16, daysParams, customTextView, nextImageButton, previousImageButton);
                            if (i == 0) {
                                mondayLayout.addView(ctv);
                            } else if (i == 1) {
                                if (startDayOfTheWeek.equalsIgnoreCase("Sunday")) {
                                    sundayLayout.addView(ctv);
                                }
                            }
                        }
                    }
                    if (dayCounter == maxDaysInMonthCount) {
                        for (int i = 1; i < 5; i++) {
                            int dayOfWeekInt = 1;
                            CustomTextView ctv = createCalendarDayView(context, true, i, dayOfWeekInt, 16, daysParams, customTextView, nextImageButton, previousImageButton);
                            if (i == 1) {
                                wednesdayLayout.addView(ctv);
                            } else if (i == 2) {
                                thursdayLayout.addView(ctv);
                            } else if (i == 3) {
                                fridayLayout.addView(ctv);
                            } else if (i == 4) {
                                saturdayLayout.addView(ctv);
                            }
                        }
                    }
                    break;
                case Calendar.WEDNESDAY:
                    wednesdayLayout.addView(customTextView);
                    if (firstWeek != 0 && dayCounter == 1) {
                        sundayDummy.setVisibility(View.GONE);
                        mondayDummy.setVisibility(View.GONE);
                        tuesdayDummy.setVisibility(View.GONE);

                        Calendar lastDayCal = Calendar.getInstance();
                        int yearInt = Integer.parseInt(String.valueOf(calendarCurrentSelectedYear));
                        lastDayCal.set(Calendar.DAY_OF_MONTH, 1);
                        lastDayCal.set(Calendar.YEAR, yearInt);
                        lastDayCal.set(Calendar.MONTH, calendarCurrentSelectedMonth - 1);
                        int lastDayOfMonth = lastDayCal.getActualMaximum(Calendar.DAY_OF_MONTH); // find the last day of previous month
                        for (int i = 0; i < 3; i++) {
                            int startOfPreviousMonth = lastDayOfMonth - i;
                            int dayOfWeekInt = 1;
                            CustomTextView ctv = createCalendarDayView(context, false, startOfPreviousMonth, dayOfWeekInt, 16, daysParams, customTextView, nextImageButton, previousImageButton);
                            if (i == 0) {
                                tuesdayLayout.addView(ctv);
                            } else if (i == 1) {
                                mondayLayout.addView(ctv);
                            } else if (i == 2) {
                                if (startDayOfTheWeek.equalsIgnoreCase("Sunday")) {
                                    sundayLayout.addView(ctv);
                                }
                            }
                        }
                    }
                    if (dayCounter == maxDaysInMonthCount) {
                        for (int i = 1; i < 4; i++) {
                            int dayOfWeekInt = 1;
                            CustomTextView ctv = createCalendarDayView(context, true, i, dayOfWeekInt, 16, daysParams, customTextView, nextImageButton, previousImageButton);
                            if (i == 1) {
                                thursdayLayout.addView(ctv);
                            } else if (i == 2) {
                                fridayLayout.addView(ctv);
                            } else if (i == 3) {
                                saturdayLayout.addView(ctv);
                            }
                        }
                    }
                    break;
                case Calendar.THURSDAY:
                    thursdayLayout.addView(customTextView);
                    if (firstWeek != 0 && dayCounter == 1) {
                        sundayDummy.setVisibility(View.GONE);
                        mondayDummy.setVisibility(View.GONE);
                        tuesdayDummy.setVisibility(View.GONE);
                        wednesdayDummy.setVisibility(View.GONE);

                        Calendar lastDayCal = Calendar.getInstance();
                        int yearInt = Integer.parseInt(String.valueOf(calendarCurrentSelectedYear));
                        lastDayCal.set(Calendar.DAY_OF_MONTH, 1);
                        lastDayCal.set(Calendar.YEAR, yearInt);
                        lastDayCal.set(Calendar.MONTH, calendarCurrentSelectedMonth - 1);
                        int lastDayOfMonth = lastDayCal.getActualMaximum(Calendar.DAY_OF_MONTH); // find the last day of previous month
                        for (int i = 0; i < 4; i++) {
                            int startOfPreviousMonth = lastDayOfMonth - i;
                            int dayOfWeekInt = 1;
                            CustomTextView ctv = createCalendarDayView(context, false, startOfPreviousMonth, dayOfWeekInt, 16, daysParams, customTextView, nextImageButton, previousImageButton);
                            if (i == 0) {
                                wednesdayLayout.addView(ctv);
                            } else if (i == 1) {
                                tuesdayLayout.addView(ctv);
                            } else if (i == 2) {
                                mondayLayout.addView(ctv);
                            } else if (i == 3) {
                                if (startDayOfTheWeek.equalsIgnoreCase("Sunday")) {
                                    sundayLayout.addView(ctv);
                                }
                            }
                        }
                    }
                    if (dayCounter == maxDaysInMonthCount) {
                        for (int i = 1; i < 3; i++) {
                            int dayOfWeekInt = 1;
                            CustomTextView ctv = createCalendarDayView(context, true, i, dayOfWeekInt, 16, daysParams, customTextView, nextImageButton, previousImageButton);
                            if (i == 1) {
                                fridayLayout.addView(ctv);
                            } else if (i == 2) {
                                saturdayLayout.addView(ctv);
                            }
                        }
                    }
                    break;
                case Calendar.FRIDAY:
                    fridayLayout.addView(customTextView);
                    if (firstWeek != 0 && dayCounter == 1) {
                        sundayDummy.setVisibility(View.GONE);
                        mondayDummy.setVisibility(View.GONE);
                        tuesdayDummy.setVisibility(View.GONE);
                        wednesdayDummy.setVisibility(View.GONE);
                        thursdayDummy.setVisibility(View.GONE);

                        Calendar lastDayCal = Calendar.getInstance();
                        int yearInt = Integer.parseInt(String.valueOf(calendarCurrentSelectedYear));
                        lastDayCal.set(Calendar.DAY_OF_MONTH, 1);
                        lastDayCal.set(Calendar.YEAR, yearInt);
                        lastDayCal.set(Calendar.MONTH, calendarCurrentSelectedMonth - 1);
                        int lastDayOfMonth = lastDayCal.getActualMaximum(Calendar.DAY_OF_MONTH); // find the last day of previous month

                        for (int i = 0; i < 5; i++) {
                            int startOfPreviousMonth = lastDayOfMonth - i;
                            int dayOfWeekInt = 1;
                            CustomTextView ctv = createCalendarDayView(context, false, startOfPreviousMonth, dayOfWeekInt, 16, daysParams, customTextView, nextImageButton, previousImageButton);

                            if (i == 0) {
                                thursdayLayout.addView(ctv);
                            } else if (i == 1) {
                                wednesdayLayout.addView(ctv);
                            } else if (i == 2) {
                                tuesdayLayout.addView(ctv);
                            } else if (i == 3) {
                                mondayLayout.addView(ctv);
                            } else if (i == 4) {
                                if (startDayOfTheWeek.equalsIgnoreCase("Sunday")) {
                                    sundayLayout.addView(ctv);
                                }
                            }
                        }
                    }
                    // A Friday last day needs one next-month cell, day 1, under Saturday. A
                    // Saturday last day adds nothing.
                    if (dayCounter == maxDaysInMonthCount) {
                        int dayCount = 1;

                        CustomTextView ctv = createCalendarDayView(context, true, 1, dayCount, 16, daysParams, customTextView, nextImageButton, previousImageButton);
                        saturdayLayout.addView(ctv);
                    }
                    break;
                case Calendar.SATURDAY:
                    saturdayLayout.addView(customTextView);

                    if (firstWeek != 0 && dayCounter == 1) {
                        sundayDummy.setVisibility(View.GONE);
                        mondayDummy.setVisibility(View.GONE);
                        tuesdayDummy.setVisibility(View.GONE);
                        wednesdayDummy.setVisibility(View.GONE);
                        thursdayDummy.setVisibility(View.GONE);
                        fridayDummy.setVisibility(View.GONE);

                        Calendar lastDayCal = Calendar.getInstance();
                        int yearInt = Integer.parseInt(String.valueOf(calendarCurrentSelectedYear));
                        lastDayCal.set(Calendar.DAY_OF_MONTH, 1);
                        lastDayCal.set(Calendar.YEAR, yearInt);
                        lastDayCal.set(Calendar.MONTH, calendarCurrentSelectedMonth - 1);
                        int lastDayOfMonth = lastDayCal.getActualMaximum(Calendar.DAY_OF_MONTH); // find the last day of previous month

                        // A Saturday first day gets up to six previous-month cells from Friday
                        // back to Sunday. Sunday is skipped under a Monday start, which leaves
                        // five.
                        for (int i = 0; i < 6; i++) {
                            int startOfPreviousMonth = lastDayOfMonth - i;
                            int dayOfWeekInt = 1;
                            CustomTextView ctv = createCalendarDayView(context, false, startOfPreviousMonth, dayOfWeekInt, 16, daysParams, customTextView, nextImageButton, previousImageButton);
                            if (i == 0) {
                                fridayLayout.addView(ctv);
                            } else if (i == 1) {
                                thursdayLayout.addView(ctv);
                            } else if (i == 2) {
                                wednesdayLayout.addView(ctv);
                            } else if (i == 3) {
                                tuesdayLayout.addView(ctv);
                            } else if (i == 4) {
                                mondayLayout.addView(ctv);
                            } else if (i == 5) {
                                if (startDayOfTheWeek.equalsIgnoreCase("Sunday")) {
                                    sundayLayout.addView(ctv);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            final int finalDayCounterIn = dayCounter;

            /*
             * Moon phase colour delay
             * */
            Handler handler2 = new Handler(Looper.getMainLooper());
            // The colour pass is posted 50 ms later on the main looper, so it runs after this
            // build returns and after the colours set in the loop. It goes through a new Handler,
            // not refreshEventsHandler, so the removeCallbacksAndMessages calls do not cancel it.
            handler2.postDelayed(() -> getMonthDayColour(context, finalDayCounterIn, month, customTextView), 50);
        }

        // After the loop, the title uses the selected day. The same hide rules as the click
        // handler apply, and the Gregorian-only option wins.
        String gregorianMonth = replaceMonthNames(month_name);

        monthTextView.setText(Norse.fromHtml(gregorianMonth + " (" +
                getEventMonth(context, calendarCurrentSelectedDay, calendarCurrentSelectedMonth, calendarCurrentSelectedYear) +
                ")"));
        yearTextView.setText(yearString);

        if (PaganCalendar.prefs.getBoolean("isHideGregorianMonthsCalendar", false)) {
            monthTextView.setText(Norse.fromHtml(monthTextView.getText().toString()
                    .replace("(", "")
                    .replace(")", "")
                    .replace(gregorianMonth, "")));
        }

        if (PaganCalendar.prefs.getBoolean("isHideCorrespondingMonthsCalendar", false)) {
            monthTextView.setText(Norse.fromHtml(gregorianMonth));
        }

        getDayOfWeek(context, textViewCurrentDayEvent, calendarCurrentSelectedDay, calendarCurrentSelectedMonth, calendarCurrentSelectedYear);
        final ImageView addEvent = activity.findViewById(R.id.calendar_add_event_imageView);

        // display the add event dialog
        addEvent.setOnClickListener(v -> {
            // The dialog opens for the latest clicked day of this build's month and year, and it
            // is blocked while isUsingValhallaFree is true.
            if (!MainActivity.isUsingValhallaFree) {
                getCustomEventDialog(context, currentSelectedDay.get(), month, year, "");
            }
        });

    }

    /*
     * Builds pagan calendar day cells and maps a Gregorian month and day to a pagan month name using
     * saved preferences.
     */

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

    /*
     * Builds the add/edit dialog for custom calendar events. Events are kept as one joined string of
     * tagged records in MainActivity.customEventsString. This class reads a field out of a record by
     * cutting the text between two tags.
     */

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
            int cClickedDateInt = Integer.parseInt(eventData.replaceAll("(?s)&eventTitle=.*&eventDay=", "").replaceAll("&eventMonth=.*&endEvent!", "").replace("&newEvent=", ""));
            int cClickedMonthInt = Integer.parseInt(eventData.replaceAll("(?s)&eventTitle=.*&eventMonth=", "").replaceAll("&eventYear=.*&endEvent!", "").replace("&newEvent=", ""));
            //Take care of old variable data
            int cClickedYearInt;
            // Records that contain &eventWeek= keep the year just before that tag. Records without
            // it keep the year just before &eventNotification=.
            String eventYearString = eventData.replaceAll("(?s)&eventTitle=.*&eventYear=", "");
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
            hour[0] = Integer.parseInt(eventData.replaceAll("(?s)&eventTitle=.*&eventHour=", "").replaceAll("&eventMinute=.*&endEvent!", "").replace("&newEvent=", ""));
            // The hour is the text up to &eventMinute=, and the minute is the text up to
            // &eventRequestCode=.
            String eventMinuteString = eventData.replaceAll("(?s)&eventTitle=.*&eventMinute=", "").replaceAll("&eventRequestCode=.*&endEvent!", "");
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
                    .replaceAll("(?s)&eventDescription=.*&endEvent!", "");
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
                String eventDataWeek = eventData.replaceAll("(?s)&eventTitle=.*&eventWeek=", "")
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

    /*
     * Marks calendar day cells with coloured text lines for the festivals, custom events, astronomical
     * events and public holidays that fall on a given date.
     */

    /**
     * Fills one day cell. day is the day of month (1-31), month is zero-based (0 = January, as
     * Calendar.MONTH uses) and year is the full year. Every rule below is an independent if, so
     * one date can get several lines. For example, 1 February in the southern hemisphere for a
     * Celtic setting gets both Imbolc and Lughnasadh. Lines are added in this order: festivals,
     * custom events, equinox/solstice, public holidays, old new year. The moon lines are posted to
     * run later.
     */
    public void hasEvent(int day,int month, int year, CustomTextView button) {
        // The same view is refilled for each date, so earlier lines are cleared first; without
        // this the lines from previous calls would pile up.
        button.clearLines();
        // These static fields are replaced on every call. The holiday and new-year checks further
        // down read PaganCalendar.prefs, so they depend on this assignment.
        PaganCalendar.prefs = button.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        MainActivity.editor = PaganCalendar.prefs.edit();
        MainActivity.customEventsString = PaganCalendar.prefs.getString("customEventsString", "");
        // startsWith lets any religion key beginning with "celtic" count as Celtic, while the
        // Norse and Germanic checks need an exact, case-sensitive match. A null preferredReligion
        // throws here.
        boolean isCelts = MainActivity.preferredReligion.startsWith("celtic");
        boolean isGerman;
        boolean isScandis = MainActivity.preferredReligion.equals("norse");

        // Both "angloSaxon" and "germanic" share the Germanic festival set below.
        if (MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic")) {
            isGerman = true;
        }
        else
            isGerman = false;
    //Events
        int numMonth = month + 1;

        //Celtic
        if (isCelts) {
            //Samhain
            if ((day == 1 && numMonth == 11) || (day == 31 && numMonth == 10)) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Samhain");
            }

            //Imbolc
            if ((day == 2 && numMonth == 2) || (day == 1 && numMonth == 2)) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Imbolc");
            }

            //Beltane
            if (day == 1 && numMonth == 5) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Beltane");
            }

            //Lughnasadh
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if (day == 1 && numMonth == 2) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "Lughnasadh");
                }
            }
            else if (day == 1 && numMonth == 8) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Lughnasadh");
            }
        }

        //Germanic + Norse
        if (isGerman || isScandis) {
            //Thorrablót
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if (day == 20 && numMonth == 7) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "Thorrabl\u00f3t");
                }
            }
            else if (day == 20 && numMonth == 1) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Thorrabl\u00f3t");
            }

            //Dísablót
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                // Dísablót spans two days, the last day of the month and the first day of the
                // next.
                if ((day == 1 && numMonth == 8) || (day == 31 && numMonth == 7)) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "D\u00edsabl\u00f3t");
                }
            }
            else if ((day == 1 && numMonth == 2) || (day == 31 && numMonth == 1)) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "D\u00edsabl\u00f3t");
            }

            //Várblót
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if (day == 21 && numMonth == 9) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "V\u00e1rbl\u00f3t");
                }
            }
            else if (day == 21 && numMonth == 3) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "V\u00e1rbl\u00f3t");
            }

            //Sigrblót
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if (day == newMoonMonthDay && numMonth == 10) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "S\u00edgrbl\u00f3t");
                }
            }
            else if (day == newMoonMonthDay && numMonth == 4) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "S\u00edgrbl\u00f3t");
            }

            //Walpurgis Night
            if ((day >= 30 && numMonth == 4) || (day == 1 && numMonth == 5)) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Walpurgis Night");
            }

            //Leif Erikson Day
            if (day == 9 && numMonth == 10) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Leif Erikson Day");
            }

            //Midsummer (Midsommarblót [mid-sum-mar-bloat])
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if (day == 21 && numMonth == 12) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "Midsommarbl\u00f3t");
                }
            }
            else if (day == 21 && numMonth == 6) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Midsommarbl\u00f3t");
            }

            //Summer (Sensommarblót [sen-som-mar-bloat])
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                // && binds tighter than ||, so this reads as (31 January) or (1 February), the
                // same shape as the northern test.
                if (day == 31 && numMonth == 1 || (day == 1 && numMonth == 2)) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "Sensommarbl\u00f3t");
                }
            }
            else if ((day == 31 && numMonth == 7) || (day == 1 && numMonth == 8)) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Sensommarbl\u00f3t");
            }

            //Autumn (Haustblót [how-st-bloat])
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if (day == 23 && numMonth == 3) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "Haustbl\u00f3t");
                }
            }
            else if (day == 23 && numMonth == 9) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Haustbl\u00f3t");
            }

            //Álfablót
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if (day == 7 && numMonth == 5) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "\u00c1lfabl\u00f3t");
                }
            }
            else if (day == 7 && numMonth == 11) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "\u00c1lfabl\u00f3t");
            }

            //Yule
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                // Only the two listed days are marked, not the days between them: 21 June and 1
                // July in the south, 21 December and 1 January in the north.
                if ((day == 21 && numMonth == 6) || (day == 1 && numMonth == 7)) {
                    button.setLineVisibility(true);
                    button.addLine(Color.GRAY, "Yule");
                }
            }
            else if ((day == 21 && numMonth == 12) || (day == 1 && numMonth == 1)) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Yule");
            }

            //Ostara (March equinox)
            if (day == 20 && numMonth == 3) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Ostara");
            }
        }

        //Pan-religious (celts + germans + norse)
        //Lunar New Year (the date changes each year, so this may not be accurate)
        if (isCelts || isGerman || isScandis) {
            // A fixed 22 January for all three religion groups, whatever the year.
            if (day == 22 && numMonth == 1) {
                button.setLineVisibility(true);
                button.addLine(Color.GRAY, "Lunar New Year");
            }
        }

        //Custom Events
        if (!MainActivity.customEventsString.isEmpty()) {
            // Records are separated by "&newEvent=". Newlines are turned into "<br>" first because
            // "." in the regexes below does not match a line break; a multi-line record would
            // otherwise not be stripped. A string that starts with the separator yields an empty
            // first piece.
            String[] customEventsStringArray = MainActivity.customEventsString.replace("\n", "<br>").split("&newEvent=");

            for (String aCustomEventsStringArray : customEventsStringArray) {
                // Skips the empty pieces that split leaves before a leading separator.
                boolean newEvent = !aCustomEventsStringArray.isEmpty();
                if (newEvent) {
                    // Each field is cut out by deleting everything before and after it. A record
                    // of the form
                    // "&eventTitle=Feast&eventDescription=x&eventDay=5&eventMonth=3&eventYear=2025&eventNotification=true&endEvent!"
                    // gives day "5", month "3", year "2025" and name "Feast". A field that does
                    // not reduce to digits makes parseInt throw out of hasEvent.
                    int eventDay = Integer.parseInt(aCustomEventsStringArray.replaceAll("(?s)&eventTitle=.*&eventDay=", "").replaceAll("&eventMonth=.*&endEvent!", ""));
                    int eventMonth = Integer.parseInt(aCustomEventsStringArray.replaceAll("(?s)&eventTitle=.*&eventMonth=", "").replaceAll("&eventYear=.*&endEvent!", ""));
                    int eventYear = Integer.parseInt(aCustomEventsStringArray.replaceAll("(?s)&eventTitle=.*&eventYear=", "").replaceAll("&event.*&endEvent!", ""));
                    // The name is only isolated when "&eventDescription=" directly follows the
                    // title, since everything from there to "&endEvent!" is removed.
                    String eventName = aCustomEventsStringArray.replaceAll("&newEvent=.*&eventTitle=", "").replaceAll("(?s)&eventDescription=.*&endEvent!", "").replace("&eventTitle=", "");
                    // The stored month is compared with numMonth, so it is 1-based. Matching on
                    // the year too means a custom event shows in that one year only.
                    if (day == eventDay && numMonth == eventMonth && year == eventYear) {
                        // The notification flag only picks the colour of the line.
                        if (aCustomEventsStringArray.contains("&eventNotification=true")) {
                            button.setLineVisibility(true);
                            button.addLine(button.getContext().getResources().getColor(R.color.red), eventName);
                        } else {
                            button.setLineVisibility(true);
                            button.addLine(button.getContext().getResources().getColor(android.R.color.holo_red_dark), eventName);
                        }
                    }
                }
            }
        }

    //Moon Events
        //New Moon
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(() -> {
            if (day == newMoonMonthDay) {
                button.setLineVisibility(true);
                button.addLine(Color.DKGRAY, "New Moon");
                Log.d("ContentValues", "hasEvent: new moon day marked");
            }
            //Full Moon
            if (day == fullMoonMonthDay) {
                button.setLineVisibility(true);
                button.addLine(button.getContext().getResources().getColor(android.R.color.holo_orange_light), "Full Moon");
                Log.d("ContentValues", "hasEvent: full moon day marked");
            }
        }, 25);
        //Equinoxes
        if (year == 2024) {
            if ((numMonth == 3 && day == 19) || (numMonth == 9 && day == 22)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Equinox");
                Log.d("ContentValues", "hasEvent: March/September Equinox " + year + " marked");
            }
        }
        else if (year == 2025) {
            if ((numMonth == 3 && day == 20) || (numMonth == 9 && day == 23)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Equinox");
                Log.d("ContentValues", "hasEvent: March/September Equinox " + year + " marked");
            }
        }
        else if (year == 2026) {
            if ((numMonth == 3 && day == 20) || (numMonth == 9 && day == 22)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Equinox");
                Log.d("ContentValues", "hasEvent: March/September Equinox " + year + " marked");
            }
        }
        else if (year == 2027) {
            if ((numMonth == 3 && day == 20) || (numMonth == 9 && day == 23)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Equinox");
                Log.d("ContentValues", "hasEvent: March/September Equinox " + year + " marked");
            }
        }
        //Solstices
        if (year == 2024) {
            if ((numMonth == 6 && day == 20) || (numMonth == 12 && day == 21)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Solstice");
                Log.d("ContentValues", "hasEvent: June/December Solstice " + year + " marked");
            }
        }
        else if (year == 2025) {
            if ((numMonth == 6 && day == 21) || (numMonth == 12 && day == 21)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Solstice");
                Log.d("ContentValues", "hasEvent: June/December Solstice " + year + " marked");
            }
        }
        else if (year == 2026) {
            if ((numMonth == 6 && day == 21) || (numMonth == 12 && day == 21)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Solstice");
                Log.d("ContentValues", "hasEvent: June/December Solstice " + year + " marked");
            }
        }
        else if (year == 2027) {
            if ((numMonth == 6 && day == 21) || (numMonth == 12 && day == 22)) {
                button.setLineVisibility(true);
                button.addLine(Color.BLUE, "Solstice");
                Log.d("ContentValues", "hasEvent: June/December Solstice " + year + " marked");
            }
        }

        //Public Holiday
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.MONTH, numMonth);
        c.set(Calendar.YEAR, year);

        // The English locale keeps the weekday names in English on every device, so the
        // equalsIgnoreCase("MONDAY") style checks below match.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // Calendar.MONTH is zero-based, so the raw month parameter is what is needed here, and it
        // overwrites the value set above. Fields are only resolved in getTime, so the result is
        // the weekday of the given date. For example, day 26, month 4, year 2025 gives "Monday".
        c.set(Calendar.MONTH, month);
        String day_name = sdf.format(c.getTime());

        // Each country block is independent. With several countries selected, a shared date such
        // as 25 December gets one "Christmas Day" line per country.
        boolean isPublicHolidaySelectedScotland = PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedScotland", false);
        if (isPublicHolidaySelectedScotland) {
            if (numMonth == 1 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Day");
            }

            if (numMonth == 1 && day == 2)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Hogmanay");
            }

            if (numMonth == 5 && day <= 7 && day_name.equalsIgnoreCase("MONDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Early May bank holiday");
            }

            // The last Monday of May always falls on day 25-31, so this test picks exactly that
            // Monday, e.g. 26 May 2025.
            if (numMonth == 5 && day >= 25 && day_name.equalsIgnoreCase("MONDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Spring bank holiday");
            }

            if (numMonth == 8 && day <= 7 && day_name.equalsIgnoreCase("MONDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Summer bank holiday");
            }

            if (numMonth == 11 && day == 30)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "St. Andrew's Day");
            }

            if (numMonth == 12 && day == 25)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Day");
            }

            if (numMonth == 12 && day == 26)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Boxing Day");
            }
        }

        boolean isPublicHolidaySelectedIceland = PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedIceland", false);
        if (isPublicHolidaySelectedIceland) {
            if (numMonth == 1 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Day");
            }

            // Easter-based holidays are listed as fixed dates for 2025-2027 only; other years show
            // none of them.
            if ((numMonth == 4 && day == 17 && year == 2025) || (numMonth == 4 && day == 2 && year == 2026) || (numMonth == 3 && day == 25 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Maundy Thursday");
            }

            if ((numMonth == 4 && day == 18 && year == 2025) || (numMonth == 4 && day == 3 && year == 2026) || (numMonth == 3 && day == 26 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Good Friday");
            }

            if ((numMonth == 4 && day == 20 && year == 2025) || (numMonth == 4 && day == 5 && year == 2026) || (numMonth == 3 && day == 28 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Sunday");
            }

            if ((numMonth == 4 && day == 21 && year == 2025) || (numMonth == 4 && day == 6 && year == 2026) || (numMonth == 3 && day == 29 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Monday");
            }

            if (numMonth == 4 && day >= 19 && day <= 25 && day_name.equalsIgnoreCase("THURSDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Summer Break");
            }

            if (numMonth == 5 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "May Day");
            }

            // Ascension and Whitsun dates use the same 2025-2027 table as the other Easter-based
            // rows in every country block.
            if ((numMonth == 5 && day == 29 && year == 2025) || (numMonth == 5 && day == 14 && year == 2026) || (numMonth == 5 && day == 6 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Ascension Day");
            }

            if ((numMonth == 6 && day == 8 && year == 2025) || (numMonth == 5 && day == 24 && year == 2026) || (numMonth == 5 && day == 16 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Whit Sunday");
            }

            if ((numMonth == 6 && day == 9 && year == 2025) || (numMonth == 5 && day == 25 && year == 2026) || (numMonth == 5 && day == 17 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Whit Monday");
            }

            // Fixed on 17 June every year.
            if (numMonth == 6 && day == 17)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "National Day");
            }

            if (numMonth == 8 && day <= 7 && day_name.equalsIgnoreCase("MONDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Commerce Day");
            }

            if (numMonth == 12 && day == 24)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Eve");
            }

            if (numMonth == 12 && day == 25)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Day");
            }

            if (numMonth == 12 && day == 26)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Boxing Day");
            }

            if (numMonth == 12 && day == 31)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Eve");
            }
        }

        boolean isPublicHolidaySelectedSweden = PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedSweden", false);
        if (isPublicHolidaySelectedSweden) {
            if (numMonth == 1 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Day");
            }

            if (numMonth == 1 && day == 6)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Epiphany");
            }

            if ((numMonth == 4 && day == 18 && year == 2025) || (numMonth == 4 && day == 3 && year == 2026) || (numMonth == 3 && day == 26 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Good Friday");
            }

            if ((numMonth == 4 && day == 21 && year == 2025) || (numMonth == 4 && day == 6 && year == 2026) || (numMonth == 3 && day == 29 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Monday");
            }

            if (numMonth == 5 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "International Workers' Day");
            }

            if ((numMonth == 5 && day == 29 && year == 2025) || (numMonth == 5 && day == 14 && year == 2026) || (numMonth == 5 && day == 6 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Ascension Day");
            }

            // Fixed on 6 June every year.
            if (numMonth == 6 && day == 6)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "National Day of Sweden");
            }

            // Days 20-26 form a seven-day window, so exactly one Saturday in June matches.
            if (numMonth == 6 && day >= 20 && day <= 26 && day_name.equalsIgnoreCase("SATURDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Midsummer's Day");
            }

            // 31 October to 6 November is a seven-day window spanning two months, so exactly one
            // Saturday matches.
            if ((numMonth == 10 && day >= 31 && day_name.equalsIgnoreCase("SATURDAY")) || (numMonth == 11 && day <= 6 && day_name.equalsIgnoreCase("SATURDAY")))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "All Saints' Day");
            }

            if (numMonth == 12 && day == 25)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Day");
            }

            if (numMonth == 12 && day == 26)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Saint Stephen's Day");
            }

            if ((numMonth == 4 && day == 20 && year == 2025) || (numMonth == 4 && day == 5 && year == 2026) || (numMonth == 3 && day == 28 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Sunday");
            }

            if ((numMonth == 6 && day == 8 && year == 2025) || (numMonth == 5 && day == 24 && year == 2026) || (numMonth == 5 && day == 16 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Pentecost Sunday");
            }
        }

        boolean isPublicHolidaySelectedNorway = PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedNorway", false);
        if (isPublicHolidaySelectedNorway) {
            if (numMonth == 1 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Day");
            }

            if ((numMonth == 4 && day == 17 && year == 2025) || (numMonth == 4 && day == 2 && year == 2026) || (numMonth == 3 && day == 25 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Maundy Thursday");
            }

            if ((numMonth == 4 && day == 18 && year == 2025) || (numMonth == 4 && day == 3 && year == 2026) || (numMonth == 3 && day == 26 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Good Friday");
            }

            if ((numMonth == 4 && day == 20 && year == 2025) || (numMonth == 4 && day == 5 && year == 2026) || (numMonth == 3 && day == 28 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Sunday");
            }

            if ((numMonth == 4 && day == 21 && year == 2025) || (numMonth == 4 && day == 6 && year == 2026) || (numMonth == 3 && day == 29 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Monday");
            }

            if (numMonth == 5 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "May Day");
            }

            // Fixed on 17 May every year.
            if (numMonth == 5 && day == 17)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Constitution Day");
            }

            if ((numMonth == 5 && day == 29 && year == 2025) || (numMonth == 5 && day == 14 && year == 2026) || (numMonth == 5 && day == 6 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Ascension Day");
            }

            if ((numMonth == 6 && day == 8 && year == 2025) || (numMonth == 5 && day == 24 && year == 2026) || (numMonth == 5 && day == 16 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Pentecost Sunday");
            }

            if ((numMonth == 6 && day == 9 && year == 2025) || (numMonth == 5 && day == 25 && year == 2026) || (numMonth == 5 && day == 17 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Whit Monday");
            }

            if (numMonth == 12 && day == 25)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Day");
            }

            if (numMonth == 12 && day == 26)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Boxing Day");
            }
        }

        boolean isPublicHolidaySelectedGermany = PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedGermany", false);
        if (isPublicHolidaySelectedGermany) {
            if (numMonth == 1 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Day");
            }

            if ((numMonth == 4 && day == 18 && year == 2025) || (numMonth == 4 && day == 3 && year == 2026) || (numMonth == 3 && day == 26 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Good Friday");
            }

            if ((numMonth == 4 && day == 21 && year == 2025) || (numMonth == 4 && day == 6 && year == 2026) || (numMonth == 3 && day == 29 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Monday");
            }

            if (numMonth == 5 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "May Day");
            }

            if ((numMonth == 5 && day == 29 && year == 2025) || (numMonth == 5 && day == 14 && year == 2026) || (numMonth == 5 && day == 6 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Ascension Day");
            }

            if ((numMonth == 6 && day == 9 && year == 2025) || (numMonth == 5 && day == 25 && year == 2026) || (numMonth == 5 && day == 17 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Whit Monday");
            }

            // Fixed on 3 October every year.
            if (numMonth == 10 && day == 3)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "German Unity Day");
            }

            if (numMonth == 12 && day == 25)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Day");
            }

            if (numMonth == 12 && day == 26)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Boxing Day");
            }
        }

        boolean isPublicHolidaySelectedDenmark = PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedDenmark", false);
        if (isPublicHolidaySelectedDenmark) {
            if (numMonth == 1 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Day");
            }

            if ((numMonth == 4 && day == 17 && year == 2025) || (numMonth == 4 && day == 2 && year == 2026) || (numMonth == 3 && day == 25 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Maundy Thursday");
            }

            if ((numMonth == 4 && day == 18 && year == 2025) || (numMonth == 4 && day == 3 && year == 2026) || (numMonth == 3 && day == 26 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Good Friday");
            }

            if ((numMonth == 4 && day == 20 && year == 2025) || (numMonth == 4 && day == 5 && year == 2026) || (numMonth == 3 && day == 28 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Sunday");
            }

            if ((numMonth == 4 && day == 21 && year == 2025) || (numMonth == 4 && day == 6 && year == 2026) || (numMonth == 3 && day == 29 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Easter Monday");
            }

            if ((numMonth == 5 && day == 29 && year == 2025) || (numMonth == 5 && day == 14 && year == 2026) || (numMonth == 5 && day == 6 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Ascension Day");
            }

            if ((numMonth == 6 && day == 8 && year == 2025) || (numMonth == 5 && day == 24 && year == 2026) || (numMonth == 5 && day == 16 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Whit Sunday");
            }

            if ((numMonth == 6 && day == 9 && year == 2025) || (numMonth == 5 && day == 25 && year == 2026) || (numMonth == 5 && day == 17 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Whit Monday");
            }

            // Fixed on 5 June every year.
            if (numMonth == 6 && day == 5)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Constitution Day");
            }

            if (numMonth == 12 && day == 25)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Day");
            }

            if (numMonth == 12 && day == 26)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Boxing Day");
            }
        }

        boolean isPublicHolidaySelectedUnitedStates = PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedUnitedStates", false);
        if (isPublicHolidaySelectedUnitedStates) {
            if (numMonth == 1 && day == 1)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "New Year's Day");
            }

            // The Monday-based US holidays are listed as fixed dates for 2025-2027; other years
            // show none of them.
            if ((numMonth == 1 && day == 20 && year == 2025) || (numMonth == 1 && day == 19 && year == 2026) || (numMonth == 1 && day == 18 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Martin Luther King, Jr. Day");
            }

            if ((numMonth == 2 && day == 17 && year == 2025) || (numMonth == 2 && day == 16 && year == 2026) || (numMonth == 2 && day == 15 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Washington's Birthday");
            }

            if ((numMonth == 5 && day == 26 && year == 2025) || (numMonth == 5 && day == 25 && year == 2026) || (numMonth == 5 && day == 31 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Memorial Day");
            }

            if (numMonth == 6 && day == 19)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Juneteenth National Independence Day");
            }

            if (numMonth == 7 && day == 4)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Independence Day");
            }

            // The first Monday of September always falls on day 1-7.
            if (numMonth == 9 && day >= 1 && day <= 7 && day_name.equalsIgnoreCase("MONDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Labor Day");
            }

            if ((numMonth == 10 && day == 13 && year == 2025) || (numMonth == 10 && day == 12 && year == 2026) || (numMonth == 10 && day == 11 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Columbus Day");
            }

            // Fixed on 11 November every year.
            if (numMonth == 11 && day == 11)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Veterans Day");
            }

            if ((numMonth == 11 && day == 27 && year == 2025) || (numMonth == 11 && day == 26 && year == 2026) || (numMonth == 11 && day == 25 && year == 2027))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Thanksgiving Day");
            }

            if (numMonth == 12 && day == 25)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Christmas Day");
            }
        }

        //New Year Override
        //First Day of Sumarr
        if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("FirstDayOfSumarr")) {
            if (numMonth == 4 && day == newMoonMonthDay)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Old New Year");
            }
        }
        //1st day of Vetr
        else if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("FirstDayOfVetr")) {
            if (numMonth == 10 && day == newMoonMonthDay)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Old New Year");
            }
        }
        //1st Thursday after Apr 18
        else if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("FirstThursdayAfterApril18")) {
            if (numMonth == 4 && day > 18 && day <= 25 && day_name.equalsIgnoreCase("THURSDAY"))
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Old New Year");
            }
        }
        //Hogmanay
        else if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("Hogmanay")) {
            // Marks 2 January, the same day the Scotland block labels Hogmanay.
            if (numMonth == 1 && day == 2)
            {
                button.setLineVisibility(true);
                button.addLine(Color.LTGRAY, "Old New Year");
            }
        }
    }

    /*
     * Builds the list of events shown under the calendar for one chosen day. It clears the list
     * container, puts the day header back at the top, then adds one item for each match from several
     * sources in turn: the seasonal observances of the preferred tradition, moon and equinox/solstice
     * entries, the user's saved custom events, public holidays of each country switched on in
     * preferences, and the chosen "Old New Year" rule. If nothing matched, it adds a single "no
     * events" line.
     */

    /*
        2024 / 2025
        Equinox (Spring):       March 19 / March 20
        Solstice (Summer):      June 20 / June 21
        Equinox (Autumn):       September 22 / September 23
     */

    public void getEventInfo(Context context, int dayChosen, int monthChosen, int yearChosen, boolean valhallaFreeNeedsNewEvents,
                             boolean valhallaFreeNeedsCustomEvents) {
        //Populate the events listed under the calendar
        PaganCalendar.prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Preferences and the custom-event string are read again on every call, so events saved
        // since the last refresh are included in the parse below. The "" default keeps the later
        // isEmpty() check meaningful when nothing was ever saved.
        MainActivity.editor = PaganCalendar.prefs.edit();
        MainActivity.customEventsString = PaganCalendar.prefs.getString("customEventsString", "");

        refreshEventInfo(context, dayChosen, monthChosen, yearChosen, valhallaFreeNeedsNewEvents,
                valhallaFreeNeedsCustomEvents, PaganCalendar.lastViewLayoutAction);
        ImageButton hideShowCalendarImageButton = (ImageButton) ((Activity) context).findViewById(R.id.calendar_hide_show_calendar_imageButton);
        CardView calendar_main_calendar_cardView = (CardView) ((Activity)context).findViewById(R.id.calendar_main_calendar_cardView);
        // The current-day text follows the hide/show button: when the button is gone, the text is
        // hidden as well.
        if (hideShowCalendarImageButton.getVisibility() == View.GONE) {
                textViewCurrentDayEvent.setVisibility(View.GONE);
        } else {
                textViewCurrentDayEvent.setVisibility(View.VISIBLE);
        }
        int checkEventsCounter = 0;
        // monthChosen is zero-based, as in Calendar.MONTH; it is set into that field further down.
        // Every date test in this method uses the one-based value instead, e.g. monthChosen 0
        // gives 1 for January and 11 gives 12 for December.
        int monthChosenPlus1 = monthChosen + 1;
        LinearLayout layout = (LinearLayout) ((Activity)context).findViewById(R.id.calendarView_linearLayout_parent);
        // The list is rebuilt from scratch on every call. Without this, the items of the
        // previously shown day would stay above the new ones.
        layout.removeAllViews();
        // A view that still has a parent cannot be added to another ViewGroup; Android throws
        // IllegalStateException. So the header is detached from wherever it sits before it is
        // added again.
        if (textViewDayBackUp != null) {
            //Do the same thing for the textViewDayBackUp
            ViewGroup parent = (ViewGroup) textViewDayBackUp.getParent();
            // Check if the parent is not null
            if (parent != null) {
                // Remove the TextView from its parent
                parent.removeView(textViewDayBackUp);
                Log.d("ContentValues", "getEventInfo: textViewDayBackUp removed/added");
            }
        }
        // The header is added before any event item, so it always stays at the top of the list.
        layout.addView(textViewDayBackUp);
        // This is applied only to the "no events" text at the end, where it replaces the layout
        // params that view was given just before.
        LinearLayout.LayoutParams strDateParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        strDateParams.setMargins(50, 5, 25, 25);
        // Any value that begins with "celtic" selects the Celtic list. "norse", "angloSaxon" and
        // "germanic" must match exactly. The latter three share one list, and any other value gets
        // none of the tradition-based entries. Custom events and public holidays are still checked
        // for every value.
        boolean celticHolidaysTrue = MainActivity.preferredReligion.startsWith("celtic");
        boolean norseHolidaysTrue = MainActivity.preferredReligion.equals("norse");
        boolean germanicHolidaysTrue = MainActivity.preferredReligion.equals("angloSaxon") || MainActivity.preferredReligion.equals("germanic");
        if (celticHolidaysTrue) {
            // A span that crosses a month boundary is written as one day/month pair per day. When
            // valhallaFreeNeedsNewEvents is true, each tradition entry is added whatever the date,
            // so the whole list for the tradition is shown at once.
            if ((dayChosen == 1 && monthChosenPlus1 == 11) || (dayChosen == 31 && monthChosenPlus1 == 10) || valhallaFreeNeedsNewEvents) {
                //Samhain
                addEventItem(context, "Samhain", "Anytime from 31 Oct. - 1 Nov.", "https://en.wikipedia.org/wiki/Samhain");
                checkEventsCounter = 1;
            }
            if ((dayChosen == 2 && monthChosenPlus1 == 2) || (dayChosen == 1 && monthChosenPlus1 == 2) || valhallaFreeNeedsNewEvents) {
                //Imbolc
                addEventItem(context, "Imbolc", "Anytime from 1 Feb. - 2 Feb.", "https://en.wikipedia.org/wiki/Imbolc");
                checkEventsCounter = 1;
            }
            if ((dayChosen == 1 && monthChosenPlus1 == 5) || valhallaFreeNeedsNewEvents) {
                //Beltane
                addEventItem(context, "Beltane", "Anytime from 1 May.", "https://en.wikipedia.org/wiki/Beltane");
                checkEventsCounter = 1;
            }
            // Only the exact string "true" means southern; any other value, including "false",
            // falls to the northern dates.
            if (!MainActivity.isSouthernHemisphere.equals("true")) {
                //Northern Hemisphere
                if ((dayChosen == 1 && monthChosenPlus1 == 8) || valhallaFreeNeedsNewEvents) {
                    //Lughnasadh
                    addEventItem(context, "Lughnasadh", "Anytime from 1 Aug.", "https://en.wikipedia.org/wiki/Lughnasadh");
                    checkEventsCounter = 1;
                }
            } else {
                //Southern Hemisphere
                if ((dayChosen == 1 && monthChosenPlus1 == 2) || valhallaFreeNeedsNewEvents) {
                    //Lughnasadh
                    addEventItem(context, "Lughnasadh", "Anytime from 1 Feb.", "https://en.wikipedia.org/wiki/Lughnasadh");
                    checkEventsCounter = 1;
                }
            }
        }
        // In the southern branches each seasonal date is moved six months, e.g. Thorrablót covers
        // months 1–2 in the north and months 7–8 in the south. Walpurgis Night, Leif Erikson Day
        // and Ostara are not split by hemisphere.
        if (germanicHolidaysTrue || norseHolidaysTrue) {
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                //Southern Hemisphere
                if ((dayChosen >= 20 && monthChosenPlus1 == 7) || (dayChosen <= 18 && monthChosenPlus1 == 8) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Thorrabl\u00f3t", "Anytime from 20 Jul. - 18 Aug.", "https://en.wikipedia.org/wiki/%C3%9Eorrabl%C3%B3t");
                    checkEventsCounter = 1;
                }
            } else {
                //Northern Hemisphere
                if ((dayChosen >= 20 && monthChosenPlus1 == 1) || (dayChosen <= 18 && monthChosenPlus1 == 2) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Thorrabl\u00f3t", "Anytime from 20 Jan. - 18 Feb.", "https://en.wikipedia.org/wiki/%C3%9Eorrabl%C3%B3t");
                    checkEventsCounter = 1;
                }
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if ((dayChosen <= 2 && monthChosenPlus1 == 8) || (dayChosen == 31 && monthChosenPlus1 == 7) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "D\u00edsabl\u00f3t", "Anytime from 31 Jul. - 2 Aug.", "https://en.wikipedia.org/wiki/D%C3%ADsabl%C3%B3t");
                    checkEventsCounter = 1;
                }
            } else {
                if ((dayChosen <= 2 && monthChosenPlus1 == 2) || (dayChosen == 31 && monthChosenPlus1 == 1) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "D\u00edsabl\u00f3t", "Anytime from 31 Jan. - 2 Feb.", "https://en.wikipedia.org/wiki/D%C3%ADsabl%C3%B3t");
                    checkEventsCounter = 1;
                }
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if ((dayChosen == 21 && monthChosenPlus1 == 9) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "V\u00e1rbl\u00f3t", "Anytime from 21 Sep.", "https://en.wikipedia.org/wiki/Heathen_holidays#Samfundet_Forn_Sed_Sverige_(Sweden)");
                    checkEventsCounter = 1;
                }
            } else {
                if ((dayChosen == 21 && monthChosenPlus1 == 3) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "V\u00e1rbl\u00f3t", "Anytime from 21 Mar.", "https://en.wikipedia.org/wiki/Heathen_holidays#Samfundet_Forn_Sed_Sverige_(Sweden)");
                    checkEventsCounter = 1;
                }
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                // The day comes from newMoonMonthDay, and the label text is built from the same
                // value, so the label shows whatever day that field holds.
                if ((dayChosen == newMoonMonthDay && monthChosenPlus1 == 10) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "S\u00edgrbl\u00f3t", "Anytime from " + newMoonMonthDay + " Oct.",
                            "https://en.wikipedia.org/wiki/Heathen_holidays#Pre-Christian_Germanic_holidays_and_their_modern_observance");
                    checkEventsCounter = 1;
                }
            } else {
                if ((dayChosen == newMoonMonthDay && monthChosenPlus1 == 4) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "S\u00edgrbl\u00f3t", "Anytime from " + newMoonMonthDay + " Apr.",
                            "https://en.wikipedia.org/wiki/Heathen_holidays#Pre-Christian_Germanic_holidays_and_their_modern_observance");
                    checkEventsCounter = 1;
                }
            }
            // && binds tighter than ||, so this reads as (day ≥ 30 in month 4) or (day 1 in month
            // 5) or the flag, without extra brackets.
            if (dayChosen >= 30 && monthChosenPlus1 == 4 || (dayChosen == 1 &&
                    monthChosenPlus1 == 5) || valhallaFreeNeedsNewEvents) {
                addEventItem(context, "Walpurgis Night", "Anytime from 30 Apr. - 1 May.", "https://en.wikipedia.org/wiki/Walpurgis_Night");
                checkEventsCounter = 1;
            }
            if (dayChosen == 9 && monthChosenPlus1 == 10 || valhallaFreeNeedsNewEvents) {
                // https://en.wikipedia.org/wiki/Leif_Erikson_Day
                addEventItem(context, "Leif Erikson Day", "Anytime from 9 Oct.", "https://en.wikipedia.org/wiki/Leif_Erikson_Day");
                checkEventsCounter = 1;
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if ((dayChosen == 21 && monthChosenPlus1 == 12) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Midsommarbl\u00f3t", "Anytime from 21 Dec.", "https://en.wikipedia.org/wiki/Midsummer");
                    checkEventsCounter = 1;
                }
            } else {
                if ((dayChosen == 21 && monthChosenPlus1 == 6) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Midsommarbl\u00f3t", "Anytime from 21 Jun.", "https://en.wikipedia.org/wiki/Midsummer");
                    checkEventsCounter = 1;
                }
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if ((dayChosen == 31 && monthChosenPlus1 == 1) || (dayChosen == 1 && monthChosenPlus1 == 2) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Sensommarbl\u00f3t", "Anytime from 31 Jan. - 1 Feb.", "https://en.wikipedia.org/wiki/Heathen_holidays#Samfundet_Forn_Sed_Sverige_(Sweden)");
                    checkEventsCounter = 1;
                }
            } else {
                if ((dayChosen == 31 && monthChosenPlus1 == 7) || (dayChosen == 1 && monthChosenPlus1 == 8) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Sensommarbl\u00f3t", "Anytime from 31 Jul. - 1 Aug.", "https://en.wikipedia.org/wiki/Heathen_holidays#Samfundet_Forn_Sed_Sverige_(Sweden)");
                    checkEventsCounter = 1;
                }
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if ((dayChosen == 23 && monthChosenPlus1 == 3) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Haustbl\u00f3t", "Anytime from 23 Mar.", "https://en.wikipedia.org/wiki/Bl%C3%B3t#Beginning_of_winter");
                    checkEventsCounter = 1;
                }
            } else {
                if ((dayChosen == 23 && monthChosenPlus1 == 9) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Haustbl\u00f3t", "Anytime from 23 Sep.", "https://en.wikipedia.org/wiki/Bl%C3%B3t#Beginning_of_winter");
                    checkEventsCounter = 1;
                }
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                if ((dayChosen == 7 && monthChosenPlus1 == 5) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "\u00c1lfabl\u00f3t", "Anytime from 7 May.", "https://en.wikipedia.org/wiki/%C3%81lfabl%C3%B3t");
                    checkEventsCounter = 1;
                }
            } else {
                if ((dayChosen == 7 && monthChosenPlus1 == 11) || valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "\u00c1lfabl\u00f3t", "Anytime from 7 Nov.", "https://en.wikipedia.org/wiki/%C3%81lfabl%C3%B3t");
                    checkEventsCounter = 1;
                }
            }
            if (MainActivity.isSouthernHemisphere.equals("true")) {
                // Same precedence as above: the first three terms group together before the ||.
                // The range runs from day 21 to the end of the month and into day 3 of the next
                // month.
                if (dayChosen >= 21 && monthChosenPlus1 == 6 && dayChosen <= 31 || (dayChosen <= 3 && monthChosenPlus1 == 7) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Yule", "Anytime from 21 Jun. - 3 Jul.", "https://en.wikipedia.org/wiki/Yule");
                    checkEventsCounter = 1;
                }
            } else {
                if (dayChosen >= 21 && monthChosenPlus1 == 12 && dayChosen <= 31 || (dayChosen <= 3 && monthChosenPlus1 == 1) ||
                        valhallaFreeNeedsNewEvents) {
                    addEventItem(context, "Yule", "Anytime from 21 Dec. - 3 Jan.", "https://en.wikipedia.org/wiki/Yule");
                    checkEventsCounter = 1;
                }
            }
            if ((dayChosen == 20 && monthChosenPlus1 == 3) || valhallaFreeNeedsNewEvents) {
                //Ostara
                addEventItem(context, "Ostara", "Anytime from 20 Mar.", "https://en.wikipedia.org/wiki/%C4%92ostre");
                checkEventsCounter = 1;
            }
        }
        // These entries are shared by all three traditions.
        if (celticHolidaysTrue || germanicHolidaysTrue || norseHolidaysTrue) {
            if ((dayChosen == 22 && monthChosenPlus1 == 1) || valhallaFreeNeedsNewEvents) {
                //Lunar New Year
                addEventItem(context, "Lunar New Year", "~22 Jan.", "https://en.wikipedia.org/wiki/Lunar_New_Year");
                checkEventsCounter = 1;
            }
            // Only the day is compared, not the month, so a match holds for whatever month is on
            // screen. Unlike the entries above, the moon entries do not respond to
            // valhallaFreeNeedsNewEvents.
            if (dayChosen == newMoonMonthDay) {
                //New Moon
                addEventItem(context, "New Moon", "Estimated New Moon date", "https://en.wikipedia.org/wiki/Lunar_phase");
                checkEventsCounter = 1;
            }
            if (dayChosen == fullMoonMonthDay) {
                //Full Moon
                addEventItem(context, "Full Moon", "Estimated Full Moon date", "https://en.wikipedia.org/wiki/Lunar_phase");
                checkEventsCounter = 1;
            }
            // Equinox and solstice days are listed per year. A year with no branch here shows
            // neither, and these entries also ignore valhallaFreeNeedsNewEvents.
            if (yearChosen == 2024) {
                if ((monthChosenPlus1 == 3 && dayChosen == 19) || (monthChosenPlus1 == 9 && dayChosen == 22)) {
                    //Equinox
                    addEventItem(context, "Equinox", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            } else if (yearChosen == 2025) {
                if ((monthChosenPlus1 == 3 && dayChosen == 20) || (monthChosenPlus1 == 9 && dayChosen == 23)) {
                    addEventItem(context, "Equinox", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            } else if (yearChosen == 2026) {
                if ((monthChosenPlus1 == 3 && dayChosen == 20) || (monthChosenPlus1 == 9 && dayChosen == 22)) {
                    addEventItem(context, "Equinox", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            } else if (yearChosen == 2027) {
                if ((monthChosenPlus1 == 3 && dayChosen == 20) || (monthChosenPlus1 == 9 && dayChosen == 23)) {
                    addEventItem(context, "Equinox", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            }
            if (yearChosen == 2024) {
                if ((monthChosenPlus1 == 6 && dayChosen == 20) || (monthChosenPlus1 == 12 && dayChosen == 21)) {
                    //Solstice
                    addEventItem(context, "Solstice", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            } else if (yearChosen == 2025) {
                if ((monthChosenPlus1 == 6 && dayChosen == 21) || (monthChosenPlus1 == 12 && dayChosen == 21)) {
                    addEventItem(context, "Solstice", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            } else if (yearChosen == 2026) {
                if ((monthChosenPlus1 == 6 && dayChosen == 21) || (monthChosenPlus1 == 12 && dayChosen == 21)) {
                    addEventItem(context, "Solstice", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            } else if (yearChosen == 2027) {
                if ((monthChosenPlus1 == 6 && dayChosen == 21) || (monthChosenPlus1 == 12 && dayChosen == 22)) {
                    addEventItem(context, "Solstice", "", "https://en.wikipedia.org/wiki/Lunar_phase");
                    checkEventsCounter = 1;
                }
            }
        }
        //Get any custom events if there are any
        if (!MainActivity.customEventsString.isEmpty() || valhallaFreeNeedsCustomEvents) {
            //Replace return key (\n) with "<br>" so the string can be parsed into an array by using this parsing string
            String[] parts = MainActivity.customEventsString.replace("\n", "<br>").split("&newEvent=");
            // Before the split, newlines are turned into "<br>" because "." in a Java regex does
            // not match a line terminator. Without that, the ".*" patterns below would stop at a
            // newline inside a title or description and leave text behind. A string that starts
            // with the separator splits into a leading "" element, e.g. "&newEvent=A&newEvent=B"
            // gives ["", "A", "B"]. The empty entry is skipped below. If the string is empty but
            // valhallaFreeNeedsCustomEvents is true, the split yields [""], so no item is added.
            for (int i = 0; i < parts.length; i++) {
                if (!parts[i].isEmpty()) {
                    // Each number is taken out of the record by deleting everything before its
                    // marker and then everything from the next marker through "&endEvent!". For
                    // example,
                    // "&eventTitle=Feast&eventDescription=x&eventDay=5&eventMonth=3&…&endEvent!"
                    // becomes "5&eventMonth=3&…&endEvent!" and then "5". So a record must hold its
                    // markers in the order title, description, day, month, year, hour, minute,
                    // request code, followed by "&endEvent!". A leftover that is not a plain
                    // integer makes Integer.parseInt throw NumberFormatException. Nothing here
                    // catches it, so the rest of the list is not built.
                    int eventDayAnnual = Integer.parseInt(parts[i].replaceAll("(?s)&eventTitle=.*&eventDay=", "")
                            .replaceAll("&eventMonth=.*&endEvent!", ""));
                    int eventMonthAnnual = Integer.parseInt(parts[i].replaceAll("(?s)&eventTitle=.*&eventMonth=", "")
                            .replaceAll("&eventYear=.*&endEvent!", ""));
                    // Anything after the year that begins with "&event" is cut off here. That
                    // relies on the hour marker following the year directly.
                    int eventYearAnnual = Integer.parseInt(parts[i].replaceAll("(?s)&eventTitle=.*&eventYear=", "")
                            .replaceAll("&event.*&endEvent!", ""));
                    int eventHourAnnual = Integer.parseInt(parts[i].replaceAll("(?s)&eventTitle=.*&eventHour=", "")
                            .replaceAll("&eventMinute=.*&endEvent!", "").replace("&newEvent=", ""));
                    AtomicInteger eventMinuteAnnual = new AtomicInteger(Integer.parseInt(parts[i].replaceAll("(?s)&eventTitle=.*&eventMinute=", "")
                            .replaceAll("&eventRequestCode=.*&endEvent!", "").replace("&newEvent=", "")));
                    // The title is the text between "&eventTitle=" and "&eventDescription=". The
                    // description is the text between "&eventDescription=" and "&eventDay=".
                    String eventTitleAnnual = parts[i].replace("&eventTitle=", "").replaceAll("(?s)&eventDescription=.*&endEvent!", "");
                    String eventDesc = parts[i].replaceAll("(?s)&eventTitle=.*&eventDescription=", "").replaceAll("&eventDay=.*&endEvent!", "");
                    // The stored month is one-based, since it is compared with monthChosenPlus1.
                    // Day, month and year must all match, so a saved entry appears on one date
                    // only. valhallaFreeNeedsCustomEvents lists every saved entry regardless of
                    // date.
                    if ((dayChosen == eventDayAnnual && monthChosenPlus1 == eventMonthAnnual && yearChosen == eventYearAnnual) || valhallaFreeNeedsCustomEvents) {
                        String alarmMinutes = String.valueOf(eventMinuteAnnual.get());
                        // The minutes get a leading zero and the hour does not. For example, hour
                        // 9 and minute 5 give the label "Feast (9:05)".
                        if (alarmMinutes.length() == 1) {
                            alarmMinutes = "0" + alarmMinutes;
                        }
                        // The whole raw record is passed as the third argument, where the built-in
                        // entries pass an article link.
                        addEventItem(context, eventTitleAnnual + " (" + eventHourAnnual + ":" + alarmMinutes + ")", eventDesc,
                                parts[i]);
                        checkEventsCounter = 1;
                    }
                }
            }
        }
        // This Calendar exists only to find the weekday of the chosen date for the weekday-based
        // holidays below. It starts from the current instant, so the time of day carries over,
        // which does not change the weekday.
        Calendar calendarCheck = Calendar.getInstance();
        calendarCheck.set(Calendar.DAY_OF_MONTH, dayChosen);
        calendarCheck.set(Calendar.MONTH, monthChosenPlus1);
        calendarCheck.set(Calendar.YEAR, yearChosen);
        // Locale.ENGLISH fixes the weekday names to English. The equalsIgnoreCase("MONDAY") style
        // checks below depend on that and would never match on a device set to another language.
        SimpleDateFormat df = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // Calendar.set only records field values, and the date is computed at getTime(). This last
        // MONTH assignment is therefore the one in effect, and the one-based value set just above
        // does not take part. The result is the zero-based month, matching Calendar.MONTH.
        // monthName therefore holds the English weekday name of dayChosen/monthChosen/yearChosen,
        // not a month name.
        calendarCheck.set(Calendar.MONTH, monthChosen);
        String monthName = df.format(calendarCheck.getTime());
        //Add holidays that are not lunar dependant
        if (!PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedScotland", false)) {
            //Country not selected, do not check for its holidays
        } else {
            //Public Holidays - Scotland
            //https://en.wikipedia.org/wiki/Public_and_bank_holidays_in_Scotland
            if (monthChosenPlus1 == 1 && dayChosen == 1) { //Check New Year's Day
                // Each Scotland check is a separate if, so a day can show more than one Scotland
                // entry.
                addEventItem(context, "New Year's Day", "Public holiday in Scotland: 1 Jan.", "https://en.wikipedia.org/wiki/New_Year%27s_Day");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 1 && dayChosen == 2) { //Check 2 January, Hogmanay
                addEventItem(context, "Hogmanay", "Public holiday in Scotland: 1-2 Jan.", "https://en.wikipedia.org/wiki/Hogmanay");
                checkEventsCounter = 1;
            }

            // Days 1–7 of any month contain exactly one Monday, so this range plus the weekday
            // test finds the first Monday.
            if (monthChosenPlus1 == 5 && dayChosen <= 7 && monthName.equalsIgnoreCase("MONDAY")) { //Check first Monday of May
                addEventItem(context, "Early May bank holiday", "Public holiday in Scotland: First Monday in May",
                        "https://en.wikipedia.org/wiki/Public_and_bank_holidays_in_Scotland");
                checkEventsCounter = 1;
            }
            // May has 31 days, so days 25–31 contain exactly one Monday, which is the last Monday
            // of the month.
            if (monthChosenPlus1 == 5 && dayChosen >= 25 && monthName.equalsIgnoreCase("MONDAY")) { //Check last Monday of May
                addEventItem(context, "Spring bank holiday", "Public holiday in Scotland: Last Monday in May",
                        "https://en.wikipedia.org/wiki/Public_and_bank_holidays_in_Scotland");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 8 && dayChosen <= 7 && monthName.equalsIgnoreCase("MONDAY")) { //First Monday of August Bank Holiday
                addEventItem(context, "Summer bank holiday", "Public holiday in Scotland: First Monday in August",
                        "https://en.wikipedia.org/wiki/Public_and_bank_holidays_in_Scotland");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 11 && dayChosen == 30) {
                //Saint Andrew's Day
                //https://en.wikipedia.org/wiki/Saint_Andrew%27s_Day
                //is a national holiday in Scotland
                addEventItem(context, "St. Andrew's Day", "Public holiday in Scotland: 30 Nov.", "https://en.wikipedia.org/wiki/Saint_Andrew%27s_Day");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 12 && dayChosen == 25) { //Check Christmas Day
                //https://en.wikipedia.org/wiki/Christmas
                addEventItem(context, "Christmas Day", "Public holiday in Scotland: 25 Dec.", "https://en.wikipedia.org/wiki/Christmas");
                checkEventsCounter = 1;

            }
            if (monthChosenPlus1 == 12 && dayChosen == 26) { //Check Boxing Day
                //Boxing Day
                //https://en.wikipedia.org/wiki/Boxing_Day
                addEventItem(context, "Boxing Day", "Public holiday in Scotland: 26 Dec.", "https://en.wikipedia.org/wiki/Boxing_Day");
                checkEventsCounter = 1;
            }
        }
        // Each country block runs only when its preference is stored as true; a missing key counts
        // as off. Iceland uses separate ifs like Scotland. Easter-based holidays are written out
        // per year, so years without an entry show none of them.
        if (!PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedIceland", false)) {
            //Country not selected, do not check for its holidays
        } else {
            //Public Holidays - Iceland
            if (monthChosenPlus1 == 1 && dayChosen == 1) { //Check New Year's Day
                addEventItem(context, "New Year's Day", "Public holiday in Iceland: 1 Jan.", "https://en.wikipedia.org/wiki/New_Year%27s_Day");
                checkEventsCounter = 1;
            }
            //Additional Holidays
            if (monthChosenPlus1 == 4 && dayChosen == 17 && yearChosen == 2025 || (monthChosenPlus1 == 4 && dayChosen ==
                    2 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 25 && yearChosen == 2027)) {
                //Maundy Thursday - Public holiday in Iceland - Thursday before Easter Sunday
                addEventItem(context, "Maundy Thursday", "Public holiday in Iceland: Thursday before Easter Sunday",
                        "https://en.wikipedia.org/wiki/Maundy_Thursday");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 4 && dayChosen == 18 && yearChosen == 2025 || (monthChosenPlus1 == 4 && dayChosen ==
                    3 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 26 && yearChosen == 2027)) {
                //Good Friday - Public holiday in Iceland - Observed during Holy Week as part of the Paschal Triduum
                addEventItem(context, "Good Friday", "Public holiday in Iceland: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Good_Friday");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 4 && dayChosen == 20 && yearChosen == 2025 || (monthChosenPlus1 == 4 && dayChosen ==
                    5 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 28 && yearChosen == 2027)) {
                //Easter Sunday - Public holiday in Iceland - Observed during Holy Week as part of the Paschal Triduum
                addEventItem(context, "Easter Sunday", "Public holiday in Iceland: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter");
                checkEventsCounter = 1;

            }
            if (monthChosenPlus1 == 4 && dayChosen == 21 && yearChosen == 2025 || (monthChosenPlus1 == 4 && dayChosen ==
                    6 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 29 && yearChosen == 2027)) {
                //Easter Monday - Public holiday in Iceland - Observed during Holy Week as part of the Paschal Triduum
                addEventItem(context, "Easter Monday", "Public holiday in Iceland: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter_Monday");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 4 && dayChosen >= 19 && dayChosen <= 25 && monthName.equalsIgnoreCase("THURSDAY")) {
                //First Thursday After April 18 - Summer Break
                addEventItem(context, "Summer Break", "Public holiday in Iceland: First Thursday after 18 Apr.", "https://en.wikipedia.org/wiki/First_day_of_summer_(Iceland)");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 5 && dayChosen == 1) { //Check May Day
                //https://en.wikipedia.org/wiki/May_Day
                addEventItem(context, "May Day", "Public holiday in Iceland: 1 May.", "https://en.wikipedia.org/wiki/May_Day");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 5 && dayChosen == 29 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    14 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 6 && yearChosen == 2027)) {
                //Ascension Day
                //https://en.wikipedia.org/wiki/Feast_of_the_Ascension
                addEventItem(context, "Ascension Day", "Public holiday in Iceland: After Easter", "https://en.wikipedia.org/wiki/Feast_of_the_Ascension");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 6 && dayChosen == 8 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    24 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 16 && yearChosen == 2027)) { //Check Whit Sunday
                //Whit Sunday
                //https://en.wikipedia.org/wiki/Pentecost
                addEventItem(context, "Whit Sunday", "Public holiday in Iceland: After Easter", "https://en.wikipedia.org/wiki/Pentecost");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 6 && dayChosen == 9 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    25 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 17 && yearChosen == 2027)) { //Check Whit Monday
                //Whit Monday - the day after Whit Sunday
                //https://en.wikipedia.org/wiki/Whit_Monday
                addEventItem(context, "Whit Monday", "Public holiday in Iceland: After Easter", "https://en.wikipedia.org/wiki/Whit_Monday");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 6 && dayChosen == 17) { //National Day
                //https://en.wikipedia.org/wiki/Icelandic_National_Day
                addEventItem(context, "National Day", "Public holiday in Iceland: 17 Jun.", "https://en.wikipedia.org/wiki/Icelandic_National_Day");
                checkEventsCounter = 1;
            }
            // Same seven-day window as the first Monday of May: days 1–7 of August hold exactly
            // one Monday.
            if (monthChosenPlus1 == 8 && dayChosen <= 7 && monthName.equalsIgnoreCase("MONDAY")) { //First Monday of August Bank Holiday
                //https://en.wikipedia.org/wiki/Commerce_Day
                addEventItem(context, "Commerce Day", "Public holiday in Iceland: First Monday in August", "https://en.wikipedia.org/wiki/Commerce_Day");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 12 && dayChosen == 24) { //Check Christmas Eve
                //https://en.wikipedia.org/wiki/Christmas_Eve
                addEventItem(context, "Christmas Eve", "Public holiday in Iceland: 24 Dec.", "https://en.wikipedia.org/wiki/Christmas_Eve");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 12 && dayChosen == 25) { //Check Christmas Day
                //https://en.wikipedia.org/wiki/Christmas_Day
                addEventItem(context, "Christmas Day", "Public holiday in Iceland: 25 Dec.", "https://en.wikipedia.org/wiki/Christmas_Day");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 12 && dayChosen == 26) { //Check Boxing Day
                //Boxing Day observed on December 26th
                //https://en.wikipedia.org/wiki/Second_Day_of_Christmas
                addEventItem(context, "Boxing Day", "Public holiday in Iceland: 26 Dec.", "https://en.wikipedia.org/wiki/Second_Day_of_Christmas");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 12 && dayChosen == 31) {
                //New Year's Eve
                //https://en.wikipedia.org/wiki/New_Year%27s_Eve
                addEventItem(context, "New Year's Eve", "Public holiday in Iceland: 31 Dec.", "https://en.wikipedia.org/wiki/New_Year%27s_Eve");
                checkEventsCounter = 1;
            }
        }
        // From Sweden on, each country uses an else-if chain, so the first matching branch wins
        // and at most one entry per country appears on a day. A new holiday on a date that an
        // earlier branch already matches would never be shown. Weekday holidays use a seven-day
        // window that holds exactly one matching weekday, e.g. Saturday within 20–26 June, or
        // within 31 October–6 November.
        if (!PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedSweden", false)) {
            //Country not selected, do not check for its holidays
        } else {
            //Public Holidays - Sweden
            if (monthChosenPlus1 == 1 && dayChosen == 1) { //Check New Year's Day
                addEventItem(context, "New Year's Day", "Public holiday in Sweden: 1 Jan.", "https://en.wikipedia.org/wiki/New_Year%27s_Day");
                checkEventsCounter = 1;
            }
            if (monthChosenPlus1 == 1 && dayChosen == 6) {
                //Epiphany
                //https://en.wikipedia.org/wiki/Epiphany_(holiday)
                addEventItem(context, "Epiphany", "Public holiday in Sweden: 6 Jan.", "https://en.wikipedia.org/wiki/Epiphany_(holiday)");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 18 && yearChosen == 2025 || (monthChosenPlus1 ==
                    4 && dayChosen == 3 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 26 &&
                    yearChosen == 2027)) {
                //Good Friday
                //https://en.wikipedia.org/wiki/Good_Friday
                addEventItem(context, "Good Friday", "Public holiday in Sweden: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Good_Friday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 21 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 6 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 29 && yearChosen == 2027)) {
                //Easter Monday
                //https://en.wikipedia.org/wiki/Easter_Monday
                addEventItem(context, "Easter Monday", "Public holiday in Sweden: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter_Monday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 1) {
                //May Day/International Workers' Day
                //https://en.wikipedia.org/wiki/International_Workers%27_Day
                addEventItem(context, "International Workers' Day", "Public holiday in Sweden: 1 May.", "https://en.wikipedia.org/wiki/International_Workers%27_Day");
                checkEventsCounter = 1;
            } else if ((monthChosenPlus1 == 5 && dayChosen == 29 && yearChosen == 2025) || (monthChosenPlus1 == 5 &&
                    dayChosen == 14 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 6 && yearChosen == 2027)) {
                //Ascension Day
                //https://en.wikipedia.org/wiki/Feast_of_the_Ascension
                addEventItem(context, "Ascension Day", "Public holiday in Sweden: After Easter",
                        "https://en.wikipedia.org/wiki/Feast_of_the_Ascension");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 6) {
                //National Day of Sweden
                //https://en.wikipedia.org/wiki/National_Day_of_Sweden
                addEventItem(context, "National Day of Sweden", "Public holiday in Sweden: 6 Jun.", "https://en.wikipedia.org/wiki/National_Day_of_Sweden");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen >= 20 && dayChosen <= 26 && monthName.equalsIgnoreCase("SATURDAY")) {
                //Midsummer
                //https://en.wikipedia.org/wiki/Midsummer
                addEventItem(context, "Midsummer's Day", "Public holiday in Sweden: Saturday between 20\u201326 Jun.", "https://en.wikipedia.org/wiki/Midsummer");
                checkEventsCounter = 1;
            } else if ((monthChosenPlus1 == 10 && dayChosen >= 31 && monthName.equalsIgnoreCase("SATURDAY")) ||
                    (monthChosenPlus1 == 11 && dayChosen <= 6 && monthName.equalsIgnoreCase("SATURDAY"))) {
                //All Saints' Day
                //https://en.wikipedia.org/wiki/All_Saints%27_Day
                addEventItem(context, "All Saints' Day", "Public holiday in Sweden: Saturday between 31 Oct. - 6 Nov.", "https://en.wikipedia.org/wiki/All_Saints%27_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 25) { //Check Christmas Day
                //Christmas Day
                //https://en.wikipedia.org/wiki/Christmas_Day
                addEventItem(context, "Christmas Day", "Public holiday in Sweden: 25 Dec.", "https://en.wikipedia.org/wiki/Christmas_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 26) { //Check Saint Stephen's Day
                //Saint Stephen's Day
                //https://en.wikipedia.org/wiki/Saint_Stephen%27s_Day
                addEventItem(context, "Saint Stephen's Day", "Public holiday in Sweden: 26 Dec.", "https://en.wikipedia.org/wiki/Saint_Stephen%27s_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 20 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 5 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 28 && yearChosen == 2027)) {
                //Easter Sunday
                //https://en.wikipedia.org/wiki/Easter
                addEventItem(context, "Easter Sunday", "Public holiday in Sweden: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 8 && yearChosen == 2025 || (monthChosenPlus1 == 5 &&
                    dayChosen == 24 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 16 && yearChosen == 2027)) { //Check Pentecost Sunday
                //Pentecost Sunday
                //https://en.wikipedia.org/wiki/Pentecost
                addEventItem(context, "Pentecost Sunday", "Public holiday in Sweden: After Easter",
                        "https://en.wikipedia.org/wiki/Pentecost");
                checkEventsCounter = 1;
            }
        }
        // Else-if chain as for Sweden. Easter-based dates are listed per year.
        if (!PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedNorway", false)) {
            //Country not selected, do not check for its holidays
        } else {
            //Public Holidays - Norway
            if (monthChosenPlus1 == 1 && dayChosen == 1) { //Check New Year's Day
                addEventItem(context, "New Year's Day", "Public holiday in Norway: 1 Jan.", "https://en.wikipedia.org/wiki/New_Year%27s_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 17 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 2 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 25 && yearChosen == 2027)) {
                //Maundy Thursday - Thursday before Easter Sunday
                addEventItem(context, "Maundy Thursday", "Public holiday in Norway: Thursday before Easter Sunday",
                        "https://en.wikipedia.org/wiki/Maundy_Thursday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 18 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 3 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 26 && yearChosen == 2027)) {
                //Good Friday
                //https://en.wikipedia.org/wiki/Good_Friday
                addEventItem(context, "Good Friday", "Public holiday in Norway: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Good_Friday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 20 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 5 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 28 && yearChosen == 2027)) { //Check Easter Sunday
                //Easter Sunday
                //https://en.wikipedia.org/wiki/Easter
                addEventItem(context, "Easter Sunday", "Public holiday in Norway: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 21 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 6 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 29 && yearChosen == 2027)) { //Check Easter Monday
                //Easter Monday
                //https://en.wikipedia.org/wiki/Easter_Monday
                addEventItem(context, "Easter Monday", "Public holiday in Norway: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter_Monday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 1) { //Check May Day
                //https://en.wikipedia.org/wiki/May_Day
                addEventItem(context, "May Day", "Public holiday in Norway: 1 May.", "https://en.wikipedia.org/wiki/May_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 17) { //Check Constitution Day
                //https://en.wikipedia.org/wiki/Constitution_Day_(Norway)
                addEventItem(context, "Constitution Day", "Public holiday in Norway: 17 May.", "https://en.wikipedia.org/wiki/Constitution_Day_(Norway)");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 29 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    14 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 6 && yearChosen == 2027)) { //Check Ascension Day
                //Ascension Day
                //https://en.wikipedia.org/wiki/Feast_of_the_Ascension
                addEventItem(context, "Ascension Day", "Public holiday in Norway: After Easter", "https://en.wikipedia.org/wiki/Feast_of_the_Ascension");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 8 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    24 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 16 && yearChosen == 2027)) { //Check Pentecost Sunday
                //Pentecost Sunday
                //https://en.wikipedia.org/wiki/Pentecost
                addEventItem(context, "Pentecost Sunday", "Public holiday in Norway: After Easter", "https://en.wikipedia.org/wiki/Pentecost");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 9 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    25 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 17 && yearChosen == 2027)) { //Check Whit Monday
                //Whit Monday - the day after Whit Sunday
                //https://en.wikipedia.org/wiki/Whit_Monday
                addEventItem(context, "Whit Monday", "Public holiday in Norway: After Easter", "https://en.wikipedia.org/wiki/Whit_Monday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 25) { //Check Christmas Day
                //Christmas Day
                //https://en.wikipedia.org/wiki/Christmas_Day
                addEventItem(context, "Christmas Day", "Public holiday in Norway: 25 Dec.", "https://en.wikipedia.org/wiki/Christmas_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 26) { //Check Saint Stephen's Day
                //Boxing Day observed on December 26th
                //https://en.wikipedia.org/wiki/Second_Day_of_Christmas
                addEventItem(context, "Boxing Day", "Public holiday in Norway: 26 Dec.", "https://en.wikipedia.org/wiki/Second_Day_of_Christmas");
                checkEventsCounter = 1;
            }
        }
        // Else-if chain as for Sweden. Easter-based dates are listed per year.
        if (!PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedGermany", false)) {
            //Country not selected, do not check for its holidays
        } else {
            if (monthChosenPlus1 == 1 && dayChosen == 1) { //Check New Year's Day
                addEventItem(context, "New Year's Day", "Public holiday in Germany: 1 Jan.", "https://en.wikipedia.org/wiki/New_Year%27s_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 18 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 3 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 26 && yearChosen == 2027)) {
                //Good Friday
                //https://en.wikipedia.org/wiki/Good_Friday
                addEventItem(context, "Good Friday", "Public holiday in Germany: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Good_Friday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 21 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 6 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 29 && yearChosen == 2027)) {
                //Easter Monday
                //https://en.wikipedia.org/wiki/Easter_Monday
                addEventItem(context, "Easter Monday", "Public holiday in Germany: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter_Monday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 1) { //Check May Day
                //https://en.wikipedia.org/wiki/May_Day
                addEventItem(context, "May Day", "Public holiday in Germany: 1 May.", "https://en.wikipedia.org/wiki/May_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 29 && yearChosen == 2025 || (monthChosenPlus1 == 5 &&
                    dayChosen == 14 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 6 && yearChosen == 2027)) {
                //Ascension Day
                //https://en.wikipedia.org/wiki/Feast_of_the_Ascension
                addEventItem(context, "Ascension Day", "Public holiday in Germany: After Easter",
                        "https://en.wikipedia.org/wiki/Feast_of_the_Ascension");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 9 && yearChosen == 2025 || (monthChosenPlus1 == 5 &&
                    dayChosen == 25 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 17 && yearChosen == 2027)) { //Check Whit Monday
                //Whit Monday - the day after Whit Sunday
                //https://en.wikipedia.org/wiki/Whit_Monday
                addEventItem(context, "Whit Monday", "Public holiday in Germany: After Easter", "https://en.wikipedia.org/wiki/Whit_Monday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 10 && dayChosen == 3) {
                //German Unity Day
                //https://en.wikipedia.org/wiki/German_Unity_Day
                addEventItem(context, "German Unity Day", "Public holiday in Germany: 3 Oct.", "https://en.wikipedia.org/wiki/German_Unity_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 25) { //Check Christmas Day
                //Christmas Day
                //https://en.wikipedia.org/wiki/Christmas_Day
                addEventItem(context, "Christmas Day", "Public holiday in Germany: 25 Dec.", "https://en.wikipedia.org/wiki/Christmas_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 26) { //Check Saint Stephen's Day
                //Boxing Day observed on December 26th
                //https://en.wikipedia.org/wiki/Second_Day_of_Christmas
                addEventItem(context, "Boxing Day", "Public holiday in Germany: 26 Dec.", "https://en.wikipedia.org/wiki/Second_Day_of_Christmas");
                checkEventsCounter = 1;
            }
        }
        // Else-if chain as for Sweden. Easter-based dates are listed per year.
        if (!PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedDenmark", false)) {
            //Country not selected, do not check for its holidays
        } else {
            if (monthChosenPlus1 == 1 && dayChosen == 1) { //Check New Year's Day
                addEventItem(context, "New Year's Day", "Public holiday in Denmark: 1 Jan.", "https://en.wikipedia.org/wiki/New_Year%27s_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 17 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 2 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 25 && yearChosen == 2027)) {
                //Maundy Thursday - Thursday before Easter Sunday
                addEventItem(context, "Maundy Thursday", "Public holiday in Denmark: Thursday before Easter Sunday",
                        "https://en.wikipedia.org/wiki/Maundy_Thursday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 18 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 3 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 26 && yearChosen == 2027)) {
                //Good Friday
                //https://en.wikipedia.org/wiki/Good_Friday
                addEventItem(context, "Good Friday", "Public holiday in Denmark: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Good_Friday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 20 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 5 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 28 && yearChosen == 2027)) { //Check Easter Sunday
                //Easter Sunday
                //https://en.wikipedia.org/wiki/Easter
                addEventItem(context, "Easter Sunday", "Public holiday in Denmark: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 4 && dayChosen == 21 && yearChosen == 2025 || (monthChosenPlus1 == 4 &&
                    dayChosen == 6 && yearChosen == 2026) || (monthChosenPlus1 == 3 && dayChosen == 29 && yearChosen == 2027)) { //Check Easter Monday
                //Easter Monday
                //https://en.wikipedia.org/wiki/Easter_Monday
                addEventItem(context, "Easter Monday", "Public holiday in Denmark: Observed during Holy Week as part of the Paschal Triduum",
                        "https://en.wikipedia.org/wiki/Easter_Monday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 29 && yearChosen == 2025 || (monthChosenPlus1 == 5 &&
                    dayChosen == 14 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 6 && yearChosen == 2027)) { //Check Ascension Day
                //Ascension Day
                //https://en.wikipedia.org/wiki/Feast_of_the_Ascension
                addEventItem(context, "Ascension Day", "Public holiday in Denmark: After Easter", "https://en.wikipedia.org/wiki/Feast_of_the_Ascension");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 8 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    24 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 16 && yearChosen == 2027)) { //Check Whit Sunday
                //Whit Sunday
                //https://en.wikipedia.org/wiki/Pentecost
                addEventItem(context, "Whit Sunday", "Public holiday in Denmark: After Easter", "https://en.wikipedia.org/wiki/Pentecost");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 9 && yearChosen == 2025 || (monthChosenPlus1 == 5 && dayChosen ==
                    25 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 17 && yearChosen == 2027)) { //Check Whit Monday
                //Whit Monday - the day after Whit Sunday
                //https://en.wikipedia.org/wiki/Whit_Monday
                addEventItem(context, "Whit Monday", "Public holiday in Denmark: After Easter", "https://en.wikipedia.org/wiki/Whit_Monday");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 5) { //Check Constitution Day
                //https://en.wikipedia.org/wiki/Constitution_Day_(Denmark)
                addEventItem(context, "Constitution Day", "Public holiday in Denmark: 5 Jun.", "https://en.wikipedia.org/wiki/Constitution_Day_(Denmark)");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 25) { //Check Christmas Day
                //Christmas Day
                //https://en.wikipedia.org/wiki/Christmas_Day
                addEventItem(context, "Christmas Day", "Public holiday in Denmark: 25 Dec.", "https://en.wikipedia.org/wiki/Christmas_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 26) { //Check Saint Stephen's Day
                //Boxing Day observed on December 26th
                //https://en.wikipedia.org/wiki/Second_Day_of_Christmas
                addEventItem(context, "Boxing Day", "Public holiday in Denmark: 26 Dec.", "https://en.wikipedia.org/wiki/Second_Day_of_Christmas");
                checkEventsCounter = 1;
            }
        }
        // Else-if chain as for Sweden. Floating Monday and Thursday holidays are written out per
        // year, except Labor Day. Labor Day uses the days 1–7 window with the weekday test, so it
        // works in any year.
        if (!PaganCalendar.prefs.getBoolean("isPublicHolidaySelectedUnitedStates", false)) {
            //Country not selected, do not check for its holidays
        } else {
            if (monthChosenPlus1 == 1 && dayChosen == 1) { //Check New Year's Day
                addEventItem(context, "New Year's Day", "Public holiday in the US: 1 Jan.", "https://en.wikipedia.org/wiki/New_Year%27s_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 1 && dayChosen == 20 && yearChosen == 2025 || (monthChosenPlus1 == 1 &&
                    dayChosen == 19 && yearChosen == 2026) || (monthChosenPlus1 == 1 && dayChosen == 18 && yearChosen == 2027)) {
                //This need to occur on the third Monday of January
                //https://en.wikipedia.org/wiki/Martin_Luther_King_Jr._Day
                addEventItem(context, "Martin Luther King, Jr. Day", "Public holiday in the US: Third Monday of Jan.",
                        "https://en.wikipedia.org/wiki/Martin_Luther_King_Jr._Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 2 && dayChosen == 17 && yearChosen == 2025 || (monthChosenPlus1 == 2 &&
                    dayChosen == 16 && yearChosen == 2026) || (monthChosenPlus1 == 2 && dayChosen == 15 && yearChosen == 2027)) {
                //Washington's Birthday falls on the third Monday of February in the United States
                //https://en.wikipedia.org/wiki/Presidents%27_Day
                addEventItem(context, "Washington's Birthday", "Public holiday in the US: Third Monday of Feb.",
                        "https://en.wikipedia.org/wiki/Presidents%27_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 5 && dayChosen == 26 && yearChosen == 2025 || (monthChosenPlus1 == 5 &&
                    dayChosen == 25 && yearChosen == 2026) || (monthChosenPlus1 == 5 && dayChosen == 31 && yearChosen == 2027)) {
                //This needs to occur on the last Monday of May
                //https://en.wikipedia.org/wiki/Memorial_Day
                addEventItem(context, "Memorial Day", "Public holiday in the US: Last Monday of May.", "https://en.wikipedia.org/wiki/Memorial_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 6 && dayChosen == 19) {
                //https://en.wikipedia.org/wiki/Juneteenth
                addEventItem(context, "Juneteenth National Independence Day", "Public holiday in the US: 19 Jun.", "https://en.wikipedia.org/wiki/Juneteenth");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 7 && dayChosen == 4) {
                //https://en.wikipedia.org/wiki/Independence_Day_(United_States)
                addEventItem(context, "Independence Day", "Public holiday in the US: 4 Jul.", "https://en.wikipedia.org/wiki/Independence_Day_(United_States)");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 9 && (dayChosen >= 1 && dayChosen <= 7) && monthName.equalsIgnoreCase("MONDAY")) {
                //The first Monday of September
                //https://en.wikipedia.org/wiki/Labor_Day
                addEventItem(context, "Labor Day", "Public holiday in the US: First Monday of September.", "https://en.wikipedia.org/wiki/Labor_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 10 && dayChosen == 13 && yearChosen == 2025 || (monthChosenPlus1 == 10 &&
                    dayChosen == 12 && yearChosen == 2026) || (monthChosenPlus1 == 10 && dayChosen == 11 && yearChosen == 2027)) {
                //Columbus Day occurs on the second Monday of October
                //https://en.wikipedia.org/wiki/Columbus_Day
                addEventItem(context, "Columbus Day", "Public holiday in the US: Second Monday of October.", "https://en.wikipedia.org/wiki/Columbus_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 11 && dayChosen == 11) {
                //https://en.wikipedia.org/wiki/Veterans_Day
                addEventItem(context, "Veterans Day", "Public holiday in the US: 11 Nov.", "https://en.wikipedia.org/wiki/Veterans_Day");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 11 && dayChosen == 27 && yearChosen == 2025 || (monthChosenPlus1 == 11 &&
                    dayChosen == 26 && yearChosen == 2026) || (monthChosenPlus1 == 11 && dayChosen == 25 && yearChosen == 2027)) {
                //Thanksgiving Day needs to be the fourth Thursday of November
                //https://en.wikipedia.org/wiki/Thanksgiving
                addEventItem(context, "Thanksgiving Day", "Public holiday in the US: Fourth Thursday of November.",
                        "https://en.wikipedia.org/wiki/Thanksgiving");
                checkEventsCounter = 1;
            } else if (monthChosenPlus1 == 12 && dayChosen == 25) { //Check Christmas Day
                //https://en.wikipedia.org/wiki/Christmas_Day
                addEventItem(context, "Christmas Day", "Public holiday in the US: 25 Dec.", "https://en.wikipedia.org/wiki/Christmas_Day");
                checkEventsCounter = 1;
            }
        }
        // A missing preference counts as "FirstDayOfSumarr", and the stored value is compared
        // without regard to case. A value matching none of the four options adds no "Old New Year"
        // entry.
        if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("FirstDayOfSumarr")) {
            // The match uses newMoonMonthDay, so it only fires in month 4 once that field holds a
            // real day; with the default of 50 it never matches.
            if (monthChosenPlus1 == 4 && dayChosen == newMoonMonthDay) { //Check first day of Summer
                addEventItem(context, "Old New Year", "First Day Of Sumarr", "https://en.wikipedia.org/wiki/New_Year");
                checkEventsCounter = 1;
            }
        } else if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("FirstDayOfVetr")) {
            if (monthChosenPlus1 == 10 && dayChosen == newMoonMonthDay) { //Check first day of Vetr
                addEventItem(context, "Old New Year", "First Day Of Vetr", "https://en.wikipedia.org/wiki/New_Year");
                checkEventsCounter = 1;
            }
        } else if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("FirstThursdayAfterApril18")) {
            // Only days 19–25 in month 4 count, so day 18 itself is excluded even when it is a
            // Thursday.
            if (monthChosenPlus1 == 4 && (dayChosen > 18 && dayChosen <= 25) && monthName.equalsIgnoreCase("THURSDAY")) {
                addEventItem(context, "Old New Year", "First Thursday After April 18", "https://en.wikipedia.org/wiki/New_Year");
                checkEventsCounter = 1;
            }
        } else if (PaganCalendar.prefs.getString("NewYearOverride", "FirstDayOfSumarr").equalsIgnoreCase("Hogmanay")) {
            if (monthChosenPlus1 == 1 && dayChosen == 2) {
                //Old Norse theory
                addEventItem(context, "Old New Year", "Old Norse Hogmanay theory", "https://en.wikipedia.org/wiki/Hogmanay#Possible_Norse_etymologies");
                checkEventsCounter = 1;
            }
        }

        // checkEventsCounter is only ever set to 1 and is used as a flag. Any match above
        // suppresses this line, including custom events and public holidays.
        if (checkEventsCounter == 0) {
            //There are no events for today, tell users there are no events.
            TextView textViewNoEvents = new TextView(context);
            textViewNoEvents.setGravity(Gravity.CENTER);
            textViewNoEvents.setMinHeight(35);
            textViewNoEvents.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            textViewNoEvents.setText(context.getString(R.string.no_events));
            textViewNoEvents.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textViewNoEvents.setPadding(0, 0, 0, 0);
            // The text colour follows MainActivity.isDarkMode, so the line stays readable on a
            // transparent background in either theme.
            if (MainActivity.isDarkMode) {
                textViewNoEvents.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                textViewNoEvents.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
            // This replaces the MATCH_PARENT/WRAP_CONTENT params set above with strDateParams,
            // which adds the margins.
            textViewNoEvents.setLayoutParams(strDateParams);
            layout.addView(textViewNoEvents);
        }
    }

    /*
     * Builds the day view under calendarView_linearLayout_parent: a day-of-week header row, one row
     * per hour, and the stored events of the chosen date placed in the row of their hour.
     */

    // Appends one item row to the parent and never clears it. The context must be an Activity that
    // contains calendarView_linearLayout_parent, and all three strings must be non-null, since
    // isEmpty and contains are called on them.
    @SuppressWarnings({"ConstantConditions", "deprecation"})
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
    @SuppressWarnings({"ConstantConditions", "deprecation"})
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
        LinearLayout linearLayoutHour1 = null, linearLayoutHour2 = null, linearLayoutHour3 = null, linearLayoutHour4 = null,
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
                    // The label text is replaced by the day of week. Events at hour 0 are placed
                    // in this row.
                    getDayOfWeek(context, hour, day, month, year);
                    hour.setText(hour.getText().toString());
                    hour.setPadding(15, 15, 15, 15);

                    mainLinearLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

                    hour.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

                    mainLinearLayout.addView(hour);
                    layout.addView(mainLinearLayout);
                    linearLayoutHour1 = mainLinearLayout;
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
                    String customEventDayString = newEvents.replaceAll("(?s)&eventTitle=.*" + "&eventDay=", "");
                    customEventDayString = customEventDayString.replaceAll("&eventMonth=.*" + "&endEvent!", "");
                    // A non-numeric day, month, year, hour or minute throws NumberFormatException,
                    // which is not caught here. The hour rows are already added when that happens.
                    customEventDay = Integer.parseInt(customEventDayString);

                    String customEventMonthString = newEvents.replaceAll("(?s)&eventTitle=.*" + "&eventMonth=", "");
                    customEventMonthString = customEventMonthString.replaceAll("&eventYear=.*" + "&endEvent!", "");
                    customEventMonth = Integer.parseInt(customEventMonthString);

                    String customEventYearString = newEvents.replaceAll("(?s)&eventTitle=.*" + "&eventYear=", "");
                    // "&event.*" removes from whichever key follows the year. With the order
                    // above, that key is the hour.
                    customEventYearString = customEventYearString.replaceAll("&event.*" + "&endEvent!", "");
                    customEventYear = Integer.parseInt(customEventYearString);

                    String customEventHourString = newEvents.replaceAll("(?s)&eventTitle=.*" + "&eventHour=", "");
                    customEventHourString = customEventHourString.replaceAll("&eventMinute=.*" + "&endEvent!", "");
                    calendarCurrentSelectedHour = Integer.parseInt(customEventHourString);

                    // the minute is only parsed, so a malformed event fails here
                    String customEventMinuteString = newEvents.replaceAll("(?s)&eventTitle=.*" + "&eventMinute=", "");
                    customEventMinuteString = customEventMinuteString.replaceAll("&eventRequestCode=.*" + "&endEvent!", "");
                    Integer.parseInt(customEventMinuteString);

                    // A literal replace removes every "&eventTitle=" in the record. The title is
                    // then the text before "&eventDescription=".
                    calendarCurrentSelectedTitle = newEvents.replace("&eventTitle=", "");
                    calendarCurrentSelectedTitle = calendarCurrentSelectedTitle.replaceAll("(?s)&eventDescription=.*" + "&endEvent!", "");

                    calendarCurrentSelectedDescription = newEvents.replaceAll("(?s)&eventTitle=.*" + "&eventDescription=", "");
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
                        // in linearLayoutHour14, labelled 13:00. Hour 0 goes into the header row.
                        switch (calendarCurrentSelectedHour) {
                            case 0: {
                                linearLayoutHour1.addView(event);
                                linearLayoutHour1.setWeightSum(linearLayoutHour1.getChildCount() - 1);
                                break;
                            }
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

    // This section of the class that manages the pagan calendar covers
    // refreshing and showing event details, formatting the weekday header, and calculating moon age and phase.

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
            int eventDay = Integer.parseInt(eventInfoString.replaceAll("(?s)&eventTitle=.*&eventDay=", "").replaceAll("&eventMonth=.*&endEvent!", "").replace("&newEvent=", ""));
            int eventMonth = Integer.parseInt(eventInfoString.replaceAll("(?s)&eventTitle=.*&eventMonth=", "").replaceAll("&eventYear=.*&endEvent!", "").replace("&newEvent=", ""));
            int eventYear;
            if (eventInfoString.replaceAll("(?s)&eventTitle=.*&eventYear=", "").contains("&eventWeek=")) {
                eventYear = Integer.parseInt(eventInfoString.replaceAll("(?s)&eventTitle=.*&eventYear=", "").replaceAll("&eventWeek=.*&endEvent!", "").replace("&newEvent=", ""));
            }
            else {
                eventYear = Integer.parseInt(eventInfoString.replaceAll("(?s)&eventTitle=.*&eventYear=", "").replaceAll("&eventNotification=.*&endEvent!", "").replace("&newEvent=", ""));
            }
            int eventWeek = 0;
            // The week is read only when both keys are present. An empty value keeps 0.
            if (eventInfoString.contains("&eventWeek=") && eventInfoString.contains("&eventYear=")) {
                String eventWeekString = eventInfoString.replaceAll("(?s)&eventTitle=.*&eventWeek=", "").replaceAll("&eventNotification=.*&endEvent!", "");
                if (!eventWeekString.isEmpty()) eventWeek = Integer.parseInt(eventWeekString.replace("&newEvent=", ""));
            }

            int eventHour = Integer.parseInt(eventInfoString.replaceAll("(?s)&eventTitle=.*&eventHour=", "").replaceAll("&eventMinute=.*&endEvent!", "").replace("&newEvent=", ""));
            int eventMinute = Integer.parseInt(eventInfoString.replaceAll("(?s)&eventTitle=.*&eventMinute=", "").replaceAll("&eventRequestCode=.*&endEvent!", "").replace("&newEvent=", ""));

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

                    int eventDay = Integer.parseInt(splitCustomEventsStringSingle.replaceAll("(?s)&eventTitle=.*&eventDay=", "").replaceAll("&eventMonth=.*&endEvent!", ""));
                    int eventMonth = Integer.parseInt(splitCustomEventsStringSingle.replaceAll("(?s)&eventTitle=.*&eventMonth=", "").replaceAll("&eventYear=.*&endEvent!", ""));
                    // After the year only "&event..." keys follow, so deleting from the first
                    // remaining &event through &endEvent! leaves just the year digits, with or
                    // without a week field.
                    int eventYear = Integer.parseInt(splitCustomEventsStringSingle.replaceAll("(?s)&eventTitle=.*&eventYear=", "").replaceAll("&event.*&endEvent!", ""));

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
            // else is reached only for out-of-range input. The southern names match the northern
            // ones, since waxing and waning are the same in both hemispheres.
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

    /*
     * Month date and event lookups
     */

  public String calculateLunarMoon(int month, int day, int year) {
    // Calling the method to determine the age of the moon
    double moonAge = determineMoonAge(year, month, day);
    String moon;
    // Calling the method to determine the moon phase
    moon = determineMoon(moonAge);
    // Printing the current moon phase and moon age/illumination to the log
    String s = "calculateLunarMoon: " + month + "/" + day + "/" + year + ", the moon phase is " + moon + " and moon age/illumination is " + moonAge;
    Log.d("ContentValues", s);
    // Returning the current moon phase
    return moon;
  }

  // Calculating the moon phase emoji based
  // on the given date and
  // printing it accordingly
  public String calculateLunarPhase(int month, int day, int year) {
    String moon;
    // determineMoonAge takes (year, month, day), while this method takes (month, day, year).
    double moonAge = determineMoonAge(year, month, day);
    // The emoji override compares the selected day, so it is pointed at this date for the call.
    int selectedDay = calendarCurrentSelectedDay;
    calendarCurrentSelectedDay = day;
    moon = determineMoonEmoji(moonAge);
    calendarCurrentSelectedDay = selectedDay;
    System.out.println("On " + month + "/" + day + "/" + year + ", the moon phase is " + moon);
    return moon;
  }


  /**
   * Builds the multi-line text for the lunisolar dialog. monthNumber is 1–12 here, unlike
   * getEventMonth and getMonthSeason, which take 0–11.
   */
  public String getLunisolarInfo(Context context, boolean translateForNorseCalendar_isTwigTranslation, final int day, int monthNumber, final int year) {
    String string = "";
    Calendar calInstance = Calendar.getInstance();
    // Calendar.MONTH is zero-based, so a 1–12 month needs the minus one. The time of day stays at
    // the current time, because Calendar.getInstance() is not cleared.
    calInstance.set(Calendar.MONTH, monthNumber - 1);
    calInstance.set(Calendar.YEAR, year);
    calInstance.set(Calendar.DAY_OF_MONTH, day);
    String s = "Date: " + Norse.formatDateToString(calInstance.getTime());
    string += s;
    string += "\nMoon Phase: " + calculateLunarMoon(monthNumber, day, year);
    string += "\nMoon Age: " + getMoonAgeString(year, monthNumber, day);
    String moonIllumination = String.valueOf(determineMoonIllumination(year, monthNumber, day));
    // The double is printed with String.valueOf, so a very small value comes out in scientific
    // notation, such as 5.0E-5. That form is shown as a fixed "0.50" instead.
    if (moonIllumination.contains("E-5")) {
      moonIllumination = "0.50";
    }
    // This cuts the text to four characters rather than rounding it, for example 12.3456 becomes
    // "12.3" and 0.1234 becomes "0.12".
    if (moonIllumination.length() >= 4) {
      moonIllumination = moonIllumination.substring(0, 4);
    }
    string += "\nMoon Illumination: " + moonIllumination + "%";
    // getMonthSeason expects a zero-based month, hence monthNumber - 1.
    string += "\nSeason: " + getMonthSeason(context, day, monthNumber - 1, year);
    String  translatedForNorseCalendar_disclaimer_suffix = "\n\nInformation shown is subject to change and may be inaccurate depending on factors such as time, region, date, etc.";
    Log.d("ContentValues", "getLunisolarInfo: " + getMonthSeason(context, day, monthNumber - 1, year) + " | month: " + String.valueOf(monthNumber));

    string += translatedForNorseCalendar_disclaimer_suffix;
    return string;
  }

  public void lunisolarInfoDialog(Context context, boolean translateForNorseCalendar_isTwigTranslation, int day, int monthNumber, int year) {
    // The title ends with the phase string from calculateLunarPhase, so it changes with the
    // selected date.
    final String recentlySelectedDate = "Lunisolar info (beta) " + calculateLunarPhase(monthNumber, day, year);

    final String dialogTemp = getLunisolarInfo(context, translateForNorseCalendar_isTwigTranslation, day, monthNumber, year);

    // Show the dialog
    final Norse norse = new Norse();

    // The flag only changes the button labels and their order. It has no effect on the body text.
    if (translateForNorseCalendar_isTwigTranslation == true) {
      norse.customDialog(context, recentlySelectedDate + "", dialogTemp + "", context.getString(R.string.dismiss), context.getString(R.string.norse_calendar), "");
    } else {
      norse.customDialog(context, recentlySelectedDate + "", dialogTemp + "", "Calendar settings", context.getString(R.string.dismiss), "");
    }
  }

  /**
   * Returns the Norse month name for a Gregorian date. monthNumberZeroIndex is 0–11. The result
   * may be passed through replaceMonthNames and, if the preference is on, through the twig-rune
   * translation.
   */
  public String getEventMonth(Context context, final int day, final int monthNumberZeroIndex, int year) {
    // Convert the monthNumber to a 1-12 data number set (we don't count from zero when it comes to months)
    int month = monthNumberZeroIndex + 1;
    final String preferredReligion = MainActivity.preferredReligion;
    String monthName = "";
    boolean translateForNorseCalendar = true;
    final Calendar calInstance = Calendar.getInstance();
    calInstance.set(Calendar.DAY_OF_MONTH, day);
    calInstance.set(Calendar.MONTH, month - 1);
    calInstance.set(Calendar.YEAR, year);
    // Determine the day of the new moon
    if (newMoonMonthDay == 50) {
      int totalDaysInMonth = calInstance.getActualMaximum(Calendar.DAY_OF_MONTH);
      // The loop does not stop at the first match, so the last new-moon day of the month wins.
      for (int i = 1; i < totalDaysInMonth + 1; i++) {
        String calculateLunarPhase = calculateLunarPhase(month, i, year);
        // A day counts as a new moon only when calculateLunarPhase returns exactly this string.
        if (calculateLunarPhase.equals("\uD83C\uDF11")) {
          // In January, a new moon on days 1–10 is ignored, and a later one is moved back seven
          // days. For example, a new moon on the 24th gives 17. If January has only an early new
          // moon, the value stays 50.
          if (monthNumberZeroIndex == 0) {
            if (i > 10) {
              newMoonMonthDay = (i - 7);
            }
          } else {
            newMoonMonthDay = i;
          }
        }
      }
    }
    Log.d("ContentValues", "getEventMonth: setNewMoonMonthDay: " + newMoonMonthDay + " month=" + month);

    monthName = getFixedMonthDate(month, day);
    // A non-empty result from getFixedMonthDate takes precedence and skips all the new-moon
    // ranges.
    if (monthName.isEmpty()) {
      // A day before newMoonMonthDay still belongs to the previous Norse month. With
      // newMoonMonthDay 17, January 16 is Mǫrsugr and January 17 is Þorri. If the value is still
      // 50, "day <= 49" holds for every day, so all of January falls into this branch.
      if ((month == 12 && day >= 21) || (month == 1 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Mǫrsugr";
      }
      else if ((month == 1 && day >= newMoonMonthDay) || (month == 2 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Þorri";
      }
      else if ((month == 2 && day >= newMoonMonthDay) || (month == 3 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Góa";
      }
      else if ((month == 3 && day >= newMoonMonthDay) || (month == 4 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Einmánuðr";
      }
      else if ((month == 4 && day >= newMoonMonthDay) || (month == 5 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Harpa";
      }
      else if ((month == 5 && day >= newMoonMonthDay) || (month == 6 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Skerpla";
      }
      else if ((month == 6 && day >= newMoonMonthDay) || (month == 7 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Sólmánuðr";
      }
      else if ((month == 7 && day >= newMoonMonthDay) || (month == 8 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Heyannir";
      }
      else if ((month == 8 && day >= newMoonMonthDay) || (month == 9 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Tvímánuðr";
      }
      else if ((month == 9 && day >= newMoonMonthDay) || (month == 10 && day <= newMoonMonthDay - 1)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Haustmánuðr";
      }
      else if ((month == 10 && day >= newMoonMonthDay) || (month == 11 && day <= newMoonMonthDay + 7)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Gormánuðr";
      } else if ((month == 11 && day >= newMoonMonthDay + 7) || (month == 12 && day <= 20)) {
        if (preferredReligion.equals("angloSaxon")) {
          translateForNorseCalendar = true;
        } else if (preferredReligion.equals("germanic")) {
          translateForNorseCalendar = true;
        }
        monthName = "Ýlir";
      }
    }
    monthName = replaceMonthNames(monthName);

    SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor prefsEdit = prefs.edit();
    // Get the isAutoTranslateRunesCalendar value from SharedPreferences
    boolean isAutoTranslateRunesCalendar = prefs.getBoolean("isAutoTranslateRunesCalendar", false);
    // translateForNorseCalendar is true on every path above, so only the
    // isAutoTranslateRunesCalendar preference, which defaults to false, decides whether the name
    // is translated.
    if (translateForNorseCalendar == true) {
      if (isAutoTranslateRunesCalendar == true) {
        Norse norse = new Norse();
        String norseTranslation = norse.youngerFutharkShortTwigTranslationCalendar(monthName, true);
        monthName = norseTranslation;
        translateForNorseCalendar = false;
      }
    }

    // Return this month's name
    return monthName;
  }



  /**
   * Uses the same date ranges as getEventMonth, grouped three Norse months per season. Vetr runs
   * from December 21 up to the day before the March new-moon day, and so on through the year.
   */
  public String getMonthSeason(Context context, final int day, final int monthNumberZeroIndex, int year) {
    // Convert the monthNumber to a 1-12 data number set (we don't count from zero when it comes to months)
    int month = monthNumberZeroIndex + 1;
    String season = "";
    final Calendar calInstance = Calendar.getInstance();
    calInstance.set(Calendar.DAY_OF_MONTH, day);
    calInstance.set(Calendar.MONTH, month - 1);
    calInstance.set(Calendar.YEAR, year);

    final String preferredReligion = MainActivity.preferredReligion;
    // Determine the day of the new moon
    if (newMoonMonthDay == 50) {
      int totalDaysInMonth = calInstance.getActualMaximum(Calendar.DAY_OF_MONTH);
      for (int i = 1; i < totalDaysInMonth + 1; i++) {
        String calculateLunarPhase = calculateLunarPhase(month, i, year);
        if (calculateLunarPhase.equals("\uD83C\uDF11")) {
          if (monthNumberZeroIndex == 0) {
            if (i > 10) {
              newMoonMonthDay = (i - 7);
            }
          } else {
            newMoonMonthDay = i;
          }
        }
      }
    }
    Log.d("ContentValues", "getMonthSeason: setNewMoonMonthDay: " + newMoonMonthDay + " month=" + month);

    if ((month == 12 && day >= 21) || (month == 1 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Vetr (Winter)";
    }
    else if ((month == 1 && day >= newMoonMonthDay) || (month == 2 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Vetr (Winter)";
    }
    else if ((month == 2 && day >= newMoonMonthDay) || (month == 3 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Vetr (Winter)";
    }
    else if ((month == 3 && day >= newMoonMonthDay) || (month == 4 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Vár (Spring)";
    }
    else if ((month == 4 && day >= newMoonMonthDay) || (month == 5 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Vár (Spring)";
    }
    else if ((month == 5 && day >= newMoonMonthDay) || (month == 6 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Vár (Spring)";
    }
    else if ((month == 6 && day >= newMoonMonthDay) || (month == 7 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Sumarr (Summer)";
    }
    else if ((month == 7 && day >= newMoonMonthDay) || (month == 8 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Sumarr (Summer)";
    }
    else if ((month == 8 && day >= newMoonMonthDay) || (month == 9 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
      season = "Sumarr (Summer)";
    }
    else if ((month == 9 && day >= newMoonMonthDay) || (month == 10 && day <= newMoonMonthDay - 1)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
        season = "Haust (Autumn/Fall)";
    }
    else if ((month == 10 && day >= newMoonMonthDay) || (month == 11 && day <= newMoonMonthDay + 7)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
        season = "Haust (Autumn/Fall)";
    } else if ((month == 11 && day >= newMoonMonthDay + 7) || (month == 12 && day <= 20)) {
      if (preferredReligion.equals("angloSaxon")) {
      } else if (preferredReligion.equals("germanic")) {
      }
        season = "Haust (Autumn/Fall)";
    }

    season = replaceMonthNames(season);
    return season;
  }



  /**
   * monthNumber is compared with Calendar.MONTH, so it must be 0–11. The year comes from the
   * static calendarCurrentSelectedYear, not from a parameter, so that field must match the month
   * being drawn.
   */
  public void getMonthDayColour(Context context, final int day, final int monthNumber, final TextView dateCell) {
    final String preferredReligion = MainActivity.preferredReligion;
    // Highlight the cell of today's date so the user knows what the date is even when viewing the future or the past
    if (day == Calendar.getInstance().get(Calendar.DAY_OF_MONTH) && monthNumber == Calendar.getInstance().get(Calendar.MONTH) && calendarCurrentSelectedYear == Calendar.getInstance().get(Calendar.YEAR)) {
      // This is the current date
      dateCell.setTextColor(ContextCompat.getColor(context, R.color.red_light));
    } else {
      // This is not the current date
      // Check if the calendar is set to dark mode
      if (MainActivity.isDarkMode == true) {
        // This is dark mode
        dateCell.setTextColor(ContextCompat.getColor(context, R.color.white));
      } else {
        // This is light mode
        dateCell.setTextColor(ContextCompat.getColor(context, R.color.black));
      }
    }
    if (preferredReligion.equals("norse")) {
    } else if (preferredReligion.equals("angloSaxon")) {
    } else if (preferredReligion.equals("germanic")) {
    } else if (preferredReligion.equals("angloSaxon")) {
    } else if (preferredReligion.equals("germanic")) {
    }

  }

  public void showDoNotDisturbDialog(Context context) {
    // Create custom dialog object
    Dialog dialog = new Dialog(context, R.style.AlertDialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    // Adding this line cancels the dialog when the user taps outside the dialog boundary.
    dialog.setCanceledOnTouchOutside(true);

    dialog.setContentView(R.layout.activity_calendar_startup);

    WindowManager.LayoutParams WMLP = new WindowManager.LayoutParams();
    WMLP.copyFrom(dialog.getWindow().getAttributes());
    WMLP.width = WindowManager.LayoutParams.MATCH_PARENT;
    WMLP.height = WindowManager.LayoutParams.MATCH_PARENT;
    WMLP.gravity = Gravity.CENTER;

    AppCompatButton appCompatButton = dialog.findViewById(R.id.activity_startup_welcome_continue_appCompatButton);
    appCompatButton.setOnClickListener(view -> {
      // Check if OS is Android 6+
      if (Build.VERSION.SDK_INT >= 23) {
        Intent intent = new Intent();
        // ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS supports SDK 23 and up
        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        context.startActivity(intent);
      } else {
        Intent intent = new Intent();
        // Fall back to the general settings screen
        intent.setAction(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
      }
    });


    AppCompatButton appCompatButton1 = dialog.findViewById(R.id.activity_startup_welcome_skip_appCompatButton);
    appCompatButton1.setOnClickListener(view -> {
      // create an intent to open the settings app
      Intent intent = new Intent();

      // define some helper fields
      String SETTINGS_ACTION_APP_NOTIFICATION_SETTINGS = "android.settings.APP_NOTIFICATION_SETTINGS";
      String SETTINGS_FIELD_APP_PACKAGE = "app_package";
      String SETTINGS_FIELD_APP_UID = "app_uid";
      String SETTINGS_EXTRA_APP_PACKAGE = "android.provider.extra.APP_PACKAGE";

      // This is the value of Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000). It is needed to start an
      // activity when the context is not an Activity.
      int FLAG_ACTIVITY_NEW_TASK = 268435456;

      intent.setAction(SETTINGS_ACTION_APP_NOTIFICATION_SETTINGS);

      intent.addFlags(FLAG_ACTIVITY_NEW_TASK);

      // Older Android releases read app_package and app_uid, and newer ones read the package extra
      // below. Setting all three lets one intent work across versions.
      intent.putExtra(SETTINGS_FIELD_APP_PACKAGE,
                context.getPackageName());

      intent.putExtra(SETTINGS_FIELD_APP_UID, context.getApplicationInfo().uid);

      // Package name extra used by newer Android versions
      intent.putExtra(SETTINGS_EXTRA_APP_PACKAGE, context.getPackageName());

      // fire off the intent
      context.startActivity(intent);
    });

    // The next and skip buttons only dismiss the dialog. They open no settings screen.
    AppCompatButton appCompatButton2 = dialog.findViewById(R.id.activity_startup_next);
    appCompatButton2.setOnClickListener(view -> {
      // Just close the dialog
      dialog.dismiss();
    });

    AppCompatButton appCompatButton3 = dialog.findViewById(R.id.activity_startup_skip);
    appCompatButton3.setOnClickListener(view -> {
      // Just close the dialog
      dialog.dismiss();
    });

    RelativeLayout relativeLayout = dialog.findViewById(R.id.activity_startup_relativeLayout_parent);
    Norse norse = new Norse();
    norse.setWallpaperWithStatusBarTint(context, relativeLayout, dialog);
    norse.setWallpaperDialogTint(context, relativeLayout, dialog);
    dialog.show();
    // The copied attributes are applied after show(), giving the window full-screen width and
    // height and centre gravity.
    dialog.getWindow().setAttributes(WMLP);

  }

    /*
     * Builders for the bottom-sheet dialogs used by the pagan calendar: the Celtic religion chooser,
     * the month chooser and the Old Norse calendar info.
     */

    /**
     *
     * Method that launches Celtic pagan religion dialog.
     *
     */
    public void getCelticOptionsDialog(Context context) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        NestedScrollView nestedScrollView = bottomSheetDialog.findViewById(R.id.religion_chooser_scrollView);
        if (nestedScrollView != null) {
            BottomSheetBehavior<?> behavior = bottomSheetDialog.getBehavior();
            behavior.setPeekHeight(nestedScrollView.getHeight());
        }
        // The content view has to be set before the button lookups below, because findViewById on
        // the dialog only searches the layout installed here.
        bottomSheetDialog.setContentView(R.layout.celtic_religion_chooser);
        AppCompatButton appCompatButton = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_old_irish);
        // Every chooser button follows the same steps. It closes the sheet, writes the choice to
        // both the editor and the MainActivity static fields so stored and in-memory values agree,
        // then relaunches only if the religion changed. Keep the eight handlers in step when
        // editing one.
        appCompatButton.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celticOldIrish");
            MainActivity.preferredReligion = "celticOldIrish";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            // Choosing any religion sets the notification flag to "1", including re-selecting the
            // current one.
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            // apply() writes the preferences asynchronously. The static fields above are what the
            // relaunched activity can rely on straight away.
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celticOldIrish")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
                // activities above it are removed, so this does not stack a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        AppCompatButton appCompatButton2 = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_old_irish_later);
        appCompatButton2.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celticOldIrishLater");
            MainActivity.preferredReligion = "celticOldIrishLater";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celticOldIrishLater")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        AppCompatButton appCompatButton3 = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_irish);
        appCompatButton3.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celticIrish");
            MainActivity.preferredReligion = "celticIrish";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celticIrish")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        AppCompatButton appCompatButton4 = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_gaidhlig);
        appCompatButton4.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celtic");
            MainActivity.preferredReligion = "celtic";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celtic")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        AppCompatButton appCompatButton5 = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_manx);
        appCompatButton5.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celticManx");
            MainActivity.preferredReligion = "celticManx";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celticManx")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        AppCompatButton appCompatButton6 = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_welsh);
        appCompatButton6.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celticWelsh");
            MainActivity.preferredReligion = "celticWelsh";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celticWelsh")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        AppCompatButton appCompatButton7 = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_cornish);
        appCompatButton7.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celticCornish");
            MainActivity.preferredReligion = "celticCornish";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celticCornish")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        AppCompatButton appCompatButton8 = bottomSheetDialog.findViewById(R.id.celtic_religion_chooser_appCompatButton_breton);
        appCompatButton8.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String preferredReligionCurrent = MainActivity.preferredReligion;
            MainActivity.editor.putString("preferredReligion", "celticBreton");
            MainActivity.preferredReligion = "celticBreton";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            MainActivity.editor.apply();
            if (!preferredReligionCurrent.equals("celticBreton")) { // Relaunch the main activity so the new religion takes effect
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        // Marks the current choice in red. The values are mutually exclusive, so at most one
        // button changes. A value outside these eight, such as a non-Celtic religion, leaves every
        // button in its layout colour. The branch order differs from the button order, which is
        // harmless because only one can match.
        if (MainActivity.preferredReligion.equals("celticOldIrish")) {
            appCompatButton.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (MainActivity.preferredReligion.equals("celticOldIrishLater")) {
            appCompatButton2.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (MainActivity.preferredReligion.equals("celticIrish")) {
            appCompatButton3.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (MainActivity.preferredReligion.equals("celticManx")) {
            appCompatButton5.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (MainActivity.preferredReligion.equals("celticWelsh")) {
            appCompatButton6.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (MainActivity.preferredReligion.equals("celticCornish")) {
            appCompatButton7.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (MainActivity.preferredReligion.equals("celticBreton")) {
            appCompatButton8.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (MainActivity.preferredReligion.equals("celtic")) {
            appCompatButton4.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        }

        // The mask keeps only the night-mode bits of uiMode. UI_MODE_NIGHT_UNDEFINED matches
        // neither case, and then the status and navigation bar colours are left untouched.
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active
                if (Build.VERSION.SDK_INT >= 23) {
                    bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                } else if (Build.VERSION.SDK_INT >= 21) {
                    bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                }
                // setNavigationBarColor and setStatusBarColor only exist from API 21, so these
                // calls are guarded by SDK level.
                if (Build.VERSION.SDK_INT >= 21) {
                    bottomSheetDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case Configuration.UI_MODE_NIGHT_YES:  // Night mode is active
                if (Build.VERSION.SDK_INT >= 23) {
                    bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                } else if (Build.VERSION.SDK_INT >= 21) {
                    bottomSheetDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    bottomSheetDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                break;
        }
        bottomSheetDialog.show();
    }

    /**
     *
     * Method to show the month chooser dialog for the calendar.
     * @param context The context of the activity/fragment.
     * @param astrologyTopic Name of the currently selected month, which is highlighted in the list.
     *
     */
    public void showMonthChooserDialog(Context context, String astrologyTopic) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        NestedScrollView nestedScrollView = bottomSheetDialog.findViewById(R.id.update_scrollView);
        if (nestedScrollView != null) {
            BottomSheetBehavior<?> behavior = bottomSheetDialog.getBehavior();
            behavior.setPeekHeight(nestedScrollView.getHeight());
        }
        // The birth rune chooser layout is reused as a generic list container. Month rows are
        // added to its birth_rune_chooser_parent at runtime.
        bottomSheetDialog.setContentView(R.layout.birth_rune_chooser_dialog);

        // Defaults to day mode, so an undefined night-mode setting gets the black text colour.
        boolean isNightMode = false;
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                isNightMode = true;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                break;
        }

        TextView textView = bottomSheetDialog.findViewById(R.id.birth_rune_chooser_textView);
        LinearLayout linearLayout = bottomSheetDialog.findViewById(R.id.birth_rune_chooser_parent);
        // A single LayoutParams instance is shared by all twelve rows. The margins are in raw
        // pixels (25 px per side), not dp, so their visual size varies with screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(25, 25, 25, 25);
        // Array order matters for the English names only. The Calendar month index is derived from
        // the name below, not from the position.
        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

        for (String m : months) {
            TextView monthTv = new TextView(context);
            monthTv.setText(m);
            monthTv.setGravity(Gravity.CENTER_HORIZONTAL);
            monthTv.setTextSize(20);

            if (isNightMode) {
                monthTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                monthTv.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // The red highlight is applied after the theme colour so that it overrides it. The
            // match is exact and case-sensitive, so astrologyTopic must be a non-null English
            // month name as spelled here, or no row is highlighted.
            if (astrologyTopic.equals(m)) {
                monthTv.setTextColor(ContextCompat.getColor(context, R.color.red));
            }
            // Maps the name to the zero-based month used by java.util.Calendar, for example
            // "March" -> 2 and "December" -> 11. Every name in the array has a branch, so the
            // initial 0 is never left in place by a miss.
            int monthInt = 0;
            if (m.equals("January")) {
                monthInt = 0;
            } else if (m.equals("February")) {
                monthInt = 1;
            } else if (m.equals("March")) {
                monthInt = 2;
            } else if (m.equals("April")) {
                monthInt = 3;
            } else if (m.equals("May")) {
                monthInt = 4;
            } else if (m.equals("June")) {
                monthInt = 5;
            } else if (m.equals("July")) {
                monthInt = 6;
            } else if (m.equals("August")) {
                monthInt = 7;
            } else if (m.equals("September")) {
                monthInt = 8;
            } else if (m.equals("October")) {
                monthInt = 9;
            } else if (m.equals("November")) {
                monthInt = 10;
            } else if (m.equals("December")) {
                monthInt = 11;
            }
            // Lambdas can only capture effectively final locals, and monthInt is reassigned above,
            // so it is copied here.
            int finalMonthInt = monthInt;
            monthTv.setOnClickListener(e -> {
                // Show the first day of the chosen month in the current year
                int calendarCurrentSelectedDay = 1;
                int calendarCurrentSelectedMonth = finalMonthInt;
                // The year always comes from the device clock, not from the year currently shown.
                // Picking "March" while viewing another year jumps to 1 March of the current year.
                int calendarCurrentSelectedYear = Calendar.getInstance().get(Calendar.YEAR);
                createCalendar(context, calendarCurrentSelectedDay, calendarCurrentSelectedMonth, calendarCurrentSelectedYear);
                // The sheet is dismissed only after createCalendar returns, so the new calendar is
                // built while the sheet is still open.
                bottomSheetDialog.dismiss();
            });
            // Layout params must be set before addView so that the margins take effect on the
            // first layout pass.
            monthTv.setLayoutParams(layoutParams);
            linearLayout.addView(monthTv);
        }
        // The tint is applied after all rows are added and before show, so the sheet is first
        // drawn with it.
        RelativeLayout relativeLayout = bottomSheetDialog.findViewById(R.id.update_scrollView_relativeLayout);
        Norse norse = new Norse();
        norse.setWallpaperBottomSheetTint(context, relativeLayout, bottomSheetDialog);
        bottomSheetDialog.show();
    }

    /**
     * Shows a static explanation of the lunisolar Old Norse calendar and quoted Edda verses in the
     * shared Norse custom dialog. The text is hard-coded English and is not taken from string
     * resources.
     */
    public void showOldNorseCalendarLunisolarInfo(Context context) {
        new Norse().customDialog(context, "Old Norse calendar info",
                "The ancient Old Norse lunisolar calendar which predates a lot of newer Icelandic calendar traditions, is counted based on older methods such as lunar phases (e.g. from New Moon to New Moon, with a more complex method in place to count for additional/lost days), which is what is being used in the application, which is also how the months are changed and are subject to change each year since they don't always land on set dates/days. Instead of counting for additional/lost days every few years, the application as of this time counts the moon phases as-is with slight changes towards the end of the year, this is scheduled to change in a future update however, but it is important to remember come winter time. The calendar only recently fully changed over to a lunisolar based system so errors may occur of course, and likely provides more of an estimation so it is recommended to make adjustments manually to your schedule if needed.\n\n" +
                        "The ancient Germanic people originally followed a lunisolar calendar as mentioned in The Germania by Publius Cornelius Tacitus and as reflected in the Proto-Germanic term \"*mēnōþes\" (translating to English \"month\", Old English \"mōnaþ\", Old Saxon \"mānuth\", Old Norse \"mánaðr\", and Old High German \"mānod\" - all being a derivation of the word for \"moon\", or *mēnô). For the ancient Old Norse people more specifically, this system likely continued up until a newer system or the Julian calendar (see Medieval Icelandic Calendars). Bare in mind that the Old Norse calendar used in the application does not follow the same methods used in the newer calendars or calendars you may see online. Adjusting lunisolar calendars for months to land on specific days of the week was not common practice in more ancient times, but you may see this being shown online or in more modern practices.\n\n" +
                        "Accurate information on the Old Norse lunisolar calendar is very limited and scarce, to avoid linking a site or video that may potentially contain incorrect information/speculation, below are some quoted mentions from the Edda's that give a mythological perspective into the months based on the moon cycles. Bare in mind that during the time they were written, there was already significant changes to certain systems the people used, but these quotes may still provide a good source for older methods since they likely (and orally) originated from an older period.\n\n" +
                        "Vafþrúðnismál:\n" +
                        "\"Mundilfari heitir,\n" +
                        "hann er mána faðir\n" +
                        "ok svá Sólar it sama;\n" +
                        "himin hverfa\n" +
                        "þau skulu hverjan dag\n" +
                        "öldum at *ártali.\"\n\n" +
                        "*Ártali — 'counter of years', a term used here and in several other sources for the moon specifically.\n\n" +
                        "English:\n" +
                        "\"Mundilfari he is called,\n" +
                        "father of the moon\n" +
                        "and of the sun the same,\n" +
                        "over the sky\n" +
                        "they shall fare every day\n" +
                        "for the people to count the years.\"\n\n" +
                        "V\u01ebluspá:\n" +
                        "\"Þá gengu regin öll\n" +
                        "á rökstóla,\n" +
                        "ginnheilög goð,\n" +
                        "ok um þat gættusk;\n" +
                        "nótt ok niðjum\n" +
                        "nöfn of gáfu,\n" +
                        "morgin hétu\n" +
                        "ok miðjan dag,\n" +
                        "undorn ok aftan,\n" +
                        "árum at telja.\"\n\n" +
                        "English:\n" +
                        "\"The Gods then gathered\n" +
                        "in council seats,\n" +
                        "the supreme powers,\n" +
                        "and of that took care;\n" +
                        "night and waning moon\n" +
                        "names were given,\n" +
                        "morning was named\n" +
                        "and mid-day,\n" +
                        "afternoon and evening,\n" +
                        "the years to count.\"",
                "", context.getString(R.string.dismiss), "");
    }
}
