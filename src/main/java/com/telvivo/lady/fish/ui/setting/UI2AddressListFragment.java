/*
 * Shows the user's addresses as a paged list with pull-to-refresh, load-more and swipe-revealed
 * delete and edit buttons on each row. Both paging gestures store the requested page in mPage and
 * ask the appointer for it. Results come back through respListData and deletions through
 * respDelAddress, both reading the shared adapter and mPage. Page 1 replaces the rows and later
 * pages append. When the host intent carries "key_flag" as true, tapping a row hands that address
 * back to the caller instead of opening the editor.
 */
package com.telvivo.lady.fish.ui.setting;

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
import com.telvivo.lady.fish.AppPageDispatch2;

public class UI2AddressListFragment extends LadyBaseFragment {

    public static UI2AddressListFragment newInstance() {
        return new UI2AddressListFragment();
    }


    /**
     * Created with the fragment itself, so it exists before initView registers the paging actions
     * that call it.
     */
    private UI2AddressListAppointer appointer = new UI2AddressListAppointer(this);
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * The last page asked for by either gesture. respListData reads it to decide between replace
     * and append, so a response is always read against the most recent request.
     */
    private int mPage;
    /**
     * Sent with every request and compared with the returned count: exactly 10 rows means another
     * page may exist.
     */
    private int mPageSize = 10;
    private boolean isChoiceModel;//是否是选择地址模式

    private LinearLayout ll_empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent; false when the extra is absent, so the list opens
        // in edit mode by default.
        isChoiceModel = getActivity().getIntent().getBooleanExtra("key_flag",false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui2_fragment_address_list, container, false);
        // The inflated layout, not the activity's container, is handed to the base implementation
        // as its container.
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        visibleLoading();

        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Lets rows scroll into the padding area instead of being clipped at the padding edge.
        mRecyclerView.setClipToPadding(false);

        // The widget supplies the page number; the refresh and load-more actions have identical
        // bodies and differ only in which gesture triggers them.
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

        // Must run before setAdapter and getItemDecoration, which both read the mBaseAdapter it
        // assigns.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        //侧滑监听器
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Views.find(rootView, R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 matches the check in onActivityResult, so saving a new address
                // reloads the list.
                AppPageDispatch2.beginUI2AddressEditActivity(UI2AddressListFragment.this,100,null);
            }
        });

        ll_empty = Views.find(rootView, R.id.ll_empty);
    }

    /**
     * Builds the adapter whose rows bind AddressVO items and route clicks on the three registered
     * child views to delete, edit or select.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_address_list, parent, false)
                        , new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        AddressVO model = (AddressVO) data;
                        holder.setText(R.id.tv_name, model.username);
                        holder.setText(R.id.tv_phone, model.telephone);
                        // Only defaultStatus 2 shows the default badge; any other value uses
                        // INVISIBLE, so the badge keeps its space and rows stay aligned.
                        holder.getView(R.id.tv_default).setVisibility(model.defaultStatus == 2 ? View.VISIBLE : View.INVISIBLE);
                        // The four address parts are joined with no separator.
                        holder.setText(R.id.tv_addr, model.province+ model.city+ model.district+ model.addressDetail);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int pos) {
                        // The cast holds because respListData fills the adapter only from
                        // AddressListVO lists of addresses.
                        AddressVO model = (AddressVO) getData(pos);
                        if (view.getId() == R.id.tv_delete) {
                            // The row position is passed along so respDelAddress can remove that
                            // same row once the server replies.
                            appointer.del_address(pos, model.id);
                        } else if (view.getId() == R.id.tv_edit) {
                            AppPageDispatch.beginAddressEditActivity(UI2AddressListFragment.this, 100, model);
                        } else {
                            if (!isChoiceModel) {
                                AppPageDispatch.beginAddressEditActivity(UI2AddressListFragment.this, 100, model);
                            } else {
                                choiceAddress(model);
                            }
                        }
                    }
                });

                // Only these three child ids produce onItemClick calls; taps elsewhere in the row
                // are not routed here.
                viewHolder.setItemChildViewClickListener(R.id.tv_delete, R.id.layout, R.id.tv_edit);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets a bottom gap equal to the height_1dp dimension converted to
                // pixels, with no other offsets.
                int margin = getResources().getDimensionPixelSize(R.dimen.height_1dp);
                outRect.set(0, 0, 0, margin);
            }
        };
    }

    @Override
    public void loadData() {
        // Reloading goes through the refresh widget rather than calling the appointer directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(AddressListVO data) {
        // Called before any check, so the widget leaves its loading state even when data or its
        // list is null.
        mRefreshRecyclerView.endPage();

        if(data != null && data.list != null){
            // The empty view appears only for an empty first page. An empty later page hides it
            // and keeps the rows already shown.
            if(data.list.size() == 0 && mPage == 1){
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }

            if (mPage == 1) {
                mBaseAdapter.setData(data.list);
            } else {
                mBaseAdapter.addItems(data.list);
            }

            // For example, 10 rows on page 2 calls showNextMore(2), while 7 rows calls showNoMore.
            // A list of exactly 10 addresses therefore needs one more request, which returns 0
            // rows and ends paging.
            if (data.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
        }
        else {
            // Null data or a null list shows the empty view but leaves the adapter rows and paging
            // state unchanged.
            ll_empty.setVisibility(View.VISIBLE);
        }
    }

    public void respDelAddress(int pos) {
        // pos is the index captured when delete was tapped, so the row at that index is the one
        // removed.
        mBaseAdapter.removeData(pos);
    }

    /**
     * Returns the chosen address under "KEY_BEAN" with RESULT_OK and closes the host activity.
     * AddressVO must suit one of Intent's putExtra overloads for this to compile.
     */
    public void choiceAddress(AddressVO addressVO) {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN",addressVO);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add and edit both use code 100, so any successful return from the editor triggers a
        // refresh; a cancelled return leaves the list as it is.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}
