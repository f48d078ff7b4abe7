/*
 * Issues the network requests behind ClassVerifyListFragment: a paged list fetch keyed by a type
 * code and a delete request keyed by an address id. Each method builds a parameter map with the
 * current account token, registers the Retrofit call with the fragment, and enqueues it. The
 * callbacks drop the result if the call was cancelled; otherwise they unregister the call, hide
 * the progress and loading views, and hand data or a null to the fragment.
 */
package com.telvivo.lady.beauty.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ProvinceUpListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassVerifyListAppointer extends BaseAppointer<ClassVerifyListFragment> {

    public ClassVerifyListAppointer(ClassVerifyListFragment view) {
        super(view);
    }

    /**
     * type, pageNum and pageSize are sent as decimal strings; the fragment treats pageNum 1 as the
     * first page and passes type 1 for the pending tab and 2 for the reviewed tab.
     */
    public void province_up_list(int type, int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "" + type,
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize
        );
        Call<ApiResponseBody<ProvinceUpListVO>> call = ServiceUtil.createService(APIService.class).province_up_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ProvinceUpListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ProvinceUpListVO>> call, Response<ApiResponseBody<ProvinceUpListVO>> response) {
                // A cancelled call returns before touching the fragment, so the call registry and
                // progress views are left as they are.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Passing null still lets respListData end the page and show the empty view
                    // when this was page 1, so an HTTP error clears the list's loading state.
                    view.respListData(null);
                    return;
                }
                // Only the HTTP status is checked; respListData also treats a null result or list
                // as empty.
                view.respListData( response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ProvinceUpListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // A network failure reaches the list the same way as an HTTP error, as a null
                // result, but with no toast.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    //删除地址
    public void del_address(final int posi, int addressId) {
        // Progress is shown before the request and hidden in both callbacks; only a successful
        // response makes the fragment remove row posi from its adapter.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "addressId", addressId + ""
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_address(params);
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
                view.respDelAddress( posi);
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
