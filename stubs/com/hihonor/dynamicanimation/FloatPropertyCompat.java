// Stand-in for the maker's UI widget kit FloatPropertyCompat (dynamic animation), which can't be had here.
package com.hihonor.dynamicanimation;

/**
 * A named float property of an object that a spring animation reads and writes.
 *
 * @param <T> type of the object holding the property
 */
public abstract class FloatPropertyCompat<T> {
    private final String propertyName;

    public FloatPropertyCompat(String name) {
        propertyName = name;
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);
}
