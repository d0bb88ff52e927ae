/*
 * String names of common voice intents, from opening, closing and exiting apps to paging,
 * restaurant, scenic and weather results; annotation fields are implicitly static final.
 */
package com.hihonor.auto.voice.constant;

public @interface CommandTypeConstant$CommonIntentType {

    String BACKLAUNCHER = "BackToLauncher";

    String CLOSE_APP = "CloseApp";

    String EXIT_APP = "ExitApp";

    String EXIT_PAGE = "ExitPage";

    String NEXTPAGE = "NextPage";

    String OPEN_APP = "OpenApp";

    String PREVIOUSPAGE = "PreviousPage";

    String RESTAURANT = "RestaurantList";

    String SCENICS = "ScenicSpot";

    String WEATHERINFO = "WeatherInfo";
}
