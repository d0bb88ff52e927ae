/*
 * Connects a client app to the assistant's card-display content provider. After init stores the
 * context and builds helpers, each card query first passes checkEnvironment. It then packs the
 * limit, size, widget list, channel mask and card list into a Bundle and calls a named provider
 * method. The reply Bundle becomes a CardsResponse, either through a parser set by
 * setResponseParser or through parseResponse, which attaches per-size RemoteViews, animation info,
 * relation links and click intents to each card. Card operations go to a YOYOCardOperate built in
 * init, and init must run before any other call.
 */
package com.hihonor.assistant.cardmgrsdk.display;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hihonor.assistant.cardmgr.provider.CardAppReceiver;
import com.hihonor.assistant.cardmgrsdk.IDisplayCardChangeListener;
import com.hihonor.assistant.cardmgrsdk.ability.ICardOperateAbility;
import com.hihonor.assistant.cardmgrsdk.ability.IYOYOCardDisplay;
import com.hihonor.assistant.cardmgrsdk.model.CardAdditionInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardRvDesc;
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;
import com.hihonor.assistant.cardmgrsdk.provider.ProviderClient;
import com.hihonor.assistant.cardmgrsdk.provider.ProviderClientProxy;
import com.hihonor.assistant.cardmgrsdk.utils.CardPool;
import com.hihonor.assistant.cardmgrsdk.utils.ClickPendingIntentHelper;

import app.common.AssistantEnableObserver;
import app.common.CardSortService;
import app.common.JsonUtil;
import app.common.LogUtil;
import app.common.SettingGlobalUtil;
import app.common.CardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

class YOYOCardDisplay implements IYOYOCardDisplay<CardInfo, CardsResponse> {
    private static final String TAG = "YOYOCardDisplay";

    /**
     * Value of "depended" in the relateInfo JSON that marks an independent relation; the linked
     * card then gets relate type 0.
     */
    private static final int INDEPENDENT = 2;

    /**
     * Value of "depended" that marks a dependent relation; unlike INDEPENDENT, it is passed to the
     * linked card unchanged as relate type 1.
     */
    private static final int DEPENDENT = 1;

    /**
     * Set by init and null before it; the guarded entry points then return early, false or empty.
     */
    private Context mContext;

    /**
     * Observer on the global setting card_batch_no; initGlobalSetting unregisters the previous one
     * before creating a new one.
     */
    private ContentObserver mEnableObserver;

    private AssistantEnableObserver mAssistantEnableObserverVal;

    private CardSortService mCardSortService;

    private SettingGlobalUtil mSettingGlobalUtil;

    private ICardOperateAbility mOperateAbility;

    /**
     * Optional replacement for parseResponse; when set, both query paths hand it the raw provider
     * result and cast what it returns.
     */
    private Function<Optional<Bundle>, Optional<? extends CardsResponse>> mParser;

    /**
     * Non-null only while a receiver is registered; registerCardChangeListener refuses a second
     * registration until unRegisterCardChangeListener clears it.
     */
    private CardAppReceiver mCardChangeReceiver;

    /**
     * Cleared by unRegisterCardChangeListener after it is unregistered from the content resolver.
     */
    private ContentObserver mCardChangeObserver;

    public YOYOCardDisplay() {
    }

    private boolean isYOYOExist() {
        PackageManager pm = mContext.getPackageManager();
        try {
            // getApplicationInfo throws NameNotFoundException when the package is not installed,
            // so the catch block is the normal "absent" path.
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.hihonor.assistant", 0);
            LogUtil.error(TAG, "find yoyo info:" + applicationInfo);
            return applicationInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(TAG, "cant find yoyo");
            return false;
        }
    }

    // Returns null when the environment is ready and the request can go on.
    private Optional<CardsResponse> checkEnvironment(List<CardInfo> originals) {
        // A missing context gives an empty Optional rather than null, so the caller stops and
        // returns no result.
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return Optional.empty();
        }
        // Shared result for the early exits below: cardListChange false and an empty card list;
        // some branches set the flag to true.
        CardsResponse cardsResponse = new CardsResponse(false, new ArrayList<>());
        // If the assistant is not installed, the result is an empty list with cardListChange true,
        // so the caller can drop what it shows.
        if (!isYOYOExist()) {
            cardsResponse.setCardListChange(true);
            return Optional.of(cardsResponse);
        }
        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return Optional.empty();
        }
        // When isEnabled() returns true, no provider call is made and the reply depends on
        // originals. For example, null or empty originals give change false, two cards give change
        // true, one "weather" card gives change false, and one card of any other business gives
        // change true.
        if (mAssistantEnableObserverVal.isEnabled()) {
            LogUtil.error(TAG, " card manger switch is closed");
            if (originals == null || originals.size() == 0) {
                return Optional.of(cardsResponse);
            }
            LogUtil.info(TAG, "originals size" + originals.size());
            if (originals.size() > 1) {
                cardsResponse.setCardListChange(true);
                return Optional.of(cardsResponse);
            }
            CardInfo cardInfo = originals.get(0);
            if (cardInfo == null || !TextUtils.equals(cardInfo.getBusiness(), "weather")) {
                cardsResponse.setCardListChange(true);
            }
            return Optional.of(cardsResponse);
        }
        // Null, not Optional.empty(), is the "proceed" signal, because callers test checkResult !=
        // null.
        return null;
    }

    private CardAdditionInfo.CardRelation getAdditionInfoRelation(JsonObject relation, Map<String, CardInfo> cardInfoMap) {
        // A missing relationId becomes "", which leads to an empty CardRelation.
        String relateId = relation.get("relationId") == null ? "" : relation.get("relationId").getAsString();
        if (TextUtils.isEmpty(relateId)) {
            return new CardAdditionInfo.CardRelation();
        }
        // A missing "depended" becomes -1, which matches neither constant, so an empty relation is
        // returned.
        int realtionStatus = relation.get("depended") == null ? -1 : relation.get("depended").getAsInt();
        if (realtionStatus == DEPENDENT) {
            return getAdditionInfoRelation(cardInfoMap, relateId, DEPENDENT);
        }
        if (realtionStatus == INDEPENDENT) {
            return getAdditionInfoRelation(cardInfoMap, relateId, 0);
        }
        return new CardAdditionInfo.CardRelation();
    }

    private CardAdditionInfo.CardRelation getAdditionInfoRelation(Map<String, CardInfo> cardInfoMap,
                                                                  String relateId, int depended) {
        // The returned relation always carries the id and relate type 0, even when no card with
        // that id is in the map; relateCardInfo then stays unset.
        CardAdditionInfo.CardRelation relation = new CardAdditionInfo.CardRelation();
        relation.setRelatedId(relateId);
        relation.setRelateType(0);
        // Map keys are business + businessId, as built in parseMultiResponse, so relationId must
        // use the same concatenation.
        CardInfo dependCard = cardInfoMap.get(relateId);
        if (dependCard != null) {
            CardAdditionInfo depCardAdditionInfo = dependCard.getCardAdditionInfo();
            // Keeps the linked card's existing addition info when present, so its RemoteViews map
            // and animation info survive; only its relation is replaced.
            if (dependCard.getCardAdditionInfo() == null) {
                depCardAdditionInfo = new CardAdditionInfo();
            }
            // The linked card gets a fresh relation holding only the relate type, which overwrites
            // any relation it had.
            CardAdditionInfo.CardRelation dependCardRelation = new CardAdditionInfo.CardRelation();
            dependCardRelation.setRelateType(depended);
            depCardAdditionInfo.setCardRelation(dependCardRelation);
            dependCard.setCardAdditionInfo(depCardAdditionInfo);
            relation.setRelateCardInfo(dependCard);
        }
        return relation;
    }

    private void parseMultiResponse(CardsResponse cardsResponse, ArrayList<Bundle> multiBundles) {
        // multiBundles is read by the same index as the card list, so it must have at least as
        // many entries; a shorter list throws IndexOutOfBoundsException.
        List<CardInfo> cardInfoList = cardsResponse.getCardInfoList();
        // Only cards whose bundle id matches enter this map, so only they can be relation targets.
        Map<String, CardInfo> cardInfoMap = new HashMap<>();
        int listSize = cardInfoList.size();
        for (int i = 0; i < listSize; i++) {
            CardInfo cardInfo = cardInfoList.get(i);
            Bundle bundle = multiBundles.get(i);
            if (bundle != null) {
                String cardIdKey = bundle.getString("cardId");
                // Example: business "weather" and businessId "01" give "weather01". The bundle's
                // cardId must equal that string, or the card gets no addition info from this pass.
                String cardId = cardInfo.getBusiness() + cardInfo.getBusinessId();
                if (TextUtils.equals(cardIdKey, cardId)) {
                    CardAdditionInfo cardAdditionInfo = prepareCardAddition(cardInfo, bundle);
                    cardInfo.setCardAdditionInfo(cardAdditionInfo);
                    cardInfoMap.put(cardId, cardInfo);
                }
            }
        }
        LogUtil.info(TAG, "cardInfoList size = " + listSize);
        // The second pass runs only after the map is complete, so a card can link to a card that
        // comes later in the list.
        for (int i = 0; i < listSize; i++) {
            CardInfo cardInfo = cardInfoList.get(i);
            CardAdditionInfo cardAdditionInfo = cardInfo.getCardAdditionInfo();
            if (cardAdditionInfo == null) {
                cardAdditionInfo = new CardAdditionInfo();
            }
            // Cards without extras keep whatever addition info they had, and the fresh object
            // created above is discarded for them.
            HashMap<String, String> extraInfoMap = cardInfo.getExtras();
            if (extraInfoMap != null) {
                String extraInfoJson = extraInfoMap.get("relateInfo");
                if (TextUtils.isEmpty(extraInfoJson)) {
                    LogUtil.error(TAG, "relateInfoJson is null");
                } else {
                    JsonArray jsonArray = JsonUtil.parseJsonArray(extraInfoJson);
                    // Only the first element of the relateInfo array is used; any further
                    // relations are ignored.
                    if (jsonArray != null && jsonArray.size() > 0) {
                        cardAdditionInfo.setCardRelation(getAdditionInfoRelation(jsonArray.get(0).getAsJsonObject(), cardInfoMap));
                    }
                }
                // This is set even when relateInfo is empty, so every card with extras ends up
                // with non-null addition info.
                cardInfo.setCardAdditionInfo(cardAdditionInfo);
            }
        }
    }

    private CardsResponse parseResponse(Bundle responseBundle) {
        // The reply carries three keys: the main result, one bundle per card with extra views, and
        // the click intents.
        CardsResponse response = responseBundle.getParcelable("cardStackReqResult");
        ArrayList multiBundles = responseBundle.getParcelableArrayList("cardStackMultiReqResult");
        ArrayList clickIntents = responseBundle.getParcelableArrayList("cardStackReqClickPendingIntents");
        // Without cardStackReqResult the response is null, and both callers turn that into an
        // empty Optional.
        if (response != null) {
            List<CardInfo> cardInfoList = response.getCardInfoList();
            if (multiBundles != null) {
                parseMultiResponse(response, multiBundles);
            }
            // Click intents are attached even when no per-card bundles came back.
            ClickPendingIntentHelper.fillClickIntentForCard(this.mContext, cardInfoList,
                    clickIntents);
        }
        return response;
    }

    private CardAdditionInfo prepareCardAddition(CardInfo cardInfo, Bundle multiBundles) {
        CardAdditionInfo cardAdditionInfo = new CardAdditionInfo();
        // These three lists are read by the same index, so viewTypeList and extraViewList must
        // have at least as many entries as viewSizeList.
        ArrayList<String> viewSizeList = multiBundles.getStringArrayList("cardViewSize");
        ArrayList<Integer> viewTypeList = multiBundles.getIntegerArrayList("cardViewType");
        ArrayList<RemoteViews> extraViewList = multiBundles.getParcelableArrayList("remoteViewList");
        if (viewSizeList != null && viewSizeList.size() > 0) {
            LogUtil.info(TAG, "viewSize :" + viewSizeList.size());
            for (int i = 0; i < viewSizeList.size(); i++) {
                CardRvDesc cardRvDesc = new CardRvDesc();
                cardRvDesc.setCardViewType(viewTypeList.get(i));
                cardRvDesc.setRvSize(viewSizeList.get(i));
                // The "2x4" entry reuses the card's own RemoteViews, so the extra list's slot at
                // that index is never read.
                if (TextUtils.equals(viewSizeList.get(i), "2x4")) {
                    cardRvDesc.setRemoteViews(cardInfo.getCardRemoteViews());
                } else {
                    cardRvDesc.setRemoteViews(extraViewList.get(i));
                }
                // Entries are keyed by size string, so a later entry with the same size overwrites
                // an earlier one.
                cardAdditionInfo.putCardRvDescMap(cardRvDesc.getRvSize(), cardRvDesc);
            }
        }
        // When the card has RemoteViews, they are stored under "2x4" with the card's display type,
        // which overwrites any "2x4" entry made by the loop.
        if (cardInfo.getCardRemoteViews() != null) {
            CardRvDesc cardRvDesc = new CardRvDesc();
            cardRvDesc.setCardViewType(cardInfo.getCardDisplayType());
            cardRvDesc.setRvSize("2x4");
            cardRvDesc.setRemoteViews(cardInfo.getCardRemoteViews());
            cardAdditionInfo.putCardRvDescMap(cardRvDesc.getRvSize(), cardRvDesc);
        }
        // animationInfo is read only when extras exist; if the JSON gives no bean, animation info
        // stays unset.
        if (cardInfo.getExtras() != null) {
            JsonUtil.fromJsonToBean(cardInfo.getExtras().get("animationInfo"),
                    CardAdditionInfo.CardAnimationInfo.class).ifPresent(cardAdditionInfo::setCardAnimationInfo);
        }
        return cardAdditionInfo;
    }

    private void initGlobalSetting(final Context context) {
        // brain_support_new_sdk is read only once, here; it is not observed afterwards.
        CardPool.setBrainSupport(CardUtil.getBatchIdFromSettings(context, "brain_support_new_sdk"));
        ContentProviderClient settingProvider = null;
        try {
            Uri uri = Settings.Global.getUriFor("card_batch_no");
            // The provider client is acquired only to test whether a provider answers for this
            // URI; it is closed in finally and not used otherwise.
            settingProvider = mContext.getContentResolver().acquireContentProviderClient(uri);
            if (settingProvider != null) {
                // Unregistering the previous observer keeps repeated init calls from stacking
                // observers.
                if (mEnableObserver != null) {
                    context.getContentResolver().unregisterContentObserver(mEnableObserver);
                }
                // Callbacks run on the main looper and copy card_batch_no and the assistant's
                // version code into CardPool. Registration alone fires no callback, so these
                // values load only on a later change.
                mEnableObserver = new ContentObserver(new Handler(context.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        CardPool.setNewBatchId(CardUtil.getBatchIdFromSettings(context,
                                "card_batch_no"));
                        CardPool.setYOYOVersionCode(CardUtil.getVersionCode(mContext, "com.hihonor.assistant"));
                    }
                };

                // notifyForDescendants is true, so changes to URIs beneath the setting URI also
                // trigger the observer.
                context.getContentResolver().registerContentObserver(uri, true, mEnableObserver);
            } else {
                LogUtil.info(TAG, "initGlobalSetting no such provider");
            }
        } catch (Exception exception) {
            // Any exception is logged and swallowed, so init still completes.
            LogUtil.error(TAG, " initGlobalSetting exception");
        } finally {
            if (settingProvider != null) {
                settingProvider.close();
            }
        }
    }

    @Override
    public void init(Context context) {
        // A null context is only logged; the assignments below still run with it.
        if (context == null) {
            LogUtil.info(TAG, "YOYOCardDisplay init context is null");
        }
        mContext = context;
        mAssistantEnableObserverVal = new AssistantEnableObserver(context);
        mCardSortService = new CardSortService(context);
        mSettingGlobalUtil = new SettingGlobalUtil(context);
        // The operation methods delegate to this object, so calling them before init throws
        // NullPointerException.
        mOperateAbility = new YOYOCardOperate();
        mOperateAbility.init(context);
        // Runs last because it reads mContext, which is assigned above.
        initGlobalSetting(context);
    }

    @Override
    public Optional<View> applyView(CardInfo cardInfo) {
        // Always returns an empty Optional.
        return Optional.empty();
    }

    @Override
    public boolean reportFailCards(List<CardInfo> failCards) {
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return false;
        }

        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return false;
        }

        if (mAssistantEnableObserverVal.isEnabled()) {
            LogUtil.error(TAG, " card manger switch is closed");
            return false;
        }

        // The result is the provider's boolean under cardStackReqResult; a failed call or a
        // missing key gives false.
        if (failCards != null && !failCards.isEmpty()) {
            Bundle requestArgs = new Bundle();
            requestArgs.putParcelableArrayList("cardStackReqArgList", CardUtil.cloneCardList(failCards));
            return new ProviderClient(mContext).setUri("content://com.hihonor.assistant.displaycard").setExtras(requestArgs)
                    .call("onFailCards").map(bundle -> bundle.getBoolean("cardStackReqResult", false))
                    .orElse(false);
        } else {
            LogUtil.error(TAG, "failCardInfoList should not be null or empty");
            return false;
        }
    }

    @Override
    public int updateCardsExpose(List<CardInfo> cardInfoList) {
        // Like the other operation methods, this only delegates to the object built in init.
        return mOperateAbility.updateCardsExpose(cardInfoList);
    }

    @Override
    public boolean operateCard(int cardOp, CardInfo cardInfo) {
        return mOperateAbility.operateCard(cardOp, cardInfo);
    }

    @Override
    public boolean operateCardList(int cardOp, ArrayList<CardInfo> cardInfoList) {
        return mOperateAbility.operateCardList(cardOp, cardInfoList);
    }

    @Override
    public boolean removeCardStack() {
        return mOperateAbility.removeCardStack();
    }

    @Override
    public Optional<CardsResponse> getSortedCards(List<CardInfo> originals, int limit) {
        // The overload chain fills defaults: size "normal", no widget list, channel array {0}, and
        // no extras.
        return getSortedCards(originals, limit, "normal");
    }

    @Override
    public Optional<CardsResponse> getSortedCards(List<CardInfo> originals, int limit, String size) {
        return getSortedCards(originals, limit, size, null);
    }

    @Override
    public Optional<CardsResponse> getSortedCards(List<CardInfo> originals, int limit, String size,
                                                  ArrayList<String> neededBusiness) {
        return getSortedCards(originals, limit, size, neededBusiness, new int[]{0});
    }

    @Override
    public Optional<CardsResponse> getSortedCards(List<CardInfo> originals, int limit, String size,
                                                  ArrayList<String> neededWidgets, int[] chanTypes) {
        return getSortedCards(originals, limit, size, neededWidgets, chanTypes, null);
    }

    @Override
    public Optional<CardsResponse> getSortedCards(List<CardInfo> originals, int limit, String size, ArrayList<String> neededWidgets, int[] chanTypes, Bundle context) {
        // Tries the exclusive method first. Any empty result, whether from the provider or from
        // checkEnvironment, falls back to getSortedLimitCardList, so the environment check may run
        // twice; a present early-exit result is returned without fallback.
        Optional<CardsResponse> sortedCardResp = getSortedCards(originals, limit, size,
                neededWidgets, "getSortedLimitCardListWithExclusive", chanTypes, context);
        if (!sortedCardResp.isPresent()) {
            LogUtil.info(TAG, "getSortedCards use origin fun ");
            sortedCardResp = getSortedCards(originals, limit, size, neededWidgets,
                    "getSortedLimitCardList", chanTypes, context);
        }
        return sortedCardResp;
    }

    private Optional<CardsResponse> getSortedCards(List<CardInfo> originals, int limit, String size,
                                                   ArrayList<String> neededWidgets, String method, int[] chanTypes, Bundle extras) {
        Optional<CardsResponse> checkResult = checkEnvironment(originals);
        if (checkResult != null) {
            LogUtil.error(TAG, "checkEnvironment is false");
            return checkResult;
        }

        // The caller's extras Bundle is changed in place by the puts below.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt("cardStackReqArgLimit", limit);
        extras.putString("cardStackReqCardSize", size);
        if (neededWidgets != null) {
            extras.putStringArrayList("cardStackReqWidgetList", neededWidgets);
        }
        // The channel type array is turned into one int mask by CardUtil.buildChannelMask.
        extras.putInt("cardStackReqSupportTypes", CardUtil.buildChannelMask(chanTypes));
        extras.putParcelableArrayList("cardStackReqArgList", CardUtil.cloneCardList(originals));
        // The class loader is set so the CardsResponse parcelable in the reply can be
        // unmarshalled.
        Optional<Bundle> bundleResult = new ProviderClientProxy(mContext).setUri("content://com.hihonor.assistant.displaycard")
                .setExtras(extras)
                .setSize(size).setOrigins(originals)
                .setCardSortService(mCardSortService)
                .setClassLoader(CardsResponse.class.getClassLoader())
                .call(method);
        // A custom parser takes precedence over parseResponse, and its result is cast without a
        // check.
        if (mParser != null) {
            return (Optional<CardsResponse>) mParser.apply(bundleResult);
        }
        // If parseResponse returns null, ofNullable turns it into an empty Optional.
        return bundleResult.map(bundle -> Optional.ofNullable(parseResponse(bundle))).orElse(Optional.empty());
    }

    @Override
    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalList,
                                                       int maxCardLimit) {
        return getIntelligentCards(originalList, maxCardLimit, "normal");
    }

    @Override
    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalList,
                                                       int maxCardLimit, String cardSize) {
        return getIntelligentCards(originalList, maxCardLimit, cardSize, null);
    }

    @Override
    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalList,
                                                       int maxCardLimit, String cardSize,
                                                       ArrayList<String> widgetCardOrder) {
        return getIntelligentCards(originalList, maxCardLimit, cardSize,
                widgetCardOrder, new int[]{0});
    }

    @Override
    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalList,
                                                       int maxCardLimit, String cardSize,
                                                       ArrayList<String> widgetCardOrder,
                                                       int[] channelSdks) {
        return getIntelligentCards(originalList, maxCardLimit, cardSize, widgetCardOrder, channelSdks, null);
    }

    @Override
    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalList, int maxCardLimit, String cardSize, ArrayList<String> widgetCardOrder, int[] channelSdks, Bundle extras) {
        Optional<CardsResponse> checkResult = checkEnvironment(originalList);
        if (checkResult != null) {
            LogUtil.error(TAG, "checkEnvironment is false");
            return checkResult;
        }

        // Unlike getSortedCards, a limit of zero or below is rejected here, after the environment
        // check.
        if (maxCardLimit <= 0) {
            LogUtil.error(TAG, "limit should more than 0");
            return Optional.empty();
        }
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt("cardStackReqArgLimit", maxCardLimit);
        extras.putString("cardStackReqCardSize", cardSize);
        if (widgetCardOrder != null) {
            extras.putStringArrayList("cardStackReqWidgetList", widgetCardOrder);
        }
        extras.putParcelableArrayList("cardStackReqArgList", CardUtil.cloneCardList(originalList));
        extras.putInt("cardStackReqSupportTypes", CardUtil.buildChannelMask(channelSdks));
        Optional<Bundle> bundleResult = new ProviderClientProxy(mContext).setUri("content://com.hihonor.assistant.displaycard")
                .setExtras(extras).setSize(cardSize)
                .setOrigins(originalList).setCardSortService(mCardSortService)
                .setClassLoader(CardsResponse.class.getClassLoader()).call("getCardListByOriginalCards");
        if (mParser != null) {
            return (Optional<CardsResponse>) mParser.apply(bundleResult);
        }
        // Optional.map turns a null result from parseResponse into an empty Optional.
        return bundleResult.map(bundle -> parseResponse(bundle));
    }

    @Override
    public void setResponseParser(Function<Optional<Bundle>, Optional<? extends CardsResponse>> parser) {
        // Affects both query paths on later calls; passing null restores parseResponse.
        this.mParser = parser;
    }

    @Override
    @SuppressLint("Recycle")
    public boolean registerCardChangeListener(IDisplayCardChangeListener readyListener) {
        // Locks on this, the same monitor the synchronized unRegisterCardChangeListener uses, so
        // register and unregister cannot interleave.
        synchronized (this) {
            if (mContext == null) {
                LogUtil.warn(TAG, "registerCardChangeListener register should Call CardMgrSdk.init() first.");
                return false;
            }
            if (!CardUtil.isPlatformSigned(mContext)) {
                LogUtil.error(TAG, "checkAssistantPackage ERROR!");
                return false;
            }

            // This is the same isEnabled test as in checkEnvironment; when it returns true, no
            // receiver is registered.
            if (mAssistantEnableObserverVal.isEnabled()) {
                LogUtil.error(TAG, "registerCardChangeListener card manger switch is closed");
                return false;
            }

            if (mCardChangeReceiver == null) {
                LogUtil.info(TAG, "registerCardChangeListener Display");
                mCardChangeReceiver = new CardAppReceiver(readyListener);
                // Only senders that hold the DISPLAY_CARD permission can deliver broadcasts to
                // this receiver.
                mContext.registerReceiver(mCardChangeReceiver, CardAppReceiver.getIntentFilter(),
                        "com.hihonor.assistant.permission.DISPLAY_CARD", null);
            } else {
                // A second call returns false and keeps the first listener; to replace the
                // listener, unregister first.
                LogUtil.warn(TAG, "CardChangeListener already register ");
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized void unRegisterCardChangeListener() {
        // Unlike register, there is no isEnabled test, so a receiver can still be removed when
        // that test would block registration.
        if (mContext == null) {
            LogUtil.error(TAG, "unRegister should Call CardMgrSdk.init() first.");
            return;
        }

        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return;
        }

        if (mCardChangeReceiver == null) {
            LogUtil.warn(TAG, "not register listener receiver");
        } else {
            LogUtil.info(TAG, "unregister receiver");
            mContext.unregisterReceiver(mCardChangeReceiver);
            // Cleared so a later registerCardChangeListener call can create a new receiver.
            mCardChangeReceiver = null;
        }

        ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver == null) {
            LogUtil.warn(TAG, "unRegisterCardChangeListener ContentResolver invalid");
            return;
        }

        if (mCardChangeObserver == null) {
            LogUtil.warn(TAG, "not register listener observer");
        } else {
            LogUtil.info(TAG, "unregister contentObserver");
            contentResolver.unregisterContentObserver(mCardChangeObserver);
            mCardChangeObserver = null;
        }
    }

    @Override
    public int getSdkVersion() {
        // Gives -1 when the provider call fails or resultCode is absent; no environment check runs
        // first.
        return new ProviderClient(mContext).setUri("content://com.hihonor.assistant.displaycard")
                .call("getDisplayVersion")
                .map(bundle -> bundle.getInt("resultCode", -1))
                .orElse(-1);
    }
}
