package com.hihonor.uikit.phone.hwrecyclerview;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * Resource IDs for string entries, passed to Android calls such as getString. Every value here
 * shares the 0x7f11 upper half, and lookups depend on the exact int, so a copied or changed value
 * resolves to another entry or fails.
 */
    public static final class string extends rbase.R.string {

    public static final int abc_action_bar_home_description = 0x7f110001;
    public static final int abc_action_bar_up_description = 0x7f110002;
    public static final int abc_action_menu_overflow_description = 0x7f110003;
    public static final int abc_action_mode_done = 0x7f110004;
    public static final int abc_activity_chooser_view_see_all = 0x7f110005;
    public static final int abc_activitychooserview_choose_application = 0x7f110006;
    public static final int abc_capital_off = 0x7f110007;
    public static final int abc_capital_on = 0x7f110008;
    public static final int abc_menu_alt_shortcut_label = 0x7f110009;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000a;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000b;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000c;
    public static final int abc_menu_function_shortcut_label = 0x7f11000d;
    public static final int abc_menu_meta_shortcut_label = 0x7f11000e;
    public static final int abc_menu_shift_shortcut_label = 0x7f11000f;
    public static final int abc_menu_space_shortcut_label = 0x7f110010;
    public static final int abc_menu_sym_shortcut_label = 0x7f110011;
    public static final int abc_prepend_shortcut_label = 0x7f110012;
    public static final int abc_search_hint = 0x7f110013;
    public static final int abc_searchview_description_clear = 0x7f110014;
    public static final int abc_searchview_description_query = 0x7f110015;
    public static final int abc_searchview_description_search = 0x7f110016;
    public static final int abc_searchview_description_submit = 0x7f110017;
    public static final int abc_searchview_description_voice = 0x7f110018;
    public static final int abc_shareactionprovider_share_with = 0x7f110019;
    public static final int abc_shareactionprovider_share_with_application = 0x7f11001a;
    public static final int abc_toolbar_collapse_description = 0x7f11001b;
    /**
     * The IDs are not contiguous: the previous entry is 0x7f11001b and this one is 0x7f110049.
     * Looping from the first ID to the last would hit IDs not declared here.
     */
    public static final int app_name = 0x7f110049;
    public static final int copy = 0x7f110146;
    public static final int expand_button_title = 0x7f1101aa;
    public static final int hwalphaindexerlistview_label = 0x7f1101f6;
    public static final int hwalphaindexerlistview_text_medium = 0x7f1101f7;
    public static final int hwalphaindexerlistview_text_regular = 0x7f1101f8;
    public static final int magic_text_font_family_demibold = 0x7f11023d;
    public static final int magic_text_font_family_light = 0x7f11023e;
    public static final int magic_text_font_family_medium = 0x7f11023f;
    public static final int magic_text_font_family_regular = 0x7f110240;
    public static final int not_set = 0x7f1102b1;
    public static final int preference_copied = 0x7f1102ea;
    public static final int search_menu_title = 0x7f11033a;
    public static final int status_bar_notification_info_overflow = 0x7f11036a;
    public static final int summary_collapsed_preference_list = 0x7f110370;
    public static final int v7_preference_off = 0x7f11039f;
    public static final int v7_preference_on = 0x7f1103a0;

    /**
     * Holds constants only; the private constructor keeps it from being instantiated.
     */
    private string() {
    }
    }

/**
 * Resource IDs for XML entries, separate from the string IDs above.
 */
    public static final class xml extends rbase.R.xml {

    public static final int anim_scroll_list_to_top = 0x7f140003;

    private xml() {
    }
    }
}
