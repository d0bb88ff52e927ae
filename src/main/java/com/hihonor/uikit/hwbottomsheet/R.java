package com.hihonor.uikit.hwbottomsheet;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * class to obtain drawable resources
 *
 */
    public static final class drawable extends rbase.R.drawable {

    /**
     * ab_share_pack_mtrl_alpha
     **/
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230856;

    /**
     * action_bar_item_background_material
     **/
    public static final int abc_action_bar_item_background_material = 2131230857;

    /**
     * btn_borderless_material
     **/
    public static final int abc_btn_borderless_material = 2131230858;

    /**
     * btn_check_material
     **/
    public static final int abc_btn_check_material = 2131230859;

    /**
     * btn_check_material_anim
     **/
    public static final int abc_btn_check_material_anim = 2131230860;

    /**
     * btn_check_to_on_mtrl_000
     **/
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230861;

    /**
     * btn_check_to_on_mtrl_015
     **/
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230862;

    /**
     * btn_colored_material
     **/
    public static final int abc_btn_colored_material = 2131230863;

    /**
     * btn_default_mtrl_shape
     **/
    public static final int abc_btn_default_mtrl_shape = 2131230864;

    /**
     * btn_radio_material
     **/
    public static final int abc_btn_radio_material = 2131230865;

    /**
     * btn_radio_material_anim
     **/
    public static final int abc_btn_radio_material_anim = 2131230866;

    /**
     * btn_radio_to_on_mtrl_000
     **/
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230867;

    /**
     * btn_radio_to_on_mtrl_015
     **/
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230868;

    /**
     * btn_switch_to_on_mtrl_00001
     **/
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230869;

    /**
     * btn_switch_to_on_mtrl_00012
     **/
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230870;

    /**
     * cab_background_internal_bg
     **/
    public static final int abc_cab_background_internal_bg = 2131230871;

    /**
     * cab_background_top_material
     **/
    public static final int abc_cab_background_top_material = 2131230872;

    /**
     * cab_background_top_mtrl_alpha
     **/
    public static final int abc_cab_background_top_mtrl_alpha = 2131230873;

    /**
     * control_background_material
     **/
    public static final int abc_control_background_material = 2131230874;

    /**
     * dialog_material_background
     **/
    public static final int abc_dialog_material_background = 2131230875;

    /**
     * edit_text_material
     **/
    public static final int abc_edit_text_material = 2131230876;

    /**
     * ic_ab_back_material
     **/
    public static final int abc_ic_ab_back_material = 2131230877;

    /**
     * ic_arrow_drop_right_black_24dp
     **/
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230878;

    /**
     * ic_clear_material
     **/
    public static final int abc_ic_clear_material = 2131230879;

    /**
     * ic_commit_search_api_mtrl_alpha
     **/
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230880;

    /**
     * ic_go_search_api_material
     **/
    public static final int abc_ic_go_search_api_material = 2131230881;

    /**
     * ic_menu_copy_mtrl_am_alpha
     **/
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230882;

    /**
     * ic_menu_cut_mtrl_alpha
     **/
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230883;

    /**
     * ic_menu_overflow_material
     **/
    public static final int abc_ic_menu_overflow_material = 2131230884;

    /**
     * ic_menu_paste_mtrl_am_alpha
     **/
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230885;

    /**
     * ic_menu_selectall_mtrl_alpha
     **/
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230886;

    /**
     * ic_menu_share_mtrl_alpha
     **/
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230887;

    /**
     * ic_search_api_material
     **/
    public static final int abc_ic_search_api_material = 2131230888;

    /**
     * ic_voice_search_api_material
     **/
    public static final int abc_ic_voice_search_api_material = 2131230889;

    /**
     * item_background_holo_dark
     **/
    public static final int abc_item_background_holo_dark = 2131230890;

    /**
     * item_background_holo_light
     **/
    public static final int abc_item_background_holo_light = 2131230891;

    /**
     * list_divider_material
     **/
    public static final int abc_list_divider_material = 2131230892;

    /**
     * list_divider_mtrl_alpha
     **/
    public static final int abc_list_divider_mtrl_alpha = 2131230893;

    /**
     * list_focused_holo
     **/
    public static final int abc_list_focused_holo = 2131230894;

    /**
     * list_longpressed_holo
     **/
    public static final int abc_list_longpressed_holo = 2131230895;

    /**
     * list_pressed_holo_dark
     **/
    public static final int abc_list_pressed_holo_dark = 2131230896;

    /**
     * list_pressed_holo_light
     **/
    public static final int abc_list_pressed_holo_light = 2131230897;

    /**
     * list_selector_background_transition_holo_dark
     **/
    public static final int abc_list_selector_background_transition_holo_dark = 2131230898;

    /**
     * list_selector_background_transition_holo_light
     **/
    public static final int abc_list_selector_background_transition_holo_light = 2131230899;

    /**
     * list_selector_disabled_holo_dark
     **/
    public static final int abc_list_selector_disabled_holo_dark = 2131230900;

    /**
     * list_selector_disabled_holo_light
     **/
    public static final int abc_list_selector_disabled_holo_light = 2131230901;

    /**
     * list_selector_holo_dark
     **/
    public static final int abc_list_selector_holo_dark = 2131230902;

    /**
     * list_selector_holo_light
     **/
    public static final int abc_list_selector_holo_light = 2131230903;

    /**
     * menu_hardkey_panel_mtrl_mult
     **/
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230904;

    /**
     * popup_background_mtrl_mult
     **/
    public static final int abc_popup_background_mtrl_mult = 2131230905;

    /**
     * ratingbar_indicator_material
     **/
    public static final int abc_ratingbar_indicator_material = 2131230906;

    /**
     * ratingbar_material
     **/
    public static final int abc_ratingbar_material = 2131230907;

    /**
     * ratingbar_small_material
     **/
    public static final int abc_ratingbar_small_material = 2131230908;

    /**
     * scrubber_control_off_mtrl_alpha
     **/
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230909;

    /**
     * scrubber_control_to_pressed_mtrl_000
     **/
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230910;

    /**
     * scrubber_control_to_pressed_mtrl_005
     **/
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230911;

    /**
     * scrubber_primary_mtrl_alpha
     **/
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230912;

    /**
     * scrubber_track_mtrl_alpha
     **/
    public static final int abc_scrubber_track_mtrl_alpha = 2131230913;

    /**
     * seekbar_thumb_material
     **/
    public static final int abc_seekbar_thumb_material = 2131230914;

    /**
     * seekbar_tick_mark_material
     **/
    public static final int abc_seekbar_tick_mark_material = 2131230915;

    /**
     * seekbar_track_material
     **/
    public static final int abc_seekbar_track_material = 2131230916;

    /**
     * spinner_mtrl_am_alpha
     **/
    public static final int abc_spinner_mtrl_am_alpha = 2131230917;

    /**
     * spinner_textfield_background_material
     **/
    public static final int abc_spinner_textfield_background_material = 2131230918;

    /**
     * switch_thumb_material
     **/
    public static final int abc_switch_thumb_material = 2131230921;

    /**
     * switch_track_mtrl_alpha
     **/
    public static final int abc_switch_track_mtrl_alpha = 2131230922;

    /**
     * tab_indicator_material
     **/
    public static final int abc_tab_indicator_material = 2131230923;

    /**
     * tab_indicator_mtrl_alpha
     **/
    public static final int abc_tab_indicator_mtrl_alpha = 2131230924;

    /**
     * text_cursor_material
     **/
    public static final int abc_text_cursor_material = 2131230925;

    /**
     * textfield_activated_mtrl_alpha
     **/
    public static final int abc_textfield_activated_mtrl_alpha = 2131230929;

    /**
     * textfield_default_mtrl_alpha
     **/
    public static final int abc_textfield_default_mtrl_alpha = 2131230930;

    /**
     * textfield_search_activated_mtrl_alpha
     **/
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230931;

    /**
     * textfield_search_default_mtrl_alpha
     **/
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230932;

    /**
     * textfield_search_material
     **/
    public static final int abc_textfield_search_material = 2131230933;

    /**
     * vector_test
     **/
    public static final int abc_vector_test = 2131230934;

    /**
     * btn_checkbox_checked_mtrl
     **/
    public static final int btn_checkbox_checked_mtrl = 2131230961;

    /**
     * btn_checkbox_checked_to_unchecked_mtrl_animation
     **/
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230962;

    /**
     * btn_checkbox_unchecked_mtrl
     **/
    public static final int btn_checkbox_unchecked_mtrl = 2131230963;

    /**
     * btn_checkbox_unchecked_to_checked_mtrl_animation
     **/
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230964;

    /**
     * btn_radio_off_mtrl
     **/
    public static final int btn_radio_off_mtrl = 2131230965;

    /**
     * btn_radio_off_to_on_mtrl_animation
     **/
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230966;

    /**
     * btn_radio_on_mtrl
     **/
    public static final int btn_radio_on_mtrl = 2131230967;

    /**
     * btn_radio_on_to_off_mtrl_animation
     **/
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230968;

    /**
     * card_layout_bottom_background
     **/
    public static final int card_layout_bottom_background = 2131231010;

    /**
     * card_layout_bottom_background_dark
     **/
    public static final int card_layout_bottom_background_dark = 2131231011;

    /**
     * card_layout_bottom_background_translucent
     **/
    public static final int card_layout_bottom_background_translucent = 2131231012;

    /**
     * card_layout_middle_background
     **/
    public static final int card_layout_middle_background = 2131231013;

    /**
     * card_layout_middle_background_dark
     **/
    public static final int card_layout_middle_background_dark = 2131231014;

    /**
     * card_layout_middle_background_translucent
     **/
    public static final int card_layout_middle_background_translucent = 2131231015;

    /**
     * card_layout_single_background
     **/
    public static final int card_layout_single_background = 2131231016;

    /**
     * card_layout_single_background_dark
     **/
    public static final int card_layout_single_background_dark = 2131231017;

    /**
     * card_layout_single_background_translucent
     **/
    public static final int card_layout_single_background_translucent = 2131231018;

    /**
     * card_layout_top_background
     **/
    public static final int card_layout_top_background = 2131231019;

    /**
     * card_layout_top_background_dark
     **/
    public static final int card_layout_top_background_dark = 2131231020;

    /**
     * card_layout_top_background_translucent
     **/
    public static final int card_layout_top_background_translucent = 2131231021;

    /**
     * hnstackview_second_background
     **/
    public static final int hnstackview_second_background = 2131231247;

    /**
     * hnstackview_second_mask
     **/
    public static final int hnstackview_second_mask = 2131231248;

    /**
     * hnstackview_top_background
     **/
    public static final int hnstackview_top_background = 2131231249;

    /**
     * hnstackview_top_mask
     **/
    public static final int hnstackview_top_mask = 2131231250;

    /**
     * hnstackview_translucent_background
     **/
    public static final int hnstackview_translucent_background = 2131231251;

    /**
     * hwbottomsheet_background
     **/
    public static final int hwbottomsheet_background = 2131231257;

    /**
     * hwbottomsheet_indicate_down
     **/
    public static final int hwbottomsheet_indicate_down;

    /**
     * hwbottomsheet_indicate_middle
     **/
    public static final int hwbottomsheet_indicate_middle;

    /**
     * hwbottomsheet_indicate_up
     **/
    public static final int hwbottomsheet_indicate_up;

    /**
     * hwbottomsheet_up_middle_anim
     **/
    public static final int hwbottomsheet_up_middle_anim;

    /**
     * hwbottomsheet_middle_down_anim
     **/
    public static final int hwbottomsheet_middle_down_anim;

    /**
     * hwbottomsheet_dowm_middle_anim
     **/
    public static final int hwbottomsheet_dowm_middle_anim;

    /**
     * hwbottomsheet_middle_up_anim
     **/
    public static final int hwbottomsheet_middle_up_anim;

    /**
     * hwcardview_header_action_info
     **/
    public static final int hwcardview_header_action_info = 2131231356;

    /**
     * hwcardview_header_action_more
     **/
    public static final int hwcardview_header_action_more = 2131231357;

    /**
     * hwcardview_header_action_notepad
     **/
    public static final int hwcardview_header_action_notepad = 2131231358;

    /**
     * hwcardview_ic_public_arrow_down
     **/
    public static final int hwcardview_ic_public_arrow_down = 2131231359;

    /**
     * hwcardview_ic_public_arrow_up
     **/
    public static final int hwcardview_ic_public_arrow_up = 2131231360;

    /**
     * hwcardview_list_focused_magic
     **/
    public static final int hwcardview_list_focused_magic = 2131231361;

    /**
     * hwcardview_selector_button
     **/
    public static final int hwcardview_selector_button = 2131231362;

    /**
     * hwcardview_selector_list_background_disabled_magic
     **/
    public static final int hwcardview_selector_list_background_disabled_magic = 2131231363;

    /**
     * hwcardview_selector_list_background_longpress_magic
     **/
    public static final int hwcardview_selector_list_background_longpress_magic = 2131231364;

    /**
     * hwcardview_selector_list_background_magic
     **/
    public static final int hwcardview_selector_list_background_magic = 2131231365;

    /**
     * hwcardview_selector_list_background_pressed_magic
     **/
    public static final int hwcardview_selector_list_background_pressed_magic = 2131231366;

    /**
     * hwcardview_selector_list_background_transition_magic
     **/
    public static final int hwcardview_selector_list_background_transition_magic = 2131231367;

    /**
     * icsvg_delete_filled_background
     **/
    public static final int icsvg_delete_filled_background = 2131231793;

    /**
     * icsvg_delete_filled_body
     **/
    public static final int icsvg_delete_filled_body = 2131231794;

    /**
     * icsvg_delete_filled_head
     **/
    public static final int icsvg_delete_filled_head = 2131231795;

    /**
     * icsvg_public_about
     **/
    public static final int icsvg_public_about = 2131231976;

    /**
     * icsvg_public_about_bold
     **/
    public static final int icsvg_public_about_bold = 2131231977;

    /**
     * icsvg_public_about_doublelayer_filled
     **/
    public static final int icsvg_public_about_doublelayer_filled = 2131231978;

    /**
     * icsvg_public_about_filled
     **/
    public static final int icsvg_public_about_filled = 2131231979;

    /**
     * icsvg_public_about_regular
     **/
    public static final int icsvg_public_about_regular = 2131231980;

    /**
     * icsvg_public_add
     **/
    public static final int icsvg_public_add = 2131231981;

    /**
     * icsvg_public_add_bold
     **/
    public static final int icsvg_public_add_bold = 2131231982;

    /**
     * icsvg_public_add_filled
     **/
    public static final int icsvg_public_add_filled = 2131231983;

    /**
     * icsvg_public_add_norm
     **/
    public static final int icsvg_public_add_norm = 2131231984;

    /**
     * icsvg_public_add_norm_bold
     **/
    public static final int icsvg_public_add_norm_bold = 2131231985;

    /**
     * icsvg_public_add_norm_doublelayer_filled
     **/
    public static final int icsvg_public_add_norm_doublelayer_filled = 2131231986;

    /**
     * icsvg_public_add_norm_filled
     **/
    public static final int icsvg_public_add_norm_filled = 2131231987;

    /**
     * icsvg_public_add_norm_regular
     **/
    public static final int icsvg_public_add_norm_regular = 2131231988;

    /**
     * icsvg_public_add_regular
     **/
    public static final int icsvg_public_add_regular = 2131231989;

    /**
     * icsvg_public_allergies
     **/
    public static final int icsvg_public_allergies = 2131231999;

    /**
     * icsvg_public_allergies_bold
     **/
    public static final int icsvg_public_allergies_bold = 2131232000;

    /**
     * icsvg_public_allergies_filled
     **/
    public static final int icsvg_public_allergies_filled = 2131232001;

    /**
     * icsvg_public_allergies_regular
     **/
    public static final int icsvg_public_allergies_regular = 2131232002;

    /**
     * icsvg_public_app
     **/
    public static final int icsvg_public_app = 2131232003;

    /**
     * icsvg_public_app_bold
     **/
    public static final int icsvg_public_app_bold = 2131232004;

    /**
     * icsvg_public_app_filled
     **/
    public static final int icsvg_public_app_filled = 2131232005;

    /**
     * icsvg_public_app_regular
     **/
    public static final int icsvg_public_app_regular = 2131232006;

    /**
     * icsvg_public_appstore
     **/
    public static final int icsvg_public_appstore = 2131232007;

    /**
     * icsvg_public_appstore_bold
     **/
    public static final int icsvg_public_appstore_bold = 2131232008;

    /**
     * icsvg_public_appstore_filled
     **/
    public static final int icsvg_public_appstore_filled = 2131232009;

    /**
     * icsvg_public_appstore_regular
     **/
    public static final int icsvg_public_appstore_regular = 2131232010;

    /**
     * icsvg_public_arrowdown
     **/
    public static final int icsvg_public_arrowdown = 2131232011;

    /**
     * icsvg_public_arrowdown12
     **/
    public static final int icsvg_public_arrowdown12 = 2131232012;

    /**
     * icsvg_public_arrowdown12_bold
     **/
    public static final int icsvg_public_arrowdown12_bold = 2131232013;

    /**
     * icsvg_public_arrowdown12_regular
     **/
    public static final int icsvg_public_arrowdown12_regular = 2131232014;

    /**
     * icsvg_public_arrowdown_bold
     **/
    public static final int icsvg_public_arrowdown_bold = 2131232015;

    /**
     * icsvg_public_arrowdown_filled
     **/
    public static final int icsvg_public_arrowdown_filled = 2131232016;

    /**
     * icsvg_public_arrowdown_filled12
     **/
    public static final int icsvg_public_arrowdown_filled12 = 2131232017;

    /**
     * icsvg_public_arrowdown_regular
     **/
    public static final int icsvg_public_arrowdown_regular = 2131232018;

    /**
     * icsvg_public_arrowup
     **/
    public static final int icsvg_public_arrowup = 2131232019;

    /**
     * icsvg_public_arrowup12
     **/
    public static final int icsvg_public_arrowup12 = 2131232020;

    /**
     * icsvg_public_arrowup12_bold
     **/
    public static final int icsvg_public_arrowup12_bold = 2131232021;

    /**
     * icsvg_public_arrowup12_regular
     **/
    public static final int icsvg_public_arrowup12_regular = 2131232022;

    /**
     * icsvg_public_arrowup_bold
     **/
    public static final int icsvg_public_arrowup_bold = 2131232023;

    /**
     * icsvg_public_arrowup_filled
     **/
    public static final int icsvg_public_arrowup_filled = 2131232024;

    /**
     * icsvg_public_arrowup_filled12
     **/
    public static final int icsvg_public_arrowup_filled12 = 2131232025;

    /**
     * icsvg_public_arrowup_regular
     **/
    public static final int icsvg_public_arrowup_regular = 2131232026;

    /**
     * icsvg_public_avaliable
     **/
    public static final int icsvg_public_avaliable = 2131232035;

    /**
     * icsvg_public_avaliable_bold
     **/
    public static final int icsvg_public_avaliable_bold = 2131232036;

    /**
     * icsvg_public_avaliable_filled
     **/
    public static final int icsvg_public_avaliable_filled = 2131232037;

    /**
     * icsvg_public_avaliable_regular
     **/
    public static final int icsvg_public_avaliable_regular = 2131232038;

    /**
     * icsvg_public_avaliable_time
     **/
    public static final int icsvg_public_avaliable_time = 2131232039;

    /**
     * icsvg_public_avaliable_time_bold
     **/
    public static final int icsvg_public_avaliable_time_bold = 2131232040;

    /**
     * icsvg_public_avaliable_time_filled
     **/
    public static final int icsvg_public_avaliable_time_filled = 2131232041;

    /**
     * icsvg_public_avaliable_time_regular
     **/
    public static final int icsvg_public_avaliable_time_regular = 2131232042;

    /**
     * icsvg_public_back
     **/
    public static final int icsvg_public_back = 2131232043;

    /**
     * icsvg_public_back_bold
     **/
    public static final int icsvg_public_back_bold = 2131232044;

    /**
     * icsvg_public_back_filled
     **/
    public static final int icsvg_public_back_filled = 2131232045;

    /**
     * icsvg_public_back_regular
     **/
    public static final int icsvg_public_back_regular = 2131232046;

    /**
     * icsvg_public_bottom_appstore_filled
     **/
    public static final int icsvg_public_bottom_appstore_filled = 2131232065;

    /**
     * icsvg_public_bottom_home_filled
     **/
    public static final int icsvg_public_bottom_home_filled = 2131232073;

    /**
     * icsvg_public_bottom_object_temp_filled
     **/
    public static final int icsvg_public_bottom_object_temp_filled = 2131232075;

    /**
     * icsvg_public_bottom_todo_filled
     **/
    public static final int icsvg_public_bottom_todo_filled = 2131232077;

    /**
     * icsvg_public_brightness
     **/
    public static final int icsvg_public_brightness = 2131232078;

    /**
     * icsvg_public_brightness_bold
     **/
    public static final int icsvg_public_brightness_bold = 2131232079;

    /**
     * icsvg_public_brightness_filled
     **/
    public static final int icsvg_public_brightness_filled = 2131232080;

    /**
     * icsvg_public_brightness_medium_filled
     **/
    public static final int icsvg_public_brightness_medium_filled = 2131232081;

    /**
     * icsvg_public_brightness_min_filled
     **/
    public static final int icsvg_public_brightness_min_filled = 2131232082;

    /**
     * icsvg_public_brightness_regular
     **/
    public static final int icsvg_public_brightness_regular = 2131232083;

    /**
     * icsvg_public_cancel
     **/
    public static final int icsvg_public_cancel = 2131232104;

    /**
     * icsvg_public_cancel_bold
     **/
    public static final int icsvg_public_cancel_bold = 2131232105;

    /**
     * icsvg_public_cancel_filled
     **/
    public static final int icsvg_public_cancel_filled = 2131232106;

    /**
     * icsvg_public_cancel_regular
     **/
    public static final int icsvg_public_cancel_regular = 2131232107;

    /**
     * icsvg_public_checkbox_doublelayer_filled
     **/
    public static final int icsvg_public_checkbox_doublelayer_filled = 2131232121;

    /**
     * icsvg_public_clean
     **/
    public static final int icsvg_public_clean = 2131232123;

    /**
     * icsvg_public_clean_bold
     **/
    public static final int icsvg_public_clean_bold = 2131232124;

    /**
     * icsvg_public_clean_filled
     **/
    public static final int icsvg_public_clean_filled = 2131232125;

    /**
     * icsvg_public_clean_regular
     **/
    public static final int icsvg_public_clean_regular = 2131232126;

    /**
     * icsvg_public_close
     **/
    public static final int icsvg_public_close = 2131232127;

    /**
     * icsvg_public_close_bold
     **/
    public static final int icsvg_public_close_bold = 2131232128;

    /**
     * icsvg_public_close_doublelayer_filled
     **/
    public static final int icsvg_public_close_doublelayer_filled = 2131232129;

    /**
     * icsvg_public_close_filled
     **/
    public static final int icsvg_public_close_filled = 2131232130;

    /**
     * icsvg_public_close_regular
     **/
    public static final int icsvg_public_close_regular = 2131232131;

    /**
     * icsvg_public_comfirm
     **/
    public static final int icsvg_public_comfirm = 2131232156;

    /**
     * icsvg_public_comfirm_bold
     **/
    public static final int icsvg_public_comfirm_bold = 2131232157;

    /**
     * icsvg_public_comfirm_filled
     **/
    public static final int icsvg_public_comfirm_filled = 2131232158;

    /**
     * icsvg_public_comfirm_regular
     **/
    public static final int icsvg_public_comfirm_regular = 2131232159;

    /**
     * icsvg_public_confirm
     **/
    public static final int icsvg_public_confirm = 2131232169;

    /**
     * icsvg_public_confirm_filled
     **/
    public static final int icsvg_public_confirm_filled = 2131232170;

    /**
     * icsvg_public_connection
     **/
    public static final int icsvg_public_connection = 2131232171;

    /**
     * icsvg_public_connection_bold
     **/
    public static final int icsvg_public_connection_bold = 2131232172;

    /**
     * icsvg_public_connection_filled
     **/
    public static final int icsvg_public_connection_filled = 2131232173;

    /**
     * icsvg_public_connection_regular
     **/
    public static final int icsvg_public_connection_regular = 2131232174;

    /**
     * icsvg_public_defraudcall_doublelayer_filled
     **/
    public static final int icsvg_public_defraudcall_doublelayer_filled = 2131232185;

    /**
     * icsvg_public_delete
     **/
    public static final int icsvg_public_delete = 2131232188;

    /**
     * icsvg_public_delete_bold
     **/
    public static final int icsvg_public_delete_bold = 2131232189;

    /**
     * icsvg_public_delete_filled
     **/
    public static final int icsvg_public_delete_filled = 2131232190;

    /**
     * icsvg_public_delete_regular
     **/
    public static final int icsvg_public_delete_regular = 2131232191;

    /**
     * icsvg_public_device_phone
     **/
    public static final int icsvg_public_device_phone = 2131232196;

    /**
     * icsvg_public_device_phone_filled
     **/
    public static final int icsvg_public_device_phone_filled = 2131232197;

    /**
     * icsvg_public_double_arrows
     **/
    public static final int icsvg_public_double_arrows = 2131232210;

    /**
     * icsvg_public_double_arrows_bold
     **/
    public static final int icsvg_public_double_arrows_bold = 2131232211;

    /**
     * icsvg_public_double_arrows_filled
     **/
    public static final int icsvg_public_double_arrows_filled = 2131232212;

    /**
     * icsvg_public_double_arrows_regular
     **/
    public static final int icsvg_public_double_arrows_regular = 2131232213;

    /**
     * icsvg_public_download
     **/
    public static final int icsvg_public_download = 2131232214;

    /**
     * icsvg_public_download_bold
     **/
    public static final int icsvg_public_download_bold = 2131232215;

    /**
     * icsvg_public_download_filled
     **/
    public static final int icsvg_public_download_filled = 2131232216;

    /**
     * icsvg_public_download_highlight_filled
     **/
    public static final int icsvg_public_download_highlight_filled = 2131232217;

    /**
     * icsvg_public_download_regular
     **/
    public static final int icsvg_public_download_regular = 2131232218;

    /**
     * icsvg_public_dryeye_protect
     **/
    public static final int icsvg_public_dryeye_protect = 2131232227;

    /**
     * icsvg_public_dryeye_protect_bold
     **/
    public static final int icsvg_public_dryeye_protect_bold = 2131232228;

    /**
     * icsvg_public_dryeye_protect_filled
     **/
    public static final int icsvg_public_dryeye_protect_filled = 2131232229;

    /**
     * icsvg_public_dryeye_protect_regular
     **/
    public static final int icsvg_public_dryeye_protect_regular = 2131232230;

    /**
     * icsvg_public_edit_fullscreen
     **/
    public static final int icsvg_public_edit_fullscreen = 2131232243;

    /**
     * icsvg_public_edit_fullscreen_bold
     **/
    public static final int icsvg_public_edit_fullscreen_bold = 2131232244;

    /**
     * icsvg_public_edit_fullscreen_filled
     **/
    public static final int icsvg_public_edit_fullscreen_filled = 2131232245;

    /**
     * icsvg_public_edit_fullscreen_regular
     **/
    public static final int icsvg_public_edit_fullscreen_regular = 2131232246;

    /**
     * icsvg_public_fast
     **/
    public static final int icsvg_public_fast = 2131232280;

    /**
     * icsvg_public_fast_bold
     **/
    public static final int icsvg_public_fast_bold = 2131232281;

    /**
     * icsvg_public_fast_filled
     **/
    public static final int icsvg_public_fast_filled = 2131232282;

    /**
     * icsvg_public_fast_regular
     **/
    public static final int icsvg_public_fast_regular = 2131232283;

    /**
     * icsvg_public_fullscreen
     **/
    public static final int icsvg_public_fullscreen = 2131232325;

    /**
     * icsvg_public_fullscreen_bold
     **/
    public static final int icsvg_public_fullscreen_bold = 2131232326;

    /**
     * icsvg_public_fullscreen_filled
     **/
    public static final int icsvg_public_fullscreen_filled = 2131232327;

    /**
     * icsvg_public_fullscreen_regular
     **/
    public static final int icsvg_public_fullscreen_regular = 2131232328;

    /**
     * icsvg_public_fullscreen_right
     **/
    public static final int icsvg_public_fullscreen_right = 2131232329;

    /**
     * icsvg_public_fullscreen_right_bold
     **/
    public static final int icsvg_public_fullscreen_right_bold = 2131232330;

    /**
     * icsvg_public_fullscreen_right_filled
     **/
    public static final int icsvg_public_fullscreen_right_filled = 2131232331;

    /**
     * icsvg_public_fullscreen_right_regular
     **/
    public static final int icsvg_public_fullscreen_right_regular = 2131232332;

    /**
     * icsvg_public_healthy_use_filled
     **/
    public static final int icsvg_public_healthy_use_filled = 2131232353;

    /**
     * icsvg_public_healthy_users_filled
     **/
    public static final int icsvg_public_healthy_users_filled = 2131232354;

    /**
     * icsvg_public_help
     **/
    public static final int icsvg_public_help = 2131232355;

    /**
     * icsvg_public_help_bold
     **/
    public static final int icsvg_public_help_bold = 2131232356;

    /**
     * icsvg_public_help_doublelayer_filled
     **/
    public static final int icsvg_public_help_doublelayer_filled = 2131232357;

    /**
     * icsvg_public_help_filled
     **/
    public static final int icsvg_public_help_filled = 2131232358;

    /**
     * icsvg_public_help_regular
     **/
    public static final int icsvg_public_help_regular = 2131232359;

    /**
     * icsvg_public_highlight
     **/
    public static final int icsvg_public_highlight = 2131232360;

    /**
     * icsvg_public_highlight_bold
     **/
    public static final int icsvg_public_highlight_bold = 2131232361;

    /**
     * icsvg_public_highlight_filled
     **/
    public static final int icsvg_public_highlight_filled = 2131232362;

    /**
     * icsvg_public_highlight_regular
     **/
    public static final int icsvg_public_highlight_regular = 2131232363;

    /**
     * icsvg_public_history
     **/
    public static final int icsvg_public_history = 2131232364;

    /**
     * icsvg_public_history_bold
     **/
    public static final int icsvg_public_history_bold = 2131232365;

    /**
     * icsvg_public_history_filled
     **/
    public static final int icsvg_public_history_filled = 2131232366;

    /**
     * icsvg_public_history_regular
     **/
    public static final int icsvg_public_history_regular = 2131232367;

    /**
     * icsvg_public_hneditor_remove_demibold
     **/
    public static final int icsvg_public_hneditor_remove_demibold = 2131232372;

    /**
     * icsvg_public_home
     **/
    public static final int icsvg_public_home = 2131232373;

    /**
     * icsvg_public_home_bold
     **/
    public static final int icsvg_public_home_bold = 2131232374;

    /**
     * icsvg_public_home_filled
     **/
    public static final int icsvg_public_home_filled = 2131232375;

    /**
     * icsvg_public_home_regular
     **/
    public static final int icsvg_public_home_regular = 2131232376;

    /**
     * icsvg_public_interface_av_filled
     **/
    public static final int icsvg_public_interface_av_filled = 2131232392;

    /**
     * icsvg_public_list_cycle
     **/
    public static final int icsvg_public_list_cycle = 2131232399;

    /**
     * icsvg_public_list_cycle_bold
     **/
    public static final int icsvg_public_list_cycle_bold = 2131232400;

    /**
     * icsvg_public_list_cycle_filled
     **/
    public static final int icsvg_public_list_cycle_filled = 2131232401;

    /**
     * icsvg_public_list_cycle_regular
     **/
    public static final int icsvg_public_list_cycle_regular = 2131232402;

    /**
     * icsvg_public_mobile_data
     **/
    public static final int icsvg_public_mobile_data = 2131232437;

    /**
     * icsvg_public_mobile_data_bold
     **/
    public static final int icsvg_public_mobile_data_bold = 2131232438;

    /**
     * icsvg_public_mobile_data_filled
     **/
    public static final int icsvg_public_mobile_data_filled = 2131232439;

    /**
     * icsvg_public_mobile_data_regular
     **/
    public static final int icsvg_public_mobile_data_regular = 2131232440;

    /**
     * icsvg_public_more12
     **/
    public static final int icsvg_public_more12 = 2131232445;

    /**
     * icsvg_public_more12_bold
     **/
    public static final int icsvg_public_more12_bold = 2131232446;

    /**
     * icsvg_public_more12_filled
     **/
    public static final int icsvg_public_more12_filled = 2131232447;

    /**
     * icsvg_public_more12_regular
     **/
    public static final int icsvg_public_more12_regular = 2131232448;

    /**
     * icsvg_public_more24
     **/
    public static final int icsvg_public_more24 = 2131232449;

    /**
     * icsvg_public_more24_bold
     **/
    public static final int icsvg_public_more24_bold = 2131232450;

    /**
     * icsvg_public_more24_filled
     **/
    public static final int icsvg_public_more24_filled = 2131232451;

    /**
     * icsvg_public_more24_regular
     **/
    public static final int icsvg_public_more24_regular = 2131232452;

    /**
     * icsvg_public_more_width
     **/
    public static final int icsvg_public_more_width = 2131232453;

    /**
     * icsvg_public_more_width_bold
     **/
    public static final int icsvg_public_more_width_bold = 2131232454;

    /**
     * icsvg_public_more_width_filled
     **/
    public static final int icsvg_public_more_width_filled = 2131232455;

    /**
     * icsvg_public_more_width_regular
     **/
    public static final int icsvg_public_more_width_regular = 2131232456;

    /**
     * icsvg_public_myopia_protect
     **/
    public static final int icsvg_public_myopia_protect = 2131232493;

    /**
     * icsvg_public_myopia_protect_bold
     **/
    public static final int icsvg_public_myopia_protect_bold = 2131232494;

    /**
     * icsvg_public_myopia_protect_filled
     **/
    public static final int icsvg_public_myopia_protect_filled = 2131232495;

    /**
     * icsvg_public_myopia_protect_regular
     **/
    public static final int icsvg_public_myopia_protect_regular = 2131232496;

    /**
     * icsvg_public_natural_color
     **/
    public static final int icsvg_public_natural_color = 2131232497;

    /**
     * icsvg_public_natural_color_bold
     **/
    public static final int icsvg_public_natural_color_bold = 2131232498;

    /**
     * icsvg_public_natural_color_filled
     **/
    public static final int icsvg_public_natural_color_filled = 2131232499;

    /**
     * icsvg_public_natural_color_regular
     **/
    public static final int icsvg_public_natural_color_regular = 2131232500;

    /**
     * icsvg_public_next
     **/
    public static final int icsvg_public_next = 2131232509;

    /**
     * icsvg_public_next12
     **/
    public static final int icsvg_public_next12 = 2131232510;

    /**
     * icsvg_public_next12_bold
     **/
    public static final int icsvg_public_next12_bold = 2131232511;

    /**
     * icsvg_public_next12_regular
     **/
    public static final int icsvg_public_next12_regular = 2131232512;

    /**
     * icsvg_public_next_bold
     **/
    public static final int icsvg_public_next_bold = 2131232513;

    /**
     * icsvg_public_next_filled
     **/
    public static final int icsvg_public_next_filled = 2131232514;

    /**
     * icsvg_public_next_filled12
     **/
    public static final int icsvg_public_next_filled12 = 2131232515;

    /**
     * icsvg_public_next_regular
     **/
    public static final int icsvg_public_next_regular = 2131232516;

    /**
     * icsvg_public_object_temp
     **/
    public static final int icsvg_public_object_temp = 2131232528;

    /**
     * icsvg_public_object_temp_bold
     **/
    public static final int icsvg_public_object_temp_bold = 2131232529;

    /**
     * icsvg_public_object_temp_filled
     **/
    public static final int icsvg_public_object_temp_filled = 2131232530;

    /**
     * icsvg_public_object_temp_regular
     **/
    public static final int icsvg_public_object_temp_regular = 2131232531;

    /**
     * icsvg_public_office
     **/
    public static final int icsvg_public_office = 2131232532;

    /**
     * icsvg_public_office_bold
     **/
    public static final int icsvg_public_office_bold = 2131232533;

    /**
     * icsvg_public_office_filled
     **/
    public static final int icsvg_public_office_filled = 2131232534;

    /**
     * icsvg_public_office_regular
     **/
    public static final int icsvg_public_office_regular = 2131232535;

    /**
     * icsvg_public_official_service
     **/
    public static final int icsvg_public_official_service = 2131232536;

    /**
     * icsvg_public_official_service_bold
     **/
    public static final int icsvg_public_official_service_bold = 2131232537;

    /**
     * icsvg_public_official_service_filled
     **/
    public static final int icsvg_public_official_service_filled = 2131232538;

    /**
     * icsvg_public_official_service_regular
     **/
    public static final int icsvg_public_official_service_regular = 2131232539;

    /**
     * icsvg_public_phone_system
     **/
    public static final int icsvg_public_phone_system = 2131232564;

    /**
     * icsvg_public_phone_system_bold
     **/
    public static final int icsvg_public_phone_system_bold = 2131232565;

    /**
     * icsvg_public_phone_system_filled
     **/
    public static final int icsvg_public_phone_system_filled = 2131232566;

    /**
     * icsvg_public_phone_system_regular
     **/
    public static final int icsvg_public_phone_system_regular = 2131232567;

    /**
     * icsvg_public_pin
     **/
    public static final int icsvg_public_pin = 2131232580;

    /**
     * icsvg_public_pin_bold
     **/
    public static final int icsvg_public_pin_bold = 2131232581;

    /**
     * icsvg_public_pin_filled
     **/
    public static final int icsvg_public_pin_filled = 2131232582;

    /**
     * icsvg_public_pin_regular
     **/
    public static final int icsvg_public_pin_regular = 2131232583;

    /**
     * icsvg_public_previous
     **/
    public static final int icsvg_public_previous = 2131232592;

    /**
     * icsvg_public_previous12
     **/
    public static final int icsvg_public_previous12 = 2131232593;

    /**
     * icsvg_public_previous12_bold
     **/
    public static final int icsvg_public_previous12_bold = 2131232594;

    /**
     * icsvg_public_previous12_regular
     **/
    public static final int icsvg_public_previous12_regular = 2131232595;

    /**
     * icsvg_public_previous_bold
     **/
    public static final int icsvg_public_previous_bold = 2131232596;

    /**
     * icsvg_public_previous_filled
     **/
    public static final int icsvg_public_previous_filled = 2131232597;

    /**
     * icsvg_public_previous_filled12
     **/
    public static final int icsvg_public_previous_filled12 = 2131232598;

    /**
     * icsvg_public_previous_regular
     **/
    public static final int icsvg_public_previous_regular = 2131232599;

    /**
     * icsvg_public_refresh
     **/
    public static final int icsvg_public_refresh = 2131232620;

    /**
     * icsvg_public_refresh_bold
     **/
    public static final int icsvg_public_refresh_bold = 2131232621;

    /**
     * icsvg_public_refresh_filled
     **/
    public static final int icsvg_public_refresh_filled = 2131232622;

    /**
     * icsvg_public_refresh_regular
     **/
    public static final int icsvg_public_refresh_regular = 2131232623;

    /**
     * icsvg_public_remove
     **/
    public static final int icsvg_public_remove = 2131232624;

    /**
     * icsvg_public_remove_bold
     **/
    public static final int icsvg_public_remove_bold = 2131232625;

    /**
     * icsvg_public_remove_doublelayer_filled
     **/
    public static final int icsvg_public_remove_doublelayer_filled = 2131232626;

    /**
     * icsvg_public_remove_filled
     **/
    public static final int icsvg_public_remove_filled = 2131232627;

    /**
     * icsvg_public_remove_regular
     **/
    public static final int icsvg_public_remove_regular = 2131232628;

    /**
     * icsvg_public_reset
     **/
    public static final int icsvg_public_reset = 2131232633;

    /**
     * icsvg_public_reset_bold
     **/
    public static final int icsvg_public_reset_bold = 2131232634;

    /**
     * icsvg_public_reset_filled
     **/
    public static final int icsvg_public_reset_filled = 2131232635;

    /**
     * icsvg_public_reset_regular
     **/
    public static final int icsvg_public_reset_regular = 2131232636;

    /**
     * icsvg_public_restriction
     **/
    public static final int icsvg_public_restriction = 2131232637;

    /**
     * icsvg_public_restriction_bold
     **/
    public static final int icsvg_public_restriction_bold = 2131232638;

    /**
     * icsvg_public_restriction_filled
     **/
    public static final int icsvg_public_restriction_filled = 2131232639;

    /**
     * icsvg_public_restriction_regular
     **/
    public static final int icsvg_public_restriction_regular = 2131232640;

    /**
     * icsvg_public_rotate
     **/
    public static final int icsvg_public_rotate = 2131232649;

    /**
     * icsvg_public_rotate_bold
     **/
    public static final int icsvg_public_rotate_bold = 2131232650;

    /**
     * icsvg_public_rotate_filled
     **/
    public static final int icsvg_public_rotate_filled = 2131232651;

    /**
     * icsvg_public_rotate_regular
     **/
    public static final int icsvg_public_rotate_regular = 2131232652;

    /**
     * icsvg_public_sent
     **/
    public static final int icsvg_public_sent = 2131232687;

    /**
     * icsvg_public_sent_bold
     **/
    public static final int icsvg_public_sent_bold = 2131232688;

    /**
     * icsvg_public_sent_filled
     **/
    public static final int icsvg_public_sent_filled = 2131232689;

    /**
     * icsvg_public_sent_regular
     **/
    public static final int icsvg_public_sent_regular = 2131232690;

    /**
     * icsvg_public_settings
     **/
    public static final int icsvg_public_settings = 2131232699;

    /**
     * icsvg_public_settings_bold
     **/
    public static final int icsvg_public_settings_bold = 2131232700;

    /**
     * icsvg_public_settings_filled
     **/
    public static final int icsvg_public_settings_filled = 2131232701;

    /**
     * icsvg_public_settings_regular
     **/
    public static final int icsvg_public_settings_regular = 2131232702;

    /**
     * icsvg_public_share
     **/
    public static final int icsvg_public_share = 2131232703;

    /**
     * icsvg_public_share_bold
     **/
    public static final int icsvg_public_share_bold = 2131232704;

    /**
     * icsvg_public_share_filled
     **/
    public static final int icsvg_public_share_filled = 2131232705;

    /**
     * icsvg_public_share_regular
     **/
    public static final int icsvg_public_share_regular = 2131232706;

    /**
     * icsvg_public_shortcut_morecard
     **/
    public static final int icsvg_public_shortcut_morecard = 2131232707;

    /**
     * icsvg_public_shortcut_morecard_bold
     **/
    public static final int icsvg_public_shortcut_morecard_bold = 2131232708;

    /**
     * icsvg_public_shortcut_morecard_filled
     **/
    public static final int icsvg_public_shortcut_morecard_filled = 2131232709;

    /**
     * icsvg_public_shortcut_morecard_regular
     **/
    public static final int icsvg_public_shortcut_morecard_regular = 2131232710;

    /**
     * icsvg_public_shut
     **/
    public static final int icsvg_public_shut = 2131232716;

    /**
     * icsvg_public_shut_bold
     **/
    public static final int icsvg_public_shut_bold = 2131232717;

    /**
     * icsvg_public_shut_filled
     **/
    public static final int icsvg_public_shut_filled = 2131232718;

    /**
     * icsvg_public_shut_regular
     **/
    public static final int icsvg_public_shut_regular = 2131232719;

    /**
     * icsvg_public_single_cycle
     **/
    public static final int icsvg_public_single_cycle = 2131232729;

    /**
     * icsvg_public_single_cycle_bold
     **/
    public static final int icsvg_public_single_cycle_bold = 2131232730;

    /**
     * icsvg_public_single_cycle_filled
     **/
    public static final int icsvg_public_single_cycle_filled = 2131232731;

    /**
     * icsvg_public_single_cycle_regular
     **/
    public static final int icsvg_public_single_cycle_regular = 2131232732;

    /**
     * icsvg_public_sqcode
     **/
    public static final int icsvg_public_sqcode = 2131232745;

    /**
     * icsvg_public_sqcode_bold
     **/
    public static final int icsvg_public_sqcode_bold = 2131232746;

    /**
     * icsvg_public_sqcode_filled
     **/
    public static final int icsvg_public_sqcode_filled = 2131232747;

    /**
     * icsvg_public_sqcode_regular
     **/
    public static final int icsvg_public_sqcode_regular = 2131232748;

    /**
     * icsvg_public_superterminal_filled
     **/
    public static final int icsvg_public_superterminal_filled = 2131232763;

    /**
     * icsvg_public_system_forward
     **/
    public static final int icsvg_public_system_forward = 2131232772;

    /**
     * icsvg_public_system_forward_bold
     **/
    public static final int icsvg_public_system_forward_bold = 2131232773;

    /**
     * icsvg_public_system_forward_filled
     **/
    public static final int icsvg_public_system_forward_filled = 2131232774;

    /**
     * icsvg_public_system_forward_regular
     **/
    public static final int icsvg_public_system_forward_regular = 2131232775;

    /**
     * icsvg_public_themes
     **/
    public static final int icsvg_public_themes = 2131232784;

    /**
     * icsvg_public_themes_bold
     **/
    public static final int icsvg_public_themes_bold = 2131232785;

    /**
     * icsvg_public_themes_filled
     **/
    public static final int icsvg_public_themes_filled = 2131232786;

    /**
     * icsvg_public_themes_regular
     **/
    public static final int icsvg_public_themes_regular = 2131232787;

    /**
     * icsvg_public_timercircle_filled
     **/
    public static final int icsvg_public_timercircle_filled = 2131232796;

    /**
     * icsvg_public_tips
     **/
    public static final int icsvg_public_tips = 2131232797;

    /**
     * icsvg_public_tips_bold
     **/
    public static final int icsvg_public_tips_bold = 2131232798;

    /**
     * icsvg_public_tips_doublelayer_filled
     **/
    public static final int icsvg_public_tips_doublelayer_filled = 2131232799;

    /**
     * icsvg_public_tips_filled
     **/
    public static final int icsvg_public_tips_filled = 2131232800;

    /**
     * icsvg_public_tips_regular
     **/
    public static final int icsvg_public_tips_regular = 2131232801;

    /**
     * icsvg_public_todo
     **/
    public static final int icsvg_public_todo = 2131232802;

    /**
     * icsvg_public_todo_bold
     **/
    public static final int icsvg_public_todo_bold = 2131232803;

    /**
     * icsvg_public_todo_doublelayer_filled
     **/
    public static final int icsvg_public_todo_doublelayer_filled = 2131232804;

    /**
     * icsvg_public_todo_filled
     **/
    public static final int icsvg_public_todo_filled = 2131232805;

    /**
     * icsvg_public_todo_regular
     **/
    public static final int icsvg_public_todo_regular = 2131232806;

    /**
     * icsvg_public_top
     **/
    public static final int icsvg_public_top = 2131232876;

    /**
     * icsvg_public_top_bold
     **/
    public static final int icsvg_public_top_bold = 2131232877;

    /**
     * icsvg_public_top_filled
     **/
    public static final int icsvg_public_top_filled = 2131232878;

    /**
     * icsvg_public_top_regular
     **/
    public static final int icsvg_public_top_regular = 2131232879;

    /**
     * icsvg_public_untop
     **/
    public static final int icsvg_public_untop = 2131232889;

    /**
     * icsvg_public_untop_bold
     **/
    public static final int icsvg_public_untop_bold = 2131232890;

    /**
     * icsvg_public_untop_filled
     **/
    public static final int icsvg_public_untop_filled = 2131232891;

    /**
     * icsvg_public_untop_regular
     **/
    public static final int icsvg_public_untop_regular = 2131232892;

    /**
     * icsvg_public_wlan_password
     **/
    public static final int icsvg_public_wlan_password = 2131232974;

    /**
     * icsvg_public_wlan_password_bold
     **/
    public static final int icsvg_public_wlan_password_bold = 2131232975;

    /**
     * icsvg_public_wlan_password_filled
     **/
    public static final int icsvg_public_wlan_password_filled = 2131232976;

    /**
     * icsvg_public_wlan_password_regular
     **/
    public static final int icsvg_public_wlan_password_regular = 2131232977;

    /**
     * magic_horizontal_bolded_divider
     **/
    public static final int magic_horizontal_bolded_divider = 2131233168;

    /**
     * magic_horizontal_bolded_divider_dark
     **/
    public static final int magic_horizontal_bolded_divider_dark = 2131233169;

    /**
     * magic_horizontal_bolded_divider_no_padding
     **/
    public static final int magic_horizontal_bolded_divider_no_padding = 2131233170;

    /**
     * magic_horizontal_bolded_divider_no_padding_dark
     **/
    public static final int magic_horizontal_bolded_divider_no_padding_dark = 2131233171;

    /**
     * magic_horizontal_divider
     **/
    public static final int magic_horizontal_divider = 2131233172;

    /**
     * magic_horizontal_divider_dark
     **/
    public static final int magic_horizontal_divider_dark = 2131233173;

    /**
     * magic_horizontal_divider_nopadding
     **/
    public static final int magic_horizontal_divider_nopadding = 2131233174;

    /**
     * magic_horizontal_divider_nopadding_dark
     **/
    public static final int magic_horizontal_divider_nopadding_dark = 2131233175;

    /**
     * notification_action_background
     **/
    public static final int notification_action_background = 2131233259;

    /**
     * notification_bg
     **/
    public static final int notification_bg = 2131233260;

    /**
     * notification_bg_low
     **/
    public static final int notification_bg_low = 2131233261;

    /**
     * notification_bg_low_normal
     **/
    public static final int notification_bg_low_normal = 2131233262;

    /**
     * notification_bg_low_pressed
     **/
    public static final int notification_bg_low_pressed = 2131233263;

    /**
     * notification_bg_normal
     **/
    public static final int notification_bg_normal = 2131233264;

    /**
     * notification_bg_normal_pressed
     **/
    public static final int notification_bg_normal_pressed = 2131233265;

    /**
     * notification_icon_background
     **/
    public static final int notification_icon_background = 2131233266;

    /**
     * notification_template_icon_bg
     **/
    public static final int notification_template_icon_bg = 2131233267;

    /**
     * notification_template_icon_low_bg
     **/
    public static final int notification_template_icon_low_bg = 2131233268;

    /**
     * notification_tile_bg
     **/
    public static final int notification_tile_bg = 2131233269;

    /**
     * notify_panel_notification_icon_bg
     **/
    public static final int notify_panel_notification_icon_bg = 2131233270;

    /**
     * tooltip_frame_dark
     **/
    public static final int tooltip_frame_dark = 2131233427;

    /**
     * tooltip_frame_light
     **/
    public static final int tooltip_frame_light = 2131233428;

    static {
        // Seven fields above are declared final with no initializer. Java therefore requires each
        // one to be assigned exactly once in this block before class initialization ends. Leaving
        // one out, or assigning one twice, is a compile error. A value set in a static block is
        // not a constant expression. Code in other classes reads these seven at run time rather
        // than having the literal copied into its own bytecode, and none of them can be used as a
        // case label in a switch. The fields initialized on their declaration lines are constant
        // expressions and behave the opposite way on both counts. Turning one of these seven into
        // a declaration initializer, or the reverse, therefore changes how dependent classes must
        // be recompiled. The seven values run from 2131231258 through 2131231264, each one above
        // the last. The first comes directly after hwbottomsheet_background at 2131231257. None of
        // them equals any other value in this class.
        hwbottomsheet_dowm_middle_anim = 2131231258;
        // These assignments follow the alphabetical order of the names, not the order the fields
        // are declared above. Each line writes a literal and reads no other field, so moving lines
        // within this block leaves every value unchanged. hwbottomsheet_dowm_middle_anim sorts
        // first and takes the lowest value. This field takes the next one, 2131231259.
        hwbottomsheet_indicate_down = 2131231259;
        // The three indicate fields sit on consecutive values: down 2131231259, middle 2131231260,
        // up 2131231261. Nothing here depends on that spacing, since each field is read on its
        // own.
        hwbottomsheet_indicate_middle = 2131231260;
        hwbottomsheet_indicate_up = 2131231261;
        // The four animation fields are not contiguous. hwbottomsheet_dowm_middle_anim is at
        // 2131231258, while this one and the two after it are at 2131231262 through 2131231264.
        // The three indicate values lie between them, matching name order. Code that walks a
        // numeric range from one animation value to another would cross the indicate entries.
        hwbottomsheet_middle_down_anim = 2131231262;
        hwbottomsheet_middle_up_anim = 2131231263;
        // This is the last and highest of the seven, 2131231264. The next value declared in this
        // class, hwcardview_header_action_info, is 2131231356, so the gap after this entry is not
        // filled by any field shown here.
        hwbottomsheet_up_middle_anim = 2131231264;
    }

    /**
     * The class is final and its only constructor is private and empty. No code outside this class
     * can create an instance, and no subclass can be declared. Every member is a static int, so an
     * instance would hold no state and all access goes through the class name.
     */
    private drawable() {
    }
    }
}
