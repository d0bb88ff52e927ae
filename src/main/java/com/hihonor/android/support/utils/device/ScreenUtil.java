package com.hihonor.android.support.utils.device;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

/**
 * Sizes of the support pages, from the screen width of the current configuration. Pages keep
 * 24dp side margins; on wide screens the content is narrowed further by side padding.
 */
public final class ScreenUtil {
    private static final int PAGE_MARGIN_DP = 24;

    private static final int BUTTON_GAP_DP = 16;

    private static final int MEDIUM_WIDTH_DP = 600;

    private static final int EXPANDED_WIDTH_DP = 840;

    private ScreenUtil() {
    }

    /**
     * dp to px with the system density, rounded, e.g. 16dp at density 3 gives 48.
     */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getSingleButtonDefaultWidth(Context context) {
        return getSingleButtonDefaultWidth(context.getResources().getConfiguration());
    }

    /**
     * Half the content width less half the gap, so two buttons fit side by side.
     */
    public static int getSingleButtonDefaultWidth(Configuration config) {
        return (getContentWidthPx(config) - dip2px(BUTTON_GAP_DP)) / 2;
    }

    public static int getSingleButtonMaxWidth(Context context) {
        return getSingleButtonMaxWidth(context.getResources().getConfiguration());
    }

    /**
     * The whole content width.
     */
    public static int getSingleButtonMaxWidth(Configuration config) {
        return getContentWidthPx(config);
    }

    public static void updateView(Context context, View view) {
        updateView(context.getResources().getConfiguration(), view);
    }

    /**
     * Pads the page's content view at both sides on wide screens: 1/12 of the width from 600dp,
     * 1/8 from 840dp, none below. Top and bottom padding stay.
     */
    public static void updateView(Configuration config, View view) {
        if (view == null || config == null) {
            return;
        }
        int padding = dip2px(getSidePaddingDp(config.screenWidthDp));
        view.setPaddingRelative(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
    }

    private static int getSidePaddingDp(int screenWidthDp) {
        if (screenWidthDp >= EXPANDED_WIDTH_DP) {
            return screenWidthDp / 8;
        }
        if (screenWidthDp >= MEDIUM_WIDTH_DP) {
            return screenWidthDp / 12;
        }
        return 0;
    }

    private static int getContentWidthPx(Configuration config) {
        int widthDp = config.screenWidthDp - 2 * (PAGE_MARGIN_DP + getSidePaddingDp(config.screenWidthDp));
        return dip2px(Math.max(widthDp, 0));
    }
}
