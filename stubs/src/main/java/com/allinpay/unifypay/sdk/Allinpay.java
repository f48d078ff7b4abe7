// Stand-in for the Allinpay unified-pay SDK (com.allinpay.unifypay.sdk.Allinpay): payment is not available, nothing is paid.
package com.allinpay.unifypay.sdk;

import android.app.Activity;
import android.widget.Toast;

import java.util.Map;

public class Allinpay {
    /** The order stays unpaid; callers learn this from the server's order status. */
    public static void createPayment(Activity activity, Map<String, String> payInfo, boolean production) {
        if (activity != null) Toast.makeText(activity, "\u901a\u8054\u652f\u4ed8\u4e0d\u53ef\u7528", Toast.LENGTH_SHORT).show();
    }
}
