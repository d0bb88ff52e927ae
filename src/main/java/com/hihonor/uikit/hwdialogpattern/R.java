package com.hihonor.uikit.hwdialogpattern;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * Holds only drawable resource IDs as static final int constants. Each one names a drawable that
 * Android code passes wherever a drawable resource ID is expected. Because every field is a
 * compile-time constant, javac copies the number into each class that reads it. A class compiled
 * against one set of values keeps those numbers until it is rebuilt, so changing a value here
 * without recompiling its users makes them point at the wrong drawable. For the same reason these
 * fields can be used as case labels in a switch.
 */
    public static final class drawable extends rbase.R.drawable {
    /**
     * Every value here has the form 0x7f08xxxx. The top byte 0x7f is the app's own package in
     * Android's resource ID scheme. The next byte, 0x08, is shared by every drawable in this
     * class. The low 16 bits give the entry. Worked example: 0x7f080088 splits into 0x7f, 0x08 and
     * 0x0088, so this entry is 136. Values are unique within the class, and the framework resolves
     * them only through the resource table that ships with the same build.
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
     * The IDs are not contiguous. The previous constant is 0x7f0800c6 and this one is 0x7f0800c9,
     * so 0x7f0800c7 and 0x7f0800c8 are not defined in this class. Never derive one drawable's ID
     * by adding an offset to another's; always reference the named constant.
     */
    public static final int abc_switch_thumb_material = 0x7f0800c9;
    public static final int abc_switch_track_mtrl_alpha = 0x7f0800ca;
    public static final int abc_tab_indicator_material = 0x7f0800cb;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800cc;
    public static final int abc_text_cursor_material = 0x7f0800cd;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800d1;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0800d2;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800d3;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800d4;
    public static final int abc_textfield_search_material = 0x7f0800d5;
    public static final int abc_vector_test = 0x7f0800d6;
    /**
     * Another jump follows: 0x7f0800d6 goes to 0x7f0800f1, a step of 27. In this listing the
     * values rise as the names rise in plain character order. Arithmetic across a name prefix
     * still means nothing, because the gaps vary from group to group.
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
     * The hncheckbox and hnradiobutton constants below are separate from the hwcheckbox and
     * hwradiobutton constants further down. Each has its own ID, and one family cannot stand in
     * for the other.
     */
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
    public static final int hnradiobutton_animation_bg = 0x7f0801c5;
    public static final int hnradiobutton_immersive_animation_bg = 0x7f0801c6;
    public static final int hnradiobutton_tick_checked_bg = 0x7f0801c7;
    public static final int hnradiobutton_tick_checked_dark_bg = 0x7f0801c8;
    public static final int hnradiobutton_tick_checked_disable_bg = 0x7f0801c9;
    public static final int hnradiobutton_tick_checked_disable_dark_bg = 0x7f0801ca;
    public static final int hnradiobutton_tick_checked_disable_translucent_bg = 0x7f0801cb;
    public static final int hnradiobutton_tick_checked_translucent_bg = 0x7f0801cc;
    public static final int hnradiobutton_tick_off2on = 0x7f0801cd;
    public static final int hnradiobutton_tick_off2on_dark = 0x7f0801ce;
    public static final int hnradiobutton_tick_off2on_translucent = 0x7f0801cf;
    public static final int hnradiobutton_tick_on2off = 0x7f0801d0;
    public static final int hnradiobutton_tick_on2off_dark = 0x7f0801d1;
    public static final int hnradiobutton_tick_on2off_translucent = 0x7f0801d2;
    public static final int hnradiobutton_tick_selector_magic = 0x7f0801d3;
    public static final int hnradiobutton_tick_selector_magic_dark = 0x7f0801d4;
    public static final int hnradiobutton_tick_selector_magic_translucent = 0x7f0801d5;
    public static final int hnradiobutton_tick_unchecked_bg = 0x7f0801d6;
    public static final int hnradiogroup_bg = 0x7f0801d7;
    public static final int hnradiogroup_immersive_bg = 0x7f0801d8;
    /**
     * Each size and theme combination is its own constant (large, normal or small, each with or
     * without _dark). Picking a variant means choosing a different field here, not adjusting a
     * number at runtime.
     */
    public static final int hwcheckbox_off2on_large = 0x7f080288;
    public static final int hwcheckbox_off2on_large_dark = 0x7f080289;
    public static final int hwcheckbox_off2on_normal = 0x7f08028a;
    public static final int hwcheckbox_off2on_normal_dark = 0x7f08028b;
    public static final int hwcheckbox_off2on_small = 0x7f08028c;
    public static final int hwcheckbox_off2on_small_dark = 0x7f08028d;
    public static final int hwcheckbox_off_dark_large = 0x7f08028e;
    public static final int hwcheckbox_off_dark_normal = 0x7f08028f;
    public static final int hwcheckbox_off_dark_small = 0x7f080290;
    public static final int hwcheckbox_off_disable_dark_large = 0x7f080291;
    public static final int hwcheckbox_off_disable_dark_normal = 0x7f080292;
    public static final int hwcheckbox_off_disable_dark_small = 0x7f080293;
    public static final int hwcheckbox_off_disable_large = 0x7f080294;
    public static final int hwcheckbox_off_disable_normal = 0x7f080295;
    public static final int hwcheckbox_off_disable_small = 0x7f080296;
    public static final int hwcheckbox_off_large = 0x7f080297;
    public static final int hwcheckbox_off_normal = 0x7f080298;
    public static final int hwcheckbox_off_small = 0x7f080299;
    public static final int hwcheckbox_on2off_large = 0x7f08029a;
    public static final int hwcheckbox_on2off_large_dark = 0x7f08029b;
    public static final int hwcheckbox_on2off_normal = 0x7f08029c;
    public static final int hwcheckbox_on2off_normal_dark = 0x7f08029d;
    public static final int hwcheckbox_on2off_small = 0x7f08029e;
    public static final int hwcheckbox_on2off_small_dark = 0x7f08029f;
    public static final int hwcheckbox_on_dark_large = 0x7f0802a0;
    public static final int hwcheckbox_on_dark_normal = 0x7f0802a1;
    public static final int hwcheckbox_on_dark_small = 0x7f0802a2;
    public static final int hwcheckbox_on_disable_dark_large = 0x7f0802a3;
    public static final int hwcheckbox_on_disable_dark_normal = 0x7f0802a4;
    public static final int hwcheckbox_on_disable_dark_small = 0x7f0802a5;
    public static final int hwcheckbox_on_disable_large = 0x7f0802a6;
    public static final int hwcheckbox_on_disable_normal = 0x7f0802a7;
    public static final int hwcheckbox_on_disable_small = 0x7f0802a8;
    public static final int hwcheckbox_on_large = 0x7f0802a9;
    public static final int hwcheckbox_on_normal = 0x7f0802aa;
    public static final int hwcheckbox_on_small = 0x7f0802ab;
    public static final int hwcheckbox_selector_magic_large = 0x7f0802ac;
    public static final int hwcheckbox_selector_magic_large_dark = 0x7f0802ad;
    /**
     * The _v21 names are separate entries with their own IDs, 0x7f0802ae here against 0x7f0802ad
     * for the name without the suffix. Referencing one does not reach the other.
     */
    public static final int hwcheckbox_selector_magic_large_dark_v21 = 0x7f0802ae;
    public static final int hwcheckbox_selector_magic_large_v21 = 0x7f0802af;
    public static final int hwcheckbox_selector_magic_normal = 0x7f0802b0;
    public static final int hwcheckbox_selector_magic_normal_dark = 0x7f0802b1;
    public static final int hwcheckbox_selector_magic_normal_dark_v21 = 0x7f0802b2;
    public static final int hwcheckbox_selector_magic_normal_v21 = 0x7f0802b3;
    public static final int hwcheckbox_selector_magic_small = 0x7f0802b4;
    public static final int hwcheckbox_selector_magic_small_dark = 0x7f0802b5;
    public static final int hwcheckbox_selector_magic_small_dark_v21 = 0x7f0802b6;
    public static final int hwcheckbox_selector_magic_small_v21 = 0x7f0802b7;
    public static final int hwcheckbox_vector_off_disable_large = 0x7f0802b8;
    public static final int hwcheckbox_vector_off_disable_large_dark = 0x7f0802b9;
    public static final int hwcheckbox_vector_off_disable_normal = 0x7f0802ba;
    public static final int hwcheckbox_vector_off_disable_normal_dark = 0x7f0802bb;
    public static final int hwcheckbox_vector_off_disable_small = 0x7f0802bc;
    public static final int hwcheckbox_vector_off_disable_small_dark = 0x7f0802bd;
    public static final int hwcheckbox_vector_off_large = 0x7f0802be;
    public static final int hwcheckbox_vector_off_large_dark = 0x7f0802bf;
    public static final int hwcheckbox_vector_off_normal = 0x7f0802c0;
    public static final int hwcheckbox_vector_off_normal_dark = 0x7f0802c1;
    public static final int hwcheckbox_vector_off_small = 0x7f0802c2;
    public static final int hwcheckbox_vector_off_small_dark = 0x7f0802c3;
    public static final int hwcheckbox_vector_on_disable_large = 0x7f0802c4;
    public static final int hwcheckbox_vector_on_disable_large_dark = 0x7f0802c5;
    public static final int hwcheckbox_vector_on_disable_normal = 0x7f0802c6;
    public static final int hwcheckbox_vector_on_disable_normal_dark = 0x7f0802c7;
    public static final int hwcheckbox_vector_on_disable_small = 0x7f0802c8;
    public static final int hwcheckbox_vector_on_disable_small_dark = 0x7f0802c9;
    public static final int hwcheckbox_vector_on_large = 0x7f0802ca;
    public static final int hwcheckbox_vector_on_large_dark = 0x7f0802cb;
    public static final int hwcheckbox_vector_on_normal = 0x7f0802cc;
    public static final int hwcheckbox_vector_on_normal_dark = 0x7f0802cd;
    public static final int hwcheckbox_vector_on_small = 0x7f0802ce;
    public static final int hwcheckbox_vector_on_small_dark = 0x7f0802cf;
    public static final int hwdialogpattern_ic_close = 0x7f0802d0;
    public static final int hwdialogpattern_selector_icon_bg = 0x7f0802d1;
    public static final int hwdialogpattern_selector_item_bg = 0x7f0802d2;
    public static final int hwedittext_bg_error = 0x7f0802d3;
    public static final int hwedittext_bg_error_dark = 0x7f0802d4;
    public static final int hwedittext_bg_error_press = 0x7f0802d5;
    public static final int hwedittext_bg_error_press_dark = 0x7f0802d6;
    public static final int hwedittext_bubble = 0x7f0802d7;
    public static final int hwedittext_bubble_dark = 0x7f0802d8;
    public static final int hwedittext_bubble_error = 0x7f0802d9;
    public static final int hwedittext_bubble_error_dark = 0x7f0802da;
    public static final int hwedittext_cursor = 0x7f0802db;
    public static final int hwedittext_default_bubble_magic = 0x7f0802dc;
    public static final int hwedittext_default_bubble_magic_dark = 0x7f0802dd;
    public static final int hwedittext_default_bubble_press_magic = 0x7f0802de;
    public static final int hwedittext_default_bubble_press_magic_dark = 0x7f0802df;
    public static final int hwedittext_default_linear_actived_magic = 0x7f0802e0;
    public static final int hwedittext_default_linear_actived_magic_dark = 0x7f0802e1;
    public static final int hwedittext_default_linear_actived_magic_dark_drawable = 0x7f0802e2;
    public static final int hwedittext_default_linear_actived_magic_drawable = 0x7f0802e3;
    public static final int hwedittext_default_linear_error_magic = 0x7f0802e4;
    public static final int hwedittext_default_linear_error_magic_dark = 0x7f0802e5;
    public static final int hwedittext_default_linear_error_magic_dark_drawable = 0x7f0802e6;
    public static final int hwedittext_default_linear_error_magic_drawable = 0x7f0802e7;
    public static final int hwedittext_default_linear_magic = 0x7f0802e8;
    public static final int hwedittext_default_linear_magic_dark = 0x7f0802e9;
    public static final int hwedittext_default_linear_magic_dark_drawable = 0x7f0802ea;
    public static final int hwedittext_default_linear_magic_drawable = 0x7f0802eb;
    public static final int hwedittext_default_linear_press_magic = 0x7f0802ec;
    public static final int hwedittext_default_linear_press_magic_dark = 0x7f0802ed;
    public static final int hwedittext_default_linear_press_magic_dark_drawable = 0x7f0802ee;
    public static final int hwedittext_default_linear_press_magic_drawable = 0x7f0802ef;
    public static final int hwedittext_error_linear_press_magic = 0x7f0802f0;
    public static final int hwedittext_error_linear_press_magic_dark = 0x7f0802f1;
    public static final int hwedittext_ic_visibility_off_password = 0x7f0802f2;
    public static final int hwedittext_ic_visibility_password = 0x7f0802f3;
    public static final int hwedittext_icon_res_hot_bubble = 0x7f0802f4;
    public static final int hwedittext_icon_res_hot_linear = 0x7f0802f5;
    public static final int hwedittext_linear = 0x7f0802f6;
    public static final int hwedittext_linear_dark = 0x7f0802f7;
    public static final int hwedittext_linear_error = 0x7f0802f8;
    public static final int hwedittext_linear_error_dark = 0x7f0802f9;
    public static final int hwprogressbar_horizontal_magic = 0x7f080308;
    public static final int hwprogressbar_horizontal_magic_dark = 0x7f080309;
    public static final int hwradiobutton_checked_bg = 0x7f08030a;
    public static final int hwradiobutton_checked_dark_bg = 0x7f08030b;
    public static final int hwradiobutton_checked_disable_bg = 0x7f08030c;
    public static final int hwradiobutton_checked_disable_dark_bg = 0x7f08030d;
    public static final int hwradiobutton_checked_disable_translucent_bg = 0x7f08030e;
    public static final int hwradiobutton_checked_translucent_bg = 0x7f08030f;
    public static final int hwradiobutton_off2on = 0x7f080310;
    public static final int hwradiobutton_off2on_dark = 0x7f080311;
    public static final int hwradiobutton_off2on_translucent = 0x7f080312;
    public static final int hwradiobutton_on2off = 0x7f080313;
    public static final int hwradiobutton_on2off_dark = 0x7f080314;
    public static final int hwradiobutton_on2off_translucent = 0x7f080315;
    public static final int hwradiobutton_selector_magic = 0x7f080316;
    public static final int hwradiobutton_selector_magic_dark = 0x7f080317;
    public static final int hwradiobutton_selector_magic_translucent = 0x7f080318;
    public static final int hwradiobutton_unchecked_bg = 0x7f080319;
    public static final int hwradiobutton_unchecked_dark_bg = 0x7f08031a;
    public static final int hwradiobutton_unchecked_disable_bg = 0x7f08031b;
    public static final int hwradiobutton_unchecked_disable_dark_bg = 0x7f08031c;
    public static final int hwradiobutton_unchecked_disable_translucent_bg = 0x7f08031d;
    public static final int hwradiobutton_unchecked_translucent_bg = 0x7f08031e;
    /**
     * Icon variants such as the plain name, _bold, _filled, _regular and _doublelayer_filled each
     * carry a distinct ID. Switching an icon's weight or fill means switching the constant, and
     * not every base name has every variant.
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
    /**
     * Names with a digit sort before names with an underscore at the same position, so arrowdown12
     * (0x7f08050c) comes before arrowdown_bold (0x7f08050f). The rising order of the values
     * follows that character order, not the visual grouping of related icons.
     */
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
    public static final int icsvg_public_biometrics_filled = 0x7f080537;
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
    /**
     * comfirm and confirm are two unrelated entries: 0x7f08059c here and 0x7f0805a9 below. A
     * lookup by either spelling gets only its own drawable.
     */
    public static final int icsvg_public_comfirm = 0x7f08059c;
    public static final int icsvg_public_comfirm_bold = 0x7f08059d;
    public static final int icsvg_public_comfirm_filled = 0x7f08059e;
    public static final int icsvg_public_comfirm_regular = 0x7f08059f;
    public static final int icsvg_public_confidentiality_filled = 0x7f0805a8;
    public static final int icsvg_public_confirm = 0x7f0805a9;
    public static final int icsvg_public_confirm_filled = 0x7f0805aa;
    public static final int icsvg_public_defraudcall = 0x7f0805b7;
    public static final int icsvg_public_defraudcall_bold = 0x7f0805b8;
    public static final int icsvg_public_defraudcall_doublelayer_filled = 0x7f0805b9;
    public static final int icsvg_public_defraudcall_filled = 0x7f0805ba;
    public static final int icsvg_public_defraudcall_regular = 0x7f0805bb;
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
    public static final int icsvg_public_emoji = 0x7f080600;
    /**
     * The step from icsvg_public_emoji (0x7f080600) to this constant is 5 (0x605 - 0x600). This is
     * a further case where neighbouring names do not have neighbouring IDs.
     */
    public static final int icsvg_public_emoji_bold = 0x7f080605;
    public static final int icsvg_public_emoji_filled = 0x7f080606;
    public static final int icsvg_public_emoji_regular = 0x7f080607;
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
    public static final int icsvg_public_floating_window = 0x7f080631;
    public static final int icsvg_public_floating_window_bold = 0x7f080632;
    public static final int icsvg_public_floating_window_filled = 0x7f080633;
    public static final int icsvg_public_floating_window_regular = 0x7f080634;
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
    public static final int icsvg_public_honorcloud = 0x7f080679;
    public static final int icsvg_public_honorcloud_bold = 0x7f08067a;
    public static final int icsvg_public_honorcloud_filled = 0x7f08067b;
    public static final int icsvg_public_honorcloud_regular = 0x7f08067c;
    public static final int icsvg_public_lock = 0x7f080699;
    public static final int icsvg_public_lock_bold = 0x7f08069a;
    public static final int icsvg_public_lock_filled = 0x7f08069b;
    public static final int icsvg_public_lock_regular = 0x7f08069c;
    public static final int icsvg_public_logo = 0x7f08069d;
    public static final int icsvg_public_logo_bold = 0x7f08069e;
    public static final int icsvg_public_logo_filled = 0x7f08069f;
    public static final int icsvg_public_logo_regular = 0x7f0806a0;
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
    public static final int icsvg_public_password = 0x7f080728;
    public static final int icsvg_public_password_bold = 0x7f080729;
    public static final int icsvg_public_password_filled = 0x7f08072a;
    public static final int icsvg_public_password_regular = 0x7f08072b;
    public static final int icsvg_public_previous = 0x7f080750;
    public static final int icsvg_public_previous12 = 0x7f080751;
    public static final int icsvg_public_previous12_bold = 0x7f080752;
    public static final int icsvg_public_previous12_regular = 0x7f080753;
    public static final int icsvg_public_previous_bold = 0x7f080754;
    public static final int icsvg_public_previous_filled = 0x7f080755;
    public static final int icsvg_public_previous_filled12 = 0x7f080756;
    public static final int icsvg_public_previous_regular = 0x7f080757;
    public static final int icsvg_public_privacy = 0x7f080758;
    public static final int icsvg_public_privacy_filled = 0x7f08075a;
    public static final int icsvg_public_remove = 0x7f080770;
    public static final int icsvg_public_remove_bold = 0x7f080771;
    public static final int icsvg_public_remove_doublelayer_filled = 0x7f080772;
    public static final int icsvg_public_remove_filled = 0x7f080773;
    public static final int icsvg_public_remove_regular = 0x7f080774;
    public static final int icsvg_public_safe_ai_face_swap = 0x7f08078d;
    public static final int icsvg_public_safe_ai_face_swap_bold = 0x7f08078e;
    public static final int icsvg_public_safe_ai_face_swap_regular = 0x7f08078f;
    public static final int icsvg_public_safe_message_interception = 0x7f080790;
    public static final int icsvg_public_safe_message_interception_bold = 0x7f080791;
    public static final int icsvg_public_safe_message_interception_regular = 0x7f080792;
    public static final int icsvg_public_safe_telephone_interception = 0x7f080793;
    public static final int icsvg_public_safe_telephone_interception_bold = 0x7f080794;
    public static final int icsvg_public_safe_telephone_interception_regular = 0x7f080795;
    public static final int icsvg_public_security = 0x7f0807a6;
    public static final int icsvg_public_security_bold = 0x7f0807a7;
    public static final int icsvg_public_security_doublelayer_filled = 0x7f0807a8;
    public static final int icsvg_public_security_filled = 0x7f0807a9;
    public static final int icsvg_public_security_regular = 0x7f0807aa;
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
    public static final int icsvg_public_unlock = 0x7f080875;
    public static final int icsvg_public_unlock_bold = 0x7f080876;
    public static final int icsvg_public_unlock_filled = 0x7f080877;
    public static final int icsvg_public_unlock_regular = 0x7f080878;
    public static final int icsvg_public_untop = 0x7f080879;
    public static final int icsvg_public_untop_bold = 0x7f08087a;
    public static final int icsvg_public_untop_filled = 0x7f08087b;
    public static final int icsvg_public_untop_regular = 0x7f08087c;
    public static final int icsvg_public_vpn_filled = 0x7f080895;
    /**
     * The divider names differ only slightly in spelling, for example no_padding here and
     * nopadding a few lines below. Each spelling is a separate constant with its own value.
     */
    public static final int magic_horizontal_bolded_divider = 0x7f080990;
    public static final int magic_horizontal_bolded_divider_dark = 0x7f080991;
    public static final int magic_horizontal_bolded_divider_no_padding = 0x7f080992;
    public static final int magic_horizontal_bolded_divider_no_padding_dark = 0x7f080993;
    public static final int magic_horizontal_divider = 0x7f080994;
    public static final int magic_horizontal_divider_dark = 0x7f080995;
    public static final int magic_horizontal_divider_nopadding = 0x7f080996;
    public static final int magic_horizontal_divider_nopadding_dark = 0x7f080997;
    public static final int magicui_hovered = 0x7f0809a0;
    public static final int magicui_hovered_dark = 0x7f0809a4;
    public static final int magicui_hovered_linear = 0x7f0809a8;
    public static final int magicui_hovered_linear_dark = 0x7f0809a9;
    public static final int magicui_hovered_linear_translucent = 0x7f0809aa;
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
    public static final int tooltip_frame_dark = 0x7f080a93;
    public static final int tooltip_frame_light = 0x7f080a94;

    /**
     * The private constructor blocks instantiation, and the class is final, so it cannot be
     * subclassed either. The class exists only to hold the constants above; every access goes
     * through the static fields.
     */
    private drawable() {}
    }
}
