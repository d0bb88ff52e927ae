/*
 * Declares two no-argument callbacks for implementers: onQaStart and onQaComplete.
 */
package com.hihonor.auto.voice.qa;

public interface QaTtsListener {
    void onQaStart();

    void onQaComplete();
}
