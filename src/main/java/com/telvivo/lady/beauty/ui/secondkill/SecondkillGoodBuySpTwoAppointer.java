/*
 * Presenter for SecondkillGoodBuySpTwoFragment that sends three asynchronous Retrofit requests:
 * activity detail, a page of group goods, and an activity purchase. Each method builds a string
 * form map headed by the account token, creates the APIService call, registers it with the view
 * via retrofitCallAdd, and enqueues it. Callbacks ignore cancelled calls, then unregister the
 * call, dismiss progress, and hide the loading placeholder. After that they either toast the error
 * or pass the response result to the view method for that request.
 */
package com.telvivo.lady.beauty.ui.secondkill;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.bean.RespKillAcDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecondkillGoodBuySpTwoAppointer extends BaseAppointer<SecondkillGoodBuySpTwoFragment> {


    public SecondkillGoodBuySpTwoAppointer(SecondkillGoodBuySpTwoFragment fragment) {
        super(fragment);
    }


    /**
     * Shows the loading placeholder first and hides it again with inVisibleLoading on every
     * non-cancelled outcome. Only the HTTP status is checked before getResult() goes to
     * respActDetail.
     */
    public void kill_ac_detail(int id) {
        view.visibleLoading();

        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id + ""
        );
        Call<ApiResponseBody<RespKillAcDetailVO>> listCall = ServiceUtil.createService(APIService.class).kill_ac_detail(map);
        // Registration lets the view cancel the request; the isCanceled guards below rely on it.
        view.retrofitCallAdd(listCall);
        listCall.enqueue(new Callback<ApiResponseBody<RespKillAcDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespKillAcDetailVO>> call, Response<ApiResponseBody<RespKillAcDetailVO>> response) {
                // A cancelled call returns before any view method runs, including
                // retrofitCallRemove.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();

                if (!response.isSuccessful()) {//网络错误
                    view.showToast(response.message());
                    return;
                }
                view.respActDetail(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespKillAcDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();

                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * Fetches one page of group goods without showing a placeholder. special_type is "2" only when
     * F.isSingleRole accepts the user's roleType. noVip and good_type are constants, and the page
     * numbers are sent as decimal strings.
     */
    public void group_good_list(int pageNum, int pageSize) {
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "special_type", F.isSingleRole(AccountUtil.getInstance().getUserInfo().roleType) ? "2" : "",
                "noVip", "1",
                "good_type", "0",
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );

        Call<ApiResponseBody<GroupGoodListVO>> listCall = ServiceUtil.createService(APIService.class).group_good_list(map);
        view.retrofitCallAdd(listCall);
        listCall.enqueue(new Callback<ApiResponseBody<GroupGoodListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupGoodListVO>> call, Response<ApiResponseBody<GroupGoodListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Both the loading placeholder and inVisibleAll are cleared here, on success and
                // on HTTP error alike.
                view.inVisibleLoading();
                view.inVisibleAll();

                if (!response.isSuccessful()) {// 网络错误
                    // respListData gets null on an unsuccessful status, as on a transport failure,
                    // so every non-cancelled request produces exactly one list reply.
                    view.respListData(null);
                    view.showToast(response.message());
                    return;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupGoodListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // Failure hands null to respListData, as an unsuccessful HTTP response does.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleLoading();

                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * 活动-购买商品
     *
     * @param acId
     */
    public void ac_buy_good(int acId, int isSp, String goods) {
        // Uses the progress indicator rather than the loading placeholder. The goods string is
        // forwarded unchanged, and acId and isSp are sent as decimal strings.
        view.showProgress();

        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "acId", acId + "",//活动ID
                "isSp", isSp + "",
                "goods", goods
        );


        Call<ApiResponseBody<OrderSettleVO>> dataCall = ServiceUtil.createService(APIService.class).ac_buy_good(map);
        view.retrofitCallAdd(dataCall);
        dataCall.enqueue(new Callback<ApiResponseBody<OrderSettleVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderSettleVO>> call, Response<ApiResponseBody<OrderSettleVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();

                if (!response.isSuccessful()) {//网络错误
                    view.showToast(response.message());
                    return;
                }
                // Keys are tested in order and each match returns early. Any other key, for
                // example 0, reaches respSettleCartOrder with the full result.
                if (response.body().getKey() == 9100) {//库存不足
                    view.showStoreNotFull(response.body().getResult().list);
                    return;
                }
                if (response.body().getKey() == 2981) {//需要更新到最新版本
                    view.showUpdateDialog(response.body().getMessage());
                    return;
                }
                if (response.body().getKey() == 2982) {//限购判断
                    // On key 2982 the limit list comes from result.map. If it is null or empty,
                    // the method returns without any further view call.
                    List<OrderSettleVO.LimitBean> limitBeans = response.body().getResult().map.limitList;
                    if (null != limitBeans && limitBeans.size() > 0)
                        view.respLimitList(limitBeans);
                    return;
                }

                view.respSettleCartOrder(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderSettleVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();

                // A transport failure shows the throwable's message and calls no result handler.
                view.showToast(t.getMessage());
            }
        });
    }


}
