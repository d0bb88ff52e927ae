package com.hihonor.uikit.phone.hwsearchview;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * resource files for hwsearchview.
 *
 * @hide
 */
    public static final class drawable extends rbase.R.drawable {
    /**
     * Each value follows the Android resource ID layout 0xPPTTEEEE: PP is the package ID, TT is
     * the type ID, and EEEE is the entry index within that type. Every constant here shares the
     * prefix 0x7f08, so all of them belong to one package and one type. Working this entry
     * through: package 0x7f, type 0x08, entry 0x0088 (136), which is 2131230856 in decimal. The
     * top byte is 0x7f, so every value is a positive int. No value is 0, which Android treats as
     * "no resource", so 0 can never be confused with one of these IDs. Each value is unique in
     * this class, and the values rise in the same order as the names.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080088;

    /**
     * These are static final int compile-time constants, so Java copies their values into every
     * class that reads them when that class is compiled. If a value here changes, callers built
     * against the old value keep the old number until they are recompiled. This also lets these
     * constants be used as case labels in a switch.
     */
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
     * The index jumps from 0x00c6 to 0x00c9 here. The values are not consecutive, so code must
     * never find a neighbouring drawable by adding to or subtracting from an ID.
     */
    public static final int abc_switch_thumb_material = 0x7f0800c9;

    public static final int abc_switch_track_mtrl_alpha = 0x7f0800ca;

    public static final int abc_tab_indicator_material = 0x7f0800cb;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800cc;

    public static final int abc_text_cursor_material = 0x7f0800cd;

    /**
     * This is another gap, from 0x00cd to 0x00d1. Any lookup by name must go through the constant
     * itself, never through its distance from another entry.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800d1;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f0800d2;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800d3;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800d4;

    public static final int abc_textfield_search_material = 0x7f0800d5;

    public static final int abc_vector_test = 0x7f0800d6;

    /**
     * The btn_ entries start at 0x00f1, 29 above the last abc_ entry at 0x00d6. The start of a
     * name group does not fix its first index.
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
     * The hwbutton_ entries start at 0x0221, right after 0x00f8. Their IDs are still higher than
     * every abc_ and btn_ entry, which keeps the ascending order across the whole class.
     */
    public static final int hwbutton_default_large_magic = 0x7f080221;

    /**
     * A _dark or _translucent variant is its own ID, not a fixed offset from its base name. Here
     * the base is 0x0221, _dark is 0x0222 and _translucent is 0x022c. To choose a variant, pick a
     * different constant rather than changing a value.
     */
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

    /**
     * The index skips from 0x023a to 0x023c, so even entries that sort next to each other by name
     * are not always one apart.
     */
    public static final int hwbutton_default_magic_pressed_layer = 0x7f08023c;

    public static final int hwbutton_default_magic_pressed_layer_dark = 0x7f08023d;

    /**
     * This step from 0x023d to 0x023f skips one index, so the pressed_layer trio does not have
     * evenly spaced IDs.
     */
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
     * This step from 0x0260 to 0x0263 skips two indexes within the hwbutton_emphasize_magic names.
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

    /**
     * hwbutton_transparentmagic is at 0x027b, four above hwbutton_text_btn_pressed_dark at 0x0277.
     */
    public static final int hwbutton_transparentmagic = 0x7f08027b;

    /**
     * The hwprogressbar_ pair sits at 0x0308 and 0x0309, well above the hwbutton_ block. Only the
     * ascending order holds, not the size of the step.
     */
    public static final int hwprogressbar_horizontal_magic = 0x7f080308;

    public static final int hwprogressbar_horizontal_magic_dark = 0x7f080309;

    /**
     * The hwsearchview_ entries are one unbroken run from 0x031f to 0x0343, which is 0x24 + 1 = 37
     * constants. This is the only block here whose name matches the package, but the class also
     * holds the abc_, btn_, hwbutton_, hwprogressbar_, hwspinner_, icsvg_, magic_, magicui_,
     * notification_, notify_ and tooltip_ entries.
     */
    public static final int hwsearchview_cancel_pressed = 0x7f08031f;

    public static final int hwsearchview_cancel_pressed_dark = 0x7f080320;

    /**
     * hwsearchview_ic_hivoice has no _dark or _translucent constant in this class, so code that
     * picks a variant by theme has only this one ID to use.
     */
    public static final int hwsearchview_ic_hivoice = 0x7f080321;

    public static final int hwsearchview_ic_public_back = 0x7f080322;

    public static final int hwsearchview_ic_public_back_dark = 0x7f080323;

    public static final int hwsearchview_ic_public_cancel = 0x7f080324;

    public static final int hwsearchview_ic_public_cancel_dark = 0x7f080325;

    public static final int hwsearchview_ic_public_cancel_translucent = 0x7f080326;

    public static final int hwsearchview_ic_public_input_code = 0x7f080327;

    public static final int hwsearchview_ic_public_input_code_translucent = 0x7f080328;

    public static final int hwsearchview_ic_public_input_search = 0x7f080329;

    public static final int hwsearchview_ic_public_input_search_dark = 0x7f08032a;

    public static final int hwsearchview_ic_public_input_search_translucent = 0x7f08032b;

    public static final int hwsearchview_ic_public_scan = 0x7f08032c;

    public static final int hwsearchview_ic_public_search = 0x7f08032d;

    public static final int hwsearchview_ic_public_voice = 0x7f08032e;

    public static final int hwsearchview_ic_public_voice_dark = 0x7f08032f;

    /**
     * The search_bg names come in plain, _dark and _translucent forms, with _actived forms as
     * well. Each is its own constant: plain 0x0330, _actived 0x0331, _dark 0x0334, _translucent
     * 0x0335.
     */
    public static final int hwsearchview_search_bg = 0x7f080330;

    public static final int hwsearchview_search_bg_actived = 0x7f080331;

    public static final int hwsearchview_search_bg_actived_dark = 0x7f080332;

    public static final int hwsearchview_search_bg_actived_translucent = 0x7f080333;

    public static final int hwsearchview_search_bg_dark = 0x7f080334;

    public static final int hwsearchview_search_bg_translucent = 0x7f080335;

    /**
     * The selector_ names from 0x0336 to 0x0341 are separate IDs from the non-selector names they
     * resemble. For example, hwsearchview_selector_ic_public_back is 0x0339, while
     * hwsearchview_ic_public_back is 0x0322.
     */
    public static final int hwsearchview_selector_button_clicked = 0x7f080336;

    public static final int hwsearchview_selector_cancel_bg = 0x7f080337;

    public static final int hwsearchview_selector_cancel_bg_dark = 0x7f080338;

    public static final int hwsearchview_selector_ic_public_back = 0x7f080339;

    public static final int hwsearchview_selector_ic_public_back_dark = 0x7f08033a;

    public static final int hwsearchview_selector_ic_public_input_search = 0x7f08033b;

    public static final int hwsearchview_selector_ic_public_input_search_dark = 0x7f08033c;

    public static final int hwsearchview_selector_ic_public_input_search_translucent = 0x7f08033d;

    public static final int hwsearchview_selector_ic_public_search = 0x7f08033e;

    public static final int hwsearchview_selector_search_bg = 0x7f08033f;

    public static final int hwsearchview_selector_search_bg_dark = 0x7f080340;

    public static final int hwsearchview_selector_search_bg_translucent = 0x7f080341;

    /**
     * The cursor pair at 0x0342 and 0x0343 closes the hwsearchview_ block. The next ID, 0x034f, is
     * in the hwspinner_ block.
     */
    public static final int hwsearchview_text_search_cursor_magic = 0x7f080342;

    public static final int hwsearchview_text_search_cursor_magic_dark = 0x7f080343;

    /**
     * The hwspinner_ entries are one unbroken run from 0x034f to 0x0380, which is 0x31 + 1 = 50
     * constants.
     */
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
     * The three icsvg_delete_filled_ entries sit at 0x0431 to 0x0433, well below icsvg_public_4g
     * at 0x04e4. Entries that share the icsvg_ prefix do not form one continuous range.
     */
    public static final int icsvg_delete_filled_background = 0x7f080431;

    public static final int icsvg_delete_filled_body = 0x7f080432;

    public static final int icsvg_delete_filled_head = 0x7f080433;

    /**
     * Within an icsvg_public_ name, the plain, _bold, _filled and _regular forms can sit one
     * apart: here they are 0x04e4, 0x04e5, 0x04e6 and 0x04e7. This pattern does not always hold,
     * so don't rely on it.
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

    public static final int icsvg_public_add_norm = 0x7f0804f0;

    public static final int icsvg_public_add_norm_bold = 0x7f0804f1;

    public static final int icsvg_public_add_norm_doublelayer_filled = 0x7f0804f2;

    public static final int icsvg_public_add_norm_filled = 0x7f0804f3;

    public static final int icsvg_public_add_norm_regular = 0x7f0804f4;

    public static final int icsvg_public_add_regular = 0x7f0804f5;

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

    /**
     * Here the style forms of one name are not adjacent. The plain arrowdown is 0x050b, _bold is
     * 0x050f, _filled is 0x0510 and _regular is 0x0512, because the arrowdown12 names sort in
     * between.
     */
    public static final int icsvg_public_arrowdown = 0x7f08050b;

    public static final int icsvg_public_arrowdown12 = 0x7f08050c;

    public static final int icsvg_public_arrowdown12_bold = 0x7f08050d;

    public static final int icsvg_public_arrowdown12_regular = 0x7f08050e;

    public static final int icsvg_public_arrowdown_bold = 0x7f08050f;

    public static final int icsvg_public_arrowdown_filled = 0x7f080510;

    /**
     * Suffix order varies. This constant is _filled12, while the matching bold and regular forms
     * are arrowdown12_bold and arrowdown12_regular. Each name must be written exactly as it is
     * declared.
     */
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

    public static final int icsvg_public_bluetooth = 0x7f080538;

    public static final int icsvg_public_bluetooth_bold = 0x7f080539;

    public static final int icsvg_public_bluetooth_filled = 0x7f08053a;

    public static final int icsvg_public_bluetooth_off = 0x7f08053b;

    public static final int icsvg_public_bluetooth_off_bold = 0x7f08053c;

    public static final int icsvg_public_bluetooth_off_filled = 0x7f08053d;

    public static final int icsvg_public_bluetooth_off_regular = 0x7f08053e;

    public static final int icsvg_public_bluetooth_regular = 0x7f08053f;

    public static final int icsvg_public_bottom_appstore_filled = 0x7f080541;

    public static final int icsvg_public_bottom_home_filled = 0x7f080549;

    public static final int icsvg_public_bottom_object_temp_filled = 0x7f08054b;

    public static final int icsvg_public_bottom_todo_filled = 0x7f08054d;

    public static final int icsvg_public_brightness = 0x7f08054e;

    public static final int icsvg_public_brightness_bold = 0x7f08054f;

    public static final int icsvg_public_brightness_filled = 0x7f080550;

    public static final int icsvg_public_brightness_medium_filled = 0x7f080551;

    public static final int icsvg_public_brightness_min_filled = 0x7f080552;

    public static final int icsvg_public_brightness_regular = 0x7f080553;

    public static final int icsvg_public_calories = 0x7f080560;

    public static final int icsvg_public_calories_bold = 0x7f080561;

    public static final int icsvg_public_calories_filled = 0x7f080562;

    public static final int icsvg_public_calories_regular = 0x7f080563;

    public static final int icsvg_public_cancel = 0x7f080568;

    public static final int icsvg_public_cancel_bold = 0x7f080569;

    public static final int icsvg_public_cancel_filled = 0x7f08056a;

    public static final int icsvg_public_cancel_regular = 0x7f08056b;

    public static final int icsvg_public_charge = 0x7f080574;

    public static final int icsvg_public_charge_bold = 0x7f080575;

    public static final int icsvg_public_charge_filled = 0x7f080576;

    public static final int icsvg_public_charge_regular = 0x7f080577;

    public static final int icsvg_public_checkbox_doublelayer_filled = 0x7f080579;

    public static final int icsvg_public_clean = 0x7f08057b;

    public static final int icsvg_public_clean_bold = 0x7f08057c;

    public static final int icsvg_public_clean_filled = 0x7f08057d;

    public static final int icsvg_public_clean_regular = 0x7f08057e;

    public static final int icsvg_public_close = 0x7f08057f;

    public static final int icsvg_public_close_bold = 0x7f080580;

    public static final int icsvg_public_close_doublelayer_filled = 0x7f080581;

    public static final int icsvg_public_close_filled = 0x7f080582;

    public static final int icsvg_public_close_regular = 0x7f080583;

    /**
     * icsvg_public_comfirm and the icsvg_public_confirm entries below are separate constants with
     * different IDs, 0x059c and 0x05a9. They are not aliases of each other.
     */
    public static final int icsvg_public_comfirm = 0x7f08059c;

    public static final int icsvg_public_comfirm_bold = 0x7f08059d;

    public static final int icsvg_public_comfirm_filled = 0x7f08059e;

    public static final int icsvg_public_comfirm_regular = 0x7f08059f;

    /**
     * icsvg_public_confirm has only a plain form and a _filled form in this class, unlike the
     * four-form groups around it.
     */
    public static final int icsvg_public_confirm = 0x7f0805a9;

    public static final int icsvg_public_confirm_filled = 0x7f0805aa;

    public static final int icsvg_public_connection = 0x7f0805ab;

    public static final int icsvg_public_connection_bold = 0x7f0805ac;

    public static final int icsvg_public_connection_filled = 0x7f0805ad;

    public static final int icsvg_public_connection_regular = 0x7f0805ae;

    public static final int icsvg_public_defraudcall_doublelayer_filled = 0x7f0805b9;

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

    public static final int icsvg_public_download_highlight_filled = 0x7f0805d9;

    public static final int icsvg_public_download_regular = 0x7f0805da;

    public static final int icsvg_public_dryeye_protect = 0x7f0805e3;

    public static final int icsvg_public_dryeye_protect_bold = 0x7f0805e4;

    public static final int icsvg_public_dryeye_protect_filled = 0x7f0805e5;

    public static final int icsvg_public_dryeye_protect_regular = 0x7f0805e6;

    public static final int icsvg_public_ebook_filled = 0x7f0805ef;

    public static final int icsvg_public_edit_fullscreen = 0x7f0805f3;

    public static final int icsvg_public_edit_fullscreen_bold = 0x7f0805f4;

    public static final int icsvg_public_edit_fullscreen_filled = 0x7f0805f5;

    public static final int icsvg_public_edit_fullscreen_regular = 0x7f0805f6;

    public static final int icsvg_public_fast = 0x7f080618;

    public static final int icsvg_public_fast_bold = 0x7f080619;

    public static final int icsvg_public_fast_filled = 0x7f08061a;

    public static final int icsvg_public_fast_regular = 0x7f08061b;

    public static final int icsvg_public_flashlight = 0x7f080628;

    public static final int icsvg_public_flashlight_bold = 0x7f080629;

    public static final int icsvg_public_flashlight_filled = 0x7f08062a;

    public static final int icsvg_public_flashlight_on = 0x7f08062b;

    public static final int icsvg_public_flashlight_on_bold = 0x7f08062c;

    public static final int icsvg_public_flashlight_on_filled = 0x7f08062d;

    public static final int icsvg_public_flashlight_on_regular = 0x7f08062e;

    public static final int icsvg_public_flashlight_regular = 0x7f08062f;

    public static final int icsvg_public_flightmode_filled = 0x7f080630;

    public static final int icsvg_public_fullscreen = 0x7f080645;

    public static final int icsvg_public_fullscreen_bold = 0x7f080646;

    public static final int icsvg_public_fullscreen_filled = 0x7f080647;

    public static final int icsvg_public_fullscreen_regular = 0x7f080648;

    public static final int icsvg_public_fullscreen_right = 0x7f080649;

    public static final int icsvg_public_fullscreen_right_bold = 0x7f08064a;

    public static final int icsvg_public_fullscreen_right_filled = 0x7f08064b;

    public static final int icsvg_public_fullscreen_right_regular = 0x7f08064c;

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

    public static final int icsvg_public_hneditor_remove_demibold = 0x7f080674;

    public static final int icsvg_public_home = 0x7f080675;

    public static final int icsvg_public_home_bold = 0x7f080676;

    public static final int icsvg_public_home_filled = 0x7f080677;

    public static final int icsvg_public_home_regular = 0x7f080678;

    public static final int icsvg_public_honorshare = 0x7f08067d;

    public static final int icsvg_public_honorshare_bold = 0x7f08067e;

    public static final int icsvg_public_honorshare_filled = 0x7f08067f;

    public static final int icsvg_public_honorshare_regular = 0x7f080680;

    public static final int icsvg_public_hotspot = 0x7f080681;

    public static final int icsvg_public_hotspot_bold = 0x7f080682;

    public static final int icsvg_public_hotspot_filled = 0x7f080683;

    public static final int icsvg_public_hotspot_regular = 0x7f080684;

    public static final int icsvg_public_interface_av_filled = 0x7f080688;

    public static final int icsvg_public_io = 0x7f080689;

    public static final int icsvg_public_io_bold = 0x7f08068a;

    public static final int icsvg_public_io_filled = 0x7f08068b;

    public static final int icsvg_public_io_regular = 0x7f08068c;

    public static final int icsvg_public_list_cycle = 0x7f08068f;

    public static final int icsvg_public_list_cycle_bold = 0x7f080690;

    public static final int icsvg_public_list_cycle_filled = 0x7f080691;

    public static final int icsvg_public_list_cycle_regular = 0x7f080692;

    public static final int icsvg_public_low_volume = 0x7f0806a1;

    public static final int icsvg_public_low_volume_bold = 0x7f0806a2;

    public static final int icsvg_public_low_volume_filled = 0x7f0806a3;

    public static final int icsvg_public_low_volume_regular = 0x7f0806a4;

    public static final int icsvg_public_lte = 0x7f0806a5;

    public static final int icsvg_public_lte_bold = 0x7f0806a6;

    public static final int icsvg_public_lte_filled = 0x7f0806a7;

    public static final int icsvg_public_lte_regular = 0x7f0806a8;

    public static final int icsvg_public_mobile_data = 0x7f0806b5;

    public static final int icsvg_public_mobile_data_bold = 0x7f0806b6;

    public static final int icsvg_public_mobile_data_filled = 0x7f0806b7;

    public static final int icsvg_public_mobile_data_regular = 0x7f0806b8;

    public static final int icsvg_public_mobiledataz = 0x7f0806b9;

    public static final int icsvg_public_mobiledataz_bold = 0x7f0806ba;

    public static final int icsvg_public_mobiledataz_filled = 0x7f0806bb;

    public static final int icsvg_public_mobiledataz_regular = 0x7f0806bc;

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

    public static final int icsvg_public_music = 0x7f0806d9;

    public static final int icsvg_public_music_bold = 0x7f0806da;

    public static final int icsvg_public_music_filled = 0x7f0806db;

    public static final int icsvg_public_music_off = 0x7f0806dc;

    public static final int icsvg_public_music_off_bold = 0x7f0806dd;

    public static final int icsvg_public_music_off_filled = 0x7f0806de;

    public static final int icsvg_public_music_off_regular = 0x7f0806df;

    public static final int icsvg_public_music_regular = 0x7f0806e0;

    public static final int icsvg_public_mute = 0x7f0806e1;

    public static final int icsvg_public_mute_bold = 0x7f0806e2;

    public static final int icsvg_public_mute_filled = 0x7f0806e3;

    public static final int icsvg_public_mute_off = 0x7f0806e4;

    public static final int icsvg_public_mute_off_bold = 0x7f0806e5;

    public static final int icsvg_public_mute_off_filled = 0x7f0806e6;

    public static final int icsvg_public_mute_off_regular = 0x7f0806e7;

    public static final int icsvg_public_mute_regular = 0x7f0806e8;

    public static final int icsvg_public_mv = 0x7f0806e9;

    public static final int icsvg_public_mv_bold = 0x7f0806ea;

    public static final int icsvg_public_mv_filled = 0x7f0806eb;

    public static final int icsvg_public_mv_regular = 0x7f0806ec;

    public static final int icsvg_public_myopia_protect = 0x7f0806ed;

    public static final int icsvg_public_myopia_protect_bold = 0x7f0806ee;

    public static final int icsvg_public_myopia_protect_filled = 0x7f0806ef;

    public static final int icsvg_public_myopia_protect_regular = 0x7f0806f0;

    public static final int icsvg_public_natural_color = 0x7f0806f1;

    public static final int icsvg_public_natural_color_bold = 0x7f0806f2;

    public static final int icsvg_public_natural_color_filled = 0x7f0806f3;

    public static final int icsvg_public_natural_color_regular = 0x7f0806f4;

    public static final int icsvg_public_next = 0x7f0806fd;

    public static final int icsvg_public_next12 = 0x7f0806fe;

    public static final int icsvg_public_next12_bold = 0x7f0806ff;

    public static final int icsvg_public_next12_regular = 0x7f080700;

    public static final int icsvg_public_next_bold = 0x7f080701;

    public static final int icsvg_public_next_filled = 0x7f080702;

    public static final int icsvg_public_next_filled12 = 0x7f080703;

    public static final int icsvg_public_next_regular = 0x7f080704;

    public static final int icsvg_public_notification = 0x7f08070b;

    public static final int icsvg_public_notification_bold = 0x7f08070c;

    public static final int icsvg_public_notification_filled = 0x7f08070d;

    public static final int icsvg_public_notification_flightmode_filled = 0x7f08070e;

    public static final int icsvg_public_notification_regular = 0x7f08070f;

    public static final int icsvg_public_object_temp = 0x7f080710;

    public static final int icsvg_public_object_temp_bold = 0x7f080711;

    public static final int icsvg_public_object_temp_filled = 0x7f080712;

    public static final int icsvg_public_object_temp_regular = 0x7f080713;

    public static final int icsvg_public_office = 0x7f080714;

    public static final int icsvg_public_office_bold = 0x7f080715;

    public static final int icsvg_public_office_filled = 0x7f080716;

    public static final int icsvg_public_office_regular = 0x7f080717;

    public static final int icsvg_public_official_service = 0x7f080718;

    public static final int icsvg_public_official_service_bold = 0x7f080719;

    public static final int icsvg_public_official_service_filled = 0x7f08071a;

    public static final int icsvg_public_official_service_regular = 0x7f08071b;

    public static final int icsvg_public_orientation = 0x7f080724;

    public static final int icsvg_public_orientation_bold = 0x7f080725;

    public static final int icsvg_public_orientation_filled = 0x7f080726;

    public static final int icsvg_public_orientation_regular = 0x7f080727;

    public static final int icsvg_public_pause = 0x7f08072c;

    public static final int icsvg_public_pause_bold = 0x7f08072d;

    public static final int icsvg_public_pause_filled = 0x7f08072e;

    public static final int icsvg_public_pause_norm = 0x7f08072f;

    public static final int icsvg_public_pause_norm_bold = 0x7f080730;

    public static final int icsvg_public_pause_norm_filled = 0x7f080731;

    public static final int icsvg_public_pause_norm_regular = 0x7f080732;

    public static final int icsvg_public_pause_regular = 0x7f080733;

    public static final int icsvg_public_phone_system = 0x7f080734;

    public static final int icsvg_public_phone_system_bold = 0x7f080735;

    public static final int icsvg_public_phone_system_filled = 0x7f080736;

    public static final int icsvg_public_phone_system_regular = 0x7f080737;

    public static final int icsvg_public_pin = 0x7f080744;

    public static final int icsvg_public_pin_bold = 0x7f080745;

    public static final int icsvg_public_pin_filled = 0x7f080746;

    public static final int icsvg_public_pin_regular = 0x7f080747;

    public static final int icsvg_public_play = 0x7f080748;

    public static final int icsvg_public_play_bold = 0x7f080749;

    public static final int icsvg_public_play_filled = 0x7f08074a;

    public static final int icsvg_public_play_norm = 0x7f08074b;

    public static final int icsvg_public_play_norm_bold = 0x7f08074c;

    public static final int icsvg_public_play_norm_filled = 0x7f08074d;

    public static final int icsvg_public_play_norm_regular = 0x7f08074e;

    public static final int icsvg_public_play_regular = 0x7f08074f;

    public static final int icsvg_public_previous = 0x7f080750;

    public static final int icsvg_public_previous12 = 0x7f080751;

    public static final int icsvg_public_previous12_bold = 0x7f080752;

    public static final int icsvg_public_previous12_regular = 0x7f080753;

    public static final int icsvg_public_previous_bold = 0x7f080754;

    public static final int icsvg_public_previous_filled = 0x7f080755;

    public static final int icsvg_public_previous_filled12 = 0x7f080756;

    public static final int icsvg_public_previous_regular = 0x7f080757;

    public static final int icsvg_public_radio = 0x7f08075f;

    public static final int icsvg_public_radio_bold = 0x7f080760;

    public static final int icsvg_public_radio_filled = 0x7f080761;

    public static final int icsvg_public_radio_regular = 0x7f080762;

    public static final int icsvg_public_recorder = 0x7f080763;

    public static final int icsvg_public_recorder_bold = 0x7f080764;

    public static final int icsvg_public_recorder_filled = 0x7f080765;

    public static final int icsvg_public_recorder_regular = 0x7f080766;

    public static final int icsvg_public_recording_microphone_filled = 0x7f08076a;

    public static final int icsvg_public_refresh = 0x7f08076c;

    public static final int icsvg_public_refresh_bold = 0x7f08076d;

    public static final int icsvg_public_refresh_filled = 0x7f08076e;

    public static final int icsvg_public_refresh_regular = 0x7f08076f;

    public static final int icsvg_public_remove = 0x7f080770;

    public static final int icsvg_public_remove_bold = 0x7f080771;

    public static final int icsvg_public_remove_doublelayer_filled = 0x7f080772;

    public static final int icsvg_public_remove_filled = 0x7f080773;

    public static final int icsvg_public_remove_regular = 0x7f080774;

    public static final int icsvg_public_reset = 0x7f080779;

    public static final int icsvg_public_reset_bold = 0x7f08077a;

    public static final int icsvg_public_reset_filled = 0x7f08077b;

    public static final int icsvg_public_reset_regular = 0x7f08077c;

    public static final int icsvg_public_restriction = 0x7f08077d;

    public static final int icsvg_public_restriction_bold = 0x7f08077e;

    public static final int icsvg_public_restriction_filled = 0x7f08077f;

    public static final int icsvg_public_restriction_regular = 0x7f080780;

    public static final int icsvg_public_ring_off = 0x7f080785;

    public static final int icsvg_public_ring_off_bold = 0x7f080786;

    public static final int icsvg_public_ring_off_filled = 0x7f080787;

    public static final int icsvg_public_ring_off_regular = 0x7f080788;

    public static final int icsvg_public_rotate = 0x7f080789;

    public static final int icsvg_public_rotate_bold = 0x7f08078a;

    public static final int icsvg_public_rotate_filled = 0x7f08078b;

    public static final int icsvg_public_rotate_regular = 0x7f08078c;

    public static final int icsvg_public_scan = 0x7f08079a;

    public static final int icsvg_public_scan_bold = 0x7f08079b;

    public static final int icsvg_public_scan_filled = 0x7f08079c;

    public static final int icsvg_public_scan_regular = 0x7f08079d;

    public static final int icsvg_public_screenshot = 0x7f08079e;

    public static final int icsvg_public_screenshot_bold = 0x7f08079f;

    public static final int icsvg_public_screenshot_filled = 0x7f0807a0;

    public static final int icsvg_public_screenshot_regular = 0x7f0807a1;

    public static final int icsvg_public_search = 0x7f0807a2;

    public static final int icsvg_public_search_bold = 0x7f0807a3;

    public static final int icsvg_public_search_filled = 0x7f0807a4;

    public static final int icsvg_public_search_regular = 0x7f0807a5;

    public static final int icsvg_public_sent = 0x7f0807af;

    public static final int icsvg_public_sent_bold = 0x7f0807b0;

    public static final int icsvg_public_sent_filled = 0x7f0807b1;

    public static final int icsvg_public_sent_regular = 0x7f0807b2;

    public static final int icsvg_public_settings = 0x7f0807bb;

    public static final int icsvg_public_settings_bold = 0x7f0807bc;

    public static final int icsvg_public_settings_filled = 0x7f0807bd;

    public static final int icsvg_public_settings_regular = 0x7f0807be;

    public static final int icsvg_public_share = 0x7f0807bf;

    public static final int icsvg_public_share_bold = 0x7f0807c0;

    public static final int icsvg_public_share_filled = 0x7f0807c1;

    public static final int icsvg_public_share_regular = 0x7f0807c2;

    public static final int icsvg_public_shortcut_morecard = 0x7f0807c3;

    public static final int icsvg_public_shortcut_morecard_bold = 0x7f0807c4;

    public static final int icsvg_public_shortcut_morecard_filled = 0x7f0807c5;

    public static final int icsvg_public_shortcut_morecard_regular = 0x7f0807c6;

    public static final int icsvg_public_shut = 0x7f0807cc;

    public static final int icsvg_public_shut_bold = 0x7f0807cd;

    public static final int icsvg_public_shut_filled = 0x7f0807ce;

    public static final int icsvg_public_shut_regular = 0x7f0807cf;

    public static final int icsvg_public_single_cycle = 0x7f0807d9;

    public static final int icsvg_public_single_cycle_bold = 0x7f0807da;

    public static final int icsvg_public_single_cycle_filled = 0x7f0807db;

    public static final int icsvg_public_single_cycle_regular = 0x7f0807dc;

    public static final int icsvg_public_single_next = 0x7f0807dd;

    public static final int icsvg_public_single_next_bold = 0x7f0807de;

    public static final int icsvg_public_single_next_filled = 0x7f0807df;

    public static final int icsvg_public_single_next_regular = 0x7f0807e0;

    public static final int icsvg_public_single_previous = 0x7f0807e1;

    public static final int icsvg_public_single_previous_bold = 0x7f0807e2;

    public static final int icsvg_public_single_previous_filled = 0x7f0807e3;

    public static final int icsvg_public_single_previous_regular = 0x7f0807e4;

    public static final int icsvg_public_sounds = 0x7f0807e5;

    public static final int icsvg_public_sounds_bold = 0x7f0807e6;

    public static final int icsvg_public_sounds_filled = 0x7f0807e7;

    public static final int icsvg_public_sounds_regular = 0x7f0807e8;

    public static final int icsvg_public_sqcode = 0x7f0807e9;

    public static final int icsvg_public_sqcode_bold = 0x7f0807ea;

    public static final int icsvg_public_sqcode_filled = 0x7f0807eb;

    public static final int icsvg_public_sqcode_regular = 0x7f0807ec;

    public static final int icsvg_public_super_power_saving_filled = 0x7f0807fa;

    public static final int icsvg_public_superterminal_filled = 0x7f0807fb;

    public static final int icsvg_public_system_forward = 0x7f080804;

    public static final int icsvg_public_system_forward_bold = 0x7f080805;

    public static final int icsvg_public_system_forward_filled = 0x7f080806;

    public static final int icsvg_public_system_forward_regular = 0x7f080807;

    public static final int icsvg_public_themes = 0x7f080810;

    public static final int icsvg_public_themes_bold = 0x7f080811;

    public static final int icsvg_public_themes_filled = 0x7f080812;

    public static final int icsvg_public_themes_regular = 0x7f080813;

    public static final int icsvg_public_timercircle_filled = 0x7f08081c;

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

    /**
     * The icsvg_public_toolbar_ entries run without gaps from 0x0827 to 0x086b, which is 0x44 + 1
     * = 69 constants. Most have no _bold, _filled or _regular form here.
     */
    public static final int icsvg_public_toolbar_add = 0x7f080827;

    public static final int icsvg_public_toolbar_add_norm = 0x7f080828;

    public static final int icsvg_public_toolbar_blocked = 0x7f080829;

    public static final int icsvg_public_toolbar_calendar = 0x7f08082a;

    public static final int icsvg_public_toolbar_camera = 0x7f08082b;

    public static final int icsvg_public_toolbar_cancel = 0x7f08082c;

    public static final int icsvg_public_toolbar_clean = 0x7f08082d;

    public static final int icsvg_public_toolbar_cloud_exercise = 0x7f08082e;

    public static final int icsvg_public_toolbar_comfirm = 0x7f08082f;

    public static final int icsvg_public_toolbar_comments = 0x7f080830;

    public static final int icsvg_public_toolbar_contacts = 0x7f080831;

    public static final int icsvg_public_toolbar_copy = 0x7f080832;

    public static final int icsvg_public_toolbar_delete = 0x7f080833;

    public static final int icsvg_public_toolbar_download = 0x7f080834;

    public static final int icsvg_public_toolbar_edit = 0x7f080835;

    public static final int icsvg_public_toolbar_favorite = 0x7f080836;

    public static final int icsvg_public_toolbar_favorite_filled = 0x7f080837;

    public static final int icsvg_public_toolbar_file = 0x7f080838;

    public static final int icsvg_public_toolbar_floating_window = 0x7f080839;

    public static final int icsvg_public_toolbar_folder_move = 0x7f08083a;

    public static final int icsvg_public_toolbar_forward = 0x7f08083b;

    public static final int icsvg_public_toolbar_gift = 0x7f08083c;

    public static final int icsvg_public_toolbar_health = 0x7f08083d;

    public static final int icsvg_public_toolbar_health_connect = 0x7f08083e;

    public static final int icsvg_public_toolbar_help = 0x7f08083f;

    public static final int icsvg_public_toolbar_intercept = 0x7f080840;

    public static final int icsvg_public_toolbar_list = 0x7f080841;

    public static final int icsvg_public_toolbar_location = 0x7f080842;

    public static final int icsvg_public_toolbar_lock = 0x7f080843;

    public static final int icsvg_public_toolbar_message = 0x7f080844;

    public static final int icsvg_public_toolbar_more12 = 0x7f080845;

    public static final int icsvg_public_toolbar_move = 0x7f080846;

    public static final int icsvg_public_toolbar_music = 0x7f080847;

    public static final int icsvg_public_toolbar_navigation_drawer_expansion = 0x7f080848;

    public static final int icsvg_public_toolbar_navigation_drawer_fold = 0x7f080849;

    public static final int icsvg_public_toolbar_newfolder = 0x7f08084a;

    public static final int icsvg_public_toolbar_next = 0x7f08084b;

    public static final int icsvg_public_toolbar_notification = 0x7f08084c;

    public static final int icsvg_public_toolbar_official_service = 0x7f08084d;

    public static final int icsvg_public_toolbar_password = 0x7f08084e;

    public static final int icsvg_public_toolbar_phonecall = 0x7f08084f;

    public static final int icsvg_public_toolbar_photos = 0x7f080850;

    public static final int icsvg_public_toolbar_previous = 0x7f080851;

    public static final int icsvg_public_toolbar_privacy = 0x7f080852;

    public static final int icsvg_public_toolbar_recorder = 0x7f080853;

    public static final int icsvg_public_toolbar_refresh = 0x7f080854;

    public static final int icsvg_public_toolbar_reset = 0x7f080855;

    public static final int icsvg_public_toolbar_restriction = 0x7f080856;

    public static final int icsvg_public_toolbar_return = 0x7f080857;

    public static final int icsvg_public_toolbar_save = 0x7f080858;

    public static final int icsvg_public_toolbar_scan = 0x7f080859;

    public static final int icsvg_public_toolbar_search = 0x7f08085a;

    public static final int icsvg_public_toolbar_select_all = 0x7f08085b;

    public static final int icsvg_public_toolbar_select_all_filled = 0x7f08085c;

    public static final int icsvg_public_toolbar_sent = 0x7f08085d;

    public static final int icsvg_public_toolbar_setting = 0x7f08085e;

    public static final int icsvg_public_toolbar_share = 0x7f08085f;

    public static final int icsvg_public_toolbar_sort = 0x7f080860;

    public static final int icsvg_public_toolbar_sqcode = 0x7f080861;

    public static final int icsvg_public_toolbar_star = 0x7f080862;

    public static final int icsvg_public_toolbar_star_filled = 0x7f080863;

    public static final int icsvg_public_toolbar_system_forward = 0x7f080864;

    public static final int icsvg_public_toolbar_time = 0x7f080865;

    public static final int icsvg_public_toolbar_tips = 0x7f080866;

    public static final int icsvg_public_toolbar_todo = 0x7f080867;

    public static final int icsvg_public_toolbar_video = 0x7f080868;

    public static final int icsvg_public_toolbar_voice = 0x7f080869;

    public static final int icsvg_public_toolbar_volume = 0x7f08086a;

    public static final int icsvg_public_toolbar_volume_filled = 0x7f08086b;

    public static final int icsvg_public_top = 0x7f08086c;

    public static final int icsvg_public_top_bold = 0x7f08086d;

    public static final int icsvg_public_top_filled = 0x7f08086e;

    public static final int icsvg_public_top_regular = 0x7f08086f;

    public static final int icsvg_public_ultra_power_saver_filled = 0x7f080874;

    public static final int icsvg_public_untop = 0x7f080879;

    public static final int icsvg_public_untop_bold = 0x7f08087a;

    public static final int icsvg_public_untop_filled = 0x7f08087b;

    public static final int icsvg_public_untop_regular = 0x7f08087c;

    public static final int icsvg_public_vibration = 0x7f08087d;

    public static final int icsvg_public_vibration_bold = 0x7f08087e;

    public static final int icsvg_public_vibration_filled = 0x7f08087f;

    public static final int icsvg_public_vibration_regular = 0x7f080880;

    public static final int icsvg_public_voice = 0x7f080889;

    public static final int icsvg_public_voice_bold = 0x7f08088a;

    public static final int icsvg_public_voice_filled = 0x7f08088b;

    public static final int icsvg_public_voice_regular = 0x7f08088c;

    public static final int icsvg_public_volume = 0x7f08088d;

    public static final int icsvg_public_volume_bold = 0x7f08088e;

    public static final int icsvg_public_volume_down = 0x7f08088f;

    public static final int icsvg_public_volume_down_bold = 0x7f080890;

    public static final int icsvg_public_volume_down_filled = 0x7f080891;

    public static final int icsvg_public_volume_down_regular = 0x7f080892;

    public static final int icsvg_public_volume_filled = 0x7f080893;

    public static final int icsvg_public_volume_regular = 0x7f080894;

    public static final int icsvg_public_warning_filled = 0x7f080896;

    public static final int icsvg_public_wifi6 = 0x7f080897;

    public static final int icsvg_public_wifi6_bold = 0x7f080898;

    public static final int icsvg_public_wifi6_filled = 0x7f080899;

    public static final int icsvg_public_wifi6_lock = 0x7f08089a;

    public static final int icsvg_public_wifi6_lock_bold = 0x7f08089b;

    public static final int icsvg_public_wifi6_lock_filled = 0x7f08089c;

    public static final int icsvg_public_wifi6_lock_regular = 0x7f08089d;

    public static final int icsvg_public_wifi6_regular = 0x7f08089e;

    public static final int icsvg_public_wifi6plus = 0x7f08089f;

    public static final int icsvg_public_wifi6plus_bold = 0x7f0808a0;

    public static final int icsvg_public_wifi6plus_filled = 0x7f0808a1;

    public static final int icsvg_public_wifi6plus_lock = 0x7f0808a2;

    public static final int icsvg_public_wifi6plus_lock_bold = 0x7f0808a3;

    public static final int icsvg_public_wifi6plus_lock_filled = 0x7f0808a4;

    public static final int icsvg_public_wifi6plus_lock_regular = 0x7f0808a5;

    public static final int icsvg_public_wifi6plus_regular = 0x7f0808a6;

    public static final int icsvg_public_wifi7 = 0x7f0808a7;

    public static final int icsvg_public_wifi7_bold = 0x7f0808a8;

    public static final int icsvg_public_wifi7_filled = 0x7f0808a9;

    public static final int icsvg_public_wifi7_lock = 0x7f0808aa;

    public static final int icsvg_public_wifi7_lock_bold = 0x7f0808ab;

    public static final int icsvg_public_wifi7_lock_filled = 0x7f0808ac;

    public static final int icsvg_public_wifi7_lock_regular = 0x7f0808ad;

    public static final int icsvg_public_wifi7_regular = 0x7f0808ae;

    public static final int icsvg_public_wifi7plus = 0x7f0808af;

    public static final int icsvg_public_wifi7plus_bold = 0x7f0808b0;

    public static final int icsvg_public_wifi7plus_filled = 0x7f0808b1;

    public static final int icsvg_public_wifi7plus_lock = 0x7f0808b2;

    public static final int icsvg_public_wifi7plus_lock_bold = 0x7f0808b3;

    public static final int icsvg_public_wifi7plus_lock_filled = 0x7f0808b4;

    public static final int icsvg_public_wifi7plus_lock_regular = 0x7f0808b5;

    public static final int icsvg_public_wifi7plus_regular = 0x7f0808b6;

    public static final int icsvg_public_wireless_projection = 0x7f0808b7;

    public static final int icsvg_public_wireless_projection_bold = 0x7f0808b8;

    public static final int icsvg_public_wireless_projection_filled = 0x7f0808b9;

    public static final int icsvg_public_wireless_projection_regular = 0x7f0808ba;

    public static final int icsvg_public_wlan = 0x7f0808bb;

    public static final int icsvg_public_wlan_bold = 0x7f0808bc;

    public static final int icsvg_public_wlan_error = 0x7f0808bd;

    public static final int icsvg_public_wlan_error_bold = 0x7f0808be;

    public static final int icsvg_public_wlan_error_filled = 0x7f0808bf;

    public static final int icsvg_public_wlan_error_regular = 0x7f0808c0;

    public static final int icsvg_public_wlan_filled = 0x7f0808c1;

    public static final int icsvg_public_wlan_medium = 0x7f0808c2;

    public static final int icsvg_public_wlan_medium_bold = 0x7f0808c3;

    public static final int icsvg_public_wlan_medium_filled = 0x7f0808c4;

    public static final int icsvg_public_wlan_medium_regular = 0x7f0808c5;

    public static final int icsvg_public_wlan_no = 0x7f0808c6;

    public static final int icsvg_public_wlan_no_bold = 0x7f0808c7;

    public static final int icsvg_public_wlan_no_filled = 0x7f0808c8;

    public static final int icsvg_public_wlan_no_regular = 0x7f0808c9;

    public static final int icsvg_public_wlan_none = 0x7f0808ca;

    public static final int icsvg_public_wlan_none_bold = 0x7f0808cb;

    public static final int icsvg_public_wlan_none_filled = 0x7f0808cc;

    public static final int icsvg_public_wlan_none_regular = 0x7f0808cd;

    public static final int icsvg_public_wlan_password = 0x7f0808ce;

    public static final int icsvg_public_wlan_password_bold = 0x7f0808cf;

    public static final int icsvg_public_wlan_password_filled = 0x7f0808d0;

    public static final int icsvg_public_wlan_password_regular = 0x7f0808d1;

    public static final int icsvg_public_wlan_regular = 0x7f0808d2;

    public static final int icsvg_public_wlan_weak = 0x7f0808d3;

    public static final int icsvg_public_wlan_weak_bold = 0x7f0808d4;

    public static final int icsvg_public_wlan_weak_filled = 0x7f0808d5;

    public static final int icsvg_public_wlan_weak_regular = 0x7f0808d6;

    /**
     * The magic_ entries begin at 0x0990, about 0xba above the last icsvg_ entry at 0x08d6.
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

    /**
     * magicui_ continues straight on from 0x099f to 0x09a0. It sorts after magic_launchercard_
     * because "magicui" comes after "magic_" by character code.
     */
    public static final int magicui_hovered = 0x7f0809a0;

    public static final int magicui_hovered_borderless = 0x7f0809a1;

    public static final int magicui_hovered_borderless_dark = 0x7f0809a2;

    public static final int magicui_hovered_borderless_translucent = 0x7f0809a3;

    public static final int magicui_hovered_dark = 0x7f0809a4;

    public static final int magicui_hovered_large = 0x7f0809a5;

    public static final int magicui_hovered_large_dark = 0x7f0809a6;

    public static final int magicui_hovered_large_translucent = 0x7f0809a7;

    /**
     * The index skips from 0x09a7 to 0x09ab, so the _small hover entries do not follow the _large
     * ones at one step apart.
     */
    public static final int magicui_hovered_small = 0x7f0809ab;

    public static final int magicui_hovered_small_dark = 0x7f0809ac;

    public static final int magicui_hovered_small_translucent = 0x7f0809ad;

    public static final int magicui_hovered_translucent = 0x7f0809ae;

    /**
     * The notification_ and notify_ entries run without gaps from 0x09eb to 0x09f6, which is 12
     * constants.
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
     * The tooltip_ pair holds the highest IDs in this class, 0x0a93 and 0x0a94. Any range check
     * over these values must use 0x7f080088 to 0x7f080a94 as its bounds.
     */
    public static final int tooltip_frame_dark = 0x7f080a93;

    public static final int tooltip_frame_light = 0x7f080a94;

    /**
     * The private constructor stops anyone from creating an instance, because the class only holds
     * constants. Together with the final class modifier, it also means no subclass can be made.
     */
    private drawable() {
    }
    }
}
