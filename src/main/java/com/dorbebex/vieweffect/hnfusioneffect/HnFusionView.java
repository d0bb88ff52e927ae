/*
 * Wraps a navigation-point effect in a FrameLayout and forwards each public call to it, so callers
 * work with a view rather than with the effect itself. The effect is built only on API 33 or
 * later; on older systems the field stays null, calls to the effect are skipped, and methods with
 * a result return -1 or false. Every forwarding method except the visibility handler follows its
 * call with draw(), so the change is rendered at once without the caller asking. Visibility
 * changes restart or cancel the effect.
 */
package com.dorbebex.vieweffect.hnfusioneffect;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import g9.AudioManagerHolder;

public class HnFusionView extends FrameLayout {

    /**
     * Null below API 33; every method checks it before use, so callers must not assume it is set.
     */
    public INaviPointEffect naviPointEffect;

    public HnFusionView(Context context) {
        this(context, null);
    }

    public HnFusionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnFusionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Log.e("HnFusionView", "The SDK version is too low, please upgrade to SDK 33 or later.");
            return;
        }
        // The effect is constructed with this view.
        naviPointEffect = new AudioManagerHolder(this);
    }

    /**
     * Returns whatever the effect reports for the new dot, or -1 when there is no effect.
     */
    public int createDot(float centerX, float centerY, float width, float height, String stableId) {
        if (naviPointEffect != null) {
            int ret = naviPointEffect.createDot(centerX, centerY, width, height, stableId);
            naviPointEffect.draw();
            return ret;
        }
        return -1;
    }

    public void recoverMinorBall() {
        if (naviPointEffect != null) {
            naviPointEffect.recoverMinorBallAnimation();
            naviPointEffect.draw();
        }
    }

    public void removeAllBalls() {
        // Child views are cleared even when the effect is missing, so this still empties the
        // layout below API 33.
        removeAllViews();
        if (naviPointEffect != null) {
            naviPointEffect.removeAllBall();
            naviPointEffect.draw();
        }
    }

    public void setSelectedColor(int color, float round) {
        if (naviPointEffect != null) {
            naviPointEffect.setSelectedColor(color, round);
            naviPointEffect.draw();
        }
    }

    public void setSelectedColorByTag(int color, float round, String stableId) {
        if (naviPointEffect != null) {
            naviPointEffect.setSelectedColorByTag(color, round, stableId);
            naviPointEffect.draw();
        }
    }

    public void setUnselectedColor(int color, float index) {
        if (naviPointEffect != null) {
            naviPointEffect.setUnselectedColor(color, index);
            naviPointEffect.draw();
        }
    }

    public boolean updateMinorBallPosition(float centerX, float centerY, String stableId) {
        if (naviPointEffect != null) {
            boolean ret = naviPointEffect.updateMinorBallPosition(centerX, centerY, stableId);
            naviPointEffect.draw();
            return ret;
        }
        return false;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE and GONE act; INVISIBLE leaves the effect running or stopped as it was.
        if (visibility == VISIBLE) {
            if (naviPointEffect != null) {
                naviPointEffect.restart();
            }
        } else if (visibility == GONE) {
            if (naviPointEffect != null) {
                naviPointEffect.cancel();
            }
        }
    }

    public void setShouldRTL(boolean shouldRTL) {
        if (naviPointEffect != null) {
            naviPointEffect.setShouldRTL(shouldRTL);
            naviPointEffect.draw();
        }
    }
}
