/*
 * Shows a card with a title and a non-scrolling horizontal row of pay shortcuts. onFinishInflate
 * computes the inner width and sets up the row, its spacing and an adapter that binds each entry
 * through bindItem and bindPayItem. setData copies the entries in, refreshes the item offsets and
 * hands the entries to the adapter. A row of exactly four gets quarter-width items, and any other
 * count gets half-width items. Tapping an item launches the intent carried by its PayCardItemInfo
 * and reports the result, with the two scan item types reported apart from the rest.
 */
package com.hihonor.auto.card.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.widget.CommonItemDecoration;
import com.hihonor.auto.widget.CommonRecyclerAdapter;
import com.hihonor.auto.widget.ImageTextView;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import app.data.PayCardItemInfo;

public class PayCardView extends LinearLayout {
    public HwTextView titleView;

    public HwRecyclerView recyclerView;

    public CommonItemDecoration itemDecoration;

    public CommonRecyclerAdapter adapter;

    /**
     * Card inner width in pixels. It is zero until onFinishInflate sets it, and bindPayItem reads
     * it for item widths.
     */
    public int contentWidth;

    public Context context;

    /**
     * Entries currently shown; setData replaces them, and bindPayItem reads their count to choose
     * the item width.
     */
    public List<PayCardItemInfo> items = new ArrayList<>();

    public PayCardView(@NonNull Context context) {
        this(context, null);
    }


    public PayCardView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayCardView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * A null item view is logged and skipped without touching items.
     */
    private void bindItem(View itemView, int position) {
        if (itemView == null) {
            LogUtils.w("DMCardView_Pay: ", "pay card item view is null");
            return;
        }
        bindPayItem(itemView, items.get(position));
    }

    /**
     * The intent comes straight from the item; the launch result code is logged with the item type
     * and then reported.
     */
    private void onItemClicked(PayCardItemInfo itemInfo, View view) {
        Intent intent = itemInfo.getIntent();
        int startResult = ComponentUtils.startActivitySafely(this.context, intent);
        LogUtils.i("DMCardView_Pay: ", "infoType : " + itemInfo.getItemType() + "; resultCode : " + startResult);
        reportResult(startResult, itemInfo);
    }

    /**
     * isLight is not read. The title colour is fetched again for the current theme, and the full
     * rebind lets bindPayItem reapply the label colour.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshTheme(boolean isLight) {
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(R.color.magic_color_text_tertiary, null));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Info type is 1 for the two *_scan item types checked here and 2 for any other type; a null
     * type also gives 2, because TextUtils.equals accepts null.
     */
    public final void reportResult(int startResult, PayCardItemInfo itemInfo) {
        int infoType = TextUtils.equals("wechat_scan", itemInfo.getItemType()) || TextUtils.equals("alipay_scan", itemInfo.getItemType()) ? 1 : 2;
        BigDataReporter.reportCardPageAction(ProtocolManager.ProtocolType.NONE.toNumber(),
                1,
                3, infoType, startResult);
    }

    /**
     * Expects itemView to be an ImageTextView. Fills the label and icon, applies the primary text
     * colour, attaches the click handler and stretches the item to the row's height.
     */
    public final void bindPayItem(View itemView, PayCardItemInfo item) {
        ImageTextView payItemView = (ImageTextView) itemView;
        payItemView.setLabelText(item.getLabel());
        payItemView.setItemIcon(item.getIcon());
        payItemView.getItemLabel()
                .setTextColor(getResources().getColor(R.color.magic_color_text_primary, null));
        payItemView.setOnClickListener(view -> onItemClicked(item, view));
        payItemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Exactly four entries: (contentWidth - 3 gaps) / 4, so (1000 - 72) / 4 = 232 px. Any
        // other count, three included, uses (contentWidth - 1 gap) / 2, so (1000 - 24) / 2 = 488
        // px.
        if (items.size() == 4) {
            payItemView.getLayoutParams().width = (contentWidth
                    - getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large) * 3) / 4;
        } else {
            payItemView.getLayoutParams().width = (contentWidth
                    - getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large)) / 2;
        }
    }

    /**
     * Uses the same rules as the contact card: "bo" and "ug" get 10dp text, "bo" also gets tighter
     * line spacing and quartered margins, and other languages keep the 12dp defaults. The title's
     * layout params must be LinearLayout.LayoutParams.
     */
    public final void applyLocalizedTextStyle(Context mContext, HwTextView hwTextView) {
        if (mContext != null && hwTextView != null) {
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            String language = configuration.locale.getLanguage();
            if (TextUtils.isEmpty(language)) {
                LogUtils.w("DMCardView_Pay: ", "language is null");
                return;
            }
            int textSize = resources.getDimensionPixelSize(R.dimen.phone_custom_text_size_12dp);
            int marginBottom = resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle_2);
            int marginTop = resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle_2);
            action:
            {
                String lg = language;
                switch (lg) {
                    case "bo":
                        textSize = resources.getDimensionPixelSize(R.dimen.phone_custom_text_size_10dp);
                        hwTextView.setLineSpacing(0.0f, 0.46f);
                        // Integer division: 16 px becomes 4 px.
                        marginBottom /= 4;
                        marginTop /= 4;
                        break action;
                    case "ug":
                        textSize = resources.getDimensionPixelSize(R.dimen.phone_custom_text_size_10dp);
                        break action;
                }
            }
            // Pixel units, matching the getDimensionPixelSize values.
            hwTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hwTextView.getLayoutParams();
            layoutParams.bottomMargin = marginBottom;
            layoutParams.topMargin = marginTop;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Inner width: card width minus one large horizontal margin per side.
        contentWidth = getResources().getDimensionPixelSize(R.dimen.service_card_width)
                - getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large) * 2;

        recyclerView = findViewById(R.id.pay_recycle_container_layout);
        titleView = findViewById(R.id.card_title);
        applyLocalizedTextStyle(getContext(), titleView);

        // Scrolling is switched off because bindPayItem sizes the items to fill the row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);

        // Half gaps go on inner edges and none on the outer edges, mirrored in right-to-left
        // layouts. Two 488 px items give 488 + 12 + 12 + 488 = 1000 px.
        itemDecoration = new CommonItemDecoration(context, new CommonItemDecoration.ItemOffsetListener() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int width = getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large);
                if (position == 0) {
                    outRect.left = SystemUtils.isRtlLayout() ? width / 2 : 0;
                    outRect.right = SystemUtils.isRtlLayout() ? 0 : width / 2;
                } else if (position == state.getItemCount() - 1) {
                    outRect.left = SystemUtils.isRtlLayout() ? 0 : width / 2;
                    outRect.right = SystemUtils.isRtlLayout() ? width / 2 : 0;
                } else {
                    outRect.left = width / 2;
                    outRect.right = width / 2;
                }
            }
        });
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new CommonRecyclerAdapter<>(R.layout.pay_item_layout, this::bindItem);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies the list, so the caller may reuse it. Must follow onFinishInflate, which sets
     * recyclerView and adapter.
     */
    public void setData(List<PayCardItemInfo> dataList) {
        items.clear();
        items.addAll(dataList);
        LogUtils.i("DMCardView_Pay: ", "setData size : " + items.size());
        // The offsets depend on which child is last, so they are marked for recalculation before
        // the new item count reaches the adapter.
        recyclerView.invalidateItemDecorations();
        adapter.replaceItems(items);
    }
}
