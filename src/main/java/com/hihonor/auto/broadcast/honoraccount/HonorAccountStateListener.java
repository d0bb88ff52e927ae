package com.hihonor.auto.broadcast.honoraccount;

/**
 * account change listener
 *
 */
public interface HonorAccountStateListener {
    /**
     * if honor account change
     * @param action the received account action
     */
    void onAccountStateChange(String action);
}
