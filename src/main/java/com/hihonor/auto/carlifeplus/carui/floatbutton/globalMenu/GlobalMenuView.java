/*
 * Builds the floating global menu's appearance from its inflated layout and makes the whole view
 * draggable. initView looks up the back, home and DPI buttons and their container rows, rounds
 * their corners and sets the home icon. It then calls setImageButtonView, which applies
 * backgrounds, translucency and icon tint taken from the car display's context, and adds shadows.
 * The touch listener moves the view during a drag and, on release, stores the final position and
 * asks GlobalButtonManager to show the float button. The fields are filled only by initView, so
 * they stay null until it runs, and also when a lookup there fails.
 */
package com.hihonor.auto.carlifeplus.carui.floatbutton.globalMenu;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.floatbutton.AbstractGlobalBtnView;
import com.hihonor.auto.carlifeplus.carui.floatbutton.GlobalButtonManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hweffect.engine.HnShadowLayout;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

/**
 * Global Menu view layout
 *
 */
public class GlobalMenuView extends AbstractGlobalBtnView {
    public RelativeLayout backButton;
    public RelativeLayout homeButton;
    public RelativeLayout dpiButton;
    public LinearLayout contentView;
    public LinearLayout contentDpiView;

    public FrameLayout patternRootView;

    public GlobalMenuView(@NonNull Context context) {
        super(context);
    }

    public GlobalMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        super.initView();

        // Without the pattern root the layout is treated as absent, so initView returns before any
        // other lookup and every other field stays null; setImageButtonView checks this same
        // field.
        patternRootView = findViewById(R.id.pattern_root_view);
        if (patternRootView == null) {
            return;
        }
        contentView = findViewById(R.id.content_view);
        contentDpiView = findViewById(R.id.content_dpi_view);
        backButton = findViewById(R.id.back_button);
        homeButton = findViewById(R.id.home_button);
        dpiButton = findViewById(R.id.dpi_button);
        // A missing home button ends setup here, so no corner clipping, icon, styling, shadows or
        // touch listener are applied.
        if (homeButton == null) {
            return;
        }
        // The two rows use the general float-button radius, while each button is clipped with the
        // car_float_button_half_size dimension instead.
        int globalBtnRadius =
                getResources().getDimensionPixelSize(R.dimen.car_float_button_radius);
        ViewUtil.clipViewRadius(contentView, globalBtnRadius);
        ViewUtil.clipViewRadius(contentDpiView, globalBtnRadius);
        ViewUtil.clipViewRadius(backButton,
                mContext.getResources().getDimensionPixelSize(R.dimen.car_float_button_half_size));
        ViewUtil.clipViewRadius(homeButton,
                mContext.getResources().getDimensionPixelSize(R.dimen.car_float_button_half_size));
        ViewUtil.clipViewRadius(dpiButton,
                mContext.getResources().getDimensionPixelSize(R.dimen.car_float_button_half_size));
        // The home icon is loaded from the app context here, before setImageButtonView runs; that
        // method tints this icon but does not replace it.
        HwImageView imageView = homeButton.findViewById(R.id.btn_image);
        if (imageView == null) {
            return;
        }
        Drawable icon =
                ResourcesCompat.getDrawable(mContext.getResources(),
                        R.drawable.icsvg_public_home_filled, null);
        imageView.setImageDrawable(icon);
        setImageButtonView();
        HnShadowLayout hnShadowLayout = findViewById(R.id.menu_parent_layout);
        setShadow(hnShadowLayout, globalBtnRadius);
        // The same local is reused for the DPI shadow layout, and only this one is lifted by the
        // between-button margin: an 8 px margin gives a translationY of -8.
        hnShadowLayout = findViewById(R.id.dpi_parent_layout);
        setShadow(hnShadowLayout, globalBtnRadius);
        if (hnShadowLayout != null) {
            int margin = mContext.getResources().getDimensionPixelSize(R.dimen.car_float_button_between_margin);
            hnShadowLayout.setTranslationY(-margin);
        }
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // 窗口移动
                        int newX = (int) (mStartRawX + event.getRawX() - mLastX);
                        int newY = (int) (mStartRawY + event.getRawY() - mLastY);
                        updateButtonPosition(newX, newY);
                        break;
                    case MotionEvent.ACTION_UP:
                        // This uses the same formula as the move case, so the saved position
                        // matches where the last move placed the view.
                        int currentX = (int) (mStartRawX + event.getRawX() - mLastX);
                        int currentY = (int) (mStartRawY + event.getRawY() - mLastY);
                        savePosition(currentX, currentY, PrefType.PREF_FLOAT_BACK_BUTTON_POS);
                        GlobalButtonManager.getInstance().showFloatButton();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch and click
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public void setImageButtonView() {
        super.setImageButtonView();
        if (patternRootView == null) {
            return;
        }
        // Resources come from the car display's context, so colors and drawables resolve against
        // that display's configuration; without that context the method logs and returns, leaving
        // whatever backgrounds and tints were set before.
        Optional<Context> car = AutoDisplayUtils.getAutoDisplayContext();
        if (!car.isPresent()) {
            LogUtils.logWarn("GlobalMenu_View", "onThemeModeChange, car context is null");
            return;
        }
        Context carContext = car.get();
        Drawable backDrawable;
        Drawable homeDrawable;
        LogUtils.logInfo("GlobalMenu_View", "setImageButtonView mIsDarkMode=" + mIsDarkMode);
        if (backButton == null || homeButton == null) {
            return;
        }
        ImageView backImageview = backButton.findViewById(R.id.btn_image);
        ImageView homeImageview = homeButton.findViewById(R.id.btn_image);
        if (backImageview == null || homeImageview == null) {
            return;
        }
        // Both buttons use the same selector resource, loaded separately for each button.
        backDrawable = ResourcesCompat.getDrawable(carContext.getResources(),
                R.drawable.float_btn_selector, null);
        homeDrawable = ResourcesCompat.getDrawable(carContext.getResources(),
                R.drawable.float_btn_selector, null);
        homeButton.setBackground(homeDrawable);
        backButton.setBackground(backDrawable);
        // An alpha of 153 out of 255 leaves the row backgrounds about 60% opaque.
        contentView.getBackground().setAlpha(153);
        contentDpiView.getBackground().setAlpha(153);
        // SRC_IN paints only the icon's opaque pixels in the inverse primary color, so the shape
        // stays and the original colors are replaced.
        backImageview.setColorFilter(new PorterDuffColorFilter(carContext.getResources()
                .getColor(R.color.magic_primary_inverse), PorterDuff.Mode.SRC_IN));
        homeImageview.setColorFilter(new PorterDuffColorFilter(carContext.getResources()
                .getColor(R.color.magic_primary_inverse), PorterDuff.Mode.SRC_IN));
    }

    /**
     * No work is done on attach or detach.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull View v) {
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull View v) {
    }
}
