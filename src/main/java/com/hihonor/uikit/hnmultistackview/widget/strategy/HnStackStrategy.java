package com.hihonor.uikit.hnmultistackview.widget.strategy;

import android.animation.AnimatorSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAdapter;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewItemView;
import com.hihonor.uikit.hnmultistackview.widget.StackItem;
import com.hihonor.uikit.hnmultistackview.widget.StackItemAnimCallback;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveVhView;

/**
 * 堆叠卡片不同策略接口
 */
public interface HnStackStrategy {
    /**
     * 初始化设置滑动状态下的布局显示
     *
     * @param isRightStack 是否是右边的堆叠
     * @param stackView 堆叠View
     * @param otherView 移动的View
     */
    default void initCombineAnimViews(boolean isRightStack, HnStackViewItemView stackView,
                                      HnStackViewItemView otherView) {
    }

    /**
     * initAnimViews
     *
     * @param isRight Is it a right slide
     * @param topAnimView Top animation view
     * @param bottomAnimView Bottom animation view
     * @param leftLayout Left animation view
     * @param bottomLayoutView bottomLayoutView
     */
    void initAnimViews(boolean isRight, HnStackItemContainerView topAnimView,
                       HnStackItemContainerView bottomAnimView, View leftLayout, HnSleeveVhView bottomLayoutView);

    /**
     * This is the same as the five-argument form plus needResetOtherView. Neither overload has a
     * default, so every implementation must supply both.
     */
    void initAnimViews(boolean isRight,
                       HnStackItemContainerView topAnimView,
                       HnStackItemContainerView bottomAnimView, View leftLayout, HnSleeveVhView bottomLayoutView,
                       boolean needResetOtherView);

    /**
     * 调用HnStackViewItemView内处理左右滑动的逻辑
     * @return 是否处理左滑逻辑
     */
    boolean onFlingLeftWithBigCardReady(HnStackViewItemView itemView, StackItemAnimCallback animCallback, HnMultiStackView stackView, StackItem stackItem, boolean b, int i, float v);

    /**
     * This takes the same parameter list as onFlingLeftWithBigCardReady and returns the animator
     * for deleting a card in the open state.
     */
    AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView itemView, StackItemAnimCallback animCallback, HnMultiStackView stackView, StackItem stackItem, boolean b, int i, float v);

    /**
     * onMovingRight
     *
     * @param animView Animation view
     * @param curOffset Current offset
     * @param rightStackDirection Right-slide stack direction
     * @param adapter The Content provider of HnMultiStackView
     */
    void onMovingRight(HnStackItemContainerView animView, float curOffset, int rightStackDirection,
                       @NonNull HnStackViewAdapter adapter, boolean isLeft);

    /**
     * onMovingLeft
     *
     * @param animView Animation view
     * @param curOffset Current offset
     * @param curTotalOffset Current total offset
     * @param bottomAnimView Bottom animation view
     * @param bottomLayoutView bottomLayoutView
     * @param leftLayout Left animation view
     * @param needGoneBottomView Whether it is necessary to set the visibility of the bottom view to visible
     *     when stacking horizontally
     */
    void onMovingLeft(HnStackItemContainerView animView, float curOffset, float curTotalOffset,
                      HnStackItemContainerView bottomAnimView, HnSleeveVhView bottomLayoutView,
                      View leftLayout, boolean needGoneBottomView, HnMultiStackView parentRecyclerView);

    /**
     * 是否是基卡
     *
     * @return true:是；false:否
     */
    boolean isBaseCard();

    /**
     * getStackView
     *
     * @return HnStackViewItemView
     */
    HnStackViewItemView getStackView();

    /**
     * setStackView
     *
     * @param stackView HnStackViewItemView
     */
    void setStackView(HnStackViewItemView stackView);

    /**
     * 控制动画执行方式
     *
     * @param direction the direction of stack view
     * @param needAlpha whether it is necessary to control translation X
     * @param containerWidth the width of HnStackViewItemView
     * @return the animation of the card when developing when decomposing
     */
    AnimatorSet genAnimatorSet(int direction, boolean needAlpha, float containerWidth);

    /**
     * 是否需要进行卡片切换
     *
     * @return 是否需要进行卡片切换
     */
    boolean changeToSingleEvent(HnStackViewItemView itemView, StackItemAnimCallback animCallback, HnMultiStackView stackView, StackItem stackItem, boolean b, AnimatorSet animSet, HnStackItemContainerView containerView, int i, View v);

    /**
     * 需要对备选卡片进行变形时返回false
     *
     * @param direction 备选卡片的位置（左侧或右侧）
     * @return 是否需要进行前景布局和背景布局切换
     */
    boolean needTransAnotherToSingleEvent(boolean direction);

    /**
     * 根据堆叠是左侧/右侧决定显示前/后景
     *
     * @param direction 堆叠的方向
     * @return 将前景或后景的id返回
     */
    int getAnimLeftLayoutType(boolean direction);

    /**
     * This variant also receives an AnimatorSet group and the top container view, so
     * implementations can add to an existing set.
     */
    AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView itemView,
                                                StackItemAnimCallback animCallback,
                                                HnMultiStackView stackView, StackItem stackItem,
                                                boolean b, AnimatorSet group,
                                                HnStackItemContainerView topAnimView, int i, View v);

    /**
     * 处理卡片需要切换到大卡时前景布局ScaleX的缩放倍率
     * @param isLeft 是否向左滑动
     * @return 需要缩放的倍率数值
     *
     */
    float getScaleXWhenTransSingleEventCard(boolean isLeft);

    /**
     * 获取展开形态下卡片删除的类型
     *
     * @return 删除类型
     */
    HnMultiStackView.DeleteCardType getDeleteCardType();

    /**
     * This is the translation-X counterpart of getScaleXWhenTransSingleEventCard, chosen by slide
     * direction. Unlike the scale, it returns an int.
     */
    int getTranslationXWhenTransBigCard(boolean isLeft);
}
