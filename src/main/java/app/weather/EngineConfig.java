package app.weather;

import java.util.Arrays;
import java.util.Objects;

/**
 * One engine of the jetting table, with the coefficients of its jetting formulas, and the fuel,
 * mixture unit and spark plug the user chose. Rows are equal when year and model are equal.
 */
public final class EngineConfig {

    public enum FuelGrade {
        RON_95(0.01), RON_98(0.0), RON_100(-0.01), E10(0.03), E85(0.30);

        /** How much richer than the reference fuel this fuel must run, as a fraction. */
        public final double enrichment;

        FuelGrade(double enrichment) {
            this.enrichment = enrichment;
        }
    }

    public enum MixQualityType { AIR_FUEL_RATIO, LAMBDA }

    public enum SparkPlugType { DENSO, NGK_ES, NGK_ECMVX, NGK_ECM, NGK_EG, NGK_IX }

    public enum AltitudeType { QNH, QFF, STATION }

    public enum WeatherSource { AUTO, OPEN_WEATHER_MAP, AMAZON, MET }

    public String year;
    public String model;
    public String carburetor = "";
    public double mainJetSlope;
    public double mainJetOffset;
    public double idleJetSlope;
    public double idleJetOffset;
    public double needlePositionSlope;
    public double airScrewSlope;
    /** The needle position and the air screw share this offset. */
    public double needlePositionOffset;
    public double airScrewOffset;
    public String[] needles = new String[] { "" };
    public String throttleValveSize = "0";
    /** Oil in the fuel, in percent. */
    public float oilMix;
    public boolean hasCoefficients;
    public FuelGrade fuelGrade = FuelGrade.RON_98;
    public MixQualityType mixQualityType = MixQualityType.AIR_FUEL_RATIO;
    public SparkPlugType sparkPlugType = SparkPlugType.NGK_EG;
    public boolean custom;

    public EngineConfig() {
    }

    /** A lookup probe: only year and model take part in equals. */
    public EngineConfig(int unused) {
    }

    public EngineConfig(String year, String model, String carburetor, double mainJetSlope, double mainJetOffset,
            double idleJetSlope, double idleJetOffset, double needlePositionSlope, double airScrewSlope,
            double sharedOffset, String[] needles, String throttleValveSize) {
        this.year = year;
        this.model = model;
        this.carburetor = carburetor;
        this.mainJetSlope = mainJetSlope;
        this.mainJetOffset = mainJetOffset;
        this.idleJetSlope = idleJetSlope;
        this.idleJetOffset = idleJetOffset;
        this.needlePositionSlope = needlePositionSlope;
        this.airScrewSlope = airScrewSlope;
        this.needlePositionOffset = sharedOffset;
        this.airScrewOffset = sharedOffset;
        this.needles = needles;
        this.throttleValveSize = throttleValveSize;
        this.hasCoefficients = true;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EngineConfig)) {
            return false;
        }
        EngineConfig config = (EngineConfig) other;
        return Objects.equals(year, config.year) && Objects.equals(model, config.model);
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, model);
    }

    @Override
    public String toString() {
        return "EngineConfig{year=" + year + ", model=" + model + ", carburetor=" + carburetor
                + ", needles=" + Arrays.toString(needles) + ", throttleValveSize=" + throttleValveSize
                + ", oilMix=" + oilMix + ", fuelGrade=" + fuelGrade + ", mixQualityType=" + mixQualityType
                + ", sparkPlugType=" + sparkPlugType + "}";
    }
}
