/*
 * Drives a first launch through the startup wizard, then a second launch that must land on the
 * filled home screen. The two halves depend on each other: the second launch only skips the wizard
 * because the first one stored "isStartUpDialogShown" as "true" and finished its activity. The
 * home values are checked against what the app saved in MainActivity.prefs, so the test holds
 * whichever rune or article the day produces.
 */
package app.qt.valhallafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheWizardAndTheNextStartTheFilledHomeScreen() throws Exception {
        Activity first = AppHost.launch();
        Dialog wizard = ShadowDialog.getLatestDialog();
        assertTrue(wizard.isShowing());
        // The continue button being shown confirms the dialog is on its welcome page before any
        // Next is pressed.
        assertTrue(wizard.findViewById(R.id.activity_startup_welcome_continue_appCompatButton).isShown());

        // Welcome, tradition, explore sections, theme, finish: the fifth Next completes the wizard.
        for (int page = 0; page < 5; page++) {
            wizard.findViewById(R.id.activity_startup_next).performClick();
        }
        // The clicks post work to the main looper, so the dismissal and the preference write only
        // become visible after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wizard.isShowing());
        assertEquals("true", MainActivity.prefs.getString("isStartUpDialogShown", ""));
        assertTrue(first.isFinishing());

        // AppHost.restart is handed the finished first activity; everything after this point reads
        // state the wizard left behind.
        Activity home = AppHost.restart(first);
        assertFalse(home.isFinishing());
        String rune = MainActivity.prefs.getString("dailyRune", "");
        assertFalse(rune.isEmpty());
        // The rune text is compared with the stored "dailyRune" value, and the empty check above
        // rules out both sides being blank.
        assertEquals(rune, text(home, R.id.main_rotd_imageButton));
        assertEquals(MainActivity.prefs.getString("articleOfTheDay", ""), text(home, R.id.aotd_textView));
        assertTrue(text(home, R.id.activity_main_havamal_random_quote_textView).startsWith("Hávamál"));
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based and is passed through as is, so the expected month prefix
        // is computed for today's date rather than fixed.
        String month = new PaganCalendarGet().getEventMonth(home, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
        assertTrue(text(home, R.id.day_of_week_textView).startsWith(month + ", "));
    }

    /**
     * Casts without checking, so the id must belong to a TextView or a subclass of it.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
