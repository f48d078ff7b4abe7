/*
 * Static helpers that pass an image URL and an ImageView on to a loader; most delegate to Glides
 * methods, while the avatar helper calls Glide directly.
 */
package com.telvivo.lady.beauty.utils;

import android.widget.ImageView;

import com.telvivo.base.lib.utils.Glides;
import com.bumptech.glide.Glide;

public class ImageDisplayUtil {

    public static final int DISPLAY_HEADER = 0X01;
    public static final int DISPLAY_ROUND_IMAGE = 0X02;
    public static final int DISPLAY_COMMON_IMAGE = 0X03;

    /**
     * 加载图片
     */
    public static void displayImage(final String url, ImageView view) {
        Glides.loadPicForLocalUrl(url, view);
    }


    /**
     * 加载图片
     */
    public static void displayImageAbsolute(final String url, final ImageView view) {
       // Makes the same call as displayImage, so the two behave identically for a given url.
       Glides.loadPicForLocalUrl(url, view);
    }

    public static void displayImageFitxy(String url, ImageView view){
        // Uses the second local-URL loader rather than the one used by displayImage.
        Glides.loadPicForLocalUrl2(url, view);
    }

    public static void displayAvatarFormUrl(String icon, ImageView imgAvatar) {
        // The request is built from the target view's own context, so no separate Context is
        // needed.
        Glide.with(imgAvatar.getContext()).load(icon).into(imgAvatar);
    }

    public static void displayImageFitWidth(String url, ImageView view) {
        Glides.loadIntoUseFitWidth(url, view);
    }

    // 空实现，不加载任何图片
    public static void displayImageAbsoluteUrl(String url, ImageView view) {
    }
}
