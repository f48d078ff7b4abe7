/*
 * Shows the details of one service fee record and, for a record that is still pending, a button
 * that starts payment. The record is the serializable "KEY_BEAN" extra on the hosting activity's
 * intent, read in onCreate before initView fills the labels from it. The fragment registers with
 * the default EventBus in onCreate and unregisters in onDestroy. While registered, a payment
 * "success" event closes the hosting activity.
 */
package com.telvivo.lady.hengboshi.ui.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventPayTypeSuccess;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.ServicePayListBean;
import com.telvivo.lady.hengboshi.model.bean.UI3PayTypeBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3PayDetailFragment extends LadyBaseFragment {
    public static Fragment newInstance() {
        return new UI3PayDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The record comes from the activity intent, not from fragment arguments. initView reads
        // its fields directly, so the extra must be present before the view is built.
        listBean = (ServicePayListBean.ListBean)getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.activity_pay_list_detail, container, false), savedInstanceState);
    }

    ServicePayListBean.ListBean listBean;
    @Override
    protected void initView(View rootView) {
        TextView tvPayMoney = (TextView) rootView.findViewById(R.id.tv_pay_money);
        TextView tvMoney = (TextView) rootView.findViewById(R.id.tv_money);
        TextView tvQuMoney = (TextView) rootView.findViewById(R.id.tv_qu_money);
        TextView tvServiceTeacher = (TextView) rootView.findViewById(R.id.tv_service_tearcher);
        TextView tvStartTime = (TextView) rootView.findViewById(R.id.tv_start_time);
        TextView tvPayTime = (TextView) rootView.findViewById(R.id.tv_pay_time);

        TextView tvSure = (TextView) rootView.findViewById(R.id.tv_sure);


        // Both amount labels show the default string conversion of pay_money.
        tvPayMoney.setText(listBean.pay_money+"");
        tvMoney.setText(listBean.pay_money+"");
        tvServiceTeacher.setText(AccountUtil.getInstance().getUserInfoHeng().username);
        tvStartTime.setText(DateUtil.hSec2Date(listBean.create_time));

        // A zero update_time hides the whole pay-time row. Any other value is formatted the same
        // way as create_time.
        if(listBean.update_time == 0){
            rootView.findViewById(R.id.ll_pay_time).setVisibility(View.GONE);
        }else {
            rootView.findViewById(R.id.ll_pay_time).setVisibility(View.VISIBLE);
            tvPayTime.setText(DateUtil.hSec2Date(listBean.update_time));
        }


        String roleName = AccountUtil.getInstance().getUserInfoHeng().getRoleName();
        // The pay button appears only when the record is pending (status 1) and the user's role
        // name does not contain "销售". Status 2 shows the pay time and hides the button. Any other
        // status leaves both views as the layout set them.
        if(listBean.status == 1 && !roleName.contains("销售")){ //待支付
            tvPayTime.setVisibility(View.GONE);

            tvSure.setVisibility(View.VISIBLE);
            tvSure.setText("去支付");
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The record id and amount are passed as strings built by concatenation.
                    AppPageDispatch3.beginPayTypeActivity(getContext(),UI3PayTypeBean.getPayServiceBean(listBean.id+"",listBean.pay_money+""));
                }
            });

        }else if(listBean.status == 2){ //已经支付
            tvPayTime.setVisibility(View.VISIBLE);
            tvSure.setVisibility(View.GONE);
        }


    }

    @Override
    public void loadData() {
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. Any event type other than "success" is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeSuccess event) {
        if (event.getType().equals("success")) {
            getBaseActivity().finish();
        }
    }
}
