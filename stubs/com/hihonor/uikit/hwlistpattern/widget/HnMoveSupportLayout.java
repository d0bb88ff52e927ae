// Stand-in for the maker's UI widget kit HnMoveSupportLayout, which can't be had here.
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * List row whose parts move between layout styles; its parts carry the ids of ViewIds.
 */
public class HnMoveSupportLayout extends ConstraintLayout {
    /**
     * Ids of the parts of the row.
     */
    public static final class ViewIds {
        public static int headerId = View.generateViewId();
        public static int iconId = View.generateViewId();
        public static int titleId = View.generateViewId();
        public static int summaryId = View.generateViewId();
        public static int contentId = View.generateViewId();
        public static int endContentId = View.generateViewId();
        public static int endTextId = View.generateViewId();
        public static int endSubTextId = View.generateViewId();
        public static int endBarrierId = View.generateViewId();

        private ViewIds() {
        }
    }

    public HnMoveSupportLayout(Context context) {
        super(context);
    }

    public HnMoveSupportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnMoveSupportLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
