/*
 * Base class for one business card on the drive-mode screen. init stores the context and the card
 * info, and the getters read from that card info. Before init they fall back to an empty Optional,
 * an empty type string or priority -1, each logging a warning. Subclasses supply theme handling,
 * the data-changed callback and teardown.
 */
package com.hihonor.auto.card.client;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;

import app.card.BaseBusinessCardInfo;

public abstract class BaseBusinessCardClient {
    private static final String TAG = "DMCardClient_Base: ";

    protected Context mContext;

    protected BaseBusinessCardInfo mCardInfo;

    public void init(@NonNull final Context context, @NonNull final BaseBusinessCardInfo cardInfo) {
        mContext = context;
        mCardInfo = cardInfo;
    }

    /**
     * onThemeModeChanged
     *
     */
    public abstract void onThemeModeChanged(boolean isLightMode);

    /**
     * getCardView
     *
     */
    public Optional<View> getCardView() {
        if (mCardInfo == null) {
            LogUtil.w(TAG, "getCardView, cardInfo is null");
            return Optional.empty();
        }
        // The card info must return a non-null view here, because Optional.of rejects null.
        return Optional.of(mCardInfo.getCardView());
    }

    public String getCardBusinessType() {
        if (mCardInfo == null) {
            LogUtil.w(TAG, "getCardBusinessType, cardInfo is null");
            return "";
        }
        return mCardInfo.getBusinessType();
    }

    public int getCardPriority() {
        if (mCardInfo == null) {
            LogUtil.w(TAG, "getCardPriority, cardInfo is null");
            return -1;
        }
        return mCardInfo.getCardPriority();
    }

    /**
     * setCardDataChangedCallback
     *
     */
    public abstract void setCardDataChangedCallback(OnCardDataChangedCallback callback);

    public Context getContext() {
        return mContext;
    }

    public abstract void destroy();
}
