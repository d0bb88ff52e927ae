/*
 * Shows the apps from the shared AppDataViewModel's all-app list as a vertical list with a fixed
 * gap under each row. The list and adapter are built in onViewCreated. The list is observed only
 * between onResume and onPause. Each collection it emits either replaces the adapter's items or,
 * when it is null or empty, finishes the hosting activity.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.fragement;

import android.graphics.Rect;
import android.os.Bundle;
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
import com.hihonor.auto.carlifeplus.carui.carsettings.adapter.CarSettingsAppFeatureAdapter;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.BaseListRecyclerView;
import com.hihonor.auto.widget.CommonItemDecoration;

import java.util.Collection;

import viewmodel.holder.ViewModelHolder;

/**
 * show car app feature
 */
public class CarSettingsAppFeatureFragment extends Fragment {
    public BaseListRecyclerView recyclerView;
    public AppDataViewModel viewModel;
    public CarSettingsAppFeatureAdapter adapter;
    /**
     * Kept in one field so that observe and removeObserver get the same instance; a new method
     * reference would be a different object and would never be removed.
     */
    private final Observer<Collection> appsObserver = this::updateApps;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_settings_app_feature_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.car_settings_app_feature_recycler_view);
        // Comes from the process-wide holder, so this page sees the same app list as the main
        // settings page.
        viewModel = ViewModelHolder.getInstance().getViewModel(AppDataViewModel.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The decoration calls applyItemSpacing for each row to get its insets.
        CommonItemDecoration commonItemDecoration = new CommonItemDecoration(getActivity(), this::applyItemSpacing);
        recyclerView.addItemDecoration(commonItemDecoration);
        adapter = new CarSettingsAppFeatureAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observation starts on each resume and is bound to the holder's lifecycle owner, not to
        // this fragment's own lifecycle; it is removed again on pause.
        viewModel.getAllAppList().observe(ViewModelHolder.getInstance().getLifecycleOwner(), appsObserver);
    }

    @Override
    public void onPause() {
        viewModel.getAllAppList().removeObserver(appsObserver);
        super.onPause();
    }

    /**
     * If the fragment is detached when an empty or null collection arrives, the activity check
     * fails and that value is still passed to setItems.
     */
    private void updateApps(Collection carApps) {
        // Without apps there is nothing to show, so close the page if it is still attached
        if ((carApps == null || carApps.isEmpty()) && getActivity() != null) {
            getActivity().finish();
            return;
        }
        adapter.setItems(carApps);
    }

    /**
     * Every row, including the last, gets the car_settings_dimen_12dp dimension as its bottom
     * inset and no other inset.
     */
    private void applyItemSpacing(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_12dp);
    }
}
