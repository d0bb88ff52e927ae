/*
 * Cuts a url at its first question mark, e.g. "a/b?x=1#f" becomes "a/b"; null stays null.
 */
package com.hihonor.hm.common.report;

import androidx.annotation.Nullable;

public final class UrlUtils {
    /**
     * 去除url中从"?"开始的部分
     */
    public static @Nullable
    String stripQuery(@Nullable String url) {
        if (url == null) return null;

        int qi = url.indexOf("?");
        if (qi == -1) return url;

        return url.substring(0, qi);
    }
}
