package com.hihonor.uikit.hnstackviewitempattern;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * Holds the integer ids of drawable resources as compile-time constants. Every field is static
 * final int with a literal initializer, so javac copies the value into each class that reads it. A
 * caller compiled against these values keeps using them, even after this class changes, until that
 * caller is recompiled too. The ids only mean something against the resource table packaged with
 * them.
 */
    public static final class drawable extends rbase.R.drawable {
    /**
     * Worked example of the id layout: 2131230856 is 0x7F080088. The top byte 0x7F is the
     * application package, the next byte 0x08 is the resource type shared by every field here, and
     * the low 16 bits 0x0088 (136) are the entry index. The last field, 2131233428, is 0x7F080A94,
     * so every value in this class lies between entry 0x0088 and entry 0x0A94 of the same type.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230856;
    public static final int abc_action_bar_item_background_material = 2131230857;
    public static final int abc_btn_borderless_material = 2131230858;
    public static final int abc_btn_check_material = 2131230859;
    public static final int abc_btn_check_material_anim = 2131230860;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230861;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230862;
    public static final int abc_btn_colored_material = 2131230863;
    public static final int abc_btn_default_mtrl_shape = 2131230864;
    public static final int abc_btn_radio_material = 2131230865;
    public static final int abc_btn_radio_material_anim = 2131230866;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230867;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230868;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230869;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230870;
    public static final int abc_cab_background_internal_bg = 2131230871;
    public static final int abc_cab_background_top_material = 2131230872;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230873;
    public static final int abc_control_background_material = 2131230874;
    public static final int abc_dialog_material_background = 2131230875;
    public static final int abc_edit_text_material = 2131230876;
    public static final int abc_ic_ab_back_material = 2131230877;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230878;
    public static final int abc_ic_clear_material = 2131230879;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230880;
    public static final int abc_ic_go_search_api_material = 2131230881;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230882;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230883;
    public static final int abc_ic_menu_overflow_material = 2131230884;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230885;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230886;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230887;
    public static final int abc_ic_search_api_material = 2131230888;
    public static final int abc_ic_voice_search_api_material = 2131230889;
    public static final int abc_item_background_holo_dark = 2131230890;
    public static final int abc_item_background_holo_light = 2131230891;
    public static final int abc_list_divider_material = 2131230892;
    public static final int abc_list_divider_mtrl_alpha = 2131230893;
    public static final int abc_list_focused_holo = 2131230894;
    public static final int abc_list_longpressed_holo = 2131230895;
    public static final int abc_list_pressed_holo_dark = 2131230896;
    public static final int abc_list_pressed_holo_light = 2131230897;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230898;
    public static final int abc_list_selector_background_transition_holo_light = 2131230899;
    public static final int abc_list_selector_disabled_holo_dark = 2131230900;
    public static final int abc_list_selector_disabled_holo_light = 2131230901;
    public static final int abc_list_selector_holo_dark = 2131230902;
    public static final int abc_list_selector_holo_light = 2131230903;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230904;
    public static final int abc_popup_background_mtrl_mult = 2131230905;
    public static final int abc_ratingbar_indicator_material = 2131230906;
    public static final int abc_ratingbar_material = 2131230907;
    public static final int abc_ratingbar_small_material = 2131230908;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230909;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230910;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230911;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230912;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230913;
    public static final int abc_seekbar_thumb_material = 2131230914;
    public static final int abc_seekbar_tick_mark_material = 2131230915;
    public static final int abc_seekbar_track_material = 2131230916;
    public static final int abc_spinner_mtrl_am_alpha = 2131230917;
    public static final int abc_spinner_textfield_background_material = 2131230918;
    /**
     * The sequence jumps from 2131230918 to 2131230921. Entry indices come from the whole table,
     * not just the names listed here, so neighbouring fields need not have neighbouring ids. No
     * code should derive one id from another by adding an offset.
     */
    public static final int abc_switch_thumb_material = 2131230921;
    public static final int abc_switch_track_mtrl_alpha = 2131230922;
    public static final int abc_tab_indicator_material = 2131230923;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230924;
    public static final int abc_text_cursor_material = 2131230925;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230929;
    public static final int abc_textfield_default_mtrl_alpha = 2131230930;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230931;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230932;
    public static final int abc_textfield_search_material = 2131230933;
    public static final int abc_vector_test = 2131230934;
    public static final int btn_checkbox_checked_mtrl = 2131230961;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230962;
    public static final int btn_checkbox_unchecked_mtrl = 2131230963;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230964;
    public static final int btn_radio_off_mtrl = 2131230965;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230966;
    public static final int btn_radio_on_mtrl = 2131230967;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230968;
    /**
     * The card layout backgrounds come in four positions (top, middle, bottom, single), each with
     * a plain, a _dark and a _translucent form. That makes twelve separate ids, so picking a
     * variant means reading a different field.
     */
    public static final int card_layout_bottom_background = 2131231010;
    public static final int card_layout_bottom_background_dark = 2131231011;
    public static final int card_layout_bottom_background_translucent = 2131231012;
    public static final int card_layout_middle_background = 2131231013;
    public static final int card_layout_middle_background_dark = 2131231014;
    public static final int card_layout_middle_background_translucent = 2131231015;
    public static final int card_layout_single_background = 2131231016;
    public static final int card_layout_single_background_dark = 2131231017;
    public static final int card_layout_single_background_translucent = 2131231018;
    public static final int card_layout_top_background = 2131231019;
    public static final int card_layout_top_background_dark = 2131231020;
    public static final int card_layout_top_background_translucent = 2131231021;
    public static final int hnstackview_second_background = 2131231247;
    public static final int hnstackview_second_mask = 2131231248;
    public static final int hnstackview_top_background = 2131231249;
    public static final int hnstackview_top_mask = 2131231250;
    public static final int hnstackview_translucent_background = 2131231251;
    public static final int hwcardview_header_action_info = 2131231356;
    public static final int hwcardview_header_action_more = 2131231357;
    public static final int hwcardview_header_action_notepad = 2131231358;
    public static final int hwcardview_ic_public_arrow_down = 2131231359;
    public static final int hwcardview_ic_public_arrow_up = 2131231360;
    public static final int hwcardview_list_focused_magic = 2131231361;
    public static final int hwcardview_selector_button = 2131231362;
    public static final int hwcardview_selector_list_background_disabled_magic = 2131231363;
    public static final int hwcardview_selector_list_background_longpress_magic = 2131231364;
    public static final int hwcardview_selector_list_background_magic = 2131231365;
    public static final int hwcardview_selector_list_background_pressed_magic = 2131231366;
    public static final int hwcardview_selector_list_background_transition_magic = 2131231367;
    public static final int icsvg_delete_filled_background = 2131231793;
    public static final int icsvg_delete_filled_body = 2131231794;
    public static final int icsvg_delete_filled_head = 2131231795;
    public static final int icsvg_public_about = 2131231976;
    public static final int icsvg_public_about_bold = 2131231977;
    public static final int icsvg_public_about_doublelayer_filled = 2131231978;
    public static final int icsvg_public_about_filled = 2131231979;
    public static final int icsvg_public_about_regular = 2131231980;
    public static final int icsvg_public_add = 2131231981;
    public static final int icsvg_public_add_bold = 2131231982;
    public static final int icsvg_public_add_filled = 2131231983;
    public static final int icsvg_public_add_norm = 2131231984;
    public static final int icsvg_public_add_norm_bold = 2131231985;
    public static final int icsvg_public_add_norm_doublelayer_filled = 2131231986;
    public static final int icsvg_public_add_norm_filled = 2131231987;
    public static final int icsvg_public_add_norm_regular = 2131231988;
    public static final int icsvg_public_add_regular = 2131231989;
    public static final int icsvg_public_allergies = 2131231999;
    public static final int icsvg_public_allergies_bold = 2131232000;
    public static final int icsvg_public_allergies_filled = 2131232001;
    public static final int icsvg_public_allergies_regular = 2131232002;
    public static final int icsvg_public_app = 2131232003;
    public static final int icsvg_public_app_bold = 2131232004;
    public static final int icsvg_public_app_filled = 2131232005;
    public static final int icsvg_public_app_regular = 2131232006;
    public static final int icsvg_public_appstore = 2131232007;
    public static final int icsvg_public_appstore_bold = 2131232008;
    public static final int icsvg_public_appstore_filled = 2131232009;
    public static final int icsvg_public_appstore_regular = 2131232010;
    /**
     * A name with a 12 suffix is a separate entry from the one without it. For example,
     * icsvg_public_arrowdown is 2131232011 and icsvg_public_arrowdown12 is 2131232012, so the two
     * are not interchangeable.
     */
    public static final int icsvg_public_arrowdown = 2131232011;
    public static final int icsvg_public_arrowdown12 = 2131232012;
    public static final int icsvg_public_arrowdown12_bold = 2131232013;
    public static final int icsvg_public_arrowdown12_regular = 2131232014;
    public static final int icsvg_public_arrowdown_bold = 2131232015;
    public static final int icsvg_public_arrowdown_filled = 2131232016;
    public static final int icsvg_public_arrowdown_filled12 = 2131232017;
    public static final int icsvg_public_arrowdown_regular = 2131232018;
    public static final int icsvg_public_arrowup = 2131232019;
    public static final int icsvg_public_arrowup12 = 2131232020;
    public static final int icsvg_public_arrowup12_bold = 2131232021;
    public static final int icsvg_public_arrowup12_regular = 2131232022;
    public static final int icsvg_public_arrowup_bold = 2131232023;
    public static final int icsvg_public_arrowup_filled = 2131232024;
    public static final int icsvg_public_arrowup_filled12 = 2131232025;
    public static final int icsvg_public_arrowup_regular = 2131232026;
    /**
     * The avaliable spelling is part of the resource name, so references in code and XML must use
     * it exactly as written or they will not resolve.
     */
    public static final int icsvg_public_avaliable = 2131232035;
    public static final int icsvg_public_avaliable_bold = 2131232036;
    public static final int icsvg_public_avaliable_filled = 2131232037;
    public static final int icsvg_public_avaliable_regular = 2131232038;
    public static final int icsvg_public_avaliable_time = 2131232039;
    public static final int icsvg_public_avaliable_time_bold = 2131232040;
    public static final int icsvg_public_avaliable_time_filled = 2131232041;
    public static final int icsvg_public_avaliable_time_regular = 2131232042;
    public static final int icsvg_public_back = 2131232043;
    public static final int icsvg_public_back_bold = 2131232044;
    public static final int icsvg_public_back_filled = 2131232045;
    public static final int icsvg_public_back_regular = 2131232046;
    public static final int icsvg_public_bottom_appstore_filled = 2131232065;
    public static final int icsvg_public_bottom_home_filled = 2131232073;
    public static final int icsvg_public_bottom_object_temp_filled = 2131232075;
    public static final int icsvg_public_bottom_todo_filled = 2131232077;
    public static final int icsvg_public_brightness = 2131232078;
    public static final int icsvg_public_brightness_bold = 2131232079;
    public static final int icsvg_public_brightness_filled = 2131232080;
    public static final int icsvg_public_brightness_medium_filled = 2131232081;
    public static final int icsvg_public_brightness_min_filled = 2131232082;
    public static final int icsvg_public_brightness_regular = 2131232083;
    public static final int icsvg_public_cancel = 2131232104;
    public static final int icsvg_public_cancel_bold = 2131232105;
    public static final int icsvg_public_cancel_filled = 2131232106;
    public static final int icsvg_public_cancel_regular = 2131232107;
    public static final int icsvg_public_checkbox_doublelayer_filled = 2131232121;
    public static final int icsvg_public_clean = 2131232123;
    public static final int icsvg_public_clean_bold = 2131232124;
    public static final int icsvg_public_clean_filled = 2131232125;
    public static final int icsvg_public_clean_regular = 2131232126;
    public static final int icsvg_public_close = 2131232127;
    public static final int icsvg_public_close_bold = 2131232128;
    public static final int icsvg_public_close_doublelayer_filled = 2131232129;
    public static final int icsvg_public_close_filled = 2131232130;
    public static final int icsvg_public_close_regular = 2131232131;
    /**
     * icsvg_public_comfirm and icsvg_public_confirm are distinct entries (2131232156 versus
     * 2131232169) with different variant sets. The confirm group has only the plain and _filled
     * forms, so code moving from one name to the other cannot assume a _bold or _regular field
     * exists.
     */
    public static final int icsvg_public_comfirm = 2131232156;
    public static final int icsvg_public_comfirm_bold = 2131232157;
    public static final int icsvg_public_comfirm_filled = 2131232158;
    public static final int icsvg_public_comfirm_regular = 2131232159;
    public static final int icsvg_public_confirm = 2131232169;
    public static final int icsvg_public_confirm_filled = 2131232170;
    public static final int icsvg_public_connection = 2131232171;
    public static final int icsvg_public_connection_bold = 2131232172;
    public static final int icsvg_public_connection_filled = 2131232173;
    public static final int icsvg_public_connection_regular = 2131232174;
    public static final int icsvg_public_defraudcall_doublelayer_filled = 2131232185;
    public static final int icsvg_public_delete = 2131232188;
    public static final int icsvg_public_delete_bold = 2131232189;
    public static final int icsvg_public_delete_filled = 2131232190;
    public static final int icsvg_public_delete_regular = 2131232191;
    public static final int icsvg_public_device_phone = 2131232196;
    public static final int icsvg_public_device_phone_filled = 2131232197;
    public static final int icsvg_public_double_arrows = 2131232210;
    public static final int icsvg_public_double_arrows_bold = 2131232211;
    public static final int icsvg_public_double_arrows_filled = 2131232212;
    public static final int icsvg_public_double_arrows_regular = 2131232213;
    public static final int icsvg_public_download = 2131232214;
    public static final int icsvg_public_download_bold = 2131232215;
    public static final int icsvg_public_download_filled = 2131232216;
    public static final int icsvg_public_download_highlight_filled = 2131232217;
    public static final int icsvg_public_download_regular = 2131232218;
    public static final int icsvg_public_dryeye_protect = 2131232227;
    public static final int icsvg_public_dryeye_protect_bold = 2131232228;
    public static final int icsvg_public_dryeye_protect_filled = 2131232229;
    public static final int icsvg_public_dryeye_protect_regular = 2131232230;
    public static final int icsvg_public_edit_fullscreen = 2131232243;
    public static final int icsvg_public_edit_fullscreen_bold = 2131232244;
    public static final int icsvg_public_edit_fullscreen_filled = 2131232245;
    public static final int icsvg_public_edit_fullscreen_regular = 2131232246;
    public static final int icsvg_public_fast = 2131232280;
    public static final int icsvg_public_fast_bold = 2131232281;
    public static final int icsvg_public_fast_filled = 2131232282;
    public static final int icsvg_public_fast_regular = 2131232283;
    public static final int icsvg_public_fullscreen = 2131232325;
    public static final int icsvg_public_fullscreen_bold = 2131232326;
    public static final int icsvg_public_fullscreen_filled = 2131232327;
    public static final int icsvg_public_fullscreen_regular = 2131232328;
    public static final int icsvg_public_fullscreen_right = 2131232329;
    public static final int icsvg_public_fullscreen_right_bold = 2131232330;
    public static final int icsvg_public_fullscreen_right_filled = 2131232331;
    public static final int icsvg_public_fullscreen_right_regular = 2131232332;
    public static final int icsvg_public_healthy_use_filled = 2131232353;
    public static final int icsvg_public_healthy_users_filled = 2131232354;
    public static final int icsvg_public_help = 2131232355;
    public static final int icsvg_public_help_bold = 2131232356;
    public static final int icsvg_public_help_doublelayer_filled = 2131232357;
    public static final int icsvg_public_help_filled = 2131232358;
    public static final int icsvg_public_help_regular = 2131232359;
    public static final int icsvg_public_highlight = 2131232360;
    public static final int icsvg_public_highlight_bold = 2131232361;
    public static final int icsvg_public_highlight_filled = 2131232362;
    public static final int icsvg_public_highlight_regular = 2131232363;
    public static final int icsvg_public_history = 2131232364;
    public static final int icsvg_public_history_bold = 2131232365;
    public static final int icsvg_public_history_filled = 2131232366;
    public static final int icsvg_public_history_regular = 2131232367;
    public static final int icsvg_public_hneditor_remove_demibold = 2131232372;
    public static final int icsvg_public_home = 2131232373;
    public static final int icsvg_public_home_bold = 2131232374;
    public static final int icsvg_public_home_filled = 2131232375;
    public static final int icsvg_public_home_regular = 2131232376;
    public static final int icsvg_public_interface_av_filled = 2131232392;
    public static final int icsvg_public_list_cycle = 2131232399;
    public static final int icsvg_public_list_cycle_bold = 2131232400;
    public static final int icsvg_public_list_cycle_filled = 2131232401;
    public static final int icsvg_public_list_cycle_regular = 2131232402;
    public static final int icsvg_public_mobile_data = 2131232437;
    public static final int icsvg_public_mobile_data_bold = 2131232438;
    public static final int icsvg_public_mobile_data_filled = 2131232439;
    public static final int icsvg_public_mobile_data_regular = 2131232440;
    public static final int icsvg_public_more12 = 2131232445;
    public static final int icsvg_public_more12_bold = 2131232446;
    public static final int icsvg_public_more12_filled = 2131232447;
    public static final int icsvg_public_more12_regular = 2131232448;
    public static final int icsvg_public_more24 = 2131232449;
    public static final int icsvg_public_more24_bold = 2131232450;
    public static final int icsvg_public_more24_filled = 2131232451;
    public static final int icsvg_public_more24_regular = 2131232452;
    public static final int icsvg_public_more_width = 2131232453;
    public static final int icsvg_public_more_width_bold = 2131232454;
    public static final int icsvg_public_more_width_filled = 2131232455;
    public static final int icsvg_public_more_width_regular = 2131232456;
    public static final int icsvg_public_myopia_protect = 2131232493;
    public static final int icsvg_public_myopia_protect_bold = 2131232494;
    public static final int icsvg_public_myopia_protect_filled = 2131232495;
    public static final int icsvg_public_myopia_protect_regular = 2131232496;
    public static final int icsvg_public_natural_color = 2131232497;
    public static final int icsvg_public_natural_color_bold = 2131232498;
    public static final int icsvg_public_natural_color_filled = 2131232499;
    public static final int icsvg_public_natural_color_regular = 2131232500;
    public static final int icsvg_public_next = 2131232509;
    public static final int icsvg_public_next12 = 2131232510;
    public static final int icsvg_public_next12_bold = 2131232511;
    public static final int icsvg_public_next12_regular = 2131232512;
    public static final int icsvg_public_next_bold = 2131232513;
    public static final int icsvg_public_next_filled = 2131232514;
    public static final int icsvg_public_next_filled12 = 2131232515;
    public static final int icsvg_public_next_regular = 2131232516;
    public static final int icsvg_public_object_temp = 2131232528;
    public static final int icsvg_public_object_temp_bold = 2131232529;
    public static final int icsvg_public_object_temp_filled = 2131232530;
    public static final int icsvg_public_object_temp_regular = 2131232531;
    public static final int icsvg_public_office = 2131232532;
    public static final int icsvg_public_office_bold = 2131232533;
    public static final int icsvg_public_office_filled = 2131232534;
    public static final int icsvg_public_office_regular = 2131232535;
    public static final int icsvg_public_official_service = 2131232536;
    public static final int icsvg_public_official_service_bold = 2131232537;
    public static final int icsvg_public_official_service_filled = 2131232538;
    public static final int icsvg_public_official_service_regular = 2131232539;
    public static final int icsvg_public_phone_system = 2131232564;
    public static final int icsvg_public_phone_system_bold = 2131232565;
    public static final int icsvg_public_phone_system_filled = 2131232566;
    public static final int icsvg_public_phone_system_regular = 2131232567;
    public static final int icsvg_public_pin = 2131232580;
    public static final int icsvg_public_pin_bold = 2131232581;
    public static final int icsvg_public_pin_filled = 2131232582;
    public static final int icsvg_public_pin_regular = 2131232583;
    public static final int icsvg_public_previous = 2131232592;
    public static final int icsvg_public_previous12 = 2131232593;
    public static final int icsvg_public_previous12_bold = 2131232594;
    public static final int icsvg_public_previous12_regular = 2131232595;
    public static final int icsvg_public_previous_bold = 2131232596;
    public static final int icsvg_public_previous_filled = 2131232597;
    public static final int icsvg_public_previous_filled12 = 2131232598;
    public static final int icsvg_public_previous_regular = 2131232599;
    public static final int icsvg_public_refresh = 2131232620;
    public static final int icsvg_public_refresh_bold = 2131232621;
    public static final int icsvg_public_refresh_filled = 2131232622;
    public static final int icsvg_public_refresh_regular = 2131232623;
    public static final int icsvg_public_remove = 2131232624;
    public static final int icsvg_public_remove_bold = 2131232625;
    public static final int icsvg_public_remove_doublelayer_filled = 2131232626;
    public static final int icsvg_public_remove_filled = 2131232627;
    public static final int icsvg_public_remove_regular = 2131232628;
    public static final int icsvg_public_reset = 2131232633;
    public static final int icsvg_public_reset_bold = 2131232634;
    public static final int icsvg_public_reset_filled = 2131232635;
    public static final int icsvg_public_reset_regular = 2131232636;
    public static final int icsvg_public_restriction = 2131232637;
    public static final int icsvg_public_restriction_bold = 2131232638;
    public static final int icsvg_public_restriction_filled = 2131232639;
    public static final int icsvg_public_restriction_regular = 2131232640;
    public static final int icsvg_public_rotate = 2131232649;
    public static final int icsvg_public_rotate_bold = 2131232650;
    public static final int icsvg_public_rotate_filled = 2131232651;
    public static final int icsvg_public_rotate_regular = 2131232652;
    public static final int icsvg_public_sent = 2131232687;
    public static final int icsvg_public_sent_bold = 2131232688;
    public static final int icsvg_public_sent_filled = 2131232689;
    public static final int icsvg_public_sent_regular = 2131232690;
    public static final int icsvg_public_settings = 2131232699;
    public static final int icsvg_public_settings_bold = 2131232700;
    public static final int icsvg_public_settings_filled = 2131232701;
    public static final int icsvg_public_settings_regular = 2131232702;
    public static final int icsvg_public_share = 2131232703;
    public static final int icsvg_public_share_bold = 2131232704;
    public static final int icsvg_public_share_filled = 2131232705;
    public static final int icsvg_public_share_regular = 2131232706;
    public static final int icsvg_public_shortcut_morecard = 2131232707;
    public static final int icsvg_public_shortcut_morecard_bold = 2131232708;
    public static final int icsvg_public_shortcut_morecard_filled = 2131232709;
    public static final int icsvg_public_shortcut_morecard_regular = 2131232710;
    public static final int icsvg_public_shut = 2131232716;
    public static final int icsvg_public_shut_bold = 2131232717;
    public static final int icsvg_public_shut_filled = 2131232718;
    public static final int icsvg_public_shut_regular = 2131232719;
    public static final int icsvg_public_single_cycle = 2131232729;
    public static final int icsvg_public_single_cycle_bold = 2131232730;
    public static final int icsvg_public_single_cycle_filled = 2131232731;
    public static final int icsvg_public_single_cycle_regular = 2131232732;
    public static final int icsvg_public_sqcode = 2131232745;
    public static final int icsvg_public_sqcode_bold = 2131232746;
    public static final int icsvg_public_sqcode_filled = 2131232747;
    public static final int icsvg_public_sqcode_regular = 2131232748;
    public static final int icsvg_public_superterminal_filled = 2131232763;
    public static final int icsvg_public_system_forward = 2131232772;
    public static final int icsvg_public_system_forward_bold = 2131232773;
    public static final int icsvg_public_system_forward_filled = 2131232774;
    public static final int icsvg_public_system_forward_regular = 2131232775;
    public static final int icsvg_public_themes = 2131232784;
    public static final int icsvg_public_themes_bold = 2131232785;
    public static final int icsvg_public_themes_filled = 2131232786;
    public static final int icsvg_public_themes_regular = 2131232787;
    public static final int icsvg_public_timercircle_filled = 2131232796;
    public static final int icsvg_public_tips = 2131232797;
    public static final int icsvg_public_tips_bold = 2131232798;
    public static final int icsvg_public_tips_doublelayer_filled = 2131232799;
    public static final int icsvg_public_tips_filled = 2131232800;
    public static final int icsvg_public_tips_regular = 2131232801;
    public static final int icsvg_public_todo = 2131232802;
    public static final int icsvg_public_todo_bold = 2131232803;
    public static final int icsvg_public_todo_doublelayer_filled = 2131232804;
    public static final int icsvg_public_todo_filled = 2131232805;
    public static final int icsvg_public_todo_regular = 2131232806;
    public static final int icsvg_public_top = 2131232876;
    public static final int icsvg_public_top_bold = 2131232877;
    public static final int icsvg_public_top_filled = 2131232878;
    public static final int icsvg_public_top_regular = 2131232879;
    public static final int icsvg_public_untop = 2131232889;
    public static final int icsvg_public_untop_bold = 2131232890;
    public static final int icsvg_public_untop_filled = 2131232891;
    public static final int icsvg_public_untop_regular = 2131232892;
    public static final int icsvg_public_wlan_password = 2131232974;
    public static final int icsvg_public_wlan_password_bold = 2131232975;
    public static final int icsvg_public_wlan_password_filled = 2131232976;
    public static final int icsvg_public_wlan_password_regular = 2131232977;
    /**
     * The bolded dividers use _no_padding while the plain ones use _nopadding. Each spelling is
     * its own field, and a name built with the other spelling does not exist in this class.
     */
    public static final int magic_horizontal_bolded_divider = 2131233168;
    public static final int magic_horizontal_bolded_divider_dark = 2131233169;
    public static final int magic_horizontal_bolded_divider_no_padding = 2131233170;
    public static final int magic_horizontal_bolded_divider_no_padding_dark = 2131233171;
    public static final int magic_horizontal_divider = 2131233172;
    public static final int magic_horizontal_divider_dark = 2131233173;
    public static final int magic_horizontal_divider_nopadding = 2131233174;
    public static final int magic_horizontal_divider_nopadding_dark = 2131233175;
    public static final int notification_action_background = 2131233259;
    public static final int notification_bg = 2131233260;
    public static final int notification_bg_low = 2131233261;
    public static final int notification_bg_low_normal = 2131233262;
    public static final int notification_bg_low_pressed = 2131233263;
    public static final int notification_bg_normal = 2131233264;
    public static final int notification_bg_normal_pressed = 2131233265;
    public static final int notification_icon_background = 2131233266;
    public static final int notification_template_icon_bg = 2131233267;
    public static final int notification_template_icon_low_bg = 2131233268;
    public static final int notification_tile_bg = 2131233269;
    public static final int notify_panel_notification_icon_bg = 2131233270;
    public static final int tooltip_frame_dark = 2131233427;
    public static final int tooltip_frame_light = 2131233428;

    /**
     * The private constructor keeps the class from being instantiated, so it serves only as a
     * holder for the constants. Because the class is final, it cannot be subclassed either.
     */
    private drawable() {
    }
    }
}
