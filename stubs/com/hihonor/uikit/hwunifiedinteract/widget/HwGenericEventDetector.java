// Stand-in for the maker's UI widget kit HwGenericEventDetector, which can't be had here.
package com.hihonor.uikit.hwunifiedinteract.widget;

import android.content.Context;

/**
 * Event detector of the widget kit. Nothing in this app feeds it events.
 */
public class HwGenericEventDetector {
    public HwGenericEventDetector(Context context) {
    }
}
