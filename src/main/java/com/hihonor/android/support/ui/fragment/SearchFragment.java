/*
 * Wraps a SearchView with a history panel below it. Focus on the field calls showHistPanel(true),
 * which rebuilds the rows from SharedPreferences and asks the HostViewOperator to hide the host's
 * views; losing focus or submitting hides the panel and asks the host to show them again. submit
 * trims the text, saves it to the history and passes it to the SearchSubmitListener. The history
 * is stored as one newline-joined string, newest first, holding at most ten entries.
 */
package com.hihonor.android.support.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.hihonor.android.support.utils.device.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search field of the home page. While it has the focus it shows a panel of the last
 * searches, and the host hides its own views under it; a submitted text goes to the
 * SearchSubmitListener and joins the history.
 */
public class SearchFragment extends Fragment {
    private static final String SP_NAME = "support_search_history";

    private static final String KEY_HISTORY = "history";

    /**
     * Entries are stored joined by this separator and split on it again when loaded.
     */
    private static final String SEPARATOR = "\n";

    private static final int MAX_HISTORY = 10;

    private static final int ROW_PADDING_DP = 12;

    private HostViewOperator hostViewOperator;

    private SearchSubmitListener searchSubmitListener;

    private SearchView searchView;

    private LinearLayout histPanel;

    /**
     * The host's views under the history panel.
     */
    public interface HostViewOperator {
        void hideHostViewOnHistPanelShow();

        void showHostViewOnHistPanelGone();
    }

    /**
     * Runs a submitted search.
     */
    public interface SearchSubmitListener {
        /**
         * @return true when the search was handled
         */
        boolean doSearch(String searchTxt);
    }

    public void setHostViewOperator(HostViewOperator hostViewOperator) {
        this.hostViewOperator = hostViewOperator;
    }

    public void setSearchSubmitListener(SearchSubmitListener searchSubmitListener) {
        this.searchSubmitListener = searchSubmitListener;
    }

    /**
     * Empties the search field without searching.
     */
    public void clearQueryText() {
        if (searchView != null) {
            // Passing false keeps the emptied text from being submitted.
            searchView.setQuery("", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        searchView = new SearchView(context);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return submit(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling.
                return false;
            }
        });
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> showHistPanel(hasFocus));
        root.addView(searchView);
        histPanel = new LinearLayout(context);
        histPanel.setOrientation(LinearLayout.VERTICAL);
        histPanel.setVisibility(View.GONE);
        root.addView(histPanel);
        return root;
    }

    private boolean submit(String query) {
        // Blank or whitespace-only text is neither saved nor searched; returning false lets the
        // SearchView handle the submit itself.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return false;
        }
        String text = query.trim();
        saveHistory(text);
        // clearFocus also fires the focus listener with false; the call below then finds the panel
        // already gone and does nothing, so the host is told to show its views only once.
        searchView.clearFocus();
        showHistPanel(false);
        // Without a listener the search counts as not handled.
        return searchSubmitListener != null && searchSubmitListener.doSearch(text);
    }

    private void showHistPanel(boolean isShow) {
        List<String> history = loadHistory();
        // With focus but no history the panel is not shown; the else branch hides it if it was
        // open.
        if (isShow && !history.isEmpty()) {
            histPanel.removeAllViews();
            int padding = ScreenUtil.dip2px(ROW_PADDING_DP);
            for (String item : history) {
                TextView row = new TextView(histPanel.getContext());
                row.setPadding(padding, padding, padding, padding);
                row.setText(item);
                // Tapping a row submits its text, which also moves the entry to the front of the
                // history.
                row.setOnClickListener(v -> searchView.setQuery(item, true));
                histPanel.addView(row);
            }
            histPanel.setVisibility(View.VISIBLE);
            if (hostViewOperator != null) {
                hostViewOperator.hideHostViewOnHistPanelShow();
            }
        } else if (histPanel.getVisibility() == View.VISIBLE) {
            histPanel.setVisibility(View.GONE);
            if (hostViewOperator != null) {
                hostViewOperator.showHostViewOnHistPanelGone();
            }
        }
    }

    private SharedPreferences getSp() {
        // Needs the fragment to be attached, since getActivity returns null otherwise.
        return getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Newest first.
     */
    private List<String> loadHistory() {
        String saved = getSp().getString(KEY_HISTORY, "");
        List<String> history = new ArrayList<>();
        // An empty string would split into one empty entry, so it is treated as no history.
        if (!saved.isEmpty()) {
            history.addAll(Arrays.asList(saved.split(SEPARATOR)));
        }
        return history;
    }

    /**
     * Puts the text first; an older equal entry goes, and only the newest ten stay.
     */
    private void saveHistory(String text) {
        List<String> history = loadHistory();
        // Example: with [b, a, c], saving "a" removes the old "a" and gives [a, b, c]; an eleventh
        // distinct entry pushes the oldest one off the end.
        history.remove(text);
        history.add(0, text);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        // apply writes to disk in the background, while later reads in this process see the new
        // value at once.
        getSp().edit().putString(KEY_HISTORY, TextUtils.join(SEPARATOR, history)).apply();
    }
}
