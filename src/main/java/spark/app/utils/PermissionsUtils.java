package spark.app.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether the app holds permissions. Asking the user for missing ones is left to the caller.
 */
public class PermissionsUtils {
    private final Activity activity;

    public PermissionsUtils(Activity activity) {
        this.activity = activity;
    }

    public void checkPermissions(List<String> permissions, PermissionsGrantedListener grantedListener, PermissionsDeniedListener deniedListener) {
        checkPermissions(permissions, grantedListener, deniedListener, -1);
    }

    /**
     * Calls the granted listener with the permissions when all of them are held, else the denied
     * listener with the ones missing. Both get the request code back.
     */
    public void checkPermissions(List<String> permissions, PermissionsGrantedListener grantedListener, PermissionsDeniedListener deniedListener, int requestCode) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        if (missingPermissions.isEmpty()) {
            grantedListener.onPermissionsGranted(permissions, requestCode);
        } else {
            deniedListener.onPermissionsDenied(missingPermissions, requestCode);
        }
    }

    public interface PermissionsGrantedListener {
        void onPermissionsGranted(List<String> grantedPermissions, int requestCode);
    }

    public interface PermissionsDeniedListener {
        void onPermissionsDenied(List<String> missingPermissions, int requestCode);
    }
}
