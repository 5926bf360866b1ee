// Stand-in for the Alipay SDK's PayTask (the SDK is not served by any registry): no payment is ever
// made; every order comes back as cancelled/unpaid (resultStatus "6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocking call (run it off the main thread). Always answers unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
