/*
 * Uploads a local file through ObsUploader and reports the outcome to a VoicekitCallback as a JSON
 * string inside a Bundle. uploadFile stores the callback, checks the network and the file, then
 * passes an OkHttp callback built by createCallback. HTTP responses go to parseResponse, and
 * transport failures go to responseListener, which calls notifyError; both paths end in
 * sendCallback. Every notification goes to whichever callback the latest uploadFile call stored in
 * the shared field.
 */
package obs;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.obs.http.ObsUploader;

import com.dorbebex.hiassistant.platform.base.bean.VoicekitCallbackInfo;
import com.dorbebex.hiassistant.platform.base.northinterface.postoperation.VoicekitCallback;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.NetworkUtil;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.sdkimpl.ResponseListener;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * OBS request.
 */
public class ObsRequestClient {
    private static final String TAG = ObsRequestClient.class.getSimpleName();

    public final ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onFailed(int retCode, String event, String message) {
            IALog.error(TAG, "postRequestListener onFailed " + message);
            notifyError(retCode, event);
        }

        @Override
        public void onSucceed(int retCode, String event) {
            IALog.info(TAG, "postRequestListener onSucceed, event=" + event);
        }
    };

    public VoicekitCallback callback;

    public ObsUploader uploader = new ObsUploader();

    public void cancelUpload() {
        if (uploader != null) {
            uploader.cancelUpload();
        }
    }

    /**
     * The parameter hides the field of the same name; if it is null, a transport failure only logs
     * and nothing reaches the caller.
     */
    public final Callback createCallback(final ResponseListener responseListener) {
        return new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                IALog.info(TAG, "Response onFailure");
                if (responseListener == null) {
                    return;
                }
                // Only an exception whose class is exactly SSLException gets code 801009; its
                // subclasses and every other IOException get the generic 802000.
                if (e != null && e.getClass().equals(SSLException.class)) {
                    responseListener.onFailed(801009, e.getMessage(), "uploadData2Obs");
                } else {
                    if (e != null) {
                        IALog.debug(TAG, "exception:" + e.getMessage());
                    }
                    responseListener.onFailed(802000,
                            "response error", "uploadData2Obs");
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Both 2xx and error status codes arrive here; only failures with no response at
                // all go to onFailure.
                parseResponse(response);
            }
        };
    }

    /**
     * notify error.
     *
     * @param errorCode errorCode
     * @param msg       msg
     */
    public final void notifyError(int errorCode, String msg) {
        // The message sits inside quotes without escaping, so notifyError(-10000, "network error")
        // yields {"errorCode":"-10000","errorMsg":"network error"}.
        String msgStr = String.format(Locale.ROOT, "{\"errorCode\":\"%s\",\"errorMsg\":\"%s\"}",
                errorCode, msg);
        sendCallback(callback, errorCode, msgStr);
    }

    /**
     * parse response.
     *
     * @param response response
     * @throws IOException IOException
     */
    public final void parseResponse(Response response) throws IOException {
        String msgStr;
        int errorCode = 0;
        // OkHttp counts codes 200 to 299 as successful; these keep errorCode 0, and any other code
        // becomes 802001.
        if (response.isSuccessful()) {
            if (response.body() == null) {
                msgStr = "success";
            } else {
                // string() reads and consumes the body, so it is read only once per response.
                msgStr = response.body().string();
                IALog.debug(TAG, "parseSuccessResponse:" + msgStr);
            }
        } else {
            errorCode = 802001;
            if (response.body() == null) {
                // With no body, a 500 reply becomes "server response error code:500".
                msgStr = "server response error code:" + response.code();
            } else {
                msgStr = response.body().string();
                IALog.debug(TAG, "parseErrorMsg:" + msgStr);
            }
        }
        // JSONObject.quote adds the surrounding quotes and escapes the body, so the 500 case gives
        // {"errorCode":"802001","errorMsg":"server response error code:500"}.
        msgStr = String.format(Locale.ROOT, "{\"errorCode\":\"%s\",\"errorMsg\":%s}", errorCode,
                JSONObject.quote(msgStr));
        sendCallback(callback, errorCode, msgStr);
    }

    /**
     * send callback.
     *
     * @param callback callback
     * @param retCode retCode
     * @param msgStr msgStr
     */
    public final void sendCallback(VoicekitCallback callback, int retCode, String msgStr) {
        Bundle bundle = new Bundle();
        // The JSON text travels under the key "operationResponse", and retCode goes into the info
        // object next to it.
        bundle.putString("operationResponse", msgStr);
        final VoicekitCallbackInfo voicekitCallbackInfo = new VoicekitCallbackInfo(retCode, bundle);
        // A null callback skips delivery; the bundle is still built.
        Optional.ofNullable(callback).ifPresent((action) -> action.onCallback(voicekitCallbackInfo));
    }

    /**
     * upload the file.
     *
     * @param context context
     * @param header header
     * @param map map
     * @param callback callback
     */
    public void uploadFile(Context context, Bundle header, Map<String, String> map, VoicekitCallback callback) {
        IALog.info(TAG, "putFileRequest");

        // Stored before the network check, so the network error just below reaches this call's
        // callback.
        this.callback = callback;

        if (!NetworkUtil.isNetworkAvailable(context)) {
            IALog.info(TAG, "Network unvalidated");
            notifyError(-10000, "network error");
            return;
        }

        String url = BaseUtils.getStringFromBundle(header, "url");
        String filePath = BaseUtils.getStringFromBundle(header, "filePath");
        final File file = new File(filePath);
        // A missing path or a directory ends the request here and nothing is uploaded.
        if (!file.exists() || !file.isFile()) {
            IALog.error(TAG, "file error, is exists:" + file.exists() + ", is file:" + file.isFile());
            return;
        }
        // The field listener is passed in, so failures from this upload flow through notifyError
        // to the callback stored above.
        uploader.upload(context, url, map, file, createCallback(responseListener));
    }
}
