/*
 * Handles voice-assistant actions in the Communication namespace: each @Action method takes a
 * parsed payload and returns an int status. Some handlers act on the phone by building an Intent
 * with VoiceDataConvertUtil and passing it to the voice manager's invokeGalderaMethod. Others
 * report device or contact state by wrapping a JsonObject with
 * RecognizeContextUtil.buildVoiceContextJson and sending the string through
 * VoiceRecognitionManager. The only per-dialog state written here is by checkCallHistory, which
 * stores "#{phoneNumber}" and "#{contactName}" in sharedDataMap. callBack and redialCall read
 * "#{phoneNumber}" through getSharedDataInDialog and return 4 when it is empty.
 */
package com.hihonor.auto.voice.recognition.domain;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.ContactUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.recognition.payload.common.ContactBean;
import com.hihonor.auto.voice.recognition.payload.communication.CallHistory;
import com.hihonor.auto.voice.recognition.payload.communication.ContactBeanToDm;
import com.hihonor.auto.voice.recognition.payload.communication.DisplayContactSearchResult;
import com.hihonor.auto.voice.recognition.payload.communication.GetContactInfo;
import com.hihonor.auto.voice.recognition.payload.communication.SelectSimPreCheck;
import com.hihonor.auto.voice.recognition.payload.communication.SimCardExist;
import com.hihonor.auto.voice.recognition.payload.communication.VoiceCall;
import com.hihonor.auto.voice.recognition.payload.communication.VoiceCallSelect;
import com.dorbebex.hiassistant.platform.base.action.Action;
import com.dorbebex.hiassistant.platform.base.action.BaseActionGroup;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.voice2.HonorAutoVoiceManager;

import app.voice.dialing.SimCardHelper;

import app.voice4.RecognizeContextUtil;
import app.voice4.VoiceDataConvertUtil;

import app.voice5.VoiceRecognitionManager;

public class CommunicationActionGroup extends BaseActionGroup {
    private static final String TAG = "CommunicationActionGroup:";

    /**
     * Decides whether checkSimCardExit reports call capability when the payload carries no error
     * code. With a HiCall intention the real status is always sent. Otherwise it is sent only when
     * the SIM is unusable, and the SIM flag is then passed as false. A non-HiCall request with a
     * usable SIM sends nothing and only logs.
     */
    private void determineSendToDmByStatus(
            SimCardExist simCardExist, boolean isAirplaneModeOn, boolean isSimCardEnable) {
        if (simCardExist.isHiCallIntention()) {
            sendPhoneStatusToDm(isAirplaneModeOn, isSimCardEnable);
        } else if (!simCardExist.isHiCallIntention() && !isSimCardEnable) {
            sendPhoneStatusToDm(isAirplaneModeOn, false);
        } else {
            LogUtils.logInfo(TAG, "NOT SEND STATUS TO DM");
        }
    }

    /**
     * Lists of zero or one contact are not sent, so a single match never reaches the sorting step.
     * Two or more are serialized as a JSON array under "contactList" in the
     * Communication/ClientContactInfo context.
     */
    private void sendContactInfoToDmToSort(List<ContactBean> list) {
        if (list.size() <= 1) {
            return;
        }
        Gson gson = new Gson();
        JsonObject jsonData = new JsonObject();
        Type type = new TypeToken<List<ContactBeanToDm>>() {}.getType();
        JsonArray jsonArray = gson.toJsonTree(list, type).getAsJsonArray();
        jsonData.add("contactList", jsonArray);
        String voiceData = RecognizeContextUtil.buildVoiceContextJson(
                "Communication", "ClientContactInfo", jsonData);
        VoiceRecognitionManager.getInstance().sendResponse(voiceData);
    }

    /**
     * Sends the tail-number records built by updateTailNumber. The payload echoes the request's
     * type under "type" and the records under "datarecord", in the
     * Communication/ContactInfoResponse context.
     */
    private void sendContactTailNumberToDm(List<ContactBeanToDm> list, String requestType) {
        LogUtils.logInfo(TAG, "contactBeanToDmLists:" + list);
        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("type", requestType);
        Gson gson = new Gson();
        Type type = new TypeToken<List<ContactBeanToDm>>() {}.getType();
        JsonArray jsonArray = gson.toJsonTree(list, type).getAsJsonArray();
        jsonData.add("datarecord", jsonArray);
        String voiceData = RecognizeContextUtil.buildVoiceContextJson(
                "Communication", "ContactInfoResponse", jsonData);
        VoiceRecognitionManager.getInstance().sendResponse(voiceData);
    }

    /**
     * Reports call capability in the System/CallCapability context. Only the SIM and flight-mode
     * flags vary; "isWifiOnly" and "isMeetimeEnable" are always sent as false.
     */
    private void sendPhoneStatusToDm(boolean isAirplaneModeOn, boolean isSimCardEnable) {
        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("simCardStatus", Boolean.valueOf(isSimCardEnable));
        jsonData.addProperty("flightModeStatus", Boolean.valueOf(isAirplaneModeOn));
        jsonData.addProperty("isWifiOnly", Boolean.FALSE);
        jsonData.addProperty("isMeetimeEnable", Boolean.FALSE);
        String voiceData = RecognizeContextUtil.buildVoiceContextJson(
                "System", "CallCapability", jsonData);
        VoiceRecognitionManager.getInstance().sendResponse(voiceData);
    }

    /**
     * Tells the dialog whether a call-log entry was found. The "no history" case passes an empty
     * contact name rather than null.
     */
    private void upLoadCallHistory(boolean isExist, String contactName) {
        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("callHistoryExists", Boolean.valueOf(isExist));
        jsonData.addProperty("contactName", contactName);
        String voiceData = RecognizeContextUtil.buildVoiceContextJson(
                "System", "CallHistory", jsonData);
        VoiceRecognitionManager.getInstance().sendResponse(voiceData);
    }

    @Action(name = "Callback", nameSpace = "Communication")
    public int callBack(Payload payload) {
        LogUtils.logInfo(TAG, "callBack");
        // The empty-string default makes a missing key and an empty stored value take the same
        // error path below.
        String phoneNum = getSharedDataInDialog("#{phoneNumber}", String.class, "");
        if (TextUtils.isEmpty(phoneNum)) {
            LogUtils.logError(TAG, "callBack phoneNumber is null");
            return 4;
        }
        // The second argument is the SIM type; the empty string leaves the SIM choice to the
        // intent builder.
        Intent intent = VoiceDataConvertUtil.createVoiceCallIntent(phoneNum, "");
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "CallHistoryUpload", nameSpace = "Communication")
    public int checkCallHistory(CallHistory callHistoryEntry) {
        LogUtils.logInfo(TAG, "checkCallHistory");
        if (callHistoryEntry == null) {
            return 2;
        }
        // The type from the payload is passed straight to ContactUtil.getCallLogs to select which
        // call log is read.
        String type = callHistoryEntry.getType();
        LogUtils.logInfo(TAG, "checkCallHistory type:" + type);
        String[] callLogs = ContactUtil.getCallLogs(GaldeRaManager.getAppContext(), type);
        if (callLogs == null) {
            LogUtils.logInfo(TAG, "has not CallHistory");
            upLoadCallHistory(false, "");
            return 2;
        }
        // The result array is read positionally: index 0 is the number and index 1 the contact
        // name. Both are stored so that later Callback or RedialVoiceCall actions in the same
        // dialog can dial the number.
        String contactName = callLogs[1];
        String phoneNumber = callLogs[0];
        sharedDataMap.put("#{phoneNumber}", phoneNumber);
        sharedDataMap.put("#{contactName}", contactName);
        upLoadCallHistory(true, contactName);
        return 0;
    }

    @Action(name = "CallCapabilityValidation", nameSpace = "Communication")
    public int checkSimCardExit(SimCardExist simCardExist) {
        LogUtils.logInfo(TAG, "checkSimCardExit simCardExit" + simCardExist);
        boolean simCardEnable = false;
        // A null payload returns 0 without checking the SIM or sending any status.
        if (simCardExist == null) {
            return 0;
        } else {
            simCardEnable = SimCardHelper.checkSimCardEnable(
                GaldeRaManager.getAppContext(), simCardExist.getPhoneCard());
            // Flight mode comes from the global AIRPLANE_MODE_ON setting. Any nonzero value counts
            // as on, and the default 0 applies when the setting is absent.
            boolean isAirplaneModeOn = Settings.Global.getInt(
                GaldeRaManager.getAppContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
            // When the payload flags an error return code, the status is sent unconditionally,
            // bypassing the intention-based filter.
            if (simCardExist.isErrorReturnCode()) {
                sendPhoneStatusToDm(isAirplaneModeOn, simCardEnable);
            } else {
                determineSendToDmByStatus(simCardExist, isAirplaneModeOn, simCardEnable);
            }
            // The return code depends only on the SIM check: 2 when unusable, otherwise 0, whether
            // or not a status was sent.
            if (!simCardEnable) {
                return 2;
            }
        }
        return 0;
    }

    @Action(name = "ContactPreCheck", nameSpace = "Communication")
    public int contactPreCheck(VoiceCallSelect voiceCallSelect) {
        LogUtils.logInfo(TAG, "contactPreCheck:" + voiceCallSelect);
        // A null or empty contact list returns 4. For example, a list of one contact returns 0 but
        // sends nothing, because sendContactInfoToDmToSort skips lists of size one or less.
        List<ContactBean> contactsFromDm = voiceCallSelect.getContactList();
        if (contactsFromDm == null || contactsFromDm.isEmpty()) {
            LogUtils.logError(TAG, "select Error: contactsFromDm is null");
            return 4;
        }
        sendContactInfoToDmToSort(contactsFromDm);
        return 0;
    }

    @Action(name = "ContactSelect", nameSpace = "Communication")
    public int contactSelect(VoiceCallSelect voiceCallSelect) {
        LogUtils.logInfo(TAG, "contactSelect contactSelect:" + voiceCallSelect);
        // Only a null list is rejected; an empty list still produces a selection intent.
        if (voiceCallSelect == null || voiceCallSelect.getContactList() == null) {
            return 4;
        }
        Intent intent = VoiceDataConvertUtil.createContactSelectIntent(
                voiceCallSelect.getContactList());
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "DisplayContactSearchResult", nameSpace = "Communication")
    public int displayContactSearchResult(DisplayContactSearchResult displayContactSearchResult) {
        // Only logs and returns 0; the result payload is not used.
        LogUtils.logInfo(TAG, "displayContactSearchResult");
        return 0;
    }

    @Action(name = "RedialVoiceCall", nameSpace = "Communication")
    public int redialCall(Payload payload) {
        LogUtils.logInfo(TAG, "redialCall");
        // Same lookup and error path as callBack, including the same log text.
        String strPhoneNum = getSharedDataInDialog("#{phoneNumber}", String.class, "");
        if (TextUtils.isEmpty(strPhoneNum)) {
            LogUtils.logError(TAG, "callBack phoneNumber is null");
            return 4;
        }
        Intent intent = VoiceDataConvertUtil.createVoiceCallIntent(strPhoneNum, "");
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "SelectSIMPreCheck", nameSpace = "Communication")
    public int selectSimPreCheck(SelectSimPreCheck selectSimPreCheck) {
        LogUtils.logInfo(TAG, "selectSimPreCheck " + selectSimPreCheck);
        return 0;
    }

    @Action(name = "SelectSIM", nameSpace = "Communication")
    public int simSelect(Payload payload) {
        LogUtils.logInfo(TAG, "simSelect");
        return 0;
    }

    @Action(name = "GetContactInfo", nameSpace = "Communication")
    public int updateTailNumber(GetContactInfo getContactInfo) {
        LogUtils.logInfo(TAG, "updateTailNumber");
        List<ContactBean> contactsFromDm = getContactInfo.getDatarecord();
        if (contactsFromDm == null || contactsFromDm.isEmpty()) {
            LogUtils.logError(TAG, "GetContactInfo Error contactsFromDm is null");
            return 4;
        }
        // For each contact, resolves the stored number from its contact id and phone-number id,
        // reduces it to the last digits and wraps the result in a ContactBeanToDm with 0L as the
        // final field. The output list keeps the input order and has one record per input contact.
        List<ContactBeanToDm> arrayList = new ArrayList<>();
        for (ContactBean contactBean : contactsFromDm) {
            String lastDigits = ContactUtil.getLastDigits(ContactUtil.getPhoneNumber(
                    GaldeRaManager.getAppContext(), contactBean.getContactId(),
                    contactBean.getPhoneNumberId()));
            arrayList.add(new ContactBeanToDm(
                    contactBean.getContactId(), contactBean.getPhoneNumberId(), lastDigits, 0L));
        }
        sendContactTailNumberToDm(arrayList, getContactInfo.getType());
        // Returns 2 after the records have been sent, not 0.
        return 2;
    }

    @Action(name = "CallControl", nameSpace = "Communication")
    public int voiceCallControl(VoiceCall voiceCall) {
        LogUtils.logInfo(TAG, "voiceCallControl voiceCall:" + voiceCall);
        if (voiceCall == null) {
            return 0;
        }
        // An empty action string sends no intent, but the handler still returns 0.
        if (!TextUtils.isEmpty(voiceCall.getAction())) {
            Intent intent = VoiceDataConvertUtil.createCallControlIntent(voiceCall.getAction());
            HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        }
        return 0;
    }

    @Action(name = "VoiceCall", nameSpace = "Communication")
    public int voiceCallDial(VoiceCall voiceCall) {
        LogUtils.logInfo(TAG, "voiceCallDial voiceCall:" + voiceCall);
        if (voiceCall == null) {
            return 0;
        }
        // An explicit number in the payload wins. Only when it is empty is the number looked up
        // from the contact id and phone-number id.
        String phoneId = voiceCall.getPhoneNumber();
        if (TextUtils.isEmpty(phoneId)) {
            phoneId = ContactUtil.getPhoneNumber(GaldeRaManager.getAppContext(),
                    voiceCall.getContactId(), voiceCall.getPhoneNumberId());
        }
        // The payload's SIM type is passed through to the call intent unchanged.
        Intent intent = VoiceDataConvertUtil.createVoiceCallIntent(
                phoneId, voiceCall.getSimType());
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }
}
