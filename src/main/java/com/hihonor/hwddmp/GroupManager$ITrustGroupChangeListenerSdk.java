/*
 * Listener for trusted-group changes: a group being created or removed, and devices joining or
 * leaving, each reported with the group ID and type.
 */
package com.hihonor.hwddmp;

import java.util.List;

public interface GroupManager$ITrustGroupChangeListenerSdk {
    void onGroupCreate(String groupID, int groupType);

    void onGroupRemove(String groupID, int groupType);

    void onMemberAddedIn(String groupID, int groupType, List<String> deviceIDs);

    void onMemberExit(String groupID, int groupType, List<String> deviceIDs);
}
