package ui.tabnav;

import android.view.KeyEvent;

import com.hihonor.uikit.hwunifiedinteract.widget.HwKeyEventDetector;

/**
 * Listen to the next tab key event.
 *
 */
public class TabNextListener implements HwKeyEventDetector.OnNextTabEventListener {
    /**
     * Always returns false, so the next-tab event is reported as not handled.
     */
    @Override
    public boolean onNextTab(KeyEvent keyEvent) {
        return false;
    }
}
