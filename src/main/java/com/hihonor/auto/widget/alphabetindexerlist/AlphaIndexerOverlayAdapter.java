/*
 * Adapter for the floating overlay list that appears while the alphabet indexer is dragged. Each
 * row is an OverlayItem, which pairs a label with a position in the main contacts-style list. Rows
 * are read from the public mArrayList. Once setFamilyRecyclerView registers scrollToItem as the
 * overlay list's click listener, tapping a row scrolls mContactsRecyclerView to that item's
 * position. The scroll offset depends on whether the item opens a section, which is read from the
 * sectionIndexer given through setAlphaSectionIndexer.
 */
package com.hihonor.auto.widget.alphabetindexerlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.widget.HwAlphaSectionIndexer;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;

/**
 * 字母索引滑动时悬浮显示的列表适配器类
 */
public class AlphaIndexerOverlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "AlphaIndexerOverlayAdapter";
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Rows shown by the overlay; getItemCount and getItem both treat a null list as empty.
     */
    public ArrayList<OverlayItem> mArrayList = new ArrayList<>();
    public HwAlphaSectionIndexer sectionIndexer;
    public HwRecyclerView recyclerView;
    public HwAlphaIndexerRecyclerView mContactsRecyclerView;

    public AlphaIndexerOverlayAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Click handler for the overlay list, with the (view, position, id) signature used by the
     * method reference in setFamilyRecyclerView. It returns false on every path. It does nothing
     * unless the row's tag holder, the main list and an indexer with a non-null getIndexer() are
     * all present.
     */
    private boolean scrollToItem(View view, int position, long id) {
        Object tag = view.getTag();
        AlphaIndexerOverlayAdapter.OverlayTagHolder tagHolder;
        if (tag instanceof OverlayTagHolder) {
            tagHolder = (OverlayTagHolder) tag;
        } else {
            tagHolder = null;
        }
        OverlayItem item = getItem(position);
        if (item == null || tagHolder == null || context == null || mContactsRecyclerView == null
                || sectionIndexer == null || sectionIndexer.getIndexer() == null) {
            return false;
        }
        boolean firstItem = sectionIndexer.getIndexer().isFirstItemInSection(item.getPosition());
        // An item that opens a section gets no header compensation. Example: with
        // alpha_header_view_height 40px and main-list top padding 20px, a first-in-section item
        // scrolls with offset -20, any other item with 20.
        int viewHeight = firstItem ? 0 : context.getResources()
                .getDimensionPixelOffset(R.dimen.alpha_header_view_height);
        int topHeight = -mContactsRecyclerView.getPaddingTop();
        int offset = viewHeight + topHeight;
        // Only a LinearLayoutManager can scroll with an offset; with any other layout manager the
        // tap leaves the main list where it is.
        if (mContactsRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager =
                    (LinearLayoutManager) mContactsRecyclerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(item.getPosition(), offset);
        }
        return false;
    }


    /**
     * Never returns null: an out-of-range index or a null list logs a warning and yields a
     * placeholder whose text is "" and position is -1.
     */
    public final OverlayItem getItem(int position) {
        if (mArrayList != null && position >= 0 && position < mArrayList.size()) {
            return mArrayList.get(position);
        } else {
            LogUtils.logWarn(TAG, "getItem mArrayList is null or position is invalid");
            return new OverlayItem();
        }
    }

    public void setRecyclerView(HwAlphaIndexerRecyclerView recyclerView) {
        mContactsRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return mArrayList != null ? mArrayList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just adapter positions, so they are stable only while the list is not
        // reordered.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof OverlayViewHolder)) {
            LogUtils.logWarn(TAG, "holder is not FamilyNameHolder");
            return;
        }
        View view = ((OverlayViewHolder) holder).itemView;
        Object tag = view.getTag();
        OverlayTagHolder tagHolder = null;
        if (tag instanceof OverlayTagHolder) {
            tagHolder = (OverlayTagHolder) tag;
        }
        OverlayItem item = getItem(position);
        if (item != null && tagHolder != null) {
            tagHolder.getTextView().setText(item.getText());
            // Stores the main-list target position on the view's tag holder alongside the label.
            tagHolder.setPosition(item.getPosition());
        }

        view.setClickable(false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = inflater.inflate(R.layout.familyname_list_item, parent, false);
        // The tag holder is created once per inflated row, so binding and scrollToItem reach the
        // TextView through getTag instead of a new lookup.
        layout.setTag(new OverlayTagHolder(layout));
        return new OverlayViewHolder(layout);
    }

    public void setAlphaSectionIndexer(HwAlphaSectionIndexer alphaSectionIndexer) {
        this.sectionIndexer = alphaSectionIndexer;
    }

    public void setFamilyRecyclerView(HwRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            // Any click on the overlay list is routed to scrollToItem; passing null registers
            // nothing.
            recyclerView.setOnItemClickListener(this::scrollToItem);
        }
    }

    /**
     * Per-row view cache kept in the row view's tag: the label TextView plus the last bound target
     * position.
     */
    public static class OverlayTagHolder {
        public final TextView textView;
        public int position;

        public OverlayTagHolder(@NonNull View convertView) {
            textView = convertView.findViewById(R.id.familyname_list_item);
        }

        public TextView getTextView() {
            return textView;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * One overlay row: display text and the index in the main list it jumps to, where -1 marks the
     * placeholder.
     */
    public static class OverlayItem {
        public String text;
        public int position;

        public OverlayItem() {
            this("", -1);
        }

        public OverlayItem(String text, int position) {
            this.text = text;
            this.position = position;
        }

        public String getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }
    }

    public class OverlayViewHolder extends RecyclerView.ViewHolder {
        public OverlayViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
