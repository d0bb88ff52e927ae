package app.modules.main.toast;

import app.toast.CarToast;

/**
 * Toasts on the car display.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    /**
     * Shows the string resource on the car display; does nothing while there is no car display.
     */
    public static void show(int resId) {
        CarToast.showRes(resId);
    }
}
