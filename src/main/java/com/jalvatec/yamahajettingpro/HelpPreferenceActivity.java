package com.jalvatec.yamahajettingpro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.i_2;

import app.results.RecommendationDetailFragment;

public class HelpPreferenceActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.help_activity);
        RecommendationDetailFragment recommendationDetailFragment = new RecommendationDetailFragment();
        i_2 fragmentManager = k();
        // getClass() throws if the manager is null, before any transaction is built.
        fragmentManager.getClass();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        // Places the recommendation fragment into fragment_container.
        transaction.e(R.id.fragment_container, recommendationDetailFragment, (String) null, 2);
        transaction.d(false);
        setTitle(getString(R.string.help_title));
    }
}
