// Stand-in for the maker's permission SDK (not served by any registry): checks the runtime
// permissions; when one is missing it asks for them all and reports false with the missing one.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class YYPerUtils {

    public static void cameraThree(Activity activity, String reason, OnPerListener listener) {
        check(activity, listener, Manifest.permission.CAMERA);
    }

    public static void sdThree(Activity activity, String reason, OnPerListener listener) {
        check(activity, listener, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void sdMIThree(Activity activity, String reason, OnPerListener listener) {
        sdThree(activity, reason, listener);
    }

    private static void check(Activity activity, OnPerListener listener, String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(permissions, 1);
                listener.result(false, permission);
                return;
            }
        }
        listener.result(true, "");
    }
}
