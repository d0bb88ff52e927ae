/*
 * Static helpers for card management. They decide whether a card exposure should be triggered,
 * copy CardInfo objects and lists, read the card batch id from global settings and CardPool, query
 * installed packages for a version code, a split name and a reflected flag, and build a channel
 * bitmask. The methods are independent except that shouldTriggerCard relies on isSameDay and
 * getBatchIdStatus relies on getBatchIdFromSettings. The only stored state read is the preference
 * holding the last trigger time, plus CardPool's batch ids.
 */
package app.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.hihonor.assistant.cardmgrsdk.CardMgrSdkConst;
import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.utils.CardPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CardUtil {

    private static final String LAUNCHER = "com.hihonor.android.launcher";
    /**
     * Equals 14,400,000 ms; the last trigger must be older than this before a repeat exposure is
     * triggered.
     */
    private static final long FOUR_HOURS_TIME = 4 * 60 * 60 * 1000L;

    /**
     * launcher显示需要触发曝光
     *
     * @param context      context
     * @param cardInfoList 所有的卡片
     * @return true 需要触发
     */
    public static boolean shouldTriggerCard(Context context, ArrayList<CardInfo> cardInfoList) {
        // The checks run in order and the first true result wins; only a null or empty list
        // returns false outright.
        if (cardInfoList == null || cardInfoList.isEmpty()) {
            LogUtil.info("YOYOCardUtil", "checkIfNeedTrigger cardInfoList is empty");
            return false;
        }
        // Any package other than the launcher always triggers, so the throttling checks below
        // apply only to the launcher.
        boolean isLauncher = TextUtils.equals(context.getPackageName(), LAUNCHER);
        if (!isLauncher) {
            return true;
        }
        // More than two cards, or any card whose business is outside PRESET_MAP, triggers at once.
        if (cardInfoList.size() > 2) {
            LogUtil.info("YOYOCardUtil", "checkIfNeedTrigger cardInfoList.size > 2");
            return true;
        }
        for (CardInfo cardInfo : cardInfoList) {
            String business = cardInfo.getBusiness();
            boolean isPreset = CardMgrSdkConst.PRESET_MAP.contains(business);
            if (!isPreset) {
                LogUtil.info("YOYOCardUtil", "checkIfNeedTrigger card not preset");
                return true;
            }
        }
        // A stored value of 0 is treated as no trigger recorded, which triggers.
        long triggerTime = SharedPreferenceUtil.getLong(context,
                "cardmgr_service_sp", "triggerExposureTime");
        if (triggerTime == 0) {
            LogUtil.info("YOYOCardUtil", "checkIfNeedTrigger triggerTime = 0");
            return true;
        }
        if (!isSameDay(triggerTime)) {
            LogUtil.info("YOYOCardUtil", "checkIfNeedTrigger triggerTime not sameDay");
            return true;
        }
        // Reached only when the last trigger was today. For example, with a trigger at 09:00, a
        // check at 12:00 (3 h) returns false and one at 13:30 (4.5 h) returns true.
        if (System.currentTimeMillis() - triggerTime > FOUR_HOURS_TIME) {
            LogUtil.info("YOYOCardUtil", "checkIfNeedTrigger triggerTime over 4H");
            return true;
        }
        return false;
    }

    /**
     * copyCardInfo
     *
     * @param cardInfo cardInfo
     * @return CardInfo
     */
    public static CardInfo copyCardInfo(CardInfo cardInfo) {
        // Copies uniqueId and updateTime through the constructor, plus the business, type,
        // session, exposure and extras fields; unlike copyFullCardInfo, it leaves out the display,
        // uuid, widget and title fields.
        CardInfo copyCardInfo =
                new CardInfo(cardInfo.getUniqueId(), cardInfo.getUpdateTime());
        copyCardInfo.setBusiness(cardInfo.getBusiness());
        copyCardInfo.setBusinessId(cardInfo.getBusinessId());
        copyCardInfo.setDetailType(cardInfo.getDetailType());
        copyCardInfo.setType(cardInfo.getType());
        copyCardInfo.setSessionId(cardInfo.getSessionId());
        copyCardInfo.setExposureDuration(cardInfo.getExposureDuration());
        copyCardInfo.setExtras(cardInfo.getExtras());
        return copyCardInfo;
    }

    /**
     * cleanCardContent
     *
     * @param origCards origCards
     * @return ArrayList<CardInfo>
     */
    public static ArrayList<CardInfo> cloneCardList(List<CardInfo> origCards) {
        // Always returns a new list, empty for null or empty input; null entries are skipped, so
        // the result can be shorter than origCards.
        ArrayList<CardInfo> removedContent = new ArrayList<>();
        if (origCards == null || origCards.isEmpty()) {
            return removedContent;
        }
        for (CardInfo cardInfo : origCards) {
            if (cardInfo == null) {
                LogUtil.warn("YOYOCardUtil", "cleanCardContent cardInfo is null!");
                continue;
            }
            removedContent.add(copyCardInfo(cardInfo));
        }
        return removedContent;
    }

    /**
     * copyFullCardInfo
     *
     * @param cardInfo cardInfo
     * @return CardInfo
     */
    public static CardInfo copyFullCardInfo(CardInfo cardInfo) {
        // Copies the display, uuid, widget and title fields as well, but not sessionId, which
        // copyCardInfo does copy.
        CardInfo copyCardInfo =
                new CardInfo();
        copyCardInfo.setExtras(cardInfo.getExtras());
        copyCardInfo.setBusiness(cardInfo.getBusiness());
        copyCardInfo.setBusinessId(cardInfo.getBusinessId());
        copyCardInfo.setType(cardInfo.getType());
        copyCardInfo.setDetailType(cardInfo.getDetailType());
        copyCardInfo.setUpdateTime(cardInfo.getUpdateTime());
        copyCardInfo.setExposureDuration(cardInfo.getExposureDuration());
        copyCardInfo.setCardDisplayType(cardInfo.getCardDisplayType());
        copyCardInfo.setDisplayResult(cardInfo.getDisplayResult());
        copyCardInfo.setUuid(cardInfo.getUuid());
        copyCardInfo.setWidgetClass(cardInfo.getWidgetClass());
        copyCardInfo.setWidgetPackage(cardInfo.getWidgetPackage());
        copyCardInfo.setTitle(cardInfo.getTitle());
        copyCardInfo.setUniqueId(cardInfo.getUniqueId());
        return copyCardInfo;
    }

    /**
     * getBatchId
     *
     * @param context context
     * @param type    type
     * @return String
     */
    public static String getBatchIdFromSettings(Context context, String type) {
        // Returns the empty string when the lookup throws; otherwise it returns the settings
        // value, which is null when the key is absent.
        String batchId = "";
        try {
            batchId =
                    Settings.Global.getString(context.getContentResolver(), type);
            LogUtil.info("YOYOCardUtil", "getBatchId =" + batchId);
        } catch (Exception exception) {
            LogUtil.error("YOYOCardUtil", "parse setting err");
        }
        return batchId;
    }

    /**
     * getBatchIdStatus
     *
     * @param context context
     * @return int
     */
    public static int getBatchIdStatus(Context context) {
        // The settings value seeds CardPool's new batch id only when neither the old nor the new
        // id is set, so a later settings change is not read here once an id exists.
        if (TextUtils.isEmpty(CardPool.getOldBatchId()) && TextUtils.isEmpty(
                CardPool.getNewBatchId())) {
            CardPool.setNewBatchId(getBatchIdFromSettings(context, "card_batch_no"));
        }
        String brainSupport = CardPool.getBrainSupport();
        String batchId = CardPool.getNewBatchId();
        LogUtil.info("YOYOCardUtil",
                "getBatchIdStatus batchId ：" + batchId + " ,brainSupport :" + brainSupport);
        // -1 not ready, 0 batch unchanged, 1 batch changed
        if (TextUtils.isEmpty(batchId) || TextUtils.isEmpty(brainSupport)) {
            return -1;
        }
        // For example, old "A" with new "A" gives 0, old "A" with new "B" gives 1, and an unset
        // old id with new "B" gives 1.
        if (TextUtils.equals(CardPool.getOldBatchId(), batchId)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 获取包版本号信息
     *
     * @param context     context
     * @param packageName packageName
     * @return long
     */
    public static long getVersionCode(Context context, String packageName) {
        // Every failure path returns 0, including a null manager, null package info or an unknown
        // package.
        if (context == null) {
            return 0L;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                LogUtil.error("YOYOCardUtil", "getVersionCode packageManager is null");
                return 0L;
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (null == packageInfo) {
                LogUtil.error("YOYOCardUtil", "getVersionCode packageInfo is null");
                return 0L;
            }
            return packageInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtil.error("YOYOCardUtil", "getVersionCode NameNotFoundException");
        }
        return 0L;
    }

    public static boolean isSameDay(long time) {
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.MILLISECOND, 0);
        long begin = ca.getTimeInMillis();
        // Counts only times strictly after today's local midnight and before the next one; a time
        // exactly at midnight, or on any other day, gives false.
        return time > begin && time < begin + 24 * 60 * 60 * 1000L;
    }

    /**
     * 是否安装了scenebusiness分包
     *
     * @param context context
     * @return boolean
     */
    public static boolean isScenebusinessInstalled(Context context) {
        if (context == null) {
            LogUtil.error("YOYOCardUtil", "context is null");
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // A package that is not found is reported as not installed, instead of throwing.
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.hihonor.brain",
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error("YOYOCardUtil", "getInstalledSplit fail");
            return false;
        }
        if (packageInfo == null) {
            LogUtil.warn("YOYOCardUtil", "get packageInfo is null");
            return false;
        }
        String[] splitNames = packageInfo.splitNames;
        if (null == splitNames || splitNames.length == 0) {
            LogUtil.warn("YOYOCardUtil", "get splitNames is null");
            return false;
        }
        // True only when one of the package's split names is exactly scenebusiness.
        for (String name : splitNames) {
            if ("scenebusiness".equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * isPlatformSigned
     *
     * @return boolean
     */
    public static boolean isPlatformSigned(Context context) {
        if (null == context) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        boolean isSignedWithPlatformKey = false;
        try {
            // Reads the hidden privateFlags field of the assistant's ApplicationInfo by
            // reflection.
            ApplicationInfo appInfo = pm.getApplicationInfo("com.hihonor.assistant", 0);
            Field isPrivileged = appInfo.getClass().getDeclaredField("privateFlags");
            if (isPrivileged != null) {
                isSignedWithPlatformKey = true;
                isPrivileged.setAccessible(true);
                int privateFlags = isPrivileged.getInt(appInfo);
                // The result is true only when the field is read and this bit is set; an absent
                // package, a missing field or an access failure leaves it false.
                if ((privateFlags & 0x100000) == 0) {
                    isSignedWithPlatformKey = false;
                }
                LogUtil.info("YOYOCardUtil", "isSignedWithPlatformKey:" + isSignedWithPlatformKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error("YOYOCardUtil", "assistant not install!");
        } catch (NoSuchFieldException e) {
            LogUtil.error("YOYOCardUtil", "NoSuchFieldException ,privateFlags  not found!");
        } catch (IllegalAccessException e) {
            LogUtil.error("YOYOCardUtil", "method invoke error!");
        }
        return isSignedWithPlatformKey;
    }

    /**
     * @param channels channels
     * @return buildChannelMask
     */
    public static int buildChannelMask(int[] channels) {
        // Null or empty input gives a mask of 1.
        if (channels == null || channels.length == 0) {
            return 1;
        } else {
            int channelMask = 1;

            for (int index = 0; index < channels.length; index++) {
                int channel = channels[index];
                if (channel >= 0 && channel <= 2) {
                    // Each channel from 0 to 2 sets bit 1<<channel, with the first channel
                    // replacing the initial 1; for example, {0, 2} gives 1 and then 1|4 = 5, and
                    // {2} gives 4.
                    channelMask = index == 0 ? 1 << channel : channelMask | 1 << channel;
                } else {
                    // Any channel outside 0 to 2 discards the earlier bits and returns 1; for
                    // example, {1, 5} gives 1.
                    channelMask = 1;
                    break;
                }
            }
            return channelMask;
        }
    }
}
