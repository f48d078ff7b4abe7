/*
 * Full-screen image pager built entirely in code: a black FrameLayout holding a ViewPager, with a
 * page counter overlaid at the bottom centre. initActivityView does not call super and sets its
 * own content view. The adapter and the page listener share the captured imgs list and count, and
 * the counter text is refreshed on every page selection.
 */
package com.telvivo.lady.beauty.ui.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

import java.util.ArrayList;

/**
 * 图片查看：左右滑动浏览 extra "imgs"，从 "position" 开始，底部显示页码，点击图片关闭
 */
public class PhotoViewActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        final ArrayList<String> imgs = getIntent().getStringArrayListExtra("imgs");
        // A missing imgs extra counts as an empty list, giving zero pages.
        final int count = imgs == null ? 0 : imgs.size();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView tvIndex = new TextView(this);
        tvIndex.setTextColor(Color.WHITE);
        // 16dp in pixels, e.g. density 3.0 gives 48px of padding on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tvIndex.setPadding(pad, pad, pad, pad);
        root.addView(tvIndex, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView itself, so an identity check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // imgs cannot be null here: when it is null, getCount returns 0 and the pager
                // never asks for a page.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping any image closes the viewer.
                imageView.setOnClickListener(v -> finish());
                Glide.with(PhotoViewActivity.this).load(imgs.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Undoes instantiateItem by removing the view the pager is discarding.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: position 0 of 5 images shows "1/5".
                tvIndex.setText((position + 1) + "/" + count);
            }
        });
        // Clamps the requested start page into 0..count-1, e.g. 7 with 5 images becomes 4 and -2
        // becomes 0; with count 0, min gives -1 and max lifts it back to 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), count - 1));
        // Jumps without animation; the counter for the starting page is set directly below rather
        // than through the listener.
        pager.setCurrentItem(position, false);
        // With no images the counter stays empty instead of showing "1/0".
        tvIndex.setText(count == 0 ? "" : (position + 1) + "/" + count);
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        // An empty toolbar title.
        return "";
    }
}
