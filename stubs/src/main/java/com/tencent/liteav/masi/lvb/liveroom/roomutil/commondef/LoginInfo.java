// Stand-in for the live-room module's LoginInfo: credentials for MLVBLiveRoom.login.
package com.tencent.liteav.masi.lvb.liveroom.roomutil.commondef;

public class LoginInfo {
    public long sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;
}
