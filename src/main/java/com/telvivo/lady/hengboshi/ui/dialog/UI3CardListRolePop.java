/*
 * A bottom popup that, once created, asks the third server for the role list with the account's
 * token and appends one tappable text row per role, in the order the list returns. Tapping a row
 * opens that role's task page and closes the popup; the cancel view only closes it.
 */
package com.telvivo.lady.hengboshi.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.core.BottomPopupView;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 购物车 添加角色: lists the roles of the UI3 server (get_role_info) with their prices. A tap on
 * a role opens its task page and closes the popup.
 */
public class UI3CardListRolePop extends BottomPopupView {
    private LinearLayout ll_content;

    public UI3CardListRolePop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui3_pop_card_list_role;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Looked up before the request is sent, so addRole, which runs from the callback, always
        // has a container to append to.
        ll_content = Views.find(this, R.id.ll_content);
        Views.find(this, R.id.tv_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // ServiceUtil3 builds a new Retrofit on each call, so the request goes to whatever
        // F.BASE_URL3 holds at this moment.
        ServiceUtil3.createService(APIService.class)
                .get_role_info(Datas.paramsOf("token", AccountUtil.getInstance().getToken()))
                .enqueue(new Callback<ApiResponseBody<GetRoleInfoVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<GetRoleInfoVO>> call, Response<ApiResponseBody<GetRoleInfoVO>> response) {
                        // If the call fails, or the body, the result or the list is missing, the
                        // response's message is shown as a toast and no rows are added. An empty
                        // list adds no rows and shows no toast.
                        if (!response.isSuccessful() || response.body() == null || response.body().getResult() == null
                                || response.body().getResult().list == null) {
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (GetRoleInfoVO.RoleUpRulesBean bean : response.body().getResult().list) {
                            addRole(bean);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<GetRoleInfoVO>> call, Throwable t) {
                        Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void addRole(final GetRoleInfoVO.RoleUpRulesBean bean) {
        TextView row = new TextView(getContext());
        // Converts 15 dp to pixels; for example, a density of 2.0 gives 30 px of padding on every
        // side.
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        // Row text is the role name, two spaces, ￥ and the formatted payMoney.
        row.setText(F.getRoleNameHeng(bean.roleType, 0) + "  ￥" + F.getPriceFormat(bean.payMoney));
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final bean is captured per row, so each tap opens the task page of its own
                // role before the popup closes.
                AppPageDispatch3.beginMineClassTaskActivity(getContext(), bean);
                dismiss();
            }
        });
        ll_content.addView(row);
    }
}
