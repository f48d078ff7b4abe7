/*
 * Base audience screen for a live room: it logs in on a worker thread, enters the room group to
 * pull video into mTXCloudVideoView, and registers itself as the room listener so that error,
 * anchor and message callbacks arrive here. Room text messages are parsed as JSON and dispatched
 * by type to handlers that keep an audience count and map and build chat entities for notifyMsg.
 * Subclasses hook in through onEnterRoomSuccess and updateAudienceData. startPlay and stopPlay are
 * paired through mPlaying, and stopPlay runs both on destroy and on every quit path. mLiveRoom is
 * never assigned here and is dereferenced unchecked outside stopPlay, so a subclass has to set it
 * before loginMLVB or startPlay.
 */
package com.tencent.liteav.masi.lvb.qcloud.audience;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.liteav.masi.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.masi.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.masi.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.masi.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.masi.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.masi.lvb.liveroom.roomutil.im.MsgTextJson;
import com.tencent.liteav.masi.lvb.qcloud.common.msg.TCChatEntity;
import com.tencent.liteav.masi.lvb.qcloud.common.msg.TCSimpleUserInfo;
import com.tencent.liteav.masi.lvb.qcloud.common.widget.video.TCVideoViewMgr;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 观众端页面，实现IMLVBLiveRoomListener接口，负责处理除主播之外的其他事件
 */
public abstract class TCBaseAudienceActivity extends LadyBaseActivity implements IMLVBLiveRoomListener {
    protected static final String TAG = TCBaseAudienceActivity.class.getSimpleName();

    protected long             mHeartCount;
    /**
     * Room object shared by every method; only stopPlay checks it for null.
     */
    protected MLVBLiveRoom     mLiveRoom;
    /**
     * Set by startPlay and cleared by stopPlay, so a repeated startPlay does not enter the room
     * twice and a repeated stopPlay does not exit it twice.
     */
    protected boolean          mPlaying = false;
    /**
     * Passed to countWatchUserInfo together with a status number on enter success, enter failure
     * and exit.
     */
    protected int              mID;

    protected String           mPusherId       = "9999";
    protected String           mPusherAvatar;
    protected String           mPusherNickname;
    protected String           mUserId         = "";
    /**
     * Room id that startPlay passes to enterRoom.
     */
    protected String           mGroupId        = "9999";
    protected String           mNickname       = "";
    protected String           mFileId         = "";
    protected String           mTimeStamp      = "";
    protected String           mAvatar         = "";
    /**
     * Raised by join messages and lowered by quit messages, never below zero.
     */
    protected long             mCurrentAudienceCount;

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whatever thread the
     * callback came from.
     */
    protected Handler          mHandler = new Handler(Looper.getMainLooper());

    //用于展示视频画面的渲染view
    protected TXCloudVideoView mTXCloudVideoView;

    /**
     * Keyed by user id in insertion order; a repeated join for the same id replaces the entry but
     * keeps its original position.
     */
    protected Map<String, AudienceInfo> mAudienceMap = new LinkedHashMap<>();

    //当前通话中连麦的主播
    protected List<AnchorInfo>          mPusherList = new ArrayList<>();

    protected TCVideoViewMgr mVideoViewMgr;

    /**
     * 登录直播间
     *
     * @param callback 登录结果回调
     */
    protected void loginMLVB(UserInfoBean info, final LoginCallback callback) {
        // A null info returns at once and the callback is never invoked.
        if (info == null) {
            return;
        }

        // These are cached because startPlay later sends nickname and avatar through
        // setSelfProfile.
        mUserId = info.tongCode;
        mNickname = info.username;
        mAvatar = info.userHead;
        final LoginInfo loginInfo = new LoginInfo();
        loginInfo.sdkAppID = 0; // SDKAppID of the cloud application
        loginInfo.userID = info.tongCode;
        loginInfo.userSig = info.userSig;
        // Falls back to the user id when the name is empty: with username "" and tongCode "u1",
        // userName becomes "u1".
        loginInfo.userName = TextUtils.isEmpty(info.username) ? mUserId : info.username;
        loginInfo.userAvatar = mAvatar;

        // Login is issued from a new thread so the caller does not block; loginInfo and callback
        // are final so the runnable can capture them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mLiveRoom.login(loginInfo, callback);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Does nothing if playback never started, because stopPlay checks mPlaying.
        stopPlay();
    }

    /**
     * 进入房间开始拉流
     */
    protected void startPlay() {
        if (mPlaying) {
            return;
        }

        // Profile and listener are set before enterRoom so that room callbacks can reach this
        // activity from the moment of entering.
        mLiveRoom.setSelfProfile(mNickname, mAvatar);
        mLiveRoom.setListener(this);

        //noinspection MissingPermission
        mLiveRoom.enterRoom(mGroupId, mTXCloudVideoView, new EnterRoomCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                // A failed entry ends the screen through showErrorAndQuit, which also stops
                // playback.
                showErrorAndQuit("加入房间失败，Error:" + errorCode);
                mLiveRoom.countWatchUserInfo(mID, 4);
            }

            @Override
            public void onSuccess() {
                onEnterRoomSuccess();
                mLiveRoom.countWatchUserInfo(mID, 1);
            }

        });

        // The flag is set as soon as entry is requested, not on success, so a second startPlay
        // made before the callback is still rejected.
        mPlaying = true;
    }

    /**
     * 停止观看视频流
     */
    protected void stopPlay() {
        // Exit results are ignored; the room is treated as left as soon as exitRoom is called.
        if (mPlaying && mLiveRoom != null) {
            mLiveRoom.countWatchUserInfo(mID, 2);
            mLiveRoom.exitRoom(new ExitRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {}

                @Override
                public void onSuccess() {}
            });
            mPlaying = false;

            // Detaching the listener stops further room callbacks from reaching this activity
            // after it has stopped playing.
            mLiveRoom.setListener(null);

        }
    }

    /**
     * Subclass hook, called from the enterRoom success callback.
     */
    protected void onEnterRoomSuccess() {

    }

    /**
     * Updates count and map first, then calls updateAudienceData, then posts a type 1 chat entity;
     * with an empty nickname and id "u1" the content is "u1加入直播".
     */
    public void handleAudienceJoinMsg(TCSimpleUserInfo userInfo) {
        mCurrentAudienceCount++;

        mAudienceMap.put(userInfo.userid, new AudienceInfo(userInfo.userid, userInfo.nickname, userInfo.avatar));

        updateAudienceData();

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "加入直播");
        } else {
            entity.setContent(userInfo.nickname + "加入直播");
        }
        entity.setType(1);
        notifyMsg(entity);
    }

    public void handleAudienceQuitMsg(TCSimpleUserInfo userInfo) {
        // Extra quit messages only log, so the count stays at zero rather than going negative.
        if (mCurrentAudienceCount > 0) {
            mCurrentAudienceCount--;
        } else {
            Log.d(TAG, "接受多次退出请求，目前人数为负数");
        }

        // Removing an id that is not present leaves the map unchanged.
        mAudienceMap.remove(userInfo.userid);

        updateAudienceData();

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "退出直播");
        } else {
            entity.setContent(userInfo.nickname + "退出直播");
        }
        entity.setType(2);
        notifyMsg(entity);
    }

    /**
     * Chat type 0; this is the only handler that fills the sender id.
     */
    public void handleTextMsg(TCSimpleUserInfo userInfo, String text) {
        TCChatEntity entity = new TCChatEntity();
        entity.setGrpSendId(userInfo.userid);
        entity.setSenderName(userInfo.nickname);
        entity.setContent(text);
        entity.setType(0);
        notifyMsg(entity);
    }

    /**
     * Content is left unset; only the sender name and the mapped command type are carried.
     */
    public void handleCmdMsg(TCSimpleUserInfo userInfo, int type) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setType(type);
        notifyMsg(entity);
    }

    /**
     * All the handlers above hand their chat entity to this method, which is protected so that a
     * subclass can override it.
     */
    protected void notifyMsg(final TCChatEntity entity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 错误回调，sdk不可恢复的错误，一定要监听，并分情况给用户适当的界面提示
     */
    @Override
    public void onError(int errorCode, String errorInfo, Bundle extraInfo) {
        // Code -7 only shows a toast and leaves the screen open; any other code stops playback and
        // finishes.
        if (errorCode==-7) {
            Toast.makeText(this, "您的账号已在其他地方登录，您被迫下线。", Toast.LENGTH_SHORT).show();
        } else {
            showErrorAndQuit("视频流播放失败，Error:");
        }
    }

    /**
     * Order matters: playback is stopped (room exited, listener detached) before the toast and
     * finish.
     */
    protected void showErrorAndQuit(String errorMsg) {
        stopPlay();

        showToast(errorMsg);
        finish();
    }

    /**
     * 警告回调，用于告知一些可以不处理的回调
     */
    @Override
    public void onWarning(int warningCode, String warningInfo, Bundle extraInfo) {
    }

    /**
     * debug日志回调，您可以不用理会
     */
    @Override
    public void onDebugLog(String line) {
    }

    /**
     * 房间解散通知
     *
     * @param roomId - 群组id
     */
    @Override
    public void onRoomDestroy(String roomId) {
        // Room destruction uses the same stop, toast and finish path as a fatal error.
        showErrorAndQuit("直播已结束");
    }

    @Override
    public void onAnchorEnter(final AnchorInfo pusherInfo) {
        // Anchors with null info or a null userID are ignored entirely.
        if (pusherInfo != null && pusherInfo.userID != null) {

            if (mPusherList != null) {
                // The check ignores case, so "Abc" and "abc" count as one anchor; the remote view
                // below starts even when the anchor was already listed.
                boolean bFind = false;
                for (AnchorInfo item : mPusherList) {
                    if (pusherInfo.userID.equalsIgnoreCase(item.userID)) {
                        bFind = true;
                        break;
                    }
                }
                if (!bFind) {
                    mPusherList.add(pusherInfo);
                }
            }

            // Plays into the same view used by enterRoom; a play error dismisses progress and runs
            // the anchor exit path, which delists the anchor and stops its view.
            mLiveRoom.startRemoteView(pusherInfo, mTXCloudVideoView, new PlayCallback() {
                @Override
                public void onBegin() {
                    dismissProgress();
                }

                @Override
                public void onError(int errCode, String errInfo) {
                    dismissProgress();

                    onDoAnchorExit(pusherInfo);
                }

                @Override
                public void onEvent(int event, Bundle bundle) {

                }
            });
        }
    }

    @Override
    public void onAnchorExit(AnchorInfo pusherInfo) {
        onDoAnchorExit(pusherInfo);
    }

    /**
     * Removes the first listed anchor whose userID matches ignoring case, then stops the remote
     * view whether or not a match was found; pusherInfo.userID has to be non-null because it is
     * dereferenced.
     */
    protected void onDoAnchorExit(AnchorInfo pusherInfo) {
        if (mPusherList != null) {
            Iterator<AnchorInfo> it = mPusherList.iterator();
            while (it.hasNext()) {
                AnchorInfo anchorInfo = it.next();
                if (pusherInfo.userID.equalsIgnoreCase(anchorInfo.userID)) {
                    it.remove();
                    break;
                }
            }
        }

        //取消视频播放
        mLiveRoom.stopRemoteView(pusherInfo);
    }

    /**
     * 主播踢人的回调通知
     */
    @Override
    public void onKickoutJoinAnchor() {
        // Only a toast through the application context; playback state is left as it is.
        Toast.makeText(this.getApplicationContext(), "不好意思，您被主播踢开", Toast.LENGTH_LONG).show();
    }

    /**
     * 房间内收到文本消息回调
     *
     * @param roomid     - 群聊ID
     * @param userid     - 消息发送者ID
     * @param userName   - 消息发送者昵称
     * @param userAvatar - 消息发送者头像
     * @param message    - 文本内容
     */
    @Override
    public void onRecvRoomTextMsg(String roomid, String userid, String userName, String userAvatar, String message) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userid, userName, userAvatar);
        // Gson returns null for a null or empty message. Malformed JSON is ignored.
        MsgTextJson msgTextJson;
        try {
            msgTextJson = new Gson().fromJson(message, MsgTextJson.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (msgTextJson == null) {
            return;
        }
        // 消息类型：1文本，2/3/4命令，50观众加入，60观众退出
        switch (msgTextJson.type) {
            // Command types 2, 3 and 4 become chat types 4, 5 and 6, distinct from 0, 1 and 2 used
            // for text, join and quit; a message of type 3 therefore yields handleCmdMsg(userInfo,
            // 5), and unlisted types are ignored.
            case 1:
                handleTextMsg(userInfo, msgTextJson.content);
                break;
            case 2:
                handleCmdMsg(userInfo, 4);
                break;
            case 3:
                handleCmdMsg(userInfo, 5);
                break;
            case 4:
                handleCmdMsg(userInfo, 6);
                break;
            case 50:
                handleAudienceJoinMsg(userInfo);
                break;
            case 60:
                handleAudienceQuitMsg(userInfo);
                break;
        }
    }

    /**
     * 房间内收到自定义消息回调
     *
     * @param roomid     - 群聊ID
     * @param userid     - 消息发送者ID
     * @param userName   - 消息发送者昵称
     * @param userAvatar - 消息发送者头像
     * @param cmd        - 自定义cmd
     * @param message    - 自定义消息内容
     */
    @Override
    public void onRecvRoomCustomMsg(String roomid, String userid, String userName, String userAvatar, String cmd, String message) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userid, userName, userAvatar);
        // A null or non-numeric cmd is ignored.
        int type;
        try {
            type = Integer.valueOf(cmd);
        } catch (NumberFormatException e) {
            return;
        }
    }

    /**
     * The remaining listener callbacks are accepted and ignored on the audience side.
     */
    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
    }

    @Override
    public void onRequestRoomPK(AnchorInfo pusherInfo) {
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo pusherInfo, String reason) {
    }

    @Override
    public void onQuitRoomPK(AnchorInfo pusherInfo) {
    }

    /**
     * Subclass hook, called after each join or quit has changed the count and map.
     */
    protected void updateAudienceData() {

    }
}
