/*
 * Click listener that dismisses the dialog it was built with, and does nothing when that dialog is
 * null or not showing.
 */
package com.jalvatec.yamahajettingpro;

import android.app.Dialog;
import android.view.View;

public final class WeatherFragmentDismissListener implements View.OnClickListener {

	public final Dialog dialog;

	public WeatherFragmentDismissListener(Dialog pDialog) {
		dialog = pDialog;
	}

	@Override
	public void onClick(View v) {
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
