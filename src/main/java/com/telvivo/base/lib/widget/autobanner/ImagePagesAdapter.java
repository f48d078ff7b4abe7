/*
 * Supplies a ViewPager with one image view per URL. Each view is built when its page is
 * instantiated and removed when the page is destroyed, and the view itself serves as the page key.
 * Taps report the page position to the listener.
 */
package com.telvivo.base.lib.widget.autobanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.telvivo.base.lib.utils.Glides;

import java.util.List;

/**
 * One centre-cropped picture per page, of the given height in pixels.
 */
public class ImagePagesAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<String> mUrls;
    private final int mHeight;
    private final onItemViewPage mListener;

    public ImagePagesAdapter(Context context, List<String> urls, int height, onItemViewPage listener) {
        mContext = context;
        mUrls = urls;
        mHeight = height;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the very view it adds to the container.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glides.loadPicForLocalUrl(mUrls.get(position), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per page view, so each tap reports the index the image was
                // built for. With a null listener, taps are ignored.
                if (mListener != null) mListener.onItemSelectPosition(position);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Views are not reused: a destroyed page's view is dropped, and a new one is built if the
        // page returns.
        container.removeView((View) object);
    }
}
