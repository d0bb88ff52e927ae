/*
 * Detail page for media and file transfer. bindAllServiceItem lists a header animation, an
 * introduction, two tappable rows and a closing description. onItemClick tells the two tappable
 * rows apart by item type and opens a hard-coded package for each, through
 * startAppOrGoToAppGallery with the magic-link protocol number. Package status changes are
 * ignored.
 */
package com.hihonor.auto.carservice.service.filetransfer;

import android.text.TextUtils;

import com.hihonor.auto.R;
import com.hihonor.auto.carservice.AbsCarServiceActivity;
import com.hihonor.auto.carservice.model.BaseDetailData;
import com.hihonor.auto.carservice.model.ListPatternDataItem;
import com.hihonor.auto.carservice.model.ServiceSharedDataItem;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

/**
 * 媒体及文件传输详情页
 */
public class FileTransferActivity extends AbsCarServiceActivity {

    @Override
    public void bindAllServiceItem() {
        LogUtils.logInfo("FileTransferActivity: ", "bindAllServiceItem...");
        mDetailItemList.add(new ServiceSharedDataItem("document_share_animation.json",
                -1, "top_image"));
        mDetailItemList.add(new ServiceSharedDataItem(R.string.smartcabin_introduce_text_content,
                "top_content"));
        // The item types given here must match the strings tested in onItemClick, or taps on these
        // rows would do nothing.
        mDetailItemList.add(new ListPatternDataItem(getString(R.string.trans_media),
                "transfer_media"));
        mDetailItemList.add(new ListPatternDataItem(getString(R.string.trans_file),
                "transfer_file"));
        mDetailItemList.add(new ServiceSharedDataItem(R.string.share_description,
                "sub_content"));
    }

    @Override
    public void onItemClick(int position, BaseDetailData item) {
        LogUtils.logInfo("FileTransferActivity: ", "onItemClick, itemType: " + item.getItemType());
        // Dispatch uses only the item type and not the position, so rows can be reordered freely.
        // The image, introduction and description rows match neither branch and are ignored.
        if (TextUtils.equals(item.getItemType(), "transfer_media")) {
            String packageName = "com.hihonor.photos";
            // The same protocol number is passed for both rows. Only the target package differs
            // between the two branches.
            startAppOrGoToAppGallery(packageName, ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
        } else if (TextUtils.equals(item.getItemType(), "transfer_file")) {
            startAppOrGoToAppGallery("com.hihonor.filemanager",
                    ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
        }
    }

    @Override
    public void onPackageStatusChanged(int status, String packageName) {
        // do nothing
    }
}
