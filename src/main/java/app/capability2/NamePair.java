/*
 * Mutable pair of name and value strings with public fields and plain accessors; both stay null
 * until set.
 */
package app.capability2;

/**
 * name-value pair
 */
public class NamePair {
    public String name;

    public String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
