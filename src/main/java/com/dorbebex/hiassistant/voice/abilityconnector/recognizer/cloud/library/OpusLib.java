/*
 * Wraps a native Opus encoder in one lazily created instance whose init, encode and destroy calls
 * all run while holding one static lock. encodeAudio initializes the native side on first use.
 * destroyLibrary clears the flag, so the next encode initializes again.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.library;

import com.dorbebex.hiassistant.platform.base.util.IALog;

/**
 * OpusLib
 *
 */
public class OpusLib {

    private static final String TAG = "OpusLib";

    static {
        // If the load fails it is only logged, so the class still loads.
        try {
            System.loadLibrary("opus_voicekit");
        } catch (UnsatisfiedLinkError e) {
            IALog.error(TAG, "loadLibrary err");
        }
    }

    /**
     * Becomes true only when nativeOpusInit returns zero, and is read and written only while LOCK
     * is held.
     */
    private boolean isInitialized = false;
    private static final Object LOCK = new Object();

    /**
     * INSTANCE is built the first time getInstance runs, and class loading makes that creation
     * thread-safe.
     */
    private static class SingletonHolder {
        private static final OpusLib INSTANCE = new OpusLib();

        private SingletonHolder() {
        }

        private static OpusLib get() {
            return INSTANCE;
        }
    }

    private OpusLib() {
    }

    public static OpusLib getInstance() {
        return SingletonHolder.get();
    }

    /**
     * 销毁opus库
     *
     * @return int
     */
    public int destroyLibrary() {
        synchronized (LOCK) {
            isInitialized = false;
            return nativeOpusDestroy();
        }
    }

    /**
     * encode audio
     *
     * @param audioBuffer audioBuffer
     * @return byte[]
     */
    public byte[] encodeAudio(byte[] audioBuffer) {
        synchronized (LOCK) {
            if (!isInitialized) {
                // Java monitors are reentrant, so calling initLibrary while already holding LOCK
                // does not block.
                initLibrary();
            }
            return nativeOpusEnc(audioBuffer);
        }
    }

    /**
     * 初始化
     *
     * @return int
     */
    public int initLibrary() {
        synchronized (LOCK) {
            if (isInitialized) {
                return 0;
            }
            int ret = nativeOpusInit();
            // A non-zero result leaves the flag false, so the next call tries the native init
            // again.
            isInitialized = (ret == 0);
            return ret;
        }
    }

    private native int nativeOpusDestroy();

    private native byte[] nativeOpusEnc(byte[] pcmBuf);

    private native int nativeOpusInit();

}
