/*
 * Holds one app's system flag and a copy of its signatures, plus a hash text computed once in the
 * constructor. The constructor copies the signatures, builds the text from a second copy, and
 * later callers only read it.
 */
package app.whitelist;

import android.content.pm.Signature;

import com.hihonor.auto.utils.HashUtil;
import com.hihonor.auto.utils.LogUtils;

import java.util.Arrays;

/**
 * 应用认证信息
 */
public class AppAuthInfo {
    public Signature[] signatures;
    public boolean isSystemApp;
    public String signatureText;

    public AppAuthInfo(boolean isSystemApp, Signature[] signatures) {
        if (signatures != null && signatures.length != 0) {
            // The array is copied, so later changes to the caller's array do not affect this
            // object; null or empty input becomes an empty array.
            this.signatures = Arrays.copyOf(signatures, signatures.length);
        } else {
            this.signatures = new Signature[0];
        }
        this.isSystemApp = isSystemApp;
        this.signatureText = computeSignatureText(copySignatures());
    }

    /**
     * get app signatures
     *
     * @return Signature array
     */
    public final Signature[] copySignatures() {
        // Returns a new array each time, so callers cannot change the stored signatures.
        if (this.signatures == null || signatures.length == 0) {
            return new Signature[0];
        }
        return Arrays.copyOf(this.signatures, this.signatures.length);
    }

    public final String computeSignatureText(Signature[] signatures) {
        // Empty input gives an empty string, and permission checks treat that as no match.
        if (signatures == null || signatures.length == 0) {
            LogUtils.logWarn(AppAuthInfo.class.getSimpleName(), " getSignatureText fail null");
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(2048);
        // Each signature's char string is appended in array order before hashing, so the same
        // signers in a different order give different text.
        for (Signature sign : signatures) {
            stringBuilder.append(sign.toCharsString());
        }
        return HashUtil.getSignatureTextHash(stringBuilder.toString());
    }

    /**
     * isSystemApp
     *
     * @return boolean
     */
    public boolean isSystemApp() {
        return isSystemApp;
    }

    /**
     * getSignatureText
     *
     * @return return String
     */
    public String getSignatureText() {
        return signatureText;
    }
}
