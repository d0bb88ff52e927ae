/*
 * Search handler for ICC media sessions. playFromSearch parses the voicedata JSON into a bundle of
 * whitespace-split fields, tags it with a fresh request id, and sends it through the session's
 * transport controls, connecting the media service first when needed. Results come back
 * asynchronously through handleSearchResult. It accepts only bundles carrying the current request
 * id, starts playback by media id on success codes, and reports to the listener. A delayed
 * runnable reports -10 if nothing was delivered in time; mIsCallback, set by notifySearchResult,
 * is what stops it, since the runnable is not removed on success.
 */
package com.hihonor.auto.voicesearch.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.auto.service.AbstractMediaServiceConnector;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voicesearch.bean.MediaSearchData;
import com.hihonor.auto.voicesearch.callback.MediaSearchListener;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

public class IcceMediaSearch extends BaseMediaSearch {
    /**
     * In milliseconds, so the failure report fires 10 seconds after the request is sent.
     */
    private static final long PLAY_SEARCH_TIMEOUT = 10000;
    private static final String TAG = "IcceMediaSearch ";
    private static final String VOICE_SEARCH_REQUEST_ID = "requestId";
    private static final String VOICE_SEARCH_RESULT_CODE = "errorCode";
    private static final String VOICE_SEARCH_RESULT_MEDIA_ID = "mediaId";

    /**
     * Id of the single outstanding request. Results with another id are dropped, and the id is
     * cleared after a matching result, so a repeated delivery is dropped too.
     */
    private String mCurrentRequestId;
    /**
     * Kept so the next setPlayTimeout can remove the previous pending runnable, leaving at most
     * one armed per instance.
     */
    private Runnable mCurrentTimeoutRunnable;

    public IcceMediaSearch(String packageName, int protocol) {
        super(packageName, protocol);
        mCurrentRequestId = null;
    }

    /**
     * Converts the voice search data into a search bundle, splitting each field on whitespace.
     */
    private static Optional<Bundle> createMediaBundle(MediaSearchData mediaSearchData) {
        Bundle bundle = new Bundle();
        if (mediaSearchData == null) {
            return Optional.empty();
        }
        // Stored as a single unsplit string, and put even when null.
        bundle.putString("specificSearchType", mediaSearchData.getSpecificSearchType());
        if (mediaSearchData.getArtist() != null) {
            // split on \\s+ collapses runs of whitespace, so "soft  rock" gives {"soft", "rock"}.
            // A leading space gives an empty first element: " rock" becomes {"", "rock"}.
            bundle.putStringArray("artist", mediaSearchData.getArtist().split("\\s+"));
        }
        if (mediaSearchData.getSongName() != null) {
            bundle.putStringArray("songName", mediaSearchData.getSongName().split("\\s+"));
        }
        if (mediaSearchData.getAlbumName() != null) {
            bundle.putStringArray("albumName", mediaSearchData.getAlbumName().split("\\s+"));
        }
        if (mediaSearchData.getScene() != null) {
            bundle.putStringArray("scene", mediaSearchData.getScene().split("\\s+"));
        }
        if (mediaSearchData.getGenre() != null) {
            bundle.putStringArray("gender", mediaSearchData.getGenre().split("\\s+"));
        }
        if (mediaSearchData.getInstrument() != null) {
            bundle.putStringArray("instrument", mediaSearchData.getInstrument().split("\\s+"));
        }
        if (mediaSearchData.getLanguage() != null) {
            bundle.putStringArray("language", mediaSearchData.getLanguage().split("\\s+"));
        }
        if (mediaSearchData.getDecade() != null) {
            bundle.putStringArray("decade", mediaSearchData.getDecade().split("\\s+"));
        }
        if (mediaSearchData.getMood() != null) {
            bundle.putStringArray("mood", mediaSearchData.getMood().split("\\s+"));
        }
        if (mediaSearchData.getBillBoard() != null) {
            bundle.putStringArray("billBoard", mediaSearchData.getBillBoard().split("\\s+"));
        }
        if (mediaSearchData.getMusicType() != null) {
            bundle.putStringArray("musicType", mediaSearchData.getMusicType().split("\\s+"));
        }
        if (mediaSearchData.getOperation() != null) {
            bundle.putStringArray("operation", mediaSearchData.getOperation().split("\\s+"));
        }
        if (mediaSearchData.getCountry() != null) {
            bundle.putStringArray("country", mediaSearchData.getCountry().split("\\s+"));
        }
        if (mediaSearchData.getProvince() != null) {
            bundle.putStringArray("province", mediaSearchData.getProvince().split("\\s+"));
        }
        if (mediaSearchData.getCity() != null) {
            bundle.putStringArray("city", mediaSearchData.getCity().split("\\s+"));
        }
        if (mediaSearchData.getSource() != null) {
            bundle.putStringArray("source", mediaSearchData.getSource().split("\\s+"));
        }
        if (mediaSearchData.getTime() != null) {
            bundle.putStringArray("time", mediaSearchData.getTime().split("\\s+"));
        }
        if (mediaSearchData.getCategory() != null) {
            bundle.putStringArray("category", mediaSearchData.getCategory().split("\\s+"));
        }
        if (mediaSearchData.getKeyWord() != null) {
            bundle.putStringArray("keyword", mediaSearchData.getKeyWord().split("\\s+"));
        }
        if (mediaSearchData.getVoiceLabel() != null) {
            bundle.putStringArray("voiceLabel", mediaSearchData.getVoiceLabel().split("\\s+"));
        }
        if (mediaSearchData.getVoiceCategory() != null) {
            bundle.putStringArray("voiceCategory", mediaSearchData.getVoiceCategory().split("\\s+"));
        }
        if (mediaSearchData.getVoiceName() != null) {
            bundle.putStringArray("voiceName", mediaSearchData.getVoiceName().split("\\s+"));
        }
        if (mediaSearchData.getProgrammeName() != null) {
            bundle.putStringArray("programmeName", mediaSearchData.getProgrammeName().split("\\s+"));
        }
        if (mediaSearchData.getSequence() != null) {
            bundle.putStringArray("sequence", mediaSearchData.getSequence().split("\\s+"));
        }
        // Null fields are simply absent, so data with every field null still yields a present
        // bundle holding only specificSearchType.
        return Optional.of(bundle);
    }

    @Override
    public void destroy() {
        // Removes the session listener and drops references. A pending timeout stays posted, then
        // finds no listener and only logs.
        super.destroy();
        mMediaController = null;
        mCurrentSearchListener = null;
    }

    private void doVoiceCallback(int resultCode, Bundle bundle) {
        // Always reports under mPackageName, whatever package the session event came from.
        notifySearchResult(mPackageName, resultCode, bundle);
    }

    /**
     * Reports a failure if no search result has been delivered before the timeout.
     */
    private void setPlayTimeout() {
        AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(mCurrentTimeoutRunnable);
        mCurrentTimeoutRunnable = () -> {
            // mIsCallback is read when the runnable runs, so any result delivered before then
            // suppresses the timeout report.
            if (!mIsCallback) {
                LogUtils.logWarn(TAG, "setPlayTimeout, time out");
                doVoiceCallback(-10, new Bundle());
            }
        };
        AppExecutors.getInstance().getBackgroundHandler().postDelayed(mCurrentTimeoutRunnable, PLAY_SEARCH_TIMEOUT);
    }

    @Override
    public void handleSearchResult(String packageName, String sessionId, Bundle bundle) {
        // Each instance gets every client session event through its registered listener, so the
        // checks below drop events that do not answer this instance's request.
        if (bundle == null) {
            LogUtils.logWarn(TAG, "onExternalMediaSearchResult, result is null");
            return;
        }
        if (TextUtils.isEmpty(mPackageName)) {
            LogUtils.logWarn(TAG, "onExternalMediaSearchResult, pkgName is null");
            return;
        }
        String requestId = bundle.getString(VOICE_SEARCH_REQUEST_ID, "");
        // An empty id is also dropped, so once mCurrentRequestId has been cleared nothing matches
        // until the next playFromSearch.
        if (TextUtils.isEmpty(requestId) || !TextUtils.equals(requestId, mCurrentRequestId)) {
            LogUtils.logWarn(TAG, "onExternalMediaSearchResult, requestId is null or not same with mCurrentRequestId, requestId: " + requestId + " mCurrentRequestId: " + mCurrentRequestId);
            return;
        }
        for (String key : bundle.keySet()) {
            Objects.toString(bundle.get(key));
        }
        // A missing code counts as -10, the same value used for timeouts and invalid input.
        int errorCode = bundle.getInt(VOICE_SEARCH_RESULT_CODE, -10);
        String mediaId = bundle.getString(VOICE_SEARCH_RESULT_MEDIA_ID, "");
        // Codes 0 and -1 both start playback of mediaId, which is an empty string if absent. Any
        // other code is only reported.
        if ((errorCode == 0 || errorCode == -1) && mMediaController != null && mMediaController.getTransportControls() != null) {
            LogUtils.logWarn(TAG, "handleSearchResult playFromMediaId：");
            mMediaController.getTransportControls().playFromMediaId(mediaId, bundle);
        }
        // Reported whether or not playback started. The listener gets the result bundle itself,
        // now also holding voiceResultCode.
        doVoiceCallback(errorCode, bundle);
        mCurrentRequestId = null;
    }

    @Override
    public void playFromSearch(Bundle bundle, MediaSearchListener mediaSearchListener) {
        super.playFromSearch(bundle, mediaSearchListener);
        // Cleared before any early return, so an earlier request's result does not suppress this
        // request's timeout.
        mIsCallback = false;
        // Without a listener, nothing is sent and no timeout is armed.
        if (mediaSearchListener == null) {
            LogUtils.logWarn(TAG, "handlePlayFromSearch, playFromSearchListener is null");
            return;
        }
        if (bundle == null) {
            return;
        }
        // Stored before parsing so the invalid-params report below reaches this listener.
        mCurrentSearchListener = mediaSearchListener;
        final Optional mediaBundle = createMediaBundle(GsonUtil.fromJson(bundle.getString("voicedata"), MediaSearchData.class));
        // Empty when the parsed voicedata is null; the failure is then reported at once with -10.
        if (!mediaBundle.isPresent()) {
            LogUtils.logWarn(TAG, "handleSearchCommand, invalid params");
            doVoiceCallback(-10, new Bundle());
            return;
        }
        mCurrentRequestId = UUID.randomUUID().toString();
        ((Bundle) mediaBundle.get()).putString(VOICE_SEARCH_REQUEST_ID, mCurrentRequestId);
        // Armed before either dispatch path, so both the direct send and the connect-then-send
        // path are covered.
        setPlayTimeout();
        Optional<AbstractMediaServiceConnector> mediaServiceClient = MediaServiceManager.getInstance().getMediaServiceClient(mPackageName);
        if (mediaServiceClient.isPresent()) {
            // The direct path needs a present client that is connected and permission-agreed, plus
            // a controller with transport controls. Failing any of these falls through to
            // connecting.
            if (mediaServiceClient.get().isConnected() && mediaServiceClient.get().isPermissionAgreed()) {
                if (mMediaController != null && mMediaController.getTransportControls() != null) {
                    LogUtils.logWarn(TAG, "handlePlayFromSearch, isPresent()");
                    mMediaController.getTransportControls().playFromSearch("com.huawei.hicar.playmusic.fromsearch", (Bundle) mediaBundle.get());
                    return;
                }
            }
        }
        // startMediaService refreshes mMediaController before this onConnected runs.
        AppExecutors.getInstance().getMainHandler().post(() -> {
            startMediaService(new MediaServiceManager.ConnectionCallback() {
                @Override
                public void onConnected(String packageName, int protocol) {
                    if (mMediaController != null && mMediaController.getTransportControls() != null) {
                        LogUtils.logWarn(TAG, "handlePlayFromSearch, isPresent()");
                        mMediaController.getTransportControls().playFromSearch("com.huawei.hicar.playmusic.fromsearch", (Bundle) mediaBundle.get());
                        return;
                    }
                    // Nothing is reported here; the armed timeout reports -10 later.
                    LogUtils.logWarn(TAG, "handlePlayFromSearch, control is null");
                }

                @Override
                public void onConnectedFailed(String packageName, int errorCode, String errorMessage) {
                    Bundle resultBundle = new Bundle();
                    resultBundle.putString("voiceResultMessage", errorMessage);
                    // Reports the connection's own error code and message, which also sets
                    // mIsCallback and suppresses the pending timeout.
                    doVoiceCallback(errorCode, resultBundle);
                }
            });
        });
    }
}
