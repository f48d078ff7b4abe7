/*
 * Loads one page of the signed-in user's team and reports it to the team fragment. Each request is
 * registered with the fragment while it runs, and cancelled calls are ignored. Every other outcome
 * hides the progress and state views before handing either data or null to respData.
 */
package com.telvivo.lady.hengboshi.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.hengboshi.model.bean.TeamMineBean;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3DistrictAgentAppointer extends BaseAppointer<UI3DistrictAgentFragment> {
    public UI3DistrictAgentAppointer(UI3DistrictAgentFragment view) {
        super(view);
    }


    /**
     * Sends the token, with pageSize and pageNum as strings; for example, page 2 with a size of 10
     * becomes "2" and "10".
     */
    public void team_data(int pageNum,  int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "pageSize", pageSize + "", "pageNum", pageNum + "");
        Call<ApiResponseBody<TeamMineBean>> call = ServiceUtil3.createService(APIService3.class).team_my(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<TeamMineBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<TeamMineBean>> call, Response<ApiResponseBody<TeamMineBean>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Passing null on an HTTP error still lets the fragment end its paging state,
                    // and on the first page it shows the empty view.
                    view.respData(null);
                    return;
                }
                // A successful response is assumed to carry a body; only its result object is
                // passed on.
                view.respData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<TeamMineBean>> call, Throwable t) {
                if(call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                view.respData(null);
            }
        });
    }
}
