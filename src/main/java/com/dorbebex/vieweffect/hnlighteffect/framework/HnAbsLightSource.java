/*
 * Models one light source on a widget. turnOn stores the touch point as hotspot and switches the
 * HnSourceLightEffect on, move follows the pointer while lit and turns the light off once it
 * strays too far, and turnOff switches it off. Each step is reported to the state listeners
 * through onStart, onMoving or onEnd. The mTurnOn flag links the calls: move does nothing until
 * turnOn has succeeded, and turnOff clears it.
 */
package com.dorbebex.vieweffect.hnlighteffect.framework;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.animation.AnimationParams;
import app.animation.ViewHolderInfo;
import com.hihonor.auto.utils.LogUtils;

import com.dorbebex.vieweffect.hnlighteffect.effect.HnSourceLightEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * 亮显光源
 * 记录光源矩形框、强度、滑动过程中触点位置，以及获取HnLightObject特性
 */
abstract class HnAbsLightSource extends HnAbsLightObject implements HnLightSource {
    private static final String TAG = HnAbsLightSource.class.getSimpleName();

    private final HnSourceLightEffect mLightEffect;
    private boolean mTurnOn = false;
    /**
     * Duplicates are kept, so a listener added twice is notified twice. Listeners must not add or
     * remove listeners from inside a callback, because the notifying for-each loops would then
     * throw ConcurrentModificationException.
     */
    private List<HnLightSourceStateListener> mStateListeners = new ArrayList<>();

    /**
     * HnAbsLightSource的构造函数。
     *
     * @param widgetInfo 传入的控件信息
     * @param lightEffect 光源绘制实例
     */
    public HnAbsLightSource(ViewHolderInfo widgetInfo, HnSourceLightEffect lightEffect) {
        super(widgetInfo);
        if (widgetInfo == null || lightEffect == null) {
            throw null;
        }
        mLightEffect = lightEffect;
    }

    // 将控件内坐标换算为全局坐标
    private static float getGlobalX(HnLightSource source, float surfaceX) {
        // Shifts the coordinate by the left offset between pre and post bounds: preBounds.left
        // 100, postBounds.left 40 and surfaceX 10 give 70. Both bounds must be non-null or this
        // throws.
        RectF preBound = source.getWidgetInfo().getPreBounds();
        RectF postBound = source.getWidgetInfo().getPostBounds();
        return preBound.left - postBound.left + surfaceX;
    }

    /**
     * Same shift as getGlobalX on the vertical axis, using the top edges.
     */
    private static float getGlobalY(HnLightSource source, float surfaceY) {
        RectF preBound = source.getWidgetInfo().getPreBounds();
        RectF postBound = source.getWidgetInfo().getPostBounds();
        return preBound.top - postBound.top + surfaceY;
    }

    /**
     * 当手指touch动画widget并滑走距离超出一定阈值时，返回true；反之false。
     *
     * @param posX 横坐标
     * @param posY 纵坐标
     * @return true：超出面板最长边一定比例，false：未超出。
     */
    private boolean isMoveout(float posX, float posY) {
        AnimationParams params = getLightParams();
        ViewHolderInfo sceneWidgetInfo = null;
        // Without params, bounds, a parent scene or its view there is nothing to measure against,
        // so the pointer never counts as moved out.
        if (params == null || getWidgetInfo() == null || getWidgetInfo().getPreBounds() == null) {
            return false;
        }
        if ((mLightEffect == null) || (mLightEffect.getParentScene() == null)) {
            return false;
        }
        sceneWidgetInfo = mLightEffect.getParentScene().getWidgetInfo();
        if ((sceneWidgetInfo == null) || (sceneWidgetInfo.getView() == null)) {
            return false;
        }

        // The params' rotation field serves as the fraction of the scene's longest side; zero or
        // below disables the check.
        final float ratio = getLightParams().rotation;
        if (ratio <= 0f) {
            return false; // 不禁用，直接退出
        }
        final float gx = getGlobalX(this, posX);
        final float gy = getGlobalY(this, posY);
        // This is the distance from the centre of the widget's pre bounds to the shifted point.
        // Centre (100,100) and point (400,500) give 500, which exceeds the threshold of 400 from a
        // 1000x600 scene and ratio 0.4, so the result is true.
        final float moveDist = (float) Math.sqrt((getWidgetInfo().getPreBounds().centerX() - gx)
                * (getWidgetInfo().getPreBounds().centerX() - gx) + (getWidgetInfo()
                .getPreBounds().centerY() - gy) * (getWidgetInfo().getPreBounds().centerY() - gy));

        final float width = mLightEffect.getParentScene().getWidgetInfo().getView().getWidth();
        final float height = mLightEffect.getParentScene().getWidgetInfo().getView().getHeight();
        float maxLength = Math.max(width, height);
        maxLength = maxLength * getLightParams().rotation;
        if (LogUtils.isLoggable()) {
            LogUtils.info(TAG, "max move dist: " + maxLength + "; rect="
                    + getWidgetInfo().getPreBounds() + "; dist=" + moveDist);
        }
        return moveDist > maxLength;
    }

    /**
     * 支持亮显
     *
     * @return 是否支持亮显
     */
    private boolean isSupportLighting() {
        if (getLightParams() == null) {
            return false;
        }

        // Lighting is supported only while alpha is above zero; a NaN alpha also passes, since its
        // comparison with zero is false.
        return !(getLightParams().alpha <= 0f);
    }

    /**
     * Writes the raw pointer into translationX/Y and the bound-shifted point into pivotX/Y of the
     * source's params. Only null params are guarded, so the source needs widget info with both
     * bounds set.
     */
    public static void updateHotspotMouse(HnLightSource source, float mx, float my) {
        if (source == null || source.getLightParams() == null) {
            return;
        }
        AnimationParams params = source.getLightParams();
        params.translationX = mx;
        params.translationY = my;
        params.pivotX = getGlobalX(source, mx);
        params.pivotY = getGlobalY(source, my);
    }

    @Override
    public void addLightSourceStateListener(HnLightSourceStateListener listener) {
        if (listener != null) {
            mStateListeners.add(listener);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mLightEffect != null) {
            mLightEffect.draw(canvas);
        } else if (LogUtils.isLoggable()) {
            LogUtils.warn(TAG, "light effect is null");
        }
    }

    @Override
    public HnSourceLightEffect getLightEffect() {
        return mLightEffect;
    }

    @Override
    public AnimationParams getLightParams() {
        // No null check is needed, since the constructor rejects a null effect.
        return mLightEffect.getLightParams();
    }

    @Override
    public void move(float motionEventX, float motionEventY) {
        if (getLightParams() == null || mLightEffect == null || getWidgetInfo() == null) {
            if (LogUtils.isLoggable()) {
                LogUtils.warn(TAG, "turnOn error: no light effect");
            }
            return;
        }

        if (LogUtils.isLoggable()) {
            LogUtils.info(TAG, " move: " + getId() + "; mx=" + motionEventX + "; my=" + motionEventY + ";"
                    + " allowMove=" + getLightParams().reversing);
        }

        // Order matters: unsupported lighting or an unlit source ends the call silently. A pointer
        // that moved out turns the light off and returns, so listeners then get onEnd rather than
        // onMoving.
        if (!isSupportLighting()) {
            return;
        }

        if (!mTurnOn) {
            return;
        }

        if (isMoveout(motionEventX, motionEventY)) {
            if (LogUtils.isLoggable()) {
                LogUtils.info(TAG, "move dist than limit, turnoff");
            }

            turnOff();
            return;
        }

        // 更新mx和my的位置
        if (getLightParams().reversing) {
            updateHotspotMouse(this, motionEventX, motionEventY);
            mLightEffect.move(motionEventX, motionEventY);
        }

        // Listeners get onMoving whether or not reversing let the hotspot and effect follow the
        // pointer.
        for (HnLightSourceStateListener listener : mStateListeners) {
            if (listener != null) {
                listener.onMoving(this, motionEventX, motionEventY);
            }
        }
    }

    @Override
    public void removeLightSourceStateListener(HnLightSourceStateListener listener) {
        if (listener != null) {
            mStateListeners.remove(listener);
        }
    }

    @Override
    public void turnOff() {
        if (mLightEffect == null) {
            if (LogUtils.isLoggable()) {
                LogUtils.warn(TAG, "turnOff error: no light effect");
            }
            return;
        }
        if (LogUtils.isLoggable()) {
            LogUtils.info(TAG, " turnOff: " + getId());
        }
        // With lighting unsupported the call returns before mTurnOn changes; otherwise listeners
        // get onEnd even if the source was not lit.
        if (!isSupportLighting()) {
            return;
        }

        mTurnOn = false;

        mLightEffect.turnOff();
        for (HnLightSourceStateListener listener : mStateListeners) {
            if (listener != null) {
                listener.onEnd(this);
            }
        }
    }

    @Override
    public void turnOn(float mouseX, float mouseY) {
        if (getLightParams() == null || mLightEffect == null || getWidgetInfo() == null) {
            if (LogUtils.isLoggable()) {
                LogUtils.warn(TAG, "turnOn error: no light effect");
            }
            return;
        }


        if (LogUtils.isLoggable()) {
            LogUtils.info(TAG, " turnOn: " + getId() + "; mouseX=" + mouseX + "; mouseY=" + mouseY);
        }
        if (!isSupportLighting()) {
            return;
        }

        // The hotspot in the params is updated before the effect is switched on and before
        // listeners get onStart.
        updateHotspotMouse(this, mouseX, mouseY);

        mTurnOn = true;
        mLightEffect.turnOn(mouseX, mouseY);
        for (HnLightSourceStateListener listener : mStateListeners) {
            if (listener != null) {
                listener.onStart(this, mouseX, mouseY);
            }
        }
    }
}
