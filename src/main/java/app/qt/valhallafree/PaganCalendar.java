/*
 * Runs the calendar screen. onCreate loads saved theme and flags from shared preferences into
 * MainActivity's static fields and applies night mode before super.onCreate. It then schedules
 * notifications and alarms, builds the views with getViews, and wires the navigation drawer with
 * setupDrawerLayout. The drawer menu, the toolbar date and the back button move between a month
 * view, a day view and two event-list views. In the two list views, search filters the event rows
 * shown in the calendar layout. The static lastViewLayoutAction is "dayEvents" only while day view
 * is shown, so that back returns to month view instead of closing.
 */
package app.qt.valhallafree;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PaganCalendar extends AppCompatActivity {

    // navigation
    CardView cardViewSearch;
    EditText editTextSearch;
    TextView currentDateToolbarTextView;
    ImageView currentDateToolbarImageView;

    /**
     * Assigned afresh in every onCreate; each group of writes through editor is saved with
     * apply().
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    PaganCalendarGet norseCalendar;
    Norse norse;

    // locale
    public static Locale locale;

    // navigationView
    public static NavigationView navigationView;
    DrawerLayout drawerLayout;

    /**
     * Holds "dayEvents" while day view is shown and "" otherwise; only the back callback reads it.
     */
    public static String lastViewLayoutAction = "";

    /**
     * Snapshot of the LinearLayout children of the calendar layout, taken each time search opens;
     * the search filter adds and removes only these rows.
     */
    List<LinearLayout> buttonList;

    ImageButton imageButtonHideShow;
    ImageView searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Preferences are loaded first because the theme choice below depends on the stored
        // background colour.
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();

        MainActivity.backgroundColor = prefs.getString("backgroundColor", "");
        MainActivity.currentWallpaper = prefs.getString("currentWallpaper", "");
        MainActivity.customThemeColourHex = prefs.getString("customThemeColourHex", "");

        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Only the stored value "Dark" forces night mode; any other value, including the empty
        // default, forces light mode. Night mode is changed only when the current configuration
        // does not already match.
        if (MainActivity.backgroundColor.equals("Dark")) {
            if (currentNightMode != Configuration.UI_MODE_NIGHT_YES) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                Log.d("ContentValues", "onCreate: dark mode set");
            }
        } else {
            if (currentNightMode != Configuration.UI_MODE_NIGHT_NO) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else {
                Log.d("ContentValues", "onCreate: light mode set");
            }
        }

        // super.onCreate runs only after the night mode has been chosen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_calendar);

        // The default locale is kept unless its string form equals "GB" or "US" ignoring case, in
        // which case English is used.
        locale = Locale.getDefault();
        if (locale.getDefault().toString().equalsIgnoreCase("GB") || locale.getDefault().toString().equalsIgnoreCase("US")) {
            locale = Locale.ENGLISH;
        }

        // get isDarkMode
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Any other night-mode value, such as undefined, leaves MainActivity.isDarkMode as it was.
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                MainActivity.isDarkMode = true;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                MainActivity.isDarkMode = false;
                break;
        }

        norseCalendar = new PaganCalendarGet();
        norse = new Norse();

        // show do not disturb dialog once
        Handler dndHandler = new Handler(Looper.getMainLooper());
        // One second after start, the dialog is shown if either flag is not "true". Both flags are
        // saved as "true" before the dialog opens, so it appears at most once across launches.
        dndHandler.postDelayed(() -> {
            if (!(MainActivity.batteryOptimisationShown.equals("true")) || !(MainActivity.isNewBatteryOptimisationShown.equals("true"))) {
                editor.putString("batteryOptimisationShown", "true");
                MainActivity.batteryOptimisationShown = "true";

                editor.putString("isNewBatteryOptimisationShown", "true");
                MainActivity.isNewBatteryOptimisationShown = "true";

                editor.apply();

                norse.showDoNotDisturbDialog(this);
            }
        }, 1000);

        // set notifications on creation if they are not already set
        if (!MainActivity.isNotificationsSet.equals(String.valueOf(BuildConfig.VERSION_CODE))) {

            // isNotificationsSet stores the build version code at which notifications were last
            // scheduled, so this block runs again after each new build. On Android 13 and later
            // without POST_NOTIFICATIONS, only the permission request is made and the marker is
            // not saved, so the block repeats on the next launch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                            420);
                } else {
                    NotificationsGrabber notificationsGrabber = new NotificationsGrabber();
                    notificationsGrabber.getNewDayOfWeekNotifications(this);
                    notificationsGrabber.getNorseCalendarCustomEventsNotifications(this, MainActivity.customEventsString);

                    editor.putString("isNotificationsSet", String.valueOf(BuildConfig.VERSION_CODE));
                    MainActivity.isNotificationsSet = String.valueOf(BuildConfig.VERSION_CODE);
                    editor.apply();
                }
            } else {
                NotificationsGrabber notificationsGrabber = new NotificationsGrabber();
                notificationsGrabber.getNewDayOfWeekNotifications(this);
                notificationsGrabber.getNorseCalendarCustomEventsNotifications(this, MainActivity.customEventsString);

                editor.putString("isNotificationsSet", String.valueOf(BuildConfig.VERSION_CODE));
                MainActivity.isNotificationsSet = String.valueOf(BuildConfig.VERSION_CODE);
                editor.apply();
            }

            // The alarm is cancelled and then set again whichever permission branch ran.
            AlarmHandler alarmHandler = new AlarmHandler(this);
            alarmHandler.cancelAlarmManager();
            alarmHandler.setAlarmManager();
        }

        // When any custom events are saved, their notifications are registered and the alarm is
        // reset on every launch, even if the block above already did so.
        if (!MainActivity.customEventsString.isEmpty()) {
            NotificationsGrabber notificationsGrabber = new NotificationsGrabber();
            notificationsGrabber.getNorseCalendarCustomEventsNotifications(this, MainActivity.customEventsString);

            AlarmHandler alarmHandler = new AlarmHandler(this);
            alarmHandler.cancelAlarmManager();
            alarmHandler.setAlarmManager();
        }

        // getViews assigns the fields that the drawer's item handlers and switchToMonthView use,
        // such as searchButton and imageButtonHideShow.
        getViews();
        setupDrawerLayout();

        // The flag is saved before the info dialog opens, so the dialog is shown only on the first
        // start.
        if (!prefs.getBoolean("hasShownOldNorseCalendarInfoOnStart", false)) {
            editor.putBoolean("hasShownOldNorseCalendarInfoOnStart", true);
            editor.apply();

            norseCalendar.showOldNorseCalendarLunisolarInfo(this);
        }

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back first closes an open drawer, then leaves day view for month view, and only
                // otherwise finishes the activity.
                if (drawerLayout.isOpen() && drawerLayout != null) {
                    drawerLayout.close();
                } else {
                    if (lastViewLayoutAction.equalsIgnoreCase("dayEvents")) {
                        PaganCalendar.this.switchToMonthView();
                    } else {
                        finish();
                    }
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Finds and wires every toolbar and calendar control. It posts the first calendar build for
     * today after 250 ms, and the calendar card stays invisible until that task runs.
     */
    public void getViews() {

        ScrollView scrollView = findViewById(R.id.calendar_scrollView);
        ImageButton imageButtonReligionChoser = findViewById(R.id.main_show_religion_chooser_imageButton);

        imageButtonReligionChoser.setOnClickListener(view -> {
        });

        RelativeLayout mainParentBackground = findViewById(R.id.main_parent_background);

        currentDateToolbarImageView = findViewById(R.id.calendar_current_date_toolbar_imageView);

        LinearLayout calendarViewLinearLayout = findViewById(R.id.calendarView_linearLayout_parent);

        LinearLayout calendarViewParentLayout = findViewById(R.id.calendar_view_parent_linearLayout);

        CardView calendarCardView = findViewById(R.id.calendar_main_calendar_cardView);
        calendarCardView.setVisibility(View.INVISIBLE);
        norse.setWallpaperViewTint(this, calendarCardView);
        imageButtonHideShow = findViewById(R.id.calendar_hide_show_calendar_imageButton);
        // The button is disabled while the slide animation runs and is re-enabled 100 ms later.
        // When hiding, the card becomes GONE only after that delay, so the slide-up can play
        // first. A rotation of -90 marks the card as collapsed and 90 marks it as expanded.
        imageButtonHideShow.setOnClickListener(view -> {

            final Handler handler = new Handler(Looper.getMainLooper());
            imageButtonHideShow.setEnabled(false);
            if (calendarCardView.getVisibility() == View.VISIBLE) {
                calendarCardView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
                calendarViewLinearLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
                handler.postDelayed(() -> {
                    calendarCardView.setVisibility(View.GONE);
                    imageButtonHideShow.setEnabled(true);
                    handler.postDelayed(() -> {
                    }, 100);
                }, 100);
                imageButtonHideShow.setRotation(-90);
            } else {
                calendarCardView.setVisibility(View.VISIBLE);
                calendarCardView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
                calendarViewLinearLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
                handler.postDelayed(() -> {
                    imageButtonHideShow.setEnabled(true);
                    handler.postDelayed(() -> {
                    }, 100);
                }, 100);
                imageButtonHideShow.setRotation(90);
            }
        });

        ImageView addEventImageView = findViewById(R.id.calendar_add_event_imageView);

        CardView addEventFab = findViewById(R.id.calendar_add_event_fab);
        addEventFab.setSoundEffectsEnabled(false);
        // A tap is forwarded to addEventImageView only when MainActivity.isUsingValhallaFree is
        // false. A long press opens notes instead.
        addEventFab.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                addEventImageView.performClick();
            }
        });
        addEventFab.setOnLongClickListener(view -> {
            // open notes dialog
            new Notes().showNotesDialog(this);
            return true;
        });

        ImageView addEventFabImageView = findViewById(R.id.calendar_add_event_fab_imageView);
        norse.setWallpaperViewTint(this, addEventFab);

        Handler handler = new Handler(Looper.getMainLooper());
        TextView moonPhaseTextView = findViewById(R.id.moon_phase_textView);
        // With the hide preference set, the text is still filled in and animated but stays GONE.
        if (prefs.getBoolean("hideCurrentMoonPhaseIcon", false)) {
            moonPhaseTextView.setVisibility(View.GONE);
        }

        // set moon phase text
        moonPhaseTextView.setText(norseCalendar.calculateLunarPhase(Calendar.getInstance().get(Calendar.MONTH) + 1,
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.YEAR)));
        // calculateLunarPhase takes month, day and year in that order, while lunisolarInfoDialog
        // takes day, month and year. Both get a 1-based month, so Calendar.MONTH 0 for January
        // becomes 1.
        moonPhaseTextView.setOnClickListener(view -> {
            norseCalendar.lunisolarInfoDialog(this, false,
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                    Calendar.getInstance().get(Calendar.MONTH) + 1,
                    Calendar.getInstance().get(Calendar.YEAR));
        });

        Handler animHandler = new Handler(Looper.getMainLooper());
        // After 1.5 s the moon text makes one full 360-degree turn over one second.
        animHandler.postDelayed(() -> {
            // rotate the TextView
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(moonPhaseTextView, "rotation", 0f, 360f);
            rotateAnimator.setDuration(1000);
            rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnimator.start();
        }, 1500);

        RelativeLayout relativeLayoutCalendar = findViewById(R.id.relativeLayoutCalendar);

        norse.setWallpaperWithStatusBarTint(this, relativeLayoutCalendar, null);
        norse.setWallpaperWithNavigationBarTint(this, relativeLayoutCalendar);

        cardViewSearch = findViewById(R.id.search_cardView);

        editTextSearch = findViewById(R.id.search_cardView_editText);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // no need to implement
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Matching is a lower-case substring test. An empty term matches every row, so
                // clearing the text puts back every row that was removed. A row put back is
                // appended at the end of the layout, after the children still in it.
                String searchTerm = charSequence.toString().toLowerCase();

                for (LinearLayout button : buttonList) {
                    // An event row (PaganCalendarGet.addEventItem) holds its icon, then its text.
                    String buttonText = ((TextView) button.getChildAt(1)).getText().toString().toLowerCase();
                    if (buttonText.contains(searchTerm)) {
                        if (button.getParent() == null) {
                            calendarViewLinearLayout.addView(button);
                        }
                    } else {
                        if (button.getParent() != null) {
                            calendarViewLinearLayout.removeView(button);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // no need to implement
            }
        });

        searchButton = findViewById(R.id.calendar_current_date_toolbar_imageView_search);
        buttonList = new ArrayList<>();
        // Closing search sets the text to "", which through the watcher adds all filtered rows
        // back before the field is hidden. Opening search shows the add icon turned 45 degrees and
        // takes a new row snapshot.
        searchButton.setOnClickListener(view -> {
            if (cardViewSearch.getVisibility() == View.VISIBLE) {
                cardViewSearch.setVisibility(View.GONE);
                editTextSearch.setText("");
                searchButton.setRotation(0);
                if (MainActivity.isDarkMode) {
                    searchButton.setImageResource(R.drawable.round_custom_search_white_48dp);
                } else {
                    searchButton.setImageResource(R.drawable.round_custom_search_black_48dp);
                }
            } else {
                cardViewSearch.setVisibility(View.VISIBLE);
                searchButton.setRotation(45);
                if (MainActivity.isDarkMode) {
                    searchButton.setImageResource(R.drawable.round_add_white_48dp);
                } else {
                    searchButton.setImageResource(R.drawable.round_add_black_48dp);
                }

                // Takes a fresh snapshot of the event rows each time search opens. Other child
                // views (the day header, "no events") are ignored by the filter.
                buttonList.clear();
                for (int i = 0; i < calendarViewLinearLayout.getChildCount(); i++) {
                    View child = calendarViewLinearLayout.getChildAt(i);
                    if (child instanceof LinearLayout) {
                        buttonList.add((LinearLayout) child);
                    }
                }
            }
        });

        currentDateToolbarTextView = findViewById(R.id.calendar_current_date_toolbar_textView);
        // The toolbar shows today's day of month. Tapping it resets to month view: it clears
        // lastViewLayoutAction, checks the month drawer item, scrolls to the top, expands the card
        // and rebuilds today's calendar.
        currentDateToolbarTextView.setText(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        currentDateToolbarTextView.setOnClickListener(view -> {
            norse.vibrate(this);
            lastViewLayoutAction = "";
            // navigationView is assigned in setupDrawerLayout, which runs after getViews but
            // before any tap can reach this handler.
            navigationView.getMenu().findItem(R.id.drawer_calendars_layout_month).setChecked(true);
            imageButtonHideShow.setVisibility(View.VISIBLE);
            scrollView.smoothScrollTo(0, 0);
            calendarCardView.setVisibility(View.VISIBLE);
            imageButtonHideShow.setRotation(90);

            // createCalendar receives Calendar.MONTH unadjusted (0-based), unlike the moon-phase
            // calls, which add 1.
            norseCalendar.createCalendar(this,
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.YEAR));
        });

        ImageButton imageButtonClear = findViewById(R.id.calendar_clear_imageButton);
        imageButtonClear.setVisibility(View.VISIBLE);
        // The dialog is passed the saved custom events string read when the button is tapped.
        imageButtonClear.setOnClickListener(view -> {
            norse.customDialog(this, "Clear old events (beta)",
                    "This will remove all custom events before today, events scheduled on or after today will not be removed, are you sure you want to continue?",
                    getString(R.string.dismiss), getString(R.string.continue_text),
                    prefs.getString("customEventsString", ""));
        });

        ImageButton imageButtonExport = findViewById(R.id.calendar_export_imageButton);

        ImageButton imageButtonImport = findViewById(R.id.calendar_import_imageButton);
        // Import stays hidden; only export is offered.
        imageButtonImport.setVisibility(View.GONE);

        imageButtonExport.setOnClickListener(view -> {
            // export user events
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // The saved event string is rewritten into one line per event with fields separated by
            // " | ". "&eventTitle=" starts each new line, and everything from "&eventWeek=" up to
            // "&eventHour=" is removed, as is the request-code tail. For hour 9 and minute 0,
            // "&eventHour=9&eventMinute=0" becomes " | 9:0" and then " | 9:00". A footer line with
            // today's date (month plus 1) and the current time is appended.
            String event = "Title | Description | DD/MM/YYYY | HH/MM" +
                    prefs.getString("customEventsString", "")
                            .replace("&newEvent=", "")
                            .replace("&eventTitle=", "\n")
                            .replace("&eventDescription=", " | ")
                            .replace("&eventDay=", " | ")
                            .replace("&eventMonth=", "/")
                            .replace("&eventYear=", "/")
                            .replaceAll("&eventWeek=(.*?)&eventHour=", " | ")
                            .replace("&eventMinute=", ":")
                            .replace(":0", ":00")
                            .replaceAll("&eventRequestCode=(.*?)&endEvent!", "") +
                    "\n\nPagan Calendar | https://pagancalendar.example | " + calendar.get(Calendar.DAY_OF_MONTH) + "/" +
                    String.valueOf(calendar.get(Calendar.MONTH) + 1) + "/"
                    + calendar.get(Calendar.YEAR) + " | " + calendar.get(Calendar.HOUR_OF_DAY) + ":" +
                    calendar.get(Calendar.MINUTE);

            // The text is handed to any app that accepts ACTION_SEND with plain text.
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, event);
            startActivity(i);
            norse.vibrate(this);
        });

        Handler getViewHandler = new Handler(Looper.getMainLooper());
        // After 250 ms the card is shown, today's calendar is built and the snow animation is
        // decided.
        getViewHandler.postDelayed(() -> {
            calendarCardView.setVisibility(View.VISIBLE);

            norseCalendar.createCalendar(this,
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.YEAR));

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            SnowAnimationView snowAnimationView = findViewById(R.id.main_snowAnimationView);

            // Because && binds tighter than ||, snow is hidden when showSnowAnimation is "false"
            // and seasonalAnimations is "false" or empty. Otherwise it shows in December, or in
            // any month when showSnowAnimation is "true". For example, with seasonalAnimations
            // "true" and showSnowAnimation "false", snow shows in December and is hidden in June.
            if (MainActivity.seasonalAnimations.equals("false")
                    && MainActivity.showSnowAnimation.equals("false") ||
                    MainActivity.seasonalAnimations.isEmpty()
                            && MainActivity.showSnowAnimation.equals("false")) {
                snowAnimationView.setVisibility(View.GONE);
            } else {
                // test for December
                if (month == Calendar.DECEMBER
                        || MainActivity.showSnowAnimation.equals("true")) {
                    snowAnimationView.setVisibility(View.VISIBLE);
                } else {
                    snowAnimationView.setVisibility(View.GONE);
                }
            }
        }, 250);
    }

    /**
     * Sets up the drawer, its styling and its menu actions. Each menu choice closes the drawer and
     * then changes layout or opens a dialog.
     */
    public void setupDrawerLayout() {
        drawerLayout = findViewById(R.id.drawer_layout);
        // A one-element array lets the listener callbacks below update the flag. Opening sets it
        // and closing clears it.
        final boolean[] isDrawerOpen = {false};

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // nothing to do in here for now
                boolean isOpen = isDrawerOpen[0];
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                isDrawerOpen[0] = true;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                isDrawerOpen[0] = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // nothing to do in here for now
            }
        });

        ImageButton navigationDrawerToggle = findViewById(R.id.activity_main_navigation_drawer_toggle);
        // The toolbar button vibrates and opens the drawer.
        navigationDrawerToggle.setOnClickListener(view -> {
            norse.vibrate(this);
            drawerLayout.open();
        });

        navigationView = findViewById(R.id.navigation_view);
        // The drawer background follows dark mode. It gets the wallpaper tint only when a custom
        // theme colour or a wallpaper is saved.
        if (navigationView != null) {
            navigationView.setVerticalScrollBarEnabled(false);

            if (MainActivity.isDarkMode) {
                navigationView.setBackgroundResource(R.drawable.nav_drawer_background_dark);
            } else {
                navigationView.setBackgroundResource(R.drawable.nav_drawer_background_light);
            }

            if (!(MainActivity.customThemeColourHex.isEmpty()) || !(MainActivity.currentWallpaper.isEmpty())) {
                norse.setWallpaperViewTint(this, navigationView);
            }
        }

        // These checked states are read once, here, not when an item is chosen; after every
        // selection, the items that were checked at setup are made checkable again.
        boolean isCalendarDayChecked = navigationView.getMenu().findItem(R.id.drawer_calendars_layout_day).isChecked();
        boolean isCalendarMonthChecked = navigationView.getMenu().findItem(R.id.drawer_calendars_layout_month).isChecked();
        boolean isCalendarEventsChecked = navigationView.getMenu().findItem(R.id.drawer_calendars_layout_events).isChecked();
        boolean isCalendarMyEventsChecked = navigationView.getMenu().findItem(R.id.drawer_calendars_layout_my_events).isChecked();

        CardView calendarCardView = findViewById(R.id.calendar_main_calendar_cardView);
        // Each item id is tested in its own if, and returning true marks the chosen item as
        // selected.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            drawerLayout.close();

            if (menuItem.getItemId() == R.id.drawer_calendars_layout_month) {
                switchToMonthView();
            }

            if (menuItem.getItemId() == R.id.drawer_calendars_layout_day) {
                switchToDayView();
            }

            // The general events view and the "my events" view differ only in the last two flags
            // passed to getEventInfo (true, false against false, true), with zeros for day, month
            // and year. Search is made visible only in these two views.
            if (menuItem.getItemId() == R.id.drawer_calendars_layout_events) {
                lastViewLayoutAction = "";
                imageButtonHideShow.setVisibility(View.GONE);
                currentDateToolbarTextView.setVisibility(View.GONE);
                currentDateToolbarImageView.setVisibility(View.GONE);
                editTextSearch.setText("");
                // Closing an open search through its own click handler restores the icon and the
                // filtered rows.
                if (cardViewSearch.getVisibility() == View.VISIBLE) {
                    searchButton.performClick();
                }
                searchButton.setVisibility(View.VISIBLE);
                calendarCardView.setVisibility(View.GONE);
                imageButtonHideShow.setRotation(-90);
                norseCalendar.getEventInfo(this,
                        0,
                        0,
                        0,
                        true,
                        false);
            }

            if (menuItem.getItemId() == R.id.drawer_calendars_layout_my_events) {
                lastViewLayoutAction = "";
                imageButtonHideShow.setVisibility(View.GONE);
                currentDateToolbarTextView.setVisibility(View.GONE);
                currentDateToolbarImageView.setVisibility(View.GONE);
                editTextSearch.setText("");
                if (cardViewSearch.getVisibility() == View.VISIBLE) {
                    searchButton.performClick();
                }
                searchButton.setVisibility(View.VISIBLE);
                calendarCardView.setVisibility(View.GONE);
                imageButtonHideShow.setRotation(-90);
                norseCalendar.getEventInfo(this,
                        0,
                        0,
                        0,
                        false,
                        true);
            }

            if (menuItem.getItemId() == R.id.drawer_calendars_layout_notes) {
                // open notes dialog
                new Notes().showNotesDialog(this);
            }

            if (menuItem.getItemId() == R.id.drawer_more_change_calendar) {
                norse.customDialogListCalendarPrefs(this);
            }

            if (menuItem.getItemId() == R.id.drawer_more_settings) {
                // open calendar settings
                norse.getCalendarSettingsDialog(this);
            }

            if (isCalendarMonthChecked) {
                navigationView.getMenu().findItem(R.id.drawer_calendars_layout_month).setCheckable(true);
            }

            if (isCalendarDayChecked) {
                navigationView.getMenu().findItem(R.id.drawer_calendars_layout_day).setCheckable(true);
            }

            if (isCalendarEventsChecked) {
                navigationView.getMenu().findItem(R.id.drawer_calendars_layout_events).setCheckable(true);
            }

            if (isCalendarMyEventsChecked) {
                navigationView.getMenu().findItem(R.id.drawer_calendars_layout_my_events).setCheckable(true);
            }

            return true;
        });

        TextView textViewAppVersion = navigationView.findViewById(R.id.activity_main_navigation_drawer_version);
        textViewAppVersion.setText("1.2.41");
    }

    /**
     * Restores the month toolbar, closes any open search and hides the search button. The month is
     * then rebuilt through the date text's click handler, which also clears lastViewLayoutAction.
     */
    public void switchToMonthView() {
        imageButtonHideShow.setVisibility(View.VISIBLE);
        currentDateToolbarTextView.setVisibility(View.VISIBLE);
        currentDateToolbarImageView.setVisibility(View.VISIBLE);
        editTextSearch.setText("");
        if (cardViewSearch.getVisibility() == View.VISIBLE) {
            searchButton.performClick();
        }
        searchButton.setVisibility(View.GONE);
        currentDateToolbarTextView.performClick();
    }

    public void switchToDayView() {
        CardView calendarCardView = findViewById(R.id.calendar_main_calendar_cardView);
        // Marking day view lets the back callback return to month view.
        lastViewLayoutAction = "dayEvents";
        imageButtonHideShow.setVisibility(View.GONE);
        currentDateToolbarTextView.setVisibility(View.GONE);
        currentDateToolbarImageView.setVisibility(View.GONE);
        editTextSearch.setText("");
        if(cardViewSearch.getVisibility() == View.VISIBLE) {
            searchButton.performClick();
        }
        searchButton.setVisibility(View.GONE);
        calendarCardView.setVisibility(View.GONE);
        imageButtonHideShow.setRotation(-90);
        // As with createCalendar, the month passed here is 0-based Calendar.MONTH.
        norseCalendar.getDayEventInfo(this,
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.YEAR),
                true,
                false);
    }
}
