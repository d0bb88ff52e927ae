package com.hihonor.uikit.hwbottomnavigationview;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * R$string for bottom navigation
 */
    public static final class string extends rbase.R.string {
    /**
     * Each value is a string resource ID and must match the entry in the packaged resource table,
     * or lookups resolve to a different or missing string. As compile-time constants, these are
     * copied into referencing classes, so those classes must be recompiled after any change.
     */
    public static final int abc_action_bar_home_description = 2131820545;

    public static final int abc_action_bar_up_description = 2131820546;

    public static final int abc_action_menu_overflow_description = 2131820547;

    public static final int abc_action_mode_done = 2131820548;

    public static final int abc_activity_chooser_view_see_all = 2131820549;

    public static final int abc_activitychooserview_choose_application = 2131820550;

    public static final int abc_capital_off = 2131820551;

    public static final int abc_capital_on = 2131820552;

    public static final int abc_menu_alt_shortcut_label = 2131820553;

    public static final int abc_menu_ctrl_shortcut_label = 2131820554;

    public static final int abc_menu_delete_shortcut_label = 2131820555;

    public static final int abc_menu_enter_shortcut_label = 2131820556;

    public static final int abc_menu_function_shortcut_label = 2131820557;

    public static final int abc_menu_meta_shortcut_label = 2131820558;

    public static final int abc_menu_shift_shortcut_label = 2131820559;

    public static final int abc_menu_space_shortcut_label = 2131820560;

    public static final int abc_menu_sym_shortcut_label = 2131820561;

    public static final int abc_prepend_shortcut_label = 2131820562;

    public static final int abc_search_hint = 2131820563;

    public static final int abc_searchview_description_clear = 2131820564;

    public static final int abc_searchview_description_query = 2131820565;

    public static final int abc_searchview_description_search = 2131820566;

    public static final int abc_searchview_description_submit = 2131820567;

    public static final int abc_searchview_description_voice = 2131820568;

    /**
     * Declaration order doesn't follow value order: this ID, 2131820571, sits above 2131820569 and
     * 2131820570, so don't derive IDs from position.
     */
    public static final int abc_toolbar_collapse_description = 2131820571;

    public static final int abc_shareactionprovider_share_with = 2131820569;

    public static final int abc_shareactionprovider_share_with_application = 2131820570;

    public static final int magic_text_font_family_demibold = 2131821117;

    public static final int magic_text_font_family_light = 2131821118;

    public static final int magic_text_font_family_medium = 2131821119;

    public static final int magic_text_font_family_regular = 2131821120;

    public static final int search_menu_title = 2131821370;

    public static final int status_bar_notification_info_overflow = 2131821418;

    /**
     * Private so the class is never instantiated. It only carries constants.
     */
    private string() {
    }
    }
}
