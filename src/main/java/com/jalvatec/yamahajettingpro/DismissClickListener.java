/*
 * Click listener that closes the dialog it was given at construction, doing nothing if that dialog
 * is null or not showing.
 */
package com.jalvatec.yamahajettingpro;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog parent) {
        dialog = parent;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
