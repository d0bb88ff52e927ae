package com.hihonor.auto.carlifeplus.carui.statusbar.policy;

/**
 * Receives the signal state of every SIM as one signal callback and hands it on to the callbacks
 * that listen; the signal controllers notify it instead of each callback.
 */
public abstract class CallbackHandler implements NetworkController.SignalCallback,
        NetworkController.EmergencyListener {
}
