package app.qt.valhallafree;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * This screen places rune glyphs on a canvas and keeps a matching entry for each in the stack
 * list. It also collects a tag label row from the runes placed. Deprecation warnings are
 * suppressed for the older setTextAppearance(Context, int) overload used for the labels.
 */
@SuppressWarnings("deprecation")
public class BindRunes extends AppCompatActivity {

    //Boolean to check whether app to show VF app user or Bind Runes app
    public static boolean isUsingValhallaFree = true;

    //List of tags string array
    String[] bindRunesTags = {""};

    //Typeface variable used to change font of runes
    Typeface typeface;
    /**
     * This is the second font, applied through the settings sheet's second font button. New runes
     * always start with typeface.
     */
    Typeface typeface2;

    //Old TextView of the last rune created
    TextView oldTextView = null;
    //Last Touched TextView
    TextView lastTouchedTextView = null;
    //Limit of BindRunes user can add to themselves
    public static int bindRunesLimit = 1;

    //Image view behind the runes, set from the image picker
    ImageView alterImageView;

    //Variables used to show the stack layout
    ImageButton imageButtonShowStack;
    /**
     * Tapping this button closes the stack list.
     */
    AppCompatButton appCompatButtonStack;
    /**
     * This is lastTouchedTextView's stack entry, set together with it. When the stack opens, it
     * receives the text, colour and typeface of lastTouchedTextView.
     */
    TextView lastTouchedTextViewStack = null;
    /**
     * This stack entry has its highlight cleared at the next selection, together with oldTextView.
     */
    TextView oldTextViewStack;

    //Boolean to check if the stack view is shown
    public static boolean isStackShown = false;

    //ActivityResultLauncher to get image
    ActivityResultLauncher<Intent> imagePickerActivityResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // registerForActivityResult must be called before the activity is started. As a
                // field initialiser it runs while the activity is being constructed.
                @SuppressWarnings("deprecation")
                @Override
                public void onActivityResult(ActivityResult result) {

                    //Checks if the user has finished selecting an image
                    if (result != null && result.getData() != null) {

                        // A pick that returns no data Intent, as on cancel, is skipped above, and
                        // the current image stays.
                        Uri imageUri = result.getData().getData();

                        // alterImageView is looked up later in onCreate. It is set before this
                        // runs because the picker is only launched from a click after onCreate has
                        // finished.
                        alterImageView.setImageURI(imageUri);


                    }
                }
            });


    //On create creates the content to the user
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Using BindRunes UI
        setContentView(R.layout.bind_runes_layout);

        //Initialise the rune fonts
        typeface = ResourcesCompat.getFont(this, R.font.norsebold);
        typeface2 = ResourcesCompat.getFont(this, R.font.comfortaa_regular);


        //Get the views that hold the stack layout
        ScrollView scrollView = findViewById(R.id.bind_runes_view_container_scrollView);
        CardView cardView = findViewById(R.id.bind_runes_view_container_cardView);
        LinearLayout linearLayoutTagsTop = findViewById(R.id.bind_runes_view_container_linearLayout);
        appCompatButtonStack = findViewById(R.id.bind_runes_view_container_view);

        //Close the stack layout
        appCompatButtonStack.setOnClickListener(v -> {

            // The close button and the toggle's hide branch change the same four views and clear
            // isStackShown. They must stay in step, or the toggle's next tap will do the opposite
            // of what is shown.
            scrollView.setVisibility(View.GONE);
            linearLayoutTagsTop.setVisibility(View.GONE);
            appCompatButtonStack.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);

            isStackShown = false;

        });

        imageButtonShowStack = findViewById(R.id.stack_imageButton);

        imageButtonShowStack.setOnClickListener(v -> {

            if (!isStackShown) {

                //Show the layout
                scrollView.setVisibility(View.VISIBLE);
                linearLayoutTagsTop.setVisibility(View.VISIBLE);
                appCompatButtonStack.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.VISIBLE);

                //Copy the last selected rune to its stack entry
                if (lastTouchedTextViewStack != null && lastTouchedTextView != null) {
                    // Both fields are null until the first rune is added, so opening the stack
                    // before that copies nothing.
                    lastTouchedTextViewStack.setText(lastTouchedTextView.getText().toString());
                    lastTouchedTextViewStack.setTextColor(lastTouchedTextView.getTextColors());
                    lastTouchedTextViewStack.setTypeface(lastTouchedTextView.getTypeface());
                }

                isStackShown = true;

            } else {

                scrollView.setVisibility(View.GONE);
                linearLayoutTagsTop.setVisibility(View.GONE);
                appCompatButtonStack.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);

                isStackShown = false;

            }
        });

        //Reset the number of runes added
        bindRunesLimit = 0;


        // The tag string and the rune counter start over on every onCreate. recreate() in the
        // clear dialog relies on this, because the counter is static and outlives the old
        // instance.
        bindRunesTags = new String[]{""};

        //Initialising the from top back button
        ImageButton backButton = findViewById(R.id.back_button_imageView);
        //If the user presses the back button in MeMe
        backButton.setOnClickListener(v -> finish());

        //If the user is using BindRunes
        if (getPackageName().equals("com.vplus.bindrunes")) {
            // The back button is hidden when the app runs under this package name. Everywhere else
            // it shows and finishes this screen.
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }


        AtomicInteger bringViewToFront = new AtomicInteger();

        //Initialising the image button
        ImageButton clearButton = findViewById(R.id.clear_bind_runes_button);

        //Initialising the linear layout form where the runes will go
        ConstraintLayout linearLayout = findViewById(R.id.bind_runes_parent_vertical);
        linearLayout.setOnTouchListener(new DragViewOnTouchListen(this));

        //Initialising the label
        LinearLayout linearLayoutTags = findViewById(R.id.generic_reader_tags_parent);

        clearButton.setOnClickListener(v -> {

            // Every toolbar action first closes the stack. It does so by clicking the toggle,
            // whose shown branch hides it, so the overlay does not cover the next dialog.
            if (isStackShown) {
                imageButtonShowStack.performClick();
            }

            //Ask the user to confirm clearing all runes
            showBindRunesClearDialog(linearLayout, linearLayoutTags);
        });

        //Initialising the image button
        ImageButton hideTags = findViewById(R.id.bind_runes_tags_toggle_imageButton);

        //Initialising the label
        TextView viewById = findViewById(R.id.generic_reader_tags_textView);

        hideTags.setOnClickListener(v -> {

            if (isStackShown) {
                imageButtonShowStack.performClick();
            }

            if (linearLayoutTags.getVisibility() == View.VISIBLE) {


                //Hiding the views
                linearLayoutTags.setVisibility(View.GONE);
                viewById.setVisibility(View.GONE);

                // The arrow shows the toggle state: 90 degrees while the labels are hidden, -90
                // while they are shown.
                hideTags.setRotation(90);
            } else {

                linearLayoutTags.setVisibility(View.VISIBLE);
                viewById.setVisibility(View.VISIBLE);
                hideTags.setRotation(-90);
            }
        });

        //Initialising the image button
        ImageButton fab = findViewById(R.id.new_bound_rune_fab);

        final AppCompatSpinner binldRunesSpinner = findViewById(R.id.bind_rune_spinner);

        // The spinner serves only as a picker. performClick opens its dropdown, so this button
        // works as the add-rune button.
        fab.setOnClickListener(v -> {

            if (isStackShown) {
                imageButtonShowStack.performClick();
            }
            //Show spinner
            binldRunesSpinner.performClick();
        });

        //Adapter for spinner
        String[] showAllSpinner = {"", "\u16b9", "\u16ba", "\u16be", "\u16c1", "\u16c3", "\u16c7", "\u16c8", "\u16c9", "\u16cb",
                "\u16ca", "\u16cf", "\u16d2", "\u16d6", "\u16d7", "\u16da", "\u16dd", "\u16df", "\u16de", "\u16a0",
                "\u16a2", "\u16a6", "\u16a8", "\u16b1", "\u16b2", "\u16b7", "\u16b4", "\u16bc", "\u16d8", "\u16ac",
                "\u16e6", "\u16aa", "\u16b3", "\u16bb", "\u16c4", "\u16dc", "\u16e0", "\u16a3", "(", ")", ""};
        // No text view id is given, so the root of spinner_layout must itself be a TextView;
        // getDropDownView also casts each row to TextView. The first and last items are empty and
        // serve as hints. Picking one does nothing.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, showAllSpinner) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View v = super.getView(position, convertView, parent);
                parent.scrollTo(0, 0);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                final View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.CENTER);
                parent.scrollTo(0, 0);
                return v;
            }
        };
        binldRunesSpinner.setAdapter(adapter);

        //Creating the item selected listener for the spinner
        binldRunesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A Spinner reports its initial selection of item 0 once it is laid out. So this runs
            // once at startup with the empty hint and adds nothing.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //Check if using the free app, and if the user has less than 5 binded runes
                if (isUsingValhallaFree && bindRunesLimit >= 5 && !adapter.getItem(position).isEmpty()) {

                    // Free mode stops at 5 runes. The counter is checked before it is raised, so
                    // with 4 placed the fifth is allowed and the next attempt shows the premium
                    // dialog. Outside free mode the counter is not raised here, so this check
                    // never trips.
                    new Norse().premiumDialog(BindRunes.this);
                } else {

                    //Check if the position is the selected hint
                    if (!adapter.getItem(position).isEmpty()) {

                        //Selecting the position on the spinner
                        binldRunesSpinner.setSelection(position);

                        //Adding to the already binded runes
                        //If using valhalla free
                        if (isUsingValhallaFree) {
                            bindRunesLimit++;
                        }

                        TextView textView = new TextView(BindRunes.this);

                        //Setting the text view
                        textView.setTextColor(ContextCompat.getColor(adapter.getContext(), android.R.color.darker_gray));
                        textView.setTypeface(typeface);
                        textView.setBackgroundColor(ContextCompat.getColor(BindRunes.this, android.R.color.transparent));
                        //Centre the text inside the location of the view
                        textView.setGravity(Gravity.CENTER);

                        textView.setText(adapter.getItem(position));
                        // Canvas runes start at 100 sp. The settings slider reads this size back
                        // through getTextSize.
                        textView.setTextSize(100f);
                        textView.setPadding(0, 0, 0, 0);

                        //Layout params used to keep the text in the same location, even if the textview changes size
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        // Constraining all four sides to the parent centres every new rune. Each
                        // one appears in the middle of the canvas, above the earlier ones, until
                        // it is dragged.
                        layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
                        layoutParams.topToTop = ConstraintSet.PARENT_ID;
                        layoutParams.rightToRight = ConstraintSet.PARENT_ID;
                        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;

                        //Make text view to parent layout
                        textView.setLayoutParams(layoutParams);

                        //Apply layout params to textview
                        textView.setLayoutParams(layoutParams);

                        textView.setOnTouchListener(new DragViewOnTouchListen(textView.getContext())); //Code calls the inner class

                        // The empty click listener makes the rune clickable. The drag listener
                        // below returns false, so the view's own touch handling decides whether
                        // the gesture goes on. A clickable view keeps the ACTION_DOWN, and that is
                        // what lets ACTION_MOVE and ACTION_UP reach the drag listener afterwards.
                        textView.setOnClickListener(v -> {

                        });

                        //Adding the view to the layout
                        linearLayout.addView(textView);

                        bringViewToFront.set(0);


                        //Automatically set the position to the hint string
                        binldRunesSpinner.setSelection(adapter.getCount() - 1);

                        // The spinner was moved to the trailing empty item just above. That way,
                        // choosing the same rune again still counts as a change and fires
                        // onItemSelected.
                        bindRunesTags[0] = bindRunesTags[0] + "";

                        //Algiz
                        if (adapter.getItem(position).equalsIgnoreCase("ᛉ")) {
                            // Each recognised rune appends a comma and its tag string. Starting
                            // from "", adding two tagged runes gives ",A,B", where A and B are the
                            // two tag resources. Runes without a branch here, including "(" and
                            // ")", add nothing. If the string is still empty afterwards, the label
                            // list below is left as it was.
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_algiz);
                        }

                        //Ansuz
                        if (adapter.getItem(position).equalsIgnoreCase("ᚨ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_ansuz);
                        }
                        //Berkano
                        if (adapter.getItem(position).equalsIgnoreCase("ᛒ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_berkano);
                        }
                        //Dagaz
                        if (adapter.getItem(position).equalsIgnoreCase("ᛞ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_dagaz);
                        }
                        //Ehwaz
                        if (adapter.getItem(position).equalsIgnoreCase("ᛖ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_ehwaz);
                        }
                        //Eihwaz
                        if (adapter.getItem(position).equalsIgnoreCase("ᛇ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_eihwaz);
                        }
                        //Fehu
                        if (adapter.getItem(position).equalsIgnoreCase("ᚠ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_fehu);
                        }
                        //Gebo
                        if (adapter.getItem(position).equalsIgnoreCase("ᚷ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_gebo);
                        }
                        //Hagalaz
                        if (adapter.getItem(position).equalsIgnoreCase("ᚺ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_hagalaz);
                        }
                        //Ingwaz
                        if (adapter.getItem(position).equalsIgnoreCase("ᛝ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_ingwaz);
                        }
                        //Isa
                        if (adapter.getItem(position).equalsIgnoreCase("ᛁ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_isa);
                        }
                        //Jera
                        if (adapter.getItem(position).equalsIgnoreCase("ᛃ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_jera);
                        }
                        //Kenaz
                        if (adapter.getItem(position).equalsIgnoreCase("ᚲ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_kenaz);
                        }
                        //Laguz
                        if (adapter.getItem(position).equalsIgnoreCase("ᛚ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_laguz);
                        }
                        //Mannaz
                        if (adapter.getItem(position).equalsIgnoreCase("ᛗ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_mannaz);
                        }
                        //Nauthiz
                        if (adapter.getItem(position).equalsIgnoreCase("ᚾ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_nauthiz);
                        }
                        //Othala
                        if (adapter.getItem(position).equalsIgnoreCase("ᛟ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_othala);
                        }
                        //Perthro
                        if (adapter.getItem(position).equalsIgnoreCase("ᛈ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_perthro);
                        }
                        //Raidho
                        if (adapter.getItem(position).equalsIgnoreCase("ᚱ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_raidho);
                        }
                        //Sowilo
                        if (adapter.getItem(position).equalsIgnoreCase("ᛋ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_sowilo);
                        }
                        //Thurisaz
                        if (adapter.getItem(position).equalsIgnoreCase("ᚦ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_thurisaz);
                        }
                        //Tiwaz
                        if (adapter.getItem(position).equalsIgnoreCase("ᛏ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_tiwaz);
                        }
                        //Uruz
                        if (adapter.getItem(position).equalsIgnoreCase("ᚢ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_uruz);
                        }
                        //Wunjo
                        if (adapter.getItem(position).equalsIgnoreCase("ᚹ")) {
                            bindRunesTags[0] = bindRunesTags[0] + "," + getString(R.string.tags_wunjo);
                        }

                        //If the tags label is not empty
                        if (!bindRunesTags[0].isEmpty()) {

                            //Clear the list
                            linearLayoutTags.removeAllViews();

                            // Splitting ",A,B" yields "", "A" and "B". The leading empty piece is
                            // skipped by the check below. So are empty pieces left where a tag was
                            // later cut out, as in ",,B".
                            for (String tag : bindRunesTags[0].split(",")) {

                                //If the tags label is not empty
                                //Check if the arrays size is 0, if so, we should not add a label to the linear layout
                                if (!tag.isEmpty()) {

                                    //Copy the tags data
                                    TextView textViewTags = new TextView(BindRunes.this);
                                    // This is the deprecated overload covered by the class-level
                                    // suppression.
                                    textViewTags.setTextAppearance(BindRunes.this, R.style.TextViewStyle);
                                    textViewTags.setTextSize(14);
                                    textViewTags.setTypeface(null, Typeface.BOLD);
                                    // Padding and margins here are raw pixels, not dp, so labels
                                    // look smaller on denser screens.
                                    textViewTags.setPadding(25, 15, 25, 15);
                                    // Labels are upper-cased, so the clipboard copy below is
                                    // upper-case too.
                                    textViewTags.setText(tag.toUpperCase());

                                    //Setting on touch listener to the corresponding rune label
                                    //Saving the notulae in the on touch event
                                    textViewTags.setOnClickListener(v -> {

                                        //Need to copy the notulae and save it to memory while you are on the app

                                        //Setting the clip board for the users notulae
                                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                        // The tag text serves both as the clip label and as the
                                        // copied text.
                                        ClipData clip = ClipData.newPlainText(
                                                //Setting the label to the name of the tag
                                                textViewTags.getText().toString(),
                                                //Setting primary text of clip to be copied
                                                textViewTags.getText().toString());
                                        //Setting the clip board to the primary clip
                                        clipboard.setPrimaryClip(clip);
                                        //Showing the toast to inform the user that the notulae has copied to their devices copy paste cache
                                        Messages.customToast(BindRunes.this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT);
                                    });

                                    textViewTags.setBackgroundResource(R.drawable.round_gray_transparent);

                                    //Params for the tag label
                                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams
                                            (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                    layoutParams2.setMargins(5, 10, 20, 15);
                                    textViewTags.setLayoutParams(layoutParams2);

                                    //Making sure the text color is visible by checking the current mode
                                    int nightModeFlags =
                                            getResources().getConfiguration().uiMode &
                                                    Configuration.UI_MODE_NIGHT_MASK;

                                    // UI_MODE_NIGHT_UNDEFINED matches neither case and leaves the
                                    // colour from TextViewStyle.
                                    switch (nightModeFlags) {
                                        case Configuration.UI_MODE_NIGHT_YES:

                                            //Since the background will be dark, we set the textview to white
                                            textViewTags.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.white));
                                            // Only this path also recolours the tags header for
                                            // the current mode.
                                            viewById.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.white));

                                            break;

                                        case Configuration.UI_MODE_NIGHT_NO:

                                            //Since the background will be light, we set the textview to black
                                            textViewTags.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.black));
                                            viewById.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.black));
                                            break;

                                    }

                                    //Adding the tag view to list
                                    linearLayoutTags.addView(textViewTags);
                                }
                            }

                        }

                        // Stack rows are 200 px tall with 15 px side margins, and the rune copy
                        // inside fills the row.
                        LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 200);

                        left.setMargins(15, 15, 15, 0);

                        //New template for the stack layout
                        RelativeLayout relativeLayout = new RelativeLayout(adapter.getContext());

                        //Creating the new layout parameters
                        relativeLayout.setLayoutParams(left);

                        /*
                         * Layout params for the new text view copy
                         * */
                        RelativeLayout.LayoutParams layoutParamsStack = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 200);

                        // The stack copy is created before the listeners below because they
                        // capture it.
                        TextView textViewStack = new TextView(adapter.getContext());

                        // A view holds a single OnTouchListener, so this drag listener replaces
                        // the one set on the rune above.
                        textView.setOnTouchListener(new View.OnTouchListener() {

                            float dX = 0;
                            float dY = 0;
                            float pressedDX = 0;
                            float pressedDY = 0;
                            boolean isClicked = false;

                            //This view is created to allow the user to move the view around the screen anywhere on the holo app

                            @SuppressLint("ClickableViewAccessibility")
                            @Override
                            public boolean onTouch(View view, MotionEvent event) {

                                //Changing the view's opacity
                                view.setAlpha((float) 0.5);

                                //Check if the old text view is not null
                                if (oldTextView != null && oldTextViewStack != null) {

                                    //Remove the old selected button
                                    oldTextView.setBackgroundColor(ContextCompat.getColor(adapter.getContext(), android.R.color.transparent));
                                    oldTextViewStack.setBackgroundColor(ContextCompat.getColor(adapter.getContext(), android.R.color.transparent));

                                }
                                //If the last touched text view is not null
                                //Make it the old one since the current text view will be the current one selected
                                if (lastTouchedTextView != null) {
                                    //Make the last touched view the new old text view
                                    oldTextView = lastTouchedTextView;
                                    oldTextViewStack = textViewStack;
                                }

                                //Make the current text view the one that has been selected
                                textViewStack.setBackgroundResource(R.drawable.stroke_blue);

                                // The pressed rune becomes lastTouchedTextView, and its row
                                // lastTouchedTextViewStack. The stack toggle copies the rune's
                                // look into its row when the stack opens.
                                lastTouchedTextView = textView;
                                lastTouchedTextViewStack = textViewStack;

                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:

                                        // These are offsets between the view's position and the
                                        // finger's screen position, taken at press. Example: a
                                        // rune at x = 100 pressed at rawX = 350 gives dX = -250.
                                        // Moving the finger to rawX = 400 puts the rune at 400 -
                                        // 250 = 150, so it keeps its place under the finger.
                                        pressedDY = view.getY();
                                        pressedDX = view.getX();
                                        dY = view.getY() - event.getRawY();
                                        dX = view.getX() - event.getRawX();
                                        break;

                                    case MotionEvent.ACTION_MOVE:
                                        // A zero duration makes each move land at once instead of
                                        // easing behind the finger.
                                        view.animate()
                                                .y(event.getRawY() + dY)
                                                .x(event.getRawX() + dX)
                                                .setDuration(0)
                                                .start();

                                        break;

                                    case MotionEvent.ACTION_UP:

                                        dX = view.getX() - event.getRawX();
                                        dY = view.getY() - event.getRawY();

                                        if (pressedDX == view.getX() && pressedDY == view.getY() && !isClicked) {
                                            isClicked = false;
                                        }

                                        //Changing the view's opacity
                                        view.setAlpha((float) 1);
                                }

                                // Returning false passes the event on to the view's own handling,
                                // so the clickable state and click listener still see the gesture.
                                return false;
                            }
                        });
                        textViewStack.setOnTouchListener(new ExpandViewOnTouchAnimation(adapter.getContext()));

                        //Making sure the same layout params are carried over
                        textViewStack.setLayoutParams(layoutParamsStack);

                        //Saving the color to the temp layout
                        textViewStack.setTextColor(ContextCompat.getColor(adapter.getContext(), android.R.color.darker_gray));
                        textViewStack.setTypeface(typeface);

                        //Setting the transparent background
                        textViewStack.setBackgroundColor(ContextCompat.getColor(BindRunes.this, android.R.color.transparent));
                        textViewStack.setGravity(Gravity.CENTER);
                        textViewStack.setText(adapter.getItem(position));
                        // The stack copy is drawn at 50 sp, half the canvas size, to fit the 200
                        // px row.
                        textViewStack.setTextSize(50f);

                        //Removing the text views padding
                        textViewStack.setPadding(0, 0, 0, 0);


                        // Tapping a stack entry selects its rune. bringToFront moves the rune to
                        // the end of the canvas's child list, so it draws above the other runes,
                        // and the shake then plays on it.
                        textViewStack.setOnClickListener(v -> {

                            //Check if the old text view is not null

                            if (oldTextView != null && oldTextViewStack != null) {

                                //Remove the old selected button
                                oldTextView.setBackgroundColor(ContextCompat.getColor(adapter.getContext(), android.R.color.transparent));
                                oldTextViewStack.setBackgroundColor(ContextCompat.getColor(adapter.getContext(), android.R.color.transparent));

                            }

                            //If the last touched text view is not null
                            if (lastTouchedTextView != null) {
                                //Make the last touched view the new old text view
                                oldTextView = lastTouchedTextView;
                                oldTextViewStack = textViewStack;
                            }

                            //Make the current text view the one that has been selected
                            textViewStack.setBackgroundResource(R.drawable.stroke_blue);
                            lastTouchedTextView = textView;
                            lastTouchedTextViewStack = textViewStack;

                            //Animating the textview that has been selected on MeMe
                            textView.bringToFront();
                            // invalidate asks for a redraw so the new drawing order shows at once.
                            textView.invalidate();

                            textView.startAnimation(AnimationUtils.loadAnimation(adapter.getContext(), R.anim.shake_animation));

                        });

                        //Check if the old text view is not null

                        if (oldTextView != null && oldTextViewStack != null) {

                            //Remove the old selected button
                            oldTextView.setBackgroundColor(ContextCompat.getColor(adapter.getContext(), android.R.color.transparent));
                            oldTextViewStack.setBackgroundColor(ContextCompat.getColor(adapter.getContext(), android.R.color.transparent));

                        }

                        //If the last touched text view is not null
                        //Make it the old one since the current text view will be the current one selected
                        if (lastTouchedTextView != null) {
                            //Make the last touched view the new old text view
                            oldTextView = lastTouchedTextView;
                            oldTextViewStack = textViewStack;
                        } else {
                            oldTextView = textView;
                            oldTextViewStack = textViewStack;
                        }

                        //Make the current text view the one that has been selected
                        textViewStack.setBackgroundResource(R.drawable.stroke_blue);

                        //Setting last touched view stack
                        lastTouchedTextViewStack = textViewStack;
                        // A new rune becomes the selection as soon as it is created.
                        lastTouchedTextView = textView;

                        //Adding the view to the relative layout copy
                        relativeLayout.addView(textViewStack);

                        // The add icon turned 45 degrees reads as a cross, and MULTIPLY tints its
                        // white to red.
                        ImageButton imageButton = new ImageButton(adapter.getContext());
                        imageButton.setImageResource(R.drawable.round_add_white_48dp);
                        imageButton.setBackgroundColor(ContextCompat.getColor(adapter.getContext(), android.R.color.transparent));
                        imageButton.setRotation(45);
                        imageButton.setColorFilter(ContextCompat.getColor(adapter.getContext(), R.color.red), PorterDuff.Mode.MULTIPLY);
                        imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageButton.setPadding(0, 0, 0, 0);

                        // The 75 px size and margins are raw pixels, so the button's physical size
                        // varies with screen density.
                        RelativeLayout.LayoutParams layoutParamsBtn = new RelativeLayout.LayoutParams(
                                75, 75);
                        layoutParamsBtn.setMargins(0, 15, 5, 0);
                        layoutParamsBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                        imageButton.setLayoutParams(layoutParamsBtn);

                        //Removing the old view from the relative layout and from the holo view
                        imageButton.setOnClickListener(v -> {

                            //Need to remove the corresponding view from the linear layout and remove the popup from the stack explorer
                            //Remove the view from linear layout
                            linearLayout.removeView(textView);
                            //Remove stack popup
                            linearLayoutTagsTop.removeView(relativeLayout);

                            // Each removal lowers the counter, so a free user at 5 can add again
                            // after removing one.
                            bindRunesLimit--;

                            //If the view is an algiz
                            if (textView.getText().toString().equalsIgnoreCase("ᛉ")) {
                                // replaceFirst drops one occurrence, so another rune of the same
                                // kind keeps its tag. It leaves the comma that stood before the
                                // tag. For example, ",A,B" without A becomes ",,B", and the split
                                // loop skips the empty piece.
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_algiz), "");
                            }

                            //If the view is an Ansuz
                            if (textView.getText().toString().equalsIgnoreCase("ᚨ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_ansuz), "");
                            }

                            //If the view is an Berkano
                            if (textView.getText().toString().equalsIgnoreCase("ᛒ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_berkano), "");
                            }

                            //If the view is an Dagaz
                            if (textView.getText().toString().equalsIgnoreCase("ᛞ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_dagaz), "");
                            }

                            //If the view is an Ehwaz
                            if (textView.getText().toString().equalsIgnoreCase("ᛖ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_ehwaz), "");
                            }

                            //If the view is an Eihwaz
                            if (textView.getText().toString().equalsIgnoreCase("ᛇ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_eihwaz), "");
                            }

                            //If the view is an Fehu
                            if (textView.getText().toString().equalsIgnoreCase("ᚠ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_fehu), "");
                            }

                            //If the view is an Gebo
                            if (textView.getText().toString().equalsIgnoreCase("ᚷ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_gebo), "");
                            }

                            //If the view is an Hagalaz
                            if (textView.getText().toString().equalsIgnoreCase("ᚺ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_hagalaz), "");
                            }

                            //If the view is an Ingwaz
                            if (textView.getText().toString().equalsIgnoreCase("ᛝ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_ingwaz), "");
                            }

                            //If the view is an Isa
                            if (textView.getText().toString().equalsIgnoreCase("ᛁ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_isa), "");
                            }

                            //If the view is an Jera
                            if (textView.getText().toString().equalsIgnoreCase("ᛃ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_jera), "");
                            }

                            //If the view is an Kenaz
                            if (textView.getText().toString().equalsIgnoreCase("ᚲ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_kenaz), "");
                            }

                            //If the view is an Laguz
                            if (textView.getText().toString().equalsIgnoreCase("ᛚ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_laguz), "");
                            }

                            //If the view is an Mannaz
                            if (textView.getText().toString().equalsIgnoreCase("ᛗ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_mannaz), "");
                            }

                            //If the view is an Nauthiz
                            if (textView.getText().toString().equalsIgnoreCase("ᚾ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_nauthiz), "");
                            }

                            //If the view is an Othala
                            if (textView.getText().toString().equalsIgnoreCase("ᛟ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_othala), "");
                            }

                            //If the view is an Perthro
                            if (textView.getText().toString().equalsIgnoreCase("ᛈ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_perthro), "");
                            }

                            //If the view is an Raidho
                            if (textView.getText().toString().equalsIgnoreCase("ᚱ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_raidho), "");
                            }

                            //If the view is an Sowilo
                            if (textView.getText().toString().equalsIgnoreCase("ᛋ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_sowilo), "");
                            }

                            //If the view is an Thurisaz
                            if (textView.getText().toString().equalsIgnoreCase("ᚦ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_thurisaz), "");
                            }

                            //If the view is an Tiwaz
                            if (textView.getText().toString().equalsIgnoreCase("ᛏ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_tiwaz), "");
                            }

                            //If the view is an Uruz
                            if (textView.getText().toString().equalsIgnoreCase("ᚢ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_uruz), "");
                            }

                            //If the view is an Wunjo
                            if (textView.getText().toString().equalsIgnoreCase("ᚹ")) {
                                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_wunjo), "");
                            }

                            //If the tags label is not empty
                            if (!bindRunesTags[0].isEmpty()) {

                                //Clear the list
                                linearLayoutTags.removeAllViews();

                                for (String tag : bindRunesTags[0].split(",")) {

                                    //If the tags label is not empty
                                    //Check if the arrays size is 0, if so, we should not add a label to the linear layout
                                    if (!tag.isEmpty()) {

                                        //Copy the tags data
                                        TextView textViewTag = new TextView(adapter.getContext());
                                        textViewTag.setTextAppearance(adapter.getContext(), R.style.TextViewStyle);
                                        textViewTag.setTextSize(14);
                                        textViewTag.setTypeface(null, Typeface.BOLD);
                                        textViewTag.setPadding(25, 15, 25, 15);
                                        textViewTag.setText(tag.toUpperCase());

                                        //Setting on touch listener to the corresponding rune label
                                        //Saving the notulae in the on touch event
                                        textViewTag.setOnClickListener(v1 -> {

                                            //Need to copy the notulae and save it to memory while you are on the app

                                            //Setting the clip board for the users notulae
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText(
                                                    //Setting the label to the name of the tag
                                                    textViewTag.getText().toString(),
                                                    //Setting primary text of clip to be copied
                                                    textViewTag.getText().toString());
                                            //Setting the clip board to the primary clip
                                            clipboard.setPrimaryClip(clip);
                                            //Showing the toast to inform the user that the notulae has copied to their devices copy paste cache
                                            Messages.customToast(adapter.getContext(), getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT);
                                        });

                                        textViewTag.setBackgroundResource(R.drawable.round_gray_transparent);

                                        //Params for the tag label
                                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams
                                                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                        layoutParams2.setMargins(5, 10, 20, 15);

                                        textViewTag.setLayoutParams(layoutParams2);

                                        //Making sure the text color is visible by checking the current mode
                                        int nightModeFlags =
                                                getResources().getConfiguration().uiMode &
                                                        Configuration.UI_MODE_NIGHT_MASK;

                                        switch (nightModeFlags) {
                                            case Configuration.UI_MODE_NIGHT_YES:

                                                //Since the background will be dark, we set the textview to white
                                                textViewTag.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.white));

                                                break;

                                            case Configuration.UI_MODE_NIGHT_NO:

                                                //Since the background will be light, we set the textview to black
                                                textViewTag.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.black));
                                                break;

                                        }

                                        //Adding the tag view to list
                                        linearLayoutTags.addView(textViewTag);
                                    }
                                }

                            }

                        });

                        // The button is added after the rune copy, so it draws over it.
                        // ALIGN_PARENT_RIGHT pins it to the row's right edge.
                        relativeLayout.addView(imageButton);

                        ImageButton imageButtonRuneSettings = new ImageButton(adapter.getContext());
                        imageButtonRuneSettings.setImageResource(R.drawable.round_edit_white_48dp);
                        imageButtonRuneSettings.setBackgroundColor(ContextCompat.getColor(adapter.getContext(), android.R.color.transparent));
                        imageButtonRuneSettings.setColorFilter(ContextCompat.getColor(adapter.getContext(), R.color.blue), PorterDuff.Mode.MULTIPLY);
                        imageButtonRuneSettings.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageButtonRuneSettings.setPadding(10, 10, 10, 10);

                        RelativeLayout.LayoutParams layoutParamsBtnSettings = new RelativeLayout.LayoutParams(
                                75, 75);
                        layoutParamsBtnSettings.setMargins(15, 15, 0, 0);
                        // The settings button sits at the row's left edge, opposite the remove
                        // button.
                        layoutParamsBtnSettings.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                        imageButtonRuneSettings.setLayoutParams(layoutParamsBtnSettings);

                        imageButtonRuneSettings.setOnClickListener(v -> {

                            // The stack is open whenever this row's button can be tapped, so this
                            // click hides it before the settings sheet opens.
                            imageButtonShowStack.performClick();

                            //Opens the settings for this rune
                            showBindRunesSettingsDialog(linearLayout, textView, linearLayoutTags, textViewStack, linearLayoutTagsTop, relativeLayout);

                        });

                        // Index 0 in the addView call below puts the newest rune at the top of the
                        // stack list.
                        relativeLayout.addView(imageButtonRuneSettings);

                        //Adding the rune to the top of the stack
                        linearLayoutTagsTop.addView(relativeLayout, 0);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                //Nothing happens if nothing is selected
            }
        });

        //Initialising the image button
        ImageButton imageButton = findViewById(R.id.image_button_imageView);

        imageButton.setOnClickListener(v -> {

            if (isStackShown) {
                imageButtonShowStack.performClick();
            }

            //Removing the background color of the linear layout
            linearLayout.setBackgroundColor(ContextCompat.getColor(BindRunes.this, android.R.color.transparent));

            //Set the image picker to select only images
            Intent intent;
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");

            // The chosen image arrives in imagePickerActivityResult.
            imagePickerActivityResult.launch(intent);

        });

        //Storing the back image view in a global variable
        alterImageView = findViewById(R.id.alter_imageView);

        //Initialising the image button
        ImageButton changeBackgroundColour = findViewById(R.id.change_background_colour_imageButton);

        //Always make background grey first
        linearLayout.setBackgroundColor(ContextCompat.getColor(BindRunes.this, R.color.gray));

        changeBackgroundColour.setOnClickListener(v -> {

            if (isStackShown) {
                imageButtonShowStack.performClick();
            }

            //Show the dialog with the colour buttons
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(BindRunes.this, R.layout.list_item_textview);
            // These labels double as keys in the click handler below. Renaming one here needs the
            // same change there.
            arrayAdapter.add("Black");
            arrayAdapter.add("White");
            arrayAdapter.add("Red");
            arrayAdapter.add("Blue");
            arrayAdapter.add("Gray");
            arrayAdapter.add("Transparent");

            //Setting up the dialog
            AlertDialog.Builder builderLevels = new AlertDialog.Builder(BindRunes.this, R.style.AlertDialogRound);

            TextView TitleView = new TextView(BindRunes.this);
            TitleView.setGravity(Gravity.CENTER_HORIZONTAL);
            TitleView.setText("Change background colour");
            TitleView.setPadding(10, 30, 10, 5);
            TitleView.setTextSize(20);
            TitleView.setTypeface(Typeface.DEFAULT_BOLD);

            builderLevels.setCustomTitle(TitleView);

            // Tapping a list item applies the colour and closes the dialog. The Dismiss button
            // only closes it.
            builderLevels.setAdapter(arrayAdapter, (dialogInterface, i) -> {

                if (arrayAdapter.getItem(i).equals("Black")) {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(BindRunes.this, R.color.black));
                } else if (arrayAdapter.getItem(i).equals("White")) {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(BindRunes.this, R.color.white));
                } else if (arrayAdapter.getItem(i).equals("Red")) {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(BindRunes.this, R.color.red));
                } else if (arrayAdapter.getItem(i).equals("Blue")) {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(BindRunes.this, R.color.blue));
                } else if (arrayAdapter.getItem(i).equals("Gray")) {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(BindRunes.this, R.color.gray));
                } else if (arrayAdapter.getItem(i).equals("Transparent")) {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(BindRunes.this, android.R.color.transparent));
                }
            });

            //Button to close the dialog
            builderLevels.setPositiveButton("Dismiss", (dialogInterface, i) -> dialogInterface.dismiss());

            //Creating the alert
            AlertDialog levelDialog = builderLevels.create();
            // getWindow is non-null once the dialog has been created.
            levelDialog.getWindow().setGravity(Gravity.CENTER);
            levelDialog.show();

            // getButton returns the dialog's button views only after show(); before that they have
            // not been built.
            Button btnPositive = levelDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button btnNegative = levelDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            // Giving both buttons weight 10 splits the button bar evenly between them.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 10.0f
            );

            //Giving the buttons weight to make it appear even on the phones
            btnPositive.setLayoutParams(layoutParams);
            btnNegative.setLayoutParams(layoutParams);
        });

        //The parent layout background
        RelativeLayout valhallaFreeBackgroundImage = findViewById(R.id.main_background);

        //If the build is for Android 6.0 or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setStatusBarColor and setNavigationBarColor exist from API 21, hence the version
            // guards. Both status bar branches set the same colour.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dorcha_gorm));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dorcha_gorm));
        }

        //Setting the nav bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dorcha_gorm));
        }

    }

    //Creates a settings dialog to edit the main bind runes, change font, size, background, etc
    public void showBindRunesSettingsDialog(ConstraintLayout linearLayout, TextView textView, LinearLayout
            linearLayoutTags, TextView textView2, LinearLayout linearLayoutStacked, RelativeLayout relativeLayout) {

        //Creating the bottom sheet dialog to add and edit the generic and profile reader
        BottomSheetDialog bindRunesLayoutDialog = new BottomSheetDialog(BindRunes.this, R.style.AppBottomSheetDialogTheme);

        //We need to make sure we make the layout peek at the nested scroll view
        NestedScrollView content = bindRunesLayoutDialog.findViewById(R.id.bind_runes_settings_scrollView);

        if (content != null) {
            BottomSheetBehavior<?> mBtBehavior = bindRunesLayoutDialog.getBehavior();
            mBtBehavior.setPeekHeight(content.getHeight());
        }

        // The settings sheet edits one rune. textView is the canvas rune, textView2 is its stack
        // copy, and relativeLayout is its row inside linearLayoutStacked. Font, colour and glyph
        // edits go to both views; position, size and rotation go to the canvas rune only.
        bindRunesLayoutDialog.setContentView(R.layout.bind_runes_settings);

        //Close the stack view
        if (isStackShown) {
            // Closing the stack is usually already done by the caller's toggle click, so this runs
            // only when the stack is still open.
            appCompatButtonStack.performClick();
        }

        AppCompatButton appCompatButtonRemove = bindRunesLayoutDialog.findViewById(R.id.bind_runes_remove_button);

        // Removing from the sheet matches the row's remove button: it drops the rune, its stack
        // row, one count and the rune's tag.
        appCompatButtonRemove.setOnClickListener(v -> {

            bindRunesLayoutDialog.dismiss();

            linearLayout.removeView(textView);
            //Remove from list
            linearLayoutStacked.removeView(relativeLayout);

            bindRunesLimit--;

            //If the view is an algiz
            if (textView.getText().toString().equalsIgnoreCase("ᛉ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_algiz), "");
            }

            //If the view is an Ansuz
            if (textView.getText().toString().equalsIgnoreCase("ᚨ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_ansuz), "");
            }

            //If the view is an Berkano
            if (textView.getText().toString().equalsIgnoreCase("ᛒ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_berkano), "");
            }

            //If the view is an Dagaz
            if (textView.getText().toString().equalsIgnoreCase("ᛞ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_dagaz), "");
            }

            //If the view is an Ehwaz
            if (textView.getText().toString().equalsIgnoreCase("ᛖ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_ehwaz), "");
            }

            //If the view is an Eihwaz
            if (textView.getText().toString().equalsIgnoreCase("ᛇ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_eihwaz), "");
            }

            //If the view is an Fehu
            if (textView.getText().toString().equalsIgnoreCase("ᚠ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_fehu), "");
            }

            //If the view is an Gebo
            if (textView.getText().toString().equalsIgnoreCase("ᚷ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_gebo), "");
            }

            //If the view is an Hagalaz
            if (textView.getText().toString().equalsIgnoreCase("ᚺ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_hagalaz), "");
            }

            //If the view is an Ingwaz
            if (textView.getText().toString().equalsIgnoreCase("ᛝ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_ingwaz), "");
            }

            //If the view is an Isa
            if (textView.getText().toString().equalsIgnoreCase("ᛁ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_isa), "");
            }

            //If the view is an Jera
            if (textView.getText().toString().equalsIgnoreCase("ᛃ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_jera), "");
            }

            //If the view is an Kenaz
            if (textView.getText().toString().equalsIgnoreCase("ᚲ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_kenaz), "");
            }

            //If the view is an Laguz
            if (textView.getText().toString().equalsIgnoreCase("ᛚ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_laguz), "");
            }

            //If the view is an Mannaz
            if (textView.getText().toString().equalsIgnoreCase("ᛗ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_mannaz), "");
            }

            //If the view is an Nauthiz
            if (textView.getText().toString().equalsIgnoreCase("ᚾ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_nauthiz), "");
            }

            //If the view is an Othala
            if (textView.getText().toString().equalsIgnoreCase("ᛟ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_othala), "");
            }

            //If the view is an Perthro
            if (textView.getText().toString().equalsIgnoreCase("ᛈ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_perthro), "");
            }

            //If the view is an Raidho
            if (textView.getText().toString().equalsIgnoreCase("ᚱ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_raidho), "");
            }

            //If the view is an Sowilo
            if (textView.getText().toString().equalsIgnoreCase("ᛋ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_sowilo), "");
            }

            //If the view is an Thurisaz
            if (textView.getText().toString().equalsIgnoreCase("ᚦ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_thurisaz), "");
            }

            //If the view is an Tiwaz
            if (textView.getText().toString().equalsIgnoreCase("ᛏ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_tiwaz), "");
            }

            //If the view is an Uruz
            if (textView.getText().toString().equalsIgnoreCase("ᚢ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_uruz), "");
            }

            //If the view is an Wunjo
            if (textView.getText().toString().equalsIgnoreCase("ᚹ")) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_wunjo), "");
            }

            //If the tags label is not empty
            if (!bindRunesTags[0].isEmpty()) {

                //Clear the list
                linearLayoutTags.removeAllViews();

                for (String tag : bindRunesTags[0].split(",")) {

                    //If the tags label is not empty
                    //Check if the arrays size is 0, if so, we should not add a label to the linear layout
                    if (!tag.isEmpty()) {

                        //Copy the tags data
                        TextView textView1 = new TextView(BindRunes.this);
                        textView1.setTextAppearance(BindRunes.this, R.style.TextViewStyle);
                        textView1.setTextSize(14);
                        textView1.setTypeface(null, Typeface.BOLD);
                        textView1.setPadding(25, 15, 25, 15);
                        textView1.setText(tag.toUpperCase());

                        //Setting on touch listener to the corresponding rune label
                        //Saving the notulae in the on touch event
                        textView1.setOnClickListener(v1 -> {

                            //Need to copy the notulae and save it to memory while you are on the app

                            //Setting the clip board for the users notulae
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(
                                    //Setting the label to the name of the tag
                                    textView1.getText().toString(),
                                    //Setting primary text of clip to be copied
                                    textView1.getText().toString());
                            //Setting the clip board to the primary clip
                            clipboard.setPrimaryClip(clip);
                            //Showing the toast to inform the user that the notulae has copied to their devices copy paste cache
                            Messages.customToast(BindRunes.this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT);
                        });

                        textView1.setBackgroundResource(R.drawable.round_gray_transparent);

                        //Params for the tag label
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        layoutParams2.setMargins(5, 10, 20, 15);

                        textView1.setLayoutParams(layoutParams2);

                        //Making sure the text color is visible by checking the current mode
                        int nightModeFlags =
                                getResources().getConfiguration().uiMode &
                                        Configuration.UI_MODE_NIGHT_MASK;

                        switch (nightModeFlags) {
                            case Configuration.UI_MODE_NIGHT_YES:

                                //Since the background will be dark, we set the textview to white
                                textView1.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.white));

                                break;

                            case Configuration.UI_MODE_NIGHT_NO:

                                //Since the background will be light, we set the textview to black
                                textView1.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.black));
                                break;

                        }

                        //Adding the tag view to list
                        linearLayoutTags.addView(textView1);
                    }
                }

            }
        });

        AppCompatButton appCompatButtonDuplicate = bindRunesLayoutDialog.findViewById(R.id.bind_runes_duplicate_button);

        // The sheet closes first, so the premium dialog or the new rune is not hidden behind it.
        appCompatButtonDuplicate.setOnClickListener(v -> {

            //Close the dialog
            bindRunesLayoutDialog.dismiss();

            //Check if using the free app, and if the user has less than 5 binded runes
            if (isUsingValhallaFree && bindRunesLimit >= 5) {

                // This is the same 5-rune free cap as adding from the spinner, checked before the
                // counter is raised.
                new Norse().premiumDialog(BindRunes.this);

            } else {//Duplicate rune

                //Adding to the already binded runes
                //If using valhalla free
                if (isUsingValhallaFree) {
                    bindRunesLimit++;
                }

                TextView textViewRune = new TextView(BindRunes.this);

                //Layout params used to keep the text in the same location, even if the textview changes size
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
                layoutParams.topToTop = ConstraintSet.PARENT_ID;
                layoutParams.rightToRight = ConstraintSet.PARENT_ID;
                layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;

                //Sets the layout params to the view
                textViewRune.setLayoutParams(layoutParams);

                // Text, colour, typeface and rotation are copied from the original. The duplicate
                // still starts centred at 100 sp, whatever the original's position and size.
                textViewRune.setText(textView.getText().toString());
                textViewRune.setTextColor(textView.getTextColors());
                textViewRune.setPadding(0, 0, 0, 0);
                textViewRune.setBackgroundColor(ContextCompat.getColor(BindRunes.this, android.R.color.transparent));
                textViewRune.setGravity(Gravity.CENTER);
                textViewRune.setRotation(textView.getRotation());

                // The empty click listener keeps the duplicate clickable, so the drag listener,
                // which returns false, still receives ACTION_MOVE and ACTION_UP after the press.
                textViewRune.setOnClickListener(v1 -> {

                });

                textViewRune.setTextSize(100f);
                textViewRune.setTypeface(textView.getTypeface());

                //Adding the view to the layout
                linearLayout.addView(textViewRune);

                // The duplicate adds its rune's tag, as a rune placed from the spinner does, so
                // removing one of the two leaves the other's tag.
                replaceRuneTag("", textViewRune.getText().toString(), linearLayoutTags);

                LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 200);

                left.setMargins(15, 15, 15, 0);

                //New template for the stack layout
                RelativeLayout relativeLayoutCopy = new RelativeLayout(BindRunes.this);

                //Creating the new layout parameters
                relativeLayoutCopy.setLayoutParams(left);

                /*
                 * Layout params for the new text view copy
                 * */
                RelativeLayout.LayoutParams layoutParamsStack = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 200);

                TextView textViewStack = new TextView(BindRunes.this);

                textViewRune.setOnTouchListener(new View.OnTouchListener() {

                    float dX = 0;
                    float dY = 0;
                    float pressedDX = 0;
                    float pressedDY = 0;
                    boolean isClicked = false;

                    //This view is created to allow the user to move the view around the screen anywhere on the holo app

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {

                        //Changing the view's opacity
                        view.setAlpha((float) 0.5);

                        //Check if the old text view is not null
                        if (oldTextView != null && oldTextViewStack != null) {

                            //Remove the old selected button
                            oldTextView.setBackgroundColor(ContextCompat.getColor(view.getContext(), android.R.color.transparent));
                            oldTextViewStack.setBackgroundColor(ContextCompat.getColor(view.getContext(), android.R.color.transparent));

                        }
                        //If the last touched text view is not null
                        //Make it the old one since the current text view will be the current one selected
                        if (lastTouchedTextView != null) {
                            //Make the last touched view the new old text view
                            oldTextView = lastTouchedTextView;
                            oldTextViewStack = textViewStack;
                        }

                        //Make the current text view the one that has been selected
                        textViewStack.setBackgroundResource(R.drawable.stroke_blue);

                        lastTouchedTextView = textViewRune;
                        lastTouchedTextViewStack = textViewStack;

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:

                                pressedDY = view.getY();
                                pressedDX = view.getX();
                                dY = view.getY() - event.getRawY();
                                dX = view.getX() - event.getRawX();
                                break;

                            case MotionEvent.ACTION_MOVE:
                                view.animate()
                                        .y(event.getRawY() + dY)
                                        .x(event.getRawX() + dX)
                                        .setDuration(0)
                                        .start();

                                break;

                            case MotionEvent.ACTION_UP:

                                dX = view.getX() - event.getRawX();
                                dY = view.getY() - event.getRawY();

                                if (pressedDX == view.getX() && pressedDY == view.getY() && !isClicked) {
                                    isClicked = false;
                                }

                                //Changing the view's opacity
                                view.setAlpha((float) 1);
                        }

                        return false;
                    }
                });
                textViewStack.setOnTouchListener(new ExpandViewOnTouchAnimation(BindRunes.this));

                //Making sure the same layout params are carried over
                textViewStack.setLayoutParams(layoutParamsStack);

                //Saving the color to the temp layout
                textViewStack.setTextColor(textViewRune.getTextColors());
                textViewStack.setTypeface(textViewRune.getTypeface());

                //Setting the transparent background
                textViewStack.setBackgroundColor(ContextCompat.getColor(BindRunes.this, android.R.color.transparent));
                textViewStack.setGravity(Gravity.CENTER);
                textViewStack.setText(textViewRune.getText().toString());
                // The duplicate's stack copy also uses 50 sp to fit the 200 px row.
                textViewStack.setTextSize(50f);

                //Removing the text views padding
                textViewStack.setPadding(0, 0, 0, 0);


                textViewStack.setOnClickListener(v1 -> {

                    //Check if the old text view is not null
                    if (oldTextView != null && oldTextViewStack != null) {

                        //Remove the old selected button
                        oldTextView.setBackgroundColor(ContextCompat.getColor(BindRunes.this, android.R.color.transparent));
                        oldTextViewStack.setBackgroundColor(ContextCompat.getColor(BindRunes.this, android.R.color.transparent));

                    }

                    //If the last touched text view is not null
                    if (lastTouchedTextView != null) {
                        //Make the last touched view the new old text view
                        oldTextView = lastTouchedTextView;
                        oldTextViewStack = textViewStack;
                    }

                    //Make the current text view the one that has been selected
                    textViewStack.setBackgroundResource(R.drawable.stroke_blue);
                    lastTouchedTextView = textViewRune;
                    lastTouchedTextViewStack = textViewStack;

                    //Animating the textview that has been selected on MeMe
                    textViewRune.bringToFront();
                    textViewRune.invalidate();

                    // Selecting a duplicate from the stack plays bounce_in instead of the shake
                    // used for runes picked from the spinner.
                    textViewRune.startAnimation(AnimationUtils.loadAnimation(BindRunes.this, R.anim.bounce_in));

                });

                //Check if the old text view is not null

                if (oldTextView != null && oldTextViewStack != null) {

                    //Remove the old selected button
                    oldTextView.setBackgroundColor(ContextCompat.getColor(BindRunes.this, android.R.color.transparent));
                    oldTextViewStack.setBackgroundColor(ContextCompat.getColor(BindRunes.this, android.R.color.transparent));

                }

                //If the last touched text view is not null
                //Make it the old one since the current text view will be the current one selected
                if (lastTouchedTextView != null) {
                    //Make the last touched view the new old text view
                    oldTextView = lastTouchedTextView;
                    oldTextViewStack = textViewStack;
                } else {
                    oldTextView = textViewRune;
                    oldTextViewStack = textViewStack;
                }

                //Make the current text view the one that has been selected
                textViewStack.setBackgroundResource(R.drawable.stroke_blue);

                //Setting last touched view stack
                lastTouchedTextViewStack = textViewStack;
                lastTouchedTextView = textViewRune;

                //Adding the view to the relative layout copy
                relativeLayoutCopy.addView(textViewStack);

                ImageButton imageButton = new ImageButton(BindRunes.this);
                imageButton.setImageResource(R.drawable.round_add_white_48dp);
                imageButton.setBackgroundColor(ContextCompat.getColor(BindRunes.this, android.R.color.transparent));
                imageButton.setRotation(45);
                imageButton.setColorFilter(ContextCompat.getColor(BindRunes.this, R.color.red), PorterDuff.Mode.MULTIPLY);
                imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageButton.setPadding(0, 0, 0, 0);

                RelativeLayout.LayoutParams layoutParamsBtn = new RelativeLayout.LayoutParams(
                        75, 75);
                layoutParamsBtn.setMargins(0, 15, 5, 0);
                layoutParamsBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                imageButton.setLayoutParams(layoutParamsBtn);

                //Removing the old view from the relative layout and from the holo view
                imageButton.setOnClickListener(v12 -> {

                    //Need to remove the corresponding view from the linear layout and remove the popup from the stack explorer
                    //Remove the view from linear layout

                    linearLayout.removeView(textViewRune);
                    //Remove stack popup
                    linearLayoutStacked.removeView(relativeLayoutCopy);

                    // Removing a duplicate lowers the same shared counter as removing an original.
                    bindRunesLimit--;

                    //If the view is an algiz
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᛉ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_algiz), "");
                    }

                    //If the view is an Ansuz
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᚨ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_ansuz), "");
                    }

                    //If the view is an Berkano
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᛒ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_berkano), "");
                    }

                    //If the view is an Dagaz
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᛞ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_dagaz), "");
                    }

                    //If the view is an Ehwaz
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᛖ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_ehwaz), "");
                    }

                    //If the view is an Eihwaz
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᛇ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_eihwaz), "");
                    }

                    //If the view is an Fehu
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᚠ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_fehu), "");
                    }

                    //If the view is an Gebo
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᚷ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_gebo), "");
                    }

                    //If the view is an Hagalaz
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᚺ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_hagalaz), "");
                    }

                    //If the view is an Ingwaz
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᛝ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_ingwaz), "");
                    }

                    //If the view is an Isa
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᛁ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_isa), "");
                    }

                    //If the view is an Jera
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᛃ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_jera), "");
                    }

                    //If the view is an Kenaz
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᚲ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_kenaz), "");
                    }

                    //If the view is an Laguz
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᛚ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_laguz), "");
                    }

                    //If the view is an Mannaz
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᛗ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_mannaz), "");
                    }

                    //If the view is an Nauthiz
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᚾ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_nauthiz), "");
                    }

                    //If the view is an Othala
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᛟ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_othala), "");
                    }

                    //If the view is an Perthro
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᛈ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_perthro), "");
                    }

                    //If the view is an Raidho
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᚱ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_raidho), "");
                    }

                    //If the view is an Sowilo
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᛋ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_sowilo), "");
                    }

                    //If the view is an Thurisaz
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᚦ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_thurisaz), "");
                    }

                    //If the view is an Tiwaz
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᛏ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_tiwaz), "");
                    }

                    //If the view is an Uruz
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᚢ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_uruz), "");
                    }

                    //If the view is an Wunjo
                    if (textViewRune.getText().toString().equalsIgnoreCase("ᚹ")) {
                        bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(R.string.tags_wunjo), "");
                    }

                    //If the tags label is not empty
                    if (!bindRunesTags[0].isEmpty()) {

                        //Clear the list
                        linearLayoutTags.removeAllViews();

                        for (String tag : bindRunesTags[0].split(",")) {

                            //If the tags label is not empty
                            //Check if the arrays size is 0, if so, we should not add a label to the linear layout
                            if (!tag.isEmpty()) {

                                //Copy the tags data
                                TextView textView1 = new TextView(BindRunes.this);
                                textView1.setTextAppearance(BindRunes.this, R.style.TextViewStyle);
                                textView1.setTextSize(14);
                                textView1.setTypeface(null, Typeface.BOLD);
                                textView1.setPadding(25, 15, 25, 15);
                                textView1.setText(tag.toUpperCase());

                                //Setting on touch listener to the corresponding rune label
                                //Saving the notulae in the on touch event
                                textView1.setOnClickListener(v13 -> {

                                    //Need to copy the notulae and save it to memory while you are on the app

                                    //Setting the clip board for the users notulae
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText(
                                            //Setting the label to the name of the tag
                                            textView1.getText().toString(),
                                            //Setting primary text of clip to be copied
                                            textView1.getText().toString());
                                    //Setting the clip board to the primary clip
                                    clipboard.setPrimaryClip(clip);
                                    //Showing the toast to inform the user that the notulae has copied to their devices copy paste cache
                                    Messages.customToast(BindRunes.this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT);
                                });

                                textView1.setBackgroundResource(R.drawable.round_gray_transparent);

                                //Params for the tag label
                                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams
                                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                layoutParams2.setMargins(5, 10, 20, 15);

                                textView1.setLayoutParams(layoutParams2);

                                //Making sure the text color is visible by checking the current mode
                                int nightModeFlags =
                                        getResources().getConfiguration().uiMode &
                                                Configuration.UI_MODE_NIGHT_MASK;

                                switch (nightModeFlags) {
                                    case Configuration.UI_MODE_NIGHT_YES:

                                        //Since the background will be dark, we set the textview to white
                                        textView1.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.white));

                                        break;

                                    case Configuration.UI_MODE_NIGHT_NO:

                                        //Since the background will be light, we set the textview to black
                                        textView1.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.black));
                                        break;

                                }

                                //Adding the tag view to list
                                linearLayoutTags.addView(textView1);
                            }
                        }

                    }

                });

                relativeLayoutCopy.addView(imageButton);

                ImageButton imageButtonRuneSettings = new ImageButton(BindRunes.this);
                imageButtonRuneSettings.setImageResource(R.drawable.round_edit_white_48dp);
                imageButtonRuneSettings.setBackgroundColor(ContextCompat.getColor(BindRunes.this, android.R.color.transparent));
                imageButtonRuneSettings.setColorFilter(ContextCompat.getColor(BindRunes.this, R.color.blue), PorterDuff.Mode.MULTIPLY);
                imageButtonRuneSettings.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageButtonRuneSettings.setPadding(10, 10, 10, 10);

                RelativeLayout.LayoutParams layoutParamsBtnSettings = new RelativeLayout.LayoutParams(
                        75, 75);
                layoutParamsBtnSettings.setMargins(15, 15, 0, 0);
                layoutParamsBtnSettings.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                imageButtonRuneSettings.setLayoutParams(layoutParamsBtnSettings);

                imageButtonRuneSettings.setOnClickListener(v13 -> {

                    // The stack is open whenever this button can be tapped, so the click hides it
                    // before the sheet opens.
                    imageButtonShowStack.performClick();

                    //Opens the settings for the duplicated rune
                    showBindRunesSettingsDialog(linearLayout, textViewRune, linearLayoutTags, textViewStack, linearLayoutStacked, relativeLayoutCopy);

                });

                // Index 0 in the addView call below puts the duplicate at the top of the stack
                // list.
                relativeLayoutCopy.addView(imageButtonRuneSettings);

                //Adding the duplicated rune to the top of the stack
                linearLayoutStacked.addView(relativeLayoutCopy, 0);

            }

        });

        AppCompatButton appCompatButtonFontOne = bindRunesLayoutDialog.findViewById(R.id.bind_runes_font_button);

        // The font change is applied to both the canvas rune and its stack copy so they keep
        // matching.
        appCompatButtonFontOne.setOnClickListener(v -> {
            textView.setTypeface(typeface);
            textView2.setTypeface(typeface);
        });


        AppCompatButton appCompatButtonFontTwo = bindRunesLayoutDialog.findViewById(R.id.bind_runes_font2_button);

        appCompatButtonFontTwo.setOnClickListener(v -> {
            textView.setTypeface(typeface2);
            textView2.setTypeface(typeface2);
        });

        ImageButton imageButtonRuneLeft = bindRunesLayoutDialog.findViewById(R.id.bind_runes_left_imageView);
        ImageButton imageButtonRuneRight = bindRunesLayoutDialog.findViewById(R.id.bind_runes_right_imageView);
        ImageButton imageButtonRuneUp = bindRunesLayoutDialog.findViewById(R.id.bind_runes_up_imageView);
        ImageButton imageButtonRuneDown = bindRunesLayoutDialog.findViewById(R.id.bind_runes_down_imageView);

        // A single tap moves the rune 1 px. The touch listener passes the same 1 px step to a
        // RepeatListener for held presses.
        imageButtonRuneLeft.setOnClickListener(v -> textView.setX(textView.getX() - 1));
        imageButtonRuneLeft.setOnTouchListener(new RepeatListener(25, 25,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        textView.setX(textView.getX() - 1);
                    }
                }));

        imageButtonRuneRight.setOnClickListener(v -> textView.setX(textView.getX() + 1));
        imageButtonRuneRight.setOnTouchListener(new RepeatListener(25, 25,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        textView.setX(textView.getX() + 1);
                    }
                }));

        imageButtonRuneUp.setOnClickListener(v -> textView.setY(textView.getY() - 1));
        imageButtonRuneUp.setOnTouchListener(new RepeatListener(25, 25,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        textView.setY(textView.getY() - 1);
                    }
                }));

        imageButtonRuneDown.setOnClickListener(v -> textView.setY(textView.getY() + 1));
        imageButtonRuneDown.setOnTouchListener(new RepeatListener(25, 25,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        textView.setY(textView.getY() + 1);
                    }
                }));

        TextView changeRuneSizeTextView = bindRunesLayoutDialog.findViewById(R.id.bind_runes_size_textView);
        TextView changeRuneRotationTextView = bindRunesLayoutDialog.findViewById(R.id.bind_runes_rotation_textView);

        final AppCompatSeekBar seekBarRuneChangeFontSize = bindRunesLayoutDialog.findViewById(R.id.rune_font_size_slider);

        //Converting pixels to sp
        float textSize = textView.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        // The cast drops any fraction, so a size of 99.6 sp seeds the slider at 99.
        seekBarRuneChangeFontSize.setProgress((int) textSize);

        // The float is appended as is, so the label shows e.g. "100.0" until the slider moves and
        // switches it to the integer progress. The sheet inflates a fresh layout each time, so the
        // appended value never piles onto an older one.
        String fontSizeText = changeRuneSizeTextView.getText().toString() + " " + textSize;
        changeRuneSizeTextView.setText(fontSizeText);

        seekBarRuneChangeFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // setTextSize(int) is read as sp here. Only the canvas rune is resized; the stack
                // copy keeps its 50 sp.
                textView.setTextSize(progress);

                String text = getString(R.string.change_rune_size) + " " + progress;

                changeRuneSizeTextView.setText(text);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                //Not needed
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The clamp is applied only after release, so while dragging the size can go below
                // 20. Setting the progress here fires onProgressChanged again, which resizes the
                // rune to the clamped value. Example: letting go at 12 snaps both the slider and
                // the rune to 20 sp.
                if (seekBar.getProgress() < 20) {
                    seekBar.setProgress(20);
                } else if (seekBar.getProgress() > 200) {
                    seekBar.setProgress(200);
                }
            }
        });


        final AppCompatSeekBar seekBarChangeRuneRotation = bindRunesLayoutDialog.findViewById(R.id.rune_font_rotation_slider);

        // Rotation is a float in degrees, and the cast drops the fraction, so 37.6 shows and seeds
        // the slider as 37.
        seekBarChangeRuneRotation.setProgress((int) textView.getRotation());

        String fontRoatationText = changeRuneRotationTextView.getText().toString() + " " + (int) textView.getRotation();
        changeRuneRotationTextView.setText(fontRoatationText);

        seekBarChangeRuneRotation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                textView.setRotation(progress);
                String text = getString(R.string.change_rune_rotation) + " " + progress;
                changeRuneRotationTextView.setText(text);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                //Not needed
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // As with size, the clamp is applied only after release. A changed progress fires
                // onProgressChanged again and rotates the rune to the clamped angle.
                if (seekBar.getProgress() < 0) {
                    seekBar.setProgress(0);
                } else if (seekBar.getProgress() > 360) {
                    seekBar.setProgress(360);
                }
            }
        });

        CardView CardViewWhite = bindRunesLayoutDialog.findViewById(R.id.meme_discord_text_colour_white);
        CardView CardViewBlack = bindRunesLayoutDialog.findViewById(R.id.meme_discord_text_colour_black);
        CardView CardViewYellow = bindRunesLayoutDialog.findViewById(R.id.meme_discord_text_colour_yellow);
        CardView CardViewRed = bindRunesLayoutDialog.findViewById(R.id.meme_discord_text_colour_red);
        CardView CardViewGreen = bindRunesLayoutDialog.findViewById(R.id.meme_discord_text_colour_green);
        CardView CardViewBlue = bindRunesLayoutDialog.findViewById(R.id.meme_discord_text_colour_blue);
        CardView CardViewPink = bindRunesLayoutDialog.findViewById(R.id.meme_discord_text_colour_pink);
        CardView CardViewOrange = bindRunesLayoutDialog.findViewById(R.id.meme_discord_text_colour_orange);

        //The text colours of the rune and its stack copy

        CardViewWhite.setOnClickListener(v -> {
            // Every colour card sets the canvas rune and its stack copy together.
            textView.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.white));
            textView2.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.white));
        });

        CardViewBlack.setOnClickListener(v -> {
            textView.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.black));
            textView2.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.black));
        });

        CardViewYellow.setOnClickListener(v -> {
            textView.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.discord_yellow));
            textView2.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.discord_yellow));
        });

        CardViewRed.setOnClickListener(v -> {
            textView.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.red));
            textView2.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.red));
        });

        CardViewGreen.setOnClickListener(v -> {
            textView.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.green));
            textView2.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.green));
        });

        CardViewBlue.setOnClickListener(v -> {
            textView.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.blue));
            textView2.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.blue));
        });

        CardViewPink.setOnClickListener(v -> {
            textView.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.pink));
            textView2.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.pink));
        });

        CardViewOrange.setOnClickListener(v -> {
            textView.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.discord_orange));
            textView2.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.discord_orange));
        });

        TextView textViewRuneOne = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_1);

        textViewRuneOne.setOnClickListener(v -> {

            // The chosen glyph replaces the text of both the rune and its stack copy, and its tag
            // replaces the old glyph's.
            replaceRuneTag(textView.getText().toString(), textViewRuneOne.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneOne.getText().toString());
            textView2.setText(textViewRuneOne.getText().toString());

        });


        TextView textViewRuneTwo = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_2);

        textViewRuneTwo.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneTwo.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneTwo.getText().toString());
            textView2.setText(textViewRuneTwo.getText().toString());
        });


        TextView textViewRuneThree = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_3);

        textViewRuneThree.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneThree.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneThree.getText().toString());
            textView2.setText(textViewRuneThree.getText().toString());
        });


        TextView textViewRuneFour = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_4);

        textViewRuneFour.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneFour.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneFour.getText().toString());
            textView2.setText(textViewRuneFour.getText().toString());
        });


        TextView textViewRuneFive = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_5);

        textViewRuneFive.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneFive.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneFive.getText().toString());
            textView2.setText(textViewRuneFive.getText().toString());
        });

        TextView textViewRuneSix = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_6);

        textViewRuneSix.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneSix.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneSix.getText().toString());
            textView2.setText(textViewRuneSix.getText().toString());
        });

        TextView textViewRuneSeven = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_7);

        textViewRuneSeven.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneSeven.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneSeven.getText().toString());
            textView2.setText(textViewRuneSeven.getText().toString());
        });

        TextView textViewRuneEight = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_8);

        textViewRuneEight.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneEight.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneEight.getText().toString());
            textView2.setText(textViewRuneEight.getText().toString());
        });


        TextView textViewRuneNine = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_9);

        textViewRuneNine.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneNine.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneNine.getText().toString());
            textView2.setText(textViewRuneNine.getText().toString());
        });

        TextView textViewRuneTen = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_10);

        textViewRuneTen.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneTen.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneTen.getText().toString());
            textView2.setText(textViewRuneTen.getText().toString());
        });

        TextView textViewRuneEleven = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_11);

        textViewRuneEleven.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneEleven.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneEleven.getText().toString());
            textView2.setText(textViewRuneEleven.getText().toString());
        });

        TextView textViewRuneTwelve = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_12);

        textViewRuneTwelve.setOnClickListener(v -> {
            replaceRuneTag(textView.getText().toString(), textViewRuneTwelve.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneTwelve.getText().toString());
            textView2.setText(textViewRuneTwelve.getText().toString());
        });

        TextView textViewRuneThirteen = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_13);

        textViewRuneThirteen.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneThirteen.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneThirteen.getText().toString());
            textView2.setText(textViewRuneThirteen.getText().toString());
        });

        TextView textViewRuneFourteen = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_14);

        textViewRuneFourteen.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneFourteen.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneFourteen.getText().toString());
            textView2.setText(textViewRuneFourteen.getText().toString());
        });

        TextView textViewRuneFifteen = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_15);

        textViewRuneFifteen.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneFifteen.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneFifteen.getText().toString());
            textView2.setText(textViewRuneFifteen.getText().toString());
        });

        TextView textViewRuneSixteen = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_16);

        textViewRuneSixteen.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneSixteen.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneSixteen.getText().toString());
            textView2.setText(textViewRuneSixteen.getText().toString());
        });


        TextView textViewRuneSeventeen = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_17);

        textViewRuneSeventeen.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneSeventeen.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneSeventeen.getText().toString());
            textView2.setText(textViewRuneSeventeen.getText().toString());
        });

        TextView textViewRuneEighteen = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_18);

        textViewRuneEighteen.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneEighteen.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneEighteen.getText().toString());
            textView2.setText(textViewRuneEighteen.getText().toString());
        });


        TextView textViewRuneNineteen = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_19);

        textViewRuneNineteen.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneNineteen.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneNineteen.getText().toString());
            textView2.setText(textViewRuneNineteen.getText().toString());
        });

        TextView textViewRuneTwenty = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_20);

        textViewRuneTwenty.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneTwenty.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneTwenty.getText().toString());
            textView2.setText(textViewRuneTwenty.getText().toString());
        });

        TextView textViewRuneTwentyOne = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_21);

        textViewRuneTwentyOne.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneTwentyOne.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneTwentyOne.getText().toString());
            textView2.setText(textViewRuneTwentyOne.getText().toString());
        });

        TextView textViewRuneTwentyTwo = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_22);

        textViewRuneTwentyTwo.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneTwentyTwo.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneTwentyTwo.getText().toString());
            textView2.setText(textViewRuneTwentyTwo.getText().toString());
        });

        TextView textViewRuneTwentyThree = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_23);

        textViewRuneTwentyThree.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneTwentyThree.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneTwentyThree.getText().toString());
            textView2.setText(textViewRuneTwentyThree.getText().toString());
        });

        TextView textViewRuneTwentyFour = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_24);

        textViewRuneTwentyFour.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneTwentyFour.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneTwentyFour.getText().toString());
            textView2.setText(textViewRuneTwentyFour.getText().toString());
        });

        TextView textViewRuneTwentyFive = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_25);

        textViewRuneTwentyFive.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneTwentyFive.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneTwentyFive.getText().toString());
            textView2.setText(textViewRuneTwentyFive.getText().toString());
        });

        TextView textViewRuneTwentySix = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_26);

        textViewRuneTwentySix.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneTwentySix.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneTwentySix.getText().toString());
            textView2.setText(textViewRuneTwentySix.getText().toString());
        });

        TextView textViewRuneTwentySeven = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_27);

        textViewRuneTwentySeven.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneTwentySeven.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneTwentySeven.getText().toString());
            textView2.setText(textViewRuneTwentySeven.getText().toString());
        });

        TextView textViewRuneTwentyEight = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_28);

        textViewRuneTwentyEight.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneTwentyEight.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneTwentyEight.getText().toString());
            textView2.setText(textViewRuneTwentyEight.getText().toString());
        });

        TextView textViewRuneTwentyNine = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_29);

        textViewRuneTwentyNine.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneTwentyNine.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneTwentyNine.getText().toString());
            textView2.setText(textViewRuneTwentyNine.getText().toString());
        });

        TextView textViewRuneThirty = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_30);

        textViewRuneThirty.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneThirty.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneThirty.getText().toString());
            textView2.setText(textViewRuneThirty.getText().toString());
        });

        TextView textViewRuneThirtyOne = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_31);

        textViewRuneThirtyOne.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneThirtyOne.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneThirtyOne.getText().toString());
            textView2.setText(textViewRuneThirtyOne.getText().toString());
        });

        TextView textViewRuneThirtyTwo = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_32);

        textViewRuneThirtyTwo.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneThirtyTwo.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneThirtyTwo.getText().toString());
            textView2.setText(textViewRuneThirtyTwo.getText().toString());
        });

        TextView textViewRuneThirtyThree = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_33);

        textViewRuneThirtyThree.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneThirtyThree.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneThirtyThree.getText().toString());
            textView2.setText(textViewRuneThirtyThree.getText().toString());
        });

        TextView textViewRuneThirtyFour = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_34);

        textViewRuneThirtyFour.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneThirtyFour.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneThirtyFour.getText().toString());
            textView2.setText(textViewRuneThirtyFour.getText().toString());
        });

        TextView textViewRuneThirtyFive = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_35);

        textViewRuneThirtyFive.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneThirtyFive.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneThirtyFive.getText().toString());
            textView2.setText(textViewRuneThirtyFive.getText().toString());
        });

        TextView textViewRuneThirtySix = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_36);

        textViewRuneThirtySix.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneThirtySix.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneThirtySix.getText().toString());
            textView2.setText(textViewRuneThirtySix.getText().toString());
        });

        TextView textViewRuneThirtySeven = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_37);

        textViewRuneThirtySeven.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneThirtySeven.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneThirtySeven.getText().toString());
            textView2.setText(textViewRuneThirtySeven.getText().toString());
        });

        TextView textViewRuneThirtyEight = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_38);

        textViewRuneThirtyEight.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneThirtyEight.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneThirtyEight.getText().toString());
            textView2.setText(textViewRuneThirtyEight.getText().toString());
        });

        TextView textViewRuneThirtyNine = bindRunesLayoutDialog.findViewById(R.id.bind_runes_textView_39);

        textViewRuneThirtyNine.setOnClickListener(v -> {

            replaceRuneTag(textView.getText().toString(), textViewRuneThirtyNine.getText().toString(), linearLayoutTags);
            textView.setText(textViewRuneThirtyNine.getText().toString());
            textView2.setText(textViewRuneThirtyNine.getText().toString());
        });

        // Only the night-yes and night-no modes recolour the sheet's bars. An undefined mode keeps
        // the theme's colours.
        int nightModeFlags =
                getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;

        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:

                //If the build is for Android 6.0 or above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Status and navigation bar colours need API 21, hence the guards. Both status
                    // bar branches set the same colour.
                    bindRunesLayoutDialog.getWindow().setStatusBarColor(ContextCompat.getColor(BindRunes.this, R.color.dark_black));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bindRunesLayoutDialog.getWindow().setStatusBarColor(ContextCompat.getColor(BindRunes.this, R.color.dark_black));
                }

                // Setting the nav bar color
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bindRunesLayoutDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(BindRunes.this, R.color.dark_black));
                }

                break;

            case Configuration.UI_MODE_NIGHT_NO:

                //If the build is for Android 6.0 or above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bindRunesLayoutDialog.getWindow().setStatusBarColor(ContextCompat.getColor(BindRunes.this, R.color.white));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bindRunesLayoutDialog.getWindow().setStatusBarColor(ContextCompat.getColor(BindRunes.this, R.color.white));
                }

                // Setting the nav bar color
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bindRunesLayoutDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(BindRunes.this, R.color.white));
                }

                break;
        }

        //Showing the dialog
        bindRunesLayoutDialog.show();
    }

    /**
     * Takes one occurrence of oldRune's tag out of the tag string and adds newRune's, then builds
     * the label row again. A glyph without a tag, like "(" or "", changes nothing on its side.
     */
    private void replaceRuneTag(String oldRune, String newRune, LinearLayout linearLayoutTags) {
        String[] runes = {"ᛉ", "ᚨ", "ᛒ", "ᛞ", "ᛖ", "ᛇ", "ᚠ", "ᚷ", "ᚺ", "ᛝ", "ᛁ", "ᛃ", "ᚲ", "ᛚ", "ᛗ", "ᚾ", "ᛟ", "ᛈ", "ᚱ", "ᛋ", "ᚦ", "ᛏ", "ᚢ", "ᚹ"};
        int[] tags = {R.string.tags_algiz, R.string.tags_ansuz, R.string.tags_berkano, R.string.tags_dagaz, R.string.tags_ehwaz, R.string.tags_eihwaz,
                R.string.tags_fehu, R.string.tags_gebo, R.string.tags_hagalaz, R.string.tags_ingwaz, R.string.tags_isa, R.string.tags_jera,
                R.string.tags_kenaz, R.string.tags_laguz, R.string.tags_mannaz, R.string.tags_nauthiz, R.string.tags_othala, R.string.tags_perthro,
                R.string.tags_raidho, R.string.tags_sowilo, R.string.tags_thurisaz, R.string.tags_tiwaz, R.string.tags_uruz, R.string.tags_wunjo};
        for (int i = 0; i < runes.length; i++) {
            if (runes[i].equalsIgnoreCase(oldRune)) {
                bindRunesTags[0] = bindRunesTags[0].replaceFirst(getString(tags[i]), "");
            }
            if (runes[i].equalsIgnoreCase(newRune)) {
                bindRunesTags[0] = bindRunesTags[0] + "," + getString(tags[i]);
            }
        }

        linearLayoutTags.removeAllViews();
        for (String tag : bindRunesTags[0].split(",")) {
            if (!tag.isEmpty()) {
                TextView textViewTag = new TextView(BindRunes.this);
                textViewTag.setTextAppearance(BindRunes.this, R.style.TextViewStyle);
                textViewTag.setTextSize(14);
                textViewTag.setTypeface(null, Typeface.BOLD);
                textViewTag.setPadding(25, 15, 25, 15);
                textViewTag.setText(tag.toUpperCase());
                textViewTag.setOnClickListener(v -> {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(textViewTag.getText().toString(), textViewTag.getText().toString()));
                    Messages.customToast(BindRunes.this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT);
                });
                textViewTag.setBackgroundResource(R.drawable.round_gray_transparent);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(5, 10, 20, 15);
                textViewTag.setLayoutParams(layoutParams);
                switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        textViewTag.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.white));
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        textViewTag.setTextColor(ContextCompat.getColor(BindRunes.this, R.color.black));
                        break;
                }
                linearLayoutTags.addView(textViewTag);
            }
        }
    }

    //Removes all the binded runes by recreating the activity
    public void showBindRunesClearDialog(ConstraintLayout linearLayout, LinearLayout linearLayoutTags) {

        //Close the stack view
        if (isStackShown) {
            // The clear dialog resets the screen by recreating the activity. The stack is closed
            // first because isStackShown is static and is not reset in onCreate; a stale true
            // would make the next toggle tap hide instead of show.
            appCompatButtonStack.performClick();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(BindRunes.this, R.style.AlertDialogRound);
        builder.setTitle(getString(R.string.clear_all_runes));
        builder.setMessage(getString(R.string.are_you_sure_you_want_to_clear_all_runes));

        builder.setPositiveButton(getString(R.string.clear), (dialogInterface, i) -> {

            // recreate() rebuilds the activity, so all runes, labels and the chosen background go
            // with the old views. onCreate then resets the counter and the tag string.
            dialogInterface.dismiss();
            //Reset the view
            recreate();
        });

        builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss());

        //Creating the alert
        AlertDialog alert = builder.create();
        // getWindow is non-null once the dialog has been created, and centring it here applies
        // when it shows.
        alert.getWindow().setGravity(Gravity.CENTER);
        alert.show();

        // The buttons are only available after show(), which is why this lookup follows it.
        Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btnNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 10.0f
        );

        //Giving the buttons weight to make it appear even on the phones
        btnPositive.setLayoutParams(layoutParams);
        btnNegative.setLayoutParams(layoutParams);

    }

    // The inner class the runes and the canvas use: moves the touched view with the finger once it
    // has passed the touch slop, so a tap does not nudge it. It returns false, so the view's own
    // touch handling decides whether the rest of the gesture arrives.
    static class DragViewOnTouchListen implements View.OnTouchListener {
        private final int touchSlop;
        private float offsetX, offsetY, downRawX, downRawY;
        private boolean dragging;

        DragViewOnTouchListen(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    offsetX = view.getX() - downRawX;
                    offsetY = view.getY() - downRawY;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        view.setX(event.getRawX() + offsetX);
                        view.setY(event.getRawY() + offsetY);
                    }
                    break;
            }
            return false;
        }
    }
}
