// Stand-in for the maker's ROM framework extension EfsContentChannel, which can't be had here.
package com.hihonor.android.efs;

import android.content.Context;

/**
 * The device-bound encryption channel does not exist on this host: nothing is encrypted or
 * decrypted.
 */
public class EfsContentChannel {
    public static byte[] contentEncrypt(Context context, String content) throws EfsException {
        throw new EfsException("content encryption is not available on this host");
    }

    public static String contentDecrypt(Context context, byte[] content) throws EfsException {
        throw new EfsException("content decryption is not available on this host");
    }
}
