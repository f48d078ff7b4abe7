// Stand-in for Umeng share's com.umeng.socialize.PlatformConfig: per-platform app keys (none are configured here).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {
    public static class Platform {
        private String appId;

        /** The platform's app id, null when not configured. */
        public String getAppid() {
            return appId;
        }
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        return new Platform();
    }
}
