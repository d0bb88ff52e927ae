// Stand-in for the maker's distributed device (DDMP) SDK session callback ISessionListener, which can't be had here.
package com.hihonor.hwddmp.sessionservice;

public interface ISessionListener {
    int onSessionOpened(Session session);

    void onSessionClosed(Session session);

    boolean onDataAvailable(Session session, int status);

    void onMessageReceived(Session session, byte[] message);

    void onBytesReceived(Session session, byte[] bytes);
}
