/*
 * Loads one customer's record from the server and saves the edited record back, driving the edit
 * fragment through its callbacks. service_normal_user_follow fetches the record; its callbacks
 * clear the loading state and either pass the result to respBaseInfo or show the no-data view.
 * edit_service_normal_user_follow shows progress, sends every form field plus the token and user
 * id, and on success toasts and calls respReport. Each callback first ignores a canceled call and
 * untracks finished ones through the view.
 */
package com.telvivo.lady.beauty.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserFollowVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictRecordEditAppointer extends BaseAppointer<DistrictRecordEditFragment> {

    public DistrictRecordEditAppointer(DistrictRecordEditFragment fragment) {
        super(fragment);
    }


    /**
     * 客户档案详情
     */
    public void service_normal_user_follow(int mUserId) {
        // No progress is shown here, because the fragment's loadData shows its loading view before
        // calling this method.
        Map<String, String> stringStringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "userId", mUserId + "");
        Call<ApiResponseBody<ServiceNormalUserFollowVo>> call = ServiceUtil.createService(APIService.class).service_normal_user_follow(stringStringMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceNormalUserFollowVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceNormalUserFollowVo>> call, Response<ApiResponseBody<ServiceNormalUserFollowVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The parsed result may be null; respBaseInfo returns early on a null result or a
                // null data field, leaving the form as it was.
                view.respBaseInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceNormalUserFollowVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A network failure shows the no-data view rather than a toast, so the user sees
                // an empty screen instead of an error message.
                view.visibleNoData();
            }
        });
    }

    /**
     * 修改客户档案
     */
    public void edit_service_normal_user_follow(int mUserId, ServiceNormalUserFollowVo.DataBean mDataBean) {
        view.showProgress();
        // The values come from the bean the fragment filled while validating; remark may be empty,
        // because the fragment does not check it.
        Map<String, String> stringStringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "storeName", mDataBean.storeName,
                "username", mDataBean.username,
                "telephone", mDataBean.telephone,
                "address", mDataBean.address,
                "areaInfo", mDataBean.areaInfo,
                "workerNum", mDataBean.workerNum,
                "workYear", mDataBean.workYear,
                "nearSale", mDataBean.nearSale,
                "openTime", mDataBean.openTime + "",
                "openPro", mDataBean.openPro,
                "remark", mDataBean.remark,
                "userId", mUserId + ""
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).edit_service_normal_user_follow(stringStringMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // Only the HTTP status decides success; the body of the save response is not read.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast("修改成功");
                view.respReport();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}
