/*
 * Wires every placed calendar widget so that a tap opens the main activity with an extra asking it
 * to show the pagan calendar. Each widget id gets the same single-layout RemoteViews with a click
 * handler on the search box view.
 */
package app.qt.valhallafree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class CalendarAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int i : appWidgetIds) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("notificationIntent", "openpagancalendar");
            // With NEW_TASK, CLEAR_TASK starts the activity in a fresh task, replacing whatever
            // was on the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The request code and the intent are the same for each widget, so all widgets share
            // one PendingIntent.
            PendingIntent playPendingIntent = PendingIntent.getActivity(
                    context, 392487574, intent, PendingIntent.FLAG_IMMUTABLE);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.calendar_widget_app_icon);
            remoteViews.setOnClickPendingIntent(R.id.search_box_widget_calendar, playPendingIntent);

            appWidgetManager.updateAppWidget(i, remoteViews);
        }

    }

}
