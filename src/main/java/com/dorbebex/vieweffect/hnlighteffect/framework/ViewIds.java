/*
 * Maps a View to View.getUniqueDrawingId(), returning 0 for a null view.
 */
package com.dorbebex.vieweffect.hnlighteffect.framework;

import android.view.View;

/**
 * 通过view对象映射对应的id
 */
public class ViewIds {
    public static long getDrawingId(View view) {
        if (view == null) {
            return 0;
        }
        return view.getUniqueDrawingId();
    }
}
