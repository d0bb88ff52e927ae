package com.hihonor.auto.carlifeplus.carui.card.common;

import java.util.Map;

/**
 * CardHost抽象，负责卡片的注册、释放、查询、清理等行为
 */
public interface CardHost {
    /**
     * 获取当前容器的所有卡片
     *
     * @return 卡片信息
     */
    Map<String, AbstractCard> getAllCards();

    /**
     * 获取当前容器显示的卡片
     *
     * @return 当前显示的卡片信息
     */
    public AbstractCard getDisplayCard();

    /**
     * 获取当前容器的位置
     *
     * @return 容器位置
     */
    int getPosition();

    /**
     * 卡片注册
     *
     * @param newCard 要注册的卡片
     */
    void registerCard(AbstractCard newCard);

    /**
     * 释放卡片
     *
     * @param card 需要删除卡片的卡片实例
     */
    void releaseCard(AbstractCard card);

    /**
     * 通过卡片类型获取到卡片实例
     *
     * @param cardType 卡片类型
     * @return 卡片实例
     */
    AbstractCard getCardByType(String cardType);

    /**
     * 清除容器资源
     */
    void clear();
}
