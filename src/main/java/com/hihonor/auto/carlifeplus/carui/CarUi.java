package com.hihonor.auto.carlifeplus.carui;

import android.content.Context;

/**
 * One UI part of the car screen (launcher, corners, navigation bar, media, float button). The
 * manager creates each part with its no-argument constructor, gives it the context, starts it,
 * and on disconnect destroys it and clears the context again.
 */
public abstract class CarUi {
    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Creates the part's views and adds them to the car screen.
     */
    public abstract void start();

    /**
     * Removes the part's views and releases what start created.
     */
    public abstract void destroy();
}
