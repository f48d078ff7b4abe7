/*
 * Loads the first-level category list for the second navigation tab and drives the fragment's
 * loading, empty and content states from the result. The fragment calls good_first_type_list,
 * which shows loading, builds the form parameters, registers the Retrofit call with the view and
 * enqueues it. The callback then unregisters the call, clears progress and hides all states before
 * it either shows the empty state with a toast or hands the result to respGoodFirstTypeListVO.
 */
package com.telvivo.lady.beauty.ui.navigation;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GoodFirstTypeListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviTabTwoAppointer extends BaseAppointer<NaviTabTwoFragment> {

    public NaviTabTwoAppointer(NaviTabTwoFragment fragment) {
        super(fragment);
    }

    public void good_first_type_list(int suType,String provinceType) {
        view.visibleLoading();
        // A suType of 0 means no filter and is sent as an empty string; any other value is sent as
        // its decimal text, so 3 becomes "3".
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "su_type", suType==0?"":suType+"",
                "type","1",
                "provinceType", provinceType,
                "noVip","1");
        Call<ApiResponseBody<GoodFirstTypeListVO>> call = ServiceUtil.createService(APIService.class)
                .good_first_type_list(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodFirstTypeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodFirstTypeListVO>> call, Response<ApiResponseBody<GoodFirstTypeListVO>> response) {
                // Cancelled calls stop here, so no view method runs for them, not even the removal
                // from the tracked calls.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // Only the HTTP status is checked here; a successful status passes the body's
                // result straight to the fragment.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleNoData();
                    return;
                }
                view.respGoodFirstTypeListVO(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodFirstTypeListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });

    }
}
