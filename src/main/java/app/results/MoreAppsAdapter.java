/*
 * Adapter that builds one more-apps row per item, showing the app's title and an icon found by
 * drawable resource name.
 */
package app.results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvatec.yamahajettingpro.R;

import java.util.ArrayList;
import java.util.List;

public final class MoreAppsAdapter extends ArrayAdapter<MoreAppItem> {
    /**
     * getView reads these fields rather than the superclass's copies, so both must be assigned
     * before any row is requested.
     */
    public Context context;
    public ArrayList<MoreAppItem> items;

    public MoreAppsAdapter(Context context, int textViewResourceId, List<MoreAppItem> items) {
        super(context, textViewResourceId, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row with no parent on every call; convertView is not reused.
        View v = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.moreapps_row, null);
        MoreAppItem item = this.items.get(position);
        if (item != null) {
            TextView title = v.findViewById(R.id.MoreAppsRowAppTitleText);
            if (title != null) {
                title.setText(item.app.title);
            }
            ImageView iconView = v.findViewById(R.id.MoreAppsRowAppIcon);
            if (iconView != null) {
                // The icon name is lower-cased and prefixed, so iconName Weather looks up drawable
                // ic_app_weather. getIdentifier returns 0 when no such drawable exists, and the
                // layout's image then stays.
                int iconRes = this.context.getResources().getIdentifier("ic_app_" + item.app.iconName.toLowerCase(), "drawable", this.context.getPackageName());
                if (iconRes > 0) {
                    iconView.setImageDrawable(this.context.getResources().getDrawable(iconRes));
                }
            }
        }
        return v;
    }
}
