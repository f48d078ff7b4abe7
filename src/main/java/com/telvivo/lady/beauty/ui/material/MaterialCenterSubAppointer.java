/*
 * Loads the list of material types for MaterialCenterSubFragment and hands it back, or switches
 * the fragment to its no-data state. The call is registered with the fragment before it is queued
 * and removed once it completes.
 */
package com.telvivo.lady.beauty.ui.material;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GoodFirstTypeListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaterialCenterSubAppointer extends BaseAppointer<MaterialCenterSubFragment> {

    public MaterialCenterSubAppointer(MaterialCenterSubFragment view) {
        super(view);
    }

    /**
     * Requests the type list with type "1", showing the loading state until an answer arrives.
     */
    public void good_first_type_list() {
        view.visibleLoading();
        Map<String, String> param = Datas.paramsOf("type", "1");
        Call<ApiResponseBody<GoodFirstTypeListVO>> responseBodyCall = ServiceUtil.createService(APIService.class).judge_type_list(param);
        // Registering the call lets the fragment track calls still in flight.
        view.retrofitCallAdd(responseBodyCall);
        responseBodyCall.enqueue(new Callback<ApiResponseBody<GoodFirstTypeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodFirstTypeListVO>> call, Response<ApiResponseBody<GoodFirstTypeListVO>> response) {
                // A canceled call returns at once, leaving the view untouched.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleNoData();
                    return;
                }
                // A null body, result or list shows the no-data view instead of tabs.
                if (response.body() == null || response.body().getResult() == null
                        || response.body().getResult().list == null) {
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
