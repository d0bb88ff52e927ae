package com.hihonor.uikit.hwsubheader;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * Holds the drawable resource IDs this package can reference, as static final int constants. Each
 * constant is a compile-time value, so javac copies the literal into every class that reads it.
 * Editing a number here therefore does not reach callers that are already compiled, and each value
 * must match the packaged resource table exactly.
 */
    public static final class drawable extends rbase.R.drawable {
    /**
     * Every ID uses the standard Android resource layout: package byte 0x7f, type byte 0x08, then
     * a 16-bit entry index. For 0x7f080088 the entry is 0x0088, which is 136. All constants in
     * this class share the 0x7f08 prefix, so only the low 16 bits tell them apart.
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
     * The numbering skips from 0x7f0800c6 to 0x7f0800c9, and this class has no constants for c7
     * and c8. IDs need not be contiguous, so do not renumber the following entries to close the
     * gap; that would point them at other drawables.
     */
    public static final int abc_switch_thumb_material = 0x7f0800c9;

    public static final int abc_switch_track_mtrl_alpha = 0x7f0800ca;

    public static final int abc_tab_indicator_material = 0x7f0800cb;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800cc;

    public static final int abc_text_cursor_material = 0x7f0800cd;

    /**
     * There is a second gap here, from 0x7f0800cd to 0x7f0800d1. The entries after it keep their
     * own indices and must not be shifted down.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800d1;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f0800d2;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800d3;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800d4;

    public static final int abc_textfield_search_material = 0x7f0800d5;

    /**
     * Each value is unique within this class. Two names sharing a number would load the same
     * drawable for both.
     */
    public static final int abc_vector_test = 0x7f0800d6;

    /**
     * The jump from 0x7f0800d6 to 0x7f0800f1 leaves 26 unlisted entries. The btn_ constants keep
     * their table indices regardless of that gap.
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
     * The order by name matches the ascending order by ID throughout this class. A new name added
     * in sorted position would need an ID that fits between its neighbours. Otherwise the two
     * orders stop lining up.
     */
    public static final int family_body_gradient_bottom_dark = 0x7f080157;

    public static final int family_body_gradient_bottom_default = 0x7f080158;

    public static final int family_body_gradient_top_dark = 0x7f080159;

    public static final int family_body_gradient_top_default = 0x7f08015a;

    public static final int fastscroll_familyname_normal = 0x7f08015b;

    public static final int fastscroll_label_phonebook_magic_icon = 0x7f08015c;

    public static final int fastscroll_label_phonebook_magic_null_icon = 0x7f08015d;

    /**
     * Here the entry index jumps from 0x015d to 0x0216. Only the numbers listed here are valid
     * keys for lookups through these names.
     */
    public static final int hwalphaindexerlistview_bg_label = 0x7f080216;

    public static final int hwprogressbar_horizontal_magic = 0x7f080308;

    public static final int hwprogressbar_horizontal_magic_dark = 0x7f080309;

    /**
     * The _dark constants are separate IDs from their unsuffixed partners, for example 0x7f08034f
     * and 0x7f080350. Nothing in this class picks between them; the caller must choose which ID to
     * pass.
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
     * Worked example: 0x7f080381 splits into package 0x7f, type 0x08 and entry 0x0381. The entry
     * is 3*256 + 8*16 + 1 = 897.
     */
    public static final int hwsubheader_ic_public_arrow = 0x7f080381;

    /**
     * This constant is the next entry after hwsubheader_ic_public_arrow, at 0x0382 versus 0x0381.
     * Adjacent IDs are still independent resources, so arithmetic on them does not yield a related
     * drawable.
     */
    public static final int hwsubheader_selector_pressed = 0x7f080382;

    public static final int ic_arrow_down_24dp = 0x7f0803b1;

    public static final int ic_star_highlight = 0x7f0803df;

    public static final int ic_star_normal = 0x7f0803e0;

    public static final int ic_star_overlay = 0x7f0803e1;

    /**
     * The icsvg_ block starts at entry 0x04e8, after a gap from 0x03e1. Its variants (_bold,
     * _filled, _regular, _doublelayer_filled) each carry their own ID.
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
     * The numbering skips from 0x7f0804f5 to 0x7f08050b.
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
     * Both icsvg_public_comfirm and icsvg_public_confirm exist, at 0x7f08059c and 0x7f0805a9. They
     * are distinct entries; merging the names would drop one of the IDs.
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

    public static final int icsvg_public_favorite = 0x7f08061c;

    public static final int icsvg_public_favorite_bold = 0x7f08061d;

    public static final int icsvg_public_favorite_filled = 0x7f08061e;

    public static final int icsvg_public_favorite_regular = 0x7f08061f;

    public static final int icsvg_public_fullscreen = 0x7f080645;

    public static final int icsvg_public_fullscreen_bold = 0x7f080646;

    public static final int icsvg_public_fullscreen_filled = 0x7f080647;

    public static final int icsvg_public_fullscreen_regular = 0x7f080648;

    public static final int icsvg_public_fullscreen_right = 0x7f080649;

    public static final int icsvg_public_fullscreen_right_bold = 0x7f08064a;

    public static final int icsvg_public_fullscreen_right_filled = 0x7f08064b;

    public static final int icsvg_public_fullscreen_right_regular = 0x7f08064c;

    public static final int icsvg_public_gift = 0x7f080651;

    public static final int icsvg_public_gift_bold = 0x7f080652;

    public static final int icsvg_public_gift_filled = 0x7f080653;

    public static final int icsvg_public_gift_regular = 0x7f080654;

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

    public static final int icsvg_public_star = 0x7f0807ed;

    public static final int icsvg_public_star_bold = 0x7f0807ee;

    public static final int icsvg_public_star_filled = 0x7f0807ef;

    /**
     * icsvg_public_star_half_filled falls between _filled and _regular, in name order. Its value
     * 0x7f0807f0 keeps the ascending sequence intact.
     */
    public static final int icsvg_public_star_half_filled = 0x7f0807f0;

    public static final int icsvg_public_star_regular = 0x7f0807f1;

    public static final int icsvg_public_thumbsdown = 0x7f080814;

    public static final int icsvg_public_thumbsdown_bold = 0x7f080815;

    public static final int icsvg_public_thumbsdown_filled = 0x7f080816;

    public static final int icsvg_public_thumbsdown_regular = 0x7f080817;

    public static final int icsvg_public_thumbsup = 0x7f080818;

    public static final int icsvg_public_thumbsup_bold = 0x7f080819;

    public static final int icsvg_public_thumbsup_filled = 0x7f08081a;

    public static final int icsvg_public_thumbsup_regular = 0x7f08081b;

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
     * The magic_card_effect_background constants come in plain, _dark, _simple and _translucent
     * forms. Each variant is a separate drawable ID, not a flag combined with a base value.
     */
    public static final int magic_card_effect_background = 0x7f080986;

    public static final int magic_card_effect_background_dark = 0x7f080987;

    public static final int magic_card_effect_background_simple = 0x7f080988;

    public static final int magic_card_effect_background_src = 0x7f080989;

    public static final int magic_card_effect_background_src_dark = 0x7f08098a;

    public static final int magic_card_effect_background_src_simple = 0x7f08098b;

    public static final int magic_card_effect_background_src_translucent = 0x7f08098c;

    public static final int magic_card_effect_background_translucent = 0x7f08098d;

    public static final int magic_horizontal_bolded_divider = 0x7f080990;

    public static final int magic_horizontal_bolded_divider_dark = 0x7f080991;

    public static final int magic_horizontal_bolded_divider_no_padding = 0x7f080992;

    public static final int magic_horizontal_bolded_divider_no_padding_dark = 0x7f080993;

    public static final int magic_horizontal_divider = 0x7f080994;

    public static final int magic_horizontal_divider_dark = 0x7f080995;

    public static final int magic_horizontal_divider_nopadding = 0x7f080996;

    public static final int magic_horizontal_divider_nopadding_dark = 0x7f080997;

    /**
     * The notification_ constants run contiguously from entry 0x09eb to 0x09f6. Removing one would
     * not renumber the rest; each value stays fixed to its table entry.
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

    public static final int preference_list_divider_material = 0x7f0809fa;

    public static final int tooltip_frame_dark = 0x7f080a93;

    /**
     * tooltip_frame_light is the highest ID in this class, at 0x7f080a94. The entry index still
     * fits well within 16 bits.
     */
    public static final int tooltip_frame_light = 0x7f080a94;

    /**
     * Making the constructor private prevents instances. The class only exposes static constants
     * and carries no state.
     */
    private drawable() {
    }
    }
}
