/*
 * Builds and publishes the ordered list of car-display cards. init needs the car display context;
 * it registers for theme and package events and then observes two LiveData sources from
 * CardDataViewModel. One source produces cards built from each CardInfo's RemoteViews (cardItems),
 * and the other supplies ready-made views (trailingItems). A locally built default card, either a
 * weather widget or a time layout, sits between them. Every change to any of the three rebuilds
 * allViews in that order and posts it through viewsLiveData. Observers of getViewsLiveData
 * therefore always receive a fresh list.
 */
package app.card.ui;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.card.CardDataViewModel;
import com.hihonor.auto.carlifeplus.carui.card.common.CardCreator;
import com.hihonor.auto.carlifeplus.carui.card.view.CardStackItemView;
import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

import viewmodel.holder.ViewModelHolder;

import app.theme.ThemeConfigManager;

import app.ui.common.CommonUtils;

import app.widget.card.WidgetCardUtils;

import app.businesscard.BusinessCardViewsManager;

/**
 * 车卡界面
 * card's view
 *
 */
public class CardListViewManager
        implements ThemeCallback, PackageStatusListener {
    private static final String TAG = "CardListViewManager: ";

    /**
     * Lazily created by getInstance; the method is synchronized, so concurrent first calls still
     * create only one manager.
     */
    public static volatile CardListViewManager instance = null;

    /**
     * Cards built by buildCardViews; the whole list is replaced on each delivery from the YoYo
     * card source.
     */
    public ArrayList<CardStackItemView> cardItems = new ArrayList<>();

    /**
     * Views taken as-is from the card list source and placed after the default card.
     */
    public ArrayList<CardStackItemView> trailingItems = new ArrayList<>();

    /**
     * Reassigned to a new list on every refreshViews, so it is never the same list object as the
     * one previously posted.
     */
    public ArrayList<CardView> allViews = new ArrayList<>();

    /**
     * Car display context from the last successful init, buildCardViews or reloadCards;
     * createDefaultCard inflates with it, so it must be set first.
     */
    public Context context;

    public MutableLiveData<List<CardView>> viewsLiveData = new MutableLiveData<>();

    public CardDataViewModel cardDataViewModel;

    /**
     * Rebuilt by createDefaultCard on init and on every theme change.
     */
    public CardStackItemView defaultCard;

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static synchronized CardListViewManager getInstance() {
        if (instance == null) {
            instance = new CardListViewManager();
        }
        return instance;
    }

    /**
     * Runs whenever the YoYo card data changes. If no car display context exists, it returns early
     * and keeps the previous cardItems. The contents of cardItems are replaced only after the loop
     * finishes.
     */
    private void buildCardViews(List<CardInfo> list) {
        ArrayList<CardStackItemView> views = new ArrayList<>();
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtil.logWarn(TAG,"getViewsData, car context is null");
            return;
        }
        context = autoDisplayContext.get();
            try {
                // A null list throws here and is caught below, which leaves views empty and clears
                // cardItems.
                for (CardInfo info : list) {
                    if (info == null) {
                        continue;
                    }
                    RemoteViews cardRemoteViews = info.getCardRemoteViews();
                    if (cardRemoteViews == null) {
                        LogUtil.logInfo(TAG, " business" + info.getBusiness() + ", rv is null");
                        continue;
                    }
                    View viewDisplay = cardRemoteViews.apply(context, null);
                    CardStackItemView stackItemView = new CardStackItemView(context);
                    // Gives each card the same parent page id as the default card.
                    stackItemView.setCardParentPageId(2);
                    boolean hasForeground = true;
                    // Calendar cards drop their own background and get a blur whose strength
                    // depends on dark mode. The blur is computed only at build time, so a theme
                    // change alone does not redo it. They are then set without foreground.
                    if ("calendar".equals(info.getBusiness())) {
                        viewDisplay.setBackground(null);
                        CommonUtils.setViewBlur(viewDisplay, ThemeConfigManager.getInstance().isDarkMode() ? 106 : 102);
                        hasForeground = false;
                    }
                    // This check runs after the RemoteViews have already been applied, so
                    // attendance cards are inflated and then dropped.
                    if ("attendance".equals(info.getBusiness())) {
                        LogUtil.logInfo(TAG, "business " + info.getBusiness() + ",not display");
                        continue;
                    }
                    stackItemView.setCardInfo(info);
                    stackItemView.setCardView(viewDisplay, hasForeground);
                    stackItemView.setHnStackViewItemViewId(CardCreator.resolveUniqueId(info));
                    stackItemView.setLayoutDirection(GaldeRaManager.getDisplayFlag());
                    views.add(stackItemView);
                }
            } catch (Exception e) {
                LogUtil.logError(TAG, "getDisplayCardList error, ex: " + e.getMessage());
            }
        cardItems.clear();
        cardItems.addAll(views);
        refreshViews();
    }

    /**
     * Replaces the trailing views with the delivered list and reposts; a null list would make
     * addAll throw.
     */
    private void updateTrailingItems(List<CardStackItemView> list) {
        trailingItems.clear();
        trailingItems.addAll(list);
        refreshViews();
    }

    /**
     * 获取viewliveData
     *
     * @return liveData
     */
    public MutableLiveData<List<CardView>> getViewsLiveData() {
        return viewsLiveData;
    }

    /**
     * observeCardData
     */
    public final void observeCardData() {
        // The two observers below are bound to the shared lifecycle owner, so deliveries stop when
        // that owner is no longer active.
        cardDataViewModel = ViewModelHolder.getInstance().getViewModel(CardDataViewModel.class);

        cardDataViewModel.getYoYoCardData().observe(
                ViewModelHolder.getInstance().getLifecycleOwner(), this::buildCardViews);

        cardDataViewModel.getCardListData().observe(
                ViewModelHolder.getInstance().getLifecycleOwner(), this::updateTrailingItems);

        // Builds the default card before this method's final refreshViews, so the list it posts
        // holds the card.
        createDefaultCard();
        refreshViews();
    }

    /**
     * Starts from a weather CardInfo and switches to a time card only when no weather widget view
     * can be created. The time layout is shown without foreground. The unique id is resolved after
     * that choice, so it matches the card actually shown.
     */
    public final void createDefaultCard() {
        CardInfo defaultTimeInfo = new CardInfo();
        defaultTimeInfo.setUniqueId("weather_card");
        defaultTimeInfo.setBusiness("weather");
        CardStackItemView defaultItemView = new CardStackItemView(context);
        defaultItemView.setCardParentPageId(2);
        defaultItemView.setCardInfo(defaultTimeInfo);

        if (WidgetCardUtils.createWeatherWidgetCardView().isPresent()) {
            // Asks WidgetCardUtils for the widget a second time and uses the view from this call.
            defaultItemView.setCardView(WidgetCardUtils.createWeatherWidgetCardView().get(), true);
        } else {
            defaultTimeInfo.setUniqueId("time_card");
            defaultTimeInfo.setBusiness("time");
            defaultItemView.setCardInfo(defaultTimeInfo);

            View defaultTime = View.inflate(context, R.layout.card_car_default_time, null);
            defaultItemView.setCardView(defaultTime, false);
            defaultItemView.setLayoutDirection(GaldeRaManager.getDisplayFlag());
        }

        defaultItemView.setHnStackViewItemViewId(CardCreator.resolveUniqueId(defaultTimeInfo));
        defaultItemView.setLayoutDirection(GaldeRaManager.getDisplayFlag());
        defaultCard = defaultItemView;
    }

    /**
     * init
     */
    public void init() {
        // Without the car display context, nothing is registered or observed, and a later call can
        // retry.
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtil.logWarn(TAG, "init, car context is null");
            return;
        }
        context = autoDisplayContext.get();
        ThemeConfigManager.getInstance().registerCallback(this);
        GaldeRaManager.getInstance().registerPackageStatusListener(this);
        BusinessCardViewsManager.getInstance().init();
        observeCardData();
    }

    @Override
    public String getCurrentName() {
        return CardListViewManager.class.getName();
    }

    /**
     * Posts a newly built allViews, so the list that observers already hold is not changed by the
     * next refresh. postValue can be called from any thread; only the latest pending value
     * is delivered.
     */
    public final void refreshViews() {
        // Order is cardItems, then defaultCard, then trailingItems. With 2 built cards and 3
        // trailing views, the default card sits at index 2 of 6.
        allViews = new ArrayList<>();
        allViews.addAll(cardItems);
        allViews.add(defaultCard);
        allViews.addAll(trailingItems);
        viewsLiveData.postValue(allViews);
    }

    @Override
    public void onThemeModeChanged(boolean isDark) {
        // Rebuilds only the default card; existing cardItems keep the views and blur they were
        // built with.
        reloadCards();
    }

    /**
     * 重新加载
     */
    public void reloadCards() {
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtil.logWarn(TAG, "init, car context is null");
            return;
        }
        context = autoDisplayContext.get();
        createDefaultCard();
        refreshViews();
    }

    /**
     * Reposts the current lists without rebuilding any card.
     */
    @Override
    public void onPackageAdded(String packageName) {
        // 应用安装时, 刷新视图
        refreshViews();
    }

    @Override
    public void onPackageDataCleared(String packageName) {

    }

    @Override
    public void onPackageUpdated(String packageName) {

    }

    /**
     * Reposts the current lists without rebuilding any card.
     */
    @Override
    public void onPackageRemoved(String packageName) {
        // 应用卸载时, 刷新视图
        refreshViews();
    }
}
