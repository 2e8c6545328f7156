package app.permission;

/**
 * Called when every requested permission is granted.
 */
public interface PermissionCallback {
    void onPermissionsGranted(String[] permissionsGranted) throws SecurityException;
}
