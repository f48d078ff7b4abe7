/*
 * Fetches the detail of one points record and hands it to CourseScoreDetailFragment. getPrintMsg
 * shows loading, builds token and id parameters, registers the call with the view and enqueues it.
 * Each callback returns at once if the call was canceled; otherwise it unregisters the call,
 * dismisses progress and hides the state views before acting. An HTTP success passes the result to
 * respPrintMsg, a non-success status shows its message, and a transport failure shows the no-data
 * view and the error text.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.RespPrintMsgVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseScoreDetailAppointer extends BaseAppointer<CourseScoreDetailFragment> {

    public CourseScoreDetailAppointer(CourseScoreDetailFragment view) {
        super(view);
    }

    public void getPrintMsg(int id) {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id + "");
        Call<ApiResponseBody<RespPrintMsgVo>> call = ServiceUtil.createService(APIService.class).getPrintMsg(params);

        // Registered so the view can track and cancel it; both callbacks remove it again.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<RespPrintMsgVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespPrintMsgVo>> call, Response<ApiResponseBody<RespPrintMsgVo>> response) {
                // A canceled call skips all view updates, since the view may already be gone.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // isSuccessful covers HTTP 2xx statuses only.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<RespPrintMsgVo> body = response.body();
                view.respPrintMsg(body.getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPrintMsgVo>> call, Throwable t) {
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
