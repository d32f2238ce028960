/*
 * Builds the app's dialogs and toasts and keeps the experience-point tally, all through static
 * fields of MainActivity that are persisted with MainActivity.editor. addExperiencePoints scales
 * an award by the current streak, puts a dated line at the front of the history string and adds
 * the award to the running total. showXPDialog later shows that total and history, newest first,
 * in a bottom sheet. startupDialog runs a five-panel first-run wizard whose switches write
 * preferences as they change; when it closes, it fills in fallbacks, marks setup as done and
 * restarts the hosting activity. customToast shows a styled toast, inflated through the activity
 * found behind a context.
 */
package app.qt.valhallafree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Every method except prettyCount and the toast helpers touches MainActivity's static fields, so
 * MainActivity.editor and the string fields these methods parse must be set before any of them
 * runs.
 */
public class Messages {

    Dialog quizDialog;

    /**
     * Shows the total experience followed by one bullet for each history entry in a bottom sheet;
     * it only reads MainActivity state and changes nothing.
     */
    public void showXPDialog(final Context context) {
        final BottomSheetDialog experiencePointsDialog = new BottomSheetDialog(context);
        NestedScrollView experiencePointsBottomSheetNestedScrollView = experiencePointsDialog.findViewById(R.id.text_only_scrollView);
        if (experiencePointsBottomSheetNestedScrollView != null)
            experiencePointsDialog.getBehavior().setPeekHeight(experiencePointsBottomSheetNestedScrollView.getHeight());
        // The findViewById calls below look inside this layout, so they must come after it is set.
        experiencePointsDialog.setContentView(R.layout.activity_text_only);
        // Only the night-mode bits of uiMode are compared; if they are UI_MODE_NIGHT_UNDEFINED,
        // neither case matches and the bars keep the colours the theme gives them.
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                if (Build.VERSION.SDK_INT >= 23) {
                    experiencePointsDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                } else if (Build.VERSION.SDK_INT >= 21) {
                    experiencePointsDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dark_black));
                }
                if (Build.VERSION.SDK_INT >= 21)
                    experiencePointsDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dark_black));
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                if (Build.VERSION.SDK_INT >= 23) {
                    experiencePointsDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                } else if (Build.VERSION.SDK_INT >= 21) {
                    experiencePointsDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                }
                if (Build.VERSION.SDK_INT >= 21)
                    experiencePointsDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));
                break;
        }
        TextView textViewText = experiencePointsDialog.findViewById(R.id.text_only_textView);
        // The total is shown as the stored decimal string, without prettyCount formatting.
        String totalXP = context.getString(R.string.total_experience) + ": " + MainActivity.experiencePoints;
        textViewText.setText(totalXP);
        textViewText.setTextSize(15);
        // Entries are separated by newlines, newest first; trim removes the newline after the last
        // entry, and the -1 limit keeps empty pieces, which the isEmpty check then skips, so "30
        // XP ...\n\n10 XP ..." still gives exactly two bullets.
        for (String string : MainActivity.XPHistory.trim().split("\n", -1))
            if (!string.isEmpty())
                textViewText.setText(textViewText.getText().toString() + "\n\n" + "\u2022" + " " + string);
        experiencePointsDialog.show();
    }

    /**
     * Shortens a count from one thousand upward to one decimal place plus a magnitude letter, and
     * groups smaller values with separators; for example, 1500 gives "1.5k", 1234567 gives "1.2M"
     * and 999 gives "999". Separators and the decimal point follow the default locale, and
     * longValue drops any fraction first.
     */
    public String prettyCount(Number number) {
        char[] suffix = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // floor(log10) is the number of digits minus one: 1500 gives 3 and 999 gives 2.
        int value = (int) Math.floor(Math.log10(numValue));
        // Each suffix step covers three decimal digits, so values 3 to 5 map to base 1 ('k') and 6
        // to 8 map to base 2 ('M').
        int base = value / 3;
        // A long has at most 19 digits, so for positive input value reaches at most 18 and base at
        // most 6, the last of the seven suffix slots; slot 0 is never used here because value must
        // be at least 3.
        if (value >= 3 && base < suffix.length) {
            // Dividing by 10^(3*base) leaves a mantissa of at least 1 and below 1000, printed with
            // one decimal: 1234567 / 10^6 = 1.234567, which prints as "1.2", and then "M" is
            // appended.
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            // Values under 1000 come here and get no suffix; for example, 999 prints as "999" and
            // 5 as "5".
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    /**
     * Adds an award to the stored total and, when the award is non-zero and has a label, records
     * it in the history. The award is first multiplied by the current streak: exp 10 with streak 3
     * adds 30, while streak 0 leaves it at 10. Both stored values are decimal strings, so they are
     * parsed, added and written back as strings.
     */
    public void addExperiencePoints(Context context, int exp, String type) {
        // An empty value counts as zero, so the parseInt calls below always get a number; the
        // total is persisted below, but this streak default stays in memory only.
        if (MainActivity.experiencePoints.isEmpty())
            MainActivity.experiencePoints = "0";
        if (MainActivity.rotdStreak.isEmpty())
            MainActivity.rotdStreak = "0";
        // A streak of 0 means no multiplier, not a zeroed award.
        if (Integer.parseInt(MainActivity.rotdStreak) != 0)
            exp *= Integer.parseInt(MainActivity.rotdStreak);
        // The total below is updated even when this block is skipped, so an award without a label
        // still counts but leaves no history line.
        if (exp != 0 && !type.isEmpty()) {
            int currentYear, currentMonth, currentDay;
            Calendar c = Calendar.getInstance();
            currentYear = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based
            currentMonth = c.get(Calendar.MONTH) + 1;
            currentDay = c.get(Calendar.DAY_OF_MONTH);
            // Builds day/month/year without zero padding, using the device's default calendar and
            // time zone.
            String datetimeFormat = currentDay + "/" + currentMonth + "/" + currentYear;
            // The new line goes in front of the old history and ends in a newline, so the history
            // reads newest first; the editor copy and the field are built from the same old value
            // because the field is only replaced on the next line.
            MainActivity.editor.putString("XPHistory", exp + " XP added for " + type + " " + "(" + datetimeFormat + ")" + "\n" + MainActivity.XPHistory);
            MainActivity.XPHistory = exp + " XP added for " + type + " " + "(" + datetimeFormat + ")" + "\n" + MainActivity.XPHistory;
            MainActivity.editor.apply();
        }
        // The sum is computed twice from the same old total, once for the editor and once for the
        // field, so this write must happen before the field changes: with a total of "40" and exp
        // 30, both become "70".
        MainActivity.editor.putString("experiencePoints", String.valueOf(exp + Integer.parseInt(MainActivity.experiencePoints)));
        MainActivity.experiencePoints = String.valueOf(exp + Integer.parseInt(MainActivity.experiencePoints));
        MainActivity.editor.apply();
    }

    /**
     * Uses Toast.LENGTH_LONG as the duration.
     */
    public static void customToast(Context context, String text) {
        customToast(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Shows text in the app's toast layout for the given Toast duration constant. The context must
     * be an Activity or wrap one, because the inflater and the root-view lookup both come from
     * unwrap.
     */
    public static void customToast(Context context, String text, int length) {
        LayoutInflater inflater = unwrap(context).getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) unwrap(context).findViewById(R.id.toast_layout_root));
        TextView textView = layout.findViewById(R.id.toast_textView);
        textView.setText(text);
        // The toast itself is built from the original context; only inflation and the view lookup
        // go through the activity.
        Toast mToast = new Toast(context);
        mToast.setDuration(length);
        mToast.setView(layout);
        mToast.show();
    }

    /**
     * Peels ContextWrapper layers through getBaseContext until it reaches an Activity.
     */
    private static Activity unwrap(Context context) {
        // The loop stops at the first Activity, or at a context that is neither an Activity nor a
        // wrapper.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // If the walk ends on something that is not an Activity, this cast throws
        // ClassCastException, so callers need an Activity somewhere in the chain.
        return (Activity) context;
    }

    /**
     * Shows the full-screen first-run wizard. Defaults are staged first. Each group of switches
     * then gets listeners that write preferences on every change, and Next and Previous step
     * through five panels in a fixed order. Every way of closing the dialog ends in the dismiss
     * listener, which fills in fallbacks, marks setup as done, applies the editor and restarts the
     * activity, so context must be an Activity.
     */
    public void startupDialog(final Context context) {
        final Dialog startUpDialog = new Dialog(context, R.style.AlertDialog);
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // feature requests once content is set.
        startUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cancel the dialog, and a cancel also dismisses it, so
        // these paths run the dismiss listener and the restart as well.
        startUpDialog.setCancelable(true);
        startUpDialog.setCanceledOnTouchOutside(true);
        startUpDialog.setContentView(R.layout.activity_startup);
        // The current window attributes are copied and widened to fill the screen here, but they
        // are written back only after show() at the end.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(startUpDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        CardView toolbarAppIconCardView = startUpDialog.findViewById(R.id.toolbar_app_icon_cardView);
        // Defaults are staged before any listener exists, so closing the wizard at once with Skip
        // still stores a light background, no fullscreen, all three explore items shown and the
        // norse preference.
        MainActivity.editor.putString("backgroundColor", "Light");
        MainActivity.backgroundColor = "Light";
        MainActivity.editor.putString("isAppFullscreen", "false");
        MainActivity.isAppFullscreen = "false";
        MainActivity.editor.putBoolean("isOldNorseMenuItemShown", true);
        MainActivity.editor.putBoolean("isOldEnglishMenuItemShown", true);
        MainActivity.editor.putBoolean("isCelticMenuItemShown", true);

        MainActivity.editor.putString("preferredReligion", "norse");
        MainActivity.preferredReligion = "norse";

        // Set Theme Chooser
        // DARK THEME
        final SwitchCompat startupDialogDarkThemeSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_theme_dark_switchCompat);
        // LIGHT THEME
        final SwitchCompat startupDialogLightThemeSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_theme_light_mode_switchCompat);
        // FULL SCREEN THEME
        final SwitchCompat startupDialogFullScreenThemeSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_theme_fullscreen_switchCompat);
        // Dark and light act as a pair: turning one on turns the other off, and the other's off
        // branch writes the same value again. Turning dark on makes the light listener write
        // "Dark", and then this branch writes "Dark" too.
        startupDialogDarkThemeSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                startupDialogLightThemeSwitchCompat.setChecked(false);
                MainActivity.editor.putString("backgroundColor", "Dark");
                MainActivity.backgroundColor = "Dark";
            } else {
                MainActivity.editor.putString("backgroundColor", "Light");
                MainActivity.backgroundColor = "Light";
            }
        });
        // Turning light off by hand writes "Dark" even though dark stays unchecked, so with both
        // off the stored value is "Dark", matching the fallback in the dismiss listener.
        startupDialogLightThemeSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                startupDialogDarkThemeSwitchCompat.setChecked(false);
                MainActivity.editor.putString("backgroundColor", "Light");
                MainActivity.backgroundColor = "Light";
            } else {
                MainActivity.editor.putString("backgroundColor", "Dark");
                MainActivity.backgroundColor = "Dark";
            }
        });
        // Fullscreen is not selectable; the switch is always turned back off
        startupDialogFullScreenThemeSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The inner setChecked(false) calls this listener once more with false; the state no
            // longer changes then, so no further callback happens and there is no loop.
            startupDialogFullScreenThemeSwitchCompat.setChecked(false);
        });
        // Half opacity marks this switch as unavailable.
        startupDialogFullScreenThemeSwitchCompat.setAlpha((float) 0.5);
        // Checking light runs its listener; dark is already off, so the dark listener is not
        // called, and "Light" is written again.
        startupDialogLightThemeSwitchCompat.setChecked(true);
        startupDialogFullScreenThemeSwitchCompat.setChecked(false);

        // Set Explore Chooser
        // Old Norse
        final SwitchCompat startupDialogExploreOldNorseSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_explore_old_norse_switchCompat);
        // Old English
        final SwitchCompat startupDialogExploreOldEnglishSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_explore_old_english_switchCompat);
        // Celtic and Gaelic
        final SwitchCompat startupDialogExploreCelticGaelicSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_explore_celtic_gaelic_switchCompat);
        // Each explore switch writes only its own flag on every change; they are independent, so
        // any mix, including none at all, can be chosen here.
        startupDialogExploreOldNorseSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> MainActivity.editor.putBoolean("isOldNorseMenuItemShown", isChecked));
        startupDialogExploreOldEnglishSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> MainActivity.editor.putBoolean("isOldEnglishMenuItemShown", isChecked));
        startupDialogExploreCelticGaelicSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> MainActivity.editor.putBoolean("isCelticMenuItemShown", isChecked));
        // Checking these after the listeners are attached makes the shown state and the stored
        // flags agree at true, matching the defaults above.
        startupDialogExploreOldNorseSwitchCompat.setChecked(true);
        startupDialogExploreOldEnglishSwitchCompat.setChecked(true);
        startupDialogExploreCelticGaelicSwitchCompat.setChecked(true);

        // Set Religion Chooser
        // Old Norse
        final SwitchCompat startupDialogOldNorseSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_old_norse_switchCompat);
        // Old English
        final SwitchCompat startupDialogOldEnglishSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_old_english_switchCompat);
        // Celtic > Old Irish
        final SwitchCompat startupDialogCelticOldIrishSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_celtic_old_irish_switchCompat);
        // Celtic > Gaidhlig
        final SwitchCompat startupDialogCelticGaidhligSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_celtic_gaidhlig_switchCompat);
        // Celtic > Old Irish - Later
        final SwitchCompat startupDialogCelticOldIrishLaterSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_celtic_old_irish_later_switchCompat);
        // Celtic > Irish
        final SwitchCompat startupDialogCelticIrishSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_celtic_irish_switchCompat);
        // Celtic > Manx
        final SwitchCompat startupDialogCelticManxSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_celtic_manx_switchCompat);
        // Celtic > Welsh
        final SwitchCompat startupDialogCelticWelshSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_celtic_welsh_switchCompat);
        // Celtic > Cornish
        final SwitchCompat startupDialogCelticCornishSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_celtic_cornish_switchCompat);
        // Celtic > Breton
        final SwitchCompat startupDialogCelticBretonSwitchCompat = startUpDialog.findViewById(R.id.activity_startup_celtic_breton_switchCompat);
        // The ten religion switches act as a radio group: when one is checked, its listener turns
        // the other nine off and writes its own value, and those nine listeners run with isChecked
        // false and do nothing. Unchecking the active switch by hand writes nothing, so the
        // previous value stays stored and no switch may be checked, a case the dismiss listener
        // handles.
        final CompoundButton.OnCheckedChangeListener oldNorseOnCheckedChangeListener = (buttonView, isChecked) -> {
            if (isChecked) {
                startupDialogOldEnglishSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishLaterSwitchCompat.setChecked(false);
                startupDialogCelticGaidhligSwitchCompat.setChecked(false);
                startupDialogCelticIrishSwitchCompat.setChecked(false);
                startupDialogCelticManxSwitchCompat.setChecked(false);
                startupDialogCelticWelshSwitchCompat.setChecked(false);
                startupDialogCelticCornishSwitchCompat.setChecked(false);
                startupDialogCelticBretonSwitchCompat.setChecked(false);
                MainActivity.editor.putString("preferredReligion", "norse");
                MainActivity.preferredReligion = "norse";
            }
        };
        startupDialogOldNorseSwitchCompat.setOnCheckedChangeListener(oldNorseOnCheckedChangeListener);
        // Same pattern as above; this one stores "germanic".
        final CompoundButton.OnCheckedChangeListener oldEnglishOnCheckedChangeListener = (buttonView, isChecked) -> {
            if (isChecked) {
                startupDialogOldNorseSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishLaterSwitchCompat.setChecked(false);
                startupDialogCelticGaidhligSwitchCompat.setChecked(false);
                startupDialogCelticIrishSwitchCompat.setChecked(false);
                startupDialogCelticManxSwitchCompat.setChecked(false);
                startupDialogCelticWelshSwitchCompat.setChecked(false);
                startupDialogCelticCornishSwitchCompat.setChecked(false);
                startupDialogCelticBretonSwitchCompat.setChecked(false);
                MainActivity.editor.putString("preferredReligion", "germanic");
                MainActivity.preferredReligion = "germanic";
            }
        };
        startupDialogOldEnglishSwitchCompat.setOnCheckedChangeListener(oldEnglishOnCheckedChangeListener);
        // Same pattern; stores "celticOldIrish".
        final CompoundButton.OnCheckedChangeListener celticOldIrishOnCheckedChangeListener = (buttonView, isChecked) -> {
            if (isChecked) {
                startupDialogOldNorseSwitchCompat.setChecked(false);
                startupDialogOldEnglishSwitchCompat.setChecked(false);
                startupDialogCelticGaidhligSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishLaterSwitchCompat.setChecked(false);
                startupDialogCelticIrishSwitchCompat.setChecked(false);
                startupDialogCelticManxSwitchCompat.setChecked(false);
                startupDialogCelticWelshSwitchCompat.setChecked(false);
                startupDialogCelticCornishSwitchCompat.setChecked(false);
                startupDialogCelticBretonSwitchCompat.setChecked(false);
                MainActivity.editor.putString("preferredReligion", "celticOldIrish");
                MainActivity.preferredReligion = "celticOldIrish";
            }
        };
        startupDialogCelticOldIrishSwitchCompat.setOnCheckedChangeListener(celticOldIrishOnCheckedChangeListener);
        // Same pattern; this switch stores the value "celtic".
        final CompoundButton.OnCheckedChangeListener celticGaidhligOnCheckedChangeListener = (buttonView, isChecked) -> {
            if (isChecked) {
                startupDialogOldNorseSwitchCompat.setChecked(false);
                startupDialogOldEnglishSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishLaterSwitchCompat.setChecked(false);
                startupDialogCelticIrishSwitchCompat.setChecked(false);
                startupDialogCelticManxSwitchCompat.setChecked(false);
                startupDialogCelticWelshSwitchCompat.setChecked(false);
                startupDialogCelticCornishSwitchCompat.setChecked(false);
                startupDialogCelticBretonSwitchCompat.setChecked(false);
                MainActivity.editor.putString("preferredReligion", "celtic");
                MainActivity.preferredReligion = "celtic";
            }
        };
        startupDialogCelticGaidhligSwitchCompat.setOnCheckedChangeListener(celticGaidhligOnCheckedChangeListener);
        // Same pattern; stores "celticOldIrishLater".
        final CompoundButton.OnCheckedChangeListener celticOldIrishLaterOnCheckedChangeListener = (buttonView, isChecked) -> {
            if (isChecked) {
                startupDialogOldNorseSwitchCompat.setChecked(false);
                startupDialogOldEnglishSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishSwitchCompat.setChecked(false);
                startupDialogCelticGaidhligSwitchCompat.setChecked(false);
                startupDialogCelticIrishSwitchCompat.setChecked(false);
                startupDialogCelticManxSwitchCompat.setChecked(false);
                startupDialogCelticWelshSwitchCompat.setChecked(false);
                startupDialogCelticCornishSwitchCompat.setChecked(false);
                startupDialogCelticBretonSwitchCompat.setChecked(false);
                MainActivity.editor.putString("preferredReligion", "celticOldIrishLater");
                MainActivity.preferredReligion = "celticOldIrishLater";
            }
        };
        startupDialogCelticOldIrishLaterSwitchCompat.setOnCheckedChangeListener(celticOldIrishLaterOnCheckedChangeListener);
        // Same pattern; stores "celticIrish".
        final CompoundButton.OnCheckedChangeListener celticIrishOnCheckedChangeListener = (buttonView, isChecked) -> {
            if (isChecked) {
                startupDialogOldNorseSwitchCompat.setChecked(false);
                startupDialogOldEnglishSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishSwitchCompat.setChecked(false);
                startupDialogCelticGaidhligSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishLaterSwitchCompat.setChecked(false);
                startupDialogCelticManxSwitchCompat.setChecked(false);
                startupDialogCelticWelshSwitchCompat.setChecked(false);
                startupDialogCelticCornishSwitchCompat.setChecked(false);
                startupDialogCelticBretonSwitchCompat.setChecked(false);
                MainActivity.editor.putString("preferredReligion", "celticIrish");
                MainActivity.preferredReligion = "celticIrish";
            }
        };
        startupDialogCelticIrishSwitchCompat.setOnCheckedChangeListener(celticIrishOnCheckedChangeListener);
        // Same pattern; stores "celticManx".
        final CompoundButton.OnCheckedChangeListener celticManxOnCheckedChangeListener = (buttonView, isChecked) -> {
            if (isChecked) {
                startupDialogOldNorseSwitchCompat.setChecked(false);
                startupDialogOldEnglishSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishSwitchCompat.setChecked(false);
                startupDialogCelticGaidhligSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishLaterSwitchCompat.setChecked(false);
                startupDialogCelticIrishSwitchCompat.setChecked(false);
                startupDialogCelticWelshSwitchCompat.setChecked(false);
                startupDialogCelticCornishSwitchCompat.setChecked(false);
                startupDialogCelticBretonSwitchCompat.setChecked(false);
                MainActivity.editor.putString("preferredReligion", "celticManx");
                MainActivity.preferredReligion = "celticManx";
            }
        };
        startupDialogCelticManxSwitchCompat.setOnCheckedChangeListener(celticManxOnCheckedChangeListener);
        // Same pattern; stores "celticWelsh".
        final CompoundButton.OnCheckedChangeListener celticWelshOnCheckedChangeListener = (buttonView, isChecked) -> {
            if (isChecked) {
                startupDialogOldNorseSwitchCompat.setChecked(false);
                startupDialogOldEnglishSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishSwitchCompat.setChecked(false);
                startupDialogCelticGaidhligSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishLaterSwitchCompat.setChecked(false);
                startupDialogCelticIrishSwitchCompat.setChecked(false);
                startupDialogCelticManxSwitchCompat.setChecked(false);
                startupDialogCelticCornishSwitchCompat.setChecked(false);
                startupDialogCelticBretonSwitchCompat.setChecked(false);
                MainActivity.editor.putString("preferredReligion", "celticWelsh");
                MainActivity.preferredReligion = "celticWelsh";
            }
        };
        startupDialogCelticWelshSwitchCompat.setOnCheckedChangeListener(celticWelshOnCheckedChangeListener);
        // Same pattern; stores "celticCornish".
        final CompoundButton.OnCheckedChangeListener celticCornishOnCheckedChangeListener = (buttonView, isChecked) -> {
            if (isChecked) {
                startupDialogOldNorseSwitchCompat.setChecked(false);
                startupDialogOldEnglishSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishSwitchCompat.setChecked(false);
                startupDialogCelticGaidhligSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishLaterSwitchCompat.setChecked(false);
                startupDialogCelticIrishSwitchCompat.setChecked(false);
                startupDialogCelticManxSwitchCompat.setChecked(false);
                startupDialogCelticWelshSwitchCompat.setChecked(false);
                startupDialogCelticBretonSwitchCompat.setChecked(false);
                MainActivity.editor.putString("preferredReligion", "celticCornish");
                MainActivity.preferredReligion = "celticCornish";
            }
        };
        startupDialogCelticCornishSwitchCompat.setOnCheckedChangeListener(celticCornishOnCheckedChangeListener);
        // Same pattern; stores "celticBreton".
        final CompoundButton.OnCheckedChangeListener celticBretonOnCheckedChangeListener = (buttonView, isChecked) -> {
            if (isChecked) {
                startupDialogOldNorseSwitchCompat.setChecked(false);
                startupDialogOldEnglishSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishSwitchCompat.setChecked(false);
                startupDialogCelticGaidhligSwitchCompat.setChecked(false);
                startupDialogCelticOldIrishLaterSwitchCompat.setChecked(false);
                startupDialogCelticIrishSwitchCompat.setChecked(false);
                startupDialogCelticManxSwitchCompat.setChecked(false);
                startupDialogCelticWelshSwitchCompat.setChecked(false);
                startupDialogCelticCornishSwitchCompat.setChecked(false);
                MainActivity.editor.putString("preferredReligion", "celticBreton");
                MainActivity.preferredReligion = "celticBreton";
            }
        };
        startupDialogCelticBretonSwitchCompat.setOnCheckedChangeListener(celticBretonOnCheckedChangeListener);
        // Starting with Old Norse checked runs its listener, which matches the "norse" default
        // staged above.
        startupDialogOldNorseSwitchCompat.setChecked(true);

        // Manage Notifications
        AppCompatButton startupDialogManageNotificationsAppCompatButton = startUpDialog.findViewById(R.id.activity_startup_religion_chooser_manage_notifications_appCompatButton);
        // Opens the system notification settings screen for this app.
        startupDialogManageNotificationsAppCompatButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // NEW_TASK lets the activity start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both the string-keyed package and uid extras and EXTRA_APP_PACKAGE are set, so the
            // settings screen can find the app whichever form the platform version reads.
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            context.startActivity(intent);
        });
        // Wizard / Tour
        LinearLayout linearLayoutWelcome = startUpDialog.findViewById(R.id.activity_startup_welcome_linearLayout);
        // The welcome panel starts visible, and the other panels keep their layout visibility;
        // Next and Previous assume exactly one panel is visible at a time.
        linearLayoutWelcome.setVisibility(View.VISIBLE);
        LinearLayout linearLayoutReligionChooser = startUpDialog.findViewById(R.id.activity_startup_religion_chooser_linearLayout);
        LinearLayout linearLayoutHideShowExplore = startUpDialog.findViewById(R.id.activity_startup_hide_show_explore_linearLayout);
        LinearLayout linearLayoutTheme = startUpDialog.findViewById(R.id.activity_startup_theme_linearLayout);
        LinearLayout linearLayoutFinish = startUpDialog.findViewById(R.id.activity_startup_finish_linearLayout);
        AppCompatButton appCompatButtonNext = startUpDialog.findViewById(R.id.activity_startup_next);
        AppCompatButton appCompatButtonPrevious = startUpDialog.findViewById(R.id.activity_startup_previous);
        AppCompatButton appCompatButtonSkip = startUpDialog.findViewById(R.id.activity_startup_skip);
        AppCompatButton appCompatButtonWelcomeContinue = startUpDialog.findViewById(R.id.activity_startup_welcome_continue_appCompatButton);
        AppCompatButton appCompatButtonWelcomeSkip = startUpDialog.findViewById(R.id.activity_startup_welcome_skip_appCompatButton);
        // The welcome panel's own buttons pass clicks on to Skip and Next, so that behaviour lives
        // in one place.
        appCompatButtonWelcomeSkip.setOnClickListener(v -> appCompatButtonSkip.performClick());
        appCompatButtonWelcomeContinue.setOnClickListener(v -> appCompatButtonNext.performClick());
        // Previous starts dimmed and disabled because welcome is the first panel; it is enabled
        // when leaving welcome and disabled again on returning there.
        appCompatButtonPrevious.setAlpha((float) 0.5);
        appCompatButtonPrevious.setEnabled(false);
        // One Norse instance serves both navigation listeners for the vibrate call.
        Norse norseInstance = new Norse();

        // Next moves forward one panel in the order welcome, religion, explore, theme, finish: the
        // first visible panel in that order is hidden and the next one fades in, and on finish
        // Next dismisses the dialog.
        appCompatButtonNext.setOnClickListener(v -> {
            norseInstance.vibrate(context);
            if (linearLayoutWelcome.getVisibility() == View.VISIBLE) {
                // Each outgoing panel has its animation cleared before it is hidden, and each
                // incoming panel gets a new fade-in.
                linearLayoutWelcome.clearAnimation();
                linearLayoutWelcome.setVisibility(View.GONE);
                appCompatButtonPrevious.setAlpha((float) 1);
                appCompatButtonPrevious.setEnabled(true);
                linearLayoutReligionChooser.setVisibility(View.VISIBLE);
                linearLayoutReligionChooser.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            } else if (linearLayoutReligionChooser.getVisibility() == View.VISIBLE) {
                linearLayoutReligionChooser.clearAnimation();
                linearLayoutReligionChooser.setVisibility(View.GONE);
                linearLayoutHideShowExplore.setVisibility(View.VISIBLE);
                linearLayoutHideShowExplore.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            } else if (linearLayoutHideShowExplore.getVisibility() == View.VISIBLE) {
                linearLayoutHideShowExplore.clearAnimation();
                linearLayoutHideShowExplore.setVisibility(View.GONE);
                linearLayoutTheme.setVisibility(View.VISIBLE);
                linearLayoutTheme.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            } else if (linearLayoutTheme.getVisibility() == View.VISIBLE) {
                linearLayoutTheme.clearAnimation();
                linearLayoutTheme.setVisibility(View.GONE);
                linearLayoutFinish.setVisibility(View.VISIBLE);
                linearLayoutFinish.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                TextView textViewFinishTick = startUpDialog.findViewById(R.id.activity_startup_finish_tick_textView);
                // The finish tick bounces in each time this panel is reached.
                textViewFinishTick.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce_in));
                // The Next label becomes "done" here, and Previous puts it back.
                appCompatButtonNext.setText(context.getString(R.string.done));
            } else if (linearLayoutFinish.getVisibility() == View.VISIBLE) {
                // Dismissing runs the dismiss listener, which saves the settings and restarts the
                // activity.
                startUpDialog.dismiss();
            }
        });
        // Previous mirrors Next in reverse, from finish back to welcome; it is disabled while
        // welcome is shown, so there is no branch for that panel.
        appCompatButtonPrevious.setOnClickListener(v -> {
            norseInstance.vibrate(context);
            if (linearLayoutFinish.getVisibility() == View.VISIBLE) {
                linearLayoutFinish.clearAnimation();
                linearLayoutFinish.setVisibility(View.GONE);
                linearLayoutTheme.setVisibility(View.VISIBLE);
                linearLayoutTheme.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                // Restores the label that was changed on reaching finish.
                appCompatButtonNext.setText(context.getString(R.string.next));
            } else if (linearLayoutTheme.getVisibility() == View.VISIBLE) {
                linearLayoutTheme.clearAnimation();
                linearLayoutTheme.setVisibility(View.GONE);
                linearLayoutHideShowExplore.setVisibility(View.VISIBLE);
                linearLayoutHideShowExplore.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            } else if (linearLayoutHideShowExplore.getVisibility() == View.VISIBLE) {
                linearLayoutHideShowExplore.clearAnimation();
                linearLayoutHideShowExplore.setVisibility(View.GONE);
                linearLayoutReligionChooser.setVisibility(View.VISIBLE);
                linearLayoutReligionChooser.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            } else if (linearLayoutReligionChooser.getVisibility() == View.VISIBLE) {
                linearLayoutReligionChooser.clearAnimation();
                linearLayoutReligionChooser.setVisibility(View.GONE);
                linearLayoutWelcome.setVisibility(View.VISIBLE);
                linearLayoutWelcome.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                appCompatButtonPrevious.setAlpha((float) 0.5);
                appCompatButtonPrevious.setEnabled(false);
            }
        });
        // Skip dismisses from any panel, keeping the choices made so far plus the staged defaults.
        appCompatButtonSkip.setOnClickListener(view -> startUpDialog.dismiss());
        AppCompatButton appCompatButtonDiscord = startUpDialog.findViewById(R.id.activity_startup_finish_discord_appCompatButton);
        AppCompatButton appCompatButtonTelegram = startUpDialog.findViewById(R.id.activity_startup_finish_telegram_appCompatButton);
        // This link button is hidden, so the listener set on it below cannot be reached from the
        // screen.
        appCompatButtonTelegram.setVisibility(View.GONE);
        AppCompatButton appCompatButtonFinish = startUpDialog.findViewById(R.id.activity_startup_finish_finish_appCompatButton);
        // Opens the link with ACTION_VIEW, which lets the system choose the app that handles it.
        appCompatButtonDiscord.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example/invite"))));
        appCompatButtonTelegram.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://channel.example/news"))));
        // The finish-panel button goes through Next, which is on the finish panel at that point
        // and so dismisses the dialog.
        appCompatButtonFinish.setOnClickListener(view -> appCompatButtonNext.performClick());
        // Runs once on any dismissal and turns the switch states into consistent stored settings
        // before the restart.
        startUpDialog.setOnDismissListener(dialog -> {
            // If every explore item is off, Old Norse is forced back on so that at least one item
            // stays shown.
            if (!startupDialogExploreOldNorseSwitchCompat.isChecked() && !startupDialogExploreOldEnglishSwitchCompat.isChecked() && !startupDialogExploreCelticGaelicSwitchCompat.isChecked())
                MainActivity.editor.putBoolean("isOldNorseMenuItemShown", true);
            // If no religion switch is checked, the preference falls back to "norse".
            if (!startupDialogOldNorseSwitchCompat.isChecked() && !startupDialogOldEnglishSwitchCompat.isChecked() && !startupDialogCelticOldIrishSwitchCompat.isChecked() && !startupDialogCelticGaidhligSwitchCompat.isChecked() && !startupDialogCelticOldIrishLaterSwitchCompat.isChecked() && !startupDialogCelticIrishSwitchCompat.isChecked() && !startupDialogCelticManxSwitchCompat.isChecked() && !startupDialogCelticWelshSwitchCompat.isChecked() && !startupDialogCelticCornishSwitchCompat.isChecked() && !startupDialogCelticBretonSwitchCompat.isChecked()) {
                MainActivity.editor.putString("preferredReligion", "norse");
                MainActivity.preferredReligion = "norse";
            }
            // If neither theme switch is on, the background is "Dark", the same value the light
            // switch's off branch already wrote.
            if (!startupDialogLightThemeSwitchCompat.isChecked() && !startupDialogDarkThemeSwitchCompat.isChecked()) {
                MainActivity.editor.putString("backgroundColor", "Dark");
                MainActivity.backgroundColor = "Dark";
            }
            // These flags record that setup has run; they are written on every dismissal,
            // including Skip and cancel.
            MainActivity.editor.putString("isStartUpDialogShown", "true");
            MainActivity.isStartUpDialogShown = "true";
            MainActivity.editor.putString("religionChosen", "true");
            MainActivity.religionChosen = "true";
            MainActivity.editor.putString("isNotificationsSet", "1");
            MainActivity.isNotificationsSet = "1";
            // Within this method this is the only apply, so it also commits the staged defaults
            // and every value the switch listeners wrote.
            MainActivity.editor.apply();
            // This cast needs context to be the Activity itself, not a wrapper, unlike the unwrap
            // used by customToast.
            Activity activity = (Activity) context;
            // The intent is read before finish so the same activity can be started again with it,
            // rebuilding the screen with the new settings.
            Intent intent = activity.getIntent();
            activity.finish();
            context.startActivity(intent);
        });
        // The bar colours follow the system night mode, not the theme chosen in the wizard.
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                if (Build.VERSION.SDK_INT >= 23) {
                    startUpDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.black));
                } else if (Build.VERSION.SDK_INT >= 21) {
                    startUpDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.black));
                }
                if (Build.VERSION.SDK_INT >= 21)
                    startUpDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.black));
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                if (Build.VERSION.SDK_INT >= 23) {
                    startUpDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                } else if (Build.VERSION.SDK_INT >= 21) {
                    startUpDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                }
                if (Build.VERSION.SDK_INT >= 21)
                    startUpDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));
                break;
        }
        startUpDialog.show();
        Window window = startUpDialog.getWindow();
        // Writes back the copied attributes with MATCH_PARENT width and height and centred
        // gravity, so the dialog fills the screen.
        window.setAttributes(lp);
    }

}
