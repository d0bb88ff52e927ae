/*
 * Glide Encoder that writes an InputStream to a file by copying through a 64 KiB buffer borrowed
 * from an ArrayPool. encode returns true only when every byte was written and the file stream
 * closed without error. IOExceptions are logged at debug level and reported as false.
 */
package app.loader;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InputStreamEncoder implements Encoder<InputStream> {
    public final ArrayPool pool;

    public InputStreamEncoder(ArrayPool pool) {
        this.pool = pool;
    }

    @Override
    public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
        // The buffer must go back to the pool in finally, whatever the outcome.
        byte[] buffer = this.pool.get(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;

        try {
            os = new FileOutputStream(file);
            int read;
            // data itself is never closed here; that is left to its owner.
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }

            // Closing inside try makes a close failure count as failure. The second close in
            // finally then has no effect.
            os.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }

            this.pool.put(buffer);
        }

        return success;
    }
}
