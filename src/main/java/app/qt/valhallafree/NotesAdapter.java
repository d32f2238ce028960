/*
 * RecyclerView adapter that shows each NotesItem as a row with a title from line2 and a message
 * from line1. The message is decrypted through EncryptionHelper unless
 * MainActivity.isMeditationShown is set. The adapter holds the list passed to its constructor, the
 * same object Notes changes, so edits appear once Notes calls the notify methods. A tap reports
 * the adapter position to the listener, and a long press copies the decrypted message to the
 * clipboard.
 */
package app.qt.valhallafree;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ExampleViewHolder> {
    private final ArrayList<NotesItem> mExampleList;
    Handler handler;
    private OnItemClickListener mListener;

    public NotesAdapter(ArrayList<NotesItem> exampleList) {
        mExampleList = exampleList;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    public static class ExampleViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewLine1;
        public TextView mTextViewLineTitle;

        /**
         * The listener is captured when the holder is created, so setOnItemClickListener reaches
         * only holders made after it is called.
         */
        public ExampleViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);

            mTextViewLine1 = itemView.findViewById(R.id.notes_textview_line1);
            mTextViewLineTitle = itemView.findViewById(R.id.notes_textview_line_title);


            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the row is being removed or the data changed before
                    // layout; such taps are ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notes_list_view_layout, parent, false);


        return new ExampleViewHolder(v, mListener);
    }


    @Override
    public void onBindViewHolder(@NonNull ExampleViewHolder holder, int position) {
        NotesItem currentItem = mExampleList.get(position);

        // Runs on every bind, before decrypt is used below.
        EncryptionHelper.initializeKeys(holder.mTextViewLine1.getContext());
        // Set the message
        holder.mTextViewLine1.setText(currentItem.getLine1());
        // Empty text is not decrypted; with isMeditationShown set, the stored text is shown as is.
        if (!currentItem.getLine1().isEmpty()) {
            if (!MainActivity.isMeditationShown) {
                holder.mTextViewLine1.setText(EncryptionHelper.decrypt(currentItem.getLine1(), holder.mTextViewLine1.getContext()));
            }
        }
        holder.mTextViewLineTitle.setText(currentItem.getLine2());

        final Context notesEditorContext = holder.mTextViewLine1.getContext();


        // If there is no message, set it to empty
        if (currentItem.getLine1().equals("")) {
            holder.mTextViewLine1.setText("Empty");
        }
        if (currentItem.getLine2().equals("")) {
            holder.mTextViewLineTitle.setText("Empty");
        }

        boolean isMeditationShown = MainActivity.isMeditationShown;


        // Decrypts the stored message again when pressed and copies that, whatever the row
        // currently shows.
        holder.itemView.setOnLongClickListener(v -> {

            String string = EncryptionHelper.decrypt(currentItem.getLine1(), holder.mTextViewLine1.getContext());

            ClipboardManager clipboard = (ClipboardManager) notesEditorContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Text copied to clipboard", string);
            clipboard.setPrimaryClip(clip);

            Messages.customToast(notesEditorContext, notesEditorContext.getString(R.string.copied_to_clipboard));
            return true;
        });


    }

    @Override
    public int getItemCount() {
        return mExampleList.size();
    }
}
