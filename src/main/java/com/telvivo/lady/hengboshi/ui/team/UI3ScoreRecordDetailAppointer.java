/*
 * Loads one score record's detail for UI3ScoreRecordDetailFragment. score_record_detail shows the
 * loading view, sends the token and record id through ServiceUtil3, registers the call with the
 * view and enqueues it. Each callback that is not cancelled unregisters the call, dismisses
 * progress and hides all state views. A 2xx response then goes to respRecordDetail, and a non-2xx
 * response shows a toast; a network failure also shows the no-data view and the error message.
 */
package com.telvivo.lady.hengboshi.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ScoreRecordDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3ScoreRecordDetailAppointer extends BaseAppointer<UI3ScoreRecordDetailFragment> {
    public UI3ScoreRecordDetailAppointer(UI3ScoreRecordDetailFragment view) {
        super(view);
    }

    public void score_record_detail(int id) {
        view.visibleLoading();

        // The int id is sent as its decimal string, so id 42 becomes "42" and the id 0 sent when
        // the intent extra is missing becomes "0".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id+""
        );

        Call<ApiResponseBody<ScoreRecordDetailVO>> call = ServiceUtil3.createService(APIService.class)
                .score_record_detail(params);

        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<ScoreRecordDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ScoreRecordDetailVO>> call, Response<ApiResponseBody<ScoreRecordDetailVO>> response) {
                // A cancelled call returns before anything else runs, so it updates no view and is
                // not removed from the view's call list.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();

                // A non-2xx response leaves the lists empty without showing the no-data view,
                // unlike onFailure.
                if (!response.isSuccessful()) {
                    view.showToast( response.message());
                    return;
                }
                // Only the result object is passed on; respRecordDetail returns early when it or
                // its map is null.
                view.respRecordDetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ScoreRecordDetailVO>> call, Throwable t) {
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
