/*
 * Loads one score record by id for `ScoreRecordDetailFragment` over Retrofit. It shows the loading
 * state, sends the token and id, and passes the unwrapped result to `respRecordDetail` on success.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ScoreRecordDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreRecordDetailAppointer extends BaseAppointer<ScoreRecordDetailFragment> {

    public ScoreRecordDetailAppointer(ScoreRecordDetailFragment fragment) {
        super(fragment);
    }

    public void score_record_detail(int id) {
        // The loading state is shown before the call is built, so it is visible for the whole
        // request.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id + ""
        );
        Call<ApiResponseBody<ScoreRecordDetailVO>> call = ServiceUtil.createService(APIService.class).score_record_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ScoreRecordDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ScoreRecordDetailVO>> call, Response<ApiResponseBody<ScoreRecordDetailVO>> response) {

                // A canceled call returns before the fragment is touched.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // A non-2xx status shows the HTTP message. Neither the detail callback nor the
                // no-data view is shown in that case.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respRecordDetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ScoreRecordDetailVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                // This comes after `inVisibleAll`, so the cleared states are replaced by the
                // no-data view.
                view.visibleNoData();

                view.showToast(t.getMessage());
            }
        });

    }
}
