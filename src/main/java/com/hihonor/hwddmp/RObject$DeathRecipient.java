/*
 * Callback interface with one method that fires when a remote object dies.
 */
package com.hihonor.hwddmp;

public interface RObject$DeathRecipient {
    void robjectDied();
}
