// Stand-in for the maker's ROM framework extension AnimSceneEx, which can't be had here.
package com.hihonor.android.content.res;

import android.content.Context;

/**
 * A stock host has no system animation scenes, so no scene parameter is found.
 */
public class AnimSceneEx {
    public static Object getParameter(Context context, String sceneName, String moduleName,
            String configName, String paramName, int type) {
        return null;
    }
}
