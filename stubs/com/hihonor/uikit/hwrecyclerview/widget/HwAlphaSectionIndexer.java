// Stand-in for the maker's UI widget kit HwAlphaSectionIndexer, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.widget;

import android.widget.SectionIndexer;

/**
 * Adapter of an alphabetically indexed list, giving the indexer of its sections.
 */
public interface HwAlphaSectionIndexer extends SectionIndexer {
    HwRecyclerSectionIndexer getIndexer();
}
