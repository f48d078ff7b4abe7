// Stand-in for the live-room module's TCVideoViewMgr (video views for co-anchors); the app only declares a field of this type.
package com.tencent.liteav.masi.lvb.qcloud.common.widget.video;

public class TCVideoViewMgr {
}
