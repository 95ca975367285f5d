/*
 * Binds saved setups to rows of the history list and deletes them. The class never sets context,
 * items or database itself, so the owner must assign all three before the list asks for rows or a
 * row is removed. Each row's title is the save date and place; its details are the engine and the
 * weather.
 */
package history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvatec.yamahajettingpro.R;

import java.util.ArrayList;

import app.format.PreferenceFormat;
import app.history.HistoryRecord;

/** The saved setups of the history list, one row each, and their deletion. */
public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.RowHolder> {
    public Context context;
    public ArrayList<HistoryRecord> items;
    public HistoryDatabase database;

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView details;

        public RowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.history_row_title);
            details = view.findViewById(R.id.history_row_details);
        }
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        HistoryRecord record = items.get(position);
        holder.title.setText(record.settingsDate + "  " + record.locationName);
        // Temperature and pressure show one decimal, humidity and altitude none, each followed by
        // the unit saved with the record.
        holder.details.setText(record.year + " " + record.model + "   "
                + PreferenceFormat.formatFloat(1, record.temperature) + " " + record.temperatureUnit + "   "
                + PreferenceFormat.formatFloat(1, record.pressure) + " " + record.pressureUnit + "   "
                + PreferenceFormat.formatFloat(0, record.humidity) + " %   "
                + PreferenceFormat.formatFloat(0, record.altitude) + " " + record.altitudeUnit);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Deletes the record at this position from the table and from the list. */
    public void removeItem(int position) {
        // The record comes out of the list first to get its id. Its row is then deleted by _id,
        // and only after that is the list told, so the items and the shown rows stay in step. A
        // position out of range throws here, before the table is touched.
        HistoryRecord record = items.remove(position);
        database.getWritableDatabase().delete("histories", "_id = ?", new String[] { String.valueOf(record.id) });
        notifyItemRemoved(position);
    }
}
