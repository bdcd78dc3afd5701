/*
 * Stand-in for the runtime-permission library's callback: Permissions.check calls onGranted when
 * the permission is held.
 */
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    public abstract void onGranted();
}
