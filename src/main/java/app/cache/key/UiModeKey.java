/*
 * Builds a cache signature from a base key plus the night-mode bits of the device configuration,
 * so two requests match only when both parts match. create derives both parts from a Context.
 * equals, hashCode and updateDiskCacheKey all use the same two fields, which keeps the
 * memory-cache identity and the disk-cache identity in step.
 */
package app.cache.key;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Used to key off the UI mode of a device so that resources are reloaded properly for night mode or
 * not.
 */
public final class UiModeKey implements Key {
    public final int uiMode;
    public final Key baseKey;

    public UiModeKey(int uiMode, Key baseKey) {
        this.uiMode = uiMode;
        this.baseKey = baseKey;
    }

    @NonNull
    public static Key create(@NonNull Context context) {
        Key base = ApplicationVersionSignature.obtain(context);
        // The mask keeps only the night bits, so the other uiMode bits, such as the UI type, never
        // change the key.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeKey(mode, base);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof UiModeKey) {
            UiModeKey other = (UiModeKey)o;
            result = uiMode == other.uiMode && baseKey.equals(other.baseKey);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(baseKey, uiMode);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        baseKey.updateDiskCacheKey(messageDigest);
        // The base key's bytes go first, then uiMode as four big-endian bytes, so keys that differ
        // only in night mode produce different disk digests.
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }
}
