package security.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Hexadecimal conversion helpers.
 *
 */
public final class HexUtil {
    /**
     * convert byte array to hexadecimal
     *
     * @param bytes bytes array
     * @return matched hex string
     */
    public static String bytesToHex(byte[] bytes) {
        if (null == bytes || 0 == bytes.length) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int len = bytes.length;
        for (int i = 0; i < len; i++) {
            // Masking stops negative bytes from sign-extending, so (byte) 0xAB gives "ab", not
            // "ffffffab".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // Single digits are padded, so 0x05 becomes "05" and each byte always gives two
            // lowercase characters.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * convert hex string to bytes
     *
     * @param hexString hex string
     * @return matched bytes
     */
    public static byte[] hexToBytes(String hexString) {
        // Null or empty input gives an empty array, never null.
        if (TextUtils.isEmpty(hexString)) {
            return new byte[0];
        }

        String transformed = hexString.toUpperCase(Locale.ENGLISH);
        int subStringLength = transformed.length();

        // An odd-length string drops its last character, e.g. "ABC" gives one byte, 0xAB.
        byte[] out = new byte[subStringLength / 2];
        try {
            byte[] temp = transformed.getBytes("UTF-8");
            for (int i = 0; i < out.length; i++) {
                // The high digit is decoded to 0..15 and shifted into the upper nibble. The work
                // is done in the local UTF-8 copy, not in the input string.
                temp[i * 2] = (byte) (Byte.decode("0x" + new String(new byte[] {temp[i*2]}, "UTF-8")).byteValue() << 4);
                // XOR puts the low digit into the lower nibble, e.g. "7F" gives 0x70 ^ 0x0F =
                // 0x7F.
                temp[i * 2] ^= Byte.decode("0x" + new String(new byte[] {temp[i*2+1]}, "UTF-8")).byteValue();
                out[i] = temp[i * 2];
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            // On a non-hex character the loop stops, and an empty array is returned.
            SecurityLog.error("HexUtil", "hex string 2 byte array exception : " + e.getMessage());
            return new byte[0];
        }
        return out;
    }

}
