package app.permission;

/**
 * Called when at least one requested permission is denied, with the denied ones.
 */
public interface PermissionErrorCallback {
    void onPermissionsDenied(String[] permissionsDenied);
}
