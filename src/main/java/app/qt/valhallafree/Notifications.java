/*
 * Posts a one-off notification with a caller-supplied title and message that opens MainActivity
 * when tapped. addNotification registers the channel first on API 26 and above, then posts under a
 * random id, so separate calls normally show side by side instead of replacing each other.
 */
package app.qt.valhallafree;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Random;

public class Notifications {
    public void addNotification(Context context,String title,String message) {


        // On API 26 and above a notification sent to an unregistered channel is not shown, so the
        // channel must exist before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "app.qt.valhallafree.notificationChannelId")
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message);
        builder.setSmallIcon(R.drawable.notifhsjcjdiend);
        // Create the intent that opens the app from the notification
        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent notificationPendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(notificationPendingIntent);
        // Get an instance of the Notification manager
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // nextInt(888889) yields 0 to 888888, so ids fall in 111111 to 999999; two calls that draw
        // the same id leave only the later notification.
        int noteId = 111111 + new Random().nextInt(888889);
        // Build the notification and display it
        mNotificationManager.notify(noteId, builder.build());


    }

    private void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("app.qt.valhallafree.notificationChannelId", "Saved links", importance);
            channel.setDescription("");
            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Registering an id that already exists keeps its importance, so calling this on every
            // post only creates the channel the first time.
            notificationManager.createNotificationChannel(channel);
        }
    }
}
