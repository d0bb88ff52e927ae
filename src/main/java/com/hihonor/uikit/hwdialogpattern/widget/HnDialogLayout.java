/*
 * Reads a dialog type from XML into dialogTemplate and turns it into pixel sizes for the blank
 * space below the title and above the content. Each getter picks a dimension resource by type and
 * by whether the display is shorter than a threshold dimension. Each getter returns -1 for any
 * type it does not list. The constructor reads the type once, but assigning dialogTemplate later
 * changes what the next getter call returns.
 */
package com.hihonor.uikit.hwdialogpattern.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hwdialogpattern.R;

/**
 * This class is mainly used as the parent view of dialog,
 * and provides the interface to get the blank paddings of its content.
 */
public class HnDialogLayout extends FrameLayout {
    /**
     * Holds the dialogType attribute, or 0 when it is absent; 0 falls to the default branch, so
     * both getters then return -1.
     */
    public int dialogTemplate;

    /**
     * HnDialogLayout's constructor
     *
     * @param context Context
     */
    public HnDialogLayout(@NonNull Context context) {
        // Without XML attributes, dialogTemplate gets the 0 default unless the theme defines
        // dialogType.
        this(context, null);
    }

    /**
     * HnDialogLayout's constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public HnDialogLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public String getHonorWidgetName() {
        return HnDialogLayout.class.getName();
    }

    /**
     * HnDialogLayout's constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr Constructor Attr
     */
    public HnDialogLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the type once, after the framework constructor has set up the view.
        readAttributes(context, attrs);
    }

    /**
     * Reads the single attribute, then recycles the TypedArray, which must not be touched after
     * that.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray;
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.HnDialogLayout);
        dialogTemplate = typedArray.getInteger(R.styleable.HnDialogLayout_dialogType, 0);
        typedArray.recycle();
    }

    public final boolean isShortDisplay() {
        // Compares the current display height in pixels with a threshold resolved in pixels, so
        // the result follows orientation and the current display metrics. Example: a height of
        // 1000 px against a threshold of 1200 px counts as short.
        int displayHeight = getResources().getDisplayMetrics().heightPixels;
        int shortDisplayHeight = getResources()
            .getDimensionPixelSize(R.dimen.hwdialogpattern_short_display_height);
        return displayHeight < shortDisplayHeight;
    }

    /**
     * getBlankPaddingBottom of Title
     *
     * @return space of Title
     */
    public int getBlankPaddingBottom() {
        // -1 means no blank padding is defined for this type.
        int blankPaddingBottom = -1;
        // cases are the dialogType values of the layout
        switch (dialogTemplate) {
            case 1:
            case 2:
            case 3:
                // Types 1 to 3 and type 4 share the short-display value and differ only in the
                // normal-height dimension.
                blankPaddingBottom = getResources().getDimensionPixelOffset(isShortDisplay()
                    ? R.dimen.hwdialogpattern_short_title_vertical_padding
                    : R.dimen.hwdialogpattern_title_padding_top);
                break;
            case 4:
                blankPaddingBottom = getResources().getDimensionPixelOffset(isShortDisplay()
                    ? R.dimen.hwdialogpattern_short_title_vertical_padding
                        : R.dimen.hwdialogpattern_title_padding_top_larger);
                break;
            case 12:
                // Type 12 ignores display height here and adds two dimensions.
                // getDimensionPixelOffset truncates, while getDimensionPixelSize rounds and gives
                // at least 1 px for a nonzero size. So a 10.6 px spacer plus a 4.4 px margin
                // yields 10 + 4 = 14.
                Resources resources = getResources();
                blankPaddingBottom = resources
                        .getDimensionPixelOffset(R.dimen.hwdialogpattern_textspacernobuttons_height)
                        + resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle);
                break;
            default:
                break;
        }
        return blankPaddingBottom;
    }

    /**
     * getBlankPaddingTop of Content
     *
     * @return space of Content
     */
    public int getBlankPaddingTop() {
        // -1 means no blank space above the content is defined for this type.
        int blankPaddingTop = -1;
        // cases are the dialogType values of the layout
        switch (dialogTemplate) {
            case 1:
            case 2:
            case 3:
                blankPaddingTop = getResources().getDimensionPixelOffset(isShortDisplay()
                    ? R.dimen.hwdialogpattern_short_title_vertical_padding
                    : R.dimen.hwdialogpattern_title_padding_top);
                break;
            case 4:
                blankPaddingTop = getResources().getDimensionPixelOffset(isShortDisplay()
                    ? R.dimen.hwdialogpattern_short_title_vertical_padding
                    : R.dimen.hwdialogpattern_title_padding_top_larger);
                break;
            case 12:
                Resources resource = getResources();
                // Unlike in getBlankPaddingBottom, type 12 here depends on display height, and it
                // adds the same vertical middle margin on top.
                blankPaddingTop = resource.getDimensionPixelOffset(isShortDisplay()
                    ? R.dimen.hwdialogpattern_short_space
                    : R.dimen.hwdialogpattern_content_padding_top)
                    + resource.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle);
                break;
            case 8:
            case 9:
            case 10:
                // Types 8 to 10 have a top value only; getBlankPaddingBottom returns -1 for them.
                blankPaddingTop = getResources().getDimensionPixelOffset(isShortDisplay()
                    ? R.dimen.hwdialogpattern_short_space
                    : R.dimen.hwdialogpattern_content_padding_top);
                break;
            default:
                break;
        }
        // Returns -1 for 0 and for any type not listed above, so callers must treat -1 as no
        // value.
        return blankPaddingTop;
    }
}
