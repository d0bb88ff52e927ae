package com.hihonor.auto.carlifeplus;

/**
 * Excerpt of a larger generated resource-identifier class. This part holds the
 * integer constants for the icsvg_public icon drawables, from emoji through recording.
 */
public final class R$drawable {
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
}
