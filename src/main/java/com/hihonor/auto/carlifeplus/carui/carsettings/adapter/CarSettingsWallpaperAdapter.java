/*
 * Shows the wallpapers copied from CarWallPaperManager at construction, one row each. A row shows
 * its bitmap, a pressed mask while touched, and a select icon when its resource name matches the
 * stored wallpaper-name preference. A click passes the resource name to the registered
 * OnWallpaperClickListener; the adapter does not store the choice. context is taken from the
 * RecyclerView in onAttachedToRecyclerView, and item sizing is skipped while it is null.
 * setWallpapers replaces the list and rebinds every row.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarWallPaperManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;

import java.util.ArrayList;
import java.util.List;

import app.car.params.GarveMexBaseParam;

import app.prefs.PrefManager;

import app.ui.common.CommonUtils;

import wallpaper.WallpaperBean;

public class CarSettingsWallpaperAdapter extends HnAbsCardAdapter<BaseViewHolder> {
    private static final String TAG = "CarSettingsWallpaperAdapter: ";

    /**
     * Filled with the manager's beans in the constructor. Later changes in the manager are not
     * seen until setWallpapers is called.
     */
    public List<WallpaperBean> wallpapers;

    /**
     * Holds a single listener; addClickListener replaces any earlier one.
     */
    public OnWallpaperClickListener clickListener;

    /**
     * Null until the adapter is attached to a RecyclerView.
     */
    public Context context;

    public CarSettingsWallpaperAdapter() {
        wallpapers = new ArrayList<>();
        wallpapers.addAll(CarWallPaperManager.getInstance().getWallpaperBeans());
    }

    @Override
    public int getGroupId(int index) {
        return -1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder instanceof WallpaperViewHolder) {
            WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
            setWallpaperImage(viewHolder, position);
            // The name is captured per bind, so a recycled holder's click reports the item it
            // currently shows.
            String wallpaperName = wallpapers.get(position).getResourceName();
            WallpaperViewHolder.getFocusContainer(viewHolder).setOnClickListener(
                    (view) -> onWallpaperItemClick(wallpaperName, view));
            // The touch handler only toggles the mask and returns false, so the click listener
            // above still receives the tap.
            WallpaperViewHolder.getFocusContainer(viewHolder).setOnTouchListener(
                    (view, event) -> onWallpaperTouch(viewHolder, view, event));
            // The preference is read on every bind. The select icon therefore moves only when rows
            // are rebound, for example through setWallpapers.
            String carWallpaperName = PrefManager.getStringPref(
                context, PrefType.PREF_GALDERA_WALLPAPER_NAME);
            // TextUtils.equals treats two nulls as equal, so a null resource name matches a
            // missing preference value.
            WallpaperViewHolder.getSelectIcon(viewHolder).setVisibility(
                TextUtils.equals(wallpaperName, carWallpaperName)
                    ? View.VISIBLE : View.GONE);
        }
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogUtil.logInfo(TAG, "onCreateViewHolder, parent: " + parent
            + " viewType: " + viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_car_wallpaper_layout, parent, false);
        // If the adapter is not yet attached, context is null and the view keeps its inflated
        // widths.
        applyItemLayoutParams(view);
        return new WallpaperViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    public static class WallpaperViewHolder extends BaseViewHolder {
        public HwImageView wallpaperImage;

        public View focusContainer;

        public HwImageView pressedMask;
        public View selectIcon;

        public WallpaperViewHolder(@NonNull View itemView) {
            super(itemView);
            wallpaperImage = itemView.findViewById(R.id.wallpaper);
            focusContainer = itemView.findViewById(R.id.wallpaper_focus_container);
            pressedMask = itemView.findViewById(R.id.wallpaper_pressed_mask);
            selectIcon = itemView.findViewById(R.id.wallpaper_select);
        }

        public static View getFocusContainer(WallpaperViewHolder holder) {
            return holder.focusContainer;
        }

        public static View getSelectIcon(WallpaperViewHolder holder) {
            return holder.selectIcon;
        }

        public static HwImageView getWallpaperImage(WallpaperViewHolder holder) {
            return holder.wallpaperImage;
        }

        public static HwImageView getPressedMask(WallpaperViewHolder holder) {
            return holder.pressedMask;
        }
    }

    public void addClickListener(OnWallpaperClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void onWallpaperItemClick(String wallpaperName, View view) {
        OnWallpaperClickListener listener = clickListener;
        if (listener != null) {
            listener.onItemClick(wallpaperName);
        }
    }

    public interface OnWallpaperClickListener {
        void onItemClick(String wallpaperName);
    }

    /**
     * ACTION_DOWN shows the mask, and UP or CANCEL hide it; MOVE and other actions leave it
     * unchanged. Returning false lets the view go on with its normal click handling.
     */
    public static boolean onWallpaperTouch(WallpaperViewHolder viewHolder, View view,
                                            MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                WallpaperViewHolder.getPressedMask(viewHolder).setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                WallpaperViewHolder.getPressedMask(viewHolder).setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Only widths change. The focus container takes the item width when its params are
     * RelativeLayout.LayoutParams, and the inner container takes the item inner width when its
     * params are FrameLayout.LayoutParams. Other param types are left as inflated.
     */
    public final void applyItemLayoutParams(View itemView) {
        if (itemView == null || context == null) {
            LogUtil.logInfo(TAG, "invalid view or context");
            return;
        }
        View wallpaperFocusContainer = itemView.findViewById(R.id.wallpaper_focus_container);
        ViewGroup.LayoutParams wallpaperFocusParams = wallpaperFocusContainer.getLayoutParams();
        if (wallpaperFocusParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams linearLayoutParams =
                    (RelativeLayout.LayoutParams) wallpaperFocusParams;
            linearLayoutParams.width = GarveMexBaseParam.getInstance()
                    .getWallpaperParam().getItemWidth();
            wallpaperFocusContainer.setLayoutParams(linearLayoutParams);
        }

        View wallpaperContainer = itemView.findViewById(R.id.wallpaper_container);
        ViewGroup.LayoutParams wallpaperContainerParams = wallpaperContainer.getLayoutParams();
        if (wallpaperContainerParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams linearLayoutParams =
                    (FrameLayout.LayoutParams) wallpaperContainerParams;
            linearLayoutParams.width = GarveMexBaseParam.getInstance()
                    .getWallpaperParam().getItemInnerWidth();
            wallpaperContainer.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * The list is cleared and refilled in place, then every row is rebound, which also re-reads
     * the selected-wallpaper preference.
     */
    public void setWallpapers(List<WallpaperBean> wallpaperList) {
        wallpapers.clear();
        wallpapers.addAll(wallpaperList);
        notifyDataSetChanged();
    }

    /**
     * An empty list, a null bean or a bean without a bitmap returns early, so the image view keeps
     * whatever bitmap it held from an earlier bind.
     */
    public final void setWallpaperImage(WallpaperViewHolder viewHolder, int position) {
        if (CommonUtils.isListEmpty(wallpapers)) {
            LogUtil.logWarn(TAG, "setImgResource fail, dataList is empty");
            return;
        }
        WallpaperBean wallPaperBean = wallpapers.get(position);
        if (wallPaperBean == null || wallPaperBean.getBitmap() == null) {
            LogUtil.logWarn(TAG, "setImgResource, wallPaperBean is null");
            return;
        }
        WallpaperViewHolder.getWallpaperImage(viewHolder).setImageBitmap(wallPaperBean.getBitmap());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        LogUtil.logInfo(TAG, "onAttachedToRecyclerView");
        // context is stored before the base call, so it is set before any later onCreateViewHolder
        // runs.
        context = recyclerView.getContext();
        super.onAttachedToRecyclerView(recyclerView);
    }
}
