/*
 * Each elevation is a Number, so callers choose its int or double form.
 */
package com.jalvatec.yamahajettingpro.util.elevationapi;

/** Elevations from elevation-api: {"elevations":[{"elevation":..}]}. */
public final class CurrentElevationApi {
    public Elevation[] elevations;

    public static final class Elevation {
        public Number elevation;
    }
}
