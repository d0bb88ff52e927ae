/*
 * Gathers action managers found by a service loader into an ordered list and, on request, merges
 * their name-to-Method maps into one lookup table. The constructor only registers managers, so the
 * map stays empty until initAll runs. initAll calls init on each manager in list order and then
 * copies that manager's methods into the map. Because merging uses putAll in that order, a key
 * exported by several managers ends up bound to the method of the last one in the list.
 */
package app.directive;

import com.dorbebex.hiassistant.platform.base.module.ActionsManagerInterface;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manage all the actionManagers and collect their action methods into one map.
 * The manager named CommonActionsManager is kept first in the list, the rest follow in load order.
 */
public class AllActionsManager {
    /**
     * Names passed to the service loader as exclusions. The list starts empty and, being static,
     * is shared by every instance.
     */
    public static final List<String> excludedNames = new ArrayList<>(0);

    public List<ActionsManagerInterface> actionManagers;

    public Map<String, Method> actionMethods;

    /**
     * Construct function for AllActionsManager.
     */
    public AllActionsManager() {
        actionMethods = new HashMap<>();
        actionManagers = new ArrayList<>();
        // A null result is logged and leaves both collections empty instead of failing
        // construction.
        Iterable<ActionsManagerInterface> serviceList = new VoiceServiceLoader<>(ActionsManagerInterface.class).loadServices(
                IAssistantConfig.getInstance().getAppContext(), "com.dorbebex.hiassistant.platform.base.module.ActionsManagerInterface", excludedNames);
        if (serviceList == null) {
            IALog.warn("AllActionsManager", "AllActionsManager serviceList is null");
            return;
        }
        serviceList.forEach(actionsManagerInterface -> {
            registerActionManager(actionsManagerInterface);
        });
    }

    private void registerActionManager(ActionsManagerInterface actionsManagerInterface) {
        IALog.debug("AllActionsManager", "registerActionManager, " + actionsManagerInterface.getClass().getSimpleName());
        // Matching uses only the simple class name, so a class called CommonActionsManager in any
        // package goes to index 0. If two such classes load, the later one ends up first.
        if ("CommonActionsManager".equals(actionsManagerInterface.getClass().getSimpleName())) {
            actionManagers.add(0, actionsManagerInterface);
        } else {
            actionManagers.add(actionsManagerInterface);
        }
    }

    /**
     * The methods map is read only after init returns, so a manager may build it during init.
     */
    private void loadActionMethods(ActionsManagerInterface actionsManagerInterface) {
        actionsManagerInterface.init();
        if (actionsManagerInterface.getActionMethods() != null) {
            actionMethods.putAll(actionsManagerInterface.getActionMethods());
        } else {
            IALog.warn("AllActionsManager", "methods is empty in ActionsManagerInterface: " + actionsManagerInterface);
        }
    }

    /**
     * Returns the live map rather than a copy, so callers see entries added by a later initAll.
     */
    public Map<String, Method> getActionMethods() {
        return actionMethods;
    }

    /**
     * Initializes every registered manager and collects its action methods.
     */
    public void initAll() {
        // Calling this again re-runs init on every manager and overwrites existing entries that
        // have the same keys.
        actionManagers.forEach(actionsManagerInterface -> {
            loadActionMethods(actionsManagerInterface);
        });
    }
}
