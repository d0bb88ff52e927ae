/*
 * Computes a dialog width and a maximum dialog height from the car display's content area, which
 * is the real display size minus the dock. The constructor runs calculateScreenSize and then
 * calculateMarginAndDialogSize. The order matters because the second method reads the content
 * width and height that the first one sets. A null context leaves every size at 0.
 */
package dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

import garvemex.LauncherScreenConfig;

public class DialogSizeCal {

    public int contentCalWidth;

    public int contentCalHeight;

    public int dialogWidth;

    public int maxDialogHeight;

    public Resources resources;

    public int getDialogWidth() {
        return this.dialogWidth;
    }

    public int getMaxDialogHeight() {
        return this.maxDialogHeight;
    }

    public DialogSizeCal(Context context) {
        if (context == null) {
            LogUtil.logWarn("DialogSizeCal: ", "context is null");
            return;
        }
        this.resources = context.getResources();
        calculateScreenSize();
        calculateMarginAndDialogSize();
    }

    public final void calculateScreenSize() {
        // Defaults used when no car display is found; in that case they stay as the content size.
        this.contentCalWidth = 1280;
        this.contentCalHeight = 720;
        Optional<Display> carDisplay = AutoDisplayUtils.getAutoDisplay();
        if (!carDisplay.isPresent()) {
            LogUtil.logWarn("DialogSizeCal: ", "getScreenSize, car display is null, set default size");
            return;
        }
        Display display = carDisplay.get();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        this.contentCalWidth = displayMetrics.widthPixels - AutoDisplayUtils.getAutoDockWidth(false);
        this.contentCalHeight = displayMetrics.heightPixels - AutoDisplayUtils.getAutoDockHeight(false);
        LogUtil.logInfo(
                "DialogSizeCal: ",
                "getScreenSize, mContentCalWidth: "
                        + this.contentCalWidth
                        + " mContentCalHeight: "
                        + this.contentCalHeight);
    }

    public final void calculateMarginAndDialogSize() {
        int margin = this.resources.getDimensionPixelSize(
                R.dimen.magic_dimens_element_horizontal_large_2);
        // The content width is split into 12 columns when the dock shows and the scale type is not
        // 2, and into 8 otherwise.
        int gutterCount = AutoDisplayUtils.isDockVisible() && LauncherScreenConfig.getInstance()
                .getScaleType() != 2 ? 12 : 8;
        // Example: 1280 px wide, 24 px margin, 12 columns gives (1280 - 24*13)/12 = 80 px per
        // column, so dialogWidth = 24*5 + 80*6 = 600 px (six columns and the five margins between
        // them), and a 720 px height gives maxDialogHeight 648.
        int gutterWidth = (this.contentCalWidth - margin * (gutterCount + 1)) / gutterCount;
        this.dialogWidth = margin * 5 + gutterWidth * 6;
        this.maxDialogHeight = (int) (this.contentCalHeight * 0.9f);
        LogUtil.logInfo(
                "DialogSizeCal: ",
                "calMarginAndDialogSize, gutterWidth: "
                        + gutterWidth
                        + " mDialogWidth: "
                        + this.dialogWidth
                        + " mMaxDialogHeight: "
                        + this.maxDialogHeight
                        + " gutterSize: "
                        + gutterCount);
    }
}
