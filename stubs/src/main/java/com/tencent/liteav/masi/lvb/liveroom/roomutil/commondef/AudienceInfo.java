// Stand-in for the live-room module's AudienceInfo: a viewer in a room.
package com.tencent.liteav.masi.lvb.liveroom.roomutil.commondef;

public class AudienceInfo {
    public String userID;
    public String userName;
    public String userAvatar;

    public AudienceInfo(String userID, String userName, String userAvatar) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
    }

    @Override
    public String toString() {
        return "AudienceInfo{userID='" + userID + "', userName='" + userName + "'}";
    }
}
