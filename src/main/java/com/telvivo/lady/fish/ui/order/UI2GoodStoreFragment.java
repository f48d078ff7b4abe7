/*
 * Lets the user choose how many units of each good to ship, drawing on the orders carried in the
 * host activity's intent. loadData merges every order line by good_id into goodAllMap, summing the
 * unit count and a price total, and hands the merged records to the adapter. The minus and plus
 * buttons and a number-edit popup change each record's numAllCount, and updateNumOff keeps
 * mTotalNum and its label in step. setResultOk sends the goods with a positive count back as a
 * JSON array and finishes the activity. loadData relies on mReq from onCreate and on the adapter
 * built in initView.
 */
package com.telvivo.lady.fish.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

/**
 * 选择发货商品
 */
public class UI2GoodStoreFragment extends LadyBaseFragment {

    private LinearLayout ll_empty;

    /**
     * Request read from the activity intent; its orderList is the only source of the goods shown.
     */
    private SettleOrderMutilReq mReq;

    // 基础Adapter
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;

    private TextView tv_good_num;
    private View btn_next;

    /**
     * Running sum of numAllCount over all goods; it changes only through updateNumOff, and
     * setResultOk refuses to finish while it is 0.
     */
    private int mTotalNum;
    private int mPageSize = 10;

    private UI2GoodStoreAppointer appointer = new UI2GoodStoreAppointer(this);

    public static UI2GoodStoreFragment newInstance() {
        return new UI2GoodStoreFragment();
    }

    public UI2GoodStoreFragment() {
        mTotalNum = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the hosting activity's intent, not from fragment arguments, so the activity
        // must be started with a SettleOrderMutilReq under KEY_BEAN.
        mReq = (SettleOrderMutilReq) getActivity().getIntent().getSerializableExtra("KEY_BEAN");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_good_store_list, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View parent) {
        {
            mRecyclerView = parent.findViewById(R.id.recycler_view);
            tv_good_num = parent.findViewById(R.id.tv_good_num);

            // Must come before setAdapter and getItemDecoration, because mBaseAdapter is null
            // until initAdapter assigns it.
            initAdapter();

            mRecyclerView.setAdapter(mBaseAdapter);
            mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
            mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        btn_next = Views.find(parent, R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultOk();
            }
        });
        ll_empty = Views.find(parent, R.id.ll_empty);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                int count = getData().size();
                // 获取需要行高
                int roundSize = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp);
                // Every row gets the same 1-pixel bottom gap whatever its position; the values
                // computed above do not change it.
                outRect.set(0, 0, 0, 1);
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
                View view = LayoutInflater.from(UI2GoodStoreFragment.this.getContext()).inflate(R.layout.ui2_item_good_store_list, viewGroup, false);
                BaseViewHolder holder = new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object t) {
                        // Shows the good's total unit count next to the count chosen so far; the
                        // row holds no other state.
                        OrderGoodVo bean = (OrderGoodVo) t;
                        holder.setNetImage(R.id.cart_item_image, bean.list_pic);
                        holder.setText(R.id.cart_item_name, bean.good_name);
                        holder.setText(R.id.tv_num, "商品总件数：" + bean.num);
                        holder.getView(R.id.cart_item_price).setVisibility(View.GONE);

                        holder.setText(R.id.cart_item_number, "" + bean.numAllCount);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // The row edits the adapter's record in place, so the data list itself
                        // holds the selection that setResultOk reads later.
                        OrderGoodVo bean = (OrderGoodVo) getData(position);
                        TextView view = (TextView) holder.getView(R.id.cart_item_number);

                        if (v.getId() == R.id.cart_item_less) {
                            // The count is clamped at 0, and the total changes only on a real
                            // decrement, so pressing minus on a 0 count leaves mTotalNum
                            // unchanged.
                            if (bean.numAllCount <= 0) {
                                bean.numAllCount = 0;
                            } else {
                                bean.numAllCount--;
                                updateNumOff(-1);
                            }
                            view.setText("" + bean.numAllCount);
                        } else if (v.getId() == R.id.cart_item_number) {
                            showNumEdit(view, bean);
                        } else if (v.getId() == R.id.cart_item_plus) {
                            // The count is capped at the merged total: with num 3 and numAllCount
                            // 3, plus shows a toast and changes nothing.
                            if (bean.numAllCount >= bean.num) {
                                UI2GoodStoreFragment.this.showToast("不能超过商品总件数: " + bean.num);
                                return;
                            }
                            bean.numAllCount++;
                            updateNumOff(1);
                            view.setText("" + bean.numAllCount);
                        }
                    }
                });
                // Registers the three child views as click targets; only clicks on these ids reach
                // onItemClick.
                holder.setItemChildViewClickListener(R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);
                return holder;
            }
        };
    }

    /**
     * Applies a signed change to the total and redraws the label; a delta of 0 only refreshes the
     * text.
     */
    private void updateNumOff(int delta) {
        mTotalNum += delta;
        tv_good_num.setText("" + mTotalNum);
    }

    private void showNumEdit(TextView view, OrderGoodVo bean) {
        XPopup.Builder builder = new XPopup.Builder(getContext());

        // The popup opens with the current count, and the entered value is checked against the
        // range 0 to bean.num before it is applied.
        UI2GoodNumEditPop customPop = new UI2GoodNumEditPop(getContext(), bean.numAllCount,
                new UI2GoodNumEditPop.OnGoodNumListener() {
                    @Override
                    public void onEdit(int numNew) {
                        if (numNew < 0) {
                            UI2GoodStoreFragment.this.showToast("商品件数不能小于0 ");
                            return;
                        }
                        if (numNew > bean.num) {
                            UI2GoodStoreFragment.this.showToast("不能超过商品总件数: " + bean.num);
                            return;
                        }

                        // Applying the difference keeps mTotalNum equal to the sum of all counts:
                        // going from 2 to 5 passes +3, and going from 5 to 1 passes -4.
                        int numOff = numNew - bean.numAllCount;
                        updateNumOff(numOff);
                        bean.numAllCount = numNew;
                        view.setText("" + bean.numAllCount);
                    }
                });

        builder.hasShadowBg(true)
                .autoOpenSoftInput(true)
                .asCustom(customPop)
                .show();
    }


    @Override
    public void loadData() {
        // 更新商品记录
        List<OrderListVo> orderList = mReq.orderList;
        // With no orders the adapter keeps its empty data and the total label is never set.
        if (orderList == null || orderList.size() == 0) {
            return;
        }


        // 订单列表
        for (OrderListVo orderVo : orderList) {
            // 订单明细列表
            for (OrderGoodVo goodVo : orderVo.subs) {
                // Each order line adds its units to the record for its good_id, so one good spread
                // over several orders becomes one row.
                int addNum = goodVo.num;
                int goodId = goodVo.good_id;

                // 更新商品件数
                if (goodAllMap.containsKey(goodId)) {
                    OrderGoodVo goodSum = goodAllMap.get(goodId);
                    // Two orders holding 2 and 3 units of the same good give one record with num
                    // 5.
                    goodSum.num += addNum;
                    // 累计商品金额
                    float price = DateUtil.isFloat(goodVo.proxy_price);
                    // The price total grows by units times the parsed proxy_price, for example 3
                    // units at 4.5 add 13.5.
                    goodSum.priceAllCount += addNum * price;

                } else {
                    // 添加商品记录
                    OrderGoodVo newVo = new OrderGoodVo();
                    // Only the display fields, num and the price total are copied into the new
                    // record; numAllCount is never assigned during the merge.
                    newVo.good_id = goodVo.good_id;
                    newVo.list_pic = goodVo.list_pic;
                    newVo.good_name = goodVo.good_name;
                    newVo.num = goodVo.num;
                    // 累计商品金额
                    float price = DateUtil.isFloat(goodVo.proxy_price);
                    newVo.priceAllCount = newVo.num * price;
                    goodAllMap.put(goodId, newVo);
                }
            }
        }

        // Rows appear in HashMap iteration order, not in the order the goods arrived.
        List<OrderGoodVo> pageList = new ArrayList<>();
        for (OrderGoodVo good : goodAllMap.values()) {
            pageList.add(good);
        }

        mBaseAdapter.setData(pageList);
        // Writes the current total to the label now that the rows are in place.
        updateNumOff(0);
    }

    public void setResultOk() {
        // 构建数据
        List<OrderGoodVo> list = mBaseAdapter.getData();

        JSONArray arrayJson = new JSONArray();
        boolean hasNum = false;
        for (OrderGoodVo bean : list) {
            // Goods with a count of 0 are left out, so the JSON lists only what was chosen.
            if (bean.numAllCount <= 0) {
                continue;
            }
            hasNum = true;

            try {
                JSONObject jobj = new JSONObject();
                jobj.put("goodId", bean.good_id);
                jobj.put("num", bean.numAllCount);
                arrayJson.put(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // For example, 2 units of good 7 give [{"goodId":7,"num":2}].
        String content = arrayJson.toString();

        // Both checks must pass before the activity returns a result; otherwise it stays open with
        // a toast.
        if (!hasNum || mTotalNum == 0) {
            showToast("暂无可发货的商品!");
            return;
        }

        Intent intent = new Intent();
        // The caller reads the chosen goods as a JSON string under KEY_CONTENT.
        intent.putExtra("KEY_CONTENT", content);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    /**
     * Merged records keyed by good_id; its values become the adapter data, so row edits change
     * these same objects.
     */
    private Map<Integer, OrderGoodVo> goodAllMap = new HashMap<>();
    private Map<Integer, Integer> goodNumMap = new HashMap<>();
}
