// Stand-in for AndPermission 2.0.0-rc4's com.yanzhenjie.permission.Action.
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
