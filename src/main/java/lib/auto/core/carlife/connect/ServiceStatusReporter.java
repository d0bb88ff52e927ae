package lib.auto.core.carlife.connect;

import galdera.connect.ConnectGuideManager;

/**
 * Hands the service state of a car-life screen to the shared connect guide state. State 0 also
 * clears the guide's checked and waiting flags.
 */
public class ServiceStatusReporter {
    private static final ServiceStatusReporter INSTANCE = new ServiceStatusReporter();

    private ServiceStatusReporter() {
    }

    public static ServiceStatusReporter getInstance() {
        return INSTANCE;
    }

    public void reportStatus(int state) {
        ConnectGuideManager.getInstance().setCurrentState(state);
    }
}
