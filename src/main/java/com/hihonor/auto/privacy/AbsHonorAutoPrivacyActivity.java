/*
 * Screen base class that decides at creation whether to show the user agreement, and passes the
 * user's choice to subclasses through three abstract callbacks. onCreate reports how the screen
 * was entered and picks status-bar or full-screen styling. It then either calls
 * onAgreementHasAgreed right away or inflates the agreement layout, whose description links and
 * two buttons feed the callbacks. The accepted flag lives in a shared preference.
 * checkHonorAutoAgreementStatus reads it, setHonorAutoAgreementStatus writes it through the
 * AgreementVersionHelper singleton, and onResume finishes the screen once the flag is true.
 */
package com.hihonor.auto.privacy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.prefs.PrefManager;
import app.report2.ReportDataFormatter;

import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.DisplayUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * 协议抽象类。
 */
public abstract class AbsHonorAutoPrivacyActivity extends FragmentActivity {
    private static final String TAG = "AbsHonorAutoPrivacyActivity:";

    /**
     * Starts at 4 and is overwritten only for the shortcut action, from the "enter_type" extra
     * with 4 passed as the fallback.
     */
    protected int mEnterType = 4;

    /**
     * When the agreement is already accepted this class sets no content view, so whatever
     * onAgreementHasAgreed sets up is all the later setup in onCreate can find.
     */
    private void goSettingsOrAgreement() {
        if (checkHonorAutoAgreementStatus()) {
            onAgreementHasAgreed();
        } else {
            boolean inMultiWindowMode = ThemeUtils.isSplitMode(this);
            // The portrait layout is used in split mode even on a landscape screen; only
            // full-screen landscape gets the landscape variant and its edge padding.
            if (!ThemeUtils.isLandscape(this) || inMultiWindowMode) {
                setContentView(R.layout.activity_user_agreement);
            } else {
                setContentView(R.layout.activity_user_agreement_land);
                View view = findViewById(R.id.content);
                setNotchFoldScreenAdapter(this, view);
                // Padding is reapplied on every insets dispatch so the side that gets the extra
                // status-bar width follows the current rotation; the insets are returned
                // unconsumed.
                view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        setNotchFoldScreenAdapter(AbsHonorAutoPrivacyActivity.this, view);
                        return insets;
                    }
                });
            }
            // Both layouts must contain wakeup_bottom_with_agree as an HwColumnRelativeLayout, or
            // this cast throws.
            ThemeUtils.updateSplitModeColumn(this, (HwColumnRelativeLayout) findViewById(R.id.wakeup_bottom_with_agree));
            HwTextView privacyDetails = findViewById(R.id.privacy_details);
            privacyDetails.setText(AgreementDialogHelper.getDescriptionText(this));
            privacyDetails.setHighlightColor(Color.WHITE);
            // The link spans built by AgreementDialogHelper only react to taps when a
            // LinkMovementMethod is installed; the white highlight colours the pressed-link
            // background.
            privacyDetails.setMovementMethod(LinkMovementMethod.getInstance());
            // The buttons only call the abstract hooks; storing the choice is left to the
            // subclass, for example through setHonorAutoAgreementStatus.
            findViewById(R.id.agreement_cancel).setOnClickListener(v -> onAgreementRejected());
            findViewById(R.id.agreement_agreed).setOnClickListener(v -> onAgreementNowAgreed());
        }
    }

    /**
     * 协议已经同意
     */
    public abstract void onAgreementHasAgreed();

    /**
     * 协议已经拒绝
     */
    public abstract void onAgreementRejected();

    /**
     * 协议由不同意，转同意
     */
    public abstract void onAgreementNowAgreed();

    /**
     * 判断是否同意协议
     *
     * @return true：是，false：否
     */
    public boolean checkHonorAutoAgreementStatus() {
        // Same preference that AgreementVersionHelper.setAgreementAccepted writes.
        return PrefManager.getBooleanPref(this, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED);
    }

    /**
     * 设置协议是否同意
     *
     * @param pass true:同意，false:否
     */
    public void setHonorAutoAgreementStatus(boolean pass) {
        // On true this also notifies the helper's registered listeners and records the accepted
        // feature type and version; on false both stored values are reset to -1.
        AgreementVersionHelper.getInstance().setAgreementAccepted(this, pass);
    }

    /**
     * Reports one code per entry action: the shortcut reports only when its extra is 4 or 2 (other
     * values are stored but not reported), ACTION_MAIN reports 2, the settings action 1, and both
     * car actions 3. A missing intent or action reports nothing and leaves mEnterType at 4.
     */
    private void reportEnterType() {
        if (getIntent() == null || getIntent().getAction() == null) {
            return;
        }
        String action = getIntent().getAction();
        switch (action) {
            case "com.hihonor.auto.action.shortcut.auto":
                mEnterType = IntentUtil.getIntExtra(getIntent(), "enter_type", 4);
                if (mEnterType == 4) {
                    ReportDataFormatter.reportEnterTypeStart(4);
                } else if (mEnterType == 2) {
                    ReportDataFormatter.reportEnterTypeStart(2);
                }
                break;
            case Intent.ACTION_MAIN:
                ReportDataFormatter.reportEnterTypeStart(2);
                break;
            case "com.android.settings.action.EXTRA_APP_SETTINGS":
                ReportDataFormatter.reportEnterTypeStart(1);
                break;
            case "com.hihonor.auto.action.CONNECT_CAR":
            case "com.hihonor.auto.action.VIEW_CAR":
                ReportDataFormatter.reportEnterTypeStart(3);
                break;
            default:
                break;
        }
    }

    /**
     * OnCreate Override方法
     *
     * @param savedInstanceState 同Activity.onCreate参数
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportEnterType();
        boolean isFoldable = false;
        if (ThemeUtils.isFoldable()) {
            isFoldable = ThemeUtils.getFoldDisplayMode() == 1;
        }
        // A foldable device whose fold display mode is 1 is styled like portrait; only other
        // landscape cases get full-screen flags.
        if (isFoldable || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            ThemeUtils.applyStatusBarTransparent(this);
        } else {
            ThemeUtils.applyFullScreenFlags(this);
        }

        // Must run before the lookup of R.id.content below, since that view exists only after a
        // content view has been set.
        goSettingsOrAgreement();
        setTransparentNavigationBar(getWindow());
        SystemUtils.setRootViewPaddingListener(getWindow(), this, findViewById(R.id.content), getWindowManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes once acceptance is stored, including the case where onAgreementHasAgreed ran
        // during onCreate or the user accepted on another screen and came back.
        if (this.checkHonorAutoAgreementStatus()) {
            finish();
        }
    }

    /**
     * With the navigation bar disabled the bar is just painted the card background colour;
     * otherwise the layout extends behind a transparent bar.
     */
    private void setTransparentNavigationBar(Window window) {
        if (window == null) {
            return;
        }
        boolean isNavBarDisabled = SystemUtils.isNavBarDisabled(this);
        if (isNavBarDisabled) {
            window.setNavigationBarColor(getColor(R.color.magic_color_bg_cardview));
        } else {
            window.setNavigationBarContrastEnforced(false);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();

            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            // In night mode the light-bar flag is cleared so the bar icons draw light on the dark
            // background; in day mode it is set for dark icons.
            if (SystemUtils.isNightMode(this)) {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setNavigationBarDividerColor(Color.TRANSPARENT);
        }
    }

    /**
     * 适配刘海、瀑布屏和折叠屏。
     *
     * @param activity 传入的activity对象。
     * @param view 传入的布局view
     */
    public void setNotchFoldScreenAdapter(Activity activity, View view) {
        // Only the left or right padding changes, and top and bottom are kept. For example, with a
        // status bar of 80 px and maxEdge 24 px, ROTATION_90 gives left 104 and right 24,
        // ROTATION_270 gives left 24 and right 104, and any other rotation gives 24 on both sides.
        // A non-positive status-bar height or a disabled navigation bar leaves the padding
        // untouched.
        if (activity == null || view == null) {
            return;
        }
        int statusBarHeight = DisplayUtil.getStatusBarHeight(activity);
        if (statusBarHeight <= 0 || SystemUtils.isNavBarDisabled(activity)) {
            LogUtils.logWarn(TAG, "setNotchFoldScreenAdapter statusBarHeight = " + statusBarHeight);
            return;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int maxEdge = getResources().getDimensionPixelSize(R.dimen.magic_dimens_max_end);
        if (rotation == Surface.ROTATION_90) {
            // 底下 左 上，TOP
            view.setPadding(statusBarHeight + maxEdge, view.getPaddingTop(), maxEdge, view.getPaddingBottom());
        } else if (rotation == Surface.ROTATION_270) {
            // 上 右 下
            view.setPadding(maxEdge, view.getPaddingTop(), statusBarHeight + maxEdge, view.getPaddingBottom());
        } else {
            view.setPadding(maxEdge, view.getPaddingTop(), maxEdge, view.getPaddingBottom());
        }
    }
}
