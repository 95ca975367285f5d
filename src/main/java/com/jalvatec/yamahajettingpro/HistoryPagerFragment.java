/*
 * Shows one saved history record as a two-page ViewPager, titled by results_airlab and
 * results_carbConfig, opened on the page stored in the record's resultsPage. The record is read
 * from the hosting activity's intent under "history". The share item renders the current page's
 * scrolled content to a JPEG in the external cache and sends it through a chooser; the back item
 * defers to the activity's back handling.
 */
package com.jalvatec.yamahajettingpro;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.results.ResultsFragment;
import app.history.HistoryRecord;

public class HistoryPagerFragment extends Fragment {
    public ViewPager pager;

    /**
     * Creates each page fragment on first request and keeps it in a field, so later getItem calls
     * for that position return the same instance.
     */
    public static final class ResultsPagerAdapter extends FragmentPagerAdapter {
        public app.ui.history.HistoryFragment airlabResultsFragment;
        public Activity activity;
        public ResultsFragment carbResultsFragment;

        public ResultsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // Fixed at two pages; positions other than 0 and 1 get a null title and a null
            // fragment.
            return 2;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            if (position == 0) {
                // activity must be set before the pager asks for titles; onCreateView sets it
                // right after construction.
                return this.activity.getString(R.string.results_airlab);
            }
            if (position != 1) {
                return null;
            }
            return this.activity.getString(R.string.results_carbConfig);
        }

        @Override
        public final Fragment getItem(int position) {
            if (position == 0) {
                if (this.airlabResultsFragment == null) {
                    app.ui.history.HistoryFragment historyFragment = new app.ui.history.HistoryFragment();
                    historyFragment.weather = null;
                    historyFragment.history = null;
                    this.airlabResultsFragment = historyFragment;
                }
                return this.airlabResultsFragment;
            } else if (position != 1) {
                return null;
            } else {
                if (this.carbResultsFragment == null) {
                    ResultsFragment resultsFragment = new ResultsFragment();
                    // For page 1 defaultValue is "1", the position as text.
                    resultsFragment.defaultValue = String.valueOf(position);
                    this.carbResultsFragment = resultsFragment;
                }
                return this.carbResultsFragment;
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.toolbar_history_results, menu);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.history_fragment_view_pager, viewGroup, false);
        setHasOptionsMenu(true);
        // The launching intent must carry a HistoryRecord under "history"; its resultsPage is used
        // below.
        HistoryRecord historyRecord = (HistoryRecord) getActivity().getIntent().getSerializableExtra("history");
        this.pager = view.findViewById(R.id.history_viewpager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        ResultsPagerAdapter resultsPagerAdapter = new ResultsPagerAdapter(getChildFragmentManager());
        resultsPagerAdapter.activity = getActivity();
        this.pager.setAdapter(resultsPagerAdapter);
        // resultsPage must be numeric text naming a page, 0 or 1. Integer.parseInt throws on
        // anything else.
        this.pager.setCurrentItem(Integer.parseInt(historyRecord.resultsPage));
        this.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                // When a page is selected, its fragment's onResume() is called and the
                // adapter's observers are told to refresh.
                Fragment fragment = (Fragment) HistoryPagerFragment.this.pager.getAdapter().instantiateItem(HistoryPagerFragment.this.pager, position);
                fragment.onResume();
                HistoryPagerFragment.this.pager.getAdapter().notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        ScrollView scrollView;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.back) {
            getActivity().onBackPressed();
            return true;
        } else if (itemId != R.id.share) {
            return false;
        } else {
            // The screenshot follows the visible page: the air-lab scroll view for page 0, the
            // results scroll view otherwise; each page's layout must contain its id.
            if (this.pager.getCurrentItem() == 0) {
                scrollView = this.pager.findViewById(R.id.HistoryResultsAirlabScrollView);
            } else {
                scrollView = this.pager.findViewById(R.id.ResultsScrollView);
            }
            // Sizing from the scroll view's child captures all scrolled content, not just the
            // visible part; e.g. a 1080 by 4000 child gives an ARGB_8888 bitmap of 1080 × 4000 × 4
            // = 17,280,000 bytes. A zero width or height makes createBitmap throw.
            int height = scrollView.getChildAt(0).getHeight();
            int width = scrollView.getChildAt(0).getWidth();
            View content = scrollView.getChildAt(0);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable background = content.getBackground();
            // The background is painted first because JPEG keeps no alpha; without a background
            // drawable a light grey fill is used.
            if (background != null) {
                background.draw(canvas);
            } else {
                canvas.drawColor(Color.parseColor("#e5e5e5"));
            }
            content.draw(canvas);
            File file = null;
            try {
                // A null external cache dir makes createTempFile use the system temp directory; on
                // any I/O failure the trace is printed and the item still counts as handled.
                file = File.createTempFile("screenshot", ".jpeg", getContext().getExternalCacheDir());
            } catch (IOException e) {
                e.printStackTrace();
                return true;
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting; the file is closed before it is shared.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return true;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getTitle());
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(intent, getContext().getString(R.string.send_mail)));
            return true;
        }
    }

    /**
     * Both lifecycle overrides only call super.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
