/*
 * Base for a light source drawn over one widget with a runtime shader. turnOn and turnOff set a
 * switch, intensity and move write the progress and pointer uniforms, and updateAnimation clears
 * the lighting flag once the source is off and its intensity is at or below zero, then asks the
 * widget view to redraw. draw pushes size, corner and switch uniforms and paints a circle for a
 * disappearing widget or a rounded rectangle for an appearing one.
 */
package com.dorbebex.vieweffect.hnlighteffect.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.animation.AnimationParams;

import app.animation.ViewHolderInfo;

import sc.StackAnimUtil;

abstract class HnAbsSourceLightEffect implements HnSourceLightEffect {
    private static final String TAG = "HnAbsSourceLightEffect";

    private final LightShader mShader;
    private final Paint mPaint = new Paint();
    private final AnimationParams mLightSourceParams = new AnimationParams();
    private final ViewHolderInfo mWidgetInfo;

    private HnSceneLightEffect mParentScene;
    private float mStartAlpha = 1.0f;
    private float mIntensity = 0f;
    /**
     * mTurnOn follows the caller's switch; mLighting stays set after turnOff until updateAnimation
     * sees intensity at or below zero.
     */
    private boolean mTurnOn = false;
    private boolean mLighting = false;

    public HnAbsSourceLightEffect(ViewHolderInfo widget, String shader) {
        // throw null raises a NullPointerException, so a source cannot exist without a shader
        // string, a widget and its view.
        if (shader == null || widget == null || widget.getView() == null) {
            throw null;
        }
        mShader = new LightShader(shader);
        mWidgetInfo = widget;
    }

    private void resize() {
        if (mWidgetInfo != null) {
            mShader.setFloat2("iResolution", mWidgetInfo.getPreWidth(), mWidgetInfo.getPreHeight());
            mShader.setFloatArray("iCornerRadius", mWidgetInfo.getCorners());
        }
    }

    private void updateShaderWithScene() {
        if (mParentScene != null) {
            mParentScene.getLightParams();
        }
        if (StackAnimUtil.isDebugEnabled()) {
            StackAnimUtil.warn(TAG, "parent scene invalid");
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mShader == null || mShader.getShader() == null || mWidgetInfo == null) {
            return;
        }
        if (StackAnimUtil.isDebugEnabled()) {
            StackAnimUtil.debug(TAG, mWidgetInfo.getStableId() + " source draw: " + getIntensity()
                    + "; turnOn=" + mTurnOn + "; lighting=" + mLighting);
        }
        mPaint.setShader(mShader.getShader());
        resize();
        mShader.setInt("iLightSwitch", mLighting ? 1 : 0);
        if (mParentScene != null) {
            updateShaderWithScene();
        }
        if (mWidgetInfo.isDisappearing()) {
            // The circle is centred at half the pre-bounds width on both axes, with the first
            // corner value as radius: a 120-wide widget gives centre (60, 60).
            float r = mWidgetInfo.getPreBounds().width() / 2.0f;
            canvas.drawCircle(r, r, mWidgetInfo.getCorners()[0], mPaint);
        } else if (mWidgetInfo.isAppearing()) {
            canvas.drawRoundRect(0, 0, mWidgetInfo.getPreWidth(), mWidgetInfo.getPreHeight(), mWidgetInfo.getCorners()[0], mWidgetInfo.getCorners()[0], mPaint);
        }
    }

    public float getIntensity() {
        return mIntensity;
    }

    @Override
    public AnimationParams getLightParams() {
        return mLightSourceParams;
    }

    @Override
    public HnSceneLightEffect getParentScene() {
        return mParentScene;
    }

    public float getStartAlpha() {
        return mStartAlpha;
    }

    @Override
    public ViewHolderInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void intensity(float intensity) {
        mIntensity = intensity;
        mShader.setFloat("iProgress", intensity);
    }

    public boolean isLighting() {
        return mLighting;
    }

    @Override
    public void move(float x, float y) {
        // Pointer updates are ignored unless the source is both on and lighting, so after turnOff
        // the position freezes.
        if (mTurnOn && mLighting) {
            mShader.setFloat2("iMouse", x, y);
        }
    }

    @Override
    public void setParentScene(HnSceneLightEffect scene) {
        mParentScene = scene;
    }

    @Override
    public void turnOff() {
        mTurnOn = false;
    }

    @Override
    public void turnOn(float x, float y) {
        // Alpha is captured only when lighting starts; repeated turnOn calls keep the first value.
        if (!mLighting && mWidgetInfo.getView() != null) {
            mStartAlpha = mWidgetInfo.getView().getAlpha();
        }
        mTurnOn = true;
        mLighting = true;
        move(x, y);
    }

    @Override
    public void updateAnimation() {
        if (!mTurnOn && mIntensity <= 0) {
            mLighting = false;
        }
        if (StackAnimUtil.isDebugEnabled()) {
            if (mWidgetInfo != null && mWidgetInfo.getView() != null) {
                StackAnimUtil.debug(TAG, getWidgetInfo().getStableId() + " updateAnimation: " + getIntensity() + "; lighting=" + isLighting() + ", alpha=" + mWidgetInfo.getView().getAlpha());
            }
        }
        // Without a compiled shader no redraw is requested.
        if (mShader == null || mShader.getShader() == null) {
            return;
        }
        if (mWidgetInfo != null && mWidgetInfo.getView() != null) {
            mWidgetInfo.getView().postInvalidate();
        }
    }
}
