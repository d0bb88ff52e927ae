/*
 * Checks ObsUploader and ObsRequestClient against two outcomes of an upload. A null context makes
 * upload report an IOException through its OkHttp callback. A real upload to a local HttpServer
 * delivers the server's JSON answer to the caller inside operationResponse. The second test binds
 * the server to a free loopback port, grants network-state access and waits on a latch for the
 * caller's callback.
 */
package app.obs.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import obs.ObsRequestClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ObsUploaderTest {
    @Test
    public void uploadWithoutAContextReportsAFailure() throws IOException {
        AtomicReference<IOException> failure = new AtomicReference<>();
        // failure is checked right after upload returns, so the IOException has to reach onFailure
        // before upload returns rather than later on another thread.
        new ObsUploader().upload(null, "http://127.0.0.1:8780/upload", Collections.singletonMap("a", "b"),
                File.createTempFile("obs", ".bin"), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        failure.set(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                    }
                });
        assertNotNull(failure.get());
    }

    @Test
    public void jsonAnswerOfTheServerReachesTheCallerAsJson() throws IOException, InterruptedException, JSONException {
        String answer = "{\"objectKey\":\"voice/a.bin\"}";
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            // The request body is read in full before the reply, so the client's upload is
            // consumed first.
            exchange.getRequestBody().readAllBytes();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length given matches the body's byte count, so the client receives a
            // fixed-length response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
            Bundle header = new Bundle();
            // The Bundle carries the target url with the chosen port and the path of an empty temp
            // file to upload.
            header.putString("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
            header.putString("filePath", File.createTempFile("obs", ".bin").getPath());
            AtomicReference<String> response = new AtomicReference<>();
            CountDownLatch answered = new CountDownLatch(1);
            new ObsRequestClient().uploadFile(RuntimeEnvironment.getApplication(), header,
                    Collections.singletonMap("x-obs-acl", "private"), info -> {
                        response.set(info.getContent().getString("operationResponse"));
                        answered.countDown();
                    });
            // The result of await is not checked; on a timeout, response stays null and the test
            // fails when the JSONObject below is built.
            answered.await(10, TimeUnit.SECONDS);

            JSONObject result = new JSONObject(response.get());
            // A success comes back as errorCode "0" with the server's raw body as errorMsg, so
            // errorMsg must equal the objectKey JSON exactly.
            assertEquals("0", result.getString("errorCode"));
            assertEquals(answer, result.getString("errorMsg"));
        } finally {
            // stop(0) closes the server at once, and it runs even when an assertion has failed.
            server.stop(0);
        }
    }
}
