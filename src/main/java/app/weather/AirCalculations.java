package app.weather;

/**
 * Air and jetting formulas. Pressures are in hPa, temperatures in degrees Celsius, humidity in
 * percent and densities in kg/m3.
 */
public final class AirCalculations {

    /** Density of the standard atmosphere at sea level (15 degrees, 1013.25 hPa, dry). */
    public static final double STANDARD_DENSITY = 1.225;
    /** The oil share, in percent, that the jetting table is made for. */
    public static final double REFERENCE_OIL_MIX = 2.5;
    /** Air-fuel ratio that the table's jetting gives at every throttle opening. */
    public static final double REFERENCE_AIR_FUEL_RATIO = 13.0;
    public static final double STOICHIOMETRIC_AIR_FUEL_RATIO = 14.7;

    public static final double[] mikuniMainJets = sizes(new double[][] { { 50, 100, 2.5 }, { 105, 200, 5 }, { 210, 600, 10 } });
    public static final double[] dellortoMainJets = sizes(new double[][] { { 50, 250, 2 } });
    public static final double[] defaultMainJets = sizes(new double[][] { { 50, 100, 2.5 }, { 102, 250, 2 } });
    public static final double[] mikuniIdleJets = sizes(new double[][] { { 10, 45, 2.5 }, { 50, 80, 5 } });
    public static final double[] dellortoIdleJets = sizes(new double[][] { { 20, 80, 2 } });
    public static final double[] defaultIdleJets = sizes(new double[][] { { 10, 80, 2.5 } });

    private AirCalculations() {
    }

    /** Every size from each {first, last, step} range, in order. */
    private static double[] sizes(double[][] ranges) {
        int count = 0;
        for (double[] range : ranges) {
            count += (int) Math.round((range[1] - range[0]) / range[2]) + 1;
        }
        double[] result = new double[count];
        int i = 0;
        for (double[] range : ranges) {
            for (double size = range[0]; size <= range[1] + 1e-9; size += range[2]) {
                result[i++] = size;
            }
        }
        return result;
    }

    /** The available size nearest to the computed one. */
    public static double nearestSize(double raw, double[] table) {
        double nearest = table[0];
        for (double size : table) {
            if (Math.abs(size - raw) < Math.abs(nearest - raw)) {
                nearest = size;
            }
        }
        return nearest;
    }

    /**
     * How much fuel the engine needs against the table's reference: it grows with the air density
     * and with the oil share, since oil takes the place of fuel in the mix. 1 at standard air and
     * the reference oil mix.
     */
    public static double calculateDensityFactor(double airDensity, float oilMix) {
        return airDensity / STANDARD_DENSITY * (100.0 + oilMix) / (100.0 + REFERENCE_OIL_MIX);
    }

    /** The correction for the chosen fuel: 0 for the reference fuel, positive for richer. */
    public static double calculateLinearFactor(EngineConfig config) {
        return config.fuelGrade == null ? 0.0 : config.fuelGrade.enrichment;
    }

    /** Saturation vapour pressure over water (Magnus), in hPa. */
    public static float saturationVaporPressure(float temperature) {
        return (float) (6.1078 * Math.exp(17.27 * temperature / (temperature + 237.3)));
    }

    /** Density of moist air from the station pressure, the relative humidity and the temperature. */
    public static float airDensity(double pressure, double humidity, double temperature) {
        double vapourPressure = humidity / 100.0 * saturationVaporPressure((float) temperature);
        double kelvin = temperature + 273.15;
        return (float) ((pressure - vapourPressure) * 100.0 / (287.058 * kelvin)
                + vapourPressure * 100.0 / (461.495 * kelvin));
    }

    /** Altitude of the standard atmosphere with this density, in metres. */
    public static float densityAltitude(float density) {
        return (float) (44330.8 * (1.0 - Math.pow(density / STANDARD_DENSITY, 0.234969)));
    }

    /** Density against the standard atmosphere, in percent. */
    public static float relativeDensity(float density) {
        return (float) (density / STANDARD_DENSITY * 100.0);
    }

    /**
     * Power of an engine in this air against the standard atmosphere: the dry-air pressure ratio
     * times the square root of the temperature ratio, as a fraction (1 in the standard atmosphere).
     */
    public static float relativeHorsepower(float temperature, float pressure, float humidity) {
        double dryPressure = pressure - humidity / 100.0 * saturationVaporPressure(temperature);
        return (float) (dryPressure / 1013.25 * Math.sqrt(288.15 / (temperature + 273.15)));
    }

    /** Dew point (Magnus), in degrees Celsius. */
    public static float dewPoint(float temperature, float humidity) {
        if (humidity <= 0) {
            // The limit for dry air, just above the pole of the formula, where the vapour pressure is 0.
            return Math.nextUp(-237.3f);
        }
        double gamma = Math.log(humidity / 100.0) + 17.27 * temperature / (temperature + 237.3);
        return (float) (237.3 * gamma / (17.27 - gamma));
    }

    /**
     * The mixture over the throttle opening (eleven points, closed to wide open) that the chosen
     * jets give, as air-fuel ratio or lambda. The jetting of the table gives the reference ratio;
     * each circuit that is richer or leaner than its computed size moves the mixture by the same
     * share. Null when the engine has no coefficients.
     */
    public static Number[] computeCurve(EngineConfig config, CalculationResults results, WeatherData weather) {
        if (!config.hasCoefficients) {
            return null;
        }
        double idle = results.idleJet / (config.idleJetSlope * results.densityCorrection + config.idleJetOffset);
        double needle = 1.0 - 0.05 * (results.needlePosition
                - (config.needlePositionSlope * results.secondHalfDensityCorrection + config.needlePositionOffset));
        double main = results.mainJet / (config.mainJetSlope * results.halfDensityCorrection + config.mainJetOffset);
        Number[] curve = new Number[11];
        for (int i = 0; i < curve.length; i++) {
            double opening = i / 10.0;
            // The pilot circuit fades out by a quarter, the needle rules the middle and the main
            // jet takes over from three quarters.
            double idleWeight = Math.max(0.0, 1.0 - opening / 0.25);
            double mainWeight = Math.max(0.0, (opening - 0.5) / 0.5);
            double needleWeight = 1.0 - idleWeight - mainWeight;
            double richness = idleWeight * idle + needleWeight * needle + mainWeight * main;
            double ratio = REFERENCE_AIR_FUEL_RATIO / richness;
            curve[i] = config.mixQualityType == EngineConfig.MixQualityType.LAMBDA
                    ? ratio / STOICHIOMETRIC_AIR_FUEL_RATIO : ratio;
        }
        return curve;
    }
}
