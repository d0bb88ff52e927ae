package lib.auto.ui.layout.screen;

import android.content.Context;

import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * Layout values of the screen's column grid.
 */
public class ScreenHelper {
    private final HwColumnSystem columnSystem;

    public ScreenHelper(Context context) {
        this.columnSystem = new HwColumnSystem(context);
    }

    /**
     * Start margin of the column grid, in pixels.
     */
    public int getStartMargin() {
        return columnSystem.getMargin();
    }
}
