/*
 * Presenter for SecondkillHistoryFragment that requests one page of activity history with the
 * account token and the page numbers. The enqueued call is registered with the view, and cancelled
 * calls are ignored. Every other outcome ends in respListData, which receives either the result or
 * null.
 */
package com.telvivo.lady.beauty.ui.secondkill;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.RespAchistoryNumVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecondkillHistoryAppointer extends BaseAppointer<SecondkillHistoryFragment> {


    public SecondkillHistoryAppointer(SecondkillHistoryFragment fragment) {
        super(fragment);
    }


    /**
     * pageNum and pageSize are sent as decimal strings, and no loading placeholder is shown before
     * the request.
     */
    public void ac_history_num(int pageNum, int pageSize) {
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );

        Call<ApiResponseBody<RespAchistoryNumVO>> listCall = ServiceUtil.createService(APIService.class).ac_history_num(map);
        view.retrofitCallAdd(listCall);
        listCall.enqueue(new Callback<ApiResponseBody<RespAchistoryNumVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespAchistoryNumVO>> call, Response<ApiResponseBody<RespAchistoryNumVO>> response) {
                // A cancelled call returns before unregistering or touching the view.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // The HTTP message is toasted before the list is told there is no data.
                if (!response.isSuccessful()) {// 网络错误
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespAchistoryNumVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // Failure passes null to respListData but shows no toast, so the user sees only an
                // empty or unchanged list.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();

            }
        });
    }

}
