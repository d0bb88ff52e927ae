/*
 * Splits a multipart HTTP response into its parts and reports every JSON part to a listener.
 * parseResponse reads the boundary parameter from the response's content-type header. When a
 * boundary is found, parseStream wraps the body's byte stream in a commons-fileupload
 * MultipartStream and parseMultipartStream walks the parts in order. handlePart reads each part's
 * headers into a map with lowercase keys; only when the content type contains "application/json"
 * does it decode the bytes as UTF-8 and pass the parsed JSONObject to onResponse. A missing
 * boundary leads to onParseFailed, while invalid JSON or a reset stream leads to onClose with the
 * message id. parseResponse is synchronized, so one instance parses one response at a time.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.io.LineIterator;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程服务器回复消息解析框架
 *
 */
public class MultipartParser {

    /**
     * Buffer size in bytes (8 KiB) that MultipartStream uses while scanning the body for
     * boundaries.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    private static final String TAG = "MultipartParser";

    /**
     * HTTP服务回复解析监听
     */
    private final MultipartParserListener multipartParserListener;


    /**
     * 构造方法
     *
     * @param multipartParserListener MultipartParserListener
     */
    public MultipartParser(MultipartParserListener multipartParserListener) {
        this.multipartParserListener = multipartParserListener;
    }

    /**
     * 获取content-type中的boundary
     *
     * @param response message
     * @return String
     */
    private static String getBoundary(Response response) {
        if (response == null) {
            IALog.warn(TAG, "getBoundary response is null");
            return "";
        }
        String contentType = response.header("content-type");
        return getHeaderParameter(contentType, "boundary");
    }

    /**
     * Splits the header on ';' and returns the first trimmed segment that starts with the
     * attribute, dropping the attribute plus one character for '=' along with any surrounding
     * double quotes. For example, 'multipart/related; boundary="abc"' gives the segment
     * 'boundary="abc"', then substring(9) gives '"abc"', which becomes abc. Matching is by prefix
     * and case-sensitive, and a null header returns null.
     */
    private static String getHeaderParameter(String header, String attribute) {
        if (header == null || attribute == null) {
            return null;
        }

        String[] parts = header.split(";");
        for (String part : parts) {
            part = part.trim();

            if (part.startsWith(attribute)) {
                return part.substring(attribute.length() + 1)
                        .replaceAll("(^\")|(\"$)", "").trim();
            }
        }

        return null;
    }

    /**
     * The shared end point for failures inside the stream; with no listener it does nothing.
     */
    private void fireOnClose(String eventName) {
        if (multipartParserListener != null) {
            multipartParserListener.onClose(eventName);
        }
    }

    /**
     * 获取头部key对应的值
     *
     * @param headers Map
     * @param key     String
     * @return String
     */
    private String getMultipartHeaderValue(Map<String, String> headers, String key) {
        if (headers == null) {
            IALog.warn(TAG, "getMultipartHeaderValue headers is null");
            return "";
        }

        // getPartHeaders stores lowercase names, so the key is lowercased with the English locale
        // to match; a missing key gives null.
        return headers.get(key.toLowerCase(Locale.ENGLISH));
    }

    /**
     * 获取content的byte值
     *
     * @param multipartStream MultipartStream
     * @return byte[]
     * @throws IOException IOException
     */
    private byte[] getPartBytes(MultipartStream multipartStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // readBodyData copies the current part's data up to the next boundary, so a whole JSON
        // part is held in memory before parsing.
        multipartStream.readBodyData(byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 获取part的头信息
     *
     * @param multipartStream MultipartStream
     * @param messageId       String
     * @return Map
     * @throws IOException IOException
     */
    private Map<String, String> getPartHeaders(MultipartStream multipartStream, String messageId) throws IOException {
        Map<String, String> map = new HashMap<>(1);
        if (multipartStream == null) {
            IALog.warn(TAG, "getPartHeaders multipartStream is null");
            return map;
        }

        // readHeaders returns the part's header block as one string. Each line is split at its
        // first colon, so a value that itself contains colons stays whole.
        String headersStr = multipartStream.readHeaders();
        LineIterator lineIterator = new LineIterator(new StringReader(headersStr));
        try {
            while (lineIterator.hasNext()) {
                String line = lineIterator.next().trim();
                if (StringUtils.isBlank(line) || !line.contains(":")) {
                    continue;
                }
                int firstColon = line.indexOf(":");
                String name = line.substring(0, firstColon).trim();
                String value = line.substring(firstColon + 1).trim();
                // Names are lowercased with Locale.ENGLISH so lookups do not depend on the device
                // locale. A repeated header name keeps its last value.
                map.put(name.toLowerCase(Locale.ENGLISH), value);
            }
        } finally {
            try {
                lineIterator.close();
            } catch (IOException e) {
                IALog.error(TAG, "lineIterator close Exception");
            }
        }

        return map;
    }

    /**
     * 解析json数据并回调监听
     *
     * @param headers Map
     * @param content String
     * @param message String
     */
    private void handleJsonData(Map headers, String content, String message) {
        // With no listener there is nobody to report to, so the part is not parsed.
        if (multipartParserListener == null) {
            return;
        }

        try {
            // Invalid JSON is not rethrown; it is logged and reported as onClose with the message
            // id, so the listener sees the same signal as a reset stream.
            JSONObject parsedJsonContent = new JSONObject(content);
            multipartParserListener.onResponse(headers, parsedJsonContent, message);
        } catch (JSONException e) {
            IALog.error(TAG, "handleJsonData JSONException");
            fireOnClose(message);
        }
    }

    /**
     * 解析json
     *
     * @param multipartStream MultipartStream
     * @param messageId       String
     * @throws IOException IOException
     */
    private void handlePart(MultipartStream multipartStream, String messageId) throws IOException {
        IALog.debug(TAG, "handlePart");
        Map<String, String> headers = getPartHeaders(multipartStream, messageId);
        // For a part that is not JSON, handlePart reads only its headers.
        if (isPartJson(headers)) {
            long startTime = System.currentTimeMillis();
            byte[] partBytes = getPartBytes(multipartStream);
            String jsonContent = new String(partBytes, StandardCharsets.UTF_8);

            IALog.debug(TAG, "jsonContent: ");
            IALog.debug(TAG, jsonContent);
            handleJsonData(headers, jsonContent, messageId);
            IALog.debug(TAG, "json parse:" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * 判断content-type
     *
     * @param headers Map
     * @return boolean
     */
    private boolean isPartJson(Map<String, String> headers) {
        String contentType = getMultipartHeaderValue(headers, "content-type");
        IALog.debug(TAG, "contentType=" + contentType);
        // This is a substring test, so a content type such as "application/json; charset=utf-8"
        // also counts as JSON.
        return StringUtils.contains(contentType, "application/json");
    }

    /**
     * 逐个解析multipart的各部分
     *
     * @param multipartStream MultipartStream
     * @param messageId       String
     * @throws IOException IOException
     */
    private void parseMultipartStream(MultipartStream multipartStream, String messageId) throws IOException {
        IALog.debug(TAG, "parseMultipartStream");
        if (multipartStream == null) {
            IALog.warn(TAG, "parseMultipartStream multipartStream is null");
            return;
        }
        try {
            // skipPreamble moves past any text before the first boundary and returns false when
            // there is no part. readBoundary returns false after the closing boundary, which ends
            // the loop.
            boolean nextPart = multipartStream.skipPreamble();
            while (nextPart) {
                handlePart(multipartStream, messageId);
                nextPart = multipartStream.readBoundary();
            }
        } catch (StreamResetException streamReset) {
            IALog.error(TAG, "streamResetException");
            fireOnClose(messageId);
        }
    }

    /**
     * 解析，按boundary对返回数据进行分割
     *
     * @param multipartStream InputStream
     * @param boundary        分隔符
     * @param messageId       String
     * @throws IOException IOException
     */
    private void parseStream(InputStream multipartStream, String boundary, String messageId)
            throws IOException {
        if (boundary == null) {
            IALog.warn(TAG, "parseStream boundary is null");
            return;
        }
        // MultipartStream adds the CRLF and "--" prefix around these bytes itself, so only the
        // bare parameter value is passed.
        byte[] boundaryBytes = boundary.getBytes(StandardCharsets.UTF_8);
        // The last argument is the progress notifier; it is null, so no read progress is reported.
        MultipartStream multipartStream2 =
                new MultipartStream(multipartStream, boundaryBytes, BUFFER_SIZE, null);
        parseMultipartStream(multipartStream2, messageId);
    }

    /**
     * 解析服务器回复，无法获取boundary时回调解析失败
     *
     * @param response  Response
     * @param messageId String
     * @throws IOException IOException
     */
    public synchronized void parseResponse(Response response, String messageId) throws IOException {
        // A null response produces no listener call at all.
        if (response == null) {
            return;
        }

        // 判断“content-type”
        String boundary = getBoundary(response);
        // Only a null boundary, meaning no content-type header or no boundary parameter, leads to
        // onParseFailed; an empty string still goes on to parseStream.
        if (boundary != null) {
            // 解析内容消息实体
            parseStream(response.body().byteStream(), boundary, messageId);
        } else if (multipartParserListener != null) {
            multipartParserListener.onParseFailed(response, messageId);
        }
    }

    /**
     * http请求解析监听接口，业务方需要实现。
     */
    public interface MultipartParserListener {

        /**
         * 服务器响应完成的回调
         *
         * @param headers part的头信息
         * @param body    body
         * @param event   String
         */
        void onResponse(Map headers, JSONObject body, String event);

        /**
         * Called with the message id when a part holds invalid JSON or the HTTP/2 stream is reset.
         */
        void onClose(String event);

        /**
         * Called with the whole response and the message id when no boundary can be read from its
         * content-type header.
         */
        void onParseFailed(Response response, String event);
    }
}
