package com.hihonor.auto.carlifeplus.carui.card.yoyocard;

import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;

/**
 * 回调
 *
 */
public interface ClientCallback {
    /**
     * 回调通知
     *
     * @param clientId 客户端ID
     * @param cardInfo 卡片信息
     */
    void callback(int clientId, CardsResponse cardInfo);
}
