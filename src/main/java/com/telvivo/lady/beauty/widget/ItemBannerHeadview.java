/*
 * Shows an auto-scrolling image banner for a list of BannerVO entries and opens a detail,
 * rich-text or photo screen when a page is tapped. setFocusData keeps the list and builds the
 * pager from each entry's pic, so a tapped position maps back to the same entry in mfocusList.
 * Auto-scroll runs only between the host's calls to onResume and onPause. Both the pager's
 * scroll-touch callback and a raw touch listener toggle the supplied SwipeRefreshLayout, so a
 * horizontal swipe does not also start a refresh.
 */
package com.telvivo.lady.beauty.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.model.BannerVO;
import com.telvivo.base.lib.utils.PxUtil;
import com.telvivo.base.lib.widget.autobanner.AutoScrollViewPager;
import com.telvivo.base.lib.widget.autobanner.ImagePagesAdapter;
import com.telvivo.base.lib.widget.autobanner.LinePageIndicator;
import com.telvivo.base.lib.widget.autobanner.onItemViewPage;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;

import java.util.ArrayList;
import java.util.List;

public class ItemBannerHeadview extends LinearLayout {
    private AutoScrollViewPager viewPager;
    private LinePageIndicator indicator;
    private Context mContext;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the click targets; a pager position indexes into this list.
     */
    private List<BannerVO> mfocusList;

    public ItemBannerHeadview(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ItemBannerHeadview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView() {
        View contentView = inflate(mContext, R.layout.item_banner_headview, this);
        viewPager = (AutoScrollViewPager) contentView.findViewById(R.id.view_pager);
        indicator = (LinePageIndicator) contentView.findViewById(R.id.indicator);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * The host must forward its own resume and pause here; nothing else in this class starts or
     * stops auto-scroll.
     */
    public void onResume() {
        viewPager.startAutoScroll();
    }

    public void onPause() {
        viewPager.stopAutoScroll();
    }

    public void setFocusData(List<BannerVO> fouceList) {
        mfocusList = fouceList;
        List<String> picList = new ArrayList<>();
        for (BannerVO bannerVO : mfocusList) {
            picList.add(bannerVO.pic);
        }
        initAdvertFocusPicture(picList);
    }

    /**
     * Ignores its argument and shows four empty placeholder pages, leaving mfocusList as it was.
     */
    public void setData(List<BannerVO> fouceList) {
        List<String> picList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            picList.add("");
        }
        initAdvertFocusPicture(picList);
    }

    public void initAdvertFocusPicture(List<String> imageres) {
        // Keeps all pages alive off screen; for example, four images give a limit of three.
        viewPager.setOffscreenPageLimit(imageres.size() - 1);
        // The page height is converted from 250 dp to pixels before going to the adapter.
        viewPager.setAdapter(new ImagePagesAdapter(getContext(), imageres, PxUtil.dip2px(getContext(), 250), new onItemViewPage() {
            @Override
            public void onItemSelectPosition(int pos) {
                // Taps are ignored unless pos is a valid index into mfocusList, as with the
                // placeholder pages from setData.
                if (mfocusList != null && pos >= 0 && pos < mfocusList.size()) {
                    onFouceClick(mfocusList.get(pos));
                }
            }
        }));
        indicator.setViewPager(viewPager);
        // The interval and border mode are reapplied each time the pages are rebuilt.
        viewPager.setInterval(3000);
        viewPager.setSlideBorderMode(0);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setOnScrollViewTouch(new AutoScrollViewPager.OnScrollViewTouch() {
            @Override
            public void onAutoScrollState(boolean isTouch) {
                // A value of true re-enables refresh and false disables it; the null checks let
                // this run before setSwipeRefreshLayout is called.
                if (isTouch) {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                } else {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        });
        // Runs alongside the callback above: a drag disables refresh, and release or cancel
        // re-enables it. Returning false leaves paging to the pager. This listener reads
        // mSwipeRefreshLayout without a null check, so the layout must be set before the user
        // touches the pager.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
    }

    public void onFouceClick(BannerVO fouce) {
        // Dispatches on info_type: 1 opens the product detail by info_id, 2 opens the rich-text
        // content under the title "详情", and any other value opens the entry's pic in the photo
        // viewer.
        if (fouce.info_type == 1) { // 产品
            AppPageDispatch.beginGoodDetailActivity(mContext, fouce.info_id);
        } else if (fouce.info_type == 2) {// 富文本
            AppPageDispatch.beginWebviewXmlActivity(mContext, "详情", fouce.content);
        } else { // 图片
            AppPageDispatch.beginPhotoViewActivity(mContext, fouce.pic);
        }
    }
}
