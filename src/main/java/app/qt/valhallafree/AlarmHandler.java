/*
 * Schedules and cancels one broadcast alarm aimed at WidgetService, due about ten seconds after it
 * is set. Both methods build the PendingIntent from the same component, request code and flags, so
 * cancelAlarmManager matches the alarm that setAlarmManager scheduled.
 */
package app.qt.valhallafree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class AlarmHandler {
    private final Context context;

    public AlarmHandler(Context context) {
        this.context = context;
    }

    public void setAlarmManager() {
        //CREATES AND SETS AN ALARM MANAGER WHICH SENDS A PENDING INTENT TO THE BROADCAST RECIEVER
        Intent intent = new Intent(context, WidgetService.class);
        // Request code 546 and this intent must stay identical in cancelAlarmManager, or the
        // cancel call will not find this pending intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 546, intent, PendingIntent.FLAG_IMMUTABLE);

        Calendar calendarTimeNow = Calendar.getInstance();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Wall-clock now plus 10000 ms, so the alarm is due ten seconds later; RTC_WAKEUP reads it
        // as wall-clock time and wakes the device.
        long newTimeInMilliseconds= calendarTimeNow.getTimeInMillis() + 10000L;

        if (alarmManager != null) {

            // setAndAllowWhileIdle exists from API 23 (M) and can fire while the device idles;
            // older versions use plain set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, newTimeInMilliseconds, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, newTimeInMilliseconds, pendingIntent);
            }
        }
    }

    //CANCELS THE ALARM
    public void cancelAlarmManager() {
        Intent intent = new Intent(context, WidgetService.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 546, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
