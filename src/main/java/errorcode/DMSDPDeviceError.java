package errorcode;

/**
 * Error codes of the DMSDP device link. Errors reported after the link rolled a service or a
 * connection back arrive offset by ERROR_ROLLBACK.
 */
public final class DMSDPDeviceError {
    /**
     * Offset the link adds to the code of an error reported after a rollback.
     */
    public static final int ERROR_ROLLBACK = 1000;

    private DMSDPDeviceError() {
    }

    /**
     * Turns a connect error code of the link into the code the app reports: a rolled-back code
     * loses its offset, so 1007 becomes 7; other codes are returned unchanged.
     *
     * @param errorCode the positive code the link reported
     * @return the code to report
     */
    public static int convertConnectError(int errorCode) {
        if (errorCode > ERROR_ROLLBACK) {
            return errorCode - ERROR_ROLLBACK;
        }
        return errorCode;
    }
}
