/*
 * Search handler that drives playback through mQqMusicApiProxy instead of a MediaController.
 * playFromSearch parses the voicedata JSON and calls searchMedia once the proxy is available,
 * either right after the base refresh or after startMediaService connects. searchMedia sends a
 * voiceShortcut call for a recognised specific search type, or otherwise a voicePlay call built
 * from a query and a filtered slot list. Outcomes come back through the listener handed to the
 * proxy, or as session events in handleSearchResult, which forwards them via notifySearchResult.
 * No timeout is armed.
 */
package com.hihonor.auto.voicesearch.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voicesearch.bean.MediaSearchData;
import com.hihonor.auto.voicesearch.bean.MusicSearchCallParams;
import com.hihonor.auto.voicesearch.callback.MediaSearchListener;
import com.velvidex.QqMusicApiProxy;

import java.util.ArrayList;
import java.util.Optional;

public class ObdeRexSearch extends BaseMediaSearch {
    private static final String ERROR_MSG = "No permission!";
    private static final String TAG = "ObdeRexSearch";

    public ObdeRexSearch(String packageName, int protocol) {
        super(packageName, protocol);
    }

    @Override
    public void destroy() {
        super.destroy();
        mQqMusicApiProxy = null;
        mCurrentSearchListener = null;
    }

    private void doVoiceCallback(int resultCode, Bundle bundle) {
        notifySearchResult(mPackageName, resultCode, bundle);
    }

    public void handlePlayMusic(String method, Bundle bundle, MediaSearchListener mediaSearchListener) {
        // Read into a local once. With no proxy, the call is dropped and no result is reported.
        QqMusicApiProxy qqMusicApiProxy = mQqMusicApiProxy;
        if (qqMusicApiProxy != null) {
            qqMusicApiProxy.executeVoiceMethod(method, bundle, mediaSearchListener);
        }
    }

    @Override
    public void handleSearchResult(String packageName, String sessionId, Bundle bundle) {
        // bundle must be non-null; a missing code is reported as -1.
        int errorCode = bundle.getInt("code", -1);
        String song = bundle.getString("song");
        LogUtils.logInfo(TAG, "handleSearchResult, errorCode: " + errorCode + ", song: " + song);
        // Copies song under songName. For example, {code=0, song="A"} reaches the listener with
        // songName "A" and voiceResultCode 0 added.
        if (!TextUtils.isEmpty(song)) {
            bundle.putString("songName", song);
        }
        doVoiceCallback(errorCode, bundle);
    }

    @Override
    public void playFromSearch(Bundle bundle, MediaSearchListener mediaSearchListener) {
        super.playFromSearch(bundle, mediaSearchListener);
        // Reset before the null check. There is no null-listener check, so a null listener makes
        // notifySearchResult only log.
        mIsCallback = false;
        if (bundle == null) {
            return;
        }
        mCurrentSearchListener = mediaSearchListener;
        final MediaSearchData mediaSearchData = GsonUtil.fromJson(bundle.getString("voicedata"), MediaSearchData.class);
        // super.playFromSearch has just refreshed the proxy, so null here means it still could not
        // be resolved and the service is connected first.
        if (mQqMusicApiProxy != null) {
            searchMedia(mediaSearchData, mediaSearchListener);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() -> {
                startMediaService(new MediaServiceManager.ConnectionCallback() {
                    @Override
                    public void onConnected(String packageName, int protocol) {
                        ObdeRexSearch.this.searchMedia(mediaSearchData, mediaSearchListener);
                    }

                    @Override
                    public void onConnectedFailed(String packageName, int errorCode, String errorMessage) {
                        LogUtils.logInfo(TAG, "onConnectedFailed:" + errorCode + ",ERROR_MSG:" + errorMessage);
                        // Failures with an empty message or with ERROR_MSG are not reported to the
                        // listener. Others are reported with the connection's error code.
                        if (TextUtils.isEmpty(errorMessage) || ERROR_MSG.equals(errorMessage)) {
                            return;
                        }
                        notifySearchResult(packageName, errorCode, new Bundle());
                    }
                });
            });
        }
    }

    public void quickPlayMusic(String specificSearchType, MediaSearchListener mediaSearchListener) {
        if (TextUtils.isEmpty(specificSearchType)) {
            LogUtils.logInfo(TAG, "quickPlayMusic intent empty");
            return;
        }
        Bundle bundle = new Bundle();
        // Only the four known types map to an intent. Any other value returns without calling the
        // proxy or reporting.
        switch (specificSearchType) {
            case "SearchFavorite":
                bundle.putString("intent", "favorite");
                break;
            case "SearchDownload":
                bundle.putString("intent", "downloadSong");
                break;
            case "SearchRecent":
                bundle.putString("intent", "recentPlay");
                break;
            case "SearchLocal":
                bundle.putString("intent", "localSong");
                break;
            default:
                return;
        }
        handlePlayMusic("voiceShortcut", bundle, mediaSearchListener);
    }


    private void searchMedia(MediaSearchData mediaSearchData, MediaSearchListener mediaSearchListener) {
        if (mediaSearchData == null) {
            // Null data ends the request without any report.
            LogUtils.logInfo(TAG, "musicBean is null");
            return;
        }
        // A specific search type takes precedence and skips the query and slots entirely.
        if (!TextUtils.isEmpty(mediaSearchData.getSpecificSearchType())) {
            quickPlayMusic(mediaSearchData.getSpecificSearchType(), mediaSearchListener);
            return;
        }
        // Falls back to empty parameters when the data carries none, so the defaults below apply.
        MusicSearchCallParams musicSearchCallParams = Optional.of(mediaSearchData).map(MediaSearchData::getMusicCallParams).orElse(new MusicSearchCallParams());
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(musicSearchCallParams.getKeyword())) {
            bundle.putString("query", musicSearchCallParams.getKeyword());
        } else {
            // Without a keyword, a fixed default query is sent.
            bundle.putString("query", "播放音乐");
        }
        ArrayList<String> arrayList = new ArrayList<>();
        // Empty slots are dropped, so {"", "singer=A"} becomes {"singer=A"}. If none remain, the
        // billboard toplist slot is sent instead.
        for (String slot : musicSearchCallParams.getSlotList()) {
            if (!TextUtils.isEmpty(slot)) {
                arrayList.add(slot);
            }
        }
        if (arrayList.isEmpty()) {
            LogUtils.logInfo(TAG, "slotList isEmpty, play billboard");
            arrayList.add("toplist=billboard");
        }
        bundle.putStringArrayList("slotList", arrayList);
        handlePlayMusic("voicePlay", bundle, mediaSearchListener);
        LogUtils.logInfo(TAG, "QQ music params: " + bundle + ",mQqMusicApiProxy:" + mQqMusicApiProxy);
    }
}
