/*
 * Wallpaper picker shown as a three-column grid. It registers with CarWallPaperManager in
 * onViewCreated and unregisters in onDestroyView, and the manager's load-finished callback
 * supplies the list to the adapter. Clicking a wallpaper opens CarSettingsWallpaperSetActivity
 * with that wallpaper's resource name. A RESULT_OK return redraws the whole grid.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsWallpaperSetActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.adapter.CarSettingsWallpaperAdapter;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.BaseGridRecyclerView;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarWallPaperManager;
import com.hihonor.auto.utils.LogUtil;

import app.car.params.GarveMexBaseParam;

import java.util.List;

import wallpaper.WallpaperBean;

public class CarSettingsWallpaperFragment extends Fragment implements
        CarWallPaperManager.WallpaperLoadCallback {
    private static final String TAG = "CarSettingsFragment_Wallpaper: ";

    public CarSettingsWallpaperAdapter adapter;
    public BaseGridRecyclerView recyclerView;

    /**
     * Kept in a field so the adapter holds one listener instance that calls
     * startWallpaperSetActivity.
     */
    public final CarSettingsWallpaperAdapter.OnWallpaperClickListener clickListener = this::startWallpaperSetActivity;

    /**
     * Registered as a field initializer, so it runs while the fragment is constructed; AndroidX
     * requires registration before the fragment is created.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onActivityResult(ActivityResult result) {
            LogUtil.info(TAG, "onActivityResult, result: " + result);
            // A null result is ignored, and any code other than RESULT_OK, such as a cancel,
            // leaves the grid as it was.
            if (result == null) {
                return;
            }
            int resultCode = result.getResultCode();
            if (resultCode == Activity.RESULT_OK) {
                adapter.notifyDataSetChanged();
            }
        }
    });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_settings_wallpaper_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with removeCallback in onDestroyView, so load callbacks arrive only while this
        // view exists.
        CarWallPaperManager.getInstance().addCallback(this);
        recyclerView = view.findViewById(R.id.car_settings_wallpaper_recycler_view);
        recyclerView.setCurrentType(0);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The width from the wallpaper parameters is applied only when the grid sits in a
        // FrameLayout; with other layout params the width set in the layout file is kept.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
            frameLayoutParams.width = GarveMexBaseParam.getInstance().getWallpaperParam().getListWidth();
            recyclerView.setLayoutParams(frameLayoutParams);
        }
        // Three columns; rows follow from the item count, so seven wallpapers fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CarSettingsWallpaperAdapter();
        recyclerView.setAdapter(adapter);
        adapter.addClickListener(clickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CarWallPaperManager.getInstance().removeCallback(this);
    }

    public final void startWallpaperSetActivity(String resName) {
        LogUtil.info(TAG, "startWallpaperSetActivity, resName: " + resName);
        Intent intent = new Intent(getActivity(), CarSettingsWallpaperSetActivity.class);
        // The chosen resource name is sent under the "waller_name" extra key.
        intent.putExtra("waller_name", resName);
        resultLauncher.launch(intent);
    }

    @Override
    public void onAllWallpaperLoadFinish(List<WallpaperBean> wallpaperBeans) {
        LogUtil.info(TAG, "onAllWallpaperLoadFinish size : " + wallpaperBeans.size());
        adapter.setWallpapers(wallpaperBeans);
    }
}
