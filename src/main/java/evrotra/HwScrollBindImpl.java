package evrotra;

import android.view.MotionEvent;
import android.view.View;

import com.hihonor.uikit.hwscrollbarview.widget.HwScrollBind;
import com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView;

/**
 * Implementation of HwScrollBind that forwards touch events to the scrollbar view.
 *
 */
public class HwScrollBindImpl implements HwScrollBind {
    /**
     * On touch event implementation.
     *
     * @param scrollableView view
     * @param scrollbarView  view
     * @param event          event
     */
    @Override
    public void onScrollableViewTouchEvent(View scrollableView, HwScrollbarView scrollbarView, MotionEvent event) {
        // Any null argument drops the event, so the scrollbar only receives complete touch data.
        if (scrollableView == null || scrollbarView == null || event == null) {
            return;
        }
        scrollbarView.P(scrollableView, event);
    }
}
