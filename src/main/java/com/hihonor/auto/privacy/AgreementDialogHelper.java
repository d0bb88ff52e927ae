/*
 * Builds the styled agreement texts and dialogs, where each link opens a page with a URL taken
 * from the AgreementVersionHelper singleton. Two text paths exist. buildAgreementSpanned, used by
 * the change dialog, marks the agreement and privacy titles inside a formatted string with spans
 * that start PrivacyStatementActivity directly. buildDescriptionSpanned parses an HTML template
 * with a tag handler, given three PermissionClickableSpans that report types 1, 2 and 3.
 * getDescriptionText routes those types to openLinkByType, which opens the agreement page, the
 * permission usage screen or the privacy page. The dialogs themselves are created by DialogUtil
 * from these texts.
 */
package com.hihonor.auto.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.prefs.PrefManager;

import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autocommon.R;

import java.util.Arrays;
import java.util.Optional;

/**
 * 协议对话框构造辅助工具类。
 */
public class AgreementDialogHelper {
    /**
     * 更新协议内容点击回调函数接口
     */
    public interface AgreementClickListener {
        /**
         * Receives 1, 2 or 3 from the spans built in buildDescriptionSpanned, the same codes
         * openLinkByType handles.
         */
        void onClick(int type);
    }

    /**
     * HiHonor 权限页面点击事件
     */
    public static class PermissionClickableSpan extends ClickableSpan {
        /**
         * Fixed at construction from the context's functional blue colour.
         */
        public int linkColor;

        public Context context;

        public View.OnClickListener clickListener;

        public PermissionClickableSpan(Context context, View.OnClickListener clickListener) {
            this.context = context;
            this.linkColor = context.getColor(R.color.magic_functional_blue);
            this.clickListener = clickListener;
        }

        /**
         * The context argument is not used; it is reached only when the clicked widget has a
         * non-null context.
         */
        private void dispatchClick(View widget, Context context) {
            clickListener.onClick(widget);
        }

        @Override
        public void onClick(@NonNull View widget) {
            LogUtils.logInfo("AgreementClickableSpan", "HiHonorPermissionClickableSpan clicked");
            // A widget whose context is null makes the click a no-op apart from the log line.
            Optional.ofNullable(widget.getContext()).ifPresent(context -> dispatchClick(widget, context));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(linkColor);

            // The typeface is rebuilt from the font family name in resources on every draw, with
            // no underline and the link colour.
            Typeface typeface = Typeface.create(context.getString(R.string.magic_text_font_family_medium),
                    Typeface.NORMAL);
            ds.setTypeface(typeface);
        }
    }

    /**
     * 设置超链接点击事件。
     * @param activity 传入的activity
     * @param start 传入的超链接起始位置
     * @param end 传入的超链接结束位置
     * @param textString 传入的字符串对象
     * @param url 传入的url字符串
     * @param linkType 传入的点击类型。
     */
    public static void setAgreementLinkSpan(Activity activity, int start, int end,
                                            SpannableStringBuilder textString, String url, int linkType) {
        // Link type 0 opens the agreement page with its title and logo; any other value opens the
        // privacy page. Title and ImageResource are sent as int resource ids, not strings.
        textString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, PrivacyStatementActivity.class);
                intent.putExtra("Url", url);
                if (linkType == 0) {
                    intent.putExtra("Title",
                            R.string.honorauto_user_agreement_80);
                    intent.putExtra("ImageResource",
                            R.drawable.ic_agreement_logo);
                } else {
                    intent.putExtra("Title",
                            R.string.honorauto_privacy_policy_title_80);
                    intent.putExtra("ImageResource",
                            R.drawable.ic_privacy_logo);
                }
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.magic_functional_blue));
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Both spans use SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either edge of the
        // link is not styled.
        textString.setSpan(new TypefaceSpan("HnChinese-medium"),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 创建协议变更弹窗
     *
     * @param activity 传入的activity
     * @param listener 传入的更新协议监听器
     * @return 创建好的协议变更弹窗
     */
    public static Dialog createAgreementDialog(Activity activity, AgreementVersionHelper listener) {
        // The helper is passed as confirm, negative and dismiss listener at once, so the dialog's
        // buttons end in its onConfirm, onNegative and onDismiss.
        Spanned spannedText = buildAgreementSpanned(activity);
        return DialogUtil.createAgreementChangeDialog(activity, listener, listener,
                listener, spannedText);
    }

    /**
     * 创建协议弹窗
     *
     * @param activity 传入的activity
     * @param confirmListener 传入的确认监听器
     * @param negativeListener 传入的消极监听器
     * @param dismissListener 传入的关闭监听器
     * @return 创建的协议弹窗对象
     */
    public static Dialog createAgreementDialogWithListeners(
            Activity activity,
            DialogUtil.ConfirmListener confirmListener,
            DialogUtil.NegativeListener negativeListener,
            DialogUtil.DismissListener dismissListener) {
        // Uses the same description text as the agreement screen, so its links go through
        // openLinkByType.
        return DialogUtil.createPrivacyDialog(activity, confirmListener,
                negativeListener, dismissListener, getDescriptionText(activity));
    }

    /**
     * 构建协议的span对象
     *
     * @param activity 传入的activity
     * @return spannable对象
     */
    public static Spanned buildAgreementSpanned(Activity activity) {
        String agreementStr = activity.getString(R.string.honorauto_user_agreement_80);
        String privicyStr = activity.getString(R.string.honorauto_privacy_policy_title_80);
        String totalStr = activity.getString(R.string.go_privacy_statement_update_content,
                agreementStr, privicyStr);

        // indexOf finds the first occurrence only. For example, in "Read A and B" with
        // agreementStr "A" the span covers 5..6. If the title is missing from the formatted text,
        // the start is -1 and setSpan throws IndexOutOfBoundsException.
        int firstStart = totalStr.indexOf(agreementStr);
        int firstEnd = firstStart + agreementStr.length();

        SpannableStringBuilder textString = new SpannableStringBuilder(totalStr);
        setAgreementLinkSpan(activity, firstStart, firstEnd, textString,
                AgreementVersionHelper.getInstance().getAgreementUrl(), 0);

        firstStart = totalStr.indexOf(privicyStr);
        firstEnd = firstStart + privicyStr.length();

        textString.setSpan(new TypefaceSpan("HnChinese-medium"),
                firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setAgreementLinkSpan(activity, firstStart, firstEnd, textString,
                AgreementVersionHelper.getInstance().getPrivacyUrl(), 1);

        return textString;
    }

    /**
     * 构建协议描述span对象。
     *
     * @param activity 传入的activity
     * @param listener 传入的协议点击监听器
     * @return span对象
     */
    public static Spanned buildDescriptionSpanned(Activity activity, AgreementClickListener listener) {
        // The ICCE feature preference chooses the template, and both templates take the agreement
        // title, permission-instructions title and privacy title in that order.
        boolean isSupportICCE = PrefManager.getBooleanPref(activity, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE);
        String describe = activity.getString(
                isSupportICCE ? R.string.honorauto_agreement_icce_describe : R.string.honorauto_agreement_describe,
                activity.getString(R.string.honorauto_user_agreement_80),
                activity.getString(R.string.settings_permission_usage_instructions),
                activity.getString(R.string.honorauto_privacy_policy_title_80));
        // The span list order matches types 1, 2 and 3 sent to the listener; a null listener turns
        // every click into a no-op.
        Spanned spanned = Html.fromHtml(describe, 0, null,
                new AgreementTxtHandler(activity, R.style.style_agreement_content_bold,
                        Arrays.asList(new ClickableSpan[] {
                                new PermissionClickableSpan(activity, (v) -> {
                                    if (listener != null) {
                                        listener.onClick(1);
                                    }
                                }),
                                new PermissionClickableSpan(activity, (v) -> {
                                    if (listener != null) {
                                        listener.onClick(2);
                                    }
                                }),
                                new PermissionClickableSpan(activity, (v) -> {
                                    if (listener != null) {
                                        listener.onClick(3);
                                    }
                                })})));
        return spanned;
    }

    /**
     * 获取协议的Spanned文本对象。
     *
     * @param activity 传入的activity对象
     * @return 构造好的Span对象
     */
    public static Spanned getDescriptionText(Activity activity) {
        return buildDescriptionSpanned(activity, linkType -> openLinkByType(activity, linkType));
    }

    /**
     * Type 1 opens the agreement page, 2 the permission usage screen and 3 the privacy page; any
     * other value is only logged.
     */
    public static void openLinkByType(Activity activity, int linkType) {
        LogUtils.logInfo("AgreementDialogHelper", "link type = " + linkType);
        Intent intent;
        switch (linkType) {
            case 1:
                intent = new Intent(activity, PrivacyStatementActivity.class);
                intent.putExtra("Url",
                        AgreementVersionHelper.getInstance().getAgreementUrl());
                intent.putExtra("Title",
                        R.string.honorauto_user_agreement_80);
                intent.putExtra("ImageResource",
                        R.drawable.ic_agreement_logo);
                activity.startActivity(intent);
                break;
            case 2:
                activity.startActivity(new Intent(activity, PermissionUsageActivity.class));
                break;
            case 3:
                intent = new Intent(activity, PrivacyStatementActivity.class);
                intent.putExtra("Url",
                        AgreementVersionHelper.getInstance().getPrivacyUrl());
                intent.putExtra("Title",
                        R.string.honorauto_privacy_policy_title_80);
                intent.putExtra("ImageResource",
                        R.drawable.ic_privacy_logo);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
