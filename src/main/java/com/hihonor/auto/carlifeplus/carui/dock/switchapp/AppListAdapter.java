/*
 * Fills a card-style RecyclerView from a list of recent apps, binding each app's name and scaled
 * icon into an item view. A tap only records the item's position and closes AppListWindow.
 * startClickedApp then launches the app at that position from the dock and clears the recorded
 * tap, so each tap launches at most once. calculateWindowWidth sizes the window from the longest
 * name.
 */
package com.hihonor.auto.carlifeplus.carui.dock.switchapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.applist.AppListWindow;
import app.applist.RecentAppBean;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.utils.BitmapScaler;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.widget.CircleImageView;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;

import java.util.List;

public class AppListAdapter extends HnAbsCardAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Replaced through setData; while it is null, getItemCount returns 0.
     */
    public List<RecentAppBean> appList;
    public Context context;
    /**
     * Set by onClick and cleared by startClickedApp; clickedPosition is only acted on while this
     * is true.
     */
    public boolean isClicked = false;
    public int clickedPosition;

    /**
     * Holds the icon and name views found once per inflated item; onCreateViewHolder stores it as
     * the item view's tag so onClick can read its adapter position.
     */
    public static class AppListViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public CircleImageView imageView;

        public AppListViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.app_list_image);
            this.nameView = view.findViewById(R.id.app_list_name);
        }

        public static TextView getNameView(AppListViewHolder holder) {
            return holder.nameView;
        }

        public static CircleImageView getImageView(AppListViewHolder holder) {
            return holder.imageView;
        }

        @Override
        @NonNull
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("AppListViewHolder{appName: ");
            TextView textView = this.nameView;
            sb.append(textView == null ? "null" : textView.getText());
            sb.append(" position: ");
            sb.append(getAdapterPosition());
            sb.append("}");
            return sb.toString();
        }
    }

    public AppListAdapter(Context context, List<RecentAppBean> list) {
        this.context = context;
        setData(list);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setData(List<RecentAppBean> list) {
        // A null list is ignored, so the previous list stays in place and on screen.
        if (list == null) {
            return;
        }
        this.appList = list;
        notifyDataSetChanged();
    }

    /**
     * Width needed to show the longest app name next to its icon.
     */
    public int calculateWindowWidth() {
        // Adds the icon width, three horizontal gaps and one text size per character of the
        // longest name. For example, a 48px icon, a 16px gap, a 20px text size and a 6-character
        // longest name give 48 + 48 + 120 = 216px. An empty list gives only the icon plus the
        // gaps.
        int maxNameLength = 0;
        for (RecentAppBean recentAppBean : this.appList) {
            int length = recentAppBean.getAppItem().getAppName().length();
            if (maxNameLength < length) {
                maxNameLength = length;
            }
        }
        return (this.context.getResources().getDimensionPixelSize(R.dimen.app_list_item_image_width) + (this.context.getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large) * 3)) + (this.context.getResources().getDimensionPixelSize(R.dimen.app_list_window_text_size) * maxNameLength);
    }

    public void startClickedApp() {
        // Rejects a call with no pending tap, or with a position outside the current list; this
        // covers -1 when the holder had no adapter position at tap time, and a list that has
        // shrunk since the tap.
        if (!this.isClicked || this.clickedPosition < 0 || this.clickedPosition >= getItemCount()) {
            LogUtils.logWarn("AppListWindowAdapter: ", "not click to close or position is not valid.");
            return;
        }
        this.appList.get(this.clickedPosition).getAppItem().startApp(this.context, AppItem.AppStartType.START_FROM_DOCK, null);
        // Clearing the flag makes a repeated call do nothing until the next tap.
        this.isClicked = false;
    }

    @Override
    public int getDividerPaddingEnd(int position) {
        return this.context.getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large);
    }

    @Override
    public int getDividerPaddingStart(int position) {
        return this.context.getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large);
    }

    @Override
    public int getGroupId(int position) {
        return -1;
    }

    @Override
    public int getItemCount() {
        List<RecentAppBean> list = this.appList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public boolean isCardEffectEnable() {
        return false;
    }

    @Override
    public boolean isNeedSetInterfaceColor() {
        return false;
    }

    @Override
    @NonNull
    public AppListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.app_list_item, viewGroup, false);
        AppListViewHolder appListViewHolder = new AppListViewHolder(inflate);
        // One adapter instance handles the clicks of every item; the tag lets onClick find which
        // holder was tapped.
        inflate.setOnClickListener(this);
        inflate.setTag(appListViewHolder);
        return appListViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // A position past the end is logged and skipped without calling the base bind.
        if (position >= getItemCount()) {
            LogUtils.logWarn("AppListWindowAdapter: ", "position is not valid.");
            return;
        }
        if (viewHolder instanceof AppListViewHolder) {
            AppListViewHolder holder = (AppListViewHolder) viewHolder;
            AppItem appItem = this.appList.get(position).getAppItem();
            AppListViewHolder.getNameView(holder).setText(appItem.getAppName());
            AppListViewHolder.getImageView(holder).setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The app icon is turned into a bitmap and rescaled with BitmapScaler, then cropped to
            // fill the circular view.
            Bitmap bitmap = BitmapScaler.scale(BitmapScaler.toBitmap(appItem.getIcon()), 0.06f, 0.88f);
            AppListViewHolder.getImageView(holder).setImageBitmap(bitmap);
            // Only the last row gets the dark last-item background.
            if (position == getItemCount() - 1) {
                viewHolder.itemView.setBackgroundResource(R.drawable.app_list_last_item_background_dark);
            }
        }
        // The base card adapter's binding runs after the row's content has been set.
        super.onBindViewHolder(viewHolder, position);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            LogUtils.logWarn("AppListWindowAdapter: ", " view is null");
            return;
        }
        Object tag = view.getTag();
        LogUtils.logInfo("AppListWindowAdapter: ", "onClick tag=" + tag);
        if (tag instanceof AppListViewHolder) {
            // Stores the holder's current adapter position rather than an index captured at bind
            // time, so it reflects moves made since binding.
            this.clickedPosition = ((AppListViewHolder) tag).getAdapterPosition();
            this.isClicked = true;
            AppListWindow.getInstance().closeWindow();
        }
    }
}
