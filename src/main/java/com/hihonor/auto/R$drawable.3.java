package com.hihonor.auto;

// Drawable resource identifiers for the icsvg_public icons.
public final class R$drawable {

	/**
	 * Every value here is a compile-time constant, so javac copies the number into each class that
	 * reads it instead of reading this field at run time. Changing a value here does not reach
	 * callers that were built earlier; they keep the old number until they are compiled again. The
	 * ids follow the Android resource layout: the top byte 0x7f is the app package, the next byte
	 * 0x08 is the drawable type, and the low 16 bits are the entry index. This first entry has
	 * index 0x0566 and the last has 0x06bb, so the class holds 0x06bb - 0x0566 + 1 = 342 entries.
	 */
	public static final int icsvg_public_camera_filled = 0x7f080566;
	public static final int icsvg_public_camera_regular = 0x7f080567;
	public static final int icsvg_public_cancel = 0x7f080568;
	public static final int icsvg_public_cancel_bold = 0x7f080569;
	public static final int icsvg_public_cancel_filled = 0x7f08056a;
	public static final int icsvg_public_cancel_regular = 0x7f08056b;
	public static final int icsvg_public_car = 0x7f08056c;
	public static final int icsvg_public_car_bold = 0x7f08056d;
	public static final int icsvg_public_car_filled = 0x7f08056e;
	public static final int icsvg_public_car_regular = 0x7f08056f;
	public static final int icsvg_public_cards = 0x7f080570;
	public static final int icsvg_public_cards_bold = 0x7f080571;
	public static final int icsvg_public_cards_filled = 0x7f080572;
	public static final int icsvg_public_cards_regular = 0x7f080573;
	public static final int icsvg_public_charge = 0x7f080574;
	public static final int icsvg_public_charge_bold = 0x7f080575;
	public static final int icsvg_public_charge_filled = 0x7f080576;
	public static final int icsvg_public_charge_regular = 0x7f080577;
	public static final int icsvg_public_checkbox = 0x7f080578;
	/**
	 * The doublelayer_filled entries appear only for some icons (checkbox, close, defraudcall,
	 * help). They sort before plain _filled because "d" comes before "f".
	 */
	public static final int icsvg_public_checkbox_doublelayer_filled = 0x7f080579;
	public static final int icsvg_public_checkbox_filled = 0x7f08057a;
	public static final int icsvg_public_clean = 0x7f08057b;
	public static final int icsvg_public_clean_bold = 0x7f08057c;
	public static final int icsvg_public_clean_filled = 0x7f08057d;
	public static final int icsvg_public_clean_regular = 0x7f08057e;
	public static final int icsvg_public_close = 0x7f08057f;
	public static final int icsvg_public_close_bold = 0x7f080580;
	public static final int icsvg_public_close_doublelayer_filled = 0x7f080581;
	public static final int icsvg_public_close_filled = 0x7f080582;
	public static final int icsvg_public_close_regular = 0x7f080583;
	public static final int icsvg_public_cloud_download = 0x7f080584;
	public static final int icsvg_public_cloud_download_bold = 0x7f080585;
	public static final int icsvg_public_cloud_download_filled = 0x7f080586;
	public static final int icsvg_public_cloud_download_regular = 0x7f080587;
	public static final int icsvg_public_cloud_syncerror = 0x7f080588;
	public static final int icsvg_public_cloud_syncerror_bold = 0x7f080589;
	public static final int icsvg_public_cloud_syncerror_filled = 0x7f08058a;
	public static final int icsvg_public_cloud_syncerror_regular = 0x7f08058b;
	public static final int icsvg_public_cloud_updatecompleted = 0x7f08058c;
	public static final int icsvg_public_cloud_updatecompleted_bold = 0x7f08058d;
	public static final int icsvg_public_cloud_updatecompleted_filled = 0x7f08058e;
	public static final int icsvg_public_cloud_updatecompleted_regular = 0x7f08058f;
	public static final int icsvg_public_cloud_updateerror = 0x7f080590;
	public static final int icsvg_public_cloud_updateerror_bold = 0x7f080591;
	public static final int icsvg_public_cloud_updateerror_filled = 0x7f080592;
	public static final int icsvg_public_cloud_updateerror_regular = 0x7f080593;
	public static final int icsvg_public_cloud_updating = 0x7f080594;
	public static final int icsvg_public_cloud_updating_bold = 0x7f080595;
	public static final int icsvg_public_cloud_updating_filled = 0x7f080596;
	public static final int icsvg_public_cloud_updating_regular = 0x7f080597;
	public static final int icsvg_public_cloud_vip = 0x7f080598;
	public static final int icsvg_public_cloud_vip_bold = 0x7f080599;
	public static final int icsvg_public_cloud_vip_filled = 0x7f08059a;
	public static final int icsvg_public_cloud_vip_regular = 0x7f08059b;
	/**
	 * comfirm and confirm further down are separate entries with separate ids (0x7f08059c and
	 * 0x7f0805a9). A reference to one never resolves to the other, and the two sets differ:
	 * comfirm has bold and regular variants, confirm has only the bare and filled ones.
	 */
	public static final int icsvg_public_comfirm = 0x7f08059c;
	public static final int icsvg_public_comfirm_bold = 0x7f08059d;
	public static final int icsvg_public_comfirm_filled = 0x7f08059e;
	public static final int icsvg_public_comfirm_regular = 0x7f08059f;
	public static final int icsvg_public_comments = 0x7f0805a0;
	public static final int icsvg_public_comments_bold = 0x7f0805a1;
	public static final int icsvg_public_comments_filled = 0x7f0805a2;
	public static final int icsvg_public_comments_regular = 0x7f0805a3;
	public static final int icsvg_public_community_messages = 0x7f0805a4;
	public static final int icsvg_public_community_messages_bold = 0x7f0805a5;
	public static final int icsvg_public_community_messages_filled = 0x7f0805a6;
	public static final int icsvg_public_community_messages_regular = 0x7f0805a7;
	public static final int icsvg_public_confidentiality_filled = 0x7f0805a8;
	/**
	 * This set has no bold or regular entry. A name built as "icsvg_public_confirm_bold" has no
	 * field here, and a lookup by that name through Resources.getIdentifier returns 0.
	 */
	public static final int icsvg_public_confirm = 0x7f0805a9;
	public static final int icsvg_public_confirm_filled = 0x7f0805aa;
	public static final int icsvg_public_connection = 0x7f0805ab;
	public static final int icsvg_public_connection_bold = 0x7f0805ac;
	public static final int icsvg_public_connection_filled = 0x7f0805ad;
	public static final int icsvg_public_connection_regular = 0x7f0805ae;
	public static final int icsvg_public_contacts = 0x7f0805af;
	public static final int icsvg_public_contacts_bold = 0x7f0805b0;
	public static final int icsvg_public_contacts_filled = 0x7f0805b1;
	public static final int icsvg_public_contacts_regular = 0x7f0805b2;
	public static final int icsvg_public_copy = 0x7f0805b3;
	public static final int icsvg_public_copy_bold = 0x7f0805b4;
	public static final int icsvg_public_copy_filled = 0x7f0805b5;
	public static final int icsvg_public_copy_regular = 0x7f0805b6;
	public static final int icsvg_public_defraudcall = 0x7f0805b7;
	public static final int icsvg_public_defraudcall_bold = 0x7f0805b8;
	public static final int icsvg_public_defraudcall_doublelayer_filled = 0x7f0805b9;
	public static final int icsvg_public_defraudcall_filled = 0x7f0805ba;
	public static final int icsvg_public_defraudcall_regular = 0x7f0805bb;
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
	public static final int icsvg_public_discover = 0x7f0805c6;
	public static final int icsvg_public_discover_bold = 0x7f0805c7;
	public static final int icsvg_public_discover_filled = 0x7f0805c8;
	public static final int icsvg_public_discover_regular = 0x7f0805c9;
	public static final int icsvg_public_documents = 0x7f0805ca;
	public static final int icsvg_public_documents_bold = 0x7f0805cb;
	public static final int icsvg_public_documents_filled = 0x7f0805cc;
	public static final int icsvg_public_documents_regular = 0x7f0805cd;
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
	/**
	 * download has a fifth variant, highlight_filled, sorting between filled and regular. A set of
	 * download ids sized for four entries misses one.
	 */
	public static final int icsvg_public_download_highlight_filled = 0x7f0805d9;
	public static final int icsvg_public_download_regular = 0x7f0805da;
	public static final int icsvg_public_drafts = 0x7f0805db;
	public static final int icsvg_public_drafts_bold = 0x7f0805dc;
	public static final int icsvg_public_drafts_filled = 0x7f0805dd;
	public static final int icsvg_public_drafts_regular = 0x7f0805de;
	public static final int icsvg_public_drawer = 0x7f0805df;
	public static final int icsvg_public_drawer_bold = 0x7f0805e0;
	public static final int icsvg_public_drawer_filled = 0x7f0805e1;
	public static final int icsvg_public_drawer_regular = 0x7f0805e2;
	public static final int icsvg_public_dryeye_protect = 0x7f0805e3;
	public static final int icsvg_public_dryeye_protect_bold = 0x7f0805e4;
	public static final int icsvg_public_dryeye_protect_filled = 0x7f0805e5;
	public static final int icsvg_public_dryeye_protect_regular = 0x7f0805e6;
	public static final int icsvg_public_dtmf = 0x7f0805e7;
	public static final int icsvg_public_dtmf_bold = 0x7f0805e8;
	public static final int icsvg_public_dtmf_filled = 0x7f0805e9;
	public static final int icsvg_public_dtmf_regular = 0x7f0805ea;
	public static final int icsvg_public_duplicate = 0x7f0805eb;
	public static final int icsvg_public_duplicate_bold = 0x7f0805ec;
	/**
	 * The duplicate set has duplicate_file_filled where other sets have a plain _filled. No
	 * icsvg_public_duplicate_filled field exists.
	 */
	public static final int icsvg_public_duplicate_file_filled = 0x7f0805ed;
	public static final int icsvg_public_duplicate_regular = 0x7f0805ee;
	public static final int icsvg_public_ebook_filled = 0x7f0805ef;
	public static final int icsvg_public_edit = 0x7f0805f0;
	public static final int icsvg_public_edit_bold = 0x7f0805f1;
	public static final int icsvg_public_edit_filled = 0x7f0805f2;
	/**
	 * The edit_fullscreen entries sort between edit_filled and edit_regular. edit_regular
	 * therefore lands at 0x7f0805f7, seven past edit at 0x7f0805f0. The icon sets on either side
	 * are three past.
	 */
	public static final int icsvg_public_edit_fullscreen = 0x7f0805f3;
	public static final int icsvg_public_edit_fullscreen_bold = 0x7f0805f4;
	public static final int icsvg_public_edit_fullscreen_filled = 0x7f0805f5;
	public static final int icsvg_public_edit_fullscreen_regular = 0x7f0805f6;
	public static final int icsvg_public_edit_regular = 0x7f0805f7;
	public static final int icsvg_public_edit_remark = 0x7f0805f8;
	public static final int icsvg_public_edit_remark_bold = 0x7f0805f9;
	public static final int icsvg_public_edit_remark_filled = 0x7f0805fa;
	public static final int icsvg_public_edit_remark_regular = 0x7f0805fb;
	public static final int icsvg_public_email = 0x7f0805fc;
	public static final int icsvg_public_email_bold = 0x7f0805fd;
	public static final int icsvg_public_email_filled = 0x7f0805fe;
	public static final int icsvg_public_email_regular = 0x7f0805ff;
	public static final int icsvg_public_emoji = 0x7f080600;
	/**
	 * emoji_back sorts before emoji_bold because 'a' comes before 'o'. This puts four emoji_back
	 * ids between emoji (0x7f080600) and emoji_bold (0x7f080605), so emoji_bold is five past
	 * emoji, not one.
	 */
	public static final int icsvg_public_emoji_back = 0x7f080601;
	public static final int icsvg_public_emoji_back_bold = 0x7f080602;
	public static final int icsvg_public_emoji_back_filled = 0x7f080603;
	public static final int icsvg_public_emoji_back_regular = 0x7f080604;
	public static final int icsvg_public_emoji_bold = 0x7f080605;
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
	 * flashlight_on and its variants sort before flashlight_regular. The four flashlight variants
	 * are not contiguous: flashlight_regular is 0x7f08062f, seven past flashlight at 0x7f080628.
	 */
	public static final int icsvg_public_flashlight_on = 0x7f08062b;
	public static final int icsvg_public_flashlight_on_bold = 0x7f08062c;
	public static final int icsvg_public_flashlight_on_filled = 0x7f08062d;
	public static final int icsvg_public_flashlight_on_regular = 0x7f08062e;
	public static final int icsvg_public_flashlight_regular = 0x7f08062f;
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
	 * healthy_use_filled and healthy_users_filled are two distinct ids one apart, each with only a
	 * filled form. Their names differ by a single "rs".
	 */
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
	public static final int icsvg_public_hivision = 0x7f080670;
	public static final int icsvg_public_hivision_bold = 0x7f080671;
	public static final int icsvg_public_hivision_filled = 0x7f080672;
	public static final int icsvg_public_hivision_regular = 0x7f080673;
	/**
	 * This icon exists only in a demibold form, a suffix no other entry uses. There is no bare,
	 * bold, filled or regular hneditor_remove entry.
	 */
	public static final int icsvg_public_hneditor_remove_demibold = 0x7f080674;
	public static final int icsvg_public_home = 0x7f080675;
	public static final int icsvg_public_home_bold = 0x7f080676;
	public static final int icsvg_public_home_filled = 0x7f080677;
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
	public static final int icsvg_public_hotspot_bold = 0x7f080682;
	public static final int icsvg_public_hotspot_filled = 0x7f080683;
	public static final int icsvg_public_hotspot_regular = 0x7f080684;
	public static final int icsvg_public_instanttranslation = 0x7f080685;
	public static final int icsvg_public_instanttranslation_bold = 0x7f080686;
	/**
	 * instanttranslation has bare, bold and regular entries but no filled one. A filled-style
	 * lookup for it finds no field.
	 */
	public static final int icsvg_public_instanttranslation_regular = 0x7f080687;
	/**
	 * interface_av has only a filled entry. It sorts between the instanttranslation and io sets.
	 */
	public static final int icsvg_public_interface_av_filled = 0x7f080688;
	public static final int icsvg_public_io = 0x7f080689;
	public static final int icsvg_public_io_bold = 0x7f08068a;
	public static final int icsvg_public_io_filled = 0x7f08068b;
	public static final int icsvg_public_io_regular = 0x7f08068c;
	public static final int icsvg_public_list = 0x7f08068d;
	public static final int icsvg_public_list_bold = 0x7f08068e;

	/**
	 * Ids run one apart in plain name order, not grouped by icon. Here list_cycle sorts between
	 * list_bold and list_filled, so list is 0x7f08068d, list_bold is 0x7f08068e, and list_filled
	 * is 0x7f080693. Code that computes a variant's id as an offset from the base name's id gets
	 * the wrong drawable.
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
	public static final int icsvg_public_mobiledataz = 0x7f0806b9;
	public static final int icsvg_public_mobiledataz_bold = 0x7f0806ba;
	/**
	 * This is the highest id in the class. mobiledataz has no regular entry, unlike mobile_data
	 * above, which has all four.
	 */
	public static final int icsvg_public_mobiledataz_filled = 0x7f0806bb;

}
