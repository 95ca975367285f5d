/*
 * Hosts a two-page results pager whose toolbar action fetches local weather. requestLocation
 * either reuses weather cached in the last two minutes or shows a progress dialog, asks the fused
 * location client for a fix and starts WeatherFetchTask, which waits up to a minute for
 * lastLocation, fetches elevation and weather through fallback chains and starts
 * ReverseGeocodeTask; a one-shot pressure sensor read can run alongside. Results land in
 * weatherData, and each part reaches UiHandler as a message that clears one loading flag.
 * showWeatherResults opens the confirmation popup once no flag is set. onStart records saved
 * settings as a history row.
 */
package com.jalvatec.yamahajettingpro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.location.LocationRequest;
import com.jalvatec.yamahajettingpro.util.OpenWeather.CurrentWeatherOpenWeather;
import com.jalvatec.yamahajettingpro.util.elevationapi.CurrentElevationApi;
import com.jalvatec.yamahajettingpro.util.fcc.CurrentWeatherFcc;
import com.jalvatec.yamahajettingpro.util.jawg.CurrentJawg;
import com.jalvatec.yamahajettingpro.util.virtualearth.CurrentVirtualearth;
import com.revenuecat.purchases.Purchases;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import history.HistoryDatabase;
import json.JsonParser;
import app.keys.ApiKeys;
import app.results.AirlabResultsFragment;
import app.results.CloseDialogListener;
import app.results.LocationSettingsListener;
import app.results.PagerDismissListener;
import app.results.ResultsFragment;
import app.units.CommonUtils;
import app.weather.EngineConfig.AltitudeType;
import app.weather.EngineConfig.WeatherSource;
import app.format.LicenseChecker;
import app.format.PreferenceFormat;
import app.text.StringUtil;
import app.format.WeatherFetcher;
import app.format.WeatherInfo;

@SuppressWarnings("deprecation")
public class ResultsPagerFragment extends Fragment implements SensorEventListener {

    public FusedLocationProviderClient locationClient;
    /**
     * locationRequest and locationCallback are built once by LocationRequester and kept; onPause
     * and onDestroy pass the same locationCallback to removeLocationUpdates.
     */
    public LocationRequest locationRequest;
    public LocationCallback locationCallback;
    public ViewPager viewPager;
    public ResultsPagerAdapter pagerAdapter;
    public HistoryDatabase databaseHelper;
    /**
     * Receives the messages from WeatherFetchTask, ReverseGeocodeTask and onSensorChanged. The
     * no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment.
     */
    public final UiHandler handler = new UiHandler();
    /**
     * Shared result of a lookup, with pressure in mb, altitude in metres and temperature in ºC.
     * WeatherFetchTask resets it to null when it starts and stores the fetched data, while
     * UiHandler adds a locality name or a sensor pressure.
     */
    public WeatherInfo weatherData = null;
    public ProgressDialog progressDialog = null;
    public SharedPreferences preferences = null;
    public Location lastLocation;

    /**
     * Each of these three flags marks one pending part of a lookup. WeatherFetchTask raises them,
     * UiHandler clears them, and showWeatherResults does nothing while any of them is true.
     */
    public boolean isWeatherLoading = false;
    public boolean isLocationLoading = false;
    /**
     * Stops a second weather popup from opening. Only the popup's Save and Cancel buttons clear
     * it.
     */
    public boolean isResultsDialogOpen = false;
    public boolean isSensorListening = false;
    /**
     * True when a sensor reading arrived before the weather data. The raw reading must then still
     * be converted for the altitude type once WeatherFetchTask has an altitude.
     */
    public boolean pressureFromSensor = false;

    /**
     * WeatherFetchTask uses these to start one pressure reading per lookup. onSensorChanged,
     * onPause and onDestroy unregister this fragment.
     */
    public SensorManager mSensorManager;
    public Sensor mPressure;

    /**
     * The toolbar item that started the current lookup. requestLocation disables it, and
     * showWeatherResults re-enables it and sets this back to null.
     */
    public MenuItem menuLocationItem = null;

    /**
     * Valid means a non-empty station name and a pressure above 1.0. Sensor-only data has a
     * pressure but no station name, so it fails. A pressure of 0.0, which is what an empty sensor
     * event yields, also fails.
     */
    public static boolean isValidWeather(final WeatherInfo weather) {
        if (weather != null
                && weather.stationName != null
                && weather.stationName.length() > 0
                && weather.pressure != null
                && !(weather.pressure <= 1.0f)) return true;
        else
            return false;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.toolbar_results, menu);
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_view_pager, container, false);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Default tab 1 opens the second page on first launch. The page listener below keeps this
        // key current, and onStart also saves it as selectedSetup.
        final int position = preferences.getInt("resultsTabPref", 1);

        viewPager = view.findViewById(R.id.viewpager);

        // The pages are children of this fragment, so they live in the child fragment manager and
        // not in the activity's.
        final FragmentManager fm = getChildFragmentManager();
        final Activity activity = getActivity();
        pagerAdapter = new ResultsPagerAdapter(fm);
        // Must be set before setAdapter, because getPageTitle reads activity when the pager asks
        // for titles.
        pagerAdapter.activity = activity;

        viewPager.setAdapter(pagerAdapter);
        // Restores the last tab. The listener is added only afterwards, so this restore does not
        // fire it and does not rewrite resultsTabPref.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(final int position) {
                // instantiateItem returns the page fragment the child manager already holds. It is
                // resumed by hand so the newly visible page refreshes, and notifyDataSetChanged
                // then informs the pager's observers.
                preferences.edit().putInt("resultsTabPref", position).commit();
                ((Fragment) viewPager.getAdapter().instantiateItem(viewPager, position)).onResume();
                // Notify the adapter observers that the data changed
                viewPager.getAdapter().notifyDataSetChanged();
            }
        });

        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        mPressure = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // Without a barometer the sensor option is forced off, so WeatherFetchTask never registers
        // a listener for a null sensor.
        if (mPressure == null) {
            preferences.edit().putBoolean("sensorPref", false).commit();
        }

        return view;
    }

    @Override
    public final void onDestroy() {
        // Stops the sensor, clears the loading flags, closes the progress dialog and removes
        // location updates. Unlike onPause, it keeps locationClient for reuse.
        if (mSensorManager != null) mSensorManager.unregisterListener(this);
        isWeatherLoading = false;
        isLocationLoading = false;
        isSensorListening = false;
        if (getActivity() != null && !getActivity().isFinishing()) dismissProgressDialog(progressDialog);
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.location:
                // Kept so that requestLocation can disable it during the lookup and
                // showWeatherResults can re-enable it. Every branch of this switch returns false,
                // even after handling the item.
                menuLocationItem = item;
                requestLocation();
                return false;
            case R.id.help:
                final Intent helpIntent = new Intent(getContext(), HelpActivity.class);
                startActivity(helpIntent);
                return false;
            case R.id.share:
                final ViewGroup viewgroup_scrollview;
                // Page 0 is the AirlabResultsFragment and page 1 the ResultsFragment (see
                // ResultsPagerAdapter.getItem). Each page has its own scroll view id.
                if (viewPager.getCurrentItem() == 0) {
                    viewgroup_scrollview = viewPager.findViewById(R.id.ResultsAirlabScrollView);
                } else {
                    viewgroup_scrollview = viewPager.findViewById(R.id.ResultsScrollView);
                }
                // The scroll view's first child is measured instead of the scroll view itself, so
                // the image covers the whole scrollable content and not only the visible part.
                final int totalHeight = viewgroup_scrollview.getChildAt(0).getHeight();
                final int totalWidth = viewgroup_scrollview.getChildAt(0).getWidth();
                final View vg = viewgroup_scrollview.getChildAt(0);
                // Create the bitmap
                final Bitmap bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
                // Create the canvas to draw on
                final Canvas canvas = new Canvas(bitmap);
                // Draw background
                final Drawable background = vg.getBackground();
                // Without a view background the canvas is filled with a fixed colour first, so
                // transparent areas get a defined colour in the JPEG, which cannot store alpha.
                if (background != null) {
                    background.draw(canvas);
                } else {
                    canvas.drawColor(Color.parseColor("#e5e5e5"));
                }
                // Draw view to canvas
                vg.draw(canvas);
                // Save the screenshot to the file system
                File imagePath = null;
                try {
                    // A new file in the app's external cache directory for each share.
                    // createTempFile puts a random part between the prefix and the suffix, so
                    // earlier screenshots are not overwritten.
                    imagePath = File.createTempFile("screenshot", ".jpeg", getContext().getExternalCacheDir());
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                try {
                    final FileOutputStream fos = new FileOutputStream(imagePath);
                    // 100 is the highest JPEG quality on Bitmap.compress's 0 to 100 scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                // Share it
                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("image/jpeg");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getTitle());
                // The image is passed as a plain file URI. This depends on the empty VM policy
                // installed in onCreateOptionsMenu.
                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imagePath));
                startActivity(Intent.createChooser(emailIntent, getContext().getString(R.string.send_mail)));
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void onPause() {
        // Same cleanup as onDestroy. It also drops locationClient once its updates are removed, so
        // the next requestLocation builds a fresh client.
        super.onPause();
        if (mSensorManager != null) mSensorManager.unregisterListener(this);
        isWeatherLoading = false;
        isLocationLoading = false;
        isSensorListening = false;
        if (getActivity() != null && !getActivity().isFinishing()) dismissProgressDialog(progressDialog);
        if (locationClient != null) {
            if (locationCallback != null) {
                locationClient.removeLocationUpdates(locationCallback);
                locationClient = null;
            }
        }
    }

    /**
     * Accuracy changes are ignored, because only the first reading of a lookup is used.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Stop listening, one reading is enough
        mSensorManager.unregisterListener(this);

        // For TYPE_PRESSURE, values[0] is the air pressure in hPa, which equals mb, the unit
        // weatherData holds.
        final float[] values = event.values;

        // Send the values to the UI thread
        final Message m = Message.obtain();
        // SENSOR_READ makes UiHandler merge the reading into weatherData and clear
        // isSensorListening.
        m.what = HandlerWhats.SENSOR_READ;
        final Bundle b = new Bundle();
        // An event with no values leaves the key out. b.getFloat then reads 0.0f in UiHandler, and
        // that pressure fails isValidWeather.
        if (values.length > 0) b.putFloat("pressure", values[0]);
        m.setData(b);
        handler.sendMessage(m);
    }

    @Override
    public final void onRequestPermissionsResult(final int code, final String[] permissions, final int[] grantResults) {
        switch (code) {
            case 1:
                // Code 1 is the request code requestLocation uses. The first granted location
                // permission, fine or coarse, retries requestLocation. If the request was
                // cancelled the arrays are empty, the loop does nothing and the denial alert is
                // shown.
                for (int i = 0; i < permissions.length; i++) {
                    final String permission = permissions[i];
                    final int grantResult = grantResults[i];
                    if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            // permission was granted, carry on
                            requestLocation();
                            return;
                        }
                    }
                }
                // alert user that location access is not granted
                Activity activity = getActivity();
                // Falls back to MainActivity.instance when this fragment is detached or its
                // activity is finishing. If neither is usable, no alert is shown. The same
                // fallback guards every dialog in this class.
                if (activity == null || activity.isFinishing()) {
                    activity = MainActivity.instance;
                    if (activity == null || activity.isFinishing()) return;
                }
                final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(R.string.location_permission_denied_main).setPositiveButton(android.R.string.ok, null).create();
                dialog.show();
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshed on every resume. requestLocation, showWeatherResults, WeatherFetchTask and
        // UiHandler all read this field, so they rely on a resume having happened first.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        LicenseChecker.getInstance().exitIfUnlicensed();
    }

    @Override
    public final void onStart() {
        super.onStart();
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Refreshes isPurchased from the "pro" entitlement through PurchaseInfoCallback. The
        // result arrives through the callback, and the popup's Save button reads that key later.
        Purchases.getSharedInstance().getCustomerInfo(new PurchaseInfoCallback(preferences));

        // When the flag is true, the current settings are stored as one history row and the flag
        // is cleared. A later start without the flag set again adds nothing.
        if (preferences.getBoolean("isSomethingShangedPref", false)) {
            // Opened on first need and kept for the fragment's life.
            if (databaseHelper == null) {
                databaseHelper = new HistoryDatabase(getContext());
            }

            // Extract data from preferences.
            final String productname = preferences.getString("locationNameValue", "Unknown location");
            final String altitudeUnit = preferences.getString("altitudePref", "m");
            float altitudeValue = 0.0f;
            try {
                // If decimalFormat cannot parse the stored text, 0.0 is kept and stored instead of
                // the default. Pressure and temperature below behave the same way.
                altitudeValue = PreferenceFormat.decimalFormat.parse(preferences.getString("altitudeValue", "0.0")).floatValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            final String selectedYear = preferences.getString("yearPref", "2019");
            final String selectedModel = preferences.getString("modelPref", "YZ250");
            final String emulsionTubeType = preferences.getString("emulsionTubeTypePref", "DP");
            final String sparkPlugType = preferences.getString("sparkPref", "NGK_EG");
            final String floatType = preferences.getString("floatPref", "FLOAT1X9GR");
            final String floatHeight = preferences.getString("floatHeightPref", String.valueOf(11));
            final String fuelType = preferences.getString("fuelTypePref", "RON_98");
            // Stored as an int percentage and widened to float.
            final float humidityValue = preferences.getInt("humValue", 50);
            final String locationName = preferences.getString("locationNameValue", "Unknown location");
            // Divided by 10000, so the default 250 becomes 0.025.
            final float oilMix = preferences.getInt("oilMixPref", 250) / 10000.0f;
            final String pressureUnit = preferences.getString("pressPref", "mb");
            float pressureValue = 0.0f;
            try {
                pressureValue = PreferenceFormat.decimalFormat.parse(preferences.getString("presValue", "1013.0")).floatValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            final String resultsUnit = preferences.getString("mixqualityTypePref", "AIR_FUEL_RATIO");
            // Results
            final SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
            final Date now = new Date();
            final String settingsDate = sourceDateFormat.format(now);
            final String temperatureUnit = preferences.getString("tempPref", "ºC");
            float temperatureValue = 0.0f;
            try {
                temperatureValue = PreferenceFormat.decimalFormat.parse(preferences.getString("tempValue", "20.0")).floatValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            final String trackType = preferences.getString("trackTypePref", "SPRINT_MEDIUM");
            final boolean halfSteps = preferences.getBoolean("halfstepsPref", false);
            final String airDensityUnit = preferences.getString("airDensityPref", "kg/m3");
            // State
            final int resultsTabPref = preferences.getInt("resultsTabPref", 1);
            // Each fine-tuning step is an int setting with default 100, stored as its decimal
            // string, for example "100".
            String fineTunningMainJetPref = "" + String.valueOf(preferences.getInt("fineTunningMainJetPref", 100));
            String fineTunningNeedlePref = "" + String.valueOf(preferences.getInt("fineTunningNeddlePref", 100));
            String fineTunningNeedlePosPref = "" + String.valueOf(preferences.getInt("fineTunningNeddlePosPref", 100));
            String fineTunningAirScrewPref = "" + String.valueOf(preferences.getInt("fineTunningAirScrewPref", 100));
            String fineTunningIdleJetPref = "" + String.valueOf(preferences.getInt("fineTunningIdleJetPref", 100));
            String fineTunningThrottleValvePref = "" + String.valueOf(preferences.getInt("fineTunningThrottleValvePref", 100));
            String fineTunningEmulsionTubePref = "" + String.valueOf(preferences.getInt("fineTunningEmulsionTubePref", 100));
            String altitudeType = preferences.getString("altitudeTypePref", "QNH");
            // Insert new.
            final ContentValues values = new ContentValues();
            // These keys are the histories table's column names. getWritableDatabase creates or
            // opens the database on first use.
            values.put("productname", productname);
            values.put("quantity", 1);
            values.put("altitudeUnit", altitudeUnit);
            values.put("altitudeValue", altitudeValue);
            values.put("selectedYear", selectedYear);
            values.put("emulsionTubeType", emulsionTubeType);
            values.put("floatHeight", floatHeight);
            values.put("fuelType", fuelType);
            values.put("humidityValue", humidityValue);
            values.put("locationName", locationName);
            values.put("notes", "");
            values.put("oilMix", oilMix);
            values.put("pressureUnit", pressureUnit);
            values.put("pressureValue", pressureValue);
            values.put("resultsUnit", resultsUnit);
            values.put("settingsDate", settingsDate);
            values.put("sparkPlugType", sparkPlugType);
            values.put("temperatureUnit", temperatureUnit);
            values.put("temperatureValue", temperatureValue);
            values.put("trackType", trackType);
            values.put("halfSteps", halfSteps);
            values.put("airDensityUnit", airDensityUnit);
            values.put("fineTuningMainJet", fineTunningMainJetPref);
            values.put("fineTuningNeedlePos", fineTunningNeedlePosPref);
            values.put("fineTuningAirScrew", fineTunningAirScrewPref);
            values.put("fineTuningIdleJet", fineTunningIdleJetPref);
            values.put("fineTuningThrottleValve", fineTunningThrottleValvePref);
            values.put("fineTuningEmulsionTube", fineTunningEmulsionTubePref);
            values.put("floatType", floatType);
            values.put("fineTuningNeedle", fineTunningNeedlePref);
            values.put("selectedSetup", String.valueOf(resultsTabPref));
            values.put("selectedModel", selectedModel);
            values.put("altitudeType", altitudeType);

            // Register on database.
            databaseHelper.getWritableDatabase().insert("histories", null, values);
            preferences.edit().putBoolean("isSomethingShangedPref", false).commit();
        }
    }

    // Dismiss dialog safely
    public final void dismissProgressDialog(ProgressDialog dialog) {
        // nothing to do
        if (dialog == null) {
            return;
        }

        // not showing
        if (!dialog.isShowing()) {
            return;
        }

        // unwrap the context
        Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
        // The dialog's context wraps the activity it was built with. Dismissing a dialog whose
        // window belongs to a finishing or destroyed activity can throw, so such a dialog is left
        // as it is, and any exception from dismiss is swallowed.
        if (context instanceof Activity) {
            // finishing or destroyed
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())
                return;
        }
        try {
            // all is OK, dismiss
            dialog.dismiss();
        } catch (Exception e) {
            // nothing
        }
    }

    public final void requestLocation() {

        // UiHandler writes lastUpdateTime on each weather, address or sensor message, but not on
        // timeout or error. The default 0 makes updateDiff huge, so the first call always fetches.
        final long lastUpdate = preferences.getLong("lastUpdateTime", 0);
        final Date lastDate = new Date();
        // Seconds since the last update. Example: a lookup 90 s ago gives 90, which is not above
        // 120, so the cached *TempValue data is shown without a new fetch; at 121 s a new fetch
        // starts.
        final long updateDiff = (lastDate.getTime() - lastUpdate) / 1000;

        // Refresh only if the last update is older than two minutes
        if (updateDiff > 2 * 60) {
            // Either fine or coarse location is enough. Only when both are missing is permission
            // requested, under code 1, which onRequestPermissionsResult handles, and this call
            // then ends.
            if (getContext().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED
                    && getContext().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                        && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                }
                return;
            }
            final LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as connected.
            final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

            if (isConnected) {
                // With both the GPS and network providers off, the checkgps dialog offers the
                // location settings or cancel. Both buttons get listeners that hold this fragment
                // and the dialog.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing()) {
                        activity = MainActivity.instance;
                        if (activity == null || activity.isFinishing()) return;
                    }
                    final Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.checkgps);
                    dialog.setTitle(getString(R.string.tabs_gps));
                    // Not cancelable, so it closes only through one of its two buttons.
                    dialog.setCancelable(false);
                    dialog.show();
                    Button buttonOpenLink = dialog.findViewById(R.id.gps_sett_button);
                    buttonOpenLink.setOnClickListener(new LocationSettingsListener(this, dialog));
                    Button dialogButton = dialog.findViewById(R.id.gps_cancel_button);
                    dialogButton.setOnClickListener(new PagerDismissListener(this, dialog));
                } else {
                    // Disabled so that a second tap cannot start a parallel lookup.
                    // menuLocationItem must be set here, as it is when the lookup starts from the
                    // toolbar.
                    menuLocationItem.setEnabled(false);

                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing()) {
                        activity = MainActivity.instance;
                        if (activity == null || activity.isFinishing()) return;
                    }
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setTitle(getString(R.string.weather_weatherButton));
                    progressDialog.setMessage(getActivity().getBaseContext().getString(R.string.gps_findingData_step0));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setIndeterminate(false);
                    // Max 3 matches steps 1 to 3 that WeatherFetchTask publishes. Step 0 is the
                    // message set here.
                    progressDialog.setMax(3);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // Cleared so that WeatherFetchTask waits for a fix from this lookup.
                    // getLastLocation's listener is tied to the activity, and a null result there
                    // starts live updates.
                    lastLocation = null;
                    // Built once and reused until onPause clears it.
                    if (locationClient == null) {
                        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
                    }
                    // Ask the location client for the current location
                    locationClient.getLastLocation().addOnSuccessListener(getActivity(), new LocationRequester());

                    // Start the task
                    FragmentActivity currentActivity = getActivity();
                    // The task gets the application context, which it uses for its progress
                    // strings, and this.preferences, which is set in onResume.
                    if (currentActivity != null && !currentActivity.isFinishing()) {
                        final WeatherFetchTask task = new WeatherFetchTask(this.preferences, currentActivity.getApplicationContext());
                        // Started right after the location request, so the task's first phase is
                        // waiting for lastLocation to become non-null.
                        task.execute((Void[]) null);
                    }
                }
            } else { // warn about no internet
                // retrieve the activity safely
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    activity = MainActivity.instance;
                    if (activity == null || activity.isFinishing()) return;
                }

                // Cancelable, unlike the GPS dialog. Its button closes it through
                // CloseDialogListener.
                final Dialog noInternetDialog = new Dialog(activity);
                noInternetDialog.setContentView(R.layout.nointernet_dialog);
                noInternetDialog.setCancelable(true);
                noInternetDialog.show();
                TextView text = noInternetDialog.findViewById(R.id.nointernet_view);
                text.setText(getString(R.string.gps_error_nointernet));
                Button dialogButton = noInternetDialog.findViewById(R.id.nointernet_button);
                dialogButton.setOnClickListener(new CloseDialogListener(noInternetDialog));
            }
        } else {
            // Create the weather info object with stored values
            weatherData = new WeatherInfo();
            // These are the *TempValue keys that showWeatherResults(true) stores in mb, metres
            // and ºC. They were written with String.valueOf, so Float.valueOf reads them
            // back.
            final String locationName = preferences.getString("locationNameTempValue", "Unknown location");
            final float humidityValue = preferences.getInt("humTempValue", 50);
            final float pressureValue = Float.valueOf(preferences.getString("presTempValue", "1013.0"));
            final float altitudeValue = Float.valueOf(preferences.getString("altitudeTempValue", "0.0"));
            final float temperatureValue = Float.valueOf(preferences.getString("tempTempValue", "20.0"));

            // retrieve name
            weatherData.note = locationName;
            // Both note and stationName get the stored name, so the cached data passes
            // isValidWeather's name check whenever that name is non-empty. Passing false below
            // keeps showWeatherResults from writing these values back to the keys they came from.
            weatherData.stationName = locationName;
            // retrieve humidity
            weatherData.humidity = humidityValue;
            // retrieve the pressure, in mb
            weatherData.pressure = pressureValue;
            // retrieve the elevation, in metres
            weatherData.altitude = altitudeValue;
            // retrieve the temperature, in ºC
            weatherData.temperature = temperatureValue;

            // close all dialogs and fill fields
            showWeatherResults(false);
        }
    }

    /**
     * Receives the last known location. Without one it starts location updates, which
     * ResultsLocationCallback hands back to fragment.
     */
    public final class LocationRequester implements OnSuccessListener<Location> {
        public final ResultsPagerFragment fragment = ResultsPagerFragment.this;

        /**
         * A non-null last known location ends WeatherFetchTask's wait at its next poll. Only a
         * null one starts live updates.
         */
        @Override
        public final void onSuccess(final Location location) {
            // The location can be null, then request location updates
            if (location != null) lastLocation = location;
            else {
                // High accuracy with zero intervals asks for fixes as fast as they come. The
                // request expires after 60001 ms, in line with WeatherFetchTask's one-minute wait.
                if (locationRequest == null) {
                    locationRequest = LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(0L);
                    locationRequest.setFastestInterval(0L);
                    // 1 min
                    locationRequest.setExpirationDuration(1 * 60 * 1000 + 1);
                }
                // Created once and kept, so onPause, onDestroy and the timeout path remove the
                // same callback that was registered.
                if (locationCallback == null) {
                    locationCallback = new ResultsLocationCallback(this);
                }
                // Location callbacks are delivered on the main looper.
                locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            }
        }
    }

    /**
     * Shows the given string both as the title and as the body of the nointernet_dialog layout.
     * Its button dismisses it. If no activity is usable, nothing is shown.
     */
    public final void showErrorDialog(final int errorMessage) {

        // retrieve the activity safely
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            activity = MainActivity.instance;
            if (activity == null || activity.isFinishing()) return;
        }

        final Dialog errorDialog = new Dialog(activity);
        errorDialog.setContentView(R.layout.nointernet_dialog);
        errorDialog.setTitle(activity.getString(errorMessage));
        errorDialog.setCancelable(true);
        errorDialog.show();
        TextView text = errorDialog.findViewById(R.id.nointernet_view);
        // setText with a resource id looks the string up in the TextView's resources.
        text.setText(errorMessage);
        Button dialogButton = errorDialog.findViewById(R.id.nointernet_button);
        dialogButton.setOnClickListener(new DismissClickListener(errorDialog));
    }

    /**
     * fromSavedData is true when UiHandler calls this after a fetch, and the fetched values are
     * then cached in the *TempValue keys. requestLocation passes false when it shows those cached
     * values again.
     */
    public final void showWeatherResults(final boolean fromSavedData) {

        // When we have location and pressure, we can show results
        if (isLocationLoading || isWeatherLoading || isSensorListening) return;

        // Re-enabled before the validity check, so a failed lookup does not leave the menu item
        // disabled.
        if (menuLocationItem != null) {
            menuLocationItem.setEnabled(true);
            menuLocationItem = null;
        }

        // Example: sensor-only data, which has a pressure but no station name, stops here and no
        // popup opens.
        if (weatherData == null || !isValidWeather(weatherData)) {
            return;
        }

        isWeatherLoading = false;
        isLocationLoading = false;
        isSensorListening = false;

        // If a popup is already open, this message does not produce a second one.
        if (isResultsDialogOpen) return;
        isResultsDialogOpen = true;

        if (fromSavedData) {
            // Save for the next time
            if (weatherData != null) {
                if (weatherData.humidity != null) preferences.edit().putInt("humTempValue", weatherData.humidity.intValue()).commit();
                if (weatherData.note != null) preferences.edit().putString("locationNameTempValue", weatherData.note).commit();
                if (weatherData.pressure != null)
                    preferences.edit().putString("presTempValue", String.valueOf(weatherData.pressure.floatValue())).commit();
                // Altitude is rounded to whole metres before it is stored, so 123.6 is stored as
                // "124.0".
                final float doubleValue = (float) weatherData.altitude;
                preferences.edit().putString("altitudeTempValue", String.valueOf((float) Math.round(doubleValue))).commit();
                if (weatherData.temperature != null)
                    preferences.edit().putString("tempTempValue", String.valueOf(weatherData.temperature.floatValue())).commit();
            }
        }

        // Create the popup
        if (getActivity() != null && !getActivity().isFinishing()) dismissProgressDialog(progressDialog);

        // retrieve the activity safely
        Activity activity = getActivity();
        // The progress dialog was closed just above, so the popup takes its place. Error paths
        // close it in UiHandler instead.
        if (activity == null || activity.isFinishing()) {
            activity = MainActivity.instance;
            if (activity == null || activity.isFinishing()) return;
        }

        final Dialog weatherDialog = new Dialog(activity);
        weatherDialog.setContentView(R.layout.weather_popup);
        final TextView locationName = weatherDialog.findViewById(R.id.LocationName);
        locationName.setText(weatherData.note);
        final String temperatureUnit = preferences.getString("tempPref", "ºC");
        PreferenceFormat.formatFloat(1, CommonUtils.convertTemperature(weatherData.temperature, temperatureUnit));
        final TextView txtTemperature = weatherDialog.findViewById(R.id.LabelTemperature);
        // Temperature is held in ºC and converted to the tempPref unit only for display.
        txtTemperature.setText(PreferenceFormat.formatFloat(1, CommonUtils.convertTemperature(weatherData.temperature.floatValue(), temperatureUnit)) + temperatureUnit);
        final String pressureUnit = preferences.getString("pressPref", "mb");
        final TextView txtPressure = weatherDialog.findViewById(R.id.LabelPressure);
        txtPressure.setText(PreferenceFormat.formatFloat(1, CommonUtils.convertPressure(weatherData.pressure.floatValue(), "mb", pressureUnit)) + " " + pressureUnit);
        final TextView txtHumidity = weatherDialog.findViewById(R.id.LabelHumidity);
        txtHumidity.setText(PreferenceFormat.formatFloat(0, weatherData.humidity.floatValue()) + " %");
        long elevation = 0L;
        // An altitude of -999 or below is shown as 0. Any other altitude is rounded to whole
        // metres before it is converted to altitudePref.
        if (weatherData.altitude > -999.0) elevation = Math.round(weatherData.altitude);
        final String elevationUnit = preferences.getString("altitudePref", "m");
        final TextView txtElevation = weatherDialog.findViewById(R.id.LabelAltitude);
        txtElevation.setText(PreferenceFormat.formatFloat(0, CommonUtils.convertLength(elevation, "m", elevationUnit)) + " " + elevationUnit);
        // Not cancelable, so isResultsDialogOpen is cleared only by the Save or Cancel button.
        weatherDialog.setCancelable(false);
        weatherDialog.show();
        final Button btnSave = weatherDialog.findViewById(R.id.gps_sett_button);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Save the data from the popup
                final SharedPreferences preferences = ResultsPagerFragment.this.preferences;
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    activity = MainActivity.instance;
                    if (activity == null || activity.isFinishing()) return;
                }
                // isPurchased is the key PurchaseInfoCallback maintains. Only purchasers have the
                // popup values copied into the settings.
                SharedPreferences iapPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
                boolean isPurchased = iapPreferences.getBoolean("isPurchased", false);
                if (isPurchased) {
                    // Any failure while saving is swallowed, and the popup still closes below.
                    try {
                        if (weatherData != null) {
                            // Unlike the *TempValue cache, these keys hold values in the user's
                            // chosen units. For example, pressure is converted from mb to
                            // pressPref.
                            if (weatherData.humidity != null) preferences.edit().putInt("humValue", weatherData.humidity.intValue()).commit();
                            if (weatherData.note != null) preferences.edit().putString("locationNameValue", weatherData.note).commit();
                            if (weatherData.pressure != null)
                                preferences.edit().putString("presValue", String.valueOf(CommonUtils.convertPressure(weatherData.pressure.floatValue(), "mb", preferences.getString("pressPref", "mb")))).commit();
                            final float doubleValue = (float) weatherData.altitude;
                            // Altitude is converted to altitudePref and then rounded, so 123.6 m
                            // is stored as "124.0" when the unit is metres.
                            preferences.edit().putString("altitudeValue", String.valueOf((float) Math.round(CommonUtils.convertLength(doubleValue, "m", preferences.getString("altitudePref", "m"))))).commit();
                            if (weatherData.temperature != null)
                                preferences.edit().putString("tempValue", String.valueOf(CommonUtils.convertTemperature(weatherData.temperature.floatValue(), preferences.getString("tempPref", "ºC")))).commit();
                            // Update the visible page
                            final int currentItem = viewPager.getCurrentItem();
                            viewPager.getAdapter();
                            // Only the visible page is refreshed. getItem returns the adapter's
                            // cached instance for that position.
                            if (currentItem == 0) {
                                ((AirlabResultsFragment) pagerAdapter.getItem(currentItem)).updateWeatherViews();
                            } else {
                                ((ResultsFragment) pagerAdapter.getItem(currentItem)).updateResultsView();
                            }
                        }
                    } catch (Throwable throwable) {
                    }
                }
                // dismiss dialog
                if (weatherDialog != null && weatherDialog.isShowing()) {
                    weatherDialog.dismiss();
                }

                // Cleared after any save attempt, whether or not it succeeded, so the next lookup
                // can open a popup.
                isResultsDialogOpen = false;

                // Non-purchasers see the upsell screen at most once while MainActivity.instance
                // keeps isPaywallShown set.
                if (!isPurchased && !MainActivity.instance.isPaywallShown) {
                    MainActivity.instance.isPaywallShown = true;
                    final Context context = MainActivity.instance.getApplicationContext();
                    final Intent paywallIntent = new Intent(context, UpsellActivity.class);
                    // NEW_TASK is needed because the intent is started from the application
                    // context and not from an activity.
                    paywallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(paywallIntent);
                }
            }
        });

        final Button dialogButton = weatherDialog.findViewById(R.id.gps_cancel_button);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (weatherDialog != null && weatherDialog.isShowing()) {
                    weatherDialog.dismiss();
                }
                // Cancel leaves the settings keys untouched, although the *TempValue cache was
                // already written when the popup opened.
                isResultsDialogOpen = false;
            }
        });
    }

    /**
     * Runs one lookup off the main thread and ends by sending one message to handler: WEATHER_READ
     * when it succeeds, LOCATION_TIMEOUT or LOCATION_ERROR when it fails. onPostExecute does
     * nothing, because all results travel through that message.
     */
    public final class WeatherFetchTask extends AsyncTask<Void, Integer, Void> {

        public final SharedPreferences preferences;
        public final Context context;
        public WeatherSource weatherSource = null;

        public WeatherFetchTask(final SharedPreferences preferences, final Context context) {
            this.preferences = preferences;
            this.context = context;
            // Read once when the task is constructed, so a change to the setting applies from the
            // next lookup.
            weatherSource = WeatherSource.valueOf(preferences.getString("weatherSourceTypePref", "AUTO"));
        }

        @Override
        public final Void doInBackground(final Void... voids) {
            // The flags are raised here, in the background, before any message can clear them.
            isWeatherLoading = true;
            isLocationLoading = true;
            publishProgress(1);

            // Clearing weatherData means that a sensor reading arriving before the weather data
            // keeps its raw value, with pressureFromSensor set.
            weatherData = null;
            pressureFromSensor = false;

            if (ResultsPagerFragment.this.preferences.getBoolean("sensorPref", false)) {
                isSensorListening = true;
                // The reading comes back through onSensorChanged, which unregisters after the
                // first event.
                mSensorManager.registerListener(ResultsPagerFragment.this, mPressure, SensorManager.SENSOR_DELAY_UI);
            } else {
                isSensorListening = false;
            }
            // start new message to begin
            final Message msg = Message.obtain();
            // Starts as WEATHER_READ. The failure paths below switch it to LOCATION_TIMEOUT or
            // LOCATION_ERROR.
            msg.what = HandlerWhats.WEATHER_READ;

            // wait for a location for 1 minute at most
            final long startFindLocation = System.currentTimeMillis();
            long locationDuration = 0L;
            // Polls every 500 ms until a fix arrives. After more than 60000 ms without one it
            // gives up, so a fix that never comes costs about a minute.
            while (lastLocation == null) {
                locationDuration = System.currentTimeMillis() - startFindLocation;
                if (locationDuration > 60000L) {
                    break;
                }
                try {
                    Thread.sleep(500);
                } catch (Throwable e) {
                    // nothing
                }
            }

            // The timeout also removes any live updates LocationRequester started. No geocode or
            // weather lookup runs on this path.
            if (locationDuration > 60000L) {
                final HashMap<String, String> params1 = new HashMap<>();
                params1.put("DURATION", String.valueOf(locationDuration));
                CommonUtils.reportEvent(params1, preferences);
                msg.what = HandlerWhats.LOCATION_TIMEOUT;
                if (locationClient != null && locationCallback != null) {
                    locationClient.removeLocationUpdates(locationCallback);
                }
            } else if (lastLocation != null) {
                // Internet elevation is used when this setting is INTERNET, or when the fix has no
                // altitude and the setting is not GPS (for example AUTO). With GPS and no
                // altitude, the altitude below falls back to 0.0.
                final String locationElevation = preferences.getString("altitudeSourceTypePref", "AUTO");
                WeatherInfo elevationData;
                // Retrieve elevation from internet
                if (locationElevation.equals("INTERNET")
                        || (!lastLocation.hasAltitude() && !locationElevation.equals("GPS"))) {
                    final double latitude = lastLocation.getLatitude();
                    final double longitude = lastLocation.getLongitude();
                    try {
                        // Tried in order: fetchElevationVirtualEarth, a second call to it,
                        // fetchElevationJawg, then fetchElevationApi. The first non-null result
                        // sets the fix's altitude.
                        elevationData = fetchElevationVirtualEarth(ResultsPagerFragment.this, latitude, longitude);
                        if (elevationData != null) {
                            lastLocation.setAltitude(elevationData.altitude);
                        } else {
                            elevationData = fetchElevationVirtualEarth(ResultsPagerFragment.this, latitude, longitude);
                            if (elevationData != null) {
                                lastLocation.setAltitude(elevationData.altitude);
                            } else {
                                elevationData = fetchElevationJawg(ResultsPagerFragment.this, latitude, longitude);
                                if (elevationData != null) {
                                    lastLocation.setAltitude(elevationData.altitude);
                                } else {
                                    elevationData = fetchElevationApi(ResultsPagerFragment.this, latitude, longitude);
                                    if (elevationData != null) {
                                        lastLocation.setAltitude(elevationData.altitude);
                                    } else {
                                        final HashMap<String, String> params1 = new HashMap<>();
                                        params1.put("DURATION", String.valueOf(System.currentTimeMillis()));
                                        params1.put("LATITUDE", String.valueOf(latitude));
                                        params1.put("LONGITUDE", String.valueOf(longitude));
                                        CommonUtils.reportEvent(params1, ResultsPagerFragment.this.preferences);
                                        // Once set here, msg.what stays LOCATION_ERROR even if the
                                        // weather lookup below succeeds.
                                        msg.what = HandlerWhats.LOCATION_ERROR;
                                    }
                                }
                            }
                        }
                    } catch (Throwable error) {
                        final HashMap<String, String> params1 = new HashMap<>();
                        params1.put("DURATION", String.valueOf(System.currentTimeMillis()));
                        params1.put("LATITUDE", String.valueOf(latitude));
                        params1.put("LONGITUDE", String.valueOf(longitude));
                        CommonUtils.reportError(error, params1, ResultsPagerFragment.this.preferences);
                        msg.what = HandlerWhats.LOCATION_ERROR;
                    }
                }
                // Step 2 is published whether or not an elevation was found.
                this.publishProgress(2);
                final double locationElevation1;
                // Read after any internet altitude has been set on the fix. Without an altitude,
                // 0.0 is used.
                if (lastLocation.hasAltitude()) locationElevation1 = lastLocation.getAltitude();
                else locationElevation1 = 0.0;
                final double latitude = lastLocation.getLatitude();
                final double longitude = lastLocation.getLongitude();
                final HashMap<String, String> params1 = new HashMap<>();
                params1.put("DURATION", String.valueOf(locationDuration));
                params1.put("LATITUDE", String.valueOf(latitude));
                params1.put("LONGITUDE", String.valueOf(longitude));
                params1.put("ALTITUDE", String.valueOf(locationElevation1));
                CommonUtils.reportEvent(params1, preferences);

                // Search for the nearest weather station, falling back to the other sources
                long sourceStartTime = 0L;
                try {
                    // AsyncTask.execute uses a serial executor by default, so this geocoding task
                    // starts only after the current doInBackground returns. Its ADDRESS_FROM_POS
                    // message therefore follows this task's message.
                    new ReverseGeocodeTask(latitude, longitude).execute((Void[]) null);
                    sourceStartTime = System.currentTimeMillis();

                    WeatherInfo weatherInfo = null;
                    // The chosen source is tried first and the other two follow in a fixed order,
                    // each only while the result still fails isValidWeather. sourceStartTime
                    // restarts for each attempt, so each report times one source. Example: with
                    // AMAZON chosen, the order is AMAZON, OPEN_WEATHER_MAP, MET.
                    if (weatherSource == WeatherSource.AUTO) {
                        weatherInfo = fetchWeather(ResultsPagerFragment.this, WeatherSource.OPEN_WEATHER_MAP, latitude, longitude, sourceStartTime);
                        if (!isValidWeather(weatherInfo)) {
                            sourceStartTime = System.currentTimeMillis();
                            weatherInfo = fetchWeather(ResultsPagerFragment.this, WeatherSource.AMAZON, latitude, longitude, sourceStartTime);
                        }
                        if (!isValidWeather(weatherInfo)) {
                            sourceStartTime = System.currentTimeMillis();
                            weatherInfo = fetchWeather(ResultsPagerFragment.this, WeatherSource.MET, latitude, longitude, sourceStartTime);
                        }
                    } else if (weatherSource == WeatherSource.AMAZON) {
                        weatherInfo = fetchWeather(ResultsPagerFragment.this, WeatherSource.AMAZON, latitude, longitude, sourceStartTime);
                        if (!isValidWeather(weatherInfo)) {
                            sourceStartTime = System.currentTimeMillis();
                            weatherInfo = fetchWeather(ResultsPagerFragment.this, WeatherSource.OPEN_WEATHER_MAP, latitude, longitude, sourceStartTime);
                        }
                        if (!isValidWeather(weatherInfo)) {
                            sourceStartTime = System.currentTimeMillis();
                            weatherInfo = fetchWeather(ResultsPagerFragment.this, WeatherSource.MET, latitude, longitude, sourceStartTime);
                        }
                    } else if (weatherSource == WeatherSource.OPEN_WEATHER_MAP) {
                        weatherInfo = fetchWeather(ResultsPagerFragment.this, WeatherSource.OPEN_WEATHER_MAP, latitude, longitude, sourceStartTime);
                        if (!isValidWeather(weatherInfo)) {
                            sourceStartTime = System.currentTimeMillis();
                            weatherInfo = fetchWeather(ResultsPagerFragment.this, WeatherSource.AMAZON, latitude, longitude, sourceStartTime);
                        }
                        if (!isValidWeather(weatherInfo)) {
                            sourceStartTime = System.currentTimeMillis();
                            weatherInfo = fetchWeather(ResultsPagerFragment.this, WeatherSource.MET, latitude, longitude, sourceStartTime);
                        }
                    } else if (weatherSource == WeatherSource.MET) {
                        weatherInfo = fetchWeather(ResultsPagerFragment.this, WeatherSource.MET, latitude, longitude, sourceStartTime);
                        if (!isValidWeather(weatherInfo)) {
                            sourceStartTime = System.currentTimeMillis();
                            weatherInfo = fetchWeather(ResultsPagerFragment.this, WeatherSource.OPEN_WEATHER_MAP, latitude, longitude, sourceStartTime);
                        }
                        if (!isValidWeather(weatherInfo)) {
                            sourceStartTime = System.currentTimeMillis();
                            weatherInfo = fetchWeather(ResultsPagerFragment.this, WeatherSource.AMAZON, latitude, longitude, sourceStartTime);
                        }
                    }
                    if (isValidWeather(weatherInfo)) {
                        publishProgress(3);
                        // Save important information
                        weatherInfo.latitude = latitude;
                        weatherInfo.longitude = longitude;
                        weatherInfo.altitude = locationElevation1;
                        // Recalculate the pressure for the selected altitude type
                        final AltitudeType altitudePref = AltitudeType.valueOf(preferences.getString("altitudeTypePref", "QNH"));
                        final float pressure;
                        if (altitudePref == AltitudeType.QNH) {
                            pressure = weatherInfo.pressure;
                        } else if (altitudePref != AltitudeType.STATION) {
                            pressure = CommonUtils.seaLevelPressure(CommonUtils.pressureAtAltitude(weatherInfo.pressure, (float) weatherInfo.altitude), (float) weatherInfo.altitude, weatherInfo.temperature);
                        } else {
                            pressure = CommonUtils.pressureAtAltitude(weatherInfo.pressure, (float) weatherInfo.altitude);
                        }
                        weatherInfo.pressure = pressure;

                        // Keep the locality name and the sensor pressure read meanwhile
                        final WeatherInfo previousData = weatherData;
                        // previousData holds what UiHandler stored during the fetch: a locality
                        // name, or a raw sensor pressure flagged by pressureFromSensor.
                        if (previousData != null) {
                            if (previousData.note != null && previousData.note.length() > 0) {
                                weatherInfo.note = weatherData.note;
                            }
                            if (pressureFromSensor) {
                                // The raw sensor pressure is converted here because it arrived
                                // before an altitude was known. For STATION it is kept as read.
                                weatherInfo.pressure = altitudePref == AltitudeType.QNH
                                        ? CommonUtils.seaLevelPressureAtAltitude(weatherData.pressure.floatValue(), (float) weatherInfo.altitude)
                                        : altitudePref == AltitudeType.QFF
                                        ? CommonUtils.seaLevelPressure(weatherData.pressure.floatValue(), (float) weatherInfo.altitude, weatherInfo.temperature.floatValue())
                                        : weatherData.pressure.floatValue();
                                pressureFromSensor = false;
                            }
                        }

                        weatherData = weatherInfo.clone();

                        // Track for views
                        final HashMap<String, String> params = new HashMap<>();
                        params.put("DURATION", String.valueOf(System.currentTimeMillis() - sourceStartTime));
                        params.put("LATITUDE", String.valueOf(latitude));
                        params.put("LONGITUDE", String.valueOf(longitude));
                        params.put("ALTITUDE", String.valueOf(locationElevation1));
                        params.put("RESULT", String.valueOf(weatherInfo.toString()));
                        CommonUtils.reportEvent(params, preferences);
                    } else {
                        // The data is not valid, show an error
                        msg.what = HandlerWhats.LOCATION_ERROR;
                    }
                } catch (Throwable error) {
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("DURATION", String.valueOf(System.currentTimeMillis() - sourceStartTime));
                    params.put("LATITUDE", String.valueOf(latitude));
                    params.put("LONGITUDE", String.valueOf(longitude));
                    params.put("ALTITUDE", String.valueOf(locationElevation1));
                    CommonUtils.reportError(error, params, preferences);
                    // Any exception in the geocode start, the fetches or the pressure conversion
                    // becomes LOCATION_ERROR.
                    msg.what = HandlerWhats.LOCATION_ERROR;
                }
            }
            // End the task and publish to the UI thread
            handler.sendMessage(msg);
            return null;
        }

        @Override
        public final void onProgressUpdate(final Integer... values) {
            // Runs on the main thread. It is skipped once the activity is gone, so a late step
            // does not touch the dialog of a finished activity.
            if (getActivity() == null || getActivity().isFinishing()) return;
            // Steps 1 to 3 come from doInBackground. Case 0 repeats the message set when the
            // dialog opens.
            progressDialog.setProgress(values[0]);
            switch (values[0]) {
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
                default:
                    break;
            }
            progressDialog.show();
        }

        @Override
        public final void onPostExecute(final Void result) {
        }
    }

    /**
     * Queries one weather source and returns its WeatherInfo, or null. On an exception it reports
     * the error and returns whatever weatherInfo held at that point, so callers always recheck
     * with isValidWeather. start is the caller's start time, used for the reported duration.
     */
    public static WeatherInfo fetchWeather(ResultsPagerFragment fragment, WeatherSource weatherSource, double latitude, double longitude, long start) {
        WeatherInfo weatherInfo = null;
        String sourceName = "";
        try {
            if (weatherSource == WeatherSource.OPEN_WEATHER_MAP) {
                final Random random = new Random();
                // ApiKeys.appIds needs at least six entries, since nextInt(6) picks an index from 0
                // to 5.
                final String appId = ApiKeys.appIds[random.nextInt(6)];

                // Generate the url
                final String url = "https://api.openweathermap.org/data/2.5/weather?lat=[LATITUDE]&lon=[LONGITUDE]&APPID=[APPID]&units=metric"
                        .replace("[LATITUDE]", PreferenceFormat.formatFloat(2, (float) latitude))
                        .replace("[LONGITUDE]", PreferenceFormat.formatFloat(2, (float) longitude))
                        .replace("[APPID]", appId);
                // The URL asks for metric units, so temperature arrives in ºC and pressure in hPa,
                // which equals mb.
                final String encodedUrl = StringUtil.sanitize(url);
                final JsonParser parser = new JsonParser();
                final CurrentWeatherOpenWeather current = parser.parse(CurrentWeatherOpenWeather.class, encodedUrl);
                sourceName = "GPS.WeatherService.OPEN_WEATHER_MAP";
                // A null parse result leaves weatherInfo null. A reply without main throws inside
                // the branch, and the catch below reports it.
                if (current != null) {
                    weatherInfo = new WeatherInfo();
                    // retrieve name
                    weatherInfo.stationName = current.name;
                    weatherInfo.note = current.name;
                    // retrieve humidity
                    weatherInfo.humidity = current.main.getHumidity();
                    // retrieve temperature
                    weatherInfo.temperature = current.main.getTemp();
                    // retrieve pressure
                    weatherInfo.pressure = current.main.getPressure();
                }
            } else if (weatherSource == WeatherSource.MET) {
                final String latitudeText = PreferenceFormat.formatFloat(2, (float) latitude);
                final String longitudeText = PreferenceFormat.formatFloat(2, (float) longitude);
                // Generate the url
                final String url = "https://fcc-weather-api.glitch.me/api/current?lat=[LATITUDE]&lon=[LONGITUDE]"
                        .replace("[LATITUDE]", latitudeText)
                        .replace("[LONGITUDE]", longitudeText);
                final String encodedUrl = StringUtil.sanitize(url);
                final JsonParser parser = new JsonParser();
                final CurrentWeatherFcc current = parser.parse(CurrentWeatherFcc.class, encodedUrl);
                // Verify the info is not empty or invalid coordinates
                sourceName = "GPS.WeatherService.MET";
                // The reply is accepted only when its coordinates, formatted the same way as the
                // request, match the request's text. A reply for another place yields null.
                if (current != null
                        && latitudeText.equals(PreferenceFormat.formatFloat(2, current.coord.getLat()))
                        && longitudeText.equals(PreferenceFormat.formatFloat(2, current.coord.getLon()))) {
                    weatherInfo = new WeatherInfo();
                    // retrieve name
                    weatherInfo.stationName = current.name;
                    weatherInfo.note = current.name;
                    // retrieve humidity
                    weatherInfo.humidity = current.main.getHumidity();
                    // retrieve temperature
                    weatherInfo.temperature = current.main.getTemp();
                    // retrieve pressure
                    weatherInfo.pressure = current.main.getPressure();
                }
            } else if (weatherSource == WeatherSource.AMAZON) {
                sourceName = "GPS.WeatherService.AMAZON";
                // Define the url
                final String url = "https://weather.example/services/weather/iservice.php?lat=[LATITUDE]&long=[LONGITUDE]"
                        .replace("[LATITUDE]", String.valueOf(latitude))
                        .replace("[LONGITUDE]", String.valueOf(longitude));
                // Unlike the other sources, the coordinates go in at full double precision through
                // String.valueOf. WeatherFetcher does the request and parsing using the fragment's
                // preferences.
                weatherInfo = new WeatherFetcher(fragment.preferences, url).fetchWeather();
            }
            // add a log with the results
            if (isValidWeather(weatherInfo)) {
                // report success
                final HashMap<String, String> params1 = new HashMap<>();
                params1.put("DURATION", String.valueOf(System.currentTimeMillis() - start));
                params1.put("LATITUDE", String.valueOf(latitude));
                params1.put("LONGITUDE", String.valueOf(longitude));
                sourceName.concat(".OK");
                CommonUtils.reportEvent(params1, fragment.preferences);
            } else {
                // report error
                final HashMap<String, String> params1 = new HashMap<>();
                params1.put("DURATION", String.valueOf(System.currentTimeMillis() - start));
                params1.put("LATITUDE", String.valueOf(latitude));
                params1.put("LONGITUDE", String.valueOf(longitude));
                sourceName.concat(".NO");
                CommonUtils.reportEvent(params1, fragment.preferences);
            }
        } catch (Throwable error) {
            final HashMap<String, String> params1 = new HashMap<>();
            params1.put("DURATION", String.valueOf(System.currentTimeMillis() - start));
            params1.put("LATITUDE", String.valueOf(latitude));
            params1.put("LONGITUDE", String.valueOf(longitude));
            CommonUtils.reportError(error, params1, fragment.preferences);
        }
        return weatherInfo;
    }

    /**
     * Returns a WeatherInfo that carries only the altitude of the first elevation point, or null
     * when the reply is empty or the request fails. Both outcomes are reported, like the other two
     * elevation fetchers.
     */
    public static WeatherInfo fetchElevationApi(ResultsPagerFragment fragment, double latitude, double longitude) {
        WeatherInfo elevationData = null;
        try {
            // Generate the url
            final String url = "https://elevation-api.io/api/elevation?points=([LATITUDE],[LONGITUDE])&key=YOUR_ELEVATION_API_KEY"
                    .replace("[LATITUDE]", PreferenceFormat.formatFloat(2, (float) latitude))
                    .replace("[LONGITUDE]", PreferenceFormat.formatFloat(2, (float) longitude));
            final String encodedUrl = StringUtil.sanitize(url);
            final JsonParser parser = new JsonParser();
            final CurrentElevationApi current = parser.parse(CurrentElevationApi.class, encodedUrl);
            // Verify the info is not empty
            if (current != null && current.elevations.length > 0) {
                // Reached only when the reply holds at least one point, so elevations[0] exists.
                elevationData = new WeatherInfo();
                // retrieve elevation
                elevationData.altitude = current.elevations[0].elevation.floatValue();
                // report success
                final HashMap<String, String> params1 = new HashMap<>();
                params1.put("DURATION", String.valueOf(System.currentTimeMillis()));
                params1.put("LATITUDE", String.valueOf(latitude));
                params1.put("LONGITUDE", String.valueOf(longitude));
                CommonUtils.reportEvent(params1, fragment.preferences);
            } else {
                // report error
                final HashMap<String, String> params1 = new HashMap<>();
                params1.put("DURATION", String.valueOf(System.currentTimeMillis()));
                params1.put("LATITUDE", String.valueOf(latitude));
                params1.put("LONGITUDE", String.valueOf(longitude));
                CommonUtils.reportEvent(params1, fragment.preferences);
            }
        } catch (Throwable error) {
            final HashMap<String, String> params1 = new HashMap<>();
            params1.put("DURATION", String.valueOf(System.currentTimeMillis()));
            params1.put("LATITUDE", String.valueOf(latitude));
            params1.put("LONGITUDE", String.valueOf(longitude));
            CommonUtils.reportError(error, params1, fragment.preferences);
        }
        return elevationData;
    }

    /**
     * Takes the first entry of resourceSets, then of its resources, then of their elevations. It
     * returns null if any of these levels is empty, and null after reporting when the request
     * throws.
     */
    public static WeatherInfo fetchElevationVirtualEarth(ResultsPagerFragment fragment, double latitude, double longitude) {
        WeatherInfo elevationData = null;
        try {
            // Generate the url
            final String url = "https://dev.virtualearth.net/REST/v1/Elevation/List?points=[LATITUDE],[LONGITUDE]&key=YOUR_BING_MAPS_KEY"
                    .replace("[LATITUDE]", PreferenceFormat.formatFloat(2, (float) latitude))
                    .replace("[LONGITUDE]", PreferenceFormat.formatFloat(2, (float) longitude));
            final String encodedUrl = StringUtil.sanitize(url);
            final JsonParser parser = new JsonParser();
            final CurrentVirtualearth current = parser.parse(CurrentVirtualearth.class, encodedUrl);
            // Verify the info is not empty
            if (current != null && current.resourceSets.length > 0 && current.resourceSets[0].resources.length > 0 && current.resourceSets[0].resources[0].elevations.length > 0) {
                // Reached only when all three nested arrays are non-empty.
                elevationData = new WeatherInfo();
                // retrieve elevation
                elevationData.altitude = current.resourceSets[0].resources[0].elevations[0].floatValue();
                // report success
                final HashMap<String, String> params1 = new HashMap<>();
                params1.put("DURATION", String.valueOf(System.currentTimeMillis()));
                params1.put("LATITUDE", String.valueOf(latitude));
                params1.put("LONGITUDE", String.valueOf(longitude));
                CommonUtils.reportEvent(params1, fragment.preferences);
            } else {
                // report error
                final HashMap<String, String> params1 = new HashMap<>();
                params1.put("DURATION", String.valueOf(System.currentTimeMillis()));
                params1.put("LATITUDE", String.valueOf(latitude));
                params1.put("LONGITUDE", String.valueOf(longitude));
                CommonUtils.reportEvent(params1, fragment.preferences);
            }
        } catch (Throwable error) {
            final HashMap<String, String> params1 = new HashMap<>();
            params1.put("DURATION", String.valueOf(System.currentTimeMillis()));
            params1.put("LATITUDE", String.valueOf(latitude));
            params1.put("LONGITUDE", String.valueOf(longitude));
            CommonUtils.reportError(error, params1, fragment.preferences);
        }
        return elevationData;
    }

    /**
     * The reply is a JSON array of points, and the first point's elevation is used. An empty array
     * yields null.
     */
    public static WeatherInfo fetchElevationJawg(ResultsPagerFragment fragment, double latitude, double longitude) {
        WeatherInfo elevationData = null;
        try {
            // Generate the url
            final String url = "https://api.jawg.io/elevations?locations=[LATITUDE],[LONGITUDE]&access-token=YOUR_JAWG_ACCESS_TOKEN"
                    .replace("[LATITUDE]", PreferenceFormat.formatFloat(2, (float) latitude))
                    .replace("[LONGITUDE]", PreferenceFormat.formatFloat(2, (float) longitude));
            final String encodedUrl = StringUtil.sanitize(url);
            final JsonParser parser = new JsonParser();
            final CurrentJawg[] current = parser.parse(CurrentJawg[].class, encodedUrl);
            // Verify the info is not empty
            if (current != null && current.length > 0) {
                // Reached only when the array holds at least one point.
                elevationData = new WeatherInfo();
                // retrieve elevation
                elevationData.altitude = current[0].elevation.floatValue();
                // report success
                final HashMap<String, String> params1 = new HashMap<>();
                params1.put("DURATION", String.valueOf(System.currentTimeMillis()));
                params1.put("LATITUDE", String.valueOf(latitude));
                params1.put("LONGITUDE", String.valueOf(longitude));
                CommonUtils.reportEvent(params1, fragment.preferences);
            } else {
                // report error
                final HashMap<String, String> params1 = new HashMap<>();
                params1.put("DURATION", String.valueOf(System.currentTimeMillis()));
                params1.put("LATITUDE", String.valueOf(latitude));
                params1.put("LONGITUDE", String.valueOf(longitude));
                CommonUtils.reportEvent(params1, fragment.preferences);
            }
        } catch (Throwable error) {
            final HashMap<String, String> params1 = new HashMap<>();
            params1.put("DURATION", String.valueOf(System.currentTimeMillis()));
            params1.put("LATITUDE", String.valueOf(latitude));
            params1.put("LONGITUDE", String.valueOf(longitude));
            CommonUtils.reportError(error, params1, fragment.preferences);
        }
        return elevationData;
    }

    /**
     * Looks up a place name for the fix and always sends one ADDRESS_FROM_POS message, even with
     * no result. That message is what clears isLocationLoading.
     */
    public final class ReverseGeocodeTask extends AsyncTask<Void, Void, Void> {

        public final double latitude;
        public final double longitude;

        public ReverseGeocodeTask(final double latitude, final double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public final Void doInBackground(final Void... notused) {
            long start = System.currentTimeMillis();

            final Message msg2 = Message.obtain();
            msg2.what = HandlerWhats.ADDRESS_FROM_POS;
            final Bundle b2 = new Bundle();

            // get the city name of this coordinate
            List<Address> addresses = null;
            try {
                Activity activity = ResultsPagerFragment.this.getActivity();
                // Skipped when the fragment is detached or the activity is finishing. addresses
                // then stays null.
                if (activity != null && !activity.isFinishing()) {
                    Context context = activity.getApplicationContext();
                    final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    // Asks for at most one address. Geocoder throws IOException when its lookup
                    // fails, and the catch below ignores it.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                }
            } catch (Exception ignored) {
            }
            // With no address, localityName is absent and the handler keeps the station name.
            if (addresses != null && addresses.size() > 0) {
                final Address address = addresses.get(0);
                String city = address.getLocality();
                // Falls back to the country name when the address has no locality. If that is null
                // too, a null string is stored and UiHandler keeps the old note.
                if (city == null || city.length() == 0) {
                    city = address.getCountryName();
                }
                b2.putString("localityName", city);
            }

            // Track for views
            final HashMap<String, String> params1 = new HashMap<>();
            params1.put("DURATION", String.valueOf(System.currentTimeMillis() - start));
            CommonUtils.reportEvent(params1, preferences);

            msg2.setData(b2);
            handler.sendMessage(msg2);
            return null;
        }
    }

    /**
     * Two fixed pages, titled by results_airlab and results_carbConfig. getItem caches each
     * fragment in a field, so the popup's Save button reaches the same instances.
     */
    public static final class ResultsPagerAdapter extends FragmentPagerAdapter {

        public AirlabResultsFragment airFragment = null;
        public ResultsFragment carbFragment = null;
        public Activity activity;

        public ResultsPagerAdapter(final FragmentManager fm) {
            super(fm);
            airFragment = null;
            carbFragment = null;
            activity = null;
        }

        @Override
        public final Fragment getItem(final int position) {
            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when the child manager has no
                    // fragment for that position, and the Save button also calls it directly. The
                    // cache makes both calls return the same instance.
                    if (airFragment == null) {
                        airFragment = new AirlabResultsFragment();
                    }
                    return airFragment;
                case 1:
                    if (carbFragment == null) {
                        carbFragment = new ResultsFragment();
                        carbFragment.defaultValue = "1";
                    }
                    return carbFragment;
            }
            // Any position other than 0 or 1 gets null. getCount keeps the pager within those two
            // positions.
            return null;
        }

        @Override
        public final int getCount() {
            return 2;
        }

        @Override
        public final CharSequence getPageTitle(final int position) {
            switch (position) {
                case 0:
                    // Needs activity to be set, which onCreateView does right after construction.
                    return activity.getString(R.string.results_airlab);
                case 1:
                    return activity.getString(R.string.results_carbConfig);
                default:
                    return null;
            }
        }
    }

    /**
     * Each case clears the flag for its own part of the lookup. Every handled case ends in
     * showWeatherResults(true), which opens the popup once nothing is pending.
     */
    public final class UiHandler extends Handler {

        @Override
        public final void handleMessage(final Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HandlerWhats.WEATHER_READ:
                    isWeatherLoading = false;
                    // Only this flag is cleared, because the location and sensor parts report
                    // through their own messages.
                    preferences.edit().putLong("lastUpdateTime", (new Date()).getTime()).commit();
                    break;
                case HandlerWhats.ADDRESS_FROM_POS:
                    try {
                        final Bundle b = msg.getData();
                        final String localityName = b.getString("localityName");
                        if (weatherData != null) {
                            // A null locality keeps whatever name note already has.
                            if (localityName != null) weatherData.note = localityName;
                        } else {
                            // With no weatherData, a new object holds only the name. It fails
                            // isValidWeather, so no popup follows.
                            weatherData = new WeatherInfo();
                            weatherData.note = localityName;
                        }
                    } catch (Throwable error) {
                        // nothing
                    }
                    // Cleared even when the geocoder found nothing.
                    isLocationLoading = false;
                    preferences.edit().putLong("lastUpdateTime", (new Date()).getTime()).commit();
                    break;
                // Timeout and error clear every flag and pressureFromSensor, so
                // showWeatherResults(true) below runs to the end. It then opens a popup only if
                // weatherData is still valid.
                case HandlerWhats.LOCATION_TIMEOUT:
                    isWeatherLoading = false;
                    isLocationLoading = false;
                    isSensorListening = false;
                    pressureFromSensor = false;
                    if (ResultsPagerFragment.this.getActivity() != null && !ResultsPagerFragment.this.getActivity().isFinishing()) {
                        dismissProgressDialog(progressDialog);
                    }
                    final int errorMessage1 = R.string.gps_error_timeout;
                    showErrorDialog(errorMessage1);
                    break;
                case HandlerWhats.LOCATION_ERROR:
                    isWeatherLoading = false;
                    isLocationLoading = false;
                    isSensorListening = false;
                    pressureFromSensor = false;
                    if (ResultsPagerFragment.this.getActivity() != null && !ResultsPagerFragment.this.getActivity().isFinishing()) {
                        dismissProgressDialog(progressDialog);
                    }
                    final int errorMessage = R.string.gps_error_weatherservice;
                    showErrorDialog(errorMessage);
                    break;
                case HandlerWhats.SENSOR_READ:
                    // Retrieve the sensor pressure from the message
                    try {
                        final Bundle b = msg.getData();
                        float pressureValue = b.getFloat("pressure");
                        // If valid weather data is already here, the reading replaces its pressure
                        // after conversion for the altitude type. STATION keeps the raw value.
                        if (weatherData != null && isValidWeather(weatherData)) {
                            final AltitudeType altitudePref = AltitudeType.valueOf(preferences.getString("altitudeTypePref", "QNH"));
                            if (altitudePref == AltitudeType.QNH) {
                                pressureValue = CommonUtils.seaLevelPressureAtAltitude(pressureValue, (float) weatherData.altitude);
                            } else if (altitudePref == AltitudeType.QFF) {
                                pressureValue = CommonUtils.seaLevelPressure(pressureValue, (float) weatherData.altitude, weatherData.temperature);
                            }
                            weatherData.pressure = pressureValue;
                        } else {
                            // Keep the raw value until the weather data arrives
                            weatherData = new WeatherInfo();
                            // Otherwise a new object holding only the raw pressure takes the place
                            // of any weatherData without a station name, dropping a stored
                            // locality name. pressureFromSensor tells WeatherFetchTask to convert
                            // the pressure once the altitude is known.
                            weatherData.pressure = pressureValue;
                            pressureFromSensor = true;
                        }
                    } catch (Throwable error) {
                        // nothing
                    }
                    isSensorListening = false;
                    preferences.edit().putLong("lastUpdateTime", (new Date()).getTime()).commit();
                    break;
                default:
                    // Unknown codes return without calling showWeatherResults.
                    return;
            }
            showWeatherResults(true);
        }
    }

    /**
     * Distinct message codes used as msg.what by the tasks, onSensorChanged and UiHandler.
     */
    private static final class HandlerWhats {

        private static final int WEATHER_READ = 8541;
        private static final int ADDRESS_FROM_POS = 8542;
        private static final int LOCATION_TIMEOUT = 8543;
        private static final int LOCATION_ERROR = 8544;
        private static final int SENSOR_READ = 8545;

        /**
         * Private, so the class cannot be instantiated and only holds constants.
         */
        private HandlerWhats() {
        }
    }

}
