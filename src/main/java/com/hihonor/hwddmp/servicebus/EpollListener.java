/*
 * Singleton that starts an inherited event listener and passes socket events to SessionManager.
 * getInstance creates the instance and discards it if startListening returns nonzero, so a later
 * call tries again. processDataEvent keeps the event bits only when one of the 0x18 bits is set,
 * forwards the fd, and re-arms it with modTrigger only after SessionManager returns 0.
 */
package com.hihonor.hwddmp.servicebus;

import android.util.Log;

import com.hihonor.hwddmp.sessionservice.SessionManager;

// 用于网络收发事件监听
public class EpollListener extends BaseListener
{
    private static final String TAG = "EpollListener";

    // 实例
    public volatile static EpollListener instance;

    public static synchronized EpollListener getInstance()
    {
        if (instance == null) {
            instance = new EpollListener();
            // A failed start leaves instance null, so the next getInstance call builds and starts
            // a fresh listener.
            if (instance.startListening() != 0) {
                Log.e(TAG, "getInstance init failed");
                instance = null;
            }
        }

        return instance;
    }

    public final int startListening()
    {
        synchronized (this) {
            return startListener(1, 8);
        }
    }

    @Override
    public void processDataEvent(int events, int fd)
    {
        // 校验参数
        if (fd < 0) {
            Log.e(TAG, "processDataEvent: events=" + events + " fd=" + fd);
            return;
        }

        // 没有出错事件时，不向Session传递事件标志
        if ((events & 0x18) == 0) {
            // Example: events 0x19 pass through unchanged, while 0x01 becomes 0 because 0x01 &
            // 0x18 is 0.
            events = 0;
        }

        // 有网络数据READ事件时，需要获取数据
        int succ = SessionManager.getInstance().onFdDataAvailable(fd, events);
        // The fd is not re-armed on failure; for a negative handler result SessionManager has
        // already closed the session.
        if (succ != 0) {
            Log.e(TAG, "processDataEvent: onDataAvailable fd=" + fd + " ret=" + succ);
            return;
        }

        // 数据获取成功后，需要重新添加READ事件到epoll监听中
        modTrigger(fd, 2);
    }
}
