/*
 * A FrameLayout that inflates one of four seek-bar row layouts chosen by an integer type and keeps
 * public references to the title, subtitle, icons and seek bar that layout contains. Progress and
 * listener calls are forwarded to that seek bar, and setTextAt writes into the title or subtitle.
 * Until a type is set, every view field is null and the forwarding methods do nothing. Every
 * constructor ends in previewInEditMode, so in the layout editor the row is built as type 0 with a
 * placeholder title.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hwlistpattern.R;
import com.hihonor.uikit.hwseekbar.widget.HwSeekBar;

import java.util.Locale;

public class HwListSeekBar extends FrameLayout {
    public TextView title;
    public TextView subtitle;
    public ImageView iconLeft;
    public ImageView iconRight;
    public HwSeekBar seekBar;
    /**
     * Stores the last number passed in, even one that matches no layout.
     */
    public int type;

    public HwListSeekBar(@NonNull Context context) {
        this(context, null);
    }

    public HwListSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        previewInEditMode();
    }

    public HwListSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        previewInEditMode();
    }

    public String getHonorWidgetName() {
        return HwListSeekBar.class.getName();
    }

    /**
     * Runs only in the layout editor, so a preview shows a real row while runtime instances stay
     * empty until setType is called.
     */
    public final void previewInEditMode() {
        if (!isInEditMode()) {
            return;
        }
        setTypeInternal(0);
        setTextAt("Title", 0);
    }

    /**
     * Index 0 targets the title and index 1 the subtitle. Any other index, or a field the current
     * or earlier layouts never set, is ignored without error.
     */
    public final void setTextAt(CharSequence text, int index) {
        TextView paramTextView = null;
        if (index == 0) {
            paramTextView = title;
        }
        if (index == 1) {
            paramTextView = subtitle;
        }
        if (paramTextView != null) {
            paramTextView.setText(text);
        }
    }

    /**
     * A null listener is skipped rather than passed on, so this method cannot clear a listener
     * already set on the seek bar.
     */
    public void setOnSeekBarChangeListener(@Nullable HwSeekBar.OnSeekBarChangeListener listener) {
        if (seekBar != null && listener != null) {
            seekBar.setOnSeekBarChangeListener(listener);
        }
    }

    /**
     * Has no effect before a layout containing a seek bar has been inflated.
     */
    public void setProgress(int process) {
        if (seekBar != null) {
            seekBar.setProgress(process);
        }
    }

    public void setType(int type) {
        setTypeInternal(type);
    }

    /**
     * Each call replaces the earlier layout. Fields for views the new layout lacks keep their
     * previous, now detached, views. An unknown type only records the number.
     */
    private void setTypeInternal(int type) {
        this.type = type;
        View paramView;
        LayoutInflater inflater;
        switch (type) {
            case 0:
                // Clearing first keeps the old layout's children from sitting alongside the new
                // ones. Inflating with this view as root attaches the new tree and returns this
                // container, so the lookups below search the fresh children.
                removeAllViews();
                inflater = LayoutInflater.from(getContext());
                paramView = inflater.inflate(R.layout.hwlistpattern_seekbar_one, this);
                title = paramView.findViewById(R.id.hwlistpattern_seekbar_title);
                iconLeft = paramView.findViewById(R.id.hwlistpattern_seekbar_icon_left);
                seekBar = paramView.findViewById(R.id.hwlistpattern_seekbar);
                // In Urdu only, the single title is pinned to start gravity.
                if (isRtl()) {
                    title.setGravity(Gravity.START);
                }
                break;
            case 1:
                removeAllViews();
                inflater = LayoutInflater.from(getContext());
                paramView = inflater.inflate(R.layout.hwlistpattern_seekbar_two, this);
                title = paramView.findViewById(R.id.hwlistpattern_seekbar_title);
                subtitle = paramView.findViewById(R.id.hwlistpattern_seekbar_subtitle);
                seekBar = paramView.findViewById(R.id.hwlistpattern_seekbar);
                // The title goes to start and the subtitle to end, so the two texts sit at
                // opposite sides of the row.
                if (isRtl()) {
                    title.setGravity(Gravity.START);
                    subtitle.setGravity(Gravity.END);
                }
                break;
            case 2:
                removeAllViews();
                inflater = LayoutInflater.from(getContext());
                paramView = inflater.inflate(R.layout.hwlistpattern_seekbar_three, this);
                title = paramView.findViewById(R.id.hwlistpattern_seekbar_title);
                subtitle = paramView.findViewById(R.id.hwlistpattern_seekbar_subtitle);
                seekBar = paramView.findViewById(R.id.hwlistpattern_seekbar);
                if (isRtl()) {
                    title.setGravity(Gravity.START);
                    subtitle.setGravity(Gravity.END);
                }
                break;
            case 3:
                removeAllViews();
                inflater = LayoutInflater.from(getContext());
                paramView = inflater.inflate(R.layout.hwlistpattern_seekbar_four, this);
                iconLeft = paramView.findViewById(R.id.hwlistpattern_seekbar_icon_left);
                iconRight = paramView.findViewById(R.id.hwlistpattern_seekbar_icon_right);
                seekBar = paramView.findViewById(R.id.hwlistpattern_seekbar);
                break;
            default:
                break;
        }
    }

    // Only the Urdu locale gets explicit start/end text gravity.
    public final boolean isRtl() {
        // The default locale is read on every call, so a locale change takes effect at the next
        // setType rather than on views already inflated.
        return "ur".equals(Locale.getDefault().getLanguage());
    }
}
