/*
 * Holds target values for a floating capsule window (position, size, alpha, content size, scroll,
 * content scale and title alpha) and animates the window toward them. Callers set the fields, then
 * call animateTo. It returns early when isAtTarget finds nothing to change. Otherwise
 * createAnimator records the current values and drives one 0 to 1 ValueAnimator. Each frame,
 * applyValue writes interpolated values into the window and content layout params, which are then
 * pushed with WindowManager.updateViewLayout. When the animator ends, applyFinalState writes the
 * targets exactly, and the animator field lets cancelAnimation and finishAnimation stop the run.
 */
package com.hihonor.uikit.hnfloatingcapsule.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.hihonor.uikit.hnfloatingcapsule.widget.HnFloatingCapsule;

public class CapsuleState {
    /**
     * Target window x and y, written to WindowManager.LayoutParams truncated to int.
     */
    public float baseX;

    public float baseY;

    /**
     * Target window width and height in pixels.
     */
    public int baseWidth;

    public int baseHeight;

    public int contentWidth = LinearLayout.LayoutParams.MATCH_PARENT;

    // 默认wrap
    public int contentHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

    /**
     * Target horizontal scroll of the fixed-width background view; ignored when the capsule has no
     * such view.
     */
    public int contentScrollX = 0;

    /**
     * Scales the content view in X and Y about its left edge.
     */
    public float contentScale = 1.0f;

    public float textAlpha = 1.0f;

    /**
     * Last animator built by animateTo.
     */
    public ValueAnimator animator;

    /**
     * Alpha target for the background view, or for the whole window view when there is no
     * background.
     */
    public float alpha = 1.0f;

    public void setContentScrollX(int value) {
        this.contentScrollX = value;
    }

    public void setContentWidth(int value) {
        this.contentWidth = value;
    }

    public void setBaseX(float value) {
        this.baseX = value;
    }

    public void setBaseY(float value) {
        this.baseY = value;
    }

    public void setBaseHeight(int value) {
        this.baseHeight = value;
    }

    public void setTextAlpha(float value) {
        this.textAlpha = value;
    }

    public void setBaseWidth(int value) {
        this.baseWidth = value;
    }

    /**
     * One flag per animated property; applyValue's switch uses it to pick what to write.
     */
    public enum PropertyFlag {
        X_FLAG,
        Y_FLAG,
        WIDTH_FLAG,
        HEIGHT_FLAG,
        ALPHA_FLAG,
        CONTENT_WIDTH_FLAG,
        CONTENT_HEIGHT_FLAG,
        CONTENT_SCROLL_X_FLAG,
        CONTENT_SCALE,
        TEXT_ALPHA
    }

    /**
     * Captures start values once and returns an unstarted animator. Layout sizes may hold the
     * negative MATCH_PARENT or WRAP_CONTENT constants, so the start sizes take the larger of the
     * param and the measured size. For example, a WRAP_CONTENT (-2) width measured at 300 starts
     * from 300.
     */
    public final ValueAnimator createAnimator(final HnFloatingCapsule capsule, final ViewGroup parentView,
            LinearLayout.LayoutParams contentViewLayoutParams,
            WindowManager.LayoutParams windowLayoutParams, CapsuleAnimParams capsuleAnimParams) {

        final WindowManager windowManager = capsule.getWindowManager();
        final View contentView = parentView.getChildAt(0);
        final View background = capsule.getFixWidthView();
        // 记录过渡开始的属性值
        final float startX = windowLayoutParams.x;
        final float startY = windowLayoutParams.y;

        final float startWidth = Math.max(windowLayoutParams.width, parentView.getMeasuredWidth());
        final float startHeight = Math.max(windowLayoutParams.height, parentView.getMeasuredHeight());

        final float startAlpha = background != null ? background.getAlpha() : parentView.getAlpha();

        final float startContentWidth = Math.max(contentViewLayoutParams.width,
                contentView.getMeasuredWidth());
        final float startContentHeight = Math.max(contentViewLayoutParams.height,
                contentView.getMeasuredHeight());

        final float startContentScrollX = background == null ? 0 : background.getScrollX();

        final float startContentScale = contentView.getScaleX();

        final float startContentTextAlpha = capsule.getTitleAlpha();

        ValueAnimator capsuleAnim = ValueAnimator.ofFloat(0.0F, 1.0F);
        // When isVisible() is false, the background is widened at once to the target width minus
        // the content's horizontal padding. For example, baseWidth 400 with padding 16 + 16 gives
        // 368. It is only ever widened here, never narrowed.
        if (background != null && !capsuleAnimParams.isVisible()) {
            ViewGroup.LayoutParams backgroundLayoutParams = background.getLayoutParams();
            int backgroundTargetWidth = baseWidth
                    - (contentView.getPaddingStart() + contentView.getPaddingEnd());
            if (backgroundTargetWidth > backgroundLayoutParams.width) {
                backgroundLayoutParams.width = backgroundTargetWidth;
            }
        }

        // Each frame computes start + (target - start) * fraction; for example, x from 100 to 400
        // at fraction 0.5 gives 250. Targets are read from the fields on every frame, while starts
        // stay fixed. Each property is skipped while its paired capsuleAnimParams flag is true,
        // because applyValue returns early when needReport is set.
        capsuleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated fraction is already interpolated, so the interpolator set in
                // animateTo shapes every property.
                float progress = animation.getAnimatedFraction();

                applyValue(startX + (getBaseX() - startX) * progress, PropertyFlag.X_FLAG, capsule,
                        capsuleAnimParams.isReversed());
                applyValue(startY + (getBaseY() - startY) * progress, PropertyFlag.Y_FLAG, capsule,
                        capsuleAnimParams.isCancelled());
                applyValue(startWidth + (getBaseWidth() - startWidth) * progress, PropertyFlag.WIDTH_FLAG,
                        capsule, capsuleAnimParams.isVisible());
                applyValue(startHeight + (getBaseHeight() - startHeight) * progress, PropertyFlag.HEIGHT_FLAG,
                        capsule, capsuleAnimParams.isClipped());
                applyValue(startAlpha + (alpha - startAlpha) * progress, PropertyFlag.ALPHA_FLAG, capsule,
                        capsuleAnimParams.isStarted());
                applyValue(startContentWidth + (contentWidth - startContentWidth) * progress,
                        PropertyFlag.CONTENT_WIDTH_FLAG, capsule, capsuleAnimParams.isFadeIn());
                applyValue(
                        startContentHeight + (contentHeight - startContentHeight) * progress,
                        PropertyFlag.CONTENT_HEIGHT_FLAG, capsule, capsuleAnimParams.isFadeOut());
                applyValue(startContentScrollX
                                + (contentScrollX - startContentScrollX) * progress,
                        PropertyFlag.CONTENT_SCROLL_X_FLAG, capsule, capsuleAnimParams.isRotated());
                applyValue(startContentScale
                                + (contentScale - startContentScale) * progress,
                        PropertyFlag.CONTENT_SCALE, capsule, capsuleAnimParams.isTranslated());
                applyValue(startContentTextAlpha
                                + (textAlpha - startContentTextAlpha) * progress,
                        PropertyFlag.TEXT_ALPHA, capsule, capsuleAnimParams.isScaled());
                // applyValue only edits the params objects; this one call pushes all the window
                // changes for the frame, and it is skipped once the view has left the window.
                if (parentView.isAttachedToWindow()) {
                    windowManager.updateViewLayout(parentView, windowLayoutParams);
                }
            }
        });
        return capsuleAnim;
    }

    public float getBaseX() {
        return baseX;
    }

    public float getBaseY() {
        return baseY;
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public int getBaseWidth() {
        return baseWidth;
    }

    public void setContentScale(float scale) {
        this.contentScale = scale;
    }

    public void setAlpha(float value) {
        this.alpha = value;
    }

    public void setContentHeight(int value) {
        this.contentHeight = value;
    }

    /**
     * Writes one value into the live layout params or views. It changes nothing when the window
     * view is missing or detached, when needReport is true, or when there is no content child.
     * Size and position values are truncated to int and only take effect after a later
     * updateViewLayout or layout pass.
     */
    public final void applyValue(float value, PropertyFlag flag, HnFloatingCapsule capsule,
            boolean needReport) {
        ViewGroup parentView = capsule.getParentViewGroup();
        if (parentView == null || !parentView.isAttachedToWindow()) {
            return;
        }

        WindowManager.LayoutParams windowLayoutParams =
                (WindowManager.LayoutParams) parentView.getLayoutParams();
        View contentView = parentView.getChildAt(0);

        if (needReport || contentView == null) {
            return;
        }

        View background = capsule.getFixWidthView();
        LinearLayout.LayoutParams contentViewLayoutParams =
                (LinearLayout.LayoutParams) contentView.getLayoutParams();

        switch (flag) {
            case X_FLAG:
                windowLayoutParams.x = (int) value;
                break;
            case Y_FLAG:
                windowLayoutParams.y = (int) value;
                break;
            case WIDTH_FLAG:
                windowLayoutParams.width = (int) value;
                break;
            case HEIGHT_FLAG:
                windowLayoutParams.height = (int) value;
                break;
            case ALPHA_FLAG:
                if (background != null) {
                    background.setAlpha(value);
                } else {
                    parentView.setAlpha(value);
                }
                break;
            case CONTENT_WIDTH_FLAG:
                contentViewLayoutParams.width = (int) value;
                break;
            case CONTENT_HEIGHT_FLAG:
                contentViewLayoutParams.height = (int) value;
                break;
            case CONTENT_SCROLL_X_FLAG:
                if (background != null) {
                    background.setScrollX((int) value);
                }
                break;
            case CONTENT_SCALE:
                // Pivot 0 keeps the left edge fixed while scaling; the blur corner radius scales
                // by the same factor.
                contentView.setPivotX(0.0f);
                contentView.setScaleX(value);
                contentView.setScaleY(value);
                capsule.setBlurCornerRadiusScale(value);
                break;
            case TEXT_ALPHA:
                capsule.setContentAlpha(value);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the path where nothing animates, and the listener receives null as its Animator, so
     * it must not use that argument.
     */
    public final void runEndCallback(CapsuleAnimParams capsuleAnimParams) {
        if (capsuleAnimParams.getListener() != null) {
            capsuleAnimParams.getListener().onAnimationEnd(null);
        }
    }

    /**
     * True only when window position and size, the passed content size and scroll, alpha and title
     * alpha all equal their targets. A difference below Float.MIN_VALUE, the smallest positive
     * float, means exact equality. It expects the window view to exist with
     * WindowManager.LayoutParams.
     */
    public final boolean isAtTarget(HnFloatingCapsule capsule, int targetContentHeight,
            int targetContentWidth, int targetContentScrollX) {
        ViewGroup parentView = capsule.getParentViewGroup();
        WindowManager.LayoutParams windowLayoutParams =
                (WindowManager.LayoutParams) parentView.getLayoutParams();

        float targetTitleAlpha = capsule.getTitleAlpha();

        boolean positionTarget =
                Math.abs(baseX - windowLayoutParams.x) < Float.MIN_VALUE && Math.abs(
                        baseY - windowLayoutParams.y) < Float.MIN_VALUE
                        && windowLayoutParams.width == baseWidth
                        && windowLayoutParams.height == baseHeight;

        boolean contentTarget =
                targetContentHeight == contentHeight && targetContentWidth == contentWidth
                        && Math.abs(targetContentScrollX - contentScrollX) < Float.MIN_VALUE;

        boolean alphaTarget = false;
        if (capsule.getFixWidthView() != null) {
            alphaTarget = Math.abs(capsule.getFixWidthView().getAlpha() - alpha) < Float.MIN_VALUE;
        } else {
            alphaTarget = Math.abs(parentView.getAlpha() - alpha) < Float.MIN_VALUE;
        }

        boolean textAlphaTarget = Math.abs(targetTitleAlpha - textAlpha) < Float.MIN_VALUE;

        return positionTarget && contentTarget && alphaTarget && textAlphaTarget;
    }

    /**
     * Does nothing when the window or content params are not of the expected types. The caller's
     * listener is added before the internal one, and listeners are notified in the order they were
     * added, so the caller's onAnimationEnd runs before applyFinalState. With isInitialized(),
     * setParamsNoSystemTranslationAnim is set true for the run and false at its end.
     */
    public void animateTo(final HnFloatingCapsule capsule, CapsuleAnimParams capsuleAnimParams) {
        ViewGroup parentView = capsule.getParentViewGroup();
        if (!(parentView.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return;
        }

        final WindowManager.LayoutParams windowLayoutParams =
                (WindowManager.LayoutParams) parentView.getLayoutParams();

        View contentView = parentView.getChildAt(0);
        if (!(contentView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }

        LinearLayout.LayoutParams contentViewLayoutParams =
                (LinearLayout.LayoutParams) contentView.getLayoutParams();

        View background = capsule.getFixWidthView();
        int targetScrollX = (background == null) ? 0 : background.getScrollX();

        if (isAtTarget(capsule, contentViewLayoutParams.height, contentViewLayoutParams.width,
                targetScrollX)) {
            // 已在目标值，无需动画
            runEndCallback(capsuleAnimParams);
            return;
        }

        animator = createAnimator(capsule, parentView, contentViewLayoutParams, windowLayoutParams, capsuleAnimParams);
        if (capsuleAnimParams.getListener() != null) {
            animator.addListener(capsuleAnimParams.getListener());
        }

        if (capsuleAnimParams.isInitialized()) {
            capsule.setParamsNoSystemTranslationAnim(windowLayoutParams, true);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                applyFinalState(capsule);
                if (capsuleAnimParams.isInitialized()) {
                    capsule.setParamsNoSystemTranslationAnim(windowLayoutParams, false);
                }
            }
        });
        animator.setDuration(capsuleAnimParams.getDuration());
        animator.setInterpolator(capsuleAnimParams.getInterpolator());
        animator.start();
    }

    /**
     * Snaps to the targets at animation end. The content height always returns to WRAP_CONTENT.
     * Scroll, background alpha and content scale are applied only when a background view exists;
     * otherwise only the window view's alpha changes. The layout is pushed only if a WindowManager
     * is available.
     */
    public void applyFinalState(HnFloatingCapsule capsule) {
        ViewGroup parentView = capsule.getParentViewGroup();
        if (parentView == null) {
            return;
        }

        WindowManager.LayoutParams windowLayoutParams =
                (WindowManager.LayoutParams) parentView.getLayoutParams();
        View contentView = parentView.getChildAt(0);
        if (contentView == null) {
            return;
        }

        windowLayoutParams.x = (int) baseX;
        windowLayoutParams.y = (int) baseY;
        windowLayoutParams.width = baseWidth;
        if (windowLayoutParams.width != baseHeight) {
            windowLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            windowLayoutParams.height = baseHeight;
        }

        LinearLayout.LayoutParams contentViewLayoutParams = (LinearLayout.LayoutParams)contentView.getLayoutParams();

        contentViewLayoutParams.width = contentWidth;
        contentViewLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        View background = capsule.getFixWidthView();
        if (background != null) {
            ViewGroup.LayoutParams backgroundTargetViewLayoutParams = background.getLayoutParams();
            // Same widen-only rule as in createAnimator.
            int backgroundTargetWidth = baseWidth
                    - (contentView.getPaddingStart() + contentView.getPaddingEnd());
            if (backgroundTargetWidth > backgroundTargetViewLayoutParams.width) {
                backgroundTargetViewLayoutParams.width = backgroundTargetWidth;
            }
            background.setScrollX(contentScrollX);
            background.setAlpha(alpha);
            contentView.setScaleX(contentScale);
            contentView.setScaleY(contentScale);
        } else {
            parentView.setAlpha(alpha);
        }
        capsule.setContentAlpha(textAlpha);

        WindowManager windowManager = capsule.getWindowManager();
        if (windowManager != null) {
            windowManager.updateViewLayout(parentView, windowLayoutParams);
        }
    }

    /**
     * On a ValueAnimator, cancel() also notifies onAnimationEnd, so the listener from animateTo
     * still snaps the window to its targets.
     */
    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * 主动结束动效
     */
    public void finishAnimation() {
        // end() jumps to fraction 1, runs the update listener once more and then the end
        // listeners; only after that are the update listeners removed.
        if (animator != null && animator.isRunning()) {
            animator.end();
            animator.removeAllUpdateListeners();
        }
    }
}
