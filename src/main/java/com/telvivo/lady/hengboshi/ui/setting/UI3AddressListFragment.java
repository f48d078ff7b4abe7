/*
 * Shows the user's addresses in a paged list, either for managing them or, when the launching
 * intent sets key_flag, for picking one. The refresh and load-more actions both record the page in
 * mPage and ask UI3AddressListAppointer for that page. respListData then replaces or appends rows
 * and sets the empty view and the no-more state. A row tap either deletes through the appointer,
 * opens the edit page, or returns the chosen address as KEY_BEAN. Any RESULT_OK for request code
 * 100 reloads the list.
 */
package com.telvivo.lady.hengboshi.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddressListVO;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;

public class UI3AddressListFragment extends LadyBaseFragment {

    private UI3AddressListAppointer appointer = new UI3AddressListAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * The page most recently requested, with 1 meaning the first page. respListData reads it, so
     * it must be set before each fetch.
     */
    private int mPage;
    /**
     * Also serves as the full-page test: a reply with fewer rows than this ends paging.
     */
    private int mPageSize = 10;

    /**
     * True when the page was opened to pick an address, in which case a plain row tap returns the
     * address instead of opening the editor.
     */
    private boolean isChoiceModel;
    private LinearLayout ll_empty;

    public static UI3AddressListFragment newInstance() {
        return new UI3AddressListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isChoiceModel = getActivity().getIntent().getBooleanExtra("key_flag", false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_address_list, container, false);
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        visibleLoading();
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.address_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.address_list(mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Views.find(view, R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add opens an empty edit page (null address) under request code 100, so a
                // successful save refreshes the list.
                AppPageDispatch3.beginUI3AddressEditActivity(UI3AddressListFragment.this, 100, null);
            }
        });
        ll_empty = Views.find(view, R.id.ll_empty);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(UI3AddressListFragment.this.getContext()).
                        inflate(R.layout.item_address_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // Rows are AddressVO objects. The default label shows only when
                        // defaultStatus is 2 and is otherwise INVISIBLE rather than GONE.
                        AddressVO mbean = (AddressVO) data;
                        holder.setText(R.id.tv_name, mbean.username);
                        holder.setText(R.id.tv_phone, mbean.telephone);
                        holder.getView(R.id.tv_default).setVisibility(mbean.defaultStatus==2 ? View.VISIBLE : View.INVISIBLE);
                        holder.setText(R.id.tv_addr, mbean.province + mbean.city + mbean.district + mbean.addressDetail);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The checks run in order: delete, edit, choice mode, then the edit page
                        // again. A tap on the row layout falls through to the last two branches.
                        // The position is read at click time and passed on to del_address.
                        AddressVO address = (AddressVO) getData(position);
                        if(view.getId() == R.id.tv_delete) {
                            appointer.del_address(position, address.id);
                        } else if(view.getId() == R.id.tv_edit) {
                            AppPageDispatch3.beginAddressEditActivity(UI3AddressListFragment.this, 100, address);
                        } else if(isChoiceModel) {
                            choiceAddress(address);
                        } else {
                            AppPageDispatch3.beginAddressEditActivity(UI3AddressListFragment.this, 100, address);
                        }
                    }

                });
                // These three child views are the click sources that onItemClick tells apart.
                holder.setItemChildViewClickListener(R.id.tv_delete, R.id.layout, R.id.tv_edit);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a gap of height_1dp under every row.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    @Override
    public void loadData() {
        // The first load starts the refresh on the view rather than calling the appointer
        // directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * With a page size of 10: page 1 with 0 rows shows the empty view, and page 1 with 10 rows
     * replaces the data and offers the next page. Page 2 with 4 rows appends them and shows no
     * more. A null result or list, as sent after a network failure, shows the empty view on any
     * page.
     */
    public void respListData(AddressListVO mbean) {
        mRefreshRecyclerView.endPage();
        if (mbean != null && mbean.list != null) {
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
        } else {
            ll_empty.setVisibility(View.VISIBLE);
        }
    }

    public void respDelAddress(int position) {
        // Removes the row at the position captured when delete was tapped, without reloading.
        mBaseAdapter.removeData(position);
    }

    public void choiceAddress(AddressVO mbean) {
        // Reached only in choice mode; the caller receives the address as KEY_BEAN with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", mbean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Edits and additions come back through request code 100 and reload the list through
            // the refresh, while a cancelled edit changes nothing.
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}
