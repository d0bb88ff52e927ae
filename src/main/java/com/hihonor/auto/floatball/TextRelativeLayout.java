/*
 * A layout holding two ViewFlippers, primary and secondary, whose text views rotate together every
 * 2500 ms. Callers fill them after inflation with addPrimaryViews and addSecondaryViews, then call
 * startFlipping. FlipHandler advances each flipper that has more than one child and schedules the
 * next tick while either still does, so the loop ends once both hold at most one child.
 */
package com.hihonor.auto.floatball;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtils;

import java.lang.ref.WeakReference;

public class TextRelativeLayout extends LinearLayout {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view. The weak
     * reference keeps pending messages from holding the layout alive.
     */
    public final Handler flipHandler = new FlipHandler(new WeakReference<>(this));

    public ViewFlipper secondaryFlipper;
    public ViewFlipper primaryFlipper;

    public TextRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextRelativeLayout(Context context, AttributeSet attrs, int defaultStyle) {
        this(context, attrs, defaultStyle, 0);
    }

    public TextRelativeLayout(Context context, AttributeSet attrs, int defaultStyle, int defStyleRes) {
        super(context, attrs, defaultStyle, defStyleRes);
    }

    /**
     * 加为子布局
     *
     * @param views views
     */
    public void addSecondaryViews(View[] views) {
        // An empty array hides the flipper. Otherwise the views are appended after any existing
        // children rather than replacing them.
        if (views.length > 0) {
            secondaryFlipper.setVisibility(VISIBLE);
            for (View view : views) {
                secondaryFlipper.addView(view);
            }
        } else {
            secondaryFlipper.setVisibility(GONE);
        }
    }

    /**
     * 加为子布局
     *
     * @param views views
     */
    public void addPrimaryViews(View[] views) {
        if (views.length > 0) {
            primaryFlipper.setVisibility(VISIBLE);
            for (View view : views) {
                primaryFlipper.addView(view);
            }
        } else {
            primaryFlipper.setVisibility(GONE);
        }
    }

    /**
     * 启动轮播
     */
    public void startFlipping() {
        LogUtils.logInfo("TextRelativeLayout", "startFlipping");
        // Clearing any pending tick keeps at most one queued, and each call restarts the full 2500
        // ms delay.
        if (flipHandler.hasMessages(1)) {
            flipHandler.removeMessages(1);
        }
        flipHandler.sendEmptyMessageDelayed(1, 2500);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The flippers stay null until inflation finishes; the add methods and the handler
        // dereference them.
        primaryFlipper = this.findViewById(R.id.textContentFlipper);
        secondaryFlipper = this.findViewById(R.id.bottomTextFlipper);
    }

    public static class FlipHandler extends Handler {
        public WeakReference<TextRelativeLayout> layoutRef;

        public FlipHandler(WeakReference<TextRelativeLayout> reference) {
            this.layoutRef = reference;
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                TextRelativeLayout textRelativeLayout = layoutRef.get();
                // Once the layout has been collected, the tick ends without rescheduling, which
                // stops the loop.
                if (textRelativeLayout == null) {
                    LogUtils.logInfo("TextRelativeLayout", "textRelativeLayout is null");
                    return;
                }
                if (textRelativeLayout.primaryFlipper.getChildCount() > 1) {
                    textRelativeLayout.primaryFlipper.showNext();
                }
                if (textRelativeLayout.secondaryFlipper.getChildCount() > 1) {
                    textRelativeLayout.secondaryFlipper.showNext();
                }
                // For example, with three primary children and one secondary child, only the
                // primary flipper advances and the next tick is scheduled. With one child in each,
                // no further message is sent.
                if (textRelativeLayout.primaryFlipper.getChildCount() > 1
                        || textRelativeLayout.secondaryFlipper.getChildCount() > 1) {
                    textRelativeLayout.startFlipping();
                }
            }
        }
    }
}
