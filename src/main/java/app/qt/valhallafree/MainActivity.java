/*
 * Runs the app's home screen and holds most of its shared state. onCreate fixes night mode and
 * language first; the language step may restart the activity. getPrefs then copies every stored
 * setting into public static fields, and getMainButtons wires the home controls and routes
 * notification, shortcut and shared-text intents. Other screens read those statics and the shared
 * SharedPreferences editor, so they act as app-wide state. Each onResume runs onRefresh, which
 * reloads prefs, redraws the rune-of-the-day, article and calendar widgets, and consumes one-shot
 * flags left by other screens. The alter list is a JSON list stored under "task list alter" and
 * edited through full-screen dialogs, with picked images coming back through onActivityResult.
 */
package app.qt.valhallafree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity {
    public static final String CHANNEL_ID = "app.qt.valhallafree.notificationChannelId";

    /**
     * Shared store named "prefs", opened in private mode. It is reassigned by onCreate and by
     * every getPrefs call, and other classes use it directly as MainActivity.prefs.
     */
    public static SharedPreferences prefs;

    /**
     * The single editor used for all writes in this class. Each group of puts ends with apply(),
     * and the matching static field is set by hand in the same step so the field and the stored
     * value agree.
     */
    public static SharedPreferences.Editor editor;

    /**
     * Kept as text, like most flags here. getPrefs overwrites it from prefs, where a fresh install
     * yields "". That empty value is not "false", so the first-start block in onCreate runs.
     */
    public static String firstStart = "true";

    public static String seasonalAnimations = "";

    public static String itemHistory;

    public static String preferredReligion = "";

    public static String favouritePantheon = "none";

    public static boolean isHavamalLongClick = false;

    public static String spaceSeparator = "";

    public static String useOldNorseNames = "false";

    public static String useRunicText = "false";

    public static String usedThreeNorns = "false";

    public static String usedBirthRunes = "false";

    public static String toggleFreyaDay = "false";

    public static String isAppFullscreen = "false";

    public static String hideROTD = "false";

    /**
     * Version code for which notifications were last set up. onCreate reschedules alarms when it
     * differs from BuildConfig.VERSION_CODE, and a granted 420 permission result writes the
     * current code.
     */
    public static String isNotificationsSet = "";

    public static String notificationDate = "";

    public static String notificationStart = "false";

    public static String usedRedeemCodes;

    public static String userFavouriteRune;

    public static String userFavouriteDeity;

    public static String readerTextSize = "18";

    public static boolean cardViewNorseHasAnim = true;

    public static String openTabsString = "";

    public static int lastItemSelectedPosition = 6666666;

    public static int galleryPosition;

    public static String finalCreateDescription;

    public static String finalCreateDescription1;

    public static String getPreferredHavamal = "";

    public static String finalAction;

    public static String finalHistoryLink;

    public static String finalAuthorLink;

    public static String userFullName;

    public static String dateJoined;

    public static String favouritesString = "";

    public static String messagesString;

    public static String XPHistory = "";

    /**
     * Date of the last rune draw as day/month/year with a zero-based month. runeOfTheDay compares
     * it with today to decide whether to draw a new rune, and appOpenedCounter only acts when it
     * equals today.
     */
    public static String dailyRuneDate;

    public static String dailyRune;

    public static int timesOpened;

    public static int correctAnswers;

    public static int previousQuizNumber;

    public static String previousQuizNumberList = "";

    private static final String TAG = "";

    public static String experiencePoints;

    public static String backgroundColor;

    public static String havamalDummyReaderPageLanguage = "";

    public static String hapticFeedback = "";

    public static String notificationHistoryString = "";

    public static String continueClearHistory = "";

    public static String keepScreenAwake = "";

    public static String showImages = "";

    public static String appLockCode;

    public static String chatOptionRemember = "";

    public static ExampleAdapter mGenericAdapter;

    public static ArrayList<ExampleItem> mGenericList;

    public static ArrayList<ExampleItem> mGenericListSearch;

    public static NotesAdapter mNotesAdapter;

    public static ArrayList<NotesItem> mNotesList;

    /**
     * Static so that the static insertNewAlter can reach it. loadAlter replaces it with a fresh
     * list read from prefs whenever showAlterDialog runs, so both this list and mAlterAdapter must
     * be set before insertNewAlter is called.
     */
    public static ArrayList<AlterItem> mAlterList;

    public static AlterAdapter mAlterAdapter;

    /**
     * "true" marks a redraw of the daily rune. runeOfTheDay then skips the streak, the daily
     * resets and the XP reward, draws a new rune, and stores "false" again.
     */
    public static String resettingROTD;

    public static int restartCount;

    public static String quizHearts;

    public static String quizRuneStones;

    public static String quizLevel;

    public static int totalQuizCorrectAnswers;

    public static int totalQuizLifetimeQuestions;

    public static int totalQuizQuestions;

    public static int tabsOpen;

    public static String currentWallpaper;

    public static String customThemeColourHex = "";

    public static String customShortcut1;

    public static String customShortcut2;

    public static String customShortcut3;

    public static String customShortcut4;

    public static String isStartUpDialogShown = "";

    public static String showDwarfDialog;

    public static String showDiscoveryDialog;

    public static String showSearchDialog = "";

    public static int messages;

    final int RESULT_LOAD_IMG = 100;

    public static String articleOfTheDay = "";

    public static String articleOfTheDayDate = "";

    public static String previousArticleOfTheDay = "";

    /**
     * Label saved by the last new-day draw. runeOfTheDay extends the streak only when this label
     * and today's label are neighbours in its fixed sequence.
     */
    public static String rotdPreviousDay;

    /**
     * Streak count stored as text and read with Integer.parseInt, so it must stay numeric.
     * getPrefs seeds "0" when the stored value is empty.
     */
    public static String rotdStreak;

    public static String oldNorseAnim;

    public static float ratingBarStarsFloat;

    public static String isSouthernHemisphere = "";

    public static int mBreatheCount = 5;

    public static boolean longClickSearch;

    public static String isShareWidgetShown = "";

    public static boolean isUsingVoiceSearch;

    public static boolean isShowingBindRunes;

    /**
     * Selects the free edition's behaviour. It shows the unlock button, sends the pagan calendar
     * and text upload to the premium dialog, lets appOpenedCounter show that dialog, and enables
     * the installed-edition check in onResume.
     */
    public static boolean isUsingValhallaFree = true;

    Messages messagesClass;

    Norse norse;

    /**
     * Hour of day at which the calendar widget was last drawn. It starts at 100, outside
     * HOUR_OF_DAY's 0–23, so the first onRefresh always draws the widget; later refreshes redraw
     * it only when the hour has changed.
     */
    int lastSyncedHour = 100;

    /**
     * An instance field, so the switch offer in onResume appears at most once until this activity
     * is recreated.
     */
    boolean isValhallaPlusSwitchDialogShown = false;

    public static String setHomePageHavamalVersion = "";

    Dialog alterDialog;

    public static boolean isPerformanceMode;

    /**
     * One-shot request: a non-empty value makes onRefresh show the calendar quick info and then
     * clear it. importHavamal, showEddaChooseString, showQuizMenu, showMeditationString and the
     * other show...String fields work the same way.
     */
    public static String calendarQuickInfo = "";

    public static boolean isRunicTranslatorShown;

    /**
     * Set before launching a file picker through someActivityResultLauncher. The callback uses it
     * to treat the result as a text file rather than speech, and clears it after every result,
     * including a cancelled one.
     */
    public static boolean isOpeningReadFile;

    /**
     * Text handed to the search screen. getMainButtons empties it, the mic button sets the marker
     * "{{click_mic}}", and a 55555 voice result stores the first recognised phrase before search
     * opens.
     */
    public static String passedSharedText;

    /**
     * Deity name picked elsewhere. onRefresh writes it into the alter editor's deity field when
     * that field exists, then clears it.
     */
    public static String passedDeityMessageName = "";

    public static boolean isVoiceActivated;

    /**
     * A static speech engine shared with other screens. onPause stops it and shuts it down
     * whenever it is non-null.
     */
    public static TextToSpeech tts;

    public static String ttsText = "";

    public static boolean isVoiceSearchButtonClicked;

    public static String clickHavamalDummy = "";

    public static String showPantheonTestString = "";

    public static String showThreeNornsString = "";

    public static String showNorseCompassString = "";

    public static String showMeditationString = "";

    public static String lastViewedItem = "";

    public static String lastViewedItemAction = "";

    public static String lastSelectedHavamalOption = "";

    public static String readerPageReturnTitle = "";

    public static String tempAction = "";

    /**
     * The translator's alphabet for the whole app. runeOfTheDay sets it to elderFuthark only
     * around the rune card's setText call and then restores the previous value.
     */
    public static String translateLanguage = "elderFuthark";

    public static boolean exactTranslation;

    public static String getPreferredFont = "";

    public static boolean isMeditationShown;

    public static String longClickExplore = "";

    public static int bindRunesLimit = 1;

    public static String advancedSearchResults = "";

    Dialog notesDialog;

    public static int finalPosition;

    public static boolean isRunicTranslatorApp;

    public static String showMeditationInfoDialog = "";

    /**
     * Language code read from prefs. Empty means none chosen yet, and getLanguage fills it from
     * the system locale when that locale is supported. getPrefs picks the Hávamál file by it, and
     * onConfigurationChanged reapplies it.
     */
    public static String language = "";

    Dialog quizDialog;

    public static boolean convertNumbers = true;

    public static String importHavamal = "";

    public static String showEddaChooseString = "";

    public static String showQuizMenu = "";

    public static boolean profileToMessages;

    public static boolean profileToFavourites;

    public static boolean isLoadingReaderImages;

    public static boolean readerToJournal;

    /**
     * Image view of the open alter editor. onActivityResult shows a picked bitmap here and skips
     * image handling while it is null.
     */
    public ImageView alterImageView;

    public static String flashCardsLimit = "";

    public static String customHavamalText = "";

    public static boolean showAppOpenedCounterDialogs = true;

    public static String showHideShowAlert = "";

    public static String showOldEnglishAlert = "";

    public static String overridePreferredHavamal = "";

    public static String customEventsString = "";

    public static String resetCustomEvents;

    public static String religionChosen = "false";

    public static boolean isDarkMode;

    public static String relatedNames = "norse";

    /**
     * When set, onRefresh clears it and Norse.passedLocationFromMapString 250 ms later.
     */
    public static boolean showMapOnResume;

    public static String isNewBatteryOptimisationShown = "false";

    public static String batteryOptimisationShown = "false";

    public static String hasSamhainTheme = "";

    public static String havamalFavourites = "";

    public static String showHistoryDialogShown = "";

    /**
     * "true" forces the snow animation in any month, while "false" leaves it to the December rule
     * in onRefresh. getPrefs stores "false" when the value is empty.
     */
    public static String showSnowAnimation = "";

    // background passed to the wallpaper tint methods
    RelativeLayout activityMainBackground;

    /**
     * deityTextView is assigned only in showAlterEditorDialog, so onRefresh null-checks it before
     * use; onActivityResult and the editor's dismiss listener read its text when saving an item.
     */
    TextView birthRuneTextView, compassTextView, calendarTextView, deityTextView;

    RecyclerView mRecyclerViewNote, mRecyclerViewGods, mRecyclerViewAlter;

    EditText searchEditText, runicTranslatorEditText;

    ReaderPageData readerPageData;

    ImageButton linearLayoutMic;

    Class<Settings> settingsClass = Settings.class;

    String[] bindRunesTags = {""};

    /**
     * One launcher serves both a text-file picker and speech recognition. Which one a result
     * belongs to is decided by isOpeningReadFile, not by a request code.
     */
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // File branch: the chosen document's text is read and placed in the runic
                    // translator field when that field exists.
                    if (result.getResultCode() == RESULT_OK && result.getData() != null && isOpeningReadFile) {
                        Uri selectedFileUri = result.getData().getData();
                        String selectedFileContent = readTextFile(selectedFileUri);
                        if (runicTranslatorEditText != null) {
                            runicTranslatorEditText.setText(selectedFileContent);
                        }

                    } else if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        // voice recognition results
                        Intent data = result.getData();
                        // EXTRA_RESULTS lists candidate phrases and only the first is used.
                        // isUsingVoiceSearch sends it to the search box; otherwise the translator
                        // box gets it and the mic button is hidden.
                        ArrayList<String> result1 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        if (isUsingVoiceSearch) {
                            searchEditText.setText(result1.get(0));
                            searchEditText.requestFocus();
                            if (!searchEditText.getText().toString().isEmpty()) {
                                // Puts the cursor after the recognised text; a 5-character result
                                // gives selection index 5.
                                searchEditText.setSelection(searchEditText.getText().toString().length());
                            }
                        } else {
                            runicTranslatorEditText.setText(result1.get(0));
                            runicTranslatorEditText.requestFocus();
                            if (!runicTranslatorEditText.getText().toString().isEmpty()) {
                                runicTranslatorEditText.setSelection(runicTranslatorEditText.getText().toString().length());
                            }
                            linearLayoutMic.setVisibility(View.GONE);
                        }
                    }

                    isOpeningReadFile = false;
                }
            });

    /**
     * The order of steps matters. Night mode is fixed from the stored "backgroundColor" before
     * super.onCreate. The language is applied before setContentView, so the layout inflates with
     * that locale's resources. getPrefs must run after language is set, because it chooses the
     * Hávamál file by language.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();

        backgroundColor = prefs.getString("backgroundColor", "");

        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // "Dark" forces night mode when the system is not already in it. Any other value forces
        // light mode unless the system is already in light mode. The second call leaves the
        // default at MODE_NIGHT_YES.
        if (backgroundColor.equals("Dark")) {
            if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                Log.d(TAG, "onCreate: dark mode set");
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }

        } else {
            if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                Log.d(TAG, "onCreate: light mode set");
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }

        // Called after the night-mode decision above, so the activity is created with that mode.
        super.onCreate(savedInstanceState);
        language = prefs.getString("language", "");

        // Check if the user has selected a language
        getLanguage();

        setContentView(R.layout.activity_main);
        getPrefs();

        // Reset on every creation. The first onRefresh of this instance then runs appOpenedCounter
        // and loadLastViewedItem once and sets the flag back to true.
        editor.putBoolean("hasShownDialogsOnStart", false);
        editor.apply();

        norse = new Norse();
        readerPageData = new ReaderPageData();
        messagesClass = new Messages();

        // Initialize PiracyCheckerClass for Valhalla Pro and Valhalla Free
        new PiracyCheckerClass().piracyChecker(MainActivity.this);

        activityMainBackground = findViewById(R.id.activity_main_background);

        // UI_MODE_NIGHT_UNDEFINED matches neither branch and leaves isDarkMode unchanged.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            isDarkMode = false;
        } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            isDarkMode = true;
        }

        RelativeLayout unlockPremiumButton = findViewById(R.id.unlock_premium_main_button);
        if (!isUsingValhallaFree) {
            unlockPremiumButton.setVisibility(View.GONE);
        } else {
            unlockPremiumButton.setVisibility(View.VISIBLE);
        }
        // Opens the premium edition's store listing through the market scheme. If no app handles
        // that scheme, ActivityNotFoundException is caught and the web listing is opened instead.
        unlockPremiumButton.setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.qt.valhalla")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
            }
        });

        LinearLayout boltLinearLayout = findViewById(R.id.main_bolt_imageButton);
        boltLinearLayout.setOnClickListener(v -> {
            // Builds a bulleted summary from the statics loaded by getPrefs. It is passed to the
            // dialog twice: as the body and again as the final argument.
            String statistics = "\u2022 " + getString(R.string.daily_streak) + ": " + rotdStreak + "\n\u2022 "
                    + getString(R.string.app_name) + " since " + dateJoined + "\n\u2022 "
                    + getString(R.string.times_opened) + ": " + timesOpened + "\n\u2022 "
                    + getString(R.string.total_experience) + ": " + experiencePoints + "\n\u2022 "
                    + getString(R.string.quizzes) + " LVL: " + quizLevel + "\n\u2022 " + getString(R.string.likes_snow)
                    + ": " + showSnowAnimation + "\n\u2022 " + getString(R.string.last_viewed) + ": " + lastViewedItem;
            norse.customDialog(MainActivity.this, getString(R.string.statistics), statistics, getString(R.string.dismiss),
                    getString(R.string.share), statistics);
        });

        TextView backgroundCreditTextView = findViewById(R.id.homePageBackgroundImageCreditTextView);
        // Norse.fromHtml turns the anchors into link spans. LinkMovementMethod makes those spans
        // respond to taps, and their colour is set to white.
        backgroundCreditTextView.setText(Norse.fromHtml("Photo by <a href=\"https://commons.wikimedia.org/wiki/File:Moody_Fog_(50617209527).png\">USFWS Mountain-Prairie</a>, Public domain, via Wikimedia Commons. For more applications or website alternatives visit <a href=\"https://developer.example\">https://developer.example</a>"));
        backgroundCreditTextView.setLinksClickable(true);
        backgroundCreditTextView.setLinkTextColor(ContextCompat.getColor(this, R.color.white));
        backgroundCreditTextView.setMovementMethod(LinkMovementMethod.getInstance());

        Calendar calendar = Calendar.getInstance();
        // getPrefs has just loaded firstStart, so this block runs only while the stored value is
        // not "false". It seeds a 4-star rating and records dateJoined as day/month/year with a
        // one-based month, unlike the zero-based dates used for the daily rune.
        if (!firstStart.equals("false")) {
            editor.putFloat("ratingBarStarsFloat", 4.0f);
            ratingBarStarsFloat = 4.0f;
            firstStart = "false";
            editor.putString("firstStart", "false");
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            String joinedDate = calendar.get(Calendar.DAY_OF_MONTH) + "/" + month + "/" + year;
            editor.putString("dateJoined", joinedDate);
            dateJoined = joinedDate;
            editor.apply();
        }

        messagesClass.addExperiencePoints(MainActivity.this, 0, "");

        // Notifications are rebuilt when they were last set for another version code and the
        // startup dialog has been completed. Alarms are cancelled before being set again, so the
        // old schedule is replaced.
        if (!isNotificationsSet.equals(String.valueOf(BuildConfig.VERSION_CODE)) && isStartUpDialogShown.equals("true")) {
            norse.resetNotifications(MainActivity.this);
            AlarmHandler alarmHandler = new AlarmHandler(MainActivity.this);
            alarmHandler.cancelAlarmManager();
            alarmHandler.setAlarmManager();
        }

        getMainButtons();

        // A non-empty lock code brings up the lock dialog on every creation of this activity.
        if (!appLockCode.isEmpty()) {
            new AppLocker().showAppLockDialog(MainActivity.this, true);
        }

        // Dynamic shortcuts need API 25. This one relaunches the activity with notificationIntent
        // "translator", which getMainButtons routes to the Translator screen. Pushing with the
        // same id "id1" on each creation updates the existing shortcut.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            Intent shortcutIntent = new Intent(this, MainActivity.class);
            shortcutIntent.putExtra("notificationIntent", "translator");

            shortcutIntent.setAction(Intent.ACTION_VIEW);

            ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(this, "id1")
                    .setShortLabel(getString(R.string.translator))
                    .setLongLabel(getString(R.string.runic_translator))
                    .setIcon(IconCompat.createWithResource(this, R.drawable.translatorpreviewshortcuticon))
                    .setIntent(shortcutIntent)
                    .build();

            ShortcutManagerCompat.pushDynamicShortcut(this, pinShortcutInfo);
        }

    }

    /**
     * Copies every stored setting into the static fields and writes defaults for missing ones.
     * onCreate calls it once and onRefresh calls it on every resume, so anything it forces is
     * re-forced each time. It reopens prefs and the editor first, so callers may run it before
     * anything else.
     */
    public void getPrefs() {
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();

        totalQuizCorrectAnswers = prefs.getInt("totalQuizCorrectAnswers", 0);
        totalQuizLifetimeQuestions = prefs.getInt("totalQuizLifetimeQuestions", 0);
        isNewBatteryOptimisationShown = prefs.getString("isNewBatteryOptimisationShown", "");
        timesOpened = prefs.getInt("timesOpened", 0);
        messages = prefs.getInt("messages", 0);
        tabsOpen = prefs.getInt("tabsOpen", 0);

        // A stored 0 and a missing value both become 5, so the count is never 0 after this.
        mBreatheCount = prefs.getInt("mBreatheCount", 0);
        if (mBreatheCount == 0) {
            editor.putInt("mBreatheCount", 5);
            mBreatheCount = 5;
            editor.apply();
        }

        // Runs while the flag is unset. It marks the defaults as done and preselects Iceland's
        // public holidays.
        if (prefs.getBoolean("hasSetDefaultPublicHolidays", false) == false) {
            editor.putBoolean("hasSetDefaultPublicHolidays", true);
            editor.putBoolean("isPublicHolidaySelectedIceland", true);
            editor.apply();
        }

        openTabsString = prefs.getString("openTabsString", "");

        chatOptionRemember = prefs.getString("chatOptionRemember", "");

        getPreferredHavamal = prefs.getString("getPreferredHavamal", "");

        isSouthernHemisphere = prefs.getString("isSouthernHemisphere", "");

        flashCardsLimit = prefs.getString("flashCardsLimit", "");

        showMeditationInfoDialog = prefs.getString("showMeditationInfoDialog", "");

        overridePreferredHavamal = prefs.getString("overridePreferredHavamal", "");

        showSnowAnimation = prefs.getString("showSnowAnimation", "");
        // Empty values are replaced by a default in both prefs and the field; the same pattern
        // repeats for many keys below.
        if (showSnowAnimation.isEmpty()) {
            editor.putString("showSnowAnimation", "false");
            showSnowAnimation = "false";
            editor.apply();
        }

        if (flashCardsLimit.isEmpty()) {
            editor.putString("flashCardsLimit", "5");
            flashCardsLimit = "5";
            editor.apply();
        }

        if (getPreferredHavamal.isEmpty()) {
            editor.putString("getPreferredHavamal", "Valhalla+");
            getPreferredHavamal = "Valhalla+";
            editor.apply();
        }

        // The Hávamál text is copied from a raw resource into prefs only while the key is empty,
        // chosen by language ("nb" uses the _no file, unlisted codes the default file). A later
        // language change does not replace it here. On a read failure nothing is stored, so the
        // next call tries again.
        String getHavamalString = prefs.getString("getHavamalString", "");
        if (getHavamalString.isEmpty()) {
            try {
                switch (language) {
                    case "fr":
                        editor.putString("getHavamalString", readRawResource(getResources(), R.raw.havamal_fr));
                        break;
                    case "nl":
                        editor.putString("getHavamalString", readRawResource(getResources(), R.raw.havamal_nl));
                        break;
                    case "de":
                        editor.putString("getHavamalString", readRawResource(getResources(), R.raw.havamal_de));
                        break;
                    case "is":
                        editor.putString("getHavamalString", readRawResource(getResources(), R.raw.havamal_is));
                        break;
                    case "scots":
                        editor.putString("getHavamalString", readRawResource(getResources(), R.raw.havamal_scots));
                        break;
                    case "da":
                        editor.putString("getHavamalString", readRawResource(getResources(), R.raw.havamal_da));
                        break;
                    case "gd":
                        editor.putString("getHavamalString", readRawResource(getResources(), R.raw.havamal_gd));
                        break;
                    case "nb":
                        editor.putString("getHavamalString", readRawResource(getResources(), R.raw.havamal_no));
                        break;
                    case "ru":
                        editor.putString("getHavamalString", readRawResource(getResources(), R.raw.havamal_ru));
                        break;
                    case "uk":
                        editor.putString("getHavamalString", readRawResource(getResources(), R.raw.havamal_uk));
                        break;
                    default:
                        editor.putString("getHavamalString", readRawResource(getResources(), R.raw.havamal));
                        break;
                }
            } catch (IOException e) {
                Log.d(TAG, "getPrefs: " + e);
            }
            editor.apply();
        }

        //app locker
        appLockCode = prefs.getString("appLockCode", "");

        resettingROTD = prefs.getString("resettingROTD", "");
        quizHearts = prefs.getString("quizHearts", "");
        quizRuneStones = prefs.getString("quizRuneStones", "");
        quizLevel = prefs.getString("quizLevel", "");

        currentWallpaper = prefs.getString("currentWallpaper", "");

        customThemeColourHex = prefs.getString("customThemeColourHex", "");

        customShortcut1 = prefs.getString("customShortcut1", "");
        customShortcut2 = prefs.getString("customShortcut2", "");
        customShortcut3 = prefs.getString("customShortcut3", "");
        customShortcut4 = prefs.getString("customShortcut4", "");

        isStartUpDialogShown = prefs.getString("isStartUpDialogShown", "");
        showDwarfDialog = prefs.getString("showDwarfDialog", "");
        showDiscoveryDialog = prefs.getString("showDiscoveryDialog", "");
        showSearchDialog = prefs.getString("showSearchDialog", "");

        keepScreenAwake = prefs.getString("keepScreenAwake", "");

        showImages = prefs.getString("showImages", "");

        //default is animations on
        seasonalAnimations = prefs.getString("seasonalAnimations", "");
        if (seasonalAnimations.isEmpty()) {
            editor.putString("seasonalAnimations", "true");
            seasonalAnimations = "true";
            editor.apply();
        }
        //default is haptic feedback on
        hapticFeedback = prefs.getString("hapticFeedback", "");
        if (hapticFeedback.isEmpty()) {
            editor.putString("hapticFeedback", "true");
            hapticFeedback = "true";
            editor.apply();
        }

        notificationHistoryString = prefs.getString("notificationHistoryString", "");

        isShareWidgetShown = prefs.getString("isShareWidgetShown", "");

        // Reapplied on every call, so changing the setting takes effect on the next resume.
        if (keepScreenAwake.isEmpty() || keepScreenAwake.equals("false")) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        showHistoryDialogShown = prefs.getString("showHistoryDialogShown", "");

        hasSamhainTheme = prefs.getString("hasSamhainTheme", "");
        getPreferredFont = prefs.getString("getPreferredFont", "");

        showAppOpenedCounterDialogs = prefs.getBoolean("showAppOpenedCounterDialogs", true);

        isPerformanceMode = prefs.getBoolean("isPerformanceMode", false);

        // A missing heart count starts at "5".
        if (quizHearts.isEmpty()) {
            editor.putString("quizHearts", "5");
            quizHearts = "5";
            editor.apply();
        }

        if (resettingROTD.isEmpty()) {
            editor.putString("resettingROTD", "false");
            resettingROTD = "false";
            editor.apply();
        }

        rotdPreviousDay = prefs.getString("rotdPreviousDay", "");

        previousArticleOfTheDay = prefs.getString("previousArticleOfTheDay", "");

        articleOfTheDayDate = prefs.getString("articleOfTheDayDate", "");

        articleOfTheDay = prefs.getString("articleOfTheDay", "Thor");

        showOldEnglishAlert = prefs.getString("showOldEnglishAlert", "");

        showHideShowAlert = prefs.getString("showHideShowAlert", "");

        lastViewedItem = prefs.getString("lastViewedItem", "");

        lastViewedItemAction = prefs.getString("lastViewedItemAction", "");

        rotdStreak = prefs.getString("rotdStreak", "");
        if (rotdStreak.isEmpty()) {
            editor.putString("rotdStreak", "0");
            rotdStreak = "0";
            editor.apply();
        }

        // Whatever is stored, oldNorseAnim ends as "false" both in memory and in prefs.
        oldNorseAnim = prefs.getString("oldNorseAnim", "");
        oldNorseAnim = "false";
        editor.putString("oldNorseAnim", "false");
        editor.apply();

        ratingBarStarsFloat = prefs.getFloat("ratingBarStarsFloat", 0);

        havamalFavourites = prefs.getString("havamalFavourites", "");

        customEventsString = prefs.getString("customEventsString", "");

        batteryOptimisationShown = prefs.getString("batteryOptimisationShown", "");

        // When the key is empty, the custom events are cleared and the key is set to "76". After
        // that the key is non-empty, so this clearing does not repeat.
        resetCustomEvents = prefs.getString("resetCustomEvents", "");
        if (resetCustomEvents.isEmpty()) {
            editor.putString("resetCustomEvents", "76");
            resetCustomEvents = "76";
            editor.putString("customEventsString", "");
            customEventsString = "";
            editor.apply();
        }

        religionChosen = prefs.getString("religionChosen", "");
        preferredReligion = prefs.getString("preferredReligion", "");
        if (preferredReligion.isEmpty()) {
            editor.putString("preferredReligion", "norse");
            preferredReligion = "norse";
            editor.apply();
        }
        // Migrates the stored value "celticOldIrishLater" (any letter case) to "celticOldIrish".
        if (preferredReligion.equalsIgnoreCase("celticOldIrishLater")) {
            editor.putString("preferredReligion", "celticOldIrish");
            preferredReligion = "celticOldIrish";
            editor.apply();
        }

        favouritePantheon = prefs.getString("favouritePantheon", "");
        if (favouritePantheon.equals("")) {
            editor.putString("favouritePantheon", "none");
            favouritePantheon = "none";
            editor.apply();
        }

        hideROTD = prefs.getString("hideROTD", "");
        // Any stored value other than "false", including "true", is rewritten, so hideROTD is
        // "false" after every call. isAppFullscreen below works the same way.
        if (!hideROTD.equals("false")) {
            editor.putString("hideROTD", "false");
            hideROTD = "false";
            editor.apply();
        }

        spaceSeparator = prefs.getString("spaceSeparator", "");
        if (spaceSeparator.equals("")) {
            // The default word separator is the runic character U+16EC.
            editor.putString("spaceSeparator", "\u16ec");
            spaceSeparator = "\u16ec";
            editor.apply();
        }

        useOldNorseNames = prefs.getString("useOldNorseNames", "");
        if (useOldNorseNames.equals("")) {
            editor.putString("useOldNorseNames", "false");
            useOldNorseNames = "false";
            editor.apply();
        }

        useRunicText = prefs.getString("useRunicText", "");

        usedThreeNorns = prefs.getString("usedThreeNorns", "");
        if (usedThreeNorns.equals("")) {
            editor.putString("usedThreeNorns", "false");
            usedThreeNorns = "false";
            editor.apply();
        }

        usedBirthRunes = prefs.getString("usedBirthRunes", "");
        if (usedBirthRunes.equals("")) {
            editor.putString("usedBirthRunes", "false");
            usedBirthRunes = "false";
            editor.apply();
        }

        toggleFreyaDay = prefs.getString("toggleFreyaDay", "");
        if (toggleFreyaDay.equals("")) {
            editor.putString("toggleFreyaDay", "false");
            toggleFreyaDay = "false";
            editor.apply();
        }

        isAppFullscreen = prefs.getString("isAppFullscreen", "");

        if (!isAppFullscreen.equals("false")) {
            editor.putString("isAppFullscreen", "false");
            isAppFullscreen = "false";
            editor.apply();
        }

        isNotificationsSet = prefs.getString("isNotificationsSet", "");

        notificationDate = prefs.getString("notificationDate", "");

        notificationStart = prefs.getString("notificationStart", "");

        usedRedeemCodes = prefs.getString("usedRedeemCodes", "");

        userFavouriteRune = prefs.getString("userFavouriteRune", "");
        userFavouriteDeity = prefs.getString("userFavouriteDeity", "");

        readerTextSize = prefs.getString("readerTextSize", "");
        if (readerTextSize.equals("")) {
            editor.putString("readerTextSize", "18");
            readerTextSize = "18";
            editor.apply();
        }

        userFullName = prefs.getString("userFullName", "");

        dateJoined = prefs.getString("dateJoined", "");

        favouritesString = prefs.getString("favouritesString", "");

        messagesString = prefs.getString("messagesString", "");

        XPHistory = prefs.getString("XPHistory", "");

        // Read here, so onCreate's first-start check must come after getPrefs.
        firstStart = prefs.getString("firstStart", "");

        dailyRuneDate = prefs.getString("dailyRuneDate", "");

        dailyRune = prefs.getString("dailyRune", "");

        experiencePoints = prefs.getString("experiencePoints", "");

        // histories
        itemHistory = prefs.getString("itemHistory", "");
    }

    /**
     * Two cases. With no saved language, the system language is adopted when it is in the
     * supported list. With a saved one, that locale is applied to the base context's resources and
     * the activity restarts when needed.
     */
    public void getLanguage() {

        if (language.equals("")) {

            // default to system locale if not set
            String languageTag = Locale.getDefault().getLanguage().toLowerCase();
            // Only these codes are adopted. Any other system language leaves language empty, so
            // the same check runs on the next start.
            if (languageTag.equals("de") || languageTag.equals("fr") ||
                    languageTag.equals("is") || languageTag.equals("nb") ||
                    languageTag.equals("tr") || languageTag.equals("it") ||
                    languageTag.equals("uk") || languageTag.equals("en") ||
                    languageTag.equals("da") || languageTag.equals("gd") ||
                    languageTag.equals("es") || languageTag.equals("gb") ||
                    languageTag.equals("nl") || languageTag.equals("ru") ||
                    languageTag.equals("sv") || languageTag.equals("pl")) {
                editor.putString("language", languageTag);
                language = languageTag;
                editor.apply();
            }

        } else {

            restartCount = prefs.getInt("restartCount", 0);

            // Sets both the JVM default locale and the resource configuration, so getString and
            // inflation afterwards use the chosen language.
            Locale myLocale = new Locale(language);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            // The restart happens when restartCount is 0, which is then stored as 1, or when the
            // default language does not match the saved code. language.matches treats the code as
            // a regular expression, which for plain letter codes behaves as equality.
            if (restartCount == 0 || !(language.matches(Locale.getDefault().getLanguage().toLowerCase()))) {
                editor.putInt("restartCount", 1);
                restartCount = 1;
                editor.apply();
                // restart Main Activity, keeping the data it was opened with
                Intent restartMainActivityIntent = new Intent(MainActivity.this, MainActivity.class);
                // Only the data URI is copied, or failing that the EXTRA_TITLE string parsed as a
                // URI. finish() does not stop onCreate, which keeps running on this instance after
                // the new one has been started.
                Uri intentData = getIntent().getData();
                if (intentData != null) {
                    restartMainActivityIntent.setData(Uri.parse(String.valueOf(intentData)));
                } else {
                    String dataIsNullString = getIntent().getStringExtra(Intent.EXTRA_TITLE);
                    if (dataIsNullString != null) {
                        restartMainActivityIntent.setData(Uri.parse(dataIsNullString));
                    }
                }
                startActivity(restartMainActivityIntent);
                finish();
            }
        }

    }

    /**
     * Wires every home-screen control, then routes the launching intent. It is called only from
     * onCreate, so notification, shortcut and ACTION_SEND handling runs when the activity is
     * created, not on later resumes.
     */
    public void getMainButtons() {

        LinearLayout homePageOptionsLinearLayout = findViewById(R.id.main_toolbar_more_linearLayout);
        homePageOptionsLinearLayout.setOnClickListener(v -> {
            norse.vibrate(MainActivity.this);
            // While advanced search results are pending, the menu opens the "favourites" action
            // instead of the Norse menu. Both go through SearchActivity.
            if (!advancedSearchResults.isEmpty()) {
                showGenericListDialog("favourites", 0);
            } else {
                showGenericListDialog("showNorseMenu", 0);
            }
            //ensure user can't spam the click and open up dozens of dialog instances
            homePageOptionsLinearLayout.setEnabled(false);
            // Disables the button for 500 ms, so repeated taps cannot open several search screens.
            new Handler(Looper.getMainLooper()).postDelayed(() -> homePageOptionsLinearLayout.setEnabled(true), 500);
            homePageOptionsLinearLayout.clearAnimation();
            // Stops the card's animation and records in cardViewNorseHasAnim that it has been
            // removed.
            cardViewNorseHasAnim = false;
        });
        homePageOptionsLinearLayout.setOnLongClickListener(v -> {

            norse.customDialogListExplore(MainActivity.this);

            return true;
        });

        LinearLayout settingsLinearLayout = findViewById(R.id.main_settings_new_imageButton);
        settingsLinearLayout.setOnClickListener(v -> {
            Tools tools = new Tools();
            tools.showToolsBottomSheetMenu(MainActivity.this);
        });

        ImageButton homePageSettingsTextView = findViewById(R.id.activity_main_settings_imageButton);
        homePageSettingsTextView.setOnClickListener(v -> {
            norse.vibrate(MainActivity.this);
            startActivity(new Intent(MainActivity.this, settingsClass));
        });

        TextView searchTextView = findViewById(R.id.main_search_textView);
        norse.animateText(searchTextView);

        String valhalla = getString(R.string.app_name);
        if (getString(R.string.app_name).equals("Valhalla+")) {
        }

        ImageButton tasksImageButton = findViewById(R.id.main_tasks_imageButton);
        tasksImageButton.setOnClickListener(view -> norse.customDialogListTasks(MainActivity.this));

        // initialise searchRelativeLayout LinearLayout
        LinearLayout searchRelativeLayout = findViewById(R.id.homePageSearchBarLinearLayout);
        searchRelativeLayout.setOnClickListener(v -> {
            norse.vibrate(MainActivity.this);
            showGenericListDialog("search", 0);
        });
        searchRelativeLayout.setOnLongClickListener(v -> {

            norse.customDialogEditable(MainActivity.this);

            return true;
        });

        ImageView mic = findViewById(R.id.homePageSearchImageViewMic);
        mic.setOnClickListener(v -> {
            // Puts the "{{click_mic}}" marker in passedSharedText before opening the search
            // screen.
            passedSharedText = "{{click_mic}}";
            showGenericListDialog("search", 0);
        });

        View dummyView = findViewById(R.id.activity_main_reader_page_dummy_view);

        ImageView mainActivityEddaTextView = findViewById(R.id.mainActivityOpenFileTextView);

        String openTextName = getString(R.string.open_text);

        mainActivityEddaTextView.setOnClickListener(v -> {
            if (!isUsingValhallaFree) {
                // Premium path: both the custom text and the reader language are set to the upload
                // marker. The click on the dummy view then opens the reader with that marker as
                // the page body.
                MainActivity.customHavamalText = "{{{UPLOAD_TXT}}}";
                // set the passed language to the custom text language
                MainActivity.havamalDummyReaderPageLanguage = "{{{UPLOAD_TXT}}}";
                dummyView.performClick();
            } else {
                norse.premiumDialog(MainActivity.this);
            }
        });

        norse.lockFeature(mainActivityEddaTextView);

        // Edda
        LinearLayout mainActivityEddaLinearLayout = findViewById(R.id.main_toolbar_edda_linearLayout);
        mainActivityEddaLinearLayout.setOnClickListener(view -> {
            norse.vibrate(MainActivity.this);
            showGenericListDialog("eddaMenu", 0);
        });
        // Edda end

        // HÁVAMÁL
        LinearLayout searchHavamalCardView = findViewById(R.id.main_toolbar_havamal_linearLayout);
        searchHavamalCardView.setOnClickListener(v1 -> {
            norse.vibrate(MainActivity.this);
            showGenericListDialog("havamalMenu", 0);
        });

        TextView openHavamalTextView = findViewById(R.id.main_open_havamal_textView);
        openHavamalTextView.setOnClickListener(v -> {
            norse.vibrate(MainActivity.this);
            showGenericListDialog("havamalMenu", 0);
        });
        // HÁVAMÁL end


        // JOURNAL
        LinearLayout toolbarJournal = findViewById(R.id.main_toolbar_journal_linearLayout);
        toolbarJournal.setOnClickListener(v -> {
            Notes notes = new Notes();
            notes.showNotesDialog(MainActivity.this);
            //ensure user can't spam the click and open up dozens of dialog instances
            toolbarJournal.setEnabled(false);
            new Handler(Looper.getMainLooper()).postDelayed(() -> toolbarJournal.setEnabled(true), 500);
        });


        try {
            // The extra is compared without regard to case. For example, "RuneOfTheDay" from
            // runeOfTheDay's back intent matches "runeoftheday" and opens the runes menu 100 ms
            // later. Unmatched values do nothing, but the extra is still removed; any exception is
            // logged.
            if (getIntent().getStringExtra("notificationIntent") != null && !getIntent().getStringExtra("notificationIntent").isEmpty()) {
                if (getIntent().getStringExtra("notificationIntent").toLowerCase().equalsIgnoreCase("openpagancalendar")) {
                    if (!isUsingValhallaFree) {
                        startActivity(new Intent(MainActivity.this, PaganCalendar.class));
                    } else if (!isUsingValhallaFree) {
                        startActivity(new Intent(MainActivity.this, PaganCalendar.class));
                    } else {
                        norse.premiumDialog(MainActivity.this);
                    }
                } else if (getIntent().getStringExtra("notificationIntent").toLowerCase().equalsIgnoreCase("calendar")) {
                    if (!isUsingValhallaFree) {
                        startActivity(new Intent(MainActivity.this, PaganCalendar.class));
                    } else {
                        norse.premiumDialog(MainActivity.this);
                    }
                } else if (getIntent().getStringExtra("notificationIntent").toLowerCase().equalsIgnoreCase("havamal")) {
                    searchHavamalCardView.performClick();
                } else if (getIntent().getStringExtra("notificationIntent").toLowerCase().equalsIgnoreCase("runeoftheday")) {
                    // The posted runnables execute after onCreate has returned.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> showGenericListDialog("showRunesMenu", 0), 100);
                } else if (getIntent().getStringExtra("notificationIntent").toLowerCase().equalsIgnoreCase("search")) {
                    new Handler(Looper.getMainLooper()).postDelayed(searchRelativeLayout::performClick, 100);
                } else if (getIntent().getStringExtra("notificationIntent").toLowerCase().equalsIgnoreCase("translator")) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> startActivity(new Intent(MainActivity.this, Translator.class)), 100);
                } else if (getIntent().getStringExtra("notificationIntent").toLowerCase().equalsIgnoreCase("journal")) {
                    new Handler(Looper.getMainLooper()).postDelayed(toolbarJournal::performClick, 100);
                }

                // notification was tapped, now it should be removed for the next resume when notification intent will be null
                getIntent().removeExtra("notificationIntent");
            }
        } catch (Exception e) {
            Log.d(TAG, "getMainButtons: " + e);
        }


        // SET WALLPAPER VIEW
        CardView searchCardView = findViewById(R.id.searchMainCardView);
        norse.setWallpaperViewTint(MainActivity.this, searchCardView);

        ImageView randomShuffleButton = findViewById(R.id.main_norse_imageView_random_shuffle);
        randomShuffleButton.setOnClickListener(v -> {
            norse.vibrate(MainActivity.this);

            String randomItem;
            // The random index runs from 1 to length−1, so index 0 is never picked. split keeps a
            // leading empty piece when the list starts with "(break)": "(break)A(break)B" gives
            // ["", "A", "B"], and nextInt(2)+1 picks A or B. At least two pieces are required,
            // because nextInt rejects a bound of 0.
            String allEntries = ContentNames.allNames();
            String[] entriesSplit = allEntries.split("\\(break\\)");
            int randomEntryPosition = (new Random().nextInt(entriesSplit.length - 1)) + 1;

            randomItem = entriesSplit[randomEntryPosition];

            MainActivity.editor.putString("getReaderPageTitle", randomItem);
            MainActivity.editor.putString("getReaderPageAction", "search");
            MainActivity.editor.apply();

            // This opening rule is repeated at the other entry points. With the in-app browser
            // preference on, entries that have an author link open in a custom tab and are added
            // to history. Everything else opens ReaderPage, which reads the title and action saved
            // just above.
            if (prefs.getBoolean("isUsingInAppBrowser", false)) {
                if (!readerPageData.getCreditInfo(randomItem, "authorLink").isEmpty()) {
                    norse.loadCustomTab(MainActivity.this, "", randomItem);
                    norse.refreshHistoryItems(MainActivity.this, randomItem);
                } else {
                    startActivity(new Intent(MainActivity.this, ReaderPage.class));
                }
            } else {
                startActivity(new Intent(MainActivity.this, ReaderPage.class));
            }
        });


        CardView toolBarCardView = findViewById(R.id.main_toolbar);
        // set whether nav buttons tint should always be white or not
        LinearLayout linearLayout = findViewById(R.id.main_toolbar_relativeLayout);
        norse.setWallpaperWithNavigationBarTint(MainActivity.this, linearLayout);

        final ScrollView scrollView = findViewById(R.id.main_activity_scrollView);

        // track the last scroll position and whether the header is currently shown
        final int[] lastScrollY = {0};
        // The AtomicBoolean and the one-element array hold mutable state for the listener lambda,
        // which may only capture effectively final locals.
        final AtomicBoolean isHeaderShown = new AtomicBoolean(true);


        // show/hide the header while scrolling
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            int scrollY = scrollView.getScrollY();

            // Hiding waits until the previous position is past the toolbar height. With a
            // 150-pixel toolbar, a scroll from 100 to 160 keeps it, and the next scroll from 160
            // to 200 slides it up by its full height. Any upward scroll brings it back.
            if (scrollY > lastScrollY[0]) {
                // User is scrolling down, so hide the header
                if (isHeaderShown.get() && lastScrollY[0] > toolBarCardView.getHeight()) {

                    toolBarCardView.animate().translationY(-toolBarCardView.getHeight()).setInterpolator(new DecelerateInterpolator(2)).start();
                    isHeaderShown.set(false);
                }
            } else if (scrollY < lastScrollY[0]) {
                // User is scrolling up, so show the header
                if (!isHeaderShown.get()) {

                    toolBarCardView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                    isHeaderShown.set(true);
                }
            }

            // Update the last scroll position
            lastScrollY[0] = scrollY;
        });



        // Havamal Quote of the day
        getHavamalHomePageQuote();

        // Opens the reader with title "Hávamál" and havamalDummyReaderPageLanguage as the body.
        // The view is clicked by the upload button and by onRefresh through clickHavamalDummy.
        dummyView.setOnClickListener(v -> {
            MainActivity.editor.putString("getReaderPageTitle", "Hávamál");
            MainActivity.editor.putString("getReaderPageBody", MainActivity.havamalDummyReaderPageLanguage);
            MainActivity.editor.apply();
            startActivity(new Intent(MainActivity.this, ReaderPage.class));
        });


        // The startup dialog keeps appearing on each creation until isStartUpDialogShown is
        // "true".
        if (!isStartUpDialogShown.equals("true")) {
            new Messages().startupDialog(MainActivity.this);
        }

        passedSharedText = "";
        if (getIntent() != null) {
            Intent receivedIntent = getIntent();

            String receivedAction = receivedIntent.getAction();
            String receivedType = receivedIntent.getType();

            // this means we are processing received data
            if (receivedAction != null && receivedAction.equals(Intent.ACTION_SEND)) {
                // Plain-text shares are matched against all entry names: an entry equal to the
                // text ignoring case, or whose Old Norse form equals it, opens through the rule
                // above. The loop does not stop at a match, so each match starts its own reader.
                // With no match, the text goes to the translator.
                if ("text/plain".equals(receivedType)) {
                    // we handle receiving a string
                    String sharedText = receivedIntent.getStringExtra(Intent.EXTRA_TEXT);

                    if (sharedText != null) {
                        String[] whole = ContentNames.allNames().split("\\(break\\)");
                        boolean foundAName = false;
                        for (String entry : whole) {
                            if (!entry.isEmpty() && entry.equalsIgnoreCase(sharedText) || !entry.isEmpty() && norse.oldNorseNameConverter(entry).equalsIgnoreCase(sharedText)) {
                                MainActivity.editor.putString("getReaderPageTitle", entry);
                                MainActivity.editor.putString("getReaderPageAction", "search");
                                MainActivity.editor.apply();
                                if (prefs.getBoolean("isUsingInAppBrowser", false)) {
                                    if (!readerPageData.getCreditInfo(entry, "authorLink").isEmpty()) {
                                        norse.loadCustomTab(MainActivity.this, "", entry);
                                        norse.refreshHistoryItems(MainActivity.this, entry);
                                    } else {
                                        startActivity(new Intent(MainActivity.this, ReaderPage.class));
                                    }
                                } else {
                                    startActivity(new Intent(MainActivity.this, ReaderPage.class));
                                }
                                foundAName = true;
                            }
                        }

                        if (!foundAName) {
                            showGenericTranslatorDialog(sharedText);
                        }

                        Log.d(TAG, "getMainButtons: sharedText: " + sharedText);

                    }
                }
            }
        }

    }

    /**
     * Posts the prompt 2000 ms later and is called once per instance from onRefresh. The label
     * shows the Old Norse form when that setting is on, but the reader is given the plain name.
     * The tap handler reads lastViewedItem again when tapped, not when posted.
     */
    public void loadLastViewedItem() {
        //ensure showing of last viewed item is only after initial state has passed and on screen
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!lastViewedItem.isEmpty()) {

                String lastViewedItemString = lastViewedItem;
                if (useOldNorseNames.equals("true")) {
                    lastViewedItemString = norse.oldNorseNameConverter(lastViewedItem);
                }

                InAppNotification inAppNotification = new InAppNotification();
                inAppNotification.showNotification(MainActivity.this, getString(R.string.continue_reading) + " " + "\"" + lastViewedItemString + "\"", getString(R.string.open_text), v -> {
                    inAppNotification.hideNotification(null);
                    String lastViewedItemString1 = lastViewedItem;
                    MainActivity.editor.putString("getReaderPageTitle", lastViewedItemString1);
                    MainActivity.editor.putString("getReaderPageAction", "search");
                    MainActivity.editor.apply();
                    norse.vibrate(MainActivity.this);

                    if (prefs.getBoolean("isUsingInAppBrowser", false)) {
                        // Besides entries with an author link, runes also open in the custom tab.
                        // The lookup searches for "(break)" plus the name, so it matches at an
                        // entry boundary.
                        if (!readerPageData.getCreditInfo(lastViewedItemString1, "authorLink").isEmpty() || ContentNames.runeNames().contains("(break)" + lastViewedItem)) {
                            norse.loadCustomTab(MainActivity.this, "", lastViewedItemString1);
                            norse.refreshHistoryItems(MainActivity.this, lastViewedItemString1);
                        } else {
                            startActivity(new Intent(MainActivity.this, ReaderPage.class));
                        }
                    } else {
                        startActivity(new Intent(MainActivity.this, ReaderPage.class));
                    }
                });

            }
        }, 2000);
    }

    // Article Of The Day
    public void getArticleOfTheDay() {

        // After 1 s the card is filled only while it is still GONE, so once shown it stays as it
        // is. A saved article is reused if it is non-empty, dated today and different from
        // previousArticleOfTheDay. Otherwise a new one is drawn, saved with today's date, and the
        // method calls itself to show it on the next 1 s pass.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {

            CardView articleOfTheDayCardView1 = findViewById(R.id.aotd_cardView);
            TextView articleOfTheDayTitle = findViewById(R.id.aotd_title_textView);

            if (articleOfTheDayCardView1.getVisibility() == View.GONE) {
                TextView articleOfTheDayDescriptionTextView = findViewById(R.id.aotd_description_textView);
                TextView articleOfTheDayTitleTextView = findViewById(R.id.aotd_textView);
                norse.setWallpaperViewTint(MainActivity.this, articleOfTheDayCardView1);

                ImageView articleOfTheDayImageView = findViewById(R.id.aotd_imageView);
                TextView articleOfTheDayImageViewInfoTextView = findViewById(R.id.aotd_generic_reader_imageView_textView);

                // if the saved article is not from today (or repeats the previous one) a new one is picked and saved first
                int aotdday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                int aotdmonth = Calendar.getInstance().get(Calendar.MONTH);
                int aotdyear = Calendar.getInstance().get(Calendar.YEAR);
                // Today as day/month/year with a zero-based month, the same form runeOfTheDay and
                // appOpenedCounter use.
                String todayDate = String.valueOf(aotdday) + "/" + String.valueOf(aotdmonth) + "/" + String.valueOf(aotdyear);

                String finalArticleOfTheDayName;

                if (!articleOfTheDay.isEmpty() && articleOfTheDayDate.equalsIgnoreCase(todayDate)
                        && !articleOfTheDay.equalsIgnoreCase(previousArticleOfTheDay)) {

                    finalArticleOfTheDayName = articleOfTheDay;
                    if (useOldNorseNames.equals("true")) {
                        finalArticleOfTheDayName = norse.oldNorseNameConverter(articleOfTheDay);
                    } else {
                        finalArticleOfTheDayName = articleOfTheDay;
                    }
                    articleOfTheDayTitleTextView.setText(finalArticleOfTheDayName);

                    articleOfTheDayCardView1.setOnClickListener(v -> {

                        MainActivity.editor.putString("getReaderPageTitle", articleOfTheDay);
                        MainActivity.editor.putString("getReaderPageAction", "search");
                        MainActivity.editor.apply();
                        norse.vibrate(MainActivity.this);

                        if (prefs.getBoolean("isUsingInAppBrowser", false)) {
                            if (!readerPageData.getCreditInfo(articleOfTheDay, "authorLink").isEmpty()) {
                                norse.loadCustomTab(MainActivity.this, "", articleOfTheDay);
                                norse.refreshHistoryItems(MainActivity.this, articleOfTheDay);
                            } else {
                                startActivity(new Intent(MainActivity.this, ReaderPage.class));
                            }
                        } else {
                            startActivity(new Intent(MainActivity.this, ReaderPage.class));
                        }
                    });

                    // Loads the entry's image into the card and fills the credit text view. The
                    // image is then made non-clickable, so taps reach the card's own listener.
                    readerPageData.getEntryImage(MainActivity.this, articleOfTheDay, articleOfTheDayImageView,
                            true, true, articleOfTheDayImageViewInfoTextView, "");
                    articleOfTheDayImageView.setClickable(false);
                    articleOfTheDayImageView.setFocusable(false);

                    // The small credit label shows only when the entry has credit text, and
                    // tapping it opens that credit in a dialog.
                    if (readerPageData.getEntryImageCredit(articleOfTheDay).isEmpty()) {
                        articleOfTheDayImageViewInfoTextView.setVisibility(View.GONE);
                    } else {
                        articleOfTheDayImageViewInfoTextView.setVisibility(View.VISIBLE);
                    }
                    articleOfTheDayImageViewInfoTextView.setOnClickListener(v -> norse.customDialog(MainActivity.this, articleOfTheDay, readerPageData.getEntryImageCredit(articleOfTheDay), "", "" + getString(R.string.dismiss), ""));

                    String itemDescription = readerPageData.getShortDescription(this, articleOfTheDay);
                    // The description is hidden when it is empty or is the literal text "Resource
                    // not found"; otherwise it is rendered as HTML.
                    if (itemDescription.isEmpty() || itemDescription.equalsIgnoreCase("Resource not found")) {
                        articleOfTheDayDescriptionTextView.setVisibility(View.GONE);
                        articleOfTheDayDescriptionTextView.setText("");
                    } else {
                        articleOfTheDayDescriptionTextView.setVisibility(View.VISIBLE);
                        articleOfTheDayDescriptionTextView.setText(Norse.fromHtml(itemDescription));
                    }

                    if (articleOfTheDayCardView1.getVisibility() == View.GONE) {
                        articleOfTheDayCardView1.setVisibility(View.VISIBLE);
                        articleOfTheDayCardView1.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_in_slow));
                        articleOfTheDayTitle.setVisibility(View.VISIBLE);
                        articleOfTheDayTitle.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_in_slow));
                    } else {
                        articleOfTheDayCardView1.setVisibility(View.VISIBLE);
                        articleOfTheDayTitle.setVisibility(View.VISIBLE);
                    }
                    articleOfTheDayImageView.setVisibility(View.VISIBLE);
                } else {
                    // Draws from entries that have images, using the same index rule as the
                    // shuffle button. If the draw equals previousArticleOfTheDay, the recursive
                    // call fails the reuse check and draws again.
                    String getEntriesWithImages = readerPageData.getEntriesWithImages();
                    String[] entriesSplit = getEntriesWithImages.split("\\(break\\)");
                    int randomEntryPosition = (new Random().nextInt(entriesSplit.length - 1)) + 1;
                    finalArticleOfTheDayName = entriesSplit[randomEntryPosition];

                    // save as previous AOTD to compare with above before allowing it to display to make sure the same AOTD does not repeat on the same day
                    if (!articleOfTheDay.isEmpty()) {
                        // Keeps the outgoing article so that, if the new draw repeats it, it is
                        // redrawn instead of being shown twice on the same day.
                        MainActivity.editor.putString("previousArticleOfTheDay", articleOfTheDay);
                    }
                    MainActivity.editor.putString("articleOfTheDay", finalArticleOfTheDayName);
                    MainActivity.editor.putString("articleOfTheDayDate", todayDate);
                    articleOfTheDay = finalArticleOfTheDayName;
                    articleOfTheDayDate = todayDate;
                    MainActivity.editor.apply();
                    Log.d(TAG, "getArticleOfTheDay name: " + finalArticleOfTheDayName + ", date: " + todayDate);
                    getArticleOfTheDay();
                }
            }

        }, 1000);

        // Each call schedules this after 2 s, replacing the listener and replaying the fade. Only
        // user changes (fromUser) react: more than 2 stars, such as 3, opens this package's store
        // listing with a web fallback, and 2 or fewer opens the chat options.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            RatingBar ratingBarMain = findViewById(R.id.ratingBarMain);
            ratingBarMain.setOnRatingBarChangeListener((ratingBar, v, b) -> {

                if (b) {
                    if (v > 2) {

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }

                    } else {
                        Norse norse = new Norse();
                        norse.showChatOptionsDialog(MainActivity.this);
                    }
                }

            });
            ratingBarMain.setVisibility(View.VISIBLE);
            ratingBarMain.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_in_slow));
        }, 2000);
    }
    // Article Of The Day end

    public void getHomePageCalendarWidget() {


        // Posted with no delay, so it runs after the calling code finishes. getDayOfWeek fills the
        // text view first; the event month is then prefixed with ", " and every "<br>" and newline
        // removed, giving one line such as "<month>, <day text>".
        new Handler(Looper.getMainLooper()).postDelayed(() -> {

            Calendar calendar = Calendar.getInstance();

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);


            NorseCalendar norseCalendar = new NorseCalendar();
            PaganCalendarGet paganCalendarGet = new PaganCalendarGet();
            TextView calendarTextView = findViewById(R.id.day_of_week_textView);

            paganCalendarGet.getDayOfWeek(this, calendarTextView, day, month, year);

            calendarTextView.setPadding(25, 0, 25, 0);

            if (MainActivity.isDarkMode) {
                calendarTextView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            } else {
                calendarTextView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            }

            //get day of week & add month
            calendarTextView.setText((paganCalendarGet.getEventMonth(this, day, month, year) +
                    ", " + calendarTextView.getText().toString())
                    .replace("<br>", "").replace("\n", "").trim());

            paganCalendarGet.getEventMonth(this, day, month, year);

            String monthInformation = norseCalendar.getMonthInformation(this, month + 1, day);
            if (monthInformation.contains("<br>")) {
                monthInformation = monthInformation.replace("<br>", "");
            }
            if (monthInformation.contains("<b>")) {
                monthInformation = monthInformation.replace("<b>", "");
            }
            if (monthInformation.contains("</b>")) {
                monthInformation = monthInformation.replace("</b>", "");
            }

            // long click copies the calendar text
            calendarTextView.setOnLongClickListener(v -> {

                // A long press copies the line shown to the clipboard, confirms with a toast and
                // shakes the view.
                String d = calendarTextView.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Text copied to clipboard", d);
                clipboard.setPrimaryClip(clip);
                Messages.customToast(MainActivity.this, "" + getString(R.string.copied_to_clipboard), 0);
                calendarTextView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.shake_animation));
                return true;
            });


            calendarTextView.setVisibility(View.VISIBLE);
            calendarTextView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_in_slow));

            // Calendar.MONTH is zero-based, so month + 1 is passed to get the current month's
            // information for the dialog.
            calendarTextView.setOnClickListener(v -> norse.customDialog(MainActivity.this,
                    calendarTextView.getText().toString(),
                    norseCalendar.getMonthInformation(MainActivity.this, month + 1, day),
                    "" + getString(R.string.dismiss),
                    "" + getString(R.string.norse_calendar),
                    ""));
        }, 0);


    }
    // PAGANS CALENDAR WIDGET END


    public void getHavamalHomePageQuote() {
        // Runs 500 ms later. Havamal writes a random stanza such as "12. Text." into the view, and
        // the code below splits off the number for the heading. The text must not be empty, since
        // its last character is read.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            TextView havamalRandomQuoteTextView = findViewById(R.id.activity_main_havamal_random_quote_textView);
            Havamal havamal = new Havamal();
            havamal.getRandomQuoteString(MainActivity.this, havamalRandomQuoteTextView);

            String getStanza = havamalRandomQuoteTextView.getText().toString();

            // Removes everything from the first ". " through the final character. With "12. Less,
            // then more." the last character is ".", the greedy pattern strips ". Less, then
            // more.", and "12" remains.
            getStanza = getStanza.replaceAll("\\. .*" +
                    Pattern.quote(String.valueOf(havamalRandomQuoteTextView.getText().toString().charAt(havamalRandomQuoteTextView.getText().toString().length() - 1))), "");

            // For "12. A, b." the HTML starts with the small heading "(stanza 12)". The quote
            // loses its "12. " prefix, and a break follows each comma, full stop and semicolon.
            // Finally ".<br>”" becomes ".”", so the quote ends cleanly: “A,<br> b.”.
            havamalRandomQuoteTextView.setText(Norse.fromHtml(("<small><small>" + "Hávamál " + setHomePageHavamalVersion + " (stanza " + getStanza + ")</small></small>" + "<br>“" + havamalRandomQuoteTextView.getText().toString() + "”")
                    .replace(getStanza + ". ", "")
                    .replace(",", ",<br>")
                    .replace(".", ".<br>")
                    .replace(";", ";<br>")
                    .replace(".<br>”", ".”")));

            if (havamalRandomQuoteTextView.getVisibility() == View.INVISIBLE) {
                havamalRandomQuoteTextView.setVisibility(View.VISIBLE);
                havamalRandomQuoteTextView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_in_slow));
            } else {
                havamalRandomQuoteTextView.setVisibility(View.VISIBLE);
            }

            havamalRandomQuoteTextView.setOnClickListener(v -> {
                norse.customDialogListHomePageMore(MainActivity.this, "" + getString(R.string.havamal));
            });
        }, 500);
    }


    /**
     * Counts this opening and may show one prompt. timesOpened is increased first, so on a fresh
     * install it is 1 and the tasks and random prompts below are skipped.
     */
    public void appOpenedCounter() {
        timesOpened++;
        editor.putInt("timesOpened", timesOpened).apply();

        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        String todaysDate = "" + currentDay + "/" + currentMonth + "/" + currentYear;

        // Acts only when dailyRuneDate already equals today. onRefresh calls this before
        // runeOfTheDay, so on the first refresh of a new day the stored date is still old and
        // nothing is shown.
        if (todaysDate.equals(dailyRuneDate)) {
            // show the tasks dialog once, unless this is the first time the app is opened
            if (!prefs.getBoolean("hasShownTaskDialogOnStartup", false)) {
                if (timesOpened != 1 && timesOpened != 0) {
                    editor.putBoolean("hasShownTaskDialogOnStartup", true);
                    editor.apply();
                    norse.customDialogListTasks(MainActivity.this);
                    return;
                }
            }

            if (showAppOpenedCounterDialogs && isStartUpDialogShown.equals("true")) {
                // A roll from 1 to 20 picks the prompt: 2 or 8 feedback, 4 share, 10 nothing,
                // 11–20 the premium dialog in the free edition. The remaining rolls, and every
                // roll while timesOpened is 0 or 1, fall to the last branch.
                int randomInteger = new Random().nextInt(20) + 1;

                if ((randomInteger == 2 && timesOpened != 1 && timesOpened != 0) ||
                        (randomInteger == 8 && timesOpened != 1 && timesOpened != 0)) {
                    // feedback

                    norse.customDialog(MainActivity.this, "" + getString(R.string.feedback),
                            "If you have an issue to report, or a suggestion, feel free to send an email via the settings menu or using the Feedback button below.",
                            "" + getString(R.string.feedback), "" + getString(R.string.dismiss), "");

                } else if (randomInteger == 4 && timesOpened != 1 && timesOpened != 0) {

                    // share dialog
                    String intentSubject = getString(R.string.app_name);
                    String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    String itemDescription = "Hey, check out " + intentSubject + " from the Play Store:\n" + appUrl;
                    String shareMessage = "Enjoying " + getString(R.string.app_name) + "? Let your friends and family know by sharing your experience!";
                    norse.customDialog(MainActivity.this, "" + getString(R.string.share), shareMessage, "" + getString(R.string.dismiss), "" + getString(R.string.share), itemDescription);

                } else if (randomInteger == 10 && timesOpened != 1 && timesOpened != 0) {

                    // nothing is shown for this roll

                } else if ((randomInteger == 11 && timesOpened != 1 && timesOpened != 0) || (randomInteger == 12 && timesOpened != 1 && timesOpened != 0) ||
                        (randomInteger == 13 && timesOpened != 1 && timesOpened != 0) || (randomInteger == 14 && timesOpened != 1 && timesOpened != 0) ||
                        (randomInteger == 15 && timesOpened != 1 && timesOpened != 0) || (randomInteger == 16 && timesOpened != 1 && timesOpened != 0) ||
                        (randomInteger == 17 && timesOpened != 1 && timesOpened != 0) || (randomInteger == 18 && timesOpened != 1 && timesOpened != 0) ||
                        (randomInteger == 19 && timesOpened != 1 && timesOpened != 0) || (randomInteger == 20 && timesOpened != 1 && timesOpened != 0)) {

                    if (isUsingValhallaFree) {
                        norse.premiumDialog(MainActivity.this);
                    }

                } else {

                    // show Huginn once when no other dialog was picked
                    if (!prefs.getBoolean("hasShownHuginn", false)) {
                        editor.putBoolean("hasShownHuginn", true);
                        editor.apply();
                        new Handler(Looper.getMainLooper()).postDelayed(() -> norse.loadCustomTab(MainActivity.this, "https://huginn.developer.example/", ""), 1000);

                    } else if (!prefs.getBoolean("hasShownValhallaOnline", false)) {
                        editor.putBoolean("hasShownValhallaOnline", true);
                        editor.apply();
                    }

                }

            }
        }

    }

    /**
     * Shows no dialog itself: it stores the action under "getSearchAction" and starts
     * SearchActivity, which reads it from prefs.
     */
    public void showGenericListDialog(String getPassedTitle, int getGalleryPosition) {
        Intent intent = new Intent(MainActivity.this, SearchActivity.class);

        editor.putString("getSearchAction", getPassedTitle);
        editor.apply();

        startActivity(intent);
    }

    /**
     * Reads the whole resource in one call, sized by available(), and throws if fewer bytes
     * arrive. Blank-line pairs become HTML breaks: "a\n\nb" gives "a<br><br>b", and "\n\n\n" gives
     * "<br><br>\n".
     */
    private String readRawResource(Resources resources, int id) throws IOException {
        try (InputStream inputStream = resources.openRawResource(id)) {
            final int size = inputStream.available();
            final byte[] bytes = new byte[size];
            if (inputStream.read(bytes) != size) {
                throw new IOException("Could not read the entire file");
            }
            return new String(bytes)
                    .replace("\n\n", "<br><br>"); // replace double lines with two breaks;
        }
    }

    /** The alter's images are read under READ_MEDIA_IMAGES from Android 13, which never grants READ_EXTERNAL_STORAGE. */
    public static String storagePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? android.Manifest.permission.READ_MEDIA_IMAGES : android.Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 69 opens the alter list once storage access is granted, and code 420 rebuilds the
        // day and Hávamál notifications. Both check grantResults for emptiness first, since an
        // interrupted request returns an empty array.
        if (requestCode == 69) { // alter
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showAlterDialog();
            } else {
                Messages.customToast(MainActivity.this, "Permission required to use this feature");
            }
        } else if (requestCode == 420) { // notifications access
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                NotificationsGrabber notificationsGrabber = new NotificationsGrabber();
                notificationsGrabber.getNewDayOfWeekNotifications(this);
                notificationsGrabber.getHavamalNotifications(this);
                // Recording the current version code stops onCreate from rebuilding the
                // notifications again for this version.
                editor.putString("isNotificationsSet", String.valueOf(BuildConfig.VERSION_CODE));
                isNotificationsSet = String.valueOf(BuildConfig.VERSION_CODE);
                editor.apply();
                Messages.customToast(MainActivity.this, "Notifications have been reset");
            }
        }
    }

    /**
     * Opens the Translator screen, adding "passedText" only when the text is non-null and
     * non-empty.
     */
    public void showGenericTranslatorDialog(String textToPassStr) {
        Context context = MainActivity.this;
        Intent intent = new Intent(context, Translator.class);

        // Check if the passed string is not null or empty
        if (textToPassStr != null && !textToPassStr.isEmpty()) {
            intent.putExtra("passedText", textToPassStr);
        }

        // Start the Translator activity
        startActivity(intent);
    }

    /**
     * Lines are joined without separators, so "ab\ncd" becomes "abcd". On an IOException the text
     * read so far is returned, which is empty if opening failed.
     */
    private String readTextFile(Uri uri) {
        StringBuilder content = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getContentResolver().openInputStream(uri)));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    // Rune Of The Day
    public void runeOfTheDay(boolean isRUNEOfTheDayButtonClick) {

        // Draws a new daily rune on the first call of each day and always refreshes the rune card
        // and streak badge. The date key uses a zero-based month, matching appOpenedCounter.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String todaysDate = "" + day + "/" + month + "/" + year;

        if (todaysDate.equals(dailyRuneDate)) {
            Log.d(TAG, "runeOfTheDay: same day, rune: " + dailyRune);
        } else { // then it will be displaying a new rotd

            // On a real new day, not a redraw, hearts and runestones are topped up and the streak
            // is recalculated.
            if (!resettingROTD.equals("true")) {
                QuizBuilder quiz = new QuizBuilder();
                quiz.addRunestonesOrHearts(MainActivity.this, "hearts");
                quiz.addRunestonesOrHearts(MainActivity.this, "runestones");

                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                String finalDayOfWeek;
                // Maps Calendar.DAY_OF_WEEK values 1–7 to the labels listed. The streak test below
                // compares these labels, not the numbers.
                switch (dayOfWeek) {
                    case 1:
                        finalDayOfWeek = "SATURDAY";
                        break;
                    case 2:
                        finalDayOfWeek = "SUNDAY";
                        break;
                    case 3:
                        finalDayOfWeek = "MONDAY";
                        break;
                    case 4:
                        finalDayOfWeek = "TUESDAY";
                        break;
                    case 5:
                        finalDayOfWeek = "WEDNESDAY";
                        break;
                    case 6:
                        finalDayOfWeek = "THURSDAY";
                        break;
                    case 7:
                        finalDayOfWeek = "FRIDAY";
                        break;
                    default:
                        finalDayOfWeek = "";
                        break;
                }

                // The streak grows by one only when the stored label is the one just before
                // today's in the sequence. With stored "MONDAY", today's label "TUESDAY" and a
                // streak of "3", the result is 4. Any other pair, including a skipped day, resets
                // it to 0.
                int finalRotdStreak = 0;
                if (rotdPreviousDay.equals("SATURDAY") && finalDayOfWeek.equals("SUNDAY")) {
                    finalRotdStreak = Integer.parseInt(rotdStreak) + 1;
                } else if (rotdPreviousDay.equals("SUNDAY") && finalDayOfWeek.equals("MONDAY")) {
                    finalRotdStreak = Integer.parseInt(rotdStreak) + 1;
                } else if (rotdPreviousDay.equals("MONDAY") && finalDayOfWeek.equals("TUESDAY")) {
                    finalRotdStreak = Integer.parseInt(rotdStreak) + 1;
                } else if (rotdPreviousDay.equals("TUESDAY") && finalDayOfWeek.equals("WEDNESDAY")) {
                    finalRotdStreak = Integer.parseInt(rotdStreak) + 1;
                } else if (rotdPreviousDay.equals("WEDNESDAY") && finalDayOfWeek.equals("THURSDAY")) {
                    finalRotdStreak = Integer.parseInt(rotdStreak) + 1;
                } else if (rotdPreviousDay.equals("THURSDAY") && finalDayOfWeek.equals("FRIDAY")) {
                    finalRotdStreak = Integer.parseInt(rotdStreak) + 1;
                } else if (rotdPreviousDay.equals("FRIDAY") && finalDayOfWeek.equals("SATURDAY")) {
                    finalRotdStreak = Integer.parseInt(rotdStreak) + 1;
                }

                editor.putString("rotdStreak", String.valueOf(finalRotdStreak));
                rotdStreak = String.valueOf(finalRotdStreak);

                editor.putString("rotdPreviousDay", finalDayOfWeek);
                rotdPreviousDay = finalDayOfWeek;

                // The daily allowances reset: Three Norns and birth runes become unused again,
                // flash cards go back to 5, and the notification date is cleared.
                editor.putString("usedThreeNorns", "false");
                usedThreeNorns = "false";

                editor.putString("flashCardsLimit", "5");
                flashCardsLimit = "5";

                editor.putString("usedBirthRunes", "false");
                usedBirthRunes = "false";

                notificationDate = "";
                editor.putString("notificationDate", "");

                editor.apply();
            }

            // The date is saved even during a redraw, so the same-day branch applies to later
            // calls today.
            dailyRuneDate = todaysDate;
            editor.putString("dailyRuneDate", todaysDate);
            editor.apply();
            String finalDailyRune;

            Random random0 = new Random();
            // nextInt(24)+1 gives 1 to 24, and every value has a case, so a rune is always
            // assigned.
            int randomInteger = random0.nextInt(24) + 1;
            finalDailyRune = "";
            switch (randomInteger) {
                case 1:
                    finalDailyRune = "Wunjō ᚹ";
                    break;
                case 2:
                    finalDailyRune = "Hagalaz ᚺ";
                    break;
                case 3:
                    finalDailyRune = "Naudiz ᚾ";
                    break;
                case 4:
                    finalDailyRune = "Īsaz ᛁ";
                    break;
                case 5:
                    finalDailyRune = "Jēra ᛃ";
                    break;
                case 6:
                    finalDailyRune = "Īhwaz ᛇ";
                    break;
                case 7:
                    finalDailyRune = "Perþ ᛈ";
                    break;
                case 8:
                    finalDailyRune = "Algiz ᛉ";
                    break;
                case 9:
                    finalDailyRune = "Sōwilō ᛊ";
                    break;
                case 10:
                    finalDailyRune = "Tīwaz ᛏ";
                    break;
                case 11:
                    finalDailyRune = "Berkanan ᛒ";
                    break;
                case 12:
                    finalDailyRune = "Ehwaz ᛖ";
                    break;
                case 13:
                    finalDailyRune = "Mannaz ᛗ";
                    break;
                case 14:
                    finalDailyRune = "Laguz ᛚ";
                    break;
                case 15:
                    finalDailyRune = "Ingwaz ᛜ";
                    break;
                case 16:
                    finalDailyRune = "Ōþala ᛟ";
                    break;
                case 17:
                    finalDailyRune = "Dagaz ᛞ";
                    break;
                case 18:
                    finalDailyRune = "Fehu ᚠ";
                    break;
                case 19:
                    finalDailyRune = "Ūruz ᚢ";
                    break;
                case 20:
                    finalDailyRune = "Þurisaz ᚦ";
                    break;
                case 21:
                    finalDailyRune = "Ansuz ᚨ";
                    break;
                case 22:
                    finalDailyRune = "Raidō ᚱ";
                    break;
                case 23:
                    finalDailyRune = "Kaunan ᚲ";
                    break;
                case 24:
                    finalDailyRune = "Gebō ᚷ";
                    break;
            }

            dailyRune = finalDailyRune;
            editor.putString("dailyRune", finalDailyRune);
            editor.apply();

            // A new day earns 100 XP. A redraw earns nothing and only clears resettingROTD.
            if (!resettingROTD.equals("true")) {
                messagesClass.addExperiencePoints(MainActivity.this, 100, "opening daily");
                if (Integer.parseInt(rotdStreak) != 0) {
                    Integer.parseInt(rotdStreak);
                }
            } else {
                // resetting ROTD has completed, set it false again
                editor.putString("resettingROTD", "false");
                resettingROTD = "false";
                editor.apply();
            }

            Log.d(TAG, "runeOfTheDay: new day, rune: " + dailyRune);

            // Only a button-driven draw with the card visible builds the back intent and history
            // entry. PendingIntent gets FLAG_IMMUTABLE from API 23, where that flag exists.
            if (isRUNEOfTheDayButtonClick && !hideROTD.equals("true")) {

                Intent backIntent = new Intent(this, MainActivity.class);
                backIntent.putExtra("notificationIntent", "RuneOfTheDay");
                backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                int notificationID = 23;
                PendingIntent pendingIntent = null;
                if (Build.VERSION.SDK_INT >= 23) {
                    pendingIntent = PendingIntent.getActivity(this, notificationID, backIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(this, notificationID, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                String intentExtra = "\n\nYour Rune Of The Day is " + dailyRune;

                // add a newNotificationEntry to the notification history string
                MainActivity.editor.putString("notificationHistoryString", prefs.getString("notificationHistoryString", "") + "&newNotificationEntry=" + String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf((Calendar.getInstance().get(Calendar.MONTH)) + 1) + "/" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) + " Rune Of The Day" + intentExtra);
                MainActivity.editor.apply();
                notificationHistoryString = prefs.getString("notificationHistoryString", "");

                // onRefresh calls runeOfTheDay(false) again, which now finds today's date and
                // takes the same-day branch, so the calls stop there.
                onRefresh();

            }
        }
        //rotd end


        // the ROTD card is displayed on the same day or a new day, using dailyRune from prefs
        TextView runeOfTheDayIcon = findViewById(R.id.main_rotd_imageButton);
        final String previousTranslatorLanguage = MainActivity.translateLanguage;
        MainActivity.translateLanguage = "elderFuthark";
        // Reads the rune from prefs, not from the field, and stores it back into dailyRune while
        // setting the text.
        runeOfTheDayIcon.setText(dailyRune = prefs.getString("dailyRune", ""));
        MainActivity.translateLanguage = previousTranslatorLanguage;
        // With the in-app browser preference on, the rune opens in a custom tab. Otherwise its
        // name is saved as the reader title and ReaderPage opens.
        runeOfTheDayIcon.setOnClickListener(v -> {

            if (prefs.getBoolean("isUsingInAppBrowser", false)) {

                norse.loadCustomTab(this, "", dailyRune);

            } else {

                MainActivity.editor.putString("getReaderPageTitle", prefs.getString("dailyRune", ""));
                MainActivity.editor.putString("getReaderPageAction", "search");
                MainActivity.editor.apply();

                startActivity(new Intent(MainActivity.this, ReaderPage.class));
            }

        });

        TextView boltTextView = findViewById(R.id.main_bolt_textView);
        if (rotdStreak.isEmpty() && rotdStreak != null) {
            boltTextView.setText("" + 0);
        } else {
            boltTextView.setText(rotdStreak);
        }

    }
    // Rune Of The Day end

    public void onRefresh() {
        // load prefs
        getPrefs();

        // Reloads every setting, then redraws the home widgets and consumes one-shot flags.
        // onResume calls it on each return to this screen, and runeOfTheDay calls it after a
        // button-driven draw.
        CardView toolBarCardView = findViewById(R.id.main_toolbar);
        norse.setWallpaperViewTint(MainActivity.this, toolBarCardView);

        if (MainActivity.showMapOnResume) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                showMapOnResume = false;
                Norse.passedLocationFromMapString = "";
            }, 250);
        }

        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);

        SnowAnimationView snowAnimationView = findViewById(R.id.main_snowAnimationView);

        // Snow is hidden when seasonal animations are off or empty and snow is not forced.
        // Otherwise it shows in December (Calendar.MONTH 11) or when showSnowAnimation is "true".
        if ((seasonalAnimations.equals("false") && showSnowAnimation.equals("false")) || (seasonalAnimations.isEmpty() && showSnowAnimation.equals("false"))) {

            snowAnimationView.setVisibility(View.GONE);

        } else {
            // snow is shown in December (month 11) or when forced on
            if (currentMonth == 11 || showSnowAnimation.equals("true")) {
                snowAnimationView.setVisibility(View.VISIBLE);
            } else {
                snowAnimationView.setVisibility(View.GONE);
            }

        }

        notificationHistoryString = prefs.getString("notificationHistoryString", "");

        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

        // Redraws the calendar widget only when the hour has changed since the last draw.
        if (lastSyncedHour != currentHour) {
            lastSyncedHour = currentHour;
            getHomePageCalendarWidget();
        }

        // This runs once per activity instance: onCreate clears the flag, and the first refresh
        // sets it.
        if (!prefs.getBoolean("hasShownDialogsOnStart", false)) {

            editor.putBoolean("hasShownDialogsOnStart", true);
            editor.apply();

            appOpenedCounter();
            loadLastViewedItem();

        }

        // REFRESHING MAIN WIDGET HERE
        runeOfTheDay(false);

        // REFRESHING AOTD WIDGET HERE
        getArticleOfTheDay();

        // Each flag below is set by another screen as a request and cleared here after its dialog
        // or screen has been opened, so each request is served at most once.
        if (longClickExplore.equalsIgnoreCase("true")) {
            norse.customDialogListExplore(MainActivity.this);
            longClickExplore = "";
        }

        if (longClickSearch) {
            longClickSearch = false;
            LinearLayout homePageSearchBar = findViewById(R.id.homePageSearchBarLinearLayout);
            // Replays the long press on the search bar, which opens the editable dialog.
            homePageSearchBar.performLongClick();
        }

        if (continueClearHistory.equalsIgnoreCase("true")) {
            norse.customDialog(MainActivity.this, "" + getString(R.string.clear_history),
                    "" + getString(R.string.confirm_clear_history_text), "" + getString(R.string.dismiss), "" + getString(R.string.clear_history), "");
            continueClearHistory = "";
        }

        if (!calendarQuickInfo.isEmpty()) {
            norse.showCalendarQuickInfo(MainActivity.this, calendarQuickInfo);
            calendarQuickInfo = "";
        }

        if (!importHavamal.isEmpty()) {
            norse.showHavamalChooser(MainActivity.this, "import");
            importHavamal = "";
        }

        if (!showEddaChooseString.isEmpty()) {
            norse.showEddaChooser(MainActivity.this);
            showEddaChooseString = "";
        }

        if (!showQuizMenu.isEmpty()) {
            QuizBuilder quizBuilder = new QuizBuilder();
            quizBuilder.showQuizDialog(MainActivity.this);
            showQuizMenu = "";
        }

        if (!showPantheonTestString.isEmpty()) {
            norse.showPantheonTestDialog(MainActivity.this);
            showPantheonTestString = "";
        }

        if (!showNorseCompassString.isEmpty()) {
            norse.showNorseCompassDialog(MainActivity.this);
            showNorseCompassString = "";
        }

        if (!showMeditationString.isEmpty()) {
            norse.customDialogListHomePageMore(MainActivity.this, "" + getString(R.string.meditation));
            showMeditationString = "";
        }

        if (!showThreeNornsString.isEmpty()) {
            startActivity(new Intent(this, ThreeNorns.class));
            showThreeNornsString = "";
        }

        // clickHavamalDummy
        if (!clickHavamalDummy.isEmpty()) {
            // Clicking the dummy view opens the Hávamál reader using the language already held in
            // havamalDummyReaderPageLanguage.
            View dummyView = findViewById(R.id.activity_main_reader_page_dummy_view);
            dummyView.performClick();
            clickHavamalDummy = "";
        }

        // passedDeityMessageName
        if (!passedDeityMessageName.isEmpty()) {
            if (deityTextView != null) {
                deityTextView.setText(passedDeityMessageName);
                // Black text marks a chosen deity, in contrast to the "To: " placeholder set by
                // the editor.
                deityTextView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            }
            passedDeityMessageName = "";

        }

        norse.setWallpaperWithStatusBarTint(MainActivity.this, activityMainBackground, null);

    }

    // Alter
    private void loadAlter() {

        // Reads the JSON list under "task list alter". A missing key gives null from Gson, which
        // becomes an empty list. A new adapter is created each time, so the list dialog shows what
        // is stored.
        Gson gson = new Gson();
        String json = prefs.getString("task list alter", null);
        Type type = new TypeToken<ArrayList<AlterItem>>() {
        }.getType();
        mAlterList = gson.fromJson(json, type);
        if (mAlterList == null) {
            mAlterList = new ArrayList<>();
        }
        mAlterAdapter = new AlterAdapter(mAlterList);

    }

    /**
     * Builds the full-screen alter list dialog. It reloads the list from prefs, attaches
     * swipe-to-delete and the item, new and clear buttons, and adds a saved welcome item when the
     * list is empty. The editor reopens this dialog when it closes.
     */
    public void showAlterDialog() {

        alterDialog = new Dialog(this, R.style.AlertDialog);
        Objects.requireNonNull(alterDialog).requestWindowFeature(Window.FEATURE_NO_TITLE);
        alterDialog.setCancelable(true);
        alterDialog.setCanceledOnTouchOutside(true);
        alterDialog.setContentView(R.layout.alter_list_layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alterDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;

        alterDialog.setOnDismissListener(dialog12 -> {
            if (profileToMessages) {
                profileToMessages = false;
            }
            alterDialog.dismiss();
        });

        loadAlter();

        ImageButton alterBackButton = alterDialog.findViewById(R.id.back_button_imageView);
        alterBackButton.setOnClickListener(v -> alterDialog.dismiss());

        // RecyclerView
        mRecyclerViewAlter = alterDialog.findViewById(R.id.recyclerview_alter);
        mRecyclerViewAlter.setHasFixedSize(true);
        // The adapter was just created by loadAlter, so earlier in-memory changes not written to
        // prefs are dropped here.
        mRecyclerViewAlter.setAdapter(mAlterAdapter);

        // scroll to bottom recyclerview
        mRecyclerViewAlter.smoothScrollToPosition(mAlterList.size());

        ItemTouchHelper alterItemTouchHelper = new ItemTouchHelper(createHelperCallbackAlter());
        alterItemTouchHelper.attachToRecyclerView(mRecyclerViewAlter);

        mAlterAdapter.setOnItemClickListener(position -> {

            // storage permission is required before opening the alter editor dialog
            if (ContextCompat.checkSelfPermission(MainActivity.this, storagePermission()) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{storagePermission()}, 445);
                Messages.customToast(MainActivity.this, "Missing permission");
            } else {

                profileToMessages = false;

                showAlterEditorDialog(MainActivity.this, mAlterList.get(position).getLine2(), mAlterList.get(position).getLine1(), position);
                alterDialog.dismiss();

            }
        });

        FloatingActionButton insertAlterButton = alterDialog.findViewById(R.id.new_alter_button);
        insertAlterButton.setOnClickListener(v -> {
            //make sure to ask for permissions before letting alterDialog intent go through;
            if (ContextCompat.checkSelfPermission(MainActivity.this, storagePermission()) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{storagePermission()}, 445);
                Messages.customToast(MainActivity.this, "Missing permission");
            } else {
                profileToMessages = false;
                // 99999999 tells showAlterEditorDialog to append a new placeholder item and edit
                // that.
                showAlterEditorDialog(MainActivity.this, "Empty title", "Empty body", 99999999);
                alterDialog.dismiss();
            }
        });

        ImageButton clearAlterButton = alterDialog.findViewById(R.id.clear_alter_button);
        clearAlterButton.setOnClickListener(v -> {
            profileToMessages = false;
            alterDialog.dismiss();
            // The list dialog is dismissed before the confirmation appears.
            clearAlter();
        });

        // If Alter list is empty display a welcome message to the user, always last.
        if (mAlterList.isEmpty()) {
            insertNewAlter(getString(R.string.alter_welcome_message), "Welcome", "", "", true);
        }

        RelativeLayout alterBackgroundParent = alterDialog.findViewById(R.id.alter_background_parent);

        // Status and navigation bars are painted white in light mode and black in night mode. An
        // undefined mode leaves them as they are.
        int currentNightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    Objects.requireNonNull(alterDialog.getWindow()).setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Objects.requireNonNull(alterDialog.getWindow()).setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Objects.requireNonNull(alterDialog.getWindow()).setNavigationBarColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                }
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    Objects.requireNonNull(alterDialog.getWindow()).setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Objects.requireNonNull(alterDialog.getWindow()).setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Objects.requireNonNull(alterDialog.getWindow()).setNavigationBarColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                }
                break;
        }

        // The full-screen size is applied after show(), to the window that is now displayed.
        alterDialog.show();
        alterDialog.getWindow().setAttributes(layoutParams);
    }

    public void changeAlterItem(int position, String language_input_title, String finalNorseRunes, String lastAlterButtonDataPath, String deityPerson) {
        mAlterList.get(position).changeText1(language_input_title);
        mAlterList.get(position).changeText2(finalNorseRunes);
        mAlterList.get(position).changeText3(lastAlterButtonDataPath);
        mAlterList.get(position).changeText4(deityPerson);
        mAlterAdapter.notifyItemChanged(position);

        Gson gson = new Gson();
        String json = gson.toJson(mAlterList);
        editor.putString("task list alter", json);
        editor.apply();
    }

    /**
     * Appends an item and notifies the adapter, and saves the list only when the flag is true.
     * loadAlter must have run first so the list and adapter exist.
     */
    public static void insertNewAlter(String line1, String line2, String line3, String line4, boolean onCreateOrDeleteItem) {
        mAlterList.add(new AlterItem(line1, line2, line3, line4));
        mAlterAdapter.notifyItemInserted(mAlterList.size() - 1);

        if (!onCreateOrDeleteItem) {
            Log.d(TAG, "insertItem: Don't save");
            return;
        }

        Gson gson = new Gson();
        String json = gson.toJson(mAlterList);
        editor.putString("task list alter", json);
        editor.apply();
    }

    /**
     * Removes the item, animates the removal and saves the shortened list.
     */
    public void removeAlter(int position) {
        mAlterList.remove(position);
        mAlterAdapter.notifyItemRemoved(position);

        Gson gson = new Gson();
        String json = gson.toJson(mAlterList);
        editor.putString("task list alter", json);
        editor.apply();
    }

    /**
     * Edits one alter item in a full-screen dialog. The back and done buttons only dismiss it;
     * saving happens in the dismiss listener, which stores the edits, removes an emptied item, or
     * skips both after a delete. It then reopens the list dialog.
     */
    public void showAlterEditorDialog(Activity activity, String language_input_title, String finalNorseRunes, int positionToChange) {

        Dialog alterEditorDialog = new Dialog(activity, R.style.AlertDialog);
        Objects.requireNonNull(alterEditorDialog).requestWindowFeature(Window.FEATURE_NO_TITLE);
        alterEditorDialog.setCancelable(true);
        alterEditorDialog.setCanceledOnTouchOutside(true);
        alterEditorDialog.setContentView(R.layout.alter_editor_layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alterEditorDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;

        // The sentinel appends a placeholder item and edits the new last index.
        if (positionToChange == 99999999) {
            insertNewAlter("Empty title", "Empty body", "", "", true);
            positionToChange = mAlterList.size() - 1;
        }

        ImageButton alterBackBtn = alterEditorDialog.findViewById(R.id.back_button_imageView);
        alterBackBtn.setOnClickListener(v -> {

            alterEditorDialog.dismiss();

        });

        ImageButton alterDoneBtn = alterEditorDialog.findViewById(R.id.done_button_imageView);
        alterDoneBtn.setOnClickListener(v -> {

            alterEditorDialog.dismiss();

        });

        EditText alterTitle = alterEditorDialog.findViewById(R.id.alter_editor_editText_title);
        if (!language_input_title.isEmpty()) {
            // Placeholder text is stripped from both fields, so a new item opens empty; for
            // example, "Empty title" becomes "".
            alterTitle.setText(language_input_title.replace("Empty title", "").replace("Empty body", ""));
        }

        EditText alterBody = alterEditorDialog.findViewById(R.id.alter_editor_editText_body);
        if (!finalNorseRunes.isEmpty()) {
            alterBody.setText(finalNorseRunes.replace("Empty body", "").replace("Empty title", ""));
        }

        FloatingActionButton floatingActionButton = alterEditorDialog.findViewById(R.id.delete_button);
        AtomicReference<String> deletedItem = new AtomicReference<>("false");
        int finalPositionToChange2 = positionToChange;
        floatingActionButton.setOnClickListener(v -> {
            // Removes the item and saves at once. deletedItem then tells the dismiss listener not
            // to save it again.
            mAlterList.remove(finalPositionToChange2);
            Gson gson = new Gson();
            String json = gson.toJson(mAlterList);
            editor.putString("task list alter", json);
            editor.apply();

            deletedItem.set("true");

            alterEditorDialog.dismiss();

        });

        deityTextView = alterEditorDialog.findViewById(R.id.alter_editor_editText_deity);
        if (mAlterList.get(positionToChange).getLine4().isEmpty()) {
            deityTextView.setText("To: ");
        } else {
            deityTextView.setText(mAlterList.get(positionToChange).getLine4());
            deityTextView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
        }
        deityTextView.setOnClickListener(v -> showGenericListDialog("deity", 0));

        int finalPositionToChange3 = finalPositionToChange2;
        alterEditorDialog.setOnDismissListener(dialog1 -> {

            if (deletedItem.get().equals("false")) {
                EditText alterTitleChange = alterTitle;

                EditText alterBodyChange = alterBody;

                String title = alterTitleChange.getText().toString();
                String body = alterBodyChange.getText().toString();

                // When both fields are empty the item is removed rather than saved.
                if (title.isEmpty() && body.isEmpty()) {
                    mAlterList.remove(finalPositionToChange3);
                    Gson gson = new Gson();
                    String json = gson.toJson(mAlterList);
                    editor.putString("task list alter", json);
                    editor.apply();

                } else {
                    // Body is passed before title to match the line order. The image path is taken
                    // from the item at galleryPosition, which onActivityResult may have just
                    // updated.
                    changeAlterItem(finalPositionToChange3, alterBodyChange.getText().toString(), alterTitleChange.getText().toString(), mAlterList.get(MainActivity.galleryPosition).getLine3(), deityTextView.getText().toString());
                }

            }

            showAlterDialog();
        });

        // Lets onActivityResult attach a picked image to this item.
        MainActivity.galleryPosition = positionToChange;

        alterImageView = alterEditorDialog.findViewById(R.id.alter_imageView);

        if (!mAlterList.get(positionToChange).getLine3().isEmpty()) {
            try {
                Uri imageUri = Uri.parse(mAlterList.get(MainActivity.galleryPosition).getLine3());
                alterImageView.setImageURI(imageUri);

            } catch (Exception e) {
                Log.d(TAG, "showAlterEditorDialog: " + e);
            }
        }

        RelativeLayout alterEditorBackgroundParent = alterEditorDialog.findViewById(R.id.alter_editor_background_parent);

        int currentNightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    Objects.requireNonNull(alterEditorDialog.getWindow()).setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Objects.requireNonNull(alterEditorDialog.getWindow()).setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Objects.requireNonNull(alterEditorDialog.getWindow()).setNavigationBarColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                }
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    Objects.requireNonNull(alterEditorDialog.getWindow()).setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Objects.requireNonNull(alterEditorDialog.getWindow()).setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Objects.requireNonNull(alterEditorDialog.getWindow()).setNavigationBarColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                }
                break;
        }

        alterEditorDialog.show();
        alterEditorDialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && requestCode == 55555) {
            ArrayList<String> voiceInText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (voiceInText != null && !voiceInText.isEmpty()) {
                passedSharedText = voiceInText.get(0);
                showGenericListDialog("search", 0);
            }
        } else if (resultCode == RESULT_OK && !isRunicTranslatorShown && !isUsingVoiceSearch) { // the Translator handles its own results
            try {
                if (alterImageView != null) {
                    final Uri imageUri = Objects.requireNonNull(data).getData();
                    final InputStream imageStream = getContentResolver().openInputStream(Objects.requireNonNull(imageUri));
                    final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                    if (imageStream != null) {
                        imageStream.close();
                    }

                    if (!isShowingBindRunes) {
                        if (mAlterList != null) {
                            changeAlterItem(MainActivity.galleryPosition, mAlterList.get(MainActivity.galleryPosition).getLine1(), mAlterList.get(MainActivity.galleryPosition).getLine2(), String.valueOf(imageUri), deityTextView.getText().toString());
                        }
                    }

                    alterImageView.setImageBitmap(selectedImage);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    // Alter end

    private void clearAlter() {

        // Asks for confirmation. OK empties the list and saves it; Dismiss only closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogRound);
        TextView title = new TextView(MainActivity.this);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setText(R.string.clear_all_messages);
        title.setPadding(10, 30, 10, 5);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        dialog.setCustomTitle(title);
        dialog.setMessage(R.string.clear_all_messages_text);

        final AlertDialog alertDialog = dialog.create();
        Window window = alertDialog.getWindow();

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "" + getString(android.R.string.ok), (dialog1, which) -> {

            mAlterList.clear();

            Gson gson = new Gson();
            String json = gson.toJson(mAlterList);
            editor.putString("task list alter", json);
            editor.apply();

            dialog1.dismiss();

        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "" + getString(R.string.dismiss), (dialog1, which) -> {

            dialog1.dismiss();

        });

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        alertDialog.show();

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // Both buttons get the same parameters with weight 10, so they share the row equally.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        layoutParams.weight = 10;
        positiveButton.setLayoutParams(layoutParams);
        negativeButton.setLayoutParams(layoutParams);

    }

    /**
     * Items can be swiped left only, with no drag directions. A swipe removes the item at its
     * layout position, and onMove returns false, so items cannot be reordered.
     */
    private ItemTouchHelper.Callback createHelperCallbackAlter() {
        ItemTouchHelper.Callback simpleCallback = new ItemDragSwipeCallback(this
                , R.drawable.recyclerview_delete_background, R.drawable.round_delete_outline_white_48dp, 0, ItemTouchHelper.LEFT, new ItemDragSwipeCallback.OnTouchListener() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // remove the swiped alter item
                viewHolder.getLayoutPosition();
                removeAlter(viewHolder.getLayoutPosition());
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                return false;
            }

        });
        return simpleCallback;
    }
    // Alter End

    @Override
    protected void onPause() {

        // Speech is stopped and the engine released whenever the activity pauses.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onPause();
    }

    /**
     * Refreshes the home screen before super.onResume. In the free edition it also checks whether
     * the premium package is installed; getPackageInfo throws NameNotFoundException when it is
     * not. If installed, it offers to open that app once per activity instance.
     */
    @Override
    protected void onResume() {

        // refresh main page on return
        onRefresh();

        // offer to open Valhalla+ when it is installed alongside Valhalla Free
        if (isUsingValhallaFree) {

            PackageManager pm = this.getPackageManager();
            boolean app_installed = false;
            try {
                pm.getPackageInfo("app.qt.valhalla", PackageManager.GET_ACTIVITIES);
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, "onResume: " + e);
            }

            if (app_installed) {
                if (!isValhallaPlusSwitchDialogShown) {
                    isValhallaPlusSwitchDialogShown = true;
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogRound);
                    builder.setTitle("Valhalla+");
                    builder.setMessage("It appears you are using Valhalla Free while having Valhalla+ installed, would you like to open Valhalla+ and get the full experience? You may also uninstall Valhalla Free if you no longer need it.");
                    builder.setPositiveButton("Open", (dialog, which) -> {
                        try {
                            pm.getPackageInfo("app.qt.valhalla", PackageManager.GET_ACTIVITIES);
                            // getLaunchIntentForPackage gives the launcher intent of the installed
                            // package.
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("app.qt.valhalla");
                            startActivity(launchIntent);
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.d(TAG, "onResume: " + e);
                        }
                    });
                    builder.setNegativeButton("Dismiss", (dialog, which) -> dialog.dismiss());

                    androidx.appcompat.app.AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        Log.d(TAG, "appOpenedCounter: " + e);
                    }

                    Button buttonBangBang = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    // Both buttons get MATCH_PARENT width and weight 10, so they share the row
                    // equally.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10.f);
                    buttonBangBang.setLayoutParams(layoutParams);
                    buttonNegative.setLayoutParams(layoutParams);
                }
            }

        }

        super.onResume();
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // While the lock dialog is showing, landscape hides its layout and focuses the PIN field,
        // and portrait shows the layout again and clears that focus.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(TAG, "onConfigurationChanged: ORIENTATION_LANDSCAPE");

            if (AppLocker.appLockDialog != null && AppLocker.appLockDialog.isShowing()) {

                LinearLayout linearLayout = (LinearLayout) AppLocker.appLockDialog.findViewById(R.id.activity_app_lock_linearLayout);
                linearLayout.setVisibility(View.GONE);

                EditText editText = (EditText) AppLocker.appLockDialog.findViewById(R.id.activity_app_lock_pin_textView);
                editText.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, "onConfigurationChanged: ORIENTATION_PORTRAIT");

            if (AppLocker.appLockDialog != null && AppLocker.appLockDialog.isShowing()) {

                LinearLayout linearLayout = (LinearLayout) AppLocker.appLockDialog.findViewById(R.id.activity_app_lock_linearLayout);
                linearLayout.setVisibility(View.VISIBLE);

                EditText editText = (EditText) AppLocker.appLockDialog.findViewById(R.id.activity_app_lock_pin_textView);
                editText.clearFocus();
            }
        }
        // set language again
        Locale myLocale = new Locale(language);
        // Reapplies the saved language after every configuration change, so resources loaded
        // afterwards keep using it.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        super.onConfigurationChanged(newConfig);
    }
}
