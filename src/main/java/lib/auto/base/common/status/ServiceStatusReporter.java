package lib.auto.base.common.status;

import galdera.connect.ConnectGuideManager;

/**
 * Hands the current service state of a connect screen to the shared connect guide state. State 0
 * also clears the guide's checked and waiting flags.
 */
public class ServiceStatusReporter {
    private static final ServiceStatusReporter INSTANCE = new ServiceStatusReporter();

    private ServiceStatusReporter() {
    }

    public static ServiceStatusReporter getInstance() {
        return INSTANCE;
    }

    public void report(int state) {
        ConnectGuideManager.getInstance().setCurrentState(state);
    }
}
