package session;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.UuidUtils;

/**
 * The session of the current business flow, for the local recognizer.
 * Builds sessions from the ids of the current business flow. Each call returns a new object, so
 * callers may change it.
 */
public final class SessionManager {
    private SessionManager() {
    }

    public static Session getCurrentSession() {
        return getSession();
    }

    /**
     * A session with the current session, interaction, dialog and check ids.
     */
    public static Session getSession() {
        BusinessFlowId flowId = BusinessFlowId.getInstance();
        Session session = new Session();
        session.setSessionId(flowId.getSessionId());
        session.setInteractionId(flowId.getInteractionId());
        session.setDialogId(flowId.getDialogId());
        session.setCheckId(flowId.getCheckId());
        return session;
    }

    /**
     * Like getSession, with a new message id of its own.
     */
    public static Session createSession() {
        Session session = getSession();
        session.setMessageId(UuidUtils.getUuid());
        return session;
    }
}
