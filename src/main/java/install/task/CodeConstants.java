/*
 * Holds one shared integer constant, CODE, for use by other code.
 */
package install.task;

public final class CodeConstants {
    @SuppressWarnings("checkstyle:MagicNumber")
    public static final Integer CODE = 160013303;
}
