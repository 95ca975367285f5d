package app.text;

/** URLs of the weather and elevation services. */
public final class StringUtil {
    /**
     * System property that points every weather and elevation service at another server, for
     * example "http://127.0.0.1:8089": the scheme and host of each URL are replaced by it.
     */
    public static final String SERVICES_URL_PROPERTY = "jetting.services.url";

    private StringUtil() {
    }

    /** Encodes spaces, and sends the request to the configured server when there is one. */
    public static String sanitize(String url) {
        String result = url.replace(" ", "%20");
        String server = System.getProperty(SERVICES_URL_PROPERTY);
        if (server != null && !server.isEmpty()) {
            int hostStart = result.indexOf("://") + 3;
            int pathStart = result.indexOf('/', hostStart);
            result = server + (pathStart < 0 ? "" : result.substring(pathStart));
        }
        return result;
    }
}
