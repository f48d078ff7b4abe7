/*
 * Loads the data for the "mine" fragment: user info, rights points, the rights list and the top
 * role details. Each method builds a parameter map carrying the current account token and creates
 * the service through ServiceUtil3. It registers the call with the fragment via retrofitCallAdd
 * and enqueues it. Both callbacks first return if the call was cancelled, so a cancelled call
 * never touches the fragment. Otherwise they unregister the call and dismiss progress before
 * looking at the response. None of these methods shows progress itself, and failures are not
 * reported to the user; only non-2xx responses produce a toast.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.MyInnerScoreVO;
import com.telvivo.lady.beauty.model.bean.ProvinceUpListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.bean.GetTopRoleInfoBean;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;
import com.telvivo.lady.hengboshi.model.resp.MineInfoHengVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Ui3NaviMineAppointer extends BaseAppointer<Ui3NaviMineFragment> {

    public Ui3NaviMineAppointer(Ui3NaviMineFragment view) {
        super(view);
    }

    /**
     * 用户信息
     */
    public void my_info() {
        // The token is read from the AccountUtil singleton at call time, so a request sent after
        // logout carries whatever token is current then.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        APIService3 apiService = ServiceUtil3.createService(APIService3.class);
        Call<ApiResponseBody<MineInfoHengVo>> call = apiService.my_info(params);

        // The fragment keeps this call until retrofitCallRemove runs in one of the callbacks; a
        // cancelled call returns before that removal.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoHengVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoHengVo>> call, Response<ApiResponseBody<MineInfoHengVo>> response) {
                // A cancelled call returns here without calling any view method, so nothing runs
                // against a fragment that cancelled its pending calls.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                // A non-2xx status shows the HTTP status message and stops, so respUserInfoBean is
                // not called for that request.
                if (!response.isSuccessful()) { //回调失败
                    view.showToast(response.message());
                    return;
                }

                MineInfoHengVo result = response.body().getResult();
                // A null result ends the request silently; otherwise only the data field of the
                // response is handed to the fragment.
                if (result == null) {
                    return;
                }
                view.respUserInfoBean(result.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoHengVo>> call, Throwable t) {
                // A network or conversion failure only cleans up the call and the progress
                // indicator; no message is shown and no view callback is made.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }

    /***
     * 获取用户权益积分
     */
    public void my_inner_score() {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        // The request goes through the APIService interface rather than APIService3, still created
        // by ServiceUtil3.
        APIService apiService = ServiceUtil3.createService(APIService.class);
        Call<ApiResponseBody<MyInnerScoreVO>> call = apiService.my_inner_score(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MyInnerScoreVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MyInnerScoreVO>> call, Response<ApiResponseBody<MyInnerScoreVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                if (!response.isSuccessful()) { //回调失败
                    view.showToast(response.message());
                    return;
                }

                MyInnerScoreVO resp = response.body().getResult();
                if (resp == null) {
                    return;
                }
                // Only the map field of the score result reaches the fragment, and only when the
                // result itself is not null.
                view.respMyInnerScore(resp.map);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MyInnerScoreVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }
    /***
     * 获取权益
     */
    public void province_up_list(OnResponseCallback callback) {
        // The type and getC values are fixed at "1". The request asks for page 1 with a page size
        // of 1000, so a list of up to 1000 entries arrives in a single response.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1",
                "getC", "1",
                "pageNum", "1",
                "pageSize", "1000"
        );
        APIService apiService = ServiceUtil3.createService(APIService.class);
        Call<ApiResponseBody<ProvinceUpListVO>> call = apiService.province_up_list(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ProvinceUpListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ProvinceUpListVO>> call, Response<ApiResponseBody<ProvinceUpListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                if (!response.isSuccessful()) { //回调失败
                    view.showToast(response.message());
                    return;
                }

                // The result goes to the caller's callback, not to the fragment. With a null
                // callback the result is dropped, but the call is still unregistered and progress
                // is still dismissed.
                if (callback != null) {
                    callback.onResponse(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ProvinceUpListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }

    /***
     * 我的权益明细
     */
    public void get_top_role_info() {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        APIService3 apiService = ServiceUtil3.createService(APIService3.class);
        Call<ApiResponseBody<GetTopRoleInfoBean>> call = apiService.get_top_role_info(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GetTopRoleInfoBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GetTopRoleInfoBean>> call, Response<ApiResponseBody<GetTopRoleInfoBean>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                if (!response.isSuccessful()) { //回调失败
                    view.showToast(response.message());
                    return;
                }

                // Unlike my_info, the result is passed on without a null check, so responseInfo
                // must accept a null bean.
                view.responseInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GetTopRoleInfoBean>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }
}
