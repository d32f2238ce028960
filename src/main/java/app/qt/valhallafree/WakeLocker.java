/*
 * Keeps at most one partial wake lock in a static field. acquire releases any earlier lock, then
 * takes a new one that times out after 2000 ms, and release drops it and clears the field.
 */
package app.qt.valhallafree;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {
	private static PowerManager.WakeLock wakeLock;

	// Keep the CPU awake for a short while
	public static void acquire(Context context) {
		if (wakeLock != null) wakeLock.release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Widget: wakeLock acquired");

		wakeLock.acquire(2000);
	}

	// Release the wake lock
	public static void release() {
		if (wakeLock != null) wakeLock.release();
		wakeLock = null;
	}
}
