/*
 * Holds card state for the whole process in static fields. cache(Optional<Bundle>) rebuilds the
 * displayed-card map from the response without card views, keyed by business plus businessId. It
 * also stores per-card copies of the detailed list as the origin list. getSortCards reads that map
 * back, keeping weather cards and cards whose "endTime" extra is absent or still in the future.
 * Batch ids, size, brain support and the broadcast flag are plain statics set and read by callers.
 * resetBatchId promotes the new batch id to the old one.
 */
package com.hihonor.assistant.cardmgrsdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;

import app.common.CardUtil;
import app.common.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 卡片池
 *
 */
public class CardPool {

    private static final String TAG = "CardPool";

    /**
     * 展示过的卡片缓存
     */
    private static final Map<String, CardInfo> cacheList = new ConcurrentHashMap<>();

    /**
     * brain 返回的过滤信息
     */
    private static String sBrainSupport;

    /**
     * 新批次号
     */
    private static String sNewBatchId;

    /**
     * 旧批次号
     */
    private static String sOldBatchId;

    /**
     * 请求卡片的大小
     */
    private static String sSize;

    /**
     * 智慧模块的版本号
     */
    private static long sYOYOVersionCode;

    /**
     * 是否用广播来要求刷新卡片
     */
    private static boolean sCardByBroadCastNotify;

    /**
     * 缓存未处理时的brain返回的卡片列表
     */
    private static ArrayList<CardInfo> sCacheOriginList;

    /**
     * An absent Optional changes nothing. The map is cleared only once both the response and its
     * list are non-null, so a missing list keeps the previous cache. The origin list is replaced
     * only when the detailed response and its list are both present.
     */
    public static void cache(Optional<Bundle> cardsBundle) {
        cardsBundle.ifPresent(cardBundle -> {
            CardsResponse cardsWithoutDetail = cardBundle.getParcelable("cardStackDataWithoutCardView");
            if (cardsWithoutDetail == null) {
                LogUtil.info(TAG, "cache cardsResponse is null");
                return;
            }
            Iterable<CardInfo> cardInfoList = cardsWithoutDetail.getCardInfoList();
            if (cardInfoList == null) {
                LogUtil.info(TAG, "cache cardInfoList is null");
                return;
            }
            cacheList.clear();
            cardInfoList.forEach(info -> cacheList.put(info.getBusiness() + info.getBusinessId(), info));
            LogUtil.debug(TAG, "cache list:" + cacheList.toString());

            CardsResponse cardsHasDetail = cardBundle.getParcelable("cardStackReqResult");
            if (cardsHasDetail != null) {
                List<CardInfo> cardInfos = cardsHasDetail.getCardInfoList();
                if (cardInfos != null) {
                    setCacheOriginList(cardInfos);
                }
            }

        });
    }

    /**
     * Reads "endTime" as epoch milliseconds and keeps the card only while it is strictly later
     * than now. For example, endTime "1000" with now 2000 gives false, and an equal value also
     * gives false. A missing value counts as valid; an unparsable one counts as invalid. The
     * caller must ensure extras is non-null.
     */
    private static boolean checkValid(long currentTimeMillis, CardInfo info) {
        Map<String, String> extras = info.getExtras();
        String endTime = extras.get("endTime");
        if (endTime == null) {
            return true;
        }

        try {
            long longEndTime = Long.parseLong(endTime);
            if (longEndTime > currentTimeMillis) {
                return true;
            }
        } catch (NumberFormatException e) {
            LogUtil.error(TAG, "getSortCards endTime NumberFormatException");
        }
        return false;
    }

    /**
     * Unlike the Bundle overload, this clears the map unconditionally and skips null entries. A
     * null list throws NullPointerException from stream().
     */
    public static void cache(List<CardInfo> cachedList) {
        cacheList.clear();
        cachedList.stream()
                .filter(Objects::nonNull)
                .forEach(info -> cacheList.put(info.getBusiness() + info.getBusinessId(), info));
        LogUtil.info(TAG, "cache reset cardList size:" + cacheList.size());
    }

    public static String getBrainSupport() {
        return sBrainSupport;
    }

    /**
     * Returns the stored list itself, which setCacheOriginList later clears and refills in place.
     */
    public static ArrayList<CardInfo> getCacheOriginList() {
        return sCacheOriginList;
    }

    public static String getNewBatchId() {
        return sNewBatchId;
    }

    public static String getOldBatchId() {
        return sOldBatchId;
    }

    public static String getSize() {
        return sSize;
    }

    /**
     * The Boolean is true if any card was dropped for an expired or unparsable endTime. Cards with
     * null extras are skipped without setting it. The result follows the map's iteration order; no
     * sorting happens here. For example, a weather card, an expired card and a card without extras
     * give (true, [weather]).
     */
    public static Pair<Boolean, List<CardInfo>> getSortCards() {
        long currentTimeMillis = System.currentTimeMillis();
        List<CardInfo> sortCards = new ArrayList<>();
        boolean filtered = false;
        for (Map.Entry<String, CardInfo> entry : cacheList.entrySet()) {
            final CardInfo cardInfo = entry.getValue();
            if (cardInfo.getBusiness().equals("weather")) {
                sortCards.add(cardInfo);
                continue;
            }

            if (cardInfo.getExtras() == null) {
                continue;
            }

            if (checkValid(currentTimeMillis, cardInfo)) {
                sortCards.add(cardInfo);
            } else {
                filtered = true;
            }

        }
        LogUtil.info(TAG, "getSortCards size = " + sortCards.size());
        return new Pair<>(filtered, sortCards);
    }

    /**
     * The version is looked up lazily, with 0 meaning "not loaded". If the lookup yields 0, it is
     * repeated on every call.
     */
    public static long getYOYOVersionCode(Context context) {
        if (sYOYOVersionCode == 0) {
            sYOYOVersionCode = CardUtil.getVersionCode(context, "com.hihonor.assistant");
        }
        return sYOYOVersionCode;
    }

    public static boolean isGetCardByBroadCastNotify() {
        return sCardByBroadCastNotify;
    }

    /**
     * Only the old id changes; the new id keeps its value until setNewBatchId.
     */
    public static void resetBatchId() {
        sOldBatchId = sNewBatchId;
    }

    public static void setBrainSupport(String brainSupport) {
        sBrainSupport = brainSupport;
    }

    /**
     * Null or empty input sets the field to null, not to an empty list. Otherwise the same list
     * instance is cleared and refilled with the result of CardUtil.copyFullCardInfo for each
     * entry.
     */
    public static void setCacheOriginList(List<CardInfo> cacheOriginList) {
        LogUtil.debug(TAG, "setCacheOriginList cacheOriginList :");
        if (cacheOriginList == null || cacheOriginList.isEmpty()) {
            sCacheOriginList = null;
            return;
        }

        if (sCacheOriginList == null) {
            sCacheOriginList = new ArrayList<>();
        }
        sCacheOriginList.clear();

        cacheOriginList.forEach(cardInfo -> {
            CardInfo copiedCardInfo = CardUtil.copyFullCardInfo(cardInfo);
            sCacheOriginList.add(copiedCardInfo);
        });

        LogUtil.debug(TAG, "setCacheOriginList cacheOriginList.size :" + sCacheOriginList.size());
    }

    public static void setGetCardByBroadCastNotify(boolean getCardByBroadCastNotify) {
        sCardByBroadCastNotify = getCardByBroadCastNotify;
    }

    public static void setNewBatchId(String newBatchId) {
        sNewBatchId = newBatchId;
    }

    public static void setOldBatchId(String oldBatchId) {
        sOldBatchId = oldBatchId;
    }

    public static void setSize(String size) {
        sSize = size;
    }

    /**
     * Setting 0 makes the next getYOYOVersionCode call query CardUtil again.
     */
    public static void setYOYOVersionCode(long YOYOVersionCode) {
        sYOYOVersionCode = YOYOVersionCode;
    }

}
