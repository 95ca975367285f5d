/*
 * A toggle view inflated from R.layout.volume_button that uses its label's text as the unit state.
 * A click slides the label with one of two 250 ms animators and flips the text between "US" and
 * "Metric". It then reports "No" or "Yes" to the registered listener. setState places the label
 * directly, with no animation and no listener call.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvatec.yamahajettingpro.R;

/**
 * A <code>RelativeLayout</code> that toggles the volume unit between US and metric.
 */

public class VolumeUnitToggleButton extends RelativeLayout implements View.OnClickListener {

    /**
     * Both animate the label's "x" property between the same two positions in opposite directions:
     * toMetricAnimator from toggleWidth/3 to toggleWidth/15, toUsAnimator back.
     */
    public final   ObjectAnimator  toMetricAnimator, toUsAnimator;
    /**
     * Pixel size of R.dimen.toggle_width, read once at construction and used for every label
     * position.
     */
    public final   int  			toggleWidth;
    public final TextView label;
    public final Boolean clickLocked = false;
    /**
     * Null until setToggleButtonClickListener is called.
     */
    public VolumeUnitToggleListener toggleListener = null;

    public VolumeUnitToggleButton(Context context) {
        this(context, null);
    }

    public VolumeUnitToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.volume_button, this, true);

        final View background_oval_on = findViewById(R.id.background_oval_on);
        // The "on" background is made visible at construction and is not changed again.
        background_oval_on.setVisibility(View.VISIBLE);
        label = findViewById(R.id.toggleCircle);
        final FrameLayout layout = findViewById(R.id.layout);
        // Clicks are taken from the inner FrameLayout, not from this outer view.
        layout.setOnClickListener(this);
        toggleWidth = getResources().getDimensionPixelSize(R.dimen.toggle_width);

        {

            final float toUsX, toMetricX;
            // Integer division happens before the float conversion: a width of 100 gives 33 and 6,
            // not 33.3 and 6.67.
            toMetricX = toggleWidth / 3;
            toUsX = toggleWidth / 15;
            toMetricAnimator = ObjectAnimator.ofFloat(label, "x", toMetricX,
                    toUsX).setDuration(250);
            toUsAnimator = ObjectAnimator.ofFloat(label, "x", toUsX,
                    toMetricX).setDuration(250);
        }
    }

    public void onClick(View v) {
        // Clicks during either slide are ignored, so the text and the reported unit cannot flip
        // mid-animation.
        if ((toMetricAnimator.isRunning()) || (toUsAnimator.isRunning())){
            return;
        }
        if (clickLocked) {

            return;
        }

        // The label text is the state. "US" switches to metric and sends "No", anything else
        // switches to US and sends "Yes". toggleListener must be set before the first
        // click.
        if (label.getText().equals("US")) {
            // The animation starts first and runs on while the text changes and the listener is
            // called.
            toMetricAnimator.start();
            label.setText("Metric");
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor));
            this.toggleListener.onUnitChanged("No");
        }
        else {
            toUsAnimator.start();
            label.setText("US");
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor));
            this.toggleListener.onUnitChanged("Yes");
        }
    }


    /**
     * "1" means US; any other key, including an empty string, means metric.
     */
    public void setState(String key) {
        final float toggleWidth = this.toggleWidth;
        boolean on =  key.equals("1");
        if (on) {
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor));
            // Double division, then truncation by the int cast: a width of 100 gives 12.98, placed
            // at 12 (or -12 for metric).
            final float x = (float) (toggleWidth / 7.7);

            label.setX((int) x);
            label.setText("US");
        } else {
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor));
            final float x = (float) (-toggleWidth / 7.7);

            label.setX((int) x);

            label.setText("Metric");
        }
    }



    /**
     * Replaces any earlier listener; only one is notified per click.
     */
    public void setToggleButtonClickListener(VolumeUnitToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    /**
     * onUnitChanged receives "No" for metric and "Yes" for US.
     */
    public interface VolumeUnitToggleListener {
        void onUnitChanged(String status);
    }



}
