/*
 * Shows an oil and petrol mix calculator as a dialog whose whole layout is built in code. It reads
 * and writes its settings in the SharedPreferences that the caller assigns. show() builds the
 * views and restores the slider position, mix type and volume unit from preferences, then fills
 * the petrol field and computes the oil field. updateRatioText turns the slider position into
 * mixRatio, the oil share in percent, and updateOilRequired combines that with the stored petrol
 * volume. Each listener created in show() receives this dialog, so its public views and mixRatio
 * are reachable from them.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.format.PreferenceFormat;
import com.jalvatec.yamahajettingpro.R;

public final class FuelCalculatorDialog extends Dialog
{
    public Context context;
    /**
     * Must be assigned before show(); show, updateRatioLabels and updateOilRequired all read it
     * without a null check.
     */
    public SharedPreferences preferences;
    public SeekBar mixSeekBar;
    /**
     * Oil share of the whole mix in percent, 1.0 to 10.0 for slider positions 0 to 90 in either
     * mix type. updateRatioText sets it and updateOilRequired reads it.
     */
    public float mixRatio;

    public TextView mixResultLabel;
    /**
     * Texts for the two ends of the slider, set by updateRatioLabels to match the mix type.
     */
    public TextView leftRatioLabel;
    public TextView rightRatioLabel;

    /**
     * Unit names shown beside the petrol and oil fields, set by applyVolumeUnit.
     */
    public TextView volumeLabel;
    public TextView volumeSmallLabel;

    public VolumeUnitToggleButton volumeUnitToggle;

    /**
     * Created in show(), so they are null before it and the update methods must not run earlier.
     */
    public EditText oilInput;
    public EditText petrolInput;


    /**
     * The preferences field stays null until the caller assigns it, and show() uses it.
     */
    public FuelCalculatorDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * Turns a slider position from 0 to 90 into mixRatio and the centre label. Oil:petrol maps
     * positions linearly to 1.0 to 10.0 percent, while the other type first derives a petrol:oil
     * ratio.
     */
    public final void updateRatioText(int mixSlider, String mixType)
    {
        float mr;
        if(mixType.equals("oil:petrol"))
        {
            // Example: position 20 gives mr = 3.0, and (100 - 3) / 3 = 32.33 rounds to 32, so the
            // label shows 3.0 with 1 : 32.
            mr = (mixSlider + 10) / 10f;
            String mixTwoStr = PreferenceFormat.formatFloat(1, mr);
            String mixOneStr = String.valueOf(Math.round(((100 - mr) / mr)));
            mixResultLabel.setText(mixTwoStr + " %  (1 : "  + mixOneStr + ")");
        }
        else
        {
            // 1000 / (100 - mixSlider) is integer division and is truncated before the division by
            // 10f. Example: position 67 gives 1000 / 33 = 30, so mr = 3.0 and the label begins 32
            // : 1. Position 0 gives 99 : 1 with 1.0, and position 90 gives 9 : 1 with 10.0.
            mr = (1000 / (100 - mixSlider) / 10f);
            mixResultLabel.setText((99 - mixSlider) + " : 1  (" + PreferenceFormat.formatFloat(1, mr) + " %)");
        }
        mixRatio = mr;
    }

    /**
     * Labels the slider ends with the ratios at positions 0 and 90 for the stored mix type, where
     * 1 % oil is about 1:99 and 10 % oil is 1:9.
     */
    public final void updateRatioLabels()
    {
        String mixType = preferences.getString("tools_mixTypePref", "oil:petrol");
        if(mixType.equals("oil:petrol"))
        {
            leftRatioLabel.setText("1:99");
            rightRatioLabel.setText("1:9");
        }
        else
        {
            leftRatioLabel.setText("99:1");
            rightRatioLabel.setText("9:1");
        }
    }

    /**
     * Uses the petrol volume stored in preferences, not the text now in the petrol field, so the
     * stored value must hold the new volume before this runs.
     */
    public final void updateOilRequired()
    {
        float inputBenzinValue =
                preferences.getFloat("tools_volumePetrolPref", 10.0F);

        float requiredOilValue;

        String volumeUnit = preferences.getString("tools_volumeUnitPref","metric");
        if(volumeUnit.equals("metric"))
        {
            // mixRatio is oil as a percent of the total, so oil per unit of petrol is mixRatio /
            // (100 - mixRatio), and 1000 turns liters into milliliters. Example: 3.0 % with 10 L
            // gives 3 / 97 * 1000 * 10 ≈ 309.3 ml.
            requiredOilValue = (mixRatio/(100 - mixRatio)*1000
                    *inputBenzinValue);
        }
        else
        {
            // There are 128 fluid ounces in a US gallon. Example: 3.0 % with 2 gal gives 3 / 97 *
            // 128 * 2 ≈ 7.9 oz.
            requiredOilValue = (mixRatio/(100 - mixRatio)*128
                    *inputBenzinValue);
        }

        // setText runs the TextWatcher added to oilInput in show(). It also passes the text
        // through the range filter from applyVolumeUnit, so a result above that limit is filtered
        // to an empty field.
        oilInput.setText(PreferenceFormat.formatFloat(1,requiredOilValue));
    }

    /**
     * Any unit string other than "metric" selects gallons and ounces. The method neither stores
     * the unit nor recomputes the oil amount.
     */
    public final void applyVolumeUnit(String unit)
    {
        if(unit.equals("metric"))
        {
            volumeUnitToggle.setState("0");
            volumeLabel.setText(context.getString(R.string.liters));
            volumeSmallLabel.setText(context.getString(R.string.ml));
            // Each setFilters call replaces the field's earlier filters, so the limits of the
            // other unit do not remain.
            petrolInput.setFilters(new InputFilter[]
                    {new RangeInputFilter(0,999)});
            oilInput.setFilters(new InputFilter[]
                    {new RangeInputFilter(0,12000.8f)});

        }
        else
        {
            volumeUnitToggle.setState("1");
            volumeLabel.setText(context.getString(R.string.gallons));
            volumeSmallLabel.setText(context.getString(R.string.oz));
            petrolInput.setFilters(new InputFilter[]
                    {new RangeInputFilter(0,99)});
            oilInput.setFilters(new InputFilter[]
                    {new RangeInputFilter(0,400)});
        }
    }

    @Override
    public final void show()
    {
        // Builds a new view tree on every call and repoints the view fields at the new views.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setFillViewport(true);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // Example: a screen 1080 px wide gives 1080 / 8 = 135, so the content is 945 px wide.
        int paddingWidth = screenWidth / 8;
        LinearLayout.LayoutParams linearLayoutParams;
        linearLayoutParams = new LinearLayout.LayoutParams(screenWidth - paddingWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        mainLayout.setGravity(Gravity.TOP);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(0, 0, 0, 30);
        // Replaces the weighted params set just above, so the layout width is 7/8 of the screen.
        mainLayout.setLayoutParams(linearLayoutParams);

        // Empty TextViews like this one act as vertical spacers, and their height follows their
        // text size.
        TextView topGap = new TextView(context);
        topGap.setGravity(Gravity.CENTER_HORIZONTAL);
        topGap.setTextSize(13.0f);
        topGap.setBackgroundResource(R.color.almost_white);
        mainLayout.addView(topGap);

        TextView title = new TextView(context);
        title.setText(context.getString(R.string.fuel_calculator));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(24.0f);
        title.setBackgroundResource(R.color.almost_white);
        mainLayout.addView(title);

        TextView titleGap = new TextView(context);
        titleGap.setGravity(Gravity.CENTER_HORIZONTAL);
        titleGap.setTextSize(13.0f);
        titleGap.setBackgroundResource(R.color.almost_white);
        mainLayout.addView(titleGap);

        TableLayout.LayoutParams tlp = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams lp1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        new TableLayout(context);

        TableLayout mixValues = new TableLayout(context);
        mixValues.setLayoutParams(tlp);
        mixValues.setStretchAllColumns(true);
        mixValues.setShrinkAllColumns(true);

        TableRow tableRowPetrol = new TableRow(context);

        TextView petrolText = new TextView(context);
        petrolText.setText(context.getString(R.string.petrol) + ":");
        petrolText.setTextSize(16.0F);
        petrolText.setGravity(Gravity.RIGHT);
        petrolText.setTypeface(null, Typeface.BOLD);
        tableRowPetrol.addView(petrolText);

        petrolInput = new EditText(context);
        petrolInput.setTextSize(20.0F);
        petrolInput.setGravity(Gravity.CENTER_HORIZONTAL);
        petrolInput.setTypeface(null, Typeface.BOLD);
        petrolInput.setInputType(8194);
        petrolInput.setLines(1);
        petrolInput.setMaxLines(1);
        petrolInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The watcher is attached before any text is set, so the setText calls near the end of
        // show() reach it.
        petrolInput.addTextChangedListener(new PetrolVolumeWatcher(this));
        tableRowPetrol.addView(petrolInput);

        volumeLabel = new TextView(context);
        volumeLabel.setTextSize(16.0F);
        volumeLabel.setGravity(Gravity.LEFT);
        volumeLabel.setTypeface(null, Typeface.BOLD);
        tableRowPetrol.addView(volumeLabel);

        TableRow tableRowOil = new TableRow(context);

        TextView oilText = new TextView(context);
        oilText.setText(context.getString(R.string.oil_required) + ":");
        oilText.setTextSize(16.0F);
        oilText.setGravity(Gravity.RIGHT);
        oilText.setTypeface(null, Typeface.BOLD);
        tableRowOil.addView(oilText);

        oilInput = new EditText(context);
        oilInput.setTextSize(20.0F);
        oilInput.setGravity(Gravity.CENTER_HORIZONTAL);
        oilInput.setTypeface(null, Typeface.BOLD);
        oilInput.setInputType(8194);
        oilInput.setLines(1);
        oilInput.setMaxLines(1);
        oilInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        oilInput.addTextChangedListener(new VolumeConversionWatcher(this));
        tableRowOil.addView(oilInput);

        volumeSmallLabel = new TextView(context);
        volumeSmallLabel.setTextSize(16.0F);
        volumeSmallLabel.setGravity(Gravity.LEFT);
        volumeSmallLabel.setTypeface(null, Typeface.BOLD);
        tableRowOil.addView(volumeSmallLabel);

        // настройка финальная таблицы
        mixValues.addView(tableRowPetrol);
        mixValues.addView(tableRowOil);
        mainLayout.addView(mixValues);

        TextView smallGap = new TextView(context);
        smallGap.setGravity(Gravity.CENTER_HORIZONTAL);
        smallGap.setTextSize(10.0f);
        mainLayout.addView(smallGap);

        FrameLayout mixTextLayout = new FrameLayout(context);
        mixTextLayout.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 1f));
        mixTextLayout.setPadding(20, 0, 30, 0);

        mixResultLabel = new TextView(context);
        mixResultLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        mixResultLabel.setTextSize(24.0F);
        mixResultLabel.setTypeface(null, Typeface.BOLD);

        leftRatioLabel = new TextView(context);
        leftRatioLabel.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        leftRatioLabel.setTextSize(14.0F);

        rightRatioLabel = new TextView(context);
        rightRatioLabel.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        rightRatioLabel.setTextSize(14.0F);

        mixTextLayout.addView(leftRatioLabel);
        mixTextLayout.addView(mixResultLabel);
        mixTextLayout.addView(rightRatioLabel);

        // Runs only after both end labels exist, because it writes into them.
        updateRatioLabels();
        mainLayout.addView(mixTextLayout);

        mixSeekBar = new SeekBar(context);
        String mixType = preferences.getString("tools_mixTypePref", "oil:petrol");
        int mixSlider;
        // Positions 0 to 90 are the range updateRatioText expects.
        mixSeekBar.setMax(90);
        // The listener is attached before setProgress, so restoring a position other than the
        // initial 0 can already notify it.
        mixSeekBar.setOnSeekBarChangeListener(new MixSeekBarListener(this));
        if(mixType.equals("oil:petrol"))
        {
            // Each mix type keeps its own slider position. Both defaults, 20 and 67, give 3.0 %
            // oil.
            mixSlider = preferences.getInt("tools_oilMixOilPetrolSliderPositionPref",20);
            mixSeekBar.setProgress(mixSlider);
        }
        else
        {
            mixSlider = preferences.getInt("tools_oilMixPetrolOilSliderPositionPref", 67);
            mixSeekBar.setProgress(mixSlider);
        }
        // Writes the restored position straight back, so a default becomes stored on the first
        // show; commit writes synchronously.
        preferences.edit().putInt(mixType.equals("oil:petrol") ? "tools_oilMixOilPetrolSliderPositionPref" : "tools_oilMixPetrolOilSliderPositionPref", mixSlider).commit();
        // Must run after mixResultLabel exists and before updateOilRequired, which reads the
        // mixRatio set here.
        updateRatioText(mixSlider, mixType);

        FrameLayout seekbarLayout = new FrameLayout(context);
        seekbarLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        seekbarLayout.setPadding(10, 0,
                10, 0);
        seekbarLayout.addView(mixSeekBar);

        mainLayout.addView(seekbarLayout);

        TextView seekbarGap = new TextView(context);
        seekbarGap.setGravity(Gravity.CENTER_HORIZONTAL);
        seekbarGap.setTextSize(15.0f);
        mainLayout.addView(seekbarGap);

        TextView mixTextMsg = new TextView(context);
        mixTextMsg.setGravity(Gravity.CENTER_HORIZONTAL);
        mixTextMsg.setTextSize(16.0f);
        mixTextMsg.setTypeface(null, Typeface.BOLD);
        mixTextMsg.setText(context.getString(R.string.mix_type).toUpperCase());
        mainLayout.addView(mixTextMsg);

        // State "0" stands for oil:petrol and "1" for the other mix type, matching the string
        // checks used elsewhere.
        MixTypeToggleButton mixTypeToggleButton = new MixTypeToggleButton(context);
        mixTypeToggleButton.setGravity(Gravity.CENTER_HORIZONTAL);
        if(mixType.equals("oil:petrol"))
        {
            mixTypeToggleButton.setState("0");
        }
        else
        {
            mixTypeToggleButton.setState("1");
        }
        mixTypeToggleButton.setToggleButtonClickListener(new MixTypeChangeListener(this));
        mainLayout.addView(mixTypeToggleButton);

        TextView mixToVolumeGap = new TextView(context);
        mixToVolumeGap.setGravity(Gravity.CENTER_HORIZONTAL);
        mixToVolumeGap.setTextSize(6.0f);
        mainLayout.addView(mixToVolumeGap);

        TextView volumeUnitTextMsg = new TextView(context);
        volumeUnitTextMsg.setGravity(Gravity.CENTER_HORIZONTAL);
        volumeUnitTextMsg.setTextSize(16.0f);
        volumeUnitTextMsg.setTypeface(null, Typeface.BOLD);
        volumeUnitTextMsg.setText(context.getString(R.string.volume_unit).toUpperCase());
        mainLayout.addView(volumeUnitTextMsg);

        String volumeUnit = preferences.getString("tools_volumeUnitPref", "metric");

        // State "0" is metric and "1" is any other unit.
        volumeUnitToggle = new VolumeUnitToggleButton(context);
        volumeUnitToggle.setGravity(Gravity.CENTER_HORIZONTAL);
        if(volumeUnit.equals("metric"))
        {
            volumeUnitToggle.setState("0");
        }
        else
        {
            volumeUnitToggle.setState("1");
        }

        // два тогла настроены имеют свои состояния
        applyVolumeUnit(volumeUnit);

        volumeUnitToggle.setToggleButtonClickListener(new VolumeUnitListener(this));
        mainLayout.addView(volumeUnitToggle);

        scrollView.addView(mainLayout);

        // The petrol field gets its text only after its range filter is set. A stored volume
        // outside that range is filtered to an empty field.
        float volumePetrolPref = preferences.getFloat("tools_volumePetrolPref", 10.0F);
        petrolInput.setText(PreferenceFormat.formatFloat(1, volumePetrolPref));

        // Runs last so that mixRatio, the unit filters and the petrol field are all in place.
        updateOilRequired();

        // The content view is set just before super.show(), so the dialog opens with the tree
        // built above.
        setContentView(scrollView);
        super.show();
    }
}
