/*
 * Drives a settings list of cast options made of sub headers, tips and radio-style rows, and turns
 * a row tap into a confirmation dialog and then a config change for the current device. The
 * constructor loads two item lists from CarSettingConfigManager, and switchMode copies one of them
 * into items, which every adapter callback indexes. A tap in handleItemClick moves selectedConfig,
 * fills the shared dialog fields and, for type 2 rows, calls showConfirmDialog. The dialog's
 * button result comes back through dialogCallback, which either applies the change through
 * applyConfigAndNotify or reloads the list. Standby mode changes go through applyStandbyMode on a
 * background executor instead of a reconnect.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.GalderaCastConfigActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingConfigManager;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.InvokeMethodHelper;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceCastConfig;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import velririx.CarNavigationBarManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import app.navi.AutoDisplayUtils;

import app.prefs.PrefManager;

import app.devicemgr.HonorAutoDeviceManager;

import app.ui.common.CommonUtils;

import app.report2.ReportDataFormatter;

public class GalderaCastConfigAdapter extends HnAbsCardAdapter<BaseViewHolder> {
    private static final String TAG = "CarSettingsResolutionAdapter: ";

    public Context context;

    /**
     * Records which list switchMode loaded: 0 means defaultItems and any other value means
     * otherItems. The cancel path in dialogCallback uses the same test to reload the list from the
     * manager.
     */
    public int mode = 0;

    /**
     * Rows actually displayed. Positions used by getItemViewType, onBindViewHolder,
     * handleItemClick and the dialog bundle all index this list, so changing it between showing a
     * dialog and getting its button result would make the stored position point at a different
     * row.
     */
    public List<CastItem> items = new ArrayList<>();

    public List<CastItem> defaultItems = new ArrayList<>();

    public List<CastItem> otherItems = new ArrayList<>();

    public GalderaCastConfigActivity.OnItemClickListener itemClickListener;

    /**
     * Decides which radio button is drawn as checked. A tap points it at the tapped row's config
     * before the dialog is answered, and cancel resets it to the manager's current config.
     */
    public DeviceCastConfig selectedConfig;

    /**
     * Key under which dialogCallback is registered with DialogWindowManager and which
     * showConfirmDialog passes again, so button results for dialogs opened here reach this
     * adapter.
     */
    public String dialogId = "";

    /**
     * These dialog fields are filled by handleItemClick and read by showConfirmDialog, so they
     * describe the most recently tapped row.
     */
    public String dialogTitle = "";

    public String dialogContent = "";

    public String dialogType = "";

    public boolean dialogCheckbox = false;

    public String positiveText = "";

    public String negativeText = "";

    /**
     * One list row. groupId picks which DeviceCastConfig field the row compares and changes, and
     * config holds the value the row stands for. getGroupId ignores groupId for sub header and
     * tips rows.
     */
    public static class CastItem {
        public Drawable icon;

        public String summary;

        public String rightText;

        public String title;

        public int groupId = -1;

        public int priority = -1;

        public int type;

        public int rank = -1;

        public DeviceCastConfig config;

        public boolean checked;

        public boolean switchShown;

        public CastItem() {
        }

        public CastItem(Drawable icon, String title, String summary, String rightText, int type) {
            this.icon = icon;
            this.title = title;
            this.summary = summary;
            this.rightText = rightText;
            this.type = type;
        }

        public DeviceCastConfig getConfig() {
            return config;
        }

        public int getGroupId() {
            return groupId;
        }

        public int getType() {
            return type;
        }

        public String getSummary() {
            return summary;
        }

        public String getRightText() {
            return rightText;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSwitchShown() {
            return switchShown;
        }

        public void setConfig(DeviceCastConfig config) {
            this.config = config;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setSwitchShown(boolean switchShown) {
            this.switchShown = switchShown;
        }
    }

    public void setOnItemClickListener(GalderaCastConfigActivity.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The dialogCallback field initializer has already run when this body registers it, so a
     * non-null callback is registered. selectedConfig is a new DeviceCastConfig built from the
     * current config, so the manager's own config object is not the one marked on tap. The
     * displayed list stays empty until switchMode or setItems is called.
     */
    public GalderaCastConfigAdapter(Context context) {
        super();
        this.context = context;
        dialogId = CommonUtils.randomString(100);
        DialogWindowManager.getInstance().registerCallback(dialogId, dialogCallback);
        defaultItems = CarSettingConfigManager.getInstance().getAllCastConfigItems();
        otherItems = CarSettingConfigManager.getInstance().getResolutionOptions();
        DeviceCastConfig currentConfig =
                CarSettingConfigManager.getInstance().getCurrentConfig();
        if (currentConfig != null) {
            selectedConfig = new DeviceCastConfig(currentConfig);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0: sub header, 1: tips, others: pattern item
        if (viewType == 0) {
            View subheaderView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.car_list_sub_header_layout, parent, false);
            return new TextViewHolder(subheaderView, viewType);
        } else if (viewType == 1) {
            View subheaderView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.car_list_tips_layout, parent, false);
            return new TextViewHolder(subheaderView, viewType);
        } else {
            View patternView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.car_list_pattern_with_switch_layout, parent, false);
            return new SwitchPatternViewHolder(patternView);
        }
    }

    /**
     * The row is looked up by the holder's adapter position rather than by the position argument.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int currentPosition = holder.getAdapterPosition();
        CastItem item = items.get(currentPosition);
        if (item == null) {
            return;
        }
        if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.titleView.setText(item.getTitle());
            LinearLayout.LayoutParams textLayoutParams =
                    (LinearLayout.LayoutParams) textViewHolder.titleView.getLayoutParams();
            // Holders are recycled, so non-last rows restore the margin captured in the
            // TextViewHolder constructor instead of keeping the 24dp margin left over from a
            // previous last row.
            if (currentPosition == getItemCount() - 1) {
                textLayoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_24dp);
            } else {
                textLayoutParams.bottomMargin = textViewHolder.defaultBottomMargin;
            }
            textViewHolder.titleView.setLayoutParams(textLayoutParams);
            // Matching the displayed title against the best-resolution tips string identifies that
            // tips row, whose plain title is then replaced by the styled text from the manager.
            if (TextUtils.equals(item.getTitle(),context.getString(R.string.car_setting_resolution_tips_best))) {
                SpannableStringBuilder builder = CarSettingConfigManager.getInstance().buildResolutionTips();
                textViewHolder.titleView.setText(builder);
            }
        }
        if (holder instanceof SwitchPatternViewHolder) {
            bindSwitchPattern(holder, item, currentPosition);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getDividerPaddingStart(int position) {
        return context.getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_24dp);
    }

    @Override
    public int getGroupId(int position) {
        CastItem item = items.get(position);
        // sub headers and tips belong to no group
        if (item.getType() == 0 || item.getType() == 1) {
            return -1;
        }
        return item.getGroupId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    public final List<CastItem> getItemList() {
        return items;
    }

    /**
     * Marks a row checked when its config matches selectedConfig on the field its group stands
     * for, then sets title colour and clickability from that result. For example, a group 2 row
     * whose frame rate equals selectedConfig's is shown checked with the accent title colour.
     * Unless its type is 3 or 4, that row is made not clickable, so tapping the current choice
     * does nothing.
     */
    public final void bindSwitchPattern(@NonNull BaseViewHolder holder, CastItem item, int position) {
        SwitchPatternViewHolder bindHolder = (SwitchPatternViewHolder) holder;
        // Visibility of every child is set on each bind because holders are reused between rows.
        bindHolder.switchView.setVisibility(View.GONE);
        bindHolder.iconLayout.setVisibility(View.GONE);
        boolean isItemSelected = false;
        // group ids: 1 resolution, 2 frame rate, 3 bit rate, 4 standby mode
        switch (item.getGroupId()) {
            case 1:
                isItemSelected = DeviceCastConfig.isSameResolution(item.getConfig(), selectedConfig);
                // In the resolution group, rows of type 3 or 4 with no right text are never shown
                // checked, even when the resolution matches.
                if ((item.type == 3
                        || item.type == 4)
                        && TextUtils.isEmpty(item.getRightText())) {
                    isItemSelected = false;
                }
                break;
            case 2:
                isItemSelected = DeviceCastConfig.isSameFrameRate(item.getConfig(), selectedConfig);
                break;
            case 3:
                isItemSelected = DeviceCastConfig.isSameBitRate(item.getConfig(), selectedConfig);
                break;
            case 4:
                isItemSelected =
                        DeviceCastConfig.isSameStandbyMode(item.getConfig(), selectedConfig);
                break;
            default:
                break;
        }
        bindHolder.radioButton.setChecked(isItemSelected);
        // The radio button does not take taps itself, so taps reach the row view and go through
        // handleItemClick.
        bindHolder.radioButton.setClickable(false);
        if ((item.type == 3
                || item.type == 4)
                || !isItemSelected) {
            bindHolder.itemView.setClickable(true);
            // The listener keeps the position passed in at bind time, and handleItemClick looks
            // the row up by that index.
            bindHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(v,position);
                }
            });
        } else {
            bindHolder.itemView.setClickable(false);
        }
        bindHolder.titleView.setText(item.getTitle());
        bindHolder.titleView.setTextColor(
                context.getColor(isItemSelected ? R.color.magic_accent : R.color.magic_selector_text_primary));
        String summary = item.getSummary();
        String rightText = item.getRightText();
        bindHolder.summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        bindHolder.rightTextView.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
        // A row with switchShown set shows an arrow where the radio button would be.
        bindHolder.arrowView.setVisibility(item.isSwitchShown() ? View.VISIBLE : View.GONE);
        bindHolder.radioButton.setVisibility(item.isSwitchShown() ? View.GONE : View.VISIBLE);
        bindHolder.summaryView.setText(item.getSummary());
        bindHolder.rightTextView.setText(item.getRightText());
    }

    /**
     * Updates the selection, builds the dialog texts for the row's group, shows the dialog only
     * for type 2 rows and then notifies itemClickListener. For a standby row whose "don't show
     * again" preference is set, the mode is applied at once and the method returns without a
     * dialog and without calling the listener. For example, a balanced-mode row (standby mode 1)
     * with the balance-mode preference set goes straight to applyStandbyMode.
     */
    public final void handleItemClick(View v, int position) {
        CastItem item = items.get(position);
        // selectedConfig now refers to the row's own config object. notifyDataSetChanged rebinds
        // every row, so the radio mark moves before the user confirms.
        selectedConfig = item.getConfig();
        int clickGroupId = item.getGroupId();
        notifyDataSetChanged();
        positiveText = context.getString(R.string.car_setting_resolution_dialog_btn_pos);
        negativeText = context.getString(R.string.car_setting_resolution_dialog_btn_neg);
        dialogCheckbox = false;
        switch (clickGroupId) {
            case 1:
                // Lower-casing with Locale.ROOT keeps the inserted name's case independent of the
                // device's default locale rules.
                String resolution =
                        context.getString(R.string.car_setting_resolution).toLowerCase(Locale.ROOT);
                dialogTitle =
                        context.getString(R.string.car_setting_resolution_dialog_title, resolution);
                dialogContent = context.getString(
                        R.string.car_setting_resolution_dialog_content, item.getTitle(),
                        context.getString(R.string.resolution_reset_btn));
                dialogType = "show_resolution_setting_update";
                break;
            case 2:
                String frameRate =
                        context.getString(R.string.car_setting_frame_rate).toLowerCase(Locale.ROOT);
                dialogTitle =
                        context.getString(R.string.car_setting_resolution_dialog_title, frameRate);
                dialogContent =
                        context.getString(R.string.car_setting_frame_rate_dialog_content,
                                frameRate, frameRate);
                dialogType = "show_frame_rate_setting_update";
                break;
            case 3:
                String bitRate =
                        context.getString(R.string.car_setting_bit_rate).toLowerCase(Locale.ROOT);
                dialogTitle =
                        context.getString(R.string.car_setting_resolution_dialog_title, bitRate);
                dialogContent = context.getString(
                        R.string.car_setting_frame_rate_dialog_content, bitRate, bitRate);
                dialogType = "show_bit_rate_setting_update";
                break;
            case 4:
                // Standby mode 1 selects the balanced-mode preference and texts, and any other
                // value selects the low-power ones.
                boolean isBalanceMode =
                        selectedConfig.getStandbyMode() == 1;
                if (PrefManager.getBooleanPref(context, isBalanceMode ? PrefType.PREF_NO_MORE_SHOW_BALANCE_MODE_DIALOG
                        : PrefType.PREF_NO_MORE_SHOW_LOW_POWER_MODE_DIALOG)) {
                    applyStandbyMode(selectedConfig);
                    return;
                }
                int modeName = isBalanceMode
                        ? R.string.car_setting_balanced_mode : R.string.car_setting_low_power_mode;
                String newMode = context.getString(modeName).toLowerCase(Locale.ROOT);
                dialogTitle =
                        context.getString(R.string.car_setting_standby_mode_dialog_title, newMode);
                dialogContent =
                        context.getString(isBalanceMode ? R.string.car_setting_balanced_mode_dialog_content
                                        : R.string.car_setting_low_power_mode_dialog_content);
                dialogType = "show_standby_mode_update_dialog";
                // Only the standby dialog shows a "don't show again" checkbox and its own positive
                // button text. The reset at the top of the method clears the checkbox for the
                // other groups.
                dialogCheckbox = true;
                positiveText = context.getString(R.string.car_setting_standby_mode_dialog_pos_btn);
                break;
            default:
                break;
        }
        if (item.getType() == 2) {
            showConfirmDialog(position);
        }
        itemClickListener.onItemClick(position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setItems(Collection<CastItem> aItems) {
        items.clear();
        items.addAll(aItems);
        notifyDataSetChanged();
    }

    public void switchMode(int aMode) {
        setItems(aMode == 0 ? defaultItems : otherItems);
        mode = aMode;
    }

    public int getMode() {
        return mode;
    }

    public static class TextViewHolder extends BaseViewHolder {
        public HwTextView titleView;

        private int defaultBottomMargin;

        /**
         * Captures the layout's own bottom margin once so onBindViewHolder can restore it on
         * reuse. The cast requires item_text to sit in a LinearLayout.
         */
        public TextViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_text);
            defaultBottomMargin = ((LinearLayout.LayoutParams) titleView.getLayoutParams()).bottomMargin;
        }
    }

    /**
     * Logs and does nothing when no car display context is available. The bundle carries the
     * dialog fields set by handleItemClick plus the row position under "selectedPosition", which
     * dialogCallback reads back from the button bundle.
     */
    public void showConfirmDialog(int position) {
        if (!AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            LogUtil.logWarn(TAG, "showAudioDeviceDialog, car context is null");
            return;
        }
        Bundle dlgData = new Bundle();
        dlgData.putString("dialog_type", dialogType);
        dlgData.putBoolean("HonorAuto.Dialog.bundle.DIALOG_CHECKBOX", dialogCheckbox);
        dlgData.putString("HonorAuto.Dialog.bundle.DIALOG_TITLE", dialogTitle);
        dlgData.putString("HonorAuto.Dialog.bundle.DIALOG_CONTENT", dialogContent);
        dlgData.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TYPE", "emphasize");
        dlgData.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TEXT", positiveText);
        dlgData.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_TWO_TEXT", negativeText);
        dlgData.putInt("selectedPosition",position);
        LogUtil.logInfo(TAG, "showAudioDeviceDialog");
        DialogWindowManager.getInstance().showDialogOfType(0, -1, dialogId, dlgData);
    }


    /**
     * Rebuilds a config from the manager's current config with only the tapped group's field
     * replaced. It applies that config on "button_one" and rolls the selection back on
     * "button_two". Type codes are 1 for resolution (the only case with isResolutionChange true),
     * 2 for frame rate, 3 for bit rate and 7 for standby mode. For example, confirming a bit-rate
     * row sets the current config's custom bit rate to the row's bit rate and calls
     * applyConfigAndNotify(config, false, 3).
     */
    public DialogWindowManager.DialogCallback dialogCallback = new DialogWindowManager.DialogCallback() {
        @Override
        public void onButtonClick(String clickWhat, Bundle data) {
            LogUtil.logWarn(TAG, "onButtonClick, clickWhat " + clickWhat + "bundle " + data);
            if (TextUtils.isEmpty(clickWhat) || data == null) {
                LogUtil.logWarn(TAG, "onButtonClick, param is null");
            } else {
                // Bundle.getInt returns 0 when the key is absent, so a bundle without the position
                // resolves to the first row.
                int position = data.getInt("selectedPosition");
                CastItem item = GalderaCastConfigAdapter.this.items.get(position);
                LogUtil.logWarn(TAG, "onButtonClick,selectedPosition "+ position);
                if (item != null
                        && item.getConfig() != null) {
                    DeviceCastConfig config = item.getConfig();
                    // Starting from the active config means the result differs from it only in the
                    // field this group changes.
                    DeviceCastConfig currentConfig =
                            new DeviceCastConfig(CarSettingConfigManager.getInstance().getCurrentConfig());
                    int type;
                    boolean isResolutionChange = false;
                    switch (item.groupId) {
                        case 1:
                            currentConfig.setDisplayWidth(config.getDisplayWidth());
                            currentConfig.setDisplayHeight(config.getDisplayHeight());
                            type = 1;
                            isResolutionChange = true;
                            break;
                        case 2:
                            currentConfig.setCustFrameRate(config.getFrameRate());
                            type = 2;
                            break;
                        case 3:
                            currentConfig.setCustBitRate(config.getBitRate());
                            type = 3;
                            break;
                        case 4:
                            boolean isBalanceMode = config.getStandbyMode() == 1;
                            currentConfig.setStandbyMode(config.getStandbyMode());
                            // The checkbox state is saved on either button, so "don't show again"
                            // takes effect even when the user cancels. Other clickWhat values
                            // leave the preference untouched.
                            if ("button_one".equals(clickWhat) || "button_two"
                                    .equals(clickWhat)) {
                                boolean isCheck = data.getBoolean("checkbox_button", false);
                                PrefManager.putBooleanPref(context, isBalanceMode ? PrefType.PREF_NO_MORE_SHOW_BALANCE_MODE_DIALOG
                                        : PrefType.PREF_NO_MORE_SHOW_LOW_POWER_MODE_DIALOG, isCheck);
                            }
                            // standby mode is applied without reconnecting
                            type = 7;
                            break;
                        default:
                            type = 1;
                            break;
                    }
                    if ("button_one".equals(clickWhat)) { // 确认按钮
                        applyConfigAndNotify(currentConfig, isResolutionChange, type);
                    } else if ("button_two".equals(clickWhat)) { // 取消按钮
                        // Cancel resets the selection to the manager's current config and reloads
                        // items from the manager for the current mode, so the radio mark returns
                        // to the active value.
                        selectedConfig = CarSettingConfigManager.getInstance().getCurrentConfig();
                        if (mode == 0) {
                            items.clear();
                            items.addAll(
                                    CarSettingConfigManager.getInstance().getAllCastConfigItems());
                            notifyDataSetChanged();
                        } else {
                            items.clear();
                            items.addAll(CarSettingConfigManager.getInstance().getResolutionOptions());
                            notifyDataSetChanged();
                        }
                    } else {
                        LogUtil.logWarn(TAG, "onButtonClick,clickWhat " + clickWhat + ",do nothing");
                    }
                } else {
                    LogUtil.logWarn(TAG, "onButtonClick" + item);
                }
            }
        }

        @Override
        public void onDialogCancel() {
            /**
             * 不需要实现此接口
             */
        }
    };

    /**
     * Returns without effect when config or the current device is null. Type 7 only applies the
     * standby mode. Other types save the config, mark the device for reconnect and force the
     * reconnect: GALDERA_USB_AOA gets a USB function switch with 0L, and other connections are
     * disconnected. For changes other than resolution, the config is also sent to the device on
     * the compute executor, after which updateCastConfig is called again with null. Every call
     * that gets past the null checks is reported with its type code.
     */
    public static void applyConfigAndNotify(DeviceCastConfig config, boolean isResolutionChange, int type) {
        if (config == null) { // 判断所保存的DeviceCastConfig是否为空
            return;
        }
        // 判断Device对象是否为空
        BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (device == null) {
            return;
        }
        if (type == 7) {
            applyStandbyMode(config);
        } else {
            // 保存配置并尝试重连方式
            CarSettingConfigManager.getInstance().updateCastConfig(config, isResolutionChange);
            device.setNeedReConnect(true);
            // galdera usb只要做功能切换即可
            if (device.getConnectType() == ConnectType.GALDERA_USB_AOA) {
                // Expects the car display context to be present, since get() is called without a
                // check here.
                InvokeMethodHelper.setCurrentFunctions(AutoDisplayUtils.getAutoDisplayContext().get(),
                        0L);
            } else {
                HonorAutoDeviceManager.getInstance().disconnectByUser(device, null);
            }
            CarSettingConfigManager.getInstance().setRetryCount(1);
            if (!isResolutionChange) {
                // 更新车连接设备的配置
                AppExecutors.getInstance().executeCompute(new Runnable() {
                    @Override
                    public void run() {
                        CastManager.getInstance().updateDeviceCastConfig(device, config);
                        CarSettingConfigManager.getInstance().updateCastConfig(null, isResolutionChange);
                    }
                });
            }
        }
        ReportDataFormatter.reportModelAction(device.getDeviceAlias(), type, config.toString(),
                HonorAutoDeviceManager.getInstance().getCurrentConnectType().toNumber());
    }

    /**
     * 用指定模式更新
     *
     * @param standbyConfig 待应用的模式
     */
    public static void applyStandbyMode(DeviceCastConfig standbyConfig) {
        if (standbyConfig == null) {
            return;
        }
        // The work runs on the compute executor, so the caller returns before the device is
        // updated. The current config's standby mode is overwritten, the dock view is shown, and
        // standbyConfig itself, not the merged current config, is sent to the device.
        AppExecutors.getInstance().executeCompute(new Runnable() {
            @Override
            public void run() {
                DeviceCastConfig config = CarSettingConfigManager.getInstance().getCurrentConfig();
                if (config != null && standbyConfig != null) {
                    config.setStandbyMode(standbyConfig.getStandbyMode());
                }
                CarNavigationBarManager.getInstance().showDockView();
                BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
                CastManager.getInstance().updateDeviceCastConfig(device, standbyConfig);
            }
        });
    }
}
