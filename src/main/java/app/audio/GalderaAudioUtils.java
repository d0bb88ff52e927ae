/*
 * Audio helpers: one checks whether an audio byte buffer holds any nonzero 32-bit word, the other
 * sends a stream's audio state as a JSON command through ChannelManager.
 */
package app.audio;

import android.os.BaseBundle;

import com.hihonor.auto.utils.LogUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import app.channel.ChannelManager;
import app.media3.ResultData;

public class GalderaAudioUtils {

    /**
     * 数据中是否含有非零的int
     *
     * @param bytes 音频数据
     * @return 含有非零数据时返回true
     */
    public static boolean hasNonZeroData(byte[] bytes) {

        // The length is rounded down to whole ints, so 1 to 3 trailing bytes are never checked;
        // for example, 10 bytes give 2 ints and bytes 8 and 9 are ignored.
        int[] ints = new int[bytes.length / 4];

        ByteBuffer.wrap(bytes).asIntBuffer().get(ints);

        // allMatch is true on an empty stream, so a buffer shorter than 4 bytes returns false.
        return !Arrays.stream(ints).allMatch(GalderaAudioUtils::isZero);

    }

    public static boolean isZero(int value) {

        return value == 0;

    }

    public static boolean sendAudioState(int audioState, int streamType) {
        LogUtil.logInfo("GalderaAudioUtils", " sendDeviceCmdData, state: " + audioState + " , channel: " + streamType);
        ResultData resultData = new ResultData();
        // The command carries code 2, with streamType and audioState packed as a JSON object in
        // the type field.
        resultData.setCode(2);

        try {
            JSONObject object = new JSONObject();
            object.put("streamType", streamType);
            object.put("audioState", audioState);
            resultData.setType(object.toString());
        } catch (JSONException exception) {
            LogUtil.logError("GalderaAudioUtils", "create Json got an exception.");
            return false;
        }

        BaseBundle bundle = ChannelManager.getInstance().sendCmd(resultData, null);
        // A null reply, or a reply whose result is 0 or missing (getInt returns 0 for an absent
        // key), counts as success.
        if (bundle != null && bundle.getInt("result") != 0) {
            LogUtil.logError("GalderaAudioUtils", "sendCMD error!");
            return false;
        }
        return true;
    }
}
