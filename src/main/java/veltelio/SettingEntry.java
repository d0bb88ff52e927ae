/*
 * Holds one app's window settings as a plain mutable bean. The name is fixed when the entry is
 * built, and each other value has a getter and a setter that store or return the field as given,
 * with no checks and no defaults.
 */
package veltelio;

/**
 * Window settings of one app on the car display, as stored in the settings file: magic window,
 * dialog shown, drag mode, stepless width, landscape flag, landscape mode and night mode.
 */
public class SettingEntry {
    /**
     * Final, so an entry's name cannot change after construction; it is the only field without a
     * setter.
     */
    private final String name;

    private boolean hwMagicWinEnabled;

    private boolean hwDialogShown;

    /**
     * Any int is accepted; nothing here limits the drag mode to known values.
     */
    private int hwDragMode;

    /**
     * Stored as given, so zero or a negative width is kept too.
     */
    private int hnSteplessWidth;

    private boolean hnInLand;

    /**
     * May be null, since neither the constructor nor the setter checks it; the same holds for the
     * night mode.
     */
    private String hwLandMode;

    private String hwNightMode;

    /**
     * The parameters after the name follow the order of the fields, and each is stored unchanged,
     * nulls included.
     */
    public SettingEntry(String name, boolean hwMagicWinEnabled, boolean hwDialogShown, int hwDragMode,
            int hnSteplessWidth, boolean hnInLand, String hwLandMode, String hwNightMode) {
        this.name = name;
        this.hwMagicWinEnabled = hwMagicWinEnabled;
        this.hwDialogShown = hwDialogShown;
        this.hwDragMode = hwDragMode;
        this.hnSteplessWidth = hnSteplessWidth;
        this.hnInLand = hnInLand;
        this.hwLandMode = hwLandMode;
        this.hwNightMode = hwNightMode;
    }

    public String getName() {
        return name;
    }

    public boolean isHwMagicWinEnabled() {
        return hwMagicWinEnabled;
    }

    public void setHwMagicWinEnabled(boolean hwMagicWinEnabled) {
        this.hwMagicWinEnabled = hwMagicWinEnabled;
    }

    public boolean isHwDialogShown() {
        return hwDialogShown;
    }

    public void setHwDialogShown(boolean hwDialogShown) {
        this.hwDialogShown = hwDialogShown;
    }

    public int getHwDragMode() {
        return hwDragMode;
    }

    public void setHwDragMode(int hwDragMode) {
        this.hwDragMode = hwDragMode;
    }

    public int getHnSteplessWidth() {
        return hnSteplessWidth;
    }

    public void setHnSteplessWidth(int hnSteplessWidth) {
        this.hnSteplessWidth = hnSteplessWidth;
    }

    public boolean isHnInLand() {
        return hnInLand;
    }

    public void setHnInLand(boolean hnInLand) {
        this.hnInLand = hnInLand;
    }

    public String getHwLandMode() {
        return hwLandMode;
    }

    public void setHwLandMode(String hwLandMode) {
        this.hwLandMode = hwLandMode;
    }

    public String getHwNightMode() {
        return hwNightMode;
    }

    public void setHwNightMode(String hwNightMode) {
        this.hwNightMode = hwNightMode;
    }
}
