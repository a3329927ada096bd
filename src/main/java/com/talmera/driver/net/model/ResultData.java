package com.talmera.driver.net.model;

import android.text.TextUtils;

import cn.sinata.util.DES;

/**
 * 结果类定义
 */
public class ResultData<T> {

    private String message;
    private int result_code;
    private T result_data;

    public T getData() {
        return result_data;
    }

    public void setResult_data(T result_data) {
        this.result_data = result_data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    /**
     * Returns "" unless result_data is a String. An empty or null payload is not decrypted, so
     * "result_data" is left with no value after the colon. Message and decrypted text are inserted
     * exactly as they are.
     */
    public String getDecodeDesString() {
        String s = "";
        if (result_data instanceof String) {
            String encodedData = (String) result_data;
            encodedData = TextUtils.isEmpty(encodedData) ? "" : DES.decrypt(encodedData);
            s = "{" + "\"message\":" + message + "," + "\"result_code\":" + result_code + "," + "\"result_data\":" + encodedData + "}";
        }
        return s;
    }
}
