/*
 * Row data for the more-apps list, holding one AppInfo per row.
 */
package app.results;

import app.model.AppInfo;

public final class MoreAppItem {
    public AppInfo app;
}
