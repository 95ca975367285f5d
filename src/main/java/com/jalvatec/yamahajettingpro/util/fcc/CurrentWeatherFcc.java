package com.jalvatec.yamahajettingpro.util.fcc;

import com.jalvatec.yamahajettingpro.util.OpenWeather.CurrentWeatherOpenWeather;

/**
 * Current weather from the FCC weather API: as OpenWeatherMap's, with the coordinates it answers
 * for in "coord".
 */
public final class CurrentWeatherFcc {
    public String name;
    public CurrentWeatherOpenWeather.Main main;
    public Coord coord;

    public static final class Coord {
        public float lat;
        public float lon;

        public float getLat() {
            return lat;
        }

        public float getLon() {
            return lon;
        }
    }
}
