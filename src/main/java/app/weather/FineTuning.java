/*
 * Holds the fine-tuning state in two forms: float values, which start at 0, and integer slider
 * positions, which start at the neutral 100. The progress getters return the positions, not the
 * values, and toString shows only the values.
 */
package app.weather;

/** The user's fine tuning: raw slider positions (100 is neutral) and their values. */
public final class FineTuning {
    public float mainJet;
    public float needle;
    public float idleJet;
    public float airScrew;
    public int mainJetRaw = 100;
    public int needleRaw = 100;
    public int idleJetRaw = 100;
    public int airScrewRaw = 100;

    public int getMainJetProgress() {
        return mainJetRaw;
    }

    public int getNeedleProgress() {
        return needleRaw;
    }

    public int getIdleJetProgress() {
        return idleJetRaw;
    }

    public int getAirScrewProgress() {
        return airScrewRaw;
    }

    @Override
    public String toString() {
        return "FineTuning{mainJet=" + mainJet + ", needle=" + needle + ", idleJet=" + idleJet
                + ", airScrew=" + airScrew + "}";
    }
}
