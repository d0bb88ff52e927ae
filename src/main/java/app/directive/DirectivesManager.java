/*
 * Fans a recognized message out to every loaded directive manager and merges what they return into
 * one list keyed by header. The first manager to return a given header key wins. A LinkedHashMap
 * keeps the entries in the order their keys were first seen. After merging, an unlock-screen
 * directive taken from the incoming payloads, if there is one, is placed at the head of the
 * result.
 */
package app.directive;

import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.module.DirectivesManagerInterface;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the registered directive managers and merges their pre-checked directives.
 */
public class DirectivesManager implements DirectivesManagerInterface {
    public List<DirectivesManagerInterface> managers;

    /**
     * construct the DirectivesManager function, and load serviceList in.
     */
    public DirectivesManager() {
        managers = new ArrayList<>();
        // An empty exclusion list is passed, so no implementation is filtered out by name.
        List<DirectivesManagerInterface> serviceList = new VoiceServiceLoader<>(DirectivesManagerInterface.class).loadServices(
                IAssistantConfig.getInstance().getAppContext(), "com.dorbebex.hiassistant.platform.base.module.DirectivesManagerInterface",
                Collections.emptyList());
        if (serviceList == null) {
            IALog.warn("DirectivesManager", "DirectivesManager list is null");
            return;
        }
        managers.addAll(serviceList);
    }

    @Override
    public List<HeaderPayload> preCheckDirectives(VoiceKitMessage message, List<HeaderPayload> payloads) {
        List<HeaderPayload> aiPayloads = new ArrayList<>();
        Map<String, HeaderPayload> directiveMapping = new LinkedHashMap<>();
        managers.forEach(manager -> {
            List<HeaderPayload> result = manager.preCheckDirectives(message, payloads);
            for (HeaderPayload payload : result) {
                // putIfAbsent keeps the earlier payload. If managers A and then B both return key
                // "X", A's payload stays and B's is dropped.
                directiveMapping.putIfAbsent(payload.getHeaderKey(), payload);
            }
        });
        aiPayloads.addAll(directiveMapping.values());
        // Only the first unlock-screen entry of the original input is used. It is inserted even
        // when a manager already returned a payload with that key, so the result can then hold
        // that key twice.
        payloads.stream().filter(DirectivesManager::isUnlockScreen).findFirst().ifPresent(payload -> insertAtFront(aiPayloads, payload));
        return aiPayloads;
    }

    public static boolean isUnlockScreen(HeaderPayload headerPayload) {
        // The constant is on the left, so a null header key gives false instead of an exception.
        return "UserInteraction.UnlockScreen".equals(headerPayload.getHeaderKey());
    }

    public static void insertAtFront(List<HeaderPayload> list, HeaderPayload payload) {
        list.add(0, payload);
    }
}
