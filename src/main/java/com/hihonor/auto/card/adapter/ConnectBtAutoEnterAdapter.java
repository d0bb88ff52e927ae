/*
 * Shows, in a card-style RecyclerView, a switch for entering drive mode automatically when
 * Bluetooth connects and, below it, two device groups: devices already added, which have delete
 * buttons, and bonded devices not yet added, which have add buttons. Turning the switch on, or
 * confirming an add or delete dialog, clears every row after the first and queues a load on a
 * single background thread. The load reads both device lists from DriveModeManager and posts the
 * rebuild back through the RecyclerView, where rows are appended to mItems and the two
 * duplicate-name sets are refilled. updateDeviceState later flips the connected flag of one row,
 * and names shared by several devices get a connected suffix so they can be told apart.
 */
package com.hihonor.auto.card.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.DriveModeLifeMonitor;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.viewholder.BaseListItemViewHolder;
import com.hihonor.auto.viewholder.SwitchListItemViewHolder;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import address.dao.DriveModeDeviceEntity;

import address.AddressResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.bluetooth.LocalDeviceManager;

import app.prefs.PrefManager;

import app.devicemgr.DriveModeManager;

/**
 * 连接蓝牙自动进入驾驶模式的设备列表Adapter
 *
 */
public class ConnectBtAutoEnterAdapter extends HnAbsCardAdapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ConnectBtAutoEnterAdapter: ";

    /**
     * View types returned by getItemViewType. TYPE_FOOTER_BUTTON rows are the device rows that
     * carry an add or delete button.
     */
    private static final int TYPE_SWITCH = 100;
    private static final int TYPE_TEXT = 101;
    private static final int TYPE_FOOTER_BUTTON = 102;

    /**
     * Group types stored in each ListItem. They decide the divider inset, the card grouping and
     * which button a device row gets. Their values overlap the view types, with 101 and 102 in
     * both sets.
     */
    private static final int TYPE_GROUP_UNADDED_TITLE = 101;

    private static final int TYPE_GROUP_ADD_FOOTER_BUTTON = 102;

    private static final int TYPE_GROUP_BOUND_TITLE = 103;

    private static final int TYPE_GROUP_DELETE_FOOTER_BUTTON = 104;

    /**
     * Action ids passed from the confirm dialogs to changeDevice. Each reuses the value of the
     * matching group type.
     */
    private static final int ACTION_ADD_DEVICE = 102;

    private static final int ACTION_DELETE_DEVICE = 104;

    public final Context mContext;

    // 列表项：分组标题和蓝牙设备
    public List<ListItem> mItems;

    // 已添加设备重名列表
    public Set<String> mBluetoothNames;

    // 未添加设备重名列表
    public Set<String> mUnaddedBluetoothNames;

    // 设备列表所在的RecyclerView
    public final HwRecyclerView mRecyclerView;

    /**
     * Updated only by onAutoEnterChanged, so it starts false whatever the stored preference holds.
     */
    public boolean mbIsAutoEnter = false;

    /**
     * A single worker thread, so loads and add or delete actions run one at a time in the order
     * they were queued. An action queued before a reload finishes before that reload reads the
     * lists. Threads are named DriveModeManager-1, -2 and so on, and a new one is made only if the
     * previous thread has died.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("DriveModeManager-" + threadCount.getAndIncrement());
            return thread;
        }
    });

    public String mConnectEnterText;

    /**
     * Stays 0 until initStringData runs. The constructor calls it.
     */
    public int mDividerPaddingStart = 0;

    public String mBoundDeviceTitle;

    public String mUnaddedDeviceTitle;

    public ConnectBtAutoEnterAdapter(@NonNull Context context, HwRecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        mItems = new ArrayList<>();
        mBluetoothNames = new HashSet<>();
        mUnaddedBluetoothNames = new HashSet<>();
        initStringData();
    }

    /**
     * Caches the group titles and the switch title. onBindViewHolder compares each switch row's
     * title with mConnectEnterText.
     */
    public final void initStringData() {
        mBoundDeviceTitle = mContext.getResources().getString(R.string.bound_device);
        mUnaddedDeviceTitle = mContext.getResources().getString(R.string.unadded_device);
        mConnectEnterText = mContext.getResources().getString(R.string.connect_bluetooth_enter);
        // 分割线的起始间距：max_start的距离+蓝牙icon的大小+蓝牙icon到文字的间距
        mDividerPaddingStart = mContext.getResources().getDimensionPixelSize(R.dimen.magic_dimens_max_start)
                + mContext.getResources().getDimensionPixelSize(R.dimen.download_bar_item_icon_size)
                + mContext.getResources().getDimensionPixelSize(R.dimen.hwlistpattern_item_margin_12);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDeviceItems(List<ListItem> items) {
        // A null list is ignored and the current rows stay. An empty list clears every row.
        if (items == null) {
            return;
        }
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void removeDeviceItems() {
        // Keeps the row at index 0 and drops every row after it. With one row or none there is
        // nothing to drop, and no notify is sent. Example: five rows become one, and a single
        // notifyDataSetChanged covers the change.
        if (mItems.size() <= 1) {
            return;
        }
        LogUtils.info(TAG, "removeAllDevices success");
        mItems.subList(1, mItems.size()).clear();
        notifyDataSetChanged();
    }

    // 检查设备是否连接，刷新设备
    @SuppressLint("NotifyDataSetChanged")
    public void updateDeviceState(boolean isConnected, String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            LogUtils.warn(TAG, "macAddress is null or empty");
            return;
        }
        // The names of rows with this address are looked up in the two duplicate-name sets. If
        // none is in either, nothing is refreshed.
        boolean isBluetoothNamesExist = isDuplicateName(mBluetoothNames, macAddress);
        boolean isUnaddedBluetoothNamesExist = isDuplicateName(mUnaddedBluetoothNames, macAddress);
        if (!isBluetoothNamesExist && !isUnaddedBluetoothNamesExist) {
            LogUtils.info(TAG, "no duplicate names");
            return;
        }
        // Scans rows in order. The first device row that resolves to macAddress and whose
        // connected flag differs is updated, then one full refresh is sent and the scan stops.
        // Rows already in the new state are skipped, so a later row with the same address can
        // still be the one that changes.
        for (int i = 0; i < mItems.size(); i++) {
            ListItem item = mItems.get(i);
            DriveModeDeviceEntity device = item.getDevice();
            if (device == null) {
                continue;
            }
            // Despite its name, this holds the address resolved from deviceId, not the device
            // name. Rows that resolve to nothing are skipped.
            String name = AddressResolver.getInstance().resolveAddress(device.deviceId);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (TextUtils.equals(name, macAddress)) {
                boolean lastConnectedState = item.isConnected();
                if (lastConnectedState == isConnected) {
                    continue;
                }
                item.setConnected(isConnected);
                LogUtils.info(TAG, "refresh device");
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * True only when some device row both has a name in names and resolves to macAddress. A
     * connection change on a device with a unique name therefore refreshes nothing. Only
     * duplicate-named rows show the connected suffix.
     */
    private boolean isDuplicateName(Set<String> names, String macAddress) {
        if (names == null) {
            return false;
        }
        for (ListItem item : mItems) {
            DriveModeDeviceEntity device = item.getDevice();
            if (device != null && names.contains(device.deviceName) && TextUtils.equals(
                    AddressResolver.getInstance().resolveAddress(device.deviceId), macAddress)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Title rows get the text layout and device rows get the button layout. Every other view
        // type, including a position returned by getItemViewType, gets a switch row.
        if (viewType == TYPE_TEXT) {
            return new TextViewHolder(
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.connect_bluetooth_title_layout, parent, false));
        } else if (viewType == TYPE_FOOTER_BUTTON) {
            return new ImageTextButtonHolder(
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.un_added_bluetooth_devices, parent, false));
        } else {
            return new SwitchListItemViewHolder(
                    LayoutInflater.from(mContext).inflate(
                            R.layout.hwlistpattern_left_img_24_twolines_with_right_switch,
                            parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = mItems.get(position).getViewType();
        // Only the three known view types are passed through. Any other row reports its own
        // position, which onCreateViewHolder turns into a switch row.
        if (type == TYPE_SWITCH || type == TYPE_TEXT || type == TYPE_FOOTER_BUTTON) {
            return type;
        }
        return position;
    }

    @Override
    public int getDividerPaddingStart(int position) {
        // 蓝牙设备项的分割线从图标之后开始
        int groupType = mItems.get(position).getGroupType();
        int viewType = mItems.get(position).getViewType();
        // Example: a device row in group 104 with view type 102 starts its divider at
        // mDividerPaddingStart. A title row with view type 101 falls back to the parent's default.
        if ((groupType == TYPE_GROUP_ADD_FOOTER_BUTTON
                || groupType == TYPE_GROUP_DELETE_FOOTER_BUTTON)
                && viewType != TYPE_TEXT) {
            return mDividerPaddingStart;
        }
        return super.getDividerPaddingStart(position);
    }

    @Override
    public int getGroupId(int position) {
        // 分组标题不参与分组
        // 同组的蓝牙设备以分组类型作为分组id
        int type = mItems.get(position).getGroupType();
        // Title rows return -1. Device rows return their group type, so all added devices share id
        // 104 and all unadded ones share 102. Any other row returns its position and forms a group
        // of its own.
        if (type == TYPE_GROUP_BOUND_TITLE || type == TYPE_GROUP_UNADDED_TITLE) {
            return -1;
        }
        if (type == TYPE_GROUP_DELETE_FOOTER_BUTTON || type == TYPE_GROUP_ADD_FOOTER_BUTTON) {
            return type;
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The parent bind runs first, then the bind for the holder's type.
        super.onBindViewHolder(holder, position);
        if (holder instanceof SwitchListItemViewHolder) {
            SwitchListItemViewHolder switchListItemViewHolder = (SwitchListItemViewHolder) holder;
            bindSwitchItem(switchListItemViewHolder, position);

            // 自动进入开关项绑定开关事件
            if (TextUtils.equals(switchListItemViewHolder.getTitle().getText(), mConnectEnterText)) {
                bindAutoEnterSwitch(switchListItemViewHolder.getSwitchView());
            }
        }

        if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            ListItem item = mItems.get(position);
            // 分组标题
            textViewHolder.getTitleView().setText(item.getTitle());
        }

        if (holder instanceof ImageTextButtonHolder) {
            bindImageTextButton((ImageTextButtonHolder) holder, position);
        }
    }

    /**
     * Used for every switch row. It hides the icon, fixes both text colours and fills the subtitle
     * only when it is not empty.
     */
    public final void bindSwitchItem(BaseListItemViewHolder holder, int position) {
        holder.itemView.setBackground(ResourcesCompat.getDrawable(mContext.getResources(),
                R.drawable.card_layout_single_background, null));
        holder.getIcon().setVisibility(View.GONE);
        ListItem item = mItems.get(position);
        holder.getTitle().setText(item.getTitle());

        String summary = item.getSubtitle();
        holder.getTitle().setTextColor(mContext.getColor(R.color.magic_selector_text_primary));
        holder.getSummary().setTextColor(mContext.getColor(R.color.magic_color_text_secondary));
        if (!TextUtils.isEmpty(summary)) {
            holder.getSummary().setText(summary);
        } else {
            holder.getSummary().setVisibility(View.GONE);
        }
    }

    public final void bindAutoEnterSwitch(HwSwitch hwSwitch) {
        // The listener is attached before the stored state is applied. If a recycled switch was in
        // the other state, setChecked fires onAutoEnterChanged, and a true value then starts a
        // reload.
        hwSwitch.setOnCheckedChangeListener(this::onAutoEnterChanged);
        hwSwitch.setChecked(
                PrefManager.getBooleanPref(mContext, PrefType.PREF_IS_AUTO_ENTER_DRIVEMODE_SWITCH_ON));
    }

    /**
     * Writes the preference before reloading, because refreshDeviceList re-reads it and drops the
     * posted result when it is off.
     */
    private void onAutoEnterChanged(CompoundButton compoundButton, boolean isChecked) {
        LogUtils.info(TAG, "change auto enter drive mode state: " + isChecked);
        mbIsAutoEnter = isChecked;
        PrefManager.putBooleanPref(mContext,
                PrefType.PREF_IS_AUTO_ENTER_DRIVEMODE_SWITCH_ON, isChecked);
        if (isChecked) {
            reloadDevices();
        } else {
            removeDeviceItems();
        }
    }

    // 设备项：名称、图标及添加/删除按钮
    @SuppressLint("ResourceType")
    public final void bindImageTextButton(ImageTextButtonHolder holder, final int position) {
        ListItem item = mItems.get(position);
        DriveModeDeviceEntity device = item.getDevice();
        // The name is reset on every bind. The icon is set only when the address resolves and a
        // bonded device is found for it.
        holder.getNameView().setText(device.deviceName);
        String checkBluetoothNameDeviceId = AddressResolver.getInstance()
                .resolveAddress(device.deviceId);
        if (checkBluetoothNameDeviceId != null) {
            // 从manager获取已配对设备
            BluetoothDevice bluetoothDevice = LocalDeviceManager.getInstance()
                    .getBondedDevice(checkBluetoothNameDeviceId);
            if (bluetoothDevice != null) {
                int btIcon = getDeviceIconRes(bluetoothDevice);
                holder.getIconView().setImageResource(btIcon);
            }
        }

        int groupType = mItems.get(position).getGroupType();
        if (groupType == TYPE_GROUP_ADD_FOOTER_BUTTON) { // 添加按钮相关逻辑
            holder.getAddButton().setBackgroundResource(R.drawable.ic_svg_add_normal);
            // 添加点击监听
            bindAddButton(holder.getAddButton(), position);
            // Example: two unadded rows are both named Car. The connected one shows Car followed
            // by the has_connected text in brackets, and the other shows just Car. A name that
            // occurs only once never gets the suffix.
            if (mUnaddedBluetoothNames.contains(device.deviceName) && item.isConnected()) {
                String title = String.format(
                        "%s (%s)", device.deviceName, mContext.getResources().getString(R.string.has_connected));
                holder.getNameView().setText(title);
            }
        } else if (groupType == TYPE_GROUP_DELETE_FOOTER_BUTTON) { // 删除按钮相关逻辑
            holder.getAddButton().setBackgroundResource(R.drawable.ic_svg_delete_normal);
            // 删除按钮点击事件
            bindDeleteButton(holder.getAddButton(), position);
            if (mBluetoothNames.contains(device.deviceName) && item.isConnected()) {
                String title = String.format(
                    "%s (%s)", device.deviceName, mContext.getResources().getString(R.string.has_connected));
                holder.getNameView().setText(title);
            }
        }
    }

    // 添加按钮被点击时弹出dialog
    public final void bindAddButton(HwButton button, int position) {
        // The position is captured at bind time. The dialog later uses it as an index into mItems.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDeviceDialog(position);
            }
        });
    }

    public final void bindDeleteButton(HwButton button, int position) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDeviceDialog(position);
            }
        });
    }

    // 弹出的添加新蓝牙设备的dialog
    public final void showAddDeviceDialog(int position) {
        LogUtils.info(TAG, "show add device dialog");
        DriveModeDeviceEntity device = mItems.get(position).getDevice();
        // Only the positive button acts. Cancel has a null listener and just closes the dialog.
        new AlertDialog.Builder(mContext, 33948078)
                .setTitle(mContext.getResources().getString(R.string.add_device_dialog_title))
                .setMessage(mContext.getResources()
                        .getString(R.string.add_device_dialog_content, device.deviceName))
                .setNegativeButton(mContext.getResources().getText(R.string.tips_cancel), null)
                .setPositiveButton(
                        mContext.getText(R.string.confirm),
                        (dialog, which) -> onAddConfirmed(position, dialog, which))
                .create()
                .show();
    }

    private void onAddConfirmed(int position, DialogInterface dialog, int which) {
        changeDevice(position, ACTION_ADD_DEVICE);
    }

    @SuppressLint("ResourceAsColor")
    public final void showDeleteDeviceDialog(int position) {
        LogUtils.info(TAG, "show delete device dialog");
        DriveModeDeviceEntity device = mItems.get(position).getDevice();
        AlertDialog deleteAlertDialog = new AlertDialog.Builder(mContext, 33947691)
                .setTitle(mContext.getResources().getString(R.string.delete_device_dialog_title))
                .setMessage(mContext.getResources()
                        .getString(R.string.delete_device_dialog_content, device.deviceName))
                .setNegativeButton(mContext.getResources().getText(R.string.tips_cancel), null)
                .setPositiveButton(
                        mContext.getText(R.string.delete),
                        (dialog, which) -> onDeleteConfirmed(position, dialog, which))
                .create();
        // Colours are set after show because AlertDialog creates its buttons only when shown.
        // Before that getButton can return null, which is why the null checks are there.
        deleteAlertDialog.show();
        TextView positiveButton = deleteAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(mContext.getColor(R.color.magic_functional_red));
        }
        TextView negativeButton = deleteAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(mContext.getColor(R.color.magic_dialog_alert_button_text));
        }
    }

    private void onDeleteConfirmed(int position, DialogInterface dialog, int which) {
        changeDevice(position, ACTION_DELETE_DEVICE);
    }

    /**
     * 删除或添加新蓝牙
     *
     * @param position   列表位置
     * @param actionId 操作类型
     */
    public void changeDevice(int position, int actionId) {
        // Rows without an entity, such as titles, are ignored.
        DriveModeDeviceEntity entity = mItems.get(position).getDevice();
        if (entity == null) {
            LogUtils.warn(TAG, "changeBtDevice, entity is null, type is " + actionId);
            return;
        }

        // Rows below the first are cleared at once on the calling thread, before the action runs.
        // The list stays short until the background load posts the rebuild.
        removeDeviceItems();

        // The entity is captured now, so the action targets this device even though mItems changes
        // before the action runs.
        executor.execute(() -> executeDeviceAction(actionId, entity));
    }

    private void executeDeviceAction(int actionId, DriveModeDeviceEntity entity) {
        // Runs on the executor thread. An unknown action id skips straight to the load. The rows
        // were cleared on the UI thread by changeDevice, and the load posts their rebuild there,
        // after the add or delete has returned.
        if (actionId == ACTION_ADD_DEVICE) {
            DriveModeManager.getInstance().addDevice(entity, 2);
        } else if (actionId == ACTION_DELETE_DEVICE) {
            DriveModeManager.getInstance().deleteDevice(entity);
        }
        loadDevices();
    }

    public boolean isAutoEnterEnabled() {
        return mbIsAutoEnter;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void reloadDevices() {
        // Clears the rows now and loads on the worker thread. refreshDeviceList rebuilds the rows
        // later on the RecyclerView's thread.
        removeDeviceItems();
        executor.execute(this::loadDevices);
    }

    private void refreshDeviceList(List<DriveModeDeviceEntity> devicesA,
        List<DriveModeDeviceEntity> devicesB) {
        // A load that lands after the switch was turned off adds nothing, and rows of an earlier
        // load are replaced rather than appended to.
        if (!PrefManager.getBooleanPref(mContext, PrefType.PREF_IS_AUTO_ENTER_DRIVEMODE_SWITCH_ON)) {
            return;
        }
        removeDeviceItems();
        List<String> bondedAddresses = new ArrayList<>();

        // 构建已添加设备列表
        if (devicesA != null && !devicesA.isEmpty()) {
            // bondedAddresses stays empty when there are no added devices, so no unadded device is
            // filtered out.
            bondedAddresses = buildBondedItems(devicesA);
        }

        // 构建未添加设备列表
        if (devicesB != null && !devicesB.isEmpty()) {
            buildUnaddedItems(devicesB, bondedAddresses);
        }

        // When the lists produced no rows, no further notify is sent. removeDeviceItems has
        // already refreshed if it dropped anything.
        if (mItems.size() > 1) {
            notifyDataSetChanged();
        }
    }

    private void loadDevices() {
        // Without BLUETOOTH_CONNECT nothing is read or posted, so the list keeps only its first
        // row.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils.error(TAG, "no bluetooth connection permission");
            return;
        }

        // Both lists are read on the worker thread and captured by the lambda. The worker thread
        // itself never touches mItems; refreshDeviceList does that on the RecyclerView's thread.
        List<DriveModeDeviceEntity> devicesA = DriveModeManager.getInstance().getValidDevices();
        List<DriveModeDeviceEntity> devicesB = DriveModeManager.getInstance().getBondedDevices();

        mRecyclerView.post(
                () -> refreshDeviceList(devicesA, devicesB));
    }

    public final List<String> buildBondedItems(List<DriveModeDeviceEntity> devicesA) {
        // The title row is added first. Device rows are gathered and appended after the loop, so
        // the title always leads the group. Returns the resolved address of each added device, in
        // list order.
        mItems.add(createItem(mBoundDeviceTitle, null,
                TYPE_TEXT, TYPE_GROUP_BOUND_TITLE));
        List<ListItem> tempListItems = new ArrayList<>();
        List<String> bondedAddresses = new ArrayList<>();
        Map<String, Integer> deviceNameCountMap = new HashMap<>();
        mBluetoothNames.clear();

        Set<String> connectedDevices = DriveModeLifeMonitor.getInstance().getConnectedDevices();
        for (DriveModeDeviceEntity entity : devicesA) {
            String deviceId = AddressResolver.getInstance().resolveAddress(entity.deviceId);
            ListItem item = createItem(null, entity,
                    TYPE_FOOTER_BUTTON, TYPE_GROUP_DELETE_FOOTER_BUTTON);
            bondedAddresses.add(deviceId);

            // merge starts a name at 1 and adds 1 on each repeat. Example: Car, Car, Phone counts
            // Car 1 then 2, so Car enters mBluetoothNames at its second occurrence. Phone stays at
            // 1 and is not added.
            deviceNameCountMap.merge(entity.deviceName, 1, Integer::sum);
            Integer count = deviceNameCountMap.get(entity.deviceName);
            if (count != null && count > 1) {
                mBluetoothNames.add(entity.deviceName);
            }

            // A row is connected when its resolved address is in the monitor's set. A null set
            // marks every row as not connected.
            item.setConnected(connectedDevices != null && connectedDevices.contains(deviceId));
            tempListItems.add(item);
        }

        LogUtils.info(TAG, "showBondBluetoothDevices success");
        mItems.addAll(tempListItems);
        return bondedAddresses;
    }

    public final void buildUnaddedItems(List<DriveModeDeviceEntity> devicesB, List<String> bondedAddresses) {
        List<ListItem> tempListItems = new ArrayList<>();
        Map<String, Integer> deviceNameCountMap = new HashMap<>();
        mUnaddedBluetoothNames.clear();

        Set<String> connectedDevices = DriveModeLifeMonitor.getInstance().getConnectedDevices();

        for (DriveModeDeviceEntity entity : devicesB) {
            String deviceId = AddressResolver.getInstance().resolveAddress(entity.deviceId);
            // 过滤已添加的设备
            if (!bondedAddresses.isEmpty() && bondedAddresses.contains(deviceId)) {
                continue;
            }

            ListItem item = createItem(null, entity,
                    TYPE_FOOTER_BUTTON, TYPE_GROUP_ADD_FOOTER_BUTTON);

            // Duplicates are counted only among the kept unadded rows, separately from the added
            // group. A name shared across the two groups is not counted as a duplicate here.
            deviceNameCountMap.merge(entity.deviceName, 1, Integer::sum);
            Integer count = deviceNameCountMap.get(entity.deviceName);
            if (count != null && count > 1) {
                mUnaddedBluetoothNames.add(entity.deviceName);
            }

            item.setConnected(connectedDevices != null && connectedDevices.contains(deviceId));
            tempListItems.add(item);
        }

        // The unadded title is added only when at least one row survived the filter. It goes after
        // any added group.
        if (!tempListItems.isEmpty()) {
            mItems.add(createItem(mUnaddedDeviceTitle, null, TYPE_TEXT, TYPE_GROUP_UNADDED_TITLE));
            mItems.addAll(tempListItems);
        }
        LogUtils.info(TAG, "showPairBluetoothDevices success");
    }

    public final ListItem createItem(String title, DriveModeDeviceEntity entity,
        int viewType, int groupType) {
        ListItem item = new ListItem();
        // setTitle stores the value that getTitle returns. Title rows carry no entity, and device
        // rows carry no title.
        item.setTitle(title);
        item.setDevice(entity);
        item.setViewType(viewType);
        item.setGroupType(groupType);
        return item;
    }

    // 根据蓝牙设备的种类，返回相应的图标资源id
    public final int getDeviceIconRes(BluetoothDevice device) {
        // Fallback icon, returned when the permission is missing, the class is null or the device
        // class matches no case.
        int btIcon = 33752975;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils.error(TAG, "no bluetooth connection permission");
            return btIcon;
        }
        BluetoothClass btClass = device.getBluetoothClass();
        if (btClass == null) {
            LogUtils.error(TAG, "btClass is null");
            return btIcon;
        }
        // Hands-free and car-audio devices share one icon.
        switch (btClass.getDeviceClass()) {
            case BluetoothClass.Device.COMPUTER_LAPTOP:
                btIcon = 33753117;
                break;
            case BluetoothClass.Device.PHONE_SMART:
                btIcon = 33753182;
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                btIcon = 33753041;
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
            case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
                btIcon = 33752988;
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
                btIcon = 33753039;
                break;
            case BluetoothClass.Device.WEARABLE_WRIST_WATCH:
                btIcon = 33752970;
                break;
            default:
                break;
        }
        return btIcon;
    }

    /**
     * 分组标题viewHolder
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public HwTextView titleView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.connect_bluetooth_text);
        }

        public HwTextView getTitleView() {
            return titleView;
        }
    }

    /**
     * Holder for device rows. addButton serves as either the add or the delete button, depending
     * on the background that bindImageTextButton sets.
     */
    public static class ImageTextButtonHolder extends RecyclerView.ViewHolder {
        public HwImageView iconView;
        public HwTextView nameView;
        public HwButton addButton;

        @SuppressLint("ResourceType")
        public ImageTextButtonHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.bluetooth_view);
            nameView = itemView.findViewById(R.id.device_name);
            addButton = itemView.findViewById(R.id.add_devices);
        }

        public HwButton getAddButton() {
            return addButton;
        }

        public HwTextView getNameView() {
            return nameView;
        }

        public HwImageView getIconView() {
            return iconView;
        }
    }

    /**
     * 设备列表项类
     */
    public static class ListItem {
        /**
         * viewType selects the layout. groupType drives the divider, the grouping and the button.
         * connected and device are set only on device rows.
         */
        public int viewType;
        public int groupType;
        public String title;
        public String subtitle;
        public DriveModeDeviceEntity device;

        public boolean connected;
        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public DriveModeDeviceEntity getDevice() {
            return device;
        }

        public void setDevice(DriveModeDeviceEntity device) {
            this.device = device;
        }

        public boolean isConnected() {
            return connected;
        }

        public void setConnected(boolean connected) {
            this.connected = connected;
        }
    }
}
