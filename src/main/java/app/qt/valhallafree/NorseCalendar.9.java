package app.qt.valhallafree;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Objects;

/**
 * Settings bottom sheet for the calendar. The context must be an Activity, since the theme and
 * permission handlers cast it to one.
 */
public class NorseCalendar {

    public void getCalendarSettingsDialog(Context context) {
        BottomSheetDialog calendarSettings = new BottomSheetDialog(context);
        NestedScrollView calendar = calendarSettings.findViewById(R.id.custom_calendar_settings_scrollView);

        if (calendar != null) {
            BottomSheetBehavior<FrameLayout> behavior = calendarSettings.getBehavior();
            behavior.setPeekHeight(calendar.getHeight());
        }

        // Buttons are looked up after this call, because findViewById searches only the inflated
        // content.
        calendarSettings.setContentView(R.layout.custom_calendar_settings);

        AppCompatButton resetEventsButton = calendarSettings.findViewById(R.id.reset_calendar_events_button);
        assert resetEventsButton != null;
        resetEventsButton.setOnClickListener(view -> {
            calendarSettings.dismiss();
            // The preference and the static copy are both cleared, so later reads in this process
            // match what apply() writes to disk asynchronously.
            MainActivity.editor.putString("customEventsString", "");
            MainActivity.customEventsString = "";
            MainActivity.editor.apply();
            NotificationsGrabber notificationsGrabber2 = new NotificationsGrabber();
            // Rescheduling gets the just-cleared string, not an earlier value.
            notificationsGrabber2.getNorseCalendarCustomEventsNotifications(context, MainActivity.customEventsString);
            Messages messages = new Messages();
            messages.customToast(context, context.getString(R.string.events_cleared));
        });

        AppCompatButton notificationButton = calendarSettings.findViewById(R.id.notification_button);
        assert notificationButton != null;
        notificationButton.setOnClickListener(view -> {
            Intent intent = new Intent();
            // This action matches Settings.ACTION_APP_NOTIFICATION_SETTINGS. Older settings
            // screens read the "app_package" and "app_uid" extras, and newer ones read
            // EXTRA_APP_PACKAGE, so all three are sent.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // NEW_TASK lets this start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            context.startActivity(intent);
        });

        AppCompatButton spawnLightThemeButton = calendarSettings.findViewById(R.id.change_background_button);
        assert spawnLightThemeButton != null;
        spawnLightThemeButton.setOnClickListener(view -> {
            calendarSettings.dismiss();
            final ArrayAdapter<String> arrayAdapter;
            arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
            arrayAdapter.add("Light");
            arrayAdapter.add("Dark");
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogRound);
            TextView dialogTitle = new TextView(context);
            dialogTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            dialogTitle.setText("Change theme");
            dialogTitle.setPadding(10, 30, 10, 5);
            dialogTitle.setTextSize(18);
            dialogTitle.setTypeface(Typeface.DEFAULT_BOLD);
            builder.setCustomTitle(dialogTitle);

            // The choice is saved to both the preference and the static field, then the activity
            // restarts so the new theme is applied.
            builder.setAdapter(arrayAdapter, (dialog2, which) -> {
                String strName = arrayAdapter.getItem(which);
                assert strName != null;
                if (strName.equals("Light")) {
                    MainActivity.editor.putString("backgroundColor", "Light");
                    MainActivity.backgroundColor = "Light";
                    MainActivity.editor.apply();
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else if (strName.equals("Dark")) {
                    MainActivity.editor.putString("backgroundColor", "Dark");
                    MainActivity.backgroundColor = "Dark";
                    MainActivity.editor.apply();
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else if (strName.equals("Blue")) {
                    MainActivity.editor.putString("backgroundColor", "Blue");
                    MainActivity.backgroundColor = "Blue";
                    MainActivity.editor.apply();
                } else if (strName.equals("Pink")) {
                    MainActivity.editor.putString("backgroundColor", "Pink");
                    MainActivity.backgroundColor = "Pink";
                    MainActivity.editor.apply();
                } else if (strName.equals("Red")) {
                    MainActivity.editor.putString("backgroundColor", "Red");
                    MainActivity.backgroundColor = "Red";
                    MainActivity.editor.apply();
                } else if (strName.equals("Green")) {
                    MainActivity.editor.putString("backgroundColor", "Green");
                    MainActivity.backgroundColor = "Green";
                    MainActivity.editor.apply();
                }
                // The activity relaunches with its own intent, so any extras it was started with
                // are kept.
                Intent intent = ((Activity) context).getIntent();
                ((Activity) context).finish();
                ((Activity) context).startActivity(intent);
            });
            builder.setPositiveButton(context.getString(R.string.dismiss), (dialog1, which) -> dialog1.dismiss());
            final AlertDialog alert = builder.create();
            // The window exists once create() has run; requireNonNull throws instead of failing
            // later at setGravity.
            Objects.requireNonNull(alert.getWindow()).setGravity(Gravity.CENTER);
            alert.show();
        });

        AppCompatButton osMenuButton = calendarSettings.findViewById(R.id.reset_notifications_button);
        assert osMenuButton != null;
        osMenuButton.setOnClickListener(view -> {
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so lower versions
            // schedule without asking.
            if (Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") !=PackageManager.PERMISSION_GRANTED) {
                    // When permission is missing, nothing is scheduled on this tap. The activity's
                    // permission callback receives request code 420.
                    ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.POST_NOTIFICATIONS"}, 420);
                    return;
                }
                NotificationsGrabber notificationsGrabber = new NotificationsGrabber();
                notificationsGrabber.getNewDayOfWeekNotifications(context);
                notificationsGrabber.getHavamalNotifications(context);
                notificationsGrabber.getNorseCalendarCustomEventsNotifications(context, MainActivity.customEventsString);
                // The flag is stored as a string in both the preference and the static copy, with
                // the same value in each.
                MainActivity.editor.putString("isNotificationsSet", String.valueOf(241));
                MainActivity.isNotificationsSet = String.valueOf(241);
                MainActivity.editor.apply();
                Messages messages = new Messages();
                messages.customToast(context, "Notifications have been reset");
                Log.d(TAG, "showSettingsMenu: notificationsReset");
            } else {
                NotificationsGrabber notificationsGrabber = new NotificationsGrabber();
                notificationsGrabber.getNewDayOfWeekNotifications(context);
                notificationsGrabber.getHavamalNotifications(context);
                notificationsGrabber.getNorseCalendarCustomEventsNotifications(context, MainActivity.customEventsString);
                MainActivity.editor.putString("isNotificationsSet", String.valueOf(241));
                MainActivity.isNotificationsSet = String.valueOf(241);
                MainActivity.editor.apply();
                Messages messages = new Messages();
                messages.customToast(context, "Notifications have been reset");
                Log.d(TAG, "showSettingsMenu: notificationsReset");
            }
        });

        // Only the night bits of uiMode are compared. UI_MODE_NIGHT_UNDEFINED matches neither
        // case, so the bar colours stay unchanged.
        switch(context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    calendarSettings.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    calendarSettings.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                }
                // setNavigationBarColor exists only from API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    calendarSettings.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    calendarSettings.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    calendarSettings.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    calendarSettings.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                break;
        }
        // show() comes last, so the bar colours are set before the sheet first appears.
        calendarSettings.show();
    }
}
