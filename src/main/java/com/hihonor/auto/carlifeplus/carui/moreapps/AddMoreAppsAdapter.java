/*
 * Backs a grid of apps that the user ticks to add or unticks to remove, binding each AppItem to a
 * cell showing its icon, name, a beta marker and either a checkbox or a download badge.
 * setRecyclerViewData must run before binding or commitChanges, because it fills appItems and
 * creates the two position-keyed state maps those methods read. Checkbox clicks update both the
 * AppItem and checkedStates. commitChanges diffs checkedStates against the load-time snapshot,
 * groups changed items by package name and hands them to AppDataManager. Touching a cell tints its
 * icon, and clicks are forwarded to the OnItemClickListener.
 */
package com.hihonor.auto.carlifeplus.carui.moreapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.GlideImageLoader;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import galdera.support.GaldeRaSupportAppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.navi.AutoDisplayUtils;

import app.appmanager.data.AppDataManager;

import app.overlay.OverlayManager;

import galdera.launcher.LauncherParams;

/**
 * 更多应用Adapter
 */
public class AddMoreAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<AppItem> appItems = new ArrayList<>();
    public Context context;
    /**
     * Static, so each new adapter overwrites it and every instance tints with the filter built by
     * the most recently created adapter.
     */
    public static PorterDuffColorFilter highlightFilter;
    /**
     * Maps a position in the sorted appItems to the checkbox state now shown; it stays null until
     * setRecyclerViewData runs.
     */
    public Map<Integer, Boolean> checkedStates;
    /**
     * Snapshot of each position's selection taken at load; commitChanges compares it with
     * checkedStates to find toggled apps.
     */
    public Map<Integer, Boolean> originalCheckedStates;
    /**
     * Keyed by package name, so an app toggled more than once, or listed twice, is held only once.
     */
    public ConcurrentHashMap<String, AppItem> changedItems = new ConcurrentHashMap<>();
    public OnItemClickListener onItemClickListener;

    /**
     * AddMoreAppsAdapter
     *
     * @param context mContext
     */
    public AddMoreAppsAdapter(@NonNull Context context) {
        this.context = context;
        // SRC_ATOP paints the pressed overlay colour only over the icon's drawn pixels, leaving
        // transparent areas untouched.
        highlightFilter = new PorterDuffColorFilter(
            OverlayManager.getInstance().getPressedOverlayColor(),
            PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * AppViewHolder
     *
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public LinearLayout focusContainerLayout;
        public FrameLayout iconLayout;
        public HwImageView appIcon;
        public HwTextView appName;
        public HwImageView betaIcon;
        public HwCheckBox checkBox;
        public HwImageView downloadBadge;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.explorer_app_item_layout);
            focusContainerLayout = itemView.findViewById(R.id.explorer_app_focus_container_layout);
            iconLayout = itemView.findViewById(R.id.app_icon_layout);
            appIcon = itemView.findViewById(R.id.app_icon);
            betaIcon = itemView.findViewById(R.id.app_icon_beta);
            checkBox = itemView.findViewById(R.id.checkBox);
            downloadBadge = itemView.findViewById(R.id.app_download_badge);
            appName = itemView.findViewById(R.id.app_name);
        }
    }

    /**
     * 清除所有修改的数据
     */
    public void clearChangedItems() {
        changedItems.clear();
    }

    /**
     * Does nothing when the view is not an HwImageView or has no drawable yet, such as before the
     * icon has loaded.
     */
    public final void setHighlight(@NonNull View view) {
        if (!(view instanceof HwImageView)) {
            return;
        }
        Drawable drawable = ((HwImageView) view).getDrawable();
        if (drawable == null) {
            return;
        }
        drawable.setColorFilter(highlightFilter);
        view.invalidate();
    }

    public final void clearHighlight(@NonNull View view) {
        if (!(view instanceof HwImageView)) {
            return;
        }
        Drawable drawable = ((HwImageView) view).getDrawable();
        if (drawable == null) {
            return;
        }
        drawable.clearColorFilter();
        view.invalidate();
    }

    /**
     * Returns false so the touch is not consumed and itemLayout's click listener still fires after
     * the highlight is drawn.
     */
    private boolean onIconTouch(AppViewHolder holder, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setHighlight(holder.appIcon);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clearHighlight(holder.appIcon);
                break;

            default:
                break;
        }
        return false;

    }

    @Override
    public int getItemCount() {
        return appItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a null item or one without a package name, otherwise type 2;
        // onCreateViewHolder ignores the type and inflates the same layout for both.
        AppItem app = appItems.get(position);
        if (app == null || TextUtils.isEmpty(app.getPackageName())) {
            return 1;
        }
        return 2;
    }

    /**
     * 提交修改
     *
     * @return 是否修改
     */
    public boolean commitChanges() {
        //遍历存储修改的数据
        for (int i = 0; i < appItems.size(); i++) {
            // An item counts as changed only when both maps hold a state for its position and the
            // two differ; for example, position 3 loaded as false and now true is stored under its
            // package name.
            Boolean currentState = checkedStates.get(i);
            Boolean originalState = originalCheckedStates.get(i);
            if (currentState != null && originalState != null
                && currentState.booleanValue() != originalState.booleanValue()) {
                AppItem item = appItems.get(i);
                if (item != null) {
                    changedItems.put(item.getPackageName(), item);
                }
            }
        }
        // With nothing toggled, AppDataManager is left untouched and the caller is told there was
        // no change.
        if (changedItems.size() == 0) {
            // 没有改动
            return false;
        }
        // 遍历所有改动的APP，把选中的标记，添加到已添加列表；未选中的标记，添加到未添加列表
        Iterator<Map.Entry<String, AppItem>> iterator = changedItems.entrySet().iterator();
        List<AppItem> addList = new ArrayList<>();
        List<AppItem> removeList = new ArrayList<>();
        // The manager's sorted list is indexed by package name so that a newly selected app is
        // handed over as the manager's own instance, falling back to the adapter's item when none
        // matches.
        List<AppItem> appInfos = AppDataManager.getInstance().getSortedAppList();
        Map<String, AppItem> appItemsMap = new HashMap<>();
        // 将原有数据放入Map中
        if (null != appInfos) {
            for (AppItem appItem : appInfos) {
                if (appItem != null && appItem.getPackageName() != null) {
                    appItemsMap.put(appItem.getPackageName(), appItem);
                }
            }
        }
        while (iterator.hasNext()) {
            AppItem item = iterator.next().getValue();
            // isSelected holds the value written by onCheckBoxClicked, so this decides between
            // adding and removing.
            if (item.isSelected()) {
                AppItem oldItem = appItemsMap.get(item.getPackageName());
                if (null != oldItem) {
                    addList.add(oldItem);
                } else {
                    addList.add(item);
                }
            } else {
                removeList.add(item);
            }
        }
        if (!addList.isEmpty()) {
            // Selected apps go to the added list; unselected ones go to the show list, which this
            // grid lists as available to add.
            AppDataManager.getInstance().addAllToAddedList(addList);
        }
        if (!removeList.isEmpty()) {
            AppDataManager.getInstance().addAllToShowList(removeList);
        }
        addList.clear();
        removeList.clear();
        // Pending changes are dropped so that the next commit starts from an empty map.
        clearChangedItems();
        return true;
    }


    /**
     * 调整角标布局
     *
     * @param holder AppViewHolder
     */
    public final void adjustBadgeLayout(AppViewHolder holder) {
        // When the dock is visible the badge uses the more-apps badge size, otherwise the 20dp
        // dimension; in both cases the top and left margins use the same small horizontal
        // dimension.
        boolean showTaskBar = AutoDisplayUtils.isDockVisible();
        if (holder.downloadBadge.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams badgeLP =
                (FrameLayout.LayoutParams) holder.downloadBadge.getLayoutParams();
            badgeLP.width = context.getResources().getDimensionPixelOffset(
                showTaskBar ? R.dimen.more_apps_icon_badge_size : R.dimen.portrait_car_dimen_20dp);
            badgeLP.height = context.getResources().getDimensionPixelOffset(
                showTaskBar ? R.dimen.more_apps_icon_badge_size : R.dimen.portrait_car_dimen_20dp);
            badgeLP.topMargin = badgeLP.leftMargin =
                context.getResources().getDimensionPixelOffset(
                R.dimen.common_magic_dimens_element_horizontal_small);
            holder.downloadBadge.setLayoutParams(badgeLP);
        }
    }

    /**
     * 动态调整图标尺寸
     *
     * @param holder AppViewHolder
     */
    public final void adjustItemLayout(AppViewHolder holder) {
        // Each block below runs only when the parent gives the expected LayoutParams type;
        // otherwise that view keeps the size from its XML.
        if (holder.focusContainerLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams focusViewLp
                = (RelativeLayout.LayoutParams) holder.focusContainerLayout.getLayoutParams();
            focusViewLp.width = LauncherParams.getInstance().getSideCal().getAppFocusIconSize();
            focusViewLp.height = LauncherParams.getInstance().getSideCal().getAppFocusIconSize();
            holder.focusContainerLayout.setLayoutParams(focusViewLp);
        }

        if (holder.appIcon.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams iconLp =
                (FrameLayout.LayoutParams) holder.appIcon.getLayoutParams();
            iconLp.width = LauncherParams.getInstance().getSideCal().getAppIconSize();
            iconLp.height = LauncherParams.getInstance().getSideCal().getAppIconSize();
            holder.appIcon.setLayoutParams(iconLp);
        }
        if (holder.betaIcon.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams betaLP =
                (FrameLayout.LayoutParams) holder.betaIcon.getLayoutParams();
            // The beta overlay takes the icon's size so it lines up with the icon beneath it.
            betaLP.width = LauncherParams.getInstance().getSideCal().getAppIconSize();
            betaLP.height = LauncherParams.getInstance().getSideCal().getAppIconSize();
            holder.betaIcon.setLayoutParams(betaLP);
        }

        if (holder.checkBox.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams checkBoxLP =
                (FrameLayout.LayoutParams) holder.checkBox.getLayoutParams();
            int paddingX = context.getResources().getDimensionPixelOffset(
                R.dimen.check_box_icon_padding);
            int paddingY = context.getResources().getDimensionPixelOffset(
                R.dimen.car_settings_dimen_6dp);
            // Negative margins shift the checkbox left by paddingX and up by paddingY from its
            // place in the frame.
            checkBoxLP.leftMargin = -paddingX;
            checkBoxLP.topMargin = -paddingY;
            holder.checkBox.setLayoutParams(checkBoxLP);
        }
        adjustBadgeLayout(holder);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppViewHolder) {
            AppViewHolder viewHolder = (AppViewHolder) holder;
            // Runs on every bind because holders are recycled, and the side calculator's sizes are
            // reapplied each time.
            adjustItemLayout(viewHolder);
            AppItem appInfo = appItems.get(position);
            //设置图标
            GlideImageLoader.loadDrawable(context, appInfo.getDefaultAppIcon(),
                R.drawable.default_app_icon, viewHolder.appIcon, null);

            // The beta marker is hidden if any of the three flags is set; otherwise a Chinese or
            // non-Chinese image is chosen from the language check.
            if (appInfo.isAdaptedForCar() || appInfo.isNotBetaApp() || appInfo.isParkingApp()) {
                viewHolder.betaIcon.setVisibility(View.GONE);
            } else {
                viewHolder.betaIcon.setVisibility(View.VISIBLE);
                if (GaldeRaManager.getInstance().isChinese()) {
                    viewHolder.betaIcon.setImageResource(R.drawable.beta_cn);
                } else {
                    viewHolder.betaIcon.setImageResource(R.drawable.beta);
                }
            }
            // An app that is not enabled shows a download badge instead of a checkbox, so it
            // cannot be ticked here.
            if (!appInfo.isEnable()) {
                // 应用不存在
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.downloadBadge.setVisibility(View.VISIBLE);
                viewHolder.downloadBadge.setImageDrawable(
                    AppCompatResources.getDrawable(context, R.drawable.download));
            } else {
                // 应用存在
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.downloadBadge.setVisibility(View.GONE);
                // The lambda captures the position at bind time, and onCheckBoxClicked uses it as
                // the checkedStates key.
                viewHolder.checkBox.setOnClickListener(
                    v -> onCheckBoxClicked(viewHolder, appInfo, position, v));
                // setChecked does not trigger the click listener, so restoring the stored state
                // here leaves checkedStates unchanged.
                viewHolder.checkBox.setChecked(appInfo.isSelected());
            }
            viewHolder.appName.setText(appInfo.getAppName());
            // The touch listener sits on the whole cell, but only the icon is tinted.
            viewHolder.itemLayout.setOnTouchListener(
                (v, event) -> onIconTouch(viewHolder, v, event));
            viewHolder.focusContainerLayout.setOnClickListener(
                v -> onFocusContainerClick(appInfo, position, v));
            viewHolder.itemLayout.setOnClickListener(
                v -> onItemLayoutClick(appInfo, position, v));
        }
    }

    /**
     * Both click paths pass isEnable as the first argument; onItemClickListener must be set before
     * any click, or this call has no target.
     */
    private void onFocusContainerClick(AppItem appInfo, int position, View v) {
        onItemClickListener.onItemClick(appInfo.isEnable(),position, appInfo);
    }

    private void onItemLayoutClick(AppItem appInfo, int position, View v) {
        onItemClickListener.onItemClick(appInfo.isEnable(),position, appInfo);
    }

    private void onCheckBoxClicked(AppViewHolder holder, AppItem appInfo, int position, View v) {
        // Reads the state the checkbox shows after the click and writes it both to the item and to
        // checkedStates, which commitChanges later diffs.
        boolean isChecked = holder.checkBox.isChecked();
        appInfo.setSelected(isChecked);
        checkedStates.put(position, isChecked);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.explorer_apps_item, parent, false);
        // The cell size comes from the side calculator only when the inflated view carries
        // GridLayoutManager params.
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            ViewGroup.MarginLayoutParams lp =
                (GridLayoutManager.LayoutParams) view.getLayoutParams();
            lp.width = LauncherParams.getInstance().getSideCal().getAppItemWidth();
            lp.height = LauncherParams.getInstance().getSideCal().getAppItemHeight();
            view.setLayoutParams(lp);
        }
        return new AppViewHolder(view);
    }

    /**
     * 设置点击监听
     *
     * @param listener OnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * setRecyclerViewData
     *
     * @param appItemList 更多应用列表
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setRecyclerViewData(List<AppItem> appItemList) {
        // A null list leaves the current items and state maps as they were.
        if (appItemList == null) {
            LogUtils.logWarn("AddMoreAppsAdapter: ",
                "setRecyclerViewData, appItemList is null");
            return;
        }
        LogUtils.logInfo("AddMoreAppsAdapter: ",
            "setRecyclerViewData, size: " + appItemList.size());
        // Items are copied into the adapter's own list, so the sort below reorders only that list
        // and not the caller's.
        appItems.clear();
        appItems.addAll(appItemList);
        // Sorting happens before the state maps are built so that their position keys match the
        // display order.
        GaldeRaSupportAppManager.getInstance().sortForDisplay(appItems);
        // New maps drop any uncommitted toggles from an earlier list; both start with the same
        // values, so commitChanges finds no change until a checkbox is clicked.
        checkedStates = new HashMap<>();
        originalCheckedStates = new HashMap<>();
        for (int i = 0; i < appItems.size(); i++) {
            checkedStates.put(i, appItems.get(i).isSelected());
            originalCheckedStates.put(i, appItems.get(i).isSelected());
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        /**
         * The first argument receives the item's isEnable value.
         */
        void onItemClick(boolean isFirstClic,int position,AppItem appInfo);
    }
}
