/*
 * Defines the two hooks a scroll listener calls once a list stops scrolling.
 */
package com.hihonor.auto.thirdapps.media.ui.layout;

public interface RecyclerViewScrollCallBack {
    void onScrollOver(int firstVisibleItemPosition, int firstCompletelyVisibleItemPosition, int lastVisibleItemPosition, int lastCompletelyVisibleItemPosition);

    void onScrollToBottom();
}
