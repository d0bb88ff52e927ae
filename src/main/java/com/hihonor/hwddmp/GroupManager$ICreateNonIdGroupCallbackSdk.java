/*
 * Callback interface that reports a group's ID once its creation finishes.
 */
package com.hihonor.hwddmp;

public interface GroupManager$ICreateNonIdGroupCallbackSdk {
    void onGroupCreateFinish(String groupID);
}
