/*
 * Records the outcome of one license check for the main activity in finished, which
 * LicenseChecker.exitIfUnlicensed reads later; each outcome hands its UI work to the activity's UI
 * thread.
 */
package app.format;

import android.app.Activity;
import android.content.SharedPreferences;

import com.jalvatec.yamahajettingpro.MainActivity;

import ui.UiTask;

public final class LicenseCallback {
    public boolean finished;
    public boolean allowRetry;
    public MainActivity activity;
    
    /**
     * finished is set before anything else, so exitIfUnlicensed keeps the app open even when
     * allowRetry posts a LicenseErrorTask with code 0, which is not 0x123 and therefore takes that
     * task's closing branch.
     */
    public final void onFinish() {
        finished = true;
        
        if (allowRetry) {
            MainActivity retryActivity = this.activity;
            SharedPreferences prefs = retryActivity.prefs;

            retryActivity.runOnUiThread(new LicenseErrorTask(this, 0L));
        }
        
        final Activity currActivity = this.activity;
        if(currActivity!=null&&!currActivity.isFinishing()) currActivity.runOnUiThread(new UiTask(1, this));
    }

    /**
     * Clears finished, then posts the status only while no retry is allowed and the activity is
     * alive; status 0x123 (291) gets the retry dialog and any other status closes the app.
     */
    public final void onLicenseError(int status) {
        finished = false;
        final Activity currActivity = this.activity;
        if(currActivity!=null&&!allowRetry&&!currActivity.isFinishing()) {
            MainActivity errorActivity = this.activity;
            SharedPreferences prefs = errorActivity.prefs;
            errorActivity.runOnUiThread(new LicenseErrorTask(this, status));
        }
    }
}
