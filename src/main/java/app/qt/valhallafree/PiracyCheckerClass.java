/*
 * Checks which package installed the app and, unless it is one of four listed store installers,
 * logs an error and may show a restriction dialog. piracyChecker reads the installer name from the
 * package manager. It calls piracyAlert only for a non-null installer outside the list.
 * piracyAlert shows the dialog through Norse and sets the shared static
 * MainActivity.isUsingValhallaFree flag.
 */
package app.qt.valhallafree;

import android.content.Context;
import android.util.Log;

public class PiracyCheckerClass {

    public void piracyChecker(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // Each clause repeats its own null check, and && binds tighter than ||, so a null
        // installer fails every clause and goes to the else branch instead of throwing.
        if (installer != null && installer.equals("com.android.vending")
                || (installer != null && installer.equals("com.google.play"))
                || (installer != null && installer.equals("com.sec.android.app.samsungapps"))
                || (installer != null && installer.equals("com.amazon.venezia"))) {
            Log.i("PiracyChecker", "App installed from " + installer);

        } else {
            Log.e("PiracyChecker", "App not installed from the Play Store, potential piracy detected. " + installer);
            // A null installer, or the literal text "null" in any letter case, is only logged, so
            // the alert is reached only for a named installer that is not in the list.
            if (installer != null && !installer.equalsIgnoreCase("null")) {
                piracyAlert(context, installer);
            }
        }
    }

    private void piracyAlert(Context context, String installer) {
            Norse norse = new Norse();

            // The flag guards the dialog: once it is set to true below, later calls skip the
            // dialog for as long as the static field keeps that value.
            if (MainActivity.isUsingValhallaFree == false) {
                norse.customDialog(context, "Access restricted", "Please ensure the version of the app you are using is downloaded directly from the official Play Store page, if you think this is an error please reach out via the feedback button below and we can then verify the integrity of your application from there.", context.getString(R.string.dismiss), context.getString(R.string.feedback), "piracyFeedback()");
                MainActivity.isUsingValhallaFree = true;
            }

    }

}
