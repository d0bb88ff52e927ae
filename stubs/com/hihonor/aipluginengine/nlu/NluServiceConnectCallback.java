// Stand-in for the maker's AI plug-in engine NLU connection callback, which can't be had here.
package com.hihonor.aipluginengine.nlu;

public interface NluServiceConnectCallback {
    void onServiceConnect();

    void onServiceDisconnected();
}
