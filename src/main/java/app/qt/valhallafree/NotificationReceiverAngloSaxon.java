/*
 * Posts a daily notification naming the current weekday and reschedules itself for noon the next
 * day. onReceive acts only when the "preferredReligion" preference is "germanic" or "angloSaxon".
 * NotificationHelperAngloSaxon then builds and posts the notification and appends an entry to the
 * shared "notificationHistoryString" preference. After that, onReceive arms a one-shot alarm that
 * delivers the same broadcast back to this receiver. Each alarm is set only inside that branch, so
 * changing the preference to another value ends the chain at the next firing.
 */
package app.qt.valhallafree;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;

public class NotificationReceiverAngloSaxon extends BroadcastReceiver {

    /**
     * Holds only the context it was built with. Request code and notification ID 5 and channel
     * "100011" keep its pending intent and notification apart from the Celtic helper, which uses 4
     * and "100012".
     */
    public static class NotificationHelperAngloSaxon {

        private static String NOTIFICATION_CHANNEL_ID = "100011";
        private final Context mContext;

        NotificationHelperAngloSaxon(Context context) {
            mContext = context;
        }

        public void createNotification() {
            Calendar calendar = Calendar.getInstance();

            Intent viewIntent = new Intent(mContext, MainActivity.class);

            viewIntent.putExtra("notificationIntent", "Anglo-Saxon Calendar");
            // NEW_TASK is needed to start an activity from a receiver's context. Combined with it,
            // CLEAR_TASK drops any existing task, so MainActivity starts fresh with the extra.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent viewPendingIntent;

            // PendingIntent.FLAG_IMMUTABLE is used from API 23 on. FLAG_UPDATE_CURRENT makes a
            // later call with request code 5 refresh the stored extras instead of keeping the old
            // ones.
            if (Build.VERSION.SDK_INT >= 23) {
                viewPendingIntent = PendingIntent.getActivity(mContext, 5, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                viewPendingIntent = PendingIntent.getActivity(mContext, 5,
                        viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            String dayString = "";

            // DAY_OF_WEEK is always one of the seven Calendar constants, and each has a case, so
            // dayString never stays empty.
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayString = "Sunnandæg";
                    break;
                case Calendar.MONDAY:
                    dayString = "Mōnandæg";
                    break;
                case Calendar.TUESDAY:
                    dayString = "Tīwesdæg";
                    break;
                case Calendar.WEDNESDAY:
                    dayString = "Wōdnesdæg";
                    break;
                case Calendar.THURSDAY:
                    dayString = "Þunresdæg";
                    break;
                case Calendar.FRIDAY:
                    dayString = "Frīgedæg";
                    break;
                case Calendar.SATURDAY:
                    dayString = "Sæternesdæg";
                    break;
            }

            int currentmonth = calendar.get(Calendar.MONTH);

            int currentday = calendar.get(Calendar.DATE);

            SharedPreferences prefs = mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            String notificationHistoryString = prefs.getString("notificationHistoryString", "");

            // Appends rather than replaces, so entries build up in one string, each starting with
            // the "&newNotificationEntry=" marker. Calendar.MONTH is zero-based, hence the + 1.
            // January, index 0, is written as 1, so day 5 of January is stored as "5/1/" followed
            // by the year and the message.
            editor.putString("notificationHistoryString", notificationHistoryString + "&newNotificationEntry=" +
                    String.valueOf(Calendar.getInstance().get(Calendar.DATE)) + "/" +
                    String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1) + "/" +
                    String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) + " " +
                    "Happy " + dayString + "!" + "\n\n" + "Check out the in-app Calendar to learn more.");

            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            editor.apply();

            NotificationCompat.Builder mBuilder;

            mBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);

            mBuilder.setSmallIcon(R.drawable.round_calendar_month_white_48dp);

            // Tapping the body and tapping the learn-more action open the same pending intent.
            // With auto cancel off, a tap does not dismiss the notification.
            mBuilder
                    .setContentTitle("Happy " + dayString + "!")
                    .setContentText("Syncing app notifications & widgets, don't forget to check out the in-app Calendar to learn more.")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("Syncing app notifications & widgets, don't forget to check out the in-app Calendar to learn more."))
                    .setAutoCancel(false).setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(viewPendingIntent)
                    .addAction(R.mipmap.ic_launcher, mContext.getString(R.string.learn_more), viewPendingIntent);

            NotificationManager mNotificationManager = (NotificationManager)

                    mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist from Android O on. This one is created on every call; for an ID that
            // already exists, the system keeps the importance it already holds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                assert mNotificationManager != null;
                NotificationChannel notificationChannel = new NotificationChannel
                        (NOTIFICATION_CHANNEL_ID,
                                "Anglo-Saxon Calendar Notifications", importance);

                notificationChannel.enableLights(true);

                notificationChannel.setLightColor(Color.RED);

                notificationChannel.enableVibration(true);

                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                mNotificationManager.createNotificationChannel(notificationChannel);

                // On O and later, the notification is posted only when both permission checks
                // pass. Below O it is posted whenever the manager is available. ID 5 means each
                // new post replaces the previous one from this helper.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_BOOT_COMPLETED)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.SET_ALARM)
                        == PackageManager.PERMISSION_GRANTED) {
                    mNotificationManager.notify(5, mBuilder.build());
                }
            } else if (mNotificationManager != null) {
                mNotificationManager.notify(5, mBuilder.build());
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        if (prefs.getString("preferredReligion", "norse").equals("germanic") || prefs.getString("preferredReligion", "norse").equals("angloSaxon")) {
            NotificationHelperAngloSaxon mNotificationHelperAngloSaxon = new NotificationHelperAngloSaxon(context);

            mNotificationHelperAngloSaxon.createNotification();

            // Builds the next trigger time as today at 12:00:00 plus one day. A broadcast at 09:00
            // or at 14:30 on a Tuesday both schedule Wednesday at 12:00, because the day is added
            // whatever the current time is.
            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.HOUR_OF_DAY, 12);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            Intent receiverIntent = new Intent(context, NotificationReceiverAngloSaxon.class);

            PendingIntent pendingIntent;

            // The target, request code 5 and flags are the same every time, so the system matches
            // the existing PendingIntent. The new alarm then replaces any pending one instead of
            // adding a second.
            if (Build.VERSION.SDK_INT >= 23) {
                pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 5, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 5, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            try {
                if (alarmManager != null) {
                    // setAndAllowWhileIdle lets the RTC_WAKEUP alarm fire during Doze from API 23
                    // on. Older releases use plain set.
                    if (Build.VERSION.SDK_INT >= 23) {
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar
                                .getTimeInMillis(), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar
                                .getTimeInMillis(), pendingIntent);
                    }
                }
            } catch (SecurityException e) {
                Log.d(TAG, "onReceive: " + e);
            }
        }
    }
}
