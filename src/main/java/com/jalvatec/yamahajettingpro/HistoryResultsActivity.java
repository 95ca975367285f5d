package com.jalvatec.yamahajettingpro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Shows one saved setup, given as the extra "history", on the pages of HistoryPagerFragment. */
public class HistoryResultsActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.help_activity);
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new HistoryPagerFragment()).commit();
        }
    }
}
