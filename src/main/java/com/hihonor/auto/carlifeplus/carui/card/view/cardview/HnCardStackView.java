/*
 * Shows a list of card views in a stack widget and runs an auto-slide step every 10 seconds.
 * Callers pass CardStackItemView lists to createInnerCardView or updateInnerCard, and each view is
 * wrapped in a StackItem and handed to the stack through e0. Then the auto-slide loop is restarted
 * on the main looper. The animator listener records animation start and end in animatingStartTime.
 * isStackAnimating reads that timestamp both to skip slide steps and to defer updates into
 * unhandledStackItemList, which the end-of-animation callback applies. Detaching from the window
 * stops the loop and drops every held list, after which startAutoSlide only logs an error.
 */
package com.hihonor.auto.carlifeplus.carui.card.view.cardview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAdapter;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewIndicator;

import java.util.LinkedList;
import java.util.List;

import app.modules.main.AppContextUtil;
import app.ui.common.CommonUtils;
import app.common.client.carui.card.edit.manager.CarCardDelManager;
import app.common.client.carui.card.stack.view.manager.CardStackManager;
import app.logging.HnLogger;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAnimatorListener;
import com.hihonor.uikit.hnmultistackview.widget.StackItem;
import com.hihonor.uikit.hnmultistackview.widget.StackInfo;
import app.common.view.stack.model.StackViewListener;

public class HnCardStackView extends HnMultiStackView {
    /**
     * Delay in milliseconds between auto-slide ticks; each tick re-posts the runnable with this
     * delay.
     */
    private static final long AUTO_SLIDE_INTERVAL = 10000;

    /**
     * Longest time in milliseconds that a started animation still counts as running, so a missing
     * end callback cannot block sliding and updates forever.
     */
    private static final long ANIMATE_COMPLETE_TIMEOUT = 30000;

    private static final String TAG = "CarCardStackView";

    /**
     * Bound to the main looper so the runnable and the stack calls it makes run on the UI thread;
     * set to null on detach.
     */
    public Handler autoSlideHandler = new Handler(Looper.getMainLooper());

    public LinkedList<CardStackItemView> cardStackItemViewLists;

    public List<CardInfo> originalCardInfoList;

    public HnCardStackView stackView;

    public HnStackViewIndicator stackViewIndicator;

    public List<StackItem> unhandledStackItemList;

    /**
     * Uptime in milliseconds of the last onAnimationStart, or 0 when no animation is pending; it
     * is compared against SystemClock.uptimeMillis, not wall time.
     */
    public long animatingStartTime = 0;

    public Runnable autoSlideRunnable = new Runnable() {
        @Override
        public void run() {
            // While an animation counts as running the step is skipped, but the runnable still
            // re-posts itself below, so the next try comes 10 s later.
            if (!isStackAnimating()) {
                HnLogger.info(TAG, "start autoSlideUp");
                N();
            }
            // Re-posting from inside run keeps one repeating loop, which ends only when
            // onDetachedFromWindow removes the callback.
            autoSlideHandler.postDelayed(autoSlideRunnable, AUTO_SLIDE_INTERVAL);
        }
    };


    public HnCardStackView(@NonNull Context context) {
        this(context, null);
    }

    public HnCardStackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setForbiddenMoveHorizontal(true);
        // initView and setListener run only through this two-argument constructor, which the
        // one-argument constructor delegates to; the three-argument constructor calls neither.
        initView();
        setListener();
    }

    public HnCardStackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<CardStackItemView> getCardStackItemViewLists() {
        return cardStackItemViewLists;
    }

    public List<CardInfo> getOriginalCardInfoList() {
        return originalCardInfoList;
    }

    public List<StackItem> getUnhandledStackItemList() {
        return unhandledStackItemList;
    }

    /**
     * 在handler中执行，异步启动自动轮播
     */
    public final void startAutoSlide() {
        if (autoSlideHandler == null || autoSlideRunnable == null) {
            HnLogger.error(TAG, "handler or runnable is null, autoSlide start fail");
            return;
        }
        // Removing first means repeated calls never run two loops at once; post then runs the
        // first tick on the next main-loop pass rather than after 10 s.
        autoSlideHandler.removeCallbacks(autoSlideRunnable);
        autoSlideHandler.post(autoSlideRunnable);
    }

    public void createInnerCardView(LinkedList<CardStackItemView> cardStackItemViews) {
        // A null or empty list returns before anything is stored, so the previous views stay in
        // place.
        if (CommonUtils.isListEmpty(cardStackItemViews)) {
            HnLogger.error(TAG, "createInnerCardView failed, list is null");
            return;
        }
        // The list is stored before the adapter check, so it is kept even when the method then
        // stops on a null adapter.
        setCardStackItemViewLists(cardStackItemViews);
        List<StackItem> stackItems = createStackItems(cardStackItemViews);
        HnStackViewAdapter stackAdapter = getAdapter();
        if (stackAdapter == null) {
            HnLogger.error(TAG, "createInnerCardView failed, HnStackViewAdapter is null");
            return;
        }
        stackItems.forEach(stackItem -> HnLogger.info(TAG, "createInnerCardView, stackItem: " + stackItem.getId()));
        e0(stackItems, true);
        startAutoSlide();
    }

    /**
     * Builds a new list with one StackItem per view, in the same order; the argument must be
     * non-null because it is iterated without a check.
     */
    public final LinkedList<StackItem> createStackItems(LinkedList<CardStackItemView> cardStackItemViews) {
        LinkedList<StackItem> arrayList = new LinkedList<>();
        for (CardStackItemView cardStackItemView : cardStackItemViews) {
            arrayList.add(new StackItem(cardStackItemView));
        }
        return arrayList;
    }

    /**
     * 当view从window中移除
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HnLogger.info(TAG, "onDetachedFromWindow");
        // The callback is removed before the handler is dropped so no tick fires after detach;
        // with the handler null, later startAutoSlide calls only log an error.
        if (autoSlideHandler != null) {
            autoSlideHandler.removeCallbacks(autoSlideRunnable);
            autoSlideHandler = null;
        }
        autoSlideRunnable = null;
        setUnhandledStackItemList(null);
        setCardStackItemViewLists(null);
        setOriginalCardInfoList(null);
    }

    public final void initView() {
        HnLogger.info(TAG, "init: ");
        stackView = (HnCardStackView) findViewById(R.id.stack_view);
        stackViewIndicator = CardStackManager.getInstance().getStackViewIndicator();
        if (stackViewIndicator == null) {
            HnLogger.error(TAG, "initView, stackViewIndicator is null");
            return;
        }
        // Without an indicator from CardStackManager the method returns here, leaving the adapter
        // and the StackInfo unset.
        stackView.setStackViewIndicator(stackViewIndicator);
        // An adapter already set on this view is reused; otherwise a new one is built on the
        // application context.
        HnStackViewAdapter stackAdapter = getAdapter();
        if (stackAdapter == null) {
            stackAdapter = new HnStackViewAdapter(AppContextUtil.getContext());
        }
        stackView.setAdapter(stackAdapter);
        // The stack count from the CarCardDelManager config is passed as the second StackInfo
        // argument.
        int stackCount = CarCardDelManager.getInstance().getConfig().getStackCount();
        StackInfo stackScrollParams = new StackInfo(0, stackCount, 0, false);
        d0(stackScrollParams);
    }

    public final void setListener() {
        Z(defaultStackViewListener);
        setAnimationListener(stackViewAnimatorListener);
    }

    public final HnStackViewAnimatorListener stackViewAnimatorListener = new HnStackViewAnimatorListener() {
        @Override
        public void onAnimationEnd(int i) {
            HnLogger.info(TAG, "mHnStackViewAnimatorListener, onAnimationEnd: " + i);
            // Resetting to 0 makes isStackAnimating report false, so the next slide tick or update
            // goes straight to e0.
            animatingStartTime = 0;
            // Items deferred by updateInnerCard during the animation are applied here, then
            // dropped so they are not applied twice.
            if (!CommonUtils.isListEmpty(unhandledStackItemList)) {
                unhandledStackItemList.forEach(stackItem -> HnLogger.info(TAG, "continue handle unhandledStackItem: " + stackItem.getId()));
                e0(unhandledStackItemList, true);
                unhandledStackItemList = null;
            }
        }

        @Override
        public void onAnimationStart(int i, StackItem stackItem) {
            animatingStartTime = SystemClock.uptimeMillis();
            HnLogger.info(TAG, "mHnStackViewAnimatorListener, onAnimationStart: " + i);
        }
    };

    public final StackViewListener defaultStackViewListener = new StackViewListener() {
        @Override
        public void onStackStart() { }

        @Override
        public void onItemShown(StackItem stackItem) { }

        // Both click callbacks return false, and every other callback in this listener does
        // nothing.
        @Override
        public boolean onItemClick(StackItem stackItem, HnMultiStackView.a holder) {
            return false;
        }

        @Override
        public boolean onItemLongClick(StackItem stackItem, HnMultiStackView.a holder) {
            return false;
        }

        @Override
        public void onStackEnd() { }

        @Override
        public void onScrollStateChanged(int i) { }

        @Override
        public void onPositionChanged(int i) { }

        @Override
        public void onItemRemoved(StackItem stackItem) { }
    };

    /**
     * Example: a start recorded at 1000 ms read at 25000 ms gives 24000, which is within 30000, so
     * this returns true; read at 40000 ms it gives 39000, so P() runs and this returns false.
     */
    public final boolean isStackAnimating() {
        long currentTime = SystemClock.uptimeMillis();
        if (animatingStartTime != 0) {
            long executeAnimatingTime = currentTime - animatingStartTime;
            HnLogger.info(TAG, "isStackAnimating, currentTime: " + currentTime
                    + " animatingStartTime: " + animatingStartTime + " executeAnimatingTime: " + executeAnimatingTime);
            if (executeAnimatingTime <= ANIMATE_COMPLETE_TIMEOUT) {
                return true;
            } else {
                // This method does not reset animatingStartTime itself, so later checks take this
                // branch again until an animation callback sets the field.
                P();
            }
        }
        return false;
    }

    public void setCardStackItemViewLists(LinkedList<CardStackItemView> list) {
        this.cardStackItemViewLists = list;
    }

    public void setOriginalCardInfoList(List<CardInfo> originalCardInfoList) {
        this.originalCardInfoList = originalCardInfoList;
    }

    public void setUnhandledStackItemList(List<StackItem> unhandledStackItemList) {
        this.unhandledStackItemList = unhandledStackItemList;
    }

    /**
     * Clears the stored list in place; because the setters keep the caller's reference, the
     * caller's list is emptied as well.
     */
    public void release() {
        HnLogger.info(TAG, "release");
        if (cardStackItemViewLists != null) {
            cardStackItemViewLists.clear();
        }
    }

    /**
     * Unlike createInnerCardView there is no empty-list guard; the list must be non-null because
     * createStackItems iterates it.
     */
    public void updateInnerCard(LinkedList<CardStackItemView> cardStackItemViewLists) {
        setCardStackItemViewLists(cardStackItemViewLists);
        List<StackItem> stackItems = createStackItems(cardStackItemViewLists);
        // During an animation the new items wait in unhandledStackItemList. A second update in the
        // same animation replaces the first, so only the latest list is applied at onAnimationEnd.
        if (isStackAnimating()) {
            setUnhandledStackItemList(stackItems);
        } else {
            HnStackViewAdapter stackAdapter = getAdapter();
            if (stackAdapter == null) {
                HnLogger.error(TAG, "updateInnerCard failed, HnStackViewAdapter is null");
                return;
            }
            stackItems.forEach(stackItem -> HnLogger.info(TAG, "updateInnerCard, stackItem: " + stackItem.getId()));
            e0(stackItems, true);
            startAutoSlide();
        }
    }
}
