/*
 * Turns the stored settings, or a saved history record, into carburetor jetting recommendations
 * and shows them with a mixture curve plot. updateResultsView drives each refresh: it loads the
 * engine configuration, weather and fine tuning into the shared fields, runs calculateResults,
 * then writes the text views, sliders and plot. The four fine tuning slider listeners store their
 * progress in the default SharedPreferences and call updateResultsView again, so the results
 * follow each drag. When the activity intent carries a "history" extra, the loaders read from that
 * record instead of preferences and the sliders are disabled. A refresh swallows every Throwable,
 * so a failing step leaves the views after it unchanged.
 */
package app.results;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidplot.Plot;
import com.androidplot.xy.XYPlot;
import com.jalvatec.yamahajettingpro.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;

import app.format.PreferenceFormat;
import app.history.HistoryRecord;
import app.units.CommonUtils;
import app.weather.AirCalculations;
import app.weather.AirScrewTable;
import app.weather.CalculationResults;
import app.weather.EngineConfig;
import app.weather.FineTuning;
import app.weather.JetSpecTable;
import app.weather.WeatherData;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYStepMode;

/**
 * Displays the computed jetting results, weather data, engine config and fine tuning controls.
 * Contains inner SeekBar listeners for live fine tuning updates.
 */
public final class ResultsFragment extends Fragment {

	/**
	 * Looked up again on every updateResultsView call; the one-time axis styling, the power zone
	 * lines and the curve series are all applied to this instance.
	 */
	public XYPlot plot;

	/**
	 * Results object shared by calculateResults, which creates it once and then overwrites its
	 * fields on each recalculation, and updateResultsView, which reads them.
	 */
	public CalculationResults calculation = null;
	/**
	 * Replaced by the JetSpecTable entry when one matches; otherwise the previous object is kept
	 * and only its oil mix, fuel grade, mix quality and spark plug type are overwritten.
	 */
	public EngineConfig engineConfiguration = null;
	/**
	 * Holds the four fine tuning offsets in display units together with their raw slider progress;
	 * calculateResults reads only the offsets.
	 */
	public FineTuning fineTuning  = null;
	/**
	 * Reused across refreshes; calculateResults reloads it by itself only when it is null or its
	 * airDensity is NaN.
	 */
	public WeatherData weatherConditions = null;

	/**
	 * Stays false until a refresh runs to its end without throwing; while false, updateResultsView
	 * repeats the one-time plot styling and adds the power zone lines.
	 */
	public boolean resultsShown = false;
	/**
	 * The one mixture curve currently on the plot, kept so the next refresh can remove it before
	 * adding the new one.
	 */
	public SimpleXYSeries curveSeries = null;

	public String defaultValue = "1";


	/**
	 * Record read from the activity intent under the key "history"; when non-null every loader
	 * takes its values from it and the sliders are disabled.
	 */
	public HistoryRecord history = null;

	// inflates the results layout and wires the controls
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A freshly inflated view has no plot styling yet, so the next refresh has to run the
		// one-time setup.
		resultsShown = false;
		View v = inflater.inflate(R.layout.results, container, false);
		SeekBar mainJetSeekBar = v.findViewById(R.id.fineTuningMainJet);
		SeekBar needleSeekBar = v.findViewById(R.id.fineTuningNeedle);
		SeekBar idleEmulsifierSeekBar = v.findViewById(R.id.fineTuningIdleEmulsifier);
		SeekBar airScrewSeekBar = v.findViewById(R.id.fineTuningAirScrew);

		// Each listener writes its own preference key and then triggers a full recalculation of
		// the screen.
		mainJetSeekBar.setOnSeekBarChangeListener(new MainJetListener());
		needleSeekBar.setOnSeekBarChangeListener(new NeedleListener());
		idleEmulsifierSeekBar.setOnSeekBarChangeListener(new IdleJetListener());
		airScrewSeekBar.setOnSeekBarChangeListener(new AirScrewListener());

		// The footer text and the mail button both start the same screenshot mail flow.
		TextView footer = v.findViewById(R.id.resultsFooter1);
		footer.setOnClickListener(new EmailClickListener());

		ImageButton emailButton = v.findViewById(R.id.EmailButton);
		emailButton.setOnClickListener(new EmailClickListener());

		// Tapping the fine tuning heading puts all four sliders back to their neutral position.
		TextView fineTuningLabel = v.findViewById(R.id.fineTuningLabel);
		fineTuningLabel.setOnClickListener(new ResetClickListener());


		Activity activity = getActivity();
		if(activity != null){
			// The record decides the layout: a history view keeps the engine table and drops the
			// scroll view's bottom margin; with no activity attached neither change is made.
			history = (HistoryRecord)activity.getIntent().getSerializableExtra("history");

			if(history !=null){ // history record: no bottom margin for the scroll view
				ScrollView scrollView = v.findViewById(R.id.ResultsScrollView);
				ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
				p.bottomMargin = 0;
			} else { // the engine section is shown only for history records
				TableLayout tl = v.findViewById(R.id.TableLayout_engine);
				tl.setVisibility(View.GONE);
			}
		}

		TextView temperature = v.findViewById(R.id.temperature);
		// The headings only show the units chosen in settings; the numbers under them are filled
		// by loadWeatherConditions.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// These defaults equal the ones loadWeatherConditions uses, so headings and values agree
		// when a key has never been set.
		String temperatureUnit = prefs.getString("tempPref", "\u00baC");
		temperature.setText(getString(R.string.weather_temperature_title) + ", " + temperatureUnit);

		TextView humidity = v.findViewById(R.id.humidity);
		humidity.setText(getString(R.string.humidity_title) + ", %");

		TextView pressure = v.findViewById(R.id.pressure);
		String pressureUnit = prefs.getString("pressPref", "mb");
		String altitudeTypeUnit = prefs.getString("altitudeTypePref", "QNH");
		// With default settings the heading reads the pressure title followed by ", mb (QNH)".
		pressure.setText(getString(R.string.weather_pressure_title) + ", " + pressureUnit + " (" +altitudeTypeUnit +")");

		TextView altitude = v.findViewById(R.id.altitude);
		String altitudeUnits = prefs.getString("altitudePref", "m");
		altitude.setText(getString(R.string.settings_altitude_title) + ", " + altitudeUnits);

		return v;
	}

	// refreshes the results
	@Override
	public final void onResume() {
		super.onResume();
		// Runs each time the fragment returns to the foreground, so values changed on settings
		// screens appear without recreating the view.
		updateResultsView();
	}

	// reports the current setup
	@Override
	public final void onStop() {
		super.onStop();

		// String.valueOf turns a null field into the text "null", so all four keys are present in
		// the reported map whatever state the fragment is in.
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		HashMap<String, String> objectMap = new HashMap<>();
		objectMap.put("ENGINE_CONFIGURATION", String.valueOf(engineConfiguration));
		objectMap.put("WEATHER_CONDITIONS", String.valueOf(weatherConditions));
		objectMap.put("FINETUNING_VALUES", String.valueOf(fineTuning));
		objectMap.put("CALCULATION_VALUES", String.valueOf(calculation));
		CommonUtils.reportEvent(objectMap, sharedPreferences);
	}


	/**
	 * Returns sliders and stored preferences to progress 100, which loadFineTuning turns into an
	 * offset of 0, then recomputes the screen.
	 */
	public final void resetFineTuning() {
		SeekBar mainJetSeekBar = getView().findViewById(R.id.fineTuningMainJet);
		SeekBar needleSeekBar = getView().findViewById(R.id.fineTuningNeedle);
		SeekBar idleEmulsifierSeekBar = getView().findViewById(R.id.fineTuningIdleEmulsifier);
		SeekBar airScrewSeekBar = getView().findViewById(R.id.fineTuningAirScrew);

		// Progress set from code reaches the listeners with fromUser false, so they store nothing;
		// the preference writes below do that instead.
		mainJetSeekBar.setProgress(100);
		needleSeekBar.setProgress(100);
		idleEmulsifierSeekBar.setProgress(100);
		airScrewSeekBar.setProgress(100);

		// commit writes synchronously, so the refresh at the end already reads the reset values;
		// only these four keys are reset, the other fine tuning keys keep theirs.
		PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("fineTunningMainJetPref", 100).commit();
		PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("fineTunningNeddlePref", 100).commit();
		PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("fineTunningIdleJetPref", 100).commit();
		PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("fineTunningAirScrewPref", 100).commit();

		updateResultsView();
	}


	/**
	 * Captures the whole results content, not only the part visible on screen, as a JPEG and
	 * offers it through a send chooser; any exception reaches EmailClickListener, which drops it.
	 */
	public final void emailReport(){
		ScrollView sView = getView().findViewById(R.id.ResultsScrollView);

		// The scroll view's first child holds the full content, so its size gives the bitmap size;
		// a zero width or height makes createBitmap throw IllegalArgumentException.
		int listviewHeight = sView.getChildAt(0).getHeight();
		int listviewWidth = sView.getChildAt(0).getWidth();
		View v = sView.getChildAt(0);

		//Create a bitmap the height and width of the scroll view content
		Bitmap b = Bitmap.createBitmap(listviewWidth, listviewHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// Without a background drawable the capture is laid over a fixed solid fill, since JPEG
		// keeps no transparency.
		Drawable bgDraw = v.getBackground();
		if (bgDraw != null) bgDraw.draw(c);
		else c.drawColor(Color.parseColor("#e5e5e5"));

		v.draw(c);


		File file = null;
		try {
			// createTempFile inserts a unique part between prefix and suffix, so repeated reports
			// never overwrite one another; an IO failure here ends the method without sending
			// anything.
			file = File.createTempFile("screenshot", ".jpeg", getContext().getExternalCacheDir());
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		FileOutputStream fOut;
		try {
			fOut = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting; the stream is closed before the file is
			// handed to another app.
			b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// The chooser lets the user pick the sending app; the screenshot is attached as a file URI
		// stream.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("image/jpeg");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@carb-tuning.example"});

		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Send report about setup");
		emailIntent.putExtra(Intent.EXTRA_TITLE, "Send report about setup");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Hello. I have comments for the developers of this application about this setup.");

		// putExtra with a key already present replaces the earlier value, so the subject actually
		// sent is the activity title.
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getTitle());
		emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

		startActivity(Intent.createChooser(emailIntent, getContext().getString(R.string.send_mail)));
	}



	/**
	 * Fills calculation from the engine configuration, weather and fine tuning, loading any input
	 * that is still missing. Main jet, air screw, idle jet and needle position share one pattern:
	 * slope times a density factor reduced by a fine tuning share, times one plus a scaled linear
	 * factor, plus an offset, and where sizes exist the result is snapped to the nearest one.
	 */
	public final void calculateResults(final SharedPreferences sharedPreferences) {

		// a NaN density means the weather conditions have to be loaded again
		if(weatherConditions == null || Double.isNaN(weatherConditions.airDensity)){
			try {
				// A ParseException from a malformed stored number is printed and skipped, leaving
				// weatherConditions as it was before the call.
				loadWeatherConditions(sharedPreferences);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// These loaders run only for null fields; updateResultsView has already called them, so on
		// that path they normally do nothing here.
		if(engineConfiguration == null){
			loadEngineConfig(sharedPreferences);
		}

		if(fineTuning == null){
			loadFineTuning(sharedPreferences);
		}


		/***************************************************
		 * Main Jet
		 *******************************************************/
		double mainJetSize;
		// Worked example: a linear factor of 0.3 gives 0.3 / 1.5 + 1 = 1.2; an offset of 2.0 and a
		// density factor of 1.1 give 0.98 * 1.1 = 1.078; slope 100 and offset 50 then give 100 *
		// 1.078 * 1.2 + 50 ≈ 179.4 before snapping.
		if (engineConfiguration.hasCoefficients) {
			double linearFactor = AirCalculations.calculateLinearFactor(engineConfiguration) / 1.5 + 1.0;
			// A positive fine tuning value shrinks the density factor by that many percent, which
			// lowers the computed jet size when the slope is positive.
			double densityFactor = (1.0 - fineTuning.mainJet / 100.0)
					* AirCalculations.calculateDensityFactor(weatherConditions.airDensity, engineConfiguration.oilMix);
			mainJetSize = engineConfiguration.mainJetSlope * densityFactor * linearFactor + engineConfiguration.mainJetOffset;
		} else {
			double linearFactor = AirCalculations.calculateLinearFactor(engineConfiguration) + 1.0;
			mainJetSize = (1.0 - fineTuning.mainJet / 100.0)
					* AirCalculations.calculateDensityFactor(weatherConditions.airDensity, engineConfiguration.oilMix)
					* 0.0 * linearFactor + 0.0;
		}

		double roundedMainJet;
		// The carburetor name prefix picks which list of available jet sizes the value is snapped
		// to; a name matching neither prefix uses the default list.
		if (engineConfiguration.carburetor.startsWith("Mikuni")) {
			roundedMainJet = AirCalculations.nearestSize(mainJetSize, AirCalculations.mikuniMainJets);
		} else if (engineConfiguration.carburetor.startsWith("Dellorto")) {
			roundedMainJet = AirCalculations.nearestSize(mainJetSize, AirCalculations.dellortoMainJets);
		} else {
			roundedMainJet = AirCalculations.nearestSize(mainJetSize, AirCalculations.defaultMainJets);
		}

		if(calculation == null){
			calculation = new CalculationResults();
		}

		/** Main Jet */
		calculation.mainJet = (int) roundedMainJet;
		// The unsnapped computed size is kept beside the snapped size, which mainJet holds
		// truncated to an int.
		calculation.mainJetValue = mainJetSize;

		/********************************************
		 * Spark Plug
		 *******************************************************/
		double temperatureCelsius = weatherConditions.temperatureCelsius;
		// The enum's constant name is compared as text below; a type matching none of the branches
		// leaves sparkPlug as an empty string.
		String sparkPlugType = engineConfiguration.sparkPlugType.toString();
		String model = engineConfiguration.model;
		String sparkPlug;
		// The first two branches give one fixed plug string regardless of temperature; the third
		// applies the general temperature bands to every model other than the three it names, and
		// the branches after it serve those three.
		if (model == "PW50 (YZINGER)") {
			sparkPlug = "NGK BP4HS";
		} else if (model == "PW80 (YZINGER)") {
			sparkPlug = "NGK BP6HS";
		} else if (model != "YZ250" && model != "YZ250X" && model != "WR500") {
			// Bands use strict less-than, so a boundary temperature falls into the warmer band: at
			// exactly 10.0 °C this type gets its third string, not its second.
			if ("DENSO".equals(sparkPlugType)) {
				if (temperatureCelsius < -2.0) {
					sparkPlug = "DENSO IW22";
				} else if (temperatureCelsius < 10.0) {
					sparkPlug = "DENSO IW24";
				} else if (temperatureCelsius < 20.0) {
					sparkPlug = "DENSO IW27";
				} else if (temperatureCelsius < 25.0) {
					sparkPlug = "DENSO IW29";
				} else {
					sparkPlug = "DENSO IW31";
				}
			} else if ("NGK_ES".equals(sparkPlugType)) {
				// This type and the following three share the boundaries -2, 10 and 25 °C,
				// choosing among four strings; 15 °C, for example, selects the third.
				if (temperatureCelsius < -2.0) {
					sparkPlug = "NGK BR7ES";
				} else if (temperatureCelsius < 10.0) {
					sparkPlug = "NGK BR8ES";
				} else if (temperatureCelsius < 25.0) {
					sparkPlug = "NGK BR9ES";
				} else {
					sparkPlug = "NGK BR10ES";
				}
			} else if ("NGK_ECMVX".equals(sparkPlugType)) {
				if (temperatureCelsius < -2.0) {
					sparkPlug = "NGK BR7ECMVX";
				} else if (temperatureCelsius < 10.0) {
					sparkPlug = "NGK BR8ECMVX";
				} else if (temperatureCelsius < 25.0) {
					sparkPlug = "NGK BR9ECMVX";
				} else {
					sparkPlug = "NGK BR10ECMVX";
				}
			} else if ("NGK_ECM".equals(sparkPlugType)) {
				if (temperatureCelsius < -2.0) {
					sparkPlug = "NGK BR7ECM";
				} else if (temperatureCelsius < 10.0) {
					sparkPlug = "NGK BR8ECM";
				} else if (temperatureCelsius < 25.0) {
					sparkPlug = "NGK BR9ECM";
				} else {
					sparkPlug = "NGK BR10ECM";
				}
			} else if ("NGK_EG".equals(sparkPlugType)) {
				if (temperatureCelsius < -2.0) {
					sparkPlug = "NGK BR7EG";
				} else if (temperatureCelsius < 10.0) {
					sparkPlug = "NGK BR8EG";
				} else if (temperatureCelsius < 25.0) {
					sparkPlug = "NGK BR9EG";
				} else {
					sparkPlug = "NGK BR10EG";
				}
			} else if ("NGK_IX".equals(sparkPlugType)) {
				if (temperatureCelsius < -2.0) {
					sparkPlug = "NGK BR7EIX";
				} else if (temperatureCelsius < 10.0) {
					sparkPlug = "NGK BR8EIX";
				} else if (temperatureCelsius < 25.0) {
					sparkPlug = "NGK BR9EIX";
				} else {
					sparkPlug = "NGK BR10EIX";
				}
			} else {
				sparkPlug = "";
			}
		} else if ("DENSO".equals(sparkPlugType)) {
			if (temperatureCelsius < -2.0 || temperatureCelsius < 10.0) {
				sparkPlug = "DENSO IW22";
			} else if (temperatureCelsius < 20.0) {
				sparkPlug = "DENSO IW24";
			} else if (temperatureCelsius < 25.0) {
				sparkPlug = "DENSO IW27";
			} else {
				sparkPlug = "DENSO IW29";
			}
		} else if ("NGK_ES".equals(sparkPlugType)) {
			if (temperatureCelsius < -2.0 || temperatureCelsius < 7.0) {
				sparkPlug = "NGK BR7ES";
			} else if (temperatureCelsius < 25.0) {
				sparkPlug = "NGK BR8ES";
			} else {
				sparkPlug = "NGK BR9ES";
			}
		} else if ("NGK_ECMVX".equals(sparkPlugType)) {
			if (temperatureCelsius < -2.0 || temperatureCelsius < 7.0) {
				sparkPlug = "NGK BR7ECMVX";
			} else if (temperatureCelsius < 25.0) {
				sparkPlug = "NGK BR8ECMVX";
			} else {
				sparkPlug = "NGK BR9ECMVX";
			}
		} else if ("NGK_ECM".equals(sparkPlugType)) {
			if (temperatureCelsius < -2.0 || temperatureCelsius < 7.0) {
				sparkPlug = "NGK BR7ECM";
			} else if (temperatureCelsius < 25.0) {
				sparkPlug = "NGK BR8ECM";
			} else {
				sparkPlug = "NGK BR9ECM";
			}
		} else if ("NGK_EG".equals(sparkPlugType)) {
			if (temperatureCelsius < -2.0 || temperatureCelsius < 7.0) {
				sparkPlug = "NGK BR7EG";
			} else if (temperatureCelsius < 25.0) {
				sparkPlug = "NGK BR8EG";
			} else {
				sparkPlug = "NGK BR9EG";
			}
		} else if ("NGK_IX".equals(sparkPlugType)) {
			if (temperatureCelsius < -2.0 || temperatureCelsius < 7.0) {
				sparkPlug = "NGK BR7EIX";
			} else if (temperatureCelsius < 25.0) {
				sparkPlug = "NGK BR8EIX";
			} else {
				sparkPlug = "NGK BR9EIX";
			}
		} else {
			sparkPlug = "";
		}

		calculation.sparkPlug = sparkPlug;

		// engines without coefficients cannot be calculated
		if (!engineConfiguration.hasCoefficients) {
			int uncalibratedPosition = (int) Math.round(
					AirCalculations.calculateDensityFactor(weatherConditions.airDensity, engineConfiguration.oilMix) * -14.926
							* (AirCalculations.calculateLinearFactor(engineConfiguration) / 1.3 + 1.0) + 21.219) - 1;
			// Throwing here stops the calculation before the air screw, idle jet and needle are
			// set; updateResultsView catches it, so its view updates stop at that point.
			throw new NullPointerException();
		}


		/***************************************************
		 * Air Screw
		 *******************************************************/
		double airScrewLinearFactor = AirCalculations.calculateLinearFactor(engineConfiguration) / 2.0 + 1.0;
		// The air screw uses half the linear factor and a fine tuning share of value / 80: an
		// offset of 2.0 scales the density factor by 1 - 0.025 = 0.975.
		double airScrewDensityFactor = (1.0 - fineTuning.airScrew / 80.0)
				* AirCalculations.calculateDensityFactor(weatherConditions.airDensity, engineConfiguration.oilMix);
		double airScrewRaw = engineConfiguration.airScrewSlope * airScrewDensityFactor * airScrewLinearFactor
				+ engineConfiguration.airScrewOffset;
		// The raw turns are snapped to the nearest AirScrewTable entry, then the fine tuning
		// offset is applied once more as a fraction of that base and the sum is snapped again.
		double airScrewBase = AirScrewTable.nearest((float) airScrewRaw).floatValue();
		// The adjustment is added when all three model comparisons report inequality and
		// subtracted otherwise. Example: a base of 1.5 turns and an offset of 2.0 give 2.0 * 1.5 /
		// 80 = 0.0375, so 1.5375 before the second snap, or 1.4625 when subtracted.
		double airScrewTurns = AirScrewTable.nearest(model != "50 SX" && model != "50 SX Pro Senior" && model != "50 Supermoto"
				? (float) (fineTuning.airScrew * airScrewBase / 80.0 + airScrewBase)
				: (float) (airScrewBase - fineTuning.airScrew * airScrewBase / 80.0)).floatValue();
		calculation.airScrewTurns = airScrewTurns;
		// The snapped turns, cast to float, serve as the key for the display label.
		calculation.airScrewLabel = AirScrewTable.labels.get((float) airScrewTurns);


		/******************************************************
		 * Idle Jet
		 *****************************************************/
		if (!engineConfiguration.hasCoefficients) {
			throw new NullPointerException();
		}
		// The idle jet uses the full linear factor and the steepest fine tuning share, value / 33:
		// an offset of 3.3 scales the density factor by 0.9.
		double idleLinearFactor = AirCalculations.calculateLinearFactor(engineConfiguration) + 1.0;
		double idleDensityFactor = (1.0 - fineTuning.idleJet / 33.0)
				* AirCalculations.calculateDensityFactor(weatherConditions.airDensity, engineConfiguration.oilMix);
		double idleJetRaw = engineConfiguration.idleJetSlope * idleDensityFactor * idleLinearFactor
				+ engineConfiguration.idleJetOffset;
		double idleJetSize;
		// Same prefix rule as for the main jet, applied to the idle jet size lists.
		if (engineConfiguration.carburetor.startsWith("Mikuni")) {
			idleJetSize = AirCalculations.nearestSize(idleJetRaw, AirCalculations.mikuniIdleJets);
		} else if (engineConfiguration.carburetor.startsWith("Dellorto")) {
			idleJetSize = AirCalculations.nearestSize(idleJetRaw, AirCalculations.dellortoIdleJets);
		} else {
			idleJetSize = AirCalculations.nearestSize(idleJetRaw, AirCalculations.defaultIdleJets);
		}
		// Both fields receive the snapped size; the unsnapped idleJetRaw is not kept.
		calculation.idleJet = idleJetSize;
		calculation.idleJetValue = idleJetSize;


		/******************************************************
		 * Needle and needle position
		 *****************************************************/
		if (!engineConfiguration.hasCoefficients) {
			throw new NullPointerException();
		}
		// The needle position uses half the linear factor and a fine tuning share of value / 70.
		double needleLinearFactor = AirCalculations.calculateLinearFactor(engineConfiguration) / 2.0 + 1.0;
		double needleDensityFactor = (1.0 - fineTuning.needle / 70.0)
				* AirCalculations.calculateDensityFactor(weatherConditions.airDensity, engineConfiguration.oilMix);
		double needlePositionRaw = engineConfiguration.needlePositionSlope * needleDensityFactor * needleLinearFactor
				+ engineConfiguration.needlePositionOffset;
		// clip position to 1..5
		double needlePosition = Math.round(needlePositionRaw);
		// Example: a raw position of 5.7 rounds to 6 and is cut to 5, while 0.3 rounds to 0 and is
		// raised to 1.
		if (needlePosition > 5) {
			needlePosition = 5;
		}
		needlePosition = (int) (needlePosition < 1 ? 1 : needlePosition);

		String[] needles = engineConfiguration.needles;
		// The fractional part of the raw position picks the needle: strictly between 0 and 0.5
		// selects the first listed needle, anything else the second, so 2.3 gives index 0 and 2.6,
		// 3.0 or a negative -0.3 give index 1.
		double fraction = needlePositionRaw - (int) needlePositionRaw;
		int needleIndex = fraction > 0.0 && fraction < 0.5 ? 0 : 1;
		// With a single needle the index is ignored and that needle is used; an empty needles
		// array throws here.
		calculation.needle = needles.length > 1 ? needles[needleIndex] : needles[0];
		calculation.needlePosition = needlePosition;
		calculation.needlePositionValue = needlePosition;
		if (!engineConfiguration.hasCoefficients) {
			throw new NullPointerException();
		}
		calculation.throttleValveSize = Double.valueOf(engineConfiguration.throttleValveSize);


		// Unscaled density and linear factors, used only for the three correction values below.
		double densityFactor = AirCalculations.calculateDensityFactor(weatherConditions.airDensity, engineConfiguration.oilMix);
		double linearFactor = AirCalculations.calculateLinearFactor(engineConfiguration);


		// Slide cutaway, slide type and needle jet get the same fixed values for every engine and
		// every weather input.
		calculation.slideCutaway = 60;
		calculation.slideCutawayValue = 60;
		calculation.slideType = "B";
		calculation.needleJetSize = 266;
		calculation.needleJetValue = 266;
		calculation.needleJetType = "DP";

		// Both corrections multiply the density factor by one plus the linear factor, the half
		// variants by one plus half of it. With a density factor of 1.1 and a linear factor of 0.2,
		// this gives 1.32 and 1.21.
		calculation.densityCorrection = (1 + linearFactor) * densityFactor;
		calculation.halfDensityCorrection = (1 + (linearFactor / 2.0f)) * densityFactor;
		calculation.secondHalfDensityCorrection = (1 + (linearFactor / 2.0f)) * densityFactor;

		// The curve is computed last, from the configuration, the weather and the results already
		// stored above; a null curve makes updateResultsView show the no-data message instead of
		// the power zone lines.
		calculation.curve = AirCalculations.computeCurve(engineConfiguration, calculation, weatherConditions);

	}

	/**
	 * Fills engineConfiguration from settings or, for a history view, from the record, which also
	 * writes the engine values into the result card. A stored enum name matching no constant makes
	 * valueOf throw IllegalArgumentException.
	 */
	public final void loadEngineConfig(SharedPreferences sharedPreferences) {


		if(engineConfiguration == null){
			engineConfiguration = new EngineConfig();
		}


		if(history == null){
			String yearPref = sharedPreferences.getString("yearPref", "2019");
			String modelPref = sharedPreferences.getString("modelPref", "YZ250");
			int oilMixPres = sharedPreferences.getInt("oilMixPref", 250);
			// The preference keeps the oil share in ten-thousandths as an int: the default 250
			// becomes 0.025, and oilMix below becomes 2.5 percent.
			float oilMix = ((float) oilMixPres) / 10_000;

			// When no spec matches year and model, the previous configuration object, or a new
			// empty one, is kept and only the fields below are set on it.
			EngineConfig engineConfig = JetSpecTable.findSpec(yearPref, modelPref);
			if(engineConfig != null) {
				engineConfiguration = engineConfig;
			}
			engineConfiguration.oilMix = 100 * oilMix;

			String fuelTypePref = sharedPreferences.getString("fuelTypePref", "RON_98");
			String mixqualityPref = sharedPreferences.getString("mixqualityTypePref", "AIR_FUEL_RATIO");
			engineConfiguration.fuelGrade = EngineConfig.FuelGrade.valueOf(fuelTypePref);
			engineConfiguration.mixQualityType = EngineConfig.MixQualityType.valueOf(mixqualityPref);
			String sparkPref = sharedPreferences.getString("sparkPref", "NGK_EG");
			engineConfiguration.sparkPlugType = EngineConfig.SparkPlugType.valueOf(sparkPref);
		} else {
			String yearPref = history.year;
			String modelPref = history.model;
			// The record keeps the oil share as a fraction, for example 0.02, so oilMix becomes
			// 2.0.
			float oilMixPres = history.oilMix;
			EngineConfig engineConfig = JetSpecTable.findSpec(yearPref, modelPref);
			if(engineConfig != null) {
				engineConfiguration = engineConfig;
			}
			engineConfiguration.oilMix =  100 * oilMixPres;

			String fuelTypePref = history.fuelType;
			String mixqualityPref = history.mixQualityType;
			engineConfiguration.fuelGrade = EngineConfig.FuelGrade.valueOf(fuelTypePref);
			engineConfiguration.mixQualityType = EngineConfig.MixQualityType.valueOf(mixqualityPref);
			String sparkPref = history.sparkPlugType;

			engineConfiguration.sparkPlugType = EngineConfig.SparkPlugType.valueOf(sparkPref);

			//fill text fields in result card
			TextView historyEngineModelTextView = getView().findViewById(R.id.history_engine_model_value);
			historyEngineModelTextView.setText(modelPref);

			TextView historyEngineYearTextView = getView().findViewById(R.id.history_engine_year_value);
			historyEngineYearTextView.setText(yearPref);



			TextView historyFuelMixTextView = getView().findViewById(R.id.history_fuel_mix_value);
			// Example with an oil share of 0.02: oilToGas = round(98 / 2) = 49, shown as "1 : 49"
			// followed by the formatted percentage; a share of 0 divides to float infinity and
			// Math.round turns that into Long.MAX_VALUE.
			String oilMixUnit = PreferenceFormat.formatFloat(1, oilMixPres * 100);
			long oilToGas = Math.round((100 - (100 * oilMixPres)) / (100 * oilMixPres));
			String mixString = "1 : " + oilToGas + " (" + oilMixUnit + " %)";
			historyFuelMixTextView.setText(mixString);

			TextView fuelTypeTextView = getView().findViewById(R.id.history_fuel_type_value);
			Context context = getContext();
			String packageName = context.getPackageName();
			// The stored fuel type name is looked up as a string resource of the same name;
			// getIdentifier returns 0 when none exists, and getString(0) then throws
			// Resources.NotFoundException.
			int resId = context.getResources().getIdentifier(fuelTypePref, "string", packageName);
			String fuelTypeName = context.getString(resId);
			fuelTypeTextView.setText(fuelTypeName);

		}

	}



	/**
	 * Reloads all inputs, recalculates and pushes the results into the views; it runs on resume,
	 * after each slider drag and after a reset. Every Throwable is caught, so a failure leaves the
	 * later views untouched and resultsShown unchanged.
	 */
	public final void updateResultsView() {

		try {
			final Activity activity = getActivity();
			if(activity == null){
				return;
			}

			// Read again on each call so the loaders below see the record of the current intent.
			history = (HistoryRecord)activity.getIntent().getSerializableExtra("history");

			// getView() returns a view only between onCreateView and onDestroyView; called outside
			// that span it is null, the lookup throws and the catch ends the refresh.
			plot = getView().findViewById(R.id.mySimpleXYPlot);

			TextView mainJet = getView().findViewById(R.id.mainJet);
			TextView needle = getView().findViewById(R.id.needle);
			TextView needlePos = getView().findViewById(R.id.needlePos);
			TextView realMainJet = getView().findViewById(R.id.realMainJet);
			TextView throttleValve = getView().findViewById(R.id.throttleValve);
			TextView spark = getView().findViewById(R.id.spark);
			TextView airScrew = getView().findViewById(R.id.airScrew);

			TextView idleJet = getView().findViewById(R.id.idleJet);

			TextView airFuelLabel = getView().findViewById(R.id.labelAirFuel);
			TextView richLeanLabel = getView().findViewById(R.id.labelRichLean);
			TextView fineTuningRicherLabel = getView().findViewById(R.id.fineTuningRicher);
			TextView fineTuningLeanerLabel = getView().findViewById(R.id.fineTuningLeaner);
			TextView labelZoneBottomLabel = getView().findViewById(R.id.labelZoneBottom);
			TextView labelZoneTopLabel = getView().findViewById(R.id.labelZoneTop);

			SeekBar mainJetSeekBar = getView().findViewById(R.id.fineTuningMainJet);
			SeekBar needleSeekBar = getView().findViewById(R.id.fineTuningNeedle);
			SeekBar idleEmulsifierSeekBar = getView().findViewById(R.id.fineTuningIdleEmulsifier);
			SeekBar airScrewSeekBar = getView().findViewById(R.id.fineTuningAirScrew);

			TextView fineTuningMainJetValue = getView().findViewById(R.id.fineTuningMainJetValue);
			TextView fineTuningNeedleValue = getView().findViewById(R.id.fineTuningNeedleValue);
			TextView fineTuningIdleEmulsifierValue = getView().findViewById(R.id.fineTuningIdleEmulsifierValue);
			TextView fineTuningAirScrewValue = getView().findViewById(R.id.fineTuningAirScrewValue);
			TextView fineTuningIdleCaptionLabel = getView().findViewById(R.id.fineTuningIdleCaption);


			// A saved record is view-only: its sliders stay disabled and their positions come from
			// the record's strings.
			if(history != null){
				mainJetSeekBar.setEnabled(false);
				needleSeekBar.setEnabled(false);
				idleEmulsifierSeekBar.setEnabled(false);
				airScrewSeekBar.setEnabled(false);

			}


			final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

			// These loaders always re-read their sources, whereas calculateResults only fills
			// inputs that are missing, so calling them first is what brings changed settings into
			// the result.
			loadEngineConfig(sharedPreferences);
			loadWeatherConditions(sharedPreferences);
			loadFineTuning(sharedPreferences);
			calculateResults(sharedPreferences);

			// the plot is set up only once, later calls refresh the curve and the values
			if (!resultsShown) {

				// The axis caption follows the mix quality type: air/fuel ratio or lambda.
				airFuelLabel.setText((engineConfiguration.mixQualityType == EngineConfig.MixQualityType.AIR_FUEL_RATIO ? getString(R.string.results_air_fuel_ratio) : getString(R.string.results_lambda)));

				plot.setTicksPerRangeLabel(1);
				plot.setTicksPerDomainLabel(1);
				plot.setDomainLabel("Gas");

				plot.setRangeLabel("< Richer Leaner >");

				plot.getBackgroundPaint().setColor(Color.WHITE); // plot background
				plot.setBorderStyle(Plot.BorderStyle.NONE, null, null); // border around graph

				plot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);
				plot.getGraphWidget().getBackgroundPaint().setColor(Color.WHITE);

				plot.getGraphWidget().setDomainGridLinePaint(null);
				plot.getGraphWidget().setRangeGridLinePaint(null);


				// Domain tick labels are painted white on the white background, so only the range
				// labels show as text.
				plot.getGraphWidget().getDomainLabelPaint().setColor(Color.WHITE);
				plot.getGraphWidget().getDomainLabelPaint().setTextSize(35);
				plot.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
				plot.getGraphWidget().getRangeLabelPaint().setTextSize(35);

				plot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.BLACK);
				plot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.BLACK);
				plot.getGraphWidget().getRangeOriginLabelPaint().setColor(Color.BLACK);



				/**
				 * Legend.
				 */

				plot.getLegendWidget().setMarginBottom(7);
				plot.getLegendWidget().setMarginTop(7);

				plot.getLegendWidget().setPaddingLeft(0);
				plot.getLegendWidget().setPaddingTop(0);
				plot.getLegendWidget().setPaddingRight(0);
				plot.getLegendWidget().setPaddingBottom(0);


				plot.getGraphWidget().setMarginTop(35);
				plot.getGraphWidget().setMarginBottom(50);

				plot.getGraphWidget().refreshLayout();


				plot.setPlotMargins(0, 0, 0,0);
				plot.setPlotPadding(-50, 30, 0, 30);


				/*
				 * Paint line bottom and top for range of maximum power
				 */

				if (engineConfiguration.mixQualityType == EngineConfig.MixQualityType.AIR_FUEL_RATIO) {

					// For air/fuel ratio the range is fixed to 8 to 18 with whole-number labels;
					// the lambda branch fixes it to 0.50 to 1.30 with one decimal.
					plot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 10);
					plot.setDomainValueFormat(new DecimalFormat("0"));
					plot.setDomainStepValue(1);

					plot.setRangeBoundaries((Integer) 8, (Integer) 18, BoundaryMode.FIXED);
					plot.setRangeStepValue(10);
					plot.setRangeValueFormat(new DecimalFormat("0"));


				} else {

					plot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
					plot.setDomainValueFormat(new DecimalFormat("0.0"));
					plot.setDomainStepValue(1);

					plot.setRangeBoundaries(0.50d, 1.30d, BoundaryMode.FIXED);
					plot.setRangeStepValue(1);
					plot.setRangeValueFormat(new DecimalFormat("0.0"));

				}

				// These calls replace the domain step and label format set in either branch above,
				// so the domain always steps by 2.5 with one decimal; the range step becomes 2 for
				// air/fuel ratio and 0.1 for lambda.
				plot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 2.5);
				if (engineConfiguration.mixQualityType == EngineConfig.MixQualityType.AIR_FUEL_RATIO) {
					plot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 2);
					plot.setDomainValueFormat(new DecimalFormat("0.0"));
				} else {
					plot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 0.1);
					plot.setDomainValueFormat(new DecimalFormat("0.0"));
				}


				// With no curve the top zone label becomes a red no-data message and no power zone
				// lines are drawn.
				if (calculation.curve == null) {
					labelZoneTopLabel.setText(getString(R.string.results_noData));
					labelZoneTopLabel.setMaxLines(5);
					labelZoneTopLabel.setPadding(100, 0, 40,0);
					labelZoneTopLabel.setGravity(Gravity.CENTER_HORIZONTAL);
					labelZoneTopLabel.setTextColor(Color.RED);

				} else {

					fineTuningLeanerLabel.setText("\u27F8 " + getString(R.string.results_richerLabel));
					fineTuningRicherLabel.setText(getString(R.string.results_leanerLabel) + " \u27F9");
					richLeanLabel.setText("            " + "\u27F8 " +
							getString(R.string.results_richerLabel) +
							"                        " +
							getString(R.string.results_leanerLabel) +
							" \u27F9");


					labelZoneBottomLabel.setText("\u2191 " + getString(R.string.results_maximumPowerZone));
					labelZoneTopLabel.setText("\u2193 " + getString(R.string.results_maximumPowerZone));

					// The maximum power zone is marked by two flat lines at 12.6 and 13.4 for
					// air/fuel ratio, or at 0.8527 and 0.9116 for lambda.
					double max = 12.6;
					double min = 13.4;

					if (engineConfiguration.mixQualityType != EngineConfig.MixQualityType.AIR_FUEL_RATIO) {
						max = 0.8527;
						min = 0.9116;
					}


					// Y_VALS_ONLY numbers the eleven points by index, so each line spans x = 0 to
					// 10.
					Number[] topAreaSeries =
							{max, max, max, max, max, max,
									max, max, max, max, max};

					SimpleXYSeries s1 = new SimpleXYSeries(Arrays.asList(topAreaSeries), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Bottom");
					// Grey line with white points; the zone lines are added only during the
					// one-time setup, so they stay on the plot across refreshes.
					plot.addSeries(s1, new LineAndPointFormatter(Color.rgb(169, 169, 169), Color.rgb(255, 255, 255), null, null));

					Number[] bottomAreaSeries =
							{min, min, min, min, min, min,
									min, min, min, min, min
							};

					SimpleXYSeries s2 = new SimpleXYSeries(Arrays.asList(bottomAreaSeries), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Top");
					plot.addSeries(s2, new LineAndPointFormatter(Color.rgb(169, 169, 169), Color.rgb(255, 255, 255), null, null));

					/** end of maximum power range area **/
				}


				// Removing the legend, both axis captions and the title from the layout manager
				// leaves only the graph area inside the plot.
				plot.getLayoutManager().remove(plot.getLegendWidget());
				plot.getLayoutManager().remove(plot.getDomainLabelWidget());
				plot.getLayoutManager().remove(plot.getRangeLabelWidget());
				plot.getLayoutManager().remove(plot.getTitleWidget());
			}


			// Removing the previous curve first keeps exactly one curve on the plot however many
			// refreshes run.
			if (curveSeries != null) {
				plot.removeSeries(curveSeries);
				curveSeries = null;
			}

			if (calculation.curve != null) {
				// Red line with a translucent yellow fill; redraw is requested only when a curve
				// was actually added.
				curveSeries = new SimpleXYSeries(Arrays.asList(calculation.curve), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, null);
				plot.addSeries(curveSeries,
						new LineAndPointFormatter(Color.rgb(200, 0, 0), null, Color.argb(40, 255, 255, 0), null));
				plot.redraw();

			}



			/** Main Jet */
			mainJet.setText(String.valueOf(calculation.mainJet));
			realMainJet.setText("(" + PreferenceFormat.formatFloat(2, (float)calculation.getRealMainJet()) + ")");

			/** Needle */
			needle.setText(calculation.needle);

			String needlePosition = "P" + String.valueOf(PreferenceFormat.formatFloat(0, (float)calculation.needlePosition));
			needlePos.setText(needlePosition);

			/** Throttle Valve */
			throttleValve.setText(String.valueOf(PreferenceFormat.formatFloat(1, (float)calculation.getThrottleValve())));

			/** Air Screw */
			airScrew.setText(calculation.getAirScrew());

			/** Spark Plug */
			spark.setText(calculation.getSparkPlug());

			/** Jet Size */
			idleJet.setText(String.valueOf(calculation.getIdleJet()));

			// Progress set from code reaches the listeners with fromUser false, so they neither
			// write preferences nor start another refresh here.
			mainJetSeekBar.setProgress(fineTuning.getMainJetProgress());
			fineTuningMainJetValue.setText(PreferenceFormat.formatFloat(1, fineTuning.mainJet));

			needleSeekBar.setProgress(fineTuning.getNeedleProgress());
			fineTuningNeedleValue.setText(PreferenceFormat.formatFloat(1, fineTuning.needle));

			idleEmulsifierSeekBar.setProgress(fineTuning.getIdleJetProgress());
			fineTuningIdleEmulsifierValue.setText(PreferenceFormat.formatFloat(1, fineTuning.idleJet));

			airScrewSeekBar.setProgress(fineTuning.getAirScrewProgress());
			fineTuningAirScrewValue.setText(PreferenceFormat.formatFloat(1, fineTuning.airScrew));

			// Set only after every step above has run, so a refresh that throws earlier repeats
			// the one-time plot setup on the next call.
			resultsShown = true;

		} catch (Throwable n) {
			// ignore
		}

	}

	/**
	 * Reads the slider positions, from preferences or from the history record's strings, and
	 * converts each to an offset of (raw - 100) / 10: 100 is neutral, 120 gives 2.0 and 85 gives
	 * -1.5.
	 */
	public final void loadFineTuning(SharedPreferences sharedPreferences) {
		if(fineTuning == null){
			fineTuning = new FineTuning();
		}

		int mainJetRawValue;
		int needleRawValue;
		int needlePosRawValue;
		int emulsionRawValue;
		int valveRawValue;
		int idleJetRawValue;
		int airScrewRawValue;


		//Load values
		if(history == null){
			// Unset keys default to 100, the neutral position that yields an offset of 0.
			mainJetRawValue = sharedPreferences.getInt("fineTunningMainJetPref", 100);
			needleRawValue = sharedPreferences.getInt("fineTunningNeddlePref", 100);
			needlePosRawValue = sharedPreferences.getInt("fineTunningNeddlePosPref", 100);
			emulsionRawValue = sharedPreferences.getInt("fineTunningEmulsionTubePref", 100);
			valveRawValue = sharedPreferences.getInt("fineTunningThrottleValvePref", 100);
			idleJetRawValue = sharedPreferences.getInt("fineTunningIdleJetPref", 100);
			airScrewRawValue = sharedPreferences.getInt("fineTunningAirScrewPref", 100);
		} else {
			String mainJetRawValueString = history.mainJetTuning;
			String needleRawValueString = history.needleTuning;
			String needlePosRawValueString = history.needlePositionTuning;
			String emulsionRawValueString = history.emulsionTubeTuning;
			String valveRawValueString = history.throttleValveTuning;
			String idleJetRawValueString = history.idleJetTuning;
			String airScrewRawValueString = history.airScrewTuning;

			Integer.valueOf(defaultValue);
			// Integer.valueOf throws NumberFormatException when a record string is null or not a
			// whole number; the exception propagates to the caller.
			mainJetRawValue = Integer.valueOf(mainJetRawValueString);
			needleRawValue = Integer.valueOf(needleRawValueString);
			needlePosRawValue = Integer.valueOf(needlePosRawValueString);
			emulsionRawValue = Integer.valueOf(emulsionRawValueString);
			valveRawValue = Integer.valueOf(valveRawValueString);
			idleJetRawValue = Integer.valueOf(idleJetRawValueString);
			airScrewRawValue = Integer.valueOf(airScrewRawValueString);
		}

		// Process values
		float mainJetValue = (float) (mainJetRawValue - 100) / 10;
		// The float cast applies before the division, so a raw 85 yields -1.5 rather than an
		// integer -1.
		float needleValue = (float) (needleRawValue - 100) / 10;
		float idleJetValue = (float) (idleJetRawValue - 100) / 10;
		float airScewValue = (float) (airScrewRawValue - 100) / 10;

		//Set values
		fineTuning.mainJet = mainJetValue;
		fineTuning.mainJetRaw = mainJetRawValue;

		fineTuning.needle = needleValue;
		fineTuning.needleRaw = needleRawValue;

		fineTuning.idleJet = idleJetValue;
		fineTuning.idleJetRaw = idleJetRawValue;

		fineTuning.airScrew = airScewValue;
		fineTuning.airScrewRaw = airScrewRawValue;

	}


	/**
	 * Loads the weather conditions from the history record or from the settings and shows them.
	 */
	public final void loadWeatherConditions(SharedPreferences sharedPreferences) throws ParseException {

		// The same WeatherData object is reused and every field below is overwritten, whichever
		// source supplies the values.
		if(weatherConditions== null) {
			weatherConditions= new WeatherData();
		}

		if(history != null) { // prefilled data from history



			// Record values carry their own units; each is converted to meters, degrees Celsius
			// and hectopascals before the air calculations.
			float altitudeval = history.altitude;
			String altitudeUnits = history.altitudeUnit;
			float pressureVal = history.pressure;
			String pressureUnit = history.pressureUnit;

			float altitudeMeters = CommonUtils.toMeters(altitudeval, altitudeUnits);
			float temperatureVal = history.temperature;
			String temperatureUnits = history.temperatureUnit;
			float temperatureCelsius = CommonUtils.toCelsius(temperatureVal, temperatureUnits);
			float pressureAsHp = CommonUtils.toHectopascals(pressureVal, pressureUnit);

			// A null or empty stored altitude type falls back to QNH; any other unknown name makes
			// valueOf throw.
			String altitudeType = history.altitudeType != null && history.altitudeType.length() >= 1?  history.altitudeType: "QNH";

			EngineConfig.AltitudeType altitudeTypeUnit = EngineConfig.AltitudeType.valueOf(altitudeType);

			float stationPressure;
			// QNH and QFF pressures are converted to the pressure at the given altitude, the QFF
			// variant also using temperature; any other type is taken as already measured at the
			// station.
			if (altitudeTypeUnit == EngineConfig.AltitudeType.QNH) {
				stationPressure = CommonUtils.pressureAtAltitude(pressureAsHp, altitudeMeters);
			} else if (altitudeTypeUnit == EngineConfig.AltitudeType.QFF) {
				stationPressure = CommonUtils.pressureAtAltitudeAndTemp(pressureAsHp, altitudeMeters, temperatureCelsius);
			} else {
				stationPressure = pressureAsHp;
			}

			// The stored humidity is truncated to a whole percent, so 55.7 becomes 55.
			int humidityPerc = (int) history.humidity;

			// Air density comes from station pressure, humidity and temperature; the remaining
			// derived values are computed from it.
			float airDensity = AirCalculations.airDensity(stationPressure, humidityPerc, temperatureCelsius);
			String airDensityUnit = history.airDensityUnit;
			float airDenstiyConverted = CommonUtils.toKilogramsPerCubicMeter(airDensity, airDensityUnit);

			// humidityMeters and humidityConverted hold the AirCalculations.densityAltitude
			// result, first in meters and then in the record's altitude unit.
			float humidityMeters = AirCalculations.densityAltitude(airDensity);
			float humidityConverted = CommonUtils.convertLength(humidityMeters, "m", altitudeUnits);

			// vapourPressure receives relativeDensity of the air density, and densityAltitude
			// receives relativeHorsepower computed from temperature, station pressure and
			// humidity.
			float vapourPressure = AirCalculations.relativeDensity(airDensity);
			float densityAltitude = AirCalculations.relativeHorsepower(temperatureCelsius, stationPressure, humidityPerc);


			// Uloz nastaveni pocasi
			weatherConditions.airDensity = airDensity;
			weatherConditions.airDensityConverted = airDenstiyConverted;
			weatherConditions.airDensityUnit = airDensityUnit;
			weatherConditions.humidityMeters = humidityMeters;
			weatherConditions.humidityConverted = humidityConverted;
			weatherConditions.vapourPressure = vapourPressure;
			weatherConditions.densityAltitude = densityAltitude;

			weatherConditions.altitude = altitudeval;
			weatherConditions.altitudeMeters = altitudeMeters;
			weatherConditions.altitudeUnit = altitudeUnits;

			weatherConditions.pressure = pressureVal;
			weatherConditions.stationPressure = stationPressure;
			weatherConditions.pressureHectopascals = pressureAsHp;
			weatherConditions.pressureUnit = pressureUnit;

			weatherConditions.temperature = temperatureVal;
			weatherConditions.temperatureCelsius = temperatureCelsius;
			weatherConditions.temperatureUnit = temperatureUnits;

			weatherConditions.humidity = humidityPerc;

			// Values are echoed in the record's own units, not converted to the units currently
			// chosen in settings.
			TextView temperatureValueLabel = getView().findViewById(R.id.temperatureValue);
			temperatureValueLabel.setText(String.valueOf(temperatureVal));
			TextView humidityValueLabel = getView().findViewById(R.id.humidityValue);
			humidityValueLabel.setText(String.valueOf(humidityPerc));
			TextView pressureValueLabel = getView().findViewById(R.id.pressureValue);
			String pressureValueStr;



			// The decimals depend on the unit: one for mmHg, two for inHg, one for hPa or mb; any
			// other unit leaves the label text as it was.
			if("mmHg".equalsIgnoreCase(pressureUnit)){
				pressureValueStr = PreferenceFormat.formatFloat(1, pressureVal);
				pressureValueLabel.setText(pressureValueStr);

			} else if("inHg".equalsIgnoreCase(pressureUnit)){
				pressureValueStr = PreferenceFormat.formatFloat(2, pressureVal);
				pressureValueLabel.setText(pressureValueStr);

			} else if("hPa".equalsIgnoreCase(pressureUnit) || "mb".equalsIgnoreCase(pressureUnit)){
				pressureValueStr = PreferenceFormat.formatFloat(1, pressureVal);
				pressureValueLabel.setText(pressureValueStr);
			}
			TextView altitudeValueLabel = getView().findViewById(R.id.altitudeValue);
			// String.valueOf of a float always shows a decimal point, so an altitude of 250 is
			// shown as "250.0".
			altitudeValueLabel.setText(String.valueOf(altitudeval));

			// Returning here keeps the settings path below from overwriting the values taken from
			// the record.
			return;

		}

		// Stored numbers are strings parsed with the shared NumberFormat; text that does not start
		// with a number throws ParseException, which reaches the caller.
		NumberFormat numberFormat = PreferenceFormat.decimalFormat;
		// Get Settings
		String strAltitude = sharedPreferences.getString("altitudeValue", "0.0");
		String altitudeUnit = sharedPreferences.getString("altitudePref", "m");
		Number altitude = numberFormat.parse(strAltitude);
		float altitudeValue = altitude.floatValue();
		float altitudeMeters = CommonUtils.toMeters(altitudeValue, altitudeUnit);

		// Unset keys default to altitude 0, pressure 1013.0, temperature 20.0 and, below, humidity
		// 50.
		String strPressure = sharedPreferences.getString("presValue", "1013.0");

		Number numberPressureVal = numberFormat.parse(strPressure);
		float pressureVal = numberPressureVal.floatValue();

		String strTemperature = sharedPreferences.getString("tempValue", "20.0");
		Number numberTempVal = numberFormat.parse(strTemperature);
		float temperatureVal = numberTempVal.floatValue();

		String temperatureUnit = sharedPreferences.getString("tempPref", "\u00baC");
		float temperatureCelsius = CommonUtils.toCelsius(temperatureVal, temperatureUnit);

		String pressureUnit = sharedPreferences.getString("pressPref", "mb");
		float pressureAsHp = CommonUtils.toHectopascals(pressureVal, pressureUnit); // mb = hPa
		// This path has no fallback for the altitude type: an empty or unknown stored name makes
		// valueOf throw.
		EngineConfig.AltitudeType altitudeTypeUnit = EngineConfig.AltitudeType.valueOf(sharedPreferences.getString("altitudeTypePref", "QNH"));

		float stationPressure;
		if (altitudeTypeUnit == EngineConfig.AltitudeType.QNH) {
			stationPressure = CommonUtils.pressureAtAltitude(pressureAsHp, altitudeMeters);
		} else if (altitudeTypeUnit == EngineConfig.AltitudeType.QFF) {
			stationPressure = CommonUtils.pressureAtAltitudeAndTemp(pressureAsHp, altitudeMeters, temperatureCelsius);
		} else {
			stationPressure = pressureAsHp;
		}

		// Humidity is stored as an int preference, unlike the string-valued numbers above.
		int humidityPerc = sharedPreferences.getInt("humValue", 50);

		float airDensity = AirCalculations.airDensity(stationPressure, humidityPerc, temperatureCelsius);
		String airDensityUnit = sharedPreferences.getString("airDensityPref", "kg/m3");
		float airDenstiyConverted = CommonUtils.toKilogramsPerCubicMeter(airDensity, airDensityUnit);

		// Same derived-value pipeline as the history branch, with the altitude unit taken from
		// settings.
		float humidityMeters = AirCalculations.densityAltitude(airDensity);
		float humidityConverted = CommonUtils.convertLength(humidityMeters, "m", altitudeUnit);

		float vapourPressure = AirCalculations.relativeDensity(airDensity);
		float densityAltitude = AirCalculations.relativeHorsepower(temperatureCelsius, stationPressure, humidityPerc);


		// Uloz nastaveni pocasi
		weatherConditions.airDensity = airDensity;
		weatherConditions.airDensityConverted = airDenstiyConverted;
		weatherConditions.airDensityUnit = airDensityUnit;
		weatherConditions.humidityMeters = humidityMeters;
		weatherConditions.humidityConverted = humidityConverted;
		weatherConditions.vapourPressure = vapourPressure;
		weatherConditions.densityAltitude = densityAltitude;

		weatherConditions.altitude = altitudeValue;
		weatherConditions.altitudeMeters = altitudeMeters;
		weatherConditions.altitudeUnit = altitudeUnit;

		weatherConditions.pressure = pressureVal;
		weatherConditions.stationPressure = stationPressure;
		weatherConditions.pressureHectopascals = pressureAsHp;
		weatherConditions.pressureUnit = pressureUnit;

		weatherConditions.temperature = temperatureVal;
		weatherConditions.temperatureCelsius = temperatureCelsius;
		weatherConditions.temperatureUnit = temperatureUnit;

		weatherConditions.humidity = humidityPerc;

		TextView temperatureValueLabel = getView().findViewById(R.id.temperatureValue);
		temperatureValueLabel.setText(String.valueOf(temperatureVal));
		TextView humidityValueLabel = getView().findViewById(R.id.humidityValue);
		humidityValueLabel.setText(String.valueOf(humidityPerc));
		TextView pressureValueLabel = getView().findViewById(R.id.pressureValue);
		String pressureValueStr;



		// Same unit-dependent decimals as in the history branch.
		if("mmHg".equalsIgnoreCase(pressureUnit)){
			pressureValueStr = PreferenceFormat.formatFloat(1, pressureVal);
			pressureValueLabel.setText(pressureValueStr);

		} else if("inHg".equalsIgnoreCase(pressureUnit)){
			pressureValueStr = PreferenceFormat.formatFloat(2, pressureVal);
			pressureValueLabel.setText(pressureValueStr);

		} else if("hPa".equalsIgnoreCase(pressureUnit) || "mb".equalsIgnoreCase(pressureUnit)){
			pressureValueStr = PreferenceFormat.formatFloat(1, pressureVal);
			pressureValueLabel.setText(pressureValueStr);
		}
		TextView altitudeValueLabel = getView().findViewById(R.id.altitudeValue);
		altitudeValueLabel.setText(String.valueOf(altitudeValue));


	}

	/**
	 * Stores the idle jet slider position under the key loadFineTuning reads, then recomputes the
	 * whole screen.
	 */
	public final class IdleJetListener implements SeekBar.OnSeekBarChangeListener{
		@Override
		public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only user drags are stored; progress set from code, as in updateResultsView and
			// resetFineTuning, arrives with fromUser false and is ignored, which keeps a refresh
			// from starting another.
			if (fromUser) {
				final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(seekBar.getContext());
				// commit is synchronous, so the refresh on the next line already reads the new
				// value; a refresh runs for each progress step while the user drags.
				sharedPreferences.edit().putInt("fineTunningIdleJetPref", progress).commit();
				updateResultsView();

			}
		}

		@Override
		public final void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public final void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	/**
	 * Same pattern as the idle jet listener, for the air screw slider and its preference key.
	 */
	public final class AirScrewListener implements SeekBar.OnSeekBarChangeListener{
		@Override
		public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(seekBar.getContext());
				sharedPreferences.edit().putInt("fineTunningAirScrewPref", progress).commit();
				updateResultsView();

			}
		}

		@Override
		public final void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public final void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	/**
	 * Same pattern, for the needle slider and its preference key.
	 */
	public final class NeedleListener implements SeekBar.OnSeekBarChangeListener{
		@Override
		public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(seekBar.getContext());
				sharedPreferences.edit().putInt("fineTunningNeddlePref", progress).commit();
				updateResultsView();

			}
		}

		@Override
		public final void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public final void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	/**
	 * Same pattern, for the main jet slider and its preference key.
	 */
	public final class MainJetListener implements SeekBar.OnSeekBarChangeListener{
		@Override
		public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(seekBar.getContext());
				sharedPreferences.edit().putInt("fineTunningMainJetPref", progress).commit();
				updateResultsView();

			}
		}

		@Override
		public final void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public final void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	/**
	 * Runs emailReport and drops any Exception, so a failed capture or send leaves the screen as
	 * it was and shows no message.
	 */
	public final class EmailClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				emailReport();
			} catch (Exception k) {
				// ignore.
			}
		}
	}

	/**
	 * Runs resetFineTuning and drops any Exception, for example one raised when the fragment has
	 * no view.
	 */
	public final class ResetClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				resetFineTuning();
			} catch (Exception k) {
				// ignore.
			}
		}
	}}
