package com.hihonor.uikit.phone.hnfloatingcapsulepattern;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * Holds the integer IDs of drawable resources, one constant per drawable name. A value here must
 * equal the ID of the same name in the app's packaged resource table. If it does not, a lookup
 * returns a different drawable or throws Resources.NotFoundException. These are static final ints
 * with constant initializers, so Java inlines them into any class that reads them when that class
 * is compiled. If a value changes, every user must be recompiled, or it keeps the old number.
 */
    public static final class drawable extends rbase.R.drawable {
    /**
     * Each ID uses Android's package/type/entry layout. 0x7f080088 splits into package byte 0x7f,
     * type byte 0x08 and entry 0x0088, which is 136. Every field in this class shares the upper
     * half 0x7f08, so a value with a different upper half would point into another resource type.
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
    /**
     * The values are not consecutive: the field above is 0x7f0800c6 and this one is 0x7f0800c9.
     * Never derive one drawable's ID by adding an offset to another's. Always read the named
     * constant.
     */
    public static final int abc_switch_thumb_material = 0x7f0800c9;
    public static final int abc_switch_track_mtrl_alpha = 0x7f0800ca;
    public static final int abc_tab_indicator_material = 0x7f0800cb;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800cc;
    public static final int abc_text_cursor_material = 0x7f0800cd;
    /**
     * There is another jump here, from 0x7f0800cd to 0x7f0800d1. Only the exact values listed are
     * valid IDs for these names.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800d1;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0800d2;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800d3;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800d4;
    public static final int abc_textfield_search_material = 0x7f0800d5;
    public static final int abc_vector_test = 0x7f0800d6;
    /**
     * In this listing the values rise in the same order as the names sort. That order is a
     * property of how the numbers were assigned, not a rule callers may rely on for lookups.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800f1;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800f2;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800f3;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800f4;
    public static final int btn_radio_off_mtrl = 0x7f0800f5;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800f6;
    public static final int btn_radio_on_mtrl = 0x7f0800f7;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800f8;
    /**
     * The capsule_* names are separate resources from the hwbutton_* and magicui_* entries with
     * similar suffixes, and they have their own IDs. Swapping one for the other selects a
     * different drawable.
     */
    public static final int capsule_bg_only_press_layer = 0x7f0800ff;
    public static final int capsule_bg_with_press_layer = 0x7f080100;
    public static final int capsule_hwbutton_default_magic = 0x7f080103;
    public static final int capsule_hwbutton_default_magic_disable_drawable = 0x7f080104;
    public static final int capsule_hwbutton_default_magic_drawable = 0x7f080105;
    public static final int capsule_hwbutton_default_magic_pressed_layer = 0x7f080106;
    public static final int capsule_icon_button_fg = 0x7f080108;
    public static final int capsule_magicui_hovered = 0x7f080109;
    /**
     * The hwbutton_* family comes in variants selected by name suffix: _dark, _translucent,
     * _disable_drawable, _pressed_layer, and _blur in some cases. Each variant is a distinct ID,
     * so choosing a variant at runtime means choosing a different constant, not changing a value.
     */
    public static final int hwbutton_default_large_magic = 0x7f080221;
    public static final int hwbutton_default_large_magic_dark = 0x7f080222;
    public static final int hwbutton_default_large_magic_disable_drawable = 0x7f080223;
    public static final int hwbutton_default_large_magic_disable_drawable_dark = 0x7f080224;
    public static final int hwbutton_default_large_magic_disable_drawable_translucent = 0x7f080225;
    public static final int hwbutton_default_large_magic_drawable = 0x7f080226;
    public static final int hwbutton_default_large_magic_drawable_dark = 0x7f080227;
    public static final int hwbutton_default_large_magic_drawable_translucent = 0x7f080228;
    public static final int hwbutton_default_large_magic_pressed_layer = 0x7f080229;
    public static final int hwbutton_default_large_magic_pressed_layer_dark = 0x7f08022a;
    public static final int hwbutton_default_large_magic_pressed_layer_translucent = 0x7f08022b;
    public static final int hwbutton_default_large_magic_translucent = 0x7f08022c;
    public static final int hwbutton_default_magic = 0x7f08022d;
    public static final int hwbutton_default_magic_blur_dark = 0x7f08022e;
    public static final int hwbutton_default_magic_blur_light = 0x7f08022f;
    public static final int hwbutton_default_magic_dark = 0x7f080230;
    public static final int hwbutton_default_magic_disable_drawable = 0x7f080231;
    public static final int hwbutton_default_magic_disable_drawable_dark = 0x7f080232;
    public static final int hwbutton_default_magic_disable_drawable_translucent = 0x7f080233;
    public static final int hwbutton_default_magic_drawable = 0x7f080234;
    public static final int hwbutton_default_magic_drawable_blur = 0x7f080235;
    public static final int hwbutton_default_magic_drawable_blur_dark = 0x7f080236;
    public static final int hwbutton_default_magic_drawable_dark = 0x7f080237;
    public static final int hwbutton_default_magic_drawable_pressed_blur = 0x7f080238;
    public static final int hwbutton_default_magic_drawable_pressed_blur_dark = 0x7f080239;
    public static final int hwbutton_default_magic_drawable_translucent = 0x7f08023a;
    public static final int hwbutton_default_magic_pressed_layer = 0x7f08023c;
    public static final int hwbutton_default_magic_pressed_layer_dark = 0x7f08023d;
    public static final int hwbutton_default_magic_pressed_layer_translucent = 0x7f08023f;
    public static final int hwbutton_default_magic_translucent = 0x7f080240;
    public static final int hwbutton_default_small_magic = 0x7f080241;
    public static final int hwbutton_default_small_magic_dark = 0x7f080242;
    public static final int hwbutton_default_small_magic_disable_drawable = 0x7f080243;
    public static final int hwbutton_default_small_magic_disable_drawable_dark = 0x7f080244;
    public static final int hwbutton_default_small_magic_disable_drawable_translucent = 0x7f080245;
    public static final int hwbutton_default_small_magic_drawable = 0x7f080246;
    public static final int hwbutton_default_small_magic_drawable_dark = 0x7f080247;
    public static final int hwbutton_default_small_magic_drawable_translucent = 0x7f080248;
    public static final int hwbutton_default_small_magic_pressed_layer = 0x7f080249;
    public static final int hwbutton_default_small_magic_pressed_layer_dark = 0x7f08024a;
    public static final int hwbutton_default_small_magic_pressed_layer_translucent = 0x7f08024b;
    public static final int hwbutton_default_small_magic_translucent = 0x7f08024c;
    public static final int hwbutton_emphasize_large_magic = 0x7f08024d;
    public static final int hwbutton_emphasize_large_magic_dark = 0x7f08024e;
    public static final int hwbutton_emphasize_large_magic_disable_drawable = 0x7f08024f;
    public static final int hwbutton_emphasize_large_magic_disable_drawable_dark = 0x7f080250;
    public static final int hwbutton_emphasize_large_magic_disable_drawable_translucent = 0x7f080251;
    public static final int hwbutton_emphasize_large_magic_drawable = 0x7f080252;
    public static final int hwbutton_emphasize_large_magic_drawable_dark = 0x7f080253;
    public static final int hwbutton_emphasize_large_magic_drawable_translucent = 0x7f080254;
    public static final int hwbutton_emphasize_large_magic_pressed_layer = 0x7f080255;
    public static final int hwbutton_emphasize_large_magic_pressed_layer_dark = 0x7f080256;
    public static final int hwbutton_emphasize_large_magic_pressed_layer_translucent = 0x7f080257;
    public static final int hwbutton_emphasize_large_magic_translucent = 0x7f080258;
    public static final int hwbutton_emphasize_magic = 0x7f080259;
    public static final int hwbutton_emphasize_magic_dark = 0x7f08025a;
    public static final int hwbutton_emphasize_magic_disable_drawable = 0x7f08025b;
    public static final int hwbutton_emphasize_magic_disable_drawable_dark = 0x7f08025c;
    public static final int hwbutton_emphasize_magic_disable_drawable_translucent = 0x7f08025d;
    public static final int hwbutton_emphasize_magic_drawable = 0x7f08025e;
    public static final int hwbutton_emphasize_magic_drawable_dark = 0x7f08025f;
    public static final int hwbutton_emphasize_magic_drawable_translucent = 0x7f080260;
    public static final int hwbutton_emphasize_magic_pressed_layer = 0x7f080263;
    public static final int hwbutton_emphasize_magic_pressed_layer_dark = 0x7f080264;
    public static final int hwbutton_emphasize_magic_pressed_layer_translucent = 0x7f080265;
    public static final int hwbutton_emphasize_magic_translucent = 0x7f080266;
    public static final int hwbutton_emphasize_small_magic = 0x7f080267;
    public static final int hwbutton_emphasize_small_magic_dark = 0x7f080268;
    public static final int hwbutton_emphasize_small_magic_disable_drawable = 0x7f080269;
    public static final int hwbutton_emphasize_small_magic_disable_drawable_dark = 0x7f08026a;
    public static final int hwbutton_emphasize_small_magic_disable_drawable_translucent = 0x7f08026b;
    public static final int hwbutton_emphasize_small_magic_drawable = 0x7f08026c;
    public static final int hwbutton_emphasize_small_magic_drawable_dark = 0x7f08026d;
    public static final int hwbutton_emphasize_small_magic_drawable_translucent = 0x7f08026e;
    public static final int hwbutton_emphasize_small_magic_pressed_layer = 0x7f08026f;
    public static final int hwbutton_emphasize_small_magic_pressed_layer_dark = 0x7f080270;
    public static final int hwbutton_emphasize_small_magic_pressed_layer_translucent = 0x7f080271;
    public static final int hwbutton_emphasize_small_magic_translucent = 0x7f080272;
    public static final int hwbutton_selector_borderless_magic = 0x7f080273;
    public static final int hwbutton_selector_borderless_magic_dark = 0x7f080274;
    public static final int hwbutton_text_btn_default = 0x7f080275;
    public static final int hwbutton_text_btn_pressed = 0x7f080276;
    public static final int hwbutton_text_btn_pressed_dark = 0x7f080277;
    public static final int hwbutton_transparentmagic = 0x7f08027b;
    public static final int hwprogressbar_horizontal_magic = 0x7f080308;
    public static final int hwprogressbar_horizontal_magic_dark = 0x7f080309;
    /**
     * The icsvg_public_* icons come in weight or style variants such as _bold, _regular, _filled
     * and _doublelayer_filled. Some base names also come in 12 and 24 size forms. Each combination
     * has its own ID. A variant exists only if its constant is listed here.
     */
    public static final int icsvg_public_about = 0x7f0804e8;
    public static final int icsvg_public_about_bold = 0x7f0804e9;
    public static final int icsvg_public_about_doublelayer_filled = 0x7f0804ea;
    public static final int icsvg_public_about_filled = 0x7f0804eb;
    public static final int icsvg_public_about_regular = 0x7f0804ec;
    public static final int icsvg_public_add = 0x7f0804ed;
    public static final int icsvg_public_add_bold = 0x7f0804ee;
    public static final int icsvg_public_add_filled = 0x7f0804ef;
    public static final int icsvg_public_add_norm = 0x7f0804f0;
    public static final int icsvg_public_add_norm_bold = 0x7f0804f1;
    public static final int icsvg_public_add_norm_doublelayer_filled = 0x7f0804f2;
    public static final int icsvg_public_add_norm_filled = 0x7f0804f3;
    public static final int icsvg_public_add_norm_regular = 0x7f0804f4;
    public static final int icsvg_public_add_regular = 0x7f0804f5;
    public static final int icsvg_public_arrowdown = 0x7f08050b;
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
    public static final int icsvg_public_back = 0x7f08052b;
    public static final int icsvg_public_back_bold = 0x7f08052c;
    public static final int icsvg_public_back_filled = 0x7f08052d;
    public static final int icsvg_public_back_regular = 0x7f08052e;
    public static final int icsvg_public_bottom_home_filled = 0x7f080549;
    public static final int icsvg_public_bottom_todo_filled = 0x7f08054d;
    public static final int icsvg_public_cancel = 0x7f080568;
    public static final int icsvg_public_cancel_bold = 0x7f080569;
    public static final int icsvg_public_cancel_filled = 0x7f08056a;
    public static final int icsvg_public_cancel_regular = 0x7f08056b;
    public static final int icsvg_public_checkbox_doublelayer_filled = 0x7f080579;
    public static final int icsvg_public_close = 0x7f08057f;
    public static final int icsvg_public_close_bold = 0x7f080580;
    public static final int icsvg_public_close_doublelayer_filled = 0x7f080581;
    public static final int icsvg_public_close_filled = 0x7f080582;
    public static final int icsvg_public_close_regular = 0x7f080583;
    /**
     * icsvg_public_comfirm and icsvg_public_confirm are different names with different IDs
     * (0x7f08059c and 0x7f0805a9). Use each name exactly as it stands, because one cannot stand in
     * for the other.
     */
    public static final int icsvg_public_comfirm = 0x7f08059c;
    public static final int icsvg_public_comfirm_bold = 0x7f08059d;
    public static final int icsvg_public_comfirm_filled = 0x7f08059e;
    public static final int icsvg_public_comfirm_regular = 0x7f08059f;
    public static final int icsvg_public_confirm = 0x7f0805a9;
    public static final int icsvg_public_confirm_filled = 0x7f0805aa;
    public static final int icsvg_public_defraudcall_doublelayer_filled = 0x7f0805b9;
    public static final int icsvg_public_double_arrows = 0x7f0805d2;
    public static final int icsvg_public_double_arrows_bold = 0x7f0805d3;
    public static final int icsvg_public_double_arrows_filled = 0x7f0805d4;
    public static final int icsvg_public_double_arrows_regular = 0x7f0805d5;
    public static final int icsvg_public_download = 0x7f0805d6;
    public static final int icsvg_public_download_bold = 0x7f0805d7;
    public static final int icsvg_public_download_filled = 0x7f0805d8;
    public static final int icsvg_public_download_highlight_filled = 0x7f0805d9;
    public static final int icsvg_public_download_regular = 0x7f0805da;
    public static final int icsvg_public_edit_fullscreen = 0x7f0805f3;
    public static final int icsvg_public_edit_fullscreen_bold = 0x7f0805f4;
    public static final int icsvg_public_edit_fullscreen_filled = 0x7f0805f5;
    public static final int icsvg_public_edit_fullscreen_regular = 0x7f0805f6;
    public static final int icsvg_public_fullscreen = 0x7f080645;
    public static final int icsvg_public_fullscreen_bold = 0x7f080646;
    public static final int icsvg_public_fullscreen_filled = 0x7f080647;
    public static final int icsvg_public_fullscreen_regular = 0x7f080648;
    public static final int icsvg_public_fullscreen_right = 0x7f080649;
    public static final int icsvg_public_fullscreen_right_bold = 0x7f08064a;
    public static final int icsvg_public_fullscreen_right_filled = 0x7f08064b;
    public static final int icsvg_public_fullscreen_right_regular = 0x7f08064c;
    public static final int icsvg_public_help = 0x7f080663;
    public static final int icsvg_public_help_bold = 0x7f080664;
    public static final int icsvg_public_help_doublelayer_filled = 0x7f080665;
    public static final int icsvg_public_help_filled = 0x7f080666;
    public static final int icsvg_public_help_regular = 0x7f080667;
    public static final int icsvg_public_hneditor_remove_demibold = 0x7f080674;
    public static final int icsvg_public_home = 0x7f080675;
    public static final int icsvg_public_home_bold = 0x7f080676;
    public static final int icsvg_public_home_filled = 0x7f080677;
    public static final int icsvg_public_home_regular = 0x7f080678;
    public static final int icsvg_public_more12 = 0x7f0806bd;
    public static final int icsvg_public_more12_bold = 0x7f0806be;
    public static final int icsvg_public_more12_filled = 0x7f0806bf;
    public static final int icsvg_public_more12_regular = 0x7f0806c0;
    public static final int icsvg_public_more24 = 0x7f0806c1;
    public static final int icsvg_public_more24_bold = 0x7f0806c2;
    public static final int icsvg_public_more24_filled = 0x7f0806c3;
    public static final int icsvg_public_more24_regular = 0x7f0806c4;
    public static final int icsvg_public_more_width = 0x7f0806c5;
    public static final int icsvg_public_more_width_bold = 0x7f0806c6;
    public static final int icsvg_public_more_width_filled = 0x7f0806c7;
    public static final int icsvg_public_more_width_regular = 0x7f0806c8;
    public static final int icsvg_public_next = 0x7f0806fd;
    public static final int icsvg_public_next12 = 0x7f0806fe;
    public static final int icsvg_public_next12_bold = 0x7f0806ff;
    public static final int icsvg_public_next12_regular = 0x7f080700;
    public static final int icsvg_public_next_bold = 0x7f080701;
    public static final int icsvg_public_next_filled = 0x7f080702;
    public static final int icsvg_public_next_filled12 = 0x7f080703;
    public static final int icsvg_public_next_regular = 0x7f080704;
    /**
     * icsvg_public_previous12 and icsvg_public_previous_filled12 place the size number in
     * different positions. Copy a name as written rather than building it from a pattern.
     */
    public static final int icsvg_public_previous = 0x7f080750;
    public static final int icsvg_public_previous12 = 0x7f080751;
    public static final int icsvg_public_previous12_bold = 0x7f080752;
    public static final int icsvg_public_previous12_regular = 0x7f080753;
    public static final int icsvg_public_previous_bold = 0x7f080754;
    public static final int icsvg_public_previous_filled = 0x7f080755;
    public static final int icsvg_public_previous_filled12 = 0x7f080756;
    public static final int icsvg_public_previous_regular = 0x7f080757;
    public static final int icsvg_public_remove = 0x7f080770;
    public static final int icsvg_public_remove_bold = 0x7f080771;
    public static final int icsvg_public_remove_doublelayer_filled = 0x7f080772;
    public static final int icsvg_public_remove_filled = 0x7f080773;
    public static final int icsvg_public_remove_regular = 0x7f080774;
    public static final int icsvg_public_tips = 0x7f08081d;
    public static final int icsvg_public_tips_bold = 0x7f08081e;
    public static final int icsvg_public_tips_doublelayer_filled = 0x7f08081f;
    public static final int icsvg_public_tips_filled = 0x7f080820;
    public static final int icsvg_public_tips_regular = 0x7f080821;
    public static final int icsvg_public_todo = 0x7f080822;
    public static final int icsvg_public_todo_bold = 0x7f080823;
    public static final int icsvg_public_todo_doublelayer_filled = 0x7f080824;
    public static final int icsvg_public_todo_filled = 0x7f080825;
    public static final int icsvg_public_todo_regular = 0x7f080826;
    public static final int icsvg_public_top = 0x7f08086c;
    public static final int icsvg_public_top_bold = 0x7f08086d;
    public static final int icsvg_public_top_filled = 0x7f08086e;
    public static final int icsvg_public_top_regular = 0x7f08086f;
    public static final int icsvg_public_untop = 0x7f080879;
    public static final int icsvg_public_untop_bold = 0x7f08087a;
    public static final int icsvg_public_untop_filled = 0x7f08087b;
    public static final int icsvg_public_untop_regular = 0x7f08087c;
    public static final int magic_horizontal_bolded_divider = 0x7f080990;
    public static final int magic_horizontal_bolded_divider_dark = 0x7f080991;
    public static final int magic_horizontal_bolded_divider_no_padding = 0x7f080992;
    public static final int magic_horizontal_bolded_divider_no_padding_dark = 0x7f080993;
    public static final int magic_horizontal_divider = 0x7f080994;
    public static final int magic_horizontal_divider_dark = 0x7f080995;
    public static final int magic_horizontal_divider_nopadding = 0x7f080996;
    public static final int magic_horizontal_divider_nopadding_dark = 0x7f080997;
    public static final int magic_launchercard_public_btn = 0x7f08099a;
    public static final int magic_launchercard_public_btn_dark = 0x7f08099b;
    public static final int magic_launchercard_public_btn_disable_drawable = 0x7f08099c;
    public static final int magic_launchercard_public_btn_disable_drawable_dark = 0x7f08099d;
    public static final int magic_launchercard_public_btn_drawable = 0x7f08099e;
    public static final int magic_launchercard_public_btn_drawable_dark = 0x7f08099f;
    /**
     * The magicui_hovered_* entries pair size (large, small or none) with theme (dark, translucent
     * or none). Not every combination exists for every family in this class, so check the list
     * before referencing one.
     */
    public static final int magicui_hovered = 0x7f0809a0;
    public static final int magicui_hovered_borderless = 0x7f0809a1;
    public static final int magicui_hovered_borderless_dark = 0x7f0809a2;
    public static final int magicui_hovered_borderless_translucent = 0x7f0809a3;
    public static final int magicui_hovered_dark = 0x7f0809a4;
    public static final int magicui_hovered_large = 0x7f0809a5;
    public static final int magicui_hovered_large_dark = 0x7f0809a6;
    public static final int magicui_hovered_large_translucent = 0x7f0809a7;
    public static final int magicui_hovered_small = 0x7f0809ab;
    public static final int magicui_hovered_small_dark = 0x7f0809ac;
    public static final int magicui_hovered_small_translucent = 0x7f0809ad;
    public static final int magicui_hovered_translucent = 0x7f0809ae;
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
    /**
     * Names are matched by exact text, so svg_home and icsvg_public_home are unrelated IDs even
     * though they share a word.
     */
    public static final int svg_arrow_down = 0x7f080a8d;
    public static final int svg_cancel = 0x7f080a8e;
    public static final int svg_home = 0x7f080a8f;
    public static final int tooltip_frame_dark = 0x7f080a93;
    public static final int tooltip_frame_light = 0x7f080a94;

    /**
     * The private constructor prevents instantiation. Callers only read the static constants, and
     * the final class cannot be subclassed.
     */
    private drawable() {
    }
    }
}
