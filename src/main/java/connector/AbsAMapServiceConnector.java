/*
 * Base for a ServiceConnection that binds by action to an explicit service in another package. On
 * connect it decides whether the returned binder is the authentication-error protocol, then
 * reports the outcome to subclass hooks and an optional listener. mBound, mContext and mListener
 * are shared across the bind, connect, disconnect and death paths. bindService must run first so
 * that mContext is set, and unbindService clears it, which stops reconnect from rebinding; with
 * retry enabled, a binder death clears mBound and calls bindService again with the stored
 * application context.
 */
package connector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.autonavi.minimap.sdk.base.connector.OnAMapServiceStateChangedListener;

import auth.AuthErrorProtocol;
import app.log.FileLogger;
import util.IntentUtils;

/**
 * AbsAMapServiceConnector 连接器基类 提供service的绑定，解绑和通信
 *
 */
public abstract class AbsAMapServiceConnector implements ServiceConnection {
    public static final String TAG = "AbsAMapServiceConnector";

    /**
     * Set only after a connect that passes the authentication check; cleared on disconnect, on
     * unbind and on binder death.
     */
    public boolean mBound = false;
    public boolean mRetryOnDeath = false;
    public Context mContext = null;
    public OnAMapServiceStateChangedListener mListener = null;

    /**
     * Linked only when mRetryOnDeath was true at connect time; reconnect does nothing if
     * unbindService has already nulled mContext.
     */
    public IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            FileLogger.log(TAG, "binderDied");
            mBound = false;
            reconnect();
        }
    };

    /**
     * 服务绑定成功
     *
     * @param name
     *            组件
     * @param service
     *            binder
     */
    public abstract void onConnected(ComponentName name, IBinder service);

    /**
     * 服务解绑
     *
     * @param name
     *            组件
     */
    public abstract void onDisconnected(ComponentName name);

    /**
     * 鉴权失败处理
     */
    public abstract void onBindAuthError();
    
    /**
     * 要绑定的服务的action
     */
    public abstract String getServiceAction();

    /**
     * 绑定服务
     *
     * @param context
     *            context
     */
    public void bindService(Context context) {
        FileLogger.log(TAG, "bindService sdk=" + Build.VERSION.SDK_INT);
        if (isBound()) {
            return;
        }
        // Stored as the application context so the kept reference does not pin a caller's
        // Activity, and so reconnect can reuse it later.
        mContext = context.getApplicationContext();

        Intent intent = new Intent();
        intent.setAction(getServiceAction());

        intent = IntentUtils.toExplicitIntent(context, intent, "com.autonavi.minimap");
        // When no explicit intent comes back, nothing is bound and no connection callback follows.
        if (intent != null) {
            // The identifier and the uid extra travel with the bind request to the service.
            intent.setIdentifier(context.getPackageName());
            intent.putExtra("id", Process.myUid());
            try {
                mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
            } catch (Throwable e) {
                FileLogger.log(TAG, "bindService error=" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 解绑服务
     *
     * @param context
     *            context
     */
    public void unbindService(Context context) {
        FileLogger.log(TAG, "unBindService");
        // The hooks and the listener fire only when a connection was live, but the platform unbind
        // below runs regardless; its exception for an unregistered connection is caught and
        // logged.
        if (isBound()) {

            mBound = false;
            onDisconnected((ComponentName) null);
            if (this.mListener != null) {
                this.mListener.onServiceUnBind();
            }
        }
        try {
            context.getApplicationContext().unbindService(this);
        } catch (Throwable e) {
            FileLogger.log(TAG, "unBindService error=" + Log.getStackTraceString(e));
        }
        // Clearing the context stops a later binder death from rebinding through reconnect.
        this.mContext = null;

    }

    public final void reconnect() {
        if (this.mContext == null) {
            return;
        }
        bindService(this.mContext);
    }

    /**
     * 是否已经绑定
     *
     * @return 是否已经绑定
     */
    public boolean isBound() {
        return mBound;
    }

    /**
     * 设置监听器
     * 
     * @param listener
     *            监听器
     */
    public void setServiceStateChangedListener(OnAMapServiceStateChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置binder死亡后是否重新绑定
     *
     * @param retry
     */
    public void setRetryConnectWhenExceptionDisconnect(boolean retry) {
        this.mRetryOnDeath = retry;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        FileLogger.log(TAG, "onServiceConnected");
        // result stays -1 unless the binder is non-null and its descriptor differs from the
        // auth-error one. A RemoteException leaves desc null, which counts as a differing
        // descriptor and so as success.
        int result = -1;
        String desc = null;
        try {
            desc = service.getInterfaceDescriptor();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // 服务返回鉴权失败协议的binder时表示鉴权失败
        if (service != null && !TextUtils.equals(desc, AuthErrorProtocol.Stub.INTERFACE_DESCRIPTOR)) {
            result = 0;
        }
        if (result == 0) {
            mBound = true;
            onConnected(name, service);

            if (this.mListener != null) {
                this.mListener.onServiceBind();
            }
            // The death link is registered per connection, so changing the retry flag affects only
            // later connects.
            if (mRetryOnDeath) {
                try {
                    service.linkToDeath(mDeathRecipient, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {

            FileLogger.log(TAG, "onServiceConnected onAIDLBindAuthError");
            onBindAuthError();
            if (this.mListener != null) {
                this.mListener.onServiceBindAuthError();
            }

        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        FileLogger.log(TAG, "onServiceConnected onServiceDisconnected");
        // The platform calls this when the connection is lost, such as when the hosting process
        // dies; the binding stays registered, so onServiceConnected can arrive again.
        mBound = false;
        onDisconnected(name);
        if (this.mListener != null) {
            this.mListener.onServiceUnBind();
        }
    }
}
