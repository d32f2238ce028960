/*
 * Shows a compass screen where tapping the fork image spins it five full turns plus a random extra
 * angle, then folds the final rotation into 1–360 degrees and passes it to norse.runeChecker with
 * the result label. onCreate loads the shared preferences into MainActivity's static fields and
 * picks light or dark artwork from MainActivity.isDarkMode. It also colours the system bars from
 * the night-mode setting and applies the wallpaper tints. Both the toolbar back button and system
 * back close the screen.
 */
package app.qt.valhallafree;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.util.Random;

public class RuneCompass extends AppCompatActivity {

/**
 * Label under the compass; it starts with the tap prompt and is handed to norse.runeChecker after
 * each spin.
 */
TextView compassTextView;

/**
 * Created in onCreate, so it is null before that; used for the rune check and the wallpaper
 * tinting.
 */
Norse norse;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.generic_compass_layout);

    // Reloads the preference store and editor into MainActivity's static fields, so the click
    // handler below has an editor to write itemHistory with.
    MainActivity.prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
    MainActivity.editor = MainActivity.prefs.edit();
    MainActivity.currentWallpaper = MainActivity.prefs.getString("currentWallpaper", "");
    MainActivity.customThemeColourHex = MainActivity.prefs.getString("customThemeColourHex", "");

    norse = new Norse();

    Messages messages = new Messages();

    ImageButton closeWebViewImageButton = findViewById(R.id.back_button_imageView);
    closeWebViewImageButton.setOnClickListener(v -> onCloseSettings());

    ImageView compassFork = findViewById(R.id.compass_fork);
    ImageView compassRunes = findViewById(R.id.compass_runes);

    // Dark mode gets the light-coloured drawables so the artwork contrasts with the dark
    // background.
    if (MainActivity.isDarkMode) {
        compassFork.setImageResource(R.drawable.compass_fork_only_new_light);
        compassRunes.setImageResource(R.drawable.compass_runes_only_light);
    } else {
        compassFork.setImageResource(R.drawable.compass_fork_only_new_dark);
        compassRunes.setImageResource(R.drawable.compass_runes_only);
    }

    compassTextView = findViewById(R.id.compass_textView);
    compassTextView.setText(getString(R.string.tap_compass_spin));

    compassFork.setOnClickListener(v -> {
        // Resetting to 0 first makes the final rotation equal exactly rotate360, and the range
        // folding in the delayed check depends on that.
        compassFork.setRotation(0F);

        Random random = new Random();
        // nextInt(361) returns 0–360, so the target is 1800–2160 degrees; for example, a draw of
        // 137 gives 1937.
        int rotate360 = 1800 + (random.nextInt(361)); // 1800 = 5 full spins

        compassFork.animate()
                .rotationBy(rotate360)
                .setDuration(3900)
                .setInterpolator(new LinearInterpolator())
                .start();

        // The delays are nested: after 3900 ms, matching the animation duration, the fork is
        // re-enabled, and 100 ms later the angle is read, so the reading comes after the spin has
        // ended.
        Handler runeCheckerHandler = new Handler(Looper.getMainLooper());
        runeCheckerHandler.postDelayed(() -> {

            compassFork.setEnabled(true);

            runeCheckerHandler.postDelayed(() -> {

                // The cast truncates the float rotation to whole degrees.
                String checkRotation = String.valueOf((int) compassFork.getRotation());
                checkRotation = checkRotation.replaceAll("\\..*", "");

                // Folds the angle into 1–360 by subtracting whole turns. With the 1800–2160 range
                // from the tap, 1937 takes the >1800 branch and becomes 137. Exactly 1800 falls
                // through to the >1440 branch and becomes 360, never 0.
                if (Integer.parseInt(checkRotation) > 2160) {
                    checkRotation = String.valueOf((Integer.parseInt(checkRotation)) - 2160);
                } else if (Integer.parseInt(checkRotation) > 1800) {
                    checkRotation = String.valueOf((Integer.parseInt(checkRotation)) - 1800);
                } else if (Integer.parseInt(checkRotation) > 1440) {
                    checkRotation = String.valueOf((Integer.parseInt(checkRotation)) - 1440);
                } else if (Integer.parseInt(checkRotation) > 1080) {
                    checkRotation = String.valueOf((Integer.parseInt(checkRotation)) - 1080);
                } else if (Integer.parseInt(checkRotation) > 720) {
                    checkRotation = String.valueOf((Integer.parseInt(checkRotation)) - 720);
                } else if (Integer.parseInt(checkRotation) > 360) {
                    checkRotation = String.valueOf((Integer.parseInt(checkRotation)) - 360);
                }

                norse.runeChecker(checkRotation, compassTextView, false);
            }, 100);

        }, 3900);

        // Disabled right after the callbacks are scheduled, so further taps are ignored until the
        // first delayed callback re-enables the fork 3900 ms later.
        compassFork.setEnabled(false);

        // Re-read from preferences rather than taken from the static copy, so the one-time check
        // sees the stored history.
        MainActivity.itemHistory = MainActivity.prefs.getString("itemHistory", "");
        // The marker is prepended only once; once it is present, later spins neither rewrite the
        // history nor award the 100 points again.
        if (!MainActivity.itemHistory.contains("compassUsed=true")) {
            MainActivity.editor.putString("itemHistory", "compassUsed=true, " + MainActivity.itemHistory);
            // Keeps the static copy in step with what apply() writes in the background.
            MainActivity.itemHistory = ("compassUsed=true, " + MainActivity.itemHistory);
            MainActivity.editor.apply();
            messages.addExperiencePoints(this,100, "trying the compass");
        }

    });

    TextView compassUseDailyRune = findViewById(R.id.compass_textView_rotd);
    // The daily-rune label from the shared compass layout is hidden on this screen.
    compassUseDailyRune.setVisibility(View.GONE);

    // Bars are black in night mode and white otherwise; an undefined night setting matches neither
    // case and leaves the bar colours unchanged.
    switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
        case Configuration.UI_MODE_NIGHT_YES: {
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            } else if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            }
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
            }
            break;
        }

        case Configuration.UI_MODE_NIGHT_NO: {// Night mode is not active, we're using the light theme
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            } else if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            }
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
            }
            break;
        }

    }

    RelativeLayout scrollParent = findViewById(R.id.generic_compass_scrollView_parent);

    CardView toolbar = findViewById(R.id.toolbar);

    norse.setWallpaperWithNavigationBarTint(this, scrollParent);
    norse.setWallpaperWithStatusBarTint(this, toolbar, null);

    // System back and the toolbar button both end in onCloseSettings, which only finishes the
    // activity.
    OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
        @Override
        public void handleOnBackPressed() {
            onCloseSettings();
        }
    };
    this.getOnBackPressedDispatcher().addCallback(this, callback);

}

@SuppressWarnings("unused")
private void rotateToDailyRune(Handler handler, ImageView compassFork) {
    handler.postDelayed(() -> {

        int rotate360 = 0;

        if (MainActivity.dailyRune.contains("Wunjō ᚹ")) {
            rotate360 = 20;
        }
        if (MainActivity.dailyRune.contains("Hagalaz ᚺ")) {
            rotate360 = 40;
        }
        if (MainActivity.dailyRune.contains("Naudiz ᚾ")) {
            rotate360 = 50;
        }
        if (MainActivity.dailyRune.contains("Īsaz ᛁ")) {
            rotate360 = 60;
        }
        if (MainActivity.dailyRune.contains("Jēra ᛃ")) {
            rotate360 = 75;
        }
        if (MainActivity.dailyRune.contains("Īhwaz ᛇ")) {
            rotate360 = 90;
        }
        if (MainActivity.dailyRune.contains("Perþ ᛈ")) {
            rotate360 = 105;
        }
        if (MainActivity.dailyRune.contains("Algiz ᛉ")) {
            rotate360 = 120;
        }
        if (MainActivity.dailyRune.contains("Sōwilō ᛊ")) {
            rotate360 = 140;
        }
        if (MainActivity.dailyRune.contains("Tīwaz ᛏ")) {
            rotate360 = 155;
        }
        if (MainActivity.dailyRune.contains("Berkanan ᛒ")) {
            rotate360 = 170;
        }
        if (MainActivity.dailyRune.contains("Ehwaz ᛖ")) {
            rotate360 = 190;
        }
        if (MainActivity.dailyRune.contains("Mannaz ᛗ")) {
            rotate360 = 205;
        }
        if (MainActivity.dailyRune.contains("Laguz ᛚ")) {
            rotate360 = 215;
        }
        if (MainActivity.dailyRune.contains("Ingwaz ᛜ")) {
            rotate360 = 230;
        }
        if (MainActivity.dailyRune.contains("Ōþala ᛟ")) {
            rotate360 = 245;
        }
        if (MainActivity.dailyRune.contains("Dagaz ᛞ")) {
            rotate360 = 265;
        }
        if (MainActivity.dailyRune.contains("Fehu ᚠ")) {
            rotate360 = 280;
        }
        if (MainActivity.dailyRune.contains("Ūruz ᚢ")) {
            rotate360 = 295;
        }
        if (MainActivity.dailyRune.contains("Þurisaz ᚦ")) {
            rotate360 = 305;
        }
        if (MainActivity.dailyRune.contains("Ansuz ᚨ")) {
            rotate360 = 315;
        }
        if (MainActivity.dailyRune.contains("Raidō ᚱ")) {
            rotate360 = 335;
        }
        if (MainActivity.dailyRune.contains("Kaunan ᚲ")) {
            rotate360 = 350;
        }
        if (MainActivity.dailyRune.contains("Gebō ᚷ")) {
            rotate360 = 360;
        }
        if (MainActivity.dailyRune.contains("Gebō ᚷ")) {
            rotate360 = 5;
        }
        norse.runeChecker(String.valueOf(rotate360), compassTextView, true);
        compassFork.setRotation(rotate360);
    }, 100);

}

/**
 * Shared exit path for the toolbar button and the back callback.
 */
public void onCloseSettings() {
    finish();
}

@Override
protected void onDestroy() {
    super.onDestroy();
}
}
