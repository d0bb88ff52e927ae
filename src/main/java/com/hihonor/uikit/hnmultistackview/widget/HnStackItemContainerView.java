/*
 * Transparent CardView that holds one HnStackViewItemView as its first child and forwards stack
 * animation work to it. Nearly every method resolves that child through getStackItemView. When the
 * child is missing it logs an error and returns a neutral value: false, null, REMOVE_NULL or
 * nothing. Otherwise it delegates either to the item view itself or to the item view's stack
 * strategy. It also walks up the view tree to an enclosing sleeve container and sleeve view
 * holder, and across to the container of the item view's partner view.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.logging.HnLogger;

import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveContainerView;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveVhView;

public class HnStackItemContainerView extends CardView {
    /**
     * construction.
     *
     * @param context 上下文
     */
    public HnStackItemContainerView(Context context) {
        super(context);
        initView();
    }

    /**
     * construction.
     *
     * @param context 上下文
     * @param attrs attrs
     */
    public HnStackItemContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * construction.
     *
     * @param context 上下文
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public HnStackItemContainerView(Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor; because it is final, a subclass cannot change what happens here
     * during construction. Colour 0 is fully transparent ARGB.
     */
    public final void initView() {
        // transparent background
        setBackgroundColor(0);
    }

    /**
     * Same as changeToSingleEventInView with currentPInView passed as null.
     */
    public boolean changeToSingleEvent2(HnStackViewItemView itemView,
        StackItemAnimCallback animCallback, HnMultiStackView stackView, StackItem stackItem,
        boolean alpha, AnimatorSet animatorSet, HnStackItemContainerView originContainer,
        int translation) {
        return changeToSingleEventInView(itemView, animCallback, stackView, stackItem, alpha,
            animatorSet, originContainer, translation, null);
    }

    /**
     * Delegates to the strategy of this container's own child, not of the itemView argument. It
     * returns false when this container has no item view, otherwise whatever the strategy returns.
     */
    public boolean changeToSingleEventInView(HnStackViewItemView itemView,
        StackItemAnimCallback animCallback, HnMultiStackView stackView, StackItem stackItem,
        boolean alpha, AnimatorSet animatorSet, HnStackItemContainerView originContainer,
        int translation, View currentPInView) {
        HnStackViewItemView originItemView = getStackItemView();
        if (originItemView == null) {
            HnLogger.error("HnStackItemContainer", "changeToSingleEvent originItemView is null!");
            return false;
        }
        return originItemView.getStackStrategy().changeToSingleEvent(itemView, animCallback,
            stackView, stackItem, alpha, animatorSet, originContainer, translation, currentPInView);
    }

    /**
     * Builds the set through the child at the given fraction. It returns null when there is no
     * child, so callers must check before starting it.
     */
    public AnimatorSet genAnimatorSet(int direction, boolean forceDelayHideIcon, float fraction) {
        if (getStackItemView() == null) {
            HnLogger.error("HnStackItemContainer", "genAnimatorSet getStackItemView is null!");
            return null;
        }

        return getStackItemView().createAnimatorSet(direction, forceDelayHideIcon, fraction);
    }

    /**
     * Same as genAnimatorSet with the fraction fixed at 0.
     */
    public AnimatorSet genAnimatorSetAtZero(int direction, boolean forceDelayHideIcon) {
        if (getStackItemView() == null) {
            HnLogger.error("HnStackItemContainer", "genAnimatorSet getStackItemView is null!");
            return null;
        }

        return getStackItemView().createAnimatorSet(direction, forceDelayHideIcon, 0);
    }

    /**
     * Builds the open-state delete animation through the child item view; null when there is none.
     */
    public AnimatorSet getOpenStateDeleteAnimator( HnStackViewItemView itemView,
        StackItemAnimCallback animCallback, HnMultiStackView stackView, StackItem stackItem,
        boolean alpha, int fromType, float fraction) {
        if (getStackItemView() == null) {
            HnLogger.error("HnStackItemContainer", "getOpenStateDeleteAnimator getStackItemView is null!");
            return null;
        }
        return getStackItemView().createOpenStateDeleteAnimator(
            itemView, animCallback, stackView, stackItem, alpha, fromType, fraction);
    }

    /**
     * Routed like changeToSingleEventInView through this container's child strategy, but it yields
     * null rather than false when the child is missing.
     */
    public AnimatorSet getOpenStateDeleteAnimatorInner2(HnStackViewItemView itemView,
        StackItemAnimCallback animCallback, HnMultiStackView stackView, StackItem stackItem,
        boolean alpha, AnimatorSet animatorSet, HnStackItemContainerView originContainer,
        int posInAlreadyOpenSet, View currentPInView) {
        HnStackViewItemView originItemView = getStackItemView();
        if (originItemView == null) {
            HnLogger.error("HnStackItemContainer", "changeToSingleEvent originItemView is null!");
            return null;
        }
        return originItemView.getStackStrategy().getOpenStateDeleteAnimatorInner(itemView,
            animCallback, stackView, stackItem, alpha, animatorSet, originContainer, posInAlreadyOpenSet, currentPInView);
    }

    /**
     * Returns REMOVE_NULL when no item view is attached, otherwise the item view's own delete card
     * type.
     */
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        if (getStackItemView() == null) {
            HnLogger.error("HnStackItemContainer", "getDeleteCardType getStackItemView is null!");
            return HnMultiStackView.DeleteCardType.REMOVE_NULL;
        }
        return getStackItemView().getDeleteCardType();
    }

    /**
     * No-op without a child; otherwise the child's stack strategy receives every argument
     * unchanged.
     */
    public void initAnimViews(boolean fragmentCard, HnStackItemContainerView itemContainerView1,
        HnStackItemContainerView itemContainerView2, View currentPInView, HnSleeveVhView sleeveView) {
        if (getStackItemView() == null) {
            HnLogger.error("HnStackItemContainer", "initAnimViews getStackItemView is null!");
            return;
        }
        getStackItemView().getStackStrategy().initAnimViews(fragmentCard,
                itemContainerView1, itemContainerView2, currentPInView, sleeveView);
    }

    /**
     * needTransAnotherToSingle is called twice, once for the log line and once for the return
     * value.
     */
    public boolean needWaitBigCardToTransAnother(boolean fragmentCard) {
        if (getStackItemView() == null) {
            HnLogger.error("HnStackItemContainer", "needWaitBigCardToTransAnother getStackItemView is null!");
            return false;
        }
        HnLogger.info("HnStackItemContainer", this.hashCode() + " needWaitBigCardToTransAnother "
                + getStackItemView().needTransAnotherToSingle(fragmentCard));
        return getStackItemView().needTransAnotherToSingle(fragmentCard);
    }

    public void onMovingLeft(HnStackItemContainerView currentView,
        float currentCardOverScrollDx, float overScrollFract,
        HnStackItemContainerView otherView, HnSleeveVhView sleeveView, View currentPInView, boolean fragmentCard,
        HnMultiStackView mStackView) {
        // The fraction is normalised by clampFraction before it reaches the item view; the other
        // arguments pass through unchanged.
        overScrollFract = HnStackViewAnimUtils.clampFraction(overScrollFract);
        if (getStackItemView() == null) {
            HnLogger.error("HnStackItemContainer", "onMovingLeft getStackItemView is null!");
            return;
        }
        getStackItemView().onMovingLeft(currentView, currentCardOverScrollDx, overScrollFract, otherView,
                sleeveView, currentPInView, fragmentCard, mStackView);
    }

    /**
     * Forwards to the child item view; nothing happens when there is none.
     */
    public void onMovingRight(HnStackItemContainerView otherView, float currentCardOverScrollDx,
        int fromType, @NonNull HnStackViewAdapter adapter, boolean isRtl) {
        if (getStackItemView() == null) {
            HnLogger.error("HnStackItemContainer", "onMovingRight getStackItemView is null!");
            return;
        }

        getStackItemView().onMovingRight(otherView, currentCardOverScrollDx, fromType, adapter, isRtl);
    }

    /**
     * Finds the partner through getOtherItemView and returns that view's parent only when the
     * parent is a HnStackItemContainerView. It returns null when this container has no child, the
     * child has no partner, or the partner sits in another kind of parent.
     */
    @Nullable
    public HnStackItemContainerView getOtherContainerView() {
        if (getStackItemView() == null) {
            HnLogger.error("HnStackItemContainer", "getOtherContainerView getStackItemView is null!");
            return null;
        }
        View itemView = getStackItemView().getOtherItemView();
        if (itemView != null && itemView.getParent() instanceof HnStackItemContainerView) {
            return (HnStackItemContainerView) itemView.getParent();
        }
        return null;
    }

    /**
     * Only the first child counts. An empty container, or one whose first child is another view
     * type, yields null and logs here, so callers that also log on null report the failure twice.
     */
    public HnStackViewItemView getStackItemView() {
        View itemView = getChildAt(0);
        if (itemView instanceof HnStackViewItemView) {
            return (HnStackViewItemView) itemView;
        } else {
            HnLogger.error("HnStackItemContainer", "getStackItemView is null!");
            return null;
        }
    }

    /**
     * Checks only the direct parent.
     */
    public HnSleeveContainerView getParentSleeveView() {
        if (getParent() instanceof HnSleeveContainerView) {
            return (HnSleeveContainerView) getParent();
        }
        return null;
    }

    /**
     * Two levels up: this container, then a HnSleeveContainerView, then a HnSleeveVhView. It
     * returns null if either link has a different type.
     */
    public HnSleeveVhView getParentSleeveVhView() {
        View sleeveView = getParentSleeveView();
        if (sleeveView != null && sleeveView.getParent() instanceof HnSleeveVhView) {
            return (HnSleeveVhView) sleeveView.getParent();
        }
        return null;
    }

    public String getHonorWidgetName() {
        return HnStackItemContainerView.class.getName();
    }

    @Override
    public String toString() {
        // Includes the child's own string, or "null" plus an error log when there is no child.
        return "HnStackItemContainerView: " + this.hashCode() + " " + getStackItemView();
    }

    /**
     * Scaled when the container is not at its natural size.
     */
    public boolean isScaled() {
        // Float.compare is exact, so a scale of 0.999f counts as scaled. NaN also compares as
        // non-zero against 1.0f.
        return Float.compare(getScaleX(), 1.0f) != 0 || Float.compare(getScaleY(), 1.0f) != 0;
    }

    /**
     * Ready means a child item view exists and has its shadow enabled.
     */
    public boolean isItemViewReady() {
        return getStackItemView() != null && getStackItemView().isShadowEnabled();
    }
}
