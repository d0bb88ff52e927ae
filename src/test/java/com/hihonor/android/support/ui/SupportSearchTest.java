package com.hihonor.android.support.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.support.R;
import com.hihonor.android.support.SupportReq;
import com.hihonor.android.support.SupportSDK;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The help pages started by the host with a support server on this machine: a search lists the
 * server's articles, and an article takes the reader's feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportSearchTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/knowledge/search", exchange -> {
            String page = exchange.getRequestURI().getQuery().contains("page=1")
                    ? "[{\"knowledgeTitle\":\"<b>Pairing</b> a car\",\"url\":\"http://127.0.0.1/k?knowId=7\"}]" : "[]";
            byte[] body = ("{\"code\":0,\"data\":" + page + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SupportSDK.start(context, new SupportReq.Builder().setAppCode("auto").setAppKey("key")
                .setSupportServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/").build());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void searchListsTheFoundArticleAndOpensIt() throws InterruptedException {
        Intent intent = new Intent(context, SearchResultActivity.class)
                .putExtra(SearchResultActivity.EXTRA_QUERY, "pairing").putExtra(SearchResultActivity.EXTRA_CATEGORY, "car");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) results.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View row = list.getChildAt(0);
        assertEquals("Pairing a car", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent article = Shadows.shadowOf(results).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Pairing a car", article.getStringExtra("titleName"));
    }

    @Test
    public void articleFeedbackShowsTheResolvedAnswer() {
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/k?knowId=7")
                .putExtra("titleName", "Pairing a car");
        WebViewActivity article = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        View feedback = article.findViewById(R.id.support_knowledge_feedback);

        feedback.findViewById(R.id.layout_resolved).performClick();

        assertEquals(context.getString(R.string.support_problem_resolve_title_resolved),
                ((TextView) article.findViewById(R.id.knowledge_feedback_tips)).getText().toString());
        assertEquals(View.GONE, feedback.findViewById(R.id.feedback_area).getVisibility());
    }
}
