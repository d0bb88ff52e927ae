/*
 * Two mutable public strings with getters; both start null because no constructor sets them.
 */
package obderex;

public class StringPair {
    public String first;

    public String second;

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
