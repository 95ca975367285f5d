package app.weather;

/**
 * The weather a calculation was made for and the air figures derived from it. Pressures in the
 * user's unit unless the name says otherwise.
 */
public final class WeatherData {
    public double temperature;
    public double temperatureValue;
    public double temperatureCelsius;
    public String temperatureUnit;
    public double humidity;
    public double pressure;
    public double pressureValue;
    public double pressureHectopascals;
    public double pressureHpa;
    /** Station pressure in hPa. */
    public double pressureMb;
    public double stationPressure;
    public String pressureUnit;
    public double altitude;
    public double altitudeValue;
    public double altitudeMeters;
    public String altitudeUnit;
    /** kg/m3, the input of the jetting formulas. */
    public double density = Double.NaN;
    public double airDensity = Double.NaN;
    public double airDensityConverted;
    public String airDensityUnit;
    public double densityAltitude;
    public double densityAltitudeMeters;
    public double humidityMeters;
    public double humidityConverted;
    public double vapourPressure;
    public double relativeDensity;
    public double relativeHorsepower;
    public double dewPoint;
    public double saturationVaporPressure;
    public double actualVaporPressure;
    public double virtualTemperature;
    public double cumulusCloudHeight;
    public double dryAir;
    public double dryAirPressure;
    public double oxygenContent;
    public double oxygenPressure;
    /** The history page's names for the units, and the station pressure in hPa. */
    public String temperatureUnits;
    public String pressureUnits;
    public String altitudeUnits;
    public String airDensityUnits;
    public double stationPressureMb;

    @Override
    public String toString() {
        return "WeatherData{temperature=" + temperature + " " + temperatureUnit + ", humidity=" + humidity
                + ", pressure=" + pressure + " " + pressureUnit + ", altitude=" + altitude + " " + altitudeUnit
                + ", airDensity=" + airDensity + " " + airDensityUnit + ", density=" + density + "}";
    }
}
