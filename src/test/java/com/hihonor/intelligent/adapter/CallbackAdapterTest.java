/*
 * Feeds a hand-built okhttp Response straight into CallbackAdapter.onResponse, with no network
 * call, and records every listener callback as text. A successful reply with an empty body must
 * produce exactly one onError with code 4 and no onEvent.
 */
package com.hihonor.intelligent.adapter;

import static org.junit.Assert.assertEquals;

import com.hihonor.intelligent.bean.ExecuteResult;
import com.hihonor.intelligent.interfaces.EventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cloud replies turned into listener events and errors.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackAdapterTest {
    @Test
    public void emptySuccessfulBodyIsReportedAsBadJson() throws IOException {
        List<String> heard = new ArrayList<>();
        // The listener records "event <code>" or "error <code>" in the order the calls arrive, so
        // the assertion also rules out an extra onEvent.
        CallbackAdapter<ExecuteResult> adapter = new CallbackAdapter<>(new EventListener<ExecuteResult>() {
            @Override
            public void onEvent(ExecuteResult event) {
                heard.add("event " + event.getCode());
            }

            @Override
            public void onError(int code, String message) {
                heard.add("error " + code);
            }
        }, ExecuteResult.class);
        // okhttp's Response.Builder requires a request, protocol, code and message. No connection
        // is made.
        Response response = new Response.Builder()
                .request(new Request.Builder().url("https://example.com/delete").build())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create("", (MediaType) null))
                .build();

        // The Call argument is null because onResponse is called directly rather than by okhttp's
        // dispatcher.
        adapter.onResponse(null, response);

        // List.of equality demands exactly one callback, an error with code 4.
        assertEquals(List.of("error 4"), heard);
    }
}
