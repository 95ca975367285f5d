/*
 * Lets ItemTouchHelper swipe rows of a list and hands each swipe, with the row's adapter position,
 * to the listener in the public field.
 */
package history;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Swipes of list rows, reported to a SwipeListener; rows cannot be dragged. */
public final class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    public SwipeListener listener;

    public interface SwipeListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    public SwipeCallback() {
        // No drag directions; only left swipes.
        super(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView list, @NonNull RecyclerView.ViewHolder viewHolder,
            @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            // The position is read when the swipe ends and can be RecyclerView.NO_POSITION if the
            // row's data changed before layout.
            listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
        }
    }
}
