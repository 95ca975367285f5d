/*
 * Drives CustomLocationWeatherActivity under Robolectric. The map opens on the device's last fix,
 * a place search moves the point and its address, and the weather button's popup stores the
 * pressure on OK. Before each test, setUp starts a local WeatherServer and fakes a granted GPS fix
 * at 45, 7; tearDown stops the server. A shadow Geocoder stands in for every place lookup.
 */
package com.jalvatec.yamahajettingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import weatherserver.WeatherServer;

/**
 * The shadow replaces every Geocoder the activity creates, so no real geocoding runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CustomLocationTest.PlaceGeocoder.class)
public class CustomLocationTest {

    /** Robolectric's Geocoder, answering for one known place and naming every point. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Only the exact name Alba resolves, to 44.7, 8.03; any other search gets an empty list,
         * and max is ignored.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return "Alba".equals(name) ? Collections.singletonList(address(44.7, 8.03, "Alba"))
                    : Collections.<Address>emptyList();
        }

        /**
         * Every point gets a locality built from its coordinates to two decimals. Locale.ROOT
         * keeps the decimal separator a dot in any default locale, so 45.0, 7.0 yields Place 45.00
         * 7.00.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return Collections.singletonList(address(latitude, longitude,
                    String.format(Locale.ROOT, "Place %.2f %.2f", latitude, longitude)));
        }

        /**
         * Every address names Italy, which the marker shows as its snippet.
         */
        private static Address address(double latitude, double longitude, String locality) {
            Address address = new Address(Locale.ROOT);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setLocality(locality);
            address.setCountryName("Italy");
            return address;
        }
    }

    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = WeatherServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The permissions are granted up front so the activity can read the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.0);
        location.setLongitude(7.0);
        // 45, 7 is the point the map is expected to open on.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The marker title arrives after its position. This loop polls up to 100 times, 20 ms apart
     * (about two seconds), idling the main looper on each pass. The final assert then makes a
     * title that never comes fail with both values shown.
     */
    private static void awaitTitle(CustomLocationWeatherActivity activity, String title) throws InterruptedException {
        for (int i = 0; i < 100 && !title.equals(activity.marker.getTitle()); i++) {
            TestScreens.idle();
            Thread.sleep(20);
        }
        assertEquals(title, activity.marker.getTitle());
    }

    @Test
    public void mapOpensOnThePositionAndASearchMovesThePointAndItsAddress() throws Exception {
        TestScreens.startApp(true);
        CustomLocationWeatherActivity activity = Robolectric.buildActivity(CustomLocationWeatherActivity.class).setup().get();
        TestScreens.idle();
        // Both the stored point and the marker start at the GPS fix.
        assertEquals(45.0, activity.currentLatLng.latitude, 1e-9);
        assertEquals(45.0, activity.marker.getPosition().latitude, 1e-9);
        assertTrue(activity.googleMap.isMyLocationEnabled());
        awaitTitle(activity, "Place 45.00 7.00");

        ((EditText) activity.findViewById(R.id.editText)).setText("Alba");
        // The search is called directly with its button. The position is asserted right after it,
        // so the move happens within the call; the title is awaited.
        activity.onMapSearch(activity.findViewById(R.id.search_button));
        assertEquals(44.7, activity.currentLatLng.latitude, 1e-9);
        assertEquals(8.03, activity.marker.getPosition().longitude, 1e-9);
        awaitTitle(activity, "Place 44.70 8.03");
        assertEquals("Italy", activity.marker.getSnippet());
    }

    @Test
    public void getWeatherShowsThePopupForThePointAndOkStoresIt() throws Exception {
        SharedPreferences prefs = TestScreens.startApp(true);
        CustomLocationWeatherActivity activity = Robolectric.buildActivity(CustomLocationWeatherActivity.class).setup().get();
        TestScreens.idle();
        ((EditText) activity.findViewById(R.id.editText)).setText("Alba");
        activity.onMapSearch(activity.findViewById(R.id.search_button));

        // The weather is fetched for the searched point. The expected pressure is therefore the
        // server's figure for Alba, formatted the way the popup formats it.
        activity.findViewById(R.id.custom_weather_button).performClick();
        Dialog popup = TestScreens.awaitDialog(null);
        String pressure = app.format.PreferenceFormat.formatFloat(1, (float) WeatherServer.pressure(44.70, 8.03));
        assertEquals(pressure + " mb", ((TextView) popup.findViewById(R.id.LabelPressure)).getText().toString());
        // The popup's OK button stores presValue as text, compared within 0.05 to allow for its
        // rounding, and then finishes the activity.
        popup.findViewById(R.id.gps_sett_button).performClick();
        assertEquals(WeatherServer.pressure(44.70, 8.03), Float.parseFloat(prefs.getString("presValue", null)), 0.05);
        assertTrue(activity.isFinishing());
    }
}
