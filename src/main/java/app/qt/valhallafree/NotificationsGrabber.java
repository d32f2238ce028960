/*
 * Arms the alarms that start the two daily notification chains, plus a one-shot alarm for a custom
 * calendar event. The daily methods target NotificationReceiver and NotificationReceiverHavamal
 * with request codes 0 and 1, the same codes those receivers use when re-arming, so calling them
 * again replaces the pending alarm rather than stacking another. Their trigger times are today's
 * 12:00 and 8:00; AlarmManager delivers a time already past right away, and each receiver then
 * schedules the next day itself. Both daily methods store 1 under notificationDate.
 */
package app.qt.valhallafree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class NotificationsGrabber {
    public void getNewDayOfWeekNotifications(Context mContext) {


        SharedPreferences.Editor sharedPrefs = mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();

        final Calendar now = Calendar.getInstance();
        // Only the time of day changes, so a call at 15:30 sets a trigger that passed at noon and
        // the notification arrives almost at once.
        now.set(Calendar.HOUR_OF_DAY, 12);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);

        Intent intentAlarm = new Intent(mContext, NotificationReceiver.class);
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            try {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pendingIntent);
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pendingIntent);


                }

            } catch (SecurityException e) {
                // Only logged; the notificationDate marker below is still written though no alarm
                // was set.
                Log.d("ContentValues", "onReceive: " + e);
            }

        }
        sharedPrefs.putString("notificationDate", "1");
        sharedPrefs.apply();
    }
    public void getHavamalNotifications(Context mContext) {


        SharedPreferences.Editor sharedPrefs = mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();

        final Calendar now = Calendar.getInstance();
        // As above but at 8:00, so any call after 8:00 fires the verse notification almost
        // immediately.
        now.set(Calendar.HOUR_OF_DAY, 8);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);

        Intent intentAlarm = new Intent(mContext, NotificationReceiverHavamal.class);
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getBroadcast(mContext.getApplicationContext(), 1, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getBroadcast(mContext.getApplicationContext(), 1, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            try {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pendingIntent);


                }

            } catch (SecurityException e) {
                Log.d("ContentValues", "onReceive: " + e);
            }

        }
        sharedPrefs.putString("notificationDate", "1");
        sharedPrefs.apply();
    }
    public void getNorseCalendarCustomEventsNotifications(Context mContext,String extra) {
        final Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int min = now.get(Calendar.MINUTE);

        // schedule the alarm one minute from now
        final Calendar nowzz = Calendar.getInstance();
        nowzz.set(Calendar.HOUR_OF_DAY, hour);
        // Adding one to the minute relies on Calendar's lenient rollover: at 10:59 the minute
        // becomes 60, which resolves to 11:00:00, and at 23:59 to 00:00:00 the next day.
        nowzz.set(Calendar.MINUTE, min+1);
        nowzz.set(Calendar.SECOND, 0);

        Intent intentAlarm = new Intent(mContext, NorseCalendarNotificationReceiver.class);
        intentAlarm.putExtra("extra",extra);
        // With request code 3 and the same target, a second call before the first alarm fires
        // reuses this pending intent, replaces its extra under FLAG_UPDATE_CURRENT and moves the
        // alarm, so at most one custom-event alarm is pending.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getBroadcast(mContext.getApplicationContext(), 3, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getBroadcast(mContext.getApplicationContext(), 3, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            try {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nowzz.getTimeInMillis(), pendingIntent);
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, nowzz.getTimeInMillis(), pendingIntent);


                }

            } catch (SecurityException e) {
                Log.d("ContentValues", "onReceive: " + e);
            }


        }
    }
}
