/*
 * Shows the drive-mode home page: a horizontal list of cards fed by BusinessCardManager, plus an
 * embedded map window driven by EmbeddedWindowManager and MapZoneManager. onCreateView inflates
 * rootView, observes the cruise mode from the shared DriveModeViewModel, and then calls
 * attachEmbeddedWindow, which registers listeners and builds the card list; rootView must exist
 * first because initRecyclerView looks the list up in it. Card updates arrive through
 * showCardChangedCallback, which either replaces the adapter's items or refreshes one row, and
 * bindCardItem moves each card View into its recycled container. needRefreshEmbeddedView is set by
 * onTopActivityNeedRestart and consumed in onResume to rebuild the embedded view, while onStop and
 * onDestroy hide and release the map parts.
 */
package com.hihonor.auto.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.auto.AppLifeCycleManager;
import com.hihonor.auto.activity.DriveModeMainActivity;
import com.hihonor.auto.card.BusinessCardManager;
import com.hihonor.auto.card.client.BaseBusinessCardClient;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.location.CarLocationManager;
import com.hihonor.auto.map.embedded.EmbeddedWindowManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.auto.viewmodel.DriveModeViewModel;
import com.hihonor.auto.widget.CommonRecyclerAdapter;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwcardview.widget.HwCardView;

import drivemode.map.MapZoneManager;

import java.util.List;

import app.permission.UserAgreementHelper;
import app.prefs.PrefManager;

/**
 * 车控主界面首页面显示卡片类
 *
 */
public class MainFragment extends BaseFragment implements EmbeddedWindowManager.EmbeddedViewStateCallback {
    private static final String TAG = "DMFragment_Main: ";

    /** 首页卡片容器 */
    public HwRecyclerView recyclerView;

    /** 首页卡片容器适配器 */
    public CommonRecyclerAdapter<View> adapter;

    public DriveModeViewModel viewModel;

    /** 驾车模式首页容器 */
    public View rootView;

    /** 是否是巡航模式 */
    public boolean isCruiseMode = false;

    /** 控制是否需要做重新挂载嵌入式view的变量 */
    public boolean needRefreshEmbeddedView = false;

    /** 是否已经前置显示 */
    public boolean isResumed = false;

    /**
     * 监听显示的卡片变化 1、卡片新增\移除时刷新，输入卡片数量列表 2、卡片刷新时，需要知道onItemBind回调中是第几个卡片
     */
    public BusinessCardManager.OnShowCardChangedCallback showCardChangedCallback =
            new BusinessCardManager.OnShowCardChangedCallback() {
                // Refreshes only the row that holds the changed card. The row is found through the
                // card's parent, which is the container it was added to in bindCardItem. If the
                // card has no parent yet, no row can be located, so the whole list is refreshed
                // instead.
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onCardDataChanged(View view) {
                    LogUtils.logInfo(TAG, "onCardDataChanged, only one card content changed");
                    if (view == null) {
                        LogUtils.logWarn(TAG, "onCardDataChanged, view is null");
                        return;
                    }
                    ViewGroup group = ViewUtil.getParentGroup(view);
                    if (group == null) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    int childAdapterPosition = recyclerView.getChildAdapterPosition(group);
                    LogUtils.logInfo(TAG, "onCardDataChanged, childAdapterPosition: " + childAdapterPosition);
                    if (adapter != null) {
                        adapter.notifyItemChanged(childAdapterPosition);
                    }
                }

                // Replaces every row with the new list. bindCardItem later reads this same list
                // back through adapter.getItems().
                @Override
                public void onShowCardChanged(List<View> cardList) {
                    LogUtils.logInfo(TAG, "onShowCardChanged, card list changed");
                    if (adapter == null) {
                        LogUtils.logWarn(TAG, "onShowCardChanged, adapter is null");
                        return;
                    }
                    adapter.replaceItems(cardList);
                }
            };

    /**
     * Refreshing every row makes bindCardItem apply the theme-dependent card background again. The
     * new mode is then passed on to each card client currently shown.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onThemeModeChanged(boolean isDarkMode) {
        LogUtils.logInfo(TAG, "onThemeModeChanged, isDarkMode: " + isDarkMode);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        List<BaseBusinessCardClient> clients = BusinessCardManager.getInstance().getAllShowCardClients();
        for (BaseBusinessCardClient client : clients) {
            client.onThemeModeChanged(isDarkMode);
        }
    }

    public boolean isFragmentResumed() {
        return isResumed;
    }

    /**
     * The window is initialised with embeddedWindowListener, and this fragment is registered for
     * restart notices. The refresh flag is cleared so that the following onResume does not rebuild
     * a view that was only just set up. The card list is built last.
     */
    public final void attachEmbeddedWindow() {
        EmbeddedWindowManager.getInstance().init(getContext(), embeddedWindowListener);
        EmbeddedWindowManager.getInstance().addCallback(this);
        needRefreshEmbeddedView = false;
        initRecyclerView();
    }

    /**
     * The show-card callback is registered before notifyShowCardListChanged is called, so the
     * current list can reach the new adapter right away through onShowCardChanged.
     */
    public final void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.card_recycle_container_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new CommonRecyclerAdapter<>(R.layout.card_layout_item, (view, position) -> bindCardItem(view, position));
        recyclerView.setAdapter(adapter);
        BusinessCardManager.getInstance().addShowCardChangedCallback(showCardChangedCallback);
        BusinessCardManager.getInstance().notifyShowCardListChanged();
    }

    /**
     * 嵌入式窗口启动成功的监听, 做地图初始化的操作
     */
    public final EmbeddedWindowManager.EmbeddedWindowStateListener embeddedWindowListener =
            new EmbeddedWindowManager.EmbeddedWindowStateListener() {
        // Starts the map zone only once the embedded window is running, passing it the app
        // context, rootView and the host activity. The call is skipped if the fragment is already
        // detached, and the cast requires the host to be a DriveModeMainActivity.
        @Override
        public void onEmbeddedWindowStarted() {
            if (getActivity() == null) {
                LogUtils.logWarn(TAG, "onEmbeddedWindowStarted, getActivity is null");
                return;
            }
            MapZoneManager.getInstance()
                    .init(
                            getActivity().getApplicationContext(),
                            rootView,
                            (DriveModeMainActivity) getActivity());
        }
    };

    /**
     * 监听驾车模式变化，记录是否为巡航模式
     *
     * @param cruiseMode the cruise mode
     */
    private void onCruiseModeChanged(String cruiseMode) {
        LogUtils.logInfo(TAG, "cruiseMode:" + cruiseMode);
        // Any value other than "CAR_CRUISE", null included, leaves cruise mode and also stops
        // cruise location updates.
        if ("CAR_CRUISE".equals(cruiseMode)) {
            isCruiseMode = true;
        } else {
            CarLocationManager.getInstance().stopCruiseLocation();
            isCruiseMode = false;
        }
    }

    /**
     * Fills one recycled row with the card View at its position. A lone card fills the whole row,
     * while two or more cards take a fixed card width so the list scrolls sideways. Only the last
     * card gets the default end margin; for example, with 3 cards, positions 0 and 1 get an end
     * margin of 0 and position 2 gets the default.
     */
    private void bindCardItem(View cardContainer, int position) {
        List<View> showCardViewList = adapter.getItems();
        if (showCardViewList == null) {
            LogUtils.logInfo(TAG, "mCardRecycleAdapter onItemBind showCardViewList is null");
            return;
        }
        int count = showCardViewList.size();
        HwCardView hwCardView = cardContainer.findViewById(R.id.content_layout);
        if (getActivity() != null) {
            hwCardView.setBackgroundColor(getResources().getColor(R.color.magic_color_blur_card_extrathick, getActivity().getTheme()));
        }
        ViewUtil.clipViewRadius(hwCardView, getResources().getDimensionPixelSize(R.dimen.drivemode_card_corner));
        if (count == 1) {
            setViewSize(hwCardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            setViewSize(
                    hwCardView,
                    getResources().getDimensionPixelSize(R.dimen.service_card_width),
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ViewGroup.LayoutParams layoutParams = hwCardView.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            LogUtils.logWarn(TAG, "mCardRecycleAdapter onItemBind layoutParams not valid");
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // A stale position beyond the current list stops here, so the get call below cannot go out
        // of bounds.
        if (position >= count) {
            LogUtils.logWarn(TAG, "mCardRecycleAdapter onItemBind wrong position : " + position);
            return;
        }
        if (position == count - 1) {
            marginLayoutParams.setMarginEnd(
                    getResources().getDimensionPixelSize(com.hihonor.autocommon.R.dimen.magic_dimens_default_end));
        } else if (position < count - 1) {
            marginLayoutParams.setMarginEnd(0);
        }
        // A View can have only one parent. The card is therefore detached from whatever row held
        // it before, and this container is emptied of its previous card before the card is added.
        View itemView = showCardViewList.get(position);
        ViewGroup parentGroup = ViewUtil.getParentGroup(itemView);
        if (parentGroup != null) {
            parentGroup.removeView(itemView);
        }
        hwCardView.removeAllViews();
        hwCardView.addView(itemView);
    }

    /**
     * Changes the view's existing layout params in place and sets them again so the new size takes
     * effect. The view must already have layout params.
     */
    public final void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        // The back press is forwarded only when the host is a DriveModeMainActivity; otherwise it
        // is ignored.
        ComponentActivity activity = getActivity();
        LogUtils.logInfo(TAG, "onBackPressed, activity: " + activity);
        if (activity instanceof DriveModeMainActivity) {
            activity.onBackPressed();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_car_driv_home, container,false);
        // The ViewModel is scoped to the activity, so it is shared with the activity's other
        // fragments. The observer is tied to the view lifecycle, so it stops when the view is
        // destroyed.
        viewModel = new ViewModelProvider(requireActivity()).get(DriveModeViewModel.class);
        viewModel.getModeData().observe(getViewLifecycleOwner(), this::onCruiseModeChanged);
        attachEmbeddedWindow();
        return rootView;
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo(TAG, "onDestroy.");
        // Tears down the app lifecycle manager, the map zone and the embedded window, and kills
        // one fixed package's process, all before the base class finishes destroying the fragment.
        AppLifeCycleManager.getInstance().destroy();
        MapZoneManager.getInstance().release();
        EmbeddedWindowManager.getInstance().destroy();
        PackageManagerUtil.killProcess("com.autonavi.minimap", getContext());
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.logInfo(TAG, "onHiddenChanged: " + hidden);
        MapZoneManager.getInstance().updateEmbeddedViewVisibility(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * All map work is skipped when one specific activity is on top, when the host is not a
     * DriveModeMainActivity, or when a tab other than index 0 is selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (TextUtils.equals(ComponentUtils.getTopActivityName(), "com.hihonor.magicvoice.startup.MagicVoiceActivity")) {
            return;
        }
        FragmentActivity actionBarActivity = getActivity();
        DriveModeMainActivity activity = null;
        if (actionBarActivity instanceof DriveModeMainActivity) {
            activity = (DriveModeMainActivity) actionBarActivity;
        }
        if (activity == null) {
            return;
        }
        int currentTabIndex = activity.getCurrentIndex();
        LogUtils.logInfo(TAG, "onResume, currentTabIndex: " + currentTabIndex);
        if (currentTabIndex != 0) {
            return;
        }
        // taskCreated is only logged here.
        boolean taskCreated = MapZoneManager.getInstance().isNavigationPending();
        String currentMap = PrefManager.getStringPref(getActivity(), PrefType.PREF_DRIVE_MODE_DEFAULT_MAP);
        LogUtils.logInfo(TAG, "onResume, currentMap: " + currentMap + ", taskCreated: "
                        + taskCreated
                + "; mIsNeedRefreshEmbeddedView: "
                        + needRefreshEmbeddedView);
        MapZoneManager.getInstance().setCurrentMap(currentMap);
        // Locking on the fragment keeps the flag check and the flag reset together.
        synchronized (this) {
            // Rebuilds the embedded view only when a default map is saved and a restart was
            // requested. The view is hidden first through onHiddenChanged(true), then rebuilt, and
            // the flag is cleared so the next resume does not rebuild it again.
            if (!TextUtils.isEmpty(currentMap) && needRefreshEmbeddedView) {
                onHiddenChanged(true);
                EmbeddedWindowManager.getInstance().initOrUpdateEmbeddedView(3);
                needRefreshEmbeddedView = false;
            } else {
                //不需要重新加载嵌入式View的情况，这里显式调用，通知前后台切换
                MapZoneManager.getInstance().onTopActivityStateChanged(true);
            }
        }
        //显示MapZone覆盖层
        MapZoneManager.getInstance().refreshCoverView();
        // Makes the content container visible again, which undoes the hiding done in onStop.
        MapZoneManager.getInstance().setContentContainerVisible(true);
    }

    @Override
    public void onStop() {
        isResumed = false;
        // If a map is selected, a pending map start is recorded for the next time the page is
        // shown.
        String currentMap = MapZoneManager.getInstance().getCurrentMap();
        LogUtils.logInfo(TAG, "onStop currentMap : " + currentMap);
        if (!TextUtils.isEmpty(currentMap)) {
            MapZoneManager.getInstance().setPendingMapStart(true);
        }
        // The splash view is shown and the map content hidden only when no user-agreement screen
        // is needed.
        if (!UserAgreementHelper.needsAgreementActivity(getContext())) {
            LogUtils.logInfo(TAG, "onStop...");
            MapZoneManager.getInstance().setMapSplashViewVisibility(true);
            MapZoneManager.getInstance().setContentContainerVisible(false);
        }
        super.onStop();
    }

    @Override
    public void onTopActivityNeedRestart(boolean needRestart) {
        LogUtils.logInfo(TAG, "onTopActivityNeedRestart");
        // Only records the request; the rebuild itself happens in the next onResume that passes
        // its checks.
        needRefreshEmbeddedView = needRestart;
    }
}
