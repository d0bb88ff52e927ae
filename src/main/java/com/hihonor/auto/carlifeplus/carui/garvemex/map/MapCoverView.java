/*
 * Draws a cover over the car map area that shows a button and a tip for the current map app state
 * (install, update or relaunch on the phone), tinted for day or night. updateStatus stores the
 * state and package and then calls setCoverText, which looks up the state's two string resources,
 * posts the text change to the main handler and reapplies the theme. The view registers for
 * configuration callbacks while attached, so a locale change reloads the text.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.ConfigurationStatusManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.HashMap;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.theme.ThemeConfigManager;

/**
 * 导航地图遮挡层View
 */
public class MapCoverView extends FrameLayout implements ConfigurationStatusManager.ConfigurationCallback {
    /**
     * Each state maps to a button string then a tip string. INVISIBLE has no entry, so
     * getResourceIds returns null for it; setCoverText returns before that lookup for INVISIBLE.
     */
    public static final HashMap<MapStatusEnum, int[]> statusResources = new HashMap<>();

    static {
        statusResources.put(
            MapStatusEnum.NEED_INSTALL, new int[]{R.string.install_map_app_button, R.string.install_map_app_tip});
        statusResources.put(
            MapStatusEnum.NEED_UPDATE, new int[]{R.string.update_map_app_button, R.string.update_map_app_tip});
        statusResources.put(
            MapStatusEnum.NEED_RELAUNCH,
            new int[]{R.string.relaunch_app_button_to_phone, R.string.relaunch_app_on_car_to_phone});
    }

    /**
     * 主页地图应用状态
     */
    public enum MapStatusEnum {
        /**
         * 不可见地图应用状态
         */
        INVISIBLE(-1),

        /**
         * 需要安装地图应用状态
         */
        NEED_INSTALL(0),

        /**
         * 需要更新地图应用状态
         */
        NEED_UPDATE(1),

        /**
         * 需要导航重启地图应用状态
         */
        NEED_RELAUNCH(2),
        ;

        private final int mStatus;

        MapStatusEnum(int status) {
            mStatus = status;
        }

        public int getStatus() {
            return mStatus;
        }

        @NonNull
        @Override
        public String toString() {
            return "MapStatusEnum{" + "status=" + mStatus + '}';
        }
    }

    public HwImageView coverImage;

    public HwButton coverButton;

    public HwTextView coverText;

    /**
     * INVISIBLE makes setCoverText and onThemeModeChange return early, so a hidden cover keeps its
     * old text and colours.
     */
    public MapStatusEnum status = MapStatusEnum.INVISIBLE;

    /**
     * Used only to format the NEED_UPDATE tip.
     */
    public String mapPkgName;

    public MapCoverView(@NonNull Context context) {
        this(context, null);
    }

    public MapCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MapCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers for locale callbacks and finds the child views. The children must therefore
        // already be in the layout when the view is attached, or the fields stay null.
        ConfigurationStatusManager.getInstance().addCallback(this);
        this.initView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters so locale changes stop reaching a detached view.
        ConfigurationStatusManager.getInstance().removeCallback(this);
    }

    @Override
    public void onLocaleChanged() {
        LogUtil.i("MapCover_View", "onLocaleChanged");
        setCoverText();
    }

    /**
     * resIdArray[0] is the button label and resIdArray[1] the tip. The Optional must be present;
     * setCoverText checks that before posting.
     */
    private void updateCoverText(Optional<Context> contextOptional, int[] resIdArray) {
        if (coverButton != null) {
            coverButton.setText(contextOptional.get().getResources().getString(resIdArray[0]));
        }
        if (coverText == null) {
            return;
        }
        if (status == MapStatusEnum.NEED_UPDATE) {
            coverText.setText(
                contextOptional.get().getResources().getString(resIdArray[1], mapPkgName));
        } else {
            coverText.setText(contextOptional.get().getResources().getString(resIdArray[1]));
        }
    }

    private void setMapCoverContent(boolean isNightMode) {
        // The background is set even if the image child is missing; only the image change depends
        // on coverImage.
        setBackgroundResource(
            isNightMode ? R.drawable.map_cover_background_dark : R.drawable.map_cover_background_light);
        if (coverImage == null) {
            return;
        }
        coverImage.setImageResource(
            isNightMode ? R.drawable.map_cover_location_dark : R.drawable.map_cover_location_light);
    }

    public final int[] getResourceIds(MapStatusEnum status) {
        return statusResources.get(status);
    }

    public final void initView() {
        LogUtil.i("MapCover_View", "initView start");
        coverImage = findViewById(R.id.cover_map_image);
        coverButton = findViewById(R.id.cover_map_button);
        coverText = findViewById(R.id.cover_map_text);
        boolean isNightMode = ThemeConfigManager.getInstance().isDarkMode();
        setMapCoverContent(isNightMode);
    }

    /**
     * 主题模式变化时调用
     *
     * @param isNightMode 是否为夜间模式
     */
    public void onThemeModeChange(boolean isNightMode) {
        // The text colour is read from the car display's context so it follows that display's
        // theme resources.
        Optional<Context> autoContextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoContextOptional.isPresent()) {
            LogUtil.w("MapCover_View", "onThemeModeChange, car context is null");
            return;
        }
        if (status == MapStatusEnum.INVISIBLE) {
            LogUtil.i("MapCover_View", "map cover now is invisible, no need change theme mode");
            return;
        }
        if (coverText != null) {
            coverText.setTextColor(
                autoContextOptional.get().getColor(R.color.magic_color_text_primary));
        }
        setMapCoverContent(isNightMode);
    }

    public final void setCoverText() {
        LogUtil.i(
            "MapCover_View",
            "setCoverText, mapStatus： " + status + " mapPkgName: " + mapPkgName);
        // Needs the car display context; without one, nothing changes.
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            LogUtil.w("MapCover_View", "setCoverText, car context is null");
            return;
        }
        if (status == MapStatusEnum.INVISIBLE) {
            LogUtil.i("MapCover_View", "map cover now is invisible, no need set text");
            return;
        }
        int[] res = getResourceIds(status);
        // The text change runs later on the main handler with the resources chosen now. The theme
        // change below runs at once on the calling thread.
        AppExecutors.getInstance()
            .getMainHandler()
            .post(() -> updateCoverText(contextOptional, res));

        boolean isNightMode = ThemeConfigManager.getInstance().isDarkMode();
        onThemeModeChange(isNightMode);
    }

    /**
     * 主页地图应用状态更新
     *
     * @param status  主页地图应用状态
     * @param pkgName 默认地图应用包名
     */
    public void updateStatus(MapStatusEnum status, String pkgName) {
        // Stores both values before setCoverText, which reads them to pick and format the strings.
        this.status = status;
        this.mapPkgName = pkgName;
        this.setCoverText();
    }
}
