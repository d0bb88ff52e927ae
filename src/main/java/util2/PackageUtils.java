/*
 * Decides whether the system iconnect package may be used, with hashing helpers in support.
 * isIconnectVersionValid needs a version name, which getIconnectVersion reads only after
 * isWhitelisted confirms that the package is installed and that the SHA-256 hex of its first
 * signing certificate matches an entry in a bundled whitelist asset. The version must then have
 * four dot-separated parts, the third equal to 100 and the fourth at least 1000. Expected
 * failures, such as a missing package or asset, bad JSON or a malformed version, come back as
 * null, -1, an empty string or false.
 */
package util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageUtils {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Each byte becomes two lowercase hex digits, high nibble first, so 0xA5 gives "a5". Null or
     * empty input returns null, not an empty string.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        char[] hex = new char[bytes.length * 2];
        int pos = 0;
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 0xff;
            hex[pos++] = HEX_DIGITS[value >>> 4];
            hex[pos++] = HEX_DIGITS[value & 0x0f];
        }
        return new String(hex);
    }

    /**
     * An unknown algorithm yields an empty array, which toHexString then turns into null.
     */
    public static byte[] digest(byte[] bytes, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(bytes, 0, bytes.length);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            return new byte[0];
        }
    }

    /**
     * A null context, empty package name, unknown package or missing signatures returns an empty
     * string. Otherwise only the first signature is hashed.
     */
    public static String getSignatureSha256(Context context, String packageName) {
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        if (packageInfo == null) {
            return "";
        }
        Signature[] signatures = packageInfo.signatures;
        if (signatures == null) {
            return "";
        }
        if (signatures.length == 0) {
            return "";
        }
        return toHexString(digest(signatures[0].toByteArray(), "SHA-256"));
    }

    public static int getMajorVersion(@NonNull String version) {
        return parseVersionPart(version, 2);
    }

    public static int getMinorVersion(@NonNull String version) {
        return parseVersionPart(version, 3);
    }

    @Nullable
    public static String getIconnectVersion(@NonNull Context context) {
        if (!isWhitelisted(context)) {
            DMLog.warn("VersionUtils", "system iconnect not exist");
            return null;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo("com.hihonor.iconnect", 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * "1.2.100.1005" splits into four parts, so index 2 gives 100 and index 3 gives 1005. An index
     * outside 0–3, a part count other than four, or a non-numeric part returns -1.
     */
    public static int parseVersionPart(@NonNull String version, int partIndex) {
        if (partIndex < 0 || partIndex > 3) {
            return -1;
        }
        String[] parts = version.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[partIndex]);
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isIconnectVersionValid(@NonNull Context context) {
        String version = getIconnectVersion(context);
        if (version == null) {
            return false;
        }
        int major = getMajorVersion(version);
        int minor = getMinorVersion(version);
        boolean result = false;

        // "1.2.100.1005" passes. "1.2.101.2000" fails because the third part must be exactly 100,
        // and a -1 from parsing fails as well.
        if (major == 100 && minor >= 1000) {
            result = true;
        }
        return result;
    }




    public static boolean isWhitelisted(@NonNull Context context) {
        // The asset is opened first; a missing asset raises IOException and the method returns
        // false.
        try (InputStream whiteListStream = context.getAssets().open("com_hihonor_cloudlink_whitelist.json")) {
            try {
                // Throws NameNotFoundException when iconnect is not installed, which ends in false
                // before the whitelist is read.
                context.getPackageManager().getPackageInfo("com.hihonor.iconnect", 0);
                // The buffer is sized from available() and filled by a single read; a read of zero
                // or fewer bytes returns false.
                int iconnectWhiteListSize = whiteListStream.available();
                byte[] buffer = new byte[iconnectWhiteListSize];
                int length = whiteListStream.read(buffer);
                if (length <= 0) {
                    DMLog.error("VersionUtils", "read failed " + length);
                    return false;
                }
                String json = new String(buffer, 0, iconnectWhiteListSize, StandardCharsets.UTF_8);

                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("whitelist");
                // Only entries whose packageName is "honor_system_signal" are checked, comparing
                // their signature to the iconnect certificate hash without regard to case. The
                // first match returns true; if nothing matches, the loop falls through to false.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject person = (JSONObject) jsonArray.get(i);
                    if (person == null) {
                        continue;
                    }
                    String packageName = person.optString("packageName", "");
                    if (packageName.equals("honor_system_signal")) {
                        String signature = person.optString("signature", "");
                        if (signature.equalsIgnoreCase(getSignatureSha256(context, "com.hihonor.iconnect"))) {
                            DMLog.info("VersionUtils", "signature equal");
                            return true;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } catch (IOException | JSONException e) {
            return false;
        }
        return false;
    }
}
