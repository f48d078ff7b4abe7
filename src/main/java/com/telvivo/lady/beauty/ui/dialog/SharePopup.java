/*
 * Shows a bottom sheet of share targets and a cancel button for the ShareInfoBean passed in. Every
 * target, including the copy entry, uses one click handler. That handler passes the host activity,
 * the tapped view and the share data to the social share helper and then dismisses. Cancel only
 * dismisses.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ShareInfoBean;
import com.telvivo.lady.beauty.umeng.UmengMainUtil;
import com.lxj.xpopup.core.BottomPopupView;

public class SharePopup extends BottomPopupView {
    private Activity mAct;

    private TextView copy;
    private Button btn_cancel;

    private ShareInfoBean mShareInfoBean;

    @Override
    protected void onCreate() {
        super.onCreate();
        copy = (TextView) Views.find(this, R.id.copy);
        btn_cancel = (Button) Views.find(this, R.id.btn_cancel);

        copy.setOnClickListener(listener);
        Views.find(this, R.id.tv_pyq).setOnClickListener(listener);
        Views.find(this, R.id.tv_wx).setOnClickListener(listener);
        Views.find(this, R.id.tv_qzone).setOnClickListener(listener);
        Views.find(this, R.id.tv_qq).setOnClickListener(listener);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * The same handler serves all five targets. It does not branch on which view was tapped and
     * closes the popup after every share call.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UmengMainUtil.shareUmengSocialUtil(mAct,v,mShareInfoBean);
            dismiss();
        }
    };

    public SharePopup(Context context, ShareInfoBean bean) {
        super(context);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        mAct = (Activity) context;
        mShareInfoBean = bean;
    }

    /**
     * 将文本内容放到系统剪贴板里。
     */
    public void copyWx(String text) {
        // Uses the deprecated ClipboardManager.setText instead of a ClipData, then confirms with a
        // long toast.
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(text);
        Toast.makeText(getContext(), "复制链接成功。", Toast.LENGTH_LONG).show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_share;
    }
}
