/*
 * Preference category that, on bind, sizes a card image to one third of the display's full height.
 * In landscape, when the screen is not in fold display mode 1, it also links touch between the
 * card's HwViewPager and a view supplied through setTouchView. Each of the two touch listeners
 * passes the event straight to the other view's onTouchEvent and returns false, so both views
 * handle every gesture. setTouchView must be called before binding; while arrowView is null the
 * link is never installed.
 */
package com.hihonor.auto.smartcabin.cardpreference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.preference.PreferenceViewHolder;

import com.hihonor.auto.R;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.auto.widget.preference.MyHnCardPreferenceCategory;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

public class SmartCabinCardPreferenceCategory extends MyHnCardPreferenceCategory {

    public SmartCabinCardPreferenceCategory(
            Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Stores the partner view for the touch link. Passing null disables the link on the next bind,
     * because onBindViewHolder checks arrowView for null.
     */
    public void setTouchView(View view) {
        arrowView = view;
    }

    /**
     * Calls the partner's onTouchEvent directly rather than dispatching, so the partner's own
     * touch listener is skipped and the event does not bounce back to the pager. Returning false
     * lets the pager still process the event itself.
     */
    private boolean forwardTouch(View view, MotionEvent event) {
        arrowView.onTouchEvent(event);
        return false;
    }

    /**
     * Mirror of forwardTouch for the partner-to-pager direction. Returning false keeps the partner
     * view's own handling.
     */
    public static boolean forwardPagerTouch(HwViewPager pager, View view, MotionEvent event) {
        pager.onTouchEvent(event);
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View bigViewPager = holder.findViewById(R.id.img_honorauto_image);
        Object windowObj = this.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (bigViewPager instanceof ImageView && windowObj instanceof WindowManager) {
            ImageView imageView = (ImageView) bigViewPager;
            WindowManager windowManager = (WindowManager) windowObj;
            DisplayMetrics dis = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(dis);
            // getRealMetrics includes system bar areas, so a display 2400 pixels tall gives an
            // image height of 800.
            int imageViewHeight = dis.heightPixels / 3;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The height is changed only when the image sits in a LinearLayout; any other parent
            // leaves the layout height untouched.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                linearLayoutParams.height = imageViewHeight;
                imageView.setLayoutParams(linearLayoutParams);
            }
        }
        View viewPager = holder.findViewById(R.id.vp_view_pager);
        if (viewPager instanceof HwViewPager) {
            HwViewPager vp = (HwViewPager) viewPager;
            // On a non-foldable device this is always false, so landscape alone decides whether
            // the link is installed.
            boolean isExpand = ThemeUtils.isFoldable()
                    ? ThemeUtils.getFoldDisplayMode() == 1
                    : false;
            boolean isLandscape =
                    vp.getContext().getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE;
            // Example: a landscape phone with a partner view set installs both listeners; a
            // foldable in mode 1, or any portrait screen, leaves both views untouched.
            boolean mustForward = isLandscape && !isExpand && arrowView != null;
            if (mustForward) {
                vp.setOnTouchListener(
                        (view, event) -> {
                            return this.forwardTouch(view, event);
                        });
                arrowView.setOnTouchListener(
                        (view, event) -> {
                            return forwardPagerTouch(vp, view, event);
                        });
            }
        }
    }

    public SmartCabinCardPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SmartCabinCardPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartCabinCardPreferenceCategory(Context context) {
        super(context);
    }
}
