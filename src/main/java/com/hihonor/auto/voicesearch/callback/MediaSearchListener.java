/*
 * Callback that receives a search outcome as a result bundle, together with the package name.
 */
package com.hihonor.auto.voicesearch.callback;

import android.os.Bundle;

public interface MediaSearchListener {
    void onSearchResult(String packageName, Bundle bundle);
}
