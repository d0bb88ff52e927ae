/*
 * Wraps a content-provider client so that card-list, exposure and card-operation calls are
 * intercepted and partly answered on the device, before or instead of reaching the provider. call
 * reads a batch status through CardUtil. A status of -1 passes every method straight to the
 * parent. Otherwise the three sorted-list methods go through preCall. preCall either reloads the
 * full list from the provider, reuses the single original card, or sends the cached cards and the
 * originals from setOrigins to the sort service; it then maps the result back onto the original
 * CardInfo objects and fetches views only for new cards. The static CardPool holds the state
 * shared across calls: the cached sorted cards, their size, the batch id and the origin list that
 * operateCard attaches later. The setters return this so they chain, and the sort service, size
 * and origins they set are read inside call.
 */
package com.hihonor.assistant.cardmgrsdk.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import app.common.CardSortService;
import app.common.CardUtil;
import app.common.JsonUtil;
import app.common.LogUtil;
import app.common.SharedPreferenceUtil;

import com.hihonor.assistant.cardmgrsdk.ability.ICardOperateAbility;
import com.hihonor.assistant.cardmgrsdk.model.CardAdditionInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardRvDesc;
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;
import com.hihonor.assistant.cardmgrsdk.utils.CardPool;
import com.hihonor.brain.BrainCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderClientProxy extends ProviderClient {
    private static final String TAG = "ProviderClientProxy";
    /**
     * Used for the package name, the batch status and the version code, and to build the separate
     * display-card client in getCardsView.
     */
    private Context mContext;
    /**
     * Receives the cards that the exposure reply reports; when it is null, that reply is only
     * logged.
     */
    private ICardOperateAbility mOperateAbility;
    /**
     * Runs the sort, exposure and display-report triggers, so it must be set before a sort, an
     * exposure update or an operateCard of type 9.
     */
    private CardSortService mTrigBrainService;
    /**
     * Card size sent with view requests and compared with CardPool's stored size; a mismatch
     * forces a full reload in preCall.
     */
    private String mSize;
    /**
     * Cards the caller already has; the sort result is mapped back onto these instances and
     * compared with them for changes.
     */
    private List<CardInfo> mOrigins;

    /**
     * ProviderClientProxy constructor.
     *
     * @param context context object passed in
     */
    public ProviderClientProxy(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Returns null when neither shortcut applies, and the caller then sorts. With no cached cards
     * it returns an empty list, flagged true only when originals exist. With exactly one card on
     * each side, matching on business, business id, type, detail type and update time, it returns
     * the original instance flagged false. Example: one original and one cached card with equal
     * fields but update times 100 and 200 give null.
     */
    private Pair<Boolean, List<CardInfo>> checkReuseOriginalCard(List<CardInfo> origins,
                                                                 List<CardInfo> cards) {
        if (cards == null || cards.isEmpty()) {
            return new Pair<>(origins != null && origins.size() > 0, new ArrayList<>());
        }
        if (origins != null && !origins.isEmpty() && cards.size() == 1 && origins.size() == 1) {
            CardInfo currentCard = cards.get(0);
            CardInfo origin = origins.get(0);
            if (TextUtils.equals(origin.getBusiness(), currentCard.getBusiness())
                    && TextUtils.equals(origin.getBusinessId(), currentCard.getBusinessId())
                    && TextUtils.equals(origin.getType(), currentCard.getType())
                    && TextUtils.equals(origin.getDetailType(), currentCard.getDetailType())
                    && origin.getUpdateTime() == currentCard.getUpdateTime()) {
                List<CardInfo> cardReusedList = new ArrayList<>();
                cardReusedList.add(origin);
                return new Pair<>(Boolean.FALSE, cardReusedList);
            }
        }
        return null;
    }

    /**
     * Rebuilds the sorted list in sort order. A card is swapped for the original instance with the
     * same business plus business id, and that instance's extras, exposure duration and compared
     * flag are overwritten with the sorted values; unmatched cards pass through as they are. The
     * key is a plain concatenation, so business "ab" with id "c" and "a" with "bc" share one key,
     * and a later original with the same key replaces an earlier one in the map.
     */
    private List<CardInfo> convertRealCardInfo(List<CardInfo> originalCards,
                                               List<CardInfo> cards) {
        Map<String, CardInfo> realCardMap = new HashMap<>();
        List<CardInfo> cardFinalList = new ArrayList<>();
        originalCards.forEach(card -> realCardMap.put(card.getBusiness() + card.getBusinessId(), card));
        cards.forEach(card -> {
            CardInfo realCard = realCardMap.get(card.getBusiness() + card.getBusinessId());
            if (realCard != null) {
                // Unlike the variant for cards lacking a view, the extras are replaced by the
                // sorted card's map, not merged.
                realCard.setExtras(card.getExtras());
                realCard.setExposureDuration(card.getExposureDuration());
                realCard.setComparedFlag(card.getComparedFlag());
                cardFinalList.add(realCard);
            } else {
                cardFinalList.add(card);
            }
        });
        return cardFinalList;
    }

    /**
     * Maps the cards onto the matching entries of originalCards, merging their extras
     * into the existing ones instead of replacing them.
     *
     * @param originalCards cards to take the instances from
     * @param cards cards giving the order, extras and exposure data
     * @return the merged card list
     */
    private List<CardInfo> convertRealCardInfoForLackingOfView(List<CardInfo> originalCards,
                                                               List<CardInfo> cards) {
        Map<String, CardInfo> realCardMap = new HashMap<>();
        List<CardInfo> cardFinalList = new ArrayList<>();
        originalCards.forEach(card -> realCardMap.put(card.getBusiness() + card.getBusinessId(), card));
        cards.forEach(card -> {
            CardInfo realCard = realCardMap.get(card.getBusiness() + card.getBusinessId());
            if (realCard != null) {
                // On keys both maps carry, the sorted card's value wins; keys only on the original
                // stay.
                HashMap<String, String> mapNew = realCard.getExtras() == null ? new HashMap<>() : realCard.getExtras();
                if (card.getExtras() != null) {
                    mapNew.putAll(card.getExtras());
                }
                realCard.setExtras(mapNew);
                realCard.setExposureDuration(card.getExposureDuration());
                realCard.setComparedFlag(card.getComparedFlag());
                cardFinalList.add(realCard);
            } else {
                cardFinalList.add(card);
            }
        });
        return cardFinalList;
    }

    /**
     * Handles the asynchronous exposure reply. It drops the reply when the request ids differ,
     * then parses the JSON list stored under the max-exposure key and hands it to mOperateAbility
     * with operation code 5.
     */
    private void dealExposureResult(Map<String, Object> results, Object requesId) {
        if (results == null) {
            LogUtil.error(TAG, "dealExposureResult sortResult is null");
            return;
        }
        Object maxCardObj = results.get("reachToMaxExposureCardList");
        Object rid = results.get("requestId");
        // The id check runs only when the sent id is a String. prepareExposureParameter always
        // stores one, so a reply for another exposure request is ignored.
        if (requesId instanceof String && !requesId.equals(rid)) {
            LogUtil.error(TAG, "dealExposureResult requestId is not equal, requestId = " + requesId
                    + " sortedRequestId = " + rid);
            return;
        }
        LogUtil.info(TAG, "dealExposureResult RequestId = " + rid);
        if (maxCardObj != null) {
            List<CardInfo> maxCardList = JsonUtil.fromJsonArray(maxCardObj.toString(), CardInfo.class);
            if (maxCardList == null || maxCardList.isEmpty()) {
                return;
            }
            if (mOperateAbility == null) {
                LogUtil.info(TAG, "dealExposureResult operateAbility is null ");
                return;
            }
            LogUtil.info(TAG, "dealExposureResult maxCardSize = " + maxCardList.size());
            // The cast relies on JsonUtil returning an ArrayList; any other List type would throw
            // ClassCastException here.
            mOperateAbility.operateCardList(5, (ArrayList<CardInfo>) maxCardList);
        }
    }

    /**
     * Falls back to the originals whenever the reply is null, belongs to another request or has no
     * card list. An empty list on any path becomes Optional.empty, which makes preCall clear the
     * origin cache and call the provider.
     */
    private Optional<List<CardInfo>> dealSortResult(Map<String, Object> results, Object requestId,
                                                    List<CardInfo> originalCards) {
        if (results == null) {
            LogUtil.error(TAG, "dealSortResult sortResult is null");
            return filterEmptyInList(originalCards);
        }
        Object cardObject = results.get("cardList");
        Object rid = results.get("requestId");
        if (requestId instanceof String && !requestId.equals(rid)) {
            LogUtil.error(TAG, "dealSortResult requestId is not equal, requestId = " + requestId
                    + " sortedRequestId = " + rid);
            return filterEmptyInList(originalCards);
        }
        LogUtil.info(TAG, "dealSortResult =  sortedRequestId = " + rid);
        if (cardObject == null) {
            return filterEmptyInList(originalCards);
        }
        // The sorted list is parsed from the toString form of the reply value, expected to be a
        // JSON array.
        return filterEmptyInList(JsonUtil.fromJsonArray(cardObject.toString(), CardInfo.class));
    }

    /**
     * dispatch different operate.
     *
     * @param extras extras bundle passed in
     * @param operateType operate type of the card
     * @param methodName operate method to impl
     * @return result of the operation
     */
    private Optional<Bundle> dispatchOperate(Bundle extras, int operateType, String methodName) {
        // Type 9 is answered here. The request list is copied through getNoRemoteViews, serialized
        // with a fresh request id and sent fire-and-forget to the sort service, and success is
        // returned at once. Every other type goes to the provider, carrying the originsCards entry
        // that call may have added to the extras.
        if (operateType == 9) {
            ArrayList<CardInfo> originalsList = extras.getParcelableArrayList("cardStackReqArgList");
            ArrayList<CardInfo> nonCardViewList = getNoRemoteViews(originalsList);
            Map<String, Object> stringObjectMap = prepareReportParameter(nonCardViewList);
            mTrigBrainService.executeTriggerFireAndForget(stringObjectMap,
                    "com.hihonor.assistant.REPORT_CARD_DISPLAY", "CardMgrAsm");
            return Optional.of(getSuccessBooleanResult());
        }
        return super.call(methodName);
    }

    @NonNull
    private Bundle fillCardView(List<CardInfo> originalCards, Optional<Bundle> bundle) {
        // The Optional is not checked here; preCall calls this only after isPresent is true.
        Bundle bd = bundle.get();
        CardsResponse cardStackReqResult = bd.getParcelable("cardStackReqResult");
        ArrayList<Bundle> cardStackMultiReqResult = bd.getParcelableArrayList("cardStackMultiReqResult");
        if (cardStackReqResult == null) {
            return new Bundle();
        }
        // Cards the display-card provider returned. Entry i of the multi-result list is taken as
        // the view bundle of card i, so that list needs at least as many entries or get(i) throws.
        List<CardInfo> cardLossInfoList = cardStackReqResult.getCardInfoList();
        LogUtil.info(TAG, "fillCardView cardLossInfoList = " + cardLossInfoList.size());
        Map<String, Bundle> bundleMap = new HashMap<>();
        // The merged list follows finalList's order; a card the provider returned is replaced by
        // that returned instance, and the others stay as they are in finalList.
        List<CardInfo> cardStr = convertRealCardInfoForLackingOfView(cardLossInfoList, originalCards);
        for (int i = 0; i < cardLossInfoList.size(); i++) {
            CardInfo cardInfo = cardLossInfoList.get(i);
            bundleMap.put(cardInfo.getBusiness() + cardInfo.getBusinessId(), cardStackMultiReqResult.get(i));
        }
        ArrayList<Bundle> bundleArrayList = reductionBundle(cardStr, bundleMap);
        // The per-card bundle list is sent only when it is non-empty and holds one bundle per card
        // in cardStr; otherwise the key is set to null.
        if (bundleArrayList.isEmpty() || cardStr.size() != bundleArrayList.size()) {
            bd.putParcelableArrayList("cardStackMultiReqResult", null);
            LogUtil.debug(TAG, "fillCardView cardStr = " + cardStr.size() + " bundles,"
                    + bundleArrayList.size());
        } else {
            bd.putParcelableArrayList("cardStackMultiReqResult", bundleArrayList);
        }
        // The rebuilt response always carries true as its first value, whatever the provider reply
        // held.
        bd.putParcelable("cardStackReqResult",
                new CardsResponse(true, cardStr));
        return bd;
    }

    /**
     * Collapses null and empty lists into Optional.empty, so callers only ever unwrap a non-empty
     * list.
     */
    private Optional<List<CardInfo>> filterEmptyInList(List<CardInfo> in) {
        if (in == null || in.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(in);
    }

    /**
     * Asks a separate provider at the display-card authority for views of the new cards only,
     * passing the algorithm from this client's extras and mSize. A fresh ProviderClient is used,
     * so this proxy's own uri and extras are left unchanged.
     */
    private Optional<Bundle> getCardsView(ArrayList<CardInfo> diffList) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("cardStackReqArgList", diffList);
        bundle.putString("cardStackReqAlgorithm",
                getExtras().getString("cardStackReqAlgorithm", ""));
        bundle.putString("cardStackReqCardSize", mSize);
        return new ProviderClient(mContext)
                .setUri("content://com.hihonor.assistant.displaycard")
                .setClassLoader(CardsResponse.class.getClassLoader())
                .setExtras(bundle)
                .call("getCardsView");
    }

    /**
     * Returned for every exposure update, whether or not a trigger was sent; both keys hold 0.
     */
    private Bundle getDefaultResult() {
        Bundle result = new Bundle();
        result.putInt("cardStackReqResult", 0);
        result.putInt("resultCode", 0);
        return result;
    }

    /**
     * Passes false as the first value, the same slot that getNoFillCardList fills from
     * isCardListChange.
     */
    private Optional<Bundle> getEmptyListResult() {
        LogUtil.info(TAG, "empty list back");
        CardsResponse cardsResponse = new CardsResponse(false, new ArrayList<>());
        Bundle bundle = new Bundle();
        bundle.putParcelable("cardStackReqResult", cardsResponse);
        return Optional.of(bundle);
    }

    /**
     * Full reload. It clears the cached origin list first, so operateCard stops attaching stale
     * originals. It then calls the provider, caches what came back and records mSize as the pool
     * size for the next comparison. The batch id is reset only when a bundle arrived.
     */
    private Optional<Bundle> getNewestCardList(String methodName) {
        CardPool.setCacheOriginList(null);
        Optional<Bundle> bundle = super.call(methodName);
        CardPool.cache(bundle);
        CardPool.setSize(mSize);
        if (bundle.isPresent()) {
            CardPool.resetBatchId();
        } else {
            LogUtil.error(TAG, "getNewestCardList bundle is null");
        }
        return bundle;
    }

    @NonNull
    private Optional<Bundle> getNoFillCardList(Map<String, Object> result, List<CardInfo> finalList) {
        LogUtil.info(TAG, "getNoFillCardList in " + finalList.size());
        Object isCardListChangeObj = result.get("isCardListChange");
        Object cardLossListObj = result.get("cardStackDataWithoutCardView");
        List<CardInfo> lossCardList = new ArrayList<>();
        if (cardLossListObj != null) {
            lossCardList = JsonUtil.fromJsonArray(cardLossListObj.toString(), CardInfo.class);
        }
        if (lossCardList != null && lossCardList.size() > 0) {
            CardPool.cache(lossCardList);
        }
        boolean isCardListChange = false;
        if (isCardListChangeObj instanceof Boolean) {
            isCardListChange = (Boolean) isCardListChangeObj;
        }
        CardsResponse cardsResponse = new CardsResponse(isCardListChange, finalList);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cardStackReqResult", cardsResponse);
        if (isCardListChange) {
            // An empty map gives every card without addition info a placeholder bundle with empty
            // lists, because no views were fetched on this path.
            ArrayList<Bundle> bundleArrayList = reductionBundle(finalList, new ConcurrentHashMap<>());
            if (!bundleArrayList.isEmpty() || finalList.size() == bundleArrayList.size()) {
                LogUtil.debug(TAG, "getNoFillCardList cardStr = " + finalList.size() + " bundles,"
                        + bundleArrayList.size());
                bundle.putParcelableArrayList("cardStackMultiReqResult", bundleArrayList);
            }
        }
        return Optional.of(bundle);
    }

    @NonNull
    private ArrayList<CardInfo> getNoRemoteViews(List<CardInfo> diffList) {
        ArrayList<CardInfo> diffCardList = new ArrayList<>();
        diffList.forEach(cardInfo -> diffCardList.add(CardUtil.copyFullCardInfo(cardInfo)));
        return diffCardList;
    }

    /**
     * Reports true with resultCode 100, unlike the zeros of getDefaultResult.
     */
    private Bundle getSuccessBooleanResult() {
        Bundle needTriggerSortCardUpdate = new Bundle();
        needTriggerSortCardUpdate.putBoolean("cardStackReqResult", true);
        needTriggerSortCardUpdate.putInt("resultCode", 100);
        return needTriggerSortCardUpdate;
    }

    private Optional<Bundle> preCall(String methodName, int batchIdStatus) {
        // A pending broadcast flag takes priority over the batch status. It is cleared before the
        // reload, so it triggers only one reload.
        if (CardPool.isGetCardByBroadCastNotify()) {
            CardPool.setGetCardByBroadCastNotify(false);
            LogUtil.info(TAG, "get cards by broadCast notify ");
            return getNewestCardList(methodName);
        }
        // Status 1 always reloads, status 0 tries the local sort, and any other value goes to the
        // provider untouched. Every path in case 0 returns, so it never falls into default.
        switch (batchIdStatus) {
            case 1:
                return getNewestCardList(methodName);
            case 0:
                // The cached cards were stored for a different size, so the full list is fetched
                // again.
                if (!TextUtils.equals(CardPool.getSize(), mSize)) {
                    LogUtil.info(TAG, "get cards by broadCast notify");
                    return getNewestCardList(methodName);
                }
                Pair<Boolean, List<CardInfo>> cards = CardPool.getSortCards();
                // A true first value from the pool forces a reload instead of sorting the cached
                // cards.
                if (cards.first) {
                    return getNewestCardList(methodName);
                }
                // An empty sorted list with no originals is answered locally with the changed flag
                // false, without reaching the reuse check or the sort.
                if (cards.second.isEmpty() && (mOrigins == null || mOrigins.isEmpty())) {
                    return getEmptyListResult();
                }
                List<CardInfo> cards2 = cards.second;
                Pair<Boolean, List<CardInfo>> reusedCardList = checkReuseOriginalCard(mOrigins, cards2);
                // Non-null means a shortcut applied: either the one matching original comes back
                // flagged false, or an empty cached list with originals present comes back flagged
                // true with no cards.
                if (reusedCardList != null) {
                    LogUtil.info(TAG, "reuse original list");
                    CardsResponse cardsResponse = new CardsResponse(reusedCardList.first, reusedCardList.second);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("cardStackReqResult", cardsResponse);
                    return Optional.of(bundle);
                }
                // The originals are sent as copies made by getNoRemoteViews, together with the
                // cached cards and the caller's package.
                ArrayList<CardInfo> origins = getNoRemoteViews(mOrigins);
                Map<String, Object> requestArgs = prepareSortParameter(cards2, origins,
                        mContext.getPackageName());
                // When the trigger yields an empty Optional, the flatMap body never runs and the
                // empty result goes back to the caller without any provider call.
                return mTrigBrainService.executeTrigger(requestArgs, "com.hihonor.assistant.CARD_SORT", "CardOperatorAsm")
                        .flatMap((sortResult) -> {
                            Optional<List<CardInfo>> cardInfoList = dealSortResult(sortResult,
                                    requestArgs
                                            .get("requestId"), mOrigins);
                            if (cardInfoList.isPresent()) {
                                List<CardInfo> cardList = cardInfoList.get();
                                // finalList keeps the sorted order but reuses original instances,
                                // while the change check below compares the parsed cards with the
                                // originals.
                                List<CardInfo> finalList = convertRealCardInfo(mOrigins, cardList);
                                Pair<Boolean, ArrayList<CardInfo>> changeCardRes =
                                        viewFaultAndChangeCheck(cardList, mOrigins);
                                // Any known card with a new update time makes the sorted result
                                // stale, so the full list is fetched instead.
                                if (changeCardRes.first) {
                                    LogUtil.info(TAG, "sortCards is change");
                                    return getNewestCardList(methodName);
                                }
                                // Cached before the view fetch so operateCard can attach it; each
                                // fallback to the provider below clears it again.
                                CardPool.setCacheOriginList(finalList);
                                ArrayList<CardInfo> diffList = changeCardRes.second;
                                // Example: originals A and B and a sorted result B, A, C, where C
                                // is new with display type 0, give diffList [C], so only C's view
                                // is requested and merged. A result of B, A gives an empty list,
                                // and no view is fetched.
                                if (diffList.isEmpty()) {
                                    return getNoFillCardList(sortResult, finalList);
                                } else {
                                    Optional<Bundle> cardsView = getCardsView(diffList);
                                    if (!cardsView.isPresent()) {
                                        CardPool.setCacheOriginList(null);
                                        return super.call(methodName);
                                    }
                                    // fillCardView returns an empty bundle when the view reply has
                                    // no card response under its key.
                                    return Optional.ofNullable(fillCardView(finalList, cardsView));
                                }
                            } else {
                                CardPool.setCacheOriginList(null);
                                return super.call(methodName);
                            }
                        });
            default:
                return super.call(methodName);
        }
    }

    /**
     * Builds the exposure request. It holds a random UUID as request id, which the callback
     * compares with the reply, plus the version code and the caller package. The exposed cards and
     * the cached origin list are added as JSON arrays.
     */
    private Map<String, Object> prepareExposureParameter(@NonNull List<CardInfo> cardList) {
        Map<String, Object> exposureMap = new HashMap<>();

        String requestId = UUID.randomUUID().toString();
        exposureMap.put("requestId", requestId);
        exposureMap.put("versionCode", CardPool.getYOYOVersionCode(mContext));
        exposureMap.put("callingPackage", mContext.getPackageName());

        String exposureList = JsonUtil.listToJsonArray(cardList);
        LogUtil.info(TAG, "prepareExposureParameter =   requestId=" + requestId);
        exposureMap.put("cardStackReqArgList", exposureList);
        exposureMap.put("cardStackDataWithoutCardView",
                JsonUtil.listToJsonArray(CardPool.getCacheOriginList()));
        return exposureMap;
    }

    /**
     * Same shape as the exposure request, without the version code or the origin list.
     */
    private Map<String, Object> prepareReportParameter(@NonNull ArrayList<CardInfo> exposureCards) {
        Map<String, Object> exposureMap = new HashMap<>();

        String requestId = UUID.randomUUID().toString();
        exposureMap.put("requestId", requestId);
        exposureMap.put("callingPackage", mContext.getPackageName());
        String exposureList = JsonUtil.listToJsonArray(exposureCards);
        LogUtil.info(TAG, "prepareReportParameter =   requestId=" + requestId);
        exposureMap.put("cardStackReqArgList", exposureList);
        return exposureMap;
    }

    /**
     * Sort request. The limit defaults to 6 and the algorithm to an empty string when the extras
     * lack them. The cached cards go under the without-view key and the originals under
     * originalList, both as JSON arrays.
     */
    private Map<String, Object> prepareSortParameter(List<CardInfo> cards,
                                                     @NonNull List<CardInfo> origins, String packageName) {
        Map<String, Object> exposureMap = new HashMap<>();

        String requestId = UUID.randomUUID().toString();
        exposureMap.put("requestId", requestId);
        exposureMap.put("versionCode", CardPool.getYOYOVersionCode(mContext));
        exposureMap.put("callingPackage", packageName);
        String algorithm = getExtras().getString("cardStackReqAlgorithm", "");
        int limit = getExtras().getInt("cardStackReqArgLimit", 6);
        ArrayList<String> cardWidgetList = getExtras().getStringArrayList("cardStackReqWidgetList");
        exposureMap.put("limit", limit);
        exposureMap.put("cardStackReqWidgetList", JsonUtil.stringListToJsonArray(cardWidgetList));
        exposureMap.put("algorithm", algorithm);
        String jsonArg = JsonUtil.listToJsonArray(cards);
        LogUtil.info(TAG, "prepareSortParameter requestId=" + requestId
                + " sortList.size=" + cards.size() + " origins.size=" + origins.size());
        exposureMap.put("cardStackDataWithoutCardView", jsonArg);
        exposureMap.put("originalList", JsonUtil.listToJsonArray(origins));
        return exposureMap;
    }

    /**
     * Builds one bundle per card in cardList order, so the result size always equals the list
     * size. A card without addition info takes its bundle from bundleMap or, when none is there, a
     * placeholder holding three empty lists. Any other card has its view descriptors flattened
     * into parallel lists of size, view type and RemoteViews.
     */
    private ArrayList<Bundle> reductionBundle(List<CardInfo> cardList,
                                              Map<String, Bundle> bundleMap) {
        ArrayList<Bundle> bundleList = new ArrayList<>();
        int cardSize = cardList.size();
        for (int i = 0; i < cardSize; i++) {
            Bundle bd = new Bundle();
            CardInfo cardInfo = cardList.get(i);
            CardAdditionInfo cardAdditionInfo = cardInfo.getCardAdditionInfo();
            // cardId is set only on bundles built from addition info; bundles taken from bundleMap
            // and placeholders are added without it.
            bd.putString("cardId", cardInfo.getBusiness() + cardInfo.getBusinessId());
            if (cardAdditionInfo == null) {
                Bundle realBd = bundleMap.get(cardInfo.getBusiness() + cardInfo.getBusinessId());
                if (realBd != null) {
                    bundleList.add(realBd);
                } else {
                    Bundle crashExpection = new Bundle();
                    crashExpection.putStringArrayList("cardViewSize", new ArrayList<>());
                    crashExpection.putIntegerArrayList("cardViewType", new ArrayList<>());
                    crashExpection.putParcelableArrayList("remoteViewList", new ArrayList<>());
                    bundleList.add(crashExpection);
                }
                continue;
            }
            Map<String, CardRvDesc> remoteViewDesc = cardAdditionInfo.getCardRvDescMap();
            ArrayList<String> cardViewSize = new ArrayList<>();
            ArrayList<Integer> cardViewType = new ArrayList<>();
            ArrayList<RemoteViews> remoteViews = new ArrayList<>();
            if (remoteViewDesc != null && remoteViewDesc.size() > 0) {
                // The three lists are filled in one pass, so index i of each list describes the
                // same view, in the map's key order.
                for (String s : remoteViewDesc.keySet()) {
                    CardRvDesc cardRvDesc = remoteViewDesc.get(s);
                    cardViewSize.add(cardRvDesc.getRvSize());
                    cardViewType.add(cardRvDesc.getCardViewType());
                    remoteViews.add(cardRvDesc.getRemoteViews());
                }
            }
            bd.putStringArrayList("cardViewSize", cardViewSize);
            bd.putIntegerArrayList("cardViewType", cardViewType);
            bd.putParcelableArrayList("remoteViewList", remoteViews);
            bundleList.add(bd);
        }
        return bundleList;
    }

    /**
     * Sends the exposure request asynchronously. The callback passes this request's id so
     * dealExposureResult can reject replies to other requests.
     */
    private void triggerExposureToBrain(ArrayList<CardInfo> cardList) {
        Map<String, Object> exposureMap = prepareExposureParameter(cardList);
        mTrigBrainService.executeTriggerAsync(exposureMap, "com.hihonor.assistant.UPDATE_CARDS_EXPOSURE",
                "CardMgrAsm", new BrainCallback() {
            @Override
            public void onResult(Map results) {
                dealExposureResult(results, exposureMap.get("requestId"));
            }
        });
        // The timestamp is written right after the send, not when a reply arrives.
        SharedPreferenceUtil.putLong2(mContext,
                "cardmgr_service_sp", "triggerExposureTime",
                System.currentTimeMillis());
    }

    /**
     * Checks the sorted cards against the original ones.
     * The first value is true as soon as a known card has a different update time;
     * the second holds the cards that are not among the originals and whose display
     * type is neither 1 nor 2.
     *
     * @param cards sorted cards
     * @param originalCards original cards
     * @return change flag and the cards that still need a view
     */
    private Pair<Boolean, ArrayList<CardInfo>> viewFaultAndChangeCheck(List<CardInfo> cards,
                                                                       List<CardInfo> originalCards) {
        ArrayList<CardInfo> changeCard = new ArrayList<>();
        // Null on either side counts as no change and nothing to fetch.
        if (originalCards == null || cards == null) {
            LogUtil.info(TAG, "viewFaultAndChangeCheck sortCards and originalsList is null");
            return new Pair<>(false, changeCard);
        }
        Map<String, CardInfo> cardMap = new HashMap<>();
        originalCards.forEach(card -> cardMap.put(card.getBusiness() + card.getBusinessId(), card));
        for (int i = 0; i < cards.size(); i++) {
            CardInfo finalCard = cards.get(i);
            CardInfo originalCard = cardMap.get(finalCard.getBusiness() + finalCard.getBusinessId());
            // Cards with display type 1 or 2 never enter the fetch list, even when they are new.
            if (originalCard == null && finalCard.getCardDisplayType() != 2
                    && finalCard.getCardDisplayType() != 1) {
                changeCard.add(finalCard);
            } else if (originalCard != null
                    && originalCard.getUpdateTime() != finalCard.getUpdateTime()) {
                // Returns on the first changed update time and leaves later cards unexamined,
                // because the caller then reloads everything.
                return new Pair<>(true, changeCard);
            }
        }
        LogUtil.info(TAG, "getChangeCard size = " + changeCard.size());
        return new Pair<>(false, changeCard);
    }

    /**
     * brain控制的服务，需要拦截部分对外的接口，根据返回值进行不同的处理
     *
     * @param methodName method name
     * @return bundle result
     */
    @Override
    public Optional<Bundle> call(String methodName) {
        LogUtil.info(TAG, "methodName :" + methodName);
        // A status of -1 turns off all interception; any other value is passed on to preCall to
        // choose the path.
        int batchIdStatus = CardUtil.getBatchIdStatus(mContext);
        if (batchIdStatus == -1) {
            return super.call(methodName);
        }
        switch (methodName) {
            case "operateCard":
                Bundle bundle = super.getExtras();
                ArrayList<CardInfo> originalCards = CardPool.getCacheOriginList();
                // The cached origin list is attached to the extras only when it is non-empty.
                if (originalCards == null || originalCards.isEmpty()) {
                    LogUtil.info(TAG, "operateCard cacheOriginList size is null");
                } else {
                    LogUtil.info(TAG, "operateCard cacheOriginList size = " + originalCards.size());
                    bundle.putParcelableArrayList("originsCards", originalCards);
                }
                // getInt yields 0 when the type is absent, and dispatchOperate sends that to the
                // provider.
                int operateType = bundle.getInt("operateTypeArg");
                return dispatchOperate(bundle, operateType, methodName);
            case "updateCardsExpose":
                Bundle extras = getExtras();
                ArrayList<CardInfo> cardList = extras.getParcelableArrayList("cardStackReqArgList");
                // CardUtil decides whether to trigger; the default result comes back either way,
                // without waiting for the async reply.
                if (CardUtil.shouldTriggerCard(mContext, cardList)) {
                    triggerExposureToBrain(cardList);
                }
                Bundle exposureResult = getDefaultResult();
                return Optional.of(exposureResult);
            case "getSortedLimitCardList":
            case "getSortedLimitCardListWithExclusive":
            case "getCardListByOriginalCards":
                // The three list methods share preCall's sort path.
                return preCall(methodName, batchIdStatus);
            default:
                return super.call(methodName);
        }
    }

    public ProviderClientProxy setCardSortService(CardSortService trigBrainService) {
        mTrigBrainService = trigBrainService;
        return this;
    }

    public ProviderClientProxy setOperateAbility(ICardOperateAbility operateAbility) {
        mOperateAbility = operateAbility;
        return this;
    }

    /**
     * The list is kept by reference, and convertRealCardInfo overwrites the extras and exposure
     * fields of these same instances.
     */
    public ProviderClientProxy setOrigins(List<CardInfo> origins) {
        mOrigins = origins;
        return this;
    }

    public ProviderClientProxy setSize(String size) {
        mSize = size;
        return this;
    }

    /**
     * These overrides only narrow the return type, so chains keep access to the proxy's own
     * setters.
     */
    @Override
    public ProviderClientProxy setArgs(String args) {
        super.setArgs(args);
        return this;
    }

    @Override
    public ProviderClientProxy setClassLoader(ClassLoader aClass) {
        super.setClassLoader(aClass);
        return this;
    }

    @Override
    public ProviderClientProxy setExtras(Bundle bundle) {
        super.setExtras(bundle);
        return this;
    }

    @Override
    public ProviderClientProxy setUri(String uri) {
        super.setUri(uri);
        return this;
    }
}
