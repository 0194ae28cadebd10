/*
 * Asks for storage read and write permission when either is missing.
 */
package com.calrovio.sweety.candy.selfie.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {

    private static final int REQUEST_STORAGE = 1;
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void verifyPermission(Activity activity) {
        for (String permission : STORAGE) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Requests both together under code 1 and returns, so one request goes out; the
                // answer comes back to the activity's onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_STORAGE);
                return;
            }
        }
    }
}
