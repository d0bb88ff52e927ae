package com.hihonor.auto.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Every method needs a non-null handler.
 */
public class HandlerUtils {
    /**
     * removeMessage
     *
     * @param handler param
     * @param messageId param
     */
    public static void removeMessage(Handler handler, int messageId) {
        if (handler.hasMessages(messageId)) {
            handler.removeMessages(messageId);
        }
    }

    /**
     * sendMessage
     *
     * @param handler param
     * @param messageId param
     * @param obj param
     */
    public static void sendMessage(Handler handler, int messageId, Object obj) {
        // obtainMessage takes a pooled message bound to this handler, so sendToTarget delivers it
        // there.
        Message msg = handler.obtainMessage();
        msg.what = messageId;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * sendMessageDelayed
     *
     * @param handler param
     * @param messageId param
     * @param delayMillis param
     * @param obj param
     */
    public static void sendMessageDelayed(Handler handler, int messageId, long delayMillis, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = messageId;
        msg.obj = obj;
        // The delay counts uptime, so time spent in deep sleep does not count toward it.
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * replaceDelayedMessage
     *
     * @param handler param
     * @param messageId param
     * @param delayMillis param
     * @param obj param
     */
    public static void replaceDelayedMessage(Handler handler, int messageId, long delayMillis, Object obj) {
        // Removes every pending message with this id, whatever its obj, before posting the new
        // one.
        removeMessage(handler, messageId);
        sendMessageDelayed(handler, messageId, delayMillis, obj);
    }

    /**
     * replaceMessage
     *
     * @param handler param
     * @param messageId param
     * @param obj param
     */
    public static void replaceMessage(Handler handler, int messageId, Object obj) {
        removeMessage(handler, messageId);
        sendMessage(handler, messageId, obj);
    }
}
