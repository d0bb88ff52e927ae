/*
 * Writes a multipart request body for OkHttp's duplex mode, where the body is still being sent
 * while the response is read. The nested Builder collects Part objects and a multipart media type,
 * then creates the body with its boundary. When OkHttp calls writeTo, the method only schedules
 * writeBytes on another thread and returns; that thread frames each part with the boundary, writes
 * it, then flushes and closes the sink to end the body.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.ByteString;

import app.voice.http.OkClientManager;

/**
 * DuplexMultiPartBody
 * <p>
 * 双工multipart请求封装
 */

public class DuplexMultiPartBody extends RequestBody {

    /**
     * The "multipart/mixed" media type.
     */
    public static final MediaType MULTIPART_MIXED = MediaType.get("multipart/mixed");

    /**
     * Byte sequences used to frame the body: the header name-value separator, the line ending, and
     * the two dashes before a boundary.
     */
    public static final byte[] COLONSPACE = { (byte) ':', (byte) ' ' };
    public static final byte[] CRLF = { (byte) '\r', (byte) '\n' };
    public static final byte[] DASHDASH = { (byte) '-', (byte) '-' };

    public final ByteString boundary;
    public final MediaType type;
    /**
     * Content-Type advertised for the whole body, built once in the constructor from type and
     * boundary.
     */
    public final MediaType contentType;
    public final List<Part> parts;

    /**
     * Returns the MediaType for "multipart/mixed".
     *
     * @return MediaType MULTIPART MIXED
     */
    public static MediaType getMultipartMixed() {
        return MULTIPART_MIXED;
    }

    public static final class Builder {
        public final ByteString boundary;
        /**
         * Defaults to multipart/mixed unless setType is called.
         */
        public MediaType type = getMultipartMixed();
        public final List<Part> parts = new ArrayList<>();

        /**
         * Creates a new Builder with the given boundary token.
         *
         * @param boundary boundary
         */
        public Builder(String boundary) {
            // The boundary string is stored as its UTF-8 bytes so writeBytes can write it straight
            // to the sink.
            this.boundary = ByteString.encodeUtf8(boundary);
        }

        public Builder setType(MediaType type) {
            if (type == null) {
                throw new NullPointerException("type == null");
            }
            // Only a top-level type of multipart is accepted, so multipart/form-data passes and
            // text/plain throws.
            if (!"multipart".equals(type.type())) {
                throw new IllegalArgumentException("multipart != " + type);
            }
            this.type = type;
            return this;
        }

        public Builder addPart(Part part) {
            if (part == null) {
                throw new NullPointerException("duplexPart == null");
            }
            parts.add(part);
            return this;
        }

        /**
         * Add a part to the body.
         *
         * @param headers Part headers.
         * @param body Part body.
         *
         * @return the builder as convenience.
         */
        public Builder addPartBody(@Nullable Headers headers, RequestBody body) {
            // Goes through Part.create, so a null body or a Content-Type or Content-Length header
            // is rejected before the part is added.
            return addPart(Part.create(headers, body));
        }

        public DuplexMultiPartBody build() {
            // An empty part list would give a body that is only the closing delimiter, so build
            // refuses it.
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            return new DuplexMultiPartBody(boundary, type, parts);
        }
    }

    public DuplexMultiPartBody(ByteString boundary, MediaType type, List<Part> parts) {
        this.boundary = boundary;
        this.type = type;
        // E.g. type multipart/mixed with boundary abc gives multipart/mixed; boundary=abc.
        this.contentType = MediaType.get(type + "; boundary=" + boundary.utf8());
        // Parts are held as an immutable list, so the part order is fixed at construction.
        this.parts = Util.toImmutableList(parts);
    }

    /**
     * Part
     */
    public static final class Part {
        public final Headers headers;
        public final RequestBody body;

        public Part(Headers headers, RequestBody body) {
            this.headers = headers;
            this.body = body;
        }

        public static Part create(@Nullable Headers headers, RequestBody body) {
            if (body == null) {
                throw new NullPointerException("duplexBody == null");
            }
            // Content-Type and Content-Length are written by writeBytes from the body itself, so a
            // part header carrying either is rejected to avoid duplicate lines.
            if (headers != null && headers.get("Content-Type") != null) {
                throw new IllegalArgumentException("Unexpected header: Content-Type");
            }
            if (headers != null && headers.get("Content-Length") != null) {
                throw new IllegalArgumentException("Unexpected header: Content-Length");
            }
            return new Part(headers, body);
        }
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    /**
     * writeBytesSafely
     *
     * @param sink BufferedSink
     */
    public final void writeBytesSafely(BufferedSink sink) {
        // Runs on a background thread with no caller to report to, so an IOException is logged
        // and the sink is closed.
        try {
            writeBytes(sink);
        } catch (IOException e) {
            IALog.error("DuplexMultiPartBody", e.getMessage());
            Util.closeQuietly(sink);
        }
    }

    /**
     * writeBytes
     *
     * @param sink BufferedSink
     * @throws IOException IOException
     */
    public final void writeBytes(@Nullable BufferedSink sink) throws IOException {
        IALog.info("DuplexMultiPartBody", "writeBytes");
        // A null sink is logged and skipped, so nothing is written and no sink is closed.
        if (sink == null) {
            IALog.error("DuplexMultiPartBody", "writeBytes bufferedSink is null");
            return;
        }

        // Each part is framed as --boundary CRLF, its headers, a blank line, the body bytes and a
        // closing CRLF.
        for (Part part : this.parts) {
            Headers headers = part.headers;
            RequestBody body = part.body;

            sink.write(DASHDASH);
            sink.write(boundary);
            sink.write(CRLF);

            if (headers != null) {
                for (int i = 0, size = headers.size(); i < size; i++) {
                    sink.writeUtf8(headers.name(i))
                            .write(COLONSPACE)
                            .writeUtf8(headers.value(i))
                            .write(CRLF);
                }
            }

            // The part's Content-Type line comes from its body and is omitted when the body
            // reports none.
            MediaType contentType = body.contentType();
            if (contentType != null) {
                sink.writeUtf8("Content-Type: ")
                        .writeUtf8(contentType.toString())
                        .write(CRLF);
            }

            // A length of -1 means unknown, and then no Content-Length line is written for that
            // part.
            long contentLength = body.contentLength();
            if (contentLength != -1) {
                sink.writeUtf8("Content-Length: ")
                        .writeDecimalLong(contentLength)
                        .write(CRLF);
            }
            sink.write(CRLF);

            body.writeTo(sink);
            sink.write(CRLF);
        }

        // Closing delimiter --boundary-- CRLF, e.g. --abc-- for boundary abc, which tells the
        // server no parts follow.
        sink.write(DASHDASH);
        sink.write(boundary);
        sink.write(DASHDASH);
        sink.write(CRLF);
        sink.flush();
        // Closing the sink ends the request body; OkHttp does not close it, because writeTo returns
        // before the write is done.
        sink.close();
        IALog.info("DuplexMultiPartBody", "writeBytes finish");
    }

    /**
     * Tells OkHttp the body may still be writing while the response is read, so writeTo may return
     * before the bytes are sent.
     */
    @Override
    public boolean isDuplex() {
        return true;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The write runs on the shared OkHttp client's dispatcher executor when that client
        // exists, otherwise on the AsyncTask thread pool; either way writeTo returns at once and
        // the sink is closed later by writeBytes.
        OkHttpClient okHttpClient = OkClientManager.getInstance().getClient();
        if (okHttpClient != null && okHttpClient.dispatcher() != null) {
            Dispatcher dispatcher = okHttpClient.dispatcher();
            dispatcher.executorService().execute(() -> writeBytesOnExecutor(sink));
            return;
        }
        IALog.info("DuplexMultiPartBody", "AsyncTask writeTo");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> writeBytesOnAsyncTask(sink));
    }

    /**
     * writeBytesOnAsyncTask
     *
     * @param sink BufferedSink
     */
    private void writeBytesOnAsyncTask(BufferedSink sink) {
        // Identical to writeBytesOnExecutor; the two differ only in which executor's task calls
        // them.
        writeBytesSafely(sink);
    }

    /**
     * writeBytesOnExecutor
     *
     * @param sink BufferedSink
     */
    private void writeBytesOnExecutor(BufferedSink sink) {
        writeBytesSafely(sink);
    }
}
