/*
 * Edits a NumberPreference as plain text in a dialog. The persisted string is loaded into the
 * layout's edit_text field when the dialog is bound, and it is written back only when the dialog
 * closes with a positive result.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import android.view.View;
import android.widget.EditText;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.jalvatec.yamahajettingpro.R;

public final class NumberPreferenceDialog2 extends PreferenceDialogFragmentCompat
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
        // The dialog layout must provide a view with id edit_text, or binding fails with
        // IllegalStateException.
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
            // The persisted value falls back to the preference's in-memory text. Any other
            // preference type leaves the field empty, and the caret is placed at the end.
            text = numberPreference.getPersistedString(numberPreference.text);
        }
        editText.setText(text);
        editText.setSelection(text.length());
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
                // The value is stored only on a positive result and only when callChangeListener
                // accepts it. Otherwise the preference keeps its old text.
                if (numberPreference.callChangeListener(value))
                {
                    numberPreference.text = value;
                    numberPreference.persistString(value);
                }
            }
        }
    }
}
