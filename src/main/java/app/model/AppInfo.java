package app.model;

/** One recommended app of the more-apps list. */
public final class AppInfo {
    public String id;
    public String title;
    /** Names the drawable ic_app_<iconName> shown in its row. */
    public String iconName;
    public String primaryLink;
    public String secondaryLink;
}
