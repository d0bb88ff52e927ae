package com.hihonor.auto.carlifeplus.carui.card.common;

/**
 * 卡片管理消息码
 */
public @interface CardConstants$CardMgrMsg {
    /**
     * 【查询卡片功能】注册CardManager监听消息码
     */
    int OFFLOAD_REGISTER_OBSERVER = 1;

    /**
     * 【查询卡片功能】查询信息消息码
     */
    int OFFLOAD_FETCH_CLIENT_DATA = 2;
}
