/*
 * Shows saved jetting results newest first, loaded from the histories table into HistoryRecord
 * objects when the view is created. One ArrayList is shared by this fragment and HistoryAdapter,
 * so tap and swipe positions index the same records. A tap opens HistoryResultsActivity with the
 * chosen record; a left swipe comes back here through SwipeCallback and is removed by the adapter,
 * which holds its own HistoryDatabase.
 */
package com.jalvatec.yamahajettingpro;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.ArrayList;

import app.history.HistoryRecord;
import history.HistoryDatabase;
import history.GestureListener;
import history.HistoryAdapter;
import history.RecyclerTouchListener;
import history.SwipeCallback;

public class HistoryFragment extends Fragment implements SwipeCallback.SwipeListener {
    public RecyclerView historyList;
    public HistoryAdapter historyAdapter;
    /**
     * The same list object the adapter shows; filled once in onCreateView.
     */
    public ArrayList<HistoryRecord> histories;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.toolbar_history, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.history, viewGroup, false);
        setHasOptionsMenu(true);
        this.historyList = view.findViewById(R.id.history_list);
        Context context = getContext();
        // A readable handle used only for this load; it is closed before the adapter is given its
        // own HistoryDatabase.
        SQLiteDatabase database = new HistoryDatabase(context).getReadableDatabase();
        ArrayList<HistoryRecord> records = new ArrayList<>();
        // Every column is read by position below, so the table's column order must match these
        // indexes; indexes not listed are not loaded.
        Cursor cursor = database.rawQuery("select * from histories ORDER BY _id DESC", null);
        if (cursor.moveToFirst()) {
            do {
                HistoryRecord historyRecord = new HistoryRecord();
                // Numeric fields are read as text and parsed; a null or non-numeric value in
                // column 0, 2, 4, 9, 12, 14 or 19 throws and aborts the whole load.
                historyRecord.id = Integer.parseInt(cursor.getString(0));
                historyRecord.locationName = cursor.getString(1);
                Integer.parseInt(cursor.getString(2));
                historyRecord.altitudeUnit = cursor.getString(3);
                historyRecord.altitude = Float.parseFloat(cursor.getString(4));
                historyRecord.year = cursor.getString(5);
                historyRecord.fuelType = cursor.getString(8);
                historyRecord.humidity = Float.parseFloat(cursor.getString(9));
                historyRecord.oilMix = Float.parseFloat(cursor.getString(12));
                historyRecord.pressureUnit = cursor.getString(13);
                historyRecord.pressure = Float.parseFloat(cursor.getString(14));
                historyRecord.mixQualityType = cursor.getString(15);
                historyRecord.settingsDate = cursor.getString(16);
                historyRecord.sparkPlugType = cursor.getString(17);
                historyRecord.temperatureUnit = cursor.getString(18);
                historyRecord.temperature = Float.parseFloat(cursor.getString(19));
                Boolean.parseBoolean(cursor.getString(21));
                historyRecord.airDensityUnit = cursor.getString(22);
                historyRecord.mainJetTuning = cursor.getString(23);
                historyRecord.needlePositionTuning = cursor.getString(24);
                historyRecord.airScrewTuning = cursor.getString(25);
                historyRecord.idleJetTuning = cursor.getString(26);
                historyRecord.throttleValveTuning = cursor.getString(27);
                historyRecord.emulsionTubeTuning = cursor.getString(28);
                historyRecord.needleTuning = cursor.getString(30);
                historyRecord.resultsPage = cursor.getString(31);
                historyRecord.model = cursor.getString(32);
                historyRecord.altitudeType = cursor.getString(33);
                records.add(historyRecord);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        this.histories = records;
        HistoryAdapter historyAdapter = new HistoryAdapter();
        historyAdapter.context = getContext();
        // The adapter gets the very list histories points to, not a copy, so changes the adapter
        // makes to it are seen by the tap handler's histories.get.
        historyAdapter.items = this.histories;
        historyAdapter.database = new HistoryDatabase(getContext());
        this.historyAdapter = historyAdapter;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        this.historyList.setLayoutManager(linearLayoutManager);
        this.historyList.setItemAnimator(new DefaultItemAnimator());
        this.historyList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        this.historyList.setAdapter(this.historyAdapter);
        // Register a touch listener that routes list gestures to the item click listener
        RecyclerTouchListener.ItemClickListener itemClickListener = new RecyclerTouchListener.ItemClickListener() {
            // A tap opens the record on its own pages.
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(getContext(), HistoryResultsActivity.class);
                // position indexes histories; the record is passed on under the "history" key.
                intent.putExtra("history", histories.get(position));
                startActivity(intent);
            }
        };
        RecyclerTouchListener recyclerTouchListener = new RecyclerTouchListener();
        recyclerTouchListener.clickListener = itemClickListener;
        // RecyclerTouchListener feeds touches to the GestureDetector, whose GestureListener is
        // given the list and the same click listener.
        GestureListener gestureListener = new GestureListener(this.historyList, itemClickListener);
        recyclerTouchListener.gestureDetector = new GestureDetector(getContext(), gestureListener);
        this.historyList.addOnItemTouchListener(recyclerTouchListener);
        SwipeCallback swipeCallback = new SwipeCallback();
        // Only left swipes are enabled, and drag directions of 0 turn off drag-and-drop; swipes
        // are reported to this fragment's onSwiped.
        swipeCallback.setDefaultSwipeDirs(ItemTouchHelper.LEFT);
        swipeCallback.setDefaultDragDirs(0);
        swipeCallback.listener = this;
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        // Attach the swipe helper to the list
        itemTouchHelper.attachToRecyclerView(this.historyList);
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the help item is handled here; any other item falls through with false.
        if (menuItem.getItemId() != R.id.help) {
            return false;
        }
        startActivity(new Intent(getContext(), HelpActivity.class));
        return true;
    }

    /** A left swipe deletes the record from the list and the table. */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // The adapter does all the removal work; this fragment keeps no other copy to update,
        // since histories is the adapter's list.
        historyAdapter.removeItem(position);
    }

    /**
     * Only calls super, so the list is not reloaded on resume; new records show only after the
     * view is created again.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }
}
