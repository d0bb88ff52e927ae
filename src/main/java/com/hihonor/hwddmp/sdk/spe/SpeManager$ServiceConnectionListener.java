/*
 * Two no-argument callbacks an implementer receives when a service connects and disconnects.
 */
package com.hihonor.hwddmp.sdk.spe;

public interface SpeManager$ServiceConnectionListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
