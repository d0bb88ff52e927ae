/*
 * Keeps one shared client that builds named ResultData requests for the voice-recognition peer,
 * puts any arguments in an extras Bundle and routes each one through sendRequest. initClient runs
 * on connect. It sets the protocol, reads the installed app's long version code and caches the
 * head-unit wake-up flag, then pushes the version to VoiceUtils and may send a voice-change
 * notice. Query answers are cached in fields and fetched lazily on first use. reset() puts the
 * caches back to their unfetched values so the next connection asks again.
 */
package galdera.vr;

import android.os.Bundle;

import app.channel.ChannelManager;
import app.media3.ResultData;
import app.prefs.PrefManager;
import app.voice2.VoiceUtils;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

/**
 * Sends VR requests to the GaldeRa app. Requests only go over the channel when protocolType holds
 * the GaldeRa number; otherwise sendRequest answers locally.
 */
public class GalderaVrClient {

    /**
     * Created lazily by the synchronized getInstance, so every caller shares the same cached
     * fields and protocol.
     */
    public static GalderaVrClient instance;
    public long galderaVersion;
    public boolean huWakeUpEnabled;
    public int protocolType;
    /**
     * True means the wake-up flag has not been fetched since construction or reset();
     * checkHuWakeUp clears it after its single query.
     */
    public boolean wakeUpCheckPending;
    /**
     * Three-way cache: -1 means not yet answered, 1 means phone mic and 0 means not. A -1 makes
     * isUsePhoneMic query again.
     */
    public int usePhoneMicState;
    /**
     * Starts at 1, the only value isVrModeEnabled accepts. reset() leaves it unchanged.
     */
    public int vrMode;

    public GalderaVrClient() {
        vrMode = 1;
        wakeUpCheckPending = true;
        huWakeUpEnabled = false;
        usePhoneMicState = -1;
        galderaVersion = 0L;
    }

    public static synchronized GalderaVrClient getInstance() {
        if (instance == null) {
            instance = new GalderaVrClient();
        }
        return instance;
    }

    /**
     * A null reply reads as disabled. A reply without the key also gives false, because
     * Bundle.getBoolean defaults to false.
     */
    public final boolean isHuWakeUpEnabled() {
        ResultData resultData = new ResultData();
        resultData.setName("galdera_vr_hu_wake_up_enable");
        Bundle result = sendRequest(resultData);
        return result != null && result.getBoolean("hu_wake_up_enable");
    }

    /**
     * Maps the reply onto the usePhoneMicState encoding. A null reply gives -1 so the cache stays
     * unset; true gives 1 and false gives 0.
     */
    public final int queryUsePhoneMic() {
        ResultData resultData = new ResultData();
        resultData.setName("galdera_vr_use_phone_mic");
        Bundle result = sendRequest(resultData);
        if (result == null) {
            return -1;
        }
        return result.getBoolean("is_use_phone_mic") ? 1 : 0;
    }

    /**
     * Only the GaldeRa protocol stores protocolType. Any other protocol only clears the version,
     * so protocolType keeps whatever value it had before.
     */
    public void initClient(int protocolType) {
        if (protocolType == ProtocolManager.ProtocolType.GALDERA.toNumber()) {
            this.protocolType = protocolType;
            this.galderaVersion = PackageUtil.getInstance(GaldeRaManager.getAppContext()).getLongVersionCode("com.baidu.galdera.honor");
            LogUtils.logInfo("AutoClient", "initClient GalderaVersion:" + this.galderaVersion);
            // protocolType was stored just above, so this query goes over the channel rather than
            // being answered locally.
            this.huWakeUpEnabled = isHuWakeUpEnabled();
        } else {
            this.galderaVersion = 0L;
        }
        // Pushed before isVersionSupported, which reads it. A non-GaldeRa connection pushes 0.
        VoiceUtils.setVersionCode(this.galderaVersion);
        if (VoiceUtils.isVersionSupported()) {
            int voiceChange;
            // Example: with the pref true the peer is told 0, with it false it is told 1. The
            // notice is only sent when VoiceUtils accepts the version just pushed.
            if (PrefManager.getBooleanPref(GaldeRaManager.getAppContext(), PrefType.PREF_CARLFE_VR_BY_YOYO)) {
                voiceChange = 0;
            } else {
                voiceChange = 1;
            }
            notifyVoiceChange(voiceChange);
        }
    }

    /**
     * The channel request is stamped with code 1. Outside GaldeRa nothing is sent and a VoiceUtils
     * result bundle built from 1 is returned.
     */
    public Bundle sendRequest(ResultData resultData) {
        if (protocolType == ProtocolManager.ProtocolType.GALDERA.toNumber()) {
            resultData.setCode(1);
            return ChannelManager.getInstance().sendCmd(resultData, null);
        }
        return VoiceUtils.createResultBundle(1);
    }

    /**
     * Only the first call after construction or reset() asks the peer; later calls return the
     * cached value, even a false caused by a null reply. initClient refreshes huWakeUpEnabled but
     * leaves wakeUpCheckPending set, so the first call here still queries once more.
     */
    public boolean checkHuWakeUp() {
        if (wakeUpCheckPending) {
            wakeUpCheckPending = false;
            huWakeUpEnabled = isHuWakeUpEnabled();
        }
        return huWakeUpEnabled;
    }

    /**
     * When queryUsePhoneMic gets no reply it stores -1, which sends the next call back to the
     * peer. Any cached value other than 0 counts as true, so both 1 and an unanswered -1 return
     * true.
     */
    public boolean isUsePhoneMic() {
        if (usePhoneMicState == -1) {
            usePhoneMicState = queryUsePhoneMic();
        }
        return usePhoneMicState != 0;
    }

    /**
     * Shares the "galdera_vr_tts_speak" name with notifyTtsSpeakText; the receiver can tell them
     * apart only by the extras keys.
     */
    public Bundle notifyTtsSpeakState(int speakState, int multiState) {
        ResultData resultData = new ResultData();
        resultData.setName("galdera_vr_tts_speak");
        Bundle bundle = new Bundle();
        bundle.putInt("tts_speak_state", speakState);
        bundle.putInt("tts_multi_state", multiState);
        resultData.setExtras(bundle);
        LogUtils.logInfo("AutoClient", "notifyAutoTtsSpeakState speakState:" + speakState + ", multiState:" + multiState);
        return sendRequest(resultData);
    }

    public Bundle notifyTtsSpeakText(String content) {
        ResultData resultData = new ResultData();
        resultData.setName("galdera_vr_tts_speak");
        Bundle bundle = new Bundle();
        bundle.putString("tts_content", content);
        resultData.setExtras(bundle);
        LogUtils.logInfo("AutoClient", "notifyAutoTtsSpeakText");
        return sendRequest(resultData);
    }

    public Bundle notifyVoiceChange(int voiceChange) {
        ResultData resultData = new ResultData();
        resultData.setName("galdera_vr_voice_change");
        Bundle bundle = new Bundle();
        bundle.putInt("voice_change_word", voiceChange);
        resultData.setExtras(bundle);
        LogUtils.logInfo("AutoClient", "notifyAutoVoiceChangeEvent voice choose:" + voiceChange);
        return sendRequest(resultData);
    }

    public Bundle notifyWakeUp(String wakeUpWord, int state) {
        ResultData resultData = new ResultData();
        resultData.setName("galdera_vr_wake_up");
        Bundle bundle = new Bundle();
        bundle.putString("wake_up_word", wakeUpWord);
        bundle.putInt("wake_up_state", state);
        resultData.setExtras(bundle);
        LogUtils.logInfo("AutoClient", "notifyAutoWakeupEvent wakeupType:" + wakeUpWord + ", state:" + state);
        return sendRequest(resultData);
    }

    public Bundle notifyWakeUpSwitch(int state) {
        ResultData resultData = new ResultData();
        resultData.setName("galdera_vr_wake_up_set_switch_state");
        Bundle bundle = new Bundle();
        bundle.putInt("switch_state", state);
        resultData.setExtras(bundle);
        LogUtils.logInfo("AutoClient", "notifyAutoWakeupSwitch state:" + state);
        return sendRequest(resultData);
    }

    public Bundle notifyBaiduMapMute(boolean mute) {
        ResultData resultData = new ResultData();
        resultData.setName("galdera_map_baidu_navi_volume");
        Bundle bundle = new Bundle();
        bundle.putBoolean("volume_status", mute);
        resultData.setExtras(bundle);
        LogUtils.logInfo("AutoClient", "notifyGalderaBaiduMapMute, mute:" + mute);
        return sendRequest(resultData);
    }

    public Bundle notifyVrClose(int closeType) {
        ResultData resultData = new ResultData();
        resultData.setName("galdera_vr_close");
        Bundle bundle = new Bundle();
        bundle.putInt("vr_close_type", closeType);
        resultData.setExtras(bundle);
        return sendRequest(resultData);
    }

    /**
     * Sets protocolType back to 0 along with the per-connection caches. vrMode is kept.
     */
    public void reset() {
        protocolType = 0;
        huWakeUpEnabled = false;
        wakeUpCheckPending = true;
        galderaVersion = 0L;
        usePhoneMicState = -1;
    }

    public void setVrMode(int vrMode) {
        this.vrMode = vrMode;
    }

    /**
     * Only the exact value 1 counts as enabled; setVrMode stores any int without checking.
     */
    public boolean isVrModeEnabled() {
        return vrMode == 1;
    }

    /**
     * Version codes of 205 and above pass. The 0 stored for non-GaldeRa connections or after
     * reset() never passes.
     */
    public boolean isGalderaVersionSupported() {
        return galderaVersion >= 205L;
    }
}
