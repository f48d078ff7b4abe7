/*
 * Fetches the latest app version information for NavigationActivity. Version sends device=android;
 * a successful response hands its result to respVersion, and an unsuccessful HTTP status shows the
 * response message as a short toast.
 */
package com.telvivo.lady.beauty.ui.navigation;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.lady.beauty.model.bean.VersionVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavigationActivityAppointer extends BaseAppointer<NavigationActivity> {

    public NavigationActivityAppointer(NavigationActivity activity) {
        super(activity);
    }

    public void Version() {
        Map<String, String> map = Datas.paramsOf("device", "android");
        ServiceUtil.createService(APIService.class).get_version(map).enqueue(new Callback<ApiResponseBody<VersionVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<VersionVO>> call, Response<ApiResponseBody<VersionVO>> response) {
                if (!response.isSuccessful()) {
                    Msgs.shortToast(view,response.message());
                    return;
                }
                // respVersion returns early on a null result, so a response without a result shows
                // no prompt.
                view.respVersion(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<VersionVO>> call, Throwable t) {

            }
        });
    }
}
