// Stand-in for the maker's UI widget kit HnBlurBasePattern, which can't be had here.
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.hihonor.uikit.hwsearchview.widget.HwSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Page frame with a top bar (container "hn_blur_top_container") and a bottom bar (an
 * HnBlurBottomContainer) laid over the content. Views given to setPaddingForView are padded so
 * that their content starts below the top bar and ends above the bottom bar. The bars are meant
 * to blur the content under them; that blur is a ROM feature not available here, so the bars are
 * drawn opaque and the callback is told that blur is off.
 */
public class HnBlurBasePattern extends FrameLayout {
    private static final String TOP_CONTAINER_ID_NAME = "hn_blur_top_container";

    private final List<View> paddedViews = new ArrayList<>();
    private final Drawable divider;
    private HnBlurCallBack blurCallBack;
    private boolean forbidDrawTopDivider;
    private boolean blurEnabled;
    private boolean bottomBlurred;
    private HwSearchView searchView;

    public HnBlurBasePattern(Context context) {
        this(context, null);
    }

    public HnBlurBasePattern(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnBlurBasePattern(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        TypedArray array = context.obtainStyledAttributes(
                new int[] {android.R.attr.listDivider});
        divider = array.getDrawable(0);
        array.recycle();
    }

    public void setBlurCallBack(HnBlurCallBack callBack) {
        blurCallBack = callBack;
        notifyBlurState();
    }

    /**
     * Asks for the top bar to blur the content under it.
     */
    public void setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        notifyBlurState();
    }

    /**
     * Asks for the bottom bar to blur the content under it.
     */
    public void setBottomBlurred(boolean blurred) {
        bottomBlurred = blurred;
        notifyBlurState();
    }

    public void setForbidDrawTopDivider(boolean forbid) {
        forbidDrawTopDivider = forbid;
        invalidate();
    }

    /**
     * Pads the view so that its content is not covered by the bars; the padding follows the bar
     * sizes on every layout.
     */
    public void setPaddingForView(View view) {
        if (view == null) {
            return;
        }
        if (!paddedViews.contains(view)) {
            paddedViews.add(view);
        }
        applyPadding(view);
    }

    /**
     * Shows or hides the search view in the top bar; the padded views follow the new bar height.
     */
    public void e0(boolean show, HwSearchView view) {
        searchView = view;
        if (searchView != null) {
            searchView.setVisibility(show ? VISIBLE : GONE);
        }
        requestLayout();
    }

    private void notifyBlurState() {
        if (blurCallBack == null) {
            return;
        }
        // Blur needs the ROM's blur engine; without it both bars stay opaque.
        blurCallBack.topBlurDisabled();
        blurCallBack.bottomBlurDisabled();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (final View view : paddedViews) {
            if (needsNewPadding(view)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        applyPadding(view);
                    }
                });
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View topBar = findTopBar();
        if (forbidDrawTopDivider || divider == null || topBar == null || topBar.getVisibility() != VISIBLE) {
            return;
        }
        int dividerTop = topBar.getBottom();
        int height = Math.max(divider.getIntrinsicHeight(), 1);
        divider.setBounds(getPaddingLeft(), dividerTop, getWidth() - getPaddingRight(), dividerTop + height);
        divider.draw(canvas);
    }

    private boolean needsNewPadding(View view) {
        return view.getPaddingTop() != topInset() || view.getPaddingBottom() != bottomInset();
    }

    private void applyPadding(View view) {
        view.setPaddingRelative(view.getPaddingStart(), topInset(), view.getPaddingEnd(), bottomInset());
    }

    private int topInset() {
        View topBar = findTopBar();
        return topBar == null || topBar.getVisibility() == GONE ? 0 : topBar.getBottom();
    }

    private int bottomInset() {
        View bottomBar = findBottomBar();
        return bottomBar == null || bottomBar.getVisibility() == GONE ? 0 : getHeight() - bottomBar.getTop();
    }

    private View findTopBar() {
        int id = getResources().getIdentifier(TOP_CONTAINER_ID_NAME, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private View findBottomBar() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof HnBlurBottomContainer) {
                return child;
            }
        }
        return null;
    }
}
