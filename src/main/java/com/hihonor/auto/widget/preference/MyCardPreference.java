/*
 * Adjusts how one card-style preference row is bound. Before the base binding runs, it moves the
 * library's detail and title views onto the standard Android summary and title ids, clears the
 * margins of the right-hand text and the button, and turns the button into a red disconnect
 * button. It also hides the icon frame and shows the arrow. The title and arrow views found during
 * binding are kept in public fields for callers to change after a bind. Each view lookup is
 * null-checked, so a layout that lacks any of these views still binds.
 */
package com.hihonor.auto.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.preference.PreferenceViewHolder;

import com.hihonor.autocommon.R;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreference;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;

public class MyCardPreference extends HnCardPreference {
    /**
     * Set this before the row is bound. onBindViewHolder attaches it only when it is non-null, and
     * it never clears a listener that an earlier bind attached.
     */
    public View.OnClickListener buttonClickListener;

    /**
     * Looked up again on every bind. It is null before the first bind or when the layout has no
     * title view.
     */
    public TextView titleView;

    /**
     * Looked up again on every bind and made visible. It is null when the layout has no arrow
     * view.
     */
    public View arrowView;

    public MyCardPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyCardPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyCardPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCardPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder viewHolder) {
        TextView summary = (TextView) viewHolder.findViewById(R.id.hwlistpattern_detail);
        if (summary != null) {
            // Giving this view the android.R.id.summary id lets the superclass binding at the end
            // of this method find it under the standard id and fill in the summary.
            summary.setId(android.R.id.summary);
        }

        TextView v = (TextView) viewHolder.findViewById(R.id.hwlistpattern_text_right);
        if (v != null) {
            // The cast assumes the parent is a LinearLayout. Only the start margin is cleared, so
            // the end margin keeps its layout value.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.setMarginStart(0);
            v.setLayoutParams(params);
        }

        titleView = (TextView) viewHolder.findViewById(R.id.hwlistpattern_title);
        if (titleView != null) {
            titleView.setId(android.R.id.title);
            // 20 is passed straight through as pixels, with no dp conversion, so the gap differs
            // with screen density.
            titleView.setCompoundDrawablePadding(20);
        }

        HwButton button = (HwButton) viewHolder.findViewById(R.id.hwlistpattern_button);
        if (button != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.setMarginEnd(0);
            params.setMarginStart(0);
            button.setLayoutParams(params);
            // The text and red colour are set again on each bind, which overrides whatever the
            // layout gives the button.
            button.setText(R.string.button_disconnect);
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
        // This runs last so that the base binding sees the id changes made above.
        super.onBindViewHolder(viewHolder);
    }

    @Override
    public void setSummary(@StringRes int summaryResId) {
        super.setSummary(summaryResId);
    }
}
