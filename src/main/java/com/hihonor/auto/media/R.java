package com.hihonor.auto.media;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * Holds int identifiers only: each field is a view ID, and the class has no state or behaviour.
 * Every value shares the upper half 0x7f09; only the low 16 bits differ between entries. The
 * values stay positive and inside int range, since 0x7f09xxxx is below 0x7fffffff. The highest low
 * half used here is 0x0694 (1684), far under the 0xffff limit.
 */
    public static final class id extends rbase.R.id {
  /**
   * Each field is a static final int with a constant initializer, so Java treats it as a
   * compile-time constant. Classes that read it copy the number into their own bytecode when
   * compiled. If a value here changes, code compiled earlier keeps the old number until it is
   * rebuilt. Being constants, these fields may also be used as switch case labels.
   */
  public static final int BOTTOM_END = 0x7f090001;

  public static final int BOTTOM_START = 0x7f090002;

  /**
   * Values rise strictly in field order but are not contiguous: 0x7f090002 is followed by
   * 0x7f090006 here. Numbers missing from this list are simply not assigned by this class. That
   * does not make them free to reuse for another ID, because a repeated value would make two names
   * resolve to the same view.
   */
  public static final int NO_DEBUG = 0x7f090006;

  public static final int SHOW_ALL = 0x7f090008;

  public static final int SHOW_PATH = 0x7f090009;

  public static final int SHOW_PROGRESS = 0x7f09000a;

  public static final int TOP_END = 0x7f09000c;

  public static final int TOP_START = 0x7f09000d;

  /**
   * Fields are ordered by plain character order, so the upper-case names above sort before every
   * lower-case name. The numeric values follow that same order. A new name added out of order
   * would break the rule that a later field always carries a larger value.
   */
  public static final int accelerate = 0x7f090011;

  public static final int accessibility_action_clickable_span = 0x7f090012;

  public static final int accessibility_custom_action_0 = 0x7f090013;

  public static final int accessibility_custom_action_1 = 0x7f090014;

  /**
   * Under character-by-character ordering "10" sorts before "2". That is why
   * accessibility_custom_action_10 through _19 come between _1 and _2, and their values follow
   * this order rather than the numeric suffix. For example, _2 is 0x7f09001f, which is larger than
   * _19 at 0x7f09001e. Code that derives one of these IDs by adding an offset to
   * accessibility_custom_action_0 would pick the wrong field.
   */
  public static final int accessibility_custom_action_10 = 0x7f090015;

  public static final int accessibility_custom_action_11 = 0x7f090016;

  public static final int accessibility_custom_action_12 = 0x7f090017;

  public static final int accessibility_custom_action_13 = 0x7f090018;

  public static final int accessibility_custom_action_14 = 0x7f090019;

  public static final int accessibility_custom_action_15 = 0x7f09001a;

  public static final int accessibility_custom_action_16 = 0x7f09001b;

  public static final int accessibility_custom_action_17 = 0x7f09001c;

  public static final int accessibility_custom_action_18 = 0x7f09001d;

  public static final int accessibility_custom_action_19 = 0x7f09001e;

  public static final int accessibility_custom_action_2 = 0x7f09001f;

  public static final int accessibility_custom_action_20 = 0x7f090020;

  public static final int accessibility_custom_action_21 = 0x7f090021;

  public static final int accessibility_custom_action_22 = 0x7f090022;

  public static final int accessibility_custom_action_23 = 0x7f090023;

  public static final int accessibility_custom_action_24 = 0x7f090024;

  public static final int accessibility_custom_action_25 = 0x7f090025;

  public static final int accessibility_custom_action_26 = 0x7f090026;

  public static final int accessibility_custom_action_27 = 0x7f090027;

  public static final int accessibility_custom_action_28 = 0x7f090028;

  public static final int accessibility_custom_action_29 = 0x7f090029;

  public static final int accessibility_custom_action_3 = 0x7f09002a;

  public static final int accessibility_custom_action_30 = 0x7f09002b;

  public static final int accessibility_custom_action_31 = 0x7f09002c;

  public static final int accessibility_custom_action_4 = 0x7f09002d;

  public static final int accessibility_custom_action_5 = 0x7f09002e;

  public static final int accessibility_custom_action_6 = 0x7f09002f;

  public static final int accessibility_custom_action_7 = 0x7f090030;

  public static final int accessibility_custom_action_8 = 0x7f090031;

  public static final int accessibility_custom_action_9 = 0x7f090032;

  /**
   * The jump from 0x7f090032 to 0x7f090033 is contiguous, but 0x7f090034 to 0x7f090036 are skipped
   * before action_bar. Neighbouring names therefore cannot be assumed to differ by one.
   */
  public static final int action0 = 0x7f090033;

  public static final int action_bar = 0x7f090037;

  public static final int action_bar_activity_content = 0x7f090038;

  public static final int action_bar_container = 0x7f090039;

  public static final int action_bar_root = 0x7f09003a;

  public static final int action_bar_spinner = 0x7f09003b;

  public static final int action_bar_subtitle = 0x7f09003c;

  public static final int action_bar_title = 0x7f09003d;

  public static final int action_container = 0x7f09003e;

  public static final int action_context_bar = 0x7f09003f;

  public static final int action_divider = 0x7f090040;

  public static final int action_image = 0x7f090042;

  public static final int action_menu_divider = 0x7f090043;

  public static final int action_menu_presenter = 0x7f090044;

  public static final int action_mode_bar = 0x7f090045;

  public static final int action_mode_bar_stub = 0x7f090046;

  public static final int action_mode_close_button = 0x7f090047;

  public static final int action_text = 0x7f090048;

  public static final int actions = 0x7f090049;

  public static final int activity_chooser_view_content = 0x7f09004a;

  public static final int add = 0x7f09004c;

  public static final int addr_content = 0x7f090052;

  public static final int addrs_content = 0x7f090065;

  public static final int agreement_agreed = 0x7f090066;

  public static final int agreement_cancel = 0x7f090067;

  public static final int agreement_change_content = 0x7f090068;

  public static final int alertTitle = 0x7f09006a;

  public static final int aligned = 0x7f09006b;

  public static final int allEffect = 0x7f09006d;

  public static final int always = 0x7f09006f;

  public static final int animateToEnd = 0x7f090072;

  public static final int animateToStart = 0x7f090073;

  public static final int animation_lottie_view = 0x7f090075;

  public static final int asConfigured = 0x7f09008d;

  public static final int async = 0x7f09008e;

  public static final int authcode_edit = 0x7f090092;

  public static final int auto = 0x7f090094;

  public static final int autoComplete = 0x7f090095;

  public static final int autoCompleteToEnd = 0x7f090096;

  public static final int autoCompleteToStart = 0x7f090097;

  public static final int automatic = 0x7f09009c;

  public static final int background_view_notitle = 0x7f0900a0;

  public static final int background_view_notitle_nopadding = 0x7f0900a1;

  public static final int background_view_title = 0x7f0900a2;

  public static final int barrier = 0x7f0900a4;

  public static final int base_layer = 0x7f0900a5;

  public static final int baseline = 0x7f0900a6;

  public static final int basic_type = 0x7f0900a7;

  public static final int blocking = 0x7f0900b0;

  public static final int blur = 0x7f0900b8;

  public static final int blur_hwsearchview = 0x7f0900b9;

  public static final int blur_hwsearchview_placeholder = 0x7f0900ba;

  public static final int blur_hwsubtab = 0x7f0900bb;

  public static final int blur_hwsubtab_header = 0x7f0900bc;

  public static final int blur_search_back_img = 0x7f0900bd;

  public static final int blur_toolbar = 0x7f0900be;

  public static final int bottom = 0x7f0900bf;

  public static final int bounce = 0x7f0900c4;

  public static final int bubble = 0x7f0900cf;

  public static final int bubble_layout_top = 0x7f0900d0;

  public static final int bubble_type = 0x7f0900d1;

  public static final int button = 0x7f0900d4;

  public static final int buttonPanel = 0x7f0900d9;

  public static final int button_type = 0x7f0900de;

  public static final int cancel_action = 0x7f0900e9;

  public static final int cancel_button = 0x7f0900eb;

  public static final int capsule = 0x7f0900ec;

  public static final int capsule_container = 0x7f0900ed;

  public static final int capsule_icon_image = 0x7f0900f0;

  public static final int capsule_icon_image_back = 0x7f0900f1;

  public static final int capsule_info_text = 0x7f0900f2;

  public static final int capsule_info_text_back = 0x7f0900f3;

  public static final int capsule_master = 0x7f0900f9;

  public static final int capsule_master_back = 0x7f0900fa;

  public static final int capsule_sub = 0x7f0900fb;

  public static final int capsulebg = 0x7f0900fc;

  public static final int car_model = 0x7f09011c;

  public static final int card_anim_layout = 0x7f090139;

  public static final int card_background = 0x7f09013a;

  public static final int card_divider = 0x7f09013d;

  public static final int card_effect_item_previous_elevation = 0x7f09013e;

  public static final int card_type = 0x7f090143;

  public static final int galdera_welcome = 0x7f090146;

  public static final int center = 0x7f090149;

  public static final int chain = 0x7f09014c;

  public static final int changeSizeFirst = 0x7f09014f;

  public static final int checkbox = 0x7f090154;

  public static final int checked = 0x7f090155;

  public static final int chip = 0x7f090156;

  public static final int chip1 = 0x7f090157;

  public static final int chip2 = 0x7f090158;

  public static final int chip3 = 0x7f090159;

  public static final int chip_group = 0x7f09015a;

  public static final int chronometer = 0x7f09015c;

  public static final int circle_bg = 0x7f09015d;

  public static final int circle_center = 0x7f09015e;

  public static final int classic = 0x7f09015f;

  public static final int clear_text = 0x7f090160;

  public static final int clockwise = 0x7f090163;

  public static final int common_connect_item = 0x7f09016c;

  public static final int confirm_button = 0x7f090171;

  public static final int contact_editor_root_layout = 0x7f09017e;

  public static final int container = 0x7f090181;

  public static final int content = 0x7f090183;

  public static final int contentPanel = 0x7f090184;

  public static final int content_frame = 0x7f090188;

  public static final int content_header_id = 0x7f09018a;

  public static final int content_type = 0x7f09018e;

  public static final int content_webView = 0x7f090190;

  public static final int contiguous = 0x7f090191;

  public static final int coordinator = 0x7f090193;

  public static final int cos = 0x7f090199;

  public static final int counterclockwise = 0x7f09019a;

  public static final int custom = 0x7f0901a4;

  public static final int customPanel = 0x7f0901a5;

  public static final int cut = 0x7f0901a6;

  public static final int dark = 0x7f0901a7;

  public static final int date_picker_actions = 0x7f0901b0;

  public static final int decelerate = 0x7f0901b2;

  public static final int decelerateAndComplete = 0x7f0901b3;

  public static final int decor_content_parent = 0x7f0901b4;

  public static final int default_activity_button = 0x7f0901b5;

  public static final int default_type = 0x7f0901b6;

  public static final int deltaRelative = 0x7f0901bb;

  public static final int design_bottom_sheet = 0x7f0901be;

  public static final int design_menu_item_action_area = 0x7f0901bf;

  public static final int design_menu_item_action_area_stub = 0x7f0901c0;

  public static final int design_menu_item_text = 0x7f0901c1;

  public static final int design_navigation_view = 0x7f0901c2;

  public static final int dialog_button = 0x7f0901cb;

  public static final int disjoint = 0x7f0901da;

  public static final int dot = 0x7f0901e5;

  public static final int doubleType = 0x7f0901e6;

  public static final int dragDown = 0x7f0901ed;

  public static final int dragEnd = 0x7f0901ee;

  public static final int dragLeft = 0x7f0901ef;

  public static final int dragRight = 0x7f0901f0;

  public static final int dragStart = 0x7f0901f1;

  public static final int dragUp = 0x7f0901f2;

  public static final int dropdown_menu = 0x7f090214;

  public static final int easeIn = 0x7f09021a;

  public static final int easeInOut = 0x7f09021b;

  public static final int easeOut = 0x7f09021c;

  public static final int edit_query = 0x7f09021f;

  public static final int elastic = 0x7f090221;

  public static final int end = 0x7f090223;

  public static final int endToStart = 0x7f090224;

  public static final int end_padder = 0x7f090225;

  public static final int expand_activities_button = 0x7f09022d;

  public static final int expanded_menu = 0x7f090232;

  public static final int extra_thick = 0x7f090235;

  public static final int fade = 0x7f090236;

  public static final int familyname_list_item = 0x7f090237;

  public static final int familyname_overlay = 0x7f090238;

  public static final int familyname_overlay_bottom_gradient = 0x7f090239;

  public static final int familyname_overlay_list = 0x7f09023a;

  public static final int familyname_overlay_top_gradient = 0x7f09023b;

  public static final int familyname_overlay_true = 0x7f09023c;

  public static final int fast = 0x7f09023d;

  public static final int fill = 0x7f09023f;

  public static final int filled = 0x7f090242;

  public static final int filledRing = 0x7f090243;

  public static final int fixed = 0x7f090247;

  public static final int flip = 0x7f090248;

  public static final int floating = 0x7f09024c;

  public static final int forever = 0x7f09024d;

  public static final int fragment_container_view_tag = 0x7f09024e;

  public static final int framelaoyt_container = 0x7f090250;

  public static final int ghost_view = 0x7f090255;

  public static final int ghost_view_holder = 0x7f090256;

  public static final int glide_custom_view_target_tag = 0x7f090257;

  public static final int gone = 0x7f090258;

  public static final int group_divider = 0x7f09025c;

  public static final int guideline = 0x7f090262;

  public static final int hardware = 0x7f090263;

  public static final int header_title = 0x7f090264;

  public static final int headline = 0x7f090265;

  public static final int hn_blur_bottom_container = 0x7f09026c;

  public static final int hn_blur_bottom_view = 0x7f09026d;

  public static final int hn_blur_content_view = 0x7f09026e;

  public static final int hn_blur_mask_view = 0x7f09026f;

  public static final int hn_blur_pattern = 0x7f090270;

  public static final int hn_blur_toolbar = 0x7f090271;

  public static final int hn_blur_top_container = 0x7f090272;

  public static final int hn_blur_top_view = 0x7f090273;

  public static final int hnbubble_button_compensate_view = 0x7f090274;

  public static final int hnbubble_button_container = 0x7f090275;

  public static final int hnbubble_cancel_button = 0x7f090276;

  public static final int hnbubble_center_compensate_view = 0x7f090277;

  public static final int hnbubble_first_button = 0x7f090278;

  public static final int hnbubble_image = 0x7f090279;

  public static final int hnbubble_margin_view = 0x7f09027a;

  public static final int hnbubble_message = 0x7f09027b;

  public static final int hnbubble_second_button = 0x7f09027c;

  public static final int hnbubble_text_button_container = 0x7f09027d;

  public static final int hnbubble_text_container = 0x7f09027e;

  public static final int hnbubble_title = 0x7f09027f;

  public static final int hnstackview_cardview_with_no_title = 0x7f090297;

  public static final int hnstackview_cardview_with_title = 0x7f090298;

  public static final int hnstackview_cardview_without_title_padding = 0x7f090299;

  public static final int hnstackview_content_view_stub = 0x7f09029a;

  public static final int hnstackview_title_content = 0x7f09029b;

  public static final int hnstackview_title_icon = 0x7f09029c;

  public static final int hnstackview_title_layout = 0x7f09029e;

  public static final int hnsubtab_widget = 0x7f09029f;

  public static final int hntoolbar = 0x7f0902a0;

  public static final int home = 0x7f0902a1;

  public static final int honorRequest = 0x7f0902a4;

  public static final int honor_auto_setting = 0x7f0902a6;

  public static final int horizontal = 0x7f0902a8;

  public static final int hwcardview_action_expand = 0x7f0902aa;

  public static final int hwcardview_action_info = 0x7f0902ab;

  public static final int hwcardview_action_more = 0x7f0902ac;

  public static final int hwcardview_btn_negative = 0x7f0902ad;

  public static final int hwcardview_btn_neutral = 0x7f0902ae;

  public static final int hwcardview_btn_positive = 0x7f0902af;

  public static final int hwcardview_card = 0x7f0902b0;

  public static final int hwcardview_content_stub = 0x7f0902b1;

  public static final int hwcardview_footer_stub = 0x7f0902b2;

  public static final int hwcardview_header_stub = 0x7f0902b3;

  public static final int hwcardview_icon = 0x7f0902b4;

  public static final int hwcardview_layout = 0x7f0902b5;

  public static final int hwcardview_text = 0x7f0902b6;

  public static final int hwcardview_title = 0x7f0902b7;

  public static final int hwdialogpattern_cancel = 0x7f0902b8;

  public static final int hwdialogpattern_checkbox = 0x7f0902b9;

  public static final int hwdialogpattern_content = 0x7f0902ba;

  public static final int hwdialogpattern_icon1 = 0x7f0902bb;

  public static final int hwdialogpattern_icon2 = 0x7f0902bc;

  public static final int hwdialogpattern_image = 0x7f0902bd;

  public static final int hwdialogpattern_input1 = 0x7f0902be;

  public static final int hwdialogpattern_input2 = 0x7f0902bf;

  public static final int hwdialogpattern_message = 0x7f0902c0;

  public static final int hwdialogpattern_progress = 0x7f0902c1;

  public static final int hwdialogpattern_progress_percent = 0x7f0902c2;

  public static final int hwdialogpattern_progressbar = 0x7f0902c3;

  public static final int hwdialogpattern_radiobutton = 0x7f0902c4;

  public static final int hwdialogpattern_summary = 0x7f0902c5;

  public static final int hwdialogpattern_text = 0x7f0902c6;

  public static final int hwdialogpattern_textspacernobuttons = 0x7f0902c7;

  public static final int hwdialogpattern_textspacernotitle = 0x7f0902c8;

  public static final int hwdialogpattern_title = 0x7f0902c9;

  public static final int hwdialogpattern_widgetframe = 0x7f0902ca;

  public static final int hwedittext_edit = 0x7f0902cb;

  public static final int hwedittext_error_layout_linear = 0x7f0902cc;

  public static final int hwedittext_icon = 0x7f0902cd;

  public static final int hwedittext_text_assist = 0x7f0902ce;

  public static final int hwlispattern_micro_animation = 0x7f0902cf;

  public static final int hwlistpattern_arrow = 0x7f0902d0;

  public static final int hwlistpattern_arrow_text = 0x7f0902d1;

  public static final int hwlistpattern_arrow_widget = 0x7f0902d2;

  public static final int hwlistpattern_button = 0x7f0902d3;

  public static final int hwlistpattern_checkbox = 0x7f0902d4;

  public static final int hwlistpattern_child_text = 0x7f0902d5;

  public static final int hwlistpattern_detail = 0x7f0902d6;

  public static final int hwlistpattern_group_icon = 0x7f0902d7;

  public static final int hwlistpattern_group_text = 0x7f0902d8;

  public static final int hwlistpattern_guide_horizontal = 0x7f0902d9;

  public static final int hwlistpattern_guide_vertical = 0x7f0902da;

  public static final int hwlistpattern_icon = 0x7f0902db;

  public static final int hwlistpattern_icon1 = 0x7f0902dc;

  public static final int hwlistpattern_icon2 = 0x7f0902dd;

  public static final int hwlistpattern_icon3 = 0x7f0902de;

  public static final int hwlistpattern_icon4 = 0x7f0902df;

  public static final int hwlistpattern_icon_24 = 0x7f0902e0;

  public static final int hwlistpattern_icon_48 = 0x7f0902e1;

  public static final int hwlistpattern_icon_frame = 0x7f0902e2;

  public static final int hwlistpattern_icon_left = 0x7f0902e3;

  public static final int hwlistpattern_icon_right = 0x7f0902e4;

  public static final int hwlistpattern_icon_shape = 0x7f0902e5;

  public static final int hwlistpattern_label_text = 0x7f0902e6;

  public static final int hwlistpattern_label_text1 = 0x7f0902e7;

  public static final int hwlistpattern_label_text2 = 0x7f0902e8;

  public static final int hwlistpattern_label_text3 = 0x7f0902e9;

  public static final int hwlistpattern_layout_linear = 0x7f0902ea;

  public static final int hwlistpattern_linear_layout = 0x7f0902eb;

  public static final int hwlistpattern_ll = 0x7f0902ec;

  public static final int hwlistpattern_long_text = 0x7f0902ed;

  public static final int hwlistpattern_move_layout = 0x7f0902ee;

  public static final int hwlistpattern_msg = 0x7f0902ef;

  public static final int hwlistpattern_nether_summary = 0x7f0902f0;

  public static final int hwlistpattern_parent = 0x7f0902f1;

  public static final int hwlistpattern_preference_layout = 0x7f0902f2;

  public static final int hwlistpattern_progressbar = 0x7f0902f3;

  public static final int hwlistpattern_progressbar_icon = 0x7f0902f4;

  public static final int hwlistpattern_progressbar_layout = 0x7f0902f5;

  public static final int hwlistpattern_progressbar_subtitle = 0x7f0902f6;

  public static final int hwlistpattern_progressbar_title = 0x7f0902f7;

  public static final int hwlistpattern_radiobutton = 0x7f0902f8;

  public static final int hwlistpattern_right_area = 0x7f0902f9;

  public static final int hwlistpattern_right_icon1 = 0x7f0902fa;

  public static final int hwlistpattern_right_icon2 = 0x7f0902fb;

  public static final int hwlistpattern_seekbar = 0x7f0902fc;

  public static final int hwlistpattern_seekbar_icon_left = 0x7f0902fd;

  public static final int hwlistpattern_seekbar_icon_right = 0x7f0902fe;

  public static final int hwlistpattern_seekbar_subtitle = 0x7f0902ff;

  public static final int hwlistpattern_seekbar_title = 0x7f090300;

  public static final int hwlistpattern_spinner = 0x7f090301;

  public static final int hwlistpattern_summary = 0x7f090302;

  public static final int hwlistpattern_summary1 = 0x7f090303;

  public static final int hwlistpattern_summary2 = 0x7f090304;

  public static final int hwlistpattern_summary3 = 0x7f090305;

  public static final int hwlistpattern_summary_layout = 0x7f090306;

  public static final int hwlistpattern_summary_tag = 0x7f090307;

  public static final int hwlistpattern_summary_tag1 = 0x7f090308;

  public static final int hwlistpattern_summary_tag2 = 0x7f090309;

  public static final int hwlistpattern_summery = 0x7f09030a;

  public static final int hwlistpattern_switch = 0x7f09030b;

  public static final int hwlistpattern_text = 0x7f09030c;

  public static final int hwlistpattern_text1 = 0x7f09030d;

  public static final int hwlistpattern_text2 = 0x7f09030e;

  public static final int hwlistpattern_text2_right = 0x7f09030f;

  public static final int hwlistpattern_text3 = 0x7f090310;

  public static final int hwlistpattern_text_right = 0x7f090311;

  public static final int hwlistpattern_time_left = 0x7f090312;

  public static final int hwlistpattern_title = 0x7f090313;

  public static final int hwlistpattern_title1 = 0x7f090314;

  public static final int hwlistpattern_title2 = 0x7f090315;

  public static final int hwlistpattern_title3 = 0x7f090316;

  public static final int hwlistpattern_title_frame = 0x7f090317;

  public static final int hwsearchview_back_button = 0x7f090318;

  public static final int hwsearchview_barcode_button = 0x7f090319;

  public static final int hwsearchview_end_icon = 0x7f09031a;

  public static final int hwsearchview_flipper = 0x7f09031b;

  public static final int hwsearchview_intelligent_button = 0x7f09031c;

  public static final int hwsearchview_search_bar = 0x7f09031d;

  public static final int hwsearchview_search_plate_container = 0x7f09031e;

  public static final int hwsearchview_search_src_icon = 0x7f09031f;

  public static final int hwsearchview_search_text_button = 0x7f090320;

  public static final int hwsearchview_spinner = 0x7f090321;

  public static final int hwsearchview_start_title = 0x7f090322;

  public static final int hwsearchview_voice_button = 0x7f090323;

  public static final int hwsubheader_action_right = 0x7f090324;

  public static final int hwsubheader_action_right_container = 0x7f090325;

  public static final int hwsubheader_guide_horizontal = 0x7f090326;

  public static final int hwsubheader_header = 0x7f090327;

  public static final int hwsubheader_header_framelayout = 0x7f090328;

  public static final int hwsubheader_icon_left = 0x7f090329;

  public static final int hwsubheader_left_container = 0x7f09032a;

  public static final int hwsubheader_more_arrow = 0x7f09032b;

  public static final int hwsubheader_more_arrow_container = 0x7f09032c;

  public static final int hwsubheader_more_container = 0x7f09032d;

  public static final int hwsubheader_more_text = 0x7f09032e;

  public static final int hwsubheader_progress_right = 0x7f09032f;

  public static final int hwsubheader_recyclerview = 0x7f090330;

  public static final int hwsubheader_right_container = 0x7f090331;

  public static final int hwsubheader_right_icon1 = 0x7f090332;

  public static final int hwsubheader_right_icon2 = 0x7f090333;

  public static final int hwsubheader_right_icon3 = 0x7f090334;

  public static final int hwsubheader_right_icon_container = 0x7f090335;

  public static final int hwsubheader_space = 0x7f090336;

  public static final int hwsubheader_space_before = 0x7f090337;

  public static final int hwsubheader_spinner_left = 0x7f090338;

  public static final int hwsubheader_spinner_right = 0x7f090339;

  public static final int hwsubheader_title_description = 0x7f09033a;

  public static final int hwsubheader_title_left = 0x7f09033b;

  public static final int hwsubheader_title_left_container = 0x7f09033c;

  public static final int hwsubheader_view_guide = 0x7f09033d;

  public static final int hwsubtab_function_icon = 0x7f09033e;

  public static final int hwsubtab_view_container = 0x7f09033f;

  public static final int icce_select = 0x7f090340;

  public static final int icon = 0x7f090341;

  public static final int icon_car = 0x7f090345;

  public static final int icon_frame = 0x7f090346;

  public static final int icon_group = 0x7f090347;

  public static final int ignore = 0x7f090350;

  public static final int ignoreRequest = 0x7f090351;

  public static final int image = 0x7f090352;

  public static final int img_avatar_light = 0x7f090357;

  public static final int img_honorauto_image = 0x7f090358;

  public static final int info = 0x7f09035d;

  public static final int info_checkbox = 0x7f090365;

  public static final int inner_view = 0x7f09036b;

  public static final int inner_view_container = 0x7f09036c;

  public static final int invisible = 0x7f090372;

  public static final int inward = 0x7f090373;

  public static final int isHoverEnabled = 0x7f090374;

  public static final int isHovered = 0x7f090375;

  public static final int italic = 0x7f090377;

  public static final int item_flag_icon = 0x7f09037a;

  public static final int item_icon = 0x7f09037b;

  public static final int item_icon_container = 0x7f09037d;

  public static final int item_label = 0x7f09037f;

  public static final int item_layout = 0x7f090380;

  public static final int item_right_img = 0x7f090381;

  public static final int item_summary = 0x7f090382;

  public static final int item_text = 0x7f090383;

  public static final int item_text_layout = 0x7f090384;

  public static final int item_title = 0x7f090385;

  public static final int item_title_frame = 0x7f090386;

  public static final int item_touch_helper_previous_elevation = 0x7f090387;

  public static final int jumpToEnd = 0x7f090389;

  public static final int jumpToStart = 0x7f09038a;

  public static final int labeled = 0x7f09038c;

  public static final int large = 0x7f09038d;

  public static final int layout = 0x7f09038e;

  public static final int left = 0x7f090390;

  public static final int leftToRight = 0x7f090391;

  public static final int light = 0x7f090395;

  public static final int line1 = 0x7f09039d;

  public static final int line3 = 0x7f09039e;

  public static final int linear = 0x7f09039f;

  public static final int listMode = 0x7f0903a0;

  public static final int list_item = 0x7f0903a2;

  public static final int list_item_left_container = 0x7f0903a6;

  public static final int list_item_right_container = 0x7f0903a9;

  public static final int list_type = 0x7f0903b6;

  public static final int ll_button_bar = 0x7f0903b8;

  public static final int lottie_layer_name = 0x7f0903be;

  public static final int magic_card_effect_view_id = 0x7f0903c2;

  public static final int magic_card_view_delete_item = 0x7f0903c3;

  public static final int magic_card_view_old_minimum_height = 0x7f0903c4;

  public static final int magic_card_view_old_padding_bottom = 0x7f0903c5;

  public static final int magic_card_view_old_padding_top = 0x7f0903c6;

  public static final int magic_origin_end_padding = 0x7f0903c7;

  public static final int magic_origin_start_padding = 0x7f0903c8;

  public static final int magic_safe_inset_end_offset = 0x7f0903c9;

  public static final int magic_safe_inset_start_offset = 0x7f0903ca;

  public static final int main_container = 0x7f0903cb;

  public static final int masked = 0x7f0903d7;

  public static final int material_clock_display = 0x7f0903db;

  public static final int material_clock_face = 0x7f0903dc;

  public static final int material_clock_hand = 0x7f0903dd;

  public static final int material_clock_period_am_button = 0x7f0903de;

  public static final int material_clock_period_pm_button = 0x7f0903df;

  public static final int material_clock_period_toggle = 0x7f0903e0;

  public static final int material_hour_text_input = 0x7f0903e1;

  public static final int material_hour_tv = 0x7f0903e2;

  public static final int material_label = 0x7f0903e3;

  public static final int material_minute_text_input = 0x7f0903e4;

  public static final int material_minute_tv = 0x7f0903e5;

  public static final int material_textinput_timepicker = 0x7f0903e6;

  public static final int material_timepicker_cancel_button = 0x7f0903e7;

  public static final int material_timepicker_container = 0x7f0903e8;

  public static final int material_timepicker_edit_text = 0x7f0903e9;

  public static final int material_timepicker_mode_button = 0x7f0903ea;

  public static final int material_timepicker_ok_button = 0x7f0903eb;

  public static final int material_timepicker_view = 0x7f0903ec;

  public static final int material_value_index = 0x7f0903ed;

  public static final int media_actions = 0x7f0903f1;

  public static final int media_controller_compat_view_tag = 0x7f090400;

  /**
   * Here the sequence jumps from 0x7f090400 to 0x7f09047f, a gap of 0x7f (127) numbers. This is
   * the widest gap in the class and shows again that values cannot be counted from a neighbour.
   */
  public static final int message = 0x7f09047f;

  public static final int middle = 0x7f090486;

  public static final int min_type = 0x7f090487;

  public static final int mini = 0x7f090488;

  public static final int month_grid = 0x7f09048d;

  public static final int month_navigation_bar = 0x7f09048e;

  public static final int month_navigation_fragment_toggle = 0x7f09048f;

  public static final int month_navigation_next = 0x7f090490;

  public static final int month_navigation_previous = 0x7f090491;

  public static final int month_title = 0x7f090492;

  public static final int motion_base = 0x7f090499;

  public static final int mtrl_anchor_parent = 0x7f09049a;

  public static final int mtrl_calendar_day_selector_frame = 0x7f09049b;

  public static final int mtrl_calendar_days_of_week = 0x7f09049c;

  public static final int mtrl_calendar_frame = 0x7f09049d;

  public static final int mtrl_calendar_main_pane = 0x7f09049e;

  public static final int mtrl_calendar_months = 0x7f09049f;

  public static final int mtrl_calendar_selection_frame = 0x7f0904a0;

  public static final int mtrl_calendar_text_input_frame = 0x7f0904a1;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0904a2;

  public static final int mtrl_card_checked_layer_id = 0x7f0904a3;

  public static final int mtrl_child_content_container = 0x7f0904a4;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0904a5;

  public static final int mtrl_motion_snapshot_view = 0x7f0904a6;

  public static final int mtrl_picker_fullscreen = 0x7f0904a7;

  public static final int mtrl_picker_header = 0x7f0904a8;

  public static final int mtrl_picker_header_selection_text = 0x7f0904a9;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0904aa;

  public static final int mtrl_picker_header_toggle = 0x7f0904ab;

  public static final int mtrl_picker_text_input_date = 0x7f0904ac;

  public static final int mtrl_picker_text_input_range_end = 0x7f0904ad;

  public static final int mtrl_picker_text_input_range_start = 0x7f0904ae;

  public static final int mtrl_picker_title_text = 0x7f0904af;

  public static final int mtrl_view_tag_bottom_padding = 0x7f0904b0;

  public static final int multiply = 0x7f0904b1;

  public static final int navigation_header_container = 0x7f0904bd;

  public static final int never = 0x7f0904bf;

  public static final int noLight = 0x7f0904c8;

  public static final int noRing = 0x7f0904c9;

  public static final int none = 0x7f0904d2;

  public static final int normal = 0x7f0904d3;

  public static final int notification_background = 0x7f0904d5;

  public static final int notification_main_column = 0x7f0904d6;

  public static final int notification_main_column_container = 0x7f0904d7;

  public static final int off = 0x7f0904da;

  public static final int on = 0x7f0904db;

  public static final int other = 0x7f0904e6;

  public static final int outline = 0x7f0904e8;

  public static final int outward = 0x7f0904e9;

  public static final int overlay1 = 0x7f0904ea;

  public static final int overlay1_outer = 0x7f0904eb;

  public static final int overlay_phonebook_textview = 0x7f0904ec;

  public static final int packed = 0x7f0904ee;

  public static final int parallax = 0x7f0904ef;

  public static final int parent = 0x7f0904f0;

  public static final int parentPanel = 0x7f0904f1;

  public static final int parentRelative = 0x7f0904f2;

  public static final int parent_matrix = 0x7f0904f3;

  public static final int password_toggle = 0x7f0904f4;

  public static final int path = 0x7f0904f5;

  public static final int pathRelative = 0x7f0904f6;

  public static final int percent = 0x7f0904fb;

  public static final int pin = 0x7f0904fc;

  public static final int position = 0x7f090505;

  public static final int postLayout = 0x7f090506;

  public static final int privacy_change_content = 0x7f09050b;

  public static final int privacy_details = 0x7f09050c;

  public static final int progress_circular = 0x7f09050d;

  public static final int progress_horizontal = 0x7f09050e;

  public static final int radio = 0x7f090510;

  public static final int rectangles = 0x7f090527;

  public static final int recycler_search = 0x7f090528;

  public static final int recycler_view = 0x7f090529;

  public static final int refresh_point = 0x7f09052a;

  public static final int regular = 0x7f09052b;

  public static final int relation = 0x7f09052c;

  public static final int restart = 0x7f090530;

  public static final int reverse = 0x7f090531;

  public static final int reverseSawtooth = 0x7f090532;

  public static final int right = 0x7f090533;

  public static final int rightToLeft = 0x7f090534;

  public static final int right_icon = 0x7f090536;

  public static final int right_side = 0x7f090539;

  public static final int right_text_icon = 0x7f09053a;

  public static final int rounded = 0x7f09053f;

  public static final int row_index_key = 0x7f090540;

  public static final int save_card_item_position = 0x7f090542;

  public static final int save_non_transition_alpha = 0x7f090543;

  public static final int save_overlay_view = 0x7f090544;

  public static final int sawtooth = 0x7f090546;

  public static final int scale = 0x7f090547;

  public static final int screen = 0x7f090548;

  public static final int scrollIndicatorDown = 0x7f09054a;

  public static final int scrollIndicatorUp = 0x7f09054b;

  public static final int scrollView = 0x7f09054c;

  public static final int scrollable = 0x7f09054e;

  public static final int search_badge = 0x7f090550;

  public static final int search_bar = 0x7f090551;

  public static final int search_button = 0x7f090552;

  public static final int search_close_btn = 0x7f090553;

  public static final int search_edit_frame = 0x7f090554;

  public static final int search_empty = 0x7f090555;

  public static final int search_empty_container = 0x7f090556;

  public static final int search_go_btn = 0x7f090557;

  public static final int search_mag_icon = 0x7f090558;

  public static final int search_only = 0x7f090559;

  public static final int search_plate = 0x7f09055a;

  public static final int search_src_text = 0x7f09055b;

  public static final int search_subtab = 0x7f09055c;

  public static final int search_view = 0x7f09055d;

  public static final int search_voice_btn = 0x7f09055e;

  public static final int secondary_container = 0x7f090562;

  public static final int section_text = 0x7f090563;

  public static final int seekbar = 0x7f090564;

  public static final int seekbar_value = 0x7f090565;

  public static final int select_dialog_listview = 0x7f090566;

  public static final int selected = 0x7f090567;

  public static final int selection_type = 0x7f090569;

  public static final int service_desc = 0x7f09056a;

  public static final int service_intro_animation = 0x7f09056b;

  public static final int service_show_content = 0x7f09056d;

  public static final int service_title = 0x7f09056e;

  public static final int shortcut = 0x7f090576;

  public static final int sin = 0x7f09057d;

  public static final int single = 0x7f09057e;

  public static final int singleType = 0x7f09057f;

  public static final int single_icon = 0x7f090580;

  public static final int slide = 0x7f09058c;

  public static final int slow = 0x7f09058d;

  public static final int small = 0x7f09058e;

  public static final int snackbar_action = 0x7f090599;

  public static final int snackbar_text = 0x7f09059a;

  public static final int software = 0x7f09059d;

  public static final int solid = 0x7f09059e;

  public static final int spacer = 0x7f0905a0;

  public static final int special_effects_controller_view_tag = 0x7f0905a1;

  public static final int spinner = 0x7f0905a2;

  public static final int spline = 0x7f0905a5;

  public static final int split_action_bar = 0x7f0905a6;

  public static final int spread = 0x7f0905a7;

  public static final int spread_inside = 0x7f0905a8;

  public static final int square = 0x7f0905aa;

  public static final int src_atop = 0x7f0905ab;

  public static final int src_in = 0x7f0905ac;

  public static final int src_over = 0x7f0905ad;

  public static final int stackViewItem = 0x7f0905ae;

  public static final int standard = 0x7f0905af;

  public static final int start = 0x7f0905b0;

  public static final int startHorizontal = 0x7f0905b1;

  public static final int startToEnd = 0x7f0905b2;

  public static final int startVertical = 0x7f0905b3;

  public static final int start_icon = 0x7f0905b4;

  public static final int statement_scrollView = 0x7f0905b8;

  public static final int staticLayout = 0x7f0905b9;

  public static final int staticPostLayout = 0x7f0905ba;

  public static final int status_bar_latest_event_content = 0x7f0905bb;

  public static final int stop = 0x7f0905c7;

  public static final int stretch = 0x7f0905c9;

  public static final int sub_title = 0x7f0905cb;

  public static final int submenuarrow = 0x7f0905cc;

  public static final int submit_area = 0x7f0905cd;

  public static final int subtab_only = 0x7f0905ce;

  public static final int subtab_search = 0x7f0905cf;

  public static final int subtab_search_subtab = 0x7f0905d0;

  public static final int support_car_list = 0x7f0905d6;

  public static final int support_car_list_recyclerView = 0x7f0905d7;

  public static final int supported_service_layout = 0x7f0905d9;

  public static final int switchWidget = 0x7f0905da;

  public static final int switch_checked = 0x7f0905db;

  public static final int switch_checked_dark = 0x7f0905dc;

  public static final int switch_checked_translucent = 0x7f0905dd;

  public static final int switch_unchecked = 0x7f0905e4;

  public static final int switch_unchecked_dark = 0x7f0905e5;

  public static final int switch_unchecked_translucent = 0x7f0905e6;

  public static final int tabMode = 0x7f0905e7;

  /**
   * Every value in this class has 0x7f as its top byte. That clears the check in View.setTag(int,
   * Object), which rejects keys whose top byte is below 2. Any field here, such as the tag_
   * entries, is therefore accepted as a key for that method.
   */
  public static final int tag_accessibility_actions = 0x7f0905e8;

  public static final int tag_accessibility_clickable_spans = 0x7f0905e9;

  public static final int tag_accessibility_heading = 0x7f0905ea;

  public static final int tag_accessibility_pane_title = 0x7f0905eb;

  public static final int tag_on_apply_window_listener = 0x7f0905ec;

  public static final int tag_on_receive_content_listener = 0x7f0905ed;

  public static final int tag_on_receive_content_mime_types = 0x7f0905ee;

  public static final int tag_screen_reader_focusable = 0x7f0905ef;

  public static final int tag_state_description = 0x7f0905f0;

  public static final int tag_transition_group = 0x7f0905f1;

  public static final int tag_unhandled_key_event_manager = 0x7f0905f2;

  public static final int tag_unhandled_key_listeners = 0x7f0905f3;

  public static final int tag_window_insets_animation_callback = 0x7f0905f4;

  public static final int test_checkbox_android_button_tint = 0x7f0905f5;

  public static final int test_checkbox_app_button_tint = 0x7f0905f6;

  public static final int test_radiobutton_android_button_tint = 0x7f0905f7;

  public static final int test_radiobutton_app_button_tint = 0x7f0905f8;

  public static final int text = 0x7f0905f9;

  public static final int text2 = 0x7f0905fa;

  public static final int textSpacerNoButtons = 0x7f0905fc;

  public static final int textSpacerNoTitle = 0x7f0905fd;

  public static final int text_input_end_icon = 0x7f090604;

  public static final int text_input_error_icon = 0x7f090605;

  public static final int text_input_start_icon = 0x7f090606;

  public static final int textinput_counter = 0x7f090607;

  public static final int textinput_error = 0x7f090608;

  public static final int textinput_helper_text = 0x7f090609;

  public static final int textinput_placeholder = 0x7f09060a;

  public static final int textinput_prefix_text = 0x7f09060b;

  public static final int textinput_suffix_text = 0x7f09060c;

  public static final int thick = 0x7f090611;

  public static final int thin = 0x7f090612;

  public static final int tickRing = 0x7f090614;

  public static final int tick_inner = 0x7f090615;

  public static final int time = 0x7f090616;

  public static final int title = 0x7f09061b;

  public static final int title1 = 0x7f09061c;

  public static final int title2 = 0x7f09061d;

  public static final int titleDividerNoCustom = 0x7f09061e;

  public static final int title_only = 0x7f090622;

  public static final int title_search = 0x7f090623;

  public static final int title_search_subtab = 0x7f090624;

  public static final int title_subtab = 0x7f090625;

  public static final int title_subtab_search = 0x7f090626;

  public static final int title_template = 0x7f090627;

  public static final int toolbar_container_layout = 0x7f09062a;

  public static final int top = 0x7f09062c;

  public static final int topPanel = 0x7f09062d;

  public static final int top_icon = 0x7f09062e;

  public static final int top_logo_iv = 0x7f09062f;

  public static final int touch_outside = 0x7f090631;

  public static final int transition_current_scene = 0x7f090634;

  public static final int transition_layout_save = 0x7f090635;

  public static final int transition_position = 0x7f090636;

  public static final int transition_scene_layoutid_cache = 0x7f090637;

  public static final int transition_transform = 0x7f090638;

  public static final int translucent = 0x7f090639;

  public static final int transparent = 0x7f09063a;

  public static final int triangle = 0x7f09063b;

  public static final int tv_wakeup_name = 0x7f09063e;

  public static final int tv_wakeup_title = 0x7f09063f;

  public static final int ultra_thick = 0x7f090641;

  public static final int uncheck_ring = 0x7f090642;

  public static final int unchecked = 0x7f090643;

  public static final int uniform = 0x7f090644;

  public static final int unlabeled = 0x7f090646;

  public static final int up = 0x7f090648;

  public static final int update_item_card_type = 0x7f09064a;

  public static final int update_user_agreement_notice_sub_title = 0x7f09064b;

  public static final int update_user_agreement_notice_tips = 0x7f09064c;

  public static final int user_agreement_update_follow = 0x7f090656;

  public static final int vertical = 0x7f09065d;

  public static final int verticalOffset = 0x7f09065e;

  public static final int view_offset_helper = 0x7f090662;

  public static final int view_origin_paddingbottom = 0x7f090663;

  public static final int view_origin_paddingleft = 0x7f090664;

  public static final int view_origin_paddingright = 0x7f090665;

  public static final int view_origin_paddingtop = 0x7f090666;

  public static final int view_tree_lifecycle_owner = 0x7f090668;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f090669;

  public static final int view_tree_saved_state_registry_owner = 0x7f09066a;

  public static final int view_tree_view_model_store_owner = 0x7f09066b;

  public static final int visible = 0x7f09066d;

  public static final int visible_removing_fragment_view_tag = 0x7f09066e;

  public static final int wakeup_bottom_with_agree = 0x7f090679;

  public static final int wakeup_top = 0x7f09067a;

  public static final int whole_capsule = 0x7f090687;

  public static final int withinBounds = 0x7f09068c;

  public static final int wrap = 0x7f09068d;

  public static final int wrapFirst = 0x7f09068e;

  public static final int wrap_content = 0x7f09068f;

  public static final int zero_corner_chip = 0x7f090694;

  /**
   * The private constructor and the final modifier stop the class from being instantiated or
   * extended, so the constants are only reached through static access.
   */
  private id() {}
    }
}
