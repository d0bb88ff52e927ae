/*
 * Binds the clip service under Robolectric, takes its first clip through the AIDL stubs, and
 * performs it with and without an address. The address is written asynchronously, so the first
 * test polls the Room database from a worker thread until a row appears or ten seconds pass. The
 * second test calls perform on a plain thread with no Looper, as a binder call would arrive, and
 * expects a result object rather than an exception.
 */
package com.hihonor.autoservice.service.carclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import address.dao.AddressEntity;

import com.hihonor.autoservice.database.CarConnectDatabase;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Another app sends an address through the address-transfer clip of the bound clip service; the
 * address is saved among the user's addresses, and a clip without an address saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipAddressTest {
    /**
     * Application context shared by both tests, used to build the bind intent and to open the
     * database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clipAddressIsSavedAndClipWithoutAddressIsDropped() throws Exception {
        // One explicit intent is used both to build the service and as the argument to onBind.
        Intent bind = new Intent().setClassName(app, HonorAutoClipService.class.getName());
        // The binder comes from the same process, so the AIDL asInterface call returns the local
        // object and every call below runs directly on this thread.
        IAppClipsEntry entry = IAppClipsEntry.Stub.asInterface(
                Robolectric.buildService(HonorAutoClipService.class, bind).create().get().onBind(bind));
        // getAppClips(0).get(0) selects the first clip. Its intent action confirms it is the
        // address-transfer clip before anything is performed.
        IAppClip clip = IAppClip.Stub.asInterface(entry.getAppClips(0).get(0));
        assertEquals(AppClipIntent.ACTION_ADDRESS_TRANSFER, clip.getIntent().getAction());

        // The empty clip is performed first. Since exactly one row is expected later, this call
        // must save nothing.
        clip.perform(new Bundle(), 1);
        Bundle params = new Bundle();
        // The clip reads the address from the "mAddress" key. The same text is later expected in
        // endName.
        params.putString("mAddress", "West Lake, Hangzhou");
        clip.perform(params, 2);

        // The address is written on the app's compute thread; Room reads off the main thread.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        List<AddressEntity> saved;
        // Polls every 20 ms for up to 10 s. Each read also waits up to 10 s on the worker, so one
        // slow read cannot stall the loop forever.
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(20);
            saved = worker.submit(() -> CarConnectDatabase.getDataBase(app).getAddressDao().getAddressList())
                    .get(10, TimeUnit.SECONDS);
        } while (saved.isEmpty() && System.currentTimeMillis() < end);
        worker.shutdownNow();
        assertEquals(1, saved.size());
        assertEquals("West Lake, Hangzhou", saved.get(0).endName);
    }

    @Test
    public void clipWithoutAddressFromBinderThreadReturnsResult() throws Exception {
        // getInstance(app) returns the clip directly, without binding the service.
        IAppClip clip = ZenvoLioClip.getInstance(app);
        AtomicReference<Object> outcome = new AtomicReference<>();
        // Binder calls arrive on threads that have no Looper.
        Thread binderThread = new Thread(() -> {
            // Catching Throwable stores a failure in outcome instead of losing it on the
            // background thread.
            try {
                outcome.set(clip.perform(new Bundle(), 1));
            } catch (Throwable t) {
                outcome.set(t);
            }
        });
        binderThread.start();
        // If the thread hangs past 10 s, outcome stays null and assertNotNull fails.
        binderThread.join(10000);
        assertNotNull(outcome.get());
        // An exact class check means a Throwable stored in outcome fails here.
        assertEquals(IPerformResult.class, outcome.get().getClass());
    }
}
