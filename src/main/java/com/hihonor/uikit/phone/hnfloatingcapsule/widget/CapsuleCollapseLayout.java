/*
 * Animates a capsule between a collapsed height and an expanded height, toggled by taps on a
 * hot-area child. The constructor reads the collapsed row height and posts initViews, which looks
 * up the children and wires the tap listener that picks startExpand or startCollapse from state.
 * Each animator is built on first use and reused. On every frame it writes the layout params
 * height, rotates the arrow button and fades item2 to item5. The shared fields state and animating
 * gate all entry points: animating is true from an animator's start callback to its end callback,
 * and state changes only when an animation ends.
 */
package com.hihonor.uikit.phone.hnfloatingcapsule.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.hihonor.uikit.hwcommon.widget.Collapsable;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hnfloatingcapsulepattern.R;

/**
 * {@link Collapsable} 实现，处理胶囊收起/展开状态切换及展开按钮区域点击事件的布局
 *
 */
public class CapsuleCollapseLayout extends CapsuleBackgroundLayout implements Collapsable {
    /**
     * Values held in state; collapsed is the initial value, and expanded is set only by the expand
     * animator's end callback.
     */
    private static final int CAPSULE_STATE_COLLAPSE = 0;
    private static final int CAPSULE_STATE_EXPAND = 1;
    /**
     * Arrow angles in degrees, 0 in the collapsed state and 180 in the expanded state.
     */
    private static final int ARROW_START_ROTATION = 0;
    private static final int ARROW_END_ROTATION = 180;
    /**
     * Duration in ms for both animators, also used as the divisor for linear progress, so progress
     * reaches 1 at 250 ms of play time.
     */
    private static final int ANIMATION_DURATION = 250;
    // collapsed layout height in px
    public int collapseHeight = 0;
    /**
     * Created lazily by startCollapse and startExpand, then reused with fresh start and end
     * heights on each call.
     */
    public ValueAnimator collapseAnimator;
    public ValueAnimator expandAnimator;
    public HwImageView expandButton;
    public View expandHotArea;
    public View item2;
    public View item3;
    public View item4;
    public View item5;
    public int state = CAPSULE_STATE_COLLAPSE;
    /**
     * True between an animator's start and end callbacks; the tap listener and collapse() return
     * early while it is set.
     */
    public boolean animating = false;

    /**
     * 构造方法
     */
    public CapsuleCollapseLayout(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     */
    public CapsuleCollapseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     */
    public CapsuleCollapseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Height in px of one row; the expanded height is this value times the number of non-GONE
        // children.
        collapseHeight = (int) context.getResources().getDimension(R.dimen.capsule_big_height);
        // Posted so the findViewById lookups run on a later pass of the message loop, after the
        // constructor has returned.
        post(() -> initViews());
    }

    @Override
    public String getHonorWidgetName() {
        return CapsuleCollapseLayout.class.getName();
    }

    /**
     * 获取未隐藏(非GONE)的子view数量
     *
     * @return 未隐藏的子view数量
     */
    private int getVisibleChildCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // INVISIBLE children still count, because only GONE removes a child from the expanded
            // height.
            if (getChildAt(i).getVisibility() != View.GONE) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取收起高度
     *
     * @return 收起高度
     */
    private int getCollapseHeight() {
        return collapseHeight;
    }

    /**
     * 获取展开高度
     *
     * @return 展开高度
     */
    private int getExpandHeight() {
        // Assumes each visible child is one collapsed row tall, e.g. 5 visible children at 60 px
        // give 300 px.
        return getVisibleChildCount() * collapseHeight;
    }

    /**
     * 收起动画
     */
    public final void startCollapse() {
        if (collapseAnimator == null) {
            collapseAnimator = new ValueAnimator();
            collapseAnimator.setInterpolator(new FastOutSlowInInterpolator());
            collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Writes the animated value straight into the existing layout params; the
                    // requestLayout at the end of this callback applies it.
                    CapsuleCollapseLayout.this.getLayoutParams().height = (int) animation.getAnimatedValue();
                    // Progress comes from raw play time, not the interpolated fraction, so arrow
                    // and alpha move linearly while the height eases; at 125 ms progress is 0.5,
                    // the arrow sits at 90 degrees and the items at alpha 0.5.
                    float animeProgress = animation.getCurrentPlayTime() / (float) ANIMATION_DURATION;
                    // 收起时，箭头从ARROW_END_ROTATION旋转到ARROW_START_ROTATION，item2-5逐渐淡出
                    expandButton.setRotation(ARROW_END_ROTATION - animeProgress * ARROW_END_ROTATION);
                    item2.setAlpha(1 - animeProgress);
                    item3.setAlpha(1 - animeProgress);
                    item4.setAlpha(1 - animeProgress);
                    item5.setAlpha(1 - animeProgress);
                    requestLayout();
                }
            });
            collapseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The final state is set only here, and the arrow is snapped to exactly 0
                    // because the last frame's progress can fall short of 1.
                    state = CAPSULE_STATE_COLLAPSE;
                    animating = false;
                    expandButton.setRotation(ARROW_START_ROTATION);
                }
            });
            collapseAnimator.setDuration(ANIMATION_DURATION);
        }
        // Start and end values are refreshed on every call, so the expanded height follows the
        // current visible child count.
        collapseAnimator.setIntValues(getExpandHeight(), getCollapseHeight());
        // A running animator is left to finish rather than restarted.
        if (!collapseAnimator.isRunning()) {
            collapseAnimator.start();
        }
    }

    @Override
    public void collapse() {
        // Ignored while any animation runs, and a no-op unless the layout is expanded.
        if (animating) {
            return;
        }
        if (state == CAPSULE_STATE_EXPAND) {
            startCollapse();
        }
    }

    @Override
    public boolean isExpanded() {
        return state == CAPSULE_STATE_EXPAND;
    }

    /**
     * 展开动画
     */
    public final void startExpand() {
        if (expandAnimator == null) {
            expandAnimator = new ValueAnimator();
            expandAnimator.setInterpolator(new FastOutSlowInInterpolator());
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    CapsuleCollapseLayout.this.getLayoutParams().height = (int) animation.getAnimatedValue();
                    // Same linear, play-time-based progress as the collapse animator: at 125 ms
                    // the arrow is at 90 degrees.
                    float animeProgress = animation.getCurrentPlayTime() / (float) ANIMATION_DURATION;
                    // item2-5的透明度逐渐提升，箭头按动画时间轴逐渐旋转
                    expandButton.setRotation(ARROW_END_ROTATION * animeProgress);
                    item2.setAlpha(animeProgress);
                    item3.setAlpha(animeProgress);
                    item4.setAlpha(animeProgress);
                    item5.setAlpha(animeProgress);
                    requestLayout();
                }
            });
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    state = CAPSULE_STATE_EXPAND;
                    animating = false;
                    expandButton.setRotation(ARROW_END_ROTATION);

                    // 重置子View透明度
                    item2.setAlpha(1);
                    item3.setAlpha(1);
                    item4.setAlpha(1);
                    item5.setAlpha(1);

                    // 动画结束手动设置为wrap_content
                    CapsuleCollapseLayout.this.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    requestLayout();
                }
            });
            expandAnimator.setDuration(ANIMATION_DURATION);
        }
        // Always starts from the collapsed height, whatever height the layout has now.
        expandAnimator.setIntValues(getCollapseHeight(), getExpandHeight());
        if (!expandAnimator.isRunning()) {
            expandAnimator.start();
        }
    }

    /**
     * 子view初始化
     */
    public final void initViews() {
        expandHotArea = findViewById(R.id.expand_hot_area);
        expandButton = findViewById(R.id.expand_btn);
        item2 = findViewById(R.id.capsule_item_2);
        item3 = findViewById(R.id.capsule_item_3);
        item4 = findViewById(R.id.capsule_item_4);
        item5 = findViewById(R.id.capsule_item_5);
        // The hot area is optional; without it the layout gets no tap toggle.
        if (expandHotArea != null) {
            expandHotArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps during an animation are dropped; otherwise the current state picks the
                    // direction.
                    if (animating) {
                        return;
                    }
                    if (state == CAPSULE_STATE_EXPAND) {
                        startCollapse();
                    } else {
                        startExpand();
                    }
                }
            });
        }
    }
}
