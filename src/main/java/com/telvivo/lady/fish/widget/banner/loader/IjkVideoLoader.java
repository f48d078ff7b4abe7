package com.telvivo.lady.fish.widget.banner.loader;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

import cn.jzvd.JzvdStd;

/**
 * Banner page for a video url: a player that starts on tap, with a frame of the video as cover.
 */
public class IjkVideoLoader {

    public View createView(Context context) {
        return new JzvdStd(context);
    }

    public void displayView(Context context, String path, View view) {
        JzvdStd player = (JzvdStd) view;
        player.setUp(path, "");
        Glide.with(context).load(path).into(player.thumbImageView);
    }
}
