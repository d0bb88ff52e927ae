/*
 * Finds the current process name by matching this process id against the running app processes,
 * and falls back to the package name when no entry matches or the lookup throws. Log messages are
 * built with StringUtils.joinNonEmpty, which puts "e" and a space in front of them.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

public final class ProcessNameUtils {
    public static String getProcessName(Context context) {

        if (context == null) {
            Log.w("AM_SDK", StringUtils.joinNonEmpty("e","getProcessName: mContext is null"));
            return null;
        }
        // 方法1：获取当前进程名称
        try {
            int current_pid = Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses can return null; the exception this causes is caught below
            // and the package name is used.
            for (ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
                if (appProcess.pid == current_pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            Log.e("AM_SDK", StringUtils.joinNonEmpty("e","getProcessName is error:  " + e.getMessage()));
        }

        // 方法2：以获取应用程序包名作为处理名
        String packageName = context.getPackageName();
        Log.i("AM_SDK", StringUtils.joinNonEmpty("e","getProcessName is null,get package name: " + packageName));
        return packageName;
    }
}
