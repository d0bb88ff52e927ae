/*
 * Drives a commute card with two rows, go home and go to work, each starting navigation in the
 * current map app. Attaching runs initWidget, which registers a dialog listener under a per-view
 * key and finds the views, then setListener wires the row clicks. A click goes through navigate,
 * checkMapApp and handleAddress. handleAddress either asks for privacy consent, asks the user to
 * confirm a changed destination, or navigates at once. Dialog buttons come back through
 * dialogListener. The fields address, currentMapItem and naviIndex carry state from the click to
 * the later button press, and startNavigation saves a confirmed destination.
 */
package com.hihonor.auto.carlifeplus.carui.card.view.cardview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.Optional;

import app.common.CardUtil;
import app.modules.data.json.JsonConverter;
import app.modules.main.AppContextUtil;
import app.modules.main.dialog.DialogManager;
import com.hihonor.auto.pref.PrefType;
import preference.PreferenceUtil;
import app.modules.main.report.event.ClickReporter;
import app.modules.main.toast.ToastUtil;
import app.logging.HnLogger;
import app.modules.main.util.AppLauncher;
import app.modules.main.util.ActivityStarter;
import com.hihonor.auto.utils.BundleUtil;
import app.modules.main.util.CommuteUtil;
import l.h.c.x0.b.s.AppInfo;
import com.hihonor.auto.location.AddressPair;
import com.hihonor.auto.location.BaseAddress;
import app.ui.common.CommonUtils;
import app.modules.main.ui.card.map.provider.MapAppManager;
import app.modules.main.ui.car.CarContextHolder;
import app.modules.main.ui.car.NavigationHelper;

public class CommuteCardView extends LinearLayout {
    /**
     * Empty until the first initWidget call replaces it with a 10-character random string. Both
     * the listener registration and every dialog this card shows use this key, so DialogManager
     * can send button presses back here.
     */
    public String dialogKey;

    /**
     * Destination picked by the last handleAddress call. isNavigationTargetChanged and
     * startNavigation read it, so it must be set before either runs.
     */
    public BaseAddress address;

    /**
     * Map app captured when the row was clicked. The address dialog's confirm button later
     * navigates with this same app.
     */
    public AppInfo currentMapItem;

    /**
     * Pending save slot: 0 for home, 1 for company, -1 for nothing to save. It is set when the
     * address confirm dialog is shown, and startNavigation uses it and resets it.
     */
    public int naviIndex;
    public FrameLayout goCompanyButton;
    public LinearLayout goCompanyRow;
    public HwTextView goCompanyText;
    public FrameLayout goHomeButton;
    public LinearLayout goHomeRow;
    public HwTextView goHomeText;
    public View dividerView;

    public CommuteCardView(@NonNull Context context) {
        super(context);
        this.dialogKey = "";
        // Routes a dialog button press by the bundle's dialog_type. The address dialog and the
        // privacy dialog each go to their own handler, and any other type is only logged. An empty
        // clickWhat or a null bundle is ignored.
        this.dialogListener =
                new DialogManager.DialogListener() {
                    @Override
                    public void onButtonClick(String clickWhat, Bundle bundle) {
                        if (TextUtils.isEmpty(clickWhat) || bundle == null) {
                            HnLogger.warn("CommuteCardView", "onButtonClick, param is null");
                            return;
                        }
                        String info = BundleUtil.getString(bundle, "dialog_type");
                        HnLogger.info(
                                "CommuteCardView",
                                "onButtonClick, clickWhat: " + clickWhat + " dialogType: " + info);
                        if (info.equals("show_commute_address_confirm_dialog")) {
                            CommuteCardView.this.onAddressDialogButton(clickWhat);
                        } else if (info.equals("show_commute_privacy_confirm_dialog")) {
                            CommuteCardView.this.onPrivacyDialogButton(clickWhat);
                        } else {
                            HnLogger.warn("CommuteCardView", "unKnown dialogType: " + info);
                        }
                    }

                    @Override
                    public void onDialogCancel(Bundle bundle) {
                        HnLogger.info("CommuteCardView", "onDialogCancel, bundle: " + bundle);
                    }
                };
    }

    public final boolean isQuickNaviEnabled() {
        // The stored switch records whether the user agreed to share commute information. In this
        // class only onPrivacyDialogButton writes it, and only as true.
        boolean switchState =
                PreferenceUtil.getBoolean(getContext(), PrefType.PREF_COMMUTING_INFORMATION_SAFE);
        HnLogger.info("CommuteCardView", "checkQuickNaviSwitch:switchState: " + switchState);
        return switchState;
    }

    public final void navigate(final int addressType) {
        this.currentMapItem = MapAppManager.getInstance().getCurrentMapItem();
        HnLogger.info("CommuteCardView", "naviStart, mCurrentMapItem: " + this.currentMapItem);
        // checkMapApp has already shown a toast and opened the app store when this fails. On
        // success, handleAddress picks home (0) or company (1); if no commute info is present,
        // nothing happens.
        if (!checkMapApp(this.currentMapItem)) {
            HnLogger.info(
                    "CommuteCardView", "start navigation failed, map app not install or need update");
        } else {
            CommonUtils.getCommuteInfo()
                    .ifPresent(addressProvider -> handleAddress(addressType, addressProvider));
        }
    }

    public final void initWidget() {
        // Runs on every attach. The key is generated once, so later attaches register under it.
        if (TextUtils.isEmpty(this.dialogKey)) {
            this.dialogKey = CommonUtils.randomString(10);
        }
        // The listener is registered before the car-context check, so dialogs still route back
        // even when the views below are never looked up.
        DialogManager.getInstance().registerListener(this.dialogKey, this.dialogListener);
        Optional<Context> optional = CarContextHolder.getCarContext();
        if (!optional.isPresent()) {
            HnLogger.warn("CommuteCardView", "initView, car context is null");
            // Returning here leaves the row fields null, so setListener then logs a warning and
            // sets no click handlers.
            return;
        }
        // Reset so that no save slot from an earlier attach carries over.
        this.naviIndex = -1;
        this.goHomeButton = (FrameLayout) findViewById(R.id.goHome);
        this.goCompanyButton = (FrameLayout) findViewById(R.id.goCompany);
        this.dividerView = findViewById(R.id.divider_view);
        this.goHomeRow = (LinearLayout) findViewById(R.id.doGoHome);
        this.goCompanyRow = (LinearLayout) findViewById(R.id.doGoCompany);
        this.goHomeText = (HwTextView) findViewById(R.id.mGoHomeView);
        this.goHomeText.setText(optional.get().getResources().getString(R.string.card_button_go_home));
        this.goCompanyText = (HwTextView) findViewById(R.id.mGoCompanyView);
        this.goCompanyText.setText(
                optional.get().getResources().getString(R.string.card_button_go_company));
    }

    // True when the stored destination differs from the current address.
    public final boolean isNavigationTargetChanged(int addressType) {
        String savedAddress;
        // addressType 0 reads the home key, and any other value reads the company key. A null
        // decoded value, as when nothing was saved yet, counts as changed. For example, saved "A
        // St" against a current "B St" gives true, and the confirm dialog is shown.
        if (addressType == 0) {
            savedAddress =
                    JsonConverter.getInstance()
                            .decode(
                                    PreferenceUtil.getString(
                                            getContext(), PrefType.PREF_QUICK_NAVI_HOME_DES));
        } else {
            savedAddress =
                    JsonConverter.getInstance()
                            .decode(
                                    PreferenceUtil.getString(
                                            getContext(),
                                            PrefType.PREF_QUICK_NAVI_COMPANY_DES));
        }
        return savedAddress == null || !savedAddress.equals(this.address.getAddress());
    }

    public final boolean checkMapApp(AppInfo appInfo) {
        // There are three outcomes. With no app or an empty package name, it shows the download
        // toast, opens the store page for a default map package and returns false. A supported
        // version returns true. Otherwise it shows the update toast, opens that app's own store
        // page and returns false.
        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackageName())) {
            ToastUtil.show(R.string.toast_map_download);
            AppLauncher.openAppStore(AppContextUtil.getContext(), "com.baidu.BaiduMap");
            return false;
        } else if (appInfo.isVersionSupported()) {
            return true;
        } else {
            ToastUtil.show(R.string.toast_map_update);
            AppLauncher.openAppStore(AppContextUtil.getContext(), appInfo.getPackageName());
            return false;
        }
    }

    public final void goToCommuteSetting() {
        HnLogger.info("CommuteCardView", "goToYoYoCommuteSetting");
        Context appContext = AppContextUtil.getContext();
        // The external commute settings screen opens only when the platform signature check
        // passes; otherwise the method just logs and returns.
        if (!CardUtil.isPlatformSigned(appContext)) {
            HnLogger.warn("CommuteCardView", "checkAssistantPackage error");
            return;
        }
        ToastUtil.show(R.string.toast_set_address_tips);
        ComponentName componentName =
                new ComponentName(
                        "com.hihonor.assistant",
                        "com.hihonor.assistant.setting.activities.YoYoCommuteActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        ActivityStarter.startActivity(appContext, intent);
    }

    public final void startNavigation(AppInfo appInfo) {
        // The address is saved only when a confirm dialog set naviIndex. The confirmed address
        // becomes the stored destination, so the next trip to the same address skips the dialog.
        // Index 0 saves under the home key, and any other index under the company key.
        if (this.naviIndex != -1) {
            PrefType key =
                    this.naviIndex == 0
                            ? PrefType.PREF_QUICK_NAVI_HOME_DES
                            : PrefType.PREF_QUICK_NAVI_COMPANY_DES;
            PreferenceUtil.putString(
                    getContext(), key, JsonConverter.getInstance().encode(this.address.getAddress()));
            this.naviIndex = -1;
        }
        // appInfo must not be null here. Callers pass currentMapItem, which navigate has already
        // checked with checkMapApp.
        int result = NavigationHelper.startNavigation(appInfo.getPackageName(), this.address);
        HnLogger.info(
                "CommuteCardView",
                "startNavigation, mTargetMapPkgName: " + appInfo.getPackageName() + " result: " + result);
    }

    private void handleAddress(int addressType, AddressPair addressProvider) {
        // Any addressType other than 0 selects the company address.
        this.address = addressType == 0 ? addressProvider.getHomeAddress() : addressProvider.getCompanyAddress();
        BaseAddress addressInfo = this.address;
        // When the address has text, there are three paths. Without the privacy switch, it asks
        // for consent and stops. With a changed destination, it asks the user to confirm and
        // remembers addressType for saving. Otherwise it clears the slot and navigates at once. A
        // null or empty address falls through to handleMissingAddress.
        if (addressInfo != null && !TextUtils.isEmpty(addressInfo.getAddress())) {
            if (!isQuickNaviEnabled()) {
                showPrivacyConfirmDialog();
                return;
            } else if (isNavigationTargetChanged(addressType)) {
                showAddressConfirmDialog(addressType, this.address);
                this.naviIndex = addressType;
                return;
            } else {
                this.naviIndex = -1;
                startNavigation(this.currentMapItem);
                return;
            }
        }
        NavigationHelper.handleMissingAddress();
    }

    public final void onAddressDialogButton(String clickWhat) {
        // button_one confirms and navigates, which also saves the address. button_two opens
        // commute settings to change it. Any other value, such as the third (cancel) button, does
        // nothing.
        if (clickWhat.equals("button_one")) {
            startNavigation(this.currentMapItem);
        } else if (clickWhat.equals("button_two")) {
            goToCommuteSetting();
        }
    }

    private void onGoCompanyClick(View view) {
        HnLogger.info("CommuteCardView", "initWidget: click goCompany");
        navigate(1);
        // The report codes are 1 for home and 2 for company, while navigate takes 0 for home and 1
        // for company.
        ClickReporter.reportCommuteClick(2);
    }

    private void onGoHomeClick(View view) {
        HnLogger.info("CommuteCardView", "initWidget: click goHome");
        navigate(0);
        ClickReporter.reportCommuteClick(1);
    }

    public final void onPrivacyDialogButton(String clickWhat) {
        // Only the agree button acts: it turns the switch on and requests commute info. The
        // navigation that led to the dialog is not resumed. The next tap goes through
        // handleAddress again and then passes the privacy check.
        if ("button_one".equals(clickWhat)) {
            PreferenceUtil.putBoolean(
                    getContext(), PrefType.PREF_COMMUTING_INFORMATION_SAFE, true);
            CommuteUtil.requestCommuteInfo(getContext());
            ClickReporter.reportPrivacyAgree(0);
        }
    }

    public final void setListener() {
        // Rows are null when initWidget returned early for a missing car context.
        if (this.goHomeRow == null || this.goCompanyRow == null) {
            HnLogger.warn("CommuteCardView", "setListener, rows are null");
            return;
        }
        this.goHomeRow.setOnClickListener(view -> onGoHomeClick(view));
        this.goCompanyRow.setOnClickListener(view -> onGoCompanyClick(view));
    }

    public final void showAddressConfirmDialog(int addressType, BaseAddress addressInfo) {
        // Builds a three-button dialog. The title depends on addressType (0 for home, otherwise
        // company), the content is the address text, and button one is emphasized. dialog_type
        // tags the bundle so the listener can tell this dialog from the privacy one.
        HnLogger.info("CommuteCardView", "createFirstConfirmDialog start");
        Bundle bundle = new Bundle();
        bundle.putString(
                "HonorAuto.Dialog.bundle.DIALOG_TITLE",
                addressType == 0
                        ? getContext().getString(R.string.dialog_title_confirm_home_address)
                        : getContext().getString(R.string.dialog_title_confirm_company_address));
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_CONTENT", addressInfo.getAddress());
        bundle.putString(
                "HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TEXT",
                getContext().getString(R.string.confirm_label));
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TYPE", "emphasize");
        bundle.putString(
                "HonorAuto.Dialog.bundle.DIALOG_BUTTON_TWO_TEXT",
                getContext().getString(R.string.modify_commute_address));
        bundle.putString(
                "HonorAuto.Dialog.bundle.DIALOG_BUTTON_THREE_TEXT",
                getContext().getString(R.string.tips_cancel));
        bundle.putString("dialog_type", "show_commute_address_confirm_dialog");
        DialogManager.getInstance().showDialog(this.dialogKey, bundle);
    }

    public final void showPrivacyConfirmDialog() {
        // A two-button dialog: agree (emphasized) and cancel. No title key is set, unlike the
        // address dialog.
        HnLogger.info("CommuteCardView", "createFirstConfirmDialog start");
        Bundle bundle = new Bundle();
        bundle.putString(
                "HonorAuto.Dialog.bundle.DIALOG_CONTENT",
                getContext().getString(R.string.provide_commute_info_tips));
        bundle.putString(
                "HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TEXT",
                getContext().getString(R.string.confirm_agree));
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TYPE", "emphasize");
        bundle.putString(
                "HonorAuto.Dialog.bundle.DIALOG_BUTTON_TWO_TEXT",
                getContext().getString(R.string.tips_cancel));
        bundle.putString("dialog_type", "show_commute_privacy_confirm_dialog");
        DialogManager.getInstance().showDialog(this.dialogKey, bundle);
    }

    /**
     * Each constructor creates this, and initWidget registers it with DialogManager under
     * dialogKey.
     */
    public DialogManager.DialogListener dialogListener;

    public CommuteCardView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.dialogKey = "";
        // This is the same routing as in the one-argument constructor; each constructor builds its
        // own copy.
        this.dialogListener =
                new DialogManager.DialogListener() {
                    @Override
                    public void onButtonClick(String clickWhat, Bundle bundle) {
                        if (TextUtils.isEmpty(clickWhat) || bundle == null) {
                            HnLogger.warn("CommuteCardView", "onButtonClick, param is null");
                            return;
                        }
                        String info = BundleUtil.getString(bundle, "dialog_type");
                        HnLogger.info(
                                "CommuteCardView",
                                "onButtonClick, clickWhat: " + clickWhat + " dialogType: " + info);
                        if (info.equals("show_commute_address_confirm_dialog")) {
                            CommuteCardView.this.onAddressDialogButton(clickWhat);
                        } else if (info.equals("show_commute_privacy_confirm_dialog")) {
                            CommuteCardView.this.onPrivacyDialogButton(clickWhat);
                        } else {
                            HnLogger.warn("CommuteCardView", "unKnown dialogType: " + info);
                        }
                    }

                    @Override
                    public void onDialogCancel(Bundle bundle) {
                        HnLogger.info("CommuteCardView", "onDialogCancel, bundle: " + bundle);
                    }
                };
    }

    public CommuteCardView(@NonNull Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.dialogKey = "";
        this.dialogListener =
                new DialogManager.DialogListener() {
                    @Override
                    public void onButtonClick(String clickWhat, Bundle bundle) {
                        if (TextUtils.isEmpty(clickWhat) || bundle == null) {
                            HnLogger.warn("CommuteCardView", "onButtonClick, param is null");
                            return;
                        }
                        String info = BundleUtil.getString(bundle, "dialog_type");
                        HnLogger.info(
                                "CommuteCardView",
                                "onButtonClick, clickWhat: " + clickWhat + " dialogType: " + info);
                        if (info.equals("show_commute_address_confirm_dialog")) {
                            CommuteCardView.this.onAddressDialogButton(clickWhat);
                        } else if (info.equals("show_commute_privacy_confirm_dialog")) {
                            CommuteCardView.this.onPrivacyDialogButton(clickWhat);
                        } else {
                            HnLogger.warn("CommuteCardView", "unKnown dialogType: " + info);
                        }
                    }

                    @Override
                    public void onDialogCancel(Bundle bundle) {
                        HnLogger.info("CommuteCardView", "onDialogCancel, bundle: " + bundle);
                    }
                };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initWidget must run before setListener, because setListener needs the rows that
        // initWidget finds.
        initWidget();
        setListener();
    }

    public void onCardShown() {
    }

    public void onLocaleChanged() {
        HnLogger.info("CommuteCardView", "onLocaleChanged");
        Optional<Context> optional = CarContextHolder.getCarContext();
        if (!optional.isPresent()) {
            HnLogger.warn("CommuteCardView", "onLocaleChanged, car context is null");
            return;
        }
        // Layout direction and texts are refreshed, so a switch between left-to-right and
        // right-to-left languages takes effect in place.
        setLayoutDirection(AppContextUtil.getLayoutDirection());
        updateTexts(optional.get());
    }

    public final void updateTexts(Context context) {
        // The null checks cover the case where initWidget returned before finding the text views.
        HwTextView hwTextView = this.goHomeText;
        if (hwTextView != null) {
            hwTextView.setText(context.getResources().getString(R.string.card_button_go_home));
            this.goHomeText.setTextColor(context.getColor(R.color.magic_color_text_primary));
        }
        HwTextView hwTextView2 = this.goCompanyText;
        if (hwTextView2 != null) {
            hwTextView2.setText(context.getResources().getString(R.string.card_button_go_company));
            this.goCompanyText.setTextColor(context.getColor(R.color.magic_color_text_primary));
        }
    }

    public void changeThemeMode(boolean isDarkMode) {
        // Text colors and the three backgrounds are reloaded from the car context's resources
        // rather than from this view's own context. A missing car context leaves everything
        // unchanged.
        Optional<Context> optional = CarContextHolder.getCarContext();
        if (!optional.isPresent()) {
            HnLogger.warn("CommuteCardView", "changeThemeMode, car context is null");
            return;
        }
        updateTexts(optional.get());
        FrameLayout frameLayout = this.goHomeButton;
        if (frameLayout != null) {
            frameLayout.setBackground(
                    ResourcesCompat.getDrawable(
                            optional.get().getResources(), R.drawable.go_home_oval_bg, null));
        }
        FrameLayout frameLayout2 = this.goCompanyButton;
        if (frameLayout2 != null) {
            frameLayout2.setBackground(
                    ResourcesCompat.getDrawable(
                            optional.get().getResources(), R.drawable.go_company_oval_bg, null));
        }
        View view = this.dividerView;
        if (view != null) {
            view.setBackground(
                    ResourcesCompat.getDrawable(
                            optional.get().getResources(), R.drawable.divider_bg, null));
        }
    }
}
