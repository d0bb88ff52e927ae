/*
 * Adapts a local speech recognizer engine to the local ASR interface and buffers audio that
 * arrives before the engine has started. Three flags share the state: initFinished gates
 * startRecognize and updateLexicon, recognizing means a recognition was requested, and
 * recognizeStarted means the engine actually started. writeAudio drops, caches or forwards audio
 * according to these flags, and stopRecognize, cancelRecognize and destroy reset them and empty
 * the cache.
 */
package asr.local;

import android.content.Intent;

import com.hihonor.aipluginengine.voice.interfaces.asr.SpeechRecognizerListener;
import com.hihonor.aipluginengine.voice.service.asr.SpeechRecognizerImpl;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.voice.R;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.asr.LocalAsrAbilityInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * Local asr ability impl
 *
 */
public class AsrAbilityImpl implements LocalAsrAbilityInterface {

    private static final String TAG = "LocalAsrAbilityProxy";

    /**
     * Checked by startRecognize and updateLexicon; destroy resets it to false.
     */
    public boolean initFinished = false;

    /**
     * Unbounded queue that holds audio written before recognition starts. Stop, cancel and destroy
     * clear it.
     */
    public BlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();

    public SpeechRecognizerListener listener;

    public Intent intent;

    public Session session;

    /**
     * Set by startRecognize even when the engine could not start, which makes writeAudio cache
     * audio instead of dropping it.
     */
    public boolean recognizing = false;

    /**
     * True only after recognizer.startRecognize has been called, which makes writeAudio forward
     * audio straight to the engine.
     */
    public boolean recognizeStarted = false;

    public SpeechRecognizerImpl recognizer;

    /**
     * Builds the engine init params, including the hotword params
     *
     * @return the engine init params
     */
    public final HashMap<String, String> buildHotWordParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("isHotWordEnable", "true");
        params.put("speechDuration", "short");
        params.put("isPunctuationEnable",
                "false");
        params.put("sessionId", BusinessFlowId.getInstance().getSessionId());
        // The hotword settings are nested JSON, and the system words come from a string resource
        // in the app context.
        JSONObject object = new JSONObject();
        try {
            object.put("hotWordType", "1");
            object.put("domainInfos", "");
            object.put("domainPyInfos", "");
            object.put("patternInfos", "");
            JSONObject phraseInfos = new JSONObject();
            phraseInfos.put("systemWords",
                    IAssistantConfig.getInstance().getAppContext().getString(
                    R.string.asr_system_hot_word));
            phraseInfos.put("commonWords", "");
            object.put("phraseInfos", phraseInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The engine receives the hotword settings as one JSON string value within the flat string
        // map.
        params.put("hotWordInfos", object.toString());
        return params;
    }

    public AsrAbilityImpl(SpeechRecognizerListener listener) {
        this.listener = listener;
        // The recognizer is created when this object is built, using the application context.
        recognizer = new SpeechRecognizerImpl(IAssistantConfig.getInstance().getAppContext());
    }

    @Override
    public void cancelRecognize() {
        IALog.info(TAG, "cancelRecognize");
        recognizing = false;
        recognizeStarted = false;
        // The cache is emptied so that audio from a cancelled session is never replayed into the
        // next one.
        audioQueue.clear();
        recognizer.cancelRecognize();
    }

    @Override
    public void destroy() {
        IALog.info(TAG, "destroy");
        audioQueue.clear();
        recognizer.destroy();
        initFinished = false;
        recognizing = false;
        recognizeStarted = false;
    }

    @Override
    public void writeAudio(byte[] data) {
        IALog.debug(TAG, "writeAudio");
        // Until startRecognize has actually started the engine, audio is cached instead of
        // dropped. Audio written while no recognition is in progress is dropped.
        if (!recognizing) {
            IALog.debug(TAG, "writeAudio dropped: not recognizing");
            return;
        }
        if (!recognizeStarted) {
            IALog.debug(TAG, "writeAudio failed: not inited; cached");
            // The queue is unbounded, so offer always succeeds and the cache grows until it is
            // flushed or cleared.
            audioQueue.offer(data);
            return;
        }
        // flush audio cached before recognition started
        while (!audioQueue.isEmpty()) {
            byte[] cachedData = audioQueue.poll();
            recognizer.writeAudio(cachedData, 0, cachedData.length);
        }
        recognizer.writeAudio(data, 0, data.length);
    }

    @Override
    public void updateLexicon(Map<String, String> lexiconParams) {
        // Lexicon updates made before init are discarded, not queued.
        if (initFinished) {
            recognizer.updateLexicon(lexiconParams);
        }
    }

    @Override
    public boolean isInitEngineFinished() {
        return initFinished;
    }

    @Override
    public void stopRecognize() {
        IALog.info(TAG, "endRecognize");
        recognizing = false;
        recognizeStarted = false;
        audioQueue.clear();
        recognizer.stopRecognize();
    }

    @Override
    public void initAsrEngine() {
        IALog.info(TAG, "initEngine");
        HashMap<String, String> params = buildHotWordParams();
        recognizer.init(params, new SpeechRecognizerListener() {});
    }

    @Override
    public void startRecognize(Session session, Intent intent) {
        IALog.info(TAG, "startRecognize");
        // recognizing is set before the init check, so audio written afterwards is cached until
        // recognizeStarted becomes true or a stop, cancel or destroy clears the cache.
        recognizing = true;
        this.session = session;
        this.intent = intent;
        Map<String, String> recognizeParams = new HashMap<>();
        // The 10 timeout is applied only when the intent carries isDialogFinished explicitly set
        // to false; an intent without that extra takes the default of true and gets no timeout.
        if (intent != null && intent.hasExtra("isDialogFinished") &&
                !intent.getBooleanExtra("isDialogFinished", true)) {
            recognizeParams.put("vadFrontPointTimeout", "10");
            IALog.debug(TAG, "set vadFrontPointTimeout");
        }
        // dataReflowType is passed to the engine as given.
        if (intent != null && intent.hasExtra("dataReflowType")) {
            recognizeParams.put("dataReflowType",
                    intent.getStringExtra("dataReflowType"));
        }
        if (isInitEngineFinished()) {
            recognizer.startRecognize(recognizeParams);
            // Set only after the engine call, so the next writeAudio flushes the cache before
            // sending new audio.
            recognizeStarted = true;
        } else {
            IALog.info(TAG, "startRecognize failed: not inited");
        }
    }
}
