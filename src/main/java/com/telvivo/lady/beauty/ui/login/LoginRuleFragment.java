/*
 * Shows a series of agreement web pages in a ViewPager, one page per URL in the login token bean's
 * agreeList, and uses one agree button to step through them. The button label shows progress as
 * "n/size". The shared counter mPosi holds the 1-based number of the page being shown. Each tap
 * moves to the next page until the last one is reached; the tap after that asks the appointer to
 * submit the agreement. respUpagree then closes the host activity.
 */
package com.telvivo.lady.beauty.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.LoginTokenBean;
import com.telvivo.lady.beauty.ui.activity.WebviewShowFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginRuleFragment extends LadyBaseFragment{
    private ViewPager mViewPager;
    private LoginTokenBean mLoginTokenBean;
    private TextView tv_agree;
    /**
     * Bound to this fragment when the fragment is constructed; its up_agree call is the submit
     * step once every page has been shown.
     */
    private LoginRuleAppointer appointer= new LoginRuleAppointer(this);

    public static LoginRuleFragment newInstance() {
        return new LoginRuleFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView in the fragment lifecycle, so a missing "KEY_BEAN"
        // extra leaves the bean null by the time initView checks it.
        mLoginTokenBean= (LoginTokenBean) getActivity().getIntent().getSerializableExtra("KEY_BEAN");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_login_rule, container, false);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    protected void initView(View root) {
        tv_agree = Views.find(root, R.id.tv_agree);
        mViewPager = Views.find(root, R.id.viewPager);
        // With no bean or no list, the pager gets no adapter and the agree button gets no click
        // listener.
        if(mLoginTokenBean==null){
            return;
        }
        if(mLoginTokenBean.agreeList==null){
            return;
        }
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
        // A limit of size minus one keeps every agreement page attached. For example, 3 pages give
        // a limit of 2, so moving between pages does not tear down a page's view.
        mViewPager.setOffscreenPageLimit(mLoginTokenBean.agreeList.size()-1);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int size= mLoginTokenBean.agreeList.size();
                // Swipes also arrive here, so mPosi and the label follow the shown page after a
                // swipe as well as after a tap; on index 1 of 3 the label reads 2/3.
                mPosi = position + 1;
                tv_agree.setText("同意（"+(position+1)+"/"+size+"）");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPosi equals the list size only once the last page is shown. With 3
                // pages, loadData shows page 0, two taps show pages 1 and 2, and the third tap
                // submits.
                if(mPosi==mLoginTokenBean.agreeList.size()){
                    appointer.up_agree();
                }else {
                    nextPage();
                }
            }
        });
    }

    /**
     * 下一页
     */
    private int mPosi=0;
    /**
     * Shows page index mPosi, then increments it. Because mPosi is the 1-based number of the
     * current page, that index is the following page. Smooth scrolling is turned off.
     */
    public void nextPage() {
        mViewPager.setCurrentItem(mPosi++,false);
    }

    public void loadData() {
        // The first call shows index 0 and sets mPosi to 1, which matches the "1/size" label set
        // next.
        nextPage();
        int size= mLoginTokenBean.agreeList.size();
        tv_agree.setText("同意（"+1+"/"+size+"）");
    }

    public void respUpagree() {
        // Closes the host activity, which ends the agreement flow.
        getBaseActivity().finish();
    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's URL is built on demand from the list entry at the same position.
            String url= mLoginTokenBean.agreeList.get(position);
            try {
                // The query is added only when both realName and idCode are non-empty. The name is
                // URL-encoded as UTF-8 and idCode is appended unchanged, so "a" becomes
                // "a?username=<encoded name>&idCode=<id>".
                if(!TextUtils.isEmpty(mLoginTokenBean.realName)&&!TextUtils.isEmpty(mLoginTokenBean.idCode)){
                    url=url+"?username="+ URLEncoder.encode(mLoginTokenBean.realName, "UTF-8")+"&idCode="+mLoginTokenBean.idCode;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return WebviewShowFragment.newInstance(url,null);
        }

        @Override
        public int getCount() {
            // One page per agreement URL, which matches the size used for the label and the submit
            // check.
            return mLoginTokenBean.agreeList.size();
        }
    }
}
