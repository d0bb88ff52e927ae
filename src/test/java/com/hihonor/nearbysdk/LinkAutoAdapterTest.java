/*
 * Checks LinkAutoAdapter.createInstance when the system refuses the bind. The call must return -1
 * and invoke onAdapterBound once with null. A later createInstance with the real application
 * context must then return 0, so the refused attempt leaves nothing behind that blocks a retry.
 * releaseInstance runs before and after each test because the instance is shared across the
 * process.
 */
package com.hihonor.nearbysdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Binding the nearby service for the car link.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkAutoAdapterTest {
    // the app's start may already have created the instance
    @Before
    @After
    public void release() {
        // Running before clears an instance from an earlier test or from app startup. Running
        // after stops this test's instance from reaching later tests.
        LinkAutoAdapter.releaseInstance();
    }

    @Test
    public void refusedBindFailsAndLetsTheNextCallBindAgain() {
        Application app = RuntimeEnvironment.getApplication();
        List<LinkAutoAdapter> bound = new ArrayList<>();
        // Records each adapter handed to onAdapterBound, so the test can check the call count and
        // that the value is null.
        LinkAutoAdapter.LinkAutoAdapterCallback callback = new LinkAutoAdapter.LinkAutoAdapterCallback() {
            @Override
            public boolean onAdapterBound(LinkAutoAdapter adapter) {
                bound.add(adapter);
                return true;
            }

            @Override
            public boolean onAdapterBinderDied() {
                return true;
            }
        };
        // the nearby service is not installed, so the system refuses the bind
        Context refusing = new ContextWrapper(app) {
            @Override
            public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                return false;
            }
        };

        assertEquals(-1, LinkAutoAdapter.createInstance(refusing, callback));
        assertEquals(1, bound.size());
        // A null adapter is how a failed bind is reported to the callback.
        assertEquals(null, bound.get(0));
        // The same callback is reused. A return of 0 shows the failed attempt did not leave a
        // half-created instance in place.
        assertEquals(0, LinkAutoAdapter.createInstance(app, callback));
    }
}
