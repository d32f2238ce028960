/*
 * Streams text into a TextView one paragraph at a time so the reader fills in gradually while a
 * progress bar advances. executeTask shows the bar and runs a LoadTextRunnable on a single-thread
 * executor. The runnable splits the text on <br> and posts each paragraph to the main thread.
 * There updateTextView cleans and marks up the paragraph, may transliterate it through Norse,
 * appends it and moves the bar. When the final paragraph lands, it sets the text size, installs
 * tap and long-press handling, and restores the saved scroll position. The views, context and
 * subchapter flag are static, so all instances and the runnable share whichever were set last.
 */
package app.qt.valhallafree;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class LoadTextTask {
    private static final int CHUNK_SIZE = 1000;
    /**
     * Static fields, so creating another LoadTextTask redirects any load still posting paragraphs
     * to the new views.
     */
    private static WeakReference<ProgressBar> progressBarRef;
    private static WeakReference<TextView> textViewRef;
    private static WeakReference<Context> contextRef;
    /**
     * Read by LoadTextRunnable.run for each paragraph; set through showSubchapters and
     * hideSubchapters.
     */
    private static boolean useSubchapters;

    /**
     * Only stores weak references; nothing is loaded until executeTask is called.
     */
    public LoadTextTask(Context context, TextView textView, ProgressBar progressBar) {
        contextRef = new WeakReference<>(context);
        textViewRef = new WeakReference<>(textView);
        progressBarRef = new WeakReference<>(progressBar);
    }

    /**
     * Progress runs from 0 to 100 as a percentage of paragraphs appended, not of characters.
     */
    public void executeTask(String text) {
        ProgressBar progressBar = progressBarRef.get();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(100);  // Set max progress to 100
            progressBar.setProgress(0);
        }

        // A new executor for each call; the onComplete lambda shuts it down from the main thread
        // once the last paragraph has been posted or the loop was stopped.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The runnable's constructor runs here on the calling thread and clears the TextView
        // before any paragraph is queued.
        executor.submit(new LoadTextRunnable(text, () -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            executor.shutdown();  // Shutdown the executor when the task is complete
        }));
    }

    /**
     * Runs on the main thread once per paragraph. If the TextView has been collected, the chunk is
     * dropped and the progress bar is left unchanged.
     */
    private static void updateTextView(String text, int progress) {
        TextView textView = textViewRef.get();
        String formattedText;
        Norse norse = new Norse();
        if (textView != null) {
            // For these titles the chunk skips every cleanup and transliteration step and is
            // appended as it arrived.
            if (ReaderPageData.finalTitleTemplate.equalsIgnoreCase("Edda") || (ReaderPageData.finalTitleTemplate.equalsIgnoreCase("havamal")) || (ReaderPageData.finalTitleTemplate.equalsIgnoreCase("hávamál"))) {  // If the text is the Edda, don't parse for proper names
                formattedText = text;
            } else {
                if (!text.isEmpty()) {
                    // Raw line breaks become <br> tags because the chunk is later parsed as HTML.
                    formattedText = text.replace("\n", "<br>");

                    // Ordinals match only with a space on each side. For example, " 3rd " becomes
                    // " 3<small>rd</small> ", while "3rd," before a comma and anything from 21st
                    // up stay unchanged.
                    formattedText = formattedText.replace(" 1st ", " 1<small>st</small> ");
                    formattedText = formattedText.replace(" 2nd ", " 2<small>nd</small> ");
                    formattedText = formattedText.replace(" 3rd ", " 3<small>rd</small> ");
                    formattedText = formattedText.replace(" 4th ", " 4<small>th</small> ");
                    formattedText = formattedText.replace(" 5th ", " 5<small>th</small> ");
                    formattedText = formattedText.replace(" 6th ", " 6<small>th</small> ");
                    formattedText = formattedText.replace(" 7th ", " 7<small>th</small> ");
                    formattedText = formattedText.replace(" 8th ", " 8<small>th</small> ");
                    formattedText = formattedText.replace(" 9th ", " 9<small>th</small> ");
                    formattedText = formattedText.replace(" 10th ", " 10<small>th</small> ");
                    formattedText = formattedText.replace(" 11th ", " 11<small>th</small> ");
                    formattedText = formattedText.replace(" 12th ", " 12<small>th</small> ");
                    formattedText = formattedText.replace(" 13th ", " 13<small>th</small> ");
                    formattedText = formattedText.replace(" 14th ", " 14<small>th</small> ");
                    formattedText = formattedText.replace(" 15th ", " 15<small>th</small> ");
                    formattedText = formattedText.replace(" 16th ", " 16<small>th</small> ");
                    formattedText = formattedText.replace(" 17th ", " 17<small>th</small> ");
                    formattedText = formattedText.replace(" 18th ", " 18<small>th</small> ");
                    formattedText = formattedText.replace(" 19th ", " 19<small>th</small> ");
                    formattedText = formattedText.replace(" 20th ", " 20<small>th</small> ");

                    // Only these exact bracketed markers are removed; other letter cases or note
                    // numbers stay in the text.
                    formattedText = formattedText.replace("[citation needed]", "");
                    formattedText = formattedText.replace("[CITATION NEEDED]", "");
                    formattedText = formattedText.replace("[note 1]", "");
                    formattedText = formattedText.replace("[note 2]", "");
                    formattedText = formattedText.replace("[note 3]", "");
                    formattedText = formattedText.replace("[a]", "");
                    formattedText = formattedText.replace("[b]", "");
                    formattedText = formattedText.replace("[c]", "");
                    formattedText = formattedText.replace("[d]", "");
                    formattedText = formattedText.replace("[e]", "");
                    formattedText = formattedText.replace("[f]", "");
                    formattedText = formattedText.replace("[g]", "");
                    formattedText = formattedText.replace("[h]", "");
                    formattedText = formattedText.replace("[i]", "");
                    formattedText = formattedText.replace("[j]", "");
                    formattedText = formattedText.replace("[k]", "");
                    formattedText = formattedText.replace("[l]", "");
                    formattedText = formattedText.replace("[m]", "");
                    formattedText = formattedText.replace("[n]", "");
                    formattedText = formattedText.replace("[o]", "");
                    formattedText = formattedText.replace("[p]", "");
                    formattedText = formattedText.replace("[q]", "");
                    formattedText = formattedText.replace("[r]", "");
                    formattedText = formattedText.replace("[s]", "");
                    formattedText = formattedText.replace("[t]", "");
                    formattedText = formattedText.replace("[u]", "");
                    formattedText = formattedText.replace("[v]", "");
                    formattedText = formattedText.replace("[w]", "");
                    formattedText = formattedText.replace("[x]", "");
                    formattedText = formattedText.replace("[y]", "");
                    formattedText = formattedText.replace("[z]", "");

                    // Remove numbered reference markers from [0] to [132]
                    for (int i = 0; i < 133; i++) {
                        // Builds markers from [0] to [132]. For example, "[12]" is removed but
                        // "[133]" is kept.
                        String number = "[" + String.valueOf(i) + "]";
                        if (formattedText.contains(number)) {
                            formattedText = formattedText.replace(number, "");
                        }
                    }

                    // The name list is one string joined by the literal "(break)"; the parentheses
                    // are escaped because split takes a regex.
                    String[] names = ContentNames.allNames().split("\\(break\\)");
                    for (String name : names) {  // Underline the names found in the text
                        // Skips empty entries, the title being read and multi-word names. The \b
                        // boundaries stop "Thor" from matching inside "Thorough", and
                        // Pattern.quote keeps regex characters in a name literal.
                        if (!name.isEmpty() && !name.equals(ReaderPageData.finalTitleTemplate) && !name.contains(" ")) {
                            formattedText = formattedText.replaceAll("\\b" + Pattern.quote(name) + "\\b", "<u>" + name + "</u>");
                            // The Old Norse spelling of each name is underlined too, so either
                            // form in the text gets marked.
                            formattedText = formattedText.replaceAll("\\b" + Pattern.quote(norse.oldNorseNameConverter(name)) + "\\b", "<u>" + norse.oldNorseNameConverter(name) + "</u>");
                        }
                    }
                } else {
                    formattedText = text;
                }

                // The first matching language wins. The two flag branches apply only when no
                // language is selected.
                if (MainActivity.translateLanguage.equals("angloSaxon") || MainActivity.translateLanguage.equals("futhorc")) {
                    formattedText = norse.angloSaxonTranslation(formattedText, true);
                } else if (MainActivity.translateLanguage.equals("ogham")) {
                    formattedText = norse.oghamTranslation(formattedText, true);
                } else if (MainActivity.translateLanguage.equals("elderFuthark")) {
                    formattedText = norse.elderFutharkTranslation(formattedText, true);
                } else if (MainActivity.translateLanguage.equals("youngerFuthark")) {
                    formattedText = norse.youngerFutharkTranslation(formattedText, true);
                } else if (MainActivity.translateLanguage.equals("youngerFutharkShortTwig")) {
                    formattedText = norse.youngerFutharkShortTwigTranslation(formattedText, true);
                } else if (MainActivity.translateLanguage.equals("youngerFutharkLongBranch")) {
                    formattedText = norse.youngerFutharkLongBranchTranslation(formattedText, true);
                } else if (MainActivity.translateLanguage.equals("medievalRunes")) {
                    formattedText = norse.medievalRunesTranslation(formattedText, true);
                } else if (MainActivity.useOldNorseNames.equals("true") && MainActivity.translateLanguage.isEmpty()) {
                    formattedText = norse.oldNorseNameConverter(formattedText);
                } else if (MainActivity.useRunicText.equals("true") && MainActivity.translateLanguage.isEmpty()) {
                    // The shared language field is set only for this call and put back to empty,
                    // the value this branch required.
                    MainActivity.translateLanguage = "elderFuthark";
                    formattedText = norse.elderFutharkTranslation(formattedText, true);
                    MainActivity.translateLanguage = "";
                }
            }

            // Main-looper posts run in the order queued, so appended paragraphs keep the source
            // order.
            textView.append(Norse.fromHtml(formattedText));
            ProgressBar progressBar = progressBarRef.get();
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }

            // Only the last paragraph reaches 100. With 3 paragraphs, the posts carry 33, 66 and
            // 100, so this block runs once per complete load and never for a stopped one.
            if (progress >= 100) {
                // Set the text size to the user's preference
                textView.setTextSize(Integer.parseInt(MainActivity.readerTextSize));

                // Word taps and paragraph selection are installed only for titles that also went
                // through name underlining.
                if (!ReaderPageData.finalTitleTemplate.equalsIgnoreCase("Edda") && !ReaderPageData.finalTitleTemplate.equalsIgnoreCase("havamal") && !ReaderPageData.finalTitleTemplate.equalsIgnoreCase("hávamál")) {
                    // add a gesture detector to the text view
                    Log.d(TAG, "updateTextView: neither Edda nor Hávamál, setting touch listener, title: " + ReaderPageData.finalTitleTemplate);
                    final AtomicBoolean isReturningToPreviousPage = new AtomicBoolean(true);
                    // A one-element array so the anonymous listeners can share and update the
                    // offset, which must stay effectively final.
                    int[] mOffset = new int[]{0};

                    GestureDetector gestureDetector = new GestureDetector(textView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent event) {

                            // Fires only after the detector has ruled out a double tap.
                            mOffset[0] = textView.getOffsetForPosition(event.getX(), event.getY());
                            String txt = textView.getText().toString().trim();
                            // A tap past the end gives an offset equal to the length, so step back
                            // onto the last character.
                            if (txt.length() == mOffset[0]) {
                                mOffset[0]--;
                            }
                            // Tapping a space moves onto the end of the previous word.
                            if (mOffset[0] >= 0 && mOffset[0] < txt.length() && txt.charAt(mOffset[0]) == ' ') {
                                mOffset[0]--;
                            }
                            int spaceIndex = mOffset[0];
                            int spaceIndex2 = mOffset[0];
                            char theCharAt;
                            // Scans left to the space or newline before the word. Running off the
                            // start throws, and the catch clamps the index to 0.
                            while (true) {
                                try {
                                    theCharAt = txt.charAt(spaceIndex);
                                    if (theCharAt == ' ' || theCharAt == '\n') break;
                                    spaceIndex--;
                                } catch (StringIndexOutOfBoundsException e) {
                                    spaceIndex = 0;
                                    break;
                                }
                            }
                            // Scans right to the next space or newline, or to the end of the text.
                            // For "Odin rode" with a tap at index 6, the scans give 4 and 9, and
                            // the trimmed substring is "rode".
                            while (true) {
                                try {
                                    theCharAt = txt.charAt(spaceIndex2);
                                    if (theCharAt == ' ' || theCharAt == '\n') break;
                                    spaceIndex2++;
                                } catch (StringIndexOutOfBoundsException e) {
                                    spaceIndex2 = txt.length();
                                    break;
                                }
                            }

                            // Picks the name family for the dialog from the reader's current
                            // action; anything unrecognised falls back to "norse".
                            if (ReaderPage.action.equalsIgnoreCase("celticgods")) {
                                MainActivity.relatedNames = "celtic";
                            } else if (ReaderPage.action.equalsIgnoreCase("anglosaxon")) {
                                MainActivity.relatedNames = "angloSaxon";
                            } else {
                                MainActivity.relatedNames = "norse";
                            }

                            // Strips punctuation, a possessive "'s", and the title with its Old
                            // Norse form, so "Odin's," becomes "Odin". A tap on the title word
                            // itself leaves an empty figure and does nothing.
                            String figure = txt.substring(spaceIndex, spaceIndex2).trim().replace(".", "").replace(",", "").replace("!", "").replace("?", "").replace(":", "").replace(";", "").replace("(", "").replace(")", "").replace("\"", "").replace("'s", "").replace("\n", "").replace(ReaderPageData.finalTitleTemplate, "").replace(norse.oldNorseNameConverter(ReaderPageData.finalTitleTemplate), "");

                            if (!figure.isEmpty()) {
                                String[] names = ContentNames.allNames().split("\\(break\\)");
                                for (String name : names) {
                                    // && binds before ||, so a non-empty name matches if either
                                    // the name or its Old Norse form equals the figure, ignoring
                                    // case. Each matching entry opens its own dialog.
                                    if (!name.isEmpty() && name.equalsIgnoreCase(figure) || !name.isEmpty() && norse.oldNorseNameConverter(name).equalsIgnoreCase(figure)) {
                                        isReturningToPreviousPage.set(false);
                                        new ReaderPageData().getMiniReaderPageDialog(textView.getContext(), name);
                                    }
                                }

                                Log.d(TAG, "onSingleTapConfirmed: Figure: " + figure + " | Related: " + norse.getRelatedNames(figure, textView.getContext()));
                            }
                            // The tap is always consumed, even when no name matched.
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent event) {
                            // Records where the press happened so onLongClick can expand the
                            // selection from there.
                            mOffset[0] = textView.getOffsetForPosition(event.getX(), event.getY());
                        }
                    });
                    
                    // Every touch goes to the detector, and its result decides whether the event
                    // is consumed.
                    textView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
                    
                    textView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Layout layout = textView.getLayout();
                            int line = layout.getLineForVertical(mOffset[0]);
                            int start = mOffset[0];
                            int end = mOffset[0];
                            String substring;
                            // Walks back until the two characters before start are a blank-line
                            // break "\n\n", or reaches index 0, which marks the paragraph start.
                            while (start > 0) {
                                substring = textView.getText().toString();

                                if (substring.startsWith("\n\n", start - 2)) {
                                    break;
                                }
                                start--;
                            }
                            // Walks forward to the next "\n\n". The bound of length minus 4 stops
                            // the scan short of the text's last characters.
                            while (end < textView.getText().length() - 4) {
                                substring = textView.getText().toString();

                                if (substring.startsWith("\n\n", end)) {
                                    break;
                                }
                                end++;
                            }

                            // The cast requires the TextView to hold Spannable text; otherwise it
                            // throws ClassCastException.
                            Selection.setSelection((Spannable) textView.getText(), start, end);
                            // Returning false leaves the long click unconsumed.
                            return false;
                        }
                    });
                }

                // Restore the saved scroll position for this title
                float progress2 = MainActivity.prefs.getFloat(ReaderPageData.finalTitleTemplate + " progress=", 0.0f);
                // The position is read from a per-title preference key, and 0 means none was
                // saved. The context must be an Activity whose layout contains the reader scroll
                // view.
                if (progress2 != 0.0f) {
                    ScrollView scrollView = ((Activity) contextRef.get()).findViewById(R.id.generic_reader_scrollView);
                    scrollView.smoothScrollTo(0, (int) progress2);

                    Log.d(TAG, "updateTextView: scrolled to position=" + scrollView.getScrollY());
                }
            }
        }
    }

    public void showSubchapters() {
        useSubchapters = true;
    }

    public void hideSubchapters() {
        useSubchapters = false;
    }

    /**
     * Runs on the executor thread and only posts work to the main looper; it never touches views
     * directly during the loop.
     */
    public static class LoadTextRunnable implements Runnable {
        /**
         * Static, so stop() on any instance halts every running loader, and each new constructor
         * sets it back to true.
         */
        public static boolean isRunning = true;
        private final String text;
        private final Runnable onComplete;
        private final String[] paragraphs;  // Store paragraphs as an array
        int subchapters = 1;

        /**
         * Must be constructed on the main thread because it clears the TextView directly.
         */
        public LoadTextRunnable(String text, Runnable onComplete) {
            this.text = text;
            this.onComplete = onComplete;
            this.paragraphs = text.split("<br>");  // Split once in the constructor
            if (textViewRef != null && textViewRef.get() != null) {
                textViewRef.get().setText("");
            }
            // Reset here so a previous stop() does not prevent this load from running.
            isRunning = true;
            Log.d(TAG, "LoadTextRunnable: paragraphCount=" + paragraphs.length);
        }

        public void stop() {
            isRunning = false;
        }

        @Override
        public void run() {
            // split always returns at least one element, so even empty text posts one chunk and
            // completes.
            int paragraphCount = paragraphs.length;
            boolean lastPosted = false;

            // The post for the last index runs onComplete. A stopped loop runs it after the loop
            // instead.
            for (int i = 0; i < paragraphCount && isRunning; i++) {
                // Adds back the <br> that split removed, so paragraphs stay separated when
                // appended.
                String chunk = paragraphs[i] + "<br>";

                if (useSubchapters) {
                    // Chunk length includes the "<br>", so only paragraphs longer than 96
                    // characters that are not bold headings or bullets get a number.
                    if (!chunk.replace("<br>", "").isEmpty() && !chunk.startsWith("<b>") && !chunk.startsWith("\u2022") && chunk.length() > 100) {
                        chunk = "<small><small>" + subchapters + "</small></small>\u2000" + chunk;  // Add a number to the beginning of the paragraph
                        subchapters++;
                    }
                }
                String finalChunk = chunk; // Create a final copy of chunk
                final int currentIndex = i;
                // Set before posting. If the loop stops earlier, this stays false and the post
                // after the loop runs onComplete instead.
                lastPosted = currentIndex == paragraphCount - 1;
                new Handler(Looper.getMainLooper()).post(() -> {  // This is the main thread, so we can update the UI here
                    // Progress is the share of paragraphs posted, truncated. For example, 2 of 3
                    // gives 66.
                    updateTextView(finalChunk, (int) ((double) (currentIndex + 1) / paragraphCount * 100));
                    if (currentIndex == paragraphCount - 1) {
                        onComplete.run();
                    }
                });

                try {
                    // An interrupt is only printed, and the loop continues with the next
                    // paragraph.
                    Thread.sleep(5); // Short pause between paragraphs
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Ensures onComplete, which hides the bar and shuts down the executor, runs exactly
            // once even when stop() ended the loop early.
            if (!lastPosted) {
                new Handler(Looper.getMainLooper()).post(onComplete);
            }
        }
    }
}
