/*
 * A mutable record of one weather report plus position values; WeatherFetcher fills the report
 * fields, and clone copies each of the eleven fields one by one.
 */
package app.format;

public final class WeatherInfo {

	public String stationName;
    public Float distance;
    /**
     * This holds -1000 when the since text could not be parsed as an integer.
     */
    public Integer since;
    public Float temperature;
    public Float pressure;
    public Float humidity;
    public Float heightCorrection;
    public double latitude;
    public double longitude;
    public double altitude;
    

    public WeatherInfo() {
        this.altitude = 0.0;
        // pressure starts at 0.0 rather than null, so a report without a pressure element reads as
        // 0.0.
        this.pressure = 0.0f;
    }

    @Override
    public WeatherInfo clone() {
        WeatherInfo clone = new WeatherInfo();
        clone.altitude = altitude;
        clone.distance = distance;
        clone.heightCorrection = heightCorrection;
        clone.humidity = humidity;
        clone.latitude = latitude;
        clone.longitude = longitude;
        clone.pressure = pressure;
        clone.since = since;
        clone.stationName = stationName;
        clone.temperature = temperature;
        clone.note = note;
        return clone;
    }
    
    @Override
    public String toString() {
        // note is left out of this text.
        return "WeatherInfo [stationName=" + stationName + ", distance="
                + distance + ", since=" + since
                + ", temperature=" + temperature + ", pressure=" + pressure
                + ", humidity=" + humidity + ", heightCorrection="
                + heightCorrection + ", latitude=" + latitude + ", longitude="
                + longitude + ", altitude=" + altitude + "]";
    }
    
    public String note;
}
