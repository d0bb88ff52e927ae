/*
 * Base for a scene that collects light sources and runs one LightEffectController per source that
 * has been turned on, keyed by the source's stable id. turnOn creates or reuses a controller and
 * hands it the sources that have no session; updateAnimation advances every controller, asks the
 * container view to redraw and then drops sessions that finished or went idle. draw paints the
 * container rectangle once per live session after that session's controller has refreshed the
 * shared shader. The source list and the session map are separate, so removing a source does not
 * end its session.
 */
package com.dorbebex.vieweffect.hnlighteffect.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.animation.SceneLightParams;

import app.animation.ViewHolderInfo;

import sc.StackAnimUtil;

abstract class HnAbsSceneLightEffect implements HnSceneLightEffect {
    private static final String TAG = "HnAbsSceneLightEffect";

    private final Paint mPaint = new Paint();
    /**
     * Registered sources; after each add there is at most one entry per view, because
     * addLightSource removes the old one first.
     */
    private final List<HnSourceLightEffect> mWidgets = new ArrayList<>();
    /**
     * Active sessions keyed by stable id; entries are created in turnOn and removed only by
     * updateAnimation.
     */
    private final Map<Long, LightEffectController> mSessionsMap = new HashMap<>();
    /**
     * Scratch list rebuilt by pruneLights; it holds the sources without a session as of the last
     * turnOn.
     */
    private final List<HnSourceLightEffect> mLightOffWidgets = new ArrayList<>();
    private ViewHolderInfo mContainer;
    private LightShader mShader;
    private SceneLightParams mLightSceneParams;

    public HnAbsSceneLightEffect(String shader, ViewHolderInfo container, SceneLightParams params) {
        throw null;
    }

    private LightShader create(String shader) {
        return new LightShader(shader);
    }

    /**
     * Both size helpers return 0 when there is no container view, so draw then paints an empty
     * rectangle.
     */
    private float getHeight() {
        if (mContainer != null && mContainer.getView() != null) {
            return mContainer.getView().getHeight();
        }
        return 0f;
    }

    private float getWidth() {
        if (mContainer != null && mContainer.getView() != null) {
            return mContainer.getView().getWidth();
        }
        return 0f;
    }

    /**
     * Refills mLightOffWidgets with every source whose stable id has no session, skipping null
     * sources and those without widget info. Example: sources A, B, C with only B turned on leaves
     * [A, C].
     */
    private void pruneLights(List<HnSourceLightEffect> lighting) {
        mLightOffWidgets.clear();
        for (HnSourceLightEffect widget : lighting) {
            if (widget == null || widget.getWidgetInfo() == null) {
                continue;
            }
            if (!mSessionsMap.containsKey(widget.getWidgetInfo().getStableId())) {
                mLightOffWidgets.add(widget);
            }
        }
    }

    @Override
    public void addLightSource(HnSourceLightEffect widget) {
        if (widget == null || widget.getWidgetInfo() == null) {
            if (StackAnimUtil.isDebugEnabled()) {
                StackAnimUtil.warn(TAG, "addLightSource invalida params");
            }
            return;
        }
        // Removing first drops any earlier entry for the same view, plus entries whose view is
        // gone, so a re-added source replaces rather than duplicates.
        removeLightSource(widget);
        // Hook for subclasses; the base version does nothing.
        customSourceLightEffect(widget);
        widget.setParentScene(this);
        mWidgets.add(widget);
    }

    @Override
    public void cancelAnimation() {
        // Each controller is reset and updated once; sessions are not removed here, only
        // updateAnimation prunes them.
        for (LightEffectController controller : mSessionsMap.values()) {
            controller.reset();
            controller.updateLight();
        }
        if (mContainer.getView() != null) {
            if (StackAnimUtil.isDebugEnabled()) {
                StackAnimUtil.debug(TAG, mContainer.getStableId() + " cancelAnimation: " + mSessionsMap.size());
            }
            mContainer.getView().postInvalidate();
        }
    }

    @Override
    public void changeUiMode(int mode) {

    }

    @Override
    public void clearLightSources() {
        mWidgets.clear();
    }

    public void customSourceLightEffect(HnSourceLightEffect effect) {

    }

    @Override
    public void draw(Canvas canvas) {
        // The shader is attached to the paint on the first draw only; later draws keep it and only
        // its uniforms change.
        if (mPaint.getShader() == null) {
            mPaint.setShader(mShader.getShader());
        }
        if (StackAnimUtil.isDebugEnabled()) {
            StackAnimUtil.debug(TAG, mContainer.getStableId() + " scene draw: " + mSessionsMap.size());
        }
        // One full-size rectangle per session, each drawn right after its controller refreshes the
        // shared shader; with no sessions nothing is drawn.
        for (Map.Entry<Long, LightEffectController> entry : mSessionsMap.entrySet()) {
            entry.getValue().refreshShader(mShader);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
    }

    @Override
    public SceneLightParams getLightParams() {
        return null;
    }

    @Override
    public ViewHolderInfo getWidgetInfo() {
        return mContainer;
    }

    @Override
    public void removeLightSource(HnSourceLightEffect widget) {
        if (widget == null || widget.getWidgetInfo() == null) {
            if (StackAnimUtil.isDebugEnabled()) {
                StackAnimUtil.warn(TAG, "addLightSource invalida params");
            }
            return;
        }
        // Matching is by view, not by object identity.
        removeLightSource(widget.getWidgetInfo().getView());
    }

    @Override
    public void turnOff(HnSourceLightEffect widget) {
        if (widget == null || widget.getWidgetInfo() == null) {
            if (StackAnimUtil.isDebugEnabled()) {
                StackAnimUtil.warn(TAG, "turnOff error: invalid params");
            }
            return;
        }
        if (StackAnimUtil.isDebugEnabled()) {
            StackAnimUtil.debug(TAG, "turnOff: " + widget.getWidgetInfo().getStableId());
        }
        // Only an existing session is turned off; a source that was never turned on is ignored.
        LightEffectController controller = mSessionsMap.get(widget.getWidgetInfo().getStableId());
        if (controller != null) {
            controller.turnOff();
        }
    }

    @Override
    public void turnOn(HnSourceLightEffect widget) {
        if (widget == null || widget.getWidgetInfo() == null) {
            if (StackAnimUtil.isDebugEnabled()) {
                StackAnimUtil.warn(TAG, "turnOn error: invalid params");
            }
            return;
        }
        if (StackAnimUtil.isDebugEnabled()) {
            StackAnimUtil.debug(TAG, "turnOn: " + widget.getWidgetInfo().getStableId());
        }
        LightEffectController controller = mSessionsMap.get(widget.getWidgetInfo().getStableId());
        // The first turnOn for a stable id opens a session; later calls reuse it.
        if (controller == null) {
            controller = new LightEffectController(this, widget);
            mSessionsMap.put(widget.getWidgetInfo().getStableId(), controller);
        }
        // The off list is computed after this session was added, so the source being turned on is
        // never in it.
        pruneLights(mWidgets);
        controller.refreshLights(mLightOffWidgets);
        controller.turnOn();
    }

    @Override
    public boolean updateAnimation() {
        // Returns false when there is nothing to step: no sessions or no container view.
        if (mSessionsMap.isEmpty() || mContainer == null || mContainer.getView() == null) {
            if (StackAnimUtil.isDebugEnabled()) {
                StackAnimUtil.debug(TAG, "updateAnimation return false");
            }
            return false;
        }
        for (LightEffectController controller : mSessionsMap.values()) {
            controller.updateLight();
        }
        if (mContainer.getView() != null) {
            if (StackAnimUtil.isDebugEnabled()) {
                StackAnimUtil.debug(TAG, mContainer.getStableId() + " postInvalidate: " + mSessionsMap.size());
            }
            mContainer.getView().postInvalidate();
        }
        // Sessions whose controller finished or is idle are dropped only after every controller
        // was updated in this step.
        mSessionsMap.entrySet().removeIf(entry -> (entry.getValue().isFinishedAnimating() || entry.getValue().isIdle()));
        return true;
    }

    @Override
    public void updateLight(HnSourceLightEffect widget) {
        // Without light params nothing happens; otherwise every session's start time is marked,
        // and when reversing each controller also gets the off list from the last turnOn, which is
        // not recomputed here.
        if (widget == null || widget.getLightParams() == null) {
            return;
        }
        for (LightEffectController controller : mSessionsMap.values()) {
            controller.markStartTime();
            if (widget.getLightParams().reversing) {
                controller.refreshLights(mLightOffWidgets);
            }
        }
    }

    @Override
    public void removeLightSource(View view) {
        // Besides matching the given view, this drops every source whose widget info or view is
        // null.
        mWidgets.removeIf(widget -> (widget.getWidgetInfo() == null || widget.getWidgetInfo().getView() == null || Objects.equals(widget.getWidgetInfo().getView(), view)));
    }
}
