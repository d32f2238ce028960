/*
 * Posts a daily notification naming the current weekday in one of several Celtic-language forms
 * and reschedules itself for noon the next day. onReceive acts only when the "preferredReligion"
 * preference starts with "celtic". NotificationHelperCeltic reads that preference again to choose
 * a set of day names, appends an entry to the shared "notificationHistoryString" preference and
 * posts the notification. onReceive then arms a one-shot alarm that sends the broadcast back to
 * this receiver. Request code and notification ID 4 and channel "100012" keep it apart from the
 * Anglo-Saxon receiver.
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

public class NotificationReceiverCeltic extends BroadcastReceiver {

    /**
     * Holds only the context passed to it. createNotification does all the work in one call: it
     * chooses the day names, records the history entry and posts the notification.
     */
    public static class NotificationHelperCeltic {

        /**
         * Used both for the builder and for the channel created on O and later. It differs from
         * the Anglo-Saxon "100011", so each receiver's notifications belong to their own channel.
         */
        private static String NOTIFICATION_CHANNEL_ID = "100012";
        private final Context mContext;

        NotificationHelperCeltic(Context context) {
            mContext = context;
        }

        public void createNotification() {
            Calendar calendar = Calendar.getInstance();

            Intent viewIntent = new Intent(mContext, MainActivity.class);

            // The extra tells MainActivity which calendar the notification came from. NEW_TASK is
            // needed to start an activity from a non-activity context, and together with it
            // CLEAR_TASK drops any existing task.
            viewIntent.putExtra("notificationIntent", "Celtic Calendar");
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent viewPendingIntent;

            // PendingIntent.FLAG_IMMUTABLE is used from API 23 on. With request code 4 and
            // FLAG_UPDATE_CURRENT, a later call refreshes this pending intent's extras instead of
            // creating a second one.
            if (Build.VERSION.SDK_INT >= 23) {
                viewPendingIntent = PendingIntent.getActivity(mContext, 4, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                viewPendingIntent = PendingIntent.getActivity(mContext, 4,
                        viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). Every switch below covers
            // all seven, and the final else makes sure one switch runs, so dayString is always
            // replaced.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            String dayString = "";

            // The helper reads the preference itself rather than taking it as an argument. Its ""
            // default differs from onReceive's "norse", but that only matters when the key is
            // absent, and then the final else branch applies.
            SharedPreferences prefs = mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);

            // Each branch matches one exact "preferredReligion" value. The chain is checked in
            // order, and the first equal value chooses the day names.
            if (prefs.getString("preferredReligion", "").equals("celticOldIrish")) {
                switch (dayOfWeek) {
                    case Calendar.SUNDAY:
                        dayString = "Dies scrol";
                        break;
                    case Calendar.MONDAY:
                        dayString = "Diu luna";
                        break;
                    case Calendar.TUESDAY:
                        dayString = "Diu mart";
                        break;
                    case Calendar.WEDNESDAY:
                        dayString = "Diu iath";
                        break;
                    case Calendar.THURSDAY:
                        dayString = "Diu eathamon";
                        break;
                    case Calendar.FRIDAY:
                        dayString = "Diu triach";
                        break;
                    case Calendar.SATURDAY:
                        dayString = "Diu saturn";
                        break;
                }
            } else if (prefs.getString("preferredReligion", "").equals("celticOldIrishLater")) {
                switch (dayOfWeek) {
                    case Calendar.SUNDAY:
                        dayString = "Diu domnica";
                        break;
                    case Calendar.MONDAY:
                        dayString = "Diu luna";
                        break;
                    case Calendar.TUESDAY:
                        dayString = "Diu mart";
                        break;
                    case Calendar.WEDNESDAY:
                        dayString = "Diu cétaín";
                        break;
                    case Calendar.THURSDAY:
                        dayString = "Diu eter dib aínib";
                        break;
                    case Calendar.FRIDAY:
                        dayString = "Diu aíne";
                        break;
                    case Calendar.SATURDAY:
                        dayString = "Diu saturn";
                        break;
                }
            } else if (prefs.getString("preferredReligion", "").equals("celticIrish")) {
                switch (dayOfWeek) {
                    case Calendar.SUNDAY:
                        dayString = "Dé Domhnaigh";
                        break;
                    case Calendar.MONDAY:
                        dayString = "Dé Luain";
                        break;
                    case Calendar.TUESDAY:
                        dayString = "Dé Máirt";
                        break;
                    case Calendar.WEDNESDAY:
                        dayString = "Dé Céadaoin";
                        break;
                    case Calendar.THURSDAY:
                        dayString = "Déardaoin";
                        break;
                    case Calendar.FRIDAY:
                        dayString = "Dé hAoine";
                        break;
                    case Calendar.SATURDAY:
                        dayString = "Dé Sathairn";
                        break;
                }
            } else if (prefs.getString("preferredReligion", "").equals("celticManx")) {
                switch (dayOfWeek) {
                    case Calendar.SUNDAY:
                        dayString = "Jedoonee";
                        break;
                    case Calendar.MONDAY:
                        dayString = "Jelune";
                        break;
                    case Calendar.TUESDAY:
                        dayString = "Jemayrt";
                        break;
                    case Calendar.WEDNESDAY:
                        dayString = "Jecrean";
                        break;
                    case Calendar.THURSDAY:
                        dayString = "Jerdein";
                        break;
                    case Calendar.FRIDAY:
                        dayString = "Jeheiney";
                        break;
                    case Calendar.SATURDAY:
                        dayString = "Jesarn";
                        break;
                }
            } else if (prefs.getString("preferredReligion", "").equals("celticWelsh")) {
                switch (dayOfWeek) {
                    case Calendar.SUNDAY:
                        dayString = "dydd Sul";
                        break;
                    case Calendar.MONDAY:
                        dayString = "dydd Llun";
                        break;
                    case Calendar.TUESDAY:
                        dayString = "dydd Mawrth";
                        break;
                    case Calendar.WEDNESDAY:
                        dayString = "dydd Mercher";
                        break;
                    case Calendar.THURSDAY:
                        dayString = "dydd Iau";
                        break;
                    case Calendar.FRIDAY:
                        dayString = "dydd Gwener";
                        break;
                    case Calendar.SATURDAY:
                        dayString = "dydd Sadwrn";
                        break;
                }
            } else if (prefs.getString("preferredReligion", "").equals("celticCornish")) {
                switch (dayOfWeek) {
                    case Calendar.SUNDAY:
                        dayString = "Dy' Sul";
                        break;
                    case Calendar.MONDAY:
                        dayString = "Dy' Lun";
                        break;
                    case Calendar.TUESDAY:
                        dayString = "Dy' Meurth";
                        break;
                    case Calendar.WEDNESDAY:
                        dayString = "Dy' Mergher";
                        break;
                    case Calendar.THURSDAY:
                        dayString = "Dy' Yow";
                        break;
                    case Calendar.FRIDAY:
                        dayString = "Dy' Gwener";
                        break;
                    case Calendar.SATURDAY:
                        dayString = "Dy' Sadorn";
                        break;
                }
            } else if (prefs.getString("preferredReligion", "").equals("celticBreton")) {
                switch (dayOfWeek) {
                    case Calendar.SUNDAY:
                        dayString = "Disul";
                        break;
                    case Calendar.MONDAY:
                        dayString = "Dilun";
                        break;
                    case Calendar.TUESDAY:
                        dayString = "Dimeurzh";
                        break;
                    case Calendar.WEDNESDAY:
                        dayString = "Dimerc’her";
                        break;
                    case Calendar.THURSDAY:
                        dayString = "Diriaou";
                        break;
                    case Calendar.FRIDAY:
                        dayString = "Digwener";
                        break;
                    case Calendar.SATURDAY:
                        dayString = "Disadorn";
                        break;
                }
            } else {
                switch (dayOfWeek) {
                    case Calendar.SUNDAY:
                        dayString = "Didòmhnaich";
                        break;
                    case Calendar.MONDAY:
                        dayString = "Diluain";
                        break;
                    case Calendar.TUESDAY:
                        dayString = "Dimàirt";
                        break;
                    case Calendar.WEDNESDAY:
                        dayString = "Diciadain";
                        break;
                    case Calendar.THURSDAY:
                        dayString = "Diardaoin";
                        break;
                    case Calendar.FRIDAY:
                        dayString = "Dihaoine";
                        break;
                    case Calendar.SATURDAY:
                        dayString = "Disathairne";
                        break;
                }
            }

            int currentmonth = calendar.get(Calendar.MONTH);

            int currentday = calendar.get(Calendar.DATE);

            // Edits the same "prefs" store the Anglo-Saxon receiver writes to, so both receivers
            // append to one shared history string.
            SharedPreferences.Editor editor = prefs.edit();

            String notificationHistoryString = prefs.getString("notificationHistoryString", "");

            // Appends to whatever is stored, with each entry starting with
            // "&newNotificationEntry=". MONTH is zero-based, hence the + 1. On day 2 of March,
            // index 2, with celticWelsh set on a Sunday, the entry starts "2/3/", then the year,
            // then " Happy dydd Sul!" and two newlines before the closing sentence.
            editor.putString("notificationHistoryString", notificationHistoryString + "&newNotificationEntry=" +
                    String.valueOf(Calendar.getInstance().get(Calendar.DATE)) + "/" +
                    String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1) + "/" +
                    String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) + " " +
                    "Happy " + dayString + "!" + "\n\n" + "Check out the in-app Calendar to learn more.");

            // apply updates the in-memory preferences at once and writes to disk asynchronously. A
            // read that follows sees the appended entry.
            editor.apply();

            NotificationCompat.Builder mBuilder;

            mBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);

            mBuilder.setSmallIcon(R.drawable.round_calendar_month_white_48dp);

            // Tapping the body and tapping the learn-more action open the same pending intent.
            // With auto cancel off, a tap leaves the notification in place.
            mBuilder
                    .setContentTitle("Happy " + dayString + "!")
                    .setContentText("Syncing app notifications & widgets, don't forget to check out the in-app Calendar to learn more.").setStyle(new NotificationCompat.BigTextStyle().bigText("Syncing app notifications & widgets, don't forget to check out the in-app Calendar to learn more."))
                    .setAutoCancel(false).setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(viewPendingIntent)
                    .addAction(R.mipmap.ic_launcher, mContext.getString(R.string.learn_more), viewPendingIntent);

            NotificationManager mNotificationManager = (NotificationManager)

                    mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist from Android O on. The channel is created on every call; for an
            // existing ID, the system keeps the importance it already holds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                assert mNotificationManager != null;
                NotificationChannel notificationChannel = new NotificationChannel
                        (NOTIFICATION_CHANNEL_ID,
                                "Celtic Calendar Notifications", importance);

                notificationChannel.enableLights(true);

                notificationChannel.setLightColor(Color.RED);

                notificationChannel.enableVibration(true);

                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                mNotificationManager.createNotificationChannel(notificationChannel);

                // On O and later, the notification is posted only when both permission checks
                // pass. Below O it is posted whenever the manager is available. ID 4 means each
                // post replaces the previous Celtic one but not the Anglo-Saxon one, which uses 5.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_BOOT_COMPLETED)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.SET_ALARM)
                        == PackageManager.PERMISSION_GRANTED) {
                    mNotificationManager.notify(4, mBuilder.build());
                }
            } else if (mNotificationManager != null) {
                mNotificationManager.notify(4, mBuilder.build());
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // startsWith matches every "celtic" value, including ones the helper has no named set for.
        // The "norse" default means an absent key never matches.
        if (prefs.getString("preferredReligion", "norse").startsWith("celtic")) {
            NotificationHelperCeltic mNotificationHelperCeltic = new NotificationHelperCeltic(context);

            mNotificationHelperCeltic.createNotification();

            // Builds the next trigger time as today at 12:00:00 plus one day. A broadcast at 23:50
            // on a Friday therefore schedules Saturday at 12:00, and one at 08:00 on that Friday
            // does too.
            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.HOUR_OF_DAY, 12);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            Intent receiverIntent = new Intent(context, NotificationReceiverCeltic.class);

            PendingIntent pendingIntent;

            // The target, request code 4 and flags are identical every time, so the system matches
            // the existing PendingIntent. The new alarm replaces any pending one rather than
            // adding a second.
            if (Build.VERSION.SDK_INT >= 23) {
                pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 4, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 4, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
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
