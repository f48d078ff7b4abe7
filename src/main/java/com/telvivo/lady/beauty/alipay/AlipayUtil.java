/*
 * Each payment runs on its own new thread, and its result is posted to the main looper. PayTask is
 * located by reflection, so the code compiles without the SDK. Any exception from the lookup or
 * the payment is turned into a result map with status 4000 and the exception text as memo.
 */
package com.telvivo.lady.beauty.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付：在子线程调用支付宝SDK(com.alipay.sdk.app.PayTask.payV2)，主线程回调结果。
 * 未集成SDK时回调 resultStatus 4000(支付失败)。
 */
public class AlipayUtil {

    public interface OnPayResultListener {
        void onResult(PayResult payResult);
    }

    private final Activity mActivity;

    public AlipayUtil(Activity activity) {
        mActivity = activity;
    }

    public void payAlipay(final String orderInfo, final OnPayResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result is computed even when the listener is null.
                final PayResult payResult = new PayResult(pay(orderInfo));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onResult(payResult);
                    }
                });
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> pay(String orderInfo) {
        try {
            Class<?> cls = Class.forName("com.alipay.sdk.app.PayTask");
            Object task = cls.getConstructor(Activity.class).newInstance(mActivity);
            // The returned map is cast without checking before PayResult wraps it.
            return (Map<String, String>) cls.getMethod("payV2", String.class, boolean.class).invoke(task, orderInfo, true);
        } catch (Exception e) {
            // An absent SDK arrives here as ClassNotFoundException. Exceptions thrown inside payV2
            // arrive wrapped in InvocationTargetException.
            Map<String, String> map = new HashMap<>();
            map.put("resultStatus", "4000");
            map.put("memo", e.toString());
            return map;
        }
    }
}
