// Stand-in for the maker's UI widget kit HwCompoundEventDetector, which can't be had here.
package com.hihonor.uikit.hwunifiedinteract.widget;

import android.content.Context;

/**
 * Event detector of the widget kit. Nothing in this app feeds it events.
 */
public class HwCompoundEventDetector {
    public HwCompoundEventDetector(Context context) {
    }
}
