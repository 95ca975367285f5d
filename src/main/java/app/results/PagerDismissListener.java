/*
 * Click listener holding a results pager fragment and a dialog; a click dismisses the dialog when
 * it exists and is showing, and does nothing else.
 */
package app.results;

import android.app.Dialog;
import android.view.View;

import com.jalvatec.yamahajettingpro.ResultsPagerFragment;

public final class PagerDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ResultsPagerFragment pagerFragment;

    public PagerDismissListener(ResultsPagerFragment pagerFragment, Dialog dialog) {
        this.pagerFragment = pagerFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
