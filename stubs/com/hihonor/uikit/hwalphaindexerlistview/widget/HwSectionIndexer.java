// Stand-in for the maker's UI widget kit HwSectionIndexer, which can't be had here.
package com.hihonor.uikit.hwalphaindexerlistview.widget;

import android.widget.SectionIndexer;

/**
 * Section indexer of an alphabetically sorted list.
 */
public interface HwSectionIndexer extends SectionIndexer {
}
