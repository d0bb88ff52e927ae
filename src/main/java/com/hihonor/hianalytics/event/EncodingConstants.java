/*
 * Holds the single shared UTF-8 charset constant for this package.
 */
package com.hihonor.hianalytics.event;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class EncodingConstants {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
