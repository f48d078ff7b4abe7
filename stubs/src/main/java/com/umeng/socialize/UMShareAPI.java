// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI: third-party sign-in is not available, it answers onError on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final int ACTION_INFO = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        main.post(() -> {
            listener.onStart(platform);
            listener.onError(platform, ACTION_INFO, new IllegalStateException("\u7b2c\u4e09\u65b9\u767b\u5f55\u4e0d\u53ef\u7528"));
        });
    }

    /** Sign-in results would come back here; there are none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
