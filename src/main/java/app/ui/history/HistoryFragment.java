/*
 * Displays the air and engine figures for one saved history record. onResume takes a HistoryRecord
 * from the host activity's "history" intent extra and calls updateWeatherValues, which converts
 * the inputs and derives station pressure, density, vapor pressures, dew point and related values
 * into the weather field. onResume then writes those values into the activity's text views, with
 * precision that depends on the unit. updateWeatherValues also fills the input and label views
 * through getView, so the fragment's view must exist. Any Throwable in onResume is caught and
 * ignored, and onStop reports the string form of weather as an event.
 */
package app.ui.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvatec.yamahajettingpro.R;

import java.util.HashMap;

import app.format.PreferenceFormat;
import app.units.CommonUtils;
import app.weather.AirCalculations;
import app.weather.EngineConfig;
import app.weather.WeatherData;

import app.history.HistoryRecord;

public final class HistoryFragment extends Fragment {
	/**
	 * Created by the first updateWeatherValues call and reused after that; read by onResume's
	 * display code and by onStop, and still null there if no computation has run.
	 */
	public WeatherData weather;
	/**
	 * Replaced on each onResume from the intent extra. It is null when the extra is absent, and a
	 * non-HistoryRecord extra fails the cast; both cases end in onResume's catch.
	 */
	public HistoryRecord history;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.history_results_airlab, container, false);
	}

	@Override
	public final void onResume() {
		super.onResume();

		try {
			Activity activity = getActivity();
			// getActivity returns null while the fragment is not attached, and then nothing is
			// computed or shown.
			if (activity != null) {

				Intent intent = activity.getIntent();
				this.history = (HistoryRecord) intent.getSerializableExtra("history");
				// These lookups search the whole activity, not only this fragment's view. A
				// missing ID gives null, and its setText below then throws into the catch, after
				// the earlier views are already filled.
				TextView airDensityHistoryResValue = activity.findViewById(R.id.HistoryairDensity);
				TextView densityAltitudeHistoryResValue = activity.findViewById(R.id.HistorydensityAltitude);
				TextView relativeDensityHistoryResValue = activity.findViewById(R.id.HistoryRelativeDensity);
				TextView dewPointHistoryResValue = activity.findViewById(R.id.HistorydewPoint);
				TextView airConMultiplierHistoryResValue = activity.findViewById(R.id.HistoryDynoCorrection);

				TextView stationPressureHistoryResValue = activity.findViewById(R.id.HistorystationPressure);
				TextView relativeHorsePowerHistoryResValue = activity.findViewById(R.id.HistoryRelativeHorsepower);
				TextView saturationVaporPressureHistoryResValue = activity.findViewById(R.id.HistorySaturationVaporPressure);
				TextView actualVaporPressureHistoryResValue = activity.findViewById(R.id.HistoryActualVaporPressure);
				TextView virtualTemperatureHistoryResValue = activity.findViewById(R.id.HistoryVirtualTemperature);
				TextView cumulusCloudHeightHistoryResValue = activity.findViewById(R.id.HistoryCumulusCloudHeight);
				TextView dryAirPressureHistoryResValue = activity.findViewById(R.id.HistoryDryAirPressure);
				TextView dryAirHistoryResValue = activity.findViewById(R.id.HistoryDryAir);
				TextView oxygenPressureHistoryResValue = activity.findViewById(R.id.HistoryOxygenPressure);
				TextView oxygenHistoryResValue = activity.findViewById(R.id.HistoryOxygenContent);


				// Must run before the setText calls, which read the fields it fills; unless it
				// throws, it also leaves weather non-null.
				this.updateWeatherValues();
				// Recompute when the density came out as NaN
				if (this.weather == null || Double.isNaN(this.weather.density)) {
					this.updateWeatherValues();
				}

				// Every "3" in the unit becomes superscript HTML, so "kg/m3" renders as kg/m³
				// after Html.fromHtml; the value shows four decimals.
				airDensityHistoryResValue.setText(Html.fromHtml(PreferenceFormat.formatFloat(4, (float) this.weather.airDensity) + " " + this.weather.airDensityUnits.replace("3", "<sup><small>3</small></sup>")));
				densityAltitudeHistoryResValue.setText(PreferenceFormat.formatFloat(0, (float) this.weather.densityAltitude) + " " + this.weather.altitudeUnits);
				// Printed without scaling, unlike relativeHorsepower below, which is multiplied by
				// 100 before the percent sign.
				relativeDensityHistoryResValue.setText(PreferenceFormat.formatFloat(2, (float) this.weather.relativeDensity) + " %");
				dewPointHistoryResValue.setText(PreferenceFormat.formatFloat(2, (float) this.weather.dewPoint) + " " + this.weather.temperatureUnits);
				// The multiplier is the inverse of relativeHorsepower scaled by 100, so 0.95 gives
				// 105.263. A zero relativeHorsepower yields Infinity in float math, not an
				// exception.
				airConMultiplierHistoryResValue.setText(PreferenceFormat.formatFloat(3, 1.0F / (float) this.weather.relativeHorsepower * 100.0F) + " %");

				// The unit test ignores case. inHg readings are small, around 29.92, so they get
				// two or four decimals; every other unit, such as hPa near 1013, gets zero
				// decimals for station pressure and two for the rest.
				if ("inHg".equalsIgnoreCase(this.weather.pressureUnits)) {
					stationPressureHistoryResValue.setText(PreferenceFormat.formatFloat(2, (float) this.weather.stationPressure) + " " + this.weather.pressureUnits);
					saturationVaporPressureHistoryResValue.setText(PreferenceFormat.formatFloat(4, (float) this.weather.saturationVaporPressure) + " " + this.weather.pressureUnits);
					actualVaporPressureHistoryResValue.setText(PreferenceFormat.formatFloat(4, (float) this.weather.actualVaporPressure) + " " + this.weather.pressureUnits);
					dryAirPressureHistoryResValue.setText(PreferenceFormat.formatFloat(4, (float) this.weather.dryAirPressure) + " " + this.weather.pressureUnits);
					oxygenPressureHistoryResValue.setText(PreferenceFormat.formatFloat(4, (float) this.weather.oxygenPressure) + " " + this.weather.pressureUnits);
				} else {
					stationPressureHistoryResValue.setText(PreferenceFormat.formatFloat(0, (float) this.weather.stationPressure) + " " + this.weather.pressureUnits);
					saturationVaporPressureHistoryResValue.setText(PreferenceFormat.formatFloat(2, (float) this.weather.saturationVaporPressure) + " " + this.weather.pressureUnits);
					actualVaporPressureHistoryResValue.setText(PreferenceFormat.formatFloat(2, (float) this.weather.actualVaporPressure) + " " + this.weather.pressureUnits);
					dryAirPressureHistoryResValue.setText(PreferenceFormat.formatFloat(2, (float) this.weather.dryAirPressure) + " " + this.weather.pressureUnits);
					oxygenPressureHistoryResValue.setText(PreferenceFormat.formatFloat(2, (float) this.weather.oxygenPressure) + " " + this.weather.pressureUnits);
				}

				// Scales the ratio to a percentage, so 0.95 shows as 95.00 %.
				relativeHorsePowerHistoryResValue.setText(PreferenceFormat.formatFloat(2, (float) this.weather.relativeHorsepower * 100.0F) + " %");
				virtualTemperatureHistoryResValue.setText(PreferenceFormat.formatFloat(2, (float) this.weather.virtualTemperature) + " " + this.weather.temperatureUnits);
				cumulusCloudHeightHistoryResValue.setText(PreferenceFormat.formatFloat(0, (float) this.weather.cumulusCloudHeight) + " " + this.weather.altitudeUnits);
				// dryAir and oxygenContent are already percentages of total pressure from
				// updateWeatherValues, so they are not scaled here.
				dryAirHistoryResValue.setText(PreferenceFormat.formatFloat(2, (float) this.weather.dryAir) + " %");
				oxygenHistoryResValue.setText(PreferenceFormat.formatFloat(2, (float) this.weather.oxygenContent) + " %");
			}

		} catch (Throwable ignored) {

		}
	}

	@Override
	public final void onStop() {
		super.onStop();

		HashMap<String, String> eventParams = new HashMap<>();
		eventParams.put("WEATHER_CONDITIONS", String.valueOf(this.weather));
		// Runs on every stop, including after onResume failed part way, so the report can describe
		// a partly updated weather; a null weather is sent as the text "null".
		CommonUtils.reportEvent(eventParams, PreferenceManager.getDefaultSharedPreferences(getActivity()));
	}

	/**
	 * Precondition: history must be set, or this throws. weather is created
	 * on first use and then reused; each call overwrites every field below.
	 */
	public final void updateWeatherValues() {
		if (this.weather == null) {
			this.weather = new WeatherData();
		}

		float altitude = this.history.altitude;
		String altitudeUnits = this.history.altitudeUnit;
		float pressure = this.history.pressure;
		String pressureUnits = this.history.pressureUnit;
		float temperature = this.history.temperature;
		String temperatureUnits = this.history.temperatureUnit;
		// The cast truncates toward zero, so 65.9 becomes 65; that int feeds every formula below
		// and is stored.
		int humidity = (int) this.history.humidity;
		String airDensityUnits = this.history.airDensityUnit;

		// Convert the inputs to the units the formulas below expect.
		float altitudeMeters = CommonUtils.toMeters(altitude, altitudeUnits);
		// All formulas below use these meter, Celsius and hectopascal values; the raw inputs are
		// kept only for storage and display.
		float temperatureCelsius = CommonUtils.toCelsius(temperature, temperatureUnits);
		float pressureMb = CommonUtils.toHectopascals(pressure, pressureUnits);

		// Convert pressure at sea level to pressure at local altitude, if needed
		String altitudeType = this.history.altitudeType;
		// Null or empty defaults to QNH. Enum.valueOf is case-sensitive and throws
		// IllegalArgumentException for any other unknown name; onResume's catch swallows it,
		// leaving the results unfilled.
		if (altitudeType == null || altitudeType.length() < 1)
		{
			altitudeType = "QNH";
		}

		EngineConfig.AltitudeType altitudeTypeEnum = EngineConfig.AltitudeType.valueOf(altitudeType);

		// Starts as the entered pressure, so an AltitudeType other than QNH or QFF uses the
		// reading unchanged as station pressure.
		float pressureTotal = pressureMb;
		if (altitudeTypeEnum == EngineConfig.AltitudeType.QNH) {
			// QNH adjusts for altitude alone and QFF also for temperature; every conversion below
			// treats the result as mb.
			pressureTotal = CommonUtils.pressureAtAltitude(pressureMb, altitudeMeters);
		} else if (altitudeTypeEnum == EngineConfig.AltitudeType.QFF) {
			pressureTotal = CommonUtils.pressureAtAltitudeAndTemp(pressureMb, altitudeMeters, temperatureCelsius);
		}

		// Density comes from the adjusted total pressure. density stays the raw formula output
		// used by the later formulas, while densityValue is only its form in the chosen density
		// unit.
		float density = AirCalculations.airDensity(pressureTotal, humidity, temperatureCelsius);
		float densityValue = CommonUtils.toKilogramsPerCubicMeter(density, airDensityUnits);
		float densityAltitude = AirCalculations.densityAltitude(density);
		// The formula gives meters; this converts the result to the user's altitude unit, and the
		// meter value is also stored as densityAltitudeMeters.
		float densityAltitudeValue = CommonUtils.convertLength(densityAltitude, "m", altitudeUnits);
		float relativeDensity = AirCalculations.relativeDensity(density);

		float relativeHorsepower = AirCalculations.relativeHorsepower(temperatureCelsius, pressureTotal, humidity);
		float dewpoint = AirCalculations.dewPoint(temperatureCelsius, humidity);
		float dewPointValue = CommonUtils.convertTemperature(dewpoint, temperatureUnits);

		float saturationVaporPressure = AirCalculations.saturationVaporPressure(temperatureCelsius);
		// Actual vapor pressure is the saturation pressure at the dew point, so 20 °C air with a
		// 12 °C dew point gives saturationVaporPressure(12).
		float vaporPressure = AirCalculations.saturationVaporPressure(dewpoint);

		// The names cross over: vaporPressureValue holds the converted saturation pressure and
		// vapourPressureValue the converted actual pressure, and they are stored that way below.
		float vaporPressureValue = CommonUtils.convertPressure(saturationVaporPressure, "mb", pressureUnits);
		float vapourPressureValue = CommonUtils.convertPressure(vaporPressure, "mb", pressureUnits);
		// Virtual temperature in kelvin is T / (1 - 0.378 e / p), shifted back to Celsius. At 20
		// °C with e = 14 mb and p = 1000 mb this is 293.15 / 0.994708 ≈ 294.71 K, about 21.56 °C.
		float virtualTemperature = ((temperatureCelsius + 273.15F) / (1 - (0.378f * vaporPressure) / pressureTotal) - 273.15f);
		float virtualTemperatureValue = CommonUtils.convertTemperature(virtualTemperature, temperatureUnits);
		// Cloud base is 1000 ft per 2.5 degrees of spread between temperature and dew point, added
		// to the site altitude in feet. A 10 degree spread at 500 m gives 4000 + 1640 ≈ 5640 ft
		// before conversion to altitudeUnits.
		float cumulusCloudHeight = CommonUtils.convertLength(((temperatureCelsius - dewpoint) / 2.5F * 1000.0F) + CommonUtils.convertLength(altitudeMeters, "m", "ft"), "ft", altitudeUnits);
		float dryAirPressureValue = pressureTotal - vaporPressure;
		float dryAirPressure = CommonUtils.convertPressure(dryAirPressureValue, "mb", pressureUnits);
		// Oxygen is taken as 20.95 % of the dry-air pressure, so 986 mb of dry air gives about
		// 206.6 mb.
		float oxygenPressureValue = dryAirPressureValue * 0.20950001F;
		float oxygenPressure = CommonUtils.convertPressure(oxygenPressureValue, "mb", pressureUnits);
		// Both shares are of total pressure: with 1000 mb total and 14 mb vapor, dryAir is 98.6
		// and oxygenContent about 20.66.
		this.weather.oxygenContent = (oxygenPressureValue / pressureTotal) * 100;
		this.weather.oxygenPressure = oxygenPressure;
		this.weather.dryAir = (dryAirPressureValue / pressureTotal) * 100;
		this.weather.dryAirPressure = dryAirPressure;
		this.weather.cumulusCloudHeight = cumulusCloudHeight;
		this.weather.virtualTemperature = virtualTemperatureValue;
		this.weather.actualVaporPressure = vapourPressureValue;
		this.weather.saturationVaporPressure = vaporPressureValue;
		this.weather.dewPoint = dewPointValue;
		// density keeps the unconverted formula output, which onResume checks for NaN; airDensity
		// holds the converted display value.
		this.weather.density = density;
		this.weather.airDensity = densityValue;
		this.weather.airDensityUnits = airDensityUnits;
		this.weather.densityAltitudeMeters = densityAltitude;
		this.weather.densityAltitude = densityAltitudeValue;
		this.weather.relativeDensity = relativeDensity;
		this.weather.relativeHorsepower = relativeHorsepower;
		this.weather.altitude = altitude;
		this.weather.altitudeMeters = altitudeMeters;
		this.weather.altitudeUnits = altitudeUnits;
		this.weather.pressure = pressure;
		this.weather.stationPressure = CommonUtils.convertPressure(pressureTotal, "mb", pressureUnits);
		this.weather.stationPressureMb = pressureTotal;
		this.weather.pressureMb = pressureMb;
		this.weather.pressureUnits = pressureUnits;
		this.weather.temperature = temperature;
		this.weather.temperatureCelsius = temperatureCelsius;
		this.weather.temperatureUnits = temperatureUnits;
		this.weather.humidity = humidity;

		// getView is null before onCreateView returns and after the view is destroyed. A
		// NullPointerException here comes after every weather field is already set.
		TextView temperatureHistoryResValue = getView().findViewById(R.id.HistorytemperatureValueAirlab);
		temperatureHistoryResValue.setText(String.valueOf(temperature));
		TextView humidityHistoryResValue = getView().findViewById(R.id.HistoryhumidityValueAirlab);
		humidityHistoryResValue.setText(String.valueOf(humidity));
		TextView pressureHistoryResValue = getView().findViewById(R.id.HistorypressureValueAirlab);
		// One decimal for mmHg, hPa and mb and two for inHg, case ignored; any other unit leaves
		// this view's text as inflated.
		if ("mmHg".equalsIgnoreCase(pressureUnits)) {
			pressureHistoryResValue.setText(PreferenceFormat.formatFloat(1, pressure));
		} else if ("inHg".equalsIgnoreCase(pressureUnits)) {
			pressureHistoryResValue.setText(PreferenceFormat.formatFloat(2, pressure));
		} else if ("hPa".equalsIgnoreCase(pressureUnits)) {
			pressureHistoryResValue.setText(PreferenceFormat.formatFloat(1, pressure));
		} else if ("mb".equalsIgnoreCase(pressureUnits)) {
			pressureHistoryResValue.setText(PreferenceFormat.formatFloat(1, pressure));
		}
		TextView altitudeHistoryResValue = getView().findViewById(R.id.HistoryaltitudeValueAirlab);
		altitudeHistoryResValue.setText(String.valueOf(altitude));


		TextView temperatureHistoryValue = getView().findViewById(R.id.HistorytemperatureAirlab);
		temperatureHistoryValue.setText(this.getString(R.string.weather_temperature_title) + ", " + temperatureUnits);
		TextView humidityHistoryValue = getView().findViewById(R.id.HistoryhumidityAirlab);
		humidityHistoryValue.setText(this.getString(R.string.humidity_title) + ", %");
		TextView pressureHistoryValue = getView().findViewById(R.id.HistorypressureAirlab);
		// Shows the pressure type actually used, including the QNH default when the record held
		// none.
		pressureHistoryValue.setText(this.getString(R.string.weather_pressure_title) + ", " + pressureUnits + " (" + altitudeType + ")");
		TextView altitudeHistoryValue = getView().findViewById(R.id.HistoryaltitudeAirlab);
		altitudeHistoryValue.setText(this.getString(R.string.settings_altitude_title) + ", " + altitudeUnits);


	}
}
