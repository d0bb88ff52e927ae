/*
 * Single-method callback invoked when an app replacement is reported.
 */
package com.hihonor.hwddmp.utils;

public interface NearbyAppManager$NearbyReplacedCallback {
    void appReplaces();
}
