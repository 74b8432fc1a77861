/*
 * Reports whether the app holds the record-audio or the write-external-storage permission. Both
 * checks work the same way: below a fixed API level they answer true at once, and otherwise they
 * ask ContextCompat for the current grant state.
 */
package com.ralvimex.recordcall.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class MarshmallowPermissions {
    public static final int RECORD_AUDIO_AND_WRITE_EXTERNAL_PERMISSION_REQUEST_CODE = 1;
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    public static final int ACCESS_NETWORK_STATE_PERMISSION_REQUEST_CODE = 3;

    public static boolean isRecordAudioPermission(Activity activity) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // At API 15 (Ice Cream Sandwich MR1) or lower, true is returned without any check. From
        // API 16 up, the answer comes from checkSelfPermission.
        if (currentapiVersion <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return true;
        } else {
            // Only PERMISSION_GRANTED gives true; a denied permission falls through to false.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        }
    }

    public static boolean isWriteExternalPermission(Activity activity) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return true;
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        }
    }
}
