package app.keys;

/** OpenWeatherMap app ids, one picked at random per request. Placeholders: put real ids here. */
public final class ApiKeys {
    public static final String[] appIds = {
        "YOUR_OPENWEATHERMAP_APP_ID_1", "YOUR_OPENWEATHERMAP_APP_ID_2", "YOUR_OPENWEATHERMAP_APP_ID_3",
        "YOUR_OPENWEATHERMAP_APP_ID_4", "YOUR_OPENWEATHERMAP_APP_ID_5", "YOUR_OPENWEATHERMAP_APP_ID_6"
    };

    private ApiKeys() {
    }
}
