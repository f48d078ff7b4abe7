/*
 * Sends the network requests for the quarterly assessment screen and reports the results back to
 * its fragment. Each call is registered with the view through retrofitCallAdd before it is
 * enqueued. A callback for a cancelled call returns before touching the view. Otherwise the call
 * is deregistered, progress is dismissed and inVisibleAll runs, and only then is the outcome shown
 * as data, a toast or a no-data state.
 */
package com.telvivo.lady.hengboshi.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.YearMyVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3MineYearGroupAppointer extends BaseAppointer<UI3MineYearGroupFragment> {
    public UI3MineYearGroupAppointer(UI3MineYearGroupFragment view) {
        super(view);
    }

    /**
     * qua is the quarter key the fragment builds, year plus "-0" plus the quarter number, so for
     * quarter 3 it ends in "-03". Unlike del_address, this method never shows progress itself; it
     * only dismisses it.
     */
    public void year_my(String qua) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "qua", qua);

        // Goes through ServiceUtil3 and APIService3, where del_address uses ServiceUtil and
        // APIService.
        Call<ApiResponseBody<YearMyVO>> call = ServiceUtil3.createService(APIService3.class).quarter_my(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<YearMyVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<YearMyVO>> call, Response<ApiResponseBody<YearMyVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // A non-2xx HTTP status shows the status message and delivers no data; a 2xx
                // result is passed on as is, and respYearMine ignores a null result.
                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }

                view.respYearMine(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<YearMyVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A transport failure also shows the no-data state, which a non-2xx response does
                // not.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Shows progress first, then sends the token and address id; a successful reply only clears
     * the progress and loading state, and nothing is passed back to the view.
     */
    public void del_address(final int position, int addressId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "addressId", addressId + "");

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_address(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }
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
