/*
 * Shows short or long toasts with a custom layout from any thread, by posting work to a Handler on
 * the main looper. A lazily created singleton holds that Handler and the last toast shown, so each
 * new toast cancels the one before it. Text lookup and toast building use the static Context given
 * to setContext, so setContext must run before any show call.
 */
package com.hihonor.android.support.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hihonor.android.support.R;
import com.hihonor.android.support.utils.device.ScreenUtil;

public class ToastUtils {
    private static final String TAG = "ToastUtils";
    @SuppressLint("StaticFieldLeak")
    private static Context mContext = null;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ToastUtils instance;
    private Toast mToast;
    private Handler mMainHandler;

    private static ToastUtils getInstance() {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                if (instance == null) {
                    instance = new ToastUtils();
                    // The Handler is bound to the main looper, so every posted runnable runs on
                    // the UI thread whatever thread called show.
                    instance.mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return instance;
    }

    public static void setContext(Context mContext) {
        ToastUtils.mContext = mContext;
    }

    public static Context getContext() {
        return mContext;
    }

    public static synchronized void show(int textResId) {
        // The resource id is resolved through the stored context at call time.
        show(getContext().getString(textResId));
    }

    public static synchronized void show(int textResId, int duration) {
        show(getContext().getString(textResId), duration);
    }

    public static synchronized void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static synchronized void show(String text, int duration) {
        // Null or empty text is dropped silently.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final CustomBuilder builder = new CustomBuilder();
        // The toast is built inside the posted runnable, on the main thread. show(Toast) then
        // posts again, so it appears one more message-loop turn later.
        getInstance().mMainHandler.post(() -> getInstance().show(builder.setMsg(text).builder(duration)));
    }

    private void show(final Toast toast) {
        getInstance().mMainHandler.post(() -> {
            try {
                // Cancelling first ensures only the most recent toast is on screen.
                cancelToast();
                getInstance().mToast = toast;
                getInstance().mToast.show();
                // The reference is kept, so a later cancelToast() can cancel this toast.
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        });
    }

    public static synchronized void cancelToast() {
        if (getInstance().mToast != null) {
            getInstance().mToast.cancel();
            getInstance().mToast = null;
        }
    }

    public static final class CustomBuilder extends Builder {
        private CustomBuilder() {
            super();
        }

        @Override
        public Toast builder(final int dur) {
            Toast toast = new Toast(getContext());
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.toast_message, null, false);
            TextView text = layout.findViewById(R.id.message);
            text.setText(msg);
            toast.setView(layout);
            toast.setDuration(dur);
            // Anchored at the bottom centre, raised by 70 dp converted to pixels.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ScreenUtil.dip2px(70.0F));
            return toast;
        }

        @Override
        public CustomBuilder setMsg(String msg) {
            super.setMsg(msg);
            return this;
        }
    }

    public static class Builder {
        String msg;

        private Builder() {
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Toast builder(int dur) {
            // Default system toast; CustomBuilder overrides this with the inflated layout.
            return Toast.makeText(getContext(), msg, dur);
        }
    }
}
