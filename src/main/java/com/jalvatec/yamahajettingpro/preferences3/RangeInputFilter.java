/*
 * Keeps an EditText's value inside an inclusive range by parsing the text an edit would produce
 * and dropping the edit when that value falls outside.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import android.text.InputFilter;
import android.text.Spanned;

import app.format.PreferenceFormat;

import java.text.ParseException;

public final class RangeInputFilter implements InputFilter
{
    public final float minValue;
    public final float maxValue;

    public RangeInputFilter(float min,float max)
    {

        this.minValue = min;
        this.maxValue = max;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        try
        {
            // Rebuilds the text after the edit: the span from dstart to dend is cut out and all of
            // source, not just start to end, is inserted at dstart. Example: with a range of 0 to
            // 99, typing 9 after 9 gives 99, which is kept, and a further 0 gives 990, which is
            // dropped.
            String input = dest.toString().substring(0, dstart)
                    + dest.toString().substring(dend, dest.toString().length());
            input = input.substring(0, dstart)
                    + source.toString()
                    + input.substring(dstart, input.length());

            // a lone minus sign is accepted while a negative range is allowed
            if (input.equalsIgnoreCase("-"))
            {
                if (minValue < 0)
                {
                    return null;
                }
            }

            float value = PreferenceFormat.decimalFormat.parse(input).floatValue();
            // Min and max may be passed in either order.
            if(maxValue > minValue)
            {
                if (value >= minValue && value <= maxValue)
                    return null;
            }
            else
            {
                if (value >= maxValue && value <= minValue)
                    return null;
            }
        } catch (NumberFormatException e)
        {
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // Returning "" drops the edit, but a deletion's source is already empty, so deletions go
        // through either way.
        return "";
    }
}
