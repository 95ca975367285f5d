/*
 * Click listener that dismisses its dialog when it is showing, then opens the system location
 * settings through the given fragment, so the result returns to that fragment.
 */
package app.results;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class LocationSettingsListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Fragment pagerFragment;

    public LocationSettingsListener(Fragment pagerFragment, Dialog dialog) {
        this.pagerFragment = pagerFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // The fragment's onActivityResult receives request code 0 when the user leaves the
        // settings screen.
        this.pagerFragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
    }
}
