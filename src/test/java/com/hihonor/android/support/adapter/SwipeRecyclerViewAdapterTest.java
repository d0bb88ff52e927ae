/*
 * Tests the log upload history adapter in two ways. The first feeds it pages of entries directly
 * and watches the insert notifications. The second goes through the support pages against a local
 * HTTP server and taps a row's delete icon twice. It starts the SDK with that server, lets the
 * start activity's preload thread finish and opens the upload log page. It then polls the main
 * looper until the list has rows, and lays it out so they exist as child views.
 */
package com.hihonor.android.support.adapter;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hihonor.android.support.R;
import com.hihonor.android.support.SupportReq;
import com.hihonor.android.support.SupportSDK;
import com.hihonor.android.support.callback.UserCallback;
import com.hihonor.android.support.logservice.bean.LogUploadLog;
import com.hihonor.android.support.ui.LogUploadActivity;
import com.hihonor.android.support.ui.SupportStartActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The log upload history list, filled a page at a time, whose rows are deleted by their icon.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeRecyclerViewAdapterTest {
    @Test
    public void eachPageIsAnnouncedAsInsertedRowsAfterTheEarlierOnes() {
        SwipeRecyclerViewAdapter adapter = new SwipeRecyclerViewAdapter(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        // Only changed and inserted ranges are recorded, so a change event would show up in heard.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                heard.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                heard.add("inserted " + positionStart + "+" + itemCount);
            }
        });
        // Each page is announced as an insert starting at the old count: two rows at 0, then one
        // at 2, with no change events.
        adapter.addData(page("[{\"serial\":1},{\"serial\":2}]"));
        adapter.addData(page("[{\"serial\":3}]"));
        assertEquals(List.of("inserted 0+2", "inserted 2+1"), heard);
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void aSecondQuickTapOnTheDeleteIconDeletesTheUploadOnce() throws Exception {
        List<String> deletes = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, read back below to build the server URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logs", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Only delete requests are recorded, as the query from serial= on. Every request, list
            // or delete, gets the same two-entry list back.
            if (exchange.getRequestURI().getPath().endsWith("/delete")) {
                deletes.add(query.substring(query.indexOf("serial=")));
            }
            byte[] body = ("{\"code\":0,\"data\":[{\"serial\":1,\"uploadTime\":\"2024-05-01 10:00:00\"},"
                    + "{\"serial\":2,\"uploadTime\":\"2024-05-02 10:00:00\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            SupportSDK.start(RuntimeEnvironment.getApplication(), new SupportReq.Builder().setAppCode("auto").setAppKey("key")
                    .setSupportServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .setUserCallback(new UserCallback() {
                        @Override
                        public String getUserId() {
                            return "user";
                        }

                        @Override
                        public String getAccessToken() {
                            return "token";
                        }
                    }).build());
            // SDK start launches the start activity, and building it from that intent runs its
            // setup; its preload thread is joined next.
            Robolectric.buildActivity(SupportStartActivity.class,
                    Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            SupportStartActivity.getPreloadThread().join();
            LogUploadActivity page = Robolectric.buildActivity(LogUploadActivity.class).setup().get();
            // The list is the second child of the content root's first child.
            RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content))
                    .getChildAt(0)).getChildAt(1);
            // Waits at most 300 rounds of 10 ms, about 3 seconds, idling the main looper so the
            // server's answer can reach the adapter.
            for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(10);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            // Measuring and laying out at 1080 by 1920 creates the row views that getChildAt
            // reads.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);

            View delete = list.getChildAt(0).findViewById(R.id.delete_icon);
            // Both taps come before any other work runs: the row goes once, leaving one of two
            // entries.
            delete.performClick();
            delete.performClick();
            assertEquals(1, list.getAdapter().getItemCount());
            // The delete request goes out off the test thread, so this polls until the server has
            // recorded it.
            for (int i = 0; i < 300 && deletes.isEmpty(); i++) {
                Thread.sleep(10);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one delete request, for serial 1, the first row.
            assertEquals("[serial=1]", deletes.toString());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Gson needs the TypeToken to build a list of LogUploadLog rather than of generic maps.
     */
    private static List<LogUploadLog> page(String json) {
        return new Gson().fromJson(json, new TypeToken<List<LogUploadLog>>() { }.getType());
    }
}
