/*
 * Exposes static entry points that check their arguments and then forward session server and
 * session calls to the DataBusClient or SessionManager singleton. Each int-returning method gives
 * -1 on an empty or null argument or a null singleton lookup, and closeSession also gives -1 on
 * the main thread; otherwise it passes back the delegate's code. openSession returns null on
 * failure instead. When the client gives no session, it reads the client's last error code and
 * reports a session-open event with that code.
 */
package com.hihonor.hwddmp.sessionservice;

import android.text.TextUtils;

import com.hihonor.hwddmp.sdkdfx.ReportSdkEvent;
import com.hihonor.hwddmp.sdkdfx.SessionEventReporter;
import com.hihonor.hwddmp.sdkdfx.TraceContext;
import com.hihonor.hwddmp.servicebus.SessionAttribute;

import report.ErrorCodeReporter;
import logging.DdmpLogger;
import utils.ThreadUtil;

public class SessionServiceApi {
    /**
     * Checks run in a fixed order: names and listener, then the client lookup, then rootDir. So an
     * empty rootDir is only reported once a client exists. Lifecycle callbacks are registered only
     * when the delegate returns 0; any other code is passed back unchanged.
     */
    public static int createSessionServer(String pkgName, String srvName, ISessionListenerST listener, String rootDir) {
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(srvName) || listener == null) {
            DdmpLogger.d("SessionServiceST", "createSessionServer: invalid param");
            return -1;
        }
        DataBusClient serverManager = DataBusClient.getInstance();
        if (serverManager == null) {
            DdmpLogger.d("SessionServiceST", "createSessionServer: get serverManager failed");
            return -1;
        }

        if (TextUtils.isEmpty(rootDir)) {
            DdmpLogger.d("SessionServiceST", "createSessionServer: rootDir is invalid");
            return -1;
        }

        int result = serverManager.createSessionServer(pkgName, srvName, listener, rootDir);
        if (result == 0) {
            ApplicationHelper.registerLifecycleCallbacks();
        }

        return result;
    }

    /**
     * Starts nothing itself: it returns the client's last error code, or -1 when no client
     * instance exists. openSession uses it to fetch the failure code after a null session.
     */
    public static int startSessionServer() {
        DataBusClient serverManager = DataBusClient.getInstance();
        if (serverManager == null) {
            DdmpLogger.d("SessionServiceST", "openSession: get serverManager failed");
            return -1;
        }

        return serverManager.getLastErrorCode();
    }

    public static SessionST openSession(String mySessionName, String peerSessionName, String peerDeviceId,
                                        SessionAttribute attr) {
        TraceContext traceContext = new TraceContext();
        traceContext.startTrace("MagicLink");
        if (TextUtils.isEmpty(mySessionName) || TextUtils.isEmpty(peerSessionName) || TextUtils.isEmpty(peerDeviceId)) {
            DdmpLogger.d("SessionServiceST", "openSession: invalid param");
            // Only this empty-name path reports error 400001; a missing client returns null
            // without any report.
            ErrorCodeReporter.reportError(400001);
            return null;
        }
        DataBusClient serverManager = DataBusClient.getInstance();
        if (serverManager == null) {
            DdmpLogger.d("SessionServiceST", "openSession: get serverManager failed");
            return null;
        }
        String mPkg = serverManager.getPkgNameBySessionName(mySessionName);
        traceContext.tracePoint(4, "OpenSession begin pkgName:%s mySessionName:%s, peerSessionName:%s, flags:%d",
                mPkg, mySessionName, peerSessionName, attr.getType());

        // An empty string goes in the fourth position; a null result leads to the failure report
        // below.
        SessionST session = serverManager.openSession(mySessionName, peerSessionName, peerDeviceId, "", attr);
        if (session == null) {
            // The first value reported is this code, which is -1 if the client lookup fails here;
            // the second argument to reportSessionOpen is fixed at 0.
            int result = startSessionServer();
            ReportSdkEvent sdkEvent = new ReportSdkEvent();
            sdkEvent.setPackageName(mPkg);
            sdkEvent.setNodeId(ThreadUtil.toNodeId(peerDeviceId));
            sdkEvent.setMySessionName(mySessionName);
            sdkEvent.setPeerSessionName(peerSessionName);
            sdkEvent.setSessionType(attr.getType());
            SessionEventReporter.reportSessionOpen(result, 0, sdkEvent);
            DdmpLogger.d("SessionServiceST", "openSession: failed result=" + result);
        }
        return session;
    }

    public static int closeSession(SessionST session) {
        if (session == null) {
            DdmpLogger.d("SessionServiceST", "closeSession: invalid param");
            return -1;
        }
        if (ThreadUtil.isMainThread()) {
            DdmpLogger.d("SessionServiceST", "closeSession: can't close in main thread");
            return -1;
        }
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager == null) {
            DdmpLogger.d("SessionServiceST", "closeSession: get sessionManager failed");
            return -1;
        }

        // The session is flagged as user-closed and its channel marked on the client before
        // closeSessionByChannelId runs. When no client exists the channel mark is skipped, but the
        // close still goes ahead.
        session.setIsClosedByUser(true);
        long channelId = session.getChannelId();
        if (DataBusClient.getInstance() != null) {
            DataBusClient.getInstance().markUserClosedChannel(channelId);
        }
        return sessionManager.closeSessionByChannelId(session.getChannelId());
    }

    public static int removeSessionServer(String pkgName, String srvName) {
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(srvName)) {
            DdmpLogger.d("SessionServiceST", "removeSessionServer: invalid param");
            return -1;
        }
        DataBusClient serverManager = DataBusClient.getInstance();
        if (serverManager == null) {
            DdmpLogger.d("SessionServiceST", "removeSessionServer: get serverManager failed");
            return -1;
        }

        return serverManager.removeSessionServerST(pkgName, srvName);
    }

    public static int unbindRemoteService(String abilityId) {
        if (TextUtils.isEmpty(abilityId)) {
            DdmpLogger.d("SessionServiceST", "unbindRemoteService: invalid param");
            return -1;
        }
        DataBusClient serverManager = DataBusClient.getInstance();
        if (serverManager == null) {
            DdmpLogger.d("SessionServiceST", "unbindRemoteService: get serverManager failed");
            return -1;
        }
        return serverManager.unbindRemoteService(abilityId);
    }
}
