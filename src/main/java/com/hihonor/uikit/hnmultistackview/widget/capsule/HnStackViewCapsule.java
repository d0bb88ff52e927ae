/*
 * Shows a collapsed capsule over a stack view: a master capsule with the icon and text of the
 * first card, and a row of overlapping sub-capsule icons for the cards after it. attach inflates
 * the capsule into the stack view's RelativeLayout parent. bindStackView wires in the adapter, the
 * blur helper and CapsuleAnimation, and checkReady lazily builds views, animators, transitions and
 * listeners on first use. Adapter changes reach CapsuleDataObserver.onChanged, which leads to
 * updateStackViewData. That method rebinds directly while the capsule is hidden, and otherwise
 * diffs preCapsuleList (last applied) against curCapsuleList (new) to animate the master swap and
 * sub-capsule removals. Removal animations are staged by swapping the sub container's
 * LayoutTransition animators before a view is hidden or removed; listener callbacks then rebind
 * and reorder the pooled image views.
 */
package com.hihonor.uikit.hnmultistackview.widget.capsule;

import app.blur.CapsuleAnimation;
import app.blur.CapsuleBackgroundBlur;
import app.logging.HnLogger;
import reflect.ReflectUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BaseInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.hihonor.uikit.hnmultistackview.R;
import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAdapter;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewDelTopListener;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewItemView;
import com.hihonor.uikit.hnmultistackview.widget.StackItem;
import com.hihonor.uikit.hnmultistackview.widget.StackViewUtils;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class HnStackViewCapsule extends LinearLayout {
    private static final String TAG = "HnStackViewCapsule";

    /**
     * Keyed by the item's hashCode. createTestCapsuleImage stores a random opaque color here, and
     * labelMap holds a sequential number label, so each item keeps the same generated image across
     * calls.
     */
    public HashMap<Integer, Integer> colorMap = new HashMap<>();
    public HashMap<Integer, String> labelMap = new HashMap<>();
    /**
     * Incremented once per new hash code seen by createTestCapsuleImage, so labels run 1, 2, 3… in
     * first-seen order.
     */
    public int labelCounter = 0;
    /**
     * Counts how often syncCapsuleWithCards found the capsule out of step with the adapter; it is
     * only logged.
     */
    public int errorCount = 0;
    /**
     * Set through setStackViewUpdating. While non-null, onChanged skips the normal update and only
     * checks whether items were added or reordered.
     */
    public List<StackItem> pendingStackItems = null;
    public CapsuleBackgroundBlur blurHelper;
    public StackItem backgroundCard;
    /**
     * Re-entrancy flag for refillSubCapsuleCache. Being static, it is shared by every capsule
     * instance in the process.
     */
    public static boolean cacheUpdating = true;
    /**
     * Outer container holding both master capsule containers; it is also the scene root for the
     * master AutoTransition.
     */
    public ViewGroup masterContainer;
    public ViewGroup subContainer;
    /**
     * Exactly two entries after findViews (front and back). activeMasterIndex flips between 0 and
     * 1 through (index + 1) % 2 and stays -1 until the first bind.
     */
    public final List<ViewGroup> masterContainers = new ArrayList<>();
    public int activeMasterIndex = -1;
    public HnStackViewAdapter adapter;
    public HnMultiStackView stackView;
    public CapsuleAnimation animation = null;

    /**
     * preCapsuleList is the flattened item list as last applied to the views, and curCapsuleList
     * is the one being applied. Index 0 feeds the master capsule and indices 1 onward feed the sub
     * capsules.
     */
    public List<HnStackViewItemView> preCapsuleList = new ArrayList<>();
    public List<HnStackViewItemView> curCapsuleList = new ArrayList<>();

    public boolean capsuleVisible = false;
    /**
     * Raised around adapter layer moves so that any onChanged delivered during them returns early.
     */
    public boolean suppressUpdate = false;
    /**
     * Set by enable; showFirstTime consumes it and clears it after the first successful initial
     * bind.
     */
    public boolean firstUpdate = true;
    public boolean returnToSubCapsule = false;
    public boolean slideDownAnimated = false;
    /**
     * Set by startAnimating and cleared by resetAnimatingAndUpdate. While true,
     * shouldPauseUpdateData drops every data update.
     */
    public boolean animating = false;
    /**
     * When true, updateStackViewData rotates the ordered items through swapStackList, and
     * onChanged rotates pending items by one.
     */
    public boolean switchOrderForReturnSub = false;
    public ViewGroup capsuleRoot;

    /**
     * Delegates to the CapsuleAnimation created in bindStackView, so bindStackView must have run
     * before any show or hide call.
     */
    public boolean isCapsuleAnimating() {
        return animation.isAnimating();
    }
    /**
     * Created fresh in isRemoveSubCapsule each time the sub row is collapsed, and installed on
     * this layout.
     */
    public LayoutTransition goneTransition;
    public TransitionSet masterTransition;
    /**
     * Installed on subContainer in initTransitions. Callers replace its DISAPPEARING (3),
     * APPEARING (2) or CHANGE_DISAPPEARING (1) animator just before changing a child's visibility
     * or removing it, so the next change uses that animation.
     */
    public LayoutTransition subLayoutTransition;
    public HnStackViewDelTopListener delTopListener;
    /**
     * Pool of sub icon views inside subContainer. Slot i shows curCapsuleList[i + 1], translationZ
     * decreases with the index so slot 0 draws on top, and refillSubCapsuleCache keeps the size at
     * getSubCapsuleCacheNum.
     */
    public List<HnStackViewCapsuleImageView> subCapsuleViews = new ArrayList<>();
    public HnIconVectorDrawable moreIcon;
    /**
     * Built in initMoreIcon from moreIcon; bindCapsuleImage uses it as the "more" indicator when
     * items exceed the visible slots.
     */
    public ScaleDrawable scaledMoreIcon;
    /**
     * Negative start margin (-6dp) given to every sub icon except the first, so neighbouring icons
     * overlap.
     */
    public int subCapsuleMargin = 0;
    public int xsmallMargin = 0;

    /**
     * Registered on the adapter in setAdapter and unregistered when the adapter is replaced or
     * cleared.
     */
    public final CapsuleDataObserver dataObserver = new CapsuleDataObserver();
    /**
     * Static, so the most recent attach overwrites it for all instances; disable removes it from
     * its parent and clears it.
     */
    public static FrameLayout capsuleContainer;
    public HnStackItemContainerView capsuleBg;
    public HnStackViewCapsuleImageView tempImageView;
    /**
     * Property holders built once in initAnimators and shared by several animators: "Small" scales
     * 1 to 0.8, "Shrink" 1 to 0.6, "Grow" 0.6 to 1, and "Pulse" 1 to 0.6 to 1.
     */
    public PropertyValuesHolder scaleXSmall;
    public PropertyValuesHolder scaleYSmall;
    public PropertyValuesHolder scaleXShrink;
    public PropertyValuesHolder scaleYShrink;
    public PropertyValuesHolder scaleXGrow;
    public PropertyValuesHolder scaleYGrow;
    public PropertyValuesHolder scaleXPulse;
    public PropertyValuesHolder scaleYPulse;
    /**
     * Alpha holders: In 0 to 1, Out 1 to 0, Dim 1 to 0.2, DimIn 0.2 to 1, Pulse 1 to 0.2 to 1.
     */
    public PropertyValuesHolder alphaIn;
    public PropertyValuesHolder alphaOut;
    public PropertyValuesHolder alphaDim;
    public PropertyValuesHolder alphaDimIn;
    public PropertyValuesHolder alphaPulse;
    public StackInterpolator stackInterpolator;

    /**
     * Assigned in initAnimatorListeners and attached to the animators that the setAnimator*
     * methods hand to subLayoutTransition.
     */
    public AnimatorListenerAdapter subScaleDisappearListener;
    public AnimatorListenerAdapter subTranslateDisappearListener;
    public AnimatorListenerAdapter hasMoreDisappearListener;
    public AnimatorListenerAdapter moreDisappearListener;
    public AnimatorListenerAdapter withoutMoveDisappearListener;
    public AnimatorListenerAdapter firstDisappearListener;
    public AnimatorListenerAdapter firstTranslateListener;
    public AnimatorListenerAdapter subAppearListener;
    public AnimatorListenerAdapter goneListener;

    /**
     * Built with a null target in initAnimators; callers must call setTarget before start, as
     * updateMasterCapsule does for hideAnimator.
     */
    public ObjectAnimator hideAnimator;
    public ObjectAnimator showAnimator;
    public ObjectAnimator delayedShowAnimator;
    public ObjectAnimator switchHideAnimator;


    /**
     * Parallel lists filled by collectRemovedCapsules: removedImages[k] is the pooled view and
     * removedIndexes[k] is its 1-based position in preCapsuleList. updateSubCapsule clears both at
     * the start of each shrinking update.
     */
    public List<HnStackViewCapsuleImageView> removedImages = new ArrayList<>();
    public List<Integer> removedIndexes = new ArrayList<>();

    /**
     * getActualBlurAlpha
     *
     * @return int
     */
    public int getActualBlurAlpha() {
        // Returns 0 while dynamic blur is on, so the static master background becomes fully
        // transparent and the dynamic blur shows through; otherwise returns 255 (opaque),
        // including before the blur helper exists.
        if (blurHelper == null) {
            return 255;
        }
        if (blurHelper.isDynamicBlurEnabled()) {
            return 0;
        }
        return 255;
    }

    /**
     * getDynamicAlpha
     *
     * @return int
     */
    public int getDynamicAlpha() {
        return 0;
    }

    public HnStackItemContainerView getCapsuleBg() {
        return capsuleBg;
    }

    public void setCapsuleBg(HnStackItemContainerView capsuleBg) {
        this.capsuleBg = capsuleBg;
    }

    /**
     * A View can have only one parent, so the card view is detached from its current parent before
     * being added to capsuleBg. When capsuleBg is null, the card is only stored.
     */
    public void setBackgroundCard(StackItem backgroundCard) {
        this.backgroundCard = backgroundCard;
        if (capsuleBg != null) {
            if (backgroundCard.getMasterCardView() != null && backgroundCard.getMasterCardView()
                .getParent() instanceof ViewGroup) {
                ((ViewGroup) backgroundCard.getMasterCardView().getParent())
                    .removeView(backgroundCard.getMasterCardView());
            }
            capsuleBg.removeAllViews();
            capsuleBg.addView(backgroundCard.getMasterCardView());
        }
    }

    public StackItem getBackgroundCard() {
        return backgroundCard;
    }

    public void setCapsuleBgVisibility(int visibility) {
        View view = capsuleBg;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setStackViewVisibility(int visibility) {
        View view = stackView;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Requires blurHelper, which exists only after bindStackView.
     */
    public void setDynamicBlurEnable(boolean enable) {
        blurHelper.setDynamicBlurEnable(enable);
    }

    /**
     * hasMoreSubCapsules
     */
    public boolean hasMoreSubCapsules() {
        // curCapsuleList includes the master at index 0, so more than getMaxSubCapsuleNum() + 1
        // entries means more sub items than visible slots; for example, 5 items give 4 sub items
        // for 3 slots, so the result is true.
        return curCapsuleList.size() > getMaxSubCapsuleNum() + 1;
    }

    /**
     * shouldLayoutSub
     *
     * @param isOverLimit isOverLimit
     * @param hasMoreSub hasMoreSub
     */
    public boolean shouldLayoutSub(boolean isOverLimit, boolean hasMoreSub) {
        // Equivalent to "something was removed and (isOverLimit or hasMoreSub)". updateSubCapsule
        // passes the result of isFirstRemoved as hasMoreSub.
        return removedImages.size() != 0 &&
            (isOverLimit || (!isOverLimit && hasMoreSub));
    }

    /**
     * isFullNoRemoved
     *
     * @param isOverLimit isOverLimit
     * @param removedImagesSize removedImagesSize
     */
    public boolean isFullNoRemoved(boolean isOverLimit, int removedImagesSize) {
        // True when the row overflowed before, now exactly fills the master plus 3 slots, and no
        // visible slot lost its item; for example, pre has 6 items and cur has 4, with the 2
        // removals beyond the visible slots.
        return isOverLimit && curCapsuleList.size() == getMaxSubCapsuleNum() + 1 &&
            removedImagesSize == 0;
    }

    /**
     * needsMoreCapsule
     *
     * @param isOverLimit isOverLimit
     */
    public boolean needsMoreCapsule(boolean isOverLimit) {
        // True when the row overflowed before but now needs fewer than master plus 3, so the last
        // visible slot has to go.
        return isOverLimit && curCapsuleList.size() < getMaxSubCapsuleNum() + 1;
    }

    public boolean isOverLimit() {
        // Measured on preCapsuleList, so it describes the row as shown before the current update.
        return preCapsuleList.size() > getMaxSubCapsuleNum() + 1;
    }

    public static boolean setSlideDownAnimated(HnStackViewCapsule hnStackViewCapsule,
        boolean slideDownAnimated) {
        return hnStackViewCapsule.slideDownAnimated = slideDownAnimated;
    }

    public static int getCapsuleSize(HnStackViewCapsule hnStackViewCapsule) {
        return hnStackViewCapsule.getCurCapsuleSize();
    }

    /**
     * Counts master cards that are not weather cards; unlike getCapsuleItems, parallel cards are
     * never counted. An empty or null list gives 0.
     */
    private int getCurCapsuleSize() {
        List<StackItem> curStackItems = adapter.getOrderedStackItems();

        int size = 0;
        if (curStackItems == null || curStackItems.size() == 0) {
            return size;
        }

        for (StackItem stackItem : curStackItems) {
            HnStackViewItemView masterCardView = stackItem.getMasterCardView();
            if (masterCardView == null || masterCardView.isWeatherCard()) {
                continue;
            }
            size++;
        }
        return size;
    }

    public static boolean isSwitchOrderForReturnSub(HnStackViewCapsule hnStackViewCapsule) {
        return hnStackViewCapsule.switchOrderForReturnSub;
    }

    public static ViewGroup getCapsuleRoot(HnStackViewCapsule hnStackViewCapsule) {
        return hnStackViewCapsule.capsuleRoot;
    }

    public static List<StackItem> getPendingStackItems(HnStackViewCapsule hnStackViewCapsule) {
        return hnStackViewCapsule.pendingStackItems;
    }

    /**
     * Runs on every pulse frame. After 200 ms (the pulse's low point, at scale 0.6 and alpha 0.2),
     * it rebinds the pulsed view to curCapsuleList[max - removed]; for example, with 1 removal it
     * binds index 2. The bind repeats on each later frame.
     */
    private void onSubCapsuleUpdate(ValueAnimator animator) {
        if (animator.getCurrentPlayTime() > 200.0) {
            if (curCapsuleList.size() > getMaxSubCapsuleNum() - removedImages.size()) {
                HnStackViewCapsuleImageView imageView = (HnStackViewCapsuleImageView) ((ObjectAnimator) animator)
                    .getTarget();
                if (imageView != null) {
                    bindCapsuleImage(imageView,
                        curCapsuleList.get(getMaxSubCapsuleNum() - removedImages.size()), false);
                }
            }
        }
    }

    /**
     * A click on the master capsule dismisses the capsule through the blur animation path and
     * reports true (master) to the stack view's listener.
     */
    private void onMasterCapsuleClick(View view) {
        showWithMasterCapsule(false, true);
        stackView.getListener().onCapsuleClick(true);
    }

    /**
     * Same as the master click, but animates back through the sub-capsule path and reports false.
     */
    private void onSubCapsuleClick(View view) {
        showWithSubCapsule(false, true);
        stackView.getListener().onCapsuleClick(false);
    }

    public static void forceShowWithAll(HnStackViewCapsule hnStackViewCapsule, boolean show,
        boolean animation) {
        hnStackViewCapsule.showWithAll(show, animation);
    }

    public static boolean canShowCapsule(HnStackViewCapsule hnStackViewCapsule, boolean isSubTop) {
        return hnStackViewCapsule.canShow(isSubTop);
    }

    /**
     * The layout direction decides the sign of every horizontal translation below: RTL flips left
     * shifts to right.
     */
    public static boolean isRtl(Resources resources) {
        return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * enable(true) re-arms the first-update path and triggers a full update. enable(false) only
     * clears firstUpdate and leaves the visibility unchanged.
     */
    public void enable(boolean enable) {
        HnLogger.info(TAG, "Enable");
        this.firstUpdate = enable;
        if (enable) {
            setVisibility(View.VISIBLE);
            updateStackViewData();
        }
    }

    public boolean isCapsuleVisible() {
        return capsuleVisible;
    }

    public static ObjectAnimator getSwitchHideAnimator(HnStackViewCapsule hnStackViewCapsule) {
        return hnStackViewCapsule.switchHideAnimator;
    }

    /**
     * Re-reads the adapter and compares the result with preCapsuleList. If the adapter gained
     * items, or has an item that is new or out of order, the capsule is rebound without animation.
     * Pure removals are not treated as a mismatch.
     */
    public final void syncCapsuleWithCards() {
        List<StackItem> nextStack = adapter.getOrderedStackItems();
        List<HnStackViewItemView> nextCapsuleList = getCapsuleItems(nextStack);
        if (preCapsuleList.size() < nextCapsuleList.size() || hasAddOrOrderChange(preCapsuleList,
            nextCapsuleList)) {
            errorCount++;
            HnLogger.info(TAG, "Card is different with Capsule, Error Count:"
                + errorCount);
            updateCapsuleDataDirectly(nextStack);
        }
    }

    public void setAnimatorMoreCapsuleDisappear() {
        // Shrinks to 0.6 and dims to 0.2. LayoutTransition runs this animator on the disappearing
        // child itself, which is why the listeners cast getTarget() to the image view.
        ObjectAnimator hideForDrag = ObjectAnimator
            .ofPropertyValuesHolder(this.subContainer, this.scaleXShrink,
            this.scaleYShrink, this.alphaDim);
        hideForDrag.setInterpolator(new FastOutSlowInInterpolator());

        this.subLayoutTransition.setAnimator(3, hideForDrag);
        this.subLayoutTransition.setDuration(3, 300L);
        hideForDrag.addListener(this.moreDisappearListener);
    }

    /**
     * shouldPauseUpdateData
     *
     * @return pause or not
     */
    public boolean shouldPauseUpdateData() {
        // Only the animating flag decides the result; returnToSubCapsule is logged but never
        // affects it.
        boolean capsuleShouldKeepingState = this.animating;
        HnLogger
            .info(TAG, "shouldPauseUpdateData " + capsuleShouldKeepingState
                + " animating " + this.animating + " waitingSub " +
                isReturnToSubCapsule());
        return capsuleShouldKeepingState;
    }

    /**
     * getCapsuleIconBackground
     *
     * @param itemView itemView
     * @return background of capsule icon
     */
    public Drawable getCapsuleIconBackground(HnStackViewItemView itemView) {
        // Prefers the card's own icon background and otherwise uses the shared default capsule
        // background drawable.
        if (itemView.getCapsuleIconBackground() != null) {
            return itemView.getCapsuleIconBackground();
        }
        return getResources().getDrawable(R.drawable.capsule_icon_background);
    }

    public void layoutSubCapsule() {
        // Width is n × 26dp + subCapsuleMargin × (n − 1) + 4dp, where n = min(items − 1, 3). For
        // example, at density 3 with n = 3: 3 × 78 − 18 × 2 + 12 = 210 px. The 4dp matches the 2dp
        // padding on each side. Height is 30dp.
        int subListContentSize = Integer.min(curCapsuleList.size() - 1,
            getMaxSubCapsuleNum());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            dpToPx(getSubCapsuleWidth()) * subListContentSize
                + subCapsuleMargin * (subListContentSize - 1) + dpToPx(4), dpToPx(getLayoutHeight()));
        layoutParams.setMarginStart(dpToPx(getSubCapsuleMarginLeft()));
        subContainer.setLayoutParams(layoutParams);
        subContainer
            .setPadding(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
        // The first icon must not carry the negative overlap margin, or it would shift past the
        // container's start edge.
        resetFirstSubCapsuleMargin();
    }

    public void clearLayoutTransition() {
        this.setLayoutTransition(null);
    }

    /**
     * Slot getMaxSubCapsuleNum() − 1 shows curCapsuleList[getMaxSubCapsuleNum()], so this rebinds
     * the last visible slot; it requires at least 4 items.
     */
    public void bindLastSubCapsule(final HnStackViewCapsuleImageView container) {
        bindSubCapsule(container, curCapsuleList.get(getMaxSubCapsuleNum()));
    }

    /**
     * Flattens stack items in order. An item with a secondary card and a non-health master
     * contributes both its master and its parallel card; any other item contributes only its
     * master. Weather cards are always skipped. For example, [A+B, weather C, D] gives [A, B, D].
     */
    public List<HnStackViewItemView> getCapsuleItems(List<StackItem> stackItemList) {
        List<HnStackViewItemView> resultList = new ArrayList<>();
        for (int i = 0; i < stackItemList.size(); i++) {
            if (stackItemList.get(i).hasSecondaryCard() && !stackItemList.get(i).getMasterCardView()
                .isHealthCard()) {
                if (!stackItemList.get(i).getMasterCardView().isWeatherCard()) {
                    resultList.add(stackItemList.get(i).getMasterCardView());
                }
                if (!stackItemList.get(i).getParallelCardView().isWeatherCard()) {
                    resultList.add(stackItemList.get(i).getParallelCardView());
                }
            } else {
                if (!stackItemList.get(i).getMasterCardView().isWeatherCard()) {
                    resultList.add(stackItemList.get(i).getMasterCardView());
                }
            }
        }
        return resultList;
    }

    /**
     * Forces a full adapter notify only for the specific transition from 2 ordered items to 1
     * current item.
     */
    public void checkNotifyDataSetChanged(int orderedItemCount, int curItemCount) {
        if (orderedItemCount == 2 && curItemCount == 1) {
            adapter.safeNotifyDataSetChanged();
        }

    }


    /**
     * Checks each visible sub slot of the previous list against the current sub items, comparing
     * info strings. The checked range is pre indices 1 to 2 when over the limit (the last slot
     * holds the more icon) and 1 to 3 otherwise. Slots with no match are recorded in removedImages
     * and removedIndexes.
     */
    public int collectRemovedCapsules(boolean isOverLimit) {
        int removedObj = 0;

        int checkedLen = isOverLimit ? getMaxSubCapsuleNum()
            : getMaxSubCapsuleNum() + 1;
        for (int preIndex = 1; preIndex < Integer
            .min(checkedLen, preCapsuleList.size()); preIndex++) {
            boolean existInCur = false;
            for (int curIndex = 1; curIndex < curCapsuleList.size(); curIndex++) {
                if (Objects.equals(getInfoString(preCapsuleList.get(preIndex)),
                    getInfoString(curCapsuleList.get(curIndex)))) {
                    // The return value is the first pre index that still exists, not a removed
                    // one; it is 0 when no checked slot survived. Example: pre [M, a, b, c] and
                    // cur [M, a, c] record index 2 as removed and return 1.
                    if (removedObj == 0) {
                        removedObj = preIndex;
                    }
                    existInCur = true;
                    break;
                }
            }
            if (!existInCur) {
                removedImages.add(subCapsuleViews.get(preIndex - 1));
                removedIndexes.add(preIndex);
            }
        }

        return removedObj;
    }

    /**
     * Gives the comparable identity of an item: its capsule info content. A null item or an empty
     * string maps to one fixed placeholder string, so all such items compare equal. When the
     * content is null and the package name contains a fixed marker, the item id is used instead.
     */
    public Object getInfoString(HnStackViewItemView hnStackViewItemView) {
        if (hnStackViewItemView == null) {
            HnLogger.error(TAG, "getInfoString failed: HnStackViewItemView is null!");
            return "YOYO建议";
        }
        Object capsuleInfo = hnStackViewItemView.getCapsuleInfoContent();
        if (getContext() != null && getContext().getPackageName() != null && capsuleInfo == null
            && getContext().getPackageName().contains("hwuikitwidget")) {
            return hnStackViewItemView.getHnStackViewItemViewId();
        }

        if (capsuleInfo instanceof String && ((String) capsuleInfo).isEmpty()) {
            return "YOYO建议";
        }
        return capsuleInfo;
    }

    public final void removeSubCapsuleView(HnStackViewCapsuleImageView capsuleImageView) {
        subContainer.removeView(capsuleImageView);
        subCapsuleViews.remove(capsuleImageView);
    }

    public void removeAndRefillSubCapsule(final HnStackViewCapsuleImageView capsuleImageView) {
        removeSubCapsuleView(capsuleImageView);
        refillSubCapsuleCache();
    }

    /**
     * isSameAsPrevious
     *
     * @return boolean
     */
    public boolean isSameAsPrevious() {
        // Compares the first entries by reference; if either list is empty, it logs and returns
        // false.
        if (curCapsuleList.size() > 0 && preCapsuleList.size() > 0) {
            return preCapsuleList.get(0) == curCapsuleList.get(0);
        } else {
            HnLogger.error(TAG, "the card list is null !");
            return false;
        }
    }

    public void swapStackOrder() {
        // Any onChanged fired during the layer move is swallowed. The flag is then set so that
        // later updates rotate the list to match the moved order.
        suppressUpdate = true;
        adapter.moveToNextLayer();
        suppressUpdate = false;
        switchOrderForReturnSub = true;
    }

    public void restoreStackOrder() {
        // The notify happens inside the suppressed window, so its onChanged returns early and this
        // method does not trigger an update.
        suppressUpdate = true;
        adapter.moveToPreviousLayer();
        adapter.safeNotifyDataSetChanged();
        suppressUpdate = false;
        switchOrderForReturnSub = false;
    }

    public void setClickListeners() {
        masterContainer.setOnClickListener(this::onMasterCapsuleClick);
        subContainer.setOnClickListener(this::onSubCapsuleClick);
    }

    /**
     * Same shrink-and-dim DISAPPEARING animator as the "more" case, but its end listener chains
     * into animateTranslateOut.
     */
    public void setAnimatorFirstCapsuleDisappear() {
        ObjectAnimator disappearAfterRemove = ObjectAnimator
            .ofPropertyValuesHolder(this.subContainer, this.scaleXShrink,
            this.scaleYShrink, this.alphaDim);
        disappearAfterRemove.setInterpolator(new FastOutSlowInInterpolator());
        this.subLayoutTransition.setAnimator(3, disappearAfterRemove);
        this.subLayoutTransition.setDuration(3, 300L);
        disappearAfterRemove.addListener(this.firstDisappearListener);
    }

    public void disable() {
        HnLogger.info(TAG, "Disable");
        // Order matters: running transitions and animators end first, then the capsule is hidden
        // without animation while capsuleBg still exists, and only then are the observer, the
        // del-top listener and the views torn down.
        endTransitions();
        showWithAll(false, false);
        setAdapter(null);
        stackView.removeDelTopListener(delTopListener);
        removeAllViews();
        capsuleBg.removeAllViews();
        capsuleBg = null;
        if (capsuleContainer != null && capsuleContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) capsuleContainer.getParent()).removeView(capsuleContainer);
            capsuleContainer = null;
        }
    }

    public void setAnimatorFirstCapsuleTranslationDisappear() {
        // Moves the disappearing child 144 px (a raw pixel value, not converted from dp) toward
        // the start edge, using the sign that matches the layout direction.
        ObjectAnimator disappearAfterBind = isRtl(getResources()) ?
            ObjectAnimator.ofFloat(this.subContainer, "translationX",
                new float[] {0.0f, 144.0f}) :
            ObjectAnimator.ofFloat(this.subContainer, "translationX",
                new float[] {0.0f, -144.0f});
        disappearAfterBind.setInterpolator(new FastOutSlowInInterpolator());
        this.subLayoutTransition.setAnimator(3, disappearAfterBind);
        this.subLayoutTransition.setDuration(3, 300L);
        disappearAfterBind.addListener(this.firstDisappearListener);

    }

    public void initAnimatorListeners() {
        // Each disappear listener restores scale, alpha and translation on its target, because
        // LayoutTransition leaves the child at the animator's end values.
        this.subScaleDisappearListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                HnLogger.info(TAG,
                    "mSubCapsuleScaleDisappearListener Start ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                View animationView = (View) ((ObjectAnimator) animation).getTarget();
                animationView.setScaleX(1.0F);
                animationView.setScaleY(1.0F);
                animationView.setAlpha(1.0F);
                HnLogger.info(TAG, "mSubCapsuleScaleDisappearListener End " + animationView);
            }
        };
        this.subTranslateDisappearListener = new AnimatorListenerAdapter() {
            // The guard stops a nested end callback on this same listener from re-entering
            // refillSubCapsuleCache while a refill is already running.
            public boolean guard = true;

            @Override
            public void onAnimationEnd(Animator animation) {
                View animationView = (View) ((ObjectAnimator) animation).getTarget();
                animationView.setScaleX(1.0F);
                animationView.setScaleY(1.0F);
                animationView.setAlpha(1.0F);
                animationView.setTranslationX(0.0F);

                if (guard) {
                    guard = false;
                    HnLogger.info(TAG, "mSubCapsuleTranslationDisappearListener End ");
                    refillSubCapsuleCache();
                    guard = true;
                }
            }
        };

        this.hasMoreDisappearListener = new AnimatorListenerAdapter() {
            public boolean guard = true;

            @Override
            public void onAnimationEnd(Animator animation) {
                View animationView = (HnStackViewCapsuleImageView) ((ObjectAnimator) animation)
                    .getTarget();
                animationView.setScaleX(1.0F);
                animationView.setScaleY(1.0F);
                animationView.setAlpha(1.0F);
                animationView.setTranslationX(0.0F);
                if (guard) {
                    guard = false;
                    HnLogger.info(TAG, "mHasMoreSubCapsuleDisappearListener End ");
                    refillSubCapsuleCache();
                    guard = true;
                }
            }
        };

        this.moreDisappearListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                HnLogger.info(TAG, "mMoreCapsuleDisappearListener Start ");
                // As the "more" slot starts disappearing, the APPEARING animator is reset to a
                // plain grow-in with no callback.
                setAnimatorSubCapsuleAppear(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HnLogger.info(TAG, "mMoreCapsuleDisappearListener End ");
                HnStackViewCapsuleImageView animationView = (HnStackViewCapsuleImageView) ((ObjectAnimator) animation)
                    .getTarget();
                animationView.setScaleX(1.0F);
                animationView.setScaleY(1.0F);
                animationView.setAlpha(1.0F);
                // Posted, so the rebind to curCapsuleList[3] runs after the current layout
                // transition pass completes.
                post(new Runnable() {
                    @Override
                    public void run() {
                        bindLastSubCapsule(animationView);
                    }
                });
            }
        };
        this.withoutMoveDisappearListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                HnLogger.info(TAG,
                    "mWithoutMoveCapsuleDisappearListener Start ");
                setAnimatorSubCapsuleAppear(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HnLogger.info(TAG, "mWithoutMoveCapsuleDisappearListener End ");
                HnStackViewCapsuleImageView animationView = (HnStackViewCapsuleImageView) ((ObjectAnimator) animation)
                    .getTarget();

                animationView.setScaleX(1.0F);
                animationView.setScaleY(1.0F);
                animationView.setTranslationX(0.0F);
                animationView.setAlpha(1.0F);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // If the hidden-in-place view is the first slot, it takes
                        // curCapsuleList[1] and the row is laid out again to fix its margin; any
                        // other slot takes curCapsuleList[2].
                        if (animationView == subCapsuleViews.get(0)) {
                            bindSubCapsule(animationView, curCapsuleList.get(1));
                            layoutSubCapsule();
                        } else {
                            bindSubCapsule(animationView, curCapsuleList.get(2));
                        }
                    }
                });
            }
        };
        this.firstDisappearListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                HnLogger.info(TAG,
                    "mFirstCapsuleDisappearListener Start ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HnLogger.info(TAG, "mFirstCapsuleDisappearListener End ");
                final HnStackViewCapsuleImageView animationView = (HnStackViewCapsuleImageView) ((ObjectAnimator) animation)
                    .getTarget();
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so the 50 ms slide-out starts on the next frame, after the
                        // disappear transition has finished with the view.
                        animateTranslateOut(animationView);
                    }
                });
            }
        };
        this.firstTranslateListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Installs the appear animator that carries subAppearListener, so the next view
                // becoming visible finishes the reorder.
                setAnimatorSubCapsuleAppear(true);
                HnLogger.info(TAG,
                    "mFirstCapsuleTranslateListener Start ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HnLogger.info(TAG,
                    "mFirstCapsuleTranslateListener End ");
                final HnStackViewCapsuleImageView animationView = (HnStackViewCapsuleImageView) ((ObjectAnimator) animation)
                    .getTarget();
                post(new Runnable() {
                    @Override
                    public void run() {
                        // After the first slot slid out, slots 0 and 1 trade places in the pool
                        // and translationZ is reassigned so the new slot 0 is on top; for example,
                        // with 6 views the Zs are 6, 5, 4, 3, 2, 1. The moved view then shows
                        // curCapsuleList[2].
                        Collections.swap(subCapsuleViews, 0, 1);
                        for (int i = 0; i < subCapsuleViews.size(); i++) {
                            subCapsuleViews.get(i)
                                .setTranslationZ(subCapsuleViews.size() - i);
                        }

                        bindCapsuleImage(animationView, curCapsuleList.get(2), false);
                        animationView.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        this.subAppearListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                HnLogger.info(TAG, "mSubCapsuleAppearListener Start ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HnLogger.info(TAG, "mSubCapsuleAppearListener End ");
                HnStackViewCapsuleImageView animationView = (HnStackViewCapsuleImageView) ((ObjectAnimator) animation)
                    .getTarget();
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Swaps the first two pool entries back, clears their horizontal shift and
                        // rebinds them to curCapsuleList[1] and [2] when at least 3 items exist.
                        // The appear animator is then replaced by one without this listener, so
                        // the reorder runs once.
                        Collections.swap(subCapsuleViews, 0, 1);
                        for (int i = 0; i < subCapsuleViews.size(); i++) {
                            subCapsuleViews.get(i)
                                .setTranslationZ(subCapsuleViews.size() - i);
                        }
                        subCapsuleViews.get(0).setTranslationX(0.0F);
                        subCapsuleViews.get(1).setTranslationX(0.0F);
                        if (curCapsuleList.size() > 2) {
                            bindCapsuleImage(subCapsuleViews.get(0),
                                curCapsuleList.get(1), false);
                            bindCapsuleImage(subCapsuleViews.get(1),
                                curCapsuleList.get(2), false);
                        }
                        setAnimatorSubCapsuleAppear(false);
                    }
                });
            }
        };

        this.goneListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // subContainer is reset immediately. The master container and the layout
                // transition are reset on the next frame, so the gone animation finishes before
                // this layout loses its transition.
                subContainer.setAlpha(1.0F);
                subContainer.setScaleX(1.0F);
                subContainer.setScaleY(1.0F);
                post(new Runnable() {
                    @Override
                    public void run() {
                        clearLayoutTransition();
                        masterContainer.setAlpha(1.0F);
                        masterContainer.setScaleX(1.0F);
                        masterContainer.setScaleY(1.0F);
                    }
                });
            }
        };
    }

    public final boolean canShowMasterCapsule() {
        // While more than one item is merging, neither capsule may show.
        if (adapter.getMergingCount() > 1) {
            return false;
        }
        // Shows when the base card is the stack background card or when there are no capsule
        // items; every other case returns false.
        if (adapter.getBaseStackItem() != null && adapter.getBaseStackItem().getMasterCardView() != null
            && adapter.getBaseStackItem().getMasterCardView().isStackBackgroundCard()) {
            return true;
        }
        if (curCapsuleList.size() <= 0) {
            return true;
        }
        return false;
    }

    public final boolean canShowSubCapsule() {
        if (adapter.getMergingCount() > 1) {
            return false;
        }
        // With a base item, shows only if its parallel card is a weather card; with no base item,
        // it always allows showing.
        if (adapter.getBaseStackItem() != null) {
            HnStackViewItemView subCapsuleCards = adapter.getBaseStackItem().getParallelCardView();
            return subCapsuleCards != null && subCapsuleCards.isWeatherCard();
        } else {
            return true;
        }

    }

    public final boolean canShow(boolean isSubTop) {
        // Both capsule kinds require the stack view to support capsules before any per-kind rule
        // applies.
        if (!stackView.isCapsuleSupported()) {
            return false;
        }

        return isSubTop ? canShowSubCapsule() : canShowMasterCapsule();
    }

    public void initDelTopListener() {
        // Each callback shows the background capsule with animation and then animates the stack
        // away in place. isStackLocked always returns false here, so the in-place animation always
        // follows. Finish checks the master rule and also marks the capsule shown on the stack
        // view; start checks the sub rule.
        delTopListener = new HnStackViewDelTopListener() {
            @Override
            public void onDelTopFinish(StackItem stackItem) {
                HnLogger.info(TAG, "onDelTopFinish");
                if (canShowCapsule(HnStackViewCapsule.this, false)) {
                    stackView.setCapsuleShown(true);
                    showOnlyWithBackground(true, true);
                    if (!isStackLocked()) {
                        animation.animateDisappearInplace(stackView);
                    }
                }
            }

            @Override
            public void onDelTopStart(StackItem stackItem) {
                HnLogger.info(TAG, "onDelTopStart");
                if (canShowCapsule(HnStackViewCapsule.this, true)) {
                    showOnlyWithBackground(true, true);
                    if (!isStackLocked()) {
                        animation.animateDisappearInplace(stackView);
                    }
                }
            }
        };
    }

    public class CapsuleDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // Steps run in a fixed order: a consumed layer lock, the first-time show, the
            // suppressed update, the pending-animation check, and finally a full
            // updateStackViewData. Each early return skips every later step.
            HnLogger.info(TAG, "onChanged: size="
                + getAdapter(HnStackViewCapsule.this).getOrderedStackItems().size()
                + " slideDownAnimed=" + isSlideDownAnimated(HnStackViewCapsule.this)
                + " isNeedSlideDown=" + getAdapter(HnStackViewCapsule.this).isLayerLocked());

            if (getAdapter(HnStackViewCapsule.this).isLayerLocked()) {
                // The lock is reset before the slide, so it triggers only one translateY
                // animation; slideDownAnimated then tells the next animated dismissal to skip its
                // own slide.
                getAdapter(HnStackViewCapsule.this).resetLayerLock();
                setSlideDownAnimated(HnStackViewCapsule.this, true);
                animation.animateTranslateY(stackView);
            }
            if (tryShowFirstTime(HnStackViewCapsule.this)) {
                HnLogger.debug(TAG, "onChanged updateStackViewData return by "
                    + "第一次默认胶囊态");
                return;
            }
            if (suppressUpdate) {
                HnLogger.debug(TAG, "onChanged updateStackViewData return by "
                    + "mTempChangeForSub 拦截一次更新");
                return;
            }
            if (getPendingStackItems(HnStackViewCapsule.this) != null) {
                // Rotates the pending list right by one, moving the last entry to the front; for
                // example, [A, B, C] becomes [C, A, B]. The list given to setStackViewUpdating is
                // changed in place.
                if (isSwitchOrderForReturnSub(HnStackViewCapsule.this)
                    && getPendingStackItems(HnStackViewCapsule.this)
                    .size() >= 2) {
                    getPendingStackItems(HnStackViewCapsule.this)
                        .add(0, getPendingStackItems(HnStackViewCapsule.this)
                            .get(getPendingStackItems(HnStackViewCapsule.this)
                                .size() - 1));
                    getPendingStackItems(HnStackViewCapsule.this)
                        .remove(getPendingStackItems(HnStackViewCapsule.this)
                            .size() - 1);
                }

                List<HnStackViewItemView> nextStack = getCapsuleItems(
                    getPendingStackItems(HnStackViewCapsule.this));
                HnLogger.warn(TAG, "onChanged during update animation "
                    + "mCurCapsuleItemList "
                    + curCapsuleList.size() + " nextList " + nextStack.size());
                // 如果胶囊内容有添加进来，且目前正在显示，则隐藏胶囊
                if (hasAddOrOrderChange(curCapsuleList, nextStack)) {
                    forceShowWithAll(HnStackViewCapsule.this, false, true);
                    setReturnToSubCapsule(false);
                }
                HnLogger.debug(TAG, "onChanged updateStackViewData return by "
                    + "mTempChangeForUpdateAnimation 拦截一次更新");
                return;
            }
            HnLogger.debug(TAG, "onChanged: updateStackViewData");
            if (isStackLocked() && getCapsuleSize(HnStackViewCapsule.this) > 0) {
                setVisibility(View.VISIBLE);
            }
            updateStackViewData();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // no need
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            // no need
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // no need
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // no need
        }
    }

    public static boolean tryShowFirstTime(HnStackViewCapsule hnStackViewCapsule) {
        // Returns true when the first-time path handled the change, which tells onChanged to stop.
        return hnStackViewCapsule.showFirstTime();
    }

    public final boolean showFirstTime() {
        // Returns false until views and adapter are ready, so firstUpdate survives until a ready
        // call.
        if (!checkReady()) {
            return false;
        }
        if (firstUpdate) {
            // Either way the background capsule is shown and the stack view is told the capsule is
            // shown, but only the non-empty branch binds data and sets capsuleVisible. firstUpdate
            // is then cleared, so this path runs once per enable.
            if (HnStackViewCapsule.getCapsuleSize(HnStackViewCapsule.this) > 0) {
                // 首次更新时，没有变更历史，直接显示更新数据
                updateCapsuleDataDirectly(adapter.getOrderedStackItems());
                showOnlyWithBackground(true, false);
                HnLogger.info(TAG, "show for "
                    + "updateStackViewDataFirstTime ["
                    + capsuleVisible + "->" + "true" + "] ");
                setVisibility(View.VISIBLE);
                capsuleVisible = true;
                if (stackView.getStackInfo() != null && stackView.getStackInfo().isCapsuleEnabled()) {
                    animation.hideStackView();
                }
            } else {
                showOnlyWithBackground(true, false);
            }
            stackView.setCapsuleShown(true);
            firstUpdate = false;
            return true;
        } else {
            return false;
        }
    }

    public List<HnStackViewItemView> getCurCapsuleList() {
        return curCapsuleList;
    }

    public int dpToPx(float dp) {
        // Rounds half away from zero. For example, at density 2.75, 14dp becomes 38.5 + 0.5 = 39
        // px, and −6dp becomes −16.5 − 0.5 = −17 px.
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        return (int) ((Float.compare(dp, 0F) >= 0 ? (dp * displayMetrics.density + 0.5)
            : (dp * displayMetrics.density - 0.5)));
    }

    /**
     * updateCapsuleDataDirectly
     *
     * @param nextStack nextStack
     */
    public void updateCapsuleDataDirectly(List<StackItem> nextStack) {
        HnLogger.info(TAG, "updateCapsuleDataDirectly");
        // Running master transitions end and the DISAPPEARING animator is cleared first, so this
        // rebind happens instantly and no leftover animation targets a view being rebound.
        TransitionManager.endTransitions(masterContainer);
        subLayoutTransition.setAnimator(3, null);
        curCapsuleList = getCapsuleItems(nextStack);
        if (curCapsuleList.size() != 0) {
            masterContainer.setVisibility(View.VISIBLE);
        } else {
            masterContainer.setVisibility(View.INVISIBLE);
        }
        showActiveMasterCapsule();
        // With 0 or 1 item there is no sub row; pre is still updated so the next diff starts from
        // this state.
        if (isRemoveSubCapsule()) {
            preCapsuleList = curCapsuleList;
            HnLogger.info(TAG, "isRemoveSubCapsule() mPreCapsuleItemList ="
                + preCapsuleList.size());
            return;
        }
        subContainer.setVisibility(View.VISIBLE);
        // Both appear and disappear animators are cleared so bindSubCapsules' visibility changes
        // happen instantly.
        subLayoutTransition.setAnimator(2, null);
        subLayoutTransition.setAnimator(3, null);

        bindSubCapsules();
        preCapsuleList = curCapsuleList;
        HnLogger.info(TAG, "updateCapsuleDataDirectly mPreCapsuleItemList ="
            + preCapsuleList.size());

    }

    public void updateMasterCapsule() {
        HnLogger.info(TAG, "updateMasterCapsule visible "
            + capsuleVisible + " mPreCapsuleItemList "
            + preCapsuleList.size() + " mCurCapsuleItemList "
            + curCapsuleList.size() + " mActiveMasterIndex "
            + activeMasterIndex);
        // When the master did not change, the hidden back container is still rebound so it holds
        // current data for the next swap.
        boolean isChanged = hasMasterChanged();
        HnLogger.info(TAG, "updateMasterCapsule isChanged "
            + isChanged);
        if (!isChanged) {
            bindMasterCapsule((activeMasterIndex + 1) % 2);
        } else {
            boolean isChangedAsPre = isSameAsPrevious();
            HnLogger.info(TAG, "updateMasterCapsule same as pre "
                + isChangedAsPre);
            //当前处于空状态，隐藏胶囊
            if (curCapsuleList.size() == 0) {
                // An empty list hides the whole capsule with the fade, scale-to-0.8 animator;
                // fadeOutFinish then makes it INVISIBLE.
                hideAnimator.setTarget(this);
                hideAnimator.start();
            } else { // 更新任务内容
                if (preCapsuleList.size() == 0) {
                    setVisibility(View.VISIBLE);
                }
                // Binds the hidden container, then swaps the two. For example, with active 0,
                // container 1 is bound and shown, 0 is set GONE, and active becomes 1. On the
                // first run active is −1, so container 0 is used and nothing is hidden.
                int inactiveIndex = (activeMasterIndex + 1) % 2;
                bindMasterCapsule(inactiveIndex);
                blurHelper.refreshBackground();
                // When the first item is the same object as before, any running transition is
                // ended instead of starting a new one.
                if (isChangedAsPre) {
                    // 已经是相同状态，不需要转场动画
                    HnLogger.info(TAG, "the card is same as pre");
                    TransitionManager.endTransitions(masterContainer);
                } else {
                    TransitionManager.beginDelayedTransition(masterContainer,
                        masterTransition);
                }

                if (activeMasterIndex >= 0) {
                    masterContainers.get(activeMasterIndex).setVisibility(View.GONE);
                }
                masterContainers.get(inactiveIndex).setVisibility(View.VISIBLE);

                activeMasterIndex = inactiveIndex;
            }
        }
    }

    public void showActiveMasterCapsule() {
        // A first call picks container 0; later calls rebind whichever container is active.
        if (activeMasterIndex == -1) {
            activeMasterIndex = 0;
        }
        bindMasterCapsule(activeMasterIndex);
        masterContainers.get(activeMasterIndex).setVisibility(View.VISIBLE);
    }

    /**
     * getCapsuleDrawable
     *
     * @param itemView itemView
     * @return drawable
     */
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public Drawable getCapsuleDrawable(HnStackViewItemView itemView) {
        // The card's own capsule image wins. If it has none and the package name contains a fixed
        // marker, a generated numbered test image is used; otherwise the shared default drawable.
        if (itemView.getCapsuleImage() != null) {
            return itemView.getCapsuleImage();
        }
        // 没有主动调用设置图片, 若为widget通路
        if (getContext().getPackageName().contains("hwuikitwidget")) {
            return createTestCapsuleImage(itemView);
        }
        return getResources().getDrawable(R.drawable.capsule_default_light);
    }

    /**
     * getSubCapsuleWidth
     *
     * @return int
     */
    public int getSubCapsuleWidth() {
        // Dp values, converted by dpToPx wherever they size views.
        return 26;
    }

    /**
     * getSubCapsuleHeight
     *
     * @return int
     */
    public int getSubCapsuleHeight() {
        return 26;
    }

    /**
     * getMaxSubCapsuleNum
     *
     * @return number of subcapsule
     */
    public int getMaxSubCapsuleNum() {
        // Number of visible sub slots. Items beyond master plus 3 overflow, and the last slot then
        // shows the more icon.
        return 3;
    }

    /**
     * Target pool size kept by refillSubCapsuleCache, which is larger than the visible slots so
     * removals can animate while others are still bound.
     */
    public int getSubCapsuleCacheNum() {
        return 6;
    }

    public void findViews() {
        // The capsule layout must provide these ids. In each master container, child 0 must be a
        // capsule image view and child 1 the text view; later code reaches them by getChildAt(0)
        // and getChildAt(1).
        this.masterContainer = (ViewGroup) findViewById(R.id.capsule_container);
        this.masterContainers.add((ViewGroup) findViewById(R.id.capsule_master));
        this.masterContainers.add((ViewGroup) findViewById(R.id.capsule_master_back));
        ((HnStackViewCapsuleImageView) this.masterContainers.get(0)
            .getChildAt(0)).setMasterFlag(true);
        ((HnStackViewCapsuleImageView) this.masterContainers.get(1)
            .getChildAt(0)).setMasterFlag(true);
        this.subContainer = (ViewGroup) findViewById(R.id.capsule_sub);
    }

    public boolean checkReady() {
        // Initialization is keyed on masterContainers being empty, so it runs once. findViews must
        // come first. initMoreIcon sets the overlap margin that addSubCapsuleView reads during the
        // refill, and initTransitions needs subContainer. blurHelper must already exist from
        // bindStackView.
        if (this.masterContainers.isEmpty()) {
            findViews();
            initMoreIcon();
            refillSubCapsuleCache();
            initTransitions();
            initAnimators();
            initAnimatorListeners();
            initDelTopListener();
            setClickListeners();
            blurHelper.initView();
            this.stackView
                .addDelTopListener(this.delTopListener);
        }
        // Ready means both an adapter and found views; without an adapter every entry point that
        // checks this returns early.
        if (this.adapter != null && !this.masterContainers.isEmpty()) {
            return true;
        } else {
            HnLogger.info(TAG, "Adapter/Capsule is null, not ready!");
            return false;
        }
    }

    public void initMoreIcon() {
        subCapsuleMargin = this.dpToPx(-6.0F);
        xsmallMargin = getResources()
            .getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_xsmall);
        HnLogger.info(TAG, "mMargin is " + subCapsuleMargin);
        moreIcon = (HnIconVectorDrawable) getResources()
            .getDrawable(R.drawable.icsvg_public_more_width_bold);
        moreIcon.setLayerColor(
            getResources().getColor(R.color.magic_primary_inverse), 1);
        HnLogger.info(TAG,
            "Drawable width : " + moreIcon.getIntrinsicWidth());
        // The scale is 1 − 14dp / intrinsic width, so the icon is drawn about 14dp wide whatever
        // its intrinsic size. For example, with a 72 px intrinsic width and 42 px for 14dp, the
        // scale is about 0.42 and the drawn width is about 72 − 30 = 42 px.
        scaledMoreIcon = new ScaleDrawable(moreIcon, 0,
            1.0F - (float) dpToPx(14.0F) / moreIcon.getIntrinsicWidth(),
            1.0F - (float) dpToPx(14.0F) / moreIcon.getIntrinsicWidth());
        // ScaleDrawable draws nothing at level 0, so a non-zero level is needed for the icon to
        // appear.
        scaledMoreIcon.setLevel(1);
    }

    public int indexOfItem(HnStackViewItemView item,
                           List<HnStackViewItemView> list) {
        if (list == null) {
            return -1;
        }
        // Matches by item id through isSameItem, then returns that element's position from
        // list.indexOf. A null list or no match gives −1.
        for (HnStackViewItemView itemInList : list) {
            if (isSameItem(item, itemInList)) {
                return list.indexOf(itemInList);
            }
        }
        return -1;
    }

    public void initAnimators() {
        this.scaleXSmall = PropertyValuesHolder.ofFloat("scaleX",
            new float[] {1.0F, 0.8F});
        this.scaleYSmall = PropertyValuesHolder.ofFloat("scaleY",
            new float[] {1.0F, 0.8F});

        this.scaleXPulse = PropertyValuesHolder.ofFloat("scaleX",
            new float[] {1.0F, 0.6F, 1.0F});
        this.scaleYPulse = PropertyValuesHolder.ofFloat("scaleY",
            new float[] {1.0F, 0.6F, 1.0F});

        this.scaleXShrink = PropertyValuesHolder.ofFloat("scaleX",
            new float[] {1.0F, 0.6F});
        this.scaleYShrink = PropertyValuesHolder.ofFloat("scaleY",
            new float[] {1.0F, 0.6F});
        this.scaleXGrow = PropertyValuesHolder.ofFloat("scaleX",
            new float[] {0.6F, 1.0F});
        this.scaleYGrow = PropertyValuesHolder.ofFloat("scaleY",
            new float[] {0.6F, 1.0F});

        this.alphaOut = PropertyValuesHolder.ofFloat("alpha",
            new float[] {1.0F, 0.0F});
        this.alphaIn = PropertyValuesHolder.ofFloat("alpha",
            new float[] {0.0F, 1.0F});
        this.alphaDim = PropertyValuesHolder.ofFloat("alpha",
            new float[] {1.0F, 0.2F});
        this.alphaDimIn = PropertyValuesHolder.ofFloat("alpha",
            new float[] {0.2F, 1.0F});
        this.alphaPulse = PropertyValuesHolder.ofFloat("alpha",
            new float[] {1.0F, 0.2f, 1.0F});

        stackInterpolator = new StackInterpolator();

        // Resets the target's animated properties, then hides it. If the target is subContainer or
        // the capsule root, subContainer becomes GONE. The switch-hide target and the inactive
        // master container also become GONE. Any other target becomes INVISIBLE.
        AnimatorListenerAdapter fadeOutFinish = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // reset scale
                View animatedView = (View) ((ObjectAnimator) animation)
                    .getTarget();
                if (animatedView == null) {
                    HnLogger.error(TAG,
                        "fadeOutFinish onAnimationEnd with null object!");
                    return;

                }
                HnLogger.info(TAG,
                    "onAnimationEnd fadeOutFinish："
                        + animatedView + " vis "
                        + animatedView.getVisibility());
                animatedView.setScaleX(1.0F);
                animatedView.setScaleY(1.0F);
                animatedView.setAlpha(1.0F);
                animatedView.setTranslationX(0.0F);
                if (animatedView instanceof ViewGroup) {
                    if (animatedView == subContainer) {
                        subContainer.setVisibility(View.GONE);
                    } else if (animatedView == getCapsuleRoot(HnStackViewCapsule.this)) {
                        subContainer.setVisibility(View.GONE);
                    } else {
                        animatedView.setVisibility(View.INVISIBLE);
                    }
                } else if (animatedView == getSwitchHideAnimator(HnStackViewCapsule.this)
                    .getTarget()) {
                    HnLogger.info(TAG,
                        "fadeOutFinish onAnimationEnd capsule icon "
                            + "switch mActiveMasterIndex "
                            + activeMasterIndex);
                    animatedView.setVisibility(View.GONE);
                    masterContainers.get(
                            (activeMasterIndex + 1) % 2)
                        .setVisibility(View.GONE);
                } else {
                    animatedView.setVisibility(View.INVISIBLE);
                }
            }
        };

        // Makes the target visible as the fade-in starts. For the delayed-show target it also
        // shows the active master and its text and hides the inactive master's text, so only one
        // label is visible after a switch.
        AnimatorListenerAdapter fadeInListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                View animatedView = (View) ((ObjectAnimator) animation)
                    .getTarget();
                if (animatedView == null) {
                    HnLogger.error(TAG,
                        "fadeInListener onAnimationStart with null object!");
                    return;
                }
                animatedView.setVisibility(View.VISIBLE);
                HnLogger.info(TAG,
                    "fadeInListener onAnimationStart："
                        + animatedView + " vis "
                        + animatedView.getVisibility());

                if (animatedView == getDelayedShowAnimator(
                    HnStackViewCapsule.this).getTarget()) {
                    HnLogger.info(TAG,
                        "fadeInListener Text Switch mActiveMasterIndex "
                            + activeMasterIndex);

                    masterContainers.get(activeMasterIndex).setVisibility(
                        View.VISIBLE);
                    masterContainers.get(activeMasterIndex).getChildAt(1)
                        .setVisibility(View.VISIBLE);
                    masterContainers.get((activeMasterIndex + 1) % 2)
                        .getChildAt(1).setVisibility(View.GONE);
                }

            }
        };

        this.hideAnimator = ObjectAnimator
            .ofPropertyValuesHolder(null,
            new PropertyValuesHolder[] {this.alphaOut,
                this.scaleXSmall, this.scaleYSmall});
        this.hideAnimator.setDuration(300L);
        this.hideAnimator.setInterpolator(new FastOutSlowInInterpolator());
        this.hideAnimator.addListener(fadeOutFinish);

        // Unlike hideAnimator, the show animator keeps the default interpolator.
        this.showAnimator = ObjectAnimator
            .ofPropertyValuesHolder(null,
            new PropertyValuesHolder[] {this.alphaIn,
                this.scaleXGrow, this.scaleYGrow});
        this.showAnimator.setDuration(300L);
        this.showAnimator.addListener(fadeInListener);

        this.delayedShowAnimator = ObjectAnimator
            .ofPropertyValuesHolder(null,
            new PropertyValuesHolder[] {this.alphaIn,
                this.scaleXGrow, this.scaleYGrow});
        this.delayedShowAnimator.setDuration(300L);
        // The delayed variant waits 100 ms so it overlaps the end of a switch-hide rather than
        // starting with it.
        this.delayedShowAnimator.setStartDelay(100L);
        this.delayedShowAnimator.addListener(fadeInListener);

        this.switchHideAnimator = ObjectAnimator
            .ofPropertyValuesHolder(null,
            new PropertyValuesHolder[] {
                this.alphaOut, this.scaleXSmall, this.scaleYSmall});
        this.switchHideAnimator.setDuration(300L);
        this.switchHideAnimator.addListener(fadeOutFinish);
    }

    public void initTransitions() {
        this.masterTransition = new AutoTransition();
        // Ordering 0 runs the AutoTransition's fade and bounds changes together rather than one
        // after another.
        this.masterTransition.setOrdering(0);
        this.masterTransition.setDuration(300L);


        this.subLayoutTransition = new LayoutTransition();
        // The 400 ms default applies to every transition type that a setAnimator* call does not
        // override with its own duration.
        this.subLayoutTransition.setDuration(400L);
        subContainer.setLayoutTransition(this.subLayoutTransition);
    }

    public View getSubCapsule() {
        return subContainer;
    }

    public View getMasterCapsule() {
        return masterContainer;
    }

    public void animateSubCapsuleShift() {
        // Slides the second slot 20dp toward the start edge over 400 ms to close the gap left by a
        // hidden first slot.
        PropertyValuesHolder subHolderShift = isRtl(getResources())
            ? PropertyValuesHolder.ofFloat("translationX", 0.0F, dpToPx(20.0F))
            : PropertyValuesHolder.ofFloat("translationX", 0.0F, -dpToPx(20.0F));
        ObjectAnimator subAnimatorShift = ObjectAnimator.ofPropertyValuesHolder(
            this.subCapsuleViews.get(1), subHolderShift);
        subAnimatorShift.setDuration(400L);
        subAnimatorShift.start();
        subCapsuleViews.get(1).setPadding(0, 0, 0, 0);
    }

    public void animateTranslateOut(HnStackViewCapsuleImageView imageView) {
        // A 50 ms, 20dp slide toward the end edge with the view already at alpha 0.
        // firstTranslateListener then swaps the pool order and shows the view again.
        PropertyValuesHolder holder = isRtl(getResources())
            ? PropertyValuesHolder.ofFloat("translationX", 0.0F, -dpToPx(20.0F))
            : PropertyValuesHolder.ofFloat("translationX", 0.0F, dpToPx(20.0F));
        ObjectAnimator animator = ObjectAnimator
            .ofPropertyValuesHolder(imageView, holder);
        animator.setDuration(50L);
        animator.addListener(firstTranslateListener);
        animator.start();
        imageView.setPadding(0, 0, 0, 0);
        imageView.setAlpha(0.0F);

    }

    public void resetFirstSubCapsuleMargin() {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) subCapsuleViews
            .get(0).getLayoutParams();
        marginLayoutParams.setMarginStart(0);
        subCapsuleViews.get(0).setLayoutParams(marginLayoutParams);
    }

    public boolean isReturnToSubCapsule() {
        return returnToSubCapsule;
    }

    public boolean isStackLocked() {
        // Always false here, so every "!isStackLocked()" branch in this class always runs.
        return false;
    }

    public boolean hasMasterChanged() {

        HnStackViewItemView perHnStackViewItemView = null;
        HnStackViewItemView curHnStackViewItemView = null;

        if (!preCapsuleList.isEmpty()) {
            perHnStackViewItemView = preCapsuleList.get(0);
        }
        if (!curCapsuleList.isEmpty()) {
            curHnStackViewItemView = curCapsuleList.get(0);
        }
        // 任务都为空，未改变
        if (perHnStackViewItemView == null && curHnStackViewItemView == null) {
            return false;
        } else if (!(perHnStackViewItemView == null || curHnStackViewItemView == null)) {
            if (perHnStackViewItemView != curHnStackViewItemView) {
                return true;
            } else {
                if (getInfoString(curHnStackViewItemView) instanceof String) {
                    HnLogger.info(TAG, "curContent:"
                        + getInfoString(curHnStackViewItemView)
                        + "perContent:"
                        + ((HwTextView) masterContainers.get(activeMasterIndex)
                        .getChildAt(1)).getText());
                    return !((String) getInfoString(curHnStackViewItemView)).contentEquals(
                        ((HwTextView) masterContainers.get(activeMasterIndex)
                            .getChildAt(1))
                            .getText());
                } else if (getInfoString(curHnStackViewItemView)
                    instanceof TextView) {
                    return true;
                } else {
                    HnLogger.error(TAG, "capsule info type is error!");
                    return false;
                }
            }
        } else {
            return true;
        }

    }

    public void pulseSubCapsule(int index) {
        // A 400 ms pulse (scale 1 to 0.6 to 1, alpha 1 to 0.2 to 1). onSubCapsuleUpdate swaps the
        // icon at the low point, so the content change is hidden.
        ObjectAnimator objectAnimator = ObjectAnimator
            .ofPropertyValuesHolder(this.subCapsuleViews.get(index), this.scaleXPulse,
            this.scaleYPulse, this.alphaPulse);
        objectAnimator.setDuration(400L);
        objectAnimator
            .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    onSubCapsuleUpdate(valueAnimator);
                }
            });
        objectAnimator.start();
        subCapsuleViews.get(index).setPadding(0, 0, 0, 0);
    }

    public static ObjectAnimator getDelayedShowAnimator(HnStackViewCapsule hnStackViewCapsule) {
        // Static accessors like this one are how the inner observer and listeners reach instance
        // state.
        return hnStackViewCapsule.delayedShowAnimator;
    }

    public static boolean isSlideDownAnimated(HnStackViewCapsule hnStackViewCapsule) {
        return hnStackViewCapsule.slideDownAnimated;
    }

    public static HnStackViewAdapter getAdapter(HnStackViewCapsule hnStackViewCapsule) {
        return hnStackViewCapsule.adapter;
    }

    public final void swapStackList(List<StackItem> items) {
        HnLogger.info(TAG, "Swap stackView list !");
        // Rotates right by the animation's step count, one move per step. For example, with 2
        // steps, [A, B, C, D] becomes [C, D, A, B]. The given list is changed in place.
        for (int i = 0; i < animation.getStepCount(); i++) {
            items.add(0, items.get(items.size() - 1));
            items.remove(items.size() - 1);
        }

    }

    public HnStackViewCapsule(Context context,
                              @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnStackViewCapsule(Context context) {
        super(context);
    }

    public HnStackViewCapsule(Context context,
                              @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor assigns capsuleRoot; the other two leave it null.
        capsuleRoot = this;
    }

    public boolean isRemoveSubCapsule() {
        // Returns true for 0 or 1 items, telling callers to skip the sub row. For exactly 1 item
        // with the row still visible, it also installs a LayoutTransition on this layout whose
        // disappear animator shrinks and fades, then sets the row GONE to trigger it.
        if (curCapsuleList.size() == 0 || curCapsuleList.size() == 1) {
            if (curCapsuleList.size() == 1
                && subContainer.getVisibility() == View.VISIBLE) {
                goneTransition = new LayoutTransition();
                goneTransition.setDuration(300L);
                setLayoutTransition(goneTransition);
                Animator animator = ObjectAnimator
                    .ofPropertyValuesHolder(HnStackViewCapsule.this, scaleXShrink, scaleYShrink,
                        alphaOut);
                animator.addListener(goneListener);
                // FastStartInterpolator doubles the fraction, so the shrink reaches its end values
                // halfway through the 300 ms.
                animator.setInterpolator(new FastStartInterpolator());
                goneTransition.setAnimator(3, animator);
                subContainer.setVisibility(View.GONE);
            }
            HnLogger.info(TAG, "updateSubCapsule GONE");
            return true;
        } else {
            return false;
        }


    }

    public static HnStackViewCapsule attach(final Context context, final HnMultiStackView capsuleStackView,
                                            boolean background, boolean isLyraStyle) {
        // The background capsule shows when either flag is set; the Lyra layout additionally
        // starts with its background GONE instead of INVISIBLE.
        boolean backgroundVisible = isLyraStyle || background;
        boolean isPad = StackViewUtils.isTabletDevice();
        // The capsule only works inside a RelativeLayout, because it overlays the stack view by
        // aligning all four edges to it; any other parent returns null.
        if (capsuleStackView.getParent() instanceof RelativeLayout) {
            capsuleContainer = (FrameLayout) LayoutInflater.from(context).inflate(
                isPad ? R.layout.capsule_container_pad :
                    isLyraStyle ? R.layout.capsule_container_lyra : R.layout.capsule_container, null);
            HnStackViewCapsule capsule = (HnStackViewCapsule) capsuleContainer.findViewById(R.id.whole_capsule);
            HnStackItemContainerView capsuleBgView =
                (HnStackItemContainerView) capsuleContainer.findViewById(R.id.capsulebg);
            ((RelativeLayout) capsuleStackView.getParent()).
                addView(capsuleContainer);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) capsuleContainer
                .getLayoutParams();

            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, capsuleStackView.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, capsuleStackView.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, capsuleStackView.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, capsuleStackView.getId());

            capsuleContainer.setLayoutParams(layoutParams);
            capsuleBgView.setVisibility(isLyraStyle ? View.GONE : View.INVISIBLE);
            capsule.setCapsuleBg(capsuleBgView);

            capsule.bindStackView(capsuleStackView, backgroundVisible);
            return capsule;
        } else {
            HnLogger.error(TAG, "!!! capsule need a RelativeLayout as it's parent!!!");
            return null;
        }
    }

    public void bindStackView(final HnMultiStackView capsuleStackView,
                   boolean background) {
        // The capsule starts INVISIBLE. With a background, the stack view is hidden behind the
        // capsule background; otherwise the stack stays visible. Blur and animation helpers are
        // created last because they take this view and the stack view.
        stackView = capsuleStackView;
        setAdapter(capsuleStackView.getAdapter());

        // 置入透明背景
        if (background) {
            setStackViewVisibility(View.INVISIBLE);
            setCapsuleBgVisibility(View.VISIBLE);
        } else {
            setStackViewVisibility(View.VISIBLE);
        }
        setVisibility(View.INVISIBLE);

        blurHelper = new CapsuleBackgroundBlur(getContext(), this);
        animation = new CapsuleAnimation(this, capsuleStackView, blurHelper);
    }

    public void setAdapter(@Nullable HnStackViewAdapter adapter) {
        // Re-setting the same adapter is a no-op, so the observer is never registered twice.
        // Passing null only unregisters and leaves the adapter field unchanged.
        if (adapter != null) {
            RecyclerView.Adapter oldAdapter = this.adapter;
            if (adapter == oldAdapter) {
                return;
            }
            if (oldAdapter != null) {
                oldAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            adapter.registerAdapterDataObserver(dataObserver);
            this.adapter = adapter;
        } else {
            RecyclerView.Adapter oldAdapter = this.adapter;
            if (oldAdapter != null) {
                oldAdapter.unregisterAdapterDataObserver(dataObserver);
            }
        }
    }

    public final void showWithAll(boolean show, boolean forAnimation) {
        HnLogger.info(TAG, "show WithAll ["
            + capsuleVisible + "->" + show + "] animation " + forAnimation);
        // Checked in order: ready, already in the requested state, and a capsule animation
        // running; any one stops the call before capsuleVisible changes.
        if (!checkReady()) {
            return;
        }
        if (capsuleVisible == show) {
            return;
        }
        if (isCapsuleAnimating()) {
            HnLogger.info(TAG, "can not show/hide when capsule animating!");
            return;
        }
        capsuleVisible = show;
        if (forAnimation) {
            if (show) {
                animation.transitionToStack();
            } else {
                // slideDownAnimated lets an earlier slide-down replace the dismissal's own motion;
                // it is cleared, so it applies to only one dismissal.
                animation.dismissCapsules(!slideDownAnimated);
                slideDownAnimated = false;
            }
        } else {
            // The non-animated path swaps visibility directly: the capsule and its background take
            // the stack view's place, or the other way round.
            if (show) {
                setVisibility(View.VISIBLE);
                setStackViewVisibility(View.INVISIBLE);
                setCapsuleBgVisibility(View.VISIBLE);
            } else {
                setVisibility(View.INVISIBLE);
                setStackViewVisibility(View.VISIBLE);
                setCapsuleBgVisibility(View.INVISIBLE);
            }
        }
    }

    public void hideSubCapsuleAt(int index) {
        // Installs the 144 px slide as the disappear animation, then hides the slot so the
        // container's transition runs it.
        setAnimatorFirstCapsuleTranslationDisappear();
        subCapsuleViews.get(index).setVisibility(View.INVISIBLE);
    }

    public void resetAnimatingAndUpdate() {
        // Clearing the flag before updating lets the update that was deferred during the animation
        // go through.
        this.animating = false;
        updateStackViewData();
    }

    public void startAnimating() {
        this.animating = true;
    }

    /**
     * Moves the capsule by the given offset.
     */
    public void updateOffset(int xInOut, int yInOut) {
        setTranslationX(xInOut);
        setTranslationY(yInOut);
    }

    /**
     * A flipped capsule shows over its background and hides the stack view, as bindStackView does
     * for a background capsule. Clearing the flag leaves the views as they are.
     */
    public void setFlipped(boolean flipped) {
        if (flipped) {
            setStackViewVisibility(View.INVISIBLE);
            setCapsuleBgVisibility(View.VISIBLE);
        }
    }

    public void refillSubCapsuleCache() {
        // Adds blank views until the pool holds 6 and removes extras from the end. The static flag
        // makes a nested call made during this work return at once.
        if (cacheUpdating) {
            cacheUpdating = false;
            // 创建subicon
            while (subCapsuleViews.size() < getSubCapsuleCacheNum()) {
                addSubCapsuleView();
            }
            // 清除不需要的subicon
            if (subCapsuleViews.size() > getSubCapsuleCacheNum()) {
                for (int i = subCapsuleViews.size() - 1;
                     i >= getSubCapsuleCacheNum(); i--) {
                    removeSubCapsuleView(subCapsuleViews.get(i));
                }
            }
            cacheUpdating = true;
        }
    }

    public void showOnlyWithBackgroundDelayed(boolean show, boolean forAnimation, int delayDuration) {
        HnLogger.info(TAG, "show OnlyWithBackground ["
            + capsuleVisible + "->" + show + "] animation " + forAnimation);
        if (!checkReady()) {
            return;
        }
        if (capsuleVisible == show) {
            return;
        }
        if (isCapsuleAnimating()) {
            HnLogger.info(TAG, "can not show/hide when capsule animating!");
            return;
        }
        // The capsule itself is hidden first, so only the background shows; capsuleVisible is set
        // at the end, unlike in showWithAll. On animated show the stack view's visibility is left
        // to the animation.
        setVisibility(View.INVISIBLE);
        if (forAnimation) {
            if (show) {
                animation.animateCapsuleBg(true, delayDuration);
            } else {
                setStackViewVisibility(View.VISIBLE);
                animation.animateCapsuleBg(false, delayDuration);
            }
        } else {
            if (show) { // 显示透明背景和胶囊
                setStackViewVisibility(View.INVISIBLE);
                setCapsuleBgVisibility(View.VISIBLE);
            } else { // 隐藏透明背景和胶囊.
                setStackViewVisibility(View.VISIBLE);
                setCapsuleBgVisibility(View.INVISIBLE);
            }
        }
        capsuleVisible = show;
    }

    public void hideMoreSubCapsule() {
        // Hides the last visible slot with the "more" disappear animation; its listener later
        // rebinds that slot to curCapsuleList[3].
        setAnimatorMoreCapsuleDisappear();
        subCapsuleViews.get(getMaxSubCapsuleNum() - 1).setVisibility(View.INVISIBLE);
    }

    public void animateRemainingSubCapsules(int removeStart) {
        // Visits slots 2 through 2 + removeStart, stopping once the next pre index is past the old
        // list. Slot 2 pulses; later slots fade in when cur still fills 4 items, or while i − 2 ≤
        // 4 − cur. For example, with removeStart 1 and cur 3: slot 2 pulses and slot 3 fades in
        // because 1 ≤ 1.
        for (int i = getMaxSubCapsuleNum() - 1; i < getMaxSubCapsuleNum() + removeStart; i++) {
            int toPosition = i + 1;
            if (toPosition >= preCapsuleList.size()) {
                break;
            }
            if (i == getMaxSubCapsuleNum() - 1) {
                pulseSubCapsule(i);
            } else {
                if (curCapsuleList.size() >= getMaxSubCapsuleNum() + 1) {
                    fadeInSubCapsule(i, removeStart);
                } else {
                    if (i - getMaxSubCapsuleNum() + 1
                        <= getMaxSubCapsuleNum() + 1 - curCapsuleList
                        .size()) {
                        fadeInSubCapsule(i, removeStart);

                    }
                }
            }
        }
    }

    public void updateRemovedCapsules(int firstRemove, boolean shouldAppearAnimate,
                                      boolean isOverLimit) {
        // For each removed view, a scale or translation disappear animator is chosen and then the
        // view is removed from the container, which runs that animator. When neither test passes,
        // whichever DISAPPEARING animator was installed last is used.
        for (int i = 0; i < removedImages.size(); i++) {
            if (shouldAnimateRemoval(i, firstRemove, shouldAppearAnimate)) {
                setAnimatorScaleDisappear(isOverLimit);
            } else {
                if (shouldAnimateTranslate(i, firstRemove, shouldAppearAnimate)) {
                    setAnimatorTranslationDisappear(isOverLimit);
                }
            }
            removeAndRefillSubCapsule(removedImages.get(i));
        }
    }

    /**
     * showWithAnimation is the target visibility, and withBlur chooses the animated path over the
     * direct visibility swap. The capsule also refuses to change while a stack card is expanded.
     */
    public void showWithMasterCapsule(boolean showWithAnimation, boolean withBlur) {
        HnLogger.info(TAG, "show WithMasterCapsule ["
            + capsuleVisible + "->" + showWithAnimation
            + "] animation " + withBlur);

        if (!checkReady()) {
            return;
        }
        if (capsuleVisible == showWithAnimation) {
            return;
        }
        if (adapter.getExpandedIndex() != -1) {
            return;
        }
        if (isCapsuleAnimating()) {
            HnLogger.info(TAG, "can not show/hide when capsule animating!");
            return;
        }
        if (withBlur) {
            if (showWithAnimation) {
                // Before animating the capsule in, the capsule data is brought in line with the
                // adapter, so the animation shows current cards.
                syncCapsuleWithCards();
                animation.animateSubCapsuleAppear();
                stackView.setCapsuleShown(false);
                animation.animateCapsuleBg(true, 0);
            } else {
                animation.animateToMaster();
                animation.animateCapsuleBg(false, 0);
            }
        } else {
            if (showWithAnimation) {
                setVisibility(View.VISIBLE);
                setStackViewVisibility(View.INVISIBLE);
                setCapsuleBgVisibility(View.VISIBLE);
                // Without animation, the static blur is refreshed and set as the master
                // background, with the alpha from getActualBlurAlpha.
                blurHelper.updateStaticBackground();
                if (blurHelper.getMasterBackground() != null) {
                    masterContainer
                        .setBackground(blurHelper.getMasterBackground());
                    masterContainer.getBackground()
                        .setAlpha(getActualBlurAlpha());
                }
            } else {
                setVisibility(View.INVISIBLE);
                setStackViewVisibility(View.VISIBLE);
                setCapsuleBgVisibility(View.INVISIBLE);
            }
        }
        capsuleVisible = showWithAnimation;
    }

    public void showWithSubCapsule(boolean showWithAnimation, boolean withBlur) {
        HnLogger.info(TAG, "show WithSubCapsule ["
            + capsuleVisible + "->" + showWithAnimation + "] animation " + withBlur);
        if (!checkReady()) {
            return;
        }
        if (capsuleVisible == showWithAnimation) {
            return;
        }
        if (isCapsuleAnimating()) {
            HnLogger.info(TAG, "can not show/hide when capsule animating!");
            return;
        }
        // Ensures the master capsule is visible whenever there are items, because the sub-capsule
        // animations start from it.
        if (curCapsuleList.size() != 0) {
            if (masterContainer.getVisibility() != View.VISIBLE) {
                masterContainer.setVisibility(View.VISIBLE);
            }
        }
        if (withBlur) {
            if (showWithAnimation) {
                animation.showSubCapsule();
                animation.animateCapsuleBg(true, 0);
                stackView.setCapsuleShown(false);
            } else {
                animation.animateToSubCapsule();
                animation.animateCapsuleBg(false, 0);
            }
        } else {
            if (showWithAnimation) {
                setVisibility(View.VISIBLE);
                setStackViewVisibility(View.INVISIBLE);
                setCapsuleBgVisibility(View.VISIBLE);
                blurHelper.updateStaticBackground();
                if (blurHelper.getMasterBackground() != null) {
                    masterContainer
                        .setBackground(blurHelper.getMasterBackground());
                    masterContainer.getBackground()
                        .setAlpha(getActualBlurAlpha());
                }
            } else {
                setVisibility(View.INVISIBLE);
                setStackViewVisibility(View.VISIBLE);
                setCapsuleBgVisibility(View.INVISIBLE);
            }
        }
        capsuleVisible = showWithAnimation;
    }

    public void hideRemovedSubCapsules(int firstRemoveIndex, boolean shouldMoveForward) {
        // remove
        setAnimatorWithoutMoveDisappear(firstRemoveIndex, shouldMoveForward);
        for (int i = 0; i < removedImages.size(); i++) {
            subCapsuleViews
                .get(removedIndexes.get(i) - 1)
                .setVisibility(View.INVISIBLE);
        }
    }

    public void setStackViewUpdating(List<StackItem> stackViewUpdating) {
        // While this list is non-null, onChanged treats changes as happening during an update
        // animation; pass null to resume normal updates.
        this.pendingStackItems = stackViewUpdating;
    }

    public List<HnStackViewItemView> getmCurCapsuleItemList() {
        return curCapsuleList;
    }

    public int getSubCapsuleMarginLeft() {
        return 4;
    }

    public View getCurMasterCapsule() {
        // Measures the active container with unspecified specs to see whether it has content. If
        // it has none, or no container is active yet, the outer container is returned.
        final int parentWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int parentHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (activeMasterIndex > -1) {
            masterContainers.get(activeMasterIndex).measure(parentWidthSpec, parentHeightSpec);
            if (masterContainers.get(activeMasterIndex).getMeasuredWidth() != 0) {
                return masterContainers.get(activeMasterIndex);
            } else {
                HnLogger.info(TAG, "mMasterCapsuleList width is 0 !");
                return masterContainer;
            }
        } else {
            HnLogger.info(TAG, "mActiveMasterIndex <= -1");
            return masterContainer;

        }
    }

    public ViewGroup getNextMasterCapsule() {
        final int parentWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int parentHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // (activeMasterIndex + 1) % 2 gives 0 when nothing is active yet (−1), otherwise the other
        // container.
        masterContainers.get((activeMasterIndex + 1) % 2)
            .measure(parentWidthSpec, parentHeightSpec);
        return masterContainers.get((activeMasterIndex + 1) % 2);
    }

    public int getLayoutHeight() {
        return 30;
    }

    public View getSub() {
        return subCapsuleViews.get(0);
    }

    public String getHonorWidgetName() {
        return HnStackViewCapsule.class.getName();
    }

    public boolean needsSubRebuild() {
        // Rebuild is needed only with a sub row, a pool below 6, and at least one current item
        // whose info string is absent from the previous list; the check is a nested O(n × m) scan.
        if (curCapsuleList.size() > 1
            && subCapsuleViews.size() < getSubCapsuleCacheNum()) {
            for (int i = 0; i < curCapsuleList.size(); i++) {
                boolean isFresh = true;
                for (int j = 0; j < preCapsuleList.size(); j++) {
                    if (Objects.equals(getInfoString(curCapsuleList.get(i)),
                        getInfoString(preCapsuleList.get(j)))) {
                        isFresh = false;
                        break;
                    }
                }
                if (isFresh) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after every layout so the background always matches the stack view's current
        // bounds.
        syncCapsuleBg();
    }

    public void syncCapsuleBg() {
        if (capsuleBg != null) {
            // Skips until the stack view has been laid out (width 0). When size differs, it ends
            // master transitions, then copies the stack view's size, edges and padding onto
            // capsuleBg.
            if (stackView.getWidth() != 0) {
                if (capsuleBg.getLayoutParams().height != stackView
                    .getHeight()
                    || capsuleBg.getLayoutParams().width != stackView.getWidth()) {
                    TransitionManager.endTransitions(masterContainer);
                    HnLogger.info(TAG, "syncCapsuleST ["
                        + stackView.getTop() + " " + stackView.getLeft()
                        + " " + stackView.getRight() + " " + stackView.getBottom()
                        + "] w/h " + stackView.getWidth() + " " + stackView.getHeight());
                    ViewGroup.LayoutParams params = capsuleBg.getLayoutParams();
                    HnLogger.info(TAG,
                        "syncCapsuleBg old " + params.width + " " + params.height);
                    params.width = stackView.getWidth();
                    params.height = stackView.getHeight();
                    capsuleBg.setLayoutParams(params);
                    capsuleBg.setTop(stackView.getTop());
                    capsuleBg.setLeft(stackView.getLeft());
                    capsuleBg.setRight(stackView.getRight());
                    capsuleBg.setBottom(stackView.getBottom());
                    capsuleBg.setContentPadding(stackView.getPaddingLeft(), stackView.getPaddingTop(), stackView.getPaddingRight(), stackView.getPaddingBottom());
                    HnLogger.info(TAG, "syncCapsuleBg to "
                        + params.width + " " + params.height);
                }
            }
        }
    }

    public void updateCapsuleDataAnimation(List<StackItem> nextStack) {
        HnLogger.info(TAG, "updateCapsuleDataAnimation");
        // cur must be replaced before the master and sub updates, because both diff it against
        // pre; pre is replaced only afterwards.
        curCapsuleList = getCapsuleItems(nextStack);
        updateMasterCapsule();
        updateSubCapsule();
        preCapsuleList = curCapsuleList;
        HnLogger.info(TAG,
            "updateCapsuleDataAnimation mPreCapsuleItemList ="
                + preCapsuleList.size());
    }

    public boolean hasAddOrOrderChange(List<HnStackViewItemView> currentCapsules,
                     List<HnStackViewItemView> newCapsules) {

        // Returns true if the new list is longer, contains an item (by id) absent from the current
        // list, or lists items in a different relative order; pure removals return false. Example:
        // current [A, B, C] with new [A, C] gives indexes 0, 2 and false; new [C, A] gives 2, 0
        // and true.
        if (newCapsules.size() > currentCapsules.size()) {
            return true;
        }

        int lastIndex = -1;
        for (HnStackViewItemView hnStackViewItemView : newCapsules) {
            int currentIndex = indexOfItem(hnStackViewItemView, currentCapsules);
            if (currentIndex < 0) {
                HnLogger.infoCaller("hasAddOrOrderChange add new");
                return true;
            }
            if (currentIndex < lastIndex) {
                HnLogger.infoCaller("hasAddOrOrderChange order change");
                return true;
            }
            lastIndex = currentIndex;
        }

        return false;
    }

    public void setReturnToSubCapsule(boolean returnToSubCapsule) {

        // Only a real change acts. Clearing the flag also drops the order swap and reruns the
        // update in normal order.
        if (this.returnToSubCapsule == returnToSubCapsule) {
            return;
        }
        this.returnToSubCapsule = returnToSubCapsule;
        HnLogger.info(TAG,
            "setReturnToSubCapsule to "
                + this.returnToSubCapsule);
        if (!this.returnToSubCapsule) {
            switchOrderForReturnSub = false;
            updateStackViewData();
        }
    }

    public void updateStackViewData() {
        if (!checkReady()) {
            return;
        }
        if (shouldPauseUpdateData()) {
            HnLogger.info(TAG,
                "dismiss this update, wait again from animation end");
            return;
        }
        List<StackItem> nextStack = adapter
            .getOrderedStackItems();
        // The order swap needs at least 2 items to rotate.
        if (switchOrderForReturnSub && nextStack.size() >= 2) {
            swapStackList(nextStack);
        }
        for (StackItem stackItem : nextStack) {
            HnLogger.info(TAG,
                "updateStackViewData stack " + stackItem.toString());
        }

        List<HnStackViewItemView> nextCapsuleList = getCapsuleItems(
            nextStack);

        HnLogger.info(TAG,
            "updateStackViewData stack size "
                + nextStack.size()
                + " mPreCapsuleItemList "
                + preCapsuleList.size()
                + " nextCapsuleList " + nextCapsuleList.size() + "Error history flag :" + errorCount);
        // 如果胶囊内容有添加进来，且目前正在显示，则隐藏胶囊
        if (hasAddOrOrderChange(preCapsuleList, nextCapsuleList)) {
            showWithAll(false, true);
            setReturnToSubCapsule(false);
        } else {
            if (nextCapsuleList.size() == 0) {
                // 如果未显示则直接直接显示背景且置空
                if (!capsuleVisible) {
                    // With no items and the capsule hidden, the empty state is bound and only the
                    // background is shown: immediately on the first update, otherwise animated
                    // after a 200 ms delay.
                    updateCapsuleDataDirectly(nextStack);
                    if (firstUpdate) {
                        showOnlyWithBackground(true, false);
                    } else {
                        showOnlyWithBackgroundDelayed(true, true,
                            200);
                    }
                    if (!isStackLocked()) {
                        animation.animateDisappearInplace(stackView);
                    }
                    setReturnToSubCapsule(false);
                }
            } else if (nextCapsuleList.size() == 1) {
                if (isReturnToSubCapsule()) {
                    setReturnToSubCapsule(false);
                }
            }
        }

        // Checked again because the hide or show steps above can start an animation that sets the
        // animating flag.
        if (shouldPauseUpdateData()) {
            HnLogger
                .info(TAG, "dismiss this update, wait again from animation end ...");
            return;
        }

        // 胶囊隐藏态时，直接更新
        if (!capsuleVisible) {
            updateCapsuleDataDirectly(nextStack);
        } else {
            updateCapsuleDataAnimation(nextStack);
        }

    }

    public boolean isSameItem(HnStackViewItemView item0,
                              HnStackViewItemView item1) {
        // Identity is the item id; null on either side never matches.
        if (item0 == null || item1 == null) {
            return false;
        } else {
            return Objects.equals(item0.getHnStackViewItemViewId(),
                item1.getHnStackViewItemViewId());
        }
    }

    public void setSwitchOrderForReturnSub(boolean switchOrderForReturnSub) {
        this.switchOrderForReturnSub = switchOrderForReturnSub;

    }

    public void updateSubCapsule() {
        if (isRemoveSubCapsule()) {
            return;
        }
        HnLogger.info(TAG, "updateSubCapsule show");
        subContainer.setVisibility(View.VISIBLE);

        HnLogger.info(TAG, " mPreCapsuleItemList.size() "
            + preCapsuleList.size() + " mCurCapsuleItemList.size() " + curCapsuleList.size());
        // Animated diffing happens only when the list shrank; otherwise the code falls through to
        // a plain rebind of every slot.
        if (curCapsuleList.size() < preCapsuleList.size()) {
            removedImages.clear();
            removedIndexes.clear();
            // shouldAppearAnimate is true when the old first or second sub item became the new
            // master, meaning the row shifts forward.
            boolean shouldAppearAnimate = isFirstRemoved();
            boolean isOverLimit = isOverLimit();
            boolean hasMore = hasMoreSubCapsules();
            int firstRemoveIndex = collectRemovedCapsules(isOverLimit);
            if (isOverLimit && removedImages.size() > 0) {
                if (hasMore) {
                    // With overflow still present: removing only slot 2, or slots 1 and 2, hides
                    // them in place; removing only slot 1 hides it and slides slot 2 over. Both
                    // return without rebinding, and the listeners rebind later.
                    if (isSecondRemovedOnly() || isSpecialTwoRemoved()) {
                        hideRemovedSubCapsules(firstRemoveIndex, shouldAppearAnimate);
                        return;
                    } else if (isFirstRemovedOnly()) {
                        if (shouldAnimateRemoval(0, firstRemoveIndex, shouldAppearAnimate)) {
                            hideFirstSubCapsule();
                            animateSubCapsuleShift();
                        } else if (shouldAnimateTranslate(0, firstRemoveIndex,
                            shouldAppearAnimate)) {
                            hideSubCapsuleAt(0);
                            animateSubCapsuleShift();
                        }
                        return;
                    }
                } else {
                    // Overflow before but not after: the remaining slots pulse or fade into place
                    // while the removed ones animate out below.
                    animateRemainingSubCapsules(removedImages.size());
                }
            }
            updateRemovedCapsules(firstRemoveIndex, shouldAppearAnimate, isOverLimit);
            // should layout subCapsuleViews by hand and return
            if (shouldLayoutSub(isOverLimit, shouldAppearAnimate)) {
                layoutSubCapsule();
                return;
            }
            if (isFullNoRemoved(isOverLimit, removedImages.size())) {
                hideMoreSubCapsule();
                return;
            }
            if (needsMoreCapsule(isOverLimit)) {
                removeLastSubCapsule();
            }
        }
        // Tops up the pool when new items appeared, before bindSubCapsules binds every slot.
        if (needsSubRebuild()) {
            refillSubCapsuleCache();
        }
        bindSubCapsules();
    }

    public void fadeInSubCapsule(int index, int removeStart) {
        // Starts at alpha 0. DelayedInterpolator holds for the first 200 ms, then grows and fades
        // in over the last 200 ms.
        this.subCapsuleViews.get(index).setAlpha(0.0F);
        ObjectAnimator objectAnimator = ObjectAnimator
            .ofPropertyValuesHolder(this.subCapsuleViews.get(index), this.scaleXGrow, this.scaleYGrow,
            this.alphaIn);
        objectAnimator.setInterpolator(new DelayedInterpolator());
        objectAnimator.setDuration(400L);
        // The more icon goes into this slot only when cur still has more than 4 items and the
        // index is 2 + removeStart; otherwise the slot shows pre item index + 1.
        if (!(curCapsuleList.size() <= getMaxSubCapsuleNum() + 1 || index != getMaxSubCapsuleNum() + removeStart - 1)) {
            bindCapsuleImage(subCapsuleViews.get(index), null, true);
            subCapsuleViews.get(index).setPadding(dpToPx(1), 0, 0, 0);
            subCapsuleViews.get(index).setVisibility(View.VISIBLE);
        } else {
            bindSubCapsule(this.subCapsuleViews.get(index),
                this.preCapsuleList.get(index + 1));
        }
        objectAnimator.start();
    }

    public void hideFirstSubCapsule() {
        setAnimatorFirstCapsuleDisappear();
        subCapsuleViews.get(0).setVisibility(View.INVISIBLE);
    }

    public void showOnlyWithBackground(boolean show, boolean forAnimation) {
        showOnlyWithBackgroundDelayed(show, forAnimation, 0);
    }

    public void removeLastSubCapsule() {

        // Installs a plain scale-out animator without the more-icon handling, then removes slot 2
        // and tops the pool back up.
        setAnimatorScaleDisappear(false);
        removeAndRefillSubCapsule(subCapsuleViews.get(
            getMaxSubCapsuleNum() - 1));
        refillSubCapsuleCache();
    }

    public void bindSubCapsules() {
        // With 1 item or fewer there is no sub row to bind.
        if (curCapsuleList.size() <= 1) {
            return;
        }
        if (needsSubRebuild()) {
            refillSubCapsuleCache();
        }
        HnLogger.info(TAG, "before subCapsule paddingLeft:" + subContainer.getPaddingLeft());
        if (subCapsuleViews.size() >= 1 && subCapsuleViews.get(0) != null) {
            HnLogger.info(TAG,
                "before first image paddingLeft:" + subCapsuleViews.get(0).getPaddingLeft());
        }
        // bind work
        for (int i = 0; i < subCapsuleViews.size(); i++) {
            // Slot i shows cur[i + 1] for the first min(items − 1, 3) slots; the rest are hidden
            // instantly, because the disappear animator is cleared first. For example, with 6
            // items, slots 0 to 1 show cur[1] to cur[2], slot 2 gets the more icon, and slots 3 to
            // 5 are hidden.
            if (i >= curCapsuleList.size() - 1 ||
                i >= getMaxSubCapsuleNum()) {
                subLayoutTransition.setAnimator(3, null);
                subCapsuleViews.get(i).setVisibility(View.INVISIBLE);
            } else {
                HnLogger.info(TAG,
                    "mSubCapsuleList :" + subCapsuleViews.size()
                        + " index: " + i);
                HnLogger
                    .info(TAG,
                        "mSubCapsuleList :" + subCapsuleViews.get(i));
                bindSubCapsule(subCapsuleViews.get(i),
                    curCapsuleList.get(i + 1));
            }
        }
        if (curCapsuleList.size() > getMaxSubCapsuleNum() + 1
            && subCapsuleViews.size() > getMaxSubCapsuleNum()) {
            bindCapsuleImage(subCapsuleViews.get(getMaxSubCapsuleNum() - 1), null, true);
            subCapsuleViews.get(getMaxSubCapsuleNum() - 1).setPadding(dpToPx(1), 0, 0, 0);
        }
        // 布局位置
        layoutSubCapsule();
        HnLogger.info(TAG, "after subCapsule paddingLeft:" + subContainer.getPaddingLeft());
        if (subCapsuleViews.size() >= 1 && subCapsuleViews.get(0) != null) {
            HnLogger
                .info(TAG,
                    "after first image paddingLeft:" + subCapsuleViews.get(0).getPaddingLeft());
        }
        // 设置contentDescription
        subContainer.setContentDescription(curCapsuleList.get(1)
            .getCapsuleAnnotation());
    }

    public void bindSubCapsule(final HnStackViewCapsuleImageView imageView,
                               final HnStackViewItemView item) {
        bindCapsuleImage(imageView, item, false);
        imageView.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams subLayoutParams =
            (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        // Restores the overlap margin and zero padding that the more icon or the first-slot reset
        // may have changed.
        subLayoutParams.setMarginStart(subCapsuleMargin);
        imageView.setLayoutParams(subLayoutParams);
        imageView.setPadding(0, 0, 0, 0);
    }

    public void updateTextColor(int colorId) {
        // Applies the same color to the text child of both master containers, so a later swap
        // keeps the color.
        HnLogger.info(TAG, "updateTextColor :" + colorId);
        ((HwTextView) this.masterContainers.get(0).getChildAt(1))
            .setTextColor(colorId);
        ((HwTextView) this.masterContainers.get(1).getChildAt(1))
            .setTextColor(colorId);
    }

    public Drawable createTestCapsuleImage(HnStackViewItemView item) {
        // Color and label are keyed by hashCode, so items with equal hash codes share one image.
        int itemHashCode = item.hashCode();
        if (!colorMap.containsKey(itemHashCode)) {
            labelCounter++;
            labelMap.put(itemHashCode, Integer.toString(labelCounter));
            SecureRandom colorGenerator = new SecureRandom();
            int color = Color.argb(255, colorGenerator.nextInt(256),
                colorGenerator.nextInt(256), colorGenerator.nextInt(256));
            colorMap.put(itemHashCode, color);

        }
        Bitmap testBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(testBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect();
        SecureRandom colorGenerator = new SecureRandom();
        Color.argb(255, colorGenerator.nextInt(256),
            colorGenerator.nextInt(256), colorGenerator.nextInt(256));
        canvas.drawColor(colorMap.get(itemHashCode));
        canvas.getClipBounds(rect);
        paint.setColor(Color.WHITE);
        paint.setTextSize(100f);
        int height = rect.height();
        int width = rect.width();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(labelMap.get(itemHashCode), 0,
            labelMap.get(itemHashCode).length(),
            rect);
        // Centers the label. For example, with text bounds left 8, width 40, height 72 and bottom
        // 0 on the 200 px canvas, x = 100 − 20 − 8 = 72 and y = 100 + 36 − 0 = 136.
        float x = width / 2.0F - rect.width() / 2.0F - rect.left;
        float y = height / 2.0F + rect.height()
            / 2.0F - rect.bottom;
        canvas.drawText(labelMap.get(itemHashCode), x, y, paint);
        HnLogger.info(TAG, "createTestCapsuleImage rect:" + rect);
        return new BitmapDrawable(getResources(), testBitmap);
    }

    public void endTransitions() {
        // Ends transitions rooted at the stack view's parent and every animator CapsuleAnimation
        // tracks; disable calls this before tearing down.
        TransitionManager.endTransitions((ViewGroup) stackView.getParent());
        animation.endRunningAnimators();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Re-reads the text color so a day or night change applies; it is skipped until checkReady
        // has found the master containers.
        int colorId = getResources().getColor(R.color.magic_launchercard_public_color_text_primary);
        if (!masterContainers.isEmpty()) {
            updateTextColor(colorId);
        }

        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            HnLogger.info(TAG,
                "currentNightMode : UI_MODE_NIGHT_YES");
        } else {
            HnLogger.info(TAG,
                "currentNightMode : UI_MODE_NIGHT_NO");
        }
    }

    /**
     * setAnimatorScaleDisappear
     *
     * @param shouldAppearAnimate shouldAppearAnimate
     */
    public void setAnimatorScaleDisappear(boolean shouldAppearAnimate) {
        // The parameter only chooses the end listener, hasMoreDisappearListener or
        // subScaleDisappearListener.
        animateScaleDisappear(shouldAppearAnimate, null);
    }

    public void setAnimatorTranslationDisappear(boolean shouldAppearAnimate) {
        ObjectAnimator objectAnimator = isRtl(getResources())
            ? ObjectAnimator
            .ofFloat(this.subContainer, "translationX", new float[] {0.0F, 144.0F}) :
            ObjectAnimator
                .ofFloat(this.subContainer, "translationX", new float[] {0.0F, -144.0F});
        objectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        this.subLayoutTransition.setAnimator(3, objectAnimator);
        this.subLayoutTransition.setDuration(3, 300L);
        // The CHANGE_DISAPPEARING duration is also set to 300 ms so the siblings closing the gap
        // move in step with the slide.
        this.subLayoutTransition.setDuration(1, 300L);
        if (shouldAppearAnimate) {
            objectAnimator.addListener(this.hasMoreDisappearListener);
        } else {
            objectAnimator.addListener(this.subTranslateDisappearListener);
        }
    }

    public void setAnimatorSubCapsuleAppear(boolean shouldCallCallback) {
        // Grows from 0.6 and brightens from 0.2 as the APPEARING animator; only callers passing
        // true get subAppearListener's reorder.
        ObjectAnimator objectAnimator = ObjectAnimator
            .ofPropertyValuesHolder(this.subContainer, this.scaleXGrow, this.scaleYGrow,
            this.alphaDimIn);
        objectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        if (shouldCallCallback) {
            objectAnimator.addListener(this.subAppearListener);
        }
        this.subLayoutTransition.setAnimator(2, objectAnimator);
    }

    public boolean shouldAnimateRemoval(int index, int firstRemoveIndex,
                                        boolean shouldAppearAnimate) {
        // Scale out when the removed slot comes after the first kept slot (and one exists), or
        // when the row does not shift forward. Combined with shouldAnimateTranslate, exactly one
        // of the two is true for any removed index, because a removed index never equals the kept
        // one.
        return (removedIndexes.get(index) > firstRemoveIndex && firstRemoveIndex != 0)
            || !shouldAppearAnimate;
    }

    public void animateScaleDisappear(boolean shouldAppearAnimate, Animator.AnimatorListener opt) {
        ObjectAnimator objectAnimator = ObjectAnimator
            .ofPropertyValuesHolder(this.subContainer, this.scaleXShrink, this.scaleYShrink,
            this.alphaOut);
        objectAnimator.setInterpolator(this.stackInterpolator);
        // The interpolator holds removedImages by reference, so it pushes behind whatever views
        // that list contains while the animation runs.
        this.stackInterpolator.setOtherImageViews(this.removedImages);
        this.subLayoutTransition.setAnimator(3, objectAnimator);
        this.subLayoutTransition.setDuration(3, 300L);
        if (shouldAppearAnimate) {
            objectAnimator.addListener(this.hasMoreDisappearListener);
        } else {
            objectAnimator.addListener(this.subScaleDisappearListener);
        }
        if (opt != null) {
            objectAnimator.addListener(opt);
        }
    }

    public boolean shouldAnimateTranslate(int index, int firstRemoveIndex,
                                          boolean shouldAppearAnimate) {
        // Slide out only in the shifting case, for a removed slot before the first kept one or
        // when none was kept.
        return (removedIndexes.get(index) < firstRemoveIndex || firstRemoveIndex == 0)
            && shouldAppearAnimate;
    }

    public boolean isFirstRemovedOnly() {

        // These three patterns require the row to still overflow after removal: only slot 1
        // removed, only slot 2, or exactly slots 1 and 2.
        return removedImages.size() == 1 &&
            removedIndexes.get(0) == 1 && curCapsuleList
            .size() > getMaxSubCapsuleNum() + 1;
    }

    public boolean isSecondRemovedOnly() {
        return removedImages.size() == 1 &&
            removedIndexes.get(0) == 2 && curCapsuleList
            .size() > getMaxSubCapsuleNum() + 1;
    }

    public boolean isSpecialTwoRemoved() {
        return removedImages.size() == 2 &&
            removedIndexes.get(0) == 1 && removedIndexes
            .get(1) == 2 && curCapsuleList.size() > getMaxSubCapsuleNum() + 1;
    }

    public void setAnimatorWithoutMoveDisappear(int firstRemoveIndex, boolean shouldAppearAnimate) {
        Animator animator;
        // The disappear animator is a shrink-and-dim when removal applies to the first removed
        // slot, otherwise a 144 px slide whose direction follows the layout direction; both end in
        // withoutMoveDisappearListener's rebind.
        if (shouldAnimateRemoval(0, firstRemoveIndex, shouldAppearAnimate)) {
            animator = ObjectAnimator.ofPropertyValuesHolder(this.subContainer, this.scaleXShrink,
                this.scaleYShrink, this.alphaDim);
        } else if (isRtl(getResources())) {
            animator = ObjectAnimator.ofFloat(this.subContainer, "translationX", new float[] {0.0F, 144.0F});
        } else {
            animator = ObjectAnimator.ofFloat(this.subContainer, "translationX", new float[] {0.0F, -144.0F});
        }
        animator.setInterpolator(new FastOutSlowInInterpolator());
        this.subLayoutTransition.setAnimator(3, animator);
        this.subLayoutTransition.setDuration(3, 300L);
        animator.addListener(this.withoutMoveDisappearListener);
    }

    public void addSubCapsuleView() {
        // New views are 26dp squares with the overlap margin, clipped to their outline, blank and
        // INVISIBLE. Z order is reassigned across the whole pool so earlier slots stay on top
        // before the view joins the container.
        tempImageView = new HnStackViewCapsuleImageView(getContext());
        LayoutParams imageLayoutParams = new LayoutParams(dpToPx(getSubCapsuleWidth()),
            dpToPx(getSubCapsuleHeight()));
        this.tempImageView.setLayoutParams(imageLayoutParams);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tempImageView
            .getLayoutParams();

        layoutParams.setMarginStart(subCapsuleMargin);

        tempImageView.setLayoutParams(layoutParams);
        this.tempImageView.setClipToOutline(true);
        bindCapsuleImage(tempImageView, null, false);
        tempImageView.setVisibility(View.INVISIBLE);
        subCapsuleViews.add(tempImageView);
        HnLogger.info(TAG, "tempView " + this.tempImageView + "paddingLeft:"
            + tempImageView.getPaddingLeft());
        // 首个ImageView在界面最上方，所以正向遍历
        for (int i = 0; i < subCapsuleViews.size(); i++) {
            subCapsuleViews.get(i).setTranslationZ(subCapsuleViews.size() - i);
        }
        subContainer.addView(tempImageView);
    }

    /**
     * bindCapsuleImage
     *
     * @param imageView imageView
     * @param cardView  cardView
     * @param isSpecial isSpecial
     */
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public void bindCapsuleImage(HnStackViewCapsuleImageView imageView, HnStackViewItemView cardView,
                                 boolean isSpecial) {

        if (imageView == null) {
            return;
        }
        // The more icon is drawn with its own background and a 1dp start padding.
        if (isSpecial) {
            imageView.setImageDrawable(scaledMoreIcon);
            imageView.setBackground(getResources().getDrawable(R.drawable.more_icon_background));
            imageView.setPadding(dpToPx(1), 0, 0, 0);
            return;
        }
        // A null card sets only the default background; any image drawable set earlier stays on
        // the view.
        if (cardView == null) {
            imageView.setBackground(
                getResources().getDrawable(R.drawable.capsule_icon_background));
            imageView.setPadding(0, 0, 0, 0);
            return;
        }

        imageView.setImageDrawable(getCapsuleDrawable(cardView));
        imageView.setBackground(getCapsuleIconBackground(cardView));
        imageView.setPadding(0, 0, 0, 0);
    }

    public boolean isFirstRemoved() {
        // Only for a shrinking list with more than 2 old items and more than 1 new item. One
        // removal checks whether old slot 1 is now the master; more removals check old slot 2.
        // Example: pre [M, a, b, c] with cur [a, b, c] is true because a moved to the front.
        if (curCapsuleList.size() >= preCapsuleList.size()) {
            return false;
        }
        if (preCapsuleList.size() > 2
            && curCapsuleList.size() != 1) {
            if (preCapsuleList.size() - curCapsuleList.size() == 1) {
                return getCapsuleDrawable(preCapsuleList.get(1)) == getCapsuleDrawable(curCapsuleList.get(0))
                    || Objects.equals(getInfoString(curCapsuleList.get(0)),
                    getInfoString(preCapsuleList.get(1)));
            } else {
                return getCapsuleDrawable(preCapsuleList.get(2)) == getCapsuleDrawable(curCapsuleList.get(0))
                    || Objects
                    .equals(getInfoString(curCapsuleList.get(0)),
                        getInfoString(preCapsuleList.get(2)));
            }
        }
        return false;
    }

    @RequiresApi(api = 22)
    public class StackInterpolator extends BaseInterpolator {
        public List<HnStackViewCapsuleImageView> otherImageViews = new ArrayList<>();

        public void setOtherImageViews(List<HnStackViewCapsuleImageView> views) {
            this.otherImageViews = views;
        }

        @Override
        public float getInterpolation(float fraction) {
            if (fraction < 0.0F) {
                return 0.0F;
            }
            if (fraction > 1.0F) {
                return 1.0F;
            }

            if (fraction <= 0.25) { // 0.25 前0.5消失
                return fraction * 2.0F;
            }

            for (HnStackViewCapsuleImageView imageView : this.otherImageViews) {
                imageView.setTranslationZ(-1.0F);
            }

            // 后0.75 补足其他动画位移
            return (fraction - 0.25F) * 0.6666667F + 0.5F;

        }
    }

    @RequiresApi(api = 22)
    public class FastStartInterpolator extends BaseInterpolator {
        @Override
        public float getInterpolation(float fraction) {
            if (fraction < 0.0F) {
                return 0.0F;
            }
            if (fraction > 1.0F) {
                return 1.0F;
            }
            // The output is twice the input, for example 0.5 to 1.0 and 1.0 to 2.0.
            return fraction * 2.0F;
        }
    }

    @RequiresApi(api = 22)
    public class DelayedInterpolator extends BaseInterpolator {
        @Override
        public float getInterpolation(float fraction) {
            if (fraction < 0.0F) {
                return 0.0F;
            }
            if (fraction > 1.0F) {
                return 1.0F;
            }
            // Holds 0 for the first half, then rises linearly to 1; for example, 0.75 maps to 0.5.
            if (fraction <= 0.5) {
                return 0.0F;
            }
            return (fraction - 0.5F) * 2.0F;

        }
    }

    /**
     * bindMasterCapsule
     *
     * @param index index
     */
    public void bindMasterCapsule(int index) {

        // Does nothing until views exist and there is at least one item. It binds the image (child
        // 0) and text (child 1) of the chosen container from the first item. String content is set
        // directly, a TextView is passed by reflection to the text view's setTextByView, and any
        // other type is only logged.
        if (this.masterContainers.size() != 0 && this.curCapsuleList.size() != 0) {
            bindCapsuleImage(
                (HnStackViewCapsuleImageView) this.masterContainers
                    .get(index).getChildAt(0),
                this.curCapsuleList.get(0), false);
            Object capsuleInfoObject = getInfoString(curCapsuleList
                .get(0));
            if (capsuleInfoObject instanceof String) {
                ((HwTextView) masterContainers.get(index).getChildAt(1))
                    .setText((String) capsuleInfoObject);
            } else if (capsuleInfoObject instanceof TextView) {
                ReflectUtil.invokeMethod(masterContainers.get(index).getChildAt(1),
                    "setTextByView",
                    new Class<?>[] {TextView.class},
                    new Object[] {capsuleInfoObject}, TextView.class);
            } else {
                HnLogger.error(TAG, "capsule infoString type is error!");
            }
            // The accessibility description is the card title followed directly by its capsule
            // annotation.
            masterContainer
                .setContentDescription(curCapsuleList.get(0).getCardTitle()
                    + curCapsuleList.get(0).getCapsuleAnnotation());
        }
    }

}
