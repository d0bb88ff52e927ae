package app.brisarex.task;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * FutureResult class
 *
 */
public class FutureResult<R> {
    /**
     * The task does nothing. Running it only marks the future done, which releases awaitResult.
     */
    public final FutureTask<R> future = new FutureTask<>(() -> {
        // do nothing
        return null;
    });
    public R result;

    /**
     * await result
     *
     * @param timeout timeout
     * @param timeUnit timeUnit
     * @return result
     * @throws ExecutionException operation fail
     * @throws InterruptedException operation interrupt
     * @throws TimeoutException operation timeout
     */
    public R awaitResult(long timeout, TimeUnit timeUnit) throws ExecutionException, InterruptedException, TimeoutException {
        // Throws TimeoutException if setResult has not been called in time. The task's own value
        // is ignored.
        future.get(timeout, timeUnit);
        return result;
    }

    /**
     * set result
     *
     * @param result result
     */
    public void setResult(R result) {
        // result is written before run(), so a waiter returning from get() sees it. FutureTask
        // runs only once, so a later call replaces result without signalling again.
        this.result = result;
        future.run();
    }
}
