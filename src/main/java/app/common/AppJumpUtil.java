/*
 * Maps a jump type string to an Intent and starts it. getJumpIntent builds the Intent for one of
 * three known types, and launchAppByType starts it, logging instead of throwing when the Intent is
 * null or no activity matches.
 */
package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.hihonor.assistant.cardmgrsdk.BuildConfig;
import com.hihonor.assistant.cardmgrsdk.CardMgrSdkConst;

public class AppJumpUtil {
    public static Intent getJumpIntent(Context context, String strType) {
        Intent intent = new Intent();
        // For "to_app_market" the Intent comes from getLaunchIntentForPackage, which returns null
        // when the chosen package has no launch activity. An unknown type returns an empty Intent
        // with no component or action.
        switch (strType) {
            case "to_app_market":
                intent = context.getPackageManager().getLaunchIntentForPackage(BuildConfig.isOverSeas
                    ? "com.android.vending"
                    : CardMgrSdkConst.Recommend.PKG_APPMARKET);
                break;
            case "to_agreement":
                // NEW_TASK is required when an activity is started from a non-Activity context,
                // such as a service or the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.hihonor.assistant",
                    "com.hihonor.assistant.setting.activities.YoYoAssistantAgreementActivity");
                break;
            case "to_smart_ability":
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.hihonor.aipluginengine",
                    "com.hihonor.aipluginengine.settings.AiEngineActivityInSetting");
                break;
            default:
                break;
        }
        return intent;
    }

    public static void launchAppByType(Context context, String type) {
        Intent intent = getJumpIntent(context, type);
        if (intent == null) {
            LogUtil.error("AppJumpUtil", "intent is null");
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.error("AppJumpUtil", "launchAppByType ActivityNotFound");
        }
    }
}
