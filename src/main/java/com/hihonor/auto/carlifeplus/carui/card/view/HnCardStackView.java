/*
 * Shows a vertical stack of car cards that a D-pad or rotary key can walk through card by card,
 * and that slides on its own every ten seconds. Key events that the base view does not consume go
 * to handleKeyEvent, which sends them to the normal-card or media-card handlers depending on
 * mIsUsedForMediaCard. The handlers slide the stack with autoSlideUp, focus the next card after a
 * delay, or hand focus to a neighbouring view. The business of the first focused card marks where
 * a full pass through the stack ends. New card lists that arrive while the stack animates are
 * parked and applied when the animation-end callback fires.
 */
package com.hihonor.auto.carlifeplus.carui.card.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cruise.MapCruiseManager;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAdapter;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAnimatorListener;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewItemView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewListener;
import com.hihonor.uikit.hnmultistackview.widget.StackInfo;
import com.hihonor.uikit.hnmultistackview.widget.StackItem;

import java.util.ArrayList;
import java.util.List;

import app.ui.common.CommonUtils;

import galdera.launcher.LauncherParams;

/**
 * One class serves both the normal stack and the media stack; setStackViewAttribute picks the
 * mode, which changes key handling and turns auto-slide off for media.
 */
public class HnCardStackView extends HnMultiStackView {
    private static final String TAG = "CarCardStack_View: ";

    /**
     * Delay in milliseconds between starting a slide with autoSlideUp and asking the next card to
     * take focus, so the request comes after the slide has begun.
     */
    private static final int ANIMATION_TIME = 700;

    /**
     * Set on each ACTION_DOWN that reaches handleKeyEvent and cleared after each ACTION_UP. An
     * ACTION_UP that finds it false had no matching down here, which means focus has just arrived
     * from another view.
     */
    public boolean keyDownHandled;

    /**
     * Defaults to false, so the stack acts as a normal card stack until
     * setStackViewAttribute(true) is called.
     */
    public boolean mIsUsedForMediaCard;

    /**
     * 焦点是否已从普通卡片移出
     */
    public boolean normalStackFocused;

    /**
     * 焦点是否已从媒体卡片移出
     */
    public boolean mediaStackFocused;

    /**
     * 第一个获取焦点的普通子卡片
     */
    public String firstNormalCardBusiness;

    /**
     * 第一个获取焦点的媒体子卡片
     */
    public String firstMediaCardBusiness;

    /**
     * 存放 CardStackItemView 的集合
     */
    public List<CardStackItemView> cardStackItemViews;

    /**
     * 最初接收的原始卡片信息
     */
    public List<CardInfo> originalCardInfos;

    /**
     * Drives the auto-slide loop on the main thread; onDetachedFromWindow sets it to null, so
     * every user checks for null first.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 自动滑动间隔为10秒
     */
    private static final long AUTO_SLIDE_DELAY = 10 * 1000;
    /**
     * Uptime in milliseconds when the current stack animation began, or 0 when none is running;
     * the animator listener sets and clears it.
     */
    public long animatingStartTime = 0;
    /**
     * Upper bound in milliseconds after which isStackAnimating stops trusting a start time that
     * was never cleared.
     */
    private static final int MAX_ANIMATING_TIME = 30 * 1000;

    /**
     * 动画期间未处理的卡片项集合
     */
    public List<StackItem> unhandledStackItemList;

    /**
     * 自动滑动逻辑
     */
    public Runnable autoSlideRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends here without rescheduling, and canSlideToNext may also have cancelled
            // pending runs.
            if (!canSlideToNext()) {
                return;
            }
            // A tick that lands during an animation skips the slide but still reschedules, so the
            // loop survives busy periods.
            if (!isStackAnimating()) {
                autoSlideUp();
            }
            // Removing before reposting leaves exactly one pending copy, even when startAutoSlide
            // or resetFocusState also posted one.
            handler.removeCallbacks(autoSlideRunnable);
            handler.postDelayed(autoSlideRunnable, AUTO_SLIDE_DELAY);
        }
    };

    /**
     * StackView 动画事件监听
     */
    public final HnStackViewAnimatorListener animatorListener = new HnStackViewAnimatorListener() {
        @Override
        public void onAnimationStart(int startPosition, StackItem stackItem) {
            // Marks the stack as busy so updateCardViews parks incoming lists instead of applying
            // them mid-animation.
            animatingStartTime = SystemClock.uptimeMillis();
        }

        @Override
        public void onAnimationEnd(int startPosition) {
            // Clearing first means isStackAnimating reports false while the parked list is
            // applied.
            animatingStartTime = 0;
            // Only the latest list parked during the animation is applied; it is then dropped so
            // it is not applied again on the next animation end.
            if (!CommonUtils.isListEmpty(unhandledStackItemList)) {
                updateStackViews(unhandledStackItemList, true);
                unhandledStackItemList = null;
            }
        }
    };

    /**
     * StackView 事件监听
     */
    public final HnStackViewListener stackViewListener = new HnStackViewListener() {
        // Every stack callback is a no-op, and the delete-related queries return false.
        @Override
        public void verticalRollingUp(int index) {}
        @Override
        public void doBeforeSwapUp() {}
        @Override
        public void onSwipedCancel() {}
        @Override
        public boolean isShowNotify(StackItem stackItem, HnMultiStackView.DeleteCardType deleteCardType) {
            return false;
        }
        @Override
        public boolean swipeDeleteCard(StackItem stackItem, HnMultiStackView.DeleteCardType deleteCardType) {
            return false;
        }
        @Override
        public void swipeSwitchCard(int index) {}
        @Override
        public void swipeCardStart(StackItem stackItem) {}
        @Override
        public void swipeCardEnd(StackItem stackItem) {}
        @Override
        public boolean canDelete(StackItem stackItem) {
            return false;
        }
    };

    public HnCardStackView(@NonNull Context context) {
        this(context, null);
    }

    public HnCardStackView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HnCardStackView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The stack itself takes no focus; focus is meant to sit on its card views, which the key
        // handlers request directly.
        setFocusable(false);
        setFocusableInTouchMode(false);
        // The adapter and stack geometry are set up before the listeners are attached to the same
        // view.
        initStackView();
        bindListeners();
    }

    @Override
    public void onDetachedFromWindow() {
        // Pending auto-slide runs are removed before the handler is dropped. Afterwards
        // startAutoSlide, stopAutoSlide and resetFocusState do nothing because handler and
        // runnable are null.
        super.onDetachedFromWindow();
        LogUtil.logInfo(TAG, "onDetachedFromWindow");
        if (handler != null) {
            handler.removeCallbacks(autoSlideRunnable);
            handler = null;
        }
        autoSlideRunnable = null;
        setUnhandledStackItemList(null);
        setCardStackItemViewLists(null);
        setOriginalCardInfoList(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // handleKeyEvent runs only for events the base view did not consume, so keyDownHandled
        // tracks only downs the base view left unhandled.
        return super.dispatchKeyEvent(event) || handleKeyEvent(event);
    }

    /**
     * 初始化参数
     */
    public final void initStackView() {
        LogUtil.logInfo(TAG, "init: ");
        HnStackViewAdapter adapter = getAdapter();
        // An adapter that is already attached is kept; otherwise a new one is built with the
        // application context.
        setAdapter(adapter == null ? new HnStackViewAdapter(GaldeRaManager.getAppContext()) : adapter);
        setForbiddenMoveHorizontal(true);
        // The stack offset equals the card width from the launcher's home layout parameters.
        int stackViewOffset = LauncherParams.getInstance().getHomeCal().getCardWidth();
        setStackInfo(new StackInfo(0, stackViewOffset, 0, false));
    }

    /**
     * 添加监听
     */
    public final void bindListeners() {
        setStackListener(stackViewListener);
        setAnimationListener(animatorListener);
    }

    /**
     * Returns true only when this view moved focus itself; false leaves the key to the framework's
     * default focus search.
     */
    public final boolean handleKeyEvent(KeyEvent event) {
        boolean keyEventHandled = false;
        int action = event.getAction();
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                // Marked for every down, whatever its key code, so any key pressed inside the
                // stack suppresses the focus-capture branch on its up.
                keyDownHandled = true;
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Only the four D-pad directions are handled; any other key code leaves
                        // keyEventHandled false.
                        if (mIsUsedForMediaCard) {
                            keyEventHandled = handleMediaCardDpadKey(event.getKeyCode());
                        } else {
                            keyEventHandled = handleDpadKeyEvent(event.getKeyCode());
                        }
                        break;
                }
                break;
            case KeyEvent.ACTION_UP:
                // The down for this key went elsewhere, which the log describes as focus moving in
                // from another view. The up is used to pull focus onto the top card.
                if (!keyDownHandled) {
                    LogUtil.logInfo(TAG, "other view focus transfer to card stack view");
                    // Only the top card is considered, whatever position focus came from.
                    View topStackView = getTopStackItemPosition().getStackItem().getMasterCardView();
                    if (topStackView instanceof CardStackItemView) {
                        // 手动让 stackview 真正获取焦点
                        topStackView.requestFocus();
                        // Auto-slide stops while the user steps through the cards, so the stack
                        // does not move under them.
                        stopAutoSlide();
                        // The business of this first focused card is kept; the direction handlers
                        // compare the next card with it to know when a full pass is done.
                        CardInfo cardInfo = ((CardStackItemView) topStackView).getCardInfo();
                        if (mIsUsedForMediaCard) {
                            firstMediaCardBusiness = cardInfo.getBusiness();
                        } else {
                            firstNormalCardBusiness = cardInfo.getBusiness();
                        }
                        LogUtil.logInfo(TAG, "first gain focus child view: " +
                                (mIsUsedForMediaCard ? firstMediaCardBusiness : firstNormalCardBusiness));
                        keyEventHandled = true;
                    }
                }
                // Reset after every up, so the next down/up pair is judged on its own.
                keyDownHandled = false;
                break;
            default:
                break;
        }
        return keyEventHandled;
    }

    /**
     * 普通卡片按键处理
     */
    public final boolean handleDpadKeyEvent(int keyCode) {
        // Steps focus through the normal stack by sliding it up. It leaves the stack at either end
        // of cardStackItemViews or once the next card is the first one focused, and each exit sets
        // normalStackFocused and clears the first-focus marker.
        View currentFocusView = findFocus();
        CardStackItemView currentFocus = currentFocusView instanceof CardStackItemView
                ? (CardStackItemView) findFocus() : null;
        if (currentFocus == null) {
            LogUtil.logWarn(TAG, "handleDpadKeyEvent, currentFocusView is null");
            // 重置第一次的焦点状态
            clearNormalFirstFocus();
            return false;
        }

        // The next position wraps around the stack; with 3 cards and the top at position 2 it
        // gives (2 + 1) % 3 = 0.
        int nextCardPos = (getTopStackItemPosition().getPosition() + 1) % getStackViews().size();
        StackItem stackItem = getStackViews().get(nextCardPos);
        LogUtil.logInfo(TAG, "handleDpadKeyEvent, currentFocus: " + currentFocus
                + " nextCardPos: " + nextCardPos + ",mCardStackItemViewLists():" + cardStackItemViews);
        HnStackViewItemView nextFocus = stackItem.getMasterCardView();
        // Focus cannot be handed to a stack item that is not a card view, so the traversal is
        // abandoned.
        if (!(nextFocus instanceof CardStackItemView)) {
            // 重置第一次的焦点状态
            clearNormalFirstFocus();
            return false;
        }
        LogUtil.logInfo(TAG, "handleDpadKeyEvent, nextFocus: " + nextFocus
                + " firstGainFocusNormalCard: " + firstNormalCardBusiness);
        // Cards are matched by business string throughout, not by view identity.
        String currentFocusBusiness = currentFocus.getCardInfo().getBusiness();
        // 处理第一个卡片和最后一个卡片全看完焦点的处理
        if (cardStackItemViews != null
                && cardStackItemViews.get(0) != null
                && cardStackItemViews.get(0).getCardInfo() != null
                && cardStackItemViews.size() > 1) {
            // The first and last entries of cardStackItemViews, not stack positions, bound the
            // walk, and this check needs at least two cards. Up or left on the first entry returns
            // false so default search can move focus out; the log names the map view as the
            // target.
            if (currentFocusBusiness.equals(cardStackItemViews.get(0).getCardInfo().getBusiness())) {
                // 判断是否滑到第一个卡片上
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    LogUtil.logInfo(TAG, "first view, set focus to map view");
                    // 已经滑到第一个卡了，焦点要设置到地图
                    normalStackFocused = true;
                    // 重置第一次的焦点状态
                    clearNormalFirstFocus();
                    return false;
                }
            } else if (currentFocusBusiness.equals(
                    cardStackItemViews.get(cardStackItemViews.size() - 1).getCardInfo().getBusiness())) {
                // 判断是否滑到最后一个卡片了
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Down or right on the last entry looks for a view below it. If one is found
                    // it takes focus; if not, control falls through to the checks further down.
                    LogUtil.logInfo(TAG, "last view , set focus to media view");
                    View mediaFocusView = focusSearch(currentFocus, View.FOCUS_DOWN);
                    if (mediaFocusView != null) {
                        normalStackFocused = true;
                        mediaFocusView.requestFocus();
                        // 重置第一次的焦点状态
                        clearNormalFirstFocus();
                        return true;
                    }
                }
            }
        }
        // 处理正常滑动,或者滑到第一个卡片
        if (cardStackItemViews != null
                && cardStackItemViews.get(0) != null
                && cardStackItemViews.get(0).getCardInfo() != null) {
            // While the first list entry is not the first focused card and there is more than one
            // card, down or right always slides and focuses the next card. This returns before the
            // full-pass check below, which down or right therefore reaches only when the first
            // list entry is the first focused card.
            if (!TextUtils.equals(cardStackItemViews.get(0).getCardInfo().getBusiness(), firstNormalCardBusiness)
                    && cardStackItemViews.size() > 1) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    LogUtil.logInfo(TAG, "slide up, set focus to next card view");
                    normalStackFocused = false;
                    autoSlideUp();
                    // The focus request goes through the app-wide main handler, so stopAutoSlide
                    // and onDetachedFromWindow do not cancel it.
                    AppExecutors.getInstance().getMainHandler().postDelayed(nextFocus::requestFocus,
                            ANIMATION_TIME);
                    return true;
                }
            }
        }
        // 处理第一个 item 已经看完的焦点设置处理
        if (TextUtils.equals(((CardStackItemView) nextFocus).getCardInfo().getBusiness(), firstNormalCardBusiness)) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                LogUtil.logInfo(TAG, "already traversed all normal child card, set focus to other view");
                normalStackFocused = true;
                // 重置第一次的焦点状态
                clearNormalFirstFocus();
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                LogUtil.logInfo(TAG, "already traversed all normal child card, set focus to media stack view");
                // Down or right after a full pass moves focus downward, which the log describes as
                // the media stack.
                View mediaCardStackView = focusSearch(currentFocus, View.FOCUS_DOWN);
                if (mediaCardStackView != null) {
                    normalStackFocused = true;
                    mediaCardStackView.requestFocus();
                    // 重置第一次的焦点状态
                    clearNormalFirstFocus();
                    return true;
                }
            }
        } else {
            // 正常滑动到下个卡片上
            LogUtil.logInfo(TAG, "slide up, set focus to next card view");
            // Any other case slides to the next card. The flag stays false, so onChildFocusChanged
            // does not treat the brief loss of focus as an exit.
            normalStackFocused = false;
            autoSlideUp();
            AppExecutors.getInstance().getMainHandler().postDelayed(nextFocus::requestFocus,
                    ANIMATION_TIME);
            return true;
        }
        // Reached after a full pass when no view exists below, or when the key matched none of the
        // branches.
        return false;
    }

    /**
     * 媒体卡片按键处理
     *
     * @param keyCode keyCode
     * @return boolean
     */
    public final boolean handleMediaCardDpadKey(int keyCode) {
        // Media focus can sit on a card or on one of four inner control buttons, and each kind has
        // its own handler.
        View currentFocusView = findFocus();
        if (currentFocusView == null) {
            LogUtil.logWarn("CarCardStack_View: ", "handleMediaCardDpadKeyEvent, currentFocusView is null");
            clearMediaFirstFocus();
            return false;
        }
        if (currentFocusView instanceof CardStackItemView) {
            return handleMediaCardFocus((CardStackItemView) findFocus(), keyCode);
        } else if (currentFocusView.getId() == R.id.skip_pre_btn
                || currentFocusView.getId() == R.id.skip_next_btn
                || currentFocusView.getId() == R.id.recommend_media_control_btn
                || currentFocusView.getId() == R.id.recommend_media_change_btn) {
            return handleInnerToParentFocus(currentFocusView, keyCode);
        } else {
            // Any other focused view inside the stack leaves the key unhandled.
            LogUtil.logWarn(TAG, "unexceptional situation");
            return false;
        }
    }

    /**
     * Down or right moves focus into the card's controls, and up or left steps through the media
     * cards or exits upward. Paths that return false clear the media first-focus marker.
     */
    public final boolean handleMediaCardFocus(CardStackItemView stackView, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // A "media" card enters at its skip_pre_btn and a "recommend_media" card at its
            // recommend_media_control_btn; any other business returns false.
            if (TextUtils.equals(stackView.getCardInfo().getBusiness(), "media")) {
                LogUtil.logInfo(TAG, "focus from media card to inner, current: " + stackView);
                View btnPre = stackView.getCardInnerView().findViewById(R.id.skip_pre_btn);
                btnPre.requestFocus();
                return true;
            } else if (TextUtils.equals(stackView.getCardInfo().getBusiness(),
                    "recommend_media")) {
                LogUtil.logInfo(TAG, "focus from media recommend card to inner, current: " + stackView);
                View btnPre = stackView.getCardInnerView().findViewById(R.id.recommend_media_control_btn);
                btnPre.requestFocus();
                return true;
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Computed by the same wrap-around rule as the normal stack, though the
            // "recommend_media" branch below does not use it.
            int nextCardPos = (getTopStackItemPosition().getPosition() + 1) % getStackViews().size();
            // Up or left on a "recommend_media" card leaves for the view above straight away,
            // without stepping through the other media cards.
            if (TextUtils.equals(stackView.getCardInfo().getBusiness(), "recommend_media")) {
                View normalStackView = focusSearch(stackView, View.FOCUS_UP);
                if (normalStackView != null) {
                    mediaStackFocused = true;
                    normalStackView.requestFocus();
                    // 重置第一次的焦点状态
                    clearMediaFirstFocus();
                    return true;
                }
            } else {
                StackItem stackItem = getStackViews().get(nextCardPos);
                HnStackViewItemView itemView = stackItem.getMasterCardView();
                if (!(itemView instanceof CardStackItemView)) {
                    // 取消第一次的焦点设置
                    clearMediaFirstFocus();
                    return false;
                }
                // 处理第一个 item 已经看完的焦点设置处理
                int mediaCardCount = (cardStackItemViews != null && cardStackItemViews.size() == 1) ? 1 : 0;
                if (TextUtils.equals(((CardStackItemView) itemView).getCardInfo().getBusiness(), firstMediaCardBusiness) || mediaCardCount != 0) {
                    LogUtil.logInfo(TAG, "already traversed all media card, set focus to normal stack view");
                    View normalStackView = focusSearch(stackView, View.FOCUS_UP);
                    if (normalStackView != null) {
                        mediaStackFocused = true;
                        normalStackView.requestFocus();
                        // 重置第一次的焦点状态
                        clearMediaFirstFocus();
                        return true;
                    }
                } else {
                    LogUtil.logInfo(TAG, "need slide up, set focus to next media card view, next: "
                            + ((CardStackItemView) itemView).getCardInfo().getBusiness());
                    // Cleared so the focus loss during the slide is not taken as leaving the media
                    // stack.
                    mediaStackFocused = false;
                    autoSlideUp();
                    AppExecutors.getInstance().getMainHandler().postDelayed(itemView::requestFocus,
                            ANIMATION_TIME);
                    return true;
                }
            }
        }
        // 取消第一次的焦点设置
        clearMediaFirstFocus();
        return false;
    }

    /**
     * Moves focus from a media card's inner buttons back to the card or on to the next card. The
     * skip_next_btn and unlisted key and button pairs return false so default search decides.
     */
    public final boolean handleInnerToParentFocus(View currentFocus, int keyCode) {
        LogUtil.logInfo(TAG, "focus from inner to parent, currentFocus: " + currentFocus + " keyCode: " + keyCode);
        // 子卡片控制按钮转移焦点至父卡片
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (currentFocus.getId() == R.id.skip_pre_btn || currentFocus.getId() == R.id.recommend_media_control_btn) {
                // Up or left from the leftmost control goes back to whatever card is on top,
                // whatever its type.
                View topStackView = getTopStackItemPosition().getStackItem().getMasterCardView();
                LogUtil.logInfo(TAG, "current show card: " + topStackView);
                topStackView.requestFocus();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // 切换子卡片数据至下一个
            if (currentFocus.getId() == R.id.recommend_media_change_btn) {
                // Down or right on the change button slides to the next card, using the same
                // wrap-around position, and focuses it after ANIMATION_TIME.
                int nextCardPos = (getTopStackItemPosition().getPosition() + 1) % getStackViews().size();
                StackItem stackItem = getStackViews().get(nextCardPos);
                HnStackViewItemView itemView = stackItem.getMasterCardView();
                LogUtil.logInfo(TAG, "nextCardItemView: " + itemView);
                if (itemView instanceof CardStackItemView) {
                    LogUtil.logInfo(TAG, "already traversed all inner child card,"
                            + " set focus to next media card, next: " + ((CardStackItemView) itemView).getCardInfo().getBusiness());
                    autoSlideUp();
                    AppExecutors.getInstance().getMainHandler().postDelayed(itemView::requestFocus,
                            ANIMATION_TIME);
                    return true;
                }
            } else if (currentFocus.getId() == R.id.skip_next_btn) {
                return false;
            }
        }
        return false;
    }

    /**
     * Posts without delay, so the first tick runs on the next main-loop pass and the ten-second
     * spacing starts from there; removing first keeps a single chain.
     */
    public final void startAutoSlide() {
        if (handler != null && autoSlideRunnable != null) {
            handler.removeCallbacks(autoSlideRunnable);
            handler.post(autoSlideRunnable);
        } else {
            LogUtil.logWarn(TAG, "handler or runnable is null, autoSlide start fail");
        }
    }

    /**
     * Only the runnables on this view's handler are removed; delayed focus requests posted through
     * AppExecutors are not.
     */
    public final void stopAutoSlide() {
        if (handler != null && autoSlideRunnable != null) {
            handler.removeCallbacks(autoSlideRunnable);
        }
    }

    /**
     * 重置当前卡片焦点状态标记
     */
    public void resetFocusState() {
        // Clears only the flags of this stack's own mode; the other mode's fields are left as they
        // are.
        if (mIsUsedForMediaCard) {
            mediaStackFocused = false;
            // 重置第一次的焦点状态
            clearMediaFirstFocus();
        } else {
            normalStackFocused = false;
            // 重置第一次的焦点状态
            clearNormalFirstFocus();
        }
        // A media stack stops sliding. A normal stack that can slide schedules the loop again
        // after AUTO_SLIDE_DELAY without removing an earlier post; when a run goes on to
        // reschedule, it removes any other pending copy.
        if (mIsUsedForMediaCard) {
            stopAutoSlide();
        } else if (canSlideToNext()) {
            if (handler != null && autoSlideRunnable != null) {
                // 主动向右滑动卡片
                handler.postDelayed(autoSlideRunnable, AUTO_SLIDE_DELAY);
            }
        }
    }

    /**
     * Restores the idle state only when focus left the stack through one of the exit paths that
     * set the mode's flag. A loss of focus during an in-stack slide keeps the flag false and is
     * ignored.
     */
    public void onChildFocusChanged(boolean hasFocus) {
        boolean isLoseAllChildCardFocus = mIsUsedForMediaCard ? mediaStackFocused : normalStackFocused;
        LogUtil.logInfo(TAG, "onChildFocusChanged, mIsUsedForMediaCard: " + mIsUsedForMediaCard
                + " isLoseAllChildCardFocus: " + isLoseAllChildCardFocus);
        if (!hasFocus && isLoseAllChildCardFocus) {
            LogUtil.logInfo(TAG, "all child card lose focus, recover normal state");
            // 恢复第一次的焦点状态
            keyDownHandled = false;
            if (mIsUsedForMediaCard) {
                mediaStackFocused = false;
                // 重置第一次的焦点状态
                clearMediaFirstFocus();
            } else {
                normalStackFocused = false;
                // 重置第一次的焦点状态
                clearNormalFirstFocus();
            }
            if (mIsUsedForMediaCard) {
                stopAutoSlide();
            } else {
                // Only the stack size is checked here; each later tick of the runnable applies the
                // full canSlideToNext rules.
                if (getStackViews().size() > 1) {
                    if (handler != null && autoSlideRunnable != null) {
                        // 主动向右滑动卡片
                        handler.postDelayed(autoSlideRunnable, AUTO_SLIDE_DELAY);
                    }
                }
            }
        }
    }

    /**
     * 普通卡片获取焦点为空
     */
    public final void clearNormalFirstFocus() {
        // A null marker means no traversal is in progress, so no next card can match it.
        firstNormalCardBusiness = null;
    }

    /**
     * 媒体卡片获取焦点为空
     */
    public final void clearMediaFirstFocus() {
        firstMediaCardBusiness = null;
    }

    /**
     * 添加StackViewItem数据。
     *
     * @param stackViews 当前需要添加进StackView的item数据
     */
    public void updateCardViews(List<CardStackItemView> stackViews) {
        // An empty or null list leaves the current cards as they are.
        if (CommonUtils.isListEmpty(stackViews)) {
            LogUtil.logWarn(TAG, "updateInnerCard, cardViewList is empty");
            return;
        }
        if (getAdapter() == null) {
            LogUtil.logWarn(TAG, "updateInnerCard failed, HnStackViewAdapter is null");
            return;
        }
        int size = stackViews.size();
        View indicator = getStackViewIndicator();
        // Empty lists have already returned, so a size of 1 or less here means one card, and the
        // page indicator shows only when there are more.
        if (size <= 1) {
            if (indicator != null) {
                indicator.setVisibility(GONE);
            }
        } else {
            if (indicator != null) {
                indicator.setVisibility(VISIBLE);
            }
        }
        // The view list is replaced at once, even when the stack items are parked, so key handling
        // compares businesses against the newest cards.
        setCardStackItemViewLists(stackViews);
        List<StackItem> stackItems = toStackItems(stackViews);
        // During an animation, a newer list replaces any list already parked, and auto-slide is
        // not restarted until the next update that is not parked.
        if (isStackAnimating()) {
            setUnhandledStackItemList(stackItems);
        } else {
            stackItems.forEach(HnCardStackView::logStackItem);
            updateStackViews(stackItems, true);
            if (canSlideToNext()) {
                startAutoSlide();
            }
        }
    }

    /**
     * Reports true while an animation started less than MAX_ANIMATING_TIME ago. For example, a
     * start at 1000 ms seen at 32000 ms gives 31000 ms, over the 30000 ms limit, so
     * clearAnimationLock is called and false is returned.
     */
    public final boolean isStackAnimating() {
        long currentTime = SystemClock.uptimeMillis();
        if (animatingStartTime != 0) {
            long executeAnimatingTime = currentTime - animatingStartTime;
            LogUtil.logInfo(TAG, "isStackAnimating, currentTime: " + currentTime
                    + " animatingStartTime: " + animatingStartTime
                    + " executeAnimatingTime: " + executeAnimatingTime);
            if (executeAnimatingTime <= MAX_ANIMATING_TIME) {
                return true;
            }
            // 动画执行超时
            clearAnimationLock();
        }
        return false;
    }

    /**
     * Static so it can be passed as a method reference to forEach.
     */
    public static void logStackItem(StackItem stackItem) {
        LogUtil.logInfo(TAG, "updateInnerCard, stackItem: " + stackItem.getMasterCardView());
    }

    /**
     * 判断当前卡片是否可以自动滑动
     *
     * @return boolean
     */
    public final boolean canSlideToNext() {
        // The top stack item is cast to CardStackItemView without a check. A "navigation" card
        // never slides and cancels pending runs.
        CardStackItemView itemView = (CardStackItemView) getTopStackItemPosition().getStackItem().getMasterCardView();
        if (TextUtils.equals("navigation", itemView.getCardInfo().getBusiness())) {
            stopAutoSlide();
            return false;
        }
        // With no current map app the package name is an empty string, and that is what gets
        // passed to isCruising.
        AppItem appItem = MapAppManager.getInstance().getCurrentMapApp();
        String mapPackageName = appItem != null ? appItem.getPackageName() : "";
        boolean isInNavigation = MapCruiseManager.getInstance().isCruising(mapPackageName);
        // Since "weather" and "time" also differ from "business", this test comes down to: any top
        // card other than "business" while cruising stops sliding.
        if ((TextUtils.equals("weather", itemView.getCardInfo().getBusiness())
                || TextUtils.equals("time", itemView.getCardInfo().getBusiness())
                || !TextUtils.equals("business", itemView.getCardInfo().getBusiness()))
                && isInNavigation) {
            stopAutoSlide();
            return false;
        }
        // Otherwise only a normal stack with more than one card slides; this path does not cancel
        // pending runs.
        return !mIsUsedForMediaCard && getStackViews().size() > 1;
    }

    /**
     * 转 StackViewItem 数据
     *
     * @param stackViewItems 数据源
     * @return List<e_2>
     */
    public final List<StackItem> toStackItems(List<CardStackItemView> stackViewItems) {
        // Builds a new list holding one StackItem per card view, in the same order; the input list
        // is not changed.
        List<StackItem> stackItems = new ArrayList<>();
        for (CardStackItemView item : stackViewItems) {
            stackItems.add(new StackItem(item));
        }
        return stackItems;
    }


    /********************************************Setter和Getter********************************************/
    public void setStackViewAttribute(boolean isUsedForMediaCard) {
        // Should be set before key events arrive, since handleKeyEvent, canSlideToNext and the
        // focus-reset code read it on each call.
        this.mIsUsedForMediaCard = isUsedForMediaCard;
    }

    public List<CardStackItemView> getCardStackItemViewLists() {
        return cardStackItemViews;
    }

    public void setCardStackItemViewLists(List<CardStackItemView> cardStackItemLists) {
        // Holds the list whose first and last entries and size the focus handlers use;
        // onDetachedFromWindow sets it to null.
        this.cardStackItemViews = cardStackItemLists;
    }

    public List<CardInfo> getOriginalCardInfoList() {
        return originalCardInfos;
    }

    public void setOriginalCardInfoList(List<CardInfo> cardInfoList) {
        // Within this class the list is only stored, returned and cleared on detach.
        originalCardInfos = cardInfoList;
    }

    public void setUnhandledStackItemList(List<StackItem> stackItemList) {
        // Passing null drops a parked update, so onAnimationEnd then has nothing to apply.
        this.unhandledStackItemList = stackItemList;
    }

    public List<StackItem> getUnhandledStackItemList() {
        return unhandledStackItemList;
    }
}
