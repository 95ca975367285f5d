package com.jalvatec.yamahajettingpro.util.virtualearth;

/** Elevations from the Bing Maps REST service: {"resourceSets":[{"resources":[{"elevations":[..]}]}]}. */
public final class CurrentVirtualearth {
    public ResourceSet[] resourceSets;

    public static final class ResourceSet {
        public Resource[] resources;
    }

    public static final class Resource {
        public Number[] elevations;
    }
}
