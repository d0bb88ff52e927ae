/*
 * Carries out the phone actions the voice assistant requests: dialing a number, showing a list of
 * matched contacts, paging that list, and answering or ending a ringing call. Before dialing,
 * checkDialPermissionAndSim speaks a prompt and returns a status code when a permission or SIM is
 * missing; dialPhoneNumber then hands the number and card choice to DialUtils. handleSelect builds
 * display rows on the calling thread, looking up each number's location from a content provider.
 * It then posts to the main handler to publish them through the shared contactList and
 * sendContactList. Permission, SIM and call-state checks use the application context from
 * GaldeRaManager, while dialing uses the auto display context.
 */
package app.voice.dialing;

import android.Manifest;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.VoiceConstant;
import com.hihonor.auto.voice.bean.phone.ConstantBean;
import com.hihonor.auto.voice.bean.phone.PhoneBean;
import com.hihonor.auto.voice.state.VoiceStateMachine;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.voice2.VoiceUtils;

import app.voice.floatwindow.DialInformationList;

import galdera.vr.GalderaVrClient;

/**
 * 拨号应用服务
 */
public class DialingApplicationHelper {
    private static final String TAG = "DialingApplicationHelper ";

    /**
     * Shared staging list. handleSelect copies its staged contacts into it on the main thread, and
     * sendContactList clears it on the main thread after the list is shown.
     */
    public static List<ContactShowResult> contactList = new ArrayList<>();

    /**
     * handleSelect calls this from its posted main-thread task right after filling contactList; it
     * passes the list and card number on, shows it, and then clears contactList so old rows do not
     * carry into the next request.
     */
    public static void sendContactList(PhoneBean phoneBean) {
        DialInformationList.getInstance().updateContacts(contactList,phoneBean.getCardNumber());
        DialInformationList.getInstance().showContactList();
        contactList.clear();
    }

    /**
     * 拨打电话
     *
     * @param phoneBean 通讯录结果
     */
    public static void dialPhoneNumber(PhoneBean phoneBean) {
        LogUtil.logInfoLazy(DialingApplicationHelper::getDialingBeginMessage);

        if (!TextUtils.isEmpty(phoneBean.getPhoneNumber())) {
            LogUtil.logInfo(TAG, "CardNumber: " + phoneBean.getCardNumber());

            // -1 means no card was named, so null is passed and DialUtils uses the default
            // outgoing SIM; other values pass through, and there only 1 and 2 select a card.
            if (phoneBean.getCardNumber() != -1) {
                // If no auto display context is available, null is passed and dialNumber logs and
                // returns without dialing.
                DialUtils.dialNumber(AutoDisplayUtils.getAutoDisplayContext().orElse(null), phoneBean.getPhoneNumber(), phoneBean.getCardNumber());
            } else {
                DialUtils.dialNumber(AutoDisplayUtils.getAutoDisplayContext().orElse(null), phoneBean.getPhoneNumber(), null);
            }
        } else {
            LogUtil.logInfoLazy(DialingApplicationHelper::getPhoneNumberNullMessage);
        }
    }

    /**
     * Message builders like this one are passed to the lazy log methods as suppliers rather than
     * as prebuilt strings.
     */
    public static String getPhoneNumberNullMessage() {
        return TAG + "phoneNumber is null";
    }

    public static String getDialingBeginMessage() {
        return TAG + "doDialing begin";
    }

    /**
     * Permissions are checked before the SIM, so a device lacking both hears only the permission
     * prompt; both CALL_PHONE and READ_CONTACTS are required. The prompt is spoken here, so
     * callers only need the returned code.
     */
    public static int checkDialPermissionAndSim() {
        if (!hasCallPermission() || !hasReadContactsPermission()) {
            String permTts = VoiceUtils.getStringRes(R.string.voice_no_phone_permission);
            VoiceUtils.speakText(permTts);
            return VoiceConstant.DataType.NO_PERMISSION;
        }

        if (!hasSimCard()) {
            String simTts = VoiceUtils.getStringRes(R.string.voice_no_sim);
            VoiceUtils.speakText(simTts);
            return VoiceConstant.DataType.NO_SIM;
        }

        return VoiceConstant.DataType.PERMISSION;
    }

    /**
     * 查询号码归属地
     *
     * @param phoneNumber 电话号码
     * @return 归属地
     */
    public static Optional<String> queryNumberLocation(Optional<String> phoneNumber) {
        // Absent input returns empty without touching the provider.
        if (!phoneNumber.isPresent()) {
            return Optional.empty();
        }

        // Stays empty unless the first cursor row is read, so a null cursor, no row or an
        // exception during the query yields an Optional holding an empty string, not an empty
        // Optional.
        String location = "";
        Uri locationUri = Uri.parse("content://com.hihonor.numberlocation/numberlocation/accurate")
                .buildUpon()
                .appendQueryParameter("number", phoneNumber.get())
                .build();

        ContentProviderClient locationContentProviderClient = null;
        Cursor cursor = null;
        try {
            locationContentProviderClient = GaldeRaManager.getAppContext().getContentResolver()
                    .acquireUnstableContentProviderClient(locationUri);
            // A null client means no provider answers the URI; this returns empty, and the finally
            // block still runs.
            if (locationContentProviderClient == null) {
                LogUtil.logInfo(TAG, "query location ContentProviderClient is null");
                return Optional.empty();
            }

            if (locationUri == null) {
                LogUtil.logInfo(TAG, "query locationUri is null");
                return Optional.empty();
            }

            // Reads only column 0 of the first row; the query passes no projection or selection.
            cursor = locationContentProviderClient.query(locationUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                location = cursor.getString(0);
            }

            return Optional.of(location);
        } catch (IllegalArgumentException e) {
            LogUtil.logError(TAG, "query location error!");
        } catch (RemoteException e) {
            LogUtil.logError(TAG, "query location error! RemoteException");
        } catch (Exception e) {
            LogUtil.logError(TAG, "query location error! Exception");
        } finally {
            // Runs on every path, including the early returns, closing the cursor before releasing
            // the client.
            if (cursor != null) {
                cursor.close();
            }

            if (locationContentProviderClient != null) {
                locationContentProviderClient.close();
            }
        }
        return Optional.of(location);
    }

    /**
     * 检查是否有拨打电话权限
     *
     * @return 是否有权限
     */
    public static boolean hasCallPermission() {
        return ContextCompat.checkSelfPermission(
                GaldeRaManager.getAppContext(), Manifest.permission.CALL_PHONE
        ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查是否有读取通讯录权限
     *
     * @return 是否有读取权限
     */
    public static boolean hasReadContactsPermission() {
        return ContextCompat.checkSelfPermission(
                GaldeRaManager.getAppContext(), Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 通讯录选择
     *
     * @param phoneBean 通讯录结果
     */
    public static void handleSelect(PhoneBean phoneBean) {
        LogUtil.logInfoLazy(() -> getContactSelectMessage(phoneBean));
        // A null bean or empty action is logged and ignored.
        if (phoneBean == null || TextUtils.isEmpty(phoneBean.getAction())) {
            LogUtil.logWarnLazy(DialingApplicationHelper::getPhoneBeanNullMessage);
            return;
        }
        switch (phoneBean.getAction()) {
            case "ShowContacts":
                // No contacts means nothing is posted, so contactList and the shown list stay as
                // they were.
                if (phoneBean.getContacts() == null || phoneBean.getContacts().isEmpty()) {
                    break;
                }
                // Rows are built on the calling thread into a local list, with one provider lookup
                // per contact; only the finished list is handed to the main thread.
                List<ContactShowResult> stagedList = new ArrayList<>();
                for (ConstantBean constantBean : phoneBean.getContacts()) {
                    ContactShowResult contactShowResult = new ContactShowResult();
                    contactShowResult.setContactName(constantBean.getName());
                    contactShowResult.setPhoneNumber(constantBean.getNum());
                    // setLocation is skipped only when the lookup returns empty; a lookup that
                    // finds nothing still sets an empty string.
                    queryNumberLocation(Optional.ofNullable(constantBean.getNum())).ifPresent(contactShowResult::setLocation);
                    LogUtil.logWarnLazy(() -> getConstantBeanMessage(constantBean));
                    stagedList.add(contactShowResult);
                }
                LogUtil.logWarnLazy(() -> TAG + "mContactList size:" + stagedList.size());
                // Clearing, filling and showing run inside one main-thread task, so no other
                // handler task runs between them.
                AppExecutors.getInstance().getMainHandler().post(() -> {
                    contactList.clear();
                    contactList.addAll(stagedList);
                    sendContactList(phoneBean);
                });
                break;
            case "PreviousPage":
                /**
                 * 上一页
                 */
                DialInformationList.getInstance().stop();
                GalderaVrClient.getInstance().notifyTtsSpeakState(0, 1);
                VoiceStateMachine.getInstance().waitRadio();
                break;
            case "NextPage":
                /**
                 * 下一页
                 */
                DialInformationList.getInstance().start();
                GalderaVrClient.getInstance().notifyTtsSpeakState(0, 1);
                VoiceStateMachine.getInstance().waitRadio();
                break;
            default:
                LogUtil.logInfoLazy(() -> getWrongActionMessage(phoneBean));
                break;
        }
    }

    public static String getWrongActionMessage(PhoneBean phoneBean) {
        return TAG + "wrong action: " + phoneBean.getAction();
    }

    public static String getContactSelectMessage(PhoneBean phoneBean) {
        return TAG + "contactSelect: " + phoneBean;
    }

    public static String getPhoneBeanNullMessage() {
        return TAG + "phoneBean is null";
    }

    public static String getConstantBeanMessage(ConstantBean constantBean) {
        return TAG + "constantBean:" + constantBean;
    }

    /**
     * Reads the shared list's current size, which is zero again after each sendContactList.
     */
    public static String getContactListSizeMessage() {
        return TAG + "mContactList size:" + contactList.size();
    }

    /**
     * 电话操作
     *
     * @param phoneBean 通讯录结果
     */
    public static void handleCallControl(PhoneBean phoneBean) {
        // If the telecom service is unavailable, the action is logged and dropped.
        Object service = GaldeRaManager.getAppContext().getSystemService(Context.TELECOM_SERVICE);
        if (service instanceof TelecomManager) {
            TelecomManager telecomManager = (TelecomManager) service;
            answerOrEndCall(telecomManager, phoneBean.getAction());
        } else {
            LogUtil.logInfoLazy(DialingApplicationHelper::getTelServiceErrorMessage);
        }
    }

    public static String getTelServiceErrorMessage() {
        return TAG + "get telService error";
    }

    /**
     * 接听、挂断操作
     *
     * @param telecomManager 电话服务
     * @param action         操作指令
     */
    public static void answerOrEndCall(TelecomManager telecomManager, String action) {
        // Nothing happens unless a call is ringing and ANSWER_PHONE_CALLS is granted, checked in
        // that order.
        if (!isPhoneRinging()) {
            LogUtil.logInfoLazy(DialingApplicationHelper::getNotRingingMessage);
            return;
        }

        if (!hasAnswerCallPermission()) {
            LogUtil.logInfoLazy(DialingApplicationHelper::getNoAnswerPermissionMessage);
            return;
        }

        // Only the exact action "Answer" accepts the call; any other action, including null, ends
        // it.
        if ("Answer".equals(action)) {
            telecomManager.acceptRingingCall();
        } else {
            telecomManager.endCall();
        }
    }

    public static String getNotRingingMessage() {
        return TAG + "!isPhoneRinging";
    }

    public static String getNoAnswerPermissionMessage() {
        return TAG + "!checkAnswerCallPermission";
    }

    /**
     * 判断是否有手机卡
     *
     * @return 是否有手机卡
     */
    public static boolean hasSimCard() {
        // An unavailable service, an absent SIM or an unknown SIM state counts as no SIM; any
        // other state, such as a locked SIM, counts as present.
        Object service = GaldeRaManager.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (!(service instanceof TelephonyManager)) {
            return false;
        }

        TelephonyManager telephonyManager = (TelephonyManager) service;
        int simState = telephonyManager.getSimState();
        return !(simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN);
    }

    /**
     * 检查是否有接电话权限
     *
     * @return 是否有权限
     */
    public static boolean hasAnswerCallPermission() {
        return ContextCompat.checkSelfPermission(
                GaldeRaManager.getAppContext(), Manifest.permission.ANSWER_PHONE_CALLS
        ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断电话是否在振铃状态
     *
     * @return 是否在振铃状态
     */
    public static boolean isPhoneRinging() {
        // Returns false when the telephony service is unavailable; each successful check logs the
        // call state.
        Object service = GaldeRaManager.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (service instanceof TelephonyManager) {
            TelephonyManager telephonyManager = (TelephonyManager) service;
            int callState = telephonyManager.getCallState();
            LogUtil.logInfo(TAG, "current call state-" + callState);
            return callState == TelephonyManager.CALL_STATE_RINGING;
        }

        return false;
    }
}
