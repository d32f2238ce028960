/*
 * Manages a notes list saved as one Gson JSON array under the "task list notes" key of the "prefs"
 * SharedPreferences. The list is shown in a bottom sheet, and each note is edited in a full-screen
 * dialog. showNotesDialog assigns the shared prefs and editor statics and reloads MainActivity's
 * static mNotesList and mNotesAdapter through loadNotes. Tapping a note or the new-note card opens
 * showNotesEditorDialog, and dismissing the editor reopens the sheet, so control cycles between
 * the two dialogs. Each edit, insert or delete rewrites the whole list to prefs. The editor passes
 * the body through EncryptionHelper and shows a small markdown subset while the body is not
 * focused.
 */
package app.qt.valhallafree;

import static android.content.ContentValues.TAG;
import static app.qt.valhallafree.MainActivity.isUsingValhallaFree;
import static app.qt.valhallafree.MainActivity.mNotesAdapter;
import static app.qt.valhallafree.MainActivity.mNotesList;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class Notes {

    /**
     * Static, so all Notes instances share them. They are assigned only in showNotesDialog, and
     * every method that loads or saves notes reads them, so showNotesDialog must have run on some
     * instance before those methods are called.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences prefs;
    /**
     * When true, typing in the editor body puts "• " at the start of the caret's line. It is reset
     * to false each time an editor opens and is flipped by the list button.
     */
    boolean isListMode;
    Context myContext;
    /**
     * Caret offset taken at the start of each afterTextChanged and put back after the formatted
     * text is set.
     */
    int cursorPosition;
    /**
     * Empty-state view of the current list sheet, kept as a field so the swipe callback can toggle
     * it after a removal.
     */
    LinearLayout relativeLayoutEmpty;

    /**
     * Replaces MainActivity's static list and adapter with new objects built from prefs, so
     * callers must use mNotesAdapter after the call rather than a reference taken earlier.
     */
    public void loadNotes() {
        //Retrieving the value using its keys the file name
        //must be same in both saving and retrieving the data
        Gson gson = new Gson();
        String json = prefs.getString("task list notes", null);
        Log.d(TAG, "loadNotes: " + json);
        Type type = new TypeToken<ArrayList<NotesItem>>() {}.getType();
        // With nothing saved, getString returns null and Gson returns null for it, so the check
        // below falls back to an empty list.
        mNotesList = gson.fromJson(json, type);

        if (mNotesList == null) {
            mNotesList = new ArrayList<>();
        }

        mNotesAdapter = new NotesAdapter(mNotesList);

    }

    /**
     * Builds and shows the list sheet; it is also called again each time an editor dialog is
     * dismissed, which reloads the notes from prefs.
     */
    public void showNotesDialog(Context context) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.notes_list_layout);

        RelativeLayout bottomSheet = dialog.findViewById(R.id.notes_quick_add_scrollView);

        if (bottomSheet != null) {
            int WindowHeight = bottomSheet.getHeight();

            BottomSheetBehavior behavior = dialog.getBehavior();
            behavior.setPeekHeight(WindowHeight);
        }

        bottomSheet.setOnClickListener(v -> dialog.dismiss());

        dialog.setOnDismissListener(dialog1 -> dialog.dismiss());

        // Assigned before loadNotes, which reads prefs.
        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        myContext = context;
        loadNotes();


        ImageButton backImgView = dialog.findViewById(R.id.back_button_imageView);
        backImgView.setOnClickListener(v -> dialog.dismiss());

        RecyclerView mRecyclerView = dialog.findViewById(R.id.recyclerview_notes);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mNotesAdapter);
        // Scrolls toward the end of the list, where new notes are appended.
        mRecyclerView.smoothScrollToPosition(mNotesList.size());

        // Swipe left to delete; see createHelperCallbackNotes.
        ItemTouchHelper helper = new ItemTouchHelper(createHelperCallbackNotes(context));
        helper.attachToRecyclerView(mRecyclerView);

        // Notes keep the title in line2 and the body in line1, hence the order of the arguments.
        // The sheet is dismissed here because closing the editor reopens it.
        mNotesAdapter.setOnItemClickListener(position -> {
            showNotesEditorDialog((Activity) context, context, mNotesList.get(position).getLine2(), mNotesList.get(position).getLine1(), position);
            dialog.dismiss();
        });


        Norse norse = new Norse();


        CardView newNoteImgView = dialog.findViewById(R.id.new_note_button);
        // In the free build the premium dialog replaces the editor only while exactly one note
        // exists: with 0 notes or with 2 or more, the editor opens. The 99999999 position makes
        // showNotesEditorDialog append and save a new note first.
        newNoteImgView.setOnClickListener(v -> {
            if (!isUsingValhallaFree) {
                showNotesEditorDialog((Activity) context, context, "Empty title", "Empty body", 99999999);
            } else {
                if (mNotesList.size() == 1) {
                    norse.premiumDialog(context);
                } else {
                    showNotesEditorDialog((Activity) context, context, "Empty title", "Empty body", 99999999);
                }
            }
            dialog.dismiss();
        });
        ImageView btnMeditate = dialog.findViewById(R.id.new_note_button_imageView);


        // Tint the new note button
        norse.setWallpaperViewTint(context, newNoteImgView);


        ImageButton clearNotes = dialog.findViewById(R.id.clear_notes_button);
        // The sheet is dismissed before the confirmation dialog appears.
        clearNotes.setOnClickListener(v -> {
            dialog.dismiss();
            clearNotes(context);
        });


        // Visible only for an empty list; the swipe callback updates it again after each removal.
        relativeLayoutEmpty = dialog.findViewById(R.id.notes_empty_relativeLayout);
        if (mNotesList.size() == 0) {
            relativeLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            relativeLayoutEmpty.setVisibility(View.GONE);
        }

        // Keeps only the night-mode bits of uiMode; a value matching neither case leaves the bar
        // colours unchanged.
        int themeColor = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        switch (themeColor) {
            case Configuration.UI_MODE_NIGHT_NO:
                // On API 21 and up, both branches give the same status bar colour; the navigation
                // bar gets it as well.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.white));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dorcha_gorm));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.dorcha_gorm));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.dorcha_gorm));
                }
                break;
        }

        RelativeLayout bottomSheetLayout = dialog.findViewById(R.id.notes_quick_add_scrollView2);
        norse.setWallpaperBottomSheetTint(context, bottomSheetLayout, dialog);


        // Set after show(): the sheet opens fully expanded, and skipCollapsed makes a downward
        // drag hide it instead of stopping at the peek height.
        dialog.show();
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.getBehavior().setSkipCollapsed(true);
    }

    /**
     * Overwrites both fields of the note at position, refreshes that row and saves the whole list.
     * The editor passes the encrypted body as line1 and the title as line2. A position outside the
     * list throws from ArrayList.get.
     */
    public void changeNoteItem(int position, String line1, String line2) {
        mNotesList.get(position).changeText1(line1);
        mNotesList.get(position).changeText2(line2);
        mNotesAdapter.notifyItemChanged(position);

        Gson gson = new Gson();
        String json = gson.toJson(mNotesList);
        editor.putString("task list notes", json);
        editor.apply();
    }


    public void insertNewNote(String line1, String line2, boolean saved) {
        // Reloads from prefs first, so the append goes onto the stored list and any unsaved
        // in-memory change is dropped.
        loadNotes();
        mNotesList.add(new NotesItem(line1, line2));
        // Notifies the adapter that loadNotes just created, at the appended index size - 1.
        mNotesAdapter.notifyItemInserted(mNotesList.size() - 1);


        // With saved false, the note exists only in memory until a later save writes the list.
        if (!saved) {
            Log.d(TAG, "insertItem: Don't save");
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(mNotesList);
            editor.putString("task list notes", json);
            editor.apply();
        }
    }

    // Remove a note item
    public void removeNote(int position) {
        // The item is removed before the notify so the adapter sees the shorter list; the change
        // is saved right away.
        mNotesList.remove(position);
        mNotesAdapter.notifyItemRemoved(position);

        Gson gson = new Gson();
        String json = gson.toJson(mNotesList);
        editor.putString("task list notes", json);
        editor.apply();
    }


    // Show the note editor dialog
    public void showNotesEditorDialog(Activity a, Context context, String titleTxt, String bodyTxt, int position) {

        // a hosts the Dialog. position indexes mNotesList, or is 99999999 for a new note, which is
        // appended and saved below so the done and delete buttons always act on a real index.
        final Dialog dialog = new Dialog(a, R.style.AlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.notes_editor_layout);

        // Full-screen, centred window parameters copied from the window defaults; they are applied
        // only after dialog.show() at the end.
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;

        // New-note path: with three notes saved, the placeholder goes to index 3 and position
        // becomes 3.
        if (position == 99999999) {
            insertNewNote("Empty title", "Empty body", true);
            position = mNotesList.size() - 1;
        }

        ImageButton backImgView = dialog.findViewById(R.id.back_button_imageView);
        backImgView.setOnClickListener(v -> dialog.dismiss());

        EditText textViewTitle = dialog.findViewById(R.id.notes_editor_editText_title);
        if (!titleTxt.isEmpty()) {
            // The placeholder title is blanked, so a new note opens with an empty title field.
            textViewTitle.setText(titleTxt.replace("Empty title", ""));
        }

        EditText textViewBody = dialog.findViewById(R.id.notes_editor_editText_body);
        ImageButton isListBtn = dialog.findViewById(R.id.notes_editor_list_imageButton);
        // Alpha 1 marks list mode on, 0.6 marks it off.
        isListBtn.setOnClickListener(v -> {
            if (isListMode) {
                isListMode = false;
                isListBtn.setAlpha(0.6f);
            } else {
                isListMode = true;
                isListBtn.setAlpha(1f);
            }
        });
        isListMode = false;

        cursorPosition = textViewBody.getText().toString().length();

        RelativeLayout relativeLayout = dialog.findViewById(R.id.notes_editor_layout_relativeLayout);

        // The body placeholder is removed the same way, before decryption.
        String bodyTextOG = bodyTxt.replace("Empty body", "");


        // Initialize EncryptionHelper
        EncryptionHelper.initializeKeys(context);

        // Decrypt the bodyTextOG before setting it
        String decryptedBodyTextOG = EncryptionHelper.decrypt(bodyTextOG, context);
        // One-element array so the lambdas and the watcher can replace it. It holds the raw body
        // with markers and is what gets saved, while the EditText may show the formatted version.
        final String[] originalText = {decryptedBodyTextOG};

        // Setting the raw text runs the watcher again, which formats it once the body no longer
        // has focus.
        textViewTitle.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                textViewBody.setText(originalText[0]);
            }
        });


        // On focus, the raw text replaces the formatted text so the markers can be edited. On
        // losing focus, the same reset lets the watcher format it again.
        textViewBody.setOnFocusChangeListener((v, hasFocus) -> textViewBody.setText(originalText[0]));

        textViewBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No operation
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No operation
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Taken before any bullet insert or formatting, so the caret can be put back
                // afterwards.
                cursorPosition = textViewBody.getSelectionStart();
                // Acts only at the caret's line, and only if it is a real line start (start of
                // text or after '\n'), not a wrapped continuation. For example, "a\nb" with the
                // caret at 3 gives line start 2; the character before it is '\n' and 'b' is no
                // bullet, so the text becomes "a\n• b".
                if (isListMode && s.length() > 1) {
                    int lineStart = textViewBody.getLayout().getLineStart(textViewBody.getLayout().getLineForOffset(cursorPosition));

                    if (lineStart == 0 || s.charAt(lineStart - 1) == '\n') {
                        if (!lineStartsWithBulletPoint(s, lineStart)) {
                            // This insert re-enters afterTextChanged; the bullet check stops the
                            // nested pass from adding a second one.
                            textViewBody.getText().insert(lineStart, "• ");
                        }
                    }
                }


                applyMarkdownFormatting(s);
            }

            private boolean lineStartsWithBulletPoint(CharSequence s, int lineStart) {
                return lineStart < s.length() && s.charAt(lineStart) == '•';
            }


            // Always records the raw text, but formats only while the body lacks focus, so markers
            // stay visible and editable during editing.
            private void applyMarkdownFormatting(Editable s) {
                originalText[0] = s.toString();
                if (!textViewBody.hasFocus()) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(s);

                    // Remove existing spans
                    StyleSpan[] existingSpans = ssb.getSpans(0, ssb.length(), StyleSpan.class);
                    for (StyleSpan span : existingSpans) {
                        ssb.removeSpan(span);
                    }

                    // Apply new spans
                    String text = ssb.toString();
                    // Each pair of "**" markers gets a bold span from the first marker through the
                    // end of the second, markers included: "**hi** x" is bold over 0..6. An
                    // unpaired marker ends the loop.
                    int startIndex = text.indexOf("**");
                    while (startIndex != -1) {
                        int endIndex = text.indexOf("**", startIndex + 2);
                        if (endIndex == -1) break;

                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                        ssb.setSpan(boldSpan, startIndex, endIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        startIndex = text.indexOf("**", endIndex + 2);
                    }

                    // Italic text
                    startIndex = text.indexOf("*");
                    // This pass also pairs the asterisks inside "**" and "***" markers. In
                    // "***x***" the pair at 2 and 4 covers x, which is how the guide's bold italic
                    // comes out.
                    while (startIndex != -1) {
                        int endIndex = text.indexOf("*", startIndex + 1);
                        if (endIndex == -1) break;

                        StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
                        ssb.setSpan(italicSpan, startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        startIndex = text.indexOf("*", endIndex + 1);
                    }

                    // Underline text
                    startIndex = text.indexOf("__");
                    // Same pairing for "__", giving underline spans.
                    while (startIndex != -1) {
                        int endIndex = text.indexOf("__", startIndex + 2);
                        if (endIndex == -1) break;

                        UnderlineSpan underlineSpan = new UnderlineSpan();
                        ssb.setSpan(underlineSpan, startIndex, endIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        startIndex = text.indexOf("__", endIndex + 2);
                    }

                    // Remove markdown tags
                    while (ssb.toString().contains("**")) {
                        // Markers are deleted only after every span is placed, and "**" goes first
                        // so double asterisks are cut whole.
                        int index = ssb.toString().indexOf("**");
                        ssb.replace(index, index + 2, "");
                    }
                    while (ssb.toString().contains("*")) {
                        int index = ssb.toString().indexOf("*");
                        ssb.replace(index, index + 1, "");
                    }
                    // As markers are cut, the builder moves span bounds with the text. In "__x__"
                    // the underline over 0..5 shrinks to 0..3 after the first cut and to 0..1
                    // after the second, covering just "x".
                    while (ssb.toString().contains("__")) {
                        int index = ssb.toString().indexOf("__");
                        ssb.replace(index, index + 2, "");
                    }

                    // The watcher is detached so this setText does not re-run afterTextChanged and
                    // overwrite originalText with the marker-free text.
                    textViewBody.removeTextChangedListener(this);
                    textViewBody.setText(ssb);

                    if (!textViewBody.getText().toString().isEmpty()) {
                        // Restores the caret at the offset taken before formatting; this is
                        // skipped when the text is empty.
                        textViewBody.setSelection(cursorPosition);
                    }
                    textViewBody.addTextChangedListener(this);
                }
            }
        });

        if (!bodyTxt.isEmpty()) {
            // Setting the body runs the watcher, which records the raw text and formats it unless
            // the body has focus.
            textViewBody.setText(originalText[0]);
        }


        ImageButton doneBtn = dialog.findViewById(R.id.done_button_imageView);

        // Effectively final copy for the lambdas, since position may be reassigned above.
        int finalPosition = position;
        doneBtn.setOnClickListener(v -> {
            // A note left with an empty title and body is removed instead of saved. This branch
            // returns, so the dialog closes even when the body has focus.
            if (textViewTitle.getText().toString().isEmpty() && textViewBody.getText().toString().isEmpty()) {
                mNotesList.remove(finalPosition);

                Gson gson = new Gson();
                String json = gson.toJson(mNotesList);
                // Every '@' is stripped from the saved JSON, as from the saved body and title in
                // the other branch.
                json = json.replace("@", "");
                editor.putString("task list notes", json);
                editor.apply();
                dialog.dismiss();
                return;

            } else {

                // The raw text, markers included, is saved through EncryptionHelper.encrypt; the
                // title is stored as typed, minus '@'.
                String encryptedText = EncryptionHelper.encrypt(originalText[0].replace("@", ""));
                changeNoteItem(finalPosition, encryptedText, textViewTitle.getText().toString().replace("@", ""));

                Messages.customToast(a, "Note encrypted and saved successfully", 0);
            }
            // With the body focused, the first tap only leaves editing: focus moves to the back
            // button and the text reset lets the watcher format it. A second tap dismisses.
            if (textViewBody.hasFocus()) {
                textViewBody.clearFocus();
                backImgView.requestFocus();
                textViewBody.setText(originalText[0]);
            } else {
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            // Mirrors the done button: the first press leaves body editing, the next closes. Only
            // the key release is handled and consumed.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                if (textViewBody.hasFocus()) {
                    textViewBody.clearFocus();
                    backImgView.requestFocus();
                    textViewBody.setText(originalText[0]);
                } else {
                    dialog.dismiss();
                }
                return true;
            } else {
                return false;
            }
        });

        ImageButton copyBtn = dialog.findViewById(R.id.notes_editor_copy_imageButton);
        copyBtn.setOnClickListener(v -> {
            // Copies what the body shows, which is the formatted text with markers removed when
            // the body is unfocused. "<br>" becomes a newline in both the clip label and the text.
            String nText = textViewBody.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(nText.replace("<br>", "\n"), nText.replace("<br>", "\n"));
            clipboard.setPrimaryClip(clip);

            Messages.customToast(context, context.getString(R.string.copied_to_clipboard));
        });

        // An array so the share lambda can assign it.
        final String[] clearableText = new String[1];

        ImageButton shareBtn = dialog.findViewById(R.id.notes_editor_share_imageButton);
        shareBtn.setOnClickListener(v -> {
            clearableText[0] = textViewBody.getText().toString().replace("<br>", "\n");

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, clearableText[0]);
            shareIntent.setType("text/plain");
            context.startActivity(shareIntent);
        });

        ImageButton deleteBtn = dialog.findViewById(R.id.notes_editor_delete_imageButton);
        AtomicReference<String> clear = new AtomicReference<>("false");
        deleteBtn.setOnClickListener(v -> {
            // Deletes by index and saves; the list sheet reopened on dismiss reloads the notes
            // from prefs.
            mNotesList.remove(finalPosition);

            Gson gson = new Gson();
            String json = gson.toJson(mNotesList);
            editor.putString("task list notes", json);
            editor.apply();
            clear.set("true");
            dialog.dismiss();
        });


        ImageButton guideImgButton = dialog.findViewById(R.id.notes_info_button_imageView);
        guideImgButton.setOnClickListener(v -> new Norse().customDialog(context, "Markdown guide", "• *ITALIC*" + "\n" +
                "• **BOLD**" + "\n" + "• ***BOLD ITALIC***" + "\n" + "• __UNDERLINE__", "", context.getString(R.string.dismiss), ""));


        // Any dismissal, including a cancel by touch outside, reopens the list sheet, which
        // rebuilds the list from prefs.
        dialog.setOnDismissListener(dialog1 -> showNotesDialog(context));

        // Tint the alert dialog and colour the status bar
        Norse norse = new Norse();
        norse.setWallpaperDialogTint(context, relativeLayout, dialog);

        norse.setWallpaperWithStatusBarTint(context, (CardView) dialog.findViewById(R.id.toolbar), dialog);

        dialog.show();
        // The full-screen size built above takes effect here, after show().
        dialog.getWindow().setAttributes(layoutParams);
    }


    /**
     * Only shows a confirmation dialog with dismiss and clear-all labels; this method changes no
     * data.
     */
    private void clearNotes(Context context) {
        new Norse().customDialog(context, context.getString(R.string.clear_all_notes) + "", context.getString(R.string.clear_all_notes_text) + "", context.getString(R.string.dismiss) + "", context.getString(R.string.clear_all_notes) + "", "");
    }

    /**
     * Swiped rows are deleted, and onMove returning false keeps notes from being reordered.
     */
    private ItemTouchHelper.Callback createHelperCallbackNotes(Context context) {

        return new ItemDragSwipeCallback(context, R.drawable.recyclerview_delete_background, R.drawable.round_delete_outline_white_48dp,
                0, ItemTouchHelper.LEFT, new ItemDragSwipeCallback.OnTouchListener() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // getLayoutPosition is the row's position in the last layout, which removeNote
                // uses as the list index.
                removeNote(viewHolder.getLayoutPosition());
                // Keeps the empty-state view in step with the list after each removal.
                if (mNotesList.size() == 0) {
                    relativeLayoutEmpty.setVisibility(View.VISIBLE);
                } else {
                    relativeLayoutEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
        });
    }

}
