/*
 * Posts a daily notification holding one randomly chosen Hávamál verse and re-arms itself for 8:00
 * the next day. onReceive shows the notification through NotificationHelperHavamal, then schedules
 * a broadcast back to this receiver with request code 1, the code
 * NotificationsGrabber.getHavamalNotifications also uses, so both share one alarm.
 * createNotification takes the verse text from preferences via getQuoteText, splits it into
 * verses, stores the pick in the history string and under newDailyHavamalNotificationQuote, and
 * posts it with id 1, apart from the weekday notification's id 0.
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
import java.util.Random;

public class NotificationReceiverHavamal  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelperHavamal notificationHelper = new NotificationHelperHavamal(context);
        notificationHelper.createNotification();
        // schedule the next notification for tomorrow at 8 in the morning
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Set on today's date, then moved one day ahead: a delivery at 08:00:02 arms the next for
        // 08:00:00 the following day.
        calendar.add(Calendar.DATE, 1);
        Intent intentz = new Intent(context, NotificationReceiverHavamal.class);
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?  PendingIntent.getBroadcast(context.getApplicationContext(), 1, intentz, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getBroadcast(context.getApplicationContext(), 1, intentz, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            } catch (SecurityException e) {
                // Only logged; without a new alarm the daily chain stops here.
                Log.d("ContentValues", "onReceive: " + e);
            }

        }
    }
    public static class NotificationHelperHavamal {
        private final Context mContext;
        private static String NOTIFICATION_CHANNEL_ID = "10002";

        NotificationHelperHavamal(Context context) {
            this.mContext = context;
        }

        public void createNotification() {
            Intent GTIntent = new Intent(mContext, MainActivity.class);
            GTIntent.putExtra("notificationIntent", "Havamal");
            GTIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            GTIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pendingNotificationIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 1 keeps this launch intent apart from the weekday notification's
                // code 0, which would otherwise resolve to the same pending intent and share its
                // extras.
                pendingNotificationIntent = PendingIntent.getActivity(mContext, 1, GTIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingNotificationIntent = PendingIntent.getActivity(mContext, 1, GTIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            SharedPreferences settings;
            settings = mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            final Random random = new Random();

            // nextInt(80) returns 0 to 79, so randomInt is 1 to 80 and only the first 80 verses
            // can be picked.
            int randomInt = random.nextInt(80)+1;

            // pick the randomInt-th verse of the stored text
            int randomIntIdenitfyInt = 0;
            String sw = "";
            // Verses are the pieces between <br><br> separators, counted from 1, with trailing
            // empty pieces dropped by split; if there are fewer pieces than randomInt, say 50
            // pieces and randomInt 63, or the picked piece is empty, sw stays empty and an empty
            // verse is saved and shown.
            for (String findinghavamal: getQuoteText(mContext).split("<br><br>")) {
                randomIntIdenitfyInt += 1;
                if (randomIntIdenitfyInt == randomInt) {
                    if (!findinghavamal.isEmpty()) {
                        sw = findinghavamal;
                    } else {
                        Log.d("ContentValues", "createNotification: failed to load Hávamál notification (empty)");
                    }
                }
            }


            SharedPreferences.Editor editor = settings.edit();
            String things = settings.getString("notificationHistoryString","");
            String newthings = things +"&newNotificationEntry=" + Calendar.getInstance().get(Calendar.DATE) + "/" + (Calendar.getInstance().get(Calendar.MONTH)+1) + "/" + Calendar.getInstance().get(Calendar.YEAR)  + " Hávamál Poem Of The Day\n\n" + sw;
            editor.putString("notificationHistoryString",newthings);

            String newHavamalQuoteForDay = "";

            newHavamalQuoteForDay = sw;

            // Written even when sw is empty, so on such days this key holds the empty string.
            editor.putString("newDailyHavamalNotificationQuote",newHavamalQuoteForDay);
            editor.apply();
            String titlez =   "Hávamál Poem Of The Day";

            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);
            builder.setSmallIcon(R.drawable.havamal_notification_icon_clear);
            // Single <br> tags inside a verse become line breaks for display only; the saved
            // copies above keep the tags.
            builder.setContentTitle(titlez)
                    .setContentText(sw.replace("<br>","\n"))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(sw.replace("<br>","\n")))
                    .setAutoCancel(false)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(pendingNotificationIntent)
                    .addAction(R.mipmap.ic_launcher, mContext.getString(R.string.havamal),pendingNotificationIntent);

            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Havamal Notifications", NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);


                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                mNotificationManager.createNotificationChannel(notificationChannel);
                // Posting needs RECEIVE_BOOT_COMPLETED and SET_ALARM; a missing one ends the
                // method after the verse and history are already saved.
                if (!(ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_BOOT_COMPLETED) == PackageManager.PERMISSION_GRANTED)) {
                    return;
                }
                if (!(ContextCompat.checkSelfPermission(mContext, Manifest.permission.SET_ALARM) == PackageManager.PERMISSION_GRANTED)) {
                    return;
                }
                mNotificationManager.notify(1, builder.build());
            } else {
                // no notification channel is needed before Android O
                if (mNotificationManager != null) {
                    mNotificationManager.notify(1, builder.build());
                }
            }
        }
        /**
         * Returns the override text whenever it is non-empty, else the default verse text; with
         * neither stored it returns an empty string, which splits into a single empty piece.
         */
        public String getQuoteText(Context context) {
            SharedPreferences settings;
            settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            if (!settings.getString("overridePreferredHavamal", "").isEmpty()) {
                return settings.getString("overridePreferredHavamal", "");
            } else {
                return settings.getString("getHavamalString","");
            }
        }

    }
}
