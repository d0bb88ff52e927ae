/*
 * Shows a floating panel with plus, minus and confirm buttons for adjusting a display scale in
 * steps of 0.1. initView binds the child views, applies theme tinting through setImageButtonView,
 * wires the touch and click listeners, and loads the current scale from AppDpiManager for the cast
 * uuid. The plus and minus handlers change mDpiScale locally, update the "×" label and grey out a
 * button at its limit. Nothing reaches GlobalButtonManager until confirm calls setDpiRatio. Each
 * time the panel becomes visible the stored scale is reloaded, so an unconfirmed change is
 * dropped; dragging moves the panel and saves its position on release.
 */
package com.hihonor.auto.carlifeplus.carui.floatbutton.globaldpi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.navi.AutoDisplayUtils;
import app.dpi.AppDpiManager;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.floatbutton.AbstractGlobalBtnView;
import com.hihonor.auto.carlifeplus.carui.floatbutton.GlobalButtonManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.uikit.hweffect.engine.HnShadowLayout;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class GlobalDpiView extends AbstractGlobalBtnView {
    private final static String CLASS_NAME = "GlobalDpiView: ";

    /**
     * Placeholder radius; initView replaces it with the car_float_button_radius dimension before
     * it is used for clipping and the shadow.
     */
    public int mCornerRadius = 32;
    public View mDpiRootView;
    public RelativeLayout mAddButton;
    public RelativeLayout mMinusButton;
    public RelativeLayout mConfirmButton;
    public HwImageView mAddImage;
    public HwImageView mMinusImage;
    public HwTextView mDpiText;

    /**
     * Pending scale shown in mDpiText; it only becomes the applied ratio when confirmDpi runs.
     */
    public float mDpiScale = 1.0f;

    public LinearLayout mContentView;

    public GlobalDpiView(@NonNull Context context) {
        super(context);
    }

    public GlobalDpiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void onAddClick(View view) {
        increaseDpi();
    }

    private void onMinusClick(View view) {
        decreaseDpi();
    }

    private void onConfirmClick(View view) {
        LogUtils.logInfo(CLASS_NAME, "confirm btn click");
        confirmDpi();
    }

    /**
     * Example: at 2.0 the add button gets enabled=false and alpha 0.38 while the minus button
     * stays at full alpha; at 0.5 it is the reverse. A null button is skipped, so calling this
     * before both buttons are bound does nothing for the missing one.
     */
    private void updateButtonState(float currentDpi, RelativeLayout btn) {
        if (btn == null) {
            return;
        }
        // The add button is disabled at the upper limit, the minus button at the lower limit
        boolean isMax = (currentDpi >= 2.0f && btn == mAddButton) || (currentDpi <= 0.5f && btn == mMinusButton);
        btn.setEnabled(!isMax);
        btn.setAlpha(isMax ? 0.38f : 1.0f);
    }

    /**
     * Arrays.asList accepts null entries, and updateButtonState ignores them.
     */
    public final void updateButtonsState(float currentDpi) {
        List<RelativeLayout> buttons = Arrays.asList(mAddButton, mMinusButton);
        buttons.forEach(button -> updateButtonState(currentDpi, button));
    }

    /**
     * Moves the panel by the finger's offset from the touch start: new position = start raw
     * coordinate + (current raw − last raw), using fields kept by the base class. Returning false
     * leaves the event unconsumed, so the view's own touch handling still runs.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int newX = (int) (mStartRawX + event.getRawX() - mLastX);
                int newY = (int) (mStartRawY + event.getRawY() - mLastY);
                updateButtonPosition(newX, newY);
                break;
            // On release the final position is persisted and the float button is shown again.
            case MotionEvent.ACTION_UP:
                int finalX = (int) (mStartRawX + event.getRawX() - mLastX);
                int finalY = (int) (mStartRawY + event.getRawY() - mLastY);
                savePosition(finalX, finalY, PrefType.PREF_FLOAT_BACK_BUTTON_POS);
                GlobalButtonManager.getInstance().showFloatButton();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        // The super call runs first so base-class state is set up before the children are looked
        // up.
        super.initView();
        mDpiRootView = findViewById(R.id.dpi_root_view);
        if (mDpiRootView == null) {
            LogUtils.logWarn(CLASS_NAME, "dpiview is null");
            return;
        }
        mAddButton = findViewById(R.id.add_button);
        mMinusButton = findViewById(R.id.minus_button);
        mConfirmButton = findViewById(R.id.confirm_button);
        mDpiText = findViewById(R.id.tv_dpi_text);
        mContentView = findViewById(R.id.content_view);

        // A missing core view ends setup here with no listeners attached; every later step relies
        // on all four being non-null.
        if (mAddButton == null || mMinusButton == null || mConfirmButton == null || mDpiText == null) {
            return;
        }

        mCornerRadius = getResources().getDimensionPixelSize(R.dimen.car_float_button_radius);
        ViewUtil.clipViewRadius(mContentView, mCornerRadius);
        ViewUtil.clipViewRadius(mAddButton, mContext.getResources().getDimensionPixelSize(
                R.dimen.car_float_button_half_size));
        ViewUtil.clipViewRadius(mMinusButton, mContext.getResources().getDimensionPixelSize(
                R.dimen.car_float_button_half_size));
        ViewUtil.clipViewRadius(mConfirmButton, mContext.getResources().getDimensionPixelSize(
                R.dimen.car_float_button_half_size));

        HnShadowLayout mDpiParentLayout = findViewById(R.id.dpi_parent_layout);
        setShadow(mDpiParentLayout, mCornerRadius);

        // Each button layout reuses the same btn_image child id, so the icon is looked up inside
        // the specific button.
        mAddImage = mAddButton.findViewById(R.id.btn_image);
        if (mAddImage == null) {
            return;
        }
        mAddImage.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(),
                R.drawable.icsvg_public_add_filled, null));

        mMinusImage = mMinusButton.findViewById(R.id.btn_image);
        if (mMinusImage == null) {
            return;
        }
        mMinusImage.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(),
                R.drawable.minus_button, null));

        HwImageView confirmImage = mConfirmButton.findViewById(R.id.btn_image);
        if (confirmImage == null) {
            return;
        }
        confirmImage.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(),
                R.drawable.icsvg_public_confirm_filled, null));

        // Theme colours are applied after the icons are set, since setImageButtonView tints the
        // add and minus images through colour filters.
        setImageButtonView();
        setOnTouchListener(this::handleTouch);
        mAddButton.setOnClickListener(this::onAddClick);
        mMinusButton.setOnClickListener(this::onMinusClick);

        // The starting scale is per cast session, keyed by the uuid from CastManager.
        mDpiScale = AppDpiManager.getInstance().getScale(CastManager.getInstance().getUuid());
        mDpiText.setText(mDpiScale + "×");

        mDpiText.setClickable(true);
        mConfirmButton.setOnClickListener(this::onConfirmClick);
    }

    public final void confirmDpi() {
        GlobalButtonManager.getInstance().setDpiRatio(mDpiScale);
    }

    public final void decreaseDpi() {
        GlobalButtonManager.getInstance().showFloatButton();
        if (mDpiText == null) {
            return;
        }
        // Rounding to one decimal removes float drift: 1.0f - 0.1f gives about 0.9000000, times 10
        // rounds to 9, and 9 / 10f gives 0.9, so the label reads "0.9×" rather than a long
        // fraction. Each step also shows the float button again.
        mDpiScale -= 0.1f;
        mDpiScale = Math.round(mDpiScale * 10) / 10f;
        mDpiText.setText(mDpiScale + "×");
        updateButtonsState(mDpiScale);
    }

    public final void increaseDpi() {
        GlobalButtonManager.getInstance().showFloatButton();
        if (mDpiText == null) {
            return;
        }
        // Same rounding as decreaseDpi; repeated presses stop at 2.0 because updateButtonsState
        // disables the add button there, and a disabled view does not fire its click listener.
        mDpiScale += 0.1f;
        mDpiScale = Math.round(mDpiScale * 10) / 10f;
        mDpiText.setText(mDpiScale + "×");
        updateButtonsState(mDpiScale);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull View view) {
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull View view) {
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility callbacks can arrive for any view in the hierarchy; only changes to dpi_view
        // itself reload the scale.
        if (changedView.getId() != R.id.dpi_view) {
            return;
        }
        if (visibility == View.VISIBLE) {
            // Reloading here discards any plus or minus steps that were not confirmed before the
            // panel was hidden.
            mDpiScale = AppDpiManager.getInstance().getScale(CastManager.getInstance().getUuid());
            if (mDpiText == null) {
                return;
            }
            mDpiText.setText(mDpiScale + "×");
            updateButtonsState(mDpiScale);
        }
    }

    @Override
    public void setImageButtonView() {
        super.setImageButtonView();
        if (mDpiRootView == null) {
            return;
        }
        // Resources come from the car display's theme context rather than this view's context, so
        // the colours follow the car theme.
        Optional<Context> carThemeContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!carThemeContext.isPresent()) {
            LogUtils.logWarn(CLASS_NAME, "onThemeModeChange, car context is null");
            return;
        }
        Context themeContext = carThemeContext.get();
        HwImageView addBtnImage = mAddButton == null ? null : mAddButton.findViewById(R.id.btn_image);
        HwImageView minusBtnImage = mMinusButton == null ? null : mMinusButton.findViewById(R.id.btn_image);
        HwImageView confirmImage = mConfirmButton == null ? null : mConfirmButton.findViewById(R.id.btn_image);
        if (addBtnImage == null || minusBtnImage == null || confirmImage == null) {
            return;
        }

        if (mAddButton == null || mMinusButton == null || mConfirmButton == null) {
            return;
        }
        mAddButton.setBackground(ResourcesCompat.getDrawable(themeContext.getResources(),
                R.drawable.float_btn_selector, null));
        mMinusButton.setBackground(ResourcesCompat.getDrawable(themeContext.getResources(),
                R.drawable.float_btn_selector, null));
        mConfirmButton.setBackground(ResourcesCompat.getDrawable(themeContext.getResources(),
                R.drawable.float_magic_btn_pressed, null));
        // An alpha of 153 out of 255 leaves the panel background about 60% opaque.
        mContentView.getBackground().setAlpha(153);
        // SRC_IN keeps each icon's shape and replaces its colour; only add and minus are tinted,
        // and the confirm icon keeps its drawable colours.
        addBtnImage.setColorFilter(new PorterDuffColorFilter(
                themeContext.getResources().getColor(R.color.magic_primary_inverse),
                PorterDuff.Mode.SRC_IN));
        minusBtnImage.setColorFilter(new PorterDuffColorFilter(
                themeContext.getResources().getColor(R.color.magic_primary_inverse),
                PorterDuff.Mode.SRC_IN));
    }
}
