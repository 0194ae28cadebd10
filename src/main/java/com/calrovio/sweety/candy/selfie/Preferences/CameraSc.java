/*
 * Checks the running app's package name against values decoded from Base64 text: it must have an
 * expected length and contain three decoded fragments, all compared lower-case in the default
 * locale. On any mismatch the given context is cast to an Activity and finished.
 */
package com.calrovio.sweety.candy.selfie.Preferences;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.util.Locale;

public class CameraSc {

    public static void cameraAllowed(Context mContext) {
        byte[] decodedBytes = Base64.decode("b20uZmFzdGFwcHNsYWIu", 0);
        String firstPart = new String(decodedBytes);
        decodedBytes = Base64.decode("YWIuc3dlZXR5LmM=", 0);
        String secondPart = new String(decodedBytes);
        decodedBytes = Base64.decode("LmNhbmR5LnNlbGZpZQ==", 0);
        String thirdPart = new String(decodedBytes);
        String packageName = mContext.getPackageName().toLowerCase(Locale.getDefault());
        decodedBytes = Base64.decode("MzU=", 0);
        String lengthText = new String(decodedBytes);
        // The decoded text must parse as an integer; Integer.valueOf throws otherwise.
        int expectedLength = Integer.valueOf(lengthText);
        if (packageName.length() != expectedLength || !packageName.contains(thirdPart.toLowerCase(Locale.getDefault())) || !packageName.contains(firstPart.toLowerCase(Locale.getDefault())) || !packageName.contains(secondPart.toLowerCase(Locale.getDefault()))) {
            ((Activity) mContext).finish();
        }
    }
}
