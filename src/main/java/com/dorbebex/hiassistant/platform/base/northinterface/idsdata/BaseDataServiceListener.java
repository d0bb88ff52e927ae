package com.dorbebex.hiassistant.platform.base.northinterface.idsdata;

import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.util.Locale;

/**
 * Data service listener.
 *
 */
public class BaseDataServiceListener {

    private static final String TAG = "BaseDataServiceListener";

    /**
     * On result.
     *
     * @param resultCode    the result code
     * @param resultMessage the result message
     */
    public void onResult(int resultCode, String resultMessage) {
        // The default logs every result at error level, IDS_OK included. Subclasses override it to
        // act on the code. %s prints the int as plain decimal, e.g. "onResult::-10#access server
        // error".
        IALog.error(TAG, String.format(Locale.ROOT, "onResult::%s#%s", resultCode, resultMessage));
    }

    /**
     * The type Error.
     */
    public static class Error {
        /**
         * Update data success. = 0
         */
        public final static int IDS_OK = 0;

        /**
         * Update data failed. = 1
         */
        public final static int IDS_FAIL = 1;

        /**
         * IDS parame invalid. = -2
         */
        public final static int IDS_PARAME_INVALID = -2;

        /**
         * aiResult failes
         */
        public final static int AIRESULT_FAILED = 101;

        /**
         * IDS Code for server error = -10
         */
        public static final int IDS_RESULT_CODE_ACCESS_SERVER_EXCEPTION = -10;

        /**
         * Description for server error
         */
        public static final String IDS_RESULT_DESCRIP_ACCESS_SERVER_EXCEPTION = "access server error";

        /**
         * Description for parameter error
         */
        public static final String IDS_RESULT_DESCRIP_PARAME_INVALID = "the params is invalid";

        /**
         * Description for data unchanged since the last upload
         */
        public static final String UPLOAD_DECISION_DESCRIPTION =
                "error, During the update cycle,the data is the same as the last uploaded data";
    }
}
