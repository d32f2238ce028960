/*
 * Builds the settings screen, turning stored preferences into switch states and labels and writing
 * user changes back. It first points MainActivity's static prefs and editor at the "prefs" file,
 * then wires the buttons and switches. Most switches take their new state from the stored
 * preference rather than the toggle's reported value, write it both to the shared editor and to a
 * matching MainActivity static field, apply, and set restartApplication. Premium-only controls
 * check MainActivity.isUsingValhallaFree and open a premium dialog for free users. The back icon
 * and system back both end in onCloseSettings, which force-closes the app when a restart is
 * pending and otherwise just finishes.
 */
package app.qt.valhallafree;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Settings activity whose state lives in MainActivity's static fields and the shared "prefs" file,
 * so values changed here are seen by the rest of the app without passing results back.
 */
public class Settings extends AppCompatActivity {
    /**
     * Set to true by any change that only takes effect after the app restarts. onCloseSettings
     * reads it when the user leaves, so a false value means a plain finish.
     */
    boolean restartApplication = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_dialog);

        ImageButton backButtonImageView = findViewById(R.id.back_button_imageView);

        backButtonImageView.setOnClickListener(v -> onCloseSettings(restartApplication));

        ScrollView mScrollView = findViewById(R.id.settings_scrollView);
        RelativeLayout linearLayout = findViewById(R.id.text_only_scrollView);

        CardView toolbar = findViewById(R.id.toolbar);

        // Mode 0 is Context.MODE_PRIVATE. The editor created here is the single editor shared by
        // all listeners below, which batch their puts and call apply.
        MainActivity.prefs = getSharedPreferences("prefs", 0);
        MainActivity.editor = MainActivity.prefs.edit();

        // These two values are reloaded from storage before the tint calls below run, so the
        // statics match the stored preferences.
        MainActivity.currentWallpaper = MainActivity.prefs.getString("currentWallpaper", "");
        MainActivity.customThemeColourHex = MainActivity.prefs.getString("customThemeColourHex", "");

        // One Norse instance is captured by the listener lambdas below and reused for every dialog
        // and helper call they make.
        Norse norse = new Norse();

        norse.setWallpaperWithStatusBarTint(this, toolbar, null);
        norse.setWallpaperWithNavigationBarTint(this, linearLayout);

        mScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> mScrollView.getScrollY());

        ImageButton downloadMapImageButton = findViewById(R.id.settings_faq_imageButton);

        downloadMapImageButton.setOnClickListener(v -> startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://github.com/example-dev/ValhallaPlus/blob/main/app/src/main/assets/faq.md#frequently-asked-questions-faq"))));

        AppCompatButton widgetsButton = findViewById(R.id.settings_widgets_appCompatButton);
        AppCompatButton updateButton = findViewById(R.id.settings_update_button);
        ImageButton feedbackButton = findViewById(R.id.settings_feedback_imageButton);
        ImageButton shareButton = findViewById(R.id.settings_share_imageButton);
        AppCompatButton followUsButton = findViewById(R.id.settings_follow_us_button);
        AppCompatButton discordButton = findViewById(R.id.settings_discord_button);
        discordButton.setVisibility(View.GONE);
        AppCompatButton githubButton = findViewById(R.id.settings_github_button);
        AppCompatButton telegramButton = findViewById(R.id.settings_telegram_button);
        AppCompatButton changeLangauge = findViewById(R.id.change_language_button);
        AppCompatButton resetCalendarEvents = findViewById(R.id.reset_calendar_events_button);

        AppCompatButton changeReligion = findViewById(R.id.settings_change_religion_button);
        AppCompatButton exploreChooser = findViewById(R.id.settings_explore_chooser_button);

        exploreChooser.setOnClickListener(v -> {
            norse.customDialogListExplore(this);
        });

        AppCompatButton startupButton = findViewById(R.id.settings_show_startup_button);
        String startupButtonText = startupButton.getText().toString();

        // Appends a smaller second line under the button's layout text. Two nested small tags
        // shrink it twice, and Norse.fromHtml renders the combined string.
        String startupButtonTextExtra =
                "<br><small><small>" + getString(R.string.reset_default_info) + "</small></small>";
        startupButton.setText(Norse.fromHtml(startupButtonText + startupButtonTextExtra));

        startupButton.setOnClickListener(view -> {
            Messages messages = new Messages();
            messages.startupDialog(this);
        });

        TextView followingTitleTextView = findViewById(R.id.settings_following_title_textView);
        String followingTitleText  = followingTitleTextView.getText().toString();

        String tmp = MainActivity.preferredReligion.toUpperCase();
        followingTitleText =  tmp
                .replace("GERMANIC", "OLD ENGLISH")
                .replace("CELTICOLDIRISH", "OLD IRISH")
                .replace("CELTICOLDIRISHLATER", "OLD IRISH [LATER]")
                .replace("CELTICIRISH", "IRISH")
                .replace("CELTICMANX", "MANX")
                .replace("CELTICWELSH", "WELSH")
                .replace("CELTICCORNISH", "CORNISH")
                .replace("CELTICBRETON", "BRETON")
                .replace("CELTIC", "SCOTTISH GAELIC")

                .replace("NORSE", "OLD NORSE");

        // The religion button shows this label on the first line and the readable name of the
        // stored preference on a smaller second line.
        String changePreferenceText = getString(R.string.change_preference);

        String religionText;

            // With nothing stored the label falls back to the default key "norse", which the chain
            // below turns into "OLD NORSE".
            String prefsStringRaw = MainActivity.prefs.getString("preferredReligion", "norse");

            // Uppercasing lets the keys match however they were stored. Each specific CELTIC key
            // runs before the bare "CELTIC", otherwise "CELTICWELSH" would turn into "SCOTTISH
            // GAELICWELSH". Example: "celticwelsh" becomes "CELTICWELSH" and then "WELSH";
            // "celtic" falls through to "SCOTTISH GAELIC".
            prefsStringRaw = prefsStringRaw.toUpperCase();
            // The longer "LATER" key must be replaced before its prefix
            prefsStringRaw = prefsStringRaw
                    .replace("GERMANIC", "OLD ENGLISH")
                    .replace("CELTICOLDIRISHLATER", "OLD IRISH [LATER]")
                    .replace("CELTICOLDIRISH", "OLD IRISH")
                    .replace("CELTICIRISH", "IRISH")
                    .replace("CELTICMANX", "MANX")
                    .replace("CELTICWELSH", "WELSH")
                    .replace("CELTICCORNISH", "CORNISH")
                    .replace("CELTICBRETON", "BRETON")
                    .replace("CELTIC", "SCOTTISH GAELIC")
                    .replace("NORSE", "OLD NORSE");

            religionText = prefsStringRaw;

            // Same two-line layout as the startup button: the fixed label, a break, then the
            // religion name shrunk twice.
            String changePreferenceTextExtraExtra = "<br><small><small>" +
                    religionText +
                    "</small></small>";

        changeReligion.setText(Norse.fromHtml(changePreferenceText + changePreferenceTextExtraExtra));

        // The restart flag is set as soon as the chooser dialog opens, not after a choice is saved
        // in it.
        changeReligion.setOnClickListener(view -> {
            norse.customDialogListCalendarPrefs(this);
            restartApplication = true;
        });

        // Clears custom events in storage and in the static, and applies before rebuilding
        // notifications. The rebuild is given the now-empty string, so the notification set is
        // recomputed from no custom events.
        resetCalendarEvents.setOnClickListener(view -> {
            MainActivity.editor.putString("customEventsString", "");
            MainActivity.customEventsString = "";
            MainActivity.editor.apply();

            NotificationsGrabber notificationsGrabber = new NotificationsGrabber();
            notificationsGrabber.getNorseCalendarCustomEventsNotifications(this, MainActivity.customEventsString);

            // Confirms the reset with a toast, and the restart flag makes the cleared events take
            // effect once the user leaves settings.
            Messages.customToast(this, getString(R.string.events_cleared));

            restartApplication = true;
        });

        changeLangauge.setOnClickListener(view -> norse.showAppLanguageChooser(this));

        widgetsButton.setOnClickListener(view -> norse.showWidgetCustomizer(this));

        discordButton.setOnClickListener(view -> norse.showChatOptionsDialog(this));

        githubButton.setOnClickListener(view -> startActivity(new Intent(
                Intent.ACTION_VIEW, Uri.parse("https://github.com/example-dev?tab=repositories"))));

        telegramButton.setOnClickListener(view -> startActivity(new Intent(
                Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"))));

        // Tries the store app's market scheme first. If no installed activity handles it,
        // startActivity throws ActivityNotFoundException and the same package details page opens
        // through its web address instead.
        updateButton.setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())
                ));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())
                ));
            }
        });

        // Sends a plain-text share of a fixed message plus the store link for this package. The
        // system chooses which app receives the ACTION_SEND intent.
        shareButton.setOnClickListener(v1 -> {
            String storeLink  = "https://play.google.com/store/apps/details?id=" + getPackageName();

            String shareMessage = "Join me in discovering more about the ancient northern gods and myths with "  + getString(R.string.app_name) + " from the Play Store:\n" + storeLink;

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        });

        // A tap opens the chat options dialog, the same dialog the hidden discord button is wired
        // to.
        feedbackButton.setOnClickListener(v -> norse.showChatOptionsDialog(this));

        // A long press opens the newer premium dialog and resets isShareWidgetShown to empty in
        // both storage and the static. Returning false leaves the long press unconsumed, so
        // lifting the finger can also run the click listener above.
        feedbackButton.setOnLongClickListener(view -> {
            norse.premiumDialogNew(this);

            MainActivity.editor.putString("isShareWidgetShown", "");
            MainActivity.isShareWidgetShown = "";
            MainActivity.editor.apply();

            return false;
        });

        followUsButton.setOnClickListener(view -> startActivity( new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://maker.example"))));

        // The card is always shown. Both branches give the button the same rating dialog, so only
        // the card's text depends on whether the free build is in use.
        CardView tyCardView = findViewById(R.id.activity_settings_ty_cardView);
        TextView tyTextView = findViewById(R.id.activity_settings_ty_textView);
        AppCompatButton tyOpenAppCompatButton = findViewById(R.id.activity_settings_ty_open_appCompatButton);

        tyCardView.setVisibility(View.VISIBLE);

        if (!MainActivity.isUsingValhallaFree) {
            tyTextView.setText(getString(R.string.ty_for_supporting));
            tyOpenAppCompatButton.setOnClickListener(v -> norse.showRatingDialog(this));
        } else {
            tyTextView.setText(getString(R.string.feedback));
            tyOpenAppCompatButton.setOnClickListener(v -> norse.showRatingDialog(this));
        }

        // Fetched together here because the performance mode listener below changes several of
        // these switches at once.
        SwitchCompat hapticFeedbackSwitch = findViewById(R.id.settings_switch_haptic_feedback);
        SwitchCompat oldNorseNamesSwitch = findViewById(R.id.settings_switch_old_norse_names);
        SwitchCompat oldRunicSwitch = findViewById(R.id.settings_switch_runes);
        SwitchCompat showImagesSwitch= findViewById(R.id.settings_switch_show_images);
        SwitchCompat snowSwitch = findViewById(R.id.settings_switch_snow_animation);

        SwitchCompat performanceSwitch = findViewById(R.id.settings_switch_performance_mode);

        // Initial states are set before each listener is attached, so restoring a saved value does
        // not run the write logic. When the condition fails, the switch keeps its layout default.
        if (MainActivity.prefs.getBoolean("isPerformanceMode", false)) {
            performanceSwitch.setChecked(true);
        }

        String performanceTextViewString = "Performance mode<br><small>Increases performance by disabling certain features such as Explore descriptions, Old Norse names, article images, animations, etc.</small>";
        performanceSwitch.setText(Norse.fromHtml(performanceTextViewString));

        // Toggles based on the stored flag, not isChecked. Turning it on stores false for
        // animations, images, runic text, Old Norse names and haptics, and unchecks their
        // switches. Unchecking a switch also runs that switch's own listener if its state changes.
        performanceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!MainActivity.prefs.getBoolean("isPerformanceMode", false)) {
                MainActivity.editor.putBoolean("isPerformanceMode", true);
                MainActivity.isPerformanceMode = true;

                // Inside the listener the switch already holds its new state, so setting the same
                // value again does not fire the listener a second time.
                performanceSwitch.setChecked(true);

                MainActivity.editor.putString("seasonalAnimations","false");
                MainActivity.seasonalAnimations = "false";
                snowSwitch.setChecked(false);

                MainActivity.editor.putString("showImages","false");
                MainActivity.showImages = "false";
                showImagesSwitch.setChecked(false);

                MainActivity.editor.putString("useRunicText","false");
                MainActivity.useRunicText = "false";
                oldRunicSwitch.setChecked(false);

                MainActivity.editor.putString("useOldNorseNames","false");
                MainActivity.useOldNorseNames = "false";
                oldNorseNamesSwitch.setChecked(false);

                MainActivity.editor.putString("hapticFeedback","false");
                MainActivity.hapticFeedback = "false";
                hapticFeedbackSwitch.setChecked(false);

            } else {
                // Turning performance mode off restores images (empty string), haptics and
                // animations, but leaves runic text and Old Norse names off. The user has to turn
                // those back on separately.
                MainActivity.editor.putBoolean("isPerformanceMode", false);
                MainActivity.isPerformanceMode = false;

                performanceSwitch.setChecked(false);

                MainActivity.editor.putString("showImages","");
                MainActivity.showImages = "";
                showImagesSwitch.setChecked(true);

                MainActivity.editor.putString("hapticFeedback","true");
                MainActivity.hapticFeedback = "true";
                hapticFeedbackSwitch.setChecked(true);

                MainActivity.editor.putString("seasonalAnimations","true");
                MainActivity.seasonalAnimations = "true";
                snowSwitch.setChecked(true);
            }

            // One apply commits every put made in whichever branch ran.
            MainActivity.editor.apply();
            restartApplication = true;
        });

        SwitchCompat isUsingInAppBrowser = findViewById(R.id.settings_switch_browser_mode);

        if (MainActivity.prefs.getBoolean("isUsingInAppBrowser", false)) {
            isUsingInAppBrowser.setChecked(true);
        }

        String browserTextViewString = "Use in-app browser<br><small>Uses the in-app browser to load articles, recommended for languages that are not yet fully supported</small>";
        isUsingInAppBrowser.setText(Norse.fromHtml(browserTextViewString));

        // Same toggle-from-stored-value pattern, but this setting updates no MainActivity static
        // and does not set the restart flag.
        isUsingInAppBrowser.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!MainActivity.prefs.getBoolean("isUsingInAppBrowser", false)) {
                MainActivity.editor.putBoolean("isUsingInAppBrowser", true);
                isUsingInAppBrowser.setChecked(true);

            } else {
                MainActivity.editor.putBoolean("isUsingInAppBrowser", false);
                isUsingInAppBrowser.setChecked(false);
            }

            MainActivity.editor.apply();
        });

        SwitchCompat isReturnToPreviousExploreMenu = findViewById(R.id.settings_switch_return_previous_menu);

        // This is the only boolean here that defaults to true, so with no stored value the switch
        // starts checked and the first toggle stores false.
        if (MainActivity.prefs.getBoolean("isReturnToPreviousExploreMenu", true)) {
            isReturnToPreviousExploreMenu.setChecked(true);
        }

        String isReturnToPreviousExploreMenuString = "Return to previous menu<br><small>Attempt to open the last viewed Explore menu when closing an article</small>";
        isReturnToPreviousExploreMenu.setText(Norse.fromHtml(isReturnToPreviousExploreMenuString));

        isReturnToPreviousExploreMenu.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!MainActivity.prefs.getBoolean("isReturnToPreviousExploreMenu", true)) {
                MainActivity.editor.putBoolean("isReturnToPreviousExploreMenu", true);
                isReturnToPreviousExploreMenu.setChecked(true);
            } else {
                MainActivity.editor.putBoolean("isReturnToPreviousExploreMenu", false);
                isReturnToPreviousExploreMenu.setChecked(false);
            }

            MainActivity.editor.apply();
        });

        SwitchCompat southernSwitch = findViewById(R.id.settings_switch_southern_hemisphere);

        // Stored as the strings "true" and "false", not as a boolean. The initial check is
        // case-sensitive, while the listener compares ignoring case.
        if (MainActivity.prefs.getString("isSouthernHemisphere", "false").equals("true")) {
            southernSwitch.setChecked(true);
        }

        String southernTextViewString = "Southern Hemisphere (beta)<br><small>Adjusts seasonal events & Lunisolar info</small>";
        southernSwitch.setText(Norse.fromHtml(southernTextViewString));

        southernSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!MainActivity.prefs.getString("isSouthernHemisphere", "false").equalsIgnoreCase("true")) {
                MainActivity.editor.putString("isSouthernHemisphere", "true");
                MainActivity.isSouthernHemisphere = "true";

                southernSwitch.setChecked(true);
            } else {
                MainActivity.editor.putString("isSouthernHemisphere", "false");
                MainActivity.isSouthernHemisphere = "false";

                southernSwitch.setChecked(false);
            }

            MainActivity.editor.apply();
            restartApplication = true;
        });

        // Haptic feedback defaults to "true", so on a fresh install the switch starts checked.
        if (MainActivity.prefs.getString("hapticFeedback", "true").equals("true")) {
            hapticFeedbackSwitch.setChecked(true);
        }

        hapticFeedbackSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!MainActivity.prefs.getString("hapticFeedback", "true").equalsIgnoreCase("true")) {
                MainActivity.editor.putString("hapticFeedback", "true");
                MainActivity.hapticFeedback = "true";
                hapticFeedbackSwitch.setChecked(true);
            } else {
                MainActivity.editor.putString("hapticFeedback", "false");
                MainActivity.hapticFeedback = "false";
                hapticFeedbackSwitch.setChecked(false);
            }

            MainActivity.editor.apply();
        });

        // Seasonal animations default to "true". Unlike haptics, changing this one sets the
        // restart flag.
        if (MainActivity.prefs.getString("seasonalAnimations", "true").equals("true")) {
            snowSwitch.setChecked(true);
        }

        snowSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!MainActivity.prefs.getString("seasonalAnimations", "true").equalsIgnoreCase("true")) {
                MainActivity.editor.putString("seasonalAnimations", "true");
                MainActivity.seasonalAnimations = "true";
                snowSwitch.setChecked(true);
            } else {
                MainActivity.editor.putString("seasonalAnimations", "false");
                MainActivity.seasonalAnimations = "false";
                snowSwitch.setChecked(false);
            }

            MainActivity.editor.apply();
            restartApplication = true;
        });

        // For images, the empty string means shown and only "false" means hidden, so any other
        // stored value checks the switch. The listener restores "" rather than "true" when
        // re-enabling.
        if (!MainActivity.prefs.getString("showImages", "").equals("false")) {
            showImagesSwitch.setChecked(true);
        }

        showImagesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (MainActivity.prefs.getString("showImages", "").equalsIgnoreCase("false")) {
                MainActivity.editor.putString("showImages", "");
                MainActivity.showImages = "";
                showImagesSwitch.setChecked(true);
            } else {
                MainActivity.editor.putString("showImages", "false");
                MainActivity.showImages = "false";
                showImagesSwitch.setChecked(false);
            }

            MainActivity.editor.apply();
            restartApplication = true;
        });

        SwitchCompat disablePopups = findViewById(R.id.settings_switch_disable_popups);

        // Inverted meaning: the switch is checked when showAppOpenedCounterDialogs is false, so
        // checking it stores false and unchecking it stores true.
        if (!MainActivity.prefs.getBoolean("showAppOpenedCounterDialogs", true)) {
            disablePopups.setChecked(true);
        }

        // Free users only get the premium dialog. Nothing is stored, and the switch keeps the
        // state the tap gave it.
        disablePopups.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!MainActivity.isUsingValhallaFree) {
                if (MainActivity.prefs.getBoolean("showAppOpenedCounterDialogs", true)) {
                    MainActivity.editor.putBoolean("showAppOpenedCounterDialogs", false);
                    MainActivity.showAppOpenedCounterDialogs = false;
                    disablePopups.setChecked(true);
                } else {
                    MainActivity.editor.putBoolean("showAppOpenedCounterDialogs", true);
                    MainActivity.showAppOpenedCounterDialogs = true;
                    disablePopups.setChecked(false);
                }

                MainActivity.editor.apply();

                restartApplication = true;
            } else {
                norse.premiumDialog(this);
            }
        });

        norse.lockFeature(disablePopups);

        SwitchCompat themeSwitch = findViewById(R.id.settings_switch_theme);

        // The initial state comes from the in-memory MainActivity.isDarkMode, not from the stored
        // backgroundColor that the listener tests.
        if (MainActivity.isDarkMode) {
            themeSwitch.setChecked(true);
        }

        // The wallpaper is cleared in both branches, and the apply inside each branch commits that
        // put as well. The stored "backgroundColor" decides the direction, while the initial
        // checked state comes from MainActivity.isDarkMode, which each branch updates so that a
        // screen recreated for the new night mode restores its switch without toggling it again.
        themeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MainActivity.editor.putString("currentWallpaper", "");
            MainActivity.currentWallpaper = "";

            // The test ignores case. Anything other than "Dark", including an empty value on first
            // run, switches to dark; only a stored "Dark" switches to light.
            if (!MainActivity.prefs.getString("backgroundColor", "").equalsIgnoreCase("Dark")) {
                MainActivity.editor.putString("backgroundColor", "Dark");
                MainActivity.backgroundColor = "Dark";
                MainActivity.isDarkMode = true;
                MainActivity.editor.apply();

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                themeSwitch.setChecked(true);

            } else {
                MainActivity.editor.putString("backgroundColor", "Light");
                MainActivity.backgroundColor = "Light";
                MainActivity.isDarkMode = false;
                MainActivity.editor.apply();

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                themeSwitch.setChecked(false);
            }

            // The theme change is applied by recreating this screen rather than restarting the
            // app, so the pending restart request is dropped here.
            restartApplication = false;

            // Finishing and starting the same intent brings up a fresh Settings instance, which
            // picks up the new night mode and rereads the stored values.
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        });

        // Keeps the switch's layout text as the first line and adds a smaller fixed caption,
        // rendered as HTML like the other two-line labels.
        SwitchCompat keepScreenAwakeSwitch = findViewById(R.id.settings_switch_keep_screen_on);
        String keepScreenAwakeTextViewString = keepScreenAwakeSwitch.getText().toString();
        keepScreenAwakeTextViewString += "<br><small><small>Keep screen on</small></small>";
        keepScreenAwakeSwitch.setText(Norse.fromHtml(keepScreenAwakeTextViewString));

        if (MainActivity.prefs.getString("keepScreenAwake", "false").equals("true")) {
            keepScreenAwakeSwitch.setChecked(true);
        }

        keepScreenAwakeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!MainActivity.prefs.getString("keepScreenAwake", "false").equalsIgnoreCase("true")) {
                MainActivity.editor.putString("keepScreenAwake", "true");
                MainActivity.keepScreenAwake = "true";
                keepScreenAwakeSwitch.setChecked(true);
            } else {
                MainActivity.editor.putString("keepScreenAwake", "false");
                MainActivity.keepScreenAwake = "false";
                keepScreenAwakeSwitch.setChecked(false);
            }

            MainActivity.editor.apply();
            restartApplication = true;
        });

        AppCompatButton notificationButton = findViewById(R.id.notification_button);

        // Opens the system notification settings for this app. The intent carries both the older
        // "app_package"/"app_uid" extras and the provider APP_PACKAGE extra, so the platform can
        // find the package on older and newer releases. FLAG_ACTIVITY_NEW_TASK starts it in its
        // own task.
        notificationButton.setOnClickListener(view -> {
            Intent intent =new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            startActivity(intent);
        });

        AppCompatButton customizeThemeCompatButton = findViewById(R.id.settings_customize_theme_button);
        customizeThemeCompatButton.setOnClickListener(view -> norse.showWallpapers(this));

        AppCompatButton clearHistoryButton = findViewById(R.id.settings_clear_history_button);
        // Opens a confirm dialog with an empty content string, and sets the restart flag as soon
        // as the dialog opens, whatever the user picks in it.
        clearHistoryButton.setOnClickListener(v -> {
            String title = getString(R.string.clear_history);

            String message = getString(R.string.confirm_clear_history_text);

            String negativeButton = getString(R.string.dismiss);

            String positiveButton = getString(R.string.clear_history);
            String content = "";

            norse.customDialog(this, title, message, negativeButton, positiveButton, content);

            restartApplication = true;
        });

        AppCompatButton redeemCompatButton = findViewById(R.id.redeem_button);
        redeemCompatButton.setOnClickListener(view -> norse.showWhatsNew(this));

        AppCompatButton resetNotificationsAppCompatButton = findViewById(R.id.reset_notifications_button);
        resetNotificationsAppCompatButton.setOnClickListener(view -> norse.resetNotifications(this));

        AppCompatButton changeTranslationNotification = findViewById(R.id.change_notifications_settings_translation_appCompatButton);

        changeTranslationNotification.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                norse.showHavamalChooser(this, getString(R.string.change_translation_notifications));
            } else {
                norse.premiumDialog(this);
            }
        });

        norse.lockFeature(changeTranslationNotification);

        AppCompatButton resetROTDAppCompatButton = findViewById(R.id.reset_rotd_button);
        norse.lockFeature(resetROTDAppCompatButton);

        // Clearing dailyRuneDate and marking resettingROTD "true" stores the state for a
        // rune-of-the-day reset. Both values go to storage and to their statics before apply.
        resetROTDAppCompatButton.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.editor.putString("dailyRuneDate","");
                MainActivity.dailyRuneDate = "";
                MainActivity.editor.putString("resettingROTD", "true");
                MainActivity.resettingROTD = "true";
                MainActivity.editor.apply();

                restartApplication = true;
            } else {
                norse.premiumDialog(this);
            }
        });

        AppCompatButton resetAOTDAppCompatButton = findViewById(R.id.settings_reset_aotd_appCompatButton);
        norse.lockFeature(resetAOTDAppCompatButton);

        // Only the stored articleOfTheDay is cleared; no MainActivity field is touched here, so
        // the cleared value is read from storage after the restart.
        resetAOTDAppCompatButton.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                MainActivity.editor.putString("articleOfTheDay","");
                MainActivity.editor.apply();

                restartApplication = true;
            } else {
                norse.premiumDialog(this);
            }
        });


        SwitchCompat oldNorseAnimSwitch = findViewById(R.id.settings_switch_old_norse_animation);

        if (MainActivity.prefs.getString("oldNorseAnim", "false").equalsIgnoreCase("true")) {
            oldNorseAnimSwitch.setChecked(true);
        }

        // The premium check guards only turning the animation on. Turning it off works for every
        // user, and the restart flag is set on every path, including the one that only shows the
        // premium dialog.
        oldNorseAnimSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!MainActivity.prefs.getString("oldNorseAnim", "false").equalsIgnoreCase("true")) {
                if (!MainActivity.isUsingValhallaFree) {
                    MainActivity.editor.putString("oldNorseAnim", "true");
                    MainActivity.oldNorseAnim = "true";
                    MainActivity.editor.apply();

                    oldNorseAnimSwitch.setChecked(true);
                } else {
                    norse.premiumDialog(this);
                }
            } else {
                MainActivity.editor.putString("oldNorseAnim", "false");
                MainActivity.oldNorseAnim = "false";
                MainActivity.editor.apply();

                oldNorseAnimSwitch.setChecked(false);
            }

            restartApplication = true;
        });

        norse.lockFeature(oldNorseAnimSwitch);

        SwitchCompat appLockSwitch = findViewById(R.id.settings_switch_app_lock);

        // A lock counts as set only when the stored code is neither empty nor the default "false",
        // so both of those values leave the switch unchecked.
        if (!MainActivity.prefs.getString("appLockCode", "false").isEmpty()
                && !MainActivity.prefs.getString("appLockCode", "false").equals("false")) {
            appLockSwitch.setChecked(true);
        }

        appLockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // When a code exists, toggling removes it by storing an empty string. Otherwise a
            // non-free user gets the lock dialog, and the switch is checked straight away, before
            // the dialog completes.
            if (!MainActivity.prefs.getString("appLockCode", "false").isEmpty()
                    && !MainActivity.prefs.getString("appLockCode", "false").equalsIgnoreCase("false")) {
                MainActivity.editor.putString("appLockCode", "");
                MainActivity.appLockCode = "";
                MainActivity.editor.apply();

                appLockSwitch.setChecked(false);
            } else {
                if (!MainActivity.isUsingValhallaFree) {
                    AppLocker appLocker = new AppLocker();
                    appLocker.showAppLockDialog(this, false);

                    appLockSwitch.setChecked(true);
                } else {
                    norse.premiumDialog(this);
                }
            }
        });

        norse.lockFeature(appLockSwitch);

        SwitchCompat fullscreenSwitch = findViewById(R.id.settings_switch_fullscreen);
        // Hidden from view, but its state is still restored and its listener stays registered.
        fullscreenSwitch.setVisibility(View.GONE);

        if (MainActivity.prefs.getString("isAppFullscreen", "false").equals("true")) {
            fullscreenSwitch.setChecked(true);
        }

        fullscreenSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!MainActivity.prefs.getString("isAppFullscreen", "false").equalsIgnoreCase("true")) {
                MainActivity.editor.putString("isAppFullscreen", "true");
                MainActivity.isAppFullscreen = "true";
                fullscreenSwitch.setChecked(true);
            } else {
                MainActivity.editor.putString("isAppFullscreen", "false");
                MainActivity.isAppFullscreen = "false";
                fullscreenSwitch.setChecked(false);
            }

            MainActivity.editor.apply();
            restartApplication = true;
        });

        if (MainActivity.prefs.getString("useRunicText", "false").equals("true")) {
            oldRunicSwitch.setChecked(true);
        }

        // Runic text and Old Norse names exclude each other. Enabling runic text stores
        // useOldNorseNames as "false" and unchecks that switch, and the names listener below does
        // the reverse.
        oldRunicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!MainActivity.isUsingValhallaFree) {
                if (!MainActivity.prefs.getString("useRunicText", "false").equalsIgnoreCase("true")) {
                    MainActivity.editor.putString("useRunicText", "true");
                    MainActivity.useRunicText = "true";

                    MainActivity.editor.putString("useOldNorseNames", "false");
                    MainActivity.useOldNorseNames = "false";
                    oldNorseNamesSwitch.setChecked(false);

                    oldRunicSwitch.setChecked(true);
                } else {
                    MainActivity.editor.putString("useRunicText", "false");
                    MainActivity.useRunicText = "false";
                    oldRunicSwitch.setChecked(false);
                }

                MainActivity.editor.apply();
                restartApplication = true;
            } else {
                norse.premiumDialog(this);
            }
        });

        norse.lockFeature(oldRunicSwitch);

        if (MainActivity.prefs.getString("useOldNorseNames", "false").equals("true")) {
            oldNorseNamesSwitch.setChecked(true);
        }

        // Mirror of the runic listener. Enabling names stores useRunicText "false" and unchecks
        // the runic switch, and both writes are committed by the single apply.
        oldNorseNamesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!MainActivity.isUsingValhallaFree) {
                if (!MainActivity.prefs.getString("useOldNorseNames", "false").equalsIgnoreCase("true")) {
                    MainActivity.editor.putString("useOldNorseNames", "true");
                    MainActivity.useOldNorseNames = "true";

                    MainActivity.editor.putString("useRunicText", "false");
                    MainActivity.useRunicText = "false";

                    oldNorseNamesSwitch.setChecked(true);
                    oldRunicSwitch.setChecked(false);
                } else {
                    MainActivity.editor.putString("useOldNorseNames", "false");
                    MainActivity.useOldNorseNames = "false";
                    oldNorseNamesSwitch.setChecked(false);
                }

                MainActivity.editor.apply();
                restartApplication = true;
            } else {
                norse.premiumDialog(this);
            }
        });

        norse.lockFeature(oldNorseNamesSwitch);

        SwitchCompat hideROTDNamesSwitch = findViewById(R.id.settings_switch_disable_rotd_names);
        // Hidden like the fullscreen switch; its state and premium-gated listener are still set
        // up.
        hideROTDNamesSwitch.setVisibility(View.GONE);

        if (MainActivity.prefs.getString("hideROTD", "false").equals("true")) {
            hideROTDNamesSwitch.setChecked(true);
        }

        hideROTDNamesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!MainActivity.isUsingValhallaFree) {
                if (!MainActivity.prefs.getString("hideROTD", "false").equalsIgnoreCase("true")) {
                    MainActivity.editor.putString("hideROTD", "true");
                    MainActivity.hideROTD = "true";

                    hideROTDNamesSwitch.setChecked(true);
                } else {
                    MainActivity.editor.putString("hideROTD", "false");
                    MainActivity.hideROTD = "false";
                    hideROTDNamesSwitch.setChecked(false);
                }

                MainActivity.editor.apply();
                restartApplication = true;
            } else {
                norse.premiumDialog(this);
            }
        });

        norse.lockFeature(hideROTDNamesSwitch);

        AppCompatButton exportButton = findViewById(R.id.settings_export_button);

        // Builds a JSON-like text with an optional history block and an optional favourites block.
        // It shows the text in a dialog with share and copy buttons, or a toast when both sources
        // are empty.
        exportButton.setOnClickListener(v -> {
            String exportText = "";
            String infoText = "";

            if (!MainActivity.itemHistory.isEmpty()) {
                // Compass markers are removed before splitting on ", ". Example: "Thor {date:x},
                // compassUsed=true, Odin" splits into "Thor {date:x}", "compassUsed=true" with the
                // marker removed (now empty), and "Odin".
                String string = MainActivity.itemHistory.replace("compassUsed=true", "").replace("compassUsed=false", "");
                String[] splitItemHistoryString = string.split(", ");

                exportText = "{\"history\":";

                for (String s : splitItemHistoryString) {
                    if (!s.isEmpty()) {
                        // The lazy regex removes the first " {date:...}" up to its nearest closing
                        // brace, so "Thor {date:x}" exports as "Thor". Each entry goes on its own
                        // line, quoted after a fixed prefix, with a trailing comma.
                        exportText += "\n" + "ㅤㅤ\"" + s.replaceFirst(" \\{date:.*?\\}", "") + "\",";
                    }
                }

                // Drops the comma after the last entry before closing the block. If every entry
                // was empty, the text still ends with the colon, and the block is closed with no
                // entries.
                if (exportText.charAt(exportText.length() - 1) == ',') {
                    // Remove last character
                    exportText = exportText.substring(0, exportText.length() - 1);
                    exportText += "\n}\n\n";
                } else {
                    exportText += "\n}\n\n";
                }
            }

            if (!MainActivity.favouritesString.isEmpty()) {
                // Splitting on the separator leaves an empty leading piece, which the isEmpty
                // check skips. Example: "&favourite=Odin&favourite=Freyja" gives "", "Odin",
                // "Freyja".
                String[] splitFavouritesString = MainActivity.favouritesString.split("&favourite=");

                infoText = "{\"favourites\":";

                for (String s : splitFavouritesString) {
                    s = s.replace("&favourite=","");
                    if (!s.isEmpty()) {
                        infoText += "\n" + "ㅤㅤ\"" + s + "\",";
                    }
                }

                if (infoText.charAt(infoText.length() - 1) == ',') {
                    // Remove last character
                    infoText = infoText.substring(0, infoText.length() - 1);
                    // The favourites block is appended after any history block, so exportText
                    // stays empty only when both sources were empty.
                    exportText += infoText + "\n}\n\n";
                } else {
                    exportText += infoText + "\n}\n\n";
                }
            }

            Log.d("ContentValues", "exportText: \n" + exportText);

            if (!exportText.isEmpty()) {
                // The same text is passed as the message and as the dialog's content argument,
                // with share and copy as its two buttons.
                norse.customDialog(this, getString(R.string.export), exportText, getString(R.string.share), getString(R.string.copy), exportText);
            } else {
                Messages.customToast(this, this.getString(R.string.nothing_to_export), 0);
            }
        });

        AppCompatButton importAppCompatButton = findViewById(R.id.settings_import_button);

        importAppCompatButton.setOnClickListener(v -> norse.customDialogImport(this));

        // Registered with this activity as the lifecycle owner, so system back goes through
        // onCloseSettings, just like the toolbar back icon, instead of the default finish.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event

                onCloseSettings(restartApplication);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        // Runs last, after the layout and every listener are in place.
        releaseDate();
    }

    /**
     * Shows the build's version code and name from BuildConfig with a fixed published label, and
     * attaches a tap counter to the text.
     */
    public void releaseDate() {
        String infoString = "Updates: "+BuildConfig.VERSION_CODE+"\nVersion: "+BuildConfig.VERSION_NAME+"\nPublished: "+"August 10, 2022";

        TextView textView = findViewById(R.id.settings_app_info_textView);
        textView.setText(infoString);

        // A lambda can only capture effectively final locals, so the count lives in a mutable
        // holder. Only the tenth tap matches, and later taps go past 10 without matching again.
        AtomicInteger counter = new AtomicInteger();

        textView.setOnClickListener(view -> {
            counter.getAndIncrement();
            if (counter.get() == 10) {
                getPackageManager().getInstallerPackageName(getPackageName());
            }
        });
    }

    /**
     * With bool true, the forced close is posted to the main looper with a 100 ms delay rather
     * than run at once. Otherwise only this screen closes.
     */
    public void onCloseSettings(boolean bool) {
        if (bool) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> new Norse().forceCloseApplication(this), 100);
        } else {
            finish();
        }
    }
}
