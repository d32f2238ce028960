/*
 * Runs the screen that shows one random Hávamál paragraph over a random background image, and
 * swaps in a new one when the user swipes up on the text. onCreate loads the "prefs"
 * SharedPreferences into MainActivity's shared static fields, wires up the back, info, copy and
 * share buttons, starts the swipe-hint animation and asks Havamal for the first paragraph. Touches
 * on the text go through onTouch, which classifies a finished gesture by its dominant axis and its
 * distance. Only the upward swipe has an effect: onBottomToTopSwipe animates the views out,
 * fetches a new paragraph and animates them back in.
 */
package app.qt.valhallafree;

import static app.qt.valhallafree.MainActivity.currentWallpaper;
import static app.qt.valhallafree.MainActivity.customHavamalText;
import static app.qt.valhallafree.MainActivity.customThemeColourHex;
import static app.qt.valhallafree.MainActivity.editor;
import static app.qt.valhallafree.MainActivity.getPreferredHavamal;
import static app.qt.valhallafree.MainActivity.prefs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class HavamalShorts extends AppCompatActivity implements View.OnTouchListener {

    ImageView imageView;
    TextView textView;
    View swipeIndicatorView;
    TextView swipeIndicatorTextView;

    ScrollView scrollView;
    /**
     * Created once in onCreate and reused for every new paragraph, so its quote field tracks the
     * latest one shown.
     */
    Havamal havamal;
    /**
     * Coordinates from the last ACTION_DOWN and ACTION_UP, in the touched view's own coordinate
     * space.
     */
    private float downX, downY, upX, upY;
    /**
     * Minimum travel in pixels along the dominant axis for a gesture to count as a swipe.
     */
    private int min_distance = 100;
    View touchedView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_havamal);

        // Get Preferences
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);

        // prefs and editor are MainActivity's static fields, so after this assignment other code
        // that reads them sees this activity's instances.
        editor = prefs.edit();

        currentWallpaper = prefs.getString("currentWallpaper", "");
        customThemeColourHex = prefs.getString("customThemeColourHex", "");

        Norse norse = new Norse();
        havamal = new Havamal();

        // Masks the night-mode bits out of uiMode. UI_MODE_NIGHT_UNDEFINED matches neither case,
        // and the switch then leaves the bar colour unchanged.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                //Night mode is active, we're using dark theme

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
                }

                break;

            case Configuration.UI_MODE_NIGHT_NO:
                //Night mode is not active, we're using the light theme

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
                }

                break;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            getWindow().getDecorView();

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        }


        // BACK
        ImageButton buttonBack = findViewById(R.id.back_button_imageView);
        // The on-screen back button and the system back gesture both end up in onCloseSettings.
        buttonBack.setOnClickListener(v -> onCloseSettings());

        scrollView = findViewById(R.id.havamal_main_parent_scrollView);
        textView = findViewById(R.id.havamal_textView);
        imageView = findViewById(R.id.havamal_textView_background_imageView);

        ImageButton infoButton = findViewById(R.id.havamal_info_button_imageView);

        infoButton.setOnClickListener(v -> {

            String infoMessage = "";

            // Uses the same precedence as Havamal.getQuoteText, with imported text first, so the
            // credit matches the text on screen. A preference with no case here gets only the
            // generic sentences.
            if (customHavamalText.isEmpty()) {

                switch (getPreferredHavamal) {

                    case "Thorpe":

                        infoMessage = "The H\u00e1vam\u00e1l is a collection of Old Norse poems found from the Viking age. The poetic words are mainly advice given to humans from the God of Wisdom (Odin). Translation by Benjamin Thorpe (1782\u20131870), published in 1866 by Tr\u00fcbner & co.";
                        break;

                    case "Bray":

                        infoMessage = "The H\u00e1vam\u00e1l is a collection of Old Norse poems found from the Viking age. The poetic words are mainly advice given to humans from the God of Wisdom (Odin). Translation by Olive Bray (1908).";
                        break;

                    case "CodexRegius":

                        infoMessage = "The H\u00e1vam\u00e1l is a collection of Old Norse poems found from the Viking age. The poetic words are mainly advice given to humans from the God of Wisdom (Odin). Translation in Old Norse from the Codex Regius (C\u014ddex R\u0113gius, GKS 2365 4\u00ba) manuscript.";
                        break;

                    case "Bellows":

                        infoMessage = "The H\u00e1vam\u00e1l is a collection of Old Norse poems found from the Viking age. The poetic words are mainly advice given to humans from the God of Wisdom (Odin). Translation by Henry Adams Bellows (1885\u20131939), 1936.";
                        break;

                    case "Valhalla+":

                        infoMessage = "The H\u00e1vam\u00e1l is a collection of Old Norse poems found from the Viking age. The poetic words are mainly advice given to humans from the God of Wisdom (Odin). This translation of the H\u00e1vam\u00e1l was last revised on Friday 11, August, 2023.";
                        break;

                    default:


                        infoMessage = "The H\u00e1vam\u00e1l is a collection of Old Norse poems found from the Viking age. The poetic words are mainly advice given to humans from the God of Wisdom (Odin). ";


                }

            } else {

                infoMessage = "The text on this page was imported by the user.";

            }


            norse.customDialog(HavamalShorts.this, "Hávamál", "" + infoMessage, "", "" + getString(R.string.dismiss), "");
        });


        swipeIndicatorView = findViewById(R.id.havamal_view_swipe_indicator);
        swipeIndicatorTextView = findViewById(R.id.havamal_textView_swipe_indicator);

        AnimationSet animSet = new AnimationSet(false);

        // The hint animation runs once from here, and the first upward swipe clears it for good.
        Animation animMoveUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_up);

        animSet.addAnimation(animMoveUp);

        swipeIndicatorView.startAnimation(animSet);

        // Touches are received by the text view, not the scroll view, so a swipe only registers
        // when it starts on the text.
        textView.setOnTouchListener(this);

        // Fills both views before the first swipe; onBottomToTopSwipe repeats the same call.
        havamal.getRandomQuote(HavamalShorts.this, textView, imageView);


        ImageButton copyFab = findViewById(R.id.havamal_copy_fab);
        copyFab.setOnClickListener(v -> {

            // Copies what is displayed, so with runic text enabled the clipboard gets the runic
            // form. The text serves as both the clip label and its content.
            String text = textView.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(text, text);
            clipboard.setPrimaryClip(clip);

            Messages.customToast(HavamalShorts.this, getString(R.string.copied_to_clipboard));
        });

        ImageButton shareFab = findViewById(R.id.havamal_share_fab);
        shareFab.setOnClickListener(v -> {

            Intent sendIntent;

            String text = textView.getText().toString();
            sendIntent = new Intent();
            // An implicit ACTION_SEND intent carrying plain text, for which the system picks a
            // receiving app.
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");

            startActivity(sendIntent);

        });

        // Attach the back-press callback to the current activity.

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {





            @Override
            public void handleOnBackPressed() {

                onCloseSettings();
            }
        };


        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is at least started.
        getOnBackPressedDispatcher().addCallback(this, callback);


    }

    /**
     * Finishes only this activity, so the screen beneath it in the back stack is shown again.
     */
    public void onCloseSettings() {

        finish();
    }

    /**
     * Returning true for ACTION_DOWN is what lets this listener receive the matching ACTION_UP;
     * moves, cancels and other actions return false. When the horizontal and vertical distances
     * are equal, the vertical branch decides.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        touchedView = v;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                // Deltas are start minus end, so a finger moving up or left gives a positive
                // value. For example, down at y 500 and up at y 300 gives deltaY 200, which
                // exceeds 100, so onBottomToTopSwipe runs.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    if (Math.abs(deltaX) > min_distance) {
                        // left or right
                        if (deltaX < 0) {
                            this.onLeftToRightSwipe();
                            return true;
                        }
                        if (deltaX > 0) {
                            this.onRightToLeftSwipe();
                            return true;
                        }
                    } else {
                        return false; // We don't consume the event
                    }
                }
                // swipe vertical?

                else if (Math.abs(deltaY) > min_distance) {
                    // top or down
                    if (deltaY < 0) {
                        this.onTopToBottomSwipe();
                        return true;
                    }
                    if (deltaY > 0) {
                        this.onBottomToTopSwipe();
                        return true;
                    }
                } else {
                    return false; // We don't consume the event
                }
            }
        }
        return false;


    }

    /**
     * Horizontal and downward swipes are consumed by onTouch, but their handlers do nothing.
     */
    public void onRightToLeftSwipe() {
    }

    public void onLeftToRightSwipe() {
    }

    public void onTopToBottomSwipe() {
    }

    /**
     * Both views slide up by their own height in 400 ms. Each then starts sliding down to its
     * height below its place, while the text view loads a new paragraph. A handler at 800 ms makes
     * both visible again and slides them back to 0 over 800 ms.
     */
    public void onBottomToTopSwipe() {
        // getting new random quote

        swipeIndicatorTextView.clearAnimation();
        swipeIndicatorView.clearAnimation();
        // The swipe hint is hidden with GONE, and nothing in this class shows it again.
        swipeIndicatorView.setVisibility(View.GONE);
        swipeIndicatorTextView.setVisibility(View.GONE);


        // alpha stays 1.0 in every step, so the transition is a pure slide with no fade.
        textView.animate().translationY(-textView.getHeight()).alpha(1.0f)
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {


                        // The view is hidden while it moves below its place, so the new paragraph
                        // is set out of sight; the delayed handler later makes it visible again.
                        textView.setVisibility(View.GONE);
                        textView.clearAnimation();
                        textView.animate().translationY(textView.getHeight()).alpha(1.0f)
                                .setDuration(400)
                                .setListener(null);

                        // Loaded at the end of the upward slide, while the text view is hidden, so
                        // the text is never seen changing.
                        havamal.getRandomQuote(scrollView.getContext(), textView, imageView);


                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {


                        super.onAnimationStart(animation);
                    }
                });


        imageView.animate().translationY(-imageView.getHeight()).alpha(1.0f)
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {


                        imageView.setVisibility(View.GONE);
                        imageView.clearAnimation();
                        imageView.animate().translationY(imageView.getHeight()).alpha(1.0f)
                                .setDuration(400)
                                .setListener(null);


                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {


                        super.onAnimationStart(animation);
                    }
                });


        // The 800 ms delay equals the two 400 ms phases. Calling animate() again on the same views
        // replaces whatever translation or alpha animation is still running on them.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            textView.setVisibility(View.VISIBLE);
            textView.clearAnimation();
            textView.animate().translationY(0).alpha(1.0f)
                    .setDuration(800)
                    .setListener(null);

            imageView.setVisibility(View.VISIBLE);
            imageView.clearAnimation();
            imageView.animate().translationY(0).alpha(1.0f)
                    .setDuration(800)
                    .setListener(null);

        }, 800);


    }


}
