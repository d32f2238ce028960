package app.qt.valhallafree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Every widget instance opens MainActivity with "notificationIntent" set to "translator".
 */
public class TranslatorAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Define the Intent to be triggered when the widget is clicked
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("notificationIntent", "translator");
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);  // Start the activity in a fresh task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // All widgets use the same request code and an identical intent, so they share one
            // PendingIntent. An explicit mutability flag is required on newer Android versions.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 392480575, intent, PendingIntent.FLAG_IMMUTABLE);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.translator_widget_app_icon);
            views.setOnClickPendingIntent(R.id.search_box_widget3, pendingIntent);

            // Update the widget with the PendingIntent
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
