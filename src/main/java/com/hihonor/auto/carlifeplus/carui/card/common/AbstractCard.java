package com.hihonor.auto.carlifeplus.carui.card.common;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.carui.card.view.CardStackItemView;
import com.hihonor.auto.utils.LogUtil;

/**
 * 卡片抽象类，定义卡片的公共属性与行为：初始化、更新卡片信息、释放资源等能力
 */
public abstract class AbstractCard {
    private static final String TAG = "AbstractCard";

    /**
     * 卡片是否正在展示
     */
    private boolean mIsShowing;

    /**
     * 卡片类型
     */
    protected String mCardType;

    /**
     * 卡片优先级
     */
    protected int mCardPriority;

    /**
     * 卡片的Container
     */
    protected CardStackItemView mCardView;

    /**
     * 卡片的Host
     */
    protected CardHost mCardHost;

    /**
     * 获取卡片Host
     *
     * @return 卡片Host
     */
    public CardHost getCardHost() {
        return mCardHost;
    }

    /**
     * 获取卡片优先级
     *
     * @return 卡片优先级
     */
    public int getCardPriority() {
        return mCardPriority;
    }

    /**
     * 获取卡片类型
     *
     * @return 卡片类型
     */
    public String getCardType() {
        return mCardType;
    }

    /**
     * 获取卡片Container
     *
     * @return 卡片Container
     */
    public CardStackItemView getCardView() {
        return mCardView;
    }

    /**
     * 获取实际卡片类型,例如卡片类型为auto_landengine，实际返回为 landengine
     *
     * @return 实际卡片类型
     */
    public String getRealCardType() {
        // A null or empty type yields an empty string, never null.
        if (TextUtils.isEmpty(mCardType)) {
            LogUtil.logWarn(TAG, "getRealCardType, wrong cardType");
            return "";
        } else if (mCardType.startsWith("auto_")) {
            return mCardType.substring(5);
        } else if (mCardType.startsWith("weather_")){
            return mCardType.substring(8);
        } else if (mCardType.startsWith("yoyo_")) {
            return mCardType.substring(5);
        } else if (mCardType.startsWith("business_")) {
            return mCardType.substring(9);
        } else {
            // A type with none of the four prefixes is returned unchanged.
            LogUtil.logWarn(TAG, "getRealCardType, unknown cardType: " + mCardType);
            return mCardType;
        }
    }

    /**
     * 获取卡片内部视图: 与 {@link #getCardView()} 获取到的视图进行区分
     *
     * @return 卡片内部View
     */
    @Nullable
    public View getRealCardView() {
        // This stays null until initCard has supplied a container.
        if (mCardView == null) {
            return null;
        }
        return mCardView.getCardInnerView();
    }

    /**
     * 初始化卡片数据
     *
     * @param payload 卡片数据
     * @param <T> 卡片数据类型
     */
    public abstract <T> void initCardData(T payload);

    /**
     * 卡片初始化信息
     *
     * @param type 卡片类型
     * @param containerView 卡片Container
     */
    public void initCard(String type, CardStackItemView containerView) {
        // getRealCardType and getRealCardView read only these two fields, so both depend on this
        // call having run.
        mCardType = type;
        mCardView = containerView;
    }

    /**
     * 卡片是否处于展示状态
     *
     * @return true：展示中，false：未在展示
     */
    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * 系统语言变化时通知卡片
     */
    public abstract void onLocaleChanged();

    /**
     * 更新卡片数据
     *
     * @param payload 卡片数据
     * @param <T> 卡片数据类型
     */
    public abstract <T> void updateCardDate(T payload);

    /**
     * 卡片释放资源
     */
    public abstract void destroy();

    /**
     * 卡片展示标识位
     *
     * @param isShowing true：正展示中，false：未展示
     */
    public void setIsShowing(boolean isShowing) {
        mIsShowing = isShowing;
    }

    /**
     * 设置卡片的Host
     *
     * @param cardHost CardHost
     */
    public abstract void setCardHost(CardHost cardHost);

    /**
     * 设置卡片优先级
     *
     * @param priority 卡片优先级
     */
    public abstract void setCardPriority(int priority);
}
