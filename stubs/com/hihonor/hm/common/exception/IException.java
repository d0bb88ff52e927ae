// Stand-in for the maker's common network SDK error-code interface, which can't be had here.
package com.hihonor.hm.common.exception;

public interface IException {
    int getCode();

    /** "[code] message" of the implementing throwable. */
    default String messageWithCode() {
        String message = this instanceof Throwable ? ((Throwable) this).getMessage() : null;
        return "[" + getCode() + "] " + message;
    }
}
