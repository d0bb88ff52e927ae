/*
 * Checks that a 200 response with an empty body makes the parser call onClose for the event, and
 * neither onResponse nor onParseFailed.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cloud recognizer responses turned into JSON for the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BodyParserTest {
    @Test
    public void emptySuccessfulBodyClosesTheEvent() throws IOException {
        // Each callback records its own name with the event, so the single expected entry also
        // proves that the other two callbacks did not run.
        List<String> heard = new ArrayList<>();
        BodyParser parser = new BodyParser(new BodyParser.BodyParserListener() {
            @Override
            public void onResponse(Map<String, String> headersMap, JSONObject responseJson, String eventType) {
                heard.add("response " + eventType);
            }

            @Override
            public void onParseFailed(Response response, String eventType) {
                heard.add("failed " + eventType);
            }

            @Override
            public void onClose(String event) {
                heard.add("close " + event);
            }
        });
        // OkHttp's builder needs a request, protocol, code and message. The body is the empty
        // string with no media type.
        Response response = new Response.Builder()
                .request(new Request.Builder().url("https://example.com/event").build())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create("", (MediaType) null))
                .build();

        // The event type passed here is the one each callback receives back.
        parser.parseResponse(response, "event");
        assertEquals(List.of("close event"), heard);
    }
}
