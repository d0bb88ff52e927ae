package lib.auto.core.permission;

import android.content.Context;

import app.permission.PermissionContentProducer;

/**
 * Title and explanation shown when the user is asked to grant a permission in the settings.
 */
public class PermissionHelper {
    private final PermissionContentProducer contentProducer;

    public PermissionHelper(Context context) {
        this.contentProducer = new PermissionContentProducer(context);
    }

    public String getPermissionTitle(String permission) {
        return contentProducer.getPermissionTitle(permission);
    }

    public String getPermissionMessage(String permission) {
        return contentProducer.getPermissionContent(permission);
    }
}
