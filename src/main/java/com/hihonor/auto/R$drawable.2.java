package com.hihonor.auto;

/**
 * Holds the integer IDs of the drawable resources. Each field is a compile-time constant, so Java
 * copies its literal value into every class that reads it. If a value here changes, every class
 * that uses it must be recompiled, or it will keep the old ID. The IDs follow Android's 0xPPTTEEEE
 * layout: package byte, type byte, then a 16-bit entry index. Every constant here has package 0x7f
 * and type 0x08; only the entry index differs. The fields are in ascending ASCII order of name,
 * and each value is exactly one more than the one before. Adding, removing or renaming an entry
 * without renumbering the ones after it would break that pairing.
 */
public final class R$drawable {
    /**
     * Worked example: 0x7f08043e splits into package 0x7f, type 0x08 and entry 0x043e, which is
     * 1086 in decimal. None of these values is 0, which Android treats as "no resource".
     */
    public static final int icsvg_hnnotification_drop_up_regular = 0x7f08043e;
    public static final int icsvg_hnnotification_ebook_filled = 0x7f08043f;
    public static final int icsvg_hnnotification_eyeconfort_filled = 0x7f080440;
    public static final int icsvg_hnnotification_fiveg_filled = 0x7f080441;
    public static final int icsvg_hnnotification_flashlight_filled = 0x7f080442;
    public static final int icsvg_hnnotification_flashlight_on_filled = 0x7f080443;
    public static final int icsvg_hnnotification_floatingdock_filled = 0x7f080444;
    public static final int icsvg_hnnotification_location_filled = 0x7f080445;
    public static final int icsvg_hnnotification_nfc_filled = 0x7f080446;
    public static final int icsvg_hnnotification_silent_filled = 0x7f080447;
    public static final int icsvg_hnnotification_wirelessprojection_filled = 0x7f080448;
    public static final int icsvg_hnstatusbar_airplanemode = 0x7f080449;
    public static final int icsvg_hnstatusbar_alarm = 0x7f08044a;
    public static final int icsvg_hnstatusbar_battery = 0x7f08044b;
    /**
     * The battery levels are sorted by name, not by number: 10, 100, 20, 30, 40, 5, 50, 60, 70,
     * 80, 90, 95. So ID order is not charge order. Code that steps through the IDs arithmetically,
     * or maps a percentage to an offset from this constant, would pick the wrong icon. Select the
     * level by naming the field.
     */
    public static final int icsvg_hnstatusbar_battery_10 = 0x7f08044c;
    public static final int icsvg_hnstatusbar_battery_100 = 0x7f08044d;
    public static final int icsvg_hnstatusbar_battery_20 = 0x7f08044e;
    public static final int icsvg_hnstatusbar_battery_30 = 0x7f08044f;
    public static final int icsvg_hnstatusbar_battery_40 = 0x7f080450;
    public static final int icsvg_hnstatusbar_battery_5 = 0x7f080451;
    public static final int icsvg_hnstatusbar_battery_50 = 0x7f080452;
    public static final int icsvg_hnstatusbar_battery_60 = 0x7f080453;
    public static final int icsvg_hnstatusbar_battery_70 = 0x7f080454;
    public static final int icsvg_hnstatusbar_battery_80 = 0x7f080455;
    public static final int icsvg_hnstatusbar_battery_90 = 0x7f080456;
    public static final int icsvg_hnstatusbar_battery_95 = 0x7f080457;
    /**
     * The charge, powersaving and supercharge variants come right after the numbered levels,
     * because letters sort after digits.
     */
    public static final int icsvg_hnstatusbar_battery_charge = 0x7f080458;
    public static final int icsvg_hnstatusbar_battery_charge_double = 0x7f080459;
    public static final int icsvg_hnstatusbar_battery_charge_double_figure = 0x7f08045a;
    public static final int icsvg_hnstatusbar_battery_charge_figure = 0x7f08045b;
    public static final int icsvg_hnstatusbar_battery_figure = 0x7f08045c;
    public static final int icsvg_hnstatusbar_battery_powersaving = 0x7f08045d;
    public static final int icsvg_hnstatusbar_battery_powersaving_figurein = 0x7f08045e;
    public static final int icsvg_hnstatusbar_battery_supercharge = 0x7f08045f;
    public static final int icsvg_hnstatusbar_battery_supercharge_figure = 0x7f080460;
    public static final int icsvg_hnstatusbar_bluetooth = 0x7f080461;
    public static final int icsvg_hnstatusbar_bluetooth_battery = 0x7f080462;
    /**
     * The same name ordering applies here: 10, 100, 20, 30, 40, 5, 50 and so on. Adjacent IDs are
     * not adjacent charge levels.
     */
    public static final int icsvg_hnstatusbar_bluetooth_battery10 = 0x7f080463;
    public static final int icsvg_hnstatusbar_bluetooth_battery100 = 0x7f080464;
    public static final int icsvg_hnstatusbar_bluetooth_battery20 = 0x7f080465;
    public static final int icsvg_hnstatusbar_bluetooth_battery30 = 0x7f080466;
    public static final int icsvg_hnstatusbar_bluetooth_battery40 = 0x7f080467;
    public static final int icsvg_hnstatusbar_bluetooth_battery5 = 0x7f080468;
    public static final int icsvg_hnstatusbar_bluetooth_battery50 = 0x7f080469;
    public static final int icsvg_hnstatusbar_bluetooth_battery60 = 0x7f08046a;
    public static final int icsvg_hnstatusbar_bluetooth_battery70 = 0x7f08046b;
    public static final int icsvg_hnstatusbar_bluetooth_battery80 = 0x7f08046c;
    public static final int icsvg_hnstatusbar_bluetooth_battery90 = 0x7f08046d;
    public static final int icsvg_hnstatusbar_bluetooth_conect = 0x7f08046e;
    /**
     * This set runs 100, 25, 50, 75 and then the 05 entry. That entry comes after 75 only because
     * its name differs earlier in the string, so it does not mark a low end of a numeric range.
     */
    public static final int icsvg_hnstatusbar_bvp_battery100 = 0x7f08046f;
    public static final int icsvg_hnstatusbar_bvp_battery25 = 0x7f080470;
    public static final int icsvg_hnstatusbar_bvp_battery50 = 0x7f080471;
    public static final int icsvg_hnstatusbar_bvp_battery75 = 0x7f080472;
    /**
     * The field name must be matched exactly as spelled. This matters for lookups by string
     * through Resources.getIdentifier, which take the resource name rather than this constant.
     */
    public static final int icsvg_hnstatusbar_bvp_bettery05 = 0x7f080473;
    public static final int icsvg_hnstatusbar_bvp_default = 0x7f080474;
    public static final int icsvg_hnstatusbar_bvp_registered = 0x7f080475;
    public static final int icsvg_hnstatusbar_cast = 0x7f080476;
    /**
     * The fast, slow and superquick wireless-charge frames are ordered by name. The 1 and 2
     * suffixes sit next to each other, but fast and slow are not interleaved.
     */
    public static final int icsvg_hnstatusbar_charge_wireless_fast1 = 0x7f080477;
    public static final int icsvg_hnstatusbar_charge_wireless_fast2 = 0x7f080478;
    public static final int icsvg_hnstatusbar_charge_wireless_slow1 = 0x7f080479;
    public static final int icsvg_hnstatusbar_charge_wireless_slow2 = 0x7f08047a;
    public static final int icsvg_hnstatusbar_charge_wireless_superquick = 0x7f08047b;
    public static final int icsvg_hnstatusbar_charge_wireless_superquick_figure = 0x7f08047c;
    public static final int icsvg_hnstatusbar_connection_headphone = 0x7f08047d;
    public static final int icsvg_hnstatusbar_connection_headphone_registered = 0x7f08047e;
    public static final int icsvg_hnstatusbar_datasaving = 0x7f08047f;
    public static final int icsvg_hnstatusbar_device_pencil = 0x7f080480;
    public static final int icsvg_hnstatusbar_eyecare = 0x7f080481;
    public static final int icsvg_hnstatusbar_gps = 0x7f080482;
    public static final int icsvg_hnstatusbar_hd = 0x7f080483;
    public static final int icsvg_hnstatusbar_hotspot = 0x7f080484;
    public static final int icsvg_hnstatusbar_hotspot_connect = 0x7f080485;
    public static final int icsvg_hnstatusbar_hotspot_connect_wifi = 0x7f080486;
    public static final int icsvg_hnstatusbar_hotspot_connect_wifi1 = 0x7f080487;
    public static final int icsvg_hnstatusbar_hotspot_connect_wifi2 = 0x7f080488;
    public static final int icsvg_hnstatusbar_hotspot_connect_wifi3 = 0x7f080489;
    public static final int icsvg_hnstatusbar_incall_double_hd = 0x7f08048a;
    public static final int icsvg_hnstatusbar_incall_double_volte = 0x7f08048b;
    public static final int icsvg_hnstatusbar_incall_double_vowifi = 0x7f08048c;
    public static final int icsvg_hnstatusbar_incall_double_wifi = 0x7f08048d;
    public static final int icsvg_hnstatusbar_incall_double_wlan = 0x7f08048e;
    public static final int icsvg_hnstatusbar_incall_wifi = 0x7f08048f;
    public static final int icsvg_hnstatusbar_incall_wlan = 0x7f080490;
    public static final int icsvg_hnstatusbar_keyboard = 0x7f080491;
    public static final int icsvg_hnstatusbar_mute = 0x7f080492;
    public static final int icsvg_hnstatusbar_nfc = 0x7f080493;
    public static final int icsvg_hnstatusbar_nodistub = 0x7f080494;
    public static final int icsvg_hnstatusbar_nosim = 0x7f080495;
    public static final int icsvg_hnstatusbar_pause = 0x7f080496;
    public static final int icsvg_hnstatusbar_performance = 0x7f080497;
    public static final int icsvg_hnstatusbar_reversedcharging = 0x7f080498;
    /**
     * The bare signal entry sorts before signal1 to signal4, and those sort before signal_2g
     * onward, because digits come before the underscore in ASCII. So 0x7f080499 through 0x7f08049d
     * form one contiguous run of bars, base plus levels 1 to 4.
     */
    public static final int icsvg_hnstatusbar_signal = 0x7f080499;
    public static final int icsvg_hnstatusbar_signal1 = 0x7f08049a;
    public static final int icsvg_hnstatusbar_signal2 = 0x7f08049b;
    public static final int icsvg_hnstatusbar_signal3 = 0x7f08049c;
    public static final int icsvg_hnstatusbar_signal4 = 0x7f08049d;
    public static final int icsvg_hnstatusbar_signal_2g = 0x7f08049e;
    public static final int icsvg_hnstatusbar_signal_3g = 0x7f08049f;
    public static final int icsvg_hnstatusbar_signal_3gplus = 0x7f0804a0;
    public static final int icsvg_hnstatusbar_signal_4g = 0x7f0804a1;
    public static final int icsvg_hnstatusbar_signal_4glte = 0x7f0804a2;
    public static final int icsvg_hnstatusbar_signal_4gplus = 0x7f0804a3;
    public static final int icsvg_hnstatusbar_signal_4point5g = 0x7f0804a4;
    public static final int icsvg_hnstatusbar_signal_5g = 0x7f0804a5;
    /**
     * A 5g entry with a suffix sorts before signal_5ga, because the underscore comes before the
     * letter a in ASCII.
     */
    public static final int icsvg_hnstatusbar_signal_5g_available_tigo = 0x7f0804a6;
    public static final int icsvg_hnstatusbar_signal_5g_tigo = 0x7f0804a7;
    public static final int icsvg_hnstatusbar_signal_5ga = 0x7f0804a8;
    public static final int icsvg_hnstatusbar_signal_dc = 0x7f0804a9;
    public static final int icsvg_hnstatusbar_signal_e = 0x7f0804aa;
    public static final int icsvg_hnstatusbar_signal_g = 0x7f0804ab;
    public static final int icsvg_hnstatusbar_signal_h = 0x7f0804ac;
    public static final int icsvg_hnstatusbar_signal_h_plus = 0x7f0804ad;
    public static final int icsvg_hnstatusbar_signal_inout = 0x7f0804ae;
    public static final int icsvg_hnstatusbar_signal_lte = 0x7f0804af;
    public static final int icsvg_hnstatusbar_signal_lteplus = 0x7f0804b0;
    /**
     * The dark and light forms are separate resources with consecutive IDs. The choice between
     * them has to be made by naming the field, not by adding 1.
     */
    public static final int icsvg_hnstatusbar_signal_none_dark = 0x7f0804b1;
    public static final int icsvg_hnstatusbar_signal_none_light = 0x7f0804b2;
    public static final int icsvg_hnstatusbar_signal_null = 0x7f0804b3;
    public static final int icsvg_hnstatusbar_signal_r = 0x7f0804b4;
    public static final int icsvg_hnstatusbar_signal_roaming = 0x7f0804b5;
    public static final int icsvg_hnstatusbar_signal_single = 0x7f0804b6;
    /**
     * Levels 0 to 4 of the single-signal icon are contiguous, 0x7f0804b7 to 0x7f0804bb. Level 0
     * exists here, unlike the plain signal run above.
     */
    public static final int icsvg_hnstatusbar_signal_single0 = 0x7f0804b7;
    public static final int icsvg_hnstatusbar_signal_single1 = 0x7f0804b8;
    public static final int icsvg_hnstatusbar_signal_single2 = 0x7f0804b9;
    public static final int icsvg_hnstatusbar_signal_single3 = 0x7f0804ba;
    public static final int icsvg_hnstatusbar_signal_single4 = 0x7f0804bb;
    public static final int icsvg_hnstatusbar_signal_wait = 0x7f0804bc;
    public static final int icsvg_hnstatusbar_skywave = 0x7f0804bd;
    public static final int icsvg_hnstatusbar_vibration_on = 0x7f0804be;
    public static final int icsvg_hnstatusbar_volte = 0x7f0804bf;
    public static final int icsvg_hnstatusbar_vowifi = 0x7f0804c0;
    public static final int icsvg_hnstatusbar_vpn = 0x7f0804c1;
    /**
     * The wifi group runs from 0x7f0804c2 to 0x7f0804e1: base, levels 1 to 3, then the wifi6 and
     * wifi6plus families, then connect and double. Each family's base name comes directly before
     * its numbered levels, for the same digit-before-underscore reason.
     */
    public static final int icsvg_hnstatusbar_wifi = 0x7f0804c2;
    public static final int icsvg_hnstatusbar_wifi1 = 0x7f0804c3;
    public static final int icsvg_hnstatusbar_wifi2 = 0x7f0804c4;
    public static final int icsvg_hnstatusbar_wifi3 = 0x7f0804c5;
    /**
     * wifi6 with an underscore and a level, and wifi6 double, come before wifi6plus, because the
     * underscore sorts before the letter p.
     */
    public static final int icsvg_hnstatusbar_wifi6 = 0x7f0804c6;
    public static final int icsvg_hnstatusbar_wifi6_1 = 0x7f0804c7;
    public static final int icsvg_hnstatusbar_wifi6_2 = 0x7f0804c8;
    public static final int icsvg_hnstatusbar_wifi6_3 = 0x7f0804c9;
    public static final int icsvg_hnstatusbar_wifi6_4 = 0x7f0804ca;
    public static final int icsvg_hnstatusbar_wifi6_double = 0x7f0804cb;
    public static final int icsvg_hnstatusbar_wifi6_double1 = 0x7f0804cc;
    public static final int icsvg_hnstatusbar_wifi6_double2 = 0x7f0804cd;
    public static final int icsvg_hnstatusbar_wifi6_double3 = 0x7f0804ce;
    public static final int icsvg_hnstatusbar_wifi6_double4 = 0x7f0804cf;
    public static final int icsvg_hnstatusbar_wifi6plus = 0x7f0804d0;
    public static final int icsvg_hnstatusbar_wifi6plus1 = 0x7f0804d1;
    public static final int icsvg_hnstatusbar_wifi6plus2 = 0x7f0804d2;
    public static final int icsvg_hnstatusbar_wifi6plus3 = 0x7f0804d3;
    public static final int icsvg_hnstatusbar_wifi6plus4 = 0x7f0804d4;
    public static final int icsvg_hnstatusbar_wifi6plus_double = 0x7f0804d5;
    public static final int icsvg_hnstatusbar_wifi6plus_double1 = 0x7f0804d6;
    public static final int icsvg_hnstatusbar_wifi6plus_double2 = 0x7f0804d7;
    public static final int icsvg_hnstatusbar_wifi6plus_double3 = 0x7f0804d8;
    public static final int icsvg_hnstatusbar_wifi6plus_double4 = 0x7f0804d9;
    /**
     * wifi_connect comes after every wifi6 entry, because the underscore sorts after the digit 6.
     */
    public static final int icsvg_hnstatusbar_wifi_connect = 0x7f0804da;
    public static final int icsvg_hnstatusbar_wifi_connect1 = 0x7f0804db;
    public static final int icsvg_hnstatusbar_wifi_connect2 = 0x7f0804dc;
    public static final int icsvg_hnstatusbar_wifi_double = 0x7f0804dd;
    public static final int icsvg_hnstatusbar_wifi_double1 = 0x7f0804de;
    public static final int icsvg_hnstatusbar_wifi_double2 = 0x7f0804df;
    public static final int icsvg_hnstatusbar_wifi_double3 = 0x7f0804e0;
    public static final int icsvg_hnstatusbar_wifi_double4 = 0x7f0804e1;
    public static final int icsvg_hnstatusbar_work = 0x7f0804e2;
    public static final int icsvg_hnstatusbar_work_off = 0x7f0804e3;
    /**
     * From here on the entries mostly come in groups of four: base, _bold, _filled and _regular,
     * in that order. For a given icon the four IDs are consecutive, e.g. 0x7f0804e4 to 0x7f0804e7
     * here. Some icons have only a _filled entry or add a doublelayer variant, so the step of four
     * is not guaranteed across the whole range.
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
    /**
     * add_norm sorts between add_filled and add_regular. That breaks the four-in-a-row grouping
     * for add: its _regular entry sits at 0x7f0804f5, after the whole add_norm group.
     */
    public static final int icsvg_public_add_norm = 0x7f0804f0;
    public static final int icsvg_public_add_norm_bold = 0x7f0804f1;
    public static final int icsvg_public_add_norm_doublelayer_filled = 0x7f0804f2;
    public static final int icsvg_public_add_norm_filled = 0x7f0804f3;
    public static final int icsvg_public_add_norm_regular = 0x7f0804f4;
    public static final int icsvg_public_add_regular = 0x7f0804f5;
    public static final int icsvg_public_ai_auto_filled = 0x7f0804f6;
    public static final int icsvg_public_airtickets = 0x7f0804f7;
    public static final int icsvg_public_airtickets_bold = 0x7f0804f8;
    public static final int icsvg_public_airtickets_filled = 0x7f0804f9;
    public static final int icsvg_public_airtickets_regular = 0x7f0804fa;
    public static final int icsvg_public_albums = 0x7f0804fb;
    public static final int icsvg_public_albums_bold = 0x7f0804fc;
    public static final int icsvg_public_albums_filled = 0x7f0804fd;
    public static final int icsvg_public_albums_regular = 0x7f0804fe;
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
    public static final int icsvg_public_arrowdown = 0x7f08050b;
    /**
     * The 12-sized arrow entries sit between the base arrowdown and its _bold variant, because the
     * digit 1 sorts before the underscore. arrowdown_filled12 follows arrowdown_filled for the
     * same reason. The pattern repeats for arrowup at 0x7f080513.
     */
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
    public static final int icsvg_public_autorotate = 0x7f08051b;
    public static final int icsvg_public_autorotate_bold = 0x7f08051c;
    public static final int icsvg_public_autorotate_filled = 0x7f08051d;
    /**
     * The _on group of autorotate sits between autorotate_filled and autorotate_regular, so the
     * plain icon's four variants are not contiguous.
     */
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
    public static final int icsvg_public_biometrics_filled = 0x7f080537;
    public static final int icsvg_public_bluetooth = 0x7f080538;
    public static final int icsvg_public_bluetooth_bold = 0x7f080539;
    public static final int icsvg_public_bluetooth_filled = 0x7f08053a;
    public static final int icsvg_public_bluetooth_off = 0x7f08053b;
    public static final int icsvg_public_bluetooth_off_bold = 0x7f08053c;
    public static final int icsvg_public_bluetooth_off_filled = 0x7f08053d;
    public static final int icsvg_public_bluetooth_off_regular = 0x7f08053e;
    public static final int icsvg_public_bluetooth_regular = 0x7f08053f;
    /**
     * The bottom_ entries have only a _filled form, one per icon, so here consecutive IDs are
     * different icons rather than styles of one icon.
     */
    public static final int icsvg_public_bottom_albums_filled = 0x7f080540;
    public static final int icsvg_public_bottom_appstore_filled = 0x7f080541;
    public static final int icsvg_public_bottom_calendar_filled = 0x7f080542;
    public static final int icsvg_public_bottom_cloud_vip_filled = 0x7f080543;
    public static final int icsvg_public_bottom_contacts_filled = 0x7f080544;
    public static final int icsvg_public_bottom_discover_filled = 0x7f080545;
    public static final int icsvg_public_bottom_file_filled = 0x7f080546;
    public static final int icsvg_public_bottom_game_filled = 0x7f080547;
    public static final int icsvg_public_bottom_head_filled = 0x7f080548;
    public static final int icsvg_public_bottom_home_filled = 0x7f080549;
    public static final int icsvg_public_bottom_note_filled = 0x7f08054a;
    public static final int icsvg_public_bottom_object_temp_filled = 0x7f08054b;
    public static final int icsvg_public_bottom_photo_filled = 0x7f08054c;
    public static final int icsvg_public_bottom_todo_filled = 0x7f08054d;
    public static final int icsvg_public_brightness = 0x7f08054e;
    public static final int icsvg_public_brightness_bold = 0x7f08054f;
    public static final int icsvg_public_brightness_filled = 0x7f080550;
    public static final int icsvg_public_brightness_medium_filled = 0x7f080551;
    public static final int icsvg_public_brightness_min_filled = 0x7f080552;
    public static final int icsvg_public_brightness_regular = 0x7f080553;
    public static final int icsvg_public_calendar = 0x7f080554;
    /**
     * calendar1 and calendar2 sort between the base calendar entry and calendar_bold, so the base
     * calendar's own variants are split around them.
     */
    public static final int icsvg_public_calendar1 = 0x7f080555;
    public static final int icsvg_public_calendar1_bold = 0x7f080556;
    public static final int icsvg_public_calendar1_filled = 0x7f080557;
    public static final int icsvg_public_calendar1_regular = 0x7f080558;
    public static final int icsvg_public_calendar2 = 0x7f080559;
    public static final int icsvg_public_calendar2_bold = 0x7f08055a;
    public static final int icsvg_public_calendar2_filled = 0x7f08055b;
    public static final int icsvg_public_calendar2_regular = 0x7f08055c;
    public static final int icsvg_public_calendar_bold = 0x7f08055d;
    public static final int icsvg_public_calendar_filled = 0x7f08055e;
    public static final int icsvg_public_calendar_regular = 0x7f08055f;
    public static final int icsvg_public_calories = 0x7f080560;
    public static final int icsvg_public_calories_bold = 0x7f080561;
    public static final int icsvg_public_calories_filled = 0x7f080562;
    public static final int icsvg_public_calories_regular = 0x7f080563;
    public static final int icsvg_public_camera = 0x7f080564;
    /**
     * Last entry of the range shown: entry 0x0565, which is 1381. Counting from 0x043e (1086),
     * that makes 296 consecutive IDs with no gaps.
     */
    public static final int icsvg_public_camera_bold = 0x7f080565;
}
