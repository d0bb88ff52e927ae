/*
 * Shows the UI mode choices as a vertical list from CarSettingsUiModeAdapter; refreshAdapter lets
 * the host rebind every row after the mode changes.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.fragement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.adapter.CarSettingsUiModeAdapter;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.UiModeRecyclerView;

public class CarSettingsUiModeFragment extends Fragment {
    public UiModeRecyclerView recyclerView;
    public CarSettingsUiModeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_settings_ui_mode_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.car_settings_uimode_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CarSettingsUiModeAdapter();
        // Must be set before setAdapter, because RecyclerView rejects a stable-id change once the
        // adapter has registered observers.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Does nothing if called before onViewCreated has created the adapter; otherwise rebinds every
     * visible row.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
