/*
 * Feeds recommended addresses into a dialog list, one row per address showing its name, distance,
 * full address and a navigation button. setData replaces the list and refreshes it. getView reuses
 * row views through a holder stored in the tag and wires the button to report the row's position
 * and address to the registered ItemClickListener.
 */
package com.hihonor.auto.card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.location.RecommendAddress;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐地址弹窗Adapter
 *
 */
public class RecommendDialogAdapter extends BaseAdapter {
    public List<RecommendAddress> mAddress = new ArrayList<>();

    public Context mContext;

    public ItemClickListener mItemClickListener;

    public RecommendDialogAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * recommend内容
     *
     */
    public void setData(List<RecommendAddress> data) {
        // Null or empty input is ignored, and the previous addresses stay shown.
        if (data == null || data.isEmpty()) {
            LogUtils.warn("RecommendDialogAdapter", "setData, recommendAddresses is empty");
            return;
        }
        mAddress.clear();
        mAddress.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAddress.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // An out-of-range position returns the position itself, boxed as an Integer, instead of
        // throwing.
        return position < mAddress.size() ? mAddress.get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(
            int position,
            View convertView,
            ViewGroup parent) {
        RecommendViewHolder holder = null;
        // A new row is inflated without a parent, and its views are cached in a holder kept in the
        // tag. A recycled row gets its holder back from the tag.
        if (convertView == null) {
            holder = new RecommendViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.drive_mode_dialog_item_view, null);
            holder.setAddressView(convertView.findViewById(R.id.drive_mode_item_address));
            holder.setDistanceView(convertView.findViewById(R.id.drive_mode_item_distance));
            holder.setDetailView(convertView.findViewById(R.id.drive_mode_item_detail_mode));
            holder.setNavButton(convertView.findViewById(R.id.drive_mode_navigation_btn));
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }
        // A position with no address returns the row without filling it.
        if (mAddress.isEmpty() || position >= mAddress.size()) {
            return convertView;
        }

        final RecommendAddress recommendAddress = mAddress.get(position);
        // The address name is shown when present, otherwise the plain address.
        if (TextUtils.isEmpty(recommendAddress.getAddressName())) {
            holder.getAddressView().setText(recommendAddress.getAddress());
        } else {
            holder.getAddressView().setText(recommendAddress.getAddressName());
        }
        String addressText = recommendAddress.getDistanceText();
        // "0.0 m · "
        if ("0.0 m \u00b7 ".equals(addressText)) {
            holder.getDistanceView().setVisibility(View.GONE);
        } else {
            holder.getDistanceView().setVisibility(View.VISIBLE);
            holder.getDistanceView().setText(recommendAddress.getDistanceText());
        }
        // " · "
        String addressDetailText = " \u00b7 " + recommendAddress.getFullAddress();
        holder.getDetailView().setText(addressDetailText);

        // The listener is replaced on every bind, so a recycled row reports its current position
        // and address.
        holder.getNavButton().setOnClickListener(view -> onItemClicked(position, recommendAddress, view));
        return convertView;
    }

    private void onItemClicked(int position, RecommendAddress recommendAddress, View view) {
        // Clicks made before a listener is set are dropped.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(position, recommendAddress);
        }
    }

    /**
     * 推荐地址item点击回调
     *
     */
    public interface ItemClickListener {
        void onItemClick(int position, RecommendAddress recommendAddress);
    }

    public class RecommendViewHolder {
        /*
         * 地址
         */
        public HwTextView addressView;

        /*
         * 距离
         */
        public HwTextView distanceView;

        /*
         * 地址详情
         */
        public HwTextView detailView;

        /*
         * 导航按钮
         */
        public HwButton navButton;

        public HwTextView getAddressView() {
            return addressView;
        }

        public void setAddressView(HwTextView addressView) {
            this.addressView = addressView;
        }

        public HwTextView getDistanceView() {
            return distanceView;
        }

        public void setDistanceView(HwTextView distanceView) {
            this.distanceView = distanceView;
        }

        public HwTextView getDetailView() {
            return detailView;
        }

        public void setDetailView(HwTextView detailView) {
            this.detailView = detailView;
        }

        public HwButton getNavButton() {
            return navButton;
        }

        public void setNavButton(HwButton navButton) {
            this.navButton = navButton;
        }
    }
}
