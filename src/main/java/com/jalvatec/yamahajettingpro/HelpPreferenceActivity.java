/*
 * Shows a RecommendationDetailFragment in the help_activity layout's fragment_container and titles
 * the screen with help_title.
 */
package com.jalvatec.yamahajettingpro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.results.RecommendationDetailFragment;

public class HelpPreferenceActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.help_activity);
        RecommendationDetailFragment recommendationDetailFragment = new RecommendationDetailFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace runs on every create, including recreation, so a new fragment takes the
        // container's place of any restored one.
        transaction.replace(R.id.fragment_container, recommendationDetailFragment);
        transaction.commit();
        setTitle(getString(R.string.help_title));
    }
}
