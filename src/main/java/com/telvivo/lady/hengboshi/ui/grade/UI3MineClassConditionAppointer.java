/*
 * Sends the role-upgrade requests for UI3MineClassConditionFragment: upgrading, paying a deposit,
 * applying, cancelling applications, and lookups of an order list, top info and a recommend code's
 * role. Each method builds a parameter map that includes the account token, creates a call through
 * ServiceUtil, ServiceUtil2 or ServiceUtil3's siblings and their APIService types, registers it
 * with the fragment, and enqueues it. Every callback first returns if the call was cancelled, then
 * removes the call and dismisses progress before any other view update. Success reaches the
 * fragment only through a matching resp method; error statuses and failures end in a toast. The
 * listener taken by top_info and code_role_type is only passed through.
 */
package com.telvivo.lady.hengboshi.ui.grade;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.imp.OnTopInfoListener;
import com.telvivo.lady.beauty.model.bean.CodeRoleTypeVO;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.bean.TopInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.hengboshi.AppPageDispatch3;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3MineClassConditionAppointer extends BaseAppointer<UI3MineClassConditionFragment> {

    public UI3MineClassConditionAppointer(UI3MineClassConditionFragment view) {
        super(view);
    }

    /*升级会员*/
    public void up_teacher(String recommend_code){
        // Shows progress first; whichever callback runs on a non-cancelled call dismisses it. The
        // recommend code and token go to up_teacher through ServiceUtil2 and APIService2.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "recommend_code", recommend_code,
                "token", AccountUtil.getInstance().getToken() );
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).up_teacher(map);
        // Registering before enqueue means the fragment holds the call for the whole time the
        // request runs.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns at once, so it is not passed to retrofitCallRemove and
                // the view is left as it is.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs for both outcomes, before the status check chooses between a
                // toast and respRoleTeacher.
                view.inVisibleAll();
                // isSuccessful is Retrofit's 2xx check; for any other status only the HTTP status
                // message is toasted.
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
                // ExceptionHandle converts the throwable into an ApiException, and its code and
                // message decide the rest of this path.
                ApiException apiException = ExceptionHandle.handleException(t);
                // Error code 3877 also opens beginAuthAllInPayActivity on the fragment's activity;
                // the toast below still shows in every case.
                if (apiException.getErrorCode() == 3877) {
                    AppPageDispatch3.beginAuthAllInPayActivity(view.getBaseActivity());
                }
                view.showToast(apiException.getMessage());
            }
        });
    }

    /*成为区域经理，提交保证金*/
    public void role_deposit_pay(float userRole, String recommendCode){
        // String concatenation turns the float into Float.toString form, so a role of 2 is sent as
        // role_type "2.0", next to the recommend code and token.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "recommend_code", recommendCode,
                "role_type", userRole+"",
                "token", AccountUtil.getInstance().getToken() );
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).role_deposit_pay(map);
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
                // On a 2xx response the fragment's respRoleAreaman runs; the response body is not
                // read.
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
                // Same handling as up_teacher: code 3877 opens the auth page, then the converted
                // message is toasted.
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.getErrorCode() == 3877) {
                    AppPageDispatch3.beginAuthAllInPayActivity(view.getBaseActivity());
                }
                view.showToast(apiException.getMessage());
            }
        });
    }

    /*申请首席CEO*/
    public void role_ceo(String upMessage, float roleType, String recommend_code){
        // This request goes through ServiceUtil and APIService, unlike the two above. roleType is
        // turned into text the same way, so 3 becomes "3.0", and is sent with the message and
        // recommend code.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "up_message", upMessage,
                "role_type", roleType+"",
                "recommend_code", recommend_code,
                "token", AccountUtil.getInstance().getToken() );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).role_ceo(map);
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
                // respRoleCeo runs only for a 2xx response, and the body is not read.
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
                // Unlike up_teacher and role_deposit_pay, this toasts the throwable's own message,
                // with no ExceptionHandle conversion and no 3877 check.
                view.showToast(t.getMessage());
            }
        });
    }

    /*申请后台列表*/
    public void back_order_list(){
        // Requests page 1 with a page size of 1 and the fixed status 9. Unlike the other actions
        // here it shows no progress indicator first, though both callbacks still call
        // dismissProgress.
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "status", "9",
                "pageNum", "1",
                "pageSize", "1");
        // Built with ServiceUtil and APIService like role_ceo; the typed body carries an
        // OrderListVO as its result.
        Call<ApiResponseBody<OrderListVO>> call = ServiceUtil.createService(APIService.class).back_order_list(map);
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
                // Only a 2xx response reaches respBackOrderList, which receives the body's result.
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
                // A ConnectException shows the no-network view; every other failure shows the
                // no-data view. After that, every failure shows the toast.
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                }else if(t instanceof ApiException){

                }else {

                }
                if (!(t instanceof ConnectException))
                    view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /*取消区域合伙人资质申请审核*/
    public void cancel_role_up(){
        // Token-only request that uses ServiceUtil2 to build the APIService interface. Success
        // calls respCancleRole; other statuses and failures toast a message.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken() );
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).cancel_role_up(map);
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

    /*区域合伙人驳回状态下取消申请*/
    public void cancel_finish_message(){
        // Token-only request through ServiceUtil. A 2xx response calls respCancelFinishMessage;
        // anything else ends in a toast.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken() );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).cancel_finish_message(map);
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

    /*取消开店审核*/
    public void cancel_up_shop(){
        // Token-only request through ServiceUtil. A 2xx response calls respCancelUpShop; anything
        // else ends in a toast.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken() );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).cancel_up_shop(map);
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

    /*图标日志*/
    public void top_info(float role, OnTopInfoListener onTopInfoListener){
        // The role is sent under the key roleType, not the role_type used above, again as float
        // text such as "1.0". The listener is not used here; it only travels to respTopInfo with
        // the result.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "roleType", role+"");
        Call<ApiResponseBody<TopInfoVO>> call = ServiceUtil.createService(APIService.class).top_info(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<TopInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<TopInfoVO>> call, Response<ApiResponseBody<TopInfoVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs before the status check, so it also happens for error
                // statuses.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The result is read from the body only after the 2xx check has passed.
                TopInfoVO result = response.body().getResult();
                view.respTopInfo(result, onTopInfoListener);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<TopInfoVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // This failure path does not call inVisibleAll, unlike the response path. It only
                // removes the call, dismisses progress and toasts the message.
                view.showToast(t.getMessage());
            }
        });
    }

    /*查看推荐码身份*/
    public void code_role_type(final String recommend_code, OnTopInfoListener onTopInfoListener){
        // The callback captures recommend_code and hands that same string back to
        // respCodeRoleType, together with the looked-up result and the listener.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "recommendCode", recommend_code);
        Call<ApiResponseBody<CodeRoleTypeVO>> call = ServiceUtil.createService(APIService.class).code_role_type(map);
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
                // The result is read only after the 2xx check and is passed on unchanged.
                CodeRoleTypeVO result = response.body().getResult();
                view.respCodeRoleType(result, recommend_code, onTopInfoListener);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CodeRoleTypeVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // As in top_info, a failure skips inVisibleAll and toasts the throwable's message.
                view.showToast(t.getMessage());
            }
        });
    }
}
