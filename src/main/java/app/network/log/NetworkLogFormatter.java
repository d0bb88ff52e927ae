/*
 * Turns OkHttp requests, responses and failures into log text for the network library's logging
 * strategy, with the strategy level choosing how much is shown. The request and response paths
 * build a first line, add headers through appendHeaders and, at body level, add text from
 * requestBodyToString or readBody. A body is shown only when its media type or a peek at its bytes
 * says it is text, and it is read from copies so that the real body stays available to its
 * consumer.
 */
package app.network.log;

import androidx.annotation.NonNull;

import com.hihonor.hm.networkkit.exception.AbsNetworkException;
import com.hihonor.hm.networkkit.log.INetworkLogFormatter;
import com.hihonor.hm.networkkit.strategies.DefaultLogStrategy;

import httplog.HttpLogUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

/**
 * 日志实现类
 */


public class NetworkLogFormatter implements INetworkLogFormatter {
    public NetworkLogFormatter() {
    }

    public final void appendHeaders(@NonNull StringBuilder builder, Headers headers) {
        if (headers != null) {
            builder.append(HttpLogUtils.formatHeaders(headers));
        }
    }

    /**
     * 解析response Body 数据
     */
    public final String readBody(@NonNull ResponseBody responseBody, boolean isGzip) throws IOException {
        // Works on the source's internal buffer: request pulls bytes into it without consuming
        // them, so whoever reads the body afterwards still gets all of it.
        MediaType mediaType = responseBody.contentType();
        BufferedSource bufferedSource = responseBody.source();
        String prefix = "";
        Buffer buffer;
        // With no media type or a non-text one, only a peek of HttpLogUtils.peekByteCount bytes
        // decides whether the body is logged. The whole body is buffered only if those bytes look
        // like plain text.
        if (mediaType == null || !HttpLogUtils.isTextMediaType(mediaType)) {
            // Peek at the start of the body to decide whether it is plain text
            bufferedSource.request(HttpLogUtils.peekByteCount);
            // request returns false for a body shorter than the peek size, but the buffer then
            // holds the whole body, and that is what gets tested.
            if (!HttpLogUtils.isPlainText(bufferedSource.getBuffer())) {
                return "<body is binary, omitted>";
            }

            bufferedSource.request(Long.MAX_VALUE);
            buffer = bufferedSource.getBuffer();
        } else {
            bufferedSource.request(Long.MAX_VALUE);
            buffer = bufferedSource.getBuffer();
            // Gzip is undone only on this text branch; the non-text branch shows the bytes as they
            // were received.
            if (isGzip) {
                long size = buffer.size();
                GzipSource gzipSource = null;

                try {
                    // Inflates a clone so the compressed bytes stay in the source buffer; buffer
                    // then refers to a fresh buffer holding the decompressed text.
                    gzipSource = new GzipSource(buffer.clone());
                    buffer = new Buffer();
                    buffer.writeAll(gzipSource);
                } finally {
                    if (gzipSource != null) {
                        gzipSource.close();
                    }
                }


                // size is the compressed length taken before inflating, so a 120-byte gzip body is
                // shown as "<120-gzipped-byte-body>: " followed by its text.
                prefix = "<" + size + "-gzipped-byte-body>: ";
            }
        }

        Charset UTF8 = StandardCharsets.UTF_8;

        if (mediaType != null) {
            // Uses the charset parameter of the content type, or UTF-8 when it has none; for
            // example, text/plain; charset=ISO-8859-1 decodes as Latin-1.
            UTF8 = mediaType.charset(UTF8);
        }

        if (UTF8 == null) {
            UTF8 = StandardCharsets.UTF_8;
        }

        // Reads a clone because, when the body is not compressed, buffer is the source's own
        // buffer and reading it directly would consume the body.
        return prefix + buffer.clone().readString(UTF8);
    }

    /**
     * 解析request Body 数据
     */
    @NonNull
    public final String requestBodyToString(@NonNull RequestBody requestBody) {
        String bodyRequestString;
        MediaType mediaType = requestBody.contentType();

        // Placeholder kept when the media type is not text, the bytes fail the plain-text test, or
        // writeTo throws.
        bodyRequestString = "<Body is omitted>";
        if (mediaType == null || HttpLogUtils.isTextMediaType(mediaType)) {
            try (Buffer buffer = new Buffer();) {
                requestBody.writeTo(buffer);
                if (!HttpLogUtils.isPlainText(buffer)) {
                    return "<Body is omitted>";
                }

                Charset UTF8 = StandardCharsets.UTF_8;
                Charset charset = UTF8;
                if (mediaType != null) {
                    charset = mediaType.charset(UTF8);
                }

                if (charset != null) {
                    UTF8 = charset;
                }

                bodyRequestString = buffer.readString(UTF8);

            } catch (IOException e) {
            }

        }
        return bodyRequestString;
    }

    /**
     * 格式化异常的日志
     */
    @Override
    public String formatException(Throwable e) {
        StringBuilder sb = new StringBuilder("--> Failure: ");
        // Network-library exceptions carry a code, which gives "--> Failure: [code] message"; any
        // other throwable gives "--> Failure: " plus its message.
        if (e instanceof AbsNetworkException) {
            AbsNetworkException networkException = (AbsNetworkException) e;
            sb.append('[')
                    .append(networkException.getCode())
                    .append("] ")
                    .append(networkException.getMessage());
        } else {
            sb.append(e.getMessage());
        }
        return sb.toString();
    }

    /**
     * 格式化request的日志
     */
    @Override
    public String formatRequest(DefaultLogStrategy.Level level, Request request) {
        if (level == DefaultLogStrategy.Level.NONE) {
            return "";
        }
        // BODY implies headers as well; otherwise headers are printed only at HEADERS, and any
        // other level gets the first line alone.
        int isPrintBody = level == DefaultLogStrategy.Level.BODY ? 1 : 0;
        int isPrintHeaders = isPrintBody != 0 ? 1 : 0;

        if (isPrintBody == 0) {
            isPrintHeaders = level == DefaultLogStrategy.Level.HEADERS ? 1 : 0;
        }

        StringBuilder sb = new StringBuilder();
        {
            sb.append("-->");
            sb.append(request.method());
            sb.append(' ');
            sb.append(request.url());
            sb.append('\n');
            if (isPrintHeaders != 0) {
                appendHeaders(sb, request.headers());
            }
            if (isPrintBody != 0 && request.body() != null) {
                sb.append(requestBodyToString(request.body()));
                sb.append('\n');
            }

            return sb.toString();
        }
    }

    /**
     * 格式化response的日志
     */
    @Override
    public String formatResponse(DefaultLogStrategy.Level level, Response response) {
        if (level == DefaultLogStrategy.Level.NONE) {
            return "";
        }
        int isPrintBody = level == DefaultLogStrategy.Level.BODY ? 1 : 0;
        boolean isPrintHeaders = isPrintBody != 0;

        if (isPrintBody == 0) {
            isPrintHeaders = level == DefaultLogStrategy.Level.HEADERS;
        }

        StringBuilder sb = new StringBuilder();
        {
            long sendS = response.sentRequestAtMillis();
            long endS = response.receivedResponseAtMillis();

            // These are the wall-clock times OkHttp recorded for the exchange; sent at 1000 and
            // received at 1250 prints "(h2 250ms)" after the status and URL.
            long elapsedMS = endS - sendS;
            sb.append("<--");
            sb.append(response.code());
            sb.append(' ');
            sb.append(response.request().url());
            sb.append(" (");
            sb.append(response.protocol());
            sb.append(' ');
            sb.append(elapsedMS);
            sb.append("ms");
            sb.append(')');
            sb.append('\n');
            if (isPrintHeaders) {
                appendHeaders(sb, response.headers());
            }
            if (isPrintBody != 0 && response.body() != null) {
                String responseString = "<Body is omitted>";
                try {

                    // Whether to inflate depends on the Content-Encoding header, matched
                    // case-insensitively; an IOException while reading keeps the placeholder.
                    responseString = readBody(response.body(), "gzip".equalsIgnoreCase(response.header("Content-Encoding")));
                } catch (IOException e) {
                }
                sb.append(responseString);
                sb.append('\n');
            }
            return sb.toString();
        }
    }

}
