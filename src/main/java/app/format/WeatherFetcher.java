/*
 * Downloads an XML weather report and turns it into a WeatherInfo. fetchWeather attaches one
 * end-text listener per element under weatherResult, and each listener writes its parsed text into
 * the same WeatherInfo while the response streams through the parser. Numeric fields that fail to
 * parse become null, except since, which becomes -1000. Any network or parse failure makes the
 * whole call return null.
 */
package app.format;

import android.content.SharedPreferences;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import app.text.StringUtil;

public final class WeatherFetcher {

    /**
     * Text that is empty or not a number leaves heightCorrection null instead of stopping the
     * parse.
     */
    public static final class HeightCorrectionListener implements EndTextElementListener {
        public final WeatherInfo info;

        public HeightCorrectionListener(WeatherInfo info) {
            this.info = info;
        }

        @Override
        public void end(String body) {
            try {
                info.heightCorrection = Float.valueOf(body);
            } catch (Throwable e) {
                info.heightCorrection = null;
            }
        }
    }

    /**
     * The name text is stored as it is, including empty text.
     */
    public static final class StationNameListener implements EndTextElementListener {
        public final WeatherInfo info;

        public StationNameListener(WeatherInfo info) {
            this.info = info;
        }

        @Override
        public void end(String body) {
            this.info.stationName = body;
        }
    }

    /**
     * Unparsable distance text gives null, by the same rule as height correction.
     */
    public static final class DistanceListener implements EndTextElementListener {
        public final WeatherInfo info;

        public DistanceListener(WeatherInfo info) {
            this.info = info;
        }

        @Override
        public void end(String body) {
            try {
                info.distance = Float.valueOf(body);
            } catch (Throwable e) {
                info.distance = null;
            }
        }
    }

    /**
     * Unlike the float fields, a failure here stores -1000, so text such as "12.5", which
     * Integer.valueOf rejects, gives -1000 rather than null.
     */
    public static final class SinceListener implements EndTextElementListener {
        public final WeatherInfo info;

        public SinceListener(WeatherInfo info) {
            this.info = info;
        }

        @Override
        public void end(String body) {
            try {
                info.since = Integer.valueOf(body);
            } catch (Throwable e) {
                info.since = -1000;
            }
        }
    }

    public static final class TemperatureListener implements EndTextElementListener {
        public final WeatherInfo info;

        public TemperatureListener(WeatherInfo info) {
            this.info = info;
        }

        @Override
        public void end(String body) {
            try {
                info.temperature = Float.valueOf(body);
            } catch (Throwable e) {
                info.temperature = null;
            }
        }
    }

    /**
     * WeatherInfo starts pressure at 0.0, so a missing element leaves 0.0 while a bad one gives
     * null.
     */
    public static final class PressureListener implements EndTextElementListener {
        public final WeatherInfo info;

        public PressureListener(WeatherInfo info) {
            this.info = info;
        }

        @Override
        public void end(String body) {
            try {
                info.pressure = Float.valueOf(body);
            } catch (Throwable e) {
                info.pressure = null;
            }
        }
    }

    public static final class HumidityListener implements EndTextElementListener {
        public final WeatherInfo info;

        public HumidityListener(WeatherInfo info) {
            this.info = info;
        }

        @Override
        public void end(String body) {
            try {
                info.humidity = Float.valueOf(body);
            } catch (Throwable e) {
                info.humidity = null;
            }
        }
    }

    /**
     * The URL is parsed once in the constructor and reused on every fetchWeather call.
     */
    public final URL url;
    
    /**
     * The address passes through StringUtil.sanitize; if the result is malformed, construction
     * fails with an unchecked exception.
     */
    public WeatherFetcher(SharedPreferences prefs, String url) {
        try {
            this.url = new URL(StringUtil.sanitize(url));
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each call builds a new element tree and a new WeatherInfo. Only the paths
     * weatherResult/heightCorrection, station/name and distance, and station/weather/since,
     * temperature, pressure and humidity are read; any other element is ignored.
     */
    public final WeatherInfo fetchWeather() {
        RootElement root = new RootElement("weatherResult");
        final WeatherInfo info = new WeatherInfo();
        root.getChild("heightCorrection").setEndTextElementListener(
                new HeightCorrectionListener(info));
        Element station = root.getChild("station");
        station.getChild("name").setEndTextElementListener(
                new StationNameListener(info));
        station.getChild("distance").setEndTextElementListener(
                new DistanceListener(info));

        Element weather = station.getChild("weather");
        weather.getChild("since").setEndTextElementListener(
                new SinceListener(info));
        weather.getChild("temperature").setEndTextElementListener(
                new TemperatureListener(info));
        weather.getChild("pressure").setEndTextElementListener(
                new PressureListener(info));
        weather.getChild("humidity").setEndTextElementListener(
                new HumidityListener(info));
        try {
            InputStream inputStream;
            try {
                URLConnection urlConnection = url.openConnection();
                // Only connecting has a 25-second limit; reading uses the connection's default.
                urlConnection.setConnectTimeout(25000);
                inputStream = urlConnection.getInputStream();
            } catch (SocketTimeoutException e) {
                // Both exception types are wrapped here, and the outer catch turns them into null.
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            try {
                Xml.parse(inputStream, Xml.Encoding.UTF_8, root.getContentHandler());
            } finally {
                // The stream is closed even when parsing throws; the parse error then reaches the
                // outer catch.
                inputStream.close();
            }
            // A document that lacks some elements still returns info, with those fields at their
            // initial values.
            return info;
        } catch (Throwable e) {
            // any failure while loading or parsing yields no result
            return null;
        }
    }
}
