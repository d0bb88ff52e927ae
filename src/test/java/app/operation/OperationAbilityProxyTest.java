package app.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import ability.AbilityManagerImpl;

import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.northinterface.idsdata.BaseDataServiceListener;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cloud data uploads that the voice platform posts as operation messages.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationAbilityProxyTest {
    @Test
    public void anUploadThatTheAccessServiceCannotAuthorizeReportsAFailure() throws InterruptedException {
        // the voice platform's start and its abilities, as its connector registers them; the
        // access service has not been set up, so it refuses the auth
        IAssistantConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        new AbilityManagerImpl().initConnector();
        Bundle userData = new Bundle();
        userData.putString("uploadMethod", "cloud");
        userData.putString("dataType", "t_entities_common");
        userData.putString("mainKey", "home");
        userData.putString("values", "[\"Main Street 1\"]");
        AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        CountDownLatch answered = new CountDownLatch(1);

        ModuleInstanceFactory.Ability.dataService().updateData("t_entities_common", userData, new BaseDataServiceListener() {
            @Override
            public void onResult(int resultCode, String resultMessage) {
                result.set(resultCode);
                answered.countDown();
            }
        });

        assertTrue(answered.await(10, TimeUnit.SECONDS));
        // the uploader hears of it, as its general failure
        assertEquals(-10, result.get());
    }
}
