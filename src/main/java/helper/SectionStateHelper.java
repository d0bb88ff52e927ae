package helper;

/**
 * The section the alphabet index last showed, shared by the index views of one list. It is
 * cleared whenever the list's sections are rebuilt, since the old section may no longer exist.
 */
public final class SectionStateHelper {
    private static volatile String currentSection;

    private SectionStateHelper() {
    }

    public static void reset() {
        currentSection = null;
    }
}
