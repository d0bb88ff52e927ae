package lib.auto.base.report.event;

import com.hihonor.auto.datareport.smartcabin.DfxReporter;

/**
 * Reports failed smart-cabin connection verifications to the DFX channel.
 */
public class ConnectFailReporter {
    private static final ConnectFailReporter INSTANCE = new ConnectFailReporter();

    /**
     * Why a verification failed; the values are the DFX verify-failure codes.
     */
    public enum FailType {
        TIMEOUT_FAIL_TYPE_ENUM(DfxReporter.VerifyFailTypeEnum.TIMEOUT_FAIL_TYPE_ENUM.toNumber());

        private final int value;

        FailType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private ConnectFailReporter() {
    }

    public static ConnectFailReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Sends one verification failure.
     *
     * @param failType a FailType value
     */
    public void reportFail(int failType) {
        DfxReporter.getInstance().reportVerifyConnectFail(failType);
    }
}
