/*
 * Handles the OK button of the location rationale dialog by requesting fine and coarse location
 * again for the fragment's host activity, using the request code the dialog was given.
 */
package app.format;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class PermissionRetryListener implements DialogInterface.OnClickListener  {

    public final LicenseChecker.LocationPermissionDialog fragment;
    public final int requestCode;
    
    public PermissionRetryListener(LicenseChecker.LocationPermissionDialog fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // The result comes back to that activity's onRequestPermissionsResult under this request
        // code.
        ActivityCompat.requestPermissions(fragment.getActivity(), new String[] { 
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        }, requestCode);
    }

}
