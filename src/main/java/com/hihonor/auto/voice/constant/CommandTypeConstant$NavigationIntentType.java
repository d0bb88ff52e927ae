/*
 * String names of navigation intents: open, close and exit, home and company setting, location,
 * POI search and display, destination choice, starting navigation and zoom.
 */
package com.hihonor.auto.voice.constant;

public @interface CommandTypeConstant$NavigationIntentType {

    String CLOSE = "Close";

    String COMPANYSET = "CompanySet";

    String EXIT = "Exit";

    String HOMESET = "HomeSet";

    String LOCATION = "Location";

    String OPEN = "Open";

    String SEARCHPOI = "SearchPoi";

    String SELECT_DESTINATION = "SelectDestination";

    String SHOWADDRESS = "ShowPoi";

    String STARTNAVIGATION = "StartNavigation";

    String ZOOM = "Zoom";
}
