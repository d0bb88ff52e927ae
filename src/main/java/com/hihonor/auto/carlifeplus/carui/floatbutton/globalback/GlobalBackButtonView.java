/*
 * Sets up the floating back button and its DPI button, and lets the user drag the whole view.
 * initView finds both buttons, replaces the default radius with the dimension value, applies
 * backgrounds and tint through setImageButtonView, and adds shadows to both parent layouts. The
 * touch listener follows drags and, on release, saves the position under the back-button key and
 * asks GlobalButtonManager to show the float button.
 */
package com.hihonor.auto.carlifeplus.carui.floatbutton.globalback;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.floatbutton.AbstractGlobalBtnView;
import com.hihonor.auto.carlifeplus.carui.floatbutton.GlobalButtonManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.uikit.hweffect.engine.HnShadowLayout;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

/**
 * 后退按键
 *
 */
public class GlobalBackButtonView extends AbstractGlobalBtnView {

    /**
     * The default of 32 holds until initView replaces it with the pixel size of
     * car_float_button_radius; it is the corner radius passed to setShadow.
     */
    public int buttonRadius = 32;
    public RelativeLayout floatBackButton;
    public RelativeLayout dpiButton;

    public GlobalBackButtonView(@NonNull Context context) {
        super(context);
    }

    public GlobalBackButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        super.initView();
        floatBackButton = findViewById(R.id.float_back_button);
        dpiButton = findViewById(R.id.dpi_button);
        buttonRadius = getResources().getDimensionPixelSize(R.dimen.car_float_button_radius);
        // setImageButtonView runs after both lookups because it skips any button that is still
        // null.
        setImageButtonView();
        HnShadowLayout hnShadowLayout = findViewById(R.id.back_parent_layout);
        setShadow(hnShadowLayout, buttonRadius);
        hnShadowLayout = findViewById(R.id.dpi_parent_layout);
        setShadow(hnShadowLayout, buttonRadius);
        // Only the DPI shadow layout is lifted, by the between-button margin; for example, an 8 px
        // margin moves it up 8 px.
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
                        int currentX = (int) (mStartRawX + event.getRawX() - mLastX);
                        int currentY = (int) (mStartRawY + event.getRawY() - mLastY);
                        savePosition(currentX, currentY, PrefType.PREF_FLOAT_BACK_BUTTON_POS);
                        GlobalButtonManager.getInstance().showFloatButton();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so normal view touch handling
                // continues.
                return false;
            }
        });
    }

    @Override
    public void setImageButtonView() {
        // With no context or no back button, nothing is styled; a missing image view also stops
        // the method before the DPI button is styled.
        if (null == mContext || null == floatBackButton) {
            return;
        }
        Drawable backDrawable = ResourcesCompat.getDrawable(mContext.getResources(),
                R.drawable.float_btn_back_selector, null);
        floatBackButton.setBackground(backDrawable);
        // An alpha of 153 out of 255 makes the background about 60% opaque; the DPI button below
        // gets the same value.
        floatBackButton.getBackground().setAlpha(153);
        HwImageView imageView = floatBackButton.findViewById(R.id.btn_image);
        if (imageView == null) {
            return;
        }
        // SRC_IN recolors the icon's shape with the inverse primary color. Unlike the menu view,
        // this view takes its resources from mContext rather than from the car display's context.
        imageView.setColorFilter(new PorterDuffColorFilter(mContext.getResources()
                .getColor(R.color.magic_primary_inverse), PorterDuff.Mode.SRC_IN));
        if (dpiButton == null) {
            return;
        }
        dpiButton.setBackground(ResourcesCompat.getDrawable(mContext.getResources(),
                R.drawable.float_btn_back_selector, null));
        dpiButton.getBackground().setAlpha(153);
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
