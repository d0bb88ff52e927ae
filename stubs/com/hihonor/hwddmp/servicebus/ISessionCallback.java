// Stand-in for the maker's distributed device (DDMP) SDK callback ISessionCallback, which can't be had here.
package com.hihonor.hwddmp.servicebus;

public interface ISessionCallback {
    boolean onNewClient(TcpSession session);

    boolean onDataAvailable(ISession session);

    void onServiceDied();
}
