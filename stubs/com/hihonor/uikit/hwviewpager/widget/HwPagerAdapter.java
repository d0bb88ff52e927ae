// Stand-in for the maker's UI widget kit HwPagerAdapter, which can't be had here.
package com.hihonor.uikit.hwviewpager.widget;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Supplies the pages of an HwViewPager.
 */
public abstract class HwPagerAdapter extends PagerAdapter {
}
