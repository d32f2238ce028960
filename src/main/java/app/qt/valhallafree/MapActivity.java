/*
 * Shows a zoomable map image with zoom buttons, a wallpaper picker and system bar colours matched
 * to the light or dark theme. onCreate reloads MainActivity's shared preference fields and raises
 * the public static isMapActivityShown flag. It then wires the controls and sets the theme colours
 * before the Norse wallpaper calls run. The flag stays true until onCloseSettings clears it, and
 * both the back button and the back gesture reach that method.
 */
package app.qt.valhallafree;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class MapActivity extends AppCompatActivity {
    /**
     * Public and static, so it can be read without a reference to this activity. It is set in
     * onCreate and cleared only in onCloseSettings.
     */
    public static boolean isMapActivityShown;
    ProgressBar progressBarMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        MainActivity.prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        MainActivity.editor = MainActivity.prefs.edit();
        MainActivity.currentWallpaper = MainActivity.prefs.getString("currentWallpaper", "");
        MainActivity.customThemeColourHex = MainActivity.prefs.getString("customThemeColourHex", "");

        isMapActivityShown = true;

        Norse norse = new Norse();

        ZoomPanImageView zoomPanImageView = findViewById(R.id.activity_map_zoomPanImageView);

        // Captured before the first programmatic zoom, so it holds the view's starting scale and
        // serves as the floor for zoom out. With a view's usual default scale of 1, that floor is
        // 1.
        float defaultWidth = zoomPanImageView.getScaleX();

        ImageButton backButtonImageView = findViewById(R.id.back_button_imageView);
        backButtonImageView.setOnClickListener(v -> {
            onCloseSettings();
        });

        TextView activity_map_textView_zoom_in = findViewById(R.id.activity_map_textView_zoom_in);
        TextView activity_map_textView_zoom_out = findViewById(R.id.activity_map_textView_zoom_out);

        // Adds 1 to both scale axes on each tap with no upper limit, so width and height stay in
        // step.
        activity_map_textView_zoom_in.setOnClickListener(v -> {
            zoomPanImageView.setScaleX(zoomPanImageView.getScaleX() + 1);
            zoomPanImageView.setScaleY(zoomPanImageView.getScaleY() + 1);
        });

        // Runs one zoom in at start. With a starting scale of 1 the map opens at 2, and one zoom
        // out brings it back to 1. After that, 1 - 1 = 0 fails the floor check and further taps
        // change nothing.
        activity_map_textView_zoom_in.performClick();

        // Each tap moves both axes down by exactly 1, the reverse of zoom in, but never below the
        // default view scale. For example, after one zoom in from 2 to 3, one zoom out gives 2 again.
        activity_map_textView_zoom_out.setOnClickListener(v -> {
            if (zoomPanImageView.getScaleX() - 1 >= defaultWidth) {
                zoomPanImageView.setScaleX(zoomPanImageView.getScaleX() - 1);
                zoomPanImageView.setScaleY(zoomPanImageView.getScaleY() - 1);
            }
        });

        ImageButton activity_map_background_imageButton = findViewById(R.id.activity_map_background_imageButton);
        activity_map_background_imageButton.setOnClickListener(v -> {
            norse.showWallpapers(MapActivity.this);
        });

        progressBarMap = findViewById(R.id.spinningProgressBarMapActivity);

        // Masking the configuration bits leaves only the night-mode value. When it is neither NO
        // nor YES, as with UI_MODE_NIGHT_UNDEFINED, no bar colour is set here.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

                } else if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

                }

                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
                }

                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_black));

                } else if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_black));

                }

                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dark_black));
                }

                break;
        }

        RelativeLayout activity_map_relativeLayout = findViewById(R.id.activity_map_relativeLayout);

        // Runs after the theme colours above, so any bar tinting these Norse calls do is applied
        // later than the white or dark_black colours.
        norse.setWallpaperWithNavigationBarTint(MapActivity.this,
                activity_map_relativeLayout);

        norse.setWallpaperWithStatusBarTint(MapActivity.this,
                activity_map_relativeLayout,
                null);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onCloseSettings();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Clears the shared flag before finishing, so it is false once the screen closes by either
     * back path.
     */
    public void onCloseSettings() {
        isMapActivityShown = false;
        finish();
    }
}
