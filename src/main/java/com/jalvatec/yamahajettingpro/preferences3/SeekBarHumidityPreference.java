package com.jalvatec.yamahajettingpro.preferences3;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.AbsSavedState;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.jalvatec.yamahajettingpro.R;

/**
 * A preference that edits an integer with a SeekBar. The SeekBar always runs from 0, so its
 * progress is the value minus minValue and the value is the progress plus minValue.
 */
public class SeekBarHumidityPreference extends Preference {

    /** The view of Android SeekBar, displayed in the preference view. */
    @Nullable
    public SeekBar seekBar;

    /** The view of the TextView which shows value of seekbar. */
    @Nullable
    public TextView valueText;

    /** The current value of the seekbar */
    public int currentValue;

    /**
     * Lower bound of the value. It must be set before setMax and setKeyIncrement, because both of
     * them read it.
     */
    public int minValue;

    /** Whether the DPAD left / right keys may adjust the seekbar. */
    @SuppressWarnings("WeakerAccess") /* Synthetic access */
    public final boolean dpadAdjustable;

    /**
     * A user-defined increment to the value for the keys which can be pressed.
     *
     * <p>Zero means that the seekbar's own key increment is used.
     */
    public int keyIncrement;

    /**
     * Upper bound of the value. setMax never lets it fall below minValue.
     */
    public int maxValue;

    /** Listener reacting to the {@link SeekBar} changing value by the user. */
    @SuppressWarnings("WeakerAccess") /* Synthetic access */
    public final HumiditySeekListener seekListener = new HumiditySeekListener();

    /** Listener reacting to the user pressing DPAD left / right keys if {@code adjustable} is set. */
    @SuppressWarnings("WeakerAccess") /* Synthetic access */
    public final HumidityKeyListener keyListener = new HumidityKeyListener();

    public SeekBarHumidityPreference(Context context) {
        this(context, null);
    }

    public SeekBarHumidityPreference(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarPreferenceStyle);
    }

    public SeekBarHumidityPreference(
            Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @SuppressWarnings("unused")
    public SeekBarHumidityPreference(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray a = context.obtainStyledAttributes(attrs, androidx.preference.R.styleable.SeekBarPreference, defStyleAttr, defStyleRes);

        // minValue is read first because setMax clamps against it. setMax runs before
        // setKeyIncrement because the increment is capped at maxValue - minValue.
        minValue = a.getInt(3, 0);
        setMax(a.getInt(1, 100));
        setKeyIncrement(a.getInt(4, 0));
        dpadAdjustable = a.getBoolean(2, true);
        if (isIconSpaceReserved()) {
            setIconSpaceReserved(false);
            notifyChanged();
        }

        a.recycle();

    }

    /**
     * Raises a max below minValue up to minValue, so with min 10 and max 5 the bound becomes 10.
     * An unchanged max returns early.
     */
    private void setMax(int max) {
        if (max < minValue) {
            max = minValue;
        }

        if (max != maxValue) {

            maxValue = max;

            notifyChanged();
        }
    }

    private void setKeyIncrement(int keyIncrement) {
        if (keyIncrement != this.keyIncrement) {

            // The increment is stored as a magnitude no larger than the range. With a range of
            // 0..20, an increment of -30 becomes 20.
            this.keyIncrement = Math.min(maxValue - minValue, Math.abs(keyIncrement));
            notifyChanged();
        }
    }

    /** Binds the seekbar views and attaches the listeners. */
    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Only seekbar would respond to keys.
        holder.itemView.setOnKeyListener(keyListener);

        // The bound SeekBar gets vertical padding of 20 on top and bottom.
        seekBar = (SeekBar) holder.findViewById(R.id.seekbar);
        seekBar.setPadding(0, 20, 0, 20);
        valueText = (TextView) holder.findViewById(R.id.seekbar_value);
        valueText.setVisibility(View.GONE);
        // valueText is hidden and then set to null. Every later valueText branch is skipped from
        // here on.
        valueText = null;

        if (seekBar == null) {
            Log.e("SeekBarHumidityPreference", "SeekBar view is null in onBindViewHolder.");
            return;
        }

        seekBar.setOnSeekBarChangeListener(seekListener);
        // The SeekBar max is the span, not maxValue. min 0 and max 100 give 0..100, while min 20
        // and max 80 give 0..60.
        seekBar.setMax(maxValue - minValue);


        // If keyIncrement was specified in XML, set it to the SeekBar.
        // Otherwise (if it was set to zero or is absent in XML),
        // just keep the default.
        if (keyIncrement != 0) {
            seekBar.setKeyProgressIncrement(keyIncrement);
        } else {
            // With no configured increment, the SeekBar's own step is kept and recorded so
            // keyIncrement matches what the keys actually do.
            keyIncrement = seekBar.getKeyProgressIncrement();
        }

        // Example: value 45 with min 20 puts the thumb at progress 25.
        seekBar.setProgress(currentValue - minValue);

        if (valueText != null) {
            valueText.setText(String.valueOf(currentValue));
        }

        seekBar.setEnabled(isEnabled());
    }

    /**
     * {@inheritDoc}
     *
     * <p>The default value is read as an integer.
     */
    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    /** Listener reacting to user interaction with {@link SeekBar}. */
    class HumiditySeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
            // Only user moves sync here. Programmatic setProgress calls, including the revert in
            // syncFromSeekBar, do not re-enter.
            if (fromUser) {
                syncFromSeekBar(seekBar);

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getProgress() + minValue != currentValue) {
                // Value has only changed if user selected different progress.
                syncFromSeekBar(seekBar);
            }
        }
    }

    /** Synchronises the user selection of the seekbar with this preference and listeners. */
    public final void syncFromSeekBar(SeekBar seekBar) {
        // Example: progress 30 with min 10 gives the value 40. A value equal to the current one
        // stops here, so nothing is checked or stored.
        int newProgress = seekBar.getProgress() + minValue;

        if (newProgress == currentValue) {
            return;
        }

        // If callChangeListener(newProgress) returns false, the stored value stays as it was and the thumb goes
        // back to it.
        if (callChangeListener(newProgress)) {
            updateValue(newProgress, false);
        } else {
            // Revert back to the old progress as the new one wasn't accepted.
            seekBar.setProgress(currentValue - minValue);
        }
    }

    /**
     * Clamps the value to the minimum and maximum and, if it changed, stores it, updates the summary
     * and persists it.
     *
     * @param newProgress the new value
     * @param notifyChanged {@code true} if the preference should be notified about the new value
     */
    public final void updateValue(int newProgress, boolean notifyChanged) {


        // Clamping keeps the value within [minValue, maxValue]. With 0..100, 120 becomes 100 and
        // -5 becomes 0.
        if (newProgress < minValue) {
            newProgress = minValue;
        }

        if (newProgress > maxValue) {
            newProgress = maxValue;
        }

        // A value that is unchanged after clamping is not stored, not shown and does not trigger
        // notifyChanged().
        if (newProgress != currentValue) {
            currentValue = newProgress;

            setSummary(String.valueOf(currentValue) + " %");

            if (valueText != null) {
                String value = String.valueOf(currentValue);

                valueText.setText(value);
            }

            persistInt(currentValue);

            if (notifyChanged) {
                notifyChanged();
            }
        }
    }


    /**
     * Listener reacting programmatically to user's attempts to move the seekbar using DPAD keys.
     *
     * <p>We use this additional listener apart from {@link HumiditySeekListener} to distinguish
     * between user and system seekbar movements.
     */
    class HumidityKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is handled. Key-up and repeat-free events go unconsumed.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }

            // With dpadAdjustable false, left and right keys are left to default handling instead
            // of moving the bar.
            if (!dpadAdjustable && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                return false;
            }

            // Center and enter keys are not handled here.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                return false;
            }

            if (seekBar == null) {
                Log.e("SeekBarHumidityPreference", "SeekBar view is null and hence cannot be adjusted.");
                return false;
            }
            // The key goes to the SeekBar, which steps by the key increment set during binding.
            return seekBar.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // Values are parcelled only when the preference is not persistent. Otherwise the super
        // class's state is returned as it is.
        final Parcelable superState = super.onSaveInstanceState();

        final boolean isPersistent = isPersistent();
        if (isPersistent) {
            // No need to save instance state
            return superState;
        }

        final SavedState state = new SavedState(superState);
        state.value = currentValue;
        state.minValue = minValue;
        state.maxValue = maxValue;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The match is on the exact class, so any other state, including a SavedState subclass,
        // goes to the super class unchanged.
        if (!state.getClass().equals(SavedState.class)) {
            // Didn't save state for us
            super.onRestoreInstanceState(state);

            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());

        currentValue = myState.value;
        minValue = myState.minValue;
        maxValue = myState.maxValue;
        notifyChanged();
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {
        // A null default counts as 0. The result of f is then clamped and stored by updateValue.
        int newValue = getPersistedInt((Integer) (defaultValue == null ? Integer.valueOf(0) : defaultValue));

        updateValue(newValue, true);
    }

    /** A {@link Parcelable} extension to keep this instance values on the orientation change. */
    @SuppressWarnings("WeakerAccess") /* Synthetic access */
    public static class SavedState extends BaseSavedState {
        public int value;
        public int minValue;
        public int maxValue;

        /**
         * Fields must be read in the order writeToParcel writes them: value, min, max.
         */
        public SavedState(Parcel source) {
            super(source);
            value = source.readInt();
            minValue = source.readInt();
            maxValue = source.readInt();

        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(value);
            dest.writeInt(minValue);
            dest.writeInt(maxValue);

        }

        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
