/*
 * Turns float ball events into messages for a FloatBallUiHandler that it builds with the
 * application context and itself as callback, so view work runs wherever that handler drains its
 * queue. Creation posts an empty message with code 10. A refresh posts the given info under code
 * 11, and removal posts the info under code 13. A click first queues the removal and then fires
 * the ball's PendingIntent, if there is one.
 */
package floatball.viewmodel;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Message;

import app.floatball.FloatBallInfo;
import app.floatball.FloatBallUiHandler;

import com.hihonor.auto.floatball.yoyo.EventCallBack;
import com.hihonor.auto.utils.LogUtils;

/**
 * 浮球view model
 *
 */
public class FloatBallViewModel implements EventCallBack {
    private static final String TAG = "FloatBallViewModel";
    /**
     * Created once in the constructor; these methods only post messages to it, so each returns
     * before the view has changed.
     */
    public final FloatBallUiHandler floatBallUiHandler;

    /**
     * FloatBallViewModel构造器
     *
     * @param applicationContext applicationContext
     */
    public FloatBallViewModel(Context applicationContext) {
        floatBallUiHandler = new FloatBallUiHandler(applicationContext, this);
    }

    /**
     * create FloatBall view
     */
    @Override
    public void createFloatBallView() {
        LogUtils.logInfo(TAG, "Create the float window");
        floatBallUiHandler.sendEmptyMessage(10);
    }

    /**
     * handle floatball click event.
     *
     * @param data clicked float ball info
     */
    @Override
    public void handleClickEvent(FloatBallInfo data) {
        LogUtils.logInfo(TAG, "handleClickEvent.");
        // The intent is read before removal is queued; with null data the removal is still posted
        // with a null payload, but nothing is sent.
        PendingIntent pendingIntent = data != null ? data.getClickPendingIntent() : null;
        try {
            // remove float ball view.
            removeFloatBallView(data);
            // start intent.
            if (pendingIntent != null) {
                pendingIntent.send();
            }
        } catch (PendingIntent.CanceledException e) {
            // A cancelled intent is only logged; the removal message has already been queued by
            // this point.
            LogUtils.logError(TAG, "CanceledException e , " + e.getMessage());
        }
    }

    @Override
    public void refreshFloatBallInfo(FloatBallInfo inputInfo) {
        LogUtils.logInfo(TAG, "refresh float ball info.");
        // Message.obtain takes a message from the shared pool instead of allocating one; the
        // handler becomes its owner once it is sent.
        Message msg = Message.obtain();
        msg.obj = inputInfo;
        msg.what = 11;
        floatBallUiHandler.sendMessage(msg);
    }

    @Override
    public void removeFloatBallView(FloatBallInfo data) {
        LogUtils.logInfo(TAG, "remove float ball view.");
        Message msg = Message.obtain();
        msg.obj = data;
        msg.what = 13;
        floatBallUiHandler.sendMessage(msg);
    }
}
