/*
 * Wraps an Android Handler so that messages are handed to a Callback on a looper taken from a
 * small registry, and each handled message is timed and logged. LooperStateRegistry maps a thread
 * name to a LooperState, either starting a HandlerThread named "ht-" plus the domain or reusing
 * the main looper, and handlers built from the same entry share its quit flag. Every send helper
 * funnels into sendMessageAt, which stops queuing once that flag is set. quit() clears the queue
 * and, only for a looper that is neither main nor shared, drops the registry entry, quits the
 * looper and sets the flag.
 */
package com.hihonor.auto.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.ArrayMap;

import com.hihonor.auto.utils.LogUtils;

public final class EnhanceHandler {
    /** 线程的名称 **/
    public final String name;
    /** 处理消息的Handler **/
    public final Handler handler;
    /** 回调 **/
    public final Callback callback;
    /** 是否安静打印，默认为false **/
    public boolean quiet;
    /**
     * When true, quit() leaves the looper running, because other handlers may still post to it.
     */
    public final boolean shared;
    /**
     * Shared by every handler built from the same registry entry, so after one of them quits,
     * sends through all of them are dropped.
     */
    public final LooperState looperState;

    public EnhanceHandler(final String name, final LooperState state, Callback callback) {
        this(name, state, callback, false);
    }

    public static EnhanceHandler create(final String name, Callback callback) {
        // share=true always resolves to the main looper's state, so handlers created here run on
        // the main thread and quit() never quits their looper.
        final LooperState state = LooperStateRegistry.obtain(name, true);
        return new EnhanceHandler(name, state, callback);
    }

    public EnhanceHandler(final String name, final LooperState state, Callback callback,
                           boolean shared) {
        this.name = name;
        this.callback = callback;
        this.shared = shared;
        this.looperState = state;
        // The Handler binds to the state's looper at construction, so that looper must already be
        // running; with a null callback every message is consumed silently, with no stat log.
        handler = new Handler(LooperState.getLooper(state)) {
            @Override
            public void handleMessage(Message msg) {
                if (callback != null) {
                    long sendTime = Math.abs(msg.getWhen());
                    long whenStart = SystemClock.uptimeMillis();
                    callback.handleMessage(msg);
                    long whenEnd = SystemClock.uptimeMillis();
                    // getWhen() is the uptime the message was scheduled for, so p is the delay
                    // past that moment and c is the callback's run time; e.g. scheduled for 5100,
                    // started at 5130 and finished at 5142 gives p=30 and c=12.
                    long pendingTime = whenStart - sendTime;
                    long costTime = whenEnd - whenStart;
                    if (!quiet) {
                        LogUtils.logInfo("EnHandler", EnhanceHandler.this.name + "'s msg " + msg.what + " stat time p=" + pendingTime + "; c=" + costTime);
                    }
                }
            }
        };
    }

    public final void sendMessageAt(Message msg, long uptimeMillis) {
        // After quit() has marked the state, messages are logged and dropped here instead of
        // being queued.
        if (looperState.isQuit()) {
            LogUtils.logInfo("EnHandler", "sendMessage " + msg.what + " fail: because looper has quited");
        } else {
            handler.sendMessageAtTime(msg, uptimeMillis);
        }
    }

    public boolean hasMessage(int messageId) {
        return handler.hasMessages(messageId);
    }

    /** 线程是否关闭 **/
    public boolean isLooperQuit() {
        return looperState.isQuit();
    }

    /** 关闭线程 **/
    public void quit() {
        // Pending messages and callbacks are removed on every path, even when the looper is kept
        // running.
        removeAllMessages();
        if (Looper.getMainLooper() == handler.getLooper()) {
            LogUtils.logInfo("EnHandler", this.name + " not quit, because it's main thread");
        } else if (shared) {
            LogUtils.logInfo("EnHandler", this.name + " not quit, because it's dup");
        } else {
            LogUtils.logInfo("EnHandler", this.name + " is quited");
            // The registry entry goes first, then the looper quits, then the flag is set; a later
            // obtain for this name then starts a fresh HandlerThread.
            LooperStateRegistry.remove(name, handler.getLooper());
            handler.getLooper().quit();
            looperState.setQuit(true);
        }

    }

    /** 移除所有消息 **/
    public void removeAllMessages() {
        handler.removeCallbacksAndMessages(null);
    }

    /** 移除指定消息 **/
    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /** 发送空消息 **/
    public void sendEmptyMessage(int what) {
        // Chains through sendEmptyMessageDelayed and sendMessageDelayed to sendMessageWithArgs
        // with arg1 = 0 and obj = null.
        sendEmptyMessageDelayed(what, 0);
    }

    /** 发送消息（携带一个对象） **/
    public void sendMessageWithObject(int what, Object obj) {
        sendMessageDelayed(what, obj, 0);
    }

    public void sendMessageWithArgs(int what, int arg1, Object obj, long delay) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        // Turns the relative delay into an absolute uptime; e.g. delay 200 at uptime 10000
        // schedules for 10200, and delay 0 means as soon as the queue reaches it.
        sendMessageAt(msg, delay + SystemClock.uptimeMillis());
    }

    /** 延迟发送空消息 **/
    public void sendEmptyMessageDelayed(int what, long delay) {
        sendMessageDelayed(what, null, delay);
    }

    /** 延迟发送消息（携带一个对象） **/
    public void sendMessageDelayed(int what, Object obj, long delay) {
        sendMessageWithArgs(what, 0, obj, delay);
    }

    public static class LooperStateRegistry {
        public static final ArrayMap<String, LooperState> states = new ArrayMap<>();

        /**
         * Returns the stored state, or makes a new one when none exists or the stored one is quit;
         * e.g. domain "gps" with share false uses key "ht-gps" and starts that thread, while share
         * true ignores domain and uses the main thread's name. Synchronizing with remove keeps two
         * callers from starting two threads for one key.
         */
        public static synchronized LooperState obtain(String domain, boolean share) {
            String threadName;
            Looper looper;
            if (share) {
                threadName = getLooperName(Looper.getMainLooper());
            } else {
                threadName = "ht-" + domain;
            }
            LooperState state = states.get(threadName);
            if (state == null || state.isQuit()) {
                if (share) {
                    looper = Looper.getMainLooper();
                } else {
                    HandlerThread ht = new HandlerThread(threadName);
                    ht.start();
                    // HandlerThread.getLooper blocks until the new thread has prepared its looper,
                    // so the returned state can be used at once.
                    looper = ht.getLooper();
                }
                state = new LooperState(looper);
                states.put(threadName, state);
            }
            return state;
        }

        public static String getLooperName(Looper lp) {
            if (lp != null) {
                Thread t = lp.getThread();
                if (t != null) {
                    return t.getName();
                }
            }
            return "";
        }

        public static synchronized void remove(String domain, Looper looper) {
            // The entry is found by the looper thread's name, which for threads made by obtain is
            // "ht-" plus the domain.
            String threadName = getLooperName(looper);
            LooperState state = states.remove(threadName);
        }
    }

    public static class LooperState {
        /**
         * Volatile because quit() may set the flag on one thread while senders read it on others.
         */
        public volatile boolean quit;
        public final Looper looper;

        public static Looper getLooper(LooperState state) {
            return state.looper;
        }

        public LooperState(Looper lp) {
            looper = lp;
        }

        public boolean isQuit() {
            return quit;
        }

        public void setQuit(boolean v) {
            quit = v;
        }

        @Override
        public String toString() {
            return "LooperState{" + looper + ", isQuit=" + quit + "}";
        }
    }

    /**
     * 回调
     */
    public interface Callback {
        void handleMessage(Message msg);
    }

    public static Callback getCallback(EnhanceHandler handler) {
        return handler.callback;
    }

    public static boolean isQuiet(EnhanceHandler handler) {
        return handler.quiet;
    }

    public static String getName(EnhanceHandler handler) {
        return handler.name;
    }
}
