/*
 * Runs a guided breathing session inside full-screen dialogs: an optional intro dialog leads to
 * the meditating dialog, where Start launches two one-second loops on the main looper, an
 * elapsed-time clock and a breath countdown that flips between inhale and exhale. Stop records the
 * elapsed time and the day's date in a history list, kept as Gson JSON in the "prefs2" preferences
 * and shown in a swipe-to-delete RecyclerView. Breath length lives in MainActivity.mBreatheCount.
 * Both picker dialogs save a new value, stop the loops, close the open dialogs and rebuild the
 * session on a fresh Meditation instance. The history list and adapter are static and shared by
 * every instance, and showMeditatingDialog must run before insertNewHistory or removeHistory
 * because it opens the preferences editor and loads the list.
 */
package app.qt.valhallafree;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class Meditation {

    private static final String TAG = "ContentValues";

    /**
     * Elapsed session clock parts, advanced only by timerRunnable and read when Start formats the
     * first display; the stop branch does not zero them, so a second Start on the same instance
     * resumes from the previous elapsed value.
     */
    int currentSecond = 0;
    int currentMinute = 0;
    int currentHour = 0;

    /**
     * Single-element countdown for the current inhale or exhale phase, created from mBreatheCount
     * in showMeditatingDialog and lowered by each breath tick.
     */
    int[] breatheSeconds;

    ImageView buttonBackgroundImage;
    TextView textViewTime;
    TextView textViewInhaleExhale;
    TextView textViewInhaleExhaleTimer;

    /**
     * Main-looper handler that schedules timerRunnable; a new one is created on each
     * showMeditatingDialog call.
     */
    Handler timerHandler;
    /**
     * Read by each breath tick; Start replaces it with a new true instance, and stop, both
     * pickers, refresh and dismissal set it false.
     */
    AtomicBoolean isLooping;
    /**
     * True means the device vibrates at each inhale/exhale change; the vibrate switch shows
     * checked when this is false.
     */
    boolean isVibrationEnabled = true;


    /**
     * Static so insertNewHistory can reach them; loadHistory rebuilds both from preferences each
     * time the meditating dialog opens, and each entry holds a date title and an elapsed time.
     */
    public static ArrayList<NotesItem> mHistoryList;
    public static NotesAdapter mHistoryAdapter;
    RecyclerView mRecyclerViewHistory;


    /**
     * Assigned in showMeditatingDialog; insertNewHistory and removeHistory write through editor2,
     * so they need that call to have happened first.
     */
    public static SharedPreferences prefs2;
    public static SharedPreferences.Editor editor2;


    /**
     * Shows the intro dialog unless the stored flag is exactly the string "false", in which case
     * it goes straight to the meditating dialog; Continue dismisses the intro and opens that same
     * dialog.
     */
    public void showMeditationInfoDialog(Context context) {

        if (!MainActivity.showMeditationInfoDialog.equals("false")) {


            // No title bar, and closable by back press or by a tap outside, matching the other
            // dialogs built here.
            Dialog dialog = new Dialog(context, R.style.AlertDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            dialog.setContentView(R.layout.activity_meditate_info);


            // Parameters are copied from the dialog window so its other attributes are kept, then
            // widened to fill the screen; they are applied after show() at the end of the method.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;

            ImageButton back_button_imageView = dialog.findViewById(R.id.back_button_imageView);
            back_button_imageView.setOnClickListener(v -> dialog.dismiss());

            TextView meditateTitle = dialog.findViewById(R.id.meditate_title_textView);
            // Each text block is a heading string followed by its info string, rendered from HTML
            // by Norse.fromHtml; only the title adds big and bold tags itself.
            String title = "<big><b>" + context.getString(R.string.meditation) + "</b></big>" + context.getString(R.string.meditation_info);
            meditateTitle.setText(Norse.fromHtml(title));

            TextView meditate_info_peace_textView = dialog.findViewById(R.id.meditate_info_peace_textView);
            String peace_text = context.getString(R.string.peace) + context.getString(R.string.peace_info);
            meditate_info_peace_textView.setText(Norse.fromHtml(peace_text));

            TextView meditate_info_rest_textView = dialog.findViewById(R.id.meditate_info_rest_textView);
            String rest_text = context.getString(R.string.relax) + context.getString(R.string.relax_info);
            meditate_info_rest_textView.setText(Norse.fromHtml(rest_text));

            TextView meditate_info_brain_textView = dialog.findViewById(R.id.meditate_info_brain_textView);
            String brain_text = context.getString(R.string.focus) + context.getString(R.string.focus_info);
            meditate_info_brain_textView.setText(Norse.fromHtml(brain_text));

            TextView meditate_info_gods_textView = dialog.findViewById(R.id.meditate_info_gods_textView);
            String gods_text = context.getString(R.string.growth) + context.getString(R.string.growth_info);
            meditate_info_gods_textView.setText(Norse.fromHtml(gods_text));


            TextView meditate_continue_button = dialog.findViewById(R.id.meditate_continue_button);
            meditate_continue_button.setOnClickListener(v -> {
                dialog.dismiss();
                showMeditatingDialog(context);
            });


            AppCompatRadioButton dont_show_again_switch = dialog.findViewById(R.id.mediation_dont_show_again_switch);

            if (MainActivity.showMeditationInfoDialog.equals("false")) {
                dont_show_again_switch.setChecked(true);
            }
            // The toggle reads the persisted value rather than the static copy, flips both
            // together, and sets the checked state by hand, because tapping a radio button can
            // only check it, never uncheck it.
            dont_show_again_switch.setOnClickListener(v -> {

                if (MainActivity.prefs.getString("showMeditationInfoDialog", "true").equalsIgnoreCase("true")) {
                    MainActivity.editor.putString("showMeditationInfoDialog", "false");
                    MainActivity.showMeditationInfoDialog = "false";
                    MainActivity.editor.apply();
                    dont_show_again_switch.setChecked(true);
                } else {
                    MainActivity.editor.putString("showMeditationInfoDialog", "true");
                    MainActivity.showMeditationInfoDialog = "true";
                    MainActivity.editor.apply();
                    dont_show_again_switch.setChecked(false);

                }
            });

            ScrollView activity_meditation_background_relativeLayout = dialog.findViewById(R.id.activity_meditation_background_relativeLayout);
            Norse norse = new Norse();
            norse.setWallpaperDialogTint(context, activity_meditation_background_relativeLayout, dialog);
            norse.setWallpaperWithStatusBarTint(context, activity_meditation_background_relativeLayout, dialog);

            dialog.show();

            Window window = dialog.getWindow();
            window.setAttributes(layoutParams);

        } else {
            showMeditatingDialog(context);
        }
    }


    /**
     * Bottom sheet listing breath lengths from 5 to 60 seconds, 56 rows in all. Tapping one stops
     * this instance's loops, saves the value to preferences and to MainActivity.mBreatheCount,
     * closes the sheet and the meditating dialog passed in, and opens a fresh session.
     */
    public void chooseTimeDialog(Context context, Dialog meditatingDialog) {

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);

        NestedScrollView scrollView = bottomSheetDialog.findViewById(R.id.text_only_scrollView);
        if (scrollView != null) {
            BottomSheetBehavior<android.widget.FrameLayout> behavior = bottomSheetDialog.getBehavior();
            behavior.setPeekHeight(scrollView.getHeight());
        }

        bottomSheetDialog.setContentView(R.layout.activity_text_only);

        AppCompatButton text_only_edit_appCompatButton = bottomSheetDialog.findViewById(R.id.text_only_edit_appCompatButton);
        // Both buttons of the shared text-only layout are hidden, so only the prompt and the
        // number rows show.
        text_only_edit_appCompatButton.setVisibility(View.GONE);
        AppCompatButton text_only_appCompatButton = bottomSheetDialog.findViewById(R.id.text_only_appCompatButton);
        text_only_appCompatButton.setVisibility(View.GONE);
        TextView text_only_textView = bottomSheetDialog.findViewById(R.id.text_only_textView);
        text_only_textView.setTypeface(null, Typeface.ITALIC);
        String text = context.getString(R.string.choose_time_in_seconds);
        text_only_textView.setText(text);


        LinearLayout linearLayout = bottomSheetDialog.findViewById(R.id.activity_text_only_linearLayout_parent);

        for (int i = 5; i <= 60; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setText(String.valueOf(i));
            textView.setTextSize(40);
            // finalI is a per-iteration copy so each listener keeps its own number; for example,
            // the row labelled 12 saves 12.
            int finalI = i;
            textView.setOnClickListener(view -> {

                // timerHandler and isLooping are only set by showMeditatingDialog, so this sheet
                // relies on that call having run on this instance.
                timerHandler.removeCallbacks(timerRunnable);
                isLooping.set(false);

                MainActivity.editor.putInt("mBreatheCount", finalI);
                MainActivity.mBreatheCount = finalI;
                MainActivity.editor.apply();
                bottomSheetDialog.dismiss();
                meditatingDialog.dismiss();
                new Meditation().showMeditatingDialog(context);


            });
            // Text colour follows night mode, and an undefined mode keeps the default colour; the
            // row for the current length is then recoloured blue, overriding either.
            switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    break;
            }
            if (finalI == MainActivity.mBreatheCount) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue));
            }
            linearLayout.addView(textView);
        }


        NestedScrollView activity_text_only_relativeLayout = bottomSheetDialog.findViewById(R.id.text_only_scrollView);
        Norse norse = new Norse();
        norse.setWallpaperBottomSheetTint(context, activity_text_only_relativeLayout, bottomSheetDialog);




        bottomSheetDialog.show();

    }


    /**
     * Builds the meditating dialog, wires every control, loads history and replaces this
     * instance's handler, flag and countdown, so each call starts from the stored breath length.
     */
    public void showMeditatingDialog(Context context) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(R.layout.activity_meditating);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;


        FloatingActionButton journal_quick_add_fab = dialog.findViewById(R.id.journal_quick_add_fab);
        journal_quick_add_fab.setOnClickListener(v -> {
            Norse norse = new Norse();
            norse.addQuickNoteDialog(context);

        });

        // Set true here and cleared by the dismiss listener below.
        MainActivity.isMeditationShown = true;

        // Save data for history
        prefs2 = context.getSharedPreferences("prefs2", Context.MODE_PRIVATE);
        // The editor is kept in a static field for insertNewHistory and removeHistory, which write
        // the whole list back through it.
        editor2 = prefs2.edit();


        ImageButton back_button_imageView = dialog.findViewById(R.id.back_button_imageView);
        back_button_imageView.setOnClickListener(v -> dialog.dismiss());

        ImageButton meditation_star_imageView = dialog.findViewById(R.id.meditation_star_imageView);
        meditation_star_imageView.setOnClickListener(v -> {
            // Tries the store app's market URI first and falls back to the web store page when no
            // activity handles it; the dialog closes in either case.
            final String appPackageName = "app.qt.valhalla";
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            dialog.dismiss();



        });



        ImageButton meditation_time_imageButton = dialog.findViewById(R.id.meditation_time_imageButton);
        meditation_time_imageButton.setOnClickListener(v -> {

            // The clock icon opens the 3, 5 and 10 second picker, not the 5 to 60 bottom sheet.
            customDialogListFlashcardsDuration(context, dialog);

        });



        ImageButton meditation_refresh_imageButton = dialog.findViewById(R.id.meditation_refresh_imageButton);

        // If we click on the refresh button then we should just restart...
        meditation_refresh_imageButton.setOnClickListener(v -> {
            // Cancels the clock and the breath loop, then dismisses and starts over on a new
            // instance whose clock fields begin at zero.
            timerHandler.removeCallbacks(timerRunnable);
            isLooping.set(false);

            dialog.dismiss();
            new Meditation().showMeditatingDialog(context);
        });

        ImageButton meditation_music_imageButton = dialog.findViewById(R.id.meditation_music_imageButton);
        meditation_music_imageButton.setOnClickListener(view -> {
            // Opens a web search for meditation music through ACTION_VIEW.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/results?search_query=Pagan+Meditation+Music")));

        });

        // Background image
        buttonBackgroundImage = dialog.findViewById(R.id.button_background_image);
        textViewInhaleExhale = dialog.findViewById(R.id.meditating_breathe_textView);
        textViewInhaleExhale.setText(Norse.fromHtml(context.getString(R.string.press_start_to_begin)));

        textViewInhaleExhaleTimer = dialog.findViewById(R.id.meditating_breathe_time_textView);
        // Before Start, the countdown display shows the stored breath length.
        textViewInhaleExhaleTimer.setText(String.valueOf(MainActivity.mBreatheCount));


        // loadHistory must run before the adapter is attached, because it replaces the static list
        // and adapter with fresh ones read from preferences.
        loadHistory();
        mRecyclerViewHistory = dialog.findViewById(R.id.recyclerview_meditate);
        mRecyclerViewHistory.setHasFixedSize(true);
        mRecyclerViewHistory.setAdapter(mHistoryAdapter);
        // Scrolls toward the end, where new entries are appended.
        mRecyclerViewHistory.smoothScrollToPosition(mHistoryList.size());


        // A swipe deletes the entry from both the list and storage through removeHistory.
        ItemTouchHelper itemTouchHelper2 = new ItemTouchHelper(createHelperCallbackHistory(context));
        itemTouchHelper2.attachToRecyclerView(mRecyclerViewHistory);


        ImageView arrowHistory = dialog.findViewById(R.id.show_history_button_imageView);

        textViewTime = dialog.findViewById(R.id.meditating_time_textView);
        Looper mainLooper = Looper.getMainLooper();
        // Clock handler on the main looper, so timerRunnable updates views on the UI thread.
        timerHandler = new Handler(mainLooper);
        // Start - Stop
        TextView start_stop_button = dialog.findViewById(R.id.meditate_start_stop_button);

        isLooping = new AtomicBoolean(false);

        // The countdown starts at the breath length, for example 5 with a 5-second setting.
        breatheSeconds = new int[]{MainActivity.mBreatheCount};

        // The button's current label picks the branch: a label equal to the Stop string means a
        // session is running.
        start_stop_button.setOnClickListener(view -> {

            // Prevent accidental double click...

            start_stop_button.setEnabled(false);

            // When clicking stop...
            if (start_stop_button.getText().toString().equalsIgnoreCase(context.getString(R.string.stop))) {
                // Ends the scale animation and the clock before the session is logged.
                buttonBackgroundImage.clearAnimation();

                timerHandler.removeCallbacks(timerRunnable);
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Calendar months are zero-based, hence the +1; the title has no zero padding, so
                // the fifth day of the ninth month starts "5/9/".
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                String temp = (day + "/" + month + "/" + year);

                // The date goes in as the title and the shown elapsed time, such as 00.12.30, as
                // the second field; the list is saved right away.
                insertNewHistory(temp, textViewTime.getText().toString(), true);
                mRecyclerViewHistory.smoothScrollToPosition(mHistoryList.size());

                start_stop_button.setText(R.string.start);
                isLooping.set(false);

                textViewInhaleExhale.setText(Norse.fromHtml(context.getString(R.string.press_start_to_begin)));
                // The countdown and label go back to their idle values, so the next Start begins
                // with a fresh inhale phase.
                breatheSeconds[0] = MainActivity.mBreatheCount;
                textViewInhaleExhaleTimer.setText(String.valueOf(breatheSeconds[0]));

                // An open history list is collapsed, and the arrow is set to the same 90-degree
                // rotation the layout toggle uses for hidden.
                if (mRecyclerViewHistory.getVisibility() == View.VISIBLE) {
                    mRecyclerViewHistory.setVisibility(View.GONE);
                    arrowHistory.setRotation(90);
                }


            } else {
                textViewInhaleExhale.setText(context.getString(R.string.inhale));

                // A new flag object is created rather than calling set(true); each breath tick
                // captures whichever object is current when getBreatheTimerLogic runs.
                isLooping = new AtomicBoolean(true);
                // Button background image animates over the breathe duration
                Animation breatheScaleAnimation = AnimationUtils.loadAnimation(context, R.anim.breathe_animation);
                // The animation lasts one breath phase; for example, 5 seconds gives 5000 ms.
                breatheScaleAnimation.setDuration(Long.valueOf(MainActivity.mBreatheCount) * 1000);
                buttonBackgroundImage.startAnimation(breatheScaleAnimation);


                // Start the timer
                timerHandler.postDelayed(timerRunnable, 1000);
                start_stop_button.setText(context.getString(R.string.stop));
                // Shows the current clock parts at once, before the first tick; for example, 0 h,
                // 1 min and 5 s shows as 00.01.05.
                DecimalFormat formatter = new DecimalFormat("00");
                String seconds = formatter.format(currentSecond);
                String minutes = formatter.format(currentMinute);
                String hours = formatter.format(currentHour);

                String temp = hours + "." + minutes + "." + seconds;
                textViewTime.setText(temp);

                // The flag is now true, so this schedules the first breath tick.
                getBreatheTimerLogic(context);
            }

            // Re-enable the button after 500 milliseconds
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> start_stop_button.setEnabled(true), 500);
        });

        RelativeLayout meditating_relative_layout = dialog.findViewById(R.id.relativeLayout);
        // Tapping the layout toggles the history list. Showing it jumps to the last entry, index
        // size - 1, and turns the arrow to -90; hiding it turns the arrow back to 90.
        meditating_relative_layout.setOnClickListener(view -> {
            if (mRecyclerViewHistory.getVisibility() == View.GONE) {
                mRecyclerViewHistory.setVisibility(View.VISIBLE);
                arrowHistory.setRotation(-90);
                mRecyclerViewHistory.scrollToPosition(mHistoryList.size() - 1);
            } else {
                mRecyclerViewHistory.setVisibility(View.GONE);
                arrowHistory.setRotation(90);
            }

        });



        AppCompatRadioButton vibrateSwitch = dialog.findViewById(R.id.mediation_vibrate_switch);
        // The switch is inverted: checked means vibration is off. isVibrationEnabled starts true
        // on every new instance, so a rebuilt session vibrates again.
        if (!isVibrationEnabled) {
            vibrateSwitch.setChecked(true);
        }

        vibrateSwitch.setOnClickListener(v -> {

            if (isVibrationEnabled) {
                isVibrationEnabled = false;
                vibrateSwitch.setChecked(true);
            } else {
                isVibrationEnabled = true;
                vibrateSwitch.setChecked(false);
            }
        });

        // Every way of closing the dialog clears the shown flag and stops both loops: the pending
        // breath tick returns on the false flag, and removeCallbacks drops the clock.
        dialog.setOnDismissListener(dialogInterface -> {
            MainActivity.isMeditationShown = false;
            isLooping.set(false);
            timerHandler.removeCallbacks(timerRunnable);
            Log.d(TAG, "onDismiss: timerStopped");
        });



        ScrollView activity_meditation_background_relativeLayout = dialog.findViewById(R.id.activity_meditation_background_relativeLayout);
        Norse norse = new Norse();
        norse.setWallpaperDialogTint(context, activity_meditation_background_relativeLayout, dialog);
        norse.setWallpaperWithStatusBarTint(context, activity_meditation_background_relativeLayout, dialog);

        dialog.show();
        Window window = dialog.getWindow();
        window.setAttributes(layoutParams);
    }

    /**
     * Clock tick: adds one second, carries 60 seconds into a minute and 60 minutes into an hour,
     * writes HH.MM.SS and reposts itself on timerHandler, so it runs until removeCallbacks is
     * called on that handler. From 00.59.59 the next tick turns 60 seconds into 0, 60 minutes into
     * 0 and shows 01.00.00. Hours have no cap, and the 00 pattern only pads to at least two
     * digits.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Update the timer every second
            currentSecond++;
            if (currentSecond == 60) {
                currentSecond = 0;
                currentMinute++;
            }
            // Checked after the seconds carry, so a minute added on this tick can roll over into
            // the hour within the same tick.
            if (currentMinute == 60) {
                currentMinute = 0;
                currentHour++;
            }
            // Create a DecimalFormat to format the time parts
            DecimalFormat formatter = new DecimalFormat("00");
            String seconds = formatter.format(currentSecond);
            String minutes = formatter.format(currentMinute);
            String hours = formatter.format(currentHour);
            // Update the TextView with the new time
            String time = hours + "." + minutes + "." + seconds;
            textViewTime.setText(time);

            // Schedule the next update in 1 second
            timerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Each call either schedules one breath tick or, when the flag is false, resets the countdown
     * display to the breath length. A tick lowers the countdown by one. When the countdown is 1,
     * the tick instead resets it to mBreatheCount, vibrates if enabled and swaps the label, then
     * calls this method again. With length 3 the display runs 3, 2, 1, then 3 with the label
     * flipped, so each phase shows for three seconds.
     */
    public void getBreatheTimerLogic(Context context) {
        // Set up the loop
        if (isLooping.get()) {
            Handler handler = new Handler(Looper.getMainLooper());
            final AtomicBoolean loop = isLooping;
            // Each breath tick posts the next one from inside itself, one second apart, for as
            // long as isLooping reads true when getBreatheTimerLogic is entered. These posts go to
            // a new Handler, so removeCallbacks(timerRunnable) never cancels them. A tick already
            // posted still runs once after stop, sees its own flag false and does nothing.
            handler.postDelayed(() -> {
                try {
                    if (!loop.get()) return;

                    if (breatheSeconds[0] == 1) {

                        if (isVibrationEnabled) {
                            Norse norse = new Norse();
                            norse.vibrate(context);
                        }
                        breatheSeconds[0] = MainActivity.mBreatheCount;
                        // The label is compared with the inhale string to choose the flip, so any
                        // other text, including the exhale string, becomes inhale next.
                        if (textViewInhaleExhale.getText().toString().equalsIgnoreCase(context.getString(R.string.inhale))) {
                            textViewInhaleExhale.setText(R.string.exhale);
                        } else {
                            textViewInhaleExhale.setText(context.getString(R.string.inhale));
                        }
                    } else {
                        breatheSeconds[0] = breatheSeconds[0] - 1;
                    }
                    textViewInhaleExhaleTimer.setText(String.valueOf(breatheSeconds[0]));
                    getBreatheTimerLogic(context);
                } catch (Exception e) {
                    // Any exception is logged and ends the loop, because the next tick is only
                    // scheduled when the body completes.
                    Log.e("Error", "Error: " + e);
                }

            }, 1000);
        } else {
            // Reached when the flag was false on entry: no tick is scheduled and the countdown
            // shows the full length again.
            breatheSeconds[0] = MainActivity.mBreatheCount;
            textViewInhaleExhaleTimer.setText(String.valueOf(breatheSeconds[0]));
        }
    }


    /**
     * Reads the JSON list stored under "task list timeHistory". When the key is absent, getString
     * yields null, Gson returns null for it, and an empty list is used instead. A new adapter
     * wraps the list, replacing the shared static pair.
     */
    private void loadHistory() {
        Gson gson = new Gson();
        String json = prefs2.getString("task list timeHistory", null); // Load our saved state
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // NotesItem objects rather than maps.
        Type type = new TypeToken<ArrayList<NotesItem>>() {
        }.getType();
        mHistoryList = gson.fromJson(json, type);

        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
        }
        mHistoryAdapter = new NotesAdapter(mHistoryList);
    }

    /**
     * Appends at the end and notifies the adapter of that index. With save false the entry is only
     * shown; otherwise the whole list is serialised and written back with apply(), which commits
     * asynchronously.
     */
    public static void insertNewHistory(String titleText, String dateText, boolean save) {
        mHistoryList.add(new NotesItem(titleText, dateText));
        mHistoryAdapter.notifyItemInserted(mHistoryList.size() - 1);

        if (!save) {
            Log.d(TAG, "insertItem: Don't save");
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(mHistoryList);
            editor2.putString("task list timeHistory", json); // Save our current state
            editor2.apply();
        }
    }

    /**
     * Removes by adapter position and rewrites the whole list; the position must lie within the
     * list or ArrayList.remove throws.
     */
    public void removeHistory(int position) {
        mHistoryList.remove(position);
        mHistoryAdapter.notifyItemRemoved(position);

        Gson gson = new Gson();
        String json = gson.toJson(mHistoryList);
        editor2.putString("task list timeHistory", json); // Save our current state
        editor2.apply();
    }

    /**
     * A swipe removes the row at its layout position; onMove returns false, so dragging never
     * reorders the history.
     */
    private ItemTouchHelper.Callback createHelperCallbackHistory(Context context) {
        return new ItemDragSwipeCallback(context, R.drawable.recyclerview_delete_background,
                R.drawable.round_delete_outline_white_48dp, 0,
                4, new ItemDragSwipeCallback.OnTouchListener() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                removeHistory(viewHolder.getLayoutPosition());
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                return false;
            }

        });
    }

    /**
     * Dimmed, transparent-backed dialog offering breath lengths of 3, 5 and 10 seconds. Each
     * choice stops this instance's loops, saves the value, closes this dialog and the meditating
     * dialog passed as dialog2, and opens a new session. The two text buttons and the outer layout
     * only close the dialog.
     */
    public void customDialogListFlashcardsDuration(Context context, Dialog dialog2) {


        final Dialog dialog = new Dialog(context, R.style.AlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(R.layout.activity_custom_dialog_list_flashcards_duration);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 0.4 sets how strongly FLAG_DIM_BEHIND darkens the screen behind the dialog.
        float percentage = 0.4f;
        dialog.getWindow().setDimAmount(percentage);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;

        TextView negativeButton = dialog.findViewById(R.id.activity_custom_dialog_negative_textView_button);
        TextView positiveButton = dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button);
        LinearLayout linearLayout = dialog.findViewById(R.id.activity_custom_dialog_parent_linearLayout);


        AppCompatButton activity_custom_dialog_appCompatButton_3000ms = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_3000ms);
        AppCompatButton activity_custom_dialog_appCompatButton_5000ms = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_5000ms);
        AppCompatButton activity_custom_dialog_appCompatButton_10000ms = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_10000ms);

        activity_custom_dialog_appCompatButton_3000ms.setOnClickListener(view -> {

            // Stops the old session's clock and breath loop here; its dismiss listener repeats the
            // same steps when dialog2 is dismissed.
            timerHandler.removeCallbacks(timerRunnable);
            isLooping.set(false);

            MainActivity.editor.putInt("mBreatheCount", 3);
            MainActivity.mBreatheCount = 3;
            MainActivity.editor.apply();

            dialog.dismiss();
            dialog2.dismiss();
            // The fresh session reads the new mBreatheCount, here 3, for its countdown and
            // animation length.
            new Meditation().showMeditatingDialog(context);

            dialog.dismiss();
        });


        activity_custom_dialog_appCompatButton_5000ms.setOnClickListener(view -> {
            timerHandler.removeCallbacks(timerRunnable);
            isLooping.set(false);

            MainActivity.editor.putInt("mBreatheCount", 5);
            MainActivity.mBreatheCount = 5;
            MainActivity.editor.apply();

            dialog.dismiss();
            dialog2.dismiss();
            new Meditation().showMeditatingDialog(context);
            dialog.dismiss();

        });


        activity_custom_dialog_appCompatButton_10000ms.setOnClickListener(view -> {
            timerHandler.removeCallbacks(timerRunnable);
            isLooping.set(false);

            MainActivity.editor.putInt("mBreatheCount", 10);
            MainActivity.mBreatheCount = 10;
            MainActivity.editor.apply();

            dialog.dismiss();
            dialog2.dismiss();
            new Meditation().showMeditatingDialog(context);
            dialog.dismiss();

        });


        negativeButton.setOnClickListener(v -> dialog.dismiss());
        positiveButton.setOnClickListener(v -> dialog.dismiss());
        linearLayout.setOnClickListener(v -> dialog.dismiss());

        RelativeLayout activity_custom_dialog_relativeLayout = dialog.findViewById(R.id.activity_custom_dialog_relativeLayout);
        Norse norse = new Norse();
        norse.setWallpaperDialogTint(context, activity_custom_dialog_relativeLayout, dialog);
        norse.setWallpaperWithStatusBarTint(context, activity_custom_dialog_relativeLayout, dialog);


        // Transparent system bars are only set on API 21 and up, where these window methods exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, android.R.color.transparent));
            dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        dialog.show();
        Window window = dialog.getWindow();
        window.setAttributes(layoutParams);

        // A short vibration marks the dialog opening, whatever the vibrate switch is set to.
        norse.vibrate(context);
    }



}
