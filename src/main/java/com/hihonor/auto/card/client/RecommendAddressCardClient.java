/*
 * Asks RecommendAddressManager for recommended addresses when the card initializes, then updates
 * the RecommendAddressCardView from the asynchronous result. A non-empty result fills the view,
 * marks the card selected and notifies the data-changed callback with the card's business type. An
 * empty result removes "recommend_address_card" from BusinessCardManager and deselects the card.
 * Outcomes are reported through BigDataReporter with the current protocol type: status 2 on a
 * notified success, and 1 on query failure or a missing view.
 */
package com.hihonor.auto.card.client;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.auto.card.BusinessCardManager;
import com.hihonor.auto.card.view.RecommendAddressCardView;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.location.Coordinate;
import com.hihonor.auto.location.RecommendAddress;
import com.hihonor.auto.location.RecommendAddressManager;
import com.hihonor.auto.utils.LogUtils;

import app.card.BaseBusinessCardInfo;
import app.devicemgr.HonorAutoDeviceManager;
import drivemode.map.MapZoneManager;

import java.util.List;

/**
 * 常用地点卡片
 *
 */
public class RecommendAddressCardClient extends BaseBusinessCardClient {
    public RecommendAddressCardView cardView;

    public OnCardDataChangedCallback dataChangedCallback;

    /**
     * cardView, mCardInfo and dataChangedCallback are read when the result arrives, so they
     * reflect the client's state at that time rather than at query time.
     */
    public final RecommendAddressManager.AddressQueryCallback addressQueryCallback
            = new RecommendAddressManager.AddressQueryCallback() {
        @Override
        public void onQuerySuccess(@NonNull List<RecommendAddress> addressList) {
            // A null view is reported with the same status as a failed query, even though the
            // query itself succeeded.
            if (cardView == null) {
                BigDataReporter.reportCardStatus(
                        HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), 1, 0);
                LogUtils.e("DMCardClient_RecommendAddress: ", "onQuerySuccess, card view is null");
                return;
            }

            if (addressList.isEmpty()) {
                LogUtils.i("DMCardClient_RecommendAddress: ", "addressList is empty, hide card");
                // An empty result hides the card: it is dropped from the manager and its selected
                // flag is cleared.
                BusinessCardManager.getInstance().removeCardByType("recommend_address_card");

                // 移除卡片
                if (mCardInfo != null) {
                    mCardInfo.setSelected(false);
                }

                return;
            }

            cardView.updateAddressData(addressList);
            // The view is always updated, but selection, notification and the success report need
            // both a callback and card info.
            if (dataChangedCallback != null && mCardInfo != null) {
                mCardInfo.setSelected(true);
                dataChangedCallback.onCardDataChanged(mCardInfo.getBusinessType());
                BigDataReporter.reportCardStatus(
                        HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), 2, 0);
            }
        }

        @Override
        public void onQueryFailed() {
            // Failure only logs and reports; the card keeps its current state and no retry is
            // made.
            LogUtils.e("DMCardClient_RecommendAddress: ", "onQueryFailed");
            BigDataReporter.reportCardStatus(
                    HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), 1, 0);
        }
    };

    @Override
    public void destroy() {
        mContext = null;
        BusinessCardManager.getInstance().removeCardByType("recommend_address_card");
    }

    @Override
    public void init(@NonNull Context context, @NonNull BaseBusinessCardInfo cardInfo) {
        super.init(context, cardInfo);
        cardView = (RecommendAddressCardView) cardInfo.getCardView();
        // Runs after cardView is set, so a result that comes back later can reach the view.
        queryRecommendAddress();
    }

    /**
     * 查询推荐地点
     */
    public void queryRecommendAddress() {
        RecommendAddressManager.getInstance().queryRecommendAddress(getCoordinate(), addressQueryCallback);
    }

    public final Coordinate getCoordinate() {
        // TextUtils.equals accepts null, so a null current map selects GCJ02. Only the exact
        // package com.baidu.BaiduMap selects BD09.
        return TextUtils.equals("com.baidu.BaiduMap", MapZoneManager.getInstance().getCurrentMap())
                ? Coordinate.BD09
                : Coordinate.GCJ02;
    }

    @Override
    public void onThemeModeChanged(boolean isDarkMode) {
        if (cardView == null) {
            LogUtils.e("DMCardClient_RecommendAddress: ", "onThemeModeChanged, cardView is null");
            return;
        }
        // A card that is not visible skips the dark-mode update.
        if (cardView.getVisibility() != View.VISIBLE) {
            LogUtils.e("DMCardClient_RecommendAddress: ", "onThemeModeChanged, cardView is inVisible");
            return;
        }
        cardView.updateDarkMode(isDarkMode);
    }

    @Override
    public void setCardDataChangedCallback(OnCardDataChangedCallback callback) {
        this.dataChangedCallback = callback;
    }
}
