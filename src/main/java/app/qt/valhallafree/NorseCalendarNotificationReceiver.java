/*
 * Runs custom calendar reminders: each alarm broadcast scans the saved events, notifies the due
 * ones whose notification flag is on, and schedules the same broadcast for the start of the next
 * minute, so the scan repeats minute by minute. Events share one SharedPreferences string,
 * "customEventsString" in "prefs", split by "&newEvent=" into "&key=value" fields closed by
 * "&endEvent!". NotificationHelper parses each event with regex strips, tests it against the clock
 * and writes the string back: repeating events get their stored date and time moved forward, and
 * others get their notification flag switched off. onReceive calls the helper first and only then
 * re-arms the alarm.
 */
package app.qt.valhallafree;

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
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Random;

public class NorseCalendarNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        //Trigger the notification

        NotificationHelper notificationHelper = new NotificationHelper(context);
        // The incoming "extra" string goes to the helper and is also copied onto the next alarm's
        // intent below, so every link of the chain carries it.
        notificationHelper.createNotification(intent.getStringExtra("extra"));


        //Schedule the next check
        //Get the current time
        final Calendar calendar2 = Calendar.getInstance();
        int hour = calendar2.get(Calendar.HOUR_OF_DAY);
        int minute = calendar2.get(Calendar.MINUTE);

        //Set the notification alarm for one minute from now
        final Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so minute + 1 past 59 rolls into the next hour: at
        // 14:59:40 this becomes 15:00:00. Zeroing the seconds keeps the alarms on minute
        // boundaries.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute + 1);
        calendar.set(Calendar.SECOND, 0);

        PendingIntent pendingIntent;
        Intent intent2 = new Intent(context, NorseCalendarNotificationReceiver.class);
        intent2.putExtra("extra", intent.getStringExtra("extra"));
        // Request code 3 with an intent for this receiver gives the same PendingIntent on every
        // call, and FLAG_UPDATE_CURRENT refreshes its extra, so the alarm set below replaces the
        // pending one instead of adding another. FLAG_IMMUTABLE is only passed from API 23, the
        // level that introduced it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 3, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 3, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            try {

                // setAndAllowWhileIdle lets the alarm fire while the device is in Doze; it exists
                // from API 23, so older levels use plain set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            } catch (SecurityException e) {

                // A SecurityException from the alarm service is only logged, and in that case no
                // next alarm is scheduled.
                Log.d("ContentValues", "onReceive: " + e);
            }
        }

    }

    /**
     * Class that handles the notifications for the custom calendar event(s)
     */
    public static class NotificationHelper {

        /**
         * The builder and the channel created on API 26+ both use this id, so the notification is
         * posted to that channel.
         */
        private static String NOTIFICATION_CHANNEL_ID = "10001";
        private final Context mContext;

        /**
         * The context is used for preferences, the activity intent and the notification service.
         */
        NotificationHelper(Context context) {
            mContext = context;
        }


        /**
         * Create the notification that will fire if the current date matches the imported one in the event string
         */
        public void createNotification(String intentExtra) {
            // One editor is reused for the whole scan; each apply below writes the entire updated
            // batch string.
            SharedPreferences preferences = mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            //get the string of all the user created calendar events
            String batchEvent = preferences.getString("customEventsString", "");

            Log.d("FadeMove", "createNotification: all events = " + batchEvent);

            //loop through the batchEvent to get the individual event
            if (batchEvent != null) {

                // Splitting an empty string, or one starting with the separator, yields an empty
                // piece that the next check skips. The parsing expects each event to start with
                // "&eventTitle=" and to hold title, description, day, month and year in that
                // order, an optional week between the year and the notification flag, then hour,
                // minute and request code in that order, and optional repeat, saved count and
                // saved date fields last before "&endEvent!".
                String[] saved = batchEvent.split("&newEvent=");
                for (String s : saved) {

                    if (!s.isEmpty()) {

                        //get the event day
                        String day = s.replaceAll("(?s)&eventTitle=.*&eventDay=", "");
                        day = day.replaceAll("&eventMonth=.*&endEvent!", "");
                        int eventDay = Integer.parseInt(day);

                        //get the event month
                        String month = s.replaceAll("(?s)&eventTitle=.*&eventMonth=", "");
                        month = month.replaceAll("&eventYear=.*&endEvent!", "");
                        int eventMonth = Integer.parseInt(month);

                        //get the event week
                        int eventWeek = 0;
                        // The week is parsed only when both the week and year keys exist;
                        // otherwise it stays 0, which the weekly test below then counts as already
                        // reached.
                        if (s.contains("&eventWeek=") && s.contains("&eventYear=")) {
                            String week = s.replaceAll("(?s)&eventTitle=.*&eventWeek=", "");
                            week = week.replaceAll("&eventNotification=.*&endEvent!", "");
                            if (!week.isEmpty()) {
                                eventWeek = Integer.parseInt(week);
                            }
                        }

                        //get the event year
                        String year = s.replaceAll("(?s)&eventTitle=.*&eventYear=", "");
                        // The year's closing marker depends on whether a week field follows it,
                        // matching the two layouts an event can have.
                        if (s.contains("&eventWeek=") && s.contains("&eventYear=")) {
                            year = year.replaceAll("&eventWeek=.*&endEvent!", "");
                        } else {
                            year = year.replaceAll("&eventNotification=.*&endEvent!", "");
                        }
                        int eventYear = Integer.parseInt(year);

                        //get the event hour
                        String hour = s.replaceAll("(?s)&eventTitle=.*&eventHour=", "");
                        hour = hour.replaceAll("&eventMinute=.*&endEvent!", "");
                        int eventHour = Integer.parseInt(hour);

                        //get the event minute
                        String minute = s.replaceAll("(?s)&eventTitle=.*&eventMinute=", "");
                        minute = minute.replaceAll("&eventRequestCode=.*&endEvent!", "");
                        int eventMinute = Integer.parseInt(minute);

                        //get the event request code
                        String requestCodeText = s.replaceAll("(?s)&eventTitle=.*&eventRequestCode=", "");
                        //check for contains
                        if (requestCodeText.contains("&eventRepeat=")) {
                            requestCodeText = requestCodeText.replaceAll("&eventRepeat=.*&endEvent!", "");
                        } else {
                            requestCodeText = requestCodeText.replace("&endEvent!", "");
                        }

                        //parse the request code
                        int eventRequestCode = Integer.parseInt(requestCodeText);

                        // A one-off event becomes due once its stored date and time has been
                        // reached. Any of the five repeat
                        // values keeps that first test false.
                        boolean canFire = false;
                        //check if the date has passed
                        final Calendar calendar = Calendar.getInstance();
                        // The clock fields are read once per event; MONTH is zero-based, so the
                        // comparisons below use currentMonth + 1 against the stored one-based
                        // month.
                        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int currentMinute = calendar.get(Calendar.MINUTE);
                        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                        int currentYear = calendar.get(Calendar.YEAR);
                        int currentMonth = calendar.get(Calendar.MONTH);
                        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);

                        //starting situation
                        final Calendar eventCalendar = Calendar.getInstance();
                        // The stored month is one-based, hence eventMonth - 1; clearing the
                        // milliseconds makes an event set for 18:30 count as reached from
                        // 18:30:00.000.
                        eventCalendar.set(eventYear, eventMonth - 1, eventDay, eventHour, eventMinute, 0);
                        eventCalendar.set(Calendar.MILLISECOND, 0);
                        if (!calendar.before(eventCalendar) && !s.contains("&eventRepeat=hourly") && !s.contains("&eventRepeat=daily") && !s.contains("&eventRepeat=weekly") && !s.contains("&eventRepeat=monthly") && !s.contains("&eventRepeat=yearly")) {
                            canFire = true;
                        }

                        // For a repeating event with a saved date, a per-type comparison of the
                        // clock with the stored fields decides instead. Here any repeat value
                        // other than the five names forces canFire to false, even if the one-off
                        // test passed.
                        if (s.contains("&eventRepeat=") && s.contains("&eventRepeatSavedDate=")) {
                            String eventRepeat = s.replaceAll("(?s)&eventTitle=.*&eventRepeat=", "");
                            // The eventRepeat value, for example "daily".
                            eventRepeat = eventRepeat.replaceAll("&eventRepeatSavedCount=.*&endEvent!", "");
                            String eventRepeatSavedDate = s.replaceAll("(?s)&eventTitle=.*&eventRepeatSavedDate=", "");
                            eventRepeatSavedDate = eventRepeatSavedDate.replace("&endEvent!", "");

                            //check hourly
                            if (eventRepeat.equals("hourly")) {

                                // Hourly is due once the stored hour, day and month are reached,
                                // and within the stored hour once the minute is too. With a stored
                                // 14:30, 14:29 is not due, 14:30 is, and 15:05 is because the hour
                                // is past.
                                if (currentHour >= eventHour && currentDay >= eventDay && currentMonth + 1 >= eventMonth) {

                                    if (currentHour > eventHour || currentMinute >= eventMinute) {
                                        canFire = true;

                                    }

                                }
                            } else if (eventRepeat.equals("daily")) {

                                // Daily uses the same time test but also requires the stored year
                                // to be reached.
                                if (currentMonth + 1 >= eventMonth && currentYear >= eventYear && currentDay >= eventDay && currentHour >= eventHour) {

                                    if (currentHour > eventHour || currentMinute >= eventMinute) {
                                        canFire = true;

                                    }

                                }

                            } else if (eventRepeat.equals("weekly")) {

                                // Once the stored week, year and hour are reached, weekly fires
                                // either when the month has moved past the stored one while the
                                // stored day is still ahead of today, or otherwise when the stored
                                // day and time are reached.
                                if (currentWeek >= eventWeek && currentYear >= eventYear && currentHour >= eventHour) {
                                    //if the month has rolled over
                                    if (currentMonth + 1 > eventMonth && eventDay > currentDay) {
                                        Log.d("FadeMove", "createNotification: fired new month weekly repeat");
                                        canFire = true;

                                    } else {
                                        if (currentDay >= eventDay) {
                                            if (currentHour > eventHour || currentMinute >= eventMinute) {
                                                canFire = true;
                                            }

                                        }
                                    }
                                }

                            } else if (eventRepeat.equals("monthly")) {

                                // Monthly and yearly share this test: year, month, day and hour
                                // must all be at or past the stored values, and then the minute
                                // decides within the stored hour.
                                if (currentYear >= eventYear && currentMonth + 1 >= eventMonth && currentDay >= eventDay && currentHour >= eventHour) {

                                    if (currentHour > eventHour || currentMinute >= eventMinute) {
                                        canFire = true;

                                    }

                                }

                            } else if (eventRepeat.equals("yearly")) {

                                if (currentYear >= eventYear && currentMonth + 1 >= eventMonth && currentDay >= eventDay && currentHour >= eventHour) {

                                    if (currentHour > eventHour || currentMinute >= eventMinute) {
                                        canFire = true;

                                    }

                                }

                            } else {
                                canFire = false;
                            }

                        }

                        if (canFire) {

                            // Only events with "&eventNotification=true" are notified. Events with
                            // all three repeat fields get their stored date and time advanced; any
                            // other event has the flag switched to false, so it stays in the
                            // string but is not notified again.
                            if (s.contains("&eventNotification=true")) {
                                //process the saved repeat
                                if (s.contains("&eventRepeat=") && s.contains("&eventRepeatSavedCount=") && s.contains("&eventRepeatSavedDate=")) {

                                    String eventRepeat = s.replaceAll("(?s)&eventTitle=.*&eventRepeat=", "");
                                    eventRepeat = eventRepeat.replaceAll("&eventRepeatSavedCount=.*&endEvent!", "");
                                    String eventRepeatSavedEvent = s.replaceAll("(?s)&eventTitle=.*&eventRepeatSavedCount=", "");
                                    eventRepeatSavedEvent = eventRepeatSavedEvent.replaceAll("&eventRepeatSavedDate=.*&endEvent!", "");
                                    int savedEvent = Integer.parseInt(eventRepeatSavedEvent);
                                    String eventRepeatSavedDate = s.replaceAll("(?s)&eventTitle=.*&eventRepeatSavedDate=", "");
                                    eventRepeatSavedDate = eventRepeatSavedDate.replace("&endEvent!", "");

                                    //preform the saved event count logic
                                    String eventFixed = s;
                                    // Only a stored year equal to the current year is raised by
                                    // one; for any other year replace finds nothing to change.
                                    if (eventRepeat.equals("yearly")) {
                                        String newYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
                                        eventFixed = s.replace("&eventYear=" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), "&eventYear=" + String.valueOf((Calendar.getInstance().get(Calendar.YEAR) + 1)));

                                    } else if (eventRepeat.equals("monthly")) {

                                        //check if it is the 12th month, e.g. december
                                        if (Calendar.getInstance().get(Calendar.MONTH) == 11) {
                                            // In December (MONTH 11), "&eventMonth=12" becomes
                                            // "&eventMonth=1" and the current year is raised by
                                            // one.
                                            String newYear = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
                                            eventFixed = s.replace("&eventMonth=" + newYear, "&eventMonth=1");

                                            //and get the year to increment as well at the same time
                                            newYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                                            eventFixed = eventFixed.replace("&eventYear=" + newYear, "&eventYear=" + String.valueOf((Calendar.getInstance().get(Calendar.YEAR) + 1)));


                                        } else {
                                            //not the 12th month, just increment
                                            String newYear = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);

                                            // Outside December the stored month is matched against
                                            // the current month and raised by one: in March (MONTH
                                            // 2), "&eventMonth=3" becomes "&eventMonth=4".
                                            eventFixed = s.replace("&eventMonth=" + newYear, "&eventMonth=" + String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 2));
                                        }
                                    } else if (eventRepeat.equals("weekly")) {

                                        //check if it is the 52nd weeks, e.g. end of the year
                                        if (Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) == 52) {
                                            // In week 52 the week resets to 1, the stored month to
                                            // 1, and the year is raised by one.
                                            eventFixed = s.replace("&eventWeek=" + eventWeek, "&eventWeek=1");
                                            eventFixed = eventFixed.replace("&eventMonth=" + eventMonth, "&eventMonth=1");

                                            //and get the year to increment as well at the same time
                                            String newYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                                            eventFixed = eventFixed.replace("&eventYear=" + newYear, "&eventYear=" + String.valueOf((Calendar.getInstance().get(Calendar.YEAR) + 1)));


                                        } else {
                                            //not the 52nd week, just increment
                                            String newWeek = String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) + 1);

                                            //get the event day and add seven
                                            int eventDay2 = eventDay + 7;

                                            // Adding seven days can overrun the current month,
                                            // whose length comes from getActualMaximum. In a
                                            // 30-day month a stored day 28 gives 35, so the day
                                            // becomes 5 and the month advances by eventMonth % 12
                                            // + 1, so 12 wraps to 1; only a wrap from 12 also
                                            // raises the year.
                                            if (eventDay2 > Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)) {

                                                eventFixed = s.replace("&eventWeek=" + eventWeek, "&eventWeek=" + String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) + 1));
                                                eventFixed = eventFixed.replace("&eventDay=" + eventDay, "&eventDay=" + String.valueOf(eventDay2 - Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)));
                                                eventFixed = eventFixed.replace("&eventMonth=" + eventMonth, "&eventMonth=" + String.valueOf(eventMonth % 12 + 1));
                                                if (eventMonth == 12) {
                                                    eventFixed = eventFixed.replace("&eventYear=" + eventYear, "&eventYear=" + String.valueOf(eventYear + 1));
                                                }


                                            } else {
                                                // Otherwise the day moves seven ahead, for example
                                                // from 10 to 17, and the week becomes the current
                                                // week plus one.
                                                eventFixed = s.replace("&eventWeek=" + eventWeek, "&eventWeek=" + String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) + 1));
                                                eventFixed = eventFixed.replace("&eventDay=" + eventDay, "&eventDay=" + String.valueOf(eventDay2));

                                            }


                                        }

                                    } else if (eventRepeat.equals("daily")) {

                                        //check if it is the last day of the month+
                                        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)) {

                                            //check if it is the last month of the year
                                            if (Calendar.getInstance().get(Calendar.MONTH) == 11) {
                                                // On the last day of December a daily event's month
                                                // goes from 12 to 1, the current year is raised by
                                                // one and the day resets to 1.
                                                String newDay = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
                                                eventFixed = s.replace("&eventMonth=" + newDay, "&eventMonth=1");

                                                //increment the year as well
                                                newDay = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                                                eventFixed = eventFixed.replace("&eventYear=" + newDay, "&eventYear=" + String.valueOf((Calendar.getInstance().get(Calendar.YEAR) + 1)));

                                                //and reset the day
                                                eventFixed = eventFixed.replace("&eventDay=" + eventDay, "&eventDay=1");


                                            } else {
                                                //not the last month of the year

                                                //get next month
                                                String newDay = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
                                                // On the last day of any other month, the stored
                                                // month matching the current month advances by one
                                                // and the day resets to 1.
                                                eventFixed = s.replace("&eventMonth=" + newDay, "&eventMonth=" + String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 2));

                                                //and reset the day
                                                eventFixed = eventFixed.replace("&eventDay=" + eventDay, "&eventDay=1");

                                            }

                                        } else {

                                            //not the last day of the month
                                            String newDay = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1);
                                            // On any other day the stored day is replaced with
                                            // tomorrow's day of the month; on the 14th it becomes
                                            // 15, whatever day was stored.
                                            eventFixed = s.replace("&eventDay=" + eventDay, "&eventDay=" + String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1));
                                            String result = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1);

                                        }


                                    } else if (eventRepeat.equals("hourly")) {

                                        // At 23:00 the hour resets to 0 and the day moves on, with
                                        // month and year rolling at their ends as in the daily
                                        // case. The hour is reset only when the stored hour is 23.
                                        String newHour;
                                        //check if it is the last hour of the day
                                        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23) {

                                            //need to reset the min and hour count to maintain the same date and time

                                            //check date
                                            if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)) {

                                                //check month
                                                if (Calendar.getInstance().get(Calendar.MONTH) == 11) {

                                                    //increment month
                                                    newHour = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
                                                    eventFixed = s.replace("&eventMonth=" + newHour, "&eventMonth=1");

                                                    //increment the year
                                                    newHour = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                                                    eventFixed = eventFixed.replace("&eventYear=" + newHour, "&eventYear=" + String.valueOf((Calendar.getInstance().get(Calendar.YEAR) + 1)));

                                                    //reset day
                                                    eventFixed = eventFixed.replace("&eventDay=" + eventDay, "&eventDay=1");

                                                    //reset hour
                                                    newHour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                                                    eventFixed = eventFixed.replace("&eventHour=" + newHour, "&eventHour=0");


                                                } else {
                                                    //not the last month of the year


                                                    //increment month
                                                    newHour = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
                                                    eventFixed = s.replace("&eventMonth=" + newHour, "&eventMonth=" + String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 2));

                                                    //reset day
                                                    eventFixed = eventFixed.replace("&eventDay=" + eventDay, "&eventDay=1");

                                                    //reset hour
                                                    newHour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                                                    eventFixed = eventFixed.replace("&eventHour=" + newHour, "&eventHour=0");


                                                }

                                            } else {
                                                //not the last day of the month
                                                //increment the day
                                                newHour = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1);
                                                eventFixed = s.replace("&eventDay=" + eventDay, "&eventDay=" + String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1));

                                                //reset hour
                                                newHour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                                                eventFixed = eventFixed.replace("&eventHour=" + newHour, "&eventHour=0");

                                            }

                                        } else {
                                            //not the last hour of the day

                                            //increment the hour
                                            newHour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1);
                                            // Before 23:00 the stored hour is replaced with the
                                            // next clock hour, so at 9:40 a stored 9 becomes 10,
                                            // and the stored day is set to today's day of the
                                            // month.
                                            eventFixed = s.replace("&eventHour=" + eventHour, "&eventHour=" + String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1));

                                            //update the day just in case there was a day rollover
                                            newHour = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                                            eventFixed = eventFixed.replace("&eventDay=" + eventDay, "&eventDay=" + String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));


                                        }


                                    }

                                    //save the new value to the string
                                    batchEvent = batchEvent.replace(s, eventFixed);
                                    //save the saved event to shared preferences
                                    editor.putString("customEventsString", batchEvent);
                                    // apply writes asynchronously; batchEvent keeps earlier
                                    // events' changes as the loop goes on, so each later save
                                    // includes them.
                                    editor.apply();

                                    // The title and description below are read from the advanced
                                    // event text.
                                    s = eventFixed;


                                } else {
                                    //turn off the notification (no more reminders)
                                    String finalOutput = s.replace("&eventNotification=true", "&eventNotification=false");
                                    // The event text is swapped inside the batch and the whole
                                    // batch is saved, as in the repeating case.
                                    batchEvent = batchEvent.replace(s, finalOutput);
                                    editor.putString("customEventsString", batchEvent);
                                    editor.apply();

                                }

                                //create the notification

                                Log.d("FadeMove", "createNotification: " + s);

                                //get the event title
                                String title = s.replace("&eventTitle=", "");
                                // The title is the text between "&eventTitle=" and
                                // "&eventDescription="; the description below is the text between
                                // that key and "&eventDay=".
                                title = title.replaceAll("(?s)&eventDescription=.*&endEvent!", "");


                                //get the event description
                                String content = s.replaceAll("(?s)&eventTitle=.*&eventDescription=", "");
                                content = content.replaceAll("&eventDay=.*&endEvent!", "");

                                //create the intent needed to start the notification view
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("notificationIntent", "Custom Calendar Event");
                                // NEW_TASK is required to start an activity from a non-activity
                                // context, and CLEAR_TASK, which only takes effect together with
                                // it, clears the existing task so MainActivity starts fresh with
                                // the extra.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                PendingIntent resultIntent;
                                Random random = new Random();
                                // nextInt(8888) gives 0 to 8887, so codes run from 1111 to 9998.
                                // The same code serves as the PendingIntent request code and the
                                // notification id, so two notifications replace each other only
                                // when the draws coincide.
                                int requestCode = random.nextInt(8888) + 1111;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    resultIntent = PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                } else {
                                    resultIntent = PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                }

                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);

                                mBuilder.setSmallIcon(R.drawable.round_calendar_month_white_48dp);

                                NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
                                bigText.bigText(content);
                                // BigTextStyle shows the full description when the notification is
                                // expanded; setAutoCancel(false) keeps it in place after it is
                                // tapped.
                                mBuilder.setContentTitle(title)
                                        .setContentText(content)
                                        .setStyle(bigText)
                                        .setAutoCancel(false)
                                        .setSound(android.provider.Settings.System.DEFAULT_NOTIFICATION_URI)
                                        .addAction(new NotificationCompat.Action(R.drawable.round_calendar_month_white_48dp, "Open", resultIntent))
                                        .setContentIntent(resultIntent);

                                NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                                //if the build is 26 and beyond we need a channel id
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                    // From API 26 a notification needs a channel; creating a
                                    // channel with an id that already exists does not add a second
                                    // one.
                                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Custom Calendar Events", NotificationManager.IMPORTANCE_HIGH);
                                    notificationChannel.enableLights(true);
                                    notificationChannel.setLightColor(Color.RED);
                                    notificationChannel.enableVibration(true);
                                    mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                    mNotificationManager.createNotificationChannel(notificationChannel);

                                    //check permissions
                                    if (ContextCompat.checkSelfPermission(mContext, "android.permission.RECEIVE_BOOT_COMPLETED") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, "com.android.alarm.permission.SET_ALARM") == PackageManager.PERMISSION_GRANTED) {
                                        // On API 26+ the notification is posted only when both
                                        // permission checks report granted; otherwise nothing is
                                        // shown for this event, even though its stored text was
                                        // already updated above.
                                        mNotificationManager.notify(requestCode, mBuilder.build());

                                    }
                                } else {

                                    // Below API 26 there is no channel or permission check; the
                                    // null check on the manager is the only condition.
                                    if (mNotificationManager != null) {
                                        mNotificationManager.notify(requestCode, mBuilder.build());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
