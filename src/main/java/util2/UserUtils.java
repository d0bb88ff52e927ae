/*
 * Reports whether the user who owns this process is unlocked. It maps Process.myUid() to its
 * UserHandle and asks UserManager; if the UserManager service is missing, it returns false with a
 * warning.
 */
package util2;

import android.content.Context;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

public class UserUtils {

    public static boolean isUserUnlocked(Context context) {
        UserManager userManager = context.getSystemService(UserManager.class);
        if (userManager == null) {
            DMLog.warn("UserUtils", "UserManager service is null, cannot get status for user. return false");
            return false;
        }

        UserHandle userHandle = UserHandle.getUserHandleForUid(getCurrentUid());
        return userManager.isUserUnlocked(userHandle);
    }

    public static int getCurrentUid() {
        return Process.myUid();
    }
}
