// Stand-in for the live-room module's MsgTextJson: JSON body of a room text message.
package com.tencent.liteav.masi.lvb.liveroom.roomutil.im;

public class MsgTextJson {
    /** 1 text, 2/3/4 commands, 50 viewer joined, 60 viewer left. */
    public int type;
    public String content;
}
