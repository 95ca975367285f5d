/*
 * Gives a package button a pressed look while a finger is down. The background switches to the
 * pressed drawable on ACTION_DOWN and back to normal on ACTION_UP, ACTION_CANCEL or
 * ACTION_OUTSIDE.
 */
package com.jalvatec.yamahajettingpro;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public final class PressEffectTouchListener implements View.OnTouchListener {
    public final Button button;

    public PressEffectTouchListener(Button button) {
        this.button = button;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Padding comes from the touched view but is applied to the stored button, so the two are
        // expected to be the same view; other actions such as a move keep the background and only
        // reapply padding.
        int paddingLeft = v.getPaddingLeft();
        int paddingTop = v.getPaddingTop();
        int paddingRight = v.getPaddingRight();
        int paddingBottom = v.getPaddingBottom();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            button.setBackgroundResource(R.drawable.button_violet_norm);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            button.setBackgroundResource(R.drawable.button_violet_pressed);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE){
            button.setBackgroundResource(R.drawable.button_violet_norm);
        }
        button.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Returning false leaves the event unconsumed, so the button's click listener still runs.
        return false;
    }
}
