/*
 * Single-method callback, invoked through appReplaces with no arguments or result.
 */
package com.hihonor.devicemanager.utils;

public interface IConnectAppManager$iConnectReplacedCallback {
    void appReplaces();
}
