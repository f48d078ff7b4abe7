/*
 * Base fragment that reports page start and end to MobclickAgent under the runtime subclass name,
 * cancels its registered Retrofit calls on destroy, and offers two ready-made alert popups.
 * Appointers add a call before enqueueing it and remove it when a callback runs, so the set holds
 * only calls still in flight. Both popups are XPopup dialogs built on the host base activity.
 */
package com.telvivo.lady.beauty.ui.base;

import android.text.TextUtils;
import android.view.View;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.dialog.MessageAlertPopup;
import com.telvivo.lady.fish.ui.dialog.UI2LampMsgAlertPop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;

import retrofit2.Call;

/**
 * 基础fragment
 */

public abstract class LadyBaseFragment extends BaseFragment {
    /**
     * In-flight calls registered by appointers; duplicates collapse into one entry, and null
     * entries are skipped at cancel time.
     */
    private HashSet<Call> retrofitCallSets = new HashSet<>();

    @Override
    public void onResume() {
        super.onResume();
        // The simple name of the concrete subclass is used, so ComplainAboutFragment is reported
        // as the page "ComplainAboutFragment" and every subclass gets its own page name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super, cancelling every registered call that is still live; the shown
        // appointer callbacks return early on a cancelled call, so none of them touches this
        // destroyed fragment.
        retrofitCallDestory();
    }

    /**
     * 添加一个Retrofit的Call
     *
     * @param call
     */
    public void retrofitCallAdd(Call call) {
        if (retrofitCallSets == null) {
            return;
        }
        retrofitCallSets.add(call);
    }

    /**
     * 移除一个Retrofit的Call
     *
     * @param call
     */
    public void retrofitCallRemove(Call call) {
        if (retrofitCallSets == null) {
            return;
        }
        retrofitCallSets.remove(call);
    }

    /**
     * 销毁
     */
    private void retrofitCallDestory() {
        if (retrofitCallSets == null || retrofitCallSets.size() == 0) {
            return;
        }
        for (Call call : retrofitCallSets) {
            if (call == null || call.isCanceled()) {
                continue;
            }
            call.cancel();
        }
    }

    /**
     * Same popup with no confirm listener.
     */
    public void showMsgPopup(String wenxian) {
        showMsgPopup(wenxian,null);
    }
    /**
     * Builds a one-button popup titled 温馨提示 that shows the given text and a 确定 button in the
     * accent colour; the optional listener runs on confirm.
     */
    public void showMsgPopup(String wenxian, View.OnClickListener confirm) {
        MessageAlertPopup.MsgPopConfigure msgPopConfigure = new MessageAlertPopup.MsgPopConfigure();
        msgPopConfigure.title = "温馨提示";
        msgPopConfigure.content = wenxian;
        msgPopConfigure.isOnlyConfirm = true;
        msgPopConfigure.confirm = "确定";
        msgPopConfigure.confirmColorRes = R.color.colorAccent;
        new XPopup.Builder((getBaseActivity())).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {

            }
        })
                .hasShadowBg(true)
                .asCustom(new MessageAlertPopup(getBaseActivity(), msgPopConfigure, new MessageAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onConfirm() {
                        if (confirm!=null){
                            // The listener receives a null View, so it must not use its argument.
                            confirm.onClick(null);
                        }
                        return false;
                    }

                    @Override
                    public boolean onCancle() {
                        return false;
                    }
                })).show();
    }

    /**
     * A null or empty confirm label falls back to 确定, e.g. showMsgLampPopup(text, null, l) labels
     * the button 确定; the click listener is passed on as given.
     */
    public void showMsgLampPopup(String content, String confirm, View.OnClickListener confirmOnClick) {
        new XPopup.Builder((getBaseActivity())).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {

            }
        })
                .hasShadowBg(true)
                .asCustom(new UI2LampMsgAlertPop(getBaseActivity(),content
                        , TextUtils.isEmpty(confirm) ? "确定" : confirm
                        ,confirmOnClick)).show();
    }
}
