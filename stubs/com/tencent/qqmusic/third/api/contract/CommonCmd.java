// Stand-in for the music app's SDK launcher commands CommonCmd, which can't be had here: the music app is not present.
package com.tencent.qqmusic.third.api.contract;

import android.content.Context;

public class CommonCmd {
    private CommonCmd() {
    }

    public static void startQQMusicProcess(Context context, String packageName) {
        // The music app is not present, so there is no process to start.
    }

    public static void loginQQMusic(Context context, String packageName, String callbackUrl) {
        // The music app is not present, so there is no login page to open.
    }

    public static void verifyCallerIdentity(Context context, String appId, String packageName, String encryptString,
            String callbackUrl) {
        // The music app is not present, so no verification answer ever comes back.
    }
}
