/*
 * Manages an NluServiceClient connection. The client is created lazily by init or participle and
 * dropped by release. The engineInitialized flag is set by the connect callback and cleared by a
 * disconnect or by release. analyze needs a client, so init or participle must be called first.
 * participle uses a connected client directly; otherwise it connects and waits a bounded time for
 * the segmented result.
 */
package nlu;

import android.content.Context;

import com.hihonor.aipluginengine.nlu.NluServiceClient;
import com.hihonor.aipluginengine.nlu.NluServiceConnectCallback;
import com.hihonor.aipluginengine.nlu.OnResultListener;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LocalNluService {
    /**
     * Null until init or participle creates it, and null again after release.
     */
    public NluServiceClient client ;

    /**
     * Written by the connection callbacks and read by the callers of init and participle.
     */
    public volatile boolean engineInitialized = false;

    public LocalNluService() {
    }

    /**
     * With no client this does nothing, and the flag is left as it was.
     */
    public void release() {
        if (client != null) {
            client.destroy();
            client = null;
            engineInitialized = false;
        }
    }

    public String analyze(String localActionNlu) {
        IALog.info(TAG,"input paramString :" + localActionNlu );


        // The client must be non-null; calling this before init or participle, or after release,
        // throws NullPointerException.
        return client.analyzeAssistant(localActionNlu);
    }

    public String participle(List<String> contacts) {
        // Results are concatenated with no separator, so contacts A and B give participle(A)
        // followed by participle(B).
        if (engineInitialized && client != null) {
            StringBuilder result = new StringBuilder();
            for (String contact : contacts) {
                IALog.info(TAG,"start participleContact...");
                result.append(client.participleContact(contact));
            }
            return result.toString();
        }
        if (client == null) {
            IALog.info(TAG, "new nluService in participle");
            client = new NluServiceClient();
        }

        // A one-element array gives the anonymous callback a final reference it can append to.
        final StringBuilder[] contactUptate = {new StringBuilder()};

        final int CONNECT_TIMEOUT = 3000;
        // Either callback releases the latch; a disconnect releases it with nothing appended.
        CountDownLatch countDownLatch = new CountDownLatch(1);

        client.init(IAssistantConfig.getInstance().getAppContext(), new NluServiceConnectCallback() {
            @Override
            public void onServiceConnect() {
                engineInitialized = true;
                for (String contact : contacts) {
                    contactUptate[0].append(client.participleContact(contact));
                }
                countDownLatch.countDown();
            }

            @Override
            public void onServiceDisconnected() {
                engineInitialized = false;
                countDownLatch.countDown();
            }
        });
        try {
            // Waits at most 3000 ms. After a timeout or an interrupt, whatever has been appended
            // so far is returned, which may be empty.
            countDownLatch.await(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            IALog.error(TAG, e.toString());
        }
        return contactUptate[0].toString();
    }

    public boolean init(Context applicationContext, final OnResultListener<Integer> initOnResult) {
        IALog.info(TAG, "initEngine");
        // When already connected, success (0) is reported at once and true is returned.
        // Optional.of requires initOnResult to be non-null.
        if (engineInitialized) {
            Optional.of(initOnResult).ifPresent(listener -> listener.onResult(0));
            return true;
        }

        if (client == null) {
            IALog.info(TAG,"new nluService");
            client = new NluServiceClient();
        }


        // Returns the client's synchronous init result. The listener then gets 0 on connect or -1
        // on disconnect.
        return client.init(applicationContext,new NluServiceConnectCallback() {
            @Override
            public void onServiceConnect() {
                engineInitialized = true;
                Optional.of(initOnResult).ifPresent(listener -> listener.onResult(0));
            }

            @Override
            public void onServiceDisconnected() {
                engineInitialized = false;
                Optional.of(initOnResult).ifPresent(listener -> listener.onResult(-1));
            }
        });
    }


    private static final String TAG = "LocalNluService";

}
