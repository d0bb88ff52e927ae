/*
 * Shows the drive-mode "more" settings list under a toolbar and keeps the auto-enter entry in step
 * with the nearby service connection. onCreate registers the fragment as a NearbyProxy state
 * listener, and onDestroy removes it. onCreateView fills settingsItems before building the views,
 * so the adapter receives a filled list. autoEnterItem is kept as a single instance, and
 * onServiceStateChanged adds it to or removes it from settingsItems and then hands the list to the
 * adapter again.
 */
package com.hihonor.auto.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.auto.card.adapter.SettingsRecyclerAdapter;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.device.NearbyStateListener;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import app.devicemgr.DriveModeManager;
import app.nearby.NearbyProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车模式更多界面
 *
 */
public class MoreFragment extends BaseFragment implements NearbyStateListener {
    private static final String TAG = "DMFragment_More: ";

    public View rootView;

    public HwRecyclerView recyclerView;

    public HwToolbar toolbar;

    public SettingsRecyclerAdapter adapter;

    /** 更多项列表数据 */
    public List<SettingsRecyclerAdapter.SettingItem> settingsItems = new ArrayList<>();

    /**
     * This one object is reused for every add, remove and contains check on settingsItems.
     */
    public SettingsRecyclerAdapter.SettingItem autoEnterItem = new SettingsRecyclerAdapter.SettingItem();

    /**
     * Applies the theme again to the toolbar title colour, the title and the list background, then
     * rebinds every row.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onThemeModeChanged(boolean isDarkMode) {
        if (toolbar != null) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.magic_selector_text_primary, null));
        }
        if (getActivity() != null && getActivity().getActionBar() != null) {
            getActivity().getActionBar().setTitle(R.string.car_driving_more);
        }
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.magic_color_bg_cardview, null));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the list from scratch; clearing it first avoids duplicate entries if this runs
     * again. The music and current-map entries are always present, while auto-enter is appended
     * only when DriveModeManager reports the auto list as enabled.
     */
    public final void initSettingsItems() {
        SettingsRecyclerAdapter.SettingItem musicPlayer = new SettingsRecyclerAdapter.SettingItem();
        musicPlayer.setTitle(getResources().getString(R.string.car_driving_music));
        musicPlayer.setSubtitle(getResources().getString(R.string.car_driving_music_sub));
        musicPlayer.setGroupId(10);
        musicPlayer.setViewType(10);

        SettingsRecyclerAdapter.SettingItem currentMapItem = new SettingsRecyclerAdapter.SettingItem();
        currentMapItem.setTitle(getResources().getString(R.string.current_map));
        currentMapItem.setGroupId(11);
        currentMapItem.setViewType(11);

        autoEnterItem.setTitle(getResources().getString(R.string.drive_mode_auto_enter));
        autoEnterItem.setSubtitle(getResources().getString(R.string.drive_mode_auto_enter_sub));
        autoEnterItem.setGroupId(12);
        autoEnterItem.setViewType(12);

        settingsItems.clear();
        settingsItems.add(musicPlayer);
        settingsItems.add(currentMapItem);
        boolean isSupportAutoEnter = DriveModeManager.getInstance().isAutoListEnabled();
        LogUtils.logInfo(TAG, "isSupportAutoEnter: " + isSupportAutoEnter);
        if (isSupportAutoEnter) {
            settingsItems.add(autoEnterItem);
        }
    }

    /**
     * The toolbar must become the activity's action bar first, because the title is then set
     * through getActionBar().
     */
    public final void initToolbar() {
        toolbar = rootView.findViewById(R.id.more_tool_bar);
        if (getActivity() != null) {
            getActivity().setActionBar(toolbar);
        }
        if (getActivity() != null && getActivity().getActionBar() != null) {
            getActivity().getActionBar().setTitle(R.string.car_driving_more);
        }
    }

    /**
     * Without a context nothing is built. An IllegalStateException during list setup is logged and
     * swallowed, which can leave adapter null; the other methods check adapter for null.
     */
    public final void initView() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        LogUtils.logInfo(TAG, "initView");
        initToolbar();
        recyclerView = rootView.findViewById(R.id.drive_mode_settings_recycler_view);
        try {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new SettingsRecyclerAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setItems(settingsItems);
        } catch (IllegalStateException exception) {
            LogUtils.logError(TAG, "illegal state exception");
        }
    }

    /**
     * 刷新Adapter
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The listener is registered before any view exists, so service callbacks can arrive while
        // adapter is still null; onServiceStateChanged checks for that.
        NearbyProxy.getInstance().addStateListener(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more, container,false);
        initSettingsItems();
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(TAG, "onDestroy");
        NearbyProxy.getInstance().removeStateListener(this);
    }

    /**
     * On disconnect, the auto-enter entry is removed if present. On connect, it is appended at the
     * end only if the feature is enabled and the entry is absent. For example, two connect events
     * in a row add it once, because the second sees isItemExist as true.
     */
    @Override
    public void onServiceStateChanged(boolean connected) {
        LogUtils.logInfo(TAG, "onServiceStateChanged connected: " + connected);
        boolean isItemExist = settingsItems.contains(autoEnterItem);
        if (!connected) {
            if (isItemExist) {
                settingsItems.remove(autoEnterItem);
                if (adapter != null) {
                    adapter.setItems(settingsItems);
                }
            }
            return;
        }
        boolean isSupportAutoEnter = DriveModeManager.getInstance().isAutoListEnabled();
        LogUtils.logInfo(TAG, "onServiceStateChanged isSupportAutoEnter: " + isSupportAutoEnter);
        if (!isSupportAutoEnter) {
            return;
        }
        if (!isItemExist) {
            LogUtils.logInfo(TAG, "onServiceStateChanged add auto enter");
            settingsItems.add(autoEnterItem);
            if (adapter != null) {
                adapter.setItems(settingsItems);
            }
        }
    }
}
