/*
 * Stand-in for the runtime-permission library, which is not available here. It asks the device
 * nothing: onGranted runs when the context already holds the permission, otherwise nothing
 * happens.
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

public class Permissions {

    public static void check(Context context, String permission, String rationale,
                             PermissionHandler handler) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            handler.onGranted();
        }
    }
}
