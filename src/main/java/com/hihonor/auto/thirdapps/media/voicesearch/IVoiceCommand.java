/*
 * Single-method callback interface whose onTtsComplete takes no arguments and returns nothing.
 */
package com.hihonor.auto.thirdapps.media.voicesearch;

/**
 * IVoiceCommand
 */
public interface IVoiceCommand {
    void onTtsComplete();
}
