package com.hihonor.auto;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * Holds one int constant per drawable resource and no instance state. Each value is an Android
 * resource id that the app passes to resource lookups, so it must match the resource table
 * packaged with the app. Every field is a static final int set to a literal, which makes it a
 * compile-time constant that javac copies into each class that reads it. A changed value only
 * reaches callers once they are recompiled; until then they keep using the old id.
 */
    public static final class drawable extends rbase.R.drawable {
  /**
   * An Android resource id is split into package, type and entry. The top byte is the package
   * (0x7f for the app's own resources), the next byte is the resource type, and the low 16 bits
   * are the entry index. For 0x7f080088 that gives package 0x7f, type 0x08 and entry 0x0088 = 136.
   * Every constant in this class shares the 0x7f08 prefix, so only the entry index differs between
   * them.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080088;

  public static final int abc_action_bar_item_background_material = 0x7f080089;

  public static final int abc_btn_borderless_material = 0x7f08008a;

  public static final int abc_btn_check_material = 0x7f08008b;

  public static final int abc_btn_check_material_anim = 0x7f08008c;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08008d;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08008e;

  public static final int abc_btn_colored_material = 0x7f08008f;

  public static final int abc_btn_default_mtrl_shape = 0x7f080090;

  public static final int abc_btn_radio_material = 0x7f080091;

  public static final int abc_btn_radio_material_anim = 0x7f080092;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080093;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080094;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080095;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080096;

  public static final int abc_cab_background_internal_bg = 0x7f080097;

  public static final int abc_cab_background_top_material = 0x7f080098;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080099;

  public static final int abc_control_background_material = 0x7f08009a;

  public static final int abc_dialog_material_background = 0x7f08009b;

  public static final int abc_edit_text_material = 0x7f08009c;

  public static final int abc_ic_ab_back_material = 0x7f08009d;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08009e;

  public static final int abc_ic_clear_material = 0x7f08009f;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f0800a0;

  public static final int abc_ic_go_search_api_material = 0x7f0800a1;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f0800a2;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f0800a3;

  public static final int abc_ic_menu_overflow_material = 0x7f0800a4;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f0800a5;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f0800a6;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f0800a7;

  public static final int abc_ic_search_api_material = 0x7f0800a8;

  public static final int abc_ic_voice_search_api_material = 0x7f0800a9;

  public static final int abc_item_background_holo_dark = 0x7f0800aa;

  public static final int abc_item_background_holo_light = 0x7f0800ab;

  public static final int abc_list_divider_material = 0x7f0800ac;

  public static final int abc_list_divider_mtrl_alpha = 0x7f0800ad;

  public static final int abc_list_focused_holo = 0x7f0800ae;

  public static final int abc_list_longpressed_holo = 0x7f0800af;

  public static final int abc_list_pressed_holo_dark = 0x7f0800b0;

  public static final int abc_list_pressed_holo_light = 0x7f0800b1;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800b2;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f0800b3;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f0800b4;

  public static final int abc_list_selector_disabled_holo_light = 0x7f0800b5;

  public static final int abc_list_selector_holo_dark = 0x7f0800b6;

  public static final int abc_list_selector_holo_light = 0x7f0800b7;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800b8;

  public static final int abc_popup_background_mtrl_mult = 0x7f0800b9;

  public static final int abc_ratingbar_indicator_material = 0x7f0800ba;

  public static final int abc_ratingbar_material = 0x7f0800bb;

  public static final int abc_ratingbar_small_material = 0x7f0800bc;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0800bd;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800be;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800bf;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800c0;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800c1;

  public static final int abc_seekbar_thumb_material = 0x7f0800c2;

  public static final int abc_seekbar_tick_mark_material = 0x7f0800c3;

  public static final int abc_seekbar_track_material = 0x7f0800c4;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f0800c5;

  public static final int abc_spinner_textfield_background_material = 0x7f0800c6;

  public static final int abc_star_black_48dp = 0x7f0800c7;

  public static final int abc_star_half_black_48dp = 0x7f0800c8;

  public static final int abc_switch_thumb_material = 0x7f0800c9;

  public static final int abc_switch_track_mtrl_alpha = 0x7f0800ca;

  public static final int abc_tab_indicator_material = 0x7f0800cb;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800cc;

  public static final int abc_text_cursor_material = 0x7f0800cd;

  public static final int abc_text_select_handle_left_mtrl = 0x7f0800ce;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f0800cf;

  public static final int abc_text_select_handle_right_mtrl = 0x7f0800d0;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800d1;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f0800d2;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800d3;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800d4;

  public static final int abc_textfield_search_material = 0x7f0800d5;

  public static final int abc_vector_test = 0x7f0800d6;

  /**
   * The ids rise by exactly one per constant, in the same order as the names. Here 0x7f0800d6 is
   * followed by 0x7f0800d7. There is no unused id between neighbours, so a constant added by hand
   * between two names could not take a new value without renumbering every constant after it.
   */
  public static final int add = 0x7f0800d7;

  public static final int add_more_apps = 0x7f0800d8;

  public static final int add_more_apps_dark = 0x7f0800d9;

  public static final int address_button_bg_dark = 0x7f0800da;

  public static final int address_button_bg_light = 0x7f0800db;

  public static final int address_button_start_navi_bg_dark = 0x7f0800dc;

  public static final int address_button_start_navi_bg_light = 0x7f0800dd;

  public static final int address_dialog_bg_dark = 0x7f0800de;

  public static final int address_dialog_bg_light = 0x7f0800df;

  public static final int anim_listening_car_voice_voiceball = 0x7f0800e0;

  public static final int anim_loading_car_voice_voiceball = 0x7f0800e1;

  public static final int anim_silent_car_voice_voiceball = 0x7f0800e2;

  public static final int app_list_item_background_dark = 0x7f0800e3;

  public static final int app_list_last_item_background_dark = 0x7f0800e4;

  public static final int auto_and_music_logo_long = 0x7f0800e5;

  public static final int auto_and_music_logo_short = 0x7f0800e6;

  public static final int auto_and_navi_logo_long_dark = 0x7f0800e7;

  public static final int auto_and_navi_logo_long_light = 0x7f0800e8;

  public static final int auto_and_navi_logo_short = 0x7f0800e9;

  public static final int auto_app_icon = 0x7f0800ea;

  public static final int avd_hide_password = 0x7f0800eb;

  public static final int avd_show_password = 0x7f0800ec;

  public static final int beta = 0x7f0800ed;

  public static final int beta_cn = 0x7f0800ee;

  public static final int blur_toolbar_back = 0x7f0800ef;

  public static final int bottom_edit_item_selector = 0x7f0800f0;

  public static final int btn_checkbox_checked_mtrl = 0x7f0800f1;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800f2;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800f3;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800f4;

  public static final int btn_radio_off_mtrl = 0x7f0800f5;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800f6;

  public static final int btn_radio_on_mtrl = 0x7f0800f7;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800f8;

  public static final int business_card_background_color_2_dark = 0x7f0800f9;

  public static final int business_card_background_color_2_light = 0x7f0800fa;

  public static final int business_card_background_color_7_light = 0x7f0800fb;

  public static final int button_normal_bg = 0x7f0800fc;

  public static final int button_selector = 0x7f0800fd;

  public static final int capsule_background = 0x7f0800fe;

  public static final int capsule_bg_only_press_layer = 0x7f0800ff;

  public static final int capsule_bg_with_press_layer = 0x7f080100;

  public static final int capsule_default_dark = 0x7f080101;

  public static final int capsule_default_light = 0x7f080102;

  public static final int capsule_hwbutton_default_magic = 0x7f080103;

  public static final int capsule_hwbutton_default_magic_disable_drawable = 0x7f080104;

  public static final int capsule_hwbutton_default_magic_drawable = 0x7f080105;

  public static final int capsule_hwbutton_default_magic_pressed_layer = 0x7f080106;

  public static final int capsule_icon_background = 0x7f080107;

  public static final int capsule_icon_button_fg = 0x7f080108;

  public static final int capsule_magicui_hovered = 0x7f080109;

  public static final int car_address_card_navigation_btn_focus_foreground = 0x7f08010a;

  public static final int car_bluetooth = 0x7f08010b;

  public static final int car_bottom_left_corner_first = 0x7f08010c;

  public static final int car_bottom_left_corner_second = 0x7f08010d;

  public static final int car_bottom_right_corner_first = 0x7f08010e;

  public static final int car_bottom_right_corner_second = 0x7f08010f;

  public static final int car_card_layout_single_background = 0x7f080110;

  public static final int car_common_card_foreground = 0x7f080111;

  public static final int car_common_circle_with_icon_foreground = 0x7f080112;

  public static final int car_cover_bg = 0x7f080113;

  public static final int car_drive_radius_shaped_background = 0x7f080114;

  public static final int car_float_navigation_window_bg = 0x7f080115;

  public static final int car_media_tag_background = 0x7f080116;

  public static final int car_recycler_list_item_bg = 0x7f080117;

  public static final int car_recycler_list_item_bg_with_padding = 0x7f080118;

  public static final int car_settings_list_item_bg = 0x7f080119;

  public static final int car_settings_list_item_bg_selected = 0x7f08011a;

  public static final int car_settings_list_item_bg_with_padding = 0x7f08011b;

  public static final int car_settings_pressed_bg = 0x7f08011c;

  public static final int car_settings_toolbar_bg = 0x7f08011d;

  public static final int car_top_left_corner_first = 0x7f08011e;

  public static final int car_top_left_corner_second = 0x7f08011f;

  public static final int car_top_right_corner_first = 0x7f080120;

  public static final int car_top_right_corner_second = 0x7f080121;

  public static final int card_layout_bottom_background = 0x7f080122;

  public static final int card_layout_bottom_background_dark = 0x7f080123;

  public static final int card_layout_bottom_background_translucent = 0x7f080124;

  public static final int card_layout_middle_background = 0x7f080125;

  public static final int card_layout_middle_background_dark = 0x7f080126;

  public static final int card_layout_middle_background_translucent = 0x7f080127;

  public static final int card_layout_single_background = 0x7f080128;

  public static final int card_layout_single_background_dark = 0x7f080129;

  public static final int card_layout_single_background_translucent = 0x7f08012a;

  public static final int card_layout_top_background = 0x7f08012b;

  public static final int card_layout_top_background_dark = 0x7f08012c;

  public static final int card_layout_top_background_translucent = 0x7f08012d;

  public static final int common_focus = 0x7f08012e;

  public static final int common_focus_oval = 0x7f08012f;

  public static final int commute_card_pressed_bg = 0x7f080130;

  public static final int conn_guide_tip = 0x7f080131;

  public static final int connect_car = 0x7f080132;

  public static final int contact_call_label = 0x7f080133;

  public static final int contact_default_head = 0x7f080134;

  public static final int corner_voice_recycleview_item = 0x7f080135;

  public static final int corner_voice_textview = 0x7f080136;

  public static final int custom_checkbox_button = 0x7f080137;

  public static final int custom_large_checkbox_button = 0x7f080138;

  public static final int default_app_icon = 0x7f080139;

  public static final int default_recommend_media_svg = 0x7f08013a;

  public static final int default_recommend_media_svg_dark = 0x7f08013b;

  public static final int delete_big_background = 0x7f08013c;

  public static final int delete_big_background_red = 0x7f08013d;

  public static final int delete_small_background = 0x7f08013e;

  public static final int delete_small_background_red = 0x7f08013f;

  public static final int design_fab_background = 0x7f080140;

  public static final int design_ic_visibility = 0x7f080141;

  public static final int design_ic_visibility_off = 0x7f080142;

  public static final int design_password_eye = 0x7f080143;

  public static final int design_snackbar_background = 0x7f080144;

  public static final int disconnection_switch = 0x7f080145;

  public static final int divider_bg = 0x7f080146;

  public static final int dock_app_bg_selector = 0x7f080147;

  public static final int dock_app_focus = 0x7f080148;

  public static final int dock_home = 0x7f080149;

  public static final int dock_home_app_focus = 0x7f08014a;

  public static final int dock_home_bg_selector = 0x7f08014b;

  public static final int dock_home_btn_bg = 0x7f08014c;

  public static final int dock_menu = 0x7f08014d;

  public static final int download = 0x7f08014e;

  public static final int drive_mode_expand_cover_icon = 0x7f08014f;

  public static final int drivemode_black_notification_btn_bg_4x1 = 0x7f080150;

  public static final int drivemode_black_notification_btn_selected_bg_4x1 = 0x7f080151;

  public static final int drivemode_card_btn_bg_4x1 = 0x7f080152;

  public static final int drivemode_card_btn_bg_island_selector_4x1 = 0x7f080153;

  public static final int drivemode_card_btn_bg_selected_4x1 = 0x7f080154;

  public static final int drivemode_card_btn_bg_selector_4x1 = 0x7f080155;

  public static final int example_button_bg = 0x7f080156;

  public static final int family_body_gradient_bottom_dark = 0x7f080157;

  public static final int family_body_gradient_bottom_default = 0x7f080158;

  public static final int family_body_gradient_top_dark = 0x7f080159;

  public static final int family_body_gradient_top_default = 0x7f08015a;

  public static final int fastscroll_familyname_normal = 0x7f08015b;

  public static final int fastscroll_label_phonebook_magic_icon = 0x7f08015c;

  public static final int fastscroll_label_phonebook_magic_null_icon = 0x7f08015d;

  public static final int float_btn_back_selector = 0x7f08015e;

  public static final int float_btn_pressed = 0x7f08015f;

  public static final int float_btn_selector = 0x7f080160;

  public static final int float_magic_btn_pressed = 0x7f080161;

  public static final int focus_app_view = 0x7f080162;

  public static final int focus_circle_view = 0x7f080163;

  public static final int focus_media_album_btn_circle_fill_bg = 0x7f080164;

  public static final int focus_media_control_btn_fill_bg = 0x7f080165;

  public static final int focus_rectangle_with_corner_bg = 0x7f080166;

  public static final int focus_rectangle_with_corners_10dp = 0x7f080167;

  public static final int focus_rectangle_with_corners_12dp = 0x7f080168;

  public static final int focus_rectangle_with_corners_14dp = 0x7f080169;

  public static final int focus_rectangle_with_corners_16dp = 0x7f08016a;

  public static final int focus_rectangle_with_corners_18dp = 0x7f08016b;

  public static final int focus_rectangle_with_corners_20dp = 0x7f08016c;

  public static final int focus_rectangle_with_no_corners = 0x7f08016d;

  public static final int focus_recycler_item_view = 0x7f08016e;

  public static final int go_company_oval_bg = 0x7f08016f;

  public static final int go_home_oval_bg = 0x7f080170;

  /**
   * The block of constants starting here repeats the same names with _dark, _light and
   * _translucent suffixes. Each suffix variant still has its own id. Code that picks a variant has
   * to pass that exact constant, because neighbouring variants differ only in the low entry bits
   * and an off-by-one id selects a different drawable without raising any error.
   */
  public static final int hnblurbasepattern_container_divider = 0x7f080171;

  public static final int hnblurbasepattern_container_divider_dark = 0x7f080172;

  public static final int hnbubble_imageview_default_corner = 0x7f080173;

  public static final int hnbubble_svg_cancel_dark = 0x7f080174;

  public static final int hnbubble_svg_cancel_light = 0x7f080175;

  public static final int hncard_button_default_magic = 0x7f080176;

  public static final int hncard_button_default_magic_dark = 0x7f080177;

  public static final int hncard_button_default_magic_disable_drawable = 0x7f080178;

  public static final int hncard_button_default_magic_disable_drawable_dark = 0x7f080179;

  public static final int hncard_button_default_magic_disable_drawable_translucent = 0x7f08017a;

  public static final int hncard_button_default_magic_drawable = 0x7f08017b;

  public static final int hncard_button_default_magic_drawable_dark = 0x7f08017c;

  public static final int hncard_button_default_magic_drawable_translucent = 0x7f08017d;

  public static final int hncard_button_default_magic_pressed_layer = 0x7f08017e;

  public static final int hncard_button_default_magic_pressed_layer_dark = 0x7f08017f;

  public static final int hncard_button_default_magic_pressed_layer_translucent = 0x7f080180;

  public static final int hncard_button_default_magic_translucent = 0x7f080181;

  public static final int hncard_button_default_small_magic = 0x7f080182;

  public static final int hncard_button_default_small_magic_dark = 0x7f080183;

  public static final int hncard_button_default_small_magic_disable_drawable = 0x7f080184;

  public static final int hncard_button_default_small_magic_disable_drawable_dark = 0x7f080185;

  public static final int hncard_button_default_small_magic_disable_drawable_translucent = 0x7f080186;

  public static final int hncard_button_default_small_magic_drawable = 0x7f080187;

  public static final int hncard_button_default_small_magic_drawable_dark = 0x7f080188;

  public static final int hncard_button_default_small_magic_drawable_translucent = 0x7f080189;

  public static final int hncard_button_default_small_magic_pressed_layer = 0x7f08018a;

  public static final int hncard_button_default_small_magic_pressed_layer_dark = 0x7f08018b;

  public static final int hncard_button_default_small_magic_pressed_layer_translucent = 0x7f08018c;

  public static final int hncard_button_default_small_magic_translucent = 0x7f08018d;

  public static final int hncard_button_emphasize_magic = 0x7f08018e;

  public static final int hncard_button_emphasize_magic_dark = 0x7f08018f;

  public static final int hncard_button_emphasize_magic_disable_drawable = 0x7f080190;

  public static final int hncard_button_emphasize_magic_disable_drawable_dark = 0x7f080191;

  public static final int hncard_button_emphasize_magic_disable_drawable_translucent = 0x7f080192;

  public static final int hncard_button_emphasize_magic_drawable = 0x7f080193;

  public static final int hncard_button_emphasize_magic_drawable_dark = 0x7f080194;

  public static final int hncard_button_emphasize_magic_drawable_translucent = 0x7f080195;

  public static final int hncard_button_emphasize_magic_pressed_layer = 0x7f080196;

  public static final int hncard_button_emphasize_magic_pressed_layer_dark = 0x7f080197;

  public static final int hncard_button_emphasize_magic_pressed_layer_translucent = 0x7f080198;

  public static final int hncard_button_emphasize_magic_translucent = 0x7f080199;

  public static final int hncard_button_emphasize_small_magic = 0x7f08019a;

  public static final int hncard_button_emphasize_small_magic_dark = 0x7f08019b;

  public static final int hncard_button_emphasize_small_magic_disable_drawable = 0x7f08019c;

  public static final int hncard_button_emphasize_small_magic_disable_drawable_dark = 0x7f08019d;

  public static final int hncard_button_emphasize_small_magic_disable_drawable_translucent = 0x7f08019e;

  public static final int hncard_button_emphasize_small_magic_drawable = 0x7f08019f;

  public static final int hncard_button_emphasize_small_magic_drawable_dark = 0x7f0801a0;

  public static final int hncard_button_emphasize_small_magic_drawable_translucent = 0x7f0801a1;

  public static final int hncard_button_emphasize_small_magic_pressed_layer = 0x7f0801a2;

  public static final int hncard_button_emphasize_small_magic_pressed_layer_dark = 0x7f0801a3;

  public static final int hncard_button_emphasize_small_magic_pressed_layer_translucent = 0x7f0801a4;

  public static final int hncard_button_emphasize_small_magic_translucent = 0x7f0801a5;

  public static final int hncard_button_selector_borderless_magic = 0x7f0801a6;

  public static final int hncard_button_selector_borderless_magic_dark = 0x7f0801a7;

  public static final int hncard_button_text_btn_default = 0x7f0801a8;

  public static final int hncard_button_text_btn_pressed = 0x7f0801a9;

  public static final int hncard_button_text_btn_pressed_dark = 0x7f0801aa;

  public static final int hncheckbox_car_circle_bg_light = 0x7f0801ab;

  public static final int hncheckbox_car_circle_off_light = 0x7f0801ac;

  public static final int hncheckbox_car_large_circle_bg_light = 0x7f0801ad;

  public static final int hncheckbox_car_large_circle_off_light = 0x7f0801ae;

  public static final int hncheckbox_car_large_tick_inner_light = 0x7f0801af;

  public static final int hncheckbox_car_tick_inner_light = 0x7f0801b0;

  public static final int hncheckbox_circle_bg_dark = 0x7f0801b1;

  public static final int hncheckbox_circle_bg_light = 0x7f0801b2;

  public static final int hncheckbox_circle_bg_translucent = 0x7f0801b3;

  public static final int hncheckbox_circle_dark = 0x7f0801b4;

  public static final int hncheckbox_circle_dark_small = 0x7f0801b5;

  public static final int hncheckbox_circle_light = 0x7f0801b6;

  public static final int hncheckbox_circle_light_small = 0x7f0801b7;

  public static final int hncheckbox_circle_off_dark = 0x7f0801b8;

  public static final int hncheckbox_circle_off_light = 0x7f0801b9;

  public static final int hncheckbox_circle_off_translucent = 0x7f0801ba;

  public static final int hncheckbox_circle_translucent = 0x7f0801bb;

  public static final int hncheckbox_circle_translucent_small = 0x7f0801bc;

  public static final int hncheckbox_circle_with_bg_translucent = 0x7f0801bd;

  public static final int hncheckbox_circle_with_bg_translucent_small = 0x7f0801be;

  public static final int hncheckbox_inner_circle_off_translucent = 0x7f0801bf;

  public static final int hncheckbox_tick_inner_dark = 0x7f0801c0;

  public static final int hncheckbox_tick_inner_light = 0x7f0801c1;

  public static final int hncheckbox_tick_inner_translucent = 0x7f0801c2;

  public static final int hnedittext_dark = 0x7f0801c3;

  public static final int hnedittext_default_bubble_magic_dark = 0x7f0801c4;

  public static final int hnradiobutton_animation_bg = 0x7f0801c5;

  public static final int hnradiobutton_immersive_animation_bg = 0x7f0801c6;

  public static final int hnradiobutton_tick_checked_bg = 0x7f0801c7;

  public static final int hnradiobutton_tick_checked_dark_bg = 0x7f0801c8;

  public static final int hnradiobutton_tick_checked_disable_bg = 0x7f0801c9;

  public static final int hnradiobutton_tick_checked_disable_dark_bg = 0x7f0801ca;

  public static final int hnradiobutton_tick_checked_disable_translucent_bg = 0x7f0801cb;

  public static final int hnradiobutton_tick_checked_translucent_bg = 0x7f0801cc;

  public static final int hnradiobutton_tick_off2on = 0x7f0801cd;

  /**
   * This is the highest entry in the class. 0x01ce = 462, and the first entry is 136, so the class
   * spans 462 − 136 + 1 = 327 consecutive ids, one for each constant declared above. A new
   * drawable would take entry 0x01cf only if its name sorted last; otherwise the ids of the
   * entries after it would move up.
   */
  public static final int hnradiobutton_tick_off2on_dark = 0x7f0801ce;
/**
 * Holds the integer IDs of the drawable resources. Each field is a compile-time constant, so Java
 * copies its literal value into every class that reads it. If a value here changes, every class
 * that uses it must be recompiled, or it will keep the old ID. The IDs follow Android's 0xPPTTEEEE
 * layout: package byte, type byte, then a 16-bit entry index. Every constant here has package 0x7f
 * and type 0x08; only the entry index differs. The fields are in ascending ASCII order of name,
 * and each value is exactly one more than the one before. Adding, removing or renaming an entry
 * without renumbering the ones after it would break that pairing.
 */
    /**
     * Worked example: 0x7f08043e splits into package 0x7f, type 0x08 and entry 0x043e, which is
     * 1086 in decimal. None of these values is 0, which Android treats as "no resource".
     */
    public static final int icsvg_hnnotification_drop_up_regular = 0x7f08043e;
    public static final int icsvg_hnnotification_ebook_filled = 0x7f08043f;
    public static final int icsvg_hnnotification_eyeconfort_filled = 0x7f080440;
    public static final int icsvg_hnnotification_fiveg_filled = 0x7f080441;
    public static final int icsvg_hnnotification_flashlight_filled = 0x7f080442;
    public static final int icsvg_hnnotification_flashlight_on_filled = 0x7f080443;
    public static final int icsvg_hnnotification_floatingdock_filled = 0x7f080444;
    public static final int icsvg_hnnotification_location_filled = 0x7f080445;
    public static final int icsvg_hnnotification_nfc_filled = 0x7f080446;
    public static final int icsvg_hnnotification_silent_filled = 0x7f080447;
    public static final int icsvg_hnnotification_wirelessprojection_filled = 0x7f080448;
    public static final int icsvg_hnstatusbar_airplanemode = 0x7f080449;
    public static final int icsvg_hnstatusbar_alarm = 0x7f08044a;
    public static final int icsvg_hnstatusbar_battery = 0x7f08044b;
    /**
     * The battery levels are sorted by name, not by number: 10, 100, 20, 30, 40, 5, 50, 60, 70,
     * 80, 90, 95. So ID order is not charge order. Code that steps through the IDs arithmetically,
     * or maps a percentage to an offset from this constant, would pick the wrong icon. Select the
     * level by naming the field.
     */
    public static final int icsvg_hnstatusbar_battery_10 = 0x7f08044c;
    public static final int icsvg_hnstatusbar_battery_100 = 0x7f08044d;
    public static final int icsvg_hnstatusbar_battery_20 = 0x7f08044e;
    public static final int icsvg_hnstatusbar_battery_30 = 0x7f08044f;
    public static final int icsvg_hnstatusbar_battery_40 = 0x7f080450;
    public static final int icsvg_hnstatusbar_battery_5 = 0x7f080451;
    public static final int icsvg_hnstatusbar_battery_50 = 0x7f080452;
    public static final int icsvg_hnstatusbar_battery_60 = 0x7f080453;
    public static final int icsvg_hnstatusbar_battery_70 = 0x7f080454;
    public static final int icsvg_hnstatusbar_battery_80 = 0x7f080455;
    public static final int icsvg_hnstatusbar_battery_90 = 0x7f080456;
    public static final int icsvg_hnstatusbar_battery_95 = 0x7f080457;
    /**
     * The charge, powersaving and supercharge variants come right after the numbered levels,
     * because letters sort after digits.
     */
    public static final int icsvg_hnstatusbar_battery_charge = 0x7f080458;
    public static final int icsvg_hnstatusbar_battery_charge_double = 0x7f080459;
    public static final int icsvg_hnstatusbar_battery_charge_double_figure = 0x7f08045a;
    public static final int icsvg_hnstatusbar_battery_charge_figure = 0x7f08045b;
    public static final int icsvg_hnstatusbar_battery_figure = 0x7f08045c;
    public static final int icsvg_hnstatusbar_battery_powersaving = 0x7f08045d;
    public static final int icsvg_hnstatusbar_battery_powersaving_figurein = 0x7f08045e;
    public static final int icsvg_hnstatusbar_battery_supercharge = 0x7f08045f;
    public static final int icsvg_hnstatusbar_battery_supercharge_figure = 0x7f080460;
    public static final int icsvg_hnstatusbar_bluetooth = 0x7f080461;
    public static final int icsvg_hnstatusbar_bluetooth_battery = 0x7f080462;
    /**
     * The same name ordering applies here: 10, 100, 20, 30, 40, 5, 50 and so on. Adjacent IDs are
     * not adjacent charge levels.
     */
    public static final int icsvg_hnstatusbar_bluetooth_battery10 = 0x7f080463;
    public static final int icsvg_hnstatusbar_bluetooth_battery100 = 0x7f080464;
    public static final int icsvg_hnstatusbar_bluetooth_battery20 = 0x7f080465;
    public static final int icsvg_hnstatusbar_bluetooth_battery30 = 0x7f080466;
    public static final int icsvg_hnstatusbar_bluetooth_battery40 = 0x7f080467;
    public static final int icsvg_hnstatusbar_bluetooth_battery5 = 0x7f080468;
    public static final int icsvg_hnstatusbar_bluetooth_battery50 = 0x7f080469;
    public static final int icsvg_hnstatusbar_bluetooth_battery60 = 0x7f08046a;
    public static final int icsvg_hnstatusbar_bluetooth_battery70 = 0x7f08046b;
    public static final int icsvg_hnstatusbar_bluetooth_battery80 = 0x7f08046c;
    public static final int icsvg_hnstatusbar_bluetooth_battery90 = 0x7f08046d;
    public static final int icsvg_hnstatusbar_bluetooth_conect = 0x7f08046e;
    /**
     * This set runs 100, 25, 50, 75 and then the 05 entry. That entry comes after 75 only because
     * its name differs earlier in the string, so it does not mark a low end of a numeric range.
     */
    public static final int icsvg_hnstatusbar_bvp_battery100 = 0x7f08046f;
    public static final int icsvg_hnstatusbar_bvp_battery25 = 0x7f080470;
    public static final int icsvg_hnstatusbar_bvp_battery50 = 0x7f080471;
    public static final int icsvg_hnstatusbar_bvp_battery75 = 0x7f080472;
    /**
     * The field name must be matched exactly as spelled. This matters for lookups by string
     * through Resources.getIdentifier, which take the resource name rather than this constant.
     */
    public static final int icsvg_hnstatusbar_bvp_bettery05 = 0x7f080473;
    public static final int icsvg_hnstatusbar_bvp_default = 0x7f080474;
    public static final int icsvg_hnstatusbar_bvp_registered = 0x7f080475;
    public static final int icsvg_hnstatusbar_cast = 0x7f080476;
    /**
     * The fast, slow and superquick wireless-charge frames are ordered by name. The 1 and 2
     * suffixes sit next to each other, but fast and slow are not interleaved.
     */
    public static final int icsvg_hnstatusbar_charge_wireless_fast1 = 0x7f080477;
    public static final int icsvg_hnstatusbar_charge_wireless_fast2 = 0x7f080478;
    public static final int icsvg_hnstatusbar_charge_wireless_slow1 = 0x7f080479;
    public static final int icsvg_hnstatusbar_charge_wireless_slow2 = 0x7f08047a;
    public static final int icsvg_hnstatusbar_charge_wireless_superquick = 0x7f08047b;
    public static final int icsvg_hnstatusbar_charge_wireless_superquick_figure = 0x7f08047c;
    public static final int icsvg_hnstatusbar_connection_headphone = 0x7f08047d;
    public static final int icsvg_hnstatusbar_connection_headphone_registered = 0x7f08047e;
    public static final int icsvg_hnstatusbar_datasaving = 0x7f08047f;
    public static final int icsvg_hnstatusbar_device_pencil = 0x7f080480;
    public static final int icsvg_hnstatusbar_eyecare = 0x7f080481;
    public static final int icsvg_hnstatusbar_gps = 0x7f080482;
    public static final int icsvg_hnstatusbar_hd = 0x7f080483;
    public static final int icsvg_hnstatusbar_hotspot = 0x7f080484;
    public static final int icsvg_hnstatusbar_hotspot_connect = 0x7f080485;
    public static final int icsvg_hnstatusbar_hotspot_connect_wifi = 0x7f080486;
    public static final int icsvg_hnstatusbar_hotspot_connect_wifi1 = 0x7f080487;
    public static final int icsvg_hnstatusbar_hotspot_connect_wifi2 = 0x7f080488;
    public static final int icsvg_hnstatusbar_hotspot_connect_wifi3 = 0x7f080489;
    public static final int icsvg_hnstatusbar_incall_double_hd = 0x7f08048a;
    public static final int icsvg_hnstatusbar_incall_double_volte = 0x7f08048b;
    public static final int icsvg_hnstatusbar_incall_double_vowifi = 0x7f08048c;
    public static final int icsvg_hnstatusbar_incall_double_wifi = 0x7f08048d;
    public static final int icsvg_hnstatusbar_incall_double_wlan = 0x7f08048e;
    public static final int icsvg_hnstatusbar_incall_wifi = 0x7f08048f;
    public static final int icsvg_hnstatusbar_incall_wlan = 0x7f080490;
    public static final int icsvg_hnstatusbar_keyboard = 0x7f080491;
    public static final int icsvg_hnstatusbar_mute = 0x7f080492;
    public static final int icsvg_hnstatusbar_nfc = 0x7f080493;
    public static final int icsvg_hnstatusbar_nodistub = 0x7f080494;
    public static final int icsvg_hnstatusbar_nosim = 0x7f080495;
    public static final int icsvg_hnstatusbar_pause = 0x7f080496;
    public static final int icsvg_hnstatusbar_performance = 0x7f080497;
    public static final int icsvg_hnstatusbar_reversedcharging = 0x7f080498;
    /**
     * The bare signal entry sorts before signal1 to signal4, and those sort before signal_2g
     * onward, because digits come before the underscore in ASCII. So 0x7f080499 through 0x7f08049d
     * form one contiguous run of bars, base plus levels 1 to 4.
     */
    public static final int icsvg_hnstatusbar_signal = 0x7f080499;
    public static final int icsvg_hnstatusbar_signal1 = 0x7f08049a;
    public static final int icsvg_hnstatusbar_signal2 = 0x7f08049b;
    public static final int icsvg_hnstatusbar_signal3 = 0x7f08049c;
    public static final int icsvg_hnstatusbar_signal4 = 0x7f08049d;
    public static final int icsvg_hnstatusbar_signal_2g = 0x7f08049e;
    public static final int icsvg_hnstatusbar_signal_3g = 0x7f08049f;
    public static final int icsvg_hnstatusbar_signal_3gplus = 0x7f0804a0;
    public static final int icsvg_hnstatusbar_signal_4g = 0x7f0804a1;
    public static final int icsvg_hnstatusbar_signal_4glte = 0x7f0804a2;
    public static final int icsvg_hnstatusbar_signal_4gplus = 0x7f0804a3;
    public static final int icsvg_hnstatusbar_signal_4point5g = 0x7f0804a4;
    public static final int icsvg_hnstatusbar_signal_5g = 0x7f0804a5;
    /**
     * A 5g entry with a suffix sorts before signal_5ga, because the underscore comes before the
     * letter a in ASCII.
     */
    public static final int icsvg_hnstatusbar_signal_5g_available_tigo = 0x7f0804a6;
    public static final int icsvg_hnstatusbar_signal_5g_tigo = 0x7f0804a7;
    public static final int icsvg_hnstatusbar_signal_5ga = 0x7f0804a8;
    public static final int icsvg_hnstatusbar_signal_dc = 0x7f0804a9;
    public static final int icsvg_hnstatusbar_signal_e = 0x7f0804aa;
    public static final int icsvg_hnstatusbar_signal_g = 0x7f0804ab;
    public static final int icsvg_hnstatusbar_signal_h = 0x7f0804ac;
    public static final int icsvg_hnstatusbar_signal_h_plus = 0x7f0804ad;
    public static final int icsvg_hnstatusbar_signal_inout = 0x7f0804ae;
    public static final int icsvg_hnstatusbar_signal_lte = 0x7f0804af;
    public static final int icsvg_hnstatusbar_signal_lteplus = 0x7f0804b0;
    /**
     * The dark and light forms are separate resources with consecutive IDs. The choice between
     * them has to be made by naming the field, not by adding 1.
     */
    public static final int icsvg_hnstatusbar_signal_none_dark = 0x7f0804b1;
    public static final int icsvg_hnstatusbar_signal_none_light = 0x7f0804b2;
    public static final int icsvg_hnstatusbar_signal_null = 0x7f0804b3;
    public static final int icsvg_hnstatusbar_signal_r = 0x7f0804b4;
    public static final int icsvg_hnstatusbar_signal_roaming = 0x7f0804b5;
    public static final int icsvg_hnstatusbar_signal_single = 0x7f0804b6;
    /**
     * Levels 0 to 4 of the single-signal icon are contiguous, 0x7f0804b7 to 0x7f0804bb. Level 0
     * exists here, unlike the plain signal run above.
     */
    public static final int icsvg_hnstatusbar_signal_single0 = 0x7f0804b7;
    public static final int icsvg_hnstatusbar_signal_single1 = 0x7f0804b8;
    public static final int icsvg_hnstatusbar_signal_single2 = 0x7f0804b9;
    public static final int icsvg_hnstatusbar_signal_single3 = 0x7f0804ba;
    public static final int icsvg_hnstatusbar_signal_single4 = 0x7f0804bb;
    public static final int icsvg_hnstatusbar_signal_wait = 0x7f0804bc;
    public static final int icsvg_hnstatusbar_skywave = 0x7f0804bd;
    public static final int icsvg_hnstatusbar_vibration_on = 0x7f0804be;
    public static final int icsvg_hnstatusbar_volte = 0x7f0804bf;
    public static final int icsvg_hnstatusbar_vowifi = 0x7f0804c0;
    public static final int icsvg_hnstatusbar_vpn = 0x7f0804c1;
    /**
     * The wifi group runs from 0x7f0804c2 to 0x7f0804e1: base, levels 1 to 3, then the wifi6 and
     * wifi6plus families, then connect and double. Each family's base name comes directly before
     * its numbered levels, for the same digit-before-underscore reason.
     */
    public static final int icsvg_hnstatusbar_wifi = 0x7f0804c2;
    public static final int icsvg_hnstatusbar_wifi1 = 0x7f0804c3;
    public static final int icsvg_hnstatusbar_wifi2 = 0x7f0804c4;
    public static final int icsvg_hnstatusbar_wifi3 = 0x7f0804c5;
    /**
     * wifi6 with an underscore and a level, and wifi6 double, come before wifi6plus, because the
     * underscore sorts before the letter p.
     */
    public static final int icsvg_hnstatusbar_wifi6 = 0x7f0804c6;
    public static final int icsvg_hnstatusbar_wifi6_1 = 0x7f0804c7;
    public static final int icsvg_hnstatusbar_wifi6_2 = 0x7f0804c8;
    public static final int icsvg_hnstatusbar_wifi6_3 = 0x7f0804c9;
    public static final int icsvg_hnstatusbar_wifi6_4 = 0x7f0804ca;
    public static final int icsvg_hnstatusbar_wifi6_double = 0x7f0804cb;
    public static final int icsvg_hnstatusbar_wifi6_double1 = 0x7f0804cc;
    public static final int icsvg_hnstatusbar_wifi6_double2 = 0x7f0804cd;
    public static final int icsvg_hnstatusbar_wifi6_double3 = 0x7f0804ce;
    public static final int icsvg_hnstatusbar_wifi6_double4 = 0x7f0804cf;
    public static final int icsvg_hnstatusbar_wifi6plus = 0x7f0804d0;
    public static final int icsvg_hnstatusbar_wifi6plus1 = 0x7f0804d1;
    public static final int icsvg_hnstatusbar_wifi6plus2 = 0x7f0804d2;
    public static final int icsvg_hnstatusbar_wifi6plus3 = 0x7f0804d3;
    public static final int icsvg_hnstatusbar_wifi6plus4 = 0x7f0804d4;
    public static final int icsvg_hnstatusbar_wifi6plus_double = 0x7f0804d5;
    public static final int icsvg_hnstatusbar_wifi6plus_double1 = 0x7f0804d6;
    public static final int icsvg_hnstatusbar_wifi6plus_double2 = 0x7f0804d7;
    public static final int icsvg_hnstatusbar_wifi6plus_double3 = 0x7f0804d8;
    public static final int icsvg_hnstatusbar_wifi6plus_double4 = 0x7f0804d9;
    /**
     * wifi_connect comes after every wifi6 entry, because the underscore sorts after the digit 6.
     */
    public static final int icsvg_hnstatusbar_wifi_connect = 0x7f0804da;
    public static final int icsvg_hnstatusbar_wifi_connect1 = 0x7f0804db;
    public static final int icsvg_hnstatusbar_wifi_connect2 = 0x7f0804dc;
    public static final int icsvg_hnstatusbar_wifi_double = 0x7f0804dd;
    public static final int icsvg_hnstatusbar_wifi_double1 = 0x7f0804de;
    public static final int icsvg_hnstatusbar_wifi_double2 = 0x7f0804df;
    public static final int icsvg_hnstatusbar_wifi_double3 = 0x7f0804e0;
    public static final int icsvg_hnstatusbar_wifi_double4 = 0x7f0804e1;
    public static final int icsvg_hnstatusbar_work = 0x7f0804e2;
    public static final int icsvg_hnstatusbar_work_off = 0x7f0804e3;
    /**
     * From here on the entries mostly come in groups of four: base, _bold, _filled and _regular,
     * in that order. For a given icon the four IDs are consecutive, e.g. 0x7f0804e4 to 0x7f0804e7
     * here. Some icons have only a _filled entry or add a doublelayer variant, so the step of four
     * is not guaranteed across the whole range.
     */
    public static final int icsvg_public_4g = 0x7f0804e4;
    public static final int icsvg_public_4g_bold = 0x7f0804e5;
    public static final int icsvg_public_4g_filled = 0x7f0804e6;
    public static final int icsvg_public_4g_regular = 0x7f0804e7;
    public static final int icsvg_public_about = 0x7f0804e8;
    public static final int icsvg_public_about_bold = 0x7f0804e9;
    public static final int icsvg_public_about_doublelayer_filled = 0x7f0804ea;
    public static final int icsvg_public_about_filled = 0x7f0804eb;
    public static final int icsvg_public_about_regular = 0x7f0804ec;
    public static final int icsvg_public_add = 0x7f0804ed;
    public static final int icsvg_public_add_bold = 0x7f0804ee;
    public static final int icsvg_public_add_filled = 0x7f0804ef;
    /**
     * add_norm sorts between add_filled and add_regular. That breaks the four-in-a-row grouping
     * for add: its _regular entry sits at 0x7f0804f5, after the whole add_norm group.
     */
    public static final int icsvg_public_add_norm = 0x7f0804f0;
    public static final int icsvg_public_add_norm_bold = 0x7f0804f1;
    public static final int icsvg_public_add_norm_doublelayer_filled = 0x7f0804f2;
    public static final int icsvg_public_add_norm_filled = 0x7f0804f3;
    public static final int icsvg_public_add_norm_regular = 0x7f0804f4;
    public static final int icsvg_public_add_regular = 0x7f0804f5;
    public static final int icsvg_public_ai_auto_filled = 0x7f0804f6;
    public static final int icsvg_public_airtickets = 0x7f0804f7;
    public static final int icsvg_public_airtickets_bold = 0x7f0804f8;
    public static final int icsvg_public_airtickets_filled = 0x7f0804f9;
    public static final int icsvg_public_airtickets_regular = 0x7f0804fa;
    public static final int icsvg_public_albums = 0x7f0804fb;
    public static final int icsvg_public_albums_bold = 0x7f0804fc;
    public static final int icsvg_public_albums_filled = 0x7f0804fd;
    public static final int icsvg_public_albums_regular = 0x7f0804fe;
    public static final int icsvg_public_allergies = 0x7f0804ff;
    public static final int icsvg_public_allergies_bold = 0x7f080500;
    public static final int icsvg_public_allergies_filled = 0x7f080501;
    public static final int icsvg_public_allergies_regular = 0x7f080502;
    public static final int icsvg_public_app = 0x7f080503;
    public static final int icsvg_public_app_bold = 0x7f080504;
    public static final int icsvg_public_app_filled = 0x7f080505;
    public static final int icsvg_public_app_regular = 0x7f080506;
    public static final int icsvg_public_appstore = 0x7f080507;
    public static final int icsvg_public_appstore_bold = 0x7f080508;
    public static final int icsvg_public_appstore_filled = 0x7f080509;
    public static final int icsvg_public_appstore_regular = 0x7f08050a;
    public static final int icsvg_public_arrowdown = 0x7f08050b;
    /**
     * The 12-sized arrow entries sit between the base arrowdown and its _bold variant, because the
     * digit 1 sorts before the underscore. arrowdown_filled12 follows arrowdown_filled for the
     * same reason. The pattern repeats for arrowup at 0x7f080513.
     */
    public static final int icsvg_public_arrowdown12 = 0x7f08050c;
    public static final int icsvg_public_arrowdown12_bold = 0x7f08050d;
    public static final int icsvg_public_arrowdown12_regular = 0x7f08050e;
    public static final int icsvg_public_arrowdown_bold = 0x7f08050f;
    public static final int icsvg_public_arrowdown_filled = 0x7f080510;
    public static final int icsvg_public_arrowdown_filled12 = 0x7f080511;
    public static final int icsvg_public_arrowdown_regular = 0x7f080512;
    public static final int icsvg_public_arrowup = 0x7f080513;
    public static final int icsvg_public_arrowup12 = 0x7f080514;
    public static final int icsvg_public_arrowup12_bold = 0x7f080515;
    public static final int icsvg_public_arrowup12_regular = 0x7f080516;
    public static final int icsvg_public_arrowup_bold = 0x7f080517;
    public static final int icsvg_public_arrowup_filled = 0x7f080518;
    public static final int icsvg_public_arrowup_filled12 = 0x7f080519;
    public static final int icsvg_public_arrowup_regular = 0x7f08051a;
    public static final int icsvg_public_autorotate = 0x7f08051b;
    public static final int icsvg_public_autorotate_bold = 0x7f08051c;
    public static final int icsvg_public_autorotate_filled = 0x7f08051d;
    /**
     * The _on group of autorotate sits between autorotate_filled and autorotate_regular, so the
     * plain icon's four variants are not contiguous.
     */
    public static final int icsvg_public_autorotate_on = 0x7f08051e;
    public static final int icsvg_public_autorotate_on_bold = 0x7f08051f;
    public static final int icsvg_public_autorotate_on_filled = 0x7f080520;
    public static final int icsvg_public_autorotate_on_regular = 0x7f080521;
    public static final int icsvg_public_autorotate_regular = 0x7f080522;
    public static final int icsvg_public_avaliable = 0x7f080523;
    public static final int icsvg_public_avaliable_bold = 0x7f080524;
    public static final int icsvg_public_avaliable_filled = 0x7f080525;
    public static final int icsvg_public_avaliable_regular = 0x7f080526;
    public static final int icsvg_public_avaliable_time = 0x7f080527;
    public static final int icsvg_public_avaliable_time_bold = 0x7f080528;
    public static final int icsvg_public_avaliable_time_filled = 0x7f080529;
    public static final int icsvg_public_avaliable_time_regular = 0x7f08052a;
    public static final int icsvg_public_back = 0x7f08052b;
    public static final int icsvg_public_back_bold = 0x7f08052c;
    public static final int icsvg_public_back_filled = 0x7f08052d;
    public static final int icsvg_public_back_regular = 0x7f08052e;
    public static final int icsvg_public_battery = 0x7f08052f;
    public static final int icsvg_public_battery_bold = 0x7f080530;
    public static final int icsvg_public_battery_filled = 0x7f080531;
    public static final int icsvg_public_battery_regular = 0x7f080532;
    public static final int icsvg_public_bind_mobilephonenumber = 0x7f080533;
    public static final int icsvg_public_bind_mobilephonenumber_bold = 0x7f080534;
    public static final int icsvg_public_bind_mobilephonenumber_filled = 0x7f080535;
    public static final int icsvg_public_bind_mobilephonenumber_regular = 0x7f080536;
    public static final int icsvg_public_biometrics_filled = 0x7f080537;
    public static final int icsvg_public_bluetooth = 0x7f080538;
    public static final int icsvg_public_bluetooth_bold = 0x7f080539;
    public static final int icsvg_public_bluetooth_filled = 0x7f08053a;
    public static final int icsvg_public_bluetooth_off = 0x7f08053b;
    public static final int icsvg_public_bluetooth_off_bold = 0x7f08053c;
    public static final int icsvg_public_bluetooth_off_filled = 0x7f08053d;
    public static final int icsvg_public_bluetooth_off_regular = 0x7f08053e;
    public static final int icsvg_public_bluetooth_regular = 0x7f08053f;
    /**
     * The bottom_ entries have only a _filled form, one per icon, so here consecutive IDs are
     * different icons rather than styles of one icon.
     */
    public static final int icsvg_public_bottom_albums_filled = 0x7f080540;
    public static final int icsvg_public_bottom_appstore_filled = 0x7f080541;
    public static final int icsvg_public_bottom_calendar_filled = 0x7f080542;
    public static final int icsvg_public_bottom_cloud_vip_filled = 0x7f080543;
    public static final int icsvg_public_bottom_contacts_filled = 0x7f080544;
    public static final int icsvg_public_bottom_discover_filled = 0x7f080545;
    public static final int icsvg_public_bottom_file_filled = 0x7f080546;
    public static final int icsvg_public_bottom_game_filled = 0x7f080547;
    public static final int icsvg_public_bottom_head_filled = 0x7f080548;
    public static final int icsvg_public_bottom_home_filled = 0x7f080549;
    public static final int icsvg_public_bottom_note_filled = 0x7f08054a;
    public static final int icsvg_public_bottom_object_temp_filled = 0x7f08054b;
    public static final int icsvg_public_bottom_photo_filled = 0x7f08054c;
    public static final int icsvg_public_bottom_todo_filled = 0x7f08054d;
    public static final int icsvg_public_brightness = 0x7f08054e;
    public static final int icsvg_public_brightness_bold = 0x7f08054f;
    public static final int icsvg_public_brightness_filled = 0x7f080550;
    public static final int icsvg_public_brightness_medium_filled = 0x7f080551;
    public static final int icsvg_public_brightness_min_filled = 0x7f080552;
    public static final int icsvg_public_brightness_regular = 0x7f080553;
    public static final int icsvg_public_calendar = 0x7f080554;
    /**
     * calendar1 and calendar2 sort between the base calendar entry and calendar_bold, so the base
     * calendar's own variants are split around them.
     */
    public static final int icsvg_public_calendar1 = 0x7f080555;
    public static final int icsvg_public_calendar1_bold = 0x7f080556;
    public static final int icsvg_public_calendar1_filled = 0x7f080557;
    public static final int icsvg_public_calendar1_regular = 0x7f080558;
    public static final int icsvg_public_calendar2 = 0x7f080559;
    public static final int icsvg_public_calendar2_bold = 0x7f08055a;
    public static final int icsvg_public_calendar2_filled = 0x7f08055b;
    public static final int icsvg_public_calendar2_regular = 0x7f08055c;
    public static final int icsvg_public_calendar_bold = 0x7f08055d;
    public static final int icsvg_public_calendar_filled = 0x7f08055e;
    public static final int icsvg_public_calendar_regular = 0x7f08055f;
    public static final int icsvg_public_calories = 0x7f080560;
    public static final int icsvg_public_calories_bold = 0x7f080561;
    public static final int icsvg_public_calories_filled = 0x7f080562;
    public static final int icsvg_public_calories_regular = 0x7f080563;
    public static final int icsvg_public_camera = 0x7f080564;
    /**
     * Last entry of the range shown: entry 0x0565, which is 1381. Counting from 0x043e (1086),
     * that makes 296 consecutive IDs with no gaps.
     */
    public static final int icsvg_public_camera_bold = 0x7f080565;
// Drawable resource identifiers for the icsvg_public icons.

	/**
	 * Every value here is a compile-time constant, so javac copies the number into each class that
	 * reads it instead of reading this field at run time. Changing a value here does not reach
	 * callers that were built earlier; they keep the old number until they are compiled again. The
	 * ids follow the Android resource layout: the top byte 0x7f is the app package, the next byte
	 * 0x08 is the drawable type, and the low 16 bits are the entry index. This first entry has
	 * index 0x0566 and the last has 0x06bb, so the class holds 0x06bb - 0x0566 + 1 = 342 entries.
	 */
	public static final int icsvg_public_camera_filled = 0x7f080566;
	public static final int icsvg_public_camera_regular = 0x7f080567;
	public static final int icsvg_public_cancel = 0x7f080568;
	public static final int icsvg_public_cancel_bold = 0x7f080569;
	public static final int icsvg_public_cancel_filled = 0x7f08056a;
	public static final int icsvg_public_cancel_regular = 0x7f08056b;
	public static final int icsvg_public_car = 0x7f08056c;
	public static final int icsvg_public_car_bold = 0x7f08056d;
	public static final int icsvg_public_car_filled = 0x7f08056e;
	public static final int icsvg_public_car_regular = 0x7f08056f;
	public static final int icsvg_public_cards = 0x7f080570;
	public static final int icsvg_public_cards_bold = 0x7f080571;
	public static final int icsvg_public_cards_filled = 0x7f080572;
	public static final int icsvg_public_cards_regular = 0x7f080573;
	public static final int icsvg_public_charge = 0x7f080574;
	public static final int icsvg_public_charge_bold = 0x7f080575;
	public static final int icsvg_public_charge_filled = 0x7f080576;
	public static final int icsvg_public_charge_regular = 0x7f080577;
	public static final int icsvg_public_checkbox = 0x7f080578;
	/**
	 * The doublelayer_filled entries appear only for some icons (checkbox, close, defraudcall,
	 * help). They sort before plain _filled because "d" comes before "f".
	 */
	public static final int icsvg_public_checkbox_doublelayer_filled = 0x7f080579;
	public static final int icsvg_public_checkbox_filled = 0x7f08057a;
	public static final int icsvg_public_clean = 0x7f08057b;
	public static final int icsvg_public_clean_bold = 0x7f08057c;
	public static final int icsvg_public_clean_filled = 0x7f08057d;
	public static final int icsvg_public_clean_regular = 0x7f08057e;
	public static final int icsvg_public_close = 0x7f08057f;
	public static final int icsvg_public_close_bold = 0x7f080580;
	public static final int icsvg_public_close_doublelayer_filled = 0x7f080581;
	public static final int icsvg_public_close_filled = 0x7f080582;
	public static final int icsvg_public_close_regular = 0x7f080583;
	public static final int icsvg_public_cloud_download = 0x7f080584;
	public static final int icsvg_public_cloud_download_bold = 0x7f080585;
	public static final int icsvg_public_cloud_download_filled = 0x7f080586;
	public static final int icsvg_public_cloud_download_regular = 0x7f080587;
	public static final int icsvg_public_cloud_syncerror = 0x7f080588;
	public static final int icsvg_public_cloud_syncerror_bold = 0x7f080589;
	public static final int icsvg_public_cloud_syncerror_filled = 0x7f08058a;
	public static final int icsvg_public_cloud_syncerror_regular = 0x7f08058b;
	public static final int icsvg_public_cloud_updatecompleted = 0x7f08058c;
	public static final int icsvg_public_cloud_updatecompleted_bold = 0x7f08058d;
	public static final int icsvg_public_cloud_updatecompleted_filled = 0x7f08058e;
	public static final int icsvg_public_cloud_updatecompleted_regular = 0x7f08058f;
	public static final int icsvg_public_cloud_updateerror = 0x7f080590;
	public static final int icsvg_public_cloud_updateerror_bold = 0x7f080591;
	public static final int icsvg_public_cloud_updateerror_filled = 0x7f080592;
	public static final int icsvg_public_cloud_updateerror_regular = 0x7f080593;
	public static final int icsvg_public_cloud_updating = 0x7f080594;
	public static final int icsvg_public_cloud_updating_bold = 0x7f080595;
	public static final int icsvg_public_cloud_updating_filled = 0x7f080596;
	public static final int icsvg_public_cloud_updating_regular = 0x7f080597;
	public static final int icsvg_public_cloud_vip = 0x7f080598;
	public static final int icsvg_public_cloud_vip_bold = 0x7f080599;
	public static final int icsvg_public_cloud_vip_filled = 0x7f08059a;
	public static final int icsvg_public_cloud_vip_regular = 0x7f08059b;
	/**
	 * comfirm and confirm further down are separate entries with separate ids (0x7f08059c and
	 * 0x7f0805a9). A reference to one never resolves to the other, and the two sets differ:
	 * comfirm has bold and regular variants, confirm has only the bare and filled ones.
	 */
	public static final int icsvg_public_comfirm = 0x7f08059c;
	public static final int icsvg_public_comfirm_bold = 0x7f08059d;
	public static final int icsvg_public_comfirm_filled = 0x7f08059e;
	public static final int icsvg_public_comfirm_regular = 0x7f08059f;
	public static final int icsvg_public_comments = 0x7f0805a0;
	public static final int icsvg_public_comments_bold = 0x7f0805a1;
	public static final int icsvg_public_comments_filled = 0x7f0805a2;
	public static final int icsvg_public_comments_regular = 0x7f0805a3;
	public static final int icsvg_public_community_messages = 0x7f0805a4;
	public static final int icsvg_public_community_messages_bold = 0x7f0805a5;
	public static final int icsvg_public_community_messages_filled = 0x7f0805a6;
	public static final int icsvg_public_community_messages_regular = 0x7f0805a7;
	public static final int icsvg_public_confidentiality_filled = 0x7f0805a8;
	/**
	 * This set has no bold or regular entry. A name built as "icsvg_public_confirm_bold" has no
	 * field here, and a lookup by that name through Resources.getIdentifier returns 0.
	 */
	public static final int icsvg_public_confirm = 0x7f0805a9;
	public static final int icsvg_public_confirm_filled = 0x7f0805aa;
	public static final int icsvg_public_connection = 0x7f0805ab;
	public static final int icsvg_public_connection_bold = 0x7f0805ac;
	public static final int icsvg_public_connection_filled = 0x7f0805ad;
	public static final int icsvg_public_connection_regular = 0x7f0805ae;
	public static final int icsvg_public_contacts = 0x7f0805af;
	public static final int icsvg_public_contacts_bold = 0x7f0805b0;
	public static final int icsvg_public_contacts_filled = 0x7f0805b1;
	public static final int icsvg_public_contacts_regular = 0x7f0805b2;
	public static final int icsvg_public_copy = 0x7f0805b3;
	public static final int icsvg_public_copy_bold = 0x7f0805b4;
	public static final int icsvg_public_copy_filled = 0x7f0805b5;
	public static final int icsvg_public_copy_regular = 0x7f0805b6;
	public static final int icsvg_public_defraudcall = 0x7f0805b7;
	public static final int icsvg_public_defraudcall_bold = 0x7f0805b8;
	public static final int icsvg_public_defraudcall_doublelayer_filled = 0x7f0805b9;
	public static final int icsvg_public_defraudcall_filled = 0x7f0805ba;
	public static final int icsvg_public_defraudcall_regular = 0x7f0805bb;
	public static final int icsvg_public_delete = 0x7f0805bc;
	public static final int icsvg_public_delete_bold = 0x7f0805bd;
	public static final int icsvg_public_delete_filled = 0x7f0805be;
	public static final int icsvg_public_delete_regular = 0x7f0805bf;
	public static final int icsvg_public_deletevoice = 0x7f0805c0;
	public static final int icsvg_public_deletevoice_bold = 0x7f0805c1;
	public static final int icsvg_public_deletevoice_filled = 0x7f0805c2;
	public static final int icsvg_public_deletevoice_regular = 0x7f0805c3;
	public static final int icsvg_public_device_phone = 0x7f0805c4;
	public static final int icsvg_public_device_phone_filled = 0x7f0805c5;
	public static final int icsvg_public_discover = 0x7f0805c6;
	public static final int icsvg_public_discover_bold = 0x7f0805c7;
	public static final int icsvg_public_discover_filled = 0x7f0805c8;
	public static final int icsvg_public_discover_regular = 0x7f0805c9;
	public static final int icsvg_public_documents = 0x7f0805ca;
	public static final int icsvg_public_documents_bold = 0x7f0805cb;
	public static final int icsvg_public_documents_filled = 0x7f0805cc;
	public static final int icsvg_public_documents_regular = 0x7f0805cd;
	public static final int icsvg_public_donot_disturb = 0x7f0805ce;
	public static final int icsvg_public_donot_disturb_bold = 0x7f0805cf;
	public static final int icsvg_public_donot_disturb_filled = 0x7f0805d0;
	public static final int icsvg_public_donot_disturb_regular = 0x7f0805d1;
	public static final int icsvg_public_double_arrows = 0x7f0805d2;
	public static final int icsvg_public_double_arrows_bold = 0x7f0805d3;
	public static final int icsvg_public_double_arrows_filled = 0x7f0805d4;
	public static final int icsvg_public_double_arrows_regular = 0x7f0805d5;
	public static final int icsvg_public_download = 0x7f0805d6;
	public static final int icsvg_public_download_bold = 0x7f0805d7;
	public static final int icsvg_public_download_filled = 0x7f0805d8;
	/**
	 * download has a fifth variant, highlight_filled, sorting between filled and regular. A set of
	 * download ids sized for four entries misses one.
	 */
	public static final int icsvg_public_download_highlight_filled = 0x7f0805d9;
	public static final int icsvg_public_download_regular = 0x7f0805da;
	public static final int icsvg_public_drafts = 0x7f0805db;
	public static final int icsvg_public_drafts_bold = 0x7f0805dc;
	public static final int icsvg_public_drafts_filled = 0x7f0805dd;
	public static final int icsvg_public_drafts_regular = 0x7f0805de;
	public static final int icsvg_public_drawer = 0x7f0805df;
	public static final int icsvg_public_drawer_bold = 0x7f0805e0;
	public static final int icsvg_public_drawer_filled = 0x7f0805e1;
	public static final int icsvg_public_drawer_regular = 0x7f0805e2;
	public static final int icsvg_public_dryeye_protect = 0x7f0805e3;
	public static final int icsvg_public_dryeye_protect_bold = 0x7f0805e4;
	public static final int icsvg_public_dryeye_protect_filled = 0x7f0805e5;
	public static final int icsvg_public_dryeye_protect_regular = 0x7f0805e6;
	public static final int icsvg_public_dtmf = 0x7f0805e7;
	public static final int icsvg_public_dtmf_bold = 0x7f0805e8;
	public static final int icsvg_public_dtmf_filled = 0x7f0805e9;
	public static final int icsvg_public_dtmf_regular = 0x7f0805ea;
	public static final int icsvg_public_duplicate = 0x7f0805eb;
	public static final int icsvg_public_duplicate_bold = 0x7f0805ec;
	/**
	 * The duplicate set has duplicate_file_filled where other sets have a plain _filled. No
	 * icsvg_public_duplicate_filled field exists.
	 */
	public static final int icsvg_public_duplicate_file_filled = 0x7f0805ed;
	public static final int icsvg_public_duplicate_regular = 0x7f0805ee;
	public static final int icsvg_public_ebook_filled = 0x7f0805ef;
	public static final int icsvg_public_edit = 0x7f0805f0;
	public static final int icsvg_public_edit_bold = 0x7f0805f1;
	public static final int icsvg_public_edit_filled = 0x7f0805f2;
	/**
	 * The edit_fullscreen entries sort between edit_filled and edit_regular. edit_regular
	 * therefore lands at 0x7f0805f7, seven past edit at 0x7f0805f0. The icon sets on either side
	 * are three past.
	 */
	public static final int icsvg_public_edit_fullscreen = 0x7f0805f3;
	public static final int icsvg_public_edit_fullscreen_bold = 0x7f0805f4;
	public static final int icsvg_public_edit_fullscreen_filled = 0x7f0805f5;
	public static final int icsvg_public_edit_fullscreen_regular = 0x7f0805f6;
	public static final int icsvg_public_edit_regular = 0x7f0805f7;
	public static final int icsvg_public_edit_remark = 0x7f0805f8;
	public static final int icsvg_public_edit_remark_bold = 0x7f0805f9;
	public static final int icsvg_public_edit_remark_filled = 0x7f0805fa;
	public static final int icsvg_public_edit_remark_regular = 0x7f0805fb;
	public static final int icsvg_public_email = 0x7f0805fc;
	public static final int icsvg_public_email_bold = 0x7f0805fd;
	public static final int icsvg_public_email_filled = 0x7f0805fe;
	public static final int icsvg_public_email_regular = 0x7f0805ff;
	public static final int icsvg_public_emoji = 0x7f080600;
	/**
	 * emoji_back sorts before emoji_bold because 'a' comes before 'o'. This puts four emoji_back
	 * ids between emoji (0x7f080600) and emoji_bold (0x7f080605), so emoji_bold is five past
	 * emoji, not one.
	 */
	public static final int icsvg_public_emoji_back = 0x7f080601;
	public static final int icsvg_public_emoji_back_bold = 0x7f080602;
	public static final int icsvg_public_emoji_back_filled = 0x7f080603;
	public static final int icsvg_public_emoji_back_regular = 0x7f080604;
	public static final int icsvg_public_emoji_bold = 0x7f080605;
	public static final int icsvg_public_emoji_filled = 0x7f080606;
	public static final int icsvg_public_emoji_regular = 0x7f080607;
	public static final int icsvg_public_eraser = 0x7f080608;
	public static final int icsvg_public_eraser_bold = 0x7f080609;
	public static final int icsvg_public_eraser_filled = 0x7f08060a;
	public static final int icsvg_public_eraser_regular = 0x7f08060b;
	public static final int icsvg_public_eye = 0x7f08060c;
	public static final int icsvg_public_eye_bold = 0x7f08060d;
	public static final int icsvg_public_eye_filled = 0x7f08060e;
	public static final int icsvg_public_eye_regular = 0x7f08060f;
	public static final int icsvg_public_eyeconfortclosed = 0x7f080610;
	public static final int icsvg_public_eyeconfortclosed_bold = 0x7f080611;
	public static final int icsvg_public_eyeconfortclosed_filled = 0x7f080612;
	public static final int icsvg_public_eyeconfortclosed_regular = 0x7f080613;
	public static final int icsvg_public_face = 0x7f080614;
	public static final int icsvg_public_face_bold = 0x7f080615;
	public static final int icsvg_public_face_filled = 0x7f080616;
	public static final int icsvg_public_face_regular = 0x7f080617;
	public static final int icsvg_public_fast = 0x7f080618;
	public static final int icsvg_public_fast_bold = 0x7f080619;
	public static final int icsvg_public_fast_filled = 0x7f08061a;
	public static final int icsvg_public_fast_regular = 0x7f08061b;
	public static final int icsvg_public_favorite = 0x7f08061c;
	public static final int icsvg_public_favorite_bold = 0x7f08061d;
	public static final int icsvg_public_favorite_filled = 0x7f08061e;
	public static final int icsvg_public_favorite_regular = 0x7f08061f;
	public static final int icsvg_public_file = 0x7f080620;
	public static final int icsvg_public_file_bold = 0x7f080621;
	public static final int icsvg_public_file_filled = 0x7f080622;
	public static final int icsvg_public_file_regular = 0x7f080623;
	public static final int icsvg_public_flag = 0x7f080624;
	public static final int icsvg_public_flag_bold = 0x7f080625;
	public static final int icsvg_public_flag_filled = 0x7f080626;
	public static final int icsvg_public_flag_regular = 0x7f080627;
	public static final int icsvg_public_flashlight = 0x7f080628;
	public static final int icsvg_public_flashlight_bold = 0x7f080629;
	public static final int icsvg_public_flashlight_filled = 0x7f08062a;
	/**
	 * flashlight_on and its variants sort before flashlight_regular. The four flashlight variants
	 * are not contiguous: flashlight_regular is 0x7f08062f, seven past flashlight at 0x7f080628.
	 */
	public static final int icsvg_public_flashlight_on = 0x7f08062b;
	public static final int icsvg_public_flashlight_on_bold = 0x7f08062c;
	public static final int icsvg_public_flashlight_on_filled = 0x7f08062d;
	public static final int icsvg_public_flashlight_on_regular = 0x7f08062e;
	public static final int icsvg_public_flashlight_regular = 0x7f08062f;
	public static final int icsvg_public_flightmode_filled = 0x7f080630;
	public static final int icsvg_public_floating_window = 0x7f080631;
	public static final int icsvg_public_floating_window_bold = 0x7f080632;
	public static final int icsvg_public_floating_window_filled = 0x7f080633;
	public static final int icsvg_public_floating_window_regular = 0x7f080634;
	public static final int icsvg_public_folder = 0x7f080635;
	public static final int icsvg_public_folder_bold = 0x7f080636;
	public static final int icsvg_public_folder_filled = 0x7f080637;
	public static final int icsvg_public_folder_regular = 0x7f080638;
	public static final int icsvg_public_font = 0x7f080639;
	public static final int icsvg_public_font_bold = 0x7f08063a;
	public static final int icsvg_public_font_filled = 0x7f08063b;
	public static final int icsvg_public_font_regular = 0x7f08063c;
	public static final int icsvg_public_format = 0x7f08063d;
	public static final int icsvg_public_format_bold = 0x7f08063e;
	public static final int icsvg_public_format_filled = 0x7f08063f;
	public static final int icsvg_public_format_regular = 0x7f080640;
	public static final int icsvg_public_forward = 0x7f080641;
	public static final int icsvg_public_forward_bold = 0x7f080642;
	public static final int icsvg_public_forward_filled = 0x7f080643;
	public static final int icsvg_public_forward_regular = 0x7f080644;
	public static final int icsvg_public_fullscreen = 0x7f080645;
	public static final int icsvg_public_fullscreen_bold = 0x7f080646;
	public static final int icsvg_public_fullscreen_filled = 0x7f080647;
	public static final int icsvg_public_fullscreen_regular = 0x7f080648;
	public static final int icsvg_public_fullscreen_right = 0x7f080649;
	public static final int icsvg_public_fullscreen_right_bold = 0x7f08064a;
	public static final int icsvg_public_fullscreen_right_filled = 0x7f08064b;
	public static final int icsvg_public_fullscreen_right_regular = 0x7f08064c;
	public static final int icsvg_public_game = 0x7f08064d;
	public static final int icsvg_public_game_bold = 0x7f08064e;
	public static final int icsvg_public_game_filled = 0x7f08064f;
	public static final int icsvg_public_game_regular = 0x7f080650;
	public static final int icsvg_public_gift = 0x7f080651;
	public static final int icsvg_public_gift_bold = 0x7f080652;
	public static final int icsvg_public_gift_filled = 0x7f080653;
	public static final int icsvg_public_gift_regular = 0x7f080654;
	public static final int icsvg_public_handwrite = 0x7f080655;
	public static final int icsvg_public_handwrite_bold = 0x7f080656;
	public static final int icsvg_public_handwrite_filled = 0x7f080657;
	public static final int icsvg_public_handwrite_regular = 0x7f080658;
	public static final int icsvg_public_hangup = 0x7f080659;
	public static final int icsvg_public_hangup_bold = 0x7f08065a;
	public static final int icsvg_public_hangup_filled = 0x7f08065b;
	public static final int icsvg_public_hangup_regular = 0x7f08065c;
	public static final int icsvg_public_head = 0x7f08065d;
	public static final int icsvg_public_head_bold = 0x7f08065e;
	public static final int icsvg_public_head_filled = 0x7f08065f;
	public static final int icsvg_public_head_regular = 0x7f080660;
	/**
	 * healthy_use_filled and healthy_users_filled are two distinct ids one apart, each with only a
	 * filled form. Their names differ by a single "rs".
	 */
	public static final int icsvg_public_healthy_use_filled = 0x7f080661;
	public static final int icsvg_public_healthy_users_filled = 0x7f080662;
	public static final int icsvg_public_help = 0x7f080663;
	public static final int icsvg_public_help_bold = 0x7f080664;
	public static final int icsvg_public_help_doublelayer_filled = 0x7f080665;
	public static final int icsvg_public_help_filled = 0x7f080666;
	public static final int icsvg_public_help_regular = 0x7f080667;
	public static final int icsvg_public_highlight = 0x7f080668;
	public static final int icsvg_public_highlight_bold = 0x7f080669;
	public static final int icsvg_public_highlight_filled = 0x7f08066a;
	public static final int icsvg_public_highlight_regular = 0x7f08066b;
	public static final int icsvg_public_history = 0x7f08066c;
	public static final int icsvg_public_history_bold = 0x7f08066d;
	public static final int icsvg_public_history_filled = 0x7f08066e;
	public static final int icsvg_public_history_regular = 0x7f08066f;
	public static final int icsvg_public_hivision = 0x7f080670;
	public static final int icsvg_public_hivision_bold = 0x7f080671;
	public static final int icsvg_public_hivision_filled = 0x7f080672;
	public static final int icsvg_public_hivision_regular = 0x7f080673;
	/**
	 * This icon exists only in a demibold form, a suffix no other entry uses. There is no bare,
	 * bold, filled or regular hneditor_remove entry.
	 */
	public static final int icsvg_public_hneditor_remove_demibold = 0x7f080674;
	public static final int icsvg_public_home = 0x7f080675;
	public static final int icsvg_public_home_bold = 0x7f080676;
	public static final int icsvg_public_home_filled = 0x7f080677;
	public static final int icsvg_public_home_regular = 0x7f080678;
	public static final int icsvg_public_honorcloud = 0x7f080679;
	public static final int icsvg_public_honorcloud_bold = 0x7f08067a;
	public static final int icsvg_public_honorcloud_filled = 0x7f08067b;
	public static final int icsvg_public_honorcloud_regular = 0x7f08067c;
	public static final int icsvg_public_honorshare = 0x7f08067d;
	public static final int icsvg_public_honorshare_bold = 0x7f08067e;
	public static final int icsvg_public_honorshare_filled = 0x7f08067f;
	public static final int icsvg_public_honorshare_regular = 0x7f080680;
	public static final int icsvg_public_hotspot = 0x7f080681;
	public static final int icsvg_public_hotspot_bold = 0x7f080682;
	public static final int icsvg_public_hotspot_filled = 0x7f080683;
	public static final int icsvg_public_hotspot_regular = 0x7f080684;
	public static final int icsvg_public_instanttranslation = 0x7f080685;
	public static final int icsvg_public_instanttranslation_bold = 0x7f080686;
	/**
	 * instanttranslation has bare, bold and regular entries but no filled one. A filled-style
	 * lookup for it finds no field.
	 */
	public static final int icsvg_public_instanttranslation_regular = 0x7f080687;
	/**
	 * interface_av has only a filled entry. It sorts between the instanttranslation and io sets.
	 */
	public static final int icsvg_public_interface_av_filled = 0x7f080688;
	public static final int icsvg_public_io = 0x7f080689;
	public static final int icsvg_public_io_bold = 0x7f08068a;
	public static final int icsvg_public_io_filled = 0x7f08068b;
	public static final int icsvg_public_io_regular = 0x7f08068c;
	public static final int icsvg_public_list = 0x7f08068d;
	public static final int icsvg_public_list_bold = 0x7f08068e;

	/**
	 * Ids run one apart in plain name order, not grouped by icon. Here list_cycle sorts between
	 * list_bold and list_filled, so list is 0x7f08068d, list_bold is 0x7f08068e, and list_filled
	 * is 0x7f080693. Code that computes a variant's id as an offset from the base name's id gets
	 * the wrong drawable.
	 */
	public static final int icsvg_public_list_cycle = 0x7f08068f;
	public static final int icsvg_public_list_cycle_bold = 0x7f080690;
	public static final int icsvg_public_list_cycle_filled = 0x7f080691;
	public static final int icsvg_public_list_cycle_regular = 0x7f080692;
	public static final int icsvg_public_list_filled = 0x7f080693;
	public static final int icsvg_public_list_regular = 0x7f080694;
	public static final int icsvg_public_location = 0x7f080695;
	public static final int icsvg_public_location_bold = 0x7f080696;
	public static final int icsvg_public_location_filled = 0x7f080697;
	public static final int icsvg_public_location_regular = 0x7f080698;
	public static final int icsvg_public_lock = 0x7f080699;
	public static final int icsvg_public_lock_bold = 0x7f08069a;
	public static final int icsvg_public_lock_filled = 0x7f08069b;
	public static final int icsvg_public_lock_regular = 0x7f08069c;
	public static final int icsvg_public_logo = 0x7f08069d;
	public static final int icsvg_public_logo_bold = 0x7f08069e;
	public static final int icsvg_public_logo_filled = 0x7f08069f;
	public static final int icsvg_public_logo_regular = 0x7f0806a0;
	public static final int icsvg_public_low_volume = 0x7f0806a1;
	public static final int icsvg_public_low_volume_bold = 0x7f0806a2;
	public static final int icsvg_public_low_volume_filled = 0x7f0806a3;
	public static final int icsvg_public_low_volume_regular = 0x7f0806a4;
	public static final int icsvg_public_lte = 0x7f0806a5;
	public static final int icsvg_public_lte_bold = 0x7f0806a6;
	public static final int icsvg_public_lte_filled = 0x7f0806a7;
	public static final int icsvg_public_lte_regular = 0x7f0806a8;
	public static final int icsvg_public_me = 0x7f0806a9;
	public static final int icsvg_public_me_bold = 0x7f0806aa;
	public static final int icsvg_public_me_filled = 0x7f0806ab;
	public static final int icsvg_public_me_regular = 0x7f0806ac;
	public static final int icsvg_public_message = 0x7f0806ad;
	public static final int icsvg_public_message_bold = 0x7f0806ae;
	public static final int icsvg_public_message_filled = 0x7f0806af;
	public static final int icsvg_public_message_regular = 0x7f0806b0;
	public static final int icsvg_public_mindoffice_locate = 0x7f0806b1;
	public static final int icsvg_public_mindoffice_locate_bold = 0x7f0806b2;
	public static final int icsvg_public_mindoffice_locate_filled = 0x7f0806b3;
	public static final int icsvg_public_mindoffice_locate_regular = 0x7f0806b4;
	public static final int icsvg_public_mobile_data = 0x7f0806b5;
	public static final int icsvg_public_mobile_data_bold = 0x7f0806b6;
	public static final int icsvg_public_mobile_data_filled = 0x7f0806b7;
	public static final int icsvg_public_mobile_data_regular = 0x7f0806b8;
	public static final int icsvg_public_mobiledataz = 0x7f0806b9;
	public static final int icsvg_public_mobiledataz_bold = 0x7f0806ba;
	/**
	 * This is the highest id in the class. mobiledataz has no regular entry, unlike mobile_data
	 * above, which has all four.
	 */
	public static final int icsvg_public_mobiledataz_filled = 0x7f0806bb;

/**
 * Excerpt of the R.drawable resource-id holder: this part lists the drawable
 * resource identifiers from lyrics_item_drag_bg through yoyorotate9.
 */
  /**
   * Each id packs three fields as 0xPPTTEEEE: package byte 0x7f, type byte 0x08 (shared by every
   * constant in this class), and a 16-bit entry index. Here 0x7f08097b gives entry 0x097b = 2427.
   * These are compile-time constants, so javac copies the value into every class that reads it. A
   * class compiled against an older value keeps that value until it is recompiled.
   */
  public static final int lyrics_item_drag_bg = 0x7f08097b;

  public static final int lyrics_item_selected_bg = 0x7f08097c;

  public static final int m3_appbar_background = 0x7f08097d;

  public static final int m3_popupmenu_background_overlay = 0x7f08097e;

  public static final int m3_radiobutton_ripple = 0x7f08097f;

  public static final int m3_selection_control_ripple = 0x7f080980;

  public static final int m3_tabs_background = 0x7f080981;

  public static final int m3_tabs_line_indicator = 0x7f080982;

  public static final int m3_tabs_rounded_line_indicator = 0x7f080983;

  public static final int m3_tabs_transparent_background = 0x7f080984;

  public static final int magic_car_card_effect_background = 0x7f080985;

  public static final int magic_card_effect_background = 0x7f080986;

  public static final int magic_card_effect_background_dark = 0x7f080987;

  public static final int magic_card_effect_background_simple = 0x7f080988;

  public static final int magic_card_effect_background_src = 0x7f080989;

  public static final int magic_card_effect_background_src_dark = 0x7f08098a;

  public static final int magic_card_effect_background_src_simple = 0x7f08098b;

  public static final int magic_card_effect_background_src_translucent = 0x7f08098c;

  public static final int magic_card_effect_background_translucent = 0x7f08098d;

  public static final int magic_connect_oval_accent_bg = 0x7f08098e;

  public static final int magic_connect_oval_normal_bg = 0x7f08098f;

  public static final int magic_horizontal_bolded_divider = 0x7f080990;

  public static final int magic_horizontal_bolded_divider_dark = 0x7f080991;

  public static final int magic_horizontal_bolded_divider_no_padding = 0x7f080992;

  public static final int magic_horizontal_bolded_divider_no_padding_dark = 0x7f080993;

  public static final int magic_horizontal_divider = 0x7f080994;

  public static final int magic_horizontal_divider_dark = 0x7f080995;

  public static final int magic_horizontal_divider_nopadding = 0x7f080996;

  public static final int magic_horizontal_divider_nopadding_dark = 0x7f080997;

  public static final int magic_horizontal_divider_red = 0x7f080998;

  /**
   * The ids climb by exactly one per constant through this whole class. No entry index is skipped
   * from 0x097b to 0x0af9, so the class lists 383 ids in one unbroken run.
   */
  public static final int magic_hover_light = 0x7f080999;

  public static final int magic_launchercard_public_btn = 0x7f08099a;

  public static final int magic_launchercard_public_btn_dark = 0x7f08099b;

  public static final int magic_launchercard_public_btn_disable_drawable = 0x7f08099c;

  public static final int magic_launchercard_public_btn_disable_drawable_dark = 0x7f08099d;

  public static final int magic_launchercard_public_btn_drawable = 0x7f08099e;

  public static final int magic_launchercard_public_btn_drawable_dark = 0x7f08099f;

  public static final int magicui_hovered = 0x7f0809a0;

  public static final int magicui_hovered_borderless = 0x7f0809a1;

  public static final int magicui_hovered_borderless_dark = 0x7f0809a2;

  public static final int magicui_hovered_borderless_translucent = 0x7f0809a3;

  public static final int magicui_hovered_dark = 0x7f0809a4;

  public static final int magicui_hovered_large = 0x7f0809a5;

  public static final int magicui_hovered_large_dark = 0x7f0809a6;

  public static final int magicui_hovered_large_translucent = 0x7f0809a7;

  public static final int magicui_hovered_linear = 0x7f0809a8;

  public static final int magicui_hovered_linear_dark = 0x7f0809a9;

  public static final int magicui_hovered_linear_translucent = 0x7f0809aa;

  public static final int magicui_hovered_small = 0x7f0809ab;

  public static final int magicui_hovered_small_dark = 0x7f0809ac;

  public static final int magicui_hovered_small_translucent = 0x7f0809ad;

  public static final int magicui_hovered_translucent = 0x7f0809ae;

  /**
   * Dark and light variants here are separate resources with their own ids, for example 0x7f0809af
   * and 0x7f0809b0. Choosing between them is up to the caller, as nothing in this class selects
   * one.
   */
  public static final int map_cover_background_dark = 0x7f0809af;

  public static final int map_cover_background_light = 0x7f0809b0;

  public static final int map_cover_drive_mode = 0x7f0809b1;

  public static final int map_cover_location_dark = 0x7f0809b2;

  public static final int map_cover_location_light = 0x7f0809b3;

  public static final int map_imageview_shape_circle = 0x7f0809b4;

  public static final int material_cursor_drawable = 0x7f0809b5;

  public static final int material_ic_calendar_black_24dp = 0x7f0809b6;

  public static final int material_ic_clear_black_24dp = 0x7f0809b7;

  public static final int material_ic_edit_black_24dp = 0x7f0809b8;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0809b9;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0809ba;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0809bb;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0809bc;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0809bd;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0809be;

  public static final int media_albums = 0x7f0809bf;

  public static final int media_app_icon_bg = 0x7f0809c0;

  public static final int media_cover_bg = 0x7f0809c1;

  public static final int media_cover_custom_corner_bg = 0x7f0809c2;

  public static final int media_file = 0x7f0809c3;

  public static final int media_history = 0x7f0809c4;

  public static final int media_home_album_bg = 0x7f0809c5;

  public static final int media_home_icon_bg = 0x7f0809c6;

  public static final int media_list = 0x7f0809c7;

  public static final int media_list_first_icon_bg = 0x7f0809c8;

  public static final int media_list_header_view_bg = 0x7f0809c9;

  public static final int media_list_right_control_layout_bg = 0x7f0809ca;

  public static final int media_navigation_view_gradient_bg = 0x7f0809cb;

  public static final int media_overlay_icon = 0x7f0809cc;

  public static final int media_pause_button = 0x7f0809cd;

  public static final int media_placeholder_image = 0x7f0809ce;

  public static final int media_play_animation = 0x7f0809cf;

  public static final int media_play_button = 0x7f0809d0;

  public static final int media_play_toolbar_icon_mask = 0x7f0809d1;

  public static final int media_playlist = 0x7f0809d2;

  public static final int media_progress_bar = 0x7f0809d3;

  public static final int media_second_overlay_icon = 0x7f0809d4;

  public static final int media_third_overlay_icon = 0x7f0809d5;

  public static final int media_toolbar_icon_mask = 0x7f0809d6;

  public static final int minus_button = 0x7f0809d7;

  public static final int more_apps_discovery_background = 0x7f0809d8;

  public static final int more_icon_background = 0x7f0809d9;

  public static final int mtrl_dialog_background = 0x7f0809da;

  public static final int mtrl_dropdown_arrow = 0x7f0809db;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0809dc;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0809dd;

  public static final int mtrl_ic_cancel = 0x7f0809de;

  public static final int mtrl_ic_error = 0x7f0809df;

  public static final int mtrl_navigation_bar_item_background = 0x7f0809e0;

  public static final int mtrl_popupmenu_background = 0x7f0809e1;

  public static final int mtrl_popupmenu_background_overlay = 0x7f0809e2;

  public static final int mtrl_tabs_default_indicator = 0x7f0809e3;

  public static final int music_album_default_light = 0x7f0809e4;

  public static final int music_card_gradient = 0x7f0809e5;

  public static final int navigation_empty_icon = 0x7f0809e6;

  public static final int no_map_icon = 0x7f0809e7;

  public static final int no_music_icon = 0x7f0809e8;

  public static final int normal_item_single_background = 0x7f0809e9;

  public static final int not_support_opent = 0x7f0809ea;

  public static final int notification_action_background = 0x7f0809eb;

  public static final int notification_bg = 0x7f0809ec;

  public static final int notification_bg_low = 0x7f0809ed;

  public static final int notification_bg_low_normal = 0x7f0809ee;

  public static final int notification_bg_low_pressed = 0x7f0809ef;

  public static final int notification_bg_normal = 0x7f0809f0;

  public static final int notification_bg_normal_pressed = 0x7f0809f1;

  public static final int notification_icon_background = 0x7f0809f2;

  public static final int notification_template_icon_bg = 0x7f0809f3;

  public static final int notification_template_icon_low_bg = 0x7f0809f4;

  public static final int notification_tile_bg = 0x7f0809f5;

  public static final int notify_panel_notification_icon_bg = 0x7f0809f6;

  public static final int out_circle = 0x7f0809f7;

  public static final int park = 0x7f0809f8;

  public static final int park_dark = 0x7f0809f9;

  public static final int preference_list_divider_material = 0x7f0809fa;

  public static final int radius_shaped_background = 0x7f0809fb;

  public static final int rb_home_selector = 0x7f0809fc;

  public static final int rb_home_selector_dark = 0x7f0809fd;

  public static final int rb_tab_selector = 0x7f0809fe;

  public static final int rb_tab_selector_dark = 0x7f0809ff;

  /**
   * The entry index moves from 0x09ff to 0x0a00 here. Only the low 16 bits change, while package
   * 0x7f and type 0x08 stay the same, so the id is still a drawable id in the same package.
   */
  public static final int rb_text_color = 0x7f080a00;

  public static final int rec_pressed_foreground_with_large_radius = 0x7f080a01;

  public static final int recent_app_last_item_bg = 0x7f080a02;

  public static final int recent_app_list_divider = 0x7f080a03;

  public static final int recent_app_window_bg = 0x7f080a04;

  public static final int recommend_media_cd_image = 0x7f080a05;

  public static final int recommend_media_cd_image_vertical = 0x7f080a06;

  public static final int rotate_anim = 0x7f080a07;

  public static final int rounded_layout_background = 0x7f080a08;

  public static final int second_background = 0x7f080a09;

  public static final int second_mask = 0x7f080a0a;

  public static final int shadow_gradient = 0x7f080a0b;

  public static final int shift_switch = 0x7f080a0c;

  public static final int shift_switch_blue = 0x7f080a0d;

  public static final int shift_switch_icon = 0x7f080a0e;

  public static final int shift_switch_icon_blue = 0x7f080a0f;

  /**
   * First of 120 zero-padded frames, 00000 to 00119, holding the unbroken range 0x7f080a10 to
   * 0x7f080a87. With padding, name order matches frame order, so frame n is 0x7f080a10 + n. For
   * example, 00119 is 0x7f080a10 + 0x77 = 0x7f080a87. That sum stays valid only while no other
   * drawable name sorts between two frames and the padding width stays at five digits.
   */
  public static final int silent_dark_00000 = 0x7f080a10;

  public static final int silent_dark_00001 = 0x7f080a11;

  public static final int silent_dark_00002 = 0x7f080a12;

  public static final int silent_dark_00003 = 0x7f080a13;

  public static final int silent_dark_00004 = 0x7f080a14;

  public static final int silent_dark_00005 = 0x7f080a15;

  public static final int silent_dark_00006 = 0x7f080a16;

  public static final int silent_dark_00007 = 0x7f080a17;

  public static final int silent_dark_00008 = 0x7f080a18;

  public static final int silent_dark_00009 = 0x7f080a19;

  public static final int silent_dark_00010 = 0x7f080a1a;

  public static final int silent_dark_00011 = 0x7f080a1b;

  public static final int silent_dark_00012 = 0x7f080a1c;

  public static final int silent_dark_00013 = 0x7f080a1d;

  public static final int silent_dark_00014 = 0x7f080a1e;

  public static final int silent_dark_00015 = 0x7f080a1f;

  public static final int silent_dark_00016 = 0x7f080a20;

  public static final int silent_dark_00017 = 0x7f080a21;

  public static final int silent_dark_00018 = 0x7f080a22;

  public static final int silent_dark_00019 = 0x7f080a23;

  public static final int silent_dark_00020 = 0x7f080a24;

  public static final int silent_dark_00021 = 0x7f080a25;

  public static final int silent_dark_00022 = 0x7f080a26;

  public static final int silent_dark_00023 = 0x7f080a27;

  public static final int silent_dark_00024 = 0x7f080a28;

  public static final int silent_dark_00025 = 0x7f080a29;

  public static final int silent_dark_00026 = 0x7f080a2a;

  public static final int silent_dark_00027 = 0x7f080a2b;

  public static final int silent_dark_00028 = 0x7f080a2c;

  public static final int silent_dark_00029 = 0x7f080a2d;

  public static final int silent_dark_00030 = 0x7f080a2e;

  public static final int silent_dark_00031 = 0x7f080a2f;

  public static final int silent_dark_00032 = 0x7f080a30;

  public static final int silent_dark_00033 = 0x7f080a31;

  public static final int silent_dark_00034 = 0x7f080a32;

  public static final int silent_dark_00035 = 0x7f080a33;

  public static final int silent_dark_00036 = 0x7f080a34;

  public static final int silent_dark_00037 = 0x7f080a35;

  public static final int silent_dark_00038 = 0x7f080a36;

  public static final int silent_dark_00039 = 0x7f080a37;

  public static final int silent_dark_00040 = 0x7f080a38;

  public static final int silent_dark_00041 = 0x7f080a39;

  public static final int silent_dark_00042 = 0x7f080a3a;

  public static final int silent_dark_00043 = 0x7f080a3b;

  public static final int silent_dark_00044 = 0x7f080a3c;

  public static final int silent_dark_00045 = 0x7f080a3d;

  public static final int silent_dark_00046 = 0x7f080a3e;

  public static final int silent_dark_00047 = 0x7f080a3f;

  public static final int silent_dark_00048 = 0x7f080a40;

  public static final int silent_dark_00049 = 0x7f080a41;

  public static final int silent_dark_00050 = 0x7f080a42;

  public static final int silent_dark_00051 = 0x7f080a43;

  public static final int silent_dark_00052 = 0x7f080a44;

  public static final int silent_dark_00053 = 0x7f080a45;

  public static final int silent_dark_00054 = 0x7f080a46;

  public static final int silent_dark_00055 = 0x7f080a47;

  public static final int silent_dark_00056 = 0x7f080a48;

  public static final int silent_dark_00057 = 0x7f080a49;

  public static final int silent_dark_00058 = 0x7f080a4a;

  public static final int silent_dark_00059 = 0x7f080a4b;

  public static final int silent_dark_00060 = 0x7f080a4c;

  public static final int silent_dark_00061 = 0x7f080a4d;

  public static final int silent_dark_00062 = 0x7f080a4e;

  public static final int silent_dark_00063 = 0x7f080a4f;

  public static final int silent_dark_00064 = 0x7f080a50;

  public static final int silent_dark_00065 = 0x7f080a51;

  public static final int silent_dark_00066 = 0x7f080a52;

  public static final int silent_dark_00067 = 0x7f080a53;

  public static final int silent_dark_00068 = 0x7f080a54;

  public static final int silent_dark_00069 = 0x7f080a55;

  public static final int silent_dark_00070 = 0x7f080a56;

  public static final int silent_dark_00071 = 0x7f080a57;

  public static final int silent_dark_00072 = 0x7f080a58;

  public static final int silent_dark_00073 = 0x7f080a59;

  public static final int silent_dark_00074 = 0x7f080a5a;

  public static final int silent_dark_00075 = 0x7f080a5b;

  public static final int silent_dark_00076 = 0x7f080a5c;

  public static final int silent_dark_00077 = 0x7f080a5d;

  public static final int silent_dark_00078 = 0x7f080a5e;

  public static final int silent_dark_00079 = 0x7f080a5f;

  public static final int silent_dark_00080 = 0x7f080a60;

  public static final int silent_dark_00081 = 0x7f080a61;

  public static final int silent_dark_00082 = 0x7f080a62;

  public static final int silent_dark_00083 = 0x7f080a63;

  public static final int silent_dark_00084 = 0x7f080a64;

  public static final int silent_dark_00085 = 0x7f080a65;

  public static final int silent_dark_00086 = 0x7f080a66;

  public static final int silent_dark_00087 = 0x7f080a67;

  public static final int silent_dark_00088 = 0x7f080a68;

  public static final int silent_dark_00089 = 0x7f080a69;

  public static final int silent_dark_00090 = 0x7f080a6a;

  public static final int silent_dark_00091 = 0x7f080a6b;

  public static final int silent_dark_00092 = 0x7f080a6c;

  public static final int silent_dark_00093 = 0x7f080a6d;

  public static final int silent_dark_00094 = 0x7f080a6e;

  public static final int silent_dark_00095 = 0x7f080a6f;

  public static final int silent_dark_00096 = 0x7f080a70;

  public static final int silent_dark_00097 = 0x7f080a71;

  public static final int silent_dark_00098 = 0x7f080a72;

  public static final int silent_dark_00099 = 0x7f080a73;

  public static final int silent_dark_00100 = 0x7f080a74;

  public static final int silent_dark_00101 = 0x7f080a75;

  public static final int silent_dark_00102 = 0x7f080a76;

  public static final int silent_dark_00103 = 0x7f080a77;

  public static final int silent_dark_00104 = 0x7f080a78;

  public static final int silent_dark_00105 = 0x7f080a79;

  public static final int silent_dark_00106 = 0x7f080a7a;

  public static final int silent_dark_00107 = 0x7f080a7b;

  public static final int silent_dark_00108 = 0x7f080a7c;

  public static final int silent_dark_00109 = 0x7f080a7d;

  public static final int silent_dark_00110 = 0x7f080a7e;

  public static final int silent_dark_00111 = 0x7f080a7f;

  public static final int silent_dark_00112 = 0x7f080a80;

  public static final int silent_dark_00113 = 0x7f080a81;

  public static final int silent_dark_00114 = 0x7f080a82;

  public static final int silent_dark_00115 = 0x7f080a83;

  public static final int silent_dark_00116 = 0x7f080a84;

  public static final int silent_dark_00117 = 0x7f080a85;

  public static final int silent_dark_00118 = 0x7f080a86;

  public static final int silent_dark_00119 = 0x7f080a87;

  /**
   * smart_desktop takes the id right after silent_dark_00119. The silent_dark sequence ends at
   * 0x7f080a87, and the next name in sort order gets 0x7f080a88.
   */
  public static final int smart_desktop = 0x7f080a88;

  public static final int snackbar_bg = 0x7f080a89;

  public static final int snackbar_button_pressed_bg = 0x7f080a8a;

  public static final int status_bar_black_bg = 0x7f080a8b;

  public static final int status_bar_green_bg = 0x7f080a8c;

  public static final int svg_arrow_down = 0x7f080a8d;

  public static final int svg_cancel = 0x7f080a8e;

  public static final int svg_home = 0x7f080a8f;

  public static final int test_custom_background = 0x7f080a90;

  public static final int test_level_drawable = 0x7f080a91;

  public static final int toast_bg = 0x7f080a92;

  public static final int tooltip_frame_dark = 0x7f080a93;

  public static final int tooltip_frame_light = 0x7f080a94;

  public static final int top_background = 0x7f080a95;

  public static final int top_mask = 0x7f080a96;

  public static final int translucent_background = 0x7f080a97;

  public static final int ui_mode_pic_container_bg = 0x7f080a98;

  public static final int view_carinfo = 0x7f080a99;

  public static final int waller_bnt_press = 0x7f080a9a;

  public static final int waller_setting_toolbar_background = 0x7f080a9b;

  public static final int wallpaper_1 = 0x7f080a9c;

  /**
   * wallpaper_10 comes straight after wallpaper_1, at 0x7f080a9d, because ids follow name order.
   * The same holds for wallpaper_11 to wallpaper_13, with wallpaper_2 only at 0x7f080aa1. Code
   * that maps a wallpaper number to an id must use the named constants, not wallpaper_1 + (n - 1).
   */
  public static final int wallpaper_10 = 0x7f080a9d;

  public static final int wallpaper_11 = 0x7f080a9e;

  public static final int wallpaper_12 = 0x7f080a9f;

  public static final int wallpaper_13 = 0x7f080aa0;

  public static final int wallpaper_2 = 0x7f080aa1;

  public static final int wallpaper_3 = 0x7f080aa2;

  public static final int wallpaper_4 = 0x7f080aa3;

  public static final int wallpaper_5 = 0x7f080aa4;

  public static final int wallpaper_6 = 0x7f080aa5;

  public static final int wallpaper_7 = 0x7f080aa6;

  public static final int wallpaper_8 = 0x7f080aa7;

  public static final int wallpaper_9 = 0x7f080aa8;

  public static final int wallpaper_mask_background = 0x7f080aa9;

  public static final int wallpaper_stroke_background = 0x7f080aaa;

  /**
   * Dark card frames 00000 to 00025: 26 consecutive ids from 0x7f080aab to 0x7f080ac4, so frame n
   * is 0x7f080aab + n. For example, 00025 is 0x7f080aab + 0x19 = 0x7f080ac4.
   */
  public static final int yoyo_card_dark_00000 = 0x7f080aab;

  public static final int yoyo_card_dark_00001 = 0x7f080aac;

  public static final int yoyo_card_dark_00002 = 0x7f080aad;

  public static final int yoyo_card_dark_00003 = 0x7f080aae;

  public static final int yoyo_card_dark_00004 = 0x7f080aaf;

  public static final int yoyo_card_dark_00005 = 0x7f080ab0;

  public static final int yoyo_card_dark_00006 = 0x7f080ab1;

  public static final int yoyo_card_dark_00007 = 0x7f080ab2;

  public static final int yoyo_card_dark_00008 = 0x7f080ab3;

  public static final int yoyo_card_dark_00009 = 0x7f080ab4;

  public static final int yoyo_card_dark_00010 = 0x7f080ab5;

  public static final int yoyo_card_dark_00011 = 0x7f080ab6;

  public static final int yoyo_card_dark_00012 = 0x7f080ab7;

  public static final int yoyo_card_dark_00013 = 0x7f080ab8;

  public static final int yoyo_card_dark_00014 = 0x7f080ab9;

  public static final int yoyo_card_dark_00015 = 0x7f080aba;

  public static final int yoyo_card_dark_00016 = 0x7f080abb;

  public static final int yoyo_card_dark_00017 = 0x7f080abc;

  public static final int yoyo_card_dark_00018 = 0x7f080abd;

  public static final int yoyo_card_dark_00019 = 0x7f080abe;

  public static final int yoyo_card_dark_00020 = 0x7f080abf;

  public static final int yoyo_card_dark_00021 = 0x7f080ac0;

  public static final int yoyo_card_dark_00022 = 0x7f080ac1;

  public static final int yoyo_card_dark_00023 = 0x7f080ac2;

  public static final int yoyo_card_dark_00024 = 0x7f080ac3;

  public static final int yoyo_card_dark_00025 = 0x7f080ac4;

  /**
   * Light card frames start right after the last dark frame, because "light" sorts after "dark".
   * They run from 0x7f080ac5 to 0x7f080ade, 26 ids, so frame n is 0x7f080ac5 + n. A dark frame and
   * its light twin are always 26 (0x1a) apart: 0x7f080aab + 0x1a = 0x7f080ac5.
   */
  public static final int yoyo_card_light_00000 = 0x7f080ac5;

  public static final int yoyo_card_light_00001 = 0x7f080ac6;

  public static final int yoyo_card_light_00002 = 0x7f080ac7;

  public static final int yoyo_card_light_00003 = 0x7f080ac8;

  public static final int yoyo_card_light_00004 = 0x7f080ac9;

  public static final int yoyo_card_light_00005 = 0x7f080aca;

  public static final int yoyo_card_light_00006 = 0x7f080acb;

  public static final int yoyo_card_light_00007 = 0x7f080acc;

  public static final int yoyo_card_light_00008 = 0x7f080acd;

  public static final int yoyo_card_light_00009 = 0x7f080ace;

  public static final int yoyo_card_light_00010 = 0x7f080acf;

  public static final int yoyo_card_light_00011 = 0x7f080ad0;

  public static final int yoyo_card_light_00012 = 0x7f080ad1;

  public static final int yoyo_card_light_00013 = 0x7f080ad2;

  public static final int yoyo_card_light_00014 = 0x7f080ad3;

  public static final int yoyo_card_light_00015 = 0x7f080ad4;

  public static final int yoyo_card_light_00016 = 0x7f080ad5;

  public static final int yoyo_card_light_00017 = 0x7f080ad6;

  public static final int yoyo_card_light_00018 = 0x7f080ad7;

  public static final int yoyo_card_light_00019 = 0x7f080ad8;

  public static final int yoyo_card_light_00020 = 0x7f080ad9;

  public static final int yoyo_card_light_00021 = 0x7f080ada;

  public static final int yoyo_card_light_00022 = 0x7f080adb;

  public static final int yoyo_card_light_00023 = 0x7f080adc;

  public static final int yoyo_card_light_00024 = 0x7f080add;

  public static final int yoyo_card_light_00025 = 0x7f080ade;

  /**
   * yoyo_icon sorts between the card frames and the rotate frames, which is why 0x7f080adf
   * separates the two sequences. Any new name that sorts between members of a sequence shifts
   * every later id and breaks base-plus-offset arithmetic.
   */
  public static final int yoyo_icon = 0x7f080adf;

  /**
   * First of 26 unpadded frames, from 0x7f080ae0 (yoyorotate1) to 0x7f080af9 (yoyorotate9, the
   * last id in this class). Because the names are not zero-padded, numeric order and id order
   * differ from frame 2 onward.
   */
  public static final int yoyorotate1 = 0x7f080ae0;

  public static final int yoyorotate10 = 0x7f080ae1;

  public static final int yoyorotate11 = 0x7f080ae2;

  public static final int yoyorotate12 = 0x7f080ae3;

  public static final int yoyorotate13 = 0x7f080ae4;

  public static final int yoyorotate14 = 0x7f080ae5;

  public static final int yoyorotate15 = 0x7f080ae6;

  public static final int yoyorotate16 = 0x7f080ae7;

  public static final int yoyorotate17 = 0x7f080ae8;

  public static final int yoyorotate18 = 0x7f080ae9;

  public static final int yoyorotate19 = 0x7f080aea;

  /**
   * yoyorotate2 is 0x7f080aeb, not 0x7f080ae1, because entries run in name order. So yoyorotate1
   * is followed by yoyorotate10 through yoyorotate19, and only then by 2. Frame n cannot be found
   * as yoyorotate1 + (n - 1); each frame has to be looked up by its own name.
   */
  public static final int yoyorotate2 = 0x7f080aeb;

  public static final int yoyorotate20 = 0x7f080aec;

  public static final int yoyorotate21 = 0x7f080aed;

  public static final int yoyorotate22 = 0x7f080aee;

  public static final int yoyorotate23 = 0x7f080aef;

  public static final int yoyorotate24 = 0x7f080af0;

  public static final int yoyorotate25 = 0x7f080af1;

  public static final int yoyorotate26 = 0x7f080af2;

  public static final int yoyorotate3 = 0x7f080af3;

  public static final int yoyorotate4 = 0x7f080af4;

  public static final int yoyorotate5 = 0x7f080af5;

  public static final int yoyorotate6 = 0x7f080af6;

  public static final int yoyorotate7 = 0x7f080af7;

  public static final int yoyorotate8 = 0x7f080af8;

  public static final int yoyorotate9 = 0x7f080af9;

  /**
   * A private constructor stops anyone from creating an instance. The class only serves as a
   * namespace for its static constants, and the final modifier also stops it from being
   * subclassed.
   */
  private drawable() {
  }
    }
}
