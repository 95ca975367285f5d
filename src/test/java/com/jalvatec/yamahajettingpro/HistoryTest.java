/*
 * Covers the saved-setup history. Starting the results tab writes one row when
 * isSomethingShangedPref is set, and the history list shows the newest row first. A tap opens the
 * record's pages, sharing copes without a cache folder, and a swipe deletes the row. rows() counts
 * the table directly, so each count is independent of the list's adapter.
 */
package com.jalvatec.yamahajettingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.history.HistoryRecord;
import history.HistoryDatabase;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Opens a new HistoryDatabase on each call and counts the rows of histories;
     * try-with-resources closes the cursor.
     */
    private static int rows() {
        try (Cursor cursor = new HistoryDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select count(*) from histories", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** Changes a setting and starts the results tab, which saves the setup. */
    private static void saveSetup(SharedPreferences prefs, String temperature) {
        // commit writes synchronously, so the fragment sees the new temperature when it starts.
        prefs.edit().putString("tempValue", temperature).commit();
        TestScreens.show(new ResultsPagerFragment());
    }

    @Test
    public void aChangedSettingIsSavedOnceWhenTheResultsTabStarts() {
        SharedPreferences prefs = TestScreens.startApp(true);
        int before = rows();
        // With the flag false, starting the tab adds no row.
        prefs.edit().putBoolean("isSomethingShangedPref", false).commit();
        TestScreens.show(new ResultsPagerFragment());
        assertEquals(before, rows());

        prefs.edit().putBoolean("isSomethingShangedPref", true).commit();
        saveSetup(prefs, "25.0");
        assertEquals(before + 1, rows());
        // A second start with nothing changed adds no further row.
        TestScreens.show(new ResultsPagerFragment());
        assertEquals(before + 1, rows());
    }

    @Test
    public void historyListsNewestFirstOpensARecordAndASwipeDeletesIt() throws java.io.IOException {
        SharedPreferences prefs = TestScreens.startApp(true);
        prefs.edit().putBoolean("isSomethingShangedPref", true).commit();
        saveSetup(prefs, "11.0");
        prefs.edit().putBoolean("isSomethingShangedPref", true).putString("altitudeValue", "850").commit();
        saveSetup(prefs, "22.0");
        int saved = rows();

        HistoryFragment list = TestScreens.show(new HistoryFragment());
        // RecyclerView creates its row views only during a layout pass. It is therefore measured
        // and laid out by hand so that getChildAt(0) exists.
        list.historyList.measure(0, 0);
        list.historyList.layout(0, 0, 1000, 2000);
        // Index 0 is the newest setup, the one at 22 °C and 850 m.
        HistoryRecord newest = (HistoryRecord) list.histories.get(0);
        assertEquals(22.0f, newest.temperature, 1e-6);
        assertEquals(850f, newest.altitude, 1e-6);
        TextView details = list.historyList.getChildAt(0).findViewById(R.id.history_row_details);
        assertTrue(details.getText().toString(), details.getText().toString().contains("22.0 ºC"));

        // A tap opens the record on its own pages, the jetting page first as it was saved.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0);
        // Down at 0 ms and up at 50 ms on the same spot make a tap, which starts
        // HistoryResultsActivity.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0);
        list.historyList.dispatchTouchEvent(down);
        list.historyList.dispatchTouchEvent(up);
        Intent open = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(HistoryResultsActivity.class.getName(), open.getComponent().getClassName());
        HistoryResultsActivity record = Robolectric.buildActivity(HistoryResultsActivity.class, open).setup().get();
        TestScreens.idle();
        ViewPager pager = record.findViewById(R.id.history_viewpager);
        // The pager opens on item 1, the jetting page, while item 0 holds the air figures.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("22.0", ((TextView) pager.findViewById(R.id.temperatureValue)).getText().toString());
        pager.setCurrentItem(0);
        TestScreens.idle();
        assertTrue(((TextView) record.findViewById(R.id.HistoryairDensity)).getText().length() > 0);
        // 850 m up, 22 ºC and 50 % put the cloud base 1328 m higher.
        assertEquals("2178 m", ((TextView) record.findViewById(R.id.HistoryCumulusCloudHeight)).getText().toString());
        String horsepower = ((TextView) record.findViewById(R.id.HistoryRelativeHorsepower)).getText().toString();
        String correction = ((TextView) record.findViewById(R.id.HistoryDynoCorrection)).getText().toString();
        // The first numbers of the two labels multiply to 100 after dividing by 100. So the dyno
        // correction is the reciprocal of relative horsepower on a percent scale: 94.0 and 106.4
        // give 100.0.
        assertEquals(100.0, Float.parseFloat(horsepower.split(" ")[0]) * Float.parseFloat(correction.split(" ")[0]) / 100, 0.1);

        // Without a usable cache folder the page is not shared, and nothing breaks.
        java.io.File cache = record.getExternalCacheDir();
        for (java.io.File file : cache.listFiles()) {
            file.delete();
        }
        // The cache folder is emptied, removed and replaced by a plain file, so no share file can
        // be written there. The item is still reported as handled, and nothing starts.
        assertTrue(cache.delete() && cache.createNewFile());
        HistoryPagerFragment pages = (HistoryPagerFragment) record.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(pages.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.share)));
        assertEquals(null, shadowOf(record).getNextStartedActivity());

        // A left swipe removes the row from the list and the table.
        RecyclerView.ViewHolder holder = list.historyList.findViewHolderForAdapterPosition(0);
        // onSwiped is called directly with LEFT, and the row leaves both the table and the
        // adapter.
        list.onSwiped(holder, androidx.recyclerview.widget.ItemTouchHelper.LEFT, 0);
        assertEquals(saved - 1, rows());
        assertEquals(saved - 1, list.historyAdapter.getItemCount());
    }
}
