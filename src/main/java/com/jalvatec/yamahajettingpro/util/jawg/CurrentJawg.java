package com.jalvatec.yamahajettingpro.util.jawg;

/** One point of a Jawg elevation reply, which is an array: [{"elevation":..}]. */
public final class CurrentJawg {
    public Number elevation;
}
