/*
 * Loads and saves one user's follow record for the district record edit fragment, which this
 * presenter drives through its view methods. Each request is built from the account token plus
 * form values, registered with the fragment through retrofitCallAdd and then run asynchronously.
 * Both callbacks of each request return early on a cancelled call; otherwise they deregister it,
 * hide the progress indicator and all content views, and then report the outcome to the fragment.
 * The load method hands the result object to respBaseInfo, and the save method calls respReport
 * after a successful update.
 */
package com.telvivo.lady.hengboshi.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.bean.UI3ServiceNormalUserFollowVo;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the fragment as its view, and calls back into it from request callbacks.
 */
public class UI3DistrictRecordEditAppointer extends BaseAppointer<UI3DistrictRecordEditFragment> {
    public UI3DistrictRecordEditAppointer(UI3DistrictRecordEditFragment view) {
        super(view);
    }

    /**
     * Unlike the edit method, this does not show progress itself, though both callbacks dismiss
     * it.
     */
    public void service_normal_user_follow(int userId) {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "userId", userId + "");
        Call<ApiResponseBody<UI3ServiceNormalUserFollowVo>> call = ServiceUtil3.createService(APIService3.class)
                .service_normal_user_follow(map);
        // The fragment keeps this call until a callback removes it again.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UI3ServiceNormalUserFollowVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UI3ServiceNormalUserFollowVo>> call, Response<ApiResponseBody<UI3ServiceNormalUserFollowVo>> response) {
                // A cancelled call leaves the view untouched, so no later view update runs for it.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx status shows the HTTP status message and skips respBaseInfo.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respBaseInfo(response.body().getResult());
            }
            @Override
            public void onFailure(Call<ApiResponseBody<UI3ServiceNormalUserFollowVo>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A transport failure shows the empty state rather than a toast.
                view.visibleNoData();
            }
        });
    }
    /**
     * The id is sent under the userId key, and each field of the bean goes under its own key.
     */
    public void edit_service_normal_user_follow(int id,UI3ServiceNormalUserFollowVo.DataBean bean) {
        view.showProgress();

        // For example, id 42 becomes the string "42" under userId.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "userId", id + "",
                "storeName", bean.storeName,
                "addressDetail", bean.addressDetail,
                "username", bean.username,
                "telephone", bean.telephone,
                "tableNum", bean.tableNum ,
                "wechatInfo", bean.wechatInfo,
                "userNum", bean.userNum ,
                "workName", bean.workName ,
                "managerName", bean.managerName ,
                "province", bean.province ,
                "city", bean.city ,
                "district", bean.district ,
                "longitude", bean.longitude ,
                "latitude", bean.latitude ,
                "areaInfo", bean.areaInfo ,
                "workerNum", bean.workerNum ,
                "workYear", bean.workYear ,
                "openPro", bean.openPro ,
                "remark", bean.remark

        );
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class)
                .edit_service_normal_user_follow(map);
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
                // The body of a successful response is not read; a 2xx status alone counts as
                // success.
                view.showToast("修改成功");
                view.respReport();
            }
            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // The failure message from the throwable is shown as a toast, and the content
                // views stay hidden.
                view.showToast(t.getMessage());
            }
        });
    }
}
