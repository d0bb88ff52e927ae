/*
 * Common contract for media search handlers: start a search with a result listener, and release
 * resources on destroy.
 */
package com.hihonor.auto.voicesearch.impl;

import android.os.Bundle;

import com.hihonor.auto.voicesearch.callback.MediaSearchListener;

public interface MediaSearchIntf {
    void destroy();

    void playFromSearch(Bundle bundle, MediaSearchListener mediaSearchListener);
}
