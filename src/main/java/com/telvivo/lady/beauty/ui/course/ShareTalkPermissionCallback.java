/*
 * Relays the permission result for the share-talk recorder. Recording starts only when all
 * requested permissions are granted. A permanent denial shows a toast and opens the app's
 * permission settings; any other denial only shows a toast.
 */
package com.telvivo.lady.beauty.ui.course;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

class ShareTalkPermissionCallback implements OnPermissionCallback {
    final ShareTalkFragment  fragment;

    ShareTalkPermissionCallback(ShareTalkFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onGranted(List<String> permissions, boolean all) {
        if (all) {
            fragment.startRecord();
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        if (never) {
            fragment.showToast("被永久拒绝授权，请手动授予权限");
            XXPermissions.startPermissionActivity(fragment.getBaseActivity(), permissions);
        } else {
            fragment.showToast("获取权限失败");
        }
    }
}
