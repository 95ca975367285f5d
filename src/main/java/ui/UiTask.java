package ui;

import android.app.AlertDialog;

import app.format.LicenseCallback;

/** Posted to the UI thread once the licence check is answered; kind 1 is "allowed". */
public final class UiTask implements Runnable {
    public final int kind;
    public final LicenseCallback callback;

    public UiTask(int kind, LicenseCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        // An allowed check closes the spinner that a retry left open.
        AlertDialog dialog = callback.activity.alertDialog;
        if (kind == 1 && dialog != null) {
            dialog.dismiss();
        }
    }
}
