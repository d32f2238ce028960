/*
 * Runs a three-card rune spread. Each card flips on its first tap to show a random rune, which may
 * be reversed. Later taps open a dialog with that rune's text. Per-card state lives in
 * AtomicBoolean holders captured by the click lambdas, because lambdas can only capture
 * effectively final locals. The flipped flags choose between drawing and showing details. The
 * add-card images bring back a hidden card with its text cleared. The premium-only reset button
 * fades all three cards out and clears the flipped flags after 400 ms.
 */
package app.qt.valhallafree;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @purpose Activity class for spread mode
 */

public class ThreeNorns extends AppCompatActivity {

    /**
     * Helper used here for the info and detail dialogs, rune lookup, the premium prompt and
     * locking the reset button.
     */
    Norse norse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.runes_three_norns_layout);
        // Reassigns the shared static preferences and editor each time this screen is created, so
        // later writes through MainActivity.editor have an editor to use.
        MainActivity.prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        MainActivity.editor = MainActivity.prefs.edit();
        MainActivity.currentWallpaper = MainActivity.prefs.getString("currentWallpaper", "");
        MainActivity.customThemeColourHex = MainActivity.prefs.getString("customThemeColourHex", "");

        //initialise Norse class constructor
        norse = new Norse();

        ImageButton close = findViewById(R.id.back_button_imageView);
        close.setOnClickListener(v -> onCloseSettings());

        Activity activity = this;

        ImageButton infoButton = findViewById(R.id.three_norns_info_imageButton);
        // Appending "" to each resource string only turns it into a new String; the dialog shows
        // the help text with a dismiss label.
        infoButton.setOnClickListener(v -> norse.customDialog(activity, getString(R.string.the_three_norns) + "", getString(R.string.the_three_norns_help) + "", "", getString(R.string.dismiss) + "", ""));

        //track if rune is reversed or not
        AtomicBoolean reversedBoolean1 = new AtomicBoolean(false);
        // Set when a flip lands reversed and cleared again by that card's add-card reset.
        AtomicBoolean reversedBoolean2 = new AtomicBoolean(false);
        AtomicBoolean reversedBoolean3 = new AtomicBoolean(false);

        //flipped card
        AtomicBoolean flipped1 = new AtomicBoolean(false);
        // A false value means the next tap flips and draws. Only the reset button sets these back
        // to false, after its fade; the add-card reset leaves them unchanged.
        AtomicBoolean flipped2 = new AtomicBoolean(false);
        AtomicBoolean flipped3 = new AtomicBoolean(false);


        TextView RunePurpose1 = findViewById(R.id.three_norns_textView1);
        TextView RunePurpose2 = findViewById(R.id.three_norns_textView2);
        TextView RunePurpose3 = findViewById(R.id.three_norns_textView3);

        TextView RuneText1 = findViewById(R.id.three_norns_textView_meanings1);
        TextView RuneText2 = findViewById(R.id.three_norns_textView_meanings2);
        TextView RuneText3 = findViewById(R.id.three_norns_textView_meanings3);

        //get card views and relative layouts
        CardView rune1 = findViewById(R.id.three_norns_cardView1);
        CardView rune2 = findViewById(R.id.three_norns_cardView2);
        CardView rune3 = findViewById(R.id.three_norns_cardView3);
        ImageView addRune1 = findViewById(R.id.three_norns_add_card1);
        ImageView addRune2 = findViewById(R.id.three_norns_add_card2);
        ImageView addRune3 = findViewById(R.id.three_norns_add_card3);
        RelativeLayout rune1Layout = findViewById(R.id.three_norns_relativeLayout1);
        RelativeLayout rune2Layout = findViewById(R.id.three_norns_relativeLayout2);
        RelativeLayout rune3Layout = findViewById(R.id.three_norns_relativeLayout3);

        ReaderPageData readerPageData = new ReaderPageData();
        // First tap flips the card and draws a rune. Later taps show the rune's details if the
        // card is visible. If the card is hidden, the tap is handed to the add-card image.
        View.OnClickListener runeOnClickListener1 = view -> {
            if (!flipped1.get()) {
                //flip card onto the front face
                flipped1.set(true);

                //implement the chance that the rune may be reversed
                int randomNumberRev = new Random().nextInt(100) + 1;
                // nextInt(100) + 1 gives 1 to 100, and 51 to 100 count as reversed, so the chance
                // is 50 in 100; a reversed rune is drawn upside down in red.
                if (randomNumberRev > 50) {
                    reversedBoolean1.set(true);
                    RunePurpose1.setRotation(180);
                    RunePurpose1.setTextColor(ContextCompat.getColor(activity, R.color.red));
                }

                // Gives 1 to 24 for getRandomRune; each card draws on its own, so nothing here
                // stops two cards getting the same number.
                int randomNumber = new Random().nextInt(24) + 1;

                //set the rune text midway through the flip
                Handler handler = new Handler(Looper.getMainLooper());
                // 125 ms is half of the 250 ms flip, so the text changes while the card is
                // edge-on.
                handler.postDelayed(() -> {
                    RunePurpose1.setText(norse.getRandomRune(randomNumber));
                    RuneText1.setText(getString(R.string.click_to_learn_more));
                }, 125);
                // rotationYBy adds to the current angle; after an add-card reset to 180 the card
                // ends at 360.
                rune1.animate().rotationYBy(180).setDuration(250);
            } else {
                if (rune1.getVisibility() == View.VISIBLE) {
                    //show the rune details - default value is the textview text
                    String rune = RunePurpose1.getText().toString();
                    // After an add-card reset the text is "" but flipped is still true, so taps
                    // land here and do nothing until the reset button clears the flags.
                    if (rune.isEmpty()) {
                        return;
                    }
                    //search for the rune and if found, set the rune to search for - poss better searching methods
                    for (String str : ContentNames.runeNames().split("\\(break\\)")) {
                        // The last non-empty segment containing the shown text wins. If none
                        // match, the shown text itself is used.
                        if ((!str.isEmpty()) && (str.contains(RunePurpose1.getText().toString()))) {
                            rune = str;
                        }

                    }
                    // textSplitter turns the matched name into the key that readContent loads in
                    // MainActivity.language; an IOException is rethrown unchecked.
                    try {
                        norse.customDialog(activity, RunePurpose1.getText().toString() + "", readerPageData.readContent(activity, getResources(), readerPageData.textSplitter(rune), MainActivity.language) + "", "", getString(R.string.dismiss) + "", "");
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    // A hidden card passes the tap on, so tapping its area shows and resets it.
                    addRune1.performClick();
                }
            }
        };
        rune1Layout.setOnClickListener(runeOnClickListener1);

        //set up the second card
        View.OnClickListener runeOnClickListener2 = view -> {
            if (!flipped2.get()) {
                flipped2.set(true);

                //provide a chance the rune may be reversed
                int randomNumberRev = new Random().nextInt(100) + 1;
                if (randomNumberRev > 50) {
                    reversedBoolean2.set(true);
                    RunePurpose2.setRotation(180);
                    RunePurpose2.setTextColor(ContextCompat.getColor(activity, R.color.red));
                }


                int randomNumber = new Random().nextInt(24) + 1;

                //set the rune text midway through the flip
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    RunePurpose2.setText(norse.getRandomRune(randomNumber));
                    RuneText2.setText(getString(R.string.click_to_learn_more));
                }, 125);

                rune2.animate().rotationYBy(180).setDuration(250);
            } else {
                if (rune2.getVisibility() == View.VISIBLE) {
                    String rune = RunePurpose2.getText().toString();
                    if (rune.isEmpty()) {
                        return;
                    }
                    //search for the rune and if found, set the rune to search for
                    for (String str : ContentNames.runeNames().split("\\(break\\)")) {
                        if ((!str.isEmpty()) && (str.contains(RunePurpose2.getText().toString()))) {
                            rune = str;
                        }

                    }
                    try {
                        norse.customDialog(activity, RunePurpose2.getText().toString() + "", readerPageData.readContent(activity, getResources(), readerPageData.textSplitter(rune), MainActivity.language) + "", "", getString(R.string.dismiss) + "", "");
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    addRune2.performClick();
                }
            }
        };
        rune2Layout.setOnClickListener(runeOnClickListener2);

        //set up the third card
        View.OnClickListener runeOnClickListener3 = view -> {
            if (!flipped3.get()) {
                flipped3.set(true);

                int randomNumberRev = new Random().nextInt(100) + 1;
                if (randomNumberRev > 50) {
                    reversedBoolean3.set(true);
                    RunePurpose3.setRotation(180);
                    RunePurpose3.setTextColor(ContextCompat.getColor(activity, R.color.red));
                }


                int randomNumber = new Random().nextInt(24) + 1;

                //set the rune text midway through the flip
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    RunePurpose3.setText(norse.getRandomRune(randomNumber));
                    RuneText3.setText(getString(R.string.click_to_learn_more));
                }, 125);

                //animate the flip
                rune3.animate().rotationYBy(180).setDuration(250);

            } else {
                if (rune3.getVisibility() == View.VISIBLE) {
                    String rune = RunePurpose3.getText().toString();
                    if (rune.isEmpty()) {
                        return;
                    }
                    //search for the rune and if found, set the rune to search for
                    for (String str : ContentNames.runeNames().split("\\(break\\)")) {
                        if ((!str.isEmpty()) && (str.contains(RunePurpose3.getText().toString()))) {
                            rune = str;
                        }

                    }
                    try {
                        norse.customDialog(activity, RunePurpose3.getText().toString() + "", readerPageData.readContent(activity, getResources(), readerPageData.textSplitter(rune), MainActivity.language) + "", "", getString(R.string.dismiss) + "", "");
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    addRune3.performClick();
                }
            }
        };
        rune3Layout.setOnClickListener(runeOnClickListener3);

        //add card - shows the card again and resets its rune
        View.OnClickListener resetButtonOnClickListener1 = view -> {

            addRune1.setVisibility(View.GONE);
            rune1.setVisibility(View.VISIBLE);
            RunePurpose1.setText("");
            RuneText1.setText("");
            reversedBoolean1.set(false);
            RunePurpose1.setRotation(0);
            rune1.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
            RunePurpose1.setTextColor(ContextCompat.getColor(this, R.color.black));
            rune1.setRotationY(180);

        };
        addRune1.setOnClickListener(resetButtonOnClickListener1);

        // Same reset as the first card, for the second card.
        View.OnClickListener resetButtonOnClickListener2 = view -> {
            addRune2.setVisibility(View.GONE);
            rune2.setVisibility(View.VISIBLE);
            RunePurpose2.setText("");
            RuneText2.setText("");
            reversedBoolean2.set(false);
            RunePurpose2.setRotation(0);
            rune2.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
            RunePurpose2.setTextColor(ContextCompat.getColor(this, R.color.black));
            rune2.setRotationY(180);
        };
        addRune2.setOnClickListener(resetButtonOnClickListener2);

        // Same reset as the first card, for the third card.
        View.OnClickListener resetButtonOnClickListener3 = view -> {
            addRune3.setVisibility(View.GONE);
            rune3.setVisibility(View.VISIBLE);
            RunePurpose3.setText("");
            RuneText3.setText("");
            reversedBoolean3.set(false);
            RunePurpose3.setRotation(0);
            rune3.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
            RunePurpose3.setTextColor(ContextCompat.getColor(this, R.color.black));
            rune3.setRotationY(180);
        };
        addRune3.setOnClickListener(resetButtonOnClickListener3);

        //fab button - click to display and clear all cards
        ImageButton fab = findViewById(R.id.three_norns_reset_imageButton);
        fab.setOnClickListener(view -> {

            // Free users get the premium dialog instead of the reset.
            if (!MainActivity.isUsingValhallaFree) {

                //show the add card buttons
                addRune1.setVisibility(View.VISIBLE);
                addRune2.setVisibility(View.VISIBLE);
                addRune3.setVisibility(View.VISIBLE);
                // One fade_out animation instance is shared by all three cards, so they fade
                // together.
                Animation slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

                //clear any existing animations
                rune1.clearAnimation();
                rune2.clearAnimation();
                rune3.clearAnimation();

                //assign new animations
                rune1.setAnimation(slideUpAnimation);
                rune2.setAnimation(slideUpAnimation);
                rune3.setAnimation(slideUpAnimation);

                //hide the cards once the animation has finished
                Handler handler = new Handler(Looper.getMainLooper());
                // The 400 ms delay lets the fade play before the cards are hidden and the flipped
                // flags cleared.
                handler.postDelayed(() -> {
                    rune1.clearAnimation();
                    rune2.clearAnimation();
                    rune3.clearAnimation();
                    rune1.setVisibility(View.GONE);
                    rune2.setVisibility(View.GONE);
                    rune3.setVisibility(View.GONE);

                    //reset flip boolean
                    flipped1.set(false);
                    flipped2.set(false);
                    flipped3.set(false);
                }, 400);
            } else {
                norse.premiumDialog(activity);
            }

        });
        norse.lockFeature(fab);

        // Back presses go through onCloseSettings, so back and the close button both just finish
        // this activity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button press here
                onCloseSettings();

            }
        };

        // Register the callback with the dispatcher
        getOnBackPressedDispatcher().addCallback(this, callback);


    }

    public void onCloseSettings() {
        finish(); //closes the activity
    }
}
