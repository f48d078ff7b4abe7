/*
 * Sends a paged and filtered customer-list request for the fragment, tracks the call on the
 * fragment while it runs, and hands the result or failure back to it.
 */
package com.telvivo.lady.beauty.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserListVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictMemberListAppointer extends BaseAppointer<DistrictMemberListFragment> {
    public DistrictMemberListAppointer(DistrictMemberListFragment view) {
        super(view);
    }

    public void service_normal_user_list(String info, float roleType, int provinceType, int num, int pagerSize) {
        // Sentinel values mean no filter: a roleType of -100f or a provinceType of 0 is sent as an
        // empty string; otherwise the value is sent as text, for example 5.1f becomes "5.1" and 2
        // becomes "2".
        final Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "keyword", info,
                "roleType", roleType == -100f ? "" : "" + roleType,
                "provinceType", provinceType == 0 ? "" : ("" + provinceType),
                "pageNum", "" + num,
                "pageSize", "" + pagerSize
        );
        final Call<ApiResponseBody<ServiceNormalUserListVo>>
                call = ServiceUtil.createService(APIService.class).service_normal_user_list(params);
        // The call is registered with the fragment and removed once it is answered.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceNormalUserListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceNormalUserListVo>> call, Response<ApiResponseBody<ServiceNormalUserListVo>> response) {
                // Cancelled calls return before touching the view, so a fragment that cancelled
                // its calls is not updated.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.inVisibleAll();

                // An unsuccessful HTTP status only shows the status message as a toast and returns
                // without calling respListData.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceNormalUserListVo>> call, Throwable t) {
                // Network failures clear the loading state and toast the failure message.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                // Here, unlike the unsuccessful-status path, the list handler receives null after
                // the toast.
                view.respListData(null);
            }
        });
    }
}
