// Stand-in for the maker's UI widget kit HwDefaultItemAnimator, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Row animator of the widget kit's lists.
 */
public class HwDefaultItemAnimator extends DefaultItemAnimator {
}
