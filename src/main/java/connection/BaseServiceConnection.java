package connection;

import android.content.ComponentName;
import android.os.IBinder;

import connector.AbsAMapServiceConnector;

/**
 * Connector whose subclasses name the action to bind and hear about a failed bind. Binding,
 * reconnecting and the bound state come from AbsAMapServiceConnector.
 */
public abstract class BaseServiceConnection extends AbsAMapServiceConnector {
    public BaseServiceConnection() {
    }

    /**
     * The action of the service to bind.
     */
    public abstract String getBindAction();

    /**
     * Called when the bind is refused by the service's authentication.
     */
    public abstract void onBindFailed();

    @Override
    public abstract void onConnected(ComponentName name, IBinder binder);

    @Override
    public abstract void onDisconnected(ComponentName name);

    @Override
    public String getServiceAction() {
        return getBindAction();
    }

    @Override
    public void onBindAuthError() {
        onBindFailed();
    }
}
