// Stand-in for the maker's ROM framework extension EfsException, which can't be had here.
package com.hihonor.android.efs;

public class EfsException extends Exception {
    public EfsException(String message) {
        super(message);
    }
}
