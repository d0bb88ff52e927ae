// Stand-in for the maker's UI widget kit HnStackViewItemView, which can't be had here.
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveContainerView;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveVhView;
import com.hihonor.uikit.hnmultistackview.widget.strategy.HnStackStrategy;

/**
 * One card of a multi-card stack. It sits in an HnStackItemContainerView and may be paired with
 * another card (the other item). How it moves, opens and is deleted is decided by its stack
 * strategy, which it hands itself to and asks. It hosts one content view, an optional animation
 * icon shown over the content until the animation is done, and the settings the stack reads: base
 * card, sleeve layout (with the offset of the next layer) and whether its background may change.
 * The capsule (the stack's collapsed form) shows the card's content description as its title;
 * this app sets no capsule image, icon background or annotation, so those are empty.
 */
public class HnStackViewItemView extends CardView {
    /**
     * Set on the secondary card of a base card pair, which sits on the left.
     */
    public boolean isLeftBaseCard;

    private HnStackStrategy stackStrategy;
    private HnStackViewItemView otherItemView;
    private String itemViewId;
    private boolean baseCard;
    private boolean forbiddenUpdateBackground;
    private boolean placementFixed;
    private int sleeveSpacing;
    private ImageView animationIconView;

    public HnStackViewItemView(Context context) {
        super(context);
    }

    /**
     * Sets the strategy deciding this card's motion and hands the card to it.
     */
    public void setStackStrategy(HnStackStrategy strategy) {
        stackStrategy = strategy;
        if (strategy != null) {
            strategy.setStackView(this);
        }
    }

    public HnStackStrategy getStackStrategy() {
        return stackStrategy;
    }

    /**
     * Animation of the card when the stack opens or closes, from the strategy.
     */
    public AnimatorSet createAnimatorSet(int direction, boolean forceDelayHideIcon, float fraction) {
        return stackStrategy == null ? null : stackStrategy.genAnimatorSet(direction, forceDelayHideIcon, fraction);
    }

    /**
     * Animation of deleting a card while the stack is open, from the strategy.
     */
    public AnimatorSet createOpenStateDeleteAnimator(HnStackViewItemView itemView, StackItemAnimCallback callback,
            HnMultiStackView stackView, StackItem stackItem, boolean alpha, int fromType, float fraction) {
        return stackStrategy == null ? null : stackStrategy.getOpenStateDeleteAnimator(itemView, callback,
                stackView, stackItem, alpha, fromType, fraction);
    }

    public int getAnimLeftLayoutType(boolean isLeftStack) {
        return stackStrategy == null ? 0 : stackStrategy.getAnimLeftLayoutType(isLeftStack);
    }

    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        return stackStrategy == null ? HnMultiStackView.DeleteCardType.REMOVE_NULL : stackStrategy.getDeleteCardType();
    }

    /**
     * Whether the other card has to change into a single card, from the strategy.
     */
    public boolean needTransAnotherToSingle(boolean direction) {
        return stackStrategy != null && stackStrategy.needTransAnotherToSingleEvent(direction);
    }

    public void onMovingLeft(HnStackItemContainerView animView, float curOffset, float curTotalOffset,
            HnStackItemContainerView bottomAnimView, HnSleeveVhView bottomLayoutView, View leftLayout,
            boolean needGoneBottomView, HnMultiStackView parentRecyclerView) {
        if (stackStrategy != null) {
            stackStrategy.onMovingLeft(animView, curOffset, curTotalOffset, bottomAnimView, bottomLayoutView,
                    leftLayout, needGoneBottomView, parentRecyclerView);
        }
    }

    public void onMovingRight(HnStackItemContainerView animView, float curOffset, int rightStackDirection,
            HnStackViewAdapter adapter, boolean isLeft) {
        if (stackStrategy != null) {
            stackStrategy.onMovingRight(animView, curOffset, rightStackDirection, adapter, isLeft);
        }
    }

    public void setOtherItemView(HnStackViewItemView itemView) {
        otherItemView = itemView;
    }

    public HnStackViewItemView getOtherItemView() {
        return otherItemView;
    }

    /**
     * Container the card sits in, or null when it is not in one.
     */
    public HnStackItemContainerView getParentContainerView() {
        ViewParent parent = getParent();
        return parent instanceof HnStackItemContainerView ? (HnStackItemContainerView) parent : null;
    }

    /**
     * Sleeve holding the card's container, or null outside a sleeve.
     */
    public HnSleeveContainerView getParentSleeveView() {
        HnStackItemContainerView container = getParentContainerView();
        return container == null ? null : container.getParentSleeveView();
    }

    public void setHnStackViewItemViewId(String id) {
        itemViewId = id;
    }

    public String getHnStackViewItemViewId() {
        return itemViewId;
    }

    public void setBaseCard(boolean isBaseCard) {
        baseCard = isBaseCard;
    }

    public boolean isBaseCard() {
        return baseCard;
    }

    /**
     * Whether the card takes the big base layout; cards here use the regular layout.
     */
    public boolean isBigBaseLayout() {
        return false;
    }

    /**
     * Whether the card shows health data; this app has no such card.
     */
    public boolean isHealthCard() {
        return false;
    }

    /**
     * Whether the card shows the weather; this app has no such card.
     */
    public boolean isWeatherCard() {
        return false;
    }

    /**
     * Whether the card is the stack's background card; this app has no such card.
     */
    public boolean isStackBackgroundCard() {
        return false;
    }

    /**
     * Whether the card may be paired with another card into one stack item.
     */
    public boolean isPairable() {
        return false;
    }

    /**
     * Whether the card can be shown in the capsule.
     */
    public boolean isCapsuleSupported() {
        return true;
    }

    public boolean isShadowEnabled() {
        return getCardElevation() > 0f;
    }

    /**
     * Whether the card sits in a sleeve of the stack.
     */
    public boolean s() {
        return getParentSleeveView() != null;
    }

    /**
     * Obfuscated flag of the maker's card; no card of this app sets it.
     */
    public boolean o() {
        return false;
    }

    /**
     * Obfuscated flag of the maker's card; no card of this app sets it.
     */
    public boolean p() {
        return false;
    }

    /**
     * Obfuscated flag of the maker's card; no card of this app sets it.
     */
    public boolean q() {
        return false;
    }

    /**
     * Lays the card out for a sleeve: whether its place is fixed, and the spacing to the next layer.
     */
    public void setSleeveLayout(boolean isPlacementFixed, int spacing) {
        placementFixed = isPlacementFixed;
        sleeveSpacing = spacing;
    }

    /**
     * Vertical offset of the next layer of the stack, in pixels.
     */
    public float getNextLayerOffset() {
        return sleeveSpacing;
    }

    public int getCornerRadius() {
        return (int) getRadius();
    }

    /**
     * Stops (true) or allows background changes of the card.
     */
    public void setForbiddenUpdateBackground(boolean isForbidden) {
        forbiddenUpdateBackground = isForbidden;
    }

    @Override
    public void setBackground(Drawable background) {
        if (forbiddenUpdateBackground) {
            return;
        }
        super.setBackground(background);
    }

    /**
     * Shows the view as the card's content, filling the card without padding.
     */
    public void setContentViewWithoutPadding(View contentView) {
        removeAllViews();
        setContentPadding(0, 0, 0, 0);
        setPadding(0, 0, 0, 0);
        if (contentView == null) {
            return;
        }
        ViewParent parent = contentView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(contentView);
        }
        addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (animationIconView != null) {
            addView(animationIconView);
        }
    }

    /**
     * Shows the animation over the card's content until the animation is done.
     */
    public void setAnimationIcon(AnimationDrawable drawable) {
        if (animationIconView == null) {
            animationIconView = new ImageView(getContext());
            addView(animationIconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        animationIconView.setImageDrawable(drawable);
        animationIconView.setVisibility(VISIBLE);
    }

    public ImageView getAnimationIconView() {
        return animationIconView;
    }

    /**
     * Icon of the app behind the card; this app's cards have none.
     */
    public ImageView getAppIconView() {
        return null;
    }

    /**
     * Marks the card's icon animation as done: the animation icon goes.
     */
    public void setAnimationDone(boolean isDone) {
        if (animationIconView != null) {
            animationIconView.setVisibility(isDone ? GONE : VISIBLE);
        }
    }

    public String getCardTitle() {
        CharSequence title = getContentDescription();
        return title == null ? "" : title.toString();
    }

    public CharSequence getCapsuleAnnotation() {
        return "";
    }

    public Object getCapsuleInfoContent() {
        return getCardTitle().toString();
    }

    public Drawable getCapsuleImage() {
        return null;
    }

    public Drawable getCapsuleIconBackground() {
        return null;
    }
}
