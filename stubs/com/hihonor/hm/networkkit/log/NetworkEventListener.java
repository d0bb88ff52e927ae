// Stand-in for the maker's network kit SDK event listener base, which can't be had here.
package com.hihonor.hm.networkkit.log;

import okhttp3.EventListener;

public abstract class NetworkEventListener extends EventListener {
    /** A listener factory that can be switched on and off. */
    public interface Factory extends EventListener.Factory {
        void onSwitch(boolean isOpen);
    }
}
