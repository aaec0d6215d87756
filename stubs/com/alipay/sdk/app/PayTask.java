/* Stand-in for the Alipay SDK (not served by a public registry): every payment answers unpaid
 * (6001, cancelled by the user) unless a test sets another status. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String answer = "6001";

    /** For tests only: the resultStatus that the next payments answer. */
    public static void setAnswer(String resultStatus) {
        answer = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Makes no payment, unlike Alipay; returns the set status.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("result", "9000".equals(answer) ? orderInfo : "");
        result.put("memo", "9000".equals(answer) ? "" : "用户中途取消");
        return result;
    }
}
