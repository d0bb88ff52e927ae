/*
 * Manages a panel that owns a list of light sources. Each added View gets a source that is stored
 * in mLightObjects, registered in LightObjectRegistry and handed to the scene's
 * HnSceneLightEffect, and the scene listens to that source. Removal and clearing undo these steps
 * and detach the scene as listener. A main-looper Handler runs an animation check that reposts
 * itself while the effect reports it is still running.
 */
package com.dorbebex.vieweffect.hnlighteffect.framework;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.animation.SceneLightParams;
import app.animation.ViewHolderInfo;
import com.hihonor.auto.utils.LogUtils;

import com.dorbebex.vieweffect.hnlighteffect.effect.HnSceneLightEffect;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 抽象面板类
 */
abstract class HnAbsLightScene extends HnAbsLightObject implements HnLightScene,
        HnLightSourceStateListener, Handler.Callback {
    private static final String TAG = HnAbsLightScene.class.getSimpleName();

    private static final int VIEW_CHECK_DURATION_DEFAULT = 5;
    private static final float DEFAULT_MAX_INTENSITY = 1.0f;
    private static final int MSG_ANIMATION_CHECK = 1;

    /**
     * Bound to the main looper with this object as callback, so handleMessage runs on the UI
     * thread.
     */
    private final Handler mMainHandler;
    private final HnSceneLightEffect mLightEffect;
    /**
     * Sources added through addLightObject, in insertion order; each has this scene as a state
     * listener until it is removed or cleared.
     */
    private final List<HnLightSource> mLightObjects = new ArrayList<>();

    /**
     * HnAbsLightScene的构造函数。
     *
     * @param widgetInfo 控件信息
     * @param lightEffect 面板绘制实例
     */
    public HnAbsLightScene(ViewHolderInfo widgetInfo, HnSceneLightEffect lightEffect) {
        super(widgetInfo);
        if (widgetInfo == null || lightEffect == null) {
            // Throwing null raises NullPointerException; a null widgetInfo already fails in the
            // super constructor, so this check catches a null lightEffect.
            throw null;
        }
        mLightEffect = lightEffect;
        mMainHandler = new Handler(Looper.getMainLooper(), this);
        // Registration happens before any subclass constructor body runs, and the registry stores
        // the scene only if its widget's view is non-null.
        LightObjectRegistry.getInstance().register(this);
        if (LogUtils.isLoggable()) {
            LogUtils.info(TAG, "new scene: " + widgetInfo.getStableId());
        }
    }

    private void sendLightMsg() {
        if (mMainHandler == null) {
            return;
        }
        // Dropping a pending check before posting keeps at most one MSG_ANIMATION_CHECK queued, so
        // repeated calls do not speed up the update rate.
        mMainHandler.removeMessages(MSG_ANIMATION_CHECK);
        mMainHandler.sendEmptyMessageDelayed(MSG_ANIMATION_CHECK, VIEW_CHECK_DURATION_DEFAULT);
    }

    @Override
    public boolean addLightObject(View view, ViewOutlineProvider outConfigProvider, boolean supportNavigationBar) {
        return addLightObject(view, outConfigProvider, supportNavigationBar, DEFAULT_MAX_INTENSITY);
    }

    @Override
    public void changeUiMode(int uiMode) {
        if (getLightEffect() != null) {
            getLightEffect().changeUiMode(uiMode);
        } else if (LogUtils.isLoggable()) {
            LogUtils.warn(TAG, "light effect is null");
        }
    }

    @Override
    public void clearLightObjects() {
        if (LogUtils.isLoggable()) {
            LogUtils.info(TAG, "clearLightObjects");
        }
        // Each source is detached and unregistered before the list is emptied; unregister ignores
        // null, so a null entry only skips the listener removal.
        for (HnLightSource source : mLightObjects) {
            if (source != null) {
                source.removeLightSourceStateListener(this);
            }
            LightObjectRegistry.getInstance().unregister(source);
        }
        mLightObjects.clear();
        if (mLightEffect != null) {
            mLightEffect.clearLightSources();
            mLightEffect.cancelAnimation();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        mLightEffect.draw(canvas);
    }

    public HnSceneLightEffect getLightEffect() {
        return mLightEffect;
    }

    @Override
    public SceneLightParams getLightParams() {
        mLightEffect.getLightParams();
        return null;
    }

    /**
     * Every message is treated as the animation check. When updateAnimation returns true, another
     * check is posted 5 ms later, forming a loop that stops at the first false or when there is no
     * effect. Returning true marks the message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean valid = false;
        if (mLightEffect != null) {
            valid = mLightEffect.updateAnimation();
        }
        if (valid) {
            sendLightMsg();
        }
        return true;
    }

    /**
     * Whatever the arguments, this returns the shared NullLightSource.EMPTY_SOURCE after logging a
     * warning; that source has a null view, so the registry will not store it.
     */
    public HnLightSource newLightSource(View view, ViewOutlineProvider outConfigProvider,
                                        boolean supportNavigationBar,
                                        float maxIntensity) {
        if (mLightEffect != null) {
            mLightEffect.getLightParams();
        }
        if (LogUtils.isLoggable()) {
            LogUtils.warn(TAG, "newLightSource error: no scene light effect");
        }
        return NullLightSource.EMPTY_SOURCE;
    }

    @Override
    public void onEnd(HnLightSource lightSource) {
        // A source missing its widget info, params or effect, or a scene without an effect, is
        // ignored; otherwise the source's effect is passed to the scene effect to be switched off.
        if (lightSource == null || lightSource.getWidgetInfo() == null ||
                lightSource.getLightParams() == null || lightSource.getLightEffect() == null
                || mLightEffect == null) {
            if (LogUtils.isLoggable()) {
                LogUtils.warn(TAG, "onEnd no light widget: " +
                        ((lightSource == null) ? "null" : lightSource.getView()));
            }
            return;
        }
        if (LogUtils.isLoggable()) {
            LogUtils.info(TAG, "onEnd: " + lightSource.getId());
        }
        mLightEffect.turnOff(lightSource.getLightEffect());
    }

    @Override
    public void onLayoutChanged() {
        if (LogUtils.isLoggable()) {
            LogUtils.debug(TAG, getId() + " onLayoutChanged");
        }
        if (null != mLightEffect) {
            mLightEffect.cancelAnimation();
        }
    }

    @Override
    public void onMoving(HnLightSource lightSource, float dx, float dy) {
        if (lightSource != null && lightSource.getWidgetInfo() != null &&
                lightSource.getLightParams() != null && lightSource.getLightEffect() != null) {
            if (mLightEffect != null) {
                mLightEffect.getLightParams();
            }
        }
        if (LogUtils.isLoggable()) {
            LogUtils.warn(TAG, "onMoving no light widget: " +
                    ((lightSource == null) ? "null" : lightSource.getView()));
        }
    }

    @Override
    public void onStart(HnLightSource lightSource, float mouseX, float mouseY) {
        if (lightSource != null && lightSource.getWidgetInfo() != null &&
                lightSource.getLightParams() != null && lightSource.getLightEffect() != null) {
            if (mLightEffect != null) {
                mLightEffect.getLightParams();
            }
        }
        if (LogUtils.isLoggable()) {
            LogUtils.warn(TAG, "onStart no light widget: " +
                    ((lightSource == null) ? "null" : lightSource.getView()));
        }
    }

    @Override
    public void removeLightObject(View view) {
        if (view == null || mLightEffect == null) {
            return;
        }
        if (LogUtils.isLoggable()) {
            LogUtils.info(TAG, "removeLightObject: " + ViewIds.getDrawingId(view));
        }
        // A source whose own view is null also counts as a match. Only the first match is removed,
        // and the break right after the list removal stops the for-each from going on over a
        // modified list. The effect is asked to drop the view even when no source matched.
        for (HnLightSource source : mLightObjects) {
            if (source != null) {
                if (!Objects.equals(source.getView(), view) && source.getView() != null) {
                    continue;
                }
                source.removeLightSourceStateListener(this);
                mLightObjects.remove(source);
                LightObjectRegistry.getInstance().unregister(source);
                break;
            }
        }
        mLightEffect.removeLightSource(view);
    }

    @Override
    public boolean addLightObject(View view, ViewOutlineProvider outConfigProvider,
                                  boolean supportNavigationBar, float maxIntensity) {
        // Returns false with no side effects for a null view or a missing effect, and true
        // otherwise.
        if (view == null || mLightEffect == null) {
            return false;
        }
        if (LogUtils.isLoggable()) {
            LogUtils.info(TAG, "addLightObject: " + ViewIds.getDrawingId(view));
        }
        // The new source is built before the old one for the same view is removed, then added to
        // the list, the effect and the registry in that order, so adding one view twice leaves a
        // single list entry.
        HnLightSource newSource = newLightSource(
                view, outConfigProvider, supportNavigationBar, maxIntensity);
        removeLightObject(view);
        mLightObjects.add(newSource);
        mLightEffect.addLightSource(newSource.getLightEffect());
        LightObjectRegistry.getInstance().register(newSource);
        return true;
    }
}
