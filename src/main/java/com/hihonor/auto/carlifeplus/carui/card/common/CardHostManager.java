/*
 * Manages the two card hosts of the car screen: it creates them, fills them with cards and keeps
 * them current as navigation, cruise mode, package installs, locale, screen state, hardware media
 * keys and assistant card data change. Position 0 holds the weather, time, navigation and business
 * cards, position 1 gets hardware media key events for its media card, and YoYo cards go to
 * whichever position a response names. Card changes go through CardCreator and are then reported
 * to the registered UpdateCardHostListener. initCardHosts must run before any position-based call
 * does anything, because while the host map is empty every position counts as invalid.
 */
package com.hihonor.auto.carlifeplus.carui.card.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cruise.MapCruiseManager;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.carlifeplus.carui.card.CardDataViewModel;
import com.hihonor.auto.carlifeplus.carui.card.util.ConstantUtils;
import com.hihonor.auto.carlifeplus.carui.card.view.MediaCardView;
import com.hihonor.auto.carlifeplus.carui.card.yoyocard.YoYoCardClient;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.OnCruiseModeStateListener;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.location.NavigationBean;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BroadcastUtils;
import com.hihonor.auto.utils.ConfigurationStatusManager;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.ReceiverRegisterHelper;

import app.devicemgr.HonorAutoDeviceManager;
import app.navi.AutoDisplayUtils;
import app.navi.NaviUtil;
import app.overlay.OverlayManager;
import app.ui.common.CommonUtils;
import app.widget.card.WidgetCardUtils;
import car.floatnavigation.CarFloatNavigationViewManager;
import viewmodel.holder.ViewModelHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class CardHostManager
        implements PackageStatusListener, ConfigurationStatusManager.ConfigurationCallback,
        MapAppManager.NavigationStatusListener, OnCruiseModeStateListener {
    private static final String TAG = "CardHostManager";

    /**
     * Weather refresh period in milliseconds for Handler.postDelayed, so 300000 gives one refresh
     * every five minutes while the screen is off.
     */
    private static final long INTERVAL = 300000L;

    /**
     * Volatile so the unsynchronized first null check in getInstance sees a fully built manager;
     * destroy and releaseInstance set it back to null.
     */
    public static volatile CardHostManager instance;

    public static final Object instanceLock = new Object();
    /**
     * Guards occupiedMapName; every read and write of that field in this class happens inside a
     * block on this lock.
     */
    public static final Object occupiedMapLock = new Object();

    /**
     * Started in the constructor and stopped with quitSafely in destroy; getThreadLooper hands out
     * its looper.
     */
    public static HandlerThread cardThread;

    /**
     * Latest navigation data per map package, kept even for maps that do not own the card, so a
     * map that later becomes occupied can show its data at once.
     */
    public final Map<String, NavigationBean> navigationInfos = new HashMap<>(2);

    @NonNull
    public final YoYoCardClient yoYoCardClient;

    /**
     * Set by setUpdateCardHostListener and cleared in destroy; notified after a host's set of
     * cards changes.
     */
    public UpdateCardHostListener updateListener;

    public CardDataViewModel cardDataViewModel;

    /**
     * The handler and its task are created together on the first screen-off that needs a weather
     * refresh and are reused after that.
     */
    public Handler delayHandler;

    public Runnable delayedTask;

    /**
     * Holds the result of the last registerReceiver call, so unregister is attempted only when
     * registration succeeded.
     */
    public boolean screenReceiverRegistered = false;

    /**
     * Package name of the map app that owns the navigation card; a navigation card is created,
     * updated or released only for this package.
     */
    public String occupiedMapName;

    /**
     * Maps positions 0 and 1 to their hosts once initCardHosts has run; its size sets the valid
     * position range in isInvalidPosition.
     */
    public final ConcurrentHashMap<Integer, CardHost> cardHostMap = new ConcurrentHashMap<>(2);

    /**
     * Keeps the weather card fresh while the screen is off: screen-off starts a repeating refresh
     * and screen-on cancels it.
     */
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtil.logWarn(TAG, "intent is null");
                return;
            }
            String action = intent.getAction();
            // Only the display card of host 0 is checked, and only a weather card starts the
            // refresh.
            if ("com.hihonor.action.hwmultidisplay.SCREEN_OFF".equals(action)) {
                getCardHostByPosition(0, cardHostMap).ifPresent(this::wakeUpWeather);
            } else if ("com.hihonor.action.hwmultidisplay.SCREEN_ON".equals(action)) {
                // Removing the callbacks stops the chain, since refreshWeather only reposts itself
                // when it runs.
                if (delayHandler != null && delayedTask != null) {
                    delayHandler.removeCallbacks(delayedTask);
                }
            }
        }

        // The first run comes one INTERVAL after screen-off, not at once; a second screen-off with
        // no screen-on between posts the same task again.
        private void wakeUpWeather(CardHost cardHost) {
            if ("weather_card".equals(cardHost.getDisplayCard().getCardType())) {
                LogUtil.logInfo(TAG, "screen off, need to wake up weather");
                if (delayHandler == null || delayedTask == null) {
                    delayHandler = new Handler();
                    delayedTask = this::refreshWeather;
                }
                delayHandler.postDelayed(delayedTask, INTERVAL);
            }
        }

        // Reschedules itself so the weather keeps refreshing while the screen is off
        private void refreshWeather() {
            delayHandler.postDelayed(delayedTask, INTERVAL);
            BroadcastUtils.sendWeatherAutoRefresh(true);
        }
    };

    /**
     * Registered through LocalBroadcastManager, so it only receives this app's in-process hardware
     * key broadcasts.
     */
    public final BroadcastReceiver mediaKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                LogUtil.logWarn(TAG, "Perform media click context null");
                return;
            }
            String action = intent.getAction();
            if ("com.hihonor.auto.ACTION_HARD_KRY_CLICK".equals(action)) {
                // A missing extra gives key code 0, which is still passed on to the media card
                // view.
                int keyCode = IntentUtil.getIntExtra(intent, "mediaKeyCodeExtra", 0);
                LogUtil.logInfo(TAG, "receive media key event: " + keyCode);
                // Media keys always go to host 1, the host that holds the media card.
                getCardHostByPosition(1, cardHostMap).ifPresent(cardHost -> handleMediaKey(keyCode, cardHost));
            }
        }

        // Returns quietly when host 1 has no media card or its view is not a MediaCardView, so
        // stray key presses are dropped.
        private void handleMediaKey(int keyCode, CardHost cardHost) {
            AbstractCard mediaCard = cardHost.getCardByType("media_card");
            if (mediaCard == null) {
                LogUtil.logWarn(TAG, "mediaCard is null");
                return;
            }
            View cardView = mediaCard.getRealCardView();
            if (!(cardView instanceof MediaCardView)) {
                LogUtil.logWarn(TAG, "mediaCardView is null");
                return;
            }
            MediaCardView mediaCardView = (MediaCardView) cardView;
            mediaCardView.postMediaEvent(keyCode);
        }
    };

    /**
     * Starts the card thread before building the YoYo client, then registers for configuration,
     * package, navigation and cruise mode changes and for the weather and media key broadcasts.
     */
    public CardHostManager() {
        cardThread = new HandlerThread(TAG);
        cardThread.start();
        // Every card response from the client comes back through handleYoYoCardResponse.
        yoYoCardClient = new YoYoCardClient(this::handleYoYoCardResponse);
        ConfigurationStatusManager.getInstance().addCallback(this);
        GaldeRaManager.getInstance().registerPackageStatusListener(this);
        MapAppManager.getInstance().addNavigationStatusListener(this);
        MapCruiseManager.getInstance().addCruiseModeStateListeners(this);
        WidgetCardUtils.registerWeatherSecretObserver();
        registerMediaKeyReceiver();
        registerScreenReceiver();
    }

    /**
     * Double-checked locking: the lock is taken only while instance is null, and the second check
     * stops two threads from both building a manager.
     */
    public static CardHostManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new CardHostManager();
                }
            }
        }
        return instance;
    }

    public String getOccupiedMapName() {
        synchronized (occupiedMapLock) {
            return occupiedMapName;
        }
    }

    /**
     * Must run before any position-based method; until then isInvalidPosition rejects every
     * position.
     */
    public void initCardHosts() {
        LogUtil.logInfo(TAG, "initCardHost");
        // Creates exactly two hosts, so valid positions are 0 and 1.
        for (int i = 0; i < 2; i++) {
            cardHostMap.put(i, new CardHostImpl(i));
        }
        // Default cards are added before business cards are observed, so observed data lands on
        // hosts that already hold their base cards.
        CardCreator.getInstance().initDefaultCards(cardHostMap);
        observeBusinessCards();
    }

    /**
     * Needs the auto display context, and host 0 must already exist; if either is missing, nothing
     * is observed and no business cards will ever appear.
     */
    public final void observeBusinessCards() {
        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtil.logWarn(TAG, "initBusinessCards, car context is null");
            return;
        }
        Optional<CardHost> optional = getCardHostByPosition(0, cardHostMap);
        if (!optional.isPresent()) {
            return;
        }
        CardHost cardHost = optional.get();
        cardDataViewModel = ViewModelHolder.getInstance().getViewModel(CardDataViewModel.class);
        // The context and host 0 are captured once here, so each later emission of the YoYo card
        // data is applied to this same host.
        cardDataViewModel.getYoYoCardData()
                .observe(ViewModelHolder.getInstance().getLifecycleOwner(),
                        list -> handleBusinessCardsData(cardHost, context, list));
    }

    /**
     * Accepts only intents whose action is galdera_induce_message_separate; the data always counts
     * as coming from one fixed map package and is also sent to the floating navigation view,
     * whether or not a card was updated.
     */
    public void initNavigationCard(Intent intent) {
        if (!IntentUtil.hasAction(intent)) {
            LogUtil.logWarn(TAG, "initNavigationCard, invalid intent or action");
            return;
        }
        String action = intent.getAction();
        if (!"galdera_induce_message_separate".equals(action)) {
            LogUtil.logWarn(TAG, "wrong action, action = " + intent.getAction());
            return;
        }
        NavigationBean navigationBean = createNavigationInfo(intent);
        tryCreateAndUpdateNavCard("com.baidu.BaiduMap", navigationBean);
        CarFloatNavigationViewManager.getInstance().updateNaviData(navigationBean);
    }

    public void connectYoYoCardClient() {
        yoYoCardClient.notifyEnterGarveMex();
    }

    /**
     * Passes a null second argument, so only validId identifies the request; results come back
     * asynchronously through handleYoYoCardResponse.
     */
    public void fetchYoYoCard(long validId) {
        LogUtil.logInfo(TAG, "fetchYoYoCard");
        yoYoCardClient.requestClientData(validId, null);
    }

    public void setUpdateCardHostListener(UpdateCardHostListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Picks one card to reprioritise: the weather card if host 0 has one, otherwise the time card,
     * otherwise a newly created time card. In cruise mode the chosen card gets priority 9; outside
     * it the weather card gets 99 and a time card 999.
     */
    private void updateCardsForCruiseMode(boolean isInCruiseMode, CardHost cardHost) {
        AbstractCard weatherCard = cardHost.getCardByType("weather_card");
        if (weatherCard != null) {
            // The card is registered again after its priority changes.
            weatherCard.setCardPriority(isInCruiseMode ? 9 : 99);
            cardHost.registerCard(weatherCard);
        } else {
            AbstractCard timeCard = cardHost.getCardByType("time_card");
            if (timeCard != null) {
                timeCard.setCardPriority(isInCruiseMode ? 9 : 999);
                cardHost.registerCard(timeCard);
            } else {
                Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
                if (!context.isPresent()) {
                    LogUtil.logWarn(TAG, "onCruiseModeChanged, car context is null");
                    return;
                }
                CardCreator.getInstance()
                        .createCardByType(context.get(), "time_card")
                        .ifPresent(card -> attachCardWithPriority(isInCruiseMode, cardHost, card));
            }
        }
        updateListener.onCardHostUpdate(cardHost);
    }

    /**
     * Sets the priority and host before registering, so the card joins the host with both already
     * in place.
     */
    public static void attachCardWithPriority(boolean isInCruiseMode, CardHost cardHost, AbstractCard card) {
        card.setCardPriority(isInCruiseMode ? 9 : 999);
        card.setCardHost(cardHost);
        cardHost.registerCard(card);
    }

    /**
     * Business cards are recognised only by the business_ prefix of their card type.
     */
    public static boolean isBusinessCard(AbstractCard card) {
        return card.getCardType().startsWith("business_");
    }

    @Override
    public void onLocaleChanged() {
        if (!cardHostMap.isEmpty()) {
            cardHostMap.forEach(CardHostManager::dispatchLocaleChanged);
        }
    }

    /**
     * Forwards the locale change to every card of the host, whatever its type.
     */
    public static void dispatchLocaleChanged(Integer position, CardHost cardHost) {
        LogUtil.logInfo(TAG, "onLocaleChanged, position: " + position + " cardHost: " + cardHost);
        for (AbstractCard card : cardHost.getAllCards().values()) {
            card.onLocaleChanged();
        }
    }

    /**
     * The context check comes first because releaseCardByType may need it to build a fallback time
     * card for host 0.
     */
    public void releaseCard(int position, String cardType) {
        LogUtil.logInfo(TAG, "releaseCard: position: " + position + " type: " + cardType);
        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optionalContext.isPresent()) {
            LogUtil.logWarn(TAG, "releaseCard, car context is null");
            return;
        }
        if (isInvalidPosition(position)) {
            LogUtil.logWarn(TAG, "releaseCard: invalid position");
            return;
        }
        getCardHostByPosition(position, cardHostMap)
                .ifPresent(cardHost -> releaseCardByType(cardType, position, optionalContext, cardHost));
    }

    /**
     * Only the card whose type matches is released; host 0 gets a fallback time card after it
     * empties, and the listener is notified in every case where a card was found.
     */
    private void releaseCardByType(
            String cardType, int position, Optional<Context> optionalContext, CardHost cardHost) {
        AbstractCard targetCard = cardHost.getCardByType(cardType);
        if (targetCard == null) {
            LogUtil.logWarn(TAG, "releaseCard: card is null");
            return;
        }
        cardHost.releaseCard(targetCard);
        // The main host falls back to a time card once it has no cards left
        if (position == 0 && cardHost.getAllCards().isEmpty()) {
            CardCreator.getInstance()
                    .createCardByType(optionalContext.get(), "time_card")
                    .ifPresent(card -> attachCard(cardHost, card));
        }
        updateListener.onCardHostUpdate(cardHost);
    }

    /**
     * Links the card to the host before the host registers it, the same order
     * attachCardWithPriority uses.
     */
    public static void attachCard(CardHost cardHost, AbstractCard card) {
        card.setCardHost(cardHost);
        cardHost.registerCard(card);
    }

    /**
     * Reads the static thread, so it works only after the constructor has started that thread.
     */
    public static Looper getThreadLooper() {
        return cardThread.getLooper();
    }

    /**
     * YoYo cards are recognised only by the yoyo_ prefix, which is why releaseYoYoCards never
     * touches business_ cards.
     */
    public static boolean isYoYoCard(AbstractCard card) {
        return card.getCardType().startsWith("yoyo_");
    }

    /**
     * Maps a change type to an availability status: 1 gives 1, 2 gives 0, 3 gives 1 when updates
     * are not enabled for the package and 0 otherwise, and any other value gives 2. Callers treat
     * status 1 as the package being removed.
     */
    @ConstantUtils.PackageAvaStatus
    public final int getPackageStatus(String pkgName, int opeType) {
        int pkgStatus;
        switch (opeType) {
            case 1:
                pkgStatus = 1;
                break;
            case 2:
                pkgStatus = 0;
                break;
            case 3:
                // For type 3 the status depends on isPackageUpdateEnable, so the same update event
                // can count as a removal or not.
                boolean status = PackageManagerUtil.isPackageUpdateEnable(GaldeRaManager.getAppContext(), pkgName);
                pkgStatus = !status ? 1 : 0;
                break;
            default:
                pkgStatus = 2;
        }
        return pkgStatus;
    }

    /**
     * Removal unregisters the screen receiver, stops any pending weather refresh and releases the
     * weather card from host 0; any other status registers the screen receiver again.
     */
    public final void handleWeatherPackageChange(boolean isRemoved) {
        if (isRemoved) {
            LogUtil.logInfo(TAG, "handleWeatherPkgStatusChanged, weather removed");
            // The flag stops a second unregister after the receiver is already gone.
            if (screenReceiverRegistered) {
                ReceiverRegisterHelper.unregisterReceiver(GaldeRaManager.getAppContext(), screenReceiver);
                screenReceiverRegistered = false;
            }
            if (delayHandler != null && delayedTask != null) {
                delayHandler.removeCallbacks(delayedTask);
            }
            releaseCard(0, "weather_card");
        } else {
            registerScreenReceiver();
        }
    }

    /**
     * Only removal is handled; other statuses leave the YoYo cards as they are.
     */
    public final void handleYoYoPackageChange(boolean isRemoved) {
        if (isRemoved) {
            LogUtil.logInfo(TAG, "handleYoYoPkgStatusChanged, yoyo removed");
            getCardHostByPosition(0, cardHostMap).ifPresent(this::releaseYoYoCard);
        }
    }

    /**
     * The data callback may arrive off the main thread, so the card changes are posted to the main
     * handler.
     */
    private void handleBusinessCardsData(
            CardHost cardHost, Optional<Context> context, List<CardInfo> newCardInfoList) {
        LogUtil.logInfo(TAG, "initBusinessCards ");
        AppExecutors.getInstance()
                .getMainHandler()
                .post(() -> applyBusinessCards(newCardInfoList, cardHost, context));
    }

    /**
     * Both branches release the old business cards first, so a new list fully replaces the
     * previous one and an empty or null list leaves host 0 with none.
     */
    private void applyBusinessCards(
            List<CardInfo> newCardInfoList, CardHost cardHost, Optional<Context> optionalContext) {
        if (CommonUtils.isListEmpty(newCardInfoList)) {
            LogUtil.logInfo(TAG, "initBusinessCards, no data, release Business card");
            releaseBusinessCards(cardHost);
            if (updateListener != null) {
                updateListener.onCardHostUpdate(cardHost);
            }
        } else {
            // The context Optional is known to be present, because observeBusinessCards returned
            // early when it was empty.
            releaseBusinessCards(cardHost);
            CardCreator.getInstance().updateCardsFromInfo(optionalContext.get(), newCardInfoList, cardHost);
            if (updateListener != null) {
                updateListener.onCardHostUpdate(cardHost);
            }
        }
    }

    /**
     * Stores whether registration succeeded, so destroy and handleWeatherPackageChange only
     * unregister a receiver that is actually registered.
     */
    public final void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hihonor.action.hwmultidisplay.SCREEN_ON");
        filter.addAction("com.hihonor.action.hwmultidisplay.SCREEN_OFF");
        screenReceiverRegistered =
                ReceiverRegisterHelper.registerReceiver(GaldeRaManager.getAppContext(), screenReceiver, filter);
    }

    /**
     * Media key events are received only through the local broadcast manager, and destroy
     * unregisters from that same manager.
     */
    public final void registerMediaKeyReceiver() {
        IntentFilter mediaCardfilter = new IntentFilter();
        mediaCardfilter.addAction("com.hihonor.auto.ACTION_HARD_KRY_CLICK");
        LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext())
                .registerReceiver(mediaKeyReceiver, mediaCardfilter);
    }

    /**
     * Unregisters the media key receiver, destroys and clears every host, stops the weather
     * receiver and any pending refresh, removes the configuration and package callbacks, shuts
     * down the client and card thread, and clears the singleton and listener.
     */
    public final void destroy() {
        LogUtil.logInfo(TAG, "destroy");
        LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext()).unregisterReceiver(mediaKeyReceiver);
        if (!cardHostMap.isEmpty()) {
            cardHostMap.forEach(CardHostManager::destroyCardHost);
            cardHostMap.clear();
        }
        if (screenReceiverRegistered) {
            ReceiverRegisterHelper.unregisterReceiver(GaldeRaManager.getAppContext(), screenReceiver);
            screenReceiverRegistered = false;
        }
        if (delayHandler != null && delayedTask != null) {
            delayHandler.removeCallbacks(delayedTask);
        }
        ConfigurationStatusManager.getInstance().removeCallback(this);
        GaldeRaManager.getInstance().unregisterPackageStatusListener(this);

        yoYoCardClient.destroy();
        // Quit after the client's unregister has been posted to this thread, so it still runs.
        cardThread.quitSafely();
        WidgetCardUtils.unregisterWeatherSecretObserver();
        instance = null;
        updateListener = null;
    }

    /**
     * Only the host's display card gets destroy; the rest are dropped by clear.
     */
    public static void destroyCardHost(Integer position, CardHost cardHost) {
        LogUtil.logInfo(TAG, "destroy, position: " + position + " cardHost: " + cardHost);
        cardHost.getDisplayCard().destroy();
        cardHost.clear();
    }

    /**
     * Matching cards go into a separate list first, so no card is released while the stream is
     * still walking the host's card collection.
     */
    public final void releaseBusinessCards(CardHost cardHost) {
        // Example: a host with business_a, yoyo_b and time_card releases only business_a here.
        List<AbstractCard> businessCards = cardHost.getAllCards().values().stream()
                .filter(CardHostManager::isBusinessCard)
                .collect(Collectors.toList());
        for (AbstractCard card : businessCards) {
            LogUtil.logInfo(TAG, "releaseAllBusinessCards, card: " + card);
            cardHost.releaseCard(card);
        }
    }

    public final void releaseYoYoCards(CardHost cardHost) {
        List<AbstractCard> yoyoCards = cardHost.getAllCards().values().stream()
                .filter(CardHostManager::isYoYoCard)
                .collect(Collectors.toList());
        for (AbstractCard card : yoyoCards) {
            LogUtil.logInfo(TAG, "releaseAllYoYoCard, card: " + card);
            cardHost.releaseCard(card);
        }
    }

    /**
     * Validates the position and the auto display context, reports the card count, then either
     * clears the host's YoYo cards at once when the list is empty or posts the replacement to the
     * main handler.
     */
    public final void handleYoYoCardResponse(int desZone, @NonNull CardsResponse cardInfoArray) {
        if (isInvalidPosition(desZone)) {
            LogUtil.logWarn(TAG, "handleYoYoCardResponse, invalid position");
            return;
        }
        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtil.logWarn(TAG, "handleYoYoCardResponse, car context is null");
            return;
        }
        List<CardInfo> newCardInfoList = cardInfoArray.getCardInfoList();
        int protocolType = HonorAutoDeviceManager.getInstance().getCurrentProtocolType();
        // A null list counts as empty, so the report gets size 0 instead of calling size on null.
        int size = CommonUtils.isListEmpty(newCardInfoList) ? 0 : newCardInfoList.size();
        BigDataReporter.reportCardNumber(protocolType, size, 1);
        Optional<CardHost> optional = getCardHostByPosition(desZone, cardHostMap);
        if (!optional.isPresent()) {
            return;
        }
        CardHost cardHost = optional.get();
        // In the empty case the listener gets the same empty or null list through
        // onYoYoCardUpdate, and the shadow view is set to null.
        if (CommonUtils.isListEmpty(newCardInfoList)) {
            LogUtil.logInfo(TAG, "handleYoYoCardResponse, no data, release yoyo card");
            releaseYoYoCards(cardHost);
            if (updateListener != null) {
                updateListener.onCardHostUpdate(cardHost);
                updateListener.onYoYoCardUpdate(newCardInfoList);
            }
            OverlayManager.getInstance().setShadowView(null);
        } else {
            LogUtil.logInfo(TAG, "handleYoYoCardResponse, cardInfoList.size: " + newCardInfoList.size());
            // The list and host captured here are the ones applied later on the main thread.
            AppExecutors.getInstance()
                    .getMainHandler()
                    .post(() -> applyYoYoCards(cardHost, context, newCardInfoList));
        }
    }

    /**
     * Releases the old YoYo cards before creating the new ones, so cards missing from the new list
     * disappear; the listener then gets the host and the list.
     */
    private void applyYoYoCards(
            CardHost cardHost, Optional<Context> context, List<CardInfo> newCardInfoList) {
        releaseYoYoCards(cardHost);
        CardCreator.getInstance().updateCardsFromInfo(context.get(), newCardInfoList, cardHost);
        if (updateListener != null) {
            updateListener.onCardHostUpdate(cardHost);
            updateListener.onYoYoCardUpdate(newCardInfoList);
        }
    }

    /**
     * Acts only when host 0 is currently displaying the yoyo_card, and goes through releaseCard so
     * the time card fallback still applies.
     */
    private void releaseYoYoCard(CardHost cardHost) {
        if ("yoyo_card".equals(cardHost.getDisplayCard().getCardType())) {
            releaseCard(0, "yoyo_card");
        }
    }

    /**
     * Returns empty for a null or empty map or an out-of-range id; the range check always uses
     * this manager's own map size, not the map passed in.
     */
    public Optional<CardHost> getCardHostByPosition(int cardHostId, Map<Integer, CardHost> cardHostMap) {
        if (cardHostMap == null || cardHostMap.isEmpty()) {
            LogUtil.logInfo(TAG, "getCardHostByPosition failed, cardHostMap is null or empty");
            return Optional.empty();
        }
        if (isInvalidPosition(cardHostId)) {
            return Optional.empty();
        }
        // A present id with no entry gives a null lookup, which ofNullable turns into an empty
        // Optional.
        return Optional.ofNullable(cardHostMap.getOrDefault(cardHostId, null));
    }

    /**
     * The valid range follows the map size: with two hosts, 0 and 1 pass, while -1 and 2 are
     * rejected.
     */
    public final boolean isInvalidPosition(int cardHostId) {
        if (cardHostMap.isEmpty()) {
            LogUtil.logWarn(TAG, "isInValidPosition, cardHostMap not init");
            return true;
        }
        return cardHostId < 0 || cardHostId >= cardHostMap.size();
    }

    public Map<Integer, CardHost> getCardHostMap() {
        return cardHostMap;
    }

    /**
     * A turn image that is not a Bitmap is passed on as null, so the themed image is worked out
     * without a source bitmap.
     */
    public static void setNavigationTurnImage(NavigationBean navigationInfo, Parcelable turnImage) {
        Bitmap originBitmap = (turnImage instanceof Bitmap) ? (Bitmap) turnImage : null;
        navigationInfo.setTurnImage(NaviUtil.getThemeNaviImg(originBitmap));
    }

    /**
     * Navigation start makes the package the occupied map; navigation stop only releases the card,
     * and occupiedMapName keeps the stopped package.
     */
    @Override
    public void onNavigationStateChanged(String pkgName, boolean isNavigating) {
        LogUtil.logInfo(TAG, "onNavigationStateChanged, isNavigating " + isNavigating + " mapPkg: " + pkgName);
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        if (isNavigating) {
            setOccupiedMap(pkgName);
        } else {
            tryReleaseNavCard(pkgName);
        }
    }

    /**
     * Change type 2 maps to status 0, so an added weather package registers the screen receiver
     * again.
     */
    @Override
    public void onPackageAdded(String pkgName) {
        onPackageStatusChanged(pkgName, 2);
    }

    @Override
    public void onPackageUpdated(String pkgName) {
        onPackageStatusChanged(pkgName, 3);
    }

    @Override
    public void onPackageDataCleared(String pkgName) {}

    @Override
    public void onPackageRemoved(String pkgName) {
        onPackageStatusChanged(pkgName, 1);
    }

    /**
     * Only the weather and assistant packages are handled, each with a flag that is true when the
     * status is 1; every other package is logged and ignored.
     */
    public void onPackageStatusChanged(String pkgName, @ConstantUtils.PackageOpeType int opeType) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        @ConstantUtils.PackageAvaStatus
        int pkgStatus = getPackageStatus(pkgName, opeType);
        LogUtil.logInfo(TAG, "packageChanged, pkg: " + pkgName + " pkgStatus: " + pkgStatus);
        // Example: removing the weather package passes type 1, getPackageStatus returns 1, and
        // handleWeatherPackageChange gets true.
        if (TextUtils.equals("com.hihonor.android.totemweather", pkgName)) {
            handleWeatherPackageChange(pkgStatus == 1);
        } else if (TextUtils.equals("com.hihonor.assistant", pkgName)) {
            handleYoYoPackageChange(pkgStatus == 1);
        } else {
            LogUtil.logWarn(TAG, "packageChanged: no need handle");
        }
    }

    /**
     * The occupied name is set before the checks below, so tryCreateAndUpdateNavCard and
     * tryReleaseNavCard compare against the new package.
     */
    public void setOccupiedMap(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        synchronized (occupiedMapLock) {
            occupiedMapName = pkgName;
        }
        // If this map is navigating, its cached data from navigationInfos builds the card; with
        // nothing cached yet the data is null and tryCreateAndUpdateNavCard returns without a
        // card.
        boolean isMapOnGoing = MapAppManager.getInstance().isMapOnGoing(pkgName);
        LogUtil.logInfo(TAG, "setOccupiedMap, pkgName: " + pkgName + " isMapOnGoing: " + isMapOnGoing);
        if (isMapOnGoing) {
            NavigationBean navInfo = navigationInfos.get(pkgName);
            tryCreateAndUpdateNavCard(pkgName, navInfo);
        } else {
            // The navigation card is released only when no map at all is navigating.
            if (!MapAppManager.getInstance().isAnyMapOnGoing()) {
                tryReleaseNavCard(pkgName);
            }
        }
    }

    /**
     * Copies the distance, destination, unit and operation extras into a new bean; the turn image
     * is set only when that extra is present.
     */
    public final NavigationBean createNavigationInfo(Intent intent) {
        NavigationBean navigationBean = new NavigationBean();
        navigationBean.setDistance(IntentUtil.getStringExtra(intent, "distance"));
        navigationBean.setDestination(IntentUtil.getStringExtra(intent, "where"));
        navigationBean.setDistanceUnit(IntentUtil.getStringExtra(intent, "distanceUnit"));
        navigationBean.setOperation(IntentUtil.getStringExtra(intent, "operation"));
        IntentUtil.getParcelableExtra(intent, "turnImage")
                .ifPresent(parcelable -> setNavigationTurnImage(navigationBean, parcelable));
        return navigationBean;
    }

    /**
     * Creates the card with initCardData when the host lacks that type and notifies the listener;
     * an existing card instead gets updateCardDate with the new data and no listener call.
     */
    public <T> void createOrUpdateCard(int position, String cardType, T data) {
        LogUtil.logInfo(TAG, "createOrUpdateCard, position: " + position + " type: " + cardType);
        if (isInvalidPosition(position)) {
            LogUtil.logWarn(TAG, "createOrUpdateCard: invalid position");
            return;
        }
        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtil.logWarn(TAG, "createOrUpdateCard, car context is null");
            return;
        }
        // The host comes straight from the map here, because isInvalidPosition has already checked
        // the range.
        CardHost cardHost = getCardHostMap().getOrDefault(position, null);
        if (cardHost == null) {
            LogUtil.logInfo(TAG, "createOrUpdateCard, cardHost is null, position: " + position + " cardType: " + cardType);
            return;
        }
        // A host holds at most one card per type lookup, so a second call with the same type
        // updates that card instead of adding another.
        AbstractCard targetCard = cardHost.getCardByType(cardType);
        if (targetCard == null) {
            LogUtil.logInfo(TAG, "card is null, create new card");
            Optional<AbstractCard> optionalCard = CardCreator.getInstance().createCardByType(context.get(), cardType);
            if (!optionalCard.isPresent()) {
                LogUtil.logInfo(TAG, "create new card failed");
                return;
            }
            optionalCard.get().initCardData(data);
            optionalCard.get().setCardHost(cardHost);
            cardHost.registerCard(optionalCard.get());
            updateListener.onCardHostUpdate(cardHost);
        } else {
            LogUtil.logInfo(TAG, "card exist, update card");
            targetCard.updateCardDate(data);
        }
    }

    /**
     * The data is cached for any map package, but the card is touched only for the occupied map.
     * Example: with map A occupied, data from map B is stored but shown only after setOccupiedMap
     * makes B the occupied map while B is navigating.
     */
    public void tryCreateAndUpdateNavCard(String pkgName, NavigationBean navigationBean) {
        if (TextUtils.isEmpty(pkgName) || navigationBean == null) {
            LogUtil.logWarn(TAG, "tryCreateAndUpdateNavCard, pkgName is empty or navi data is null");
            return;
        }
        navigationInfos.put(pkgName, navigationBean);
        synchronized (occupiedMapLock) {
            // The lock is held through createOrUpdateCard, so the occupied map cannot change
            // between this comparison and the card update.
            if (pkgName.equals(occupiedMapName)) {
                createOrUpdateCard(0, "navigation_card", navigationBean);
            } else {
                LogUtil.logInfo(TAG, "not occupied map app, can't update navi card");
            }
        }
    }

    /**
     * Navigation from a map that does not own the card never removes it; the lock is held across
     * releaseCard for the same reason as in tryCreateAndUpdateNavCard.
     */
    public void tryReleaseNavCard(String pkgName) {
        LogUtil.logInfo(TAG, "tryReleaseNavCard start, pkgName: " + pkgName);
        if (TextUtils.isEmpty(pkgName)) {
            LogUtil.logWarn(TAG, "tryReleaseNavCard, pkgName is empty");
            return;
        }
        synchronized (occupiedMapLock) {
            if (pkgName.equals(occupiedMapName)) {
                releaseCard(0, "navigation_card");
            } else {
                LogUtil.logInfo(TAG, "tryReleaseNavCard failed, pkgName: " + pkgName + " occupiedMapName: " + occupiedMapName);
            }
        }
    }

    @Override
    public void onCruiseModeChanged(boolean isInCruiseMode) {
        // Uses this manager's own hosts, so after destroy the cleared map makes this a no-op.
        getCardHostByPosition(0, cardHostMap)
                .ifPresent(cardHost -> updateCardsForCruiseMode(isInCruiseMode, cardHost));
    }

    /**
     * Destroys the current instance and clears the reference, and does nothing when there is no
     * instance.
     */
    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    /**
     * onCardHostUpdate receives the host whose cards changed; onYoYoCardUpdate receives the list
     * from a YoYo response, which may be null or empty when the cards were cleared.
     */
    public interface UpdateCardHostListener {
        void onCardHostUpdate(CardHost cardHost);

        void onYoYoCardUpdate(List<CardInfo> cardInfoList);
    }
}
