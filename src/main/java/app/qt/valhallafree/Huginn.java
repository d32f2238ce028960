/*
 * Shows a screen that applies the saved wallpaper and theme colour and lets the user open an
 * external invite page or leave. onCreate reloads the shared preference fields on MainActivity
 * before it hands the toolbar and text layout to Norse, so those calls run after the static state
 * is refreshed. The on-screen back button and the system back gesture both go through
 * onCloseSettings, which only finishes the activity.
 */
package app.qt.valhallafree;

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

public class Huginn extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huginn);

        ImageButton backButtonImageView = findViewById(R.id.back_button_imageView);
        backButtonImageView.setOnClickListener(v -> {
            onCloseSettings();
        });

        ScrollView settings_scrollView = findViewById(R.id.settings_scrollView);
        RelativeLayout text_only_scrollView = findViewById(R.id.text_only_scrollView);
        CardView toolbar = findViewById(R.id.toolbar);

        // These are static fields on MainActivity shared across screens. They are reassigned here
        // from the "prefs" store, and an absent key yields an empty string rather than null.
        MainActivity.prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        MainActivity.editor = MainActivity.prefs.edit();
        MainActivity.currentWallpaper = MainActivity.prefs.getString("currentWallpaper", "");
        MainActivity.customThemeColourHex = MainActivity.prefs.getString("customThemeColourHex", "");

        Norse norse = new Norse();
        norse.setWallpaperWithStatusBarTint(Huginn.this, toolbar, null);

        norse.setWallpaperWithNavigationBarTint(Huginn.this,
                text_only_scrollView);

        settings_scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            int scrollY = settings_scrollView.getScrollY();
        });

        AppCompatButton huginn_invite_appCompatButton = findViewById(R.id.huginn_invite_appCompatButton);
        huginn_invite_appCompatButton.setOnClickListener(v -> {
            // ACTION_VIEW with a web URI hands the page to whatever app handles it. If no app can,
            // startActivity throws ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://discord.com/application-directory/YOUR_DISCORD_APPLICATION_ID")));
        });

        // Registered with this activity as lifecycle owner and enabled from the start, so the back
        // gesture calls onCloseSettings instead of the default handling.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onCloseSettings();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    public void onCloseSettings() {
        finish();
    }
}
