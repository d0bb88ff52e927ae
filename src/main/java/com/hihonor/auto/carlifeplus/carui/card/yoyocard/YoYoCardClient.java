/*
 * Connects the card host to the YOYO card manager SDK. The constructor takes the SDK's display
 * service, builds a Handler on the card host thread looper, and then initializes the service with
 * the app context. Message 1 registers a card-change listener and message 2 fetches cards. Both
 * paths, and every change notification, end in fetchIntelligentCards, which checks the SDK
 * version, sends the card list shown by the first card host, and passes any response to the
 * ClientCallback with client id 0. callYoYoMgrMethod moves SDK calls off the main thread by
 * posting them to this handler.
 */
package com.hihonor.auto.carlifeplus.carui.card.yoyocard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.assistant.cardmgrsdk.YOYOCardMgr;
import com.hihonor.assistant.cardmgrsdk.ability.ICardChangedAbility;
import com.hihonor.assistant.cardmgrsdk.ability.IYOYOCardDisplay;
import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHost;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.carlifeplus.carui.card.view.HnCardStackView;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.HandlerUtils;
import com.hihonor.auto.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 跟YoYo的sdk交互
 *
 */
public class YoYoCardClient {
    private static final String TAG = "CarYoYoCardClient: ";

    public final ClientCallback callback;

    /**
     * Fixed at construction; when empty, every SDK call through this class is skipped.
     */
    public final Optional<IYOYOCardDisplay> displayService;

    public final Handler handler;

    /**
     * Atomic because checkSdkVersion can run on the handler thread as well as on callers' threads.
     */
    public final AtomicBoolean isSdkSupported = new AtomicBoolean(false);

    public YoYoCardClient(ClientCallback callback) {
        this.callback = callback;
        this.displayService = YOYOCardMgr.getInstance().getDisplayService();
        LogUtil.logInfo(TAG, "YoYoCardClient init, mYoYoSdkMgr: " + displayService);
        handler =
                new Handler(CardHostManager.getThreadLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        int msgWhat = msg.what;
                        LogUtil.logInfo(TAG, " msgWhat: " + msgWhat);
                        // Both message codes are checked independently; a message carries no data
                        // that the handler reads.
                        if (msgWhat == 1) { // 1表示执行注册卡片刷新的监听
                            displayService.ifPresent(this::registerCardChangeListener);
                            LogUtil.logInfo(TAG, "registerCardChange");
                        }
                        if (msgWhat == 2) { // 2表示通过YOYO的sdk获取卡片信息
                            callYoYoMgrMethod(this::fetchCardData);
                        }
                    }

                    private void registerCardChangeListener(IYOYOCardDisplay yoyoMgr) {
                        yoyoMgr.registerCardChangeListener(this::fetchOnCardChange);
                    }

                    // Change notifications go back through callYoYoMgrMethod, so one delivered on
                    // the main thread is re-posted to the handler before the SDK is queried.
                    private void fetchOnCardChange(String busiName, String action) {
                        callYoYoMgrMethod(yoyoMgr -> onCardChanged(action, busiName, yoyoMgr));
                    }

                    private void onCardChanged(
                            String action, String busiName, IYOYOCardDisplay yoyoMgr) {
                        LogUtil.logInfo(
                                TAG,
                                " card change notify, business: {"
                                        + action
                                        + ", "
                                        + busiName
                                        + "}, reCalling getCarCardInfo");
                        fetchIntelligentCards(yoyoMgr);
                    }

                    private void fetchCardData(IYOYOCardDisplay yoyoMgr) {
                        LogUtil.logInfo(TAG, "fetch data, start calling getCarCardInfo");
                        fetchIntelligentCards(yoyoMgr);
                    }
                };
        // The service is initialized only after the handler exists, so a listener callback during
        // init already has a handler to post to.
        displayService.ifPresent(YoYoCardClient::initDisplay);
    }

    public static void initDisplay(IYOYOCardDisplay mgr) {
        mgr.init(GaldeRaManager.getAppContext());
    }

    /**
     * 调用YOYO卡片显示sdk方法的回调
     *
     */
    public interface CallYoYoMgrMethodCallback {
        void callback(IYOYOCardDisplay yoyoMgr);
    }

    /**
     * On the main thread the call is posted to the handler and runs later, asynchronously; on any
     * other thread it runs right away. Exceptions are logged and never reach the caller.
     */
    public final void callYoYoMgrMethod(CallYoYoMgrMethodCallback callback) {
        if (!displayService.isPresent()) {
            LogUtil.logWarn(TAG, "callYoYoMgrMethod failed, mYoYoCardSdk not present");
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            handler.post(() -> runOnOffloadThread(callback));
            return;
        }
        try {
            callback.callback(displayService.get());
        } catch (Exception e) {
            LogUtil.logError(TAG, "call yoyo mgr method failed, err = " + e.getMessage());
        }
    }

    private void runOnOffloadThread(CallYoYoMgrMethodCallback callback) {
        try {
            callback.callback(displayService.get());
        } catch (Exception e) {
            LogUtil.logError(
                    TAG, "mOffloadHandler call yoyo mgr method failed, err = " + e.getMessage());
        }
    }

    /**
     * Reads the SDK version again on each call and requires it to exceed 4; if the service is
     * absent, it returns the last stored flag, which starts false.
     */
    public final boolean checkSdkVersion() {
        displayService.ifPresent(this::updateSdkVersion);
        return isSdkSupported.get();
    }

    private void updateSdkVersion(IYOYOCardDisplay yoyoMgr) {
        isSdkSupported.set(yoyoMgr.getSdkVersion() > 4);
    }

    /**
     * 销毁
     *
     */
    public void destroy() {
        LogUtil.logInfo(TAG, "destroy");
        // Pending messages are removed before unregistering so a queued registration cannot re-add
        // the listener afterward; a post made by callYoYoMgrMethod is not one of these codes and
        // still runs.
        handler.removeMessages(1); // 1表示执行注册卡片刷新的监听
        handler.removeMessages(2); // 2表示通过YOYO的sdk获取卡片信息
        callYoYoMgrMethod(ICardChangedAbility::unRegisterCardChangeListener);
    }

    /**
     * 用YOYO的Sdk获取小卡数据
     *
     * @param yoyoMgr yoyo的卡片显示sdk
     */
    public final void fetchIntelligentCards(IYOYOCardDisplay yoyoMgr) {
        // A version that is too low is reported and ends the fetch without calling the callback.
        if (!checkSdkVersion()) {
            LogUtil.logWarn(TAG, "yoyo sdk version is too low");
            DfxReporter.reportYOYOCardListError(
                    GaldeRaManager.getInstance().getProtocolTypeNumber(),
                    DfxReporter.YoyoCardListErrorCode.YOYO_SDK_VERSIONERROR.toNumber());
            return;
        }
        Optional<CardsResponse> cardsResponseOptional = Optional.empty();
        try {
            List<CardInfo> originCardList = buildCardInfoList();
            Bundle extra = new Bundle();
            extra.putInt("boothDisplay", 8);
            // Sends the current card list along with the fixed count, style name and booth extra
            // that this client always uses.
            cardsResponseOptional = yoyoMgr.getIntelligentCards(originCardList, 6, "normal_1x2",
                    null, null, extra);
            LogUtil.logInfo(TAG, " getIntelligentCards, hasData: " + cardsResponseOptional.isPresent());
            cardsResponseOptional.ifPresent(this::notifyCallback);
        } catch (Exception e) {
            LogUtil.logError(TAG, "getIntelligentCards failed, e: " + e.getMessage());
        }
        // Runs for both an empty response and a thrown exception, since in either case the
        // optional stays empty.
        if (!cardsResponseOptional.isPresent()) {
            DfxReporter.reportYOYOCardListError(
                    GaldeRaManager.getInstance().getProtocolTypeNumber(),
                    DfxReporter.YoyoCardListErrorCode.YOYO_METHOD_EXCEPTION.toNumber());
        }
    }

    private void notifyCallback(CardsResponse responseList) {
        callback.callback(0, responseList);
    }

    /**
     * Returns an empty list unless the host at position 0 shows a "yoyo_card" card whose real view
     * is an HnCardStackView; in that case it returns that view's original card list.
     */
    public final List<CardInfo> buildCardInfoList() {
        List<CardInfo> list = new ArrayList<>();
        Optional<CardHost> cardHostOptional =
                CardHostManager.getInstance()
                        .getCardHostByPosition(
                                0, CardHostManager.getInstance().getCardHostMap());
        if (cardHostOptional.isPresent()) {
            if ("yoyo_card".equals(cardHostOptional.get().getDisplayCard().getCardType())) {
                View view = cardHostOptional.get().getDisplayCard().getRealCardView();
                if (view instanceof HnCardStackView) {
                    HnCardStackView yoyoCardStackView = (HnCardStackView) view;
                    list = yoyoCardStackView.getOriginalCardInfoList();
                }
            }
            list.forEach(YoYoCardClient::logCardInfo);
        }
        return list;
    }

    public static void logCardInfo(CardInfo cardInfo) {
        LogUtil.logInfo(TAG, "getCarDisplayCards, cardInfo: " + cardInfo);
    }

    /**
     * 获取手机数据
     *
     * @param delayMillis 延迟时间
     * @param clientExtra 用户携带数据
     */
    public void requestClientData(long delayMillis, Bundle clientExtra) {
        LogUtil.logInfo(TAG, "getClientData");
        // Schedules message 2 through HandlerUtils with the given delay and extra; handleMessage
        // does not read the extra.
        HandlerUtils.replaceDelayedMessage(
                handler, 2, delayMillis, clientExtra); // 2表示通过YOYO的sdk获取卡片信息
    }

    /**
     * 通知卡片进入车机启动器
     *
     */
    public void notifyEnterGarveMex() {
        LogUtil.logInfo(TAG, "onEnterGarveMex");
        // Schedules message 1 through HandlerUtils, which registers the card-change listener on
        // the handler thread.
        HandlerUtils.replaceMessage(handler, 1, null); // 1表示执行注册卡片刷新的监听
    }
}
