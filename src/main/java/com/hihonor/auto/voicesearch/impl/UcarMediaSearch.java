/*
 * Passes a package name and protocol to the base media search, and overrides both search callbacks
 * with empty bodies, so requests and results reaching this class do nothing.
 */
package com.hihonor.auto.voicesearch.impl;

import android.os.Bundle;

import com.hihonor.auto.voicesearch.callback.MediaSearchListener;

public class UcarMediaSearch extends BaseMediaSearch {
    private static final String TAG = "UcarMediaSearch";

    public UcarMediaSearch(String packageName, int protocol) {
        super(packageName, protocol);
    }

    @Override
    public void playFromSearch(Bundle bundle, final MediaSearchListener listener) {

    }

    @Override
    public void handleSearchResult(String packageName, String sessionId, Bundle bundle) {

    }
}
