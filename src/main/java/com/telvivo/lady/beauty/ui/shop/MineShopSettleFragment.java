/*
 * Drives the shipment settlement screen. It reads a StockListVO of goods from the host activity's
 * intent, lists the goods with original and proxy prices, totals quantities and amounts, and lets
 * the user pick a delivery type and an address. loadData fills the totals first, then asks
 * MineShopSettleAppointer for the default address and the gift promotion. The promotion callback
 * relies on mVipPrice, which updatePrice has already set, and appends gift rows to the same list
 * the adapter shows. Submitting checks for an address, serializes the goods to JSON, asks for a
 * code in a dialog and sends the order. The appointer then reports either success, which opens the
 * order list and closes the activity, or a shortage list, which marks the affected rows and opens
 * an error popup.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddressListVO;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.bean.SendAcVO;
import com.telvivo.lady.beauty.model.bean.SendGoodOrderListVO;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.SendCodeDialg;
import com.telvivo.lady.beauty.ui.dialog.ShopSettleErrorPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发货下单结算的Fragment
 */
public class MineShopSettleFragment extends LadyBaseFragment {

    //数据
    private StockListVO mbean;




    /**
     * 布局内容
     */
    private RecyclerView rv_goods;
    private LinearLayout ll_address;
    /**
     * The tappable address area, shown only while express delivery (mSendType 2) is selected.
     */
    private FrameLayout fl_address;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_default;
    private TextView tv_addr;
    private EditText et_remark;
    private TextView tv_sum;
    /**
     * tv_money shows the total at original prices and tv_real_money the total at proxy prices;
     * both are written by updatePrice.
     */
    private TextView tv_money;
    private TextView tv_real_money;

    private TextView tv_send_type;

    /**
     * Holds the address returned from the picker screen. The id that is actually submitted is
     * maddressId, which setAddressInfo sets for every address source.
     */
    private AddressVO mAddressVO ;

    private BaseAdapter mBaseAdapter;

    /**
     * Created with this fragment, so the appointer's callbacks call back into the resp methods
     * below.
     */
    private MineShopSettleAppointer appointer = new MineShopSettleAppointer(this);

    public static MineShopSettleFragment newInstance(){
        return new MineShopSettleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取要加工的数据
        Serializable bean = getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        // When the intent has no KEY_BEAN, mbean stays null. initRecycle, updatePrice and
        // sendGoodOrder all read mbean.list, so the host activity must supply it.
        if(bean!=null){
            mbean = (StockListVO) bean;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_mine_shop_settle, container, false);
        return super.onCreateView(inflater, (ViewGroup) mContentView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        rv_goods = Views.find(view, R.id.rv_goods);
        ll_address = Views.find(view, R.id.ll_address);
        fl_address = Views.find(view, R.id.fl_address);
        et_remark = Views.find(view, R.id.et_remark);
        tv_name = Views.find(view, R.id.tv_name);
        tv_phone = Views.find(view, R.id.tv_phone);
        tv_default = Views.find(view, R.id.tv_default);
        tv_addr = Views.find(view, R.id.tv_addr);

        // The address block stays hidden until setAddressInfo fills it, either from the default
        // address or from a picked address.
        ll_address.setVisibility(View.GONE);

        tv_sum = Views.find(view, R.id.tv_sum);
        tv_money = Views.find(view, R.id.tv_money);
        tv_real_money = Views.find(view, R.id.tv_real_money);


        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendGoodOrder();
            }
        });

        Views.find(view, R.id.fl_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 100 is the one onActivityResult checks before reading the picked
                // address.
                AppPageDispatch.beginAddressListActivity(MineShopSettleFragment.this, 100);
            }
        });

        initRecycle();


        //送货方式
        tv_send_type = Views.find(view, R.id.tv_send_type);
        Views.find(view, R.id.ll_send_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list offers a single entry whose text depends on mPostMoney. A value of 0
                // gives "物流到付", while 99 gives "快递(满99.0元包邮或到付)" because mPostMoney is a double.
                new XPopup.Builder(getContext())
                        .asCenterList("请选择配送方式", new String[]{ mPostMoney==0? "物流到付":"快递(满"+mPostMoney+"元包邮或到付)"},
                                null, mSendType,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        tv_send_type.setText(text);

                                        // 2:快递配送 1:其他方式
                                        mSendType = position == 0?2:1;



                                        // Hides the address picker for non-express delivery. In
                                        // that case sendGoodOrder skips the address check and the
                                        // appointer sends an empty address_id.
                                        fl_address.setVisibility(mSendType==2?View.VISIBLE:View.GONE);
                                    }

                                })
                        .show();
            }
        });
    }

    /**
     * Starts as express delivery (2), so a fresh screen needs an address before it can submit.
     */
    private int mSendType = 2;

    private void sendGoodOrder() {
        // maddressId stays 0 until an address has been shown through setAddressInfo.
        if(mSendType==2){
            if(maddressId==0){
                showToast("请选择收货地址");
                return;
            }
        }

        JSONArray array = new JSONArray();

        for(StockListVO.ListBean temp:mbean.list){


            // Every value is put as a string. A row with id 5, num 2, good_id 12 and proxy_price
            // 30.0 becomes {"id":"5","num":"2","goodId":"12","proxyPrice":"30.0"}. Gift rows
            // appended by respSendAC are in mbean.list at this point and are serialized the same
            // way.
            Map<String,String> map = Datas.paramsOf("id",""+temp.id,
                    "num",""+temp.num,
                    "goodId",""+temp.good_id,
                    "proxyPrice",""+temp.proxy_price);

            array.put(new JSONObject(map));
        }

        //goods:[{id(购物车Id),num(购买数量),goodId,proxyPrice}],

        String goods = array.toString();

        String remark = et_remark.getText().toString();

        // The order is sent only after the dialog returns a code. goods and remark are captured
        // now, while mSendType, maddressId and mAcitvityId are read from the fields when the code
        // arrives.
        new XPopup.Builder(mBaseActivity)
                .asCustom(new SendCodeDialg(mBaseActivity,code->{
                    appointer.send_good_order(code,goods,mbean.acId,mSendType,maddressId,mAcitvityId,remark);
                })).show();

    }


    public void initRecycle() {


        // Each adapter item is a StockListVO.ListBean; bind casts every item, so setData must
        // receive only that type.
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(MineShopSettleFragment.this.getContext()).inflate(R.layout.item_order_settle_shop_part, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {

                        StockListVO.ListBean temp = (StockListVO.ListBean) data;

                        holder.setNetImage(R.id.img_pic, temp.list_pic);

                        holder.setText(R.id.cart_item_name, temp.good_name);
                        holder.setText(R.id.tv_num, "x"+temp.num);

                        // The proxy price is the amount charged; the original good price is shown
                        // struck through beside it.
                        holder.setText(R.id.cart_item_price, String.format("￥%.2f", temp.proxy_price));

                        holder.setText(R.id.cart_price, String.format("￥%.2f", temp.good_price));
                        ((TextView) holder.getView(R.id.cart_price)).getPaint().setFlags(((TextView) holder.getView(R.id.cart_price)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


                        TextView tv_send_state = (TextView) holder.getView(R.id.tv_send_state);
                        // Gift rows (isSendAc) hide both prices and show the gift label instead.
                        // INVISIBLE rather than GONE keeps the hidden views' space in the row.
                        if(temp.isSendAc){
                            holder.getView(R.id.cart_item_price).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.cart_price).setVisibility(View.INVISIBLE);

                            tv_send_state.setVisibility(View.VISIBLE);
                        }else{
                            holder.getView(R.id.cart_item_price).setVisibility(View.VISIBLE);
                            holder.getView(R.id.cart_price).setVisibility(View.VISIBLE);

                            tv_send_state.setVisibility(View.INVISIBLE);
                        }

                        TextView tv_store_error = (TextView) holder.getView(R.id.tv_store_error);
                        // Reset to GONE first because holders are reused. num_company is set above
                        // 0 by respSendGoodOrderError, which marks the rows whose stock fell
                        // short.
                        tv_store_error.setVisibility(View.GONE);
                        if(temp.num_company>0){
                            tv_store_error.setVisibility(View.VISIBLE);
                            tv_store_error.setText("库存不足(公司库存: "+temp.num_company+")");
                        }

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {

                        StockListVO.ListBean data = (StockListVO.ListBean) getData(position);

                        // Rows with good_id 0 open no detail page.
                        if(data.good_id!=0){
                            AppPageDispatch.beginGoodDetailActivity(MineShopSettleFragment.this.getContext(),data.good_id);
                        }

                    }

                });
                baseViewHolder.setItemChildViewClickListener(R.id.ll_part_all);

                return baseViewHolder;
            }



            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // The first row also gets a 16dp top inset, while later rows get only side and
                // bottom insets. This leaves a single 16dp gap between rows.
                if (itemPosition == 0) {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                } else {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), 0,
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }
            }
        };



        rv_goods.setAdapter(mBaseAdapter);
        rv_goods.addItemDecoration(mBaseAdapter.getItemDecoration());
        rv_goods.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter receives mbean.list itself; rows that respSendAC adds to that list are shown
        // once setData is called again.
        mBaseAdapter.setData(mbean.list);

    }



    @Override
    public void loadData() {

        // updatePrice must run before get_send_ac, because the promotion callback compares its
        // threshold with mVipPrice.
        updatePrice();



        appointer.address_list_default();

        appointer.get_send_ac();


        // Read from the account's user info; here it only chooses the delivery label text.
        mPostMoney = AccountUtil.getInstance().getUserInfo().postMoney;

        tv_send_type.setText(mPostMoney==0? "物流到付":"快递(满"+mPostMoney+"元包邮或到付)");

    }

    /**
     * 计算商品总价，并更新到界面
     */
    public void updatePrice() {


        // Take rows with good_price 50 × 2 and 30 × 1, and proxy_price 40 × 2 and 25 × 1. They
        // give ￥130.00 original, ￥105.00 paid and "3件".
        double sum = calculatePrice();
        // Cached so that respSendAC can check the promotion threshold against it.
        mVipPrice = calculateVipPrice();

        tv_money.setText(String.format("￥%.2f", sum));


        tv_real_money.setText(String.format("￥%.2f", mVipPrice));



        int numSum = 0;

        for(StockListVO.ListBean temp :mbean.list){
            numSum+=temp.num;
        }

        tv_sum.setText(""+numSum+"件");

    }

    /**
     * 计算商品原价总额
     *
     * @return 计算出的价格
     */
    public double calculatePrice() {
        double sum = 0;

        for(StockListVO.ListBean temp: mbean.list){
            // Sums good_price × num over every row, including any gift rows that are present.
            sum += temp.good_price * temp.num;
        }
        return sum;
    }

    /**
     * 计算商品实际支付金额
     *
     * @return 计算出的价格
     */
    public double calculateVipPrice() {
        double sum = 0;

        for(StockListVO.ListBean temp: mbean.list){
            // Same loop as calculatePrice but with proxy_price, giving the amount actually
            // charged.
            sum += temp.proxy_price * temp.num;
        }
        return sum;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request 100 from the address picker are handled, and only RESULT_OK;
        // any other result leaves the current address in place.
        if(requestCode == 100){
            if(resultCode == Activity.RESULT_OK){
                Bundle extras = data.getExtras();

                if(extras==null){
                    return;
                }

                // The picker returns the chosen AddressVO under KEY_BEAN.
                mAddressVO = (AddressVO) extras.getSerializable("KEY_BEAN");

                setAddressInfo(mAddressVO);
            }
        }
    }

    /**
     * Postage threshold from the user info; 0 selects the logistics-collect label.
     */
    private double mPostMoney;

    /**
     * Paid total from the most recent updatePrice call.
     */
    private double mVipPrice;

    public void setAddressInfo(AddressVO addressVO) {
        ll_address.setVisibility(View.VISIBLE);
        tv_name.setText(addressVO.username);
        tv_phone.setText(addressVO.telephone);

        // defaultStatus为2时是默认地址
        tv_default.setVisibility(addressVO.defaultStatus== 2?View.VISIBLE:View.INVISIBLE);
        // The four address parts are joined with no separators.
        tv_addr.setText(addressVO.province+addressVO.city+addressVO.district+addressVO.addressDetail);


        // This id is what sendGoodOrder checks and submits as address_id.
        maddressId = addressVO.id;
    }

    public void respAddresDetail(AddressVO addressVO) {
        setAddressInfo(addressVO);
    }

    /**
     * On success it notifies listeners through the event bus, opens the order list and closes the
     * host activity.
     */
    public void respSendGoodOrder() {
        showToast("已成功发货下单");
        DispatchEventBusUtils.sendGoodOrder();
        AppPageDispatch.beginMineOrderActivity(getContext());
        getBaseActivity().finish();
    }

    public void respSendGoodOrderError(SendGoodOrderListVO result) {
        if(result==null){
            return;
        }
        if(result.list==null||result.list.size()==0){
            return;
        }

        // Maps each goodId to the num the server returned; if a goodId appears more than once, its
        // last num wins.
        Map<Integer, Integer> map = new HashMap<Integer,Integer>();

        for(SendGoodOrderListVO.ListBean temp : result.list){
            map.put(temp.goodId ,temp.num);
        }


        List<StockListVO.ListBean> tempList = new ArrayList<StockListVO.ListBean>();

        // Each matching row gets num_company set, which bind shows as a shortage note with that
        // figure. The row is also collected for the popup.
        for(StockListVO.ListBean temp :mbean.list){
            if(map.containsKey(temp.good_id)){
                temp.num_company=map.get(temp.good_id);
                tempList.add(temp);
            }
        }

        // Redraws the list so the shortage notes appear.
        mBaseAdapter.notifyDataSetChanged();

        //发送通知
        DispatchEventBusUtils.sendGoodOrderError(result);

        new XPopup.Builder(getContext())
                .hasShadowBg(true) // 半透明背景
                .asCustom(new ShopSettleErrorPopup(getBaseActivity(),tempList,new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // Tapping the popup's action goes back, leaving the settlement screen.
                        getBaseActivity().onBackPressed();
                    }
                }))
                .show();
    }

    /**
     * Fills the address panel from the first entry of the default-address query. An empty list
     * leaves the panel hidden and maddressId at 0.
     */
    public void respAddressList(AddressListVO result) {
        if(result==null){
            return;
        }

        if(result.list!=null&&result.list.size()>0){
            setAddressInfo(result.list.get(0));
        }
    }

    private int maddressId;

    private int mAcitvityId;

    public void respSendAC(SendAcVO result) {
        if(result==null){
            return ;
        }

        if(result.data==null){
            return;
        }

        SendAcVO.DataBean temp = result.data;

        // The activity id is kept for any non-null data, even when no gift row qualifies, and is
        // later sent as activityId with the order.
        mAcitvityId = temp.id;
        //1满送 2买送
        if(temp.infoType==1){

            //商品总金额/满额金额

            if(mVipPrice>=temp.infoMoney) {

                // Type 1 adds one gift row whose quantity is the number of whole times the paid
                // total covers infoMoney. For example, mVipPrice 250 and infoMoney 100 give (int)
                // 2.5 = 2.
                StockListVO.ListBean bean = new StockListVO.ListBean();

                bean.isSendAc = true;

                bean.good_id = DateUtil.isInteger(temp.goodIdList);
                bean.good_name = temp.goodName;
                bean.list_pic = temp.goodPic;
                bean.num = (int) (mVipPrice / temp.infoMoney);


                // The gift row is appended to the shared list, and setData refreshes the display.
                mbean.list.add(bean);

                mBaseAdapter.setData(mbean.list);
            }
        }else  if(temp.infoType==2){
            //商品Id列表
            String goodIdList = temp.goodIdList;

            // Gift rows are gathered in tempList and added after the loop, so mbean.list is not
            // changed while it is being iterated.
            List<StockListVO.ListBean> tempList = new ArrayList<StockListVO.ListBean>();

            for(StockListVO.ListBean itemTemp:mbean.list){
                // Matching is by text: a row qualifies when the decimal string of its good_id
                // appears in goodIdList.
                if(goodIdList.contains(""+itemTemp.good_id)){

                    if(itemTemp.num>=temp.infoNum) {

                        StockListVO.ListBean bean = new StockListVO.ListBean();

                        bean.isSendAc = true;

                        bean.good_id = itemTemp.good_id;
                        bean.good_name = itemTemp.good_name;
                        bean.list_pic = itemTemp.give_pic;
                        // Integer division, so num 7 with infoNum 3 gives 2 gifts. The gift row
                        // reuses the good's id and name but shows give_pic.
                        bean.num = itemTemp.num / temp.infoNum;


                        tempList.add(bean);
                    }
                }
            }

            mbean.list.addAll(tempList);
            mBaseAdapter.setData(mbean.list);
        }

    }
}
