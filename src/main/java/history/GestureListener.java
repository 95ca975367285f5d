/*
 * Supplies the callbacks of the GestureDetector that RecyclerTouchListener feeds every touch.
 */
package history;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** Recognises a tap on the list, so that RecyclerTouchListener reports it. */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RecyclerView list;
    public final RecyclerTouchListener.ItemClickListener clickListener;

    public GestureListener(RecyclerView list, RecyclerTouchListener.ItemClickListener clickListener) {
        this.list = list;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Returning true makes GestureDetector.onTouchEvent report the lift of a single tap, which
        // is when RecyclerTouchListener reports a row click.
        return true;
    }
}
