/*
 * Turns a list of stack layers, each holding a master card view and possibly a parallel card view,
 * into a flat RecyclerView item list in which each adapter position shows one card view.
 * stackItems holds the layers and itemViews holds the flattened views. Each layer's positionArray
 * records where its views sit in itemViews, and rebuildViews, the update, remove and combine paths
 * keep those indexes in line. currentLayer marks the shown layer, and getOrderedStackItems rotates
 * the layers to start from it; baseCardPosition marks the layer whose master card reports
 * isBaseCard. Mutating calls require the layout manager to be in CLOSE or OPEN state. In OPEN they
 * hand before and after ordered snapshots to the stack animator; otherwise they call
 * safeNotifyDataSetChanged.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.HnLogger;

import com.hihonor.uikit.hnmultistackview.R;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnOneCardSleeveContainerView;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnOneCardSleeveVhView;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveContainerView;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnTwoCardsSleeveContainerView;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnTwoCardsSleeveVhView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * HnStackViewAdapter
 *
 */
public class HnStackViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "HnStackViewAdapter";

    /**
     * Reused holder handed out by getAnimationData, which creates it on first use and refreshes
     * its position and item on every call.
     */
    public StackItemHolder animationData;

    /* Current active layer : ( mStackItems 中的索引 ), Should be in the range 0 ~ mStackItems.size()-1 */
    public int currentLayer = 0; // Current Layer Index = itemContainer index
    /**
     * -1 means no animation lock is held; tryLockAnimate stores the granted type here and
     * resetAnimateLock puts it back to -1.
     */
    public int animateLockType = -1; //初始化状态
    /**
     * Counts how many times a type 0 lock was granted from the free state; only
     * resetAnimateLock(0) sets it back to zero.
     */
    public int animateLockTimes = 0; //动画锁状态
    public StackInfo listener;
    public Context context;
    public List<StackItem> stackItems;
    /**
     * Flattened card views in adapter order: getItemCount, getStackItemView and onBindViewHolder
     * index into it, and the positionArray values of the layers point into it.
     */
    public List<View> itemViews; // add, delete, update view

    public HnMultiStackView multiStackView;

    /**
     * Index into stackItems of the layer whose master card reports isBaseCard, or -1 when there is
     * none; rebuildViews and refreshBaseCardPosition recompute it.
     */
    public int baseCardPosition;
    public boolean isDoingRecoverAnim = false;

    public boolean skipAnimation = false; //是否跳过动画

    public boolean isUpdating = false;
    public boolean layerLocked = false; //layer动画锁
    public boolean isInMoveUp = false;
    public boolean animationLocked = false;
    public boolean doingStretchAnim = false; // 卡片拉伸动画进行中

    /**
     * multiStackView stays null until setMultiStackView is called, and getStackLayoutManager,
     * getStackState and the update paths dereference it, so that setter has to run first.
     */
    public HnStackViewAdapter(Context context) {
        itemViews = new ArrayList<>();
        stackItems = new ArrayList<>();

        baseCardPosition = -1;
        this.context = context;
    }

    /**
     * 获取stackview
     *
     * @return HnMultiStackView
     */
    public HnMultiStackView getMultiStackView() {
        return multiStackView;
    }

    /**
     * 获取布局管理器
     *
     * @return HnStackViewLayoutManager
     */
    public HnStackViewLayoutManager getStackLayoutManager() {
        HnStackViewLayoutManager layoutManager = null;
        // The instanceof check makes this return null, not throw, when some other layout manager
        // is attached.
        if (multiStackView.getLayoutManager() instanceof HnStackViewLayoutManager) {
            layoutManager = (HnStackViewLayoutManager) multiStackView.getLayoutManager();
        }
        return layoutManager;
    }

    /**
     * 判断adapter是否正在刷新
     *
     * @return boolean,adapter刷新状态
     */
    public boolean isUpdating() {
        return isUpdating;
    }

    /**
     * 获取stackitem总数
     *
     * @return 总数
     */
    public int getStackItemCount() {
        return stackItems == null ? 0 : stackItems.size();
    }

    /**
     * Get the layer index of the next one of the current layer index 返回的是layer在stackitems中，不是在mItemList中
     *
     * @return int Next Layer Index (stackitems size range 0 ~-1)
     */
    public int getNextLayer() {
        int nextLayer;
        // Wraps cyclically: with 3 layers and currentLayer 2 the next layer is 0. On an empty list
        // the test 0 >= -1 holds, so the result is 0.
        if (currentLayer >= stackItems.size() - 1) {
            // Roll back to bottom item
            nextLayer = 0;
        } else {
            nextLayer = currentLayer + 1;
        }
        return nextLayer;
    }

    /**
     * 获取stackitems列表
     *
     * @return List<StackItem> 列表
     */
    public List<StackItem> getStackItems() {
        return stackItems;
    }

    /**
     * Get the layer index of the previous one of the current layer index
     * 返回的是layer在stackitems中，不是在mItemList中
     *
     * @return int Previous Layer Index (mStackItems size range 0 ~-1)
     */
    public int getPreviousLayer() {
        int previousLayer;
        // Wraps the other way: with 3 layers and currentLayer 0 the result is 2. On an empty list
        // it is -1.
        if (currentLayer > 0) {
            previousLayer = currentLayer - 1;
        } else {
            // Roll back to top item
            previousLayer = stackItems.size() - 1;
        }

        return previousLayer;
    }

    /**
     * Get all sleeve type views in the stack views
     *
     * @return Collection of all sleeve type views
     */
    public List<HnSleeveContainerView> getSleeveContainerViews() {
        // 先获取有序的layer collection
        List<StackItem> orderedLayers = getOrderedStackItems();
        // An empty or missing ordered list gives a fresh empty list, never null.
        if (orderedLayers == null || orderedLayers.size() == 0) {
            return new ArrayList<>();
        }

        // 在layer collection中提取出Sleeve View
        List<HnSleeveContainerView> sleeveViews = new ArrayList<>();
        // Null layers are kept as null entries so each index in the result matches the same index
        // in the ordered layer list.
        for (StackItem layer : orderedLayers) {
            if (layer == null) {
                sleeveViews.add(null);
            } else {
                sleeveViews.add(layer.getSleeveContainer());
            }
        }

        return sleeveViews;
    }

    /**
     * 获取StackConfig
     *
     * @return StackConfig
     */
    public StackInfo getListener() {
        return listener;
    }

    /**
     * 获取stackitem
     *
     * @param index 索引
     * @return StackItem item
     */
    public StackItem getStackItem(int index) {
        // On an empty list this logs a warning and returns null. Out-of-range indexes wrap by one
        // step only: with 4 layers, index -3 gives layer 3 and index 9 gives layer 0.
        if (stackItems.size() == 0) {
            HnLogger.warn(TAG, "mStackItems size 0");
            return null;
        }

        if (index < 0) {
            index = getStackItemCount() - 1;
        }
        if (index >= stackItems.size()) {
            index = 0;
        }
        return stackItems.get(index);
    }

    /**
     * Get all items in order (listed from the current layer)
     *
     * @return ArrayList Ordered stack items
     */
    public List<StackItem> getOrderedStackItems() {
        if (stackItems == null || stackItems.size() == 0) {
            return new ArrayList<>();
        }

        List<StackItem> orderedLayers = new ArrayList<>();
        for (int k = 0; k < getStackItemCount(); k++) {
            // Rotates from currentLayer: with 4 layers and currentLayer 2 the order is 2,3,0,1.
            // With currentLayer -1, k=0 gives -1 % 4 == -1, which getStackItem maps to the last
            // layer, so the order is 3,0,1,2.
            orderedLayers.add(getStackItem((currentLayer + k) % getStackItemCount()));
        }

        return orderedLayers;
    }

    /**
     * 获取stack状态
     *
     * @return State
     */
    public HnStackViewLayoutManager.State getStackState() {
        HnStackViewLayoutManager layoutManager = null;
        if (multiStackView.getLayoutManager() instanceof HnStackViewLayoutManager) {
            layoutManager = (HnStackViewLayoutManager) multiStackView.getLayoutManager();
        }
        // Falls back to CLOSE when no stack layout manager is attached, so the OPEN-only branches
        // in the mutating methods are skipped.
        return layoutManager == null ? HnStackViewLayoutManager.State.CLOSE : layoutManager.getState();
    }

    /**
     * Get the data of the stackitem that needs to be animated
     *
     * @return com.hihonor.uikit.hnmultistackview.widget.StackItemHolder
     */
    public StackItemHolder getAnimationData() {
        if (animationData == null) {
            animationData = new StackItemHolder();
        }

        StackItem currentStackItem = getStackItem(currentLayer); // get current item
        // The ordered list starts at currentLayer, so this is normally 0. With an empty stack the
        // item is null and indexOf on the empty list gives -1.
        animationData.setPosition(getOrderedStackItems().indexOf(currentStackItem));
        animationData.setStackItem(currentStackItem);

        return animationData;
    }

    /**
     * 滚动stack
     *
     * @param stackItemCountChanged 变化量
     */
    public final void scrollStackView(int stackItemCountChanged) {
        // Passes the expected change in item count to the layout manager only while it is OPEN. In
        // any other state, or with another layout manager, nothing happens. Removal passes -1;
        // updateStackViews passes the new size minus the old size.
        if ((multiStackView.getLayoutManager() instanceof HnStackViewLayoutManager)) {
            HnStackViewLayoutManager layoutManager = (HnStackViewLayoutManager) multiStackView.getLayoutManager();
            if (layoutManager.getState() != HnStackViewLayoutManager.State.OPEN) {
                return;
            }
            layoutManager.setChangeCount(stackItemCountChanged);
        }
    }

    /**
     * 获取stackitem中的卡片数量
     *
     * @param pos stackitem数组里的序号
     * @return int 卡片数量
     */
    public int getStackItemCardCount(int pos) {
        // positionArray has one entry for a single-card layer and two when rebuildViews also
        // placed a parallel view, so this is the number of views the layer owns in itemViews.
        return getStackItem(pos).positionArray.length;
    }

    /**
     * Check if is the top layer 是ordered后的layer index, 0为base所在layer
     *
     * @return boolean
     */
    public boolean isAtTopLayer() {
        boolean res = false;
        // The top layer is the one just before the base in cyclic order. With 5 layers and the
        // base at 0 it is layer 4; with the base at 3 it is layer 2.
        if (baseCardPosition == 0) {
            res = currentLayer == stackItems.size() - 1;
        } else {
            res = currentLayer == baseCardPosition - 1;
        }

        return res;
    }

    /**
     * Check whether it is the bottom layer or not
     *
     * @param position 这个position参数是指接受的layer在ordered layer中的层级（0表示底层）
     * @return boolean
     */
    public boolean isBaseLayer(int position) {
        // Wraps one step only: a position equal to the size becomes 0 and any negative value
        // becomes size-1. With 4 layers, both -1 and 3 test layer 3.
        if (position == stackItems.size()) {
            position = 0;
        }
        if (position < 0) {
            position = stackItems.size() - 1;
        }
        return position == baseCardPosition;
    }

    /**
     * give if is big base layout
     *
     * @return boolean
     */
    public boolean isBaseBigLayout() {
        StackItem baseStackItem = getBaseStackItem();
        boolean isBaseBigLayout;
        // A base layer that has no master card view is treated as not using the big base layout.
        if (baseStackItem == null || baseStackItem.getMasterCardView() == null) {
            HnLogger.warn(TAG, "isBaseBigLayout base stackItem null");
            isBaseBigLayout = false;
        } else {
            isBaseBigLayout = baseStackItem.isBigBaseLayout();
        }

        return isBaseBigLayout;
    }

    /**
     * give if is single card
     *
     * @param postion stackitem数组里的序号
     * @return boolean
     */
    public boolean isSingleCardItem(int postion) {
        // Goes through getStackItem, so a position one step out of range wraps to the first or
        // last layer.
        StackItem item = getStackItem(postion);
        if (item == null) {
            return false;
        }

        // A layer counts as single only when it has no secondary card and is not flagged isDepend.
        return !item.hasSecondaryCard() && !item.isDepend;
    }

    /**
     * give if Animation Locked
     *
     * @return boolean
     */
    public boolean isAnimationLocked() {
        return animationLocked;
    }

    /**
     * give if layerLocked
     *
     * @return boolean
     */
    public boolean isLayerLocked() {
        return layerLocked;
    }

    /**
     * give if isPlacementFixed
     *
     * @return boolean
     */
    public boolean isPlacementFixed() {
        // Constant false; bindBaseCardPosition passes it straight to setSleeveLayout.
        return false;
    }

    /**
     * give if state error
     *
     * @param state 状态
     * @return boolean
     */
    public boolean isInState(HnStackViewLayoutManager.State state) {
        return getStackState() == state;
    }

    /**
     * 获取动画锁类型
     *
     * @return 锁类型
     */
    public int getAnimateLockType() {
        return animateLockType;
    }

    /**
     * 获取base stackitem
     *
     * @return StackItem
     */
    public StackItem getBaseStackItem() {
        StackItem baseStackItem = null;
        if (baseCardPosition != -1) {
            baseStackItem = getStackItem(baseCardPosition);
        }
        return baseStackItem;
    }

    /**
     * 获取base卡片在stackitem数组中的序号
     *
     * @return int baseCardPosition
     */
    public int getBaseCardPosition() {
        return baseCardPosition;
    }

    /**
     * 获取base卡片的positionArray
     *
     * @return position[]
     */
    public int[] getBaseCardPositions() {
        int[] positions = null;
        if (baseCardPosition >= 0 && baseCardPosition < stackItems.size()) {
            positions = getStackItem(baseCardPosition).positionArray;
        } else {
            HnLogger.error(TAG, "BaseCardPosition exception : " + baseCardPosition);
        }

        return positions;
    }

    /**
     * 获取base卡片副卡所在的容器
     *
     * @return HnStackItemContainerView
     */
    public HnStackItemContainerView getBaseStartView() {
        int[] positions = getBaseCardPositions();
        if (StackViewUtils.isEmpty(positions)) {
            HnLogger.error(TAG, "getBaseStartView: getBaseCardPositions is null array");
            return null;
        }
        // positions[1] is the adapter position of the base layer's parallel view, so this finds
        // the container that hosts the base's second card. A single-card base gives null.
        if (positions.length > 1 && multiStackView != null) {
            return multiStackView.findItemContainer(positions[1]);
        }
        return null;
    }

    /**
     * 获取下两次currentlayer 在stackitems中的序号，两次切换后的
     *
     * @return int layerAfterNext return in ordered stack items
     */
    public int getLayerAfterNext() {
        // Needs at least three layers and a non-negative currentLayer; otherwise returns -1.
        // Example: with 4 layers and currentLayer 3 the result is (3 + 2) % 4 = 1.
        if (stackItems == null || stackItems.size() < 3 || currentLayer < 0) {
            return -1;
        }
        int layerAfterNext = currentLayer + 2;
        layerAfterNext = layerAfterNext % stackItems.size();
        return layerAfterNext;
    }

    /**
     * Use this to quickly get current layer index
     *
     * @return int mCurrentLayer (0 当前显示第一层)
     */
    public int getCurrentLayerIndex() {
        // The removal paths leave -1 when the last layer is removed; that value is reported as 0
        // here.
        if (currentLayer == -1) {
            return 0;
        }
        return currentLayer;
    }

    /**
     * Use this to quickly get current layer positions
     *
     * @return current layer positions
     */
    public int[] getCurrentLayerPositions() {
        // Unlike getStackItem there is no wrapping, so the current index must lie within
        // stackItems.
        return stackItems.get(getCurrentLayerIndex()).positionArray;
    }

    /**
     * Use this to get current layer stack item
     *
     * @return com.hihonor.uikit.hnmultistackview.widget.StackItem
     */
    public StackItem getCurrentLayerStackItem() {
        StackItem shownItem = null;
        // Out-of-range values are not wrapped; they give null plus an error log, which differs
        // from getStackItem.
        if (currentLayer >= 0 && currentLayer < stackItems.size()) {
            shownItem = stackItems.get(currentLayer);
        } else {
            HnLogger.error(TAG, "getCurrentLayerStackItem is null!, mCurrentLayer is " + currentLayer);
        }
        return shownItem;
    }

    /**
     * Reset the lock index and the number of locks
     *
     * @param lockType int
     */
    public void resetAnimateLock(int lockType) {
        // Type 0 clears both the held type and the grant count. Type 1 releases the held type but
        // keeps animateLockTimes. Any other value changes nothing.
        if (lockType == 0) {
            animateLockType = -1;
            animateLockTimes = 0;
        }
        if (lockType == 1) {
            animateLockType = -1;
        }
    }

    // 外显block: Move the current layer to next
    public void moveToNextLayer() {
        // With fewer than two layers currentLayer is left as is.
        if (stackItems.size() < 2) {
            return;
        }

        currentLayer = currentLayer + 1;
        // Wraps past the end: with 3 layers, moving from 2 lands on 0.
        if (currentLayer == stackItems.size()) {
            currentLayer = 0;
        }
        safeNotifyDataSetChanged();
        isInMoveUp = false;
    }

    // 外显block: Move the current layer to previous
    public void moveToPreviousLayer() {
        // With fewer than two layers currentLayer is left as is.
        if (stackItems.size() < 2) {
            return;
        }

        // Wraps below zero: with 3 layers, moving from 0 lands on 2. No notify is issued in this
        // method.
        currentLayer = currentLayer - 1;
        if (currentLayer == -1) {
            currentLayer = stackItems.size() - 1;
        }
    }

    /**
     * safe notify changes
     */
    public void safeNotifyDataSetChanged() {
        if (multiStackView == null) {
            HnLogger.error(TAG, "safeNotifyDataSetChanged, mHnMultiStackView is null");
            return;
        }

        // When capsule support is on, the full adapter state is logged before each refresh.
        if (multiStackView.isCapsuleSupported()) {
            dumpState();
        }

        // RecyclerView rejects a data change notification while it computes layout. In that case
        // this refresh is dropped with an error log; it is not retried later.
        if (multiStackView.isComputingLayout()) {
            HnLogger.error(TAG, "safeNotifyDataSetChanged, mHnMultiStackView is computing layout");
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 打印adapter当前状态、stackitem与view信息
     */
    public final void dumpState() {
        // Writes one summary line, then one line per layer and one per HnStackViewItemView in
        // itemViews; setLength(0) empties the builder between lines.
        StringBuilder builder = new StringBuilder("HnStackViewAdapter [ ");
        builder.append(" animateLockType ");
        builder.append(animateLockType);
        builder.append(" animateLockTimes ");
        builder.append(animateLockTimes);
        builder.append(" mIsInMoveUp ");
        builder.append(isInMoveUp);
        builder.append(" mIsDoingRecoverAnim ");
        builder.append(isDoingRecoverAnim);
        builder.append(" currentLayer ");
        builder.append(currentLayer);
        builder.append(" baseCardPosition ");
        builder.append(baseCardPosition);
        builder.append(" items size ");
        builder.append(stackItems.size());
        builder.append(" views size ");
        builder.append(itemViews.size());
        builder.append(listener);
        builder.append("]");
        Log.i(TAG, builder.toString());
        builder.setLength(0);
        for (StackItem item : stackItems) {
            builder.append(" item ");
            // indexOf returns the first equal element, so duplicate entries print the same index.
            builder.append(stackItems.indexOf(item));
            builder.append(" ");
            builder.append(item.toString());
            Log.i(TAG, builder.toString());
            builder.setLength(0);
        }
        for (View view : itemViews) {
            if (view instanceof HnStackViewItemView) {
                builder.append(" view ");
                builder.append(itemViews.indexOf(view));
                builder.append(" ");
                builder.append(view);
                Log.i(TAG, builder.toString());
                builder.setLength(0);
            }
        }
    }

    /**
     * set animation skip
     *
     * @param enable 是否使能
     */
    public void setSkipAnimation(boolean enable) {
        skipAnimation = enable;
    }

    /**
     * set animationLocked
     *
     * @param lock 是否进行锁
     */
    public void setAnimationLocked(boolean lock) {
        animationLocked = lock;
    }

    public void resetLayerLock() {
        layerLocked = false;
    }

    public final void refreshBaseCardPosition() {
        // Scans every layer without stopping early, so if several master cards report base the
        // last index wins; if none do, the value stays -1. Each layer's masterCardView must be
        // non-null.
        baseCardPosition = -1;
        for (int index = 0; index < stackItems.size(); index++) {
            if (stackItems.get(index).masterCardView.isBaseCard()) {
                baseCardPosition = index;
            }
        }
    }

    /**
     * 配置分离卡片要显示的StackItem数据，且不播放动画
     *
     * @param itemList List<StackItem> stackItems
     */
    public void updateWithOutAnimation(List<StackItem> itemList) {
        if (itemList == null) {
            HnLogger.error(TAG, "updateWithOutAnimation: itemList is null");
            return;
        }
        // Order matters: the list is replaced and currentLayer reset first, rebuildViews then
        // recomputes itemViews, positions and the base from that list, and only then is the view
        // refreshed.
        initStackItemsAndCurrentLayer(itemList);
        rebuildViews();
        safeNotifyDataSetChanged();
    }

    public void setMultiStackView(HnMultiStackView multiStackView) {
        this.multiStackView = multiStackView;
    }

    /**
     * Maps a flattened adapter position back to the container view that hosts that card. It
     * returns null when no layer owns the position or when the holder is not a sleeve holder.
     */
    public HnStackItemContainerView getStackItemContainer(int position) {
        int adapterPos = -1;
        int mainViewType = -1; // View是主view，非副View
        for (int i = 0; i < stackItems.size(); i++) {
            StackItem stackItem = stackItems.get(i);
            if (stackItem == null) {
                continue;
            }
            // A match on index 0 means the master view (type 0); index 1 of a two-card layer means
            // the parallel view (type 1). The scan stops at the first layer that matches.
            if ((stackItem.positionArray.length == 1 && position == stackItem.positionArray[0]) ||
                (stackItem.positionArray.length == 2 && position == stackItem.positionArray[0])) {
                adapterPos = i;
                mainViewType = 0;
                break;
            } else if (stackItem.positionArray.length == 2 && position == stackItem.positionArray[1]) {
                adapterPos = i;
                mainViewType = 1;
                break;
            }
        }

        if (adapterPos == -1 || mainViewType == -1) {
            return null;
        }

        // The holder is looked up by the layer index i, not by the flattened position. Only the
        // two sleeve holder types resolve to a container; any other holder, including
        // StackViewHolder, gives null.
        RecyclerView.ViewHolder holder = multiStackView.findViewHolderForAdapterPosition(adapterPos);
        if (holder instanceof OneCardSleeveViewHolder) {
            return ((OneCardSleeveViewHolder) holder).getMainContainerView();
        } else if (holder instanceof TwoCardsSleeveViewHolder) {
            TwoCardsSleeveViewHolder twoCardsViewHolder = (TwoCardsSleeveViewHolder) holder;
            if (mainViewType == 0) {
                return twoCardsViewHolder.getMainContainerView();
            } else {
                return twoCardsViewHolder.getSecondaryContainerView();
            }
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the flat list from scratch: each layer adds its master view and, for two-card
     * layers, its parallel view right after. Layers A (one card), B (two cards) and C give [A, Bm,
     * Bp, C], with positions A{0}, B{1,2}, C{3}.
     */
    public void rebuildViews() {
        itemViews.clear();
        baseCardPosition = -1;

        for (int i = 0; i < stackItems.size(); i++) {
            StackItem stackItem = stackItems.get(i);
            // The base index is recomputed in the same pass with the same rule as
            // refreshBaseCardPosition: the last layer that matches wins.
            if (stackItem.masterCardView.isBaseCard()) {
                baseCardPosition = i;
            }

            int position = itemViews.size();
            itemViews.add(stackItem.getMasterCardView());
            stackItem.positionArray[0] = position;

            if (stackItem.positionArray.length == 2) {
                itemViews.add(stackItem.getParallelCardView());
                stackItem.positionArray[1] = position + 1;
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses view type 0, so onCreateViewHolder inflates the same kind of
        // container for all cards.
        return 0;
    }

    /**
     * 更新Layout样式
     *
     * @param masterView master view类型
     */
    public final void bindBaseCardPosition(HnStackViewItemView masterView) {
        // Does nothing without a listener; otherwise it applies the sleeve layout using
        // isPlacementFixed() (false) and 0.
        if (masterView == null || getListener() == null) {
            return;
        }
        masterView.setSleeveLayout(isPlacementFixed(), 0);
    }

    public void setStackConfig(StackInfo listener) {
        this.listener = listener;
    }

    /**
     * OPEN状态下，将动画前后的item列表设置给布局管理器
     *
     * @param fromList before animation item list
     * @param toList   after animation item list
     * @param noAni    是否反转after列表
     */
    public void setOpenStateAnimationData(List<StackItem> fromList, List<StackItem> toList, boolean noAni) {
        if (fromList == null || toList == null) {
            return;
        }

        // Applies only in OPEN state; in CLOSE and the other states the layout manager is left
        // untouched.
        if (!isInState(HnStackViewLayoutManager.State.OPEN)) {
            return;
        }

        HnLogger.info(TAG, "setOpenStateAnimationData");
        // Works on a copy so reversing for noAni does not change the caller's toList.
        List<StackItem> final2List = new ArrayList<>(toList);
        if (noAni) {
            HnLogger.info(TAG, "setOpenStateAnimationData, reverse new list");
            Collections.reverse(final2List);
        }

        HnStackViewLayoutManager layoutManager = getStackLayoutManager();
        if (layoutManager == null) {
            return;
        }

        layoutManager.setStackItems(fromList, final2List);
    }

    /**
     * With the lock free, any type is granted, and a type 0 grant adds one to animateLockTimes. A
     * held type 1 lock is granted again to type 1 callers. A held type 0 lock is granted to type 0
     * callers only when animateLockTimes is 0. Example: tryLockAnimate(0) returns true and sets
     * the count to 1; a second tryLockAnimate(0) then returns false, and tryLockAnimate(1) returns
     * false.
     */
    public boolean tryLockAnimate(int lockType) {
        if (animateLockType == -1) {
            // 未被加锁直接加锁
            animateLockType = lockType;
            if (animateLockType == 0) {
                animateLockTimes++;
            }
            return true;
        }

        // 已上动画锁
        if (animateLockType == lockType && animateLockType == 1) {
            return true;
        }

        if (animateLockType == lockType && animateLockType == 0) {
            return animateLockTimes == 0;
        }

        return false;
    }

    /**
     * 更新可加载的sleeve view
     *
     * @param oldItem oldItem
     * @param newItem newItem
     */
    public void updateStackItemContent(StackItem oldItem, StackItem newItem) {
        // Replaces oldItem with newItem at the same layer slot. It keeps the adapter positions and
        // inserts or removes a parallel view when the card count changes.
        if (!stackItems.contains(oldItem)) {
            return;
        }

        if (oldItem == null || newItem == null) {
            return;
        }

        Log.i(TAG, "updateStackItem old " + oldItem.toString() + " new " + newItem.toString());
        if (!isInState(HnStackViewLayoutManager.State.CLOSE) && !isInState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.error(TAG, "updateStackItem state error");
            return;
        }
        // A snapshot taken before any change, so the OPEN animation can run from the old ordering
        // to the new one.
        List<StackItem> doneBeforeUpdate = new ArrayList<>(getOrderedStackItems());
        int indexForParallelView = -1;
        // In capsule mode the old parallel view's index is captured before the master swap. It is
        // dropped to -1 when newItem has no secondary card, and in that case the later branch
        // falls back to an indexOf lookup.
        if (multiStackView.isCapsuleSupported()) {
            if (itemViews.contains(oldItem.getParallelCardView())) {
                indexForParallelView = itemViews.indexOf(oldItem.getParallelCardView());
                if (!newItem.hasSecondaryCard()) {
                    indexForParallelView = -1;
                }
            } else {
                HnLogger.warn(TAG, "indexof error updateStackItem old " + oldItem.toString()
                    + " new " + newItem.toString());
            }
        }
        // 1. replace master view
        if (itemViews.contains(oldItem.getMasterCardView())) {
            // indexOf compares with equals, and the replacement goes into the old master's slot so
            // later views keep their indexes.
            itemViews.set(itemViews.indexOf(oldItem.getMasterCardView()), newItem.getMasterCardView());
        } else {
            HnLogger.warn(TAG, "indexof error updateStackItem old " + oldItem.toString()
                + " new " + newItem.toString());
        }
        // The new master takes over the old master's adapter position.
        newItem.positionArray[0] = oldItem.positionArray[0];

        // 2. replace parallel view
        if (oldItem.hasSecondaryCard() && newItem.hasSecondaryCard()) {
            // old new 都有View View个数不变，replace
            if (!multiStackView.isCapsuleSupported()) {
                if (itemViews.contains(oldItem.getParallelCardView())) {
                    itemViews.set(itemViews.indexOf(oldItem.getParallelCardView()), newItem.getParallelCardView());
                } else {
                    HnLogger.warn(TAG, "indexof error updateStackItem old " + oldItem.toString()
                        + " new " + newItem.toString());
                }
            } else {
                if (indexForParallelView != -1) {
                        itemViews.set(indexForParallelView, newItem.getParallelCardView());
                } else {
                    if (itemViews.contains(oldItem.getParallelCardView())) {
                        itemViews.set(itemViews.indexOf(oldItem.getParallelCardView()), newItem.getParallelCardView());
                    } else {
                        HnLogger.warn(TAG, "indexof error updateStackItem old " + oldItem.toString()
                            + " new " + newItem.toString());
                    }
                }
            }
            // Card count is unchanged, so the new parallel view takes over the old parallel
            // position.
            newItem.positionArray[1] = oldItem.positionArray[1];
        } else if (!oldItem.hasSecondaryCard() && newItem.hasSecondaryCard()) {
            // 1. 缺失View补全 添加新的View
            // 2. 判断是否需要更新 itemView长度改变
            if (itemViews.contains(newItem.getMasterCardView())) {
                // The new master is already in place, so the new parallel view goes right after
                // it.
                itemViews.add(itemViews.indexOf(newItem.getMasterCardView()) + 1, newItem.getParallelCardView());
            } else {
                HnLogger.warn(TAG, "indexof error updateStackItem old " + oldItem.toString()
                    + " new " + newItem.toString());
            }
            // Example: an old single card at {3} becomes {3,4}. Outside OPEN, every layer with
            // positionArray[0] > 3 then shifts by +1, so {4} becomes {5}.
            newItem.positionArray[1] = oldItem.positionArray[0] + 1;
            // OPEN时不更新后续item的位置
            if (!isInState(HnStackViewLayoutManager.State.OPEN)) {
                for (StackItem item : stackItems) {
                    if (item.positionArray[0] > oldItem.positionArray[0]) {
                        item.shiftPositions(1);
                    }
                }
            }
        } else if (oldItem.hasSecondaryCard() && !newItem.hasSecondaryCard()) {
            // 1. 多余View移除
            // 2. 判断是否需要更新 itemView长度改变
            itemViews.remove(oldItem.getParallelCardView());
            // OPEN时不更新后续item的位置
            if (!isInState(HnStackViewLayoutManager.State.OPEN)) {
                for (StackItem item : stackItems) {
                    if (item.positionArray[0] > oldItem.positionArray[0]) {
                        item.shiftPositions(-1);
                    }
                }
            }
        }

        // 3. replace stackItem
        if (stackItems.contains(oldItem)) {
            // Swaps the layer record at the same index, so currentLayer and ordering are
            // unaffected.
            stackItems.set(stackItems.indexOf(oldItem), newItem);
        } else {
            HnLogger.warn(TAG, "indexof error updateStackItem old " + oldItem.toString()
                + " new " + newItem.toString());
        }

        // 4. update baseCardPosition
        refreshBaseCardPosition();

        // 5. update ui
        if (isInState(HnStackViewLayoutManager.State.OPEN)) {
            // In OPEN, the animator runs from the snapshot to the new ordered list instead of a
            // plain data refresh.
            multiStackView.mHnStackAnimator.doOpenStateAnimation(doneBeforeUpdate, getOrderedStackItems(),
                    false, false, true);
        } else {
            safeNotifyDataSetChanged();
        }
    }

    /**
     * 从列表中删除指定的stackItem，若stackItem为大窗base卡片则不能删除 <br>
     * 【注意】此方法会传入要删除的stackItem对象，所以在删除view时 无需判断 mIsInOpenState，需要从stackItems中移除对应的StackItem对象，以保证adapter中的数据同步更新
     *
     * @param stackItem stackItem
     */
    public void removeStackItem(StackItem stackItem) {
        if (!stackItems.contains(stackItem)) {
            return;
        }
        // Layers that use the big base layout are refused.
        if (stackItem.isBigBaseLayout()) {
            HnLogger.info(TAG, "removeStackItem: Big Base Card can not be deleted!");
            return;
        }

        if (!isInState(HnStackViewLayoutManager.State.CLOSE) && !isInState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.error(TAG, "removeStackItem state error");
            return;
        }
        // Tells an OPEN layout manager to expect one fewer item.
        scrollStackView(-1);
        List<StackItem> doneBeforeRemove = new ArrayList<>(getOrderedStackItems()); // for open state
        int removedIndex = stackItems.indexOf(stackItem);
        // The shift equals the number of views the layer owned. Removing a two-card layer at {2,3}
        // moves a following layer at {4} to {2}.
        int delta = -stackItem.positionArray.length;

        // OPEN时不更新后续item的位置
        if (!isInState(HnStackViewLayoutManager.State.OPEN)) {
            for (StackItem item : stackItems) {
                if (item.positionArray[0] > stackItem.positionArray[0]) {
                    item.shiftPositions(delta);
                }
            }
        }

        // 在删除view时 无需判断 mIsInOpenState
        itemViews.remove(stackItem.getMasterCardView());
        itemViews.remove(stackItem.getParallelCardView());

        // If the shown layer is removed, the same index now holds the next layer, and the modulo
        // wraps when it was the last: with 3 layers and layer 2 shown and removed, 2 % 2 gives 0.
        // Removing an earlier layer lowers currentLayer so the same layer stays shown.
        int shownItemIndex = currentLayer;
        if (removedIndex == shownItemIndex) {
            // 当前显示就是删除项
            stackItems.remove(shownItemIndex);
            if (stackItems.size() > 0) {
                currentLayer = currentLayer % stackItems.size();
            } else {
                currentLayer -= 1;
            }
        } else if (removedIndex < shownItemIndex) {
            stackItems.remove(removedIndex);
            currentLayer -= 1;
        } else {
            stackItems.remove(removedIndex);
        }

        // Removal moved every later layer down one index, so the base index is recomputed.
        refreshBaseCardPosition();
        // Emptying the list leaves currentLayer at -1; size-1 is then also -1, which
        // getCurrentLayerIndex reports as 0.
        if (currentLayer < 0) {
            Log.e(TAG, "removeStackItem: mCurrentLayer=" + currentLayer);
            currentLayer = stackItems.size() - 1;
        }
        if (isInState(HnStackViewLayoutManager.State.OPEN)) {
            multiStackView.mHnStackAnimator.doOpenStateAnimation(doneBeforeRemove, getOrderedStackItems(),
                    false, false, true);
        } else {
            safeNotifyDataSetChanged();
        }
    }

    /**
     * 替换base卡片为Combination
     *
     * @param oldStackItem         oldStackItem
     * @param newBaseStackItem     newBaseStackItem
     */
    public void combineBaseStackItem(StackItem oldStackItem, StackItem newBaseStackItem) {
        // Removes oldStackItem as removeStackItem does. If a remaining layer's master card has the
        // same id as newBaseStackItem's master, that layer is then replaced by newBaseStackItem
        // with its master and parallel views.
        if (!stackItems.contains(oldStackItem)) {
            return;
        }
        if (oldStackItem.isBigBaseLayout()) {
            HnLogger.info(TAG, "removeStackItem: Big Base Card can not be deleted!");
            return;
        }

        if (!isInState(HnStackViewLayoutManager.State.CLOSE) && !isInState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.error(TAG, "removeStackItem state error");
            return;
        }

        if (newBaseStackItem == null) {
            HnLogger.error(TAG, "scheduleNewCombineBaseStackItem newBaseStackItem is null!");
            return;
        }

        scrollStackView(-1);
        // Snapshot for the OPEN animation, taken before any list is changed.
        List<StackItem> doneBeforeRemove = new ArrayList<>(getOrderedStackItems()); // for open state
        int removedIndex = stackItems.indexOf(oldStackItem);
        int delta = -oldStackItem.positionArray.length;

        // The match search runs inside the non-OPEN loop, so in OPEN state this stays null and no
        // layer is replaced.
        StackItem hasExistedStackItem = null;//若new base卡片在stackitems里存在了副卡
        if (!isInState(HnStackViewLayoutManager.State.OPEN)) {
            for (StackItem item : stackItems) {
                if (item.positionArray[0] > oldStackItem.positionArray[0]) {
                    item.shiftPositions(delta);
                }

                // Matches by view id with a null-safe comparison, not by object identity. The same
                // loop shifts positions first, so a matched layer's positions already account for
                // the removal.
                if (TextUtils.equals(item.getMasterCardView().getHnStackViewItemViewId(),
                        newBaseStackItem.getMasterCardView().getHnStackViewItemViewId())) {
                    hasExistedStackItem = item;
                }
            }
        }

        // 原副卡在删除时 无需判断 mIsInOpenState
        itemViews.remove(oldStackItem.getMasterCardView());
        itemViews.remove(oldStackItem.getParallelCardView());

        int shownItemIndex = currentLayer;
        if (removedIndex == shownItemIndex) {
            stackItems.remove(removedIndex);
            if (stackItems.size() > 0) {
                currentLayer = currentLayer % stackItems.size();
            } else {
                currentLayer -= 1;
            }
        } else if (removedIndex < shownItemIndex) {
            stackItems.remove(removedIndex);
            currentLayer -= 1;
        } else {
            stackItems.remove(removedIndex);
        }

        refreshBaseCardPosition();

        if (currentLayer < 0) {
            HnLogger.error(TAG, "scheduleNewCombineBaseStackItem: mCurrentLayer=" + currentLayer);
            currentLayer = stackItems.size() - 1;
        }

        // Later layers move up by one to make room for the inserted parallel view. Example: a
        // match at {2} becomes {2,3} and a following layer at {3} becomes {4}.
        if (hasExistedStackItem != null) {
            if (!isInState(HnStackViewLayoutManager.State.OPEN)) {
                for (StackItem item : stackItems) {
                    if (item.positionArray[0] > hasExistedStackItem.positionArray[0]) {
                        item.shiftPositions(1);
                    }
                }
            }

            // The matched master's slot is reused for the new master, and the new parallel view is
            // inserted right after it.
            int viewIndex = itemViews.indexOf(hasExistedStackItem.getMasterCardView());
            itemViews.set(viewIndex, newBaseStackItem.getMasterCardView());
            itemViews.add(viewIndex + 1, newBaseStackItem.getParallelCardView());
            newBaseStackItem.positionArray[0] = hasExistedStackItem.positionArray[0];
            if (newBaseStackItem.positionArray.length > 1) {
                newBaseStackItem.positionArray[1] = hasExistedStackItem.positionArray[0] + 1;
            } else {
                HnLogger.error(TAG, "not expected! scheduleNewCombineBaseStackItem newBaseStackItem.mPositionArray.length < 2!");
            }
            stackItems.set(stackItems.indexOf(hasExistedStackItem), newBaseStackItem);
        }

        // Recomputed again because newBaseStackItem's master now sits in the list in place of the
        // matched layer.
        refreshBaseCardPosition();

        if (isInState(HnStackViewLayoutManager.State.OPEN)) {
            multiStackView.mHnStackAnimator.doOpenStateAnimation(doneBeforeRemove, getOrderedStackItems(),
                    false, false, true);
        } else {
            safeNotifyDataSetChanged();
        }
    }

    /**
     * notify item change
     *
     * @param oldOne old stack item
     * @param newOne new stack item
     */
    public void updateStackItem(StackItem oldOne, StackItem newOne) {
        if (!stackItems.contains(oldOne)) {
            return;
        }

        if (oldOne == null || newOne == null) {
            return;
        }

        if (!isInState(HnStackViewLayoutManager.State.CLOSE) && !isInState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.error(TAG, "updateStackItem state error");
            return;
        }

        // Plain content updates are delegated. This method continues only when newOne has a
        // secondary card whose parallel view reports base, and it then removes the layer that held
        // the previous base arrangement.
        if (!newOne.hasSecondaryCard() || !newOne.getParallelCardView().isBaseCard()) {
            updateStackItemContent(oldOne, newOne);
            return;
        }

        List<StackItem> doneBeforeUpdate = new ArrayList<>(getOrderedStackItems());
        int indexForParallelView = -1; //针对多窗口旧的非多窗卡index
        // 1. remove stale views
        if (multiStackView.isCapsuleSupported()) {
            // Captured before the master swap so the parallel slot can be replaced by index
            // afterwards.
            indexForParallelView = itemViews.indexOf(oldOne.getParallelCardView());
            boolean hasExistedParallelInStack = false;
            for (StackItem tmp : stackItems) {
                if (tmp.getParallelCardView() != null
                        && oldOne.getMasterCardView().equals(tmp.getParallelCardView())) {
                    hasExistedParallelInStack = true;
                    break;
                }
            }

            // When oldOne's master view is also another layer's parallel view, an equals-based
            // indexOf could hit that layer's slot, so the slot comes from oldOne.positionArray[0]
            // instead.
            if (hasExistedParallelInStack) {
                Log.i(TAG, "replace base stack item: delete view" + oldOne.positionArray[0]);
                itemViews.set(oldOne.positionArray[0], newOne.getMasterCardView());
            } else {
                itemViews.set(itemViews.indexOf(oldOne.getMasterCardView()), newOne.getMasterCardView());
            }
        } else {
            itemViews.set(itemViews.indexOf(oldOne.getMasterCardView()), newOne.getMasterCardView());
        }

        // The new master takes over the old master's adapter position.
        newOne.positionArray[0] = oldOne.positionArray[0];

        if (oldOne.hasSecondaryCard() && newOne.hasSecondaryCard()) {
            if (!multiStackView.isCapsuleSupported()) {
                itemViews.set(itemViews.indexOf(oldOne.getParallelCardView()), newOne.getParallelCardView());
            } else {
                if (indexForParallelView >= 0) {
                    itemViews.set(indexForParallelView, newOne.getParallelCardView());
                } else {
                    itemViews.set(itemViews.indexOf(oldOne.getParallelCardView()), newOne.getParallelCardView());
                }
            }
            // Card count is unchanged, so the new parallel view takes over the old parallel
            // position.
            newOne.positionArray[1] = oldOne.positionArray[1];
        } else if (!oldOne.hasSecondaryCard() && newOne.hasSecondaryCard()) {
            // The new parallel view is placed right after the new master; outside OPEN, later
            // layers then shift by +1.
            itemViews.add(itemViews.indexOf(newOne.getMasterCardView()) + 1, newOne.getParallelCardView());
            newOne.positionArray[1] = oldOne.positionArray[0] + 1;

            if (!isInState(HnStackViewLayoutManager.State.OPEN)) {
                for (StackItem item : stackItems) {
                    if (item.positionArray[0] > oldOne.positionArray[0]) {
                        item.shiftPositions(1);
                    }
                }
            }
        } else if (oldOne.hasSecondaryCard() && !newOne.hasSecondaryCard()) {
            // Removes the old parallel view by equals; outside OPEN, later layers then shift by
            // -1.
            itemViews.remove(oldOne.getParallelCardView());

            if (!isInState(HnStackViewLayoutManager.State.OPEN)) {
                for (StackItem item : stackItems) {
                    if (item.positionArray[0] > oldOne.positionArray[0]) {
                        item.shiftPositions(-1);
                    }
                }
            }
        }

        // Swaps the layer record in place.
        stackItems.set(stackItems.indexOf(oldOne), newOne);

        // Without capsule support, the first layer flagged as big base layout is removed with its
        // master view and later layers shift by -1. If there is no such layer, the method
        // refreshes and returns.
        if (!multiStackView.isCapsuleSupported()) {
            StackItem bigStackItem = null;
            for (StackItem tmp : stackItems) {
                if (tmp.isBigBaseLayout()) {
                    bigStackItem = tmp;
                    break;
                }
            }
            if (bigStackItem == null) {
                refreshBaseCardPosition();
                if (isInState(HnStackViewLayoutManager.State.OPEN)) {
                    multiStackView.mHnStackAnimator.doOpenStateAnimation(doneBeforeUpdate, getOrderedStackItems(),
                            false, false, true);
                } else {
                    safeNotifyDataSetChanged();
                }
                return;
            }

            if (!isInState(HnStackViewLayoutManager.State.OPEN)) {
                for (StackItem item : stackItems) {
                    if (item.positionArray[0] > bigStackItem.positionArray[0]) {
                        item.shiftPositions(-1);
                    }
                }
            }

            itemViews.remove(bigStackItem.getMasterCardView());
            stackItems.remove(bigStackItem);
        } else {
            // 多窗Base卡view移除以后，被多窗Base分离的大窗卡，也应该随之被移除
            StackItem bigCardStackItem = getBaseStackItem();
            Log.i(TAG, "bigCardStackItem:" + bigCardStackItem);
            // Returns early when there is no such layer, or when it neither uses the big base
            // layout nor is a two-card layer whose parallel view supports capsule.
            if (bigCardStackItem == null
                    || (!bigCardStackItem.isBigBaseLayout()
                    && (!bigCardStackItem.hasSecondaryCard() || !bigCardStackItem.getParallelCardView().isCapsuleSupported()))) {
                refreshBaseCardPosition();
                if (isInState(HnStackViewLayoutManager.State.OPEN)) {
                    multiStackView.mHnStackAnimator.doOpenStateAnimation(doneBeforeUpdate, getOrderedStackItems(),
                            false, false, true);
                } else {
                    safeNotifyDataSetChanged();
                }
                return;
            }

            // A big base layer owns one view here and loses only its master; any other matched
            // layer loses master and parallel. Example: removing a non-big layer at {2,3} moves a
            // layer at {4} to {2}.
            int delta = -1;
            if (!bigCardStackItem.isBigBaseLayout()) {
                delta = -2;
            }

            if (!isInState(HnStackViewLayoutManager.State.OPEN)) {
                for (StackItem item : stackItems) {
                    if (item.positionArray[0] > bigCardStackItem.positionArray[0]) {
                        item.shiftPositions(delta);
                    }
                }
            }

            removeItemView(bigCardStackItem.getMasterCardView());
            if (!bigCardStackItem.isBigBaseLayout()) {
                removeItemView(bigCardStackItem.getParallelCardView());
            }

            stackItems.remove(bigCardStackItem);
        }

        // Removal changed layer indexes, so the base index is recomputed before the refresh or
        // animation.
        refreshBaseCardPosition();
        if (isInState(HnStackViewLayoutManager.State.OPEN)) {
            multiStackView.mHnStackAnimator.doOpenStateAnimation(doneBeforeUpdate, getOrderedStackItems(),
                    false, false, true);
        } else {
            safeNotifyDataSetChanged();
        }
    }

    public final void removeItemView(HnStackViewItemView view) {
        // Passes a new RuntimeException as the log throwable so the caller's stack trace appears
        // in the log; nothing is thrown.
        Log.i(TAG, "removeView view=" + (view == null ? null : view.getHnStackViewItemViewId()),
                new RuntimeException());
        itemViews.remove(view);
    }

    public void setUpdating(boolean updatingFlag) {
        isUpdating = updatingFlag;
    }

    public boolean isDoingStretchAnim() {
        return doingStretchAnim;
    }

    public void setDoingStretchAnim(boolean doingStretchAnim) {
        this.doingStretchAnim = doingStretchAnim;
    }

    /**
     * base卡片在分栈开关关闭时不可用
     *
     * @return boolean
     */
    public boolean isBaseCardDisabled() {
        // A missing listener counts as enabled, so this returns false.
        return listener != null && !listener.isEnabled();
    }

    /**
     * 合并了两张卡片的stackitem数量
     *
     * @return int count
     */
    public int getMergingCount() {
        // Counts two-card layers and skips null entries.
        int count = 0;
        for (StackItem item : stackItems) {
            if (item != null && item.hasSecondaryCard()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 展开态时当前layer的序号，未展开时为-1
     *
     * @return int expanded index
     */
    public int getExpandedIndex() {
        // Returns currentLayer (with -1 reported as 0) while OPEN, and -1 in any other state.
        return isInState(HnStackViewLayoutManager.State.OPEN) ? getCurrentLayerIndex() : -1;
    }

    /**
     * 交换两个stackitem在列表中的位置
     *
     * @param first first
     * @param second second
     */
    public void swapStackItem(StackItem first, StackItem second) {
        int firstIndex = stackItems.indexOf(first);
        int secondIndex = stackItems.indexOf(second);
        // Missing items, or the same item twice, leave everything unchanged.
        if (firstIndex < 0 || secondIndex < 0 || firstIndex == secondIndex) {
            return;
        }
        Collections.swap(stackItems, firstIndex, secondIndex);
        // Flattened positions follow layer order, so the views are rebuilt. currentLayer keeps its
        // index, so the shown layer changes if it was one of the swapped pair.
        rebuildViews();
        safeNotifyDataSetChanged();
    }

    /**
     * 更新数据并自动刷新Layout，若列表为空，则不做响应
     *
     * @param itemList itemList
     * @param withAnim 刷新是否带动画
     */
    public void updateStackViews(List<StackItem> itemList, boolean withAnim) {
        // On a null or empty list, or without a stack view, the method returns early. When a stack
        // view exists, the animator is still notified through postAnimatorListener first.
        if (itemList == null || itemList.size() < 1 || stackItems == null || multiStackView == null) {
            if (multiStackView != null) {
                multiStackView.mHnStackAnimator.postAnimatorListener(2, 1);
            }
            HnLogger.info(TAG, "updateStackViews: some condition error");
            return;
        }

        // Updates are accepted only in CLOSE or OPEN; in other states the animator is notified the
        // same way and nothing is changed.
        if (!isInState(HnStackViewLayoutManager.State.CLOSE) && !isInState(HnStackViewLayoutManager.State.OPEN)) {
            multiStackView.mHnStackAnimator.postAnimatorListener(2, 1);
            HnLogger.error(TAG, "updateStackViews state error");
            return;
        }
        // Example: going from 3 layers to 5 passes +2, which an OPEN layout manager uses for
        // scrolling.
        scrollStackView(itemList.size() - stackItems.size());
        // Clears the updating flag and the animation lock, then gives the animator the current
        // open state before it runs the update.
        isUpdating = false;
        animationLocked = false; //锁初始化
        multiStackView.mHnStackAnimator.setStateOpen(isInState(HnStackViewLayoutManager.State.OPEN));
        multiStackView.mHnStackAnimator.animateUpdateStackView(itemList, withAnim);
    }

    public HnStackViewItemView getStackItemView(int index) {
        // Indexes at or past the end give null. Entries are cast to HnStackViewItemView, so
        // itemViews must hold only that type.
        if (index >= itemViews.size()) {
            return null;
        }
        return (HnStackViewItemView) itemViews.get(index);
    }

    /**
     * 更新caller视角的内容数据
     *
     * @param adapter 数据适配器
     */
    public void updateFromAdapter(HnStackViewAdapter adapter) {
        if (adapter == null) {
            return;
        }

        // Copies the other adapter's rotated list, so its shown layer becomes index 0 here,
        // matching the reset of currentLayer to 0. No notify is issued.
        this.initStackItemsAndCurrentLayer(adapter.getOrderedStackItems());
        rebuildViews();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HnLogger.info(TAG, "onBindViewHolder position = " + position);
        if (holder instanceof StackViewHolder) {
            StackViewHolder stackViewHolder = (StackViewHolder) holder;
            // A holder already marked bound is left as is; onViewRecycled clears the flag so a
            // later bind attaches a view again.
            if (!stackViewHolder.isBound()) {
                HnStackViewItemView view = getStackItemView(position);
                // A view can have only one parent, so it is first detached from its old container;
                // removeAllViews clears every child of that container.
                if (view != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                // The sleeve layout is applied before the view is attached to the new container.
                bindBaseCardPosition(view);
                ((HnStackItemContainerView) stackViewHolder.itemView).addView(view);
                stackViewHolder.setStackItemView(view);
                stackViewHolder.setBound(true);
                // mark isFoldLayoutPending true here means make sure layout update will be applied perhaps relayout view
                getMultiStackView().mCurrentLayoutManager.isFoldLayoutPending = true;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HnLogger.info(TAG, "onCreateViewHolder viewType = " + viewType);
        // The rounded-corner container layout is used when the stack view asks for clipped
        // corners; a null stack view falls back to the plain layout.
        boolean clipCorner = getMultiStackView() != null && getMultiStackView().isContainerClipCorner();
        int containerResId = clipCorner ? R.layout.stackitem_corner : R.layout.stackitem;
        return new StackViewHolder((HnStackItemContainerView) LayoutInflater.from(context)
            .inflate(containerResId, parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The cast runs before any instanceof check, so every holder's itemView has to be a
        // ViewGroup.
        ViewGroup viewGroup = (ViewGroup) holder.itemView;
        if (holder instanceof StackViewHolder) {
            // Children are removed so the shared card view can be attached to another container,
            // and the bound flag is cleared so the next bind adds a view again.
            viewGroup.removeAllViews();

            StackViewHolder stackViewHolder = (StackViewHolder) holder;
            stackViewHolder.setBound(false);
            stackViewHolder.setStackItemView(null);
        } else if (holder instanceof OneCardSleeveViewHolder) {
            viewGroup.removeAllViews();

            OneCardSleeveViewHolder oneCardViewHolder = (OneCardSleeveViewHolder) holder;
            oneCardViewHolder.setBound(false);
            oneCardViewHolder.setSleeveContainer(null);
        } else if (holder instanceof TwoCardsSleeveViewHolder) {
            viewGroup.removeAllViews();

            TwoCardsSleeveViewHolder twoCardsViewHolder = (TwoCardsSleeveViewHolder) holder;
            twoCardsViewHolder.setBound(false);
            twoCardsViewHolder.setSleeveContainer(null);
        }
    }

    public void resetStackItemsPosition() {
        // Sets the position of every layer to 0; each item must be non-null.
        for (StackItem item : stackItems) {
            item.setPosition(0);
        }
    }

    /**
     * Wraps the inflated container. It records which card view is attached and whether it is
     * bound, so onBindViewHolder attaches a view at most once until recycling.
     */
    public static class StackViewHolder extends RecyclerView.ViewHolder {
        public HnStackViewItemView stackItemView;
        public boolean isBound = false;
        public HnStackItemContainerView container;

        public StackViewHolder(HnStackItemContainerView itemView) {
            super(itemView);
            container = itemView;
        }

        public HnStackItemContainerView getContainer() {
            return container;
        }

        public boolean isBound() {
            return isBound;
        }

        public HnStackViewItemView getStackItemView() {
            return stackItemView;
        }

        public void setBound(boolean bound) {
            this.isBound = bound;
        }

        public void setStackItemView(HnStackViewItemView stackItemView) {
            this.stackItemView = stackItemView;
        }
    }

    /**
     * Sleeve holder for a one-card layer; getStackItemContainer and onViewRecycled recognise it,
     * and it resolves containers through its vh view.
     */
    public static class OneCardSleeveViewHolder extends RecyclerView.ViewHolder {
        public HnOneCardSleeveContainerView sleeveContainer;
        public boolean isBound = false;
        public HnOneCardSleeveVhView sleeveVhView;

        public OneCardSleeveViewHolder(HnOneCardSleeveVhView vhView) {
            super(vhView);
            sleeveVhView = vhView;
        }

        public boolean isBound() {
            return isBound;
        }

        public HnStackItemContainerView getMainContainerView() {
            // Returns null when no vh view was supplied, instead of throwing.
            if (sleeveVhView == null) {
                return null;
            }

            return sleeveVhView.getMainContainerView();
        }

        public HnOneCardSleeveContainerView getSleeveContainer() {
            return sleeveContainer;
        }

        public HnOneCardSleeveVhView getSleeveVhView() {
            return sleeveVhView;
        }

        public void setBound(boolean bound) {
            this.isBound = bound;
        }

        public void setSleeveContainer(HnOneCardSleeveContainerView sleeveContainer) {
            this.sleeveContainer = sleeveContainer;
        }
    }

    /**
     * Sleeve holder for a two-card layer, exposing both the main and the secondary container for
     * getStackItemContainer.
     */
    public static class TwoCardsSleeveViewHolder extends RecyclerView.ViewHolder {
        public HnTwoCardsSleeveContainerView sleeveContainer;
        public boolean isBound = false;
        public HnTwoCardsSleeveVhView sleeveVhView;

        public TwoCardsSleeveViewHolder(HnTwoCardsSleeveVhView sleeveVhView) {
            super(sleeveVhView);
            this.sleeveVhView = sleeveVhView;
        }

        public boolean isBound() {
            return isBound;
        }

        public HnStackItemContainerView getMainContainerView() {
            if (sleeveVhView == null) {
                return null;
            }

            return sleeveVhView.getMainContainerView();
        }

        /**
         * Returns null when no vh view was supplied; otherwise the container of the second card.
         */
        public HnStackItemContainerView getSecondaryContainerView() {
            if (sleeveVhView == null) {
                return null;
            }

            return sleeveVhView.getSecondaryContainerView();
        }

        public HnTwoCardsSleeveContainerView getSleeveContainer() {
            return sleeveContainer;
        }

        public HnTwoCardsSleeveVhView getSleeveVhView() {
            return sleeveVhView;
        }

        public void setBound(boolean bound) {
            this.isBound = bound;
        }

        public void setSleeveContainer(HnTwoCardsSleeveContainerView sleeveContainer) {
            this.sleeveContainer = sleeveContainer;
        }
    }

    /**
     * Refills the existing list object, so references obtained through getStackItems see the new
     * contents; a null newList leaves it empty. itemViews and baseCardPosition are not touched, so
     * rebuildViews has to follow, as both callers do.
     */
    public void initStackItemsAndCurrentLayer(List<StackItem> newList) {
        if (stackItems == null) {
            stackItems = new ArrayList<>();
        } else {
            stackItems.clear();
        }

        if (newList != null) {
            stackItems.addAll(newList);
        }
        HnLogger.info(TAG, "initStackItemsAndCurrentLayer: mStackItems.size=" + stackItems.size());
        currentLayer = 0;
    }

}
