package app.results;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvatec.yamahajettingpro.R;

/**
 * Shows a recommendation whose title, text and image resource ids were stored in the default
 * preferences under the selectedRecommendation keys.
 */
public final class RecommendationDetailFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewrecommendationdetail, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.simple_menu2, menu);
    }

    /**
     * Only the back item does anything, and false is returned for every item.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back) {
            getActivity().onBackPressed();
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each id defaults to 0, which is never a valid resource id, so an unset key leaves that
        // view as the layout defines it.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        int ressourceId = preferences.getInt("selectedRecommendationTitleId", 0);
        if (ressourceId != 0) {
            ((TextView) getActivity().findViewById(R.id.viewrecommendationdetailTitle)).setText(ressourceId);
        }
        int ressourceId2 = preferences.getInt("selectedRecommendationText1Id", 0);
        if (ressourceId2 != 0) {
            ((TextView) getActivity().findViewById(R.id.viewrecommendationdetailText1)).setText(ressourceId2);
        }
        int ressourceId3 = preferences.getInt("selectedRecommendationImage1Id", 0);
        if (ressourceId3 != 0) {
            ((ImageView) getActivity().findViewById(R.id.viewrecommendationdetailImage1)).setImageResource(ressourceId3);
        }
        int ressourceId4 = preferences.getInt("selectedRecommendationText2Id", 0);
        if (ressourceId4 != 0) {
            ((TextView) getActivity().findViewById(R.id.viewrecommendationdetailText2)).setText(ressourceId4);
        }
        int ressourceId5 = preferences.getInt("selectedRecommendationImage2Id", 0);
        if (ressourceId5 != 0) {
            ((ImageView) getActivity().findViewById(R.id.viewrecommendationdetailImage2)).setImageResource(ressourceId5);
        }
        int ressourceId6 = preferences.getInt("selectedRecommendationText3Id", 0);
        if (ressourceId6 != 0) {
            ((TextView) getActivity().findViewById(R.id.viewrecommendationdetailText3)).setText(ressourceId6);
        }
        int ressourceId7 = preferences.getInt("selectedRecommendationImage3Id", 0);
        if (ressourceId7 != 0) {
            ((ImageView) getActivity().findViewById(R.id.viewrecommendationdetailImage3)).setImageResource(ressourceId7);
        }
    }
}
