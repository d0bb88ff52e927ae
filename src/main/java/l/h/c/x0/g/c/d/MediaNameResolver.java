package l.h.c.x0.g.c.d;

import android.text.TextUtils;

import java.util.Optional;

import app.appmanager.data.AppDataManager;

/**
 * Names of media apps as the car screen shows them.
 */
public final class MediaNameResolver {
    private MediaNameResolver() {
    }

    /**
     * The app's display name, empty when the package has none.
     */
    public static Optional<String> getAppName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return Optional.empty();
        }
        String name = AppDataManager.getInstance().getAppLabel(packageName);
        return TextUtils.isEmpty(name) ? Optional.empty() : Optional.of(name);
    }
}
