/*
 * Builds the pay card's shortcut list from which of the two payment packages are enabled, and
 * pushes that list into a PayCardView. initData is the single place the list is rebuilt. It runs
 * from init, and again whenever onPackageAdded or onPackageRemoved reports one of the two
 * packages, after which the data-changed callback is told that "pay_card" changed. setPayCardShow
 * ties the card's selected flag to whether any package is enabled and hands the list to the view.
 * mContext is used by item and label creation and is cleared in destroy, after the package
 * listener is removed.
 */
package com.hihonor.auto.card.client;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.card.view.PayCardView;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.TipsAppUtils;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.auto.utils.LogUtils;

import app.card.BaseBusinessCardInfo;
import app.data.PayCardItemInfo;
import app.packagestatus.PackageStatusManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付卡控件
 *
 */
public class PayCardClient extends BaseBusinessCardClient implements PackageStatusListener {

    public PayCardView mCardView;

    public OnCardDataChangedCallback mDataChangedCallback;

    /**
     * Handed to the view through setData and rebuilt in place by initData, so it holds 0, 2 or 4
     * items.
     */
    public List<PayCardItemInfo> mCardDataList = new ArrayList<>();

    /**
     * An unknown type still yields an item, but with an empty label from getItemLabel and no type,
     * icon or intent set.
     */
    public final PayCardItemInfo createCardItem(String type) {
        PayCardItemInfo item = new PayCardItemInfo();
        item.setLabel(getItemLabel(mContext, type));
        switch (type) {
            case "wechat_scan":
                item.setItemType("wechat_scan");
                item.setIcon(R.mipmap.ic_scan_wechat);
                // Scan items get the wallet scan intent for their package and qr items get the
                // shortcut intent, so each package contributes one of each.
                Intent wechatScanIntent = TipsAppUtils.getWalletScanIntent("com.tencent.mm");
                item.setIntent(wechatScanIntent);
                break;
            case "wechat_qr":
                item.setItemType("wechat_qr");
                item.setIcon(R.mipmap.ic_pay_wechat);
                Intent wechatIntent = TipsAppUtils.getWalletShortcutIntent("com.tencent.mm");
                item.setIntent(wechatIntent);
                break;
            case "alipay_scan":
                item.setItemType("alipay_scan");
                item.setIcon(R.mipmap.ic_scan_alipay);
                Intent alipayScanIntent = TipsAppUtils.getWalletScanIntent("com.eg.android.AlipayGphone");
                item.setIntent(alipayScanIntent);
                break;
            case "alipay_qr":
                item.setItemType("alipay_qr");
                item.setIcon(R.mipmap.ic_pay_alipay);
                Intent alipayIntent = TipsAppUtils.getWalletShortcutIntent("com.eg.android.AlipayGphone");
                item.setIntent(alipayIntent);
                break;
            default:
                // do nothing
                break;
        }

        return item;
    }

    public final String getItemLabel(Context context, String type) {
        String label = "";
        // A null context gives an empty label. Note that the lookup below uses the mContext field,
        // not this parameter.
        if (context == null) {
            LogUtils.e("DMCardClient_Pay: ", "context is null, when get pay card item label");
            return label;
        }
        switch (type) {
            // Both scan types share one string and both qr types share another, so the labels do
            // not tell the two packages apart; the icon does.
            case "wechat_scan":
            case "alipay_scan":
                label = mContext.getResources().getString(R.string.pay_scan);
                break;
            case "wechat_qr":
            case "alipay_qr":
                label = mContext.getResources().getString(R.string.pay_qr);
                break;
            default:
                // 未匹配操作
                break;
        }

        return label;
    }

    public final PayCardView getPayCardView() {
        View view = mCardInfo.getCardView();
        // Returns null when the card info holds no view or holds a view of another type, and
        // callers check for that.
        return view instanceof PayCardView ? (PayCardView) view : null;
    }

    public void initData() {
        // The list is cleared first so that repeated calls after package changes do not append
        // duplicates.
        mCardDataList.clear();
        // "Installed" here means reported as enabled by PackageUtil.
        boolean isWxInstalled = PackageUtil.getInstance(mContext).isPackageEnabled("com.tencent.mm");
        boolean isZfbInstalled = PackageUtil.getInstance(mContext).isPackageEnabled("com.eg.android.AlipayGphone");
        LogUtils.i("DMCardClient_Pay: ", "initData isWeChatInstalled : " + isWxInstalled
                + "; isAlipayInstalled : " + isZfbInstalled);
        // 如果未安装微信和支付宝，则移除支付卡
        if (!isWxInstalled && !isZfbInstalled) {
            // With neither package enabled, the view is detached from its parent and the card is
            // deselected with an empty list.
            PayCardView cardView = getPayCardView();
            ViewGroup parentView = ViewUtil.getParentGroup(cardView);
            if (parentView != null) {
                parentView.removeView(cardView);
            }

            setPayCardShow(false);
            return;
        }

        // Items are always added in the order wechat scan, wechat qr, alipay scan, alipay qr. For
        // example, if only the second package is enabled, the list is alipay_scan then alipay_qr,
        // two items, and the card is shown.
        if (isWxInstalled) {
            // 微信扫一扫
            mCardDataList.add(createCardItem("wechat_scan"));
            // 微信付款码
            mCardDataList.add(createCardItem("wechat_qr"));
        }
        if (isZfbInstalled) {
            // 支付宝扫一扫
            mCardDataList.add(createCardItem("alipay_scan"));
            // 支付宝付款码
            mCardDataList.add(createCardItem("alipay_qr"));
        }

        setPayCardShow(true);
    }

    @Override
    public void destroy() {
        PackageStatusManager.getInstance().removeListener(this);
        mContext = null;
    }

    public final void onPayPackageChanged(String pkgName) {
        // Any other package name is ignored, so unrelated installs neither rebuild the list nor
        // trigger a refresh.
        if (TextUtils.equals(pkgName, "com.tencent.mm")
                || TextUtils.equals(pkgName, "com.eg.android.AlipayGphone")) {
            initData();
            // 通知更新支付卡控件
            if (mDataChangedCallback != null) {
                mDataChangedCallback.onCardDataChanged("pay_card");
            }
        }
    }

    public final void setPayCardShow(boolean isShow) {
        LogUtils.i("DMCardClient_Pay: ", "setPayCardShow isShow : " + isShow);
        // The selected flag is set even when the view lookup below returns null.
        mCardInfo.setSelected(isShow);
        PayCardView payCardView = getPayCardView();
        if (payCardView != null) {
            LogUtils.i("DMCardClient_Pay: ", "setPayCardShow list size : " + mCardDataList.size());
            payCardView.setData(mCardDataList);
        }
    }

    @Override
    public void init(@NonNull Context context, @NonNull BaseBusinessCardInfo cardInfo) {
        super.init(context, cardInfo);
        // Unlike getPayCardView, this cast is unchecked. initData runs before the listener is
        // registered, so the list is filled before any package event arrives.
        mCardView = (PayCardView) cardInfo.getCardView();
        initData();
        PackageStatusManager.getInstance().addListener(this);
    }

    @Override
    public void onPackageRemoved(String pkgName) {
        LogUtils.i("DMCardClient_Pay: ", "onPackageRemoved : " + pkgName);
        onPayPackageChanged(pkgName);
    }

    @Override
    public void onPackageAdded(String pkgName) {
        LogUtils.i("DMCardClient_Pay: ", "onPackageAdded : " + pkgName);
        onPayPackageChanged(pkgName);
    }

    @Override
    public void onPackageDataCleared(String pkgName) {}

    @Override
    public void onPackageUpdated(String pkgName) {}

    @Override
    public void setCardDataChangedCallback(OnCardDataChangedCallback callback) {
        this.mDataChangedCallback = callback;
    }

    @Override
    public void onThemeModeChanged(boolean isDarkMode) {
        if (mCardView == null) {
            LogUtils.e("DMCardClient_Pay: ", "onThemeModeChanged, cardView is null");
            return;
        }
        // A card that is not visible skips the theme refresh.
        if (mCardView.getVisibility() != View.VISIBLE) {
            LogUtils.e("DMCardClient_Pay: ", "onThemeModeChanged, cardView is inVisible");
            return;
        }
        mCardView.refreshTheme(isDarkMode);
    }
}
