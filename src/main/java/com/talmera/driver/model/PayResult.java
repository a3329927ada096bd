package com.talmera.driver.model;

import android.text.TextUtils;

/**
 * Alipay's answer "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
    private String resultStatus;

    /**
     * Null or empty input leaves resultStatus null.
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // Example: "resultStatus={9000};memo={}" yields "9000". A ';' inside memo or result
            // only adds parts that are ignored.
            if (item.startsWith("resultStatus={") && item.endsWith("}")) {
                resultStatus = item.substring("resultStatus={".length(), item.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
