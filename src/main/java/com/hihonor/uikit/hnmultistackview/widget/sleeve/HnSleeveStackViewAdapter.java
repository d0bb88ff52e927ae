/*
 * Shows each stack item inside a sleeve. The view type picks a one-card or a two-card holder
 * layout. Binding moves the item's prebuilt sleeve container and card views out of their current
 * parents into the holder, with the cards placed in the sleeve's main and secondary containers and
 * the sleeve sized to fill the holder. Each bind that completes calls setFoldLayoutPending(true)
 * on the layout manager. Once a holder is marked bound, later binds return early.
 */
package com.hihonor.uikit.hnmultistackview.widget.sleeve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnmultistackview.R;
import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAdapter;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewItemView;
import com.hihonor.uikit.hnmultistackview.widget.StackItem;

import app.logging.HnLogger;

public class HnSleeveStackViewAdapter extends HnStackViewAdapter {
    private static final String TAG = "HnSleeveStackViewAdapter";

    public HnSleeveStackViewAdapter(Context context) {
        super(context);
    }

    /**
     * Fixed placement is passed to every card through setSleeveLayout in bindStackItemView.
     */
    @Override
    public boolean isPlacementFixed() {
        return true;
    }

    @Override
    public int getItemCount() {
        return stackItems.size();
    }

    /**
     * Returns null past the end of the list or for a null item. Otherwise it returns the sleeve
     * container the item already owns, so views are reused here, not created.
     */
    public final HnSleeveContainerView getSleeveContainerAt(int position) {
        if (position >= stackItems.size()) {
            return null;
        }
        StackItem item = stackItems.get(position);
        if (item == null) {
            return null;
        }
        return item.getSleeveContainer();
    }

    /**
     * Type 2 applies only to a non-null item with a secondary card. A null item falls back to the
     * one-card type 1.
     */
    @Override
    public int getItemViewType(int position) {
        StackItem item = stackItems.get(position);
        if (item != null && item.hasSecondaryCard()) {
            return 2;
        }
        return 1;
    }

    /**
     * Any type other than 1 is inflated as the two-card layout. The casts rely on each layout
     * having the matching sleeve holder view as its root.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HnLogger.info(TAG, "onCreateViewHolder viewType = " + viewType);
        if (viewType == 1) {
            HnOneCardSleeveVhView vhView = (HnOneCardSleeveVhView) LayoutInflater.from(context)
                .inflate(R.layout.one_card_sleeve_stackitem_view_holder, parent, false);
            return new HnStackViewAdapter.OneCardSleeveViewHolder(vhView);
        }
        HnTwoCardsSleeveVhView vhView = (HnTwoCardsSleeveVhView) LayoutInflater.from(context)
            .inflate(R.layout.two_cards_sleeve_stackitem_view_holder, parent, false);
        return new HnStackViewAdapter.TwoCardsSleeveViewHolder(vhView);
    }

    /**
     * Does nothing without a card or a listener, so sleeve spacing is applied only when a listener
     * exists.
     */
    private void bindStackItemView(HnStackViewItemView hnStackViewItemView) {
        if (hnStackViewItemView == null || getListener() == null) {
            return;
        }
        hnStackViewItemView.setSleeveLayout(isPlacementFixed(), getListener().getSleeveSpacing());
    }

    /**
     * Both branches follow the same order: skip if bound, move the sleeve into the holder, check
     * its type, register it, move the cards in, then flag the fold layout as pending.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HnLogger.info(TAG, "onBindViewHolder position = " + position);
        if (holder instanceof HnStackViewAdapter.OneCardSleeveViewHolder) {
            OneCardSleeveViewHolder sleeveViewHolder = (OneCardSleeveViewHolder) holder;
            // A holder that is already bound keeps its views, so rebinding it at another position
            // does not swap them.
            if (sleeveViewHolder.isBound()) {
                return;
            }

            View sleeveView = getSleeveContainerAt(position);
            // removeAllViews clears every child of the old parent, not only the sleeve. The sleeve
            // must be detached first because the framework refuses to add a view that still has a
            // parent.
            if (sleeveView != null && sleeveView.getParent() instanceof ViewGroup) {
                ViewGroup sleeveViewParent = (ViewGroup) sleeveView.getParent();
                sleeveViewParent.removeAllViews();
            }

            HnOneCardSleeveVhView vhView = (HnOneCardSleeveVhView) sleeveViewHolder.itemView;
            vhView.addView(sleeveView);

            // This check comes after addView. A sleeve of the wrong type is therefore still
            // attached but not registered, and binding stops without marking the holder bound.
            if (!(sleeveView instanceof HnOneCardSleeveContainerView)) {
                HnLogger.error(TAG, "sleeveContainerView not instanceof HnOneCardSleeveContainerView! "
                    + sleeveView);
                return;
            }
            HnOneCardSleeveContainerView sleeveContainerView = (HnOneCardSleeveContainerView) sleeveView;
            sleeveViewHolder.setSleeveContainer(sleeveContainerView);

            StackItem stackItem = stackItems.get(position);
            HnStackViewItemView masterCardView = stackItem.getMasterCardView();
            // Detaches the master card from whatever ViewGroup holds it, again by clearing that
            // whole parent.
            if (masterCardView != null && masterCardView.getParent() instanceof ViewGroup) {
                ViewGroup oldParent = (ViewGroup) masterCardView.getParent();
                oldParent.removeAllViews();
            }
            bindStackItemView(masterCardView);

            // Reuses existing params when present so their other fields survive, and forces the
            // sleeve to fill the holder.
            ViewGroup.LayoutParams params = sleeveView.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            }
            sleeveView.setLayoutParams(params);

            // Only here is the holder marked bound. With no main container the card is not added,
            // and a later bind tries again.
            if (sleeveViewHolder.getMainContainerView() != null) {
                sleeveViewHolder.getMainContainerView().addView(masterCardView);
                sleeveViewHolder.setBound(true);
            }
            getMultiStackView().getStackViewLayoutManager().setFoldLayoutPending(true);
        } else if (holder instanceof HnStackViewAdapter.TwoCardsSleeveViewHolder) {
            TwoCardsSleeveViewHolder sleeveViewHolder = (TwoCardsSleeveViewHolder) holder;
            if (sleeveViewHolder.isBound()) {
                return;
            }

            //容器view
            View sleeveView = getSleeveContainerAt(position);

            // Same detach step as the one-card branch, applied to the two-card sleeve.
            if (sleeveView != null && sleeveView.getParent() instanceof ViewGroup) {
                ViewGroup sleeveViewParent = (ViewGroup) sleeveView.getParent();
                sleeveViewParent.removeAllViews();
            }

            HnTwoCardsSleeveVhView vhView = (HnTwoCardsSleeveVhView) sleeveViewHolder.itemView;
            vhView.addView(sleeveView);

            if (!(sleeveView instanceof HnTwoCardsSleeveContainerView)) {
                HnLogger.error(TAG, "sleeveContainerView not instanceof HnTwoCardsSleeveContainerView! "
                    + sleeveView);
                return;
            }
            HnTwoCardsSleeveContainerView sleeveContainerView = (HnTwoCardsSleeveContainerView) sleeveView;
            sleeveViewHolder.setSleeveContainer(sleeveContainerView);

            StackItem stackItem = stackItems.get(position);
            HnStackViewItemView masterCardView = stackItem.getMasterCardView();
            // Unlike the one-card branch, the master card is detached only when its parent is an
            // HnStackItemContainerView; any other parent is left in place.
            if (masterCardView != null && masterCardView.getParent() instanceof HnStackItemContainerView) {
                HnStackItemContainerView oldParent = (HnStackItemContainerView) masterCardView.getParent();
                oldParent.removeAllViews();
            }
            bindStackItemView(masterCardView);

            ViewGroup.LayoutParams params = sleeveView.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            }
            sleeveView.setLayoutParams(params);

            // Both containers take the listener's sleeve scale on X and Y before their cards are
            // added. This branch uses the listener and both containers without null checks.
            sleeveViewHolder.getMainContainerView().setScaleX(getListener().getSleeveScale());
            sleeveViewHolder.getMainContainerView().setScaleY(getListener().getSleeveScale());

            sleeveViewHolder.getMainContainerView().addView(masterCardView);

            HnStackViewItemView parallelCardView = stackItem.getParallelCardView();
            // The parallel card is detached, bound and added the same way, into the secondary
            // container.
            if (parallelCardView != null && parallelCardView.getParent() instanceof HnStackItemContainerView) {
                HnStackItemContainerView oldParent = (HnStackItemContainerView) parallelCardView.getParent();
                oldParent.removeAllViews();
            }
            bindStackItemView(parallelCardView);

            sleeveViewHolder.getSecondaryContainerView().setScaleX(getListener().getSleeveScale());
            sleeveViewHolder.getSecondaryContainerView().setScaleY(getListener().getSleeveScale());

            sleeveViewHolder.getSecondaryContainerView().addView(parallelCardView);
            // Marked bound unconditionally, unlike the one-card branch.
            sleeveViewHolder.setBound(true);
            getMultiStackView().getStackViewLayoutManager().setFoldLayoutPending(true);
        }
    }
}
