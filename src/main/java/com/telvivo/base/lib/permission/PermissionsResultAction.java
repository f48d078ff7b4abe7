package com.telvivo.base.lib.permission;

import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Waits for a set of permissions. onGranted runs once all are granted; onDenied runs for the
 * first denied one, after which the action is finished.
 */
public abstract class PermissionsResultAction {

    private final Set<String> mPermissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    final synchronized void registerPermissions(String[] perms) {
        Collections.addAll(mPermissions, perms);
    }

    final synchronized boolean onResult(String permission, int result) {
        return onResult(permission, result == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED);
    }

    /**
     * @return true when this action is done (all granted, or one denied); permissions it did not
     * ask for are ignored
     */
    final synchronized boolean onResult(String permission, Permissions result) {
        if (!mPermissions.remove(permission)) {
            return false;
        }
        if (result == Permissions.GRANTED) {
            if (mPermissions.isEmpty()) {
                onGranted();
                return true;
            }
            return false;
        }
        onDenied(permission);
        return true;
    }
}
