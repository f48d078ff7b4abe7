/*
 * Fetches one page of complaint records and deletes an address over Retrofit, and hands each
 * result back to the owning fragment. Each request registers its call with the view before it
 * enqueues it. Each callback returns at once if the call was cancelled. Otherwise it unregisters
 * the call, hides progress and the placeholder states, and then either shows the server message or
 * passes the data on. Only del_address calls showProgress itself; complain_list leaves any loading
 * indicator to its caller.
 */
package com.telvivo.lady.beauty.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ComplainListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictComplainListAppointer extends BaseAppointer<DistrictComplainListFragment> {
    public DistrictComplainListAppointer(DistrictComplainListFragment view) {
        super(view);
    }

    /**
     * A status or areaId of 0 is sent as an empty string rather than "0": status 0 sends "",
     * status 1 sends "1". Page values are always sent as numbers.
     */
    public void complain_list(int status, int areaId, int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "status", status == 0 ? "" : (status + ""),
                "areaId", areaId == 0 ? "" : (areaId + ""),
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<ComplainListVO>> apiResponseBodyCall =
                ServiceUtil.createService(APIService.class).complain_list(params);
        // The call is handed to the view before it is enqueued so the view can track it. Every
        // callback checks isCanceled first, so a cancelled call never touches the view.
        view.retrofitCallAdd(apiResponseBodyCall);
        apiResponseBodyCall.enqueue(new Callback<ApiResponseBody<ComplainListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ComplainListVO>> call,
                                   Response<ApiResponseBody<ComplainListVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On an HTTP error the list still receives null, so the fragment ends the page
                // and, on page 1, shows the empty state. A null getResult on success reaches the
                // same branch in respListData.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ComplainListVO>> call, Throwable t) {
                // A network failure also passes null but, unlike del_address, shows no toast.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * posi is the adapter position that respDelAddress removes after success. It is final so the
     * anonymous callback can capture it.
     */
    public void del_address(final int posi, int addressId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "addressId", addressId + "");
        Call<ApiResponseBody> apiResponseBodyCall =
                ServiceUtil.createService(APIService.class).del_address(params);
        view.retrofitCallAdd(apiResponseBodyCall);
        apiResponseBodyCall.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call,
                                   Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The row is removed only after an HTTP success; an error or failure leaves the
                // list as it was.
                view.respDelAddress(posi);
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
