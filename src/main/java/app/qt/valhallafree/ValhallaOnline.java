/*
 * Shows a screen with a back button and a button that opens a web page in the browser. On creation
 * it loads the shared preferences into MainActivity's static fields, then has Norse apply the
 * wallpaper and bar tints. Both the on-screen back button and the system back gesture end in
 * onCloseSettings, which finishes the activity.
 */
package app.qt.valhallafree;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

public class ValhallaOnline extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_valhalla_online);

        AppCompatButton huginn_appCompatButton = findViewById(R.id.huginn_invite_appCompatButton);

        final ImageButton back_button_imageView = findViewById(R.id.back_button_imageView);
        back_button_imageView.setOnClickListener(v -> {
            onCloseSettings();
        });

        ScrollView viewScrollView = findViewById(R.id.settings_scrollView);
        RelativeLayout scrollView = findViewById(R.id.text_only_scrollView);
        CardView toolbar = findViewById(R.id.toolbar);

        // Stores the preferences and an editor in MainActivity's static fields, which
        // VegvisirClass also overwrites the same way when it opens.
        MainActivity.prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        MainActivity.editor = MainActivity.prefs.edit();

        // Missing keys come back as an empty string rather than null.
        MainActivity.currentWallpaper = MainActivity.prefs.getString("currentWallpaper", "");
        MainActivity.customThemeColourHex = MainActivity.prefs.getString("customThemeColourHex", "");

        Norse norse = new Norse();

        // Status bar tinting is applied against the toolbar card with null as the third argument,
        // while navigation bar tinting uses the text layout.
        norse.setWallpaperWithStatusBarTint(this, toolbar,null);

        norse.setWallpaperWithNavigationBarTint(this, scrollView);

        viewScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> viewScrollView.getScrollY());

        huginn_appCompatButton.setOnClickListener(v -> {
            // ACTION_VIEW with a web URI lets the system pick an app that can show the page.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://appmaker.example/Valhalla-Online/"));
            startActivity(browserIntent);
        });

        // Sends the system back gesture through the same onCloseSettings as the on-screen button,
        // and the callback is tied to this activity's lifecycle.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                onCloseSettings();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Finishing returns to whichever screen launched this one.
     */
    public void onCloseSettings() {
        finish();
    }
}
