/*
 * Sends the handling text for one complaint to the finish_complain endpoint along with the account
 * token, and reports the outcome to the fragment. The call shows progress and registers the
 * Retrofit call with the fragment. Unless the call was canceled, it unregisters the call, hides
 * progress and the loading views, and shows a toast. Only an HTTP-successful response leads to
 * respReport.
 */
package com.telvivo.lady.beauty.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictComplainHandleAppointer extends BaseAppointer<DistrictComplainHandleFragment> {

    public DistrictComplainHandleAppointer(DistrictComplainHandleFragment view) {
        super(view);
    }

    public void finish_complain(int id, String word) {
        view.showProgress();
        // The id is turned into text because the parameter map holds only strings.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"word",word,
                "id",id + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).finish_complain(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A canceled call returns before touching the fragment, so its progress and
                // registration are left as they are.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // isSuccessful checks only the HTTP status code; the response body is not
                // inspected before respReport runs.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast("提交成功");
                view.respReport();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A network or conversion failure shows the throwable's message as the toast.
                view.showToast(t.getMessage());
            }
        });
    }

}
