/*
 * Whenever this receiver gets a broadcast, it holds a short wake lock and asks the Widgets
 * provider to refresh. It sends APPWIDGET_UPDATE with the ids of every placed Widgets instance,
 * then releases the lock.
 */
package app.qt.valhallafree;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class WidgetService extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		WakeLocker.acquire(context);

		Intent myIntent = new Intent(context, Widgets.class);
		myIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");

		AppWidgetManager man = AppWidgetManager.getInstance(context);
		// Gives an empty array when no Widgets instances are placed, and the update broadcast is
		// still sent.
		int[] ids = man.getAppWidgetIds(new ComponentName(context, Widgets.class));

		myIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		context.sendBroadcast(myIntent);

		WakeLocker.release();
	}

}
