/*
 * Requests the first-level goods category list for Ui3NaviTabTwoFragment and reports the outcome
 * to it. The fragment shows a loading state first and registers the Retrofit call so it can be
 * cancelled. Both callbacks ignore cancelled calls; otherwise they clear the loading state and
 * show either the result or a no-data state with a toast.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GoodFirstTypeListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Ui3NaviTabTwoAppointer extends BaseAppointer<Ui3NaviTabTwoFragment> {

    public Ui3NaviTabTwoAppointer(Ui3NaviTabTwoFragment view) {
        super(view);
    }

    public void good_first_type_list(int suType, String provinceType) {
        view.visibleLoading();
        // An suType of 0 is sent as an empty su_type, and any other value as its decimal text,
        // such as 2 becoming "2".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "su_type", suType != 0 ? suType + "" : "",
                "type", "1",
                "provinceType", provinceType,
                "noVip", "2"
        );

        Call<ApiResponseBody<GoodFirstTypeListVO>> call = ServiceUtil3.createService(APIService.class).good_first_type_list(params);
        // Tracked by the fragment so it can cancel the call. Cancelled calls return before
        // touching the view.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodFirstTypeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodFirstTypeListVO>> call, Response<ApiResponseBody<GoodFirstTypeListVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx response shows the HTTP message and the no-data state. Only a
                // successful one passes its result on.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleNoData();
                    return;
                }
                view.respGoodFirstTypeListVO(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodFirstTypeListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }


}
