/*
 * Shows a guide page with two setup steps and one action button whose look follows whether the
 * hotspot and Bluetooth are both on. The page registers with LocalDeviceManager in onCreate and
 * removes itself in onDestroy, and every Wi-Fi or Bluetooth callback re-runs updateButtonState.
 * Pressing the button while either is off opens a confirm dialog. Confirming requests the Wi-Fi
 * state and Bluetooth discovery, then sets isConfirmed so the button shows connecting until both
 * are on. onResume resets the shared ConnectGuideManager state whenever the page returns to the
 * front.
 */
package com.hihonor.auto.icce.connect;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.auto.R;
import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;

import app.bluetooth.LocalDeviceManager;

import blur.BlurUtils;

import galdera.connect.ConnectGuideManager;

public class IcceConnectGuideActivity extends BaseActivity implements LocalStatusCallBack {
    public static final String TAG = "IcceConnectGuideActivity";

    /**
     * Set by onConfirmClick and cleared only by updateButtonState once the hotspot and Bluetooth
     * are both on; while true, clicks are ignored and the connecting look is kept.
     */
    public boolean isConfirmed = false;

    /**
     * Holds this activity for the dialog builder; it is set in initViews, so buildConfirmDialog
     * must not run before that.
     */
    public Context context;

    public HwImageView image;

    public HwTextView title;

    public HwTextView detail;
    public HwTextView detailExtra;

    public HwTextView detail2;
    public HwTextView detail2Extra;

    public HwButton actionButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The expanded fold state uses a separate layout; the landscape padding below applies only
        // to the non-expanded layout.
        if (BaseActivity.mIsFoldStateExpand) {
            setContentView(R.layout.activity_galdera_connect_guide_expand);
        } else {
            setContentView(R.layout.activity_galdera_connect_guide);
        }
        setTitle(getString(R.string.connect_title, getString(R.string.app_name_galdera)));
        // Paired with removeListener in onDestroy so the manager stops calling back into a
        // destroyed page.
        LocalDeviceManager.getInstance().addListener(this);
        initViews();
        if (!mIsFoldStateExpand && ThemeUtils.isLandscape(this)) {
                View contentView = findViewById(R.id.boundary_view);
                mBlurBasePattern.setPaddingForView(contentView);
        }
        BlurUtils.setScrollViewBlur(findViewById(R.id.sv_scrollview), mBlurBasePattern);
    }

    @Override
    public void onDestroy() {
        LocalDeviceManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void resetLayoutPadding() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every return to the front, not only on creation.
        ConnectGuideManager.getInstance().setCurrentState(0);
        ConnectGuideManager.getInstance().setShowDialogStatus(false);
    }

    @SuppressLint("StringFormatInvalid")
    public void initViews() {
        context = this;

        image = findViewById(R.id.image);

        int nameRes = R.string.app_name_galdera;
        title = findViewById(R.id.title);

        // The first step text is filled with the short BLE name and the app name; both extra lines
        // are formatted with an empty argument.
        String first = getString(R.string.connect_step_hotspot,
                getString(R.string.ble_func_short),
                getString(nameRes));
        String firstExtra = getString(R.string.connect_step_extra, "");

        String second = getString(R.string.connect_step_bt_short, getString(R.string.hihonor_bluetooth),
                getString(R.string.hihonor_wlan));
        String secondExtra = getString(R.string.connect_step2_extra, "");
        detail = findViewById(R.id.detail);
        detailExtra = findViewById(R.id.detail_extra);
        detailExtra.setText(firstExtra);
        detail.setText(first);

        detail2 = findViewById(R.id.detail2);
        detail2Extra = findViewById(R.id.detail2_extra);
        detail2Extra.setText(secondExtra);
        detail2.setText(second);

        actionButton = findViewById(R.id.action_btn);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks while a confirmed attempt is pending; when the hotspot and
                // Bluetooth are both already on, a click does nothing either.
                if (isConfirmed) {
                    return;
                }
                boolean isHotSpotEnabled = LocalDeviceManager.getInstance().isHotspotOn();
                boolean isBtEnabled = LocalDeviceManager.getInstance().isBtEnabled();
                if (!isHotSpotEnabled || !isBtEnabled) {
                    AlertDialog dialog = buildConfirmDialog();
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        });
        updateButtonState();
    }

    /**
     * Positive-button handler of the confirm dialog. It switches the button to the connecting
     * text, a disabled-look background and a new colour without disabling it, so later clicks are
     * blocked by isConfirmed instead.
     */
    private void onConfirmClick(DialogInterface dialog, @SuppressLint("UnusedVariable") int which) {
        LocalDeviceManager.getInstance().postWifiState(true);
        LocalDeviceManager.getInstance().startBtDiscovery();
        isConfirmed = true;
        actionButton.setText(getString(R.string.connect_action_connecting));
        actionButton.setBackground(getDrawable(R.drawable.button_unable));
        actionButton.setTextColor(getColor(R.color.magic_button_text));
    }

    /**
     * Maps the hotspot and Bluetooth state to the button. Confirmed with the hotspot on and
     * Bluetooth off: returns early and keeps connecting. Both on: clears isConfirmed, shows the
     * pair text and disables the button. Either off and not confirmed: shows the finish text and
     * enables the button.
     */
    public final void updateButtonState() {
        boolean bWifiStatus = LocalDeviceManager.getInstance().isHotspotOn();
        boolean bBTStatus = LocalDeviceManager.getInstance().isBtEnabled();
        boolean isReady = bWifiStatus && bBTStatus;
        if (isConfirmed && !isReady) {    // 已确认但尚未就绪时保持连接中状态
            return;
        }
        // Reached when not confirmed or when both are ready, so a ready state ends the connecting
        // phase.
        isConfirmed = false;
        String btnText = getString(R.string.connect_action_finish, getString(R.string.hihonor_bluetooth),
                getString(R.string.hihonor_wlan));
        String btnTextPairal = getString(R.string.connect_action_pair, getString(R.string.hihonor_bluetooth),
                getString(R.string.hihonor_wlan));
        actionButton.setText(isReady ? btnTextPairal : btnText);
        actionButton.setEnabled(!isReady);
        actionButton.setBackground(isReady ?
                getDrawable(R.drawable.button_partner_disconnect_selector)
                : getDrawable(R.drawable.button_finish_selector));
        actionButton.setTextColor(isReady ? getColor(R.color.magic_secondary_text) :
                getColor(R.color.magic_button_text));
    }

    @Override
    public void initPageType() {
        super.initPageType();
        mCurrentPage = DataReporterEnum.PageTypeEnum.GALDERA_CONNECT_GUID.toNumber();
        // The page type comes from the ENTER_PAGE_TYPE extra; only while it is still
        // UNKNOWN_ACTIVITY and the intent has a data string is that string parsed instead, so data
        // 5 gives 5.
        mFromPageType = IntentUtil.getIntExtra(getIntent(), "ENTER_PAGE_TYPE",
                DataReporterEnum.PageTypeEnum.UNKNOWN_ACTIVITY.toNumber());
        Intent intent = getIntent();
        if (mFromPageType == DataReporterEnum.PageTypeEnum.UNKNOWN_ACTIVITY.toNumber() && intent != null) {
            String dataString = intent.getDataString();
            if (!TextUtils.isEmpty(dataString)) {
                try {
                    mFromPageType = Integer.parseInt(dataString);
                } catch (NumberFormatException e) {
                    // A non-numeric data string is logged, and mFromPageType keeps the
                    // UNKNOWN_ACTIVITY value.
                    LogUtils.error(TAG, "dataString " + dataString);
                }
            }
        }
        LogUtils.debug(TAG, " initPageType mFromPageType" + mFromPageType);
    }

    /**
     * Both state callbacks ignore their argument and re-read the current state in
     * updateButtonState.
     */
    @Override
    public void onWifiStateChanged(boolean isWifiEnabled) {
        updateButtonState();
    }

    @Override
    public void onBtStateChanged(int btState) {
        updateButtonState();
    }

    /**
     * Builds a new, unshown dialog on each call; the second Builder argument is passed as the
     * theme resource id.
     */
    public final AlertDialog buildConfirmDialog() {
        int dialog;
        dialog = 33948078;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, dialog);
        builder.setPositiveButton(R.string.settings, this::onConfirmClick);
        builder.setTitle(R.string.connect_settings_title);
        builder.setMessage(getString(R.string.connect_settings_content,
                getString(R.string.hihonor_bluetooth), getString(R.string.hihonor_wlan)));
        // Cancel has no listener, so dismissing leaves isConfirmed and the button unchanged.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
