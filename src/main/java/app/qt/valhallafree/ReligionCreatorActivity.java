/*
 * Gives a form for designing a custom religion, then shares it as plain text through a share
 * intent. onCreate loads the preferences into MainActivity's static fields, builds the deity list
 * from ContentNames (converting names to Old Norse if that setting is on), and wires the spinner,
 * the buttons and the Old Norse switch. selectedOtherDeitiesList holds the other deities that have
 * been chosen, and it survives recreation through the saved instance state. checkedDeities mirrors
 * the dialog's checkboxes and is rebuilt from that list each time the dialog opens. exportReligion
 * checks the form, then builds the shared text from the fields, the spinner and the list.
 */
package app.qt.valhallafree;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReligionCreatorActivity extends AppCompatActivity {

    // UI Elements
    private EditText etReligionName, etFounderName, etCoreBeliefs, etPracticesRituals, etHolyTexts, etHierarchyLeadership;
    private Spinner spPrimaryDeity;
    private EditText etSelectedOtherDeities;
    private AppCompatButton btnSelectOtherDeities, btnExportReligion;

    // Data lists
    private List<String> allDeitiesList; // single list containing all deities
    /**
     * This list, not checkedDeities, decides what is exported and what is restored after
     * recreation.
     */
    private List<String> selectedOtherDeitiesList; // holds deities selected in the dialog
    /**
     * Index i matches allDeitiesList index i. Index 0 is the "Select a Deity" placeholder, which
     * the OK handler skips even when it is checked.
     */
    private boolean[] checkedDeities;      // boolean array to track selections in the dialog



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_religion_creator);

        // 1. Back button and layout views
        ImageButton backButton = findViewById(R.id.back_button_imageView);
        backButton.setOnClickListener(v -> finish());

        ScrollView settings_scrollView = findViewById(R.id.settings_scrollView);
        RelativeLayout text_only_scrollView = findViewById(R.id.text_only_scrollView);
        CardView toolbar = findViewById(R.id.toolbar);

        //2. shared preferences used for fetching data
        MainActivity.prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        MainActivity.editor = MainActivity.prefs.edit();
        MainActivity.currentWallpaper = MainActivity.prefs.getString("currentWallpaper", "");
        MainActivity.customThemeColourHex = MainActivity.prefs.getString("customThemeColourHex", "");

        //3. apply the wallpaper with status/navigation bar tints
        Norse norse = new Norse();
        norse.setWallpaperWithStatusBarTint(this, toolbar, null);
        norse.setWallpaperWithNavigationBarTint(this, text_only_scrollView);

        //4. premium info card, shown only in the free version
        CardView tyCardView = findViewById(R.id.activity_settings_ty_cardView);
        TextView tyTextView = findViewById(R.id.activity_settings_ty_textView);
        AppCompatButton tyOpenButton = findViewById(R.id.activity_settings_ty_open_appCompatButton);
        if(MainActivity.isUsingValhallaFree) {
            tyTextView.setText(getString(R.string.unlock_more_premium_info));
            tyOpenButton.setOnClickListener(view -> {
                norse.premiumDialog(this);
            });
            tyCardView.setVisibility(View.VISIBLE);
        } else {
            tyCardView.setVisibility(View.GONE);
        }

        // Find references to UI elements
        etReligionName = findViewById(R.id.etReligionName);
        etFounderName = findViewById(R.id.etFounderName);
        etCoreBeliefs = findViewById(R.id.etCoreBeliefs);
        etPracticesRituals = findViewById(R.id.etPracticesRituals);
        etHolyTexts = findViewById(R.id.etHolyTexts);
        etHierarchyLeadership = findViewById(R.id.etHierarchyLeadership);
        spPrimaryDeity = findViewById(R.id.spPrimaryDeity);
        etSelectedOtherDeities = findViewById(R.id.etSelectedOtherDeities);
        btnSelectOtherDeities = findViewById(R.id.btnSelectOtherDeities);
        btnExportReligion = findViewById(R.id.btnExportReligion);

        // Initialize lists
        selectedOtherDeitiesList = new ArrayList<>();
        // Restores the chosen deities after the activity is recreated, for example after rotation,
        // so the dialog opens with them already checked.
        if (savedInstanceState != null && savedInstanceState.getStringArrayList("selectedOtherDeities") != null) {
            selectedOtherDeitiesList.addAll(savedInstanceState.getStringArrayList("selectedOtherDeities"));
        }

        // Parse the deity names
        allDeitiesList = parseDeityString(ContentNames.allNames());

        // Sort the names, keeping "Select a Deity" at position 0
        Collections.sort(allDeitiesList.subList(1, allDeitiesList.size()));

        // Set up the Primary Deity Spinner
        ArrayAdapter<String> primaryDeityAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                allDeitiesList);
        // The adapter wraps allDeitiesList itself. That list was sorted through a subList view
        // starting at index 1, which leaves the placeholder at spinner position 0 for
        // exportReligion to reject.
        primaryDeityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPrimaryDeity.setAdapter(primaryDeityAdapter);

        // Initialize checkedDeities array for the multi-select dialog
        // This array will match the indices of allDeitiesList (which has "Select a Deity" at 0)
        checkedDeities = new boolean[allDeitiesList.size()];

        // Set up OnClickListener for the "Select Other Deities" button
        btnSelectOtherDeities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMultiSelectDeityDialog();
            }
        });

        // Also allow tapping the EditText to open the dialog
        etSelectedOtherDeities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMultiSelectDeityDialog();
            }
        });

        // Set up OnClickListener for the "Export Your Religion" button
        btnExportReligion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportReligion();
            }
        });

        AppCompatRadioButton oldNorseSwitch = findViewById(R.id.settings_switch_old_norse_names);
        // The setting is stored as the string "true" or "false", not as a boolean.
        if (MainActivity.prefs.getString("useOldNorseNames", "false").equals("true")) {
            oldNorseSwitch.setChecked(true);
        }

        // Only users who are not on the free version can change this setting. Free users get the
        // premium dialog, and nothing is changed.
        oldNorseSwitch.setOnClickListener(view -> {
            if (!MainActivity.isUsingValhallaFree) {
                if (!MainActivity.prefs.getString("useOldNorseNames", "false").equalsIgnoreCase("true")) {
                    MainActivity.editor.putString("useOldNorseNames", "true");
                    MainActivity.useOldNorseNames = "true";

                    //Enabling Old Norse names disables runic text
                    MainActivity.editor.putString("useRunicText", "false");
                    MainActivity.useRunicText = "false";

                    oldNorseSwitch.setChecked(true);
                } else {
                    MainActivity.editor.putString("useOldNorseNames", "false");
                    MainActivity.useOldNorseNames = "false";

                    oldNorseSwitch.setChecked(false);
                }

                MainActivity.editor.apply();

                // The selections are cleared before recreate because the deity names will change
                // form. Names picked earlier would no longer match entries in the rebuilt list,
                // and onSaveInstanceState will now save an empty list.
                spPrimaryDeity.setSelection(0);
                etSelectedOtherDeities.setText("");
                selectedOtherDeitiesList.clear();

                // Recreating the activity runs onCreate again, so parseDeityString rebuilds the
                // list under the new setting.
                recreate();
            } else {
                norse.premiumDialog(this);
            }
        });
        norse.lockFeature(oldNorseSwitch);

        OnBackPressedCallback callback1 = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // The system back gesture goes through the back button's listener, so both paths
                // end in finish().
                backButton.performClick();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is copied into an ArrayList because putStringArrayList only accepts that type.
        outState.putStringArrayList("selectedOtherDeities", new ArrayList<>(selectedOtherDeitiesList));
    }

    /**
     * Parses a delimited string into a list of names.
     * Prepends "Select a Deity" to the list.
     */
    private List<String> parseDeityString(String input) {
        // The pattern splits on the literal "(break)", with the brackets escaped because split
        // takes a regex. Pieces that are empty after trimming are dropped.
        String[] namesArray = input.split("\\(break\\)");
        Norse norse = new Norse();
        List<String> deityList = new ArrayList<>();
        deityList.add("Select a Deity"); // Add the default option at index 0
        for (String name : namesArray) {
            name = name.trim();
            if (!name.isEmpty()) {
                // When the Old Norse setting is on, each name is passed through
                // oldNorseNameConverter before it is added to the list.
                if (MainActivity.prefs.getString("useOldNorseNames", "false").equalsIgnoreCase("true")) {
                    name = norse.oldNorseNameConverter(name);
                }
                deityList.add(name); // Add cleaned-up name to the list
            }
        }
        return deityList;
    }

    /**
     * Shows a multi-select dialog for choosing other deities.
     */
    private void showMultiSelectDeityDialog() {
        // Convert allDeitiesList to a CharSequence array for the dialog
        CharSequence[] deityNames = allDeitiesList.toArray(new CharSequence[0]);

        // Update the checkedDeities state based on currently selected deities
        if (!(checkedDeities.length == allDeitiesList.size())) {
            // The list size changed, so rebuild the selection array
            boolean[] oldNorseCheckedDeities = new boolean[allDeitiesList.size()];
            // Both branches end with an array the size of allDeitiesList, with true only at the
            // positions of the currently selected names.
            for (int i = 0; i < selectedOtherDeitiesList.size(); i++) {
                // indexOf returns the first match. A saved name that is not in the current list
                // gives -1 and stays unchecked.
                int index = allDeitiesList.indexOf(selectedOtherDeitiesList.get(i));
                if (index != -1 && index < oldNorseCheckedDeities.length) {
                    oldNorseCheckedDeities[index] = true;
                }
            }
            checkedDeities = oldNorseCheckedDeities;
        } else {
            // Just update checkedDeities state based on selectedOtherDeitiesList
            Arrays.fill(checkedDeities, false); // Reset all to false
            for (String deityName : selectedOtherDeitiesList) {
                int index = allDeitiesList.indexOf(deityName);
                if (index != -1 && index < checkedDeities.length) {
                    checkedDeities[index] = true;
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Other Deities");
        // The dialog receives the same array that the listener writes to, so checkedDeities holds
        // the live checkbox state until OK reads it.
        builder.setMultiChoiceItems(deityNames, checkedDeities, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // This callback is fired when an item is clicked to explicitly update the `checkedDeities` array.
                checkedDeities[which] = isChecked;
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clear the previous selections before re-building
                selectedOtherDeitiesList.clear();
                StringBuilder selectedText = new StringBuilder();

                // Iterate through the deityNames array and add checked items to the list
                for (int i = 0; i < deityNames.length; i++) {
                    // The result follows the sorted list order, not the order of clicks. For
                    // example, checking Thor and then Freyja gives "Freyja, Thor".
                    if(!allDeitiesList.get(i).equals("Select a Deity")) {
                        if (checkedDeities[i]) {
                            selectedOtherDeitiesList.add(allDeitiesList.get(i));
                            if (selectedText.length() > 0) {
                                selectedText.append(", ");
                            }
                            selectedText.append(allDeitiesList.get(i));
                        }
                    }
                }
                // Update the EditText with the selected deities
                etSelectedOtherDeities.setText(selectedText.toString());
                // If nothing is selected, the text was just set to empty, and this hint takes its
                // place.
                if (selectedOtherDeitiesList.isEmpty()) {
                    etSelectedOtherDeities.setHint("Tap 'Select Deities' to choose");
                }
            }
        });

        // Cancel only closes the dialog and leaves selectedOtherDeitiesList unchanged.
        builder.setNegativeButton("Cancel", null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Exports the created religion details as a plain text string via an Android Intent.
     */
    private void exportReligion() {
        String religionName = etReligionName.getText().toString().trim();
        String founderName = etFounderName.getText().toString().trim();
        String coreBeliefs = etCoreBeliefs.getText().toString().trim();
        String practicesRituals = etPracticesRituals.getText().toString().trim();
        String holyTexts = etHolyTexts.getText().toString().trim();
        String hierarchyLeadership = etHierarchyLeadership.getText().toString().trim();

        // A selected item always exists because the placeholder is always at position 0.
        String primaryDeity = spPrimaryDeity.getSelectedItem().toString();

        // With no other deities chosen, the shared text reads "N/A" for this line.
        String otherDeities = selectedOtherDeitiesList.isEmpty() ? "N/A" : String.join(", ", selectedOtherDeitiesList);

        // The checks run in order, and only the first failed check is reported. The name and core
        // beliefs are checked before the deity.
        if (religionName.isEmpty() || coreBeliefs.isEmpty()) {
            Toast.makeText(this, "Please fill in at least the Religion Name and Core Beliefs.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (primaryDeity.equals("Select a Deity")) { // "Select a Deity" is the placeholder at position 0
            Toast.makeText(this, "Please select a Primary Deity.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Show a toast message indicating creation
        Toast.makeText(this, "'" + religionName + "' created!", Toast.LENGTH_LONG).show();


        // The timestamp uses the device's default locale and its local time zone.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        StringBuilder religionText = new StringBuilder();
        religionText.append("Religion/Organization:\n\n");
        religionText.append("Name: ").append(religionName).append("\n");
        // Optional fields that are left empty appear as "N/A", so every heading in the shared text
        // has a value.
        religionText.append("Founder: ").append(founderName.isEmpty() ? "N/A" : founderName).append("\n");
        religionText.append("Primary Deity: ").append(primaryDeity).append("\n");
        religionText.append("Other Deities: ").append(otherDeities).append("\n\n");
        religionText.append("Core Beliefs/Tenets:\n").append(coreBeliefs).append("\n\n");
        religionText.append("Practices and Rituals:\n").append(practicesRituals.isEmpty() ? "N/A" : practicesRituals).append("\n\n");
        religionText.append("Sacred Texts/Scriptures:\n").append(holyTexts.isEmpty() ? "N/A" : holyTexts).append("\n\n");
        religionText.append("Hierarchy and Leadership:\n").append(hierarchyLeadership.isEmpty() ? "N/A" : hierarchyLeadership).append("\n\n");
        religionText.append("Date Created: ").append(currentDate).append("\n");
        religionText.append("--- Created with the ").append(getString(R.string.app_name)).append(" app ---");


        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Custom Religion: " + religionName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, religionText.toString());

        // resolveActivity returns null when no installed app handles ACTION_SEND for text/plain.
        // In that case a toast is shown instead of starting the chooser.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(shareIntent, "Share Religion via"));
        } else {
            Toast.makeText(this, "No apps found to share text.", Toast.LENGTH_SHORT).show();
        }
    }
}
