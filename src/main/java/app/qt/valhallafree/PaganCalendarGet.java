package app.qt.valhallafree;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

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
        final TextView monthTextView = (TextView) activity.findViewById(R.id.calendar_main_month_textView);
        final TextView yearTextView = (TextView) activity.findViewById(R.id.calendar_main_year_textView);
        // The dialog receives the day, month and year of this build, not any later selection.
        yearTextView.setOnClickListener(v -> norse.customDialogYearChooser(context, day, month, year));

        // getting the font
        final TextView calendarFont = (TextView) activity.findViewById(R.id.calendar_textView);
        // The typeface is read once from a text view in the layout and cached for all headers and
        // cells.
        if (typeface == null && calendarFont != null) {
            typeface = calendarFont.getTypeface();
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        final LinearLayout calendarViewParent = (LinearLayout) activity.findViewById(R.id.calendar_view_parent_linearLayout);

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

        final ImageButton calendarSettingsImageButton = (ImageButton) activity.findViewById(R.id.calendar_settings_imageView);
        calendarSettingsImageButton.setOnClickListener(view -> {
            Norse norse = new Norse();
            norse.getCalendarSettingsDialog(context);
        });

        // Each column is emptied so repeated builds do not stack old headers and cells.
        final LinearLayout sundayLayout = (LinearLayout) activity.findViewById(R.id.calendar_main_linearLayout_sunday);
        sundayLayout.removeAllViews();
        final LinearLayout mondayLayout = (LinearLayout) activity.findViewById(R.id.calendar_main_linearLayout_monday);
        mondayLayout.removeAllViews();
        final LinearLayout tuesdayLayout = (LinearLayout) activity.findViewById(R.id.calendar_main_linearLayout_tuesday);
        tuesdayLayout.removeAllViews();
        final LinearLayout wednesdayLayout = (LinearLayout) activity.findViewById(R.id.calendar_main_linearLayout_wednesday);
        wednesdayLayout.removeAllViews();
        final LinearLayout thursdayLayout = (LinearLayout) activity.findViewById(R.id.calendar_main_linearLayout_thursday);
        thursdayLayout.removeAllViews();
        final LinearLayout fridayLayout = (LinearLayout) activity.findViewById(R.id.calendar_main_linearLayout_friday);
        fridayLayout.removeAllViews();
        final LinearLayout saturdayLayout = (LinearLayout) activity.findViewById(R.id.calendar_main_linearLayout_saturday);
        saturdayLayout.removeAllViews();

        String startDayOfTheWeek = "Sunday";
        // Only the stored value 1 selects a Monday start; any other value keeps Sunday.
        if (PaganCalendar.prefs.getInt("startDayOfTheWeekInt", 0) == 1) {
            startDayOfTheWeek = "Monday";
        }

        final LinearLayout calendarMainDaysOfWeek = (LinearLayout) activity.findViewById(R.id.calendar_main_days_of_week);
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

        final ImageButton nextImageButton = (ImageButton) activity.findViewById(R.id.calendar_main_next_imageButton);
        final ImageButton previousImageButton = (ImageButton) activity.findViewById(R.id.calendar_main_previous_imageButton);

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
        final LinearLayout calendarEventInfoParent = (LinearLayout) activity.findViewById(R.id.calendar_main_event_info_parent);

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
        final CardView calendarMainCardView = (CardView) activity.findViewById(R.id.calendar_main_calendar_cardView);

        final ScrollView calendarScrollView = (ScrollView) activity.findViewById(R.id.calendar_scrollView);

        /* set the card, parent etc with transparent background */
        final RelativeLayout calendarMainCardViewParent = (RelativeLayout) activity.findViewById(R.id.calendar_main_calendar_cardView_relativeLayout);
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
                int newMonth = month - 1;
                int newYear = year;
                // Lands on today's day when the new month is the current one, and on day 1
                // otherwise.
                if (newMonth == Calendar.getInstance().get(Calendar.MONTH) && newYear == Calendar.getInstance().get(Calendar.YEAR)) {
                    newDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                }
                // January (0) wraps to December (11) of the previous year. The next-month handler
                // wraps December to January the same way.
                if (month==0) {
                    newMonth = 11;
                    newYear = year - 1;
                    createCalendar(context, newDay, newMonth, newYear);
                } else {
                    createCalendar(context, newDay, newMonth, newYear);
                }
                calendarMainCardView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_left));
            }
        });
        nextImageButton.setOnClickListener(v -> {
            if (!MainActivity.isUsingValhallaFree) {
                int newDay = 1;
                int newMonth = month + 1;
                int newYear = year;
                if (newMonth == Calendar.getInstance().get(Calendar.MONTH) && newYear == Calendar.getInstance().get(Calendar.YEAR)) {
                    newDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                }
                if (month == 11) {
                    newMonth = 0;
                    newYear = year + 1;
                    createCalendar(context, newDay, newMonth, newYear);
                } else {
                    createCalendar(context, newDay, newMonth, newYear);
                }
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
}
