package bytecode;

/**
 * The method MethodSignatureMatcher found: how many local slots its receiver and its arguments
 * take, and, once complete, the names of the exceptions it declares.
 */
public class MethodMatch {
    /**
     * 1 for an instance method (the receiver slot), 0 for a static one.
     */
    public final int receiverSlots;

    /**
     * Slots taken by the arguments; long and double take two.
     */
    public final int argumentSlots;

    /**
     * Set once all declared exceptions have been added.
     */
    public boolean complete;

    private final StringBuilder names = new StringBuilder();

    public MethodMatch(int receiverSlots, int argumentSlots) {
        this.receiverSlots = receiverSlots;
        this.argumentSlots = argumentSlots;
    }

    /**
     * Adds the name of one declared exception.
     */
    public void addName(String name) {
        if (names.length() > 0) {
            names.append(',');
        }
        names.append(name);
    }

    /**
     * The declared exception names joined by commas, in the order they were added.
     */
    public String getNames() {
        return names.toString();
    }
}
