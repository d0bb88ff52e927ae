/*
 * A LinearLayout for a preference row that picks out its icon, widget frame, title (text1) and
 * subtitle (text2) children by platform id as they are added. onMeasure first measures the two
 * texts at their natural widths and lets LinearLayout measure everything. It then re-measures the
 * texts with exact widths so they share the space left after padding, icon and widget frame, with
 * the title normally limited to two thirds. distributeWidth and measureChildren handle rows where
 * the two texts together overflow. Until all four children are known, plain LinearLayout measuring
 * is used.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HwPreferenceLayout extends LinearLayout {
    public View title;
    public View subtitle;
    public View icon;
    public View widgetFrame;

    public HwPreferenceLayout(@NonNull Context context) {
        this(context, null);
    }

    public HwPreferenceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HwPreferenceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHonorWidgetName() {
        return HwPreferenceLayout.class.getName();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!hasMissingChildren()) {
            // A spec of 0 means UNSPECIFIED with size 0, so these calls give each text's natural
            // single-line width before any limit is applied.
            title.measure(0, heightMeasureSpec);
            subtitle.measure(0, heightMeasureSpec);
            int measuredWidth1 = title.getMeasuredWidth();
            int measuredWidth2 = subtitle.getMeasuredWidth();
            int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
            // The super pass gives the icon and widget frame the measured widths read below. The
            // text re-measures that follow replace the widths super gave the texts.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            ViewGroup.LayoutParams layoutParamsT = title.getLayoutParams();
            ViewGroup.LayoutParams layoutParamsS = subtitle.getLayoutParams();
            if (layoutParamsT instanceof LinearLayout.LayoutParams
                    && layoutParamsS instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParamT = (LinearLayout.LayoutParams) layoutParamsT;
                // Height specs are built the way LinearLayout would build them, subtracting this
                // view's vertical padding and the child's vertical margins.
                int titleHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + layoutParamT.topMargin + layoutParamT.bottomMargin,
                        layoutParamT.height);
                LinearLayout.LayoutParams layoutParamS = (LinearLayout.LayoutParams) layoutParamsS;
                int subtitleHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + layoutParamS.topMargin + layoutParamS.bottomMargin,
                        layoutParamS.height);
                int iconWidth = icon.getMeasuredWidth();
                int widgetFrameWidth = widgetFrame.getMeasuredWidth();
                // Example: width 1000, padding 40 and 40, icon 100, frame 120 gives
                // availableWidth = 700 and titleMaxWidth = 466, so the title is capped at two thirds.
                int availableWidth = totalWidth - getPaddingStart() - getPaddingEnd() - iconWidth
                        - widgetFrameWidth;
                int titleMaxWidth = availableWidth * 2 / 3;
                // If either text is hidden, the widths from the super pass stand unchanged.
                if (title.getVisibility() == View.VISIBLE && subtitle.getVisibility() == View.VISIBLE) {
                    // Example with available 700 and cap 466: a title of 500 gets exactly 466 and
                    // the subtitle the remaining 234.
                    if (measuredWidth1 > titleMaxWidth) {
                        title.measure(
                                MeasureSpec.makeMeasureSpec(titleMaxWidth, MeasureSpec.EXACTLY),
                                titleHeightSpec);
                        subtitle.measure(
                                MeasureSpec.makeMeasureSpec(availableWidth - titleMaxWidth, MeasureSpec.EXACTLY),
                                subtitleHeightSpec);
                    }
                    // An overflow hands the split to distributeWidth, which may overwrite the
                    // widths set just above. Otherwise, if the subtitle needs more than the last
                    // third, it keeps its natural width and the title takes the rest. For example,
                    // with available 700, a 300 title and a 350 subtitle fit in 650, but 350
                    // exceeds 234, so each gets 350.
                    if (measuredWidth1 + measuredWidth2 > availableWidth) {
                        distributeWidth(measuredWidth1, availableWidth, titleMaxWidth, widthMeasureSpec);
                    } else if (measuredWidth2 > availableWidth - titleMaxWidth) {
                        title.measure(MeasureSpec.makeMeasureSpec(availableWidth - measuredWidth2, MeasureSpec.EXACTLY),
                                titleHeightSpec);
                        subtitle.measure(MeasureSpec.makeMeasureSpec(measuredWidth2, MeasureSpec.EXACTLY),
                                subtitleHeightSpec);
                    }
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams meta) {
        super.addView(child, index, meta);
        if (child == null) {
            return;
        }
        int id = child.getId();
        if (id == android.R.id.icon) {
            icon = findViewById(android.R.id.icon);
        } else if (id == android.R.id.widget_frame) {
            widgetFrame = findViewById(android.R.id.widget_frame);
        } else if (id == android.R.id.text1) {
            title = findViewById(android.R.id.text1);
        } else if (id == android.R.id.text2) {
            subtitle = findViewById(android.R.id.text2);
        }
    }

    /**
     * width is the available width and base the title cap. With 700 and 466, a title of 400 lies
     * between 234 and 466, so it keeps 400 and the subtitle gets 300. A title of 200 is at most
     * 234, so the title gets 234 and the subtitle 466. A title above 466 matches neither branch,
     * so the capped measurement from onMeasure stands.
     */
    public final void distributeWidth(int measuredWidth1, int width, int base, int widthMeasureSpec) {
        if (measuredWidth1 > width - base && measuredWidth1 <= base) {
            measureChildren(widthMeasureSpec, measuredWidth1, width - measuredWidth1);
        }
        if (measuredWidth1 <= width - base) {
            measureChildren(widthMeasureSpec, width - base, base);
        }
    }

    /**
     * Both texts are measured at exact widths with an unspecified height, so they wrap to their
     * natural height. The icon and widget frame are then forced to the taller text's height. The
     * row's height is set to that text height plus vertical padding, and its width to the width
     * spec's size.
     */
    public final void measureChildren(int widthMeasureSpec, int titleWidth, int subtitleWidth) {
        int perferWidth1 = MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY);
        title.measure(perferWidth1, 0);
        int perferWidth2 = MeasureSpec.makeMeasureSpec(subtitleWidth, MeasureSpec.EXACTLY);
        subtitle.measure(perferWidth2, 0);
        View targetView;
        if (title.getMeasuredHeight() > subtitle.getMeasuredHeight()) {
            targetView = title;
        } else {
            targetView = subtitle;
        }
        int perferHeight = MeasureSpec.makeMeasureSpec(targetView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        icon.measure(0, perferHeight);
        widgetFrame.measure(0, perferHeight);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                targetView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
    }

    /**
     * True while any of the four references is still unset, which makes onMeasure fall back to
     * plain LinearLayout measuring.
     */
    public final boolean hasMissingChildren() {
        if (title == null || subtitle == null || icon == null || widgetFrame == null) {
            return true;
        }
        return false;
    }
}
