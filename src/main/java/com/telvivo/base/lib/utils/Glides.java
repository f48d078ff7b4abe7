package com.telvivo.base.lib.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telvivo.base.lib.F;

/**
 * Glide loading for server pictures. A value without a slash is a file id and is appended to
 * F.BASE_IMAGE_URL; anything else (full URL or local path) is loaded as given.
 */
public class Glides {

    private static String url(String url) {
        return TextUtils.isEmpty(url) || F.isLocalPath(url) ? url : F.BASE_IMAGE_URL + url;
    }

    public static void loadPicForLocalUrl(String url, ImageView view) {
        Glide.with(view.getContext()).load(url(url)).into(view);
    }

    /**
     * Stretches the picture to fill the view.
     */
    public static void loadPicForLocalUrl2(String url, ImageView view) {
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(view.getContext()).load(url(url)).into(view);
    }

    /**
     * Keeps the view's width and sets its height to the picture's aspect ratio.
     */
    public static void loadIntoUseFitWidth(String url, ImageView view) {
        Glide.with(view.getContext()).load(url(url)).into(new CustomViewTarget<ImageView, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                ImageView v = getView();
                int w = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
                if (w > 0 && resource.getIntrinsicWidth() > 0) {
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    lp.height = Math.round(w * (float) resource.getIntrinsicHeight() / resource.getIntrinsicWidth())
                            + v.getPaddingTop() + v.getPaddingBottom();
                    v.setLayoutParams(lp);
                }
                v.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                getView().setImageDrawable(errorDrawable);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                getView().setImageDrawable(placeholder);
            }
        });
    }
}
