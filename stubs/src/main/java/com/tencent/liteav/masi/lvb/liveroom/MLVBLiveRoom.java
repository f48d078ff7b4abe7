// Stand-in for the live-room module's MLVBLiveRoom: the live streaming cloud is not available, every call answers onError on the main thread.
package com.tencent.liteav.masi.lvb.liveroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.masi.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.masi.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MLVBLiveRoom {
    public static final int ERR_UNAVAILABLE = -1;
    public static final String UNAVAILABLE = "\u76f4\u64ad\u670d\u52a1\u4e0d\u53ef\u7528";
    private static MLVBLiveRoom instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The context is not used here, unlike the real MLVBLiveRoom, which keeps it to run the SDK.
     */
    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (instance == null) instance = new MLVBLiveRoom();
        return instance;
    }

    /** No room events arrive without the service. */
    public void setListener(IMLVBLiveRoomListener listener) {
    }

    public void setSelfProfile(String userName, String avatarURL) {
    }

    public void login(LoginInfo loginInfo, IMLVBLiveRoomListener.LoginCallback callback) {
        main.post(() -> callback.onError(ERR_UNAVAILABLE, UNAVAILABLE));
    }

    public void getUserInfo(IMLVBLiveRoomListener.UserinfoCallback callback) {
        main.post(() -> callback.onError(ERR_UNAVAILABLE, UNAVAILABLE));
    }

    public void createRoom(String roomID, String roomInfo, IMLVBLiveRoomListener.CreateRoomCallback callback) {
        main.post(() -> callback.onError(ERR_UNAVAILABLE, UNAVAILABLE));
    }

    public void enterRoom(String roomID, TXCloudVideoView view, IMLVBLiveRoomListener.EnterRoomCallback callback) {
        main.post(() -> callback.onError(ERR_UNAVAILABLE, UNAVAILABLE));
    }

    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        main.post(() -> callback.onError(ERR_UNAVAILABLE, UNAVAILABLE));
    }

    public void startRemoteView(AnchorInfo anchorInfo, TXCloudVideoView view, IMLVBLiveRoomListener.PlayCallback callback) {
        main.post(() -> callback.onError(ERR_UNAVAILABLE, UNAVAILABLE));
    }

    public void stopRemoteView(AnchorInfo anchorInfo) {
    }

    /**
     * Nothing is drawn into view here, and switchCamera below does nothing either; the real class
     * starts the camera preview in the given view.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void switchCamera() {
    }

    public void getAudienceList(IMLVBLiveRoomListener.GetAudienceListCallback callback) {
        main.post(() -> callback.onError(ERR_UNAVAILABLE, UNAVAILABLE));
    }

    public void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        main.post(() -> callback.onError(ERR_UNAVAILABLE, UNAVAILABLE));
    }

    public void muteGroupMember(String userID, int seconds, IMLVBLiveRoomListener.MuteGroupMemberCallback callback) {
        main.post(() -> callback.onError(ERR_UNAVAILABLE, UNAVAILABLE));
    }

    /** Viewing statistics (type 1 entered, 2 left, 3 shared, 4 failed) go to the live service, which is absent. */
    public void countWatchUserInfo(int liveId, int type) {
    }
}
