/*
 * Drives a capsule bar that shows either one master capsule or a row of small sub-capsules. The
 * row shows at most four slots, and when there are more than four items the fourth slot becomes a
 * "more" icon. updateCapsuleDataAnimation and updateCapsuleDataDirectly rebuild
 * mCurCapsuleItemList from StackItems, compare it with mPreCapsuleItemList by item count, and
 * choose fades, layout transitions or sub-capsule animations; the current list then becomes the
 * previous one. For the row, applySubCapsuleUpdate clears the shift records, runs prepareShiftLeft
 * and prepareShiftRight to detect a whole-row move by comparing capsule keys, and then inserts,
 * fills, changes or removes views before relaying out. The pre/cur lists, the pooled
 * mSubCapsuleList views, the shift lists and the two reused fade animators are shared by all of
 * these methods, so pre must always describe what is currently on screen.
 */
package com.hihonor.uikit.hnmultistackview.widget.capsule;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.transition.TransitionManager;

import app.logging.HnLogger;

import com.hihonor.uikit.hnmultistackview.widget.HnStackViewItemView;
import com.hihonor.uikit.hnmultistackview.widget.StackItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HnStackViewCapsuleLyraDevice extends HnStackViewCapsule {
    /**
     * Tag for every HnLogger call in this class; it is public, static and not final, so any code
     * can reassign it.
     */
    public static String logTag = "HnStackViewCapsuleLyraDevice";

    // 淡出动画（结束后目标View设置为GONE）
    public ObjectAnimator fadeOutAnimator;

    // 淡入动画（开始时目标View设置为VISIBLE）
    public ObjectAnimator fadeInAnimator;

    // 向右移动时记录的卡片编号
    public List<Integer> shiftIndexes = new ArrayList<>();

    // 是否为第一次更新胶囊数据
    public boolean isFirstUpdate = true;

    // 主卡片与子卡片切换时使用的LayoutTransition
    public LayoutTransition layoutTransition;

    /**
     * 获取本类的LayoutTransition
     */
    public static LayoutTransition peekLayoutTransition(HnStackViewCapsuleLyraDevice hnStackViewCapsuleLyra) {
        // Returns the field unchanged, which is null until initLayoutTransition has run; the
        // delayed runnable in updateCapsuleDataAnimation uses it to reach the transition through
        // the outer instance.
        return hnStackViewCapsuleLyra.layoutTransition;
    }

    public HnStackViewCapsuleLyraDevice(Context context) {
        super(context);
    }

    public HnStackViewCapsuleLyraDevice(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnStackViewCapsuleLyraDevice(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initFadeAnimators() {
        // The parent setup runs first, then this class builds its own two animators from the
        // inherited appear and disappear property holders.
        super.initFadeAnimators();
        // 淡出结束后恢复属性并隐藏
        AnimatorListenerAdapter fadeOutListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The animator has no fixed target, so this listener serves whichever view the
                // fadeOut* methods last set, either the master container or the sub container.
                final View child = (View) ((ObjectAnimator) animation).getTarget();
                // The animator is created with a null target at construction, so starting it
                // before any setTarget call ends here and changes nothing.
                if (child == null) {
                    HnLogger.error(logTag, "fadeOutFinish onAnimationEnd with null object!");
                    return;
                }

                HnLogger.info(logTag, "onAnimationEnd fadeOutFinish：" + child + " vis " + child.getVisibility());
                // Scale, alpha and translation go back to identity before hiding, so the view does
                // not keep the disappear holders' end values when fadeIn or a plain
                // setVisibility(VISIBLE) shows it again.
                child.setScaleX(1.0f);
                child.setScaleY(1.0f);
                child.setAlpha(1.0f);
                child.setTranslationX(0);
                // GONE rather than INVISIBLE, so the faded view also gives up its layout space.
                child.setVisibility(GONE);
            }
        };

        // The target is left null here; fadeOutMasterCapsule and fadeOutSubCapsuleContainer set it
        // just before each start.
        fadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(null, mAlphaDisappearHolder,
                mScaleXDisappearHolder, mScaleYDisappearHolder);
        // The 300 ms duration matches the LayoutTransition and the 300 ms delay used for the
        // master-to-sub switch.
        fadeOutAnimator.setDuration(300L);
        fadeOutAnimator.setInterpolator(new FastOutSlowInInterpolator());
        fadeOutAnimator.removeAllListeners();
        fadeOutAnimator.addListener(fadeOutListener);

        // 淡入开始时显示
        AnimatorListenerAdapter fadeInListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                final View child = (View) ((ObjectAnimator) animation).getTarget();
                if (child == null) {
                    HnLogger.error(logTag, "fadeInListener onAnimationStart with null object!");
                    return;
                }

                // The view must be visible when the appear holders begin; otherwise a GONE view
                // would animate its alpha and scale while staying hidden.
                child.setVisibility(VISIBLE);
                HnLogger.info(logTag, "fadeInListener onAnimationStart：" + child + " vis " + child.getVisibility());
            }
        };

        // Unlike the fade-out animator, no interpolator is set here, so the ObjectAnimator default
        // applies.
        fadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(null, mAlphaAppearHolder,
                mScaleXAppearHolder, mScaleYAppearHolder);
        fadeInAnimator.setDuration(300L);
        // fadeInMasterCapsule and fadeInSubCapsuleContainer reset the delay to 0 again before
        // every start.
        fadeInAnimator.setStartDelay(0);
        fadeInAnimator.removeAllListeners();
        fadeInAnimator.addListener(fadeInListener);
    }

    @Override
    public void initLayoutTransition() {
        super.initLayoutTransition();
        // A separate LayoutTransition with a 300 ms duration. It is attached to the active master
        // layout container only while a master/sub switch runs in updateCapsuleDataAnimation, and
        // it is detached afterwards.
        layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(300L);
    }

    /**
     * This limit drives every overflow check: five or more items overflow, slots 0 to 2 then hold
     * items and slot 3 (max - 1) shows the more icon. For that reason, loops bounded by
     * getMaxSubCapsuleNum() - 2 cover only indices 0, 1 and 2.
     */
    @Override
    public int getMaxSubCapsuleNum() {
        // 最多放四张卡片，最后一张可显示为更多
        return 4;
    }

    /**
     * Size of the view pool: needsCacheFill compares mSubCapsuleList against this, so up to eight
     * views can exist even though refreshSubCapsules shows at most four.
     */
    @Override
    public int getSubCapsuleCacheNum() {
        return 8;
    }

    /**
     * Returns this subclass's fully qualified name instead of the parent's, so this variant can be
     * told apart.
     */
    @Override
    public String getHonorWidgetName() {
        // 增加类名区分
        return HnStackViewCapsuleLyraDevice.class.getName();
    }

    @Override
    public boolean supportsShiftAnimation() {
        return true;
    }

    /**
     * Sizes here are in dp and are passed through dp2px when used. The 26 dp bar height equals the
     * 22 dp sub-capsule plus the 2 dp top and bottom padding that updateContainerLayout sets on
     * the container.
     */
    @Override
    public int getLayoutHeight() {
        return 26;
    }

    @Override
    public int getSubCapsuleHeight() {
        return 22;
    }

    @Override
    public int getSubCapsuleWidth() {
        return 22;
    }

    /**
     * A 0 dp start margin, applied to the sub-capsule container in updateContainerLayout and
     * updateContainerLayoutFromPrevious.
     */
    @Override
    public int getSubCapsuleMarginLeft() {
        return 0;
    }

    /**
     * 透明度实现。
     *
     * @return 固定为不透明
     */
    @Override
    public int getDynamicAlpha() {
        return 255;
    }

    /**
     * 实际生效的透明度。
     *
     * @return 固定为不透明
     */
    @Override
    public int getActualBlurAlpha() {
        return 255;
    }

    /**
     * The visibility argument is ignored; the stack view is forced to GONE on every call whenever
     * it exists.
     */
    @Override
    public void setStackViewVisibility(int visibility) {
        // 叠卡不启用，始终隐藏
        if (mStackView != null) {
            mStackView.setVisibility(GONE);
        }
    }

    /**
     * 将StackViewBackground隐藏
     *
     * @param visibility 可见性
     */
    @Override
    public void setCapsuleBgVisibility(int visibility) {
        // As with setStackViewVisibility, the argument is ignored and the background is always set
        // to GONE.
        if(mStackViewBackground != null){
            mStackViewBackground.setVisibility(GONE);
        }
    }

    /**
     * 判断是否需要整体向左移动，并记录需要移走的卡片
     */
    @Override
    public boolean prepareShiftLeft() {
        // A left shift means items dropped off the front, so the current list cannot be longer
        // than the previous one. The shift lists are cleared beforehand by applySubCapsuleUpdate.
        if (mCurCapsuleItemList.size() > mPreCapsuleItemList.size()) {
            return false;
        }

        // The overflow flags choose which slots take part. For example, with pre = [A,B,C,D,E,F]
        // and cur = [C,D,E], case 1 runs: A and B are not found at or before their index in cur
        // and are recorded, then C is found at cur index 0, so firstDiffB = 2 and the method
        // returns true with views 0 and 1 queued for removal.
        boolean isPreOverFlow = isPreviousOverflow();
        boolean isCurOverFlow = isCurrentOverflow();
        // Holds the first pre index whose item turns up at an earlier cur index; it stays -1 when
        // no item moved left.
        int firstDiffB = -1;
        // 情况1 pre超过上限, cur未超过
        if (isPreOverFlow && !isCurOverFlow) {
            // The previous row overflowed, so only pre slots 0 to 2 hold items; slot 3 was the
            // more icon and is not compared.
            for (int preIndex = 0; preIndex <= getMaxSubCapsuleNum() - 2; preIndex++) {
                boolean isChanged = true;
                // A left shift can only move an item to the same or an earlier index, so cur is
                // searched from 0 up to preIndex, clipped to cur's last index.
                for (int curIndex = 0; curIndex <= Math.min(mCurCapsuleItemList.size() - 1, preIndex); curIndex++) {
                    if (isSameCapsuleData(preIndex, curIndex)) {
                        // The same key at the same index means the front of the row did not move,
                        // so the whole check fails at once.
                        if (preIndex == curIndex) {
                            // 同位置相同，说明没有移动，直接结束
                            mShiftCapsuleList.clear();
                            mShiftLeftIndexes.clear();
                            return false;
                        }
                        if (firstDiffB == -1) {
                            firstDiffB = preIndex;
                        }
                        isChanged = false;
                        break;
                    }
                }

                // 之前已经有移动，当前却找不到对应卡片，不属于整体移动
                if (firstDiffB != -1 && isChanged) {
                    mShiftCapsuleList.clear();
                    mShiftLeftIndexes.clear();
                    return false;
                }

                // Matched items stay on screen. Only items before the first match reach the lines
                // below, and those are the ones leaving the row.
                if (!isChanged) {
                    continue;
                }

                // Skips, with a log, a pre index that has no pooled view instead of letting get
                // throw.
                if (preIndex >= mSubCapsuleList.size()) {
                    HnLogger.error(logTag, "isShiftToLeft illegal!! preIndex = " + preIndex
                            + ", mSubCapsuleList.size() = " + mSubCapsuleList.size());
                } else {
                    // Records the leaving view and its index; executeDisappearAllCapsules later
                    // animates the views in mShiftCapsuleList.
                    mShiftCapsuleList.add(mSubCapsuleList.get(preIndex));
                    mShiftLeftIndexes.add(preIndex);
                }
            }
        } else if (isPreOverFlow && isCurOverFlow) {
            // 情况2 pre和cur都超过上限
            for (int preIndex = 0; preIndex <= getMaxSubCapsuleNum() - 2; preIndex++) {
                boolean isChanged = true;
                // preIndex never exceeds 2 here, so the bound is just preIndex; isSameCapsuleData
                // returns false for any index past the end of cur.
                for (int curIndex = 0; curIndex <= Math.min(getMaxSubCapsuleNum() - 2, preIndex); curIndex++) {
                    if (isSameCapsuleData(preIndex, curIndex)) {
                        if (preIndex == curIndex) {
                            mShiftCapsuleList.clear();
                            mShiftLeftIndexes.clear();
                            return false;
                        }
                        if (firstDiffB == -1) {
                            firstDiffB = preIndex;
                        }
                        isChanged = false;
                        break;
                    }
                }

                if (firstDiffB != -1 && isChanged) {
                    mShiftCapsuleList.clear();
                    mShiftLeftIndexes.clear();
                    return false;
                }

                if (!isChanged) {
                    continue;
                }

                if (preIndex >= mSubCapsuleList.size()) {
                    HnLogger.error(logTag, "isShiftToLeft illegal!! preIndex = " + preIndex
                            + ", mSubCapsuleList.size() = " + mSubCapsuleList.size());
                } else {
                    mShiftCapsuleList.add(mSubCapsuleList.get(preIndex));
                    mShiftLeftIndexes.add(preIndex);
                }
            }
        } else {
            // 情况3 其余情况，按pre全部比较
            for (int preIndex = 0; preIndex <= mPreCapsuleItemList.size() - 1; preIndex++) {
                boolean isChanged = true;
                for (int curIndex = 0; curIndex <= Math.min(mCurCapsuleItemList.size() - 1, preIndex); curIndex++) {
                    if (isSameCapsuleData(preIndex, curIndex)) {
                        if (preIndex == curIndex) {
                            mShiftCapsuleList.clear();
                            mShiftLeftIndexes.clear();
                            return false;
                        }
                        if (firstDiffB == -1) {
                            firstDiffB = preIndex;
                        }
                        isChanged = false;
                        break;
                    }
                }

                if (firstDiffB != -1 && isChanged) {
                    mShiftCapsuleList.clear();
                    mShiftLeftIndexes.clear();
                    return false;
                }

                if (!isChanged) {
                    continue;
                }

                if (preIndex >= mSubCapsuleList.size()) {
                    HnLogger.error(logTag, "isShiftToLeft illegal!! preIndex = " + preIndex
                            + ", mSubCapsuleList.size() = " + mSubCapsuleList.size());
                } else {
                    mShiftCapsuleList.add(mSubCapsuleList.get(preIndex));
                    mShiftLeftIndexes.add(preIndex);
                }
            }
        }

        // If no item moved to an earlier index, for example pre = [A,B] and cur = [C], the indexes
        // collected for A and B are dropped and no shift is reported.
        if (firstDiffB == -1) {
            mShiftCapsuleList.clear();
            mShiftLeftIndexes.clear();
            return false;
        }
        return true;
    }

    /**
     * 判断是否需要整体向右移动，并记录需要被移动的卡片编号
     * cur中如果存在某个卡片也位于pre中且位置靠后，则整体应该右移
     *
     * @return 是否向右移动
     */
    public boolean prepareShiftRight() {
        // The mirror of prepareShiftLeft: a right shift means new items were added at the front,
        // so cur must be at least as long as pre.
        if (mCurCapsuleItemList.size() < mPreCapsuleItemList.size()) {
            return false;
        }

        boolean isPreOverFlow = isPreviousOverflow();
        boolean isCurOverFlow = isCurrentOverflow();
        // Holds the first cur index whose item is found at an earlier pre index, or -1 if none is.
        int firstDiffA = -1;
        // 情况1 pre未超过上限, cur超过
        if (!isPreOverFlow && isCurOverFlow) {
            // Example: pre = [A,B,C] and cur = [X,Y,A,B,C]. X and Y are not found in pre up to
            // their index, so cur indices 0 and 1 are recorded; A at cur index 2 is found at pre
            // index 0, so firstDiffA = 2 and the method returns true.
            for (int curIndex = 0; curIndex <= getMaxSubCapsuleNum() - 2; curIndex++) {
                boolean isChanged = true;
                // A right shift can only move an item to the same or a later index, so pre is
                // searched from 0 up to curIndex.
                for (int preIndex = 0; preIndex <= Math.min(mPreCapsuleItemList.size() - 1, curIndex); preIndex++) {
                    if (isSameCapsuleData(preIndex, curIndex)) {
                        // 当两个内容相同时，如果在同位置说明没变换
                        if (preIndex == curIndex) {
                            mShiftCapsuleList.clear();
                            shiftIndexes.clear();
                            return false;
                        }
                        if (firstDiffA == -1) {
                            firstDiffA = curIndex;
                        }
                        isChanged = false;
                        break;
                    }
                }
                // 之前已经有移动，当前却找不到对应卡片，不属于整体移动
                if (firstDiffA != -1 && isChanged) {
                    mShiftCapsuleList.clear();
                    shiftIndexes.clear();
                    return false;
                }

                if (!isChanged) {
                    continue;
                }

                // For each added item, the view recorded is the one counted back from slot 3:
                // curIndex 0 takes view 3 and curIndex 1 takes view 2. In the example these tail
                // views are pushed out of the four visible slots.
                if (!isValidIndex(mSubCapsuleList, getMaxSubCapsuleNum() - 1 - curIndex)) {
                    HnLogger.error(logTag, "isShiftToRight illegal!! curIndex = " + curIndex
                            + ", mSubCapsuleList.size() = " + mSubCapsuleList.size());
                } else {
                    mShiftCapsuleList.add(mSubCapsuleList.get(getMaxSubCapsuleNum() - 1 - curIndex));
                    shiftIndexes.add(curIndex);
                }
            }
        } else if (isPreOverFlow && isCurOverFlow) {
            // 情况2 pre和cur都超过上限
            for (int curIndex = 0; curIndex <= getMaxSubCapsuleNum() - 2; curIndex++) {
                boolean isChanged = true;
                for (int preIndex = 0; preIndex <= Math.min(getMaxSubCapsuleNum() - 2, curIndex); preIndex++) {
                    if (isSameCapsuleData(preIndex, curIndex)) {
                        if (preIndex == curIndex) {
                            mShiftCapsuleList.clear();
                            shiftIndexes.clear();
                            return false;
                        }
                        if (firstDiffA == -1) {
                            firstDiffA = curIndex;
                        }
                        isChanged = false;
                        break;
                    }
                }
                if (firstDiffA != -1 && isChanged) {
                    mShiftCapsuleList.clear();
                    shiftIndexes.clear();
                    return false;
                }

                if (!isChanged) {
                    continue;
                }

                if (!isValidIndex(mSubCapsuleList, getMaxSubCapsuleNum() - 2 - curIndex)) {
                    HnLogger.error(logTag, "isShiftToRight illegal!! curIndex = " + curIndex
                            + ", mSubCapsuleList.size() = " + mSubCapsuleList.size());
                } else {
                    mShiftCapsuleList.add(mSubCapsuleList.get(getMaxSubCapsuleNum() - 2 - curIndex));
                    shiftIndexes.add(curIndex);
                }
            }
        } else {
            // 情况3 其余情况，按cur全部比较
            for (int curIndex = 0; curIndex <= mCurCapsuleItemList.size() - 1; curIndex++) {
                boolean isChanged = true;
                for (int preIndex = 0; preIndex <= Math.min(mPreCapsuleItemList.size() - 1, curIndex); preIndex++) {
                    if (isSameCapsuleData(preIndex, curIndex)) {
                        if (preIndex == curIndex) {
                            mShiftCapsuleList.clear();
                            shiftIndexes.clear();
                            return false;
                        }
                        if (firstDiffA == -1) {
                            firstDiffA = curIndex;
                        }
                        isChanged = false;
                        break;
                    }
                }

                if (firstDiffA != -1 && isChanged) {
                    mShiftCapsuleList.clear();
                    shiftIndexes.clear();
                    return false;
                }

                if (!isChanged) {
                    continue;
                }

                // Only the index is recorded on this path; no view is added to mShiftCapsuleList,
                // and the caller inserts shiftIndexes.size() new views at the front.
                shiftIndexes.add(curIndex);
            }
        }

        // If no item was found further right than before, nothing shifted, and the records are
        // cleared.
        if (firstDiffA == -1) {
            mShiftCapsuleList.clear();
            shiftIndexes.clear();
            return false;
        }
        return true;
    }

    /**
     * 更新子卡片
     */
    @Override
    public void updateSubCapsules() {
        // Passes no listener, so nothing is notified when the sub-capsule animations finish.
        applySubCapsuleUpdate(null);
    }

    @Override
    public boolean isItemListChanged(List<HnStackViewItemView> mPreItemList,List<HnStackViewItemView> mCurItemList) {
        // Reports no change for any pair of lists without looking at them.
        return false;
    }

    /**
     * Bound to the sub-capsule container in bindClickListeners and reports onCapsuleClick(false);
     * onExpandClick, bound to the master container, reports true.
     */
    private void onCollapseClick(View v) {
        if (mStackView.getListener() != null) {
            mStackView.getListener().onCapsuleClick(false);
        }
    }

    /**
     * True only for a non-null list and 0 <= index < size. Each rejection logs a warning, so a
     * failing caller produces both this warning and its own error line.
     */
    public final boolean isValidIndex(List list, int index) {
        if (list == null) {
            HnLogger.warn(logTag, "list is null!");
            return false;
        }
        if (index < 0) {
            HnLogger.warn(logTag, "index illegal! = " + index);
            return false;
        }
        if (list.size() <= index) {
            HnLogger.warn(logTag, "index = " + index + " illegal! size = " + list.size());
            return false;
        }
        return true;
    }

    private void onExpandClick(View v) {
        if (mStackView.getListener() != null) {
            mStackView.getListener().onCapsuleClick(true);
        }
    }

    // 变化动画过半时切换目标卡片的图标
    private void onChangeAnimationUpdate(boolean isMainCapsule, int curIndex, ValueAnimator animation) {
        // The check holds on every frame from halfway to the end, so the icon is set again on each
        // late frame, while the first half still animates the old icon.
        if (Float.compare(animation.getAnimatedFraction(), 0.5F) >= 0) {
            HnStackViewCapsuleImageView target =
                    (HnStackViewCapsuleImageView) ((ObjectAnimator) animation).getTarget();
            if (target != null) {
                // For the main flag the view switches to the more icon (null item, flag true);
                // otherwise it takes the current item at curIndex, if that index still exists in
                // the current list.
                if (isMainCapsule) {
                    setSubCapsuleIcon(target, null, true);
                } else if (isValidIndex(mCurCapsuleItemList, curIndex)) {
                    setSubCapsuleIcon(target, mCurCapsuleItemList.get(curIndex), false);
                }
            }
        }
    }

    // 变化动画过半时将目标卡片切换为更多
    private void onMoreAnimationUpdate(ValueAnimator animation) {
        // Same halfway rule as onChangeAnimationUpdate, but the target always ends as the more
        // icon.
        if (Float.compare(animation.getAnimatedFraction(), 0.5F) >= 0) {
            HnStackViewCapsuleImageView target =
                    (HnStackViewCapsuleImageView) ((ObjectAnimator) animation).getTarget();
            if (target != null) {
                setSubCapsuleIcon(target, null, true);
            }
        }
    }

    /**
     * Compares the capsule keys of pre[preIndex] and cur[curIndex] with Objects.equals, so two
     * null keys count as equal. Any out-of-range index on either side returns false instead of
     * throwing, which lets the prepare loops probe past the end of cur.
     */
    public final boolean isSameCapsuleData(int preIndex, int curIndex) {
        if (preIndex >= 0 && preIndex < mPreCapsuleItemList.size()
                && curIndex >= 0 && curIndex < mCurCapsuleItemList.size()) {
            return Objects.equals(getCapsuleKey(mPreCapsuleItemList.get(preIndex)),
                    getCapsuleKey(mCurCapsuleItemList.get(curIndex)));
        }
        return false;
    }

    public final void fadeInMasterCapsule() {
        // Retargets the shared fade-in animator; its start listener makes the master container
        // visible before the appear holders run.
        fadeInAnimator.setTarget(mMasterCapsuleContainer);
        fadeInAnimator.setStartDelay(0L);
        fadeInAnimator.start();
    }

    public final void fadeOutMasterCapsule() {
        // The shared fade-out listener resets the container's properties and sets it to GONE when
        // this ends.
        fadeOutAnimator.setTarget(mMasterCapsuleContainer);
        fadeOutAnimator.start();
    }

    public final void fadeInSubCapsuleContainer() {
        // Same shared animator as fadeInMasterCapsule, pointed at the sub-capsule row instead.
        fadeInAnimator.setTarget(mSubCapsuleContainer);
        fadeInAnimator.setStartDelay(0L);
        fadeInAnimator.start();
    }

    public final void fadeOutSubCapsuleContainer() {
        // When this ends, the sub container is set to GONE by the shared end listener.
        fadeOutAnimator.setTarget(mSubCapsuleContainer);
        fadeOutAnimator.start();
    }

    public void setAnimatorScaleDisappearShiftRight(boolean isNeedFill) {
        // The animator targets the whole sub-capsule container, not a single capsule, and combines
        // the shift-right scale holders with the alpha disappear holder.
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(
                mSubCapsuleContainer, mShiftRightScaleXHolder, mShiftRightScaleYHolder, mAlphaDisappearHolder);
        animator.setInterpolator(mWaveInterpolator);
        // The interpolator is the shared mWaveInterpolator, and its wave points are replaced with
        // an empty list on every call.
        mWaveInterpolator.setWavePoints(new ArrayList<>());

        // Stored in slot 3 of mPlanSubCapsuleAnimatorSets with a 300 ms duration, replacing
        // whatever animator that slot held.
        mPlanSubCapsuleAnimatorSets.setAnimator(3, animator);
        mPlanSubCapsuleAnimatorSets.setDuration(3, 300L);

        // Both shown callers, executeDisappearAllShiftRight via applySubCapsuleUpdate, pass false,
        // so on those paths mDisappearListener is the one attached.
        if (isNeedFill) {
            animator.addListener(mFillDisappearListener);
        } else {
            animator.addListener(mDisappearListener);
        }
    }

    /**
     * The reset hook is empty, so nothing in this class is restored on reset.
     */
    @Override
    public void onCapsuleReset() {
    }

    @Override
    public void onCapsuleStateChanged(boolean isDisplay, boolean isHide) {
        // 胶囊状态更新 暂时不需要做动作
    }

    @Override
    public void onCapsuleVisibilityChanged(boolean isVisible, boolean isFullAnimation) {
    }

    /**
     * 带动画更新胶囊数据，将传入的item过滤封装并赋值给mCurCapsuleItemList
     *
     * @param curItemList 胶囊数据
     */
    @Override
    public void updateCapsuleDataAnimation(List<StackItem> curItemList) {
        // Branches on the pair (previous count, current count). The only pair with no branch is
        // (0, 0), which just copies cur into pre at the end.
        HnLogger.info(logTag, "updateCapsuleDataAnimation");
        // 创建当前展示卡片
        mCurCapsuleItemList = buildCapsuleItemList(curItemList);

        // 第一次进来时，先按之前的数据布局
        if (isFirstUpdate) {
            // On the first call, the container is sized for the previous count so that later
            // animations start from the old width; the flag then stops this from running again.
            updateContainerLayoutFromPrevious();
            isFirstUpdate = false;
        }

        // Sizes are read once, after cur has been rebuilt, so every branch below sees the same
        // pair.
        final int PRE_ITEM_SIZE = mPreCapsuleItemList.size();
        final int CUR_ITEM_SIZE = mCurCapsuleItemList.size();

        // The bar goes from nothing to one item: fade the master in, bind it, and refresh the
        // sub-capsule pool.
        if (PRE_ITEM_SIZE == 0 && CUR_ITEM_SIZE == 1) {
            // 胶囊从无到有
            fadeInMasterCapsule();
            updateMasterCapsule();
            refreshSubCapsules();
        } else if (PRE_ITEM_SIZE == 0 && CUR_ITEM_SIZE > 1) {
            // 子卡片从无到有
            fadeInSubCapsuleContainer();
            updateSubCapsules();
            updateCapsuleItems();
        } else if (PRE_ITEM_SIZE == 1 && CUR_ITEM_SIZE == 0) {
            // 胶囊从有到无
            fadeOutMasterCapsule();
            refreshSubCapsules();
        } else if (PRE_ITEM_SIZE == 1 && CUR_ITEM_SIZE == 1) {
            // 胶囊切换
            updateMasterCapsule();
            refreshSubCapsules();
        } else if (PRE_ITEM_SIZE == 1 && CUR_ITEM_SIZE > 1) {
            // 主卡片切换为子卡片
            mLayoutContainers.get(mActiveMasterIndex).setLayoutTransition(layoutTransition);
            mLayoutContainers.get(mActiveMasterIndex).getChildAt(1).setVisibility(View.GONE);

            // Waits 300 ms, the length of the layout transition, before swapping the master
            // container for the sub row.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 隐藏主卡片，显示子卡片容器
                    mMasterCapsuleContainer.setVisibility(View.GONE);
                    // The transition is detached before the visibility changes below, so these
                    // changes apply without animation.
                    mLayoutContainers.get(mActiveMasterIndex).setLayoutTransition(null);
                    mSubCapsuleContainer.setVisibility(View.VISIBLE);
                    mLayoutContainers.get(mActiveMasterIndex).setVisibility(View.VISIBLE);
                    mLayoutContainers.get(mActiveMasterIndex).getChildAt(1).setVisibility(View.VISIBLE);

                    // Posted to the next message-loop turn so the sub-capsule update runs after
                    // the visibility swap. The previous list is only assigned inside this post, so
                    // a call that arrives before it runs still sees the old pre list.
                    post(()->{
                        // 更新小卡片的信息
                        updateSubCapsules();
                        mPreCapsuleItemList = mCurCapsuleItemList;
                    });
                }
            }, 300);
            // The early return skips the synchronous pre assignment at the end of the method; the
            // posted runnable does it instead.
            return;
        } else if (PRE_ITEM_SIZE > 1 && CUR_ITEM_SIZE == 0) {
            // 子卡片从有到无
            fadeOutSubCapsuleContainer();
        } else if (PRE_ITEM_SIZE > 1 && CUR_ITEM_SIZE == 1){
            // 子卡片切换为主卡片
            updateCapsuleItems();
            updateSubCapsules();

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 隐藏子卡片容器，显示主卡片
                    mSubCapsuleContainer.setVisibility(View.GONE);
                    mMasterCapsuleContainer.setVisibility(View.VISIBLE);
                    // No transition while the master is shown, so this swap is instant.
                    mLayoutContainers.get(mActiveMasterIndex).setLayoutTransition(null);
                    mLayoutContainers.get(mActiveMasterIndex).setVisibility(View.VISIBLE);
                    // Child 1 is hidden here and revealed again in the next post with the
                    // transition attached, so that reveal is the change handed to the transition.
                    mLayoutContainers.get(mActiveMasterIndex).getChildAt(1).setVisibility(View.GONE);

                    post(()->{
                        // 用过渡动画显示第二个子控件，然后取消过渡
                        mLayoutContainers.get(mActiveMasterIndex).setLayoutTransition(peekLayoutTransition(HnStackViewCapsuleLyraDevice.this));
                        mLayoutContainers.get(mActiveMasterIndex).getChildAt(1).setVisibility(View.VISIBLE);
                        mLayoutContainers.get(mActiveMasterIndex).setLayoutTransition(null);
                    });
                }
            }, 450);
        } else if (PRE_ITEM_SIZE > 1 && CUR_ITEM_SIZE > 1){
            // 子卡片数据切换
            updateSubCapsules();
            updateCapsuleItems();
        }

        // The current list becomes the previous one for the next call; this is the same list
        // object, not a copy.
        mPreCapsuleItemList = mCurCapsuleItemList;
        HnLogger.info(logTag, "updateCapsuleDataAnimation mPreCapsuleItemList =" + mPreCapsuleItemList.size());
    }

    @Override
    public void updateCapsuleDataDirectly(List<StackItem> curItemList) {
        // 胶囊不展开的情况，进行直接更新
        HnLogger.info(logTag, "updateCapsuleDataDirectly");

        // 先取消动画
        TransitionManager.endTransitions(mMasterCapsuleContainer);
        mPlanSubCapsuleAnimatorSets.setAnimator(3, null);

        // 获取当前数据
        mCurCapsuleItemList = buildCapsuleItemList(curItemList);

        // 主卡片可见性
        if (mCurCapsuleItemList.size() == 1) {
            // The master container is shown only for exactly one item; zero or several items hide
            // it.
            mMasterCapsuleContainer.setVisibility(View.VISIBLE);
        } else {
            mMasterCapsuleContainer.setVisibility(View.GONE);
        }

        // 刷新数据
        updateCapsuleItems();
        // Slots 2 and 3 are cleared before refreshSubCapsules assigns data, and refreshSubCapsules
        // also clears slot 3 for each view it hides.
        mPlanSubCapsuleAnimatorSets.setAnimator(2,null);
        mPlanSubCapsuleAnimatorSets.setAnimator(3,null);
        refreshSubCapsules();

        // 没有子卡片时直接结束
        if (hideSubCapsulesIfEmpty()) {
            mPreCapsuleItemList = mCurCapsuleItemList;
            HnLogger.info(logTag, "isRemoveSubCapsule() mPreCapsuleItemList =" + mPreCapsuleItemList.size());
            return;
        }

        // Two or more items: the row is shown without a fade.
        mSubCapsuleContainer.setVisibility(View.VISIBLE);
        mPreCapsuleItemList = mCurCapsuleItemList;
        HnLogger.info(logTag, "updateCapsuleDataDirectly mPreCapsuleItemList =" + mPreCapsuleItemList.size());
    }

    /**
     * 更新主胶囊，在两个Layout之间交替显示
     */
    @Override
    public void updateMasterCapsule() {
        // Alternates between two layout containers, 0 and 1, so the outgoing and incoming master
        // capsule can be shown by the transition at the same time.
        HnLogger.info(logTag, "updateMasterCapsuleLyra" + " visible "
                + mVisible + " mPreCapsuleItemList " + mPreCapsuleItemList.size()
                + " mCurCapsuleItemList " + mCurCapsuleItemList.size() + " mActiveMasterIndex " + mActiveMasterIndex);

        // 是否数据发生变化
        boolean isChanged = isCapsuleChanged();
        HnLogger.info(logTag, "updateMasterCapsule isChanged " + isChanged);
        // With no change the method returns before binding, so mActiveMasterIndex stays where it
        // was.
        if (!isChanged) {
            return;
        }

        boolean isSameCapsule = isSameAsPreCapsule();
        HnLogger.info(logTag, "updateMasterCapsule same as pre " + isSameCapsule);

        // 切换到另一个Layout并绑定数据
        int nextMasterIndex = (mActiveMasterIndex + 1) % 2;
        bindMasterCapsule(nextMasterIndex);

        // The change record is cleared once the new data is bound, so a following isCapsuleChanged
        // call compares against this state.
        mCapsuleState.clearChanges();

        // The transition must be started before the visibility swap below so that it captures the
        // swap; for an identical capsule, pending transitions are ended and the swap is instant.
        if (isSameCapsule) {
            // 与之前相同，直接结束过渡动画
            HnLogger.info(logTag, "the card is same as pre");
            TransitionManager.endTransitions(mMasterCapsuleContainer);
        } else {
            TransitionManager.beginDelayedTransition(mMasterCapsuleContainer, mMasterTransition);
        }

        // 交替显示
        if (mActiveMasterIndex >= 0) {
            mLayoutContainers.get(mActiveMasterIndex).setVisibility(View.GONE);
        }
        mLayoutContainers.get(nextMasterIndex).setVisibility(View.VISIBLE);
        mActiveMasterIndex = nextMasterIndex;
    }

    @Override
    public boolean isCurrentOverflow() {
        // Strictly greater: exactly four items still fit without the more icon, and five or more
        // overflow.
        return mCurCapsuleItemList.size() > getMaxSubCapsuleNum();
    }

    @Override
    public boolean isPreviousOverflow() {
        return mPreCapsuleItemList.size() > getMaxSubCapsuleNum();
    }

    @Override
    public boolean needsCacheFill() {
        // The pool is filled only while there is something to show and fewer than eight views
        // exist.
        return mCurCapsuleItemList.size() != 0 && mSubCapsuleList.size() < getSubCapsuleCacheNum();
    }

    @Override
    public boolean hideSubCapsulesIfEmpty() {
        // Zero or one item means no row. The container is hidden only for exactly one item and
        // only if it was visible; for zero items its visibility is left as is.
        if (mCurCapsuleItemList.size() == 0 || mCurCapsuleItemList.size() == 1) {
            // 只有一张卡片时隐藏子卡片容器
            if (mCurCapsuleItemList.size() == 1 && mSubCapsuleContainer.getVisibility() == View.VISIBLE) {
                mSubCapsuleContainer.setVisibility(View.GONE);
            }

            HnLogger.info(logTag, "updateSubCapsule GONE");
            return true;
        }
        return false;
    }

    @Override
    public void refreshSubCapsules() {
        // The pool is filled first so the loop below has views for every shown slot.
        if (needsCacheFill()) {
            // 补缓存
            fillSubCapsuleCache();
        }

        for (int i = 0; i < mSubCapsuleList.size(); i++) {
            // A view is shown only if both its index is in cur and it is one of the first four.
            // For example, with six items and eight views, views 0 to 3 get data and views 4 to 7
            // become INVISIBLE.
            if (i < mCurCapsuleItemList.size() && i < getMaxSubCapsuleNum()) {
                // 显示
                HnLogger.info(logTag, "mSubCapsuleList :" + mSubCapsuleList.size() + " index: " + i);
                HnLogger.info(logTag, "mSubCapsuleList :" + mSubCapsuleList.get(i));
                setSubCapsuleData(mSubCapsuleList.get(i), mCurCapsuleItemList.get(i));
            } else {
                // 隐藏多余View
                mPlanSubCapsuleAnimatorSets.setAnimator(3, null);
                mSubCapsuleList.get(i).setVisibility(View.INVISIBLE);
            }
        }

        // With overflow, view 3 first receives item 3 in the loop above, and here it is switched
        // to the more icon; this needs at least four pooled views.
        if ((mCurCapsuleItemList.size() > getMaxSubCapsuleNum()) && (mSubCapsuleList.size() > getMaxSubCapsuleNum() - 1)) {
            // 超出上限时最后一张显示为更多
            setSubCapsuleIcon(mSubCapsuleList.get( getMaxSubCapsuleNum() - 1), null, true);
        }

        // 显示的卡片变多变少，布局就得变
        updateContainerLayout();
    }

    @Override
    public void setLeftSubCapsuleMargin() {
        // Fills the pool first, because this can run before refreshSubCapsules has created any
        // views.
        if (needsCacheFill()) {
            fillSubCapsuleCache();
        }

        // The pool stays empty when cur is empty, because needsCacheFill is false then, so this
        // guard stops get(0) from throwing.
        if(mSubCapsuleList.size() == 0){
            HnLogger.error(logTag, "mSubCapsuleList size is 0 when setLeftSubCapsuleMargin");
            return;
        }

        // The first view never has a start margin, so the row begins right at the container
        // padding.
        ViewGroup.MarginLayoutParams curParams = (ViewGroup.MarginLayoutParams) mSubCapsuleList.get(0).getLayoutParams();
        curParams.setMarginStart(0);
        mSubCapsuleList.get(0).setLayoutParams(curParams);

        // Only exactly two shown items use the wider INTERVAL_DIS_2 gap; for other counts, views
        // keep the INTERVAL_DIS margin they were created with or were reset to.
        if (Integer.min(mCurCapsuleItemList.size(), getMaxSubCapsuleNum()) == 2) {
            if(mSubCapsuleList.size() <= 1){
                HnLogger.error(logTag, "setLeftSubCapsuleMargin error! mSubCapsuleList.size() = " + mSubCapsuleList.size());
                return;
            }
            curParams = (ViewGroup.MarginLayoutParams) mSubCapsuleList.get(1).getLayoutParams();
            curParams.setMarginStart(INTERVAL_DIS_2);
            mSubCapsuleList.get(1).setLayoutParams(curParams);
        }
    }

    /**
     * 给子卡片设置数据后重新设置左边距
     */
    @Override
    public void setSubCapsuleData(HnStackViewCapsuleImageView smallCapsule,
                                     HnStackViewItemView otherCard) {
        // The margins are reapplied after every data bind, and refreshSubCapsules binds each shown
        // view, so margins are recomputed on each refresh.
        super.setSubCapsuleData(smallCapsule, otherCard);
        setLeftSubCapsuleMargin();
    }

    /**
     * 按当前卡片数更新子卡片容器布局
     */
    @Override
    public void updateContainerLayout() {
        // Width is n views times 22 dp, plus n - 1 gaps, plus 4 dp for the 2 dp left and right
        // padding below. For three items that is 3 × dp2px(22) + 2 × INTERVAL_DIS + dp2px(4); for
        // two items the gap is INTERVAL_DIS_2.
        int itemSize = Integer.min(mCurCapsuleItemList.size(), getMaxSubCapsuleNum());
        int displayMargin = (itemSize == 2 ? INTERVAL_DIS_2 : INTERVAL_DIS);
        int iconSize = itemSize - 1;
        LinearLayout.LayoutParams subCapsuleContainerLayoutParams =
                new LinearLayout.LayoutParams(
                        dp2px(getSubCapsuleWidth()) * itemSize + displayMargin * iconSize + dp2px(4.0f)
                        , dp2px(getLayoutHeight()));
        // The start margin is dp2px(0); the margin and padding are set on every call because the
        // LayoutParams object is new each time.
        subCapsuleContainerLayoutParams.setMarginStart(dp2px(getSubCapsuleMarginLeft()));
        mSubCapsuleContainer.setLayoutParams(subCapsuleContainerLayoutParams);

        mSubCapsuleContainer.setPadding(dp2px(2.0f), dp2px(2.0f), dp2px(2.0f), dp2px(2.0f));

        // Child margins are applied after the container's params are set, so the first view is
        // back at 0 and the two-item gap is right.
        setLeftSubCapsuleMargin();
    }

    /**
     * 按之前的卡片数更新子卡片容器布局
     */
    public void updateContainerLayoutFromPrevious() {
        // Same formula as updateContainerLayout but for the previous count. Only the first
        // animated update uses it, so the row starts at its old width.
        int itemSize = Integer.min(mPreCapsuleItemList.size(), getMaxSubCapsuleNum());
        int displayMargin = (itemSize == 2 ? INTERVAL_DIS_2 : INTERVAL_DIS);
        int iconSize = itemSize - 1;
        LinearLayout.LayoutParams subCapsuleContainerLayoutParams =
                new LinearLayout.LayoutParams(
                        dp2px(getSubCapsuleWidth()) * itemSize + displayMargin * iconSize + dp2px(4.0f)
                        , dp2px(getLayoutHeight()));
        subCapsuleContainerLayoutParams.setMarginStart(dp2px(getSubCapsuleMarginLeft()));
        mSubCapsuleContainer.setLayoutParams(subCapsuleContainerLayoutParams);

        mSubCapsuleContainer.setPadding(dp2px(2.0f), dp2px(2.0f), dp2px(2.0f), dp2px(2.0f));

        setLeftSubCapsuleMargin();
    }

    /**
     * Returns an unstarted animator that brings a view in with the appear holders. An invalid
     * index yields an empty ObjectAnimator, so callers can still add it to an AnimatorSet.
     */
    public ObjectAnimator genFillCapsuleAnimation(int preIndex, int curIndex, boolean isMainCapsule) {
        if (!isValidIndex(mSubCapsuleList, preIndex)) {
            HnLogger.error(logTag, "genFillCapsuleAnimation illegal, capsuleIndex = " + preIndex
                    + ", mSubCapsuleList.size() = " + mSubCapsuleList.size());
            return new ObjectAnimator();
        }
        // 增加View
        mSubCapsuleList.get(preIndex).setAlpha(0f);
        ObjectAnimator disappearAnimation = ObjectAnimator.ofPropertyValuesHolder(mSubCapsuleList.get(preIndex),
                mScaleXAppearHolder, mScaleYAppearHolder, mAlphaAppearHolder);
        // The animation uses DelayedInterpolator over 400 ms, compared with 300 ms for the fades.
        disappearAnimation.setInterpolator(new HnStackViewCapsule.DelayedInterpolator());
        disappearAnimation.setDuration(400);

        // The main flag turns the view into the more icon; otherwise it gets cur[curIndex], and an
        // out-of-range index only logs.
        if (isMainCapsule) {
            setSubCapsuleIcon(mSubCapsuleList.get(preIndex), null, true);
        } else {
            // 赋值
            if (isValidIndex(mCurCapsuleItemList, curIndex)) {
                setSubCapsuleData(mSubCapsuleList.get(preIndex), mCurCapsuleItemList.get(curIndex));
            } else {
                HnLogger.error(logTag, "curIndex = " + curIndex
                        + " out of bounds in genFillCapsuleAnimation!");
            }
        }

        return disappearAnimation;
    }

    @Override
    public void addSubCapsule() {
        // Creates a new 22 × 22 dp capsule view that is clipped to its outline, has a blank icon,
        // starts INVISIBLE and is appended to the pool.
        mSubCapsule = new HnStackViewLyraCapsuleImageView(getContext());
        LinearLayout.LayoutParams subCapsuleParams =
                new LinearLayout.LayoutParams(dp2px(getSubCapsuleWidth()), dp2px(getSubCapsuleHeight()));

        mSubCapsule.setLayoutParams(subCapsuleParams);

        // LinearLayout.LayoutParams extends MarginLayoutParams, so the cast holds and the
        // INTERVAL_DIS start margin applies.
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) mSubCapsule.getLayoutParams();
        marginLayoutParams.setMarginStart(INTERVAL_DIS);
        mSubCapsule.setLayoutParams(marginLayoutParams);

        mSubCapsule.setClipToOutline(true);

        setSubCapsuleIcon(mSubCapsule, null, false);
        mSubCapsule.setVisibility(View.INVISIBLE);
        mSubCapsuleList.add(mSubCapsule);

        // 越靠前的卡片层级越高
        for (int i = 0; i < mSubCapsuleList.size(); i++) {
            mSubCapsuleList.get(i).setTranslationZ(mSubCapsuleList.size() - i);
        }

        // The view is added last in the container so that child order matches the pool order.
        mSubCapsuleContainer.addView(mSubCapsule);
    }

    /**
     * Same setup as addSubCapsule, but the view goes to preIndex in both the pool and the
     * container, keeping their orders aligned; List.add throws for an index outside 0 to size.
     */
    public final void insertSubCapsule(int preIndex) {
        mSubCapsule = new HnStackViewLyraCapsuleImageView(getContext());
        LinearLayout.LayoutParams subCapsuleParams =
                new LinearLayout.LayoutParams(dp2px(getSubCapsuleWidth()), dp2px(getSubCapsuleHeight()));

        mSubCapsule.setLayoutParams(subCapsuleParams);

        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) mSubCapsule.getLayoutParams();
        marginLayoutParams.setMarginStart(INTERVAL_DIS);
        mSubCapsule.setLayoutParams(marginLayoutParams);

        mSubCapsule.setClipToOutline(true);

        setSubCapsuleIcon(mSubCapsule, null, false);
        mSubCapsule.setVisibility(View.INVISIBLE);
        mSubCapsuleList.add(preIndex, mSubCapsule);

        // 越靠前的卡片层级越高
        for (int i = 0; i < mSubCapsuleList.size(); i++) {
            mSubCapsuleList.get(i).setTranslationZ(mSubCapsuleList.size() - i);
        }

        // 添加
        mSubCapsuleContainer.addView(mSubCapsule, preIndex);
    }

    @Override
    public void bindClickListeners() {
        // 设置监听
        mMasterCapsuleContainer.setOnClickListener(v -> onExpandClick(v));
        mSubCapsuleContainer.setOnClickListener(v -> onCollapseClick(v));
    }

    public ObjectAnimator genSingleCapsuleChangeAnimationDefault(int preIndex, int curIndex) {
        // Shortcut for a non-main change: the view takes cur[curIndex] instead of the more icon.
        return genSingleCapsuleChangeAnimation(preIndex, curIndex, false);
    }

    public void startSingleCapsuleChange(int preIndex, int curIndex) {
        // Unlike the gen* methods, this starts the animator at once instead of returning it for an
        // AnimatorSet.
        ObjectAnimator objectAnimator = genSingleCapsuleChangeAnimation(preIndex, curIndex, false);
        objectAnimator.start();
    }

    /**
     * Builds an unstarted 400 ms linear change animation on view preIndex. onChangeAnimationUpdate
     * swaps its icon at the halfway point, and an invalid preIndex returns an empty animator.
     */
    public ObjectAnimator genSingleCapsuleChangeAnimation(int preIndex, int curIndex, boolean isMainCapsule) {
        if (!isValidIndex(mSubCapsuleList, preIndex)) {
            HnLogger.error(logTag, "genSingleCapsuleChangeAnimation illegal, preIndex = " + preIndex
                    + ", mSubCapsuleList.size() = " + mSubCapsuleList.size());
            return new ObjectAnimator();
        }
        ObjectAnimator alphaAnimation = ObjectAnimator.ofPropertyValuesHolder(
                mSubCapsuleList.get(preIndex), mChangeAlphaHolder, mChangeScaleXHolder, mChangeScaleYHolder);
        alphaAnimation.setDuration(400);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.addUpdateListener(animation ->
                onChangeAnimationUpdate(isMainCapsule, curIndex, animation));
        return alphaAnimation;
    }

    public ObjectAnimator genFillCapsuleAnimationDefault(int preIndex, int curIndex) {
        // Shortcut for a non-main fill: the view gets cur[curIndex] instead of the more icon.
        return genFillCapsuleAnimation(preIndex, curIndex, false);
    }

    public void executeAddCapsuleWithoutMoveMoreAnimation(int buzhangshu) {
        // Each pass inserts a new view at slot 3 + i and fills it with cur[3 - buzhangshu + i].
        // With buzhangshu = 2, views inserted at 3 and 4 take cur[1] and cur[2], and the view
        // previously at 3 moves to 5.
        for (int i = 0; i <= buzhangshu - 1; i++) {
            int preIndex = getMaxSubCapsuleNum() - 1 + i;
            int curIndex = getMaxSubCapsuleNum() - 1 - buzhangshu + i;

            insertSubCapsule(preIndex);
            if (!isValidIndex(mSubCapsuleList, preIndex)) {
                HnLogger.error(logTag, "executeAddCapsuleWithoutMoveMoreAnimation illegal! capsuleIndex = " + preIndex
                        + ", mSubCapsuleList.size() = " + mSubCapsuleList.size());
                return;
            }
            // 增加View
            mSubCapsuleList.get(preIndex).setAlpha(0f);
            ObjectAnimator disappearAnimation = ObjectAnimator.ofPropertyValuesHolder(mSubCapsuleList.get(preIndex),
                    mScaleXAppearHolder, mScaleYAppearHolder, mAlphaAppearHolder);
            disappearAnimation.setInterpolator(new HnStackViewCapsule.DelayedInterpolator());

            disappearAnimation.setDuration(400);

            // 赋值
            if (isValidIndex(mCurCapsuleItemList, curIndex)) {
                setSubCapsuleData(mSubCapsuleList.get(preIndex), mCurCapsuleItemList.get(curIndex));
            } else {
                HnLogger.error(logTag, "curIndex = " + curIndex + ", fillCount = " + buzhangshu + ", index = " + i
                        + " out of bounds in executeAddCapsuleWithoutMoveMoreAnimation!");
            }
            disappearAnimation.start();
        }
    }

    public void executeAddCapsuleWithoutMoveMoreAnimationShiftRight(int buzhangshu) {
        // Inserts buzhangshu views at the front. Each view at index k takes cur[k]; with two
        // inserts, cur[0] and cur[1] appear at 0 and 1, and the old views move two places right.
        for (int index = 0; index <= buzhangshu - 1; index++) {
            insertSubCapsule(index);
            if (!isValidIndex(mSubCapsuleList, index)) {
                HnLogger.error(logTag, "executeAddCapsuleWithoutMoveMoreAnimationShiftRight illegal! capsuleIndex = " + index
                        + ", mSubCapsuleList.size() = " + mSubCapsuleList.size());
                return;
            }
            // 增加View
            mSubCapsuleList.get(index).setAlpha(0f);
            ObjectAnimator disappearAnimation = ObjectAnimator.ofPropertyValuesHolder(mSubCapsuleList.get(index),
                    mScaleXAppearHolder, mScaleYAppearHolder, mAlphaAppearHolder);
            disappearAnimation.setInterpolator(new HnStackViewCapsule.DelayedInterpolator());
            disappearAnimation.setDuration(400);

            // 赋值
            if (isValidIndex(mCurCapsuleItemList, index)) {
                setSubCapsuleData(mSubCapsuleList.get(index), mCurCapsuleItemList.get(index));
            } else {
                HnLogger.error(logTag, "curIndex = " + index + ", fillCount = " + buzhangshu + ", index = " + index
                        + " out of bounds in executeAddCapsuleWithoutMoveMoreAnimationShiftRight!");
            }
            disappearAnimation.start();
        }
    }

    /**
     * A 400 ms change animation on one view that ends as the more icon. It is started immediately,
     * and since no interpolator is set, the ObjectAnimator default applies.
     */
    public void executeAppChangeToMoreAnimation(int preIndex) {
        if (!isValidIndex(mSubCapsuleList, preIndex)) {
            HnLogger.error(logTag, "executeAppChangeToMoreAnimation illegal, preAppIndex = " + preIndex
                    + ", mSubCapsuleList.size() = " + mSubCapsuleList.size());
            return;
        }
        ObjectAnimator alphaAnimation = ObjectAnimator.ofPropertyValuesHolder(
                mSubCapsuleList.get(preIndex), mChangeAlphaHolder, mChangeScaleXHolder, mChangeScaleYHolder);
        alphaAnimation.setDuration(400);
        alphaAnimation.addUpdateListener(animation ->
                onMoreAnimationUpdate(animation));
        alphaAnimation.start();
    }

    /**
     * The disappear animator is prepared before the index check, so an invalid index still leaves
     * it prepared but nothing plays.
     */
    public void executeDisappearCapsuleAnimation(int preIndex) {
        // 减少View
        setAnimatorScaleDisappear(false);
        if (!isValidIndex(mSubCapsuleList, preIndex)) {
            HnLogger.error(logTag, "executeDisappearCapsuleAnimation illegal! index = " + preIndex
                    + ", mSubCapsuleList.size() = " + mSubCapsuleList.size());
            return;
        }
        playSubCapsuleDisappear(mSubCapsuleList.get(preIndex));
    }

    public void playMoreCapsuleAnimations(int curItemNum) {
        // Same as the listener variant, with no callback.
        playMoreCapsuleAnimationsWithListener(curItemNum, null);
    }

    /**
     * 播放补齐卡片的动画，有动画播放时才设置listener
     *
     * @param curItemNum 需要补齐的卡片数
     * @param listener 播放动画的回调监听
     * @return 是否播放了动画
     */
    public boolean playMoreCapsuleAnimationsWithListener(int curItemNum, Animator.AnimatorListener listener) {
        // Fills slots from 4 upward, one for each removed item, but never past the end of pre.
        // Example: pre has six items, cur = [C,D,E,F] and two removed: views 4 and 5 get cur[2] =
        // E and cur[3] = F, while views 0 and 1 disappear elsewhere.
        AnimatorSet ent = new AnimatorSet();
        boolean isPlayed = false;
        int preIndex = getMaxSubCapsuleNum();

        for (int i = preIndex; i < getMaxSubCapsuleNum() + curItemNum && i < mPreCapsuleItemList.size(); i++, preIndex++) {
            if (mCurCapsuleItemList.size() >= getMaxSubCapsuleNum()) {
                ent.playTogether(genFillCapsuleAnimationDefault(i, preIndex - curItemNum));
                isPlayed = true;
            } else {
                // When cur has fewer than four items, fill targets beyond cur's last index are
                // skipped instead of producing empty animators.
                if ((preIndex - curItemNum) > (mCurCapsuleItemList.size() - 1)) {
                    continue;
                }
                ent.playTogether(genFillCapsuleAnimationDefault(i, preIndex - curItemNum));
                isPlayed = true;
            }
        }

        // Duration and listener are set only when something was added, so an empty set finishes
        // without a callback, and applySubCapsuleUpdate then attaches the listener to the
        // disappear animation instead.
        if (listener != null && isPlayed) {
            ent.setDuration(400L);
            ent.addListener(listener);
        }
        ent.start();
        return isPlayed;
    }

    public final void playUpdateAnimations() {
        // 先进行布局
        updateContainerLayout();

        int curMoreItemSize = mCurCapsuleItemList.size();
        int preMoreItemSize = mPreCapsuleItemList.size();
        boolean isPreOverFlow = isPreviousOverflow();
        boolean isCurOverFlow = isCurrentOverflow();

        AnimatorSet animatorSet = new AnimatorSet();
        // Both rows overflow: only slots 0 to 2 can change, and slot 3 stays the more icon.
        if (isPreOverFlow && isCurOverFlow) {
            for (int i = 0; i <= getMaxSubCapsuleNum() - 2; i++) {
                if (!isSameCapsuleData(i, i)) {
                    animatorSet.playTogether(genSingleCapsuleChangeAnimationDefault(i, i));
                }
            }
        } else if (isPreOverFlow && !isCurOverFlow) {
            for (int i = 0; i <= mCurCapsuleItemList.size() - 1; i++) {
                if (!isSameCapsuleData(i, i)) {
                    animatorSet.playTogether(genSingleCapsuleChangeAnimationDefault(i, i));
                }
            }
            // 多余的卡片消失
            for (int i = mCurCapsuleItemList.size(); i <= getMaxSubCapsuleNum() - 1; i++) {
                executeDisappearCapsuleAnimation(i);
            }
        } else if (!isPreOverFlow && isCurOverFlow) {
            // Overflow begins. With exactly four before, slots 0 to 2 change and slot 3 turns into
            // the more icon. With fewer, for example two before and seven after, slots 0 and 1
            // change, slot 2 fills and slot 3 fills as the more icon.
            if (preMoreItemSize == getMaxSubCapsuleNum()) {
                for (int i = 0; i <= getMaxSubCapsuleNum() - 2; i++) {
                    if (!isSameCapsuleData(i, i)) {
                        animatorSet.playTogether(genSingleCapsuleChangeAnimationDefault(i, i));
                    }
                }
                // 最后一张切换为更多
                animatorSet.playTogether(genSingleCapsuleChangeAnimation(getMaxSubCapsuleNum() - 1,
                        getMaxSubCapsuleNum() - 1, true));

            } else {
                for (int i = 0; i <= mPreCapsuleItemList.size() - 1; i++) {
                    if (!isSameCapsuleData(i, i)) {
                        animatorSet.playTogether(genSingleCapsuleChangeAnimationDefault(i, i));
                    }
                }
                // 后面的补齐
                for (int i = mPreCapsuleItemList.size(); i <= getMaxSubCapsuleNum() - 2; i++) {
                    animatorSet.playTogether(genFillCapsuleAnimationDefault(i, i));
                }
                // 末尾更多
                animatorSet.playTogether(genFillCapsuleAnimation(getMaxSubCapsuleNum() - 1,
                        getMaxSubCapsuleNum() - 1, true));
            }
        } else if (preMoreItemSize > curMoreItemSize) {
            for (int i = 0; i <= mCurCapsuleItemList.size() - 1; i++) {
                if (!isSameCapsuleData(i, i)) {
                    animatorSet.playTogether(genSingleCapsuleChangeAnimationDefault(i, i));
                }
            }
            // 多余的卡片消失
            for (int i = mCurCapsuleItemList.size(); i <= mPreCapsuleItemList.size() - 1; i++) {
                executeDisappearCapsuleAnimation(i);
            }
        } else if (preMoreItemSize < curMoreItemSize) {
            for (int i = 0; i <= mPreCapsuleItemList.size() - 1; i++) {
                if (!isSameCapsuleData(i, i)) {
                    animatorSet.playTogether(genSingleCapsuleChangeAnimationDefault(i, i));
                }
            }
            // 后面的补齐
            for (int i = mPreCapsuleItemList.size(); i <= mCurCapsuleItemList.size() - 1; i++) {
                animatorSet.playTogether(genFillCapsuleAnimationDefault(i, i));
            }
        } else {
            for (int i = 0; i < preMoreItemSize; i++) {
                if (!isSameCapsuleData(i, i)) {
                    animatorSet.playTogether(genSingleCapsuleChangeAnimationDefault(i, i));
                }
            }
        }

        // 动画结束后刷新子卡片
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull  Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                refreshSubCapsules();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        animatorSet.start();

    }

    /**
     * Used after the overflow right-shift, where at least four items show, so the two-item
     * INTERVAL_DIS_2 gap cannot apply. The first view gets 0, the others INTERVAL_DIS, and alpha
     * goes back to 1.
     */
    public void resetSubCapsuleMargins() {
        for (int i = 0; i < mSubCapsuleList.size()
                && i < mCurCapsuleItemList.size()
                && i < getMaxSubCapsuleNum(); i++) {
            HnStackViewCapsuleImageView mSubCapsule = mSubCapsuleList.get(i);
            if (mSubCapsule != null) {
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) mSubCapsule.getLayoutParams();
                marginLayoutParams.setMarginStart(i == 0 ? 0 : INTERVAL_DIS);
                mSubCapsule.setLayoutParams(marginLayoutParams);
                mSubCapsule.setAlpha(1.0f);
            }
        }
    }

    /**
     * 执行子卡片更新
     *
     * @param listener 动画监听
     */
    public final void applySubCapsuleUpdate(Animator.AnimatorListener listener) {
        HnLogger.info(logTag, "updateSubCapsule show");
        HnLogger.info(logTag, " mPreCapsuleItemList.size() " + mPreCapsuleItemList.size()
                + " mCurCapsuleItemList.size() " + mCurCapsuleItemList.size());

        // Both prepare methods only append, so all three shift lists are cleared first, or records
        // from the last update would add to this one.
        mShiftCapsuleList.clear();
        mShiftLeftIndexes.clear();
        shiftIndexes.clear();
        // Both checks run, and left is tested first in every branch below. Both can be true only
        // when the counts are equal, and then the left-shift handling wins.
        boolean isShiftToLeft = prepareShiftLeft();
        boolean isShiftToRight = prepareShiftRight();
        boolean isPreOverFlow = isPreviousOverflow();
        boolean isCurOverFlow = isCurrentOverflow();

        // 根据是否左移、右移、是否超过上限分情况处理
        if (isPreOverFlow && isCurOverFlow) {
            // Removed items leave while new views are inserted after slot 2, so the more view at
            // the end is not animated.
            if (isShiftToLeft) {
                executeAddCapsuleWithoutMoveMoreAnimation(mShiftCapsuleList.size());
                // 动画：部分卡片消失
                executeDisappearAllCapsules(true);
            } else if (isShiftToRight) {
                executeAddCapsuleWithoutMoveMoreAnimationShiftRight(shiftIndexes.size());
                // 动画：部分卡片消失
                executeDisappearAllShiftRight(false);
            } else {
                // 走原有的动画
                playUpdateAnimations();
                // playUpdateAnimations refreshes when its set ends, so the trailing refresh is
                // skipped.
                return;
            }
        } else if (isPreOverFlow && !isCurOverFlow) {
            // Overflow ends with a left shift. Slot 3 changes from the more icon to cur[3 - n],
            // new views fill from slot 4, and the removed views disappear. This path relays out
            // without calling refreshSubCapsules.
            if (isShiftToLeft) {
                startSingleCapsuleChange(getMaxSubCapsuleNum() - 1, getMaxSubCapsuleNum() - 1 - mShiftCapsuleList.size());
                // 补充下个卡片
                playMoreCapsuleAnimations(mShiftCapsuleList.size());
                // 动画：部分卡片消失
                executeDisappearAllCapsules(true);
                if (needsCacheFill()) {
                    fillSubCapsuleCache();
                }
                // 显示的卡片变多变少，布局就得变
                updateContainerLayout();
                return;
            } else {
                // 走原有的动画
                playUpdateAnimations();
                return;
            }
        } else if (!isPreOverFlow && isCurOverFlow) {
            if (isShiftToRight) {
                // Overflow begins with a right shift. The view at 3 - n turns into the more icon
                // before n views are inserted at the front; with n = 2, view 1 becomes the more
                // icon and lands at index 3 after the inserts.
                executeAppChangeToMoreAnimation(getMaxSubCapsuleNum() - 1 - shiftIndexes.size());
                executeAddCapsuleWithoutMoveMoreAnimationShiftRight(shiftIndexes.size());
                // 动画：部分卡片消失
                executeDisappearAllShiftRight(false);
                if (needsCacheFill()) {
                    fillSubCapsuleCache();
                }
                // 显示的卡片变多变少，布局就得变
                updateContainerLayout();
                resetSubCapsuleMargins();
                return;
            } else {
                // 走原有的动画
                playUpdateAnimations();
                return;
            }
        } else {
            // Neither row overflows. On a left shift the listener goes on the fill set if one
            // played, otherwise on the first disappear animation, so it is always attached to an
            // animation that runs.
            if (isShiftToLeft) {
                if (playMoreCapsuleAnimationsWithListener(mShiftCapsuleList.size(), listener)) {
                    // 有补充的卡片，监听已设置在补充动画上
                    executeDisappearAllCapsules(false);
                } else {
                    // 没有补充的卡片，监听设置在消失动画上
                    executeDisappearAllCapsulesWithListener(false, listener);
                }

            } else if (isShiftToRight) {
                executeAddCapsuleWithoutMoveMoreAnimationShiftRight(shiftIndexes.size());
            } else {
                // 走原有的动画
                playUpdateAnimations();
                return;
            }
        }


        // The shift paths that reach here fill the pool, relayout and rebind immediately, while
        // their animations are still running.
        if (needsCacheFill()) {
            fillSubCapsuleCache();
        }

        updateContainerLayout();
        refreshSubCapsules();
    }

    public void executeDisappearAllCapsules(boolean hasBeforeMore) {
        // Same as the listener variant, with no callback.
        executeDisappearAllCapsulesWithListener(hasBeforeMore, null);
    }

    /**
     * 移走的子卡片消失，第一个动画带上listener
     *
     * @param hasBeforeMore 之前是否有更多卡片
     * @param listener 动画监听
     */
    public void executeDisappearAllCapsulesWithListener(boolean hasBeforeMore, Animator.AnimatorListener listener) {
        // Only the first removed view's animator gets the listener, so the callback fires once for
        // the batch rather than once per view.
        for (int i = 0; i < mShiftCapsuleList.size(); i++) {
            if (i == 0) {
                setAnimatorScaleDisappearWithListener(hasBeforeMore, listener);
            } else {
                setAnimatorScaleDisappear(hasBeforeMore);
            }

            playSubCapsuleDisappear(mShiftCapsuleList.get(i));
        }
    }

    public void executeDisappearAllShiftRight(boolean hasBeforeMore) {
        // Each removed view gets a freshly built container-level animator from
        // setAnimatorScaleDisappearShiftRight before it is played.
        for (int i = 0; i <= mShiftCapsuleList.size() - 1; i++) {
            setAnimatorScaleDisappearShiftRight(hasBeforeMore);
            playSubCapsuleDisappear(mShiftCapsuleList.get(i));
        }
    }

    /**
     * 更多卡片消失结束之后，将其替换为当前数据并刷新
     */
    @Override
    public void onMoreCapsuleDisappearEnd(HnStackViewCapsuleImageView buzhangshu) {
        // Needs at least four current items so that cur[3] exists. With three items, 3 >= 3 takes
        // the logging path and the view is left as it was, but the refresh below still runs.
        if (getMaxSubCapsuleNum() - 1 >= mCurCapsuleItemList.size()) {
            HnLogger.error(logTag, "out of bounds in onMoreCapsuleDisappearEnd!");
        } else {
            setSubCapsuleData(buzhangshu,
                    mCurCapsuleItemList.get(getMaxSubCapsuleNum() - 1));
        }
        refreshSubCapsules();
    }


}
