/*
 * Shows one recommendation in detail: a title and up to three text and image pairs, whose resource
 * ids are read from the default shared preferences. The layout is inflated in onCreateView and
 * filled in onResume. An options menu offers a back item that forwards to the activity's back
 * handling.
 */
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

public final class RecommendationDetailFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewrecommendationdetail, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called, so the back item would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.simple_menu2, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for every item, including back, so the selection is reported as not
        // consumed.
        if (item.getItemId() == R.id.back) {
            getActivity().onBackPressed();
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each id defaults to 0, which is never a valid resource id, so a missing key leaves that
        // view with its layout content.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        int titleId = preferences.getInt("selectedRecommendationTitleId", 0);
        // Views are found through the activity, so the fragment's layout must already be attached,
        // as it is by the time onResume runs.
        if (titleId != 0) {
            ((TextView) getActivity().findViewById(R.id.viewrecommendationdetailTitle)).setText(titleId);
        }
        int text1Id = preferences.getInt("selectedRecommendationText1Id", 0);
        if (text1Id != 0) {
            ((TextView) getActivity().findViewById(R.id.viewrecommendationdetailText1)).setText(text1Id);
        }
        int image1Id = preferences.getInt("selectedRecommendationImage1Id", 0);
        if (image1Id != 0) {
            ((ImageView) getActivity().findViewById(R.id.viewrecommendationdetailImage1)).setImageResource(image1Id);
        }
        int text2Id = preferences.getInt("selectedRecommendationText2Id", 0);
        if (text2Id != 0) {
            ((TextView) getActivity().findViewById(R.id.viewrecommendationdetailText2)).setText(text2Id);
        }
        int image2Id = preferences.getInt("selectedRecommendationImage2Id", 0);
        if (image2Id != 0) {
            ((ImageView) getActivity().findViewById(R.id.viewrecommendationdetailImage2)).setImageResource(image2Id);
        }
        int text3Id = preferences.getInt("selectedRecommendationText3Id", 0);
        if (text3Id != 0) {
            ((TextView) getActivity().findViewById(R.id.viewrecommendationdetailText3)).setText(text3Id);
        }
        int image3Id = preferences.getInt("selectedRecommendationImage3Id", 0);
        if (image3Id != 0) {
            ((ImageView) getActivity().findViewById(R.id.viewrecommendationdetailImage3)).setImageResource(image3Id);
        }
    }
}
