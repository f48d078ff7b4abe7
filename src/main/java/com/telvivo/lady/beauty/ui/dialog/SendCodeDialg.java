/*
 * Shows a centered popup for entering a verification code. It prefills the phone field from the
 * logged-in account, asks the server to send a code, and runs a 60-second countdown on the request
 * button. The request sends only the account token. On an HTTP success the TimeCount timer starts
 * and disables the button while it ticks, and onDismiss stops the timer and restores the button.
 * The confirm button checks that the code is not empty and hands it to OnConfirmListener without
 * closing the popup, so closing is left to the caller.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendCodeDialg extends CenterPopupView {
    private TextView tv_close;
    private TextView tv_sure;
    private TextView tv_get_code;
    private TextView et_tel;
    private OnConfirmListener listener;

    private EditText et_code;
    /**
     * Holds at most one running countdown. It is replaced on each successful request and cleared
     * on dismiss.
     */
    private TimeCount timeCount;

    public SendCodeDialg(Context context, OnConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_close = findViewById(R.id.tv_close);
        tv_sure = findViewById(R.id.tv_sure);
        tv_get_code = findViewById(R.id.tv_get_code);
        et_tel = findViewById(R.id.et_tel);
        et_code = findViewById(R.id.et_code);
        et_tel.setText(AccountUtil.getInstance().getUserInfo().telephone);
        {
            tv_get_code.setOnClickListener(view -> {
                // An empty phone field blocks the request and shows a toast.
                if (TextUtils.isEmpty(et_tel.getText().toString())) {
                    Toast.makeText(getContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                getCode(et_tel.getText().toString());

            });
        }
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast; nothing is passed on and the popup stays open.
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onSure(et_code.getText().toString());
                }
            }
        });
    }

    /**
     * An inner, non-static class, so its callbacks can update this popup's tv_get_code.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_get_code.setText("重新发送");
            tv_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_get_code.setClickable(false);
            // Integer division drops the fraction, so 59400 ms left shows as 59.
            tv_get_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    private void getCode(String tel) {


        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<IdentifyVO>> call = ServiceUtil.createService(APIService.class)
                .app_send_good_order_identify(params);
        call.enqueue(new Callback<ApiResponseBody<IdentifyVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IdentifyVO>> resultCall, Response<ApiResponseBody<IdentifyVO>> response) {
                // Only the HTTP status decides success; the response body is not examined before
                // the countdown starts.
                if (resultCall.isCanceled()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }
                // Cancels any earlier timer so two countdowns never write the button label at
                // once.
                if (timeCount != null) {
                    timeCount.cancel();
                }
                timeCount = new TimeCount(60 * 1000, 1000);
                timeCount.start();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IdentifyVO>> call, Throwable throwable) {
                if (call.isCanceled()) {
                    return;
                }
                // A network failure shows the exception message and leaves the button clickable,
                // since no timer starts.
                Msgs.shortToast(getContext(), throwable.getMessage());
            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Calling onFinish after cancel resets the label to the resend text and makes the button
        // clickable again, which cancel alone would not do.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount.onFinish();
            timeCount = null;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_send_code;
    }

    public interface OnConfirmListener {
        void onSure(String code);
    }
}
