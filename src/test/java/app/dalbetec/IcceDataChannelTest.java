package app.dalbetec;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import app.media3.ResultData;

import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteCmdListener;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ICCE data channel as the DMSDP service drives it: car data in, app data out over the socket
 * session.
 */
@RunWith(RobolectricTestRunner.class)
public class IcceDataChannelTest {
    private final IcceDataChannel channel = IcceDataChannel.getInstance();

    @Test
    public void videoControlReachesCommandListenersWithoutAppListeners() {
        List<String> heard = new CopyOnWriteArrayList<>();
        RemoteCmdListener commands = new RemoteCmdListener() {
            @Override
            public Bundle onCommand(ResultData data) {
                heard.add(data.getCode() + " " + data.getName());
                return new Bundle();
            }
        };
        channel.registerRemoteCmdListener(commands);
        try {
            // Car data type 543 is the video control message.
            channel.dmsdpListener.onDataReceive(543, "{\"action\":\"pause\"}".getBytes(StandardCharsets.UTF_8));
            assertEquals(Arrays.asList("1031 pause"), heard);
        } finally {
            channel.unRegisterRemoteCmdListener(commands);
        }
    }
}
