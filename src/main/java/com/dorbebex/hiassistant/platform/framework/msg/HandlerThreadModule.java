/*
 * Gives each module its own HandlerThread and a handler on that thread's looper, so messages
 * posted through sendMsg or sendMsgDelayed are handled one at a time, in queue order, by the
 * subclass's processMessage on that thread. The constructor starts the thread and builds the
 * handler. If no looper is obtained, the handler stays null, and every send or remove call only
 * logs an error. Before dispatch, the inner handler drops any message whose obj is not an
 * AssistantMessage. While the framework reports the business aborting or the app moving to the
 * background, it also drops every type outside a fixed whitelist.
 */
package com.dorbebex.hiassistant.platform.framework.msg;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.msg.MessageSparse;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;
import com.dorbebex.hiassistant.platform.framework.bus.msg.MessageHandlerInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * 消息通道的线程处理类
 *
 */
public abstract class HandlerThreadModule implements MessageHandlerInterface {

    private static final String TAG = "HandlerThreadModule";

    private static final String ERR_MSG = "Illegal call with null handler";

    private HandlerThread handlerThread = null;

    private Handler msgHandler;

    /**
     * Message types that are still delivered while the app is inactive. It is filled only in the
     * initializer below and read only by handleMessage.
     */
    private static final Set<Integer> MSG_WHITE_LIST;
    static {
        MSG_WHITE_LIST = new HashSet<Integer>() {
            /**
             * serialVersionUID
             */
            private static final long serialVersionUID = -8090486615854878483L;

            {
                add(106001);
                add(108005);
                add(106007);
                add(206021);
                add(208002);
                add(205005);
                add(107012);
                add(108012);
                add(101007);
                add(108011);
                add(108014);
            }
        };
    }

    /**
     * HandlerThreadModule
     *
     * @param name 构造方法的string类型参数
     */
    public HandlerThreadModule(String name) {
        // This runs inside the subclass constructor, before the subclass's own fields are set.
        // getLooper blocks until the started thread has created its looper, and returns null only
        // if the thread is no longer alive.
        handlerThread = new HandlerThread(name);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        if (looper == null) {
            IALog.error(TAG, "HandlerThreadModule get looper returns null while initing module " + name);
        } else {
            msgHandler = new ModuleMessageHandler(looper);
        }
    }

    /**
     * destroy
     */
    @Override
    public void destroy() {
        IALog.info(TAG, "destroy");
        if (handlerThread != null) {
            // quitSafely still delivers messages that are already due, but discards delayed
            // messages whose time has not come. Clearing the reference makes a second destroy do
            // nothing.
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    /**
     * removeMsg
     *
     * @param what 消息类型
     */
    @Override
    public final void removeMsg(int what) {
        if (msgHandler != null) {
            // Removes every pending message with this what code, including delayed ones. sendMsg
            // uses the AssistantMessage type as what, so this cancels by message type.
            msgHandler.removeMessages(what);
        } else {
            IALog.error(TAG, ERR_MSG);
        }
    }

    /**
     * sendMsg
     *
     * @param msg AssistantMessage<?> 类型参数
     */
    @Override
    public final void sendMsg(AssistantMessage<?> msg) {
        if (msgHandler != null) {
            // The AssistantMessage travels as obj and is unwrapped again in handleMessage. what
            // carries its type so that removeMsg can find it.
            Message message = msgHandler.obtainMessage(msg.getType(), msg);
            msgHandler.sendMessage(message);
        } else {
            IALog.error(TAG, ERR_MSG);
        }
    }

    /**
     * sendMsgDelayed
     *
     * @param msg   AssistantMessage<?> 类型参数
     * @param delay long类型参数
     */
    @Override
    public final void sendMsgDelayed(AssistantMessage msg, long delay) {
        // Unlike sendMsg, this also rejects a null message, and logs the same text as for a
        // missing handler. The delay is in milliseconds.
        if (msgHandler != null && msg != null) {
            Message message = msgHandler.obtainMessage(msg.getType(), msg);
            msgHandler.sendMessageDelayed(message, delay);
        } else {
            IALog.error(TAG, ERR_MSG);
        }
    }

    /**
     * 模块消息处理
     *
     * @param msg 消息体
     */
    public abstract void processMessage(AssistantMessage<?> msg);

    /**
     * 用于处理消息的再次封装的内部类
     *
     */
    public class ModuleMessageHandler extends Handler {
        public ModuleMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null obj also fails this instanceof test, so such messages are logged and dropped.
            if (!(msg.obj instanceof AssistantMessage)) {
                IALog.warn(TAG, "invalid message, will ignore");
                return;
            }

            AssistantMessage<?> assMsg = (AssistantMessage<?>) msg.obj;
            boolean isAppInactive =
                    FrameworkBus.flowFlag().isBusinessAborting()
                            || FrameworkBus.flowFlag().isAppSwitchingToBackground();
            boolean isValidMsg = MSG_WHITE_LIST.contains(assMsg.getType());
            // Example: while isBusinessAborting is true, type 106001 is in the whitelist and is
            // processed, but 302102 is not and is dropped. When both flags are false, every type
            // passes.
            if (isAppInactive && !isValidMsg) {
                IALog.warn(TAG, "app is in inactive state, will ignore message " + MessageSparse.getName(msg.what));
                return;
            }
            processMessage(assMsg);
        }
    }
}
