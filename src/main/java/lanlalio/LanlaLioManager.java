/*
 * Single shared arbiter that decides which device connection holds focus, keeping one request per
 * connect type. currentRequest is the holder, requestQueue keeps requests in arrival order and
 * requestMap indexes them by connect type; requestFocus, abandonFocus and removeOtherFocus keep
 * the two collections in step. requestFocus grants the first request outright, then judges later
 * ones by the incoming device's protocol type, returning 0, 1 or 10. abandonFocus hands focus to
 * the queue head, and updateFocus announces a pending focus type before any request arrives.
 * Changes reach a single listener with codes 0 and 10.
 */
package lanlalio;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.connectmgmt.focus.LanlaLioChangeListener;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class LanlaLioManager {
    /**
     * Only one listener is held; a later setFocusChangeListener replaces it.
     */
    private LanlaLioChangeListener mFocusListener;

    /**
     * Null until the first requestFocus, and set back to null when abandonFocus empties the queue.
     */
    private ConnectRequest currentRequest;

    /**
     * Set by updateFocus when a pending focus is announced with no holder; requestFocus then
     * compares pendingType with the first request's connect type number.
     */
    private boolean isPendingFocus;

    private int pendingType;

    /**
     * Its head becomes currentRequest when abandonFocus removes a request.
     */
    private LinkedList<ConnectRequest> requestQueue = new LinkedList<>();

    /**
     * Keyed by connect type, so a later request of the same type replaces the earlier one here
     * while the queue may still hold both.
     */
    private ConcurrentHashMap<ConnectType, ConnectRequest> requestMap = new ConcurrentHashMap<>();

    public static LanlaLioManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * get connect request by connect type number
     *
     * @param type connect type number
     * @return LanlaLioRequest
     */
    @Nullable
    public ConnectRequest getRequestByType(int type) {
        LogUtils.logInfo("LanlaLioManager: ", "getConnectRequestByType");
        if (requestMap == null) {
            return null;
        }
        // Numbers outside 0 to MAGICLINK's number return null; e.g. -1 never reaches fromNumber.
        if (type < 0 || type > ConnectType.MAGICLINK.toNumber()) {
            return null;
        }
        return requestMap.getOrDefault(ConnectType.fromNumber(type), null);
    }


    /**
     * abandon current connect
     * @param baseDevice devices
     *
     */
    public void abandonFocus(BaseDevice baseDevice) {
        if (baseDevice == null || requestMap == null) {
            LogUtils.logWarn("LanlaLioManager: ",
                    " abandonLanlaLio  BaseDevice or focusMap is null");
            return;
        }
        // Removal is by connect type: whichever request is stored for the device's type is removed
        // from both collections, even one from another device of that type.
        ConnectRequest focusRequest = requestMap.get(baseDevice.getConnectType());
        LogUtils.logInfo("LanlaLioManager: ",
                " abandonLanlaLio focusRequest=" + focusRequest + ", current focusRequest="
                        + currentRequest);
        requestQueue.remove(focusRequest);
        requestMap.remove(baseDevice.getConnectType());
        LogUtils.logDebug("LanlaLioManager: ",
                " abandonLanlaLio size=" + requestQueue.size());
        if (requestQueue.size() > 0) {
            // Focus moves only when the head differs from the holder, and the listener then gets
            // code 0 with the new holder; when the queue empties, currentRequest becomes null
            // without a notification.
            if (requestQueue.get(0) != null && requestQueue.get(0) != currentRequest) {
                currentRequest = requestQueue.get(0);
                if (mFocusListener != null) {
                    mFocusListener.onFocusChange(0, currentRequest);
                }
            }
        } else {
            currentRequest = null;
        }
    }

    /**
     * set connect focus change listener
     *
     * @param listener connect focus change listener
     */
    public void setFocusChangeListener(LanlaLioChangeListener listener) {
        mFocusListener = listener;
    }

    /**
     * remove other connect request
     */
    public void removeOtherFocus() {
        LogUtils.logInfo("LanlaLioManager: ", " removeOtherLanlaLio");
        requestQueue.clear();
        requestMap.clear();
        if (currentRequest == null) {
            return;
        }
        // The holder is re-added under its device's connect type, so its device must be non-null
        // here.
        requestQueue.add(currentRequest);
        requestMap.put(currentRequest.getDevice().getConnectType(), currentRequest);
    }

    /**
     * connect request
     *
     * @param request request
     * @return focus result code
     */
    public int requestFocus(ConnectRequest request) {
        // Result codes: 0 granted or unchanged, 1 refused or only queued, 10 when an accepted
        // GALDERA request clears the others.
        if (request == null || request.getDevice() == null
                || request.getDevice().getConnectType() == null) {
            return 1;
        }
        if (requestMap == null || requestQueue == null) {
            LogUtils.logWarn("LanlaLioManager: ",
                    "mFocusMaps or linkedLists is null return failed");
            return 1;
        }
        // The first request takes focus whatever the pending state; that state only sets the
        // result. E.g. pendingType 2 and a request whose connect type number is 3 becomes current
        // yet returns 1.
        if (currentRequest == null) {
            // add the request
            requestQueue.add(request);
            requestMap.put(request.getDevice().getConnectType(), request);
            currentRequest = request;
            if (isPendingFocus) {
                if (pendingType == request.getConnectType().toNumber()) {
                    return 0;
                }
                return 1;
            } else {
                return 0;
            }
        }
        if (request.getDevice().getConnectType() == null
                || currentRequest.getDevice() == null) {
            return 1;
        }
        LogUtils.logAutoConnect(
                "LanlaLioManager: ",
                "requestLanlaLio request="
                        + request.getDevice().getConnectType()
                        + ", focus="
                        + currentRequest.getDevice().getConnectType());
        ProtocolManager.ProtocolType requestType = request.getDevice().getProtocolType();
        if (ProtocolManager.ProtocolType.GALDERA.equals(requestType)) {
            LogUtils.logAutoConnect(
                    "LanlaLioManager: ",
                    "current FocusRequest ConnectState is "
                            + (currentRequest).getDevice().getConnectState()
                            + "Type is "
                            + currentRequest.getConnectType()
                            + " new request Type is "
                            + request.getConnectType()
                            + " decision is "
                            + request.getDecision());
            // A GALDERA request is refused while the current device's connect state is 4 or more.
            if (currentRequest.getDevice().getConnectState() >= 4) {
                return 1;
            }
            // Compares the requests' own connect types, not their devices' connect types.
            if (request.getConnectType().equals(currentRequest.getConnectType())) {
                // same type do nothing
                return 0;
            }
            if (request.getDecision() != 1) {
                // not accepted: only queue the request
                requestQueue.add(request);
                requestMap.put(request.getDevice().getConnectType(), request);
                return 1;
            }
            // An accepted GALDERA request clears every other entry, is queued behind the holder
            // and is announced with code 10; currentRequest itself is not replaced here.
            removeOtherFocus();
            requestQueue.add(request);
            requestMap.put(request.getDevice().getConnectType(), request);
            if (mFocusListener != null) {
                mFocusListener.onFocusChange(10, request);
            }
            return 10;
        }

        // MAGIC_LINK only adds the connect-state refusal, then goes through the common checks
        // below.
        if (ProtocolManager.ProtocolType.MAGIC_LINK.equals(requestType)) {
            if (currentRequest.getDevice().getConnectState() >= 4) {
                return 1;
            }
        }

        if (ProtocolManager.ProtocolType.ICCE.equals(requestType)) {
            if (currentRequest.getDevice().getConnectState() >= 4) {
                return 1;
            }
            // When the holder never accepted, the ICCE request is queued and the holder's device
            // is abandoned, which may promote the queue head through the listener; the result
            // still comes from the common checks below.
            if (currentRequest.getDecision() != 1) {
                requestQueue.add(request);
                requestMap.put(request.getDevice().getConnectType(), request);
                abandonFocus(currentRequest.getDevice());
            }
        }

        // A request with the same device connect type as a non-ICCE holder counts as no change.
        if (!ProtocolManager.ProtocolType.ICCE.equals(currentRequest.getDevice().getProtocolType())
                && request.getDevice().getConnectType().equals(
                currentRequest.getDevice().getConnectType())) {
            // same type do nothing
            return 0;
        }

        // A type already in the map is not queued twice; either way the caller gets 1, meaning the
        // request waits.
        if (requestMap.containsKey(request.getDevice().getConnectType())) {
            return 1;
        } else {
            requestQueue.add(request);
            requestMap.put(request.getDevice().getConnectType(), request);
        }
        return 1;
    }

    /**
     * update the pending focus state
     *
     * @param isPending if pending the request
     * @param focusType request focus
     * @return focus result code
     */
    public int updateFocus(boolean isPending, int focusType) {
        // With no holder the type is recorded and granted; with a holder only a matching device
        // connect type number is granted, otherwise 2003 is returned.
        if (isPending) {
            if (currentRequest == null) {
                // connect request pending only currentRequest is null
                isPendingFocus = true;
                pendingType = focusType;
                return 0;
            }
            // granted only when the type matches the current request
            if ((currentRequest.getDevice() != null)
                    && (currentRequest.getDevice().getConnectType() != null)
                    && (focusType == currentRequest.getDevice().getConnectType().toNumber())) {
                return 0;
            }
            return 2003;
        }
        // Leaving pending mode notifies the listener with code 0 and the current request, which is
        // null if none has arrived.
        isPendingFocus = false;
        pendingType = focusType;
        if (mFocusListener != null) {
            mFocusListener.onFocusChange(0, currentRequest);
        }
        return 0;
    }

    /**
     * remove change listener
     * @param listener change listener
     */
    public void removeFocusChangeListener(LanlaLioChangeListener listener) {
        // Clears the listener whatever argument is passed.
        mFocusListener = null;
    }

    /**
     * The instance is created on the first getInstance call, and JVM class initialization makes
     * that happen once.
     */
    private static final class InstanceHolder {
        private static final LanlaLioManager instance = new LanlaLioManager();

        public static LanlaLioManager getInstance() {
            return InstanceHolder.instance;
        }
    }

}
