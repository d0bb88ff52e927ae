/*
 * A View whose window settings come from a Rect: createLayoutParams places and sizes the
 * parameters, attachToWindow keeps them for getParams and adds extra flags through
 * WindowManagerEx, and dispatchKeyEvent hands key codes 21 and 22 to the listener set by
 * setEventListener.
 */
package com.hihonor.auto.carlifeplus.accessibility;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.hihonor.android.view.WindowManagerEx;

public class AccessibilityNodeCoverView extends View {
    public EventListener eventListener;
    public final String[] entries = new String[0];
    /**
     * Null until attachToWindow runs, so getParams returns null before then; each attachToWindow
     * call replaces it with a newly built object.
     */
    public WindowManager.LayoutParams layoutParams;
    public final String[] labels = new String[0];

    public interface EventListener {
        boolean handleEvent(KeyEvent keyEvent);
    }

    /**
     * The shorter constructors chain down to the three-argument one, which ends up with a null
     * attribute set and style 0.
     */
    public AccessibilityNodeCoverView(Context context) {
        this(context, null);
    }

    /**
     * Copies position and size from the rect, so a rect from (20, 40) to (120, 90) gives x 20, y
     * 40, width 100 and height 50; type, format, gravity and title are the same on every call.
     */
    public WindowManager.LayoutParams createLayoutParams(Rect rect) {
        // 296 = FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL | FLAG_LAYOUT_IN_SCREEN
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(2003, 296, -3);
        layoutParams.x = rect.left;
        layoutParams.y = rect.top;
        layoutParams.width = rect.width();
        layoutParams.height = rect.height();
        layoutParams.gravity = 8388659;
        layoutParams.setTitle("car_cover_view");
        return layoutParams;
    }

    public void attachToWindow(Rect rect) {
        WindowManager.LayoutParams createLayoutParams = createLayoutParams(rect);
        this.layoutParams = createLayoutParams;
        // The wrapper is built over the object just stored in layoutParams, and setTrustedOverlay
        // is given that same object.
        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(createLayoutParams);
        layoutParamsEx.setTrustedOverlay(this.layoutParams);
        layoutParamsEx.addHwFlags(16777216);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key codes 21 and 22 reach the listener, and its result is returned as the handled
        // flag. All other keys, and every key when no listener is set, use default dispatch.
        EventListener eventListener = this.eventListener;
        if (eventListener != null) {
            int keyCode = keyEvent.getKeyCode();
            if (keyCode == 21 || keyCode == 22) {
                return eventListener.handleEvent(keyEvent);
            }
            return super.dispatchKeyEvent(keyEvent);
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    public WindowManager.LayoutParams getParams() {
        return this.layoutParams;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public AccessibilityNodeCoverView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AccessibilityNodeCoverView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
