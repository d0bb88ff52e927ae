// Stand-in for the maker's ROM framework extension NoExtAPIException, which can't be had here.
package com.hihonor.android.util;

/**
 * Thrown when the ROM lacks an extension API.
 */
public class NoExtAPIException extends RuntimeException {
    public NoExtAPIException(String message) {
        super(message);
    }
}
