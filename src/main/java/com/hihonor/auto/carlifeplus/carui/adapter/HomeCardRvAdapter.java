/*
 * Binds a list of AppItem entries to grid cards on the car display. Each card shows a Glide-loaded
 * icon and a title, sized from LauncherParams' side calculator. Clicks go to an
 * OnItemClickListener. Touch applies a pressed colour filter to the icon, using a static filter
 * shared by all instances and rebuilt on theme change. Focus draws a foreground on the card's
 * focus container and records that container as OverlayManager's top container. clearViewFocus and
 * clearFocusedView clear that container.
 */
package com.hihonor.auto.carlifeplus.carui.adapter;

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

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.carfocus.FocusClearListener;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.navi.AutoDisplayUtils;
import galdera.launcher.LauncherParams;
import galdera.launcher.LauncherRecyclerViewCal;
import app.overlay.OverlayManager;
import app.theme.ThemeConfigManager;
import app.ui.common.CommonUtils;

/**
 * 首页卡片adapter
 *
 */
public class HomeCardRvAdapter extends RecyclerView.Adapter<HomeCardRvAdapter.AppItemViewHolder>
        implements FocusClearListener {
    private static final String TAG = "HomeCardRvAdapter: ";
    /**
     * Static, so every adapter instance shares it. The constructor and onThemeModeChanged both
     * replace it, and the most recent call wins.
     */
    public static PorterDuffColorFilter sColorFilter;
    public Context context;
    public List<AppItem> appItems = new ArrayList<>();

    public OnItemClickListener itemClickListener;
    /**
     * Set to true when any card gains focus. It is reset only by clearFocusedView, not when focus
     * is lost.
     */
    public boolean hasFocus = false;

    /**
     * The focus container of the card that most recently gained focus.
     */
    public View view;

    /**
     * HomeCardRvAdapter
     *
     * @param context context
     */
    public HomeCardRvAdapter(Context context) {
        LogUtil.logInfo(TAG, "HomeCardRvAdapter create");
        this.context = context;
        sColorFilter = new PorterDuffColorFilter(OverlayManager.getInstance().getPressedOverlayColor(),
                PorterDuff.Mode.SRC_ATOP);
    }

    public static PorterDuffColorFilter getColorFilter() {
        return sColorFilter;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so holders are never reused
        // across positions. Holders are also marked non-recyclable in onCreateViewHolder.
        return position;
    }

    /**
     * 设置app item数据
     *
     * @param appItems app item数据
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<AppItem> appItems) {
        LogUtil.logInfo(TAG, "initData: HomeCardRvAdapter=" + appItems);
        // A null list is ignored, but the adapter still refreshes. A non-null list is kept by
        // reference, so clearData later empties the caller's list too.
        if (appItems != null) {
            this.appItems = appItems;
        }
        notifyDataSetChanged();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull AppItemViewHolder holder, int position) {
        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        // Without an auto display context the holder is left as inflated, with no icon, title or
        // listeners.
        if (!optionalContext.isPresent()) {
            LogUtil.logWarn(TAG, "onBindViewHolder, car context is null");
            return;
        }
        Context localContext = optionalContext.get();
        updateItemSize(holder);
        updateTitleLayout(holder);
        AppItem appItem = appItems.get(position);
        Glide.with(localContext).load(appItem.getIcon()).into(holder.iconView);
        holder.titleView.setTextColor(localContext.getColor(R.color.magic_color_text_primary));
        holder.titleView.setText(appItem.getAppName());
        // The position and item are captured at bind time. setOnItemClickListener must be called
        // before the first click, because dispatchItemClick calls the listener directly.
        holder.itemLayout.setOnClickListener(view -> {
            dispatchItemClick(position, appItem, view);
        });
        holder.itemLayout.setOnFocusChangeListener((view, hasFocus) -> {
            onFocusChanged(holder, view, hasFocus);
        });
    }

    @NonNull
    @Override
    public AppItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.car_launcher_app_item, viewGroup,
                false);

        // The card size is taken from the side calculator only when the parent gives
        // GridLayoutManager params and the calculator exists. Otherwise the layout's own size
        // stays.
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            LauncherRecyclerViewCal cal = LauncherParams.getInstance().getSideCal();
            if (cal != null) {
                layoutParams.width = cal.getAppItemWidth();
                layoutParams.height = cal.getAppItemHeight();
                view.setLayoutParams(layoutParams);
            }
        }

        AppItemViewHolder appItemViewHolder = new AppItemViewHolder(view);
        // Non-recyclable holders, together with one view type per position, mean each row is
        // inflated fresh rather than rebound.
        appItemViewHolder.setIsRecyclable(false);
        return appItemViewHolder;
    }

    @Override
    public int getItemCount() {
        return appItems.size();
    }

    /**
     * 设置点击事件监听
     *
     * @param listener 监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * app item的 item 点击事件监听
     */
    public interface OnItemClickListener {
        /**
         * 点击回调接口
         *
         * @param view     view
         * @param position 位置
         * @param appItem  appItem数据
         */
        void onItemClick(View view, int position, AppItem appItem);
    }

    private void dispatchItemClick(int position, AppItem item, View v) {
        itemClickListener.onItemClick(v, position, item);
    }

    private void onFocusChanged(AppItemViewHolder holder, View focus, boolean hasfocus) {
        LogUtil.logWarn(TAG, "mFocusContainer:" + holder.focusContainer + ",focus:" + focus + ",hasfocus:" + hasfocus);
        // Gaining focus draws the focus drawable and registers the container with OverlayManager.
        // Losing focus only clears the foreground and leaves OverlayManager's top container as it
        // is.
        if (hasfocus) {
            hasFocus = true;
            view = holder.focusContainer;
            LogUtil.logWarn(TAG, "mFocusContainer end:" + view);
            holder.focusContainer.setForeground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.focus_app_view, null));
            OverlayManager.getInstance().setTopContainer(holder.focusContainer);
        } else {
            holder.focusContainer.setForeground(null);
        }
    }

    @Override
    public void clearViewFocus() {
        // Clears whatever container OverlayManager holds, whichever adapter set it, and then
        // unregisters it. onTouch calls this on every registered FocusClearListener.
        View view = OverlayManager.getInstance().getTopContainer();
        if (view != null) {
            view.setForeground(null);
            OverlayManager.getInstance().setTopContainer(null);
        }
    }

    /**
     * 清除数据
     */
    @SuppressLint("NotifyDataSetChanged")
    public void clearData() {
        LogUtil.logDebug(TAG, "clearData");
        appItems.clear();
        notifyDataSetChanged();
    }

    /**
     * 清除app焦点效果
     */
    public void clearFocusedView() {
        View view = OverlayManager.getInstance().getTopContainer();
        // Does nothing unless this adapter recorded a focus gain and OverlayManager still holds a
        // container.
        if (hasFocus && view != null) {
            view.setForeground(null);
            OverlayManager.getInstance().setTopContainer(null);
            hasFocus = false;
        }
    }

    public class AppItemViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;

        public HwTextView titleView;
        public FrameLayout titleContainer;
        public HwImageView iconView;

        public FrameLayout focusContainer;

        @SuppressLint("ClickableViewAccessibility")
        public AppItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.app_item_layout);
            titleView = itemView.findViewById(R.id.app_item_title);
            titleContainer = itemView.findViewById(R.id.app_item_title_container);
            iconView = itemView.findViewById(R.id.app_item_icon);
            focusContainer = itemView.findViewById(R.id.app_item_focus_container_layout);
            itemLayout.setOnTouchListener((view, event) -> {
                return onTouch(view, event);
            });
        }

        private boolean onTouch(View view, MotionEvent event) {
            // Any touch first clears the focus foreground held by all registered listeners, so a
            // touched card never shows the keyboard-focus drawable.
            GaldeRaManager.getInstance().getFocusClearListeners().forEach(item -> item.clearViewFocus());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    applyIconFilter(iconView);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    clearIconFilter(iconView);
                    break;

                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the click listener on the same
            // layout still fires.
            return false;
        }

        /**
         * Only an HwImageView that already has a drawable is tinted, using the shared static
         * filter. Otherwise the call is skipped.
         */
        public final void applyIconFilter(View view) {
            if (!(view instanceof HwImageView)) {
                return;
            }
            Drawable drawable = ((HwImageView) view).getDrawable();
            if (drawable == null) {
                return;
            }
            drawable.setColorFilter(getColorFilter());
            view.invalidate();
        }

        public final void clearIconFilter(View view) {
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
    }

    public final void updateItemSize(AppItemViewHolder appItemViewHolder) {
        ViewGroup.LayoutParams appFocusIconLayoutParams =
                appItemViewHolder.focusContainer.getLayoutParams();
        LauncherRecyclerViewCal cal = LauncherParams.getInstance().getSideCal();
        // The focus container is made a square of getAppFocusIconSize. The icon below is made a
        // square of getAppIconSize with the common margin on all four sides. Each is applied only
        // when its params are FrameLayout params and the calculator exists.
        if (appFocusIconLayoutParams instanceof FrameLayout.LayoutParams && cal != null) {
            FrameLayout.LayoutParams fianlParams =
                    (FrameLayout.LayoutParams) appFocusIconLayoutParams;
            fianlParams.width = cal.getAppFocusIconSize();
            fianlParams.height = cal.getAppFocusIconSize();
            appItemViewHolder.focusContainer.setLayoutParams(fianlParams);
        }

        ViewGroup.LayoutParams appIconLayoutParams =
                appItemViewHolder.iconView.getLayoutParams();
        if (appIconLayoutParams instanceof FrameLayout.LayoutParams && cal != null) {
            FrameLayout.LayoutParams fianlParams =
                    (FrameLayout.LayoutParams) appIconLayoutParams;
            fianlParams.width = cal.getAppIconSize();
            fianlParams.height = cal.getAppIconSize();
            fianlParams.setMargins(
                    cal.getAppItemCommonMargin(),
                    cal.getAppItemCommonMargin(),
                    cal.getAppItemCommonMargin(),
                    cal.getAppItemCommonMargin());
            appItemViewHolder.iconView.setLayoutParams(fianlParams);
        }
    }

    public final void updateTitleLayout(AppItemViewHolder appItemViewHolder) {
        ViewGroup.LayoutParams layoutParams = appItemViewHolder.titleContainer.getLayoutParams();
        LauncherRecyclerViewCal cal = LauncherParams.getInstance().getSideCal();
        // With no calculator the method returns before the blur and corner clipping are applied.
        if (cal == null) {
            LogUtil.logInfo(TAG, "set title param is null");
            return;
        }
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams finalParams = (FrameLayout.LayoutParams) layoutParams;
            // The title container wraps its width to the text, takes its height from the
            // calculator, and has only left and right margins.
            finalParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            finalParams.height = cal.getAppTitleContainerHeight();
            finalParams.setMargins(
                    cal.getAppItemCommonMargin(),
                    0,
                    cal.getAppItemCommonMargin(),
                    0);
            appItemViewHolder.titleContainer.setLayoutParams(finalParams);
        }
        // The blur argument depends on dark mode, chosen at each bind, so rebinding after a theme
        // change updates it.
        CommonUtils.setViewBlur(appItemViewHolder.titleContainer,
                ThemeConfigManager.getInstance().isDarkMode() ? 106 : 102);
        ViewUtil.clipViewRadius(appItemViewHolder.titleContainer, cal.getAppTitleContainerRadius());
        ViewGroup.LayoutParams appTitleLayoutParams = appItemViewHolder.titleView.getLayoutParams();
        if (appTitleLayoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams finalParams =
                    (FrameLayout.LayoutParams) appTitleLayoutParams;
            finalParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            finalParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            finalParams.setMargins(
                    cal.getAppItemCommonMargin(), cal.getAppItemCommonMargin(), cal.getAppItemCommonMargin(),
                    cal.getAppItemCommonMargin());
            appItemViewHolder.titleView.setLayoutParams(finalParams);
        }
    }

    /**
     * 暗黑模式切换回调
     *
     * @param isDarkMode 是否是暗黑模式
     */
    @SuppressLint("NotifyDataSetChanged")
    public void onThemeModeChanged(boolean isDarkMode) {
        LogUtil.logInfo(TAG, "onThemeModeChanged, isDarkMode: " + isDarkMode);
        // Rebuilt so that the pressed tint uses the overlay colour of the new theme.
        // notifyDataSetChanged then rebinds every card, which also reapplies the blur choice in
        // updateTitleLayout.
        sColorFilter = new PorterDuffColorFilter(OverlayManager.getInstance().getPressedOverlayColor(),
                PorterDuff.Mode.SRC_ATOP);
        // An empty list has no last item and is skipped. Only a last item from
        // the app folder package gets the icon for the new theme.
        AppItem addApp = appItems.isEmpty() ? null : appItems.get(appItems.size() - 1);
        if (addApp != null && TextUtils.equals(addApp.getPackageName(), "com.hihonor.auto.app_folder")) {
            addApp.setIcon(ResourcesCompat.getDrawable(context.getResources(),
                    isDarkMode ? R.drawable.add_more_apps_dark : R.drawable.add_more_apps, null));
        }
        notifyDataSetChanged();
    }
}
