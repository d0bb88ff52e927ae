/*
 * Fills the detail list with a top animation, a hint text and two map entries whose item type
 * tags, galdera_gaode_map and galdera_baidu_map, drive both click handling and title refreshes. A
 * click on either entry starts that map package or the app gallery. Between onCreate and onDestroy
 * the activity listens to PackageStatusManager. Each status change for either map package looks up
 * that entry by its tag, sets a new title and notifies the adapter at the entry's list position.
 */
package com.hihonor.auto.galdera.service.navitransfer;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.R;
import com.hihonor.auto.carservice.model.BaseDetailData;
import com.hihonor.auto.carservice.model.ListPatternDataItem;
import com.hihonor.auto.carservice.model.ServiceSharedDataItem;
import com.hihonor.auto.carservice.service.navitransfer.AbsNaviTransferActivity;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.util.Optional;

import app.packagestatus.PackageStatusManager;

/**
 * Detail screen offering Gaode and Baidu map entries for GaldeRa navigation. Each title depends on
 * whether that map app is installed, and package changes refresh it.
 */
public class GaldeRaNaviTransferActivity extends AbsNaviTransferActivity {
    /**
     * Compared with TextUtils.equals, so an item with a null type matches neither helper.
     */
    public static boolean isBaiduMapItem(BaseDetailData baseDetailData) {
        return TextUtils.equals(baseDetailData.getItemType(), "galdera_baidu_map");
    }

    public static boolean isGaodeMapItem(BaseDetailData baseDetailData) {
        return TextUtils.equals(baseDetailData.getItemType(), "galdera_gaode_map");
    }

    @Override
    public void bindAllServiceItem() {
        LogUtil.logInfo("GaldeRaNaviTransferActivity: ", "bindAllServiceItem...");
        mDetailItemList.add(new ServiceSharedDataItem("navigate_animation.json", -1, "top_image"));
        mDetailItemList.add(new ServiceSharedDataItem(R.string.navi_transfer_hint, "top_content"));
        // Each title is chosen here from the install state at bind time, and only
        // onPackageStatusChanged changes it later. The second argument is the type tag that the
        // helpers and onItemClick match on.
        mDetailItemList.add(new ListPatternDataItem(getString(isAppInstalled("com.autonavi.minimap") ? R.string.lite_navi_transfer_item_gaode_map_title : R.string.navi_transfer_item_gaode_map_title), "galdera_gaode_map"));
        mDetailItemList.add(new ListPatternDataItem(isAppInstalled("com.baidu.BaiduMap") ? getString(R.string.lite_navi_transfer_item_baidu_map_title) : getString(R.string.navi_transfer_item_baidu_map_title), "galdera_baidu_map"));
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Added after super.onCreate and removed before super.onDestroy, so status callbacks
        // arrive only between these two calls.
        PackageStatusManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        PackageStatusManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, BaseDetailData baseDetailData) {
        LogUtil.logInfo("GaldeRaNaviTransferActivity: ", "onItemClick, itemType: " + baseDetailData.getItemType());
        if (TextUtils.equals(baseDetailData.getItemType(), "galdera_baidu_map")) {
            // Both entries pass the GaldeRa protocol number. Unknown item types do nothing.
            startAppOrGoToAppGallery("com.baidu.BaiduMap", ProtocolManager.ProtocolType.GALDERA.toNumber());
        } else if (TextUtils.equals(baseDetailData.getItemType(), "galdera_gaode_map")) {
            startAppOrGoToAppGallery("com.autonavi.minimap", ProtocolManager.ProtocolType.GALDERA.toNumber());
        }
    }

    @Override
    public void onPackageStatusChanged(int status, String packageName) {
        // The status value is not read: the install state is checked again, so install and removal
        // both just recompute the title, and other packages fall through with no effect.
        if (TextUtils.equals("com.autonavi.minimap", packageName)) {
            Optional<BaseDetailData> gaodeItem = mDetailItemList.stream().filter(data -> isGaodeMapItem(data)).findFirst();
            // If no entry with the Gaode tag is a ListPatternDataItem, the change is ignored.
            if (gaodeItem.isPresent() && (gaodeItem.get() instanceof ListPatternDataItem)) {
                ListPatternDataItem gaodeListItem = (ListPatternDataItem) gaodeItem.get();
                gaodeListItem.setTitle(isAppInstalled("com.autonavi.minimap") ? getString(R.string.lite_navi_transfer_item_gaode_map_title) : getString(R.string.navi_transfer_item_gaode_map_title));
                // indexOf finds the entry in mDetailItemList, so only that row is redrawn.
                this.mRecyclerViewAdapter.notifyItemChanged(mDetailItemList.indexOf(gaodeListItem));
                return;
            }
            return;
        }
        if (TextUtils.equals("com.baidu.BaiduMap", packageName)) {
            Optional<BaseDetailData> baiduItem = mDetailItemList.stream().filter(data -> isBaiduMapItem(data)).findFirst();
            if (baiduItem.isPresent() && (baiduItem.get() instanceof ListPatternDataItem)) {
                ListPatternDataItem baiduListItem = (ListPatternDataItem) baiduItem.get();
                baiduListItem.setTitle(isAppInstalled("com.baidu.BaiduMap") ? getString(R.string.lite_navi_transfer_item_baidu_map_title) : getString(R.string.navi_transfer_item_baidu_map_title));
                this.mRecyclerViewAdapter.notifyItemChanged(mDetailItemList.indexOf(baiduListItem));
            }
        }
    }
}
