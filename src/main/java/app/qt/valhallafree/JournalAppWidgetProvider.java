/*
 * Fills each home-screen widget instance with a journal layout whose tap opens MainActivity marked
 * with a "journal" extra. Every instance gets the same views and the same pending intent.
 */
package app.qt.valhallafree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class JournalAppWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id in the batch gets an identical RemoteViews, so all instances behave the same.
        for (int appWidgetId: appWidgetIds){
            // Main activity bring forward
            Intent intentSearchSend = new Intent(context, MainActivity.class);
            intentSearchSend.putExtra("notificationIntent","journal");
            // Start the activity in a new, cleared task
            intentSearchSend.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentSearchSend.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The request code is fixed, so every widget shares one PendingIntent. FLAG_IMMUTABLE
            // stops other apps from altering the intent, and Android 12+ requires a mutability
            // flag.
            PendingIntent pendingIntentSearch = PendingIntent.getActivity(context, 348975353, intentSearchSend, PendingIntent.FLAG_IMMUTABLE);

            // Create the journal icon remote
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.journal_widget_app_icon);
            // A tap on this view in the widget layout fires the pending intent.
            remoteView.setOnClickPendingIntent(R.id.search_box_widget_journal, pendingIntentSearch);
            // Push to widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteView);
        }
    }
}
