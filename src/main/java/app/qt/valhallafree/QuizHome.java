/*
 * Shows the quiz home screen: a column of maxQuizCount level tiles that zig-zag sideways, with
 * heart and runestone counts in the toolbar. onCreate loads preferences into MainActivity's static
 * fields and parses the quiz counters into ints. It then builds the tiles with
 * getQuizHomePageWidgets and applies the theme colours and wallpaper. Each tile compares its index
 * with quizLevelCount: lower indexes are completed, the equal index is current and higher ones are
 * locked. Tapping a tile opens a Norse dialog whose action string joins a mode with the index. The
 * toolbar back button and system back both finish the activity.
 */
package app.qt.valhallafree;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

public class QuizHome extends AppCompatActivity {

    /**
     * Integer copies of the static string counters, parsed in onCreate, where an empty string
     * counts as 0. The tile listeners and the heart dialog read these copies.
     */
    int quizRuneStonesCount = 0;
    int quizLevelCount = 0;
    int quizHeartsCount = 0;

    /**
     * Index of the tile tapped last. Each tile's click listener sets it before building the dialog
     * action string.
     */
    int quizChosenLevel = 0;
    /**
     * Number of tiles built. getQuizHomePageWidgets also adds its closing footer when its tile
     * count reaches this value.
     */
    int maxQuizCount = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_home);

        // Reassigns the shared prefs and editor from the "prefs" file, so the static MainActivity
        // fields that QuizBuilder writes through point at that file while this screen runs.
        MainActivity.prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        MainActivity.editor = MainActivity.prefs.edit();
        MainActivity.currentWallpaper = MainActivity.prefs.getString("currentWallpaper", "");
        MainActivity.customThemeColourHex = MainActivity.prefs.getString("customThemeColourHex", "");

        Norse norse = new Norse();

        // If any one counter is still null, all three are reloaded from preferences, with an empty
        // string meaning never stored. Otherwise the in-memory values are used, which QuizBuilder
        // keeps in step with preferences.
        if (MainActivity.quizRuneStones == null || MainActivity.quizLevel == null || MainActivity.quizHearts == null) {
            MainActivity.quizHearts = MainActivity.prefs.getString("quizHearts", "");
            MainActivity.quizRuneStones = MainActivity.prefs.getString("quizRuneStones", "");
            MainActivity.quizLevel = MainActivity.prefs.getString("quizLevel", "");
        }

        // parseInt throws NumberFormatException on any non-numeric stored value. Only the empty
        // string is mapped to 0.
        if (MainActivity.quizRuneStones.isEmpty()) {
            quizRuneStonesCount = 0;
        } else {
            quizRuneStonesCount = Integer.parseInt(MainActivity.quizRuneStones);
        }

        if (MainActivity.quizLevel.isEmpty()) {
            quizLevelCount = 0;
        } else {
            quizLevelCount = Integer.parseInt(MainActivity.quizLevel);
        }

        if (MainActivity.quizHearts.isEmpty()) {
            quizHeartsCount = 0;
        } else {
            quizHeartsCount = Integer.parseInt(MainActivity.quizHearts);
        }

        TextView activityQuizHeartTextView = findViewById(R.id.activity_quiz_heart_textView);
        TextView activityQuizRuneStoneTextView = findViewById(R.id.activity_quiz_runeStone_textView);

        // The labels and the count fields are set only in onCreate, so the figures shown stay
        // fixed until the activity is created again.
        activityQuizHeartTextView.setText(String.valueOf(quizHeartsCount));
        activityQuizRuneStoneTextView.setText(String.valueOf(quizRuneStonesCount));

        // Holds the activity in a local so the click lambdas and Norse dialogs below get it as
        // their context.
        QuizHome mainActivity = this;

        getQuizHomePageWidgets(mainActivity);

        ImageButton backButton = findViewById(R.id.back_button_imageView);

        backButton.setOnClickListener(v -> {
            onCloseSettings();
        });

        ImageButton activityQuizRunestoneButton = findViewById(R.id.activity_quiz_runeStone_imageButton);
        ImageButton activityQuizHeartButton = findViewById(R.id.activity_quiz_heart_imageButton);

        activityQuizRunestoneButton.setOnClickListener(v -> {
            // The runestone button and label open the same information dialog, and the heart
            // button and label open the same "buyHeart" dialog. The heart text uses the value of
            // quizHeartsCount at the moment of the tap.
            norse.customDialog(mainActivity, "Runestones", "Complete courses to unlock Runestones, which can be used to buy more Hearts.", "", getString(R.string.dismiss), "");
        });

        activityQuizHeartButton.setOnClickListener(v -> {
            norse.customDialog(mainActivity, "Hearts", "You have " + quizHeartsCount + " Hearts left. If you need more you can buy 1x Heart for 10x Runestones, or come back tomorrow for a free Heart.", getString(R.string.dismiss), "Buy 1x Heart", "buyHeart");
        });

        activityQuizRuneStoneTextView.setOnClickListener(v -> {
            norse.customDialog(mainActivity, "Runestones", "Complete courses to unlock Runestones, which can be used to buy more Hearts.", "", getString(R.string.dismiss), "");
        });

        activityQuizHeartTextView.setOnClickListener(v -> {
            norse.customDialog(mainActivity, "Hearts", "You have " + quizHeartsCount + " Hearts left. If you need more you can buy 1x Heart for 10x Runestones, or come back tomorrow for a free Heart.", getString(R.string.dismiss), "Buy 1x Heart", "buyHeart");
        });

        // Set status bar colour accordingly //

        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {

            // Light mode gives white bars and night mode black. Both SDK branches set the same
            // status bar colour, so on API 21 and up the M check changes nothing, and below API 21
            // no colour is set. An undefined night mode matches no case and leaves the bars alone.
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

        norse.setWallpaperWithStatusBarTint(this, toolbar,null);

        // The callback is enabled from the start, so system back goes through onCloseSettings just
        // like the toolbar button.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onCloseSettings();

            }

        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

    }

    /**
     * Rebuilds the tile column: removeAllViews runs first, so calling this again replaces the
     * tiles instead of adding more. Views are created with the given context but looked up through
     * this activity.
     */
    public void getQuizHomePageWidgets(Context context) {

        int quizCounter = 0;

        LinearLayout relativeLayout = findViewById(R.id.activity_quiz_home_linearLayout_parent);
        ScrollView scrollView = findViewById(R.id.activity_quiz_home_scrollView);

        relativeLayout.removeAllViews();

        // One LayoutParams object, 250 by 250 pixels with a 25 top and 50 bottom margin, is shared
        // by every tile added below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(250, 250);
        layoutParams.setMargins(0, 25, 0, 50);

        // lineId steps through the repeating list of sideways offsets. quizCount counts tiles
        // added and, after each increment, equals quizCounter. It drives the banners and the
        // footer.
        int lineId = 0;
        int quizCount = 0;

        while ((quizCounter < maxQuizCount)) {

            LinearLayout quiz = new LinearLayout(context);
            quiz.setGravity(Gravity.CENTER);
            // setOnClickListener below makes the tile clickable again, so this line does not stop
            // taps.
            quiz.setClickable(false);
            quiz.setFocusable(false);
            quiz.setFocusableInTouchMode(false);

            quiz.setBackgroundResource(R.drawable.squircle_gray_select_background);


            // A final copy of the loop index is needed for the lambda, which must capture the
            // index of its own tile.
            final int chosenIndex = quizCounter;

            Norse norse = new Norse();
            quiz.setOnClickListener(v -> {
                quizChosenLevel = chosenIndex;

                // With no hearts every tile, even a completed one, opens only the buy dialog. With
                // hearts, e.g. quizLevelCount 3: tapping index 2 gives action "quizPractise2",
                // index 3 gives "quizCourse3" and index 4 gives the Locked dialog.
                if (quizHeartsCount > 0) {

                    if (chosenIndex > quizLevelCount) {

                        norse.customDialog(this, "Locked", "To unlock more and progress further you must complete the previous courses.", "", getString(R.string.dismiss), "");

                        return;
                    } else {
                        if (chosenIndex < quizLevelCount) {
                            norse.customDialog(this, "Start practise", "Revising completed courses is a prefect way to help remember the lessons.", getString(R.string.dismiss), getString(R.string.start), "quizPractise" + String.valueOf(quizChosenLevel));
                        } else {
                            norse.customDialog(this, "Start course", "Increase your knowledge and progress further by completing new courses.", getString(R.string.dismiss), getString(R.string.start), "quizCourse" + String.valueOf(quizChosenLevel));
                        }
                    }

                } else {
                    // No hearts left //
                    norse.customDialog(this, "Hearts", "You have " + quizHeartsCount + " Hearts left. If you need more you can buy 1x Heart for 10x Runestones, or come back tomorrow for a free Heart.", getString(R.string.dismiss), "Buy 1x Heart", "buyHeart");
                }

            });

            // Only the current-level tile pulses. The scroll is posted 500 ms later, once layout
            // has run, because getTop gives 0 before the tile has been laid out.
            if (quizCounter == quizLevelCount) {
                // It's the current level //
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.breathe_animation_short);
                quiz.startAnimation(animation);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    scrollView.smoothScrollTo(0, quiz.getTop());
                }, 500);
            }

            // The icon is an ImageButton made non-clickable and non-focusable, so taps pass to the
            // tile's own listener.
            ImageView imageView = new ImageButton(context);
            imageView.setClickable(false);
            imageView.setFocusable(false);
            imageView.setFocusableInTouchMode(false);
            imageView.setScaleX(1);
            imageView.setScaleY(1);

            // Locked tiles get a lock icon in the theme's colour at half alpha. Completed tiles
            // get a done icon on a blue background. The current tile gets an open lock at full
            // alpha.
            if (quizCounter > quizLevelCount) {
                if (MainActivity.isDarkMode) {
                    imageView.setBackgroundResource(R.drawable.round_lock_outline_white_48dp);
                } else {
                    imageView.setBackgroundResource(R.drawable.outline_lock_black_48dp);
                }

                quiz.setAlpha(0.5f);
            } else {
                if (quizCounter < quizLevelCount) {
                    imageView.setBackgroundResource(R.drawable.round_done_white_48dp);
                    quiz.setAlpha(1f);
                    quiz.setBackgroundResource(R.drawable.squircle_blue_select_background);

                } else {
                    if (MainActivity.isDarkMode) {
                        imageView.setBackgroundResource(R.drawable.round_lock_open_white_48dp);
                    } else {
                        imageView.setBackgroundResource(R.drawable.round_lock_open_black_48dp);
                    }

                    quiz.setAlpha(1f);
                }
            }

            // The offsets run 0, -30, -60, -90, -60, -30, 0, 30, 60, 90, 60, 30, then 0, and
            // lineId 12 takes the final else and resets to 0. So with 15 tiles, indexes 0 to 14
            // get 0, -30, -60, -90, -60, -30, 0, 30, 60, 90, 60, 30, 0, 0, -30.
            if (lineId == 0) {
                quiz.setX(0);
                lineId = 1;
            } else {
                if (lineId == 1) {
                    quiz.setX(-30);
                    lineId = 2;
                } else {
                    if (lineId == 2) {
                        quiz.setX(-60);
                        lineId = 3;
                    } else {
                        if (lineId == 3) {
                            quiz.setX(-90);
                            lineId = 4;
                        } else {
                            if (lineId == 4) {
                                quiz.setX(-60);
                                lineId = 5;
                            } else {
                                if (lineId == 5) {
                                    quiz.setX(-30);
                                    lineId = 6;
                                } else {
                                    if (lineId == 6) {
                                        quiz.setX(0);
                                        lineId = 7;
                                    } else {
                                        if (lineId == 7) {
                                            quiz.setX(30);
                                            lineId = 8;
                                        } else {
                                            if (lineId == 8) {
                                                quiz.setX(60);
                                                lineId = 9;
                                            } else {
                                                if (lineId == 9) {
                                                    quiz.setX(90);
                                                    lineId = 10;
                                                } else {
                                                    if (lineId == 10) {
                                                        quiz.setX(60);
                                                        lineId = 11;
                                                    } else {
                                                        if (lineId == 11) {
                                                            quiz.setX(30);
                                                            lineId = 12;
                                                        } else {
                                                            quiz.setX(0);
                                                            lineId = 0;
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            quiz.setLayoutParams(layoutParams);
            quiz.addView(imageView);

            relativeLayout.addView(quiz);

            quizCounter++;
            quizCount++;

            // A banner follows the 5th and 10th tiles. Example: with quizLevelCount 3, the 5th
            // tile has index 4, and 4 > 3, so that banner is dimmed to 0.2. With quizLevelCount 4
            // it stays at full alpha.
            if (quizCount == 5 || quizCount == 10) {
                TextView textView = new TextView(context);
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                textView.setTextSize(18);
                textView.setPadding(25, 25, 25, 25);
                LinearLayout.LayoutParams textV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                textV.setMargins(25,25,25,50);
                textView.setLayoutParams(textV);
                textView.setBackgroundResource(R.drawable.squircle_blue_select_background);
                textView.setLineSpacing(0, 1.1f);

                if (quizCount == 5) {
                    textView.setText(Norse.fromHtml("<b><big>You're doing great!</big></b><br>The further you go, the more you learn."));
                } else {
                    if (quizCount == 10) {
                        textView.setText(Norse.fromHtml("<b><big>Keep it up!</big></b><br>You've come so far, don't stop now."));
                    }
                }

                // quizCounter was already advanced past the quiz just added
                if ((quizCounter - 1) > quizLevelCount) {
                    textView.setAlpha(0.2f);
                } else {
                    textView.setAlpha(1f);
                }

                relativeLayout.addView(textView);

            }

            // A footer follows the last tile. Its text colour follows isDarkMode, unlike the
            // banners, which are always white on blue.
            if (quizCount == (maxQuizCount)) {

                TextView textView = new TextView(context);

                if (MainActivity.isDarkMode) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                }

                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
                textView.setText("More quizzes will be added when they are ready, if you notice any errors, issues, or have any suggestions feel free to reach out via email.");

                LinearLayout.LayoutParams textV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                textV.setMargins(25,25,25,25);
                textView.setLayoutParams(textV);

                relativeLayout.addView(textView);

            }

        }

    }

    /**
     * Only finishes the activity. The counters need no saving here, since QuizBuilder writes them
     * as they change.
     */
    public void onCloseSettings() {
        finish();
    }
}
