/*
 * The boxed Float fields stay null when they are not set, so callers of the getters must check for
 * null before unboxing.
 */
package com.jalvatec.yamahajettingpro.util.OpenWeather;

/** Current weather from OpenWeatherMap: {"name":..,"main":{"temp":..,"pressure":..,"humidity":..}}. */
public final class CurrentWeatherOpenWeather {
    public String name;
    public Main main;

    public static final class Main {
        public Float temp;
        public Float pressure;
        public Float humidity;

        public Float getTemp() {
            return temp;
        }

        public Float getPressure() {
            return pressure;
        }

        public Float getHumidity() {
            return humidity;
        }
    }
}
