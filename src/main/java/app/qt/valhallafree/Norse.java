/*
 * Gathers the app's shared dialogs, wallpaper theming, history and favourites bookkeeping,
 * notification scheduling, text-to-speech and script translation in one helper that screens create
 * on demand. Many public methods build a Dialog through newDialog, wire its buttons and show it
 * through showDialog, which tints it with the current wallpaper and vibrates; customDialog sends a
 * button press back here through customDialogAction, chosen by the button's label. State lives in
 * MainActivity's static fields (prefs, editor, itemHistory, favouritesString, translateLanguage
 * and others), with the "prefs" SharedPreferences file read when a field is unset, and ttsPosition
 * is static so speech resumes across instances. Translation runs runicTranslation, then
 * translateScript, then toRunes or toLatin, over tables that RuneTables and WordTables build on
 * first use. Calendar dialogs write the keys PaganCalendar reads and recreate that screen on
 * dismissal when something changed.
 */
package app.qt.valhallafree;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.text.HtmlCompat;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Norse {

    private static final String TAG = "Norse";

    public static String passedLocationFromMapString = "";

    public Norse() {
    }

    private static final String PAID_APP_PACKAGE = "app.qt.valhalla";
    /**
     * In the free edition addHistoryItems adds at most this many history rows (indices 0 to 9) and
     * then one unlock row; FREE_FAVOURITES_LIMIT does the same for addFavouriteItems.
     */
    private static final int FREE_HISTORY_LIMIT = 10;
    private static final int FREE_FAVOURITES_LIMIT = 10;
    /**
     * Cap on the titled entries refreshHistoryItems keeps, the new entry included; compassUsed=
     * markers are carried over without counting toward it.
     */
    private static final int HISTORY_MAX_ENTRIES = 500;
    /**
     * Runestones buyHeart deducts for one heart; with fewer than this the purchase is refused.
     */
    private static final int HEART_PRICE_RUNESTONES = 10;

    // Wallpaper key (suffix of the wallpaper_* ids of activity_wallpaper_bottomsheet) ->
    // {view id, colour, gradient end colour or 0 for a plain colour}.
    private static final Map<String, int[]> WALLPAPERS = new LinkedHashMap<>();

    static {
        // The LinkedHashMap keeps insertion order, so showWallpapers lays out the swatches in this
        // order. Each key is what saveTheme stores in currentWallpaper and what themeColour looks
        // up, and a third value of 0 makes wallpaperDrawable use a plain fill instead of a
        // top-to-bottom gradient.
        WALLPAPERS.put("classic_black", new int[]{R.id.wallpaper_classic_black, R.color.black, 0});
        WALLPAPERS.put("classic_dorcha_gorm", new int[]{R.id.wallpaper_classic_dorcha_gorm, R.color.dorcha_gorm, 0});
        WALLPAPERS.put("classic_ivory", new int[]{R.id.wallpaper_classic_ivory, R.color.ivory, 0});
        WALLPAPERS.put("classic_mint", new int[]{R.id.wallpaper_classic_mint, R.color.mint, 0});
        WALLPAPERS.put("classic_orange", new int[]{R.id.wallpaper_classic_orange, R.color.discord_orange, 0});
        WALLPAPERS.put("classic_rose", new int[]{R.id.wallpaper_classic_rose, R.color.rose, 0});
        WALLPAPERS.put("classic_white", new int[]{R.id.wallpaper_classic_white, R.color.white, 0});
        WALLPAPERS.put("dusk", new int[]{R.id.wallpaper_dusk, R.color.very_dark_orange2, R.color.very_dark_blue});
        WALLPAPERS.put("gradient_dark_blue", new int[]{R.id.wallpaper_gradient_dark_blue, R.color.very_dark_blue, R.color.black});
        WALLPAPERS.put("gradient_dark_green", new int[]{R.id.wallpaper_gradient_dark_green, R.color.very_dark_green, R.color.black});
        WALLPAPERS.put("gradient_dark_orange", new int[]{R.id.wallpaper_gradient_dark_orange, R.color.very_dark_orange, R.color.black});
        WALLPAPERS.put("gradient_dark_pink", new int[]{R.id.wallpaper_gradient_dark_pink, R.color.very_dark_pink, R.color.black});
        WALLPAPERS.put("gradient_dark_red", new int[]{R.id.wallpaper_gradient_dark_red, R.color.very_dark_red, R.color.black});
        WALLPAPERS.put("gradient_dark_yellow", new int[]{R.id.wallpaper_gradient_dark_yellow, R.color.very_dark_yellow, R.color.black});
        WALLPAPERS.put("gradient_discord", new int[]{R.id.wallpaper_gradient_discord, R.color.discord_new, R.color.black});
        WALLPAPERS.put("gradient_ocean", new int[]{R.id.wallpaper_gradient_ocean, R.color.ocean, R.color.very_dark_blue});
        WALLPAPERS.put("sky1", new int[]{R.id.wallpaper_sky1, R.color.dull_blue, R.color.ivory});
        WALLPAPERS.put("sky2", new int[]{R.id.wallpaper_sky2, R.color.very_dark_blue, R.color.dull_blue});
    }

    // Offset in MainActivity.ttsText where speech resumes; static because every caller makes a new Norse.
    private static int ttsPosition = 0;

    /*
     * Text utilities
     **/
    public static Spanned fromHtml(String html) {
        // A null argument yields an empty Spanned instead of failing, so callers can pass fields
        // that may be unset.
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static String formatDateToString(Date date) {
        // Null gives an empty string. The pattern writes the day unpadded, the full month name in
        // the device language and a four-digit year. refreshHistoryItems stores this text inside
        // "{date:...}" and addHistoryItems groups rows by it, so entries written under another
        // language keep that language's month name.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(date);
    }

    /*
     * Generic dialog; each button's action follows from its label and the content passed.
     **/
    @SuppressWarnings("ConstantConditions")
    public void customDialog(Context context, String title, String message, String negativeButton, String positiveButton, String content) {
        // A null title becomes empty, so the header text view is cleared rather than keeping the
        // layout's placeholder.
        final Dialog dialog = newDialog(context, R.layout.activity_custom_dialog, title == null ? "" : title);
        TextView bodyTextView = dialog.findViewById(R.id.activity_custom_dialog_body_textView);
        TextView mDialogNo = dialog.findViewById(R.id.activity_custom_dialog_negative_textView_button);
        TextView mDialogOk = dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button);

        // Plain messages keep their line breaks; HTML ones keep their tags and links.
        bodyTextView.setText(fromHtml(message == null ? "" : message.replace("\n", "<br>")));
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Compared with the localised string, so only a dialog opened with exactly that title gets
        // the tap-through.
        if (context.getString(R.string.statistics).equals(title)) {
            // The statistics' figures open the experience-points history.
            bodyTextView.setOnClickListener(view -> new Messages().showXPDialog(context));
        }

        // Copied into an effectively final local, with null read as empty, so both click lambdas
        // can use it and the startsWith checks in customDialogAction never meet null.
        String content1 = content == null ? "" : content;
        // A null or empty label hides its button, which is how callers build a one-button dialog.
        setDialogButton(mDialogNo, negativeButton);
        setDialogButton(mDialogOk, positiveButton);
        // Replaces the plain dismiss that newDialog attached to the negative button: the dialog
        // closes first, then the button's label decides what follows.
        mDialogNo.setOnClickListener(view -> {
            dialog.dismiss();
            customDialogAction(context, negativeButton, content1);
        });
        mDialogOk.setOnClickListener(view -> {
            dialog.dismiss();
            customDialogAction(context, positiveButton, content1);
        });

        showDialog(context, dialog);
    }

    private void setDialogButton(TextView button, String label) {
        if (label == null || label.isEmpty()) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(label);
            button.setVisibility(View.VISIBLE);
        }
    }

    private void customDialogAction(Context context, String label, String content) {
        // Labels are matched against localised strings, except "Calendar settings" and "Buy 1x
        // Heart", which match only when the caller passes that exact English text. An unmatched
        // label does nothing beyond the dismissal already done.
        if (label == null || label.isEmpty() || label.equals(context.getString(R.string.dismiss))) {
            return;
        }
        Log.d(TAG, "customDialogAction: " + label);
        if (label.equals(context.getString(R.string.feedback))) {
            // Also the "piracyFeedback()" action: feedback about the install source.
            showChatOptionsDialog(context);
        } else if (label.equals(context.getString(R.string.share))) {
            share(context, content);
        } else if (label.equals(context.getString(R.string.copy))) {
            copy(context, content);
        } else if (label.equals(context.getString(R.string.norse_calendar))) {
            if (MainActivity.isUsingValhallaFree) {
                premiumDialog(context);
            } else {
                startFrom(context, new Intent(context, PaganCalendar.class));
            }
        } else if (label.equals("Calendar settings")) {
            getCalendarSettingsDialog(context);
        } else if (label.equals(context.getString(R.string.clear_history))) {
            clearHistory(context);
        } else if (label.equals(context.getString(R.string.clear_all_notes))) {
            clearAllNotes(context);
        } else if (label.equals(context.getString(R.string.continue_text))) {
            clearPastCalendarEvents(context, content);
        } else if (label.equals("Buy 1x Heart") && content.equals("buyHeart")) {
            buyHeart(context);
        } else if (label.equals(context.getString(R.string.start)) && (content.startsWith("quizPractise") || content.startsWith("quizCourse"))) {
            // QuizMain parses the stored level as a number, so only the digits are passed on.
            String level = content.replace("quizPractise", "").replace("quizCourse", "");
            // Example: content "quizCourse3" gives level "3" once both prefixes are stripped.
            new QuizBuilder().showQuizMainDialog(context, level);
        }
    }

    private void clearHistory(Context context) {
        // Clears the stored string and the static copy together, so a later refreshHistoryItems
        // starts from nothing rather than from a stale in-memory list.
        preferencesEditor(context).putString("itemHistory", "").apply();
        MainActivity.itemHistory = "";
        // The on-screen list is emptied only when history is the view MainActivity is showing;
        // otherwise mGenericList holds other rows that must stay.
        if ("showHistory".equalsIgnoreCase(MainActivity.tempAction) && MainActivity.mGenericList != null) {
            MainActivity.mGenericList.clear();
            if (MainActivity.mGenericAdapter != null) {
                MainActivity.mGenericAdapter.notifyDataSetChanged();
            }
        }
        Messages.customToast(context, "History cleared");
    }

    private void clearAllNotes(Context context) {
        if (MainActivity.mNotesList != null) {
            MainActivity.mNotesList.clear();
        }
        // Stores an empty JSON array rather than removing the key, so a later read of "task list
        // notes" still finds a list to parse.
        preferencesEditor(context).putString("task list notes", new Gson().toJson(new ArrayList<NotesItem>())).apply();
        if (MainActivity.mNotesAdapter != null) {
            MainActivity.mNotesAdapter.notifyDataSetChanged();
        }
        // The notes list closed before this dialog opened; reopen it, now empty.
        new Notes().showNotesDialog(context);
    }

    private void clearPastCalendarEvents(Context context, String events) {
        // Keeps every repeating event and every event dated today or later, drops dated events
        // before today, and saves the rest to both the static string and "customEventsString".
        // Records are separated by "&newEvent=" and carry &eventTitle=, &eventDay=, &eventMonth=
        // and &eventYear= fields ending in &endEvent!.
        Calendar today = Calendar.getInstance();
        // The time is cleared to midnight, so an event dated today is not before it and survives.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        StringBuilder kept = new StringBuilder();
        int removed = 0;
        for (String record : events.split("&newEvent=")) {
            // A string that starts with the separator splits into an empty first piece, which is
            // skipped.
            if (record.isEmpty()) {
                continue;
            }
            // Repeating events stay; the rest are read as PaganCalendarGet reads them (month 1-based).
            if (!record.contains("&eventRepeat=")) {
                try {
                    // Each field is isolated by deleting everything up to its tag and everything
                    // from the next tag to the end marker; (?s) lets .* cross line breaks in the
                    // title. Example: a record "&eventTitle=X&eventDay=3&eventMonth=4..." gives
                    // day 3 and month 4.
                    int day = Integer.parseInt(record.replaceAll("(?s)&eventTitle=.*&eventDay=", "").replaceAll("&eventMonth=.*&endEvent!", "").trim());
                    int month = Integer.parseInt(record.replaceAll("(?s)&eventTitle=.*&eventMonth=", "").replaceAll("&eventYear=.*&endEvent!", "").trim());
                    int year = Integer.parseInt(record.replaceAll("(?s)&eventTitle=.*&eventYear=", "").replaceAll("&event.*&endEvent!", "").trim());
                    // Month minus one because GregorianCalendar counts months from 0. A record is
                    // dropped only when its date is strictly earlier than today's midnight.
                    if (new GregorianCalendar(year, month - 1, day).before(today)) {
                        removed++;
                        continue;
                    }
                } catch (NumberFormatException e) {
                    // A record whose numbers fail to parse is kept, so this clean-up never
                    // discards data it cannot read.
                    Log.d(TAG, "clearPastCalendarEvents: kept unreadable event: " + e);
                }
            }
            // Kept records get their separator back, so the result has the same shape the split
            // took apart.
            kept.append("&newEvent=").append(record);
        }
        MainActivity.customEventsString = kept.toString();
        preferencesEditor(context).putString("customEventsString", MainActivity.customEventsString).apply();
        Messages.customToast(context, removed + " old events removed");
        // Recreating the activity reloads its calendar from the new string; from a non-activity
        // context nothing is redrawn.
        Activity activity = unwrapActivity(context);
        if (activity != null) {
            activity.recreate();
        }
    }

    private void buyHeart(Context context) {
        // Counts are kept as strings in MainActivity. If either static is unset it is loaded from
        // preferences first, and a missing or non-numeric value counts as 0.
        SharedPreferences prefs = preferences(context);
        if (MainActivity.quizRuneStones == null) {
            MainActivity.quizRuneStones = prefs.getString("quizRuneStones", "");
        }
        if (MainActivity.quizHearts == null) {
            MainActivity.quizHearts = prefs.getString("quizHearts", "");
        }
        int runestones = parseCount(MainActivity.quizRuneStones);
        // Five is the heart cap checked here; a full set refuses the purchase before any
        // runestones are spent.
        if (parseCount(MainActivity.quizHearts) >= 5) {
            Messages.customToast(context, "Your Hearts are already full");
            return;
        }
        if (runestones < HEART_PRICE_RUNESTONES) {
            Messages.customToast(context, "Not enough Runestones, " + HEART_PRICE_RUNESTONES + " are needed for 1x Heart");
            return;
        }
        // Example: 23 runestones become 13. They are written back before QuizBuilder adds the
        // heart, so the two counts change in that order.
        MainActivity.quizRuneStones = String.valueOf(runestones - HEART_PRICE_RUNESTONES);
        // The shared editor is created if unset, so this write does not depend on MainActivity
        // having set it up.
        if (MainActivity.editor == null) {
            MainActivity.editor = prefs.edit();
        }
        MainActivity.editor.putString("quizRuneStones", MainActivity.quizRuneStones).apply();
        new QuizBuilder().addRunestonesOrHearts(context, "hearts");
        Messages.customToast(context, "1x Heart bought");
        Activity activity = unwrapActivity(context);
        if (activity != null) {
            activity.recreate();
        }
    }

    private static int parseCount(String value) {
        // Handles null, empty, padded and non-numeric input: the value is trimmed and parsed, and
        // any NumberFormatException gives 0.
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /*
     * Premium gate: the upsell only; callers decide when it shows.
     **/
    public void premiumDialog(Context context) {
        // Bottom-sheet form of the upsell. It can be cancelled by back press or a tap outside,
        // takes the wallpaper tint with rounded top corners, and vibrates on show.
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View root = LayoutInflater.from(context).inflate(R.layout.activity_premium_new, null);
        dialog.setContentView(root);
        bindPremiumViews(context, root, dialog);
        setWallpaperBottomSheetTint(context, root, dialog);
        dialog.show();
        vibrate(context);
    }

    @SuppressWarnings("ConstantConditions")
    public void premiumDialogNew(Context context) {
        // Centred-dialog form of the same upsell layout; a null title leaves the layout's own
        // title text.
        final Dialog dialog = newDialog(context, R.layout.activity_premium_new, null);
        // The layout that setContentView inflated is the single child of the window's content
        // frame, so child 0 is its root view.
        View root = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Width fills the screen and height wraps the content; the attributes are applied after
        // show(), as showDialog does.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        bindPremiumViews(context, root, dialog);
        setWallpaperDialogTint(context, root, dialog);
        setWallpaperWithStatusBarTint(context, root, dialog);
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        vibrate(context);
    }

    private void bindPremiumViews(Context context, View root, Dialog dialog) {
        // The unlock card takes a tint a shade apart from the wallpaper so it stands out on the
        // tinted sheet.
        CardView unlockCardView = root.findViewById(R.id.unlock_valhalla_button_cardView);
        View unlockButton = root.findViewById(R.id.unlock_valhalla_button);
        TextView notNowButton = root.findViewById(R.id.unlock_premium_main_button2);
        setWallpaperViewTint(context, unlockCardView);
        unlockButton.setOnClickListener(v -> {
            dialog.dismiss();
            // The paid edition's store page, as MainActivity's unlock button opens it.
            try {
                startFrom(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PAID_APP_PACKAGE)));
            } catch (ActivityNotFoundException e) {
                startFrom(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PAID_APP_PACKAGE)));
            }
        });
        // Dismisses only; nothing is stored, so the upsell can show again next time.
        notNowButton.setOnClickListener(v -> dialog.dismiss());
    }

    public void lockFeature(View view) {
        // Only the look: callers keep their own listeners, which show premiumDialog in the free edition.
        if (view != null && MainActivity.isUsingValhallaFree) {
            view.setAlpha(0.5f);
        }
    }

    public void unlockFeature(View view) {
        if (view != null) {
            view.setAlpha(1f);
        }
    }

    /*
     * Wallpapers and theme tints. With no wallpaper and no custom colour every tint keeps the default theme.
     **/
    private static Integer themeColour(Context context) {
        // The wallpaper wins: a known currentWallpaper key gives its colour resource even if a hex
        // is also stored. Next comes a parseable customThemeColourHex; otherwise null, which every
        // tint method reads as "keep the theme". Color.parseColor throws IllegalArgumentException
        // on a malformed string, which is logged and treated as no colour.
        String hex = MainActivity.customThemeColourHex == null ? "" : MainActivity.customThemeColourHex;
        String key = MainActivity.currentWallpaper == null ? "" : MainActivity.currentWallpaper;
        int[] entry = WALLPAPERS.get(key);
        if (entry != null) {
            return ContextCompat.getColor(context, entry[1]);
        }
        if (!hex.isEmpty()) {
            try {
                return Color.parseColor(hex);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "themeColour: bad colour " + hex);
            }
        }
        return null;
    }

    /**
     * A wallpaper with a gradient end fades from colour at the top to that end colour at the
     * bottom. A null entry or an end of 0 gives a flat fill of colour, and null radii leave square
     * corners.
     */
    private static GradientDrawable wallpaperDrawable(Context context, int[] entry, int colour, float[] radii) {
        GradientDrawable drawable;
        if (entry != null && entry[2] != 0) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{colour, ContextCompat.getColor(context, entry[2])});
        } else {
            drawable = new GradientDrawable();
            drawable.setColor(colour);
        }
        if (radii != null) {
            drawable.setCornerRadii(radii);
        }
        return drawable;
    }

    private static void applyWallpaperBackground(Context context, View view, float[] radii) {
        // Nothing happens without a theme colour or a view.
        Integer colour = themeColour(context);
        if (view == null || colour == null) {
            return;
        }
        int[] entry = WALLPAPERS.get(MainActivity.currentWallpaper == null ? "" : MainActivity.currentWallpaper);
        // A CardView takes only a flat colour here, so gradient wallpapers show their top colour
        // on cards and the radii are not applied.
        if (view instanceof CardView) {
            ((CardView) view).setCardBackgroundColor(colour);
        } else {
            view.setBackground(wallpaperDrawable(context, entry, colour, radii));
        }
    }

    private static boolean isLightColour(int colour) {
        // Relative luminance runs from 0 (black) to 1 (white); above 0.5 counts as light, and
        // callers then use black text and dark system-bar icons.
        return ColorUtils.calculateLuminance(colour) > 0.5;
    }

    private static float[] cornerRadii(Context context, boolean bottomToo) {
        // 24 dp converted to pixels, e.g. 48 px at density 2.0. The eight values are x/y pairs for
        // top-left, top-right, bottom-right and bottom-left, so bottomToo false rounds only the
        // top, as a bottom sheet needs.
        float r = 24 * context.getResources().getDisplayMetrics().density;
        float b = bottomToo ? r : 0;
        return new float[]{r, r, r, r, b, b, b, b};
    }

    public void setWallpaperWithStatusBarTint(Context context, View view, Dialog dialog) {
        Integer colour = themeColour(context);
        if (colour == null) {
            return;
        }
        Activity activity = unwrapActivity(context);
        // Uses the dialog's own window when one is given, otherwise the hosting activity's; with
        // neither, only the background is tinted.
        Window window = dialog != null ? dialog.getWindow() : (activity != null ? activity.getWindow() : null);
        if (window != null) {
            // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not draw the status-bar
            // colour set next.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(colour);
            // A light status-bar appearance means dark icons, chosen so they stay readable on the
            // tint.
            new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(isLightColour(colour));
        }
        // Rounded on all corners inside a dialog; square when tinting an activity's own view.
        applyWallpaperBackground(context, view, dialog != null ? cornerRadii(context, true) : null);
    }

    public void setWallpaperWithNavigationBarTint(Context context, View root) {
        Integer colour = themeColour(context);
        if (colour == null) {
            return;
        }
        // For an activity screen the root gets square corners and the activity's navigation bar
        // takes the tint; a non-activity context tints only the root.
        applyWallpaperBackground(context, root, null);
        Activity activity = unwrapActivity(context);
        if (activity != null) {
            Window window = activity.getWindow();
            // The navigation-bar icons turn dark on a light colour and light on a dark one.
            window.setNavigationBarColor(colour);
            new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightNavigationBars(isLightColour(colour));
        }
    }

    public void setWallpaperDialogTint(Context context, View root, Dialog dialog) {
        Integer colour = themeColour(context);
        if (colour == null) {
            return;
        }
        // Dialog content is rounded on every corner, and the navigation-bar tint goes to the
        // dialog's own window.
        applyWallpaperBackground(context, root, cornerRadii(context, true));
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setNavigationBarColor(colour);
            new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightNavigationBars(isLightColour(colour));
        }
    }

    public void setWallpaperBottomSheetTint(Context context, View sheetContent, BottomSheetDialog dialog) {
        Integer colour = themeColour(context);
        if (colour == null) {
            return;
        }
        // Only the top corners are rounded, since a bottom sheet sits on the screen's lower edge.
        applyWallpaperBackground(context, sheetContent, cornerRadii(context, false));
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setNavigationBarColor(colour);
            new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightNavigationBars(isLightColour(colour));
        }
    }

    public void setWallpaperViewTint(Context context, View view) {
        Integer colour = themeColour(context);
        if (view == null || colour == null) {
            return;
        }
        // A shade apart from the wallpaper, so the widget stands out against it.
        int tint = ColorUtils.blendARGB(colour, isLightColour(colour) ? Color.BLACK : Color.WHITE, 0.12f);
        // Example: black blends 12% toward white, to about (30, 30, 30); a light wallpaper blends
        // toward black instead.
        if (view instanceof CardView) {
            ((CardView) view).setCardBackgroundColor(tint);
        } else {
            // Non-card views get a tint list rather than a new background, so their own drawable
            // and shape stay.
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(tint));
        }
    }

    public void showWallpapers(Context context) {
        // Each swatch previews its own wallpaper, not the current one. A tap saves that key with
        // an empty hex, which drops any custom colour.
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View root = LayoutInflater.from(context).inflate(R.layout.activity_wallpaper_bottomsheet, null);
        dialog.setContentView(root);

        for (Map.Entry<String, int[]> wallpaper : WALLPAPERS.entrySet()) {
            TextView swatch = root.findViewById(wallpaper.getValue()[0]);
            // Each swatch uses its own colour resource, whatever the current theme is.
            int colour = ContextCompat.getColor(context, wallpaper.getValue()[1]);
            swatch.setBackground(wallpaperDrawable(context, wallpaper.getValue(), colour, cornerRadii(context, true)));
            // Text is black on light swatches and white on dark ones.
            swatch.setTextColor(isLightColour(colour) ? Color.BLACK : Color.WHITE);
            String key = wallpaper.getKey();
            swatch.setOnClickListener(v -> {
                dialog.dismiss();
                saveTheme(context, key, "");
            });
        }

        // The custom entry opens the colour sliders instead of saving a preset.
        TextView custom = root.findViewById(R.id.wallpaper_custom);
        custom.setOnClickListener(v -> {
            dialog.dismiss();
            showCustomThemeDialog(context);
        });

        setWallpaperBottomSheetTint(context, root, dialog);
        dialog.show();
        vibrate(context);
    }

    private void showCustomThemeDialog(Context context) {
        // The sliders start at the current theme colour, or at rgb(60, 90, 120) when there is
        // none. The chosen colour is stored without alpha as six upper-case hex digits, e.g.
        // rgb(60, 90, 120) becomes "#3C5A78", with an empty wallpaper key so themeColour falls
        // through to the hex.
        Integer current = themeColour(context);
        showColourDialog(context, null, current != null ? current : Color.rgb(60, 90, 120),
                colour -> saveTheme(context, "", String.format(Locale.US, "#%06X", colour & 0xFFFFFF)));
    }

    /** Red, green and blue sliders previewed on the title; the positive button hands the colour on. */
    private void showColourDialog(Context context, String title, int start, Consumer<Integer> chosen) {
        // A null title leaves the layout's own text on the preview.
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_theme, title);
        TextView preview = dialog.findViewById(R.id.activity_custom_dialog_title_textView);
        SeekBar[] bars = {dialog.findViewById(R.id.activity_custom_dialog_seekBar_red),
                dialog.findViewById(R.id.activity_custom_dialog_seekBar_green), dialog.findViewById(R.id.activity_custom_dialog_seekBar_blue)};
        // These are the starting channels; the alpha of start is ignored, because the preview is
        // built with Color.rgb.
        int[] components = {Color.red(start), Color.green(start), Color.blue(start)};
        Runnable showPreview = () -> {
            int colour = Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
            preview.setBackgroundColor(colour);
            preview.setTextColor(isLightColour(colour) ? Color.BLACK : Color.WHITE);
        };
        // One listener serves all three bars; any change recomputes the colour from all of them.
        SeekBar.OnSeekBarChangeListener listener = onProgressChanged(showPreview);
        for (int i = 0; i < bars.length; i++) {
            // setMax comes before setProgress; otherwise a starting channel above the bar's
            // default maximum would be clamped. Each bar's listener is attached after its own
            // progress is set, so the setup triggers no callbacks.
            bars[i].setMax(255);
            bars[i].setProgress(components[i]);
            bars[i].setOnSeekBarChangeListener(listener);
        }
        // Paints the preview once for the starting colour, since no callback ran during setup.
        showPreview.run();
        dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button).setOnClickListener(view -> {
            dialog.dismiss();
            // The colour is read from the bars at the moment of the press and handed on after the
            // dialog closes.
            chosen.accept(Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress()));
        });
        showDialog(context, dialog);
    }

    private static SeekBar.OnSeekBarChangeListener onProgressChanged(Runnable action) {
        // Runs action on every progress change, user drags and setProgress calls alike, because
        // fromUser is not checked. Callers attach it after their initial setProgress so that
        // loading values does not trigger it.
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                action.run();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
    }

    private void saveTheme(Context context, String wallpaper, String colourHex) {
        // Both fields are overwritten together; with the two callers here one of the pair is
        // always empty, so a single source decides the theme. Recreating the activity applies the
        // new tints to every view.
        MainActivity.currentWallpaper = wallpaper;
        MainActivity.customThemeColourHex = colourHex;
        preferencesEditor(context)
                .putString("currentWallpaper", wallpaper)
                .putString("customThemeColourHex", colourHex)
                .apply();
        Activity activity = unwrapActivity(context);
        if (activity != null) {
            activity.recreate();
        }
    }

    /*
     * Misc
     **/
    @SuppressWarnings("deprecation")
    public void vibrate(Context context) {
        // Uses the static setting when set, otherwise the stored "hapticFeedback", which defaults
        // to "true". Only the exact string "true" vibrates.
        String haptic = MainActivity.hapticFeedback;
        if (haptic == null || haptic.isEmpty()) {
            haptic = preferences(context).getString("hapticFeedback", "true");
        }
        if (!"true".equals(haptic)) {
            return;
        }
        try {
            Vibrator vibrator;
            // Android 12 and later get the vibrator through VibratorManager; older versions use
            // the deprecated single-service lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                VibratorManager manager = (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                vibrator = manager == null ? null : manager.getDefaultVibrator();
            } else {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (vibrator == null || !vibrator.hasVibrator()) {
                return;
            }
            // A 25 ms pulse at the device's default strength; before Android 8 the plain duration
            // call does the same.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(25);
            }
        } catch (SecurityException e) {
            Log.d(TAG, "vibrate: " + e);
        }
    }

    public void loadCustomTab(Context context, String url, String title) {
        // Resolution order: the trimmed url; else the title's authorLink from ReaderPageData;
        // else, when there is a title, a ReaderPage search for it. Only http or https links reach
        // a browser.
        String link = url == null ? "" : url.trim();
        if (link.isEmpty() && title != null && !title.isEmpty()) {
            link = new ReaderPageData().getCreditInfo(title, "authorLink");
        }
        if (link.isEmpty()) {
            // No link for this entry (e.g. a rune): open it in ReaderPage as the other entry points do.
            if (title != null && !title.isEmpty()) {
                preferencesEditor(context)
                        .putString("getReaderPageTitle", title)
                        .putString("getReaderPageAction", "search")
                        .apply();
                startFrom(context, new Intent(context, ReaderPage.class));
            }
            return;
        }
        Uri uri = Uri.parse(link);
        // Anything that is not http or https is refused; the toast appears only when an activity
        // hosts the context.
        if (!"https".equalsIgnoreCase(uri.getScheme()) && !"http".equalsIgnoreCase(uri.getScheme())) {
            Log.d(TAG, "loadCustomTab: not a link: " + link);
            if (unwrapActivity(context) != null) {
                Messages.customToast(context, "No link available");
            }
            return;
        }
        try {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setShowTitle(true).build();
            // Starting a Custom Tab from a non-activity context needs a new task, as startFrom
            // does for plain intents.
            if (unwrapActivity(context) == null) {
                customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            customTabsIntent.launchUrl(context, uri);
        } catch (ActivityNotFoundException e) {
            try {
                startFrom(context, new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e2) {
                Log.d(TAG, "loadCustomTab: no browser for " + link);
            }
        }
    }

    public void animateText(TextView textView) {
        // Cycles the search bar between its own text and example queries until the view is detached.
        List<String> names = new ArrayList<>();
        // Example queries come from ContentNames, split on "(break)" with blanks dropped; with
        // none, or with no view, nothing animates.
        for (String name : ContentNames.allNames().split("\\(break\\)")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        if (textView == null || names.isEmpty()) {
            return;
        }
        Context context = textView.getContext();
        // The view's text at the start is captured and restored on every other swap and on detach.
        CharSequence original = textView.getText();
        Handler handler = new Handler(Looper.getMainLooper());
        Random random = new Random();
        // Single-element arrays let the lambdas change the flag and let step refer to itself when
        // it reposts.
        boolean[] showingExample = {false};
        Runnable[] step = new Runnable[1];
        step[0] = () -> {
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The swap happens when the fade-out ends, so the text changes while it is
                    // invisible and then fades back in. Every other cycle shows the search label
                    // with a random name, and the cycles in between show the original text.
                    showingExample[0] = !showingExample[0];
                    textView.setText(showingExample[0]
                            ? context.getString(R.string.search) + " " + names.get(random.nextInt(names.size()))
                            : original);
                    textView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            textView.startAnimation(fadeOut);
            // Reposting at the start of the fade makes the period 4000 ms from one fade-out to the
            // next, independent of the animation's length.
            handler.postDelayed(step[0], 4000);
        };
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Queued steps are cleared before posting, so reattaching never runs two loops on
                // the same handler.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(step[0], 4000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // On detach the loop stops and the view is left showing its original text, ready
                // for a restart on reattach.
                handler.removeCallbacksAndMessages(null);
                textView.clearAnimation();
                textView.setText(original);
                showingExample[0] = false;
            }
        });
        // A view that is not yet attached starts the loop through the attach callback instead.
        if (ViewCompat.isAttachedToWindow(textView)) {
            handler.postDelayed(step[0], 4000);
        }
    }

    public void forceCloseApplication(Context context) {
        // Restarts the app so theme, language and religion changes apply everywhere.
        // The process lives on, so the home Hávamál label is cleared for the new language's version.
        MainActivity.setHomePageHavamalVersion = "";
        // The package's launch intent, or MainActivity directly if the launcher entry cannot be
        // resolved.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(context, MainActivity.class);
        }
        // CLEAR_TASK with NEW_TASK starts a fresh task in place of the old one; finishAffinity
        // then closes this activity and the ones below it in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Activity activity = unwrapActivity(context);
        if (activity != null) {
            activity.finishAffinity();
        }
    }

    public void resetNotifications(Context context) {
        Activity activity = unwrapActivity(context);
        // Android 13 (API 33) needs POST_NOTIFICATIONS. Without it nothing is scheduled: an
        // activity context asks for it with request code 420 and returns, and other contexts just
        // return.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            // MainActivity schedules and stores "241" in its request-420 callback; elsewhere the next tap does.
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 420);
            }
            return;
        }
        AlarmHandler alarmHandler = new AlarmHandler(context);
        alarmHandler.cancelAlarmManager();
        alarmHandler.setAlarmManager();
        NotificationsGrabber notificationsGrabber = new NotificationsGrabber();
        notificationsGrabber.getNewDayOfWeekNotifications(context);
        notificationsGrabber.getHavamalNotifications(context);
        // The chosen tradition's own noon greeting; its receiver re-arms itself while that tradition stays chosen.
        String religion = preferences(context).getString("preferredReligion", "norse");
        // Only these traditions get a noon greeting: "germanic" and "angloSaxon" use the
        // Anglo-Saxon receiver and any "celtic…" value uses the Celtic one; "norse" gets none.
        if (religion.equals("germanic") || religion.equals("angloSaxon") || religion.startsWith("celtic")) {
            boolean celtic = religion.startsWith("celtic");
            Calendar noon = Calendar.getInstance();
            noon.set(Calendar.HOUR_OF_DAY, 12);
            noon.set(Calendar.MINUTE, 0);
            noon.set(Calendar.SECOND, 0);
            // Example: at 15:00 today's noon has passed, so the alarm is set for noon tomorrow; at
            // 11:00 it fires today. A noon equal to now also moves to tomorrow.
            if (noon.getTimeInMillis() <= System.currentTimeMillis()) {
                noon.add(Calendar.DAY_OF_MONTH, 1);
            }
            Intent greeting = new Intent(context, celtic ? NotificationReceiverCeltic.class : NotificationReceiverAngloSaxon.class);
            // Request codes 4 and 5 keep the two greetings as separate PendingIntents.
            // FLAG_UPDATE_CURRENT reuses an existing one with the same code, and a mutability flag
            // such as FLAG_IMMUTABLE is required from Android 12 on.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), celtic ? 4 : 5, greeting,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From Android 6, setAndAllowWhileIdle lets the alarm fire while the device is
                // idle (Doze); earlier versions use set().
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, noon.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, noon.getTimeInMillis(), pendingIntent);
            }
        }
        // An empty static string is used as it is; preferences are read only when the static field
        // is null.
        String events = MainActivity.customEventsString != null ? MainActivity.customEventsString
                : preferences(context).getString("customEventsString", "");
        if (!events.isEmpty()) {
            notificationsGrabber.getNorseCalendarCustomEventsNotifications(context, events);
        }
        // The stored value is this build's version code, written to both preferences and the
        // static field once scheduling is done.
        preferencesEditor(context).putString("isNotificationsSet", String.valueOf(BuildConfig.VERSION_CODE)).apply();
        MainActivity.isNotificationsSet = String.valueOf(BuildConfig.VERSION_CODE);
        Log.d(TAG, "resetNotifications: done");
        // MainActivity runs the reset without a toast; other screens confirm it.
        if (activity != null && !(activity instanceof MainActivity)) {
            Messages.customToast(context, "Notifications have been reset");
        }
    }

    /*
     * History and favourites
     **/
    public void refreshHistoryItems(Context context, String title) {
        // A null title, or one that is only markers, changes nothing.
        if (title == null) {
            return;
        }
        // Markers are removed before storing: "{favourite}" anywhere, and " {date:...}" greedily
        // from its first occurrence to the last closing brace. Example: "Odin {date:x}" becomes
        // "Odin".
        String cleanTitle = title.replace("{favourite}", "").replaceAll(" \\{date:.*\\}", "").trim();
        if (cleanTitle.isEmpty()) {
            return;
        }
        String history = MainActivity.itemHistory != null ? MainActivity.itemHistory
                : preferences(context).getString("itemHistory", "");
        // Newest first, one entry per title, markers kept.
        StringBuilder updated = new StringBuilder(cleanTitle + " {date:" + formatDateToString(new Date()) + "}");
        // count starts at 1 because the new entry is already in. Example: history "Thor {date:a},
        // compassUsed=1, odin {date:b}" with title "Odin" becomes "Odin {date:<today>}, Thor
        // {date:a}, compassUsed=1": the old odin is matched without case and dropped, and the
        // marker is kept without counting.
        int count = 1;
        for (String part : history.split(", ")) {
            if (part.isEmpty()) {
                continue;
            }
            if (part.startsWith("compassUsed=")) {
                updated.append(", ").append(part);
                continue;
            }
            // Once count reaches HISTORY_MAX_ENTRIES, every later titled entry is dropped, so the
            // oldest fall off; markers after that point still survive.
            if (part.replaceAll(" \\{date:.*\\}", "").equalsIgnoreCase(cleanTitle) || count >= HISTORY_MAX_ENTRIES) {
                continue;
            }
            updated.append(", ").append(part);
            count++;
        }
        MainActivity.itemHistory = updated.toString();
        // Also the home screen's "Continue reading" entry (MainActivity.loadLastViewedItem).
        MainActivity.lastViewedItem = cleanTitle;
        // A single apply writes both keys, matching the two static fields set above.
        preferencesEditor(context).putString("itemHistory", MainActivity.itemHistory).putString("lastViewedItem", cleanTitle).apply();
    }

    public void addHistoryItems(Context context, int from, int to) {
        // Uses the static history first and preferences when it is null. The list is created if
        // missing, and rows are appended, not replaced.
        String history = MainActivity.itemHistory != null ? MainActivity.itemHistory
                : preferences(context).getString("itemHistory", "");
        if (MainActivity.mGenericList == null) {
            MainActivity.mGenericList = new ArrayList<>();
        }
        List<String> entries = new ArrayList<>();
        // The indices below count titled entries only; compassUsed= markers are filtered out
        // first.
        for (String part : history.split(", ")) {
            if (!part.isEmpty() && !part.startsWith("compassUsed=")) {
                entries.add(part);
            }
        }
        String lastDate = "";
        // from is inclusive and to exclusive, both clamped to the entries. lastDate starts empty
        // on each call, so every page begins with a date header. Example: free edition, 15
        // entries, from 0 to 20 gives rows for entries 0 to 9 with their headers, then one unlock
        // row.
        for (int i = Math.max(from, 0); i < Math.min(to, entries.size()); i++) {
            if (MainActivity.isUsingValhallaFree && i >= FREE_HISTORY_LIMIT) {
                MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.unlock_full_history)));
                break;
            }
            String entry = entries.get(i);
            int dateStart = entry.indexOf(" {date:");
            // Only entries ending in "}" with a " {date:" part get a header, and a header is added
            // when the date differs from the previous row's.
            if (dateStart >= 0 && entry.endsWith("}")) {
                String date = entry.substring(dateStart + " {date:".length(), entry.length() - 1);
                if (!date.equals(lastDate)) {
                    // A row starting with "{date:" is drawn as a date header.
                    MainActivity.mGenericList.add(new ExampleItem("{date:" + date));
                    lastDate = date;
                }
            }
            // The entry row keeps its date marker attached.
            MainActivity.mGenericList.add(new ExampleItem(entry));
        }
    }

    public void addFavouriteItems(Context context, int from, int to) {
        // Favourites are "&favourite="-prefixed titles in one string. The empty and blank pieces
        // from the split are skipped, and from and to work as in addHistoryItems.
        String favourites = MainActivity.favouritesString != null ? MainActivity.favouritesString
                : preferences(context).getString("favouritesString", "");
        if (MainActivity.mGenericList == null) {
            MainActivity.mGenericList = new ArrayList<>();
        }
        List<String> titles = new ArrayList<>();
        for (String part : favourites.split("&favourite=")) {
            if (!part.trim().isEmpty()) {
                titles.add(part);
            }
        }
        for (int i = Math.max(from, 0); i < Math.min(to, titles.size()); i++) {
            // From index 10 onward the free edition adds one unlock row and stops.
            if (MainActivity.isUsingValhallaFree && i >= FREE_FAVOURITES_LIMIT) {
                MainActivity.mGenericList.add(new ExampleItem(context.getString(R.string.unlock_unlimited_favourites)));
                break;
            }
            MainActivity.mGenericList.add(new ExampleItem(titles.get(i)));
        }
    }

    /*
     * Text to speech
     **/
    public void ConvertTextToSpeech(Context context, ImageView ttsButton, ScrollView scrollView, TextView bodyTextView) {
        // Needs the engine in MainActivity.tts and a non-blank MainActivity.ttsText; otherwise
        // returns without speaking.
        TextToSpeech tts = MainActivity.tts;
        String text = MainActivity.ttsText == null ? "" : MainActivity.ttsText;
        if (tts == null || text.trim().isEmpty()) {
            return;
        }
        // A stale position outside the text, e.g. after switching to a shorter text, restarts from
        // 0.
        if (ttsPosition < 0 || ttsPosition >= text.length()) {
            ttsPosition = 0;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // The new listener replaces any earlier one on the engine; its callbacks read offsets from
        // the utterance id "start:end" set below.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                int start = Integer.parseInt(utteranceId.split(":")[0]);
                // The chunk's start is stored as it begins, so stopping and calling again resumes
                // at the chunk that was being read.
                ttsPosition = start;
                // UI work goes through the main-looper handler rather than running on the
                // callback's thread.
                handler.post(() -> {
                    // Follow along: keep the line being read in view.
                    Layout layout = bodyTextView.getLayout();
                    if (layout != null && scrollView != null) {
                        // The offset is clamped to the last character so getLineForOffset stays in
                        // range; the scroll target is that line's top within the scroll content.
                        int line = layout.getLineForOffset(Math.min(start, Math.max(0, layout.getText().length() - 1)));
                        scrollView.smoothScrollTo(0, bodyTextView.getTop() + layout.getLineTop(line));
                    }
                });
            }

            @Override
            public void onDone(String utteranceId) {
                // Only the chunk whose end reaches the text length finishes speech; earlier chunks
                // completing do nothing.
                if (Integer.parseInt(utteranceId.split(":")[1]) >= text.length()) {
                    finishSpeech(ttsButton, handler);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onError(String utteranceId) {
                Log.d(TAG, "ConvertTextToSpeech: error in " + utteranceId);
                // Any error resets the state the same way a normal finish does.
                finishSpeech(ttsButton, handler);
            }
        });

        // Chunks no longer than the engine accepts, cut at a sentence end or a space where possible.
        int max = TextToSpeech.getMaxSpeechInputLength() - 1;
        // The -1 leaves room for end = cut + 1 when a break falls exactly at end, so no chunk
        // exceeds the engine's limit.
        int start = ttsPosition;
        boolean first = true;
        while (start < text.length()) {
            int end = Math.min(start + max, text.length());
            if (end < text.length()) {
                // The latest sentence end, newline, "!" or "?" at or before end wins. Without one
                // past start the last space is used, and with neither the chunk is cut hard at the
                // limit. Example: with a limit of 3999, a ". " at 3950 gives the chunk 0 to 3951,
                // which keeps the full stop.
                int cut = Math.max(Math.max(text.lastIndexOf(". ", end), text.lastIndexOf('\n', end)),
                        Math.max(text.lastIndexOf("! ", end), text.lastIndexOf("? ", end)));
                if (cut <= start) {
                    cut = text.lastIndexOf(' ', end);
                }
                if (cut > start) {
                    end = cut + 1;
                }
            }
            // The first chunk flushes whatever was queued, and later ones are appended; each is
            // tagged "start:end".
            tts.speak(text.substring(start, end), first ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, start + ":" + end);
            first = false;
            start = end;
        }
    }

    private void finishSpeech(ImageView ttsButton, Handler handler) {
        // The position goes back to 0, so the next press starts from the beginning; the icon
        // change is posted to the main thread.
        ttsPosition = 0;
        MainActivity.isVoiceActivated = false;
        handler.post(() -> {
            if (ttsButton != null) {
                ttsButton.setImageResource(MainActivity.isDarkMode ? R.drawable.round_custom_play_white_48dp : R.drawable.round_custom_play_black_48dp);
            }
        });
    }

    public void resetTextToSpeechPosition() {
        ttsPosition = 0;
    }

    /*
     * Shared helpers
     **/
    private static SharedPreferences preferences(Context context) {
        // The same "prefs" file that bindPreferences opens, used directly when MainActivity has
        // not set its copy.
        return MainActivity.prefs != null ? MainActivity.prefs : context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor preferencesEditor(Context context) {
        // Returns the shared editor only when both statics are set; otherwise a new editor, whose
        // changes still reach the file on apply.
        return MainActivity.prefs != null && MainActivity.editor != null ? MainActivity.editor : preferences(context).edit();
    }

    private static Activity unwrapActivity(Context context) {
        // Walks the ContextWrapper chain, e.g. a themed wrapper around an activity, to the
        // activity; application or service contexts give null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void startFrom(Context context, Intent intent) {
        // Starting an activity from a non-activity context requires NEW_TASK.
        if (unwrapActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Script letters per Latin letter. Single letters come first: the first letter naming a rune is its reading
    // back. Two-letter keys are the phonetic digraphs, skipped when MainActivity.exactTranslation is set.
    // Elder Futhark takes its 24 letters from ContentNames (see RuneTables); these are the letters it lacks.
    private static final String RUNES_ELDER_EXTRA = "c=ᚲ q=ᚲ v=ᚹ x=ᚲᛊ y=ᛃ ck=ᚲ ph=ᚠ qu=ᚲᚹ";
    /**
     * Example of the read-back rule: b and p both give ᛒ, and ᛒ reads back as b, which is listed
     * first.
     */
    private static final String RUNES_LONG_BRANCH = "f=ᚠ u=ᚢ o=ᚬ r=ᚱ k=ᚴ h=ᚼ n=ᚾ i=ᛁ a=ᛅ s=ᛋ t=ᛏ b=ᛒ m=ᛘ l=ᛚ y=ᛦ z=ᛦ"
            + " c=ᚴ d=ᛏ e=ᛁ g=ᚴ j=ᛁ p=ᛒ q=ᚴ v=ᚢ w=ᚢ x=ᚴᛋ ø=ᚬ th=ᚦ";
    /**
     * Likewise t and d both give ᛐ, which reads back as t.
     */
    private static final String RUNES_SHORT_TWIG = "f=ᚠ u=ᚢ o=ᚭ r=ᚱ k=ᚴ h=ᚽ n=ᚿ i=ᛁ a=ᛆ s=ᛌ t=ᛐ b=ᛓ m=ᛙ l=ᛚ y=ᛧ z=ᛧ"
            + " c=ᚴ d=ᛐ e=ᛁ g=ᚴ j=ᛁ p=ᛓ q=ᚴ v=ᚢ w=ᚢ x=ᚴᛌ ø=ᚭ th=ᚦ";
    private static final String RUNES_MEDIEVAL = "a=ᛆ b=ᛒ c=ᛍ d=ᛑ e=ᛂ f=ᚠ g=ᚵ h=ᚼ i=ᛁ j=ᛁ k=ᚴ l=ᛚ m=ᛘ n=ᚿ o=ᚮ p=ᛔ q=ᛩ"
            + " r=ᚱ s=ᛋ t=ᛏ u=ᚢ v=ᚡ w=ᚥ x=ᛪ y=ᛦ z=ᛎ ð=ᚧ ø=ᚯ th=ᚦ";
    /**
     * Futhorc keeps more digraphs (ng, ea, eo, io, oe, ck, qu). They apply only without
     * exactTranslation, and then a sequence such as "ng" takes one rune instead of two.
     */
    private static final String RUNES_FUTHORC = "a=ᚪ æ=ᚫ b=ᛒ c=ᚳ d=ᛞ e=ᛖ f=ᚠ g=ᚷ h=ᚻ i=ᛁ j=ᛄ k=ᛣ l=ᛚ m=ᛗ n=ᚾ o=ᚩ p=ᛈ"
            + " q=ᛢ r=ᚱ s=ᛋ t=ᛏ u=ᚢ v=ᚠ w=ᚹ x=ᛉ y=ᚣ z=ᛋ th=ᚦ ng=ᛝ ea=ᛠ eo=ᛇ io=ᛡ oe=ᛟ ck=ᛣ qu=ᛢ";
    /**
     * Entries with two-glyph values, such as x, are used in the writing direction only; add()
     * skips them for reading back.
     */
    private static final String LETTERS_OGHAM = "b=ᚁ l=ᚂ f=ᚃ s=ᚄ n=ᚅ h=ᚆ d=ᚇ t=ᚈ c=ᚉ q=ᚊ m=ᚋ g=ᚌ z=ᚎ r=ᚏ a=ᚐ o=ᚑ"
            + " u=ᚒ e=ᚓ i=ᚔ p=ᚚ k=ᚉ v=ᚃ w=ᚒ x=ᚉᚄ y=ᚔ j=ᚔ ng=ᚍ ea=ᚕ oi=ᚖ ui=ᚗ io=ᚘ ae=ᚙ";
    // Letters no script table holds are spelt out first (accents are dropped by decomposition).
    private static final String LETTERS_SPELT_OUT = "æ=ae ø=o œ=oe þ=th ð=th ß=ss";
    /**
     * toLatin turns any of these characters into a space.
     */
    private static final String RUNIC_WORD_MARKS = "\u16eb\u16ec\u16ed\u1680";
    /**
     * Matches a tag such as "<br>" or an entity such as "&amp;" or "&#39;", which translateScript
     * copies unchanged.
     */
    private static final Pattern HTML_TAG_OR_ENTITY = Pattern.compile("<[^>]*>|&#?[A-Za-z0-9]+;");
    private static final Pattern DIGIT_RUN = Pattern.compile("\\d+");
    /**
     * Indexed directly by a value from 0 to 19.
     */
    private static final String[] NUMBER_WORDS = ("zero one two three four five six seven eight nine ten eleven twelve"
            + " thirteen fourteen fifteen sixteen seventeen eighteen nineteen").split(" ");
    /**
     * Splitting a string that starts with two spaces gives two empty entries first, so index 2 is
     * "twenty" and the tens digit indexes the array directly.
     */
    private static final String[] NUMBER_TENS = "  twenty thirty forty fifty sixty seventy eighty ninety".split(" ");

    /**
     * Comma-separated pairs. Multi-word keys such as "you are" match before "you" because
     * wordPattern orders keys longest first, giving "thou art" rather than "thee are".
     */
    private static final String SHAKESPEAREAN_WORDS = "you are=thou art,you have=thou hast,you will=thou wilt,"
            + "you can=thou canst,you do=thou dost,you know=thou knowest,are you=art thou,have you=hast thou,"
            + "will you=wilt thou,can you=canst thou,do you=dost thou,it is='tis,it was='twas,over there=yonder,"
            + "from here=hence,you=thee,your=thy,yours=thine,yourself=thyself,are=art,does=doth,has=hath,"
            + "says=saith,hello=hail,hi=hail,goodbye=farewell,bye=farewell,yes=aye,no=nay,maybe=perchance,"
            + "perhaps=perchance,soon=anon,listen=hark,before=ere,often=oft,nothing=naught,why=wherefore,"
            + "until=till,between=betwixt,among=amongst,truly=verily";

    // Anglicised names of ContentNames' lists with their Old Norse spelling; names not listed stay as they are.
    private static final String NAMES_OLD_NORSE = "Delling=Dellingr Heimdall=Heimdallr Hermod=Hermóðr Hodr=Hǫðr"
            + " Hoenir=Hœnir Itreksiod=Itrekjóð Lodurr=Lóðurr Mani=Máni Mimir=Mímir Modi=Móði Odin=Óðinn Odr=Óðr"
            + " Thor=Þórr Tyr=Týr Vali=Váli Vidar=Víðarr Ve=Vé Gefion=Gefjun Gerd=Gerðr Gna=Gná Hlin=Hlín"
            + " Hjuki=Hjúki Idun=Iðunn Jord=Jǫrð Niorun=Njǫrun Ran=Rán Rind=Rindr Sokkvabekk=Søkkvabekkr Sjofn=Sjǫfn"
            + " Skadi=Skaði Sol=Sól Thorgerd=Þorgerðr Holgabrud=Hǫlgabrúðr Thrud=Þrúðr Var=Vár Vor=Vǫr Freya=Freyja"
            + " Njord=Njǫrðr Aegir=Ægir Angrboda=Angrboða Aurboda=Aurboða Bolthorn=Bǫlþorn Byleist=Býleistr"
            + " Eggther=Eggþér Fjolvar=Fjǫlvarr Fornjot=Fornjótr Gunnlod=Gunnlǫð Hraesvelgr=Hræsvelgr Hrod=Hróðr"
            + " Jarnsaxa=Járnsaxa Mogthrasir=Mǫgþrasir Surt=Surtr Suttung=Suttungr Thokk=Þǫkk Thrivaldi=Þrívaldi"
            + " Thrudgelmir=Þrúðgelmir Vafthrudnir=Vafþrúðnir Vosud=Vásuðr Brunhild=Brynhildr Geiravor=Geiravǫr"
            + " Gondul=Gǫndul Herfjotur=Herfjǫturr Hild=Hildr Sigrun=Sigrún Brokk=Brokkr Dain=Dáinn Arvakr=Árvakr"
            + " Alsvidr=Alsviðr Ask=Askr Audr=Auðr Dokkalfar=Døkkálfar Ljosalfar=Ljósálfar Eikthyrnir=Eikþyrnir"
            + " Fafnir=Fáfnir Fimafeng=Fimafengr Heidrun=Heiðrún Hrimfaxi=Hrímfaxi Jormungandr=Jǫrmungandr Lif=Líf"
            + " Lifthrasir=Lífþrasir Modgud=Móðguðr Nidhogg=Níðhǫggr Norns=Nornir Nott=Nótt Saehrimnir=Sæhrímnir"
            + " Skirnir=Skírnir Skoll=Skǫll Svadilfari=Svaðilfari Svartalfar=Svartálfar Tanngnjostr=Tanngnjóstr"
            + " Vaettr=Vættr Vedrfolnir=Veðrfǫlnir Vord=Vǫrðr Alfheim=Álfheimr Asgard=Ásgarðr Helheim=Helheimr"
            + " Jotunheim=Jǫtunheimr Midgard=Miðgarðr Muspelheim=Múspellsheimr Nidavellir=Niðavellir"
            + " Niflheim=Niflheimr Svartalfheim=Svartálfaheimr Vanaheim=Vanaheimr Bifrost=Bifrǫst"
            + " Breidablik=Breiðablik Folkvangr=Fólkvangr Gjallarbru=Gjallarbrú Gjoll=Gjǫll Mjollnir=Mjǫllnir"
            + " Noatun=Nóatún Sessrumnir=Sessrúmnir Skidbladnir=Skíðblaðnir Valhalla=Valhǫll Vigrid=Vígríðr"
            + " Ydalir=Ýdalir Aslaug=Áslaug Bjorn=Bjǫrn Erik=Eiríkr Erikson=Eiríksson Harald=Haraldr Ivar=Ívarr"
            + " Leif=Leifr Ragnar=Ragnarr Lodbrok=Loðbrók Sigurd=Sigurðr Gothi=Goði";
    /**
     * Space-separated, so each name must be a single word; getOldNorseNamesList appends them in
     * this order.
     */
    private static final String GIVEN_NAMES_OLD_NORSE = "Álfr Ari Ásbjǫrn Ásgeirr Ásta Bjǫrn Bóthildr Dagr Eiríkr"
            + " Eyvindr Freydís Gísli Gróa Guðrún Gunnarr Hákon Halldóra Hallr Haraldr Helga Hildr Ingibjǫrg Ingólfr"
            + " Ívarr Ketill Leifr Óláfr Ragnarr Ragnhildr Sigríðr Sigurðr Steinn Sveinn Þóra Þórarinn Þorsteinn"
            + " Þyri Úlfr Vígdís Yngvildr";
    /**
     * Same format, read by getCelticNamesList.
     */
    private static final String GIVEN_NAMES_CELTIC = "Aodh Aoife Bran Brighid Cathal Ciara Conall Deirdre Dònall"
            + " Eilidh Eithne Énna Fearghas Fionn Gráinne Lachlan Máire Muireann Niamh Oisín Orla Ruairí Seonag"
            + " Siobhán Tadhg Úna";
    // Compass sectors: rune and the fork angle RuneCompass.rotateToDailyRune turns to for it.
    private static final String COMPASS_RUNE_ANGLES = "ᚷ5 ᚹ20 ᚺ40 ᚾ50 ᛁ60 ᛃ75 ᛇ90 ᛈ105 ᛉ120 ᛊ140 ᛏ155 ᛒ170"
            + " ᛖ190 ᛗ205 ᛚ215 ᛜ230 ᛟ245 ᛞ265 ᚠ280 ᚢ295 ᚦ305 ᚨ315 ᚱ335 ᚲ350";

    /** Script tables, built on first use. */
    private static final class RuneTables {
        /**
         * Maps a script name to its Latin-to-glyph map, in the order the tables list their
         * letters.
         */
        static final Map<String, Map<String, String>> TO_SCRIPT = new HashMap<>();
        /**
         * Maps a script name to its glyph-to-Latin map, built by add().
         */
        static final Map<String, Map<String, String>> TO_LATIN = new HashMap<>();
        /**
         * One glyph-to-Latin map over every script; the first script to claim a glyph keeps it,
         * and elderFuthark is added first. toLatin falls back to it for glyphs the chosen script
         * lacks.
         */
        static final Map<String, String> ANY_TO_LATIN = new HashMap<>();
        /**
         * Letters that toRunes replaces with a Latin spelling before it looks them up again.
         */
        static final Map<String, String> SPELT_OUT = parse(LETTERS_SPELT_OUT, " ");

        static {
            // The Elder Futhark table comes from ContentNames' glyph and name lists, both split on
            // "(break)" and read from index 1 on, so the two lists must stay aligned.
            Map<String, String> elder = new LinkedHashMap<>();
            String[] glyphs = ContentNames.allRuneCharacters().split("\\(break\\)");
            String[] names = ContentNames.allRuneNames().split("\\(break\\)");
            for (int i = 1; i < glyphs.length; i++) {
                String name = names[i];
                // The Latin key is the name's first letter, accents removed and lower-cased,
                // except in the four named cases; a later name with the same key replaces an
                // earlier one.
                String latin = name.equals("Algiz") ? "z" : name.equals("Īhwaz") ? "ï" : name.equals("Ingwaz") ? "ng"
                        : name.startsWith("Þ") ? "th" : stripAccents(name.substring(0, 1)).toLowerCase(Locale.ROOT);
                elder.put(latin, glyphs[i]);
            }
            // The extras are added last and override any key they share.
            elder.putAll(parse(RUNES_ELDER_EXTRA, " "));
            add("elderFuthark", elder);
            add("youngerFutharkLongBranch", parse(RUNES_LONG_BRANCH, " "));
            add("youngerFutharkShortTwig", parse(RUNES_SHORT_TWIG, " "));
            add("medievalRunes", parse(RUNES_MEDIEVAL, " "));
            add("angloSaxon", parse(RUNES_FUTHORC, " "));
            add("ogham", parse(LETTERS_OGHAM, " "));
        }

        static void add(String script, Map<String, String> toScript) {
            Map<String, String> toLatin = new HashMap<>();
            // Two passes: single-letter keys first, then longer ones, so a glyph reads back as a
            // letter before any digraph can claim it. Only single-glyph values are taken, and the
            // first key to claim a glyph keeps it. Example: ᚦ appears only under "th", so it is
            // filled in the second pass.
            for (int pass = 1; pass <= 2; pass++) {
                for (Map.Entry<String, String> e : toScript.entrySet()) {
                    if ((e.getKey().length() == 1) == (pass == 1) && e.getValue().length() == 1) {
                        if (!toLatin.containsKey(e.getValue())) toLatin.put(e.getValue(), e.getKey());
                        if (!ANY_TO_LATIN.containsKey(e.getValue())) ANY_TO_LATIN.put(e.getValue(), e.getKey());
                    }
                }
            }
            TO_SCRIPT.put(script, toScript);
            TO_LATIN.put(script, toLatin);
        }
    }

    /** Word tables and their patterns, built on first use. */
    private static final class WordTables {
        /**
         * Shakespearean matching ignores case, while names must match their capitalisation
         * exactly; both maps are parsed from the constants above.
         */
        static final Map<String, String> SHAKESPEAREAN = parse(SHAKESPEAREAN_WORDS, ",");
        static final Pattern SHAKESPEAREAN_PATTERN = wordPattern(SHAKESPEAREAN, true);
        static final Map<String, String> NAMES = parse(NAMES_OLD_NORSE, " ");
        static final Pattern NAMES_PATTERN = wordPattern(NAMES, false);

        /** Group 1 is an HTML tag (kept), group 2 a whole word or phrase that is a key (longest first). */
        static Pattern wordPattern(Map<String, String> words, boolean ignoreCase) {
            // Keys are sorted longest first, so the alternation tries "Erikson" before "Erik" and
            // "you are" before "you". Ties keep map order, because the sort is stable.
            List<String> keys = new ArrayList<>(words.keySet());
            Collections.sort(keys, (a, b) -> b.length() - a.length());
            StringBuilder alternatives = new StringBuilder();
            for (String key : keys) alternatives.append(alternatives.length() > 0 ? "|" : "").append(Pattern.quote(key));
            // Group 1 is tried first at each position, so a whole tag is consumed and words inside
            // its attributes stay untouched. The lookbehind refuses a letter, digit or apostrophe
            // before a key, and the lookahead a letter, digit or "+" after it: "Thor" is replaced
            // in "Thor's" but not in "Thorsday".
            return Pattern.compile("(<[^>]*>)|(?<![\\p{L}\\p{N}'])(" + alternatives + ")(?![\\p{L}\\p{N}+])",
                    ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        }
    }

    private static Map<String, String> parse(String pairs, String delimiter) {
        // Splits on delimiter (a regex, here a plain character), then cuts each item at its first
        // "="; a repeated key keeps its first position but takes the later value.
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : pairs.split(delimiter)) {
            int i = pair.indexOf('=');
            map.put(pair.substring(0, i), pair.substring(i + 1));
        }
        return map;
    }

    private static String stripAccents(String text) {
        // NFD splits accented letters into a base letter plus combining marks, which are then
        // removed: "é" becomes "e". Letters with no decomposition, such as "ø" or "æ", are
        // unchanged, which is why LETTERS_SPELT_OUT exists.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    public String elderFutharkTranslation(String text, boolean keepTags) {
        return runicTranslation(text, keepTags, "elderFuthark");
    }

    public String youngerFutharkTranslation(String text, boolean keepTags) {
        // There is no separate plain Younger Futhark table; this name uses the long-branch one.
        return runicTranslation(text, keepTags, "youngerFutharkLongBranch");
    }

    public String youngerFutharkShortTwigTranslation(String text, boolean keepTags) {
        return runicTranslation(text, keepTags, "youngerFutharkShortTwig");
    }

    public String youngerFutharkLongBranchTranslation(String text, boolean keepTags) {
        return runicTranslation(text, keepTags, "youngerFutharkLongBranch");
    }

    public String medievalRunesTranslation(String text, boolean keepTags) {
        return runicTranslation(text, keepTags, "medievalRunes");
    }

    public String angloSaxonTranslation(String text, boolean keepTags) {
        return runicTranslation(text, keepTags, "angloSaxon");
    }

    public String oghamTranslation(String text, boolean keepTags) {
        return runicTranslation(text, keepTags, "ogham");
    }

    /** Weekday and month names of the calendar: always to short-twig runes, spaces and digits kept. */
    public String youngerFutharkShortTwigTranslationCalendar(String text, boolean keepTags) {
        // Fixed settings, whatever the translator is set to: Latin to runes, plain spaces, digits
        // left as digits, digraphs used.
        return translateScript(text, keepTags, "youngerFutharkShortTwig", true, " ", false, false);
    }

    /** Direction from MainActivity.translateLanguage: back to Latin letters when it ends in "ToEnglish". */
    private String runicTranslation(String text, boolean keepTags, String script) {
        // Example: "oghamToEnglish" reads Ogham back to Latin, and "ogham" writes it. An unset or
        // empty spaceSeparator falls back to the default character given here.
        String language = MainActivity.translateLanguage == null ? "" : MainActivity.translateLanguage;
        String separator = TextUtils.isEmpty(MainActivity.spaceSeparator) ? "\u16ec" : MainActivity.spaceSeparator;
        return translateScript(text, keepTags, script, !language.endsWith("ToEnglish"), separator,
                MainActivity.convertNumbers, MainActivity.exactTranslation);
    }

    private String translateScript(String text, boolean keepTags, String script, boolean toScript, String separator,
                                   boolean convertNumbers, boolean exact) {
        if (text == null) return "";
        StringBuilder out = new StringBuilder();
        int last = 0;
        // With keepTags false the matcher runs on an empty string and finds nothing, so the whole
        // text is one segment. With it true, the text between tags is translated and each tag or
        // entity is copied as found. Example: "<b>ab</b>" yields "<b>", the translation of "ab",
        // then "</b>".
        Matcher tags = HTML_TAG_OR_ENTITY.matcher(keepTags ? text : "");
        while (tags.find()) {
            String part = text.substring(last, tags.start());
            // Numbers are spelt out only when writing runes; reading back leaves digits alone.
            out.append(toScript ? toRunes(convertNumbers ? spellNumbers(part) : part, script, exact, separator)
                    : toLatin(part, script, separator)).append(tags.group());
            last = tags.end();
        }
        String part = text.substring(last);
        return out.append(toScript ? toRunes(convertNumbers ? spellNumbers(part) : part, script, exact, separator)
                : toLatin(part, script, separator)).toString();
    }

    private String toRunes(String text, String script, boolean exact, String separator) {
        // Characters are lower-cased before lookup, so case is lost in the runic output.
        Map<String, String> letters = RuneTables.TO_SCRIPT.get(script);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String letter = String.valueOf(Character.toLowerCase(c));
            String pair = i + 1 < text.length() ? letter + Character.toLowerCase(text.charAt(i + 1)) : "";
            // Unless exact is set, a two-letter key beats single letters and consumes both
            // characters. Example, long branch: "the" gives ᚦ for "th", then ᛁ for "e".
            if (!exact && letters.containsKey(pair)) {
                out.append(letters.get(pair));
                i++;
            } else if (letters.containsKey(letter)) {
                out.append(letters.get(letter));
            } else if (c == ' ') {
                out.append(separator);
            } else {
                // A letter without a rune is spelt out or stripped of accents and translated
                // again, with digraphs allowed. Example, long branch: "æ" becomes "ae", giving ᛅᛁ,
                // and "é" becomes "e", giving ᛁ. Digits and punctuation come through both steps
                // unchanged, so the original character is kept.
                String spelt = RuneTables.SPELT_OUT.containsKey(letter) ? RuneTables.SPELT_OUT.get(letter) : stripAccents(letter);
                out.append(spelt.equals(letter) || spelt.isEmpty() ? String.valueOf(c) : toRunes(spelt, script, false, separator));
            }
        }
        return out.toString();
    }

    private String toLatin(String text, String script, String separator) {
        // A visible separator is turned back into spaces first; a blank one is left as it is.
        Map<String, String> letters = RuneTables.TO_LATIN.get(script);
        if (!separator.trim().isEmpty()) text = text.replace(separator, " ");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String rune = String.valueOf(text.charAt(i));
            // Lookup order: the chosen script, then any script's reading, then word marks as
            // spaces. The two escaped characters in the last check are dropped, and everything
            // else, Latin text included, passes through.
            String latin = letters.containsKey(rune) ? letters.get(rune) : RuneTables.ANY_TO_LATIN.get(rune);
            if (latin != null) out.append(latin);
            else if (RUNIC_WORD_MARKS.contains(rune)) out.append(' ');
            else if (!"\u169b\u169c".contains(rune)) out.append(rune);
        }
        return out.toString();
    }

    /** Digit runs become English number words, e.g. "24" becomes "twenty four". */
    private String spellNumbers(String text) {
        Matcher digits = DIGIT_RUN.matcher(text);
        StringBuffer out = new StringBuffer();
        while (digits.find()) {
            String number = digits.group();
            StringBuilder words = new StringBuilder();
            // Runs longer than 15 digits are read digit by digit, as "zero one two …". Shorter
            // runs fit a long and are read as one number, so leading zeros vanish: "007" becomes
            // "seven".
            if (number.length() > 15) {
                for (char d : number.toCharArray()) words.append(words.length() > 0 ? " " : "").append(NUMBER_WORDS[d - '0']);
            } else {
                words.append(numberWords(Long.parseLong(number)));
            }
            // quoteReplacement stops any "$" or "\" in the replacement from being read as a group
            // reference.
            digits.appendReplacement(out, Matcher.quoteReplacement(words.toString()));
        }
        digits.appendTail(out);
        return out.toString();
    }

    private String numberWords(long n) {
        // Below 20 the word is looked up directly; below 100 it is the tens word plus an optional
        // unit, e.g. 40 is "forty" and 47 "forty seven"; below 1000 it is the hundreds plus the
        // rest.
        if (n < 20) return NUMBER_WORDS[(int) n];
        if (n < 100) return NUMBER_TENS[(int) (n / 10)] + (n % 10 > 0 ? " " + NUMBER_WORDS[(int) (n % 10)] : "");
        if (n < 1000) return NUMBER_WORDS[(int) (n / 100)] + " hundred" + (n % 100 > 0 ? " " + numberWords(n % 100) : "");
        String[] scales = {" thousand", " million", " billion"};
        long unit = 1000;
        int scale = 0;
        // The scale grows through thousand and million and stops at billion; larger values recurse
        // on the quotient. Example: 2024 gives "two thousand twenty four", and 1500000000000 uses
        // a unit of one billion and gives "one thousand five hundred billion".
        while (scale < 2 && n >= unit * 1000) {
            unit *= 1000;
            scale++;
        }
        return numberWords(n / unit) + scales[scale] + (n % unit > 0 ? " " + numberWords(n % unit) : "");
    }

    /** Early Modern English forms for common words and phrases (the translator passes lower-case text). */
    public String shakespeareanTranslation(String text) {
        // Example: "you are here" becomes "thou art here"; a capitalised "You" becomes "Thee",
        // since replaceWords copies the first capital.
        return replaceWords(text, WordTables.SHAKESPEAREAN, WordTables.SHAKESPEAREAN_PATTERN, true);
    }

    /**
     * Anglicised names of ContentNames' lists to their Old Norse spelling, in a single name or a whole text
     * (HTML tags are left alone). Whole words only, so the result converts to itself.
     */
    public String oldNorseNameConverter(String text) {
        // Case-sensitive: "Odin" becomes "Óðinn" and "odin" stays as it is.
        return replaceWords(text, WordTables.NAMES, WordTables.NAMES_PATTERN, false);
    }

    /** One pass over text, replacing the words that pattern finds by their entry in words. */
    private String replaceWords(String text, Map<String, String> words, Pattern pattern, boolean ignoreCase) {
        // Null gives "" and empty text is returned at once.
        if (text == null || text.isEmpty()) return text == null ? "" : text;
        Matcher m = pattern.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // A tag is put back as found. Case-insensitive lookups lower-case the match with the
            // root locale, so the table's keys must be lower-case.
            String replacement = m.group(1) != null ? m.group(1)
                    : words.get(ignoreCase ? m.group(2).toLowerCase(Locale.ROOT) : m.group(2));
            // Only the first letter's capital is copied: "Are you" gives "Art thou", while "YOU"
            // gives "Thee", not "THEE".
            if (ignoreCase && m.group(1) == null && Character.isUpperCase(m.group(2).charAt(0))) {
                replacement = Character.toUpperCase(replacement.charAt(0)) + replacement.substring(1);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Sets the translator's two labels from MainActivity.translateLanguage (the auto side shows "Auto"). */
    public void getTranslatorLanguageText(Context context, TextView fromLabel, TextView toLabel) {
        String language = MainActivity.translateLanguage == null ? "" : MainActivity.translateLanguage;
        boolean toEnglish = language.endsWith("ToEnglish");
        // The suffix is cut off to find the script name, e.g. "medievalRunesToEnglish" gives
        // "medievalRunes".
        String script = toEnglish ? language.substring(0, language.length() - "ToEnglish".length()) : language;
        String label;
        switch (script) {
            case "elderFuthark": label = "Elder Futhark"; break;
            case "youngerFuthark": label = "Younger Futhark"; break;
            case "youngerFutharkShortTwig": label = "Younger Futhark (short-twig)"; break;
            case "youngerFutharkLongBranch": label = "Younger Futhark (long-branch)"; break;
            case "medievalRunes": label = "Medieval Runes"; break;
            case "angloSaxon": case "futhorc": label = "Futhorc"; break;
            case "ogham": label = "Ogham"; break;
            case "shakespearean": label = "Shakespearean"; break;
            default: label = "";
        }
        // An unknown language leaves both labels as they were.
        if (label.isEmpty() || fromLabel == null || toLabel == null) {
            Log.d(TAG, "getTranslatorLanguageText: no label for " + language);
            return;
        }
        // The script label goes on the source side when reading back and on the target side when
        // writing; the other side shows the translator's default source language.
        fromLabel.setText(toEnglish ? label : Translator.defaultFromLanguage);
        toLabel.setText(toEnglish ? Translator.defaultFromLanguage : label);
    }

    /** True for Latin letters only; runes and Ogham (letters too) and digits are not. */
    public boolean isAlphabet(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Counts only letters in the Latin blocks: "é" counts, runes and Ogham are letters in
        // other blocks and do not, and digits are not letters.
        return Character.isLetter(c) && (block == Character.UnicodeBlock.BASIC_LATIN
                || block == Character.UnicodeBlock.LATIN_1_SUPPLEMENT || block == Character.UnicodeBlock.LATIN_EXTENDED_A
                || block == Character.UnicodeBlock.LATIN_EXTENDED_B || block == Character.UnicodeBlock.LATIN_EXTENDED_ADDITIONAL);
    }

    /** Elder Futhark rune number 1..24 in ContentNames' order. */
    public String getRandomRune(int number) {
        String[] runes = ContentNames.allRuneCharacters().split("\\(break\\)");
        int count = runes.length - 1;
        // Any number wraps into 1 to count, and the second modulo corrects negatives. Example with
        // 24 runes: 1 gives index 1, 25 wraps to 1, and 0 gives 24.
        return runes[1 + (((number - 1) % count) + count) % count];
    }

    /** Shows the rune under the compass fork: the rune whose angle is nearest to the given one. */
    public void runeChecker(String angle, TextView textView, boolean isDailyRune) {
        int degrees;
        try {
            // A null or unparseable angle is logged and leaves the text view unchanged; otherwise
            // the value is rounded to whole degrees.
            degrees = Math.round(Float.parseFloat(angle.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            Log.d(TAG, "runeChecker: no angle in " + angle);
            return;
        }
        String rune = "";
        // Larger than any possible distance, so the first sector always sets the starting nearest
        // value.
        int nearest = 361;
        for (String sector : COMPASS_RUNE_ANGLES.split(" ")) {
            // Circular distance from 0 to 180 degrees: the difference is brought into 0 to 359,
            // then the shorter way round is taken. Example: 357° is 7 away from ᚲ at 350 and 8
            // from ᚷ at 5, so ᚲ is shown. On a tie the earlier sector in the list is kept, since
            // only a strictly smaller distance replaces it.
            int distance = (((degrees - Integer.parseInt(sector.substring(1))) % 360) + 360) % 360;
            distance = Math.min(distance, 360 - distance);
            if (distance < nearest) {
                nearest = distance;
                rune = sector.substring(0, 1);
            }
        }
        String shown = rune;
        for (String entry : ContentNames.runeNames().split("\\(break\\)")) {
            // The label is the runeNames entry that ends in a space and the rune; the last
            // matching entry wins, and without one the bare rune is shown.
            if (entry.endsWith(" " + rune)) shown = entry;
        }
        textView.setText(isDailyRune ? textView.getContext().getString(R.string.your_rotd_is) + " " + shown : shown);
    }

    public String getVegvisirString() {
        return "<b>Vegvísir</b> means \"way-finder\" in Old Icelandic.<br><br>"
                + "The stave comes from Icelandic books of magic written down in the 19th century, long after the "
                + "Viking Age. They say that whoever carries it will not lose the way in storms or bad weather, "
                + "even where the way is not known.<br><br>"
                + "Its eight arms point out from one centre, like a compass rose; no source from the Viking Age shows it.";
    }

    /** The other names of the group that holds figure, picked by MainActivity.relatedNames. */
    public String getRelatedNames(String figure, Context context) {
        String[] groups;
        // MainActivity.relatedNames picks the groups: "celtic" and "angloSaxon" give one list
        // each, and anything else gives the nine Norse lists.
        if ("celtic".equals(MainActivity.relatedNames)) {
            groups = new String[]{ContentNames.celticNames()};
        } else if ("angloSaxon".equals(MainActivity.relatedNames)) {
            groups = new String[]{ContentNames.angloSaxonNames()};
        } else {
            groups = new String[]{ContentNames.aesirNames(), ContentNames.asynjurNames(), ContentNames.vanirNames(),
                    ContentNames.jotnarNames(), ContentNames.valkyrjurNames(), ContentNames.dvergarNames(),
                    ContentNames.othersNames(), ContentNames.cosmologyNames(), ContentNames.miscellaneousNames()};
        }
        for (String group : groups) {
            List<String> names = new ArrayList<>(Arrays.asList(group.split("\\(break\\)")));
            // remove("") drops a single empty piece, such as the one a leading "(break)" leaves.
            names.remove("");
            for (String name : names) {
                // The figure may be given in either spelling: "Óðinn" matches the list's "Odin"
                // through oldNorseNameConverter. The result is the rest of that group in list
                // order, joined by ", "; with no match, "" is returned.
                if (name.equalsIgnoreCase(figure) || oldNorseNameConverter(name).equalsIgnoreCase(figure)) {
                    List<String> related = new ArrayList<>(names);
                    related.remove(name);
                    return TextUtils.join(", ", related);
                }
            }
        }
        return "";
    }

    public void getOldNorseNamesList(ArrayList<ExampleItem> list) {
        // Names are appended to the caller's list without clearing it.
        for (String name : GIVEN_NAMES_OLD_NORSE.split(" ")) list.add(new ExampleItem(name));
    }

    public void getCelticNamesList(ArrayList<ExampleItem> list) {
        for (String name : GIVEN_NAMES_CELTIC.split(" ")) list.add(new ExampleItem(name));
    }
    /** Advanced full-text search: the entered text is looked up in every raw text (norse.md §8.3). */
    public void customDialogEditable(Context context) {
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_editable, context.getString(R.string.advanced_search));
        EditText editText = dialog.findViewById(R.id.activity_custom_dialog_body_editText);
        ProgressBar progressBar = dialog.findViewById(R.id.activity_custom_dialog_progressBar);
        dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button).setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            if (text.isEmpty()) {
                Messages.customToast(context, context.getString(R.string.enter_text), Toast.LENGTH_SHORT);
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            // The scan runs on the main thread; posting it lets the spinner draw first. Its
            // onCompleted opens the results from the home screen, so context is MainActivity.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Earlier results are cleared before the scan fills them again.
                MainActivity.advancedSearchResults = "";
                RawFileChecker.containsTextInRawFiles(context, text, progressBar);
                dialog.dismiss();
            }, 100);
        });
        showDialog(context, dialog);
    }

    /** Reads back the text Settings' export makes: quoted entries under "history" and "favourites". */
    public void customDialogImport(Context context) {
        // Makes sure MainActivity.prefs and editor exist, since the import writes favourites
        // through the shared editor.
        bindPreferences(context);
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_import, context.getString(R.string.import_text));
        EditText editText = dialog.findViewById(R.id.activity_custom_dialog_body_editText);
        dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button).setOnClickListener(v -> {
            List<String> history = new ArrayList<>(), favourites = new ArrayList<>();
            List<String> block = null;
            boolean hasHistory = false, hasFavourites = false;
            for (String line : editText.getText().toString().split("\n")) {
                // The export indents entries with U+3164, which trim() keeps.
                line = line.replace("\u3164", "").trim();
                // A line starting with a quoted "history" or "favourites" key opens that block,
                // and a line starting with "}" closes it; header lines are not taken as entries.
                if (line.startsWith("{\"history\"")) {
                    block = history;
                    hasHistory = true;
                } else if (line.startsWith("{\"favourites\"")) {
                    block = favourites;
                    hasFavourites = true;
                } else if (line.startsWith("}")) {
                    block = null;
                } else if (block != null && line.indexOf('"') < line.lastIndexOf('"')) {
                    String entry = line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')).trim();
                    if (!entry.isEmpty()) block.add(entry);
                }
            }
            String result = "";
            if (!history.isEmpty()) {
                // Oldest first, so that the export's first (newest) entry ends up on top again.
                for (int i = history.size() - 1; i >= 0; i--) {
                    // Each import passes through refreshHistoryItems, which removes the exported
                    // date, so imported entries carry today's date and duplicates collapse into
                    // one.
                    refreshHistoryItems(context, history.get(i));
                }
                result = context.getString(R.string.history_imported_successfully);
            } else if (hasHistory) {
                // A history block that yielded nothing reports failure; with no history block at
                // all, nothing is reported for history.
                result = context.getString(R.string.failed_to_import_history);
            }
            if (!favourites.isEmpty()) {
                for (String favourite : favourites) {
                    // A favourite is added only when its marker is not already present; new ones
                    // keep the export's order.
                    if (!MainActivity.favouritesString.contains("&favourite=" + favourite)) {
                        MainActivity.favouritesString += "&favourite=" + favourite;
                    }
                }
                MainActivity.editor.putString("favouritesString", MainActivity.favouritesString).apply();
                result += (result.isEmpty() ? "" : "\n") + context.getString(R.string.favourites_imported_successfully);
            } else if (hasFavourites) {
                result += (result.isEmpty() ? "" : "\n") + context.getString(R.string.failed_to_import_favourites);
            }
            // When nothing was recognised at all, both failures are reported.
            if (result.isEmpty()) {
                result = context.getString(R.string.failed_to_import_history) + "\n" + context.getString(R.string.failed_to_import_favourites);
            }
            Log.d(TAG, "customDialogImport: " + history.size() + " history, " + favourites.size() + " favourites");
            Messages.customToast(context, result);
            // The dialog stays open when nothing was imported, so the pasted text can be
            // corrected.
            if (!history.isEmpty() || !favourites.isEmpty()) dialog.dismiss();
        });
        showDialog(context, dialog);
    }

    /** Hides or shows the Old Norse, Old English and Celtic entries of the explore menu. */
    public void customDialogListExplore(Context context) {
        bindPreferences(context);
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_list_explore, context.getString(R.string.hide_show_explore_items));
        ((TextView) dialog.findViewById(R.id.activity_custom_dialog_body_textView)).setText(R.string.hide_show_info);
        SwitchCompat oldNorse = dialog.findViewById(R.id.activity_custom_dialog_body_materialSwitch_oldNorse);
        SwitchCompat oldEnglish = dialog.findViewById(R.id.activity_custom_dialog_body_materialSwitch_oldEnglish);
        SwitchCompat celtic = dialog.findViewById(R.id.activity_custom_dialog_body_materialSwitch_celtic);
        SwitchCompat[] switches = {oldNorse, oldEnglish, celtic};
        // Keys parallel to the switches; an unset key reads as shown.
        String[] keys = {"isOldNorseMenuItemShown", "isOldEnglishMenuItemShown", "isCelticMenuItemShown"};
        for (int i = 0; i < switches.length; i++) {
            String key = keys[i];
            switches[i].setChecked(MainActivity.prefs.getBoolean(key, true));
            // Each toggle is written at once, so closing by back press keeps it too.
            switches[i].setOnCheckedChangeListener((button, isChecked) -> MainActivity.editor.putBoolean(key, isChecked).apply());
        }
        dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button).setOnClickListener(v -> dialog.dismiss());
        // As in Messages.startupDialog: with every section hidden, Old Norse is shown again.
        dialog.setOnDismissListener(d -> {
            // Only the stored key is reset; the switch is not redrawn, since the dialog is
            // closing.
            if (!oldNorse.isChecked() && !oldEnglish.isChecked() && !celtic.isChecked()) {
                MainActivity.editor.putBoolean("isOldNorseMenuItemShown", true).apply();
            }
        });
        showDialog(context, dialog);
    }

    /** Long-press menu of a list row: favourite toggle, share, and the entry's link. */
    public void customDialogListExploreAdapterMore(Context context, String title, View itemView) {
        bindPreferences(context);
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_list_explore_adapter_more, title);
        AppCompatButton favourite = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_favourite);
        AppCompatButton share = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_share);
        AppCompatButton copyLink = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_copy_link);
        AppCompatButton openLink = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_open_link);
        // The same membership test as ExampleAdapter, so the label matches what the row will do.
        boolean isFavourite = MainActivity.favouritesString.contains(title) || MainActivity.favouritesString.contains(oldNorseNameConverter(title));
        // The label is chosen once, when the dialog opens.
        favourite.setText(isFavourite ? R.string.remove_from_favourites : R.string.add_to_favourites);
        // The row's own long-click handler toggles the favourite (icon, list, undo) when this flag is set.
        favourite.setOnClickListener(v -> {
            dialog.dismiss();
            // The flag is stored before performLongClick, which reads it; in the other order the
            // row would act without it.
            MainActivity.editor.putBoolean("longClickToggleFavourites", true).apply();
            itemView.performLongClick();
        });
        // Looked up once for all three link buttons; an empty link hides the copy and open
        // buttons.
        String link = new ReaderPageData().getCreditInfo(title, "authorLink");
        share.setOnClickListener(v -> {
            dialog.dismiss();
            // The shared text is the title, followed by the link on its own line when there is
            // one.
            share(context, title + (link.isEmpty() ? "" : "\n" + link));
        });
        copyLink.setOnClickListener(v -> {
            dialog.dismiss();
            copy(context, link);
        });
        openLink.setOnClickListener(v -> {
            dialog.dismiss();
            loadCustomTab(context, link, "");
        });
        if (link.isEmpty()) {
            copyLink.setVisibility(View.GONE);
            openLink.setVisibility(View.GONE);
        }
        showDialog(context, dialog);
    }

    /** "More" for a home-page section: the tools, each started as the Tools sheet starts it; the section's own first. */
    public void customDialogListHomePageMore(Context context, String section) {
        bindPreferences(context);
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_list_home_page_more, section);
        // Read once, when the dialog opens.
        boolean free = MainActivity.isUsingValhallaFree;
        int[] ids = {R.id.activity_custom_dialog_appCompatButton_havamal_shuffle, R.id.activity_custom_dialog_appCompatButton_meditation,
                R.id.activity_custom_dialog_appCompatButton_translator, R.id.activity_custom_dialog_appCompatButton_vegvisir,
                R.id.activity_custom_dialog_appCompatButton_three_norns, R.id.activity_custom_dialog_appCompatButton_quizzes,
                R.id.activity_custom_dialog_appCompatButton_pantheonTest, R.id.activity_custom_dialog_appCompatButton_bindRunes,
                R.id.activity_custom_dialog_appCompatButton_divination, R.id.activity_custom_dialog_appCompatButton_messages};
        // Actions are parallel to ids: reordering one array without the other wires buttons to the
        // wrong tools.
        Runnable[] actions = {
                () -> {
                    if (free) premiumDialog(context);
                    else context.startActivity(new Intent(context, HavamalShorts.class));
                },
                () -> new Meditation().showMeditationInfoDialog(context),
                () -> context.startActivity(new Intent(context, Translator.class)),
                () -> {
                    if (free) premiumDialog(context);
                    else showNorseCompassDialog(context);
                },
                () -> {
                    // Free users get one reading, as in the Tools sheet.
                    if (free && !"false".equalsIgnoreCase(MainActivity.usedThreeNorns)) {
                        // Free users get the reading only while usedThreeNorns is "false";
                        // afterwards, or with the value unset, the upsell shows. The flag is set
                        // in memory and in preferences before the screen opens.
                        premiumDialog(context);
                        return;
                    }
                    if (free) {
                        MainActivity.usedThreeNorns = "true";
                        MainActivity.editor.putString("usedThreeNorns", "true").apply();
                    }
                    context.startActivity(new Intent(context, ThreeNorns.class));
                },
                () -> {
                    if (free) premiumDialog(context);
                    else new QuizBuilder().showQuizDialog(context);
                },
                () -> {
                    if (free) premiumDialog(context);
                    else showPantheonTestDialog(context);
                },
                () -> context.startActivity(new Intent(context, BindRunes.class)),
                () -> {
                    MainActivity.editor.putString("getSearchAction", "runes").apply();
                    context.startActivity(new Intent(context, SearchActivity.class));
                },
                // MainActivity opens the Alter once the storage permission (request 69) is granted.
                () -> ActivityCompat.requestPermissions(unwrapActivity(context), new String[]{MainActivity.storagePermission()}, 69)};
        for (int i = 0; i < ids.length; i++) {
            Runnable action = actions[i];
            // Every button closes the dialog before running its action, so an upsell or a new
            // screen is not stacked on this menu.
            dialog.findViewById(ids[i]).setOnClickListener(v -> {
                dialog.dismiss();
                action.run();
            });
        }
        // Indices 0, 3, 4, 5 and 6 (Hávamál shuffle, Vegvisir, Three Norns, quizzes, pantheon
        // test) are dimmed in the free edition, matching the actions that can show the upsell.
        for (int i : new int[]{0, 3, 4, 5, 6}) {
            lockFeature(dialog.findViewById(ids[i]));
        }
        // The Hávamál or Meditation section moves its own tool to the top of the list; other
        // sections keep the layout order.
        View first = context.getString(R.string.havamal).equals(section) ? dialog.findViewById(ids[0])
                : context.getString(R.string.meditation).equals(section) ? dialog.findViewById(ids[1]) : null;
        if (first != null) {
            ViewGroup list = (ViewGroup) first.getParent();
            list.removeView(first);
            list.addView(first, 0);
        }
        showDialog(context, dialog);
    }

    /** Daily reading tasks: each opens its article; the first read of a task each day earns XP. */
    public void customDialogListTasks(Context context) {
        bindPreferences(context);
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_list_tasks, "Tasks");
        int[] ids = {R.id.activity_custom_dialog_appCompatButton_task_bindrune, R.id.activity_custom_dialog_appCompatButton_task_death_in_norse_paganism,
                R.id.activity_custom_dialog_appCompatButton_task_elder_futhark, R.id.activity_custom_dialog_appCompatButton_task_heathen_holidays,
                R.id.activity_custom_dialog_appCompatButton_task_modern_runic_writing, R.id.activity_custom_dialog_appCompatButton_task_old_norse_philosophy,
                R.id.activity_custom_dialog_appCompatButton_task_poetic, R.id.activity_custom_dialog_appCompatButton_task_prose};
        // Titles and bodies are parallel to ids; the two Edda tasks differ only by body, "bellows"
        // or "brodeur", the same values showEddaChooser passes to the reader.
        String[] titles = {"Bind rune", "Death in Norse paganism", "Elder Futhark", "Heathen holidays", "Modern runic writing", "Old Norse philosophy", "Edda", "Edda"};
        String[] bodies = {"", "", "", "", "", "", "bellows", "brodeur"};
        // Today's date as a key, formatted with Locale.US so the stored prefix compares the same
        // under any device locale.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String stored = MainActivity.prefs.getString("completedTasks", "");
        // "<date>|i|j|": the tasks done today; another day starts an empty list.
        String done = stored.startsWith(today) ? stored : today + "|";
        for (int i = 0; i < ids.length; i++) {
            int index = i;
            // Example: "<today>|0|3|" marks tasks 0 and 3 as done; a stored string from another
            // day fails the prefix test and counts as empty.
            boolean isDone = done.contains("|" + i + "|");
            View task = dialog.findViewById(ids[i]);
            if (isDone) task.setAlpha(0.5f);
            task.setOnClickListener(v -> {
                // Only the first open of a task on a given day records it and grants 10 XP; done
                // tasks still open their article. isDone is fixed when the dialog opens, and the
                // tap also closes the dialog.
                if (!isDone) {
                    MainActivity.editor.putString("completedTasks", done + index + "|").apply();
                    new Messages().addExperiencePoints(context, 10, "task: " + titles[index]);
                }
                dialog.dismiss();
                openReader(context, titles[index], bodies[index]);
            });
        }
        showDialog(context, dialog);
    }

    /** Script picker of the translator; the direction stays as the caller found it. */
    public void customDialogListRuneScripts(Context context, String direction, TextView target, TextView other, EditText input) {
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_list_rune_scripts, context.getString(R.string.change_alphabet));
        int[] ids = {R.id.activity_custom_dialog_appCompatButton_ef, R.id.activity_custom_dialog_appCompatButton_yf,
                R.id.activity_custom_dialog_appCompatButton_yfst, R.id.activity_custom_dialog_appCompatButton_yflb,
                R.id.activity_custom_dialog_appCompatButton_mr, R.id.activity_custom_dialog_appCompatButton_asf,
                R.id.activity_custom_dialog_appCompatButton_ogham, R.id.activity_custom_dialog_appCompatButton_shake};
        String[] scripts = {"elderFuthark", "youngerFuthark", "youngerFutharkShortTwig", "youngerFutharkLongBranch", "medievalRunes", "angloSaxon", "ogham", "shakespearean"};
        // Only "toEnglish" selects the read-back suffix; any other direction writes in the script.
        String suffix = "toEnglish".equals(direction) ? "ToEnglish" : "";
        // Shakespearean goes from English only; the translator has no way back.
        dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_shake).setVisibility(suffix.isEmpty() ? View.VISIBLE : View.GONE);
        for (int i = 0; i < ids.length; i++) {
            String language = scripts[i] + suffix;
            View button = dialog.findViewById(ids[i]);
            // The currently selected language is dimmed.
            if (language.equals(MainActivity.translateLanguage)) button.setAlpha(0.5f);
            button.setOnClickListener(v -> {
                MainActivity.translateLanguage = language;
                // getTranslatorLanguageText takes the English-side label first.
                TextView english = target.getId() == R.id.runic_translator_english_textView ? target : other;
                // Whichever of target and other is the English text view gets the English-side
                // label.
                getTranslatorLanguageText(context, english, english == target ? other : target);
                if (input != null) {
                    // Re-setting the text makes the translator's TextWatcher translate again.
                    input.setText(input.getText().toString());
                    input.setSelection(input.getText().length());
                }
                dialog.dismiss();
            });
        }
        showDialog(context, dialog);
    }

    /** Word separator and number conversion of the runic translators; input may be null (reader). */
    public void showTranslatorSettings(Context context, TextView output, EditText input) {
        bindPreferences(context);
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme);
        dialog.setContentView(R.layout.translator_settings);
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        int[] ids = {R.id.translator_checkbox_regular, R.id.translator_checkbox_colon, R.id.translator_checkbox_cross,
                R.id.translator_checkbox_dot, R.id.translator_checkbox_hyphen};
        // Separator values parallel to the checkbox ids, the first being a plain space.
        String[] separators = {" ", "\u16ec", "\u16ed", "\u16eb", "-"};
        CheckBox[] boxes = new CheckBox[ids.length];
        AtomicBoolean changed = new AtomicBoolean(false);
        for (int i = 0; i < ids.length; i++) {
            boxes[i] = dialog.findViewById(ids[i]);
            // Only the box whose separator equals the current one starts checked.
            boxes[i].setChecked(separators[i].equals(MainActivity.spaceSeparator));
        }
        for (int i = 0; i < ids.length; i++) {
            int index = i;
            // The boxes act as one radio group: a tap checks only its own box, then stores the
            // separator in memory and in preferences.
            boxes[i].setOnClickListener(v -> {
                for (int j = 0; j < boxes.length; j++) boxes[j].setChecked(j == index);
                MainActivity.spaceSeparator = separators[index];
                MainActivity.editor.putString("spaceSeparator", separators[index]).apply();
                changed.set(true);
            });
        }
        SwitchCompat numbers = dialog.findViewById(R.id.translator_settings_switch_numbers);
        numbers.setChecked(MainActivity.convertNumbers);
        // Number conversion changes only the static field here.
        numbers.setOnCheckedChangeListener((button, isChecked) -> {
            MainActivity.convertNumbers = isChecked;
            changed.set(true);
        });
        // Nothing happens on close unless a setting changed.
        dialog.setOnDismissListener(d -> {
            if (!changed.get()) return;
            if (input != null) {
                input.setText(input.getText().toString());
                input.setSelection(input.getText().length());
            } else {
                // The reader translates a text when it loads, as its other script options say.
                Messages.customToast(context, "Requires restart", Toast.LENGTH_SHORT);
            }
        });
        setWallpaperBottomSheetTint(context, dialog.findViewById(R.id.translator_settings_scrollView), dialog);
        dialog.show();
        vibrate(context);
    }

    /** Chapter list of the open book in reading order; a pick loads that chapter. */
    public void customDialogListEddaChapters(Context context, ReaderPageData readerPageData, BookParser bookParser, LoadTextTask loadTextTask, ScrollView scrollView, TextView textView, String currentEntryName) {
        // Without a parser, a loader or a current chapter the text is still loading, and only a
        // toast is shown.
        if (bookParser == null || loadTextTask == null || bookParser.getCurrentChapterTitle() == null) {
            Messages.customToast(context, "Loading text please wait", Toast.LENGTH_SHORT);
            return;
        }
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_list_edda_chapter, context.getString(R.string.contents));
        LinearLayout list = dialog.findViewById(R.id.activity_custom_dialog_chapters_linearLayout);
        // getAllChapterTitles has no order: walk to the first chapter and forward, then restore.
        String current = bookParser.getCurrentChapterTitle();
        while (bookParser.hasPreviousChapter()) bookParser.moveToPreviousChapter();
        List<String> titles = new ArrayList<>();
        titles.add(bookParser.getCurrentChapterTitle());
        while (bookParser.hasNextChapter()) {
            bookParser.moveToNextChapter();
            titles.add(bookParser.getCurrentChapterTitle());
        }
        bookParser.setCurrentChapter(current);
        for (String chapter : titles) {
            AppCompatButton button = new AppCompatButton(context);
            button.setAllCaps(false);
            button.setText(chapter);
            // The chapter being read is shown in bold.
            if (chapter.equals(current)) button.setTypeface(null, Typeface.BOLD);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                // The chapter is set first so that chapterNavigation and the loader both see the
                // new one; the text view is emptied before the new content loads.
                bookParser.setCurrentChapter(chapter);
                textView.setText("");
                // Refreshes the chapter bar and stores the chapter as the last one read.
                readerPageData.chapterNavigation(context, scrollView, textView, currentEntryName);
                loadTextTask.executeTask(bookParser.getCurrentChapterContent());
                // The new chapter opens at its top.
                scrollView.scrollTo(0, 0);
            });
            list.addView(button);
        }
        showDialog(context, dialog);
    }

    /** The reader's menu: share, copy, link, favourite, highlighter, text settings and a book's contents. */
    public void customDialogReaderPageMenu(Context context, String action, String title, String body, String eddaBodyBackup, String authorLink, AtomicBoolean isHighlightVisible, AtomicBoolean isEraser, AtomicBoolean isUsingScrollview, ReaderPageData readerPageData, String[] bodyHolder) {
        bindPreferences(context);
        // The context must be the reader activity, whose views are looked up directly.
        Activity activity = (Activity) context;
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_reader_menu, title);
        TextView bodyTextView = activity.findViewById(R.id.body_reader_textView);
        ScrollView scrollView = activity.findViewById(R.id.generic_reader_scrollView);
        String shown = bodyTextView.getText().toString();
        // bodyHolder[0] holds the body currently shown when it is set; otherwise the body passed
        // in is used.
        String source = bodyHolder[0] != null && !bodyHolder[0].isEmpty() ? bodyHolder[0] : body;
        // Share and copy take the visible text, or the HTML body as plain text when the view is
        // empty, under the title.
        String text = title + "\n\n" + (shown.isEmpty() ? fromHtml(source).toString() : shown);
        // An empty author link falls back to the credit lookup by title; if that is empty too, the
        // open-link button is hidden.
        String link = authorLink.isEmpty() ? readerPageData.getCreditInfo(title, "authorLink") : authorLink;
        View openLink = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_reader_open_link);
        AppCompatButton favourite = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_reader_favourite);
        AppCompatButton highlighter = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_reader_highlighter);
        View contents = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_reader_contents);
        // Membership is tested on the exact "&favourite=" + title marker.
        boolean isFavourite = MainActivity.favouritesString.contains("&favourite=" + title);
        favourite.setText(isFavourite ? R.string.remove_from_favourites : R.string.add_to_favourites);
        highlighter.setText(isHighlightVisible.get() ? "Hide highlighter" : "Highlighter");
        if (link.isEmpty()) openLink.setVisibility(View.GONE);
        // Contents is offered only for the Edda, and only when a book parser is loaded.
        if (!"Edda".equals(title) || readerPageData.bookParser == null) contents.setVisibility(View.GONE);
        dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_reader_share).setOnClickListener(v -> {
            dialog.dismiss();
            share(context, text);
        });
        dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_reader_copy).setOnClickListener(v -> {
            dialog.dismiss();
            copy(context, text);
        });
        openLink.setOnClickListener(v -> {
            dialog.dismiss();
            loadCustomTab(context, link, "");
        });
        favourite.setOnClickListener(v -> {
            dialog.dismiss();
            if (isFavourite) {
                // replace removes every copy of the marker.
                MainActivity.favouritesString = MainActivity.favouritesString.replace("&favourite=" + title, "");
                Messages.customToast(context, title + " removed from favourites");
            } else {
                MainActivity.favouritesString += "&favourite=" + title;
                Messages.customToast(context, title + " added to favourites");
            }
            // Saved in both directions with one apply.
            MainActivity.editor.putString("favouritesString", MainActivity.favouritesString).apply();
        });
        highlighter.setOnClickListener(v -> {
            dialog.dismiss();
            boolean show = !isHighlightVisible.get();
            // Leaving with the eraser on restores the pen colour through ReaderPage's eraser button.
            if (!show && isEraser.get()) activity.findViewById(R.id.reader_page_highlight_tools_eraser_imageButton).performClick();
            isHighlightVisible.set(show);
            // While drawing, the page must not scroll under the pen.
            isUsingScrollview.set(!show);
            // The paint view draws only in draw mode and is hidden entirely while the highlighter
            // is off.
            PaintView paintView = activity.findViewById(R.id.reader_page_paintView);
            paintView.setDrawMode(show);
            paintView.setVisibility(show ? View.VISIBLE : View.GONE);
            activity.findViewById(R.id.reader_page_highlight_tools_relativeLayout).setVisibility(show ? View.VISIBLE : View.GONE);
        });
        dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_reader_text_settings).setOnClickListener(v -> {
            dialog.dismiss();
            readerPageData.showReaderTextSettings(context, action, bodyTextView, title);
        });
        contents.setOnClickListener(v -> {
            dialog.dismiss();
            readerPageData.showContentsChooser(context, scrollView, bodyTextView, eddaBodyBackup);
        });
        showDialog(context, dialog);
    }

    /** Highlighter colour from three RGB sliders, previewed on the title, applied on OK and kept in color for the eraser to restore. */
    public void customDialogChangeHighlighterColour(Context context, PaintView paintView, AtomicInteger color) {
        // The sliders start at yellow each time; OK stores the colour in color first, then sets
        // the pen.
        showColourDialog(context, "Highlighter colour", Color.YELLOW, colour -> {
            color.set(colour);
            paintView.setColor(colour);
        });
    }

    /** Hávamál versions for the daily notification, or (mode "import") a pasted or picked text to read. */
    public void showHavamalChooser(Context context, String mode) {
        bindPreferences(context);
        // Any mode other than "import" is shown as the title line above the version list.
        boolean isImport = "import".equals(mode);
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme);
        dialog.setContentView(R.layout.activity_havamal_chooser_bottomsheet);
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        ((TextView) dialog.findViewById(R.id.activity_havamal_chooser_title_textView)).setText(isImport
                ? context.getString(R.string.import_text) : mode + "\n" + context.getString(R.string.havamal_chooser_info));
        dialog.findViewById(R.id.activity_havamal_chooser_import_linearLayout).setVisibility(isImport ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.activity_havamal_chooser_versions_linearLayout).setVisibility(isImport ? View.GONE : View.VISIBLE);
        EditText importText = dialog.findViewById(R.id.activity_havamal_chooser_editText_import);
        dialog.findViewById(R.id.activity_havamal_chooser_imageButton_import).setOnClickListener(v -> {
            dialog.dismiss();
            String text = importText.getText().toString();
            // Empty: the reader opens the text-file picker, as the home screen's open-file button does.
            MainActivity.customHavamalText = text.trim().isEmpty() ? "{{{UPLOAD_TXT}}}" : text;
            // With text, customHavamalText carries it and the body is empty; without text, both
            // carry the same upload marker.
            MainActivity.havamalDummyReaderPageLanguage = text.trim().isEmpty() ? "{{{UPLOAD_TXT}}}" : "";
            openReader(context, "Hávamál", MainActivity.havamalDummyReaderPageLanguage);
        });
        // Button ids and raw texts are parallel arrays; each button loads the text at its own
        // index.
        int[] ids = {R.id.activity_havamal_chooser_appCompatButton_old_norse, R.id.activity_havamal_chooser_appCompatButton_thorpe,
                R.id.activity_havamal_chooser_appCompatButton_taylor, R.id.activity_havamal_chooser_appCompatButton_bray,
                R.id.activity_havamal_chooser_appCompatButton_bellows, R.id.activity_havamal_chooser_appCompatButton_valhalla_plus,
                R.id.activity_havamal_chooser_appCompatButton_valhalla_plus_da, R.id.activity_havamal_chooser_appCompatButton_valhalla_plus_de,
                R.id.activity_havamal_chooser_appCompatButton_valhalla_plus_fr, R.id.activity_havamal_chooser_appCompatButton_valhalla_plus_gd,
                R.id.activity_havamal_chooser_appCompatButton_valhalla_plus_is, R.id.activity_havamal_chooser_appCompatButton_valhalla_plus_nl,
                R.id.activity_havamal_chooser_appCompatButton_valhalla_plus_no, R.id.activity_havamal_chooser_appCompatButton_valhalla_plus_ru,
                R.id.activity_havamal_chooser_appCompatButton_valhalla_plus_scots, R.id.activity_havamal_chooser_appCompatButton_valhalla_plus_uk};
        int[] texts = {R.raw.havamal_codex_regius, R.raw.havamal_thorpe, R.raw.havamal_taylor, R.raw.havamal_bray, R.raw.havamal_bellows,
                R.raw.havamal, R.raw.havamal_da, R.raw.havamal_de, R.raw.havamal_fr, R.raw.havamal_gd, R.raw.havamal_is, R.raw.havamal_nl,
                R.raw.havamal_no, R.raw.havamal_ru, R.raw.havamal_scots, R.raw.havamal_uk};
        for (int i = 0; i < ids.length; i++) {
            int raw = texts[i];
            AppCompatButton button = dialog.findViewById(ids[i]);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                // NotificationReceiverHavamal quotes a stanza of this text, split on "<br><br>"
                // as MainActivity stores getHavamalString.
                try (InputStream in = context.getResources().openRawResource(raw)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Reads the whole resource in 8 KB blocks; read() returns -1 at the end, which
                    // ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    // Decoded as UTF-8 and stored both in memory and in preferences; the toast
                    // names the chosen version by its button text.
                    MainActivity.overridePreferredHavamal = out.toString("UTF-8").replace("\n\n", "<br><br>");
                    MainActivity.editor.putString("overridePreferredHavamal", MainActivity.overridePreferredHavamal).apply();
                    Messages.customToast(context, button.getText().toString());
                } catch (IOException e) {
                    Log.d(TAG, "showHavamalChooser: " + e);
                }
            });
        }
        setWallpaperBottomSheetTint(context, dialog.findViewById(R.id.activity_havamal_chooser_scrollView), dialog);
        dialog.show();
        vibrate(context);
    }

    /** Chooses the Edda translation and opens it in the reader. */
    public void showEddaChooser(Context context) {
        Dialog dialog = newDialog(context, R.layout.activity_edda_chooser, "Edda");
        AppCompatButton bellows = dialog.findViewById(R.id.activity_edda_chooser_appCompatButton_bellows);
        AppCompatButton brodeur = dialog.findViewById(R.id.activity_edda_chooser_appCompatButton_brodeur);
        bellows.setText(fromHtml("Poetic Edda<br><small>" + context.getString(R.string.edda_poetic_bellows_info) + "</small>"));
        brodeur.setText(fromHtml("Prose Edda<br><small>" + context.getString(R.string.edda_arthur_info) + "</small>"));
        bellows.setOnClickListener(v -> {
            dialog.dismiss();
            // Clears any imported Hávamál text held in customHavamalText before the reader opens;
            // the body names the translation.
            MainActivity.customHavamalText = "";
            openReader(context, "Edda", "bellows");
        });
        brodeur.setOnClickListener(v -> {
            dialog.dismiss();
            MainActivity.customHavamalText = "";
            openReader(context, "Edda", "brodeur");
        });
        showDialog(context, dialog);
    }

    /** Notice that old texts may hold offensive words, until "don't show again" is chosen. */
    public void detectHatefulText(Context context) {
        bindPreferences(context);
        // Read from preferences on each call; once the flag is true, nothing is shown.
        if (MainActivity.prefs.getBoolean("dontShowHatefulWarning", false)) return;
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog, "Content notice");
        ((TextView) dialog.findViewById(R.id.activity_custom_dialog_body_textView)).setText(R.string.potentially_offensive_text);
        TextView negative = dialog.findViewById(R.id.activity_custom_dialog_negative_textView_button);
        TextView positive = dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button);
        negative.setVisibility(View.VISIBLE);
        negative.setText(R.string.dont_show_again);
        // Replaces newDialog's plain dismiss: the flag is stored, then the dialog closes.
        negative.setOnClickListener(v -> {
            MainActivity.editor.putBoolean("dontShowHatefulWarning", true).apply();
            dialog.dismiss();
        });
        positive.setText(R.string.dismiss);
        positive.setOnClickListener(v -> dialog.dismiss());
        showDialog(context, dialog);
    }

    /** New note in the notes editor; the free edition keeps one note. */
    public void addQuickNoteDialog(Context context) {
        Notes notes = new Notes();
        // Notes' static preferences are pointed at the "prefs" file before loadNotes reads the
        // stored notes.
        Notes.prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        Notes.editor = Notes.prefs.edit();
        notes.loadNotes();
        // In the free edition one existing note is the limit. Otherwise the editor opens for a new
        // note with placeholder title and body; it needs the context to be an Activity.
        if (MainActivity.isUsingValhallaFree && !MainActivity.mNotesList.isEmpty()) {
            premiumDialog(context);
        } else {
            notes.showNotesEditorDialog((Activity) context, context, "Empty title", "Empty body", 99999999);
        }
    }

    /** The Vegvisir screen; callers check premium first. */
    public void showNorseCompassDialog(Context context) {
        vibrate(context);
        context.startActivity(new Intent(context, VegvisirClass.class));
    }

    /** Eighteen answers, odd ones Æsir, even ones Vanir; the leaning is stored as favouritePantheon. */
    public void showPantheonTestDialog(Context context) {
        bindPreferences(context);
        Dialog dialog = newDialog(context, R.layout.activity_pantheon_test, context.getString(R.string.pantheon_test));
        LinearLayout answers = dialog.findViewById(R.id.activity_pantheon_test_answers_linearLayout);
        TextView question = new TextView(context);
        question.setText(R.string.pantheon_test_q1);
        answers.addView(question);
        int[] answerIds = {R.string.pantheon_answer_q1, R.string.pantheon_answer_q2, R.string.pantheon_answer_q3, R.string.pantheon_answer_q4,
                R.string.pantheon_answer_q5, R.string.pantheon_answer_q6, R.string.pantheon_answer_q7, R.string.pantheon_answer_q8,
                R.string.pantheon_answer_q9, R.string.pantheon_answer_q10, R.string.pantheon_answer_q11, R.string.pantheon_answer_q12,
                R.string.pantheon_answer_q13, R.string.pantheon_answer_q14, R.string.pantheon_answer_q15, R.string.pantheon_answer_q16,
                R.string.pantheon_answer_q17, R.string.pantheon_answer_q18};
        List<CheckBox> boxes = new ArrayList<>();
        for (int answer : answerIds) {
            // The answer boxes are added in resource order below the question.
            CheckBox box = new CheckBox(context);
            box.setText(answer);
            answers.addView(box);
            boxes.add(box);
        }
        dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button).setOnClickListener(v -> {
            int aesir = 0, vanir = 0;
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isChecked()) {
                    // Index 0 is answer 1, so an even index is an odd-numbered answer and counts
                    // for the Æsir. Example: three Æsir boxes and two Vanir give "aesir"; a tie
                    // gives "both".
                    if (i % 2 == 0) aesir++;
                    else vanir++;
                }
            }
            // With no box checked, the question is shown again as a toast and the dialog stays
            // open.
            if (aesir + vanir == 0) {
                Messages.customToast(context, context.getString(R.string.pantheon_test_q1), Toast.LENGTH_SHORT);
                return;
            }
            String result = aesir > vanir ? "aesir" : vanir > aesir ? "vanir" : "both";
            int message = aesir > vanir ? R.string.pantheon_test_aesir : vanir > aesir ? R.string.pantheon_test_vanir : R.string.pantheon_test_both;
            // XP only for the first completed test.
            if ("none".equals(MainActivity.favouritePantheon) || MainActivity.favouritePantheon.isEmpty()) {
                new Messages().addExperiencePoints(context, 10, context.getString(R.string.pantheon_test));
            }
            MainActivity.favouritePantheon = result;
            MainActivity.editor.putString("favouritePantheon", result).apply();
            dialog.dismiss();
            // The result opens in a one-button dialog; the empty negative label hides that button.
            customDialog(context, context.getString(R.string.pantheon_test), context.getString(message), "", context.getString(R.string.dismiss), "");
        });
        showDialog(context, dialog);
    }

    private static void bindPreferences(Context context) {
        // Both are replaced together when either is missing, so the editor always belongs to the
        // prefs it was made from.
        if (MainActivity.prefs == null || MainActivity.editor == null) {
            MainActivity.prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            MainActivity.editor = MainActivity.prefs.edit();
        }
    }

    /** Full-screen dimmed dialog; its title is set, the backdrop and a negative button dismiss it. */
    private Dialog newDialog(Context context, int layout, CharSequence title) {
        Dialog dialog = new Dialog(context, R.style.AlertDialog);
        // The window feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        // A transparent window background lets the layout draw its own shape, and the backdrop is
        // dimmed to 40%.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setDimAmount(.4f);
        TextView titleTextView = dialog.findViewById(R.id.activity_custom_dialog_title_textView);
        // A null title leaves the layout's text.
        if (titleTextView != null && title != null) titleTextView.setText(title);
        View parent = dialog.findViewById(R.id.activity_custom_dialog_parent_linearLayout);
        // The full-screen parent acts as a backdrop that dismisses on tap. Callers may replace the
        // negative button's plain dismiss.
        if (parent != null) parent.setOnClickListener(v -> dialog.dismiss());
        View negative = dialog.findViewById(R.id.activity_custom_dialog_negative_textView_button);
        if (negative != null) negative.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    private void showDialog(Context context, Dialog dialog) {
        View relativeLayout = dialog.findViewById(R.id.activity_custom_dialog_relativeLayout);
        // Both tints are applied before show(): the rounded content, then the navigation and
        // status bars of the dialog's window. Without a theme colour neither does anything.
        setWallpaperDialogTint(context, relativeLayout, dialog);
        setWallpaperWithStatusBarTint(context, relativeLayout, dialog);
        dialog.show();
        // The full-screen size is set after show(), from a copy of the window's current
        // attributes.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        vibrate(context);
    }

    /** Hands an entry to ReaderPage through the getReaderPage* preferences, as SearchActivity does. */
    private void openReader(Context context, String title, String body) {
        bindPreferences(context);
        // Every getReaderPage* key is written, so no value from a previously opened entry is left
        // for ReaderPage; a single apply comes at the end.
        MainActivity.editor.putString("getReaderPageTitle", title);
        MainActivity.editor.putString("getReaderPageBody", body);
        MainActivity.editor.putString("getReaderPageAction", "");
        MainActivity.editor.putString("getReaderPageAuthorLink", "");
        MainActivity.editor.putString("getReaderPageHistoryLink", "");
        MainActivity.editor.putString("getReaderPageLastUpdatedDate", "");
        MainActivity.editor.putInt("getReaderPagePosition", 0);
        MainActivity.editor.apply();
        context.startActivity(new Intent(context, ReaderPage.class));
    }

    private void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapped in a chooser titled with the share label; startFrom adds NEW_TASK outside an
        // activity.
        startFrom(context, Intent.createChooser(intent, context.getString(R.string.share)));
    }

    private void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is only the clip's description; the toast confirms the copy.
        clipboard.setPrimaryClip(ClipData.newPlainText("Text copied to clipboard", text));
        Messages.customToast(context, context.getString(R.string.copied_to_clipboard));
    }

    /** The twelve months as PaganCalendarGet.getFixedMonthDate spells them, from January's on. */
    private static final String[] FIXED_MONTHS = {"Þorri", "Góa", "Einmánuðr", "Harpa", "Skerpla", "Sólmánuðr", "Heyannir", "Tvímánuðr", "Haustmánuðr", "Gormánuðr", "Ýlir", "Mǫrsugr"};
    /**
     * Address for the e-mail option in openChatOption.
     */
    private static final String FEEDBACK_EMAIL = "feedback@developer.example";
    /**
     * Address the community option opens.
     */
    private static final String COMMUNITY_LINK = "https://chat.example/invite";

    /**
     * Tradition (calendar) chooser with the values of Messages.startupDialog, plus the public holidays
     * the calendar lists. On close after a change, the calendar screen reschedules the notifications and is rebuilt; Settings
     * restarts the app itself when it closes.
     */
    public void customDialogListCalendarPrefs(Context context) {
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_list_calendar_prefs, null);
        // A holder array, so the click and dismiss lambdas share one change flag.
        boolean[] changed = {false};
        int[] religionIds = {R.id.activity_custom_dialog_appCompatButton_oldNorse, R.id.activity_custom_dialog_appCompatButton_oldEnglish,
                R.id.activity_custom_dialog_appCompatButton_oldIrish, R.id.activity_custom_dialog_appCompatButton_oldIrishLater,
                R.id.activity_custom_dialog_appCompatButton_gaidhlig, R.id.activity_custom_dialog_appCompatButton_irish,
                R.id.activity_custom_dialog_appCompatButton_manx, R.id.activity_custom_dialog_appCompatButton_welsh,
                R.id.activity_custom_dialog_appCompatButton_cornish, R.id.activity_custom_dialog_appCompatButton_breton};
        // Stored values parallel to religionIds.
        String[] religions = {"norse", "germanic", "celticOldIrish", "celticOldIrishLater", "celtic",
                "celticIrish", "celticManx", "celticWelsh", "celticCornish", "celticBreton"};
        for (int i = 0; i < religionIds.length; i++) {
            String religion = religions[i];
            AppCompatButton button = dialog.findViewById(religionIds[i]);
            if (religion.equals(MainActivity.preferredReligion)) {
                button.setTextColor(ContextCompat.getColor(context, R.color.red_light));
            }
            button.setOnClickListener(v -> {
                // Choosing the current tradition again closes the dialog without marking a change.
                if (!religion.equals(MainActivity.preferredReligion)) {
                    changed[0] = true;
                }
                // religionChosen is set, and isNotificationsSet becomes "1", replacing the version
                // code resetNotifications writes; memory and preferences are kept equal.
                preferencesEditor(context).putString("preferredReligion", religion).putString("religionChosen", "true")
                        .putString("isNotificationsSet", "1").apply();
                MainActivity.preferredReligion = religion;
                MainActivity.religionChosen = "true";
                MainActivity.isNotificationsSet = "1";
                Log.d(TAG, "customDialogListCalendarPrefs: preferredReligion=" + religion);
                dialog.dismiss();
            });
        }
        dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_oldNorse_info)
                .setOnClickListener(v -> new PaganCalendarGet().showOldNorseCalendarLunisolarInfo(context));

        int[] holidayIds = {R.id.activity_custom_dialog_appCompatButton_public_holiday_iceland, R.id.activity_custom_dialog_appCompatButton_public_holiday_sweden,
                R.id.activity_custom_dialog_appCompatButton_public_holiday_norway, R.id.activity_custom_dialog_appCompatButton_public_holiday_denmark,
                R.id.activity_custom_dialog_appCompatButton_public_holiday_germany, R.id.activity_custom_dialog_appCompatButton_public_holiday_scotland,
                R.id.activity_custom_dialog_appCompatButton_public_holiday_united_states};
        String[] countries = {"Iceland", "Sweden", "Norway", "Denmark", "Germany", "Scotland", "UnitedStates"};
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        ColorStateList selectedColour = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red_light));
        for (int i = 0; i < holidayIds.length; i++) {
            String key = "isPublicHolidaySelected" + countries[i];
            AppCompatButton button = dialog.findViewById(holidayIds[i]);
            // The button's own colours are captured before any change, so switching a country off
            // restores them.
            ColorStateList plainColour = button.getTextColors();
            button.setTextColor(prefs.getBoolean(key, false) ? selectedColour : plainColour);
            button.setOnClickListener(v -> {
                // The stored value is read on each tap, so the toggle follows preferences rather
                // than the colour on screen.
                boolean selected = !prefs.getBoolean(key, false);
                preferencesEditor(context).putBoolean(key, selected).apply();
                button.setTextColor(selected ? selectedColour : plainColour);
                changed[0] = true;
            });
        }
        dialog.setOnDismissListener(d -> {
            // Only on the calendar screen and after a change: notifications are rescheduled for
            // the new choice, then the screen is rebuilt.
            if (changed[0] && context instanceof PaganCalendar) {
                resetNotifications(context);
                ((Activity) context).recreate();
            }
        });
        showDialog(context, dialog);
    }

    /**
     * The options PaganCalendar and PaganCalendarGet read, under their keys; the new-year and rename dialogs open on
     * top, and the last button opens NorseCalendar's sheet. On close after a change, the calendar screen is rebuilt.
     */
    public void getCalendarSettingsDialog(Context context) {
        Dialog dialog = newDialog(context, R.layout.activity_calendar_settings, null);
        SharedPreferences prefs = preferences(context);
        boolean[] changed = {false};
        int[] switchIds = {R.id.activity_custom_dialog_switchCompat_show_month_buttons, R.id.activity_custom_dialog_switchCompat_hide_gregorian_months,
                R.id.activity_custom_dialog_switchCompat_hide_corresponding_months, R.id.activity_custom_dialog_switchCompat_lunisolar_days,
                R.id.activity_custom_dialog_switchCompat_lunisolar_days_moon_age, R.id.activity_custom_dialog_switchCompat_runes,
                R.id.activity_custom_dialog_switchCompat_month_circle, R.id.activity_custom_dialog_switchCompat_hide_background_tint,
                R.id.activity_custom_dialog_switchCompat_hide_moon_phase_icon};
        String[] keys = {"showMonthButtons", "isHideGregorianMonthsCalendar", "isHideCorrespondingMonthsCalendar", "isMoonPhaseDaysOfWeek",
                "isMoonAgeMonthDaysCalendar", "isAutoTranslateRunesCalendar", "isUsingNorseCalendarCircle", "hideCalendarBackgroundTint",
                "hideCurrentMoonPhaseIcon"};
        for (int i = 0; i < switchIds.length; i++) {
            String key = keys[i];
            SwitchCompat switchCompat = dialog.findViewById(switchIds[i]);
            // The calendar reads the month wheel as on when unset, and every other option as off.
            switchCompat.setChecked(prefs.getBoolean(key, key.equals("isUsingNorseCalendarCircle")));
            // Listeners are attached after setChecked, so loading the current values does not
            // count as a change.
            switchCompat.setOnCheckedChangeListener((button, isChecked) -> {
                preferencesEditor(context).putBoolean(key, isChecked).apply();
                changed[0] = true;
            });
        }
        SwitchCompat mondayStart = dialog.findViewById(R.id.activity_custom_dialog_switchCompat_monday_start);
        // 1 marks a Monday start and 0 the default.
        mondayStart.setChecked(prefs.getInt("startDayOfTheWeekInt", 0) == 1);
        mondayStart.setOnCheckedChangeListener((button, isChecked) -> {
            preferencesEditor(context).putInt("startDayOfTheWeekInt", isChecked ? 1 : 0).apply();
            changed[0] = true;
        });
        // Weekday titles are cut to 1 to 10 characters; the bar counts from 0.
        SeekBar titleLength = dialog.findViewById(R.id.activity_custom_dialog_day_of_week_length_seekBar);
        // Example: a stored length of 3 shows as progress 2, and progress 2 stores 3; an unset
        // value reads as 1. The listener is attached after this setProgress.
        titleLength.setProgress(prefs.getInt("calendarDayOfTheWeekMaxLength", 1) - 1);
        titleLength.setOnSeekBarChangeListener(onProgressChanged(() -> {
            preferencesEditor(context).putInt("calendarDayOfTheWeekMaxLength", titleLength.getProgress() + 1).apply();
            changed[0] = true;
        }));
        // The new-year and rename dialogs share the changed flag, so their edits also rebuild the
        // calendar on close.
        dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_new_year).setOnClickListener(v -> customDialogCalendarNewYear(context, changed));
        dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_rename_months).setOnClickListener(v -> customDialogCalendarRenameMonths(context, changed));
        // The sheet opened here keeps its own state; its changes do not set changed.
        dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_more_settings).setOnClickListener(v -> new NorseCalendar().getCalendarSettingsDialog(context));
        dialog.setOnDismissListener(d -> {
            if (changed[0] && context instanceof PaganCalendar) {
                ((Activity) context).recreate();
            }
        });
        showDialog(context, dialog);
    }

    /** The day the calendar marks as the Old New Year, stored as the "NewYearOverride" that PaganCalendarGet reads. */
    private void customDialogCalendarNewYear(Context context, boolean[] changed) {
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_calendar_new_year, null);
        int[] ids = {R.id.activity_custom_dialog_appCompatButton_new_year_april_new_moon, R.id.activity_custom_dialog_appCompatButton_new_year_october_new_moon,
                R.id.activity_custom_dialog_appCompatButton_new_year_thursday18, R.id.activity_custom_dialog_appCompatButton_new_year_hogmanay};
        String[] rules = {"FirstDayOfSumarr", "FirstDayOfVetr", "FirstThursdayAfterApril18", "Hogmanay"};
        // An unset value reads as "FirstDayOfSumarr", the first rule.
        String current = preferences(context).getString("NewYearOverride", "FirstDayOfSumarr");
        for (int i = 0; i < ids.length; i++) {
            String rule = rules[i];
            AppCompatButton button = dialog.findViewById(ids[i]);
            if (rule.equalsIgnoreCase(current)) {
                button.setTextColor(ContextCompat.getColor(context, R.color.red_light));
            }
            button.setOnClickListener(v -> {
                // Compared without case against the value read when the dialog opened; choosing
                // the same rule rewrites it but marks no change.
                if (!rule.equalsIgnoreCase(current)) {
                    changed[0] = true;
                }
                preferencesEditor(context).putString("NewYearOverride", rule).apply();
                dialog.dismiss();
            });
        }
        showDialog(context, dialog);
    }

    /**
     * A month's own name and start day, stored as the "renamedMonth" + month and "renamedMonth" + month + "startDate"
     * that replaceMonthNames and getFixedMonthDate read; an empty field removes its key, so the calendar's own name or
     * new-moon start is back.
     */
    private void customDialogCalendarRenameMonths(Context context, boolean[] changed) {
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_calendar_rename_months, null);
        SharedPreferences prefs = preferences(context);
        SeekBar seekBar = dialog.findViewById(R.id.activity_custom_dialog_rename_months_seekBar);
        TextView info = dialog.findViewById(R.id.activity_custom_dialog_rename_months_infoTextView);
        EditText name = dialog.findViewById(R.id.activity_custom_dialog_body_editText);
        EditText startDay = dialog.findViewById(R.id.activity_custom_dialog_start_day_editText);
        Runnable showMonth = () -> {
            // The bar position is an index into FIXED_MONTHS; each move reloads that month's info
            // line and both fields from preferences.
            String month = FIXED_MONTHS[seekBar.getProgress()];
            String start = prefs.getString("renamedMonth" + month + "startDate", "");
            info.setText(month + ": " + PaganCalendarGet.replaceMonthNames(month) + ", " + (start.isEmpty() ? "from the new moon" : "from day " + start));
            name.setText(prefs.getString("renamedMonth" + month, ""));
            startDay.setText(start);
        };
        seekBar.setOnSeekBarChangeListener(onProgressChanged(showMonth));
        showMonth.run();
        dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button).setOnClickListener(v -> {
            String month = FIXED_MONTHS[seekBar.getProgress()];
            String[] keys = {"renamedMonth" + month, "renamedMonth" + month + "startDate"};
            EditText[] fields = {name, startDay};
            SharedPreferences.Editor editor = preferencesEditor(context);
            for (int i = 0; i < keys.length; i++) {
                String value = fields[i].getText().toString();
                // An empty field removes its key and a filled one is stored as typed; both keys go
                // out in one apply.
                if (value.isEmpty()) {
                    editor.remove(keys[i]);
                } else {
                    editor.putString(keys[i], value);
                }
            }
            editor.apply();
            // Saving marks a change even when nothing differs.
            changed[0] = true;
            dialog.dismiss();
        });
        showDialog(context, dialog);
    }

    /** Month list; a month opens in the given year. Month changes are premium, like the arrows. */
    public void customDialogListMonths(Context context, int year) {
        // In the free edition the upsell is shown instead of the list.
        if (MainActivity.isUsingValhallaFree) {
            premiumDialog(context);
            return;
        }
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_list_months, null);
        int[] monthIds = {R.id.activity_custom_dialog_appCompatButton_jan, R.id.activity_custom_dialog_appCompatButton_feb,
                R.id.activity_custom_dialog_appCompatButton_mar, R.id.activity_custom_dialog_appCompatButton_apr,
                R.id.activity_custom_dialog_appCompatButton_may, R.id.activity_custom_dialog_appCompatButton_jun,
                R.id.activity_custom_dialog_appCompatButton_jul, R.id.activity_custom_dialog_appCompatButton_aug,
                R.id.activity_custom_dialog_appCompatButton_sep, R.id.activity_custom_dialog_appCompatButton_oct,
                R.id.activity_custom_dialog_appCompatButton_nov, R.id.activity_custom_dialog_appCompatButton_dec};
        for (int i = 0; i < monthIds.length; i++) {
            int month = i;
            AppCompatButton button = dialog.findViewById(monthIds[i]);
            // The highlighted month is the calendar's selected month, but only in the year given.
            if (month == PaganCalendarGet.calendarCurrentSelectedMonth && year == PaganCalendarGet.calendarCurrentSelectedYear) {
                button.setTextColor(ContextCompat.getColor(context, R.color.red_light));
            }
            button.setOnClickListener(v -> {
                dialog.dismiss();
                // Day 0 lets rebuildCalendarAt pick today in the current month, or the 1st
                // otherwise.
                rebuildCalendarAt(context, 0, month, year);
            });
        }
        showDialog(context, dialog);
    }

    /** The month wheel; a tapped month opens the Gregorian month its ring pairs it with, month (i + 1) % 12 for index i. */
    public void customMonthCircle(Context context) {
        if (MainActivity.isUsingValhallaFree) {
            premiumDialog(context);
            return;
        }
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_list_months_circle, null);
        MonthCircleView wheel = dialog.findViewById(R.id.activity_custom_dialog_norse_calendar_wheel);
        TextView negativeButton = dialog.findViewById(R.id.activity_custom_dialog_negative_textView_button);
        // The wheel gets the dialog and the negative button; here the negative button doubles as
        // the confirm action.
        wheel.setDialog(dialog);
        wheel.setNegativeButton(negativeButton);
        negativeButton.setOnClickListener(v -> {
            dialog.dismiss();
            // The wheel's current month is looked up in its own month list; if it is not found,
            // nothing opens.
            int index = Arrays.asList(wheel.months).indexOf(wheel.getMonth());
            if (index >= 0) {
                // The calendar's selected year, or the current year when none is set (0 or less).
                int year = PaganCalendarGet.calendarCurrentSelectedYear > 0
                        ? PaganCalendarGet.calendarCurrentSelectedYear : Calendar.getInstance().get(Calendar.YEAR);
                Log.d(TAG, "customMonthCircle: " + wheel.getMonth());
                // Example: index 11 opens month 0 (January), and index 0 opens month 1 (February).
                rebuildCalendarAt(context, 0, (index + 1) % 12, year);
            }
        });
        showDialog(context, dialog);
    }

    /** Years around the shown one, built from the template button; the day and month are kept. */
    public void customDialogYearChooser(Context context, int day, int month, int year) {
        if (MainActivity.isUsingValhallaFree) {
            premiumDialog(context);
            return;
        }
        Dialog dialog = newDialog(context, R.layout.activity_custom_dialog_list_years, null);
        ScrollView scrollView = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_years_scrollView);
        LinearLayout linearLayout = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_years_linearLayout);
        AppCompatButton template = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_years_template);
        // The template is taken out of the layout and used only as a model for layout params, text
        // size and colours.
        linearLayout.removeView(template);
        View[] shownYear = new View[1];
        // 101 buttons, 50 years on each side; the shown year is red.
        for (int y = year - 50; y <= year + 50; y++) {
            int chosenYear = y;
            AppCompatButton button = new AppCompatButton(context);
            button.setLayoutParams(template.getLayoutParams());
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, template.getTextSize());
            button.setTextColor(y == year ? ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red_light)) : template.getTextColors());
            button.setText(String.valueOf(y));
            button.setOnClickListener(v -> {
                dialog.dismiss();
                rebuildCalendarAt(context, day, month, chosenYear);
            });
            linearLayout.addView(button);
            if (y == year) {
                shownYear[0] = button;
            }
        }
        // Posted so the scroll runs after layout, when getTop is known; the shown year is centred
        // where possible and the offset never goes below 0.
        scrollView.post(() -> scrollView.scrollTo(0, Math.max(0, shownYear[0].getTop() - scrollView.getHeight() / 2)));
        showDialog(context, dialog);
    }

    /** A notification-history entry ("d/m/yyyy text") in an info dialog with a button to the calendar. */
    public void showCalendarQuickInfo(Context context, String info) {
        String text = info == null ? "" : info.trim();
        int space = text.indexOf(' ');
        String title = context.getString(R.string.notification);
        // Only a first word containing "/" is taken as the date and moved into the title;
        // otherwise the whole text is the body.
        if (space > 0 && text.substring(0, space).contains("/")) {
            title += " " + text.substring(0, space);
            text = text.substring(space + 1).trim();
        }
        // The right button carries the calendar label, which customDialogAction turns into the
        // calendar screen or, in the free edition, the upsell.
        customDialog(context, title, text, context.getString(R.string.dismiss), context.getString(R.string.norse_calendar), "");
    }

    public void showDoNotDisturbDialog(Context context) {
        Log.d(TAG, "showDoNotDisturbDialog");
        new PaganCalendarGet().showDoNotDisturbDialog(context);
    }

    /**
     * Writes the keys Widgets reads: colours at once, the four sliders on close; then asks every
     * placed widget to redraw.
     */
    public void showWidgetCustomizer(Context context) {
        Dialog dialog = newDialog(context, R.layout.widget_customizer_layout, null);
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        TextView backgroundLabel = dialog.findViewById(R.id.widgetBackgroundColourTextView);
        TextView textLabel = dialog.findViewById(R.id.widgetTextColourTextView);
        String backgroundTitle = backgroundLabel.getText().toString();
        String textTitle = textLabel.getText().toString();
        Runnable showColours = () -> {
            // The shown values fall back to a black background and white text when nothing is
            // stored.
            backgroundLabel.setText(backgroundTitle + ": " + prefs.getString("widgetBackgroundColour", "#000000"));
            textLabel.setText(textTitle + ": " + prefs.getString("widgetTextColour", "#FFFFFF"));
        };
        int[] cardIds = {R.id.widgetBackgroundBlackCardView, R.id.widgetBackgroundWhiteCardView, R.id.widgetBackgroundCustomCardView,
                R.id.widgetTextBlackCardView, R.id.widgetTextWhiteCardView, R.id.widgetTextCustomCardView};
        // Colours parallel to the cards: black, white and a custom preset for the background row,
        // then the same three for the text row.
        String[] colours = {"#000000", "#FFFFFF", "#D98C9A", "#000000", "#FFFFFF", "#D98C9A"};
        for (int i = 0; i < cardIds.length; i++) {
            // The first three cards set the background colour and the last three the text colour.
            String key = i < 3 ? "widgetBackgroundColour" : "widgetTextColour";
            String colour = colours[i];
            CardView card = dialog.findViewById(cardIds[i]);
            card.setCardBackgroundColor(Color.parseColor(colour));
            Consumer<String> store = value -> {
                preferencesEditor(context).putString(key, value).apply();
                showColours.run();
            };
            // The third card of each row is the custom one: it opens the sliders, starting from
            // its preset colour, and stores the result as "#RRGGBB".
            boolean custom = i % 3 == 2;
            card.setOnClickListener(v -> {
                if (custom) {
                    showColourDialog(context, null, Color.parseColor(colour), chosen -> store.accept(String.format(Locale.US, "#%06X", chosen & 0xFFFFFF)));
                } else {
                    store.accept(colour);
                }
            });
        }
        showColours.run();

        int[] seekBarIds = {R.id.widgetBackgroundTransparencyAppCompatSeekBar, R.id.widgetCornerRadiusAppCompatSeekBar,
                R.id.widgetTextSizeAppCompatSeekBar, R.id.widgetTextGravityAppCompatSeekBar};
        String[] keys = {"widgetBackgroundTransparency", "widgetBackgroundCornerRadius", "widgetTextSize", "widgetTextGravity"};
        int[] defaults = {150, 5, 30, 2};
        int[] minimums = {0, 0, 10, 1};
        int[] maximums = {255, 60, 60, 3};
        SeekBar[] seekBars = new SeekBar[seekBarIds.length];
        for (int i = 0; i < seekBars.length; i++) {
            seekBars[i] = dialog.findViewById(seekBarIds[i]);
            // Each bar runs from 0 to maximum minus minimum, and the stored value is progress plus
            // minimum. Example, text size: minimum 10 and maximum 60 give a bar maximum of 50, and
            // a stored 30 shows as 20.
            seekBars[i].setMax(maximums[i] - minimums[i]);
            seekBars[i].setProgress(prefs.getInt(keys[i], defaults[i]) - minimums[i]);
        }
        dialog.findViewById(R.id.widget_settings_reset_appCompatButton).setOnClickListener(v -> {
            // Reset removes both colour keys and moves the sliders to their defaults; the slider
            // values are written only when the dialog closes.
            preferencesEditor(context).remove("widgetBackgroundColour").remove("widgetTextColour").apply();
            for (int i = 0; i < seekBars.length; i++) {
                seekBars[i].setProgress(defaults[i] - minimums[i]);
            }
            showColours.run();
        });
        dialog.setOnDismissListener(d -> {
            SharedPreferences.Editor editor = preferencesEditor(context);
            for (int i = 0; i < seekBars.length; i++) {
                // Every close writes all four values, changed or not, and then asks the widgets to
                // redraw.
                editor.putInt(keys[i], seekBars[i].getProgress() + minimums[i]);
            }
            editor.apply();
            // A broadcast to Widgets carrying every placed widget id, with the same update action
            // the system sends.
            Intent intent = new Intent(context, Widgets.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, Widgets.class)));
            context.sendBroadcast(intent);
        });
        showDialog(context, dialog);
    }

    /** Writes the "language" MainActivity's loader reads (with restartCount 0 so it applies it), then restarts. */
    public void showAppLanguageChooser(Context context) {
        Dialog dialog = newDialog(context, R.layout.settings_language_select, null);
        LinearLayout linearLayout = dialog.findViewById(R.id.settings_language_select_linearLayout);
        String[] codes = {"en", "da", "de", "es", "fr", "gd", "is", "it", "nb", "nl", "pl", "ru", "sv", "tr", "uk"};
        for (String code : codes) {
            // Each language is named in its own language, with the first letter upper-cased in
            // that locale.
            Locale locale = new Locale(code);
            String name = locale.getDisplayLanguage(locale);
            AppCompatButton button = new AppCompatButton(context);
            button.setText(name.substring(0, 1).toUpperCase(locale) + name.substring(1));
            // The current language is shown in red; choosing it again only closes the dialog.
            if (code.equals(MainActivity.language)) {
                button.setTextColor(ContextCompat.getColor(context, R.color.red_light));
            }
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (!code.equals(MainActivity.language)) {
                    // commit() writes synchronously, so the new language and restartCount 0 are
                    // stored before the restart.
                    preferencesEditor(context).putString("language", code).putInt("restartCount", 0).commit();
                    MainActivity.language = code;
                    MainActivity.restartCount = 0;
                    Log.d(TAG, "showAppLanguageChooser: language=" + code);
                    forceCloseApplication(context);
                }
            });
            linearLayout.addView(button);
        }
        showDialog(context, dialog);
    }

    /** Saves the stars; more than two opens the store listing (as the home rating bar does), else feedback. */
    public void showRatingDialog(Context context) {
        Dialog dialog = newDialog(context, R.layout.rate_dialog, null);
        RatingBar ratingBar = dialog.findViewById(R.id.rate_dialog_ratingBar);
        ratingBar.setRating(MainActivity.ratingBarStarsFloat);
        ratingBar.setOnRatingBarChangeListener((bar, stars, fromUser) -> {
            // Ignores changes not made by the user, such as the initial setRating.
            if (!fromUser) {
                return;
            }
            MainActivity.ratingBarStarsFloat = stars;
            preferencesEditor(context).putFloat("ratingBarStarsFloat", stars).apply();
            dialog.dismiss();
            // More than two stars opens this package's store listing, falling back to the web page
            // when no store app is present; two or fewer open the feedback options.
            if (stars > 2) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
            } else {
                showChatOptionsDialog(context);
            }
        });
        showDialog(context, dialog);
    }

    public void showWhatsNew(Context context) {
        customDialog(context, context.getString(R.string.what_s_new) + " " + BuildConfig.VERSION_NAME,
                context.getString(R.string.whats_new_text, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE),
                "", context.getString(R.string.dismiss), "");
    }

    /**
     * Community chat or e-mail feedback. A remembered choice ("community"/"email" in chatOptionRemember)
     * is taken at once, except in Settings, where the dialog always opens so it can be changed.
     */
    public void showChatOptionsDialog(Context context) {
        String remembered = MainActivity.chatOptionRemember == null ? "" : MainActivity.chatOptionRemember;
        // A remembered choice skips the dialog everywhere except Settings.
        if (!remembered.isEmpty() && !(context instanceof app.qt.valhallafree.Settings)) {
            openChatOption(context, remembered);
            return;
        }
        Dialog dialog = newDialog(context, R.layout.chat_options, null);
        SwitchCompat rememberSwitch = dialog.findViewById(R.id.chat_options_remember_switchCompat);
        rememberSwitch.setChecked(!remembered.isEmpty());
        // Turning the switch off forgets the choice at once; turning it on stores nothing until an
        // option is tapped.
        rememberSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                rememberChatOption(context, "");
            }
        });
        String[] choices = {"community", "email"};
        int[] buttonIds = {R.id.chat_options_discord_appCompatButton, R.id.chat_options_email_appCompatButton};
        for (int i = 0; i < choices.length; i++) {
            String choice = choices[i];
            dialog.findViewById(buttonIds[i]).setOnClickListener(v -> {
                // The switch is read at the tap; the choice is stored before the dialog closes and
                // the option opens.
                if (rememberSwitch.isChecked()) {
                    rememberChatOption(context, choice);
                }
                dialog.dismiss();
                openChatOption(context, choice);
            });
        }
        showDialog(context, dialog);
    }

    private void rememberChatOption(Context context, String choice) {
        // An empty choice clears the remembered one.
        MainActivity.chatOptionRemember = choice;
        preferencesEditor(context).putString("chatOptionRemember", choice).apply();
    }

    private void openChatOption(Context context, String choice) {
        Intent intent;
        if ("email".equals(choice)) {
            // A mailto: SENDTO intent lets only mail apps answer; the subject and a body with
            // version details are prefilled.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + context.getString(R.string.feedback));
            // The body starts with two blank lines, followed by the version name and code and the
            // Android release.
            intent.putExtra(Intent.EXTRA_TEXT, "\n\nVersion " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE
                    + "), Android " + Build.VERSION.RELEASE);
        } else {
            // Any choice other than "email" opens the community address.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(COMMUNITY_LINK));
        }
        Log.d(TAG, "openChatOption: " + choice);
        // With no app for the intent, the failure is only logged.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "openChatOption: no app for " + choice);
        }
    }

    /** Opens the calendar at month/year; day 0 means today in the current month, else the 1st. */
    private void rebuildCalendarAt(Context context, int day, int month, int year) {
        Calendar today = Calendar.getInstance();
        if (day < 1) {
            // Day 0 becomes today's date when month and year are the current ones, and the 1st
            // otherwise.
            day = month == today.get(Calendar.MONTH) && year == today.get(Calendar.YEAR) ? today.get(Calendar.DAY_OF_MONTH) : 1;
        }
        // Clamped to the month's length, e.g. day 31 in month 1 (February) of a non-leap year
        // becomes 28.
        day = Math.min(day, new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
        // On the calendar screen its own PaganCalendarGet is reused; elsewhere a new one builds
        // the calendar.
        PaganCalendarGet calendarGet = context instanceof PaganCalendar && ((PaganCalendar) context).norseCalendar != null
                ? ((PaganCalendar) context).norseCalendar : new PaganCalendarGet();
        calendarGet.createCalendar(context, day, month, year);
    }
}
