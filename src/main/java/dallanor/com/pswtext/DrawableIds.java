/*
 * Holds integer ids for drawable resources as public static final fields that other code reads
 * through the class name; there is no state to set up and no call order beyond class
 * initialization. Most fields are compile-time constants, but the last two are set by a static
 * initializer, which changes how and when their values reach the classes that read them.
 */
package dallanor.com.pswtext;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {

	/**
	 * Each field from here down to abc_vector_test has a literal initializer, which makes it a
	 * constant variable. Its value is copied into every class that reads it when that class is
	 * built, so changing a number here has no effect on such a class until it is rebuilt. This run
	 * rises by exactly one per field, from 2131230727 to 2131230809, giving 83 distinct ids in
	 * field order.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
	public static final int abc_action_bar_item_background_material = 2131230728;
	public static final int abc_btn_borderless_material = 2131230729;
	public static final int abc_btn_check_material = 2131230730;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
	public static final int abc_btn_colored_material = 2131230733;
	public static final int abc_btn_default_mtrl_shape = 2131230734;
	public static final int abc_btn_radio_material = 2131230735;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230736;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230737;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230738;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230739;
	public static final int abc_cab_background_internal_bg = 2131230740;
	public static final int abc_cab_background_top_material = 2131230741;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230742;
	public static final int abc_control_background_material = 2131230743;
	public static final int abc_dialog_material_background = 2131230744;
	public static final int abc_edit_text_material = 2131230745;
	public static final int abc_ic_ab_back_material = 2131230746;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230747;
	public static final int abc_ic_clear_material = 2131230748;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230749;
	public static final int abc_ic_go_search_api_material = 2131230750;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230751;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230752;
	public static final int abc_ic_menu_overflow_material = 2131230753;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230754;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230755;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230756;
	public static final int abc_ic_search_api_material = 2131230757;
	public static final int abc_ic_star_black_16dp = 2131230758;
	public static final int abc_ic_star_black_36dp = 2131230759;
	public static final int abc_ic_star_black_48dp = 2131230760;
	public static final int abc_ic_star_half_black_16dp = 2131230761;
	public static final int abc_ic_star_half_black_36dp = 2131230762;
	public static final int abc_ic_star_half_black_48dp = 2131230763;
	public static final int abc_ic_voice_search_api_material = 2131230764;
	public static final int abc_item_background_holo_dark = 2131230765;
	public static final int abc_item_background_holo_light = 2131230766;
	public static final int abc_list_divider_mtrl_alpha = 2131230767;
	public static final int abc_list_focused_holo = 2131230768;
	public static final int abc_list_longpressed_holo = 2131230769;
	public static final int abc_list_pressed_holo_dark = 2131230770;
	public static final int abc_list_pressed_holo_light = 2131230771;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
	public static final int abc_list_selector_background_transition_holo_light = 2131230773;
	public static final int abc_list_selector_disabled_holo_dark = 2131230774;
	public static final int abc_list_selector_disabled_holo_light = 2131230775;
	public static final int abc_list_selector_holo_dark = 2131230776;
	public static final int abc_list_selector_holo_light = 2131230777;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
	public static final int abc_popup_background_mtrl_mult = 2131230779;
	public static final int abc_ratingbar_indicator_material = 2131230780;
	public static final int abc_ratingbar_material = 2131230781;
	public static final int abc_ratingbar_small_material = 2131230782;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
	public static final int abc_seekbar_thumb_material = 2131230788;
	public static final int abc_seekbar_tick_mark_material = 2131230789;
	public static final int abc_seekbar_track_material = 2131230790;
	public static final int abc_spinner_mtrl_am_alpha = 2131230791;
	public static final int abc_spinner_textfield_background_material = 2131230792;
	public static final int abc_switch_thumb_material = 2131230793;
	public static final int abc_switch_track_mtrl_alpha = 2131230794;
	public static final int abc_tab_indicator_material = 2131230795;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
	public static final int abc_text_cursor_material = 2131230797;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
	public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
	public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
	public static final int abc_textfield_default_mtrl_alpha = 2131230805;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
	public static final int abc_textfield_search_material = 2131230808;
	/**
	 * Last id of the first run; the next field jumps to 2131231289, leaving the 479 values from
	 * 2131230810 through 2131231288 unused by any field in this class.
	 */
	public static final int abc_vector_test = 2131230809;
	/**
	 * Starts a second run of twelve ids, 2131231289 through 2131231300, again one apart per field
	 * and, like the first run, inlined wherever they are read.
	 */
	public static final int notification_action_background = 2131231289;
	public static final int notification_bg = 2131231290;
	public static final int notification_bg_low = 2131231291;
	public static final int notification_bg_low_normal = 2131231292;
	public static final int notification_bg_low_pressed = 2131231293;
	public static final int notification_bg_normal = 2131231294;
	public static final int notification_bg_normal_pressed = 2131231295;
	public static final int notification_icon_background = 2131231296;
	public static final int notification_template_icon_bg = 2131231297;
	public static final int notification_template_icon_low_bg = 2131231298;
	public static final int notification_tile_bg = 2131231299;
	/**
	 * Ends the second run at 2131231300; the two fields below resume three values later at
	 * 2131231304, so 2131231301 through 2131231303 belong to no field here.
	 */
	public static final int notify_panel_notification_icon_bg = 2131231300;
	/**
	 * Declared final with no initializer, so Java requires exactly one assignment in the static
	 * block below. Because it is not a constant variable, another class reads it as a field at run
	 * time rather than as an inlined literal, and it cannot be used as a switch case label.
	 */
	public static final int pic_dlzc_srk;
	/**
	 * Same blank-final pattern as pic_dlzc_srk, taking the next id up.
	 */
	public static final int pic_dlzc_srk1;

	static {
		// Runs once, when the class is first initialized, for example on the first read of either
		// of these two fields; before that point neither field holds its id.
		pic_dlzc_srk = 2131231304;
		// Gets 2131231305, one past pic_dlzc_srk; deleting either assignment stops the class from
		// compiling, since a blank final static field must be definitely assigned.
		pic_dlzc_srk1 = 2131231305;
	}

}
