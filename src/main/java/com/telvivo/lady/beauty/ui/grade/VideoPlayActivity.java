/*
 * Plays one video in a JiaoziVideoView placed directly in the base fragment container, since
 * getFragment returns null. initBaseActView sets up the player and starts playback at once. The
 * lifecycle and back-key overrides forward to Jzvd's static methods, which act on the library's
 * current player rather than on the videoView field.
 */
package com.telvivo.lady.beauty.ui.grade;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.beauty.widget.JiaoziVideoView;

import cn.jzvd.Jzvd;

/**
 * 视频播放：extra "url" 视频地址，"title" 标题，"imageCover" 封面，进入即播放
 */
public class VideoPlayActivity extends LadyBaseActivity {
    private JiaoziVideoView videoView;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return getIntent().getStringExtra("title");
    }

    @Override
    public void initBaseActView() {
        super.initBaseActView();
        videoView = new JiaoziVideoView(this);
        Views.<FrameLayout>find(this, R.id.fragmentContainer).addView(videoView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // SCREEN_NORMAL starts the player embedded rather than fullscreen; the title extra serves
        // as both the toolbar and the player title.
        videoView.setUp(getIntent().getStringExtra("url"), getIntent().getStringExtra("title"), Jzvd.SCREEN_NORMAL);
        String cover = getIntent().getStringExtra("imageCover");
        // Without a cover extra the thumbnail view is left as it is.
        if (!TextUtils.isEmpty(cover)) {
            ImageDisplayUtil.displayImage(cover, videoView.thumbImageView);
        }
        // Playback begins on entry, without waiting for a tap.
        videoView.startVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video that goOnPlayOnPause paused when the activity left the foreground.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player, not just this activity's view.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the library consumed the key itself, such as leaving
        // fullscreen; only otherwise does the activity close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
