/*
 * Lets the user pick how many of each good to ship from the orders passed in the hosting
 * activity's intent, and returns that choice to the caller as JSON. onCreate reads the request,
 * and loadData merges every order's items by good id into one row per good. Each row's less, plus
 * and edit controls keep its chosen count between 0 and the good's total, and shift the running
 * total shown in tv_good_num through updateNumOff. loadData needs the adapter and tv_good_num that
 * initView sets up. setResultOk sends back the goods with a positive count and finishes the
 * activity.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.model.req.SettleOrderMutilReq;
import com.telvivo.lady.fish.model.resp.OrderGoodVo;
import com.telvivo.lady.fish.model.resp.OrderListVo;
import com.telvivo.lady.fish.ui.dialog.UI2GoodNumEditPop;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UI3GoodStoreFragment extends LadyBaseFragment {
    private UI3GoodStoreAppointer appointer = new UI3GoodStoreAppointer(this);
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Running sum of every row's chosen count; it changes only through updateNumOff.
     */
    private int mTotalNum = 0;
    private int mPageSize = 10;

    private TextView tv_good_num;
    private View btn_next;
    private LinearLayout ll_empty;
    /**
     * Set from the activity intent in onCreate and read by loadData for its order list.
     */
    private SettleOrderMutilReq mReq;
    /**
     * Holds one merged bean per good id. As a HashMap it keeps no insertion order, so the row
     * order follows map iteration order.
     */
    private Map<Integer, OrderGoodVo> goodAllMap = new HashMap<>();
    private Map<Integer, Integer> goodNumMap = new HashMap<>();

    public static UI3GoodStoreFragment newInstance() {
        return new UI3GoodStoreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment depends on the hosting activity having been started with a
        // SettleOrderMutilReq under "KEY_BEAN".
        Intent intent = getActivity().getIntent();
        mReq = (SettleOrderMutilReq) intent.getSerializableExtra("KEY_BEAN");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list layout is inflated here and handed to the base class's onCreateView in the
        // container argument's place.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui2_fragment_good_store_list, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tv_good_num = (TextView) view.findViewById(R.id.tv_good_num);
        // Must run before setAdapter, since mBaseAdapter is null until initAdapter builds it, and
        // the item decoration also comes from the adapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // Lets rows built on SwipeItemLayout respond to swipe gestures.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        btn_next = Views.find(view, R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultOk();
            }
        });

        ll_empty = (LinearLayout) Views.find(view, R.id.ll_empty);
    }

    /**
     * Builds an anonymous adapter whose view holders route clicks on each row's less, number and
     * plus views to mCallback.onItemClick with the row position.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(UI3GoodStoreFragment.this.getContext()).inflate(R.layout.ui2_item_good_store_list,
                        parent, false), mCallback);
                // Only these three child ids are registered, so only they reach onItemClick.
                holder.setItemChildViewClickListener(R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view);
                final int count = getData().size();
                int dimens = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp);
                outRect.set(0, 0, 0, 1);// 1px
            }

            private BaseViewHolder.Callbacks2 mCallback = new BaseViewHolder.Callbacks2() {
                @Override
                public void bind(BaseViewHolder holder, Object o) {
                    // Rows hold only OrderGoodVo items, and the cast relies on that. The row shows
                    // the good's total count and the chosen count, and hides the price.
                    OrderGoodVo bean = (OrderGoodVo) o;
                    holder.setNetImage(R.id.cart_item_image, bean.list_pic);
                    holder.setText(R.id.cart_item_name, bean.good_name);
                    holder.setText(R.id.tv_num, "商品总件数：" + bean.num);
                    holder.getView(R.id.cart_item_price).setVisibility(View.GONE);
                    holder.setText(R.id.cart_item_number, bean.numAllCount + "");
                }

                @Override
                public void onItemClick(BaseViewHolder holder, View v, int position) {
                    OrderGoodVo bean = (OrderGoodVo) getData(position);
                    TextView tvNum = (TextView) holder.getView(R.id.cart_item_number);
                    // At 0 the count is clamped and the total is left alone. Otherwise both drop
                    // by one: count 2 becomes 1 and a total of 5 becomes 4.
                    if (v.getId() == R.id.cart_item_less) {// 减
                        if (bean.numAllCount <= 0) {
                            bean.numAllCount = 0;
                        } else {
                            --bean.numAllCount;
                            updateNumOff(-1);
                        }
                        // The row text is set directly. The bean keeps the same value, so a later
                        // rebind shows the same number.
                        tvNum.setText(bean.numAllCount + "");
                    } else if (v.getId() == R.id.cart_item_number) {// 编辑
                        showNumEdit(tvNum, bean);
                    } else if (v.getId() == R.id.cart_item_plus) {// 加
                        // Refuses to go past the good's total, which keeps the count at most num.
                        // For example, with num 3 and count 3, a toast is shown and nothing
                        // changes.
                        if (bean.numAllCount >= bean.num) {
                            showToast("不能超过商品总件数: " + bean.num);
                            return;
                        }
                        ++bean.numAllCount;
                        updateNumOff(1);
                        tvNum.setText(bean.numAllCount + "");
                    }
                }
            };
        };
    }

    /**
     * Adds a signed offset to the running total and refreshes the label. loadData calls it with 0
     * only to display the current total.
     */
    private void updateNumOff(int off) {
        mTotalNum = mTotalNum + off;
        tv_good_num.setText(mTotalNum + "");
    }

    /**
     * Opens a popup seeded with the current count. A valid entry applies only the difference to
     * the running total.
     */
    private void showNumEdit(final TextView tvNum, final OrderGoodVo bean) {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .autoOpenSoftInput(true)
                .asCustom(
                        new UI2GoodNumEditPop(getContext(), bean.numAllCount, new UI2GoodNumEditPop.OnGoodNumListener() {
                            @Override
                            public void onEdit(int num) {
                                // Negative values and values above the good's total are rejected
                                // with a toast, and the count stays unchanged.
                                if (num < 0) {
                                    showToast("商品件数不能小于0 ");
                                    return;
                                }

                                if (num > bean.num) {
                                    showToast("不能超过商品总件数: " + bean.num);
                                    return;
                                }

                                // The offset must be taken before the count is overwritten. For
                                // example, moving from 2 to 5 gives an offset of 3, and the total
                                // rises by 3.
                                int off = num - bean.numAllCount;
                                updateNumOff(off);
                                bean.numAllCount = num;
                                tvNum.setText(bean.numAllCount + "");
                            }
                        })
                )
                .show();
    }

    @Override
    public void loadData() {
        List<OrderListVo> orderList = mReq.orderList;
        // With a null or empty order list the method returns early, so the list stays empty and
        // the label is not refreshed.
        if (orderList == null || orderList.size() == 0) {
            return;
        }

        for (OrderListVo orderListVo : orderList) {
            List<OrderGoodVo> subs = orderListVo.subs;
            // Merges items by good_id. The first occurrence copies id, picture, name, num and a
            // price total. Later ones add their num, and num times DateUtil.isFloat(proxy_price),
            // so items of the same good with num 2 and 3 give one row with num 5. goodAllMap is
            // never cleared, so each call adds onto earlier totals.
            for (OrderGoodVo sub : subs) {
                int key = sub.good_id;
                if (goodAllMap.containsKey(key)) {
                    OrderGoodVo bean = goodAllMap.get(key);
                    bean.num += sub.num;
                    bean.priceAllCount += sub.num * DateUtil.isFloat(sub.proxy_price);
                } else {
                    OrderGoodVo bean = new OrderGoodVo();

                    bean.good_id = sub.good_id;
                    bean.list_pic = sub.list_pic;
                    bean.good_name = sub.good_name;
                    bean.num = sub.num;
                    bean.priceAllCount = sub.num * DateUtil.isFloat(sub.proxy_price);

                    goodAllMap.put(sub.good_id, bean);
                }
            }
        }

        // The raw list is filled from the map's values, so it holds one entry per distinct good
        // id.
        List list = new ArrayList();
        for (OrderGoodVo o : goodAllMap.values()) {
            list.add(o);
        }

        mBaseAdapter.setData(list);
        // An offset of 0 only refreshes the label with the current running total.
        updateNumOff(0);
    }

    /**
     * Collects every good with a positive chosen count into a JSON array of goodId and num.
     */
    public void setResultOk() {
        List<OrderGoodVo> datas = mBaseAdapter.getData();

        boolean isFind = false;
        JSONArray array = new JSONArray();
        for (OrderGoodVo bean : datas) {
            // Goods left at zero or below are left out of the result.
            if (bean.numAllCount <= 0) {
                continue;
            }
            isFind = true;
            try {
                JSONObject object = new JSONObject();
                object.put("goodId", bean.good_id);
                object.put("num", bean.numAllCount);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String content = array.toString();

        // Both checks track the same counts. When every row is at 0, a toast is shown and the
        // screen stays open.
        if (!isFind || mTotalNum == 0) {
            showToast("暂无可发货的商品!");
            return;
        }

        Intent intent = new Intent();
        // Content is a JSON array string such as [{"goodId":7,"num":2}], returned under
        // "KEY_CONTENT".
        intent.putExtra("KEY_CONTENT", content);
        // Hands the result to the activity that started this one, then closes the screen.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
