/*
 * Decides whether to show a recommended-media card and when, from a user switch, the install and
 * update state of one music app, the network, the hour of day, and home or company presence
 * reported by four location fences. start() registers the fences and checks the rules at once. The
 * fence listener records the first location event, removes the fences and checks the rules again.
 * When the rules pass, it requests recommend data, picks a slogan for the time slot, reports it,
 * posts the card and stores a day_hour record for that slot in preferences so the same slot is not
 * shown again that day. cardState is set by decideCardState and read by the slogan pick, the
 * already-shown checks, the save and getState, so the rule check must run before any of them.
 */
package recommend;

import static com.hihonor.auto.utils.LogUtils.logError;
import static com.hihonor.auto.utils.LogUtils.logInfo;
import static com.hihonor.auto.utils.LogUtils.logWarn;
import static com.hihonor.auto.utils.MediaCommonUtil.getDefaultMediaIcon;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.recommend.RecommendMediaDataManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.awareness.client.FenceBuilder;
import com.hihonor.awareness.client.serviceInterface.AwarenessFence;
import com.hihonor.awareness.client.serviceInterface.AwarenessRequest;
import com.hihonor.awareness.client.serviceInterface.FenceEvent;
import com.hihonor.awareness.client.serviceInterface.FenceEventListener;
import com.hihonor.awareness.client.serviceInterface.WorkingEvent;
import com.hihonor.awareness.client.serviceInterface.WorkingEventListener;
import com.dorbebex.hiassistant.platform.base.util.NetworkUtil;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.TimeZone;

import app.appmanager.data.AppDataManager;
import awareness.AwarenessClient;
import app.devicemgr.HonorAutoDeviceManager;
import app.media4.MediaControllerManager;
import app.prefs.PrefManager;
import recommend2.RecommendMediaItem;
import app.theme.ThemeConfigManager;

/**
 * Lazily created singleton. All state below belongs to the instance, so destroyInstance followed
 * by getInstance starts again with no location, no card shown and cardState -1.
 */
public class RecommendMediaManager {
    private static final String TAG = "RecommendMedia_Manager: ";
    /**
     * start() looks up this package, and if it is not installed it registers no fences and shows
     * no card.
     */
    private static final String NETEASE_CLOUD_PACKAGE_NAME = "com.netease.cloudmusic";
    /**
     * Each of the four keys is used to register a fence, to unregister it and to match it in
     * fenceListener, so all three uses must keep the same string.
     */
    private static final String HOME_ENTER_KEY = "HonorAutoLocationFence_homeEnter";
    private static final String HOME_EXIT_KEY = "HonorAutoLocationFence_homeExit";
    private static final String COMPANY_ENTER_KEY = "HonorAutoLocationFence_companyEnter";
    private static final String COMPANY_EXIT_KEY = "HonorAutoLocationFence_companyExit";
    /**
     * Used for cardState 1; the entry is picked at random and its index is kept in tipIndex for
     * the slogan report.
     */
    private static final List<String> MORNING_TIPS = Arrays.asList("又是充满希望的一天",
            "来一首音乐, 开启一天美好心情",
            "早上好, 让音乐带你出发",
            "陪伴你每一个清晨, 早安",
            "用音乐铺满前行的路");
    private static final List<String> EVENING_TIPS = Arrays.asList("关好车门, 让我带你回家",
            "音乐伴晚风, 吹入你心中",
            "享受独属于自己的时光",
            "车灯照亮前路, 歌声温暖归人",
            "休息一下, 钢铁也不能总卷着");
    /**
     * A single entry, so tipIndex is 0 whenever the normal or an unknown state is used.
     */
    private static final List<String> NORMAL_TIPS = Collections.singletonList("听一首歌吧");
    /**
     * Ranges are half-open [start, end). Morning is hours 5 to 9, normal is 10 to 16 (morning end
     * to evening start), and evening is 17 to 23 plus the night hours 0 and 1. Hours 2, 3 and 4
     * belong to no slot.
     */
    private static final int[] MORNING_HOUR_RANGE = new int[]{5, 10};
    private static final int[] EVENING_HOUR_RANGE = new int[]{17, 24};
    private static final int[] NIGHT_HOUR_RANGE = new int[]{0, 2};
    private static RecommendMediaManager instance;
    /**
     * Written only by fenceListener. While it and isInCompany are still false, decideCardState can
     * only pick the normal state.
     */
    private boolean isAtHome = false;
    /**
     * Set once a card has been posted and cleared by destroyRecommendMedia; releaseIfMusicPlaying
     * reads it.
     */
    private boolean isCardShowing = false;
    private boolean isInCompany = false;
    /**
     * Set on the first location fence event and never reset. start() reads it to remove fences
     * that it has just registered again.
     */
    private boolean hasGotLocation = false;
    // 当前随机的index
    private int tipIndex = 0;

    /**
     * 卡片状态，default: -1, 1: 早晨, 2: 晚上， 3:对于早晨和晚上的其他时间段
     */
    private int cardState = -1;

    /**
     * 得到卡片的描述信息
     *
     * @return 描述的信息
     */
    private String getMediaDescription() {
        // The slogan list depends on cardState, and the chosen index is left in tipIndex for the
        // reporter. Example: cardState 2 with a random 3 gives tipIndex 3 and the fourth evening
        // tip.
        String tip;
        if (cardState == 1) {
            tipIndex = randomIndex(MORNING_TIPS.size());
            tip = MORNING_TIPS.get(tipIndex);
        } else if (cardState == 2) {
            tipIndex = randomIndex(EVENING_TIPS.size());
            tip = EVENING_TIPS.get(tipIndex);
        } else if (cardState == 3) {
            tipIndex = 0;
            tip = NORMAL_TIPS.get(0);
        } else {
            tipIndex = 0;
            tip = NORMAL_TIPS.get(0);
            // Any other state, such as -1, falls back to the normal tip with index 0 and is only
            // logged.
            logWarn(TAG, "getMediaDescription, unKnown state: " + cardState);
        }
        return tip;
    }

    private int randomIndex(int size) {
        // nextInt(size) returns 0 to size-1, so a size of 5 yields 0 to 4. Every tip list passed
        // here is non-empty.
        SecureRandom random = new SecureRandom();
        return random.nextInt(size);
    }

    /**
     * The method is synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized RecommendMediaManager getInstance() {
        if (instance == null) {
            instance = new RecommendMediaManager();
        }
        return instance;
    }

    @NonNull
    private final WorkingEventListener workingListener = new WorkingEventListener.Stub() {
        @Override
        public void onResult(WorkingEvent event) {
            logInfo(TAG, "onResult, key: " + event.b() + ", type: " + event.c() + " code: " + event.a());
        }
    };

    /**
     * One listener receives the events of all four fences.
     */
    @NonNull private final FenceEventListener fenceListener = new FenceEventListener.Stub() {
        @Override
        public void onEvent(FenceEvent event) {
            // 一个用于针对位置栅栏的回调广播接收器
            if (TextUtils.equals(event.c(), "LocationFence")) {
                // 进入/离开 的地点，即地理围栏的唯一标识
                logInfo(TAG, "onEvent, key: " + event.b());
                // An unknown key leaves both flags as they were but still counts as a location
                // below.
                switch (event.b()) {
                    case HOME_ENTER_KEY:
                        isAtHome = true;
                        break;
                    case HOME_EXIT_KEY:
                        isAtHome = false;
                        break;
                    case COMPANY_ENTER_KEY:
                        isInCompany = true;
                        break;
                    case COMPANY_EXIT_KEY:
                        isInCompany = false;
                        break;
                        default:
                            break;
                }
                logInfo(TAG, "get location from fence, try show recommend card");
                // On the first event, whatever its key, all four fences are removed, so later
                // enter or exit events no longer change isAtHome or isInCompany.
                hasGotLocation = true;
                // 这里拿到位置后立即注销位置栅栏
                unregisterLocationFence();

                // This recomputes cardState from the current hour and the flag that has just
                // changed, then checks the stored record for that slot.
                if (!meetsShowRules()) {
                    logWarn(TAG, "unSatisfy show card rules after get location");
                    return;
                }
                // Only a morning or evening state, which depends on the location just received,
                // shows a card from here; a normal state does not.
                if (cardState != 3) {
                    // normal状态的卡片不在这里显示
                    showRecommendCard();
                }
            }
        }
    };

    public boolean isDataReady() {
        return RecommendMediaDataManager.getInstance().playRecommendMedia();
    }

    /**
     * 是否合乎展示卡片的时间, 位置等
     *
     * @param appItem 当前app的信息
     * @return true代表可以展示, 否则不展示
     */
    private boolean canShowCard(@NonNull AppItem appItem) {
        // The checks run in order and the first failure decides. meetsShowRules comes last because
        // it also sets cardState for the later steps.
        if (!PrefManager.getBooleanPref(GaldeRaManager.getAppContext(), PrefType.PREF_RECOMMEND_MEDIA_SWITCH_STATE)) {
            logInfo(TAG, "user don't need recommend media");
            return false;
        }

        // An app found in the update list is reported with error code 1 and the current protocol
        // type, and no card is shown.
        if (AppDataManager.getInstance().getUpdateList().contains(appItem)) {
            // 版本过低时
            logWarn(TAG, "cloud music need update");
            DfxReporter.reportRecommendMediaCardError(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                    1);
            return false;
        }

        // Without a network the recommended media cannot play, so the card is skipped.
        if (!NetworkUtil.isNetworkAvailable(GaldeRaManager.getAppContext())) {
            // 网络不佳的时候, 推荐的音乐无法播放, 所以不显示推荐卡片
            logWarn(TAG, "bad network, no need recommend card");
            return false;
        }

        if (!meetsShowRules()) {
            logWarn(TAG, "unSatisfy show card rules");
            return false;
        }
        return true;
    }

    /**
     * 注册位置栅栏, 然后根据时间位置等判断是否显示推荐卡片
     */
    public void start() {
        logInfo(TAG, "start...");
        Optional<AppItem> appItem = AppDataManager.getInstance().getOptionalItem(NETEASE_CLOUD_PACKAGE_NAME);
        if (!appItem.isPresent()) {
            logWarn(TAG, "cloud music not install");
            return;
        }
        // Fences are registered before the rule check, so a later location event can still show a
        // morning or evening card after this check fails.
        registerLocationFence();
        if (!canShowCard(appItem.get())) {
            logInfo(TAG, "no need show card, hasGotLocation: " + hasGotLocation);
            // If a fence event already arrived earlier, the callback removed the fences then, and
            // the ones just registered are removed again here.
            if (hasGotLocation) {
                //如果已经获取到位置了, 就立即注销监听器
                unregisterLocationFence();
            }
            return;
        }
        // The card appears asynchronously in the data callback, using the cardState that
        // canShowCard has just set.
        showRecommendCard();
    }

    /**
     * The fence path reaches this method without canShowCard, so the switch is checked again here.
     */
    private void showRecommendCard() {
        // 此时如果用户开关状态是关的话, 就可以直接跳过了
        if (!PrefManager.getBooleanPref(GaldeRaManager.getAppContext(), PrefType.PREF_RECOMMEND_MEDIA_SWITCH_STATE)) {
            logInfo(TAG, "show recommend card but user switch off");
            return;
        }

        // The result arrives through the callback; onFailed only logs, so no record is saved and
        // the slot can be tried again.
        RecommendMediaDataManager.getInstance().requestRecommendData(GaldeRaManager.getAppContext(),
                new RecommendMediaDataManager.RecommendDataCallback() {
            @Override
            public void onRecommendData(@NonNull RecommendMediaItem recommendMediaItem) {
                logInfo(TAG, "onRecommendData, recommendMediaItem: " + recommendMediaItem);
                IMediaClientControl focusMediaClientControl = MediaControllerManager.getInstance().getFocusController();
                logInfo(TAG, "focusController: " + focusMediaClientControl);
                // When the focused controller reports an active playback state, no card is shown
                // and no show time is saved.
                if (focusMediaClientControl != null
                        && focusMediaClientControl.getPlaybackState() != null
                        && focusMediaClientControl.getPlaybackState().isActive()) {
                    logInfo(TAG, "music is playing, cancel show recommend card");
                    return;
                }
                // A missing cover is replaced with the default icon for the current dark or light
                // theme. If the drawable cannot become a bitmap, the cover stays null.
                if (recommendMediaItem.getCover() == null) {
                    // 没有封面时使用默认图标
                    Optional<Bitmap> optional = BitmapUtil.transferDrawableToBitmap(ResourcesCompat.getDrawable(
                            GaldeRaManager.getAppContext().getResources(),
                            getDefaultMediaIcon(ThemeConfigManager.getInstance().isDarkMode()),
                            null));
                    optional.ifPresent(recommendMediaItem::setCover);
                }
                // 这里注意, 调用的顺序, 两个方法之间有耦合的关系
                recommendMediaItem.setDescription(getMediaDescription());
                // 发送大数据
                BigDataReporter.reportCardSlogan(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                        getState(), tipIndex, 0);
                // The card is created through the main handler. isCardShowing and the saved time
                // are set right after posting, before the card is added.
                AppExecutors.getInstance().getMainHandler().post(() -> addRecommendCard(recommendMediaItem));
                isCardShowing = true;
                // 保存本次显示卡片的时间
                saveShowTime();
            }

            @Override
            public void onFailed() {
                logInfo(TAG, "getRecommendMediaData failed");
            }
        });
    }

    /**
     * The slot 1 and the card name must match the pair released in destroyRecommendMedia.
     */
    private void addRecommendCard(RecommendMediaItem recommendMediaItem) {
        CardHostManager.getInstance().createOrUpdateCard(1,
                "recommend_media_card", recommendMediaItem);
    }

    private boolean isInNormalHours(int hour) {
        // Example: 10 and 16 are normal hours, while 9 and 17 are not.
        return hour >= MORNING_HOUR_RANGE[1] && hour < EVENING_HOUR_RANGE[0];
    }

    private boolean isInMorningHours(int hour) {
        // Example: 5 gives true and 10 gives false.
        return hour >= MORNING_HOUR_RANGE[0] && hour < MORNING_HOUR_RANGE[1];
    }

    private boolean isInEveningHours(int hour) {
        if (hour >= EVENING_HOUR_RANGE[0] && hour < EVENING_HOUR_RANGE[1]) {
            return true;
        }
        // The night part lets hours 0 and 1 count as evening, so a drive past midnight stays in
        // the evening slot; hour 2 is outside it.
        return hour >= NIGHT_HOUR_RANGE[0] && hour < NIGHT_HOUR_RANGE[1];
    }

    /**
     * 创建位置栅栏
     */
    private void registerLocationFence() {
        logInfo(TAG, "registerLocationFence");
        // The four fences are built with the same three boolean flags and differ only in type and
        // key.
        AwarenessFence homeEnterFence = FenceBuilder.GeoLocationFence
                .enterHome(HOME_ENTER_KEY, true, true, true);
        AwarenessFence homeExitFence = FenceBuilder.GeoLocationFence
                .exitHome(HOME_EXIT_KEY, true, true, true);
        AwarenessFence companyEnterFence = FenceBuilder.GeoLocationFence
                .enterCompany(COMPANY_ENTER_KEY, true, true, true);
        AwarenessFence companyExitFence = FenceBuilder.GeoLocationFence
                .exitCompany(COMPANY_EXIT_KEY, true, true, true);

        // Every register request pairs its fence with fenceListener; the request result goes to
        // workingListener.
        AwarenessRequest requestHomeEnterFenceRequest = AwarenessRequest
                .Builder.buildRegisterFence(homeEnterFence, fenceListener).build(GaldeRaManager.getAppContext());
        requestHomeEnterFenceRequest.setListener(workingListener);

        AwarenessRequest requestHomeExitFenceRequest = AwarenessRequest
                .Builder.buildRegisterFence(homeExitFence, fenceListener).build(GaldeRaManager.getAppContext());
        requestHomeExitFenceRequest.setListener(workingListener);

        AwarenessRequest requestCompanyEnterFenceRequest = AwarenessRequest
                .Builder.buildRegisterFence(companyEnterFence, fenceListener).build(GaldeRaManager.getAppContext());
        requestCompanyEnterFenceRequest.setListener(workingListener);

        AwarenessRequest requestCompanyExitFenceRequest = AwarenessRequest
                .Builder.buildRegisterFence(companyExitFence, fenceListener).build(GaldeRaManager.getAppContext());
        requestCompanyExitFenceRequest.setListener(workingListener);

        // The four requests are sent one by one, and no result is awaited before the next is sent.
        AwarenessClient.getInstance(GaldeRaManager.getAppContext()).sendRequest(requestHomeEnterFenceRequest);
        AwarenessClient.getInstance(GaldeRaManager.getAppContext()).sendRequest(requestHomeExitFenceRequest);
        AwarenessClient.getInstance(GaldeRaManager.getAppContext()).sendRequest(requestCompanyEnterFenceRequest);
        AwarenessClient.getInstance(GaldeRaManager.getAppContext()).sendRequest(requestCompanyExitFenceRequest);
    }

    /**
     * 注销位置栅栏
     */
    private void unregisterLocationFence() {
        logInfo(TAG, "unRegisterLocationFence");
        // Unregistering needs only the fence key, so these keys must equal the ones used in
        // registerLocationFence.
        AwarenessRequest requestHomeEnterFenceRequest = AwarenessRequest
                .Builder.buildUnregister(HOME_ENTER_KEY).build(GaldeRaManager.getAppContext());
        requestHomeEnterFenceRequest.setListener(workingListener);

        AwarenessRequest requestHomeExitFenceRequest = AwarenessRequest
                .Builder.buildUnregister(HOME_EXIT_KEY).build(GaldeRaManager.getAppContext());
        requestHomeExitFenceRequest.setListener(workingListener);

        AwarenessRequest requestCompanyEnterFenceRequest = AwarenessRequest
                .Builder.buildUnregister(COMPANY_ENTER_KEY).build(GaldeRaManager.getAppContext());
        requestCompanyEnterFenceRequest.setListener(workingListener);

        AwarenessRequest requestCompanyExitFenceRequest = AwarenessRequest
                .Builder.buildUnregister(COMPANY_EXIT_KEY).build(GaldeRaManager.getAppContext());
        requestCompanyExitFenceRequest.setListener(workingListener);

        AwarenessClient.getInstance(GaldeRaManager.getAppContext()).sendRequest(requestHomeEnterFenceRequest);
        AwarenessClient.getInstance(GaldeRaManager.getAppContext()).sendRequest(requestHomeExitFenceRequest);
        AwarenessClient.getInstance(GaldeRaManager.getAppContext()).sendRequest(requestCompanyEnterFenceRequest);
        AwarenessClient.getInstance(GaldeRaManager.getAppContext()).sendRequest(requestCompanyExitFenceRequest);
    }

    /**
     * 推荐卡片显示时释放卡片
     */
    public void releaseIfMusicPlaying() {
        // Nothing is done when no card has been posted since the last release.
        if (isCardShowing) {
            logInfo(TAG, "music playing, release card");
            destroyRecommendMedia();
        }
    }

    public void clearData() {
        RecommendMediaDataManager.getInstance().changeRecommendMedia();
    }

    public void setDataEnabled(boolean enabled) {
        RecommendMediaDataManager.getInstance().setForceReload(enabled);
    }

    /**
     * 销毁方法
     */
    public static synchronized void destroyInstance() {
        // The fences are removed before the reference is dropped, so the next getInstance starts
        // with fresh state.
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    private void destroy() {
        logInfo(TAG, "destroy");
        unregisterLocationFence();
    }

    /**
     * 结束推荐音卡片
     */
    public void destroyRecommendMedia() {
        logInfo(TAG, "destroyRecommendMedia");
        // This releases the same slot and name that addRecommendCard creates.
        CardHostManager.getInstance().releaseCard(1,
                "recommend_media_card");
        isCardShowing = false;
    }

    /**
     * 获取推荐的音乐信息
     *
     * @return 目标音乐信息
     */
    public MediaQueueItem getMediaQueueItem() {
        return RecommendMediaDataManager.getInstance().getCurrentItem();
    }

    /**
     * 获取是第几首推荐的音乐
     *
     * @return 音乐索引
     */
    public int getPlaybackIndex() {
        return RecommendMediaDataManager.getInstance().getCurrentIndex();
    }

    /**
     * 判断是否合乎显示卡片的标准
     *
     * @return true, 该显示卡片, false, 不该显示卡片
     */
    private boolean meetsShowRules() {
        // 1. 判断当前时间段和地理位置是否满足显示卡片的条件
        if (!decideCardState()) {
            logInfo(TAG, "disSatisfy time or location rules");
            return false;
        }
        // 2。校验 当前值是否已经显示过了
        return !alreadyShown();
    }

    /**
     *  校验当前状态的卡片是否已经显示过了
     *
     * @return true 已经显示过了
     */
    private boolean alreadyShown() {
        //每次检测之前先比较一下当前日期的时间
        int day = getCurrentDayOfYear();
        // Each state reads its own preference record. An unknown state counts as shown, which
        // blocks the card.
        try {
            if (cardState == 1) {
                return isMorningShown(day);
            } else if (cardState == 2) {
                return isEveningShown(day);
            } else if (cardState == 3) {
                return isNormalShown(day);
            } else {
                // 如果不属于任何一种状态, 则不应该显示
                logWarn(TAG, "unKnown card state: " + cardState);
                return true;
            }
        } catch (NumberFormatException e) {
            // A parse failure counts as shown, so a malformed record suppresses the card rather
            // than letting it repeat.
            logError(TAG, "alreadyShowRecommendCard happen ex: " + e.getMessage());
            return true;
        }
    }

    /**
     * Day of year, 1 to 366, in the default time zone. Records compare only this number, not the
     * year.
     */
    private int getCurrentDayOfYear() {
        Date date = new Date();
        // 设置时区
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    private int getCurrentHour() {
        Date date = new Date();
        // 设置时区
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTime(date);
        // Hour of day, 0 to 23, in the default time zone, matching the hour ranges above.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    // 校验方式: 判断一天中用户位置和时间段
    private boolean decideCardState() {
        int hour = getCurrentHour();
        logInfo(TAG, "current hour: " + hour + " isAtHome: " + isAtHome + " isInCompany: " + isInCompany);
        // Normal hours win regardless of location. Example: hour 12 gives 3, hour 8 at home gives
        // 1, hour 8 away from home gives -1, and hour 1 at the company gives 2 through the night
        // range.
        if (isInNormalHours(hour)) {
            // 普通时间段都可以显示, normal卡片
            logInfo(TAG, "need show normal recommend media card");
            cardState = 3;
        } else if (isInMorningHours(hour) && isAtHome) {
            // 早上5点到10点, 并且是在家里时, morning卡片
            logInfo(TAG, "need show morning recommend media card");
            cardState = 1;
        } else if (isInEveningHours(hour) && isInCompany) {
            // 晚上17点到2点, 并且是在公司, evening卡片
            logInfo(TAG, "need show evening recommend media card");
            cardState = 2;
        } else {
            // -1 makes alreadyShown, the slogan pick and saveShowTime all treat the state as
            // unknown.
            cardState = -1;
            return false;
        }
        return true;
    }

    // 跨天的时候, 重置记录时间
    private void resetRecordTimes() {
        logInfo(TAG, "new day, refresh record time before show recommend card");
        // All three records are cleared, so a stale record in any one slot also resets the other
        // two.
        PrefManager.putStringPref(GaldeRaManager.getAppContext(), PrefType.PREF_LAST_MORNING_RECOMMEND_MEDIA_CARD_DAY_TIME, "");
        PrefManager.putStringPref(GaldeRaManager.getAppContext(), PrefType.PREF_LAST_EVENING_RECOMMEND_MEDIA_CARD_DAY_TIME, "");
        PrefManager.putStringPref(GaldeRaManager.getAppContext(), PrefType.PREF_LAST_NORMAL_RECOMMEND_MEDIA_CARD_DAY_TIME, "");
    }

    private boolean isNormalShown(int day) {
        String recordNormalTime = PrefManager.getStringPref(GaldeRaManager.getAppContext(), PrefType.PREF_LAST_NORMAL_RECOMMEND_MEDIA_CARD_DAY_TIME);
        // An empty record, including one cleared by resetRecordTimes, means this slot has not been
        // shown.
        if (TextUtils.isEmpty(recordNormalTime)) {
            return false;
        }
        // The record has the form day_hour from saveShowTime, and only the day is compared.
        // Example: "45_13" read on day 45 counts as shown; read on day 46, it resets everything
        // and returns false.
        String[] normalTimes = recordNormalTime.split("_");
        int recordNormalDay = StringUtils.parseIntOrDefault(normalTimes[0], 0);
        if (recordNormalDay != day) {
            // 如果一个记录的日期, 不等于当前日期, 就清空所有数据
            resetRecordTimes();
            return false;
        }
        // 普通时间段不受时间影响
        logInfo(TAG, "already show normal card: " + day + "_" + getCurrentHour() + " recordNormalTime: "
                + recordNormalTime);
        return true;
    }

    // 判断早上时间段的内容是否显示过了
    private boolean isMorningShown(int day) {
        String recordMorningTime = PrefManager.getStringPref(GaldeRaManager.getAppContext(), PrefType.PREF_LAST_MORNING_RECOMMEND_MEDIA_CARD_DAY_TIME);
        if (TextUtils.isEmpty(recordMorningTime)) {
            return false;
        }
        String[] morningTimes = recordMorningTime.split("_");
        // A day part that cannot be parsed becomes 0, which never equals a real day of year, so
        // the records are reset.
        int recordMorningDay = StringUtils.parseIntOrDefault(morningTimes[0], 0);
        if (recordMorningDay != day) {
            // 如果一个记录的日期, 不等于当前日期, 就清空所有数据
            resetRecordTimes();
            return false;
        }
        logInfo(TAG, "already show morning card: " + day + "_" + getCurrentHour() + " recordMorningTime: "
                + recordMorningTime);
        return true;
    }

    // 判断当天晚上时间段的内容是否显示过了
    private boolean isEveningShown(int day) {
        String recordEveningTime = PrefManager.getStringPref(GaldeRaManager.getAppContext(), PrefType.PREF_LAST_EVENING_RECOMMEND_MEDIA_CARD_DAY_TIME);
        if (TextUtils.isEmpty(recordEveningTime)) {
            return false;
        }
        String[] eveningTimes = recordEveningTime.split("_");
        // 凌晨可能是第二天的信息
        if (TextUtils.isEmpty(eveningTimes[0]) || eveningTimes.length < 2 || TextUtils.isEmpty(eveningTimes[1])) {
            return false;
        }
        int recordEveningDay = StringUtils.parseIntOrDefault(eveningTimes[0], 0);
        int recordEveningHour = StringUtils.parseIntOrDefault(eveningTimes[1], 0);
        // A record whose hour is 0 or 1 is taken as shown only while the current hour is still in
        // the night range. Once the night range has passed, it clears all three records and lets
        // the evening card show again.
        if (recordEveningDay != day || recordEveningHour >= NIGHT_HOUR_RANGE[0]
                && recordEveningHour < NIGHT_HOUR_RANGE[1] && getCurrentHour() >= NIGHT_HOUR_RANGE[1]) {
            // 如果一个记录的日期, 不等于当前日期, 或者记录的时间属于凌晨且当前已过凌晨, 就清空所有数据
            resetRecordTimes();
            return false;
        }
        logInfo(TAG, "already show evening card: " + day + "_" + getCurrentHour() + " recordEveningTime: "
                + recordEveningTime);
        return true;
    }

    private void saveShowTime() {
        // 注意每个时间段都是唯一的, 不可重复
        String cardTime = getCurrentDayOfYear() + "_" + getCurrentHour();
        logInfo(TAG, "update show card time: " + cardTime +  " state: " + cardState);
        // Only the record for the current cardState is written, so it must still hold the state
        // that chose this card.
        if (cardState == 1) {
            PrefManager.putStringPref(GaldeRaManager.getAppContext(), PrefType.PREF_LAST_MORNING_RECOMMEND_MEDIA_CARD_DAY_TIME, cardTime);
        } else if (cardState == 2) {
            PrefManager.putStringPref(GaldeRaManager.getAppContext(), PrefType.PREF_LAST_EVENING_RECOMMEND_MEDIA_CARD_DAY_TIME, cardTime);
        } else if (cardState == 3) {
            PrefManager.putStringPref(GaldeRaManager.getAppContext(), PrefType.PREF_LAST_NORMAL_RECOMMEND_MEDIA_CARD_DAY_TIME, cardTime);
        } else {
            logWarn(TAG, "update record time, unKnown state: " + cardState);
        }
    }

    /**
     * 获取卡片状态
     *
     * @return 卡片状态
     */
    public int getState() {
        // Read when the slogan report is sent. It holds whatever the last rule check decided, -1
        // included.
        return cardState;
    }
}
