/*
 * Drives a full-screen list activity whose rows, title and buttons are rebuilt by getListItems
 * from an action string. The action is read once from the getSearchAction preference in onCreate
 * and is then changed by row clicks, the search box and the back button. Rows live in the static
 * MainActivity.mGenericList, which each rebuild clears and refills from ContentNames, from
 * favourites and history, or from fixed menu labels, before the shared adapter is reattached. A
 * row click either rebuilds the list for a child action, or records the choice in MainActivity
 * statics and prefs and calls onCloseSettings, which resets search state and finishes the
 * activity, sometimes after starting another activity or a custom tab. Voice input goes through
 * speechToText, and both its recognizer-activity result (handled in onActivityResult) and its
 * SpeechRecognizer fallback write into searchEditText, so the text watcher filters or switches the
 * list.
 */
package app.qt.valhallafree;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds little state of its own: list contents, the adapter and most flags are static fields on
 * MainActivity, shared with the rest of the app, while the instance fields below track the views
 * and the counter title of the current screen.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate, before getListItems runs; getListItems and speechToText
     * read strings, services and the package name through it, and speechToText casts it back to
     * Activity.
     */
    Context context;
    /**
     * Helper used for dialogs, custom tabs, tints, vibration and the favourites and history
     * loaders; onCreate assigns it twice, and the second instance is the one the listeners use.
     */
    Norse norse;

    /**
     * The single list view for every action; getListItems changes its top padding, its adapter
     * and, for notification history, its layout manager.
     */
    RecyclerView mRecyclerViewGods;
    /**
     * Copy of the title view passed to getListItems, kept so updateListCounter can rewrite the
     * title without taking the view as a parameter.
     */
    TextView titleTextViewBackup;
    /**
     * Search box shared by the search action, the tag chips, the voice paths and the text watcher
     * registered in getListItems.
     */
    EditText searchEditText;
    /**
     * The fallback recognizer from speechToText; the previous instance is destroyed before a new
     * one is created, and onDestroy releases the last one.
     */
    SpeechRecognizer speechRecognizer;

    /**
     * Action string read from preferences in onCreate; it selects the first list that getListItems
     * builds.
     */
    String action = "";
    /**
     * Top padding of the list as first measured; 0 means not yet captured, so getListItems reads
     * it again while the value is 0.
     */
    int mRecyclerViewGodsPadding = 0;
    /**
     * setTitle, setAction and setListSize are the inputs of updateListCounter; getListItems fills
     * them for the category-style lists just before calling it.
     */
    String setTitle = "";
    String setAction = "";
    int setListSize = 0;

    /**
     * Sets up preferences, consumes the requested action, prefills the search box when
     * MainActivity passed text, builds the first list with getListItems, and then colours the
     * system bars for the current night mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Initialize the activity
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_reader_list_bottomsheet);

        // The editor is created once here and shared through MainActivity; every later preference
        // write in this class goes through it and is followed by apply().
        MainActivity.prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        MainActivity.editor = MainActivity.prefs.edit();

        // Initialize classes
        norse = new Norse();
        context = SearchActivity.this;

        // The stored action is consumed: after this read the key is overwritten with an empty
        // string, so the same request is not replayed when the activity is reopened.
        action = MainActivity.prefs.getString("getSearchAction", "showNorseMenu");
        MainActivity.editor.putString("getSearchAction", "");
        MainActivity.editor.apply();

        if (MainActivity.tempAction == null) {
            MainActivity.tempAction = "";
        }
        // tempAction mirrors the list being shown; getListItems overwrites it with its own action
        // on every rebuild.
        MainActivity.tempAction = action;
        // Passed to getListItems as clickedList; the row click handler sets it while a click is
        // being handled, and the back button closes the activity instead of going up a level while
        // it is true.
        AtomicBoolean hasClickedItem = new AtomicBoolean(false);

        // Views
        ImageButton backButton = findViewById(R.id.back_button_imageView);
        ImageButton searchButton = findViewById(R.id.generic_reader_list_bottomsheet_search_imageButton);
        CardView cardViewSearch = findViewById(R.id.generic_reader_list_bottomsheet_search_cardView);
        // Tints the search card with the wallpaper colour before any list content is built.
        norse.setWallpaperViewTint(SearchActivity.this, cardViewSearch);
        // Becomes true once the in-list search button is pressed; nothing in this class sets it
        // back to false, so from then on the back button closes the activity.
        AtomicBoolean clickedSearch = new AtomicBoolean(false);
        ImageButton clearFavouritesButton = findViewById(R.id.clear_favourites_button);
        searchEditText = findViewById(R.id.search_editText);

        norse = new Norse();

        // Only the search-style actions prefill the search box and set the sentinel
        // lastItemSelectedPosition; every other action leaves both untouched.
        if (action.equals("search") || action.equals("favourites") || action.equals("showHistory")) {
            MainActivity.lastItemSelectedPosition = 6666666;
            String getSearch = context.getString(R.string.search);
            String getAppName = context.getString(R.string.app_name);
            // The hint is the search string and the app name joined by a space; when the app name
            // is exactly the premium name, that whole name is replaced by a one-character string,
            // otherwise the text is unchanged.
            String getSearchName = getSearch + " " + getAppName;
            String getPlus = "Valhalla+";
            String getPlusSearchApp = getAppName.equals(getPlus) ? getSearchName.replace(getPlus, "Ꝟ") :
                    getSearchName.replace("Valhalla", "Valhalla");
            searchEditText.setHint(getPlusSearchApp);

            searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            });

            // Text is written 250 ms later and read from the static field when the runnable runs,
            // not when it is posted, so anything getListItems does to passedSharedText in the
            // meantime wins; for the {{click_mic}} marker getListItems clears the field first, so
            // the box receives an empty string.
            if (MainActivity.passedSharedText != null && !MainActivity.passedSharedText.replace("{focusSearch}", "").isEmpty()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    searchEditText.setText(MainActivity.passedSharedText);
                    MainActivity.passedSharedText = "";

                    // Moves the cursor to the end of the prefilled text so typing continues after
                    // it; empty text is skipped because there is nothing to place the cursor
                    // after.
                    if (!searchEditText.getText().toString().isEmpty()) {
                        searchEditText.setSelection(searchEditText.getText().toString().length());
                    }
                }, 250);
            }

            // Restores the title the reader page returned with, again after 250 ms, and clears the
            // static field so the text is not restored a second time.
            if (MainActivity.readerPageReturnTitle != null && !MainActivity.readerPageReturnTitle.isEmpty()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    searchEditText.setText(MainActivity.readerPageReturnTitle);
                    MainActivity.readerPageReturnTitle = "";

                    if (!searchEditText.getText().toString().isEmpty()) {
                        searchEditText.setSelection(searchEditText.getText().toString().length());
                    }
                }, 250);
            }
        }


        TextView titleTextView = findViewById(R.id.generic_list_title_textView);
        ImageButton imageButtonVoiceSearch = findViewById(R.id.generic_list_voice_search_imageButton);
        RelativeLayout cardViewVoiceSearch = findViewById(R.id.generic_list_search_shortcut_cardView);

        // Adds the content to an ExampleItem arraylist to bind to the adapter
        MainActivity.mGenericList = new ArrayList<>();
        // The adapter wraps the same list instance that getListItems clears and refills, so list
        // changes reach it without creating a new adapter.
        MainActivity.mGenericAdapter = new ExampleAdapter(MainActivity.mGenericList);
        mRecyclerViewGods = findViewById(R.id.recyclerview_gods);
        // First build of the screen; the bottom sheet dialog and deity text view are passed as
        // null because this activity has neither, and getListItems only forwards them to its
        // recursive calls.
        getListItems(action, 0, clearFavouritesButton, null, hasClickedItem, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewVoiceSearch, backButton, null);

        // Sets plain black or white system bars from the night-mode bits of uiMode; the helper
        // calls at the end of onCreate may tint them further.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
                }
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
                }
                break;

            // An undefined night mode leaves the bar colours as the theme set them.
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }

        // Tint the status and navigation bars with the wallpaper
        RelativeLayout layout = findViewById(R.id.text_only_scrollView);
        // Applies the wallpaper tint to the navigation and status bars using the root layout.
        norse.setWallpaperWithNavigationBarTint(SearchActivity.this, layout);
        norse.setWallpaperWithStatusBarTint(SearchActivity.this, layout, null);
    }

    /**
     * Rebuilds the whole screen for one action string: it sets the recycler padding and search
     * header, clears and refills MainActivity.mGenericList, registers the row click, text and back
     * listeners, then shows either the search box or a title. Navigation calls it recursively with
     * a new action and passes the same views and flags through, so each listener it sets captures
     * the action of the call that set it. A scrollPosition of 0 means no scroll.
     */
    public void getListItems(String getListTemp, int scrollPosition, ImageButton clearFavouritesButton, BottomSheetDialog genericListDialog,
                             AtomicBoolean clickedList, ImageButton searchButton, AtomicBoolean clickedSearch, TextView titleTextView, ImageButton imageButtonVoiceSearch,
                             RelativeLayout cardViewSearch, ImageButton backButton, TextView deityTextView) {

        // Generic reader list bottom sheet tools
        HorizontalScrollView tagsScrollView = findViewById(R.id.tagsHorizontalScrollView);

        // Captures the original top padding once so that non-search lists can undo the extra space
        // the search header adds.
        if (mRecyclerViewGodsPadding == 0) {
            mRecyclerViewGodsPadding = mRecyclerViewGods.getPaddingTop();
        }

        // favourites and showHistory share the search hint setup with search, but only search
        // shows the tag chips and the extra padding below.
        if (getListTemp.equals("search") || getListTemp.equals("favourites") || getListTemp.equals("showHistory")) {
            String getSearch = context.getString(R.string.search);
            String getAppName = context.getString(R.string.app_name);
            String getSearchName = getSearch + " " + getAppName;
            String getPlus = "Valhalla+";
            String getPlusSearchApp = getAppName.equals(getPlus) ? getSearchName.replace(getPlus, getPlus) :
                    getSearchName.replace("Valhalla", "Valhalla");
            searchEditText.setHint(getPlusSearchApp);

            // The one-time flag is read from preferences lazily and then cached in MainActivity,
            // so later rebuilds in the same process skip the preference read.
            if (MainActivity.showSearchDialog == null) {
                MainActivity.showSearchDialog = MainActivity.prefs.getString("showSearchDialog", "");
            }

            // First-use pattern used across this method: an empty flag means the info dialog was
            // never shown, so the flag is stored as "false" in both places and the dialog is
            // posted 500 ms later; from then on the non-empty value suppresses it.
            if (MainActivity.showSearchDialog.isEmpty() && getListTemp.equals("search")) {
                MainActivity.editor.putString("showSearchDialog", "false");
                MainActivity.showSearchDialog = "false";
                MainActivity.editor.apply();

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> norse.customDialog(SearchActivity.this, "" + context.getString(R.string.search),
                        "" + context.getString(R.string.search_info_dialog), "", "" + context.getString(R.string.dismiss), ""), 500);
            }

            // The search action shows the tag chip row and adds 125 to whatever top padding the
            // list has at that moment, leaving room for the chips above the first row.
            if (getListTemp.equals("search")) {
                tagsScrollView.setVisibility(View.VISIBLE);
                TextView mainActivityAdvancedSearchTextView = findViewById(R.id.mainActivityAdvancedSearchTextView);
                // Advanced search is not handled here: the flag is set for MainActivity and the
                // activity closes.
                mainActivityAdvancedSearchTextView.setOnClickListener(v -> {
                    MainActivity.longClickSearch = true;
                    onCloseSettings();
                });

                // Each tag chip copies its own visible label into the search box, which fires the
                // text watcher; a label that normalises to a category name, such as Æsir becoming
                // aesir, then loads that category list instead of filtering.
                TextView activityMainSearchTagsTextViewAesir = findViewById(R.id.activity_main_search_tags_textView_aesir);
                activityMainSearchTagsTextViewAesir.setOnClickListener(v -> {
                    TextView tv = (TextView) v;
                    searchEditText.setText(tv.getText().toString());
                });

                TextView activityMainSearchTagsTextViewAsynjur = findViewById(R.id.activity_main_search_tags_textView_asynjur);
                activityMainSearchTagsTextViewAsynjur.setOnClickListener(v -> {
                    TextView tv = (TextView) v;
                    searchEditText.setText(tv.getText().toString());
                });

                TextView activityMainSearchTagsTextViewVanir = findViewById(R.id.activity_main_search_tags_textView_vanir);
                activityMainSearchTagsTextViewVanir.setOnClickListener(v -> {
                    TextView tv = (TextView) v;
                    searchEditText.setText(tv.getText().toString());
                });

                TextView activityMainSearchTagsTextViewJotnar = findViewById(R.id.activity_main_search_tags_textView_jotnar);
                activityMainSearchTagsTextViewJotnar.setOnClickListener(v -> {
                    TextView tv = (TextView) v;
                    searchEditText.setText(tv.getText().toString());
                });

                TextView activityMainSearchTagsTextViewValkyrjur = findViewById(R.id.activity_main_search_tags_textView_valkyrjur);
                activityMainSearchTagsTextViewValkyrjur.setOnClickListener(v -> {
                    TextView tv = (TextView) v;
                    searchEditText.setText(tv.getText().toString());
                });

                TextView activityMainSearchTagsTextViewDvergar = findViewById(R.id.activity_main_search_tags_textView_dvergar);
                activityMainSearchTagsTextViewDvergar.setOnClickListener(v -> {
                    TextView tv = (TextView) v;
                    searchEditText.setText(tv.getText().toString());
                });

                // Increase mRecyclerViewGods top padding
                mRecyclerViewGods.setPadding(mRecyclerViewGods.getPaddingLeft(),
                        mRecyclerViewGods.getPaddingTop() + 125,
                        mRecyclerViewGods.getPaddingRight(), mRecyclerViewGods.getPaddingBottom());
            }
        } else {
            // Every non-search action hides the chips and puts back the captured padding, undoing
            // the 125 added for search.
            tagsScrollView.setVisibility(View.GONE);

            // Restore mRecyclerViewGods original padding
            mRecyclerViewGods.setPadding(mRecyclerViewGods.getPaddingLeft(),
                    mRecyclerViewGodsPadding,
                    mRecyclerViewGods.getPaddingRight(), mRecyclerViewGods.getPaddingBottom());

            // Notification history has no search button and a manage-notifications button in its
            // place.
            if (getListTemp.equals("showNotificationHistory")) {
                searchButton.setVisibility(View.GONE);

                // With reverse layout and stack-from-end, the adapter's last row is drawn at the
                // top, so the entry appended last to the history string is shown first.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                mLayoutManager.setReverseLayout(true);
                mLayoutManager.setStackFromEnd(true);
                mRecyclerViewGods.setLayoutManager(mLayoutManager);

                // Manage notifications
                ImageButton genericReaderListBottomsheetManageNotificationsImageButton = findViewById(R.id.generic_reader_list_manage_notifications_imageButton);
                genericReaderListBottomsheetManageNotificationsImageButton.setVisibility(View.VISIBLE);
                // Closes this activity and opens the system notification settings for this app;
                // the package is passed under both the older app_package extra and the APP_PACKAGE
                // extra name, together with the app uid.
                genericReaderListBottomsheetManageNotificationsImageButton.setOnClickListener(v -> {
                    onCloseSettings();
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("app_package", context.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                    context.startActivity(intent);
                });
            }
        }

        ImageButton editButton = findViewById(R.id.generic_list_edit_imageButton);
        // The edit button only appears on the explore menu; pressing it sets the longClickExplore
        // flag for MainActivity and closes.
        editButton.setOnClickListener(v -> {
            MainActivity.longClickExplore = "true";
            onCloseSettings();
        });

        if (getListTemp.equals("showNorseMenu")) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        CardView cardViewTitle = findViewById(R.id.toolbar);

        // Each rebuild stores the title view so that updateListCounter, which takes no parameters,
        // can write the counted title.
        titleTextViewBackup = titleTextView;
        // Update the temp action
        MainActivity.tempAction = getListTemp;
        // Every rebuild starts from an empty list; each block below appends its rows, so actions
        // such as search that match several blocks get the concatenation in block order.
        MainActivity.mGenericList.clear();

        // Hide the search button for lists that don't offer it
        if (getListTemp.equals("search") || getListTemp.equals("favouriteDeity") || getListTemp.equals("favouriteRune") ||
                getListTemp.equals("favourites") || getListTemp.equals("havamalMenu") || getListTemp.equals("showNotificationHistory") ||
                getListTemp.equals("eddaMenu") || getListTemp.equals("showHistory") || getListTemp.equals("oldNorseNames") || getListTemp.equals("celticNames") || getListTemp.equals("messages")) {
            // This visibility can be overridden further down: the edda and hávamál menus turn the
            // button back on and replace its click listener with the text info action.
            searchButton.setVisibility(View.GONE);
        } else {
            searchButton.setVisibility(View.VISIBLE);
        }

        // Pressing search clears the box and rebuilds the list as search with scroll position 0,
        // passing the same views and flags on.
        searchButton.setOnClickListener(v -> {
            clickedSearch.set(true);
            searchEditText.setText("");
            getListItems("search", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
        });

        // The adapter is reattached on every rebuild, after the list has been cleared and before
        // it is refilled.
        mRecyclerViewGods.setHasFixedSize(true);
        mRecyclerViewGods.setAdapter(MainActivity.mGenericAdapter);

        // Guards against the MainActivity statics having been reset while this activity was alive;
        // it reopens the same "prefs" file that onCreate used.
        if (MainActivity.prefs == null || MainActivity.editor == null) {
            MainActivity.prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            MainActivity.editor = MainActivity.prefs.edit();
        }

        // Scrolling is attempted before the rows are added, and any exception is logged so the
        // rebuild still finishes.
        if (scrollPosition != 0) {
            try {
                mRecyclerViewGods.smoothScrollToPosition(scrollPosition);
            } catch (Exception e) {
                Log.d(TAG, "getListItems: " + e);
            }
        }

        // Norse menu
        if ("showNorseMenu".equals(getListTemp)) {
            MainActivity.lastItemSelectedPosition = 6666666;

            // Same one-time dialog pattern as the search dialog, with its own preference key,
            // explaining how to hide or show explore items.
            if (MainActivity.showHideShowAlert == null) {
                MainActivity.showHideShowAlert = MainActivity.prefs.getString("showHideShowAlert", "");
            }

            if (MainActivity.showHideShowAlert.isEmpty() && !getListTemp.equals("search")) {
                MainActivity.editor.putString("showHideShowAlert", "false");
                MainActivity.showHideShowAlert = "false";
                MainActivity.editor.apply();

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> norse.customDialog(SearchActivity.this, "" + context.getString(R.string.hide_show_explore_items),
                        "" + context.getString(R.string.hide_show_info), "", "" + context.getString(R.string.dismiss), ""), 500);
            }

            // These three rows can be hidden by the user; a missing preference counts as shown
            // because the default passed is true.
            if (MainActivity.prefs.getBoolean("isOldNorseMenuItemShown", true)) {
                MainActivity.mGenericList.add(new ExampleItem("Old Norse"));
            }

            if (MainActivity.prefs.getBoolean("isOldEnglishMenuItemShown", true)) {
                MainActivity.mGenericList.add(new ExampleItem("Old English"));
            }

            if (MainActivity.prefs.getBoolean("isCelticMenuItemShown", true)) {
                MainActivity.mGenericList.add(new ExampleItem("Celtic"));
            }

            // The remaining explore rows are always added, in this order; the click handler later
            // matches them by the same labels or resource strings.
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.discovery)));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.runes)));
            MainActivity.mGenericList.add(new ExampleItem("Path Creator"));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.quizzes)));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.viking_name_converter)));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.pantheon_test)));
            MainActivity.mGenericList.add(new ExampleItem("Vegvisir"));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.meditation)));
            MainActivity.mGenericList.add(new ExampleItem("Proto-Indo-European"));
            MainActivity.mGenericList.add(new ExampleItem("Huginn"));
            MainActivity.mGenericList.add(new ExampleItem("Valhalla Search"));
        }

        // The Celtic submenu has two fixed rows; Celtic Names is gated on the free flag when
        // clicked.
        if ("showCelticMenu".equals(getListTemp)) {
            MainActivity.mGenericList.add(new ExampleItem("Gaelic"));
            MainActivity.mGenericList.add(new ExampleItem("Celtic Names"));
        }

        // The Old Norse submenu labels must match the strings tested in the oldNorseMenu click
        // block exactly, diacritics included, or a click does nothing.
        if ("oldNorseMenu".equals(getListTemp)) {
            MainActivity.mGenericList.add(new ExampleItem("Æsir"));
            MainActivity.mGenericList.add(new ExampleItem("Ásynjur"));
            MainActivity.mGenericList.add(new ExampleItem("Vanir"));
            MainActivity.mGenericList.add(new ExampleItem("Jǫtnar"));
            MainActivity.mGenericList.add(new ExampleItem("Valkyrjur"));
            MainActivity.mGenericList.add(new ExampleItem("Dvergar"));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.others)));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.cosmology)));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.miscellaneous)));
            MainActivity.mGenericList.add(new ExampleItem("Old Norse Names"));
            MainActivity.mGenericList.add(new ExampleItem("Learn Old Norse"));
        }

        // The hávamál rows are matched by exact label for the older translations and by prefix for
        // the newer ones, so renaming a row requires changing the click block as well.
        if ("havamalMenu".equals(getListTemp)) {
            MainActivity.mGenericList.add(new ExampleItem("Old Norse (Codex Regius)"));
            MainActivity.mGenericList.add(new ExampleItem("William Taylor (1828)"));
            MainActivity.mGenericList.add(new ExampleItem("Benjamin Thorpe (1866)"));
            MainActivity.mGenericList.add(new ExampleItem("Olive Bray (1908)"));
            MainActivity.mGenericList.add(new ExampleItem("Henry Adams Bellows (1936)"));
            MainActivity.mGenericList.add(new ExampleItem("Guðni Jónsson (1954)"));
            MainActivity.mGenericList.add(new ExampleItem("New Scots Version (2025)"));
            MainActivity.mGenericList.add(new ExampleItem("New English Version (2024)"));
            MainActivity.mGenericList.add(new ExampleItem("New Icelandic Version (2024)"));
            MainActivity.mGenericList.add(new ExampleItem("New Danish Version (2024)"));
            MainActivity.mGenericList.add(new ExampleItem("New German Version (2024)"));
            MainActivity.mGenericList.add(new ExampleItem("New Norwegian Version (2024)"));
            MainActivity.mGenericList.add(new ExampleItem("New French Version (2024)"));
            MainActivity.mGenericList.add(new ExampleItem("New Dutch Version (2024)"));
            MainActivity.mGenericList.add(new ExampleItem("New Russian Version (2024)"));
            MainActivity.mGenericList.add(new ExampleItem("New Scottish Gaelic Version (2024)"));
            MainActivity.mGenericList.add(new ExampleItem("New Ukrainian Version (2024)"));
            MainActivity.mGenericList.add(new ExampleItem("Import Hávamál text..."));

            // On this menu the clear-favourites button is reused as a shuffle button, with an icon
            // chosen by dark mode and dimmed to half opacity for free users.
            clearFavouritesButton.setVisibility(View.VISIBLE);
            if (MainActivity.isDarkMode) {
                clearFavouritesButton.setImageResource(R.drawable.round_shuffle_white_48dp);
            } else {
                clearFavouritesButton.setImageResource(R.drawable.round_shuffle_black_48dp);
            }

            if (!MainActivity.isUsingValhallaFree) {
                clearFavouritesButton.setAlpha(1f);
            } else {
                clearFavouritesButton.setAlpha(0.5f);
            }

            // Shuffle opens HavamalShorts for paying users unless imported text is loaded, in
            // which case it only shows a toast; free users get the premium dialog.
            clearFavouritesButton.setOnClickListener(v -> {
                if (!MainActivity.isUsingValhallaFree) {
                    if (!MainActivity.customHavamalText.isEmpty()) {
                        Messages.customToast(SearchActivity.this, "Shuffle mode is not supported for imported text", Toast.LENGTH_SHORT);
                        return;
                    }
                    Intent intent = new Intent(context, HavamalShorts.class);
                    context.startActivity(intent);
                } else {
                    norse.premiumDialog(SearchActivity.this);
                }
            });
        }

        // The edda menu lists three editions and an import row, handled in the eddaMenu click
        // block.
        if ("eddaMenu".equals(getListTemp)) {
            MainActivity.mGenericList.add(new ExampleItem("Arthur Gilchrist Brodeur (1916)"));
            MainActivity.mGenericList.add(new ExampleItem("Henry Adams Bellows (1936)"));
            MainActivity.mGenericList.add(new ExampleItem("The Saga of Erik the Red (1880)"));
            MainActivity.mGenericList.add(new ExampleItem("Import text..."));
        }

        // Content lists are stored as one string with rows separated by the literal "(break)"; the
        // parentheses are escaped because split takes a regular expression, and empty pieces are
        // skipped, so "A(break)(break)B" gives two rows, A and B.
        if ("revealTheTruth".equals(getListTemp) || "search".equals(getListTemp)) {
            String discoveryNames = ContentNames.discoveryNames();
            String[] discoveryNamesArray = discoveryNames.split("\\(break\\)");
            for (String discoveryName : discoveryNamesArray) {
                if (!discoveryName.isEmpty()) {
                    MainActivity.mGenericList.add(new ExampleItem(discoveryName));
                }
            }

            if (MainActivity.showDiscoveryDialog == null) {
                MainActivity.showDiscoveryDialog = MainActivity.prefs.getString("showDiscoveryDialog", "");
            }

            // The discovery dialog is shown for the discovery list itself and never for search,
            // where this block also runs.
            if (MainActivity.showDiscoveryDialog.isEmpty() && !getListTemp.equals("search")) {
                MainActivity.editor.putString("showDiscoveryDialog", "false");
                MainActivity.showDiscoveryDialog = "false";
                MainActivity.editor.apply();

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> norse.customDialog(SearchActivity.this, "" + context.getString(R.string.discovery),
                        "" + context.getString(R.string.discovery_info), "", "" + context.getString(R.string.dismiss), ""), 500);
            }
        }

        if ("showRunesMenu".equals(getListTemp)) {
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.browse_runes)));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.divination)));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.flashcards)));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.birth_rune_calculator)));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.translator)));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.bind_runes)));
            MainActivity.mGenericList.add(new ExampleItem("About Bind Runes"));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.the_three_norns)));
            MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.runic_compass)));
        }

        // Non-empty advancedSearchResults turns the favourites screen into a results list: the
        // string is split on ", " and each part gets an upper-case first letter, so "odin, thor"
        // becomes Odin and Thor, with no clear button.
        if ("favourites".equals(getListTemp)) {
            if (!MainActivity.advancedSearchResults.isEmpty()) {
                String[] favouritesStringList = MainActivity.advancedSearchResults.split(", ");
                for (String item : favouritesStringList) {
                    item = item.replace(", ", "");
                    if (!item.isEmpty()) {
                        item = Character.toUpperCase(item.charAt(0)) + item.substring(1);
                        MainActivity.mGenericList.add(new ExampleItem(item));
                    }
                }
            } else {
                // Without search results the saved favourites are loaded through the helper with
                // arguments 0 and 1000, and the clear button is shown.
                norse.addFavouriteItems(SearchActivity.this, 0, 1000);
                clearFavouritesButton.setVisibility(View.VISIBLE);
                // Clearing empties the favourites preference and its cached copy, then closes the
                // activity and confirms with a toast.
                clearFavouritesButton.setOnClickListener(v -> {
                    MainActivity.profileToFavourites = false;
                    MainActivity.editor.putString("favouritesString", "");
                    MainActivity.favouritesString = "";
                    MainActivity.editor.apply();
                    onCloseSettings();
                    Messages.customToast(SearchActivity.this, "Favourites cleared");
                });
            }
        }

        if ("oldNorseNames".equals(getListTemp)) {
            norse.getOldNorseNamesList(MainActivity.mGenericList);
        }

        if ("celticNames".equals(getListTemp)) {
            norse.getCelticNamesList(MainActivity.mGenericList);
        }

        if ("showNotificationHistory".equals(getListTemp)) {
            if (!MainActivity.notificationHistoryString.isEmpty()) {
                // Notification entries are separated by the "&newNotificationEntry=" marker; an
                // empty history string adds no rows, but the clear button is still shown.
                String[] favouritesStringList = MainActivity.notificationHistoryString.split("&newNotificationEntry=");
                for (String item : favouritesStringList) {
                    item = item.replace("&newNotificationEntry=", "");
                    if (!item.isEmpty()) {
                        MainActivity.mGenericList.add(new ExampleItem(item));
                    }
                }
            }

            clearFavouritesButton.setVisibility(View.VISIBLE);

            // Clearing empties the stored notification history and its cached copy, then closes
            // and confirms with a toast.
            clearFavouritesButton.setOnClickListener(v -> {
                MainActivity.profileToFavourites = false;
                MainActivity.editor.putString("notificationHistoryString", "");
                MainActivity.notificationHistoryString = "";
                MainActivity.editor.apply();
                onCloseSettings();
                Messages.customToast(SearchActivity.this, "Notification history cleared");
            });
        }

        if ("showHistory".equals(getListTemp)) {
            // History rows come from the helper with arguments 0 and 1000, the same as favourites;
            // the search list uses 0 and 6 further down.
            norse.addHistoryItems(SearchActivity.this, 0, 1000);
            clearFavouritesButton.setVisibility(View.VISIBLE);

            // Clearing the history is handled once the activity has closed
            clearFavouritesButton.setOnClickListener(v -> {
                // Only continueClearHistory is set here; the stored history is left as it is while
                // this activity closes.
                MainActivity.profileToFavourites = false;
                MainActivity.continueClearHistory = "true";
                onCloseSettings();
            });

            // The history info dialog is passed a different button layout from the other one-time
            // dialogs: dismiss and clear-history labels instead of an empty first label.
            if (MainActivity.showHistoryDialogShown == null) {
                MainActivity.showHistoryDialogShown = MainActivity.prefs.getString("showHistoryDialogShown", "");
            }

            if (MainActivity.showHistoryDialogShown.isEmpty() && !getListTemp.equals("search")) {
                MainActivity.editor.putString("showHistoryDialogShown", "false");
                MainActivity.showHistoryDialogShown = "false";
                MainActivity.editor.apply();

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> norse.customDialog(SearchActivity.this, "" + context.getString(R.string.history),
                        "" + context.getString(R.string.history_info_dialog), "" + context.getString(R.string.dismiss), "" + context.getString(R.string.clear_history), ""), 500);
            }
        }

        // Each pantheon block runs for its own action, for search, and for the two deity-picking
        // actions, so favouriteDeity and deity list every pantheon in block order.
        if ("aesir".equals(getListTemp) || "search".equals(getListTemp) || "favouriteDeity".equals(getListTemp) || "deity".equals(getListTemp)) {
            String aesirNamesString = ContentNames.aesirNames();
            String[] aesirNames = aesirNamesString.split("\\(break\\)");
            for (String aesirName : aesirNames) {
                if (!aesirName.isEmpty()) {
                    MainActivity.mGenericList.add(new ExampleItem(aesirName));
                }
            }
        }

        if ("asynjur".equals(getListTemp) || "search".equals(getListTemp) || "favouriteDeity".equals(getListTemp) || "deity".equals(getListTemp)) {
            String asynjurNamesString = ContentNames.asynjurNames();
            String[] asynjurNames = asynjurNamesString.split("\\(break\\)");
            for (String asynjurName : asynjurNames) {
                if (!asynjurName.isEmpty()) {
                    MainActivity.mGenericList.add(new ExampleItem(asynjurName));
                }
            }
        }


        if ("vanir".equals(getListTemp) || "search".equals(getListTemp) || "favouriteDeity".equals(getListTemp) || "deity".equals(getListTemp)) {
            String vanirNamesString = ContentNames.vanirNames();
            String[] vanirNames = vanirNamesString.split("\\(break\\)");
            for (String vanirName : vanirNames) {
                if (!vanirName.isEmpty()) {
                    MainActivity.mGenericList.add(new ExampleItem(vanirName));
                }
            }
        }

        if ("jotnar".equals(getListTemp) || "search".equals(getListTemp) || "favouriteDeity".equals(getListTemp) || "deity".equals(getListTemp)) {
            String jotnarNamesString = ContentNames.jotnarNames();
            String[] jotnarNamesArray = jotnarNamesString.split("\\(break\\)");
            for (String jotnarName : jotnarNamesArray) {
                if (!jotnarName.isEmpty()) {
                    MainActivity.mGenericList.add(new ExampleItem(jotnarName));
                }
            }
        }

        if ("valkyrjur".equals(getListTemp) || "search".equals(getListTemp) || "favouriteDeity".equals(getListTemp) || "deity".equals(getListTemp)) {
            String valkyrjurNamesString = ContentNames.valkyrjurNames();
            String[] valkyrjurNames = valkyrjurNamesString.split("\\(break\\)");
            for (String valkyrjurName : valkyrjurNames) {
                if (!valkyrjurName.isEmpty()) {
                    MainActivity.mGenericList.add(new ExampleItem(valkyrjurName));
                }
            }
        }

        // The internal action is "dwarfs"; the title mapping and the text watcher translate it to
        // and from Dvergar.
        if ("dwarfs".equals(getListTemp) || "search".equals(getListTemp) || "favouriteDeity".equals(getListTemp) || "deity".equals(getListTemp)) {
            String dvergarNamesString = ContentNames.dvergarNames();
            String[] dvergarNames = dvergarNamesString.split("\\(break\\)");
            for (String dvergarName : dvergarNames) {
                if (!dvergarName.isEmpty()) {
                    MainActivity.mGenericList.add(new ExampleItem(dvergarName));
                }
            }

            if (MainActivity.showDwarfDialog == null) {
                MainActivity.showDwarfDialog = MainActivity.prefs.getString("showDwarfDialog", "");
            }

            // Because this block also runs for favouriteDeity and deity, the dwarf info dialog can
            // first appear while picking a deity; only search suppresses it.
            if (MainActivity.showDwarfDialog.isEmpty() && !getListTemp.equals("search")) {
                MainActivity.editor.putString("showDwarfDialog", "false");
                MainActivity.showDwarfDialog = "false";
                MainActivity.editor.apply();

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> norse.customDialog(SearchActivity.this, "Dvergar",
                        "" + context.getString(R.string.dvergr_info), "", "" + context.getString(R.string.dismiss), ""), 500);
            }
        }

        if ("others".equals(getListTemp) || "search".equals(getListTemp) || "favouriteDeity".equals(getListTemp) || "deity".equals(getListTemp)) {
            String othersNamesString = ContentNames.othersNames();
            String[] othersNames = othersNamesString.split("\\(break\\)");
            for (String othersName : othersNames) {
                if (!othersName.isEmpty()) {
                    MainActivity.mGenericList.add(new ExampleItem(othersName));
                }
            }
        }

        // Cosmology and miscellaneous rows belong to their own lists and to search, but not to the
        // deity pickers.
        if ("worlds".equals(getListTemp) || "search".equals(getListTemp)) {
            String worldNamesString = ContentNames.cosmologyNames();
            String[] worldNamesArray = worldNamesString.split("\\(break\\)");
            for (String worldName : worldNamesArray) {
                if (!worldName.isEmpty()) {
                    MainActivity.mGenericList.add(new ExampleItem(worldName));
                }
            }
        }

        if ("misc".equals(getListTemp) || "search".equals(getListTemp)) {
            String miscellaneousString = ContentNames.miscellaneousNames();
            String[] miscellaneousArray = miscellaneousString.split("\\(break\\)");
            for (String miscName : miscellaneousArray) {
                if (!miscName.isEmpty()) {
                    MainActivity.mGenericList.add(new ExampleItem(miscName));
                }
            }
        }

        if ("celticGods".equals(getListTemp) || "search".equals(getListTemp) || "favouriteDeity".equals(getListTemp) || "deity".equals(getListTemp)) {
            String celticNamesString = ContentNames.celticNames();
            String[] celticNamesArray = celticNamesString.split("\\(break\\)");
            for (String celticName : celticNamesArray) {
                if (!celticName.isEmpty()) {
                    MainActivity.mGenericList.add(new ExampleItem(celticName));
                }
            }
        }

        if ("angloSaxon".equals(getListTemp) || "search".equals(getListTemp) || "favouriteDeity".equals(getListTemp) || "deity".equals(getListTemp)) {
            String angloSaxonString = ContentNames.angloSaxonNames();
            String[] angloSaxonArray = angloSaxonString.split("\\(break\\)");
            for (String angloSaxon : angloSaxonArray) {
                if (!angloSaxon.isEmpty()) {
                    MainActivity.mGenericList.add(new ExampleItem(angloSaxon));
                }
            }

            if (MainActivity.showOldEnglishAlert == null) {
                MainActivity.showOldEnglishAlert = MainActivity.prefs.getString("showOldEnglishAlert", "");
            }

            // As with the dwarfs, the Old English info dialog is suppressed only for search, so
            // the deity pickers can trigger it too.
            if (MainActivity.showOldEnglishAlert.isEmpty() && !getListTemp.equals("search")) {
                MainActivity.editor.putString("showOldEnglishAlert", "false");
                MainActivity.showOldEnglishAlert = "false";
                MainActivity.editor.apply();

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> norse.customDialog(SearchActivity.this, "Old English info",
                        "" + context.getString(R.string.old_english_info), "", "" + context.getString(R.string.dismiss), ""), 500);
            }
        }

        // Rune names feed the divination list, search and the favourite rune picker.
        if ("runes".equals(getListTemp) || "search".equals(getListTemp) || "favouriteRune".equals(getListTemp)) {
            String runeNamesArray = ContentNames.runeNames();
            String[] runeNamesArrayNoBreak = runeNamesArray.split("\\(break\\)");
            for (String rune : runeNamesArrayNoBreak) {
                if (!rune.isEmpty()) {
                    MainActivity.mGenericList.add(new ExampleItem(rune));
                }
            }
        }

        // The browse list shows rune script names, followed by one "info" row per rune name built
        // from the rune's first word, so an entry "X Y" becomes "X info".
        if ("runesNew".equals(getListTemp) || "search".equals(getListTemp) || "favouriteRune".equals(getListTemp)) {
            String runesNewArray = ContentNames.runeScriptNames();
            String[] runesNewArrayNoBreak = runesNewArray.split("\\(break\\)");
            for (String runeNew : runesNewArrayNoBreak) {
                if (!runeNew.isEmpty()) {
                    MainActivity.mGenericList.add(new ExampleItem(runeNew));
                }
            }

            String runeNamesArray = ContentNames.runeNames();
            String[] runeNamesArrayNoBreak = runeNamesArray.split("\\(break\\)");
            for (String rune : runeNamesArrayNoBreak) {
                if (!rune.isEmpty()) {
                    String runeTitle = rune.split(" ")[0];
                    String runeType = runeTitle + " info";
                    MainActivity.mGenericList.add(new ExampleItem(runeType));
                }
            }
        }

        // The on click listener to handle selected items
        MainActivity.mGenericAdapter.notifyItemInserted(MainActivity.mGenericList.size());
        // Click handling is registered again on every rebuild; the closure uses this call's
        // getListTemp, so the same label can mean different things depending on which list
        // produced it.
        MainActivity.mGenericAdapter.setOnItemClickListener(position -> {

            // Haptic feedback for button clicks
            norse.vibrate(SearchActivity.this);

            // Marks that an item click is being handled
            clickedList.set(true);
            MainActivity.profileToFavourites = false;

            // Guards against a position beyond the current list, which the adapter may report
            // after the list was cleared or filtered; that case logs and shows a toast instead of
            // acting.
            if (MainActivity.mGenericList.size() > position) {

                String mGenericListPreClick = MainActivity.mGenericList.get(position).getLine1();
                // Rows can carry markers that are not part of the title: the {favourite} tag is
                // removed, then a space followed by a {date:…} block and everything after it, so
                // "Odin {date:x}" becomes "Odin".
                mGenericListPreClick = mGenericListPreClick.replace("{favourite}", "");
                // Strip the timestamp
                mGenericListPreClick = mGenericListPreClick.replaceAll(" \\{date:.*\\}", "");
                String finalMGenericListPreClick = mGenericListPreClick;
                // Provides the author-link credit lookups that decide below whether a title opens
                // in a custom tab or in ReaderPage.
                ReaderPageData data = new ReaderPageData();

                // Names lists do not open anything; the clicked name is placed on the clipboard
                // and a toast confirms the copy.
                if ("oldNorseNames".equals(getListTemp) || "celticNames".equals(getListTemp)) {
                    if ("celticNames".equals(getListTemp)) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Text copied to clipboard", finalMGenericListPreClick);
                        clipboard.setPrimaryClip(clip);
                        Messages.customToast(SearchActivity.this, "" + context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT);
                    } else {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Text copied to clipboard", finalMGenericListPreClick);
                        clipboard.setPrimaryClip(clip);
                        Messages.customToast(SearchActivity.this, "" + context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT);
                    }
                }

                // "null" marks items that must not open a reader page
                String createDescription;
                // Every hávamál click clears any imported text first, which is also what lets the
                // shuffle button work again afterwards.
                if ("havamalMenu".equals(getListTemp)) {
                    MainActivity.customHavamalText = "";
                    if ("Old Norse (Codex Regius)".equals(finalMGenericListPreClick)) {
                        // With the in-app browser preference on, older translations open as a
                        // custom tab; otherwise the choice is stored as the preferred translation
                        // and MainActivity is asked to open it after this activity closes.
                        if (MainActivity.prefs.getBoolean("isUsingInAppBrowser", false)) {
                            String haavamaalLink = "https://reader.example/?file=havamal_codex_regius";
                            norse.loadCustomTab(SearchActivity.this, haavamaalLink, "");
                        } else {
                            MainActivity.editor.putString("getPreferredHavamal", "CodexRegius");
                            MainActivity.getPreferredHavamal = "CodexRegius";
                            MainActivity.editor.apply();

                            MainActivity.havamalDummyReaderPageLanguage = "";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        }
                    } else if ("Benjamin Thorpe (1866)".equals(finalMGenericListPreClick)) {
                        if (MainActivity.prefs.getBoolean("isUsingInAppBrowser", false)) {
                            String haavamaalLink = "https://reader.example/?file=havamal_thorpe";
                            norse.loadCustomTab(SearchActivity.this, haavamaalLink, "");
                        } else {
                            MainActivity.editor.putString("getPreferredHavamal", "Thorpe");
                            MainActivity.getPreferredHavamal = "Thorpe";
                            MainActivity.editor.apply();

                            MainActivity.havamalDummyReaderPageLanguage = "";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        }
                    } else if ("William Taylor (1828)".equals(finalMGenericListPreClick)) {
                        if (MainActivity.prefs.getBoolean("isUsingInAppBrowser", false)) {
                            String haavamaalLink = "https://reader.example/?file=havamal_william_taylor";
                            norse.loadCustomTab(SearchActivity.this, haavamaalLink, "");
                        } else {
                            MainActivity.editor.putString("getPreferredHavamal", "Taylor");
                            MainActivity.getPreferredHavamal = "Taylor";
                            MainActivity.editor.apply();

                            MainActivity.havamalDummyReaderPageLanguage = "";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        }
                    } else if ("Olive Bray (1908)".equals(finalMGenericListPreClick)) {
                        if (MainActivity.prefs.getBoolean("isUsingInAppBrowser", false)) {
                            String haavamaalLink = "https://reader.example/?file=havamal_bray";
                            norse.loadCustomTab(SearchActivity.this, haavamaalLink, "");
                        } else {
                            MainActivity.editor.putString("getPreferredHavamal", "Bray");
                            MainActivity.getPreferredHavamal = "Bray";
                            MainActivity.editor.apply();

                            MainActivity.havamalDummyReaderPageLanguage = "";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        }
                    } else if ("Guðni Jónsson (1954)".equals(finalMGenericListPreClick)) {
                        // Unlike the other older translations, this one ignores the in-app browser
                        // preference and always opens a custom tab.
                        String haavamaalLink = "https://reader.example/?file=havamal_gudni_jonsson";
                        norse.loadCustomTab(SearchActivity.this, haavamaalLink, "");
                    } else if ("Henry Adams Bellows (1936)".equals(finalMGenericListPreClick)) {
                        if (MainActivity.prefs.getBoolean("isUsingInAppBrowser", false)) {
                            String haavamaalLink = "https://reader.example/?file=havamal_bellows";
                            norse.loadCustomTab(SearchActivity.this, haavamaalLink, "");
                        } else {
                            MainActivity.editor.putString("getPreferredHavamal", "Bellows");
                            MainActivity.getPreferredHavamal = "Bellows";
                            MainActivity.editor.apply();

                            MainActivity.havamalDummyReaderPageLanguage = "";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        }
                    } else if (finalMGenericListPreClick.startsWith("New Scots Version (2025)")) {
                        // Newer versions are premium: paying users get the shared premium
                        // translation key plus a language code, free users get the premium dialog
                        // and stay on the list.
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.editor.putString("getPreferredHavamal", "Valhalla+");
                            MainActivity.getPreferredHavamal = "Valhalla+";
                            MainActivity.editor.apply();
                            // The language field tells MainActivity which newer version to show;
                            // the codes used here are two-letter ISO 639-1 codes, except the word
                            // scots for this one.
                            MainActivity.havamalDummyReaderPageLanguage = "scots";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    } else if (finalMGenericListPreClick.startsWith("New English Version")) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.editor.putString("getPreferredHavamal", "Valhalla+");
                            MainActivity.getPreferredHavamal = "Valhalla+";
                            MainActivity.editor.apply();
                            MainActivity.havamalDummyReaderPageLanguage = "en";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    } else if (finalMGenericListPreClick.startsWith("New Icelandic Version")) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.editor.putString("getPreferredHavamal", "Valhalla+");
                            MainActivity.getPreferredHavamal = "Valhalla+";
                            MainActivity.editor.apply();
                            MainActivity.havamalDummyReaderPageLanguage = "is";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    } else if (finalMGenericListPreClick.startsWith("New Danish Version")) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.editor.putString("getPreferredHavamal", "Valhalla+");
                            MainActivity.getPreferredHavamal = "Valhalla+";
                            MainActivity.editor.apply();
                            MainActivity.havamalDummyReaderPageLanguage = "da";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    } else if (finalMGenericListPreClick.startsWith("New German Version")) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.editor.putString("getPreferredHavamal", "Valhalla+");
                            MainActivity.getPreferredHavamal = "Valhalla+";
                            MainActivity.editor.apply();
                            MainActivity.havamalDummyReaderPageLanguage = "de";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    } else if (finalMGenericListPreClick.startsWith("New Norwegian Version")) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.editor.putString("getPreferredHavamal", "Valhalla+");
                            MainActivity.getPreferredHavamal = "Valhalla+";
                            MainActivity.editor.apply();
                            MainActivity.havamalDummyReaderPageLanguage = "no";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    } else if (finalMGenericListPreClick.startsWith("New French Version")) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.editor.putString("getPreferredHavamal", "Valhalla+");
                            MainActivity.getPreferredHavamal = "Valhalla+";
                            MainActivity.editor.apply();
                            MainActivity.havamalDummyReaderPageLanguage = "fr";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    } else if (finalMGenericListPreClick.startsWith("New Dutch Version")) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.editor.putString("getPreferredHavamal", "Valhalla+");
                            MainActivity.getPreferredHavamal = "Valhalla+";
                            MainActivity.editor.apply();
                            MainActivity.havamalDummyReaderPageLanguage = "nl";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    } else if (finalMGenericListPreClick.startsWith("New Russian Version")) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.editor.putString("getPreferredHavamal", "Valhalla+");
                            MainActivity.getPreferredHavamal = "Valhalla+";
                            MainActivity.editor.apply();
                            MainActivity.havamalDummyReaderPageLanguage = "ru";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    } else if (finalMGenericListPreClick.startsWith("New Scottish Gaelic Version")) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.editor.putString("getPreferredHavamal", "Valhalla+");
                            MainActivity.getPreferredHavamal = "Valhalla+";
                            MainActivity.editor.apply();
                            MainActivity.havamalDummyReaderPageLanguage = "gd";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    } else if (finalMGenericListPreClick.startsWith("New Ukrainian Version")) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.editor.putString("getPreferredHavamal", "Valhalla+");
                            MainActivity.getPreferredHavamal = "Valhalla+";
                            MainActivity.editor.apply();
                            MainActivity.havamalDummyReaderPageLanguage = "uk";
                            MainActivity.clickHavamalDummy = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    } else if (finalMGenericListPreClick.startsWith("Import Hávamál text...")) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.importHavamal = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    }
                    // Every hávamál click is marked "null", so the generic reader page step at the
                    // end never runs for this menu.
                    createDescription = "null";
                } else {
                    createDescription = "";
                }

                // The edda menu does the same as the hávamál menu with its own rows, and is also
                // marked "null" afterwards.
                if ("eddaMenu".equals(getListTemp)) {
                    MainActivity.customHavamalText = "";
                    if ("Arthur Gilchrist Brodeur (1916)".equals(finalMGenericListPreClick)) {
                        // finish() only schedules the close, so the ReaderPage started a few lines
                        // later still launches; its title and position keys are written first and
                        // applied before startActivity.
                        onCloseSettings();
                        MainActivity.editor.putString("getReaderPageTitle", "Edda");
                        // Each edition row writes the same reader page keys and differs only in
                        // the body token, which selects the edition text.
                        MainActivity.editor.putString("getReaderPageBody", "brodeur");
                        MainActivity.editor.putString("getReaderPageAction", "");
                        MainActivity.editor.putString("getReaderPageAuthorLink", "");
                        MainActivity.editor.putString("getReaderPageHistoryLink", "");
                        MainActivity.editor.putString("getReaderPageLastUpdatedDate", "");
                        MainActivity.editor.putInt("getReaderPagePosition", 0);
                        MainActivity.editor.apply();
                        Intent startIntent = new Intent(SearchActivity.this, ReaderPage.class);
                        startActivity(startIntent);
                    } else if ("Henry Adams Bellows (1936)".equals(finalMGenericListPreClick)) {
                        onCloseSettings();
                        MainActivity.editor.putString("getReaderPageTitle", "Edda");
                        MainActivity.editor.putString("getReaderPageBody", "bellows");
                        MainActivity.editor.putString("getReaderPageAction", "");
                        MainActivity.editor.putString("getReaderPageAuthorLink", "");
                        MainActivity.editor.putString("getReaderPageHistoryLink", "");
                        MainActivity.editor.putString("getReaderPageLastUpdatedDate", "");
                        MainActivity.editor.putInt("getReaderPagePosition", 0);
                        MainActivity.editor.apply();
                        Intent startIntent = new Intent(SearchActivity.this, ReaderPage.class);
                        startActivity(startIntent);
                    } else if ("The Saga of Erik the Red (1880)".equals(finalMGenericListPreClick)) {
                        onCloseSettings();
                        MainActivity.editor.putString("getReaderPageTitle", "Edda");
                        MainActivity.editor.putString("getReaderPageBody", "sephton");
                        MainActivity.editor.putString("getReaderPageAction", "");
                        MainActivity.editor.putString("getReaderPageAuthorLink", "");
                        MainActivity.editor.putString("getReaderPageHistoryLink", "");
                        MainActivity.editor.putString("getReaderPageLastUpdatedDate", "");
                        MainActivity.editor.putInt("getReaderPagePosition", 0);
                        MainActivity.editor.apply();
                        Intent startIntent = new Intent(SearchActivity.this, ReaderPage.class);
                        startActivity(startIntent);
                    } else if (finalMGenericListPreClick.startsWith("Import text...")) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.importHavamal = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    }
                    createDescription = "null";
                }

                if ("showNotificationHistory".equals(getListTemp)) {
                    // A notification row is handed to MainActivity as calendarQuickInfo and the
                    // activity closes without opening a reader page.
                    MainActivity.calendarQuickInfo = finalMGenericListPreClick;
                    onCloseSettings();
                    createDescription = "null";
                }

                // Explore menu rows either rebuild this list as a submenu or set a MainActivity
                // flag and close; premium rows show the premium dialog to free users and keep the
                // list open.
                if ("showNorseMenu".equals(getListTemp)) {
                    if (context.getString(R.string.gods).equals(finalMGenericListPreClick)) {
                        getListItems("gods", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if (context.getString(R.string.jotnar).equals(finalMGenericListPreClick)) {
                        getListItems("giants", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if (context.getString(R.string.creatures).equals(finalMGenericListPreClick)) {
                        getListItems("creatures", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if (context.getString(R.string.discovery).equals(finalMGenericListPreClick)) {
                        getListItems("revealTheTruth", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if (context.getString(R.string.runes).equals(finalMGenericListPreClick)) {
                        getListItems("showRunesMenu", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    // Flag-style rows such as this one set a "true" string on MainActivity and
                    // close; the feature itself is opened after the activity is gone.
                    if ("Edda".equals(finalMGenericListPreClick)) {
                        MainActivity.showEddaChooseString = "true";
                        onCloseSettings();
                    }

                    if (context.getString(R.string.quizzes).equals(finalMGenericListPreClick)) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.showQuizMenu = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    }

                    // Name converter, path creator and the online row start their activity right
                    // after onCloseSettings, which works because finish() does not cancel the
                    // start.
                    if (context.getString(R.string.viking_name_converter).equals(finalMGenericListPreClick)) {
                        if (!MainActivity.isUsingValhallaFree) {
                            onCloseSettings();

                            Intent i = new Intent(SearchActivity.this, NameConverter.class);
                            startActivity(i);
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    }

                    if (context.getString(R.string.pantheon_test).equals(finalMGenericListPreClick)) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.showPantheonTestString = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    }

                    if ("Path Creator".equals(finalMGenericListPreClick)) {
                        onCloseSettings();
                        Intent i = new Intent(SearchActivity.this, ReligionCreatorActivity.class);
                        startActivity(i);
                    }

                    if ("Vegvisir".equals(finalMGenericListPreClick)) {
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.showNorseCompassString = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    }

                    if (context.getString(R.string.meditation).equals(finalMGenericListPreClick)) {
                        MainActivity.showMeditationString = "true";
                        onCloseSettings();
                    }

                    // Celtic, Old English and Old Norse rows rebuild the list in place with their
                    // child actions; the back button maps each child action back to the explore
                    // menu.
                    if ("Celtic".equals(finalMGenericListPreClick)) {
                        getListItems("showCelticMenu", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if ("Old English".equals(finalMGenericListPreClick)) {
                        getListItems("angloSaxon", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if ("Old Norse".equals(finalMGenericListPreClick)) {
                        getListItems("oldNorseMenu", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    // These rows open a custom tab through the helper and leave this activity open
                    // behind it.
                    if ("Proto-Indo-European".equals(finalMGenericListPreClick)) {
                        String haavamaalLink = "https://reader.example/?file=proto_indo_european";
                        norse.loadCustomTab(SearchActivity.this, haavamaalLink, "");
                    }

                    if ("Realm of Midgard".equals(finalMGenericListPreClick)) {
                        norse.showChatOptionsDialog(SearchActivity.this);
                    }

                    if ("Huginn".equals(finalMGenericListPreClick)) {
                        String haavamaalLink = "https://assistant.example";
                        norse.loadCustomTab(SearchActivity.this, haavamaalLink, "");
                    }

                    if ("Valhalla Search".equals(finalMGenericListPreClick)) {
                        String haavamaalLink = "https://reader.example/search.html";
                        norse.loadCustomTab(SearchActivity.this, haavamaalLink, "");
                    }

                    if ("Valhalla Online".equals(finalMGenericListPreClick)) {
                        onCloseSettings();
                        Intent i = new Intent(SearchActivity.this, ValhallaOnline.class);
                        context.startActivity(i);
                    }
                }

                // Old Norse submenu rows map to the internal actions used by the content blocks
                // above, for example Dvergar to dwarfs and the cosmology string to worlds.
                if ("oldNorseMenu".equals(getListTemp)) {
                    if ("Æsir".equals(finalMGenericListPreClick)) {
                        getListItems("aesir", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if ("Jǫtnar".equals(finalMGenericListPreClick)) {
                        getListItems("jotnar", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if ("Ásynjur".equals(finalMGenericListPreClick)) {
                        getListItems("asynjur", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if ("Vanir".equals(finalMGenericListPreClick)) {
                        getListItems("vanir", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if (context.getString(R.string.others).equals(finalMGenericListPreClick)) {
                        getListItems("others", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if ("Dvergar".equals(finalMGenericListPreClick)) {
                        getListItems("dwarfs", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if ("Valkyrjur".equals(finalMGenericListPreClick)) {
                        getListItems("valkyrjur", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if (context.getString(R.string.cosmology).equals(finalMGenericListPreClick)) {
                        getListItems("worlds", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if (context.getString(R.string.miscellaneous).equals(finalMGenericListPreClick)) {
                        getListItems("misc", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    // Old Norse Names is premium-gated; paying users get the names list, whose
                    // rows are copied to the clipboard when clicked.
                    if ("Old Norse Names".equals(finalMGenericListPreClick)) {
                        if (!MainActivity.isUsingValhallaFree) {
                            getListItems("oldNorseNames", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    }
                }

                // Gaelic maps to celticGods; Celtic Names is premium-gated like Old Norse Names.
                if ("showCelticMenu".equals(getListTemp)) {
                    if ("Gaelic".equals(finalMGenericListPreClick)) {
                        getListItems("celticGods", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if ("Celtic Names".equals(finalMGenericListPreClick)) {
                        if (!MainActivity.isUsingValhallaFree) {
                            getListItems("celticNames", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }
                    }
                }

                // Browse runes shows the runesNew list and divination the runes list; the
                // remaining rows open their own activities or are gated below.
                if ("showRunesMenu".equals(getListTemp)) {
                    if (context.getString(R.string.browse_runes).equals(finalMGenericListPreClick)) {
                        getListItems("runesNew", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if (context.getString(R.string.divination).equals(finalMGenericListPreClick)) {
                        getListItems("runes", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                    }

                    if (context.getString(R.string.flashcards).equals(finalMGenericListPreClick)) {
                        // Free users are blocked once flashCardsLimit is the string "0"; paying
                        // users, or free users with any other value, close and open FlashCards.
                        if (MainActivity.flashCardsLimit.equals("0") && MainActivity.isUsingValhallaFree) {
                            Messages.customToast(SearchActivity.this, "Daily limit reached, come back tomorrow for more or go unlimited with Valhalla+", Toast.LENGTH_SHORT);
                            norse.premiumDialogNew(SearchActivity.this);
                        } else {
                            onCloseSettings();
                            Intent i = new Intent(SearchActivity.this, FlashCards.class);
                            startActivity(i);
                        }
                    }

                    if (context.getString(R.string.birth_rune_calculator).equals(finalMGenericListPreClick)) {
                        onCloseSettings();
                        Intent i = new Intent(SearchActivity.this, BirthRunes.class);
                        startActivity(i);
                    }

                    if (context.getString(R.string.translator).equals(finalMGenericListPreClick)) {
                        onCloseSettings();
                        Intent i = new Intent(SearchActivity.this, Translator.class);
                        startActivity(i);
                    }

                    if (context.getString(R.string.bind_runes).equals(finalMGenericListPreClick)) {
                        onCloseSettings();
                        Intent i = new Intent(SearchActivity.this, BindRunes.class);
                        startActivity(i);
                    }

                    if ("About Bind Runes".equals(finalMGenericListPreClick)) {
                        // The activity stays open only when the in-app browser is on and a bind
                        // rune author link exists, because that case opens a custom tab over it;
                        // otherwise it closes before ReaderPage starts.
                        if (!MainActivity.prefs.getBoolean("isUsingInAppBrowser", false) || data.getCreditInfo("Bind rune", "authorLink").isEmpty()) {
                            onCloseSettings();
                        }
                        MainActivity.editor.putString("getReaderPageTitle", "Bind rune");
                        MainActivity.editor.putString("getReaderPageBody", "");
                        MainActivity.editor.putString("getReaderPageAction", getListTemp);
                        MainActivity.editor.putString("getReaderPageAuthorLink", "");
                        MainActivity.editor.putString("getReaderPageHistoryLink", "");
                        MainActivity.editor.putString("getReaderPageLastUpdatedDate", "");
                        MainActivity.editor.putInt("getReaderPagePosition", 0);
                        MainActivity.editor.apply();
                        // The reader page keys are written either way, but they are only used by
                        // ReaderPage when no custom tab is opened; the custom tab path also
                        // records the title in history.
                        if (!data.getCreditInfo("Bind rune", "authorLink").isEmpty() && MainActivity.prefs.getBoolean("isUsingInAppBrowser", false)) {
                            norse.loadCustomTab(SearchActivity.this, "", "Bind rune");
                            norse.refreshHistoryItems(context, "Bind rune");
                        } else {
                            Intent startIntent = new Intent(SearchActivity.this, ReaderPage.class);
                            startActivity(startIntent);
                        }
                    }

                    if (context.getString(R.string.the_three_norns).equals(finalMGenericListPreClick)) {
                        // Free users get one use while usedThreeNorns is "false": the flag is
                        // stored as "true" before opening, and later clicks show the premium
                        // dialog with a toast.
                        if (!MainActivity.isUsingValhallaFree) {
                            MainActivity.showThreeNornsString = "true";
                            onCloseSettings();
                        } else if (MainActivity.usedThreeNorns.equalsIgnoreCase("false")) {
                            MainActivity.editor.putString("usedThreeNorns", "true");
                            MainActivity.usedThreeNorns = "true";
                            MainActivity.editor.apply();
                            MainActivity.showThreeNornsString = "true";
                            onCloseSettings();
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                            Messages.customToast(SearchActivity.this, "Come back tomorrow or try Valhalla+ to use this feature again");
                        }
                    }

                    if (context.getString(R.string.runic_compass).equals(finalMGenericListPreClick)) {
                        if (!MainActivity.isUsingValhallaFree) {
                            onCloseSettings();
                            Intent i = new Intent(SearchActivity.this, RuneCompass.class);
                            startActivity(i);
                        } else {
                            norse.premiumDialog(SearchActivity.this);
                        }

                    }

                }

                // This check is not tied to one menu, so any list with this exact label closes and
                // opens the store app page, falling back to the web store page when no app handles
                // the market URI.
                if ("Learn Old Norse".equals(finalMGenericListPreClick)) {
                    onCloseSettings();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.vplus.learnoldnorsefree")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vplus.learnoldnorsefree")));
                    }
                }

                // Unlock rows show the premium dialog and are marked "null"; they are also
                // excluded from the reader page step below by label.
                if (context.getString(R.string.unlock_full_history).equalsIgnoreCase(finalMGenericListPreClick) || context.getString(R.string.unlock_unlimited_favourites).equalsIgnoreCase(finalMGenericListPreClick)) {
                    norse.premiumDialog(SearchActivity.this);
                    createDescription = "null";
                }

                if (createDescription.isEmpty()) {
                    createDescription = "";
                }

                // The favourite deity picker stores the clicked title in preferences and in
                // MainActivity and then closes; an empty title is not stored but still closes.
                if (getListTemp.equals("favouriteDeity")) {
                    if (!finalMGenericListPreClick.isEmpty()) {
                        MainActivity.editor.putString("userFavouriteDeity", finalMGenericListPreClick);
                        MainActivity.userFavouriteDeity = finalMGenericListPreClick;
                        MainActivity.editor.apply();
                    }
                    onCloseSettings();
                } else if (getListTemp.equals("deity")) {
                    if (!finalMGenericListPreClick.isEmpty()) {
                        MainActivity.passedDeityMessageName = "To: " + finalMGenericListPreClick;
                        onCloseSettings();
                    }
                } else if (getListTemp.equals("favouriteRune")) {
                    // The favourite rune picker works like the favourite deity picker, with its
                    // own key and field.
                    if (!finalMGenericListPreClick.isEmpty()) {
                        MainActivity.editor.putString("userFavouriteRune", finalMGenericListPreClick);
                        MainActivity.userFavouriteRune = finalMGenericListPreClick;
                        MainActivity.editor.apply();
                    }
                    onCloseSettings();
                } else {

                    // The final* statics describe the page about to open; author and history links
                    // are cleared, and the description is either empty or the "null" sentinel.
                    MainActivity.finalCreateDescription = createDescription;
                    MainActivity.finalCreateDescription1 = createDescription;
                    MainActivity.finalAuthorLink = "";
                    MainActivity.finalHistoryLink = "";
                    // When search results came through advancedSearchResults, the page action is
                    // recorded as search, not favourites, matching the search title shown for that
                    // case.
                    if (MainActivity.advancedSearchResults.isEmpty()) {
                        MainActivity.finalAction = getListTemp;
                    } else {
                        MainActivity.finalAction = "search";
                    }
                    // The list position is recorded with the page and written as
                    // getReaderPagePosition below.
                    MainActivity.finalPosition = position;

                    // Items that open a reader page or a custom tab
                    if (!"showNorseMenu".equals(MainActivity.finalAction) && !"showToolsMenu".equals(MainActivity.finalAction) && !"oldNorseNames".equals(MainActivity.finalAction) &&
                            !"celticNames".equals(MainActivity.finalAction) && !"showCelticMenu".equals(MainActivity.finalAction) && !"showNotificationHistory".equals(MainActivity.finalAction) && !"havamalMenu".equals(MainActivity.finalAction) && !"eddaMenu".equals(MainActivity.finalAction) && !"showRunesMenu".equals(MainActivity.finalAction) && !context.getString(R.string.unlock_full_history).equalsIgnoreCase(finalMGenericListPreClick) && !context.getString(R.string.unlock_unlimited_favourites).equalsIgnoreCase(finalMGenericListPreClick) && !finalMGenericListPreClick.startsWith("{date:") && !"oldNorseMenu".equals(MainActivity.finalAction)) {

                        // Media opens a custom tab and switches createDescription to "null", so no
                        // reader page keys are written for it.
                        if ("Media".equals(finalMGenericListPreClick)) {
                            onCloseSettings();
                            norse.loadCustomTab(SearchActivity.this, "", "Media");
                            createDescription = "null";
                        }

                        // Close unless the item opens in the in-app browser
                        if ((!MainActivity.prefs.getBoolean("isUsingInAppBrowser", false) || data.getCreditInfo(finalMGenericListPreClick, "authorLink").isEmpty()) && (!MainActivity.prefs.getBoolean("isUsingInAppBrowser", false) || !"runes".equals(MainActivity.finalAction))) {
                            // Tracing the condition: with the in-app browser off the activity
                            // always closes; with it on, it closes only when the title has no
                            // author link and the action is not runes, which is exactly when the
                            // ReaderPage branch below runs instead of a custom tab.
                            onCloseSettings();
                        }

                        // Menus and "null" rows never reach this step, so these keys are written
                        // only for content titles; they are applied before either ReaderPage or
                        // the custom tab starts.
                        if (!createDescription.equals("null")) {
                            MainActivity.editor.putString("getReaderPageTitle", finalMGenericListPreClick);
                            MainActivity.editor.putString("getReaderPageBody", MainActivity.finalCreateDescription);
                            MainActivity.editor.putString("getReaderPageAction", MainActivity.finalAction);
                            MainActivity.editor.putString("getReaderPageAuthorLink", MainActivity.finalAuthorLink);
                            MainActivity.editor.putString("getReaderPageHistoryLink", MainActivity.finalHistoryLink);
                            MainActivity.editor.putString("getReaderPageLastUpdatedDate", "");
                            MainActivity.editor.putInt("getReaderPagePosition", MainActivity.finalPosition);
                            MainActivity.editor.apply();

                            if (MainActivity.prefs.getBoolean("isUsingInAppBrowser", false)) {
                                // Runes titles open in a custom tab whenever the in-app browser is
                                // on, even without an author link; other titles need a non-empty
                                // author link, and the custom tab path also refreshes history for
                                // the title.
                                if (!data.getCreditInfo(finalMGenericListPreClick, "authorLink").isEmpty() || "runes".equals(MainActivity.finalAction)) {
                                    norse.loadCustomTab(SearchActivity.this, "", finalMGenericListPreClick);
                                    norse.refreshHistoryItems(context, finalMGenericListPreClick);
                                } else {
                                    Intent startIntent = new Intent(SearchActivity.this, ReaderPage.class);
                                    startActivity(startIntent);
                                }
                            } else {
                                Intent startIntent = new Intent(SearchActivity.this, ReaderPage.class);
                                startActivity(startIntent);
                            }
                        }
                    }
                }
                // Cleared after a fully handled click so a later back press navigates up one level
                // instead of closing.
                clickedList.set(false);
            } else {
                // Reached when the position is outside the current list; the click is logged and
                // ignored apart from a toast.
                Log.d(TAG, "getListItems: error: mGenericList.size() > position");
                Toast.makeText(context, "Something went wrong, try again later or use the feedback option in the settings", Toast.LENGTH_SHORT).show();
            }
        });

        // Switch widget for old norse names
        SwitchCompat oldNorseNamesSwitch = findViewById(R.id.generic_list_switch_old_norse_names);
        // The Old Norse names switch is hidden by default and shown again below only for the Old
        // Norse category lists.
        oldNorseNamesSwitch.setVisibility(View.GONE);

        // Search mode swaps the title for the search box and voice button; the loaded rows are
        // moved aside and the visible list shows recent history until the user types.
        if ("search".equals(getListTemp)) {
            titleTextView.setVisibility(View.GONE);
            searchEditText.setVisibility(View.VISIBLE);
            cardViewSearch.setVisibility(View.VISIBLE);
            imageButtonVoiceSearch.setVisibility(View.VISIBLE);
            // Voice search sets the isUsingVoiceSearch flag first, which onCloseSettings resets
            // when the activity closes.
            imageButtonVoiceSearch.setOnClickListener(v -> {
                MainActivity.isUsingVoiceSearch = true;
                speechToText();
            });

            // A voice request coming from MainActivity starts listening immediately and is
            // consumed by resetting the flag.
            if (MainActivity.isVoiceSearchButtonClicked) {
                imageButtonVoiceSearch.performClick();
                MainActivity.isVoiceSearchButtonClicked = false;
            }

            // Copy search list to new list
            MainActivity.mGenericListSearch = new ArrayList<>(MainActivity.mGenericList);
            // Clear the recycler view list
            MainActivity.mGenericList.clear();

            // The visible search list starts with six recent history rows, the helper called with
            // 0 and 6, while the full search rows wait in mGenericListSearch.
            norse.addHistoryItems(SearchActivity.this, 0, 6);
            // The {{click_mic}} marker starts voice input 250 ms after the list is built and is
            // cleared first so it does not fire again; a lone {focusSearch} marker is left alone.
            if (MainActivity.passedSharedText != null && !MainActivity.passedSharedText.equalsIgnoreCase("{focusSearch}")) {
                if (MainActivity.passedSharedText.equalsIgnoreCase("{{click_mic}}")) {
                    MainActivity.passedSharedText = "";
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> imageButtonVoiceSearch.performClick(), 250);
                }
            }
        } else {
            // Titles come from the action itself: it is uppercased, then known tokens are replaced
            // in sequence, so "dwarfs" shows as DVERGAR and "runesNew" as the runes string, while
            // unmatched actions stay uppercase, so "vanir" shows as VANIR.
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(Norse.fromHtml(getListTemp.toUpperCase()
                    .replace("WORLDS", context.getString(R.string.cosmology))
                    .replace("GIANTS", "Jǫtnar")
                    .replace("CELTICGODS", "Celtic (Gaelic)")
                    .replace("FAVOURITEDEITY", context.getString(R.string.favourite_deity))
                    .replace("ANGLOSAXON", "Old English")
                    .replace("FAVOURITES", context.getString(R.string.favourites))
                    .replace("OTHERS", context.getString(R.string.others))
                    .replace("JOTNAR", "Jǫtnar")
                    .replace("DWARFS", "DVERGAR")
                    .replace("AESIR", "Æsir")
                    .replace("ASYNJUR", "Ásynjur")
                    .replace("HAVAMALMENU", "Hávamál")
                    .replace("EDDAMENU", "Codex")
                    .replace("SHOWCELTICMENU", "Celtic")
                    .replace("SHOWHISTORY", context.getString(R.string.history))
                    .replace("OLDNORSEMENU", "Old Norse")
                    .replace("OLDNORSENAMES", "Old Norse Names")
                    .replace("CELTICNAMES", "Celtic Names")
                    .replace("SHOWNORSEMENU", context.getString(R.string.explore))
                    .replace("SHOWRUNESMENU", context.getString(R.string.runes))
                    .replace("SHOWTOOLSMENU", context.getString(R.string.tools))
                    .replace("REVEALTHETRUTH", context.getString(R.string.discovery))
                    .replace("SHOWNOTIFICATIONHISTORY", context.getString(R.string.notifications))
                    .replace("RUNESNEW", context.getString(R.string.runes))
                    .replace("FAVOURITERUNE", context.getString(R.string.favourite_rune))));

            // When search results are shown through the favourites action, the favourites title is
            // replaced by the search string.
            if (!MainActivity.advancedSearchResults.isEmpty() && titleTextView.getText().toString().equalsIgnoreCase(context.getString(R.string.favourites))) {
                titleTextView.setText(Norse.fromHtml(context.getString(R.string.search)));
            }

            titleTextView.setVisibility(View.VISIBLE);

            // The switch appears for the Old Norse category lists only; the Celtic and Old English
            // lists do not get it.
            if (getListTemp.toUpperCase().equals("AESIR") || getListTemp.toUpperCase().equals("JOTNAR") || getListTemp.toUpperCase().equals("GIANTS") ||
                    getListTemp.toUpperCase().equals("WORLDS") || getListTemp.toUpperCase().equals("DWARFS") || getListTemp.toUpperCase().equals("VALKYRJUR") ||
                    getListTemp.toUpperCase().equals("OTHERS") || getListTemp.toUpperCase().equals("MISC") || getListTemp.toUpperCase().equals("VANIR") ||
                    getListTemp.toUpperCase().equals("ASYNJUR")) {
                oldNorseNamesSwitch.setVisibility(View.VISIBLE);

                // The saved state is applied before the listener is attached, so setting it does
                // not trigger a reload.
                if (MainActivity.useOldNorseNames.equals("true")) {
                    oldNorseNamesSwitch.setChecked(true);
                }

                // For paying users each toggle flips useOldNorseNames, which also switches runic
                // text off when names are enabled, and rebuilds the same list; free users are
                // switched back to off and shown the premium dialog.
                oldNorseNamesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (!MainActivity.isUsingValhallaFree) {
                        if (MainActivity.useOldNorseNames.equals("false")) {
                            MainActivity.editor.putString("useOldNorseNames", "true");
                            MainActivity.useOldNorseNames = "true";
                            MainActivity.editor.putString("useRunicText", "false");
                            MainActivity.useRunicText = "false";
                            MainActivity.editor.apply();
                            getListItems(getListTemp, 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                        } else {
                            MainActivity.editor.putString("useOldNorseNames", "false");
                            MainActivity.useOldNorseNames = "false";
                            MainActivity.editor.apply();
                            getListItems(getListTemp, 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                        }
                    } else {
                        oldNorseNamesSwitch.setChecked(false);
                        norse.premiumDialog(SearchActivity.this);
                    }
                });

                // The helper is applied on every rebuild that shows the switch.
                norse.lockFeature(oldNorseNamesSwitch);
            }

            // Category, history, favourites and names lists show a counted title; setListSize is
            // taken here, after all rows for this action were added.
            if (getListTemp.toUpperCase().equals("AESIR") || getListTemp.toUpperCase().equals("JOTNAR") || getListTemp.toUpperCase().equals("ANGLOSAXON") ||
                    getListTemp.toUpperCase().equals("CELTICGODS") || getListTemp.toUpperCase().equals("GIANTS") || getListTemp.toUpperCase().equals("WORLDS") ||
                    getListTemp.toUpperCase().equals("DWARFS") || getListTemp.toUpperCase().equals("VALKYRJUR") || getListTemp.toUpperCase().equals("RUNESNEW") ||
                    getListTemp.toUpperCase().equals("OTHERS") || getListTemp.toUpperCase().equals("MISC") || getListTemp.toUpperCase().equals("RUNES") ||
                    getListTemp.toUpperCase().equals("SHOWHISTORY") || getListTemp.toUpperCase().equals("FAVOURITES") || getListTemp.toUpperCase().equals("VANIR") ||
                    getListTemp.toUpperCase().equals("REVEALTHETRUTH")|| getListTemp.toUpperCase().equals("OLDNORSENAMES") || getListTemp.toUpperCase().equals("CELTICNAMES") ||
                    getListTemp.toUpperCase().equals("HAVAMALMENU") || getListTemp.toUpperCase().equals("ASYNJUR")) {

                setTitle = titleTextView.getText().toString();
                setAction = getListTemp;
                setListSize = MainActivity.mGenericList.size();
                updateListCounter();
            }

            // Non-search lists hide the search card, box and voice button that search mode shows.
            cardViewSearch.setVisibility(View.GONE);
            searchEditText.setVisibility(View.GONE);
            imageButtonVoiceSearch.setVisibility(View.GONE);
        }

        // The edda and hávamál menus reuse the search button as an info button: it is shown again
        // with an info icon and its click is replaced, since this listener is set after the search
        // listener above.
        if (getListTemp.equalsIgnoreCase("eddaMenu") || getListTemp.equalsIgnoreCase("havamalMenu")) {
            searchButton.setVisibility(View.VISIBLE);
            if (MainActivity.isDarkMode) {
                searchButton.setImageResource(R.drawable.round_custom_info_white_48dp);
            } else {
                searchButton.setImageResource(R.drawable.round_custom_info_black_48dp);
            }

            searchButton.setOnClickListener(v -> {
                MainActivity.editor.putBoolean("dontShowHatefulWarning", false);
                MainActivity.editor.apply();
                norse.detectHatefulText(SearchActivity.this);
            });
        }

        // Filter the arraylist using the search box
        searchEditText.addTextChangedListener(new android.text.TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Typing that normalises to a category name loads that category; anything else filters
            // the adapter with the lowercased text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String advancedSearch;
                // Normalisation lowercases, folds æ, á and ǫ to ae, a and o, and renames dvergar
                // to dwarfs; so "Æsir" becomes "aesir" and "Jǫtnar" becomes "jotnar", matching the
                // internal action names.
                advancedSearch = searchEditText.getText().toString().toLowerCase().replace("æ", "ae").replace("á", "a").replace("ǫ", "o").replace("dvergar", "dwarfs");
                if (advancedSearch.equalsIgnoreCase("aesir") || advancedSearch.equalsIgnoreCase("asynjur") || advancedSearch.equalsIgnoreCase("vanir") || advancedSearch.equalsIgnoreCase("jotnar") || advancedSearch.equalsIgnoreCase("valkyrjur") || advancedSearch.equalsIgnoreCase("dwarfs")) {
                    // The matching text itself is passed as the action, so for example typing
                    // Vanir replaces the search rows with the vanir category list and its counted
                    // title.
                    getListItems(advancedSearch, 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                } else {
                    try {
                        // The filter receives the lowercased text without the diacritic folding,
                        // and any exception from it is logged rather than thrown.
                        MainActivity.mGenericAdapter.filter(searchEditText.getText().toString().toLowerCase());
                    } catch (Exception e) {
                        Log.d(TAG, "onTextChanged: " + e);
                    }

                    if (searchEditText.getText().toString().isEmpty()) {
                        MainActivity.mGenericList.isEmpty();
                    }
                }

            }
        });

        // Acts as the click listener for the back button in the title bar and the onBackPressed
        backButton.setOnClickListener(v -> {
            // Back goes up one menu level only when no row click is in progress and the search
            // button was not used in this activity; otherwise it closes.
            if (!clickedList.get() && !clickedSearch.get()) {
                String getGods = "gods";
                String getGiants = "giants";
                String getCreatures = "creatures";
                String getWorlds = "worlds";
                String getRevealTheTruth = "revealTheTruth";
                String getOldNorseMenu = "oldNorseMenu";
                String getCelticMenu = "showCelticMenu";
                String getAngloSaxonMenu = "angloSaxon";
                String getAesir = "aesir";
                String getMisc = "misc";
                String getDwarfs = "dwarfs";
                String getJotnar = "jotnar";
                String getValkyrjur = "valkyrjur";
                String getOthers = "others";
                String getVanir = "vanir";
                String getAsynjur = "asynjur";
                String getOldNorseNames = "oldNorseNames";
                String getCeltic = "celticGods";
                String getCelticNames = "celticNames";
                String getRunes = "runes";
                String getRunesNew = "runesNew";
                String getTools = "tools";
                String getNorse = "showNorseMenu";

                // Top-level child lists return to the explore menu; actions such as showNorseMenu,
                // search, favourites and showHistory fall through to the final branch and close.
                if (getGods.equals(getListTemp) || getGiants.equals(getListTemp) || getCreatures.equals(getListTemp) || getCelticMenu.equals(getListTemp) || "stories".equals(getListTemp) || getRevealTheTruth.equals(getListTemp) || getOldNorseMenu.equals(getListTemp) || getAngloSaxonMenu.equals(getListTemp)) {
                    getListItems(getNorse, 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                } else if (getAesir.equals(getListTemp) || getMisc.equals(getListTemp) || getVanir.equals(getListTemp) || getAsynjur.equals(getListTemp) || getOldNorseNames.equals(getListTemp) || getOthers.equals(getListTemp) || getDwarfs.equals(getListTemp) || getJotnar.equals(getListTemp) || getValkyrjur.equals(getListTemp) || getWorlds.equals(getListTemp)) {
                    searchButton.setVisibility(View.VISIBLE);
                    getListItems(getOldNorseMenu, 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                } else if (getRunes.equals(getListTemp) || getRunesNew.equals(getListTemp)) {
                    getListItems("showRunesMenu", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                } else if (getTools.equals(getListTemp)) {
                    getListItems("showToolsMenu", 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                } else if (getCeltic.equals(getListTemp) || getCelticNames.equals(getListTemp)) {
                    searchButton.setVisibility(View.VISIBLE);
                    getListItems(getCelticMenu, 0, clearFavouritesButton, genericListDialog, clickedList, searchButton, clickedSearch, titleTextView, imageButtonVoiceSearch, cardViewSearch, backButton, deityTextView);
                } else {
                    // Any other action has no parent list here, so back closes the activity
                    // through onCloseSettings.
                    onCloseSettings();
                }

            } else {
                onCloseSettings();
            }
        });

        // Handle the onBackPressed
        OnBackPressedCallback callback = new OnBackPressedCallback(
                true // default to enabled
        ) {
            // System back goes through the same listener as the title bar back button, so both
            // navigate identically.
            @Override
            public void handleOnBackPressed() {
                // Delegate to the title bar back button without its click sound
                backButton.setSoundEffectsEnabled(false);
                backButton.performClick();
                backButton.setSoundEffectsEnabled(true);
            }
        };
        // The callback is tied to this activity's lifecycle and is removed when it is destroyed;
        // because it only clicks backButton, it runs whichever listener was set on that button
        // last.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Appends the row count to the stored title, for example Æsir with 12 rows becomes "Æsir
     * (12)", and shows the empty-state panel when favourites or history have no rows.
     */
    public void updateListCounter() {
        String newTitle = setTitle + " (" + String.valueOf(setListSize) + ")";
        titleTextViewBackup.setText(Norse.fromHtml(newTitle));
        ImageView closeImageLayout = findViewById(R.id.generic_reader_list_empty_linearLayout_imageView);
        TextView closeTextViewLayout = findViewById(R.id.generic_reader_list_empty_linearLayout_textView);
        LinearLayout closedLayout = findViewById(R.id.generic_reader_list_empty_linearLayout);
        // The empty-state panel is hidden first so it does not stay visible from a previous list
        // that was empty.
        closedLayout.setVisibility(View.GONE);

        // The empty check reads the live list, not setListSize, though getListItems calls this
        // right after taking the size, so both agree at that moment.
        if (setAction.equals("favourites") && MainActivity.mGenericList.isEmpty()) {
            if (MainActivity.isDarkMode) {
                closeImageLayout.setImageResource(R.drawable.round_custom_bookmark_white_48dp);
            } else {
                closeImageLayout.setImageResource(R.drawable.round_custom_bookmark_black_48dp);
            }
            closeTextViewLayout.setText(context.getString(R.string.add_favourites_text));
            closedLayout.setVisibility(View.VISIBLE);
        } else if (setAction.equals("showHistory") && MainActivity.mGenericList.isEmpty()) {
            if (MainActivity.isDarkMode) {
                closeImageLayout.setImageResource(R.drawable.round_custom_history_white_48dp);
            } else {
                closeImageLayout.setImageResource(R.drawable.round_custom_history_black_48dp);
            }
            closeTextViewLayout.setText(context.getString(R.string.view_articles_text));
            closedLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Asks for microphone permission when needed, then prefers the system recognizer activity with
     * request code 55555, and falls back to an in-process SpeechRecognizer when no activity
     * handles the recognize-speech intent.
     */
    public void speechToText() {
        // Check if we have permission
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Request the permission
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO}, 444);
            // Without permission the method returns after requesting it with request code 444, and
            // no listening starts on this call.
            Messages.customToast(context, "Missing microphone/audio permission(s)");
            return;
        }

        // Setup the recognizer
        Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The recognizer activity is launched with request code 55555, the same code
        // onActivityResult checks. A missing recognizer shows a toast, and the speech listener
        // below is used instead.
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The calling package extra identifies this app to the recognizer; the free-form model
        // suits arbitrary search text.
        speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());

        // Start the activity, the intent will be populated with the speech text
        try {
            ((Activity)context).startActivityForResult(speechIntent, 55555);
            // A successful start returns here, so the fallback recognizer below is only built when
            // the activity could not be started.
            return;
        } catch (ActivityNotFoundException e) {
            Messages.customToast(context, "Speech is currently not supported on this device");
        }

        // Create speech listener
        if (speechRecognizer != null) {
            // A recognizer left from an earlier call is destroyed before a new one replaces it.
            speechRecognizer.destroy();
        }
        // Created with the application context; onDestroy destroys it through the speechRecognizer
        // field.
        SpeechRecognizer speech = SpeechRecognizer.createSpeechRecognizer(context.getApplicationContext());
        speechRecognizer = speech;
        // One-element array so the anonymous listener can write the chosen match into it.
        String[] text = {""};
        // Listener events are only printed, except onResults, which copies the last match into the
        // search box.
        RecognitionListener list = new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                ArrayList<String> voiceResults = results
                        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (voiceResults == null) {
                    System.out.println("No voice results");
                } else {
                    System.out.println("Printing matches: ");
                    // Each match overwrites text[0], so the last match in the list is the one
                    // written to the box; with matches "odin" and "oden", oden is used.
                    for (String match : voiceResults) {
                        System.out.println(match);
                        text[0] = match;
                    }
                    // Writing to the box fires the text watcher, which filters the list or
                    // switches to a category.
                    if (searchEditText != null) {
                        searchEditText.setText(text[0]);
                    }
                }
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
                System.out.println("Ready for speech");
            }

            // Errors are only printed with their numeric code; the search box is left as it was.
            @Override
            public void onError(int error) {
                System.err.println("Error listening for speech: " + error);
            }

            @Override
            public void onBeginningOfSpeech() {
                System.out.println("Speech starting");
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }
        };

        // Add the listener and connect it to the speech engine
        speech.setRecognitionListener(list);
        speech.startListening(speechIntent);
    }

    /**
     * Receives the recognizer activity result; only request code 55555 with data is handled, and
     * the first result is used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (requestCode == 55555) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (result != null && !result.isEmpty()) {
                    // The result passes briefly through passedSharedText and is cleared right
                    // after being written to the box, so later rebuilds do not reuse it.
                    MainActivity.passedSharedText = result.get(0);
                    searchEditText.setText(MainActivity.passedSharedText);
                    MainActivity.passedSharedText = "";
                }
            }
        }
    }

    // Reset the search state and close the activity
    public void onCloseSettings() {
        // These three statics describe a search or voice session; resetting them before finishing
        // keeps MainActivity from acting on a stale search state.
        MainActivity.advancedSearchResults = "";
        MainActivity.profileToFavourites = false;
        MainActivity.isUsingVoiceSearch = false;
        finish();
    }

    /**
     * Releases the fallback recognizer so it does not outlive the activity; nulling the field lets
     * a later speechToText call start cleanly.
     */
    @Override
    protected void onDestroy() {
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
        super.onDestroy();
    }

}
