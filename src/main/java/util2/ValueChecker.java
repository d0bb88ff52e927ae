/*
 * Small input predicates: a non-empty String object, a string of one to four ASCII letters or
 * digits (null or empty fails), and a Property whose value is a String.
 */
package util2;

import android.text.TextUtils;

import com.hihonor.devicemanager.Property;

import java.util.regex.Pattern;

public class ValueChecker {
    public static boolean isNonEmptyString(Object value) {
        return value instanceof String && !TextUtils.isEmpty((String) value);
    }

    public static boolean isShortAlphanumeric(String value) {
        if (TextUtils.isEmpty(value) || value.length() > 4) {
            return false;
        }
        return Pattern.matches("[A-Za-z0-9]*", value);
    }

    public static boolean hasStringValue(Property property) {
        return property != null && property.getPropertyValue() instanceof String;
    }
}
