/*
 * Decides whether a voice message passes by checking the intent id or sub-domain id of its NLP
 * dialog info against a set of allowed ids. Ids are added with addIds and dropped with clear;
 * matches parses the DialogInfo payload under the NLPRecognizer header and returns false whenever
 * any step of that lookup yields null.
 */
package voice.intent;

import com.dorbebex.hiassistant.platform.base.bean.DialogInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.util.HashSet;
import java.util.Set;

/**
 * 意图过滤 Filter
 *
 */
public class IntentionFilter {
    private static final String TAG = "qb.g";

    /**
     * Filter集合
     */
    private Set<String> allowedIds = new HashSet<>();

    /**
     * 增加意图Id列表信息
     * @param ids 意图Id列表信息
     */
    public void addIds(String[] ids) {
        if (ids == null) {
            return;
        }
        IALog.info(TAG, "add number : " + ids.length);
        // Duplicates collapse in the set, so adding the same id twice has no further effect.
        for (String id : ids) {
            allowedIds.add(id);
        }
    }

    /**
     * 清空Filter
     */
    public void clear() {
        IALog.info(TAG, "clear");
        allowedIds.clear();
    }

    /**
     * 消息匹配Filter
     * @param message 消息
     * @return 是否匹配
     */
    public boolean matches(VoiceKitMessage message) {
        // An "ALL" entry accepts every message, a null one included, before any parsing.
        if (allowedIds.contains("ALL")) {
            return true;
        }

        if (message == null) {
            return false;
        }

        HeaderPayload headerPayload = message.getVoicePayload("DialogInfo", "NLPRecognizer");
        if (headerPayload == null) {
            return false;
        }
        Payload payload = headerPayload.getPayload();
        if (payload == null || payload.getJsonObject() == null) {
            return false;
        }
        DialogInfo dialogInfo = GsonUtils.toBean(payload.getJsonObject(), DialogInfo.class);
        if (dialogInfo == null) {
            return false;
        }

        // Either id is enough; a message matching neither is rejected.
        return allowedIds.contains(dialogInfo.getIntentId()) || allowedIds.contains(dialogInfo.getSubDomainId());
    }

}
