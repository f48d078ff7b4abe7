/*
 * Shows an order's price and a choice of three payment ways, asks the appointer to create a
 * payment for the order, then swaps the chooser panel for a QR code built from the returned pay
 * info. The order comes from the hosting activity's intent in onCreate. loadData starts with the
 * chooser visible, the tv_pay_way click sends the request, and the public respPayOrder takes the
 * response and shows the QR panel. The intent is expected to carry a SettleOrderVo under KEY_BEAN,
 * because loadData, the pay click and onDestroy all read mData's fields.
 */
package com.telvivo.lady.fish.ui.shop;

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

public class UI2GoodOrderQrPayFragment extends LadyBaseFragment {
    /**
     * Built with this fragment so the appointer can reach back into it with the pay-order result.
     */
    private UI2GoodOrderQrPayAppointer appointer = new UI2GoodOrderQrPayAppointer(this);
    private RadioButton rb0;
    private RadioButton rb1;
    private RadioButton rb2;
    private FrameLayout fl_way;
    private FrameLayout fl_qr;
    private TextView tv_price;
    private TextView tv_pay_way;
    private TextView tv_submit;
    private ImageView img_qr;

    public static UI2GoodOrderQrPayFragment newInstance() {
        return new UI2GoodOrderQrPayFragment();
    }

    private SettleOrderVo mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable intentData = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (intentData != null) {
            // The cast throws ClassCastException if KEY_BEAN holds any other Serializable type.
            mData = (SettleOrderVo) intentData;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every teardown except a configuration change refreshes the order lists and opens this
        // order's detail page, so leaving by the back key and by tv_submit end in the same place.
        if (getBaseActivity() != null && getBaseActivity().isChangingConfigurations()) {
            return;
        }
        UI2DispatchEventBusUtils.sendRefreshOrderAll();
        AppPageDispatch2.beginUI2OrderDetailActivity(getBaseActivity(),mData.orderId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_good_order_qr_pay, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        rb0 = (RadioButton) contentView.findViewById(R.id.rb0);
        rb1 = (RadioButton) contentView.findViewById(R.id.rb1);
        rb2 = (RadioButton) contentView.findViewById(R.id.rb2);
        fl_way = (FrameLayout) contentView.findViewById(R.id.fl_way);
        fl_qr = (FrameLayout) contentView.findViewById(R.id.fl_qr);
        tv_price = (TextView) contentView.findViewById(R.id.tv_price);
        tv_pay_way = (TextView) contentView.findViewById(R.id.tv_pay_way);
        tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
        img_qr = (ImageView) contentView.findViewById(R.id.img_qr);
        tv_pay_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 13 is both the default and rb0's value, so a state with no radio checked pays
                // the same way as rb0.
                int payWay = 13;
                if (rb0.isChecked()) {
                    payWay = 13;
                } else if (rb1.isChecked()) {
                    payWay = 12;
                } else if (rb2.isChecked()) {
                    payWay = 14;
                }
                // orderId is turned into a String by concatenation whatever its declared type.
                appointer.t_pay_order(payWay, mData.orderId+"");

            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity destroys this fragment, so onDestroy's refresh and
                // detail-page jump follow.
                getBaseActivity().finish();
            }
        });
    }

    @Override
    public void loadData() {
        // Every load starts on the chooser panel, and the QR panel appears only after a pay
        // response.
        showQrLayout(false);
        tv_price.setText(mData.price);


    }

    /**
     * Exactly one of the two panels is visible afterwards: true shows fl_qr and hides fl_way, and
     * false does the reverse.
     */
    private void showQrLayout(boolean bShow){
        if (bShow) {
            fl_way.setVisibility(View.GONE);
            fl_qr.setVisibility(View.VISIBLE);
        } else {
            fl_way.setVisibility(View.VISIBLE);
            fl_qr.setVisibility(View.GONE);
        }
    }
    /**
     * Switches to the QR panel first, then encodes bean.map.payInfo into img_qr.
     */
    public void respPayOrder(int payWay, RespPayOrderVO bean) {
        showQrLayout(true);
        creatQr(bean.map.payInfo);
    }

    /**
     * Encodes result as a 440 by 440 QR code with a white background and black modules, and draws
     * it straight into img_qr.
     */
    public void creatQr(String result) {
        BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo_custom);
        CodeCreator.builder(getBaseActivity()).encode(result)
                .backColor(R.color.white)
                .codeColor(com.telvivo.base.lib.R.color.black)
                .codeFormat(CodeCreator.Type.QR)
                .codeWidth(440)
                .codeHeight(440)
                .into(img_qr);

    }

}
