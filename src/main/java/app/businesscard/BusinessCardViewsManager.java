/*
 * Rotates one promotional card per launch through a fixed list of three card ids, builds its views
 * and publishes them to the shared card view model. init grabs the car display context, registers
 * the download-dialog callback and the configuration callback, and then shows a card only on
 * qualifying connect counts. getNextCardId picks the card after the saved one, skipping exhausted
 * cards, and createOrUpdateBusinessCardViews resolves the backing app and builds a page-one and a
 * page-two view. Clicks launch or download the app and report the action. init must run first,
 * because every other method reads the context and view model it sets.
 */
package app.businesscard;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.card.CardDataViewModel;
import com.hihonor.auto.carlifeplus.carui.card.common.CardCreator;
import com.hihonor.auto.carlifeplus.carui.card.view.CardStackItemView;
import com.hihonor.auto.carlifeplus.carui.garvemex.businesscards.BusinessCardView;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.AppMarketUtils;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.ConfigurationStatusManager;
import com.hihonor.auto.utils.LogUtil;

import galdera.support.GaldeRaSupportAppManager;

import app.toast.CarToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import app.navi.AutoDisplayUtils;
import app.navi.NaviUtil;

import app.devicemgr.HonorAutoDeviceManager;

import app.theme.ThemeConfigManager;

import app.ui.common.CommonUtils;

import app.prefs.PrefManager;

import viewmodel.holder.ViewModelHolder;

import cruise.MapCruiseManager;

/**
 * Acts as its own click listener for every card view it builds, and as the locale-change listener
 * added in init.
 */
public class BusinessCardViewsManager implements View.OnClickListener, ConfigurationStatusManager.ConfigurationCallback {
    private static final String TAG = "BusinessCardViewsManager: ";
    /**
     * The array order is the rotation order: getNextCardId advances through it by index and wraps
     * from the last id back to the first.
     */
    public static final String[] cardIds = {"lane_level_navigation_card", "cruise_card", "cloud_music_card"};
    /**
     * Created lazily by the synchronized getInstance.
     */
    public static volatile BusinessCardViewsManager instance;
    /**
     * Set by prepareAppItem and copied into each card view as it is built, so both pages of one
     * card share the same item.
     */
    public AppItem appItem;
    public CardDataViewModel cardDataViewModel;
    public Context context;
    /**
     * Replaced by a random ten-character string in init, which registers dialogCallback under it
     * and hands it to showDownloadDialog, so dialog button clicks come back to this callback.
     */
    public String dialogId = "";
    /**
     * Pushed to updateHomeCards in refreshViews, while pageTwoViews goes to updateCardList; both
     * lists are cleared and rebuilt on each createOrUpdateBusinessCardViews call.
     */
    public List<CardStackItemView> pageOneViews = new ArrayList<>();
    public List<CardStackItemView> pageTwoViews = new ArrayList<>();
    public String currentCardId = "";
    /**
     * Receives button clicks from the download dialog opened in onClick, and acts only on
     * "button_one" of a "show_download_app_dialog".
     */
    public DialogWindowManager.DialogCallback dialogCallback = new DialogWindowManager.DialogCallback() {
        @Override
        public void onButtonClick(String buttonId, Bundle bundle) {
            // An empty button id or a missing bundle gives nothing to dispatch on, so the click is
            // dropped.
            if (TextUtils.isEmpty(buttonId) || bundle == null) {
                LogUtil.warn(TAG, "onButtonClick, param is null");
                return;
            }
            String dialogType = BundleUtil.getString(bundle, "dialog_type");
            if ("show_download_app_dialog".equals(dialogType)) {
                String packageName = BundleUtil.getString(bundle, "APP_PACKAGENAME");
                if (TextUtils.isEmpty(packageName)) {
                    LogUtil.warn(TAG, "package name is null");
                    return;
                }
                // With is_recover set, button_one restores the package through recoverApp on the
                // compute executor instead of opening the install page.
                boolean isRecover = BundleUtil.getBoolean(bundle, "is_recover");
                if ("button_one".equals(buttonId)) {
                    if (isRecover) {
                        AppExecutors.getInstance().executeCompute(() -> recoverApp(packageName));
                        return;
                    }
                    LogUtil.info(TAG, "click position button, go to download app: " + packageName);
                    AppMarketUtils.openAppInstall(GaldeRaManager.getAppContext(), packageName, GaldeRaManager.getInstance().getProtocolTypeNumber());
                    CarToast.showRes(R.string.download_application_tip);
                    return;
                }
                // Any other button of a download dialog is ignored.
                return;
            }
            LogUtil.warn(TAG, "unKnown dialogType: " + dialogType);
        }

        private void recoverApp(String packageName) {
            GaldeRaAgreementUtil.recoverAppByPackageName(BusinessCardViewsManager.this.context, packageName);
        }

        @Override
        public void onDialogCancel() {
        }
    };

    /**
     * Null views are dropped, so the page lists never hold null entries.
     */
    public final void addPageOneView(CardStackItemView cardStackItemView) {
        if (cardStackItemView != null) {
            this.pageOneViews.add(cardStackItemView);
        }
    }

    /**
     * Counterpart of addPageOneView for the second page list.
     */
    public final void addPageTwoView(CardStackItemView cardStackItemView) {
        if (cardStackItemView != null) {
            this.pageTwoViews.add(cardStackItemView);
        }
    }

    /**
     * Rebuilds both page lists for cardId, bumps that card's show counter and publishes the
     * result. An empty id returns before anything is cleared.
     */
    public final void createOrUpdateBusinessCardViews(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            LogUtil.warn(TAG, "createOrUpdateBusinessCardViews, nextCardId is empty");
            return;
        }
        // Clearing comes first, so when prepareAppItem fails below, the method returns with both
        // lists empty and refreshViews is not called, which leaves the view model holding what it
        // had before.
        this.pageTwoViews.clear();
        this.pageOneViews.clear();
        switch (cardId) {
            case "lane_level_navigation_card":
                if (!prepareAppItem(cardId, "com.autonavi.minimap")) {
                    return;
                }
                addPageOneView(createLaneLevelCardView(1));
                addPageTwoView(createLaneLevelCardView(2));
                PrefType prefType = PrefType.PREF_BUSINESS_CARD_SHOW_NUM_LANE_LEVEL_NAVIGATION;
                // Each build adds one to the card's show count. When the count goes from 9 to 10,
                // shouldSkipCard starts skipping this card.
                PrefManager.putIntPref(this.context, prefType, PrefManager.getIntPref(this.context, prefType) + 1);
                break;
            case "cloud_music_card":
                if (!prepareAppItem(cardId, "com.netease.cloudmusic")) {
                    return;
                }
                addPageOneView(createCloudMusicCardView(1));
                addPageTwoView(createCloudMusicCardView(2));
                PrefType prefType2 = PrefType.PREF_BUSINESS_CARD_SHOW_NUM_NETEASE_CLOUDMUSIC;
                PrefManager.putIntPref(this.context, prefType2, PrefManager.getIntPref(this.context, prefType2) + 1);
                break;
            case "cruise_card":
                if (!prepareAppItem(cardId, "com.autonavi.minimap")) {
                    return;
                }
                addPageOneView(createCruiseCardView(1));
                addPageTwoView(createCruiseCardView(2));
                PrefType prefType3 = PrefType.PREF_BUSINESS_CARD_SHOW_NUM_CRUISE;
                PrefManager.putIntPref(this.context, prefType3, PrefManager.getIntPref(this.context, prefType3) + 1);
                break;
            // An unknown id builds nothing, so refreshViews publishes two empty lists.
            default:
                break;
        }
        refreshViews();
    }

    /**
     * Inflates the shared card layout for one page (1 or 2), binds the current appItem and this
     * listener, and wraps the view with a CardInfo whose unique id is the card id. The cruise and
     * lane-level builders differ only in the id they set.
     */
    public final CardStackItemView createCloudMusicCardView(int pageId) {
        BusinessCardView businessCardView = (BusinessCardView) LayoutInflater.from(this.context).inflate(R.layout.car_buesineess_card_view, null);
        businessCardView.setCardId("cloud_music_card");
        businessCardView.setPageId(pageId);
        businessCardView.setAppItem(this.appItem);
        businessCardView.initView();
        businessCardView.setOnClickListener(this);
        CardInfo cardInfo = new CardInfo();
        cardInfo.setBusiness("business");
        cardInfo.setUniqueId("cloud_music_card");
        return wrapInStackItem(businessCardView, cardInfo);
    }

    public final CardStackItemView createCruiseCardView(int pageId) {
        LogUtil.debug(TAG, "createOrUpdateCruiseView 1");
        BusinessCardView businessCardView = (BusinessCardView) LayoutInflater.from(this.context).inflate(R.layout.car_buesineess_card_view, null);
        businessCardView.setCardId("cruise_card");
        businessCardView.setPageId(pageId);
        businessCardView.setAppItem(this.appItem);
        businessCardView.initView();
        businessCardView.setOnClickListener(this);
        CardInfo cardInfo = new CardInfo();
        cardInfo.setBusiness("business");
        cardInfo.setUniqueId("cruise_card");
        return wrapInStackItem(businessCardView, cardInfo);
    }

    public final CardStackItemView createLaneLevelCardView(int pageId) {
        BusinessCardView businessCardView = (BusinessCardView) LayoutInflater.from(this.context).inflate(R.layout.car_buesineess_card_view, null);
        businessCardView.setCardId("lane_level_navigation_card");
        businessCardView.setPageId(pageId);
        businessCardView.setAppItem(this.appItem);
        businessCardView.initView();
        businessCardView.setOnClickListener(this);
        CardInfo cardInfo = new CardInfo();
        cardInfo.setBusiness("business");
        cardInfo.setUniqueId("lane_level_navigation_card");
        return wrapInStackItem(businessCardView, cardInfo);
    }

    /**
     * The two map-based cards look the package up among map apps, and every other card looks it up
     * among template media apps. The result is null when no entry matches.
     */
    public final AppItem findAppItem(String packageName, String cardId) {
        Optional<AppItem> findTemplateMediaAppByPackage;
        if (TextUtils.equals(cardId, "lane_level_navigation_card") || TextUtils.equals(cardId, "cruise_card")) {
            findTemplateMediaAppByPackage = GaldeRaSupportAppManager.getInstance().findMapAppByPackage(packageName);
        } else {
            findTemplateMediaAppByPackage = GaldeRaSupportAppManager.getInstance().findTemplateMediaAppByPackage(packageName);
        }
        return findTemplateMediaAppByPackage.orElse(null);
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized BusinessCardViewsManager getInstance() {
        if (instance == null) {
            instance = new BusinessCardViewsManager();
        }
        return instance;
    }

    @NonNull
    public final CardStackItemView wrapInStackItem(BusinessCardView businessCardView, CardInfo cardInfo) {
        CardStackItemView cardStackItemView = new CardStackItemView(this.context);
        cardStackItemView.setCardInfo(cardInfo);
        cardStackItemView.setCardView(businessCardView, false);
        cardStackItemView.setHnStackViewItemViewId(CardCreator.resolveUniqueId(cardInfo));
        // The blur value depends on the theme, with one value for dark mode and another otherwise.
        CommonUtils.setViewBlur(businessCardView, ThemeConfigManager.getInstance().isDarkMode() ? 106 : 102);
        return cardStackItemView;
    }

    /**
     * Reads the id saved by saveLastCardId, which is the starting point of getNextCardId.
     */
    public String getLastCardId() {
        return PrefManager.getStringPref(this.context, PrefType.PREF_LAST_BUSINESS_CARD_ID);
    }

    /**
     * Picks the card after the last shown one, skipping cards that no longer need to be shown.
     */
    @Nullable
    public final String getNextCardId() {
        // A saved id that is not in cardIds gives an index of -1, which the increment below turns
        // into 0, so rotation then starts at the first card.
        List idList = new ArrayList<>(Arrays.asList(cardIds));
        int indexOf = idList.indexOf(getLastCardId());
        // Worked example: with "cloud_music_card" last (index 2), the index wraps to 0, and with
        // "cruise_card" last (index 1) it moves to 2.
        if (indexOf == idList.size() - 1) {
            indexOf = 0;
        } else {
            indexOf++;
        }
        String cardId = (String) idList.get(indexOf);
        int tries = 0;
        while (true) {
            String[] ids = cardIds;
            // The loop advances at most ids.length (three) times, which brings it back to the
            // first candidate, so every card is checked once or more and the loop always ends.
            if (tries >= ids.length || !shouldSkipCard(cardId)) {
                break;
            }
            if (indexOf == ids.length - 1) {
                indexOf = 0;
            } else {
                indexOf++;
            }
            cardId = (String) idList.get(indexOf);
            tries++;
        }
        // If the loop stopped on a card that still has to be skipped, every card is exhausted and
        // no card is shown.
        if (shouldSkipCard(cardId)) {
            LogUtil.info(TAG, "no business card need show");
            return null;
        }
        LogUtil.info(TAG, "getNeedShowCardId " + cardId);
        return cardId;
    }

    /**
     * Used as the delayed launch step for the cruise card in onClick.
     */
    private void startApp(AppItem appItem, BusinessCardView businessCardView) {
        appItem.clickAppItem(this.context, AppItem.AppStartType.START_FROM_CAR_LAUNCHER, businessCardView);
    }

    /**
     * Sets up the state that every other method reads. Without a car display context it returns
     * before setting that state, so later calls run with a null context.
     */
    public void init() {
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtil.warn(TAG, "init, car context is null");
            return;
        }
        this.context = autoDisplayContext.get();
        this.cardDataViewModel = ViewModelHolder.getInstance().getViewModel(CardDataViewModel.class);
        String randomString = CommonUtils.randomString(10);
        this.dialogId = randomString;
        // Registration happens before the connect-count check, so dialog and locale callbacks stay
        // active even on launches that show no card.
        DialogWindowManager.getInstance().registerCallback(randomString, this.dialogCallback);
        ConfigurationStatusManager.getInstance().addCallback(this);
        // Business cards are only shown when the connect count is zero or a multiple of three
        int intPref = PrefManager.getIntPref(this.context, PrefType.PREF_CAR_LAUNCHER_CONNECT_TOTAL);
        // Worked example: a count of 5 gives 5 % 3 = 2 and returns here, while 6 continues on.
        if (intPref > 0 && intPref % 3 != 0) {
            return;
        }
        String nextCardId = getNextCardId();
        this.currentCardId = nextCardId;
        if (TextUtils.isEmpty(nextCardId)) {
            return;
        }
        // The id is saved before the views are built, so the next launch rotates past this card
        // even if building it fails.
        saveLastCardId(this.currentCardId);
        createOrUpdateBusinessCardViews(this.currentCardId);
    }

    /**
     * Resolves appItem for the package and reports whether one was found. For an installed
     * package, the map or media lookup is replaced by the last matching entry of the need-update
     * list. For a missing package, only the need-download list is searched.
     */
    public final boolean prepareAppItem(String cardId, String packageName) {
        if (GaldeRaAgreementUtil.isAppInstalled(this.context, new GaldeRaAgreementUtil.UserAppInfo(packageName, GaldeRaAgreementUtil.getCurrentUserHandle()))) {
            this.appItem = findAppItem(packageName, cardId);
            for (AppItem appItem : GaldeRaSupportAppManager.getInstance().getNeedUpdateAppList()) {
                if (TextUtils.equals(appItem.getPackageName(), packageName)) {
                    this.appItem = appItem;
                }
            }
        } else {
            this.appItem = null;
            for (AppItem appItem2 : GaldeRaSupportAppManager.getInstance().getNeedDownloadAppList()) {
                if (TextUtils.equals(appItem2.getPackageName(), packageName)) {
                    this.appItem = appItem2;
                }
            }
        }
        return this.appItem != null;
    }

    /**
     * Launches the card's app when it is installed, or opens the download dialog when it is not,
     * and reports the click in both cases.
     */
    @Override
    public void onClick(View view) {
        final AppItem appItem;
        // Views other than business cards, and cards with no app item, are ignored before anything
        // is reported.
        if (!(view instanceof BusinessCardView) || (appItem = ((BusinessCardView) view).getAppItem()) == null) {
            return;
        }
        if (GaldeRaAgreementUtil.isAppInstalled(this.context, new GaldeRaAgreementUtil.UserAppInfo(appItem.getPackageName(), GaldeRaAgreementUtil.getCurrentUserHandle()))) {
            BusinessCardView businessCardView = (BusinessCardView) view;
            String cardId = businessCardView.getCardId();
            switch (cardId) {
                case "lane_level_navigation_card":
                    appItem.clickAppItem(this.context, AppItem.AppStartType.START_FROM_CAR_LAUNCHER, businessCardView);
                    // Clicking the lane-level card records that the feature was used, which makes
                    // shouldSkipCard drop it from rotation.
                    PrefManager.putBooleanPref(this.context, PrefType.PREF_USER_USED_LANE_LEVEL_NAVIGATION, true);
                    break;
                case "cloud_music_card":
                    appItem.clickAppItem(this.context, AppItem.AppStartType.START_FROM_CAR_LAUNCHER, businessCardView);
                    break;
                case "cruise_card":
                    // Cruise mode starts on the map display and the cruise state is recorded only
                    // when the package is not already cruising, and the app itself is launched
                    // 1000 ms later on the compute executor either way.
                    if (!MapCruiseManager.getInstance().isCruising(appItem.getPackageName())) {
                        NaviUtil.startCruiseMode(this.context, appItem.getPackageName(), AutoDisplayUtils.getAutoMapDisplayId(), false);
                        MapCruiseManager.getInstance().setCruiseState(appItem.getPackageName(), true, 1);
                    }
                    AppExecutors.getInstance().executeDelayedCompute(() -> startApp(appItem, businessCardView), 1000L);
                    break;
                default:
                    break;
            }
        } else {
            // The dialog is tagged with dialogId, so its buttons are handled by dialogCallback.
            appItem.showDownloadDialog(this.dialogId);
        }
        // Reached from both branches, so a download prompt is reported as a click too.
        reportCardClick((BusinessCardView) view);
    }

    @Override
    public void onLocaleChanged() {
        Iterator<CardStackItemView> it = this.pageOneViews.iterator();
        while (it.hasNext()) {
            View cardInnerView = it.next().getCardInnerView();
            if (cardInnerView instanceof BusinessCardView) {
                ((BusinessCardView) cardInnerView).onLocaleChanged();
            }
        }
        Iterator<CardStackItemView> pageTwoIterator = this.pageTwoViews.iterator();
        while (pageTwoIterator.hasNext()) {
            View pageTwoInnerView = pageTwoIterator.next().getCardInnerView();
            if (pageTwoInnerView instanceof BusinessCardView) {
                ((BusinessCardView) pageTwoInnerView).onLocaleChanged();
            }
        }
    }

    /**
     * A card is skipped once the user has used its feature or it has been shown 10 times.
     */
    public final boolean shouldSkipCard(String cardId) {
        // Worked example: with the used flag false and a show count of 9 the card stays in
        // rotation, and a count of 10 or a true flag skips it. An unknown id falls through to
        // false.
        switch (cardId) {
            case "lane_level_navigation_card": {
                int showNum = PrefManager.getIntPref(this.context, PrefType.PREF_BUSINESS_CARD_SHOW_NUM_LANE_LEVEL_NAVIGATION);
                if (!PrefManager.getBooleanPref(this.context, PrefType.PREF_USER_USED_LANE_LEVEL_NAVIGATION) && showNum < 10) {
                    break;
                }
                LogUtil.info(TAG, "lane_level_navigation_card no need show");
                return true;
            }
            case "cloud_music_card": {
                int showNum = PrefManager.getIntPref(this.context, PrefType.PREF_BUSINESS_CARD_SHOW_NUM_NETEASE_CLOUDMUSIC);
                if (!PrefManager.getBooleanPref(this.context, PrefType.PREF_USER_USED_NETEASE_CLOUDMUSIC) && showNum < 10) {
                    break;
                }
                LogUtil.info(TAG, "cloud_music_card no need show");
                return true;
            }
            case "cruise_card": {
                int showNum = PrefManager.getIntPref(this.context, PrefType.PREF_BUSINESS_CARD_SHOW_NUM_CRUISE);
                if (!PrefManager.getBooleanPref(this.context, PrefType.PREF_USER_USED_NAVI_CRUISE) && showNum < 10) {
                    break;
                }
                LogUtil.info(TAG, "cruise_card no need show");
                return true;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Depends on cardDataViewModel from init: page-two views go to the card list and page-one
     * views to the home cards.
     */
    public final void refreshViews() {
        this.cardDataViewModel.updateCardList(this.pageTwoViews);
        this.cardDataViewModel.updateHomeCards(this.pageOneViews);
    }

    /**
     * Read back through getLastCardId on the next getNextCardId call.
     */
    public void saveLastCardId(String cardId) {
        PrefManager.putStringPref(this.context, PrefType.PREF_LAST_BUSINESS_CARD_ID, cardId);
    }

    /**
     * Reports a click with a target of 1 for the two map-based cards and 2 otherwise, along with
     * the page id and the app state. It relies on the card having an app item, which onClick
     * checks before calling it.
     */
    public final void reportCardClick(BusinessCardView businessCardView) {
        String cardId = businessCardView.getCardId();
        int target;
        switch (cardId) {
            case "lane_level_navigation_card":
            case "cruise_card":
                target = 1;
                break;
            default:
                target = 2;
                break;
        }
        // 1: app not installed, 2: installed but not supported on the car, 0: otherwise
        int appState = GaldeRaAgreementUtil.isAppInstalled(this.context, new GaldeRaAgreementUtil.UserAppInfo(businessCardView.getAppItem().getPackageName(), GaldeRaAgreementUtil.getCurrentUserHandle())) ? !businessCardView.getAppItem().isSupportCarVersion() ? 2 : 0 : 1;
        BigDataReporter.reportFeatureAction(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), target, businessCardView.getPageId(), 1, appState);
    }
}
