/*
 * Captures audio through two VirtualAudio sources, a 44.1 kHz stereo one for music and a 16 kHz
 * mono one for TTS, each wrapped in its own AudioRecord. enableAudioRecord checks permissions,
 * builds and starts the TTS recorder, then builds the music recorder without starting it.
 * exchangeRecordMode stops the active recorder and starts the other, and read pulls PCM only from
 * the recorder named by recordType. The two VirtualAudio/AudioRecord pairs and recordType are
 * state shared by every method, and release tears both pairs down.
 */
package app.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hihonor.android.media.VirtualAudio;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.caraudio.Recorder;
import com.hihonor.auto.utils.LogUtils;

public class GalderaAudioRecorder implements Recorder {

    private static final String TAG = "GalderaRecorder ";

    /**
     * These values are stored in recordType and returned by getActiveRecordType. Before
     * enableAudioRecord the field is 0, which matches neither, so read returns -1.
     */
    private static final int RECORD_TYPE_MUSIC = 1;

    private static final int RECORD_TYPE_TTS = 2;

    /**
     * Each recorder is non-null only while its VirtualAudio source exists, and the init methods
     * treat a non-null recorder as already initialised.
     */
    public AudioRecord musicRecord;
    public AudioRecord ttsRecord;

    public int recordType;

    public VirtualAudio musicAudio;
    public VirtualAudio ttsAudio;

    /**
     * Returns true at once if musicRecord exists. Returns false, with musicAudio released and
     * cleared, when the build or getAudioRecorder gives no recorder or throws.
     */
    public final boolean initMusicRecord() {
        if (musicRecord != null) {
            // already init
            return true;
        }
        Context context = GaldeRaManager.getAppContext();
        AudioAttributes[] allowAudioAttrs = new AudioAttributes[]{
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build(),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_UNKNOWN).build(),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build(),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()
        };
        // At 44100 Hz, two channels and 2 bytes per sample, the stream carries 44100 × 2 × 2 =
        // 176400 bytes per second.
        int sampleRate = 44100;
        VirtualAudio.Builder builder = new VirtualAudio.Builder(context);
        musicAudio = builder.setAudioFormat(new AudioFormat.Builder().setChannelMask(
                AudioFormat.CHANNEL_IN_STEREO).setSampleRate(sampleRate)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .build())
                .setUsageRule(allowAudioAttrs, false)
                .build();
        if (musicAudio != null) {
            try {
                // On IllegalArgumentException musicAudio is released and musicRecord stays null,
                // so the next call tries again.
                musicRecord = musicAudio.getAudioRecorder();
            } catch (IllegalArgumentException e) {
                musicAudio.release();
                musicAudio = null;
                return false;
            }
        }
        // A built source that yields a null recorder is released here, so the next call builds a
        // new one.
        if (musicRecord == null) {
            if (musicAudio != null) {
                musicAudio.release();
                musicAudio = null;
            }
            LogUtils.logError(TAG, "getMediaVirtualAudio failed!");
            return false;
        }

        return true;
    }

    /**
     * Takes the same steps as initMusicRecord for the TTS pair. exchangeRecordMode also calls it
     * to rebuild the TTS pair in an idle state after tearing it down.
     */
    public final boolean initTtsRecord() {
        if (ttsRecord != null) {
            return true;
        }
        Context context = GaldeRaManager.getAppContext();
        AudioAttributes[] allowAudioAttrs = new AudioAttributes[]{
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build(),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build(),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_UNKNOWN).build()
        };
        // 16000 Hz mono 16-bit PCM gives 16000 × 1 × 2 = 32000 bytes per second, so a 3200-byte
        // read covers 100 ms.
        int sampleRate = 16000;
        VirtualAudio.Builder builder = new VirtualAudio.Builder(context);
        ttsAudio = builder.setAudioFormat(new AudioFormat.Builder().setChannelMask(
                AudioFormat.CHANNEL_IN_MONO).setSampleRate(sampleRate)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .build())
                .setUsageRule(allowAudioAttrs, false)
                .build();
        if (ttsAudio != null) {
            try {
                ttsRecord = ttsAudio.getAudioRecorder();
            } catch (IllegalArgumentException e) {
                ttsAudio.release();
                ttsAudio = null;
                return false;
            }
        }
        if (ttsRecord == null) {
            if (ttsAudio != null) {
                ttsAudio.release();
                ttsAudio = null;
            }
            LogUtils.logError(TAG, "getTtsVirtualAudio failed!");
            return false;
        }
        return true;
    }

    /**
     * Builds nothing if either recorder already exists. Both RECORD_AUDIO and CAPTURE_AUDIO_OUTPUT
     * must be granted to go on.
     */
    public final boolean initAudioRecord() {
        if (musicRecord != null || ttsRecord != null) {
            LogUtils.logWarn(TAG, "initAudioRecord, AudioRecord has init!");
            return false;
        }
        Context context = GaldeRaManager.getAppContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.logError(TAG, "RECORD_AUDIO permission denied");
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAPTURE_AUDIO_OUTPUT)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils.logError(TAG, "CAPTURE_AUDIO_OUTPUT permission denied");
            return false;
        }
        // 使用HonorCar提供的VirtualAudio的API
        boolean isTtsRecordSuc = initTtsRecord();
        if (!isTtsRecordSuc) {
            return false;
        }
        // TTS starts before the music pair is built, to match the TTS mode set in
        // enableAudioRecord. The music recorder is left built but idle for exchangeRecordMode to
        // start. If the music build fails, false is returned while TTS keeps recording.
        ttsRecord.startRecording();
        boolean isMusicRecordSuc = initMusicRecord();
        if (!isMusicRecordSuc) {
            return false;
        }
        LogUtils.logInfo(TAG, "enableAudioRecord success! ");
        return true;
    }

    // 用于初始化AudioRecord
    @Override
    public boolean enableAudioRecord() {
        // 音频默认使用TTS
        recordType = RECORD_TYPE_TTS;
        // recordType is set before the call, so it reads TTS even when initAudioRecord returns
        // false.
        return initAudioRecord();
    }

    @Override
    public boolean exchangeRecordMode() {
        // Requires both recorders; a missing idle one is rebuilt first. The active one is torn
        // down and rebuilt idle, so a later swap back has a recorder to start.
        if (recordType == RECORD_TYPE_MUSIC && musicRecord != null && ttsRecord == null) {
            initTtsRecord();
        } else if (recordType == RECORD_TYPE_TTS && ttsRecord != null && musicRecord == null) {
            initMusicRecord();
        }
        if (musicRecord == null || ttsRecord == null) {
            LogUtils.logWarn(TAG, "exchangeRecordMode, AudioRecord is null!");
            return false;
        }
        // For example, in TTS mode the TTS recorder is stopped and released, music starts,
        // recordType becomes 1, and a fresh idle TTS pair is built.
        if (recordType == RECORD_TYPE_TTS) {
            ttsRecord.stop();
            ttsRecord.release();
            ttsRecord = null;
            if (ttsAudio != null) {
                ttsAudio.release();
            }
            musicRecord.startRecording();
            recordType = RECORD_TYPE_MUSIC;
            boolean isTtsSuc = initTtsRecord();
            if (!isTtsSuc) {
                // If the rebuild fails, recordType already names the started recorder and false is returned.
                return false;
            }
        } else {
            // This branch mirrors the one above: music is stopped and released, TTS starts,
            // recordType becomes 2, and a new idle music pair is built.
            musicRecord.stop();
            musicRecord.release();
            musicRecord = null;
            if (musicAudio != null) {
                musicAudio.release();
            }
            ttsRecord.startRecording();
            recordType = RECORD_TYPE_TTS;
            initMusicRecord();
            boolean isMusicSuc = initMusicRecord();
            if (!isMusicSuc) {
                return false;
            }
        }
        LogUtils.logInfo(TAG, "exchangeRecordMode over!");
        return true;
    }

    @Override
    public int getActiveRecordType() {
        return recordType;
    }

    /**
     * Returns what AudioRecord.read gives for the active recorder, either a byte count or a
     * negative error code. Returns -1 when that recorder is null or not in RECORDSTATE_RECORDING,
     * and the idle recorder is never read.
     */
    @Override
    public int read(@NonNull byte[] audioData, @NonNull int maxReadSize) {
        if (recordType == RECORD_TYPE_MUSIC && musicRecord != null
                && musicRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            return musicRecord.read(audioData, 0, maxReadSize);
        }
        if (recordType == RECORD_TYPE_TTS && ttsRecord != null
                && ttsRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            return ttsRecord.read(audioData, 0, maxReadSize);
        }
        // The log shows recordType and each recorder's state, or that it is null, which tells
        // which condition failed.
        LogUtils.logError(TAG,
                "read error " + ",mActiveRecord: " + recordType
                        + ((musicRecord == null) ? "MusicRecorder is null! " : " ,MusicRecorderState: "
                                + musicRecord.getRecordingState())
                        + ((ttsRecord == null) ? " ,TtsRecord is null! "
                                : " ,TtsRecorderState: " + ttsRecord.getRecordingState()));
        return -1;
    }

    /**
     * Each recorder is stopped only while it is recording, then released with its source. Both
     * recorder fields end null, so initAudioRecord can run again.
     */
    @Override
    public synchronized void release() {
        // 音乐录音释放
        if (musicRecord != null) {
            if (musicRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                musicRecord.stop();
            }
            musicRecord.release();
            musicRecord = null;
            if (musicAudio != null) {
                musicAudio.release();
            }
            LogUtils.logInfo(TAG, "mMusicAudioRecord has been released!");
        }
        // TTS类录音APP资源释放
        if (ttsRecord != null) {
            if (ttsRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                ttsRecord.stop();
            }
            ttsRecord.release();
            ttsRecord = null;
            if (ttsAudio != null) {
                ttsAudio.release();
            }
            LogUtils.logInfo(TAG, "mTtsAudioRecord has been released!");
        }
    }
}
