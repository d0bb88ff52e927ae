/*
 * Declares the one entry point an SDK implementation exposes: initialization with an Android
 * context, a launching intent and a listener.
 */
package com.dorbebex.hiassistant.platform.base;

import android.content.Context;
import android.content.Intent;

import com.dorbebex.hiassistant.platform.base.northinterface.VoiceKitSdkListener;

public interface BaseSdk {

    void initSdk(Context context, Intent intent, VoiceKitSdkListener listener);

}
