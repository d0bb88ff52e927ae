/*
 * Builds a POST request whose body is a multipart form made from a list of keyed part bodies. The
 * formData flag chooses between a DuplexMultiPartBody and a standard OkHttp MultipartBody, and
 * with no parts the body falls back to an empty form. The setters return this, so a caller can
 * chain setFormData and setParts before the superclass builds the request from buildRequestBody
 * and buildRequest.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request;

import java.util.List;
import java.util.Map;

import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.builder.PostFormBuilder;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MultipartRequest extends OkHttpRequest {
    public boolean formData;

    public List<PostFormBuilder.FormEntry> parts;

    public MultipartRequest(String url, Object tag, Map<String, String> headers, int retryTime,
                            String traceId) {
        super(url, tag, headers, retryTime, traceId);
    }

    /**
     * When true, the body is built with DuplexMultiPartBody instead of MultipartBody.
     *
     * @param formData formData
     * @return {@link MultipartRequest}
     */
    public MultipartRequest setFormData(boolean formData) {
        this.formData = formData;
        return this;
    }

    public MultipartRequest setParts(List<PostFormBuilder.FormEntry> parts) {
        this.parts = parts;
        return this;
    }

    @Override
    public RequestBody buildRequestBody() {
        // A null or empty list yields an empty url-encoded form body rather than a multipart body
        // with no parts.
        if (parts == null || parts.isEmpty()) {
            return new FormBody.Builder().build();
        }
        if (formData) {
            // Both branches use the same fixed boundary string and the FORM type. They give each
            // part a Content-Disposition header whose name is the entry key, so a part keyed audio
            // is sent as form-data; name="audio".
            DuplexMultiPartBody.Builder bodyBuilder = new DuplexMultiPartBody.Builder("hivoice-boundary")
                    .setType(MultipartBody.FORM);
            for (PostFormBuilder.FormEntry p : parts) {
                bodyBuilder.addPartBody(Headers.of("Content-Disposition",
                        "form-data; name=\"" + p.getKey() + "\""), p.getRequestBody());
            }
            return bodyBuilder.build();
        } else {
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder("hivoice-boundary")
                    .setType(MultipartBody.FORM);
            for (PostFormBuilder.FormEntry p : parts) {
                bodyBuilder.addPart(Headers.of("Content-Disposition",
                        "form-data; name=\"" + p.getKey() + "\""), p.getRequestBody());
            }
            return bodyBuilder.build();
        }
    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }
}
