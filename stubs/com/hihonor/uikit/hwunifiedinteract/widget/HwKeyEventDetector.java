// Stand-in for the maker's UI widget kit HwKeyEventDetector, which can't be had here.
package com.hihonor.uikit.hwunifiedinteract.widget;

import android.content.Context;
import android.view.KeyEvent;

/**
 * Recognises key commands of a widget: Ctrl+Tab (or the Tab key alone) asks for the next tab.
 */
public class HwKeyEventDetector {
    /**
     * Told when the next tab is asked for; returns true when it handled the request.
     */
    public interface OnNextTabEventListener {
        boolean onNextTab(KeyEvent keyEvent);
    }

    private OnNextTabEventListener nextTabListener;

    public HwKeyEventDetector(Context context) {
    }

    public void setOnNextTabListener(OnNextTabEventListener listener) {
        nextTabListener = listener;
    }

    /**
     * Handles a key event; returns true when a listener consumed it.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_TAB && nextTabListener != null) {
            return nextTabListener.onNextTab(event);
        }
        return false;
    }
}
