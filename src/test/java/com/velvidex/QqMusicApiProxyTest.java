/*
 * Checks that an ExecCallback answering after its QqMusicApiProxy was destroyed is dropped. A busy
 * answer with code 11 must neither throw nor lead to another executeAsync call on the fake api.
 */
package com.velvidex;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QqMusicApiProxyTest {
    /**
     * Counts executeAsync calls on the fake api; it stays 0 unless the proxy sends a request
     * again.
     */
    private int asyncCalls;

    /**
     * Fake remote api: execute answers an empty Bundle and listener registration does nothing, so
     * only executeAsync leaves a trace.
     */
    private final IQQMusicApi api = new IQQMusicApi.Stub() {
        @Override
        public Bundle execute(String method, Bundle params) {
            return new Bundle();
        }

        @Override
        public void executeAsync(String method, Bundle params, IQQMusicApiCallback callback) {
            asyncCalls++;
        }

        @Override
        public void registerEventListener(List<String> events, IQQMusicApiEventListener listener) {
        }

        @Override
        public void unregisterEventListener(List<String> events, IQQMusicApiEventListener listener) {
        }
    };

    @Test
    public void busyAnswerAfterDestroyIsDroppedWithoutCrash() {
        QqMusicApiProxy proxy = new QqMusicApiProxy(api, RuntimeEnvironment.getApplication());
        QqMusicApiProxy.ExecCallback callback =
                new QqMusicApiProxy.ExecCallback(proxy, "getSongList", new Bundle());
        // Destroying before the callback fires is the point of the test: the answer arrives for a
        // proxy that has already been torn down.
        proxy.destroy();
        Bundle busy = new Bundle();
        busy.putInt("code", 11);
        callback.onReturn(busy);
        assertEquals(0, asyncCalls);
    }
}
