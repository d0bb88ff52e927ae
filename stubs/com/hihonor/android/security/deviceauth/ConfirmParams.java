// Stand-in for the maker's ROM framework extension ConfirmParams, which can't be had here.
package com.hihonor.android.security.deviceauth;

/**
 * The answer to an incoming device-auth request: the confirmation code, the peer id it is
 * for and the key length.
 */
public class ConfirmParams {
    private final int mConfirmation;
    private final String mPeerId;
    private final int mKeyLength;

    public ConfirmParams(int confirmation, String peerId, int keyLength) {
        mConfirmation = confirmation;
        mPeerId = peerId;
        mKeyLength = keyLength;
    }
}
