/*
 * Drives the app's personal tools through their screens under Robolectric: journal, Alter,
 * meditation, Path Creator, Viking name converter, pantheon test and quizzes. Each test starts an
 * activity through AppHost, clicks views, advances the main looper with idle() and then reads the
 * newest dialog, toast, started intent or the "prefs" SharedPreferences file. Much of the app's
 * state is static on MainActivity (note, Alter and list contents, quiz counters, the free-edition
 * flag). Tests reach premium screens by clearing isUsingValhallaFree, and restoreGate sets it back
 * after each test. The private helpers at the end wrap the repeated navigation steps: opening
 * menus, clicking list rows, answering quiz questions and reading text.
 */
package app.qt.valhallafree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.ClipboardManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Personal tools: one test per job as a user reaches it, then the rules, branches and error
 * paths those jobs rest on. Premium jobs are reached by setting MainActivity.isUsingValhallaFree in the test only.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    /**
     * isUsingValhallaFree is static, so a test that switches it off for premium screens would
     * otherwise leave the next test in the premium edition.
     */
    @After
    public void restoreGate() {
        MainActivity.isUsingValhallaFree = true;
    }

    // Journal: the home journal toolbar opens the notes; a note is saved with its body encrypted; the free
    // edition keeps one note.
    @Test
    public void journalSavesAnEncryptedNoteAndTheFreeEditionKeepsOne() throws Exception {
        Activity home = AppHost.home();
        // The journal item on the home toolbar opens the notes list as a dialog.
        home.findViewById(R.id.main_toolbar_journal_linearLayout).performClick();
        // The dialog appears only once the main looper runs, so idle() must come before
        // getLatestDialog().
        idle();
        Dialog list = ShadowDialog.getLatestDialog();
        list.findViewById(R.id.new_note_button).performClick();
        idle();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.notes_editor_editText_title)).setText("Blót");
        ((EditText) editor.findViewById(R.id.notes_editor_editText_body)).setText("Mead for the gods");
        editor.findViewById(R.id.done_button_imageView).performClick();
        idle();

        // Notes are kept as JSON under "task list notes": the title is stored as plain text and
        // the body only in encrypted form.
        String json = prefs(home).getString("task list notes", "");
        assertTrue(json, json.contains("Blót"));
        assertFalse(json, json.contains("Mead for the gods"));
        assertEquals("Mead for the gods", EncryptionHelper.decrypt(MainActivity.mNotesList.get(0).getLine1(), home));

        Dialog reopened = ShadowDialog.getLatestDialog();
        // After Done, the newest dialog is the reopened notes list, not the editor that was just
        // closed.
        assertNotEquals(editor, reopened);
        reopened.findViewById(R.id.new_note_button).performClick();
        idle();
        // With one note saved, the free edition shows the premium dialog instead of a second
        // editor, and the list stays at one note.
        assertPremiumDialog();
        assertEquals(1, MainActivity.mNotesList.size());
    }

    // Alter: the home "more" dialog asks for storage access with code 69 and opens the Alter when it is granted;
    // a welcome message on first use, and a new message keeps its title and body.
    @Test
    public void alterOpensOnTheGrantWithAWelcomeMessageAndSavesANewMessage() throws Exception {
        // Cast to MainActivity so the test can deliver the permission result itself.
        MainActivity home = (MainActivity) AppHost.home();
        // Tapping the random quote opens the home dialog whose messages button leads to the Alter.
        home.findViewById(R.id.activity_main_havamal_random_quote_textView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_messages).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(69, request.requestCode);
        // Android 13 and later grant no READ_EXTERNAL_STORAGE, so the request names the images permission.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);
        // The system's answer when the user grants it.
        shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric does not answer a permission request on its own, so the test calls the
        // callback as the system would after the grant above.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Welcome", MainActivity.mAlterList.get(0).getLine2());

        ShadowDialog.getLatestDialog().findViewById(R.id.new_alter_button).performClick();
        idle();
        Dialog editor = ShadowDialog.getLatestDialog();
        // A new message starts with the "To: " prefix and no deity after it.
        assertEquals("To: ", ((TextView) editor.findViewById(R.id.alter_editor_editText_deity)).getText().toString());
        ((EditText) editor.findViewById(R.id.alter_editor_editText_title)).setText("For Freyja");
        ((EditText) editor.findViewById(R.id.alter_editor_editText_body)).setText("Flowers and amber");
        editor.findViewById(R.id.done_button_imageView).performClick();
        idle();

        assertEquals(2, MainActivity.mAlterList.size());
        assertEquals("For Freyja", MainActivity.mAlterList.get(1).getLine2());
        assertEquals("Flowers and amber", MainActivity.mAlterList.get(1).getLine1());
        // Unlike a journal note, the Alter body is found as plain text in the stored JSON.
        assertTrue(prefs(home).getString("task list alter", "").contains("Flowers and amber"));
        // After Done, the Alter list is shown again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // Meditation: Tools sheet, info page, then a breathing session that counts down, swaps inhale and exhale,
    // and records its time in the history when stopped.
    @Test
    public void meditationCountsBreathsAndRecordsTheSession() throws Exception {
        Activity home = AppHost.home();
        // Opens the Tools sheet and taps Meditation, which first shows the info page with the
        // continue button.
        toolsButton(home, R.id.main_small_meditation_shortcut_cardView_imageButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.meditate_continue_button).performClick();
        idle();
        Dialog session = ShadowDialog.getLatestDialog();
        TextView count = session.findViewById(R.id.meditating_breathe_time_textView);
        TextView phase = session.findViewById(R.id.meditating_breathe_textView);
        TextView start = session.findViewById(R.id.meditate_start_stop_button);
        // A fresh session counts from 5.
        assertEquals("5", count.getText().toString());

        start.performClick();
        // Robolectric plays a view animation through by moving the clock to its end; the breath animation is
        // stopped so that the clock moves only as this test says.
        session.findViewById(R.id.button_background_image).clearAnimation();
        // After 2.5 s the count has dropped from 5 to 3 in the Inhale phase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("Inhale", phase.getText().toString());
        assertEquals("3", count.getText().toString());
        // 3 s later (5.5 s in), the count has run out and started again at 5, now under Exhale.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Exhale", phase.getText().toString());
        assertEquals("5", count.getText().toString());

        // The second tap on the same button stops the session.
        start.performClick();
        idle();
        // Session history is stored in a separate "prefs2" file, not in the "prefs" file read by
        // prefs().
        String history = home.getSharedPreferences("prefs2", Context.MODE_PRIVATE).getString("task list timeHistory", "");
        // The session ran 5.5 s of looper time before Stop, and its history entry reads 00.00.05.
        assertTrue(history, history.contains("00.00.05"));
        assertEquals("Start", start.getText().toString());
    }

    // Path Creator: Explore lists it; the form is shared as text through a chooser.
    @Test
    public void pathCreatorFromExploreSharesTheFilledForm() throws Exception {
        Activity home = AppHost.home();
        // The toolbar's more item starts the Explore list as a new activity, which the test then
        // starts itself.
        home.findViewById(R.id.main_toolbar_more_linearLayout).performClick();
        idle();
        Activity explore = AppHost.start(shadowOf(home).getNextStartedActivity());
        clickListItem(explore, "Path Creator");
        Intent next = shadowOf(explore).getNextStartedActivity();
        // Choosing Path Creator from Explore starts ReligionCreatorActivity.
        assertEquals(ReligionCreatorActivity.class.getName(), next.getComponent().getClassName());

        Activity creator = AppHost.start(next);
        ((EditText) creator.findViewById(R.id.etReligionName)).setText("Way of the Ash");
        ((EditText) creator.findViewById(R.id.etCoreBeliefs)).setText("All things are bound by roots");
        Spinner deity = creator.findViewById(R.id.spPrimaryDeity);
        // Position 1 is used because leaving the spinner at position 0 gets the export refused
        // with "Please select a Primary Deity.".
        deity.setSelection(1);
        creator.findViewById(R.id.btnExportReligion).performClick();

        Intent chooser = shadowOf(creator).getNextStartedActivity();
        // Export wraps the text in a chooser, so the text is read from the intent held in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Name: Way of the Ash\n"));
        assertTrue(text, text.contains("Primary Deity: " + deity.getItemAtPosition(1) + "\n"));
        // A founder left blank is written as "N/A".
        assertTrue(text, text.contains("Founder: N/A\n"));
        assertTrue(text, text.contains("Core Beliefs/Tenets:\nAll things are bound by roots"));
    }

    // Viking name converter: premium; the free user gets the premium dialog, the premium screen builds the name.
    @Test
    public void nameConverterIsPremiumAndBuildsAPatronymic() throws Exception {
        Activity home = AppHost.home();
        toolsButton(home, R.id.main_small_vikingNameConverter_shortcut_cardView_imageButton);
        // A free user who taps the shortcut gets the premium dialog instead of the converter.
        assertPremiumDialog();

        MainActivity.isUsingValhallaFree = false;
        toolsButton(home, R.id.main_small_vikingNameConverter_shortcut_cardView_imageButton);
        Activity converter = AppHost.start(shadowOf(home).getNextStartedActivity());
        // With the premium edition the shortcut starts the converter: "Harry" is respelled
        // "Harri", and the son form of "Bjorn" is "Bjornsson".
        assertEquals("Harri Bjornsson", surname(converter, "Harry", "Bjorn"));
    }

    // Pantheon test: premium; answers decide the leaning that is stored.
    @Test
    public void pantheonTestIsPremiumAndStoresTheLeaning() throws Exception {
        Activity home = AppHost.home();
        toolsButton(home, R.id.main_small_pantheonTest_shortcut_cardView_imageButton);
        // In the free edition the pantheon test does not open; only the premium dialog is shown.
        assertPremiumDialog();

        MainActivity.isUsingValhallaFree = false;
        toolsButton(home, R.id.main_small_pantheonTest_shortcut_cardView_imageButton);
        Dialog test = ShadowDialog.getLatestDialog();
        ViewGroup answers = test.findViewById(R.id.activity_pantheon_test_answers_linearLayout);
        // Child 0 is the question; answers follow, the even answers (children 2, 4, ...) lean Vanir.
        ((CheckBox) answers.getChildAt(2)).setChecked(true);
        ((CheckBox) answers.getChildAt(4)).setChecked(true);
        ((CheckBox) answers.getChildAt(1)).setChecked(true);
        // Two Vanir answers (children 2 and 4) against one other answer (child 1) must give a
        // Vanir leaning.
        test.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        idle();
        assertEquals("vanir", prefs(home).getString("favouritePantheon", ""));
        // The result dialog's body shows the Vanir text from the string resources.
        assertEquals(home.getString(R.string.pantheon_test_vanir), dialogText(R.id.activity_custom_dialog_body_textView));
    }

    // Quizzes: premium; a course costs nothing when answered right, earns a Runestone per answer, unlocks the
    // next course and shows the results.
    @Test
    public void quizCourseAnsweredRightUnlocksTheNextAndShowsResults() throws Exception {
        Activity home = AppHost.home();
        toolsButton(home, R.id.main_small_quizzes_shortcut_cardView_imageButton);
        assertPremiumDialog();

        MainActivity.isUsingValhallaFree = false;
        toolsButton(home, R.id.main_small_quizzes_shortcut_cardView_imageButton);
        Activity quizHome = AppHost.start(shadowOf(home).getNextStartedActivity());
        // Starts course 0 from the quiz map; it opens as a new activity.
        Activity quiz = startCourse(quizHome, 0);
        for (int question = 0; question < 5; question++) {
            // The answer text view holds the correct answer, so each question is answered right.
            answer(quiz, text(quiz, R.id.activity_quiz_main_answer_textView));
        }
        // Completing the first course raises quizLevel to "1"; the quiz values are stored as
        // strings.
        assertEquals("1", prefs(home).getString("quizLevel", ""));
        // No answer was wrong, so the Hearts count is still 5.
        assertEquals("5", prefs(home).getString("quizHearts", ""));
        Activity results = AppHost.start(shadowOf(quiz).getNextStartedActivity());
        assertEquals("100%", text(results, R.id.activity_quiz_results_accuracy_textView));
        // Five right answers earn a reward of 5 Runestones, one per answer.
        assertEquals("5", text(results, R.id.activity_quiz_results_reward_textView));
    }

    // ---- Rules, branches and error paths of these jobs ----

    // The journal widget starts the home screen with the "journal" extra, which opens the notes.
    @Test
    public void journalWidgetExtraOpensTheNotes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The start-up flag is stored before launch; the test then expects the newest dialog to be
        // the notes list.
        prefs(app).edit().putString("isStartUpDialogShown", "true").commit();
        // The widget's launch is reproduced as a MainActivity intent carrying "journal" in the
        // "notificationIntent" extra.
        AppHost.start(new Intent(app, MainActivity.class).putExtra("notificationIntent", "journal"));
        Dialog notes = ShadowDialog.getLatestDialog();
        assertTrue(notes.isShowing());
        assertNotNull(notes.findViewById(R.id.recyclerview_notes));
    }

    // Explore lists the personal tools: the premium ones show the free user the premium dialog; Meditation closes
    // the list and the home screen then opens its tools menu with Meditation first.
    @Test
    public void exploreGatesPremiumToolsAndHandsMeditationToHome() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.main_toolbar_more_linearLayout).performClick();
        idle();
        Activity explore = AppHost.start(shadowOf(home).getNextStartedActivity());
        // Each premium item must open the premium dialog; dismissing it means the next
        // assertPremiumDialog can pass only if a new dialog is showing.
        for (int label : new int[]{R.string.quizzes, R.string.viking_name_converter, R.string.pantheon_test}) {
            clickListItem(explore, home.getString(label));
            assertPremiumDialog();
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Premium items leave Explore open.
        assertFalse(explore.isFinishing());

        clickListItem(explore, home.getString(R.string.meditation));
        // Meditation instead finishes Explore, handing over to the home screen.
        assertTrue(explore.isFinishing());
        // Pausing and resuming home stands in for returning to it; home then opens its tools
        // dialog.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        View meditation = ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_meditation);
        // Meditation must be the first child of its button row.
        assertEquals(meditation, ((ViewGroup) meditation.getParent()).getChildAt(0));
        meditation.performClick();
        idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.meditate_continue_button));
    }

    // Journal editor rules: list mode bullets a line; the body is saved with its markdown markers and shown
    // formatted, and shared as shown; a note left empty is dropped; delete removes the opened note; "Clear all
    // notes" empties the journal.
    @Test
    public void journalEditorKeepsMarkdownDropsEmptyNotesDeletesAndClears() throws Exception {
        Activity home = AppHost.home();
        Dialog editor = newNote(home);
        ((EditText) editor.findViewById(R.id.notes_editor_editText_title)).setText("Sun");
        // List mode is turned on before typing, so the body line gets a bullet.
        editor.findViewById(R.id.notes_editor_list_imageButton).performClick();
        EditText body = editor.findViewById(R.id.notes_editor_editText_body);
        body.setText("**Hail** the *sun*");
        // The shown text has the markdown markers hidden and starts with "• ".
        assertEquals("• Hail the sun", body.getText().toString());
        // Characters 2 to 6 are "Hail" (after the two-character "• "), and they carry exactly one
        // bold span.
        StyleSpan[] spans = body.getText().getSpans(2, 6, StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        editor.findViewById(R.id.notes_editor_share_imageButton).performClick();
        // Sharing sends the text as shown, with the bullet and without markers.
        assertEquals("• Hail the sun", shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        editor.findViewById(R.id.done_button_imageView).performClick();
        idle();
        // The saved body keeps the bullet and the ** and * markers, so the formatting can be
        // rebuilt later.
        assertEquals("• **Hail** the *sun*", EncryptionHelper.decrypt(MainActivity.mNotesList.get(0).getLine1(), home));

        // Two notes, so that the free edition lets a new one be made (it refuses only at exactly one).
        Notes.editor.putString("task list notes", "[{\"mLine1\":\"\",\"mLine2\":\"A\"},{\"mLine1\":\"\",\"mLine2\":\"B\"}]").commit();
        // The old notes list is dismissed so newNote opens a fresh one that reads the stored pair.
        ShadowDialog.getLatestDialog().dismiss();
        Dialog empty = newNote(home);
        // Done closes an emptied note even while its body is being edited, so a second press removes nothing more.
        empty.findViewById(R.id.notes_editor_editText_body).requestFocus();
        empty.findViewById(R.id.done_button_imageView).performClick();
        idle();
        assertFalse(empty.isShowing());
        // The stored list still holds only A and B, so the emptied new note was dropped.
        assertEquals(2, new Gson().fromJson(prefs(home).getString("task list notes", ""), List.class).size());

        // Row 0 opens note A in the editor.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_notes), 0);
        assertEquals("A", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.notes_editor_editText_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.notes_editor_delete_imageButton).performClick();
        idle();
        // Deleting A leaves B as the only note.
        assertEquals("B", MainActivity.mNotesList.get(0).getLine2());
        assertEquals(1, MainActivity.mNotesList.size());

        ShadowDialog.getLatestDialog().findViewById(R.id.clear_notes_button).performClick();
        idle();
        // Clear all asks first; the positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        idle();
        // After clearing, the stored JSON is an empty array.
        assertEquals("[]", prefs(home).getString("task list notes", ""));
        // The list then shows its empty-state view.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.notes_empty_relativeLayout).getVisibility());
    }

    // Quick note from the meditation screen: an empty journal opens the editor; with a note the free edition
    // shows the premium dialog.
    @Test
    public void quickNoteFromMeditationOpensTheEditorOnlyForAnEmptyFreeJournal() throws Exception {
        Activity home = AppHost.home();
        // Shows the meditation session directly, without the Tools sheet or the info page.
        new Meditation().showMeditatingDialog(home);
        Dialog session = ShadowDialog.getLatestDialog();
        // With an empty journal, the quick-add button opens the note editor.
        session.findViewById(R.id.journal_quick_add_fab).performClick();
        idle();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.notes_editor_editText_title)).setText("Calm");
        editor.findViewById(R.id.done_button_imageView).performClick();
        idle();
        // The quick note is saved to the same journal list.
        assertEquals("Calm", MainActivity.mNotesList.get(0).getLine2());

        session.findViewById(R.id.journal_quick_add_fab).performClick();
        idle();
        // With one note now saved, the free edition shows the premium dialog.
        assertPremiumDialog();
    }

    // Alter permissions: a refused grant shows why; without storage access a new message asks for it (code 445).
    @Test
    public void alterRefusedWithoutPermissionAndAsksForStorage() throws Exception {
        MainActivity home = (MainActivity) AppHost.home();
        // Request code 69 with a denial, delivered without any permission granted.
        home.onRequestPermissionsResult(69, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("Permission required to use this feature", toastText());
        Dialog shown = ShadowDialog.getLatestDialog();
        // After a denial, either no dialog is open or the newest one is not the Alter list.
        assertTrue(shown == null || shown.findViewById(R.id.recyclerview_alter) == null);

        // This grant is delivered only through the callback; the app itself holds no storage
        // permission.
        home.onRequestPermissionsResult(69, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Dialog list = ShadowDialog.getLatestDialog();
        list.findViewById(R.id.new_alter_button).performClick();
        idle();
        // New message checks the real permission state, finds it missing, shows a toast and asks
        // again with code 445.
        assertEquals("Missing permission", toastText());
        assertEquals(445, shadowOf(home).getLastRequestedPermission().requestCode);
        // The list stays open while the permission is requested.
        assertTrue(list.isShowing());
    }

    // Alter editor: the deity picked in the deity list addresses the message; an emptied message is dropped;
    // "Clear all" empties the list, which then greets again.
    @Test
    public void alterAddressesThePickedDeityDropsEmptyMessagesAndClears() throws Exception {
        MainActivity home = (MainActivity) AppHost.home();
        // Grants the permission in the shadow application first, so new message finds it held.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        home.onRequestPermissionsResult(69, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.new_alter_button).performClick();
        idle();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.alter_editor_editText_body)).setText("Thanks for the harvest");
        editor.findViewById(R.id.alter_editor_editText_deity).performClick();
        // Tapping the deity field starts a deity list activity; that list fills
        // MainActivity.mGenericList.
        Activity deities = AppHost.start(shadowOf(home).getNextStartedActivity());
        // The first deity's label is the one to pick.
        String deity = MainActivity.mGenericList.get(0).getLine1();
        clickListItem(deities, deity);
        // Picking a deity finishes the list.
        assertTrue(deities.isFinishing());
        // Home's pause and resume is how the picked deity reaches the open editor.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // The deity is appended after the "To: " prefix.
        assertEquals("To: " + deity, ((TextView) editor.findViewById(R.id.alter_editor_editText_deity)).getText().toString());
        // Dismissing the editor, with no Done press, still saves the message.
        editor.dismiss();
        idle();
        assertEquals("To: " + deity, MainActivity.mAlterList.get(1).getLine4());

        // Row 1 is the message just saved; row 0 is the welcome.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_alter), 1);
        Dialog reopened = ShadowDialog.getLatestDialog();
        ((EditText) reopened.findViewById(R.id.alter_editor_editText_body)).setText("");
        reopened.dismiss();
        idle();
        // A message whose body is emptied is removed on dismiss, leaving only the welcome.
        assertEquals(1, MainActivity.mAlterList.size());

        ShadowDialog.getLatestDialog().findViewById(R.id.clear_alter_button).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[]", prefs(home).getString("task list alter", ""));
        // Reopening the Alter after a clear adds the welcome message again.
        home.onRequestPermissionsResult(69, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(1, MainActivity.mAlterList.size());
        assertEquals("Welcome", MainActivity.mAlterList.get(0).getLine2());
    }

    // Meditation settings: the breath length chooser restarts the session with the chosen count; "don't show
    // again" skips the info page next time.
    @Test
    public void meditationBreathLengthAndInfoPageChoiceAreKept() throws Exception {
        Activity home = AppHost.home();
        toolsButton(home, R.id.main_small_meditation_shortcut_cardView_imageButton);
        // "Don't show again" is set before continuing, which the second half of the test checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.mediation_dont_show_again_switch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.meditate_continue_button).performClick();
        idle();
        Dialog session = ShadowDialog.getLatestDialog();
        // The time button on the session opens the breath length chooser.
        session.findViewById(R.id.meditation_time_imageButton).performClick();
        idle();
        // The 3000 ms choice means three-second breaths.
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_appCompatButton_3000ms).performClick();
        idle();
        // The choice closes the running session and opens a new one.
        assertFalse(session.isShowing());
        // The breath length is stored as an int, unlike most values here, which are strings.
        assertEquals(3, prefs(home).getInt("mBreatheCount", 0));
        // The new session counts from 3.
        assertEquals("3", dialogText(R.id.meditating_breathe_time_textView));

        ShadowDialog.getLatestDialog().dismiss();
        toolsButton(home, R.id.main_small_meditation_shortcut_cardView_imageButton);
        // The info-page choice is stored as the string "false".
        assertEquals("false", prefs(home).getString("showMeditationInfoDialog", ""));
        // The Tools shortcut now goes straight to the session screen.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.meditate_start_stop_button));
    }

    // Path Creator checks: name and core beliefs are required, then a primary deity; other deities are
    // multi-selected without the placeholder.
    @Test
    public void pathCreatorRequiresNameBeliefsAndDeityAndListsOtherDeities() throws Exception {
        Activity creator = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReligionCreatorActivity.class));
        View export = creator.findViewById(R.id.btnExportReligion);
        ((EditText) creator.findViewById(R.id.etReligionName)).setText("Way of the Ash");
        // Name alone is refused; this screen uses a standard toast, so ShadowToast reads its text
        // directly.
        export.performClick();
        assertEquals("Please fill in at least the Religion Name and Core Beliefs.", ShadowToast.getTextOfLatestToast());
        ((EditText) creator.findViewById(R.id.etCoreBeliefs)).setText("Roots");
        export.performClick();
        assertEquals("Please select a Primary Deity.", ShadowToast.getTextOfLatestToast());
        // A refused export starts no chooser.
        assertEquals(null, shadowOf(creator).getNextStartedActivity());

        creator.findViewById(R.id.btnSelectOtherDeities).performClick();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView names = pick.getListView();
        for (int position : new int[]{0, 2, 3}) {
            // Ticks positions 0, 2 and 3 in the multi-choice list.
            names.performItemClick(null, position, position);
        }
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Position 0 is the placeholder and is left out, so only positions 2 and 3 are listed,
        // joined by ", ".
        String others = names.getItemAtPosition(2) + ", " + names.getItemAtPosition(3);
        assertEquals(others, text(creator, R.id.etSelectedOtherDeities));

        ((Spinner) creator.findViewById(R.id.spPrimaryDeity)).setSelection(1);
        export.performClick();
        String text = ((Intent) shadowOf(creator).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The export repeats the other deities with the same joining.
        assertTrue(text, text.contains("Other Deities: " + others + "\n"));
    }

    // Path Creator's Old Norse names: premium; a free tap shows the premium dialog, a premium tap stores the
    // choice (turning runic text off) and the list then uses the Old Norse spelling.
    @Test
    public void pathCreatorOldNorseNamesArePremium() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReligionCreatorActivity.class);
        Activity creator = AppHost.start(intent);
        // The Old Norse names switch is tapped in the free edition first.
        creator.findViewById(R.id.settings_switch_old_norse_names).performClick();
        idle();
        assertPremiumDialog();
        // The default "false" is given, so this passes whether the key is absent or holds "false".
        assertEquals("false", prefs(creator).getString("useOldNorseNames", "false"));

        MainActivity.isUsingValhallaFree = false;
        creator.findViewById(R.id.settings_switch_old_norse_names).performClick();
        idle();
        assertEquals("true", prefs(creator).getString("useOldNorseNames", ""));
        // Turning Old Norse names on also stores runic text as off.
        assertEquals("false", prefs(creator).getString("useRunicText", ""));
        // A new activity from the same intent builds its spinner from the stored choice.
        Spinner deities = AppHost.start(intent).findViewById(R.id.spPrimaryDeity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < deities.getCount(); i++) {
            names.add(String.valueOf(deities.getItemAtPosition(i)));
        }
        assertTrue(names.contains("Óðinn"));
        // The English spelling no longer appears anywhere in the list.
        assertFalse(names.contains("Odin"));
    }

    // Old Norse surname rules: the first name's endings and letters are respelled, the parent's name takes its
    // genitive stem before -son / -dottir.
    @Test
    public void nameConverterRespellsNamesByTheOldNorseRules() throws Exception {
        MainActivity.isUsingValhallaFree = false;
        Activity converter = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NameConverter.class));
        // "Jack" becomes "Jak", and "Ragnar" takes "s" before "son".
        assertEquals("Jak Ragnarsson", surname(converter, "Jack", "Ragnar"));
        // "ph" in "Joseph" becomes "f"; "Karl" gives "Karlsson".
        assertEquals("Josef Karlsson", surname(converter, "Joseph", "Karl"));
        // "John" becomes "Jon"; "Leif" takes "son" with no added "s".
        assertEquals("Jon Leifson", surname(converter, "John", "Leif"));
        // From here on the daughter form is used.
        converter.findViewById(R.id.surname_checkbox_daughter).performClick();
        // "Peter" becomes "Pitr", and "Hilda" becomes "Hildu" before "dottir".
        assertEquals("Pitr Hildudottir", surname(converter, "Peter", "Hilda"));
        // "Astrid" stays as it is, and "Steini" becomes "Steina" before "dottir".
        assertEquals("Astrid Steinadottir", surname(converter, "Astrid", "Steini"));
    }

    // Scottish surnames keep both names and take Mac / Nic; missing names are refused; a tap copies the
    // result; clearing resets son / daughter but keeps the system.
    @Test
    public void nameConverterScottishNamesMissingInputCopyAndClear() throws Exception {
        Activity converter = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NameConverter.class));
        // Scottish surnames keep the first name as it is and put Mac (son) or Nic (daughter)
        // before the parent's name.
        converter.findViewById(R.id.patronymic_surname_system_scottish).performClick();
        assertEquals("Harry MacDonald", surname(converter, "Harry", "Donald"));
        converter.findViewById(R.id.surname_checkbox_daughter).performClick();
        assertEquals("Harry NicDonald", surname(converter, "Harry", "Donald"));

        // Tapping the result copies it to the system clipboard.
        converter.findViewById(R.id.generated_surname_textView).performClick();
        ClipboardManager clipboard = (ClipboardManager) converter.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Harry NicDonald", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        converter.findViewById(R.id.clear_surname_button).performClick();
        // Clearing puts the radio back on son.
        assertTrue(((RadioButton) converter.findViewById(R.id.surname_checkbox_son)).isChecked());
        // With no first name the result is empty and a toast explains why.
        assertEquals("", surname(converter, "", "Donald"));
        assertEquals(converter.getString(R.string.missing_first_name), toastText());
        // A parent's name of spaces only is refused the same way.
        assertEquals("", surname(converter, "Harry", "   "));
        assertEquals(converter.getString(R.string.missing_parents_first_name), toastText());
        // The Scottish system is still selected after the clear.
        assertEquals("Harry MacDonald", surname(converter, "Harry", "Donald"));
    }

    // Pantheon test with nothing ticked asks again and stores nothing.
    @Test
    public void pantheonTestWithoutAnswersStoresNothing() throws Exception {
        Activity home = AppHost.home();
        // Shows the pantheon test directly on home, with no premium check on the way.
        new Norse().showPantheonTestDialog(home);
        Dialog test = ShadowDialog.getLatestDialog();
        test.findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        idle();
        // With nothing ticked, the dialog stays open.
        assertTrue(test.isShowing());
        // The toast repeats the first question.
        assertEquals(home.getString(R.string.pantheon_test_q1), toastText());
        // The stored leaning remains "none".
        assertEquals("none", prefs(home).getString("favouritePantheon", ""));
    }

    // Quiz hearts: a wrong answer costs a Heart; losing the last one ends the course without results.
    @Test
    public void quizWrongAnswersCostHeartsAndTheLastEndsTheCourse() throws Exception {
        Activity home = AppHost.home();
        // Set after the start, which gives the day's free Heart; QuizHome reloads the counts when one is unset.
        prefs(home).edit().putString("quizHearts", "2").commit();
        // Clearing the static count makes QuizHome read the stored "2" instead of a cached value.
        MainActivity.quizHearts = null;
        Activity quiz = startCourse(AppHost.start(new Intent(home, QuizHome.class)), 0);
        // wrongOption picks an option other than the correct one.
        answer(quiz, wrongOption(quiz));
        // One wrong answer takes the count from 2 to 1, both on screen and in storage.
        assertEquals("1", text(quiz, R.id.activity_quiz_heart_textView));
        assertEquals("1", prefs(home).getString("quizHearts", ""));
        assertFalse(quiz.isFinishing());

        // Removes intents started earlier, so the check below sees only what the last answer
        // starts.
        shadowOf(quiz).clearNextStartedActivities();
        answer(quiz, wrongOption(quiz));
        assertEquals("0", prefs(home).getString("quizHearts", ""));
        // Losing the last Heart finishes the quiz, starts no results screen and leaves quizLevel
        // unset.
        assertTrue(quiz.isFinishing());
        assertEquals(null, shadowOf(quiz).getNextStartedActivity());
        assertEquals("", prefs(home).getString("quizLevel", ""));
    }

    // Practising a completed course pays one Runestone and leaves the player's level as it was.
    @Test
    public void quizPractiseOfACompletedCourseKeepsTheLevel() throws Exception {
        Activity home = AppHost.home();
        // Level 2 means course 0 is already done; 3 Runestones are the starting balance.
        prefs(home).edit().putString("quizLevel", "2").putString("quizRuneStones", "3").commit();
        // Clearing the static level makes QuizHome reload it from storage.
        MainActivity.quizLevel = null;
        Activity quizHome = AppHost.start(new Intent(home, QuizHome.class));
        Activity quiz = startCourse(quizHome, 0);
        for (int question = 0; question < 5; question++) {
            answer(quiz, text(quiz, R.id.activity_quiz_main_answer_textView));
        }
        // Replaying a completed course does not change the level.
        assertEquals("2", prefs(home).getString("quizLevel", ""));
        // The balance goes from 3 to 4: replaying pays one Runestone, against five for a first
        // completion.
        assertEquals("4", prefs(home).getString("quizRuneStones", ""));
        assertEquals("1", prefs(home).getString("quizCurrentRunestonesEarned", ""));
    }

    // Quiz map: later courses are locked; with no Hearts a tap offers one for 10 Runestones, which buying takes.
    @Test
    public void quizMapLocksLaterCoursesAndSellsHeartsForRunestones() throws Exception {
        // Level 1 is stored before home starts.
        prefs(RuntimeEnvironment.getApplication()).edit().putString("quizLevel", "1").commit();
        Activity home = AppHost.home();
        Activity quizHome = AppHost.start(new Intent(home, QuizHome.class));
        ViewGroup tiles = quizHome.findViewById(R.id.activity_quiz_home_linearLayout_parent);
        // Child 2 is course 2 (no banner comes before the 5th tile), which is past level 1.
        tiles.getChildAt(2).performClick();
        idle();
        assertEquals("Locked", dialogText(R.id.activity_custom_dialog_title_textView));

        // With 0 Hearts and 12 Runestones, tapping even an open course offers a Heart.
        prefs(home).edit().putString("quizHearts", "0").putString("quizRuneStones", "12").commit();
        // Cleared so the new QuizHome reads these stored values.
        MainActivity.quizHearts = null;
        quizHome = AppHost.start(new Intent(home, QuizHome.class));
        ((ViewGroup) quizHome.findViewById(R.id.activity_quiz_home_linearLayout_parent)).getChildAt(0).performClick();
        idle();
        assertEquals("Hearts", dialogText(R.id.activity_custom_dialog_title_textView));
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        idle();
        // Buying takes 10 Runestones: hearts 0 to 1, Runestones 12 to 2.
        assertEquals("1", prefs(home).getString("quizHearts", ""));
        assertEquals("2", prefs(home).getString("quizRuneStones", ""));

        prefs(home).edit().putString("quizHearts", "0").commit();
        // The static is set to "0" directly because this QuizHome is already open and will not
        // reload.
        MainActivity.quizHearts = "0";
        quizHome.findViewById(R.id.activity_quiz_heart_imageButton).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        idle();
        // Only 2 Runestones remain, fewer than the 10 a Heart costs, so the purchase is refused
        // and Hearts stay at 0.
        assertEquals("Not enough Runestones, 10 are needed for 1x Heart", toastText());
        assertEquals("0", prefs(home).getString("quizHearts", ""));
    }

    // Quiz results: shared as text; "claim" returns to the course map.
    @Test
    public void quizResultsShareTheScoreAndReturnToTheMap() throws Exception {
        // The results screen takes its accuracy, time and reward from these stored strings.
        prefs(RuntimeEnvironment.getApplication()).edit().putString("quizCurrentAccuracy", "80%")
                .putString("quizCurrentTimeCompleted", "1:5").putString("quizCurrentRunestonesEarned", "4").commit();
        Activity results = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), QuizResults.class));
        assertEquals("1:5", text(results, R.id.activity_quiz_results_time_textView));
        results.findViewById(R.id.activity_quiz_results_share_appCompatButton).performClick();
        Intent share = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text labels each value: Accuracy, Time, and Reward in Runestones.
        assertTrue(text, text.contains("Accuracy: 80%\n") && text.contains("Time: 1:5") && text.contains("Reward: 4 Runestones"));

        results.findViewById(R.id.activity_quiz_results_claim_appCompatButton).performClick();
        // Claim finishes the results and starts the quiz map.
        assertTrue(results.isFinishing());
        assertEquals(QuizHome.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the journal from home and starts a new note; returns the editor. */
    private static Dialog newNote(Activity home) {
        home.findViewById(R.id.main_toolbar_journal_linearLayout).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.new_note_button).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Rows are created only once the RecyclerView is laid out, so it is measured and laid out at a
     * fixed 1000 by 2000 size first; otherwise the view holder lookup below returns null.
     */
    private static void clickRow(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 2000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Returns the first option in the first row unless it is the correct answer, in which case it
     * returns the second; the row must hold at least two options.
     */
    private static String wrongOption(Activity quiz) {
        ViewGroup options = quiz.findViewById(R.id.activity_quiz_main_options_linearLayout1);
        String answer = text(quiz, R.id.activity_quiz_main_answer_textView);
        String first = ((TextView) options.getChildAt(0)).getText().toString();
        return first.equals(answer) ? ((TextView) options.getChildAt(1)).getText().toString() : first;
    }

    /** Opens the home Tools sheet and clicks one of its shortcuts. */
    private static void toolsButton(Activity home, int id) {
        home.findViewById(R.id.main_settings_new_imageButton).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /**
     * Looks up the label in mGenericList, which the shown list screen fills; the last match wins,
     * and the label must be present, since position -1 finds no row.
     */
    private static void clickListItem(Activity list, String label) {
        int position = -1;
        for (int i = 0; i < MainActivity.mGenericList.size(); i++) {
            if (MainActivity.mGenericList.get(i).getLine1().equals(label)) {
                position = i;
            }
        }
        RecyclerView recycler = list.findViewById(R.id.recyclerview_gods);
        // Scrolling first makes sure the row for that position is laid out and bound before it is
        // looked up.
        recycler.scrollToPosition(position);
        idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Fills both name fields, taps generate and returns the result text, which stays empty when
     * the input is refused.
     */
    private static String surname(Activity converter, String firstName, String parentName) {
        ((EditText) converter.findViewById(R.id.editText_firstName)).setText(firstName);
        ((EditText) converter.findViewById(R.id.editText_surname)).setText(parentName);
        converter.findViewById(R.id.surname_generate_button).performClick();
        return text(converter, R.id.generated_surname_textView);
    }

    /** Taps a course tile on the quiz map and starts it from the dialog; returns the running quiz. */
    private static Activity startCourse(Activity quizHome, int tile) throws Exception {
        ViewGroup tiles = quizHome.findViewById(R.id.activity_quiz_home_linearLayout_parent);
        // A banner follows the 5th and the 10th tile.
        tiles.getChildAt(tile + tile / 5).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_custom_dialog_positive_textView_button).performClick();
        idle();
        // Starting a course finishes the map; the quiz is then the next started activity.
        assertTrue(quizHome.isFinishing());
        return AppHost.start(shadowOf(quizHome).getNextStartedActivity());
    }

    /** Picks the option with this text and checks it, then waits for the next question. */
    private static void answer(Activity quiz, String option) {
        for (int row : new int[]{R.id.activity_quiz_main_options_linearLayout1, R.id.activity_quiz_main_options_linearLayout2}) {
            ViewGroup options = quiz.findViewById(row);
            for (int i = 0; i < options.getChildCount(); i++) {
                // Every matching option in both rows is clicked, so option texts must be unique
                // for one click.
                if (((TextView) options.getChildAt(i)).getText().toString().equals(option)) {
                    options.getChildAt(i).performClick();
                }
            }
        }
        quiz.findViewById(R.id.activity_quiz_main_check_appCompatButton).performClick();
        // 900 ms lets the check's result and the next question, which are posted to the main
        // looper, go through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void assertPremiumDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.unlock_valhalla_button));
    }

    /**
     * The app's toasts use a custom layout, so the text is read from the toast_textView in the
     * toast's view.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textView)).getText().toString();
    }

    /**
     * Most settings and tool data live in the "prefs" file; meditation history is the exception,
     * stored in "prefs2".
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Runs every main-looper task due within the next 600 ms of looper time; callers use it
        // after clicks that post work or show a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
