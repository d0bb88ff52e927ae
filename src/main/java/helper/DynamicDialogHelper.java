package helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps a dialog container's vertical spacing in step with the user's font size. The view's own
 * top and bottom padding and minimum height are taken as the base; with a font scale above 1 the
 * padding shrinks in proportion (to no less than half), so that the larger text keeps its room.
 */
public class DynamicDialogHelper {
    private static final float MIN_PADDING_RATIO = 0.5f;

    private final View view;

    private int basePaddingTop;

    private int basePaddingBottom;

    private int baseMinimumHeight;

    private boolean applying;

    public DynamicDialogHelper(View view) {
        this.view = view;
    }

    /**
     * Takes the view's current padding and minimum height as the base values.
     */
    public void init(Context context, AttributeSet attrs) {
        basePaddingTop = view.getPaddingTop();
        basePaddingBottom = view.getPaddingBottom();
        baseMinimumHeight = view.getMinimumHeight();
    }

    /**
     * Called when the owner's minimum height is set from outside.
     */
    public void setMinimumHeight(int minHeight) {
        if (!applying) {
            baseMinimumHeight = minHeight;
        }
    }

    /**
     * Called when the owner's padding is set from outside; the helper's own changes are ignored.
     */
    public void updatePadding(int top, int bottom) {
        if (!applying) {
            basePaddingTop = top;
            basePaddingBottom = bottom;
        }
    }

    /**
     * Applies the scaled padding before the owner measures.
     */
    public void measure() {
        float fontScale = view.getResources().getConfiguration().fontScale;
        float ratio = fontScale > 1f ? Math.max(MIN_PADDING_RATIO, 1f / fontScale) : 1f;
        int top = Math.round(basePaddingTop * ratio);
        int bottom = Math.round(basePaddingBottom * ratio);
        if (top == view.getPaddingTop() && bottom == view.getPaddingBottom()) {
            return;
        }
        applying = true;
        try {
            view.setPaddingRelative(view.getPaddingStart(), top, view.getPaddingEnd(), bottom);
        } finally {
            applying = false;
        }
    }
}
