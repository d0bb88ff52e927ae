/*
 * Runs a feedback screen where the user picks one of three feedback types, types details and
 * submits them. Submit first checks that a type toggle is checked, then that the trimmed text has
 * at least SUG_MIN_LENGTH characters. It then builds a single Issue with device info and hands it
 * to IssueSubmitTask, and viewUpdate either finishes the screen or re-enables the button. A hash
 * of type plus text is kept after each success, so resending identical content skips the network
 * and goes straight to the success path. onCreate must fill function, userInfo and isFrom before
 * initView, because isLogUploadShow reads all three to decide whether the top bar log upload icon
 * gets an image and a click listener.
 */
package com.hihonor.android.support.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.hihonor.android.support.R;
import com.hihonor.android.support.SupportSDK;
import com.hihonor.android.support.bean.Function;
import com.hihonor.android.support.bean.FunctionConfig;
import com.hihonor.android.support.bean.Issue;
import com.hihonor.android.support.callback.UserCallback;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.logservice.utils.AppLogUtils;
import com.hihonor.android.support.net.self.BaseResp;
import com.hihonor.android.support.task.feedback.IssueSubmitTask;
import com.hihonor.android.support.utils.NoDoubleClickListener;
import com.hihonor.android.support.utils.common.StringUtils;
import com.hihonor.android.support.utils.device.KeyboardUtils;
import com.hihonor.android.support.utils.device.ScreenUtil;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.hwtoggle.widget.HwToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈界面
 *
 */
public class SuggestionsActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * 最小字符数量
     */
    private static final int SUG_MIN_LENGTH = 10;

    // 最大字符数量
    private static final int MAX_LENGTH = 500;

    // 产品建议
    private static final int SUG_TYPE_PDT = 1;

    /**
     * Type code sent when mTogCmd is checked. The codes 1, 2 and 3 map one to one onto the
     * toggles, and getSuggestionType returns -1 when none is checked.
     */
    private static final int SUG_TYPE_CMD = 2;

    private static final int SUG_TYPE_SPIT = 3;

    // 反馈页面启动判断参数
    private static final String IS_FROM_HOME = "isFromHome";

    private static final String TAG = "SuggestionsActivity";

    /**
     * Gets an image and a click listener only when isLogUploadShow returns true.
     */
    private ImageView mUploadImageView;

    private HwToggleButton mTogPdtSug;

    private HwToggleButton mTogCmd;

    private HwToggleButton mTogSpit;

    private EditText mSuggestionDetails;

    private HwTextView counterTextView;

    private HwButton mSubmitButton;

    /**
     * Hash from getMessageHash for the last submission the server accepted; it holds 0 until the
     * first success.
     */
    private int lastSuccessSubmitMsgHash;

    /**
     * Hash captured when a request is sent and copied into lastSuccessSubmitMsgHash only on
     * success, so edits made while the request runs do not change what is recorded.
     */
    private int beingSubmitMsgHash;

    private Function function;

    private UserCallback userInfo;

    /**
     * Set from the isFromHome intent extra; when true, the log upload icon is not shown.
     */
    private boolean isFrom = false;

    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);
        function = CoreManager.getComponentsConfig().get("log");
        userInfo = SupportSDK.getUserInfo();
        isFrom = getIntent().getBooleanExtra(IS_FROM_HOME, false);
        initView();
        ScreenUtil.updateView(this, findViewById(R.id.content_view));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustInputMethodDialog();
    }

    private void adjustInputMethodDialog() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        window.setAttributes(layoutParams);
    }

    /**
     * Looks up every view and decorates the two required-field titles, then calls initListener
     * last, because listeners need the fields found here to be non-null.
     */
    private void initView() {
        // 日志上传图标控件处理
        mUploadImageView = findViewById(R.id.top_bar_end_icon);
        if (isLogUploadShow()) {
            Log.i(TAG, "log upload shown");
            mUploadImageView.setImageResource(R.drawable.ic_upload);
        }
        setTitle(getString(R.string.support_suggest_title));

        // 填写建议控件
        mSuggestionDetails = findViewById(R.id.et_details);
        mSuggestionDetails.setHint(
                getResources().getString(R.string.support_suggest_details_hint, SUG_MIN_LENGTH));
        // 填写建议字数统计
        counterTextView = findViewById(R.id.tv_counter);

        // 设置红色星号
        ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(getResources().getColor(R.color.magic_functional_red));

        // 想要反馈的类型标题处理
        TextView mTvWantTitle = findViewById(R.id.tv_want_title);
        SpannableString ssWant = new SpannableString("* " + getString(R.string.support_suggest_type_title));
        // The span covers index 0 to 1, so only the leading "*" turns red and the title text keeps
        // its normal color; the same span object is reused for the second title.
        ssWant.setSpan(colorSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvWantTitle.setText(ssWant);

        // 填写建议标题处理
        TextView mTvDetailsTitle = findViewById(R.id.tv_details_title);
        SpannableString ssTitle = new SpannableString("* " + getString(R.string.support_suggest_details_title));
        ssTitle.setSpan(colorSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvDetailsTitle.setText(ssTitle);

        // 想要反馈的类型图标控件
        mTogPdtSug = findViewById(R.id.tb_pdt);

        mTogCmd = findViewById(R.id.tb_cmd);

        mTogSpit = findViewById(R.id.tb_spit);

        // 提交按钮
        mSubmitButton = findViewById(R.id.btn_suggestion_submit);
        // Bounds the submit button width between the single-button default and maximum computed
        // for the current screen.
        mSubmitButton.setMinWidth(ScreenUtil.getSingleButtonDefaultWidth(this));
        mSubmitButton.setMaxWidth(ScreenUtil.getSingleButtonMaxWidth(this));
        initListener();
    }

    /**
     * Checks run in order and any failure hides the icon: the log component must exist and be
     * enabled, the app must not be hidden by the yoyo rule, the screen must not be launched with
     * isFromHome, the user must have both an id and an access token, and a log path must be set.
     * It is called from both initView and initListener, so it should give the same answer both
     * times.
     */
    private boolean isLogUploadShow() {
        if (function == null || !function.isEnable()) {
            Log.i(TAG, "Log upload function not enable.");
            return false;
        }

        Function yoyoFunction = CoreManager.getComponentsConfig().get("yoyo");
        String packageName = "";
        // With no config, packageName stays empty, which matches none of the listed packages, so
        // only a non-null config can trigger hiding.
        FunctionConfig config = CoreManager.config;
        if (config != null) {
            packageName = config.getAppCode();
        }
        if (yoyoFunction != null && yoyoFunction.isEnable()
                && hiddenLogUpload(packageName)) {
            return false;
        }
        if (isFrom) {
            return false;
        }
        if (userInfo == null || StringUtils.isEmpty(userInfo.getUserId())
                || StringUtils.isEmpty(userInfo.getAccessToken())) {
            Log.i(TAG, "UserInfo is not complete.Can't get userId or accessToken.");
            return false;
        }

        if (StringUtils.isEmpty(SupportSDK.getLogPath())) {
            Log.i(TAG, "App log path is empty.");
            return false;
        }
        return true;
    }

    /**
     * 部分应用不显示日志上传功能
     *
     * @param packageName 应用包名
     * @return 是否隐藏日志上传功能
     */
    private boolean hiddenLogUpload(String packageName) {
        // Compares packageName by exact equality against five package names from string resources
        // and returns true on the first match.
        List<String> packageNames = new ArrayList<>();
        // 服务空间
        packageNames.add(getString(R.string.smart_space_package_name));
        // 云空间
        packageNames.add(getString(R.string.cloud_space_packge_name));
        // 快游戏
        packageNames.add(getString(R.string.quick_game_packge_name));
        // 游戏空间
        packageNames.add(getString(R.string.gameassistant_packge_name));
        // 全局搜索
        packageNames.add(getString(R.string.search_packge_name));
        for (int i = 0; i < packageNames.size(); i++) {
            if (packageNames.get(i).equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private void initListener() {
        if (isLogUploadShow()) {
            mUploadImageView.setOnClickListener(this);
        }
        mSubmitButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(@Nullable View view) {
                // 隐藏软键盘
                KeyboardUtils.hideKeyboard(SuggestionsActivity.this);
                // Validation order matters: the missing-type toast wins even when the text is also
                // too short, and the length check runs only once a type is chosen.
                if (!mTogPdtSug.isChecked() && !mTogCmd.isChecked() && !mTogSpit.isChecked()) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.support_suggest_type_select_tips,
                                    getResources().getString(R.string.support_suggest_type_title)),
                            Toast.LENGTH_SHORT).show();
                } else {
                    mSuggestionDetails.clearFocus();
                    // Length is measured after trim, so "  abc  defgh " counts as "abc  defgh",
                    // which is 10 characters and passes, while whitespace-only input always fails.
                    if (mSuggestionDetails.getText() == null
                            || mSuggestionDetails.getText().toString().trim().length() < SUG_MIN_LENGTH) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.support_suggest_details_tips, SUG_MIN_LENGTH),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        startTime = System.currentTimeMillis();
                        submitSuggestion();
                    }
                }

            }
        });

        // All three toggles share onCheckedChanged, which keeps at most one of them checked.
        mTogPdtSug.setOnCheckedChangeListener(this);
        mTogCmd.setOnCheckedChangeListener(this);
        mTogSpit.setOnCheckedChangeListener(this);
        // Updates the counter on every edit; the counter only displays the length and does not
        // block input.
        mSuggestionDetails.addTextChangedListener(new TextCounter());
    }

    @Override
    public void onClick(View v) {
        // Only the upload icon is registered with this listener, and only when log upload is
        // shown.
        if (v.getId() == R.id.top_bar_end_icon) {
            Intent intent = new Intent(this, LogUploadActivity.class);
            startActivity(intent);
        }
    }

    private void setError(boolean isError) {
        if (isError) {
            mSuggestionDetails.setBackground(SuggestionsActivity.this.getDrawable(R.drawable.toggle_btn_invalide));
        } else {
            mSuggestionDetails.setBackground(SuggestionsActivity.this.getDrawable(R.drawable.hwedittext_bubble));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a toggle becoming checked triggers work. Unchecking the other two fires this method
        // again with isChecked false, which does nothing, so the calls do not recurse. Tapping the
        // checked toggle can leave none checked, which the submit check catches.
        if (isChecked) {
            if (buttonView.equals(mTogPdtSug)) {
                mTogCmd.setChecked(false);
                mTogSpit.setChecked(false);
            } else if (buttonView.equals(mTogCmd)) {
                mTogPdtSug.setChecked(false);
                mTogSpit.setChecked(false);
            } else if (buttonView.equals((mTogSpit))) {
                mTogCmd.setChecked(false);
                mTogPdtSug.setChecked(false);
            }
        }
    }

    /**
     * 处理提交结果：成功则关闭窗口，否则显示错误信息
     */
    @Override
    public void viewUpdate(List result, Class clazz) {
        // Every failure path re-enables the submit button that submitSuggestion disabled, so the
        // user can retry. A result of any class other than BaseResp counts as failure.
        if (clazz == BaseResp.class) {
            if (result == null || result.isEmpty()) {
                mSubmitButton.setEnabled(true);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.support_submit_fail),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            BaseResp baseResp = (BaseResp)result.get(0);
            // Integer.valueOf(0).equals treats a null code as failure as well as any non-zero
            // code.
            if (baseResp == null || !Integer.valueOf(0).equals(baseResp.getCode())) {
                mSubmitButton.setEnabled(true);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.support_submit_fail),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Records the hash of what was actually sent, not of the current text, so a later
                // resend of the same content takes the shortcut in submitSuggestion.
                lastSuccessSubmitMsgHash = beingSubmitMsgHash;
                submitSuccess();
            }
        } else {
            mSubmitButton.setEnabled(true);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.support_submit_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void submitSuccess() {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.support_submit_success),
                Toast.LENGTH_SHORT).show();
        // Closes the screen 2000 ms after the success toast; the button stays disabled meanwhile,
        // so no second request can start.
        mSubmitButton.postDelayed(() -> finish(), 2000);
    }

    private void submitSuggestion() {
        // The button is disabled before any other step and is enabled again only by a failure in
        // viewUpdate; the duplicate path leaves it disabled because the screen then finishes.
        mSubmitButton.setEnabled(false);

        // 相同内容已提交成功，不再重复提交
        if (getMessageHash() == lastSuccessSubmitMsgHash) {
            submitSuccess();
            return;
        }

        beingSubmitMsgHash = getMessageHash();

        Map<String, String> mapVerification = new HashMap<>();

        // Device and software details sent with the issue under fixed key names.
        mapVerification.put("brand", Build.BRAND);
        mapVerification.put("model", Build.MODEL);
        mapVerification.put("sys_version", AppLogUtils.getSystemVer());
        mapVerification.put("rom_version", AppLogUtils.getSystemRomVer());
        mapVerification.put("magic_version", AppLogUtils.getMagicUIVer());
        mapVerification.put("app_version", AppLogUtils.appVersion(getApplicationContext()));

        Issue bean = new Issue();

        // 设置硬件和软件信息
        bean.setDevInfo(mapVerification);
        bean.setQuestion(mSuggestionDetails.getText().toString().trim());
        bean.setType(getSuggestionType());

        List<Issue> issues = new ArrayList<>(1);
        issues.add(bean);
        // The activity is passed to the task along with a one-element list; BaseResp results are
        // handled in viewUpdate.
        new IssueSubmitTask(issues, this).execute();
    }

    /**
     * Checks the toggles in a fixed order. Because onCheckedChanged keeps them exclusive, at most
     * one is checked. -1 is returned only when none is checked, which the submit check prevents.
     */
    private int getSuggestionType() {
        if (mTogPdtSug.isChecked()) {
            return SUG_TYPE_PDT;
        } else if (mTogCmd.isChecked()) {
            return SUG_TYPE_CMD;
        } else if (mTogSpit.isChecked()) {
            return SUG_TYPE_SPIT;
        } else {
            return -1;
        }
    }

    private int getMessageHash() {
        // Concatenates the type code and the raw text before hashing; for example, type 1 with
        // "abc" hashes the string "1abc", so the same text under another type gives a different
        // key.
        return (getSuggestionType() + mSuggestionDetails.getText().toString()).hashCode();
    }

    @Override
    public void setChildVisibility(int visilbility) {
        // Shows or hides the whole rl_suggest container as one unit.
        findViewById(R.id.rl_suggest).setVisibility(visilbility);
    }

    /**
     * Shows the trimmed text length out of MAX_LENGTH and colors it red from 500 upward. For
     * example, "  hi " displays "2/500" in the tertiary color.
     */
    public class TextCounter implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.toString().trim().length();
            if (length >= MAX_LENGTH) {
                counterTextView.setTextColor(SuggestionsActivity.this.getResources().getColor(R.color.magic_functional_red));
            } else {
                counterTextView.setTextColor(
                        SuggestionsActivity.this.getResources().getColor(R.color.magic_color_text_tertiary));
            }
            counterTextView.setText(length + "/" + MAX_LENGTH);
        }
    }
}
