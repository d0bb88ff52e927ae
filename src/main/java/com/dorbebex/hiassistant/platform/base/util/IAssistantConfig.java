/*
 * Holds the process-wide application context, the current process name and a second context whose
 * resources use the locale of the current voice language. The voice language itself lives in the
 * platform session state. setAppContext stores the app context and immediately builds the voice
 * context from it. setCurrentVoiceLang writes a new language and rebuilds the voice context from
 * the stored app context, so the app context must be set first for a language change to reach the
 * voice context. getCurrentVoiceLang falls back to a country-based default and writes it back when
 * none is stored.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;

public final class IAssistantConfig {
    private static final String TAG = "IAssistantConfig";

    private Context mAppContext;

    private Context mVoiceContext;

    private String currentProcessName;

    private IAssistantConfig() {

    }

    /**
     * * 获取当前语音语言版本
     *
     * @return String
     */
    public static String getCurrentVoiceLang() {
        String voiceLanguage =
                ModuleInstanceFactory.State.platformState().getSessionState().getVoiceLanguage();
        // A null or empty stored language is replaced by the default and persisted, so later reads
        // return the same value without computing it again.
        if (TextUtils.isEmpty(voiceLanguage)) {
            voiceLanguage = CountryUtil.getDefaultVoiceLang();
            ModuleInstanceFactory.State
                    .platformState()
                    .getSessionState()
                    .setVoiceLanguage(voiceLanguage);
        }
        IALog.debug(TAG, "getCurrentVoiceLang: " + voiceLanguage);
        return voiceLanguage;
    }

    public static IAssistantConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * * 设置当前语音语言版本
     *
     * @param lang lang
     */
    public static void setCurrentVoiceLang(String lang) {
        // The comparison goes through getCurrentVoiceLang, so an unset session language is first
        // filled with the default. Passing that same default then returns here without rebuilding
        // the voice context.
        if (TextUtils.equals(getCurrentVoiceLang(), lang)) {
            IALog.error(TAG, "setCurrentVoiceLang not changed");
            return;
        }
        // An empty lang is ignored without a log line and leaves the stored language unchanged.
        if (!TextUtils.isEmpty(lang)) {
            IALog.info(TAG, "setCurrentVoiceLang: " + lang);
            ModuleInstanceFactory.State.platformState().getSessionState().setVoiceLanguage(lang);
            // If the app context has not been set yet, setupVoiceContext returns at its null check
            // and the voice context keeps its old locale.
            getInstance().setupVoiceContext(getInstance().getAppContext());
        }
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public String getCurrentProcessName() {
        return currentProcessName;
    }

    public Context getVoiceContext() {
        return mVoiceContext;
    }

    public void setAppContext(Context context) {
        mAppContext = context;
        setupVoiceContext(mAppContext);
    }

    public void setCurrentProcessName(String name) {
        currentProcessName = name;
    }

    public void setupVoiceContext(Context context) {
        if (context == null) {
            return;
        }

        // Works on a copy, so only the locale differs from the base configuration and the passed
        // context's own configuration object is not modified.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(CountryUtil.getVoiceLocale(getCurrentVoiceLang()));
        // The first call creates the voice context. Later calls update its resources in place,
        // even when a different context is passed, so callers already holding the voice context
        // see the new locale.
        if (mVoiceContext == null) {
            mVoiceContext = context.createConfigurationContext(config);
        } else {
            mVoiceContext
                    .getResources()
                    .updateConfiguration(config, mVoiceContext.getResources().getDisplayMetrics());
        }
    }

    /**
     * The instance is created when getInstance first touches this holder, and class initialization
     * makes that construction happen once.
     */
    public static class SingletonHolder {
        private static final IAssistantConfig INSTANCE = new IAssistantConfig();

        private SingletonHolder() {
        }
    }
}
