/*
 * Posts a daily notification named after the current Norse weekday and then re-arms itself for
 * noon the next day. onReceive first has NotificationHelper build and show the notification, then
 * schedules a broadcast back to this same receiver through AlarmManager, so each delivery sets up
 * the next. The pending broadcast uses request code 0, as
 * NotificationsGrabber.getNewDayOfWeekNotifications does, so both refer to one alarm and a new
 * schedule replaces the old. NotificationHelper reads weekday renames from the shared "prefs"
 * preferences and appends a history entry there before posting.
 */
package app.qt.valhallafree;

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

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.createNotification();
        // schedule the next notification for tomorrow at noon
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The hour, minute and second are set on today's date before one day is added, so a
        // delivery at 12:00:03 on a Monday arms the next one for Tuesday at 12:00:00; milliseconds
        // keep the value from getInstance.
        calendar.add(Calendar.DATE, 1);
        Intent intentz = new Intent(context, NotificationReceiver.class);
        // The receiver class and request code match the first alarm armed in NotificationsGrabber,
        // so with FLAG_UPDATE_CURRENT this resolves to that same pending intent and the alarm
        // below replaces it instead of adding another.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?  PendingIntent.getBroadcast(context.getApplicationContext(), 0, intentz, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getBroadcast(context.getApplicationContext(), 0, intentz, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // setAndAllowWhileIdle lets the alarm fire during Doze but with inexact
                    // timing, so the notification can arrive somewhat after noon.
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            } catch (SecurityException e) {
                // The exception is only logged and no next alarm is set, so the daily chain stops
                // until something else arms it again.
                Log.d("ContentValues", "onReceive: " + e);
            }

        }
    }

    /**
     * Every call records one entry in the stored notification history, even when the permission
     * checks further down stop the notification from being posted.
     */
    public static class NotificationHelper {
        private final Context mContext;
        /**
         * Used both by the builder and by the channel registered on API 26 and above; the two must
         * stay equal or notifications go to a channel that does not exist.
         */
        private static String NOTIFICATION_CHANNEL_ID = "10001";

        NotificationHelper(Context context) {
            this.mContext = context;
        }

        public void createNotification() {
            Calendar calendar = Calendar.getInstance();
            String gotoheavenfucknotifications = "Syncing calendar notifications & widgets, don't forget to check out the in-app Calendar to learn more.";

            // Tapping opens MainActivity with the extra notificationIntent set to Norse Calendar;
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK and
            // clears the existing task first.
            Intent GTIntent = new Intent(mContext, MainActivity.class);
            GTIntent.putExtra("notificationIntent", "Norse Calendar");
            GTIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            GTIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pendingNotificationIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Extras do not make pending intents distinct, so request code 0 with MainActivity
                // as target is the same pending intent Notifications.addNotification creates;
                // under FLAG_UPDATE_CURRENT whichever is created last sets the extras both
                // deliver.
                pendingNotificationIntent = PendingIntent.getActivity(mContext, 0, GTIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingNotificationIntent = PendingIntent.getActivity(mContext, 0, GTIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            String weekdatname = "";
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so every value is covered; on
            // a Wednesday it returns 4 and the name becomes Óðinsdagr.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case 1:
                    weekdatname = "Sunnudagr";
                    break;
                case 2:
                    weekdatname = "Mánadagr";
                    break;
                case 3:
                    weekdatname = "Tysdagr";
                    break;
                case 4:
                    weekdatname = "Óðinsdagr";
                    break;
                case 5:
                    weekdatname = "Þórsdagr";
                    break;
                case 6:
                    weekdatname = "Frjádagr";
                    break;
                case 7:
                    weekdatname = "Laugardagr";
                    break;
            }
            SharedPreferences settings;
            settings = mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            // a user-chosen name for the weekday replaces the default one
            if (settings.getString("renamedMonth" + weekdatname, "") != null) {
                // The key is built from the default name, e.g. renamedMonthÓðinsdagr, and a stored
                // empty string leaves the default name in place.
                if (!settings.getString("renamedMonth" + weekdatname,"").isEmpty()) {
                    weekdatname = settings.getString("renamedMonth" + weekdatname,"");
                }
            }

            calendar.get(Calendar.MONTH);
            calendar.get(Calendar.DATE);

            SharedPreferences.Editor editor = settings.edit();
            String things = settings.getString("notificationHistoryString","");
            // An entry is the &newNotificationEntry= marker, then day/month/year with a one-based
            // month and no zero padding, so the fifth of March reads 5/3/ and the year; nothing
            // here trims older entries, so the string only grows.
            String newthings = things + "&newNotificationEntry=" + Calendar.getInstance().get(Calendar.DATE) + "/" + (Calendar.getInstance().get(Calendar.MONTH)+1) + "/" + Calendar.getInstance().get(Calendar.YEAR)  + " Happy " + weekdatname +  "!\n\nCheck out the in-app Calendar to learn more.";
            editor.putString("notificationHistoryString",newthings);
            editor.apply();
            String titlez =   "Blessed " + weekdatname + "!";

            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);
            builder.setSmallIcon(R.drawable.round_calendar_month_white_48dp);
            // Auto-cancel is off, so the notification stays after a tap; the body and the action
            // button fire the same pending intent.
            builder.setContentTitle(titlez)
                    .setContentText(gotoheavenfucknotifications)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(gotoheavenfucknotifications))
                    .setAutoCancel(false)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setContentIntent(pendingNotificationIntent)
                    .addAction(R.mipmap.ic_launcher, mContext.getString(R.string.learn_more),pendingNotificationIntent);

            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Norse Calendar Notifications", NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);


                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                mNotificationManager.createNotificationChannel(notificationChannel);
                // The notification is posted only when both RECEIVE_BOOT_COMPLETED and SET_ALARM
                // are granted; otherwise the method returns quietly after the history entry has
                // already been saved.
                if (!(ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_BOOT_COMPLETED) == PackageManager.PERMISSION_GRANTED)) {
                    return;
                }
                if (!(ContextCompat.checkSelfPermission(mContext, Manifest.permission.SET_ALARM) == PackageManager.PERMISSION_GRANTED)) {
                    return;
                }
                // The fixed id 0 makes each day's notification replace the previous one if it is
                // still showing.
                mNotificationManager.notify(0, builder.build());
            } else {
                // no notification channel is needed before Android O
                if (mNotificationManager != null) {
                    mNotificationManager.notify(0, builder.build());
                }
            }


        }

    }
}
