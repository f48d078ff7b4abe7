/*
 * Shows a centered popup with two option rows and a close icon. The rows report onTop or onBottom
 * to the caller and then dismiss; the close icon only dismisses. group_count_total offers a server
 * check first. It queries a group count for the given type, using the host activity's progress
 * indicator and call tracking, and reports onTop and closes only when that count is zero. The host
 * must be a LadyBaseActivity because the popup drives its progress indicator, toasts and call
 * list.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.view.View;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GroupCountTotalVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 门店申请弹框
 */
public class ShopApplyPopup extends CenterPopupView {

    public interface onBtnClickListener {

        void onTop();

        void onBottom();
    }

    /**
     * Kept from the constructor and used for progress, toasts and registering in-flight calls.
     */
    private LadyBaseActivity mAct;

    private View ll_one;
    private View ll_two;
    private onBtnClickListener listener;

    public ShopApplyPopup(LadyBaseActivity context, onBtnClickListener listener) {
        super(context);
        this.listener = listener;
        mAct = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Views.find(this, R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ll_one = Views.find(this, R.id.ll_one);
        ll_two = Views.find(this, R.id.ll_two);

        ll_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTop();
                }
                dismiss();


            }
        });
        ll_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBottom();
                }
                dismiss();
            }
        });
    }

    public void group_count_total(int type) {
        mAct.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", type + ""
        );
        Call<ApiResponseBody<GroupCountTotalVO>> call = ServiceUtil.createService(APIService.class).group_count_total(params);
        // Registering the call with the activity lets it track the request. Each completion path
        // removes it again before touching the UI.
        mAct.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GroupCountTotalVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupCountTotalVO>> resultCall, Response<ApiResponseBody<GroupCountTotalVO>> response) {
                // A cancelled call returns before any UI work.
                if (resultCall.isCanceled()) {
                    return;
                }
                mAct.retrofitCallRemove(resultCall);
                mAct.dismissProgress();
                // A non-2xx status shows the HTTP reason text and keeps the popup open.
                if (!response.isSuccessful()) {
                    mAct.showToast(response.message());
                    return;
                }
                respGroupCountTotal(type, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupCountTotalVO>> call, Throwable throwable) {
                if (call.isCanceled()) {
                    return;
                }
                mAct.retrofitCallRemove(call);
                mAct.dismissProgress();
                mAct.showToast(throwable.getMessage());
            }
        });
    }

    private void respGroupCountTotal(int type, GroupCountTotalVO result) {
        // For example, a groupTotal of 3 shows the refusal toast and the popup stays open. A
        // groupTotal of 0 reports onTop and closes it, just as tapping the first row would.
        if (result.map.groupTotal > 0) {
            mAct.showToast("您不符合升级省级门店服务商条件，请先把下级代理迁移走！");
        } else {
            if (listener != null) {
                listener.onTop();
            }
            dismiss();
        }
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_shop_apply;
    }
}
