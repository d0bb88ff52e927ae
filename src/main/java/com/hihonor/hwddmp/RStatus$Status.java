/*
 * Result states: success, disconnected, timeout, transfer error and internal error.
 */
package com.hihonor.hwddmp;

public enum RStatus$Status {
    SUCC, DISCONNECTED, TIMEOUT, TRANSFERERR, INTERNALERR;
}
