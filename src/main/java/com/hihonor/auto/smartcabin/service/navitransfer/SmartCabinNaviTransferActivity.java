/*
 * Shows a detail list for the navigation transfer service: a top animation, a text item and one
 * list entry whose title depends on whether a watched app package is installed. The activity
 * listens to the package status manager for its whole lifetime, so installs and removals retitle
 * that entry in place. A tap on the entry passes the package and the MagicLink protocol number to
 * startAppOrGoToAppGallery in the base class.
 */
package com.hihonor.auto.smartcabin.service.navitransfer;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.R;
import com.hihonor.auto.carservice.model.BaseDetailData;
import com.hihonor.auto.carservice.model.ListPatternDataItem;
import com.hihonor.auto.carservice.model.ServiceSharedDataItem;
import com.hihonor.auto.carservice.service.navitransfer.AbsNaviTransferActivity;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.util.Optional;

import app.packagestatus.PackageStatusManager;

public class SmartCabinNaviTransferActivity extends AbsNaviTransferActivity {
    private static final String TAG = "SmartCabinNaviTransferActivity: ";

    /**
     * Matches the list entry by its item type string, the same one given when the entry is built
     * in bindAllServiceItem.
     */
    private static boolean isGaodeMapItem(BaseDetailData item) {
        return TextUtils.equals(item.getItemType(), "smartcabin_gaode_map");
    }

    @Override
    public void bindAllServiceItem() {
        LogUtils.info(TAG, "bindAllServiceItem...");
        mDetailItemList.add(new ServiceSharedDataItem("navigate_animation.json",
            -1, "top_image"));
        mDetailItemList.add(new ServiceSharedDataItem(R.string.exceeds_the_recommended_driving_time_request, "top_content"));
        // The title is chosen once at build time; onPackageStatusChanged rewrites it later.
        mDetailItemList.add(new ListPatternDataItem(
                isAppInstalled("com.autonavi.minimap") ?
                        getString(R.string.smartcabin_service_item_gaode_app_use) :
                        getString(R.string.smartcabin_service_item_gaode_app_download),
                "smartcabin_gaode_map"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy; the activity receives package changes only
        // between these two calls.
        PackageStatusManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        PackageStatusManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(int pos, BaseDetailData item) {
        LogUtils.info(TAG, "onItemClick, itemType: " + item.getItemType());
        if (TextUtils.equals(item.getItemType(), "smartcabin_gaode_map")) {
            startAppOrGoToAppGallery("com.autonavi.minimap", ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
        }
    }

    @Override
    public void onPackageStatusChanged(int status, String packageName) {
        // The status value is not used; the install state is read again, so install and uninstall
        // events take the same path.
        if (TextUtils.equals("com.autonavi.minimap", packageName)) {
            Optional<BaseDetailData> item = mDetailItemList
                .stream()
                .filter(data -> isGaodeMapItem(data))
                .findFirst();
            // The instanceof guard is needed because the list holds other item kinds; the entry's
            // current index is passed to the adapter so only that row redraws.
            if (item.isPresent() && item.get() instanceof ListPatternDataItem) {
                ListPatternDataItem gaodeItem = (ListPatternDataItem) item.get();
                gaodeItem.setTitle(isAppInstalled("com.autonavi.minimap")
                    ? getString(R.string.smartcabin_service_item_gaode_app_use)
                    : getString(R.string.smartcabin_service_item_gaode_app_download));
                mRecyclerViewAdapter.notifyItemChanged(mDetailItemList.indexOf(gaodeItem));
            }
        }
    }
}
