/*
 * Carries a numeric result code together with a message or cause, so error handlers can branch on
 * getCode.
 */
package com.talmera.driver.net.callback;

public final class ApiException extends Exception {

    private int code;

    public ApiException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public ApiException(int code, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.code = code;
    }

    public ApiException(int code, Throwable throwable) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
