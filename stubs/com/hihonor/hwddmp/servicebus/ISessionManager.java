// Stand-in for the maker's distributed device (DDMP) SDK session manager interface ISessionManager, which can't be had here.
package com.hihonor.hwddmp.servicebus;

public interface ISessionManager {
    boolean init(ISessionCallback callback);

    void bindBusService();

    boolean bindBusServiceSync();

    void unbindBusService();

    void clean();

    String getBusName();

    ISession openSession(String mySessionName, String peerSessionName);

    ISession openSession(String mySessionName, String peerSessionName, int routeType);

    ISession openSession(String mySessionName, String peerSessionName, String busName);

    ISession openSession(String mySessionName, String peerSessionName, String busName, int routeType);

    boolean closeSession(ISession session);

    void closeSessionByDeviceId(String deviceId);

    int flushDevice(String host, boolean force);

    interface ServiceBindListener {
        void onServiceConnected();

        void onServiceDisconnected();
    }
}
