package com.telvivo.lady.hengboshi.ui.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventMineShopDeliverTransferFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我要换货: page one picks stock goods (UI3MineShopDeliverFragment type 1), page two the goods
 * to get in exchange (UI3MineShopDeliverTransferSubFragment). Both pages are added at once, so
 * page two already listens when page one sends its choice; "page_one"/"page_two" events switch
 * the shown page and back returns from page two to page one.
 */
public class UI3MineShopDeliverTransferFragment extends LadyBaseFragment {
    private UI3MineShopDeliverTransferAppointer appointer = new UI3MineShopDeliverTransferAppointer(this);
    private Fragment pageOne;
    private Fragment pageTwo;

    public static UI3MineShopDeliverTransferFragment newInstance() {
        return new UI3MineShopDeliverTransferFragment();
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
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_mine_shop_deliver_transfer, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        pageOne = getChildFragmentManager().findFragmentByTag("one");
        pageTwo = getChildFragmentManager().findFragmentByTag("two");
        if (pageOne != null && pageTwo != null) {
            return;
        }
        pageOne = UI3MineShopDeliverFragment.newInstance(1);
        pageTwo = UI3MineShopDeliverTransferSubFragment.newInstance();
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
     * @return true when page two was shown and page one is shown again instead.
     */
    public boolean onBackFrag() {
        if (pageTwo == null || pageTwo.isHidden()) {
            return false;
        }
        showPage(false);
        return true;
    }

    private void showPage(boolean two) {
        getChildFragmentManager().beginTransaction()
                .show(two ? pageTwo : pageOne)
                .hide(two ? pageOne : pageTwo)
                .commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineShopDeliverTransferFragment event) {
        if (pageOne == null) {
            return;
        }
        if ("page_one".equals(event.getType())) {
            showPage(false);
        } else if ("page_two".equals(event.getType())) {
            showPage(true);
        }
    }
}
