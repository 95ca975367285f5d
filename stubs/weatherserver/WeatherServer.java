// Stand-in for the weather and elevation services (not reachable from here), for tests and tries:
// it answers each service's paths and formats on 127.0.0.1 with values computed from the
// requested coordinates.
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves OpenWeatherMap, the FCC weather API (which echoes the coordinates), the XML weather
 * station service, and the Bing, Jawg and elevation-api elevation services. Start it and point
 * the app at it with the system property jetting.services.url.
 */
public final class WeatherServer {
    private final HttpServer server;

    private WeatherServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free port of 127.0.0.1 and points the app's services at it. */
    public static WeatherServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        WeatherServer weatherServer = new WeatherServer(server);
        server.createContext("/", weatherServer::handle);
        server.start();
        System.setProperty("jetting.services.url", weatherServer.url());
        return weatherServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("jetting.services.url");
        server.stop(0);
    }

    /** Air temperature in degrees Celsius: colder towards the poles. */
    public static double temperature(double lat, double lon) {
        return 25.0 - 0.4 * Math.abs(lat) + 2.0 * Math.sin(Math.toRadians(lon));
    }

    /** Sea-level pressure in hPa. */
    public static double pressure(double lat, double lon) {
        return 1013.25 + 10.0 * Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(lon));
    }

    /** Relative humidity in percent. */
    public static double humidity(double lat, double lon) {
        return Math.round(40.0 + 40.0 * Math.abs(Math.sin(Math.toRadians(lat + lon))));
    }

    /** Ground elevation in metres. */
    public static double elevation(double lat, double lon) {
        return Math.round(10.0 * Math.abs(lat) + 5.0 * Math.abs(lon));
    }

    public static String stationName(double lat, double lon) {
        return String.format(Locale.ROOT, "Station %.2f %.2f", lat, lon);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body;
        String type = "application/json";
        try {
            // The units and appid parameters are ignored, and temp is always Celsius from the
            // formula here; OpenWeatherMap answers in Kelvin unless units=metric is asked, and
            // refuses requests without a valid appid key.
            if (path.equals("/data/2.5/weather") || path.equals("/api/current")) {
                double lat = Double.parseDouble(query.get("lat"));
                double lon = Double.parseDouble(query.get("lon"));
                body = String.format(Locale.ROOT, "{\"name\":\"%s\",\"main\":{\"temp\":%.1f,\"pressure\":%.1f,\"humidity\":%.0f}",
                        stationName(lat, lon), temperature(lat, lon), pressure(lat, lon), humidity(lat, lon))
                        + (path.equals("/api/current")
                                ? String.format(Locale.ROOT, ",\"coord\":{\"lat\":%s,\"lon\":%s}}", query.get("lat"), query.get("lon"))
                                : "}");
            } else if (path.equals("/services/weather/iservice.php")) {
                double lat = Double.parseDouble(query.get("lat"));
                double lon = Double.parseDouble(query.get("long"));
                type = "text/xml";
                body = String.format(Locale.ROOT, "<weatherResult><heightCorrection>0</heightCorrection><station>"
                        + "<name>%s</name><distance>0</distance><weather><since>0</since><temperature>%.1f</temperature>"
                        + "<pressure>%.1f</pressure><humidity>%.0f</humidity></weather></station></weatherResult>",
                        stationName(lat, lon), temperature(lat, lon), pressure(lat, lon), humidity(lat, lon));
            } else if (path.equals("/REST/v1/Elevation/List")) {
                // Only the first pair of the points list is read, so one elevation comes back;
                // Bing's Elevation List returns one elevation for each point given.
                double[] point = point(query.get("points"));
                body = String.format(Locale.ROOT, "{\"resourceSets\":[{\"resources\":[{\"elevations\":[%.0f]}]}]}",
                        elevation(point[0], point[1]));
            } else if (path.equals("/elevations")) {
                double[] point = point(query.get("locations"));
                body = String.format(Locale.ROOT, "[{\"elevation\":%.0f}]", elevation(point[0], point[1]));
            } else if (path.equals("/api/elevation")) {
                double[] point = point(query.get("points"));
                body = String.format(Locale.ROOT, "{\"elevations\":[{\"elevation\":%.0f}]}", elevation(point[0], point[1]));
            } else {
                send(exchange, 404, "text/plain", "unknown service " + path);
                return;
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", "bad request: " + e);
            return;
        }
        send(exchange, 200, type, body);
    }

    /** "45.1,7.2" or "(45.1,7.2)". */
    private static double[] point(String text) {
        String[] parts = text.replace("(", "").replace(")", "").split(",");
        return new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) };
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    result.put(pair.substring(0, equals),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
