// Stand-in for AndPermission 2.0.0-rc4 (com.yanzhenjie.permission.AndPermission), working with androidx Fragment/FragmentActivity.
package com.yanzhenjie.permission;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.PermissionFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {
    private final Fragment fragment;
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private Action granted, denied;

    private AndPermission(Fragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    public static AndPermission with(Fragment fragment) {
        return new AndPermission(fragment, null);
    }

    public static AndPermission with(FragmentActivity activity) {
        return new AndPermission(null, activity);
    }

    public AndPermission permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** Runs when every permission is granted. */
    public AndPermission onGranted(Action granted) {
        this.granted = granted;
        return this;
    }

    /** Runs with the refused permissions when any is refused. */
    public AndPermission onDenied(Action denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        FragmentActivity a = activity != null ? activity : fragment.getActivity();
        if (a == null) return;
        PermissionFragment.request(a, permissions, (ok, refused, never) -> {
            if (refused.isEmpty()) {
                if (granted != null) granted.onAction(ok);
            } else if (denied != null) denied.onAction(refused);
        });
    }
}
