/*
 * Runs on the UI thread to react to a license result code. Code 0x123 replaces the current dialog
 * with a non-cancelable message and a retry button; pressing retry shows a spinner and starts a
 * new check through the shared LicenseChecker. Every other code shows a toast, stores
 * validatedPref as false and closes the task's activities.
 */
package app.format;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.jalvatec.yamahajettingpro.MainActivity;
import com.jalvatec.yamahajettingpro.R;

public final class LicenseErrorTask implements Runnable {

    public final LicenseCallback state;
    /**
     * This value is compared only against 0x123; 0 from onFinish and 6 from a binding
     * SecurityException both take the closing branch.
     */
    public final long responseCode;

    public LicenseErrorTask(LicenseCallback state, long responseCode) {
        this.state = state;
        this.responseCode = responseCode;
    }

    @Override
    public void run() {
        final MainActivity activity = state.activity;

        if (responseCode == 0x123) {
            Dialog shownDialog = activity.alertDialog;
            if (shownDialog != null) {
                // The previous dialog is hidden before alertDialog is overwritten, so the old one
                // does not stay visible behind the new one.
                shownDialog.hide();
            }
            state.activity.alertDialog = new AlertDialog.Builder(state.activity).setTitle(null).setCancelable(false)
                    .setMessage(state.activity.getString(R.string.err_description))
                    .setPositiveButton(state.activity.getString(R.string.retry),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {

                            ProgressDialog dialog_1 = new ProgressDialog(
                                    state.activity);

                            dialog_1.setMax(100);
                            dialog_1.setMessage("loading....");
                            dialog_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            dialog_1.setCancelable(false);

                            // At this point alertDialog still holds the error dialog, which is
                            // hidden before the spinner takes its place.
                            Dialog previousDialog = state.activity.alertDialog;
                            if (previousDialog != null) {
                                previousDialog.hide();
                            }
                            state.activity.alertDialog = dialog_1;

                            dialog_1.show();

                            // This starts a new callback and checker; another failure with 0x123
                            // brings this dialog back.
                            LicenseChecker.getInstance().checkLicense(
                                    state.activity);
                        }
                    })
                    .show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.err_description),
                    2).show();
            // commit writes synchronously, so the cleared flag is stored before finishAffinity
            // tears down the activities.
            PreferenceManager.getDefaultSharedPreferences(state.activity)
                    .edit().putBoolean("validatedPref", false)
                    .commit();
            state.activity.finishAffinity();
        }
    }
}
