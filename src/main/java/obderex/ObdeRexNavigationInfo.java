/*
 * Wraps a folder entry from a third-party music API contract as MediaNavigationInfo. It hands the
 * entry to the base class, keeps its own reference for the typed getters and tags the protocol
 * with this source's constant. The getters return "" or -1 when the folder is missing.
 */
package obderex;

import androidx.annotation.NonNull;

import com.hihonor.auto.bean.MediaNavigationInfo;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.utils.LogUtil;
import com.tencent.qqmusic.third.api.contract.Data;

/**
 * qq media navigation info.
 */
public class ObdeRexNavigationInfo extends MediaNavigationInfo {
    private static final String TAG = "ObdeRexNavigationInfo: ";

    /**
     * Public and reassignable, which is why the getters and toString still check for null even
     * though the constructor asks for a non-null value.
     */
    public Data.FolderInfo folderInfo;

    public ObdeRexNavigationInfo(@NonNull Data.FolderInfo folderInfo) {
        super(folderInfo);
        this.folderInfo = folderInfo;
        this.mMediaProtocol = CommonMediaConstants.MediaProtocol.QQ_MUSIC;
    }

    public Data.FolderInfo getFolderInfo() {
        return folderInfo;
    }

    public String getMainTitle() {
        if (folderInfo == null) {
            LogUtil.logWarn(TAG, "getMainTitle, folderInfo is null");
            return "";
        }
        return folderInfo.getMainTitle();
    }

    public int getType() {
        if (folderInfo == null) {
            LogUtil.logWarn(TAG, "getType, folderInfo is null");
            return -1;
        }
        return folderInfo.getType();
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ObdeRexNavigationInfo{");
        if (folderInfo == null) {
            builder.append("folderInfo = null}");
        } else {
            // A folder of type 2 titled "Hits" prints as "ObdeRexNavigationInfo{type: 2 title:
            // Hits}".
            builder.append("type: ").append(getType()).append(" title: ").append(getMainTitle()).append("}");
        }
        return builder.toString();
    }
}
