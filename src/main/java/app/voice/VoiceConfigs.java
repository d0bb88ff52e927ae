/*
 * Fixed lookup tables of integer ids, package names and one class name, all filled once by the
 * static initializer when the class loads, with three audio configurations built from the channel
 * id lists. Every field is a public static final reference to a mutable ArrayList, so any code can
 * change the contents after loading.
 */
package app.voice;

import com.hihonor.dmsdpsdk.AudioConfig;

import java.util.ArrayList;
import java.util.List;

public class VoiceConfigs {
    public static final List<Integer> stereo44kChannelIds = new ArrayList<>();
    public static final List<Integer> mono16kChannelIdsA = new ArrayList<>();
    public static final List<Integer> mono16kChannelIdsB = new ArrayList<>();
    public static final List<AudioConfig> audioConfigs = new ArrayList<>();
    public static final List<Integer> wakeIds = new ArrayList<>();
    public static final List<Integer> sixteenKIds = new ArrayList<>();
    public static final List<Integer> codecIds = new ArrayList<>();
    public static final List<String> chatPackages = new ArrayList<>();
    public static final List<String> mapPackages = new ArrayList<>();
    public static final List<String> musicPackages = new ArrayList<>();
    public static final List<String> voiceEnginePackages = new ArrayList<>();
    public static final List<String> wakeUpClassNames = new ArrayList<>();
    public static final List<Integer> smallIds = new ArrayList<>();
    public static final List<Integer> commandIds = new ArrayList<>();
    public static final List<Integer> altCommandIds = new ArrayList<>();
    static {
        stereo44kChannelIds.add(Integer.valueOf(1));
        stereo44kChannelIds.add(Integer.valueOf(13));
        stereo44kChannelIds.add(Integer.valueOf(0));
        stereo44kChannelIds.add(Integer.valueOf(11));
        mono16kChannelIdsA.add(Integer.valueOf(12));
        mono16kChannelIdsA.add(Integer.valueOf(5));
        mono16kChannelIdsA.add(Integer.valueOf(10));
        mono16kChannelIdsB.add(Integer.valueOf(17));
        mono16kChannelIdsB.add(Integer.valueOf(6));
        mono16kChannelIdsB.add(Integer.valueOf(4));
        audioConfigs.add(new AudioConfig(44100, 2, 16, stereo44kChannelIds));
        // The two 16000 configs pass the same first three arguments and differ only in their id
        // list, 12, 5, 10 versus 17, 6, 4.
        audioConfigs.add(new AudioConfig(16000, 1, 16, mono16kChannelIdsA));
        audioConfigs.add(new AudioConfig(16000, 1, 16, mono16kChannelIdsB));
        // Ids overlap across lists: 10 is in both wakeIds and mono16kChannelIdsA, and 1, 0 and 11
        // are also in the stereo list, so an id found in one list can still appear in another.
        wakeIds.add(Integer.valueOf(3));
        wakeIds.add(Integer.valueOf(10));
        wakeIds.add(Integer.valueOf(8));
        wakeIds.add(Integer.valueOf(1));
        wakeIds.add(Integer.valueOf(0));
        wakeIds.add(Integer.valueOf(11));
        sixteenKIds.add(Integer.valueOf(5));
        sixteenKIds.add(Integer.valueOf(12));
        codecIds.add(Integer.valueOf(2));
        codecIds.add(Integer.valueOf(9));
        codecIds.add(Integer.valueOf(4));
        mapPackages.add("com.autonavi.minimap");
        mapPackages.add("com.baidu.BaiduMap");
        voiceEnginePackages.add("com.hihonor.voiceengine");
        musicPackages.add("com.luna.music");
        wakeUpClassNames.add("baidu.mapframework.voice.wakeup.VoiceWakeUpManager");
        chatPackages.add("com.tencent.mm");
        chatPackages.add("com.tencent.mobileqq");
        chatPackages.add("com.alibaba.android.rimet");
        chatPackages.add("com.ss.android.lark.honorelink");
        // Each of the three altCommandIds (1, 2, 12) also appears in commandIds, which adds 6, 16,
        // 17 and 18.
        commandIds.add(Integer.valueOf(6));
        commandIds.add(Integer.valueOf(2));
        commandIds.add(Integer.valueOf(16));
        commandIds.add(Integer.valueOf(17));
        commandIds.add(Integer.valueOf(18));
        commandIds.add(Integer.valueOf(1));
        commandIds.add(Integer.valueOf(12));
        altCommandIds.add(Integer.valueOf(1));
        altCommandIds.add(Integer.valueOf(2));
        altCommandIds.add(Integer.valueOf(12));
        // Both small ids repeat elsewhere: 6 is in commandIds and 5 is in sixteenKIds.
        smallIds.add(Integer.valueOf(6));
        smallIds.add(Integer.valueOf(5));
    }
}
