// Stand-in for the maker's AI plug-in engine on-device dialog manager, which can't be had here: no engine runs.
package com.hihonor.aipluginengine.voice.service.dm;

public class DialogManagerImpl {
    public DialogManagerImpl() {
    }

    /** No engine is present, so it never becomes ready. */
    public boolean init() {
        return false;
    }

    /** No engine is present, so there is no dialog result. */
    public String doDialog(String dmData) {
        return null;
    }

    public void doEvent(String dmData) {
    }

    public void destroy() {
    }
}
