package app.weather;

import java.util.LinkedHashMap;
import java.util.Map;

/** Air screw settings in quarter turns, from a quarter to four turns out, with their labels. */
public final class AirScrewTable {
    public static final Map<Float, String> labels = new LinkedHashMap<>();

    static {
        String[] quarters = { "", "1/4", "1/2", "3/4" };
        for (int i = 1; i <= 16; i++) {
            int turns = i / 4;
            String fraction = quarters[i % 4];
            labels.put(i / 4.0f, turns == 0 ? fraction : fraction.isEmpty() ? String.valueOf(turns) : turns + " " + fraction);
        }
    }

    private AirScrewTable() {
    }

    /** The setting nearest to the given turns. */
    public static Float nearest(float turns) {
        Float nearest = null;
        for (Float key : labels.keySet()) {
            if (nearest == null || Math.abs(key - turns) < Math.abs(nearest - turns)) {
                nearest = key;
            }
        }
        return nearest;
    }
}
