/*
 * Lets the user pick one fee type from a fixed three-row list, type an amount, and submit a
 * service-fee application for the shop passed under KEY_BEAN. The adapter tracks the selected row.
 * Only that row's EditText carries a MyTextWatch, which copies the typed amount into map, keyed by
 * row position. The submit button looks up map at mCheckPos and calls the appointer. On success,
 * respServiceListVO posts a navigation event and opens the next page. Refresh and load-more do
 * nothing, and loadData only ends paging, because the rows are built locally.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.ServicePayInfoBean;
import com.telvivo.lady.hengboshi.model.bean.ServiceShopListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRecordListDetailFragment extends LadyBaseFragment {

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private int mPageSize = 10;
    private int mPage;
    private RefreshRecyclerView mRefreshRecyclerView;
    private int mCheckPos;

    /**
     * Keyed by row position. MyTextWatch adds an entry when a non-empty amount is typed. The entry
     * is removed when the text is emptied or the row is bound unselected, and the whole map is
     * cleared on any row tap.
     */
    Map<Integer, ServicePayInfoBean> map = new HashMap<>();

    TextView tvSumbit;
    PayRecordListAppointer appointer = new PayRecordListAppointer(this);
    /**
     * Must be non-null before typing or submitting, because both read its id.
     */
    ServiceShopListBean.ListBean bean;


    public static Fragment newInstance() {
        return new PayRecordListDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_record_list_detail, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PayRecordListFragment puts the selected shop under this key before starting the hosting
        // activity.
        bean = (ServiceShopListBean.ListBean) getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
    }

    @Override
    protected void initView(View v) {

        mRefreshRecyclerView = (RefreshRecyclerView) v.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();


        // Refresh and load-more are no-ops. The rows come from the fixed list in initAdapter, not
        // from a request.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int i) {

            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int i) {

            }
        });


        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));


        tvSumbit = v.findViewById(R.id.tv_submit);
        v.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Submit needs an entry for the selected row. map.get(mCheckPos) stays null until
                // a non-empty amount is typed in that row, so an empty or cleared box shows the
                // prompt toast.
                if (map != null && map.size() != 0 && map.get(mCheckPos) != null) {

                    // Example: with the second row selected and "200" typed, this sends infoType
                    // 2, payMoney "200" and the shop's id.
                    appointer.apply_service_pay(
                            map.get(mCheckPos).infoType,
                            map.get(mCheckPos).payMoney,
                            bean.id);
                } else {
                    showToast("请输入选中项金额");
                }
            }
        });

    }


    /**
     * The adapter runs over plain strings. Each row shows a fee label, a check icon and an amount
     * box. thisPosition holds the selected row and starts at 0, so the first row is selected
     * before any tap.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            /**
             * @param parent   父VG
             * @param viewType 逻辑类型
             */
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.ui3_item_service_list_, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object item) {

                        String bean = (String) item;
                        viewHolder.setText(R.id.tv_group, bean);


                        //输入框
                        EditText view = (EditText) viewHolder.getView(R.id.et_input);

                        // The previous watcher is kept in the EditText's tag and removed first.
                        // That way the box never has two MyTextWatch instances attached at once.
                        if (viewHolder.getLayoutPosition() == getthisPosition()) {

                            if (view.getTag() instanceof TextWatcher)
                                view.removeTextChangedListener((TextWatcher) view.getTag());
                            MyTextWatch myTextWatch = new MyTextWatch(viewHolder.getLayoutPosition());
                            view.addTextChangedListener(myTextWatch);
                            view.setTag(myTextWatch);
                            viewHolder.getView(R.id.iv_check).setBackgroundResource(R.drawable.ic_check_s);
                            // Mirrors the adapter's selection so the submit handler knows which
                            // map key to read.
                            mCheckPos = viewHolder.getLayoutPosition();
                        } else {

                            // The watcher is detached before the text is cleared, so the
                            // setText("") below does not reach afterTextChanged.
                            if (view.getTag() instanceof TextWatcher)
                                view.removeTextChangedListener((TextWatcher) view.getTag());

                            viewHolder.getView(R.id.iv_check).setBackgroundResource(R.drawable.ic_check_n);
                            map.remove(Integer.valueOf(viewHolder.getLayoutPosition()));
                            view.setText("");
                            // This reset of the submit label to a zero amount runs every time an
                            // unselected row binds.
                            tvSumbit.setText("￥0.00\t发起支付");
                        }

                    }

                    @Override
                    public void onItemClick(final BaseViewHolder viewHolder, View v, int position) {
                        // Tapping a row selects it, rebinds every row, and drops all typed
                        // amounts. Only text typed after the tap counts toward submit.
                        int adapterPosition = viewHolder.getAdapterPosition();
                        setThisPosition(adapterPosition);
                        notifyDataSetChanged();
                        map.clear();

                        EditText view = (EditText) viewHolder.getView(R.id.et_input);
                        view.setText("");

                    }
                });

                viewHolder.setItemChildViewClickListener(R.id.tv_title);

                return viewHolder;
            }

            // Each row gets a bottom gap equal to the 1dp margin resource and no other offset.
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

                // Returning the position gives every row its own view type, so RecyclerView never
                // reuses one row's holder for another row.
                return position;
            }

            private int thisPosition = 0;

            public int getthisPosition() {
                return thisPosition;
            }

            public void setThisPosition(int thisPosition) {
                this.thisPosition = thisPosition;
            }


        };
        List<String> itemlist = new ArrayList<>();
        itemlist.add("手工费");
        itemlist.add("零售业绩返点费");
        itemlist.add("业绩55分");
        mBaseAdapter.setData(itemlist);
    }

    /**
     * Bound to one row position. After each edit it copies the text into the submit label and into
     * map.
     */
    class MyTextWatch implements TextWatcher {
        private int position;

        public MyTextWatch(int position) {
            this.position = position;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String amount = s.toString();
            tvSumbit.setText("￥" + amount + "\t发起支付");
            if (amount.isEmpty()) {
                // Clearing the box removes the row's entry, so an empty amount cannot be
                // submitted.
                map.remove(Integer.valueOf(position));
            } else {
                // Example: typing "50" in row 0 stores a ServicePayInfoBean built from 1, "50" and
                // the shop id under key 0. Adding 1 makes the first argument one-based, so rows 0,
                // 1 and 2 give 1, 2 and 3.
                map.put(position, new ServicePayInfoBean(position + 1, s.toString(), bean.id));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * No request is made. Paging is ended and the list is marked complete straight away.
     */
    @Override
    public void loadData() {

        mRefreshRecyclerView.endPage();
        mRefreshRecyclerView.showNoMore();
    }

    /**
     * Runs after a successful application. It posts the shop-center navigation event and calls
     * AppPageDispatch3 with this context. The items argument is not read.
     */
    public void respServiceListVO(ServiceShopListBean items) {
        mRefreshRecyclerView.endPage();


        DispatchEventBusUtils.sendNavigationShopCenter();
        AppPageDispatch3.beginNavigationNewActivity(getContext());
    }

}
