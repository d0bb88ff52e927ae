// Stand-in for the maker's ROM framework extension OperationCode, which can't be had here.
package com.hihonor.android.security.deviceauth;

public enum OperationCode {
    REGISTER,
    BIND,
    UNBIND,
    AUTHENTICATE,
    AUTH_KEY_AGREEMENT,
    ADD_AUTH_INFO,
    REMOVE_AUTH_INFO
}
