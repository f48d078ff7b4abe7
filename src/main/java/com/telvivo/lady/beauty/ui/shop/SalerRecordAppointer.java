/*
 * Loads one page of records for SalerRecordFragment and delivers it to respListData. The request
 * always sends type "2" together with the account token. Both HTTP errors and network failures
 * still call respListData with null, so the fragment ends its paging state. A cancelled call
 * returns before any view update.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.TrialListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalerRecordAppointer extends BaseAppointer<SalerRecordFragment> {

    public SalerRecordAppointer(SalerRecordFragment view) {
        super(view);
    }

    /**
     * The page number and size are sent as decimal text, so page 3 with size 10 sends "3" and
     * "10".
     */
    public void trial_list(int pageNum,int pageSize){
            Map<String, String> stringStringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                    "type", "2",
                    "pageNum", pageNum + "",
                    "pageSize", pageSize + "");
            Call<ApiResponseBody<TrialListVO>> call = ServiceUtil.createService(APIService.class).trial_list(stringStringMap);
            view.retrofitCallAdd(call);
            call.enqueue(new Callback<ApiResponseBody<TrialListVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<TrialListVO>> call, Response<ApiResponseBody<TrialListVO>> response) {
                    if (call.isCanceled()) return;
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    view.inVisibleAll();
                    // Passing null lets the fragment run endPage without changing its list.
                    if (!response.isSuccessful()) {
                        view.showToast(response.message());
                        view.respListData(null);
                        return;
                    }
                    // The result is passed on even if it is null, and respListData then only ends
                    // the page.
                    TrialListVO result = response.body().getResult();
                    view.respListData(result);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<TrialListVO>> call, Throwable t) {
                    // A cancelled call returns here, so respListData is not called for it.
                    if (call.isCanceled()) return;
                    view.retrofitCallRemove(call);
                    view.respListData(null);
                    view.dismissProgress();
                    view.inVisibleAll();
                    view.showToast(t.getMessage());
                }
            });
    }
}
