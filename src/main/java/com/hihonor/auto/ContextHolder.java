package com.hihonor.auto;

import android.content.Context;

/**
 * Hands out the application context to pages that need one beyond their own lifetime.
 */
public final class ContextHolder {
    private ContextHolder() {
    }

    /**
     * The application context, null before the application has set up its manager.
     *
     * @return the application context
     */
    public static Context getContext() {
        return GaldeRaManager.getAppContext();
    }
}
