/*
 * Accepts operation messages as Intents, checks that sender, receiver, message name and body are
 * present, and packs them into a Bundle. Each request then gets a PKI access token asynchronously;
 * on success the shared httpConfig is given the token and a gateway address, and a fresh
 * EventRequestSender posts the Bundle with bearer headers. A non-zero auth code is reported to the
 * caller instead. initConnector must run first, because it creates httpConfig. While pendingTasks
 * holds entries, new requests are queued as PendingRequest rather than authenticated.
 */
package app.operation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.intellianalytics.unifiedaccess.IntelligentAccessAuthType;
import com.hihonor.intellianalytics.unifiedaccess.IntelligentAccessService;
import com.hihonor.intellianalytics.unifiedaccess.auth.IntelliAccessAuthCallback;
import com.hihonor.intellianalytics.unifiedaccess.auth.IntelligentAccessAuthResp;
import com.dorbebex.hiassistant.platform.base.grs.GrsHelper;
import com.dorbebex.hiassistant.platform.base.module.ability.OperationAbilityInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.postoperation.VoicekitCallback;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.HttpConfig;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class OperationAbilityProxy implements OperationAbilityInterface {
    /**
     * While this queue is non-empty, handleOperationRequest appends new requests here instead of
     * authenticating them; an empty queue lets a request go straight to auth.
     */
    public final LinkedBlockingQueue<PendingRequest> pendingTasks = new LinkedBlockingQueue<>();

    /**
     * Shared by all requests; each successful auth writes its token and the gateway address into
     * it before posting.
     */
    public HttpConfig httpConfig;

    @Override
    public void destroy() {

    }

    @Override
    public boolean isInitEngineFinished() {
        // Reports ready at once: no engine setup is awaited.
        return true;
    }

    @Override
    public void initConnector() {
        this.httpConfig = new HttpConfig();
    }

    @Override
    public void postMessage(Intent intent, VoicekitCallback callback) {
        IALog.info("OperationAbilityProxy", "postMessage");
        // A missing intent or callback returns without any callback, as there is nowhere to report
        // to.
        if (intent == null || callback == null) {
            IALog.error("OperationAbilityProxy", "postOperationMessage operationInfo or callBack is Null");
            return;
        }
        String sender = intent.getStringExtra("sender");
        String receiver = intent.getStringExtra("receiver");
        if (TextUtils.isEmpty(sender) || TextUtils.isEmpty(receiver)) {
            IALog.error("OperationAbilityProxy",
                    "post message params error: sender or receiver is empty.");
            return;
        }
        String messageName = intent.getStringExtra("messageName");
        String operationRequest = intent.getStringExtra("OperationMsg");
        // Any empty field ends the request with only a log entry; the callback is not invoked for
        // validation failures.
        if (TextUtils.isEmpty(messageName) || TextUtils.isEmpty(operationRequest) || TextUtils.isEmpty(sender)
                || TextUtils.isEmpty(receiver)) {
            IALog.error("OperationAbilityProxy", "postOperationMessage params error");
            return;
        }
        IALog.debug("OperationAbilityProxy", "send request " + operationRequest);
        Bundle bundle = buildBundle(operationRequest, messageName, sender, receiver, intent);
        handleOperationRequest(bundle, callback);
    }

    public final Bundle buildBundle(String operationRequest, String messageName, String sender, String receiver,
                               Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putString("requestBody", operationRequest);
        String requestEvent = intent.getStringExtra("event");
        // An empty or missing event extra falls back to postOperationMessage, so requestEvent is
        // never empty in this Bundle.
        if (!TextUtils.isEmpty(requestEvent)) {
            bundle.putString("requestEvent", requestEvent);
        } else {
            bundle.putString("requestEvent", "postOperationMessage");
        }
        bundle.putString("messageName", messageName);
        bundle.putString("sender", sender);
        bundle.putString("receiver", receiver);
        // Session and interaction ids are read when the Bundle is built, tying the request to the
        // current business flow.
        bundle.putString("sessionId", BusinessFlowId.getInstance().getSessionId());
        bundle.putString("interactionId", String.valueOf(BusinessFlowId.getInstance().getInteractionId()));
        return bundle;
    }

    public final void handleOperationRequest(Bundle bundle, VoicekitCallback callback) {
        IALog.info("OperationAbilityProxy", "handleOperationRequest");
        // A non-empty queue means earlier requests are waiting, so this one joins them without
        // authenticating.
        if (!pendingTasks.isEmpty()) {
            IALog.info("OperationAbilityProxy", "pendingTasks size=" + pendingTasks.size());
            pendingTasks.offer(new PendingRequest(callback, bundle));
            return;
        }
        IntelligentAccessService.getInstance().authAsync(IntelligentAccessAuthType.PKI,
                new IntelliAccessAuthCallback() {
                    @Override
                    public void onResult(IntelligentAccessAuthResp resp) {
                        // A non-zero auth code ends the request, and the caller gets that code as
                        // a failure.
                        if (resp.getCode() != 0) {
                            IALog.error("OperationAbilityProxy", "auth response error");
                            EventRequestSender sender = new EventRequestSender();
                            sender.callback = callback;
                            sender.reportError(resp.getCode(), "auth response error");
                            return;
                        }

                        // Overwrites the token and address on the shared httpConfig; httpConfig is
                        // null until initConnector has run.
                        httpConfig.setAccessToken(resp.getAccessToken());
                        HttpConfig config = httpConfig;
                        String trsAddress = GrsHelper.getInstance().getTrsAddress(IAssistantConfig.getInstance().getAppContext(), false);
                        config.setConnectAddress(trsAddress);
                        IALog.debug("OperationAbilityProxy", "auth token success");
                        // The auth response's header map is extended in place with the devFakeId
                        // entry and the bearer token, then passed to the sender.
                        Map<String, String> header = resp.getRequestHeaders();
                        header.put("devFakeId", "devFakeId");
                        header.put("x-token", "Bearer " + resp.getAccessToken());
                        // A fresh sender per request keeps each caller's callback apart.
                        new EventRequestSender().postEventRequest(IAssistantConfig.getInstance().getAppContext(),
                                bundle, httpConfig, callback, header);
                    }
                }, "openAiGateway", true);
    }
}
