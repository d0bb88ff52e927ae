/*
 * Shows a short-lived screen that closes itself 200 ms after creation. While it is being
 * destroyed, it resets the task-removed flag and opens a fixed map package through its app item.
 * If that package is not found, only a warning is logged.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.map;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hihonor.auto.activity.SafeActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;

import galdera.support.GaldeRaSupportAppManager;

import java.util.Optional;

/**
 * 过渡页面，短暂显示后关闭，关闭时打开高德地图
 */
public class MapTransitionActivity extends SafeActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_base);
        // The finish is posted on the main handler, so onDestroy and the map launch come after the
        // delay rather than during onCreate.
        AppExecutors.getInstance().getMainHandler().postDelayed(this::finish, 200);
        LogUtils.i("MapTransition_Activity: ", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("MapTransition_Activity: ", "onDestroy");
        // The flag is reset before the lookup, so it is cleared even when no map app is found.
        AppTaskRemoteController.getInstance().setCallTaskRemoved(false);
        //打开高德导航
        Optional<AppItem> mapAppOp = GaldeRaSupportAppManager.getInstance()
                .findMapAppByPackage("com.autonavi.minimap");
        if (!mapAppOp.isPresent()) {
            LogUtils.w("MapTransition_Activity: ", "map item is null");
            return;
        }
        AppItem mapApp = mapAppOp.get();
        mapApp.clickAppItem(this, AppItem.AppStartType.START_FROM_CAR_LAUNCHER, null);
    }
}
