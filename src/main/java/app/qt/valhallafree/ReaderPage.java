/*
 * Shows a single reader entry. onCreate pulls the title, body, action and related values that the
 * calling screen stored in the shared "prefs" preferences, clears those keys and fills the views,
 * and the body text load runs after a 100 ms delay before the hidden views are revealed. Static
 * fields hold the current entry, so the gesture listener and onCloseSettings read the same action
 * as onCreate, and several MainActivity statics (preferences editor, text-to-speech engine,
 * language, theme flags) are read or reset here. A tap on a word is looked up in ContentNames by
 * getGestureDetector and opens a mini reader dialog, while a long press selects the surrounding
 * paragraph through a shared offset array. Back and the back button both go through
 * onCloseSettings, which stops speech, resets globals, finishes and may reopen SearchActivity with
 * the same action.
 */
package app.qt.valhallafree;

import static android.content.ContentValues.TAG;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ReaderPage extends AppCompatActivity {

    /**
     * These entry fields are static and so shared by every instance; opening another reader
     * replaces the values that listeners of an earlier one read.
     */
    public static String title = "", body = "", authorLink = "", historyLink = "", action = "", lastUpdatedDate = "", eddaBodyBackup = "";
    /**
     * Index of the selected entry in the calling list; it defaults to 0 when no value was stored
     * and is copied into MainActivity.lastItemSelectedPosition.
     */
    public static int position = 0;
    ReaderPageData readerPageData;
    Norse norse;
    /**
     * Null until the body asks for a file upload or a picker result arrives; either path creates
     * it.
     */
    private TextFilePicker textFilePicker;

    // Using Jetpack APIs
    private final ActivityResultLauncher<Intent> filePickerLauncher =
            registerForActivityResult (new ActivityResultContracts.StartActivityForResult(), result -> {
                // A result without data, as when the picker is cancelled, closes the reader.
                if (result.getData() != null) {
                    // The launcher is registered in a field initializer, before onCreate runs, so
                    // the picker may not exist when a result comes back; one is built on demand
                    // around this same launcher.
                    if (textFilePicker == null) {
                        textFilePicker = new TextFilePicker(ReaderPage.this, ReaderPage.this.filePickerLauncher);
                    }
                    textFilePicker.handleActivityResult(result.getResultCode(), result.getData());
                } else {
                    finish();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_reader_layout);

        // Both statics are reassigned on each creation so the editor used below writes to the same
        // "prefs" file the caller wrote to.
        MainActivity.prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        MainActivity.editor = MainActivity.prefs.edit();

        MainActivity.currentWallpaper = MainActivity.prefs.getString("currentWallpaper", "");
        MainActivity.customThemeColourHex = MainActivity.prefs.getString("customThemeColourHex", "");

        // Retrieving passed values
        ReaderPage.title = MainActivity.prefs.getString("getReaderPageTitle", "");
        body = MainActivity.prefs.getString("getReaderPageBody", "");
        action = MainActivity.prefs.getString("getReaderPageAction", "");
        authorLink = MainActivity.prefs.getString("getReaderPageAuthorLink", "");
        historyLink = MainActivity.prefs.getString("getReaderPageHistoryLink", "");
        lastUpdatedDate = MainActivity.prefs.getString("getReaderPageLastUpdatedDate", "");
        position = MainActivity.prefs.getInt("getReaderPagePosition", 0);

        // Resetting
        MainActivity.editor.putString("getReaderPageTitle", "");
        // Each passed key is blanked after reading, so a later open without fresh values starts
        // from empty strings and position 0 instead of this entry; apply() writes asynchronously.
        MainActivity.editor.putString("getReaderPageBody", "");
        MainActivity.editor.putString("getReaderPageAction", "");
        MainActivity.editor.putString("getReaderPageAuthorLink", "");
        MainActivity.editor.putString("getReaderPageHistoryLink", "");
        MainActivity.editor.putString("getReaderPageLastUpdatedDate", "");
        MainActivity.editor.putInt("getReaderPagePosition", 0);
        MainActivity.editor.apply();

        norse = new Norse();
        readerPageData = new ReaderPageData();

        // Declaring variables
        String extractBody = "";

        String extractTitle = title; //Title (old)
        // Blanks the shared translation language on every open.
        MainActivity.translateLanguage = "";

        // Keeps the body as received; the upload-marker check and the menu dialog use this copy,
        // and body itself is cleared when a file is requested.
        eddaBodyBackup = body;

        AppCompatButton browserButton = findViewById(R.id.reader_page_try_browser_appCompatButton);
        // Language is read from preferences only when no other screen has set it; the "" default
        // keeps the checks below from dereferencing null.
        if (MainActivity.language == null) {
            MainActivity.language = MainActivity.prefs.getString("language", "");
        }

        // The prompt shows when it was never hidden, or on every open when the language is
        // non-empty, not gb, us or en, and the in-app browser is off. Example: language "de" with
        // the browser off keeps showing it even after the flag below is set, while "en" shows it
        // only the first time.
        if (!MainActivity.prefs.getBoolean("hideBrowserReaderPageMessage", false) || (!MainActivity.language.equalsIgnoreCase("gb")
                && !MainActivity.language.equalsIgnoreCase("us") && !MainActivity.language.equalsIgnoreCase("en")
                && !MainActivity.language.isEmpty() && !MainActivity.prefs.getBoolean("isUsingInAppBrowser", false))) {
            browserButton.setVisibility(View.VISIBLE);
            browserButton.setText(Norse.fromHtml("Try the new in-app browser?" + "<br>" + "<small>Recommended for languages not yet fully supported</small>"));
            MainActivity.editor.putBoolean("hideBrowserReaderPageMessage", true);
            MainActivity.editor.apply();
        }

        // Accepting turns the in-app browser on, suppresses the prompt for good and closes the
        // reader.
        browserButton.setOnClickListener(view -> {
            Messages.customToast(this, "In-app browser enabled, disable at any time in the settings.");
            MainActivity.editor.putBoolean("hideBrowserReaderPageMessage", true);
            MainActivity.editor.putBoolean("isUsingInAppBrowser", true);
            MainActivity.editor.apply();
            ReaderPage.this.finish();
        });

        // Speak-title and text-to-speech icons start hidden and are revealed only by the delayed
        // body load.
        ImageView speakTitleImageView = findViewById(R.id.generic_reader_speak_title_imageView);
        speakTitleImageView.setVisibility(View.GONE);

        ImageView ttsImageView = findViewById(R.id.generic_reader_bottom_bar_tts_imageView);
        ttsImageView.setVisibility(View.GONE);

        // Setting defaults, setting text views
        TextView titleTextView = findViewById(R.id.title_reader_textView);
        // Title, category and body stay hidden until the delayed body load so that they appear
        // together.
        titleTextView.setVisibility(View.GONE);
        TextView categoryTextView = findViewById(R.id.title_reader_textView2);
        categoryTextView.setVisibility(View.GONE);
        TextView credit = findViewById(R.id.generic_reader_imageView_textView);
        TextView bodyTextView = findViewById(R.id.body_reader_textView); //Body
        bodyTextView.setText("");
        bodyTextView.setVisibility(View.GONE);
        Resources resources = getResources();
        ImageView imageView = findViewById(R.id.generic_reader_imageView);
        extractBody = body;
        extractTitle = title;

        final String checkMainTitle = extractTitle;
        // Tapping the entry image opens a dialog with the image credit looked up for this title.
        imageView.setOnClickListener(view -> norse.customDialog(ReaderPage.this, checkMainTitle, readerPageData.getEntryImageCredit(checkMainTitle), "", getString(R.string.dismiss), ""));

        final String finalExtractTitle = extractTitle;
        // The post runs only after onCreate has returned, so listeners, font and text size are
        // already applied when readerPageData fills bodyTextView, the image and its credit.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            readerPageData.getReaderPageBodyText(ReaderPage.this, body, finalExtractTitle, resources, bodyTextView, null, imageView, credit);
            bodyTextView.setVisibility(View.VISIBLE);
            categoryTextView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
            ttsImageView.setVisibility(View.VISIBLE);

            // Disables tts for edit text boxes
            if (!finalExtractTitle.equalsIgnoreCase("Hávamál") && !finalExtractTitle.equalsIgnoreCase("Havamal")
                    && !finalExtractTitle.equalsIgnoreCase("Edda")) {
                speakTitleImageView.setVisibility(View.VISIBLE);
            }
        }, 100);

        // A one-element array gives the menu dialog a holder whose content can change, which a
        // captured local String cannot offer because lambdas need effectively final variables.
        final String[] bodyHolder = {extractBody};
        // Example: title "Thor" and body "Thor is..." give "Thor.Thor is..." as the default speech
        // text.
        MainActivity.ttsText = extractTitle + "." +extractBody; //sets default text for text-to-speech

        // Values that can be passed to contents activity
        AtomicBoolean isReturningToPreviousPage = new AtomicBoolean(true);
        MainActivity.lastItemSelectedPosition = position;

        final LinearLayout parentLayout = findViewById(R.id.generic_reader_linearLayout_parent);

        // Last character offset under a tap or long press; the gesture listener writes it and the
        // long-click paragraph selection reads it, hence an array captured by both.
        final int[] mOffset = new int[1];

        // Rune Logic
        if (action.equals("runesNew") || action.equalsIgnoreCase("favourites") || action.equalsIgnoreCase("showHistory") || action.equalsIgnoreCase("search")) {
            // The rune sheet is added only for these actions; "runesNew" is matched
            // case-sensitively while the other three ignore case.
            LinearLayout runeLayout = findViewById(R.id.generic_reader_rune_linearLayout);
            readerPageData.addRuneLayoutSheet(ReaderPage.this, title, runeLayout);
        }
        // Word lookup and paragraph selection are skipped on the Hávamál and Edda pages, which
        // also keep the speak-title icon hidden.
        if (!extractTitle.equalsIgnoreCase("Hávamál") && !extractTitle.equalsIgnoreCase("Havamal") && !extractTitle.equalsIgnoreCase("Edda")) {

            GestureDetector mGestureDetector = getGestureDetector(bodyTextView, mOffset, isReturningToPreviousPage, extractTitle);

            // Every touch on the body goes to the detector first, and its return value is what the
            // listener reports as consumed.
            bodyTextView.setOnTouchListener((view, motionEvent) -> mGestureDetector.onTouchEvent(motionEvent));

            TextView finalBodyTextView1 = bodyTextView;
            bodyTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Nothing is selected when the body is empty.
                    if (!finalBodyTextView1.getText().toString().isEmpty()) {
                        finalBodyTextView1.getLayout().getLineForVertical(mOffset[0]);

                        // Selects the paragraph around the touched offset
                        int left = mOffset[0];
                        // left falls from mOffset[0] until "\n\n" begins four characters below it;
                        // below index 4 startsWith gets a negative offset, returns false, and the
                        // scan runs to 0. Example: with "\n\n" at indices 2 and 3 the scan stops
                        // at left = 6.
                        int right;
                        for ( ; left > 0; --left) {
                            if (finalBodyTextView1.getText().toString().startsWith("\n\n", left - 4)) {
                                break;
                            }
                        }

                        // right climbs from mOffset[0] to the first index where "\n\n" begins,
                        // never passing length − 4.
                        for (right = mOffset[0]; right < finalBodyTextView1.getText().length() - 4; ++right) {
                            if (finalBodyTextView1.getText().toString().startsWith("\n\n", right)) {
                                break;
                            }
                        }

                        // The cast relies on the text being Spannable, the buffer type a TextView
                        // keeps after setTextIsSelectable(true) below.
                        Selection.setSelection((Spannable) finalBodyTextView1.getText(), left, right);
                    }

                    // Returning false leaves the long click unconsumed, so the view's own
                    // long-click handling still runs.
                    return false;
                }
            });
        }

        // Selectable text together with LinkMovementMethod lets embedded links be followed while
        // the text stays selectable.
        bodyTextView.setTextIsSelectable(true);
        bodyTextView.setClickable(true);
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setLinkTextColor(ContextCompat.getColor(ReaderPage.this, R.color.blue));


        final EditText searchEditText = findViewById(R.id.search_editText);
        final ImageButton searchDismissButton = findViewById(R.id.search_editText_dismiss_imageButton);

        final ScrollView scrollView = findViewById(R.id.generic_reader_scrollView);
        final AtomicBoolean isUsingScrollview = new AtomicBoolean(true);
        // While the flag is false every touch is consumed here and the scroll view does not
        // scroll; the flag is handed to the menu dialog below.
        scrollView.setOnTouchListener((v, event) -> !isUsingScrollview.get());

        // Current highlighter colour; the colour dialog receives it and leaving eraser mode
        // restores the paint colour from it.
        AtomicInteger color = new AtomicInteger(Color.YELLOW); //the highlighter default colour
        final AtomicBoolean isEraser = new AtomicBoolean(false);

        // Handed to the menu dialog together with the eraser flag; the tools layout itself starts
        // hidden.
        final AtomicBoolean isHighlightVisible = new AtomicBoolean(false);
        final PaintView paintView = findViewById(R.id.reader_page_paintView);
        final RelativeLayout highlightToolsLayout = findViewById(R.id.reader_page_highlight_tools_relativeLayout);
        final ImageButton highlightToolsReset = findViewById(R.id.reader_page_highlight_tools_reset_imageButton);
        final ImageButton highlightToolsEraser = findViewById(R.id.reader_page_highlight_tools_eraser_imageButton);
        final ImageButton highlightToolsColour = findViewById(R.id.reader_page_highlight_tools_colour_imageButton);
        highlightToolsLayout.setVisibility(View.GONE);
        highlightToolsReset.setOnClickListener(view -> paintView.reset());
        // Choosing a colour first switches the eraser off through its own click handler, so icon,
        // rotation and paint mode reset before the dialog opens.
        highlightToolsColour.setOnClickListener(view -> {
            if (isEraser.get()) {
                highlightToolsEraser.performClick();
            }
            norse.customDialogChangeHighlighterColour(ReaderPage.this, paintView, color);
        });
        ImageView finalTtsImageView = ttsImageView;
        String finalExtractTitle1 = extractTitle;
        highlightToolsEraser.setOnClickListener(view -> {
            // Eraser on: paint becomes black in night mode and white in day mode, and an undefined
            // night flag leaves the colour unchanged. The icon choice follows
            // MainActivity.isDarkMode, a separate flag from the system uiMode read below.
            if (!isEraser.get()) { //set eraser on
                isEraser.set(true);
                paintView.setEraserMode(true);
                if (MainActivity.isDarkMode)
                    highlightToolsEraser.setImageResource(R.drawable.round_add_white_48dp);
                else
                    highlightToolsEraser.setImageResource(R.drawable.round_add_black_48dp);

                int nightModeFlags = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        paintView.setColor(Color.BLACK);
                        break;

                    case Configuration.UI_MODE_NIGHT_NO:
                        paintView.setColor(Color.WHITE);
                        break;
                }

                OvershootInterpolator interpolator = new OvershootInterpolator();
                // A 45 degree overshoot rotation marks the eraser as active; the other branch
                // rotates back to 0.
                ViewCompat.animate(highlightToolsEraser).rotation(45.0f).withLayer().setDuration(300).setInterpolator(interpolator).start();
            } else { //set colour back
                // Eraser off restores the saved highlighter colour before leaving eraser mode.
                paintView.setColor(color.get());
                isEraser.set(false);
                paintView.setEraserMode(false);
                if (MainActivity.isDarkMode)
                    highlightToolsEraser.setImageResource(R.drawable.round_auto_fix_high_white_48dp);
                else
                    highlightToolsEraser.setImageResource(R.drawable.round_auto_fix_high_black_48dp);

                OvershootInterpolator interpolator = new OvershootInterpolator();
                ViewCompat.animate(highlightToolsEraser).rotation(0).withLayer().setDuration(300).setInterpolator(interpolator).start();
            }
        });
        // Long presses on the three tool buttons show their names as short toasts and return true
        // so no click follows.
        highlightToolsEraser.setOnLongClickListener(view -> {
            Messages.customToast(ReaderPage.this, "Highlighter eraser", Toast.LENGTH_SHORT);
            return true;
        });
        highlightToolsColour.setOnLongClickListener(view -> {
            Messages.customToast(ReaderPage.this, "Highlighter colour", Toast.LENGTH_SHORT);
            return true;
        });
        highlightToolsReset.setOnLongClickListener(view -> {
            Messages.customToast(ReaderPage.this, "Highlighter reset", Toast.LENGTH_SHORT);
            return true;
        });

        CardView cardViewParent = findViewById(R.id.generic_reader_cardView_contents_parent);
        norse.setWallpaperViewTint(ReaderPage.this, cardViewParent);

        TextView copyRune = findViewById(R.id.runes_copy_rune_button);
        // Copy-rune logic runs for "runes", unlike the rune sheet above, which uses "runesNew".
        if (action.equalsIgnoreCase("runes") || action.equalsIgnoreCase("favourites")
                || action.equalsIgnoreCase("showHistory") || action.equalsIgnoreCase("search")) {
            String matched = "";

            // Every check runs, so when a title holds several of these characters the last
            // matching line wins; a title containing the characters tested on the first and last
            // lines ends with the last one. With no match, matched stays empty and the copy button
            // stays hidden.
            if (extractTitle.contains("\u16B9")) matched = "\u16B9";
            if (extractTitle.contains("\u16BA")) matched = "\u16BA";
            if (extractTitle.contains("\u16BE")) matched = "\u16BE";
            if (extractTitle.contains("\u16C1")) matched = "\u16C1";
            if (extractTitle.contains("\u16C3")) matched = "\u16C3";
            if (extractTitle.contains("\u16C7")) matched = "\u16C7";
            if (extractTitle.contains("\u16C8")) matched = "\u16C8";
            if (extractTitle.contains("\u16C9")) matched = "\u16C9";
            if (extractTitle.contains("\u16CA")) matched = "\u16CA";
            if (extractTitle.contains("\u16CF")) matched = "\u16CF";
            if (extractTitle.contains("\u16D2")) matched = "\u16D2";
            if (extractTitle.contains("\u16D6")) matched = "\u16D6";
            if (extractTitle.contains("\u16D7")) matched = "\u16D7";
            if (extractTitle.contains("\u16DA")) matched = "\u16DA";
            if (extractTitle.contains("\u16DC")) matched = "\u16DC";
            if (extractTitle.contains("\u16DF")) matched = "\u16DF";
            if (extractTitle.contains("\u16DE")) matched = "\u16DE";
            if (extractTitle.contains("\u16A0")) matched = "\u16A0";
            if (extractTitle.contains("\u16A2")) matched = "\u16A2";
            if (extractTitle.contains("\u16A6")) matched = "\u16A6";
            if (extractTitle.contains("\u16A8")) matched = "\u16A8";
            if (extractTitle.contains("\u16B1")) matched = "\u16B1";
            if (extractTitle.contains("\u16B2")) matched = "\u16B2";
            if (extractTitle.contains("\u16B7")) matched = "\u16B7";

            copyRune.setText(matched);
            if (!matched.isEmpty()) {
                copyRune.setVisibility(View.VISIBLE);
                bodyTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                String finalMatched = matched;
                copyRune.setOnClickListener(view -> {
                    // The clip carries only the matched character; the first argument is the
                    // clip's label.
                    ClipboardManager clipboardManager = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE));
                    ClipData clip = ClipData.newPlainText("Text copied to clipboard", finalMatched);
                    clipboardManager.setPrimaryClip(clip);
                    Messages.customToast(ReaderPage.this, getString(R.string.copied_to_clipboard));
                });
            }
        }

        String header = "";
        ImageButton imageButton = findViewById(R.id.back_button_imageView);

        // Example: action "runesNew" uppercases to "RUNESNEW" and becomes the runes string.
        // "RUNESNEW" and "SHOWRUNESMENU" are replaced before the bare "RUNES" so that one does not
        // leave "NEW" or "SHOWMENU" fragments, and each replace works on the result of the ones
        // before it.
        String last = action.toUpperCase();

        if (!action.isEmpty()) {
            header = last;

            header = header.replace("WORLDS", getString(R.string.cosmology));
            header = header.replace("GIANTS", "Jǫtnar");
            header = header.replace("CELTICGODS", "Celtic (Gaelic)");
            header = header.replace("FAVOURITEDEITY", getString(R.string.favourite_deity));
            header = header.replace("ANGLOSAXON", "Old English");
            header = header.replace("JOTNAR", "Jǫtnar");
            header = header.replace("DWARFS", "Dverger");
            header = header.replace("AESIR", "Æsir");
            header = header.replace("SEARCH", getString(R.string.search));
            header = header.replace("FAVOURITES", getString(R.string.favourites));
            header = header.replace("ASYNJUR", "Ásynjur");
            header = header.replace("OTHERS", getString(R.string.others));
            header = header.replace("VANIR", "Vanir");
            header = header.replace("VALKYRJUR", "Valkyrjur");
            header = header.replace("MISC", getString(R.string.miscellaneous));
            header = header.replace("SHOWHISTORY", getString(R.string.history));
            header = header.replace("OLDNORSEMENU", "Old Norse");
            header = header.replace("SHOWNORSEMENU", getString(R.string.explore));
            header = header.replace("SHOWRUNESMENU", getString(R.string.runes));
            header = header.replace("SHOWTOOLSMENU", getString(R.string.tools));
            header = header.replace("REVEALTHETRUTH", getString(R.string.discovery));
            header = header.replace("SHOWNOTIFICATIONHISTORY", getString(R.string.notifications));
            header = header.replace("RUNESNEW", getString(R.string.runes));
            header = header.replace("RUNES", getString(R.string.runes));
            header = header.replace("FAVOURITERUNE", getString(R.string.favourite_rune));

            // An action with no mapping appears as its uppercase text after "Found in ".
            categoryTextView.setText(Norse.fromHtml("Found in " + header));
        } else {
            categoryTextView.setText("");
        }

        // The static title is rewritten in place with bold tags and padding spaces, so any later
        // read of ReaderPage.title sees this HTML form.
        title = "<b>" + " " + title + " " + "</b>" ;
        // useOldNorseNames is compared as the string "true".
        if (MainActivity.useOldNorseNames.equals("true")) {
            titleTextView.setText(Norse.fromHtml(norse.oldNorseNameConverter(title)));
        } else
            titleTextView.setText(Norse.fromHtml(title));

        ProgressBar progressBar = findViewById(R.id.spinningProgressBarGenericReader);
        if (action.equalsIgnoreCase("runes")) {
            bodyTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // readerTextSize is a string; a non-numeric value is logged and the layout's size is kept.
        if (MainActivity.readerTextSize != null) {
            try {
                bodyTextView.setTextSize(Integer.parseInt(MainActivity.readerTextSize));
            } catch (Exception e) {
                Log.d(TAG, "onCreate: failed to set text font size");
            }
        }

        ImageButton menuButton = findViewById(R.id.generic_reader_bottom_bar_menu_button);
        RelativeLayout searchCardView = findViewById(R.id.generic_reader_search_editText_cardView);
        // Appends the plain title to the layout's hint; the Edda and Hávamál pages replace the
        // hint below.
        searchEditText.setHint(searchEditText.getHint().toString() + " " + finalExtractTitle1);
        searchDismissButton.setOnClickListener(view -> {
            searchEditText.setText("");
            searchEditText.clearFocus();
        });

        final ImageView finalTtsImageView1 = finalTtsImageView;
        // While the search box has focus the back, text-to-speech and menu buttons are hidden;
        // they return when it loses focus.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                imageButton.setVisibility(View.GONE);
                finalTtsImageView1.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
            } else {
                imageButton.setVisibility(View.VISIBLE);
                finalTtsImageView1.setVisibility(View.VISIBLE);
                menuButton.setVisibility(View.VISIBLE);
            }
        });

        // Edda
        if (finalExtractTitle1.equals("Edda")) {
            // Only the exact title "Edda" clears the body and hides search, while the check below
            // ignores case.
            bodyTextView.setText("");
            searchCardView.setVisibility(View.GONE);
        }

        // Edit texts
        if (finalExtractTitle1.equalsIgnoreCase("Edda") || finalExtractTitle1.equalsIgnoreCase("Hávamál")) {
            searchEditText.setHint(getString(R.string.search));

            // A body equal to the upload marker starts the file picker and blanks body and its
            // backup, so the delayed load and the menu see an empty body instead of the marker.
            if (eddaBodyBackup.equalsIgnoreCase("{{{UPLOAD_TXT}}}")) {
                textFilePicker = new TextFilePicker(ReaderPage.this, filePickerLauncher);
                textFilePicker.findTextFile();
                body = "";
                eddaBodyBackup = "";
            }
        }

        readerPageData.getFont(ReaderPage.this, bodyTextView);

        RelativeLayout premiumButton = findViewById(R.id.unlock_premium_main_button);
        // The unlock button shows only when MainActivity.isUsingValhallaFree is true.
        if (!MainActivity.isUsingValhallaFree) {
            premiumButton.setVisibility(View.GONE);
        } else {
            premiumButton.setVisibility(View.VISIBLE);
        }

        premiumButton.setOnClickListener(v -> {
            try {
                // The market: URI is tried first; when no activity handles it, the web page for
                // the same package opens instead.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=app.qt.valhalla")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=app.qt.valhalla")));
            }
        } );

        CardView scrollUpFabCardView = findViewById(R.id.generic_reader_page_scroll_up_fab_cardView);
        final ImageButton scrollUpFab = findViewById(R.id.generic_reader_page_scroll_up_fab);

        final ScrollView scroll = scrollView;
        // Scrolls to the top and hides the button; getReaderPageScroller below receives the same
        // button.
        scrollUpFab.setOnClickListener(view -> {
            scroll.smoothScrollTo(0, 0);
            scrollUpFab.clearAnimation();
            scrollUpFab.setVisibility(View.GONE);
        });

        CardView toolbar = findViewById(R.id.toolbar);
        norse.setWallpaperWithStatusBarTint(ReaderPage.this, toolbar, null);
        norse.setWallpaperViewTint(ReaderPage.this, scrollUpFabCardView);
        readerPageData.getReaderPageScroller(ReaderPage.this, scrollView, toolbar, scrollUpFab);

        // Long press opens the system text-to-speech settings
        finalTtsImageView1.setOnLongClickListener(view -> {
            // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
            final Intent textToSpeech = new Intent();

            textToSpeech.setAction("com.android.settings.TTS_SETTINGS");
            textToSpeech.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(textToSpeech);

            return true;
        });
        norse.lockFeature(finalTtsImageView1);

        menuButton.setOnClickListener(view -> {
            isHighlightVisible.get();
            // The dialog gets the live atomic flags and bodyHolder, so the listeners above see any
            // change it makes to highlighting, eraser or scroll locking.
            norse.customDialogReaderPageMenu(ReaderPage.this, action, finalExtractTitle1, body, eddaBodyBackup, authorLink, isHighlightVisible, isEraser,
                    isUsingScrollview,readerPageData, bodyHolder);
        });

        imageButton.setOnClickListener(view -> ReaderPage.this.onCloseSettings());

        // Clearing focus 500 ms later undoes any focus the search box picked up during layout,
        // which through the focus listener keeps the bottom buttons visible.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (searchEditText.hasFocus()) {
                searchEditText.clearFocus();
            }
        }, 500);
        bodyTextView.requestFocus();

        // Bars get plain black at night and white by day. setStatusBarColor needs API 21, so older
        // devices keep their default, and an undefined night flag changes nothing.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(ReaderPage.this, R.color.black));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(ReaderPage.this, R.color.black));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(ReaderPage.this, R.color.black));
                }
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(ReaderPage.this, R.color.white));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(ReaderPage.this, R.color.white));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(ReaderPage.this, R.color.white));
                }
                break;

        }

        // The root view's wallpaper tints are applied after the fixed bar colours above.
        final RelativeLayout rootView = findViewById(R.id.generic_reader_rootView);
        norse.setWallpaperWithNavigationBarTint(ReaderPage.this, rootView);
        norse.setWallpaperWithStatusBarTint(ReaderPage.this, rootView, null);

        // Back first clears search focus, which restores the hidden buttons; a second back closes
        // through onCloseSettings.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                } else {
                    onCloseSettings();
                }
            }
        };

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(ReaderPage.this, callback);
    }

    /**
     * Shared by the back button and back press. Stops and shuts down the shared speech engine,
     * resets its position and voice flag, clears the image, related-name and Hávamál globals and
     * the text loader flag, then finishes. If action is non-empty and not "search", and
     * isReturnToPreviousExploreMenu is true or unset, SearchActivity starts with getSearchAction
     * set to this action; action "aesir", for example, reopens that list.
     */
    public void onCloseSettings() {
        if (MainActivity.tts != null) {
            MainActivity.tts.stop();
            MainActivity.tts.shutdown();
            norse.resetTextToSpeechPosition();
            MainActivity.isVoiceActivated = false;
        }

        MainActivity.isLoadingReaderImages = false;
        MainActivity.relatedNames = "norse";

        MainActivity.lastSelectedHavamalOption = "";
        MainActivity.customHavamalText = "";
        LoadTextTask.LoadTextRunnable.isRunning = false;

        // Closes this activity
        this.finish();

        Log.d(TAG, "onCloseSettings: " + action);

        if (!action.isEmpty() && !action.equalsIgnoreCase("search")) {

            if (MainActivity.prefs.getBoolean("isReturnToPreviousExploreMenu", true)) {
                Class cls = null;

                cls = SearchActivity.class;
                Intent activityChangeIntent = new Intent(ReaderPage.this, cls);

                // The action travels through preferences the same way this page received its own
                // values.
                MainActivity.editor.putString("getSearchAction", action);
                MainActivity.editor.apply();
                ReaderPage.this.startActivity(activityChangeIntent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only request code 55555 with data is handled: the first recognizer result becomes the shared
     * text and SearchActivity opens with action "search". A missing or empty result list does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checking for voice data
        if (data != null && requestCode == 55555) {

            ArrayList<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                String spokenText = results.get(0);

                MainActivity.passedSharedText = spokenText;
                Intent intent = new Intent(ReaderPage.this, SearchActivity.class);

                MainActivity.editor.putString("getSearchAction", "search");
                MainActivity.editor.apply();
                ReaderPage.this.startActivity(intent);
            }
        }
    }

    /**
     * Builds the detector for word taps on the body. A confirmed single tap maps the touch to a
     * character offset, widens it to the word bounded by spaces or newlines, strips punctuation,
     * "'s" and the page's own title, and opens a mini reader dialog for each ContentNames entry
     * equal to that word, directly or after Old Norse conversion. A long press only records the
     * offset.
     */
    @NonNull
    private GestureDetector getGestureDetector(TextView bodyTextView, int[] mOffset, AtomicBoolean isReturningToPreviousPage, String extractTitle) {
        return new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                mOffset[0] = bodyTextView.getOffsetForPosition(event.getX(), event.getY());

                // Text processing
                String body = bodyTextView.getText().toString().trim();
                int length = body.length();
                // A tap past the last character returns the length, which is stepped back onto the
                // final character. For an empty body this gives -1, the end scan throws, end
                // becomes 0 and the tap is ignored.
                if (length == mOffset[0]) {
                    --mOffset[0];
                }

                int start;
                // A tap on a space steps left so the preceding word is chosen.
                if (mOffset[0] >= 0 && mOffset[0] < body.length() && body.charAt(mOffset[0]) == ' ') {
                    --mOffset[0]; //it's getting the index of the space
                }

                // Scans left to the nearest space or newline; running off the start throws and
                // sets start to 0. Example: in "Odin and Thor" a tap at offset 10 stops at the
                // space at 8.
                for(start = mOffset[0]; true; --start) {
                    try {
                        if (body.charAt(start) == ' ') {
                            break;
                        }
                        if (body.charAt(start) == '\n') {
                            break;
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        start = 0;
                        break;
                    }
                }

                int end;
                try {
                    // Scans right to the next space or newline, or to the end when none follows;
                    // in the example end becomes 13 and substring(8, 13) trims to "Thor".
                    for(end = mOffset[0]; body.charAt(end) != ' ' && body.charAt(end) != '\n'; ++end) {
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    end = body.length();

                }

                if (end == 0) {
                    return true;
                }
                char finalChar = body.charAt(end -1);

                // The name family is set from the static action before the lookup: CELTICGODS
                // gives celtic, ANGLOSAXON gives angloSaxon, anything else norse.
                if (ReaderPage.action.equalsIgnoreCase("CELTICGODS")) {
                    MainActivity.relatedNames = "celtic";
                } else if (ReaderPage.action.equalsIgnoreCase("ANGLOSAXON")) {
                    MainActivity.relatedNames = "angloSaxon";
                } else {
                    MainActivity.relatedNames = "norse";
                }

                // The selected word
                String selection = body.substring(start, end).trim()
                        .replace(".", "")
                        .replace(",", "")
                        .replace("!", "")
                        .replace("?", "")
                        .replace(":", "")
                        .replace(";", "")
                        .replace("(", "")
                        .replace(")", "")
                        .replace("\"", "")
                        .replace("'s", "")
                        .replace("\n", "")
                        .replace(extractTitle, "")
                        .replace(norse.oldNorseNameConverter(extractTitle), "");

                // Because the title is stripped, tapping the page's own name opens nothing: on the
                // Thor page "Thor's" becomes "Thor" and then empty.
                if (!selection.isEmpty()) {
                    // allNames is split on the literal "(break)"; every entry equal to the
                    // selection, ignoring case, opens its own dialog, so duplicate entries open
                    // more than one.
                    for (String item : ContentNames.allNames().split("\\(break\\)")) {
                        if (!item.isEmpty() && item.equalsIgnoreCase(selection) || (!item.isEmpty()
                                && norse.oldNorseNameConverter(item).equalsIgnoreCase(selection))) {
                            isReturningToPreviousPage.set(false);
                            readerPageData.getMiniReaderPageDialog(ReaderPage.this, item);
                        }
                    }
                    // Logs the selection with its related names for any non-empty selection,
                    // matched or not.
                    Log.d(TAG, "onSingleTapConfirmed: Figure: " + selection + " | Related: " + norse.getRelatedNames(selection, ReaderPage.this));
                }

                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                // Only the offset is stored; the long-click listener in onCreate turns it into a
                // paragraph selection.
                mOffset[0] = bodyTextView.getOffsetForPosition(event.getX(), event.getY());
            }
        });
    }
}
