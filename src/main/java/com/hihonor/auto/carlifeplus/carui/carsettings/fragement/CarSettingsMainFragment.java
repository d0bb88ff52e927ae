/*
 * Top-level car settings list. It builds the list in onViewCreated and, while resumed, passes
 * every emission of the shared AppDataViewModel's all-app list to the adapter. It turns item
 * clicks into activity launches. resolveIntent matches the clicked item's name against strings
 * read from the auto display context to pick the target settings activity. A name that matches
 * none of them launches nothing.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.fragement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppDataViewModel;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsAppFeatureActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsAudioControlsActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsAudioDeviceActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsUiModeActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsVoiceAssistantActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsWallpaperActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.GalderaCastConfigActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.adapter.CarSettingsMainAdapter;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.BaseListRecyclerView;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.widget.CommonItemDecoration;

import java.util.Collection;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

import viewmodel.holder.ViewModelHolder;

public class CarSettingsMainFragment extends Fragment {
    private static final String TAG = "CarSettingsFragment_Main: ";

    public BaseListRecyclerView recyclerView;
    public AppDataViewModel viewModel;
    public CarSettingsMainAdapter adapter;

    /**
     * One shared instance, so removeObserver in onPause detaches exactly what onResume attached.
     */
    private final Observer<Collection> appListObserver = this::updateMainItems;

    /**
     * A click is ignored when no auto display context exists. Names are compared with that
     * context's strings, so a name must equal one of them exactly to open a page.
     */
    public final CarSettingsMainAdapter.OnMainItemClickListener itemClickListener = itemName -> {
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            return;
        }
        LogUtil.info(TAG, "user click item: " + itemName);
        Context autoContext = contextOptional.get();
        Intent destIntent = resolveIntent(autoContext, itemName);
        if (destIntent != null) {
            ComponentUtils.startActivitySafely(getActivity(), destIntent);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_settings_main_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.car_settings_main_recycler_view);
        recyclerView.setFocusable(false);
        recyclerView.setCurrentType(0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommonItemDecoration commonItemDecoration = new CommonItemDecoration(getActivity(), this::applyItemSpacing);
        recyclerView.addItemDecoration(commonItemDecoration);
        viewModel = ViewModelHolder.getInstance().getViewModel(AppDataViewModel.class);
        adapter = new CarSettingsMainAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        // With a pool limit of 0 for view type 0, rows that scroll off are not kept for reuse, and
        // new rows are inflated and bound from scratch.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        // With no item animator, adapter updates are applied without change animations.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the app feature page, an empty list does not close this page; every value goes
        // straight to the adapter.
        viewModel.getAllAppList().observe(ViewModelHolder.getInstance().getLifecycleOwner(), appListObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing this same field instance stops updates while the page is paused.
        viewModel.getAllAppList().removeObserver(appListObserver);
    }

    /**
     * Null or empty collections are handed to updateItems unchanged.
     */
    private void updateMainItems(Collection carApps) {
        adapter.updateItems(carApps);
    }

    private void applyItemSpacing(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_12dp);
    }

    /**
     * Checks the labels in a fixed order and returns an explicit intent for the first match. For
     * example, a name equal to the wallpaper string gives an intent for
     * CarSettingsWallpaperActivity. TextUtils.equals accepts a null name, which matches nothing
     * and yields null.
     */
    @Nullable
    public final Intent resolveIntent(Context context, String itemName) {
        final Intent destIntent = new Intent();
        if (TextUtils.equals(itemName, context.getString(R.string.car_ui_mode))) {
            destIntent.setClass(context, CarSettingsUiModeActivity.class);
        } else if (TextUtils.equals(itemName, context.getString(R.string.car_setting_resolution_label))) {
            destIntent.setClass(context, GalderaCastConfigActivity.class);
        } else if (TextUtils.equals(itemName, context.getString(R.string.wallpaper))) {
            destIntent.setClass(context, CarSettingsWallpaperActivity.class);
        } else if (TextUtils.equals(itemName, context.getString(R.string.app_extender))) {
            destIntent.setClass(context, CarSettingsAppFeatureActivity.class);
        } else if (TextUtils.equals(itemName, context.getString(R.string.audio_controls))) {
            destIntent.setClass(context, CarSettingsAudioControlsActivity.class);
        } else if (TextUtils.equals(itemName, context.getString(R.string.audio_device_controls))) {
            destIntent.setClass(context, CarSettingsAudioDeviceActivity.class);
        } else if (TextUtils.equals(itemName, context.getString(R.string.car_voice_assistant))) {
            destIntent.setClass(context, CarSettingsVoiceAssistantActivity.class);
        } else {
            return null;
        }
        return destIntent;
    }
}
