package com.hihonor.dynamicanimation.util;

/**
 * A pool of objects that can be re-used without allocating new ones.
 *
 * @param <T> the pooled type
 */
public interface Pools$Pool<T> {

    /**
     * Acquire an object from the pool.
     *
     * @return the item
     */
    T acquire();

    /**
     * Release an object back to the pool.
     *
     * @param instance the instance
     * @return the release result
     */
    boolean release(T instance);
}
