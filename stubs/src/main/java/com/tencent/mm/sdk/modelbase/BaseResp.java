// Stand-in for the old WeChat SDK: WeChat's answer (type 5 is a payment; errCode 0 paid, -1 error, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

/**
 * The SDK's BaseResp is abstract with an abstract getType; this one is concrete and takes its type
 * in the constructor.
 */
public class BaseResp {

    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
