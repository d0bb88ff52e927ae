/*
 * Supplies default text-to-speech callbacks that only write log lines, for subclasses to override
 * the events they care about; onTtsInterrupted forwards to onTtsComplete, so a subclass that
 * overrides only onTtsComplete also sees interrupted speech.
 */
package com.dorbebex.hiassistant.platform.base.northinterface.tts;

import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.util.Locale;

public class BaseTtsListener
{
    private static final String TAG = "BaseTtsListener";

    public void onInit() {
        IALog.debug(TAG, "onInit success");
    }

    public void onTtsStart(String utteranceId) {
        IALog.debug(TAG, "onTtsStart");
    }

    public void onTtsProgressChanged(String utteranceId, int progress) {
        // The progress value is logged as is, while the utterance id goes through
        // IALog.getSecurityString first.
        IALog.debug(TAG, String.format(Locale.ROOT, "onTtsProgressChanged::%s#%s",
                progress, IALog.getSecurityString(utteranceId)));
    }

    public void onTtsComplete(String utteranceId) {
        IALog.debug(TAG, "onTtsComplete");
    }

    /**
     * Speech stopped before its end, for example by a new speak request. Reported as
     * onTtsComplete unless a subclass overrides it.
     */
    public void onTtsInterrupted(String utteranceId) {
        onTtsComplete(utteranceId);
    }

    public void onTtsError(int errorCode, String utteranceId, String msg) {
        IALog.error(TAG, String.format(Locale.ROOT, "onTtsError::%s#%s#%s",
                errorCode, utteranceId, IALog.getSecurityString(msg)));
    }
}
