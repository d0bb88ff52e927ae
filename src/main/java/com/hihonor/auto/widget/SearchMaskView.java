/*
 * A LinearLayout that finds its gray mask image once inflation finishes and lets callers show or
 * hide it.
 */
package com.hihonor.auto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hihonor.autocommon.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

/**
 * SearchMaskView
 */
public class SearchMaskView extends LinearLayout {
    public HwImageView searchMask;

    public SearchMaskView(Context context) {
        super(context);
    }

    public SearchMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HwImageView getSearchMask() {
        return searchMask;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null when the id is missing, and before this call the field is null
        // as well.
        searchMask = (HwImageView) findViewById(R.id.image_mask_gray);
    }

    /**
     * setSearchMaskVisible
     *
     * @param visible visible
     */
    public void setSearchMaskVisible(int visible) {
        // Calls made before inflation, or when no mask child exists, are ignored. visible takes a
        // View visibility constant.
        if (searchMask == null) {
            return;
        }
        searchMask.setVisibility(visible);
    }
}
