/*
 * Shows a settled order's price with a choice of payment method, then asks the appointer for
 * payment info and renders it as a QR code. The order comes from the hosting activity's `KEY_BEAN`
 * extra and is needed by `loadData`, the pay click and `onDestroy`. `showQrLayout` switches
 * between the method picker and the QR panel.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.RespPayOrderVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.event.UI2DispatchEventBusUtils;
import com.telvivo.lady.fish.model.resp.SettleOrderVo;
import com.zxing.biulib.encode.CodeCreator;

import java.io.Serializable;

public class UI3GoodOrderQrPayFragment extends LadyBaseFragment{
    private RadioButton rb0;
    private RadioButton rb1;
    private RadioButton rb2;
    private TextView tv_pay_way;
    private TextView tv_price;
    private TextView tv_submit;
    private FrameLayout fl_way;
    private FrameLayout fl_qr;
    private UI3GoodOrderQrPayAppointer appointer=new UI3GoodOrderQrPayAppointer(this);

    public static UI3GoodOrderQrPayFragment newInstance() {
        return new UI3GoodOrderQrPayFragment();
    }

    private ImageView img_qr;

    private SettleOrderVo mData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present: `mData` is dereferenced without null checks in `loadData`,
        // the pay click and `onDestroy`.
        Serializable bean = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (bean != null) {
            mData = (SettleOrderVo) bean;
        }
    }

    /**
     * Leaving this screen refreshes every order list and opens the detail page for the same order,
     * whether or not payment finished. A configuration change does neither.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            return;
        }
        UI2DispatchEventBusUtils.sendRefreshOrderAll();
        AppPageDispatch2.beginUI2OrderDetailActivity(getBaseActivity(),mData.orderId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.ui2_fragment_good_order_qr_pay,container,false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        rb0=view.findViewById(R.id.rb0);
        rb1=view.findViewById(R.id.rb1);
        rb2=view.findViewById(R.id.rb2);
        fl_way=view.findViewById(R.id.fl_way);
        fl_qr=view.findViewById(R.id.fl_qr);
        tv_price=view.findViewById(R.id.tv_price);
        tv_pay_way=view.findViewById(R.id.tv_pay_way);
        tv_submit=view.findViewById(R.id.tv_submit);
        img_qr=view.findViewById(R.id.img_qr);


        tv_pay_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the selected radio button to a pay type: rb0 gives 13, rb1 gives 12, rb2
                // gives 14, and none checked falls back to 13.
                int payType = 13;
                if(rb0.isChecked()){
                    payType = 13;
                }else if(rb1.isChecked()){
                    payType = 12;
                }else if(rb2.isChecked()){
                    payType = 14;
                }
                // The order id is converted to a string for the request parameters.
                appointer.t_pay_order(payType,""+mData.orderId);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity destroys this fragment, which triggers the order refresh
                // and the detail page opened in `onDestroy`.
                getBaseActivity().finish();
            }
        });
    }

    @Override
    public void loadData() {
        // Every load starts on the method picker, with the QR panel hidden.
        showQrLayout(false);
        tv_price.setText(mData.price);

    }

    private void showQrLayout(boolean show) {
        if(show){
            fl_way.setVisibility(View.GONE);
            fl_qr.setVisibility(View.VISIBLE);
        }else {
            fl_way.setVisibility(View.VISIBLE);
            fl_qr.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps to the QR panel and encodes `map.payInfo`; `payType` is not used here.
     */
    public void respPayOrder(int payType,RespPayOrderVO payOrderVO) {
        showQrLayout(true);
        creatQr(payOrderVO.map.payInfo);
    }

    public void creatQr(String payUrl){
        BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo_custom);
        // Encodes the payment string as a 440 by 440 QR code, black on white, directly into
        // `img_qr`.
        CodeCreator.builder(getBaseActivity())
                .encode(payUrl)
                .backColor(R.color.white)
                .codeColor(com.telvivo.base.lib.R.color.black)
                .codeFormat(CodeCreator.Type.QR)
                .codeWidth(440)
                .codeHeight(440)
                .into(img_qr);
    }
}
