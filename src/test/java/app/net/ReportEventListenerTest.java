/*
 * Builds OkHttp clients through NetworkClient.Builder with one IEventReportListener that records
 * "success" or "fail". It then runs one call that an interceptor answers with 200 and one whose
 * interceptor throws. Each call must produce exactly one report. The application interceptor
 * answers or fails before any connection is made, so no request leaves the process.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.hihonor.hm.networkkit.listener.IEventReportListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.network.NetworkClient;

import g9.AudioManagerHolder;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A report listener added to a network client hears how each call of that client ended.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportEventListenerTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts with its own empty
     * list.
     */
    private final List<String> reports = new ArrayList<>();

    /**
     * The builder passed in carries the test's interceptor, and getHttpClient returns the client
     * NetworkClient built from it with the listener attached.
     */
    private OkHttpClient client(OkHttpClient.Builder clientBuilder) {
        return new NetworkClient.Builder(RuntimeEnvironment.getApplication())
                .setClientBuilder(clientBuilder)
                .addEventReportListener(new IEventReportListener() {
                    @Override
                    public void onFailInfo(AudioManagerHolder info) {
                        reports.add("fail");
                    }

                    @Override
                    public void onSuccessInfo(AudioManagerHolder info) {
                        reports.add("success");
                    }
                })
                .build()
                .getHttpClient();
    }

    @Test
    public void answeredCallIsReportedAsSuccess() throws IOException {
        // The interceptor never calls proceed, so the 200 response with its empty body is built
        // locally.
        OkHttpClient client = client(new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("", null)).build()));
        client.newCall(new Request.Builder().url("http://127.0.0.1/a").build()).execute().close();
        // The check runs right after close, so the success report has to be recorded on the
        // calling thread by then.
        assertEquals(List.of("success"), reports);
    }

    @Test
    public void failedCallIsReportedAsFailure() {
        OkHttpClient client = client(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("no route");
        }));
        // execute rethrows the interceptor's IOException, and the listener still records exactly
        // one failure.
        assertThrows(IOException.class,
                () -> client.newCall(new Request.Builder().url("http://127.0.0.1/a").build()).execute());
        assertEquals(List.of("fail"), reports);
    }
}
