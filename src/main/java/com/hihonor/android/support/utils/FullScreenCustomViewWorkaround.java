package com.hihonor.android.support.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Shows a WebView's custom view (e.g. a video going full screen) over the whole window with the
 * system bars hidden, and takes it away again.
 */
public class FullScreenCustomViewWorkaround {
    private static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private final Window window;

    private View customView;

    private int savedSystemUiVisibility;

    public FullScreenCustomViewWorkaround(Window window) {
        this.window = window;
    }

    /**
     * Covers the window with the view. A view already shown is replaced.
     */
    public void fullScreen(View view) {
        if (view == null) {
            return;
        }
        exitFullScreen();
        ViewGroup decor = (ViewGroup) window.getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;
        savedSystemUiVisibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(savedSystemUiVisibility | FULL_SCREEN_FLAGS);
    }

    /**
     * Removes the shown view and gives the window its system bars back; does nothing when none
     * is shown.
     */
    public void exitFullScreen() {
        if (customView == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) window.getDecorView();
        decor.removeView(customView);
        customView = null;
        decor.setSystemUiVisibility(savedSystemUiVisibility);
    }
}
