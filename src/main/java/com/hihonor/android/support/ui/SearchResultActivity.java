/*
 * Shows search results page by page. onCreate reads the query, category and offering extras,
 * builds a RecyclerView with a LoadMoreAdapter and requests page 1; each time the list reaches its
 * bottom, the next page is requested. Every page is fetched from the support server on a worker
 * thread, and viewUpdate, run on the main thread, appends it. nextPage, isLoading and hasMore are
 * read and written on the main thread and keep at most one request in flight.
 */
package com.hihonor.android.support.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.support.adapter.LoadMoreAdapter;
import com.hihonor.android.support.bean.ProblemKnowBean;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.net.self.BaseResp;
import com.hihonor.android.support.net.self.SupportServerApiService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The knowledge articles found for a search ("q"), narrowed to a product category ("c") and the
 * user's devices ("o", comma-joined offering codes). Results come page by page as the list is
 * scrolled to its end; tapping one opens its article.
 */
public class SearchResultActivity extends BaseActivity {
    public static final String EXTRA_QUERY = "q";

    public static final String EXTRA_CATEGORY = "c";

    public static final String EXTRA_OFFERINGS = "o";

    private static final String TAG = "SearchResultActivity";

    private RecyclerView recyclerView;

    private LoadMoreAdapter adapter;

    private String query;

    private String categoryCode;

    private String offeringCodes;

    /**
     * Page numbers start at 1 and advance only after a non-empty page arrives, so a failed request
     * asks for the same page again.
     */
    private int nextPage = 1;

    /**
     * True from the moment a request starts until its answer is handled; while true, no further
     * request is started.
     */
    private boolean isLoading;

    /**
     * Cleared by the first empty page; after that no more requests are sent.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        query = intent.getStringExtra(EXTRA_QUERY);
        categoryCode = intent.getStringExtra(EXTRA_CATEGORY);
        offeringCodes = intent.getStringExtra(EXTRA_OFFERINGS);
        setTitle(query);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LoadMoreAdapter();
        adapter.setOnItemClickListener((item, position) -> openArticle(item));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // when the last row is in view; the guards in loadNextPage keep repeated scroll
                // events from starting duplicate requests.
                if (!view.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        setContentView(recyclerView);
        // Asks for page 1 at once, since an empty list has nothing to scroll.
        loadNextPage();
    }

    private void openArticle(ProblemKnowBean item) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", item.getUrl());
        String title = item.getKnowledgeTitle();
        // Html.fromHtml turns the title's markup and entities into plain text for the title bar; a
        // null title gives an empty one.
        intent.putExtra("titleName", title == null ? "" : Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString());
        startActivity(intent);
    }

    /**
     * Loads the next page unless one is loading or the last page came back empty.
     */
    private void loadNextPage() {
        if (isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        // Captures the page number now, so the worker fetches the page this call was meant for.
        final int page = nextPage;
        final Activity activity = this;
        new Thread(() -> {
            List<Object> result = search(page);
            activity.runOnUiThread(() -> {
                // A null result marks a failed request: isLoading is released but nextPage and
                // hasMore stay, so the next scroll to the end retries the same page.
                if (result == null) {
                    isLoading = false;
                } else if (!activity.isDestroyed()) {
                    viewUpdate(result, ProblemKnowBean.class);
                }
            });
        }, TAG).start();
    }

    private List<Object> search(int page) {
        List<Object> result = new ArrayList<>();
        // Without a server url, the empty list returned here is taken as an empty page and ends
        // the paging.
        if (CoreManager.supportServerUrl == null) {
            Log.e(TAG, "no support server url, nothing found");
            return result;
        }
        try {
            BaseResp<List<ProblemKnowBean>> resp = SupportServerApiService.getApiService(CoreManager.supportServerUrl)
                    .search(SupportServerApiService.authorization(), CoreManager.appId, query, categoryCode,
                            offeringCodes, page)
                    .execute().body();
            // A non-zero code, a missing body or missing data also gives an empty list, which ends
            // the paging the same way; only an exception returns null.
            if (resp != null && Integer.valueOf(0).equals(resp.getCode()) && resp.getData() != null) {
                result.addAll(resp.getData());
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "search error: " + e.getMessage());
            return null;
        }
        return result;
    }

    @Override
    public void setChildVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
    }

    /**
     * Appends a loaded page; an empty page ends the paging.
     */
    @Override
    public void viewUpdate(List<Object> list, Class<?> clazz) {
        isLoading = false;
        // Only the article class is handled here; for any other class isLoading is released and
        // nothing else changes.
        if (clazz != ProblemKnowBean.class) {
            return;
        }
        if (list == null || list.isEmpty()) {
            hasMore = false;
            return;
        }
        // Example: page 1 with 20 items moves nextPage to 2; if page 2 is empty, hasMore turns
        // false and nextPage stays 2.
        nextPage++;
        List<ProblemKnowBean> page = new ArrayList<>(list.size());
        for (Object item : list) {
            page.add((ProblemKnowBean) item);
        }
        adapter.addData(page);
    }
}
