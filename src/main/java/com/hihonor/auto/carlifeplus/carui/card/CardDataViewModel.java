/*
 * Holds the live data that binds card UI to card state. init() registers this model as the
 * CardHostManager listener, fills up to two host slots from the manager's map and seeds the three
 * list values with empty lists. Manager callbacks and the update methods then post new values into
 * these holders for observers. init() must run before getCardHostByPosition, because the slot list
 * stays empty until then and every position reports out of range. destroy() empties the slots and
 * releases the manager singleton.
 */
package com.hihonor.auto.carlifeplus.carui.card;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHost;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.carlifeplus.carui.card.view.CardStackItemView;
import com.hihonor.auto.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片数据模型，用于界面与卡片数据绑定
 */
public class CardDataViewModel extends ViewModel implements CardHostManager.UpdateCardHostListener {
    private static final String TAG = "CardDataViewModel";

    /**
     * 卡片容器数据，按容器位置存放
     */
    public final List<MutableLiveData<CardHost>> cardHostLiveDataList = new ArrayList<>(2);

    // 记录从YOYO获取到的卡片信息
    public MutableLiveData<List<CardInfo>> yoYoCardData = new MutableLiveData<>();

    // 主页面卡片创建完成的数据封装，当卡片刷新时，重新postValue一下，触发页面上对应卡片重新bind
    public MutableLiveData<List<CardStackItemView>> homeCardData = new MutableLiveData<>();

    // 卡片列表的数据封装，当卡片刷新时，重新postValue一下，触发页面上对应卡片重新bind
    public MutableLiveData<List<CardStackItemView>> cardListData = new MutableLiveData<>();

    /**
     * 卡片销毁清理资源
     */
    public void destroy() {
        LogUtil.logInfo(TAG, "destroy: ");
        // Once cleared, isPositionOutOfRange is true for every position until init() runs again.
        cardHostLiveDataList.clear();
        CardHostManager.releaseInstance();
    }

    /**
     * 获取卡片数据容器
     *
     * @param position 容器位置
     * @return 卡片数据容器中的元素，位置无效时为null
     */
    @Nullable
    public MutableLiveData<CardHost> getCardHostByPosition(int position) {
        LogUtil.logInfo(TAG, "getCardHostByPosition: position: " + position);
        // The valid range follows the current slot count: zero before init, one if init stopped
        // early, two after a full init.
        if (isPositionOutOfRange(position)) {
            LogUtil.logWarn(TAG, "getCardHostByPosition: invalid position");
            return null;
        }
        return cardHostLiveDataList.get(position);
    }

    /**
     * 获取卡片列表的数据封装
     *
     * @return 卡片列表数据封装
     */
    public MutableLiveData<List<CardStackItemView>> getCardListData() {
        return cardListData;
    }

    /**
     * 获取主卡片容器的数据封装
     *
     * @return 主卡片容器数据封装
     */
    public MutableLiveData<List<CardStackItemView>> getHomeCardData() {
        return homeCardData;
    }

    /**
     * 获取yoyo下发数据封装
     *
     * @return yoyo数据封装
     */
    @NonNull
    public MutableLiveData<List<CardInfo>> getYoYoCardData() {
        return yoYoCardData;
    }

    /**
     * 初始化卡片数据的容器
     */
    public void init() {
        LogUtil.logInfo(TAG, "init: ");

        // The listener is registered before the hosts are built, so update callbacks go to this
        // model.
        CardHostManager.getInstance().setUpdateCardHostListener(this);
        CardHostManager.getInstance().initCardHosts();
        for (int index = 0; index < 2; index++) {
            // 容器默认有两个元素，此处填入
            cardHostLiveDataList.add(new MutableLiveData<>());
            // If the map is empty, one slot has already been added, so the list keeps size 1 and
            // the three list holders stay unset. For example, getCardHostByPosition(1) then
            // returns null.
            if (CardHostManager.getInstance().getCardHostMap().isEmpty()) {
                LogUtil.logWarn(TAG, "init: cardHostList is empty");
                return;
            }
            // The map is read by slot index. If a key is missing, the slot keeps a null value.
            cardHostLiveDataList.get(index).setValue(CardHostManager.getInstance().getCardHostMap().get(index));
        }
        // The empty lists give observers a non-null first value, and each is set only after both
        // slots are filled.
        yoYoCardData.setValue(new ArrayList<>());
        homeCardData.setValue(new ArrayList<>());
        cardListData.setValue(new ArrayList<>());
        LogUtil.logInfo(TAG, "init cardHostList.size: " + cardHostLiveDataList.size()
                + " cardHostList: " + cardHostLiveDataList);
    }

    /**
     * 判断卡片位置越界
     *
     * @param position 卡片位置
     * @return true：已越界，false：未越界
     */
    public final boolean isPositionOutOfRange(int position) {
        // With two slots, -1 and 2 are out of range, while 0 and 1 are in range.
        return position < 0 || position >= cardHostLiveDataList.size();
    }

    /**
     * 卡片已创建，更新卡片列表信息
     *
     * @param cardViewList 卡片视图
     */
    public void updateCardList(List<CardStackItemView> cardViewList) {
        if (cardViewList == null) {
            LogUtil.logWarn(TAG, "onBusinessCardUpdateForCardList: cardViewLis is null");
            return;
        }
        // postValue hands the list to the main thread, so callers may be on any thread. A null
        // list leaves the previous value in place.
        cardListData.postValue(cardViewList);
    }

    /**
     * 卡片已创建，更新主容器信息
     *
     * @param cardViewList 卡片视图
     */
    public void updateHomeCards(List<CardStackItemView> cardViewList) {
        if (cardViewList == null) {
            LogUtil.logWarn(TAG, "onBusinessCardUpdateForHome: cardViewLis is null");
            return;
        }
        homeCardData.postValue(cardViewList);
    }

    @Override
    public void onCardHostUpdate(CardHost cardHost) {
        if (cardHost == null) {
            LogUtil.logWarn(TAG, "onCardHostUpdate: cardHost is null");
            return;
        }
        // The host's own position picks its slot. It has to be between zero and the slot count
        // minus one, or get throws IndexOutOfBoundsException.
        cardHostLiveDataList.get(cardHost.getPosition()).postValue(cardHost);
    }

    @Override
    public void onYoYoCardUpdate(List<CardInfo> cardList) {
        if (cardList == null) {
            LogUtil.logWarn(TAG, "onYoYoCardUpdate: cardViewLis is null");
            return;
        }
        // A null list is ignored, so observers never receive null from this path.
        yoYoCardData.postValue(cardList);
    }
}
