/*
 * Plain value holder for one phone entry: index, label, value string and enabled flag, set by the
 * constructor and left as public fields, with getters for all but value.
 */
package app.voice.model;

public class PhoneEntry {
    public boolean isEnabled;
    public String label;
    public int index;
    public String value;

    public PhoneEntry(int index, String label, String value, boolean isEnabled) {
        this.index = index;
        this.label = label;
        this.value = value;
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }
}
