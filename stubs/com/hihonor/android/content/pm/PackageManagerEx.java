// Stand-in for the maker's ROM framework extension PackageManagerEx (content.pm), which can't be had here.
package com.hihonor.android.content.pm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class PackageManagerEx {
    /**
     * Resolves for the calling user, the only user an app can resolve for through the public API.
     */
    public static ResolveInfo resolveActivityAsUser(PackageManager packageManager, Intent intent,
            int flags, int userId) {
        return packageManager.resolveActivity(intent, flags);
    }
}
