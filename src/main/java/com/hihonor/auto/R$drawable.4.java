package com.hihonor.auto;

/**
 * Excerpt of the R.drawable resource-id holder: this part lists the drawable
 * resource identifiers from lyrics_item_drag_bg through yoyorotate9.
 */
public final class R$drawable {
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
  private R$drawable() {
  }
}
