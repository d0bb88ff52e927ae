package report;

import app.report2.ReportManager;

/**
 * Error codes of a call. The code of the last failure is kept per thread, so a caller reads the
 * reason of its own call; reportError with four values sends a connect error report.
 */
public class ErrorCodeReporter {
    private static final ThreadLocal<Integer> LAST_ERROR_CODE = ThreadLocal.withInitial(() -> 0);

    private static volatile ErrorCodeReporter instance;

    public static ErrorCodeReporter getInstance() {
        if (instance == null) {
            synchronized (ErrorCodeReporter.class) {
                if (instance == null) {
                    instance = new ErrorCodeReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 0 when no failure was set since the last reset.
     */
    public static int getLastErrorCode() {
        return LAST_ERROR_CODE.get();
    }

    public static void setErrorCode(int errorCode) {
        LAST_ERROR_CODE.set(errorCode);
    }

    public static void reportError(int errorCode) {
        setErrorCode(errorCode);
    }

    public static void reset() {
        LAST_ERROR_CODE.set(0);
    }

    public void reportError(int connectType, int linkBack, int errorType, int errorCode) {
        ReportManager.getInstance().reportConnectError(connectType, linkBack, errorType, errorCode);
    }
}
