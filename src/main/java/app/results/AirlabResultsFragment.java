/*
 * Shows air-lab weather results: it reads temperature, humidity, pressure and altitude from the
 * default shared preferences. From these it derives air density, density altitude, relative
 * horsepower, dew point, vapour pressures, virtual temperature, cloud base, and dry-air and oxygen
 * figures, then writes them into text views. onResume calls updateWeatherViews, which calls
 * computeWeather to fill the shared weather field and echo the inputs, then formats that field
 * into the result views. Both share buttons render the scroll view's content into a JPEG in the
 * external cache and offer it through a send chooser, and onStop reports the weather object as an
 * event.
 */
package app.results;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.format.PreferenceFormat;
import app.units.CommonUtils;
import app.weather.AirCalculations;
import app.weather.EngineConfig;
import app.weather.WeatherData;

import com.jalvatec.yamahajettingpro.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;

public final class AirlabResultsFragment extends Fragment {
    /**
     * Holds the latest results and is null until the first computeWeather. After that the same
     * object is reused and its fields are overwritten on each call. stationPressure, dewPoint,
     * airDensity and similar fields hold values in the user's units, while density, pressureMb and
     * temperatureCelsius keep the computation units.
     */
    public WeatherData weather = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.results_airlab, container, false);
        // Footer and email button share one listener type, so both start the same screenshot
        // share.
        root.findViewById(R.id.resultsFooterAirlab).setOnClickListener(new ShareClickListener());
        root.findViewById(R.id.EmailButtonAirlab).setOnClickListener(new ShareClickListener());
        TextView temperatureView = root.findViewById(R.id.temperatureAirlab);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Header labels append the unit chosen in preferences, using the same defaults as
        // computeWeather, so the labels match the converted values shown below them.
        String tempUnit = preferences.getString("tempPref", "ºC");
        temperatureView.setText(getString(R.string.weather_temperature_title) + ", " + tempUnit);
        ((TextView) root.findViewById(R.id.humidityAirlab)).setText(getString(R.string.humidity_title) + ", %");
        ((TextView) root.findViewById(R.id.pressureAirlab)).setText(getString(R.string.weather_pressure_title) + ", " + preferences.getString("pressPref", "mb") + " (" + preferences.getString("altitudeTypePref", "QNH") + ")");
        ((TextView) root.findViewById(R.id.altitudeAirlab)).setText(getString(R.string.settings_altitude_title) + ", " + preferences.getString("altitudePref", "m"));
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Recomputes on every resume, so settings changed on another screen appear when the user
        // comes back.
        updateWeatherViews();
    }

    @Override
    public final void onStop() {
        super.onStop();
        HashMap<String, String> eventAttributes = new HashMap<>();
        // String.valueOf gives the text null when nothing has been computed yet, and otherwise
        // whatever WeatherData's toString returns.
        eventAttributes.put("WEATHER_CONDITIONS", String.valueOf(this.weather));
        CommonUtils.reportEvent(eventAttributes, PreferenceManager.getDefaultSharedPreferences(getActivity()));
    }

    public final void shareScreenshot() {
        ScrollView scrollView = getView().findViewById(R.id.ResultsAirlabScrollView);
        // Measures the scroll view's single child rather than the scroll view itself, so the image
        // covers the whole content, including parts scrolled out of sight. A zero width or height
        // makes createBitmap throw, and ShareClickListener swallows that exception.
        int totalHeight = scrollView.getChildAt(0).getHeight();
        int totalWidth = scrollView.getChildAt(0).getWidth();
        View view = scrollView.getChildAt(0);
        Bitmap screenshot = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        Drawable backgroundDrawable = view.getBackground();
        // Painting the background first gives the JPEG, which has no alpha channel, an opaque
        // base. Without a background drawable, a light grey fill is used instead.
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.parseColor("#e5e5e5"));
        }
        view.draw(canvas);
        File outputFile = null;
        try {
            // createTempFile gives each share a unique name, so earlier screenshots are kept. Any
            // I/O failure here or while writing is logged and ends the share with no chooser
            // shown.
            outputFile = File.createTempFile("screenshot", ".jpeg", getContext().getExternalCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(outputFile);
            // Quality 100 is the highest JPEG quality setting.
            screenshot.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/jpeg");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Send report about setup");
        sendIntent.putExtra(Intent.EXTRA_TITLE, "Send report about setup");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hello. I have comments for the developers of this application about this setup.");
        // Uses the same EXTRA_SUBJECT key as above, so the activity title replaces the fixed
        // subject text.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getTitle());
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
        // The chooser lists every app that accepts an image/jpeg send, with the send_mail string
        // as its title.
        startActivity(Intent.createChooser(sendIntent, getContext().getString(R.string.send_mail)));
    }

    /**
     * Looks up every result view, recomputes, then formats each value with a fixed number of
     * decimals and its unit. The whole body sits inside a catch of Throwable, so a missing view,
     * an unparsable preference or an unknown altitude type leaves the screen as it was.
     */
    public final void updateWeatherViews() {
        try {
            TextView airdensity = getView().findViewById(R.id.airDensity);
            TextView densityaltitude = getView().findViewById(R.id.densityAltitude);
            TextView relativedensity = getView().findViewById(R.id.RelativeDensity);
            TextView dewpoint = getView().findViewById(R.id.dewPoint);
            TextView relativehorsepowerredressed = getView().findViewById(R.id.DynoCorrection);
            TextView stationPressure = getView().findViewById(R.id.stationPressure);
            TextView relativeHorsepower = getView().findViewById(R.id.RelativeHorsepower);
            TextView saturationVaporPressure = getView().findViewById(R.id.SaturationVaporPressure);
            TextView actualVaporPressure = getView().findViewById(R.id.ActualVaporPressure);
            TextView virtualTemperature = getView().findViewById(R.id.VirtualTemperature);
            TextView cumulusCloudHeight = getView().findViewById(R.id.CumulusCloudHeight);
            TextView dryAirPressure = getView().findViewById(R.id.DryAirPressure);
            TextView dryAir = getView().findViewById(R.id.DryAir);
            TextView oxygenPressure = getView().findViewById(R.id.OxygenPressure);
            TextView oxygenContent = getView().findViewById(R.id.OxygenContent);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            computeWeather(prefs);
            // compute again when there is no result or the density is not a number
            if (this.weather == null || Double.isNaN(this.weather.density)) {
                // A parse failure on this second pass is only printed, and formatting then goes on
                // with whatever the first pass stored.
                try {
                    computeWeather(prefs);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Every 3 in the density unit becomes superscript HTML, so kg/m3 renders with a raised
            // 3.
            airdensity.setText(Html.fromHtml(PreferenceFormat.formatFloat(4, (float) this.weather.airDensity) + " " + this.weather.airDensityUnit.replace("3", "<sup><small>3</small></sup>")));
            densityaltitude.setText(PreferenceFormat.formatFloat(0, (float) this.weather.densityAltitude) + " " + this.weather.altitudeUnit);
            relativedensity.setText(PreferenceFormat.formatFloat(2, (float) this.weather.relativeDensity) + " %");
            dewpoint.setText(PreferenceFormat.formatFloat(2, (float) this.weather.dewPoint) + " " + this.weather.temperatureUnit);
            // Shows the reciprocal of relative horsepower as a correction percentage: a relative
            // horsepower of 0.95 gives 1/0.95 × 100 ≈ 105.263 %.
            relativehorsepowerredressed.setText(PreferenceFormat.formatFloat(3, (1.0f / (float) this.weather.relativeHorsepower) * 100.0f) + " %");
            // inHg readings are small numbers, so they get more decimals: 2 for station pressure
            // and 4 for the rest. Other units use 0 and 2.
            if ("inHg".equalsIgnoreCase(this.weather.pressureUnit)) {
                stationPressure.setText(PreferenceFormat.formatFloat(2, (float) this.weather.stationPressure) + " " + this.weather.pressureUnit);
                saturationVaporPressure.setText(PreferenceFormat.formatFloat(4, (float) this.weather.saturationVaporPressure) + " " + this.weather.pressureUnit);
                actualVaporPressure.setText(PreferenceFormat.formatFloat(4, (float) this.weather.actualVaporPressure) + " " + this.weather.pressureUnit);
                dryAirPressure.setText(PreferenceFormat.formatFloat(4, (float) this.weather.dryAirPressure) + " " + this.weather.pressureUnit);
                oxygenPressure.setText(PreferenceFormat.formatFloat(4, (float) this.weather.oxygenPressure) + " " + this.weather.pressureUnit);
            } else {
                stationPressure.setText(PreferenceFormat.formatFloat(0, (float) this.weather.stationPressure) + " " + this.weather.pressureUnit);
                saturationVaporPressure.setText(PreferenceFormat.formatFloat(2, (float) this.weather.saturationVaporPressure) + " " + this.weather.pressureUnit);
                actualVaporPressure.setText(PreferenceFormat.formatFloat(2, (float) this.weather.actualVaporPressure) + " " + this.weather.pressureUnit);
                dryAirPressure.setText(PreferenceFormat.formatFloat(2, (float) this.weather.dryAirPressure) + " " + this.weather.pressureUnit);
                oxygenPressure.setText(PreferenceFormat.formatFloat(2, (float) this.weather.oxygenPressure) + " " + this.weather.pressureUnit);
            }
            // Relative horsepower is stored as a fraction and shown as a percentage, so 0.95
            // becomes 95.00 %.
            relativeHorsepower.setText(PreferenceFormat.formatFloat(2, (float) this.weather.relativeHorsepower * 100.0f) + " %");
            virtualTemperature.setText(PreferenceFormat.formatFloat(2, (float) this.weather.virtualTemperature) + " " + this.weather.temperatureUnit);
            cumulusCloudHeight.setText(PreferenceFormat.formatFloat(0, (float) this.weather.cumulusCloudHeight) + " " + this.weather.altitudeUnit);
            dryAir.setText(PreferenceFormat.formatFloat(2, (float) this.weather.dryAir) + " %");
            oxygenContent.setText(PreferenceFormat.formatFloat(2, (float) this.weather.oxygenContent) + " %");
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads the raw inputs and converts them to Celsius, hectopascals and metres. It then derives
     * every result and stores both the display values and the base values into weather. Finally it
     * echoes the inputs into their views. Throws ParseException when a stored number cannot be
     * parsed, and needs the fragment's view to exist for the final setText calls.
     */
    public final void computeWeather(SharedPreferences preferences) throws ParseException {
        if (this.weather == null) {
            this.weather = new WeatherData();
        }
        // Numbers are stored as text and parsed with the shared decimal format. Defaults are
        // altitude 0, pressure 1013 and temperature 20; humidity is stored as an int and defaults
        // to 50.
        float altitudeValue = PreferenceFormat.decimalFormat.parse(preferences.getString("altitudeValue", "0.0")).floatValue();
        String altitudeUnit = preferences.getString("altitudePref", "m");
        float altitudeMeters = CommonUtils.toMeters(altitudeValue, altitudeUnit);
        float pressureValue = PreferenceFormat.decimalFormat.parse(preferences.getString("presValue", "1013.0")).floatValue();
        float temperatureValue = PreferenceFormat.decimalFormat.parse(preferences.getString("tempValue", "20.0")).floatValue();
        String temperatureUnit = preferences.getString("tempPref", "ºC");
        float temperatureCelsius = CommonUtils.toCelsius(temperatureValue, temperatureUnit);
        String pressureUnit = preferences.getString("pressPref", "mb");
        float pressureHpa = CommonUtils.toHectopascals(pressureValue, pressureUnit);
        // Enum valueOf throws IllegalArgumentException for any stored name that is not an
        // AltitudeType constant.
        EngineConfig.AltitudeType altitudeType = EngineConfig.AltitudeType.valueOf(preferences.getString("altitudeTypePref", EngineConfig.AltitudeType.QNH.name()));
        // For altitude types other than QNH and QFF, the entered pressure is used unchanged. QNH
        // adjusts it by altitude alone, and QFF by altitude and temperature.
        float pressureMb = pressureHpa;
        if (altitudeType == EngineConfig.AltitudeType.QNH) {
            pressureMb = CommonUtils.pressureAtAltitude(pressureHpa, altitudeMeters);
        } else if (altitudeType == EngineConfig.AltitudeType.QFF) {
            pressureMb = CommonUtils.pressureAtAltitudeAndTemp(pressureHpa, altitudeMeters, temperatureCelsius);
        }
        float pressureScreenValue = CommonUtils.convertPressure(pressureMb, "mb", pressureUnit);
        int humidity = preferences.getInt("humValue", 50);
        float density = AirCalculations.airDensity(pressureMb, humidity, temperatureCelsius);
        String densityUnit = preferences.getString("airDensityPref", "kg/m3");
        // Converts density to the preferred unit for display only. The unconverted value feeds
        // density altitude and relative density and is kept in weather.density.
        float densityScreenValue = CommonUtils.toKilogramsPerCubicMeter(density, densityUnit);
        float densityAltitudeMeters = AirCalculations.densityAltitude(density);
        float densityAltitudeScreenValue = CommonUtils.convertLength(densityAltitudeMeters, "m", altitudeUnit);
        float relativeDensity = AirCalculations.relativeDensity(density);
        float relativeHorsepower = AirCalculations.relativeHorsepower(temperatureCelsius, pressureMb, humidity);
        float dewPoint = AirCalculations.dewPoint(temperatureCelsius, humidity);
        float dewPointScreenValue = CommonUtils.convertTemperature(dewPoint, temperatureUnit);
        float screenSaturationVapourPressure = CommonUtils.convertPressure(AirCalculations.saturationVaporPressure(temperatureCelsius), "mb", pressureUnit);
        // Actual vapour pressure is the saturation pressure at the dew point, kept in millibars
        // for the formulas below.
        float actualVaporPressure = AirCalculations.saturationVaporPressure(dewPoint);
        float actualVaporPressureScreen = CommonUtils.convertPressure(actualVaporPressure, "mb", pressureUnit);
        // Virtual temperature in kelvin is T / (1 − 0.378·e/p), with e and p in millibars, shifted
        // back to Celsius before unit conversion. For example, 20 °C, e = 10 mb and p = 1000 mb
        // give 293.15 / 0.99622 ≈ 294.26 K, about 21.11 °C.
        float virtualTemperatureScreen = CommonUtils.convertTemperature(((273.15f + temperatureCelsius) / (1.0f - ((0.378f * actualVaporPressure) / pressureMb))) - 273.15f, temperatureUnit);
        // Cloud base above the station in feet, at 1000 ft per 2.5 degrees of temperature–dew
        // point spread: 20 °C with a 10 °C dew point gives 4000 ft.
        float cumulusCloudHeight = ((temperatureCelsius - dewPoint) / 2.5f) * 1000.0f;
        // Adds the station altitude converted to feet, then converts the sum to the preferred
        // length unit.
        float cumulusCloudHeightScreen = CommonUtils.convertLength(CommonUtils.convertLength(altitudeMeters, "m", "ft") + cumulusCloudHeight, "ft", altitudeUnit);
        // Dry-air pressure is total pressure minus vapour pressure, and oxygen is taken as 20.95 %
        // of it. With p = 1000 mb and e = 10 mb this gives 990 mb of dry air (99 %) and about
        // 207.4 mb of oxygen (about 20.74 %).
        float dryAirPressure = pressureMb - actualVaporPressure;
        float dryAirScreen = CommonUtils.convertPressure(dryAirPressure, "mb", pressureUnit);
        float oxygenPressure = dryAirPressure * 0.20950001f;
        float oxygenPressureScreen = CommonUtils.convertPressure(oxygenPressure, "mb", pressureUnit);
        this.weather.oxygenContent = (oxygenPressure / pressureMb) * 100.0f;
        this.weather.oxygenPressure = oxygenPressureScreen;
        this.weather.dryAir = (dryAirPressure / pressureMb) * 100.0f;
        this.weather.dryAirPressure = dryAirScreen;
        this.weather.cumulusCloudHeight = cumulusCloudHeightScreen;
        this.weather.virtualTemperature = virtualTemperatureScreen;
        this.weather.actualVaporPressure = actualVaporPressureScreen;
        this.weather.saturationVaporPressure = screenSaturationVapourPressure;
        this.weather.dewPoint = dewPointScreenValue;
        // density keeps the raw value that updateWeatherViews checks for NaN, while airDensity
        // holds the converted display value.
        this.weather.density = density;
        this.weather.airDensity = densityScreenValue;
        this.weather.airDensityUnit = densityUnit;
        this.weather.densityAltitudeMeters = densityAltitudeMeters;
        this.weather.densityAltitude = densityAltitudeScreenValue;
        this.weather.relativeDensity = relativeDensity;
        this.weather.relativeHorsepower = relativeHorsepower;
        this.weather.altitudeValue = altitudeValue;
        this.weather.altitudeMeters = altitudeMeters;
        this.weather.altitudeUnit = altitudeUnit;
        this.weather.pressureValue = pressureValue;
        this.weather.stationPressure = pressureScreenValue;
        this.weather.pressureMb = pressureMb;
        this.weather.pressureHpa = pressureHpa;
        this.weather.pressureUnit = pressureUnit;
        this.weather.temperatureValue = temperatureValue;
        this.weather.temperatureCelsius = temperatureCelsius;
        this.weather.temperatureUnit = temperatureUnit;
        this.weather.humidity = humidity;
        ((TextView) getView().findViewById(R.id.temperatureValueAirlab)).setText(String.valueOf(temperatureValue));
        ((TextView) getView().findViewById(R.id.humidityValueAirlab)).setText(String.valueOf(humidity));
        // Echoes the entered pressure with 1 decimal for mmHg, hPa and mb and 2 for inHg. Any
        // other unit leaves the view's text unchanged.
        TextView pressureValueView = getView().findViewById(R.id.pressureValueAirlab);
        if ("mmHg".equalsIgnoreCase(pressureUnit)) {
            pressureValueView.setText(PreferenceFormat.formatFloat(1, pressureValue));
        } else if ("inHg".equalsIgnoreCase(pressureUnit)) {
            pressureValueView.setText(PreferenceFormat.formatFloat(2, pressureValue));
        } else if ("hPa".equalsIgnoreCase(pressureUnit) || "mb".equalsIgnoreCase(pressureUnit)) {
            pressureValueView.setText(PreferenceFormat.formatFloat(1, pressureValue));
        }
        ((TextView) getView().findViewById(R.id.altitudeValueAirlab)).setText(String.valueOf(altitudeValue));
    }

    /**
     * Any exception thrown while capturing or sharing is swallowed, so a failed share leaves the
     * screen as it was.
     */
    public final class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                AirlabResultsFragment.this.shareScreenshot();
            } catch (Exception e) {
            }
        }
    }
}
