/*
 * Hosts a RecyclerView of stacked cards that runs in either a plain stack style or a sleeve style,
 * chosen by the adapter type and the StackInfo config. setAdapter and setStackInfo drive setup.
 * Each adapter change goes through initHelpers, which picks the layout manager and rebuilds the
 * touch helpers and the HnStackAnimator, and then hands the adapter to every helper. Each
 * StackInfo change pushes its config into the layout manager, animator, adapter and touch helper,
 * and attaches or drops the optional capsule. Item updates go through updateStackViews to the
 * adapter, with or without animation, while the indicator page is kept in mCurrentIndex and
 * wrapped to the item count. In stack style the view clips itself to a rounded outline, and it can
 * swap its visible cards for a bitmap snapshot of the top sleeve card and back again.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hihonor.uikit.hnmultistackview.R;
import com.hihonor.uikit.hnmultistackview.widget.capsule.HnStackViewCapsule;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveContainerView;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveStackViewAdapter;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveStackViewLayoutManager;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveVhView;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.SleeveStackViewTouchHelper;

import drag.SleeveDragHelper;
import app.logging.HnLogger;
import outline.CornerPathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hn堆叠窗的容器类 view
 */
public class HnMultiStackView extends RecyclerView {

    private static final String TAG = "HnMultiStackView";
    /**
     * Touch helper in use, either the sleeve variant or the plain one. initHelpers replaces it, so
     * references to an older instance go stale after every setAdapter.
     */
    public StackViewTouchHelper mHelper;
    public HorizontalSwipeCallback mScrollHelper;
    public VerticalSwipeCallback mDragHelper;
    public SleeveDragHelper mSleeveDragHelper;
    /**
     * Whichever of the two prebuilt managers below is installed. setLayoutManager also updates it
     * when an HnStackViewLayoutManager is set from outside.
     */
    public HnStackViewLayoutManager mCurrentLayoutManager;
    public HnStackViewLayoutManager mStackLayoutManager;
    public HnSleeveStackViewLayoutManager mSleeveLayoutManager;
    /**
     * Item animator that initHelpers creates anew on each call. The previous instance's animator
     * listener is carried over to the new one.
     */
    public HnStackAnimator mHnStackAnimator;

    /**
     * The one item touch listener this view tracks. Adding a new listener unregisters the previous
     * tracked one, so at most one stays registered through this path.
     */
    public OnItemTouchListener mItemTouchListener;
    /**
     * Same single-slot tracking as mItemTouchListener, but for child attach listeners.
     */
    public OnChildAttachStateChangeListener mChildAttachStateChangeListener;
    public SimpleItemAnimator mItemAnimator;

    public HnStackViewIndicator mStackViewIndicator;
    public HnCustomizeIndicatorInterface mHnCustomizeIndicatorInterface;

    public HnStackViewListener mStackViewListener;
    public HnStackViewAdapter mHnStackViewAdapter;
    public Context mContext;
    /**
     * setForBiddenUpdateBackground(boolean) returns at once unless this is true.
     */
    public boolean mBackgroundForbidden;
    /**
     * Last config accepted by setStackInfo. While it is null, the capsule checks and the
     * stack-info check all report false.
     */
    public StackInfo mStackInfo;
    public HnStackViewCapsule mHnStackCapsule;
    public boolean mContainerClipCorner = false;
    public boolean mCapsuleShown = false;

    /**
     * Per-call flag for the base card. The public setForBiddenUpdateBackground resets it, and the
     * overload sets it once it has handled the base card, so that card is handled at most once per
     * call.
     */
    public boolean mBackgroundSet;
    /**
     * Selected indicator page. It may go negative or past the end after scrollIndicatorBy, and
     * setIndicatorStatus wraps it back into the range 0 to length minus 1.
     */
    public int mCurrentIndex = 0;
    public int mLayoutType = 0;
    public boolean mApproachAnimatorEnable = true;
    /**
     * -1 means no explicit radius was set, and getCornerRadius then falls back to the dimension
     * resource.
     */
    public int mCornerRadius = -1;

    public HnStackViewDelTopListener mDelTopListener;
    /**
     * Listeners that the dispatcher built in bindDelTopDispatcher forwards each delete-top event
     * to, in insertion order.
     */
    public List<HnStackViewDelTopListener> mDelTopListeners = new ArrayList<>();

    public boolean mSleeveStyle = false; // 是否是卡包样式
    public ViewOutlineProvider mViewOutlineProvider;
    /**
     * Background bitmap that captureSnapshot built from the top sleeve card. showAllCards clears
     * the background but leaves this field set.
     */
    public Drawable mDrawable = null;

    /**
     * Reused by the outline provider on every getOutline call, so no new rect or path is allocated
     * per outline.
     */
    public RectF mClipRectF = new RectF();
    public Path mClipPath = new Path();

    /**
     * default constructor
     *
     * @param context context
     */
    public HnMultiStackView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * default constructor
     *
     * @param context context
     * @param attrs attrs
     */
    public HnMultiStackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * default constructor
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public HnMultiStackView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        // super runs before the two managers exist. initHelpers must come after them because it
        // installs one of them.
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Both layout managers are created up front, so a later style switch only swaps which one
        // is installed.
        mSleeveLayoutManager = new HnSleeveStackViewLayoutManager(getContext());
        mStackLayoutManager = new HnStackViewLayoutManager(getContext());
        initHelpers();
    }

    /**
     * set indicator for HnMultiStackView
     *
     * @param hnStackViewIndicator hnStackViewIndicator
     */
    public void setStackViewIndicator(HnStackViewIndicator hnStackViewIndicator) {
        mStackViewIndicator = hnStackViewIndicator;
    }

    /**
     * setHnStackOpenAnimator
     *
     * @param stackOpenAnimator itemAnimator
     */
    public void setHnStackOpenAnimator(SimpleItemAnimator stackOpenAnimator) {
        this.mItemAnimator = stackOpenAnimator;
    }

    /**
     * bindDelTopDispatcher
     */
    public final void bindDelTopDispatcher() {
        // Before any adapter is set, mHelper is already non-null here, because the constructor
        // runs initHelpers. The check only guards calls made before that.
        if (mHelper != null) {
            // Installs one fan-out listener on the touch helper. It is rebuilt each time
            // initHelpers replaces mHelper, so registrations in mDelTopListeners survive a helper
            // swap.
            mHelper.setDelTopListener(new HnStackViewDelTopListener() {
                @Override
                public void onDelTopStart(StackItem stackItem) {
                    for (HnStackViewDelTopListener listener : mDelTopListeners) {
                        listener.onDelTopStart(stackItem);
                    }
                }

                @Override
                public void onDelTopFinish(StackItem stackItem) {
                    for (HnStackViewDelTopListener listener : mDelTopListeners) {
                        listener.onDelTopFinish(stackItem);
                    }
                }
            });
        }
    }

    /**
     * True only when a StackInfo is set and reports a capsule layout.
     */
    public boolean isCapsuleSupported() {
        if (mStackInfo != null) {
            return mStackInfo.isCapsuleLayout();
        }
        return false;
    }

    /**
     * True only when a StackInfo is set and its isLyraDevice reports true. updateStackViews then
     * skips animation entirely.
     */
    public boolean isStackInfoEnable() {
        if (mStackInfo != null) {
            return mStackInfo.isLyraDevice();
        }
        return false;
    }

    /**
     * updateCapsuleOffset
     *
     * @param xInOut xInOut
     * @param yInOut yInOut
     */
    public void updateCapsuleOffset(int xInOut, int yInOut) {
        // Does nothing when no capsule is attached.
        if (mHnStackCapsule != null) {
            mHnStackCapsule.updateOffset(xInOut, yInOut);
        }
    }

    /**
     * setOutlineProvider
     */
    public void setClipOutline() {
        // The provider is created lazily in onMeasure, so before the first measure this installs a
        // null provider while clipping is still switched on.
        setOutlineProvider(mViewOutlineProvider);
        setClipToOutline(true);
    }

    /**
     * disableCapsuleReturn
     */
    public void disableCapsuleReturn() {
        if (mHnStackCapsule != null) {
            mHnStackCapsule.setReturnToSubCapsule(false);
        }
    }

    /**
     * updateAnimatorPositions
     *
     * @param first first
     * @param second second
     */
    public void updateAnimatorPositions(int first, int second) {
        // Does nothing if the animator has not been built yet.
        if (mHnStackAnimator != null) {
            mHnStackAnimator.postAnimatorListener(first, second);
        }
    }

    /**
     * Reverses setClipOutline. onDraw calls it for the sleeve style.
     */
    public final void clearOutline() {
        setOutlineProvider(null);
        setClipToOutline(false);
    }

    public final void initHelpers() {
        // The style flag must be settled before this call. setAdapter sets mSleeveStyle first for
        // exactly this reason.
        mCurrentLayoutManager = isSleeveStyle()
                ? mSleeveLayoutManager
                : mStackLayoutManager;
        // Goes through the overridden setLayoutManager, which also hands the current
        // mHnStackViewAdapter to the chosen manager.
        this.setLayoutManager(mCurrentLayoutManager);
        mDragHelper = new VerticalSwipeCallback();
        mSleeveDragHelper = new SleeveDragHelper();
        mScrollHelper = new HorizontalSwipeCallback();
        // Reattaches the previously stored listener to the freshly built swipe and drag helpers,
        // because the new instances start without one.
        setStackListener(mStackViewListener);
        // The sleeve helper is paired with the sleeve drag helper, and the plain helper with the
        // vertical swipe callback.
        mHelper = isSleeveStyle()
                ? new SleeveStackViewTouchHelper(mScrollHelper, mSleeveDragHelper)
                : new StackViewTouchHelper(mScrollHelper, mDragHelper);
        mHelper.setStackView(this);
        // Lets the item views receive static child transformations during drawing.
        this.setStaticTransformationsEnabled(true);
        // Children may draw into the padding area. The outline in onMeasure also starts at the
        // left padding and ends before the right padding.
        this.setClipToPadding(false);
        HnStackViewAnimatorListener listener = null;
        // The listener is read before the animator is replaced, otherwise it would be lost with
        // the old instance. On the first call there is no animator yet, so nothing is carried
        // over.
        if (mHnStackAnimator != null) {
            listener = getAnimationListener();
        }
        mHnStackAnimator = new HnStackAnimator(mHelper);
        if (listener != null) {
            this.setAnimationListener(listener);
        }
        this.setItemAnimator(mHnStackAnimator);

        // Must run after mHelper is replaced, so the dispatcher sits on the current helper.
        bindDelTopDispatcher();
    }

    /**
     *
     * setStackListener
     *
     * @param listener listener
     */
    public void setStackListener(HnStackViewListener listener) {
        // mDragHelper, mSleeveDragHelper and mScrollHelper must already exist, so this is only
        // safe after initHelpers has run once. The constructor guarantees that.
        mDragHelper.setListener(listener);
        mSleeveDragHelper.setStackViewListener(listener);
        mScrollHelper.setListener(listener);
        mStackViewListener = listener;
    }

    /**
     * add delTop listener
     *
     * @param listener listener
     */
    public void addDelTopListener(HnStackViewDelTopListener listener) {
        // Null is ignored. The same listener added twice is stored twice and gets each event
        // twice.
        if (listener != null) {
            mDelTopListeners.add(listener);
        }
    }

    /**
     * remove delTop listener
     *
     * @param listener listener
     */
    public void removeDelTopListener(HnStackViewDelTopListener listener) {
        if (listener != null) {
            // Removes one occurrence, matched by equals.
            mDelTopListeners.remove(listener);
        }
    }

    /**
     * setAnimationListener
     *
     * @param animatorListener animatorListener
     */
    public void setAnimationListener(HnStackViewAnimatorListener animatorListener) {
        // Writes the field on the animator directly. A later initHelpers copies it onto the next
        // animator.
        if (mHnStackAnimator != null) {
            mHnStackAnimator.mAnimatorListener = animatorListener;
        }
    }

    /**
     * getAnimationListener
     *
     * @return HnStackViewAnimatorListener
     */
    public HnStackViewAnimatorListener getAnimationListener() {
        // Unlike the setter, this does not check mHnStackAnimator for null.
        return mHnStackAnimator.mAnimatorListener;
    }

    /**
     * get listener
     *
     * @return HnStackViewListener
     */
    public HnStackViewListener getListener() {
        return mStackViewListener;
    }

    /**
     * set hnStackViews
     *
     * @param itemList itemList
     * @param backScroll backScroll
     */
    public void updateStackViews(List<StackItem> itemList, boolean backScroll) {
        // Order matters. The stack-info check wins first, then an empty list under a capsule
        // layout, then the null check, then a visible capsule. For example, a null list on a
        // device where isStackInfoEnable is true is passed to updateWithoutAnimation, which logs
        // and returns.
        if (isStackInfoEnable()) {
            updateWithoutAnimation(itemList);
            return;
        }
        if (isCapsuleSupported() && itemList != null && itemList.size() == 0) {
            updateWithoutAnimation(itemList);
            return;
        }
        if (itemList == null) {
            HnLogger.error(TAG, "updateStackViews: itemList is null");
            return;
        }
        if (isCapsuleSupported() && getCapsuleStatus()) {
            updateWithoutAnimation(itemList);
            return;
        }
        // The capsule is told which list is being applied while the adapter runs its animated
        // update, and is cleared back to null right after. It therefore only sees the pending list
        // during that call.
        if (mHnStackCapsule != null) {
            mHnStackCapsule.setStackViewUpdating(itemList);
        }
        // Requires a stack adapter. Only the non-animated path and the getters check it for null.
        mHnStackViewAdapter.updateStackViews(itemList, backScroll);
        if (mHnStackCapsule != null) {
            mHnStackCapsule.setStackViewUpdating(null);
        }
    }

    /**
     * updateWithoutAnimation
     *
     * @param itemList itemList
     */
    public void updateWithoutAnimation(List<StackItem> itemList) {
        if (itemList == null) {
            HnLogger.error(TAG, "updateWithOutAnimation: itemList is null");
            return;
        }
        HnLogger.info(TAG, "updateWithOutAnimation size = " + itemList.size());
        // Also resets the indicator to page 0 and sizes the dots to the adapter's ordered item
        // count after the swap.
        mHnStackViewAdapter.updateWithOutAnimation(itemList);
        mCurrentIndex = 0;
        setIndicatorStatus(mHnStackViewAdapter.getOrderedStackItems().size());
    }

    /**
     * get originStackViews
     *
     * @return List<StackItem>
     */
    public List<StackItem> getOriginStackViews() {
        // Null when no stack adapter is set, for example after setAdapter with a non-stack
        // adapter.
        if (mHnStackViewAdapter == null) {
            return null;
        }
        return getAdapter().getStackItems();
    }

    /**
     * get sleeveContainerViews
     *
     * @return List<HnSleeveContainerView>
     */
    public List<HnSleeveContainerView> getSleeveContainerViews() {
        if (mHnStackViewAdapter == null) {
            return null;
        }
        // The adapter owns this list. It is returned as given.
        return getAdapter().getSleeveContainerViews();
    }

    /**
     * get stackViews
     *
     * @return List<StackItem>
     */
    public List<StackItem> getStackViews() {
        if (mHnStackViewAdapter == null) {
            return null;
        }
        // This ordered list is what the indicator counts and what captureSnapshot and showAllCards
        // index by layout position.
        return getAdapter().getOrderedStackItems();
    }

    /**
     * get baseCard
     *
     * @return StackItem
     */
    public StackItem getBaseCard() {
        // Requires an adapter, because there is no null check here.
        return getAdapter().getBaseStackItem();
    }

    /**
     * getTopStackItemPosition
     *
     * @return StackItemHolder
     */
    public StackItemHolder getTopStackItemPosition() {
        return getAdapter().getAnimationData();
    }

    /**
     * getStackViewLayoutManager
     *
     * @return HnStackViewLayoutManager
     */
    public HnStackViewLayoutManager getStackViewLayoutManager() {
        return mCurrentLayoutManager;
    }

    /**
     * get getStackViewIndicator
     *
     * @return HnStackViewIndicator
     */
    public HnStackViewIndicator getStackViewIndicator() {
        return mStackViewIndicator;
    }

    /**
     * isCapsuleActive
     *
     * @return boolean
     */
    public boolean isCapsuleActive() {
        // Stricter than getCapsuleStatus because it also requires the StackInfo capsule layout.
        return isCapsuleSupported() && mHnStackCapsule != null
                && mHnStackCapsule.isCapsuleVisible();
    }

    /**
     * setContainerClipCorner
     *
     * @param clip clip
     */
    public void setContainerClipCorner(boolean clip) {
        mContainerClipCorner = clip;
    }

    /**
     * isContainerClipCorner
     *
     * @return boolean
     */
    public boolean isContainerClipCorner() {
        return mContainerClipCorner;
    }

    /**
     * isBigCardReady
     *
     * @return boolean, true when the base stack item is laid out as a big card
     */
    public boolean isBigCardReady() {
        // False when no stack adapter is set.
        return mHnStackViewAdapter != null && mHnStackViewAdapter.isBaseBigLayout();
    }

    /**
     * captureSnapshot
     */
    public void captureSnapshot() {
        List<StackItem> stackViews = getStackViews();
        if (stackViews == null) {
            return;
        }
        // Only sleeve view holders count, so in plain stack style topView is null and the method
        // returns without change.
        View topView = findSleeveView(mHnStackViewAdapter.getCurrentLayerIndex());
        // The snapshot is skipped if there are no items or the top card has not been laid out yet
        // (zero width or height).
        if (stackViews == null || stackViews.size() == 0 || topView == null
                || topView.getHeight() == 0 || topView.getWidth() == 0) {
            return;
        }
        // Hides every attached card except the current layer, so only the top card is left to be
        // drawn and then swapped for the bitmap.
        for (int i = 0; i < stackViews.size(); i++) {
            View findSleeveView = findSleeveView(i);
            if (findSleeveView != null && i != mHnStackViewAdapter.getCurrentLayerIndex()) {
                findSleeveView.setVisibility(INVISIBLE);
            }
        }
        // Gives the listener a chance to prepare before the top card is drawn into the bitmap.
        if (getListener() != null) {
            getListener().onBeforeDraw();
        }
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // The bitmap is sized to this whole view, not to the top card, so it lines up as this
        // view's background. The density is set so the BitmapDrawable scales it like the screen.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setDensity(densityDpi);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the top card into the bitmap from its own origin, not from its position
        // inside this view.
        topView.draw(canvas);
        // Detaches the bitmap from the canvas once drawing is done.
        canvas.setBitmap(null);
        mDrawable = new BitmapDrawable(mContext.getResources(), bitmap) {
            @Override
            public int getMinimumWidth() {
                return super.getMinimumWidth();
            }

            @Override
            public int getMinimumHeight() {
                return super.getMinimumHeight();
            }
        };
        // The bitmap now stands in for the top card, which is hidden next. Call showAllCards to
        // undo this.
        setBackground(mDrawable);
        topView.setVisibility(INVISIBLE);
    }

    /**
     * showAllCards
     */
    public void showAllCards() {
        // Counterpart of captureSnapshot. It drops the snapshot background, notifies the listener,
        // and makes every attached sleeve card visible again, including the ones captureSnapshot
        // did not hide.
        setBackground(null);
        if (getListener() != null) {
            getListener().onEndDraw();
        }
        List<StackItem> allCards = getStackViews();
        if (allCards == null) {
            return;
        }
        for (int i = 0; i < allCards.size(); i++) {
            View findSleeveView = findSleeveView(i);
            if (findSleeveView != null) {
                findSleeveView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * findItemContainer
     *
     * @param position position
     * @return HnStackItemContainerView
     */
    public HnStackItemContainerView findItemContainer(int position) {
        // In sleeve style the adapter resolves containers itself. Otherwise the container comes
        // from the view holder at that layout position, and null is returned if none is attached
        // or it is not a StackViewHolder.
        if (isSleeveStyle()) {
            return getAdapter().getStackItemContainer(position);
        }
        ViewHolder viewHolder = findViewHolderForLayoutPosition(position);
        if (viewHolder instanceof HnStackViewAdapter.StackViewHolder) {
            return ((HnStackViewAdapter.StackViewHolder) viewHolder).getContainer();
        }
        return null;
    }

    /**
     * createSwapAnimator
     *
     * @param fromStack fromStack
     * @param toStack toStack
     * @return AnimatorSet
     */
    public AnimatorSet createSwapAnimator(StackItem fromStack, StackItem toStack) {
        // Delegates to the current touch helper, so the animator follows the active style.
        return mHelper.createTopDisappearAnimator(fromStack, toStack);
    }

    /**
     * findSleeveView
     *
     * @param position position
     * @return HnSleeveVhView
     */
    public HnSleeveVhView findSleeveView(int position) {
        // Works only for one-card and two-card sleeve holders. Any other holder, or a position
        // with nothing attached, yields null.
        ViewHolder viewHolder = findViewHolderForLayoutPosition(position);
        if (viewHolder instanceof HnStackViewAdapter.OneCardSleeveViewHolder) {
            return ((HnStackViewAdapter.OneCardSleeveViewHolder) viewHolder).getSleeveVhView();
        }
        if (viewHolder instanceof HnStackViewAdapter.TwoCardsSleeveViewHolder) {
            return ((HnStackViewAdapter.TwoCardsSleeveViewHolder) viewHolder).getSleeveVhView();
        }
        return null;
    }

    /**
     * setLayoutType
     *
     * @param layoutType layoutType
     */
    public void setLayoutType(int layoutType) {
        HnLogger.info(TAG, "setLayoutType " + layoutType);
        // Stored here and copied onto the manager installed at call time.
        mLayoutType = layoutType;
        if (mCurrentLayoutManager != null) {
            mCurrentLayoutManager.foldType = mLayoutType;
        }
    }

    /**
     * setMoveType
     *
     * @param moveType moveType
     */
    public void setMoveType(int moveType) {
        if (mCurrentLayoutManager != null) {
            // Not kept in a field, so only the manager installed at call time gets the value.
            mCurrentLayoutManager.secondaryType = moveType;
        }
    }

    /**
     * setLayoutManager
     *
     * @param layoutManager layoutManager
     */
    @Override
    public void setLayoutManager(@Nullable LayoutManager layoutManager) {
        // Any HnStackViewLayoutManager set here, including from initHelpers, becomes current and
        // gets the stack adapter at once. Other LayoutManager types are passed to RecyclerView but
        // leave mCurrentLayoutManager unchanged.
        super.setLayoutManager(layoutManager);
        if (layoutManager instanceof HnStackViewLayoutManager) {
            mCurrentLayoutManager = (HnStackViewLayoutManager) layoutManager;
            mCurrentLayoutManager.setAdapter(mHnStackViewAdapter);
        }
    }

    /**
     * setAdapter
     *
     * @param adapter HnStackViewAdapter
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        // The style follows the adapter's class, so a sleeve adapter switches the whole view to
        // sleeve style before initHelpers picks the manager and touch helper.
        mSleeveStyle = adapter instanceof HnSleeveStackViewAdapter;

        if (adapter instanceof HnStackViewAdapter) {
            // Assigned before initHelpers so that setLayoutManager can pass it to the chosen
            // manager.
            mHnStackViewAdapter = (HnStackViewAdapter) adapter;
        } else {
            mHnStackViewAdapter = null;
        }
        // Rebuilds the helpers and the animator for the new style. The lines below then hand the
        // adapter to each of these new instances.
        initHelpers();
        mDragHelper.setAdapter(((HnStackViewAdapter) adapter));
        mSleeveDragHelper.setAdapter(((HnStackViewAdapter) adapter));
        mScrollHelper.setAdapter(((HnStackViewAdapter) adapter));
        mHelper.setAdapter((HnStackViewAdapter) adapter);

        mCurrentLayoutManager.setAdapter((HnStackViewAdapter) adapter);
        mHnStackAnimator.setAdapter((HnStackViewAdapter) adapter);
        // Gives the adapter a back-reference to this view. A null adapter gets no call.
        if (adapter != null) {
            ((HnStackViewAdapter) adapter).setMultiStackView(this);
        }
        // When setStackInfo creates the first adapter, mStackInfo is still null at this point. In
        // that case the config is applied afterwards by setStackInfo itself.
        if (mHnStackViewAdapter != null && mStackInfo != null) {
            mHnStackViewAdapter.setStackConfig(mStackInfo);
        }
        if (mHnStackCapsule != null) {
            mHnStackCapsule.setAdapter(mHnStackViewAdapter);
        }
    }

    @Override
    public HnStackViewAdapter getAdapter() {
        // Returns the stack adapter, not whatever was last passed to setAdapter. It is null when a
        // non-stack adapter was set.
        return mHnStackViewAdapter;
    }

    /**
     * setCapsuleBackground
     *
     * @param stackItem stackItem
     */
    public void setCapsuleBackground(StackItem stackItem) {
        if (mHnStackCapsule != null) {
            mHnStackCapsule.setBackgroundCard(stackItem);
        }
    }

    /**
     * getCapsuleBackground
     *
     * @return StackItem
     */
    public StackItem getCapsuleBackground() {
        if (mHnStackCapsule != null) {
            return mHnStackCapsule.getBackgroundCard();
        } else {
            return null;
        }
    }

    /**
     * getCapsuleStatus
     *
     * @return boolean
     */
    public boolean getCapsuleStatus() {
        // True whenever an attached capsule is visible, regardless of the StackInfo capsule
        // layout.
        return mHnStackCapsule != null && mHnStackCapsule.isCapsuleVisible();
    }

    /**
     * setCapsuleShown
     *
     * @param capsuleShown capsuleShown
     */
    public void setCapsuleShown(boolean capsuleShown) {
        this.mCapsuleShown = capsuleShown;
    }

    /**
     * onAnimationStateChanged
     *
     * @param animateType animateType
     * @param animateState 0: start, 1: end
     */
    public void onAnimationStateChanged(int animateType, int animateState) {
        // The capsule holds its data updates while a stack animation runs and catches up at the end.
        if (mHnStackCapsule == null) {
            // Without a capsule there is nothing to pause. Values of animateState other than 0 and
            // 1 are ignored as well.
            return;
        }
        if (animateState == 0) {
            mHnStackCapsule.startAnimating();
        } else if (animateState == 1) {
            mHnStackCapsule.resetAnimatingAndUpdate();
        }
    }

    /**
     * setIndicatorStatus
     *
     * @param length length
     */
    public void setIndicatorStatus(int length) {
        // Nothing changes when length is 0 or negative. The while loop lifts a negative index by
        // whole lengths and the modulo wraps large ones. For example, -1 with length 3 becomes 2,
        // and 5 with length 3 also becomes 2.
        if (mStackViewIndicator != null && length > 0) {
            mStackViewIndicator.setIndicatorDotsCount(length);
            while (mCurrentIndex < 0) {
                mCurrentIndex += length;
            }
            mCurrentIndex = mCurrentIndex % length;
            mStackViewIndicator.setSelectedPage(mCurrentIndex);
        }
        // Same normalisation for the custom indicator. If the built-in one ran first,
        // mCurrentIndex is already in range and this only reapplies the same page.
        if (mHnCustomizeIndicatorInterface != null && length > 0) {
            mHnCustomizeIndicatorInterface.setIndicatorDotsCount(length);
            while (mCurrentIndex < 0) {
                mCurrentIndex += length;
            }
            mCurrentIndex = mCurrentIndex % length;
            mHnCustomizeIndicatorInterface.setSelectedPage(mCurrentIndex);
        }
    }

    /**
     * scrollIndicatorBy
     *
     * @param offset offset
     */
    public void scrollIndicatorBy(int offset) {
        // The raw sum may go out of range, and setIndicatorStatus wraps it. For example, index 0
        // with offset -1 over 4 items selects page 3. A stack adapter must be set.
        mCurrentIndex = mCurrentIndex + offset;
        setIndicatorStatus(mHnStackViewAdapter.getOrderedStackItems().size());
    }

    /**
     * setOnPageScrolled
     *
     * @param positionOffset positionOffset
     */
    public void setOnPageScrolled(float positionOffset) {
        if (mStackViewIndicator != null) {
            // Reports progress for the current page only. The custom indicator is not informed.
            mStackViewIndicator.onPageScrolled(mCurrentIndex, positionOffset, 1);
        }
    }

    /**
     * autoSlideUp
     */
    public void autoSlideUp() {
        // mHelper is built in the constructor, so this guard only matters for calls made before
        // that.
        if (mHelper == null) {
            HnLogger.error(TAG, "autoSlideUp: helper is null");
            return;
        }
        mHelper.autoSlideUp();
    }

    /**
     * setCanHorizontalScroller
     *
     * @param canScroll canScroll
     */
    public void setCanHorizontalScroller(boolean canScroll) {
        if (mHelper != null) {
            mHelper.setAllowSwipe(canScroll);
        }
    }

    /**
     * setDraggingDynamicBlurEnable
     *
     * @param draggingDynamicBlurEnable draggingDynamicBlurEnable
     */
    public void setDraggingDynamicBlurEnable(boolean draggingDynamicBlurEnable) {
        // Only applies while a capsule layout is configured and the capsule is visible.
        // getCapsuleStatus has already checked mHnStackCapsule for null.
        if (isCapsuleSupported() && getCapsuleStatus()) {
            mHnStackCapsule.setDynamicBlurEnable(draggingDynamicBlurEnable);
        }
    }

    /**
     * setForbiddenMoveHorizontal
     *
     * @param forbidden forbidden
     */
    public void setForbiddenMoveHorizontal(boolean forbidden) {
        if (mHelper == null) {
            HnLogger.info(TAG, "setForbiddenMoveHorizontal: helper is null");
            return;
        }
        // Sets the field on the current helper only, so a helper that initHelpers builds later
        // starts with its own value.
        mHelper.horizontalSwipeDisabled = forbidden;
    }

    /**
     * setForBiddenUpdateBackground
     *
     * @param forbidden forbidden
     */
    public void setForBiddenUpdateBackground(boolean forbidden) {
        // Passes forbidden to the current layer and up to two following layers, plus the base card
        // under an overlay background. With one item only the current layer is touched, with two
        // the next layer too, and with three or more also the layer after next.
        if (!mBackgroundForbidden) {
            HnLogger.info(TAG, "vague background not used when setForBiddenUpdateBackground");
            return;
        }
        if (mHnStackViewAdapter == null || mHnStackViewAdapter.getStackItemCount() == 0) {
            HnLogger.error(TAG, "adapter is null when setForBiddenUpdateBackground "
                    + mHnStackViewAdapter);
            return;
        }
        // Reset so that the base card can be handled again in this pass.
        mBackgroundSet = false;
        setForBiddenUpdateBackground(forbidden, mHnStackViewAdapter.getCurrentLayerPositions());
        if (mHnStackViewAdapter.getStackItemCount() == 1) {
            return;
        }
        setForBiddenUpdateBackground(forbidden,
                mHnStackViewAdapter.getStackItem(mHnStackViewAdapter.getNextLayer()).positionArray);
        if (mHnStackViewAdapter.getStackItemCount() > 2) {
            setForBiddenUpdateBackground(forbidden,
                    mHnStackViewAdapter.getStackItem(mHnStackViewAdapter.getLayerAfterNext()).positionArray);
        }

    }

    /**
     * Takes a layer's layout positions. A two-entry array covers both cards of the layer. A
     * one-entry array also pulls in the base card once per pass when the config uses an overlay
     * background. The array must not be empty, and mStackInfo must be set when it has one entry.
     */
    public final void setForBiddenUpdateBackground(boolean forbidden, int[] layoutPosArray) {
        // A position without an attached container gives null here, which is passed through to
        // setChildrenForbiddenUpdateBackground as is.
        HnStackItemContainerView container = findItemContainer(layoutPosArray[0]);
        StackViewUtils.setChildrenForbiddenUpdateBackground(forbidden, container);
        if (layoutPosArray.length > 1) {
            container = findItemContainer(layoutPosArray[1]);
            StackViewUtils.setChildrenForbiddenUpdateBackground(forbidden, container);
        } else if (!mBackgroundSet && mStackInfo.isOverlayBackground()) {
            if (mHnStackViewAdapter == null) {
                return;
            }
            // Guards against an empty base-card position array before reading its first entry.
            if (StackViewUtils.isEmpty(mHnStackViewAdapter.getBaseCardPositions())) {
                HnLogger.error(TAG, "setForbiddenBackground: getBaseCardPositions() is null array");
                return;
            }
            container = findItemContainer(mHnStackViewAdapter.getBaseCardPositions()[0]);
            StackViewUtils.setChildrenForbiddenUpdateBackground(forbidden, container);
            mBackgroundSet = true;
        }
    }

    /**
     * hideIndicators
     *
     * @param disappear disappear
     */
    public void hideIndicators(boolean disappear) {
        if (mStackViewIndicator != null) {
            // The built-in indicator receives the disappear flag. The custom one always gets
            // disappear.
            mStackViewIndicator.hide(disappear);
        }
        if (mHnCustomizeIndicatorInterface != null) {
            mHnCustomizeIndicatorInterface.disappear();
        }
    }

    /**
     * showIndicator
     */
    public void showIndicator() {
        // With a capsule layout, an invisible stack view keeps its indicators hidden.
        if (isCapsuleSupported() && getVisibility() == View.INVISIBLE) {
            return;
        }
        if (mStackViewIndicator != null) {
            mStackViewIndicator.addMetaView();
        }
        if (mHnCustomizeIndicatorInterface != null) {
            mHnCustomizeIndicatorInterface.appear();
        }
    }

    /**
     * refreshIndicator
     */
    public void refreshIndicator() {
        if (mStackViewIndicator != null) {
            mStackViewIndicator.combineData();
        }
    }

    /**
     * setIndicatorListener
     *
     * @param indicatorListener indicatorListener
     */
    public void setIndicatorListener(HnStackViewIndicatorListener indicatorListener) {
        if (mStackViewIndicator != null) {
            mStackViewIndicator.setIndicatorListener(indicatorListener);
        }
    }

    /**
     * setIndicatorSelectedPos
     *
     * @param selectedPos selectedPos
     */
    public void setIndicatorSelectedPos(int selectedPos) {
        // Unlike setIndicatorStatus, this does not update mCurrentIndex or wrap the position.
        if (mStackViewIndicator != null) {
            mStackViewIndicator.setSelectedPage(selectedPos);
        }
        if (mHnCustomizeIndicatorInterface != null) {
            mHnCustomizeIndicatorInterface.setSelectedPage(selectedPos);
        }
    }

    /**
     * setHnCustomizeIndicatorInterface
     *
     * @param hnCustomizeIndicator hnCustomizeIndicator
     */
    public void setHnCustomizeIndicatorInterface(HnCustomizeIndicatorInterface
            hnCustomizeIndicator) {
        this.mHnCustomizeIndicatorInterface = hnCustomizeIndicator;
    }

    /**
     * getHnCustomizeIndicatorInterface
     *
     * @return HnCustomizeIndicatorInterface
     */
    public HnCustomizeIndicatorInterface getHnCustomizeIndicatorInterface() {
        return mHnCustomizeIndicatorInterface;
    }

    /**
     * getIsApproachAnimatorEnable
     *
     * @return boolean
     */
    public boolean getIsApproachAnimationEnabled() {
        return mApproachAnimatorEnable;
    }

    /**
     * setCornerRadius
     *
     * @param cornerRadius cornerRadius
     */
    public void setCornerRadius(int cornerRadius) {
        this.mCornerRadius = cornerRadius;
    }

    /**
     * setIsApproachAnimatorEnable
     *
     * @param approachAnimatorEnable approachAnimatorEnable
     */
    public void setIsApproachAnimationEnabled(boolean approachAnimatorEnable) {
        this.mApproachAnimatorEnable = approachAnimatorEnable;
    }

    /**
     * setStackInfo
     *
     * @param hnStackInfo hnStackInfo
     */
    public void setStackInfo(StackInfo hnStackInfo) {
        // A null config is logged and ignored, leaving the previous config in place.
        if (hnStackInfo == null) {
            HnLogger.error(TAG, " stackInfo is null");
            return;
        }
        // On later calls only a change of style matters. A new adapter of the other style copies
        // the old adapter's data through updateFromAdapter and is then installed, which rebuilds
        // all helpers for that style.
        if (this.mStackInfo != null) {
            boolean isSleeveStyle = hnStackInfo.isSleeveStyle();
            if (mSleeveStyle != isSleeveStyle) {
                mSleeveStyle = isSleeveStyle;
                if (isSleeveStyle) {
                    HnSleeveStackViewAdapter sleeveAdapter = new HnSleeveStackViewAdapter(mContext);
                    sleeveAdapter.updateFromAdapter(mHnStackViewAdapter);
                    setAdapter(sleeveAdapter);
                } else {
                    HnStackViewAdapter stackViewAdapter = new HnStackViewAdapter(mContext);
                    stackViewAdapter.updateFromAdapter(mHnStackViewAdapter);
                    setAdapter(stackViewAdapter);
                }
            }
        } else if (mHnStackViewAdapter == null) {
            if (hnStackInfo.isSleeveStyle()) {
                setAdapter(new HnSleeveStackViewAdapter(mContext));
            } else {
                setAdapter(new HnStackViewAdapter(mContext));
            }
        }
        // Runs after any adapter swap above, so the config reaches the manager that is now
        // installed.
        if (mCurrentLayoutManager != null) {
            mCurrentLayoutManager.setConfig(hnStackInfo);
        }
        // Assigned only after any setAdapter above, so setAdapter's own setStackConfig call is
        // skipped on the first call, and the line below applies it instead.
        this.mStackInfo = hnStackInfo;
        if (mHnStackAnimator != null) {
            mHnStackAnimator.setStackInfo(hnStackInfo);
        }
        if (mHnStackViewAdapter != null) {
            mHnStackViewAdapter.setStackConfig(hnStackInfo);
        }
        if (mHelper != null) {
            mHelper.setStackInfo(mStackInfo);
        }
        // The minimum width adds the master, parallel and margin widths to the horizontal padding.
        // For example, 300 + 200 + 16 with 8 px padding on each side gives 532.
        this.setMinimumWidth(hnStackInfo.getMasterWidth() + hnStackInfo.getParallelWidth()
                + hnStackInfo.getMargin() + getPaddingLeft() + getPaddingRight());
        // The capsule is attached or dropped last, so it sees the adapter and config already set.
        setIsSupportCapsule(hnStackInfo.isCapsuleLayout(), hnStackInfo.isCapsuleFlipped(),
                hnStackInfo.isLyraDevice());
    }

    /**
     * The capsule is created once and reused while it stays supported. Turning support off
     * disables it and drops the reference, so a later enable attaches a new one. The
     * capsuleFlipped value only reaches an existing capsule when the capsule is created.
     */
    public final void setIsSupportCapsule(boolean supportCapsule, boolean capsuleFlipped, boolean
            capsuleLandscape) {
        HnLogger.debug(TAG, "setIsSupportCapsule: " + supportCapsule);
        if (supportCapsule) {
            if (mHnStackCapsule == null) {
                // The third argument is passed straight to attach, and setStackInfo fills it with
                // isLyraDevice.
                mHnStackCapsule = HnStackViewCapsule.attach(getContext(), this, capsuleFlipped,
                        capsuleLandscape);
                // capsule对象可能为NULL，在下面使用时增加判空
                if (mHnStackCapsule != null) {
                    mHnStackCapsule.setFlipped(capsuleFlipped);
                } else {
                    HnLogger.error(TAG, "setIsSupportCapsule capsule is null!");
                }
            }
        } else {
            if (mHnStackCapsule != null) {
                // Disabled before the reference is cleared, so the capsule can release what it
                // attached.
                mHnStackCapsule.disable();
                mHnStackCapsule = null;
            }
        }
    }

    /**
     * getStackInfo
     *
     * @return StackInfo
     */
    public StackInfo getStackInfo() {
        return mStackInfo;
    }

    public String getHonorWidgetName() {
        return HnMultiStackView.class.getName();
    }

    /**
     * onDraw
     *
     * @param canvas canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline mode is reapplied on every draw, so a style change takes effect on the next
        // frame without a separate call.
        if (!isSleeveStyle()) {
            setClipOutline();
        } else {
            clearOutline();
        }
    }

    /**
     * removeOnItemTouchListener
     *
     * @param listener listener
     */
    @Override
    public void removeOnItemTouchListener(@NonNull OnItemTouchListener listener) {
        super.removeOnItemTouchListener(listener);
        if (mItemTouchListener == listener) {
            mItemTouchListener = null;
        }
    }

    /**
     * addOnItemTouchListener
     *
     * @param listener listener
     */
    @Override
    public void addOnItemTouchListener(@NonNull OnItemTouchListener listener) {
        // The new listener is registered before the old tracked one is removed. The overridden
        // remove clears the tracked field, and the next line then records the new listener.
        super.addOnItemTouchListener(listener);
        if (mItemTouchListener != null) {
            this.removeOnItemTouchListener(mItemTouchListener);
        }
        mItemTouchListener = listener;
    }

    /**
     * addOnChildAttachStateChangeListener
     *
     * @param listener listener
     */
    @Override
    public void addOnChildAttachStateChangeListener(@NonNull
            OnChildAttachStateChangeListener listener) {
        // Same single-slot replacement as addOnItemTouchListener.
        super.addOnChildAttachStateChangeListener(listener);
        if (mChildAttachStateChangeListener != null) {
            this.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        }
        mChildAttachStateChangeListener = listener;
    }

    /**
     * removeOnChildAttachStateChangeListener
     *
     * @param listener listener
     */
    @Override
    public void removeOnChildAttachStateChangeListener(@NonNull
            OnChildAttachStateChangeListener listener) {
        super.removeOnChildAttachStateChangeListener(listener);
        if (mChildAttachStateChangeListener == listener) {
            mChildAttachStateChangeListener = null;
        }
    }

    /**
     * onWindowVisibilityChanged
     *
     * @param visibility visibility
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        HnLogger.info(TAG, "onWindowVisibilityChanged: visibility=" + visibility);
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * onVisibilityChanged
     *
     * @param changedView changedView
     * @param visibility visibility
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        HnLogger.info(TAG, "onVisibilityChanged: visibility=" + visibility);
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * onDetachedFromWindow
     */
    @Override
    public void onDetachedFromWindow() {
        HnLogger.info(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    /**
     * onMeasure
     *
     * @param widthSpec widthSpec
     * @param heightSpec heightSpec
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The provider is built once, on the first measure. It reads size and padding live on each
        // getOutline call, so later size changes need no rebuild.
        if (mViewOutlineProvider == null) {
            mViewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (outline == null) {
                        HnLogger.errorCaller("getOutline outline is null");
                        return;
                    }
                    // Both branches outline the area from the left padding to width minus the
                    // right padding, over the full height. One builds a path from the reused rect
                    // and path, the other uses a plain rounded rect.
                    if (CornerPathUtils.isPathOutlineEnabled(mContext)) {
                        mClipRectF.set(getPaddingLeft(), 0, getWidth() - getPaddingRight(),
                                getHeight());
                        outline.setPath(CornerPathUtils.getRoundPath(mContext,
                                mClipPath, 1, mClipRectF, getCornerRadius()));
                    } else {
                        outline.setRoundRect(new Rect(getPaddingLeft(), 0, getWidth()
                                - getPaddingRight(), getHeight()), getCornerRadius());
                    }
                }
            };
        }
    }

    /**
     * getCornerRadius
     *
     * @return int
     */
    public int getCornerRadius() {
        // Falls back to the dimension resource when no radius was set, truncating the float to
        // int. Any other value, including 0, is used as given.
        return mCornerRadius == -1
                ? (int) getResources().getDimension(R.dimen.magic_corner_radius_large)
                : mCornerRadius;
    }

    /**
     * setSleeveStyle
     *
     * @param sleeveStyle sleeveStyle
     */
    public void setSleeveStyle(boolean sleeveStyle) {
        // Only flips the flag. The layout manager and touch helper follow it only at the next
        // initHelpers, which runs via setAdapter, while onDraw reads it on every frame.
        this.mSleeveStyle = sleeveStyle;
    }

    /**
     * setDelTopListener
     *
     * @param delTopListener delTopListener
     */
    public void setDelTopListener(HnStackViewDelTopListener delTopListener) {
        // The listener is also added to the dispatch list. A previous one set here stays in that
        // list.
        this.mDelTopListener = delTopListener;
        addDelTopListener(delTopListener);
    }

    /**
     * clearAnimationLock
     */
    public void clearAnimationLock() {
        // Resets the adapter's animation lock, ends any executor step still pending, and reports
        // an animation end so waiting callers resume.
        if (mHnStackViewAdapter == null || mHnStackAnimator == null) {
            HnLogger.error(TAG, "clearAnimationLock: HnStackViewAdapter or HnStackAnimator is null");
            return;
        }
        HnLogger.info(TAG, "clearAnimationLock and post onAnimationEnd! curExecutor="
                + mHnStackAnimator.mCurrentExecutor);
        // -1 and 0 are the values that clear the lock.
        mHnStackViewAdapter.animateLockType = -1;
        mHnStackViewAdapter.animateLockTimes = 0;
        // A pending executor runnable is removed from the view's message queue and its afterUpdate
        // runs now, so the end state is applied once instead of when the posted runnable would
        // have run.
        if (mHnStackAnimator.mCurrentExecutor != null && mHnStackAnimator.mCurrentExecutor.isExecuting) {
            HnLogger.info(TAG, "clearAnimationLock: removeCallbacks and doAfterAnimator");
            removeCallbacks(mHnStackAnimator.mCurrentExecutor.runnable);
            mHnStackAnimator.mCurrentExecutor.afterUpdate();
        }
        if (mHnStackAnimator.mAnimatorListener == null) {
            HnLogger.error(TAG, "clearAnimationLock: mHnStackAnimator.listener is null");
            return;
        }
        // The fixed type value 28 is passed to the listener as given.
        mHnStackAnimator.mAnimatorListener.onAnimationEnd(28);
    }

    /**
     * isSleeveStyle
     *
     * @return boolean
     */
    public boolean isSleeveStyle() {
        return mSleeveStyle;
    }

    /**
     * operate type
     */
    public enum DeleteCardType {
        /**
         * primary card
         */
        REMOVE_MASTER_CARD,
        /**
         * secondary card
         */
        REMOVE_DEPENDENT_CARD,
        /**
         * tertiary card
         */
        REMOVE_PARALLEL_CARD,
        /**
         * operate default type
         */
        REMOVE_NULL
    }

}
