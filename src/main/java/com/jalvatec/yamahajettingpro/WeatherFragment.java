/*
 * Runs the weather-input screen: preferences for temperature, pressure, humidity, altitude and
 * their units, plus a button that fills those values from the device's location. refreshWeather
 * reloads the cached result when the last update is under two minutes old. Otherwise it checks
 * permission, network and location providers, shows a progress dialog, asks the fused location
 * client for a fix and starts LoadWeatherTask. That task waits for the fix, resolves altitude and
 * weather off the main thread, starts GeocodeTask and may register the barometer, and each of
 * these reports through a Message to WeatherHandler. The handler merges each part into the shared
 * weatherData and lowers the matching fetchingWeather, fetchingLocality or usingSensor flag, and
 * displayWeather shows the result popup once all three are down. The temperature-unit,
 * pressure-unit and altitude-type listeners rewrite stored values so they keep their meaning when
 * the setting changes.
 */
package com.jalvatec.yamahajettingpro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;

import app.format.LicenseChecker;
import app.format.PreferenceFormat;
import app.format.WeatherFetcher;
import app.format.WeatherInfo;
import json.JsonParser;
import app.keys.ApiKeys;
import app.results.CloseDialogListener;
import app.results.DialogDismissListener;
import app.results.LocationSettingsListener;
import app.text.StringUtil;
import app.units.CommonUtils;
import app.weather.EngineConfig.AltitudeType;
import app.weather.EngineConfig.WeatherSource;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.location.LocationRequest;
import com.jalvatec.yamahajettingpro.preferences3.NumberPreference;
import com.jalvatec.yamahajettingpro.preferences3.NumberPreferenceDialog;
import com.jalvatec.yamahajettingpro.preferences3.SeekBarHumidityPreference;
import com.jalvatec.yamahajettingpro.preferences3.NumberPreferenceDialog2;
import com.jalvatec.yamahajettingpro.preferences3.TemperatureAwarePreferenceDialog;
import com.jalvatec.yamahajettingpro.util.OpenWeather.CurrentWeatherOpenWeather;
import com.jalvatec.yamahajettingpro.util.elevationapi.CurrentElevationApi;
import com.jalvatec.yamahajettingpro.util.fcc.CurrentWeatherFcc;
import com.jalvatec.yamahajettingpro.util.jawg.CurrentJawg;
import com.jalvatec.yamahajettingpro.util.virtualearth.CurrentVirtualearth;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class WeatherFragment extends PreferenceFragmentCompat implements SensorEventListener {

	/**
	 * Looked up in onCreateView. pressureSensor is null on a device without a barometer.
	 * LoadWeatherTask registers this fragment for it only when sensorPref is true, and
	 * onCreateView forces sensorPref off in that case.
	 */
	public SensorManager sensorManager;
	public Sensor pressureSensor;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment. The
	 * background tasks and onSensorChanged post their results here instead of calling
	 * displayWeather themselves.
	 */
	public final WeatherHandler weatherHandler = new WeatherHandler();
	/**
	 * Shared result built up from several sources. LoadWeatherTask sets it to null at the start,
	 * and the handler may fill it with just a locality name or a raw sensor pressure. The task
	 * later replaces it with a clone of the full service result, and displayWeather shows it only
	 * once isValidWeather passes.
	 */
	public WeatherInfo weatherData = null;
	public Button weatherButton;
	public SharedPreferences preferences = null;
	public ProgressDialog progressDialog = null;
	/**
	 * The three flags each stand for one outstanding part of a fetch: weather, locality and
	 * barometer. LoadWeatherTask raises them, matching handler messages lower them, and
	 * displayWeather does nothing while any is true. onPause, onDestroy and the failure messages
	 * clear all three.
	 */
	public boolean fetchingWeather = false;
	public boolean fetchingLocality = false;
	/**
	 * Guards the result popup. It is set when the popup is shown and cleared by either of its
	 * buttons, so further handler messages in between do not open another one.
	 */
	public boolean resultShown = false;
	public boolean usingSensor = false;
	/**
	 * True while weatherData holds a barometer reading that arrived before any valid service data.
	 * LoadWeatherTask then converts that raw reading with the resolved altitude and uses it in
	 * place of the service pressure.
	 */
	public boolean pendingPressure = false;

	/**
	 * Written on the main thread by LocationRequester or the location callback, and polled from
	 * LoadWeatherTask's background thread, which waits until it is non-null. refreshWeather clears
	 * it before each fetch so an earlier fix does not end the new wait.
	 */
	public Location location;

	/**
	 * Also used by LocationRequester to start updates and by LoadWeatherTask to remove them after
	 * a timeout.
	 */
	public FusedLocationProviderClient locationClient;

	/**
	 * Created lazily by LocationRequester and reused for later refreshes. onPause, onDestroy and
	 * the timeout path in LoadWeatherTask remove it from locationClient.
	 */
	public LocationCallback locationCallback;

	/**
	 * Built once by LocationRequester and reused afterwards, so its priority, intervals and
	 * expiration are set only on the first request.
	 */
	public LocationRequest locationRequest;


	/**
	 * The view returned by super.onCreateView is cast to LinearLayout and gets the weather layout appended.
	 * On a device without a pressure sensor, the sensor preference is removed and turned off.
	 */
	@Override
	public final View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		// The cast requires the preference library's root view to be a LinearLayout. The weather
		// layout with its button is then added as that layout's last child.
		LinearLayout weatherLayout = (LinearLayout) super.onCreateView(pInflater, pContainer, pSavedInstanceState);

		View v = View.inflate(getContext(), R.layout.weather, null);
		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// invoked, and the help and map items would not appear.
		setHasOptionsMenu(true);

		weatherLayout.addView(v);
		// The listeners, refreshWeather and the handler all read and write this field. onResume
		// assigns it again with the same default preferences.
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		weatherButton = v.findViewById(R.id.weather_button);
		weatherButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshWeather();
			}
		});

		// When a barometer exists, the stored sensorPref is left as the user set it;
		// LoadWeatherTask reads it again at the start of every fetch.
		sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		if (pressureSensor == null) {
			// No barometer: remove the sensor preference from its category and refresh the list
			Preference sensorPref = findPreference("sensorPref");
			PreferenceCategory category = (PreferenceCategory) findPreference("category_weather_source");
			category.removePreference(sensorPref);
			// commit writes synchronously, so a fetch started right after sees sensorPref as false
			// and does not register a listener for the missing sensor.
			preferences.edit().putBoolean("sensorPref", false).commit();
		}

		return weatherLayout;
	}


	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.toolbar_weather, menu);
	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Returns false even for handled items, letting normal menu processing continue. Unknown
		// ids start nothing.
		switch (item.getItemId()) {
			case R.id.help:
				startActivity(new Intent(getContext(), HelpActivity.class));
				break;
			case R.id.map:
				startActivity(new Intent(getContext(), CustomLocationWeatherActivity.class));
				break;
		}
		return false;
	}


	/**
	 * Only request code 1 is handled. If either location permission was granted, the refresh is
	 * retried at once. Otherwise the denial dialog is shown, using MainActivity.instance when getActivity()
	 * is null or finishing.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != 1) {
			return;
		}
		// permissions and grantResults are parallel arrays, and the first granted location
		// permission ends the loop with a retry. Example: fine denied and coarse granted still
		// calls refreshWeather, which passes its own check because it needs only one of the two.
		for (int i = 0; i < permissions.length; i++) {
			String permission = permissions[i];
			int grantResult = grantResults[i];
			if ((permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)
					|| permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION))
					&& grantResult == PackageManager.PERMISSION_GRANTED) {
				refreshWeather();
				return;
			}
		}
		Activity lActivity = getActivity();
		if (lActivity == null || lActivity.isFinishing()) {
			lActivity = MainActivity.instance;
			if (lActivity == null || lActivity.isFinishing()) {
				return;
			}
		}
		new AlertDialog.Builder(lActivity)
				.setMessage(R.string.location_permission_denied_main)
				.setPositiveButton(android.R.string.ok, null).create().show();
	}


	@Override
	public final void onResume() {
		super.onResume();

		// All four summaries are rebuilt from storage on each resume. They share one try, so a
		// ParseException stops the rest; for example, an unparseable tempValue leaves the
		// pressure, humidity and altitude summaries as they were.
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		try {
			updateTemperatureSummary(null, false);
			updatePressureSummary(null, false);
			updateHumiditySummary();
			updateAltitudeSummary(false);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		LicenseChecker.getInstance().exitIfUnlicensed();
	}

	@Override
	public final void onPause() {
		// Clearing the three flags lets displayWeather run as soon as the next handler message
		// arrives. A LoadWeatherTask that already started is not cancelled and may still post a
		// message.
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		fetchingWeather = false;
		fetchingLocality = false;
		usingSensor = false;
		if ((getActivity() != null) && !getActivity().isFinishing()) {
			dismissProgressDialog(progressDialog);
		}
		// The client is released only together with a registered callback. When only
		// getLastLocation was used, the client stays set and the next refresh reuses it.
		if ((locationClient != null) && (locationCallback != null)) {
			locationClient.removeLocationUpdates(locationCallback);
			locationClient = null;
		}
		super.onPause();
	}

	/**
	 * Same teardown as onPause.
	 */
	@Override
	public final void onDestroy() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		fetchingWeather = false;
		fetchingLocality = false;
		usingSensor = false;
		if ((getActivity() != null) && !getActivity().isFinishing()) {
			dismissProgressDialog(progressDialog);
		}
		if ((locationClient != null) && (locationCallback != null)) {
			locationClient.removeLocationUpdates(locationCallback);
			locationClient = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String pRootKey) {
		// Preferences must exist before the summary helpers below, because each one finds its
		// preference by key and sets its summary directly.
		setPreferencesFromResource(R.xml.weather, pRootKey);

		// Each summary gets its own try, so one unparseable stored number does not stop the others
		// or the list setup after them. Passing true here also attaches the value listeners.
		try {
			updateTemperatureSummary(null, true);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			updatePressureSummary(null, true);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		updateHumiditySummary();
		try {
			updateAltitudeSummary(true);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Weather source
		Preference weatherSource = findPreference("weatherSourceTypePref");
		// Each ListPreference below is first given the label of its stored value as summary. It
		// then gets a listener that keeps the summary in step and, for some of the lists, resets
		// the cache window or converts stored values when the choice changes.
		ListPreference weatherSourceList = (ListPreference) weatherSource;
		PreferenceFormat.updateSummary(weatherSourceList);
		weatherSource.setOnPreferenceChangeListener(new WeatherSourceListener());
		// Altitude source
		Preference altitudeSource = findPreference("altitudeSourceTypePref");
		ListPreference altitudeSourceList = (ListPreference) altitudeSource;
		PreferenceFormat.updateSummary(altitudeSourceList);
		altitudeSource.setOnPreferenceChangeListener(new AltitudeSourceListener());

		// Temperature unit
		Preference temperature = findPreference("tempPref");
		ListPreference tempList = (ListPreference) temperature;
		PreferenceFormat.updateSummary(tempList);
		temperature.setOnPreferenceChangeListener(new TemperatureUnitListener());
		// Pressure unit
		Preference pressure = findPreference("pressPref");
		ListPreference pressureList = (ListPreference) pressure;
		PreferenceFormat.updateSummary(pressureList);
		pressure.setOnPreferenceChangeListener(new PressureUnitListener());
		// Altitude unit
		Preference altitude = findPreference("altitudePref");
		ListPreference altitudeList = (ListPreference) altitude;
		PreferenceFormat.updateSummary(altitudeList);
		altitude.setOnPreferenceChangeListener(new AltitudeUnitListener());
		// Altitude Type
		Preference altitudeType = findPreference("altitudeTypePref");
		ListPreference altitudeTypeList = (ListPreference) altitudeType;
		// Entry labels come from string resources in the order QNH, QFF, station. ListPreference
		// pairs labels with its entry values by index, so both must keep that order.
		CharSequence[] types = new CharSequence[]{getString(R.string.weather_altitude_type_qnh),
				getString(R.string.weather_altitude_type_qff), getString(R.string.weather_altitude_type_station)};
		altitudeTypeList.setEntries(types);
		altitudeTypeList.setSummary(PreferenceFormat.findEntryLabel(altitudeTypeList, altitudeTypeList.getValue()));
		altitudeType.setOnPreferenceChangeListener(new AltitudeTypeListener());

		// Air Density
		Preference airDensityPref = findPreference("airDensityPref");
		ListPreference airDensity = (ListPreference) airDensityPref;
		PreferenceFormat.updateSummary(airDensity);
		airDensityPref.setOnPreferenceChangeListener(new AirDensityListener());

		// Sensor
		Preference sensor = findPreference("sensorPref");
		// Only resets lastUpdateTime. The sensor choice itself is read at the start of the next
		// fetch.
		sensor.setOnPreferenceChangeListener(new SensorPrefListener());
	}


	@Override
	public final void onDisplayPreferenceDialog(Preference pPref) {
		PreferenceDialogFragmentCompat lDialogFragment = null;

		// Every NumberPreference gets a custom dialog fragment with its key in the arguments.
		// tempValue gets a TemperatureAwarePreferenceDialog, presValue and altitudeValue a
		// NumberPreferenceDialog built with 1 and 0, and any other key a NumberPreferenceDialog2.
		// Other preference types fall back to the library's dialogs.
		if (pPref instanceof NumberPreference) {
			String key = pPref.getKey();
			if (key.equals("tempValue")) {
				lDialogFragment = new TemperatureAwarePreferenceDialog();
				Bundle bundle = new Bundle(1);
				bundle.putString("key", key);
				lDialogFragment.setArguments(bundle);
			} else if (key.equals("presValue")) {
				lDialogFragment = new NumberPreferenceDialog(1);
				Bundle bundle = new Bundle(1);
				bundle.putString("key", key);
				lDialogFragment.setArguments(bundle);
			} else if (key.equals("altitudeValue")) {
				lDialogFragment = new NumberPreferenceDialog(0);
				Bundle bundle = new Bundle(1);
				bundle.putString("key", key);
				lDialogFragment.setArguments(bundle);
			} else {
				lDialogFragment = new NumberPreferenceDialog2();
				Bundle bundle = new Bundle(1);
				bundle.putString("key", key);
				lDialogFragment.setArguments(bundle);
			}
		}

		if (lDialogFragment != null) {
			// The target fragment lets the dialog reach this fragment and find the preference
			// named by its key argument.
			lDialogFragment.setTargetFragment(this, 0);
			lDialogFragment.show(getParentFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");
		} else {
			super.onDisplayPreferenceDialog(pPref);
		}
	}


	/**
	 * value is the temperature unit code; null reads tempPref with default ºC. The stored
	 * tempValue is already in that unit, because TemperatureUnitListener converts it on a unit
	 * change, so the summary only formats it with one decimal. Both known units format the same
	 * way, and any other code leaves the summary unchanged. attachListener is true only from
	 * onCreatePreferences.
	 */
	public final void updateTemperatureSummary(String value, boolean attachListener) throws ParseException {
		if (value == null) {
			FragmentActivity activity = getActivity();
			if ((activity == null) || activity.isFinishing()) {
				return;
			}
			SharedPreferences defaultSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(activity.getApplicationContext());
			value = defaultSharedPreferences.getString("tempPref", "ºC");
		}

		Preference tempPref = (NumberPreference) findPreference("tempValue");
		// The activity is checked again because the branch above is skipped when the caller passes
		// a unit.
		FragmentActivity activity = getActivity();
		if ((activity == null) || activity.isFinishing()) {
			return;
		}
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());
		String temperatureString = defaultSharedPreferences.getString("tempValue", "20.0");

		// Parsing uses PreferenceFormat.decimalFormat, so the stored text must match that format.
		// A failure leaves the summary as it was and reaches the caller as ParseException.
		float temperature = PreferenceFormat.decimalFormat.parse(temperatureString)
				.floatValue();

		// Localized unit
		if ("ºC".equalsIgnoreCase(value)) {
			tempPref.setSummary(PreferenceFormat.formatFloat(1, temperature));
		} else if ("ºF".equalsIgnoreCase(value)) {
			tempPref.setSummary(PreferenceFormat.formatFloat(1, temperature));
		}
		if (attachListener) {
			tempPref.setOnPreferenceChangeListener(new TemperatureValueListener());
		}
	}

	/**
	 * Formats the stored altitudeValue with precision argument 0. Throws ParseException when the
	 * stored text does not parse. Returns early, without changes, when getActivity() is null or finishing.
	 */
	public final void updateAltitudeSummary(boolean attachListener) throws ParseException {
		String[] altitudeUnitsArray = getResources().getStringArray(R.array.altitudeArray);
		String[] altitudeUnitsValues = getResources().getStringArray(R.array.altitudeValues);
		FragmentActivity activity = getActivity();
		if ((activity == null) || activity.isFinishing()) {
			return;
		}
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());
		String valueAltitude = defaultSharedPreferences.getString("altitudePref", "m");

		// Find localized string for the unit
		String unit = "";
		for (int i = 0; i < altitudeUnitsValues.length; i++) {
			if (altitudeUnitsValues[i].equals(valueAltitude)) {
				unit = altitudeUnitsArray[i];
			}
		}

		Preference altitudePref = (NumberPreference) findPreference("altitudeValue");
		SharedPreferences defaultSharedPreferences1 = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());
		// The default "0.0" makes an unset altitude show as 0.
		String pressureString = defaultSharedPreferences1.getString("altitudeValue", "0.0");
		altitudePref.setSummary(PreferenceFormat.formatFloat(0, PreferenceFormat.decimalFormat
				.parse(pressureString)
				.floatValue()));
		if ("m".equalsIgnoreCase(valueAltitude)) {

		} else if ("ft".equalsIgnoreCase(valueAltitude)) {

		}
		if (attachListener) {
			altitudePref.setOnPreferenceChangeListener(new AltitudeValueListener());
		}
	}

	/**
	 * value is the pressure unit code; null reads pressPref with default mb. The stored presValue
	 * is already in that unit. inHg gets two decimals, and mmHg, hPa and mb get one. Example:
	 * "29.92" under inHg is formatted with 2 decimals, "1013.25" under mb with 1. Any other code
	 * leaves the summary unchanged.
	 */
	public final void updatePressureSummary(String value, boolean attachListener) throws ParseException {
		if (value == null) {
			FragmentActivity activity = getActivity();
			if ((activity == null) || activity.isFinishing()) {
				return;
			}
			SharedPreferences defaultSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(activity.getApplicationContext());
			value = defaultSharedPreferences.getString("pressPref", "mb");
		}

		Preference pressPref = (NumberPreference) findPreference("presValue");
		FragmentActivity activity = getActivity();
		if ((activity == null) || activity.isFinishing()) {
			return;
		}
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());
		String pressureString = defaultSharedPreferences.getString("presValue", "1013.0");
		float pressure = PreferenceFormat.decimalFormat.parse(pressureString).floatValue();

		if ("mmHg".equalsIgnoreCase(value)) {
			pressPref.setSummary(PreferenceFormat.formatFloat(1, pressure));
		} else if ("inHg".equalsIgnoreCase(value)) {
			pressPref.setSummary(PreferenceFormat.formatFloat(2, pressure));
		} else if ("hPa".equalsIgnoreCase(value) || "mb".equalsIgnoreCase(value)) {
			pressPref.setSummary(PreferenceFormat.formatFloat(1, pressure));
		}
		if (attachListener) {
			pressPref.setOnPreferenceChangeListener(new PressureValueListener());
		}
	}

	/**
	 * humValue is stored as an int (default 50) rather than as text, so no parsing or
	 * ParseException is involved and the value goes straight to the seek-bar preference.
	 */
	public final void updateHumiditySummary() {
		SeekBarHumidityPreference humidity = (SeekBarHumidityPreference) findPreference("humValue");
		FragmentActivity activity = getActivity();
		if ((activity == null) || activity.isFinishing()) {
			return;
		}
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());
		humidity.updateValue(defaultSharedPreferences.getInt("humValue", 50), true);
	}

	/**
	 * Zeroing lastUpdateTime puts the next refreshWeather far outside its 120 s window, so it
	 * fetches anew instead of showing the cached result. Returning true lets the library save the
	 * new value.
	 */
	public final class SensorPrefListener implements Preference.OnPreferenceChangeListener {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// set the lastUpdateTime to 0 so the new preference will be used at the next update request
			preferences.edit().putLong("lastUpdateTime", 0).commit();
			return true;
		}
	}

	/**
	 * Resets the cache window like SensorPrefListener, and shows the label of the chosen entry
	 * rather than its stored value.
	 */
	public final class WeatherSourceListener implements Preference.OnPreferenceChangeListener {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {

			// set the lastUpdateTime to 0 so the new preference will be used at the next update request
			preferences.edit().putLong("lastUpdateTime", 0).commit();

			// Set summary to be the user-description for the selected value
			preference.setSummary(PreferenceFormat.findEntryLabel((ListPreference) preference, newValue));

			return true;
		}
	}

	/**
	 * Same cache reset and label summary as WeatherSourceListener, for the altitude source that
	 * LoadWeatherTask reads.
	 */
	public final class AltitudeSourceListener implements Preference.OnPreferenceChangeListener {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {

			// set the lastUpdateTime to 0 so the new preference will be used at the next update request
			preferences.edit().putLong("lastUpdateTime", 0).commit();

			// Set summary to be the user-description for the selected value
			preference.setSummary(PreferenceFormat.findEntryLabel((ListPreference) preference, newValue));

			return true;
		}
	}

	/**
	 * Converts the stored tempValue into the newly chosen unit so it keeps describing the same
	 * temperature, then refreshes the summary.
	 */
	public final class TemperatureUnitListener implements Preference.OnPreferenceChangeListener {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {

			preference.setSummary(PreferenceFormat.findEntryLabel((ListPreference) preference, newValue));

			// conversion
			float inputValue = 0;
			try {
				String temperatureString = preferences.getString("tempValue", "20.0");
				inputValue = PreferenceFormat.decimalFormat.parse(temperatureString).floatValue();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// tempPref still holds the old unit here, because the library saves newValue only
			// after this listener returns true.
			String currentUnit = preferences.getString("tempPref", "ºC");
			// Conversion runs only on a real change. With only ºC and ºF, a change to ºC means the
			// value was in ºF. Example: 20.0 stored under ºC and switched to ºF is stored as
			// toFahrenheit(20.0).
			if (!newValue.equals(currentUnit)) {
				if ("ºC".equalsIgnoreCase(newValue.toString())) {
					preferences.edit().putString("tempValue", String.valueOf(CommonUtils
							.toCelsius(inputValue, "ºF"))).commit();
				} else if ("ºF".equalsIgnoreCase(newValue.toString())) {
					preferences.edit().putString("tempValue", String.valueOf(CommonUtils
							.toFahrenheit(inputValue))).commit();
				}
			}

			// Update Temperature summary
			try {
				// The new unit is passed explicitly because storage still holds the old one until
				// this method returns.
				updateTemperatureSummary(newValue.toString(), false);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return true;
		}
	}

	public final class AltitudeUnitListener implements Preference.OnPreferenceChangeListener {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {

			preference.setSummary(PreferenceFormat.findEntryLabel((ListPreference) preference, newValue));

			String currentUnit = preferences.getString("altitudePref", "m");
			if (!newValue.equals(currentUnit)) {

			}

			return true;
		}
	}

	/**
	 * Converts presValue from the stored unit to the chosen one through convertPressure, so
	 * switching units keeps the same pressure. The old unit is read from storage, where the
	 * library has not yet saved newValue.
	 */
	public final class PressureUnitListener implements Preference.OnPreferenceChangeListener {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			preference.setSummary(PreferenceFormat.findEntryLabel((ListPreference) preference, newValue));

			// conversion
			String currentUnit = PreferenceManager.getDefaultSharedPreferences(preference.getContext())
					.getString("pressPref", "mb");
			// If the user selects the same as the current preference, it will do nothing
			// That is safe when converting multiple times
			if (!newValue.equals(currentUnit)) {
				float inputValue = 0;
				try {
					String pressureString = preferences.getString("presValue", "1013.0");
					inputValue = PreferenceFormat.decimalFormat.parse(pressureString).floatValue();
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Each branch converts from the old unit to the new code. Example: 1013.0 under mb
				// switched to inHg stores convertPressure(1013.0, "mb", "inHg") at full float
				// precision, and rounding happens only in the summary. A code outside these four
				// leaves presValue unchanged.
				if ("mb".equalsIgnoreCase(newValue.toString())) {
					preferences.edit().putString("presValue", String.valueOf(CommonUtils
							.convertPressure(inputValue, currentUnit, "mb"))).commit();
				} else if ("hPa".equalsIgnoreCase(newValue.toString())) {
					preferences.edit().putString("presValue", String.valueOf(CommonUtils
							.convertPressure(inputValue, currentUnit, "hPa"))).commit();
				} else if ("inHg".equalsIgnoreCase(newValue.toString())) {
					preferences.edit().putString("presValue", String.valueOf(CommonUtils
							.convertPressure(inputValue, currentUnit, "inHg"))).commit();
				} else if ("mmHg".equalsIgnoreCase(newValue.toString())) {
					preferences.edit().putString("presValue", String.valueOf(CommonUtils
							.convertPressure(inputValue, currentUnit, "mmHg"))).commit();
				}
			}

			// Update Pressure summary
			try {
				// Passes the new unit because pressPref is not yet updated in storage.
				updatePressureSummary(newValue.toString(), false);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return true;
		}
	}


	/**
	 * Receives the last known location. Without one it starts location updates, which
	 * WeatherLocationCallback hands back to fragment.
	 */
	public final class LocationRequester implements OnSuccessListener<Location> {
		/**
		 * WeatherLocationCallback receives this requester and can reach the fragment through this
		 * field.
		 */
		public final WeatherFragment fragment = WeatherFragment.this;

		@Override
		public final void onSuccess(Location foundLocation) {
			if (foundLocation != null) {
				// Setting location ends the polling loop in LoadWeatherTask. The task is already
				// running, because refreshWeather starts it without waiting for this result.
				location = foundLocation;
			} else {
				// No last location: request location updates with high accuracy
				if (locationRequest == null) {
					// The request and callback are created once and reused by later refreshes.
					// Zero intervals ask for fixes as fast as the provider can deliver them.
					locationRequest = LocationRequest.create();
					locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
					locationRequest.setInterval(0L);
					locationRequest.setFastestInterval(0L);
					// 60001 ms lets the updates outlive the 60000 ms that LoadWeatherTask waits
					// before giving up.
					locationRequest.setExpirationDuration(60000 + 1);
				}
				if (locationCallback == null) {
					locationCallback = new WeatherLocationCallback(this);
				}
				// Results come back on the main looper. onPause, onDestroy and the timeout path in
				// LoadWeatherTask remove this callback.
				locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
			}
		}
	}

	/**
	 * Entry point for the weather button and for a granted permission. Depending on the age of the
	 * last result, the permissions, the network and the enabled providers, it shows the cached
	 * result, requests permissions, shows a dialog or starts a fetch.
	 */
	public final void refreshWeather() {

		long lastUpdateTime = preferences.getLong("lastUpdateTime", 0);
		Date currentTime = new Date();
		// Elapsed time is counted in whole seconds, and more than 120 fetches anew. Example:
		// lastUpdateTime 0, never stored or reset by a listener, gives an enormous difference and
		// fetches; a part received 90 s ago falls through to the cached branch below.
		if (((currentTime.getTime() - lastUpdateTime) / 1000) > 120) { // no result for the last 2m
			// Needs at least one of the two location permissions. With neither, both are requested
			// with code 1, and onRequestPermissionsResult calls this method again once either is
			// granted.
			if ((getContext().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process
					.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) && (getContext().checkPermission(
					Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED)) {
				boolean rationale1 = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
				if (rationale1) {
					boolean rationale2 = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
					if (rationale2) {
						requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
						return;
					}
				}
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
				return;
			}
			LocationManager locManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

			// Check if device has internet connection
			ConnectivityManager connect = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no active network, which leads to
			// the same no-internet dialog as a disconnected network.
			NetworkInfo info = connect.getActiveNetworkInfo();
			if ((info != null) && info.isConnectedOrConnecting()) {

				// With both the GPS and network providers off no fix can arrive, so the user gets
				// a dialog instead of a fetch that would time out after 60 s.
				if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
						&& !locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					Activity lActivity = getActivity();
					if (lActivity == null || lActivity.isFinishing()) {
						lActivity = MainActivity.instance;
						if (lActivity == null || lActivity.isFinishing()) {
							return;
						}
					}

					// custom dialog
					final Dialog dialog = new Dialog(lActivity);
					dialog.setContentView(R.layout.checkgps);
					dialog.setTitle(getString(R.string.tabs_gps));
					dialog.setCancelable(false);

					// show it
					dialog.show();
					Button goSettingsButton = dialog.findViewById(R.id.gps_sett_button);
					goSettingsButton.setOnClickListener(new LocationSettingsListener(this, dialog));

					Button exitButton = dialog.findViewById(R.id.gps_cancel_button);
					exitButton.setOnClickListener(new DialogDismissListener(dialog));

				} else {

					// Disable button until time to get value has been reached
					weatherButton.setEnabled(false);
					// The button stays off until displayWeather runs with all flags clear. The
					// failure messages also clear the flags and call displayWeather, which turns
					// it back on.
					weatherButton.setActivated(false);
					weatherButton.setClickable(false);

					Activity lActivity = getActivity();
					if (lActivity == null || lActivity.isFinishing()) {
						lActivity = MainActivity.instance;
						if (lActivity == null || lActivity.isFinishing()) {
							return;
						}
					}
					// The bar's maximum of 3 matches the last step number LoadWeatherTask
					// publishes, so step 3 fills it.
					progressDialog = new ProgressDialog(lActivity);
					progressDialog.setTitle(getString(R.string.weather_weatherButton));
					progressDialog.setMessage(getActivity().getBaseContext().getString(R.string.gps_findingData_step0));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setIndeterminate(false);
					progressDialog.setMax(3);
					progressDialog.setCancelable(false);
					progressDialog.show();

					// Cleared before the lookups start, so LoadWeatherTask waits for a fix from
					// this refresh.
					location = null;
					// The client is kept across refreshes and is only dropped by onPause or onDestroy.
					if (locationClient == null) {
						locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
					}

					// Request the last known location

					OnSuccessListener<Location> locationSuccessListener = new LocationRequester();
					// Bound to the activity, so the listener is dropped if the activity stops
					// before the task completes.
					locationClient.getLastLocation()
							.addOnSuccessListener(getActivity(), locationSuccessListener);

					FragmentActivity fragmentActivity = getActivity();
					if (fragmentActivity == null || fragmentActivity.isFinishing()) {
						return;
					}
					// Started without waiting for getLastLocation, since the task polls location
					// itself. It gets the application context for its progress strings.
					new LoadWeatherTask(preferences, fragmentActivity.getApplicationContext()).execute();

				}
			} else { // no internet
				Activity lActivity = getActivity();
				if (lActivity == null || lActivity.isFinishing()) {
					lActivity = MainActivity.instance;
					if (lActivity == null || lActivity.isFinishing()) {
						return;
					}
				}

				final Dialog dialog = new Dialog(lActivity);
				dialog.setContentView(R.layout.nointernet_dialog);
				dialog.setCancelable(true);
				dialog.show();

				TextView nointernet = dialog.findViewById(R.id.nointernet_view);
				nointernet.setText(getString(R.string.gps_error_nointernet));

				Button okButton = dialog.findViewById(R.id.nointernet_button);
				okButton.setOnClickListener(new CloseDialogListener(dialog));
			}
		} else {
			// use the cached weather data
			weatherData = new WeatherInfo();
			// Reloads the values cached by the last displayWeather(true). The locality name also
			// becomes stationName, so isValidWeather passes and the popup opens. displayWeather
			// gets false, so the cache is not rewritten.
			String locationNameTempValue = preferences.getString("locationNameTempValue", "Unknown location");
			float humTempValue = (float) preferences.getInt("humTempValue", 50);
			// Float.valueOf reads the plain format that String.valueOf wrote, not decimalFormat. A
			// malformed entry would throw NumberFormatException from here.
			float presTempValue = Float.valueOf(preferences.getString("presTempValue", "1013.0"));
			float altitudeTempValue = Float.valueOf(preferences.getString("altitudeTempValue", "0.0"));
			float tempTempValue = Float.valueOf(preferences.getString("tempTempValue", "20.0"));

			// load latest cached data
			weatherData.note = locationNameTempValue;
			weatherData.stationName = locationNameTempValue;
			weatherData.humidity = humTempValue;
			weatherData.pressure = presTempValue;
			weatherData.altitude = altitudeTempValue;
			weatherData.temperature = tempTempValue;

			displayWeather(false);
		}
	}


	/**
	 * Reverse-geocodes one coordinate pair and posts message 8542 whether or not an address was
	 * found. The message carries localityName only when an address was found.
	 */
	public final class GeocodeTask extends AsyncTask<Void, Void, Void> {
		public final double latitude;
		public final double longitude;

		public GeocodeTask(double pLatitude, double pLongitude) {
			latitude = pLatitude;
			longitude = pLongitude;
		}

		@Override
		public final Void doInBackground(Void... params) {

			List<Address> addresses = null;
			long reverseGeocodeStart = System.currentTimeMillis();

			// Retrieve name of locality
			Message result = Message.obtain();
			result.what = 8542;
			Bundle data = new Bundle();
			try {
				// Needs a live activity for the Geocoder's context. Without one, addresses stays
				// null and the message goes out with an empty bundle, which the handler treats as
				// no name.
				FragmentActivity activity = WeatherFragment.this.getActivity();
				if ((activity != null) && !activity.isFinishing()) {
					Context context = activity.getApplicationContext();
					Geocoder gcd = new Geocoder(context, Locale.getDefault());
					addresses = gcd.getFromLocation(latitude, longitude, 1);
				}
			} catch (Exception ex) {
				// no locality available
			}

			if (addresses != null) {
				if (addresses.size() > 0) {
					Address address = addresses.get(0);
					// The country name replaces a null or empty locality, so a country-level name
					// is used when the address gives no town.
					String submenu = address.getLocality();
					if ((submenu == null) || (submenu.length() == 0)) {
						submenu = address.getCountryName();
					}
					data.putString("localityName", submenu);
					HashMap<String, String> event = new HashMap<>();
					event.put("DURATION", String.valueOf(System.currentTimeMillis() - reverseGeocodeStart));
					CommonUtils.reportEvent(event, WeatherFragment.this.preferences);
				} else {
					HashMap<String, String> event = new HashMap<>();
					event.put("DURATION", String.valueOf(System.currentTimeMillis() - reverseGeocodeStart));
					CommonUtils.reportEvent(event, WeatherFragment.this.preferences);
				}
			} else {
				HashMap<String, String> event = new HashMap<>();
				event.put("DURATION", String.valueOf(System.currentTimeMillis() - reverseGeocodeStart));
				CommonUtils.reportEvent(event, WeatherFragment.this.preferences);
			}

			result.setData(data);
			// Sent in every outcome, because only this message clears fetchingLocality.
			weatherHandler.sendMessage(result);

			return (Void) null;
		}
	}

	/**
	 * Does the whole fetch off the main thread. It waits for a location fix, fills in altitude
	 * when needed, starts GeocodeTask, tries the weather sources in the order set by
	 * weatherSourceTypePref and adjusts the pressure to the altitude type. It then posts one
	 * message whose code starts as 8541 and becomes 8543 when no fix arrives or 8544 when a lookup
	 * fails.
	 */
	public final class LoadWeatherTask extends AsyncTask<Void, Integer, Void> {
		public WeatherSource weatherSource = null;
		public final SharedPreferences prefs;
		public final Context context;

		public LoadWeatherTask(SharedPreferences pPrefs, Context pContext) {
			prefs = pPrefs;
			context = pContext;
			// valueOf throws IllegalArgumentException for a stored name that is not a
			// WeatherSource constant. The default is AUTO.
			weatherSource = WeatherSource.valueOf(prefs.getString("weatherSourceTypePref", "AUTO"));
		}

		@Override
		public final void onProgressUpdate(Integer... output) {
			// Progress is dropped once the activity is gone or finishing, so the dialog is not
			// touched for a window that no longer exists.
			if ((WeatherFragment.this == null) || (WeatherFragment.this.getActivity() == null) || WeatherFragment.this
					.getActivity()
					.isFinishing()) {
				return;
			}
			// output[0] is the step, from 0 to 3. It sets the bar position out of 3 and picks the
			// matching step text.
			progressDialog.setProgress(output[0]);
			switch (output[0]) {
				case 0:
					progressDialog.setMessage(context.getString(R.string.gps_findingData_step0));
					break;
				case 1:
					progressDialog.setMessage(context.getString(R.string.gps_findingData_step1));
					break;
				case 2:
					progressDialog.setMessage(context.getString(R.string.gps_findingData_step2));
					break;
				case 3:
					progressDialog.setMessage(context.getString(R.string.gps_findingData_step3));
					break;
			}
			progressDialog.show();

		}

		@Override
		public final Void doInBackground(Void... params) {
			// Only the 8541 or 8542 handler messages or a failure code clear these, so
			// displayWeather waits for both the weather result and the geocode result.
			fetchingWeather = true;
			fetchingLocality = true;

			/**
			 * Show Status
			 */
			publishProgress(1);

			// Clears the results of an earlier fetch so they cannot mix into this one. Handler
			// messages may refill weatherData while the task runs.
			weatherData = null;
			pendingPressure = false;
			// With sensorPref on, usingSensor makes displayWeather also wait for onSensorChanged,
			// which unregisters after the first reading.
			if (preferences.getBoolean("sensorPref", false)) {
				usingSensor = true;
				// Use barometer as well
				sensorManager.registerListener(WeatherFragment.this, pressureSensor, SensorManager.SENSOR_DELAY_UI);
			} else {
				usingSensor = false;
			}

			Message result = Message.obtain();
			result.what = 8541;

			// Wait up to 60 s for a location fix
			long gpsFixInitStart = System.currentTimeMillis();
			long currentDuration = 0;
			// Polls every 500 ms for up to 60 s. Example: a fix after 3.2 s ends the loop at the
			// next check with currentDuration near 3000. If location is already set, the loop is
			// skipped and currentDuration stays 0.
			while (location == null) {
				currentDuration = System.currentTimeMillis() - gpsFixInitStart;
				if (currentDuration > 60000) {
					break;
				}
				try {
					Thread.sleep(500);
				} catch (Throwable th) {
				}
			}

			// Only a timed-out wait leaves currentDuration above 60000. Pending location updates
			// are removed so they stop along with the task.
			if (currentDuration > 60000) {
				HashMap<String, String> event = new HashMap<>();
				event.put("DURATION", String.valueOf(currentDuration));
				CommonUtils.reportEvent(event, prefs);
				result.what = 8543;
				if ((locationClient != null) && (locationCallback != null)) {
					locationClient.removeLocationUpdates(locationCallback);
				}
			} else if (location != null) {

				// found a location
				String altitude_source = prefs.getString("altitudeSourceTypePref", "AUTO");

				// Elevation is looked up when the source is INTERNET, or when the fix has no
				// altitude and the source is not GPS, as with AUTO. With GPS chosen and no
				// altitude, 0 is used below.
				if (altitude_source.equals("INTERNET") || (!location.hasAltitude() && !altitude_source
						.equals("GPS"))) {

					WeatherInfo wtmp = null;
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();

					// Try first with Microsoft Virtual Earth
					try {
						// The lookups run in turn, each only after the previous one returned null,
						// and the first altitude found is written into location. If none answers,
						// the code becomes 8544, but the weather lookup still runs.
						if ((wtmp = fetchVirtualEarthElevation(WeatherFragment.this, latitude, longitude)) != null) {
							location.setAltitude(wtmp.altitude);
						} else {
							if ((wtmp = fetchVirtualEarthElevation(WeatherFragment.this, latitude, longitude)) != null) {
								location.setAltitude(wtmp.altitude);
							} else if ((wtmp = fetchJawgElevation(WeatherFragment.this, latitude, longitude)) != null) {
								location.setAltitude(wtmp.altitude);
							} else if ((wtmp = fetchElevationApi(WeatherFragment.this, latitude, longitude)) != null) {
								location.setAltitude(wtmp.altitude);
							} else {
								HashMap<String, String> event = new HashMap<>();
								event.put("DURATION", String.valueOf(System.currentTimeMillis()));
								event.put("LATITUDE", String.valueOf(latitude));
								event.put("LONGITUDE", String.valueOf(longitude));
								CommonUtils.reportEvent(event, WeatherFragment.this.preferences);
								result.what = 8544;
							}
						}
					} catch (Throwable thr) {
						// An exception from any lookup is reported and handled like all lookups
						// failing.
						HashMap<String, String> event = new HashMap<>();
						event.put("DURATION", String.valueOf(System.currentTimeMillis()));
						event.put("LATITUDE", String.valueOf(latitude));
						event.put("LONGITUDE", String.valueOf(longitude));
						CommonUtils.reportError(thr, event, WeatherFragment.this.preferences);
						result.what = 8544;
					}

				}

				/**
				 * Show Status
				 */
				publishProgress(2);

				// Altitude falls back to 0 when neither the fix nor a lookup gave one.
				double altitude = (location.hasAltitude()) ? location.getAltitude() : 0;
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				long fetchWeatherStart = 0;
				// Reports the fix wait time and position before the weather requests start.
				HashMap<String, String> event = new HashMap<>();
				event.put("DURATION", String.valueOf(currentDuration));
				event.put("LATITUDE", String.valueOf(latitude));
				event.put("LONGITUDE", String.valueOf(longitude));
				event.put("ALTITUDE", String.valueOf(altitude));
				CommonUtils.reportEvent(event, prefs);
				try {
					// Get Locality
					GeocodeTask geocodeThread = new GeocodeTask(latitude, longitude);
					// GeocodeTask reports the place name through its own 8542 message. The handler
					// merges it into weatherData whether it arrives before or after this task's
					// result.
					geocodeThread.execute();

					fetchWeatherStart = System.currentTimeMillis();
					WeatherInfo weatherTmp = null;
					// Each choice tries its own source first, then the other two in a fixed order,
					// and stops at the first result that passes isValidWeather. Example: AMAZON
					// tries AMAZON, then OPEN_WEATHER_MAP, then MET. A source value not handled
					// here leaves weatherTmp null and leads to 8544. fetchWeatherStart is reset
					// before each fallback, so its reported duration covers that request.
					if ((weatherSource == WeatherSource.AUTO) || (weatherSource == WeatherSource.OPEN_WEATHER_MAP)) {
						weatherTmp = fetchWeather(WeatherFragment.this, WeatherSource.OPEN_WEATHER_MAP, latitude, longitude, fetchWeatherStart);
						if (!isValidWeather(weatherTmp)) {
							fetchWeatherStart = System.currentTimeMillis();
							weatherTmp = fetchWeather(WeatherFragment.this, WeatherSource.AMAZON, latitude, longitude, fetchWeatherStart);
						}
						if (!isValidWeather(weatherTmp)) {
							fetchWeatherStart = System.currentTimeMillis();
							weatherTmp = fetchWeather(WeatherFragment.this, WeatherSource.MET, latitude, longitude, fetchWeatherStart);
						}
					} else if (weatherSource == WeatherSource.AMAZON) {
						weatherTmp = fetchWeather(WeatherFragment.this, WeatherSource.AMAZON, latitude, longitude, fetchWeatherStart);
						if (!isValidWeather(weatherTmp)) {
							fetchWeatherStart = System.currentTimeMillis();
							weatherTmp = fetchWeather(WeatherFragment.this, WeatherSource.OPEN_WEATHER_MAP, latitude, longitude, fetchWeatherStart);
						}
						if (!isValidWeather(weatherTmp)) {
							fetchWeatherStart = System.currentTimeMillis();
							weatherTmp = fetchWeather(WeatherFragment.this, WeatherSource.MET, latitude, longitude, fetchWeatherStart);
						}
					} else if (weatherSource == WeatherSource.MET) {
						weatherTmp = fetchWeather(WeatherFragment.this, WeatherSource.MET, latitude, longitude, fetchWeatherStart);
						if (!isValidWeather(weatherTmp)) {
							fetchWeatherStart = System.currentTimeMillis();
							weatherTmp = fetchWeather(WeatherFragment.this, WeatherSource.OPEN_WEATHER_MAP, latitude, longitude, fetchWeatherStart);
						}
						if (!isValidWeather(weatherTmp)) {
							fetchWeatherStart = System.currentTimeMillis();
							weatherTmp = fetchWeather(WeatherFragment.this, WeatherSource.AMAZON, latitude, longitude, fetchWeatherStart);
						}
					}
					// publishProgress(3) fills the bar only when a source gave valid data.
					if (isValidWeather(weatherTmp)) {

						/**
						 * Show Status
						 */
						publishProgress(3);

						// Add location info to weather
						weatherTmp.latitude = latitude;
						// The fix's coordinates and the altitude resolved above replace whatever
						// the source supplied.
						weatherTmp.longitude = longitude;
						weatherTmp.altitude = altitude;

						// Adjust the reported pressure to the selected altitude type
						AltitudeType altitudeType = AltitudeType.valueOf(prefs.getString("altitudeTypePref", AltitudeType.QNH.name()));
						// Service pressure is kept for QNH. STATION turns it into pressure at the
						// site altitude, and QFF does that and then reduces it to sea level with
						// the reported temperature. Example: for STATION at 500 m, p becomes
						// pressureAtAltitude(p, 500). valueOf throws for a stored name that is not
						// an AltitudeType.
						if (altitudeType == AltitudeType.QNH) {
							// QNH keeps the reported pressure
						} else if (altitudeType == AltitudeType.STATION) {
							weatherTmp.pressure = CommonUtils.pressureAtAltitude(weatherTmp.pressure, (float) weatherTmp.altitude);
						} else { // QFF
							weatherTmp.pressure = CommonUtils.seaLevelPressure(CommonUtils.pressureAtAltitude(weatherTmp.pressure, (float) weatherTmp.altitude), (float) weatherTmp.altitude, weatherTmp.temperature);
						}
						// Allow the barometer pressure
						WeatherInfo currentWeatherData = weatherData;
						// weatherData may already hold a geocoded name or a barometer reading that
						// the handler posted meanwhile. Both are carried into the new result
						// before it replaces weatherData.
						if (currentWeatherData != null) {
							// keep the locality name already received
							if ((currentWeatherData.note != null) && (currentWeatherData.note.length() > 0)) {
								weatherTmp.note = weatherData.note;
							}
							// pressure reported by the sensor before the altitude was known
							if (pendingPressure) {
								// A pending reading is raw station pressure, so QNH and QFF reduce
								// it with the now-known altitude and STATION keeps it. Example:
								// 950 hPa at 500 m becomes seaLevelPressureAtAltitude(950, 500)
								// under QNH.
								if (altitudeType == AltitudeType.QNH) {
									weatherTmp.pressure = CommonUtils.seaLevelPressureAtAltitude(weatherData.pressure, (float) weatherTmp.altitude);
								} else if (altitudeType == AltitudeType.QFF) {
									weatherTmp.pressure = CommonUtils.seaLevelPressure(weatherData.pressure, (float) weatherTmp.altitude, weatherTmp.temperature);
								} else { // STATION
									weatherTmp.pressure = weatherData.pressure;
								}
								pendingPressure = false;
							}
						}
						// A clone, not weatherTmp itself, becomes the shared weatherData that the
						// handler and displayWeather read.
						weatherData = weatherTmp.clone();

						long fetchWeatherDuration = System.currentTimeMillis() - fetchWeatherStart;
						event = new HashMap<>();
						event.put("DURATION", String.valueOf(fetchWeatherDuration));
						event.put("LATITUDE", String.valueOf(latitude));
						event.put("LONGITUDE", String.valueOf(longitude));
						event.put("ALTITUDE", String.valueOf(altitude));
						event.put("RESULT", String.valueOf(weatherTmp.toString()));
						CommonUtils.reportEvent(event, prefs);
					} else {
						result.what = 8544;
					}
				} catch (Throwable thr) {
					// Any throwable from the geocode start, the sources or the pressure
					// conversions ends with 8544 after the error is reported.
					long fetchWeatherDuration = System.currentTimeMillis() - fetchWeatherStart;
					event = new HashMap<>();
					event.put("DURATION", String.valueOf(fetchWeatherDuration));
					event.put("LATITUDE", String.valueOf(latitude));
					event.put("LONGITUDE", String.valueOf(longitude));
					event.put("ALTITUDE", String.valueOf(altitude));
					CommonUtils.reportError(thr, event, prefs);
					result.what = 8544;
				}

			}

			// One message per run. With 8541 the handler clears fetchingWeather and stamps
			// lastUpdateTime; with 8543 or 8544 it clears every flag and shows an error.
			weatherHandler.sendMessage(result);
			return (Void) null;
		}

		@Override
		public final void onPostExecute(Void result) {

		}
	}

	/**
	 * Queries one source synchronously on the caller's thread. It returns the source's data, or
	 * null when the source has no result or throws, and errors are reported through CommonUtils.
	 * The method is static and uses the fragment only for its preferences.
	 */
	public static WeatherInfo fetchWeather(WeatherFragment context, WeatherSource weatherSource, double latitude, double longitude, long fetchWeatherStart) {
		WeatherInfo weatherTmp = null;
		try {
			String target = "";
			if (weatherSource == WeatherSource.OPEN_WEATHER_MAP) {

				Random rnd = new Random();
				// One of the first six ApiKeys.appIds is picked at random on each call, since
				// nextInt(6) returns 0 to 5.
				String APPID = ApiKeys.appIds[rnd.nextInt(6)];

				// Coordinates are sent with two decimals, a grid of 0.01 degrees, about 1.1 km in
				// latitude. units=metric makes the service return the temperature in degrees
				// Celsius.
				String latitudeValue = PreferenceFormat.formatFloat(2, ((float) latitude));
				String longitudeValue = PreferenceFormat.formatFloat(2, ((float) longitude));
				String url = "https://api.openweathermap.org/data/2.5/weather?lat=[LATITUDE]&lon=[LONGITUDE]&APPID=[APPID]&units=metric";
				url = url.replace("[LATITUDE]", latitudeValue);
				url = url.replace("[LONGITUDE]", longitudeValue);
				url = url.replace("[APPID]", APPID);
				url = StringUtil.sanitize(url);

				CurrentWeatherOpenWeather result = null;
				JsonParser jsonParser = new JsonParser();
				result = jsonParser.parse(CurrentWeatherOpenWeather.class, url);
				if (result != null) {
					weatherTmp = new WeatherInfo();
					//noinspection ConstantConditions
					weatherTmp.note = weatherTmp.stationName = result.name;
					weatherTmp.humidity = result.main.getHumidity();
					weatherTmp.temperature = result.main.getTemp();
					weatherTmp.pressure = result.main.getPressure();
				}

				target = "GPS.WeatherService.OPEN_WEATHER_MAP";
			} else if (weatherSource == WeatherSource.MET) {

				target = "GPS.WeatherService.MET";
				String latitudeValue = PreferenceFormat.formatFloat(2, ((float) latitude));
				String longitudeValue = PreferenceFormat.formatFloat(2, ((float) longitude));
				String url = "https://fcc-weather-api.glitch.me/api/current?lat=[LATITUDE]&lon=[LONGITUDE]";
				url = url.replace("[LATITUDE]", latitudeValue);
				url = url.replace("[LONGITUDE]", longitudeValue);
				url = StringUtil.sanitize(url);

				CurrentWeatherFcc result = null;
				JsonParser jsonParser = new JsonParser();
				result = jsonParser.parse(CurrentWeatherFcc.class, url);
				// A MET result is accepted only when its coordinates, rounded to two decimals,
				// give the same strings as the request; otherwise null is returned.
				if ((result != null) && latitudeValue.equals(PreferenceFormat.formatFloat(2, result.coord.getLat())) && longitudeValue
						.equals(PreferenceFormat.formatFloat(2, result.coord.getLon()))) {
					weatherTmp = new WeatherInfo();
					//noinspection ConstantConditions
					weatherTmp.note = weatherTmp.stationName = result.name;
					weatherTmp.humidity = result.main.getHumidity();
					weatherTmp.temperature = result.main.getTemp();
					weatherTmp.pressure = result.main.getPressure();
				}
			} else if (weatherSource == WeatherSource.AMAZON) {

				// This source takes full-precision coordinates and leaves fetching and parsing to
				// WeatherFetcher.
				target = "GPS.WeatherService.AMAZON";
				String url = "https://weather-service.example/services/weather/iservice.php?lat=[LATITUDE]&long=[LONGITUDE]";
				url = url.replace("[LATITUDE]", String.valueOf(latitude));
				url = url.replace("[LONGITUDE]", String.valueOf(longitude));

				WeatherFetcher wf = new WeatherFetcher(context.preferences, url);
				weatherTmp = wf.fetchWeather();
			}
			// An event with duration and position is reported for every source, whether or not a
			// result came back.
			long fetchWeatherDuration = System.currentTimeMillis() - fetchWeatherStart;
			HashMap<String, String> event = new HashMap<>();
			event.put("DURATION", String.valueOf(fetchWeatherDuration));
			event.put("LATITUDE", String.valueOf(latitude));
			event.put("LONGITUDE", String.valueOf(longitude));
			target.concat((isValidWeather(weatherTmp)) ? ".OK" : ".NO");
			CommonUtils.reportEvent(event, context.preferences);
		} catch (Throwable thr) {
			long fetchWeatherDuration = System.currentTimeMillis() - fetchWeatherStart;
			HashMap<String, String> event = new HashMap<>();
			event.put("DURATION", String.valueOf(fetchWeatherDuration));
			event.put("LATITUDE", String.valueOf(latitude));
			event.put("LONGITUDE", String.valueOf(longitude));
			CommonUtils.reportError(thr, event, context.preferences);
		}
		return weatherTmp;
	}

	/**
	 * Returns a WeatherInfo with only altitude set, taken from the first elevation of the first
	 * resource of the first resource set. An empty level at any of these gives null. Coordinates
	 * use two decimals, and any throwable is reported and also gives null.
	 */
	public static WeatherInfo fetchVirtualEarthElevation(WeatherFragment context, double latitude, double longitude) {
		WeatherInfo weatherTmp = null;
		try {
			String latitudeValue = PreferenceFormat.formatFloat(2, ((float) latitude));
			String longitudeValue = PreferenceFormat.formatFloat(2, ((float) longitude));
			String url = "https://dev.virtualearth.net/REST/v1/Elevation/List?points=[LATITUDE],[LONGITUDE]&key=YOUR_BING_MAPS_KEY";
			url = url.replace("[LATITUDE]", latitudeValue);
			url = url.replace("[LONGITUDE]", longitudeValue);
			url = StringUtil.sanitize(url);

			CurrentVirtualearth result = null;
			JsonParser jsonParser = new JsonParser();
			result = jsonParser.parse(CurrentVirtualearth.class, url);
			if ((result != null) && (result.resourceSets.length > 0) && (result.resourceSets[0].resources.length > 0) && (result.resourceSets[0].resources[0].elevations.length > 0)) {
				weatherTmp = new WeatherInfo();
				weatherTmp.altitude = result.resourceSets[0].resources[0].elevations[0].floatValue();
				HashMap<String, String> event = new HashMap<>();
				event.put("DURATION", String.valueOf(System.currentTimeMillis()));
				event.put("LATITUDE", String.valueOf(latitude));
				event.put("LONGITUDE", String.valueOf(longitude));
				CommonUtils.reportEvent(event, context.preferences);
			} else {
				HashMap<String, String> event = new HashMap<>();
				event.put("DURATION", String.valueOf(System.currentTimeMillis()));
				event.put("LATITUDE", String.valueOf(latitude));
				event.put("LONGITUDE", String.valueOf(longitude));
				CommonUtils.reportEvent(event, context.preferences);
			}

		} catch (Throwable thr) {
			HashMap<String, String> event = new HashMap<>();
			event.put("DURATION", String.valueOf(System.currentTimeMillis()));
			event.put("LATITUDE", String.valueOf(latitude));
			event.put("LONGITUDE", String.valueOf(longitude));
			CommonUtils.reportError(thr, event, context.preferences);
		}
		return weatherTmp;
	}

	/**
	 * Same contract for a response that is a JSON array: the first element's elevation is used,
	 * and an empty array gives null.
	 */
	public static WeatherInfo fetchJawgElevation(WeatherFragment context, double latitude, double longitude) {
		WeatherInfo weatherTmp = null;
		try {
			String latitudeValue = PreferenceFormat.formatFloat(2, ((float) latitude));
			String longitudeValue = PreferenceFormat.formatFloat(2, ((float) longitude));
			String url = "https://api.jawg.io/elevations?locations=[LATITUDE],[LONGITUDE]&access-token=YOUR_JAWG_ACCESS_TOKEN";
			url = url.replace("[LATITUDE]", latitudeValue);
			url = url.replace("[LONGITUDE]", longitudeValue);
			url = StringUtil.sanitize(url);

			CurrentJawg[] result = null;
			JsonParser jsonParser = new JsonParser();
			result = jsonParser.parse(CurrentJawg[].class, url);
			if ((result != null) && (result.length > 0)) {
				weatherTmp = new WeatherInfo();
				weatherTmp.altitude = result[0].elevation.floatValue();
				HashMap<String, String> event = new HashMap<>();
				event.put("DURATION", String.valueOf(System.currentTimeMillis()));
				event.put("LATITUDE", String.valueOf(latitude));
				event.put("LONGITUDE", String.valueOf(longitude));
				CommonUtils.reportEvent(event, context.preferences);
			} else {
				HashMap<String, String> event = new HashMap<>();
				event.put("DURATION", String.valueOf(System.currentTimeMillis()));
				event.put("LATITUDE", String.valueOf(latitude));
				event.put("LONGITUDE", String.valueOf(longitude));
				CommonUtils.reportEvent(event, context.preferences);
			}

		} catch (Throwable thr) {
			HashMap<String, String> event = new HashMap<>();
			event.put("DURATION", String.valueOf(System.currentTimeMillis()));
			event.put("LATITUDE", String.valueOf(latitude));
			event.put("LONGITUDE", String.valueOf(longitude));
			CommonUtils.reportError(thr, event, context.preferences);
		}
		return weatherTmp;
	}

	/**
	 * Same contract again. The points parameter wraps the pair in parentheses, and the first entry
	 * of elevations is used.
	 */
	public static WeatherInfo fetchElevationApi(WeatherFragment context, double latitude, double longitude) {
		WeatherInfo weatherTmp = null;
		try {
			String latitudeValue = PreferenceFormat.formatFloat(2, ((float) latitude));
			String longitudeValue = PreferenceFormat.formatFloat(2, ((float) longitude));
			String url = "https://elevation-api.io/api/elevation?points=([LATITUDE],[LONGITUDE])&key=YOUR_ELEVATION_API_KEY";
			url = url.replace("[LATITUDE]", latitudeValue);
			url = url.replace("[LONGITUDE]", longitudeValue);
			url = StringUtil.sanitize(url);

			CurrentElevationApi result = null;
			JsonParser jsonParser = new JsonParser();
			result = jsonParser.parse(CurrentElevationApi.class, url);
			if ((result != null) && (result.elevations.length > 0)) {
				weatherTmp = new WeatherInfo();
				weatherTmp.altitude = result.elevations[0].elevation.floatValue();
				HashMap<String, String> event = new HashMap<>();
				event.put("DURATION", String.valueOf(System.currentTimeMillis()));
				event.put("LATITUDE", String.valueOf(latitude));
				event.put("LONGITUDE", String.valueOf(longitude));
				CommonUtils.reportEvent(event, context.preferences);
			} else {
				HashMap<String, String> event = new HashMap<>();
				event.put("DURATION", String.valueOf(System.currentTimeMillis()));
				event.put("LATITUDE", String.valueOf(latitude));
				event.put("LONGITUDE", String.valueOf(longitude));
				CommonUtils.reportEvent(event, context.preferences);
			}

		} catch (Throwable thr) {
			HashMap<String, String> event = new HashMap<>();
			event.put("DURATION", String.valueOf(System.currentTimeMillis()));
			event.put("LATITUDE", String.valueOf(latitude));
			event.put("LONGITUDE", String.valueOf(longitude));
			CommonUtils.reportError(thr, event, context.preferences);
		}
		return weatherTmp;
	}

	/**
	 * The same string resource is used as both title and body. When getActivity() is gone,
	 * MainActivity.instance is used; with neither, nothing is shown.
	 */
	public final void showErrorDialog(int pView) {
		Activity lActivity = getActivity();
		if (lActivity == null || lActivity.isFinishing()) {
			lActivity = MainActivity.instance;
			if (lActivity == null || lActivity.isFinishing()) {
				return;
			}
		}

		// custom dialog
		final Dialog dialog = new Dialog(lActivity);
		dialog.setContentView(R.layout.nointernet_dialog);
		dialog.setTitle(lActivity.getString(pView));
		dialog.setCancelable(true);

		// show it
		dialog.show();

		TextView nointernet = dialog.findViewById(R.id.nointernet_view);
		nointernet.setText(pView);

		Button yes_internet = dialog.findViewById(R.id.nointernet_button);
		// The dismiss listener changes no state; the handler has already cleared the flags before
		// this dialog is shown.
		yes_internet.setOnClickListener(new WeatherFragmentDismissListener(dialog));

	}


	/**
	 * Does nothing until locality, weather and sensor flags are all clear. It then re-enables the
	 * button, even when there is no valid data to show. resultShown blocks a second popup until
	 * one of its buttons is pressed. The cache is written only when pOverwriteWeatherData is true,
	 * in mb, metres and ºC, with altitude rounded to whole metres.
	 */
	public final void displayWeather(boolean pOverwriteWeatherData) {
		// Every handled handler message calls this, so the popup follows the last part to arrive.
		// Example: with weather and locality in but the barometer still pending, usingSensor stays
		// true and nothing happens yet.
		if (!fetchingLocality && !fetchingWeather && !usingSensor) {
			weatherButton.setEnabled(true);
			weatherButton.setActivated(true);
			weatherButton.setClickable(true);
			weatherButton.setVisibility(View.VISIBLE);

			// If cancelled
			if (weatherData == null) {
				return;
			}
			if (!isValidWeather(weatherData)) {
				return;
			}

			fetchingWeather = false;
			fetchingLocality = false;
			usingSensor = false;

			if (resultShown) {
				return;
			}

			// Cache the weather data in preferences
			if (pOverwriteWeatherData && weatherData != null) {
				// These are the values as the sources return them, independent of the display
				// units, so refreshWeather can rebuild them without converting.
				if (weatherData.humidity != null) {
					preferences.edit().putInt("humTempValue", (weatherData.humidity.intValue()))
							.commit();
				}
				if (weatherData.note != null) {
					preferences.edit().putString("locationNameTempValue", weatherData.note).commit();
				}
				if (weatherData.pressure != null) {
					preferences.edit().putString("presTempValue", String.valueOf(weatherData.pressure.floatValue())).commit();
				}
				float altitudeParsed = (float) weatherData.altitude;
				// Example: 612.6 m is cached as "613.0".
				preferences.edit().putString("altitudeTempValue", String.valueOf((float) Math.round(altitudeParsed))).commit();
				if (weatherData.temperature != null) {
					preferences.edit().putString("tempTempValue", String.valueOf(weatherData.temperature.floatValue())).commit();
				}
			}

			resultShown = true;
			if ((getActivity() != null) && !getActivity().isFinishing()) {
				dismissProgressDialog(progressDialog);
			}

			Activity lActivity = getActivity();
			if (lActivity == null || lActivity.isFinishing()) {
				lActivity = MainActivity.instance;
				if (lActivity == null || lActivity.isFinishing()) {
					return;
				}
			}
			final Dialog dialog = new Dialog(lActivity);
			dialog.setContentView(R.layout.weather_popup);

			TextView location = dialog.findViewById(R.id.LocationName);
			location.setText(weatherData.note);

			TextView labeltemperature = dialog.findViewById(R.id.LabelTemperature);
			String tempPref = preferences.getString("tempPref", "ºC");
			// Display conversions go from ºC, mb and metres into the chosen units. For example,
			// with pressPref inHg the label shows convertPressure(p, "mb", "inHg") with one
			// decimal.
			String temperatureLabel = PreferenceFormat.formatFloat(1, CommonUtils
					.convertTemperature(weatherData.temperature, tempPref));
			labeltemperature.setText(temperatureLabel + tempPref);

			TextView labelpressure = dialog.findViewById(R.id.LabelPressure);
			String pressPref = preferences.getString("pressPref", "mb");
			String pressureLabel = PreferenceFormat.formatFloat(1, CommonUtils.convertPressure(weatherData.pressure, "mb", pressPref));
			labelpressure.setText(pressureLabel + " " + pressPref);

			TextView labelhumidity = dialog.findViewById(R.id.LabelHumidity);
			labelhumidity.setText(PreferenceFormat.formatFloat(0, weatherData.humidity) + " %");

			TextView labelaltitude = dialog.findViewById(R.id.LabelAltitude);
			// Altitudes of -999 or below are shown as 0.
			long altitudeParsed = (weatherData.altitude > -999) ? Math.round(weatherData.altitude) : 0;
			String altitudePref = preferences.getString("altitudePref", "m");
			String altitudeLabel = PreferenceFormat.formatFloat(0, CommonUtils.convertLength(altitudeParsed, "m", altitudePref));
			labelaltitude.setText(altitudeLabel + " " + altitudePref);

			dialog.setCancelable(false);

			// show the popup
			dialog.show();

			Button ok_button = dialog.findViewById(R.id.gps_sett_button);
			Button no_button = dialog.findViewById(R.id.gps_cancel_button);

			// For a purchased install, writes the result into the editable values, converted into
			// the current units. Otherwise it opens UpsellActivity unless
			// MainActivity.instance.isPaywallShown is already set. In both cases the popup closes
			// and resultShown is cleared.
			ok_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					WeatherFragment context = WeatherFragment.this;
					SharedPreferences preferences = context.preferences;

					Activity lActivity = context.getActivity();
					if (lActivity == null || lActivity.isFinishing()) {
						lActivity = MainActivity.instance;
						if (lActivity == null || lActivity.isFinishing()) {
							return;
						}
					}

					SharedPreferences defaultSharedPreferences = PreferenceManager
							.getDefaultSharedPreferences(lActivity.getApplicationContext());
					boolean isPurchased = defaultSharedPreferences.getBoolean("isPurchased", false);
					if (isPurchased) {
						try {
							// Save the returned weather data to preferences
							if (weatherData != null) {
								if (weatherData.humidity != null) {
									preferences.edit().putInt("humValue", (weatherData.humidity
											.intValue())).commit();
								}
								if (weatherData.note != null) {
									preferences.edit().putString("locationNameValue", weatherData.note)
											.commit();
								}
								if (weatherData.pressure != null) {
									preferences.edit().putString("presValue", String.valueOf(CommonUtils
											.convertPressure(weatherData.pressure.floatValue(), "mb", preferences
													.getString("pressPref", "mb")))).commit();
								}
								float altitudeParsed = (float) weatherData.altitude;
								// Altitude is converted to altitudePref and rounded. For example,
								// 300 m with ft stores the rounded convertLength(300, "m", "ft")
								// as a float string.
								preferences.edit().putString("altitudeValue", String.valueOf((float) Math
										.round(CommonUtils.convertLength(altitudeParsed, "m", preferences
												.getString("altitudePref", "m"))))).commit();
								if (weatherData.temperature != null) {
									preferences.edit().putString("tempValue", String.valueOf(CommonUtils
											.convertTemperature(weatherData.temperature.floatValue(), preferences
													.getString("tempPref", "ºC")))).commit();
								}

								// Refresh shown summaries
								try {
									// Values written straight to SharedPreferences bypass the
									// preference listeners, so the summaries are rebuilt here and
									// their errors are ignored.
									updateTemperatureSummary(null, false);
									updatePressureSummary(null, false);
									updateHumiditySummary();
									updateAltitudeSummary(false);
								} catch (Throwable thr) {
								}
							}
						} catch (Throwable thr) {
						}
					}
					if ((dialog != null) && dialog.isShowing()) {
						dialog.dismiss();
					}

					// Cleared so the next fetch can open a popup again.
					resultShown = false;

					if (!isPurchased) {
						if (MainActivity.instance.isPaywallShown) {

						} else {
							MainActivity.instance.isPaywallShown = true;
							final Context finalMAinActivity = MainActivity.instance.getApplicationContext();
							Intent intent = new Intent(finalMAinActivity, UpsellActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
									.FLAG_ACTIVITY_CLEAR_TOP);
							finalMAinActivity.startActivity(intent);
						}
					}
				}
			});

			no_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ((dialog != null) && dialog.isShowing()) {
						dialog.dismiss();
					}
					resultShown = false;
				}
			});

		}
	}


	public final void dismissProgressDialog(ProgressDialog pDialog) {
		// Dialog wraps its context in a ContextThemeWrapper, so getBaseContext recovers the
		// activity that was given to the ProgressDialog. Dismissing is skipped when that activity
		// is finishing or destroyed, and any exception from dismiss is ignored.
		if ((pDialog != null) && pDialog.isShowing()) {

			// get the Context object that was used to create the dialog
			Context context = ((ContextWrapper) pDialog.getContext()).getBaseContext();

			// if the Context used here was an activity AND it hasn't been finished or destroyed
			// then dismiss it
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				if (activity.isFinishing() || activity.isDestroyed()) {
					return;
				}
			}
			try {
				pDialog.dismiss();
			} catch (Exception e) {
				// Do nothing.
			}
		}
	}


	@Override
	public final void onSensorChanged(SensorEvent sensorEvent) {
		// Pressure sensor only gives one value, read it then
		sensorManager.unregisterListener(this);
		float[] values = sensorEvent.values;
		// Message 8545 carries the first value, which for TYPE_PRESSURE is the pressure in hPa. An
		// empty values array sends no pressure key, which getFloat reads as 0.
		Message result = Message.obtain();
		result.what = 8545;
		Bundle data = new Bundle();
		if (values.length > 0) {
			data.putFloat("pressure", values[0]);
		}
		result.setData(data);
		weatherHandler.sendMessage(result);
	}


	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Unused
	}

	/**
	 * Processes every result on the handler's looper. It updates weatherData and the flags, stamps
	 * lastUpdateTime on data messages and calls displayWeather(true) after each known code;
	 * unknown codes return without it.
	 */
	public final class WeatherHandler extends Handler {

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// The task has already stored the data in weatherData, so this message only clears
				// fetchingWeather and stamps the time.
				case 8541: // weather data has arrived
					try {
						WeatherInfo currentData = weatherData;
					} catch (Throwable e) {
					}
					fetchingWeather = false;
					preferences.edit().putLong("lastUpdateTime", new Date().getTime()).commit();
					break;
				case 8542: // locality data has arrived
					Bundle data = msg.getData();
					try {
						String localityName = data.getString("localityName");
						// merge with weatherData
						if (weatherData == null) {
							// The locality can arrive before the weather. Then a bare WeatherInfo
							// holding only the note is created, and LoadWeatherTask copies that
							// note into its own result.
							weatherData = new WeatherInfo();
						}
						if (localityName != null) weatherData.note = localityName;
					} catch (Throwable e) {
					}
					fetchingLocality = false;
					// Stamping on each arriving part starts the 120 s window in refreshWeather
					// even before the popup shows.
					preferences.edit().putLong("lastUpdateTime", new Date().getTime()).commit();
					break;
				// Failure codes clear every flag, so displayWeather, called after the break,
				// re-enables the button. It then returns early unless weatherData already passes
				// isValidWeather.
				case 8543:
					fetchingWeather = false;
					fetchingLocality = false;
					usingSensor = false;
					pendingPressure = false;
					if ((getActivity() != null) && !getActivity().isFinishing()) {
						dismissProgressDialog(progressDialog);
					}
					showErrorDialog(R.string.gps_error_timeout);
					break;
				case 8544:
					fetchingWeather = false;
					fetchingLocality = false;
					usingSensor = false;
					pendingPressure = false;
					if ((getActivity() != null) && !getActivity().isFinishing()) {
						dismissProgressDialog(progressDialog);
					}
					showErrorDialog(R.string.gps_error_weatherservice);
					break;
				case 8545: // pressure data has arrived
					data = msg.getData();
					try {
						float pressure = data.getFloat("pressure");
						// A reading that arrives after valid service data is converted at once for
						// QNH or QFF and kept raw for STATION. An earlier reading is parked raw
						// with pendingPressure for LoadWeatherTask.
						if ((weatherData != null) && isValidWeather(weatherData)) {
							// Convert the sensor pressure for the selected altitude type
							AltitudeType altitudeType = AltitudeType.valueOf(preferences.getString("altitudeTypePref", AltitudeType.QNH.name()));
							// Example: with QFF, 950 hPa at 500 m and 15 ºC becomes
							// seaLevelPressure(950, 500, 15).
							if (altitudeType == AltitudeType.QNH) {
								pressure = CommonUtils.seaLevelPressureAtAltitude(pressure, (float) weatherData.altitude);
							} else if (altitudeType == AltitudeType.QFF) {
								pressure = CommonUtils.seaLevelPressure(pressure, (float) weatherData.altitude, weatherData.temperature);
							}
							weatherData.pressure = pressure;
						} else {
							// Don't have location data yet
							weatherData = new WeatherInfo();
							weatherData.pressure = pressure;
							pendingPressure = true;
						}
					} catch (Throwable e) {
					}
					// Cleared whether or not the reading could be stored.
					usingSensor = false;
					preferences.edit().putLong("lastUpdateTime", new Date().getTime()).commit();
					break;
				default:
					return;
			}
			displayWeather(true);
		}

	}

	/**
	 * Valid means a non-empty stationName and a pressure above 1.0; humidity, temperature and
	 * altitude are not checked. Example: a WeatherInfo holding only a geocoded note or only a
	 * sensor pressure fails, because stationName is null.
	 */
	public static boolean isValidWeather(WeatherInfo weather) {
		if ((weather != null) && (weather.stationName != null) && weather.stationName.length() > 0 && (weather.pressure != null) && !(weather.pressure <= 1.0F)) {
			return true;
		}
		return false;
	}


	/**
	 * Purchased installs see the typed value with one decimal, and the value is accepted. Others
	 * are sent to UpsellActivity unless isPaywallShown is set. Returning false, also when the
	 * activity is gone, makes the library discard the edit.
	 */
	public final class TemperatureValueListener implements Preference.OnPreferenceChangeListener {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {

			Activity lActivity = WeatherFragment.this.getActivity();
			if ((lActivity == null) || lActivity.isFinishing()) {
				return false;
			}
			SharedPreferences defaultSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(lActivity.getApplicationContext());
			boolean isPurchased = defaultSharedPreferences.getBoolean("isPurchased", false);
			if (isPurchased) {
				float defaultValue = 0;
				try {
					defaultValue = PreferenceFormat.decimalFormat.parse(newValue.toString())
							.floatValue();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				preference.setSummary(PreferenceFormat.formatFloat(1, defaultValue));
			} else {
				if (MainActivity.instance.isPaywallShown) {

				} else {
					MainActivity.instance.isPaywallShown = true;
					final Context finalMAinActivity = MainActivity.instance.getApplicationContext();
					Intent intent = new Intent(finalMAinActivity, UpsellActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finalMAinActivity.startActivity(intent);
				}
				return false;
			}

			return true;
		}
	}

	/**
	 * Accepts any input and shows it with no decimals. Unparseable text shows 0 in the summary,
	 * and the raw text is still saved.
	 */
	public final class AltitudeValueListener implements Preference.OnPreferenceChangeListener {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {

			float defaultValue = 0;
			try {
				defaultValue = PreferenceFormat.decimalFormat.parse(newValue.toString())
						.floatValue();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			preference.setSummary(PreferenceFormat.formatFloat(0, defaultValue));

			return true;
		}
	}

	/**
	 * Decimals follow the current pressure unit, as in updatePressureSummary. An unknown unit
	 * leaves the summary unchanged, and the value is still accepted.
	 */
	public final class PressureValueListener implements Preference.OnPreferenceChangeListener {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {

			Activity lActivity = WeatherFragment.this.getActivity();
			if ((lActivity == null) || lActivity.isFinishing()) {
				return false;
			}
			SharedPreferences defaultSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(lActivity.getApplicationContext());
			String pressurePref = defaultSharedPreferences.getString("pressPref", "mb");
			float defaultValue = 0;
			try {
				defaultValue = PreferenceFormat.decimalFormat.parse(newValue.toString())
						.floatValue();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if ("mmHg".equalsIgnoreCase(pressurePref)) {
				preference.setSummary(PreferenceFormat.formatFloat(1, defaultValue));
			} else if ("inHg".equalsIgnoreCase(pressurePref)) {
				preference.setSummary(PreferenceFormat.formatFloat(2, defaultValue));
			} else if ("hPa".equalsIgnoreCase(pressurePref) || "mb".equalsIgnoreCase(pressurePref)) {
				preference.setSummary(PreferenceFormat.formatFloat(1, defaultValue));
			}

			return true;
		}
	}

	/**
	 * Shows the label of the chosen entry as the summary.
	 */
	public final class AirDensityListener implements Preference.OnPreferenceChangeListener {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {

			preference.setSummary(PreferenceFormat.findEntryLabel((ListPreference) preference, newValue));

			return true;
		}
	}

	/**
	 * Converts the stored pressure from the old altitude type to the new one so it describes the
	 * same conditions. Inputs are first normalised to metres, hPa and ºC, and the result is
	 * written back from mb into pressPref. The cache window is reset afterwards.
	 */
	public final class AltitudeTypeListener implements Preference.OnPreferenceChangeListener {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {

			preference.setSummary(PreferenceFormat.findEntryLabel((ListPreference) preference, newValue));

			WeatherFragment fragment = WeatherFragment.this;
			String currentType = fragment.preferences.getString("altitudeTypePref", AltitudeType.QNH
					.name());
			AltitudeType currentAltitudeType = AltitudeType.valueOf(currentType);
			AltitudeType newAltitudeType = AltitudeType.valueOf(newValue.toString());
			// Compared with the stored old type, because the library saves newValue only after
			// this listener returns. Choosing the current type again changes nothing.
			if (!newValue.equals(currentType)) {
				float currentAltitude = 0;
				try {
					currentAltitude = PreferenceFormat.decimalFormat.parse(fragment.preferences
							.getString("altitudeValue", "0")).floatValue();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				float currentAltitudeM = CommonUtils.toMeters(currentAltitude, fragment.preferences
						.getString("altitudePref", "m"));
				float currentPressure = 0;
				try {
					currentPressure = PreferenceFormat.decimalFormat.parse(fragment.preferences
							.getString("presValue", "1013.0")).floatValue();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String pressPref = fragment.preferences.getString("pressPref", "mb");
				float currentPressureHPA = CommonUtils.toHectopascals(currentPressure, pressPref);
				float currentTemperature = 0;
				try {
					currentTemperature = PreferenceFormat.decimalFormat.parse(fragment.preferences
							.getString("tempValue", "20.0")).floatValue();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String tempPref = fragment.preferences.getString("tempPref", "ºC");
				float currentTemperatureC = CommonUtils.toCelsius(currentTemperature, tempPref);
				float newPressure = 0;

				// Convert the stored pressure from the old altitude type to the new one
				if (currentAltitudeType == AltitudeType.STATION) {
					// From STATION the reading is reduced to sea level, using temperature only for
					// QFF. Example: STATION 950 hPa at 500 m switched to QNH stores
					// seaLevelPressureAtAltitude(950, 500), converted to pressPref.
					if (newAltitudeType == AltitudeType.QNH) {
						newPressure = CommonUtils.seaLevelPressureAtAltitude(currentPressureHPA, currentAltitudeM);
					} else { // QFF
						newPressure = CommonUtils.seaLevelPressure(currentPressureHPA, currentAltitudeM, currentTemperatureC);
					}

				} else if (currentAltitudeType == AltitudeType.QNH) {
					// From QNH the station pressure is recovered first, and for QFF it is then
					// reduced again using temperature.
					if (newAltitudeType == AltitudeType.STATION) {
						newPressure = CommonUtils.pressureAtAltitude(currentPressureHPA, currentAltitudeM);
					} else { // QFF
						newPressure = CommonUtils.seaLevelPressure(CommonUtils.pressureAtAltitude(currentPressureHPA, currentAltitudeM), currentAltitudeM, currentTemperatureC);
					}

				} else { // QFF
					// From QFF the station pressure is recovered using temperature, then reduced
					// with seaLevelPressureAtAltitude unless the target is STATION.
					newPressure = CommonUtils.pressureAtAltitudeAndTemp(currentPressureHPA, currentAltitudeM, currentTemperatureC);
					if (newAltitudeType != AltitudeType.STATION) {
						newPressure = CommonUtils.seaLevelPressureAtAltitude(newPressure, currentAltitudeM);
					}
				}
				// The helpers' hPa result is passed as mb, which has the same magnitude, and
				// converted to the display unit.
				fragment.preferences.edit().putString("presValue", String.valueOf(CommonUtils.convertPressure(newPressure, "mb", pressPref))).commit();

				// Update Pressure summary
				try {
					// Called with true, so a fresh PressureValueListener replaces the one attached
					// in onCreatePreferences.
					updatePressureSummary(null, true);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// set the lastUpdateTime to 0 so the new preference will be used at the next update request
				fragment.preferences.edit().putLong("lastUpdateTime", 0).commit();
			}

			return true;
		}
	}

}
