/*
 * Main alphabet-indexed list adapter for SupportCarModel items. It groups the items by sort text
 * into an AlphaSectionIndexer and also serves as the HwAlphaSectionIndexer for the overlay
 * adapter, delegating every index query to that indexer. The constructor copies the list, builds
 * the index, then inflates the overlay section label and the overlay name list into the given
 * container and wires them to the main recycler view. Items of view type 1 become a connect entry
 * that opens CommonConnectActivity. Every other type becomes a row whose first-in-section item
 * shows a header in place of its content. onFadeOverlayView fades both overlay parts out through
 * the static OverlayHelper.
 */
package com.hihonor.auto.widget.alphabetindexerlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carmodel.SupportCarModel;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwrecyclerview.widget.AlphaIndexerRecyclerItemView;
import com.hihonor.uikit.hwrecyclerview.widget.HwAlphaSectionIndexer;
import com.hihonor.uikit.hwrecyclerview.widget.HwDividerItemDecoration;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerSectionIndexer;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import helper.SectionStateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 适配器
 */
public class HwAlphaIndexerRecyclerMainAdapter extends HnAbsCardAdapter
        implements HwAlphaSectionIndexer, AlphaIndexScroller.OnIndexedListener {
    public Context context;
    /**
     * Owned copy of the constructor list; every count, view-type and bind lookup indexes into it.
     */
    public List<SupportCarModel> items = new ArrayList<>();
    public AlphaSectionIndexer sectionIndexer;
    /**
     * Cleared on every index rebuild; nothing in this class adds to it.
     */
    public HashMap<String, ArrayList<AlphaIndexerOverlayAdapter.OverlayItem>> sectionItems =
        new HashMap<>();
    /**
     * Title-to-sort-text map rebuilt by buildSectionIndexer; when two items share a title, the
     * later item's sort text wins.
     */
    public Map<String, String> titleToSortText;
    public int itemLayoutId;
    public int textViewResId;
    public int imageViewResId;
    public FrameLayout overlaySectionContainer;
    public FrameLayout familyRecyclerContainer;
    public TextView overlaySectionTextView;
    public HwRecyclerView familyRecyclerView;
    public AlphaIndexerOverlayAdapter overlayAdapter;
    public HwAlphaIndexerRecyclerView contactsRecyclerView;
    public OnItemClickListener onItemClickListener;
    /**
     * Null or "jump" lets row clicks reach the listener; "no_jump" also hides the row image in
     * onCreateViewHolder.
     */
    public String jumpMode;

    /** 构造方法，需要传入所有的汽车列表和对应的展示信息构造适配器对象 */
    public HwAlphaIndexerRecyclerMainAdapter(
        List<SupportCarModel> list,
        Context context,
        HwAlphaIndexerRecyclerView hwAlphaIndexerRecyclerView,
        int itemLayoutId,
        int textViewResId,
        FrameLayout overlayContainer,
        int tagKey) {
        // Context is set before buildSectionIndexer because getSortText(context) reads it. Items
        // must be copied before the index is built from them.
        this.context = context;
        items.clear();
        items.addAll(list);
        buildSectionIndexer();
        setItemLayoutId(itemLayoutId);
        setTextViewResId(textViewResId);
        // tagKey is static, so the adapter constructed last decides the tag key used by every
        // OverlayHelper fade.
        OverlayHelper.initTagKey(tagKey);
        initOverlayViews(context, overlayContainer, hwAlphaIndexerRecyclerView);
    }

    public int getImageViewResId() {
        return imageViewResId;
    }

    /**
     * Click-listener invocations report the scroll find type regardless of which row was tapped.
     */
    private void dispatchItemClick(SortItem item, View view) {
        if (onItemClickListener != null && (jumpMode == null
                || jumpMode != null && jumpMode.equals("jump"))) {
            onItemClickListener.onItemClick(item,
                    DataReporterEnum.FindCarModelActionTypeEnum.FIND_TYPE_SCROLL.toNumber());
        }
    }

    /**
     * Counts items per sort text. The LinkedHashMap keeps sections in order of first appearance.
     * Example: sort texts A, A, B give sections [A, B] and counts [2, 1]. Because only counts are
     * recorded, section boundaries line up with item positions only when equal sort texts are
     * adjacent in items.
     */
    public final void buildSectionIndexer() {
        int dataLength = items.size();
        Map<String, Integer> sectionWithPosition = new LinkedHashMap<>();
        titleToSortText = new HashMap<>(dataLength);
        sectionItems.clear();
        // Resets the shared SectionStateHelper state together with the per-adapter maps on each
        // rebuild.
        SectionStateHelper.reset();
        for (int i = 0; i < dataLength; i++) {
            final String titleText = items.get(i).getTitleText();
            final String sortText = items.get(i).getSortText(context);
            titleToSortText.put(titleText, sortText);
            if (sectionWithPosition.containsKey(sortText)) {
                sectionWithPosition.put(sortText, sectionWithPosition.get(sortText) + 1);
            } else {
                sectionWithPosition.put(sortText, 1);
            }
        }

        String[] sections = sectionWithPosition.keySet().toArray(new String[0]);
        int sectionLength = sections.length;
        int[] positions = new int[sectionLength];
        for (int i = 0; i < sectionLength; i++) {
            positions[i] = sectionWithPosition.get(sections[i]);
        }
        sectionIndexer = new AlphaSectionIndexer(sections, positions);
    }

    public void setImageViewResId(int imageViewResId) {
        this.imageViewResId = imageViewResId;
    }

    public final void initOverlayViews(Context context, FrameLayout overlayContainer,
            HwAlphaIndexerRecyclerView recyclerView) {
        // Inflating with a non-null root attaches the layout and returns the root itself, so
        // overlayView is the overlay container. The field is then narrowed to the overlay1 child
        // through the setter.
        View overlayView = LayoutInflater.from(context).inflate(R.layout.recycler_alpha_overlay_section, overlayContainer);
        if (overlayView instanceof FrameLayout) {
            overlaySectionContainer = (FrameLayout) overlayView;
            overlaySectionTextView =
                    overlaySectionContainer.findViewById(R.id.overlay_phonebook_textview);
            setOverlaySectionContainer(
                    overlaySectionContainer.findViewById(R.id.overlay1));
        }
        // The body layout is inflated into the same container as the section label. Like the
        // label, the body field first points at the container and is then narrowed to
        // familyname_overlay_true below.
        View drawerView = LayoutInflater.from(context).inflate(R.layout.recycler_alpha_overlay_body, overlayContainer);
        if (drawerView instanceof FrameLayout) {
            familyRecyclerContainer = (FrameLayout) drawerView;
            familyRecyclerView = familyRecyclerContainer.findViewById(R.id.familyname_overlay_list);
            familyRecyclerView.setScrollTopEnable(false);
            familyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            overlayAdapter = new AlphaIndexerOverlayAdapter(context);
            familyRecyclerView.setAdapter(overlayAdapter);
            familyRecyclerView.setNestedScrollingEnabled(false);
            familyRecyclerView.setSelectorEnable(true);
            // The scroll-change listener is intentionally empty, so scrolling the overlay list
            // triggers nothing here.
            familyRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(
                        View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
            // The divider is added only when the adapter context exists; it reads its drawable
            // from that context.
            if (this.context != null) {
                RecyclerView.ItemDecoration recyclerViewItemDecoration = new HwDividerItemDecoration(this.context,
                        1, familyRecyclerView,
                        this.context.getResources().getDrawable(R.drawable.magic_horizontal_divider_nopadding),
                        false);
                //添加分隔线
                familyRecyclerView.addItemDecoration(recyclerViewItemDecoration);
            }
            setFamilyRecyclerContainer(familyRecyclerContainer.findViewById(R.id.familyname_overlay_true));
        }
        setOverlayAdapter(overlayAdapter);

        // 初始化
        overlayAdapter.setRecyclerView(recyclerView);
        // The overlay adapter gets this adapter, not the raw AlphaSectionIndexer, so its
        // getIndexer() calls reach the indexer built in buildSectionIndexer.
        overlayAdapter.setAlphaSectionIndexer(this);
        setFamilyRecyclerView(familyRecyclerView);
        // This call registers the overlay list click handler that scrolls the main list.
        overlayAdapter.setFamilyRecyclerView(familyRecyclerView);
        setOverLaySectionTextView(overlaySectionTextView);
        setIndexerRecyclerView(recyclerView);
    }

    public void setIndexerRecyclerView(HwAlphaIndexerRecyclerView recyclerView) {
        this.contactsRecyclerView = recyclerView;
    }

    @Override
    public int getGroupId(int position) {
        // Throws for a position outside items; callers must stay within getItemCount().
        return items.get(position).getGroupId();
    }

    @Override
    public HwRecyclerSectionIndexer getIndexer() {
        return sectionIndexer;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public int getTextViewResId() {
        return textViewResId;
    }

    @Override
    public int getItemViewType(int pos) {
        // View type comes from the item; type 1 selects the connect entry in onCreateViewHolder.
        return items.get(pos).getItemType();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndexer != null) {
            return sectionIndexer.getPositionForSection(sectionIndex);
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (sectionIndexer != null) {
            return sectionIndexer.getSectionForPosition(position);
        }
        return -1;
    }

    @Nullable
    @Override
    public Object[] getSections() {
        if (sectionIndexer != null) {
            return sectionIndexer.getSections();
        }
        return null;
    }

    public void setOverlayAdapter(AlphaIndexerOverlayAdapter overlayAdapter) {
        this.overlayAdapter = overlayAdapter;
    }

    @Override
    public boolean isCardEffectEnable() {
        // 卡片特效入口
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only ListItemHolder rows are bound as sorted items. A ConnectItemHolder gets just its
        // click handler, and other holders are left unbound.
        if (holder instanceof ListItemHolder && sectionIndexer != null && items != null) {
            SortItem item = items.get(position);
            ((ListItemHolder) holder).titleView.setText(items.get(position).getTitleText());
            // The click listener is set before the header check. Header rows then clear it, so
            // recycled views never keep a stale click target.
            holder.itemView.setOnClickListener(v -> dispatchItemClick(item, v));
            if (sectionIndexer.isFirstItemInSection(position)) {
                ((ListItemHolder) holder).sectionView
                    .setText(sectionIndexer.getSectionTitle(position));
                ((ListItemHolder) holder).sectionView.setVisibility(View.VISIBLE);
                ((ListItemHolder) holder).sectionView.setHeight(context.getResources()
                        .getDimensionPixelSize(R.dimen.hwsubheader_item_single_min_height));
                ((ListItemHolder) holder).innerView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            } else {
                ((ListItemHolder) holder).innerView.setVisibility(View.VISIBLE);
                ((ListItemHolder) holder).sectionView.setVisibility(View.GONE);
            }
            // The base card adapter binds last, after header and content visibility are final.
            super.onBindViewHolder(holder, position);
            return;
        }
        if (holder instanceof ConnectItemHolder) {
            ((ConnectItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent enterIntent = new Intent();
                    // Opens the connect screen by class name inside this app's own package;
                    // ComponentUtils.startActivitySafely performs the launch.
                    enterIntent.setClassName(
                        context.getPackageName(), "com.hihonor.auto.CommonConnectActivity");
                    ComponentUtils.startActivitySafely(context, enterIntent);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        // Every view type other than 1 gets the header container wrapping the item layout given by
        // getItemLayoutId.
        if (viewType != 1) {
            View drawerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hwrecyclerview_alpha_list_item_container_and_header,
                            parent, false);
            View layout = LayoutInflater.from(parent.getContext())
                    .inflate(
                            getItemLayoutId(),
                            parent, false);
            TextView title = layout.findViewById(getTextViewResId());
            // Uses the image id from setImageViewResId; the id must exist in the item layout
            // before a row is created, or image is null.
            ImageView image = layout.findViewById(getImageViewResId());
            if (jumpMode != null && jumpMode.equals("no_jump")) {
                image.setVisibility(View.INVISIBLE);
            }
            TextView sectionTextView = drawerView.findViewById(R.id.section_text);
            if (sectionTextView != null) {
                sectionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelSize(R.dimen.magic_text_size_body2));
                sectionTextView.setTextColor(context.getResources().getColor(R.color.magic_color_tertiary));
            }
            // The item layout is nested into the container's inner view only when the container is
            // an AlphaIndexerRecyclerItemView. Either way the holder uses the container as its
            // item view.
            if (drawerView instanceof AlphaIndexerRecyclerItemView) {
                ((AlphaIndexerRecyclerItemView) drawerView).getInnerViewContainer().addView(layout);
                return new ListItemHolder(drawerView, title);
            } else {
                return new ListItemHolder(drawerView, title);
            }
        } else {
            View connectLayout =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.common_connect_item,
                            parent, false);
            return new ConnectItemHolder(connectLayout);
        }
    }

    @Override
    public void onFadeOverlayView() {
        // Both overlay parts fade to GONE. Parts that are already hidden are skipped inside
        // fadeOut.
        OverlayHelper.hideWithFade(overlaySectionContainer, View.GONE);
        OverlayHelper.hideWithFade(familyRecyclerContainer, View.GONE);
    }

    @Override
    public void onIndexed(String index, boolean scrollTop, boolean hint) {
        // not use
    }

    @Override
    public void onIndexScrolled(int state, int position) {
        // not use
    }

    public void setFamilyRecyclerContainer(FrameLayout mFamilyRecyclerContainer) {
        this.familyRecyclerContainer = mFamilyRecyclerContainer;
    }

    public void setFamilyRecyclerView(HwRecyclerView mFamilyRecyclerView) {
        this.familyRecyclerView = mFamilyRecyclerView;
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public void setJumpMode(String jumpMode) {
        this.jumpMode = jumpMode;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOverLaySectionTextView(TextView overLaySectionTextView) {
        this.overlaySectionTextView = overLaySectionTextView;
    }

    public void setOverlaySectionContainer(FrameLayout overlaySectionContainer) {
        this.overlaySectionContainer = overlaySectionContainer;
    }

    public void setTextViewResId(int textViewResId) {
        this.textViewResId = textViewResId;
    }

    /**
     * 分类内容的viewholder
     */
    public static class ListItemHolder extends RecyclerView.ViewHolder {
        public TextView sectionView;

        public View innerView;

        public TextView titleView;

        public ListItemHolder(View itemView, TextView textView) {
            super(itemView);
            titleView = textView;
            sectionView = itemView.findViewById(R.id.section_text);
            innerView = itemView.findViewById(R.id.inner_view);
        }
    }

    /**
     * 连接入口条目的viewholder
     */
    public static class ConnectItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public View innerView;

        public ConnectItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.section_text);
            innerView = itemView.findViewById(R.id.inner_view);
        }
    }

    /**
     * 设置卡片内容
     */
    public interface SortItem {
        /**
         * 字符转换为可以分类查找的字符
         */
        String getSortText(Context context);

        /**
         * 获取标题
         */
        String getTitleText();

        /**
         * 获取品牌id
         */
        int getBrandId();

        /**
         * 获取当前车型支持的能力
         */
        ArrayList<String> getSupportServices();
    }

    /**
     * Item点击事件
     */
    public interface OnItemClickListener {
        /**
         * 响应Item的点击
         * @param item 点击的子项
         * @param intentType 子项类型
         */
        void onItemClick(SortItem item, int intentType);
    }

    /**
     * Static fade helper; tagKey is shared across all adapters and marks views with an in-progress
     * fade.
     */
    public static class OverlayHelper {
        public static int tagKey;

        public static void setTagKey(int tagKey) {
            OverlayHelper.tagKey = tagKey;
        }

        public static void initTagKey(int sectionIndex) {
            OverlayHelper.setTagKey(sectionIndex);
        }

        public static void hideWithFade(View view, int visibility) {
            fadeOut(view, visibility);
        }

        public static int getTagKey() {
            return tagKey;
        }

        public static void fadeOut(final View v, final int visibility) {
            // Acts only on a visible view whose target visibility is INVISIBLE or GONE; any other
            // request returns without animating.
            if (v == null || v.getVisibility() != View.VISIBLE || visibility != View.INVISIBLE
                    && visibility != View.GONE) {
                return;
            }
            // View.setTag(int, Object) rejects keys that are not application resource ids with
            // IllegalArgumentException, so tagKey must be such an id.
            v.setTag(tagKey, "fading_out");
            // Cancels any running animation on the view before the new 600 ms fade to alpha 0
            // starts.
            v.animate().cancel();
            v.animate().setDuration(600L);
            v.animate()
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // At the end alpha is restored to 1 before visibility changes, so the view
                        // reappears fully opaque when later shown. Clearing the listener and tag
                        // stops this callback from reaching later animations.
                        v.setAlpha(1f);
                        v.setVisibility(visibility);
                        v.animate().setListener(null);
                        v.setTag(getTagKey(), null);
                    }
                });
        }
    }
}
