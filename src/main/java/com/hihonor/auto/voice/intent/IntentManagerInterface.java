/*
 * Contract for turning an Android Intent into a task through buildTask.
 */
package com.hihonor.auto.voice.intent;

import android.content.Intent;

public interface IntentManagerInterface {
    public void buildTask(Intent intent);
}
