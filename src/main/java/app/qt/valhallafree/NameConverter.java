/*
 * Builds a patronymic surname from a first name and a parent's name, in an Old Norse or a Scottish
 * style, and shows the result in a text view that copies itself to the clipboard when tapped or
 * long-pressed. Every widget is looked up once in onCreate and wired with listeners that share two
 * AtomicBoolean flags for the chosen style; the son and daughter buttons are only read when
 * Generate is pressed. The Old Norse style rewrites both names through fixed suffix and substring
 * rules before appending "son" or "dottir", while the Scottish style keeps the names as typed and
 * prefixes "Mac" or "Nic". The back arrow and the system back gesture both end the activity.
 */
package app.qt.valhallafree;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;

import java.util.concurrent.atomic.AtomicBoolean;

public class NameConverter extends AppCompatActivity {

    /**
     * This method loads the name converter screen
     * , the user can input their first name as well as their parents name to create a original norse surname
     * also available is the scot's patronymic surnameSystem system as well
     * @param state the previous state of the view
     */
    @Override
    protected void onCreate(Bundle state) {
        //set the view
        super.onCreate(state);
        // setContentView has to run before any findViewById below, otherwise the lookups find no
        // views and return null.
        setContentView(R.layout.norse_surname_gen_layout);


        final TextView surname = findViewById(R.id.generated_surname_textView);
        surname.setOnClickListener(v -> {
            if (!surname.getText().toString().isEmpty()) {
                //copy the text to the copyboard for easy pasting later
                String copyText = surname.getText().toString();
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData textToCopy = ClipData.newPlainText("Text copied to clipboard", copyText);
                cm.setPrimaryClip(textToCopy);

                //display the proper message to the user for feedback
                Messages.customToast(this, getString(R.string.copied_to_clipboard));
            }
        });

        // A long press performs the same copy as a tap and returns true to consume the event, so
        // no further long-click handling runs after it.
        surname.setOnLongClickListener(v -> {
            if (!surname.getText().toString().isEmpty()) {
                //copy the text to the copyboard for easy pasting later
                String copyText = surname.getText().toString();
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData textToCopy = ClipData.newPlainText("Text copied to clipboard", copyText);
                cm.setPrimaryClip(textToCopy);

                //display the proper message to the user for feedback
                Messages.customToast(this, getString(R.string.copied_to_clipboard));
            }
            return true;
        });

        //back button
        ImageButton closeSurnameGenerator = findViewById(R.id.back_button_imageView);
        // The toolbar arrow and the system back callback at the end both go through
        // onCloseSettings, so a change there affects both exits.
        closeSurnameGenerator.setOnClickListener(view -> onCloseSettings());

        EditText firstName = findViewById(R.id.editText_firstName);
        EditText parentsName = findViewById(R.id.editText_surname);

        //the gui for gen surname settings
        AppCompatRadioButton son = findViewById(R.id.surname_checkbox_son);
        AppCompatRadioButton daughter = findViewById(R.id.surname_checkbox_daughter);

        //tint the settings with the current wallpaper
        CardView cardView = findViewById(R.id.surnameGenerateCardView);
        // One Norse instance is reused below for the background and toolbar tints as well.
        Norse norse = new Norse();
        norse.setWallpaperViewTint(NameConverter.this, cardView);

        AppCompatRadioButton patronymicSurnameSystemOldNorse = findViewById(R.id.patronymic_surname_system_old_norse);
        AppCompatRadioButton patronymicSurnameScottish = findViewById(R.id.patronymic_surname_system_scottish);
        //the booleans to determine the surnameSystem system to use
        AtomicBoolean systemOldNorseChecker = new AtomicBoolean(true);
        AtomicBoolean systemScottishChecker = new AtomicBoolean(false);

        /*
         * set the patronymic surnameSystem system
         */
        patronymicSurnameSystemOldNorse.setOnClickListener(v -> {
            systemScottishChecker.set(false);
            systemOldNorseChecker.set(true);
            patronymicSurnameScottish.setChecked(systemScottishChecker.get());
            patronymicSurnameSystemOldNorse.setChecked(systemOldNorseChecker.get());
        });

        patronymicSurnameScottish.setOnClickListener(v -> {
            systemOldNorseChecker.set(false);
            systemScottishChecker.set(true);
            patronymicSurnameScottish.setChecked(systemScottishChecker.get());
            patronymicSurnameSystemOldNorse.setChecked(systemOldNorseChecker.get());
        });

        // Tapping copies the generated name; while the view is empty nothing is copied and no
        // toast is shown.
        surname.setOnClickListener(v -> {
            if (!surname.getText().toString().isEmpty()) {
                //copy the text to the copyboard for easy pasting later
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData textToCopy = ClipData.newPlainText("", surname.getText().toString());
                cm.setPrimaryClip(textToCopy);

                //display the proper message to the user for feedback
                Messages.customToast(NameConverter.this, getString(R.string.copied_to_clipboard));
            }
        });

        /*
         * gui elements to manage
         * Son or daughter radiobox
         */

        son.setOnClickListener(v -> {

            daughter.setChecked(false);
            son.setChecked(true);

        });

        daughter.setOnClickListener(view -> {

            daughter.setChecked(true);
            son.setChecked(false);

        });


        //clear out all the inputted information
        ImageButton clearInput = findViewById(R.id.clear_surname_button);
        // Empties both inputs and the result and restores son as the selected option; the chosen
        // surname style is left as it was.
        clearInput.setOnClickListener(view -> {

            firstName.setText("");
            parentsName.setText("");
            son.setChecked(true);
            daughter.setChecked(false);
            surname.setText("");

        });

        //method to generate the new surname
        TextView generate = findViewById(R.id.surname_generate_button);
        generate.setOnClickListener(view -> {

            String test2;

            //ensure a proper first name was entered
            if (firstName.getText().toString().isEmpty()) {
                Messages.customToast(NameConverter.this, getString(R.string.missing_first_name));
                return;
            }

            if (parentsName.getText().toString().trim().isEmpty()) {
                Messages.customToast(NameConverter.this, getString(R.string.missing_parents_first_name));
                return;
            }

            //get the first name to create a norse like surname
            String firstName1 = firstName.getText().toString();
            String surnameText = parentsName.getText().toString().trim();

            // Old Norse rewriting works in stages: the last letter, then the last two letters,
            // then substring replacements in a fixed order. For "Jack", "c" to "k" gives "Jakk"
            // and the later "kk" to "k" gives "Jak", so reordering the replacements changes
            // results.
            if (systemOldNorseChecker.get()) {

                // A final "y" becomes "i" before the general "y" to "ai" replacement runs, so
                // "Johnny" ends in "i", not "ai".
                String ending = firstName1.toLowerCase().substring(firstName1.length() - 1);
                switch (ending) {
                    case "y":
                        firstName1 = firstName1.substring(0, firstName1.length() - 1) + "i";
                        break;
                }

                // This check keeps substring(length - 2) from throwing on a one-letter first name,
                // which the earlier check still lets through.
                if (firstName1.length() >= 2) {

                    ending = firstName1.toLowerCase().substring(firstName1.length() - 2);
                    switch (ending) {
                        case "oe":

                            firstName1 = firstName1.substring(0, firstName1.length() - 2) + "o";

                            break;

                        case "ne":

                            firstName1 = firstName1.substring(0, firstName1.length() - 2) + "n";

                            break;
                        case "er":

                            firstName1 = firstName1.substring(0, firstName1.length() - 2) + "r";

                            break;

                        case "tt":
                            firstName1 = firstName1.substring(0, firstName1.length() - 2) + "t";
                            break;
                    }
                }

                // Replacements are case-sensitive and apply one after another: "Johnni" goes
                // through "ohn" to "on" as "Jonni", then "nn" to "n" as "Joni". A capital "C" is
                // never turned into "K".
                firstName1 = firstName1.replace("x", "ks");
                firstName1 = firstName1.replace("ert", "rt");
                firstName1 = firstName1.replace("ohn", "on");
                firstName1 = firstName1.replace("au", "o");
                firstName1 = firstName1.replace("c", "k");
                firstName1 = firstName1.replace("ph", "f");
                firstName1 = firstName1.replace("y", "ai");
                firstName1 = firstName1.replace("et", "it");
                firstName1 = firstName1.replace("ee", "i");
                firstName1 = firstName1.replace("ck", "k");
                firstName1 = firstName1.replace("kk", "k");
                firstName1 = firstName1.replace("ael", "ul");
                firstName1 = firstName1.replace("kh", "k");
                firstName1 = firstName1.replace("nn", "n");

                // The ending is matched in lowercase, but only the last letter is replaced, so the
                // rest keeps the user's casing; "Bjorn" becomes "Bjorns" and later "Bjornsson"
                // once "son" is appended.
                ending = surnameText.toLowerCase().substring(surnameText.length() - 1);

                switch (ending) {
                    case "a":
                        surnameText = surnameText.substring(0, surnameText.length() - 1) + "u";
                        break;

                    case "r":
                        surnameText = surnameText.substring(0, surnameText.length() - 1) + "rs";
                        break;

                    case "l":
                        surnameText = surnameText.substring(0, surnameText.length() - 1) + "ls";
                        break;

                    case "i":
                        surnameText = surnameText.substring(0, surnameText.length() - 1) + "a";
                        break;

                    case "n":
                        surnameText = surnameText.substring(0, surnameText.length() - 1) + "ns";
                        break;

                }

            }

            // If neither son nor daughter is checked, the parent's name is used with no suffix or
            // prefix. The Scottish style skipped all rewriting above, so "Donald" with son gives
            // "MacDonald".
            if (son.isChecked()) {
                if (systemOldNorseChecker.get())
                    surnameText += "son";
                else {
                    surnameText = "Mac" + surnameText;
                }
            } else if (daughter.isChecked()) {
                if (systemOldNorseChecker.get())
                    surnameText += "dottir";

                else {
                    surnameText = "Nic" + surnameText;
                }
            }

            // The result is the possibly rewritten first name, one space and the built surname,
            // for example "Joni Bjornsson".
            test2 = firstName1 + " " + surnameText;


            //display the results in the results movable textView
            surname.setText(test2);

        });

        TextView norseArtText = findViewById(R.id.norse_surname_first_name_textView);
        TextView norseArtText2 = findViewById(R.id.norse_surname_parents_name_textView);
        TextView norseArtText3 = findViewById(R.id.norse_surname_son_daughter_textView);

        RelativeLayout fmsBackground = findViewById(R.id.norse_surname_parent);
        norse.setWallpaperWithNavigationBarTint(NameConverter.this, fmsBackground);

        CardView toolbar = findViewById(R.id.toolbar);
        norse.setWallpaperWithStatusBarTint(NameConverter.this, toolbar, null);

        // The callback is enabled from the start, so every system back press ends the activity
        // through onCloseSettings instead of the default handling.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                onCloseSettings();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);

    }


    /**
     * Finishes the activity; both the back arrow and the back callback call it.
     */
    public void onCloseSettings() {

        finish();

    }

}
