/*
 * Builds the content of a version-update dialog. After inflation it looks up its child views, caps
 * the height of the scroll area, paints a rounded background and fills the texts from the
 * change-log info held by VersionUpdateManager. It also registers for configuration callbacks, so
 * a locale change refills the texts. The button and its container both dismiss the dialog under
 * the tag VersionUpdateManager reports. Key events the children leave unhandled are consumed while
 * focus sits on the button container, and applyTheme repaints the background and text colours for
 * a given context.
 */
package com.hihonor.auto.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hihonor.auto.VersionUpdateManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.ConfigurationStatusManager;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

/**
 * 版本更新弹窗视图
 */
public class VersionUpdateDialogView extends LinearLayout implements ConfigurationStatusManager.ConfigurationCallback {
    public HwTextView versionTitleView;
    public HwTextView versionCodeView;
    public HwTextView appSizeView;
    public HwTextView updateDescriptionView;
    public HwTextView changeLogView;
    public HwButton updateButton;
    public HwScrollView contentScrollView;
    public FrameLayout buttonContainer;

    public VersionUpdateDialogView(Context context) {
        this(context, null);
    }

    public VersionUpdateDialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VersionUpdateDialogView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 处理按键事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The superclass runs first, so children and default handling keep their key behaviour;
        // executeKeyEvent only decides events that nothing else consumed.
        return super.dispatchKeyEvent(event) || executeKeyEvent(event);
    }

    /**
     * 具体处理按键事件，焦点在按钮容器上时消费该事件
     */
    public final boolean executeKeyEvent(KeyEvent event) {
        if (event == null) {
            LogUtils.logWarn("Focus_VersionUpdateDialogView: ", "executeKeyEvent, event is null");
            return false;
        }
        boolean result = false;
        View focusedView = findFocus();
        // Only focus on the container view itself counts; findFocus returns the deepest focused
        // view, so focus on the button inside the container leaves the result false.
        if (focusedView != null && focusedView == buttonContainer) {
            result = true;
        }
        return result;
    }

    /**
     * 初始化视图组件
     */
    public final void initViews() {
        // These lookups only succeed once the children are inflated, which is why onFinishInflate
        // calls this before bindData, which uses the fields without null checks.
        versionCodeView = findViewById(R.id.version_code);
        appSizeView = findViewById(R.id.app_size);
        changeLogView = findViewById(R.id.change_log);
        contentScrollView = findViewById(R.id.content_scroll_view);
        // Keeps the scroll view from taking focus itself.
        contentScrollView.setFocusable(false);
        // 监听布局，将内容区域高度限制为窗口高度的1/3。
        ViewTreeObserver viewObserver = contentScrollView.getViewTreeObserver();
        viewObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int contentScrollViewHeight = contentScrollView.getMeasuredHeight();
                // The cap is a third of the maximum dialog height, truncated by integer division.
                // For example, a 900 px maximum gives 300, so content measured at 450 is cut to
                // 300 and scrolls, while content of 250 keeps its height.
                int maxHeight = DialogWindowManager.getInstance().getSizeHelper().getMaxDialogHeight() / 3;
                if (contentScrollViewHeight > maxHeight) {
                    ViewGroup.LayoutParams scrollViewLp = contentScrollView.getLayoutParams();
                    // Only LinearLayout params are adjusted; under any other parent type the
                    // height stays uncapped.
                    if (scrollViewLp instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) scrollViewLp;
                        linearLayoutParams.height = maxHeight;
                        linearLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        contentScrollView.setLayoutParams(linearLayoutParams);
                    }
                }
                // 移除监听器，避免重复调用
                contentScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        versionTitleView = findViewById(R.id.version_title);
        updateDescriptionView = findViewById(R.id.update_description);
        updateButton = findViewById(R.id.version_update_dialog_btn);
        buttonContainer = findViewById(R.id.btn_container);
        // Both listeners perform the same dismissal, so tapping the container or the button closes
        // the dialog.
        buttonContainer.setOnClickListener(view -> {
            DialogWindowManager.getInstance().dismissDialogByTag(VersionUpdateManager.getInstance().getDialogTag());
        });
        updateButton.setOnClickListener(view -> {
            DialogWindowManager.getInstance().dismissDialogByTag(VersionUpdateManager.getInstance().getDialogTag());
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Views must be looked up before the background is set and the data bound.
        initViews();
        // 设置背景
        setBackground(createBackground(getContext()));
        // 绑定数据
        bindData();
        // 注册配置变化监听
        ConfigurationStatusManager.getInstance().addCallback(this);
    }

    @Override
    public void onLocaleChanged() {
        // Rereads the resource strings so the titles and labels follow the new locale.
        bindData();
    }

    /**
     * 应用主题
     */
    public void applyTheme(Context context, boolean isNightMode) {
        // A null context leaves the background and colours unchanged.
        if (context == null) {
            return;
        }

        // 设置背景
        setBackground(createBackground(context));

        // 设置文本颜色
        if (versionCodeView != null) {
            // The null checks let this run before initViews has filled the fields. Version and
            // size use the secondary text colour; the other texts use the primary colour.
            versionCodeView.setTextColor(context.getColor(R.color.magic_color_text_secondary));
        }

        if (appSizeView != null) {
            appSizeView.setTextColor(context.getColor(R.color.magic_color_text_secondary));
        }

        if (changeLogView != null) {
            changeLogView.setTextColor(context.getColor(R.color.magic_color_text_primary));
        }

        if (versionTitleView != null) {
            versionTitleView.setTextColor(context.getColor(R.color.magic_color_text_primary));
        }

        if (updateDescriptionView != null) {
            updateDescriptionView.setTextColor(context.getColor(R.color.magic_color_text_primary));
        }
    }

    public final void bindData() {
        // Strings are resolved through the auto display's context rather than this view's own.
        // When that context is absent, the views keep whatever text they had.
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            return;
        }
        Context context = contextOptional.get();
        VersionUpdateManager.ChangeLogInfo changeLogInfo = VersionUpdateManager.getInstance().getChangeLogInfo();
        // A missing change log leaves every text untouched.
        if (changeLogInfo == null) {
            LogUtils.logWarn("VersionUpdate_DialogView: ", "setData, changeLog is null");
            return;
        }
        LogUtils.logInfo("VersionUpdate_DialogView: ", "setData: " + changeLogInfo);

        // 设置标题
        versionTitleView.setText(context.getResources().getString(R.string.version_update_dialog_title));
        // 设置版本号
        versionCodeView.setText(context.getResources().getString(R.string.version_update_version_name, changeLogInfo.getVersionName()));
        // 设置apk大小
        appSizeView.setText(context.getResources().getString(R.string.version_update_apk_size, changeLogInfo.getApkSize()));
        // 设置更新说明
        updateDescriptionView.setText(context.getResources().getString(R.string.version_update_dialog_update_description));
        // 设置更新日志
        changeLogView.setText(changeLogInfo.getContent());
        // 设置按钮文字
        updateButton.setText(context.getResources().getString(R.string.dialog_button_understood));
    }

    /**
     * 创建背景
     */
    public final Drawable createBackground(Context context) {
        // A fresh drawable is built on each call, so setBackground replaces the old one. The
        // colour comes from the passed context, while the corner radius is read from this view's
        // own resources.
        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getColor(R.color.magic_dialog_bg));
        background.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.common_magic_corner_radius_dialog));
        return background;
    }
}
