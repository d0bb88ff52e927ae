package com.hihonor.autoservice;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * Holds the numeric IDs of the string resources, one int per name, for use with calls such as
 * getString or setText. Every value has the same high 16 bits (0x7F11), so all of them fall in one
 * package and type range. Each entry's place within that range is given by its low 16 bits. The
 * class is final and has only a private constructor, so it is never subclassed or instantiated; it
 * exists only to hold the constants.
 */
    public static final class string extends rbase.R.string {
    /**
     * 2131820544 is 0x7F110000. The high byte 0x7F marks the app's own resource package, the next
     * byte 0x11 is the type shared by every constant here, and the low 16 bits (0x0000) are the
     * entry index, so this is entry 0. Each constant is a compile-time constant, so code compiled
     * against it embeds the number itself rather than reading this field. If the resource table is
     * rebuilt and the numbers shift, every caller has to be recompiled with the new values, or it
     * will resolve to a different string.
     */
    public static final int BYD = 2131820544;
    /**
     * 2131820545 is 0x7F110001, entry 1. Names carrying a library prefix, such as abc_ and later
     * mtrl_, get IDs from the same 0x7F11 range as the app's own names. Nothing in the number
     * shows which module declared the string.
     */
    public static final int abc_action_bar_home_description = 2131820545;
    public static final int abc_action_bar_up_description = 2131820546;
    public static final int abc_action_menu_overflow_description = 2131820547;
    public static final int abc_action_mode_done = 2131820548;
    public static final int abc_activity_chooser_view_see_all = 2131820549;
    public static final int abc_activitychooserview_choose_application = 2131820550;
    public static final int abc_capital_off = 2131820551;
    public static final int abc_capital_on = 2131820552;
    public static final int abc_menu_alt_shortcut_label = 2131820553;
    public static final int abc_menu_ctrl_shortcut_label = 2131820554;
    public static final int abc_menu_delete_shortcut_label = 2131820555;
    public static final int abc_menu_enter_shortcut_label = 2131820556;
    public static final int abc_menu_function_shortcut_label = 2131820557;
    public static final int abc_menu_meta_shortcut_label = 2131820558;
    public static final int abc_menu_shift_shortcut_label = 2131820559;
    public static final int abc_menu_space_shortcut_label = 2131820560;
    public static final int abc_menu_sym_shortcut_label = 2131820561;
    public static final int abc_prepend_shortcut_label = 2131820562;
    public static final int abc_search_hint = 2131820563;
    public static final int abc_searchview_description_clear = 2131820564;
    public static final int abc_searchview_description_query = 2131820565;
    public static final int abc_searchview_description_search = 2131820566;
    public static final int abc_searchview_description_submit = 2131820567;
    public static final int abc_searchview_description_voice = 2131820568;
    public static final int abc_shareactionprovider_share_with = 2131820569;
    public static final int abc_shareactionprovider_share_with_application = 2131820570;
    public static final int abc_toolbar_collapse_description = 2131820571;
    /**
     * The numbers jump here from entry 27 (0x7F11001B) to entry 32 (0x7F110020). Values rise in
     * name order but are not consecutive. Code must never compute one ID by adding an offset to
     * another, or loop over a numeric range expecting every value to be listed in this class.
     */
    public static final int add_more_apps = 2131820576;
    public static final int addr_connect_toast = 2131820578;
    public static final int addr_delete = 2131820579;
    public static final int addr_disconnect_toast = 2131820580;
    public static final int addr_history_list = 2131820581;
    public static final int addr_history_list_sub_description = 2131820582;
    public static final int address_transfer_support = 2131820584;
    public static final int agreement_change_content = 2131820585;
    public static final int agreement_change_content_10_1 = 2131820586;
    public static final int agreement_change_content_8_1 = 2131820587;
    public static final int agreement_change_content_9 = 2131820588;
    public static final int agreement_change_content_9_1 = 2131820589;
    public static final int agreement_change_content_add_icce = 2131820590;
    public static final int agreement_change_content_add_icce_smartcabin = 2131820591;
    public static final int agreement_change_content_add_smartcabin = 2131820592;
    /**
     * The name says URL, but the value is still only a resource ID, an int. The text it stands for
     * is fetched through Resources at run time and can differ by locale or configuration.
     */
    public static final int agreement_config_url = 2131820593;
    public static final int agreement_privacy_statement_update_title = 2131820594;
    public static final int agreement_statement_update_content_title = 2131820595;
    public static final int androidx_startup = 2131820607;
    public static final int app_name = 2131820617;
    public static final int app_name_galdera = 2131820618;
    public static final int app_name_galdera_plus = 2131820619;
    public static final int app_name_hicar = 2131820620;
    public static final int app_split_screen = 2131820621;
    public static final int app_transfer_describe = 2131820623;
    public static final int app_transfer_icce_describe = 2131820626;
    public static final int app_transfer_icon_text = 2131820627;
    public static final int app_upgrade_tips = 2131820633;
    public static final int appbar_scrolling_view_behavior = 2131820634;
    public static final int auth_fail_msg = 2131820654;
    public static final int auto_connect_description = 2131820658;
    public static final int auto_cruise = 2131820659;
    public static final int auto_cruise_sub = 2131820660;
    public static final int bind_device_fail_toast = 2131820664;
    public static final int bind_device_success_toast = 2131820665;
    public static final int bind_help_title = 2131820666;
    public static final int bind_help_title_step1 = 2131820667;
    public static final int bind_help_title_step2 = 2131820668;
    public static final int bind_help_title_step3 = 2131820669;
    public static final int binding_device = 2131820670;
    public static final int binding_try_again_later = 2131820671;
    public static final int bluetooth_opend = 2131820672;
    public static final int bottom_sheet_behavior = 2131820674;
    public static final int bottomsheet_action_expand_halfway = 2131820675;
    public static final int business_copywriting_cloud_music = 2131820680;
    public static final int business_copywriting_cruise = 2131820681;
    public static final int business_copywriting_land_level_navi = 2131820682;
    public static final int button_close = 2131820683;
    public static final int button_disconnect = 2131820684;
    public static final int car_driving = 2131820695;
    public static final int car_manager = 2131820711;
    /**
     * A name ending in _format marks text that is used as a format pattern. The ID itself carries
     * no information about how many arguments the pattern expects.
     */
    public static final int car_model_group_title_format = 2131820712;
    public static final int car_model_no_search_result = 2131820713;
    public static final int car_model_search_hint = 2131820714;
    public static final int car_reconnect_tips = 2131820715;
    public static final int car_reconnect_toast = 2131820716;
    public static final int car_support_connect_type = 2131820763;
    public static final int car_support_services_title_format = 2131820764;
    public static final int galdera_connected_default_car_name = 2131820774;
    public static final int galdera_plus_app_introduce = 2131820777;
    public static final int changan = 2131820784;
    public static final int character_counter_content_description = 2131820786;
    public static final int character_counter_overflowed_content_description = 2131820787;
    public static final int character_counter_pattern = 2131820788;
    public static final int chip_text = 2131820791;
    public static final int choose_connect_device = 2131820794;
    public static final int choose_connect_type = 2131820795;
    public static final int clear_text_end_icon_content_description = 2131820796;
    public static final int close_hotspot = 2131820798;
    public static final int collection_config_url = 2131820800;
    public static final int common_connect_label = 2131820802;
    public static final int common_connect_summary = 2131820803;
    public static final int common_connect_tip = 2131820804;
    public static final int company = 2131820806;
    public static final int confirm_agree = 2131820808;
    public static final int connect_car = 2131820829;
    public static final int connect_car_service = 2131820831;
    public static final int connect_dialog_message_bind_failed = 2131820833;
    public static final int connect_dialog_message_bind_failed_retry_tip = 2131820834;
    public static final int connect_dialog_title_bind_failed = 2131820835;
    public static final int connect_dialog_title_bind_timeout = 2131820836;
    public static final int connect_disclaimer_tip = 2131820837;
    public static final int connect_disclaimer_tip_space = 2131820838;
    public static final int connect_fail_ap_msg = 2131820839;
    public static final int connect_fail_bt_msg = 2131820840;
    public static final int connect_fail_close_ap = 2131820841;
    public static final int connect_fail_modify_ap_name = 2131820842;
    public static final int connect_fail_qr_msg = 2131820843;
    public static final int connect_fail_restart_car_ap = 2131820844;
    public static final int connect_fail_restart_wlan = 2131820845;
    public static final int connect_fail_retry_pin_over_three = 2131820846;
    public static final int connect_fail_wrong_auth_code = 2131820847;
    public static final int connect_failed_retry = 2131820848;
    public static final int connect_msg = 2131820857;
    public static final int connect_other_car = 2131820858;
    public static final int connect_please_try_agin_later = 2131820859;
    public static final int connect_service_smartcabin = 2131820860;
    public static final int connect_service_smartcabin_byd = 2131820861;
    public static final int connect_service_smartcabin_ca = 2131820862;
    public static final int connect_support_car_device = 2131820863;
    public static final int connect_tip = 2131820864;
    public static final int connect_tip_galdera = 2131820865;
    public static final int connect_tips_goto_wlan = 2131820866;
    public static final int connecting_msg = 2131820867;
    public static final int copy = 2131820870;
    public static final int default_artist_name = 2131820875;
    public static final int default_media_state = 2131820876;
    public static final int desktop_type = 2131820882;
    public static final int desktop_type_chang_dialog_content = 2131820883;
    public static final int desktop_type_tips1 = 2131820884;
    public static final int desktop_type_tips2 = 2131820885;
    public static final int detail = 2131820886;
    public static final int device_is_connecting_toast = 2131820887;
    public static final int device_service = 2131820888;
    public static final int device_state = 2131820889;
    public static final int device_state_summary_magic = 2131820890;
    public static final int dialog_button_goto = 2131820900;
    public static final int dialog_button_understood = 2131820905;
    public static final int dialog_content_ap_enable_tips = 2131820907;
    public static final int dialog_content_delete_car = 2131820908;
    public static final int dialog_content_open_one_services = 2131820909;
    public static final int dialog_content_open_two_services = 2131820910;
    public static final int dialog_message_open_location = 2131820925;
    public static final int dialog_tips_connect_fail = 2131820931;
    public static final int dialog_tips_connect_fail_no_internet = 2131820932;
    public static final int dialog_title_need_open_one_services = 2131820938;
    public static final int dialog_title_open_one_services = 2131820939;
    public static final int dialog_title_open_two_services = 2131820940;
    public static final int disconect_phone_wlan_try_again = 2131820942;
    public static final int disconect_wlan = 2131820943;
    public static final int distance = 2131820947;
    /**
     * Like every constant here, this is a string resource ID that a caller looks up by number. The
     * constant records nothing about where or how the string is used.
     */
    public static final int dm_meta_data = 2131820948;
    public static final int download_baidu = 2131820951;
    public static final int download_gaode = 2131820952;
    public static final int drive_mode_music_support_toast = 2131820958;
    public static final int drive_not_support = 2131820959;
    public static final int edit = 2131820961;
    public static final int error_icon_content_description = 2131820969;
    public static final int expand_button_title = 2131820970;
    public static final int exposed_dropdown_menu_content_description = 2131820973;
    public static final int fab_transformation_scrim_behavior = 2131820974;
    public static final int fab_transformation_sheet_behavior = 2131820975;
    public static final int find_device_dialog_message = 2131820979;
    public static final int find_device_neerby = 2131820980;
    public static final int first_match_car_msg = 2131820984;
    public static final int first_match_car_title = 2131820985;
    public static final int go_baidu = 2131820993;
    public static final int go_gaode = 2131820994;
    public static final int go_privacy_statement_update_content = 2131820995;
    public static final int go_setting = 2131820996;
    public static final int goto_open = 2131821000;
    public static final int has_connected = 2131821007;
    public static final int have_been_binded_car = 2131821011;
    public static final int help_and_feedback = 2131821012;
    public static final int hicar = 2131821013;
    public static final int hicar_connect = 2131821014;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821015;
    public static final int hnbubble_cancel_button = 2131821016;
    public static final int home = 2131821017;
    public static final int honor_car_connect_introduce = 2131821018;
    public static final int honorauto_agreement_describe = 2131821019;
    public static final int honorauto_agreement_icce_describe = 2131821020;
    public static final int honorauto_privacy_policy_title = 2131821021;
    public static final int honorauto_privacy_policy_title_80 = 2131821022;
    public static final int honorauto_user_agreement = 2131821024;
    public static final int honorauto_user_agreement_80 = 2131821025;
    /**
     * Names mixing prefixes and suffixes, like this one, are kept exactly as declared in the
     * resource files. Renaming a constant here alone breaks the link to its resource entry,
     * because the name and the number are produced together from the same table.
     */
    public static final int hwalphaindexerlistview_label = 2131821046;
    public static final int hwalphaindexerlistview_text_medium = 2131821047;
    public static final int hwalphaindexerlistview_text_regular = 2131821048;
    public static final int hwedittext_font_family = 2131821052;
    public static final int hwedittext_password_default = 2131821053;
    public static final int hwedittext_password_hint_text = 2131821054;
    public static final int hwswitch_capital_off = 2131821055;
    public static final int hwswitch_capital_on = 2131821056;
    public static final int icce = 2131821057;
    public static final int icce_connect = 2131821058;
    public static final int icce_connect_fail = 2131821059;
    public static final int icce_connect_timeout = 2131821060;
    public static final int icce_connect_tip = 2131821061;
    public static final int icce_enter_now = 2131821062;
    public static final int icce_guide_message_first = 2131821063;
    public static final int icce_guide_message_second = 2131821064;
    public static final int icce_guide_tips = 2131821065;
    public static final int icce_guide_title = 2131821066;
    public static final int icce_open_blt_and_wlan = 2131821067;
    public static final int icce_opened_blt_and_wlan = 2131821068;
    public static final int icce_opening_blt_and_wlan = 2131821069;
    public static final int icce_ready_connect_device_message = 2131821070;
    public static final int icce_smart_desktop = 2131821071;
    public static final int icon_content_description = 2131821072;
    public static final int incoming_voip_reminder = 2131821074;
    public static final int incoming_voip_reminder_description = 2131821075;
    public static final int info_collect_list = 2131821076;
    public static final int info_share_list = 2131821077;
    public static final int input_hichain_pin_code_message = 2131821078;
    public static final int integrated_addrtranfer_title = 2131821081;
    public static final int integrated_desktop_introduce = 2131821082;
    public static final int integrated_desktop_introduce_icce = 2131821083;
    public static final int integrated_desktop_title = 2131821084;
    public static final int introduce_navi_text_content = 2131821085;
    public static final int item_view_role_description = 2131821086;
    public static final int lite_update_msg = 2131821091;
    public static final int magic_text_font_family_demibold = 2131821117;
    public static final int magic_text_font_family_light = 2131821118;
    public static final int magic_text_font_family_medium = 2131821119;
    public static final int magic_text_font_family_regular = 2131821120;
    public static final int magiclink_reconect_tips = 2131821121;
    public static final int match_car_tips = 2131821122;
    public static final int match_car_tips_subtitle = 2131821123;
    public static final int match_car_tips_summary = 2131821124;
    public static final int matching_models = 2131821125;
    public static final int matching_models_none_tips = 2131821126;
    public static final int mate_call_mate_msg_dialog_btn_negative = 2131821127;
    public static final int mate_call_mate_msg_dialog_btn_positive = 2131821128;
    public static final int mate_call_mate_msg_dialog_content = 2131821129;
    public static final int mate_call_mate_msg_dialog_tile = 2131821130;
    public static final int mate_low_battery_msg = 2131821131;
    public static final int material_clock_display_divider = 2131821132;
    public static final int material_clock_toggle_content_description = 2131821133;
    public static final int material_hour_selection = 2131821134;
    public static final int material_hour_suffix = 2131821135;
    public static final int material_minute_selection = 2131821136;
    public static final int material_minute_suffix = 2131821137;
    public static final int material_slider_range_end = 2131821143;
    public static final int material_slider_range_start = 2131821144;
    public static final int material_timepicker_am = 2131821145;
    public static final int material_timepicker_clock_mode_description = 2131821146;
    public static final int material_timepicker_hour = 2131821147;
    public static final int material_timepicker_minute = 2131821148;
    public static final int material_timepicker_pm = 2131821149;
    public static final int material_timepicker_select_time = 2131821150;
    public static final int material_timepicker_text_input_mode_description = 2131821151;
    public static final int media_abnormal_request = 2131821152;
    public static final int media_permission_content = 2131821162;
    public static final int media_reload_data = 2131821166;
    public static final int menu_connect_hicar_settings = 2131821171;
    public static final int more_app_manager = 2131821175;
    public static final int more_connect_type = 2131821176;
    public static final int more_locations = 2131821177;
    public static final int mtrl_badge_numberless_content_description = 2131821178;
    public static final int mtrl_chip_close_icon_content_description = 2131821179;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131821180;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821181;
    public static final int mtrl_picker_a11y_next_month = 2131821182;
    public static final int mtrl_picker_a11y_prev_month = 2131821183;
    public static final int mtrl_picker_announce_current_selection = 2131821184;
    public static final int mtrl_picker_cancel = 2131821185;
    public static final int mtrl_picker_confirm = 2131821186;
    public static final int mtrl_picker_date_header_selected = 2131821187;
    public static final int mtrl_picker_date_header_title = 2131821188;
    public static final int mtrl_picker_date_header_unselected = 2131821189;
    public static final int mtrl_picker_day_of_week_column_header = 2131821190;
    public static final int mtrl_picker_invalid_format = 2131821191;
    public static final int mtrl_picker_invalid_format_example = 2131821192;
    public static final int mtrl_picker_invalid_format_use = 2131821193;
    public static final int mtrl_picker_invalid_range = 2131821194;
    public static final int mtrl_picker_navigate_to_year_description = 2131821195;
    public static final int mtrl_picker_out_of_range = 2131821196;
    public static final int mtrl_picker_range_header_only_end_selected = 2131821197;
    public static final int mtrl_picker_range_header_only_start_selected = 2131821198;
    public static final int mtrl_picker_range_header_selected = 2131821199;
    public static final int mtrl_picker_range_header_title = 2131821200;
    public static final int mtrl_picker_range_header_unselected = 2131821201;
    public static final int mtrl_picker_save = 2131821202;
    public static final int mtrl_picker_text_input_date_hint = 2131821203;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821204;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821205;
    public static final int mtrl_picker_text_input_day_abbr = 2131821206;
    public static final int mtrl_picker_text_input_month_abbr = 2131821207;
    public static final int mtrl_picker_text_input_year_abbr = 2131821208;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821209;
    public static final int mtrl_picker_toggle_to_day_selection = 2131821210;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821211;
    public static final int mtrl_picker_toggle_to_year_selection = 2131821212;
    public static final int navi_on_car = 2131821217;
    public static final int navigation = 2131821219;
    public static final int net_work_unstable = 2131821222;
    public static final int new_app_name = 2131821223;
    public static final int new_honorauto_stop_services_message = 2131821224;
    public static final int no_media_tips = 2131821227;
    public static final int no_more_tips = 2131821229;
    public static final int no_support_incoming_voip_reminder_app_tips = 2131821230;
    public static final int not_found_device = 2131821232;
    public static final int not_set = 2131821233;
    public static final int notification_button_disconnect = 2131821236;
    public static final int notification_content_ap_conflict = 2131821240;
    public static final int notification_content_found_car = 2131821241;
    public static final int notification_titie_ap_disconnect = 2131821245;
    public static final int notification_title_found_car = 2131821246;
    public static final int notification_type_connect = 2131821247;
    public static final int notification_type_normal = 2131821248;
    public static final int notification_type_recommend = 2131821249;
    public static final int notification_type_update = 2131821250;
    public static final int open_bluetooth = 2131821251;
    public static final int open_bluetooth_or_wlan_title = 2131821252;
    public static final int open_bluetooth_wlan_title = 2131821253;
    public static final int open_hotpot = 2131821254;
    public static final int open_smart_connect_dialog_message = 2131821255;
    public static final int open_smart_connect_dialog_title = 2131821256;
    public static final int open_wifi = 2131821259;
    public static final int password_toggle_content_description = 2131821260;
    public static final int path_password_eye = 2131821261;
    public static final int path_password_eye_mask_strike_through = 2131821262;
    public static final int path_password_eye_mask_visible = 2131821263;
    public static final int path_password_strike_through = 2131821264;
    public static final int permission_tip_title_solid_phone = 2131821282;
    public static final int phone_link = 2131821286;
    public static final int pip_activity_start_toast = 2131821288;
    public static final int preference_copied = 2131821290;
    public static final int press_again_to_exit = 2131821312;
    /**
     * This name and privacy_change_content_10 just below are separate entries with separate IDs
     * (0x7F1104B1 and 0x7F1104B3). Code that picks one of them must use the exact spelling shown.
     */
    public static final int privacy_chanage_content_10_1 = 2131821313;
    public static final int privacy_change_content = 2131821314;
    public static final int privacy_change_content_10 = 2131821315;
    public static final int privacy_change_content_8_1 = 2131821316;
    public static final int privacy_change_content_9 = 2131821317;
    public static final int privacy_change_content_9_1 = 2131821318;
    public static final int privacy_change_content_add_icce = 2131821319;
    public static final int privacy_change_content_add_icce_smartcabin = 2131821320;
    public static final int privacy_change_content_add_smartcabin = 2131821321;
    public static final int privacy_config_url = 2131821322;
    public static final int privacy_statement_update_content_title = 2131821324;
    public static final int ready_connect_device_hotpot_opend_message = 2131821331;
    public static final int ready_connect_device_message = 2131821332;
    public static final int ready_connect_title = 2131821333;
    public static final int release_binded_car_tips = 2131821342;
    public static final int remember_connect_type_choice = 2131821343;
    public static final int reminder_connect_car_message = 2131821344;
    public static final int reminder_connect_car_title = 2131821345;
    public static final int reminder_connect_car_uri = 2131821346;
    public static final int remove_device = 2131821347;
    public static final int remove_device_fail_toast = 2131821348;
    public static final int remove_device_tip = 2131821349;
    public static final int reset_resolution_dialog_content = 2131821351;
    public static final int reset_resolution_dialog_title = 2131821352;
    public static final int restart_Phone_br_tragin = 2131821354;
    public static final int restart_ble = 2131821355;
    public static final int restart_ble_paring_on_phone = 2131821356;
    public static final int restart_wlan = 2131821357;
    public static final int search_menu_title = 2131821370;
    public static final int searchview_description_clear = 2131821371;
    public static final int second_match_car_msg = 2131821373;
    public static final int second_match_car_title = 2131821374;
    public static final int settings_permission_bluetooch = 2131821377;
    public static final int settings_permission_bluetooch_describe = 2131821378;
    public static final int settings_permission_contacts = 2131821379;
    public static final int settings_permission_contacts_describe = 2131821380;
    public static final int settings_permission_location = 2131821381;
    public static final int settings_permission_location_describe = 2131821382;
    public static final int settings_permission_location_describe_icce = 2131821383;
    public static final int settings_permission_mic = 2131821384;
    public static final int settings_permission_mic_describe = 2131821385;
    public static final int settings_permission_notification = 2131821386;
    public static final int settings_permission_notification_describe = 2131821387;
    public static final int settings_permission_phone = 2131821388;
    public static final int settings_permission_phone_describe = 2131821389;
    public static final int settings_permission_phone_describe_tips = 2131821390;
    public static final int settings_permission_queryappList = 2131821391;
    public static final int settings_permission_queryappList_describe = 2131821392;
    public static final int settings_permission_usage_instructions = 2131821393;
    public static final int share_config_url = 2131821394;
    public static final int share_description = 2131821395;
    public static final int smart_connect_close = 2131821398;
    public static final int smart_connect_open = 2131821399;
    public static final int smart_connect_services = 2131821400;
    public static final int smart_connect_title = 2131821401;
    public static final int smart_desktop = 2131821402;
    public static final int smart_desktop_introduce = 2131821403;
    public static final int smartcabin_introduce_addr_text_content = 2131821404;
    public static final int smartcabin_introduce_navi_text_content = 2131821405;
    public static final int smartcabin_introduce_navi_text_title = 2131821406;
    public static final int smartcabin_introduce_screen_share_content = 2131821407;
    public static final int smartcabin_introduce_screen_share_title = 2131821408;
    public static final int smartcabin_introduce_text_content = 2131821409;
    public static final int smartcabin_introduce_text_title = 2131821410;
    public static final int start_bind = 2131821413;
    public static final int start_drive_mode_tips_one = 2131821414;
    public static final int start_drive_mode_tips_three = 2131821415;
    public static final int start_drive_mode_tips_two = 2131821416;
    public static final int statement_update_title = 2131821417;
    public static final int status_bar_notification_info_overflow = 2131821418;
    public static final int summary_collapsed_preference_list = 2131821424;
    public static final int support_connect_type_description = 2131821425;
    public static final int support_services_title = 2131821428;
    public static final int tips_cancel = 2131821431;
    public static final int tips_device_connected = 2131821432;
    public static final int tips_device_connecting = 2131821433;
    public static final int tips_exit = 2131821434;
    public static final int tips_open_smart_connect_services = 2131821436;
    public static final int trans_file = 2131821444;
    public static final int trans_media = 2131821445;
    public static final int transfer_files = 2131821447;
    public static final int unbind_car = 2131821452;
    public static final int unsupport_integration_dialog_content = 2131821455;
    public static final int unsupport_smart_dialog_content = 2131821456;
    public static final int unsupport_smart_dialog_title = 2131821457;
    public static final int update_map_app_button = 2131821459;
    public static final int update_now = 2131821461;
    public static final int update_tips = 2131821462;
    public static final int use_hicar = 2131821470;
    public static final int v7_preference_off = 2131821471;
    public static final int v7_preference_on = 2131821472;
    public static final int vehicle_is_normal_or_restart_ble = 2131821474;
    public static final int welcome_to_use = 2131821526;
    public static final int welcome_user_icce = 2131821528;
    public static final int wlan_services = 2131821531;
    /**
     * 2131821532 is 0x7F1103DC, entry 988, the highest entry index in this class. Any ID outside
     * 0x7F110000 to 0x7F1103DC does not belong to one of these names.
     */
    public static final int wlan_switch = 2131821532;

    /**
     * Private and empty, so the class cannot be instantiated from outside. Only the static
     * constants are ever read.
     */
    private string() {
    }
    }
}
