/*
 * Maps numeric type codes to the codes the music app's API expects, and turns the JSON string
 * under a Bundle's "data" key into lists of folder or song objects. Each list getter chains the
 * key lookup, the Gson parse and a list copy inside Optional, so a missing key or a null parse
 * result ends in an empty list. describeFolderType builds a readable label for a folder type.
 */
package app.qqmusic;

import android.os.Bundle;

import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtil;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class QqConvertUtil {

    /**
     * Several input codes share one output: 0, 109 and 1030 give 0, 106 and 201 give 5, and any
     * code not listed, such as 999, falls to 6.
     */
    public static int toQqFolderType(int type) {
        int qqType;
        switch (type) {
            case 0:
            case 109:
            case 1030:
                qqType = 0;
                break;
            case 3:
                qqType = 12;
                break;
            case 12:
                qqType = 2;
                break;
            case 103:
                qqType = 18;
                break;
            case 106:
            case 201:
                qqType = 5;
                break;
            case 5:
                qqType = 3;
                break;
            case 6:
                qqType = 19;
                break;
            case 7:
                qqType = 4;
                break;
            case 107:
                qqType = 10;
                break;
            case 1031:
                qqType = 15;
                break;
            case 1032:
                qqType = 8;
                break;
            case 1033:
                qqType = 7;
                break;
            default:
                qqType = 6;
                break;
        }
        return qqType;
    }

    public static int toQqSourceType(int type) {
        // Only 4 maps to 3; every other value, negatives included, maps to 2.
        return type == 4 ? 3 : 2;
    }

    public static List<Data.FolderInfo> getQqFolderInfoList(Bundle bundle) {
        if (bundle == null) {
            LogUtil.logWarn("QqMusicConvertUtil: ", "getQqFolderInfoListFromBundle, data is null");
            return new ArrayList<>();
        } else {
            // Optional.map turns a null from getString or from parsing into an empty Optional, so
            // orElse supplies the empty list; the cast is needed because toFolderList returns a
            // raw ArrayList.
            return (List<Data.FolderInfo>) Optional.of(bundle)
                .map(QqConvertUtil::getQqFolderData)
                .map(QqConvertUtil::parseFolderInfos)
                .map(QqConvertUtil::toFolderList)
                .orElse(new ArrayList<>(0));
        }
    }

    public static List<Data.Song> getQqSongList(Bundle bundle) {
        if (bundle == null) {
            LogUtil.logWarn("QqMusicConvertUtil: ", "getQqSongListFromBundle, data is null");
            return new ArrayList<>();
        } else {
            return (List<Data.Song>)Optional.of(bundle)
                .map(QqConvertUtil::getQqSongData)
                .map(QqConvertUtil::parseSongs)
                .map(QqConvertUtil::toSongList)
                .orElse(new ArrayList<>(0));
        }
    }

    public static String getQqFolderData(Bundle bundle) {
        return bundle.getString("data");
    }

    public static Data.FolderInfo[] parseFolderInfos(String s) {
        return GsonUtil.fromJson(s, Data.FolderInfo[].class);
    }

    /**
     * Copies into a new ArrayList because Arrays.asList is fixed-size and backed by the array, so
     * callers can add or remove items.
     */
    public static ArrayList toFolderList(Data.FolderInfo[] s) {
        return new ArrayList(Arrays.asList(s));
    }

    public static String getQqSongData(Bundle bundle) {
        return bundle.getString("data");
    }

    public static Data.Song[] parseSongs(String s) {
        return GsonUtil.fromJson(s, Data.Song[].class);
    }

    /**
     * Same copy as toFolderList, giving a resizable list of songs.
     */
    public static ArrayList toSongList(Data.Song[] s) {
        return new ArrayList(Arrays.asList(s));
    }

    /**
     * The result is always "(" + type + "-" + label + ")", and codes outside the cases, such as 7,
     * get the default label, so it is never null.
     */
    public static String describeFolderType(int type) {
        String desc = null;
        switch (type) {
            case -100:
                desc = "播放列表歌单";
                break;
            case 0:
                desc = "根目录";
                break;
            case 1:
                desc = "我的歌单";
                break;
            case 2:
                desc = "排行榜";
                break;
            case 3:
                desc = "推荐歌单";
                break;
            case 4:
                desc = "电台";
                break;
            case 5:
                desc = "收藏歌单";
                break;
            case 6:
                desc = "AI歌单";
                break;
            default:
                desc = "未知类型";
                break;
        }
        return "(" + type + "-" +  desc + ")";
    }
}
