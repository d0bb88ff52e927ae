package metadata.transfer;

import static org.junit.Assert.assertTrue;

import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The car's requests for kinds of data: a kind the car turns on may then be sent to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MetaDataTransferManagerTest {
    @Test
    public void calendarDataTurnedOnByTheCarMayBeSent() {
        MetaDataTransferManager manager = new MetaDataTransferManager();
        manager.context = RuntimeEnvironment.getApplication();
        manager.initMetaDataItems();
        AppData request = new AppData();
        request.setPackageName("com.hihonor.autoservice");
        request.setMessageData("{\"deviceRequest\":{\"metaDataType\":8,\"metaDataRequest\":1}}");
        manager.handleDeviceRequest(request);
        assertTrue(manager.isTransferable("CALENDAR"));
    }
}
