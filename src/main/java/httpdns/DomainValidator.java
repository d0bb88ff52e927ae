/*
 * Accepts two or more characters, with a letter or digit at each end and hyphens or dots allowed
 * between.
 */
package httpdns;

import androidx.annotation.NonNull;

/**
 * Check if domain is valid.
 */
public class DomainValidator {
    public static boolean isValidDomain(@NonNull String domain) {
        String regex = "^[0-9a-zA-Z]+[0-9a-zA-Z\\-\\.]*[0-9a-zA-Z]+$";
        return domain.matches(regex);
    }
}
