/*
 * Sends the grade-related requests for MineClassConditionFragment and reports each outcome back to
 * it. Every method builds a string map with Datas.paramsOf that includes the account token,
 * creates the call from APIService, registers it with view.retrofitCallAdd and enqueues it. Both
 * callbacks return at once for a canceled call. Otherwise they remove the call, dismiss progress
 * and, on most paths, call inVisibleAll, then either toast an error or call the matching resp
 * method on the view. The class has no fields, so nothing is carried from one request to the next.
 */
package com.telvivo.lady.beauty.ui.grade;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.imp.OnTopInfoListener;
import com.telvivo.lady.beauty.model.bean.CodeRoleTypeVO;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.bean.TopInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineClassConditionAppointer extends BaseAppointer<MineClassConditionFragment> {

    public MineClassConditionAppointer(MineClassConditionFragment mineClassConditionFragment) {
        super(mineClassConditionFragment);
    }

    /**
     * Sends qq as up_message together with the role type and recommend code. A success only
     * triggers respRoleProvince, and the response body is never read.
     */
    public void role_province(String qq, float roleType, String recommendCode) {
        view.showProgress();

        // roleType + "" yields the float's decimal text, so a role type of 2 is sent as "2.0",
        // never as "2".
        Map<String, String> params = Datas.paramsOf(
                "up_message", qq,
                "role_type", roleType + "",
                "recommend_code", recommendCode,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).role_province(params);
        // The call is registered before it is enqueued. Each callback removes it only after
        // passing the cancel check, so this class never removes a canceled call.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A canceled call returns before any view update, so cancellation brings no
                // progress, visibility or toast change.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // isSuccessful is true only for HTTP codes 200 to 299. Any other code, such as
                // 500, toasts the HTTP status message and skips respRoleProvince.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respRoleProvince();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // This runs when no usable HTTP response arrived, such as on a network error. HTTP
                // error codes never reach it, because they go through the isSuccessful check
                // above.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * Uses the same parameters, keys and callback handling as role_province. It calls the role_ceo
     * endpoint and reports success through respRoleCeo.
     */
    public void role_ceo(String qq, float roleType, String recommendCode) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "up_message", qq,
                "role_type", roleType + "",
                "recommend_code", recommendCode,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).role_ceo(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respRoleCeo();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Asks for status "9" with pageNum 1 and pageSize 1, so it requests a single-entry first page.
     * Unlike the other requests in this class, it does not call showProgress first, though its
     * callbacks still dismiss progress.
     */
    public void back_order_list() {

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "status", "9",
                "pageNum", "1",
                "pageSize", "1"
        );

        Call<ApiResponseBody<OrderListVO>> call = ServiceUtil.createService(APIService.class).back_order_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListVO>> call, Response<ApiResponseBody<OrderListVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // Only the wrapper's result reaches the view. The rest of ApiResponseBody is
                // dropped here.
                view.respBackOrderList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A ConnectException shows the no-network state. Every other failure type shows
                // visibleNoData. The toast then runs for every failure type, including that one.
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                }
                if (!(t instanceof ConnectException))
                    view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Sends only the token. A success calls respCancleRole without reading the body.
     */
    public void cancel_role_up() {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).cancel_role_up(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respCancleRole();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * A token-only request handled like cancel_role_up and reported through
     * respCancelFinishMessage.
     */
    public void cancel_finish_message() {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).cancel_finish_message(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respCancelFinishMessage();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * A token-only request handled like cancel_role_up and reported through respCancelUpShop.
     */
    public void cancel_up_shop() {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).cancel_up_shop(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respCancelUpShop();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * Sends the role type under the camel-case key roleType, not the role_type key used by
     * role_province and role_ceo. The listener is passed through unchanged to respTopInfo along
     * with the result.
     */
    public void top_info(float roleType, OnTopInfoListener onTopInfoListener) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "roleType", roleType + ""
        );

        Call<ApiResponseBody<TopInfoVO>> call = ServiceUtil.createService(APIService.class).top_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<TopInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<TopInfoVO>> call, Response<ApiResponseBody<TopInfoVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // The result is taken from the body and handed on as is, together with the
                // listener given to top_info.
                TopInfoVO topInfoVO = response.body().getResult();
                view.respTopInfo(topInfoVO, onTopInfoListener);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<TopInfoVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                // Unlike the failure handlers above, this one skips inVisibleAll, so whatever the
                // view showed before the request stays visible. Only the call removal, progress
                // and a toast are handled.
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * Sends the code under the key recommendCode, not recommend_code as in the role requests. The
     * result, the same code and the listener are all passed to respCodeRoleType, so the view
     * receives the code that produced the result.
     */
    public void code_role_type(String recommend_code, OnTopInfoListener topInfoListener) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "recommendCode", recommend_code
        );

        Call<ApiResponseBody<CodeRoleTypeVO>> call = ServiceUtil.createService(APIService.class).code_role_type(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CodeRoleTypeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CodeRoleTypeVO>> call, Response<ApiResponseBody<CodeRoleTypeVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                CodeRoleTypeVO codeRoleTypeVO = response.body().getResult();
                view.respCodeRoleType(codeRoleTypeVO, recommend_code,topInfoListener);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CodeRoleTypeVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                // As in top_info, a failure here leaves visibility unchanged and only removes the
                // call, dismisses progress and toasts the message.
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }
}
