/*
 * A two-position toggle built from the toggle_button layout. Clicking the layout slides the label
 * TextView between two x positions over 250 ms and swaps its caption between a petrol:oil ratio
 * and an oil:petrol ratio. It then reports "Yes" or "No" to the registered MixTypeListener.
 * setState places the label directly, without animation, from a stored "1" or other value. The
 * current position is read back only from the label's text.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvatec.yamahajettingpro.R;

public class MixTypeToggleButton extends RelativeLayout  implements View.OnClickListener {

    public interface MixTypeListener {
        void onMixTypeChanged(String s);
    }

    public final int toggleWidth;
    public final TextView label;
    public final ObjectAnimator toOilAnimator;
    public final ObjectAnimator toPetrolAnimator;
    public final Boolean disabled = false;
    /**
     * Set this with setToggleButtonClickListener before the first click, because onClick calls it
     * without a null check.
     */
    public MixTypeListener listener = null;

    public MixTypeToggleButton(Context context) {
        this(context, null);
    }

    public MixTypeToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.toggle_button, this, true);

        findViewById(R.id.background_oval_on).setVisibility(VISIBLE);
        label = findViewById(R.id.toggleCircle);
        findViewById(R.id.layout).setOnClickListener(this);
        toggleWidth = getResources().getDimensionPixelSize(R.dimen.toggle_width);

        // The positions are truncated to whole pixels before becoming floats. For example, with a
        // toggleWidth of 264 px, toOil is 118 and toPetrol is 18. toOilAnimator moves the label
        // from 118 to 18, and toPetrolAnimator moves it back.
        float toOil = (int)(toggleWidth / 2.22);
        float toPetrol = (int)(toggleWidth / 14.5);
        toOilAnimator = ObjectAnimator.ofFloat(label, "x", toOil, toPetrol).setDuration(250);
        toPetrolAnimator = ObjectAnimator.ofFloat(label, "x", toPetrol, toOil).setDuration(250);
    }

    @Override
    public void onClick(View v) {

        // Clicks are ignored while either animator runs, so a quick second tap cannot start the
        // opposite slide mid-way.
        if (!toOilAnimator.isRunning() && !toPetrolAnimator.isRunning() && !disabled) {
            // The state is inferred from the caption, so the strings here and in setState must
            // match exactly.
            if (label.getText().equals("Petrol:Oil [50:1]")) {
                toOilAnimator.start();
                label.setText("Oil:Petrol [2:100]");
                label.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor));
                listener.onMixTypeChanged("No");
            } else {
                toPetrolAnimator.start();
                label.setText("Petrol:Oil [50:1]");
                label.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor));
                listener.onMixTypeChanged("Yes");
            }
        }
    }

    /**
     * Only "1" selects the petrol caption; any other string selects the oil caption, and null
     * throws. For example, with a width of 264 the label is put at x 50 or x -50.
     */
    public void setState(String mixType) {

        boolean state = mixType.equals("1");

        if (state) {
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor));
            label.setX((int) (toggleWidth / 5.28));
            label.setText("Petrol:Oil [50:1]");
        } else {
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor));
            label.setX((int) (-toggleWidth / 5.28));
            label.setText("Oil:Petrol [2:100]");
        }
    }

    public void setToggleButtonClickListener(MixTypeListener listener) {
            this.listener = listener;
    }
}
