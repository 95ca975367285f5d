/*
 * A dialog preference that shows the number_preference_dialog layout with fixed "OK" and "Cancel"
 * buttons. It keeps a String in text that is always written to storage. A click does not open
 * anything by itself: it hands the preference to the dialog listener registered on the
 * PreferenceManager. If no listener is registered, the click does nothing.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceManager;

import com.jalvatec.yamahajettingpro.R;

public class NumberPreference extends DialogPreference {

    public String text;

    public NumberPreference(Context context) {
        this(context, null);
    }

    public NumberPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, defStyle);
    }

    public NumberPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.number_preference_dialog;
    }

    @Override
    public boolean isPersistent() {
        // The preference is forced to persist, whatever the XML says, so setup always writes the
        // value.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public String getNegativeButtonText() {
        return "Cancel";
    }

    @SuppressWarnings("deprecation")
    @Override
    public String getPositiveButtonText() {
        return "OK";
    }

    /** Public, so that the preference's dialogs read and write the value. */
    @Override
    public String getPersistedString(String defaultReturnValue) {
        return super.getPersistedString(defaultReturnValue);
    }

    @Override
    public boolean persistString(String value) {
        return super.persistString(value);
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public void onSetInitialValue(boolean restorePersistedValue, Object defaultValueObj) {
        String defaultValue = (String) defaultValueObj;
        String value = restorePersistedValue ? getPersistedString(text) : defaultValue;
        text = value;
        persistString(value);
    }

    @Override
    public void onClick() {

        // The preference must be attached to a PreferenceManager, because this call dereferences
        // it without a check.
        PreferenceManager.OnDisplayPreferenceDialogListener dialogListener = getPreferenceManager().getOnDisplayPreferenceDialogListener();

        // the registered listener shows the dialog
        if (dialogListener != null)
            dialogListener.onDisplayPreferenceDialog(this);
    }

}
