/*
 * Encodes a folder as a media id string of the form folderId#type#mainTitle and decodes the parts
 * back, and also picks the next play mode. createMediaId and buildMediaId produce the id, while
 * buildFolderBundle splits it again through the three getters into a Bundle along with a page
 * index. The getters return "" or -1 for a missing part instead of throwing.
 */
package app.qqmusic;

import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.LogUtil;
import com.tencent.qqmusic.third.api.contract.Data;

public class ObdeRexUtil {
    public static String createMediaId(Data.FolderInfo data) {
        if (data == null) {
            LogUtil.logWarn("QqMusicCommonUtil: ", "createMediaId, folderInfo is null");
            return "";
        }
        String folderId = data.getId();
        int folderType = data.getType();
        String mainTitle = data.getMainTitle();
        return buildMediaId(folderId, folderType, mainTitle);
    }

    public static String buildMediaId(String folderId, int folderType, String mainTitle) {
        // Empty or null parts become "." so each of the three fields is non-empty; String.split
        // drops trailing empty strings, so without this an empty title would leave only two parts.
        // Example: id null, type 2, title "Hits" gives ".#2#Hits".
        folderId =  TextUtils.isEmpty(folderId) ? "." : folderId;
        mainTitle = TextUtils.isEmpty(mainTitle) ? "." : mainTitle;
        return folderId + "#" + folderType + "#" + mainTitle;
    }

    public static Bundle buildFolderBundle(String mediaId, int pageIndex) {
        Bundle bundle = new Bundle();
        // Each value is re-parsed from mediaId, so a missing part shows up as "" or -1 in the
        // bundle.
        bundle.putString("folderId", ObdeRexUtil.getFolderIdFromMediaId(mediaId));
        bundle.putInt("folderType", ObdeRexUtil.getFolderTypeFromMediaId(mediaId));
        // 记录分页信息
        bundle.putInt("page", pageIndex);
        bundle.putString("mainTitle", ObdeRexUtil.getFolderMainTitleFromMediaId(mediaId));
        return bundle;
    }

    public static String getFolderIdFromMediaId(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            LogUtil.logWarn("QqMusicCommonUtil: ", "getFolderIdFromMediaId, mediaId is null");
            return "";
        }

        try {
            String[] ids = mediaId.split("#");
            // "." is the placeholder buildMediaId writes for an empty id, so it maps back to "";
            // an id with no '#' is returned whole as the folder id.
            if (TextUtils.equals(ids[0], ".")) {
                return "";
            }
            return ids[0];
        } catch (ArrayIndexOutOfBoundsException ex) {
            LogUtil.logError("QqMusicCommonUtil: ", "getFolderIdFromMediaId error, ex: " + ex.getClass());
            return "";
        }
    }

    public static String getFolderMainTitleFromMediaId(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            LogUtil.logWarn("QqMusicCommonUtil: ", "getFolderMainTitleFromMediaId, mediaId is null");
            return "";
        }

        try {
            String[] ids = mediaId.split("#");
            // Index 2 is the title; an id with fewer than three parts throws
            // ArrayIndexOutOfBoundsException, which is caught below and yields "".
            if (TextUtils.equals(ids[2], ".")) {
                return "";
            }
            return ids[2];
        } catch (ArrayIndexOutOfBoundsException ex) {
            LogUtil.logError("QqMusicCommonUtil: ", "getFolderMainTitleFromMediaId happen ex: " + ex.getClass());
            return "";
        }
    }

    public static int getFolderTypeFromMediaId(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            LogUtil.logWarn("QqMusicCommonUtil: ", "getFolderTypeFromMediaId, mediaId is null");
            return -1;
        }
        String[] ids = mediaId.split("#");
        // The length check takes the place of the try/catch used by the other getters: "abc"
        // splits into one part and gives -1.
        if (ids.length < 2 || TextUtils.isEmpty(ids[1])) return -1;
        return StringUtils.parseIntOrDefault(ids[1], -1);
    }

    /**
     * Cycles LOOP_ALL to LOOP_SINGLE to SHUFFLE and back to LOOP_ALL; any other value is logged
     * and returned unchanged.
     */
    public static int getNextPlayMode(int curPlayMode) {
        int nextPlayMode;
        if (curPlayMode == CommonMediaConstants.MediaPlayMode.LOOP_ALL.getValue()) {
            nextPlayMode = CommonMediaConstants.MediaPlayMode.LOOP_SINGLE.getValue();
        } else if (curPlayMode == CommonMediaConstants.MediaPlayMode.LOOP_SINGLE.getValue()) {
            nextPlayMode = CommonMediaConstants.MediaPlayMode.SHUFFLE.getValue();
        } else if (curPlayMode == CommonMediaConstants.MediaPlayMode.SHUFFLE.getValue()) {
            nextPlayMode = CommonMediaConstants.MediaPlayMode.LOOP_ALL.getValue();
        } else {
            LogUtil.logWarn("QqMusicCommonUtil: ", "unknown playMode: " + curPlayMode);
            nextPlayMode = curPlayMode;
        }
        return nextPlayMode;
    }
}
