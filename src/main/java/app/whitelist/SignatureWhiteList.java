/*
 * Holds three fixed, unmodifiable sets of ID strings and answers whether a given string belongs to
 * one of them. Each isXGroup method passes its own set to containsId, which returns false for null
 * or empty input.
 */
package app.whitelist;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 签名白名单
 */
public final class SignatureWhiteList {

    public static final Set<String> firstGroup;
    public static final Set<String> secondGroup;
    public static final Set<String> thirdGroup;

    static {
        // Each set is built in a static block and then wrapped, so calling add on the public field
        // throws UnsupportedOperationException.
        Set<String> first = new HashSet<>();
        first.add("00044800");
        first.add("00041E00");
        firstGroup = Collections.unmodifiableSet(first);
    }

    static {
        Set<String> second = new HashSet<>();
        second.add("0004A302");
        secondGroup = Collections.unmodifiableSet(second);
    }

    static {
        Set<String> third = new HashSet<>();
        third.add("0004C105");
        third.add("0004B300");
        third.add("00043B01");
        thirdGroup = Collections.unmodifiableSet(third);
    }

    /**
     * isSecondGroup
     *
     * @param signatureTextHash signatureTextHash
     * @return true or false
     */
    public static boolean isSecondGroup(String signatureTextHash) {
        return containsId(signatureTextHash, secondGroup);
    }

    /**
     * isThirdGroup
     *
     * @param signatureTextHash signatureTextHash
     * @return true or false
     */
    public static boolean isThirdGroup(String signatureTextHash) {
        return containsId(signatureTextHash, thirdGroup);
    }

    /**
     * isFirstGroup
     *
     * @param signatureTextHash signatureTextHash
     * @return true or false
     */
    public static boolean isFirstGroup(String signatureTextHash) {
        return containsId(signatureTextHash, firstGroup);

    }

    public static boolean containsId(String signatureTextHash, Set<String> signatureTextHashList) {
        // The empty check comes first, so a null argument returns false instead of reaching the
        // set lookup.
        return !TextUtils.isEmpty(signatureTextHash) && signatureTextHashList
                .contains(signatureTextHash);
    }
}
