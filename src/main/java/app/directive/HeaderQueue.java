/*
 * Bundles a session with a queue of directive payloads and an integer position, so the payloads
 * can be consumed from either end as a Deque.
 */
package app.directive;

import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * Load session and List<HeaderPayload>.
 */
public class HeaderQueue {
    public Session session;

    public Deque<HeaderPayload> payloads;

    public int position;

    /**
     * Constructor.
     *
     * @param session the session.
     * @param payloads List of received directive data
     * @param position the position of queue
     */
    public HeaderQueue(Session session, List<HeaderPayload> payloads, int position) {
        super();
        this.session = session;
        // Copying means later changes to the caller's list do not alter this queue.
        this.payloads = this.copyToDeque(payloads);
        this.position = position;
    }

    /**
     * Keeps list order, and a null list throws NullPointerException from the loop. It is final so
     * a subclass cannot replace it while the constructor is running.
     */
    public final Deque<HeaderPayload> copyToDeque(List<HeaderPayload> payloads) {
        Deque<HeaderPayload> copy = new LinkedList<HeaderPayload>();
        for (HeaderPayload headerPayload : payloads) {
            copy.add(headerPayload);
        }
        return copy;
    }

    public Deque<HeaderPayload> getPayloads() {
        return payloads;
    }

    public int getPosition() {
        return position;
    }

    public Session getSession() {
        return session;
    }

    /**
     * Shares the same Deque instance as other, so polling through one queue also removes the item
     * from the other.
     */
    public HeaderQueue(HeaderQueue other) {
        session = other.session;
        payloads = other.payloads;
        position = other.position;
    }

}
