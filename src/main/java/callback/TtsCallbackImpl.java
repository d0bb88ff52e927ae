/*
 * Forwards TTS lifecycle events to the framework bus. A start sends the bundle to the assistant
 * commander as 107006. A finish, an interruption, or an error with an utterance id each go through
 * notifyTtsResult. That method builds an AssistantMessage from the bundle's utterance id and
 * optional recognize session and sends it to the intention executor as 107002. A cancel passes
 * isFinish false, so nothing is sent for it.
 */
package callback;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.module.ability.TtsAbilityInterface;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;

import java.util.Optional;

public class TtsCallbackImpl implements TtsAbilityInterface.Callback {
    @Override
    public void onTtsStart(Bundle bundle) {
        FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.ASSISTANT_COMMANDER, 107006, bundle);
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onTtsProgressChanged(Bundle bundle, int progress) {

    }

    @Override
    public void onTtsFinish(Bundle bundle) {
        notifyTtsResult(bundle, false, true);
    }

    @Override
    public void onTtsInterrupted(Bundle bundle) {
        notifyTtsResult(bundle, true, true);
    }

    @Override
    public void onTtsError(int errorCode, String errorMessage, Bundle bundle) {
        // A null bundle becomes empty. An empty bundle has no utterance id, so it is dropped by
        // the check below.
        Bundle paramBundle = Optional.ofNullable(bundle).orElse(new Bundle());
        String fatherId = BaseUtils.getStringFromBundle(paramBundle, TTS_UTTERANCE_ID);
        if (TextUtils.isEmpty(fatherId)) {
            return;
        }
        notifyTtsResult(paramBundle, false, true);
    }

    @Override
    public void onCanceled(Bundle bundle) {
        // isFinish is false here, so notifyTtsResult returns before building or sending anything.
        notifyTtsResult(bundle, true, false);
    }

    @Override
    public void onInit() {
    }

    /**
     * Only isFinish decides whether a message is sent. A null bundle is replaced with an empty one
     * so the lookups below are still made.
     */
    public final void notifyTtsResult(Bundle bundle, boolean isInterrupted, boolean isFinish) {
        Bundle paramBundle = Optional.ofNullable(bundle).orElse(new Bundle());
        if (!isFinish) {
            return;
        }

        String fatherId = BaseUtils.getStringFromBundle(paramBundle, TTS_UTTERANCE_ID);
        // The session stays null when the bundle has no session key.
        Session session = paramBundle.containsKey(TTS_RECOGNIZE_SESSION)
                ? paramBundle.getParcelable(TTS_RECOGNIZE_SESSION) : null;

        AssistantMessage message = AssistantMessage.builder(fatherId, session).build();
        FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.INTENTION_EXECUTOR, 107002, message);
    }

    private static final String TTS_UTTERANCE_ID = "utteranceId";

    private static final String TTS_RECOGNIZE_SESSION = "recognize_session";
}
