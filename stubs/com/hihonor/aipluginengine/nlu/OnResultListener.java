// Stand-in for the maker's AI plug-in engine result listener, which can't be had here.
package com.hihonor.aipluginengine.nlu;

public interface OnResultListener<T> {
    /** A listener that overrides nothing ignores the result. */
    default void onResult(T result) {
    }
}
