/*
 * Detail page that shows only a screen-share animation header and one introduction text. Neither
 * row reacts to a tap, so item clicks and package status changes are both ignored.
 */
package com.hihonor.auto.carservice.service.desktopfusion;

import com.hihonor.auto.R;
import com.hihonor.auto.carservice.AbsCarServiceActivity;
import com.hihonor.auto.carservice.model.BaseDetailData;
import com.hihonor.auto.carservice.model.ServiceSharedDataItem;
import com.hihonor.auto.utils.LogUtils;

/**
 * 手机共享详情页
*/
public class DesktopFusionActivity extends AbsCarServiceActivity {

    @Override
    public void bindAllServiceItem() {
        LogUtils.logInfo("DesktopFusionActivity: ", "bindAllServiceItem...");
        mDetailItemList.add(new ServiceSharedDataItem("screen_share_animation.json", -1,
                "top_image"));
        mDetailItemList.add(new ServiceSharedDataItem(R.string.integrated_desktop_introduce,
                "top_content"));
    }

    /**
     * Neither row built in bindAllServiceItem is interactive, so a click needs no handling.
     */
    @Override
    public void onItemClick(int position, BaseDetailData item) {
        // do nothing
    }

    @Override
    public void onPackageStatusChanged(int status, String packageName) {
        // do nothing
    }
}
