/*
 * Uploads a file with an HTTP PUT through the shared client, and cancels such uploads by the
 * request tag they all carry.
 */
package app.obs.http;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ObsUploader {
    public static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public MediaType mediaType = OCTET_STREAM;

    public void cancelUpload() {
        ObsHttpClientMgr.getInstance().cancelCallsByTag("ObsHttpRequest");
    }

    /**
     * Headers must be non-null since it is iterated directly; the callback runs on OkHttp's
     * dispatcher threads, except when no client can be built, where onFailure is called at once on
     * the caller's thread with a null Call.
     */
    public void upload(Context context, String uploadUrl, Map<String, String> headers, File file, Callback callback) {
        RequestBody body = RequestBody.create(mediaType, file);
        Headers.Builder headersBuilder = new Headers.Builder();

        for (String key : headers.keySet()) {
            headersBuilder.add(key, headers.get(key));
        }

        Request request =
                new Request.Builder().url(uploadUrl).headers(headersBuilder.build()).put(body).tag("ObsHttpRequest").build();

        OkHttpClient client = ObsHttpClientMgr.getInstance().getClient(context);
        if (client == null) {
            callback.onFailure(null, new IOException("http client is null"));
            return;
        }
        client.newCall(request).enqueue(callback);
    }
}
