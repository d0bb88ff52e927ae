/*
 * Callback with one method for each answer to a disclaimer, agreed or disagreed.
 */
package com.hihonor.devicemanager.utils;

public interface Disclaimer$DisclaimerAgreedListener {
    void onDisclaimerAgreed();

    void onDisclaimerDisagreed();
}
