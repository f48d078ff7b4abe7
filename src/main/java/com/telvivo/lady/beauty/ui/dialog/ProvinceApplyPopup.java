/*
 * Offers two ways to become a province-level store in a centered popup: the first option asks the
 * server whether the user qualifies before reporting onTop, and the second reports onBottom
 * straight away. The eligibility request runs through the hosting LadyBaseActivity, which shows
 * progress, tracks the Retrofit call and shows toasts. The popup closes after either listener
 * callback or through the close image, and a failed check leaves it open.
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
 * 推广省级门店
 */
public class ProvinceApplyPopup extends CenterPopupView {
    private onBtnClickListener listener;
    private View ll_province_youxiu; //优秀
    private View ll_province_zhanlv; //自己占位
    /**
     * The host activity supplies the progress, toast and call-tracking helpers used by
     * group_count_total.
     */
    private LadyBaseActivity mAct;


    public ProvinceApplyPopup(LadyBaseActivity context, onBtnClickListener listener) {
        super(context);
        this.listener = listener;
        this.mAct = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View img_close = Views.find(this, R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ll_province_youxiu = Views.find(this, R.id.ll_province_youxiu);
        ll_province_zhanlv = Views.find(this, R.id.ll_province_zhanlv);

        ll_province_youxiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 查询是否符合升级省级门店条件
                group_count_total(1);
            }
        });
        // This option skips the server check entirely.
        ll_province_zhanlv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBottom();
                }
                dismiss();
            }
        });
    }

    /**
     * Sends token and type to group_count_total asynchronously. The call is registered with the
     * activity before enqueue and removed when it completes, and the results of a canceled call
     * are dropped without touching the activity. A non-successful HTTP response or a network
     * failure only shows a toast, and a success passes the result to respGroupCountTotal.
     */
    public void group_count_total(int type) {
        mAct.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", type + ""
        );
        Call<ApiResponseBody<GroupCountTotalVO>> call = ServiceUtil.createService(APIService.class).group_count_total(params);
        mAct.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GroupCountTotalVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupCountTotalVO>> call, Response<ApiResponseBody<GroupCountTotalVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                mAct.retrofitCallRemove(call);
                mAct.dismissProgress();
                if (!response.isSuccessful()) {
                    mAct.showToast(response.message());
                    return;
                }
                GroupCountTotalVO groupCountTotalVO = response.body().getResult();
                respGroupCountTotal(type, groupCountTotalVO);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupCountTotalVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                mAct.retrofitCallRemove(call);
                mAct.dismissProgress();
                mAct.showToast(t.getMessage());
            }
        });
    }

    /**
     * 判断是否符合升级条件，有下级代理时提示并返回
     *
     * @param type               类型
     * @param groupCountTotalVO 查询结果
     */
    private void respGroupCountTotal(int type, GroupCountTotalVO groupCountTotalVO) {

        // Any positive groupTotal blocks the upgrade: 3 shows the toast and keeps the popup open,
        // while 0 falls through to onTop and closes it.
        if (groupCountTotalVO.map.groupTotal > 0) {
            mAct.showToast("您不符合升级省级门店服务商条件，请先把下级代理迁移走！");
            return;
        }

        if (listener != null) {
            listener.onTop();
        }
        dismiss();
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_province_apply;
    }

    public interface onBtnClickListener {
        void onTop();

        void onBottom();
    }
}
