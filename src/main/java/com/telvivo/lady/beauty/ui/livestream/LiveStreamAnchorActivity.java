/*
 * Drives the host's side of a live broadcast: a camera preview, then publishing to a room,
 * pausing, resuming and stopping, all shown on one screen. `initActivityView` runs `initView`,
 * `initLoad` and `initLive` in that order. These bind the views, read the room data from the
 * intent, wire the buttons, and then obtain the shared `MLVBLiveRoom` and start the local preview.
 * Four overlay containers stand for the begin, play, pause and stop states, and
 * `showContentLayout` keeps exactly one of them visible. Room callbacks inherited from the base
 * activity feed the chat list and the audience avatars on the play overlay.
 */
package com.telvivo.lady.beauty.ui.livestream;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.DirectWatchVO;
import com.telvivo.lady.beauty.model.bean.ShareInfoBean;
import com.telvivo.lady.beauty.ui.dialog.AudienceOnlineListPopup;
import com.telvivo.lady.beauty.ui.dialog.CommentLiveBottomPopup;
import com.telvivo.lady.beauty.ui.dialog.ConfirmLiveDialog;
import com.telvivo.lady.beauty.umeng.UmengMainUtil;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tencent.liteav.masi.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.masi.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.masi.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.masi.lvb.qcloud.anchor.TCBaseAnchorActivity;
import com.tencent.liteav.masi.lvb.qcloud.common.msg.TCChatEntity;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Function: 主播的视频界面
 * <p>
 * 1. 实现推流与IM聊天功能
 * <p>
 * 2. 通过IMLVBLiveRoomListener监听IM消息回调。
 */
public class LiveStreamAnchorActivity extends TCBaseAnchorActivity {

    private static final String TAG = LiveStreamAnchorActivity.class.getSimpleName();


    /**
     * Begin-state overlay, shown from start-up until the room is created; its header row gets
     * status-bar top padding in `initLoad`.
     */
    private View part_anchor_begin;
    private LinearLayout ll_head_anchor_begin;
    private ImageView img_bg_begin;

    /**
     * Play-state overlay holding the chat list, the host's avatar and name, and the strip of up to
     * three audience avatars with a total count.
     */
    private View part_anchor_play;
    private LinearLayout ll_head_anchor_play;
    private RecyclerView recyclerView;
    private ImageView img_userhead;
    private TextView tv_username;
    private LinearLayout ll_audi_img;
    private ImageView img_audi_a;
    private ImageView img_audi_b;
    private ImageView img_audi_c;
    private TextView tv_audi_num;

    /**
     * Pause-state overlay; `tv_pause_time` is handed to `pausePublish` when the host confirms a
     * pause.
     */
    private View part_anchor_pause;
    private LinearLayout ll_head_anchor_pause;
    private TextView tv_pause_time;

    /**
     * Stop-state overlay showing the host's avatar, name and the elapsed broadcast time once the
     * room has been exited.
     */
    private View part_anchor_stop;
    private LinearLayout ll_head_anchor_stop;
    private ImageView img_userhead_end;
    private TextView tv_username_end;
    private TextView tv_time_end;

    private TXCloudVideoView mTXCloudVideoView;
    private CommentLiveBottomPopup editBottomPop;
    /**
     * Used as the room to publish into only when the intent carries no `KEY_BEAN`; otherwise
     * `initLoad` replaces it with the bean's `room_code`.
     */
    private String roomID = "112233";

    private BaseAdapter mBaseAdapter;
    /**
     * Supplies the room code, `mID`, the speaker name and avatar shown for the host, and the title
     * used when sharing; it stays null if the intent has no bean.
     */
    private DirectWatchVO mDirectWatchVO;

    /**
     * The status bar is set up before `setContentView`, and the three init steps depend on their
     * order: `initLoad` needs the views found by `initView`, and `initLive` reads
     * `mDirectWatchVO`, which `initLoad` fills.
     */
    @Override
    protected void initActivityView() {
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setContentView(R.layout.activity_live_stream_anchor);
        initView();
        initLoad();
        initLive();
    }

    /**
     * Only looks up views; the click wiring and the first layout state are set in `initLoad`.
     */
    private void initView() {
        mTXCloudVideoView = findViewById(R.id.anchor_video_view);
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);

        part_anchor_begin = Views.find(this, R.id.part_anchor_begin);
        ll_head_anchor_begin = Views.find(this, R.id.ll_head_anchor_begin);
        img_bg_begin = Views.find(this, R.id.img_bg_begin);

        part_anchor_play = Views.find(this, R.id.part_anchor_play);
        ll_head_anchor_play = Views.find(this, R.id.ll_head_anchor_play);
        recyclerView = Views.find(this, R.id.rv_play);
        img_userhead = Views.find(this, R.id.img_userhead);
        tv_username = Views.find(this, R.id.tv_username);
        ll_audi_img = Views.find(this, R.id.ll_audi_img);
        // The audience strip starts hidden and is only shown by `updateAudienceData` once at least
        // one audience entry exists.
        ll_audi_img.setVisibility(View.GONE);
        img_audi_a = Views.find(this, R.id.img_audi_a);
        img_audi_b = Views.find(this, R.id.img_audi_b);
        img_audi_c = Views.find(this, R.id.img_audi_c);
        tv_audi_num = Views.find(this, R.id.tv_audi_num);

        part_anchor_pause = Views.find(this, R.id.part_anchor_pause);
        ll_head_anchor_pause = Views.find(this, R.id.ll_head_anchor_pause);
        tv_pause_time = Views.find(this, R.id.tv_pause_time);

        part_anchor_stop = Views.find(this, R.id.part_anchor_stop);
        ll_head_anchor_stop = Views.find(this, R.id.ll_head_anchor_stop);
        img_userhead_end = Views.find(this, R.id.img_userhead_end);
        tv_username_end = Views.find(this, R.id.tv_username_end);
        tv_time_end = Views.find(this, R.id.tv_time_end);
    }

    /**
     * Reads the room bean and wires every overlay's buttons. It ends by forcing the begin state,
     * so whatever visibility the layout XML declares for the four overlays is overridden.
     */
    private void initLoad() {
        Serializable serializableExtra = getIntent().getSerializableExtra("KEY_BEAN");
        if (serializableExtra != null) {
            mDirectWatchVO = (DirectWatchVO) serializableExtra;
            roomID = mDirectWatchVO.room_code;
            mID = mDirectWatchVO.id;
        }


        // Each overlay header is padded below the status bar by `setStatusPaddingTop`, because the
        // activity draws under the status bar.
        setStatusPaddingTop(ll_head_anchor_begin);
        Views.find(this, R.id.btn_live_begin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 开始直播
                beginLivePlay();
                // Hiding the start button after the first tap keeps a second tap from calling
                // `beginLivePlay`, and with it `startPublish`, again.
                Views.find(LiveStreamAnchorActivity.this, R.id.btn_live_begin).setVisibility(View.GONE);
            }
        });
        Views.find(this, R.id.tv_close_begin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Views.find(this, R.id.tv_camero_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LiveStreamAnchorActivity.this.mLiveRoom != null) {
                    mLiveRoom.switchCamera();
                }
            }
        });


        // The chat list adapter and the fading-top decoration are built here once, before any room
        // message can arrive through `notifyMsg`.
        setStatusPaddingTop(ll_head_anchor_play);
        setRecycleAdapter();

        ll_audi_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAudienceOnlineListPopup();
            }
        });
        Views.find(this, R.id.tv_play_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showComment();
            }
        });
        Views.find(this, R.id.tv_play_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showShareDialog();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        Views.find(this, R.id.tv_play_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LiveStreamAnchorActivity.this.mLiveRoom != null) {
                    mLiveRoom.switchCamera();
                }
            }
        });
        Views.find(this, R.id.tv_play_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popPauseAlert();
            }
        });
        Views.find(this, R.id.tv_play_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popStopAlert();
            }
        });

        // Closing from the pause overlay goes through `onBackPressed`, which turns into the stop
        // confirmation while paused, so the room is not left without a prompt.
        setStatusPaddingTop(ll_head_anchor_pause);
        Views.find(this, R.id.tv_close_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Views.find(this, R.id.btn_pause_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching back to the play overlay before `resumePublish` restores the play
                // controls as soon as the host taps continue.
                showContentLayout(1);
                resumePublish();
            }
        });

        setStatusPaddingTop(ll_head_anchor_stop);
        Views.find(this, R.id.tv_close_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Views.find(this, R.id.btn_publish_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a finished broadcast, this opens the apply screen and finishes this
                // activity, so back navigation does not return to the ended stream.
                AppPageDispatch.beginLiveStreamApplyActivity(LiveStreamAnchorActivity.this);
                LiveStreamAnchorActivity.this.finish();
            }
        });

        showContentLayout(0);
    }

    /**
     * Obtains the shared room instance and requests the current user's info. It then starts the
     * camera preview straight away, without waiting for that callback. A failure toasts the error
     * and finishes the activity.
     */
    private void initLive() {
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);

        mLiveRoom.getUserInfo(new IMLVBLiveRoomListener.UserinfoCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                dismissProgress();
                showToast(errorInfo);
                finish();
            }

            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                dismissProgress();
                mUserInfoBean = userInfoBean;
                // The displayed nickname and avatar come from the room bean rather than from
                // `userInfoBean`; only `mUserId` is taken from `userInfoBean.tongCode`. Both the
                // play and stop headers are filled from these values.
                mNickName = mDirectWatchVO.speak_user;
                mAvatarPicUrl = mDirectWatchVO.speak_head;
                mUserId = userInfoBean.tongCode;
                mLiveRoom.setSelfProfile(mNickName, mAvatarPicUrl);


                ImageDisplayUtil.displayAvatarFormUrl(mAvatarPicUrl, img_userhead);
                tv_username.setText(mNickName);

                ImageDisplayUtil.displayAvatarFormUrl(mAvatarPicUrl, img_userhead_end);
                tv_username_end.setText(mNickName);
            }
        });

        // The begin background image is hidden 3000 ms after start-up, uncovering the camera
        // preview that starts on the next line.
        img_bg_begin.postDelayed(new Runnable() {
            @Override
            public void run() {
                img_bg_begin.setVisibility(View.GONE);
            }
        }, 3000);

        // The preview renders into `mTXCloudVideoView` before any publishing, so the host sees the
        // camera on the begin overlay.
        mLiveRoom.startLocalPreview(true, mTXCloudVideoView);

    }

    /**
     * Called from `onCreateRoomSuccess`, once a room exists, to seed the audience map from the
     * server list and refresh the avatar strip.
     */
    protected void getAudienceList() {
        mLiveRoom.getAudienceList(new IMLVBLiveRoomListener.GetAudienceListCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                LogUtil.LogD(errorInfo);
            }

            @Override
            public void onSuccess(ArrayList<AudienceInfo> audienceInfoList) {
                LogUtil.LogD(audienceInfoList.toString());
                // `mCurrentMemberCount` takes the server list's size. Entries are merged into
                // `mAudienceMap` without clearing it, so users already in the map stay, and a
                // repeated `userID` overwrites its earlier entry.
                mCurrentMemberCount = audienceInfoList.size();
                for (AudienceInfo info : audienceInfoList) {
                    mAudienceMap.put(info.userID, info);
                }
                updateAudienceData();
            }
        });
    }

    /**
     * Takes at most the first three entries in the map's iteration order for the avatars, but
     * shows the full map size as the count. With 5 audiences, avatars a, b and c are shown and the
     * count reads "5"; with 2, a and b are shown and c stays hidden.
     */
    @Override
    protected void updateAudienceData() {
        ArrayList<AudienceInfo> list = new ArrayList<>();
        for (Map.Entry<String, AudienceInfo> entry : mAudienceMap.entrySet()) {
            list.add(entry.getValue());
            // Stops copying once three entries are collected, since only three avatar slots exist.
            if (list.size() >= 3) {
                break;
            }
        }
        int size = list.size();

        if (size == 0) {
            ll_audi_img.setVisibility(View.GONE);
            return;
        }

        ll_audi_img.setVisibility(View.VISIBLE);
        tv_audi_num.setText(mAudienceMap.size() + "");

        // All three slots are hidden first so that a shrinking audience, say from 3 to 1, does not
        // leave stale avatars in b and c.
        img_audi_a.setVisibility(View.GONE);
        img_audi_b.setVisibility(View.GONE);
        img_audi_c.setVisibility(View.GONE);

        if (size >= 1) {
            img_audi_a.setVisibility(View.VISIBLE);
            ImageDisplayUtil.displayAvatarFormUrl(list.get(0).userAvatar, img_audi_a);
        }
        if (size >= 2) {
            img_audi_b.setVisibility(View.VISIBLE);
            ImageDisplayUtil.displayAvatarFormUrl(list.get(1).userAvatar, img_audi_b);
        }
        if (size >= 3) {
            img_audi_c.setVisibility(View.VISIBLE);
            ImageDisplayUtil.displayAvatarFormUrl(list.get(2).userAvatar, img_audi_c);
        }

    }

    /**
     * While the play or pause overlay is visible, back opens the stop confirmation instead of
     * leaving. Only the begin and stop states fall through to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (part_anchor_play.getVisibility() == View.VISIBLE || part_anchor_pause.getVisibility() == View.VISIBLE) {
            popStopAlert();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }


    /**
     * @param index 0 初始   1 播放   2  暂停  3 结束
     */
    private void showContentLayout(int index) {
        // Each branch sets all four overlays, so exactly one is visible afterwards. An index
        // outside 0 to 3 changes nothing.
        if (index == 0) {
            part_anchor_begin.setVisibility(View.VISIBLE);
            part_anchor_play.setVisibility(View.GONE);
            part_anchor_pause.setVisibility(View.GONE);
            part_anchor_stop.setVisibility(View.GONE);
        } else if (index == 1) {
            part_anchor_begin.setVisibility(View.GONE);
            part_anchor_play.setVisibility(View.VISIBLE);
            part_anchor_pause.setVisibility(View.GONE);
            part_anchor_stop.setVisibility(View.GONE);
        } else if (index == 2) {
            part_anchor_begin.setVisibility(View.GONE);
            part_anchor_play.setVisibility(View.GONE);
            part_anchor_pause.setVisibility(View.VISIBLE);
            part_anchor_stop.setVisibility(View.GONE);
        } else if (index == 3) {
            part_anchor_begin.setVisibility(View.GONE);
            part_anchor_play.setVisibility(View.GONE);
            part_anchor_pause.setVisibility(View.GONE);
            part_anchor_stop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null view is ignored; otherwise the top padding is replaced and left, right and bottom
     * padding are set to 0.
     */
    protected void setStatusPaddingTop(View view) {
        if (view == null) {
            return;
        }
        // Padding equals the status bar height plus 16 dp in pixels. For instance, a 72 px status
        // bar at density 3 gives 72 + 48 = 120 px.
        view.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(this) + DeviceUtil.dp2px(this, 16), 0, 0);
    }

    /**
     * Builds the chat adapter, a bottom-anchored vertical layout, and the fading-top decoration.
     * The list is revealed only after 1500 ms and starts with empty data.
     */
    private void setRecycleAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(this) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {


                BaseViewHolder<Object> baseViewHolder = new BaseViewHolder<>(LayoutInflater.from(LiveStreamAnchorActivity.this).inflate(R.layout.item_live_comment_text_only, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // Each item is assumed to be a `TCChatEntity`; `notifyMsg` is the only
                        // path shown that adds items.
                        TCChatEntity entity = (TCChatEntity) item;
                        TextView tv = holder.getView(R.id.text);

                        // 聊天信息
                        if (entity.getType() == 0) {
                            // Type 0 is a chat line (sender name, a colon, then content), type 1 a
                            // join notice and type 2 a leave notice. Any other type shows only the
                            // content, all as coloured HTML.
                            tv.setText(Html.fromHtml("<font color='#FF759A'>" + entity.getSenderName() + "：" + "</font><font color='#FFFFFF'>" + entity.getContent() + "</font>"));

                            // 进入房间的提示
                        } else if (entity.getType() == 1) {
                            tv.setText(Html.fromHtml("<font color='#FF759A'>" + entity.getSenderName() + " 加入直播" + "</font>"));
                        } else if (entity.getType() == 2) {
                            tv.setText(Html.fromHtml("<font color='#FF759A'>" + entity.getSenderName() + " 退出直播" + "</font>"));
                        } else {
                            tv.setText(Html.fromHtml("<font color='#FF759A'>" + entity.getContent() + "</font>"));

                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        TCChatEntity entity = (TCChatEntity) getData(position);
                        if (entity.getType() == 0) {
                            // 禁言
                            if (TextUtils.isEmpty(entity.getGrpSendId())) {
                                return;
                            }
                            // Only chat lines (type 0) whose group sender id is non-empty can be
                            // muted. The `AudienceInfo` is rebuilt from the entry with an empty
                            // avatar, because only the id and name are needed for the mute prompt.
                            AudienceInfo audience = new AudienceInfo(entity.getGrpSendId(), entity.getSenderName(), "");
                            popMuteAudienceAlert(audience);
                        }
                    }
                });

                // Registers the text view as a child click target, the route through which
                // `onItemClick` receives taps on a line.
                baseViewHolder.setItemChildViewClickListener(R.id.text);

                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves an `R.dimen.height_8dp` gap below every chat line.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }
        };
        recyclerView.setAdapter(mBaseAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Stacking from the end keeps a short list pinned to the bottom of the panel, so new lines
        // appear next to the controls.
        mLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(mLayoutManager);
        doTopGradualEffect();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }, 1500);
        // Starts with an empty list so that `addData` in `notifyMsg` appends to an existing
        // collection.
        mBaseAdapter.setData(new ArrayList());
    }


    /**
     * Asks for confirmation before muting. The right button calls `muteGroupMember` with the user
     * id and 21600 and toasts the server's error text or a success notice; the left button just
     * closes the dialog.
     */
    public void popMuteAudienceAlert(final AudienceInfo audience) {
        String desc = "确定将 " + audience.userName + " 禁言？";

        new XPopup.Builder(this)
                .hasShadowBg(true)
                .asCustom(new ConfirmLiveDialog(this, desc, "取消", "确定", new ConfirmLiveDialog.onBtnClickListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        mLiveRoom.muteGroupMember(audience.userID, 21600, new IMLVBLiveRoomListener.MuteGroupMemberCallback() {
                            @Override
                            public void onError(int errCode, String errInfo) {
                                showToast(errInfo);
                            }

                            @Override
                            public void onSuccess() {
                                showToast("禁言成功!");
                            }
                        });
                    }
                }))
                .show();

    }


    /**
     * Copies every audience entry, not just the first three shown in the strip, into the popup.
     * Choosing an entry there leads to the same mute confirmation as tapping a chat line.
     */
    public void showAudienceOnlineListPopup() {
        if (mAudienceMap == null) {
            return;
        }
        ArrayList<AudienceInfo> list = new ArrayList<>();
        for (Map.Entry<String, AudienceInfo> entry : mAudienceMap.entrySet()) {
            list.add(entry.getValue());
        }
        new XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .enableDrag(false)
                .hasShadowBg(true)
                .asCustom(new AudienceOnlineListPopup(this, list, new AudienceOnlineListPopup.OnAudienceOnlineListener() {
                    @Override
                    public void show(AudienceInfo audience) {
                        popMuteAudienceAlert(audience);
                    }
                }))
                .show();
    }

    /**
     * 弹出评论框
     */
    public void showComment() {
        // A new comment popup is built on every tap; the submitted text goes through `sendMsg`,
        // which applies the length rules.
        editBottomPop = new CommentLiveBottomPopup(this, "", new CommentLiveBottomPopup.OnCommentLiveListener() {
            @Override
            public void onComment(String str) {
                sendMsg(str);
            }
        });


        // The soft keyboard opens together with the popup.
        new XPopup.Builder(this)
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                })
                .asCustom(editBottomPop)
                .show();
    }

    public void popPauseAlert() {
        new XPopup.Builder(this)
                .hasShadowBg(true)
                .asCustom(new ConfirmLiveDialog(this, "暂停直播时，观众将无法看到你的直播画面", "我再想想", "暂停直播", new ConfirmLiveDialog.onBtnClickListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        // Confirming a pause hands the pause timer view to `pausePublish` and
                        // switches to the pause overlay; cancelling leaves the stream running.
                        pausePublish(tv_pause_time);
                        showContentLayout(2);
                    }
                }))
                .show();

    }

    public void popStopAlert() {
        new XPopup.Builder(this)
                .hasShadowBg(true)
                .asCustom(new ConfirmLiveDialog(this, "观众正在赶来的路上，确定要结束直播吗", "我再想想", "结束直播", new ConfirmLiveDialog.onBtnClickListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        // Switching to the stop overlay happens only in the success callback. On
                        // failure, the error is logged and toasted and the current overlay stays,
                        // so the host can retry.
                        stopPublish(new IMLVBLiveRoomListener.ExitRoomCallback() {
                            @Override
                            public void onSuccess() {
                                Log.i(TAG, "exitRoom Success");

                                // The end screen shows `mSecond`, truncated to an int and
                                // formatted by `DateUtil.change`.
                                tv_time_end.setText(DateUtil.change((int) mSecond));
                                showContentLayout(3);
                            }

                            @Override
                            public void onError(int errCode, String errInfo) {
                                Log.e(TAG, "exitRoom failed, errorCode = " + errCode + " errMessage = " + errInfo);
                                showToast(errInfo);
                            }
                        });
                    }
                }))
                .show();
    }

    /**
     * Shared between `doTopGradualEffect` and its decoration: the masking paint, the gradient
     * shader, and the canvas save count returned by `saveLayer` in `onDraw`, which `onDrawOver`
     * must restore.
     */
    private Paint mPaint;
    private LinearGradient linearGradient;
    private int layerId;
    /**
     * Ensures the extra `postInvalidate` in `onDrawOver` runs only after the first pass.
     */
    private boolean recycleViewfirstComeInFlag;

    /**
     * Fades the top of the chat list. `onDraw` opens an offscreen layer before the items are
     * drawn, and `onDrawOver` draws the gradient mask over them and restores the layer. Because
     * the two callbacks bracket the item drawing, the mask affects only the list contents.
     */
    public void doTopGradualEffect() {
        if (recyclerView == null) {
            return;
        }
        mPaint = new Paint();

        // 设置PorterDuff模式,这里使用DST_IN
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint.setXfermode(xfermode);

        // 设置渲染效果，这里使用的是LinearGradient，创建一个线性渐变
        linearGradient = new LinearGradient(0, 0, 0, 100, new int[]{
                Color.TRANSPARENT, Color.BLACK
        }, null, Shader.TileMode.CLAMP);
        // This decoration also adds an `R.dimen.height_8dp` bottom offset per item.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // The returned count is stored because `restoreToCount` in `onDrawOver` must
                // unwind to exactly this layer.
                layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);

            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }

            @Override
            public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                // The xfermode is set again on each pass because it is cleared to null after the
                // mask is drawn.
                mPaint.setXfermode(xfermode);
                mPaint.setShader(linearGradient);
                // With DST_IN, the drawn items keep only as much alpha as the mask has. The
                // gradient runs from transparent at y 0 to black at y 100 and clamps, so items
                // fade in over the top 100 px and stay fully visible from 100 to 200 px. Below 200
                // px nothing is drawn, so that area keeps its content.
                c.drawRect(0, 0, parent.getRight(), 200, mPaint);
                mPaint.setXfermode(null);
                c.restoreToCount(layerId);
                if (!recycleViewfirstComeInFlag) {
                    //本行代码只会执行一次
                    recycleViewfirstComeInFlag = true;
                    recyclerView.postInvalidate();
                }
            }
        });
    }


    /**
     * Shows progress and issues `loginMLVB`, then calls `startPublish` at once without waiting for
     * the login callback. The play overlay appears later, through `onCreateRoomSuccess`.
     */
    public void beginLivePlay() {
        showProgress();
        //登陆服务器
        loginMLVB(new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                dismissProgress();
                showToast(errorInfo);
                Log.i("loginMLVB", "onError: errorCode = " + errorCode + " info = " + errorInfo);
            }

            @Override
            public void onSuccess() {
                dismissProgress();
                Log.i("loginMLVB", "onSuccess: ");
            }
        });
        startPublish(roomID);
    }


    /**
     * Runs once the publishing room exists: switches to the play overlay and loads the current
     * audience.
     */
    @Override
    protected void onCreateRoomSuccess() {
        super.onCreateRoomSuccess();
        showContentLayout(1);
        getAudienceList();
    }

    public void sendMsg(String msg) {

        // Empty text is dropped silently.
        if (msg.length() == 0) {
            return;
        }

        try {
            byte[] bytes;
            bytes = msg.getBytes("utf8");
            // The limit is counted in UTF-8 bytes, not characters. For example, 53 three-byte
            // characters (159 bytes) pass, but 54 (162 bytes) are rejected with a toast.
            if (bytes.length > 160) {
                Toast.makeText(LiveStreamAnchorActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // The message is echoed into the local list as a type-0 entry before it is sent, so it
        // appears even if sending fails; send errors are only logged.
        final TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("我:");
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
        mLiveRoom.sendRoomTextMsg(msg, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.d(TAG, "sendRoomTextMsg error:");
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "sendRoomTextMsg success:");
            }
        });
    }

    /**
     * Runs the base handling first, then updates the list on the UI thread, because room callbacks
     * may arrive on other threads.
     */
    @Override
    protected void notifyMsg(final TCChatEntity entity) {
        super.notifyMsg(entity);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 类型 6、4、5 的消息不显示在聊天列表中
                if (entity.getType() == 6) {
                    return;
                } else if (entity.getType() == 4) {
                    return;
                } else if (entity.getType() == 5) {
                    return;
                }
                // Appends at the end and scrolls to the last index. The index falls back to 0 if
                // the data is null or empty, which cannot happen right after an add.
                mBaseAdapter.addData(BaseAdapter.AddType.LASE, entity);
                List list = mBaseAdapter.getData();
                int index = 0;
                if (list != null && list.size() != 0) {
                    index = list.size() - 1;
                }
                recyclerView.scrollToPosition(index);
            }
        });
    }

    /**
     * Does nothing without a room bean. Title and speaker name are URL-encoded as UTF-8 for the
     * share link, while `room_code` is appended as-is. `countWatchUserInfo` is called with `mID`
     * and 3 right after the share call returns.
     */
    public void showShareDialog() throws UnsupportedEncodingException {
        if (mDirectWatchVO == null) {
            return;
        }
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.title = mDirectWatchVO.info_title;
        shareInfoBean.content = "主讲老师：" + mDirectWatchVO.speak_user;
        shareInfoBean.url = F.BASE_URL + "/liveBroadcastNotice.html?"
                + "title=" + URLEncoder.encode(mDirectWatchVO.info_title, "UTF-8") + "&name=" + URLEncoder.encode(mDirectWatchVO.speak_user, "UTF-8") + "&"
                + "id=" + mDirectWatchVO.room_code;

        UmengMainUtil.shareUmengSocialUtil(LiveStreamAnchorActivity.this, R.id.tv_wx, shareInfoBean);
        mLiveRoom.countWatchUserInfo(mID, 3);
    }


}
