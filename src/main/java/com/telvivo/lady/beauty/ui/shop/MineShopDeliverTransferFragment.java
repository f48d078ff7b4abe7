/*
 * Container fragment that keeps two child pages in one FrameLayout and switches between them with
 * show and hide instead of replacing them, so each keeps its state. It is registered with EventBus
 * from onCreate to onDestroy. onBackFrag lets the hosting screen route the back key here, and
 * loadData asks the appointer to fetch base info.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventMineShopDeliverTransferFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我要换货：第一页选库存商品(MineShopDeliverFragment type 1)，第二页选换取的商品
 * (MineShopDeliverTransferSubFragment)。两页同时添加，"page_one"/"page_two" 事件切换，返回键从第二页回第一页
 */
public class MineShopDeliverTransferFragment extends LadyBaseFragment {
    /**
     * Created together with this fragment and given a reference to it.
     */
    private MineShopDeliverTransferAppointer appointer = new MineShopDeliverTransferAppointer(this);
    private Fragment pageOne;
    private Fragment pageTwo;

    public static MineShopDeliverTransferFragment newInstance() {
        return new MineShopDeliverTransferFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        // A fixed id is needed because the child transactions add both pages into R.id.fl_content.
        content.setId(R.id.fl_content);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return super.onCreateView(inflater, content, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // After recreation the child FragmentManager restores the pages, and looking them up by
        // tag reuses them instead of stacking new copies on top.
        pageOne = getChildFragmentManager().findFragmentByTag("one");
        pageTwo = getChildFragmentManager().findFragmentByTag("two");
        // Setup is skipped only when both tags are found; if just one exists, two new instances
        // are created and added.
        if (pageOne != null && pageTwo != null) {
            return;
        }
        pageOne = MineShopDeliverFragment.newInstance(1);
        pageTwo = MineShopDeliverTransferSubFragment.newInstance();
        // Both pages are added in one transaction with pageTwo hidden, so the first page shows at
        // start.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_content, pageOne, "one")
                .add(R.id.fl_content, pageTwo, "two")
                .hide(pageTwo)
                .commit();
    }

    @Override
    public void loadData() {
        appointer.app_getBaseInfo();
    }

    /**
     * @return 第二页显示时回到第一页并返回 true
     */
    public boolean onBackFrag() {
        // Returns false when the second page is absent or already hidden, leaving the caller to
        // handle back itself.
        if (pageTwo == null || pageTwo.isHidden()) {
            return false;
        }
        showPage(false);
        return true;
    }

    /**
     * Shows one page and hides the other in one transaction, e.g. showPage(true) shows pageTwo and
     * hides pageOne.
     */
    private void showPage(boolean two) {
        getChildFragmentManager().beginTransaction()
                .show(two ? pageTwo : pageOne)
                .hide(two ? pageOne : pageTwo)
                .commit();
    }

    /**
     * Delivered on the main thread, where the fragment transactions in showPage run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineShopDeliverTransferFragment event) {
        // Events that arrive after onCreate registration but before initView has set the pages are
        // ignored.
        if (pageOne == null) {
            return;
        }
        // Any type other than these two is ignored.
        if ("page_one".equals(event.getType())) {
            showPage(false);
        } else if ("page_two".equals(event.getType())) {
            showPage(true);
        }
    }
}
