package app.io.streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides utilities for stream manipulation.
 */
public final class StreamUtil {
    /**
     * This is not final, so reassigning it changes the buffer size of every later copy call.
     */
    public static int BUFFER_SIZE = 4096;

    /**
     * Copy {@code in} into {@code out} through a small intermediate buffer, {@link #BUFFER_SIZE} bytes long.
     *
     * @param in  The source of the data.
     * @param out The target where to write the data.
     * @throws IOException In case of a read or write error.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        copyBuffered(in, out, BUFFER_SIZE);
    }

    /**
     * Copy {@code in} into {@code out} through an intermediate buffer of the specified {@code size}.
     *
     * @param in   The source of the data.
     * @param out  The target where to copy the data.
     * @param size The intermediate buffer size to use.
     * @throws IOException In case of a read or write error.
     */
    public static void copyBuffered(InputStream in, OutputStream out, int size) throws IOException {
        byte[] buffer = new byte[size];
        int n;
        // Stops only when read returns -1; neither stream is closed here.
        while ((n = in.read(buffer, 0, size)) >= 0) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Read all the data from the given {@code in} stream into a <code>byte[]</code>.
     *
     * @param in The source of the data.
     * @return All the data as a byte array.
     * @throws IOException In case of a read error.
     */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        // Holds the whole stream in memory, so the result is as large as everything the stream
        // yields.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * Read up to {@code len} bytes from the given input stream, stopping early at the end of the stream.
     *
     * @param in  The source of the data.
     * @param buf Where to store the data.
     * @param off Offset in the buffer.
     * @param len Amount of data to read.
     * @return The number of bytes actually read.
     * @throws IOException In case of a read error.
     */
    public static int readFully(InputStream in, byte buf[], int off, int len) throws IOException {
        // Reaching end of stream is not an error: the result can be below len, so callers must
        // compare it with len.
        int n = 0;
        while (n < len) {
            int count = in.read(buf, off + n, len - n);
            if (count < 0) {
                break;
            }
            n += count;
        }
        return n;
    }
}
