/*
 * Fetches one page of trade records for the list fragment and passes the parsed result back to it,
 * or null when the request fails. Each request is registered with the fragment. Both callbacks
 * return at once for a cancelled call; otherwise they unregister the call and hide the progress
 * and placeholder views before delivering data.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.TrialListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3TraderRecordAppointer extends BaseAppointer<UI3TraderRecordFragment> {
    public UI3TraderRecordAppointer(UI3TraderRecordFragment view) {
        super(view);
    }

    /**
     * 交易记录列表
     */
    public void trial_list(int userId, int CutType, int pageNum, int pageSize) {
        // A userId of 0 is sent as an empty string, but a cutType of 0 is sent as "0", and type is
        // always "1". For example, userId 0, cutType 2, page 1 and size 10 give userId "", cutType
        // "2", pageNum "1" and pageSize "10".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1",
                "userId", userId == 0 ? "" : userId + "",
                "cutType", CutType == 0 ? "0" : CutType + "",
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );
        Call<ApiResponseBody<TrialListVO>> call = ServiceUtil3.createService(APIService.class).trial_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<TrialListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<TrialListVO>> call, Response<ApiResponseBody<TrialListVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx response shows the HTTP message and still passes null, so the list
                // fragment closes its paging state.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<TrialListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // A transport failure shows no toast and only delivers null.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }
}
