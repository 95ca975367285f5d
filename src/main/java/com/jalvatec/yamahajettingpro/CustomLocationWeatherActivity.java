/*
 * Lets the user pick a point on a map and fetches the current weather, a place name and the ground
 * elevation for it, then offers to save these as the app's preference values. Camera listeners
 * keep currentLatLng and the marker on the map centre, and once the camera rests they queue a
 * LocationLoadRunnable on handler. The button starts WeatherFetchTask, which launches
 * LocalityNameTask and AltitudeTask and then tries the weather sources in a fallback order. Each
 * background task reports back by Message to WeatherUpdateHandler on the main thread. The three
 * running flags and the shared weatherResult merge those results, and showWeatherResult opens the
 * popup only after all three flags have cleared. AddressLookupTask feeds LocationNameHandler,
 * which titles the marker.
 */
package com.jalvatec.yamahajettingpro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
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
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvatec.yamahajettingpro.util.OpenWeather.CurrentWeatherOpenWeather;
import com.jalvatec.yamahajettingpro.util.elevationapi.CurrentElevationApi;
import com.jalvatec.yamahajettingpro.util.fcc.CurrentWeatherFcc;
import com.jalvatec.yamahajettingpro.util.jawg.CurrentJawg;
import com.jalvatec.yamahajettingpro.util.virtualearth.CurrentVirtualearth;

import app.units.CommonUtils;
import app.format.LicenseChecker;
import app.format.PreferenceFormat;
import app.format.WeatherFetcher;
import app.format.WeatherInfo;
import app.results.DialogDismissListener;
import app.weather.EngineConfig;
import app.weather.EngineConfig.AltitudeType;
import app.weather.EngineConfig.WeatherSource;
import app.keys.ApiKeys;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;

import json.JsonParser;
import app.text.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Registers itself as the map-ready callback in onCreate and, in onMapReady, as the listener for
 * the four camera events that drive the position and the lookups.
 */
public class CustomLocationWeatherActivity extends AppCompatActivity implements GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener, OnMapReadyCallback, GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnCameraIdleListener {

    /**
     * View of the map fragment, captured in onCreate before the map is ready, so that onMapReady
     * can search it for the location button it moves.
     */
    public View mapView;
    /**
     * Null until onMapReady runs. onResumeFragments, updateMaster and the permission result each
     * check it before they place a marker.
     */
    public GoogleMap googleMap;
    /**
     * Last known fix found by updateMaster. It stays null when no provider has one, and that
     * selects the fixed fallback coordinate.
     */
    public Location lastLocation= null;
    /**
     * The point weather is fetched for. It is first set from a GPS fix, the geocoded country or a
     * fallback, and then overwritten on every camera move. WeatherFetchTask reads it once when it
     * starts.
     */
    public LatLng currentLatLng = null;
    /**
     * Created only in onMapReady, so camera callbacks that arrive earlier queue no lookup.
     */
    public Handler handler = null;
    /**
     * The lookup runnable still waiting in handler. It is kept so that a new camera move or idle
     * event can remove it before it runs.
     */
    public LocationLoadRunnable lastSearchResult = null;
    /**
     * The single marker. A non-null value means a position is already shown, which stops
     * onResumeFragments and the permission fallback from adding another.
     */
    public Marker marker = null;
    /**
     * Built while the activity is constructed on the main thread, so Handler() binds to the main
     * looper and AddressLookupTask's messages are handled there.
     */
    public final LocationNameHandler addressHandler = new LocationNameHandler();
    /**
     * Also bound to the main looper, so the weather, locality and altitude results are merged on
     * the UI thread while the network work stays in the background tasks.
     */
    public final WeatherUpdateHandler weatherHandler = new WeatherUpdateHandler();
    public Button customWeatherButton = null;
    public AddressLookupTask locationTask = null;
    /**
     * Shown by the button click and advanced by WeatherFetchTask. It is dismissed through
     * dismissDialogSafely when the popup opens or on messages 8543 and 8544.
     */
    public ProgressDialog progressDialog = null;
    public SharedPreferences preferences = null;
    /**
     * Each flag marks one of the three lookups as still outstanding. WeatherFetchTask raises all
     * three, each handler case clears its own, and showWeatherResult waits until all three are
     * false.
     */
    public boolean weatherRunning = false;
    public boolean altitudeRunning = false;
    public boolean localityRunning = false;
    /**
     * Stops a second popup from opening while one is already on screen. Either of the popup's two
     * buttons resets it.
     */
    public boolean popupShown = false;
    /**
     * Accumulator shared by the tasks and the handler. Locality or altitude may create it before
     * the weather arrives, and WeatherFetchTask replaces it with the merged weather on success.
     */
    public WeatherInfo weatherResult = null;

    /**
     * Stores the map, registers the camera listeners, creates the handler and places the first
     * marker through updateMaster. Until this runs, no camera-driven lookup can be queued.
     */
    @Override
    public final void onMapReady(GoogleMap map) {
        this.googleMap = map;
        map.setOnCameraIdleListener(this);
        this.googleMap.setOnCameraMoveStartedListener(this);
        this.googleMap.setOnCameraMoveListener(this);
        this.googleMap.setOnCameraMoveCanceledListener(this);

        // Handler() binds to the looper of the thread this callback runs on. onCameraIdle posts
        // the lookup runnables here.
        handler = new Handler();
        //enable MyLocation Layer of Google Map
        updateMaster();

        View mapView = this.mapView;
        // The map view is searched for the id parsed from "1". From that view's parent, the view
        // with the id parsed from "2" is taken and its layout rules are changed. If the first view
        // is absent, the layout is left as it is.
        if( mapView != null && mapView.findViewById(Integer.parseInt("1")) != null)
        {
            //Get the my-location button view
            View locationButton = ((View) this.mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));

            //and next place it on the bottom right
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    locationButton.getLayoutParams();
            // position on right bottom
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            // The top rule is cleared first, so only the bottom alignment stays in effect.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // The bottom margin is 80 dp converted to pixels for this screen, for example 160 px
            // at a density of 2.0. The right margin of 30 is in raw pixels.
            layoutParams.setMargins(0, 0, 30, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));
        }
    }

    // Centers the map on the user's country while no marker has been placed yet
    @Override
    public final void onResumeFragments() {
        // The country name comes from the display country of the configured locale and is geocoded
        // to one result. An IOException or no match leaves the point at 0,0. This runs on every
        // resume, but once updateMaster or this block has set marker, it is skipped.
        super.onResumeFragments();
        if( googleMap != null && marker == null)
        {
            Geocoder geocoder = new Geocoder(this);
            List<Address> addressList;
            try {
                addressList = geocoder.getFromLocationName(getResources().getConfiguration().locale.getDisplayCountry(), 1);
            } catch (IOException e) {
                e.printStackTrace();
                addressList = null;
            }
            if( addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                currentLatLng = new LatLng(address.getLatitude(), address.getLongitude());
            } else {
                currentLatLng = new LatLng(0.0d, 0.0d);
            }
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
            MarkerOptions opt = new MarkerOptions();
            opt.position(currentLatLng);
            marker = googleMap.addMarker(opt);
        }
    }

    /**
     * Sets up the layout, the title, the preference store, the button's click handling and the
     * map. The onMapReady callback arrives later and asynchronously.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.my_location_demo);
        setTitle(getString(R.string.custom_weather_title));
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        customWeatherButton = findViewById(R.id.custom_weather_button);
        customWeatherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a connected or connecting active network starts the fetch. Otherwise a
                // dialog reports that there is no internet and nothing is fetched.
                ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

                    //Execute the REST call
                    customWeatherButton.setEnabled(false);
                    // The button stays disabled until showWeatherResult or a 8543/8544 message
                    // re-enables it, so a second fetch cannot start while one is still running.
                    customWeatherButton.setActivated(false);
                    customWeatherButton.setClickable(false);
                    // While this activity is finishing, MainActivity.instance owns the dialog
                    // instead. With no usable owner, the click does nothing.
                    Activity activity = CustomLocationWeatherActivity.this;
                    if (!CustomLocationWeatherActivity.this.isFinishing()) {
                        activity = CustomLocationWeatherActivity.this;
                    } else {
                        activity = MainActivity.instance;
                        if( activity == null || activity.isFinishing())
                            return;
                    }

                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setTitle(getString(R.string.weather_weatherButton));
                    progressDialog.setMessage(getBaseContext().getString(R.string.gps_findingData_step2));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setIndeterminate(false);
                    // The maximum of 2 matches the two step messages that onProgressUpdate sets
                    // for progress values 0 and 1.
                    progressDialog.setMax(2);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The task receives the preferences and the application context, and reads the
                    // weather source choice in its constructor, which runs here on the UI thread.
                    new WeatherFetchTask(preferences,getApplicationContext()).execute();
                } else {
                    //Notify no internet connection
                    Activity activity = CustomLocationWeatherActivity.this;
                    if (!CustomLocationWeatherActivity.this.isFinishing()) {
                        activity = CustomLocationWeatherActivity.this;
                    } else {
                        activity = MainActivity.instance;
                        if( activity == null || activity.isFinishing())
                            return;
                    }
                    // A cancelable dialog whose button closes it through DialogDismissListener. No
                    // retry is made, so the user has to press the weather button again.
                    Dialog networkDialog = new Dialog(activity);
                    networkDialog.setContentView(R.layout.nointernet_dialog);
                    networkDialog.setCancelable(true);
                    networkDialog.show();
                    TextView v = networkDialog.findViewById(R.id.nointernet_view);
                    v.setText(getString(R.string.gps_error_nointernet));
                    Button ok_button = networkDialog.findViewById(R.id.nointernet_button);
                    ok_button.setOnClickListener(new DialogDismissListener(networkDialog));
                }
            }
        });
        // The fragment's view is taken before the map is ready, so that onMapReady can reposition
        // the location button inside it.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapView = mapFragment.getView();
        // getMapAsync has to run on the main thread. This check fails fast with
        // IllegalStateException on any other thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("getMapAsync must be called on the main thread.");
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public final void onPause() {
        // Turns off the my-location layer while the activity is paused. Only updateMaster turns it
        // on again.
        if(googleMap!= null) {
            googleMap.setMyLocationEnabled(false);
        }
        super.onPause();
    }

    /**
     * Places the marker at the best position available: the last GPS fix, else the last network
     * fix, else the last fix of the best enabled coarse provider, else a fixed fallback
     * coordinate. Without either location permission it asks through LicenseChecker and returns.
     * The answer arrives in onRequestPermissionsResult, which calls this method again.
     */
    public final void updateMaster() {
        // The method stops here only when both permissions are missing. Either the fine or the
        // coarse permission is enough to continue.
        if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED
                && checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            LicenseChecker.checkLocationPermission(this);
            return;
        }

        // The permission result can arrive before the map is ready. In that case nothing is placed
        // here, and onMapReady places the marker later by calling this method.
        if( googleMap == null) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        LocationManager mLocationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        // A provider is read only if it is enabled, and each later provider is tried only while
        // lastLocation is still null.
        if(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            lastLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        //If not able to get last GPS location, try with network one
        if( lastLocation == null){
            if( mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
                lastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }

        if( lastLocation == null){
            Criteria cr = new Criteria();
            cr.setAccuracy(Criteria.ACCURACY_COARSE);
            // With enabledOnly set to true, getBestProvider returns null when no enabled provider
            // fits. That case asks again through LicenseChecker and ends at the fixed coordinate
            // below.
            String bestProvider = mLocationManager.getBestProvider(cr, true);
            if( bestProvider == null) {
                LicenseChecker.checkLocationPermission(this);
            }
            else
            {
                lastLocation = mLocationManager.getLastKnownLocation(bestProvider);
            }
        }

        if( lastLocation != null)
        {
            currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
            MarkerOptions opt = new MarkerOptions();
            opt.position(currentLatLng);
            marker = googleMap.addMarker(opt);

        }
        else {
            // Used only when no provider gave a fix. The marker is placed there so the user can
            // drag the map to the intended point.
            currentLatLng = new LatLng(52.0d, 23.0d);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
            MarkerOptions opt = new MarkerOptions();
            opt.position(currentLatLng);
            marker = googleMap.addMarker(opt);
        }
    }

    /**
     * Handles only request code 1. The fine permission is checked first and then the coarse one,
     * and a grant of either reruns updateMaster. When both are denied and no marker exists yet,
     * the map is centred on the geocoded locale country as in onResumeFragments, or on 0,0.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                int iCoarse = -1;
                int i;
                // The two arrays are matched by index, so the position of a permission name gives
                // the position of its result. A missing name leaves iCoarse at -1 and skips the
                // grant check.
                for (i = 0; i < permissions.length; ++i) {
                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                        iCoarse = i;
                        break;
                    }
                }
                if (iCoarse >= 0 && grantResults[iCoarse] == PackageManager.PERMISSION_GRANTED) {
                    updateMaster();
                    return;
                }
                iCoarse = -1;
                for (i = 0; i < permissions.length; ++i) {
                    if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])) {
                        iCoarse = i;
                        break;
                    }
                }

                if (iCoarse >= 0 && grantResults[iCoarse] == PackageManager.PERMISSION_GRANTED) {
                    updateMaster();
                    return;
                }

                //No location permission: center the map on the user's country
                if( googleMap != null && marker == null)
                {
                    Geocoder geocoder = new Geocoder(this);
                    List<Address> addressList;
                    try {
                        addressList = geocoder.getFromLocationName(getResources().getConfiguration().locale.getDisplayCountry(), 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                        addressList = null;
                    }
                    if( addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);
                        currentLatLng = new LatLng(address.getLatitude(), address.getLongitude());
                    } else {
                        currentLatLng = new LatLng(0.0d, 0.0d);
                    }
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
                    MarkerOptions opt = new MarkerOptions();
                    opt.position(currentLatLng);
                    marker = googleMap.addMarker(opt);
                }
                return;
            }
        }
    }

    /**
     * A weather result counts as usable only when it has a non-empty station name and a pressure
     * above 1.0. For example, a station name with a pressure of 1013 passes, while a null
     * pressure, 1.0 or 0 fails. Every source fallback in WeatherFetchTask, the popup and the
     * altitude correction rely on this test.
     */
    public static boolean hasValidWeather( WeatherInfo weather)
    {
        return
                weather!= null &&
                        weather.stationName!= null &&
                        weather.stationName.length()> 0 &&
                        weather.pressure!= null &&
                        !(weather.pressure <= 1.0f);
    }

    /**
     * Called after each lookup reports. It acts only when none of the three lookups is still
     * running, so the last one to finish shows the popup. For example, if weather and locality are
     * done but altitude is pending, it returns, and the altitude message calls it again. The
     * button is re-enabled whenever all flags are clear, but the popup also needs a valid
     * weatherResult and no popup already open.
     */
    public final void showWeatherResult()
    {
        if( ! this.localityRunning && ! this.weatherRunning && !this.altitudeRunning)
        {
            customWeatherButton.setEnabled(true);
            customWeatherButton.setActivated(true);
            customWeatherButton.setClickable(true);
            customWeatherButton.setVisibility(View.VISIBLE);
            if( weatherResult != null)
            {
                if( hasValidWeather(weatherResult))
                {
                    if( ! this.popupShown)
                    {
                        this.popupShown = true;
                        Activity activity = CustomLocationWeatherActivity.this;
                        if( ! CustomLocationWeatherActivity.this.isFinishing()  )
                        {
                            // The progress dialog is closed before the popup is built, so the two
                            // never show at the same time.
                            dismissDialogSafely(this.progressDialog);
                        }
                        if (!CustomLocationWeatherActivity.this.isFinishing()) {
                            activity = CustomLocationWeatherActivity.this;
                        } else {
                            activity = MainActivity.instance;
                            if( activity == null || activity.isFinishing())
                                return;
                        }
                        final Dialog proposedValueDialog = new Dialog(activity);
                        proposedValueDialog.setContentView(R.layout.weather_popup);
                        TextView timeNameText = proposedValueDialog.findViewById(R.id.LocationName);
                        timeNameText.setText(this.weatherResult.note);
                        // Temperature is converted to the tempPref unit, which defaults to ºC, and
                        // pressure is converted from mb to pressPref. Each label gets its unit as
                        // a suffix, and humidity is shown with no decimals.
                        String tempPref = this.preferences.getString("tempPref", "ºC");
                        PreferenceFormat.formatFloat(1,CommonUtils.convertTemperature(this.weatherResult.temperature,tempPref));
                        timeNameText = proposedValueDialog.findViewById(R.id.LabelTemperature);
                        timeNameText.setText(PreferenceFormat.formatFloat(1,CommonUtils.convertTemperature(this.weatherResult.temperature.floatValue(),tempPref))+tempPref);
                        String pressPref = this.preferences.getString("pressPref", "mb");
                        timeNameText = proposedValueDialog.findViewById(R.id.LabelPressure);
                        timeNameText.setText(PreferenceFormat.formatFloat(1,CommonUtils.convertPressure(this.weatherResult.pressure.floatValue(),"mb", pressPref)) + " " + pressPref);
                        timeNameText = proposedValueDialog.findViewById(R.id.LabelHumidity);
                        timeNameText.setText(PreferenceFormat.formatFloat(0,this.weatherResult.humidity.floatValue())+" %");
                        // An altitude of -999 or less is shown as 0. Any other altitude is rounded
                        // first, for example 152.6 becomes 153, and then converted from metres to
                        // altitudePref.
                        long altitude = 0;
                        if( this.weatherResult.altitude> -999)
                            altitude = Math.round(this.weatherResult.altitude);
                        String altitudePref = this.preferences.getString("altitudePref", "m");
                        timeNameText = proposedValueDialog.findViewById(R.id.LabelAltitude);
                        timeNameText.setText(PreferenceFormat.formatFloat(0,CommonUtils.convertLength(altitude,"m", altitudePref)) + " " + altitudePref);

                        // The popup cannot be dismissed with back or an outside touch, so one of
                        // its two buttons must close it, and both reset popupShown.
                        proposedValueDialog.setCancelable(false);
                        proposedValueDialog.show();

                        Button updateButton = proposedValueDialog.findViewById(R.id.gps_sett_button);
                        // The update button saves the shown values as preferences, but only in a
                        // purchased app. It then closes the popup and either finishes this screen
                        // or opens the upsell screen.
                        updateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                SharedPreferences sp = CustomLocationWeatherActivity.this.preferences;
                                Activity activity = CustomLocationWeatherActivity.this;
                                if (!CustomLocationWeatherActivity.this.isFinishing()) {
                                    activity = CustomLocationWeatherActivity.this;
                                } else {
                                    activity = MainActivity.instance;
                                    if( activity == null || activity.isFinishing())
                                        return;
                                }
                                // The purchase flag is read from the default preferences of the
                                // application context. Only when it is true are the values
                                // written.
                                SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
                                boolean isPurchased = defaultSharedPrefs.getBoolean("isPurchased", false);

                                if (isPurchased) {
                                    //Assign the value to the preference
                                    try {
                                        // Each value is saved only if it is present, in the unit
                                        // the user chose. commit() writes synchronously, so the
                                        // values are stored before the activity finishes below.
                                        // Any throw while saving is swallowed, and the dialog
                                        // still closes.
                                        if (CustomLocationWeatherActivity.this.weatherResult != null) {
                                            if (CustomLocationWeatherActivity.this.weatherResult.humidity != null) {
                                                CustomLocationWeatherActivity.this.preferences.edit().putInt("humValue", CustomLocationWeatherActivity.this.weatherResult.humidity.intValue()).commit();
                                            }
                                            if (CustomLocationWeatherActivity.this.weatherResult.note != null) {
                                                CustomLocationWeatherActivity.this.preferences.edit().putString("locationNameValue", CustomLocationWeatherActivity.this.weatherResult.note).commit();
                                            }
                                            if (CustomLocationWeatherActivity.this.weatherResult.pressure != null) {
                                                float calc = CommonUtils.convertPressure(CustomLocationWeatherActivity.this.weatherResult.pressure.floatValue(), "mb", CustomLocationWeatherActivity.this.preferences.getString("pressPref", "mb"));
                                                CustomLocationWeatherActivity.this.preferences.edit().putString("presValue", String.valueOf(calc)).commit();
                                            }
                                            float altitudeValue = (float) CustomLocationWeatherActivity.this.weatherResult.altitude;
                                            float calc = CommonUtils.convertLength(altitudeValue,"m", CustomLocationWeatherActivity.this.preferences.getString("altitudePref", "m"));
                                            // The altitude is rounded after conversion and stored
                                            // as a float string. For example, 152.6 m with
                                            // altitudePref "m" becomes "153.0".
                                            CustomLocationWeatherActivity.this.preferences.edit().putString("altitudeValue",  String.valueOf((float) (long) Math.round(calc)) ).commit();
                                            if (CustomLocationWeatherActivity.this.weatherResult.temperature != null) {
                                                float temperature = CommonUtils.convertTemperature(CustomLocationWeatherActivity.this.weatherResult.temperature.floatValue(), CustomLocationWeatherActivity.this.preferences.getString("tempPref", "ºC"));
                                                CustomLocationWeatherActivity.this.preferences.edit().putString("tempValue", String.valueOf( temperature)).commit();
                                            }
                                        }
                                    } catch (Throwable t) {}
                                }

                                if( proposedValueDialog!= null && proposedValueDialog.isShowing() )
                                {
                                    proposedValueDialog.dismiss();
                                }
                                CustomLocationWeatherActivity.this.popupShown = false;

                                // Without a purchase, the upsell screen opens once, guarded by
                                // MainActivity.instance.isPaywallShown. With a purchase, this
                                // activity finishes, and the values saved above stay in the
                                // preferences.
                                if( ! isPurchased)
                                {
                                    if( MainActivity.instance.isPaywallShown == false){
                                        MainActivity.instance.isPaywallShown = true;

                                        Context context = MainActivity.instance.getApplicationContext();
                                        // The upsell screen is started from the application
                                        // context, which is why FLAG_ACTIVITY_NEW_TASK is added.
                                        // Starting an activity outside an activity context
                                        // requires that flag.
                                        Intent i = new Intent(context, UpsellActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(i);
                                    }
                                }
                                else {
                                    CustomLocationWeatherActivity.this.finish();
                                }
                            }
                        });

                        Button cancelbutton = proposedValueDialog.findViewById(R.id.gps_cancel_button);
                        // Cancel only closes the popup. Nothing is saved, and the activity stays
                        // open so the user can choose another point.
                        cancelbutton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public final void onClick(View v)
                            {
                                if( proposedValueDialog != null && proposedValueDialog.isShowing())
                                {
                                    proposedValueDialog.dismiss();
                                }
                                CustomLocationWeatherActivity.this.popupShown = false;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Dismisses a showing dialog unless its owning activity is finishing or destroyed, and
     * swallows any exception from dismiss. The dialog's context is cast to ContextWrapper and
     * unwrapped one level to find the activity, so a context of another type would throw
     * ClassCastException. A base context that is not an activity is dismissed without the state
     * check, and a null or hidden dialog is ignored.
     */
    public final void dismissDialogSafely( final ProgressDialog dialog)
    {
        if( dialog != null && dialog.isShowing())
        {
            Context context = ((ContextWrapper)dialog.getContext()).getBaseContext();
            if( context instanceof Activity)
            {
                if( ! ((Activity) context).isFinishing() &&
                        ! ((Activity) context).isDestroyed() )
                {
                    try
                    {
                        dialog.dismiss();
                    }  catch (Exception e){
                    }
                }
            }
            else
            {
                try
                {
                    dialog.dismiss();
                }  catch (Exception e){
                }
            }
        }
    }

    /**
     * Titles the marker from AddressLookupTask's message. Case 8542 uses localityName1 as the
     * title and localityName2 as the snippet. Cases 8543 and 8544, and any throw while applying
     * 8542, fall back to the unknown-location title with an empty snippet. Other codes are
     * ignored.
     */
    public final class LocationNameHandler extends Handler
    {
        @Override
        public final void handleMessage( Message message)
        {
            super.handleMessage(message);
            switch( message.what)
            {
                case 8542:
                    try
                    {

                        Bundle data = message.getData();
                        String locality1 = data.getString("localityName1");
                        marker.setTitle(locality1);
                        String locality2 = data.getString("localityName2");
                        marker.setSnippet(locality2);

                        marker.showInfoWindow();
                    } catch ( Throwable t1){
                        marker.setTitle(getString(R.string.weather_unknown_location));
                        marker.setSnippet("");
                        marker.showInfoWindow();

                    }
                    break;
                case 8543:
                    marker.setTitle(getString(R.string.weather_unknown_location));
                    marker.setSnippet("");
                    marker.showInfoWindow();
                    break;
                case 8544:
                    marker.setTitle(getString(R.string.weather_unknown_location));
                    marker.setSnippet("");
                    marker.showInfoWindow();
                    break;
            }
        }
    }

    /**
     * Runs on the main thread and merges the three lookups into weatherResult, clearing the
     * matching running flag before calling showWeatherResult. Messages 8543 and 8544 clear all
     * three flags and restore the button, so the failure of any one lookup ends the whole wait.
     */
    public final class WeatherUpdateHandler extends Handler
    {
        @Override
        public final void handleMessage( Message message)
        {
            super.handleMessage(message);
            switch( message.what)
            {
                // WeatherFetchTask has already stored the merged result in weatherResult before
                // sending this, so only the flag changes here.
                case 8541: //Weather
                    try
                    {
                        WeatherInfo weather = weatherResult;
                    } catch( Throwable t)
                    {
                    }
                    weatherRunning = false;
                    showWeatherResult();
                    break;
                case 8542: //Locality
                    try
                    {
                        Bundle data = message.getData();
                        String locality = data.getString("localityName");
                        // Locality may arrive before the weather. An empty WeatherInfo is then
                        // created to hold the name, and WeatherFetchTask later copies that note
                        // into the fetched weather. A null name leaves any existing note, such as
                        // the station name, in place.
                        if( weatherResult == null)
                        {
                            weatherResult = new WeatherInfo();
                        }
                        if (locality != null) weatherResult.note = locality;
                    } catch( Throwable t)
                    {
                    }
                    localityRunning = false;
                    showWeatherResult();
                    break;
                // Clears every flag and restores the button, but shows no popup.
                case 8543: //Timer executed
                    altitudeRunning = false;
                    weatherRunning = false;
                    localityRunning = false;
                    if( ! CustomLocationWeatherActivity.this.isFinishing() )
                    {
                        dismissDialogSafely(CustomLocationWeatherActivity.this.progressDialog);
                    }
                    customWeatherButton.setEnabled(true);
                    customWeatherButton.setActivated(true);
                    customWeatherButton.setClickable(true);
                    customWeatherButton.setVisibility(View.VISIBLE);
                    break;
                case 8544: //Error
                    altitudeRunning = false;
                    weatherRunning = false;
                    localityRunning = false;
                    if( ! CustomLocationWeatherActivity.this.isFinishing() )
                    {
                        dismissDialogSafely(CustomLocationWeatherActivity.this.progressDialog);
                    }
                    customWeatherButton.setEnabled(true);
                    customWeatherButton.setActivated(true);
                    customWeatherButton.setClickable(true);
                    customWeatherButton.setVisibility(View.VISIBLE);
                    // A failed elevation lookup still shows weather that has arrived
                    showWeatherResult();
                    break;
                case 8545: //Update altitude
                    try
                    {
                        Bundle data = message.getData();
                        String strAltitude = data.getString("altitude");
                        // The altitude string is parsed with PreferenceFormat.decimalFormat. Any
                        // parse failure is swallowed and leaves weatherResult untouched, but the
                        // flag below is still cleared.
                        float altitude = PreferenceFormat.decimalFormat.parse( strAltitude).floatValue();
                        //Set altitude
                        if( weatherResult != null)
                        {
                            weatherResult.altitude = altitude;
                            // If valid weather has already arrived, its pressure is adjusted here
                            // now that the altitude is known. If no weather exists yet, the
                            // altitude is kept in a new WeatherInfo for WeatherFetchTask to pick
                            // up.
                            if( hasValidWeather(weatherResult))
                            {
                                // altitudeTypePref selects the pressure. QNH keeps the reported
                                // value, STATION passes it through CommonUtils.pressureAtAltitude,
                                // and any other type also applies CommonUtils.seaLevelPressure
                                // with the temperature. A stored name that is not an AltitudeType
                                // constant makes valueOf throw, and the catch swallows it.
                                AltitudeType type = AltitudeType.valueOf(CustomLocationWeatherActivity.this.preferences.getString("altitudeTypePref", "QNH"));
                                float pressure;
                                if( type == AltitudeType.QNH) pressure = weatherResult.pressure;
                                else if( type == AltitudeType.STATION) pressure = CommonUtils.pressureAtAltitude(weatherResult.pressure, (float)weatherResult.altitude);
                                else pressure = CommonUtils.seaLevelPressure(CommonUtils.pressureAtAltitude(weatherResult.pressure, (float)weatherResult.altitude),(float) weatherResult.altitude , weatherResult.temperature );
                                weatherResult.pressure = pressure;

                            }
                        } else
                        {
                            weatherResult = new WeatherInfo();
                            weatherResult.altitude = altitude;
                        }
                    } catch( Throwable t)
                    {

                    }
                    altitudeRunning = false;
                    showWeatherResult();
                    break;
            }
        }
    }

    /**
     * Fetches the ground elevation in the background with fallbacks: fetchElevationVirtualEarth
     * twice, then fetchElevationJawg, then fetchElevationApi. The first non-null result is sent as
     * message 8545. If all of them fail or anything throws, the failure is reported and 8544 is
     * sent, which ends the whole weather wait.
     */
    public final class AltitudeTask extends AsyncTask
    {
        public final double latitude;
        public final double longitude;

        public AltitudeTask( final double latitude, final double longitude)
        {
            super();
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public final Void doInBackground( Object... params)
        {
            final Bundle data = new Bundle();
            final Message message = Message.obtain();
            try
            {
                WeatherInfo altitude = fetchElevationVirtualEarth(CustomLocationWeatherActivity.this, latitude, longitude);
                if( altitude != null) {
                    // The value travels as a string in the bundle under "altitude", the key that
                    // case 8545 reads and parses back.
                    data.putString("altitude", String.valueOf(altitude.altitude));
                    message.what = 8545; //Success
                }
                else
                {
                    altitude = fetchElevationVirtualEarth(CustomLocationWeatherActivity.this, latitude, longitude); //retry second time
                    if( altitude != null) {
                        data.putString("altitude", String.valueOf(altitude.altitude));
                        message.what = 8545; //Success
                    } else
                    {
                        altitude = fetchElevationJawg(CustomLocationWeatherActivity.this, latitude, longitude);
                        if( altitude != null) {
                            data.putString("altitude", String.valueOf(altitude.altitude));
                            message.what = 8545; //Success
                        } else {
                            altitude = fetchElevationApi(CustomLocationWeatherActivity.this, latitude, longitude);
                            if (altitude != null) {
                                data.putString("altitude", String.valueOf(altitude.altitude));
                                message.what = 8545; //Success
                            }
                            else
                            {
                                // Every elevation source failed: the coordinates are reported
                                // before 8544 goes out, so the failed point can be traced.
                                HashMap<String,String> properties = new HashMap<String,String>();
                                properties.put( "DURATION", String.valueOf(System.currentTimeMillis()));
                                properties.put( "LATITUDE", String.valueOf(latitude));
                                properties.put( "LONGITUDE", String.valueOf(longitude));
                                CommonUtils.reportEvent(properties, preferences);
                                message.what = 8544; //Failed
                            }
                        }
                    }
                }


            } catch( final Throwable t1)
            {
                HashMap<String,String> properties = new HashMap<String,String>();
                properties.put( "DURATION", String.valueOf(System.currentTimeMillis()));
                properties.put( "LATITUDE", String.valueOf(latitude));
                properties.put( "LONGITUDE", String.valueOf(longitude));
                CommonUtils.reportError(t1, properties, preferences);
                message.what = 8544; //Failed
            }
            //Send the result to the handler
            message.setData(data);
            // Exactly one message is sent per run, whichever branch was taken.
            weatherHandler.sendMessage(message);
            return null;
        }
    }

    /**
     * Reverse-geocodes the point in the default locale and always sends message 8542 to
     * weatherHandler. localityName is set to the locality or, when that is null or empty, to the
     * country name. With no address or a geocoder error, the bundle stays empty, so the handler
     * gets null and keeps the existing note.
     */
    public final class LocalityNameTask extends AsyncTask<Void, Void, Void>
    {
        public final double latitude;
        public final double longitude;

        public LocalityNameTask( double latitude, double longitude)
        {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public final Void doInBackground( Void... v)
        {
            long startTime = System.currentTimeMillis();
            final Message message = Message.obtain();
            message.what = 8542;
            final Bundle data = new Bundle();
            List<Address> addresses;

            try {
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (Exception ioException) {
                //Catch network or other I/O problems.
                addresses = null;
            }

            if (addresses != null && addresses.size() > 0)
            {
                // Get the first address.
                Address address = addresses.get(0);

                String locality =  address.getLocality();
                data.putString("localityName", locality == null || locality.length() == 0 ? address.getCountryName() : locality);
            }
            HashMap<String, String> properties = new HashMap<String, String>();
            // DURATION here is the number of milliseconds elapsed since the task began, and it is
            // reported whether or not an address was found.
            properties.put("DURATION", String.valueOf(System.currentTimeMillis() - startTime));
            CommonUtils.reportEvent(properties, preferences);
            //Send the result to the handler
            message.setData(data);
            weatherHandler.sendMessage(message);
            return null;
        }
    }

    /**
     * Reverse-geocodes the point for the marker and always sends 8542 to addressHandler.
     * localityName1 is the locality, else the feature name. localityName2 joins the admin area and
     * the country: for example, "Bavaria" and "Germany" give "Bavaria, Germany", and a missing
     * admin area gives just "Germany". With no address, localityName1 is the unknown-location text
     * and localityName2 is absent.
     */
    public final class AddressLookupTask extends AsyncTask<Void, Void, Void>
    {
        public final double latitude;
        public final double longitude;

        public AddressLookupTask( double latitude, double longitude)
        {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public final Void doInBackground( Void... v)
        {
            long startTime = System.currentTimeMillis();
            final Message message = Message.obtain();
            message.what = 8542;
            final Bundle data = new Bundle();
            List<Address> addresses;

            try {
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (Exception ioException) {
                //Catch network or other I/O problems.
                addresses = null;
            }

            if (addresses == null || addresses.size()  == 0) {
                HashMap<String, String> properties = new HashMap<String, String>();
                properties.put("DURATION", String.valueOf(System.currentTimeMillis() - startTime));
                data.putString("localityName1", getString(R.string.weather_unknown_location));
                CommonUtils.reportEvent(properties, preferences);
            }
            else
            {
                // Get the first address.
                Address address = addresses.get(0);

                String s = null;
                if( address.getAdminArea() != null)
                {
                    s =  address.getAdminArea();
                }
                if( address.getCountryName() != null)
                {
                    if( s != null) s += ", " + address.getCountryName();
                    else s = address.getCountryName();
                }
                String locality = null;
                if( address.getLocality() != null)
                {
                    locality =  address.getLocality();
                }
                // The feature name is used only when there is no locality, so a named feature
                // never replaces a town name.
                if( address.getFeatureName() != null)
                {
                    if( locality == null) locality = address.getFeatureName();
                }

                if( locality != null) data.putString("localityName1", locality);
                if( s != null) data.putString("localityName2", s);
                HashMap<String, String> properties = new HashMap<String, String>();
                properties.put("DURATION", String.valueOf(System.currentTimeMillis() - startTime));
                CommonUtils.reportEvent(properties, preferences);
            }

            //Send the result to the handler
            message.setData(data);
            addressHandler.sendMessage(message);
            return null;
        }
    }

    /**
     * Runs one weather fetch for the point held in currentLatLng when it starts. It resets the
     * flags and the result, starts the locality and altitude tasks alongside, and then fetches the
     * weather itself. The first source result that passes hasValidWeather wins. The outcome
     * reaches WeatherUpdateHandler as 8541 on success or 8544 on failure.
     */
    public final class WeatherFetchTask extends AsyncTask<Void, Integer, Void> {

        public EngineConfig.WeatherSource weatherSource = null;
        public final SharedPreferences preferences;
        public final Context context;

        public WeatherFetchTask(final SharedPreferences preferences, Context context) {
            super();
            this.preferences = preferences;
            this.context = context;
            // The default is AUTO. A stored name that is not a WeatherSource constant makes
            // valueOf throw here, inside the button's click handler.
            weatherSource = EngineConfig.WeatherSource.valueOf(preferences.getString("weatherSourceTypePref", "AUTO"));
        }

        @Override
        public final void onProgressUpdate(Integer[] progress) {
            // Updates apply only while the activity is not finishing. Values 0 and 1 set the step
            // messages, any other value only moves the bar, and the dialog is shown again each
            // time.
            if( CustomLocationWeatherActivity.this != null && ! CustomLocationWeatherActivity.this.isFinishing() )
            {
                CustomLocationWeatherActivity.this.progressDialog.setProgress(progress[0]);
                switch (progress[0]) {
                    case 0:
                        CustomLocationWeatherActivity.this.progressDialog.setMessage(this.context.getString(R.string.gps_findingData_step2));
                        break;

                    case 1:
                        CustomLocationWeatherActivity.this.progressDialog.setMessage(this.context.getString(R.string.gps_findingData_step3));
                        break;

                    default:
                        break;
                }

                progressDialog.show();
            }
        }

        @Override
        public final Void doInBackground(Void... params) {
            // The flags are raised before the sub-tasks start, so their handler messages always
            // find the flag they clear. Clearing weatherResult discards whatever an earlier run
            // left.
            altitudeRunning = true;
            weatherRunning = true;
            localityRunning = true;
            CustomLocationWeatherActivity.this.weatherResult = null;
            final Message message = Message.obtain();
            message.what = 8541;
            // The point is read once, so camera moves during the run do not change which place
            // this run fetches.
            final double latitude = CustomLocationWeatherActivity.this.currentLatLng.latitude;
            final double longitude = CustomLocationWeatherActivity.this.currentLatLng.longitude;
            HashMap<String,String> properties = new HashMap<String,String>();
            properties.put("LATITUDE", String.valueOf(latitude));
            properties.put("LONGITUDE", String.valueOf(longitude));
            properties.put("ALTITUDE", String.valueOf(0.0));
            CommonUtils.reportEvent(properties, this.preferences);
            long duration = 0;
            WeatherInfo weather = null;
            try {
                //LOCALITY
                CustomLocationWeatherActivity.this.new LocalityNameTask( latitude, longitude).execute();

                //ALTITUDE
                CustomLocationWeatherActivity.this.new AltitudeTask( latitude, longitude).execute();

                // duration holds the start time of the current source attempt and is reset before
                // each fallback, so each reported duration covers a single attempt.
                duration = System.currentTimeMillis();
                //WEATHER: try the chosen source first, then fall back to the others
                if( weatherSource == WeatherSource.AUTO) //Default: AUTO
                {
                    // Orders by preference: AUTO tries OPEN_WEATHER_MAP, AMAZON, MET; AMAZON tries
                    // AMAZON, OPEN_WEATHER_MAP, MET; MET tries MET, OPEN_WEATHER_MAP, AMAZON;
                    // OPEN_WEATHER_MAP tries OPEN_WEATHER_MAP, AMAZON, MET. Any other source
                    // leaves weather null and ends in 8544.
                    weather = fetchWeather( CustomLocationWeatherActivity.this,  WeatherSource.OPEN_WEATHER_MAP , latitude, longitude, duration);
                    if( ! hasValidWeather( weather))
                    {
                        duration = System.currentTimeMillis();
                        weather = fetchWeather(CustomLocationWeatherActivity.this, WeatherSource.AMAZON, latitude, longitude, duration);
                    }
                    if( ! hasValidWeather( weather))
                    {
                        duration = System.currentTimeMillis();
                        weather = fetchWeather(CustomLocationWeatherActivity.this, WeatherSource.MET, latitude, longitude, duration);
                    }
                }
                else
                    if( weatherSource == WeatherSource.AMAZON)
                    {
                        weather = fetchWeather( CustomLocationWeatherActivity.this, WeatherSource.AMAZON, latitude, longitude, duration);
                        if( ! hasValidWeather( weather))
                        {
                            duration = System.currentTimeMillis();
                            weather = fetchWeather(CustomLocationWeatherActivity.this, WeatherSource.OPEN_WEATHER_MAP, latitude, longitude, duration);
                        }
                        if( ! hasValidWeather( weather))
                        {
                            duration = System.currentTimeMillis();
                            weather = fetchWeather(CustomLocationWeatherActivity.this, WeatherSource.MET, latitude, longitude, duration);
                        }
                    }
                    else
                        if( weatherSource == WeatherSource.MET)
                        {
                            weather = fetchWeather( CustomLocationWeatherActivity.this, WeatherSource.MET, latitude, longitude, duration);
                            if( ! hasValidWeather( weather))
                            {
                                duration = System.currentTimeMillis();
                                weather = fetchWeather(CustomLocationWeatherActivity.this, WeatherSource.OPEN_WEATHER_MAP, latitude, longitude, duration);
                            }
                            if( ! hasValidWeather( weather))
                            {
                                duration = System.currentTimeMillis();
                                weather = fetchWeather(CustomLocationWeatherActivity.this, WeatherSource.AMAZON, latitude, longitude, duration);
                            }
                        }
                        else
                            if( weatherSource ==  WeatherSource.OPEN_WEATHER_MAP)
                            {
                                weather = fetchWeather( CustomLocationWeatherActivity.this, WeatherSource.OPEN_WEATHER_MAP, latitude, longitude, duration);
                                if( ! hasValidWeather( weather))
                                {
                                    duration = System.currentTimeMillis();
                                    weather = fetchWeather(CustomLocationWeatherActivity.this, WeatherSource.AMAZON, latitude, longitude, duration);
                                }
                                if( ! hasValidWeather( weather))
                                {
                                    duration = System.currentTimeMillis();
                                    weather = fetchWeather(CustomLocationWeatherActivity.this, WeatherSource.MET, latitude, longitude, duration);
                                }
                            }

                if( hasValidWeather( weather))
                {
                    // The value 3 falls into the default case of onProgressUpdate, so only the bar
                    // position changes.
                    this.publishProgress(3);
                    weather.latitude = latitude;
                    weather.longitude = longitude;
                    weather.altitude = 0;
                    // If the altitude lookup finished first, its value and the locality name are
                    // copied in, and the pressure is adjusted by altitudeTypePref as in case 8545.
                    // An altitude of 0 is treated as not yet known and is left for case 8545 to
                    // apply.
                    if( CustomLocationWeatherActivity.this.weatherResult != null)
                    {
                        double altitude = CustomLocationWeatherActivity.this.weatherResult.altitude;
                        String locationName = CustomLocationWeatherActivity.this.weatherResult.note;
                        if( altitude != 0)
                        {
                            weather.altitude = altitude;
                            AltitudeType type = AltitudeType.valueOf(this.preferences.getString("altitudeTypePref", "QNH"));
                            float pressure;
                            if( type == AltitudeType.QNH) pressure = weather.pressure;
                            else if( type == AltitudeType.STATION) pressure = CommonUtils.pressureAtAltitude(weather.pressure.floatValue(), (float)weather.altitude);
                            else pressure = CommonUtils.seaLevelPressure(CommonUtils.pressureAtAltitude(weather.pressure.floatValue(), (float)weather.altitude),(float) weather.altitude , weather.temperature.floatValue() );
                            weather.pressure = pressure;

                        }
                        if( locationName != null)
                        {
                            weather.note = locationName;
                        }
                    }
                    CustomLocationWeatherActivity.this.weatherResult = weather.clone();
                    properties = new HashMap<String,String>();
                    properties.put( "DURATION", String.valueOf(System.currentTimeMillis() - duration));
                    properties.put( "LATITUDE", String.valueOf(latitude));
                    properties.put( "LONGITUDE", String.valueOf(longitude));
                    properties.put( "ALTITUDE", String.valueOf(0.0));
                    properties.put( "RESULT", String.valueOf(weather.toString()));
                    CommonUtils.reportEvent(properties, this.preferences);
                }
                else
                {
                    // No source gave valid weather. The 8544 message clears all flags, re-enables
                    // the button and lets showWeatherResult run.
                    message.what = 8544;
                }
            }
            catch (final Throwable ex) {
                properties = new HashMap<String,String>();
                properties.put( "DURATION", String.valueOf(System.currentTimeMillis() - duration));
                properties.put( "LATITUDE", String.valueOf(latitude));
                properties.put( "LONGITUDE", String.valueOf(longitude));
                properties.put( "ALTITUDE", String.valueOf(0.0));

                CommonUtils.reportError(ex, properties, preferences);
                message.what = 8544;
            }

            // A single message is sent per run, after weatherResult is set, so the handler always
            // sees the merged result.
            weatherHandler.sendMessage(message);

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
        }
    }

    /**
     * Queries one source and maps its reply into a WeatherInfo with station name, location note,
     * humidity, temperature and pressure. It returns null when the source gives nothing, and it
     * reports timing and coordinates in every case. On any throw it reports the error and returns
     * whatever weather held, which can be a partly filled object if mapping failed midway. Callers
     * judge the result with hasValidWeather.
     */
    public static WeatherInfo fetchWeather( CustomLocationWeatherActivity context, WeatherSource weatherSource, double latitude, double longitude, long duration) {
        WeatherInfo weather= null;
        String eventName;
        try
        {
            if( weatherSource == WeatherSource.OPEN_WEATHER_MAP)
            {
                Random rand = new Random();
                // One app id is chosen at random on each call, using index 0 to 5 of
                // ApiKeys.appIds, so the requests are spread across those ids.
                int index = rand.nextInt(6);
                String weatherId = ApiKeys.appIds[index];
                // The coordinates are formatted with PreferenceFormat.formatFloat(2, …) and
                // substituted into the query template. The finished path then goes through
                // StringUtil.sanitize before it is parsed.
                String strLatitude = PreferenceFormat.formatFloat(2, (float)latitude);
                String strLongitude= PreferenceFormat.formatFloat(2, (float)longitude);
                String path = "https://api.openweathermap.org/data/2.5/weather?lat=[LATITUDE]&lon=[LONGITUDE]&APPID=[APPID]&units=metric";
                path = path.replace("[LATITUDE]", strLatitude);
                path = path.replace("[LONGITUDE]", strLongitude);
                path = path.replace("[APPID]", weatherId);
                path = StringUtil.sanitize(path);

                JsonParser parser = new JsonParser();
                CurrentWeatherOpenWeather currentWeather = parser.parse( CurrentWeatherOpenWeather.class, path);
                if( currentWeather != null)
                {
                    weather = new WeatherInfo();
                    weather.stationName = currentWeather.name;
                    weather.note = currentWeather.name; //Default location name is the station name
                    weather.humidity = currentWeather.main.getHumidity();
                    weather.temperature = currentWeather.main.getTemp();
                    weather.pressure = currentWeather.main.getPressure();
                }
                eventName = "GPS.WeatherService.OPEN_WEATHER_MAP";
            } else
            if( weatherSource == WeatherSource.MET) {
                String strLatitude = PreferenceFormat.formatFloat(2, (float)latitude);
                String strLongitude= PreferenceFormat.formatFloat(2, (float)longitude);
                String path = "https://fcc-weather-api.glitch.me/api/current?lat=[LATITUDE]&lon=[LONGITUDE]";
                path = path.replace("[LATITUDE]", strLatitude);
                path = path.replace("[LONGITUDE]", strLongitude);
                path = StringUtil.sanitize(path);
                JsonParser parser = new JsonParser();
                CurrentWeatherFcc currentWeather = parser.parse(CurrentWeatherFcc.class, path);
                //Only accept a result for the requested coordinates
                if( currentWeather != null && strLatitude.equals(PreferenceFormat.formatFloat(2, currentWeather.coord.getLat())))
                {
                    // Latitude and longitude are both compared as formatted strings. A reply for a
                    // different point leaves weather null, so the caller moves on to the next
                    // source.
                    if(strLongitude.equals(PreferenceFormat.formatFloat(2, currentWeather.coord.getLon()))) {
                        weather = new WeatherInfo();
                        weather.stationName = currentWeather.name;
                        weather.note = currentWeather.name; //Default location name is the station name
                        weather.humidity = currentWeather.main.getHumidity();
                        weather.temperature = currentWeather.main.getTemp();
                        weather.pressure = currentWeather.main.getPressure();
                    }
                }
                eventName = "GPS.WeatherService.MET";
            }
            else
            if( weatherSource == WeatherSource.AMAZON)
            {
                eventName = "GPS.WeatherService.AMAZON";
                // This source puts the unformatted String.valueOf coordinates into its query.
                // WeatherFetcher does the request and the mapping, using the activity's
                // preferences.
                String path = "https://weather.example/services/weather/iservice.php?lat=[LATITUDE]&long=[LONGITUDE]";
                path = path.replace("[LATITUDE]", String.valueOf(latitude));
                path = path.replace("[LONGITUDE]", String.valueOf(longitude));
                WeatherFetcher fetcher = new WeatherFetcher( context.preferences, path);
                weather = fetcher.fetchWeather();
            }
            else
            {
                // A source with no branch here returns null with an empty event name, which the
                // caller treats as a failed attempt.
                eventName = "";
            }
            HashMap<String,String> properties = new HashMap<String,String>();
            properties.put( "DURATION", String.valueOf(System.currentTimeMillis() - duration));
            properties.put( "LATITUDE", String.valueOf(latitude));
            properties.put( "LONGITUDE", String.valueOf(longitude));
            if( hasValidWeather( weather))
            {
                eventName.concat(".OK");
            } else
            {
                eventName.concat(".NO");
            }
            CommonUtils.reportEvent(properties, context.preferences);
            return weather;
        } catch( Throwable t)
        {
            HashMap<String,String> properties = new HashMap<String,String>();
            properties.put( "DURATION", String.valueOf(System.currentTimeMillis() - duration));
            properties.put( "LATITUDE", String.valueOf(latitude));
            properties.put( "LONGITUDE", String.valueOf(longitude));
            CommonUtils.reportError(t, properties, context.preferences);
            return weather;
        }
    }

    /**
     * Returns a WeatherInfo whose only set field is altitude, taken from the first elevation of
     * the first resource of the first resource set. It returns null if any of those arrays is
     * empty or the call throws. The coordinates are formatted as in fetchWeather. A completed call
     * is reported as an event, and a throw as an error.
     */
    public static WeatherInfo fetchElevationVirtualEarth( CustomLocationWeatherActivity context,double latitude, double longitude) {
        WeatherInfo weather = null;
        try
        {
            HashMap<String,String> properties;
            String strLatitude = PreferenceFormat.formatFloat(2, (float)latitude);
            String strLongitude= PreferenceFormat.formatFloat(2, (float)longitude);
            String path = "https://dev.virtualearth.net/REST/v1/Elevation/List?points=[LATITUDE],[LONGITUDE]&key=YOUR_BING_MAPS_KEY";
            path = path.replace("[LATITUDE]", strLatitude);
            path = path.replace("[LONGITUDE]", strLongitude);
            path = StringUtil.sanitize(path);
            JsonParser parser = new JsonParser();
            CurrentVirtualearth currentWeather = parser.parse( CurrentVirtualearth.class, path);
            if( currentWeather != null && currentWeather.resourceSets.length> 0 && currentWeather.resourceSets[0].resources.length > 0 && currentWeather.resourceSets[0].resources[0].elevations.length > 0)
            {
                weather = new WeatherInfo();
                weather.altitude = currentWeather.resourceSets[0].resources[0].elevations[0].floatValue();
            }
            properties = new HashMap<String,String>();
            properties.put( "DURATION", String.valueOf(System.currentTimeMillis()));
            properties.put( "LATITUDE", String.valueOf(latitude));
            properties.put( "LONGITUDE", String.valueOf(longitude));
            CommonUtils.reportEvent(properties, context.preferences);
        } catch( Throwable t)
        {
            HashMap<String,String> properties = new HashMap<String,String>();
            properties.put( "DURATION", String.valueOf(System.currentTimeMillis()));
            properties.put( "LATITUDE", String.valueOf(latitude));
            properties.put( "LONGITUDE", String.valueOf(longitude));
            CommonUtils.reportError(t, properties, context.preferences);
        }
        return weather;
    }

    /**
     * Works like fetchElevationVirtualEarth but reads the elevation of the first array element. A
     * null or empty array gives null, and both outcomes are reported as events.
     */
    public static WeatherInfo fetchElevationJawg( CustomLocationWeatherActivity context,double latitude, double longitude) {
        WeatherInfo weather = null;
        try
        {
            HashMap<String,String> properties;
            String strLatitude = PreferenceFormat.formatFloat(2, (float)latitude);
            String strLongitude= PreferenceFormat.formatFloat(2, (float)longitude);
            String path = "https://api.jawg.io/elevations?locations=[LATITUDE],[LONGITUDE]&access-token=YOUR_JAWG_ACCESS_TOKEN";
            path = path.replace("[LATITUDE]", strLatitude);
            path = path.replace("[LONGITUDE]", strLongitude);
            path = StringUtil.sanitize(path);
            JsonParser parser = new JsonParser();
            CurrentJawg[] currentWeather = parser.parse( CurrentJawg[].class, path);
            if( currentWeather != null && currentWeather.length> 0)
            {
                weather = new WeatherInfo();
                weather.altitude = currentWeather[0].elevation.floatValue();
                properties = new HashMap<String,String>();
                properties.put( "DURATION", String.valueOf(System.currentTimeMillis()));
                properties.put( "LATITUDE", String.valueOf(latitude));
                properties.put( "LONGITUDE", String.valueOf(longitude));
                CommonUtils.reportEvent(properties, context.preferences);

            } else
            {
                properties = new HashMap<String,String>();
                properties.put( "DURATION", String.valueOf(System.currentTimeMillis()));
                properties.put( "LATITUDE", String.valueOf(latitude));
                properties.put( "LONGITUDE", String.valueOf(longitude));
                CommonUtils.reportEvent(properties, context.preferences);
            }
        } catch( Throwable t)
        {
            HashMap<String,String> properties = new HashMap<String,String>();
            properties.put( "DURATION", String.valueOf(System.currentTimeMillis()));
            properties.put( "LATITUDE", String.valueOf(latitude));
            properties.put( "LONGITUDE", String.valueOf(longitude));
            CommonUtils.reportError(t, properties, context.preferences);
        }
        return weather;
    }


    /**
     * Works like the other elevation fetchers and reads elevations[0]. An empty list gives null,
     * and a throw, including one from a missing field, is reported as an error and also gives
     * null.
     */
    public static WeatherInfo fetchElevationApi( CustomLocationWeatherActivity context,double latitude, double longitude) {
        WeatherInfo weather = null;
        try
        {
            HashMap<String,String> properties;
            String strLatitude = PreferenceFormat.formatFloat(2, (float)latitude);
            String strLongitude= PreferenceFormat.formatFloat(2, (float)longitude);
            String path = "https://elevation-api.io/api/elevation?points=([LATITUDE],[LONGITUDE])&key=YOUR_ELEVATION_API_KEY";
            path = path.replace("[LATITUDE]", strLatitude);
            path = path.replace("[LONGITUDE]", strLongitude);
            path = StringUtil.sanitize(path);
            JsonParser parser = new JsonParser();
            CurrentElevationApi currentWeather = parser.parse( CurrentElevationApi.class, path);
            if( currentWeather != null && currentWeather.elevations.length> 0)
            {
                weather = new WeatherInfo();
                weather.altitude = currentWeather.elevations[0].elevation.floatValue();
                properties = new HashMap<String,String>();
                properties.put( "DURATION", String.valueOf(System.currentTimeMillis()));
                properties.put( "LATITUDE", String.valueOf(latitude));
                properties.put( "LONGITUDE", String.valueOf(longitude));
                CommonUtils.reportEvent(properties, context.preferences);

            } else
            {
                properties = new HashMap<String,String>();
                properties.put( "DURATION", String.valueOf(System.currentTimeMillis()));
                properties.put( "LATITUDE", String.valueOf(latitude));
                properties.put( "LONGITUDE", String.valueOf(longitude));
                CommonUtils.reportEvent(properties, context.preferences);
            }
        } catch( Throwable t)
        {
            HashMap<String,String> properties = new HashMap<String,String>();
            properties.put( "DURATION", String.valueOf(System.currentTimeMillis()));
            properties.put( "LATITUDE", String.valueOf(latitude));
            properties.put( "LONGITUDE", String.valueOf(longitude));
            CommonUtils.reportError(t, properties, context.preferences);
        }
        return weather;
    }

    /**
     * Inflates simple_menu2. Its back item is handled in onOptionsItemSelected.
     */
    @Override
    public final boolean onCreateOptionsMenu( Menu menu)
    {
        getMenuInflater().inflate(R.menu.simple_menu2, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected( MenuItem item)
    {
        int i = item.getItemId();
        // The back item acts like the system back action. Any other item goes to the default
        // handling.
        if (i == R.id.back)
        {
            super.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /** A new camera move stops the address lookup of the previous position. */
    @Override
    public final void onCameraMoveStarted(int reason) {
        // Only a runnable that is still queued is removed. A lookup that is already running
        // finishes and still updates the marker.
        if (handler != null && lastSearchResult != null) {
            handler.removeCallbacks(lastSearchResult);
        }
    }

    /** The point and its marker follow the centre of the map. */
    @Override
    public final void onCameraMove() {
        // The camera target is the centre of the map, so dragging the map moves the point and
        // keeps the marker under it. googleMap is set here, because this listener is registered in
        // onMapReady.
        currentLatLng = googleMap.getCameraPosition().target;
        if (marker != null) {
            marker.setPosition(currentLatLng);
        }
    }

    @Override
    public final void onCameraMoveCanceled() {
        // A cancelled move is treated like a finished one, so the last position still gets its
        // address lookup.
        onCameraIdle();
    }

    /** Once the map rests, the address of the point is looked up for its marker. */
    @Override
    public final void onCameraIdle() {
        // Syncing first makes the lookup use the final resting target. Removing the previous
        // runnable before posting keeps only the newest lookup pending.
        onCameraMove();
        if (handler != null) {
            if (lastSearchResult != null) {
                handler.removeCallbacks(lastSearchResult);
            }
            lastSearchResult = new LocationLoadRunnable(this);
            handler.post(lastSearchResult);
        }
    }

    /**
     * Hides the keyboard, geocodes the typed text to one result and animates the camera there. The
     * camera listeners then move the marker and currentLatLng and queue the lookup, so this method
     * does not set them. Empty text, a geocoder IOException or no match leaves the map where it
     * is.
     */
    public void onMapSearch( View v) {
        EditText editText = this.findViewById(R.id.editText);
        String location = editText.getText().toString();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        if(location!=null && !location.equals(""))
        {
            Geocoder geocoder = null;
            List<Address> addressList = null;
            try {
                geocoder = new Geocoder( this);

                addressList = geocoder.getFromLocationName(location, 1);

            } catch (IOException e) {
                e.printStackTrace();
            }
            if( addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

                GoogleMap map = this.googleMap;
                map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        }
    }
}
