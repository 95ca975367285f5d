/*
 * Maps resource names to int IDs, listed alphabetically with values rising alongside, except for
 * the final entry.
 */
package app.resources.dimen;

/**
 * As static final ints these are compile-time constants inlined into callers, so users must be
 * recompiled after a value changes.
 */
public final class ResourceIds {
	/**
	 * Values leave gaps even between adjacent names, such as between this entry and the next, so
	 * no ID can be computed from another by arithmetic.
	 */
	public static final int action_container = 0x7f0900C7;
	public static final int action_divider = 0x7f0900C9;
	public static final int action_image = 0x7f0900CA;
	public static final int action_text = 0x7f0900D0;
	public static final int actions = 0x7f0900D1;
	public static final int async = 0x7f0900E9;
	public static final int blocking = 0x7f0900F5;
	public static final int bottom = 0x7f0900F6;
	public static final int chronometer = 0x7f090108;
	public static final int end = 0x7f090140;
	public static final int forever = 0x7f09015A;
	public static final int icon = 0x7f09017F;
	public static final int icon_group = 0x7f090181;
	public static final int info = 0x7f09018A;
	public static final int italic = 0x7f09018C;
	public static final int left = 0x7f09019E;
	public static final int line1 = 0x7f0901A1;
	public static final int line3 = 0x7f0901A2;
	public static final int none = 0x7f0901C6;
	public static final int normal = 0x7f0901C7;
	public static final int notification_background = 0x7f0901C9;
	public static final int notification_main_column = 0x7f0901CA;
	public static final int notification_main_column_container = 0x7f0901CB;
	public static final int right = 0x7f0901EC;
	public static final int right_icon = 0x7f0901ED;
	public static final int right_side = 0x7f0901EE;
	public static final int start = 0x7f09022C;
	public static final int tag_transition_group = 0x7f090242;
	public static final int tag_unhandled_key_event_manager = 0x7f090243;
	public static final int tag_unhandled_key_listeners = 0x7f090244;
	public static final int text = 0x7f09024B;
	public static final int text2 = 0x7f09024C;
	public static final int time = 0x7f090255;
	public static final int title = 0x7f090256;
	public static final int top = 0x7f09025B;
	/**
	 * Its value lies between italic and left, so code that expects this list to be sorted by value
	 * must not rely on its position.
	 */
	public static final int item_touch_helper_previous_elevation = 0x7f09018D;
}
