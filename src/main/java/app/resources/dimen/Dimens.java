/*
 * Maps dimension resource names to int IDs, listed in alphabetical order with values rising
 * alongside the names.
 */
package app.resources.dimen;

public final class Dimens {
	/**
	 * Each field is a compile-time constant that Java copies into every class that reads it, so a
	 * changed value takes effect only after those classes are recompiled.
	 */
	public static final int compat_button_inset_horizontal_material = 0x7f070053;
	public static final int compat_button_inset_vertical_material = 0x7f070054;
	public static final int compat_button_padding_horizontal_material = 0x7f070055;
	public static final int compat_button_padding_vertical_material = 0x7f070056;
	public static final int compat_control_corner_material = 0x7f070057;
	public static final int compat_notification_large_icon_max_height = 0x7f070058;
	public static final int compat_notification_large_icon_max_width = 0x7f070059;
	/**
	 * Values jump between name groups, so an ID cannot be derived from a neighbouring one by
	 * adding an offset.
	 */
	public static final int fastscroll_default_thickness = 0x7f070089;
	public static final int fastscroll_margin = 0x7f07008A;
	public static final int fastscroll_minimum_range = 0x7f07008B;
	public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070094;
	public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070095;
	public static final int item_touch_helper_swipe_escape_velocity = 0x7f070096;
	/**
	 * Within this group the values run one apart in name order, from action_icon_size through
	 * top_pad_large_text.
	 */
	public static final int notification_action_icon_size = 0x7f0700C7;
	public static final int notification_action_text_size = 0x7f0700C8;
	public static final int notification_big_circle_margin = 0x7f0700C9;
	public static final int notification_content_margin_start = 0x7f0700CA;
	public static final int notification_large_icon_height = 0x7f0700CB;
	public static final int notification_large_icon_width = 0x7f0700CC;
	public static final int notification_main_column_padding_top = 0x7f0700CD;
	public static final int notification_media_narrow_margin = 0x7f0700CE;
	public static final int notification_right_icon_size = 0x7f0700CF;
	public static final int notification_right_side_padding_top = 0x7f0700D0;
	public static final int notification_small_icon_background_padding = 0x7f0700D1;
	public static final int notification_small_icon_size_as_large = 0x7f0700D2;
	public static final int notification_subtext_size = 0x7f0700D3;
	public static final int notification_top_pad = 0x7f0700D4;
	public static final int notification_top_pad_large_text = 0x7f0700D5;
}
