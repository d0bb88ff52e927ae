/*
 * Shows a change-log dialog after the app is upgraded. init records the current version code in
 * preferences and, when it is higher than a previously stored positive code, queues dialogListener
 * with OOBEDialogManager. When that manager calls onShowDialog, showChangeLogDialog looks up the
 * log text for the current version in the changelog XML resource, fills the shared ChangeLogInfo
 * and opens the version update dialog under a fresh random tag. If no log text exists, or the user
 * cancels the dialog, tryToShowNextDialog lets the queue move on. The listener reuses the context
 * stored by init.
 */
package com.hihonor.auto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.garvemex.OOBEDialogManager;
import com.hihonor.auto.dialog.DialogWindowManager;
import app.prefs.PrefManager;
import com.hihonor.auto.pref.PrefType;
import app.ui.common.CommonUtils;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 更新日志管理
 */
@SuppressLint("StaticFieldLeak")
public class VersionUpdateManager {
    /**
     * Created on the first dialog that has log text and reused afterwards; until then it is null,
     * so getChangeLogInfo returns null.
     */
    public ChangeLogInfo changeLogInfo;

    /**
     * Set by init, then read by dialogListener and for the APK size in showChangeLogDialog.
     */
    public Context context;

    /**
     * Tag of the last dialog shown, under which dialogCallback is registered; empty before the
     * first dialog.
     */
    public String dialogTag = "";

    public OOBEDialogManager.GarveMexShowDialogListener dialogListener =
            new OOBEDialogManager.GarveMexShowDialogListener() {

                @Override
                public void onShowDialog() {
                    // Guards against the listener firing while no context has been set.
                    if (context == null) {
                        LogUtil.logError("VersionUpdateManager: ", "onShowDialog, context is null!");
                        return;
                    }
                    showChangeLogDialog(context, PackageUtils.getVersionCode(context, context.getPackageName()));
                }
            };



    public final DialogWindowManager.DialogCallback dialogCallback = new DialogWindowManager.DialogCallback() {
        @Override
        public void onButtonClick(String dialogTag, Bundle bundle) { }

        @Override
        public void onDialogCancel() {
            // Cancelling advances the dialog queue so later queued dialogs are not held back.
            OOBEDialogManager.getInstance().tryToShowNextDialog();
        }
    };

    /**
     * 获取单例
     *
     * @return instance
     */
    public static VersionUpdateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Walks the XML pull events and returns the log attribute of the first version tag whose code
     * equals versionCode; for example, versionCode 120 matches a version tag with code 120. A
     * missing or non-numeric code parses to 0, so it only matches versionCode 0. No match, or a
     * parse or IO error, returns an empty string.
     */
    public final String getChangeLog(Context context, long versionCode) {
        try (XmlResourceParser xmlSerializer = context.getResources().getXml(R.xml.changelog)) {
            int eventType = xmlSerializer.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "version".equals(xmlSerializer.getName())) {
                    long code = StringUtils.parseLongOrDefault(xmlSerializer.getAttributeValue(null, "code"), 0L);
                    if (code == versionCode) {
                        return xmlSerializer.getAttributeValue(null, "log");
                    }
                }
                eventType = xmlSerializer.next();
            }
        } catch (XmlPullParserException | IOException ex) {
            LogUtil.logError("VersionUpdateManager: ", "getChangeLog error, ex: " + ex);
        }
        return "";
    }

    public ChangeLogInfo getChangeLogInfo() {
        return changeLogInfo;
    }

    public String getDialogTag() {
        return dialogTag;
    }

    /**
     * 初始化， 判断当前版本是否大于上一个历史版本
     *
     * @param c 应用上下文
     */
    public void init(Context c) {
        if (c == null) {
            LogUtil.logWarn("VersionUpdateManager: ", "context is null");
            return;
        }
        context = c;
        // The stored code is read before being overwritten with the current one, so the comparison
        // below uses the previous run's value. A stored value of 0 or less skips the dialog.
        long lastVersionCode = PrefManager.getLongPref(context, PrefType.PREF_VERSION_CODE);
        long curVersionCode = PackageUtils.getVersionCode(context, context.getPackageName());
        LogUtil.logInfo("VersionUpdateManager: ", "curVersion: " + curVersionCode + " lastVersion: " + lastVersionCode);
        // 存储当前版本，
        PrefManager.putLongPref(context, PrefType.PREF_VERSION_CODE, curVersionCode);

        // 当前版本大于上一次历史版本
        if (lastVersionCode > 0 && curVersionCode > lastVersionCode) {
            // 版本更新消息入队
            OOBEDialogManager.getInstance().addDialogListener(dialogListener);
        }
    }


    public final void showChangeLogDialog(Context context, long versionCode) {
        // Empty log text means there is nothing to show, so control passes straight to the next
        // queued dialog.
        String log = getChangeLog(context, versionCode);
        if (TextUtils.isEmpty(log)) {
            LogUtil.logWarn("VersionUpdateManager: ", "changeLog is empty, no need show");
            OOBEDialogManager.getInstance().tryToShowNextDialog();
            return;
        }
        if (changeLogInfo == null) {
            changeLogInfo = new ChangeLogInfo();
        }
        changeLogInfo.setVersionName(PackageUtils.getOwnVersionName(context));
        changeLogInfo.setContent(log);
        // Formatter.formatFileSize turns the APK byte count into readable text for the dialog.
        changeLogInfo.setApkSize(Formatter.formatFileSize(this.context, PackageUtils.getApkSize(this.context)));
        LogUtil.logInfo("VersionUpdateManager: ", "showChangeLogDialog, log: " + changeLogInfo);
        // 显示版本更新对话框
        dialogTag = CommonUtils.randomString(10);
        // Each showing gets a new 10-character random tag that keys both the callback registration
        // and the dialog, so cancel events from this dialog reach dialogCallback; getDialogTag
        // exposes the current tag.
        DialogWindowManager.getInstance()
                .registerCallback(dialogTag, dialogCallback);
        DialogWindowManager.getInstance()
                .showDialogOfType(1, R.layout.version_update_dialog_view, dialogTag, null);
    }

    /**
     * ChangeLog
     */
    public static class ChangeLogInfo {
        /**
         * Holds the values the dialog displays: this app's version name, the formatted APK size
         * and the log text; toString is used when logging.
         */
        public String versionName;

        public String apkSize;

        public String content;

        public String getApkSize() {
            return apkSize;
        }

        public String getContent() {
            return content;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setApkSize(String apkSize) {
            this.apkSize = apkSize;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

    @NonNull
        @Override
        public String toString() {
            return "ChangeLog{"
                    + "versionName=" + versionName
                    + ", apkSize='" + apkSize + '\''
                    + ", content='" + content + '\''
                    + '}';
        }
    }

    /**
     * INSTANCE is created when InstanceHolder is first initialized, on first use of the holder,
     * and the JVM runs that class initialization only once.
     */
    public static class InstanceHolder {
        public static final VersionUpdateManager INSTANCE = new VersionUpdateManager();

        /**
         * 获取单例
         *
         * @return 实例
         */
        public static VersionUpdateManager getInstance() {
            return INSTANCE;
        }
    }
}
