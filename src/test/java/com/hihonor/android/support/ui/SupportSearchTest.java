/*
 * Drives the help pages against an HTTP server on a free local port. Search returns one article on
 * page 1 and none after it; config enables the feedback and online service components. Comment
 * records the article id and score from each query. Before each test the server starts and the SDK
 * is pointed at it, and after each test it stops. Tests build activities with Robolectric, then
 * poll, sleeping 10 ms between rounds for at most 300 rounds, until the server's answer shows.
 */
package com.hihonor.android.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.support.R;
import com.hihonor.android.support.SupportReq;
import com.hihonor.android.support.SupportSDK;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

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
    /**
     * The Robolectric application, used for intents, SDK start and string lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Created before each test on a new free port and stopped after it.
     */
    private HttpServer server;

    /**
     * Comment queries from knowId= on; copy-on-write because the server thread adds while the test
     * thread reads.
     */
    private final List<String> comments = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only a query holding page=1 gets the article, and any other page gets an empty array, so
        // the list ends after one item.
        server.createContext("/knowledge/search", exchange -> {
            String page = exchange.getRequestURI().getQuery().contains("page=1")
                    ? "[{\"knowledgeTitle\":\"<b>Pairing</b> a car\",\"url\":\"http://127.0.0.1/k?knowId=7\"}]" : "[]";
            byte[] body = ("{\"code\":0,\"data\":" + page + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Both components are enabled, so the home panel has a feedback and an online button to
        // check.
        server.createContext("/config", exchange -> {
            byte[] body = ("{\"code\":0,\"data\":{\"onlineUrl\":\"http://127.0.0.1/online\",\"components\":{"
                    + "\"feedback\":{\"name\":\"feedback\",\"enable\":true},"
                    + "\"online_service\":{\"name\":\"online_service\",\"enable\":true}}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Records the query from knowId= on and answers code 0.
        server.createContext("/knowledge/comment", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            comments.add(query.substring(query.indexOf("knowId=")));
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Points the SDK at this test's port; the home test starts it again with a country code.
        SupportSDK.start(context, new SupportReq.Builder().setAppCode("auto").setAppKey("key")
                .setSupportServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/").build());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void searchListsTheFoundArticleAndOpensIt() throws InterruptedException {
        // Query and category extras the results page searches with.
        Intent intent = new Intent(context, SearchResultActivity.class)
                .putExtra(SearchResultActivity.EXTRA_QUERY, "pairing").putExtra(SearchResultActivity.EXTRA_CATEGORY, "car");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // The list is the first child of the content root.
        RecyclerView list = (RecyclerView) ((ViewGroup) results.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Layout creates the row views that getChildAt reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View row = list.getChildAt(0);
        // The server's title carries bold tags, and the row shows only its text.
        assertEquals("Pairing a car", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the row starts WebViewActivity with that plain title as titleName.
        row.performClick();
        Intent article = Shadows.shadowOf(results).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Pairing a car", article.getStringExtra("titleName"));
    }

    @Test
    public void homeFeedbackAndOnlineButtonsShowTheirWordsAndOpenTheirPages() throws InterruptedException {
        // This start launches the start activity; its setup then starts HomeActivity, whose intent
        // is taken next.
        SupportSDK.start(context, new SupportReq.Builder().setAppCode("auto").setAppKey("key").setCountryCode("CN")
                .setSupportServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/").build());
        Robolectric.buildActivity(SupportStartActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The preload thread is joined so its work is done before polling for the panel.
        SupportStartActivity.getPreloadThread().join();
        // Polls until the home page has built its button panel from the config answer.
        for (int i = 0; i < 300 && HomeActivity.getButtonPanel(home) == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        ViewGroup panel = HomeActivity.getButtonPanel(home);
        // The panel's first child is feedback and its second is online service, and with both
        // enabled both are shown.
        TextView feedback = (TextView) panel.getChildAt(0);
        TextView online = (TextView) panel.getChildAt(1);
        assertTrue(feedback.isShown() && online.isShown());
        assertEquals(context.getString(R.string.support_feedback), feedback.getText().toString());
        assertEquals(context.getString(R.string.online), online.getText().toString());
        // Feedback opens SuggestionsActivity, while online passes config's onlineUrl as the url
        // extra.
        feedback.performClick();
        assertEquals(SuggestionsActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        online.performClick();
        assertEquals("http://127.0.0.1/online", Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void articleFeedbackChoicesShowTheirWordsSendTheScoreAndGoAway() throws InterruptedException {
        // The article URL carries knowId=7, which the comment request sends back.
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/k?knowId=7")
                .putExtra("titleName", "Pairing a car");
        WebViewActivity article = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        View feedback = article.findViewById(R.id.support_knowledge_feedback);
        // The page loads: first the blank placeholder, then the article, which brings up the feedback.
        WebView page = (WebView) ((ViewGroup) article.findViewById(R.id.support_knowledge_detail_view_content)).getChildAt(0);
        // Robolectric's WebView loads no page, so the test calls the installed client's
        // onPageFinished itself, once for each URL.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, intent.getStringExtra("url"));
        TextView resolved = feedback.findViewById(R.id.layout_resolved);
        TextView notResolved = feedback.findViewById(R.id.layout_not_resolve);
        assertTrue(resolved.isShown() && notResolved.isShown());
        assertEquals(context.getString(R.string.support_problem_resolved), resolved.getText().toString());
        assertEquals(context.getString(R.string.support_problem_not_resolved), notResolved.getText().toString());

        // Choosing resolved replaces both buttons with the resolved tip and sends a comment for
        // the article.
        resolved.performClick();

        assertEquals(context.getString(R.string.support_problem_resolve_title_resolved),
                ((TextView) article.findViewById(R.id.knowledge_feedback_tips)).getText().toString());
        assertFalse(resolved.isShown() || notResolved.isShown());
        // The main looper is not idled here; the request goes out off the main thread, and this
        // loop only waits for the server to record it.
        for (int i = 0; i < 300 && comments.isEmpty(); i++) {
            Thread.sleep(10);
        }
        // knowId comes from the article URL's query and score 5 follows it.
        assertEquals("[knowId=7&score=5]", comments.toString());
    }

    @Test
    public void fileChooserLeftWithoutAFileAnswersThePageWithNone() {
        // Only the url extra is set; no title is needed for the file chooser.
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("url", "http://127.0.0.1/k?knowId=7");
        WebViewActivity article = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The online service layout's first child is the page whose chrome client handles file
        // choosing.
        WebView page = (WebView) ((ViewGroup) article.findViewById(R.id.online_service_layout)).getChildAt(0);
        List<String> answers = new ArrayList<>();
        // The callback records what it receives as a string, and the chooser params are null.
        Shadows.shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> answers.add(String.valueOf(uris)), null);

        // Answers the started chooser intent with RESULT_CANCELED and no data, and the page
        // callback then gets null.
        Shadows.shadowOf(article).receiveResult(Shadows.shadowOf(article).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("[null]", answers.toString());
    }

    @Test
    public void pageLostOnceToTheNetworkComesOnTheNextScroll() throws InterruptedException {
        // Counts page-2 requests; the first is dropped, so the list must ask again.
        AtomicInteger pageTwoAsks = new AtomicInteger();
        // Replaces the search handler set up before the test with one that loses page 2 once.
        server.removeContext("/knowledge/search");
        server.createContext("/knowledge/search", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Only the first page-2 request is closed without a response.
            if (query.contains("page=2") && pageTwoAsks.incrementAndGet() == 1) {
                exchange.close(); // the connection drops before any answer
                return;
            }
            String item = "{\"knowledgeTitle\":\"Pairing\",\"url\":\"http://127.0.0.1/k\"}";
            // Page 1 has 20 items, page 2 one and any later page none, so the full list holds 21.
            String page = query.contains("page=1") ? String.join(",", Collections.nCopies(20, item))
                    : query.contains("page=2") ? item : "";
            byte[] body = ("{\"code\":0,\"data\":[" + page + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        Intent intent = new Intent(context, SearchResultActivity.class).putExtra(SearchResultActivity.EXTRA_QUERY, "pairing");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) results.findViewById(android.R.id.content)).getChildAt(0);

        // The reader scrolls to the end of the list again and again.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() < 21; i++) {
            // Each round idles the looper so answers can reach the adapter, then lays out and
            // scrolls.
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Laid out only 400 pixels high, so the later scrolls have a list to move through.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 400);
            // Scrolling up first and then far down makes each round end with a scroll to the end,
            // even when the list is already there.
            list.scrollBy(0, -100);
            list.scrollBy(0, 100000);
        }
        // Two page-2 requests: the dropped one and the retry made on a later scroll.
        assertEquals(2, pageTwoAsks.get());
        // 20 + 1 items: the lost page is added once, not twice.
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
