// Stand-in for the maker's UI widget kit Collapsable, which can't be had here.
package com.hihonor.uikit.hwcommon.widget;

/**
 * A widget that can be expanded and collapsed.
 */
public interface Collapsable {
    void collapse();

    boolean isExpanded();

    String getHonorWidgetName();
}
