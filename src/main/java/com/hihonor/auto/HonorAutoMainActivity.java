/*
 * The app's main screen. It shows the user's car devices as cards in a two-column grid, with a
 * header image on top and either an empty-state card or a bottom button at the end, and it drives
 * the agreement, permission and version-update prompts. On each resume the flow runs agreement
 * check, then loadData, then either the permission request or the version check, and finally
 * observeDevices. Each LiveData delivery passes through updateDeviceList, which rebuilds both the
 * static devices list and the adapter's own list. The device and Bluetooth listener callbacks
 * rewrite a card's connection state, kept in DeviceInfo.position (0 not found, 1 found but not
 * connected, 2 connected), and post a single-item refresh to the main handler. The nested static
 * DeviceAdapter reaches activity state through static fields: devices, popupMenu, dialog,
 * viewModel, activityLauncher, itemAnimator and isDeviceUpdating.
 */
package com.hihonor.auto;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.activity.SelfFeedBackActivity;
import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.galdera.GaldeRaMainActivity;
import com.hihonor.auto.carlifeplus.carlifeupdate.AppUpdateInfo;
import com.hihonor.auto.carlifeplus.carlifeupdate.UpDateGaldeRaManager;
import com.hihonor.auto.carlifeplus.connect.hotspot.HotspotGuideActivity;
import com.hihonor.auto.carlifeplus.connect.wlan.WlanGuideActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.icce.IcceMainActivity;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.auto.smartcabin.SmartCabinMainActivity;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.ConfigUtil;
import com.hihonor.auto.utils.CurvedScreenUtil;
import com.hihonor.auto.utils.DisplayUtil;
import com.hihonor.auto.utils.HonorConnectUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.VersionUtil;
import com.hihonor.auto.view.CardScaleAnimator;
import com.hihonor.auto.view.DeviceInfo;
import com.hihonor.auto.view.DeviceItemAnimator;
import com.hihonor.auto.view.DeviceItemDecoration;
import com.hihonor.auto.view.DeviceItemTouchCallBack;
import com.hihonor.auto.view.DeviceItemTouchHelper;
import com.hihonor.auto.viewmode.MainActivityViewMode;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;
import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.hihonor.uikit.hwcolumnsystem.widget.b_2;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import app.bluetooth.LocalDeviceManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.car.connect.CarConnectManager;
import app.navi.HwDialogUtils;
import app.permission.PermissionContentProducer;
import app.permission.PermissionHelper;
import app.prefs.PrefManager;
import app.report2.ReportDataFormatter;
import app.report2.ReportManager;
import app.toolbar.ToolbarBlurUtil;
import galdera.connect.GaldeRaConnectViewManager;
import galdera.connect.ConnectGuideManager;
import datareport2.SmartCabinDataReporter;
import blur.BlurUtils;

/**
 * Honor Auto 主页面，管理设备卡片列表、权限申请、协议更新等
 */
public class HonorAutoMainActivity extends BaseActivity implements DeviceConnectStateListener,
    AgreementVersionHelper.OnUpdateAgreement, LocalStatusCallBack {
    /**
     * Same tag string as UnbindOperationCallback, so log lines from the unbind flow and this
     * screen share one prefix.
     */
    private static final String TAG = "HonorAutoMain_Activity: ";

    // 设备 item 拖动回调
    public DeviceItemTouchCallBack itemTouchCallBack;

    // 设备数量（用于上报计数）
    public int deviceCount;

    // 适配器
    public DeviceAdapter adapter;

    // RecyclerView
    public HwRecyclerView recyclerView;

    // 设备卡片弹出菜单
    public static PopupMenu popupMenu;

    // 弹出对话框
    public static AlertDialog dialog;

    // 权限内容提供者
    public PermissionContentProducer pageHelper = null;

    // 设备列表
    public static List<DeviceInfo> devices = new ArrayList<>();

    // 适配器动画
    public static DeviceItemAnimator itemAnimator;

    /**
     * Registered in onCreate and read statically by DeviceAdapter.launchGaldeRa; each result comes
     * back through handleActivityResult. Every new activity instance overwrites it with its own
     * launcher.
     */
    public static ActivityResultLauncher<Intent> activityLauncher;

    /**
     * Static so the adapter can save the dragged order through saveSortedHistory; assigned in
     * onCreate from a ViewModelProvider scoped to this activity.
     */
    public static MainActivityViewMode viewModel;

    /**
     * Rewritten by every onStateChange call; true only while the latest reported state is 6. While
     * true, the bottom button shows a toast instead of opening the supported-car list.
     */
    public static boolean isDeviceUpdating = false;

    /**
     * Set when the go-to-settings permission dialog is shown and cleared by either of its buttons;
     * while it is true, loadData neither requests permissions again nor checks for a version
     * update.
     */
    public boolean isCustomizeDialogShowing = false;

    // 是否重建
    public boolean isRecreated = false;

    /**
     * 设置上下文菜单
     *
     * @param contextMenu 上下文菜单
     */
    public static void setPopupMenu(PopupMenu contextMenu) {
        popupMenu = contextMenu;
    }

    /**
     * 设置弹出对话框
     *
     * @param dialog 弹出对话框
     */
    public static void setDialog(AlertDialog dialog) {
        HonorAutoMainActivity.dialog = dialog;
    }

    /**
     * 判断折叠屏是否为展开态
     *
     * @return true 表示当前为展开态
     */
    public static boolean isFoldExpanded() {
        // Read by layoutAdjuster and by ImageTitleHolder, together with the orientation, to decide
        // whether the header keeps its portrait treatment.
        return mIsFoldStateExpand;
    }

    /**
     * 判断折叠屏是否为展开态
     *
     * @return true 表示当前为展开态
     */
    public static boolean isFoldStateExpanded() {
        return mIsFoldStateExpand;
    }

    /**
     * 根据传入的设备列表构建展示列表并刷新 recyclerView，同时上报设备数量。
     */
    private void updateDeviceList(List<DeviceInfo> deviceInfos) {
        // A null delivery returns early and leaves both lists and the reported count as they were.
        if (deviceInfos == null) {
            return;
        }

        // Copies the delivered list, so the header, empty-state and footer entries added below
        // never reach the LiveData's own list.
        List<DeviceInfo> list = new ArrayList<>(deviceInfos);

        // 配置顶部 item
        DeviceInfo imageItem = new DeviceInfo();
        imageItem.setViewType(0);

        // 配置无设备时展示的 item
        DeviceInfo normalItem = new DeviceInfo();
        normalItem.setViewType(2);

        // 配置底部 item
        DeviceInfo buttonItem = new DeviceInfo();
        buttonItem.setViewType(3);

        // 当前无设备时添加无设备 item，否则添加底部 item
        if (deviceInfos.isEmpty()) {
            // Traced: an empty list becomes [header, empty-state] (size 2), and [A, B] becomes
            // [header, A, B, footer] (size 4). The header goes in last at index 0, so the
            // empty-state card ends up at index 1.
            list.add(0, normalItem);
        } else {
            list.add(buttonItem);
        }
        // 向头部添加顶部 item
        list.add(0, imageItem);
        // 更新设备列表
        devices = new ArrayList<>(list);
        // 更新列表
        DeviceAdapter.setDevices(adapter, new ArrayList<>(devices));
        // The whole list is replaced rather than diffed, so every visible holder is rebound.
        adapter.notifyDataSetChanged();
        // Posted rather than run directly, so the adjuster measures the views only after the next
        // layout pass has created them.
        recyclerView.post(layoutAdjuster);
        // Gets the raw device list without the display-only header and footer entries, so counts
        // reflect real devices.
        reportDeviceCounts(deviceInfos);
    }

    /**
     * 刷新设备连接状态（连接成功）
     */
    private void refreshItemOnConnect(int finalI) {
        // Listener callbacks post this to the main handler, so the adapter is always notified on
        // the UI thread; the index is the card's place in the adapter's list.
        adapter.notifyItemChanged(finalI);
    }

    /**
     * 刷新设备连接状态（连接断开）
     */
    private void refreshItemOnDisconnect(int finalI) {
        adapter.notifyItemChanged(finalI);
    }

    /**
     * 刷新设备列表（蓝牙关闭）
     */
    private void refreshItemOnBtOff(int finalI) {
        adapter.notifyItemChanged(finalI);
    }

    /**
     * Returning true consumes the click, so no further menu handling runs.
     */
    private boolean onSettingsClick(MenuItem item) {
        Intent intent = new Intent(this, HonorAutoSettingsActivity.class);
        startActivity(intent);
        return true;
    }

    private boolean onDriveModeClick(MenuItem item) {
        Intent intent = new Intent(this, HonorAutoDriveModeActivity.class);
        intent.putExtra("enter_type", 1);
        startActivity(intent);
        return true;
    }

    /**
     * Uses ComponentUtils to start the page, then reports a switch from the main page to the help
     * page.
     */
    private boolean onHelpClick(MenuItem item) {
        Intent intent = new Intent(this, SelfFeedBackActivity.class);
        ComponentUtils.startActivity(this, intent);
        ReportDataFormatter.reportPageSwitch(DataReporterEnum.PageTypeEnum.HONORAUTO_MAIN_ACTIVITY.toNumber(),
            DataReporterEnum.PageTypeEnum.GALDERA_HELP.toNumber());
        return true;
    }

    /**
     * 刷新连接状态：发现设备
     */
    private void refreshItemOnUsb(int finalI) {
        adapter.notifyItemChanged(finalI);
    }

    /**
     * 刷新连接状态：状态 6
     */
    private void refreshItemOnStateUpdating(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * 刷新连接状态：状态 0
     */
    private void refreshItemOnStateIdle(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * 刷新连接状态：Usb断开
     */
    private void refreshItemOnUsbDetach(int finalI) {
        adapter.notifyItemChanged(finalI);
    }

    /**
     * Clearing the flag after leaving for the app's settings page lets the next onResume check the
     * permissions again and re-request any still missing.
     */
    private void onGoSettingClick(DialogInterface dialog, int which) {
        LogUtil.info(TAG, "click go setting button");
        switchToSetting();
        dialog.dismiss();
        isCustomizeDialogShowing = false;
    }

    /**
     * Declining the settings redirect finishes the activity instead of leaving the screen open
     * without the permission.
     */
    private void onPermissionCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        isCustomizeDialogShowing = false;
        finish();
    }

    /**
     * Back finishes the activity; returning true for every key means no key event, back included,
     * falls through to dismiss the dialog.
     */
    private boolean onPermissionDialogKey(DialogInterface di, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    /**
     * Stretches the bottom button card so the list fills the screen when there are only a few
     * cards. The button height becomes the real screen height minus toolbar, header, one card row,
     * status bar, three paddings and the navigation bar, if shown.
     */
    public Runnable layoutAdjuster = new Runnable() {
        @Override
        public void run() {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            int cardCount = layoutManager.getItemCount();
            // A count of 2 is header plus empty-state (no devices, so there is no footer); 0 means
            // the adapter has no items yet.
            if (cardCount == 2 || cardCount == 0) {
                return;
            }

            View imageTitleView = layoutManager.findViewByPosition(0);
            // With devices present, position 1 is the first device card. Its height stands for one
            // grid row, since positions 1 and 2 share a row when there are two devices.
            View normalItemView = layoutManager.findViewByPosition(1);
            int imageTitleHeight = 0;
            int normalItemHeight = 0;

            int spaceHeight = 0;
            if (imageTitleView != null) {
                imageTitleHeight = imageTitleView.getHeight();
            }
            if (normalItemView != null) {
                normalItemHeight = normalItemView.getHeight();
            }

            Configuration configuration = HonorAutoMainActivity.this.getResources().getConfiguration();
            boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
            // Five or more items, or landscape while not fold-expanded, leave the footer at its
            // natural height; only 3 or 4 items (one or two devices) reach the stretch.
            if (cardCount >= 5 || (!isFoldExpanded() && isLandscape)) {
                return;
            }
            int buttonItemIndex = cardCount - 1;
            View buttonItemView = layoutManager.findViewByPosition(buttonItemIndex);
            if (buttonItemView == null) {
                return;
            }
            // Confirms the last item really is the footer (view type 3) before resizing it.
            if (adapter != null && adapter.getItemViewType(buttonItemIndex) != 3) {
                return;
            }
            int buttonItemHeight = buttonItemView.getHeight();
            ViewGroup.LayoutParams layoutParams = buttonItemView.getLayoutParams();

            Context ctx = HonorAutoMainActivity.this;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics includes the system bars, which is why the status bar and navigation
            // bar heights are subtracted below.
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            int screenHeight = displayMetrics.heightPixels;
            int toolbarHeight = ConfigUtil.getToolBarHeight(ctx);

            int padding =
                ctx.getResources().getDimensionPixelSize(
                    R.dimen.magic_dimens_element_horizontal_middle_2);
            int dock = 0;
            if (DisplayUtil.isNavBarShowing(ctx)) {
                dock = DisplayUtil.getNavigationBarHeight(ctx);
            }
            spaceHeight = DisplayUtil.getStatusBarHeight(ctx);

            // Example: screen 2400, toolbar 200, header 800, card 300, status bar 100, padding 24
            // (3 × 24 = 72), no navigation bar: 2400 − 200 − 800 − 300 − 100 − 72 − 0 = 928 px.
            layoutParams.height = screenHeight - toolbarHeight - imageTitleHeight
                - normalItemHeight - spaceHeight - 3 * padding - dock;

            // The result never goes below the footer's current height, so a short screen never
            // shrinks the button.
            if (layoutParams.height < buttonItemHeight) {
                layoutParams.height = buttonItemHeight;
            }

            buttonItemView.setLayoutParams(layoutParams);
        }
    };

    /**
     * DeviceAdapter is a static nested class, so it reaches the activity's instance and static
     * state only through these accessors.
     */
    public static DeviceAdapter getAdapter(HonorAutoMainActivity honorAutoMainActivity) {
        return honorAutoMainActivity.adapter;
    }

    public static HwRecyclerView getRecyclerView(HonorAutoMainActivity honorAutoMainActivity) {
        return honorAutoMainActivity.recyclerView;
    }

    public static DeviceItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    /**
     * Returns the raw static list, which includes the header and footer entries; callers cast
     * elements to DeviceInfo.
     */
    public static List getDevices() {
        return devices;
    }

    public static MainActivityViewMode getViewModel() {
        return viewModel;
    }

    public static PopupMenu getPopupMenu() {
        return popupMenu;
    }

    public static AlertDialog getDialog() {
        return dialog;
    }

    public static ActivityResultLauncher getActivityLauncher() {
        return activityLauncher;
    }

    public static boolean isDeviceUpdatingState() {
        return isDeviceUpdating;
    }

    /**
     * Holder for view type 3, the footer whose button opens the supported-car list; its click
     * listener is set in onBindViewHolder.
     */
    public static class ButtonItemHolder extends RecyclerView.ViewHolder {
        public View container;
        public HwButton button;

        public ButtonItemHolder(@NonNull View itemView, Context context) {
            super(itemView);
            container = itemView.findViewById(com.google.android.material.R.id.container);
            button = (HwButton) itemView.findViewById(com.hihonor.auto.R.id.button);
        }
    }

    /**
     * Holder for view type 2, the empty-state card shown when there are no devices; the whole item
     * is made clickable in onBindViewHolder.
     */
    public static class NormalItemHolder extends RecyclerView.ViewHolder {
        public NormalItemHolder(@NonNull View itemView, Context context) {
            super(itemView);
        }
    }

    /**
     * Holder for view type 0, the header image. It hides the image in landscape when not
     * fold-expanded and sizes it to a third of the real screen height.
     */
    public static class ImageTitleHolder extends RecyclerView.ViewHolder {
        public HwImageView image;

        public ImageTitleHolder(@NonNull View itemView, Context context) {
            super(itemView);
            image = itemView.findViewById(com.hihonor.auto.R.id.glide_background_image);

            Object windowService = context.getSystemService(Context.WINDOW_SERVICE);
            // Without the image view or a window service, neither visibility nor height is
            // touched.
            if (image == null || windowService == null) {
                return;
            }

            // 非展开态横屏时隐藏顶部图片，其余情况显示。
            boolean shouldHideImageTitleInLandscape = !isFoldStateExpanded() &&
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (shouldHideImageTitleInLandscape) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
            }

            if (windowService instanceof WindowManager) {
                WindowManager windowManager = (WindowManager) windowService;
                // 获取 image 的布局参数
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams endLayoutParams = (LinearLayout.LayoutParams) layoutParams;

                    // 获取屏幕高度
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                    int screenHeight = displayMetrics.heightPixels;

                    // Integer division, so a 2400 px screen gives an 800 px image and 2401 px also
                    // gives 800. This sizing applies only when the image's parent is a
                    // LinearLayout.
                    int imageHeight = screenHeight / 3;

                    endLayoutParams.height = imageHeight;

                    image.setLayoutParams(endLayoutParams);
                }
            }
        }

    }

    /**
     * Holder for view type 1, one device card. actionView is the connect/disconnect control and
     * menuButton anchors the popup menu shown on drag.
     */
    public static class DeviceItemHolder extends RecyclerView.ViewHolder {
        public HwTextView nameText;
        public HwTextView statusText;
        public View menuButton;
        public HwImageView deviceIcon;
        public View itemContainer;
        public HwImageView statusIcon;
        public View actionView;

        public DeviceItemHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(com.hihonor.auto.R.id.item_container);
            nameText = itemView.findViewById(com.hihonor.auto.R.id.device_name);
            statusText = itemView.findViewById(com.hihonor.auto.R.id.status_text);
            menuButton = itemView.findViewById(com.hihonor.auto.R.id.overflow_menu);
            deviceIcon = itemView.findViewById(com.hihonor.auto.R.id.device_icon);
            statusIcon = itemView.findViewById(com.hihonor.auto.R.id.connected_status_icon);
            actionView = itemView.findViewById(com.hihonor.auto.R.id.action_area);
        }

    }

    /**
     * Keeps its own list, separate from the activity's static devices list. Each updateDeviceList
     * hands it a fresh copy, and drag reordering writes only to the static list. It also receives
     * the drag callbacks from DeviceItemTouchCallBack.
     */
    public static class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DeviceItemTouchCallBack.ItemTouchHelperCallback {
        public ComponentActivity context;
        public List<DeviceInfo> devices;
        /**
         * Width and height of the last card pressed, written on every ACTION_DOWN in
         * onDeviceTouch.
         */
        public int[] viewSize = new int[2];
        /**
         * Window coordinates of the last card pressed, filled by getLocationInWindow on
         * ACTION_DOWN.
         */
        public int[] viewLocation = new int[2];
        /**
         * Label used for any card whose address field is empty; see onBindViewHolder.
         */
        public String defaultName;
        public DeviceItemTouchHelper touchHelper;

        /**
         * Seeds the list with a header and an empty-state entry, so the first layout shows the
         * no-device screen before any LiveData delivery.
         */
        public DeviceAdapter(ComponentActivity activity) {
            devices = new ArrayList<>();
            DeviceInfo tempImage = new DeviceInfo();
            tempImage.setViewType(0);
            DeviceInfo tempNormal = new DeviceInfo();
            tempNormal.setViewType(2);
            devices.add(tempImage);
            devices.add(tempNormal);
            context = activity;
            defaultName = activity.getResources().getString(R.string.galdera_connected_default_car_name);
        }

        private void onUpdateConfirm(DialogInterface dialog, int which) {
            UpDateGaldeRaManager.getInstance().startDownloadIfAllowed(context, false);
        }

        private void onUnbindConfirm(DeviceInfo deviceItem, DialogInterface dialog, int i) {
            // The unbind runs first; the report that follows records only the dialog choice, for
            // MAGIC_LINK and ICCE cards. The unbind's own outcome is reported by
            // UnbindOperationCallback.
            removeDeviceItem(deviceItem);
            if (deviceItem != null &&
                deviceItem.getProtocolType() != null &&
                (deviceItem.getProtocolType() == ProtocolType.MAGIC_LINK ||
                    deviceItem.getProtocolType() == ProtocolType.ICCE)) {
                SmartCabinDataReporter.reportDialogAction(DataReporterEnum.DialogTypeEnum.UNBIND_DIALOG.toNumber(),
                    DataReporterEnum.DialogActionTypeEnum.ACTION_UNBIND.toNumber(),
                    DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(), deviceItem.getProtocolType().toNumber());
            }
        }

        private boolean onItemMenuClick(DeviceInfo deviceItem, RecyclerView.ViewHolder holder, MenuItem item) {
            if (item.getItemId() == com.hihonor.auto.R.id.unbind_button) {
                // The dialog is stored in the static field before it is shown, and everything
                // below reads it back through getDialog.
                HonorAutoMainActivity.setDialog(buildUnbindDialog(deviceItem, holder.getAdapterPosition()));
                HwDialogUtils.safeDialogShow(context, getDialog());
                // AlertDialog creates its buttons only once shown, so they are recoloured after
                // safeDialogShow; the null checks cover a dialog that did not show.
                if (getDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                    getDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(context.getColor(R.color.magic_functional_red));
                }
                if (getDialog().getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                    getDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(context.getColor(R.color.magic_color_text_primary));
                }
            }
            // Returns false for every item, unbind included, leaving further handling to the menu
            // itself.
            return false;
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from each entry's own viewType: 0 header, 1 device, 2 empty-state, 3
            // footer. These match the cases in onCreateViewHolder.
            return devices.get(position).getViewType();
        }

        @Override
        public int getItemCount() {
            // Null-safe, because setDevices can assign any list reference.
            return devices == null ? 0 : devices.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each view type inflates its own layout; the empty-state, footer and header holders
            // also receive the activity context.
            switch (viewType) {
                case 0:
                    return new ImageTitleHolder(LayoutInflater.from(context)
                        .inflate(2131493300, parent, false), context);
                case 1:
                    return new DeviceItemHolder(LayoutInflater.from(context)
                        .inflate(2131493061, parent, false));
                case 2:
                    return new NormalItemHolder(LayoutInflater.from(context)
                        .inflate(2131493310, parent, false), context);
                case 3:
                    return new ButtonItemHolder(LayoutInflater.from(context)
                        .inflate(2131493309, parent, false), context);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DeviceInfo deviceItem = devices.get(position);
            // Writes the default name into the DeviceInfo itself, so the label persists and is
            // also sent as displayName in the launch intents.
            if (TextUtils.isEmpty(deviceItem.getDeviceAddress())) {
                deviceItem.setDeviceAddress(defaultName);
            }
            if (holder instanceof DeviceItemHolder) {
                bindDeviceHolder((DeviceItemHolder) holder, deviceItem, position);
            } else if (holder instanceof NormalItemHolder) {
                // The empty-state card opens the supported-car list with no connecting check.
                holder.itemView.setOnClickListener(view -> {
                    onSupportCarClick(view);
                });
            } else if (holder instanceof ButtonItemHolder) {
                ((ButtonItemHolder) holder).button.setOnClickListener(view -> {
                    onSupportCarAltClick(view);
                });
            }
        }

        @Override
        public void onMove(int fromPosition, int toPosition) {
            // Only notifies the visual move; the static list is reordered once, in
            // onCompleteItemMoved, after the drag ends.
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // A null holder arrives when the selection clears; nothing is animated then.
            if (viewHolder == null) {
                return;
            }
            // Drag start scales the card up and opens its popup menu. Any other state, including
            // the end of a drag, scales it back to normal.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                CardScaleAnimator.getInstance().scaleUp(viewHolder.itemView, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {
                        // The Boolean tag is true while the scale-up runs; onDeviceTouch reads it
                        // on ACTION_CANCEL to avoid resetting a card mid-animation.
                        viewHolder.itemView.setTag(true);
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        viewHolder.itemView.setTag(false);
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animator) {
                        viewHolder.itemView.setTag(false);
                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animator) {
                        viewHolder.itemView.setTag(true);
                    }
                });
                showItemMenu(viewHolder);
            } else {
                CardScaleAnimator.getInstance().scaleToNormal(viewHolder.itemView);
            }
        }

        @Override
        public void onCardMove() {
            // The first move of a dragged card closes the popup opened when the drag started.
            if (HonorAutoMainActivity.getPopupMenu() != null) {
                HonorAutoMainActivity.getPopupMenu().dismiss();
            }
        }

        @Override
        public void onCompleteItemMoved(int fromPosition, int toPosition) {
            DeviceInfo deviceItem = (DeviceInfo) HonorAutoMainActivity.getDevices().get(fromPosition);
            // The move is applied only when it changes position, both indices are valid in the
            // adapter's list, and the same object still sits at fromPosition in the static list.
            if (deviceItem != null && fromPosition != toPosition && GaldeRaAgreementUtil.isValidIndex(devices, fromPosition)
                && GaldeRaAgreementUtil.isValidIndex(devices, toPosition)
                && HonorAutoMainActivity.getDevices().get(fromPosition) == deviceItem) {
                // Moving up from 3 to 1: insert at 1, and the original shifts to 4, so remove
                // index 4. Moving down from 1 to 3: remove at 1 first, then insert at 3. The new
                // order is then saved through the view model.
                if (fromPosition > toPosition) {
                    HonorAutoMainActivity.getDevices().add(toPosition, deviceItem);
                    HonorAutoMainActivity.getDevices().remove(fromPosition + 1);
                } else {
                    HonorAutoMainActivity.getDevices().remove(fromPosition);
                    HonorAutoMainActivity.getDevices().add(toPosition, deviceItem);
                }
                // 保存拖动后的设备顺序
                HonorAutoMainActivity.getViewModel().saveSortedHistory(HonorAutoMainActivity.getDevices(), context);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        public final void bindDeviceHolder(DeviceItemHolder holder, DeviceInfo deviceItem, int position) {
            // The card shows the address field as its name; onBindViewHolder has already replaced
            // an empty one with defaultName.
            holder.nameText.setText(deviceItem.getDeviceAddress());
            // MAGIC_LINK cards only show text: state 2 reads connected, any other state reads not
            // found, and the action control stays hidden.
            if (deviceItem.getProtocolType() == ProtocolType.MAGIC_LINK) {
                if (deviceItem.getPosition() == 2) {
                    holder.statusText.setText(context.getString(R.string.has_connected));
                } else {
                    holder.statusText.setText(context.getString(R.string.not_found_device));
                }
                holder.actionView.setVisibility(View.INVISIBLE);
            } else if (deviceItem.getProtocolType() == ProtocolType.GALDERA) {
                bindGalderaHolder(holder, deviceItem, position);
            } else if (deviceItem.getProtocolType() == ProtocolType.ICCE) {
                bindIcceHolder(holder, deviceItem, position);
            }

            // The touch handler only animates and returns false, so the click and long-click
            // listeners below still get their events.
            holder.itemContainer.setOnTouchListener((view, motionEvent) -> {
                return onDeviceTouch(view, motionEvent);
            });
            // The position is captured at bind time, so a card moved without a rebind passes its
            // old index.
            holder.itemContainer.setOnClickListener(view -> {
                onDeviceClick(deviceItem, position, view);
            });
            holder.itemContainer.setOnLongClickListener((view) -> {
                return onDeviceLongClick(view);
            });
        }

        public final void bindGalderaHolder(DeviceItemHolder holder, DeviceInfo deviceItem, int position) {
            // Assumes the status icon's drawable is an HnIconVectorDrawable.
            HnIconVectorDrawable icon = (HnIconVectorDrawable) holder.statusIcon.getDrawable();
            // Recycled holders can carry a connected look from another card, so the normal
            // background and primary icon colour are restored before the state is applied.
            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionView.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.magic_connect_oval_normal_bg, null));
            icon.setLayerColor(context.getResources().getColor(R.color.magic_color_primary, context.getTheme()), 1);
            // State 2 switches to the accent background with the inverse icon colour.
            if (2 == deviceItem.getPosition()) {
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.magic_connect_oval_accent_bg, null));
                icon.setLayerColor(context.getResources().getColor(R.color.magic_primary_inverse, context.getTheme()),
                    1);
                holder.statusText.setText(context.getString(R.string.has_connected));
            } else if (deviceItem.getPosition() == 1) {
                holder.statusText.setText(context.getString(R.string.has_not_connect));
                if (HonorAutoDeviceManager.getInstance().isUsbType(deviceItem.getConnectType())) {
                    // 如果为 usb 状态，则禁止用户主动断开
                    holder.actionView.setVisibility(View.INVISIBLE);
                }
            } else {
                // Any state other than 1 or 2 reads not found and hides the action control.
                holder.statusText.setText(context.getString(R.string.not_found_device));
                holder.actionView.setVisibility(View.INVISIBLE);
            }
            // The same click routes to onDeviceActionClick, which decides between disconnect and
            // connect from the card's current state.
            holder.actionView.setOnClickListener(view -> {
                onGalderaActionClick(deviceItem, position, view);
            });
        }

        /**
         * Same as the GaldeRa card, without the USB rule: every state other than 2 hides the
         * action control.
         */
        public final void bindIcceHolder(DeviceItemHolder holder, DeviceInfo deviceItem, int position) {
            HnIconVectorDrawable icon = (HnIconVectorDrawable) holder.statusIcon.getDrawable();
            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionView.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.magic_connect_oval_normal_bg, null));
            icon.setLayerColor(context.getResources().getColor(R.color.magic_color_primary, context.getTheme()), 1);
            if (2 == deviceItem.getPosition()) {
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.magic_connect_oval_accent_bg, null));
                icon.setLayerColor(context.getResources().getColor(R.color.magic_primary_inverse, context.getTheme()),
                    1);
                holder.statusText.setText(context.getString(R.string.has_connected));
            } else {
                holder.statusText.setText(context.getString(R.string.has_not_connect));
                holder.actionView.setVisibility(View.INVISIBLE);
            }
            holder.actionView.setOnClickListener(view -> {
                onIcceActionClick(deviceItem, position, view);
            });
        }

        /**
         * Records the card's window location and size and scales it down on press, then restores
         * it on release.
         */
        private boolean onDeviceTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.getLocationInWindow(viewLocation);
                    int width = view.getWidth();
                    int height = view.getHeight();
                    viewSize[0] = width;
                    viewSize[1] = height;
                    CardScaleAnimator.getInstance().scaleDown(view);
                    break;
                case MotionEvent.ACTION_UP:
                    CardScaleAnimator.getInstance().scaleToNormal(view);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // On cancel the card is restored only when its tag is not true, so a drag's
                    // running scale-up animation is not interrupted.
                    if (view.getTag() == null || !(view.getTag() instanceof Boolean) || !(boolean) view.getTag()) {
                        CardScaleAnimator.getInstance().scaleToNormal(view);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_HOVER_MOVE:
                default:
                    break;
            }
            // Returns false so the touch is not consumed and click and long-click detection still
            // run.
            return false;
        }

        /**
         * Returns true for every long press, consuming it so no click follows.
         */
        public static boolean onDeviceLongClick(View view) {
            return true;
        }

        private void onSupportCarClick(View s) {
            Intent intent = new Intent(context, SupportCarListActivity.class);
            intent.putExtra("key_car_scope", 1);
            ComponentUtils.startActivity(context, intent);
        }

        private void onSupportCarAltClick(View s) {
            // While a device is in state 6, the footer button shows the connecting toast instead
            // of opening the list.
            if (isDeviceUpdatingState()) {
                Toast.makeText(context, R.string.device_is_connecting_toast, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(context, SupportCarListActivity.class);
            intent.putExtra("key_car_scope", 1);
            ComponentUtils.startActivity(context, intent);
        }

        public final void makeToast(String toastText) {
            if (TextUtils.isEmpty(toastText)) {
                LogUtil.warn(TAG, "makeToast toastText isEmpty");
                return;
            }
            // Posted to the main handler because removeDevice calls this from a background thread,
            // and toasts must be shown on the UI thread. Empty text is logged and dropped.
            AppExecutors.getInstance().getMainHandler().post(() -> {
                showToast(toastText);
            });
        }

        private void showToast(String toastText) {
            Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
        }

        /**
         * GALDERA cards go through launchGaldeRa. MAGIC_LINK and ICCE cards open their own pages,
         * passing the card's name field as deviceId, its state as connectState and its address
         * field as displayName.
         */
        private void onDeviceClick(DeviceInfo deviceItem, int position, View view) {
            if (deviceItem.getProtocolType() == ProtocolType.GALDERA) {
                launchGaldeRa(deviceItem, position);
            } else if (deviceItem.getProtocolType() == ProtocolType.MAGIC_LINK) {
                Intent intent = new Intent(context, SmartCabinMainActivity.class);
                intent.putExtra("deviceId", deviceItem.getDeviceName());
                intent.putExtra("connectState", deviceItem.getPosition());
                intent.putExtra("displayName", deviceItem.getDeviceAddress());
                intent.putExtra("MagicLinkProductId", deviceItem.getDeviceId());
                ComponentUtils.startActivity(context, intent);
            } else if (deviceItem.getProtocolType() == ProtocolType.ICCE) {
                Intent intent = new Intent(context, IcceMainActivity.class);
                intent.putExtra("deviceId", deviceItem.getDeviceName());
                intent.putExtra("connectState", deviceItem.getPosition());
                intent.putExtra("displayName", deviceItem.getDeviceAddress());
                ComponentUtils.startActivity(context, intent);
            }
        }

        private void onIcceActionClick(DeviceInfo deviceItem, int position, View view) {
            onDeviceActionClick(view, deviceItem, position);
        }

        private void onGalderaActionClick(DeviceInfo deviceItem, int position, View view) {
            onDeviceActionClick(view, deviceItem, position);
        }

        public void onDeviceActionClick(View view, DeviceInfo deviceItem, int position) {
            // The map is keyed by the card's name field; the lookup can give null, and that value
            // reaches connectByUser unchanged.
            BaseDevice selectDevice =
                HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceItem.getDeviceName());
            // In state 2 the control disconnects: it sets the settings-card disconnect code, calls
            // enableAutoConnect for GALDERA or startConnect otherwise, and moves the card to state
            // 1 at once, without waiting for a state callback.
            if (deviceItem.getPosition() == 2) {
                // 点击连接开关，准备断开连接
                ReportManager.getInstance().setDisconnectCode(BigDataReporter.DisconnectTypeEnum.SETTINGS_CARD.toNumber());
                if (deviceItem.getProtocolType() == ProtocolType.GALDERA) {
                    GaldeRaConnectViewManager.getInstance().enableAutoConnect();
                } else {
                    CarConnectManager.getInstance().startConnect();
                }
                deviceItem.setPosition(1);
                notifyItemChanged(position);
            } else {
                // 点击连接开关，准备建立连接
                ConnectGuideManager.getInstance().setCurrentState(0);
                Intent intent = new Intent();
                // Both guide intents name this app's package and carry the main page as
                // ENTER_PAGE_TYPE for reporting.
                intent.setPackage("com.hihonor.auto");
                switch (deviceItem.getConnectType()) {
                    case GALDERA_WIFI_P2P:
                        intent.setClass(context, WlanGuideActivity.class);
                        intent.putExtra("ENTER_PAGE_TYPE",
                            DataReporterEnum.PageTypeEnum.HONORAUTO_MAIN_ACTIVITY.toNumber());
                        ComponentUtils.startActivity(context, intent);
                        break;
                    case GALDERA_WIFI_HOTSPOT:
                        intent.setClass(context, HotspotGuideActivity.class);
                        intent.putExtra("ENTER_PAGE_TYPE",
                            DataReporterEnum.PageTypeEnum.HONORAUTO_MAIN_ACTIVITY.toNumber());
                        ComponentUtils.startActivity(context, intent);
                        break;
                    default:
                        GaldeRaConnectViewManager.getInstance().connectByUser(selectDevice, deviceItem.getConnectType(), false,
                            false);
                        break;
                }
            }
        }

        public final void removeDeviceItem(DeviceInfo deviceItem) {
            // Without a card or a name there is no device-map key, so nothing is removed.
            if (deviceItem == null || TextUtils.isEmpty(deviceItem.getDeviceName())) {
                LogUtil.warn(TAG, "removeDevice deviceItem is null or deviceId is isEmpty");
                return;
            }
            BaseDevice selectDevice =
                HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceItem.getDeviceName());
            if (selectDevice == null) {
                LogUtil.warn(TAG, "removeDevice selectDevice is null");
                return;
            }
            // A MAGIC_LINK device can be removed only while the HonorConnect check passes;
            // otherwise the user is sent to the super-device settings dialog and the unbind does
            // not start.
            if (selectDevice.getProtocolType().toNumber() == ProtocolType.MAGIC_LINK.toNumber() &&
                !HonorConnectUtil.isHonorConnectAvailable(context)) {
                // 引导用户前往超级终端设置
                showSuperSettingDialog();
                return;
            }
            // A connected card is disconnected by the user first, with the settings-card
            // disconnect code recorded, before the unbind is queued.
            if (deviceItem.getPosition() == 2) {
                if (selectDevice.getProtocolType() != null) {
                    ReportManager.getInstance()
                        .setDisconnectCode(BigDataReporter.DisconnectTypeEnum.SETTINGS_CARD.toNumber());
                }
                HonorAutoDeviceManager.getInstance().disconnectByUser(selectDevice, null);
            }
            // The start time is taken before the background hop, so the reported unbind duration
            // includes the queueing time.
            long startTime = SystemClock.elapsedRealtime();
            AppExecutors.getInstance().executeBackground(() -> {
                removeDevice(selectDevice, startTime);
            });
            // 设置卡片动效结束监听
            HonorAutoMainActivity.getItemAnimator().setFinishedListener(new DeviceItemAnimator.AnimationFinishedListener() {
            });
        }

        /**
         * Runs on the background executor. A non-zero return from unbindDevice is a submission
         * failure and is toasted right away; later success or failure arrives through
         * UnbindOperationCallback.
         */
        private void removeDevice(BaseDevice selectDevice, long startTime) {
            int result = HonorAutoDeviceManager.getInstance().unbindDevice(selectDevice,
                new UnbindOperationCallback(this, selectDevice, startTime));
            // 提交删除失败处理
            if (result != 0) {
                LogUtil.warn(TAG, "removeDevice Failed errorCode :" + result);
                makeToast(context.getString(R.string.remove_device_fail_toast));
            }
        }

        public final void showSuperSettingDialog() {
            if (context == null) {
                LogUtil.warn(TAG, "show dialog context is null");
                return;
            }
            AlertDialog.Builder builder =
                new AlertDialog.Builder(context, 33947691);
            builder.setTitle(R.string.tips);
            // The message names the smart connect service as the place where the device has to be
            // removed.
            builder.setMessage(
                context.getString(R.string.dialog_content_delete_car, context.getString(R.string.smart_connect_services)));
            builder.setNegativeButton(R.string.tips_cancel, null);
            builder.setPositiveButton(R.string.dialog_button_goto,
                (dialog, which) -> onOpenSuperSettings(dialog, which));
            AlertDialog dialog = builder.create();
            HwDialogUtils.safeDialogShow(context, dialog);
        }

        /**
         * Opens the system settings page by action within the settings package, started from the
         * application context.
         */
        private void onOpenSuperSettings(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setPackage("com.android.settings");
            intent.setAction("android.settings.SUPER_DEVICE_SETTINGS");
            ComponentUtils.startActivity(context.getApplicationContext(), intent);
        }

        public final void showItemMenu(RecyclerView.ViewHolder holder) {
            // Only device cards have a menu; header, empty-state and footer holders return at
            // once.
            if (!(holder instanceof DeviceItemHolder)) {
                return;
            }
            View anchor = holder.itemView.findViewById(com.hihonor.auto.R.id.overflow_menu);
            if (anchor == null) {
                return;
            }
            // A new PopupMenu replaces the static one each time, so onCardMove can dismiss
            // whichever menu is current.
            HonorAutoMainActivity.setPopupMenu(new PopupMenu(context, anchor));
            HonorAutoMainActivity.getPopupMenu()
                .getMenuInflater()
                .inflate(2131558402, HonorAutoMainActivity.getPopupMenu().getMenu());
            // The first item of the inflated menu is hidden; the visible one is the unbind entry.
            MenuItem unbindBtn = HonorAutoMainActivity.getPopupMenu().getMenu().getItem(0);
            // The entry is read from the adapter's own list at the holder's current adapter
            // position, so the menu acts on the card that was dragged.
            DeviceInfo deviceItem = devices.get(holder.getAdapterPosition());
            unbindBtn.setVisible(false);
            HonorAutoMainActivity.getPopupMenu().setOnMenuItemClickListener(item -> {
                return onItemMenuClick(deviceItem, holder, item);
            });
            HonorAutoMainActivity.getPopupMenu().show();
        }

        /**
         * The positive button unbinds through onUnbindConfirm, and the negative button only
         * reports the cancel for MAGIC_LINK and ICCE cards.
         */
        public final AlertDialog buildUnbindDialog(DeviceInfo deviceItem, int position) {
            AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(context, 33947691);
            alertDialogBuilder.setTitle(R.string.tips);
            alertDialogBuilder.setMessage(R.string.remove_device_tip);
            alertDialogBuilder.setPositiveButton(R.string.dialog_button_delete_label,
                (dialog, which) -> onUnbindConfirm(deviceItem, dialog, which));

            alertDialogBuilder.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> onUnbindCancel(deviceItem, dialog, which));

            return alertDialogBuilder.create();
        }

        /**
         * Reports the cancel only for MAGIC_LINK and ICCE cards; no dismiss call is made here.
         */
        public static void onUnbindCancel(DeviceInfo deviceItem, DialogInterface dialog, int i) {
            if (deviceItem != null &&
                deviceItem.getProtocolType() != null &&
                (deviceItem.getProtocolType() == ProtocolType.MAGIC_LINK ||
                    deviceItem.getProtocolType() == ProtocolType.ICCE)) {
                SmartCabinDataReporter.reportDialogAction(DataReporterEnum.DialogTypeEnum.UNBIND_DIALOG.toNumber(),
                    DataReporterEnum.DialogActionTypeEnum.ACTION_CANCEL.toNumber(),
                    DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(), deviceItem.getProtocolType().toNumber());
            }
        }

        /**
         * Without the GaldeRa package an update dialog is offered instead. Otherwise the detail
         * page opens through the result launcher, so handleActivityResult can pick up a changed
         * state. Nothing opens while the launcher is null.
         */
        public final void launchGaldeRa(DeviceInfo deviceItem, int position) {
            // When the GaldeRa package is not enabled, the install dialog is shown instead and no
            // page opens.
            if (!PackageUtil.getInstance(context)
                .isPackageEnabled("com.baidu.galdera.honor")) {
                // 未安装 GaldeRa 时提示更新
                showUpdateDialog();
                return;
            }
            try {
                Intent intent = new Intent(context, GaldeRaMainActivity.class);
                intent.putExtra("deviceId", deviceItem.getDeviceName());
                intent.putExtra("connectState", deviceItem.getPosition());
                intent.putExtra("displayName", deviceItem.getDeviceAddress());
                // The page opens only through the activity's result launcher, so its returned
                // state reaches handleActivityResult.
                if (getActivityLauncher() != null) {
                    getActivityLauncher().launch(intent);
                }
            } catch (ActivityNotFoundException e) {
                // Each exception from the launch is logged and swallowed, so a failed launch
                // leaves the card unchanged.
                LogUtil.error(TAG, "jumpCarlLifeInfo ActivityNotFoundException");
            } catch (SecurityException e) {
                LogUtil.error(TAG, "jumpCarlLifeInfo SecurityException");
            } catch (IllegalStateException e) {
                LogUtil.error(TAG, "jumpCarlLifeInfo illegalStateException");
            }
        }

        public final void showUpdateDialog() {
            AlertDialog.Builder builder =
                new AlertDialog.Builder(context, 33948078);
            // Inflates a custom layout with a null parent; its car-name text is filled before the
            // dialog is shown.
            View view = context.getLayoutInflater().inflate(2131493062, null);
            builder.setView(view);
            builder.setPositiveButton(R.string.dialog_install_now, (dialog, which) -> onUpdateConfirm(dialog, which));
            builder.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> onDialogDismiss(dialog, which));

            TextView carNameTv = view.findViewById(com.hihonor.auto.R.id.car_name_textkv);
            carNameTv.setText(
                context.getString(R.string.welcome_to_use_calife, context.getString(R.string.app_name_galdera_plus)));
            builder.show();
            // 注册更新回调，收到任一结果后注销
            UpDateGaldeRaManager.getInstance().setCallBack(new UpDateGaldeRaManager.GaldeRaUpdateStatusCallBack() {
                @Override
                public void startDownload() {
                    // Every callback result removes this listener, so one dialog registers at most
                    // one live callback; receiving a version also starts checkUpdate.
                    UpDateGaldeRaManager.getInstance().removeCallBack(this);
                }

                @Override
                public void updateFail(int errCode) {
                    UpDateGaldeRaManager.getInstance().removeCallBack(this);
                }

                @Override
                public void onVersionReceive(AppUpdateInfo appUpdateInfo, boolean needUpdate) {
                    UpDateGaldeRaManager.getInstance().removeCallBack(this);
                    UpDateGaldeRaManager.getInstance().checkUpdate(context);
                }

                @Override
                public void installComplete() {
                    UpDateGaldeRaManager.getInstance().removeCallBack(this);
                }
            });
        }

        /**
         * The cancel button only dismisses the dialog.
         */
        public static void onDialogDismiss(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        /**
         * 设置自定义拖动回调
         *
         * @param helper 回调
         */
        public void setTouchHelper(DeviceItemTouchHelper helper) {
            touchHelper = helper;
        }

        /**
         * 设置展示的数据
         *
         * @param adapter 适配器
         * @param devices 数据
         */
        public static void setDevices(DeviceAdapter adapter, List devices) {
            // Stores the given reference without copying; updateDeviceList passes a fresh copy so
            // the adapter list and the static list stay separate objects.
            adapter.devices = devices;
        }

        public static List getDevices(DeviceAdapter adapter) {
            return adapter.devices;
        }

        public static ComponentActivity getContext(DeviceAdapter adapter) {
            return adapter.context;
        }

        public static void makeToastFor(DeviceAdapter adapter, String toastText) {
            adapter.makeToast(toastText);
        }

    }

    @Override
    public void initPageType() {
        // Records this page as the current page, and takes the source page from the
        // ENTER_PAGE_TYPE extra, defaulting to the unknown page.
        mCurrentPage = DataReporterEnum.PageTypeEnum.HONORAUTO_MAIN_ACTIVITY.toNumber();
        Intent intent = getIntent();
        mFromPageType = IntentUtil.getIntExtra(intent, "ENTER_PAGE_TYPE",
            DataReporterEnum.PageTypeEnum.UNKNOWN_ACTIVITY.toNumber());
    }

    /**
     * Usb设备连接状态监听回调
     *
     * @param connect USB 是否连接
     */
    @Override
    public void onUsbStateChanged(boolean connect, boolean configured) {
        // Only a USB unplug changes anything: USB-type device cards in state 1 fall back to state
        // 0. A plug-in event changes no card.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            DeviceInfo itemDevice = adapter.devices.get(i);
            // Header, empty-state and footer entries have view types other than 1 and are skipped.
            if (itemDevice == null || itemDevice.getViewType() != 1) {
                continue;
            }
            if (!HonorAutoDeviceManager.getInstance().isUsbType(itemDevice.getConnectType())) {
                continue;
            }
            // Cards in state 0 or 2 are left alone; a connected card does not drop to 0 on unplug.
            if (itemDevice.getPosition() != 1) {
                continue;
            }
            if (!connect) {
                // 已断开usb线连接
                itemDevice.setPosition(0);
                int finalI = i;
                AppExecutors.getInstance()
                    .getMainHandler()
                    .post(() -> {
                        refreshItemOnUsbDetach(finalI);
                    });
            }
        }
    }

    /**
     * 蓝牙设备连接状态监听回调
     *
     * @param connect 是否连接
     * @param info 当前操作的蓝牙设备
     */
    @Override
    public void onBtConnectStatusChanged(boolean connect, BtDeviceInfo info) {
        // Matches GaldeRa Wi-Fi P2P and hotspot cards whose name equals the Bluetooth device name.
        // A connect moves state 0 to 1, a disconnect moves state 1 to 0; state 2 never changes
        // here.
        if (adapter == null || info == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            DeviceInfo itemDevice = adapter.devices.get(i);
            if (itemDevice == null || itemDevice.getViewType() != 1
                || itemDevice.getConnectType() == null) {
                continue;
            }
            switch (itemDevice.getConnectType()) {
                case GALDERA_WIFI_P2P:
                case GALDERA_WIFI_HOTSPOT:
                    if (!TextUtils.equals(itemDevice.getDeviceName(), info.getBtName())) {
                        continue;
                    }
                    // Example: a hotspot card in state 0 gets connect=true, becomes 1 and is
                    // refreshed; the same card in state 2 gets connect=false and stays 2.
                    if (itemDevice.getPosition() == 0 && connect) {
                        // 蓝牙已连接，设备变为可连接
                        itemDevice.setPosition(1);
                        int finalI = i;
                        AppExecutors.getInstance()
                            .getMainHandler()
                            .post(() -> {
                                refreshItemOnConnect(finalI);
                            });
                    } else if (itemDevice.getPosition() == 1 && !connect) {
                        // 蓝牙已断开，设备变为不可连接
                        itemDevice.setPosition(0);
                        int finalI = i;
                        AppExecutors.getInstance()
                            .getMainHandler()
                            .post(() -> {
                                refreshItemOnDisconnect(finalI);
                            });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBtStateChanged(int state) {
        // Only the Bluetooth-off state is handled; every other adapter state returns at once.
        if (adapter == null || state != BluetoothAdapter.STATE_OFF) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            DeviceInfo itemDevice = adapter.devices.get(i);
            if (itemDevice == null || itemDevice.getViewType() != 1
                || itemDevice.getConnectType() == null) {
                continue;
            }
            switch (itemDevice.getConnectType()) {
                case GALDERA_WIFI_P2P:
                case GALDERA_WIFI_HOTSPOT:
                case GALDERA_BLE_P2P:
                    // Wi-Fi P2P, hotspot and BLE P2P cards in state 1 drop to 0; connected cards
                    // in state 2 keep their state.
                    if (itemDevice.getPosition() == 1) {
                        // 蓝牙关闭，设备变为不可连接
                        itemDevice.setPosition(0);
                        int finalI = i;
                        AppExecutors.getInstance()
                            .getMainHandler()
                            .post(() -> {
                                refreshItemOnBtOff(finalI);
                            });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDeviceFound(BaseDevice device) {
        // Called with a device from the device manager; a null device or an adapter not yet built
        // ends the call.
        if (device == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (HonorAutoDeviceManager.getInstance().isUsbType(device.getConnectType())) {
            // Overwrites any USB-variant connect type on the passed device with the manager's
            // single USB connect type.
            device.setConnectType(HonorAutoDeviceManager.getInstance().getUsbConnectType());
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            DeviceInfo itemDevice = adapter.devices.get(i);
            // The device id is compared with the card's name field, and only a card in state 0
            // moves to 1.
            if (itemDevice != null && TextUtils.equals(device.getDeviceId(), itemDevice.getDeviceName())
                && itemDevice.getPosition() == 0) {
                itemDevice.setPosition(1);
                int finalI = i;
                AppExecutors.getInstance()
                    .getMainHandler()
                    .post(() -> {
                        refreshItemOnUsb(finalI);
                    });
                // Stops at the first match, so at most one card is refreshed per call.
                return;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the base activity sees it during its own creation.
        mIsNeedContentFitCurvedScreen = false;
        // A non-null saved state marks a recreation; loadData then skips the permission request.
        isRecreated = savedInstanceState != null;
        super.onCreate(savedInstanceState);
        // The layout follows the fold state at creation time.
        if (mIsFoldStateExpand) {
            setContentView(2131492934);
        } else {
            setContentView(2131492933);
        }
        pageHelper = new PermissionContentProducer(this);
        // init receives this activity, which provides the context the view model needs.
        viewModel = new ViewModelProvider(this).get(MainActivityViewMode.class);
        viewModel.init(this);
        recyclerView = findViewById(R.id.recycler_view);
        // Registered inside onCreate, because the Activity Result API requires registration before
        // the activity reaches STARTED.
        activityLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    handleActivityResult(result);
                });
        adapter = new DeviceAdapter(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // The first and the last item span both columns, and every device card in between takes
        // one. Example with [header, A, B, footer]: spans 2, 1, 1, 2. With [header, empty-state],
        // both span 2.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemCount = getAdapter(HonorAutoMainActivity.this).getItemCount();
                if (position == 0 || position == itemCount - 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 添加默认间隔
        recyclerView.addItemDecoration(new DeviceItemDecoration(this, R.dimen.magic_dimens_element_horizontal_middle_2,
            2));
        // The touch callback forwards drag events to the adapter, and the helper is stored on the
        // adapter before being attached to the list.
        itemTouchCallBack = new DeviceItemTouchCallBack(adapter);
        DeviceItemTouchHelper touchHelper = new DeviceItemTouchHelper(itemTouchCallBack);
        adapter.setTouchHelper(touchHelper);
        touchHelper.attachToRecyclerView(recyclerView);
        // Kept statically so removeDeviceItem can set a finished listener on it.
        itemAnimator = new DeviceItemAnimator(recyclerView, this);
        recyclerView.setItemAnimator(itemAnimator);

        // Registered for both ALL and NONE protocol types; onDestroy unregisters the same pair and
        // the local Bluetooth listener.
        HonorAutoDeviceManager.getInstance().registerStateListener(this, ProtocolType.ALL);
        HonorAutoDeviceManager.getInstance().registerStateListener(this, ProtocolType.NONE);
        LocalDeviceManager.getInstance().addListener(this);

        // getBlurBasePattern is defined outside this class.
        BlurUtils.applyBlur(recyclerView, getBlurBasePattern());

        // In landscape while not fold-expanded, the header image's start margin comes from the
        // column system and its padding from the blur base pattern. This applies only when the
        // image sits in a FrameLayout.
        if (!mIsFoldStateExpand) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                View imageTitle = findViewById(com.hihonor.auto.R.id.glide_background_image);
                if (null == imageTitle) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = imageTitle.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams endLayoutParams =
                        (FrameLayout.LayoutParams) layoutParams;
                    b_2 columnManager = new b_2(this);
                    endLayoutParams.setMarginStart(columnManager.m());
                    imageTitle.setLayoutParams(endLayoutParams);
                    mBlurBasePattern.setPaddingForView(imageTitle);
                }

            }
        }
        // On curved screens a listener adjusts the root view's padding around the recycler view.
        if (CurvedScreenUtil.isCurvedScreen()) {
            CurvedScreenUtil.setRootViewPaddingListener(getWindow(), this, recyclerView, getWindowManager());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each of the three menu items gets its own click handler below.
        getMenuInflater().inflate(2131558406, menu);
        MenuItem settingsItem = menu.findItem(com.hihonor.auto.R.id.settings);
        settingsItem.setOnMenuItemClickListener((item) -> {
            return onSettingsClick(item);
        });

        MenuItem driveModeItem = menu.findItem(com.hihonor.auto.R.id.drive_mode);
        driveModeItem.setOnMenuItemClickListener((item) -> {
            return onDriveModeClick(item);
        });

        MenuItem helpItem = menu.findItem(com.hihonor.auto.R.id.help);
        helpItem.setOnMenuItemClickListener((item) -> {
            return onHelpClick(item);
        });
        // Applies the blur effect to the toolbar once the menu has been inflated.
        ToolbarBlurUtil.applyBlur(mHnToolbar);
        return true;
    }

    public final void loadData() {

        // Without an accepted user agreement, the agreement screen is shown, but loading continues
        // below.
        if (!PrefManager.getBooleanPref(this, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED)) {
            GaldeRaAgreementUtil.showUserAgreement(this, true, false);
        }
        ArrayList<String> notGrantedPermissions =
            PermissionHelper.getPermissionsByType(this, 3);
        LogUtil.info(TAG,
            "onResume isShowingCustomizeDialog:" + isCustomizeDialogShowing + ",mIsReCreate " + isRecreated);
        // The request happens only when no settings dialog is open, at least one permission is
        // missing, and the activity was not recreated. Otherwise, with no settings dialog open,
        // the version update check runs.
        if (!isCustomizeDialogShowing && !notGrantedPermissions.isEmpty() && !isRecreated) {
            requestPermissions(notGrantedPermissions);
        } else {
            LogUtil.info(TAG, "onResume else branch.");
            if (!isCustomizeDialogShowing) {
                // 检测是否需要弹版本更新
                checkVersionUpdate();
            }
        }
        // Runs on every loadData, whatever the permission outcome, so the device list is always
        // observed.
        observeDevices();
    }

    public final void checkVersionUpdate() {
        // The version check runs only when the stored database-valid flag is set.
        if (!PrefManager.getBooleanPref(this, PrefType.PREF_DB_VALID)) {
            return;
        }
        VersionUtil util = VersionUtil.getInstance();
        util.showUpdateDialog(this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending agreement update takes over the resume; loadData then runs only after
        // onUpdateAgreementComplete.
        boolean isNeedUpdateAgreement = AgreementVersionHelper.getInstance().needsAgreementUpdate();
        LogUtil.info(TAG, "isNeedUpdateAgreement: " + isNeedUpdateAgreement);
        if (isNeedUpdateAgreement) {
            // 新隐私协议弹框
            AgreementVersionHelper.getInstance().showUpdateDialog(this, this);
        } else {
            loadData();
            LogUtil.info(TAG, "loadData for isNeedUpdateAgreement = false");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info(TAG, "onPause");
        // Closes any agreement update dialog still open when the activity leaves the foreground.
        AgreementVersionHelper.getInstance().dismissUpdateDialog(this, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.info(TAG, "onStop");
    }

    @Override
    public void onUpdateAgreementCancel() {
        // Refusing the updated agreement closes the screen.
        finish();
        LogUtil.info(TAG, "AgreementVersionHelper onUpdateAgreementCancel" + isFinishing());
    }

    @Override
    public void onUpdateAgreementComplete(int result) {
        // The new agreement is saved before loading, so the next onResume finds no pending update.
        AgreementVersionHelper.getInstance().saveAcceptedAgreement(this);
        loadData();
        LogUtil.info(TAG, "AgreementVersionHelper onUpdateAgreementComplete");
    }

    @Override
    public void onUpdateAgreementDismiss() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the in-progress request flag, which is otherwise cleared only after every
        // permission is granted.
        PermissionHelper.setRequestInProgress(false);
        HonorAutoDeviceManager.getInstance().unregisterStateListener(this, ProtocolType.ALL);
        HonorAutoDeviceManager.getInstance().unregisterStateListener(this, ProtocolType.NONE);
        LocalDeviceManager.getInstance().removeListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 matches requestPermissions below. An empty result array, as for an interrupted
        // request, or any other code finishes the activity.
        if (requestCode == 100 && grantResults.length != 0) {
            boolean flag = false;
            for (int i = 0; i < grantResults.length; i++) {
                LogUtil.info(TAG,
                    "result = " + grantResults[i] + ",permission = " + permissions[i]);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // Checks only the first denied permission. When the system would show a
                    // rationale, the activity finishes. When it would not, as after a denial with
                    // do-not-ask-again, the settings dialog is shown instead.
                    flag = shouldShowRequestPermissionRationale(permissions[i]);
                    LogUtil.info(TAG, "flag = " + flag);
                    if (!flag) {
                        showCustomizePermissionDialog(permissions[i]);
                    } else {
                        finish();
                    }
                    return;
                }
            }
            // 检测是否需要弹版本更新
            checkVersionUpdate();
            PermissionHelper.setRequestInProgress(false);
            PermissionHelper.runPendingTask(HonorAutoMainActivity.this);
            HonorAutoDeviceManager.getInstance().setSignalEnabled(true);
            LogUtil.info(TAG, "permissions granted");
        } else {
            finish();
        }
    }

    public final void requestPermissions(ArrayList<String> noGrantedPermissions) {
        List<String> allPermissions = new ArrayList<>(noGrantedPermissions);
        LogUtil.info(TAG, "all permissions = " + allPermissions);
        // Request code 100 is what onRequestPermissionsResult checks; the in-progress flag is set
        // right after the call.
        requestPermissions(allPermissions.toArray(new String[0]), 100);
        PermissionHelper.setRequestInProgress(true);
    }

    public final void showCustomizePermissionDialog(String permission) {
        LogUtil.info(TAG, "permission = " + permission);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(pageHelper.getPermissionTitle(permission))
            .setMessage(pageHelper.getPermissionContent(permission))
            .setPositiveButton(R.string.go_setting, (dialog, i) -> onGoSettingClick(dialog, i))
            .setNegativeButton(android.R.string.cancel,
                (dialog, i) -> onPermissionCancelClick(dialog, i));
        Dialog dialog = builder.create();
        // The key listener makes back finish the activity rather than just dismiss the dialog.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> onPermissionDialogKey(dialog1, keyCode, event));
        dialog.show();
        // Set after show, so a later onResume while the dialog is open does not request again.
        isCustomizeDialogShowing = true;
        LogUtil.info(TAG, "show customize dialog");
    }

    public final void switchToSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's details page in system settings; NEW_TASK is added and the package
        // comes from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + HonorAutoApplication.getAppContext().getPackageName()));
        startActivity(intent);
    }

    public final void handleActivityResult(ActivityResult result) {
        // Reads deviceId and connectState from the returned intent. A missing connectState
        // defaults to the card's current state, so the card keeps its state and is not refreshed.
        if (adapter == null || result == null) {
            return;
        }
        // 根据返回结果更新对应设备的连接状态
        String deviceId = IntentUtil.getStringExtra(result.getData(), "deviceId");
        // Every card whose name field equals the returned deviceId is checked, not just the first.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            DeviceInfo item = (DeviceInfo) DeviceAdapter.getDevices(adapter).get(i);
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(deviceId, item.getDeviceName())) {
                int connectState =
                    IntentUtil.getIntExtra(result.getData(), "connectState",
                        item.getPosition());
                // Example: a GaldeRa page returns connectState 1 for a card in state 2; the card
                // becomes 1 and only that item is refreshed.
                if (connectState != item.getPosition()) {
                    item.setPosition(connectState);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void resetLayoutPadding() {
    }

    // 观察设备列表
    @SuppressLint("NotifyDataSetChanged")
    public final void observeDevices() {
        // Registers a lifecycle-bound observer on each call, and each call comes from loadData, so
        // every resume that reaches loadData adds one.
        LiveData<List<DeviceInfo>> devicesLiveData = viewModel.getDevicesLiveData();
        devicesLiveData.observe(this,
            deviceInfos -> {
                updateDeviceList(deviceInfos);
            });
        // Takes a copy of the adapter's list, header and footer included; the observer above
        // replaces it with the full list on each delivery.
        devices = new ArrayList<>(DeviceAdapter.getDevices(adapter));
    }

    /**
     * 上报设备数量
     *
     * @param deviceInfos 连接的设备列表
     */
    public final void reportDeviceCounts(List<DeviceInfo> deviceInfos) {
        if (deviceInfos == null) {
            LogUtil.warn(TAG, "no any devices");
            return;
        }
        // The report is sent only when the total differs from the last reported total. Since
        // deviceCount starts at 0, an empty first list is never reported.
        int curTotal = deviceInfos.size();
        final int number = 0;
        if (curTotal == deviceCount) {
            LogUtil.warn(TAG, "device total is not changed");
            return;
        }
        int magicCount = number;
        int icceCount = number;
        int galderaCount = number;
        // Stored before counting, so a repeated list of the same size is skipped next time.
        deviceCount = curTotal;
        if (!deviceInfos.isEmpty()) {
            for (DeviceInfo deviceInfo : deviceInfos) {
                if (deviceInfo == null) {
                    continue;
                }
                if (deviceInfo.getProtocolType() == ProtocolType.ICCE) {
                    icceCount++;
                } else if (deviceInfo.getProtocolType() == ProtocolType.GALDERA) {
                    galderaCount++;
                } else if (deviceInfo.getProtocolType() == ProtocolType.MAGIC_LINK) {
                    magicCount++;
                }
            }
        }
        // Example: [ICCE, GALDERA, GALDERA] with a previous total of 0 reports magic 0, icce 1,
        // galdera 2. Entries of any other protocol count toward the total but toward no group.
        SmartCabinDataReporter.reportTotals(magicCount, icceCount, galderaCount);
    }

    /** 设备连接状态变化回调 */
    @Override
    public void onStateChange(String deviceId, int errCode, int newState, String errMsg) {
        // Updated before any matching, so every state change sets or clears the connecting flag
        // for all cards.
        isDeviceUpdating = newState == 6;
        DeviceInfo itemDevice = null;
        int callBackPosition = -1;
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                DeviceInfo candidate = adapter.devices.get(i);
                // Only device cards (view type 1) are matched, by their name field;
                // callBackPosition stays -1 when no card carries deviceId.
                if (candidate.getViewType() == 1) {
                    if (TextUtils.equals(deviceId, candidate.getDeviceName())) {
                        itemDevice = candidate;
                        callBackPosition = i;
                        break;
                    }
                }
            }
        }
        LogUtil.info(TAG, "onStateChange state= " + newState + ", itemDevice="
            + (itemDevice != null ? itemDevice.getDeviceAddress() : "null") + ", position=" + callBackPosition);
        switch (newState) {
            // State 6 marks the card connected (2), and state 0 marks it found but not connected
            // (1). Any other state only updates isDeviceUpdating.
            case 6:
                if (itemDevice != null) {
                    itemDevice.setPosition(2);
                }
                int finalPositionU = callBackPosition;
                AppExecutors.getInstance()
                    .getMainHandler()
                    .post(() -> {
                        refreshItemOnStateUpdating(finalPositionU);
                    });
                break;
            case 0:
                if (itemDevice != null) {
                    itemDevice.setPosition(1);
                }
                int finalPositionIdle = callBackPosition;
                AppExecutors.getInstance()
                    .getMainHandler()
                    .post(() -> {
                        refreshItemOnStateIdle(finalPositionIdle);
                    });
                break;
            default:
                break;
        }
    }

}
