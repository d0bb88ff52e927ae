/*
 * Reads phone data through the ContentResolver after checking the needed runtime permission.
 * getCallLogs turns a type word into a call-log selection limited to the telephony connection
 * service and sorts newest first. It then lets parseCallLogEntry return the first row with a
 * non-empty number as {number, cachedName}. getPhoneNumbers lists every phone number of one
 * contact, and getPhoneNumber picks one of them by slot index. getLastDigits strips spaces and
 * keeps a short tail of a number. Failures are logged and reported as null or empty results rather
 * than thrown.
 */
package com.hihonor.auto.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人及通话记录工具类.
 */
public class ContactUtil {
    /**
     * Returns null when READ_CALL_LOG is missing, the type is unknown, the query throws one of the
     * caught exceptions, or no row has a number.
     */
    @Nullable
    public static String[] getCallLogs(Context mContext, String type) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALL_LOG)
            != PackageManager.PERMISSION_GRANTED) {
            LogUtil.logWarn("ContactUtil:", "getCallLogs no permission");
            return null;
        }

        String selection;
        String[] selectionArgs;
        // "redial" matches outgoing calls, "missed" matches missed or rejected ones, and "all"
        // matches incoming, missed and rejected but not outgoing; each also requires the built-in
        // telephony connection service as the call's component.
        if (TextUtils.equals(type, "redial")) {
            selection = "type = ? and " + "subscription_component_name = ?";
            selectionArgs = new String[] {String.valueOf(Calls.OUTGOING_TYPE),
                "com.android.phone/com.android.services.telephony.TelephonyConnectionService"};
        } else if (TextUtils.equals(type, "missed")) {
            selection = "(type = ? or type = ? )and " + "subscription_component_name = ?";
            selectionArgs = new String[] {
                String.valueOf(Calls.MISSED_TYPE), String.valueOf(Calls.REJECTED_TYPE),
                "com.android.phone/com.android.services.telephony.TelephonyConnectionService"
            };
        } else if (TextUtils.equals(type, "all")) {
            selection = "(type = ? or type = ? or type = ? )and " + "subscription_component_name = ?";
            selectionArgs = new String[] {
                String.valueOf(Calls.INCOMING_TYPE),
                String.valueOf(Calls.MISSED_TYPE),
                String.valueOf(Calls.REJECTED_TYPE),
                "com.android.phone/com.android.services.telephony.TelephonyConnectionService"
            };
        } else {
            LogUtil.logWarn("ContactUtil:", "wrong type");
            return null;
        }
        // Newest first, so the first usable row that parseCallLogEntry finds is the latest
        // matching call.
        String date = "date DESC";

        // try-with-resources closes the cursor on every path and skips closing when query returns
        // null, which parseCallLogEntry then maps to null.
        try (Cursor cursor = mContext.getContentResolver()
            .query(Calls.CONTENT_URI,
                new String[] {"number", "name", "subscription_id", "date"},
                selection,
                selectionArgs,
                date)) {
            return parseCallLogEntry(cursor);
        } catch (SQLException e) {
            // 捕获SQLException异常
            LogUtil.logError("ContactUtil:", "getCallLogs SQLException");
        } catch (IllegalStateException e) {
            // 捕获IllegalStateException异常
            LogUtil.logError("ContactUtil:", "getCallLogs IllegalStateException");
        } catch (SecurityException e) {
            // 捕获SecurityException异常
            LogUtil.logError("ContactUtil:", "getCallLogs security exception");
        }
        // Reached only after one of the caught exceptions; other exception types propagate.
        return null;
    }

    /**
     * 根据ID获取电话号码
     *
     * @param context 上下文对象
     * @param id      联系人ID
     * @param slotId  卡槽ID
     * @return 电话号码字符串
     */
    public static String getPhoneNumber(Context context, String id, String slotId) {
        // getPhoneNumbers returns an empty list, not null, when it cannot read anything, so this
        // check covers all of its failure cases.
        List<String> phoneNums = getPhoneNumbers(context, id);
        if (phoneNums.isEmpty()) {
            return "";
        }

        String number = phoneNums.get(0);

        // 按卡槽索引选取号码
        int index = StringUtils.parseIntOrDefault(slotId, 0);

        // With numbers [A, B], slot "1" gives B and slot "5" falls back to A; a contact with one
        // number always gets that number.
        if (phoneNums.size() > 1 && index >= 0 && index < phoneNums.size()) {
            number = phoneNums.get(index);
        }
        return number;
    }

    /**
     * Returns a new list in every case, empty when the context is null, READ_CONTACTS is denied,
     * the cursor is null or the contact has no phone rows.
     */
    public static List<String> getPhoneNumbers(Context contenxt, String id) {
        List<String> phoneNums = new ArrayList<>();

        if (contenxt == null) {
            LogUtil.logWarn("ContactUtil:", "context is null");
            return phoneNums;
        }

        if (ContextCompat.checkSelfPermission(contenxt, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED) {
            LogUtil.logWarn("ContactUtil:", "need READ_CONTACTS, return");
            return phoneNums;
        }

        // 构建查询的字段
        String[] projection = {
            Phone.NUMBER, Phone.CONTACT_ID, "data6", Phone.DISPLAY_NAME
        };

        Cursor cursor = null;
        try {
            // 查询该联系人的电话号码
            cursor = contenxt.getContentResolver()
                .query(Data.CONTENT_URI,
                    projection,
                    Phone.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE + "' AND " + Phone.CONTACT_ID + "=?",
                    new String[] {id},
                    Phone.RAW_CONTACT_ID);

            // ContentResolver.query may return null, for example when the provider is unavailable.
            if (cursor == null) {
                LogUtil.logWarn("ContactUtil:", "cursor is null, return");
                return phoneNums;
            }

            // Adds every phone row in raw-contact order, so the list index is what getPhoneNumber
            // uses as its slot.
            if (cursor.moveToFirst()) {
                do {
                    String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                    phoneNums.add(number);
                } while (cursor.moveToNext());
                // The finally block still closes the cursor before this return completes.
                return phoneNums;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phoneNums;
    }

    /**
     * Moves forward from the cursor's current position and skips rows with an empty number; the
     * cached name in the result may be null.
     */
    @Nullable
    public static String[] parseCallLogEntry(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String[] callLogEntry = null;
        while (cursor.moveToNext()) {
            String number = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
            if (TextUtils.isEmpty(number)) {
                LogUtil.logWarn("ContactUtil:", "empty number");
                continue;
            }
            String name = cursor.getString(cursor.getColumnIndex(Calls.CACHED_NAME));
            // Only the first usable row is kept, and the loop stops here.
            callLogEntry = new String[] {number, name};
            break;
        }
        return callLogEntry;
    }

    /**
     * Removes plain space characters only, and maps null to "" so callers can test length
     * directly.
     */
    public static String stripSpaces(String number) {
        if (number == null) {
            return "";
        }
        return number.replaceAll(" ", "");
    }

    /**
     * 获取电话号码的最后几位数字
     *
     * @param phoneNumber 电话号码
     * @return 电话号码的最后几位数字
     */
    public static String getLastDigits(String phoneNumber) {
        LogUtil.logInfo( "ContactUtil:", "stripsLastBitsPhoneNumber");
        String number = stripSpaces(phoneNumber);
        if (TextUtils.isEmpty(number)) {
            return "";
        }

        // "138 0013 8000" becomes "13800138000" (11 chars) and gives "8000"; "12345" gives "345";
        // "123" or shorter is returned whole.
        if (number.length() >= 8) {
            return number.substring(number.length() - 4);
        } else if (number.length() <= 3) {
            return number;
        } else {
            return number.substring(number.length() - 3);
        }
    }
}
