/*
 * Builds the apply-to-join page from the stored user info and sends a tap on the submit button to
 * the pay type screen. onCreate takes the role info bean from the host activity's intent. initView
 * fills an image, a message and the button text from AccountUtil's user info. The click handler
 * combines the bean's id with the stored topApplyPay text into a pay bean.
 */
package com.telvivo.lady.hengboshi.ui.role;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.GetTopRoleInfoBean;
import com.telvivo.lady.hengboshi.model.bean.UI3PayTypeBean;

public class UI3ApplyTopRoleFragment extends LadyBaseFragment {

    /**
     * Created along with the fragment; it gives this page no requests of its own.
     */
    UIAppleRoleAppointer appointer = new UIAppleRoleAppointer(this);

    GetTopRoleInfoBean topRoleInfoBean;

    public static Fragment newInstance() {
        return new UI3ApplyTopRoleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui3_fragment_top_role, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the intent has no "TOP_ROLE_BEAN" extra, and the submit click then
        // does nothing.
        topRoleInfoBean = (GetTopRoleInfoBean)getBaseActivity().getIntent().getSerializableExtra("TOP_ROLE_BEAN");
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void initView(View contentView) {
        // R.id.tv_topname is found as an image view and receives the topPic image.
        AppCompatImageView tv_topname = Views.find(contentView, R.id.tv_topname);
        AppCompatTextView tv_content = Views.find(contentView, R.id.tv_item_name);

        // Stored user info must exist at this point, because topPic, topMsg and topApplyPay are
        // read from it without a check.
        ImageDisplayUtil.displayImage(AccountUtil.getInstance().getUserInfoHeng().topPic, tv_topname);
        tv_content.setText(AccountUtil.getInstance().getUserInfoHeng().topMsg);

        AppCompatTextView tv_submit = Views.find(contentView, R.id.tv_submit);
        tv_submit.setText(AccountUtil.getInstance().getUserInfoHeng().topApplyPay);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a missing intent extra, so a tap before valid role info arrives
                // leaves the screen unchanged.
                if (topRoleInfoBean == null) return;
                // The role id is turned into a string by concatenation (id 12 becomes "12"), and
                // it is paired with the same topApplyPay text shown on the button.
                AppPageDispatch3.beginPayTypeActivity(getBaseActivity(),
                        UI3PayTypeBean.getPayTopRolerderBean(topRoleInfoBean.data.id+"",AccountUtil.getInstance().getUserInfoHeng().topApplyPay),
                        topRoleInfoBean);
            }
        });
    }
}
