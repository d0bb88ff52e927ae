// Stand-in for the maker's intelligent cloud SDK event listener, which can't be had here.
package com.hihonor.intelligent.interfaces;

public interface EventListener<T> {
    void onEvent(T event);

    void onError(int code, String message);
}
