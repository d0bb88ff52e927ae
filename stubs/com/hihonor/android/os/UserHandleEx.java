// Stand-in for the maker's ROM framework extension UserHandleEx, which can't be had here.
package com.hihonor.android.os;

import android.os.Process;
import android.os.UserHandle;

public class UserHandleEx {
    /**
     * Each user owns a range of this many uids.
     */
    private static final int PER_USER_RANGE = 100000;

    public static int myUserId() {
        return Process.myUid() / PER_USER_RANGE;
    }

    public static UserHandle getUserHandle(int userId) {
        return UserHandle.getUserHandleForUid(userId * PER_USER_RANGE);
    }
}
