/*
 * Wraps a MediaCardView for the media control card, relaying media session events, track data,
 * package removals and theme changes from outside callers to the view. init must run first: it
 * takes the view from the card info, marks the card selected and registers with
 * PackageStatusManager. destroy undoes that: it drops the context, removes the
 * "media_control_card" type from BusinessCardManager and unregisters the listener. Each relay
 * method logs and returns when the view is null, so calls made before init do no work.
 */
package com.hihonor.auto.card.client;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.bean.AbstractMediaCardMode;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.card.BusinessCardManager;
import com.hihonor.auto.card.view.MediaCardView;
import com.hihonor.auto.utils.LogUtils;

import app.card.BaseBusinessCardInfo;
import app.packagestatus.PackageStatusManager;

/**
 * 媒体卡控件
 *
 */
public class MediaCardClient extends BaseBusinessCardClient implements PackageStatusListener {
    /**
     * Set once in init from the card info, and every forwarding method checks it for null before
     * use.
     */
    public MediaCardView cardView;

    public OnCardDataChangedCallback dataChangedCallback;

    public MediaCardView getMediaCardView() {
        return cardView;
    }

    public void onSessionDestroyed(String bundleName) {
        if (cardView == null) {
            LogUtils.e("DMCardClient_Media: ", "onSessionDestroyed, cardView is null");
            return;
        }
        cardView.onSessionDestroyedEvent(bundleName);
    }

    public void onSessionEvent(String bundleName, Bundle extras, String event) {
        // A null or empty bundle name is dropped quietly before the view check, so it produces no
        // error log.
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }
        if (cardView == null) {
            LogUtils.e("DMCardClient_Media: ", "onSessionEvent, cardView is null");
            return;
        }
        cardView.onSessionEvent(bundleName, extras, event);
    }

    public void updateMediaCardData(AbstractMediaCardMode<?> mediaCardMode, int position) {
        if (cardView == null) {
            LogUtils.e("DMCardClient_Media: ", "updateMediaCardData, cardView is null");
            return;
        }
        // The position is passed through unchanged, and the last argument is always false from
        // this client.
        cardView.updateMediaCardData(mediaCardMode, position, false);
    }

    @Override
    public void destroy() {
        mContext = null;
        // The package listener added in init is removed here and the card type is dropped from
        // BusinessCardManager, so package removals no longer reach the view.
        BusinessCardManager.getInstance().removeCardByType("media_control_card");
        PackageStatusManager.getInstance().removeListener(this);
    }

    @Override
    public void init(@NonNull Context context, @NonNull BaseBusinessCardInfo cardInfo) {
        super.init(context, cardInfo);
        // This reads mCardInfo rather than the argument, so it must come after super.init. The
        // cast throws ClassCastException if the card view is not a MediaCardView.
        cardView = (MediaCardView) mCardInfo.getCardView();
        cardInfo.setSelected(true);
        PackageStatusManager.getInstance().addListener(this);
    }

    @Override
    public void onPackageRemoved(String pkgName) {
        if (cardView == null) {
            LogUtils.e("DMCardClient_Media: ", "onPackageRemoved, cardView is null");
            return;
        }
        cardView.onPackageRemoved(pkgName);
    }

    /**
     * Only package removal is forwarded to the media view; added, cleared and updated packages are
     * ignored.
     */
    @Override
    public void onPackageAdded(String pkgName) {}

    @Override
    public void onPackageDataCleared(String pkgName) {}

    @Override
    public void onPackageUpdated(String pkgName) {}

    @Override
    public void setCardDataChangedCallback(OnCardDataChangedCallback callback) {
        this.dataChangedCallback = callback;
    }

    @Override
    public void onThemeModeChanged(boolean isDarkMode) {
        if (cardView == null) {
            LogUtils.e("DMCardClient_Media: ", "onThemeModeChanged, cardView is null");
            return;
        }
        cardView.onThemeModeChanged(isDarkMode);
    }
}
