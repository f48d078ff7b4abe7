/*
 * Loads one page of the district member list for UI3DistrictMemberListFragment over Retrofit and
 * hands the page back to it. Each call is registered with the fragment through retrofitCallAdd
 * before it is enqueued. Both callbacks stop at once if the call was cancelled. Otherwise they
 * remove the call, dismiss progress and hide the state views before acting on the result. A
 * transport failure passes null to respListData, which the fragment shows as its empty state,
 * while a non-successful HTTP response only shows a toast.
 */
package com.telvivo.lady.hengboshi.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.resp.DownTeaListResp;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3DistrictMemberListAppointer extends BaseAppointer<UI3DistrictMemberListFragment> {
    public UI3DistrictMemberListAppointer(UI3DistrictMemberListFragment view) {
        super(view);
    }

    public void down_tea_list(String keyword,float role_type, int pageNum, int pageSize) {
        // A roleType of -100 means no filter and is sent as an empty string. Any other value is
        // sent in float form, so 2 becomes "2.0". The type is always "3".
        Map<String, String> parmars = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "keyword", keyword,
                "type","3","roleType",role_type==-100?"":""+role_type,
                "pageNum", "" + pageNum, "pageSize", "" + pageSize);
        Call<ApiResponseBody<DownTeaListResp>> call = ServiceUtil3.createService(APIService2.class).down_tea_list(parmars);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<DownTeaListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DownTeaListResp>> call, Response<ApiResponseBody<DownTeaListResp>> response) {
                // A cancelled call returns before touching the fragment and is not removed from
                // its call list.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On a non-successful response respListData is not called, so the list keeps its
                // rows and endPage is not run.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The body is read without a null check, so a successful response is expected to
                // carry one.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DownTeaListResp>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.respListData(null);
                view.showToast(t.getMessage());
            }
        });
    }


}
