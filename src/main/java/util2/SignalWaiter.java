/*
 * Lets one thread wait, with a timeout, for another thread to call signal, using a ReentrantLock
 * and its Condition. A signal given before await is not lost, because the flag stays set and the
 * next await returns true at once. Each await clears both flags on the way out, so one signal
 * satisfies exactly one wait.
 */
package util2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class SignalWaiter {
    public final ReentrantLock lock = new ReentrantLock();
    public Condition condition = lock.newCondition();
    public boolean signaled = false;

    public boolean aborted = false;

    public boolean await(long timeoutMills) {
        long nanosTimeout = TimeUnit.MILLISECONDS.toNanos(timeoutMills);
        lock.lock();
        try {
            // The flag is checked again after every wakeup, so spurious wakeups are harmless.
            // awaitNanos returns the time left, which keeps the total wait within the timeout. An
            // interrupt returns false.
            while (!aborted) {
                if (signaled) {
                    return true;
                } else if (nanosTimeout <= 0) {
                    return false;
                }
                nanosTimeout = condition.awaitNanos(nanosTimeout);
            }
            return false;
        } catch (InterruptedException e) {
            return false;
        } finally {
            signaled = false;
            aborted = false;
            lock.unlock();
        }
    }

    public void signal() {
        lock.lock();
        try {
            signaled = true;
            condition.signal();
        } finally {
            lock.unlock();
        }
    }
}
