/*
 * Translates internal error codes into ErrorInfo values through a fixed static table that is
 * filled when the class loads. getMappedErrorInfo looks up the code and returns a new ErrorInfo
 * copied from the match. For an unknown code it builds code 6 with the caller's text instead, and
 * it logs the old and new codes.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer;

import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.util.HashMap;
import java.util.Map;

/**
 * 内置错误码映射
 */
public class InnerErrorCodeMapping {
    /**
     * 内置错误码到智能交互错误码的映射
     */
    public static Map<Integer, ErrorInfo> errorInfoMap = new HashMap<Integer, ErrorInfo>() {
        // The anonymous HashMap subclass is Serializable, so it declares its own version id.
        private static final long serialVersionUID = 4571019951635926242L;

        {
            ErrorInfo networkErrorInfo = new ErrorInfo(99, "network error");
            put(801009, networkErrorInfo);
            // One instance is shared by several keys. Codes 1, 2, -10000 and 20002 all give code 1
            // with "network error", while 801009 gives 99 with the same message.
            ErrorInfo errorInfo = new ErrorInfo(1, "network error");
            put(1, errorInfo);
            put(2, errorInfo);
            put(-10000, errorInfo);
            put(20002, errorInfo);
            // Code 6 is reused for the other, lexicon and model entries, so only the message tells
            // these cases apart.
            ErrorInfo otherErrorInfo = new ErrorInfo(6, "other error");
            put(801999, otherErrorInfo);
            put(802001, otherErrorInfo);
            put(105, otherErrorInfo);
            ErrorInfo invalidParamInfo = new ErrorInfo(2, "invalid param");
            put(10, invalidParamInfo);
            put(-10002, invalidParamInfo);
            ErrorInfo recordErrorInfo = new ErrorInfo(3, "record error");
            put(3, recordErrorInfo);
            ErrorInfo noRecordPermissionErrorInfo = new ErrorInfo(4,
                    "no record permission");
            put(9, noRecordPermissionErrorInfo);
            ErrorInfo updateLexiconErrorInfo = new ErrorInfo(6, "update lexicon error");
            put(19, updateLexiconErrorInfo);
            put(18, updateLexiconErrorInfo);
            put(17, updateLexiconErrorInfo);
            put(20, updateLexiconErrorInfo);
            ErrorInfo aiModelErrorInfo = new ErrorInfo(6, "ai model error");
            put(13, aiModelErrorInfo);
            put(16, aiModelErrorInfo);
            ErrorInfo onlineErrorInfo = new ErrorInfo(16, "pki auth error");
            put(40001, onlineErrorInfo);
        }
    };

    /**
     * 映射错误码
     *
     * @param code        错误码
     * @param otherError 其它错误信息
     * @return 新的错误信息
     */
    public static ErrorInfo getMappedErrorInfo(int code, String otherError) {
        ErrorInfo mappedInfo;
        ErrorInfo errorInfo = errorInfoMap.get(code);
        if (errorInfo == null) {
            // For example, code 7 with otherError "timeout" yields code 6 and "other error :
            // timeout"; a null otherError becomes the text "null".
            String errorMsg = "other error : " + otherError;
            mappedInfo = new ErrorInfo(6, errorMsg);
        } else {
            mappedInfo = new ErrorInfo(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
        IALog.info("InnerErrorCodeMapping", "getMappedErrorInfo old=" + code + ";new =" + mappedInfo.getErrorCode());
        return mappedInfo;
    }
}
