package app.history;

import java.io.Serializable;

/** One saved setup: a row of the histories table, passed to the history pages as extra "history". */
public final class HistoryRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The row's _id. */
    public int id;
    public String locationName;
    /** When the setup was saved, as "yyyy-MM-dd HH:mm:ssZ". */
    public String settingsDate;
    /** The results page that was shown, "0" or "1". */
    public String resultsPage;
    public String year;
    public String model;
    /** Oil share as a fraction: 0.025 is 2.5 %. */
    public float oilMix;
    public String fuelType;
    public String mixQualityType;
    public String sparkPlugType;
    public String mainJetTuning;
    public String needleTuning;
    public String needlePositionTuning;
    public String emulsionTubeTuning;
    public String throttleValveTuning;
    public String idleJetTuning;
    public String airScrewTuning;
    public float altitude;
    public String altitudeUnit;
    public float pressure;
    public String pressureUnit;
    public float temperature;
    public String temperatureUnit;
    public String altitudeType;
    public float humidity;
    public String airDensityUnit;
}
