/*
 * Gunzips a string whose chars carry the compressed bytes one byte per char, and returns the
 * decompressed text. A helper closes streams, logging and swallowing any close error.
 */
package app.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    /**
     * 解压
     *
     * @param zipStr 压缩过的gzip String
     * @return 解压后的字符串，入参为空时返回原字符串
     */
    public static String decompress(String zipStr) {
        if (zipStr == null || zipStr.isEmpty()) {
            return zipStr;
        }
        GZIPInputStream gzip = null;
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // ISO-8859-1 maps each char from 0 to 255 back to exactly one byte, so the compressed
            // bytes are recovered unchanged.
            bais = new ByteArrayInputStream(zipStr.getBytes("ISO-8859-1"));
            gzip = new GZIPInputStream(bais);
            byte[] buf = new byte[256];
            int len;
            // read returns -1 at the end of the stream; a read of 0 bytes simply loops again.
            while ((len = gzip.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("ZipUtils", "unSupport charset:ISO-8859-1");
        } catch (IOException exception) {
            // On a failure, including malformed gzip data, the error is logged and the bytes
            // decoded so far are still returned, which gives an empty or partial string instead of
            // an exception.
            LogUtil.error("ZipUtils", "uncompress Exception: " + exception.getMessage());
        } finally {
            closeQuietly(gzip);
            closeQuietly(bais);
            closeQuietly(out);
        }
        // The output bytes are decoded with the platform default charset, not ISO-8859-1.
        return out.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException exception) {
            LogUtil.error("ZipUtils", "closeIO IOException:" + exception.getMessage());
        }
    }
}
