// Stand-in for the maker's ROM framework extension IHwActivityNotifierEx, which can't be had here.
package com.hihonor.android.app;

import android.os.Bundle;

/**
 * Receives activity and app events from the system's activity notifier.
 */
public abstract class IHwActivityNotifierEx {
    public abstract void call(Bundle extras);
}
