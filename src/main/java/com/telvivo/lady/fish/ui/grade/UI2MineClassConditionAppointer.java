/*
 * Sends the role-upgrade and cancellation requests for the class-condition screen and reports each
 * outcome to the view, which is typed as UI2MineClassConditionFragment. Every method follows one
 * pattern: it may show progress, builds a form map that always includes the account token, creates
 * a Retrofit call, registers it with retrofitCallAdd, and then enqueues it. Each callback first
 * returns silently if the call was canceled. Otherwise it unregisters the call and dismisses
 * progress before passing the result to one of the view's resp methods or to a toast.
 */
package com.telvivo.lady.fish.ui.grade;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.imp.OnTopInfoListener;
import com.telvivo.lady.beauty.model.bean.CodeRoleTypeVO;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.bean.TopInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2MineClassConditionAppointer extends BaseAppointer<UI2MineClassConditionFragment> {

    /**
     * Hands the fragment to BaseAppointer; the callbacks below reach it through the inherited view
     * field.
     */
    public UI2MineClassConditionAppointer(UI2MineClassConditionFragment fragment) {
        super(fragment);
    }

    /**
     * Requests the upgrade tied to recommendCode through APIService2.up_teacher. An HTTP success
     * calls respRoleTeacher; otherwise the HTTP reason phrase or the handled exception message is
     * toasted.
     */
    public void up_teacher(String recommendCode) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("recommend_code", recommendCode, "token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).up_teacher(params);
        // Registers the call with the view; each callback that is not canceled removes it again,
        // so the call stays registered only while it is in flight.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A canceled call returns here without dismissing progress or touching the view,
                // and it is never removed from the view's call list.
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Runs before the success check, so it applies to both a successful and a failed
                // HTTP response.
                view.inVisibleAll();
                // isSuccessful only checks for an HTTP 2xx status, and response.message() is the
                // HTTP reason phrase. Reaching respRoleTeacher needs nothing more than a 2xx
                // status.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respRoleTeacher();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // ExceptionHandle turns the raw Throwable into an ApiException, whose code drives
                // the branch below and whose message becomes the toast.
                ApiException apiException = ExceptionHandle.handleException(t);
                // 错误码 3877 时跳转到通联支付认证页
                if (apiException.getErrorCode() == 3877) {
                    AppPageDispatch.beginAuthAllInPayActivity(view.getBaseActivity());
                }

                // The toast appears in every failure case, including after the 3877 redirect has
                // been started.
                view.showToast(apiException.getMessage());
            }
        });
    }

    /**
     * Same flow as up_teacher, with role_type added. The float is concatenated into a string, so a
     * roleType of 44f is sent as "44.0". Success calls respRoleAreaman.
     */
    public void role_deposit_pay(float roleType, String recommendCode) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "recommend_code", recommendCode,
                "role_type", "" + roleType,
                "token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).role_deposit_pay(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respRoleAreaman();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                ApiException apiException = ExceptionHandle.handleException(t);
                // 错误码 3877 时跳转到通联支付认证页
                if (apiException.getErrorCode() == 3877) {
                    AppPageDispatch.beginAuthAllInPayActivity(view.getBaseActivity());
                }

                view.showToast(apiException.getMessage());
            }
        });
    }

    /**
     * Sends up_message, role_type (the float as text, so 22f becomes "22.0") and recommend_code
     * through ServiceUtil's APIService. Success calls respRoleCeo.
     */
    public void role_ceo(String upMessage, float roleType, String recommendCode) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("up_message", upMessage,
                "role_type", "" + roleType,
                "recommend_code", recommendCode,
                "token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).role_ceo(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }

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
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // Unlike up_teacher and role_deposit_pay, this shows the raw Throwable message,
                // with no ExceptionHandle mapping and no 3877 redirect.
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Fetches orders with status "9", asking only for page 1 with a page size of 1. No progress is
     * shown when the request starts, but both callbacks still call dismissProgress.
     */
    public void back_order_list() {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "status", "9",
                "pageNum", "1",
                "pageSize", "1");
        Call<ApiResponseBody<OrderListVO>> call = ServiceUtil.createService(APIService.class).back_order_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListVO>> call, Response<ApiResponseBody<OrderListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // getResult unwraps the ApiResponseBody envelope, and the OrderListVO goes to
                // respBackOrderList as is.
                view.respBackOrderList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // A ConnectException shows the no-network view; every other failure shows
                // visibleNoData. The toast runs after it for every failure.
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
     * 取消角色申请
     */
    public void cancel_role_up() {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        // Builds APIService through ServiceUtil2 and sends only the token. Success calls
        // respCancleRole; a failure toasts the Throwable message.
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).cancel_role_up(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }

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
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 取消完善信息
     */
    public void cancel_finish_message() {
        // Sends only the token. Success calls respCancelFinishMessage; a failure toasts the raw
        // Throwable message.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).cancel_finish_message(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }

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
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 取消当前升级
     */
    public void cancel_up_shop() {
        // Sends only the token. Success calls respCancelUpShop; a failure toasts the raw Throwable
        // message.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).cancel_up_shop(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }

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
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Sends roleType under the camel-case key "roleType", so 22f goes out as "22.0". The caller's
     * listener is carried through unchanged to respTopInfo along with the TopInfoVO.
     */
    public void top_info(float roleType, final OnTopInfoListener listener) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "roleType", "" + roleType);
        Call<ApiResponseBody<TopInfoVO>> call = ServiceUtil.createService(APIService.class).top_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<TopInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<TopInfoVO>> call, Response<ApiResponseBody<TopInfoVO>> response) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                TopInfoVO topInfoVO = response.body().getResult();
                view.respTopInfo(topInfoVO, listener);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<TopInfoVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                // This failure path dismisses progress but does not call inVisibleAll, unlike the
                // success path.
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * recommend_code is final so the callback can pass the same code back to respCodeRoleType
     * along with the CodeRoleTypeVO and the listener. The request key here is "recommendCode", not
     * the "recommend_code" used by the upgrade calls.
     */
    public void code_role_type(final String recommend_code, final OnTopInfoListener listener) {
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
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                CodeRoleTypeVO codeRoleTypeVO = response.body().getResult();
                view.respCodeRoleType(codeRoleTypeVO, recommend_code, listener);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CodeRoleTypeVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                // As in top_info, inVisibleAll is not called on failure.
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }
}
