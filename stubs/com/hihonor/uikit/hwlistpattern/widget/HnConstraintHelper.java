// Stand-in for the maker's UI widget kit HnConstraintHelper, which can't be had here.
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.Context;
import android.view.View;

/**
 * Gives a list row's layout style access to the row: its parts by id, its context and the size of
 * its icon.
 */
public interface HnConstraintHelper {
    View obtainViewById(int id);

    Context obtainContext();

    /**
     * Original width (true) or height (false) of the row's icon, in pixels.
     */
    int getIconOriginalSize(boolean isWidth);
}
