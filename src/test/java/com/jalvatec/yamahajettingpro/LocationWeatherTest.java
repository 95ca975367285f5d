/*
 * Checks the location weather popup under Robolectric against a local WeatherServer, which gives
 * the expected pressure, elevation, humidity and station name for each point. setUp starts the
 * server, an unpaid app and a granted GPS fix at 45, 7 stamped with the current time; tearDown
 * stops the server. A paid user's OK stores the figures, and a repeat within two minutes is served
 * from the cache. An unpaid user's OK opens the paywall instead, and each failure path shows its
 * own dialog.
 */
package com.jalvatec.yamahajettingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.revenuecat.purchases.Purchases;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class LocationWeatherTest {
    private WeatherServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = WeatherServer.start();
        prefs = TestScreens.startApp(false);
        Context context = RuntimeEnvironment.getApplication();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.0);
        location.setLongitude(7.0);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void weatherButtonShowsTheWeatherOfTheLocationAndOkStoresItForAPaidUser() throws Exception {
        // Restarts the app as a paid user over setUp's unpaid start, replacing prefs.
        prefs = TestScreens.startApp(true);
        WeatherFragment fragment = TestScreens.show(new WeatherFragment());

        fragment.weatherButton.performClick();
        // awaitDialog takes the dialog shown before it, or null for the first one. Each later call
        // in these tests passes the previous dialog so that it waits for a new one.
        Dialog popup = TestScreens.awaitDialog(null);

        String pressure = app.format.PreferenceFormat.formatFloat(1, (float) WeatherServer.pressure(45.0, 7.0));
        // The expected labels are built the popup's way: pressure through formatFloat with mb, and
        // elevation truncated to whole metres.
        assertEquals(pressure + " mb", ((TextView) popup.findViewById(R.id.LabelPressure)).getText().toString());
        assertEquals((long) WeatherServer.elevation(45.0, 7.0) + " m",
                ((TextView) popup.findViewById(R.id.LabelAltitude)).getText().toString());
        assertEquals(WeatherServer.stationName(45.0, 7.0), ((TextView) popup.findViewById(R.id.LocationName)).getText().toString());
        popup.findViewById(R.id.gps_sett_button).performClick();
        // OK stores pressure and altitude as text, hence the 0.05 and 0.5 tolerances. It stores
        // humidity as a truncated int and the station name unchanged.
        assertEquals(WeatherServer.pressure(45.0, 7.0), Float.parseFloat(prefs.getString("presValue", null)), 0.05);
        assertEquals(WeatherServer.elevation(45.0, 7.0), Float.parseFloat(prefs.getString("altitudeValue", null)), 0.5);
        assertEquals((int) WeatherServer.humidity(45.0, 7.0), prefs.getInt("humValue", 0));
        assertEquals(WeatherServer.stationName(45.0, 7.0), prefs.getString("locationNameValue", null));

        // A second request within two minutes answers from the cache, with no fetch, in the unit
        // chosen since.
        server.stop();
        // With the server stopped any fetch would fail, so this popup can only come from the
        // cache. pressPref set to inHg then shows mb × 0.029529981, for example 1013.25 mb as
        // 29.92 inHg.
        prefs.edit().putString("pressPref", "inHg").commit();
        fragment.weatherButton.performClick();
        Dialog cached = TestScreens.awaitDialog(popup);
        String inches = app.format.PreferenceFormat.formatFloat(1, (float) WeatherServer.pressure(45.0, 7.0) * 0.029529981f);
        assertEquals(inches + " inHg", ((TextView) cached.findViewById(R.id.LabelPressure)).getText().toString());
    }

    @Test
    public void resultsMenuLocationShowsTheWeatherAndOkOpensThePaywallForAnUnpaidUser() throws Exception {
        // Here prefs is still setUp's unpaid start.
        ResultsPagerFragment fragment = TestScreens.show(new ResultsPagerFragment());
        String pressureBefore = prefs.getString("presValue", null);

        fragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.location));
        Dialog popup = TestScreens.awaitDialog(null);
        assertEquals(WeatherServer.stationName(45.0, 7.0), ((TextView) popup.findViewById(R.id.LocationName)).getText().toString());
        popup.findViewById(R.id.gps_sett_button).performClick();
        TestScreens.idle();

        // An unpaid OK leaves presValue unchanged, starts the upsell screen and marks the paywall
        // as shown.
        assertEquals(pressureBefore, prefs.getString("presValue", null));
        assertEquals(UpsellActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.instance.isPaywallShown);
    }

    @Test
    public void errorPathsShowTheirDialogs() throws Exception {
        WeatherFragment fragment = TestScreens.show(new WeatherFragment());
        Context context = RuntimeEnvironment.getApplication();

        // Every weather service failing
        server.stop();
        // With every weather service down, the error dialog names the weather service, and its
        // button closes it.
        fragment.weatherButton.performClick();
        Dialog error = TestScreens.awaitDialog(null);
        assertEquals(context.getString(R.string.gps_error_weatherservice),
                ((TextView) error.findViewById(R.id.nointernet_view)).getText().toString());
        error.findViewById(R.id.nointernet_button).performClick();
        assertFalse(error.isShowing());
        server = WeatherServer.start();
        // Two minutes later, so the next request is not answered from the cache.
        prefs.edit().putLong("lastUpdateTime", 0).commit();

        // Location providers off: the settings dialog opens the location settings
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the settings dialog's button starts the location source
        // settings for a result.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        fragment.weatherButton.performClick();
        Dialog gps = TestScreens.awaitDialog(error);
        gps.findViewById(R.id.gps_sett_button).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS",
                shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent.getAction());

        // No network
        android.net.ConnectivityManager connectivity =
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The providers are still off here, yet the missing network is the dialog that shows, so
        // the network check comes first.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fragment.weatherButton.performClick();
        Dialog noNetwork = TestScreens.awaitDialog(gps);
        assertEquals(context.getString(R.string.gps_error_nointernet),
                ((TextView) noNetwork.findViewById(R.id.nointernet_view)).getText().toString());

        // Permission denied
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The permission callback is called directly with request code 1 and a denial. It answers
        // with an AlertDialog that carries the denied message.
        fragment.onRequestPermissionsResult(1, new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                new int[] { android.content.pm.PackageManager.PERMISSION_DENIED });
        Dialog denied = TestScreens.awaitDialog(noNetwork);
        assertEquals(context.getString(R.string.location_permission_denied_main),
                shadowOf((android.app.AlertDialog) denied).getMessage().toString());
    }
}
