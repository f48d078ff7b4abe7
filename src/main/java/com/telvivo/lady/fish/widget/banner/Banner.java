/*
 * Pages through a list of url strings in a ViewPager. Video urls go to the video loader when one
 * is set, and everything else goes to the image loader. start installs an adapter over the current
 * list and schedules a Runnable on the main thread that advances one page every 3 seconds and
 * wraps to the first. The Runnable skips a turn while a player is playing and always reschedules
 * itself. Selecting any page releases all video players.
 */
package com.telvivo.lady.fish.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.lady.fish.widget.banner.loader.GlideImageLoader;
import com.telvivo.lady.fish.widget.banner.loader.IjkVideoLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.jzvd.Jzvd;

/**
 * Paged banner of picture and video urls. Video urls (by file extension) go to the video loader,
 * all others to the image loader. Auto play turns a page every 3 s, wrapping to the first, and
 * waits while a video plays.
 */
public class Banner extends FrameLayout {
    /**
     * Auto play interval in milliseconds, and also the delay before the first turn.
     */
    private static final int DELAY = 3000;
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held by reference; the adapter reads this list directly.
     */
    private List<String> images = new ArrayList<>();
    private GlideImageLoader imageLoader;
    private IjkVideoLoader videoLoader;
    private OnBannerListener listener;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            Jzvd playing = Jzvd.CURRENT_JZVD;
            // Turns only when there are at least two pages and no player is in the playing state.
            // With 3 pages and page 2 showing, (2 + 1) % 3 moves to page 0.
            if (count > 1 && (playing == null || playing.state != Jzvd.STATE_PLAYING)) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            // Reposted even when no turn was made, so auto play goes on until stopAutoPlay removes
            // it.
            handler.postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A video left behind stops playing.
                Jzvd.releaseAllVideos();
            }
        });
    }

    public Banner setImages(List<String> images) {
        // A null list becomes empty, which gives an adapter with no pages.
        this.images = images == null ? new ArrayList<String>() : images;
        return this;
    }

    public Banner setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setVideoLoader(IjkVideoLoader videoLoader) {
        this.videoLoader = videoLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the pages from the current images and starts auto play.
     */
    public Banner start() {
        // Builds a fresh adapter on each call, so calling start again after setImages rebuilds the
        // pages.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                String path = images.get(position);
                View view;
                // When videoLoader is null or the url is not a video, the image loader is used, so
                // imageLoader must be set before start for any such page.
                if (videoLoader != null && isVideo(path)) {
                    view = videoLoader.createView(getContext());
                    videoLoader.displayView(getContext(), path, view);
                } else {
                    view = imageLoader.createView(getContext());
                    imageLoader.displayView(getContext(), path, view);
                    // Only image pages report clicks, with the adapter position captured when the
                    // page was built.
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.OnBannerClick(position);
                        }
                    });
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Removing first stops repeated calls from running several timers at once.
        handler.removeCallbacks(task);
        handler.postDelayed(task, DELAY);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    private static boolean isVideo(String path) {
        if (path == null) return false;
        // The path is lower-cased and any query string is stripped before the extension test, so
        // a.MP4?t=1 counts as a video.
        String p = path.toLowerCase(Locale.US);
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        return p.matches(".*\\.(mp4|3gp|m3u8|mov|avi|flv|mkv|webm|wmv)$");
    }

    public interface OnBannerListener {
        void OnBannerClick(int position);
    }
}
