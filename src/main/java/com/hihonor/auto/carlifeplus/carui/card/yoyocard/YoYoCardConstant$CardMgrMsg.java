/*
 * Int codes for card-manager messages: register observer (1) and fetch client data (2).
 */
package com.hihonor.auto.carlifeplus.carui.card.yoyocard;

public @interface YoYoCardConstant$CardMgrMsg {
    public static final int OFFLOAD_FETCH_CLIENT_DATA = 2;
    public static final int OFFLOAD_REGISTER_OBSERVER = 1;
}
