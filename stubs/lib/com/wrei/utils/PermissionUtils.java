// Stand-in for the wrei utility library (com.wrei.utils.PermissionUtils).
package com.wrei.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /** Asks for those of the permissions not yet granted; the answer comes to onRequestPermissionsResult. */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (!missing.isEmpty())
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }
}
