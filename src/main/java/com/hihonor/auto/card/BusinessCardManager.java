/*
 * A singleton that builds, orders and publishes the driving-mode business cards. init stores a
 * context and creates one card per entry of CARD_TYPES through createCardByType and addCard.
 * addCard inflates a layout, wraps it in a BaseBusinessCardInfo, creates the client by reflection
 * from CARD_CLASS_MAP and hooks it to a shared data-changed callback. Only infos marked selected,
 * in priority order, end up in mShowViews. notifyShowCardListChanged rebuilds that list and posts
 * it to each registered OnShowCardChangedCallback. Client data changes return through
 * dispatchCardDataChanged, which re-sorts the cards and then posts either a whole-list update or a
 * single-view update.
 */
package com.hihonor.auto.card;

import android.app.LoaderManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import app.card.BaseBusinessCardInfo;

import com.hihonor.auto.DriveModeLifeMonitor;
import com.hihonor.auto.card.client.BaseBusinessCardClient;
import com.hihonor.auto.card.client.ContactCardClient;
import com.hihonor.auto.card.client.MediaCardClient;
import com.hihonor.auto.card.client.OnCardDataChangedCallback;
import com.hihonor.auto.card.client.PayCardClient;
import com.hihonor.auto.card.client.RecommendAddressCardClient;
import com.hihonor.auto.card.client.RecommendMediaCardClient;
import com.hihonor.auto.card.view.ContactCardView;
import com.hihonor.auto.card.view.MediaCardView;
import com.hihonor.auto.card.view.PayCardView;
import com.hihonor.auto.card.view.RecommendAddressCardView;
import com.hihonor.auto.card.view.RecommendMediaCardView;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.ViewUtil;

import media.drivemode.DriveModeMediaListener;
import media.drivemode.QqMusicDriveModeListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BusinessCardManager {
    private static final String TAG = "BusinessCardManager";
    /**
     * The order here is the creation order in init, so it also breaks ties in the stable priority
     * sort. Each entry must also be a key in CARD_CLASS_MAP and a case in createCardByType.
     */
    public static final List<String> CARD_TYPES = Arrays.asList(
            "recommend_media_card",
            "media_control_card",
            "pay_card",
            "contact_card",
            "recommend_address_card");

    // 存储卡片业务类型和对应卡片业务客户端之间的映射
    public static final Map<String, Class<?>> CARD_CLASS_MAP;
    /**
     * Guards only the lazy creation in getInstance.
     */
    public static final Object LOCK = new Object();
    /**
     * volatile so the instance built inside the lock is fully visible to threads that read it on
     * the unlocked first check.
     */
    public static volatile BusinessCardManager mInstance;
    // 按卡片数据优先级排序的结果，默认按卡片类型创建递增顺序
    public List<BaseBusinessCardInfo> mCardInfos = new CopyOnWriteArrayList<>();
    // 显示的卡片view列表
    public List<View> mShowViews = new CopyOnWriteArrayList<>();
    /**
     * One client per business type; addCard returns the stored client instead of building a second
     * one.
     */
    public Map<String, BaseBusinessCardClient> mCardClients = new ConcurrentHashMap<>();
    public Context mContext;
    /**
     * May be null; the contact client receives it at creation and again whenever setLoaderManager
     * is called.
     */
    public LoaderManager mLoaderManager;
    public final List<OnShowCardChangedCallback> mShowCardCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Set by init after the cards exist; until then addShowCardChangedCallback registers callbacks
     * without an immediate delivery.
     */
    public boolean mInited;

    /**
     * Bound once, so every client created in addCard reports to the same callback instance.
     */
    public final OnCardDataChangedCallback mCardDataChangedCallback = this::dispatchCardDataChanged;

    static {
        CARD_CLASS_MAP = new HashMap<>();
        CARD_CLASS_MAP.put("recommend_media_card", RecommendMediaCardClient.class);
        CARD_CLASS_MAP.put("media_control_card", MediaCardClient.class);
        CARD_CLASS_MAP.put("contact_card", ContactCardClient.class);
        CARD_CLASS_MAP.put("pay_card", PayCardClient.class);
        CARD_CLASS_MAP.put("recommend_address_card", RecommendAddressCardClient.class);
    }

    public BusinessCardManager() {
    }

    /**
     * 根据卡片业务类型创建对应的卡片客户端
     *
     * @param type - 卡片类型
     * @return 卡片客户端
     */
    @Nullable
    public static BaseBusinessCardClient createCardClient(String type) {
        // Null or empty types, types missing from the map and reflection failures all yield null,
        // and callers must handle that.
        if (TextUtils.isEmpty(type)) {
            LogUtils.logWarn(TAG, "business type is empty");
            return null;
        }
        LogUtils.logInfo(TAG, "to create card client : " + type);
        Class<?> clientClass = CARD_CLASS_MAP.get(type);
        if (clientClass == null) {
            LogUtils.logInfo(TAG, "not supported card type");
            return null;
        }
        try {
            Constructor<?> constructor = clientClass.getDeclaredConstructor();
            // Permits a non-public no-argument constructor, which every mapped client class must
            // have.
            constructor.setAccessible(true);
            return (BaseBusinessCardClient) constructor.newInstance();
        } catch (InstantiationException | InvocationTargetException | NoSuchMethodException
                 | IllegalAccessException e) {
            LogUtils.logWarn(TAG, "failed to create client instance");
            return null;
        }
    }

    /**
     * Double-checked locking: the unlocked check avoids the lock once the instance exists, and the
     * locked check stops two threads from both creating one.
     */
    public static BusinessCardManager getInstance() {
        if (mInstance == null) {
            synchronized (LOCK) {
                if (mInstance == null) {
                    mInstance = new BusinessCardManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each matching info re-sorts the list; the loop keeps walking the list it started with,
     * because it iterates a copy-on-write snapshot. A null view ends the whole dispatch.
     */
    private void dispatchCardDataChanged(String businessType) {
        for (BaseBusinessCardInfo info : mCardInfos) {
            if (!TextUtils.equals(info.getBusinessType(), businessType)) {
                continue;
            }
            LogUtils.logInfo(TAG, "mCardDataChangedCallback businessType : " + businessType);
            sortShowCardList();
            View view = info.getCardView();
            if (view == null) {
                LogUtils.logWarn(TAG, "onCardDataChanged, view is null");
                return;
            }
            // A view with no parent group causes the full show list to be rebuilt and published. A
            // view that already has a parent gets only a per-view data-change post.
            if (ViewUtil.getParentGroup(view) == null) {
                notifyShowCardListChanged();
            } else {
                postCardDataChanged(view);
            }
        }
    }

    public static void notifyCardDataChanged(View view, OnShowCardChangedCallback callback) {
        callback.onCardDataChanged(view);
    }

    public final void postCardDataChanged(View view) {
        // Posts the work instead of calling it, so callbacks run later on the handler from
        // AppExecutors rather than on the caller's thread.
        AppExecutors.getInstance().getMainHandler().post(() -> notifyCallbacksCardDataChanged(view));
    }

    private void notifyCallbacksCardDataChanged(View view) {
        mShowCardCallbacks.forEach(callback -> notifyCardDataChanged(view, callback));
    }

    private void notifyShowCardChanged(OnShowCardChangedCallback callback) {
        callback.onShowCardChanged(mShowViews);
    }

    private void postShowCardChanged(OnShowCardChangedCallback callback) {
        LogUtils.logInfo(TAG, "callback: " + callback);
        // Each callback gets its own post. The lambda reads mShowViews when it runs, so the
        // callback receives the list as it is then, not when it was posted.
        AppExecutors.getInstance().getMainHandler().post(() -> notifyShowCardChanged(callback));
    }

    /**
     * 列表显示的卡片变化后，通知回调
     */
    public void notifyShowCardListChanged() {
        // Rebuilds the shared list in mCardInfos order. For infos A selected, B not, C selected it
        // becomes [A's view, C's view].
        mShowViews.clear();
        for (BaseBusinessCardInfo info : mCardInfos) {
            if (!info.isSelected()) {
                continue;
            }
            LogUtils.logInfo(TAG, "notifyShowCardListChanged show card: " + info);
            mShowViews.add(info.getCardView());
        }
        mShowCardCallbacks.forEach(this::postShowCardChanged);
    }

    public void setLoaderManager(LoaderManager loaderManager) {
        mLoaderManager = loaderManager;
        if (mLoaderManager == null) {
            LogUtils.logWarn(TAG, "mLoaderManager is null");
            return;
        }
        // Goes through the singleton rather than this instance to find the contact client; no
        // contact client means only the field is stored.
        Optional<ContactCardClient> contactCardClient =
                BusinessCardManager.getInstance().getContactCardClient();
        if (contactCardClient.isPresent()) {
            contactCardClient.get().setLoaderManager(mLoaderManager);
        }
    }

    /**
     * Ascending by priority and stable, so equal priorities keep creation order: priorities 3, 1,
     * 1 end as the two 1s in their old order, then 3. The copy-on-write list is sorted in place,
     * atomically with respect to concurrent adds.
     */
    public final void sortShowCardList() {
        if (mCardInfos.isEmpty()) {
            LogUtils.logWarn(TAG, "sortShowCardList, show list is empty");
            return;
        }
        this.mCardInfos.sort(Comparator.comparingInt(BaseBusinessCardInfo::getCardPriority));
    }

    /**
     * 添加卡片变化回调
     *
     * @param callback 表示一个界面或模块，它关心卡片的消息是否变化
     */
    public void addShowCardChangedCallback(OnShowCardChangedCallback callback) {
        if (callback == null) {
            return;
        }
        // A late subscriber gets the current list at once on the caller's thread, before
        // registration. A callback already in the list, by equals, still gets this call but is not
        // added twice.
        if (mInited) {
            callback.onShowCardChanged(mShowViews);
        }
        if (!mShowCardCallbacks.contains(callback)) {
            mShowCardCallbacks.add(callback);
        }
    }

    /**
     * 创建显示的卡片view
     *
     * @param type 卡片业务类型
     */
    public void createCardByType(String type) {
        // Null or empty types are ignored, and unknown types are only logged.
        if (TextUtils.isEmpty(type)) {
            LogUtils.logWarn(TAG, "createCardByType, business type is empty");
            return;
        }
        BaseBusinessCardClient client;
        switch (type) {
            case "recommend_media_card":
                // 音乐推荐卡片
                addCard(type, R.layout.recommend_media_card_layout, false);
                break;
            case "media_control_card":
                // 音乐控制卡片
                addCard(type, R.layout.media_card_layout, false);
                break;
            case "pay_card":
                // 支付卡片
                addCard(type, R.layout.pay_card_layout, false);
                break;
            case "contact_card":
                // 联系人卡片
                client = addCard(type, R.layout.contact_card_layout, false);
                if (client instanceof ContactCardClient) {
                    ((ContactCardClient) client).setLoaderManager(mLoaderManager);
                }
                break;
            case "recommend_address_card":
                // 导航推荐卡片
                addCard(type, R.layout.recommend_address_card_layout, false);
                break;
            default:
                LogUtils.logWarn(TAG, "createAndAddCardByType, unknown type: " + type);
        }
    }

    @Nullable
    public final BaseBusinessCardClient addCard(String type, int layoutId, boolean selected) {
        // An existing client is returned as is; the layoutId and selected arguments are then
        // ignored.
        BaseBusinessCardClient client = mCardClients.get(type);
        if (client != null) {
            LogUtils.logInfo(TAG, "card client already created");
            return client;
        }
        // Needs mContext from init, or this throws. The view is inflated with no parent, so it
        // stays detached until a callback attaches it.
        View view =
                LayoutInflater.from(mContext.getApplicationContext()).inflate(layoutId, null);
        BaseBusinessCardInfo info = new BaseBusinessCardInfo(view, type);
        info.setSelected(selected);
        BaseBusinessCardClient cardClient = BusinessCardManager.createCardClient(type);
        // On failure the inflated view and info are dropped before anything is stored. On success
        // the info joins mCardInfos before the client's init sees it.
        if (cardClient == null) {
            LogUtils.logWarn(TAG, "failed to create client");
            return null;
        }
        mCardInfos.add(info);
        // This client receives the context as passed to init; all other clients receive the
        // application context.
        if (cardClient instanceof RecommendAddressCardClient) {
            cardClient.init(mContext, info);
        } else {
            cardClient.init(mContext.getApplicationContext(), info);
        }
        cardClient.setCardDataChangedCallback(mCardDataChangedCallback);
        mCardClients.put(type, cardClient);
        // A media client is attached to both drive-mode listeners when the monitor has them, so
        // media state reaches the card.
        if (cardClient instanceof MediaCardClient) {
            DriveModeMediaListener mediaCallback =
                    DriveModeLifeMonitor.getInstance().getMediaStateCallback();
            QqMusicDriveModeListener qqCallback =
                    DriveModeLifeMonitor.getInstance().getMediaControlCallback();
            if (mediaCallback != null) {
                mediaCallback.attachAll((MediaCardClient) cardClient);
            }
            if (qqCallback != null) {
                qqCallback.attachCardClient((MediaCardClient) cardClient);
            }
        }
        return cardClient;
    }

    /**
     * 业务管理器的销毁
     */
    public void destroy() {
        LogUtils.logInfo(TAG, "BusinessCardManager destroy");
        this.mContext = null;
        // Callbacks are dropped first so nothing is notified while the lists and clients are torn
        // down. After this, addCard fails until init supplies a context again.
        mShowCardCallbacks.clear();
        mCardInfos.clear();
        mShowViews.clear();
        mCardClients.values().forEach(BaseBusinessCardClient::destroy);
        mCardClients.clear();
    }

    /** 获取所有显示的卡片 */
    public List<BaseBusinessCardClient> getAllShowCardClients() {
        // Calling getShowCardViews rebuilds mShowViews as a side effect. Each shown view is
        // matched to its client by view class, in display order. A view with no match, or whose
        // client is absent, is logged and skipped.
        List<BaseBusinessCardClient> allShowCardClients = new ArrayList<>();
        for (View showView : this.getShowCardViews()) {
            if (showView instanceof MediaCardView && getMediaControlCardClient().isPresent()) {
                allShowCardClients.add(getMediaControlCardClient().get());
            } else if (showView instanceof RecommendMediaCardView
                    && getRecommendMediaCardClient().isPresent()) {
                allShowCardClients.add(getRecommendMediaCardClient().get());
            } else if (showView instanceof RecommendAddressCardView
                    && getRecommendAddressCardClient().isPresent()) {
                allShowCardClients.add(getRecommendAddressCardClient().get());
            } else if (showView instanceof PayCardView && getPayCardClient().isPresent()) {
                allShowCardClients.add(getPayCardClient().get());
            } else if (showView instanceof ContactCardView
                    && getContactCardClient().isPresent()) {
                allShowCardClients.add(getContactCardClient().get());
            } else {
                LogUtils.logWarn(TAG, "getAllShowCardClient, unKnow card view: " + showView);
            }
        }
        return allShowCardClients;
    }

    /**
     * 获取联系人卡片客户端
     *
     * @return 联系人卡片客户端
     */
    public Optional<ContactCardClient> getContactCardClient() {
        // Empty both when no client exists for the type and when the stored client is of another
        // class.
        BaseBusinessCardClient client = mCardClients.get("contact_card");
        return client instanceof ContactCardClient
                ? Optional.of((ContactCardClient) client)
                : Optional.empty();
    }

    /**
     * 获取音乐卡片客户端
     *
     * @return 音乐卡片客户端
     */
    public Optional<MediaCardClient> getMediaControlCardClient() {
        BaseBusinessCardClient client = mCardClients.get("media_control_card");
        return client instanceof MediaCardClient
                ? Optional.of((MediaCardClient) client)
                : Optional.empty();
    }

    /**
     * 获取支付卡片客户端
     *
     * @return 支付卡片客户端
     */
    public Optional<PayCardClient> getPayCardClient() {
        BaseBusinessCardClient client = mCardClients.get("pay_card");
        return client instanceof PayCardClient
                ? Optional.of((PayCardClient) client)
                : Optional.empty();
    }

    /**
     *  获取导航推荐卡片客户端
     *
     * @return 导航推荐卡片客户端
     */
    public Optional<RecommendAddressCardClient> getRecommendAddressCardClient() {
        BaseBusinessCardClient client = mCardClients.get("recommend_address_card");
        return client instanceof RecommendAddressCardClient
                ? Optional.of((RecommendAddressCardClient) client)
                : Optional.empty();
    }

    /**
     *  获取音乐推荐卡片客户端
     *
     * @return 音乐推荐卡片客户端
     */
    public Optional<RecommendMediaCardClient> getRecommendMediaCardClient() {
        BaseBusinessCardClient client = mCardClients.get("recommend_media_card");
        return client instanceof RecommendMediaCardClient
                ? Optional.of((RecommendMediaCardClient) client)
                : Optional.empty();
    }

    /**
     * 获取显示的卡片view列表
     *
     * @return 卡片view
     */
    public List<View> getShowCardViews() {
        // Performs the same rebuild as notifyShowCardListChanged but notifies nobody. It returns
        // the shared live list, so a later rebuild changes what the caller holds.
        mShowViews.clear();
        for (BaseBusinessCardInfo info : mCardInfos) {
            if (!info.isSelected()) {
                continue;
            }
            LogUtils.logInfo(TAG, "show card: " + info);
            mShowViews.add(info.getCardView());
        }
        return mShowViews;
    }

    /**
     * 删除业务卡片
     *
     * @param type 卡片业务类型
     */
    public void removeCardByType(String type) {
        if (TextUtils.isEmpty(type)) {
            LogUtils.logWarn(TAG, "removeCardByType, business type is empty");
            return;
        }
        // Only unselects matching infos; the info and its client stay registered. The card is
        // hidden by the republish that follows, not destroyed.
        for (BaseBusinessCardInfo info : mCardInfos) {
            if (TextUtils.equals(info.getBusinessType(), type)) {
                info.setSelected(false);
            }
        }
        this.notifyShowCardListChanged();
    }

    /**
     * 管理器初始化
     *
     * @param context 卡片数据、资源的上下文
     */
    public void init(Context context) {
        LogUtils.logInfo(TAG, "init...");
        // A null context leaves mInited false and no cards created. The steps below must keep
        // their order: the context is needed by addCard, and sorting comes before the first
        // publish.
        if (context == null) {
            LogUtils.logWarn(TAG, "init, context is null");
            return;
        }
        this.mContext = context;
        CARD_TYPES.forEach(this::createCardByType);
        mInited = true;
        sortShowCardList();
        this.notifyShowCardListChanged();
    }

    /**
     * 卡片变化回调
     */
    public interface OnShowCardChangedCallback {
        /**
         * 显示的卡片发生变化后的回调
         *
         * @param views -更新的卡片view列表
         */
        void onShowCardChanged(List<View> views);

        /**
         * 卡片数据发生变化后的回调
         *
         * @param view -更新的卡片view
         */
        void onCardDataChanged(View view);
    }
}
