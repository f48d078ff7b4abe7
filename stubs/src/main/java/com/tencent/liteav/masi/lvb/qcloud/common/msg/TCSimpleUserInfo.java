// Stand-in for the live-room module's TCSimpleUserInfo: sender of a room message.
package com.tencent.liteav.masi.lvb.qcloud.common.msg;

public class TCSimpleUserInfo {
    public String userid;
    public String nickname;
    public String avatar;

    public TCSimpleUserInfo(String userid, String nickname, String avatar) {
        this.userid = userid;
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
