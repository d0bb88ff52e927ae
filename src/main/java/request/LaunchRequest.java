package request;

/**
 * A request to show the HonorAuto desktop: the launch type (0 is the normal start on a car
 * display) and extras as JSON text, e.g. {"displayId":2}.
 */
public class LaunchRequest {
    private int launchType;

    private String extras;

    public LaunchRequest() {
    }

    public int getLaunchType() {
        return launchType;
    }

    public void setLaunchType(int launchType) {
        this.launchType = launchType;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}
