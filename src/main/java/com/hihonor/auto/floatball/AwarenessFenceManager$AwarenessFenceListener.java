/*
 * Listener with two optional callbacks whose empty defaults let an implementer override onGain or
 * onLost alone.
 */
package com.hihonor.auto.floatball;

/**
 * AwarenessFenceListener
 */
public interface AwarenessFenceManager$AwarenessFenceListener {
    default void onGain() {
    }

    default void onLost() {
    }
}
