/*
 * Forwards card operations to the content provider at a fixed display-card URI, packing arguments
 * into a Bundle and reading the boolean or int stored under "cardStackReqResult" from the reply.
 * init must run before any operation: it sets the context, observer and sort service that
 * checkEnvironmentError and the provider clients use. Every operation first runs
 * checkEnvironmentError and returns its failure value without calling the provider when that check
 * fails.
 */
package com.hihonor.assistant.cardmgrsdk.display;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.assistant.cardmgrsdk.ability.ICardOperateAbility;
import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;
import com.hihonor.assistant.cardmgrsdk.provider.ProviderClient;
import com.hihonor.assistant.cardmgrsdk.provider.ProviderClientProxy;

import app.common.AssistantEnableObserver;
import app.common.CardSortService;
import app.common.LogUtil;
import app.common.CardUtil;

import java.util.ArrayList;
import java.util.List;

class YOYOCardOperate implements ICardOperateAbility<CardInfo, CardsResponse> {
    private static final String TAG = "YOYOCardOperate";

    private Context mContext;

    private AssistantEnableObserver mAssistantEnableObserverVal;

    private CardSortService mTrigBrainService;

    /**
     * Returns true when an operation must not proceed. The null-context test comes first, so
     * calling an operation before init logs and returns here instead of dereferencing the
     * observer, which only init creates.
     */
    private boolean checkEnvironmentError() {
        if (mContext == null) {
            LogUtil.error(TAG, "checkEnvironment context is null, should call init first.");
            return true;
        }
        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkEnvironment checkAssistantPackage ERROR!");
            return true;
        }
        // A true result from the observer makes every operation stop here.
        if (mAssistantEnableObserverVal.isEnabled()) {
            LogUtil.error(TAG, "checkEnvironment card manger switch is closed");
            return true;
        }
        return false;
    }

    public YOYOCardOperate() {
    }

    @Override
    public int getSdkVersion() {
        return 0;
    }

    @Override
    public void init(Context context) {
        // Sets all three fields that the operations depend on; calling init again replaces them.
        mContext = context;
        mAssistantEnableObserverVal = new AssistantEnableObserver(mContext);
        mTrigBrainService = new CardSortService(context);
    }

    @Override
    public boolean operateCardList(int operateTypeAll, ArrayList<CardInfo> cardInfos) {
        // An empty list is rejected, so get(0) below always has an element.
        if (checkEnvironmentError()) {
            return false;
        }
        if (cardInfos == null || cardInfos.isEmpty()) {
            LogUtil.error(TAG, "operateCardList cardInfo should not be null");
            return false;
        }
        Bundle extras = new Bundle();
        extras.putInt("operateTypeArg", operateTypeAll);
        // The first card goes in as the single argument and the whole list as the list argument,
        // so the provider receives both forms in one "operateCard" call.
        extras.putParcelable("cardStackReqArg",
                CardUtil.copyCardInfo(cardInfos.get(0)));
        extras.putParcelableArrayList("cardStackReqArgList", cardInfos);
        // Returns false both when the provider call yields no bundle and when the bundle lacks the
        // result key.
        return new ProviderClientProxy(mContext)
                .setUri("content://com.hihonor.assistant.displaycard")
                .setExtras(extras)
                .setCardSortService(mTrigBrainService)
                .call("operateCard")
                .map(bundle -> bundle.getBoolean("cardStackReqResult", false))
                .orElse(false);
    }

    @Override
    public boolean removeCardStack() {
        if (checkEnvironmentError()) {
            return false;
        }
        Bundle extras = new Bundle();
        extras.putInt("operateTypeArg", 4);
        // The operate type 4 is sent through addExtra on the client itself.
        return new ProviderClient(mContext)
                .setUri("content://com.hihonor.assistant.displaycard")
                .addExtra("operateTypeArg", 4)
                .call("removeCardStack")
                .map(bundle -> bundle.getBoolean("cardStackReqResult", false))
                .orElse(false);
    }

    @Override
    public int updateCardsExpose(List<CardInfo> cardInfoList) {
        // Returns 0 for local failures (environment or empty list) and 102 when the provider gives
        // no result, so callers can tell the two apart.
        if (checkEnvironmentError()) {
            return 0;
        }
        if (cardInfoList == null || cardInfoList.isEmpty()) {
            LogUtil.error(TAG, "cardInfoList should not be null or empty");
            return 0;
        }
        // Passes this object and the sort service to the proxy together with the cloned card list.
        return new ProviderClientProxy(mContext)
                .setUri("content://com.hihonor.assistant.displaycard")
                .setOperateAbility(this)
                .setCardSortService(mTrigBrainService)
                .addExtras("cardStackReqArgList",
                        CardUtil.cloneCardList(cardInfoList))
                .call("updateCardsExpose")
                .map(bundle -> bundle.getInt("cardStackReqResult",
                        102))
                .orElse(102);
    }

    /**
     * operateCard
     *
     * @param operateType operate type
     * @param cardInfo {@link com.hihonor.assistant.cardmgrsdk.model.CardInfo}
     * @return whether the provider reported success
     */
    @Override
    public boolean operateCard(int operateType, CardInfo cardInfo) {
        if (checkEnvironmentError()) {
            return false;
        }
        if (cardInfo == null) {
            LogUtil.error(TAG, "cardInfo should not be null");
            return false;
        }
        Bundle extras = new Bundle();
        extras.putInt("operateTypeArg", operateType);
        extras.putParcelable("cardStackReqArg", CardUtil.copyCardInfo(cardInfo));

        // Unlike operateCardList, no sort service is set on this proxy.
        return new ProviderClientProxy(mContext)
                .setUri("content://com.hihonor.assistant.displaycard")
                .setExtras(extras)
                .call("operateCard")
                .map(bundle -> bundle.getBoolean("cardStackReqResult", false))
                .orElse(false);
    }
}
