/*
 * Fetches version information for the Android client and hands it to the navigation activity.
 * Version sends a request with device=android through a Retrofit service and enqueues it. On a 2xx
 * HTTP status the result goes to the activity's respVersion. Any other status is shown as a short
 * toast carrying the HTTP status message.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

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

public class UI3NavigationActivityAppointer extends BaseAppointer<UI3NavigationActivity> {
    public UI3NavigationActivityAppointer(UI3NavigationActivity view) {
        super(view);
    }

    /**
     * 版本
     */
    public void Version() {
        Map<String, String> params = Datas.paramsOf("device", "android");
        APIService apiService = ServiceUtil.createService(APIService.class);
        Call<ApiResponseBody<VersionVO>> call = apiService.get_version(params);

        call.enqueue(new Callback<ApiResponseBody<VersionVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<VersionVO>> call, Response<ApiResponseBody<VersionVO>> response) {
                // isSuccessful only checks for a 2xx HTTP status; the body's result is then passed
                // to respVersion as getResult returns it, with no null check.
                if (!response.isSuccessful()) {
                    Msgs.shortToast(view, response.message());
                    return;
                }

                VersionVO result = response.body().getResult();
                view.respVersion(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<VersionVO>> call, Throwable t) {

            }
        });
    }
}
