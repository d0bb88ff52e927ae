package logutil;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Masking log content, prevent critical parameters from being output in plain text.
 */
public class LogMasker {
    /**
     * Tested one character at a time: a digit, an ASCII letter, a CJK character in U+4E00 to
     * U+9FA5, or the literal '|' inside the class.
     */
    public static final Pattern CHAR_PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4E00-\u9FA5]*");

    public static String maskString(String src) {
        // Null and empty input are returned unchanged.
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        int len = src.length();
        // A single character is always fully hidden.
        if (1 == len) {
            return String.valueOf('*');
        }
        // Only matching characters advance the counter, and every second one is replaced; the
        // length is kept. Example: "ab-cd" gives "a*-c*".
        int pairs = 1;
        StringBuilder maskString = new StringBuilder(len);
        char ch;
        for (int i = 0; i < len; i++) {
            ch = src.charAt(i);
            Matcher matcher = CHAR_PATTERN.matcher(String.valueOf(ch));
            if (matcher.matches()) {
                if (pairs++ % 2 == 0) {
                    ch = '*';
                }
            }

            maskString.append(ch);
        }
        return maskString.toString();
    }

    /**
     * Concat string with maskString.
     *
     * @param prefix Plain string that concat at front.
     * @param maskString String that need to mask.
     * @return concat string.
     */
    public static String concatMaskString(String prefix, String maskString) {
        // The prefix stays plain and only the second part is masked. Empty parts are skipped, so
        // two empty parts give "".
        StringBuilder builder = new StringBuilder(512);
        if (!TextUtils.isEmpty(prefix)) {
            builder.append(prefix);
        }

        if (!TextUtils.isEmpty(maskString)) {
            builder.append(maskString(maskString));
        }

        return builder.toString();
    }

    /**
     * Mask string if requested.
     *
     * @param maskString String that need to mask.
     * @param isConfirm whether the string should be masked.
     * @return resulting string.
     */
    public static String maybeMaskString(String maskString, boolean isConfirm) {
        StringBuilder builder = new StringBuilder(512);
        if (!TextUtils.isEmpty(maskString)) {
            if (isConfirm) {
                builder.append(maskString(maskString));
            } else {
                builder.append(maskString);
            }
        }
        return builder.toString();
    }

    /**
     * Maybe mask string that output through Log.e().
     *
     * @param tag Log tag.
     * @param maskString String need to mask.
     */
    public static void maybeMaskStringErrorLogE(String tag, String maskString) {
        if (!TextUtils.isEmpty(maskString)) {
            // Passes false, so the text is logged as given, without masking.
            Log.e(tag, maybeMaskString(maskString, false));
        }
    }

    /**
     * Maybe mask string that output through Log.i().
     *
     * @param tag Log tag.
     * @param maskString String need to mask.
     */
    public static void maybeMaskStringInfoLogI(String tag, String maskString) {
        if (!TextUtils.isEmpty(maskString)) {
            // Passes false, so the text is logged as given, without masking.
            Log.i(tag, maybeMaskString(maskString, false));
        }
    }

    /**
     * Concat string with masks and output through Log.e().
     *
     * @param tag Log tag.
     * @param prefix Plain string that concat at front.
     * @param maskString String that need to mask.
     */
    public static void maybeConcatMaskStringErrorLogE(String tag, String prefix, String maskString) {
        // Nothing is logged when both parts are empty.
        if (TextUtils.isEmpty(prefix) && TextUtils.isEmpty(maskString)) {
            return;
        }

        Log.e(tag, concatMaskString(prefix, maskString));
    }

}
