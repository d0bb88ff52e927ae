/*
 * Holds the styling of a media app's home page: highlight colour, icons, layout styles, page size
 * and navigation tabs. The data can come from either of two bundle formats. updateUiData reads a
 * nested ICC style bundle, caps the page size and converts queue items into ICC-tagged tabs.
 * updateUiDataWithNavigation takes tabs that are already built and reads only the highlight colour
 * and app icon from its bundle. Both methods change the same public fields in place, and getters
 * supply defaults for unset values.
 */
package com.hihonor.auto.bean;

import android.graphics.Bitmap;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/** 媒体首页UI数据. */
public class SelneTixUiData {
    public int highLightColor;

    public Bitmap defaultIcon;

    public Bitmap appIcon;

    public String detailPageStyle;

    /**
     * Both update methods clear and refill this same list rather than replacing it, so a list
     * obtained from getNavigationInfos reflects later updates.
     */
    public List<MediaNavigationInfo> navigationInfos = new ArrayList<>(10);

    /**
     * 0 means unset, and getPageSize then reports 25.
     */
    public int pageSize = 0;

    public int albumImageStyle;

    public int subTitleStyle;

    public int thirdTitleStyle;

    public int titleLinkable;

    /**
     * Every tab built here is tagged ICC, matching the bundle format that updateUiData reads.
     */
    public static MediaNavigationInfo convertQueueItem(MediaSession.QueueItem item) {
        return new MediaNavigationInfo(item, CommonMediaConstants.MediaProtocol.ICC);
    }

    public Bitmap getAppIcon() {
        return appIcon;
    }

    /**
     * get Default DetailPageStyle
     *
     * @return DetailPageStyle
     */
    public String getDetailPageStyle() {
        // A null or empty style maps to "0", the same default updateUiData passes when the key is
        // missing.
        return TextUtils.isEmpty(detailPageStyle) ? "0" : detailPageStyle;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public List<MediaNavigationInfo> getNavigationInfos() {
        return navigationInfos;
    }

    public int getPageSize() {
        return pageSize == 0 ? 25 : pageSize;
    }

    private void setAppIcon(Bitmap appIcon) {
        this.appIcon = appIcon;
    }

    /**
     * 当模式为ICC时，更新多媒体UI数据
     *
     * @param extras 多媒体包数据信息
     */
    public void updateUiData(Bundle extras) {
        if (extras == null) {
            LogUtils.logWarn("SelneTixUiData: ", "updateUiData, extras is null!");
            return;
        }
        // All ICC styling lives in this nested bundle. Without it the method returns early and
        // every earlier value stays in place.
        Bundle mediaStyleExtras = extras.getBundle("hicar.media.bundle.UI_STYLE");
        if (mediaStyleExtras == null) {
            LogUtils.logWarn("SelneTixUiData: ", "updateUiData, mediaStyleExtras is null!");
            return;
        }
        highLightColor = BundleUtil.getInt(mediaStyleExtras, "hicar.media.bundle.LOGO_HIGH_LIGHT_COLOR");
        albumImageStyle = BundleUtil.getIntWithDefault(mediaStyleExtras,
                "hicar.media.bundle.ALBUM_IMAGE_STYLE", 0);
        subTitleStyle = BundleUtil.getIntWithDefault(mediaStyleExtras, "hicar.media.bundle.SUB_TITLE_STYLE", 0);
        thirdTitleStyle = BundleUtil.getInt(mediaStyleExtras, "hicar.media.bundle.THIRD_TITLE_STYLE");
        titleLinkable = BundleUtil.getIntWithDefault(mediaStyleExtras, "hicar.media.bundle.TITLE_LINKABLE", 0);
        detailPageStyle = BundleUtil.getStringWithDefault(mediaStyleExtras, "hicar.media.bundle.DETAIL_PAGE_STYLE",
                "0");
        // A missing page size defaults to 25, and anything above 100 is capped, so 250 becomes
        // 100. Smaller values pass through unchanged, and a 0 later reads back as 25 through
        // getPageSize.
        pageSize = BundleUtil.getIntWithDefault(mediaStyleExtras, "hicar.media.bundle.PAGE_SIZE",
                25);
        if (pageSize > 100) {
            pageSize = 100;
        }
        Optional<Bitmap> defaultIconBitmap = BundleUtil.getParcelable(mediaStyleExtras,
                "hicar.media.bundle.DEFAULT_ICON_BITMAP");
        // Each icon is replaced only when the bundle carries one, so a bundle without icons keeps
        // the earlier bitmaps.
        if (defaultIconBitmap.isPresent()) {
            LogUtils.logInfo("SelneTixUiData: ", "set default bitmap");
            defaultIcon = defaultIconBitmap.get();
        }
        Optional<Bitmap> appIconBitmap = BundleUtil.getParcelable(mediaStyleExtras,
                "hicar.media.bundle.APP_CIRCLE_ICON_BITMAP");
        if (appIconBitmap.isPresent()) {
            LogUtils.logInfo("SelneTixUiData: ", "set app bitmap");
            appIcon = appIconBitmap.get();
        }
        LogUtils.logInfo("SelneTixUiData: ",
                "logoHighLightColor: "
                        + highLightColor
                        + " albumImageStyle: "
                        + albumImageStyle
                        + " subTitleStyle: "
                        + subTitleStyle
                        + " thirdTitleStyle: "
                        + thirdTitleStyle
                        + " titleLinkable: "
                        + titleLinkable
                        + " detailPageStyle: "
                        + detailPageStyle
                        + " pageSize: "
                        + pageSize
                        + " defaultIcon: "
                        + defaultIcon
                        + " appIcon: "
                        + appIcon);
        List<MediaSession.QueueItem> navigationList = BundleUtil.getParcelableArrayList(mediaStyleExtras,
                "hicar.media.bundle.TABS_STYLE");
        LogUtils.logInfo(
                "SelneTixUiData: ",
                "tabs: " + navigationList + " size: " + (navigationList == null ? null : navigationList.size()));
        // An absent or empty tab list leaves the existing tabs in place, even though the style
        // fields above have already been overwritten.
        if (navigationList == null || navigationList.isEmpty()) {
            return;
        }
        List<MediaNavigationInfo> mediaItemInfoList = navigationList.stream()
                .map(SelneTixUiData::convertQueueItem)
                .collect(Collectors.toList());
        navigationInfos.clear();
        navigationInfos.addAll(mediaItemInfoList);
        for (MediaNavigationInfo mediaNavigationInfo : mediaItemInfoList) {
            LogUtils.logInfo("SelneTixUiData: ", "mediaNavigationInfo: " + mediaNavigationInfo);
        }
    }

    /**
     * 更新多媒体UI数据
     *
     * @param mediaNavigationInfos 多媒体栏目数据信息集合
     * @param extras 多媒体UI数据
     */
    public void updateUiDataWithNavigation(List<MediaNavigationInfo> mediaNavigationInfos, Bundle extras) {
        // Either argument being null ends the method before any field changes.
        if (mediaNavigationInfos == null || extras == null) {
            LogUtils.logWarn("SelneTixUiData: ", "updateUiData, param is null");
            return;
        }
        navigationInfos.clear();
        navigationInfos.addAll(mediaNavigationInfos);
        // A missing colour falls back to a fixed colour constant rather than the previous value.
        highLightColor = BundleUtil.getIntWithDefault(extras,
                "HonorAuto.media.bundle.APP_HIGH_LIGHT_COLOR", -16739841);
        // setAppIcon runs only when the bitmap is present, so the earlier app icon is kept
        // otherwise.
        BundleUtil.<Bitmap>getParcelable(extras, "HonorAuto.media.bundle.CIRCLE_APP_ICON").ifPresent(this::setAppIcon);
        LogUtils.logInfo(
                "SelneTixUiData: ", "updateUiData, mAppHighLightColor: " + highLightColor + " appIcon: " + appIcon);
    }
}
