/*
 * Base search handler for one media package. It picks a protocol-specific subclass through a
 * reflective factory, resolves the package's MediaController or mQqMusicApiProxy, and passes
 * search outcomes to a listener. The constructor registers an IMediaDataListener with
 * MediaServiceManager, so each instance gets client session events through handleSearchResult
 * until destroy is called. Subclasses set mCurrentSearchListener in playFromSearch.
 * notifySearchResult stamps the result code into the bundle, calls that listener and sets
 * mIsCallback, which timeout logic can read. startMediaService connects the package, refreshes the
 * controller or proxy, and then forwards the outcome.
 */
package com.hihonor.auto.voicesearch.impl;

import android.media.session.MediaController;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.IMediaDataListener;
import com.hihonor.auto.constant.CommonMediaConstants.MediaProtocol;
import com.hihonor.auto.service.AbstractMediaServiceConnector;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.service.QqMusicServiceConnector;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voicesearch.callback.MediaSearchListener;
import com.velvidex.QqMusicApiProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import app.media4.MediaControllerManager;

public class BaseMediaSearch implements MediaSearchIntf {
    private static final String TAG = "BaseMediaSearch";
    /**
     * Maps a protocol value to an implementation class. A null class, as for UNKNOWN or any
     * protocol not listed, makes create build a plain BaseMediaSearch.
     */
    private static final Map<Integer, Class<?>> PROTOCOL_TO_MEDIA_SEARCH_MAP = new HashMap<>();
    protected MediaController mMediaController;
    protected QqMusicApiProxy mQqMusicApiProxy;
    protected MediaSearchListener mCurrentSearchListener;
    protected String mPackageName;
    /**
     * Stays false until notifySearchResult delivers a result to a listener. Subclasses reset it at
     * the start of each playFromSearch.
     */
    protected boolean mIsCallback;

    private MediaProtocol mMediaProtocol;

    private IMediaDataListener mMediaDataListener;

    static {
        PROTOCOL_TO_MEDIA_SEARCH_MAP.put(
                MediaProtocol.ICC.getValue(), IcceMediaSearch.class);
        PROTOCOL_TO_MEDIA_SEARCH_MAP.put(
                MediaProtocol.HCC.getValue(), UcarMediaSearch.class);
        PROTOCOL_TO_MEDIA_SEARCH_MAP.put(
                MediaProtocol.UCAR.getValue(), UcarMediaSearch.class);
        PROTOCOL_TO_MEDIA_SEARCH_MAP.put(
                MediaProtocol.PRIVATE.getValue(), PrivateMediaSearch.class);
        PROTOCOL_TO_MEDIA_SEARCH_MAP.put(
                MediaProtocol.UNKNOWN.getValue(), null);
    }

    public BaseMediaSearch(String packageName, int protocol) {
        mMediaController = null;
        mQqMusicApiProxy = null;
        mCurrentSearchListener = null;
        mPackageName = null;
        mIsCallback = false;
        mMediaProtocol = null;
        // With an empty package name, no session listener is registered and mPackageName stays
        // null. mCurrentSearchListener is still null here, so notifySearchResult only logs.
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.logWarn(TAG, "handlePlayFromSearch, packageName or bundle is null");
            notifySearchResult(packageName, -10, new Bundle());
            return;
        }
        // Must be set before initMediaControlOrProxy, because its QQ_MUSIC branch looks up the
        // client by mPackageName rather than by its argument.
        mPackageName = packageName;
        initMediaControlOrProxy(packageName);
        // Each new instance registers its own listener, and client session events are routed to
        // the subclass's handleSearchResult until destroy removes it.
        mMediaDataListener = new IMediaDataListener() {
            @Override
            public void onClientSessionEvent(String sessionPackageName, String sessionId, Bundle result) {
                LogUtils.logInfo("BaseMediaSearch", "onClientSessionEvent");
                BaseMediaSearch.this.handleSearchResult(sessionPackageName, sessionId, result);
            }
        };
        MediaServiceManager.getInstance().addMediaDataListener(mMediaDataListener);
    }

    @Override
    public void playFromSearch(Bundle bundle, MediaSearchListener mediaSearchListener) {
        // Only refreshes the controller or proxy, since either may have appeared after
        // construction. Subclasses call this first and then run their own search.
        initMediaControlOrProxy(mPackageName);
    }

    @Override
    public void destroy() {
        MediaServiceManager.getInstance().removeMediaDataListener(mMediaDataListener);
    }

    /**
     * No-op default, so session events that reach a class which does not override this are
     * ignored.
     */
    public void handleSearchResult(String packageName, String sessionId, Bundle result) {
    }

    /**
     * Instantiates the search implementation registered for the protocol, falling back to a plain instance.
     */
    @Nullable
    public static BaseMediaSearch create(int protocol, String packageName) {
        // For example, PRIVATE maps to PrivateMediaSearch, which is built through its (String,
        // int) constructor. UNKNOWN yields null and falls through to the plain instance.
        Class<?> cls = PROTOCOL_TO_MEDIA_SEARCH_MAP.get(protocol);
        if (cls == null) {
            LogUtils.logInfo(TAG, "not supported this protocol");
            return new BaseMediaSearch(packageName, protocol);
        }
        try {
            LogUtils.logInfo(TAG, "to create service connector");
            Constructor<?> declaredConstructor = cls.getDeclaredConstructor(String.class, Integer.TYPE);
            declaredConstructor.setAccessible(true);
            // An exception thrown inside the subclass constructor arrives wrapped as
            // InvocationTargetException. Each caught failure falls back to a plain instance below.
            return (BaseMediaSearch) declaredConstructor.newInstance(packageName, protocol);
        } catch (InstantiationException e) {
            LogUtils.logWarn(TAG, "InstantiationException, errMsg=" + e);
        } catch (InvocationTargetException e) {
            LogUtils.logWarn(TAG, "InvocationTargetException, errMsg=" + e);
        } catch (NoSuchMethodException e) {
            LogUtils.logWarn(TAG, "NoSuchMethodException, errMsg=" + e);
        } catch (IllegalAccessException e) {
            LogUtils.logWarn(TAG, "IllegalAccessException, errMsg=" + e);
        }
        return new BaseMediaSearch(packageName, protocol);
    }

    public void initMediaControlOrProxy(String packageName) {
        // The protocol comes from MediaSupportAppManager for this package, not from the
        // constructor argument. Protocols other than ICC and QQ_MUSIC leave both fields unchanged.
        switch (MediaSupportAppManager.getInstance().getProtocolOf(packageName)) {
            case ICC: {
                Optional<IMediaClientControl> specController = MediaControllerManager.getInstance().getSpecController(packageName);
                // Null when no controller is registered for the package, so callers check
                // mMediaController before using its transport controls.
                this.mMediaController = specController.isPresent() && specController.get() != null ? specController.get().getMediaController() : null;
                break;
            }
            case QQ_MUSIC: {
                Optional<AbstractMediaServiceConnector> mediaServiceClient = MediaServiceManager.getInstance().getMediaServiceClient(mPackageName);
                // The cast requires the registered client to be a QqMusicServiceConnector. With no
                // client the proxy is set to null, replacing any earlier one.
                this.mQqMusicApiProxy = mediaServiceClient.isPresent() ? ((QqMusicServiceConnector) mediaServiceClient.get()).getQqMusicProxy() : null;
                break;
            }
            default:
                break;
        }
    }

    public void notifySearchResult(String packageName, int resultCode, Bundle bundle) {
        if (mCurrentSearchListener == null) {
            LogUtils.logWarn(TAG, "doVoiceCallback, mCurrentSearchListener is null");
            return;
        }
        // Writes into the caller's bundle, so bundle must be non-null. The listener then sees the
        // code under voiceResultCode alongside the original keys.
        bundle.putInt("voiceResultCode", resultCode);
        mCurrentSearchListener.onSearchResult(packageName, bundle);
        // Set only after a listener actually got the result. When there is no listener the flag
        // keeps its value.
        mIsCallback = true;
    }

    public void startMediaService(final MediaServiceManager.ConnectionCallback connectionCallback) {
        // Wraps the caller's callback so the controller or proxy is refreshed before onConnected
        // is forwarded. A null callback is allowed: then only the refresh or the log happens.
        MediaServiceManager.getInstance().startMediaService(mPackageName, new MediaServiceManager.ConnectionCallback() {
            @Override
            public void onConnected(String packageName, int protocol) {
                BaseMediaSearch.this.initMediaControlOrProxy(packageName);
                if (connectionCallback != null) {
                    connectionCallback.onConnected(packageName, protocol);
                }
            }

            @Override
            public void onConnectedFailed(String packageName, int errorCode, String errorMessage) {
                LogUtils.logWarn(TAG, "onConnectedFailed:" + connectionCallback);
                if (connectionCallback != null) {
                    connectionCallback.onConnectedFailed(packageName, errorCode, errorMessage);
                }
            }
        });
    }
}
