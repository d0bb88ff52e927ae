/*
 * Shows a grid of card views that CardListViewManager publishes through LiveData, inside a
 * RecyclerView with a scrollbar. After inflation, setupViews picks two or three columns by dock
 * visibility and installs a non-scrolling grid, the adapter and a spacing decoration. Only then is
 * the observer registered, because applyCards needs those fields. Each emitted list replaces the
 * layout manager: more than six cards get a scrolling grid with a visible scrollbar, and six or
 * fewer stay fixed. The adapter moves every card view into its own holder container and highlights
 * whichever card has focus, and the focus-clear callback removes that highlight.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.cardlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carfocus.FocusClearListener;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.BaseGridRecyclerView;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView;
import com.hihonor.uikit.hwscrollbarview.widget.a_2;

import java.util.ArrayList;
import java.util.List;

import app.navi.AutoDisplayUtils;

import garvemex.GarveMexViewManager;

import app.card.ui.CardListViewManager;

import viewmodel.holder.ViewModelHolder;

import galdera.launcher.LauncherParams;

/**
 * 卡片列表视图
 *
 */
public class CardListView extends FrameLayout implements FocusClearListener {
    /**
     * Gives each item a bottom gap of spacing pixels. When the dock is hidden it also splits the
     * horizontal gap by column, so with two columns both outer edges get a full gap and the inner
     * edge gets two halves.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;
        public final int spanCount;
        public Context context;

        public GridSpacingDecoration(Context context, int resId, int spanCount) {
            this.context = context;
            // Read once in pixels, so resId must name a dimension resource.
            this.spacing = context.getResources().getDimensionPixelSize(resId);
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // With the dock visible, left and right stay as RecyclerView passed them, and only the
            // bottom gap is set.
            if (!AutoDisplayUtils.isDockVisible()) {
                int position = parent.getChildAdapterPosition(view);
                // Example with spacing 24 and spanCount 2: position 0 gets left 24 and right 12,
                // and position 1 gets left 12 and right 24, so the gap between the columns is 12 +
                // 12 = 24, equal to each outer edge. A view without an adapter position gives -1,
                // and -1 % 2 is -1 in Java, so it takes the else branch.
                if (position % spanCount == 0) {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                }
            }
            outRect.bottom = spacing;
        }
    }

    /**
     * Holds one card slot. The inflated item root must be a FrameLayout, since it is cast to one
     * and receives the card as a child.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public View contentView;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            this.container = (FrameLayout) itemView;

            // The params exist because the item is inflated with its parent and attachToRoot
            // false. Their width and height are then replaced by the launcher's card size,
            // whatever the layout file says.
            ViewGroup.LayoutParams params = this.container.getLayoutParams();
            params.width = LauncherParams.getInstance().getHomeCal().getCardWidth();
            params.height = LauncherParams.getInstance().getHomeCal().getCardParentHeight();
            this.container.setLayoutParams(params);
        }

        public void setContent(View view) {
            this.contentView = view;
        }
    }

    /**
     * The CardView instances themselves are the items, so binding moves an existing view into a
     * container instead of building one.
     */
    public static class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced as a whole by setCards rather than copied, and getItemCount reads its size.
         */
        public List<CardView> cards = new ArrayList<>();
        // 定义上一个获得焦点的子项是否应用了焦点的标记
        public boolean focusApplied;
        // 定义上一个获得焦点的子项
        public View focusedView;
        public Context context;

        public CardAdapter(Context context) {
            this.context = context;
        }

        public void setCards(List<CardView> cards) {
            this.cards = cards;
        }

        /**
         * Acts only when a focus highlight was recorded. It removes the foreground from that card
         * and resets both fields, so a second call does nothing.
         */
        public void clearViewFocus() {
            if (focusApplied && focusedView != null) {
                LogUtils.logInfo("CarNegativeView:", "clearViewFocus, currentFocusView: " + this.focusedView);
                focusedView.setForeground(null);
                focusApplied = false;
                focusedView = null;
            }
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        /**
         * Every position reports the base type, so all items share one holder kind.
         */
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Any other holder type is left unbound.
            if (!(holder instanceof CardViewHolder)) {
                return;
            }

            CardViewHolder mHolder = (CardViewHolder) holder;
            // Keeps this holder out of the recycled pool, so a container that already holds a card
            // is not handed to another position.
            holder.setIsRecyclable(false);

            FrameLayout.LayoutParams lp = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;

            // The same card view objects can arrive again in a later emission while still attached
            // to an older container.
            View view = cards.get(position);
            mHolder.setContent(view);

            // 获取view的父容器
            ViewGroup parentView = null;
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                parentView = (ViewGroup) parent;
            }
            // addView throws IllegalStateException for a view that already has a parent, so the
            // card is first detached from wherever it was shown before.
            if (parentView != null) {
                parentView.removeView(view);
            }
            // 设置item 的焦点监听器
            view.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChanged(view, v, hasFocus));
            // The focus listener set just above replaces any earlier one on the card and passes
            // the card itself to onItemFocusChanged. The card then fills the container, centred.
            mHolder.container.addView(view, lp);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.card_list_item_view, parent, false));
        }

        /**
         * On gaining focus, the card is recorded and given the highlight foreground. On losing
         * focus, only the foreground is cleared, and the recorded fields are left for
         * clearViewFocus to reset.
         */
        private void onItemFocusChanged(View currentFocusView, View view, boolean hasFocus) {
            if (hasFocus) {
                this.focusApplied = true;
                this.focusedView = currentFocusView;
                currentFocusView.setForeground(ResourcesCompat.getDrawable(context.getResources(),
                        R.drawable.car_common_card_foreground, null));
            } else {
                currentFocusView.setForeground(null);
            }
        }
    }

    public CardAdapter cardAdapter;
    /**
     * Stays zero until setupViews sets 2 or 3. GridLayoutManager rejects a span count below 1, so
     * applyCards must not run before setupViews.
     */
    public int spanCount = 0;
    public Context context;
    public BaseGridRecyclerView recyclerView;
    public HwScrollbarView scrollbarView;
    /**
     * One instance, so that a detach can remove it from the shared card list and an attach can
     * add it again.
     */
    public final Observer<List<CardView>> cardsObserver = cardView -> applyCards(cardView);

    public CardListView(@NonNull Context context) {
        this(context, null);
    }

    public CardListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CardListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Chooses the layout manager by list size: 7 cards give a scrolling grid with the scrollbar
     * shown, while 6 cards give a fixed grid with the scrollbar gone; with two columns, 6 cards
     * fill three rows. A new manager is built on every emission, and cards must not be null. The
     * adapter then takes the list by reference and rebinds every item.
     */
    private void applyCards(final List<CardView> cards) {
        if (cards.size() > 6) {
            ScrollingGridLayoutManager layoutManager = new ScrollingGridLayoutManager(this,
                    context, spanCount);
            recyclerView.setLayoutManager(layoutManager);
            scrollbarView.setVisibility(VISIBLE);
        } else {
            FixedGridLayoutManager layoutManager = new FixedGridLayoutManager(this,
                    context, spanCount);
            recyclerView.setLayoutManager(layoutManager);
            scrollbarView.setVisibility(GONE);
        }

        cardAdapter.setCards(cards);
        cardAdapter.notifyDataSetChanged();
    }

    @SuppressLint("RestrictedApi")
    public void setupViews() {
        // Uses three columns with the dock visible and two without, while the decoration reads the
        // dock state again on every layout pass.
        if (AutoDisplayUtils.isDockVisible()) {
            spanCount = 3;
        } else {
            spanCount = 2;
        }

        recyclerView = findViewById(R.id.cards_recycler_View);
        recyclerView.setCurrentType(4);
        scrollbarView = findViewById(R.id.list_scrollbar);
        cardAdapter = new CardAdapter(context);
        // Starts out unable to scroll, and the first emitted list replaces this manager in
        // applyCards.
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(cardAdapter);

        // 添加间距装饰器
        if (AutoDisplayUtils.isDockVisible()) {
            // The spacing dimension is fixed by the dock state at setup time; only the horizontal
            // split inside the decoration follows later changes.
            recyclerView.addItemDecoration(new GridSpacingDecoration(context,
                    R.dimen.magic_dimens_element_vertical_middle_2, spanCount));
        } else {
            recyclerView.addItemDecoration(new GridSpacingDecoration(context,
                    R.dimen.magic_dimens_element_vertical_large_2, spanCount));
        }
        a_2.e(recyclerView, scrollbarView);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onFinishInflate() {
        super.onFinishInflate();
        // setupViews must come first. An active owner can deliver the current list as soon as the
        // observer is registered, and applyCards uses recyclerView, scrollbarView and cardAdapter.
        setupViews();
        // Registers this view for the clearViewFocus callback below.
        GarveMexViewManager.getInstance().addFocusClearListener(this);
        CardListViewManager.getInstance().init();
        // Observes with the shared lifecycle owner, which outlives this view, so the detach below
        // removes the observer. Each emitted value is a card list.
        CardListViewManager.getInstance().getViewsLiveData().observe(
                ViewModelHolder.getInstance().getLifecycleOwner(),
                cardsObserver);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observes again when the pager adds this page back after a detach. On the first attach
        // the observer from onFinishInflate is already in place, and this call does nothing.
        CardListViewManager.getInstance().getViewsLiveData().observe(
                ViewModelHolder.getInstance().getLifecycleOwner(), cardsObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The shared owner outlives this view, so the observer is removed here.
        CardListViewManager.getInstance().getViewsLiveData().removeObserver(cardsObserver);
    }

    @Override
    public void clearViewFocus() {
        // The adapter is null until setupViews has run.
        if (this.cardAdapter != null) {
            this.cardAdapter.clearViewFocus();
        }
    }

}
