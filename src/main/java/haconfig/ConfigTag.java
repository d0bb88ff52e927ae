package haconfig;

/**
 * Tag of an analytics instance configuration.
 */
public class ConfigTag {
    private final String tag;

    public ConfigTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
