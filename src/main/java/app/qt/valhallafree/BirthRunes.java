/*
 * Runs a birth-rune screen: the user picks a month, day and optional year from bottom-sheet lists,
 * and one button maps that date to a rune, an Old Norse month name and deities. The calculate
 * handler finds the last new-moon day of the chosen month through PaganCalendarGet. It uses that
 * day as the boundary between two lunar months, then builds an HTML summary shown in a second text
 * view. Shared state lives in static MainActivity fields and the "prefs" SharedPreferences:
 * usedBirthRunes gates repeat calculations for free users, and isUsingValhallaFree decides whether
 * the summary can be copied or is blurred. showBirthRuneChooserDialog fills the three picker
 * fields and an AtomicBoolean recording whether a year was picked, which the calculate handler
 * reads later.
 */
package app.qt.valhallafree;

import static android.content.ContentValues.TAG;
import static app.qt.valhallafree.MainActivity.editor;
import static app.qt.valhallafree.MainActivity.isUsingValhallaFree;
import static app.qt.valhallafree.MainActivity.usedBirthRunes;
import static app.qt.valhallafree.Messages.customToast;
import static app.qt.valhallafree.Norse.fromHtml;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BlurMaskFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Activity holding the picker fields and result views; all calculation happens inside the click
 * listener set up in onCreate, so each press recomputes from the current text of the pickers.
 */
public class BirthRunes extends AppCompatActivity {
    /**
     * Helper used here for dialogs, the premium prompt and wallpaper tinting; it is created in
     * onCreate before any listener that uses it can fire.
     */
    Norse norse;
    /**
     * Shows the birth-rune label with the rune name after a calculation and, once a result exists,
     * opens a search for that rune when tapped.
     */
    TextView birthRuneTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birth_rune_layout);

        // Reloads the shared preferences into the static MainActivity fields, so the editor used
        // below for "usedBirthRunes" and "getSearchAction" comes from this activity's context.
        MainActivity.prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        MainActivity.editor = MainActivity.prefs.edit();
        MainActivity.currentWallpaper = MainActivity.prefs.getString("currentWallpaper", "");

        MainActivity.customThemeColourHex = MainActivity.prefs.getString("customThemeColourHex", "");

        norse = new Norse();

        birthRuneTextView = findViewById(R.id.calculate_birth_rune_textView);

        ImageButton backButton = findViewById(R.id.back_button_imageView);
        backButton.setOnClickListener(v -> onCloseSettings());

        // Set to true only when a year row is tapped in the chooser. An AtomicBoolean serves as a
        // mutable holder because the lambdas below can only capture effectively final locals. It
        // is never reset here, so once a year is picked it stays in effect for later presses.
        AtomicBoolean year = new AtomicBoolean(false);
        TextView month = findViewById(R.id.birth_rune_editText_month);
        TextView day = findViewById(R.id.birth_rune_editText_day);
        TextView editText_year = findViewById(R.id.birth_rune_editText_year);
        TextView calculateBirthYearTextView = findViewById(R.id.calculate_birth_year_textView);

        // All three fields open the same chooser, which writes the choice back into whichever
        // field matches the period string.
        month.setOnClickListener(v -> showBirthRuneChooserDialog(
                "month", day, month, editText_year, year));

        day.setOnClickListener(v -> showBirthRuneChooserDialog(
                "day", day, month, editText_year, year));

        editText_year.setOnClickListener(v -> showBirthRuneChooserDialog(
                "year", day, month, editText_year, year));

        TextView calculateBirthRuneButton = findViewById(R.id.calculate_birth_rune_button);

        // One lunar calculator instance is reused for every press and for every day scanned.
        PaganCalendarGet paganCalendarGet = new PaganCalendarGet();

        // Each press either computes a result, when usedBirthRunes is "false", or shows the
        // premium prompt; in both cases the flag update at the end of the listener runs
        // afterwards.
        calculateBirthRuneButton.setOnClickListener(v -> {
            if (MainActivity.usedBirthRunes.equals("false")) {
                // The field counts as unset when removing the placeholder word leaves nothing,
                // e.g. text equal to the month string becomes empty and triggers the missing-month
                // toast.
                if (month.getText().toString().replace(getString(
                        R.string.month), "").isEmpty()) {
                    customToast(this, getString(R.string.missing_month));
                }
                else if (day.getText().toString().replace(
                        getString(R.string.day), "").isEmpty()) {
                    customToast(this, getString(R.string.missing_day));
                } else {
                    // Maps the localized month name back to 1 to 12 by comparing with the same
                    // string resources the chooser lists; any other text leaves 0, which no rune
                    // branch below accepts.
                    int monthvalue = 0;

                    if (month.getText().toString().equals(getString(R.string.january)))
                        monthvalue = 1;
                    else if (month.getText().toString().equals(getString(R.string.february)))
                        monthvalue = 2;
                    else if (month.getText().toString().equals(getString(R.string.march)))
                        monthvalue = 3;
                    else if (month.getText().toString().equals(getString(R.string.april)))
                        monthvalue = 4;
                    else if (month.getText().toString().equals(getString(R.string.may)))
                        monthvalue = 5;
                    else if (month.getText().toString().equals(getString(R.string.june)))
                        monthvalue = 6;
                    else if (month.getText().toString().equals(getString(R.string.july)))
                        monthvalue = 7;
                    else if (month.getText().toString().equals(getString(R.string.august)))
                        monthvalue = 8;
                    else if (month.getText().toString().equals(getString(R.string.september)))
                        monthvalue = 9;
                    else if (month.getText().toString().equals(getString(R.string.october)))
                        monthvalue = 10;
                    else if (month.getText().toString().equals(getString(R.string.november)))
                        monthvalue = 11;
                    else if (month.getText().toString().equals(getString(R.string.december)))
                        monthvalue = 12;

                    // Day 1 is set before the month so a current date such as the 31st cannot roll
                    // the lenient calendar into the following month when a shorter month is
                    // chosen.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    cal.set(Calendar.MONTH, monthvalue - 1);
                    cal.set(Calendar.YEAR, cal.get(Calendar.YEAR));

                    // With no year chosen, the current year is written into the field, so the
                    // parse below sees digits from a pick or from this fallback; the year flag
                    // stays false, so no age is shown.
                    if (editText_year.getText().toString().isEmpty() ||
                            editText_year.getText().toString().equalsIgnoreCase(getString(R.string.year_optional)))
                        editText_year.setText(
                                String.valueOf(cal.get(Calendar.YEAR)));

                    cal.set(Calendar.YEAR, Integer.parseInt(editText_year.getText().toString()));

                    // Days in the chosen month of that year, e.g. February gives 29 with 2024 and
                    // 28 with 2023; this bounds the lunar scan.
                    int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                    // 50 is above any day of a month, so when no new moon is recorded the "day >=
                    // boundary" tests fail and the "day <= boundary - 1" tests pass for every day;
                    // e.g. January then maps wholly to Īsaz.
                    int setNewMoonMonthDay = 50;

                    // Scans every day of the month and keeps the last match, so with two new moons
                    // in one month the later one becomes the boundary.
                    for (int day_ = 1; day_ < maxDay + 1; day_++) {
                        // Remember the new moon day of the selected month
                        if (paganCalendarGet.calculateLunarPhase(
                                monthvalue, day_, cal.get(Calendar.YEAR)).equals("🌑")) {
                            // In January a new moon counts only after the 10th, and the boundary
                            // is moved seven days earlier: a new moon on the 25th gives 18, so
                            // January 1–17 is Īsaz and the 18th onward Hagalaz. A new moon on the
                            // 5th alone leaves 50.
                            if (monthvalue == 1) {
                                if (day_ > 10)
                                    setNewMoonMonthDay = day_ - 7;
                            } else
                                setNewMoonMonthDay = day_;
                        }
                        // Logged for every scanned day, including days before any new moon, when
                        // the value is still 50.
                        Log.d(TAG, "showBirthRuneDialog: setNewMoonMonthDay: " + setNewMoonMonthDay +
                                " | month=" + monthvalue + " | maxDays=" + maxDay);
                    }

                    // The view that first shows the age, then the full summary, stays hidden until
                    // the first calculation that passes the checks above.
                    calculateBirthYearTextView.setVisibility(View.VISIBLE);

                    // Age is the difference of calendar years only, e.g. 2024 − 1990 gives 34
                    // whatever the month and day.
                    if (year.get()) {
                        int age = Calendar.getInstance().get(Calendar.YEAR) -
                                Integer.parseInt(editText_year.getText().toString());

                        calculateBirthYearTextView.setText(
                                getString(R.string.age) + ": " + age +
                                        " " + getString(R.string.winters_old));
                    }

                    // The day field holds a number picked from the 1–31 list; it passed the
                    // non-empty check above before this parse.
                    int dayValue = Integer.parseInt(day.getText().toString());
                    // Only the day number is printed after the month name.
                    String monthString = month.getText().toString() + " " + dayValue + ":";

                    // With a year, the trailing colon is moved after it, e.g. "March 5:" becomes
                    // "March 5 1990:".
                    if (year.get()) {
                        monthString = monthString.replace(":", "");
                        monthString = monthString + " " + editText_year.getText().toString() + ":";
                    }

                    // The text is later parsed by fromHtml, so the closing bold tag and the <br>
                    // joins below take effect there, while plain newlines would be collapsed.
                    String birthRune = getString(R.string.information_about) + " " + monthString + "</b>";

                    // Appends the age line set just above, read back from the same view before its
                    // text is replaced.
                    if (year.get())
                        birthRune += "<br>" + calculateBirthYearTextView.getText().toString();

                    String detailedDescription;
                    String birthRuneResult;

                    // Each branch covers one Old Norse month, from the boundary day in one
                    // Gregorian month to the day before it in the next. Only the chosen month's
                    // boundary is known, so only the half of each test for that month matters.
                    // E.g. a March boundary of 10 gives Dagaz for March 1–9 and Ansuz from the
                    // 10th. December ignores the boundary: from the 21st is Īsaz, up to the 20th
                    // Īhwaz.
                    if ((monthvalue == 12 && dayValue >= 21) || (monthvalue == 1 && dayValue <= setNewMoonMonthDay - 1)) {
                        detailedDescription = "Īsaz ᛁ was generated since Mǫrsugr is often a cold and dark month, " +
                                "associated with the stillness of winter and a time of reflection as the " +
                                "year progresses.";
                        birthRuneResult = "Īsaz ᛁ";
                        // Each branch adds the Old Norse month and its deities on new lines after
                        // the heading; those newlines become HTML breaks further down.
                        birthRune = birthRune + "\n" + getString(R.string.month) + ": " + "Mǫrsugr" + "\n" +
                                getString(R.string.name_god_uppercase) + ": " + "Freyr, & Þórr.";
                    } else if ((monthvalue == 1 && dayValue >= setNewMoonMonthDay) ||
                            (monthvalue == 2 && dayValue <= setNewMoonMonthDay - 1)) {
                        detailedDescription = "Hagalaz ᚺ was generated since Þorri is a time of " +
                                "transition as the weather remains cold, but changes begin to occur " +
                                "in anticipation of spring.";
                        birthRuneResult = "Hagalaz ᚺ";
                        birthRune = birthRune + "\n" + getString(R.string.month) + ": " + "Þorri" + "\n" +
                                getString(R.string.name_god_uppercase) + ": " + "Baldr, & Freyja.";
                    } else if ((monthvalue == 2 && dayValue >= setNewMoonMonthDay) ||
                            (monthvalue == 3 && dayValue <= setNewMoonMonthDay - 1)) {
                        detailedDescription = "Dagaz ᛞ was generated since Góa marks near the beginning of " +
                                "spring and the return of day and life to the land after the long " +
                                "winter months.";
                        birthRuneResult = "Dagaz ᛞ";
                        birthRune = birthRune + "\n" + getString(R.string.month) + ": " + "Góa" + "\n" +
                                getString(R.string.name_god_uppercase) + ": " + "Skaði, & Ullr.";
                    } else if ((monthvalue == 3 && dayValue >= setNewMoonMonthDay) ||
                            (monthvalue == 4 && dayValue <= setNewMoonMonthDay - 1)) {
                        detailedDescription = "Ansuz ᚨ was generated since Einmánuðr marks near the " +
                                "beginning of spring and the return of life to the land, suggesting a " +
                                "connection to renewal and divinity.";
                        birthRuneResult = "Ansuz ᚨ";
                        birthRune = birthRune + "\n" + getString(R.string.month) + ": " + "Einmánuðr" + "\n" +
                                getString(R.string.name_god_uppercase) + ": " + "Forseti, Eir, & Heimdallr.";
                    } else if ((monthvalue == 4 && dayValue >= setNewMoonMonthDay) ||
                            (monthvalue == 5 && dayValue <= setNewMoonMonthDay - 1)) {
                        detailedDescription = "Mannaz ᛗ was generated since Harpa is a time of social " +
                                "activity and gatherings, with people coming together to celebrate the " +
                                "arrival of spring.";
                        birthRuneResult = "Mannaz ᛗ";
                        birthRune = birthRune + "\n" + getString(R.string.month) + ": " + "Harpa" + "\n" +
                                getString(R.string.name_god_uppercase) + ": " + "Freyja, Frigg, & Hœnir.";
                    } else if ((monthvalue == 5 && dayValue >= setNewMoonMonthDay) ||
                            (monthvalue == 6 && dayValue <= setNewMoonMonthDay - 1)) {
                        detailedDescription = "Berkanan ᛒ was generated since Skerpla is a time of " +
                                "abundant growth and fertility in nature.";
                        birthRuneResult = "Berkanan ᛒ";
                        birthRune = birthRune + "\n" + getString(R.string.month) + ": " + "Skerpla" + "\n" +
                                getString(R.string.name_god_uppercase) + ": " + "Freyr, Frigg, & Sif.";
                    } else if ((monthvalue == 6 && dayValue >= setNewMoonMonthDay) ||
                            (monthvalue == 7 && dayValue <= setNewMoonMonthDay - 1)) {
                        detailedDescription = "Tīwaz ᛏ was generated since Sólmánuðr is a time of peak " +
                                "summer activity, associated with the power of the sun and the height " +
                                "of agricultural productivity.";
                        birthRuneResult = "Tīwaz ᛏ";
                        birthRune = birthRune + "\n" + getString(R.string.month) + ": " + "Sólmánuðr" + "\n" +
                                getString(R.string.name_god_uppercase) + ": " + "Sól, & Freyr.";
                    } else if ((monthvalue == 7 && dayValue >= setNewMoonMonthDay) ||
                            (monthvalue == 8 && dayValue <= setNewMoonMonthDay - 1)) {
                        detailedDescription = "Laguz ᛚ was generated since Heyannir marks the transition " +
                                "from summer to autumn, a time of reflection on the cyclical nature " +
                                "of life and the changing seasons.";
                        birthRuneResult = "Laguz ᛚ";
                        birthRune = birthRune + "\n" + getString(R.string.month) + ": " + "Heyannir" + "\n" +
                                getString(R.string.name_god_uppercase) + ": " + "Freyr, & Sif.";
                    } else if ((monthvalue == 8 && dayValue >= setNewMoonMonthDay) ||
                            (monthvalue == 9 && dayValue <= setNewMoonMonthDay - 1)) {
                        detailedDescription = "Fehu ᚠ was generated since Tvímánuðr marks the harvest " +
                                "season, a time of gathering the fruits of labor and preparing for " +
                                "the coming winter.";
                        birthRuneResult = "Fehu ᚠ";
                        birthRune = birthRune + "\n" + getString(R.string.month) + ": " + "Tvímánuðr" + "\n" +
                                getString(R.string.name_god_uppercase) + ": " + "Freyja, Sif, & Þórr.";
                    } else if ((monthvalue == 9 && dayValue >= setNewMoonMonthDay) ||
                            (monthvalue == 10 && dayValue <= setNewMoonMonthDay - 1)) {
                        detailedDescription = "Perþ ᛈ was generated since Haustmánuðr is a month of " +
                                "transition and uncertainty as the weather grows colder and preparations " +
                                "are made for winter.";
                        birthRuneResult = "Perþ ᛈ";
                        birthRune = birthRune + "\n" + getString(R.string.month) + ": " + "Haustmánuðr" + "\n" +
                                getString(R.string.name_god_uppercase) + ": " + "Freyr, & Iðunn.";
                    } else if ((monthvalue == 10 && dayValue >= setNewMoonMonthDay) ||
                            (monthvalue == 11 && dayValue <= setNewMoonMonthDay + 7)) {
                        detailedDescription = "Naudiz ᚾ was generated since Gormanuðr marks the " +
                                "continuation of autumn and a time of preparation for the challenges " +
                                "and needs of winter.";
                        birthRuneResult = "Naudiz ᚾ";
                        birthRune = birthRune + "\n" + getString(R.string.month) + ": " + "Gormánuðr" + "\n" +
                                getString(R.string.name_god_uppercase) + ": " + "Týr, & Óðinn.";
                    } else if ((monthvalue == 11 && dayValue >= setNewMoonMonthDay + 7) ||
                            (monthvalue == 12 && dayValue <= 20)) {
                        detailedDescription = "Īhwaz ᛇ was generated since Ýlir is typically a cold and " +
                                "dark month, associated with the need for inner strength and resilience " +
                                "to endure the challenges of winter.";
                        birthRuneResult = "Īhwaz ᛇ";
                        birthRune += "\n" + getString(R.string.month) + ": " + "Ýlir" + "\n" +
                                getString(R.string.name_god_uppercase) + ": " + "Skaði, & Ullr.";
                    } else {
                        detailedDescription = "";
                        birthRuneResult = "";
                    }

                    // Shows the rune name after the localized birth-rune label.
                    birthRuneTextView.setText(getString(R.string.birth_rune) + ": " + birthRuneResult);

                    // The click lambda below needs an effectively final copy of the rune name.
                    String finalBirthRuneResult1 = birthRuneResult;
                    String finalBirthRuneResult = finalBirthRuneResult1.replace(
                            getString(R.string.birth_rune) + ": ", "");
                    // Tapping the rune hands its name to SearchActivity through
                    // MainActivity.passedSharedText and saves "search" under "getSearchAction"
                    // before starting it. Each press installs a new listener, so the latest result
                    // is the one searched.
                    birthRuneTextView.setOnClickListener(v1 -> {
                        MainActivity.passedSharedText = finalBirthRuneResult1;
                        Intent i = new Intent(this, SearchActivity.class);
                        editor.putString("getSearchAction", "search");
                        editor.apply();
                        startActivity(i);
                    });

                    // Converts the newline separators added in the branches to HTML line breaks,
                    // since fromHtml would otherwise join the lines.
                    birthRune = birthRune.replace("\n", "<br>");

                    // Adds the rune name and its description as the last lines of the summary.
                    birthRune = birthRune + "<br>" + getString(R.string.rune) + ": " +
                                finalBirthRuneResult + "<br>" + detailedDescription;
                    birthRune = birthRune.replace("\n", "<br>");
                    // The HTML summary replaces the age text set earlier in the same view.
                    calculateBirthYearTextView.setText(fromHtml(birthRune));

                    // Premium users get a summary they can tap to copy; free users get the same
                    // text blurred, and a tap opens the premium dialog instead.
                    if (!isUsingValhallaFree) {
                        Log.d(TAG, "showBirthRuneDialog: using Valhalla+");

                        calculateBirthYearTextView.setOnClickListener(v1 -> {
                            // Copies the rendered text of the view, so the HTML tags themselves
                            // are not included.
                            String textToCopy = calculateBirthYearTextView.getText().toString();
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Text copied to clipboard", textToCopy);
                            clipboard.setPrimaryClip(clip);
                            customToast(this, getString(R.string.copied_to_clipboard));
                        });
                    } else {
                        // Set the layer type to software for blur effect
                        calculateBirthYearTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                        // E.g. 48 px text gives a 16 px blur radius.
                        float radius = calculateBirthYearTextView.getTextSize() / 3.0f;
                        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);

                        // Apply a blur effect (a third of the text size) to the entire TextView's paint
                        calculateBirthYearTextView.getPaint().setMaskFilter(filter);

                        // On tap, free users are sent to the premium dialog instead of copying.
                        calculateBirthYearTextView.setOnClickListener(v1 ->
                                norse.premiumDialog(this));
                    }
                }
            } else {
                // Reached when usedBirthRunes is already "true"; no result is computed for this
                // press.
                customToast(this, "Try Valhalla+ to use Birth Runes more than once a day, unlock additional birth information, and lots more.", 0);
                norse.premiumDialog(this);
            }

            // Premium users always have the flag cleared, so they are never blocked. Free users
            // get it set to "true" once removing "Day" and "Month" from the fields leaves text,
            // which sends the next press to the premium branch. The value is also saved in
            // preferences, so it outlasts this activity.
            if (!isUsingValhallaFree) {
                editor.putString("usedBirthRunes", "false");
                usedBirthRunes = "false";
            } else if (!day.getText().toString().replace(
                    "Day", "").isEmpty() && !month.getText().toString().replace(
                            "Month", "").isEmpty()) {
                editor.putString("usedBirthRunes", "true");
                usedBirthRunes = "true";
            }

            // Saves the flag asynchronously; the static usedBirthRunes field already holds the new
            // value for the next press.
            editor.apply();
        });

        ImageButton helpButton = findViewById(R.id.birth_rune_info_imageButton);

        // Shows the explanation dialog automatically 500 ms after creation, posted to the main
        // looper; the help button below opens the same text on demand.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() ->
                norse.customDialog(this,"" + getString(R.string.birth_rune_calculator),
                        "" + "Valhalla+ generates runes and deities based on a number of " +
                                "factors, such as which deity was historically worshipped more or " +
                                "is associated more with the Old Norse equivalent of the " +
                                "selected date, the app will also display the selected month " +
                                "after it is passed through the Old Norse calendar, please note " +
                                "that birth runes are more of a modern practise and there is " +
                                "currently no evidence suggesting that birth runes were " +
                                "historically observed. " +
                                "Last updated on 17 Mar, 2024.",
                        "", "" + getString(R.string.dismiss), ""), 500);

        // Same title and message as the delayed dialog shown at start.
        helpButton.setOnClickListener(v -> norse.customDialog(this,
                "" + getString(R.string.birth_rune_calculator),
                "" + "Valhalla+ generates runes and deities based on a number of factors, such " +
                        "as which deity was historically worshipped more or is associated more " +
                        "with the Old Norse equivalent of the selected date, the app will also " +
                        "display the selected month after it is passed through the Old Norse " +
                        "calendar, please note that birth runes are more of a modern practise " +
                        "and there is currently no evidence suggesting that birth runes were historically observed. " +
                        "Last updated on 17 Mar, 2024.",
                "", "" + getString(R.string.dismiss), ""));

        // Matches the status and navigation bar colours to the night mode; an undefined mode
        // leaves the window defaults. These setters need API 21 or above, so older devices skip
        // them, and the API 23 and 21 branches set the same colour.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
                } else if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
                }
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                } else if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
                }
                break;
        }

        RelativeLayout background = findViewById(R.id.birth_runes_scrollView_parent);
        CardView toolbarLayout = findViewById(R.id.toolbar);

        // Applies the wallpaper tint to the scroll parent and to the toolbar card through the
        // Norse helpers.
        norse.setWallpaperWithNavigationBarTint(this, background);

        norse.setWallpaperWithStatusBarTint(this, toolbarLayout, null);

        // Back presses go through onCloseSettings, so the toolbar button and system back both end
        // the activity the same way.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                onCloseSettings();
            }
        };

        // Register the callback with the activity
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Opens a bottom sheet listing the choices for one period ("day", "month" or "year", matched
     * ignoring case) and writes the tapped choice into the matching field. Year rows also set
     * usedYear, and month rows clamp the day. Any other period string yields a sheet with only the
     * title.
     */
    public void showBirthRuneChooserDialog(
            String period, TextView day, TextView month,
            TextView year, AtomicBoolean usedYear) {
        BottomSheetDialog bottomSheetDialogEnchantment = new BottomSheetDialog(this);

        NestedScrollView nestedScrollViewEnchantment =
                bottomSheetDialogEnchantment.findViewById(R.id.update_scrollView);

        if (nestedScrollViewEnchantment != null) {
            BottomSheetBehavior bottomSheetBehaviorEnchantment =
                    bottomSheetDialogEnchantment.getBehavior();

            bottomSheetBehaviorEnchantment.setPeekHeight(nestedScrollViewEnchantment.getHeight());
        }
        // Set custom content view from XML layout
        bottomSheetDialogEnchantment.setContentView(R.layout.birth_rune_chooser_dialog);

        // Picks white text in dark mode and black otherwise so the generated rows contrast with
        // the sheet.
        boolean nightMode;
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                // dark theme is on
                nightMode = true;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                // dark theme is off
                nightMode = false;
                break;
            default:
                // default to light theme if mode is undefined
                nightMode = false;
        }

        // Get references to views in the custom layout

        TextView birthRuneChooserDialogTextView =
                bottomSheetDialogEnchantment.findViewById(R.id.birth_rune_chooser_textView);
        // The sheet title is the period string in capitals, e.g. "DAY".
        birthRuneChooserDialogTextView.setText(period.toUpperCase());

        LinearLayout linearLayout =
                bottomSheetDialogEnchantment.findViewById(R.id.birth_rune_chooser_parent);

        // One layout params object with 25 px margins is shared by every generated row.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(25, 25, 25, 25);

        // The three period checks are separate ifs; each of the three accepted strings matches
        // exactly one.
        if (period.equalsIgnoreCase("day")) {
            // Always offers 1 to 31 whatever month is chosen; an impossible day is cut back only
            // when a month is picked afterwards.
            for (int n = 1; n <= 31; n++) {
                final TextView rowTextView = new TextView(this);
                rowTextView.setText(String.valueOf(n));
                rowTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                rowTextView.setTextSize(20);

                if (nightMode)
                    rowTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
                else rowTextView.setTextColor(ContextCompat.getColor(this, R.color.black));

                rowTextView.setOnClickListener(v -> {
                    // Handle item click here
                    day.setText(rowTextView.getText().toString());
                    bottomSheetDialogEnchantment.dismiss();
                });

                rowTextView.setLayoutParams(lparams);

                linearLayout.addView(rowTextView);
            }
        }

        if (period.equalsIgnoreCase("year")) {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);

            // Offers 101 years, from the current year back 100, e.g. 2024 down to 1924, newest
            // first.
            for (int i = currentYear; i >= currentYear - 100; i--) {
                final TextView rowTextView = new TextView(this);
                rowTextView.setText(String.valueOf(i));
                rowTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                rowTextView.setTextSize(20);

                if (nightMode)
                    rowTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
                else rowTextView.setTextColor(ContextCompat.getColor(this, R.color.black));

                rowTextView.setOnClickListener(v -> {
                    // Handle item click here
                    year.setText(rowTextView.getText().toString());
                    // Marks that a real year was picked, which makes the calculation show the age
                    // and year, and lets the February clamp use the non-leap limit.
                    usedYear.set(true);
                    bottomSheetDialogEnchantment.dismiss();
                });

                rowTextView.setLayoutParams(lparams);

                linearLayout.addView(rowTextView);
            }
        }

        if (period.equalsIgnoreCase("month")) {
            // Uses the same string resources the calculate handler compares against, so the chosen
            // text maps back to a month number there.
            String[] monthsArray = { getString(R.string.january), getString(R.string.february),
                    getString(R.string.march), getString(R.string.april), getString(R.string.may),
                    getString(R.string.june), getString(R.string.july), getString(R.string.august),
                    getString(R.string.september), getString(R.string.october),
                    getString(R.string.november), getString(R.string.december)};

            for (String s : monthsArray) {
                final TextView rowTextView = new TextView(this);
                rowTextView.setText(s);
                rowTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                rowTextView.setTextSize(20);

                if (nightMode)
                    rowTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
                else rowTextView.setTextColor(ContextCompat.getColor(this, R.color.black));

                rowTextView.setOnClickListener(v -> {
                    // Handle item click here
                    month.setText(rowTextView.getText().toString());

                    // The day placeholder is replaced by "0" so an unset day parses as 0 and is
                    // never clamped. February is cut to 29, or to 28 when a chosen year is not a
                    // leap year. The 30-day
                    // months are cut only from 31.
                    if (Integer.parseInt(day.getText().toString().replace(
                            getString(R.string.day), "0")) > 28) {
                        // E.g. day 31 with April gives 30; day 30 with February gives 28 when a
                        // picked year is 2023, and 29 when no year was picked.
                        if (s.equals(getString(R.string.february)))
                            day.setText(String.valueOf(Math.min(
                                    Integer.parseInt(day.getText().toString()),
                                    usedYear.get() && !new GregorianCalendar().isLeapYear(
                                            Integer.parseInt(year.getText().toString())) ? 28 : 29)));
                        else if (s.equals(getString(R.string.april)) &&
                                Integer.parseInt(day.getText().toString()) > 30)
                            day.setText("30");
                        else if (s.equals(getString(R.string.june)) &&
                                Integer.parseInt(day.getText().toString()) > 30)
                            day.setText("30");
                        else if (s.equals(getString(R.string.september)) &&
                                Integer.parseInt(day.getText().toString()) > 30)
                            day.setText("30");
                        else if (s.equals(getString(R.string.november)) &&
                                Integer.parseInt(day.getText().toString()) > 30)
                            day.setText("30");
                    }

                    bottomSheetDialogEnchantment.dismiss();
                });

                rowTextView.setLayoutParams(lparams);

                linearLayout.addView(rowTextView);
            }
        }

        // The tint helper also receives the dialog; the sheet is shown only after all rows have
        // been added.
        RelativeLayout background =
                bottomSheetDialogEnchantment.findViewById(R.id.update_scrollView_relativeLayout);

        norse.setWallpaperBottomSheetTint(this, background, bottomSheetDialogEnchantment);

        // Show the dialog
        bottomSheetDialogEnchantment.show();
    }

    /**
     * Single exit path shared by the toolbar back button and the back-press callback.
     */
    public void onCloseSettings() {
        finish();
    }

    /**
     * Adds nothing to the superclass behaviour.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
