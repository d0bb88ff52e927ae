/*
 * Shows one car-connection service detail page whose content depends on the integer type passed in
 * the intent extra. bindServiceList turns that type into an ordered list of ServiceItem rows.
 * CarServiceDetailAdapter maps each row's viewType to a holder and a card group, and through
 * dispatchItemClick and onItemClick to an app to launch or look up in the app market. For types 0
 * and 1 the activity registers with AppPackageManager from onCreate to onDestroy, and
 * refreshItemState relabels the map rows when those apps are installed, changed or removed. An
 * unknown type finishes the activity before any adapter is set.
 */
package com.hihonor.auto;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.preference.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.apps.monitor.AppPackageManager;
import com.hihonor.auto.utils.AppMarketUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.widget.SettingsLottieView;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.hihonor.widget.layout.column.ColumnLayoutCalculator;

import java.util.ArrayList;
import java.util.List;

import lib.auto.base.util.DeviceTypeUtils;

/**
 * 车联服务详情界面
 */
public class CarServiceDetailActivity extends BaseActivity implements AppPackageManager.PackageListener {
    private static final String TAG = "CarServiceDetailActivity: ";

    /**
     * Created in bindServiceList only after a valid type has been read. refreshItemState relies on
     * this, because it only notifies when a map item is present in serviceItems.
     */
    public CarServiceDetailAdapter adapter;

    public HwRecyclerView recyclerView;

    /**
     * Passed to the adapter as the same list object, so rows added or relabeled here are what the
     * adapter shows after a notify call.
     */
    public List<ServiceItem> serviceItems = new ArrayList<>();

    /**
     * Kept so refreshItemState can find and relabel the map rows. Both this and baiduItem stay
     * null for types that have no such row.
     */
    public ServiceItem amapItem;

    public ServiceItem baiduItem;

    /**
     * Set from the intent in bindServiceList and -1 when the extra is missing. onCreate and
     * onDestroy read it again to decide whether to add and remove the package listener.
     */
    public int serviceType;

    /**
     * Read once when the class loads; picks the tablet layout in onCreate.
     */
    public static boolean sIsTablet = DeviceTypeUtils.isTablet();

    /**
     * Static bridge that the adapter's click listener uses to forward the clicked row's viewType
     * to onItemClick.
     */
    public static void dispatchItemClick(CarServiceDetailActivity activity, int viewType, View view) {
        activity.onItemClick(viewType, view);
    }

    public static boolean isTablet() {
        return sIsTablet;
    }

    @Override
    public void onPackageAdded(String packageName, UserHandle user) {
        LogUtils.info(TAG, "onPackageAdded packageName " + packageName);
        // refreshItemState ignores every package except the two map apps, so other install events
        // cause no work.
        refreshItemState(packageName);
    }

    @Override
    public void onPackageRemoved(String packageName, UserHandle user) {
        LogUtils.info(TAG, "onPackageRemoved packageName " + packageName);
        refreshItemState(packageName);
    }

    /**
     * Bulk list changes are not handled here; only the per-package callbacks refresh rows.
     */
    @Override
    public void onPackageListChanged() {
    }

    @Override
    public void onPackageChanged(String packageName, UserHandle user) {
        LogUtils.info(TAG, "onPackageRemoved packageName " + packageName);
        refreshItemState(packageName);
    }

    /**
     * Represents one list row. viewType chooses its holder, card group and click action.
     * animationFile is only read for viewType 0 rows, and textResId is the string resource shown
     * by text rows, 0 for the image row.
     */
    public class ServiceItem {
        public String animationFile;

        public int textResId;

        public int viewType;

        public ServiceItem(String animationFile, int textResId, int viewType) {
            this.animationFile = animationFile;
            this.textResId = textResId;
            this.viewType = viewType;
        }

        public int getTextResId() {
            return textResId;
        }

        public String getAnimationFile() {
            return animationFile;
        }

        public int getViewType() {
            return viewType;
        }

        /**
         * After creation, only the map rows are relabeled, through refreshItemState.
         */
        public void setTextResId(int textResId) {
            this.textResId = textResId;
        }
    }

    /**
     * 车联服务详情适配类
     */
    public class CarServiceDetailAdapter extends HnAbsCardAdapter {
        public Context context;

        public final List<ServiceItem> items;

        public CarServiceDetailAdapter(Context context, List<ServiceItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Picks the holder by viewType: 0 gets ImageHolder, 1 and any unlisted type such as 2
            // get TextViewHolder, each from its own layout. Types 5, 6 and 7 get NormalItemHolder,
            // and 3 and 4 get NormalOneLineItemHolder.
            if (viewType == 0) {
                return new ImageHolder(LayoutInflater.from(context).inflate(2131493376, parent,
                    false), context);
            } else if (viewType == 1) {
                return new TextViewHolder(LayoutInflater.from(context).inflate(2131493348, parent,
                    false));
            } else if (viewType == 6 || viewType == 5 || viewType == 7) {
                return new NormalItemHolder(LayoutInflater.from(context).inflate(2131493218,
                    parent, false), context);
            } else if (viewType == 3 || viewType == 4) {
                return new NormalOneLineItemHolder(LayoutInflater.from(context).inflate(
                        2131493216, parent, false), context);
            } else {
                return new TextViewHolder(LayoutInflater.from(context).inflate(2131493345,
                    parent, false));
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.Q)
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // getAdapterPosition can be negative or past the end when the holder is not tied to a
            // current row, and binding is skipped in that case.
            if (holder.getAdapterPosition() < 0 || items.size() <= holder.getAdapterPosition()) {
                return;
            }
            ServiceItem item = items.get(holder.getAdapterPosition());
            // The listener captures this row's item and passes its viewType, not its position, to
            // onItemClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarServiceDetailActivity.dispatchItemClick(CarServiceDetailActivity.this, item.getViewType(), v);
                }
            });
            // The holder classes are separate ViewHolder subclasses, so at most one branch
            // matches. A holder of any other type only gets the click listener.
            if (holder instanceof ImageHolder) {
                ImageHolder imageHolder = (ImageHolder) holder;
                imageHolder.animationView.setAnimation(item.getAnimationFile());
                imageHolder.animationView.setRepeatOnDuration(3000L);
                imageHolder.animationView.startRepeat();
            } else if (holder instanceof TextViewHolder) {
                ((TextViewHolder) holder).textView.setText(item.getTextResId());
            } else if (holder instanceof NormalOneLineItemHolder) {
                NormalOneLineItemHolder.getTextView((NormalOneLineItemHolder) holder).setText(item.getTextResId());
            } else if (holder instanceof NormalItemHolder) {
                NormalItemHolder normalItemHolder = (NormalItemHolder) holder;
                NormalItemHolder.getTitleView(normalItemHolder).setText(item.getTextResId());
                // Only the two-line rows, viewTypes 5, 6 and 7, get the blue title color; one-line
                // rows keep the color from their layout.
                NormalItemHolder.getTitleView(normalItemHolder).setTextColor(
                    getColor(com.hihonor.uikit.hwrecyclerview.R.color.magic_functional_blue));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Out-of-range positions report type 0, the image row type.
            return position >= 0 && position < items.size() ? items.get(position).getViewType() : 0;
        }

        @Override
        public int getGroupId(int adapterPosition) {
            // Expects adapterPosition to be a valid index into items.
            int typePosition = items.get(adapterPosition).getViewType();
            // Types 0, 1 and 2 share -1, types 3 and 4 share 0, and 5, 6 and 7 return their own
            // type. For type 2 the rows [0, 1, 3, 4, 2] give [-1, -1, 0, 0, -1], so the two app
            // rows fall into group 0 together.
            if (typePosition == 0 || typePosition == 1 || typePosition == 2) {
                return -1;
            }
            if (typePosition == 3 || typePosition == 4) {
                return 0;
            }
            return typePosition;
        }
    }

    /**
     * Serves viewType 1 and any type without its own holder. Both layouts inflated for it must
     * contain the same content view id.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        public HwTextView textView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (HwTextView) itemView.findViewById(R.id.hwcardview_content_stub);
        }
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public SettingsLottieView animationView;

        public ImageHolder(@NonNull View itemView, Context context) {
            super(itemView);
            animationView = itemView.findViewById(R.id.address_loading);
            // The window service is looked up so the animation can be sized from the real display
            // height.
            Object windowManager = context.getSystemService(Context.WINDOW_SERVICE);
            if (animationView != null && windowManager != null) {
                // On a phone in landscape the in-list animation is hidden, and onCreate plays the
                // same animation in a separate header view instead.
                if (!CarServiceDetailActivity.isTablet()
                    && (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    animationView.setVisibility(View.GONE);
                } else {
                    animationView.setVisibility(View.VISIBLE);
                }
                if (windowManager instanceof WindowManager) {
                    WindowManager wm = (WindowManager) windowManager;
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getRealMetrics(dm);
                    ViewGroup.LayoutParams layoutParams = animationView.getLayoutParams();
                    // The height becomes a third of the full display height through integer
                    // division: a 2400 px tall display gives 800 px. This is applied only when the
                    // view's layout params are FrameLayout.LayoutParams.
                    if (layoutParams instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) layoutParams).height = dm.heightPixels / 3;
                        animationView.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Holds the single title line for viewTypes 3 and 4. Its static getter takes the holder as an
     * argument.
     */
    public static class NormalOneLineItemHolder extends RecyclerView.ViewHolder {
        public final HwTextView textView;

        /**
         * constructor
         *
         * @param itemView item view
         * @param context context
         */
        public NormalOneLineItemHolder(@NonNull View itemView, Context context) {
            super(itemView);
            textView = itemView.findViewById(2131296858);
        }

        /**
         * obtain title text view
         *
         * @param normalOneLineItemHolder normal one line item holder
         * @return HwTextView
         */
        public static HwTextView getTextView(NormalOneLineItemHolder normalOneLineItemHolder) {
            return normalOneLineItemHolder.textView;
        }
    }

    /**
     * Holds the rows for viewTypes 5, 6 and 7, the map app rows.
     */
    public static class NormalItemHolder extends RecyclerView.ViewHolder {
        public final HwImageView iconView;

        public final HwTextView titleView;

        public final HwTextView subtitleView;

        public final HwTextView extraView;

        public final HwButton actionButton;

        public final View dividerView;

        public NormalItemHolder(@NonNull View itemView, Context context) {
            super(itemView);
            titleView = itemView.findViewById(2131296858);
            subtitleView = itemView.findViewById(R.id.gone);
            extraView = itemView.findViewById(R.id.frequently_visited_btn);
            iconView = itemView.findViewById(2131296812);
            dividerView = itemView.findViewById(R.id.media_list_first_view_layout);
            actionButton = itemView.findViewById(com.hihonor.android.support.R.id.button);
            // Hides every part except the title. The findViewById results are used without null
            // checks, so the inflated layout must contain all five views.
            dividerView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            extraView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }

        public static HwTextView getTitleView(NormalItemHolder normalItemHolder) {
            return normalItemHolder.titleView;
        }
    }

    public final void bindServiceList() {
        int titleId = 0;
        // The list view and its layout manager are set up before the type is checked, so they
        // exist even when an unknown type finishes the activity.
        recyclerView = (HwRecyclerView) findViewById(R.id.content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A missing extra yields -1, which falls to the final else branch.
        serviceType = IntentUtil.getIntExtra(getIntent(), "KEY_CAR_SERVICE_DETAIL_TYPE", -1);
        // The installed state of both map apps is read once here to pick each map row's first
        // label. Later changes arrive through refreshItemState.
        boolean isInstalledBaidu = AppPackageManager.getInstance(ContextHolder.getContext())
                .isAppInstalled("com.baidu.BaiduMap");
        boolean isInstalledAmap = AppPackageManager.getInstance(ContextHolder.getContext())
                .isAppInstalled("com.autonavi.minimap");
        // Every valid type starts with an image row of viewType 0 and a text row of viewType 1.
        // Type 0 adds one map row with viewType 7, and type 1 adds map rows with viewTypes 6 and
        // 5. Type 2 adds rows of viewTypes 3, 4 and 2, and type 3 adds nothing more.
        if (serviceType == 0) {
            titleId = 2131755500;
            serviceItems.add(new ServiceItem("navigate_animation.json", 0, 0));
            serviceItems.add(
                    new ServiceItem("", 2131755499, 1));
            // The label resource depends on whether that map app is installed right now.
            amapItem = new ServiceItem("", isInstalledAmap ? 2131755233
                    : 2131755213, 7);
            serviceItems.add(amapItem);
        } else if (serviceType == 1) {
            titleId = 2131755500;
            serviceItems.add(new ServiceItem("navigate_animation.json", 0, 0));
            serviceItems.add(
                    new ServiceItem("", 2131755273, 1));
            amapItem = new ServiceItem("", isInstalledAmap ? 2131755233
                    : 2131755213, 6);
            baiduItem = new ServiceItem("", isInstalledBaidu ? 2131755232
                    : 2131755212, 5);
            serviceItems.add(amapItem);
            serviceItems.add(baiduItem);
        } else if (serviceType == 2) {
            titleId = 2131755614;
            serviceItems.add(new ServiceItem("document_share_animation.json", 0, 0));
            serviceItems.add(
                    new ServiceItem("", 2131755503, 1));
            serviceItems.add(new ServiceItem("", 2131755613, 3));
            serviceItems.add(new ServiceItem("", 2131755612, 4));
            serviceItems.add(new ServiceItem("", 2131755493, 2));
        } else if (serviceType == 3) {
            titleId = 2131755272;
            serviceItems.add(new ServiceItem("screen_share_animation.json", 0, 0));
            serviceItems.add(
                    new ServiceItem("", 2131755271, 1));
        } else {
            // For an unknown type, the activity finishes and returns before the title and adapter
            // are set, so adapter stays null.
            LogUtils.error(TAG, "bindServiceList serviceType error serviceType = " + serviceType);
            finish();
            return;
        }
        // The title goes to the action bar when one exists, and to the activity in every case.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
        setTitle(titleId);
        adapter = new CarServiceDetailAdapter(CarServiceDetailActivity.this, serviceItems);
        recyclerView.setAdapter(adapter);
    }

    public final void onItemClick(int viewType, View v) {
        // 3: 图库, 4: 文件管理, 5: 百度地图, 6/7: 高德地图
        switch (viewType) {
            // Types 6 and 7 both open the same map app. ViewTypes 0, 1 and 2 have no target and
            // fall to default.
            case 6:
            case 7:
                launchApp("com.autonavi.minimap");
                break;

            case 5:
                launchApp("com.baidu.BaiduMap");
                break;

            case 4:
                launchApp("com.hihonor.filemanager");
                break;

            case 3:
                launchApp("com.hihonor.photos");
                break;

            default:
                break;
        }
    }

    public final void launchApp(String appName) {
        // Launches the package when it is installed; otherwise opens that package's detail page in
        // the app market.
        if (AppPackageManager.getInstance(this).isAppInstalled(appName)) {
            AppPackageManager.getInstance(ContextHolder.getContext()).launchApp(appName, this);
        } else {
            AppMarketUtils.openMarketDetail(CarServiceDetailActivity.this, appName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sIsTablet was fixed when the class loaded, so every instance in the process picks the
        // same layout.
        if (sIsTablet) {
            setContentView(2131492897);
        } else {
            setContentView(2131492896);
        }

        // Must run before the landscape block below, which reads the first entry of serviceItems.
        bindServiceList();

        // On a phone in landscape the image row hides its own animation, so the first item's
        // animation plays in this header view. If bindServiceList finished on an unknown type,
        // serviceItems is empty and no animation is set.
        if (!sIsTablet && getResources()
            .getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE) {
            SettingsLottieView lottieView = findViewById(R.id.hncard_view_title);
            if (!serviceItems.isEmpty()) {
                ServiceItem serviceItem = serviceItems.get(0);
                if (serviceItem != null && serviceItem.getViewType() == 0
                    && !TextUtils.isEmpty(serviceItem.getAnimationFile())) {
                    lottieView.setAnimation(serviceItem.getAnimationFile());
                    lottieView.setRepeatOnDuration(3000L);
                    lottieView.startRepeat();
                }
            }
            // The start margin comes from ColumnLayoutCalculator and is applied only when the
            // params are FrameLayout.LayoutParams.
            ViewGroup.LayoutParams layoutParams = lottieView.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).setMarginStart(
                        new ColumnLayoutCalculator(this).getMarginStart());
                lottieView.setLayoutParams(layoutParams);
            }
        }

        // Only types 0 and 1 show map rows, so only they need package events. serviceType was set
        // by bindServiceList above.
        if (serviceType == 0
                || serviceType == 1) {
            AppPackageManager.getInstance(ContextHolder.getContext()).addPackageListener(this);
        }
    }

    public final void refreshItemState(String packageName) {
        // Re-reads the installed state instead of trusting which callback fired, so additions,
        // removals and changes share one path. The contains check skips types without such a row,
        // which also means adapter is set whenever the notify call is reached.
        if ("com.autonavi.minimap".equals(packageName)) {
            if (amapItem != null && serviceItems.contains(amapItem)) {
                boolean isInstalled = AppPackageManager.getInstance(ContextHolder.getContext())
                        .isAppInstalled("com.autonavi.minimap");
                amapItem.setTextResId(
                        isInstalled ? 2131755233 : 2131755213);
                // Rebinds only that row. For type 0 the list is [image, text, map], so the index
                // is 2.
                adapter.notifyItemChanged(serviceItems.indexOf(amapItem));
            }
        }

        if ("com.baidu.BaiduMap".equals(packageName)) {
            if (baiduItem != null && serviceItems.contains(baiduItem)) {
                boolean isInstalledBaidu = AppPackageManager.getInstance(ContextHolder.getContext())
                        .isAppInstalled("com.baidu.BaiduMap");
                baiduItem.setTextResId(isInstalledBaidu ? 2131755232
                        : 2131755212);
                adapter.notifyItemChanged(serviceItems.indexOf(baiduItem));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses the same condition as onCreate, so the listener is removed exactly when it was
        // added.
        if (serviceType == 0
                || serviceType == 1) {
            AppPackageManager.getInstance(ContextHolder.getContext()).removePackageListener(this);
        }
    }

    @Override
    public void resetLayoutPadding() {
    }
}
