/*
 * Runs float ball window work on the main thread. The handler is bound to the context's main
 * looper, and its messages create the window, hand the window a FloatBallInfo, or remove it. The
 * only FloatBallView is kept in floatBallWindow, so a set-info message that arrives before a
 * create message is dropped.
 */
package app.floatball;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import floatball.FloatBallView;

import com.hihonor.auto.floatball.yoyo.EventCallBack;
import com.hihonor.auto.utils.LogUtil;

/**
 * Class handling viewing UI events.
 *
 */
public class FloatBallUiHandler extends Handler {
  public final EventCallBack callback;
  public final Context context;
  public FloatBallView floatBallWindow;

  public FloatBallUiHandler(Context context, EventCallBack callBack) {
    // Binding to the main looper makes every add, update and remove of the view run on the UI
    // thread.
    super(context.getMainLooper());
    this.context = context;
    this.callback = callBack;
  }

  @Override
  public void handleMessage(@NonNull Message msg) {
    // 10: create window, 11: set info, 13: destroy window
    switch (msg.what) {
      case 10:
        handleCreateWindow();
        break;
      case 11:
        handleSetInfo(msg);
        break;
      case 13:
        handleDestroyWindow(msg);
        break;
      default:
        break;
    }
  }

  public final void handleCreateWindow() {
    LogUtil.logInfo("FloatBallUiHandler", "handleCreateFloatBallWindowMessage");
    // A repeated create message does nothing while a window already exists.
    if (floatBallWindow == null) {
      floatBallWindow = new FloatBallView(context, callback);
      floatBallWindow.addToWindow();
    }
  }

  public final void handleDestroyWindow(Message msg) {
    if (floatBallWindow != null) {
      floatBallWindow.removeFromWindow();
      // Clearing the field lets a later create message build a fresh view.
      floatBallWindow = null;
    }
  }

  public final void handleSetInfo(Message msg) {
    LogUtil.logInfo("FloatBallUiHandler", "handleSetFloatBallInfoMessage");
    if (msg == null) {
      LogUtil.logWarn("FloatBallUiHandler", "handleSetFloatBallInfoMessage Message msg is null");
      return;
    }
    Object object = msg.obj;
    // An obj that is not a FloatBallInfo, including null, is ignored.
    if (object instanceof FloatBallInfo) {
      FloatBallInfo info = (FloatBallInfo) object;
      if (floatBallWindow != null) {
        floatBallWindow.setFloatBallInfo(info);
      }
    }
  }
}
