package audio;

/**
 * audio device state
 */
public class AudioDeviceState {
    /**
     * Both flags start false, which is the value returned when no audio devices exist.
     */
    public boolean hfp = false;

    public boolean a2dp = false;

    /**
     * get a2dp state
     *
     * @return a2dp state
     */
    public boolean isA2dp() {
        return a2dp;
    }

    /**
     * get hfp state
     *
     * @return hfp state
     */
    public boolean isHfp() {
        return hfp;
    }

    /**
     * set a2dp
     *
     * @param a2dp a2dp state
     */
    public void setA2dp(boolean a2dp) {
        this.a2dp = a2dp;
    }

    /**
     * set hfp
     *
     * @param hfp hfp state
     */
    public void setHfp(boolean hfp) {
        this.hfp = hfp;
    }
}
