/*
 * Creates and fills the image pages that Banner uses for picture urls.
 */
package com.telvivo.lady.fish.widget.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Banner page for a picture url.
 */
public class GlideImageLoader {

    public View createView(Context context) {
        ImageView imageView = new ImageView(context);
        // Scales the picture to fill the page and crops what overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public void displayView(Context context, String path, View view) {
        // view must be the ImageView returned by createView.
        Glide.with(context).load(path).into((ImageView) view);
    }
}
