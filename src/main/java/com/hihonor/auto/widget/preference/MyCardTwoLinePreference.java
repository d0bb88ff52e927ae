/*
 * Binds a two-line card preference row. It moves the library's summary and title text views onto
 * the standard Android ids before the base binding runs, so the base class fills them with the
 * preference's text. It also makes the button a red disconnect button with zero side margins,
 * hides the icon frame and shows the arrow. Unlike the single-line row, it leaves the right-hand
 * text's margins alone. The title and arrow views from the latest bind are exposed in public
 * fields, and every lookup is null-checked.
 */
package com.hihonor.auto.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.preference.PreferenceViewHolder;

import com.hihonor.autocommon.R;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreference;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class MyCardTwoLinePreference extends HnCardPreference {
    /**
     * Attached to the button only when it is non-null at bind time, so assign it before the row is
     * bound.
     */
    public View.OnClickListener buttonClickListener;

    /**
     * Holds the title view from the most recent bind. It is null before any bind or when the
     * layout has none.
     */
    public HwTextView titleView;

    /**
     * Holds the arrow view from the most recent bind, which has just been made visible.
     */
    public View arrowView;

    public MyCardTwoLinePreference(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyCardTwoLinePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyCardTwoLinePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCardTwoLinePreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder viewHolder) {
        HwTextView summary = (HwTextView) viewHolder.findViewById(R.id.hwlistpattern_summary);
        if (summary != null) {
            // The new id lets the superclass binding below locate this view by the standard
            // summary id.
            summary.setId(android.R.id.summary);
        }

        titleView = (HwTextView) viewHolder.findViewById(R.id.hwlistpattern_title);
        if (titleView != null) {
            titleView.setId(android.R.id.title);
            // The padding is 20 raw pixels between the title text and any compound drawable.
            titleView.setCompoundDrawablePadding(20);
        }

        HwButton button = (HwButton) viewHolder.findViewById(R.id.hwlistpattern_button);
        if (button != null) {
            // The cast assumes a LinearLayout parent. Both side margins are zeroed before the
            // params are set back on the button.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.setMarginEnd(0);
            params.setMarginStart(0);
            button.setLayoutParams(params);
            button.setText(R.string.button_disconnect);
            // The colour comes from the context's resources on every bind.
            button.setTextColor(getContext().getResources().getColor(R.color.magic_functional_red));
            if (buttonClickListener != null) {
                button.setOnClickListener(buttonClickListener);
            }
        }

        View iconFrameView = viewHolder.findViewById(R.id.hwlistpattern_icon_frame);
        if (iconFrameView != null) {
            iconFrameView.setVisibility(View.GONE);
        }

        arrowView = viewHolder.findViewById(R.id.hwlistpattern_arrow);
        if (arrowView != null) {
            arrowView.setVisibility(View.VISIBLE);
        }
        // This must come after the id changes above so that the base class binds title and summary
        // to these views.
        super.onBindViewHolder(viewHolder);
    }

    @Override
    public void setSummary(@StringRes int summaryResId) {
        super.setSummary(summaryResId);
    }
}
