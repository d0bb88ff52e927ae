package com.hihonor.uikit.phone.hwlistpattern;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * Holds the integer IDs under which each drawable is looked up at run time, for example through
 * Resources.getDrawable or a view's setImageResource. Every field is a static final int with a
 * constant initializer, so javac copies the number into each class that reads it. If a value here
 * changes, classes compiled against the old value keep the old number until they are recompiled.
 * Each number has to agree with the resource table packaged in the app. If it doesn't, the lookup
 * returns a different drawable, or throws Resources.NotFoundException when no entry has that ID.
 */
    public static final class drawable extends rbase.R.drawable {
    /**
     * IDs follow the Android 0xPPTTEEEE layout: package byte, then type byte, then a 16-bit entry
     * index. Here 0x7f080088 splits into package 0x7f, type 0x08 and entry 0x0088, which is 136.
     * Every field in this class shares the 0x7f08 prefix, so only the low 16 bits tell two
     * drawables apart.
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
    /**
     * The next field jumps from 0x7f0800c6 to 0x7f0800c9, so 0x7f0800c7 and 0x7f0800c8 are not
     * names in this class. Never derive an ID by adding an offset to a neighbouring field; always
     * read the named constant.
     */
    public static final int abc_spinner_textfield_background_material = 0x7f0800c6;
    public static final int abc_switch_thumb_material = 0x7f0800c9;
    public static final int abc_switch_track_mtrl_alpha = 0x7f0800ca;
    public static final int abc_tab_indicator_material = 0x7f0800cb;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800cc;
    /**
     * Here the value jumps by four, from 0x7f0800cd to 0x7f0800d1. IDs are not contiguous, so
     * counting fields does not give an entry index.
     */
    public static final int abc_text_cursor_material = 0x7f0800cd;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800d1;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0800d2;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800d3;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800d4;
    public static final int abc_textfield_search_material = 0x7f0800d5;
    /**
     * After 0x7f0800d6 the next value is 0x7f0800f1, 27 entries later. The abc_ group and the btn_
     * group are not adjacent ranges.
     */
    public static final int abc_vector_test = 0x7f0800d6;
    public static final int btn_checkbox_checked_mtrl = 0x7f0800f1;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800f2;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800f3;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800f4;
    public static final int btn_radio_off_mtrl = 0x7f0800f5;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800f6;
    public static final int btn_radio_on_mtrl = 0x7f0800f7;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800f8;
    /**
     * The hn and hw prefixed groups each occupy their own stretch of entry indexes, with gaps
     * between them. A loop from one group's first ID to its last would pass through numbers that
     * name nothing here.
     */
    public static final int hnbubble_imageview_default_corner = 0x7f080173;
    public static final int hnbubble_svg_cancel_dark = 0x7f080174;
    public static final int hnbubble_svg_cancel_light = 0x7f080175;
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
    /**
     * The off2on and on2off names are separate IDs, each with its own dark and translucent
     * variant. Choosing which direction or theme to show is up to the caller; nothing in this
     * class links one variant to another.
     */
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
    public static final int hnseekbar_bg_dense_magic = 0x7f0801da;
    public static final int hnseekbar_bg_double_magic = 0x7f0801db;
    public static final int hnseekbar_bg_magic_dark = 0x7f0801dc;
    public static final int hnseekbar_bg_magic_dark_dense = 0x7f0801dd;
    public static final int hnseekbar_bg_magic_dark_minuteness = 0x7f0801de;
    public static final int hnseekbar_bg_minuteness_magic = 0x7f0801df;
    public static final int hnseekbar_circle_active_magic = 0x7f0801e0;
    public static final int hnseekbar_circle_active_magic_dark = 0x7f0801e1;
    public static final int hnseekbar_circle_magic_dark = 0x7f0801e2;
    public static final int hnseekbar_primary_dense_magic = 0x7f0801e3;
    public static final int hnseekbar_primary_double_magic = 0x7f0801e4;
    public static final int hnseekbar_primary_magic_dark = 0x7f0801e5;
    public static final int hnseekbar_primary_magic_dark_dense = 0x7f0801e6;
    public static final int hnseekbar_primary_magic_dark_minuteness = 0x7f0801e7;
    public static final int hnseekbar_primary_minuteness_magic = 0x7f0801e8;
    public static final int hnseekbar_secondary_dense_magic = 0x7f0801e9;
    public static final int hnseekbar_secondary_magic_dark = 0x7f0801ea;
    public static final int hnseekbar_secondary_magic_dark_dense = 0x7f0801eb;
    public static final int hnseekbar_secondary_magic_dark_minuteness = 0x7f0801ec;
    public static final int hnseekbar_secondary_minuteness_magic = 0x7f0801ed;
    public static final int hnseekbar_selector_thumb_dense_magic = 0x7f0801ee;
    public static final int hnseekbar_selector_thumb_magic_dark = 0x7f0801ef;
    public static final int hnseekbar_selector_thumb_magic_dark_dense = 0x7f0801f0;
    public static final int hnseekbar_selector_thumb_magic_dark_minuteness = 0x7f0801f1;
    public static final int hnseekbar_selector_thumb_minuteness_magic = 0x7f0801f2;
    public static final int hnseekbar_shadow_left_dense_magic = 0x7f0801f3;
    public static final int hnseekbar_shadow_left_double_magic = 0x7f0801f4;
    public static final int hnseekbar_shadow_left_magic = 0x7f0801f5;
    public static final int hnseekbar_shadow_left_minuteness_magic = 0x7f0801f6;
    public static final int hnseekbar_shadow_right_dense_magic = 0x7f0801f7;
    public static final int hnseekbar_shadow_right_double_magic = 0x7f0801f8;
    public static final int hnseekbar_shadow_right_magic = 0x7f0801f9;
    public static final int hnseekbar_shadow_right_minuteness_magic = 0x7f0801fa;
    /**
     * The name spelling in this group is part of the identifier. A reference written any other way
     * will not compile against this class.
     */
    public static final int hnseekbar_thumb_defult_disabled_magic = 0x7f0801fb;
    public static final int hnseekbar_thumb_defult_disabled_magic_dark = 0x7f0801fc;
    public static final int hnseekbar_thumb_defult_disabled_magic_dark_dense = 0x7f0801fd;
    public static final int hnseekbar_thumb_defult_disabled_magic_dark_minuteness = 0x7f0801fe;
    public static final int hnseekbar_thumb_dense_disabled_magic = 0x7f0801ff;
    public static final int hnseekbar_thumb_dense_magic = 0x7f080200;
    public static final int hnseekbar_thumb_magic_dark = 0x7f080201;
    public static final int hnseekbar_thumb_magic_dark_dense = 0x7f080202;
    public static final int hnseekbar_thumb_magic_dark_minuteness = 0x7f080203;
    public static final int hnseekbar_thumb_minuteness_disabled_magic = 0x7f080204;
    public static final int hnseekbar_thumb_minuteness_magic = 0x7f080205;
    public static final int hnseekbar_track_enable_dense_magic = 0x7f080206;
    public static final int hnseekbar_track_enable_double_magic = 0x7f080207;
    public static final int hnseekbar_track_enable_magic_dark = 0x7f080208;
    public static final int hnseekbar_track_enable_magic_dark_dense = 0x7f080209;
    public static final int hnseekbar_track_enable_magic_dark_minuteness = 0x7f08020a;
    public static final int hnseekbar_track_enable_minuteness_magic = 0x7f08020b;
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
    /**
     * Between 0x7f08023a and 0x7f08023c the value 0x7f08023b is skipped, and it happens again
     * before 0x7f08023f. Neighbouring names in this group are not always one entry apart.
     */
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
    /**
     * The pressed_layer entries start at 0x7f080263 right after 0x7f080260, leaving 0x7f080261 and
     * 0x7f080262 unnamed here.
     */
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
     * The _v21 names are ordinary separate fields with their own IDs, such as 0x7f0802ae, next to
     * names without the suffix. Nothing here picks between them by platform level; a caller that
     * wants one must name it.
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
    /**
     * This and the next field are the only drawables whose prefix matches this package. Their
     * entry indexes are 0x0306 = 774 and 0x0307 = 775.
     */
    public static final int hwlistpattern_arrow_down = 0x7f080306;
    public static final int hwlistpattern_arrow_right = 0x7f080307;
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
    public static final int hwseekbar_bg_magic = 0x7f080344;
    public static final int hwseekbar_circle_magic = 0x7f080345;
    public static final int hwseekbar_primary_magic = 0x7f080346;
    public static final int hwseekbar_secondary_magic = 0x7f080347;
    public static final int hwseekbar_selector_thumb_magic = 0x7f080348;
    public static final int hwseekbar_selector_tip_bubble_magic = 0x7f080349;
    public static final int hwseekbar_selector_tip_single_magic = 0x7f08034a;
    public static final int hwseekbar_thumb_magic = 0x7f08034b;
    public static final int hwseekbar_tip_bubble_bg = 0x7f08034c;
    public static final int hwseekbar_tip_single_bg = 0x7f08034d;
    public static final int hwseekbar_track_enable_magic = 0x7f08034e;
    public static final int hwspinner_default_magic = 0x7f08034f;
    public static final int hwspinner_default_magic_dark = 0x7f080350;
    public static final int hwspinner_disabled_magic = 0x7f080351;
    public static final int hwspinner_disabled_magic_dark = 0x7f080352;
    public static final int hwspinner_divider_horizontal_gray_magic = 0x7f080353;
    public static final int hwspinner_list_selector_background_disabled_magic = 0x7f080354;
    public static final int hwspinner_list_selector_background_focused_bottom_magic = 0x7f080355;
    public static final int hwspinner_list_selector_background_focused_bottom_magic_dark = 0x7f080356;
    public static final int hwspinner_list_selector_background_focused_middle_magic = 0x7f080357;
    public static final int hwspinner_list_selector_background_focused_middle_magic_dark = 0x7f080358;
    public static final int hwspinner_list_selector_background_focused_single_magic = 0x7f080359;
    public static final int hwspinner_list_selector_background_focused_single_magic_dark = 0x7f08035a;
    public static final int hwspinner_list_selector_background_focused_top_magic = 0x7f08035b;
    public static final int hwspinner_list_selector_background_focused_top_magic_dark = 0x7f08035c;
    public static final int hwspinner_list_selector_background_longpress_bottom_magic = 0x7f08035d;
    public static final int hwspinner_list_selector_background_longpress_magic = 0x7f08035e;
    public static final int hwspinner_list_selector_background_longpress_magic_dark = 0x7f08035f;
    public static final int hwspinner_list_selector_background_longpress_single_magic = 0x7f080360;
    public static final int hwspinner_list_selector_background_longpress_top_magic = 0x7f080361;
    public static final int hwspinner_list_selector_background_pressed_bottom_magic = 0x7f080362;
    public static final int hwspinner_list_selector_background_pressed_magic = 0x7f080363;
    public static final int hwspinner_list_selector_background_pressed_magic_dark = 0x7f080364;
    public static final int hwspinner_list_selector_background_pressed_single_magic = 0x7f080365;
    public static final int hwspinner_list_selector_background_pressed_top_magic = 0x7f080366;
    public static final int hwspinner_list_selector_background_transition_bottom_magic = 0x7f080367;
    public static final int hwspinner_list_selector_background_transition_magic = 0x7f080368;
    public static final int hwspinner_list_selector_background_transition_magic_dark = 0x7f080369;
    public static final int hwspinner_list_selector_background_transition_single_magic = 0x7f08036a;
    public static final int hwspinner_list_selector_background_transition_top_magic = 0x7f08036b;
    public static final int hwspinner_list_selector_bottom_magic = 0x7f08036c;
    public static final int hwspinner_list_selector_magic = 0x7f08036d;
    public static final int hwspinner_list_selector_magic_dark = 0x7f08036e;
    public static final int hwspinner_list_selector_single_magic = 0x7f08036f;
    public static final int hwspinner_list_selector_top_magic = 0x7f080370;
    public static final int hwspinner_menu = 0x7f080371;
    public static final int hwspinner_menu_bg = 0x7f080372;
    public static final int hwspinner_menu_bg_dark = 0x7f080373;
    public static final int hwspinner_menu_dark = 0x7f080374;
    public static final int hwspinner_selector_background_magic = 0x7f080375;
    public static final int hwspinner_selector_background_magic_dark = 0x7f080376;
    public static final int hwspinner_selector_background_magic_translucent = 0x7f080377;
    public static final int hwspinner_shadow = 0x7f080378;
    public static final int hwspinner_triangle_bg = 0x7f080379;
    public static final int hwspinner_triangle_bg_dark = 0x7f08037a;
    public static final int hwspinner_triangle_bg_disabled = 0x7f08037b;
    public static final int hwspinner_triangle_bg_disabled_dark = 0x7f08037c;
    public static final int hwspinner_triangle_round = 0x7f08037d;
    public static final int hwspinner_triangle_round_dark = 0x7f08037e;
    public static final int hwspinner_triangle_round_disabled = 0x7f08037f;
    public static final int hwspinner_triangle_round_disabled_dark = 0x7f080380;
    /**
     * This group skips one value after about every second or third name, for example 0x7f08038b to
     * 0x7f08038d and 0x7f080391 to 0x7f080392 to 0x7f080395. Arithmetic on these IDs would land on
     * numbers not declared here.
     */
    public static final int hwswitch_checked_bg = 0x7f08038a;
    public static final int hwswitch_checked_bg_dark = 0x7f08038b;
    public static final int hwswitch_checked_bg_translucent = 0x7f08038d;
    public static final int hwswitch_checked_disabled_magic = 0x7f08038e;
    /**
     * The name spelling in these fields is part of the identifier and differs from neighbouring
     * names like hwswitch_checked_disabled_magic. References must match it exactly.
     */
    public static final int hwswitch_cheked_disable_magic_dark = 0x7f080390;
    public static final int hwswitch_cheked_disable_magic_translucent = 0x7f080391;
    public static final int hwswitch_selector_inner_magic = 0x7f080392;
    public static final int hwswitch_selector_inner_magic_dark = 0x7f080393;
    public static final int hwswitch_selector_inner_magic_translucent = 0x7f080395;
    public static final int hwswitch_selector_track_magic = 0x7f080396;
    public static final int hwswitch_selector_track_magic_dark = 0x7f080397;
    public static final int hwswitch_selector_track_magic_translucent = 0x7f080399;
    public static final int hwswitch_thumb = 0x7f08039a;
    public static final int hwswitch_thumb_dark = 0x7f08039b;
    public static final int hwswitch_thumb_disable_dark = 0x7f08039c;
    public static final int hwswitch_thumb_disable_magic = 0x7f08039d;
    public static final int hwswitch_thumb_disable_translucent = 0x7f08039f;
    public static final int hwswitch_thumb_off_disable_translucent = 0x7f0803a1;
    public static final int hwswitch_thumb_off_translucent = 0x7f0803a2;
    public static final int hwswitch_thumb_translucent = 0x7f0803a3;
    public static final int hwswitch_unchecked_bg = 0x7f0803a4;
    public static final int hwswitch_unchecked_bg_dark = 0x7f0803a5;
    public static final int hwswitch_unchecked_bg_translucent = 0x7f0803a7;
    public static final int hwswitch_unchecked_disable_magic = 0x7f0803a8;
    public static final int hwswitch_unchecked_disable_magic_dark = 0x7f0803a9;
    public static final int hwswitch_unchecked_disable_magic_translucent = 0x7f0803ab;
    /**
     * The icsvg_public_ groups give each icon several weight and style variants, such as _bold,
     * _filled, _regular and _doublelayer_filled. Each is a separate ID, and not every icon has
     * every variant; icsvg_public_more12 has no doublelayer_filled entry, for example.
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
     * Entry indexes jump from 0x04f5 to 0x050b here, a gap of 22. The icon groups are spread out
     * across the range rather than packed.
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
     * icsvg_public_comfirm at 0x7f08059c and icsvg_public_confirm at 0x7f0805a9 are two distinct
     * fields with different IDs. Using one in place of the other resolves a different drawable.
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
    /**
     * The 12 and 24 in these names are part of the identifiers. Each is a separate entry with its
     * own ID, for example 0x7f0806bd and 0x7f0806c1.
     */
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
    /**
     * The magic_ groups begin at entry 0x0990 = 2448, well after the last icsvg_ value 0x087c =
     * 2172.
     */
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
    public static final int magicui_hovered = 0x7f0809a0;
    public static final int magicui_hovered_borderless = 0x7f0809a1;
    public static final int magicui_hovered_borderless_dark = 0x7f0809a2;
    public static final int magicui_hovered_borderless_translucent = 0x7f0809a3;
    public static final int magicui_hovered_dark = 0x7f0809a4;
    public static final int magicui_hovered_large = 0x7f0809a5;
    public static final int magicui_hovered_large_dark = 0x7f0809a6;
    public static final int magicui_hovered_large_translucent = 0x7f0809a7;
    /**
     * The hovered sizes jump from 0x7f0809a7 to 0x7f0809ab, so three values in between are not
     * names in this class.
     */
    public static final int magicui_hovered_small = 0x7f0809ab;
    public static final int magicui_hovered_small_dark = 0x7f0809ac;
    public static final int magicui_hovered_small_translucent = 0x7f0809ad;
    public static final int magicui_hovered_translucent = 0x7f0809ae;
    /**
     * The notification_ names are declared here as plain IDs like the rest. Using one still
     * requires the matching entry in the packaged resource table.
     */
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
     * The last two values, 0x7f080a93 and 0x7f080a94, have the highest entry indexes in the class:
     * 0x0a93 = 2707 and 0x0a94 = 2708.
     */
    public static final int tooltip_frame_dark = 0x7f080a93;
    public static final int tooltip_frame_light = 0x7f080a94;

    /**
     * The private constructor keeps the class from being instantiated. Together with the final
     * class modifier, this leaves the static fields as the only way to use it.
     */
    private drawable() {
    }
    }
}
