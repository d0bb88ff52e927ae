/*
 * Applies a theme switch across the car launcher. doExecute first notifies outside receivers: the
 * calling prompt plus calendar and contacts broadcasts. If both the launcher view and the
 * navigation bar root view exist, it then restyles the dock, shows or hides the header, and
 * re-themes the known card views and the shadow blur. After that it calls each registered
 * ThemeCallback and asks MapAppManager to switch the map style. Subclasses name the executor and
 * supply navigation-bar icon colors, while the dark or light choice is read from
 * ThemeConfigManager at each step.
 */
package com.hihonor.auto.carlifeplus.carui.theme.executor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.card.common.AbstractCard;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHost;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostImpl;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.carlifeplus.carui.card.view.DefaultTimeCardView;
import com.hihonor.auto.carlifeplus.carui.card.view.MediaCardView;
import com.hihonor.auto.carlifeplus.carui.card.view.NavigationCardView;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.thirdapps.recommend.RecommendMediaView;
import com.hihonor.auto.utils.BroadcastUtils;
import com.hihonor.auto.utils.LogUtil;

import velririx.CarNavigationBarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import app.capsule.CallingPromptController;

import app.navi.AutoDisplayUtils;

import app.theme.ThemeConfigManager;

import app.ui.common.CommonUtils;

import app.overlay.OverlayManager;

import garvemex.GarveMexViewManager;

public abstract class AbstractThemeExecutor {

    private static final String TAG = "AbstractThemeExecutor: ";

    /**
     * 获取主题notify的对象名.
     *
     * @return 主题名称.
     */
    public abstract String getThemeExecutorName();

    /**
     * 获取对应的选中后导航栏图标对应的颜色.
     *
     * @return 导航栏图标对应的颜色
     */
    public abstract int getSelectedNavBarIconColor();

    /**
     * 获取未选中的导航栏图标对应的颜色.
     *
     * @return 导航栏图标对应的颜色
     */
    public abstract int getNotSelectedNavBarIconColor();

    /**
     * 主题切换通知各view对应的调整.
     */
    public void doExecute() {
        LogUtil.logInfo(TAG, "begin to execute the theme change : " + getThemeExecutorName());
        // Outside receivers are notified before the view checks, so they hear about the switch
        // even when the launcher UI is not present.
        notifyTrdApps();
        if (!GarveMexViewManager.getInstance().getGarveMexViewOptional().isPresent()) {
            LogUtil.logInfo(TAG, "car launcher root view is empty.");
            return;
        }
        ViewGroup rootView = CarNavigationBarManager.getInstance().getRootView();
        if (rootView == null) {
            LogUtil.logInfo(TAG, "car navigation bar root view is empty.");
            return;
        }
        changeDockArea(rootView);
        changeWallPaper();
        changeCard();
        onThemeModeChanged();
        MapAppManager.getInstance().switchBaiduMapStyle();
        LogUtil.logInfo(TAG, "exit the theme change.");
    }

    private void changeDockArea(View childView) {
        Optional<Context> optional = AutoDisplayUtils.getAutoDisplayContext();
        if (!optional.isPresent()) {
            LogUtil.logWarn(TAG, "changeDockArea, car context is null");
            return;
        }
        // The dock background color is reset only when the bar uses a solid background. Otherwise
        // the current background is left alone, while the overlay dock area and dock app views are
        // refreshed in either case.
        if (CarNavigationBarManager.getInstance().isSolidBackground()) {
            childView.setBackgroundColor(optional.get().getResources().getColor(R.color.dock_background_color, null));
        }
        OverlayManager.getInstance().updateDockArea();
        DockAppManager.getInstance().resetViews();
    }

    private void changeWallPaper() {
        View headerView = OverlayManager.getInstance().getHeaderView();
        // The header is shown only in dark mode; in light mode it is GONE and takes no layout
        // space.
        headerView.setVisibility(ThemeConfigManager.getInstance().isDarkMode() ? View.VISIBLE : View.GONE);
    }

    private void changeCard() {
        Map<Integer, CardHost> hostMap = CardHostManager.getInstance().getCardHostMap();
        List<AbstractCard> autoCardList = new ArrayList<>();
        // Cards from every display's host are gathered, keeping only those whose real card type is
        // listed in CardHostImpl.cardTypes.
        hostMap.forEach((displayId, cardHost) -> {
            cardHost.getAllCards();
            autoCardList.addAll(cardHost.getAllCards().values().stream().filter(card -> CardHostImpl.cardTypes.contains(card.getRealCardType())).collect(Collectors.toList()));
        });
        updateAutoCardThemeMode(autoCardList);
        OverlayManager.getInstance().getShadowView().ifPresent(shadowView -> {
            // The old background is cleared before the blur is applied; the value passed is 106 in
            // dark mode and 102 in light mode.
            shadowView.setBackground(null);
            CommonUtils.setViewBlur(shadowView, ThemeConfigManager.getInstance().isDarkMode() ? 106 : 102);
        });
    }

    private void updateAutoCardThemeMode(List<AbstractCard> list) {
        // With no matching cards, nothing is re-themed; the shadow view is still updated
        // afterwards in changeCard.
        if (CommonUtils.isListEmpty(list)) {
            LogUtil.logWarn(TAG, "updateAutoCardThemeMode, list is empty");
            return;
        }
        for (AbstractCard abstractCard : list) {
            View view = abstractCard.getRealCardView();
            boolean isDarkMode = ThemeConfigManager.getInstance().isDarkMode();
            // Only these four view types can change theme, and any other card view is logged and
            // skipped, so a new card view type needs its own branch here.
            if (view instanceof MediaCardView) {
                ((MediaCardView) view).changeThemeMode(isDarkMode);
            } else if (view instanceof DefaultTimeCardView) {
                ((DefaultTimeCardView) view).changeThemeMode(isDarkMode);
            } else if (view instanceof NavigationCardView) {
                ((NavigationCardView) view).changeThemeMode(isDarkMode);
            } else if (view instanceof RecommendMediaView) {
                ((RecommendMediaView) view).changeThemeMode(isDarkMode);
            } else {
                LogUtil.logWarn(TAG, "change card theme mode error, unknown card: " + view);
            }
        }
    }

    private void onThemeModeChanged() {
        Map<String, ThemeCallback> callbackMap = ThemeConfigManager.getInstance().getCallbacks();
        // A null or empty map means no activity registered for theme changes, so no callback runs.
        if (callbackMap == null || callbackMap.isEmpty()) {
            LogUtil.logInfo(TAG, "no activities need to notify.");
            return;
        }
        // The mode is read once, so every callback gets the same value; null entries in the map
        // are skipped.
        boolean isDarkMode = ThemeConfigManager.getInstance().isDarkMode();
        for (ThemeCallback themeCallback : callbackMap.values()) {
            if (themeCallback == null) {
                continue;
            }
            LogUtil.logInfo(TAG, "onThemeModeChanged, themeCallback: " + themeCallback);
            themeCallback.onThemeModeChanged(isDarkMode);
        }
    }

    private void notifyTrdApps() {
        CallingPromptController.getInstance().notifyThemeModeChange();
        BroadcastUtils.sendThemeModeToCalendar(GaldeRaManager.getAppContext());
        BroadcastUtils.sendThemeModeToContacts(GaldeRaManager.getAppContext());
    }
}
