/*
 * Shows a paged image banner for a list of BannerVO entries, with an "n/total" page label, a line
 * indicator, and a second Banner view that setFocusData2 fills separately. setFocusData builds the
 * ViewPager from each entry's pic and starts a countdown timer whose ticks advance the pager,
 * wrapping back to the first page. Attaching to the window restarts that timer and detaching
 * cancels it. While a finger drags the pager, the supplied SwipeRefreshLayout is disabled so the
 * horizontal gesture does not start a refresh, and it is re-enabled on release.
 * setSwipeRefreshLayout must be called before any touch reaches the pager, because the touch
 * listener reads the field directly.
 */
package com.telvivo.lady.beauty.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.model.BannerVO;
import com.telvivo.base.lib.utils.PxUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.autobanner.ImagePagesAdapter;
import com.telvivo.base.lib.widget.autobanner.LinePageIndicator;
import com.telvivo.base.lib.widget.autobanner.onItemViewPage;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.widget.banner.Banner;
import com.telvivo.lady.fish.widget.banner.loader.GlideImageLoader;
import com.telvivo.lady.fish.widget.banner.loader.IjkVideoLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemBannerGoodHeadview extends LinearLayout {
    private ViewPager viewPager;
    private LinePageIndicator indicator;
    private TextView tv_index;
    private Banner banner;
    private Context mContext;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private List<BannerVO> mfocusList;
    /**
     * Holds the next page the timer will show; onTick reads it before incrementing, so the first
     * tick selects page 0.
     */
    private int curIndex = 0;
    /**
     * Stays null until setFocusData first runs, which is why the lifecycle hooks check it.
     */
    private TimeCount mTimeCount;

    public ItemBannerGoodHeadview(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ItemBannerGoodHeadview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView() {
        View contentView = inflate(mContext, R.layout.item_banner_good_headview, this);
        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
        indicator = (LinePageIndicator) contentView.findViewById(R.id.indicator);
        banner = (Banner) contentView.findViewById(R.id.banner);
        tv_index = Views.find(contentView, R.id.tv_index);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancelling before starting restarts the full hour-long countdown from now; curIndex is
        // kept, so auto-advance resumes where it stopped.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks while the view is off screen, so the timer no longer drives a detached
        // pager.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setFocusData(List<BannerVO> fouceList) {
        mfocusList = fouceList;
        List<String> picList = new ArrayList<>();
        for (BannerVO bannerVO : mfocusList) {
            picList.add(bannerVO.pic);
        }
        initAdvertFocusPicture(picList);

        // Cancelling the previous timer first keeps only one timer ticking for this view when data
        // is set again.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        // Runs for one hour (60*60*1000 ms) and ticks every 3500 ms; onFinish does nothing, so
        // after the hour auto-advance stops until the view is reattached or data is set again.
        mTimeCount = new TimeCount(60 * 60 * 1000, 3500);
        mTimeCount.start();
    }

    /**
     * Feeds the URLs to the separate Banner widget, using Glide for images and the Ijk loader for
     * video; the ViewPager and timer are not touched.
     */
    public void setFocusData2(List<String> fouceList) {
        banner.setImages(fouceList)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(null)
                .setVideoLoader(new IjkVideoLoader())
                .start();
    }

    /**
     * Affects only the Banner widget, not the ViewPager timer.
     */
    public void startAutoPlay() {
        banner.startAutoPlay();
    }

    public void stopAutoPlay() {
        banner.stopAutoPlay();
    }

    /**
     * Ignores its argument and fills the pager with four empty placeholder entries; mfocusList is
     * not set and no timer starts.
     */
    public void setData(List<BannerVO> fouceList) {
        List<String> picList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            picList.add("");
        }
        initAdvertFocusPicture(picList);
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            //总时长，回调时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Trace with three items: ticks select pages 0, 1 and 2, then curIndex becomes 3,
            // exceeds 2 and wraps to 0. The size check depends on mfocusList having been set by
            // setFocusData.
            viewPager.setCurrentItem(curIndex, true);
            curIndex += 1;
            if (curIndex > mfocusList.size() - 1) {
                curIndex = 0;
            }
        }

        @Override
        public void onFinish() {  //计时完毕时触发
        }
    }

    public void initAdvertFocusPicture(final List<String> imageres) {
        // Keeps every other page alive off screen; for example, five images give a limit of four.
        viewPager.setOffscreenPageLimit(imageres.size() - 1);
        viewPager.setAdapter(new ImagePagesAdapter(getContext(), imageres, PxUtil.dip2px(getContext(), 350), new onItemViewPage() {
            @Override
            public void onItemSelectPosition(int pos) {
                // Opens the photo viewer at the tapped position with all URLs; the cast holds for
                // the ArrayList built by setFocusData and setData.
                AppPageDispatch.beginPhotoViewActivity(getContext(), pos, (ArrayList<String>) imageres);
            }
        }));
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Shows a one-based label, so position 1 of 5 reads "2/5"; it updates during
                // scrolling, so it follows the page at the left edge.
                tv_index.setText((position + 1) + "/" + imageres.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Disabling refresh during a drag stops the vertical pull-to-refresh from
                        // claiming the horizontal swipe.
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                }
                // Returning false leaves the event to the ViewPager, so paging still works.
                return false;
            }
        });
    }

    public void onFouceClick(BannerVO fouce) {

    }
}
