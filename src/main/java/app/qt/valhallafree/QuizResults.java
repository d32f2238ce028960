/*
 * Shows the results of the last quiz, read from the preference keys quizCurrentAccuracy,
 * quizCurrentTimeCompleted and quizCurrentRunestonesEarned, each defaulting to "0". Like QuizHome,
 * it first reassigns MainActivity's static prefs and editor and loads the wallpaper and colour
 * values. The share button builds plain text from the same keys and sends it with an ACTION_SEND
 * intent. The claim button, toolbar back and system back all go through onCloseSettings, which
 * finishes this screen and opens QuizHome again.
 */
package app.qt.valhallafree;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

public class  QuizResults extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_results);

        // Points the shared static prefs and editor at the "prefs" file, as QuizHome does, before
        // anything below reads them.
        MainActivity.prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        MainActivity.editor = MainActivity.prefs.edit();
        MainActivity.currentWallpaper = MainActivity.prefs.getString("currentWallpaper", "");
        MainActivity.customThemeColourHex = MainActivity.prefs.getString("customThemeColourHex", "");

        Norse norse = new Norse();

        ImageButton backButton = findViewById(R.id.back_button_imageView);

        backButton.setOnClickListener(v -> {
            onCloseSettings();
        });

        // Values are shown exactly as stored. The accuracy is stored with its "%", and the share
        // text adds " Runestones" to the reward.
        String quizAccuracy = MainActivity.prefs.getString("quizCurrentAccuracy", "0");
        String quizTime = MainActivity.prefs.getString("quizCurrentTimeCompleted", "0");
        String quizRunestones = MainActivity.prefs.getString("quizCurrentRunestonesEarned", "0");

        TextView activityQuizResultsAccuracyTextView = findViewById(R.id.activity_quiz_results_accuracy_textView);
        activityQuizResultsAccuracyTextView.setText(quizAccuracy);

        TextView activityQuizResultsTimeTextView = findViewById(R.id.activity_quiz_results_time_textView);
        activityQuizResultsTimeTextView.setText(quizTime);

        TextView activityQuizResultsRewardTextView = findViewById(R.id.activity_quiz_results_reward_textView);
        activityQuizResultsRewardTextView.setText(quizRunestones);

        AppCompatButton activityQuizResultsShareAppCompatButton = findViewById(R.id.activity_quiz_results_share_appCompatButton);

        // The share text reads preferences again when tapped instead of using the locals above.
        // For stored "80%", "1:20" and "5" it would read "Accuracy: 80%", "Time: 1:20" and
        // "Reward: 5 Runestones", with blank lines between them.
        activityQuizResultsShareAppCompatButton.setOnClickListener(v -> {
            String toSend = "Hey, check out my Valhalla+ quiz results:" + "\n" + "\n" + "Accuracy: " + MainActivity.prefs.getString("quizCurrentAccuracy", "0") + "\n" + "\n" + "Time: " + MainActivity.prefs.getString("quizCurrentTimeCompleted", "0") + "\n" + "\n" + "Reward: " + MainActivity.prefs.getString("quizCurrentRunestonesEarned", "0") + " Runestones";

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, toSend);
            intent.setType("text/plain");
            startActivity(intent);

        });

        AppCompatButton activityQuizResultsClaimAppCompatButton = findViewById(R.id.activity_quiz_results_claim_appCompatButton);

        // Claim only navigates. Nothing in this handler writes the runestone count, so any reward
        // must already be stored by the time this screen shows.
        activityQuizResultsClaimAppCompatButton.setOnClickListener(v -> {
            onCloseSettings();
        });

        LinearLayout activityQuizAccuracyParent = findViewById(R.id.activity_quiz_results_accuracy_parent);
        LinearLayout activityQuizTimeParent = findViewById(R.id.activity_quiz_results_time_parent);
        LinearLayout activityQuizRewardParent = findViewById(R.id.activity_quiz_results_reward_parent);

        // Each section loads its own Animation instance, so all three fade in together without
        // sharing one animation object.
        activityQuizAccuracyParent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        activityQuizTimeParent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        activityQuizRewardParent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));

        // Set status bar colour accordingly //

        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {

            // Same bar colouring as QuizHome: white in light mode, black in night mode, nothing
            // below API 21, and an undefined night mode changes nothing.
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

        }

        RelativeLayout quizParentRelativeLayout = findViewById(R.id.quizParentRelativeLayout);
        CardView toolbar = findViewById(R.id.toolbar);

        norse.setWallpaperWithNavigationBarTint(this, quizParentRelativeLayout);

        norse.setWallpaperWithStatusBarTint(this, toolbar, null);

        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onCloseSettings();

            }

        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

    }

    /**
     * QuizHome is started as a new activity, so its onCreate runs again and rebuilds the tiles and
     * counts from the current static fields and preferences.
     */
    public void onCloseSettings() {
        // Return to the quiz home screen
        finish();
        final Intent quizIntent = new Intent(QuizResults.this, QuizHome.class);
        startActivity(quizIntent);
    }

}
