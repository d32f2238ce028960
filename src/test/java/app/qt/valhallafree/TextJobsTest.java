/*
 * Exercises the reading features (Hávamál versions and Shorts, the Edda books, imported text) and
 * the web and map screens, all under Robolectric. Each flow clicks a view, reads the intent that
 * screen started through its shadow, and starts that intent as a new activity with AppHost, so
 * every hop between screens is checked. Much of the state travels through static fields on
 * MainActivity and MapActivity and through MainActivity.prefs. The helpers at the end idle the
 * main looper, skip permission requests, tap list rows, wait for the reader's loader and build
 * touch gestures.
 */
package app.qt.valhallafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of section D (Hávamál, Eddas, imports) and H (web companions, map). */
@RunWith(RobolectricTestRunner.class)
public class TextJobsTest {

    /**
     * Static fields survive from one test to the next, so every value a test may change is put
     * back here. isUsingValhallaFree returns to true, the free mode in which premium entries show
     * the unlock sheet.
     */
    @After
    public void restoreStatics() {
        MainActivity.isUsingValhallaFree = true;
        MainActivity.customHavamalText = "";
        MainActivity.havamalDummyReaderPageLanguage = "";
        MainActivity.clickHavamalDummy = "";
        MainActivity.importHavamal = "";
        MainActivity.showEddaChooseString = "";
        MapActivity.isMapActivityShown = false;
    }

    // Hávamál reader: a free translation from the Hávamál menu opens in the reader and is remembered.
    @Test
    public void havamalMenuOpensTheChosenTranslationInTheReader() throws Exception {
        Activity home = AppHost.home();
        // The Hávamál toolbar entry opens a list screen, and open starts that screen so its rows
        // can be tapped.
        Activity menu = open(home, R.id.main_toolbar_havamal_linearLayout);
        clickRow(menu, "Benjamin Thorpe (1866)");
        // Picking a free version only finishes the menu and stores its key; the reader itself is
        // started by home.
        assertTrue(menu.isFinishing());
        assertEquals("Thorpe", MainActivity.prefs.getString("getPreferredHavamal", ""));

        // Home starts the reader only when it comes back to the front, which is why the reader is
        // reached through resumeAndFollow.
        Activity reader = resumeAndFollow(home);
        String body = loadedBody(reader);
        assertTrue(body.startsWith("1. Placeholder stanza 1 of the Thorpe version."));
        // Checking stanza 166 as well as stanza 1 shows the whole file was loaded, not just its
        // start.
        assertTrue(body.contains("166. Placeholder stanza 166 of the Thorpe version."));
        assertTrue(text(reader, R.id.generic_reader_duration_textView).contains("Benjamin Thorpe"));
    }

    @Test
    public void newHavamalVersionsArePremiumAndReadTheirLanguageFile() throws Exception {
        Activity home = AppHost.home();
        Activity menu = open(home, R.id.main_toolbar_havamal_linearLayout);
        clickRow(menu, "New Danish Version (2024)");
        // In free mode a premium row shows the unlock sheet, leaves the menu open and leaves
        // clickHavamalDummy empty, so home will start nothing later.
        assertPremiumDialog();
        assertFalse(menu.isFinishing());
        assertEquals("", MainActivity.clickHavamalDummy);

        // Changing the static flag stands for a paying user without relaunching any screen.
        MainActivity.isUsingValhallaFree = false;
        clickRow(menu, "New Danish Version (2024)");
        assertTrue(menu.isFinishing());
        Activity reader = resumeAndFollow(home);
        assertTrue(loadedBody(reader).startsWith("1. Placeholder stanza 1 of the Danish version."));
        assertTrue(text(reader, R.id.generic_reader_duration_textView).contains("exclusive to Valhalla+"));
    }

    @Test
    public void translationsOpenAsWebPagesWithTheInAppBrowserAndGudniAlways() throws Exception {
        Activity home = AppHost.home();
        Activity menu = open(home, R.id.main_toolbar_havamal_linearLayout);
        clickRow(menu, "Guðni Jónsson (1954)");
        // This version is started as a web page even with the in-app browser preference at its
        // default.
        assertEquals("https://reader.example/?file=havamal_gudni_jonsson", next(menu).getDataString());

        // With the in-app browser preference switched on, another version is also sent as a web
        // page, the menu stays open and the stored preferred value is "Valhalla+".
        MainActivity.prefs.edit().putBoolean("isUsingInAppBrowser", true).commit();
        clickRow(menu, "Olive Bray (1908)");
        assertEquals("https://reader.example/?file=havamal_bray", next(menu).getDataString());
        assertFalse(menu.isFinishing());
        assertEquals("Valhalla+", MainActivity.prefs.getString("getPreferredHavamal", ""));
    }

    @Test
    public void contentNoticeCanBeSilencedAndTheMenuInfoButtonBringsItBack() throws Exception {
        Activity home = AppHost.home();
        Activity menu = open(home, R.id.main_toolbar_havamal_linearLayout);
        clickRow(menu, "Henry Adams Bellows (1936)");
        Activity reader = resumeAndFollow(home);
        loadedBody(reader);
        // The notice appears once the body has loaded, so loadedBody must run before the latest
        // dialog is read.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Content notice", dialogText(notice, R.id.activity_custom_dialog_title_textView));
        // The negative button silences the notice for later openings of this version.
        notice.findViewById(R.id.activity_custom_dialog_negative_textView_button).performClick();

        // The dialog captured here stays the latest one unless a new dialog is shown, so comparing
        // against it tells whether the notice came back.
        Dialog before = ShadowDialog.getLatestDialog();
        // The second opening goes through another home view that opens the same menu.
        menu = open(home, R.id.main_open_havamal_textView);
        clickRow(menu, "Henry Adams Bellows (1936)");
        loadedBody(resumeAndFollow(home));
        assertEquals(before, ShadowDialog.getLatestDialog());

        menu = open(home, R.id.main_toolbar_havamal_linearLayout);
        // The button with the search id is the one that brings the notice back.
        menu.findViewById(R.id.generic_reader_list_bottomsheet_search_imageButton).performClick();
        idle();
        assertNotEquals(before, ShadowDialog.getLatestDialog());
        assertEquals("Content notice", dialogText(ShadowDialog.getLatestDialog(), R.id.activity_custom_dialog_title_textView));
    }

    @Test
    public void havamalNotificationOpensTheHavamalMenu() throws Exception {
        // The flag is written before the launch so the startup wizard does not appear and the
        // notification extra is handled straight away.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putString("isStartUpDialogShown", "true").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notificationIntent", "Havamal");
        Activity home = AppHost.start(intent);
        Intent next = next(home);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // The notification path reaches the menu through SearchActivity, with the "havamalMenu"
        // action stored in preferences.
        assertEquals("havamalMenu", MainActivity.prefs.getString("getSearchAction", ""));
    }

    // Hávamál Shorts: premium; a random stanza of the chosen version, the next one on an upward swipe.
    @Test
    public void havamalShortsIsPremiumAndSwipesToRandomStanzas() throws Exception {
        // The preferred version is set before home starts, so Shorts reads the Bray file.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putString("getPreferredHavamal", "Bray").commit();
        Activity home = AppHost.home();
        Activity menu = open(home, R.id.main_toolbar_havamal_linearLayout);
        // The shuffle action sits on the button with the clear_favourites_button id.
        View shuffle = menu.findViewById(R.id.clear_favourites_button);
        shuffle.performClick();
        assertPremiumDialog();
        // A null next intent shows the premium gate started nothing.
        assertNull(next(menu));

        MainActivity.isUsingValhallaFree = false;
        // Non-empty customHavamalText marks imported text, which Shorts refuses with a toast.
        MainActivity.customHavamalText = "an imported text";
        shuffle.performClick();
        assertEquals("Shuffle mode is not supported for imported text", toastText());
        assertNull(next(menu));

        MainActivity.customHavamalText = "";
        shuffle.performClick();
        Activity shorts = AppHost.start(next(menu));
        TextView stanza = shorts.findViewById(R.id.havamal_textView);
        List<String> seen = new ArrayList<>();
        for (int swipe = 0; swipe < 3; swipe++) {
            // Each stanza must be a numbered stanza of the Bray file followed by whitespace and a
            // second line; the stanza itself is passed as the failure message.
            assertTrue(stanza.getText().toString(), stanza.getText().toString().trim().matches("\\d+\\. Placeholder stanza \\d+ of the Bray version\\.\\s+A short plain line of sample text\\."));
            seen.add(stanza.getText().toString());
            // An upward swipe, from y 600 to y 100, asks for the next random stanza.
            swipe(stanza, 600, 100);
        }
        // A random pick may repeat, so the test fails only if all three stanzas match: with seen
        // as A, A, B the condition is false and the assert passes.
        assertFalse(seen.get(0).equals(seen.get(1)) && seen.get(1).equals(seen.get(2)));
        // The swipe indicator is gone once the user has swiped.
        assertEquals(View.GONE, shorts.findViewById(R.id.havamal_textView_swipe_indicator).getVisibility());

        shorts.findViewById(R.id.havamal_share_fab).performClick();
        Intent share = next(shorts);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends the stanza on screen as plain EXTRA_TEXT.
        assertEquals(stanza.getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));
        shorts.findViewById(R.id.havamal_info_button_imageView).performClick();
        assertTrue(dialogText(ShadowDialog.getLatestDialog(), R.id.activity_custom_dialog_body_textView).contains("Olive Bray"));
    }

    // Edda reader: a book opens at its first chapter and steps through chapters, remembering the last one.
    @Test
    public void eddaMenuOpensABookAtItsFirstChapterAndStepsThroughIt() throws Exception {
        Activity home = AppHost.home();
        Activity menu = open(home, R.id.main_toolbar_edda_linearLayout);
        clickRow(menu, "The Saga of Erik the Red (1880)");
        assertTrue(menu.isFinishing());
        // Edda books are started straight from the menu's intent, without going back through home.
        Activity reader = AppHost.start(next(menu));
        assertEquals("The Saga of Erik the Red", text(reader, R.id.title_reader_textView));
        assertEquals("Important", text(reader, R.id.generic_reader_textView_contents_chapter_title));
        assertTrue(loadedBody(reader).startsWith("IMPORTANT\n\nPlaceholder text for the chapter Important of"));
        // An alpha of 0.5 marks the previous button as disabled on the first chapter, and 1 marks
        // it active after one step forward.
        assertEquals(0.5f, reader.findViewById(R.id.generic_reader_imageButton_contents_previous).getAlpha(), 0f);

        reader.findViewById(R.id.generic_reader_imageButton_contents_next).performClick();
        assertEquals("Chapter I", text(reader, R.id.generic_reader_textView_contents_chapter_title));
        assertTrue(loadedBody(reader).startsWith("CHAPTER I\n\nPlaceholder text for the chapter Chapter I of"));
        assertEquals(1f, reader.findViewById(R.id.generic_reader_imageButton_contents_previous).getAlpha(), 0f);
        // The saved chapter key ends in the book's version name, so each book keeps its own place.
        assertEquals("Chapter I", MainActivity.prefs.getString("lastViewedEddaChapterSephton", ""));
    }

    @Test
    public void eddaResumesTheLastChapterAndTheContentsListJumpsToAnother() throws Exception {
        Activity home = AppHost.home();
        // Seeding the saved chapter before the book is chosen makes the reader open there instead
        // of at the first chapter.
        MainActivity.prefs.edit().putString("lastViewedEddaChapterBrodeur", "III. THE THIRD CHAPTER").commit();
        Activity menu = open(home, R.id.main_toolbar_edda_linearLayout);
        clickRow(menu, "Arthur Gilchrist Brodeur (1916)");
        Activity reader = AppHost.start(next(menu));
        assertTrue(loadedBody(reader).startsWith("III. THE THIRD CHAPTER\n\n"));

        // Tapping the chapter title opens a contents dialog that lists the chapters in book order.
        reader.findViewById(R.id.generic_reader_textView_contents_chapter_title).performClick();
        Dialog contents = ShadowDialog.getLatestDialog();
        ViewGroup chapters = contents.findViewById(R.id.activity_custom_dialog_chapters_linearLayout);
        assertEquals("I. KING GYLFI", ((TextView) chapters.getChildAt(0)).getText().toString());
        assertEquals("II. THE SECOND CHAPTER", ((TextView) chapters.getChildAt(1)).getText().toString());
        // Jumping from the contents list both loads that chapter and updates the saved chapter
        // key.
        chapters.getChildAt(0).performClick();
        assertTrue(loadedBody(reader).startsWith("I. KING GYLFI\n\nPlaceholder text for the chapter I. KING GYLFI of Gylfaginning."));
        assertEquals("I. KING GYLFI", MainActivity.prefs.getString("lastViewedEddaChapterBrodeur", ""));
    }

    @Test
    public void eddaChooserOpensThePoeticEddaAtItsFirstChapter() throws Exception {
        Activity home = AppHost.home();
        // A "true" showEddaChooseString asks home to show the Edda chooser on its next resume,
        // which callActivityOnResume then triggers.
        MainActivity.showEddaChooseString = "true";
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_edda_chooser_appCompatButton_bellows).performClick();
        Activity reader = AppHost.start(next(home));
        assertEquals("Acknowledgement", text(reader, R.id.generic_reader_textView_contents_chapter_title));
        assertTrue(loadedBody(reader).startsWith("ACKNOWLEDGEMENT\n\nPlaceholder text for the chapter Acknowledgement of Poetic Edda."));
        assertTrue(text(reader, R.id.generic_reader_duration_textView).contains("Henry Adams Bellows"));
    }

    @Test
    public void bookParserSplitsChaptersOnHeaderLinesInReadingOrder() throws Exception {
        // Lines before the first header line are not a chapter, so "Zeta" is the first one. The
        // header is rewritten with its title upper-cased and the tags closed as "</b></big>", and
        // each body line gets "<br>": "a" and "b" become "a<br>b<br>".
        BookParser book = new BookParser(stream("front matter\n<b><big>Zeta</big></b>\na\nb\n<b><big>Alpha</big></b>\nc\n"));
        assertEquals("Zeta", book.getCurrentChapterTitle());
        assertEquals("<b><big>ZETA</b></big><br><br>a<br>b<br>", book.getCurrentChapterContent());
        assertFalse(book.hasPreviousChapter());
        book.moveToNextChapter();
        assertEquals("Alpha", book.getCurrentChapterTitle());
        assertFalse(book.hasNextChapter());
        // Moving past the last chapter leaves the current chapter where it was.
        book.moveToNextChapter();
        assertEquals("Alpha", book.getCurrentChapterTitle());
        // "front matter" is not a chapter title, so setting it changes nothing.
        book.setCurrentChapter("front matter");
        assertEquals("Alpha", book.getCurrentChapterTitle());

        BookParser plain = new BookParser(stream("no headers here\n"));
        // Text with no header line has no chapters: the title is null and neither direction can
        // move.
        assertNull(plain.getCurrentChapterTitle());
        assertFalse(plain.hasNextChapter());
        assertFalse(plain.hasPreviousChapter());
    }

    // Open your own text file: premium; the picked .txt opens in the reader as imported text.
    @Test
    public void openFileIsPremiumAndShowsThePickedTextFile() throws Exception {
        Activity home = AppHost.home();
        // The open-file entry is gated the same way as the premium menu rows.
        home.findViewById(R.id.mainActivityOpenFileTextView).performClick();
        assertPremiumDialog();
        assertNull(next(home));

        MainActivity.isUsingValhallaFree = false;
        home.findViewById(R.id.mainActivityOpenFileTextView).performClick();
        // The started reader at once asks for a file with ACTION_GET_CONTENT, text/plain and
        // CATEGORY_OPENABLE, and shows a toast that only .txt files are supported.
        Activity reader = AppHost.start(next(home));
        Intent pick = next(reader);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("text/plain", pick.getType());
        assertTrue(pick.hasCategory(Intent.CATEGORY_OPENABLE));
        assertTrue(toastText().startsWith("Currently only supports opening .txt files"));

        Uri file = Uri.parse("content://files.example/notes.txt");
        // The shadow resolver serves this stream for the URI; its "\r\n" line break comes back as
        // "\n" and a final "\n" is added, giving the expected body below.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(file, stream("My own line one\r\nMy own line two"));
        // Delivering the picked file finishes this reader and starts a new one that shows the
        // imported text.
        shadowOf(reader).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        idle();
        assertTrue(reader.isFinishing());
        Activity imported = AppHost.start(next(reader));
        assertEquals("My own line one\nMy own line two\n", loadedBody(imported));
        assertEquals("The text on this page was imported by the user.", text(imported, R.id.generic_reader_duration_textView));
    }

    @Test
    public void cancellingTheFilePickerClosesTheReader() throws Exception {
        Activity home = AppHost.home();
        MainActivity.isUsingValhallaFree = false;
        home.findViewById(R.id.mainActivityOpenFileTextView).performClick();
        Activity reader = AppHost.start(next(home));
        Intent pick = next(reader);
        // A cancelled pick closes the reader and starts nothing.
        shadowOf(reader).receiveResult(pick, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(reader.isFinishing());
        assertNull(next(reader));
    }

    @Test
    public void importMenuEntriesArePremiumAndShowPastedText() throws Exception {
        Activity home = AppHost.home();
        Activity menu = open(home, R.id.main_toolbar_edda_linearLayout);
        // The import row of the Edda menu is premium too, and importHavamal stays empty while it
        // is gated.
        clickRow(menu, "Import text...");
        assertPremiumDialog();
        assertEquals("", MainActivity.importHavamal);

        MainActivity.isUsingValhallaFree = false;
        menu = open(home, R.id.main_toolbar_havamal_linearLayout);
        clickRow(menu, "Import Hávamál text...");
        assertTrue(menu.isFinishing());
        // Once the Hávamál import row finishes the menu, home shows the chooser sheet with its
        // import section on the next resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.activity_havamal_chooser_import_linearLayout).getVisibility());
        ((EditText) sheet.findViewById(R.id.activity_havamal_chooser_editText_import)).setText("Pasted stanza one\n\nPasted stanza two");
        sheet.findViewById(R.id.activity_havamal_chooser_imageButton_import).performClick();
        Activity reader = AppHost.start(next(home));
        // The pasted text keeps its blank line and gets a final newline.
        assertEquals("Pasted stanza one\n\nPasted stanza two\n", loadedBody(reader));
        assertEquals("The text on this page was imported by the user.", text(reader, R.id.generic_reader_duration_textView));
    }

    // External web companions: Explore's Huginn entry opens the assistant's page.
    @Test
    public void exploreHuginnOpensTheAssistantPage() throws Exception {
        Activity home = AppHost.home();
        Activity menu = open(home, R.id.main_toolbar_more_linearLayout);
        clickRow(menu, "Huginn");
        Intent tab = next(menu);
        // The Huginn row opens a browser view (ACTION_VIEW) with the assistant's address.
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://assistant.example", tab.getDataString());
    }

    @Test
    public void valhallaOnlineAndHuginnScreensOpenTheirLinksAndClose() throws Exception {
        Activity online = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ValhallaOnline.class));
        // Both screens use the same invite button id for their outgoing link.
        online.findViewById(R.id.huginn_invite_appCompatButton).performClick();
        assertEquals("https://appmaker.example/Valhalla-Online/", next(online).getDataString());
        online.findViewById(R.id.back_button_imageView).performClick();
        assertTrue(online.isFinishing());

        Activity huginn = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Huginn.class));
        huginn.findViewById(R.id.huginn_invite_appCompatButton).performClick();
        assertTrue(next(huginn).getDataString().startsWith("https://discord.com/application-directory/"));
        // The Huginn screen is closed with the system back action, the online screen above with
        // its own back button.
        huginn.onBackPressed();
        assertTrue(huginn.isFinishing());
    }

    // Map of the Norse worlds: opens one step zoomed; plus and minus step the scale; wallpapers; back.
    @Test
    public void mapOpensZoomedAndPlusMinusStepTheScale() throws Exception {
        Activity map = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
        // The static flag is set while the map is shown and cleared when back closes it.
        assertTrue(MapActivity.isMapActivityShown);
        View image = map.findViewById(R.id.activity_map_zoomPanImageView);
        // The map opens at scale 2, and each zoom button changes it by one step: 2, then 3, then
        // back to 2.
        assertEquals(2f, image.getScaleX(), 0f);
        map.findViewById(R.id.activity_map_textView_zoom_in).performClick();
        assertEquals(3f, image.getScaleY(), 0f);
        map.findViewById(R.id.activity_map_textView_zoom_out).performClick();
        assertEquals(2f, image.getScaleX(), 0f);
        map.findViewById(R.id.activity_map_background_imageButton).performClick();
        // The background button opens the wallpaper picker dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.wallpaper_classic_ivory));

        map.onBackPressed();
        assertTrue(map.isFinishing());
        assertFalse(MapActivity.isMapActivityShown);
    }

    @Test
    public void mapPansUnderOneFingerWithoutDriftAndPinchZoomStaysBetweenOneAndTen() throws Exception {
        Activity map = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
        View image = map.findViewById(R.id.activity_map_zoomPanImageView);
        // With the scale reset to 1, the translation equals the finger movement, so the numbers
        // can be checked directly.
        image.setScaleX(1);
        image.setScaleY(1);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 30, 50, 0));
        // The finger moves from (10, 10) to (30, 50), so the view moves by (20, 40).
        assertEquals(20f, image.getTranslationX(), 0.01f);
        assertEquals(40f, image.getTranslationY(), 0.01f);
        // The finger stays where it is: in the moved view's own coordinates it is now at (10, 10).
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 10, 0));
        // The translation must stay at (20, 40); any change would mean the pan drifts while the
        // finger is still.
        assertEquals(20f, image.getTranslationX(), 0.01f);
        assertEquals(40f, image.getTranslationY(), 0.01f);
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 10, 0));

        // A pinch from a 400 to a 4000 pixel span grows the scale tenfold, from 1 to the upper
        // bound of 10.
        pinch(image, 400, 4000);
        assertEquals(10f, image.getScaleX(), 0f);
        assertEquals(10f, image.getScaleY(), 0f);
        pinch(image, 4000, 400);
        // The first shrink by a tenth brings the scale down to 1; the second would go below 1, so
        // the check shows the lower bound holds.
        pinch(image, 4000, 400);
        assertEquals(1f, image.getScaleX(), 0f);
    }

    // --- helpers ---

    /** The next activity this one started, past the runtime permission requests the screens make. */
    private static Intent next(Activity activity) {
        // Permission requests are recorded as started activities with the REQUEST_PERMISSIONS
        // action, so they are skipped; null means nothing else was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a home view that opens a list screen, and starts that screen. */
    private static Activity open(Activity home, int id) throws Exception {
        // The click may post its work, so the looper is idled before the started intent is read.
        home.findViewById(id).performClick();
        idle();
        return AppHost.start(next(home));
    }

    /** The home screen comes back to the front and starts what its one-shot flags ask for. */
    private static Activity resumeAndFollow(Activity home) throws Exception {
        // Resuming home makes it act on the one-shot static fields a menu set, and the activity it
        // starts is returned.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        idle();
        return AppHost.start(next(home));
    }

    /** Clicks the list row with this label, as a user taps it. */
    private static void clickRow(Activity list, String label) {
        // RecyclerView only binds rows near the screen, so each position is scrolled to and idled
        // before its holder is read; a label with no row fails with an AssertionError.
        RecyclerView recycler = list.findViewById(R.id.recyclerview_gods);
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            if (label.contentEquals(((TextView) holder.itemView.findViewById(R.id.textview_line1)).getText())) {
                holder.itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Waits for the reader's paragraph loader to finish and returns the body text. */
    private static String loadedBody(Activity reader) throws InterruptedException {
        // The loader finishes off the main thread, so this idles and sleeps 10 ms per try for up
        // to 500 tries, about five seconds, and fails if the spinner is still visible.
        View spinner = reader.findViewById(R.id.spinningProgressBarGenericReader);
        for (int i = 0; i < 500; i++) {
            idle();
            if (spinner.getVisibility() == View.GONE) {
                break;
            }
            Thread.sleep(10);
        }
        assertEquals(View.GONE, spinner.getVisibility());
        return text(reader, R.id.body_reader_textView);
    }

    private static void swipe(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Only a down and an up event are sent, with no moves between them; idling for two seconds
        // runs the delayed work the swipe triggers.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Two fingers on a horizontal line move from one distance apart to another. */
    private static void pinch(View view, float fromSpan, float toSpan) {
        long t = SystemClock.uptimeMillis();
        // The first finger stays at x 100 and the second starts at 100 plus fromSpan. The four
        // moves cover a quarter of the change each: from 400 to 4000 the second finger goes to
        // 1400, 2300, 3200 and then 4100.
        view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 100));
        // The pointer index 1 is shifted into the action, so this marks the second finger going
        // down.
        view.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100 + fromSpan));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(event(t, t + 10 + 20 * step, MotionEvent.ACTION_MOVE, 100, 100 + fromSpan + (toSpan - fromSpan) * step / 4));
        }
        view.dispatchTouchEvent(event(t, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100 + toSpan));
        view.dispatchTouchEvent(event(t, t + 210, MotionEvent.ACTION_UP, 100));
    }

    /**
     * Builds one touchscreen event with a finger at each given x, all on y 100, with pointer ids
     * 0, 1 and so on in order.
     */
    private static MotionEvent event(long down, long time, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Each touch starts a new pointer array, so the pointer count always matches xs.length.
        return MotionEvent.obtain(down, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Checks that the premium gate is a showing BottomSheetDialog with the unlock button, then
     * dismisses it so the screen behind can be used again.
     */
    private static void assertPremiumDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BottomSheetDialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.unlock_valhalla_button));
        dialog.dismiss();
    }

    private static String toastText() {
        // The app's toast uses its own view, so its text is read from toast_textView.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textView)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Encodes as UTF-8, so non-ASCII text reaches the parser and resolver unchanged.
     */
    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
