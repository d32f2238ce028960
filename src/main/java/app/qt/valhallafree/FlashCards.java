/*
 * Shows a flash-card screen: one random character from one of four rune or Ogham alphabets, with
 * its name drawn blurred underneath until the name is tapped. A swipe or an arrow button slides
 * the card off-screen, draws a new character while the card is hidden, and slides it back in. An
 * optional countdown does the same advance on its own and then restarts itself. Shared fields
 * connect the steps: currentRunePref picks the alphabet, previousRune blocks an immediate repeat,
 * and isTimerStarted with countDownTimer control the countdown loop. When
 * MainActivity.isUsingValhallaFree is set, each drawn card lowers the stored
 * MainActivity.flashCardsLimit by one, and the screen closes once it reads "0".
 */
package app.qt.valhallafree;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.Random;

/**
 * The activity is its own touch listener. onCreate registers it on the card view, so every card
 * gesture goes through onTouch below.
 */
public class FlashCards extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Each array holds the characters of one alphabet, and getRandomRune picks an index from 0 to
     * length - 1 with equal chance. Names are looked up by character, not by position, so
     * reordering an array changes nothing else. This one has 24 entries.
     */
    String[] runesEF = {"ᚠ", "ᚢ", "ᚦ", "ᚨ", "ᚱ", "ᚲ", "ᚷ", "ᚹ", "ᚺ", "ᚾ", "ᛁ", "ᛃ", "ᛇ", "ᛈ", "ᛉ", "ᛊ",
            "ᛏ", "ᛒ", "ᛖ", "ᛗ", "ᛚ", "ᛜ", "ᛞ", "ᛟ"};
    /**
     * Has 20 entries. Several of them are variant shapes that the lookup in getRandomRune maps to
     * the same name, such as the two forms named "Sól".
     */
    String[] runesYF = {"ᚠ", "ᚢ", "ᚦ", "ᚬ", "ᚱ", "ᚴ", "ᚼ", "ᚾ", "ᚿ", "ᛁ", "ᛅ", "ᛆ", "ᛋ", "ᛌ", "ᛏ", "ᛐ",
            "ᛒ", "ᛘ", "ᛚ", "ᛦ"};
    /**
     * Has 30 entries. The character ᚴ, which also appears in the Younger Futhark array, is named
     * "Sigel" here, the same as ᛋ.
     */
    String[] runesAS = {"ᚠ", "ᚢ", "ᚦ", "ᚩ", "ᚱ", "ᚳ", "ᚷ", "ᚹ", "ᚻ", "ᚾ", "ᛁ", "ᛡ", "ᛄ", "ᛇ", "ᛈ", "ᛉ", "ᛋ",
            "ᚴ", "ᛏ", "ᛒ", "ᛖ", "ᛗ", "ᛚ", "ᛝ", "ᛞ", "ᛟ", "ᚪ", "ᚫ", "ᛠ", "ᚣ"};
    /**
     * Has 26 entries, each with its own name in the lookup and in the help text.
     */
    String[] runesOgham = {"ᚁ", "ᚂ", "ᚃ", "ᚄ", "ᚋ", "ᚌ", "ᚍ", "ᚎ", "ᚅ", "ᚏ", "ᚆ", "ᚇ", "ᚈ", "ᚉ", "ᚊ", "ᚐ", "ᚑ",
            "ᚒ", "ᚓ", "ᚔ", "ᚕ", "ᚖ", "ᚗ", "ᚘ", "ᚙ", "ᚚ"};
    /**
     * Holds the last character shown, compared with equals. It starts empty, so the first draw is
     * unrestricted. A character shared by two alphabets, such as ᚠ, can still be blocked on the
     * first draw after switching alphabets.
     */
    String previousRune = "";
    /**
     * Must match one of the four strings tested in getRandomRune exactly. Any other value still
     * draws from the Elder Futhark array, but no name branch matches, so the name line stays
     * empty.
     */
    String currentRunePref = "Elder Futhark";
    /**
     * Set to the touched view at the start of every onTouch call.
     */
    View v;
    /**
     * Public and static, so it refers to the navigation view found by the most recent
     * setupDrawerLayout call.
     */
    public static NavigationView navigationView;
    DrawerLayout drawerLayout;

    /**
     * Stays null until the first startTimer call. Every cancel() in this class is guarded by
     * isTimerStarted, which becomes true only right before startTimer runs.
     */
    CountDownTimer countDownTimer;
    long countDownTimerTimeLeft = 5000;
    /**
     * Length in milliseconds of each slide animation. The new card is revealed after twice this
     * value, 600 ms, which is also when the auto-advance countdown restarts.
     */
    int duration = 300;
    /**
     * Countdown length in milliseconds. The label shows it divided by 1000, so 5000 displays as
     * "5s". Only the duration dialog changes it, to 3000, 5000 or 10000.
     */
    int preferredTimerDuration = 5000;
    /**
     * True while the countdown loop should keep running. The tap toggle, the dialog buttons and
     * onDestroy clear it, and the restart posted from onFinish checks it before restarting.
     */
    boolean isTimerStarted = false;
    TextView timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashcards);

        // Resets the alphabet to Elder Futhark on every creation, so the first card always comes
        // from that set.
        currentRunePref = "Elder Futhark";
        
        // Draws the first card right after the layout is inflated; it needs the layout because
        // getRandomRune and blurText look up tv1, tv2 and tv3 there. In free mode, opening the
        // screen already uses up one card of the daily count.
        getRandomRune();
        
        CardView rl = findViewById(R.id.cardView1);
        // Touches on the card feed the swipe detection in onTouch.
        rl.setOnTouchListener(this);
        
        setupDrawerLayout();

        timer = findViewById(R.id.timer);
        // Before any countdown, the label shows the full duration. Norse.fromHtml renders the unit
        // inside a <small> tag.
        timer.setText(
                Norse.fromHtml(preferredTimerDuration / 1000 + "<small>s</small>")
        );
        // A tap toggles the countdown: the first tap starts it and turns the label red, and the
        // next tap stops it.
        timer.setOnClickListener(v -> {
            if (!isTimerStarted) {
                isTimerStarted = true;
                startTimer();
                timer.setTextColor(ContextCompat.getColor(timer.getContext(), R.color.red));
            } else {
                isTimerStarted = false;
                // Cancelling stops further onTick and onFinish calls, so the label can be reset to
                // the full duration without being overwritten by a tick.
                countDownTimer.cancel();
                timer.setText(
                        Norse.fromHtml(preferredTimerDuration / 1000 + "<small>s</small>")
                );
                // Restores the idle label colour: white in dark mode, black otherwise.
                if (MainActivity.isDarkMode) {
                    timer.setTextColor(ContextCompat.getColor(timer.getContext(), R.color.white));
                }
                else{
                    timer.setTextColor(ContextCompat.getColor(timer.getContext(), R.color.black));
                }
            }
        });
        // A long press opens the duration picker. Returning true consumes the long press, so
        // releasing the finger does not also fire the tap toggle.
        timer.setOnLongClickListener(v -> {
            customDialogListFlashcardsDuration(this);
            return true;
        });

        ImageButton right_imageButton = findViewById(R.id.right_imageButton);
        ImageButton left_imageButton = findViewById(R.id.left_imageButton);
        // The arrow buttons reuse the swipe handlers: the right arrow acts like a right-to-left
        // swipe and the left arrow like a left-to-right swipe.
        right_imageButton.setOnClickListener(view -> {
            onRightToLeftSwipe();
        });
        left_imageButton.setOnClickListener(view -> {
            onLeftToRightSwipe();
        });
    }

    /**
     * Builds a fresh CountDownTimer each time with the current preferredTimerDuration, so a new
     * duration takes effect on the next start. Ticks come every 1000 ms.
     */
    public void startTimer() {
        countDownTimer = new CountDownTimer(preferredTimerDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. For example, 4987 ms left shows "4s", so a 5000 ms
                // countdown mostly displays 4, 3, 2, 1.
                countDownTimerTimeLeft = millisUntilFinished;
                timer.setText(
                        Norse.fromHtml(millisUntilFinished / 1000 + "<small>s</small>")
                );
            }

            @Override
            public void onFinish() {
                // The next countdown is posted before the card advances. The 2 * duration delay
                // (600 ms) is the same delay the swipe uses before the new card slides back in.
                // This loop keeps running until the tap handler, the duration dialog or closing the
                // screen cancels it.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // Checking the flag lets a stop during the 600 ms gap, from a tap, the dialog
                    // or onDestroy, prevent the restart.
                    if (isTimerStarted) {
                        startTimer();
                    }
                }, duration * 2);
                // Advances exactly as a leftward swipe would: the new character is drawn when the
                // 300 ms exit animation ends.
                onRightToLeftSwipe();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from updating the label after destruction. Clearing the flag
        // also stops a restart that onFinish may already have posted.
        if (isTimerStarted) {
            isTimerStarted = false;
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Draws a character from the current alphabet that differs from previousRune, shows it in tv1,
     * lowers the free-mode count, then looks up the character's name and passes it to blurText. It
     * retries by calling itself when a draw is rejected.
     */
    public void getRandomRune() {
        // In free mode, a stored count of "0" shows the limit message and closes the screen
        // through finish().
        if (MainActivity.flashCardsLimit.equals("0") && MainActivity.isUsingValhallaFree) {
            Messages.customToast(this,
                    "Daily limit reached, come back tomorrow for more or go unlimited with Valhalla+", 0);
            finish();
        }

        TextView tv1 = findViewById(R.id.tv1);
        String currRune = "";
        String currRuneName = "";

        // Starts from the Elder Futhark array, so an unrecognised currentRunePref still yields a
        // character.
        String[] currRunes = runesEF;

        Random r = new Random();

        // The four checks compare against fixed strings. At most one matches, and the last
        // assignment wins.
        if (currentRunePref.equals("Elder Futhark")) {
            currRunes = runesEF;
        }

        if (currentRunePref.equals("Younger Futhark")) {
            currRunes = runesYF;
        }

        if (currentRunePref.equals("Anglo-Saxon")) {
            currRunes = runesAS;
        }

        if (currentRunePref.equals("Ogham")) {
            currRunes = runesOgham;
        }

        // Picks a uniform index. For Elder Futhark, nextInt(24) returns 0 to 23.
        int i1 = r.nextInt(currRunes.length);
        // Only the iteration where i equals the drawn index does anything. The loop amounts to
        // reading currRunes[i1] directly.
        for (int i = 0; i < currRunes.length; i++) {
            if (i == i1) {
                // Rejects a draw that repeats previousRune or is empty or "O", and draws again.
                // With 24 Elder Futhark entries, a given draw repeats the previous character with
                // chance 1 in 24, so a retry is rare and almost never nested.
                if (currRunes[i].equals(previousRune) || currRunes[i].isEmpty() || currRunes[i].equalsIgnoreCase("O")) {
                    // The nested call does the display, the count update and the name lookup
                    // itself. This frame then only finishes its loop and the empty-text check.
                    getRandomRune();
                } else {
                    // The count lives both in the static MainActivity.flashCardsLimit and in
                    // shared preferences under "flashCardsLimit". Both are updated together, and
                    // apply() saves them asynchronously.
                    if (MainActivity.isUsingValhallaFree) {
                        // Moves the count down one step, for example from "3" to "2". A value
                        // outside "1" to "5" matches no case and stays unchanged. "0" is only
                        // acted on at the top of the next call.
                        switch (MainActivity.flashCardsLimit) {
                            case "5":
                                MainActivity.editor.putString("flashCardsLimit", "4");
                                MainActivity.flashCardsLimit = "4";
                                MainActivity.editor.apply();
                                break;
                            case "4":
                                MainActivity.editor.putString("flashCardsLimit", "3");
                                MainActivity.flashCardsLimit = "3";
                                MainActivity.editor.apply();
                                break;
                            case "3":
                                MainActivity.editor.putString("flashCardsLimit", "2");
                                MainActivity.flashCardsLimit = "2";
                                MainActivity.editor.apply();
                                break;
                            case "2":
                                MainActivity.editor.putString("flashCardsLimit", "1");
                                MainActivity.flashCardsLimit = "1";
                                MainActivity.editor.apply();
                                break;
                            case "1":
                                MainActivity.editor.putString("flashCardsLimit", "0");
                                MainActivity.flashCardsLimit = "0";
                                MainActivity.editor.apply();
                                break;
                        }
                    }

                    // The character is shown and remembered before the name lookup. The swipe
                    // handlers also copy tv1 into previousRune before drawing.
                    currRune = currRunes[i];
                    tv1.setText(currRune);

                    previousRune = currRune;

                    // Each branch compares the drawn character with a literal and sets its name. A
                    // character with no matching branch keeps the empty name, and blurText then
                    // shows an empty line.
                    if (currentRunePref.equals("Elder Futhark")) {
                        if (currRunes[i].equalsIgnoreCase("ᛉ")) {
                            currRuneName = "Algiz";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚨ")) {
                            currRuneName = "Ansuz";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛒ")) {
                            currRuneName = "Berkanan";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛞ")) {
                            currRuneName = "Dagaz";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛖ")) {
                            currRuneName = "Ehwaz";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛇ")) {
                            currRuneName = "Īhwaz";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚠ")) {
                            currRuneName = "Fehu";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚷ")) {
                            currRuneName = "Gebō";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚺ")) {
                            currRuneName = "Hagalaz";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛜ")) {
                            currRuneName = "Ingwaz";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛁ")) {
                            currRuneName = "Īsaz";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛃ")) {
                            currRuneName = "Jēra";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚲ")) {
                            currRuneName = "Kaunan";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛚ")) {
                            currRuneName = "Laguz";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛗ")) {
                            currRuneName = "Mannaz";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚾ")) {
                            currRuneName = "Naudiz";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛟ")) {
                            currRuneName = "Ōþala";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛈ")) {
                            currRuneName = "Perþ";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚱ")) {
                            currRuneName = "Raidō";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛊ")) {
                            currRuneName = "Sōwilō";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚦ")) {
                            currRuneName = "Þurisaz";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛏ")) {
                            currRuneName = "Tīwaz";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚢ")) {
                            currRuneName = "Ūruz";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚹ")) {
                            currRuneName = "Wunjō";
                        }
                    }
                    // Several pairs of characters share a name here: Nauðr, Ár, Sól and Týr each
                    // have two forms, matching the help text.
                    if (currentRunePref.equals("Younger Futhark")) {
                        if (currRunes[i].equalsIgnoreCase("ᚠ")) {
                            currRuneName = "Fé";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚢ")) {
                            currRuneName = "Úr";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚦ")) {
                            currRuneName = "Þurs";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚬ")) {
                            currRuneName = "Áss, or \u01EA\u0301ss";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚱ")) {
                            currRuneName = "Reið";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚴ")) {
                            currRuneName = "Kaun";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚼ")) {
                            currRuneName = "Hagall";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚾ")) {
                            currRuneName = "Nauðr";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚿ")) {
                            currRuneName = "Nauðr";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛁ")) {
                            currRuneName = "Ísa, or Íss";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛅ")) {
                            currRuneName = "Ár";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛆ")) {
                            currRuneName = "Ár";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛋ")) {
                            currRuneName = "Sól";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛌ")) {
                            currRuneName = "Sól";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛏ")) {
                            currRuneName = "Týr";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛐ")) {
                            currRuneName = "Týr";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛒ")) {
                            currRuneName = "Björk";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛘ")) {
                            currRuneName = "Maðr";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛚ")) {
                            currRuneName = "Lögr";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛦ")) {
                            currRuneName = "Yr";
                        }
                    }
                    // Unlike the other sets, some names here are matched through an OR of two
                    // characters (Gēar and Sigel), with the same result as two separate branches.
                    if (currentRunePref.equals("Anglo-Saxon")) {
                        if (currRunes[i].equalsIgnoreCase("ᚠ")) {
                            currRuneName = "Feoh";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚢ")) {
                            currRuneName = "Ūr";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚦ")) {
                            currRuneName = "Þorn";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚩ")) {
                            currRuneName = "Ōs";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚱ")) {
                            currRuneName = "Rād";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚳ")) {
                            currRuneName = "Cēn";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚷ")) {
                            currRuneName = "Gyfu";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚹ")) {
                            currRuneName = "Wynn";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚻ")) {
                            currRuneName = "Hægl";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚾ")) {
                            currRuneName = "Nēod";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛁ")) {
                            currRuneName = "Īs";
                        }
                        // Both shapes are treated as one name, "Gēar".
                        if (currRunes[i].equalsIgnoreCase("ᛡ") || currRunes[i].equalsIgnoreCase("ᛄ")) {
                            currRuneName = "Gēar";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛇ")) {
                            currRuneName = "Īw";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛈ")) {
                            currRuneName = "Peorð";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛉ")) {
                            currRuneName = "Eolh";
                        }
                        // ᛋ and ᚴ both resolve to "Sigel" in this alphabet, while ᚴ is named
                        // "Kaun" under Younger Futhark.
                        if (currRunes[i].equalsIgnoreCase("ᛋ") || currRunes[i].equalsIgnoreCase("ᚴ")) {
                            currRuneName = "Sigel";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛏ")) {
                            currRuneName = "Tīw";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛒ")) {
                            currRuneName = "Beorc";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛖ")) {
                            currRuneName = "Eh";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛗ")) {
                            currRuneName = "Mann";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛚ")) {
                            currRuneName = "Lagu";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛝ")) {
                            currRuneName = "Ing";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛞ")) {
                            currRuneName = "Dæg";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛟ")) {
                            currRuneName = "Ēðel";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚪ")) {
                            currRuneName = "Āc";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚫ")) {
                            currRuneName = "Æsc";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᛠ")) {
                            currRuneName = "Ēar";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚣ")) {
                            currRuneName = "Ȳr";
                        }
                    }
                    // Ogham uses its own Unicode block, so none of its characters overlap the rune
                    // arrays or their names.
                    if (currentRunePref.equals("Ogham")) {
                        if (currRunes[i].equalsIgnoreCase("ᚁ")) {
                            currRuneName = "Beith";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚂ")) {
                            currRuneName = "Luis";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚃ")) {
                            currRuneName = "Fearn";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚄ")) {
                            currRuneName = "Sail";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚋ")) {
                            currRuneName = "Muin";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚌ")) {
                            currRuneName = "Gort";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚍ")) {
                            currRuneName = "nGéadal";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚎ")) {
                            currRuneName = "Straif";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚅ")) {
                            currRuneName = "Nion";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚏ")) {
                            currRuneName = "Ruis";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚆ")) {
                            currRuneName = "Uath";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚇ")) {
                            currRuneName = "Dair";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚈ")) {
                            currRuneName = "Tinne";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚉ")) {
                            currRuneName = "Coll";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚊ")) {
                            currRuneName = "Ceirt";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚐ")) {
                            currRuneName = "Ailm";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚑ")) {
                            currRuneName = "Onn";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚒ")) {
                            currRuneName = "Úr";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚓ")) {
                            currRuneName = "Eadhadh";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚔ")) {
                            currRuneName = "Iodhadh";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚕ")) {
                            currRuneName = "Éabhadh";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚖ")) {
                            currRuneName = "Ór";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚗ")) {
                            currRuneName = "Uilleann";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚘ")) {
                            currRuneName = "Ifín";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚙ")) {
                            currRuneName = "Eamhancholl";
                        }
                        if (currRunes[i].equalsIgnoreCase("ᚚ")) {
                            currRuneName = "Peith";
                        }
                    }
                    // The name is shown blurred, so the user can test recall before tapping to
                    // reveal it.
                    blurText(currRuneName);
                }
            }
        }
        // A fallback draw for when tv1 is still empty after the loop. Because tv1 otherwise keeps
        // the last shown character, this can only fire before the first successful display.
        if (tv1.getText().toString().isEmpty()) {
            getRandomRune();
        }
    }

    /**
     * Puts the name in tv2 with a blur mask, shows tv3, and installs a tap handler on tv2 that
     * removes the blur and hides tv3. Each new card calls this again, so the blur comes back for
     * every card.
     */
    public void blurText(String text) {
        TextView tv2 = findViewById(R.id.tv2);
        tv2.setText(text);
        TextView tv3 = findViewById(R.id.tv3);
        tv3.setVisibility(View.VISIBLE);
        // A software layer is needed because BlurMaskFilter is not applied when the view is
        // hardware accelerated.
        tv2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The blur scales with the font. For example, a text size of 48 px gives a radius of 16
        // px, enough to make the letters unreadable.
        float radius = tv2.getTextSize() / 3;
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        tv2.getPaint().setMaskFilter(filter);
        // This replaces the previous card's listener. Revealing only affects the current name and
        // stays until the next blurText call.
        tv2.setOnClickListener(view -> {
            tv3.setVisibility(View.GONE);
            tv2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            tv2.getPaint().setMaskFilter(null);
        });
    }

    /**
     * Wires the navigation drawer: its open button, the menu actions (alphabet choice, help,
     * timer, web page, feedback) and the wallpaper tints for the drawer and the screen.
     */
    public void setupDrawerLayout() {
        drawerLayout = findViewById(R.id.drawer_layout);
        RelativeLayout relativeLayout = findViewById(R.id.drawer_layout2);

        /*
         * Boolean for whether or not navigation drawer is open or closed
         * (Closed by default)
         **/
        final boolean[] isDrawerOpen = {false};


        /*
         * Listener tracking whether the drawer is open
         * */
        DrawerLayout.DrawerListener mDrawerToggle = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (slideOffset <= .5f) {
                    if (isDrawerOpen[0])
                    /*
                     * If drawer is already open do nothing
                     * */
                        return;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // isDrawerOpen is a one-element array because an anonymous class can only capture
                // effectively final locals, while the array's contents stay writable. These two
                // callbacks keep it in step with the drawer.
                isDrawerOpen[0] = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDrawerOpen[0] = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };

        // Apply the drawerListener
        drawerLayout.addDrawerListener(mDrawerToggle);

        // Open drawer by clicking the drawerToggle
        ImageButton mDrawerToggleButton = findViewById(R.id.activity_main_navigation_drawer_toggle);
        // The toggle button only opens the drawer. Closing happens by gesture or when a menu item
        // is tapped.
        mDrawerToggleButton.setOnClickListener(v -> drawerLayout.open());

        navigationView = findViewById(R.id.navigation_view);
        // A single helper instance is shared by the tint calls here, the menu lambda's dialogs and
        // the wallpaper calls at the end.
        Norse helper = new Norse();

        // Set behavior of Navigation drawer
        navigationView = findViewById(R.id.navigation_view);

        // The scroll bar and tint are applied only if the view was found.
        if (navigationView != null) {

            // Hide the scroll bar
            navigationView.setVerticalScrollBarEnabled(false);

            // Make sure the navigation bar matches the wallpaper color
            helper.setWallpaperWithNavigationBarTint(this, navigationView);
        }

        // Set behavior of Navigation drawer
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {

                    // Close drawer when item is tapped
                    drawerLayout.close();

                    // Choosing an alphabet switches currentRunePref and immediately draws a card
                    // from it, which in free mode uses one card of the count. The other three
                    // alphabet items are unchecked by hand, and returning true marks the tapped
                    // item as selected.
                    if (menuItem.getItemId() == R.id.drawer_runes_elder_futhark) {
                        currentRunePref = "Elder Futhark";
                        getRandomRune();
                        navigationView.getMenu().findItem(R.id.drawer_runes_younger_futhark).setChecked(false);
                        navigationView.getMenu().findItem(R.id.drawer_runes_anglo_saxon_futhorc).setChecked(false);
                        navigationView.getMenu().findItem(R.id.drawer_runes_ogham).setChecked(false);
                    }

                    // Same pattern for Younger Futhark: switch, draw, uncheck the other three
                    // alphabet entries.
                    if (menuItem.getItemId() == R.id.drawer_runes_younger_futhark) {
                        currentRunePref = "Younger Futhark";
                        getRandomRune();
                        navigationView.getMenu().findItem(R.id.drawer_runes_elder_futhark).setChecked(false);
                        navigationView.getMenu().findItem(R.id.drawer_runes_anglo_saxon_futhorc).setChecked(false);
                        navigationView.getMenu().findItem(R.id.drawer_runes_ogham).setChecked(false);
                    }

                    // Same pattern for the Anglo-Saxon set.
                    if (menuItem.getItemId() == R.id.drawer_runes_anglo_saxon_futhorc) {
                        currentRunePref = "Anglo-Saxon";
                        getRandomRune();
                        navigationView.getMenu().findItem(R.id.drawer_runes_elder_futhark).setChecked(false);
                        navigationView.getMenu().findItem(R.id.drawer_runes_younger_futhark).setChecked(false);
                        navigationView.getMenu().findItem(R.id.drawer_runes_ogham).setChecked(false);
                    }

                    // Same pattern for Ogham.
                    if (menuItem.getItemId() == R.id.drawer_runes_ogham) {
                        currentRunePref = "Ogham";
                        getRandomRune();
                        navigationView.getMenu().findItem(R.id.drawer_runes_elder_futhark).setChecked(false);
                        navigationView.getMenu().findItem(R.id.drawer_runes_younger_futhark).setChecked(false);
                        navigationView.getMenu().findItem(R.id.drawer_runes_anglo_saxon_futhorc).setChecked(false);
                    }

                    // Builds a reference list of every name and character, grouped by alphabet, as
                    // lines of the form "name - character". Variant shapes are joined with ", or
                    // ". The list has to be kept in sync with the arrays and name branches above
                    // by hand.
                    if (menuItem.getItemId() == R.id.drawer_runes_help) {
                        /*Elder Futhark runes*/
                        String msg = "Elder Futhark runes:\n";
                        msg += "Algiz - ᛉ\n";
                        msg += "Ansuz - ᚨ\n";
                        msg += "Berkanan - ᛒ\n";
                        msg += "Dagaz - ᛞ\n";
                        msg += "Ehwaz - ᛖ\n";
                        msg += "Īhwaz - ᛇ\n";
                        msg += "Fehu - ᚠ\n";
                        msg += "Gebō - ᚷ\n";
                        msg += "Hagalaz - ᚺ\n";
                        msg += "Ingwaz - ᛜ\n";
                        msg += "Īsaz - ᛁ\n";
                        msg += "Jēra - ᛃ\n";
                        msg += "Kaunan - ᚲ\n";
                        msg += "Laguz - ᛚ\n";
                        msg += "Mannaz - ᛗ\n";
                        msg += "Naudiz - ᚾ\n";
                        msg += "Ōþala - ᛟ\n";
                        msg += "Perþ - ᛈ\n";
                        msg += "Raidō - ᚱ\n";
                        msg += "Sōwilō - ᛊ\n";
                        msg += "Þurisaz - ᚦ\n";
                        msg += "Tīwaz - ᛏ\n";
                        msg += "Ūruz - ᚢ\n";
                        msg += "Wunjō - ᚹ\n";

                        /*Younger Futhark runes*/
                        msg += "\nYounger Futhark runes:\n";
                        msg += "Fé - ᚠ\n";
                        msg += "Úr - ᚢ\n";
                        msg += "Þurs - ᚦ\n";
                        msg += "Áss, or \u01EA\u0301ss - ᚬ\n";
                        msg += "Reið - ᚱ\n";
                        msg += "Kaun - ᚴ\n";
                        msg += "Hagall - ᚼ\n";
                        msg += "Nauðr - ᚾ, or ᚿ\n";
                        msg += "Ísa, or Íss - ᛁ\n";
                        msg += "Ár - ᛅ, or ᛆ\n";
                        msg += "Sól - ᛋ, or ᛌ\n";
                        msg += "Týr - ᛏ, or ᛐ\n";
                        msg += "Björk - ᛒ\n";
                        msg += "Maðr - ᛘ\n";
                        msg += "Lögr - ᛚ\n";
                        msg += "Yr - ᛦ\n";

                        /*Anglo-Saxon Futhorc runes*/
                        msg += "\nAnglo-Saxon Futhorc:\n";
                        msg += "Feoh - ᚠ\n";
                        msg += "Ūr - ᚢ\n";
                        msg += "Þorn - ᚦ\n";
                        msg += "Ōs - ᚩ\n";
                        msg += "Rād - ᚱ\n";
                        msg += "Cēn - ᚳ\n";
                        msg += "Gyfu - ᚷ\n";
                        msg += "Wynn - ᚹ\n";
                        msg += "Hægl - ᚻ\n";
                        msg += "Nēod - ᚾ\n";
                        msg += "Īs - ᛁ\n";
                        msg += "Gēar - ᛡ, or ᛄ\n";
                        msg += "Īw - ᛇ\n";
                        msg += "Peorð - ᛈ\n";
                        msg += "Eolh - ᛉ\n";
                        msg += "Sigel - ᛋ, or ᚴ\n";
                        msg += "Tīw - ᛏ\n";
                        msg += "Beorc - ᛒ\n";
                        msg += "Eh - ᛖ\n";
                        msg += "Mann - ᛗ\n";
                        msg += "Lagu - ᛚ\n";
                        msg += "Ing - ᛝ\n";
                        msg += "Dæg - ᛞ\n";
                        msg += "Ēðel - ᛟ\n";
                        msg += "Āc - ᚪ\n";
                        msg += "Æsc - ᚫ\n";
                        msg += "Ēar - ᛠ\n";
                        msg += "Ȳr - ᚣ\n";

                        /*Ogham*/
                        msg += "\nOgham:\n";
                        msg += "Beith - ᚁ\n";
                        msg += "Luis - ᚂ\n";
                        msg += "Fearn - ᚃ\n";
                        msg += "Sail - ᚄ\n";
                        msg += "Muin - ᚋ\n";
                        msg += "Gort - ᚌ\n";
                        msg += "nGéadal - ᚍ\n";
                        msg += "Straif - ᚎ\n";
                        msg += "Nion - ᚅ\n";
                        msg += "Ruis - ᚏ\n";
                        msg += "Uath - ᚆ\n";
                        msg += "Dair - ᚇ\n";
                        msg += "Tinne - ᚈ\n";
                        msg += "Coll - ᚉ\n";
                        msg += "Ceirt - ᚊ\n";
                        msg += "Ailm - ᚐ\n";
                        msg += "Onn - ᚑ\n";
                        msg += "Úr - ᚒ\n";
                        msg += "Eadhadh - ᚓ\n";
                        msg += "Iodhadh - ᚔ\n";
                        msg += "Éabhadh - ᚕ\n";
                        msg += "Ór - ᚖ\n";
                        msg += "Uilleann - ᚗ\n";
                        msg += "Ifín - ᚘ\n";
                        msg += "Eamhancholl - ᚙ\n";
                        msg += "Peith - ᚚ\n";

                        // Shows the list in the helper's dialog with "Help" as the title and the
                        // feedback and dismiss labels from string resources.
                        helper.customDialog(this, "Help", msg + "", getString(R.string.feedback), getString(R.string.dismiss), "");
                    }

                    if (menuItem.getItemId() == R.id.drawer_more_timer) {
                        // Reuses the timer's long-press listener, so the drawer item and a long
                        // press on the timer both open the same duration dialog.
                        timer.performLongClick();
                    }


                    if (menuItem.getItemId() == R.id.drawer_more_more) {

                        // Open the website in a browser
                        Uri webpage = Uri.parse("https://runes-app.example");
                        // An ACTION_VIEW intent with a web URI lets the system choose an app,
                        // usually a browser, to open the page.
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(myIntent);
                    }

                    if (menuItem.getItemId() == R.id.drawer_more_feedback) {
                        // Feedback is handed to the helper's chat options dialog, with this
                        // activity as context.
                        helper.showChatOptionsDialog(this);
                    }
                    // Returning true for every item makes whichever item was tapped appear
                    // selected, including non-alphabet ones.
                    return true;
                });

        RelativeLayout rl = findViewById(R.id.relativeLayoutFlashcards);

        //Set wallpaper and make sure statusbar matches the wallpaper color
        helper.setWallpaperWithStatusBarTint(this, rl, null);
        // The screen's root layout gets the wallpaper plus the status bar and navigation bar
        // tints.
        helper.setWallpaperWithNavigationBarTint(this, rl);
    }

    /**
     * Touch coordinates, in pixels relative to the card, saved between ACTION_DOWN and ACTION_UP.
     */
    private float downX, downY, upX, upY;
    /**
     * Minimum travel in pixels for a move to count as a swipe. Shorter moves just return the card
     * to upright.
     */
    private int min_distance = 250;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.v = v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Tilts the card 5 degrees over 50 ms as feedback that it was grabbed. Horizontal
                // swipes undo the tilt at the end of the exit animation.
                v.animate().rotation(-5)
                        .alpha(1)
                        .setDuration(50)
                        .setListener(null);
                downX = event.getX();
                downY = event.getY();
                // Returning true for ACTION_DOWN makes the card the target of the gesture, so the
                // later ACTION_UP reaches this listener.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                // Deltas are start minus end, so a negative deltaX means the finger moved right.
                // For example, down at x=100 and up at x=500 gives deltaX = -400; if |deltaY| is
                // smaller and 400 > 250, the gesture counts as a left-to-right swipe.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // Below the threshold, the horizontal branch only straightens the card and
                    // reports the event as unhandled.
                    if (Math.abs(deltaX) > min_distance) {
                        // left or right
                        if (deltaX < 0) {
                            onLeftToRightSwipe();
                            return true;
                        }
                        if (deltaX > 0) {
                            onRightToLeftSwipe();
                            return true;
                        }
                    } else {
                        // Straightens the card after a short horizontal move so the tilt from
                        // ACTION_DOWN does not stay.
                        v.animate().rotation(0)
                                .alpha(1)
                                .setDuration(50)
                                .setListener(null);
                        return false;
                    }
                } else {
                    // Vertical gestures straighten the card first, because the vertical swipe
                    // handlers are empty and would not do it.
                    v.animate().rotation(0)
                            .alpha(1)
                            .setDuration(50)
                            .setListener(null);
                    if (Math.abs(deltaY) > min_distance) {
                        // top or down
                        if (deltaY < 0) {
                            // A negative deltaY means the finger moved down the screen.
                            onTopToBottomSwipe();
                            return true;
                        }
                        if (deltaY > 0) {
                            onBottomToTopSwipe();
                            return true;
                        }
                    } else {
                        return false;
                    }
                }
                // Reached only when the dominant delta is exactly zero, in which case neither
                // direction branch returns.
                return false;
            }
        }
        return false;
    }

    /**
     * Slides the card right by its own width over 300 ms. When that ends, it hides the card, moves
     * it to the left side, and draws a new character. At 600 ms, it shows the card and slides it
     * back to centre.
     */
    public void onLeftToRightSwipe() {
        TextView tv1 = findViewById(R.id.tv1);
        // Recording the current character first makes the draw below avoid showing the same one
        // again.
        previousRune = tv1.getText().toString();
        CardView rl = findViewById(R.id.cardView1);
        // Cancelling any running animation keeps a quick second swipe or timer advance from mixing
        // with the previous one.
        rl.clearAnimation();
        rl.animate()
                .translationX((float) rl.getWidth())
                .alpha(1)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                                 @Override
                                 public void onAnimationEnd(Animator animation) {
                                     // Clears the grab tilt while the card is off-screen, so the
                                     // returning card is upright.
                                     rl.setRotation(0);
                                     // Hidden before repositioning, so the jump to the opposite
                                     // side is not visible.
                                     rl.setVisibility(View.GONE);
                                     rl.clearAnimation();
                                     // Moves the hidden card to the left edge over 300 ms, so it
                                     // can come back in from the side opposite its exit.
                                     rl.animate()
                                             .translationX(-((float) rl.getWidth()))
                                             .alpha(1)
                                             .setDuration(duration)
                                             .setListener(null);
                                     // The new character and blurred name are set while the card
                                     // is hidden.
                                     getRandomRune();
                                     super.onAnimationEnd(animation);
                                 }

                                 @Override
                                 public void onAnimationStart(Animator animation) {
                                     super.onAnimationStart(animation);
                                 }
                             }
                );
        // Posted when the swipe starts, so it runs 600 ms later: 300 ms of exit plus 300 ms of
        // repositioning. Then the card becomes visible and slides to centre.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            rl.setVisibility(View.VISIBLE);
            rl.clearAnimation();
            rl.animate()
                    .translationX(0)
                    .alpha(1)
                    .setDuration(duration)
                    .setListener(null);
        }, duration * 2);
    }

    /**
     * Mirror of onLeftToRightSwipe: exits to the left, comes back from the right. The timer's
     * onFinish also uses this path.
     */
    public void onRightToLeftSwipe() {
        TextView tv1 = findViewById(R.id.tv1);
        // Same purpose as in the left-to-right handler: blocks an immediate repeat of the current
        // character.
        previousRune = tv1.getText().toString();
        CardView rl = findViewById(R.id.cardView1);
        rl.clearAnimation();
        rl.animate()
                .translationX(-((float) rl.getWidth()))
                .alpha(1)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                                 @Override
                                 public void onAnimationEnd(Animator animation) {
                                     rl.setRotation(0);
                                     rl.setVisibility(View.GONE);
                                     rl.clearAnimation();
                                     // Puts the hidden card past the right edge, so it returns
                                     // from that side.
                                     rl.animate()
                                             .translationX((float) rl.getWidth())
                                             .alpha(1)
                                             .setDuration(duration)
                                             .setListener(null);
                                     getRandomRune();
                                     super.onAnimationEnd(animation);
                                 }

                                 @Override
                                 public void onAnimationStart(Animator animation) {
                                     super.onAnimationStart(animation);
                                 }
                             }
                );
        // Same 600 ms reveal as the other direction. The timer's restart is posted with the same
        // delay, so both happen together.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            rl.setVisibility(View.VISIBLE);
            rl.clearAnimation();
            rl.animate()
                    .translationX(0)
                    .alpha(1)
                    .setDuration(duration)
                    .setListener(null);
        }, duration * 2);
    }

    /**
     * Vertical swipes are detected, but these two handlers do nothing; onTouch has already
     * straightened the card.
     */
    public void onTopToBottomSwipe() {
    }

    public void onBottomToTopSwipe() {
    }

    /*
     * Custom Dialog List
     **/
    @SuppressWarnings("ConstantConditions")
    public void customDialogListFlashcardsDuration(Context context) {
        // Builds a full-screen, dimmed, title-less dialog with three duration buttons. Each button
        // sets preferredTimerDuration, stops a running countdown, resets the timer label and
        // closes the dialog.
        final Dialog dialog = new Dialog(context, R.style.AlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps both close the dialog without changing the duration.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.activity_custom_dialog_list_flashcards_duration);
        // A transparent window background lets the custom layout draw its own edges and wallpaper.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Dims the activity behind the dialog to 40 percent.
        dialog.getWindow().setDimAmount(.4f);
        // A copy of the window attributes widened to match parent in both directions. It is
        // applied only after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        TextView mDialogNo = dialog.findViewById(R.id.activity_custom_dialog_negative_textView_button);
        TextView mDialogOk = dialog.findViewById(R.id.activity_custom_dialog_positive_textView_button);
        LinearLayout llAll = dialog.findViewById(R.id.activity_custom_dialog_parent_linearLayout);
        AppCompatButton activity_custom_dialog_appCompatButton_3000ms = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_3000ms);
        AppCompatButton activity_custom_dialog_appCompatButton_5000ms = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_5000ms);
        AppCompatButton activity_custom_dialog_appCompatButton_10000ms = dialog.findViewById(R.id.activity_custom_dialog_appCompatButton_10000ms);

        // Picks 3 seconds. A running countdown is stopped rather than restarted, so the new length
        // applies from the next tap on the timer.
        activity_custom_dialog_appCompatButton_3000ms.setOnClickListener(view -> {
            preferredTimerDuration = 3000;
            // Cancelling under the flag ensures the timer exists, and clearing the flag also stops
            // any restart already posted from onFinish.
            if (isTimerStarted) {
                isTimerStarted = false;
                countDownTimer.cancel();
            }
            timer.setText(
                    Norse.fromHtml(preferredTimerDuration / 1000 + "<small>s</small>")
            );
            if (MainActivity.isDarkMode) {
                timer.setTextColor(ContextCompat.getColor(timer.getContext(), R.color.white));
            }
            else{
                timer.setTextColor(ContextCompat.getColor(timer.getContext(), R.color.black));
            }
            dialog.dismiss();
        });

        // Same handling for 5 seconds, the starting value.
        activity_custom_dialog_appCompatButton_5000ms.setOnClickListener(view -> {
            preferredTimerDuration = 5000;
            if (isTimerStarted) {
                isTimerStarted = false;
                countDownTimer.cancel();
            }
            timer.setText(
                    Norse.fromHtml(preferredTimerDuration / 1000 + "<small>s</small>")
            );
            if (MainActivity.isDarkMode) {
                timer.setTextColor(ContextCompat.getColor(timer.getContext(), R.color.white));
            }
            else{
                timer.setTextColor(ContextCompat.getColor(timer.getContext(), R.color.black));
            }
            dialog.dismiss();
        });

        // Same handling for 10 seconds. The label then reads "10s".
        activity_custom_dialog_appCompatButton_10000ms.setOnClickListener(view -> {
            preferredTimerDuration = 10000;
            if (isTimerStarted) {
                isTimerStarted = false;
                countDownTimer.cancel();
            }
            timer.setText(
                    Norse.fromHtml(preferredTimerDuration / 1000 + "<small>s</small>")
            );
            if (MainActivity.isDarkMode) {
                timer.setTextColor(ContextCompat.getColor(timer.getContext(), R.color.white));
            }
            else{
                timer.setTextColor(ContextCompat.getColor(timer.getContext(), R.color.black));
            }
            dialog.dismiss();
        });

        // The two text buttons and a tap on the outer layout only dismiss the dialog and leave the
        // duration as it was.
        mDialogNo.setOnClickListener(view -> dialog.dismiss());

        mDialogOk.setOnClickListener(view -> dialog.dismiss());

        llAll.setOnClickListener(view -> dialog.dismiss());

        RelativeLayout relativeLayout = dialog.findViewById(R.id.activity_custom_dialog_relativeLayout);

        //Set wallpaper and make sure statusbar matches the wallpaper color
        Norse helper = new Norse();
        // The helper tints the dialog's layout to match the wallpaper, as the drawer and main
        // screen do.
        helper.setWallpaperDialogTint(context, relativeLayout, dialog);
        helper.setWallpaperWithStatusBarTint(context, relativeLayout, dialog);

        // setNavigationBarColor and setStatusBarColor exist only from API 21, hence the version
        // check before making both bars transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            dialog.getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }

        dialog.show();
        // The widened attributes are set after show(), so the dialog window uses the full-screen
        // size and centred gravity.
        dialog.getWindow().setAttributes(lp);
        //Lastly, vibrate the device
        helper.vibrate(context);
    }
}
