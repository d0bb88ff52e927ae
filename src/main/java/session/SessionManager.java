package session;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;

/**
 * The session of the current business flow, for the local recognizer.
 */
public final class SessionManager {
    private SessionManager() {
    }

    public static Session getCurrentSession() {
        return SessionManager2.getSession();
    }
}
