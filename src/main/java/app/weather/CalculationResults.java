package app.weather;

import app.format.PreferenceFormat;

/** The jetting computed for one engine and weather. */
public final class CalculationResults {
    public int mainJet;
    public double mainJetValue;
    public String sparkPlug;
    public double airScrewTurns;
    public String airScrewLabel;
    public double idleJet;
    public double idleJetValue;
    public String needle;
    public double needlePosition;
    public double needlePositionValue;
    public Double throttleValveSize;
    public int slideCutaway;
    public int slideCutawayValue;
    public String slideType;
    public int needleJetSize;
    public int needleJetValue;
    public String needleJetType;
    /** Density factor times (1 + linear factor), and times (1 + half of it). */
    public double densityCorrection;
    public double halfDensityCorrection;
    public double secondHalfDensityCorrection;
    public Number[] curve;

    /** The main jet before it is rounded to an available size. */
    public double getRealMainJet() {
        return mainJetValue;
    }

    public double getThrottleValve() {
        return throttleValveSize;
    }

    public String getAirScrew() {
        return airScrewLabel;
    }

    public String getSparkPlug() {
        return sparkPlug;
    }

    /** The idle jet size as it is written: 45, 17.5. */
    public String getIdleJet() {
        return PreferenceFormat.decimalFormat.format(idleJet);
    }

    @Override
    public String toString() {
        return "CalculationResults{mainJet=" + mainJet + " (" + mainJetValue + "), needle=" + needle
                + ", needlePosition=" + needlePosition + ", idleJet=" + idleJet + ", airScrew=" + airScrewLabel
                + ", throttleValve=" + throttleValveSize + ", sparkPlug=" + sparkPlug + "}";
    }
}
