/*
 * A generic adapter that inflates every row from one layout resource and leaves all binding to a
 * listener. The listener sees each new row view once, on creation, and receives the view plus its
 * position on every bind. Data lives in the items list, which starts empty. replaceItems swaps the
 * contents and refreshes every row.
 */
package com.hihonor.auto.widget;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecyclerAdapter<T>.BaseViewHolder> {
    public List<T> items;
    public int layoutId;
    public ItemStateListener itemStateListener;

    public interface ItemStateListener {
        /**
         * Default no-op, so implementers need only supply onItemBind.
         */
        default void onViewCreated(View view) {
        }

        void onItemBind(View view, int position);
    }

    public CommonRecyclerAdapter(int layoutId, ItemStateListener itemStateListener) {
        this.layoutId = layoutId;
        this.items = new ArrayList<>();
        this.itemStateListener = itemStateListener;
    }

    /**
     * Returns the live backing list; changing it directly without a notify call leaves the
     * displayed rows stale.
     */
    public List<T> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int position) {
        ItemStateListener listener = this.itemStateListener;
        if (listener != null) {
            // Only the view and position are passed, so the listener must look up the data itself,
            // for example getItems().get(position).
            listener.onItemBind(baseViewHolder.getItemView(), position);
        }
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent supplies
        // only the layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false);
        ItemStateListener listener = this.itemStateListener;
        if (listener != null) {
            listener.onViewCreated(itemView);
        }
        return new BaseViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always the default view type, which fits the single layoutId used for every row.
        return super.getItemViewType(position);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public BaseViewHolder(View view) {
            super(view);
            this.itemView = view;
        }

        public View getItemView() {
            return this.itemView;
        }
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public void replaceItems(List<T> list) {
        this.items.clear();
        this.items.addAll(list);
        // Rebinds every visible row because the whole list was replaced in one step.
        notifyDataSetChanged();
    }
}
