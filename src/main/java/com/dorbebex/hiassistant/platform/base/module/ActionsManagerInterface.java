/*
 * Declares how a manager exposes action-handler methods, and supplies a default that finds them by
 * reflection on an action group class.
 */
package com.dorbebex.hiassistant.platform.base.module;

import androidx.annotation.NonNull;

import com.dorbebex.hiassistant.platform.base.action.Action;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * ActionsManager
 *
 */
public interface ActionsManagerInterface {

    /**
     * 获取ActionInfo.
     *
     * @return ActionInfo The ActionInfoMap
     */
    Map<String, Method> getActionMethods();

    /**
     * 初始化ActionInfo.
     */
    void init();

    /**
     * 收集action注解方法.
     *
     * @param actionGroup actionGroup
     * @return map
     */
    default Map<String, Method> collectActions(@NonNull Class<? extends ActionGroupInterface> actionGroup) {
        // Keys are nameSpace + '.' + name from the Action annotation, so nameSpace "media" and
        // name "play" give "media.play". Only methods declared on the class itself are scanned.
        // Two methods with the same key make toMap throw IllegalStateException.
        return Arrays.stream(actionGroup.getDeclaredMethods()).filter(method -> method.isAnnotationPresent(Action.class))
                .collect(Collectors
                        .toMap(method -> method.getAnnotation(Action.class).nameSpace()
                                        + '.' + method.getAnnotation(Action.class).name()
                                , method -> method));
    }

}
