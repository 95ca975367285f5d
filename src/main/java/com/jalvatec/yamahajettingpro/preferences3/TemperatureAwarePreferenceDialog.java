/*
 * Edits a temperature NumberPreference and limits input to a range that follows the stored
 * temperature unit. The field shows the persisted value reformatted by PreferenceFormat. The value
 * is saved exactly as typed, and only on a positive close that the change listener accepts.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.jalvatec.yamahajettingpro.R;

import app.format.PreferenceFormat;
import app.units.CommonUtils;

import java.text.ParseException;

public final class TemperatureAwarePreferenceDialog extends PreferenceDialogFragmentCompat
{
    public EditText editText;

    @Override
    public final boolean needInputMethod()
    {
        // Returning true makes the dialog request the soft keyboard.
        return true;
    }

    @Override
    public final void onBindDialogView(View view)
    {
        super.onBindDialogView(view);
        editText = view.findViewById(R.id.edit_text);
        if (editText == null)
        {
            throw new IllegalStateException("ERRRR");
        }

        DialogPreference preference = getPreference();

        String text = "";
        if (preference instanceof NumberPreference)
        {
            NumberPreference numberPreference = (NumberPreference) preference;
            text = numberPreference.getPersistedString(numberPreference.text);

            FragmentActivity activity = getActivity();

            // Without a live activity the method returns before any filter or text is applied,
            // leaving the field as the layout made it.
            if(activity == null || activity.isFinishing())
                return;

            SharedPreferences sharedPreferences = PreferenceManager.
                    getDefaultSharedPreferences(activity.getApplicationContext());
            // The unit is compared ignoring case. Any stored unit other than the Celsius marker,
            // which is also the default, gets the two limits converted by
            // CommonUtils.convertTemperature.
            if("\u00baC".equalsIgnoreCase(sharedPreferences.getString("tempPref", "ºC")))
            {
                editText.setFilters(new InputFilter[]
                        {new RangeInputFilter(-25f, 50f)});
            }
            else
            {
                editText.setFilters(new InputFilter[]
                        {new RangeInputFilter(CommonUtils.convertTemperature(-25, "ºF"),
                                CommonUtils.convertTemperature(50, "ºF"))});
            }

            float number = 0;
            try
            {
                // If the persisted text cannot be parsed, number stays 0 and the field shows 0
                // formatted.
                number = PreferenceFormat.decimalFormat.parse(text).floatValue();
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            text = PreferenceFormat.formatFloat(1, number);
        }
        // setText runs the range filter set above, so a persisted value outside the range shows as
        // an empty field.
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    @Override
    public final void onDialogClosed(boolean positiveResult)
    {
        if (positiveResult)
        {
            DialogPreference preference = getPreference();
            String value = editText.getText().toString();
            if (preference instanceof NumberPreference)
            {
                NumberPreference numberPreference = (NumberPreference) preference;
                if (numberPreference.callChangeListener(value))
                {
                    // The typed text is stored unchanged, not in the reformatted form shown when
                    // the dialog opened.
                    numberPreference.text = value;
                    numberPreference.persistString(value);
                }
            }
        }
    }
}
