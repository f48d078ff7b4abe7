/*
 * Shows a paged, single-select list of shops fetched through PayRecordAppointer, and acts on the
 * chosen shop according to the KEY_ACTION extra. loadData, refresh and load-more pass a page
 * number to service_shop_list. respDicBankListVO replaces the data for page 1 and appends it for
 * later pages. Binding the row at mCheckPosi marks it checked and stores its ListBean in bean. The
 * submit button then either opens PayRecordListDetailActivity with that bean or posts it as a
 * select_shop event and closes the activity.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.model.bean.ServiceShopListBean;

public class PayRecordListFragment extends LadyBaseFragment {

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private int mPageSize = 10;
    private int mPage;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * The selected row position. The adapter reads and writes it through its getter and setter,
     * and it is reset to 0 whenever page 1 arrives.
     */
    private int mCheckPosi;
    PayRecordAppointer appointer = new PayRecordAppointer(this);

    /**
     * The shop bound at the selected position. It stays null until that row binds and is reset to
     * null when page 1 arrives.
     */
    ServiceShopListBean.ListBean bean;
    private TextView tvSubmit;
    /**
     * Read from the launching intent. Each of two fixed labels picks one submit branch, and other
     * labels leave submit without effect.
     */
    String action;

    public static Fragment newInstance() {
        return new PayRecordListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_record_list, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getBaseActivity().getIntent().getStringExtra("KEY_ACTION");
    }



    @Override
    protected void initView(View v) {

        mRefreshRecyclerView = (RefreshRecyclerView) v.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // The 16dp top padding, together with setClipToPadding(false), leaves a gap above the
        // first row that scrolls away with the content.
        mRecyclerView.setPadding(0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_16dp), 0, 0);
        // Blocks row children from taking focus before the RecyclerView itself.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);


        tvSubmit = v.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // bean is set during binding, so it is null only until the selected row binds, or
                // right after a page-1 reset.
                if (bean == null) {
                    showToast("请至少选择一项!");

                } else {
                    if (action.equals("服务支付")) {
                        Intent intent = new Intent(getContext(), PayRecordListDetailActivity.class);
                        // The detail fragment reads this back with getSerializableExtra under the
                        // same key.
                        intent.putExtra("KEY_BEAN", bean);
                        startActivity(intent);

                    } else if (action.equals("选择门店")) {
                        // The chosen shop is returned through an event under the select_shop key,
                        // and this activity finishes instead of opening another page.
                        DispatchEventBusUtils.sendAppSubmit("select_shop", bean);
                        getActivity().finish();
                    }
                }
            }
        });

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int i) {
                // The widget supplies the page number. Storing it in mPage tells respDicBankListVO
                // whether to replace the list or append to it.
                mPage = i;
                appointer.service_shop_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int i) {
                mPage = i;
                appointer.service_shop_list(mPage, mPageSize);
            }
        });


        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }


    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            /**
             * @param parent   父VG
             * @param viewType 逻辑类型
             */
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.ui3_item_record_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object item) {

                        ServiceShopListBean.ListBean bean = (ServiceShopListBean.ListBean) item;
                        viewHolder.setText(R.id.tv_group, bean.show_name);

                        // mCheckPosi is 0 on a first page, so the first shop is selected as soon as
                        // it is bound and submit works without a tap.
                        if (viewHolder.getLayoutPosition() == getthisPosition()) {
                            viewHolder.getView(R.id.iv_check).setBackgroundResource(R.drawable.ic_check_s);
                            // The item's check flag is updated along with the icon each time the
                            // row binds.
                            bean.check = true;
                            PayRecordListFragment.this.bean = bean;
                        } else {
                            viewHolder.getView(R.id.iv_check).setBackgroundResource(R.drawable.ic_check_n);
                            bean.check = false;
                        }

                    }

                    @Override
                    public void onItemClick(final BaseViewHolder viewHolder, View v, int position) {

                        // Rebinding every row clears the old row's check, and the newly selected
                        // row writes its bean into the fragment field during bind.
                        setThisPosition(position);
                        notifyDataSetChanged();
                    }
                });

                viewHolder.setItemChildViewClickListener(R.id.tv_title);

                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                int bottom = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp);
                int left = 0;
                int top = 0;
                int right = 0;
                //设置间距，item尺寸
                outRect.set(left, top, right, bottom);
            }

            @Override
            public int getItemViewType(int position) {

                return position;
            }

            // The selection lives in the fragment field rather than in the adapter, so
            // respDicBankListVO can reset it.
            public int getthisPosition() {
                return mCheckPosi;
            }

            public void setThisPosition(int thisPosition) {
                mCheckPosi = thisPosition;
            }
        };
    }

    //网络请求
    @Override
    public void loadData() {
        // Starts at page 1, the number respDicBankListVO treats as a fresh list.
        mPage = 1;
        appointer.service_shop_list(mPage, mPageSize);
    }

    public void respDicBankListVO(ServiceShopListBean items) {
        mRefreshRecyclerView.endPage();
        // A null result or list shows the empty view only on page 1. Later pages are ignored, and
        // paging has already been ended above.
        if (items == null || items.list == null) {
            if (mPage == 1) {
                visibleNoData();
            }
            return;
        }

        if (mPage == 1) {
            // A fresh page 1 drops the previous selection, so the first row is selected again when
            // it binds.
            mCheckPosi = 0;
            bean = null;
            if (items.list.size() == 0) {
                visibleNoData();
            } else {
                inVisibleAll();
            }
        }
        if (mPage == 1) {
            mBaseAdapter.setData(items.list);
        } else {
            mBaseAdapter.addItems(items.list);
        }
        // A short page ends paging. With mPageSize at 10, 7 items on page 2 shows no-more, while
        // exactly 10 items hands page 2 to showNextMore so the next load can follow.
        if (items.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


}
