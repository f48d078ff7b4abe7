// Stand-in for the live-room module's TCBaseAnchorActivity: anchor side of a room (login, publish, pause, stop, room events).
package com.tencent.liteav.masi.lvb.qcloud.anchor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.tencent.liteav.masi.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.masi.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.masi.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.masi.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.masi.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.masi.lvb.liveroom.roomutil.im.MsgTextJson;
import com.tencent.liteav.masi.lvb.qcloud.common.msg.TCChatEntity;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TCBaseAnchorActivity extends LadyBaseActivity implements IMLVBLiveRoomListener {
    protected MLVBLiveRoom mLiveRoom;
    protected int mID;
    protected UserInfoBean mUserInfoBean;
    protected String mNickName = "", mAvatarPicUrl = "", mUserId = "";
    protected long mCurrentMemberCount;
    /** Seconds on air, pauses excluded. */
    protected long mSecond;
    protected Map<String, AudienceInfo> mAudienceMap = new LinkedHashMap<>();
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPublishing, mPaused;
    private long mPauseSecond;
    private TextView mPauseView;
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (mPaused) {
                mPauseSecond++;
                if (mPauseView != null) mPauseView.setText(DateUtil.change((int) mPauseSecond));
            } else mSecond++;
            mHandler.postDelayed(this, 1000);
        }
    };

    /** Logs in with the anchor's account (mUserInfoBean). */
    protected void loginMLVB(LoginCallback callback) {
        if (mUserInfoBean == null) {
            callback.onError(MLVBLiveRoom.ERR_UNAVAILABLE, MLVBLiveRoom.UNAVAILABLE);
            return;
        }
        LoginInfo info = new LoginInfo();
        info.userID = mUserInfoBean.tongCode;
        info.userSig = mUserInfoBean.userSig;
        info.userName = TextUtils.isEmpty(mNickName) ? mUserInfoBean.tongCode : mNickName;
        info.userAvatar = mAvatarPicUrl;
        // With this stub's MLVBLiveRoom, login never succeeds: the callback always gets onError on
        // the main thread.
        mLiveRoom.login(info, callback);
    }

    /** Creates the room and starts pushing; onCreateRoomSuccess follows, a failure closes the page. */
    protected void startPublish(String roomID) {
        mLiveRoom.setListener(this);
        // With this stub's MLVBLiveRoom, createRoom always answers onError, so the page closes
        // through showErrorAndQuit. onCreateRoomSuccess never runs, so the ticker never starts and
        // mPublishing stays false; as a result, onDestroy never calls stopPublish.
        mLiveRoom.createRoom(roomID, mNickName, new CreateRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                showErrorAndQuit(errInfo);
            }

            @Override
            public void onSuccess(String roomId) {
                onCreateRoomSuccess();
            }
        });
    }

    protected void onCreateRoomSuccess() {
        mPublishing = true;
        mLiveRoom.countWatchUserInfo(mID, 1);
        mHandler.removeCallbacks(mTicker);
        mHandler.postDelayed(mTicker, 1000);
    }

    /** Pauses the live time; pauseView shows how long the pause lasts. */
    protected void pausePublish(TextView pauseView) {
        mPaused = true;
        mPauseSecond = 0;
        mPauseView = pauseView;
        if (pauseView != null) pauseView.setText(DateUtil.change(0));
    }

    protected void resumePublish() {
        mPaused = false;
        mPauseView = null;
    }

    protected void stopPublish(ExitRoomCallback callback) {
        mHandler.removeCallbacks(mTicker);
        mPublishing = false;
        mLiveRoom.countWatchUserInfo(mID, 2);
        mLiveRoom.stopLocalPreview();
        mLiveRoom.exitRoom(callback);
        mLiveRoom.setListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mLiveRoom != null) {
            if (mPublishing) stopPublish(new ExitRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                }

                @Override
                public void onSuccess() {
                }
            });
            mLiveRoom.stopLocalPreview();
        }
    }

    protected void showErrorAndQuit(String errorMsg) {
        showToast(errorMsg);
        finish();
    }

    /** Chat line for the list: 0 text, 1 joined, 2 left; subclasses show it. */
    protected void notifyMsg(TCChatEntity entity) {
    }

    protected void updateAudienceData() {
    }

    @Override
    public void onAudienceEnter(AudienceInfo info) {
        mCurrentMemberCount++;
        mAudienceMap.put(info.userID, info);
        updateAudienceData();
        notifyMsg(entity(info.userID, info.userName, 1, null));
    }

    @Override
    public void onAudienceExit(AudienceInfo info) {
        if (mCurrentMemberCount > 0) mCurrentMemberCount--;
        mAudienceMap.remove(info.userID);
        updateAudienceData();
        notifyMsg(entity(info.userID, info.userName, 2, null));
    }

    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
        MsgTextJson json;
        try {
            json = new Gson().fromJson(message, MsgTextJson.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (json != null && json.type == 1) notifyMsg(entity(userID, userName, 0, json.content));
    }

    private static TCChatEntity entity(String userID, String userName, int type, String content) {
        TCChatEntity e = new TCChatEntity();
        e.setGrpSendId(userID);
        e.setSenderName(TextUtils.isEmpty(userName) ? userID : userName);
        e.setContent(content);
        e.setType(type);
        return e;
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        showErrorAndQuit(errMsg);
    }

    @Override
    public void onRoomDestroy(String roomID) {
        showErrorAndQuit("\u76f4\u64ad\u5df2\u7ed3\u675f");
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    @Override
    public void onDebugLog(String log) {
    }

    @Override
    public void onAnchorEnter(AnchorInfo anchorInfo) {
    }

    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
    }

    @Override
    public void onKickoutJoinAnchor() {
    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {
    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {
    }

    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
    }
}
