/*
 * Watches touches on the list without taking them. Each event goes to the gesture detector, and
 * when it reports a tap over a row, that row and its adapter position go to clickListener. The
 * owner must set both public fields, and gestureDetector is used without a null check.
 */
package history;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Reports a tap on a row of a list to its ItemClickListener. */
public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public ItemClickListener clickListener;
    public GestureDetector gestureDetector;

    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView list, @NonNull MotionEvent event) {
        View child = list.findChildViewUnder(event.getX(), event.getY());
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(event)) {
            clickListener.onClick(child, list.getChildAdapterPosition(child));
        }
        // Returning false leaves scrolling and the rows' own touches to the list.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView list, @NonNull MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
