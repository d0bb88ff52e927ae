/*
 * Shows a knowledge article or an online-service page in a WebView and, for articles, collects a
 * resolved or not-resolved rating. onCreate reads the "url" and "titleName" extras and starts
 * browse reporting when the URL carries a knowId. It then runs initView, which picks the layout by
 * comparing the title with the "online" string, sets up the WebView and first loads a blank page
 * coloured for the night mode. The first onPageFinished loads the real URL; the second injects the
 * problem title and shows the feedback area. Rating clicks report a score through one comment
 * task, and file-chooser requests round-trip through onActivityResult.
 */
package com.hihonor.android.support.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.android.support.R;
import com.hihonor.android.support.bean.Function;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.global.WebViewCacheHolder;
import com.hihonor.android.support.task.basic.statistic.BrowseLogReportTask;
import com.hihonor.android.support.task.basic.statistic.CommentLogReportTask;
import com.hihonor.android.support.ui.fragment.SupportDialogFragment;
import com.hihonor.android.support.utils.FullScreenCustomViewWorkaround;
import com.hihonor.android.support.utils.device.ScreenUtil;
import com.hihonor.uikit.hwbutton.widget.HwButton;

import org.json.JSONObject;

import java.util.List;

public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActivity";

    /**
     * Ties the chooser launched in onShowFileChooser to its result in onActivityResult; any other
     * request code is ignored there.
     */
    private static final int CHOOSE_FILE_REQUEST_CODE = 1;

    private BrowseLogReportTask browseLogReportTask;

    private CommentLogReportTask commentLogReportTask;

    private FullScreenCustomViewWorkaround fullScreenCustomViewWorkaround;

    /**
     * titlebar.
     */
    private String mTitleName;

    /**
     * url.
     */
    private String mUrl;
    /**
     * Set only on the article branch of initView. When it is non-null, the second onPageFinished
     * injects it as a heading and reveals the feedback area.
     */
    private String mProblemName;
    private WebView mWebView;
    private HwButton mNotSolveBtn;
    private TextView mKnowCommentTitleTv;
    /**
     * Stays false until the blank placeholder page finishes. The first onPageFinished then loads
     * mUrl and sets it, so later finishes take the article branch.
     */
    private boolean isLoaded = false;
    /**
     * The page's pending file-chooser callback. It is stored in onShowFileChooser, then answered
     * and cleared in onActivityResult.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Reuses the task made by initRequestTask with the new score, or creates one if none exists.
     * AsyncTask can run only once, so it executes only while still PENDING. A second rating after
     * the task has started only updates the score on the running or finished task and sends no new
     * report.
     */
    private void executeCommentLogReportTask(int score) {
        if (commentLogReportTask != null) {
            commentLogReportTask.setScore(score);
        } else {
            commentLogReportTask = new CommentLogReportTask(getKnowledgeId(), score);
        }
        if (commentLogReportTask.getStatus() == AsyncTask.Status.PENDING) {
            commentLogReportTask.execute();
        }
    }

    /**
     * Returns the value of the knowId parameter in mUrl, cut at the next '&' or at the end. For
     * example, "a?knowId=123&lang=en" gives "123&lang=en" after the key, '&' is found at 3, and
     * the result is "123". A null URL or a missing key gives "".
     */
    private String getKnowledgeId() {
        if (mUrl == null) {
            return "";
        }
        // Matches the first occurrence of the text anywhere in the URL, including inside a longer
        // parameter name.
        int idIdx = mUrl.indexOf("knowId=");
        if (idIdx == -1) {
            return "";
        }
        idIdx += "knowId=".length();
        String knowledgeId = mUrl.substring(idIdx);
        int next = knowledgeId.indexOf('&');
        return knowledgeId.substring(0, next == -1 ? knowledgeId.length() : next);
    }

    /**
     * Fallback when no dialer can take the call: shows a SupportDialogFragment of type 4 whose
     * message includes the phone value.
     */
    private void hotlineTips(String phone) {
        Bundle dialogBundle = new Bundle();
        try {
            dialogBundle.putInt("type", 4);
            dialogBundle.putString("message", getString(R.string.support_hotline_call_tips, phone));
        } catch (BadParcelableException e) {
            Log.e(TAG, "showMagicDialog: bundle catch BadParcelableException! hotline tips");
        }
        SupportDialogFragment dialog = new SupportDialogFragment();
        dialog.setArguments(dialogBundle);
        dialog.show(getFragmentManager(), "Dialog-Hotline");
    }

    /**
     * Runs only for a non-empty knowledge id. It creates both report tasks, but only the browse
     * report is sent now; the comment task waits for a rating. With no id, a later rating creates
     * its comment task with an empty id.
     */
    private void initRequestTask() {
        String knowledgeId = getKnowledgeId();
        if (knowledgeId != null && !knowledgeId.isEmpty()) {
            browseLogReportTask = new BrowseLogReportTask(knowledgeId);
            commentLogReportTask = new CommentLogReportTask(knowledgeId);
            if (browseLogReportTask.getStatus() == AsyncTask.Status.PENDING) {
                browseLogReportTask.execute();
            }
        }
    }

    private void initView() {
        final View rootView = findViewById(R.id.support_knowledge_feedback);
        ViewGroup webParentView;
        // A title equal to the "online" string, or a null title, selects the online-service layout
        // and hides the article detail view. Any other title is treated as an article: it becomes
        // mProblemName, and the screen title is replaced by the fixed problem-details string.
        if (mTitleName != null && !mTitleName.equals(getResources().getString(R.string.online))) {
            webParentView = findViewById(R.id.support_knowledge_detail_view_content);
            mProblemName = mTitleName;
            setTitle(getResources().getString(R.string.support_problem_details));

            rootView.findViewById(R.id.layout_resolved)
                .setOnClickListener((v) -> resolvedUpdateUI(rootView));

            rootView.findViewById(R.id.layout_not_resolve)
                .setOnClickListener((v) -> notSolvedUpdateUI(rootView));
        } else {
            webParentView = findViewById(R.id.online_service_layout);
            findViewById(R.id.support_knowledge_detail_view).setVisibility(View.GONE);
            setTitle(mTitleName);
        }
        try {
            // The WebView comes from a shared cache holder. If acquiring or setting it up throws
            // AndroidRuntimeException, the activity finishes, but the button lookups after the try
            // still run.
            mWebView = WebViewCacheHolder.acquireWebViewInternal(this);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            WebSettings settings = mWebView.getSettings();
            // File and content access stay off, while JavaScript, script-opened windows, DOM
            // storage and third-party cookies are enabled for the loaded pages.
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            settings.setAllowContentAccess(false);
            // On API 33 and above, darkening uses the algorithmic setting. Older releases are
            // handled in onResume through setForceDark.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                settings.setAlgorithmicDarkeningAllowed(true);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Gives a 24dp margin on each side, converted to pixels, while filling the parent
            // otherwise.
            layoutParams.setMarginStart(ScreenUtil.dip2px(24.0f));
            layoutParams.setMarginEnd(ScreenUtil.dip2px(24.0f));
            webParentView.addView(mWebView, 0, layoutParams);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    Log.d("WebViewActivitybrowser", consoleMessage.message());
                    return true;
                }

                @Override
                public void onHideCustomView() {
                    // Uses the helper created at the end of onCreate, after initView, to restore
                    // the window when the page leaves full-screen video.
                    fullScreenCustomViewWorkaround.exitFullScreen();
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    fullScreenCustomViewWorkaround.fullScreen(view);
                }

                // Keeps the callback for onActivityResult and opens a chooser for any openable
                // type, targeted at the documentsui package. Returning true means the page waits
                // until the callback is invoked.
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                    Log.d("choose file", filePathCallback + " " + fileChooserParams);
                    mUploadCallbackAboveL = filePathCallback;
                    Intent intent = new Intent();
                    intent.setPackage("com.android.documentsui");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(Intent.createChooser(intent, "File Browser"), CHOOSE_FILE_REQUEST_CODE);
                    return true;
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The placeholder's finish lands in the else branch. Every later finish,
                    // including pages reached inside this WebView, re-runs the title injection.
                    if (isLoaded) {
                        if (mProblemName != null) {
                            // the title is passed as a quoted JS string literal so quotes in it cannot break the script
                            view.loadUrl(
                                "javascript:(function() { " + "var title=document.body.insertBefore(document"
                                    + ".createElement('P'), document.body.firstChild);" + "title.style.fontSize='18dp';"
                                    + "title.style.fontWeight='bold';" + "title.textContent="
                                    + JSONObject.quote(mProblemName) + ";"
                                    + "})()");
                            rootView.setVisibility(View.VISIBLE);
                        }
                        // Hides the progress bar 100 ms after the real page finishes.
                        view.postDelayed(() -> findViewById(R.id.layout_progress_bar).setVisibility(View.GONE), 100);
                    } else {
                        // Replaces the blank placeholder with the real page. The flag is set
                        // afterwards, so this branch runs only once.
                        mWebView.loadUrl(mUrl);
                        isLoaded = true;
                    }
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.e(TAG, "Error: " + description);
                }

                // Navigations that have a known hit-test type, such as link taps, open in a new
                // WebViewActivity with the same title and are cancelled here. Navigations with no
                // hit result or an unknown type return false, so the WebView loads them in place.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    WebView.HitTestResult result = view.getHitTestResult();
                    if (result == null) {
                        return false;
                    }
                    int type = result.getType();
                    if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                        return false;
                    }
                    Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("titleName", mTitleName);
                    startActivity(intent);
                    return true;
                }
            });
            // The first load is an empty page whose background matches the current night mode. Its
            // completion in onPageFinished is what triggers the load of mUrl.
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES) {
                mWebView.loadData("<html><body style='background-color:#000000'></body></html>", "text/html", "UTF-8");
            } else {
                mWebView.loadData("<html><body style='background-color:#FFFFFF'></body></html>", "text/html", "UTF-8");
            }
        } catch (AndroidRuntimeException e) {
            finish();
        }
        // The button width bounds come from ScreenUtil and are recomputed in
        // onConfigurationChanged.
        mNotSolveBtn = findViewById(R.id.knoledge_btn_online);
        mNotSolveBtn.setMinWidth(ScreenUtil.getSingleButtonDefaultWidth(this));
        mNotSolveBtn.setMaxWidth(ScreenUtil.getSingleButtonMaxWidth(this));
        mKnowCommentTitleTv = findViewById(R.id.knowledge_feedback_tips);
    }

    /**
     * Chooses the contact label from CoreManager: email first, then URL, and otherwise hotline,
     * but only when an online URL exists. The contact button is shown only if the "online_service"
     * function is enabled and a label was chosen; otherwise the resolved title is shown. In every
     * case the feedback area is hidden and score 1 is reported.
     */
    private void notSolvedUpdateUI(View rootView) {
        String onlineText = null;
        String url = CoreManager.getOnlineUrl();
        if (url != null && !url.isEmpty()) {
            if (CoreManager.isEmail()) {
                onlineText = getString(R.string.support_online_email);
            } else if (CoreManager.isUrl()) {
                onlineText = getString(R.string.online);
            } else {
                onlineText = getString(R.string.support_online_hotline);
            }
        }

        Function hwFunction = CoreManager.getComponentsConfig().get("online_service");
        View.OnClickListener clickListener;
        if (hwFunction != null && hwFunction.isEnable() && onlineText != null) {
            mKnowCommentTitleTv.setText(getResources().getString(R.string.support_problem_resolve_title_not_solved));
            mNotSolveBtn.setText(onlineText);
            // This local shadows the field and holds the configured contact value, which the
            // lambdas use as a web URL, for email, or as a phone number.
            final String mUrl = url;
            // Picks the click action by comparing the chosen label text with the same strings used
            // to choose it.
            if (onlineText.equals(getString(R.string.online))) {
                clickListener = view -> {
                    Intent webIntent = new Intent(this, WebViewActivity.class);
                    webIntent.putExtra("url", mUrl);
                    webIntent.putExtra("titleName", getString(R.string.online));
                    WebViewActivity.this.startActivity(webIntent);
                };
                mNotSolveBtn.setOnClickListener(clickListener);
            } else if (onlineText.equals(getString(R.string.support_online_email))) {
                clickListener = view -> {
                    Intent emailIntent = new Intent(this, EmailTipsActivity.class);
                    WebViewActivity.this.startActivity(emailIntent);
                };
                mNotSolveBtn.setOnClickListener(clickListener);
            } else if (onlineText.equals(getString(R.string.support_online_hotline))) {
                clickListener = view -> {
                    // The configured value is dialled as a "tel:" URI. If no activity handles
                    // ACTION_DIAL, the number is shown in a dialog instead.
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mUrl));
                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        WebViewActivity.this.startActivity(phoneIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "No Activity found to handle Intent { act=android.intent.action.DIAL }");
                        hotlineTips(mUrl);
                    }
                };
                mNotSolveBtn.setOnClickListener(clickListener);
            }
            rootView.findViewById(R.id.knowledge_feedback_online_service).setVisibility(View.VISIBLE);
        } else {
            mKnowCommentTitleTv.setText(getResources().getString(R.string.support_problem_resolve_title_resolved));
        }
        rootView.findViewById(R.id.feedback_area).setVisibility(View.GONE);
        executeCommentLogReportTask(1);
    }

    /**
     * A "resolved" click reports the highest score, 5, against 1 for "not resolved".
     */
    private void resolvedUpdateUI(View rootView) {
        mKnowCommentTitleTv.setText(getResources().getString(R.string.support_problem_resolve_title_resolved));
        rootView.findViewById(R.id.feedback_area).setVisibility(View.GONE);
        executeCommentLogReportTask(5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != CHOOSE_FILE_REQUEST_CODE) {
            return;
        }
        if (mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (null != intent) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (null != clipData) {
                    // A multi-selection arrives as ClipData, with one URI per item.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single data URI, when present, replaces any ClipData results, so the page then
                // receives only that one URI.
                if (null != dataString) {
                    results = new Uri[] {
                        Uri.parse(dataString)
                    };
                }
            }
        } else {
            Log.e(TAG, "onActivityResult " + resultCode);
        }
        // The callback is answered in every case, with null when no URIs were returned, and then
        // dropped so that a later result cannot reuse it.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Button widths are recomputed for the new configuration, since the activity handles this
        // change itself.
        super.onConfigurationChanged(newConfig);
        if (mNotSolveBtn != null) {
            mNotSolveBtn.setMinWidth(ScreenUtil.getSingleButtonDefaultWidth(newConfig));
            mNotSolveBtn.setMaxWidth(ScreenUtil.getSingleButtonMaxWidth(newConfig));
        }
        ScreenUtil.updateView(newConfig, findViewById(R.id.support_knowledge_detail_view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The theme is applied before super.onCreate so that it is in place when the content
            // view is inflated; a failure is only logged.
            setTheme(R.style.ForceDark);
        } catch (Exception e) {
            Log.e(TAG, "set Activity theme error " + e);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_activity_web_view);
        // If reading the extras throws, the activity finishes, but setup still continues with null
        // fields. getKnowledgeId returns "" for those, so no report task is made.
        try {
            mUrl = getIntent().getStringExtra("url");
            mTitleName = getIntent().getStringExtra("titleName");
        } catch (Exception e) {
            Log.e(TAG, "onCreate() Exception : get params from intent error");
            finish();
        }
        initRequestTask();
        initView();
        ScreenUtil.updateView(this, findViewById(R.id.support_knowledge_detail_view));
        fullScreenCustomViewWorkaround = new FullScreenCustomViewWorkaround(getWindow());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(false) does not interrupt a report that is already running; clearing the fields
        // drops this activity's references to the tasks.
        if (browseLogReportTask != null) {
            browseLogReportTask.cancel(false);
            browseLogReportTask = null;
        }
        if (commentLogReportTask != null) {
            commentLogReportTask.cancel(false);
            commentLogReportTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before API 33, force dark is set from the current night mode on each resume, so a mode
        // change made while the activity was paused is applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            mWebView.setForceDarkAllowed(true);
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES) {
                mWebView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                mWebView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
    }

    @Override
    public void setChildVisibility(int visibility) {
        // Shows or hides the activity's root layout as a whole.
        findViewById(R.id.support_web_view_activity).setVisibility(visibility);
    }

    @Override
    public void viewUpdate(List datas, Class loaderClass) {
    }
}
