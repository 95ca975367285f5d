/*
 * Checks the static air and jetting helpers with plain JUnit: standard-atmosphere figures, the
 * density and fuel factors, snapping to the makers' size tables, spec lookup, the mixture curve
 * and the unit conversions. JetSpecTable hands out one shared spec object per year and model.
 * Changes made to that object in one test stay on it for the rest of the run.
 */
package com.jalvatec.yamahajettingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.units.CommonUtils;
import app.weather.AirCalculations;
import app.weather.AirScrewTable;
import app.weather.CalculationResults;
import app.weather.EngineConfig;
import app.weather.JetSpecTable;

/** The rules the jetting and the air figures rest on. */
public class CalculationRulesTest {

    @Test
    public void airFiguresOfTheStandardAtmosphere() {
        // The arguments are pressure in hPa, humidity in percent and temperature in °C; 1013.25, 0
        // and 15 are standard sea-level air, whose density is 1.225.
        float density = AirCalculations.airDensity(1013.25, 0, 15);
        assertEquals(1.225, density, 0.001);
        assertEquals(0, AirCalculations.densityAltitude(density), 1);
        // This call takes temperature, pressure and humidity in that order, unlike airDensity;
        // standard air gives exactly 1.
        assertEquals(1, AirCalculations.relativeHorsepower(15, 1013.25f, 0), 0.001);
        // Humid air is lighter, and thin air at altitude has a positive density altitude.
        assertTrue(AirCalculations.airDensity(1013.25, 100, 30) < AirCalculations.airDensity(1013.25, 0, 30));
        // 898.75 hPa and 8.5 °C are standard air 1000 m up (15 − 6.5 per km), so the density
        // altitude lands within 15 m of 1000.
        assertEquals(1000, AirCalculations.densityAltitude(AirCalculations.airDensity(898.75, 0, 8.5)), 15);
        assertEquals(9.3, AirCalculations.dewPoint(20, 50), 0.1);
        // At 0 % humidity the dew point has to map back to a vapour pressure of 0, the
        // empty-vapour edge case.
        assertEquals(0, AirCalculations.saturationVaporPressure(AirCalculations.dewPoint(20, 0)), 1e-9);
        assertEquals(23.4, AirCalculations.saturationVaporPressure(20), 0.1);
    }

    @Test
    public void densityAndFuelCorrections() {
        EngineConfig config = new EngineConfig();
        // With 2.5 as the second argument a density of 1.225 gives a factor of exactly 1; a larger
        // second argument raises it.
        assertEquals(1.0, AirCalculations.calculateDensityFactor(1.225, 2.5f), 1e-9);
        assertTrue(AirCalculations.calculateDensityFactor(1.225, 4f) > 1.0);
        // A default EngineConfig adds no fuel correction, while E85 moves the factor above 0.2.
        assertEquals(0.0, AirCalculations.calculateLinearFactor(config), 1e-9);
        config.fuelGrade = EngineConfig.FuelGrade.E85;
        assertTrue(AirCalculations.calculateLinearFactor(config) > 0.2);
    }

    @Test
    public void sizesSnapToTheMakersTables() {
        // nearestSize rounds to the closest entry of the given table: 169.3 becomes 170, 407
        // becomes the Mikuni 410, and 37.1 becomes the idle 37.5.
        assertEquals(170, AirCalculations.nearestSize(169.3, AirCalculations.defaultMainJets), 1e-9);
        assertEquals(410, AirCalculations.nearestSize(407, AirCalculations.mikuniMainJets), 1e-9);
        assertEquals(37.5, AirCalculations.nearestSize(37.1, AirCalculations.mikuniIdleJets), 1e-9);
        assertEquals(1.5f, AirScrewTable.nearest(1.6f), 1e-6);
        assertEquals("1 1/2", AirScrewTable.labels.get(1.5f));
        assertEquals("3/4", AirScrewTable.labels.get(0.75f));
    }

    @Test
    public void specsAreFoundByYearAndModel() {
        EngineConfig spec = JetSpecTable.findSpec("2019", "YZ250");
        assertEquals("Keihin PWK", spec.carburetor);
        // Repeated lookups return the very same object, and an unknown model or a year outside the
        // table gives null.
        assertSame(spec, JetSpecTable.findSpec("2019", "YZ250"));
        assertNull(JetSpecTable.findSpec("2019", "XY999"));
        assertNull(JetSpecTable.findSpec("1850", "YZ250"));
    }

    @Test
    public void curveFollowsTheChosenJetsAndTheUnit() {
        EngineConfig config = JetSpecTable.findSpec("2019", "YZ250");
        CalculationResults results = new CalculationResults();
        // With all three corrections at 1, the idle jet and the needle are set to their slope plus
        // offset. The main jet is set to 90 % of its sum, truncated to an int.
        results.densityCorrection = results.halfDensityCorrection = results.secondHalfDensityCorrection = 1.0;
        results.idleJet = config.idleJetSlope + config.idleJetOffset;
        results.needlePosition = config.needlePositionSlope + config.needlePositionOffset;
        results.mainJet = (int) (0.9 * (config.mainJetSlope + config.mainJetOffset));
        config.mixQualityType = EngineConfig.MixQualityType.AIR_FUEL_RATIO;
        Number[] curve = AirCalculations.computeCurve(config, results, null);
        // The curve has 11 points. The first sits at 13.0 and the last near 13.0 / 0.9 ≈ 14.4,
        // leaning in step with the 10 % smaller main jet.
        assertEquals(11, curve.length);
        assertEquals(13.0, curve[0].doubleValue(), 1e-6);
        assertEquals(13.0 / 0.9, curve[10].doubleValue(), 0.1);
        results.needlePosition += 1; // a higher clip position leans the middle of the curve
        assertTrue(AirCalculations.computeCurve(config, results, null)[4].doubleValue() > curve[4].doubleValue());
        config.mixQualityType = EngineConfig.MixQualityType.LAMBDA;
        // In LAMBDA mode each point is divided by 14.7, so 13.0 becomes about 0.884.
        assertEquals(13.0 / 14.7, AirCalculations.computeCurve(config, results, null)[0].doubleValue(), 1e-6);
        // A config without spec values gives a null curve.
        assertNull(AirCalculations.computeCurve(new EngineConfig(), results, null));
    }

    @Test
    public void unitAndPressureConversions() {
        // The unit texts use the sign º; 20 °C is 20 × 9/5 + 32 = 68 °F, and toCelsius undoes
        // this.
        assertEquals(68f, CommonUtils.convertTemperature(20f, "ºF"), 1e-4);
        assertEquals(20f, CommonUtils.toCelsius(68f, "ºF"), 1e-4);
        assertEquals(29.92f, CommonUtils.convertPressure(1013.25f, "mb", "inHg"), 0.01);
        assertEquals(1000f, CommonUtils.toMeters(3280.8f, "ft"), 0.5);
        // The two altitude helpers are inverses. 1000 m takes 1013.25 down to about 898.8,
        // matching the density-altitude check above, and back again; the temperature-aware pair
        // round-trips the same way at 500 m and 10 °C.
        float station = CommonUtils.pressureAtAltitude(1013.25f, 1000f);
        assertEquals(898.8f, station, 0.5);
        assertEquals(1013.25f, CommonUtils.seaLevelPressureAtAltitude(station, 1000f), 0.01);
        assertEquals(1013.25f, CommonUtils.seaLevelPressure(CommonUtils.pressureAtAltitudeAndTemp(1013.25f, 500f, 10f), 500f, 10f), 0.01);
    }
}
