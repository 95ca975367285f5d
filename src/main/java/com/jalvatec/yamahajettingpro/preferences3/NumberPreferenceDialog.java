/*
 * Edits a NumberPreference in a text field in one of two modes. Mode 0 takes a signed whole
 * number, limited by the "altitudePref" unit. Any other mode takes a pressure, shown and limited
 * by the "pressPref" unit, and raised to a per-unit minimum on save. onBindDialogView fills and
 * filters the field from the persisted string. onDialogClosed reads the same field back and
 * persists it only if callChangeListener accepts it. Both units are read from the default
 * SharedPreferences.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.DialogPreference;

import com.jalvatec.yamahajettingpro.R;

import app.format.PreferenceFormat;

import java.text.ParseException;

public final class NumberPreferenceDialog extends androidx.preference.PreferenceDialogFragmentCompat
{
    /**
     * Assigned in onBindDialogView; onDialogClosed reads it, so the view must have been bound
     * first.
     */
    public EditText editText;

    /**
     * 0 selects the altitude branch; every other value takes the pressure (default) branch.
     */
    public final int mode;

    public NumberPreferenceDialog(int mode)
    {
        this.mode = mode;
    }

    @Override
    public final boolean needInputMethod() {
        // Every branch returns true, so the soft keyboard is requested in both modes.
        switch (mode) {
            case 0:
                return true;
            case 1:
                return true;
        }
        return true;
    }

    @Override
    public final void onBindDialogView(View view)
    {
        // Stays null if the preference is not a NumberPreference, and the field is then given null
        // text.
        String text = null;
        switch (mode) {

            case 0: {
                super.onBindDialogView(view);
                editText = view.findViewById(R.id.edit_text);
                // The dialog layout must contain R.id.edit_text or binding fails at once.
                if (editText == null)
                    throw new IllegalStateException("ERRRR");

                // Signed number input without the decimal flag, so negative altitudes can be typed
                // but fractions cannot.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_FLAG_SIGNED);

                DialogPreference preference = getPreference();

                if (preference instanceof NumberPreference) {
                    NumberPreference numberPreference = (NumberPreference)
                            preference;
                    float value = 0;
                    // The current text of the preference is the fallback when nothing has been
                    // persisted yet.
                    String storedText = numberPreference.getPersistedString(numberPreference.text);
                    final FragmentActivity activity = getActivity();

                    // With no live activity the method returns before any filter or text is set,
                    // leaving the field as inflated.
                    if ((activity == null) || activity.isFinishing())
                    {
                        return;
                    }
                    final Context applicationContext = activity.getApplicationContext();
                    final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);

                    final String altitudePref = defaultSharedPreferences.getString("altitudePref", "m");
                    // Only "m" (any case) uses the metre bounds; any other unit gets bounds that
                    // equal the metre bounds times 3.2808 (5000 × 3.2808 ≈ 16404, -100 × 3.2808 ≈
                    // -328).
                    if ("m".equalsIgnoreCase(altitudePref)) {
                        editText.setFilters(new InputFilter[]{new RangeInputFilter(-100, 5000)});
                    } else {
                        editText.setFilters(new InputFilter[]{new RangeInputFilter(-328, 16404)});
                    }
                    try {
                        // A failed parse is only logged, so value stays 0 and the field shows 0.
                        value = PreferenceFormat.decimalFormat.parse(storedText).floatValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The first argument of formatFloat is 0 here, while the pressure branch
                    // passes 2 for inHg and 1 for the others.
                    text = PreferenceFormat.formatFloat(0, value);

                }

                editText.setText(text);
                // Puts the cursor after the last character so typing appends to the shown value.
                editText.setSelection(editText.getText().length());
                break;
            }

            default: {
                super.onBindDialogView(view);
                editText = view.findViewById(R.id.edit_text);
                if (editText == null)
                    throw new IllegalStateException("ERRRR");

                DialogPreference preference = getPreference();
                if (preference instanceof NumberPreference) {
                    NumberPreference numberPreference = (NumberPreference)
                            preference;
                    String storedText = numberPreference.getPersistedString(numberPreference.text);
                    // The raw stored string is kept as the shown text when pressPref matches none
                    // of the four units below.
                    text = storedText;
                    final FragmentActivity activity = getActivity();
                    if ((activity == null) || activity.isFinishing())
                    {
                        return;
                    }
                    final Context applicationContext = activity.getApplicationContext();
                    final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
                    // "mb" is the fallback unit, with the same bounds and formatting as "hPa".
                    final String pressPref = defaultSharedPreferences.getString("pressPref", "mb");
                    float pressValue = 0;
                    try {
                        // An unparsable stored value leaves pressValue at 0.
                        pressValue = PreferenceFormat.decimalFormat.parse(storedText).floatValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // These filters only bound input from above (780 mmHg, 31 inHg, 1100 hPa/mb);
                    // the lower limits are applied in onDialogClosed.
                    if ("mmHg".equalsIgnoreCase(pressPref)) {
                        editText.setFilters(new InputFilter[]{new RangeInputFilter(0.0f, 780)});
                        text = PreferenceFormat.formatFloat(1, pressValue);
                    } else if ("inHg".equalsIgnoreCase(pressPref)) {
                        editText.setFilters(new InputFilter[]{new RangeInputFilter(0.0f, 31)});
                        text = PreferenceFormat.formatFloat(2, pressValue);
                    } else if ("hPa".equalsIgnoreCase(pressPref)) {
                        editText.setFilters(new InputFilter[]{new RangeInputFilter(0.0f, 1100)});
                        text = PreferenceFormat.formatFloat(1, pressValue);
                    } else if ("mb".equalsIgnoreCase(pressPref)) {
                        editText.setFilters(new InputFilter[]{new RangeInputFilter(0.0f, 1100)});
                        text = PreferenceFormat.formatFloat(1, pressValue);
                    }
                }

                editText.setText(text);
                editText.setSelection(editText.getText().length());
                break;
            }


        }
    }



    @Override
    public final void onDialogClosed(boolean positiveResult)
    {
        switch (mode) {
            case 0: {
                // A cancelled dialog leaves both the preference field and storage unchanged.
                if (positiveResult) {
                    DialogPreference preference = getPreference();
                    // In mode 0 the text is stored unparsed, so whatever the filter let through is
                    // persisted verbatim.
                    String value = editText.getText().toString();


                    if (preference instanceof NumberPreference) {
                        NumberPreference numberPreference = (NumberPreference)
                                preference;
                        // Mode 0 stores the text exactly as typed, with no clamping beyond the
                        // input filter, and only if callChangeListener(value) accepts it.
                        if (numberPreference.callChangeListener(value)) {
                            numberPreference.text = value;
                            numberPreference.persistString(value);
                        }
                    }
                }
                break;
            }
            default: {
                if (positiveResult) {
                    DialogPreference preference = getPreference();
                    float pressValue = 0;
                    String text = editText.getText().toString();
                    try {
                        // An empty or unparsable field leaves pressValue at 0, which the clamping
                        // below then raises to the unit minimum.
                        pressValue = PreferenceFormat.decimalFormat.parse(text).floatValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    final FragmentActivity activity = getActivity();
                    // If the activity is gone, the confirmed value is dropped and nothing is
                    // persisted.
                    if ((activity == null) || activity.isFinishing())
                    {
                        return;
                    }
                    final Context applicationContext = activity.getApplicationContext();
                    final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
                    // The same "mb" fallback as in binding, so both sides agree on the unit when
                    // none is stored.
                    final String pressUnitPref = defaultSharedPreferences.getString("pressPref", "mb");


                    // Raise the pressure to the lowest accepted value of the selected unit.
                    if ("mmHg".equalsIgnoreCase(pressUnitPref)) {
                        final float mmhgPress = 375;
                        // Example: 300 typed with mmHg is saved as 375.0; 600 is kept as 600.0.
                        if (pressValue < mmhgPress) {
                            pressValue = mmhgPress;
                        }
                    } else if ("inHg".equalsIgnoreCase(pressUnitPref)) {
                        final float inhgPress = 14;
                        if (pressValue < inhgPress) {
                            pressValue = inhgPress;
                        }
                    } else if ("hPa".equalsIgnoreCase(pressUnitPref)) {
                        final float hapPress = 500;
                        if (pressValue < hapPress) {
                            pressValue = hapPress;
                        }
                    } else if ("mb".equalsIgnoreCase(pressUnitPref)) {
                        final float mbPress = 500;
                        if (pressValue < mbPress) {
                            pressValue = mbPress;
                        }
                    }
                    // A pressPref matching none of the four units skips clamping, so the parsed
                    // number is stored as is, e.g. 0 becomes "0.0".
                    final String value = String.valueOf(pressValue);
                    if (preference instanceof NumberPreference) {
                        NumberPreference numberPreference = (NumberPreference)
                                preference;
                        // As in mode 0, the in-memory text and the persisted string change
                        // together, and only when the listener accepts the new string.
                        if (numberPreference.callChangeListener(value)) {
                            numberPreference.text = value;
                            numberPreference.persistString(value);
                        }
                    }

                }

                break;
            }


        }
    }






}
