/*
 * Runs a full-screen translator between plain text and several rune scripts plus Ogham. The
 * current script and direction live in the shared static MainActivity.translateLanguage. onCreate
 * resets it, restores the last saved value, and may override it from a "passedText" extra. Each
 * edit of the input re-runs the matching Norse translation, updates the output and control
 * visibility, and calls getRecommendedLanguage, which guesses the language from letter patterns or
 * falls back to detectRunicAlphabet. Input can also come from a text file, from speech through one
 * shared result launcher, or from the on-screen rune keyboard built by toggleKeyboard and
 * createKey.
 */
package app.qt.valhallafree;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Much of its state is kept in static fields on MainActivity (prefs, editor, translateLanguage,
 * exactTranslation, convertNumbers, isRunicTranslatorShown, isOpeningReadFile) rather than in
 * instance fields, so the values set here outlive the activity within the same process.
 */
public class Translator  extends AppCompatActivity {

    /**
     * Label text for the side that is not a rune script. The label listeners and the direction
     * checks compare label text against it with startsWith, so changing this value changes how
     * those checks decide which side currently names a script.
     */
    public static String defaultFromLanguage = "Auto";

    public static String runicTranslatorPassedText = "";
    /**
     * The input field, assigned in onCreate. The result callback, the speech listener, the rune
     * keyboard keys and setLinearLayoutVisibilityAnimation all read or write it later.
     */
    EditText runicTranslatorEditText;
    /**
     * Holds the last non-empty recommendation text. setLinearLayoutVisibilityAnimation puts it
     * back into the text view while the strip fades out, so the strip does not go blank before it
     * disappears.
     */
    String backupRecommendationText = "";

    // handles the results of the file picker and of speech recognition
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // The launcher is registered in a field initializer, which runs while the activity
                // is constructed. That is before it starts, as registerForActivityResult requires.
                @Override
                public void onActivityResult(ActivityResult result) {
                    // The file picker and the speech recognizer both return here, and
                    // MainActivity.isOpeningReadFile, set only by findTextFile, tells them apart.
                    // With the flag set, a successful result carries a document URI. Without it, a
                    // successful result is read as speech, and the first recognized string
                    // replaces the input. Cancelled results change nothing except the flag reset
                    // below.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && MainActivity.isOpeningReadFile) {
                        Uri selectedFileUri = result.getData().getData();
                        String fileContents = readTextFile(selectedFileUri);
                        if (runicTranslatorEditText != null) {
                            // setText fires the TextWatcher, so the file contents are translated
                            // at once and, for free users, cut to 30 characters.
                            runicTranslatorEditText.setText(fileContents);
                        }
                    } else if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null ) {
                        ArrayList<String> results = result.getData().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        runicTranslatorEditText.setText(results.get(0));

                        // Focusing and moving the cursor to the end lets the user keep typing
                        // after the dictated text. The isEmpty guard keeps setSelection from
                        // running on an empty field.
                        runicTranslatorEditText.requestFocus();
                        if (!runicTranslatorEditText.getText().toString().isEmpty()) {
                            runicTranslatorEditText.setSelection(runicTranslatorEditText.getText().toString().length());
                        }
                    }
                    // Reset after every result, including cancelled ones, so a later speech result
                    // is never taken for a file.
                    MainActivity.isOpeningReadFile = false;
                }
            });

    /**
     * True while the on-screen rune keyboard is open. toggleKeyboard flips it, and
     * afterTextChanged reads it to keep the output field hidden behind the keyboard.
     */
    boolean isKeyboardShown = false;
    /**
     * Key sizes in pixels, worked out once by createKey from a row's width. Zero means not
     * measured yet.
     */
    int keyWidthWide = 0;
    int keyWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_translator_bottomsheet);

        // The preferences and editor are reassigned here, so onCloseSettings and the first-run
        // check below always have a non-null editor in this activity.
        MainActivity.prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        MainActivity.editor = MainActivity.prefs.edit();

        MainActivity.currentWallpaper = MainActivity.prefs.getString("currentWallpaper", "");
        MainActivity.customThemeColourHex = MainActivity.prefs.getString("customThemeColourHex", "");

        // Norse supplies the translations, dialogs, vibration and tinting used by the listeners in
        // this method. This one instance is captured by all of them.
        Norse norse = new Norse();

        // Defaults for a fresh screen. The saved language restored further down, and then any
        // passedText detection, can override translateLanguage in that order.
        MainActivity.isRunicTranslatorShown = true;
        MainActivity.exactTranslation = false;
        MainActivity.translateLanguage = "elderFuthark";
        MainActivity.convertNumbers = true;

        ImageButton favouriteImageButton = findViewById(R.id.favourite_imageButton);
        // The favourite button and the back callback both leave through onCloseSettings, so the
        // chosen language is saved either way.
        favouriteImageButton.setOnClickListener(v -> onCloseSettings());

        ImageButton quickAddNoteButton = findViewById(R.id.journal_quick_add_fab);
        // Only hidden in the runic-translator app build; the click listener below is still
        // attached.
        if (MainActivity.isRunicTranslatorApp) {
            quickAddNoteButton.setVisibility(View.GONE);
        }
        quickAddNoteButton.setOnClickListener(v -> norse.addQuickNoteDialog(Translator.this));

        runicTranslatorEditText = findViewById(R.id.editText_english);

        ImageButton speechToTextLinearLayout = findViewById(R.id.speech_to_text_linearLayout);
        norse.lockFeature(speechToTextLinearLayout);

        TextView runicTranslatorEnglishTextView = findViewById(R.id.runic_translator_english_textView);
        TextView runicTranslatorElderFutharkTextView = findViewById(R.id.runic_translator_elder_futhark_textView);

        ImageButton clearEnglishTextImageButton = findViewById(R.id.clear_english_text_imageButton);
        // Starts hidden; the visibility block below and afterTextChanged decide later whether it
        // shows.
        clearEnglishTextImageButton.setVisibility(View.GONE);
        clearEnglishTextImageButton.setOnClickListener(v -> {
            // Clearing the field fires afterTextChanged, which hides the output, the copy controls
            // and the counter.
            runicTranslatorEditText.setText("");

            if (!runicTranslatorEditText.hasFocus()) {
                speechToTextLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        // The mode passed depends on the direction, not on which label is tapped. In the
        // text-to-rune direction this label reads defaultFromLanguage, so "" is passed. After a
        // swap it shows a script name, so "toEnglish" is passed. The listener on the other label
        // below uses the opposite startsWith test, so both labels agree.
        runicTranslatorEnglishTextView.setOnClickListener(v -> {
            if (!runicTranslatorEnglishTextView.getText().toString().startsWith(defaultFromLanguage)) {
                norse.customDialogListRuneScripts(Translator.this, "toEnglish", runicTranslatorElderFutharkTextView, runicTranslatorEnglishTextView, runicTranslatorEditText);
            } else {
                norse.customDialogListRuneScripts(Translator.this, "", runicTranslatorElderFutharkTextView, runicTranslatorEnglishTextView, runicTranslatorEditText);
            }
        });

        // The test here is the inverse of the one above because this label holds the script name
        // in the text-to-rune direction. The two labels are passed in the opposite order to the
        // listener above.
        runicTranslatorElderFutharkTextView.setOnClickListener(v -> {
            if (runicTranslatorElderFutharkTextView.getText().toString().startsWith(defaultFromLanguage)) {
                norse.customDialogListRuneScripts(Translator.this, "toEnglish", runicTranslatorEnglishTextView, runicTranslatorElderFutharkTextView, runicTranslatorEditText);
            } else {
                norse.customDialogListRuneScripts(Translator.this, "", runicTranslatorEnglishTextView, runicTranslatorElderFutharkTextView, runicTranslatorEditText);
            }
        });

        ImageButton switchLanguagesImageButton = findViewById(R.id.switch_languages_imageButton);
        // Flips translateLanguage between a script key and its "ToEnglish" partner, and swaps
        // which label shows the script name and which shows defaultFromLanguage. For example,
        // "ogham" becomes "oghamToEnglish", and the first label then reads "Ogham". Values not
        // listed, such as "shakespearean", keep their key, but the text is still re-set below.
        switchLanguagesImageButton.setOnClickListener(v -> {
            norse.vibrate(Translator.this);

            MainActivity.exactTranslation = false;
            // exactTranslation is cleared first, so each swap starts from the non-exact mode
            // whatever the settings dialog had set.
            if (MainActivity.translateLanguage.equals("elderFuthark")) {
                MainActivity.translateLanguage = "elderFutharkToEnglish";
                runicTranslatorEnglishTextView.setText("Elder Futhark");
                runicTranslatorElderFutharkTextView.setText(defaultFromLanguage);
            } else if (MainActivity.translateLanguage.equals("elderFutharkToEnglish")) {
                MainActivity.translateLanguage = "elderFuthark";
                runicTranslatorEnglishTextView.setText(defaultFromLanguage);
                runicTranslatorElderFutharkTextView.setText("Elder Futhark");
            } else if (MainActivity.translateLanguage.equals("youngerFuthark")) {
                MainActivity.translateLanguage = "youngerFutharkToEnglish";
                runicTranslatorEnglishTextView.setText("Younger Futhark");
                runicTranslatorElderFutharkTextView.setText(defaultFromLanguage);
            } else if (MainActivity.translateLanguage.equals("youngerFutharkToEnglish")) {
                MainActivity.translateLanguage = "youngerFuthark";
                runicTranslatorEnglishTextView.setText(defaultFromLanguage);
                runicTranslatorElderFutharkTextView.setText("Younger Futhark");
            } else if (MainActivity.translateLanguage.equals("youngerFutharkShortTwig")) {
                MainActivity.translateLanguage = "youngerFutharkShortTwigToEnglish";
                runicTranslatorEnglishTextView.setText("Younger Futhark (short-twig)");
                runicTranslatorElderFutharkTextView.setText(defaultFromLanguage);
            } else if (MainActivity.translateLanguage.equals("medievalRunes")) {
                MainActivity.translateLanguage = "medievalRunesToEnglish";
                runicTranslatorEnglishTextView.setText("Medieval Runes");
                runicTranslatorElderFutharkTextView.setText(defaultFromLanguage);
            } else if (MainActivity.translateLanguage.equals("youngerFutharkShortTwigToEnglish")) {
                MainActivity.translateLanguage = "youngerFutharkShortTwig";
                runicTranslatorEnglishTextView.setText(defaultFromLanguage);
                runicTranslatorElderFutharkTextView.setText("Younger Futhark (short-twig)");
            } else if (MainActivity.translateLanguage.equals("medievalRunesToEnglish")) {
                MainActivity.translateLanguage = "medievalRunes";
                runicTranslatorEnglishTextView.setText(defaultFromLanguage);
                runicTranslatorElderFutharkTextView.setText("Medieval Runes");
            } else if (MainActivity.translateLanguage.equals("youngerFutharkLongBranch")) {
                MainActivity.translateLanguage = "youngerFutharkLongBranchToEnglish";
                runicTranslatorEnglishTextView.setText("Younger Futhark (long-branch)");
                runicTranslatorElderFutharkTextView.setText(defaultFromLanguage);
            } else if (MainActivity.translateLanguage.equals("youngerFutharkLongBranchToEnglish")) {
                MainActivity.translateLanguage = "youngerFutharkLongBranch";
                runicTranslatorEnglishTextView.setText(defaultFromLanguage);
                runicTranslatorElderFutharkTextView.setText("Younger Futhark (long-branch)");
            } else if (MainActivity.translateLanguage.equals("angloSaxon")) {
                MainActivity.translateLanguage = "angloSaxonToEnglish";
                runicTranslatorEnglishTextView.setText("Anglo-Saxon");
                runicTranslatorElderFutharkTextView.setText(defaultFromLanguage);
            } else if (MainActivity.translateLanguage.equals("angloSaxonToEnglish")) {
                MainActivity.translateLanguage = "angloSaxon";
                runicTranslatorEnglishTextView.setText(defaultFromLanguage);
                runicTranslatorElderFutharkTextView.setText("Anglo-Saxon");
            } else if (MainActivity.translateLanguage.equals("ogham")) {
                MainActivity.translateLanguage = "oghamToEnglish";
                runicTranslatorEnglishTextView.setText("Ogham");
                runicTranslatorElderFutharkTextView.setText(defaultFromLanguage);
            } else if (MainActivity.translateLanguage.equals("oghamToEnglish")) {
                MainActivity.translateLanguage = "ogham";
                runicTranslatorEnglishTextView.setText(defaultFromLanguage);
                runicTranslatorElderFutharkTextView.setText("Ogham");
            }

            //  toggles the translation
            runicTranslatorEditText.setText(runicTranslatorEditText.getText().toString());

            // Re-setting the text puts the cursor at the start, so it is moved back to the end
            // when there is text to place it after.
            if (!runicTranslatorEditText.getText().toString().isEmpty()) {
                runicTranslatorEditText.setSelection(runicTranslatorEditText.getText().toString().length());
            }
        });

        // The upload control is passed to norse.lockFeature, and its click handler below also
        // checks the free flag itself.
        norse.lockFeature(findViewById(R.id.upload_text_file_linearLayout));

        //  uploads data from a text file
        findViewById(R.id.upload_text_file_linearLayout).setOnClickListener(v -> {
            // File upload is only for users whose MainActivity.isUsingValhallaFree flag is false.
            // Others get the premium dialog instead.
            if (!MainActivity.isUsingValhallaFree) {

                //  upload text file
                findTextFile();
            } else {

                //  valhallaFree user is not authorised to upload files
                norse.premiumDialog(Translator.this);
            }
        });


        // The output is an EditText only so it can be scrolled and selected. A tap copies the
        // whole translation, and empty output does nothing.
        EditText textViewEF = findViewById(R.id.textview_ef);
        textViewEF.setOnClickListener(view -> {
            if (!textViewEF.getText().toString().isEmpty()) {
                String textToCopy = textViewEF.getText().toString();
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("Text copied to clipboard", textToCopy);
                myClipboard.setPrimaryClip(myClip);

                Messages.customToast(Translator.this, getString(R.string.copied_to_clipboard));
            }
        });

        ImageButton copyButton = findViewById(R.id.copy_ef_button);

        // Speech input is gated on the same free flag as file upload.
        speechToTextLinearLayout.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {

                speechToText();
            } else {

                // user needs premium to use speech to text
                norse.premiumDialog(Translator.this);
            }
        });

        copyButton.setOnClickListener(view -> {
            if (!textViewEF.getText().toString().isEmpty()) {
                String textToCopy = textViewEF.getText().toString();
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("Text copied to clipboard", textToCopy);
                myClipboard.setPrimaryClip(myClip);

                Messages.customToast(Translator.this, getString(R.string.copied_to_clipboard));
            }
        });

        // Made visible here, then hidden again below if the input already holds text.
        speechToTextLinearLayout.setVisibility(View.VISIBLE);

        TextView characterCountTextView = findViewById(R.id.character_count_textView);
        TextView copyLinkTextView = findViewById(R.id.translator_copy_link_textView);
        // Sets the first visibility state before any typing. It mirrors the block at the end of
        // afterTextChanged: empty input shows the speech and upload controls, and non-empty input
        // shows the output, copy, counter and share controls.
        if (runicTranslatorEditText.getText().toString().isEmpty()) {
            clearEnglishTextImageButton.setVisibility(View.GONE);
            textViewEF.setText("");
            copyButton.setVisibility(View.GONE);
            characterCountTextView.setVisibility(View.GONE);
            copyLinkTextView.setVisibility(View.GONE);
            textViewEF.setVisibility(View.GONE);

            speechToTextLinearLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.upload_text_file_linearLayout).setVisibility(View.VISIBLE);
        } else if (!runicTranslatorEditText.getText().toString().isEmpty()) {
            clearEnglishTextImageButton.setVisibility(View.VISIBLE);
            copyButton.setVisibility(View.VISIBLE);
            characterCountTextView.setVisibility(View.VISIBLE);
            copyLinkTextView.setVisibility(View.VISIBLE);
            textViewEF.setVisibility(View.VISIBLE);

            speechToTextLinearLayout.setVisibility(View.GONE);
            findViewById(R.id.upload_text_file_linearLayout).setVisibility(View.GONE);
        }

        // Builds a shareable web link for the current input rather than for the output, and copies
        // it to the clipboard. Nothing happens when the input is empty.
        copyLinkTextView.setOnClickListener(view -> {
            String textToShare = runicTranslatorEditText.getText().toString();

            if (!textToShare.isEmpty()) {
                String currentTranslatorFrom = runicTranslatorElderFutharkTextView.getText().toString();
                String currentTranslatorTo = runicTranslatorEnglishTextView.getText().toString();

                String url;
                // If this label names a script, the direction is text-to-rune, and the link
                // carries source auto with that script's code as the target. Otherwise the script
                // is read from the other label and used as the source, with the target set to
                // auto.
                if (currentTranslatorFrom.equalsIgnoreCase("Elder Futhark") || currentTranslatorFrom.equalsIgnoreCase("Younger Futhark") || currentTranslatorFrom.equalsIgnoreCase("Younger Futhark (short-twig)") || currentTranslatorFrom.equalsIgnoreCase("Younger Futhark (long-branch)") || currentTranslatorFrom.equalsIgnoreCase("Futhorc") || currentTranslatorFrom.equalsIgnoreCase("Ogham") || currentTranslatorFrom.equalsIgnoreCase("Medieval Runes") ) {
                    if (currentTranslatorFrom.equalsIgnoreCase("Elder Futhark")) {
                        url = "https://runes.example/?sl=auto&tl=ef";
                    } else if (currentTranslatorFrom.equalsIgnoreCase("Younger Futhark")) {
                        url = "https://runes.example/?sl=auto&tl=yf";
                    } else if (currentTranslatorFrom.equalsIgnoreCase("Younger Futhark (short-twig)")) {
                        url = "https://runes.example/?sl=auto&tl=st";
                    } else if (currentTranslatorFrom.equalsIgnoreCase("Younger Futhark (long-branch)")) {
                        url = "https://runes.example/?sl=auto&tl=lb";
                    } else if (currentTranslatorFrom.equalsIgnoreCase("Futhorc")) {
                        url = "https://runes.example/?sl=auto&tl=as";
                    } else if (currentTranslatorFrom.equalsIgnoreCase("Medieval Runes")) {
                        url = "https://runes.example/?sl=auto&tl=mv";
                    } else if (currentTranslatorFrom.equalsIgnoreCase("Ogham")) {
                        url = "https://runes.example/?sl=auto&tl=og";
                    } else {
                        url = "https://runes.example/?sl=auto&tl=";
                    }
                } else {
                    // In the rune-to-text direction the script name sits on the other label, which
                    // is why currentTranslatorTo is checked here.
                    if (currentTranslatorTo.equalsIgnoreCase("Elder Futhark")) {
                        url = "https://runes.example/?sl=ef";
                    } else if (currentTranslatorTo.equalsIgnoreCase("Younger Futhark")) {
                        url = "https://runes.example/?sl=yf";
                    } else if (currentTranslatorTo.equalsIgnoreCase("Younger Futhark (short-twig)")) {
                        url = "https://runes.example/?sl=st";
                    } else if (currentTranslatorTo.equalsIgnoreCase("Younger Futhark (long-branch)")) {
                        url = "https://runes.example/?sl=lb";
                    } else if (currentTranslatorTo.equalsIgnoreCase("Futhorc")) {
                        url = "https://runes.example/?sl=as";
                    } else if (currentTranslatorTo.equalsIgnoreCase("Medieval Runes")) {
                        url = "https://runes.example/?sl=mv";
                    } else if (currentTranslatorTo.equalsIgnoreCase("Ogham")) {
                        url = "https://runes.example/?sl=og";
                    } else {
                        url = "https://runes.example/?sl=";
                    }

                    url += "&tl=auto";
                }

                // prepare the text for the query string
                try {
                    // URL-encode the text
                    textToShare = URLEncoder.encode(textToShare, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // If encoding fails, the raw text is still appended to the link.
                    Log.e(TAG, "onCreate: "+e, e);
                }

                // format the string into valid urls (replace spaces and line breaks)
                url += "&text=" + textToShare.replace(" ", "%20").replace("\n", "%0D%0A");


                // Copy url to clipboard
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The link, not the text, goes on the clipboard, under the same clip label the
                // plain copy actions use.
                ClipData myClip = ClipData.newPlainText("Text copied to clipboard", url);
                myClipboard.setPrimaryClip(myClip);

                Messages.customToast(Translator.this, getString(R.string.copied_to_clipboard) + "", 0);
            }
        });

        // The key saved by onCloseSettings wins over the elderFuthark default set above. An empty
        // or missing value keeps the default.
        if (!MainActivity.prefs.getString("lastUsedTranslateLanguage", "").isEmpty()) {
            MainActivity.translateLanguage = MainActivity.prefs.getString("lastUsedTranslateLanguage", "");

            // The context and both labels are handed to norse.getTranslatorLanguageText after
            // translateLanguage has changed. The same call follows every later change of language.
            norse.getTranslatorLanguageText(runicTranslatorEnglishTextView.getContext(), runicTranslatorEnglishTextView, runicTranslatorElderFutharkTextView);
        }

        LinearLayout recommendedLanguageLL = findViewById(R.id.activity_translator_recommended_language_parent);
        TextView recommendedLanguageTextView = findViewById(R.id.activity_translator_recommended_language_textView);

        // Every change to the input, whether typed, pasted, keyed, dictated or loaded, comes
        // through afterTextChanged, so translation, visibility and recommendations stay in step
        // with the text.
        runicTranslatorEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Free users are held to 30 characters. For example, 35 typed characters become
                // the first 30, with the cursor at the end, and the premium dialog opens. The
                // setText inside this callback fires afterTextChanged again; the length is then
                // 30, so that nested pass takes the else branch and translates.
                if (MainActivity.isUsingValhallaFree && runicTranslatorEditText.getText().toString().length() > 30) {
                    runicTranslatorEditText.setText(runicTranslatorEditText.getText().toString().substring(0, 30));
                    runicTranslatorEditText.setSelection(runicTranslatorEditText.getText().toString().length());

                    norse.premiumDialog(runicTranslatorEditText.getContext());
                } else {
                    // The input is lowercased before translation, so the Norse translators only
                    // ever receive lowercase text.
                    String translatedText = runicTranslatorEditText.getText().toString().toLowerCase();
                    if (!translatedText.isEmpty()) {

                        // Both directions of a script call the same Norse method with true. Any
                        // key not listed, and "shakespearean" only on an exact match, leaves
                        // translatedText as the lowercased input.
                        if (MainActivity.translateLanguage.equals("elderFuthark") || MainActivity.translateLanguage.equals("elderFutharkToEnglish")) { translatedText = norse.elderFutharkTranslation(translatedText, true); }
                        else if (MainActivity.translateLanguage.equals("medievalRunes") || MainActivity.translateLanguage.equals("medievalRunesToEnglish")) { translatedText = norse.medievalRunesTranslation(translatedText, true); }
                        else if (MainActivity.translateLanguage.equals("youngerFuthark") || MainActivity.translateLanguage.equals("youngerFutharkToEnglish")) { translatedText = norse.youngerFutharkTranslation(translatedText, true); }
                        else if (MainActivity.translateLanguage.equals("youngerFutharkShortTwig") || MainActivity.translateLanguage.equals("youngerFutharkShortTwigToEnglish")) { translatedText = norse.youngerFutharkShortTwigTranslation(translatedText, true); }
                        else if (MainActivity.translateLanguage.equals("youngerFutharkLongBranch") || MainActivity.translateLanguage.equals("youngerFutharkLongBranchToEnglish")) { translatedText = norse.youngerFutharkLongBranchTranslation(translatedText, true); }
                        else if (MainActivity.translateLanguage.equals("angloSaxon") || MainActivity.translateLanguage.equals("angloSaxonToEnglish")) { translatedText = norse.angloSaxonTranslation(translatedText, true); }
                        else if (MainActivity.translateLanguage.equals("ogham") || MainActivity.translateLanguage.equals("oghamToEnglish")) { translatedText = norse.oghamTranslation(translatedText, true); }
                        else if (MainActivity.translateLanguage.equals("shakespearean")) {
                            translatedText = norse.shakespeareanTranslation(translatedText);
                        }

                        // Counts characters of the raw input, not of the translation. The count is
                        // only updated when the input is non-empty.
                        characterCountTextView.setText(String.valueOf(runicTranslatorEditText.getText().toString().length()));
                    }

                    // For empty input translatedText is "", so this also clears the output.
                    textViewEF.setText(translatedText);

                    if (!textViewEF.getText().toString().isEmpty()) {
                        textViewEF.setSelection(textViewEF.getText().toString().length());
                    }

                    if (runicTranslatorEditText.getText().toString().isEmpty()) {
                        clearEnglishTextImageButton.setVisibility(View.GONE);
                        textViewEF.setText("");
                        copyButton.setVisibility(View.GONE);
                        characterCountTextView.setVisibility(View.GONE);
                        copyLinkTextView.setVisibility(View.GONE);
                        textViewEF.setVisibility(View.GONE);

                        speechToTextLinearLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.upload_text_file_linearLayout).setVisibility(View.VISIBLE);
                    } else if (!runicTranslatorEditText.getText().toString().isEmpty()) {
                        clearEnglishTextImageButton.setVisibility(View.VISIBLE);
                        copyButton.setVisibility(View.VISIBLE);
                        characterCountTextView.setVisibility(View.VISIBLE);
                        copyLinkTextView.setVisibility(View.VISIBLE);
                        // While the rune keyboard is open, the output stays hidden so the keyboard
                        // has room. toggleKeyboard shows it again when the keyboard closes.
                        if (!isKeyboardShown) {
                            textViewEF.setVisibility(View.VISIBLE);
                        }

                        speechToTextLinearLayout.setVisibility(View.GONE);
                        findViewById(R.id.upload_text_file_linearLayout).setVisibility(View.GONE);
                    }
                }

                // Runs on every edit, even in the truncation branch, followed by the
                // recommendation check.
                norse.getTranslatorLanguageText(runicTranslatorEnglishTextView.getContext(), runicTranslatorEnglishTextView, runicTranslatorElderFutharkTextView);

                //  get the recommended language for translation
                getRecommendedLanguage(runicTranslatorEditText, runicTranslatorEditText.getText().toString());

                // if translation field is empty, hide recommended layout, if it is visible
                if (runicTranslatorEditText.getText().toString().isEmpty() && recommendedLanguageLL.getVisibility() == View.VISIBLE) {
                    // Clearing the text first makes the visibility helper take its hide path for
                    // an emptied input.
                    recommendedLanguageTextView.setText("");
                    setLinearLayoutVisibilityAnimation(false, recommendedLanguageLL, "");
                }
            }
        });

        runicTranslatorEditText.setOnFocusChangeListener((view, b) -> {

        });
        // A long press shares the translation through ACTION_SEND. Returning true consumes the
        // press, so the tap-to-copy listener does not also fire.
        textViewEF.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!textViewEF.getText().toString().isEmpty()) {
                    // Every "@" is removed from the shared text.
                    String passedText = textViewEF.getText().toString().replace("@", "");

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, passedText);
                    sendIntent.setType("text/plain");

                    startActivity(sendIntent);
                }
                return true;
            }
        });

        // The settings dialog gets both fields, so it can refresh the output after changing
        // options.
        findViewById(R.id.settings_imageButton).setOnClickListener(v -> norse.showTranslatorSettings(Translator.this, textViewEF, runicTranslatorEditText));

        TextView mayDisplayInaccurateTranslationsTextView = findViewById(R.id.activity_translator_mistakes_textView);

        // prepare the message with links to info pages
        String errorString =  getString(R.string.app_name) + " " + getString(R.string.may_display_inaccurate_translations) + ". ";

        // The text is built from string resources and passed through Norse.fromHtml, so any links
        // in it can be tapped through LinkMovementMethod.
        mayDisplayInaccurateTranslationsTextView.setText(Norse.fromHtml(errorString));

        // make the errorString text clickable
        mayDisplayInaccurateTranslationsTextView.setLinksClickable(true);
        mayDisplayInaccurateTranslationsTextView.setLinkTextColor(ContextCompat.getColor(this,R.color.blue));
        mayDisplayInaccurateTranslationsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // get passed text
        Intent intent = getIntent();
        // Text handed in by another screen. If norse.isAlphabet rejects its first character, it is
        // checked against fixed sets of code points in a set order, and the first set with any
        // match picks the rune-to-text key. These are the same sets and order as in
        // detectRunicAlphabet, minus its final set.
        if (intent != null && intent.hasExtra("passedText")) {
            String passedText = intent.getStringExtra("passedText");

            if (passedText != null && !passedText.isEmpty()) {
                // handle the passedText here

                if (!norse.isAlphabet(passedText.charAt(0))) {
                    // passedText does not start with an alphabet character, so it might be runic; detect which alphabet
                    if (
                            passedText.contains("\u16a3") || passedText.contains("\u16ab") || passedText.contains("\u16e0") || passedText.contains("\u16aa")
                                    || passedText.contains("\u16b3") || passedText.contains("\u16bb") || passedText.contains("\u16c4") || passedText.contains("\u16a9")
                    ) {
                        MainActivity.translateLanguage = "angloSaxonToEnglish";
                    } else if (
                            passedText.contains("\u16a7") || passedText.contains("\u16af") || passedText.contains("\u16d1") || passedText.contains("\u16c2")
                                    || passedText.contains("\u16b5") || passedText.contains("\u16b4") || passedText.contains("\u16ae") || passedText.contains("\u16d4")
                                    || passedText.contains("\u16cd")
                    ) {
                        MainActivity.translateLanguage = "medievalRunesToEnglish";
                    } else if (
                            passedText.contains("\u16bf") || passedText.contains("\u16c6") || passedText.contains("\u16ad") || passedText.contains("\u16d3")
                                    || passedText.contains("\u16d0") || passedText.contains("\u16d9") || passedText.contains("\u16e7") || passedText.contains("\u16cc")
                    ) {
                        MainActivity.translateLanguage = "youngerFutharkShortTwigToEnglish";
                    } else if (
                            passedText.contains("\u16ac") || passedText.contains("\u16bc") || passedText.contains("\u16d8") || passedText.contains("\u16e6")
                    ) {
                        MainActivity.translateLanguage = "youngerFutharkLongBranchToEnglish";
                    } else if (
                            passedText.contains("\u1690") || passedText.contains("\u1681") || passedText.contains("\u1689") || passedText.contains("\u1687")
                                    || passedText.contains("\u1693") || passedText.contains("\u1683") || passedText.contains("\u168c") || passedText.contains("\u1686")
                                    || passedText.contains("\u1694") || passedText.contains("\u168a") || passedText.contains("\u1682") || passedText.contains("\u168b")
                                    || passedText.contains("\u1685") || passedText.contains("\u1691") || passedText.contains("\u169a") || passedText.contains("\u168f")
                                    || passedText.contains("\u1684") || passedText.contains("\u1688") || passedText.contains("\u1692") || passedText.contains("\u168e")
                    ) {
                        MainActivity.translateLanguage = "oghamToEnglish";
                    } else {
                        // Non-alphabet text that matches none of the sets is treated as rune input
                        // for the default script's reverse direction.
                        MainActivity.translateLanguage = "elderFutharkToEnglish";
                    }
                }

                // The watcher is already attached, so this setText translates at once with the key
                // chosen just above.
                runicTranslatorEditText.setText(passedText);
            } else {
                // handle the case when passedText is null or empty
                Log.e("Translator", "Passed text is null or empty");
            }
        } else {
            // handle the case when intent does not contain the 'passedText' extra
            Log.e("Translator", "Intent does not contain 'passedText' extra");
        }

        // colour the status bar and navigation bar to match the theme
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            // Status and navigation bars are painted white in light mode and black in dark mode on
            // API 21 and above. The M and LOLLIPOP branches set the same colour. Any other
            // night-mode value leaves the bars unchanged.
            case Configuration.UI_MODE_NIGHT_NO:
                // night mode is not active, we're using the light theme
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Navigation bar
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
                }
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // night mode is active, we're using dark theme
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Navigation bar
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
                }
                break;
        }

        // The wallpaper and the bar tints are applied to the root layout, then each card and the
        // keyboard toggle are tinted to match.
        RelativeLayout wallpaperLinearLayout = findViewById(R.id.text_only_scrollView);
        norse.setWallpaperWithNavigationBarTint(this, wallpaperLinearLayout);
        norse.setWallpaperWithStatusBarTint(this, wallpaperLinearLayout, null);

        CardView toggleKeyboardCardView = findViewById(R.id.translator_toggle_keyboard_cardView);
        CardView cardView1 = findViewById(R.id.translatorCardView1);
        CardView cardView2 = findViewById(R.id.translatorCardView2);
        CardView cardView3 = findViewById(R.id.translatorCardView3);
        CardView cardView4 = findViewById(R.id.translatorCardView4);
        norse.setWallpaperViewTint(this, cardView1);
        norse.setWallpaperViewTint(this, cardView2);
        norse.setWallpaperViewTint(this, cardView3);
        norse.setWallpaperViewTint(this, cardView4);
        norse.setWallpaperViewTint(this, toggleKeyboardCardView);

        ImageButton toggleKeyboardButton = findViewById(R.id.translator_toggle_keyboard_cardView_imageButton);
        // A tap opens or closes the rune keyboard.
        toggleKeyboardButton.setOnClickListener(v -> {
            toggleKeyboard();
            norse.vibrate(this);
        });
        // A long press hides the toggle button. Only the close path of toggleKeyboard shows it
        // again.
        toggleKeyboardButton.setOnLongClickListener(v -> {
            toggleKeyboardCardView.setVisibility(View.GONE);
            norse.vibrate(this);
            return true;
        });

        // close the translator when back is pressed
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Routes back through onCloseSettings, so leaving with back also saves the
                // language and resets the shared flags.
                onCloseSettings();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        // The flag is written before the dialog opens, so the info dialog shows at most once per
        // install even if the activity closes while it is up.
        if (!MainActivity.prefs.getBoolean("hasShownTranslatorRecommendationsInfo", false)) {
            // show info dialog to inform the user that they can swap between rune languages for translations
            MainActivity.editor.putBoolean("hasShownTranslatorRecommendationsInfo", true); // make sure this isn't called again
            MainActivity.editor.apply();


            norse.customDialog(Translator.this, getString(R.string.recommended), getString(R.string.recommendations_translator_info), "", getString(R.string.dismiss), "");
        }
    }

    /**
     * Guesses the language of typed text from letter patterns and offers a rune script to
     * translate into, through the recommendation strip. If no pattern fits, it passes the text to
     * detectRunicAlphabet. Called from afterTextChanged on every edit.
     */
    public void getRecommendedLanguage(EditText editText, String passedText) {
        TextView recommendedLanguageTextView = findViewById(R.id.activity_translator_recommended_language_textView);
        LinearLayout recommendedLanguageLL = findViewById(R.id.activity_translator_recommended_language_parent);
        // An AtomicBoolean holder is used so the click lambda below can change it. Lambdas may
        // only capture effectively final locals.
        AtomicBoolean showRecommendation = new AtomicBoolean(false);
        Norse norse = new Norse();

        // The decision is made from this label's text, the one that names the target script in the
        // text-to-rune direction.
        TextView langFrom = findViewById(R.id.runic_translator_elder_futhark_textView);

        boolean firstBool = !langFrom.getText().toString().equalsIgnoreCase("Elder Futhark");
        boolean secondBool = !langFrom.getText().toString().equalsIgnoreCase("Younger Futhark (short-twig)");
        boolean thirdBool = !langFrom.getText().toString().equalsIgnoreCase("Younger Futhark (long-branch)");
        boolean fourthBool = !langFrom.getText().toString().equalsIgnoreCase("Futhorc");
        boolean fifthBool = !langFrom.getText().toString().equalsIgnoreCase("Ogham");
        boolean sixthBool = !langFrom.getText().toString().equalsIgnoreCase("Medieval Runes");

        boolean isNotRuneTranslating = firstBool && secondBool && thirdBool && fourthBool && fifthBool && sixthBool;

        //  translation text recommendation
        if (!passedText.trim().isEmpty()) {

            String translateToText = getString(R.string.translate_to_the_following);

            // Clean input: lowercase + strip punctuation
            String cleaned = passedText.toLowerCase().replaceAll("[^\\p{L}\\p{N}\\s]", "").replace("<br>", "").replace("\n", "").trim();

            // Letters, digits and whitespace are kept and everything else is removed. Input made
            // only of punctuation, such as "!!!", becomes empty and gets no recommendation.
            if (!cleaned.isEmpty()) {
                char lastChar = cleaned.charAt(cleaned.length() - 1);

                // Patterns are only tested once the text ends in a letter. For example, "hello 2"
                // ends in a digit, goes to the else-if further down, and reaches
                // detectRunicAlphabet only when isAlphabet rejects the first character.
                if (Character.isLetter(lastChar)) {
                    String translateLanguage2;

                    // At most one of these flags is set: the classification below is an if/else
                    // chain tried in a fixed order.
                    boolean isGaelicCharacter = false;
                    boolean isLatinCharacter = false;
                    boolean isOldNorseCharacter = false;
                    boolean isProtoGermanicCharacter = false;

                    Log.d(TAG, "getRecommendedLanguage: detecting matches");

                    // Proto-Germanic pattern (strict Elder Futhark fit)
                    boolean isStrictlyProtoGermanic = cleaned.matches(".*(\u0101|\u0113|\u012b|\u014d|\u016b|\u0105|\u0119|\u01eb|\u012f|\u0113\u0302|\u014d\u0303|\u01e3|\u01fd|\u00e6\u0300|\u00e6\u0302|\u00e6\u0303|iz|uz|az|oz|ez|\u014dz|\u012bz|\u01ed|\u00f4|\u01eb\u0302|\u00ea|\u0173|\u012f\u0304|\u0105\u0304|\u01ff\u0307|\u0105\u030a|\u0173\u0304|\u00e1\u0307|\u0105\u0302|\u0119\u0302|\u0119\u0304|\u013a\u0325|\u1e31|\u00f5|\u0278|\u03b8|m\u0325|n\u0325).*");

                    // Exclude modern Latin diacritics
                    boolean hasModernLatinDiacritics = cleaned.matches(".*(q|x|\u021d|\u01bf|zz|qq|xx|vv|ww|ch|ph|qu|gh|sh|zh|ee|wh|dh|ck|dge|nk|oo|\u1e03|\u010b|\u1e0b|\u1e1f|\u0121|\u1e41|\u1e57|\u1e61|\u1e6b).*");

                    // Order of tests: Proto-Germanic, which needs its pattern and none of the
                    // excluded sequences; then Gaelic, which needs its pattern and none of its own
                    // exclusions; then the Old Norse and Latin checks in the final else. Text
                    // matching more than one pattern group takes the earliest one whose conditions
                    // hold.
                    if (isStrictlyProtoGermanic && !hasModernLatinDiacritics) {
                        isProtoGermanicCharacter = true;

                        Log.d(TAG, "getRecommendedLanguage: isProtoGermanicCharacter=" + isProtoGermanicCharacter);
                    } else if (cleaned.matches(".*(bh|mh|gh|ch|a tha|aireachd|achd|aidhean|aichte|aich|athair|dhch|chdh|bhagh|aigh|chadh|eadh|dhan|ionn|aidh|aidean|eanan|\u1e03|\u010b|\u1e0b|\u1e1f|\u0121|\u1e41|\u1e57|\u1e61|\u1e6b).*")
                            // Exclude patterns common in Old Norse/English
                            && !cleaned.matches(".*(tt|mm|ii|ss|hh|gg|ff|dd|aa|ee|pp|cc|bb|ou|oa|llo|les|rle|ell|ace|ight|ther|ere|ers|urg|dge|are|get|ose|one|oo|uu|\u00e5|\u00e4|\u00f6|\u00e6|\u0153|\u00f8|\u01eb|\u00f0|\u00fe|j|k|q|v|w|x|y|z|\u021d|\u01bf).*")) {
                        // Gaelic pattern
                        isGaelicCharacter = true;

                        Log.d(TAG, "getRecommendedLanguage: isGaelicCharacter=" + isGaelicCharacter);
                    } else {
                        // Old Norse patterns
                        boolean hasOldNorsePatterns = cleaned.matches(".*(\u00e5|\u00e4|\u00f6|\u00e6|\u0153|\u00f8|\u00e9|\u00e1|\u00ed|\u00f3|\u00fa|\u01eb|\u00f0|\u00fe|kj|gj|sj|skj|tj|stj|ngj|llj|gn|hv|lsk|venner|jeg|jag|kk|leka|snart|krig).*");
                        boolean hasEnglishLanguagePatterns = cleaned.matches(".*(c|q|w|z|\u021d|\u01bf|\u1e03|\u010b|\u1e0b|\u1e1f|\u0121|\u1e41|\u1e57|\u1e61|\u1e6b|qu|ck|ou|ee|ea|oi|oa|igh|oo|ion|ably|ied).*");

                        // Old Norse needs one of its patterns and none of the English ones. For
                        // example, "jeg" matches "jeg" and has no English sequence, so it counts
                        // as Old Norse.
                        if (hasOldNorsePatterns && !hasEnglishLanguagePatterns) {
                            isOldNorseCharacter = true;

                            Log.d(TAG, "getRecommendedLanguage: isOldNorseCharacter=" + isOldNorseCharacter);
                        } else {
                            // In this last branch, macron letters without Nordic diacritics mean
                            // Latin, and any a-z without Nordic diacritics also means Latin. Text
                            // with a-z and a Nordic diacritic falls back to Old Norse. For
                            // example, "hello" matches none of the earlier patterns and has plain
                            // a-z, so it is Latin.
                            boolean hasMacronLatinChars = cleaned.matches(".*[\u0101\u0113\u012b\u014d\u016b\u021d\u01bf\u1e03\u010b\u1e0b\u1e1f\u0121\u1e41\u1e57\u1e61\u1e6b].*");
                            boolean hasNordicDiacritics = cleaned.matches(".*([\u00e5\u00e4\u00f6\u00e6\u0153\u00f8\u00e9\u00e1\u00ed\u00f3\u00fa\u00e0\u00e8\u00ec\u00f2\u00f9\u01eb]).*");

                            if (hasMacronLatinChars && !hasNordicDiacritics) {
                                isLatinCharacter = true;
                                Log.d(TAG, "getRecommendedLanguage: isLatinCharacter=" + isLatinCharacter);
                            } else if (cleaned.matches(".*[a-z].*") && !hasNordicDiacritics) {
                                isLatinCharacter = true;
                                Log.d(TAG, "getRecommendedLanguage: isLatinCharacter=" + isLatinCharacter);
                            } else if (cleaned.matches(".*[a-z].*")) {
                                isOldNorseCharacter = true;
                                Log.d(TAG, "getRecommendedLanguage: fallback isOldNorseCharacter=" + isOldNorseCharacter);
                            }
                        }
                    }

                    // Each suggestion is skipped when the label already names that script. "hello"
                    // with the label reading "Elder Futhark" gives "Futhorc" and the key
                    // angloSaxon. With the label already on "Futhorc", none of the other flags is
                    // set, so it falls to the else branch.
                    if (!langFrom.getText().toString().equalsIgnoreCase("Futhorc") && isLatinCharacter) {
                        recommendedLanguageTextView.setText(Norse.fromHtml(translateToText + ": Futhorc"));
                        translateLanguage2 = "angloSaxon";
                        showRecommendation.set(true);
                    } else if (!langFrom.getText().toString().equalsIgnoreCase("Medieval Runes") && isOldNorseCharacter) {
                        recommendedLanguageTextView.setText(Norse.fromHtml(translateToText + ": Medieval Runes"));
                        translateLanguage2 = "medievalRunes";
                        showRecommendation.set(true);
                    } else if (!langFrom.getText().toString().equalsIgnoreCase("Elder Futhark") && isProtoGermanicCharacter) {
                        recommendedLanguageTextView.setText(Norse.fromHtml(translateToText + ": Elder Futhark"));
                        translateLanguage2 = "elderFuthark";
                        showRecommendation.set(true);
                    } else if (!langFrom.getText().toString().equalsIgnoreCase("Ogham") && isGaelicCharacter) {
                        recommendedLanguageTextView.setText(Norse.fromHtml(translateToText + ": Ogham"));
                        translateLanguage2 = "ogham";
                        showRecommendation.set(true);
                    } else {
                        // The current suggestion is kept as backup before clearing, so the
                        // fade-out can still show it.
                        if (!recommendedLanguageTextView.getText().toString().isEmpty()) {
                            backupRecommendationText = recommendedLanguageTextView.getText().toString();
                        }

                        recommendedLanguageTextView.setText("");
                        // With nothing recognised by letter patterns, the raw text is checked for
                        // rune code points instead, which may set its own suggestion.
                        detectRunicAlphabet(passedText, editText, recommendedLanguageTextView, langFrom, recommendedLanguageLL);
                        translateLanguage2 = "";
                    }

                    Log.d(TAG, "getRecommendedLanguage: finalTranslateLanguage=" + translateLanguage2);

                    // A non-empty key means a text-to-rune suggestion was found. The strip is
                    // shown and its click is rebound to this key.
                    if (!translateLanguage2.isEmpty()) {
                        // make the linearLayout show
                        setLinearLayoutVisibilityAnimation(showRecommendation.get(), recommendedLanguageLL, passedText);

                        // A final copy is needed because translateLanguage2 is not effectively
                        // final and the lambda captures it.
                        String finalTranslateLanguage = translateLanguage2;
                        // A click applies the suggested key, hands the labels to
                        // getTranslatorLanguageText, re-sets the same text so the watcher
                        // translates again, and hides the strip.
                        recommendedLanguageLL.setOnClickListener(v -> {
                            MainActivity.translateLanguage = finalTranslateLanguage;
                            norse.getTranslatorLanguageText(Translator.this, findViewById(R.id.runic_translator_english_textView), langFrom);

                            //  toggles the translation
                            editText.setText(editText.getText().toString());

                            if (!editText.getText().toString().isEmpty()) {
                                editText.setSelection(editText.getText().toString().length());
                            }

                            showRecommendation.set(false);

                            // make the linearLayout hide
                            setLinearLayoutVisibilityAnimation(showRecommendation.get(), recommendedLanguageLL, passedText);
                        });
                    } else if (norse.isAlphabet(passedText.charAt(0))) {
                        // Text starting with a letter but with no suggestion hides any strip left
                        // from an earlier edit.
                        showRecommendation.set(false);

                        // make the linearLayout hide
                        setLinearLayoutVisibilityAnimation(showRecommendation.get(), recommendedLanguageLL, passedText);
                    } else {
                        // Reached when no suggestion was found and the first character is not a
                        // letter. detectRunicAlphabet has already run once in the else branch
                        // above, so it runs a second time here.
                        detectRunicAlphabet(passedText, editText, recommendedLanguageTextView, langFrom, recommendedLanguageLL);
                    }
                } else if (!norse.isAlphabet(passedText.charAt(0))) {
                    // the text might be runic, try to detect the runic alphabet
                    detectRunicAlphabet(passedText, editText, recommendedLanguageTextView, langFrom, recommendedLanguageLL);
                }
            }
        }
    }

    /**
     * Picks a rune-to-text key from the code points in the text, labels the strip "translate from"
     * that script, and shows or hides it. The first matching set wins in this order: Futhorc,
     * Medieval Runes, short-twig, long-branch, Ogham, then Elder Futhark. No match gives "".
     */
    public void detectRunicAlphabet (String passedText, EditText editText, TextView recommendedLanguageTextView, TextView langFrom, LinearLayout recommendedLanguageLL) {
        if (!passedText.trim().isEmpty()) {
            Log.d(TAG, "detectRunicAlphabet: failed to detect language, detecting runic alphabet");

            // A fresh holder per call, captured by the click lambda below.
            AtomicBoolean showRecommendation = new AtomicBoolean(false);
            String translateToText = getString(R.string.translate_from_the_following);
            Norse norse = new Norse();
            String translateLanguage2;

            if (
                    passedText.contains("\u16a3") || passedText.contains("\u16ab") || passedText.contains("\u16e0") || passedText.contains("\u16aa")
                            || passedText.contains("\u16b3") || passedText.contains("\u16bb") || passedText.contains("\u16c4") || passedText.contains("\u16a9")
            ) {
                translateLanguage2 = "angloSaxonToEnglish";
            } else if (
                    passedText.contains("\u16a7") || passedText.contains("\u16af") || passedText.contains("\u16d1") || passedText.contains("\u16c2")
                            || passedText.contains("\u16b5") || passedText.contains("\u16b4") || passedText.contains("\u16ae") || passedText.contains("\u16d4")
                            || passedText.contains("\u16cd")
            ) {
                translateLanguage2 = "medievalRunesToEnglish";
            } else if (
                    passedText.contains("\u16bf") || passedText.contains("\u16c6") || passedText.contains("\u16ad") || passedText.contains("\u16d3")
                            || passedText.contains("\u16d0") || passedText.contains("\u16d9") || passedText.contains("\u16e7") || passedText.contains("\u16cc")
            ) {
                translateLanguage2 = "youngerFutharkShortTwigToEnglish";
            } else if (
                    passedText.contains("\u16ac") || passedText.contains("\u16bc") || passedText.contains("\u16d8") || passedText.contains("\u16e6")
            ) {
                translateLanguage2 = "youngerFutharkLongBranchToEnglish";
            } else if (
                    passedText.contains("\u1690") || passedText.contains("\u1681") || passedText.contains("\u1689") || passedText.contains("\u1687")
                            || passedText.contains("\u1693") || passedText.contains("\u1683") || passedText.contains("\u168c") || passedText.contains("\u1686")
                            || passedText.contains("\u1694") || passedText.contains("\u168a") || passedText.contains("\u1682") || passedText.contains("\u168b")
                            || passedText.contains("\u1685") || passedText.contains("\u1691") || passedText.contains("\u169a") || passedText.contains("\u168f")
                            || passedText.contains("\u1684") || passedText.contains("\u1688") || passedText.contains("\u1692") || passedText.contains("\u168e")
            ) {
                translateLanguage2 = "oghamToEnglish";
            } else if (
                    passedText.contains("\u16a6") || passedText.contains("\u16dc") || passedText.contains("\u16a8") || passedText.contains("\u16d2")
                            || passedText.contains("\u16b2") || passedText.contains("\u16de") || passedText.contains("\u16d6") || passedText.contains("\u16a0")
                            || passedText.contains("\u16b7") || passedText.contains("\u16ba") || passedText.contains("\u16c1") || passedText.contains("\u16da")
                            || passedText.contains("\u16d7") || passedText.contains("\u16be") || passedText.contains("\u16df") || passedText.contains("\u16c8")
                            || passedText.contains("\u16b1") || passedText.contains("\u16ca") || passedText.contains("\u16cf") || passedText.contains("\u16a2")
                            || passedText.contains("\u16b9") || passedText.contains("\u16c3") || passedText.contains("\u16c9")
            ) {
                translateLanguage2 = "elderFutharkToEnglish";
            } else {
                translateLanguage2 = "";
            }

            // No suggestion is needed when the detected key is already in use. The text view is
            // left as it was; getRecommendedLanguage clears it before calling here, so it is then
            // empty.
            if (MainActivity.translateLanguage.equals(translateLanguage2)) {
                showRecommendation.set(false);
            } else if (translateLanguage2.contains("ShortTwigTo")) {
                // The string tests use contains on the key, so "youngerFutharkShortTwigToEnglish"
                // matches "ShortTwigTo" before any later test.
                recommendedLanguageTextView.setText(Norse.fromHtml(translateToText + ": Younger Futhark (short-twig)"));
            } else if (translateLanguage2.contains("LongBranchTo")) {
                recommendedLanguageTextView.setText(Norse.fromHtml(translateToText + ": Younger Futhark (long-branch)"));
            } else if (translateLanguage2.contains("angloSaxonTo")) {
                recommendedLanguageTextView.setText(Norse.fromHtml(translateToText + ": Futhorc"));
            } else if (translateLanguage2.contains("oghamTo")) {
                recommendedLanguageTextView.setText(Norse.fromHtml(translateToText + ": Ogham"));
            } else if (translateLanguage2.contains("medievalRunesTo")) {
                recommendedLanguageTextView.setText(Norse.fromHtml(translateToText + ": Medieval Runes"));
            } else if (translateLanguage2.contains("elderFutharkTo")) {
                recommendedLanguageTextView.setText(Norse.fromHtml(translateToText + ": Elder Futhark"));
            } else {
                recommendedLanguageTextView.setText("");
            }

            Log.d(TAG, "getRecommendedLanguage: translateLanguage2: " + translateLanguage2 + " | translateLanguage: " + MainActivity.translateLanguage + " | passedText: " + passedText);

            // The visibility decision rests on the text view, not on the detected key, so a
            // suggestion left over from an earlier call would still count as one.
            if (recommendedLanguageTextView.getText().toString().isEmpty()) {
                showRecommendation.set(false);
                Log.d(TAG, "detectRunicAlphabet: textView is empty");
            } else {
                showRecommendation.set(true);

                String finalTranslateLanguage1 = translateLanguage2;
                // The isEmpty guard means a click does nothing if no script was detected.
                // Otherwise it applies the key, translates again through the watcher, and hides
                // the strip.
                recommendedLanguageLL.setOnClickListener(v -> {
                    // adjust the translation language to the newly chosen language
                    if (!finalTranslateLanguage1.isEmpty()) {

                        MainActivity.translateLanguage = finalTranslateLanguage1;
                        Log.d(TAG, "detectRunicAlphabet: linearLayout clicked, translateLanguage=" + MainActivity.translateLanguage);
                        norse.getTranslatorLanguageText(Translator.this, findViewById(R.id.runic_translator_english_textView), langFrom);

                        //  toggles the translation
                        editText.setText(editText.getText().toString());

                        if (!editText.getText().toString().isEmpty()) {
                            editText.setSelection(editText.getText().toString().length());
                        }

                        showRecommendation.set(false);

                        // make the linearLayout hide
                        setLinearLayoutVisibilityAnimation(showRecommendation.get(), recommendedLanguageLL, passedText);
                    }
                });
            }

            // make the linearLayout show or hide
            setLinearLayoutVisibilityAnimation(showRecommendation.get(), recommendedLanguageLL, passedText);
        }
    }

    /**
     * Shows or hides the recommendation strip with a fade, based on the suggestion text, the
     * strip's visibility and whether the input is empty; the boolean argument does not take part
     * in the decision. Showing needs non-empty suggestion text, a GONE strip and non-empty input.
     * Hiding needs a visible strip with either empty suggestion text, or empty input while
     * suggestion text is present.
     */
    public void setLinearLayoutVisibilityAnimation(boolean showAnimation, LinearLayout recommendedLanguageLL, String passedText) {
        TextView recommendedLanguageTextView = findViewById(R.id.activity_translator_recommended_language_textView);
        if (!recommendedLanguageTextView.getText().toString().isEmpty() && recommendedLanguageLL.getVisibility() == View.GONE && !runicTranslatorEditText.getText().toString().isEmpty()) {
            // make the linearLayout show
            recommendedLanguageLL.setVisibility(View.VISIBLE);
            // clearAnimation first stops a fade already running, so a fast show after a hide does
            // not mix the two.
            recommendedLanguageLL.clearAnimation();
            recommendedLanguageLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        } else if (recommendedLanguageTextView.getText().toString().isEmpty() && recommendedLanguageLL.getVisibility() == View.VISIBLE || (runicTranslatorEditText.getText().toString().isEmpty() && recommendedLanguageLL.getVisibility() == View.VISIBLE && !recommendedLanguageTextView.getText().toString().isEmpty())) {
            // set the last valid language translation recommendation text
            recommendedLanguageTextView.setText(backupRecommendationText);

            // make the linearLayout hide
            recommendedLanguageLL.clearAnimation();
            // The fade only animates the strip; it stays VISIBLE and clickable until the delayed
            // step below sets it to GONE.
            recommendedLanguageLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));

            // make the linearLayout not able to be interacted with after the hide-animation has completed
            Handler handler = new Handler(Looper.getMainLooper());
            // After 400 ms the strip is set to GONE and its text cleared. A later show therefore
            // starts from GONE with no stale text.
            handler.postDelayed(() -> {
                recommendedLanguageLL.clearAnimation();
                recommendedLanguageLL.setVisibility(View.GONE);

                // reset text
                recommendedLanguageTextView.setText("");
            }, 400);
        }
    }

    /**
     * Closes the translator. The current translateLanguage is saved under
     * "lastUsedTranslateLanguage", the key onCreate reads back. The shared flags are then reset to
     * their defaults, so other screens see the default state until the translator is opened again.
     */
    public void onCloseSettings() {
        MainActivity.isRunicTranslatorShown = false;
        MainActivity.convertNumbers = true;
        // The save must come before the reset on the next lines; otherwise the default would be
        // stored in place of the user's choice.
        MainActivity.editor.putString("lastUsedTranslateLanguage", MainActivity.translateLanguage);
        MainActivity.editor.apply();
        MainActivity.translateLanguage = "elderFuthark";
        MainActivity.exactTranslation = false;
        finish();
    }

    /**
     * Opens the system content picker for openable plain-text files. The picked URI comes back to
     * the launcher callback's file branch.
     */
    public void findTextFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        MainActivity.isOpeningReadFile = true; // marks the result as a file to read - checked in onActivityResult()
        // The flag must be set before launch, because the shared callback checks it to tell a file
        // result from a speech result.
        someActivityResultLauncher.launch(intent);
    }

    /**
     * Reads the whole document as text and returns it. Lines are joined with '\n' and the trailing
     * newline is dropped. For example, lines "a" and "b" give "a\nb\n" and then "a\nb"; an empty
     * file gives "". On an IOException the stack trace is printed and whatever was read so far is
     * returned.
     */
    private String readTextFile(Uri uri) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // InputStreamReader is built without a charset argument, so the platform default
            // charset decodes the bytes.
            BufferedReader reader = new BufferedReader(new InputStreamReader(getContentResolver().openInputStream(uri)));
            String currentLine;
            while ((currentLine = reader.readLine()) != null) {
                stringBuilder.append(currentLine).append('\n');
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.setLength(stringBuilder.length() - 1);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Starts speech input. Without RECORD_AUDIO permission it asks for it and returns; the user
     * has to tap again after granting. With permission it launches the system recognizer, whose
     * result goes to the shared callback. Only if no activity handles that intent does it fall
     * back to an in-process SpeechRecognizer with the same intent.
     */
    public void speechToText () {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // The request is made here, but recognition is not retried when the user grants it.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO}, 444);
            Messages.customToast(this, "Missing permission");
        } else {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                    "app.qt.valhalla");

            try {
                someActivityResultLauncher.launch(intent);
                // Returning here means the fallback recognizer below only runs after
                // ActivityNotFoundException.
                return;
            } catch (ActivityNotFoundException e) {
                Messages.customToast(this, "Speech is currently not supported");
            }

            // Created on the application context, and destroyed in onError and in onResults once
            // it is no longer needed.
            SpeechRecognizer speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());

            // A one-element array lets the anonymous listener write a result it captures, since
            // captured locals must be effectively final.
            final String[] speechToText = {""};

            speechRecognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onReadyForSpeech(Bundle bundle) {
                    System.out.println("Ready for speech");
                }

                @Override
                public void onBeginningOfSpeech() {
                    System.out.println("Speech starting");
                }

                @Override
                public void onRmsChanged(float rmsdB) {

                }

                @Override
                public void onBufferReceived(byte[] bytes) {

                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onError(int error) {
                    System.err.println("Error listening for speech: " + error);
                    speechRecognizer.destroy();
                }

                @Override
                public void onResults(Bundle bundle) {
                    // With no result list the recognizer is destroyed and the input left
                    // unchanged.
                    ArrayList<String> matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    if (matches == null) {
                        System.out.println("No voice results");
                        speechRecognizer.destroy();
                        return;
                    }
                    System.out.println("Printing matches: ");
                    for (String match : matches) {
                        System.out.println(match);
                        speechToText[0] = match; // keeps the last match
                    }
                    // setText fires the TextWatcher, so the spoken text is translated like typed
                    // input.
                    runicTranslatorEditText.setText(speechToText[0]);
                    speechRecognizer.destroy();
                }

                @Override
                public void onPartialResults(Bundle bundle) {

                }

                @Override
                public void onEvent(int i, Bundle bundle) {

                }
            });
            speechRecognizer.startListening(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens or closes the on-screen rune keyboard, which replaces the system keyboard. Opening
     * shows the four rows, hides the output and the toggle button, and fills the rows with keys
     * after a delay. Closing removes every key, hides the rows, and restores the output and
     * toggle. isKeyboardShown tracks which path the next call takes.
     */
    public void toggleKeyboard() {
        LinearLayout keyboardLL = findViewById(R.id.translatorKeyboardLinearLayoutParent);
        LinearLayout keyboardRow1LL = findViewById(R.id.translatorKeyboardLinearLayoutRow1);
        LinearLayout keyboardRow2LL = findViewById(R.id.translatorKeyboardLinearLayoutRow2);
        LinearLayout keyboardRow3LL = findViewById(R.id.translatorKeyboardLinearLayoutRow3);
        LinearLayout keyboardRow4LL = findViewById(R.id.translatorKeyboardLinearLayoutRow4);
        CardView cardView4 = findViewById(R.id.translatorCardView4);
        CardView toggleKeyboardCardView = findViewById(R.id.translator_toggle_keyboard_cardView);
        EditText textViewEF = findViewById(R.id.textview_ef);

        if (isKeyboardShown) {
            // if keyboard is shown, and toggled on user interaction; hide it

            keyboardRow1LL.removeAllViews();
            // Keys are removed on close and rebuilt on each open, so a later open never adds a
            // second set of keys.
            keyboardRow2LL.removeAllViews();
            keyboardRow3LL.removeAllViews();
            keyboardRow4LL.removeAllViews();
            keyboardRow1LL.setVisibility(View.GONE);
            keyboardRow2LL.setVisibility(View.GONE);
            keyboardRow3LL.setVisibility(View.GONE);
            keyboardRow4LL.setVisibility(View.GONE);
            keyboardLL.setVisibility(View.GONE);

            // The output and its card come back only when there is a translation to show.
            if (!textViewEF.getText().toString().isEmpty()) {
                cardView4.setVisibility(View.VISIBLE);
                textViewEF.setVisibility(View.VISIBLE);
            }
            toggleKeyboardCardView.setVisibility(View.VISIBLE);

            // Focus returns to the input so the system keyboard can be used again.
            runicTranslatorEditText.requestFocus();

            isKeyboardShown = false;
        } else {
            keyboardRow1LL.setVisibility(View.VISIBLE);
            keyboardRow2LL.setVisibility(View.VISIBLE);
            keyboardRow3LL.setVisibility(View.VISIBLE);
            keyboardRow4LL.setVisibility(View.VISIBLE);
            keyboardLL.setVisibility(View.VISIBLE);
            // The output is hidden to make room for the keyboard. afterTextChanged checks
            // isKeyboardShown so it does not show the output again while the keyboard is open.
            textViewEF.setVisibility(View.GONE);
            toggleKeyboardCardView.setVisibility(View.GONE);

            // add a delay while the keyboard is being set up
            Handler handler = new Handler(Looper.getMainLooper());
            // The keys are built 500 ms later. createKey sizes keys from the row's getWidth, which
            // is 0 until the newly visible row has been laid out.
            handler.postDelayed(() -> {
                // rune key rows
                String[] runeKeyboardLetters1 = {"\u16b9", "\u16d6", "\u16b1", "\u16cf", "\u16a6", "\u16a2", "\u16c1", "\u16df", "\u16c8"};

                // Nine keys per letter row, matching the divisor of 9 that createKey uses for the
                // key width.
                for (String key : runeKeyboardLetters1) {
                    createKey(key, keyboardRow1LL);
                }

                String[] runeKeyboardLetters2 = {"\u16a8", "\u16ca", "\u16de", "\u16a0", "\u16b7", "\u16ba", "\u16c3", "\u16b2", "\u16da"};

                for (String key : runeKeyboardLetters2) {
                    createKey(key, keyboardRow2LL);
                }

                // SHIFT and DELETE become image buttons in createKey; the six entries between them
                // are rune keys.
                String[] runeKeyboardFunctions1 = {"SHIFT", "\u16c7", "\u16dc", "\u16c9", "\u16d2", "\u16be", "\u16d7", "DELETE"};

                for (String key : runeKeyboardFunctions1) {
                    createKey(key, keyboardRow3LL);
                }

                // DONE closes the keyboard, SPACE inserts a blank, ENTER inserts a newline, and
                // the comma and period insert themselves.
                String[] runeKeyboardFunctions2 = {"DONE", ",", "SPACE", ".", "ENTER"};

                for (String key : runeKeyboardFunctions2) {
                    createKey(key, keyboardRow4LL);
                }
            }, 500);

            // The input keeps focus so the selection the keys edit stays valid, while the system
            // soft keyboard is dismissed.
            runicTranslatorEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(runicTranslatorEditText.getWindowToken(), 0);
            }

            isKeyboardShown = true;
        }
    }

    /**
     * Builds one key view and adds it to the given row. SHIFT, DELETE and ENTER become icon
     * ImageButtons; every other label becomes a TextView. Keys edit runicTranslatorEditText at its
     * current selection, so the TextWatcher translates after each press.
     */
    public void createKey (String keyCharacter, LinearLayout keyboardRowLayout) {
        Norse norse = new Norse();

        // The size is worked out once and reused for every row. For example, a row 1080 px wide
        // gives keyWidth 120 and keyWidthWide 180. If the row has not been laid out, the width is
        // 0; keyWidth stays 0 and is worked out again on the next call.
        if (keyWidth == 0) {
            keyWidth = (keyboardRowLayout.getWidth()) / 9;
            keyWidthWide = keyWidth + (keyWidth / 2);
        }

        if (keyCharacter.equalsIgnoreCase("SHIFT") || keyCharacter.equalsIgnoreCase("DELETE") || keyCharacter.equalsIgnoreCase("ENTER")) {
            ImageButton imageButton = new ImageButton(this);
            imageButton.setPadding(40, 40, 40, 40);

            // Icon keys start with weight 3, so they take more of the row's spare space than
            // letter keys with weight 1. ENTER lowers its own weight to 1 below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(keyWidthWide, ViewGroup.LayoutParams.MATCH_PARENT, 3.0f);

            // Light icons are used in dark mode and dark icons otherwise, so they contrast with
            // the key background.
            if (MainActivity.isDarkMode) {
                if (keyCharacter.equalsIgnoreCase("DELETE")) {
                    imageButton.setImageResource(R.drawable.round_backspace_white_48dp);
                } else if (keyCharacter.equalsIgnoreCase("SHIFT")) {
                    imageButton.setImageResource(R.drawable.round_file_upload_white_48dp);
                } else if (keyCharacter.equalsIgnoreCase("ENTER")) {
                    imageButton.setImageResource(R.drawable.round_keyboard_return_white_48dp);
                }
            } else {
                if (keyCharacter.equalsIgnoreCase("DELETE")) {
                    imageButton.setImageResource(R.drawable.round_backspace_black_48dp);
                } else if (keyCharacter.equalsIgnoreCase("SHIFT")) {
                    imageButton.setImageResource(R.drawable.round_file_upload_black_48dp);
                } else if (keyCharacter.equalsIgnoreCase("ENTER")) {
                    imageButton.setImageResource(R.drawable.round_keyboard_return_black_48dp);
                }
            }

            imageButton.setBackgroundResource(R.drawable.squircle_gray_select_background2);

            if (keyCharacter.equalsIgnoreCase("DELETE")) {
                imageButton.setOnClickListener(v -> {
                    norse.vibrate(this);
                    int start = runicTranslatorEditText.getSelectionStart();
                    // Deletes one character before the selection start and does nothing at
                    // position 0. With a range selected, only the character before its start is
                    // removed and the range itself is kept.
                    if (start > 0) {
                        runicTranslatorEditText.getText().delete(start - 1, start);
                    }
                });
            } else if (keyCharacter.equalsIgnoreCase("SHIFT")) {
                // SHIFT only vibrates; the rune keys have no second layer.
                imageButton.setOnClickListener(v -> {
                    norse.vibrate(this);
                });
            } else if (keyCharacter.equalsIgnoreCase("ENTER")) {
                imageButton.setPadding(40, 40, 40, 40);
                layoutParams.weight = 1.0f;

                imageButton.setOnClickListener(v -> {
                    norse.vibrate(this);
                    int start = runicTranslatorEditText.getSelectionStart();
                    int end = runicTranslatorEditText.getSelectionEnd();
                    // Replaces the current selection with a newline, or inserts one at the cursor
                    // when nothing is selected.
                    runicTranslatorEditText.getText().replace(start, end, "\n");
                });
            }

            // The 1 px side margins and 5 px top and bottom margins match the letter keys, so all
            // keys line up.
            layoutParams.setMargins(1, 5, 1, 5);
            imageButton.setLayoutParams(layoutParams);
            imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

            keyboardRowLayout.addView(imageButton);

        } else {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams layoutParams;

            // The default action replaces the selection with the key's label, so a selected range
            // is overwritten rather than added to. DONE and SPACE replace this listener further
            // down.
            textView.setOnClickListener(v -> {
                norse.vibrate(this);
                int start = runicTranslatorEditText.getSelectionStart();
                int end = runicTranslatorEditText.getSelectionEnd();

                String insertedKeyChar = keyCharacter;

                Editable editable = runicTranslatorEditText.getText();
                // Because the key's label is what gets inserted, the label must be the exact text
                // to type.
                editable.replace(start, end, insertedKeyChar.replace("SPACE", " ").replace("ELDER FUTHARK", " "));

            });

            if (MainActivity.isDarkMode) {
                textView.setTextColor(ContextCompat.getColor(Translator.this, R.color.white));
            } else {
                textView.setTextColor(ContextCompat.getColor(Translator.this, R.color.black));
            }

            textView.setBackgroundResource(R.drawable.squircle_gray_select_background2);

            // Letter keys get weight 1 on top of keyWidth, so any width left in the row is shared
            // out among them.
            layoutParams = new LinearLayout.LayoutParams(keyWidth, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            layoutParams.setMargins(1, 5, 1, 5);

                // DONE is made wide, and its listener replaces the insert listener, so pressing it
                // closes the keyboard instead of typing its label.
                if (keyCharacter.equalsIgnoreCase("DONE")) {
                    layoutParams.width = keyWidthWide;
                    layoutParams.weight = 1f;


                    textView.setOnClickListener(v -> {
                        // hide keyboard
                        norse.vibrate(this);
                        toggleKeyboard();
                    });
                } else if (keyCharacter.equalsIgnoreCase(",") || keyCharacter.equalsIgnoreCase(".")) {
                    // Weight 0 keeps the comma and period at exactly keyWidth, while SPACE takes
                    // the space left in the row.
                    layoutParams.weight = 0.f;
                }

            if (keyCharacter.equalsIgnoreCase("SPACE")) {
                // Weight 10 makes SPACE take most of the spare width in its row. Its text is
                // blank, and a new listener inserts " " in place of the label.
                layoutParams.weight = 10.f;
                textView.setText("");

                textView.setOnClickListener(v -> {
                    norse.vibrate(this);
                    int start = runicTranslatorEditText.getSelectionStart();
                    int end = runicTranslatorEditText.getSelectionEnd();

                    Editable editable = runicTranslatorEditText.getText();
                    editable.replace(start, end, " ");
                });
            } else {
                textView.setText(keyCharacter);
            }
            // Rune and punctuation keys use size 25; SPACE and DONE use 15, so the longer DONE
            // label fits its key.
            if (!keyCharacter.equalsIgnoreCase("SPACE") && !keyCharacter.equalsIgnoreCase("DONE")) {
                textView.setTextSize(25);
            } else {
                textView.setTextSize(15);
            }
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);

            keyboardRowLayout.addView(textView);
        }
    }
}
