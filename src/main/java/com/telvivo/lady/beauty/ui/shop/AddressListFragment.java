/*
 * Paged, swipeable list of the user's addresses, which works as a picker when the host intent's
 * key_flag is true. Pull-to-refresh and load-more both store the page number the widget passes
 * into mPage, then ask AddressListAppointer for that page. respListData either replaces or appends
 * rows, and tells the widget whether more pages exist. Row taps delete, edit or, in picker mode,
 * return the address as the activity result. Any add or edit screen that comes back with RESULT_OK
 * under request code 100 triggers a refresh.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddressListVO;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class AddressListFragment extends LadyBaseFragment {
    private AddressListAppointer appointer = new AddressListAppointer(this);
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private LinearLayout ll_empty;//数量为0

    public static AddressListFragment newInstance() {
        return new AddressListFragment();
    }

    private boolean isChoiceModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // key_flag defaults to false, so without it a row tap opens the editor instead of
        // returning the address.
        isChoiceModel = intent.getBooleanExtra("key_flag", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup baseView = (ViewGroup) inflater.inflate(R.layout.fragment_address_list, container, false);
        return super.onCreateView(inflater, baseView, savedInstanceState);
    }

    @Override
    protected void initView(View baseView) {
        visibleLoading();
        mRefreshRecyclerView = (RefreshRecyclerView) baseView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int action) {
                // The widget's page number is kept in mPage because respListData uses it to choose
                // between replacing and appending rows.
                mPage = action;
                appointer.address_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int action) {
                mPage = action;
                appointer.address_list(mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Views.find(baseView, R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null bean opens the editor blank, so it creates a new address. Request code
                // 100 brings a refresh when it returns RESULT_OK.
                AppPageDispatch.beginAddressEditActivity(AddressListFragment.this, 100, null);
            }
        });

        ll_empty = Views.find(baseView, R.id.ll_empty);

    }


    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_address_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object bean) {
                        AddressVO mbean = (AddressVO) bean;
                        holder.setText(R.id.tv_name, mbean.username);
                        holder.setText(R.id.tv_phone, mbean.telephone);
                        // Non-default rows hide the badge with INVISIBLE, not GONE, so its space
                        // stays in the layout. 2 is the default value the editor writes.
                        holder.getView(R.id.tv_default).setVisibility(mbean.defaultStatus==2?View.VISIBLE:View.INVISIBLE);
                        // Province, city, district and detail are joined with no separators.
                        holder.setText(R.id.tv_addr, mbean.province + mbean.city + mbean.district + mbean.addressDetail);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The same position goes to del_address and then back to respDelAddress,
                        // which removes that row.
                        AddressVO mbean = (AddressVO) getData(position);
                        if (view.getId() == R.id.tv_delete) {
                            appointer.del_address(position, mbean.id);
                        } else if (view.getId() == R.id.tv_edit) {
                            AppPageDispatch.beginAddressEditActivity(AddressListFragment.this, 100, mbean);
                        } else {
                            // In picker mode a tap on the row body returns the address; otherwise
                            // it opens the address for editing.
                            if (isChoiceModel) {
                                choiceAddress(mbean);
                            } else {
                                AppPageDispatch.beginAddressEditActivity(AddressListFragment.this, 100, mbean);
                            }
                        }
                    }
                });
                // Only these three child ids get click handling, so a tap on the row body reaches
                // onItemClick as R.id.layout and lands in the last branch.
                baseViewHolder.setItemChildViewClickListener(new int[]{R.id.tv_delete, R.id.layout, R.id.tv_edit});
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets a bottom offset of height_1dp, which acts as a separator.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    /**
     * Uses the same KEY_BEAN and RESULT_OK result as AddressEditFragment.respAddress, so a caller
     * reads either screen's result the same way.
     */
    public void choiceAddress(AddressVO mbean) {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", mbean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * mPage stays 0 until the first refresh or load-more action sets it. mPageSize 10 is both the
     * size requested and the size that counts as a full page.
     */
    private int mPage;
    private int mPageSize = 10;

    @Override
    public void loadData() {
        // Loading goes through the refresh widget here rather than calling the appointer directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * endPage runs first on every path. A null result or a null list shows the empty view and
     * leaves the current rows. An empty page 1 shows the empty view, while an empty later page
     * hides it and keeps the rows. Page 1 replaces the data and later pages append. A short page
     * ends paging: 7 rows with size 10 calls showNoMore, while exactly 10 rows calls
     * showNextMore(mPage).
     */
    public void respListData(AddressListVO mbean) {
        mRefreshRecyclerView.endPage();
        if (mbean == null) {
            ll_empty.setVisibility(View.VISIBLE);
            return;
        }
        if (mbean.list == null) {
            ll_empty.setVisibility(View.VISIBLE);
            return;
        }

        if (mbean.list.size() == 0 && mPage == 1) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
        if (mPage == 1) {
            mBaseAdapter.setData(mbean.list);
        } else {
            mBaseAdapter.addItems(mbean.list);
        }
        if (mbean.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void respDelAddress(int posi) {
        // Removes the row locally with no reload. posi comes from the click that started the
        // delete.
        mBaseAdapter.removeData(posi);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add button, the edit button and a row tap outside picker mode all use request code
        // 100. A RESULT_OK from the editor shows the refresh through the widget.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}
