/*
 * A seek-bar preference storing an int clamped to [minValue, maxValue] and persisted as an int.
 * Its summary shows an oil mix ratio derived from that value. After binding, user drags go through
 * syncFromSeekBar, which asks the change listener and then calls setValue. D-pad keys on the row
 * are forwarded to the seek bar by keyListener. Touching the icon of "oilMixPref" opens
 * FuelCalculatorDialog. Non-persistent instances keep value and bounds in SavedState across
 * instance-state save and restore.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.AbsSavedState;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.format.PreferenceFormat;

import com.jalvatec.yamahajettingpro.R;

public class MySeekBarOilMixPreference extends Preference {

    /**
     * The value is divided by 100 to give the percentage shown in the summary, so 200 means 2 %.
     */
    public int value;
    public int minValue;
    public int maxValue;
    /**
     * When false, left and right d-pad keys are not handed to the seek bar.
     */
    public final boolean keyAdjustable;
    public TextView seekBarValueView;
    public SeekBar seekBar;
    /**
     * A value of 0 means the seek bar's own key increment is adopted during binding.
     */
    public int keyIncrement;

    /**
     * For example, with bounds 0..500, an input of 700 becomes 500. When the clamped progress
     * equals the current value, nothing is summarised, persisted or notified.
     */
    public void setValue(int progress, boolean notifyChanged) {
        // Boundaries can change from previous values, so bounds need
        // to be checked.
        if (progress < minValue)
            progress = minValue;
        if (progress > maxValue)
            progress = maxValue;

        if (progress != value) {
            value = progress;

            // when the current value changes, the oil mix changes directly
            float fuelRatio = (value / 100f);
            String petrol = PreferenceFormat.formatFloat(1, fuelRatio);
            // The oil part is round((100 - pct) / pct). For example, 200 gives pct 2.0 and
            // round(98 / 2) = 49, so the summary starts "1 : 49". For a value of 0 the division
            // gives Infinity, and Math.round returns Integer.MAX_VALUE.
            String oilMix = "1 : " + (Math.round((100f - fuelRatio)/fuelRatio))+" (" + petrol + " %)";
            setSummary(oilMix);
            if (seekBarValueView != null) {
                seekBarValueView.setText(String.valueOf(value));
            }
            // The clamped value is stored, not the raw argument.
            persistInt(progress);
            if (notifyChanged) {
                notifyChanged();
            }
        }
    }

    /**
     * Seek bar progress is offset from minValue. For example, with a min of 50, progress 30 means
     * value 80. If the change listener rejects the value, the bar is moved back to value -
     * minValue.
     */
    public void syncFromSeekBar(SeekBar seekBar) {
        int progress = seekBar.getProgress() + minValue;
        if (progress != value) {
            if (callChangeListener(progress)) {
                // notifyChanged is skipped because the bar already shows this position.
                setValue(progress, false);
            } else {
                seekBar.setProgress(value - minValue);
            }
        }
    }

    public final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic setProgress calls, such as the one in onBindViewHolder, are ignored
            // here and do not loop back into setValue.
            if (fromUser) {
                syncFromSeekBar(seekBar);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {}

        public void onStopTrackingTouch(SeekBar seekBar) {
            // This catches a final position that differs from value once the drag ends.
            if (seekBar.getProgress() + minValue != value) {
                syncFromSeekBar(seekBar);
            }
        }
    };

    public final View.OnKeyListener keyListener = new View.OnKeyListener() {

        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only key presses are handled; key releases return false to the caller.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }

            if (!keyAdjustable && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                // Right or left keys are pressed when in non-adjustable mode; Skip the keys.
                return false;
            }

            // Click keys are not passed on to the seek bar.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                return false;
            }

            if (seekBar == null) {
                Log.e("MySeekBarOilMixPreference", "SeekBar view is null and hence cannot be adjusted.");
                return false;
            }
            // Other keys go to the seek bar. Its progress changes arrive in seekBarChangeListener
            // flagged as from the user.
            return seekBar.onKeyDown(keyCode, event);
        }
    };

    public MySeekBarOilMixPreference(Context context) {
        this(context, null);
    }

    public MySeekBarOilMixPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarPreferenceStyle);
    }

    public MySeekBarOilMixPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MySeekBarOilMixPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The androidx SeekBarPreference attributes are reused, so XML can set min, android:max,
        // seekBarIncrement and adjustable.
        TypedArray a = context.obtainStyledAttributes(attrs, androidx.preference.R.styleable.SeekBarPreference, defStyleAttr, defStyleRes);

        minValue = a.getInt(androidx.preference.R.styleable.SeekBarPreference_min, 0);

        // The max defaults to 100 and is raised to minValue when it is smaller.
        int val = a.getInt(androidx.preference.R.styleable.SeekBarPreference_android_max, 100);
        if (val < minValue)
            val = minValue;
        if (val != maxValue) {
            maxValue = val;
            notifyChanged();
        }

        int newInc = a.getInt(androidx.preference.R.styleable.SeekBarPreference_seekBarIncrement, 0);
        if (newInc != keyIncrement) {
            // The magnitude is capped at the range. For example, with bounds 0..100 and an
            // increment of -150, the result is 100.
            keyIncrement = Math.min(maxValue - minValue, Math.abs(newInc));
            notifyChanged();
        }

        keyAdjustable = a.getBoolean(androidx.preference.R.styleable.SeekBarPreference_adjustable, true);

        // The icon space is always turned off, whatever the theme or XML set.
        if (isIconSpaceReserved()) {
            setIconSpaceReserved(false);
            notifyChanged();
        }

        // The TypedArray must be recycled after its last read.
        a.recycle();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View itemView = holder.itemView;
        // The listener sits on the whole row, so d-pad keys reach the seek bar without it taking
        // focus.
        itemView.setOnKeyListener(keyListener);

        seekBar = (SeekBar) holder.findViewById(R.id.seekbar);
        seekBar.setPadding(0,20,0,10);
        seekBarValueView = (TextView) holder.findViewById(R.id.seekbar_value);
        // The value label is hidden and the reference dropped, so setValue and the code below
        // never write to it.
        seekBarValueView.setVisibility(View.GONE); // do not show this textview
        seekBarValueView = null;

        if (seekBar == null) {
            Log.e("MySeekBarOilMixPreference", "SeekBar view is null in onBindViewHolder.");
        } else {
            seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
            // The bar runs from 0 to maxValue - minValue; value maps to it through the minValue
            // offset.
            seekBar.setMax(maxValue - minValue);
            // If the increment is not zero, use that. Otherwise, keep the seek bar's own
            // increment, which is only known after calling setMax().
            if (keyIncrement != 0) {
                seekBar.setKeyProgressIncrement(keyIncrement);
            } else {
                // The seek bar's increment is only known after setMax, so this read comes after
                // it.
                keyIncrement = seekBar.getKeyProgressIncrement();
            }

            seekBar.setProgress(value - minValue);

            if (seekBarValueView != null) {
                seekBarValueView.setText(String.valueOf(value));
            }

            // The bar's enabled state mirrors the preference's on each bind.
            seekBar.setEnabled(isEnabled());
        }

        // icon clicked?
        ImageView icon = (ImageView) holder.findViewById(android.R.id.icon);
        if (icon != null) {
            icon.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // icon clicked
                        switch (getKey()) {
                            case "oilMixPref":
                                FuelCalculatorDialog fuelCalculatorDialog = new FuelCalculatorDialog(getContext());
                                // Without an attached PreferenceManager, the dialog receives null
                                // preferences.
                                fuelCalculatorDialog.preferences = getPreferenceManager() != null
                                        ? getPreferenceManager().getSharedPreferences() : null;
                                fuelCalculatorDialog.setCancelable(true);
                                fuelCalculatorDialog.show();

                                break;
                            case "":
                                break;
                        }
                    }

                    return true;
                }
            });
        }
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index)
    {
        // The XML default is read as an int, with 0 when the attribute is missing.
        return a.getInt(index, 0);
    }

    @Override
    public void onSetInitialValue(Object defaultValue)
    {
        // A null default becomes 0. A persisted int, when one exists, takes precedence over it.
        int val = defaultValue == null ? 0 : (Integer)defaultValue;
        setValue(getPersistedInt(val), true);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only this class's own SavedState is unpacked; any other state goes to the superclass.
        if (!state.getClass().equals(MySeekBarOilMixPreference.SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        MySeekBarOilMixPreference.SavedState savedState = (MySeekBarOilMixPreference.SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The fields are restored directly, without clamping or persisting. notifyChanged then
        // rebinds the row with them.
        value = savedState.value;
        minValue = savedState.minValue;
        maxValue = savedState.maxValue;
        notifyChanged();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Persistent preferences reload from storage, so only non-persistent ones carry the value
        // and bounds in the parcel.
        if (!isPersistent()) {
            MySeekBarOilMixPreference.SavedState savedState = new MySeekBarOilMixPreference.SavedState((AbsSavedState) superState);
            savedState.value = value;
            savedState.minValue = minValue;
            savedState.maxValue = maxValue;
            superState = savedState;
        }
        return superState;
    }

    /**
     * The parcel holds the superclass state, then value, minValue and maxValue, in the order
     * writeToParcel writes them.
     */
    public static class SavedState extends BaseSavedState {
        @SuppressWarnings({"unused", "deprecation"})
        public SavedState(Parcel source) {
            super(source);
            value = source.readInt();
            minValue = source.readInt();
            maxValue = source.readInt();
        }

        public SavedState(AbsSavedState source) {
            super(source);
        }
        @SuppressWarnings("WeakerAccess")
        public int value, minValue, maxValue;

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(value);
            dest.writeInt(minValue);
            dest.writeInt(maxValue);
        }

        public static final Creator<MySeekBarOilMixPreference.SavedState> CREATOR = new Creator() {

            public MySeekBarOilMixPreference.SavedState createFromParcel(Parcel source) {
                return new MySeekBarOilMixPreference.SavedState(source);
            }

            public MySeekBarOilMixPreference.SavedState[] newArray(int size) {
                return new MySeekBarOilMixPreference.SavedState[size];
            }
        };
    }
}
