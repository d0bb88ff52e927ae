/*
 * Builds ready-made user-interaction directives. Each method wraps the given text in a Gson object
 * under the "text" key and pairs it with a Header naming the directive, so "hi" becomes a payload
 * of {"text":"hi"}.
 */
package com.dorbebex.hiassistant.platform.base.util;

import com.google.gson.JsonObject;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Header;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

/**
 * DirectiveUtil
 *
 */
public class DirectiveUtil {
    private static final String STRING_USER_INTERACTION = "UserInteraction";
    /**
     * Shared payload key, so both directives carry their content the same way.
     */
    private static final String STRING_TEXT = "text";


    private DirectiveUtil() {
    }

    /**
     * 构建播报指令
     *
     * @param speakText 播报内容
     * @return HeaderPayload
     */
    public static HeaderPayload buildSpeakDirective(String speakText) {
        HeaderPayload headerPayload = new HeaderPayload();
        headerPayload.setHeader(new Header("Speak", STRING_USER_INTERACTION));
        Payload payload = new Payload();
        JsonObject jsonObject = new JsonObject();
        // Gson stores a null speakText as a JSON null rather than failing.
        jsonObject.addProperty(STRING_TEXT, speakText);
        payload.setJsonObject(jsonObject);
        headerPayload.setPayload(payload);
        return headerPayload;
    }

    /**
     * 构建显示文本
     *
     * @param txtContent 文本内容
     * @return HeaderPayload
     */
    public static HeaderPayload buildDisplayTextDirective(String txtContent) {
        HeaderPayload headerPayload = new HeaderPayload();
        // Same structure as the speak directive; only the header name differs.
        headerPayload.setHeader(new Header("DisplayText", STRING_USER_INTERACTION));
        Payload payload = new Payload();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(STRING_TEXT, txtContent);
        payload.setJsonObject(jsonObject);
        headerPayload.setPayload(payload);
        return headerPayload;
    }
}
