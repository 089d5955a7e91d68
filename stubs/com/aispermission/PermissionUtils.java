// Stand-in for the maker's permission library (com.aispermission, not served). Request code 24
// stands for reading the user's images, the only one the app asks for.
package com.aispermission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    public interface OnRequestedPermissionListener {
        void onPermissionResult(int responsePermission, boolean isPermissionGranted);
    }

    /** Waits for the answer to the request that is open. */
    private static OnRequestedPermissionListener pendingListener;

    public static void requestPermission(Activity activity, int requestCode,
                                         OnRequestedPermissionListener listener) {
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionResult(requestCode, true);
        } else {
            pendingListener = listener;
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /** Called by ArthisoftActivity with the user's answer. */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        OnRequestedPermissionListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onPermissionResult(requestCode, grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
