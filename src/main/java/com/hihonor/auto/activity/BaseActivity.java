/*
 * Builds a shared page shell for settings sub-pages: onCreate installs a fixed base layout holding
 * a blur pattern, a toolbar, a hidden search view, a content frame and a bottom navigation view,
 * and later setContentView calls from subclasses are placed inside that content frame. The
 * protected flags mIsNeedShowToolBar, mThemeColorId and mIsNeedContentFitCurvedScreen are read
 * only during onCreate, so a subclass must set them before super.onCreate runs. Blur callbacks
 * swap the toolbar background between transparent and a saved drawable. A rotation listener and
 * onConfigurationChanged both call the abstract resetLayoutPadding, and the initPageType hook
 * feeds a page-jump report.
 */
package com.hihonor.auto.activity;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.auto.utils.CurvedScreenUtil;
import com.hihonor.auto.utils.DisplayUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurMaskContainer;
import com.hihonor.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.hihonor.uikit.hwsearchview.widget.HwSearchView;

import app.toolbar.ToolbarBlurUtil;

import datareport2.SmartCabinDataReporter;

/**
 * 所有设置子页面的基类, 方便管理子页面共通操作的类
 *
 */
public abstract class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";

    protected HnBlurBasePattern mBlurBasePattern;
    protected HnBlurBottomContainer mBlurBottomContainer;
    protected HwBottomNavigationView mNavigationView;
    protected FrameLayout mContentView;
    protected HwToolbar mHnToolbar;
    protected HnBlurMaskContainer mBlurMask;
    protected HwSearchView mSearchView;
    protected LinearLayout mSearchViewContent;
    protected boolean mIsNeedShowToolBar = true; // 为false时隐藏标题栏
    /**
     * Only values above 0 are used, as a color resource id for both the toolbar and the blur
     * pattern; 0 falls back to the card-view background color.
     */
    protected int mThemeColorId; // 需要设置标题栏背景颜色的请赋值
    protected boolean mIsNeedContentFitCurvedScreen = true; // 内容区域自适应系统ui曲面屏大小，若不需要可以置false
    /**
     * -1 means unset; the jump report in onCreate is sent only when both this and mCurrentPage
     * differ from -1.
     */
    protected int mFromPageType = -1;
    protected int mCurrentPage = -1;
    protected Drawable mDrawableToolBar; // 保存的标题栏原始背景
    private OrientationEventListener mOrientationListener;
    /**
     * Starts at 0, so the first sensor callback fires resetLayoutPadding only if the display
     * rotation is already non-zero.
     */
    private int mLastRotation;
    private View mHnToolbarContainer;
    // 折叠屏展开状态
    protected static boolean mIsFoldStateExpand;

    /**
     * 获取blurBasePattern
     */
    public HnBlurBasePattern getBlurBasePattern(){
        return mBlurBasePattern;
    }

    /**
     * 获取blurMask
     */
    public HnBlurMaskContainer getBlurMask(){
        return mBlurMask;
    }

    /**
     * 获取搜索框
     */
    public HwSearchView getSearchView(){
        return mSearchView;
    }

    /**
     * 获取toolbar
     */
    public HwToolbar getToolbar() {
        return mHnToolbar;
    }

    public void initPageType() {
    }

    public boolean isFoldStateExpand() {
        return mIsFoldStateExpand;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFoldStateExpand = DisplayUtil.isFoldableHorizontalFold();
        if (CurvedScreenUtil.isCurvedScreen()) {
            CurvedScreenUtil.enableCurvedSideDisplay(getWindow());
        }
        // Clears the window background; the base layout is left to paint the page.
        getWindow().setBackgroundDrawable(null);
        // Lets the layout extend behind the status and navigation bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Calls the superclass directly because this class's own setContentView only fills
        // content_frame, which does not exist yet.
        super.setContentView(R.layout.activity_settings_base);

        mBlurBasePattern = findViewById(R.id.hn_blur_pattern);
        mBlurBasePattern.setForbidDrawTopDivider(true);
        mBlurBasePattern.setBottomBlurred(ToolbarBlurUtil.isBlurEnabled(this));
        mHnToolbarContainer = findViewById(R.id.hn_blur_top_container);
        mHnToolbar = findViewById(R.id.blur_toolbar);

        initSearchView();

        mContentView = findViewById(R.id.content_frame);
        mBlurBottomContainer = findViewById(R.id.hn_blur_bottom_container);
        mBlurMask = findViewById(R.id.hn_blur_mask_view);
        mNavigationView = findViewById(R.id.hn_blur_bottom_view);
        // Transparent status bar whenever the fold is expanded or the screen is not landscape;
        // full-screen flags only for landscape on an unexpanded screen.
        if (mIsFoldStateExpand
                || getResources().getConfiguration().orientation !=
                Configuration.ORIENTATION_LANDSCAPE) {
            ThemeUtils.applyStatusBarTransparent(this);
        } else {
            ThemeUtils.applyFullScreenFlags(this);
        }
        initToolBar();
        // Captured after initToolBar so it holds the background color set there; topBlurDisabled
        // restores exactly this drawable.
        mDrawableToolBar = mHnToolbar.getBackground();
        mBlurBasePattern.setBlurCallBack(new HnBlurCallBack() {
            @Override
            public void topBlurEnabled() {
                // Color 0 is fully transparent, letting the blur show through the toolbar.
                mHnToolbar.setBackground(new ColorDrawable(0));
            }

            @Override
            public void topBlurDisabled() {
                mHnToolbar.setBackground(mDrawableToolBar);
            }

            @Override
            public void bottomBlurEnabled() {
            }

            @Override
            public void bottomBlurDisabled() {
            }
        });
        // Callbacks arrive for every small angle change, so padding is reset only when the
        // display's rotation value actually changes.
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                if (mLastRotation != rotation) {
                    mLastRotation = rotation;
                    resetLayoutPadding();
                }
            }
        };
        // Stays active until onDestroy disables it.
        mOrientationListener.enable();
        if (CurvedScreenUtil.isCurvedScreen() && mIsNeedContentFitCurvedScreen) {
            CurvedScreenUtil.setRootViewPaddingListener(getWindow(), this, findViewById(R.id.content_frame),
                    getWindowManager());
        }
        ThemeUtils.setCutoutMode(getWindow(), this);
        // Runs after all views are bound; subclasses override it to set mCurrentPage and
        // mFromPageType before the report check below.
        initPageType();
        LogUtil.debug(TAG, "mCurrentPage " + mCurrentPage + " mFromPageType " + mFromPageType);
        if (mCurrentPage !=-1 && mFromPageType !=-1) {
            SmartCabinDataReporter.reportJumpPage(mFromPageType, mCurrentPage);
        }
        SystemUtils.setRootViewPaddingListener(getWindow(), this, findViewById(R.id.content_frame),
                getWindowManager());
    }

    private void initSearchView() {
        // Search view is found and hidden here; subclasses can reach it through getSearchView.
        mSearchView = findViewById(R.id.blur_hwsearchview);
        mSearchViewContent = findViewById(R.id.hwsearchview_search_bar);
        mSearchView.setVisibility(View.GONE);
        if (mSearchViewContent != null) {
            mSearchViewContent.setPaddingRelative(getResources()
                            .getDimensionPixelSize(R.dimen.magic_dimens_default_start), 0,
                    getResources().getDimensionPixelSize(R.dimen.magic_dimens_default_start), 0);
        }
    }

    /**
     * With mIsNeedShowToolBar false both the toolbar and its container are hidden, yet the
     * background color below is still applied.
     */
    private void initToolBar() {
        if (mIsNeedShowToolBar) {
            setActionBar(mHnToolbar);
            if (mThemeColorId > 0) {
                mHnToolbar.setBackgroundColor(getResources().getColor(mThemeColorId, getTheme()));
                findViewById(R.id.hn_blur_pattern).setBackgroundResource(mThemeColorId);
            } else {
                mHnToolbar.setBackgroundColor(getResources().getColor(R.color.magic_color_bg_cardview,
                        getTheme()));
            }
        } else {
            mHnToolbarContainer.setVisibility(View.GONE);
            mHnToolbar.setVisibility(View.GONE);
        }
        if (mThemeColorId > 0) {
            mHnToolbar.setBackgroundColor(getResources().getColor(mThemeColorId, getTheme()));
            findViewById(R.id.hn_blur_pattern).setBackgroundResource(mThemeColorId);
        } else {
            mHnToolbar.setBackgroundColor(getResources().getColor(R.color.magic_color_bg_cardview,
                    getTheme()));
        }
        // Null when no action bar is available, for example when setActionBar was skipped and the
        // theme provides none.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ThemeUtils.applyLandscapeStatusFlags(this);
        resetLayoutPadding();
    }

    /**
     * 重设布局页面padding
     */
    public abstract void resetLayoutPadding();

    @Override
    public void onDestroy() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutId) {
        // Replaces whatever content_frame holds with the new layout; if the frame is not found the
        // call does nothing.
        ViewGroup container = findViewById(R.id.content_frame);
        if (container != null) {
            container.removeAllViews();
            // Inflating with a null parent drops the layout's root params, so FrameLayout default
            // params apply.
            container.addView(LayoutInflater.from(this).inflate(layoutId, null));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initToolBar arrives as android.R.id.home and closes the page.
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
