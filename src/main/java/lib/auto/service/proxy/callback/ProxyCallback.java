package lib.auto.service.proxy.callback;

/**
 * Result of a device operation started for a screen, such as unpairing.
 */
public interface ProxyCallback {
    void onProxySuccess();

    void onProxyFailed(int errorCode, String reason);
}
