// Stand-in for the live-room module's AnchorInfo: an anchor (pusher) in a room.
package com.tencent.liteav.masi.lvb.liveroom.roomutil.commondef;

public class AnchorInfo {
    public String userID;
}
