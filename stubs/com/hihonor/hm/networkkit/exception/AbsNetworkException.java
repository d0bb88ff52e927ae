// Stand-in for the maker's network kit SDK exception base, which can't be had here.
package com.hihonor.hm.networkkit.exception;

import java.io.IOException;

public abstract class AbsNetworkException extends IOException {
    protected AbsNetworkException(String message) {
        super(message);
    }

    public abstract int getCode();
}
