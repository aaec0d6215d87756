/*
 * Copies the resultStatus and result entries out of a raw result map. A null map leaves both null,
 * and so does a missing key.
 */
package com.xy.h5pay;

import java.util.Map;

/** Alipay's answer: resultStatus 9000 is a payment made. */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
