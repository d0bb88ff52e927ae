package com.hihonor.auto.carlifeplus;

/**
 * The resource ids of this package, one nested class per resource type. The nested classes hold the
 * app's fixed ids; every other type and name comes from rbase.R, which aapt generates from res/ with the
 * same ids (res/values/public.xml pins them).
 */
public final class R extends rbase.R {
/**
 * Excerpt of a larger generated resource-identifier class. This part holds the
 * integer constants for the icsvg_public icon drawables, from emoji through recording.
 */
    public static final class drawable extends rbase.R.drawable {
    /**
     * Each value follows the usual Android resource-ID layout 0xPPTTEEEE. 0x7f is the package byte
     * for the app's own resources, and 0x08 is the type byte that every drawable in this class
     * shares. The low 16 bits are the entry index, which is 0x0606 (1542) for this first name.
     * Pass these constants to the resource APIs as they are, rather than building or comparing raw
     * numbers.
     */
    public static final int icsvg_public_emoji_filled = 0x7f080606;
    public static final int icsvg_public_emoji_regular = 0x7f080607;
    public static final int icsvg_public_eraser = 0x7f080608;
    public static final int icsvg_public_eraser_bold = 0x7f080609;
    public static final int icsvg_public_eraser_filled = 0x7f08060a;
    public static final int icsvg_public_eraser_regular = 0x7f08060b;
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
    public static final int icsvg_public_fast = 0x7f080618;
    public static final int icsvg_public_fast_bold = 0x7f080619;
    public static final int icsvg_public_fast_filled = 0x7f08061a;
    public static final int icsvg_public_fast_regular = 0x7f08061b;
    public static final int icsvg_public_favorite = 0x7f08061c;
    public static final int icsvg_public_favorite_bold = 0x7f08061d;
    public static final int icsvg_public_favorite_filled = 0x7f08061e;
    public static final int icsvg_public_favorite_regular = 0x7f08061f;
    public static final int icsvg_public_file = 0x7f080620;
    public static final int icsvg_public_file_bold = 0x7f080621;
    public static final int icsvg_public_file_filled = 0x7f080622;
    public static final int icsvg_public_file_regular = 0x7f080623;
    public static final int icsvg_public_flag = 0x7f080624;
    public static final int icsvg_public_flag_bold = 0x7f080625;
    public static final int icsvg_public_flag_filled = 0x7f080626;
    public static final int icsvg_public_flag_regular = 0x7f080627;
    public static final int icsvg_public_flashlight = 0x7f080628;
    public static final int icsvg_public_flashlight_bold = 0x7f080629;
    public static final int icsvg_public_flashlight_filled = 0x7f08062a;
    /**
     * Entries are numbered in sorted order of the full name, not grouped by icon. So the
     * flashlight_on family (0x62b to 0x62e) sits between flashlight_filled (0x62a) and
     * flashlight_regular (0x62f). Numeric neighbours are therefore not always styles of the same
     * icon, and no variant can be found by adding a fixed offset to a base ID.
     */
    public static final int icsvg_public_flashlight_on = 0x7f08062b;
    public static final int icsvg_public_flashlight_on_bold = 0x7f08062c;
    public static final int icsvg_public_flashlight_on_filled = 0x7f08062d;
    public static final int icsvg_public_flashlight_on_regular = 0x7f08062e;
    public static final int icsvg_public_flashlight_regular = 0x7f08062f;
    /**
     * flightmode appears only as a filled form. The separate notification_flightmode_filled at
     * 0x70e is a different name and sorts inside the notification family.
     */
    public static final int icsvg_public_flightmode_filled = 0x7f080630;
    public static final int icsvg_public_floating_window = 0x7f080631;
    public static final int icsvg_public_floating_window_bold = 0x7f080632;
    public static final int icsvg_public_floating_window_filled = 0x7f080633;
    public static final int icsvg_public_floating_window_regular = 0x7f080634;
    public static final int icsvg_public_folder = 0x7f080635;
    public static final int icsvg_public_folder_bold = 0x7f080636;
    public static final int icsvg_public_folder_filled = 0x7f080637;
    public static final int icsvg_public_folder_regular = 0x7f080638;
    public static final int icsvg_public_font = 0x7f080639;
    public static final int icsvg_public_font_bold = 0x7f08063a;
    public static final int icsvg_public_font_filled = 0x7f08063b;
    public static final int icsvg_public_font_regular = 0x7f08063c;
    public static final int icsvg_public_format = 0x7f08063d;
    public static final int icsvg_public_format_bold = 0x7f08063e;
    public static final int icsvg_public_format_filled = 0x7f08063f;
    public static final int icsvg_public_format_regular = 0x7f080640;
    public static final int icsvg_public_forward = 0x7f080641;
    public static final int icsvg_public_forward_bold = 0x7f080642;
    public static final int icsvg_public_forward_filled = 0x7f080643;
    public static final int icsvg_public_forward_regular = 0x7f080644;
    public static final int icsvg_public_fullscreen = 0x7f080645;
    public static final int icsvg_public_fullscreen_bold = 0x7f080646;
    public static final int icsvg_public_fullscreen_filled = 0x7f080647;
    public static final int icsvg_public_fullscreen_regular = 0x7f080648;
    public static final int icsvg_public_fullscreen_right = 0x7f080649;
    public static final int icsvg_public_fullscreen_right_bold = 0x7f08064a;
    public static final int icsvg_public_fullscreen_right_filled = 0x7f08064b;
    public static final int icsvg_public_fullscreen_right_regular = 0x7f08064c;
    public static final int icsvg_public_game = 0x7f08064d;
    public static final int icsvg_public_game_bold = 0x7f08064e;
    public static final int icsvg_public_game_filled = 0x7f08064f;
    public static final int icsvg_public_game_regular = 0x7f080650;
    public static final int icsvg_public_gift = 0x7f080651;
    public static final int icsvg_public_gift_bold = 0x7f080652;
    public static final int icsvg_public_gift_filled = 0x7f080653;
    public static final int icsvg_public_gift_regular = 0x7f080654;
    public static final int icsvg_public_handwrite = 0x7f080655;
    public static final int icsvg_public_handwrite_bold = 0x7f080656;
    public static final int icsvg_public_handwrite_filled = 0x7f080657;
    public static final int icsvg_public_handwrite_regular = 0x7f080658;
    public static final int icsvg_public_hangup = 0x7f080659;
    public static final int icsvg_public_hangup_bold = 0x7f08065a;
    public static final int icsvg_public_hangup_filled = 0x7f08065b;
    public static final int icsvg_public_hangup_regular = 0x7f08065c;
    public static final int icsvg_public_head = 0x7f08065d;
    public static final int icsvg_public_head_bold = 0x7f08065e;
    public static final int icsvg_public_head_filled = 0x7f08065f;
    public static final int icsvg_public_head_regular = 0x7f080660;
    /**
     * healthy_use_filled and healthy_users_filled are two distinct names, each with only a filled
     * form. The one-letter difference sorts use before users.
     */
    public static final int icsvg_public_healthy_use_filled = 0x7f080661;
    public static final int icsvg_public_healthy_users_filled = 0x7f080662;
    public static final int icsvg_public_help = 0x7f080663;
    public static final int icsvg_public_help_bold = 0x7f080664;
    /**
     * help_doublelayer_filled has only a filled form. It sorts between help_bold and help_filled,
     * so help's four standard styles are not contiguous.
     */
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
    public static final int icsvg_public_hivision = 0x7f080670;
    public static final int icsvg_public_hivision_bold = 0x7f080671;
    public static final int icsvg_public_hivision_filled = 0x7f080672;
    public static final int icsvg_public_hivision_regular = 0x7f080673;
    /**
     * This is the only demibold style in the range. There are no plain, bold, filled or regular
     * hneditor_remove entries beside it.
     */
    public static final int icsvg_public_hneditor_remove_demibold = 0x7f080674;
    public static final int icsvg_public_home = 0x7f080675;
    public static final int icsvg_public_home_bold = 0x7f080676;
    public static final int icsvg_public_home_filled;
    public static final int icsvg_public_home_regular = 0x7f080678;
    public static final int icsvg_public_honorcloud = 0x7f080679;
    public static final int icsvg_public_honorcloud_bold = 0x7f08067a;
    public static final int icsvg_public_honorcloud_filled = 0x7f08067b;
    public static final int icsvg_public_honorcloud_regular = 0x7f08067c;
    public static final int icsvg_public_honorshare = 0x7f08067d;
    public static final int icsvg_public_honorshare_bold = 0x7f08067e;
    public static final int icsvg_public_honorshare_filled = 0x7f08067f;
    public static final int icsvg_public_honorshare_regular = 0x7f080680;
    public static final int icsvg_public_hotspot = 0x7f080681;
    public static final int icsvg_public_hotspot_bold;
    public static final int icsvg_public_hotspot_filled = 0x7f080683;
    public static final int icsvg_public_hotspot_regular = 0x7f080684;
    public static final int icsvg_public_instanttranslation = 0x7f080685;
    public static final int icsvg_public_instanttranslation_bold = 0x7f080686;
    /**
     * instanttranslation has plain, bold and regular forms but no _filled constant. A direct field
     * reference to one fails to compile. A name composed at runtime and passed to
     * Resources.getIdentifier returns 0, which is not a usable drawable ID.
     */
    public static final int icsvg_public_instanttranslation_regular = 0x7f080687;
    /**
     * interface_av exists only as a filled form.
     */
    public static final int icsvg_public_interface_av_filled = 0x7f080688;
    public static final int icsvg_public_io = 0x7f080689;
    public static final int icsvg_public_io_bold = 0x7f08068a;
    public static final int icsvg_public_io_filled = 0x7f08068b;
    public static final int icsvg_public_io_regular = 0x7f08068c;
    public static final int icsvg_public_list = 0x7f08068d;
    public static final int icsvg_public_list_bold = 0x7f08068e;
    /**
     * The list_cycle family (0x68f to 0x692) falls between list_bold (0x68e) and list_filled
     * (0x693), because "cycle" sorts before "filled".
     */
    public static final int icsvg_public_list_cycle = 0x7f08068f;
    public static final int icsvg_public_list_cycle_bold = 0x7f080690;
    public static final int icsvg_public_list_cycle_filled = 0x7f080691;
    public static final int icsvg_public_list_cycle_regular = 0x7f080692;
    public static final int icsvg_public_list_filled = 0x7f080693;
    public static final int icsvg_public_list_regular = 0x7f080694;
    public static final int icsvg_public_location = 0x7f080695;
    public static final int icsvg_public_location_bold = 0x7f080696;
    public static final int icsvg_public_location_filled = 0x7f080697;
    public static final int icsvg_public_location_regular = 0x7f080698;
    public static final int icsvg_public_lock = 0x7f080699;
    public static final int icsvg_public_lock_bold = 0x7f08069a;
    public static final int icsvg_public_lock_filled = 0x7f08069b;
    public static final int icsvg_public_lock_regular = 0x7f08069c;
    public static final int icsvg_public_logo = 0x7f08069d;
    public static final int icsvg_public_logo_bold = 0x7f08069e;
    public static final int icsvg_public_logo_filled = 0x7f08069f;
    public static final int icsvg_public_logo_regular = 0x7f0806a0;
    public static final int icsvg_public_low_volume = 0x7f0806a1;
    public static final int icsvg_public_low_volume_bold = 0x7f0806a2;
    public static final int icsvg_public_low_volume_filled = 0x7f0806a3;
    public static final int icsvg_public_low_volume_regular = 0x7f0806a4;
    public static final int icsvg_public_lte = 0x7f0806a5;
    public static final int icsvg_public_lte_bold = 0x7f0806a6;
    public static final int icsvg_public_lte_filled = 0x7f0806a7;
    public static final int icsvg_public_lte_regular = 0x7f0806a8;
    public static final int icsvg_public_me = 0x7f0806a9;
    public static final int icsvg_public_me_bold = 0x7f0806aa;
    public static final int icsvg_public_me_filled = 0x7f0806ab;
    public static final int icsvg_public_me_regular = 0x7f0806ac;
    public static final int icsvg_public_message = 0x7f0806ad;
    public static final int icsvg_public_message_bold = 0x7f0806ae;
    public static final int icsvg_public_message_filled = 0x7f0806af;
    public static final int icsvg_public_message_regular = 0x7f0806b0;
    public static final int icsvg_public_mindoffice_locate = 0x7f0806b1;
    public static final int icsvg_public_mindoffice_locate_bold = 0x7f0806b2;
    public static final int icsvg_public_mindoffice_locate_filled = 0x7f0806b3;
    public static final int icsvg_public_mindoffice_locate_regular = 0x7f0806b4;
    public static final int icsvg_public_mobile_data = 0x7f0806b5;
    public static final int icsvg_public_mobile_data_bold = 0x7f0806b6;
    public static final int icsvg_public_mobile_data_filled = 0x7f0806b7;
    public static final int icsvg_public_mobile_data_regular = 0x7f0806b8;
    /**
     * mobiledataz is a separate name from mobile_data above it, with its own four styles. The
     * underscore makes mobile_data sort first, since '_' (0x5F) is below 'd' (0x64).
     */
    public static final int icsvg_public_mobiledataz = 0x7f0806b9;
    public static final int icsvg_public_mobiledataz_bold = 0x7f0806ba;
    public static final int icsvg_public_mobiledataz_filled = 0x7f0806bb;
    public static final int icsvg_public_mobiledataz_regular = 0x7f0806bc;
    /**
     * more12, more24 and more_width each have all four styles. Here the digit names precede
     * more_width for the same digit-before-underscore reason.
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
    public static final int icsvg_public_move = 0x7f0806c9;
    public static final int icsvg_public_move_bold = 0x7f0806ca;
    public static final int icsvg_public_move_filled = 0x7f0806cb;
    public static final int icsvg_public_move_regular = 0x7f0806cc;
    public static final int icsvg_public_movelist = 0x7f0806cd;
    public static final int icsvg_public_movelist_bold = 0x7f0806ce;
    public static final int icsvg_public_movelist_filled = 0x7f0806cf;
    public static final int icsvg_public_movelist_regular = 0x7f0806d0;
    public static final int icsvg_public_movie = 0x7f0806d1;
    public static final int icsvg_public_movie_bold = 0x7f0806d2;
    public static final int icsvg_public_movie_filled = 0x7f0806d3;
    public static final int icsvg_public_movie_regular = 0x7f0806d4;
    public static final int icsvg_public_multiscreen = 0x7f0806d5;
    public static final int icsvg_public_multiscreen_bold = 0x7f0806d6;
    public static final int icsvg_public_multiscreen_filled = 0x7f0806d7;
    public static final int icsvg_public_multiscreen_regular = 0x7f0806d8;
    public static final int icsvg_public_music = 0x7f0806d9;
    public static final int icsvg_public_music_bold = 0x7f0806da;
    public static final int icsvg_public_music_filled;
    public static final int icsvg_public_music_off = 0x7f0806dc;
    public static final int icsvg_public_music_off_bold = 0x7f0806dd;
    public static final int icsvg_public_music_off_filled = 0x7f0806de;
    public static final int icsvg_public_music_off_regular = 0x7f0806df;
    /**
     * For the same reason, music_regular (0x6e0) comes after the whole music_off family (0x6dc to
     * 0x6df) and not directly after music_bold.
     */
    public static final int icsvg_public_music_regular = 0x7f0806e0;
    public static final int icsvg_public_mute = 0x7f0806e1;
    public static final int icsvg_public_mute_bold = 0x7f0806e2;
    public static final int icsvg_public_mute_filled = 0x7f0806e3;
    /**
     * The mute_off family (0x6e4 to 0x6e7) falls between mute_filled (0x6e3) and mute_regular
     * (0x6e8), as the name sort puts "off" before "regular".
     */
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
    public static final int icsvg_public_navigation = 0x7f0806f5;
    public static final int icsvg_public_navigation_bold = 0x7f0806f6;
    public static final int icsvg_public_navigation_filled = 0x7f0806f7;
    public static final int icsvg_public_navigation_regular = 0x7f0806f8;
    public static final int icsvg_public_newfolder = 0x7f0806f9;
    public static final int icsvg_public_newfolder_bold = 0x7f0806fa;
    public static final int icsvg_public_newfolder_filled = 0x7f0806fb;
    public static final int icsvg_public_newfolder_regular = 0x7f0806fc;
    public static final int icsvg_public_next = 0x7f0806fd;
    /**
     * The digit sorts before the underscore ('1' is 0x31, '_' is 0x5F). So next12 and its variants
     * (0x6fe to 0x700) come before next_bold (0x701), not after the whole next_ family.
     */
    public static final int icsvg_public_next12 = 0x7f0806fe;
    public static final int icsvg_public_next12_bold = 0x7f0806ff;
    public static final int icsvg_public_next12_regular = 0x7f080700;
    public static final int icsvg_public_next_bold = 0x7f080701;
    public static final int icsvg_public_next_filled = 0x7f080702;
    /**
     * The filled 12 form is spelled next_filled12, with the size after the style, while the others
     * are next12_bold and next12_regular. No next12_filled constant exists, so a name composed as
     * size plus style suffix misses this one.
     */
    public static final int icsvg_public_next_filled12 = 0x7f080703;
    public static final int icsvg_public_next_regular = 0x7f080704;
    public static final int icsvg_public_note = 0x7f080705;
    public static final int icsvg_public_note_bold = 0x7f080706;
    public static final int icsvg_public_note_filled = 0x7f080707;
    public static final int icsvg_public_note_regular = 0x7f080708;
    /**
     * notepad has only plain and filled forms, with no bold or regular.
     */
    public static final int icsvg_public_notepad = 0x7f080709;
    public static final int icsvg_public_notepad_filled = 0x7f08070a;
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
    public static final int icsvg_public_order = 0x7f08071c;
    public static final int icsvg_public_order_bold = 0x7f08071d;
    public static final int icsvg_public_order_filled = 0x7f08071e;
    /**
     * The order_play family (0x71f to 0x722) lies between order_filled (0x71e) and order_regular
     * (0x723).
     */
    public static final int icsvg_public_order_play = 0x7f08071f;
    public static final int icsvg_public_order_play_bold = 0x7f080720;
    public static final int icsvg_public_order_play_filled = 0x7f080721;
    public static final int icsvg_public_order_play_regular = 0x7f080722;
    public static final int icsvg_public_order_regular = 0x7f080723;
    public static final int icsvg_public_orientation = 0x7f080724;
    public static final int icsvg_public_orientation_bold = 0x7f080725;
    public static final int icsvg_public_orientation_filled = 0x7f080726;
    public static final int icsvg_public_orientation_regular = 0x7f080727;
    public static final int icsvg_public_password = 0x7f080728;
    public static final int icsvg_public_password_bold = 0x7f080729;
    public static final int icsvg_public_password_filled = 0x7f08072a;
    public static final int icsvg_public_password_regular = 0x7f08072b;
    public static final int icsvg_public_pause = 0x7f08072c;
    public static final int icsvg_public_pause_bold = 0x7f08072d;
    public static final int icsvg_public_pause_filled = 0x7f08072e;
    /**
     * pause_norm and its styles (0x72f to 0x732) split pause_filled from pause_regular. play_norm
     * does the same at 0x74b to 0x74e.
     */
    public static final int icsvg_public_pause_norm = 0x7f08072f;
    public static final int icsvg_public_pause_norm_bold = 0x7f080730;
    public static final int icsvg_public_pause_norm_filled = 0x7f080731;
    public static final int icsvg_public_pause_norm_regular = 0x7f080732;
    public static final int icsvg_public_pause_regular = 0x7f080733;
    public static final int icsvg_public_phone_system = 0x7f080734;
    public static final int icsvg_public_phone_system_bold = 0x7f080735;
    public static final int icsvg_public_phone_system_filled = 0x7f080736;
    public static final int icsvg_public_phone_system_regular = 0x7f080737;
    public static final int icsvg_public_phonecall = 0x7f080738;
    public static final int icsvg_public_phonecall_bold = 0x7f080739;
    public static final int icsvg_public_phonecall_filled = 0x7f08073a;
    public static final int icsvg_public_phonecall_regular = 0x7f08073b;
    public static final int icsvg_public_photo = 0x7f08073c;
    public static final int icsvg_public_photo_bold = 0x7f08073d;
    public static final int icsvg_public_photo_filled = 0x7f08073e;
    public static final int icsvg_public_photo_regular = 0x7f08073f;
    public static final int icsvg_public_photos = 0x7f080740;
    public static final int icsvg_public_photos_bold = 0x7f080741;
    public static final int icsvg_public_photos_filled = 0x7f080742;
    public static final int icsvg_public_photos_regular = 0x7f080743;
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
    /**
     * This mirrors next12: previous12, previous12_bold and previous12_regular sit before
     * previous_bold. The filled 12 form is previous_filled12 at 0x756.
     */
    public static final int icsvg_public_previous12 = 0x7f080751;
    public static final int icsvg_public_previous12_bold = 0x7f080752;
    public static final int icsvg_public_previous12_regular = 0x7f080753;
    public static final int icsvg_public_previous_bold = 0x7f080754;
    public static final int icsvg_public_previous_filled = 0x7f080755;
    public static final int icsvg_public_previous_filled12 = 0x7f080756;
    public static final int icsvg_public_previous_regular = 0x7f080757;
    /**
     * privacy has only plain and filled forms. privacy_agreement is a separate single-form name
     * that sorts between them.
     */
    public static final int icsvg_public_privacy = 0x7f080758;
    public static final int icsvg_public_privacy_agreement = 0x7f080759;
    public static final int icsvg_public_privacy_filled = 0x7f08075a;
    public static final int icsvg_public_quickstart = 0x7f08075b;
    public static final int icsvg_public_quickstart_bold = 0x7f08075c;
    public static final int icsvg_public_quickstart_filled = 0x7f08075d;
    public static final int icsvg_public_quickstart_regular = 0x7f08075e;
    public static final int icsvg_public_radio = 0x7f08075f;
    public static final int icsvg_public_radio_bold = 0x7f080760;
    public static final int icsvg_public_radio_filled = 0x7f080761;
    public static final int icsvg_public_radio_regular = 0x7f080762;
    public static final int icsvg_public_recorder = 0x7f080763;
    public static final int icsvg_public_recorder_bold = 0x7f080764;
    public static final int icsvg_public_recorder_filled = 0x7f080765;
    public static final int icsvg_public_recorder_regular = 0x7f080766;
    /**
     * This is the last name in the range, at 0x7f080767. Counted from emoji_filled at 0x7f080606,
     * it is 0x161 (353) entries later.
     */
    public static final int icsvg_public_recording = 0x7f080767;
/**
 * Drawable resource ids.
 */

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

        public static final int icsvg_hnstatusbar_battery_40;
        public static final int icsvg_hnstatusbar_battery_5;
        public static final int icsvg_hnstatusbar_battery_50;
        public static final int icsvg_hnstatusbar_battery_60;
        public static final int icsvg_hnstatusbar_battery_70;
        public static final int icsvg_hnstatusbar_battery_80;
        public static final int icsvg_hnstatusbar_battery_90;
        public static final int icsvg_hnstatusbar_battery_95;
        public static final int icsvg_hnstatusbar_battery_charge;
        public static final int icsvg_hnstatusbar_nosim;
        public static final int icsvg_hnstatusbar_signal_2g;
        public static final int icsvg_hnstatusbar_signal_3g;
        public static final int icsvg_hnstatusbar_signal_4g;
        public static final int icsvg_hnstatusbar_signal_5g;
        public static final int icsvg_hnstatusbar_signal_5ga;
        public static final int icsvg_hnstatusbar_signal_none_dark;
        public static final int icsvg_hnstatusbar_signal_none_light;
        public static final int icsvg_hnstatusbar_signal_null;
        public static final int icsvg_hnstatusbar_signal_single;
        public static final int icsvg_hnstatusbar_signal_single0;
        public static final int icsvg_hnstatusbar_signal_single1;
        public static final int icsvg_hnstatusbar_signal_single2;
        public static final int icsvg_hnstatusbar_signal_single3;
        public static final int icsvg_hnstatusbar_signal_single4;
        public static final int icsvg_public_add_filled;
        public static final int icsvg_public_bluetooth_bold;
        public static final int icsvg_public_car_bold;
        public static final int icsvg_public_confirm_filled;
        public static final int icsvg_public_toolbar_help;
        public static final int icsvg_public_voice_filled;
        public static final int icsvg_public_volume_filled;
        public static final int icsvg_public_wlan_bold;
        public static final int icsvg_round_corner;
        public static final int list_item_icon_circle_bg;
        public static final int list_item_icon_circle_bg_cruise;
        public static final int list_item_icon_circle_bg_music;
        public static final int list_item_icon_circle_bg_voice_assistant;
        public static final int loading_light;
        public static final int lyrics_item_drag_bg;
        public static final int magic_car_card_effect_background;
        public static final int magic_horizontal_divider_nopadding;
        public static final int magic_horizontal_divider_red;
        public static final int map_cover_background_dark;
        public static final int map_cover_background_light;
        public static final int map_cover_location_dark;
        public static final int map_cover_location_light;
        public static final int media_albums;
        public static final int media_cover_bg;
        public static final int media_file;
        public static final int media_history;
        public static final int media_home_album_bg;
        public static final int media_home_icon_bg;
        public static final int media_list;
        public static final int media_list_header_view_bg;
        public static final int media_navigation_view_gradient_bg;
        public static final int media_pause_button;
        public static final int media_play_animation;
        public static final int media_play_button;
        public static final int media_play_toolbar_icon_mask;
        public static final int media_playlist;
        public static final int media_progress_bar;
        public static final int media_second_overlay_icon;
        public static final int media_third_overlay_icon;
        public static final int media_toolbar_icon_mask;
        public static final int minus_button;
        public static final int no_map_icon;
        public static final int no_music_icon;
        public static final int park;
        public static final int rec_pressed_foreground_with_large_radius;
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
        private drawable() {
        }
    }

/**
 * Holds one int view ID per name as public static final fields initialized with literals, so every
 * field is a compile-time constant. The compiler copies each value into any class that refers to
 * it, so changing a number here has no effect on code compiled earlier until that code is
 * recompiled. Because they are constant expressions, the fields can also serve as case labels in a
 * switch.
 */
    public static final class id extends rbase.R.id {
    /**
     * Names run in character-code order, and the values rise strictly in the same order, so no two
     * names share a value. Upper-case names come before every lower-case one because capitals have
     * lower character codes. BOTTOM_END, at 2131296257, is the smallest value in the class.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int NO_DEBUG = 2131296262;
    public static final int SHOW_ALL = 2131296264;
    public static final int SHOW_PATH = 2131296265;
    public static final int SHOW_PROGRESS = 2131296266;
    public static final int TOP_END = 2131296268;
    public static final int TOP_START = 2131296269;
    public static final int about = 2131296270;
    public static final int accelerate = 2131296273;
    public static final int accessibility_action_clickable_span = 2131296274;
    /**
     * The accessibility_custom_action_N names are ordered as text, not by their numeric suffix.
     * The order runs _0, _1, _10 through _19, then _2, _20 and so on. Adding N to
     * accessibility_custom_action_0 does not give accessibility_custom_action_N: 2131296275 + 2 =
     * 2131296277, which is accessibility_custom_action_10. Index-based lookups need an explicit
     * table of these fields.
     */
    public static final int accessibility_custom_action_0 = 2131296275;
    public static final int accessibility_custom_action_1 = 2131296276;
    public static final int accessibility_custom_action_10 = 2131296277;
    public static final int accessibility_custom_action_11 = 2131296278;
    public static final int accessibility_custom_action_12 = 2131296279;
    public static final int accessibility_custom_action_13 = 2131296280;
    public static final int accessibility_custom_action_14 = 2131296281;
    public static final int accessibility_custom_action_15 = 2131296282;
    public static final int accessibility_custom_action_16 = 2131296283;
    public static final int accessibility_custom_action_17 = 2131296284;
    public static final int accessibility_custom_action_18 = 2131296285;
    public static final int accessibility_custom_action_19 = 2131296286;
    /**
     * This value, 2131296287, is one above accessibility_custom_action_19 (2131296286) and four
     * below accessibility_custom_action_3 (2131296298). It shows that the suffix number and the
     * value order do not match.
     */
    public static final int accessibility_custom_action_2 = 2131296287;
    public static final int accessibility_custom_action_20 = 2131296288;
    public static final int accessibility_custom_action_21 = 2131296289;
    public static final int accessibility_custom_action_22 = 2131296290;
    public static final int accessibility_custom_action_23 = 2131296291;
    public static final int accessibility_custom_action_24 = 2131296292;
    public static final int accessibility_custom_action_25 = 2131296293;
    public static final int accessibility_custom_action_26 = 2131296294;
    public static final int accessibility_custom_action_27 = 2131296295;
    public static final int accessibility_custom_action_28 = 2131296296;
    public static final int accessibility_custom_action_29 = 2131296297;
    /**
     * accessibility_custom_action_3 (2131296298) sits directly below
     * accessibility_custom_action_30 (2131296299), because "3" sorts before "30" as text.
     */
    public static final int accessibility_custom_action_3 = 2131296298;
    public static final int accessibility_custom_action_30 = 2131296299;
    public static final int accessibility_custom_action_31 = 2131296300;
    public static final int accessibility_custom_action_4 = 2131296301;
    public static final int accessibility_custom_action_5 = 2131296302;
    public static final int accessibility_custom_action_6 = 2131296303;
    public static final int accessibility_custom_action_7 = 2131296304;
    public static final int accessibility_custom_action_8 = 2131296305;
    public static final int accessibility_custom_action_9 = 2131296306;
    /**
     * action0, actionDown, actionDownUp, actionUp and the action_ names are all separate constants
     * with different values. A name that differs from another only by an underscore or by case
     * refers to a different view.
     */
    public static final int action0 = 2131296307;
    public static final int actionDown = 2131296308;
    public static final int actionDownUp = 2131296309;
    public static final int actionUp = 2131296310;
    public static final int action_bar = 2131296311;
    public static final int action_bar_activity_content = 2131296312;
    public static final int action_bar_container = 2131296313;
    public static final int action_bar_root = 2131296314;
    public static final int action_bar_spinner = 2131296315;
    public static final int action_bar_subtitle = 2131296316;
    public static final int action_bar_title = 2131296317;
    public static final int action_container = 2131296318;
    public static final int action_context_bar = 2131296319;
    public static final int action_divider = 2131296320;
    public static final int action_image = 2131296322;
    public static final int action_menu_divider = 2131296323;
    public static final int action_menu_presenter = 2131296324;
    public static final int action_mode_bar = 2131296325;
    public static final int action_mode_bar_stub = 2131296326;
    public static final int action_mode_close_button = 2131296327;
    public static final int action_text = 2131296328;
    public static final int actions = 2131296329;
    public static final int activity_chooser_view_content = 2131296330;
    /**
     * add and add_button have different values (2131296332 and 2131296333). A lookup must use the
     * exact name that the layout declares.
     */
    public static final int add = 2131296332;
    public static final int add_button = 2131296333;
    public static final int add_more_apps_layout = 2131296335;
    public static final int add_more_apps_layout_bg = 2131296336;
    public static final int added_content = 2131296337;
    public static final int addr_content = 2131296338;
    public static final int address = 2131296340;
    public static final int address_confirm_layout = 2131296341;
    public static final int address_detail = 2131296342;
    public static final int address_distance = 2131296343;
    public static final int address_function_btn_layout = 2131296344;
    public static final int address_icon = 2131296345;
    public static final int address_info = 2131296346;
    public static final int address_info_layout = 2131296347;
    public static final int address_name = 2131296349;
    public static final int address_receive_root_view = 2131296350;
    public static final int address_recommend_btn_layout = 2131296351;
    public static final int address_recommend_card = 2131296352;
    public static final int address_recommend_card_parent_layout = 2131296353;
    public static final int address_recommend_detail = 2131296354;
    public static final int address_recommend_divider_view = 2131296355;
    public static final int address_recommend_layout = 2131296356;
    public static final int addrs_content = 2131296357;
    public static final int agreement_agreed = 2131296358;
    public static final int agreement_cancel = 2131296359;
    public static final int agreement_change_content = 2131296360;
    public static final int airplane_mode = 2131296361;
    public static final int alertTitle = 2131296362;
    public static final int aligned = 2131296363;
    public static final int allEffect = 2131296365;
    public static final int allStates = 2131296366;
    public static final int always = 2131296367;
    public static final int animateToEnd = 2131296370;
    public static final int animateToStart = 2131296371;
    public static final int animation_lottie_view = 2131296373;
    public static final int antiClockwise = 2131296374;
    public static final int anticipate = 2131296375;
    public static final int appListView = 2131296376;
    public static final int app_content = 2131296377;
    public static final int app_download_badge = 2131296378;
    public static final int app_extender_setting = 2131296379;
    public static final int app_icon = 2131296380;
    public static final int app_icon_beta = 2131296381;
    public static final int app_icon_layout = 2131296382;
    public static final int app_item_focus_container_layout = 2131296383;
    public static final int app_item_icon = 2131296384;
    public static final int app_item_layout = 2131296385;
    public static final int app_item_title = 2131296386;
    public static final int app_item_title_container = 2131296387;
    public static final int app_list_image = 2131296388;
    public static final int app_list_item_layout = 2131296389;
    public static final int app_list_name = 2131296390;
    public static final int app_move = 2131296391;
    public static final int app_name = 2131296392;
    public static final int app_size = 2131296393;
    public static final int arc = 2131296394;
    public static final int arrow_right_icon = 2131296395;
    public static final int artist = 2131296396;
    public static final int asConfigured = 2131296397;
    public static final int async = 2131296398;
    public static final int audio_controls_explanation = 2131296399;
    public static final int audio_individual_adjustment_layout = 2131296400;
    public static final int audio_together_adjustment_layout = 2131296401;
    public static final int authcode_edit = 2131296402;
    /**
     * auto, autoComplete and automatic are three unrelated constants, even though their names
     * share a prefix.
     */
    public static final int auto = 2131296404;
    public static final int autoComplete = 2131296405;
    public static final int autoCompleteToEnd = 2131296406;
    public static final int autoCompleteToStart = 2131296407;
    public static final int auto_cruise_btn = 2131296408;
    public static final int auto_cruise_icon = 2131296409;
    public static final int auto_switch_content = 2131296411;
    public static final int automatic = 2131296412;
    public static final int back_button = 2131296413;
    public static final int back_parent_layout = 2131296414;
    public static final int background_image = 2131296415;
    public static final int background_view_notitle = 2131296416;
    public static final int background_view_notitle_nopadding = 2131296417;
    public static final int background_view_title = 2131296418;
    public static final int baidu_assistant_layout = 2131296419;
    public static final int barrier = 2131296420;
    public static final int base_layer = 2131296421;
    public static final int baseline = 2131296422;
    public static final int basic_type = 2131296423;
    public static final int battery_charge_state = 2131296424;
    public static final int battery_container = 2131296425;
    public static final int bestChoice = 2131296428;
    public static final int big_card_indicator = 2131296429;
    public static final int big_card_linear = 2131296430;
    public static final int big_card_view = 2131296431;
    public static final int blocking = 2131296432;
    public static final int blooth = 2131296433;
    public static final int blt_connect_title = 2131296434;
    public static final int blt_name = 2131296435;
    public static final int blt_or_wlan_connect_container = 2131296436;
    public static final int blt_or_wlan_connect_icon = 2131296437;
    public static final int blt_or_wlan_connect_icon_container = 2131296438;
    public static final int blur = 2131296440;
    public static final int blur_hwsearchview = 2131296441;
    public static final int blur_hwsearchview_placeholder = 2131296442;
    public static final int blur_hwsubtab = 2131296443;
    public static final int blur_hwsubtab_header = 2131296444;
    public static final int blur_search_back_img = 2131296445;
    public static final int blur_toolbar = 2131296446;
    public static final int bottom = 2131296447;
    public static final int bottom_area = 2131296448;
    public static final int bottom_menu = 2131296449;
    public static final int bottom_view = 2131296451;
    public static final int bounce = 2131296452;
    public static final int bt_content = 2131296456;
    public static final int btn_cancel = 2131296457;
    public static final int btn_confirm = 2131296458;
    public static final int btn_container = 2131296459;
    public static final int btn_content = 2131296460;
    public static final int btn_image = 2131296461;
    public static final int btn_root = 2131296462;
    public static final int bubble = 2131296463;
    public static final int bubble_layout_top = 2131296464;
    public static final int bubble_type = 2131296465;
    public static final int business_app_icon_text = 2131296466;
    public static final int business_title = 2131296467;
    public static final int button = 2131296468;
    /**
     * button1 and button_1 are different constants (2131296469 and 2131296474). The same holds for
     * button2 and button_2, so the form of the name decides which view is found.
     */
    public static final int button1 = 2131296469;
    public static final int button1_container = 2131296470;
    public static final int button2 = 2131296471;
    public static final int button2_container = 2131296472;
    public static final int buttonPanel = 2131296473;
    public static final int button_1 = 2131296474;
    public static final int button_2 = 2131296475;
    public static final int button_3 = 2131296476;
    public static final int button_cancel = 2131296477;
    public static final int button_type = 2131296478;
    public static final int callMeasure = 2131296480;
    public static final int call_image = 2131296481;
    public static final int call_text = 2131296482;
    public static final int call_time_text = 2131296483;
    public static final int calling_background = 2131296484;
    public static final int calling_focus_background = 2131296485;
    public static final int calling_view_group = 2131296486;
    public static final int cancelBtn = 2131296487;
    public static final int cancelBtn_focus = 2131296488;
    public static final int cancel_action = 2131296489;
    public static final int cancel_btn_container = 2131296490;
    public static final int cancel_button = 2131296491;
    public static final int capsule = 2131296492;
    public static final int capsule_container = 2131296493;
    public static final int capsule_icon_image = 2131296496;
    public static final int capsule_icon_image_back = 2131296497;
    public static final int capsule_info_text = 2131296498;
    public static final int capsule_info_text_back = 2131296499;
    /**
     * capsule_item_1 through capsule_item_5 happen to have consecutive values, 2131296500 to
     * 2131296504. No other name sorts between them, so capsule_item_1 + (n - 1) equals
     * capsule_item_n here. That sum holds only while the values stay as shown.
     */
    public static final int capsule_item_1 = 2131296500;
    public static final int capsule_item_2 = 2131296501;
    public static final int capsule_item_3 = 2131296502;
    public static final int capsule_item_4 = 2131296503;
    public static final int capsule_item_5 = 2131296504;
    public static final int capsule_master = 2131296505;
    public static final int capsule_master_back = 2131296506;
    public static final int capsule_sub = 2131296507;
    public static final int capsulebg = 2131296508;
    public static final int car_address_text_content = 2131296509;
    public static final int car_aquist_content = 2131296510;
    public static final int car_battery_layout = 2131296511;
    public static final int car_calling_view = 2131296512;
    public static final int car_calling_view_layout = 2131296513;
    public static final int car_custom_toolbar = 2131296514;
    public static final int car_dialog_background = 2131296515;
    public static final int car_dialog_button_layout = 2131296516;
    public static final int car_dialog_checkbox_layout = 2131296517;
    public static final int car_dialog_content = 2131296518;
    public static final int car_dialog_content_layout = 2131296519;
    public static final int car_dialog_horizon_btn_one = 2131296520;
    public static final int car_dialog_horizon_btn_one_focus_container = 2131296521;
    public static final int car_dialog_horizon_btn_two = 2131296522;
    public static final int car_dialog_horizon_btn_two_focus_container = 2131296523;
    public static final int car_dialog_parent_layout = 2131296524;
    public static final int car_dialog_root_layout = 2131296525;
    public static final int car_dialog_title = 2131296526;
    public static final int car_dialog_title_layout = 2131296527;
    public static final int car_dialog_title_sub = 2131296528;
    public static final int car_dialog_vertical_btn_one = 2131296529;
    public static final int car_dialog_vertical_btn_one_focus_container = 2131296530;
    public static final int car_dialog_vertical_btn_three = 2131296531;
    public static final int car_dialog_vertical_btn_three_focus_container = 2131296532;
    public static final int car_dialog_vertical_btn_two = 2131296533;
    public static final int car_dialog_vertical_btn_two_focus_container = 2131296534;
    public static final int car_dialog_view = 2131296535;
    public static final int car_first_signal_view_layout = 2131296536;
    public static final int car_launcher_recycler_view = 2131296537;
    public static final int car_model = 2131296540;
    public static final int car_navi_start = 2131296541;
    public static final int car_navigation_bar_view = 2131296542;
    public static final int car_second_signal_view_layout = 2131296543;
    public static final int car_setting_content_container = 2131296544;
    public static final int car_setting_wallpaper_toolbar_icon = 2131296545;
    public static final int car_settings_app_feature_recycler_view = 2131296546;
    public static final int car_settings_main_recycler_view = 2131296547;
    public static final int car_settings_recycle_layout = 2131296548;
    public static final int car_settings_recycler_view = 2131296549;
    public static final int car_settings_root_view = 2131296550;
    public static final int car_settings_uimode_recycler_view = 2131296551;
    public static final int car_settings_uimode_recycler_view_layout = 2131296552;
    public static final int car_settings_wallpaper_recycler_view = 2131296553;
    public static final int car_signal_layout = 2131296554;
    public static final int car_status_bar_battery_layout = 2131296555;
    public static final int car_status_bar_clock_layout = 2131296556;
    public static final int car_status_bar_clock_refresh_point = 2131296557;
    public static final int car_status_bar_layout = 2131296558;
    public static final int car_status_bar_signal_layout = 2131296559;
    public static final int car_tb_title = 2131296560;
    public static final int car_toast_msg = 2131296561;
    public static final int car_tool_bar_confirm_container = 2131296562;
    public static final int car_tool_bar_container = 2131296563;
    public static final int car_tool_bar_parent = 2131296564;
    public static final int car_toolbar_confirm_icon = 2131296565;
    public static final int car_toolbar_icon = 2131296566;
    public static final int car_toolbar_title = 2131296567;
    public static final int car_voice_chips = 2131296568;
    public static final int card_anim_layout = 2131296569;
    public static final int card_background = 2131296570;
    public static final int card_content_layout = 2131296571;
    public static final int card_content_layout_container = 2131296572;
    public static final int card_divider = 2131296573;
    public static final int card_effect_item_previous_elevation = 2131296574;
    public static final int card_parent_layout = 2131296576;
    public static final int card_type = 2131296579;
    public static final int cards_recycler_View = 2131296580;
    public static final int galdera_fragment_content = 2131296581;
    public static final int galdera_welcome = 2131296582;
    public static final int carryVelocity = 2131296583;
    public static final int cd_image = 2131296584;
    public static final int center = 2131296585;
    public static final int chain = 2131296588;
    public static final int chain2 = 2131296589;
    public static final int changeSizeFirst = 2131296591;
    public static final int change_log = 2131296592;
    /**
     * checkBox (2131296593) and checkbox (2131296596) differ only in case and have different
     * values. Using the wrong case still compiles but looks up a different view, or none.
     */
    public static final int checkBox = 2131296593;
    public static final int checkBox_container = 2131296594;
    public static final int checkBox_text = 2131296595;
    /**
     * checkbox, checkBox_container and checkBox_text are three separate entries. Java names are
     * case-sensitive, so each constant must be matched exactly.
     */
    public static final int checkbox = 2131296596;
    public static final int checked = 2131296597;
    /**
     * chip, chip1, chip2 and chip3 are consecutive, from 2131296598 to 2131296601. chip is the
     * base entry, and the numbered ones follow it directly.
     */
    public static final int chip = 2131296598;
    public static final int chip1 = 2131296599;
    public static final int chip2 = 2131296600;
    public static final int chip3 = 2131296601;
    public static final int chip_group = 2131296602;
    public static final int chips_text = 2131296603;
    public static final int chronometer = 2131296604;
    public static final int circle_bg = 2131296605;
    public static final int circle_center = 2131296606;
    public static final int classic = 2131296607;
    public static final int clear_text = 2131296608;
    public static final int clockwise = 2131296611;
    public static final int close_img = 2131296612;
    public static final int close_img_contianer = 2131296613;
    public static final int close_recommend_card = 2131296614;
    public static final int closest = 2131296615;
    public static final int code_opensource = 2131296616;
    public static final int common_app_item_layout = 2131296619;
    public static final int common_connect_item = 2131296620;
    public static final int compress = 2131296621;
    public static final int confirmBtn = 2131296622;
    public static final int confirmBtn_focus = 2131296623;
    public static final int confirm_btn_container = 2131296624;
    public static final int confirm_button = 2131296625;
    public static final int connect_manager_layout_linear = 2131296630;
    public static final int connecting = 2131296633;
    public static final int connecting_animation = 2131296634;
    public static final int connecting_animation_container = 2131296635;
    public static final int constraint = 2131296636;
    public static final int contact_editor_root_layout = 2131296638;
    public static final int container = 2131296641;
    /**
     * This name is spelled contect_tips and is used as it stands. Code that looks it up must use
     * this exact spelling.
     */
    public static final int contect_tips = 2131296642;
    public static final int content = 2131296643;
    public static final int contentPanel = 2131296644;
    public static final int content_car = 2131296645;
    public static final int content_container = 2131296646;
    public static final int content_dpi_view = 2131296647;
    public static final int content_frame = 2131296648;
    public static final int content_framelayout = 2131296649;
    public static final int content_header_id = 2131296650;
    public static final int content_layout = 2131296651;
    public static final int content_message = 2131296652;
    public static final int content_scroll_view = 2131296653;
    public static final int content_type = 2131296654;
    public static final int content_view = 2131296655;
    public static final int content_webView = 2131296656;
    public static final int contiguous = 2131296657;
    public static final int continuousVelocity = 2131296658;
    public static final int coordinator = 2131296659;
    public static final int corner_icon_bottom = 2131296661;
    public static final int corner_icon_parent_bottom = 2131296662;
    public static final int corner_icon_parent_top = 2131296663;
    public static final int corner_icon_top = 2131296664;
    public static final int cos = 2131296665;
    public static final int counterclockwise = 2131296666;
    public static final int cover_map_button = 2131296667;
    public static final int cover_map_image = 2131296668;
    public static final int cover_map_text = 2131296669;
    public static final int cover_map_view = 2131296670;
    public static final int currentState = 2131296672;
    public static final int current_data = 2131296673;
    /**
     * current_data and current_date are different constants, one value apart (2131296673 and
     * 2131296674). A single-letter slip selects the other entry.
     */
    public static final int current_date = 2131296674;
    public static final int current_time = 2131296675;
    public static final int custom = 2131296676;
    public static final int customPanel = 2131296677;
    public static final int cut = 2131296678;
    public static final int dark = 2131296679;
    public static final int dark_container = 2131296680;
    public static final int dark_mode = 2131296681;
    public static final int dark_mode_container = 2131296682;
    public static final int dark_mode_description = 2131296683;
    public static final int dark_mode_description_container = 2131296684;
    public static final int dark_mode_selected = 2131296685;
    public static final int dataBinding = 2131296686;
    public static final int dateTimeView_time = 2131296687;
    public static final int date_picker_actions = 2131296688;
    public static final int datetime_status = 2131296689;
    public static final int decelerate = 2131296690;
    public static final int decelerateAndComplete = 2131296691;
    public static final int decor_content_parent = 2131296692;
    public static final int default_activity_button = 2131296693;
    public static final int default_type = 2131296694;
    public static final int del_icon = 2131296695;
    public static final int deltaRelative = 2131296699;
    public static final int description = 2131296701;
    public static final int design_bottom_sheet = 2131296702;
    public static final int design_menu_item_action_area = 2131296703;
    public static final int design_menu_item_action_area_stub = 2131296704;
    public static final int design_menu_item_text = 2131296705;
    public static final int design_navigation_view = 2131296706;
    public static final int destination = 2131296707;
    public static final int detail = 2131296708;
    public static final int devices_content = 2131296712;
    public static final int dialog_2_btn_layout = 2131296713;
    public static final int dialog_3_btn_layout = 2131296714;
    public static final int dialog_button = 2131296715;
    public static final int dialog_checkBox = 2131296716;
    public static final int dialog_checkBox_text = 2131296717;
    public static final int dialog_layout = 2131296718;
    public static final int disconnection = 2131296725;
    public static final int discovery_app_layout = 2131296726;
    public static final int discovery_app_recycler_view = 2131296727;
    public static final int discovery_summary = 2131296728;
    public static final int discovery_title = 2131296729;
    public static final int disjoint = 2131296730;
    public static final int distance = 2131296731;
    public static final int dock_app_icon = 2131296732;
    public static final int dock_app_item_layout = 2131296733;
    public static final int dock_battery_view = 2131296734;
    public static final int dock_home_icon = 2131296735;
    public static final int dock_home_root_view = 2131296736;
    public static final int dock_status_area_clock = 2131296737;
    public static final int dock_view = 2131296738;
    public static final int dot = 2131296741;
    public static final int doubleType = 2131296742;
    public static final int dpi_button = 2131296743;
    public static final int dpi_parent_layout = 2131296744;
    public static final int dpi_root_view = 2131296745;
    public static final int dpi_view = 2131296746;
    public static final int dragAnticlockwise = 2131296747;
    public static final int dragClockwise = 2131296748;
    public static final int dragDown = 2131296749;
    public static final int dragEnd = 2131296750;
    public static final int dragLeft = 2131296751;
    public static final int dragRight = 2131296752;
    public static final int dragStart = 2131296753;
    public static final int dragUp = 2131296754;
    public static final int drive_mode_image = 2131296770;
    public static final int drive_mode_image_content = 2131296771;
    public static final int dropdown_menu = 2131296788;
    /**
     * The drvie_mode_ names are spelled as shown, and their values sit directly after
     * dropdown_menu because of that spelling. Lookups must use these exact names.
     */
    public static final int drvie_mode_create = 2131296789;
    public static final int drvie_mode_create_container = 2131296790;
    public static final int drvie_mode_enter = 2131296791;
    public static final int drvie_mode_enter_container = 2131296792;
    public static final int drvie_mode_message = 2131296793;
    public static final int easeIn = 2131296794;
    public static final int easeInOut = 2131296795;
    public static final int easeOut = 2131296796;
    public static final int east = 2131296797;
    public static final int edit = 2131296798;
    public static final int edit_query = 2131296799;
    public static final int edit_show_app = 2131296800;
    public static final int elastic = 2131296801;
    public static final int empty_view = 2131296802;
    public static final int end = 2131296803;
    public static final int endToStart = 2131296804;
    public static final int end_padder = 2131296805;
    public static final int enhance_card = 2131296806;
    public static final int enhance_connect_link = 2131296807;
    public static final int enter = 2131296808;
    public static final int enter_text = 2131296811;
    public static final int expand_activities_button = 2131296813;
    public static final int expand_btn = 2131296814;
    public static final int expand_hot_area = 2131296816;
    public static final int expanded_menu = 2131296818;
    public static final int explorer_app_focus_container_layout = 2131296819;
    public static final int explorer_app_item_layout = 2131296820;
    public static final int extra_thick = 2131296821;
    public static final int fade = 2131296822;
    public static final int familyname_list_item = 2131296823;
    public static final int familyname_overlay = 2131296824;
    public static final int familyname_overlay_bottom_gradient = 2131296825;
    public static final int familyname_overlay_list = 2131296826;
    public static final int familyname_overlay_top_gradient = 2131296827;
    public static final int familyname_overlay_true = 2131296828;
    public static final int fast = 2131296829;
    public static final int fill = 2131296831;
    public static final int filled = 2131296834;
    public static final int filledRing = 2131296835;
    public static final int finish = 2131296836;
    public static final int first_sim_signal_layout = 2131296837;
    public static final int fixed = 2131296839;
    public static final int flip = 2131296840;
    public static final int float_back_button = 2131296841;
    public static final int float_back_button_view = 2131296842;
    public static final int float_home_button_view = 2131296843;
    public static final int floating = 2131296844;
    public static final int forever = 2131296845;
    /**
     * Names ending in _tag, such as this one, are ints of the same kind as the view IDs.
     * View.setTag(int, Object) accepts only application resource IDs as keys, so a made-up integer
     * cannot stand in for one of these.
     */
    public static final int fragment_container_view_tag = 2131296846;
    public static final int framelaoyt_container = 2131296848;
    public static final int frequently_visited_btn = 2131296849;
    public static final int frequently_visited_btn_icon = 2131296850;
    public static final int frequently_visited_btn_text = 2131296851;
    public static final int frost = 2131296852;
    public static final int ghost_view = 2131296853;
    public static final int ghost_view_holder = 2131296854;
    /**
     * glide_custom_view_target_tag works as a key for per-view tag storage, like the other _tag
     * names. Its value must stay distinct from every other key so that two stored objects do not
     * overwrite each other.
     */
    public static final int glide_custom_view_target_tag = 2131296855;
    public static final int gone = 2131296856;
    public static final int goto_bluetooth = 2131296857;
    public static final int group_divider = 2131296860;
    public static final int guide_right_content = 2131296864;
    public static final int guide_title_content = 2131296865;
    public static final int guideline = 2131296866;
    public static final int hardware = 2131296867;
    public static final int header_title = 2131296868;
    public static final int headline = 2131296869;
    public static final int height_divider_view = 2131296870;
    public static final int height_edit = 2131296871;
    public static final int height_error_text = 2131296872;
    public static final int hn_blur_bottom_container = 2131296876;
    public static final int hn_blur_bottom_view = 2131296877;
    public static final int hn_blur_content_view = 2131296878;
    public static final int hn_blur_mask_view = 2131296879;
    public static final int hn_blur_pattern = 2131296880;
    public static final int hn_blur_toolbar = 2131296881;
    public static final int hn_blur_top_container = 2131296882;
    public static final int hn_blur_top_view = 2131296883;
    public static final int hnbubble_button_compensate_view = 2131296884;
    public static final int hnbubble_button_container = 2131296885;
    public static final int hnbubble_cancel_button = 2131296886;
    public static final int hnbubble_center_compensate_view = 2131296887;
    public static final int hnbubble_first_button = 2131296888;
    public static final int hnbubble_image = 2131296889;
    public static final int hnbubble_margin_view = 2131296890;
    public static final int hnbubble_message = 2131296891;
    public static final int hnbubble_second_button = 2131296892;
    public static final int hnbubble_text_button_container = 2131296893;
    public static final int hnbubble_text_container = 2131296894;
    public static final int hnbubble_title = 2131296895;
    public static final int hnstackview_cardview_with_no_title = 2131296919;
    public static final int hnstackview_cardview_with_title = 2131296920;
    public static final int hnstackview_cardview_without_title_padding = 2131296921;
    public static final int hnstackview_content_view_stub = 2131296922;
    public static final int hnstackview_title_content = 2131296923;
    public static final int hnstackview_title_icon = 2131296924;
    public static final int hnstackview_title_layout = 2131296926;
    public static final int hnsubtab_widget = 2131296927;
    public static final int hntoolbar = 2131296928;
    public static final int home = 2131296929;
    public static final int home_button = 2131296931;
    public static final int honorRequest = 2131296932;
    public static final int honor_auto_recommend_checkbox = 2131296933;
    public static final int honor_auto_setting = 2131296934;
    public static final int honorauto_connect = 2131296935;
    public static final int horizontal = 2131296936;
    public static final int horizontal_only = 2131296937;
    public static final int hwcardview_action_expand = 2131296938;
    public static final int hwcardview_action_info = 2131296939;
    public static final int hwcardview_action_more = 2131296940;
    public static final int hwcardview_btn_negative = 2131296941;
    public static final int hwcardview_btn_neutral = 2131296942;
    public static final int hwcardview_btn_positive = 2131296943;
    public static final int hwcardview_card = 2131296944;
    public static final int hwcardview_content_stub = 2131296945;
    public static final int hwcardview_footer_stub = 2131296946;
    public static final int hwcardview_header_stub = 2131296947;
    public static final int hwcardview_icon = 2131296948;
    public static final int hwcardview_layout = 2131296949;
    public static final int hwcardview_text = 2131296950;
    public static final int hwcardview_title = 2131296951;
    public static final int hwdialogpattern_cancel = 2131296952;
    public static final int hwdialogpattern_checkbox = 2131296953;
    public static final int hwdialogpattern_content = 2131296954;
    public static final int hwdialogpattern_icon1 = 2131296955;
    public static final int hwdialogpattern_icon2 = 2131296956;
    public static final int hwdialogpattern_image = 2131296957;
    public static final int hwdialogpattern_input1 = 2131296958;
    public static final int hwdialogpattern_input2 = 2131296959;
    public static final int hwdialogpattern_message = 2131296960;
    public static final int hwdialogpattern_progress = 2131296961;
    public static final int hwdialogpattern_progress_percent = 2131296962;
    public static final int hwdialogpattern_progressbar = 2131296963;
    public static final int hwdialogpattern_radiobutton = 2131296964;
    public static final int hwdialogpattern_summary = 2131296965;
    public static final int hwdialogpattern_text = 2131296966;
    public static final int hwdialogpattern_textspacernobuttons = 2131296967;
    public static final int hwdialogpattern_textspacernotitle = 2131296968;
    public static final int hwdialogpattern_title = 2131296969;
    public static final int hwdialogpattern_widgetframe = 2131296970;
    public static final int hwedittext_edit = 2131296971;
    public static final int hwedittext_error_layout_linear = 2131296972;
    public static final int hwedittext_icon = 2131296973;
    public static final int hwedittext_text_assist = 2131296974;
    /**
     * hwlispattern_micro_animation is spelled as shown and is a different constant from every
     * hwlistpattern_ name. Its value, 2131296975, lies just below hwlistpattern_arrow
     * (2131296976).
     */
    public static final int hwlispattern_micro_animation = 2131296975;
    public static final int hwlistpattern_arrow = 2131296976;
    public static final int hwlistpattern_arrow_text = 2131296977;
    public static final int hwlistpattern_arrow_widget = 2131296978;
    public static final int hwlistpattern_button = 2131296979;
    public static final int hwlistpattern_checkbox = 2131296980;
    public static final int hwlistpattern_child_text = 2131296981;
    public static final int hwlistpattern_detail = 2131296982;
    public static final int hwlistpattern_group_icon = 2131296983;
    public static final int hwlistpattern_group_text = 2131296984;
    public static final int hwlistpattern_guide_horizontal = 2131296985;
    public static final int hwlistpattern_guide_vertical = 2131296986;
    public static final int hwlistpattern_icon = 2131296987;
    public static final int hwlistpattern_icon1 = 2131296988;
    public static final int hwlistpattern_icon2 = 2131296989;
    public static final int hwlistpattern_icon3 = 2131296990;
    public static final int hwlistpattern_icon4 = 2131296991;
    public static final int hwlistpattern_icon_24 = 2131296992;
    public static final int hwlistpattern_icon_48 = 2131296993;
    public static final int hwlistpattern_icon_frame = 2131296994;
    public static final int hwlistpattern_icon_left = 2131296995;
    public static final int hwlistpattern_icon_right = 2131296996;
    public static final int hwlistpattern_icon_shape = 2131296997;
    public static final int hwlistpattern_label_text = 2131296998;
    public static final int hwlistpattern_label_text1 = 2131296999;
    public static final int hwlistpattern_label_text2 = 2131297000;
    public static final int hwlistpattern_label_text3 = 2131297001;
    public static final int hwlistpattern_layout_linear = 2131297002;
    public static final int hwlistpattern_linear_layout = 2131297003;
    public static final int hwlistpattern_ll = 2131297004;
    public static final int hwlistpattern_long_text = 2131297005;
    public static final int hwlistpattern_move_layout = 2131297006;
    public static final int hwlistpattern_msg = 2131297007;
    public static final int hwlistpattern_nether_summary = 2131297008;
    public static final int hwlistpattern_parent = 2131297009;
    public static final int hwlistpattern_preference_layout = 2131297010;
    public static final int hwlistpattern_progressbar = 2131297011;
    public static final int hwlistpattern_progressbar_icon = 2131297012;
    public static final int hwlistpattern_progressbar_layout = 2131297013;
    public static final int hwlistpattern_progressbar_subtitle = 2131297014;
    public static final int hwlistpattern_progressbar_title = 2131297015;
    public static final int hwlistpattern_radiobutton = 2131297016;
    public static final int hwlistpattern_right_area = 2131297017;
    public static final int hwlistpattern_right_icon1 = 2131297018;
    public static final int hwlistpattern_right_icon2 = 2131297019;
    public static final int hwlistpattern_seekbar = 2131297020;
    public static final int hwlistpattern_seekbar_icon_left = 2131297021;
    public static final int hwlistpattern_seekbar_icon_right = 2131297022;
    public static final int hwlistpattern_seekbar_subtitle = 2131297023;
    public static final int hwlistpattern_seekbar_title = 2131297024;
    public static final int hwlistpattern_spinner = 2131297025;
    public static final int hwlistpattern_summary = 2131297026;
    public static final int hwlistpattern_summary1 = 2131297027;
    public static final int hwlistpattern_summary2 = 2131297028;
    public static final int hwlistpattern_summary3 = 2131297029;
    public static final int hwlistpattern_summary_layout = 2131297030;
    public static final int hwlistpattern_summary_tag = 2131297031;
    public static final int hwlistpattern_summary_tag1 = 2131297032;
    public static final int hwlistpattern_summary_tag2 = 2131297033;
    public static final int hwlistpattern_summery = 2131297034;
    public static final int hwlistpattern_switch = 2131297035;
    public static final int hwlistpattern_text = 2131297036;
    public static final int hwlistpattern_text1 = 2131297037;
    public static final int hwlistpattern_text2 = 2131297038;
    public static final int hwlistpattern_text2_right = 2131297039;
    public static final int hwlistpattern_text3 = 2131297040;
    public static final int hwlistpattern_text_right = 2131297041;
    public static final int hwlistpattern_time_left = 2131297042;
    public static final int hwlistpattern_title = 2131297043;
    public static final int hwlistpattern_title1 = 2131297044;
    public static final int hwlistpattern_title2 = 2131297045;
    public static final int hwlistpattern_title3 = 2131297046;
    public static final int hwlistpattern_title_frame = 2131297047;
    public static final int hwsearchview_back_button = 2131297048;
    public static final int hwsearchview_barcode_button = 2131297049;
    public static final int hwsearchview_end_icon = 2131297050;
    public static final int hwsearchview_flipper = 2131297051;
    public static final int hwsearchview_intelligent_button = 2131297052;
    public static final int hwsearchview_search_bar = 2131297053;
    public static final int hwsearchview_search_plate_container = 2131297054;
    public static final int hwsearchview_search_src_icon = 2131297055;
    public static final int hwsearchview_search_text_button = 2131297056;
    public static final int hwsearchview_spinner = 2131297057;
    public static final int hwsearchview_start_title = 2131297058;
    public static final int hwsearchview_voice_button = 2131297059;
    public static final int hwsubheader_action_right = 2131297060;
    public static final int hwsubheader_action_right_container = 2131297061;
    public static final int hwsubheader_guide_horizontal = 2131297062;
    public static final int hwsubheader_header = 2131297063;
    public static final int hwsubheader_header_framelayout = 2131297064;
    public static final int hwsubheader_icon_left = 2131297065;
    public static final int hwsubheader_left_container = 2131297066;
    public static final int hwsubheader_more_arrow = 2131297067;
    public static final int hwsubheader_more_arrow_container = 2131297068;
    public static final int hwsubheader_more_container = 2131297069;
    public static final int hwsubheader_more_text = 2131297070;
    public static final int hwsubheader_progress_right = 2131297071;
    public static final int hwsubheader_recyclerview = 2131297072;
    public static final int hwsubheader_right_container = 2131297073;
    public static final int hwsubheader_right_icon1 = 2131297074;
    public static final int hwsubheader_right_icon2 = 2131297075;
    public static final int hwsubheader_right_icon3 = 2131297076;
    public static final int hwsubheader_right_icon_container = 2131297077;
    public static final int hwsubheader_space = 2131297078;
    public static final int hwsubheader_space_before = 2131297079;
    public static final int hwsubheader_spinner_left = 2131297080;
    public static final int hwsubheader_spinner_right = 2131297081;
    public static final int hwsubheader_title_description = 2131297082;
    public static final int hwsubheader_title_left = 2131297083;
    public static final int hwsubheader_title_left_container = 2131297084;
    public static final int hwsubheader_view_guide = 2131297085;
    public static final int hwsubtab_function_icon = 2131297086;
    public static final int hwsubtab_view_container = 2131297087;
    public static final int icce_select = 2131297088;
    public static final int icon = 2131297089;
    public static final int icon_back_image = 2131297090;
    public static final int icon_btn = 2131297091;
    public static final int icon_button = 2131297092;
    public static final int icon_car = 2131297093;
    public static final int icon_frame = 2131297094;
    public static final int icon_group = 2131297095;
    public static final int icon_image = 2131297096;
    public static final int icon_layout = 2131297097;
    /**
     * icon_layout_1 through icon_layout_5 are consecutive, from 2131297098 to 2131297102.
     * icon_layout itself is one lower, at 2131297097, so icon_layout + n equals icon_layout_n for
     * n from 1 to 5 as the values stand.
     */
    public static final int icon_layout_1 = 2131297098;
    public static final int icon_layout_2 = 2131297099;
    public static final int icon_layout_3 = 2131297100;
    public static final int icon_layout_4 = 2131297101;
    public static final int icon_layout_5 = 2131297102;
    public static final int ignore = 2131297104;
    public static final int ignoreRequest = 2131297105;
    public static final int image = 2131297106;
    public static final int image_content = 2131297110;
    public static final int img_avatar_light = 2131297111;
    public static final int img_honorauto_image = 2131297112;
    public static final int img_wifi = 2131297113;
    public static final int immediateStop = 2131297114;
    public static final int included = 2131297115;
    public static final int indicator_dot = 2131297116;
    public static final int info = 2131297117;
    public static final int infoListDial = 2131297119;
    public static final int infoListDial_parent = 2131297120;
    public static final int infoListNav = 2131297121;
    public static final int infoListNav_parent = 2131297122;
    public static final int infoList_cancel = 2131297123;
    public static final int infoList_cancel_textview = 2131297124;
    public static final int info_checkbox = 2131297125;
    public static final int info_checkbox_cus = 2131297126;
    public static final int info_switch = 2131297129;
    public static final int info_title = 2131297130;
    public static final int inner_view = 2131297131;
    public static final int inner_view_container = 2131297132;
    public static final int invisible = 2131297138;
    public static final int inward = 2131297139;
    public static final int isHoverEnabled = 2131297140;
    public static final int isHovered = 2131297141;
    public static final int italic = 2131297143;
    public static final int item_flag_icon = 2131297146;
    public static final int item_icon = 2131297147;
    public static final int item_icon3 = 2131297148;
    public static final int item_icon_container = 2131297149;
    public static final int item_index = 2131297150;
    public static final int item_label = 2131297151;
    public static final int item_layout = 2131297152;
    public static final int item_right_img = 2131297153;
    public static final int item_summary = 2131297154;
    public static final int item_text = 2131297155;
    public static final int item_text_layout = 2131297156;
    public static final int item_title = 2131297157;
    public static final int item_title_frame = 2131297158;
    /**
     * item_touch_helper_previous_elevation is a key-style entry like the _tag names. As a resource
     * ID it is accepted as a View tag key, which a plain int would not be.
     */
    public static final int item_touch_helper_previous_elevation = 2131297159;
    public static final int item_view_title = 2131297160;
    public static final int jumpToEnd = 2131297161;
    public static final int jumpToStart = 2131297162;
    public static final int labeled = 2131297164;
    public static final int large = 2131297165;
    public static final int layout = 2131297166;
    public static final int layout_progress_bar = 2131297167;
    public static final int left = 2131297168;
    public static final int leftToRight = 2131297169;
    public static final int left_icon = 2131297170;
    public static final int left_title = 2131297171;
    public static final int light = 2131297173;
    public static final int light_container = 2131297174;
    public static final int light_mode = 2131297175;
    public static final int light_mode_container = 2131297176;
    public static final int light_mode_description = 2131297177;
    public static final int light_mode_description_container = 2131297178;
    public static final int light_mode_selected = 2131297179;
    public static final int line1 = 2131297181;
    public static final int line3 = 2131297182;
    public static final int linear = 2131297183;
    public static final int listMode = 2131297184;
    public static final int list_button = 2131297185;
    public static final int list_item = 2131297186;
    public static final int list_item_container = 2131297187;
    public static final int list_item_icon = 2131297188;
    public static final int list_item_icon_bg = 2131297189;
    public static final int list_item_left_container = 2131297190;
    public static final int list_item_radio_btn = 2131297191;
    public static final int list_item_right_arrow = 2131297192;
    public static final int list_item_right_container = 2131297193;
    public static final int list_item_right_img = 2131297194;
    public static final int list_item_right_summary = 2131297195;
    public static final int list_item_summary = 2131297196;
    public static final int list_item_switch = 2131297197;
    public static final int list_item_title = 2131297198;
    public static final int list_item_with_image = 2131297199;
    public static final int list_item_with_switch = 2131297200;
    public static final int list_pattern_left_content_layout = 2131297201;
    public static final int list_pattern_right_content_layout = 2131297202;
    public static final int list_scrollbar = 2131297203;
    public static final int list_scrollbar_view = 2131297204;
    public static final int list_type = 2131297206;
    public static final int listview_devicelist = 2131297207;
    public static final int ll_button_bar = 2131297208;
    public static final int loading = 2131297209;
    public static final int loading_imagin = 2131297211;
    public static final int lottie_layer_name = 2131297214;
    public static final int lyrics_play_btn = 2131297216;
    public static final int lyrics_start_time = 2131297217;
    public static final int magic_card_effect_view_id = 2131297218;
    public static final int magic_card_view_delete_item = 2131297219;
    /**
     * The magic_card_view_old_ and magic_origin_ entries are ordinary constants of the same type.
     * Their values rise with their names like every other field, from 2131297220 to 2131297224.
     */
    public static final int magic_card_view_old_minimum_height = 2131297220;
    public static final int magic_card_view_old_padding_bottom = 2131297221;
    public static final int magic_card_view_old_padding_top = 2131297222;
    public static final int magic_origin_end_padding = 2131297223;
    public static final int magic_origin_start_padding = 2131297224;
    public static final int magic_safe_inset_end_offset = 2131297225;
    public static final int magic_safe_inset_start_offset = 2131297226;
    public static final int main_container = 2131297227;
    public static final int map_content_container_layout = 2131297230;
    public static final int map_surface_view = 2131297238;
    public static final int masked = 2131297239;
    public static final int match_constraint = 2131297240;
    public static final int match_parent = 2131297241;
    public static final int material_clock_display = 2131297243;
    public static final int material_clock_face = 2131297244;
    public static final int material_clock_hand = 2131297245;
    public static final int material_clock_period_am_button = 2131297246;
    public static final int material_clock_period_pm_button = 2131297247;
    public static final int material_clock_period_toggle = 2131297248;
    public static final int material_hour_text_input = 2131297249;
    public static final int material_hour_tv = 2131297250;
    public static final int material_label = 2131297251;
    public static final int material_minute_text_input = 2131297252;
    public static final int material_minute_tv = 2131297253;
    public static final int material_textinput_timepicker = 2131297254;
    public static final int material_timepicker_cancel_button = 2131297255;
    public static final int material_timepicker_container = 2131297256;
    public static final int material_timepicker_edit_text = 2131297257;
    public static final int material_timepicker_mode_button = 2131297258;
    public static final int material_timepicker_ok_button = 2131297259;
    public static final int material_timepicker_view = 2131297260;
    public static final int material_value_index = 2131297261;
    public static final int media_abnormal_request = 2131297262;
    public static final int media_abnormal_request_layout = 2131297263;
    public static final int media_abnormal_request_text = 2131297264;
    public static final int media_actions = 2131297265;
    public static final int media_activity_bg = 2131297266;
    public static final int media_album = 2131297267;
    public static final int media_album_layout = 2131297269;
    public static final int media_app_icon = 2131297272;
    public static final int media_card_control_btn_layout = 2131297275;
    public static final int media_card_control_layout = 2131297276;
    public static final int media_card_loading = 2131297277;
    public static final int media_card_progress_bar = 2131297278;
    public static final int media_card_root_view = 2131297279;
    /**
     * media_controller_compat_view_tag follows the tag-key pattern. Any key use depends only on
     * its value being a resource ID and unique within this class.
     */
    public static final int media_controller_compat_view_tag = 2131297280;
    public static final int media_home_album_background = 2131297283;
    public static final int media_home_album_circle_item_mes_layout = 2131297284;
    public static final int media_home_album_item_type_icon = 2131297285;
    public static final int media_home_album_item_type_layout = 2131297286;
    public static final int media_home_album_mask = 2131297287;
    public static final int media_home_album_micro_animation = 2131297288;
    public static final int media_home_album_rec_bottom_item_layout = 2131297289;
    public static final int media_home_album_rec_item = 2131297290;
    public static final int media_home_album_rec_item_frame = 2131297291;
    public static final int media_home_album_rec_item_layout = 2131297292;
    public static final int media_home_album_rec_item_pic = 2131297293;
    public static final int media_home_album_rec_item_play_button = 2131297294;
    public static final int media_home_album_rec_item_play_button_bg = 2131297295;
    public static final int media_home_album_rec_item_play_button_layout = 2131297296;
    public static final int media_home_album_rec_item_play_like_num_text = 2131297297;
    public static final int media_home_album_rec_item_text = 2131297298;
    public static final int media_home_album_recycler_view_layout = 2131297299;
    public static final int media_home_content_container_layout = 2131297300;
    public static final int media_home_icon = 2131297301;
    public static final int media_home_icon_layout = 2131297302;
    public static final int media_home_loading = 2131297303;
    public static final int media_home_loading_layout = 2131297304;
    public static final int media_home_loading_text = 2131297305;
    public static final int media_home_recycler_view = 2131297306;
    public static final int media_home_root_view = 2131297307;
    public static final int media_home_scrollbar_view = 2131297308;
    public static final int media_home_tab = 2131297309;
    public static final int media_home_tab_layout = 2131297310;
    public static final int media_icon_layout_mask = 2131297312;
    public static final int media_info_layout = 2131297313;
    public static final int media_list_content_layout = 2131297314;
    public static final int media_list_first_icon = 2131297315;
    public static final int media_list_first_summary = 2131297316;
    public static final int media_list_first_text_layout = 2131297317;
    public static final int media_list_first_title = 2131297318;
    public static final int media_list_first_view_layout = 2131297319;
    public static final int media_list_icon = 2131297320;
    public static final int media_list_icon_layout = 2131297321;
    public static final int media_list_item_view_icon = 2131297322;
    public static final int media_list_item_view_micro_animation = 2131297323;
    public static final int media_list_item_view_number = 2131297324;
    public static final int media_list_item_view_number_layout = 2131297325;
    public static final int media_list_item_view_summary = 2131297326;
    public static final int media_list_item_view_summary_layout = 2131297327;
    public static final int media_list_item_view_title = 2131297328;
    public static final int media_list_recycler_view = 2131297329;
    public static final int media_list_recycler_view_item_view_layout = 2131297330;
    public static final int media_list_right_control_button = 2131297331;
    public static final int media_list_right_control_layout = 2131297332;
    public static final int media_list_right_control_layout_mask = 2131297333;
    public static final int media_list_right_control_text = 2131297334;
    public static final int media_list_root_view = 2131297335;
    public static final int media_list_scrollbar_view = 2131297336;
    public static final int media_list_tool_bar_layout = 2131297337;
    public static final int media_list_toolbar_button = 2131297338;
    public static final int media_list_toolbar_button_layout = 2131297339;
    public static final int media_list_toolbar_layout = 2131297340;
    public static final int media_list_toolbar_text = 2131297341;
    public static final int media_load_more = 2131297342;
    public static final int media_load_more_text = 2131297343;
    public static final int media_loading = 2131297344;
    public static final int media_loading_layout = 2131297345;
    public static final int media_loading_text = 2131297346;
    public static final int media_lyrics = 2131297347;
    public static final int media_lyrics_info_layout = 2131297348;
    public static final int media_next_button = 2131297349;
    public static final int media_no_content = 2131297350;
    public static final int media_no_content_layout = 2131297351;
    public static final int media_no_content_text = 2131297352;
    public static final int media_no_network = 2131297353;
    public static final int media_no_network_layout = 2131297354;
    public static final int media_no_network_text = 2131297355;
    public static final int media_play_content_layout = 2131297356;
    public static final int media_play_control_button_layout = 2131297357;
    public static final int media_play_control_layout = 2131297358;
    public static final int media_play_control_list_button_layout = 2131297359;
    public static final int media_play_control_next_button_layout = 2131297360;
    public static final int media_play_control_play_button_layout = 2131297361;
    public static final int media_play_control_play_mode_button_layout = 2131297362;
    public static final int media_play_control_pre_button_layout = 2131297363;
    public static final int media_play_current_time = 2131297364;
    public static final int media_play_favorite = 2131297365;
    public static final int media_play_favorite_button_bg = 2131297366;
    public static final int media_play_favorite_layout = 2131297367;
    public static final int media_play_info_layout = 2131297368;
    public static final int media_play_info_text_author = 2131297369;
    public static final int media_play_info_text_lyrics = 2131297370;
    public static final int media_play_info_text_title = 2131297371;
    public static final int media_play_info_title_layout = 2131297372;
    public static final int media_play_layout = 2131297373;
    public static final int media_play_media_info_layout = 2131297374;
    public static final int media_play_picture = 2131297375;
    public static final int media_play_picture_layout = 2131297376;
    public static final int media_play_progress_animation = 2131297377;
    public static final int media_play_root_view = 2131297378;
    public static final int media_play_seek_layout = 2131297379;
    public static final int media_play_seekbar = 2131297380;
    public static final int media_play_seekbar_layout = 2131297381;
    public static final int media_play_toolbar_button = 2131297382;
    public static final int media_play_toolbar_button_layout = 2131297383;
    public static final int media_play_toolbar_content_layout = 2131297384;
    public static final int media_play_toolbar_icon = 2131297385;
    public static final int media_play_toolbar_icon_layout = 2131297386;
    public static final int media_play_toolbar_icon_layout_mask = 2131297387;
    public static final int media_play_toolbar_layout = 2131297388;
    public static final int media_play_total_time = 2131297389;
    public static final int media_pre_button = 2131297390;
    public static final int media_recycler_footer_view = 2131297391;
    public static final int media_recycler_footer_view_content = 2131297392;
    public static final int media_recycler_list_loading = 2131297393;
    public static final int media_recycler_list_loading_layout = 2131297394;
    public static final int media_recycler_list_loading_text = 2131297395;
    public static final int media_reload = 2131297396;
    public static final int media_toolbar_icon_text = 2131297399;
    public static final int media_whole_lyrics_recycler_view = 2131297400;
    public static final int menu_delete = 2131297401;
    public static final int menu_delete_enabled = 2131297402;
    public static final int menu_deselected = 2131297403;
    public static final int menu_parent_layout = 2131297405;
    public static final int menu_select = 2131297406;
    public static final int message = 2131297407;
    public static final int message_2 = 2131297408;
    public static final int message_3 = 2131297409;
    public static final int message_detail_checkbox = 2131297410;
    public static final int message_first = 2131297411;
    public static final int message_note = 2131297412;
    public static final int message_second = 2131297413;
    public static final int middle = 2131297414;
    public static final int min_type = 2131297415;
    public static final int mini = 2131297416;
    public static final int minus_button = 2131297417;
    public static final int mobile_combo_card = 2131297418;
    public static final int mobile_signal = 2131297419;
    public static final int mobile_type = 2131297420;
    public static final int month_grid = 2131297421;
    public static final int month_navigation_bar = 2131297422;
    public static final int month_navigation_fragment_toggle = 2131297423;
    public static final int month_navigation_next = 2131297424;
    public static final int month_navigation_previous = 2131297425;
    public static final int month_title = 2131297426;
    public static final int more_apps_recycler_view = 2131297429;
    public static final int more_apps_scroll_view = 2131297430;
    public static final int more_apps_title_layout = 2131297431;
    public static final int motion_base = 2131297433;
    public static final int mtrl_anchor_parent = 2131297434;
    public static final int mtrl_calendar_day_selector_frame = 2131297435;
    public static final int mtrl_calendar_days_of_week = 2131297436;
    public static final int mtrl_calendar_frame = 2131297437;
    public static final int mtrl_calendar_main_pane = 2131297438;
    public static final int mtrl_calendar_months = 2131297439;
    public static final int mtrl_calendar_selection_frame = 2131297440;
    public static final int mtrl_calendar_text_input_frame = 2131297441;
    public static final int mtrl_calendar_year_selector_frame = 2131297442;
    public static final int mtrl_card_checked_layer_id = 2131297443;
    public static final int mtrl_child_content_container = 2131297444;
    public static final int mtrl_internal_children_alpha_tag = 2131297445;
    public static final int mtrl_motion_snapshot_view = 2131297446;
    public static final int mtrl_picker_fullscreen = 2131297447;
    public static final int mtrl_picker_header = 2131297448;
    public static final int mtrl_picker_header_selection_text = 2131297449;
    public static final int mtrl_picker_header_title_and_selection = 2131297450;
    public static final int mtrl_picker_header_toggle = 2131297451;
    public static final int mtrl_picker_text_input_date = 2131297452;
    public static final int mtrl_picker_text_input_range_end = 2131297453;
    public static final int mtrl_picker_text_input_range_start = 2131297454;
    public static final int mtrl_picker_title_text = 2131297455;
    public static final int mtrl_view_tag_bottom_padding = 2131297456;
    public static final int multiply = 2131297457;
    public static final int name = 2131297458;
    public static final int navi_img = 2131297459;
    public static final int navi_img_container = 2131297460;
    public static final int navigation_bar_item_active_indicator_view = 2131297461;
    public static final int navigation_bar_item_icon_container = 2131297462;
    public static final int navigation_bar_item_icon_view = 2131297463;
    public static final int navigation_bar_item_labels_group = 2131297464;
    public static final int navigation_bar_item_large_label_view = 2131297465;
    public static final int navigation_bar_item_small_label_view = 2131297466;
    public static final int navigation_btn = 2131297467;
    public static final int navigation_btn_layout = 2131297468;
    public static final int navigation_header_container = 2131297469;
    public static final int navigation_info_layout = 2131297470;
    public static final int never = 2131297471;
    public static final int neverCompleteToEnd = 2131297472;
    public static final int neverCompleteToStart = 2131297473;
    public static final int new_version_app_detail = 2131297474;
    public static final int new_version_app_ll = 2131297475;
    public static final int new_version_app_name = 2131297476;
    public static final int new_version_app_size = 2131297477;
    public static final int new_version_app_version = 2131297478;
    public static final int next_button = 2131297479;
    public static final int noLight = 2131297480;
    public static final int noRing = 2131297481;
    public static final int noState = 2131297483;
    public static final int no_apps_content_icon = 2131297484;
    public static final int no_apps_content_layout = 2131297485;
    public static final int no_apps_content_text = 2131297486;
    public static final int no_signal_mode = 2131297487;
    public static final int no_sim_card = 2131297488;
    public static final int no_wifi_conn = 2131297489;
    public static final int none = 2131297490;
    public static final int normal = 2131297491;
    public static final int north = 2131297492;
    public static final int notification_background = 2131297493;
    public static final int notification_main_column = 2131297494;
    public static final int notification_main_column_container = 2131297495;
    public static final int notification_root_content = 2131297496;
    public static final int number_info = 2131297497;
    public static final int off = 2131297498;
    public static final int on = 2131297499;
    public static final int onAttachStateChangeListener = 2131297500;
    public static final int onDateChanged = 2131297501;
    public static final int open_app_connect_checkbox = 2131297503;
    public static final int open_app_connect_container = 2131297504;
    public static final int open_app_connect_title = 2131297505;
    public static final int operate_btn = 2131297507;
    public static final int operation_image = 2131297509;
    public static final int other = 2131297510;
    public static final int outline = 2131297512;
    public static final int outward = 2131297513;
    public static final int overlay1 = 2131297514;
    public static final int overlay1_outer = 2131297515;
    public static final int overlay_phonebook_textview = 2131297516;
    public static final int overshoot = 2131297517;
    public static final int packed = 2131297518;
    public static final int parallax = 2131297519;
    public static final int parent = 2131297520;
    public static final int parentPanel = 2131297521;
    public static final int parentRelative = 2131297522;
    public static final int parent_matrix = 2131297523;
    public static final int password_toggle = 2131297524;
    public static final int path = 2131297525;
    public static final int pathRelative = 2131297526;
    public static final int pattern_root_view = 2131297527;
    public static final int percent = 2131297531;
    public static final int pin = 2131297532;
    public static final int play_and_pause_button = 2131297533;
    public static final int play_mode_button = 2131297536;
    public static final int play_pause_btn = 2131297537;
    public static final int play_pause_icon = 2131297538;
    public static final int position = 2131297541;
    public static final int postLayout = 2131297542;
    public static final int preferences_detail = 2131297543;
    public static final int preferences_header = 2131297544;
    public static final int preferences_sliding_pane_layout = 2131297545;
    public static final int privacy_change_content = 2131297547;
    public static final int privacy_details = 2131297548;
    public static final int progress_circular = 2131297549;
    public static final int progress_horizontal = 2131297550;
    public static final int progressbar_refreshing = 2131297551;
    public static final int radio = 2131297552;
    public static final int recommend_address_item_view = 2131297554;
    public static final int recommend_address_recycler_view = 2131297555;
    public static final int recommend_address_recycler_view_parent_layout = 2131297556;
    public static final int recommend_address_scrollbar_view = 2131297557;
    public static final int recommend_media_album_info = 2131297559;
    public static final int recommend_media_album_title = 2131297560;
    public static final int recommend_media_album_title_layout = 2131297561;
    public static final int recommend_media_app_icon = 2131297562;
    public static final int recommend_media_change_btn = 2131297563;
    public static final int recommend_media_content_card_layout = 2131297564;
    public static final int recommend_media_content_info_layout = 2131297565;
    public static final int recommend_media_control_btn = 2131297566;
    public static final int recommend_media_control_img = 2131297567;
    public static final int recommend_media_control_layout = 2131297568;
    public static final int recommend_media_cover = 2131297569;
    public static final int recommend_media_description = 2131297570;
    public static final int recommend_media_refresh_img = 2131297571;
    public static final int recommend_media_root_view = 2131297572;
    public static final int recommend_text = 2131297573;
    public static final int recommend_title = 2131297574;
    public static final int rectangles = 2131297575;
    public static final int recycler_search = 2131297576;
    public static final int recycler_view = 2131297577;
    public static final int refresh_point = 2131297578;
    public static final int regular = 2131297579;
    public static final int relation = 2131297580;
    public static final int relativelayout_connecting = 2131297581;
    public static final int relativelayout_title = 2131297582;
    public static final int remove_device = 2131297583;
    public static final int restart = 2131297584;
    public static final int reverse = 2131297585;
    public static final int reverseSawtooth = 2131297586;
    public static final int right = 2131297587;
    public static final int rightToLeft = 2131297588;
    public static final int right_btn = 2131297589;
    public static final int right_icon = 2131297590;
    public static final int right_icon_image = 2131297591;
    public static final int right_side = 2131297593;
    public static final int right_text_icon = 2131297594;
    public static final int rl_root = 2131297595;
    public static final int root_layout = 2131297596;
    public static final int root_safe_view = 2131297597;
    public static final int rounded = 2131297599;
    public static final int row_index_key = 2131297600;
    public static final int save_card_item_position = 2131297602;
    public static final int save_non_transition_alpha = 2131297603;
    public static final int save_overlay_view = 2131297604;
    public static final int sawtooth = 2131297606;
    public static final int scale = 2131297607;
    public static final int screen = 2131297608;
    public static final int scrollIndicatorDown = 2131297610;
    public static final int scrollIndicatorUp = 2131297611;
    /**
     * scrollView (2131297612), scroll_view (2131297613) and scrollview (2131297615) are three
     * distinct IDs, as is statement_scrollView. Each one matches only the view declared with that
     * exact name.
     */
    public static final int scrollView = 2131297612;
    public static final int scroll_view = 2131297613;
    public static final int scrollable = 2131297614;
    public static final int scrollview = 2131297615;
    public static final int search_badge = 2131297616;
    public static final int search_bar = 2131297617;
    public static final int search_button = 2131297618;
    public static final int search_close_btn = 2131297619;
    public static final int search_edit_frame = 2131297620;
    public static final int search_empty = 2131297621;
    public static final int search_empty_container = 2131297622;
    public static final int search_go_btn = 2131297623;
    public static final int search_mag_icon = 2131297624;
    public static final int search_only = 2131297625;
    public static final int search_plate = 2131297626;
    public static final int search_src_text = 2131297627;
    public static final int search_subtab = 2131297628;
    public static final int search_view = 2131297629;
    public static final int search_voice_btn = 2131297630;
    public static final int second_overlay_icon = 2131297631;
    public static final int second_signal_battery_layout = 2131297632;
    public static final int second_sim_signal_layout = 2131297633;
    public static final int secondary_container = 2131297634;
    public static final int section_text = 2131297635;
    public static final int seekbar = 2131297636;
    public static final int seekbar_value = 2131297637;
    public static final int select_dialog_listview = 2131297638;
    public static final int selected = 2131297639;
    public static final int selection_type = 2131297641;
    public static final int service_desc = 2131297642;
    public static final int service_intro_animation = 2131297643;
    public static final int service_manager = 2131297644;
    public static final int service_show_content = 2131297645;
    public static final int service_title = 2131297646;
    public static final int sharedValueSet = 2131297649;
    public static final int sharedValueUnset = 2131297650;
    public static final int shift = 2131297652;
    public static final int shift_blue = 2131297653;
    public static final int shortcut = 2131297654;
    public static final int show_empty_view = 2131297658;
    public static final int show_recommend_address_btn = 2131297659;
    public static final int show_recommend_address_icon = 2131297660;
    public static final int sin = 2131297661;
    public static final int single = 2131297662;
    public static final int singleType = 2131297663;
    public static final int single_icon = 2131297664;
    public static final int skip_next_btn = 2131297670;
    public static final int skip_next_icon = 2131297671;
    public static final int skip_pre_btn = 2131297672;
    public static final int skip_pre_icon = 2131297673;
    public static final int skipped = 2131297675;
    public static final int slide = 2131297676;
    public static final int slow = 2131297677;
    public static final int small = 2131297678;
    public static final int small_card_indicator = 2131297679;
    public static final int small_card_linear = 2131297680;
    public static final int small_card_view = 2131297681;
    public static final int smartcabin_fragment_content = 2131297687;
    public static final int snackbar_action = 2131297689;
    public static final int snackbar_text = 2131297690;
    public static final int software = 2131297693;
    public static final int solid = 2131297694;
    public static final int south = 2131297695;
    public static final int spacer = 2131297696;
    public static final int special_effects_controller_view_tag = 2131297697;
    public static final int spinner = 2131297698;
    public static final int splash_card_view = 2131297699;
    public static final int splash_icon = 2131297700;
    public static final int spline = 2131297701;
    public static final int split_action_bar = 2131297702;
    public static final int spread = 2131297703;
    public static final int spread_inside = 2131297704;
    public static final int spring = 2131297705;
    public static final int square = 2131297706;
    public static final int src_atop = 2131297707;
    public static final int src_in = 2131297708;
    public static final int src_over = 2131297709;
    public static final int stackViewItem = 2131297710;
    public static final int standard = 2131297711;
    public static final int start = 2131297712;
    public static final int startHorizontal = 2131297713;
    public static final int startToEnd = 2131297714;
    public static final int startVertical = 2131297715;
    public static final int start_icon = 2131297716;
    public static final int start_map_splash_view = 2131297717;
    public static final int start_splash_icon = 2131297719;
    public static final int statement_scrollView = 2131297720;
    public static final int staticLayout = 2131297721;
    public static final int staticPostLayout = 2131297722;
    public static final int status_bar_latest_event_content = 2131297723;
    /**
     * step1 through step5 are consecutive, from 2131297724 to 2131297728. step_first, step_second
     * and step_third come later with gaps between them, so they cannot be reached from step1 by
     * adding an offset.
     */
    public static final int step1 = 2131297724;
    public static final int step2 = 2131297725;
    public static final int step3 = 2131297726;
    public static final int step4 = 2131297727;
    public static final int step5 = 2131297728;
    public static final int step_button = 2131297729;
    public static final int step_first = 2131297730;
    public static final int step_first_message_container = 2131297731;
    public static final int step_second = 2131297732;
    public static final int step_second_message_container = 2131297733;
    public static final int step_third = 2131297734;
    public static final int stop = 2131297735;
    public static final int stretch = 2131297737;
    public static final int sub_title = 2131297739;
    public static final int submenuarrow = 2131297740;
    public static final int submit_area = 2131297741;
    public static final int subtab_only = 2131297742;
    public static final int subtab_search = 2131297743;
    public static final int subtab_search_subtab = 2131297744;
    public static final int summary_tag = 2131297746;
    public static final int summary_tag1 = 2131297747;
    public static final int summary_tag2 = 2131297748;
    public static final int support_car_list = 2131297750;
    public static final int support_car_list_recyclerView = 2131297751;
    public static final int supported_service_layout = 2131297753;
    public static final int switchWidget = 2131297754;
    public static final int switch_checked = 2131297755;
    public static final int switch_checked_dark = 2131297756;
    public static final int switch_checked_translucent = 2131297757;
    public static final int switch_list_item_icon = 2131297758;
    public static final int switch_list_item_icon_layout = 2131297759;
    public static final int switch_list_item_right_layout = 2131297760;
    public static final int switch_list_item_right_text = 2131297761;
    public static final int switch_list_item_summary = 2131297762;
    public static final int switch_list_item_title = 2131297763;
    public static final int switch_unchecked = 2131297764;
    public static final int switch_unchecked_dark = 2131297765;
    public static final int switch_unchecked_translucent = 2131297766;
    public static final int tabMode = 2131297767;
    /**
     * The tag_ entries up to tag_window_insets_animation_callback are suited to per-view tag
     * storage. They need to stay unique so that stored objects do not overwrite each other.
     */
    public static final int tag_accessibility_actions = 2131297768;
    public static final int tag_accessibility_clickable_spans = 2131297769;
    public static final int tag_accessibility_heading = 2131297770;
    public static final int tag_accessibility_pane_title = 2131297771;
    public static final int tag_on_apply_window_listener = 2131297772;
    public static final int tag_on_receive_content_listener = 2131297773;
    public static final int tag_on_receive_content_mime_types = 2131297774;
    public static final int tag_screen_reader_focusable = 2131297775;
    public static final int tag_state_description = 2131297776;
    public static final int tag_transition_group = 2131297777;
    public static final int tag_unhandled_key_event_manager = 2131297778;
    public static final int tag_unhandled_key_listeners = 2131297779;
    public static final int tag_window_insets_animation_callback = 2131297780;
    public static final int test_checkbox_android_button_tint = 2131297781;
    public static final int test_checkbox_app_button_tint = 2131297782;
    public static final int test_radiobutton_android_button_tint = 2131297783;
    public static final int test_radiobutton_app_button_tint = 2131297784;
    public static final int text = 2131297785;
    public static final int text2 = 2131297786;
    /**
     * textSpacerNoButtons and hwdialogpattern_textspacernobuttons differ in prefix and case and
     * have different values. Likewise, textSpacerNoTitle differs from
     * hwdialogpattern_textspacernotitle.
     */
    public static final int textSpacerNoButtons = 2131297788;
    public static final int textSpacerNoTitle = 2131297789;
    public static final int textView = 2131297792;
    public static final int textWatcher = 2131297793;
    public static final int text_input_end_icon = 2131297796;
    public static final int text_input_error_icon = 2131297797;
    public static final int text_input_start_icon = 2131297798;
    public static final int textinput_counter = 2131297799;
    public static final int textinput_error = 2131297800;
    public static final int textinput_helper_text = 2131297801;
    public static final int textinput_placeholder = 2131297802;
    public static final int textinput_prefix_text = 2131297803;
    public static final int textinput_suffix_text = 2131297804;
    public static final int textview_device_list = 2131297805;
    public static final int textview_device_name = 2131297807;
    public static final int textview_title = 2131297808;
    public static final int thick = 2131297809;
    public static final int thin = 2131297810;
    public static final int third_overlay_icon = 2131297811;
    public static final int tickRing = 2131297812;
    public static final int tick_inner = 2131297813;
    public static final int time = 2131297814;
    public static final int tip_title = 2131297815;
    public static final int tips = 2131297816;
    public static final int title = 2131297819;
    public static final int title1 = 2131297820;
    public static final int title2 = 2131297821;
    public static final int titleDividerNoCustom = 2131297822;
    public static final int titleLayout = 2131297823;
    public static final int title_only = 2131297826;
    public static final int title_search = 2131297827;
    public static final int title_search_subtab = 2131297828;
    public static final int title_subtab = 2131297829;
    public static final int title_subtab_search = 2131297830;
    public static final int title_template = 2131297831;
    public static final int title_view = 2131297832;
    public static final int toolbar_container_layout = 2131297834;
    public static final int toolbar_root = 2131297835;
    public static final int top = 2131297836;
    public static final int topPanel = 2131297837;
    public static final int top_icon = 2131297838;
    public static final int top_logo_iv = 2131297839;
    public static final int touch_outside = 2131297841;
    /**
     * The transition_ entries are plain int constants like the rest. Their values rise from
     * 2131297844 to 2131297848 in name order.
     */
    public static final int transition_current_scene = 2131297844;
    public static final int transition_layout_save = 2131297845;
    public static final int transition_position = 2131297846;
    public static final int transition_scene_layoutid_cache = 2131297847;
    public static final int transition_transform = 2131297848;
    public static final int translucent = 2131297849;
    public static final int transparent = 2131297850;
    public static final int triangle = 2131297851;
    public static final int tv_dpi_text = 2131297853;
    public static final int tv_wakeup_name = 2131297854;
    public static final int tv_wakeup_title = 2131297855;
    public static final int ui_mode_base_layout = 2131297856;
    public static final int ultra_thick = 2131297857;
    public static final int uncheck_ring = 2131297858;
    public static final int unchecked = 2131297859;
    public static final int uniform = 2131297860;
    public static final int unit = 2131297861;
    public static final int unlabeled = 2131297862;
    public static final int up = 2131297864;
    public static final int update_description = 2131297865;
    public static final int update_item_card_type = 2131297866;
    public static final int update_user_agreement_notice_sub_title = 2131297867;
    public static final int update_user_agreement_notice_tips = 2131297868;
    public static final int usb_debug_tips = 2131297869;
    public static final int usb_description = 2131297870;
    public static final int usb_guide_content = 2131297871;
    public static final int usb_guide_right_content = 2131297872;
    public static final int usb_image = 2131297873;
    public static final int usb_image_content = 2131297874;
    public static final int usb_message = 2131297875;
    public static final int user_agreement_update_follow = 2131297878;
    public static final int version = 2131297879;
    public static final int version_code = 2131297880;
    public static final int version_title = 2131297881;
    public static final int version_update_dialog_btn = 2131297882;
    public static final int version_update_dialog_root_layout = 2131297883;
    public static final int version_update_title_info = 2131297884;
    public static final int vertical = 2131297885;
    public static final int verticalOffset = 2131297886;
    public static final int vertical_only = 2131297887;
    public static final int view3 = 2131297888;
    public static final int view_offset_helper = 2131297890;
    public static final int view_origin_paddingbottom = 2131297891;
    public static final int view_origin_paddingleft = 2131297892;
    public static final int view_origin_paddingright = 2131297893;
    public static final int view_origin_paddingtop = 2131297894;
    public static final int view_transition = 2131297895;
    /**
     * The view_tree_ entries are consecutive, from 2131297896 to 2131297899. Each is a separate
     * constant, and one cannot be swapped for another.
     */
    public static final int view_tree_lifecycle_owner = 2131297896;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131297897;
    public static final int view_tree_saved_state_registry_owner = 2131297898;
    public static final int view_tree_view_model_store_owner = 2131297899;
    public static final int viewpager_service_show = 2131297900;
    public static final int visible = 2131297901;
    public static final int visible_removing_fragment_view_tag = 2131297902;
    public static final int voice_ball_content = 2131297903;
    public static final int voice_incall_background = 2131297904;
    public static final int voice_incall_capsule = 2131297905;
    public static final int voice_incall_image = 2131297906;
    public static final int voice_incall_layout = 2131297907;
    public static final int voice_incall_text = 2131297908;
    public static final int voice_incall_view = 2131297909;
    public static final int voice_view = 2131297910;
    public static final int voice_width_divider_view = 2131297911;
    public static final int voiceball_anim = 2131297912;
    public static final int wakeup_bottom_with_agree = 2131297913;
    public static final int wakeup_top = 2131297914;
    public static final int wallpaper = 2131297915;
    public static final int wallpaper_cancel_btn_container = 2131297916;
    public static final int wallpaper_confirm_btn_container = 2131297917;
    public static final int wallpaper_container = 2131297918;
    public static final int wallpaper_focus_container = 2131297919;
    public static final int wallpaper_layout = 2131297920;
    public static final int wallpaper_mask = 2131297921;
    public static final int wallpaper_pressed_mask = 2131297922;
    public static final int wallpaper_select = 2131297923;
    public static final int wallpaper_stroke = 2131297924;
    public static final int web_view = 2131297925;
    public static final int west = 2131297926;
    public static final int whole_capsule = 2131297927;
    public static final int width_divider_view = 2131297928;
    public static final int width_edit = 2131297929;
    public static final int width_error_text = 2131297930;
    public static final int withinBounds = 2131297932;
    public static final int wrap = 2131297933;
    public static final int wrapFirst = 2131297934;
    public static final int wrap_content = 2131297935;
    public static final int wrap_content_constrained = 2131297936;
    public static final int x_left = 2131297937;
    public static final int x_right = 2131297938;
    public static final int yoyo_assistant_layout = 2131297939;
    /**
     * zero_corner_chip is the largest value, 2131297940. Every value in the class lies between
     * 2131296257 and this one, so all of them are positive. None can equal View.NO_ID (-1) or 0,
     * and a check for either value can tell "no ID" apart from any of these.
     */
    public static final int zero_corner_chip = 2131297940;

    /**
     * A private constructor on a final class means no instance and no subclass can exist. The
     * class serves only as a holder for its static constants.
     */
    private id() {
    }
    }

/**
 * Holds one int per string resource name. All members are static; the class is final and its
 * constructor is private, so it is never instantiated or subclassed. Fields come in two kinds.
 * Those given a value on their declaration line are compile-time constants. Those declared without
 * one are blank finals, set in the static block at the end. The difference decides how callers see
 * the value; see the notes on the first field of each kind and on the static block.
 */
    public static final class string extends rbase.R.string {
    /**
     * Every value in this class rises with its field name in character-code order, and uppercase
     * letters sort before lowercase ones. That is why this first name holds the lowest value,
     * 2131820544, ahead of every lowercase name that follows. It is a constant variable, so javac
     * copies the number itself into each class that reads it. Changing it here leaves callers
     * compiled earlier still holding the old number until they are rebuilt. Because it is a
     * constant, it can appear in a switch case label or an annotation element. Reading it from
     * another class does not start initialization of this class.
     */
    public static final int BYD = 2131820544;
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
    public static final int abc_shareactionprovider_share_with = 2131820569;
    public static final int abc_shareactionprovider_share_with_application = 2131820570;
    public static final int abc_toolbar_collapse_description = 2131820571;
    /**
     * This value, 2131820572, is followed directly by add_application_tip at 2131820573, which is
     * set in the static block. The two kinds of field share one numbering, interleaved by name.
     */
    public static final int accessibility_description = 2131820572;
    /**
     * This is a blank final, so it is not a constant expression. Callers read the field at run
     * time instead of keeping a copied number, and it cannot serve as a switch case label or an
     * annotation value. Its value, 2131820573, is assigned in the static block. The first read
     * from another class triggers that block.
     */
    public static final int add_application_tip;
    /**
     * Worked gap: add_application_tip holds 2131820573 and this field holds 2131820576. No field
     * in this class holds 2131820574 or 2131820575. Values are therefore not dense, and one ID
     * cannot be found by adding an offset to a neighbour's value.
     */
    public static final int add_more_apps = 2131820576;
    public static final int added_app_support_text;
    public static final int addr_connect_toast = 2131820578;
    public static final int addr_delete = 2131820579;
    public static final int addr_disconnect_toast = 2131820580;
    public static final int addr_history_list = 2131820581;
    public static final int addr_history_list_sub_description = 2131820582;
    public static final int address_transfer_support = 2131820584;
    public static final int agreement_change_content = 2131820585;
    public static final int agreement_change_content_10_1 = 2131820586;
    public static final int agreement_change_content_8_1 = 2131820587;
    public static final int agreement_change_content_9 = 2131820588;
    public static final int agreement_change_content_9_1 = 2131820589;
    public static final int agreement_change_content_add_icce = 2131820590;
    public static final int agreement_change_content_add_icce_smartcabin = 2131820591;
    public static final int agreement_change_content_add_smartcabin = 2131820592;
    public static final int agreement_config_url = 2131820593;
    public static final int agreement_privacy_statement_update_title = 2131820594;
    public static final int agreement_statement_update_content_title = 2131820595;
    public static final int alarm_clock = 2131820596;
    public static final int alarm_timer = 2131820597;
    /**
     * The next two names are set in the static block to 2131820599 and 2131820600. No field here
     * holds 2131820598, the value just after alarm_timer at 2131820597.
     */
    public static final int always_dark_ui_mode;
    public static final int always_light_ui_mode;
    public static final int amap_navi_voice_goto_settings;
    public static final int amap_navi_voice_notice;
    public static final int amap_navi_voice_settings;
    public static final int amap_navi_voice_settings_description;
    public static final int amap_navi_voice_settings_notice = 2131820605;
    public static final int androidx_startup = 2131820607;
    public static final int app_already_added;
    public static final int app_extender;
    public static final int app_info_detail = 2131820610;
    public static final int app_info_name = 2131820611;
    public static final int app_info_size = 2131820612;
    public static final int app_info_ver = 2131820613;
    public static final int app_is_latest;
    public static final int app_manager_add;
    public static final int app_market = 2131820616;
    public static final int app_name = 2131820617;
    public static final int app_name_galdera;
    public static final int app_name_galdera_plus;
    public static final int app_name_hicar = 2131820620;
    public static final int app_split_screen = 2131820621;
    public static final int app_transfer_describe = 2131820623;
    public static final int app_transfer_icce_describe = 2131820626;
    public static final int app_transfer_icon_text = 2131820627;
    public static final int app_update = 2131820631;
    public static final int app_update_with_count;
    public static final int app_upgrade_tips = 2131820633;
    public static final int appbar_scrolling_view_behavior = 2131820634;
    public static final int asr_i_am_listening = 2131820635;
    public static final int asr_system_hot_word = 2131820636;
    public static final int audio_controls;
    public static final int audio_controls_changed_toast;
    public static final int audio_controls_explanation = 2131820639;
    public static final int audio_controls_not_support_toast;
    public static final int audio_device_bluetooth;
    public static final int audio_device_bluetooth_description;
    public static final int audio_device_galdera;
    public static final int audio_device_galdera_description;
    public static final int audio_device_controls;
    public static final int audio_device_notice_connection;
    public static final int audio_device_notice_no_reminder = 2131820647;
    public static final int audio_device_notice_switch;
    public static final int audio_device_tips;
    public static final int audio_individual_adjustment;
    public static final int audio_individual_adjustment_description;
    public static final int audio_together_adjustment;
    public static final int audio_together_adjustment_description;
    public static final int auth_fail_msg = 2131820654;
    public static final int auto_connect_car = 2131820655;
    public static final int auto_connect_car_content = 2131820656;
    public static final int auto_connect_car_empty_tips = 2131820657;
    public static final int auto_connect_description = 2131820658;
    public static final int auto_cruise;
    public static final int auto_cruise_sub = 2131820660;
    public static final int auto_switch;
    public static final int base_url = 2131820663;
    public static final int bind_device_fail_toast = 2131820664;
    public static final int bind_device_success_toast = 2131820665;
    public static final int bind_help_title = 2131820666;
    public static final int bind_help_title_step1 = 2131820667;
    public static final int bind_help_title_step2 = 2131820668;
    public static final int bind_help_title_step3 = 2131820669;
    public static final int binding_device = 2131820670;
    public static final int binding_try_again_later = 2131820671;
    public static final int bluetooth_opend = 2131820672;
    public static final int bluetooth_type;
    public static final int bottom_sheet_behavior = 2131820674;
    public static final int bottomsheet_action_expand_halfway = 2131820675;
    public static final int brieftts_syscommon_network_interrupt = 2131820677;
    public static final int brieftts_syscommon_network_overtime = 2131820678;
    public static final int brieftts_syscommon_network_waiting = 2131820679;
    public static final int business_copywriting_cloud_music;
    public static final int business_copywriting_cruise;
    public static final int business_copywriting_land_level_navi;
    public static final int button_close = 2131820683;
    public static final int button_disconnect;
    public static final int button_next_step;
    public static final int button_start_connect_step;
    public static final int button_start_connecting;
    public static final int camera = 2131820688;
    public static final int camera_help = 2131820689;
    public static final int can_not_execute_text = 2131820690;
    public static final int car_call_hint;
    public static final int car_galdera_assistant;
    public static final int car_galdera_assistant_adjustment_description;
    public static final int car_desk_screen;
    public static final int car_driving = 2131820695;
    public static final int car_hotspot_connect;
    public static final int car_hotspots;
    public static final int car_incoming_call;
    public static final int car_manager = 2131820711;
    public static final int car_model_group_title_format = 2131820712;
    public static final int car_model_no_search_result = 2131820713;
    public static final int car_model_search_hint = 2131820714;
    public static final int car_reconnect_tips = 2131820715;
    public static final int car_reconnect_toast = 2131820716;
    public static final int car_resolution_reset_tips_dialog_btn_pos;
    public static final int car_resolution_reset_tips_dialog_content;
    public static final int car_resolution_reset_tips_dialog_title;
    public static final int car_resolution_set_notification_content;
    public static final int car_resolution_set_notification_title;
    public static final int car_setting_balanced_mode;
    public static final int car_setting_balanced_mode_dialog_content;
    public static final int car_setting_bit_rate;
    public static final int car_setting_bit_rate_level_higher = 2131820725;
    public static final int car_setting_bit_rate_tips = 2131820726;
    public static final int car_setting_custom_resolution_current_data;
    public static final int car_setting_custom_resolution_enter_height = 2131820728;
    public static final int car_setting_custom_resolution_enter_width = 2131820729;
    public static final int car_setting_custom_resolution_rule;
    public static final int car_setting_custom_resolution_set = 2131820731;
    public static final int car_setting_custom_resolution_set_error = 2131820732;
    public static final int car_setting_custom_resolution_tips;
    public static final int car_setting_custom_resolution_title;
    public static final int car_setting_frame_rate;
    public static final int car_setting_frame_rate_dialog_content;
    public static final int car_setting_frame_rate_tips;
    public static final int car_setting_frame_rate_value;
    public static final int car_setting_low_power_mode;
    public static final int car_setting_low_power_mode_dialog_content;
    public static final int car_setting_performance_mode = 2131820741;
    public static final int car_setting_performance_mode_dialog_content = 2131820742;
    public static final int car_setting_resolution;
    public static final int car_setting_resolution_dialog_btn_neg;
    public static final int car_setting_resolution_dialog_btn_pos;
    public static final int car_setting_resolution_dialog_content;
    public static final int car_setting_resolution_dialog_title;
    public static final int car_setting_resolution_label;
    public static final int car_setting_resolution_other;
    public static final int car_setting_resolution_other_summery;
    public static final int car_setting_resolution_portrait;
    public static final int car_setting_resolution_recommend_tips;
    public static final int car_setting_resolution_summery;
    public static final int car_setting_resolution_tips_best;
    public static final int car_setting_resolution_tips_problem;
    public static final int car_setting_resolution_tips_solution;
    public static final int car_setting_resolution_tips_subject;
    public static final int car_setting_standby_mode;
    public static final int car_setting_standby_mode_dialog_pos_btn;
    public static final int car_setting_standby_mode_dialog_title;
    public static final int car_setting_standby_tips = 2131820761;
    public static final int car_settings_app_extender_title;
    public static final int car_support_connect_type = 2131820763;
    public static final int car_support_services_title_format = 2131820764;
    public static final int car_ui_mode;
    public static final int car_voice_assistant;
    public static final int car_yoyo_assistant;
    public static final int car_yoyo_assistant_adjustment_description;
    public static final int card_button_go_company = 2131820769;
    public static final int card_button_go_cruise = 2131820770;
    public static final int card_button_go_home = 2131820771;
    public static final int galdera_components_setting = 2131820772;
    public static final int galdera_connected = 2131820773;
    public static final int galdera_connected_default_car_name;
    public static final int galdera_find_new_version;
    public static final int galdera_find_new_version_notification_content;
    public static final int galdera_plus_app_introduce = 2131820777;
    public static final int galdera_plus_app_version;
    public static final int galdera_plus_privacy_agreement_file;
    public static final int galdera_plus_privacy_notice;
    public static final int galdera_recommend_msg;
    public static final int carlifeplus_setting;
    public static final int changan = 2131820784;
    public static final int change_playList;
    public static final int character_counter_content_description = 2131820786;
    public static final int character_counter_overflowed_content_description = 2131820787;
    public static final int character_counter_pattern = 2131820788;
    public static final int check_update = 2131820789;
    public static final int checkbox_message_detail;
    public static final int chip_text = 2131820791;
    public static final int choice_other_connect = 2131820792;
    public static final int choice_other_connect_method;
    public static final int choose_connect_device = 2131820794;
    public static final int choose_connect_type = 2131820795;
    public static final int clear_text_end_icon_content_description = 2131820796;
    public static final int close;
    public static final int close_hotspot = 2131820798;
    public static final int collect_url = 2131820799;
    public static final int collection_config_url = 2131820800;
    public static final int com_hihonor_maplib = 2131820801;
    public static final int common_connect_label = 2131820802;
    public static final int common_connect_summary = 2131820803;
    public static final int common_connect_tip = 2131820804;
    public static final int commuting_information = 2131820805;
    public static final int company;
    public static final int confirm_agree = 2131820808;
    public static final int confirm_label;
    public static final int conn_guide_html_bmw_click_galdera = 2131820810;
    public static final int conn_guide_html_choice_usb_port = 2131820811;
    public static final int conn_guide_html_click_app_button = 2131820812;
    public static final int conn_guide_html_click_app_button_on_car = 2131820813;
    public static final int conn_guide_html_select_charge_tran = 2131820814;
    public static final int conn_guide_html_select_photo_tran = 2131820815;
    public static final int conn_guide_html_select_usb_port = 2131820816;
    public static final int conn_guide_html_step1 = 2131820817;
    public static final int conn_guide_html_step2 = 2131820818;
    public static final int conn_guide_html_step3 = 2131820819;
    public static final int conn_guide_html_step4 = 2131820820;
    public static final int conn_guide_html_usb_conn_phone = 2131820821;
    public static final int conn_guide_html_use_usb = 2131820822;
    public static final int conn_guide_tips_title = 2131820823;
    public static final int conn_guide_tips_try_to_use;
    public static final int conn_guide_tips_use_usb = 2131820825;
    public static final int connect_abnormal;
    public static final int connect_by_galdera;
    public static final int connect_car = 2131820829;
    public static final int connect_car_fail_tips;
    public static final int connect_car_service = 2131820831;
    public static final int connect_car_success_tips;
    public static final int connect_dialog_message_bind_failed = 2131820833;
    public static final int connect_dialog_message_bind_failed_retry_tip = 2131820834;
    public static final int connect_dialog_title_bind_failed = 2131820835;
    public static final int connect_dialog_title_bind_timeout = 2131820836;
    public static final int connect_disclaimer_tip = 2131820837;
    public static final int connect_disclaimer_tip_space = 2131820838;
    public static final int connect_fail_ap_msg = 2131820839;
    public static final int connect_fail_bt_msg = 2131820840;
    public static final int connect_fail_close_ap = 2131820841;
    public static final int connect_fail_modify_ap_name = 2131820842;
    public static final int connect_fail_qr_msg = 2131820843;
    public static final int connect_fail_restart_car_ap = 2131820844;
    public static final int connect_fail_restart_wlan = 2131820845;
    public static final int connect_fail_retry_pin_over_three = 2131820846;
    public static final int connect_fail_wrong_auth_code = 2131820847;
    public static final int connect_failed_retry = 2131820848;
    public static final int connect_guide_end_title;
    public static final int connect_guide_first_step_title;
    public static final int connect_guide_second_step_title;
    public static final int connect_guide_start_message;
    public static final int connect_guide_start_title;
    public static final int connect_guide_third_step_title;
    public static final int connect_instructions = 2131820855;
    public static final int connect_method;
    public static final int connect_msg = 2131820857;
    public static final int connect_other_car = 2131820858;
    public static final int connect_please_try_agin_later = 2131820859;
    public static final int connect_service_smartcabin = 2131820860;
    public static final int connect_service_smartcabin_byd = 2131820861;
    public static final int connect_service_smartcabin_ca = 2131820862;
    public static final int connect_support_car_device;
    public static final int connect_tip = 2131820864;
    public static final int connect_tip_galdera = 2131820865;
    public static final int connect_tips_goto_wlan = 2131820866;
    public static final int connecting_msg = 2131820867;
    public static final int contact = 2131820868;
    public static final int continue_to_use_hicar;
    public static final int copy = 2131820870;
    public static final int cus_aquir_main_title;
    public static final int cus_aquir_sub_title;
    public static final int dark = 2131820874;
    public static final int default_artist_name;
    public static final int default_media_state;
    public static final int default_string;
    public static final int delete = 2131820878;
    public static final int deselect_all = 2131820881;
    public static final int desktop_type = 2131820882;
    public static final int desktop_type_chang_dialog_content = 2131820883;
    public static final int desktop_type_tips1 = 2131820884;
    public static final int desktop_type_tips2 = 2131820885;
    public static final int detail = 2131820886;
    public static final int device_is_connecting_toast;
    public static final int device_service = 2131820888;
    public static final int device_state = 2131820889;
    public static final int device_state_summary_magic = 2131820890;
    public static final int dial = 2131820891;
    public static final int dial_contact1 = 2131820892;
    public static final int dial_contact2 = 2131820893;
    public static final int dial_contact3 = 2131820894;
    public static final int dial_contact4 = 2131820895;
    public static final int dial_panel = 2131820896;
    public static final int dialog_button_close = 2131820897;
    public static final int dialog_button_delete_label;
    public static final int dialog_button_go_help = 2131820899;
    public static final int dialog_button_goto = 2131820900;
    public static final int dialog_button_goto_download;
    public static final int dialog_button_goto_open;
    public static final int dialog_button_start_connect;
    public static final int dialog_button_stop_services;
    public static final int dialog_button_understood;
    public static final int dialog_button_updata_app_label;
    public static final int dialog_content_ap_enable_tips = 2131820907;
    public static final int dialog_content_delete_car = 2131820908;
    public static final int dialog_content_open_one_services = 2131820909;
    public static final int dialog_content_open_two_services = 2131820910;
    public static final int dialog_delete_multi_car_bluetooth = 2131820911;
    public static final int dialog_delete_single_car_bluetooth = 2131820912;
    public static final int dialog_install_now;
    public static final int dialog_message_aoa_connect_fail;
    public static final int dialog_message_app_install;
    public static final int dialog_message_box_connect;
    public static final int dialog_message_box_connect_positive;
    public static final int dialog_message_box_connect_wlan;
    public static final int dialog_message_close_auto = 2131820919;
    public static final int dialog_message_connect_fail;
    public static final int dialog_message_connect_mode_title = 2131820921;
    public static final int dialog_message_connecting = 2131820922;
    public static final int dialog_message_delete_app;
    public static final int dialog_message_find_car_device = 2131820924;
    public static final int dialog_message_open_location;
    public static final int dialog_message_open_wifi;
    public static final int dialog_message_recommend_to_add;
    public static final int dialog_message_stop_services;
    public static final int dialog_message_update_app;
    public static final int dialog_msg_connect_abnormal;
    public static final int dialog_tips_connect_fail = 2131820931;
    public static final int dialog_tips_connect_fail_no_internet = 2131820932;
    public static final int dialog_title_app_install;
    public static final int dialog_title_confirm_company_address = 2131820934;
    public static final int dialog_title_confirm_home_address = 2131820935;
    public static final int dialog_title_connect_fail;
    public static final int dialog_title_find_car_device = 2131820937;
    public static final int dialog_title_need_open_one_services = 2131820938;
    public static final int dialog_title_open_one_services = 2131820939;
    public static final int dialog_title_open_two_services = 2131820940;
    public static final int dialog_title_open_wifi;
    public static final int disconect_phone_wlan_try_again = 2131820942;
    public static final int disconect_wlan = 2131820943;
    public static final int disconnected_tips;
    public static final int discovery_apps;
    public static final int discovery_apps_support_text;
    public static final int distance = 2131820947;
    public static final int dm_meta_data = 2131820948;
    public static final int download_app_dialog_text;
    public static final int download_application_tip;
    public static final int download_baidu = 2131820951;
    public static final int download_gaode = 2131820952;
    public static final int downloading_app;
    public static final int drive_mode_create_short_cut = 2131820956;
    public static final int drive_mode_enter = 2131820957;
    public static final int drive_mode_music_support_toast = 2131820958;
    public static final int drive_not_support = 2131820959;
    public static final int drvie_mode_guide_start_message = 2131820960;
    public static final int edit = 2131820961;
    public static final int edit_bluetooth_devices = 2131820962;
    public static final int enhance_connect_mode;
    public static final int enter_label;
    public static final int error_icon_content_description = 2131820969;
    public static final int expand_button_title = 2131820970;
    public static final int exposed_dropdown_menu_content_description = 2131820973;
    public static final int fab_transformation_scrim_behavior = 2131820974;
    public static final int fab_transformation_sheet_behavior = 2131820975;
    public static final int fast_commute_instructions = 2131820976;
    public static final int find_car_bluetooth_devices;
    public static final int find_device_dialog_message = 2131820979;
    public static final int find_device_neerby = 2131820980;
    public static final int find_new_version = 2131820981;
    public static final int finish = 2131820982;
    public static final int first_abnormal_play_tips;
    public static final int first_match_car_msg = 2131820984;
    public static final int first_match_car_title = 2131820985;
    public static final int flashlight = 2131820986;
    public static final int frequent_places = 2131820988;
    public static final int from_sunset_to_sunrise;
    public static final int from_yoyo;
    public static final int full_scene_busy = 2131820991;
    public static final int game_center = 2131820992;
    public static final int go_baidu = 2131820993;
    public static final int go_gaode = 2131820994;
    public static final int go_privacy_statement_update_content = 2131820995;
    public static final int go_setting;
    public static final int go_to_enable;
    public static final int goto_connect_link;
    public static final int goto_connect_link_without_quotation;
    public static final int goto_open = 2131821000;
    public static final int goto_toggle;
    public static final int guided_jumps_enhance_conn_tips;
    public static final int ha_track_url = 2131821003;
    public static final int has_connect_device_num;
    public static final int has_connected;
    public static final int has_connected_device;
    public static final int has_not_connect;
    public static final int has_not_usb_connect;
    public static final int have_been_binded_car = 2131821011;
    public static final int help_and_feedback;
    public static final int hicar = 2131821013;
    public static final int hicar_connect = 2131821014;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821015;
    public static final int hnbubble_cancel_button = 2131821016;
    public static final int home;
    public static final int honor_car_connect_introduce = 2131821018;
    public static final int honorauto_agreement_describe = 2131821019;
    public static final int honorauto_agreement_icce_describe = 2131821020;
    public static final int honorauto_privacy_policy_title = 2131821021;
    public static final int honorauto_privacy_policy_title_80 = 2131821022;
    public static final int honorauto_user_agreement = 2131821024;
    public static final int honorauto_user_agreement_80 = 2131821025;
    public static final int hotspot_connect_help_msg;
    public static final int hotspots_connect_guide_end_message;
    public static final int hotspots_connect_guide_message;
    public static final int hotspots_connect_guide_step1_message1;
    public static final int hotspots_connect_guide_step1_message2;
    public static final int hotspots_connect_guide_step1_title;
    public static final int hotspots_connect_guide_step2_message1_car;
    public static final int hotspots_connect_guide_step2_message1_phone;
    public static final int hotspots_connect_guide_step2_message2_car;
    public static final int hotspots_connect_guide_step2_message2_phone;
    public static final int hotspots_connect_guide_step3_message1;
    public static final int hotspots_connect_guide_step3_message2;
    public static final int hotspots_connect_guide_step3_title;
    public static final int hotspots_connect_guide_step4_message;
    public static final int hotspots_connect_guide_step4_title;
    public static final int hotspots_connect_guide_step5_message1;
    public static final int hotspots_connect_guide_step5_title;
    public static final int hotspots_connect_guide_step_message3;
    public static final int hotspots_connect_guide_title;
    public static final int hotspots_type;
    public static final int hwalphaindexerlistview_label = 2131821046;
    public static final int hwalphaindexerlistview_text_medium = 2131821047;
    public static final int hwalphaindexerlistview_text_regular = 2131821048;
    public static final int hwedittext_font_family = 2131821052;
    public static final int hwedittext_password_default = 2131821053;
    public static final int hwedittext_password_hint_text = 2131821054;
    public static final int hwswitch_capital_off = 2131821055;
    public static final int hwswitch_capital_on = 2131821056;
    public static final int icce = 2131821057;
    public static final int icce_connect = 2131821058;
    public static final int icce_connect_fail = 2131821059;
    public static final int icce_connect_timeout = 2131821060;
    public static final int icce_connect_tip = 2131821061;
    public static final int icce_enter_now = 2131821062;
    public static final int icce_guide_message_first = 2131821063;
    public static final int icce_guide_message_second = 2131821064;
    public static final int icce_guide_tips = 2131821065;
    public static final int icce_guide_title = 2131821066;
    public static final int icce_open_blt_and_wlan = 2131821067;
    public static final int icce_opened_blt_and_wlan = 2131821068;
    public static final int icce_opening_blt_and_wlan = 2131821069;
    public static final int icce_ready_connect_device_message = 2131821070;
    public static final int icce_smart_desktop = 2131821071;
    public static final int icon_content_description = 2131821072;
    public static final int incoming_voip_reminder = 2131821074;
    public static final int incoming_voip_reminder_description = 2131821075;
    public static final int info_collect_list = 2131821076;
    public static final int info_share_list = 2131821077;
    public static final int input_hichain_pin_code_message = 2131821078;
    public static final int install_map_app_button;
    public static final int install_map_app_tip;
    public static final int integrated_addrtranfer_title = 2131821081;
    public static final int integrated_desktop_introduce = 2131821082;
    public static final int integrated_desktop_introduce_icce = 2131821083;
    public static final int integrated_desktop_title = 2131821084;
    public static final int introduce_navi_text_content = 2131821085;
    public static final int item_view_role_description = 2131821086;
    public static final int learn_more;
    public static final int lifeservice = 2131821088;
    public static final int light = 2131821089;
    public static final int lisense_file_path = 2131821090;
    public static final int lite_update_msg = 2131821091;
    public static final int m3_ref_typeface_brand_display_regular = 2131821092;
    public static final int m3_ref_typeface_brand_medium = 2131821093;
    public static final int m3_ref_typeface_brand_regular = 2131821094;
    public static final int m3_ref_typeface_plain_medium = 2131821095;
    public static final int m3_ref_typeface_plain_regular = 2131821096;
    public static final int m3_sys_motion_easing_accelerated = 2131821097;
    public static final int m3_sys_motion_easing_decelerated = 2131821098;
    public static final int m3_sys_motion_easing_emphasized = 2131821099;
    public static final int m3_sys_motion_easing_linear = 2131821100;
    public static final int m3_sys_motion_easing_standard = 2131821101;
    public static final int m3_sys_typescale_body_large_font = 2131821102;
    public static final int m3_sys_typescale_body_medium_font = 2131821103;
    public static final int m3_sys_typescale_body_small_font = 2131821104;
    public static final int m3_sys_typescale_display_large_font = 2131821105;
    public static final int m3_sys_typescale_display_medium_font = 2131821106;
    public static final int m3_sys_typescale_display_small_font = 2131821107;
    public static final int m3_sys_typescale_headline_large_font = 2131821108;
    public static final int m3_sys_typescale_headline_medium_font = 2131821109;
    public static final int m3_sys_typescale_headline_small_font = 2131821110;
    public static final int m3_sys_typescale_label_large_font = 2131821111;
    public static final int m3_sys_typescale_label_medium_font = 2131821112;
    public static final int m3_sys_typescale_label_small_font = 2131821113;
    public static final int m3_sys_typescale_title_large_font = 2131821114;
    public static final int m3_sys_typescale_title_medium_font = 2131821115;
    public static final int m3_sys_typescale_title_small_font = 2131821116;
    public static final int magic_text_font_family_demibold = 2131821117;
    public static final int magic_text_font_family_light = 2131821118;
    public static final int magic_text_font_family_medium = 2131821119;
    public static final int magic_text_font_family_regular = 2131821120;
    public static final int magiclink_reconect_tips = 2131821121;
    public static final int match_car_tips = 2131821122;
    public static final int match_car_tips_subtitle = 2131821123;
    public static final int match_car_tips_summary = 2131821124;
    public static final int matching_models = 2131821125;
    public static final int matching_models_none_tips = 2131821126;
    public static final int mate_call_mate_msg_dialog_btn_negative = 2131821127;
    public static final int mate_call_mate_msg_dialog_btn_positive = 2131821128;
    public static final int mate_call_mate_msg_dialog_content = 2131821129;
    public static final int mate_call_mate_msg_dialog_tile = 2131821130;
    public static final int mate_low_battery_msg = 2131821131;
    public static final int material_clock_display_divider = 2131821132;
    public static final int material_clock_toggle_content_description = 2131821133;
    public static final int material_hour_selection = 2131821134;
    public static final int material_hour_suffix = 2131821135;
    public static final int material_minute_selection = 2131821136;
    public static final int material_minute_suffix = 2131821137;
    public static final int material_motion_easing_accelerated = 2131821138;
    public static final int material_motion_easing_decelerated = 2131821139;
    public static final int material_motion_easing_emphasized = 2131821140;
    public static final int material_motion_easing_linear = 2131821141;
    public static final int material_motion_easing_standard = 2131821142;
    public static final int material_slider_range_end = 2131821143;
    public static final int material_slider_range_start = 2131821144;
    public static final int material_timepicker_am = 2131821145;
    public static final int material_timepicker_clock_mode_description = 2131821146;
    public static final int material_timepicker_hour = 2131821147;
    public static final int material_timepicker_minute = 2131821148;
    public static final int material_timepicker_pm = 2131821149;
    public static final int material_timepicker_select_time = 2131821150;
    public static final int material_timepicker_text_input_mode_description = 2131821151;
    public static final int media_abnormal_request = 2131821152;
    public static final int media_list_pause_tip;
    public static final int media_list_play_tip;
    public static final int media_loading = 2131821159;
    public static final int media_no_content = 2131821160;
    public static final int media_no_network = 2131821161;
    public static final int media_permission_content = 2131821162;
    public static final int media_play_list;
    public static final int media_recommend;
    public static final int media_reload_data = 2131821166;
    public static final int media_tip_content;
    public static final int media_tip_title;
    public static final int media_vip;
    public static final int menu_add_short_cut = 2131821170;
    public static final int menu_connect_hicar_settings = 2131821171;
    public static final int mobile_data_dialog_message;
    public static final int mobile_data_dialog_title;
    public static final int modify_commute_address = 2131821174;
    public static final int more_app_manager;
    public static final int more_connect_type = 2131821176;
    public static final int more_locations;
    public static final int mtrl_badge_numberless_content_description = 2131821178;
    public static final int mtrl_chip_close_icon_content_description = 2131821179;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131821180;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821181;
    public static final int mtrl_picker_a11y_next_month = 2131821182;
    public static final int mtrl_picker_a11y_prev_month = 2131821183;
    public static final int mtrl_picker_announce_current_selection = 2131821184;
    public static final int mtrl_picker_cancel = 2131821185;
    public static final int mtrl_picker_confirm = 2131821186;
    public static final int mtrl_picker_date_header_selected = 2131821187;
    public static final int mtrl_picker_date_header_title = 2131821188;
    public static final int mtrl_picker_date_header_unselected = 2131821189;
    public static final int mtrl_picker_day_of_week_column_header = 2131821190;
    public static final int mtrl_picker_invalid_format = 2131821191;
    public static final int mtrl_picker_invalid_format_example = 2131821192;
    public static final int mtrl_picker_invalid_format_use = 2131821193;
    public static final int mtrl_picker_invalid_range = 2131821194;
    public static final int mtrl_picker_navigate_to_year_description = 2131821195;
    public static final int mtrl_picker_out_of_range = 2131821196;
    public static final int mtrl_picker_range_header_only_end_selected = 2131821197;
    public static final int mtrl_picker_range_header_only_start_selected = 2131821198;
    public static final int mtrl_picker_range_header_selected = 2131821199;
    public static final int mtrl_picker_range_header_title = 2131821200;
    public static final int mtrl_picker_range_header_unselected = 2131821201;
    public static final int mtrl_picker_save = 2131821202;
    public static final int mtrl_picker_text_input_date_hint = 2131821203;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821204;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821205;
    public static final int mtrl_picker_text_input_day_abbr = 2131821206;
    public static final int mtrl_picker_text_input_month_abbr = 2131821207;
    public static final int mtrl_picker_text_input_year_abbr = 2131821208;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821209;
    public static final int mtrl_picker_toggle_to_day_selection = 2131821210;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821211;
    public static final int mtrl_picker_toggle_to_year_selection = 2131821212;
    public static final int mtrl_timepicker_confirm = 2131821213;
    public static final int name_galdera_on_car;
    public static final int navi_on_car = 2131821217;
    public static final int navi_start;
    public static final int navigation;
    public static final int net_forbid_install;
    public static final int net_forbid_update;
    public static final int net_work_unstable;
    public static final int new_app_name;
    public static final int new_honorauto_stop_services_message = 2131821224;
    public static final int no_internnet_toast_tips;
    public static final int no_lyrics;
    public static final int no_media_tips;
    public static final int no_more_apps = 2131821228;
    public static final int no_more_tips;
    public static final int no_support_incoming_voip_reminder_app_tips = 2131821230;
    public static final int nosim_forbid_install;
    public static final int not_found_device = 2131821232;
    public static final int not_set = 2131821233;
    public static final int notepad1 = 2131821234;
    public static final int notepad2 = 2131821235;
    public static final int notification_button_disconnect;
    public static final int notification_car_connected;
    public static final int notification_car_user_gain_content;
    public static final int notification_car_user_gain_title;
    public static final int notification_content_ap_conflict;
    public static final int notification_content_found_car = 2131821241;
    public static final int notification_swift = 2131821242;
    public static final int notification_swift_car;
    public static final int notification_swift_phone;
    public static final int notification_titie_ap_disconnect;
    public static final int notification_title_found_car = 2131821246;
    public static final int notification_type_connect = 2131821247;
    public static final int notification_type_normal = 2131821248;
    public static final int notification_type_recommend = 2131821249;
    public static final int notification_type_update = 2131821250;
    public static final int open_bluetooth = 2131821251;
    public static final int open_bluetooth_or_wlan_title = 2131821252;
    public static final int open_bluetooth_wlan_title = 2131821253;
    public static final int open_hotpot = 2131821254;
    public static final int open_smart_connect_dialog_message = 2131821255;
    public static final int open_smart_connect_dialog_title = 2131821256;
    public static final int open_undapted_app_tips;
    public static final int open_wifi;
    public static final int password_toggle_content_description = 2131821260;
    public static final int path_password_eye = 2131821261;
    public static final int path_password_eye_mask_strike_through = 2131821262;
    public static final int path_password_eye_mask_visible = 2131821263;
    public static final int path_password_strike_through = 2131821264;
    public static final int permission_capability_description = 2131821268;
    public static final int permission_capability_title = 2131821269;
    public static final int permission_description_bind_car_service = 2131821270;
    public static final int permission_description_galdera_result = 2131821271;
    public static final int permission_description_read_car_state = 2131821273;
    public static final int permission_label_bind_car_service = 2131821274;
    public static final int permission_label_galdera_result = 2131821275;
    public static final int permission_label_read_car_state = 2131821277;
    public static final int permission_start_manager_activity_description = 2131821278;
    public static final int permission_start_manager_activity_title = 2131821279;
    public static final int permission_theme_mode_description = 2131821280;
    public static final int permission_theme_mode_title = 2131821281;
    public static final int permission_tip_title_solid_phone = 2131821282;
    public static final int phone_app_extender_title;
    public static final int phone_hotspot_connect;
    public static final int phone_hotspots;
    public static final int phone_link = 2131821286;
    public static final int phoneservice = 2131821287;
    public static final int pip_activity_start_toast;
    public static final int portrait_mode;
    public static final int preference_copied = 2131821290;
    public static final int preference_summary_call_settings = 2131821291;
    public static final int preference_summary_call_voice_broadcast = 2131821292;
    public static final int preference_summary_fast_commute = 2131821293;
    public static final int preference_title_about = 2131821294;
    public static final int preference_title_added_app;
    public static final int preference_title_app_manage = 2131821296;
    public static final int preference_title_bluetooth_manager = 2131821297;
    public static final int preference_title_call_settings = 2131821298;
    public static final int preference_title_call_voice_broadcast = 2131821299;
    public static final int preference_title_car_bluetooth_devices = 2131821300;
    public static final int preference_title_commute_settings = 2131821301;
    public static final int preference_title_connect_start = 2131821302;
    public static final int preference_title_connect_state = 2131821303;
    public static final int preference_title_fast_commute = 2131821304;
    public static final int preference_title_help = 2131821305;
    public static final int preference_title_hotspot_connect = 2131821306;
    public static final int preference_title_no_add_app;
    public static final int preference_title_settings;
    public static final int preference_title_support_car = 2131821309;
    public static final int preference_title_usb_connect;
    public static final int preference_title_wlan_connect;
    public static final int press_again_to_exit = 2131821312;
    public static final int privacy_chanage_content_10_1 = 2131821313;
    public static final int privacy_change_content = 2131821314;
    public static final int privacy_change_content_10 = 2131821315;
    public static final int privacy_change_content_8_1 = 2131821316;
    public static final int privacy_change_content_9 = 2131821317;
    public static final int privacy_change_content_9_1 = 2131821318;
    public static final int privacy_change_content_add_icce = 2131821319;
    public static final int privacy_change_content_add_icce_smartcabin = 2131821320;
    public static final int privacy_change_content_add_smartcabin = 2131821321;
    public static final int privacy_config_url = 2131821322;
    public static final int privacy_connect_word;
    public static final int privacy_statement_update_content_title = 2131821324;
    public static final int provide_commute_info_tips = 2131821325;
    public static final int qqmusic_account_login_reminder;
    public static final int qqmusic_mobile_data_usage_reminder;
    public static final int qqmusic_no_right_reminder;
    public static final int qqmusic_payment_track_reminder;
    public static final int qqmusic_vip_track_reminder;
    public static final int ready_connect_device_hotpot_opend_message = 2131821331;
    public static final int ready_connect_device_message = 2131821332;
    public static final int ready_connect_title = 2131821333;
    public static final int recently_used;
    public static final int recommend_galdera_plus;
    public static final int recover_app_button;
    public static final int recover_app_dialog_text;
    public static final int relaunch_app_button_to_phone;
    public static final int relaunch_app_on_car_to_phone;
    public static final int relaunch_app_open;
    public static final int relaunch_app_title;
    public static final int release_binded_car_tips = 2131821342;
    public static final int remember_connect_type_choice = 2131821343;
    public static final int reminder_connect_car_message = 2131821344;
    public static final int reminder_connect_car_title = 2131821345;
    public static final int reminder_connect_car_uri = 2131821346;
    public static final int remove_device = 2131821347;
    public static final int remove_device_fail_toast = 2131821348;
    public static final int remove_device_tip = 2131821349;
    public static final int reset_btn;
    public static final int reset_resolution_dialog_content = 2131821351;
    public static final int reset_resolution_dialog_title = 2131821352;
    public static final int resolution_reset_btn;
    /**
     * This name sorts by character code. It falls between resolution_reset_btn at 2131821353 and
     * restart_ble at 2131821355 because 'P' (0x50) comes before 'b' (0x62). It therefore holds
     * 2131821354. A case-insensitive sort would place it elsewhere, so the values should not be
     * read as case-insensitive alphabetical order.
     */
    public static final int restart_Phone_br_tragin = 2131821354;
    public static final int restart_ble = 2131821355;
    public static final int restart_ble_paring_on_phone = 2131821356;
    public static final int restart_wlan = 2131821357;
    public static final int safe_statement_check;
    public static final int safe_statement_content;
    public static final int safe_statement_title;
    public static final int safe_tips_btn_close;
    public static final int safe_tips_btn_use;
    public static final int safe_tips_content;
    public static final int safe_tips_no_more;
    public static final int safe_tips_title;
    public static final int scanner = 2131821368;
    public static final int search_menu_title = 2131821370;
    public static final int searchview_description_clear = 2131821371;
    public static final int second_abnormal_play_tips;
    public static final int second_match_car_msg = 2131821373;
    public static final int second_match_car_title = 2131821374;
    public static final int select_all = 2131821375;
    public static final int settings_permission_bluetooch = 2131821377;
    public static final int settings_permission_bluetooch_describe = 2131821378;
    public static final int settings_permission_contacts = 2131821379;
    public static final int settings_permission_contacts_describe = 2131821380;
    public static final int settings_permission_location = 2131821381;
    public static final int settings_permission_location_describe = 2131821382;
    public static final int settings_permission_location_describe_icce = 2131821383;
    public static final int settings_permission_mic = 2131821384;
    public static final int settings_permission_mic_describe = 2131821385;
    public static final int settings_permission_notification = 2131821386;
    public static final int settings_permission_notification_describe = 2131821387;
    public static final int settings_permission_phone = 2131821388;
    public static final int settings_permission_phone_describe = 2131821389;
    public static final int settings_permission_phone_describe_tips = 2131821390;
    public static final int settings_permission_queryappList = 2131821391;
    public static final int settings_permission_queryappList_describe = 2131821392;
    public static final int settings_permission_usage_instructions = 2131821393;
    public static final int share_config_url = 2131821394;
    public static final int share_description = 2131821395;
    public static final int show_round_corner;
    public static final int smart_connect_close = 2131821398;
    public static final int smart_connect_open = 2131821399;
    public static final int smart_connect_services = 2131821400;
    public static final int smart_connect_title = 2131821401;
    public static final int smart_desktop = 2131821402;
    public static final int smart_desktop_introduce = 2131821403;
    public static final int smartcabin_introduce_addr_text_content = 2131821404;
    public static final int smartcabin_introduce_navi_text_content = 2131821405;
    public static final int smartcabin_introduce_navi_text_title = 2131821406;
    public static final int smartcabin_introduce_screen_share_content = 2131821407;
    public static final int smartcabin_introduce_screen_share_title = 2131821408;
    public static final int smartcabin_introduce_text_content = 2131821409;
    public static final int smartcabin_introduce_text_title = 2131821410;
    public static final int sms = 2131821411;
    public static final int standard_screen;
    public static final int start_bind = 2131821413;
    public static final int start_drive_mode_tips_one;
    public static final int start_drive_mode_tips_three = 2131821415;
    public static final int start_drive_mode_tips_two;
    public static final int statement_update_title = 2131821417;
    public static final int status_bar_notification_info_overflow = 2131821418;
    public static final int step_tips;
    public static final int stop_galdera_service = 2131821420;
    public static final int summary_collapsed_preference_list = 2131821424;
    public static final int support_connect_type_description = 2131821425;
    public static final int support_service_flag = 2131821427;
    public static final int support_services_title = 2131821428;
    public static final int time_date_lable;
    public static final int tips;
    public static final int tips_cancel;
    public static final int tips_device_connected = 2131821432;
    public static final int tips_device_connecting = 2131821433;
    public static final int tips_exit;
    public static final int tips_exit_connect;
    public static final int tips_open_smart_connect_services = 2131821436;
    public static final int toast_map_download;
    public static final int toast_map_update;
    public static final int toast_music_download;
    public static final int toast_set_address_tips = 2131821441;
    public static final int toggle_compatibility_mode;
    public static final int toolbar_none_selected = 2131821443;
    public static final int trans_file = 2131821444;
    public static final int trans_media = 2131821445;
    public static final int transfer_files = 2131821447;
    public static final int tts_network_waiting = 2131821448;
    public static final int two_string_with_aster;
    public static final int two_string_with_parens;
    public static final int unbind_car = 2131821452;
    public static final int unsupport_application_tips;
    public static final int unsupport_integration_dialog_content;
    public static final int unsupport_smart_dialog_content = 2131821456;
    public static final int unsupport_smart_dialog_title = 2131821457;
    public static final int update_later;
    public static final int update_map_app_button;
    public static final int update_map_app_tip;
    public static final int update_now;
    public static final int update_tips = 2131821462;
    public static final int usb_connect_guide_message;
    public static final int usb_connect_guide_tips;
    public static final int usb_debug_vid_tips = 2131821465;
    public static final int usb_enhance_connect_guide_end_message;
    public static final int usb_enhance_connect_guide_end_message_note;
    public static final int usb_enhance_connect_guide_title;
    public static final int usb_enhance_connect_second_step_message;
    public static final int use_hicar = 2131821470;
    public static final int v7_preference_off = 2131821471;
    public static final int v7_preference_on = 2131821472;
    public static final int vassistant = 2131821473;
    public static final int vehicle_is_normal_or_restart_ble = 2131821474;
    public static final int version_update_apk_size;
    public static final int version_update_dialog_title;
    public static final int version_update_dialog_update_description;
    public static final int version_update_version_name;
    public static final int voice_all_right = 2131821480;
    public static final int voice_app_no_install;
    public static final int voice_app_no_permission = 2131821482;
    public static final int voice_app_no_support;
    public static final int voice_app_remove_from_launch;
    public static final int voice_app_update_version;
    public static final int voice_capsule_notice_action;
    public static final int voice_capsule_notice_tip;
    public static final int voice_dial = 2131821488;
    public static final int voice_first_page = 2131821489;
    public static final int voice_last_page = 2131821490;
    public static final int voice_media_data_usage_alert = 2131821491;
    public static final int voice_media_not_init;
    public static final int voice_media_not_login;
    public static final int voice_media_not_permission = 2131821494;
    public static final int voice_media_not_search;
    public static final int voice_media_protocol_not_agree;
    public static final int voice_navigation_end = 2131821497;
    public static final int voice_never_adapte_music;
    public static final int voice_never_open_music;
    public static final int voice_no_gps_service;
    public static final int voice_no_network;
    public static final int voice_no_phone_permission;
    public static final int voice_no_sim;
    public static final int voice_not_find_contact = 2131821504;
    public static final int voice_not_navgating;
    /**
     * This field and voice_not_navgating are separate fields with separate values. This one is a
     * constant, 2131821506. The other is set in the static block to 2131821505. Code that reads
     * one does not see the other.
     */
    public static final int voice_not_navigating = 2131821506;
    public static final int voice_not_permission;
    public static final int voice_phone_select = 2131821508;
    public static final int voice_play_music = 2131821509;
    public static final int voice_receive_command = 2131821510;
    public static final int voice_ringing_notice;
    public static final int voice_search_app_no_support = 2131821512;
    public static final int voice_search_try_again = 2131821513;
    public static final int voice_select_poi = 2131821514;
    public static final int voice_set_address_on_phone;
    public static final int voice_volume_maxed = 2131821516;
    public static final int voice_volume_min = 2131821517;
    public static final int voice_wakeup_word_yoyo;
    public static final int voice_yoyo_ding = 2131821519;
    public static final int voice_yoyo_here;
    public static final int voice_yoyo_speak_not_clear;
    public static final int wallpaper;
    public static final int wallpaper_setting = 2131821523;
    public static final int wallpaper_setting_cancel = 2131821524;
    public static final int wallpaper_setting_confirm = 2131821525;
    public static final int welcome_to_use = 2131821526;
    public static final int welcome_to_use_calife;
    public static final int welcome_user_icce = 2131821528;
    public static final int widescreen_screen;
    public static final int wlan_connect_guide_end_message;
    public static final int wlan_services;
    /**
     * This is the highest value in the class, 2131821532. Every value lies between 2131820544 and
     * 2131821532. All are positive and well below Integer.MAX_VALUE (2147483647), so no value
     * wraps to a negative int.
     */
    public static final int wlan_switch = 2131821532;

    /**
     * Private and empty so that no instance can be created; every member is reached through the
     * class name.
     */
    private string() {
    }

    static {
        // This block runs once, when the class is first initialized, and that happens before any
        // blank final field can be read. Java requires each blank final declared above to be
        // assigned exactly once here. Leaving one out, or assigning it twice, fails to compile. No
        // assignment reads another field, so the order of lines in this block does not change any
        // result. A value changed here reaches callers without recompiling them, because they read
        // the field at run time rather than keeping a copy. Values set here follow the same
        // name-ordered numbering as the constants. For example, add_application_tip, at
        // 2131820573, sits between accessibility_description at 2131820572 and add_more_apps at
        // 2131820576.
        add_application_tip = 2131820573;
        added_app_support_text = 2131820577;
        always_dark_ui_mode = 2131820599;
        always_light_ui_mode = 2131820600;
        amap_navi_voice_goto_settings = 2131820601;
        amap_navi_voice_notice = 2131820602;
        amap_navi_voice_settings = 2131820603;
        amap_navi_voice_settings_description = 2131820604;
        app_already_added = 2131820608;
        app_extender = 2131820609;
        app_is_latest = 2131820614;
        app_manager_add = 2131820615;
        app_name_galdera = 2131820618;
        app_name_galdera_plus = 2131820619;
        app_update_with_count = 2131820632;
        audio_controls = 2131820637;
        audio_controls_changed_toast = 2131820638;
        audio_controls_not_support_toast = 2131820640;
        audio_device_bluetooth = 2131820641;
        audio_device_bluetooth_description = 2131820642;
        audio_device_galdera = 2131820643;
        audio_device_galdera_description = 2131820644;
        audio_device_controls = 2131820645;
        audio_device_notice_connection = 2131820646;
        audio_device_notice_switch = 2131820648;
        audio_device_tips = 2131820649;
        audio_individual_adjustment = 2131820650;
        audio_individual_adjustment_description = 2131820651;
        audio_together_adjustment = 2131820652;
        audio_together_adjustment_description = 2131820653;
        auto_cruise = 2131820659;
        auto_switch = 2131820661;
        bluetooth_type = 2131820673;
        business_copywriting_cloud_music = 2131820680;
        business_copywriting_cruise = 2131820681;
        business_copywriting_land_level_navi = 2131820682;
        button_disconnect = 2131820684;
        button_next_step = 2131820685;
        button_start_connect_step = 2131820686;
        button_start_connecting = 2131820687;
        car_call_hint = 2131820691;
        car_galdera_assistant = 2131820692;
        car_galdera_assistant_adjustment_description = 2131820693;
        car_desk_screen = 2131820694;
        car_hotspot_connect = 2131820708;
        car_hotspots = 2131820709;
        car_incoming_call = 2131820710;
        car_resolution_reset_tips_dialog_btn_pos = 2131820717;
        car_resolution_reset_tips_dialog_content = 2131820718;
        car_resolution_reset_tips_dialog_title = 2131820719;
        car_resolution_set_notification_content = 2131820720;
        car_resolution_set_notification_title = 2131820721;
        car_setting_balanced_mode = 2131820722;
        car_setting_balanced_mode_dialog_content = 2131820723;
        car_setting_bit_rate = 2131820724;
        car_setting_custom_resolution_current_data = 2131820727;
        car_setting_custom_resolution_rule = 2131820730;
        car_setting_custom_resolution_tips = 2131820733;
        car_setting_custom_resolution_title = 2131820734;
        car_setting_frame_rate = 2131820735;
        car_setting_frame_rate_dialog_content = 2131820736;
        car_setting_frame_rate_tips = 2131820737;
        car_setting_frame_rate_value = 2131820738;
        car_setting_low_power_mode = 2131820739;
        car_setting_low_power_mode_dialog_content = 2131820740;
        car_setting_resolution = 2131820743;
        car_setting_resolution_dialog_btn_neg = 2131820744;
        car_setting_resolution_dialog_btn_pos = 2131820745;
        car_setting_resolution_dialog_content = 2131820746;
        car_setting_resolution_dialog_title = 2131820747;
        car_setting_resolution_label = 2131820748;
        car_setting_resolution_other = 2131820749;
        car_setting_resolution_other_summery = 2131820750;
        car_setting_resolution_portrait = 2131820751;
        car_setting_resolution_recommend_tips = 2131820752;
        car_setting_resolution_summery = 2131820753;
        car_setting_resolution_tips_best = 2131820754;
        car_setting_resolution_tips_problem = 2131820755;
        car_setting_resolution_tips_solution = 2131820756;
        car_setting_resolution_tips_subject = 2131820757;
        car_setting_standby_mode = 2131820758;
        car_setting_standby_mode_dialog_pos_btn = 2131820759;
        car_setting_standby_mode_dialog_title = 2131820760;
        car_settings_app_extender_title = 2131820762;
        car_ui_mode = 2131820765;
        car_voice_assistant = 2131820766;
        car_yoyo_assistant = 2131820767;
        car_yoyo_assistant_adjustment_description = 2131820768;
        galdera_connected_default_car_name = 2131820774;
        galdera_find_new_version = 2131820775;
        galdera_find_new_version_notification_content = 2131820776;
        galdera_plus_app_version = 2131820778;
        galdera_plus_privacy_agreement_file = 2131820779;
        galdera_plus_privacy_notice = 2131820780;
        galdera_recommend_msg = 2131820781;
        carlifeplus_setting = 2131820782;
        change_playList = 2131820785;
        checkbox_message_detail = 2131820790;
        choice_other_connect_method = 2131820793;
        // This field's name is close, and it holds 2131820797. The constant just before it by
        // name, clear_text_end_icon_content_description, holds 2131820796. The constant just
        // after, close_hotspot, holds 2131820798. Here the static values and the constants fill
        // one unbroken run.
        close = 2131820797;
        company = 2131820806;
        confirm_label = 2131820809;
        conn_guide_tips_try_to_use = 2131820824;
        connect_abnormal = 2131820826;
        connect_by_galdera = 2131820828;
        connect_car_fail_tips = 2131820830;
        connect_car_success_tips = 2131820832;
        connect_guide_end_title = 2131820849;
        connect_guide_first_step_title = 2131820850;
        connect_guide_second_step_title = 2131820851;
        connect_guide_start_message = 2131820852;
        connect_guide_start_title = 2131820853;
        connect_guide_third_step_title = 2131820854;
        connect_method = 2131820856;
        connect_support_car_device = 2131820863;
        continue_to_use_hicar = 2131820869;
        cus_aquir_main_title = 2131820872;
        cus_aquir_sub_title = 2131820873;
        default_artist_name = 2131820875;
        default_media_state = 2131820876;
        default_string = 2131820877;
        device_is_connecting_toast = 2131820887;
        dialog_button_delete_label = 2131820898;
        dialog_button_goto_download = 2131820901;
        dialog_button_goto_open = 2131820902;
        dialog_button_start_connect = 2131820903;
        dialog_button_stop_services = 2131820904;
        dialog_button_understood = 2131820905;
        dialog_button_updata_app_label = 2131820906;
        dialog_install_now = 2131820913;
        dialog_message_aoa_connect_fail = 2131820914;
        dialog_message_app_install = 2131820915;
        dialog_message_box_connect = 2131820916;
        dialog_message_box_connect_positive = 2131820917;
        dialog_message_box_connect_wlan = 2131820918;
        dialog_message_connect_fail = 2131820920;
        dialog_message_delete_app = 2131820923;
        dialog_message_open_location = 2131820925;
        dialog_message_open_wifi = 2131820926;
        dialog_message_recommend_to_add = 2131820927;
        dialog_message_stop_services = 2131820928;
        dialog_message_update_app = 2131820929;
        dialog_msg_connect_abnormal = 2131820930;
        dialog_title_app_install = 2131820933;
        dialog_title_connect_fail = 2131820936;
        dialog_title_open_wifi = 2131820941;
        disconnected_tips = 2131820944;
        discovery_apps = 2131820945;
        discovery_apps_support_text = 2131820946;
        download_app_dialog_text = 2131820949;
        download_application_tip = 2131820950;
        downloading_app = 2131820953;
        enhance_connect_mode = 2131820966;
        enter_label = 2131820967;
        find_car_bluetooth_devices = 2131820978;
        first_abnormal_play_tips = 2131820983;
        from_sunset_to_sunrise = 2131820989;
        from_yoyo = 2131820990;
        go_setting = 2131820996;
        go_to_enable = 2131820997;
        goto_connect_link = 2131820998;
        goto_connect_link_without_quotation = 2131820999;
        goto_toggle = 2131821001;
        guided_jumps_enhance_conn_tips = 2131821002;
        has_connect_device_num = 2131821006;
        has_connected = 2131821007;
        has_connected_device = 2131821008;
        has_not_connect = 2131821009;
        has_not_usb_connect = 2131821010;
        help_and_feedback = 2131821012;
        home = 2131821017;
        hotspot_connect_help_msg = 2131821026;
        hotspots_connect_guide_end_message = 2131821027;
        hotspots_connect_guide_message = 2131821028;
        hotspots_connect_guide_step1_message1 = 2131821029;
        hotspots_connect_guide_step1_message2 = 2131821030;
        hotspots_connect_guide_step1_title = 2131821031;
        hotspots_connect_guide_step2_message1_car = 2131821032;
        hotspots_connect_guide_step2_message1_phone = 2131821033;
        hotspots_connect_guide_step2_message2_car = 2131821034;
        hotspots_connect_guide_step2_message2_phone = 2131821035;
        hotspots_connect_guide_step3_message1 = 2131821036;
        hotspots_connect_guide_step3_message2 = 2131821037;
        hotspots_connect_guide_step3_title = 2131821038;
        hotspots_connect_guide_step4_message = 2131821039;
        hotspots_connect_guide_step4_title = 2131821040;
        hotspots_connect_guide_step5_message1 = 2131821041;
        hotspots_connect_guide_step5_title = 2131821042;
        hotspots_connect_guide_step_message3 = 2131821043;
        hotspots_connect_guide_title = 2131821044;
        hotspots_type = 2131821045;
        install_map_app_button = 2131821079;
        install_map_app_tip = 2131821080;
        learn_more = 2131821087;
        media_list_pause_tip = 2131821157;
        media_list_play_tip = 2131821158;
        media_play_list = 2131821163;
        media_recommend = 2131821164;
        media_tip_content = 2131821167;
        media_tip_title = 2131821168;
        media_vip = 2131821169;
        mobile_data_dialog_message = 2131821172;
        mobile_data_dialog_title = 2131821173;
        more_app_manager = 2131821175;
        more_locations = 2131821177;
        name_galdera_on_car = 2131821214;
        navi_start = 2131821218;
        navigation = 2131821219;
        net_forbid_install = 2131821220;
        net_forbid_update = 2131821221;
        net_work_unstable = 2131821222;
        new_app_name = 2131821223;
        no_internnet_toast_tips = 2131821225;
        no_lyrics = 2131821226;
        no_media_tips = 2131821227;
        no_more_tips = 2131821229;
        nosim_forbid_install = 2131821231;
        notification_button_disconnect = 2131821236;
        notification_car_connected = 2131821237;
        notification_car_user_gain_content = 2131821238;
        notification_car_user_gain_title = 2131821239;
        notification_content_ap_conflict = 2131821240;
        notification_swift_car = 2131821243;
        notification_swift_phone = 2131821244;
        notification_titie_ap_disconnect = 2131821245;
        open_undapted_app_tips = 2131821258;
        open_wifi = 2131821259;
        phone_app_extender_title = 2131821283;
        phone_hotspot_connect = 2131821284;
        phone_hotspots = 2131821285;
        pip_activity_start_toast = 2131821288;
        portrait_mode = 2131821289;
        preference_title_added_app = 2131821295;
        preference_title_no_add_app = 2131821307;
        preference_title_settings = 2131821308;
        preference_title_usb_connect = 2131821310;
        preference_title_wlan_connect = 2131821311;
        privacy_connect_word = 2131821323;
        qqmusic_account_login_reminder = 2131821326;
        qqmusic_mobile_data_usage_reminder = 2131821327;
        qqmusic_no_right_reminder = 2131821328;
        qqmusic_payment_track_reminder = 2131821329;
        qqmusic_vip_track_reminder = 2131821330;
        recently_used = 2131821334;
        recommend_galdera_plus = 2131821335;
        recover_app_button = 2131821336;
        recover_app_dialog_text = 2131821337;
        relaunch_app_button_to_phone = 2131821338;
        relaunch_app_on_car_to_phone = 2131821339;
        relaunch_app_open = 2131821340;
        relaunch_app_title = 2131821341;
        reset_btn = 2131821350;
        resolution_reset_btn = 2131821353;
        safe_statement_check = 2131821359;
        safe_statement_content = 2131821360;
        safe_statement_title = 2131821361;
        safe_tips_btn_close = 2131821362;
        safe_tips_btn_use = 2131821363;
        safe_tips_content = 2131821364;
        safe_tips_no_more = 2131821365;
        safe_tips_title = 2131821366;
        second_abnormal_play_tips = 2131821372;
        show_round_corner = 2131821396;
        standard_screen = 2131821412;
        start_drive_mode_tips_one = 2131821414;
        start_drive_mode_tips_two = 2131821416;
        step_tips = 2131821419;
        time_date_lable = 2131821429;
        tips = 2131821430;
        tips_cancel = 2131821431;
        tips_exit = 2131821434;
        tips_exit_connect = 2131821435;
        toast_map_download = 2131821437;
        toast_map_update = 2131821438;
        toast_music_download = 2131821440;
        toggle_compatibility_mode = 2131821442;
        two_string_with_aster = 2131821449;
        two_string_with_parens = 2131821450;
        unsupport_application_tips = 2131821454;
        unsupport_integration_dialog_content = 2131821455;
        update_later = 2131821458;
        update_map_app_button = 2131821459;
        update_map_app_tip = 2131821460;
        update_now = 2131821461;
        usb_connect_guide_message = 2131821463;
        usb_connect_guide_tips = 2131821464;
        usb_enhance_connect_guide_end_message = 2131821466;
        usb_enhance_connect_guide_end_message_note = 2131821467;
        usb_enhance_connect_guide_title = 2131821468;
        usb_enhance_connect_second_step_message = 2131821469;
        version_update_apk_size = 2131821475;
        version_update_dialog_title = 2131821476;
        version_update_dialog_update_description = 2131821477;
        version_update_version_name = 2131821478;
        voice_app_no_install = 2131821481;
        voice_app_no_support = 2131821483;
        voice_app_remove_from_launch = 2131821484;
        voice_app_update_version = 2131821485;
        voice_capsule_notice_action = 2131821486;
        voice_capsule_notice_tip = 2131821487;
        voice_media_not_init = 2131821492;
        voice_media_not_login = 2131821493;
        voice_media_not_search = 2131821495;
        voice_media_protocol_not_agree = 2131821496;
        voice_never_adapte_music = 2131821498;
        voice_never_open_music = 2131821499;
        voice_no_gps_service = 2131821500;
        voice_no_network = 2131821501;
        voice_no_phone_permission = 2131821502;
        voice_no_sim = 2131821503;
        voice_not_navgating = 2131821505;
        voice_not_permission = 2131821507;
        voice_ringing_notice = 2131821511;
        voice_set_address_on_phone = 2131821515;
        voice_wakeup_word_yoyo = 2131821518;
        voice_yoyo_here = 2131821520;
        voice_yoyo_speak_not_clear = 2131821521;
        wallpaper = 2131821522;
        welcome_to_use_calife = 2131821527;
        widescreen_screen = 2131821529;
        wlan_connect_guide_end_message = 2131821530;
        // This is the last assignment in the block: wlan_services, 2131821531, just below the
        // constant wlan_switch at 2131821532. Any blank final added above needs its own assignment
        // in this block before the class compiles.
        wlan_services = 2131821531;
    }
    }
}
