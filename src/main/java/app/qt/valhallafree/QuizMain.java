/*
 * Runs one five-question quiz course on an Android screen. Hearts, rune stones and the player's
 * level are kept in shared preferences and mirrored by static String fields on MainActivity.
 * onCreate parses those counters, picks the course and calls getQuizLevel for section "0", while
 * getTimerLogic starts a one-second tick. Each getQuizLevel call fills the screen with one
 * question and six options and wires the check button. The button scores the pick, may take a
 * heart, and after two 400 ms delays calls getQuizLevel for the next section. Section "5" holds no
 * question: it saves the rewards and opens QuizResults.
 */
package app.qt.valhallafree;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the per-run state that onCreate, getQuizLevel, the option and check lambdas and the timer
 * all share. Every one of these callbacks runs on the main looper, so these plain fields are read
 * and written from a single thread.
 */
public class QuizMain extends AppCompatActivity {

    /**
     * True from onCreate until onDestroy. getTimerLogic reads it before posting each tick, so
     * clearing it ends the chain after at most one more pending tick has run.
     */
    AtomicBoolean isLooping;

    /**
     * Stored rune stone total as parsed in onCreate. Rewards are added to it and written back to
     * preferences as a String.
     */
    int quizRuneStonesCount = 0;
    /**
     * The player's unlocked level, kept apart from the course being played: finishing a course
     * equal to it advances it, and a course below it counts as practice.
     */
    int quizLevelCount = 0;
    /**
     * Hearts left. When it is zero, getQuizLevel loads no question, and each wrong answer takes
     * one away.
     */
    int quizHeartsCount = 0;
    /**
     * Starts at 1 so the bar shows the first question as soon as the screen opens. Every move to a
     * new section adds one.
     */
    int quizCurrentProgress = 1;
    /**
     * Rune stones won in this run: one per correct answer. It is replaced by exactly 1 on a
     * practice course when section "5" is reached, and reset to 0 after being saved.
     */
    int runestonesEarned = 0;
    /**
     * Level cap: the stored level only advances while the finished course number is below 15, so
     * the highest level ever written is 15.
     */
    int maxQuizCount = 15;
    /**
     * Elapsed time kept by getTimerLogic as whole minutes plus seconds from 0 to 59. Both are
     * zeroed once the results are saved.
     */
    int quizMinute = 0;
    int quizSecond = 0;
    /**
     * Adds 20 per correct answer, so five questions give a percentage from 0 to 100 without any
     * division.
     */
    int quizAccuracy = 0;

    /**
     * Set by an option tap and cleared when a new question loads or after a check. The check only
     * scores the pick while this is true.
     */
    boolean isAnswerSelected = false;
    boolean isQuizFinished = false;

    TextView textViewTitle;
    TextView textViewDescription;
    /**
     * Receives correctAnswer for each question, so the check compares two view texts rather than
     * local strings.
     */
    TextView textViewAnswer;
    /**
     * Holds the text of the tapped option. The check button reads it back, compares it with
     * textViewAnswer, then clears it.
     */
    TextView textViewUserAnswer;
    /**
     * Last option highlighted, so the next tap can reset its background. After a new question
     * loads it may still refer to an option that has been removed from the rows.
     */
    TextView textViewPreviousSelected;
    LinearLayout linearLayout1;
    LinearLayout linearLayout2;
    AppCompatButton appCompatButtonCheck;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_main);

        //Get Stored variables again
        MainActivity.prefs = this.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The editor is created once here and reused for every save in this run. Each save ends
        // with apply, which updates the in-memory preferences at once and writes to disk in the
        // background.
        MainActivity.editor = MainActivity.prefs.edit();

        //Get Stored variables again
        MainActivity.currentWallpaper = MainActivity.prefs.getString("currentWallpaper", "");
        // Both fall back to an empty String when nothing has been stored.
        MainActivity.customThemeColourHex = MainActivity.prefs.getString("customThemeColourHex", "");

        //Initialize Norse
        Norse norse = new Norse();

        ImageButton imageButton = findViewById(R.id.back_button_imageView);
        // The back arrow and the system back press both go to onCloseSettings, which opens
        // QuizHome.
        imageButton.setOnClickListener(view -> onCloseSettings());

        //Do logic
        isQuizFinished = false;
        // A fresh flag for each creation, turned on before getTimerLogic is first called below.
        // The timer would not start if it were false.
        isLooping = new AtomicBoolean(false);
        isLooping.set(true);

        // The MainActivity counters are Strings. An empty one means never stored and counts as 0;
        // any other text goes through Integer.parseInt, which throws NumberFormatException if it
        // is not a whole number.
        if (MainActivity.quizRuneStones.isEmpty()) {
            quizRuneStonesCount = 0;
        } else {
            quizRuneStonesCount = Integer.parseInt(MainActivity.quizRuneStones);
        }

        // Same empty-means-zero rule, applied to the player's level.
        if (MainActivity.quizLevel.isEmpty()) {
            quizLevelCount = 0;
        } else {
            quizLevelCount = Integer.parseInt(MainActivity.quizLevel);
        }
        // quizCurrentChosenLevel is a one-shot choice of the course to run. It is read once and then
        // cleared, so the next launch runs the course at quizLevel. quizLevelCount stays the
        // player's level, which tells a practised course from the current one.
        int chosenLevel = quizLevelCount;
        if (!MainActivity.prefs.getString("quizCurrentChosenLevel", "").isEmpty()) {
            chosenLevel = Integer.parseInt(MainActivity.prefs.getString("quizCurrentChosenLevel", ""));
            MainActivity.editor.putString("quizCurrentChosenLevel", "");
            MainActivity.editor.apply();
        }

        // Hearts are parsed before the first question loads because getQuizLevel refuses to load
        // one when the count is 0.
        if (MainActivity.quizHearts.isEmpty()) {
            quizHeartsCount = 0;
        } else {
            quizHeartsCount = Integer.parseInt(MainActivity.quizHearts);
        }

        TextView textView = findViewById(R.id.activity_quiz_heart_textView);
        // Shows the starting heart count. The wrong-answer branch looks this view up again by id
        // to update it.
        textView.setText(String.valueOf(quizHeartsCount));

        progressBar = findViewById(R.id.activity_quiz_main_progressBar);
        progressBar.setProgress(quizCurrentProgress);

        // TAG comes from the static import of ContentValues, so these log lines share that class's
        // tag.
        Log.d(TAG, "showQuizMainDialogLevel: " + quizLevelCount);

        //Get quiz views
        linearLayout1 = findViewById(R.id.activity_quiz_main_options_linearLayout1);
        linearLayout2 = findViewById(R.id.activity_quiz_main_options_linearLayout2);
        textViewTitle = findViewById(R.id.activity_quiz_main_title_textView);
        textViewDescription = findViewById(R.id.activity_quiz_main_description_textView);
        textViewAnswer = findViewById(R.id.activity_quiz_main_answer_textView);
        textViewUserAnswer = findViewById(R.id.activity_quiz_main_user_answer_textView);
        // All of these views must be bound before getQuizLevel runs, because it writes to each of
        // them straight away.
        appCompatButtonCheck = findViewById(R.id.activity_quiz_main_check_appCompatButton);

        // Starts the course at section "0". chosenLevel becomes the category that picks the
        // question tables, while quizLevelCount stays the level used for rewards and unlocking.
        getQuizLevel(QuizMain.this, "0", chosenLevel);

        //Run timer
        getTimerLogic(QuizMain.this);

        //Get colour of elements
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only the explicit day and night modes recolour the system bars; any other mode keeps the
        // theme's colours. The two status bar branches set the same colour, and nothing is set
        // below API 21.
        switch (currentNightMode) {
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
        }

        //Get minor UI elements ready for wallpaper setup
        RelativeLayout relativeLayout = findViewById(R.id.quizParentRelativeLayout);
        CardView toolbar = findViewById(R.id.toolbar);

        //Get background ready
        norse.setWallpaperWithNavigationBarTint(QuizMain.this, relativeLayout);
        // Wallpaper setup runs after the bar colours above, so whatever these helper calls apply
        // to the bars comes last.
        norse.setWallpaperWithStatusBarTint(QuizMain.this, toolbar, null);

        // Enabled from the start, this callback takes over the back press so it opens QuizHome
        // instead of running the default back handling.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onCloseSettings();
            }
        };

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);

    }

    /**
     * Loads section quizSection of course category onto the screen, or ends the course when the
     * section is "5". The texts are chosen by matching both numbers against literal tables. A
     * section or category with no entry leaves every string empty, which yields six blank options.
     * Each call rebuilds the option views and replaces the check button's listener, so the button
     * always scores the latest question.
     */
    public void getQuizLevel(Context context, String quizSection, int category) {

        // A new helper is made for each question, and the check listener captures it for
        // vibration.
        Norse norse = new Norse();
        // These defaults stay empty unless a table entry below matches both category and section.
        String correctAnswer = "";
        String titleText = "";
        String description = "";
        String optionA = "";
        String optionB = "";
        String optionC = "";
        String optionD = "";
        String optionE = "";
        String optionF = "";

        // With no hearts, nothing is loaded: QuizHome is opened and a toast explains why. This
        // test runs on every section, but a wrong answer that brings hearts to 0 finishes the
        // screen before the next section is asked for.
        if (quizHeartsCount == 0) {
            onCloseSettings();
            Messages.customToast(context, "You have no Hearts left, buy some more or come back tomorrow to try again", 0);
        } else {
            // An empty section is read as the first one.
            if (quizSection.isEmpty()) {
                quizSection = "0";
            }

            Log.d(TAG, "getQuizLevel: " + quizSection);

            // Cleared so that a pick made on the previous question cannot be scored against this
            // one.
            isAnswerSelected = false;

            //Goddesses
            if (category == 0) {

                // The category blocks are separate ifs, each with sections "0" to "4", and only
                // the one matching category assigns anything. The check compares text exactly, so
                // correctAnswer must equal one option character for character, diacritics
                // included. Category 0 compares through this copy; the other categories test
                // quizSection directly, with the same result.
                String chosenLevel = quizSection;
                if (chosenLevel.equals("0")) {
                    correctAnswer = "Skaði";
                    titleText = "Guess the Goddess";
                    description = "She is associated with winter, loves no place more than the mountains, and once had a relationship with the sea god Njǫrðr.";
                    optionA = "Skaði";
                    optionB = "Iðunn";
                    optionC = "Jǫrð";
                    optionD = "Urðr";
                    optionE = "Þrúðr";
                    optionF = "Angrboða";
                }

                if (chosenLevel.equals("1")) {
                    correctAnswer = "Freyja";
                    titleText = "Guess the Goddess";
                    description = "Her name translates to Lady, she is also associated with love and owns the cloak of feathers - allowing its wearer to fly the skies.";
                    optionA = "Freyja";
                    optionB = "Urðr";
                    optionC = "Þrúðr";
                    optionD = "Iðunn";
                    optionE = "Jǫrð";
                    optionF = "Skaði";
                }

                if (chosenLevel.equals("2")) {
                    correctAnswer = "Jǫrð";
                    titleText = "Guess the Goddess";
                    description = "She is the earth, once partner of Óðinn, and is the mother of the strongest god.";
                    optionA = "Þrúðr";
                    optionB = "Skaði";
                    optionC = "Freyja";
                    optionD = "Jǫrð";
                    optionE = "Iðunn";
                    optionF = "Urðr";
                }

                if (chosenLevel.equals("3")) {
                    correctAnswer = "Sif";
                    titleText = "Guess the Goddess";
                    description = "None is more fair-haired than this goddess, attracting even the strongest of gods, associated with earth and sadly victim to a tragic joke involving such hair to be removed.";
                    optionA = "Iðunn";
                    optionB = "Angrboða";
                    optionC = "Jǫrð";
                    optionD = "Urðr";
                    optionE = "Þrúðr";
                    optionF = "Sif";
                }

                if (chosenLevel.equals("4")) {
                    correctAnswer = "Þrúðr";
                    titleText = "Guess the Goddess";
                    description = "She is perhaps one of the strongest goddesses, a gift likely passed down from her father - one of the strongest gods.";
                    optionA = "Jǫrð";
                    optionB = "Urðr";
                    optionC = "Skaði";
                    optionD = "Iðunn";
                    optionE = "Freyja";
                    optionF = "Þrúðr";
                }

            }

            //Gods
            if (category == 1) {
                if (quizSection.equals("0")) {
                    correctAnswer = "Baldr";
                    titleText = "Guess the God";
                    description = "A son of Óðinn, owns a grand ship called Hringhorni, and is invincible to everything except mistletoe.";
                    optionA = "Óðinn";
                    optionB = "Baldr";
                    optionC = "Njǫrðr";
                    optionD = "Mímir";
                    optionE = "Týr";
                    optionF = "Hǫðr";
                }

                if (quizSection.equals("1")) {
                    correctAnswer = "Óðinn";
                    titleText = "Guess the God";
                    description = "This god is known to wield a spear, often seek knowledge, and has two wolves named Geri and Freki.";
                    optionA = "Týr";
                    optionB = "Hǫðr";
                    optionC = "Mímir";
                    optionD = "Njǫrðr";
                    optionE = "Óðinn";
                    optionF = "Baldr";
                }

                if (quizSection.equals("2")) {
                    correctAnswer = "Týr";
                    titleText = "Guess the God";
                    description = "Once friend to a giant wolf, this god is one of the bravest despite being one-handed, he is also destined to fight Garm.";
                    optionA = "Njǫrðr";
                    optionB = "Þórr";
                    optionC = "Óðinn";
                    optionD = "Týr";
                    optionE = "Hǫðr";
                    optionF = "Mímir";
                }

                if (quizSection.equals("3")) {
                    correctAnswer = "Þórr";
                    titleText = "Guess the God";
                    description = "Associated with storms, and strength, this god protects all humankind with his mighty hammer.";
                    optionA = "Mímir";
                    optionB = "Hǫðr";
                    optionC = "Óðinn";
                    optionD = "Óðr";
                    optionE = "Þórr";
                    optionF = "Njǫrðr";
                }

                if (quizSection.equals("4")) {
                    correctAnswer = "Njǫrðr";
                    titleText = "Guess the God";
                    description = "This god sleeps among the gulls, while the ocean waves batters his home in Nóatún.";
                    optionA = "Þórr";
                    optionB = "Óðr";
                    optionC = "Óðinn";
                    optionD = "Hǫðr";
                    optionE = "Mímir";
                    optionF = "Njǫrðr";
                }

            }

            //Creatures
            if (category == 2) {
                // In course 2, sections "1" and "2" share the answer Fenrisúlfr but give different
                // clues.
                if (quizSection.equals("0")) {
                    correctAnswer = "Níðhǫggr";
                    titleText = "Guess the Creature";
                    description = "This creature is a dragon, one that gnaws at the roots of the world tree.";
                    optionA = "Fenrisúlfr";
                    optionB = "Skǫll";
                    optionC = "Fáfnir";
                    optionD = "Jǫrmungandr";
                    optionE = "Sæhrímnir";
                    optionF = "Níðhǫggr";
                }

                if (quizSection.equals("1")) {
                    correctAnswer = "Fenrisúlfr";
                    titleText = "Guess the Creature";
                    description = "This creature was once fed and befriended by the god Týr.";
                    optionA = "Fáfnir";
                    optionB = "Skǫll";
                    optionC = "Fenrisúlfr";
                    optionD = "Sæhrímnir";
                    optionE = "Jǫrmungandr";
                    optionF = "Níðhǫggr";
                }

                if (quizSection.equals("2")) {
                    correctAnswer = "Fenrisúlfr";
                    titleText = "Guess the Creature";
                    description = "This is the most fierce creature of all Norse beasts, bound by chain, and once broken free will aid in the all-fathers end.";
                    optionA = "Svaðilfari";
                    optionB = "Sæhrímnir";
                    optionC = "Jǫrmungandr";
                    optionD = "Fáfnir";
                    optionE = "Skǫll";
                    optionF = "Fenrisúlfr";
                }

                if (quizSection.equals("3")) {
                    correctAnswer = "Jǫrmungandr";
                    titleText = "Guess the Creature";
                    description = "This creature is a giant serpent, so large it grasps its own tail, it is also a child of Loki.";
                    optionA = "Sæhrímnir";
                    optionB = "Svaðilfari";
                    optionC = "Jǫrmungandr";
                    optionD = "Skǫll";
                    optionE = "Fáfnir";
                    optionF = "Eikþyrnir";
                }

                if (quizSection.equals("4")) {
                    correctAnswer = "Svaðilfari";
                    titleText = "Guess the Creature";
                    description = "Father to Sleipnir, this powerful horse was owned by the Jǫtunn who helped build the walls around Asgard.";
                    optionA = "Skǫll";
                    optionB = "Jǫrmungandr";
                    optionC = "Svaðilfari";
                    optionD = "Sæhrímnir";
                    optionE = "Eikþyrnir";
                    optionF = "Fáfnir";
                }

            }

            //Creatures
            if (category == 3) {
                // Course 3 reuses the creature title and many of course 2's option names, but its
                // answers differ.
                if (quizSection.equals("0")) {
                    correctAnswer = "Fáfnir";
                    titleText = "Guess the Creature";
                    description = "This creature is a dragon, one who guards glittering gold and treasures until slain.";
                    optionA = "Fenrisúlfr";
                    optionB = "Skǫll";
                    optionC = "Fáfnir";
                    optionD = "Jǫrmungandr";
                    optionE = "Sæhrímnir";
                    optionF = "Níðhǫggr";
                }

                if (quizSection.equals("1")) {
                    correctAnswer = "Sæhrímnir";
                    titleText = "Guess the Creature";
                    description = "This pig is eaten every night in Valhalla, and brought to back shortly after.";
                    optionA = "Fenrisúlfr";
                    optionB = "Skǫll";
                    optionC = "Fáfnir";
                    optionD = "Jǫrmungandr";
                    optionE = "Sæhrímnir";
                    optionF = "Níðhǫggr";
                }

                if (quizSection.equals("2")) {
                    correctAnswer = "Heiðrún";
                    titleText = "Guess the Creature";
                    description = "This creature is a female goat, living on top of Valhalla, streaming mead into a large cauldron.";
                    optionA = "Svaðilfari";
                    optionB = "Sæhrímnir";
                    optionC = "Jǫrmungandr";
                    optionD = "Heiðrún";
                    optionE = "Skǫll";
                    optionF = "Fenrisúlfr";
                }

                if (quizSection.equals("3")) {
                    correctAnswer = "Eikþyrnir";
                    titleText = "Guess the Creature";
                    description = "This large stag resides on top of Valhalla, providing water from its horns.";
                    optionA = "Sæhrímnir";
                    optionB = "Svaðilfari";
                    optionC = "Jǫrmungandr";
                    optionD = "Skǫll";
                    optionE = "Fáfnir";
                    optionF = "Eikþyrnir";
                }

                if (quizSection.equals("4")) {
                    correctAnswer = "Tanngnjóstr";
                    titleText = "Guess the Creature";
                    description = "This is the name of one of the goats which helps to pull the chariot of the god Þórr.";
                    optionA = "Skǫll";
                    optionB = "Jǫrmungandr";
                    optionC = "Tanngnjóstr";
                    optionD = "Sæhrímnir";
                    optionE = "Eikþyrnir";
                    optionF = "Fáfnir";
                }

            }

            //Gods and Goddesses
            if (category == 4) {
                // Course 4 mixes gods and a goddess, so titleText is set for each entry rather
                // than once per course.
                if (quizSection.equals("0")) {
                    correctAnswer = "Bragi";
                    titleText = "Guess the God";
                    description = "Husband to Iðunn, skaldic god of poetry, he is also renowned for his wisdom.";
                    optionA = "Óðinn";
                    optionB = "Baldr";
                    optionC = "Hǫðr";
                    optionD = "Mímir";
                    optionE = "Bragi";
                    optionF = "Njǫrðr";
                }

                if (quizSection.equals("1")) {
                    correctAnswer = "Búri";
                    titleText = "Guess the God";
                    description = "Father of all gods, licked free from salty rime stones, and has a son Borr.";
                    optionA = "Týr";
                    optionB = "Óðinn";
                    optionC = "Mímir";
                    optionD = "Njǫrðr";
                    optionE = "Hǫðr";
                    optionF = "Búri";
                }

                if (quizSection.equals("2")) {
                    correctAnswer = "Eir";
                    titleText = "Guess the Goddess";
                    description = "She is associated with medical skills, protection, mercy, and sits on a hill called Lyfjaberg.";
                    optionA = "Jǫrð";
                    optionB = "Iðunn";
                    optionC = "Skaði";
                    optionD = "Urðr";
                    optionE = "Þrúðr";
                    optionF = "Eir";
                }

                if (quizSection.equals("3")) {
                    correctAnswer = "Óðr";
                    titleText = "Guess the God";
                    description = "Associated with the goddess Freyja, father of Hnoss, often leaves causing Freyja to weep tears of gold.";
                    optionA = "Mímir";
                    optionB = "Þórr";
                    optionC = "Óðinn";
                    optionD = "Óðr";
                    optionE = "Hǫðr";
                    optionF = "Njǫrðr";
                }

                if (quizSection.equals("4")) {
                    correctAnswer = "Mímir";
                    titleText = "Guess the God";
                    description = "Renowned for his knowledge and wisdom, this god lives with no body.";
                    optionA = "Þórr";
                    optionB = "Óðr";
                    optionC = "Mímir";
                    optionD = "Hǫðr";
                    optionE = "Óðinn";
                    optionF = "Njǫrðr";
                }

            }

            //Gods
            if (category == 5) {

                if (quizSection.equals("0")) {
                    correctAnswer = "Forseti";
                    titleText = "Guess the God";
                    description = "God of law and justice, son of Baldr and Nanna.";
                    optionA = "Óðinn";
                    optionB = "Móði";
                    optionC = "Forseti";
                    optionD = "Mímir";
                    optionE = "Týr";
                    optionF = "Hǫðr";
                }

                if (quizSection.equals("1")) {
                    correctAnswer = "Freyr";
                    titleText = "Guess the God";
                    description = "This god also goes by the name Yngvi, and is associated with harvest and peace.";
                    optionA = "Búri";
                    optionB = "Hǫðr";
                    optionC = "Mímir";
                    optionD = "Njǫrðr";
                    optionE = "Óðinn";
                    optionF = "Freyr";
                }

                if (quizSection.equals("2")) {
                    correctAnswer = "Heimdall";
                    titleText = "Guess the God";
                    description = "The whitest of the gods, and watcher of the bridge Bifrǫst.";
                    optionA = "Njǫrðr";
                    optionB = "Þórr";
                    optionC = "Móði";
                    optionD = "Heimdall";
                    optionE = "Hǫðr";
                    optionF = "Búri";
                }

                if (quizSection.equals("3")) {
                    correctAnswer = "Hermóðr";
                    titleText = "Guess the God";
                    description = "This gods name means War-Spirit, he is a son of Óðinn and brother of Baldr, and is often considered the messenger of the gods.";
                    optionA = "Mímir";
                    optionB = "Hǫðr";
                    optionC = "Óðinn";
                    optionD = "Hermóðr";
                    optionE = "Víðarr";
                    optionF = "Njǫrðr";
                }

                if (quizSection.equals("4")) {
                    correctAnswer = "Njǫrðr";
                    titleText = "Guess the God";
                    description = "This god is associated with fishing, seafaring, wealth, and crop fertility.";
                    optionA = "Þórr";
                    optionB = "Óðr";
                    optionC = "Óðinn";
                    optionD = "Hǫðr";
                    optionE = "Mímir";
                    optionF = "Njǫrðr";
                }

            }

            //Gods
            if (category == 6) {

                if (quizSection.equals("0")) {
                    correctAnswer = "Hǫðr";
                    titleText = "Guess the God";
                    description = "This god once tricked by Loki, could not see for he was blind, and was son of Óðinn.";
                    optionA = "Óðinn";
                    optionB = "Baldr";
                    optionC = "Njǫrðr";
                    optionD = "Mímir";
                    optionE = "Týr";
                    optionF = "Hǫðr";
                }

                if (quizSection.equals("1")) {
                    correctAnswer = "Hœnir";
                    titleText = "Guess the God";
                    description = "Along with Óðinn this god aided in creating the first humans.";
                    optionA = "Hœnir";
                    optionB = "Hǫðr";
                    optionC = "Mímir";
                    optionD = "Njǫrðr";
                    optionE = "Óðr";
                    optionF = "Móði";
                }

                if (quizSection.equals("2")) {
                    correctAnswer = "Kvasir";
                    titleText = "Guess the God";
                    description = "Born from the saliva of the Æsir and Vanir, his blood was used to create the Mead of Poetry, bringing poetry to mankind.";
                    optionA = "Njǫrðr";
                    optionB = "Víðarr";
                    optionC = "Óðinn";
                    optionD = "Kvasir";
                    optionE = "Hǫðr";
                    optionF = "Mímir";
                }

                if (quizSection.equals("3")) {
                    correctAnswer = "Loki";
                    titleText = "Guess the God";
                    description = "Son of Fárbauti and Laufey, trickster and bringer of mischief.";
                    optionA = "Baldr";
                    optionB = "Móði";
                    optionC = "Óðinn";
                    optionD = "Loki";
                    optionE = "Búri";
                    optionF = "Freyr";
                }

                if (quizSection.equals("4")) {
                    correctAnswer = "Njǫrðr";
                    titleText = "Guess the God";
                    description = "This god was once partner to Skaði, chosen by his feet.";
                    optionA = "Þórr";
                    optionB = "Óðr";
                    optionC = "Óðinn";
                    optionD = "Hǫðr";
                    optionE = "Mímir";
                    optionF = "Njǫrðr";
                }

            }

            //Gods and Goddesses
            if (category == 7) {
                if (quizSection.equals("0")) {
                    correctAnswer = "Mímir";
                    titleText = "Guess the God";
                    description = "Óðinn is said to carry this god around, receiving council and secret knowledge from him.";
                    optionA = "Þórr";
                    optionB = "Baldr";
                    optionC = "Njǫrðr";
                    optionD = "Mímir";
                    optionE = "Týr";
                    optionF = "Hǫðr";
                }

                if (quizSection.equals("1")) {
                    correctAnswer = "Nanna";
                    titleText = "Guess the Goddess";
                    description = "Wife to Baldr, mother to Forseti, said to have died from grief after her husband died.";
                    optionA = "Þrúðr";
                    optionB = "Jǫrð";
                    optionC = "Freyja";
                    optionD = "Nanna";
                    optionE = "Siv";
                    optionF = "Iðunn";
                }

                if (quizSection.equals("2")) {
                    correctAnswer = "Sigyn";
                    titleText = "Guess the Goddess";
                    description = "This deity assists her husband during his captivity, after he caused the death of one of the most loved gods.";
                    optionA = "Þrúðr";
                    optionB = "Iðunn";
                    optionC = "Skaði";
                    optionD = "Sigyn";
                    optionE = "Siv";
                    optionF = "Jǫrð";
                }

                if (quizSection.equals("3")) {
                    correctAnswer = "Skaði";
                    titleText = "Guess the Goddess";
                    description = "This goddess confronted the gods after they killed her father, settling on an agreement that she could marry one of them as compensation.";
                    optionA = "Þrúðr";
                    optionB = "Sigyn";
                    optionC = "Jǫrð";
                    optionD = "Iðunn";
                    optionE = "Siv";
                    optionF = "Skaði";
                }

                if (quizSection.equals("4")) {
                    correctAnswer = "Þórr";
                    titleText = "Guess the God";
                    description = "This god is destined to defeat and fall to the world serpent, Jǫrmungandr.";
                    optionA = "Þórr";
                    optionB = "Óðr";
                    optionC = "Óðinn";
                    optionD = "Hǫðr";
                    optionE = "Mímir";
                    optionF = "Njǫrðr";
                }

            }

            //Creatures
            if (category == 8) {
                if (quizSection.equals("0")) {
                    correctAnswer = "Gulltoppr";
                    titleText = "Guess the Creature";
                    description = "This horse is a powerful creature and belongs to the god, Heimdall.";
                    optionA = "Fenrisúlfr";
                    optionB = "Gulltoppr";
                    optionC = "Fáfnir";
                    optionD = "Jǫrmungandr";
                    optionE = "Sæhrímnir";
                    optionF = "Níðhǫggr";
                }

                if (quizSection.equals("1")) {
                    correctAnswer = "Huginn";
                    titleText = "Guess the Creature";
                    description = "This raven's name means Thought, and belongs to the god Óðinn.";
                    optionA = "Fenrisúlfr";
                    optionB = "Huginn";
                    optionC = "Fáfnir";
                    optionD = "Jǫrmungandr";
                    optionE = "Muninn";
                    optionF = "Níðhǫggr";
                }

                if (quizSection.equals("2")) {
                    correctAnswer = "Ratatoskr";
                    titleText = "Guess the Creature";
                    description = "This animal runs up and down the world tree, Yggdrasil, bringing messages to an eagle atop, and a dragon at the bottom.";
                    optionA = "Svaðilfari";
                    optionB = "Sæhrímnir";
                    optionC = "Fenrisúlfr";
                    optionD = "Ratatoskr";
                    optionE = "Skǫll";
                    optionF = "Jǫrmungandr";
                }

                if (quizSection.equals("3")) {
                    correctAnswer = "Muninn";
                    titleText = "Guess the Creature";
                    description = "This raven's name means Memory or Mind, and belongs to the god Óðinn.";
                    optionA = "Jǫrmungandr";
                    optionB = "Fáfnir";
                    optionC = "Huginn";
                    optionD = "Fenrisúlfr";
                    optionE = "Muninn";
                    optionF = "Níðhǫggr";
                }

                if (quizSection.equals("4")) {
                    correctAnswer = "Veðrfǫlnir";
                    titleText = "Guess the Creature";
                    description = "A large hawk, perched at the top of the world tree, Yggdrasil.";
                    optionA = "Skǫll";
                    optionB = "Jǫrmungandr";
                    optionC = "Svaðilfari";
                    optionD = "Sæhrímnir";
                    optionE = "Eikþyrnir";
                    optionF = "Veðrfǫlnir";
                }

            }

            //Gods and Goddesses
            if (category == 9) {
                if (quizSection.equals("0")) {
                    correctAnswer = "Gefjon";
                    titleText = "Guess the Goddess";
                    description = "Associated with ploughing, foreknowledge, and virginity, and all who die a virgin become her attendants.";
                    optionA = "Þrúðr";
                    optionB = "Jǫrð";
                    optionC = "Freyja";
                    optionD = "Nanna";
                    optionE = "Gefjon";
                    optionF = "Iðunn";
                }

                if (quizSection.equals("1")) {
                    correctAnswer = "Ullr";
                    titleText = "Guess the God";
                    description = "Associated with archery, this god is also a winter-god and owns a home called Ydalir.";
                    optionA = "Mímir";
                    optionB = "Hǫðr";
                    optionC = "Ullr";
                    optionD = "Njǫrðr";
                    optionE = "Óðinn";
                    optionF = "Óðr";
                }

                if (quizSection.equals("2")) {
                    correctAnswer = "Víðarr";
                    titleText = "Guess the God";
                    description = "Associated with vengeance, and is said to avenge his father, Óðinn, by defeating Fenrisúlfr.";
                    optionA = "Njǫrðr";
                    optionB = "Þórr";
                    optionC = "Hǫðr";
                    optionD = "Víðarr";
                    optionE = "Móði";
                    optionF = "Mímir";
                }

                if (quizSection.equals("3")) {
                    correctAnswer = "Freyja";
                    titleText = "Guess the Goddess";
                    description = "Ruling over the heavenly field, Fólkvangr, this goddess is said to receive half of those who die in battle.";
                    optionA = "Freyja";
                    optionB = "Gefjon";
                    optionC = "Iðunn";
                    optionD = "Nanna";
                    optionE = "Jǫrð";
                    optionF = "Þrúðr";
                }

                if (quizSection.equals("4")) {
                    correctAnswer = "Óðinn";
                    titleText = "Guess the God";
                    description = "Son of Bestla and Borr, this god is associated with healing, death, knowledge, war, victory, poetry, among others.";
                    optionA = "Þórr";
                    optionB = "Óðr";
                    optionC = "Óðinn";
                    optionD = "Hǫðr";
                    optionE = "Mímir";
                    optionF = "Njǫrðr";
                }

            }

            //Runestones
            if (category == 10) {
                // Rune courses 10 to 14 put a single rune character in the description instead of
                // a written clue. The length check after the tables shows that character enlarged.
                if (quizSection.equals("0")) {
                    correctAnswer = "Algiz";
                    titleText = "Name the Rune";
                    description = "ᛉ";
                    optionA = "Ansuz";
                    optionB = "Isa";
                    optionC = "Algiz";
                    optionD = "Ingwaz";
                    optionE = "Fehu";
                    optionF = "Kenaz";
                }

                if (quizSection.equals("1")) {
                    correctAnswer = "Ansuz";
                    titleText = "Name the Rune";
                    description = "ᚨ";
                    optionA = "Ingwaz";
                    optionB = "Kenaz";
                    optionC = "Hagalaz";
                    optionD = "Ansuz";
                    optionE = "Fehu";
                    optionF = "Isa";
                }

                if (quizSection.equals("2")) {
                    correctAnswer = "Berkano";
                    titleText = "Name the Rune";
                    description = "ᛒ";
                    optionA = "Fehu";
                    optionB = "Hagalaz";
                    optionC = "Kenaz";
                    optionD = "Ansuz";
                    optionE = "Ingwaz";
                    optionF = "Berkano";
                }

                if (quizSection.equals("3")) {
                    correctAnswer = "Dagaz";
                    titleText = "Name the Rune";
                    description = "ᛞ";
                    optionA = "Dagaz";
                    optionB = "Ansuz";
                    optionC = "Kenaz";
                    optionD = "Hagalaz";
                    optionE = "Ingwaz";
                    optionF = "Fehu";
                }

                if (quizSection.equals("4")) {
                    correctAnswer = "Ehwaz";
                    titleText = "Name the Rune";
                    description = "ᛖ";
                    optionA = "Ehwaz";
                    optionB = "Jera";
                    optionC = "Kenaz";
                    optionD = "Hagalaz";
                    optionE = "Dagaz";
                    optionF = "Ingwaz";
                }
            }

            //Runestones
            if (category == 11) {
                if (quizSection.equals("0")) {
                    correctAnswer = "Eihwaz";
                    titleText = "Name the Rune";
                    description = "ᛇ";
                    optionA = "Ansuz";
                    optionB = "Isa";
                    optionC = "Jera";
                    optionD = "Eihwaz";
                    optionE = "Berkano";
                    optionF = "Kenaz";
                }

                if (quizSection.equals("1")) {
                    correctAnswer = "Fehu";
                    titleText = "Name the Rune";
                    description = "ᚠ";
                    optionA = "Ingwaz";
                    optionB = "Kenaz";
                    optionC = "Hagalaz";
                    optionD = "Ansuz";
                    optionE = "Fehu";
                    optionF = "Isa";
                }

                if (quizSection.equals("2")) {
                    correctAnswer = "Gebo";
                    titleText = "Name the Rune";
                    description = "ᚷ";
                    optionA = "Fehu";
                    optionB = "Nauthiz";
                    optionC = "Kenaz";
                    optionD = "Ehwaz";
                    optionE = "Gebo";
                    optionF = "Jera";
                }

                if (quizSection.equals("3")) {
                    correctAnswer = "Hagalaz";
                    titleText = "Name the Rune";
                    description = "ᚺ";
                    optionA = "Nauthiz";
                    optionB = "Ansuz";
                    optionC = "Kenaz";
                    optionD = "Hagalaz";
                    optionE = "Ingwaz";
                    optionF = "Laguz";
                }

                if (quizSection.equals("4")) {
                    correctAnswer = "Ingwaz";
                    titleText = "Name the Rune";
                    // This escape is a single char in Java source, so it gets the same enlarged
                    // size as the literal characters in the other rune entries.
                    description = "\u16dd";
                    optionA = "Ehwaz";
                    optionB = "Jera";
                    optionC = "Kenaz";
                    optionD = "Othala";
                    optionE = "Dagaz";
                    optionF = "Ingwaz";
                }
            }
            //Runestones
            if (category == 12) {
                if (quizSection.equals("0")) {
                    correctAnswer = "Isa";
                    titleText = "Name the Rune";
                    description = "ᛁ";
                    optionA = "Ansuz";
                    optionB = "Isa";
                    optionC = "Berkano";
                    optionD = "Nauthiz";
                    optionE = "Jera";
                    optionF = "Kenaz";
                }

                if (quizSection.equals("1")) {
                    correctAnswer = "Jera";
                    titleText = "Name the Rune";
                    description = "ᛃ";
                    optionA = "Ingwaz";
                    optionB = "Kenaz";
                    optionC = "Hagalaz";
                    optionD = "Ansuz";
                    optionE = "Gebo";
                    optionF = "Jera";
                }

                if (quizSection.equals("2")) {
                    correctAnswer = "Kenaz";
                    titleText = "Name the Rune";
                    description = "ᚲ";
                    optionA = "Fehu";
                    optionB = "Nauthiz";
                    optionC = "Kenaz";
                    optionD = "Ehwaz";
                    optionE = "Gebo";
                    optionF = "Jera";
                }

                if (quizSection.equals("3")) {
                    correctAnswer = "Laguz";
                    titleText = "Name the Rune";
                    description = "ᛚ";
                    optionA = "Nauthiz";
                    optionB = "Ansuz";
                    optionC = "Ingwaz";
                    optionD = "Hagalaz";
                    optionE = "Kenaz";
                    optionF = "Laguz";
                }

                if (quizSection.equals("4")) {
                    correctAnswer = "Mannaz";
                    titleText = "Name the Rune";
                    description = "ᛗ";
                    optionA = "Ehwaz";
                    optionB = "Mannaz";
                    optionC = "Kenaz";
                    optionD = "Perthro";
                    optionE = "Dagaz";
                    optionF = "Ingwaz";
                }
            }

            //Runestones
            if (category == 13) {
                if (quizSection.equals("0")) {
                    correctAnswer = "Nauthiz";
                    titleText = "Name the Rune";
                    description = "ᚾ";
                    optionA = "Perthro";
                    optionB = "Isa";
                    optionC = "Sowilo";
                    optionD = "Nauthiz";
                    optionE = "Jera";
                    optionF = "Ansuz";
                }

                if (quizSection.equals("1")) {
                    correctAnswer = "Othala";
                    titleText = "Name the Rune";
                    description = "ᛟ";
                    optionA = "Ingwaz";
                    optionB = "Sowilo";
                    optionC = "Hagalaz";
                    optionD = "Ansuz";
                    optionE = "Thurisaz";
                    optionF = "Othala";
                }

                if (quizSection.equals("2")) {
                    correctAnswer = "Perthro";
                    titleText = "Name the Rune";
                    description = "ᛈ";
                    optionA = "Sowilo";
                    optionB = "Nauthiz";
                    optionC = "Kenaz";
                    optionD = "Ehwaz";
                    optionE = "Perthro";
                    optionF = "Raidho";
                }

                if (quizSection.equals("3")) {
                    correctAnswer = "Raidho";
                    titleText = "Name the Rune";
                    description = "ᚱ";
                    optionA = "Raidho";
                    optionB = "Sowilo";
                    optionC = "Tiwaz";
                    optionD = "Hagalaz";
                    optionE = "Wunjo";
                    optionF = "Laguz";
                }

                if (quizSection.equals("4")) {
                    correctAnswer = "Sowilo";
                    titleText = "Name the Rune";
                    description = "ᛋ";
                    optionA = "Laguz";
                    optionB = "Mannaz";
                    optionC = "Wunjo";
                    optionD = "Perthro";
                    optionE = "Sowilo";
                    optionF = "Ingwaz";
                }
            }

            //Runestones
            if (category == 14) {
                if (quizSection.equals("0")) {
                    correctAnswer = "Thurisaz";
                    titleText = "Name the Rune";
                    description = "ᚦ";
                    optionA = "Perthro";
                    optionB = "Wunjo";
                    optionC = "Sowilo";
                    optionD = "Nauthiz";
                    optionE = "Thurisaz";
                    optionF = "Ansuz";
                }

                if (quizSection.equals("1")) {
                    correctAnswer = "Tiwaz";
                    titleText = "Name the Rune";
                    description = "ᛏ";
                    optionA = "Uruz";
                    optionB = "Sowilo";
                    optionC = "Hagalaz";
                    optionD = "Tiwaz";
                    optionE = "Thurisaz";
                    optionF = "Othala";
                }

                if (quizSection.equals("2")) {
                    correctAnswer = "Uruz";
                    titleText = "Name the Rune";
                    description = "ᚢ";
                    optionA = "Sowilo";
                    optionB = "Jera";
                    optionC = "Gebo";
                    optionD = "Uruz";
                    optionE = "Wunjo";
                    optionF = "Raidho";
                }

                if (quizSection.equals("3")) {
                    correctAnswer = "Wunjo";
                    titleText = "Name the Rune";
                    description = "ᚹ";
                    optionA = "Raidho";
                    optionB = "Sowilo";
                    optionC = "Tiwaz";
                    optionD = "Hagalaz";
                    optionE = "Wunjo";
                    optionF = "Laguz";
                }

                // This entry repeats the answer, character and options of course 11, section "1".
                if (quizSection.equals("4")) {
                    correctAnswer = "Fehu";
                    titleText = "Name the Rune";
                    description = "ᚠ";
                    optionA = "Ingwaz";
                    optionB = "Kenaz";
                    optionC = "Hagalaz";
                    optionD = "Ansuz";
                    optionE = "Fehu";
                    optionF = "Isa";
                }
            }

            // Section "5" is only requested by the check listener after section "4". No table
            // defines it, so this block ends the course instead of asking a question.
            if (quizSection.equals("5")) {

                // On a course below the player's level, the tally of correct answers is replaced
                // by 1, so practice pays one rune stone however many answers were right. On the
                // current course it pays one per correct answer. Example: 3 right on the current
                // course adds 3; 3 right on an earlier course adds 1.
                if (category < quizLevelCount) {
                    runestonesEarned = 1;
                }

                isQuizFinished = true;

                // The new total goes to preferences and to the static copy, then is parsed back so
                // all three agree. Example: 12 stored plus 4 earned stores "16".
                MainActivity.editor.putString("quizRuneStones", String.valueOf(quizRuneStonesCount + runestonesEarned));
                MainActivity.quizRuneStones = String.valueOf(quizRuneStonesCount + runestonesEarned);
                MainActivity.editor.apply();

                quizRuneStonesCount = Integer.parseInt(MainActivity.quizRuneStones);

                // Only finishing the course equal to the stored level unlocks the next one;
                // replays and courses above it leave quizLevel alone. Example: at level 3,
                // finishing course 3 makes quizLevel "4".
                if (category == quizLevelCount) {
                    if (category < maxQuizCount) {
                        MainActivity.editor.putString("quizLevel", String.valueOf(quizLevelCount + 1));
                        MainActivity.quizLevel = String.valueOf(quizLevelCount + 1);
                        MainActivity.editor.apply();
                    }
                }

                // Neither part is zero-padded: 2 minutes and 7 seconds become "2:7", and 65 ticks
                // give "1:5".
                String timeString = String.valueOf(quizMinute) + ":" + String.valueOf(quizSecond);
                // Five correct answers give "100%" and two give "40%".
                String accuracy = String.valueOf(quizAccuracy) + "%";

                // finish only schedules the close, so the rest of this method still runs,
                // including the saves and the startActivity below.
                finish();
                Intent intent = new Intent(QuizMain.this, QuizResults.class);
                // The results reach QuizResults through preferences rather than intent extras.
                // apply updates the in-memory values before startActivity, so they can be read at
                // once.
                MainActivity.editor.putString("quizCurrentRunestonesEarned", String.valueOf(runestonesEarned));
                MainActivity.editor.putString("quizCurrentTimeCompleted", timeString);
                MainActivity.editor.putString("quizCurrentAccuracy", accuracy);
                MainActivity.editor.apply();

                // These counters are zeroed only after their values have been written above.
                runestonesEarned = 0;
                quizSecond = 0;
                quizMinute = 0;
                quizAccuracy = 0;

                startActivity(intent);

            }

            // These lines also run for section "5", where every string is still empty.
            textViewAnswer.setText(correctAnswer);
            textViewTitle.setText(titleText);
            textViewDescription.setText(description);

            //Single rune characters are shown enlarged
            if (!textViewDescription.getText().toString().isEmpty()) {
                // Only a one-char description, as in the rune courses, gets the larger size;
                // longer clues keep their current size. setTextSize with one argument uses scaled
                // pixels.
                if (textViewDescription.getText().toString().length() == 1) {
                    textViewDescription.setTextSize(50);
                }
            }

            //Set Options
            linearLayout1.removeAllViews();
            // The old options are removed before six new ones are built, so each row holds three
            // at most.
            linearLayout2.removeAllViews();

            // Indexes 0 to 5 map to optionA through optionF in order. Nothing reorders them, so
            // the position of the right answer is fixed by the table.
            for (int quizOption = 0; quizOption < 6; quizOption++) {

                // An equal weight of 1.0 makes the three options in a row share its width evenly.
                // Margins and padding here are in pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                layoutParams.setMargins(25, 0, 25, 0);

                // A new view is made on every call, so the listeners from an earlier question
                // leave with the removed views.
                TextView textView = new TextView(context);
                textView.setLayoutParams(layoutParams);

                if (quizOption == 0) {
                    textView.setText(optionA);
                } else if (quizOption  == 1) {
                    textView.setText(optionB);
                } else if (quizOption  == 2) {
                    textView.setText(optionC);
                } else if (quizOption  == 3) {
                    textView.setText(optionD);
                } else if (quizOption  == 4) {
                    textView.setText(optionE);
                } else {
                    textView.setText(optionF);
                }

                textView.setPadding(25, 25, 25, 25);
                // Adding the two flags gives the same value as OR-ing them, since they use
                // separate bits.
                textView.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
                textView.setBackgroundResource(R.drawable.round_black_background);
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));

                // A tap clears the last highlight, copies this option's text into
                // textViewUserAnswer, highlights this option and brings the check button to full
                // opacity.
                textView.setOnClickListener(view -> {

                    //Remove previously clicked view
                    if (textViewPreviousSelected != null) {
                        textViewPreviousSelected.setBackgroundResource(R.drawable.round_black_background);
                    }

                    textViewUserAnswer.setText(textView.getText().toString());
                    textView.setBackgroundResource(R.drawable.round_blue_background);
                    textViewPreviousSelected = textView;
                    isAnswerSelected = true;
                    appCompatButtonCheck.setAlpha(1.0f);
                });

                // A long press does the same as a tap, and returns true so the long press is
                // consumed.
                textView.setOnLongClickListener(view -> {
                    textView.performClick();
                    return true;
                });

                // Options 0 to 2 fill the first row and options 3 to 5 the second.
                if (quizOption  < 3) {
                    linearLayout1.addView(textView);
                } else {
                    linearLayout2.addView(textView);
                }

            }

            // The button is re-enabled for the new question but dimmed to half opacity until an
            // option is picked. It stays clickable while dimmed, and its listener ignores taps
            // while no option text is set.
            appCompatButtonCheck.setEnabled(true);
            appCompatButtonCheck.setBackgroundResource(R.drawable.round_black_background);
            appCompatButtonCheck.setAlpha(0.5f);

            //On Button Click
            String finalQuizSection = quizSection;
            // finalQuizSection exists because quizSection may be reassigned above, and a lambda
            // can only capture effectively final locals.
            appCompatButtonCheck.setOnClickListener(view -> {

                // An empty user answer means nothing has been picked, so the tap does nothing.
                if (!textViewUserAnswer.getText().toString().isEmpty()) {
                    // Disabling the button at once means a second tap in the 800 ms before the
                    // next question cannot score again. The next getQuizLevel call enables it.
                    appCompatButtonCheck.setEnabled(false);

                    // isAnswerSelected and the non-empty text are both set by a tap and both
                    // cleared after a check, so in the flow shown they agree.
                    if (isAnswerSelected) {
                        if (textViewAnswer.getText().toString().equals(textViewUserAnswer.getText().toString())) {
                            //Correct
                            norse.vibrate(context);
                            appCompatButtonCheck.setBackgroundResource(R.drawable.round_green_background);
                            // The run tally and the accuracy move together: each correct answer
                            // adds 1 and 20.
                            runestonesEarned += 1;

                            //Add accuracy
                            quizAccuracy += 20;

                        } else {
                            //Incorrect
                            norse.vibrate(context);
                            appCompatButtonCheck.setBackgroundResource(R.drawable.round_red_background);

                            //Remove a heart
                            MainActivity.editor.putString("quizHearts", String.valueOf(quizHeartsCount - 1));
                            // A wrong answer saves one heart fewer at once, so leaving mid-course
                            // keeps the loss. Example: 3 hearts become "2" in storage, in the
                            // static copy and in the counter.
                            MainActivity.quizHearts = String.valueOf(quizHeartsCount - 1);
                            MainActivity.editor.apply();

                            quizHeartsCount = Integer.parseInt(MainActivity.quizHearts);

                            // The heart view is looked up again because onCreate kept it only in a
                            // local variable.
                            TextView textView112 = findViewById(R.id.activity_quiz_heart_textView);
                            textView112.setText(String.valueOf(quizHeartsCount));
                        }
                    }

                    // Clearing the pick here makes the listener ignore further taps until a new
                    // option is chosen.
                    textViewUserAnswer.setText("");
                    isAnswerSelected = false;

                    // Reaching 0 hearts closes the screen without opening results. This branch
                    // writes nothing beyond the heart count already saved above.
                    if (quizHeartsCount == 0) {
                        finish();
                        Messages.customToast(context, "You have no Hearts left, buy some more or come back tomorrow to try again.");
                    } else {
                        //Set new Level
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {

                            // After 400 ms the answer, clue and both rows fade out. A second 400
                            // ms delay fades them back in and loads the next section, so the green
                            // or red button shows for about 800 ms.
                            textViewAnswer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                            textViewDescription.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                            linearLayout1.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                            linearLayout2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));

                            // Nested rather than posted alongside the first, so this delay counts
                            // from the end of the first one.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                textViewAnswer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                                textViewDescription.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                                linearLayout1.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                                linearLayout2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

                                // Progress rises on every move, including the move to section "5":
                                // starting at 1, it reaches 6 after five checks.
                                quizCurrentProgress += 1;
                                progressBar.setProgress(quizCurrentProgress);

                                // Every call in this class passes "0" or String.valueOf of a
                                // number, so this parse succeeds for them.
                                int quizSectionInt = Integer.parseInt(finalQuizSection);
                                int newQuizSection = quizSectionInt + 1;

                                // After section "4" the next number is 5, which is not above 5, so
                                // section "5" is loaded and handles the finish. This branch is
                                // taken only when the current section is already 5 or more. It
                                // then saves the run's rune stones and closes without a results
                                // screen.
                                if (newQuizSection > 5) {
                                    MainActivity.editor.putString("quizRuneStones", String.valueOf(quizRuneStonesCount + runestonesEarned));
                                    MainActivity.quizRuneStones = String.valueOf(quizRuneStonesCount + runestonesEarned);
                                    MainActivity.editor.apply();

                                    quizRuneStonesCount = Integer.parseInt(MainActivity.quizRuneStones);

                                    //Quiz Finished
                                    finish();
                                    runestonesEarned = 0;
                                } else {
                                    // The call runs from a posted Runnable, so each question
                                    // starts on a fresh stack instead of nesting inside the
                                    // previous call.
                                    getQuizLevel(context, String.valueOf(newQuizSection), category);
                                }

                            }, 400);

                        }, 400);
                    }

                }

            });

        }

    }

    /**
     * Counts elapsed time by posting itself to the main looper once a second while isLooping is
     * true. Each tick adds a second and rolls 59 over into the next minute. Example: after 61
     * ticks quizMinute is 1 and quizSecond is 1. Ticks are only as regular as main-thread
     * scheduling allows.
     */
    public void getTimerLogic(Context context) {

        // The flag is read before scheduling, so a tick that is already pending still runs once
        // and then schedules nothing.
        if (isLooping.get()) {
            //Create New Handler
            Handler handler = new Handler(Looper.getMainLooper());
            // Each tick gets a new Handler, but all of them post to the main looper. Ticks
            // therefore run between UI events and share fields with the click code without
            // locking.
            handler.postDelayed(() -> {
                try {

                    if (quizSecond == 59) {
                        quizMinute = quizMinute + 1;
                        quizSecond = 0;
                    } else {
                        quizSecond = quizSecond + 1;
                    }

                    // The next tick is scheduled from inside this one, so the chain ends as soon
                    // as isLooping is read as false.
                    getTimerLogic(context);

                } catch (Exception e) {
                    // The counter updates cannot throw, so in practice every tick reaches the
                    // recursive call above. An exception raised before that call would end the
                    // chain.
                    Log.e("Error", "Error: " + e);
                }
            }, 1000);
        }

    }

    /**
     * Opens QuizHome. It does not call finish, so this screen stays open unless the caller
     * finishes it.
     */
    public void onCloseSettings() {
        Intent intent = new Intent(QuizMain.this, QuizHome.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag stops getTimerLogic from posting more ticks. A tick that is already
        // posted still runs once and then stops.
        isLooping.set(false);
        super.onDestroy();
    }

}
