package com.hihonor.uikit.phone.hwspinner;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * R$string.
 *
 */
    public static final class string extends rbase.R.string {
    /** abc_action_bar_home_description. */
    public static final int abc_action_bar_home_description = 0x7f110001;

    /** abc_action_bar_up_description. */
    public static final int abc_action_bar_up_description = 0x7f110002;

    /** abc_action_menu_overflow_description. */
    public static final int abc_action_menu_overflow_description = 0x7f110003;

    /** abc_action_mode_done. */
    public static final int abc_action_mode_done = 0x7f110004;

    /** abc_activity_chooser_view_see_all. */
    public static final int abc_activity_chooser_view_see_all = 0x7f110005;

    /** abc_activitychooserview_choose_application. */
    public static final int abc_activitychooserview_choose_application = 0x7f110006;

    /** abc_capital_off. */
    public static final int abc_capital_off = 0x7f110007;

    /** abc_capital_on. */
    public static final int abc_capital_on = 0x7f110008;

    /** abc_menu_alt_shortcut_label. */
    public static final int abc_menu_alt_shortcut_label = 0x7f110009;

    /** abc_menu_ctrl_shortcut_label. */
    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000a;

    /** abc_menu_delete_shortcut_label. */
    public static final int abc_menu_delete_shortcut_label = 0x7f11000b;

    /** abc_menu_enter_shortcut_label. */
    public static final int abc_menu_enter_shortcut_label = 0x7f11000c;

    /** abc_menu_function_shortcut_label. */
    public static final int abc_menu_function_shortcut_label = 0x7f11000d;

    /** abc_menu_meta_shortcut_label. */
    public static final int abc_menu_meta_shortcut_label = 0x7f11000e;

    /** abc_menu_shift_shortcut_label. */
    public static final int abc_menu_shift_shortcut_label = 0x7f11000f;

    /** abc_menu_space_shortcut_label. */
    public static final int abc_menu_space_shortcut_label = 0x7f110010;

    /** abc_menu_sym_shortcut_label. */
    public static final int abc_menu_sym_shortcut_label = 0x7f110011;

    /** abc_prepend_shortcut_label. */
    public static final int abc_prepend_shortcut_label = 0x7f110012;

    /** abc_search_hint. */
    public static final int abc_search_hint = 0x7f110013;

    /** abc_searchview_description_clear. */
    public static final int abc_searchview_description_clear = 0x7f110014;

    /** abc_searchview_description_query. */
    public static final int abc_searchview_description_query = 0x7f110015;

    /** abc_searchview_description_search. */
    public static final int abc_searchview_description_search = 0x7f110016;

    /** abc_searchview_description_submit. */
    public static final int abc_searchview_description_submit = 0x7f110017;

    /** abc_searchview_description_voice. */
    public static final int abc_searchview_description_voice = 0x7f110018;

    /** abc_shareactionprovider_share_with. */
    public static final int abc_shareactionprovider_share_with = 0x7f110019;

    /** abc_shareactionprovider_share_with_application. */
    public static final int abc_shareactionprovider_share_with_application = 0x7f11001a;

    /** abc_toolbar_collapse_description. */
    public static final int abc_toolbar_collapse_description = 0x7f11001b;

    /** magic_text_font_family_demibold. */
    public static final int magic_text_font_family_demibold = 0x7f11023d;

    /** magic_text_font_family_light. */
    public static final int magic_text_font_family_light = 0x7f11023e;

    /** magic_text_font_family_medium. */
    public static final int magic_text_font_family_medium = 0x7f11023f;

    /** magic_text_font_family_regular. */
    public static final int magic_text_font_family_regular = 0x7f110240;

    /** search_menu_title. */
    public static final int search_menu_title = 0x7f11033a;

    /** status_bar_notification_info_overflow. */
    public static final int status_bar_notification_info_overflow = 0x7f11036a;

    /**
     * This class only holds static int constants, so the private constructor keeps it from being
     * instantiated or subclassed; callers read the fields directly and never need an instance.
     * Each field is a compile-time constant, so the Java compiler copies its value into any class
     * that reads it. If a value here changes, those classes keep the old number until they are
     * recompiled too.
     */
    private string() {
    }
    }
}
