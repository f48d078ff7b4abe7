/*
 * Keeps one shared instance with two lists: actions still waiting for results, and permissions
 * already sent to the system but not yet answered. A request registers its action, settles already
 * granted permissions at once and asks the system only for the rest that are not already pending.
 * Every public method is synchronized on the instance, so both lists change under one lock.
 */
package com.telvivo.base.lib.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Requests runtime permissions and routes the results to pending PermissionsResultActions. The
 * activity must forward onRequestPermissionsResult to notifyPermissionsChange.
 */
public class PermissionsManager {
    /**
     * Every request uses this one code; notifyPermissionsChange matches results by permission name
     * and takes no code.
     */
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager sInstance;

    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>();
    private final List<String> mPendingRequests = new ArrayList<>();

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        // Starts empty, so a failed package lookup or a manifest with no permissions reaches the
        // empty case below, where the action is granted at once.
        String[] perms = new String[0];
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                perms = info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        requestPermissionsIfNecessaryForResult(activity, perms, action);
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        if (action != null) {
            // Registered and queued before any check so granted permissions can strike themselves
            // off: with CAMERA granted and RECORD_AUDIO not, CAMERA is removed, RECORD_AUDIO is
            // requested, and a later grant of it empties the set and runs onGranted.
            action.registerPermissions(permissions);
            mPendingActions.add(action);
        }
        List<String> toRequest = new ArrayList<>();
        for (String perm : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED) {
                notifyAction(action, perm, Permissions.GRANTED);
            } else if (!mPendingRequests.contains(perm)) {
                toRequest.add(perm);
            }
        }
        // No permissions means nothing to wait for, so the action is granted directly and taken
        // off the queue.
        if (action != null && permissions.length == 0) {
            action.onGranted();
            mPendingActions.remove(action);
        }
        if (!toRequest.isEmpty()) {
            mPendingRequests.addAll(toRequest);
            ActivityCompat.requestPermissions(activity, toRequest.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        int size = Math.min(permissions.length, results.length);
        for (int i = 0; i < size; i++) {
            Iterator<PermissionsResultAction> it = mPendingActions.iterator();
            while (it.hasNext()) {
                PermissionsResultAction action = it.next();
                // Each result goes to every waiting action, so one answer can finish several
                // actions that asked for the same permission.
                if (action.onResult(permissions[i], results[i])) {
                    it.remove();
                }
            }
        }
        // Answered permissions leave the pending list so a later call may ask for them again.
        mPendingRequests.removeAll(Arrays.asList(permissions));
    }

    private void notifyAction(PermissionsResultAction action, String perm, Permissions result) {
        if (action != null && action.onResult(perm, result)) {
            mPendingActions.remove(action);
        }
    }
}
