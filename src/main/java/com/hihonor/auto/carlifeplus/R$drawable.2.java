package com.hihonor.auto.carlifeplus;

/**
 * Drawable resource ids.
 */
public final class R$drawable {

        /**
         * Each field is a static final int set to a literal, so javac copies the value into every
         * class that reads it. A changed id reaches only callers that are recompiled against this
         * class. Every id here must equal the id of the same drawable in the resource table
         * packaged with this build. Lookups such as Resources.getDrawable go by the number alone,
         * so an edited value loads a different drawable or throws Resources.NotFoundException. All
         * values share the top bits 0x7F08. For example, 2131230936 is 0x7F0800D8, so only the low
         * 16 bits differ between entries.
         */
        public static final int add_more_apps = 2131230936;

        public static final int add_more_apps_dark = 2131230937;

        public static final int address_button_bg_dark = 2131230938;

        public static final int address_button_bg_light = 2131230939;

        public static final int address_button_start_navi_bg_dark = 2131230940;

        public static final int address_button_start_navi_bg_light = 2131230941;

        public static final int address_dialog_bg_dark = 2131230942;

        public static final int address_dialog_bg_light = 2131230943;

        public static final int anim_listening_car_voice_voiceball = 2131230944;

        public static final int anim_loading_car_voice_voiceball = 2131230945;

        /**
         * Ids are not contiguous. 2131230947 has no field here, so code must not step from one id
         * to the next by adding 1.
         */
        public static final int anim_silent_car_voice_voiceball = 2131230946;

        /**
         * This entry has a _dark form but no _light counterpart here, so code that picks a variant
         * by appending a suffix to the name will not find one.
         */
        public static final int app_list_last_item_background_dark = 2131230948;

        public static final int auto_and_music_logo_long = 2131230949;

        public static final int auto_and_music_logo_short = 2131230950;

        public static final int auto_and_navi_logo_long_dark = 2131230951;

        public static final int auto_and_navi_logo_long_light = 2131230952;

        public static final int auto_and_navi_logo_short = 2131230953;

        public static final int beta = 2131230957;

        public static final int beta_cn = 2131230958;

        public static final int business_card_background_color_2_dark = 2131230969;

        public static final int business_card_background_color_2_light = 2131230970;

        public static final int business_card_background_color_7_light = 2131230971;

        public static final int button_selector = 2131230973;

        public static final int car_bottom_left_corner_first = 2131230988;

        public static final int car_bottom_left_corner_second = 2131230989;

        public static final int car_bottom_right_corner_first = 2131230990;

        public static final int car_bottom_right_corner_second = 2131230991;

        public static final int car_common_card_foreground = 2131230993;

        public static final int car_common_circle_with_icon_foreground = 2131230994;

        public static final int car_float_navigation_window_bg = 2131230997;

        public static final int car_media_tag_background = 2131230998;

        public static final int car_settings_list_item_bg_with_padding = 2131231003;

        public static final int car_settings_toolbar_bg = 2131231005;

        public static final int car_top_left_corner_first = 2131231006;

        public static final int car_top_left_corner_second = 2131231007;

        public static final int car_top_right_corner_first = 2131231008;

        public static final int car_top_right_corner_second = 2131231009;

        public static final int common_focus = 2131231022;

        public static final int common_focus_oval = 2131231023;

        public static final int default_app_icon = 2131231033;

        public static final int dock_home = 2131231049;

        public static final int dock_menu = 2131231053;

        public static final int download = 2131231054;

        public static final int float_btn_back_selector = 2131231070;

        public static final int float_btn_selector = 2131231072;

        public static final int float_magic_btn_pressed = 2131231073;

        public static final int focus_app_view = 2131231074;

        public static final int focus_circle_view = 2131231075;

        public static final int focus_media_control_btn_fill_bg = 2131231077;

        public static final int focus_rectangle_with_corners_10dp = 2131231079;

        public static final int focus_rectangle_with_corners_12dp = 2131231080;

        public static final int focus_rectangle_with_corners_18dp = 2131231083;

        public static final int focus_rectangle_with_no_corners = 2131231085;

        public static final int focus_recycler_item_view = 2131231086;

        public static final int hwbutton_default_magic = 2131231277;

        public static final int hwbutton_default_magic_drawable_translucent = 2131231290;

        public static final int hwbutton_default_magic_for_car = 2131231291;

        public static final int hwbutton_emphasize_magic_for_car = 2131231329;

        public static final int hwbutton_translucent_magic_for_car = 2131231354;

        public static final int hwseekbar_selector_thumb_magic = 2131231560;

        public static final int ic_business_cloud_music_ltr = 2131231667;

        public static final int ic_business_cloud_music_rtl = 2131231668;

        public static final int ic_business_cruise_ltr = 2131231669;

        public static final int ic_business_cruise_rtl = 2131231670;

        public static final int ic_business_landlevelnavi_ltr = 2131231671;

        public static final int ic_business_landlevelnavi_rtl = 2131231672;

        public static final int ic_media_play_list = 2131231697;

        public static final int ic_quit = 2131231707;

        /**
         * ic_svg_arrow_down (2131231715) and svg_arrow_down (2131233421) are separate entries with
         * different ids. Swapping one name for the other changes which resource loads.
         */
        public static final int ic_svg_arrow_down = 2131231715;

        public static final int ic_svg_arrow_right = 2131231716;

        public static final int ic_svg_arrow_up = 2131231717;

        public static final int ic_svg_back = 2131231718;

        public static final int ic_svg_back_white = 2131231719;

        /**
         * ic_svg_cancel (2131231721) and svg_cancel (2131233422) are likewise distinct ids.
         */
        public static final int ic_svg_cancel = 2131231721;

        public static final int ic_svg_car_app_extender = 2131231723;

        public static final int ic_svg_car_theme_mode = 2131231724;

        public static final int ic_svg_car_wallpaper = 2131231725;

        public static final int ic_svg_cast_config = 2131231726;

        public static final int ic_svg_company = 2131231727;

        /**
         * The spelling "favoraite" is part of the field name. References must use it exactly as
         * written, or they will not compile.
         */
        public static final int ic_svg_favoraite_regular = 2131231732;

        public static final int ic_svg_favorite_filled = 2131231733;

        public static final int ic_svg_folder_filled = 2131231734;

        public static final int ic_svg_go_cruise = 2131231735;

        /**
         * ic_svg_home (2131231738) and svg_home (2131233423) are distinct ids as well.
         */
        public static final int ic_svg_home = 2131231738;

        public static final int ic_svg_list_cycle_filled = 2131231739;

        public static final int ic_svg_location = 2131231740;

        public static final int ic_svg_media_abnormal_request = 2131231741;

        public static final int ic_svg_media_no_content = 2131231742;

        public static final int ic_svg_media_no_network = 2131231743;

        public static final int ic_svg_music_filled = 2131231745;

        public static final int ic_svg_next = 2131231746;

        public static final int ic_svg_next_unenable = 2131231747;

        public static final int ic_svg_order_play_filled = 2131231749;

        public static final int ic_svg_pause = 2131231750;

        public static final int ic_svg_play = 2131231751;

        public static final int ic_svg_previous = 2131231753;

        public static final int ic_svg_previous_unenable = 2131231754;

        public static final int ic_svg_shuffle_filled = 2131231765;

        public static final int ic_svg_single_cycle_bold = 2131231766;

        public static final int ic_yoyo_assistant = 2131231774;

        public static final int icon_corner = 2131231776;

        public static final int icsvg_carlink_cruise = 2131231791;

        public static final int icsvg_carlink_voice_adjust = 2131231792;

        public static final int icsvg_hnstatusbar_airplanemode = 2131231817;

        public static final int icsvg_hnstatusbar_battery = 2131231819;

        /**
         * The battery levels sort as text, not by number: _10 is 2131231820, _100 is 2131231821
         * and _20 is 2131231822. Mapping a charge level to an icon therefore needs an explicit
         * table. Adding 1 to the _10 id gives _100, not _20.
         */
        public static final int icsvg_hnstatusbar_battery_10 = 2131231820;

        public static final int icsvg_hnstatusbar_battery_100 = 2131231821;

        public static final int icsvg_hnstatusbar_battery_20 = 2131231822;

        public static final int icsvg_hnstatusbar_battery_30 = 2131231823;

        public static final int loading = 2131233115;

        /**
         * Frames _00070 to _00119 hold 50 consecutive ids, 2131233366 through 2131233415. With
         * these values, frame n is 2131233366 + (n - 70); for example, frame 100 is 2131233396.
         * That arithmetic holds only for the values as listed. Reading each field by name keeps
         * working if the ids change.
         */
        public static final int silent_dark_00070 = 2131233366;

        public static final int silent_dark_00071 = 2131233367;

        public static final int silent_dark_00072 = 2131233368;

        public static final int silent_dark_00073 = 2131233369;

        public static final int silent_dark_00074 = 2131233370;

        public static final int silent_dark_00075 = 2131233371;

        public static final int silent_dark_00076 = 2131233372;

        public static final int silent_dark_00077 = 2131233373;

        public static final int silent_dark_00078 = 2131233374;

        public static final int silent_dark_00079 = 2131233375;

        public static final int silent_dark_00080 = 2131233376;

        public static final int silent_dark_00081 = 2131233377;

        public static final int silent_dark_00082 = 2131233378;

        public static final int silent_dark_00083 = 2131233379;

        public static final int silent_dark_00084 = 2131233380;

        public static final int silent_dark_00085 = 2131233381;

        public static final int silent_dark_00086 = 2131233382;

        public static final int silent_dark_00087 = 2131233383;

        public static final int silent_dark_00088 = 2131233384;

        public static final int silent_dark_00089 = 2131233385;

        public static final int silent_dark_00090 = 2131233386;

        public static final int silent_dark_00091 = 2131233387;

        public static final int silent_dark_00092 = 2131233388;

        public static final int silent_dark_00093 = 2131233389;

        public static final int silent_dark_00094 = 2131233390;

        public static final int silent_dark_00095 = 2131233391;

        public static final int silent_dark_00096 = 2131233392;

        public static final int silent_dark_00097 = 2131233393;

        public static final int silent_dark_00098 = 2131233394;

        public static final int silent_dark_00099 = 2131233395;

        public static final int silent_dark_00100 = 2131233396;

        public static final int silent_dark_00101 = 2131233397;

        public static final int silent_dark_00102 = 2131233398;

        public static final int silent_dark_00103 = 2131233399;

        public static final int silent_dark_00104 = 2131233400;

        public static final int silent_dark_00105 = 2131233401;

        public static final int silent_dark_00106 = 2131233402;

        public static final int silent_dark_00107 = 2131233403;

        public static final int silent_dark_00108 = 2131233404;

        public static final int silent_dark_00109 = 2131233405;

        public static final int silent_dark_00110 = 2131233406;

        public static final int silent_dark_00111 = 2131233407;

        public static final int silent_dark_00112 = 2131233408;

        public static final int silent_dark_00113 = 2131233409;

        public static final int silent_dark_00114 = 2131233410;

        public static final int silent_dark_00115 = 2131233411;

        public static final int silent_dark_00116 = 2131233412;

        public static final int silent_dark_00117 = 2131233413;

        public static final int silent_dark_00118 = 2131233414;

        public static final int silent_dark_00119 = 2131233415;

        public static final int status_bar_black_bg = 2131233419;

        public static final int status_bar_green_bg = 2131233420;

        public static final int svg_arrow_down = 2131233421;

        public static final int svg_cancel = 2131233422;

        public static final int svg_home = 2131233423;

        public static final int test_custom_background = 2131233424;

        public static final int test_level_drawable = 2131233425;

        public static final int toast_bg = 2131233426;

        public static final int tooltip_frame_dark = 2131233427;

        public static final int tooltip_frame_light = 2131233428;

        public static final int top_background = 2131233429;

        public static final int top_mask = 2131233430;

        public static final int translucent_background = 2131233431;

        public static final int ui_mode_pic_container_bg = 2131233432;

        /**
         * The spelling "waller_bnt" is part of the field name. References must match it exactly.
         */
        public static final int waller_bnt_press = 2131233434;

        public static final int waller_setting_toolbar_background = 2131233435;

        /**
         * Wallpapers are also numbered in text order. wallpaper_1 is 2131233436, but wallpaper_2
         * is 2131233441, because _10 to _13 sit in between. An index n from 1 to 13 cannot be
         * turned into an id as wallpaper_1 + n - 1. For n = 2 that gives 2131233437, which is
         * wallpaper_10.
         */
        public static final int wallpaper_1 = 2131233436;

        public static final int wallpaper_10 = 2131233437;

        public static final int wallpaper_11 = 2131233438;

        public static final int wallpaper_12 = 2131233439;

        public static final int wallpaper_13 = 2131233440;

        public static final int wallpaper_2 = 2131233441;

        public static final int wallpaper_3 = 2131233442;

        public static final int wallpaper_4 = 2131233443;

        public static final int wallpaper_5 = 2131233444;

        public static final int wallpaper_6 = 2131233445;

        public static final int wallpaper_7 = 2131233446;

        public static final int wallpaper_8 = 2131233447;

        public static final int wallpaper_9 = 2131233448;

        public static final int wallpaper_mask_background = 2131233449;

        public static final int wallpaper_stroke_background = 2131233450;

        /**
         * The 26 dark frames _00000 to _00025 run from 2131233451 to 2131233476 without gaps. The
         * light frames follow directly, so dark_00000 + 26 = 2131233477 = light_00000. A frame
         * index that runs one past dark_00025 lands on a light frame instead of failing, so loops
         * must bound the index at 25.
         */
        public static final int yoyo_card_dark_00000 = 2131233451;

        public static final int yoyo_card_dark_00001 = 2131233452;

        public static final int yoyo_card_dark_00002 = 2131233453;

        public static final int yoyo_card_dark_00003 = 2131233454;

        public static final int yoyo_card_dark_00004 = 2131233455;

        public static final int yoyo_card_dark_00005 = 2131233456;

        public static final int yoyo_card_dark_00006 = 2131233457;

        public static final int yoyo_card_dark_00007 = 2131233458;

        public static final int yoyo_card_dark_00008 = 2131233459;

        public static final int yoyo_card_dark_00009 = 2131233460;

        public static final int yoyo_card_dark_00010 = 2131233461;

        public static final int yoyo_card_dark_00011 = 2131233462;

        public static final int yoyo_card_dark_00012 = 2131233463;

        public static final int yoyo_card_dark_00013 = 2131233464;

        public static final int yoyo_card_dark_00014 = 2131233465;

        public static final int yoyo_card_dark_00015 = 2131233466;

        public static final int yoyo_card_dark_00016 = 2131233467;

        public static final int yoyo_card_dark_00017 = 2131233468;

        public static final int yoyo_card_dark_00018 = 2131233469;

        public static final int yoyo_card_dark_00019 = 2131233470;

        public static final int yoyo_card_dark_00020 = 2131233471;

        public static final int yoyo_card_dark_00021 = 2131233472;

        public static final int yoyo_card_dark_00022 = 2131233473;

        public static final int yoyo_card_dark_00023 = 2131233474;

        public static final int yoyo_card_dark_00024 = 2131233475;

        public static final int yoyo_card_dark_00025 = 2131233476;

        /**
         * The light frames _00000 to _00025 run from 2131233477 to 2131233502. The next id,
         * 2131233503, is yoyo_icon, so stepping past light_00025 yields a different drawable
         * rather than an error.
         */
        public static final int yoyo_card_light_00000 = 2131233477;

        public static final int yoyo_card_light_00001 = 2131233478;

        public static final int yoyo_card_light_00002 = 2131233479;

        public static final int yoyo_card_light_00003 = 2131233480;

        public static final int yoyo_card_light_00004 = 2131233481;

        public static final int yoyo_card_light_00005 = 2131233482;

        public static final int yoyo_card_light_00006 = 2131233483;

        public static final int yoyo_card_light_00007 = 2131233484;

        public static final int yoyo_card_light_00008 = 2131233485;

        public static final int yoyo_card_light_00009 = 2131233486;

        public static final int yoyo_card_light_00010 = 2131233487;

        public static final int yoyo_card_light_00011 = 2131233488;

        public static final int yoyo_card_light_00012 = 2131233489;

        public static final int yoyo_card_light_00013 = 2131233490;

        public static final int yoyo_card_light_00014 = 2131233491;

        public static final int yoyo_card_light_00015 = 2131233492;

        public static final int yoyo_card_light_00016 = 2131233493;

        public static final int yoyo_card_light_00017 = 2131233494;

        public static final int yoyo_card_light_00018 = 2131233495;

        public static final int yoyo_card_light_00019 = 2131233496;

        public static final int yoyo_card_light_00020 = 2131233497;

        public static final int yoyo_card_light_00021 = 2131233498;

        public static final int yoyo_card_light_00022 = 2131233499;

        public static final int yoyo_card_light_00023 = 2131233500;

        public static final int yoyo_card_light_00024 = 2131233501;

        public static final int yoyo_card_light_00025 = 2131233502;

        public static final int yoyo_icon = 2131233503;

        static {
            // The level list continues in the same text order, so _5 (2131231825) falls between
            // _40 (2131231824) and _50 (2131231826).
            icsvg_hnstatusbar_battery_40 = 2131231824;
            icsvg_hnstatusbar_battery_5 = 2131231825;
            icsvg_hnstatusbar_battery_50 = 2131231826;
            icsvg_hnstatusbar_battery_60 = 2131231827;
            icsvg_hnstatusbar_battery_70 = 2131231828;
            icsvg_hnstatusbar_battery_80 = 2131231829;
            icsvg_hnstatusbar_battery_90 = 2131231830;
            icsvg_hnstatusbar_battery_95 = 2131231831;
            icsvg_hnstatusbar_battery_charge = 2131231832;
            icsvg_hnstatusbar_nosim = 2131231893;
            icsvg_hnstatusbar_signal_2g = 2131231902;
            icsvg_hnstatusbar_signal_3g = 2131231903;
            icsvg_hnstatusbar_signal_4g = 2131231905;
            icsvg_hnstatusbar_signal_5g = 2131231909;
            icsvg_hnstatusbar_signal_5ga = 2131231912;
            icsvg_hnstatusbar_signal_none_dark = 2131231921;
            icsvg_hnstatusbar_signal_none_light = 2131231922;
            icsvg_hnstatusbar_signal_null = 2131231923;
            icsvg_hnstatusbar_signal_single = 2131231926;
            icsvg_hnstatusbar_signal_single0 = 2131231927;
            icsvg_hnstatusbar_signal_single1 = 2131231928;
            icsvg_hnstatusbar_signal_single2 = 2131231929;
            icsvg_hnstatusbar_signal_single3 = 2131231930;
            icsvg_hnstatusbar_signal_single4 = 2131231931;
            icsvg_public_add_filled = 2131231983;
            icsvg_public_bluetooth_bold = 2131232057;
            icsvg_public_car_bold = 2131232109;
            icsvg_public_confirm_filled = 2131232170;
            icsvg_public_home_filled = 2131232375;
            icsvg_public_hotspot_bold = 2131232386;
            icsvg_public_music_filled = 2131232475;
            icsvg_public_toolbar_help = 2131232831;
            icsvg_public_voice_filled = 2131232907;
            icsvg_public_volume_filled = 2131232915;
            icsvg_public_wlan_bold = 2131232956;
            icsvg_round_corner = 2131232983;
            list_item_icon_circle_bg = 2131232991;
            list_item_icon_circle_bg_cruise = 2131232992;
            list_item_icon_circle_bg_music = 2131232993;
            list_item_icon_circle_bg_voice_assistant = 2131232994;
            loading_light = 2131233146;
            lyrics_item_drag_bg = 2131233147;
            magic_car_card_effect_background = 2131233157;
            magic_horizontal_divider_nopadding = 2131233174;
            magic_horizontal_divider_red = 2131233176;
            map_cover_background_dark = 2131233199;
            map_cover_background_light = 2131233200;
            map_cover_location_dark = 2131233202;
            map_cover_location_light = 2131233203;
            media_albums = 2131233215;
            media_cover_bg = 2131233217;
            media_file = 2131233219;
            media_history = 2131233220;
            media_home_album_bg = 2131233221;
            media_home_icon_bg = 2131233222;
            media_list = 2131233223;
            media_list_header_view_bg = 2131233225;
            media_navigation_view_gradient_bg = 2131233227;
            media_pause_button = 2131233229;
            media_play_animation = 2131233231;
            media_play_button = 2131233232;
            media_play_toolbar_icon_mask = 2131233233;
            media_playlist = 2131233234;
            media_progress_bar = 2131233235;
            media_second_overlay_icon = 2131233236;
            media_third_overlay_icon = 2131233237;
            media_toolbar_icon_mask = 2131233238;
            minus_button = 2131233239;
            no_map_icon = 2131233255;
            no_music_icon = 2131233256;
            park = 2131233272;
            rec_pressed_foreground_with_large_radius = 2131233281;
        }

        /**
         * The constructor is private and empty, so the class cannot be instantiated. Callers only
         * read the static ids.
         */
        private R$drawable() {
        }
}
