/*
 * Gives every placed instance of the light search widget a tap target on each update. A tap
 * launches MainActivity in a fresh task, with the extra notificationIntent set to search.
 */
package app.qt.valhallafree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class SearchAppWidgetProvider extends AppWidgetProvider {
@Override
public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

    for (int appWidgetId : appWidgetIds) {
        
        Intent goToMainIntent = new Intent(context, MainActivity.class);
        goToMainIntent.putExtra("notificationIntent", "search");
        // CLEAR_TASK only takes effect together with NEW_TASK; together they replace any existing
        // app task with a new one rooted at MainActivity.
        goToMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        goToMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 5437890 differs from the dark widget's code, so the two otherwise identical
        // intents yield separate PendingIntents. FLAG_IMMUTABLE is required by newer Android
        // versions.
        PendingIntent pendingGoToMainIntent = PendingIntent.getActivity(context, 5437890, goToMainIntent, PendingIntent.FLAG_IMMUTABLE);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.search_widget);

        remoteViews.setOnClickPendingIntent(R.id.search_box_widget, pendingGoToMainIntent);

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
}
}
