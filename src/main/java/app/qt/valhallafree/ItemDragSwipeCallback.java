package app.qt.valhallafree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards drag and swipe events to the listener and paints a background and icon behind a row
 * while it is swiped.
 */
public class ItemDragSwipeCallback extends ItemTouchHelper.SimpleCallback {
    private final Drawable mIcon;
    private final Drawable mBackground;
    private final OnTouchListener mOnTouchListener;

    public ItemDragSwipeCallback(Context context, int backgroundResource, int iconResource, int dragDirs, int swipeDirs, OnTouchListener onTouchListener) {
        // dragDirs and swipeDirs are ItemTouchHelper direction flags. Passing 0 disables that
        // gesture.
        super(dragDirs, swipeDirs);
        // Save the listener
        mOnTouchListener = onTouchListener;
        // Get icon and background
        mIcon = ContextCompat.getDrawable(context, iconResource);
        // Both ids must resolve to drawables, since onChildDraw uses them without checks.
        mBackground = ContextCompat.getDrawable(context, backgroundResource);
    }

    /**
     * We respond to moving items
     *
     * @param recyclerView     The current recycler view
     * @param viewHolderToMove The item we are moving
     * @param fromTarget       The item it is moved over
     * @return True if it was moved
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolderToMove, @NonNull RecyclerView.ViewHolder fromTarget) {
        return mOnTouchListener.onMove(recyclerView, viewHolderToMove, fromTarget);
    }

    /**
     * We respond the card swiping off the screen
     *
     * @param viewHolder The current card
     * @param direction  The direction we swiped
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        mOnTouchListener.onSwiped(viewHolder, direction);
    }

    /**
     * Draw the swipe panel
     *
     * @param c                 The canvas to draw on
     * @param recyclerView      The recycler view
     * @param viewHolder        The viewholder of the item being swiped
     * @param dX                The movement on the X axis
     * @param dY                The movement on the Y axis
     * @param actionState       The current state of the action
     * @param isCurrentlyActive Is it active
     */
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The parent call moves the row by dX. The background and icon drawn after it are meant to
        // show in the gap it leaves.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        // Get the view we are swiping on
        View itemView = viewHolder.itemView;
        // Set the background and icon bounds
        int iconMargin = (itemView.getHeight() - mIcon.getIntrinsicHeight()) / 2;
        int iconTop = itemView.getTop() + (itemView.getHeight() - mIcon.getIntrinsicHeight()) / 2;
        int iconBottom = iconTop + mIcon.getIntrinsicHeight();
        // Swiping to the right
        if (dX > 0) {
            int iconLeft = itemView.getLeft() + iconMargin;
            int iconRight = iconLeft + mIcon.getIntrinsicWidth();
            mIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            // The background reaches 10px past the dragged edge so it tucks under the moving row.
            mBackground.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + ((int) dX) + 10, itemView.getBottom());
            // Swiping to the left
        } else if (dX < 0) {
            int iconLeft = itemView.getRight() - iconMargin - mIcon.getIntrinsicWidth();
            int iconRight = itemView.getRight() - iconMargin;
            mIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            mBackground.setBounds(itemView.getRight() + ((int) dX) - 10, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            // View is unSwiped
        } else {
            // Empty bounds make both draws below paint nothing while the row is at rest.
            mIcon.setBounds(0, 0, 0, 0);
            mBackground.setBounds(0, 0, 0, 0);
        }
        // Draw
        mBackground.draw(c);
        mIcon.draw(c);
    }

    /**
     * The events we respond to
     */
    public interface OnTouchListener {
        boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolderToMove, @NonNull RecyclerView.ViewHolder fromTarget);

        void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction);
    }
}
