/*
 * Shows a list of AlterItem entries as rows with two text lines and reports row taps as adapter
 * positions to one listener. The listener is handed to each view holder when the holder is
 * created, so setOnItemClickListener must be called before the RecyclerView creates rows; holders
 * made earlier keep the older listener.
 */
package app.qt.valhallafree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AlterAdapter extends RecyclerView.Adapter<AlterAdapter.ExampleViewHolder> {
    private final ArrayList<AlterItem> mAlterList;
    /**
     * Stays null until setOnItemClickListener is called; a null listener makes taps do nothing.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public static class ExampleViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewLine1;
        public TextView mTextViewLine2;

        public ExampleViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            mTextViewLine1 = itemView.findViewById(R.id.notes_textview_line1);
            mTextViewLine2 = itemView.findViewById(R.id.notes_textview_line_title);

            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    // getAdapterPosition gives NO_POSITION while the row is being removed or laid
                    // out, so such taps are dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    public AlterAdapter(ArrayList<AlterItem> alterList) {
        // Keeps the caller's list itself, so edits to it show only after the adapter is notified.
        mAlterList = alterList;
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alter_list_view_layout, viewGroup, false);
        return new ExampleViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        // Only the first two lines are shown; lines three and four are not bound.
        AlterItem currentAlterItem = mAlterList.get(position);
        holder.mTextViewLine1.setText(currentAlterItem.getLine1());
        holder.mTextViewLine2.setText(currentAlterItem.getLine2());

        holder.mTextViewLine1.getContext();

        // Runs after setText, so an empty line ends up showing the word "Empty" instead of a
        // blank.
        if(currentAlterItem.getLine1().equals("")) {
            holder.mTextViewLine1.setText("Empty");
        }
        if(currentAlterItem.getLine2().equals("")) {
            holder.mTextViewLine2.setText("Empty");
        }
    }

    @Override
    public int getItemCount() {
        return mAlterList.size();
    }
}
