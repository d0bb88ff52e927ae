package com.hihonor.auto;

/**
 * Holds one int constant per drawable resource and no instance state. Each value is an Android
 * resource id that the app passes to resource lookups, so it must match the resource table
 * packaged with the app. Every field is a static final int set to a literal, which makes it a
 * compile-time constant that javac copies into each class that reads it. A changed value only
 * reaches callers once they are recompiled; until then they keep using the old id.
 */
public final class R$drawable {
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
}
