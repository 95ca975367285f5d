/*
 * Creates and opens the SQLite file history.db with its histories table through SQLiteOpenHelper.
 * The helper calls onCreate the first time the file is opened, and onUpgrade when DATABASE_VERSION
 * is higher than the file's version. HistoryAdapter deletes rows from the table by _id.
 */
package history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved setups, table histories. The history list reads its columns by position, so their
 * order here is part of the format.
 */
public final class HistoryDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "history.db";
    public static final int DATABASE_VERSION = 1;

    public HistoryDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps deleted _id values from being reused, so an id still held by a
        // record never names a later row.
        db.execSQL("CREATE TABLE histories ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, productname TEXT, quantity INTEGER, "
                + "altitudeUnit TEXT, altitudeValue REAL, selectedYear TEXT, emulsionTubeType TEXT, "
                + "floatHeight TEXT, fuelType TEXT, humidityValue REAL, locationName TEXT, notes TEXT, "
                + "oilMix REAL, pressureUnit TEXT, pressureValue REAL, resultsUnit TEXT, settingsDate TEXT, "
                + "sparkPlugType TEXT, temperatureUnit TEXT, temperatureValue REAL, trackType TEXT, "
                + "halfSteps INTEGER, airDensityUnit TEXT, fineTuningMainJet TEXT, fineTuningNeedlePos TEXT, "
                + "fineTuningAirScrew TEXT, fineTuningIdleJet TEXT, fineTuningThrottleValve TEXT, "
                + "fineTuningEmulsionTube TEXT, floatType TEXT, fineTuningNeedle TEXT, selectedSetup TEXT, "
                + "selectedModel TEXT, altitudeType TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with every saved setup and creates it empty, so raising
        // DATABASE_VERSION erases the history.
        db.execSQL("DROP TABLE IF EXISTS histories");
        onCreate(db);
    }
}
