// Stand-in for the maker's distributed device (DDMP) SDK file callback IFileReceiveListener, which can't be had here.
package com.hihonor.hwddmp.sessionservice;

public interface IFileReceiveListener {
    void onReceiveFileFinished(Session session, String[] files);
}
