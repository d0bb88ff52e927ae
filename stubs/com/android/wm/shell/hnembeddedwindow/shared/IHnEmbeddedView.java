// Stand-in for the maker's window-shell interface IHnEmbeddedView, which can't be had here.
package com.android.wm.shell.hnembeddedwindow.shared;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.Rect;

public interface IHnEmbeddedView {
    void startActivity(Context context, Intent intent, Rect launchBounds, int taskMode)
            throws Exception;

    void sendPendingRequest(Context context, HnEmbeddedView.PendingRequestRules rules,
            Rect launchBounds, int taskMode, boolean reorderToTop) throws Exception;

    void canclePendingRequest(Context context) throws Exception;

    void exitEmbeddedWindow(Context context) throws Exception;

    void forceStartActivity(Context context, Intent intent, Rect initBounds, int taskMode)
            throws Exception;

    void startShortcutActivity(Context context, ShortcutInfo shortcutInfo, Rect launchBounds,
            int taskMode) throws Exception;
}
