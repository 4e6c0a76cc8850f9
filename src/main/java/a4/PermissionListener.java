package a4;

import java.util.List;

/**
 * Told the outcome of a permission request.
 */
public interface PermissionListener {
    void onPermissionsDenied(List<String> deniedPermissions);

    void onPermissionsGranted();
}
