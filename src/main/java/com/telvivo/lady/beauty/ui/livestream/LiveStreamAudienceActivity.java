/*
 * Audience screen for one live room: it reads the room bean from the intent, logs in to the live
 * room service, starts pulling the stream once login succeeds, and shows chat, audience avatars
 * and play/paused/ended panels. Room messages arrive in notifyMsg, which either switches the panel
 * or appends the entry to the chat list and scrolls to it. The inherited audience map feeds both
 * the three-avatar strip and the full online-list popup. initActivityView fixes the order of
 * setup: views are found first, initLoad then fills them and wires the clicks, and initLive runs
 * last.
 */
package com.telvivo.lady.beauty.ui.livestream;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.DirectWatchVO;
import com.telvivo.lady.beauty.model.bean.ShareInfoBean;
import com.telvivo.lady.beauty.ui.dialog.AudienceOnlineListPopup;
import com.telvivo.lady.beauty.ui.dialog.CommentLiveBottomPopup;
import com.telvivo.lady.beauty.umeng.UmengMainUtil;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tencent.liteav.masi.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.masi.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.masi.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.masi.lvb.qcloud.audience.TCBaseAudienceActivity;
import com.tencent.liteav.masi.lvb.qcloud.common.msg.TCChatEntity;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveStreamAudienceActivity extends TCBaseAudienceActivity {
    /**
     * Layer handle saved in the decoration's onDraw and restored in its onDrawOver; the two calls
     * must pair within each frame.
     */
    private int layerId;
    private Paint mPaint;
    private LinearGradient linearGradient;
    /**
     * Set on the first onDrawOver so that the extra invalidate is posted only once.
     */
    private boolean recycleViewfirstComeInFlag = false;
    private BaseAdapter mBaseAdapter;

    private CommentLiveBottomPopup editBottomPop;
    private RecyclerView recyclerView;

    private View part_audience_play, part_audience_stop;
    private TextView tv_username, tv_live_status, tv_username_end;
    //播放
    private LinearLayout ll_head_audience_play, ll_head_audience_stop;
    private ImageView img_userhead, img_userhead_end;

    //观众人数
    private LinearLayout ll_audi_img;
    private TextView tv_audi_num;
    private ImageView img_audi_a, img_audi_b, img_audi_c;

    @Override
    protected void initActivityView() {
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setContentView(R.layout.activity_live_stream_audience);
        initView();
        initLoad();
        initLive();
    }

    private void initView() {
        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.anchor_video_view);
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);

        part_audience_play = Views.find(this, R.id.part_audience_play);
        ll_head_audience_play = (LinearLayout) Views.find(this, R.id.ll_head_audience_play);
        img_userhead = (ImageView) Views.find(this, R.id.img_userhead);
        tv_username = (TextView) Views.find(this, R.id.tv_username);

        img_userhead_end = (ImageView) Views.find(this, R.id.img_userhead_end);
        tv_username_end = (TextView) Views.find(this, R.id.tv_username_end);

        tv_live_status = (TextView) Views.find(this, R.id.tv_live_status);
        recyclerView = (RecyclerView) Views.find(this, R.id.rv_play);
        // Lets list rows draw into the RecyclerView's padding instead of being cut off at it.
        recyclerView.setClipToPadding(false);

        ll_audi_img = (LinearLayout) Views.find(this, R.id.ll_audi_img);
        // The avatar strip stays hidden until updateAudienceData finds at least one viewer.
        ll_audi_img.setVisibility(View.GONE);
        img_audi_a = (ImageView) Views.find(this, R.id.img_audi_a);
        img_audi_b = (ImageView) Views.find(this, R.id.img_audi_b);
        img_audi_c = (ImageView) Views.find(this, R.id.img_audi_c);
        tv_audi_num = (TextView) Views.find(this, R.id.tv_audi_num);

        part_audience_stop = Views.find(this, R.id.part_audience_stop);
        ll_head_audience_stop = (LinearLayout) Views.find(this, R.id.ll_head_audience_stop);
    }

    /**
     * Room bean from the intent; it supplies the room code, speaker name, avatar, and the share
     * title and text.
     */
    private DirectWatchVO mDirectWatchVO;

    private void initLoad() {
        // The bean is expected under the "KEY_BEAN" extra; mID is set only when it is present.
        Serializable serializable = getIntent().getSerializableExtra("KEY_BEAN");
        if (serializable != null) {
            mDirectWatchVO = (DirectWatchVO) serializable;
            mID = mDirectWatchVO.id;
        }

        // The room code serves as both the pusher id and the chat group id.
        mPusherId = mDirectWatchVO.room_code;
        mGroupId = mDirectWatchVO.room_code;
        mPusherNickname = mDirectWatchVO.speak_user;
        mPusherAvatar = mDirectWatchVO.speak_head;

        tv_username.setText(mPusherNickname);
        tv_username_end.setText(mPusherNickname);

        ImageDisplayUtil.displayAvatarFormUrl(mPusherAvatar, img_userhead);
        ImageDisplayUtil.displayAvatarFormUrl(mPusherAvatar, img_userhead_end);

        /**播放**/
        // 顶部头像XXX、XXX加入直播距离顶部状态栏距离16dp
        setStatusPaddingTop(ll_head_audience_play);
        //聊天文字
        setRecycleAdapter();

        ll_audi_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudienceOnlineListPopup();
            }
        });

        //发言
        Views.find(this, R.id.tv_comment_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComment();
            }
        });
        //分享
        Views.find(this, R.id.tv_play_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showShareDialog();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        //退出
        Views.find(this, R.id.tv_close_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Tapping the host avatar is wired but does nothing.
        img_userhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        /**结束**/
        setStatusPaddingTop(ll_head_audience_stop);
        //退出
        Views.find(this, R.id.tv_close_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The screen starts in the playing layout; later control messages in notifyMsg switch it.
        showContentLayout(1);
    }

    private void initLive() {
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);

        // On login failure the error is shown and the screen quits; on success the stream starts.
        loginMLVB(AccountUtil.getInstance().getUserInfo(), new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errorCode, String info) {
                showErrorAndQuit("加入群组失败:" + info);
                Log.i("loginMLVB", "onError: errorCode = " + errorCode + " info = " + info);
            }

            @Override
            public void onSuccess() {
                Log.i("loginMLVB", "onSuccess: ");
                startPlay();//开始拉流
            }
        });
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onEnterRoomSuccess() {
        // Runs on a worker thread so the 500 ms wait before querying the audience list does not
        // block the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //查询房间观众列表
                mLiveRoom.getAudienceList(new IMLVBLiveRoomListener.GetAudienceListCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        LogUtil.LogD(errInfo);
                    }

                    @Override
                    public void onSuccess(ArrayList<AudienceInfo> roomAudienceInfoList) {
                        if (roomAudienceInfoList == null) {
                            return;
                        }
                        LogUtil.LogD(roomAudienceInfoList.toString());
                        // The count takes the list size, while the map is keyed by userID, so a
                        // repeated id overwrites its earlier entry.
                        mCurrentAudienceCount = roomAudienceInfoList.size();
                        for (AudienceInfo audienceInfo : roomAudienceInfoList) {
                            mAudienceMap.put(audienceInfo.userID, audienceInfo);
                        }
                        updateAudienceData();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void updateAudienceData() {
        // Takes at most three entries, in the map's iteration order, to fill the avatar slots.
        List<AudienceInfo> list = new ArrayList<>();
        for (Map.Entry<String, AudienceInfo> entry : mAudienceMap.entrySet()) {
            list.add(entry.getValue());
            if (list.size() >= 3) {
                break;
            }
        }

        int size = list.size();
        if (size == 0) {
            //没人观看隐藏列表
            ll_audi_img.setVisibility(View.GONE);
            return;
        }
        ll_audi_img.setVisibility(View.VISIBLE);
        // The number shows the full map size, not the avatar count: with 5 viewers, three avatars
        // and "5" are shown.
        tv_audi_num.setText("" + mAudienceMap.size());

        // All slots are hidden first, so when viewers drop from 3 to 1, slots b and c don't keep
        // stale avatars.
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
     * -1 and 0 both show the stopped panel with a paused or ended label, and 1 shows the play
     * panel; any other value changes nothing.
     */
    private void showContentLayout(int status) {

        if (status == -1) {
            //暂停
            part_audience_play.setVisibility(View.GONE);
            part_audience_stop.setVisibility(View.VISIBLE);
            tv_live_status.setText("直播已暂停");
        } else if (status == 0) {
            //关闭
            part_audience_play.setVisibility(View.GONE);
            part_audience_stop.setVisibility(View.VISIBLE);
            tv_live_status.setText("直播已结束");
        } else if (status == 1) {
            //开启
            part_audience_play.setVisibility(View.VISIBLE);
            part_audience_stop.setVisibility(View.GONE);
        }
    }

    /**
     * 控件距离状态栏距离设定
     */
    protected void setStatusPaddingTop(View view) {
        if (view == null) return;
        // Top padding equals the status bar height plus 16dp converted to px; left, right and
        // bottom padding are reset to 0.
        view.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(this) + DeviceUtil.dp2px(this, 16), 0, 0);
    }

    private void setRecycleAdapter() {
        // Chat adapter; every item must be a TCChatEntity, because bind casts each one.
        mBaseAdapter = new BaseAdapter<Object>(this) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(LiveStreamAudienceActivity.this).inflate(R.layout.item_live_comment_text_only, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                //聊天文字
                                TCChatEntity item1 = (TCChatEntity) item;
                                TextView textView = (TextView) holder.getView(R.id.text);

                                // Type 0 is a chat line "name：text", 1 is a join notice, 2 is a
                                // leave notice, and any other type shows only the content.
                                if (item1.getType() == 0) {
                                    textView.setText(Html.fromHtml("<font color='#FF759A'>" + item1.getSenderName() + "：</font>" + "<font color='#FFFFFF'>" + item1.getContent() + "</font>"));
                                } else if (item1.getType() == 1) {
                                    textView.setText(Html.fromHtml("<font color='#FF759A'>" + item1.getSenderName() + " 加入直播" + "</font>"));
                                } else if (item1.getType() == 2) {
                                    textView.setText(Html.fromHtml("<font color='#FF759A'>" + item1.getSenderName() + " 退出直播" + "</font>"));
                                } else {
                                    textView.setText(Html.fromHtml("<font color='#FF759A'>" + item1.getContent() + "</font>"));
                                }
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {

                            }
                        });

                holder.setItemChildViewClickListener(R.id.text);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp gap below each row.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }
        };
        recyclerView.setAdapter(mBaseAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps the newest lines anchored at the bottom, the way a chat feed
        // reads.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        doTopGradualEffect();
        // The list is made visible 1.5 s after setup.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }, 1500);
        // Starts empty, so each addData call appends to a fresh list.
        mBaseAdapter.setData(new ArrayList<>());
    }

    public void showAudienceOnlineListPopup() {
        // Copies every viewer from the map into a list for the popup.
        if (mAudienceMap == null) return;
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
                    public void show(AudienceInfo audienceInfo) {
                    }
                }))
                .show();
    }

    public void showComment() {
        // Users who are not logged in are sent to login and no input box opens.
        if (!AccountUtil.getInstance().hasLogin()) {
            AppPageDispatch.beginLogin(this);
            return;
        }
        // Text entered in the bottom box goes through sendMsg.
        editBottomPop = new CommentLiveBottomPopup(this, "", new CommentLiveBottomPopup.OnCommentLiveListener() {
            @Override
            public void onComment(String msg) {
                sendMsg(msg);
            }
        });

        new XPopup.Builder(this)
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                }).asCustom(editBottomPop)
                .show();
    }

    /**
     * Fades the top edge of the chat list. onDraw saves a layer before the rows draw, and
     * onDrawOver masks that layer with a vertical alpha gradient and then restores it.
     */
    public void doTopGradualEffect() {
        if (recyclerView == null) return;
        mPaint = new Paint();
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint.setXfermode(xfermode);
        // The gradient runs from fully transparent at y=0 to opaque black at y=100. CLAMP keeps it
        // opaque below that, so with DST_IN the top 100px fade and lower rows stay intact.
        linearGradient = new LinearGradient(0, 0, 0, 100, new int[]{0x000000, 0xFF000000}, null, Shader.TileMode.CLAMP);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                mPaint.setXfermode(xfermode);
                //上边
                mPaint.setShader(linearGradient);
                // The rect is 200px tall, but alpha is already full from 100px, so only the first
                // 100px are faded.
                c.drawRect(0, 0, parent.getRight(), 200, mPaint);
                mPaint.setXfermode(null);
                // Composites the masked offscreen layer back onto the canvas.
                c.restoreToCount(layerId);
                if (!recycleViewfirstComeInFlag) {
                    recycleViewfirstComeInFlag = true;
                    // A single extra redraw after the first frame.
                    recyclerView.postInvalidate();
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Saving before the children draw sends the rows and the mask into the same
                // offscreen layer.
                layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));//下边距
            }
        });
    }

    public void sendMsg(final String msg) {
        // Empty text is dropped without feedback.
        if (msg.length() == 0) {
            return;
        }
        try {
            // The limit is in UTF-8 bytes, not characters: 160 ASCII letters pass, while 60
            // Chinese characters, at 3 bytes each (180), are rejected.
            if (msg.getBytes("utf8").length > 160) {
                Toast.makeText(LiveStreamAudienceActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        //发送弹幕消息
        mLiveRoom.sendRoomTextMsg(msg, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.d(TAG, "sendRoomTextMsg error:");
                // Error code 10017 shows the muted-by-host notice; other errors are only logged.
                if (errCode == 10017) {
                    showToast("您已被主播禁言！");
                }
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "sendRoomTextMsg success:");
                // On success the sender's own message is echoed locally as a type-0 chat line
                // labelled "我:".
                TCChatEntity entity = new TCChatEntity();
                entity.setSenderName("我:");
                entity.setContent(msg);
                entity.setType(0);
                notifyMsg(entity);
            }
        });

    }

    @Override
    protected void notifyMsg(final TCChatEntity entity) {
        // The base class handles the entity first; the UI work then runs on the main thread.
        super.notifyMsg(entity);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Types 6, 4 and 5 are control messages: they switch to playing, paused or ended
                // and are not added to the chat.
                if (entity.getType() == 6) {
                    showContentLayout(1);
                    return;
                }
                if (entity.getType() == 4) {
                    showContentLayout(-1);
                    return;
                }
                if (entity.getType() == 5) {
                    showContentLayout(0);
                    return;
                }
                // Appends the entry, then scrolls to the last index; an empty or null data list
                // gives position 0.
                mBaseAdapter.addData(BaseAdapter.AddType.LASE, entity);
                List<Object> data = mBaseAdapter.getData();
                int position = 0;
                if (data != null && data.size() != 0) {
                    position = data.size() - 1;
                }
                recyclerView.scrollToPosition(position);
            }
        });
    }

    public void showShareDialog() throws UnsupportedEncodingException {
        // Without a room bean there is nothing to share.
        if (mDirectWatchVO == null) return;
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.title = mDirectWatchVO.info_title;
        shareInfoBean.content = "主讲老师：" + mDirectWatchVO.speak_user;
        // The link carries the title and speaker name (URL-encoded as UTF-8) and the room code.
        shareInfoBean.url = F.BASE_URL + "/liveBroadcastNotice.html?title=" + URLEncoder.encode(mDirectWatchVO.info_title, "UTF-8") + "&name=" + URLEncoder.encode(mDirectWatchVO.speak_user, "UTF-8") + "&id=" + mDirectWatchVO.room_code;
        UmengMainUtil.shareUmengSocialUtil(this, R.id.tv_wx, shareInfoBean);
        // After sharing starts, the share is reported through the live room with the room id.
        mLiveRoom.countWatchUserInfo(mID, 3);

    }

    @Override
    protected Fragment getFragment() {
        // No fragment; the activity sets its own layout in initActivityView.
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }
}
