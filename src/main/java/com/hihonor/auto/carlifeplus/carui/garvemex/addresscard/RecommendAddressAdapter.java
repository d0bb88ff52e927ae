/*
 * Binds a list of recommended addresses to RecyclerView rows and forwards row taps to a registered
 * listener. setData copies the given list into mAddresses and triggers a full refresh.
 * getItemCount and onBindViewHolder then read from that copy. onCreateViewHolder inflates the row
 * layout, and RecommendAddressViewHolder looks up its child views once, so binding only fills
 * them. Each bind attaches a click handler that hands that row's RecommendAddress to
 * dispatchItemClick, which calls mClickListener if one has been set.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.addresscard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.location.RecommendAddress;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.ui.common.CommonUtils;

public class RecommendAddressAdapter extends RecyclerView.Adapter<RecommendAddressAdapter.RecommendAddressViewHolder> {

    /**
     * Holds the adapter's own list, whose contents setData replaces, so later changes to the
     * caller's list are not shown until setData is called again.
     */
    public List<RecommendAddress> mAddresses = new ArrayList<>();

    /**
     * Read on each tap, not at bind time, so a listener set after rows are bound still receives
     * clicks; while it is null, taps are ignored.
     */
    public OnAddressItemClickListener mClickListener;

    private void dispatchItemClick(RecommendAddress recommendAddress, View view) {
        if (mClickListener != null) {
            mClickListener.onClickItem(recommendAddress);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendAddressAdapter.RecommendAddressViewHolder viewHolder, int index) {
        // Every drawable and colour below comes from the car display context; without it the
        // method returns before touching the row.
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            LogUtil.logWarn("RecommendAddressAdapter: ", "onBindViewHolder, car context is null");
            return;
        }
        viewHolder.itemView.setBackground(ResourcesCompat.getDrawable(contextOptional.get().getResources(),
            R.drawable.rec_pressed_foreground_with_large_radius, null));
        viewHolder.getDividerView().setBackground(ResourcesCompat.getDrawable(contextOptional.get().getResources(),
            R.drawable.magic_horizontal_divider_nopadding, null));
        RecommendAddress recommendAddress = mAddresses.get(index);
        // An empty address name falls back to the city, so an entry with name "" and city
        // "Shenzhen" shows "Shenzhen".
        viewHolder.getNameText().setText(TextUtils.isEmpty(recommendAddress.getAddressName())
            ? recommendAddress.getCity() : recommendAddress.getAddressName());
        viewHolder.getNameText().setTextColor(contextOptional.get().getColor(R.color.magic_color_text_primary));
        // The distance and the detail sit in separate views, so the separator is appended here: a
        // distance of "3.2km" is shown as "3.2km · ".
        String distanceText = recommendAddress.getDistanceText() + " · ";
        viewHolder.getDistanceText().setText(distanceText);
        viewHolder.getDistanceText().setTextColor(contextOptional.get().getColor(R.color.magic_color_text_secondary));
        viewHolder.getDetailText().setText(recommendAddress.getFullAddress());
        viewHolder.getDetailText().setTextColor(contextOptional.get().getColor(R.color.magic_color_text_secondary));
        viewHolder.getArrowIcon().setImageDrawable(
            ResourcesCompat.getDrawable(contextOptional.get().getResources(), R.drawable.ic_svg_arrow_right, null));
        // The lambda captures this bind's address, so a recycled holder reports the item it
        // currently shows.
        viewHolder.itemView.setOnClickListener(view -> dispatchItemClick(recommendAddress, view));
    }

    /**
     * Caches the row's child views, found once per inflated row, so onBindViewHolder does not
     * search the view tree again.
     */
    public static class RecommendAddressViewHolder extends RecyclerView.ViewHolder {
        public HwTextView nameText;

        public HwTextView distanceText;

        public HwTextView detailText;

        public HwImageView arrowIcon;

        public View dividerView;

        public RecommendAddressViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.address_name);
            distanceText = itemView.findViewById(R.id.address_distance);
            detailText = itemView.findViewById(R.id.address_detail);
            arrowIcon = itemView.findViewById(R.id.arrow_right_icon);
            dividerView = itemView.findViewById(R.id.address_recommend_divider_view);
        }

        public HwTextView getNameText() {
            return nameText;
        }

        public HwTextView getDetailText() {
            return detailText;
        }

        public HwTextView getDistanceText() {
            return distanceText;
        }

        public HwImageView getArrowIcon() {
            return arrowIcon;
        }

        public View getDividerView() {
            return dividerView;
        }
    }

    @NonNull
    @Override
    public RecommendAddressAdapter.RecommendAddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
        int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned row itself.
        View view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_address_item_view, parent, false);
        return new RecommendAddressAdapter.RecommendAddressViewHolder(view);
    }

    /**
     * 更新数据
     *
     * @param recommendAddresses 推荐地址列表
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<RecommendAddress> recommendAddresses) {
        // When CommonUtils.isListEmpty reports the list empty, the call is logged and dropped, and
        // the rows already shown stay in place.
        boolean listEmpty = CommonUtils.isListEmpty(recommendAddresses);
        if (listEmpty) {
            LogUtil.logWarn("RecommendAddressAdapter: ", "setData, recommendAddresses is empty");
            return;
        }
        mAddresses.clear();
        mAddresses.addAll(recommendAddresses);
        // The whole list is replaced, so a full refresh is sent instead of per-item change ranges.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAddresses.size();
    }

    public void setOnItemClickListener(OnAddressItemClickListener onAddressItemClickListener) {
        mClickListener = onAddressItemClickListener;
    }
}
