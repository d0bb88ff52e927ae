/*
 * Shows apps that can be updated, one CommonAppViewHolder row per AppItem with the item's name,
 * icon and an update button. setData replaces the whole list and redraws it. A tap on a row's
 * button forwards the view, the position captured at bind time and the item to the listener from
 * setOnUpdateListener, and does nothing when none is set. Every row has view type 0 and group id
 * 0.
 */
package com.hihonor.auto.carlifeplus.appmanager.layout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * app management list adapter. list adapter of the apps to update
 *
 */
public class PreUpdateAppAdapter extends HnAbsCardAdapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PreUpdateAppAdapter ";
    /**
     * The 10 is only the initial capacity; setData clears and refills this same list.
     */
    public List<AppItem> items = new ArrayList<>(10);
    public Context context;
    public OnItemClickListener updateListener;

    /**
     * item click listener.
     *
     */
    public interface OnItemClickListener {
        /**
         * when custom item clicked, execute the listener.
         *
         * @param view view
         * @param position position
         * @param appItem appItem
         */
        void onItemClick(View view, int position, AppItem appItem);
    }

    /**
     * constuctor.
     *
     * @param context context
     */
    public PreUpdateAppAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getGroupId(int position) {
        return getViewType(position);
    }

    @Override
    public int getDividerPaddingStart(int groupId) {
        // Same five-term inset as the discovery list: card start padding, icon width and padding_m
        // three times.
        return context.getResources()
                        .getDimensionPixelSize(R.dimen.magic_dimens_listcard_padding_start)
                + context.getResources().getDimensionPixelSize(R.dimen.app_icon_width)
                +
                +context.getResources().getDimensionPixelSize(R.dimen.padding_m)
                + context.getResources().getDimensionPixelSize(R.dimen.padding_m)
                + context.getResources().getDimensionPixelSize(R.dimen.padding_m);
    }

    @Override
    public int getDividerPaddingEnd(int groupId) {
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    /**
     * Always 0, so all rows share one view type and one divider group.
     */
    public final int getViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        return new CommonAppViewHolder(
                LayoutInflater.from(context).inflate(R.layout.common_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof CommonAppViewHolder) {
            CommonAppViewHolder commonAppViewHolder = (CommonAppViewHolder) viewHolder;
            // Indexes by the holder's adapter position rather than the position argument; when
            // that is NO_POSITION (-1) or past the end of the list, the row is left unbound but
            // super is still called.
            if (commonAppViewHolder.getAdapterPosition() >= 0
                    && items.size() > commonAppViewHolder.getAdapterPosition()) {
                AppItem item = items.get(commonAppViewHolder.getAdapterPosition());
                commonAppViewHolder.title.setText(item.getAppName());
                // When the item has no icon, the icon view is cleared.
                if (item.getIcon() != null) {
                    commonAppViewHolder.icon.setImageDrawable(item.getIcon());
                } else {
                    // Clearing the image keeps a recycled holder from showing the previous app's
                    // icon.
                    commonAppViewHolder.icon.setImageDrawable(null);
                }
                commonAppViewHolder.button.setTextColor(context.getColor(R.color.magic_color_text_popup_activated));
                // The listener set next captures this bind's position and item.
                commonAppViewHolder.button.setText(context.getString(R.string.update_map_app_button));
                // add listener
                commonAppViewHolder
                        .button
                        .setOnClickListener(v -> onUpdateClick(position, item, v));
            }
        } else {
            LogUtil.logWarn(TAG, "onBindViewHolder, unKnown viewHolder");
            // Unknown holder types return without calling super.onBindViewHolder.
            return;
        }
        super.onBindViewHolder(viewHolder, position);
    }

    /**
     * when app item click listener on click with update function.
     *
     * @param position position
     * @param item item
     * @param view view
     */
    private void onUpdateClick(int position, AppItem item, View view) {
        // With no listener registered the tap does nothing.
        if (updateListener != null) {
            updateListener.onItemClick(view, position, item);
        }
    }

    @Override
    public boolean isNeedSetInterfaceColor() {
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * when custom item clicked, listen to the operation.
     *
     * @param listener listener
     */
    public void setOnUpdateListener(OnItemClickListener listener) {
        updateListener = listener;
    }

    /**
     * set data.
     *
     * @param data data
     */
    public final void setData(List<AppItem> data) {
        // data must not be null; the list is replaced rather than merged, and every row is
        // redrawn.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }
}
