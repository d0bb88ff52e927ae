/*
 * Shows a bottom sheet where the user edits the name of an AddressInfo that arrives in the
 * launching intent under "addr", then passes it to ZenvoLioManager. onCreate picks a layout and
 * reads the address, then calls setupBottomSheet. That method sizes the sheet from the real screen
 * height, fills the edit box, and wires the confirm button, the sheet state listener and a global
 * layout listener. The layout listener resizes the edit box whenever the visible window bottom
 * moves, such as when the soft keyboard opens; it reads margins that onCreate sets after
 * setupBottomSheet returns. Collapsing or hiding the sheet, the toolbar start icon and the back
 * key all end the activity.
 */
package com.hihonor.auto.carservice.service.addrtransfer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.auto.utils.ConfigUtil;
import com.hihonor.auto.utils.DisplayUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwedittext.widget.HwEditText;

import app.zenvolio.AddressInfo;
import app.zenvolio.ZenvoLioManager;

/**
 * 编辑待发送地址的activity界面
 */
public class EditAddrActivity extends Activity implements HwBottomSheet.CloseTempListener {
    private HwBottomSheet mSheet;
    /**
     * Visible window frame bottom seen at the last handled layout pass. It starts at 0, and the
     * layout listener uses it to skip passes where the bottom has not moved.
     */
    private int mLastVisibleDecorViewBottom;
    /**
     * Address being edited. It is null when the intent has no "addr" extra; the text box then
     * starts empty and the confirm button does nothing.
     */
    private AddressInfo mAddrInfo;
    private HwEditText mAddrEditText;
    private HwButton mConfirmButton;
    /**
     * Holds the result of DisplayUtil.isFoldableHorizontalFold(). It picks the layout, and when
     * set, the device is never treated as a landscape phone.
     */
    private boolean mIsTablet = false;
    /**
     * Equal to mSheetHeight once setupBottomSheet has run. It is the edit box height budget while
     * the visible bottom is below the sheet height.
     */
    private int mGapSize;
    /**
     * Distance from the top of the screen to the sheet: screen height minus sheet height.
     */
    private int mSheetGap;
    private int mSheetHeight;
    private int mScreenHeight;
    /**
     * Set in onCreate after setupBottomSheet. Only the layout listener reads them, and it fires
     * after onCreate returns.
     */
    private int mTopMargin;
    private int mBottomMargin;
    private View mFooterView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsTablet = DisplayUtil.isFoldableHorizontalFold();

        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 沉浸式状态栏
        DisplayUtil.applyFullScreenMode(this);

        // setContentView must run before any findViewById below.
        if (mIsTablet) {
            setContentView(2131493081);
        } else {
            setContentView(2131493080);
        }

        Intent intent = getIntent();
        // getSerializableExtra yields null when the extra is absent, and later code checks
        // mAddrInfo for null.
        mAddrInfo = (AddressInfo) intent.getSerializableExtra("addr");

        // 关闭默认Activity切换动画
        overridePendingTransition(0, 0);
        mSheet = findViewById(2131296450);
        // Registers this activity so the sheet's close request reaches onCloseTemp.
        mSheet.setCloseTempListener(this);
        mSheet.setEnableColumn(true);
        mFooterView = findViewById(2131296755);
        // Must follow the sheet lookup, since setupBottomSheet reads mSheet and views inside it.
        setupBottomSheet(mSheet);
        // Only a phone in landscape hides the status and navigation bars; devices with mIsTablet
        // set, and portrait phones, keep them shown.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE
                && !mIsTablet) {
            hideSystemUi();
        } else {
            showSystemUi();
        }

        mTopMargin =
                getResources()
                        .getDimensionPixelOffset(R.dimen.magic_dimens_element_vertical_large_2);
        mBottomMargin =
                getResources()
                        .getDimensionPixelOffset(R.dimen.magic_dimens_element_vertical_xxlarge);
    }

    /**
     * Expects sheet to be mSheet. Height and gap go to the field, while the listeners and child
     * lookups go to the parameter.
     */
    public final void setupBottomSheet(HwBottomSheet sheet) {
        // 工具栏布局
        setupToolbar();

        // HeightGap的数值为底部sheet距离屏幕顶部的距离
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Real metrics include the system bar areas, so mScreenHeight is the full display height.
        getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
        // 状态高度
        int statusHeight = DisplayUtil.getStatusBarHeight(this);
        // A phone in landscape hides the status bar (see onCreate), so its height is not
        // subtracted.
        boolean isPhoneOrientationLandscape =
                getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE
                        && !mIsTablet;
        // 竖屏时减去状态栏高度
        mSheetHeight =
                (int)
                        (0.82f
                                * (mScreenHeight
                                        - (isPhoneOrientationLandscape ? 0 : statusHeight)));

        mGapSize = mSheetHeight;
        mSheetGap = mScreenHeight - mSheetHeight;
        mSheet.setHeightGap(mSheetGap);
        mSheet.k1(this, getWindow().getAttributes());
        // Besides logging slide offsets, this listener ends the activity once the sheet reaches
        // COLLAPSED or HIDDEN, so dismissing the sheet also closes the screen.
        sheet.O(
                new HwBottomSheet.SheetSlideListener() {
                    @Override
                    public void onSheetSlide(View view, float offset) {
                        LogUtils.info("EditActivity: ", "onSheetSlide, offset " + offset);
                    }

                    @Override
                    public void onSheetStateChanged(
                            View bottomSheet,
                            HwBottomSheet.SheetState oldState,
                            HwBottomSheet.SheetState newState) {
                        LogUtils.info("EditActivity: ", "onSheetStateChanged:" + newState);
                        if (newState == HwBottomSheet.SheetState.COLLAPSED
                                || newState == HwBottomSheet.SheetState.HIDDEN) {
                            finish();
                        }
                    }
                });
        mAddrEditText = sheet.findViewById(2131296339);
        // A missing address shows an empty box instead of failing.
        String name = mAddrInfo == null ? "" : mAddrInfo.getEndName();
        mAddrEditText.setText(name);
        mConfirmButton = sheet.findViewById(2131297605);
        mConfirmButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both checks must pass; otherwise the tap is ignored and the screen stays
                        // open.
                        if (mAddrEditText.getText() != null && mAddrInfo != null) {
                            // Overwrites the end name on the same AddressInfo object before adding
                            // it, so ZenvoLioManager receives the edited name.
                            mAddrInfo.setEndName(mAddrEditText.getText().toString());
                            ZenvoLioManager.getInstance().addAddress(mAddrInfo);
                            // The toast reflects the connection state at tap time: when connected,
                            // a string formatted with the device name; otherwise a fixed string.
                            if (ZenvoLioManager.getInstance().isCurrentDeviceConnected()) {
                                Toast.makeText(
                                                EditAddrActivity.this,
                                                getString(
                                                        2131821422,
                                                        ZenvoLioManager.getInstance()
                                                                .getConnectedDeviceName()),
                                                Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(
                                                EditAddrActivity.this,
                                                2131821423,
                                                Toast.LENGTH_SHORT)
                                        .show();
                            }
                            finish();
                        }
                    }
                });
        // Runs on every global layout pass of the sheet, including the ones caused by its own
        // requestLayout below.
        mSheet.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect rect = new Rect();
                                mSheet.getWindowVisibleDisplayFrame(rect);
                                // Without this early return, the requestLayout at the end would
                                // trigger another pass that recomputes the same height again.
                                if (mLastVisibleDecorViewBottom == rect.bottom) {
                                    return;
                                }
                                mLastVisibleDecorViewBottom = rect.bottom;
                                // Landscape phones keep the edit box height from the layout. The
                                // bottom is recorded before this check, so an unchanged value is
                                // still skipped later.
                                if (getResources().getConfiguration().orientation
                                                == Configuration.ORIENTATION_LANDSCAPE
                                        && !mIsTablet) {
                                    return;
                                }
                                int expectedMaxEditTextHeight;
                                // A visible bottom below the sheet height means something, such as
                                // an open soft keyboard, covers the screen. Example with a 1886 px
                                // sheet and a 514 px gap: with no keyboard the bottom is 2400, so
                                // the budget is 1886 minus the button, two top margins, the bottom
                                // margin and the toolbar. With the bottom at 1400, it is 1400 -
                                // 514 minus the button, three top margins and the toolbar.
                                if (rect.bottom > mSheetHeight) {
                                    expectedMaxEditTextHeight =
                                            mGapSize
                                                    - mConfirmButton.getHeight()
                                                    - (mTopMargin * 2)
                                                    - mBottomMargin
                                                    - ConfigUtil.getToolBarHeight(
                                                            EditAddrActivity.this);
                                } else {
                                    expectedMaxEditTextHeight =
                                            rect.bottom
                                                    - mSheetGap
                                                    - mConfirmButton.getHeight()
                                                    - (mTopMargin * 3)
                                                    - ConfigUtil.getToolBarHeight(
                                                            EditAddrActivity.this);
                                }
                                // The navigation bar height is subtracted only while that bar is
                                // showing.
                                if (DisplayUtil.isNavBarShowing(EditAddrActivity.this)) {
                                    expectedMaxEditTextHeight -=
                                            DisplayUtil.getNavigationBarHeight(EditAddrActivity.this);
                                }
                                // Writes the height into the existing layout params; requestLayout
                                // applies it on the next pass.
                                mAddrEditText.getLayoutParams().height = expectedMaxEditTextHeight;
                                mAddrEditText.requestLayout();
                            }
                        });
    }

    /** 配置工具栏 */
    public final void setupToolbar() {
        // setActionBar must come before getActionBar so that it returns this toolbar. The start
        // icon's click goes to onBackClicked, which finishes the activity.
        HwToolbar toolbar = findViewById(R.id.hntoolbar);
        setActionBar(toolbar);
        ActionBarEx.setStartIcon(getActionBar(), toolbar, true, null, this::onBackClicked);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // getActionBar can return null, hence the guard.
            actionBar.setTitle(2131820583);
        }
    }

    private void onBackClicked(View view) {
        exitPage();
    }

    /** 退出界面 */
    public final void exitPage() {
        finish();
    }

    /**
     * Sticky immersive mode keeps the bars hidden; a swipe shows them only temporarily.
     */
    public final void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public final void showSystemUi() {
        // SYSTEM_UI_FLAG_VISIBLE is 0, which clears the flags set by hideSystemUi.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // With a sheet present, finish is called directly after mSheet.m0() rather than through
        // the sheet state listener.
        if (mSheet != null) {
            mSheet.m0();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reached through HwBottomSheet.CloseTempListener, registered in onCreate. OK runs mSheet.m0()
     * via onConfirmExit, and Cancel only dismisses the dialog.
     */
    @Override
    public void onCloseTemp() {
        // 弹出确认对话框
        new AlertDialog.Builder(this)
                .setPositiveButton(
                        android.R.string.ok,
                        (dialog, which) -> {
                            onConfirmExit(dialog, which);
                        })
                .setNegativeButton(
                        android.R.string.cancel,
                        (dialog, which) -> {
                            onCancelExit(dialog, which);
                        })
                .create()
                .show();
    }

    private void onConfirmExit(DialogInterface dialog, int which) {
        mSheet.m0();
    }

    /**
     * AlertDialog dismisses itself on a button tap, so cancelling just returns to the sheet.
     */
    private static void onCancelExit(DialogInterface dialog, int which) {}
}
