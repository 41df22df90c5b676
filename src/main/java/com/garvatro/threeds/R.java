package com.garvatro.threeds;

public final class R {
  private R() {}

  public static final class anim {
    public static int cko_entry_animation_fade_in = 2130771998;

    public static int cko_entry_animation_grow_fade_in_center = 2130771999;

    public static int cko_exit_animation_fade_out = 2130772000;

    public static int cko_exit_animation_shrink_fade_out_center = 2130772001;

    private anim() {}
  }

  public static final class attr {
    public static int buttonTint = 2130968742;

    public static int cko_actionButtonStyle = 2130968816;

    public static int cko_alternativeButtonStyle = 2130968817;

    public static int cko_entryBoxStyle = 2130968818;

    public static int cko_entryLabelStyle = 2130968819;

    public static int cko_entrySelectionStyle = 2130968820;

    public static int cko_expandTextAppearance = 2130968821;

    public static int cko_footerStyle = 2130968822;

    public static int cko_informationHeaderStyle = 2130968823;

    public static int cko_informationTextStyle = 2130968824;

    public static int cko_labelTextAppearance = 2130968825;

    public static int cko_navigationBarButtonStyle = 2130968826;

    public static int cko_navigationBarHeadingStyle = 2130968827;

    public static int cko_navigationBarStyle = 2130968828;

    public static int cko_processingViewTheme = 2130968829;

    public static int cko_whitelistLabelStyle = 2130968830;

    private attr() {}
  }

  public static final class color {
    public static int cko_branding_view_separator_color = 2131099718;

    public static int cko_challenge_action_button_background_color = 2131099719;

    public static int cko_challenge_action_button_border_color = 2131099720;

    public static int cko_challenge_action_button_text_color = 2131099721;

    public static int cko_challenge_alternative_button_background_color = 2131099722;

    public static int cko_challenge_alternative_button_border_color = 2131099723;

    public static int cko_challenge_alternative_button_text_color = 2131099724;

    public static int cko_challenge_default_background_color = 2131099725;

    public static int cko_challenge_default_text_color = 2131099726;

    public static int cko_challenge_entry_box_background_color = 2131099727;

    public static int cko_challenge_entry_box_border_color = 2131099728;

    public static int cko_challenge_entry_box_text_color = 2131099729;

    public static int cko_challenge_entry_label_color = 2131099730;

    public static int cko_challenge_footer_background = 2131099731;

    public static int cko_challenge_footer_expand_indicator_color = 2131099732;

    public static int cko_challenge_footer_label_text_color = 2131099733;

    public static int cko_challenge_footer_text_color = 2131099734;

    public static int cko_challenge_information_header_text_color = 2131099735;

    public static int cko_challenge_information_text_color = 2131099736;

    public static int cko_challenge_navigation_bar_background = 2131099737;

    public static int cko_challenge_navigation_bar_button_text_color = 2131099738;

    public static int cko_challenge_navigation_bar_heading_text_color = 2131099739;

    public static int cko_challenge_processing_screen_background = 2131099740;

    public static int cko_challenge_secondary_color = 2131099741;

    public static int cko_challenge_ui_background = 2131099742;

    public static int cko_challenge_whitelabel_thumb_color = 2131099743;

    public static int cko_challenge_whitelist_label_color = 2131099744;

    public static int cko_challenge_whitelist_thumb_color = 2131099745;

    public static int cko_challenge_whitelist_thumb_off_color = 2131099746;

    public static int cko_colour_1 = 2131099747;

    public static int cko_colour_10 = 2131099748;

    public static int cko_colour_11 = 2131099749;

    public static int cko_colour_2 = 2131099750;

    public static int cko_colour_3 = 2131099751;

    public static int cko_colour_4 = 2131099752;

    public static int cko_colour_5 = 2131099753;

    public static int cko_colour_6 = 2131099754;

    public static int cko_colour_7 = 2131099755;

    public static int cko_colour_8 = 2131099756;

    public static int cko_colour_9 = 2131099757;

    public static int cko_initial_processing_screen_background = 2131099758;

    private color() {}
  }

  public static final class dimen {
    public static int cko_button_elevation_default = 2131165294;

    public static int cko_challenge_action_button_border_width = 2131165295;

    public static int cko_challenge_action_button_corner_radius = 2131165296;

    public static int cko_challenge_action_button_elevation = 2131165297;

    public static int cko_challenge_action_button_margin_top = 2131165298;

    public static int cko_challenge_action_button_padding = 2131165299;

    public static int cko_challenge_action_button_text_size = 2131165300;

    public static int cko_challenge_alternate_button_margin_start = 2131165301;

    public static int cko_challenge_alternate_button_margin_top = 2131165302;

    public static int cko_challenge_alternative_button_border_width = 2131165303;

    public static int cko_challenge_alternative_button_corner_radius = 2131165304;

    public static int cko_challenge_alternative_button_elevation = 2131165305;

    public static int cko_challenge_alternative_button_padding = 2131165306;

    public static int cko_challenge_alternative_button_text_size = 2131165307;

    public static int cko_challenge_branding_logo_margin_vertical = 2131165308;

    public static int cko_challenge_branding_logo_max_width = 2131165309;

    public static int cko_challenge_branding_view_height = 2131165310;

    public static int cko_challenge_branding_view_separator_height = 2131165311;

    public static int cko_challenge_edit_text_padding_horizontal = 2131165312;

    public static int cko_challenge_edit_text_padding_vertical = 2131165313;

    public static int cko_challenge_entry_box_border_width = 2131165314;

    public static int cko_challenge_entry_box_corner_radius = 2131165315;

    public static int cko_challenge_entry_box_text_size = 2131165316;

    public static int cko_challenge_entry_label_size = 2131165317;

    public static int cko_challenge_expandable_view_padding_vertical = 2131165318;

    public static int cko_challenge_expandable_view_text_margin_top = 2131165319;

    public static int cko_challenge_footer_label_text_size = 2131165320;

    public static int cko_challenge_footer_margin = 2131165321;

    public static int cko_challenge_footer_text_size = 2131165322;

    public static int cko_challenge_info_header_margin_top = 2131165323;

    public static int cko_challenge_info_label_margin_vertical = 2131165324;

    public static int cko_challenge_info_margin_horizontal = 2131165325;

    public static int cko_challenge_information_header_text_size = 2131165326;

    public static int cko_challenge_information_text_size = 2131165327;

    public static int cko_challenge_native_ui_container_margin_top = 2131165328;

    public static int cko_challenge_navigation_bar_button_padding_horizontal = 2131165329;

    public static int cko_challenge_navigation_bar_button_text_size = 2131165330;

    public static int cko_challenge_navigation_bar_elevation = 2131165331;

    public static int cko_challenge_navigation_bar_heading_text_size = 2131165332;

    public static int cko_challenge_navigation_bar_margin_horizontal = 2131165333;

    public static int cko_challenge_navigation_bar_min_height = 2131165334;

    public static int cko_challenge_screen_max_width = 2131165335;

    public static int cko_challenge_text_container_margin_top = 2131165336;

    public static int cko_challenge_text_indicator_margin_end = 2131165337;

    public static int cko_challenge_text_indicator_margin_top = 2131165338;

    public static int cko_challenge_view_container_margin_vertical = 2131165339;

    public static int cko_challenge_view_group_padding_horizontal = 2131165340;

    public static int cko_challenge_view_group_padding_vertical = 2131165341;

    public static int cko_challenge_whitelist_label_size = 2131165342;

    public static int cko_challenge_whitelist_margin_top = 2131165343;

    public static int cko_elevation_default = 2131165344;

    public static int cko_gap_large = 2131165345;

    public static int cko_gap_medium = 2131165346;

    public static int cko_gap_small = 2131165347;

    public static int cko_min_height = 2131165348;

    public static int cko_min_width = 2131165349;

    public static int cko_processing_screen_container_elevation = 2131165350;

    public static int cko_processing_screen_elevation = 2131165351;

    public static int cko_processing_screen_margin_horizontal = 2131165352;

    public static int cko_processing_screen_margin_vertical = 2131165353;

    public static int cko_typeface_1 = 2131165354;

    public static int cko_typeface_2 = 2131165355;

    public static int cko_typeface_3 = 2131165356;

    private dimen() {}
  }

  public static final class drawable {
    public static int cko_challenge_action_button_background = 2131230856;

    public static int cko_challenge_alternative_button_background = 2131230857;

    public static int cko_challenge_entry_box_background = 2131230858;

    public static int cko_challenge_text_indicator = 2131230859;

    public static int cko_chevron_down = 2131230860;

    public static int cko_chevron_left = 2131230861;

    public static int cko_chevron_right = 2131230862;

    public static int cko_expand_state_drawable = 2131230863;

    public static int cko_password_hide = 2131230864;

    public static int cko_password_show = 2131230865;

    public static int cko_scheme_logo_amex = 2131230866;

    public static int cko_scheme_logo_diners = 2131230867;

    public static int cko_scheme_logo_jcb = 2131230868;

    public static int cko_scheme_logo_mastercard = 2131230869;

    public static int cko_scheme_logo_visa = 2131230870;

    public static int cko_white_rounded_rectangle = 2131230871;

    private drawable() {}
  }

  public static final class fraction {
    public static int cko_challenge_navigation_bar_button_width_percent_max = 2131296256;

    private fraction() {}
  }

  public static final class id {
    public static int branding_centre_guideline = 2131361919;

    public static int challenge_action_button = 2131361955;

    public static int challenge_alternative_button = 2131361956;

    public static int challenge_entry_box = 2131361957;

    public static int challenge_entry_box_toggle = 2131361958;

    public static int challenge_entry_label = 2131361959;

    public static int challenge_info_header = 2131361960;

    public static int challenge_info_text = 2131361961;

    public static int challenge_multi_select = 2131361962;

    public static int challenge_native_view = 2131361963;

    public static int challenge_single_select = 2131361964;

    public static int challenge_text_indicator = 2131361965;

    public static int challenge_webView = 2131361966;

    public static int cko_3ds_activity_root = 2131361976;

    public static int cko_3ds_fragment = 2131361977;

    public static int cko_challenge_action_buttons = 2131361978;

    public static int cko_challenge_branding_view = 2131361979;

    public static int cko_challenge_expandable_info = 2131361980;

    public static int cko_challenge_view_container = 2131361981;

    public static int cko_challenge_why_info = 2131361982;

    public static int cko_challenge_zone_1 = 2131361983;

    public static int cko_challenge_zone_3 = 2131361984;

    public static int cko_challenge_zone_4 = 2131361985;

    public static int cko_challenge_zone_footer_layout = 2131361986;

    public static int cko_challenge_zone_header_button = 2131361987;

    public static int cko_challenge_zone_header_text = 2131361988;

    public static int cko_processing_view = 2131361989;

    public static int cko_processing_view_container = 2131361990;

    public static int expandable_info_label = 2131362083;

    public static int expandable_info_text = 2131362084;

    public static int issuer_image = 2131362166;

    public static int native_challenge_container = 2131362256;

    public static int payment_system_image = 2131362318;

    public static int processing_screen_progressBar = 2131362329;

    public static int processing_screen_scheme_logo = 2131362330;

    public static int processing_view_card = 2131362331;

    public static int whitelisting_switch = 2131362643;

    private id() {}
  }

  public static final class integer {
    public static int cko_enter_animation_duration = 2131427333;

    public static int cko_exit_animation_duration = 2131427334;

    public static int cko_fit_end = 2131427335;

    public static int cko_fit_start = 2131427336;

    private integer() {}
  }

  public static final class layout {
    public static int cko_3ds_activity = 2131558462;

    public static int cko_challenge_branding_view = 2131558463;

    public static int cko_challenge_html = 2131558464;

    public static int cko_challenge_native = 2131558465;

    public static int cko_challenge_native_buttons = 2131558466;

    public static int cko_challenge_navigation_bar = 2131558467;

    public static int cko_challenge_zone_challenge_processing = 2131558468;

    public static int cko_challenge_zone_footer = 2131558469;

    public static int cko_expandable_info_view = 2131558470;

    public static int cko_multi_select_checkbox_item = 2131558471;

    public static int cko_processing_view = 2131558472;

    public static int cko_single_select_radio_item = 2131558473;

    private layout() {}
  }

  public static final class string {
    public static int cko_challenge_content_description_issuer_image = 2131951708;

    public static int cko_challenge_content_description_payment_system_image = 2131951709;

    public static int cko_challenge_content_description_processing = 2131951710;

    public static int cko_challenge_navigation_bar_button_text = 2131951711;

    public static int cko_challenge_navigation_bar_heading_text = 2131951712;

    private string() {}
  }

  public static final class style {
    public static int Cko_BaseThreeDSTheme = 2132017471;

    public static int Cko_TextAppearance_ThreeDS_Challenge = 2132017472;

    public static int Cko_TextAppearance_ThreeDS_Challenge_EntrySelectLabel = 2132017473;

    public static int Cko_TextAppearance_ThreeDS_Challenge_FooterLabel = 2132017474;

    public static int Cko_TextAppearance_ThreeDS_Challenge_FooterText = 2132017475;

    public static int Cko_Theme_ThreeDS = 2132017476;

    public static int Cko_Theme_ThreeDS_AlertDialog = 2132017477;

    public static int Cko_Theme_ThreeDS_Challenge = 2132017478;

    public static int Cko_Theme_ThreeDS_Translucent = 2132017479;

    public static int Cko_ThemeOverlay_ThreeDS_ProcessingView = 2132017480;

    public static int Cko_Widget_ThreeDS = 2132017481;

    public static int Cko_Widget_ThreeDS_AlertDialog_ButtonBar = 2132017482;

    public static int Cko_Widget_ThreeDS_Challenge_ActionButton = 2132017483;

    public static int Cko_Widget_ThreeDS_Challenge_AlternativeButton = 2132017484;

    public static int Cko_Widget_ThreeDS_Challenge_EntryBox = 2132017485;

    public static int Cko_Widget_ThreeDS_Challenge_EntryLabel = 2132017486;

    public static int Cko_Widget_ThreeDS_Challenge_FooterStyle = 2132017487;

    public static int Cko_Widget_ThreeDS_Challenge_InformationHeader = 2132017488;

    public static int Cko_Widget_ThreeDS_Challenge_InformationText = 2132017489;

    public static int Cko_Widget_ThreeDS_Challenge_NavigationBarButton = 2132017490;

    public static int Cko_Widget_ThreeDS_Challenge_NavigationBarHeading = 2132017491;

    public static int Cko_Widget_ThreeDS_Challenge_NavigationBarStyle = 2132017492;

    public static int Cko_Widget_ThreeDS_Challenge_WhitelistSwitch = 2132017493;

    public static int Cko_Widget_ThreeDS_EntrySelectView = 2132017494;

    private style() {}
  }

  public static final class styleable {
    public static int Cko_Theme_ThreeDS_Challenge_cko_actionButtonStyle = 0;

    public static int Cko_Theme_ThreeDS_Challenge_cko_alternativeButtonStyle = 1;

    public static int Cko_Theme_ThreeDS_Challenge_cko_entryBoxStyle = 2;

    public static int Cko_Theme_ThreeDS_Challenge_cko_entryLabelStyle = 3;

    public static int Cko_Theme_ThreeDS_Challenge_cko_entrySelectionStyle = 4;

    public static int Cko_Theme_ThreeDS_Challenge_cko_footerStyle = 5;

    public static int Cko_Theme_ThreeDS_Challenge_cko_informationHeaderStyle = 6;

    public static int Cko_Theme_ThreeDS_Challenge_cko_informationTextStyle = 7;

    public static int Cko_Theme_ThreeDS_Challenge_cko_navigationBarButtonStyle = 8;

    public static int Cko_Theme_ThreeDS_Challenge_cko_navigationBarHeadingStyle = 9;

    public static int Cko_Theme_ThreeDS_Challenge_cko_navigationBarStyle = 10;

    public static int Cko_Theme_ThreeDS_Challenge_cko_whitelistLabelStyle = 11;

    public static int Cko_Widget_ThreeDS_Challenge_FooterStyle_cko_expandTextAppearance = 0;

    public static int Cko_Widget_ThreeDS_Challenge_FooterStyle_cko_labelTextAppearance = 1;

    public static int Cko_Widget_ThreeDS_EntrySelectView_buttonTint = 0;

    public static int Cko_Widget_ThreeDS_EntrySelectView_cko_labelTextAppearance = 1;

    public static int[] Cko_Theme_ThreeDS_Challenge = {2130968816, 2130968817, 2130968818, 2130968819, 2130968820,
        2130968822, 2130968823, 2130968824, 2130968826, 2130968827, 2130968828, 2130968830};

    public static int[] Cko_Widget_ThreeDS_Challenge_FooterStyle = {2130968821, 2130968825};

    public static int[] Cko_Widget_ThreeDS_EntrySelectView = {2130968742, 2130968825};

    private styleable() {}
  }
}
