/*
 * Adapts a list of string-keyed maps to list rows that each show one text value. getView inflates
 * or reuses a row through bindItemView, which finds the TextView and fills it from getItem, and
 * getItem reads the entry under textKey from the map at that position. All state sits in public
 * fields that callers must fill before the list asks for rows, above all inflater, items, textKey
 * and itemLayoutId. getSections forwards to sectionIndexer.
 */
package com.hihonor.uikit.hwalphaindexerlistview.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 文本列表适配器
 */
public class HwSortedTextListAdapter extends BaseAdapter {
    /**
     * With 0 the inflated row itself must be the TextView; any other value looks up the row's
     * child with this id.
     */
    public int textViewId;

    public String textKey;

    public boolean sectionEnabled;

    public HwSectionIndexer sectionIndexer;

    public List<? extends Map<String, ?>> items;

    public int itemLayoutId;

    public LayoutInflater inflater;

    public final View bindItemView(int pos, View itemView, ViewGroup parent, int layoutResource) {
        if (itemView == null) {
            itemView = inflater.inflate(layoutResource, parent, false);
        }

        TextView viewText;

        try {
            if (textViewId == 0) {
                // 没有子视图可供绑定
                viewText = (itemView instanceof TextView) ? (TextView)itemView : null;
            } else {
                viewText = (TextView)itemView.findViewById(textViewId);
            }
        } catch (ClassCastException e) {
            // A child found under textViewId that is not a TextView fails the cast and is reported
            // as an IllegalStateException instead.
            throw new IllegalStateException("HwSortedTextListAdapter requires the resource ID to be a TextView");
        }

        Object textObject = getItem(pos);
        if (viewText != null) {
            if (textObject instanceof CharSequence) {
                viewText.setText((CharSequence)textObject);
            } else {
                // Values that are not text are shown through String.valueOf, so a map without
                // textKey shows "null".
                viewText.setText(String.valueOf(textObject));
            }
        }

        return itemView;
    }

    public Object[] getSections() {
        return sectionIndexer.getSections();
    }

    public boolean isSectionEnabled() {
        return sectionEnabled;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        if (items == null) {
            return "";
        }
        // Out-of-range positions, for example -1 or getCount(), yield an empty string instead of
        // throwing.
        if (pos < 0 || pos >= getCount()) {
            return "";
        }
        return items.get(pos).get(textKey);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View itemView, ViewGroup parent) {
        return bindItemView(pos, itemView, parent, itemLayoutId);
    }

    /**
     * 当适配器中数据发生变化时，主动调用刷新视图，用于通知绑定的ListView进行重绘
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
