package address;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.hihonor.auto.utils.LogUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encodes device addresses and ids before they are stored (database rows, preferences, history
 * lists) and decodes them again when they are read. The values are encrypted with AES-GCM under a
 * key kept in the Android key store, so a stored value can only be read back on this device.
 * Every encode uses a fresh IV, so callers compare decoded values, never encoded ones.
 */
public class AddressResolver {
    private static final String TAG = "AddressResolver";

    private static final String KEY_STORE = "AndroidKeyStore";

    private static final String KEY_ALIAS = "device_address_key";

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static final int IV_LENGTH = 12;

    private static final int TAG_LENGTH_BITS = 128;

    private static volatile AddressResolver sInstance;

    private SecretKey secretKey;

    private AddressResolver() {
    }

    public static AddressResolver getInstance() {
        if (sInstance == null) {
            synchronized (AddressResolver.class) {
                if (sInstance == null) {
                    sInstance = new AddressResolver();
                }
            }
        }
        return sInstance;
    }

    /**
     * Encodes a plain address or id for storage.
     *
     * @param plain the plain value
     * @return the encoded value, or "" for an empty value or when encryption fails
     */
    public String encode(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            ByteBuffer buffer = ByteBuffer.allocate(iv.length + encrypted.length);
            buffer.put(iv);
            buffer.put(encrypted);
            return Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            LogUtil.logError(TAG, "encode failed: " + e.getClass().getSimpleName());
            return "";
        }
    }

    /**
     * Decodes a value made by encode.
     *
     * @param encoded the stored value
     * @return the plain value, or "" for an empty value or one that does not decode
     */
    public String decode(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return "";
        }
        try {
            byte[] data = Base64.decode(encoded, Base64.NO_WRAP);
            if (data.length <= IV_LENGTH) {
                LogUtil.logWarn(TAG, "decode: value too short");
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtil.logError(TAG, "decode failed: " + e.getClass().getSimpleName());
            return "";
        }
    }

    /**
     * Decodes a stored cloud id or device name of a history record.
     */
    public String decodeCloudId(String encoded) {
        return decode(encoded);
    }

    /**
     * Decodes a stored device address.
     */
    public String resolve(String encoded) {
        return decode(encoded);
    }

    /**
     * Decodes the stored id of a drive-mode device into its Bluetooth address.
     */
    public String resolveAddress(String encoded) {
        return decode(encoded);
    }

    /**
     * Decodes the stored id of a drive-mode device into its Bluetooth address.
     */
    public String toAddress(String encoded) {
        return decode(encoded);
    }

    /**
     * Encodes a Bluetooth address into the id under which a drive-mode device is stored.
     */
    public String getDeviceId(String address) {
        return encode(address);
    }

    /**
     * Encodes a Bluetooth address into the id under which a drive-mode device is stored.
     */
    public String toDeviceId(String address) {
        return encode(address);
    }

    private synchronized SecretKey getKey() throws GeneralSecurityException {
        if (secretKey != null) {
            return secretKey;
        }
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        try {
            keyStore.load(null);
        } catch (IOException e) {
            throw new GeneralSecurityException("key store not loaded", e);
        }
        KeyStore.Entry entry = keyStore.getEntry(KEY_ALIAS, null);
        if (entry instanceof KeyStore.SecretKeyEntry) {
            secretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
            return secretKey;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        secretKey = generator.generateKey();
        return secretKey;
    }
}
