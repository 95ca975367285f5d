package com.jalvatec.yamahajettingpro.util.fcc;

/**
 * Current weather from the FCC weather API: as OpenWeatherMap's, with the coordinates it answers
 * for in "coord".
 */
public final class CurrentWeatherFcc {
    public String name;
    public Main main;
    public Coord coord;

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
