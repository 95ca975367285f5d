package com.jalvatec.yamahajettingpro;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k_2;
import androidx.recyclerview.widget.l_2;
import androidx.recyclerview.widget.o_2;

import java.util.ArrayList;

import w4.HistoryDatabase;
import w4.HistoryRecord;
import y4.GestureListener;
import y4.HistoryAdapter;
import y4.RecyclerTouchListener;
import y4.SwipeCallback;

/**
 * Lists saved history records, newest first. Swipes on list items are reported back to this
 * fragment.
 */
public class HistoryFragment extends Fragment implements SwipeCallback.SwipeListener {
    public RecyclerView historyList;
    public HistoryAdapter historyAdapter;
    public ArrayList histories;

    @Override
    public final void B(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.toolbar_history, menu);
    }

    @Override
    public final View C(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.history, viewGroup, false);
        c0();
        this.historyList = (RecyclerView) view.findViewById(R.id.history_list);
        Context context = o();
        // Every row is loaded into memory each time the view is created.
        SQLiteDatabase readableDatabase = new HistoryDatabase(context).getReadableDatabase();
        ArrayList arrayList = new ArrayList();
        // Highest _id comes first, so the most recent record heads the list.
        Cursor rawQuery = readableDatabase.rawQuery("select * from histories ORDER BY _id DESC", (String[]) null);
        if (rawQuery.moveToFirst()) {
            do {
                HistoryRecord historyRecord = new HistoryRecord();
                // Columns are read by fixed position, so the table's column order must match these
                // indexes. Numeric columns must hold parseable text: parseInt and parseFloat throw
                // on null or non-numeric values.
                historyRecord.id = Integer.parseInt(rawQuery.getString(0));
                historyRecord.column1 = rawQuery.getString(1);
                Integer.parseInt(rawQuery.getString(2));
                historyRecord.column3 = rawQuery.getString(3);
                historyRecord.column4 = Float.parseFloat(rawQuery.getString(4));
                historyRecord.column5 = rawQuery.getString(5);
                historyRecord.column8 = rawQuery.getString(8);
                historyRecord.column9 = Float.parseFloat(rawQuery.getString(9));
                historyRecord.column12 = Float.parseFloat(rawQuery.getString(12));
                historyRecord.column13 = rawQuery.getString(13);
                historyRecord.column14 = Float.parseFloat(rawQuery.getString(14));
                historyRecord.column15 = rawQuery.getString(15);
                historyRecord.column16 = rawQuery.getString(16);
                historyRecord.column17 = rawQuery.getString(17);
                historyRecord.column18 = rawQuery.getString(18);
                historyRecord.column19 = Float.parseFloat(rawQuery.getString(19));
                Boolean.parseBoolean(rawQuery.getString(21));
                historyRecord.column22 = rawQuery.getString(22);
                historyRecord.column23 = rawQuery.getString(23);
                historyRecord.column24 = rawQuery.getString(24);
                historyRecord.column25 = rawQuery.getString(25);
                historyRecord.column26 = rawQuery.getString(26);
                historyRecord.column27 = rawQuery.getString(27);
                historyRecord.column28 = rawQuery.getString(28);
                historyRecord.column30 = rawQuery.getString(30);
                historyRecord.resultsPage = rawQuery.getString(31);
                historyRecord.column32 = rawQuery.getString(32);
                historyRecord.column33 = rawQuery.getString(33);
                arrayList.add(historyRecord);
            } while (rawQuery.moveToNext());
        }
        // The cursor is closed only after all rows are copied, because the records keep no
        // reference to it.
        rawQuery.close();
        this.histories = arrayList;
        Context adapterContext = o();
        ArrayList historyItems = this.histories;
        // The adapter opens its own HistoryDatabase instead of sharing the read handle above.
        HistoryAdapter historyAdapter = new HistoryAdapter();
        historyAdapter.context = adapterContext;
        historyAdapter.items = historyItems;
        historyAdapter.database = new HistoryDatabase(adapterContext);
        this.historyAdapter = historyAdapter;
        o();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(0);
        this.historyList.setLayoutManager(linearLayoutManager);
        this.historyList.setItemAnimator(new k_2());
        this.historyList.h(new l_2(o()));
        this.historyList.setAdapter(this.historyAdapter);
        // Register a touch listener that routes list gestures to the item click listener
        RecyclerView touchTarget = this.historyList;
        Context touchContext = o();
        RecyclerView gestureList = this.historyList;
        RecyclerTouchListener.ItemClickListener itemClickListener = new RecyclerTouchListener.ItemClickListener() {
        };
        RecyclerTouchListener recyclerTouchListener = new RecyclerTouchListener();
        recyclerTouchListener.clickListener = itemClickListener;
        GestureListener gestureListener = new GestureListener(gestureList, itemClickListener);
        recyclerTouchListener.gestureDetector = new GestureDetector(touchContext, gestureListener);
        touchTarget.q.add(recyclerTouchListener);
        SwipeCallback swipeCallback = new SwipeCallback();
        swipeCallback.a = -1;
        swipeCallback.d = 4;
        swipeCallback.e = 0;
        // Swipe results are delivered through this fragment's SwipeListener.
        swipeCallback.listener = this;
        o_2 itemTouchHelper = new o_2(swipeCallback);
        // Attach the swipe helper to the list, detaching it from any previous list first
        RecyclerView recyclerView = this.historyList;
        RecyclerView attachedList = itemTouchHelper.r;
        // Attaching to the list it already holds does nothing.
        if (attachedList != recyclerView) {
            RecyclerView.p_2 itemTouchListener = itemTouchHelper.z;
            if (attachedList != null) {
                attachedList.Y(itemTouchHelper);
                RecyclerView previousList = itemTouchHelper.r;
                previousList.q.remove(itemTouchListener);
                // Drop the old list's reference to this listener so it no longer receives touches.
                if (previousList.r == itemTouchListener) {
                    previousList.r = null;
                }
                ArrayList attachStateListeners = itemTouchHelper.r.C;
                if (attachStateListeners != null) {
                    attachStateListeners.remove(itemTouchHelper);
                }
                ArrayList recoverAnimations = itemTouchHelper.p;
                // Removes from the front each time, so after size() passes every queued animation
                // has had m.a() called on its view holder.
                for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
                    RecyclerView.y_2 viewHolder = ((o_2.f_2) recoverAnimations.get(0)).e;
                    itemTouchHelper.m.a(viewHolder);
                }
                recoverAnimations.clear();
                itemTouchHelper.w = null;
                // The old velocity tracker is returned to the pool and must not be used
                // afterwards.
                VelocityTracker velocityTracker = itemTouchHelper.t;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    itemTouchHelper.t = null;
                }
                o_2.e_2 helperGestureListener = itemTouchHelper.y;
                if (helperGestureListener != null) {
                    helperGestureListener.a = false;
                    itemTouchHelper.y = null;
                }
                if (itemTouchHelper.x != null) {
                    itemTouchHelper.x = null;
                }
            }
            itemTouchHelper.r = recyclerView;
            if (recyclerView != null) {
                Resources resources = recyclerView.getResources();
                // Swipe escape velocities come from the new list's resources, so they scale with
                // that list's screen density.
                itemTouchHelper.f = resources.getDimension(x0.a_2.item_touch_helper_swipe_escape_velocity);
                itemTouchHelper.g = resources.getDimension(x0.a_2.item_touch_helper_swipe_escape_max_velocity);
                // Touch slop is scaled for the device, so a drag must pass it before it counts as
                // a swipe.
                itemTouchHelper.q = ViewConfiguration.get(itemTouchHelper.r.getContext()).getScaledTouchSlop();
                itemTouchHelper.r.h(itemTouchHelper);
                itemTouchHelper.r.q.add(itemTouchListener);
                RecyclerView currentList = itemTouchHelper.r;
                // The attach-state list is created on first use, because it may not exist yet.
                if (currentList.C == null) {
                    currentList.C = new ArrayList<>();
                }
                currentList.C.add(itemTouchHelper);
                // A fresh gesture listener is built on each attach, so a detached list never
                // shares one with the new list.
                itemTouchHelper.y = itemTouchHelper.new e_2();
                Context helperContext = itemTouchHelper.r.getContext();
                o_2.e_2 newGestureListener = itemTouchHelper.y;
                itemTouchHelper.x = new l0.d_2(helperContext, newGestureListener);
            }
        }
        return view;
    }

    @Override
    public final boolean K(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.help) {
            return false;
        }
        i0(new Intent(o(), HelpActivity.class));
        return true;
    }

    @Override
    public final void N() {
        this.F = true;
    }
}
