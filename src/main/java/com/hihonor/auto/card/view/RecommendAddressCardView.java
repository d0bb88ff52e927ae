/*
 * Shows one recommended destination (home, company or another frequent place) with a navigate
 * button, plus a "more" control that asks the recommend-address client for candidates and later
 * lists them in a dialog. After inflation, initBaseView binds the child views and click listeners.
 * updateAddressData then receives each address list and picks which entry to show, storing it in
 * recommendAddress and addressType; setCardAddressInfo draws it through one of three setters. The
 * waitingForAddressDialog flag is shared across the class: a "more" click sets it, and while it is
 * set the next non-empty list opens the dialog. Closing the dialog in any way, or a dark-mode
 * change, clears it.
 */
package com.hihonor.auto.card.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.card.BusinessCardManager;
import com.hihonor.auto.card.adapter.RecommendDialogAdapter;
import com.hihonor.auto.card.client.RecommendAddressCardClient;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.location.RecommendAddress;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;

import app.devicemgr.HonorAutoDeviceManager;
import drivemode.map.MapZoneManager;

import java.util.List;
import java.util.Optional;

public class RecommendAddressCardView extends LinearLayout {
    /**
     * Prefix put before every log line this card writes.
     */
    private static final String TAG = "DMCardView_RecommendAddress: ";

    public LinearLayout addressLayout;

    public HwButton navigationButton;

    public HwTextView addressName;

    public HwTextView distanceText;

    public HwTextView detailText;

    public HwTextView moreAddressInfo;

    public HwProgressBar loadingProgress;

    public RecommendAddress recommendAddress;

    public RecommendDialogAdapter addressAdapter;

    public Dialog addressDialog;

    /**
     * 1 for home, 2 for company, 3 for any other address, as assigned in updateAddressData;
     * startNavigation passes it along with recommendAddress, and it stays 3 until a list arrives.
     */
    public int addressType = 3;

    /**
     * Wall-clock time in ms of the last "more" click that was accepted; it drives the 500 ms
     * debounce in onMoreAddressClick.
     */
    public long lastClickTime;

    /**
     * True from an accepted "more" click until the dialog is closed, an item is picked or dark
     * mode changes; updateAddressData opens the dialog only while this is true.
     */
    public boolean waitingForAddressDialog = false;

    public RecommendAddressCardView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendAddressCardView(@NonNull Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RecommendAddressCardView(@NonNull Context context, AttributeSet attributeSet,
        int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * 判断地址是否为家庭地址
     *
     * @param address 地址
     * @return boolean 是否是家庭地址
     */
    public static boolean isHomeAddress(RecommendAddress address) {
        // TextUtils.equals treats a null semantics as unequal to "home", so an address without
        // semantics is never home; the address itself must not be null.
        return TextUtils.equals(address.getSemantics(), "home");
    }

    /**
     * 判断地址是否为公司地址
     *
     * @param address 地址
     * @return boolean 是否是公司地址
     */
    public static boolean isCompanyAddress(RecommendAddress address) {
        return TextUtils.equals(address.getSemantics(), "company");
    }

    /**
     * Navigates to whichever address updateAddressData last chose, using its addressType, then
     * reports action 1 with result 0.
     */
    private void startNavigation(View view) {
        LogUtils.logInfo(TAG, "start navigation");
        MapZoneManager.getInstance().startNavigation(recommendAddress, addressType);
        BigDataReporter.reportTypedAction(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
            1,
            0);
    }

    /**
     * Clicks within 500 ms of the last accepted one are dropped and do not move lastClickTime;
     * e.g. accepted at 1000, a click at 1400 is ignored (400 ≤ 500), one at 1501 is accepted. An
     * accepted click swaps the label for the spinner, which stays until updateAddressData puts the
     * label back.
     */
    private void onMoreAddressClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime <= 500) {
            LogUtils.logWarn(TAG, "ignore click event");
            return;
        }
        moreAddressInfo.setVisibility(GONE);
        loadingProgress.setVisibility(VISIBLE);
        lastClickTime = currentTime;
        // The flag is set before the query so that the list it brings back opens the dialog.
        waitingForAddressDialog = true;
        BusinessCardManager.getInstance()
            .getRecommendAddressCardClient()
            .ifPresent(RecommendAddressCardClient::queryRecommendAddress);
    }

    /**
     * Only the positive button, which is labelled as cancel, clears the flag here; other buttons
     * leave it set.
     */
    private void onAddressDialogClick(DialogInterface dialogInterface, int which) {
        // cancel load more address info
        if (which == AlertDialog.BUTTON_POSITIVE) {
            waitingForAddressDialog = false;
        }
    }

    /**
     * Navigation from the dialog always passes type 3, whatever the picked address's semantics.
     * addressDialog is assigned in showAddressDialog before this listener can fire.
     */
    private void onAddressItemClick(int position, RecommendAddress address) {
        LogUtils.logInfo(TAG, "click position: " + position);
        MapZoneManager.getInstance().startNavigation(address, 3);
        addressDialog.dismiss();
        waitingForAddressDialog = false;
    }

    /**
     * Must run after the children exist, so onFinishInflate calls it. The background is picked
     * from the night mode at that moment; updateDarkMode replaces it later.
     */
    public final void initBaseView() {
        LogUtils.logInfo(TAG, "initBaseView start...");
        addressLayout = (LinearLayout) findViewById(R.id.drive_mode_address_recommend);
        Drawable addressLayoutBg = ResourcesCompat.getDrawable(getResources(),
            SystemUtils.isNightMode(getContext()) ? R.mipmap.car_place_prefer_dark :
                R.mipmap.car_place_prefer_light,
            null);
        addressLayout.setBackground(addressLayoutBg);
        navigationButton = (HwButton) findViewById(R.id.drive_mode_navigation_btn);
        addressName = (HwTextView) findViewById(R.id.drive_mode_address);
        addressName.setEllipsize(TextUtils.TruncateAt.END);
        distanceText = (HwTextView) findViewById(R.id.drive_mode_distance);
        distanceText.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout moreAddressLayout = (FrameLayout) findViewById(R.id.more_address_layout);
        moreAddressInfo = (HwTextView) findViewById(R.id.more_addre_info);
        loadingProgress = (HwProgressBar) findViewById(R.id.address_loading);
        detailText = (HwTextView) findViewById(R.id.detail);
        detailText.setEllipsize(TextUtils.TruncateAt.END);
        navigationButton.setOnClickListener(view -> startNavigation(view));
        moreAddressLayout.setOnClickListener(view -> onMoreAddressClick(view));
        // Shrinks the "more" label for some languages; see adjustTextSize.
        adjustTextSize(getContext(), moreAddressInfo);
    }

    /**
     * The parameter only chooses the background; text colours are re-read from resources, which
     * resolve against the current mode. The null checks cover views not yet bound.
     */
    public void updateDarkMode(boolean isCurrentNightMode) {
        addressLayout.setBackground(ResourcesCompat.getDrawable(getResources(),
            isCurrentNightMode ? R.mipmap.car_place_prefer_dark :
                R.mipmap.car_place_prefer_light,
            null));
        if (addressName != null) {
            addressName.setTextColor(getResources().getColor(R.color.magic_color_text_primary, null));
        }

        if (distanceText != null) {
            distanceText.setTextColor(getResources().getColor(R.color.magic_color_text_secondary, null));
        }

        if (detailText != null) {
            detailText.setTextColor(getResources().getColor(R.color.magic_color_text_secondary, null));
        }

        if (navigationButton != null) {
            navigationButton.setTextColor(
                getResources().getColor(R.color.hwbutton_selector_text_emphasize_magic, null));
        }

        if (moreAddressInfo != null) {
            moreAddressInfo.setTextColor(getResources().getColor(R.color.magic_functional_blue, null));
        }

        // dark mode dismiss dialog
        if (addressDialog != null) {
            addressDialog.dismiss();
            // Clearing the flag also means a query still in flight will not pop the dialog up when
            // its list arrives.
            waitingForAddressDialog = false;
        }
    }

    /**
     * Needs recommendAddress set first, as updateAddressData does; with nothing chosen it only
     * logs and leaves the card as it was.
     */
    public final void setCardAddressInfo() {
        if (recommendAddress == null) {
            LogUtils.logWarn(TAG, "setCardAddressInfo, recommendAddress is null");
            return;
        }
        // Any value other than home or company, null included, is shown as a frequent address.
        switch (String.valueOf(recommendAddress.getSemantics())) {
            case "home":
                setHomeAddressInfo();
                break;
            case "company":
                setCompanyAddressInfo();
                break;
            default:
                setFrequentAddressInfo();
                break;
        }
        // Each setter may change distanceText, so its colour is reset after whichever branch ran.
        distanceText.setTextColor(getContext().getColor(R.color.magic_color_text_secondary));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initBaseView();
    }

    /**
     * Default size is the 16dp dimension; for Tibetan ("bo") it drops to the 14dp one with a 0.66
     * line-spacing multiplier. The size comes from this view's own resources; the context argument
     * is only null-checked. getDimensionPixelSize already yields pixels, hence COMPLEX_UNIT_PX.
     */
    public final void adjustTextSize(Context context, HwTextView moreAddressInfo) {
        if (context == null || moreAddressInfo == null) {
            return;
        }
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        String language = configuration.locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            LogUtils.logWarn(TAG, "language is null");
            return;
        }
        int textSize = resources.getDimensionPixelSize(R.dimen.phone_custom_text_size_16dp);
        switch (language) {
            case "bo":
                textSize = resources.getDimensionPixelSize(R.dimen.phone_custom_text_size_14dp);
                moreAddressInfo.setLineSpacing(0, 0.66f);
                break;
            default:
                break;
        }
        moreAddressInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * The dialog is built on the card client's context, while the title and button text come from
     * this view's context. Showing it reports action 3 with result 0. A BadTokenException from
     * show is caught and reported with result 1. If the client or its context is missing, nothing
     * is shown and the old adapter and dialog fields stay as they were.
     */
    public final void showAddressDialog(List<RecommendAddress> addressList) {
        try {
            Optional<RecommendAddressCardClient> cardClient =
                BusinessCardManager.getInstance().getRecommendAddressCardClient();
            if (!cardClient.isPresent() || cardClient.get().getContext() == null) {
                LogUtils.logWarn(TAG, "showAddressDialog, card client is null");
                return;
            }
            addressAdapter = new RecommendDialogAdapter(cardClient.get().getContext());
            addressAdapter.setData(addressList);
            addressDialog = new AlertDialog.Builder(cardClient.get().getContext(),
                33947691)
                .setTitle(getContext().getString(R.string.more_locations))
                .setAdapter(addressAdapter, null)
                .setPositiveButton(getContext().getText(R.string.tips_cancel),
                    (dialog, which) -> onAddressDialogClick(dialog, which))
                .setOnCancelListener(dialog -> waitingForAddressDialog = false)
                .create();
            // The item listener is attached after create; onAddressItemClick dismisses
            // addressDialog, which is assigned by then.
            addressAdapter.setItemClickListener(
                (position, address) -> onAddressItemClick(position, address));
            addressDialog.show();
            BigDataReporter.reportTypedAction(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                3,
                0);
        } catch (WindowManager.BadTokenException ex) {
            LogUtils.logError(TAG, "showAddressDialog, BadTokenException");
            BigDataReporter.reportTypedAction(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                3,
                1);
        }
    }

    /**
     * 更新地址信息
     *
     * @param addressList 请求到的地址列表
     */
    public void updateAddressData(List<RecommendAddress> addressList) {
        // An empty list restores the label, hides the spinner and keeps the current card; the flag
        // stays set, so the next non-empty list still opens the dialog.
        if (addressList.isEmpty()) {
            LogUtils.logWarn(TAG, "updateAddressData, empty address list");
            moreAddressInfo.setVisibility(VISIBLE);
            loadingProgress.setVisibility(GONE);
            return;
        }
        // The label returns in either case. If a dialog is already open, this call returns before
        // the card is refreshed; otherwise the dialog opens and the card is still refreshed from
        // the same list below.
        if (waitingForAddressDialog) {
            moreAddressInfo.setVisibility(VISIBLE);
            loadingProgress.setVisibility(GONE);
            if (addressDialog != null && addressDialog.isShowing()) {
                LogUtils.logWarn(TAG, "dialog is showing, cancel show dialog");
                return;
            }
            LogUtils.logInfo(TAG, "show address dialog");
            showAddressDialog(addressList);
        }
        // Priority is the first home entry, then the first company entry, then element 0; e.g.
        // [company A, other B, home C] shows C with type 1, and [other B, company A] shows A with
        // type 2.
        Optional<RecommendAddress> homeAddress = addressList.stream()
            .filter(address -> isHomeAddress(address))
            .findFirst();
        if (homeAddress.isPresent()) {
            LogUtils.logInfo(TAG, "set home address info");
            addressType = 1;
            recommendAddress = homeAddress.get();
            setCardAddressInfo();
            return;
        }
        Optional<RecommendAddress> companyAddress = addressList.stream()
            .filter(address -> isCompanyAddress(address))
            .findFirst();
        if (companyAddress.isPresent()) {
            LogUtils.logInfo(TAG, "set company address info");
            addressType = 2;
            recommendAddress = companyAddress.get();
            setCardAddressInfo();
            return;
        }
        // No home or company entry was found, so the first entry is shown as a frequent address.
        addressType = 3;
        recommendAddress = addressList.get(0);
        LogUtils.logInfo(TAG, "set frequency address info");
        setCardAddressInfo();
    }

    /**
     * The title is the fixed "home" string. The distance is hidden only when the text is exactly
     * "0.0 m", and the detail line is hidden.
     */
    public final void setHomeAddressInfo() {
        addressName.setText(getContext().getResources().getString(R.string.home));
        addressName.setTextColor(getContext().getColor(R.color.magic_color_text_primary));
        if ("0.0 m".equals(recommendAddress.getDistanceText())) {
            distanceText.setVisibility(GONE);
        } else {
            distanceText.setVisibility(VISIBLE);
            distanceText.setText(recommendAddress.getDistanceText());
        }
        detailText.setVisibility(GONE);
    }

    /**
     * Same layout as the home case, with the fixed "company" string as title.
     */
    public final void setCompanyAddressInfo() {
        addressName.setText(getContext().getResources().getString(R.string.company));
        addressName.setTextColor(getContext().getColor(R.color.magic_color_text_primary));
        if ("0.0 m".equals(recommendAddress.getDistanceText())) {
            distanceText.setVisibility(GONE);
        } else {
            distanceText.setVisibility(VISIBLE);
            distanceText.setText(recommendAddress.getDistanceText());
        }
        detailText.setVisibility(GONE);
    }

    /**
     * The title is the address name when present. Otherwise the raw address is used, scrolling as
     * a marquee; setSelected(true) is what starts the marquee, and false stops it again when the
     * card is reused. The detail line shows the full address as a marquee too.
     */
    public final void setFrequentAddressInfo() {
        addressName.setText(recommendAddress.getAddress());
        addressName.setTextColor(getContext().getColor(R.color.magic_color_text_primary));
        if (TextUtils.isEmpty(recommendAddress.getAddressName())) {
            LogUtils.logInfo(TAG, "addressName is empty, set default address");
            addressName.setText(recommendAddress.getAddress());
            addressName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            addressName.setSelected(true);
        } else {
            addressName.setText(recommendAddress.getAddressName());
            addressName.setEllipsize(TextUtils.TruncateAt.END);
            addressName.setSelected(false);
        }
        addressName.setTextColor(getContext().getColor(R.color.magic_color_text_primary));
        String distanceTxt;
        if ("0.0 m".equals(recommendAddress.getDistanceText())) {
            distanceText.setVisibility(GONE);
        } else {
            distanceText.setVisibility(VISIBLE);
            // The " · " suffix separates the distance from the detail text shown after it.
            distanceTxt = recommendAddress.getDistanceText() + " · ";
            distanceText.setText(distanceTxt);
        }
        detailText.setVisibility(VISIBLE);
        detailText.setText(recommendAddress.getFullAddress());
        detailText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        detailText.setSelected(true);
    }
}
