/*
 * Holds a second table of named int values as public static fields, read by name, with no methods
 * and no state beyond the fields. Values rise strictly in field order from 2131230763 to
 * 2131231068 but skip numbers between some groups, so a field's value cannot be worked out from
 * its position alone. The whole range lies above this package's animator table range of 2130837504
 * to 2130837537, so no value in one table equals a value in the other. The fields are not final,
 * so switch case labels cannot use them and an assignment is seen by every reader.
 */
package me;

/**
 * Abstract with no abstract members, so the class cannot be created with new and serves only to
 * group these static fields.
 */
public abstract class DrawableResourceIds {
    /**
     * The first 79 fields, from here through abc_vector_test, are contiguous, each equal to
     * 2131230763 plus its index in that block; abc_btn_check_material, the fourth, is 2131230763 +
     * 3 = 2131230766.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230763;
    public static int abc_action_bar_item_background_material = 2131230764;
    public static int abc_btn_borderless_material = 2131230765;
    public static int abc_btn_check_material = 2131230766;
    public static int abc_btn_check_material_anim = 2131230767;
    /**
     * The numeric suffixes 000 and 015 in these two names do not carry into the values, which
     * differ by one; value order follows the alphabetical order of the names.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 2131230768;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230769;
    public static int abc_btn_colored_material = 2131230770;
    public static int abc_btn_default_mtrl_shape = 2131230771;
    public static int abc_btn_radio_material = 2131230772;
    public static int abc_btn_radio_material_anim = 2131230773;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230774;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230775;
    /**
     * Likewise the suffixes 00001 and 00012 give adjacent values, 2131230776 and 2131230777.
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230776;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230777;
    public static int abc_cab_background_internal_bg = 2131230778;
    public static int abc_cab_background_top_material = 2131230779;
    public static int abc_cab_background_top_mtrl_alpha = 2131230780;
    public static int abc_control_background_material = 2131230781;
    public static int abc_dialog_material_background = 2131230782;
    public static int abc_edit_text_material = 2131230783;
    public static int abc_ic_ab_back_material = 2131230784;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230785;
    public static int abc_ic_clear_material = 2131230786;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230787;
    public static int abc_ic_go_search_api_material = 2131230788;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230789;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230790;
    public static int abc_ic_menu_overflow_material = 2131230791;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230792;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230793;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230794;
    public static int abc_ic_search_api_material = 2131230795;
    public static int abc_ic_voice_search_api_material = 2131230796;
    public static int abc_item_background_holo_dark = 2131230797;
    public static int abc_item_background_holo_light = 2131230798;
    public static int abc_list_divider_material = 2131230799;
    public static int abc_list_divider_mtrl_alpha = 2131230800;
    public static int abc_list_focused_holo = 2131230801;
    public static int abc_list_longpressed_holo = 2131230802;
    public static int abc_list_pressed_holo_dark = 2131230803;
    public static int abc_list_pressed_holo_light = 2131230804;
    /**
     * Within each dark and light pair in this stretch, dark sorts first and takes the lower value,
     * for example 2131230805 and 2131230806.
     */
    public static int abc_list_selector_background_transition_holo_dark = 2131230805;
    public static int abc_list_selector_background_transition_holo_light = 2131230806;
    public static int abc_list_selector_disabled_holo_dark = 2131230807;
    public static int abc_list_selector_disabled_holo_light = 2131230808;
    public static int abc_list_selector_holo_dark = 2131230809;
    public static int abc_list_selector_holo_light = 2131230810;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230811;
    public static int abc_popup_background_mtrl_mult = 2131230812;
    public static int abc_ratingbar_indicator_material = 2131230813;
    public static int abc_ratingbar_material = 2131230814;
    public static int abc_ratingbar_small_material = 2131230815;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230816;
    /**
     * Suffixes 000 and 005 again map to consecutive values, 2131230817 and 2131230818.
     */
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230817;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230818;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230819;
    public static int abc_scrubber_track_mtrl_alpha = 2131230820;
    public static int abc_seekbar_thumb_material = 2131230821;
    public static int abc_seekbar_tick_mark_material = 2131230822;
    public static int abc_seekbar_track_material = 2131230823;
    public static int abc_spinner_mtrl_am_alpha = 2131230824;
    public static int abc_spinner_textfield_background_material = 2131230825;
    public static int abc_star_black_48dp = 2131230826;
    public static int abc_star_half_black_48dp = 2131230827;
    public static int abc_switch_thumb_material = 2131230828;
    public static int abc_switch_track_mtrl_alpha = 2131230829;
    public static int abc_tab_indicator_material = 2131230830;
    public static int abc_tab_indicator_mtrl_alpha = 2131230831;
    public static int abc_text_cursor_material = 2131230832;
    public static int abc_text_select_handle_left_mtrl = 2131230833;
    public static int abc_text_select_handle_middle_mtrl = 2131230834;
    public static int abc_text_select_handle_right_mtrl = 2131230835;
    public static int abc_textfield_activated_mtrl_alpha = 2131230836;
    public static int abc_textfield_default_mtrl_alpha = 2131230837;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230838;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230839;
    public static int abc_textfield_search_material = 2131230840;
    /**
     * Ends the contiguous block at 2131230841; the next field jumps to 2131230845, so 2131230842
     * through 2131230844 belong to no field here.
     */
    public static int abc_vector_test = 2131230841;
    /**
     * The ten fields from here through btn_radio_on_to_off_mtrl_animation are again consecutive,
     * 2131230845 to 2131230854.
     */
    public static int avd_hide_password = 2131230845;
    public static int avd_show_password = 2131230846;
    public static int btn_checkbox_checked_mtrl = 2131230847;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230848;
    public static int btn_checkbox_unchecked_mtrl = 2131230849;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230850;
    public static int btn_radio_off_mtrl = 2131230851;
    public static int btn_radio_off_to_on_mtrl_animation = 2131230852;
    public static int btn_radio_on_mtrl = 2131230853;
    public static int btn_radio_on_to_off_mtrl_animation = 2131230854;
    /**
     * Jump of 38 from 2131230854 to 2131230892; the five design_ fields then take 2131230892
     * through 2131230896.
     */
    public static int design_fab_background = 2131230892;
    public static int design_ic_visibility = 2131230893;
    public static int design_ic_visibility_off = 2131230894;
    public static int design_password_eye = 2131230895;
    public static int design_snackbar_background = 2131230896;
    /**
     * Skips the six values 2131230897 to 2131230902, then this field and the six ic_call_ fields
     * run unbroken from 2131230903 to 2131230909.
     */
    public static int ic_arrow_back_black_24 = 2131230903;
    public static int ic_call_answer = 2131230904;
    public static int ic_call_answer_low = 2131230905;
    public static int ic_call_answer_video = 2131230906;
    public static int ic_call_answer_video_low = 2131230907;
    public static int ic_call_decline = 2131230908;
    public static int ic_call_decline_low = 2131230909;
    /**
     * Two values, 2131230910 and 2131230911, are skipped before this field, and one more,
     * 2131230914, between ic_clock_black_24dp and ic_keyboard_black_24dp.
     */
    public static int ic_clear_black_24 = 2131230912;
    public static int ic_clock_black_24dp = 2131230913;
    public static int ic_keyboard_black_24dp = 2131230915;
    public static int ic_m3_chip_check = 2131230916;
    public static int ic_m3_chip_checked_circle = 2131230917;
    public static int ic_m3_chip_close = 2131230918;
    public static int ic_mtrl_checked_circle = 2131230919;
    public static int ic_mtrl_chip_checked_black = 2131230920;
    public static int ic_mtrl_chip_checked_circle = 2131230921;
    public static int ic_mtrl_chip_close_circle = 2131230922;
    /**
     * 2131230923 and 2131230924 are skipped before this field and 2131230926 after it, so
     * ic_search_black_24 and indeterminate_static each stand apart from their neighbours.
     */
    public static int ic_search_black_24 = 2131230925;
    public static int indeterminate_static = 2131230927;
    /**
     * The m3_ and material_ fields form one unbroken block of 21 values, 2131230928 to 2131230948,
     * with every m3_ name sorting before every material_ name.
     */
    public static int m3_avd_hide_password = 2131230928;
    public static int m3_avd_show_password = 2131230929;
    public static int m3_bottom_sheet_drag_handle = 2131230930;
    public static int m3_password_eye = 2131230931;
    public static int m3_popupmenu_background_overlay = 2131230932;
    public static int m3_radiobutton_ripple = 2131230933;
    public static int m3_selection_control_ripple = 2131230934;
    public static int m3_tabs_background = 2131230935;
    public static int m3_tabs_line_indicator = 2131230936;
    public static int m3_tabs_rounded_line_indicator = 2131230937;
    public static int m3_tabs_transparent_background = 2131230938;
    public static int material_cursor_drawable = 2131230939;
    public static int material_ic_calendar_black_24dp = 2131230940;
    public static int material_ic_clear_black_24dp = 2131230941;
    public static int material_ic_edit_black_24dp = 2131230942;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131230943;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131230944;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131230945;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131230946;
    public static int material_ic_menu_arrow_down_black_24dp = 2131230947;
    public static int material_ic_menu_arrow_up_black_24dp = 2131230948;
    /**
     * After skipping 2131230949, a block of 38 fields runs unbroken from 2131230950 through
     * navigation_empty_icon at 2131230987.
     */
    public static int mtrl_bottomsheet_drag_handle = 2131230950;
    /**
     * Each checked, unchecked and indeterminate combination has its own field;
     * icon_checked_unchecked (2131230955) and icon_unchecked_checked (2131230958) are distinct, so
     * the order of the words in a name selects a different value.
     */
    public static int mtrl_checkbox_button = 2131230951;
    public static int mtrl_checkbox_button_checked_unchecked = 2131230952;
    public static int mtrl_checkbox_button_icon = 2131230953;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131230954;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131230955;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131230956;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131230957;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131230958;
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131230959;
    public static int mtrl_checkbox_button_unchecked_checked = 2131230960;
    public static int mtrl_dialog_background = 2131230961;
    public static int mtrl_dropdown_arrow = 2131230962;
    public static int mtrl_ic_arrow_drop_down = 2131230963;
    public static int mtrl_ic_arrow_drop_up = 2131230964;
    public static int mtrl_ic_cancel = 2131230965;
    public static int mtrl_ic_check_mark = 2131230966;
    public static int mtrl_ic_checkbox_checked = 2131230967;
    public static int mtrl_ic_checkbox_unchecked = 2131230968;
    public static int mtrl_ic_error = 2131230969;
    public static int mtrl_ic_indeterminate = 2131230970;
    public static int mtrl_navigation_bar_item_background = 2131230971;
    public static int mtrl_popupmenu_background = 2131230972;
    public static int mtrl_popupmenu_background_overlay = 2131230973;
    /**
     * The same holds for the thumb fields: checked_pressed (2131230976) and pressed_checked
     * (2131230979) are separate values.
     */
    public static int mtrl_switch_thumb = 2131230974;
    public static int mtrl_switch_thumb_checked = 2131230975;
    public static int mtrl_switch_thumb_checked_pressed = 2131230976;
    public static int mtrl_switch_thumb_checked_unchecked = 2131230977;
    public static int mtrl_switch_thumb_pressed = 2131230978;
    public static int mtrl_switch_thumb_pressed_checked = 2131230979;
    public static int mtrl_switch_thumb_pressed_unchecked = 2131230980;
    public static int mtrl_switch_thumb_unchecked = 2131230981;
    public static int mtrl_switch_thumb_unchecked_checked = 2131230982;
    public static int mtrl_switch_thumb_unchecked_pressed = 2131230983;
    public static int mtrl_switch_track = 2131230984;
    public static int mtrl_switch_track_decoration = 2131230985;
    public static int mtrl_tabs_default_indicator = 2131230986;
    public static int navigation_empty_icon = 2131230987;
    /**
     * After a jump of 12 from 2131230987, the notification fields run as 13 consecutive values,
     * 2131230999 through 2131231011.
     */
    public static int notification_action_background = 2131230999;
    public static int notification_bg = 2131231000;
    public static int notification_bg_low = 2131231001;
    public static int notification_bg_low_normal = 2131231002;
    public static int notification_bg_low_pressed = 2131231003;
    public static int notification_bg_normal = 2131231004;
    public static int notification_bg_normal_pressed = 2131231005;
    public static int notification_icon_background = 2131231006;
    public static int notification_oversize_large_icon_bg = 2131231007;
    public static int notification_template_icon_bg = 2131231008;
    public static int notification_template_icon_low_bg = 2131231009;
    public static int notification_tile_bg = 2131231010;
    public static int notify_panel_notification_icon_bg = 2131231011;
    /**
     * The largest gap, 55 values from 2131231012 to 2131231066, precedes these two fields, which
     * close the table at 2131231067 and 2131231068.
     */
    public static int tooltip_frame_dark = 2131231067;
    public static int tooltip_frame_light = 2131231068;
}
