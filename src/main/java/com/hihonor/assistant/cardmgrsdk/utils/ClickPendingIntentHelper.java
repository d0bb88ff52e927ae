/*
 * Attaches click PendingIntents to card RemoteViews. fillClickIntentForCard indexes the
 * high-priority intents by their business and businessId extras, then passes each card that has
 * both ids to realFillClickIntent. realFillClickIntent looks up the card's intent and turns its
 * "clickPendingBundles" list into a viewId-to-PendingIntent map through preparePendingIntent and
 * getRealPendingIntent. It applies that map to the card's main RemoteViews and to each sub
 * RemoteViews in its CardRvDesc map. The static counter sRequestCode is shared across all calls
 * and gives consecutive PendingIntents different request codes.
 */
package com.hihonor.assistant.cardmgrsdk.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.RemoteViews;

import com.hihonor.assistant.cardmgrsdk.model.CardAdditionInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardRvDesc;

import app.common.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 填充点击事件的帮助类
 *
 */
public class ClickPendingIntentHelper {
    private static final String TAG = "ClickPendingIntentHelper";

    /**
     * Holds the next request code, used in the range 0 to 9999. It advances for every bundle that
     * passes validation, even when no PendingIntent comes back for it.
     */
    private static int sRequestCode;

    /**
     * 填充点击事件
     *
     * @param context     上下文
     * @param cards       卡片
     * @param highPriorityIntents 高优先级点击事件的意图
     */
    public static void fillClickIntentForCard(Context context, List<CardInfo> cards,
            ArrayList<Intent> highPriorityIntents) {

        // With no intents or no cards, the method returns before any RemoteViews is touched.
        if (highPriorityIntents == null || highPriorityIntents.isEmpty()) {
            return;
        }

        if (cards == null || cards.isEmpty() || context == null) {
            return;
        }

        // 预处理高优事件，保存到map以加快速度
        Map<String, Intent> businessIntentMap = new HashMap<>();
        // Intents missing either extra are dropped. For a repeated key, such as "news" + "7"
        // giving "news7", the last intent wins.
        for (Intent highPriorityIntent : highPriorityIntents) {
            String business = highPriorityIntent.getStringExtra("business");
            String businessId = highPriorityIntent.getStringExtra("businessId");
            if (!TextUtils.isEmpty(business) && !TextUtils.isEmpty(businessId)) {
                businessIntentMap.put(business + businessId, highPriorityIntent);
            }
        }

        // 真正给每个card设置点击事件
        for (CardInfo cardInfo : cards) {
            // A card without both ids cannot match any key in the map, so it is skipped.
            if (TextUtils.isEmpty(cardInfo.getBusiness())
                    || TextUtils.isEmpty(cardInfo.getBusinessId())) {
                continue;
            }
            realFillClickIntent(context, businessIntentMap, cardInfo);
        }
    }

    /**
     * Each view id appears once in the ArrayMap, so each view gets a single click target from this
     * map.
     */
    private static void fillClickPendingIntents(RemoteViews cardRemoteView,
            ArrayMap<Integer, PendingIntent> pendingIntents) {
        for (Map.Entry<Integer, PendingIntent> entry : pendingIntents.entrySet()) {
            cardRemoteView.setOnClickPendingIntent(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Type 1 maps to a foreground service, 2 to a service, 3 to an activity and 4 to a broadcast.
     * Any other type returns null. FLAG_UPDATE_CURRENT means a request code reused for an equal
     * Intent updates that PendingIntent's extras instead of creating a separate one.
     */
    private static PendingIntent getRealPendingIntent(Context context, int realRequestCode,
            Intent intent,
            int intentType) {
        PendingIntent pendingIntent;
        switch (intentType) {
            case 2:
                pendingIntent =
                        PendingIntent.getService(context, realRequestCode,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            case 3:
                pendingIntent = PendingIntent.getActivity(context, realRequestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            case 4:
                pendingIntent = PendingIntent.getBroadcast(context, realRequestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            case 1:
                pendingIntent =
                        PendingIntent.getForegroundService(context, realRequestCode,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            default:
                LogUtil.error(TAG, "fillClickPendingIntents cause unexpected case");
                pendingIntent = null;
                break;
        }
        return pendingIntent;
    }

    /**
     * Always returns a map, which is empty for null or empty input, so callers can iterate without
     * a null check. A bundle is used only if it has a nonzero viewId, a type other than -1 and a
     * "viewIntent". A later bundle with the same viewId replaces the earlier one.
     */
    private static ArrayMap<Integer, PendingIntent> preparePendingIntent(Context context,
            ArrayList<Bundle> clickLists) {
        ArrayMap<Integer, PendingIntent> pendingIntents = new ArrayMap<>();
        if (clickLists == null || clickLists.size() == 0) {
            LogUtil.info(TAG, "addClickPendingIntents size = 0, need do nothing");
            return pendingIntents;
        }
        LogUtil.info(TAG, "addClickPendingIntents size: " + clickLists.size());
        for (Bundle clickData : clickLists) {
            if (clickData == null) {
                continue;
            }
            int viewId = clickData.getInt("viewId", 0);
            int intentType = clickData.getInt("type", -1);
            Intent intent = clickData.getParcelable("viewIntent");
            // request code wraps around after 10000
            if (sRequestCode >= 10000) {
                sRequestCode = 0;
            }

            if (intent != null && intentType != -1 && viewId != 0) {
                PendingIntent pendingIntent =
                        getRealPendingIntent(context, sRequestCode++, intent, intentType);
                if (pendingIntent != null) {
                    LogUtil.info(TAG,
                            "setOnClickPendingIntent viewId: " + viewId
                                    + "  ,realRequestCode: " + sRequestCode);
                    pendingIntents.put(viewId, pendingIntent);
                } else {
                    LogUtil.info(TAG, "cant get pending intent ");
                }
            } else {
                LogUtil.info(TAG,
                        "setOnClickPendingIntent viewId: " + viewId + "  ,realRequestCode: "
                                + sRequestCode + "  ,intent is null");
            }

        }
        return pendingIntents;
    }

    private static void realFillClickIntent(Context context, Map<String, Intent> businessIntentMap,
            CardInfo cardInfo) {
        RemoteViews cardRemoteViews = cardInfo.getCardRemoteViews();

        Intent highPriorityIntent = businessIntentMap.get(cardInfo.getBusiness()
                + cardInfo.getBusinessId());
        // A card with no RemoteViews or no matching intent is left unchanged.
        if (cardRemoteViews == null || highPriorityIntent == null) {
            return;
        }

        // A missing extra yields null here, which preparePendingIntent turns into an empty map, so
        // no clicks are set.
        ArrayList<Bundle> clickLists =
                highPriorityIntent.getParcelableArrayListExtra("clickPendingBundles");
        ArrayMap<Integer, PendingIntent> pendingIntents =
                preparePendingIntent(context, clickLists);

        // 填充卡片点击事件
        fillClickPendingIntents(cardRemoteViews, pendingIntents);

        CardAdditionInfo additionInfo =
                cardInfo.getCardAdditionInfo();
        if (additionInfo == null) {
            return;
        }
        Map<String, CardRvDesc> cardDescMap = additionInfo.getCardRvDescMap();
        if (cardDescMap == null) {
            return;
        }
        // Every sub view gets the same map as the main card. A view id therefore gets the same
        // PendingIntent wherever it occurs, and null descriptors or views are skipped.
        Iterator<String> cardDescKeys = cardDescMap.keySet().iterator();
        LogUtil.info(TAG, "cardRvDescMap size:" + cardDescMap.size());
        while (cardDescKeys.hasNext()) {
            String cardRvDescKey = cardDescKeys.next();
            CardRvDesc cardRvDesc = cardDescMap.get(cardRvDescKey);
            if (cardRvDesc == null) {
                continue;
            }
            RemoteViews cardDescRemoteView = cardRvDesc.getRemoteViews();
            if (cardDescRemoteView == null) {
                continue;
            }
            // 填充子卡片点击事件
            fillClickPendingIntents(cardDescRemoteView, pendingIntents);
        }
    }

}
