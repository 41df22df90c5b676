/*
 * Integer string resource ids, held as public static fields that are not final, so any class can
 * reassign them. Nothing here reads them. They name texts for action bars, menus, search views and
 * share actions, plus the app's own copy, error and fallback-menu messages.
 */
package ui.strings;

public abstract class AppStringIds {

    /**
     * Each id in this group is one more than the previous, running without gaps from
     * abc_action_bar_home_description to abc_toolbar_collapse_description.
     */
    public static int abc_action_bar_home_description = 2131951625;
    public static int abc_action_bar_up_description = 2131951626;
    public static int abc_action_menu_overflow_description = 2131951627;
    public static int abc_action_mode_done = 2131951628;
    public static int abc_activity_chooser_view_see_all = 2131951629;
    public static int abc_activitychooserview_choose_application = 2131951630;
    public static int abc_capital_off = 2131951631;
    public static int abc_capital_on = 2131951632;
    public static int abc_menu_alt_shortcut_label = 2131951633;
    public static int abc_menu_ctrl_shortcut_label = 2131951634;
    public static int abc_menu_delete_shortcut_label = 2131951635;
    public static int abc_menu_enter_shortcut_label = 2131951636;
    public static int abc_menu_function_shortcut_label = 2131951637;
    public static int abc_menu_meta_shortcut_label = 2131951638;
    public static int abc_menu_shift_shortcut_label = 2131951639;
    public static int abc_menu_space_shortcut_label = 2131951640;
    public static int abc_menu_sym_shortcut_label = 2131951641;
    public static int abc_prepend_shortcut_label = 2131951642;
    public static int abc_search_hint = 2131951643;
    public static int abc_searchview_description_clear = 2131951644;
    public static int abc_searchview_description_query = 2131951645;
    public static int abc_searchview_description_search = 2131951646;
    public static int abc_searchview_description_submit = 2131951647;
    public static int abc_searchview_description_voice = 2131951648;
    public static int abc_shareactionprovider_share_with = 2131951649;
    public static int abc_shareactionprovider_share_with_application = 2131951650;
    public static int abc_toolbar_collapse_description = 2131951651;

    /**
     * These ids are not contiguous. For example, the gap between
     * error_device_not_configured_for_deep_link and error_request_code_invalid is 2, so each id
     * must be used exactly as written.
     */
    public static int copy_toast_msg = 2131951741;
    public static int error_app_link_uri_or_return_url_required = 2131951748;
    public static int error_browser_not_found = 2131951749;
    public static int error_device_not_configured_for_deep_link = 2131951750;
    public static int error_request_code_invalid = 2131951752;
    public static int fallback_menu_item_copy_link = 2131951756;
    public static int fallback_menu_item_open_in_browser = 2131951757;
    public static int fallback_menu_item_share_link = 2131951758;

    /**
     * Ids for the search menu title and the notification overflow text.
     */
    public static int search_menu_title = 2131951911;
    public static int status_bar_notification_info_overflow = 2131951928;
}
