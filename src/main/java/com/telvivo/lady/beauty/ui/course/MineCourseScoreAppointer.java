/*
 * Sends the score-history and change_red requests for MineCourseScoreFragment, each with the token
 * from AccountUtil. Each call is registered through retrofitCallAdd before it is enqueued and
 * removed in its callback. A cancelled call returns before touching the fragment. On success or
 * failure both callbacks dismiss progress and call inVisibleAll, and only a successful HTTP
 * response reaches respListData or respChangeRed.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.RespCourseIntegralVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineCourseScoreAppointer extends BaseAppointer<MineCourseScoreFragment> {

    public MineCourseScoreAppointer(MineCourseScoreFragment view) {
        super(view);
    }

    /**
     * page and pageSize go out as strings under pageNum and pageSize. This request shows no
     * progress of its own, yet its callbacks still dismiss it.
     */
    public void user_integral_history_list(int page,int pageSize) {
        Map<String,String> params= Datas.paramsOf("token",AccountUtil.getInstance().getToken(),"pageNum",""+page,"pageSize",""+pageSize);
        Call<ApiResponseBody<RespCourseIntegralVo>> call= ServiceUtil.createService(APIService.class).user_integral_history_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<RespCourseIntegralVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespCourseIntegralVo>> call, Response<ApiResponseBody<RespCourseIntegralVo>> response) {
                // A cancelled call is skipped, so the fragment gets no update from it.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx status shows its message and passes no data on.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The wrapped result is passed as it is; the fragment receives whatever getResult
                // holds.
                view.respListData(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespCourseIntegralVo>> call, Throwable t) {
                // A network or conversion failure only resets the loading state; no message is
                // shown.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

            }
        });
    }

    /**
     * Sends balance exactly as given, showing progress first; success is reported to respChangeRed
     * with no data.
     */
    public void change_red(String balance){
        view.showProgress();
        Map<String,String> params= Datas.paramsOf("token",AccountUtil.getInstance().getToken(),"balance",balance);
        Call<ApiResponseBody> call= ServiceUtil.createService(APIService.class).change_red(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respChangeRed();

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

            }
        });

    }
}
