/*
 * Single-method callback interface whose implementers receive onVadEnd with no arguments.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.sdkinterface;

/**
 * VadListener
 *
 */
public interface VadListener {

    void onVadEnd();
}
