/*
 * Walks the user through three authorisation steps (phone binding, real-name check, contract
 * signing) in a ViewPager, choosing the step from the openStatus in the my_info response.
 * initActivityView reads the needClassUpdate extra and fires my_info. A successful response stores
 * the profile in ActKillGoodUtil and AccountUtil, records openStatus and calls setViewPager, which
 * installs a new adapter and either jumps to the matching step or finishes through onPageSuccess.
 * The step fragments report back through setPageSuccess, which fetches the profile again so the
 * routing reruns with the new status.
 */
package com.telvivo.lady.beauty.ui.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.MineInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.grade.MineClassActivity;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthAllInPayActivity extends LadyBaseActivity {

    /**
     * Set only from a my_info response; read by the step routing in setViewPager and by getItem
     * when page fragments are created.
     */
    private int openStatus;
    private TextView tv_title_act;
    private ViewPager viewpager_content;
    /**
     * Read once from the launching intent; when true, finishing the flow also opens
     * MineClassActivity.
     */
    private boolean needClassUpdate;

    @Override
    protected void initActivityView() {
        setContentView(R.layout.activity_auth_all_pay);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initBaseActView();
        Intent intent = getIntent();
        needClassUpdate = intent.getBooleanExtra("needClassUpdate", false);
        tv_title_act = Views.find(this, R.id.tv_title_act);
        Views.find(this, R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewpager_content = Views.find(this, R.id.viewpager_content);
        my_info();
    }

    public void changePage(int position) {
        // Only positions 0 to 2 are handled; any other value returns without changing the title or
        // the page.
        if (position == 0) {
            setTitle("绑定手机号");
        } else if (position == 1) {
            setTitle("实名认证");
        } else if (position == 2) {
            setTitle("签约认证");
        } else {
            return;
        }
        viewpager_content.setCurrentItem(position);
    }

    /**
     * Overloads Activity.setTitle with a String parameter rather than overriding it, so only
     * String arguments reach tv_title_act.
     */
    public void setTitle(String title) {
        tv_title_act.setText(title);
    }


    private void setViewPager(UserInfoBean userInfoBean) {
        // Without profile data no adapter is installed and the pager stays empty.
        if (userInfoBean == null) {
            return;
        }
        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), userInfoBean);
        viewpager_content.setAdapter(mViewPagerAdapter);
        viewpager_content.setOffscreenPageLimit(0);
        // openStatus below 2 shows step 0, exactly 2 shows step 1, exactly 3 shows step 2, and 4
        // or more completes the flow; for example openStatus 3 fails the first two tests and shows
        // the signing page.
        if (openStatus < 2) {
            changePage(0);
        } else if (openStatus < 3) {
            changePage(1);
        } else if (openStatus < 4) {
            changePage(2);
        } else {
            onPageSuccess();
        }
    }

    public void onPageSuccess() {
        // finish() runs whether or not MineClassActivity is started.
        if (needClassUpdate) {
            Intent intent = new Intent(this, MineClassActivity.class);
            startActivity(intent);
        }
        finish();
    }

    public void setPageSuccess(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // Each of the three step names triggers the same profile refresh; any other non-empty name
        // does nothing.
        if (pageName.equals("PayPhoneBindingFragment")) {
            // 发送请求接口
            my_info();
        } else if (pageName.equals("PhoneRealAuthFragment")) {
            // 发送请求接口
            my_info();
        } else if (pageName.equals("PhoneX5WebFragment")) {
            // 发送请求接口
            my_info();
        }
    }

    @Override
    protected String getToolbarTitle() {
        // Besides returning the title, this sets the back navigation icon as a side effect.
        setBackNavigationIcon();
        return "通联授权";
    }

    @Override
    protected Fragment getFragment() {
        // No hosted fragment; the content is the layout installed in initActivityView.
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private UserInfoBean userInfoBean;

        public ViewPagerAdapter(FragmentManager fm, UserInfoBean userInfoBean) {
            super(fm);
            this.userInfoBean = userInfoBean;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // Each step fragment receives openStatus as it stands when the pager asks for that
                // page.
                return PayPhoneBindingFragment.newInstance(openStatus);
            } else if (position == 1) {
                return PhoneRealAuthFragment.newInstance(openStatus);
            } else if (position == 2) {
                return PhoneX5WebFragment.newInstance(openStatus);
            } else {
                return AsDemoEmptyFragment.newInstance();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed on
            // notifyDataSetChanged, so the pages are recreated.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void my_info() {
        showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<MineInfoVO>> call = ServiceUtil.createService(APIService.class).my_info(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoVO>> call, Response<ApiResponseBody<MineInfoVO>> response) {
                // A cancelled call returns here, leaving both the progress indicator and the call
                // tracking as they were.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                dismissProgress();
                if (!response.isSuccessful()) {
                    showToast(response.message());
                } else {
                    ApiResponseBody<MineInfoVO> demoBean = response.body();
                    MineInfoVO result = demoBean.getResult();
                    // openStatus has to be stored before setViewPager, since the step routing and
                    // the page fragments both read it.
                    openStatus = result.data.openStatus;
                    ActKillGoodUtil.setUserInfo(result.data);
                    AccountUtil.getInstance().setUserInfo(result.data);
                    setViewPager(result.data);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                dismissProgress();
                // On network failure only a toast appears, and the pager keeps whatever adapter it
                // already had.
                showToast(t.getMessage());
            }
        });
    }
}
