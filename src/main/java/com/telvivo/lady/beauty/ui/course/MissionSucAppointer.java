/*
 * Fetches one page of the finished work list and hands it to MissionSucFragment.respData. The
 * request carries the account token, userId, pageNum and pageSize. Each call is registered with
 * the fragment while it is in flight and removed when it finishes. A reply for a cancelled call is
 * dropped before the view is touched. A non-2xx reply or a network failure reports null, so the
 * fragment can step its page back.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.MissionBean;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MissionSucAppointer extends BaseAppointer<MissionSucFragment> {
    public MissionSucAppointer(MissionSucFragment view) {
        super(view);
    }

    /**
     * pageNum arrives as an int and is turned into a string, while pageSize is already a string;
     * the fragment passes its key_id extra as userId.
     */
    public void getList(int userId,int pageNum,String pageSize){
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "userId", userId + "",
                "pageNum",pageNum +"",
                "pageSize",pageSize);
        Call<ApiResponseBody<MissionBean>> call = ServiceUtil.createService(APIService.class)
                .finish_work_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MissionBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MissionBean>> call, Response<ApiResponseBody<MissionBean>> response) {
                // A cancelled call returns here without removing itself from the view's list or
                // changing any view state.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // Only the success path calls inVisibleAll, so every HTTP reply passes through it.
                view.inVisibleAll();
                // A non-2xx status shows the HTTP message as a toast and reports null, the same
                // signal respData gets from a network failure.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respData(null);
                    return;
                }
                ApiResponseBody<MissionBean> body = response.body();
                // The result is passed on as it is; respData treats a null result the same way as
                // a failure.
                view.respData(body.getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MissionBean>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // A network failure dismisses the progress and loading view and reports null. It
                // shows no toast.
                view.dismissProgress();
                view.inVisibleLoading();
                view.respData(null);
            }
        });
    }
}
